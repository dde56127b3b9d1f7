/*
 * Describes the Sistemas table by naming it to the superclass and adding seven columns. IdSistema
 * is both the primary key and given Folio behavior, through the Column that addColumn returns.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Sistemas of the BDC database, keyed by IdSistema.
 */
public class Sistemas extends CALDEDEXTable {

	public Sistemas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Sistemas");
		Column column;
		column = addColumn("IdSistema", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		// VersionMayor, VersionMenor and Revision are three separate Text columns, not numbers.
		addColumn("VersionMayor", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("VersionMenor", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Revision", CommonDatabaseConstants.DataType.Text, 255);
	}

}
