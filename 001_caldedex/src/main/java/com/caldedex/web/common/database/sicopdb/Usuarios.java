/*
 * Declares the Usuarios table. IdUsuario is registered first and flagged primary, then twenty
 * non-key columns follow. Most are Text of 64 or 255 characters, with Vencimiento as a Date and
 * Activo as a Boolean.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Usuarios of the corporate database, keyed by IdUsuario.
 */
public class Usuarios extends CALDEDEXTable {

	public Usuarios(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Usuarios");
		Column column;
		// Only IdUsuario is flagged primary, so it alone identifies a row. Login and email are
		// plain columns with no key flag.
		column = addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// The four Agenda columns are declared as 255-character Text rather than a time or numeric
		// type.
		addColumn("AgendaVista", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("AgendaIntervalo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("AgendaInicio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("AgendaFin", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Escritorio", CommonDatabaseConstants.DataType.Text, 255);
		// Vencimiento is a Date with length 10, the length of a yyyy-MM-dd value. The Registro
		// column of Productos uses DateTime of length 19 instead.
		addColumn("Vencimiento", CommonDatabaseConstants.DataType.Date, 10);
		addColumn("OmitirQuejasUrgentes", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdBaseDeDatos", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPerfil", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("email", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Password", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoEnvio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("UltimoEnvioEmailQuejas", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ActivoEnvio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdNivelDeAcceso", CommonDatabaseConstants.DataType.Text, 64);
		// Intentos is declared as Text rather than IntegerNumber, unlike Dias in
		// TipoDePrimerContacto.
		addColumn("Intentos", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Login", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Autorizado", CommonDatabaseConstants.DataType.Text, 255);
	}

}
