/*
 * Maps OrdenesDeSoporteAcciones as three columns, IdStatus, long Observaciones text and IdSoporte,
 * with none marked primary.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table OrdenesDeSoporteAcciones of the BDC database.
 */
public class OrdenesDeSoporteAcciones extends CALDEDEXTable {

	public OrdenesDeSoporteAcciones(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "OrdenesDeSoporteAcciones");
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdSoporte", CommonDatabaseConstants.DataType.Text, 64);
	}

}
