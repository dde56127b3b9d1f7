/*
 * Maps CorreosMailing directly onto CALDEDEXTable rather than CorreosTable, so its writes get no
 * BI copy and no reference-database label lookup. Its eight columns carry no primary key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CorreosMailing of the dealer database.
 */
public class CorreosMailing extends CALDEDEXTable {

	public CorreosMailing(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CorreosMailing");
		addColumn("IdCorreo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		// The column name contains the letter ñ, so SQL and callers must use IdCampaña exactly;
		// CorreosCampaign spells its column IdCampana.
		addColumn("IdCampaña", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Enviados", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NoValidos", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Privados", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Omitidos", CommonDatabaseConstants.DataType.Text, 255);
	}

}
