/*
 * Declares a table whose name passed to CALDEDEXTable is RampasDeServicio, not the class name
 * RampasServicio. It is keyed by the folio-behaving IdRampa and holds a title, observations,
 * order, an integer Activo, a responsible id and a dealer id.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table RampasDeServicio of the dealer database, keyed by IdRampa (a folio the table assigns on insert).
 */
public class RampasServicio extends CALDEDEXTable {

	public RampasServicio(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "RampasDeServicio");
		Column column;
		column = addColumn("IdRampa", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Orden", CommonDatabaseConstants.DataType.Text, 255);
		// Activo is IntegerNumber here, while ProspectosPrioridad stores its Activo as text. Orden
		// is text, so ordering by it compares characters.
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdResponsable", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
	}

}
