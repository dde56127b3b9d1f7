/*
 * Declares the users table for CALDEDEXTable. IdUsuario is the sole primary column and, unlike the
 * folio keys in this package, has no folio behaviour and is 64 wide. The remaining columns are
 * registered in order, and all of them are text except the Boolean Activo.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Usuarios of the dealer database, keyed by IdUsuario.
 */
public class Usuarios extends CALDEDEXTable {

	public Usuarios(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Usuarios");
		Column column;
		// Only IdUsuario is flagged primary; Login and eMail are not, so this layout declares no
		// uniqueness on them.
		column = addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdPerfil", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdBaseDeDatos", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("eMail", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Login", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Password", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		// HoraInicio, HoraFin and the Agenda columns are Text 255, not DateTime, so their values
		// are kept as strings.
		addColumn("HoraInicio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("HoraFin", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdNivelDeAcceso", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdNivelDeAccesoReferencia", CommonDatabaseConstants.DataType.Text, 64);
		// Activo is Boolean 1 here, whereas Rutas keeps its Activo as Text 255.
		addColumn("Activo", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("AgendaVista", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("AgendaIntervalo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("AgendaInicio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("AgendaFin", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Autorizado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoEnvio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("VersionProductiva", CommonDatabaseConstants.DataType.Text, 255);
	}

}
