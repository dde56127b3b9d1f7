/*
 * Maps the DistribuidoresConfiguracionHuerfanos table, with IdDistribuidor as its only key. After
 * EnvioAutomatico and TipoDeMedioDeContacto, the columns come in pairs of a contact value and its
 * template for eMail, SMS, WhatsApp and Messenger. The same four channels then repeat with an Adj
 * suffix.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DistribuidoresConfiguracionHuerfanos of the BDC database, keyed by IdDistribuidor.
 */
public class DistribuidoresConfiguracionHuerfanos extends CALDEDEXTable {

	public DistribuidoresConfiguracionHuerfanos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DistribuidoresConfiguracionHuerfanos");
		Column column;
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// EnvioAutomatico is Boolean of size 1, like every Adj flag below.
		addColumn("EnvioAutomatico", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("TipoDeMedioDeContacto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("eMail", CommonDatabaseConstants.DataType.Text, 255);
		// Template columns are Text sized 65535, wider than the 255 of the contact columns they
		// follow.
		addColumn("PlantillaeMail", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("SMS", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PlantillaSMS", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("WhatsApp", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PlantillaWhatsApp", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Messenger", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PlantillaMessenger", CommonDatabaseConstants.DataType.Text, 65535);
		// In the Adj group the channel columns change from Text to Boolean, while the PlantillaAdj
		// columns keep the 65535 text size, so same-named channel columns in the two groups hold
		// different types.
		addColumn("TipoDeMedioDeContactoAdj", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("eMailAdj", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("PlantillaeMailAdj", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("SMSAdj", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("PlantillaSMSAdj", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("WhatsAppAdj", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("PlantillaWhatsAppAdj", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("MessengerAdj", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("PlantillaMessengerAdj", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
