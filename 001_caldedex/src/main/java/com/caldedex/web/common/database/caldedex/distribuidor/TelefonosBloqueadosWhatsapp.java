/*
 * Declares the TelefonosBloqueadosWhatsapp table for the shared table base: a telephone and a
 * prospect id as text columns, with neither column set as primary key nor given a folio behavior.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TelefonosBloqueadosWhatsapp of the dealer database.
 */
public class TelefonosBloqueadosWhatsapp extends CALDEDEXTable {

	public TelefonosBloqueadosWhatsapp(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TelefonosBloqueadosWhatsapp");
		// Telephone text allows up to 255 characters, and the prospect id up to 64, as in the
		// other tables' id columns.
		addColumn("Telefono", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
	}

}
