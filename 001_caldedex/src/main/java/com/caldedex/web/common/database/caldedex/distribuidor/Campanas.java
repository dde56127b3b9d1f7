/*
 * Declares the Campanas table: the constructor names the table to CALDEDEXTable, then declares
 * IdCampana as the key with the Folio behavior, followed by its text, date-time and Id columns.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Campanas of the dealer database, keyed by IdCampana (a folio the table assigns on insert).
 */
public class Campanas extends CALDEDEXTable {

	public Campanas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Campanas");
		Column column;
		// setPrimary and setBehavior both act on the Column returned here, so they must stay
		// before any reassignment of column.
		column = addColumn("IdCampana", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Contenido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdFiltro", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("URL", CommonDatabaseConstants.DataType.Text, 65535);
		// Inicio and Fin are the only DateTime columns besides Registro.
		addColumn("Inicio", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Fin", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Enviado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		// ArchivosAdjuntos, like Contenido and URL, gets the 65535 length used here for long text.
		addColumn("ArchivosAdjuntos", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
