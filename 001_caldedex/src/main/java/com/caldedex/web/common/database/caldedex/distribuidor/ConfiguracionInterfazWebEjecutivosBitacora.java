/*
 * Maps ConfiguracionInterfazWebEjecutivosBitacora onto CALDEDEXTable through seventeen
 * constructor-declared columns with no primary key, so its writes go through the base class
 * unchanged.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ConfiguracionInterfazWebEjecutivosBitacora of the dealer database.
 */
public class ConfiguracionInterfazWebEjecutivosBitacora extends CALDEDEXTable {

	public ConfiguracionInterfazWebEjecutivosBitacora(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ConfiguracionInterfazWebEjecutivosBitacora");
		addColumn("IdConfiguracionInterfazWeb", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		// Every day column is Text of size 255 here, against IntegerNumber of size 11 in
		// ConfiguracionInterfazWebEjecutivos, so a day value such as 1 is held as the text "1".
		addColumn("Lunes", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Martes", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Miercoles", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Jueves", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Viernes", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Sabado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Domingo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdReemplazo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoNegocio", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Horario", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Asignacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdRegistro", CommonDatabaseConstants.DataType.Text, 64);
		// Modificado is the only DateTime column here; Asignacion and Registro, which are DateTime
		// in ConfiguracionInterfazWebEjecutivos, are Text of size 255 in this table.
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Registro", CommonDatabaseConstants.DataType.Text, 255);
	}

}
