/*
 * Maps Correos through CorreosTable, so each successful insert or update is followed by the BI
 * copy, which CorreosTable skips when testing or when no BI data source or database is set. The
 * constructor declares sixteen columns with IdCorreo as the only key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;

import javax.sql.DataSource;

/**
 * Table Correos of the dealer database, keyed by IdCorreo (a folio the table assigns on insert).
 */
public class Correos extends CorreosTable {

	public Correos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Correos");
		Column column;
		column = addColumn("IdCorreo", CommonDatabaseConstants.DataType.Text, 64);
		// copyToBI copies only each column's name, type, size and primary flag, so the Folio
		// behaviour set next stays on this table, and the BI row takes whatever IdCorreo value
		// this table holds.
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Contenido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Asunto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Referencia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Leido", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("ArchivosAdjuntos", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Imagenes", CommonDatabaseConstants.DataType.Text, 65535);
		// Bandeja is IntegerNumber here but Text of size 255 in CorreosCampaign.
		addColumn("Bandeja", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdCuentaCorreo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Enviado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("EnviadoLeido", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Recibido", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Email", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Revisado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Respondido", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
