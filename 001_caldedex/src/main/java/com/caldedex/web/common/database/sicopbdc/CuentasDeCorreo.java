/*
 * Declares CuentasDeCorreo, the mail account settings for an IdUsuario under the folio key
 * IdCuentaCorreo: credentials, POP and SMTP servers and ports, TLS and SSL flags, a signature and
 * the sync state. Two constructors share one column layout, and the second delegates to the first
 * with a null DataSource.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CuentasDeCorreo of the BDC database, keyed by IdCuentaCorreo (a folio the table assigns on insert).
 */
public class CuentasDeCorreo extends CALDEDEXTable {

	public CuentasDeCorreo(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CuentasDeCorreo");
		Column column;
		// The key is sized 10 with folio behavior; IdUsuario and IdServidorCorreo are plain
		// size-64 references.
		column = addColumn("IdCuentaCorreo", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Password", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("eMail", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("FirmaCorreo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("UltimaSincronizacionCorreo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Grupo", CommonDatabaseConstants.DataType.Text, 255);
		// LoginCorrecto and Activo are Boolean, while the other flags, such as STARTTLS, SSL, SSO
		// and MantenerCorreosServidor, are text.
		addColumn("LoginCorrecto", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdServidorCorreo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("ServidorPOP", CommonDatabaseConstants.DataType.Text, 255);
		// The ports are text columns, so a value like 587 is stored as the string "587" and must
		// be parsed before use as a number.
		addColumn("PuertoPOP", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ServidorSMTP", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PuertoSMTP", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("STARTTLS", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("User", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("MantenerCorreosServidor", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SSO", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SincronizarPassword", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Servidor", CommonDatabaseConstants.DataType.Text, 255);
		// PuertoPOP3 and Servidor sit alongside PuertoPOP and ServidorPOP as separate columns.
		addColumn("PuertoPOP3", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SSL", CommonDatabaseConstants.DataType.Text, 255);
	}


	/** A table with no data source of its own, used through a ConnectionManager (search/insert with a connection). */
	public CuentasDeCorreo(String dataBaseName) {
		// Passing null as the DataSource reuses the full column layout of the first constructor,
		// so both constructors declare identical columns.
		this(null, dataBaseName);
	}

}
