/*
 * Declares the PortalInterfazMercadoLibre table. After the superclass gets the table name,
 * IdDistribuidor is added and flagged primary, then eight non-key text columns are registered.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table PortalInterfazMercadoLibre of the corporate and used-cars databases, keyed by IdDistribuidor.
 */
public class PortalInterfazMercadoLibre extends CALDEDEXTable {

	public PortalInterfazMercadoLibre(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PortalInterfazMercadoLibre");
		Column column;
		// The key is IdDistribuidor alone, giving one row per distributor.
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// IdContacto is 64 characters, like the key; the remaining columns are 255.
		addColumn("IdContacto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("NombreContacto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ContactoEmail", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TelefonoAsignado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TelefonoAsociado", CommonDatabaseConstants.DataType.Text, 255);
		// PortalActivo is registered after the contact and phone columns here.
		// PortalInterfazAutocosmos and PortalInterfazExagono register it right after the key; type
		// and width are the same.
		addColumn("PortalActivo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Whatsapp", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TelefoniaAsignada", CommonDatabaseConstants.DataType.Text, 255);
	}

}
