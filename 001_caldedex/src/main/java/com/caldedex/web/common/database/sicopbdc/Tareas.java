package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Tareas of the BDC database, keyed by IdTarea (a folio the table assigns on insert).
 */
public class Tareas extends CALDEDEXTable {

	public Tareas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Tareas");
		Column column;
		column = addColumn("IdTarea", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
	}

}
