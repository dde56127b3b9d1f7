/*
 * Declares the PortalInterfazSoloAutos table. IdDistribuidor is flagged primary, then fourteen
 * non-key text columns follow, with 64 characters for IdContacto and 255 for all others.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table PortalInterfazSoloAutos of the corporate and used-cars databases, keyed by IdDistribuidor.
 */
public class PortalInterfazSoloAutos extends CALDEDEXTable {

	public PortalInterfazSoloAutos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PortalInterfazSoloAutos");
		Column column;
		// Only IdDistribuidor is flagged primary, so the key admits one row per distributor.
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("PortalActivo", CommonDatabaseConstants.DataType.Text, 255);
		// clientId, clientSecret and sellerIdentifier are ordinary 255-character Text columns,
		// declared with the same call as the contact fields.
		addColumn("clientId", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NombreContacto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TelefonoAsignado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdContacto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("clientSecret", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("sellerIdentifier", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NombreDealer", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TelefonoAsociado", CommonDatabaseConstants.DataType.Text, 255);
		// email and ContactoEmail are two distinct columns, as in PortalInterfazFacebook.
		addColumn("email", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TelefoniaAsignada", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ContactoEmail", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Publicacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Whatsapp", CommonDatabaseConstants.DataType.Text, 255);
	}

}
