/*
 * Declares the PortalInterfazFacebook table. IdDistribuidor is registered first and flagged
 * primary, then eleven non-key text columns are added.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table PortalInterfazFacebook of the corporate and used-cars databases, keyed by IdDistribuidor.
 */
public class PortalInterfazFacebook extends CALDEDEXTable {

	public PortalInterfazFacebook(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PortalInterfazFacebook");
		Column column;
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("PortalActivo", CommonDatabaseConstants.DataType.Text, 255);
		// token is the only column here sized at 65535 characters, the size Inventario also gives
		// its two observation columns. Every other column in this table stays at 64 or 255.
		addColumn("token", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TelefonoAsignado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdContacto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("NombreContacto", CommonDatabaseConstants.DataType.Text, 255);
		// email and ContactoEmail are registered as two separate 255-character columns.
		addColumn("email", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NombreDealer", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TelefonoAsociado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("pageId", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ContactoEmail", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Publicacion", CommonDatabaseConstants.DataType.Text, 255);
	}

}
