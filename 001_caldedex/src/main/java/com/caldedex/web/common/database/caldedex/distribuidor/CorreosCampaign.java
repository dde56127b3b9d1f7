/*
 * Maps CorreosCampaign through CorreosTable with a key of IdCorreo plus IdCampana, so a row is
 * identified by that pair, and the BI copy is built with both primary flags.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;

import javax.sql.DataSource;

/**
 * Table CorreosCampaign of the dealer database, keyed by IdCorreo and IdCampana.
 */
public class CorreosCampaign extends CorreosTable {

	public CorreosCampaign(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CorreosCampaign");
		Column column;
		column = addColumn("IdCorreo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Neither key column gets the Folio behaviour; IdCampana here is spelled without the ñ
		// used by IdCampaña in CorreosMailing, so the two names do not match.
		column = addColumn("IdCampana", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Asunto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Contenido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Leido", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("ArchivosAdjuntos", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Imagenes", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Bandeja", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdCuentaCorreo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Enviado", CommonDatabaseConstants.DataType.Text, 255);
	}

}
