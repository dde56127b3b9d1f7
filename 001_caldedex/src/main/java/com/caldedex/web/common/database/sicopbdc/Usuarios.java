/*
 * Describes the Usuarios table with eleven columns keyed by IdUsuario, mixing Text, DateTime and
 * Boolean types. The key is set through the Column that addColumn returns and has no Folio
 * behavior.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Usuarios of the BDC database, keyed by IdUsuario.
 */
public class Usuarios extends CALDEDEXTable {

	public Usuarios(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Usuarios");
		Column column;
		// UsuariosBDCGM and UsuariosDatosAssurant are each keyed by a column of this same name and
		// size.
		column = addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdBaseDeDatos", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("eMail", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Login", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Password", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Vencimiento", CommonDatabaseConstants.DataType.DateTime, 19);
		// Activo is Boolean of size 1 here, unlike Servidores, Sistemas and the catalog tables of
		// this package, which declare Activo as Text.
		addColumn("Activo", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("UltimaFechaDeAcceso", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Rol", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdNivelDeAcceso", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPerfil", CommonDatabaseConstants.DataType.Text, 64);
	}

}
