/*
 * Declares the BusquedasCampos table: a Text(10) IdBusqueda, a Text(10) IdCampo and a three-digit
 * Orden integer. Only IdBusqueda is flagged primary; IdCampo and Orden are plain columns.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

public class BusquedasCampos extends CALDEDEXTable {

	public BusquedasCampos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "BusquedasCampos");
		Column column;
		column = addColumn("IdBusqueda", CommonDatabaseConstants.DataType.Text, 10); 
		column.setPrimary(true);		
		addColumn("IdCampo", CommonDatabaseConstants.DataType.Text, 10);
		addColumn("Orden", CommonDatabaseConstants.DataType.IntegerNumber, 3);
	}

}
