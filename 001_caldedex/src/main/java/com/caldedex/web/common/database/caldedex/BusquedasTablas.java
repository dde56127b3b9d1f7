/*
 * Declares the BusquedasTablas table with a primary Text(10) IdBusqueda and a five-character
 * IdTabla, narrower than the ten characters used for field ids elsewhere.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

public class BusquedasTablas extends CALDEDEXTable {

	public BusquedasTablas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "BusquedasTablas");
		Column column;
		column = addColumn("IdBusqueda", CommonDatabaseConstants.DataType.Text, 10); 
		column.setPrimary(true);		
		addColumn("IdTabla", CommonDatabaseConstants.DataType.Text, 5);
	}

}
