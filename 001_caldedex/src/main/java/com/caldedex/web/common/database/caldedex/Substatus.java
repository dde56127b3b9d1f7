/*
 * Describes the Substatus table for the inherited table layer: the constructor registers
 * IdSubstatus as the primary column, then Nombre, IdStatus (which shares its name with the key of
 * Status) and orden, kept as Text.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Substatus of the brand database, keyed by IdSubstatus.
 */
public class Substatus extends CALDEDEXTable {

	public Substatus(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Substatus");
		Column column;
		column = addColumn("IdSubstatus", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("orden", CommonDatabaseConstants.DataType.Text, 255);
	}

}
