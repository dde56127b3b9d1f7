/*
 * Describes the UsuariosBDCGM table, keyed by IdUsuario. It adds two goal columns and two login
 * and password pairs, all Text of size 255.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table UsuariosBDCGM of the BDC database, keyed by IdUsuario.
 */
public class UsuariosBDCGM extends CALDEDEXTable {

	public UsuariosBDCGM(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "UsuariosBDCGM");
		Column column;
		// Usuarios also flags a column of this same name and size as primary, so a row here and a
		// row there share the key value.
		column = addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// MetaCitas and MetaContactos are Text columns, not numbers.
		addColumn("MetaCitas", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MetaContactos", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PasswordFirewall", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PasswordLeadIt", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("LoginFirewall", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("LoginLeadIt", CommonDatabaseConstants.DataType.Text, 255);
	}

}
