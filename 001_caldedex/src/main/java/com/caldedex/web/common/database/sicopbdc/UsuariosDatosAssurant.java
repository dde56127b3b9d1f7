/*
 * Describes the UsuariosDatosAssurant table. IdUsuario is the primary key, followed by one Boolean
 * flag and a user and password pair stored as Text.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table UsuariosDatosAssurant of the BDC database, keyed by IdUsuario.
 */
public class UsuariosDatosAssurant extends CALDEDEXTable {

	public UsuariosDatosAssurant(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "UsuariosDatosAssurant");
		Column column;
		column = addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// The flag is declared as Boolean of size 1, the same declaration used for
		// Usuarios.Activo.
		addColumn("Assurant", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("PassAssurant", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("UserAssurant", CommonDatabaseConstants.DataType.Text, 255);
	}

}
