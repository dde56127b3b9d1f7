/*
 * Declares the BusquedasOrden table: a primary Text(10) IdBusqueda, a Text(10) IdCampoOrder and a
 * three-digit integer DireccionOrder. The columns are registered in that order through addColumn.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

public class BusquedasOrden extends CALDEDEXTable {

	public BusquedasOrden(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "BusquedasOrden");
		Column column;
		column = addColumn("IdBusqueda", CommonDatabaseConstants.DataType.Text, 10); 
		column.setPrimary(true);		
		addColumn("IdCampoOrder", CommonDatabaseConstants.DataType.Text, 10);
		addColumn("DireccionOrder", CommonDatabaseConstants.DataType.IntegerNumber, 3);
	}

}
