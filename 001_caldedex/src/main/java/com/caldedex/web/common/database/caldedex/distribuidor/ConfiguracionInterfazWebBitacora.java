/*
 * Maps the ConfiguracionInterfazWebBitacora table of the dealer database onto CALDEDEXTable by
 * naming it and declaring fourteen columns in the constructor, so the inherited row methods work
 * against this column list. No column is marked primary and none has the Folio behaviour, so no
 * declared column identifies a row.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ConfiguracionInterfazWebBitacora of the dealer database.
 */
public class ConfiguracionInterfazWebBitacora extends CALDEDEXTable {

	public ConfiguracionInterfazWebBitacora(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ConfiguracionInterfazWebBitacora");
		// Registro is Text of size 255 while Modificado is DateTime of size 19, so the two
		// stamp-like columns take values of different types.
		addColumn("IdConfiguracionInterfazWeb", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoNegocio", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("HorarioInicioMatutino", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("HorarioFinMatutino", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("HorarioInicioVespertino", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("HorarioFinVespertino", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Horario", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Reasignacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("mailResponsable", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("mailResponsablePIPER", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Registro", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdRegistro", CommonDatabaseConstants.DataType.Text, 64);
	}

}
