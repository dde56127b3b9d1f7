/*
 * Maps ConfiguracionMDM onto CALDEDEXTable with eleven columns declared in the constructor, none
 * of them primary and none with the Folio behaviour, so no declared column identifies a row.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ConfiguracionMDM of the dealer database.
 */
public class ConfiguracionMDM extends CALDEDEXTable {

	public ConfiguracionMDM(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ConfiguracionMDM");
		// Activo is Text of size 255, not Boolean, so its values are held as text.
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoUsuario", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("eMail", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Password", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdCliente", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("SecretKey", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMDM", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Usuario", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
	}

}
