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

	/** A value that the row does not hold (a profile that the order's form did not send) is null, as the order's insert checks it. */
	@Override
	public String getValue(String name) {
		return isEmpty(name) ? null : super.getValue(name);
	}

}
