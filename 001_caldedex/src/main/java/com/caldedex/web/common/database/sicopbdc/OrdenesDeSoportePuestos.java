package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table OrdenesDeSoportePuestos of the BDC database.
 */
public class OrdenesDeSoportePuestos extends CALDEDEXTable {

	public OrdenesDeSoportePuestos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "OrdenesDeSoportePuestos");
		addColumn("IdPuesto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSoporte", CommonDatabaseConstants.DataType.Text, 64);
	}

}
