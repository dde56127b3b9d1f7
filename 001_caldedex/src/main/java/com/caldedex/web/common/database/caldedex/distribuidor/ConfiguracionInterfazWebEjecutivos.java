/*
 * Maps ConfiguracionInterfazWebEjecutivos onto CALDEDEXTable with seventeen columns declared in
 * the constructor and no primary key, and overrides getSelectColumns so that reads ask for the
 * star list plus Horario.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ConfiguracionInterfazWebEjecutivos of the dealer database.
 */
public class ConfiguracionInterfazWebEjecutivos extends CALDEDEXTable {

	public ConfiguracionInterfazWebEjecutivos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ConfiguracionInterfazWebEjecutivos");
		addColumn("IdConfiguracionInterfazWeb", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoNegocio", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Horario", CommonDatabaseConstants.DataType.Text, 255);
		// The seven day columns, Lunes through Domingo, are IntegerNumber of size 11 here, whereas
		// ConfiguracionInterfazWebEjecutivosBitacora declares the same names as Text of size 255;
		// Registro and Asignacion are DateTime here but Text there.
		addColumn("Lunes", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Martes", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Miercoles", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Jueves", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Viernes", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Sabado", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Domingo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdReemplazo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Asignacion", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdRegistro", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
	}

	/** Horario is invisible to "*" in the schema: the pages' SQL inserts the other columns by position. */
	@Override
	protected String getSelectColumns() {
		// The star comes first, so Horario is appended after every column the star yields; the
		// same fixed literal is returned on every call.
		return "*, Horario";
	}

}
