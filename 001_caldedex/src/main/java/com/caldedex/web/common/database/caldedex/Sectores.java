/*
 * Describes the Sectores table: the constructor registers IdSector as the primary column and two
 * more Text columns, and the inherited table layer does all reading and writing.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Sectores of the brand database, keyed by IdSector.
 */
public class Sectores extends CALDEDEXTable {

	public Sectores(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Sectores");
		Column column;
		column = addColumn("IdSector", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		// No foreign link is declared for IdPuesto here.
		addColumn("IdPuesto", CommonDatabaseConstants.DataType.Text, 64);
	}

}
