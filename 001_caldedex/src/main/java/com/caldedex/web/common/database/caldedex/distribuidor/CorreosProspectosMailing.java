/*
 * Maps CorreosProspectosMailing directly onto CALDEDEXTable, so unlike the CorreosTable subclasses
 * its writes are not copied to BI. Its twelve columns have no primary key and pair an IdCorreo and
 * IdCampaña with an IdProspecto.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CorreosProspectosMailing of the dealer database.
 */
public class CorreosProspectosMailing extends CALDEDEXTable {

	public CorreosProspectosMailing(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CorreosProspectosMailing");
		addColumn("IdCorreo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCampaña", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		// Enviado, NoValido, Privado and Omitido are singular and Text here, beside the plural
		// Enviados, NoValidos, Privados and Omitidos of CorreosMailing.
		addColumn("Enviado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NoValido", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Privado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Omitido", CommonDatabaseConstants.DataType.Text, 255);
		// Url and ClickURL take size 65535, so long links fit within the declared size.
		addColumn("Url", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ClickURL", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Leido", CommonDatabaseConstants.DataType.Text, 255);
	}

}
