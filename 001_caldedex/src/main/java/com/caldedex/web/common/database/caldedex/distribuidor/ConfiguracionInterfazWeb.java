/*
 * Declares the ConfiguracionInterfazWeb table, keyed by IdConfiguracionInterfazWeb, with four Time
 * columns of length 8 among its text, date-time and numeric columns. It also overrides
 * getSelectColumns so that IdTipoNegocio and Horario are named explicitly after the star.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ConfiguracionInterfazWeb of the dealer database, keyed by IdConfiguracionInterfazWeb.
 */
public class ConfiguracionInterfazWeb extends CALDEDEXTable {

	public ConfiguracionInterfazWeb(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ConfiguracionInterfazWeb");
		Column column;
		column = addColumn("IdConfiguracionInterfazWeb", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdTipoNegocio", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Horario", CommonDatabaseConstants.DataType.Text, 255);
		// HorarioInicioMatutino through HorarioFinVespertino are the only Time columns in this
		// class, each of length 8.
		addColumn("HorarioInicioMatutino", CommonDatabaseConstants.DataType.Time, 8);
		addColumn("HorarioFinMatutino", CommonDatabaseConstants.DataType.Time, 8);
		addColumn("HorarioInicioVespertino", CommonDatabaseConstants.DataType.Time, 8);
		addColumn("HorarioFinVespertino", CommonDatabaseConstants.DataType.Time, 8);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Reasignacion", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("mailResponsable", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("mailResponsablePIPER", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdRegistro", CommonDatabaseConstants.DataType.Text, 64);
	}

	/** IdTipoNegocio and Horario are invisible to "*" in the schema: the pages' SQL inserts the other columns by position. */
	@Override
	protected String getSelectColumns() {
		// The returned string is a select list: every column matched by * comes first, then
		// IdTipoNegocio and Horario, so removing either name here drops it from the list. If a
		// database does return them under *, they appear twice in the result.
		return "*, IdTipoNegocio, Horario";
	}

}
