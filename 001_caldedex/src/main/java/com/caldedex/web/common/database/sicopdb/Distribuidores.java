/*
 * Describes the Distribuidores table, keyed by IdDistribuidor, with fifty columns. They cover
 * address and location, phone and mail server settings, account credentials, lead assignment and
 * pool rules, and references to brand, plaza, state and administrators. The constructor passes the
 * table name to the superclass and flags the key through the Column that addColumn returns, then
 * adds the rest with no further settings. Thirty-six columns are Text of size 65535, nine ID
 * references use 64, three are Boolean and one is DateTime.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Distribuidores of the dealer and corporate databases, keyed by IdDistribuidor.
 */
public class Distribuidores extends CALDEDEXTable {

	public Distribuidores(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Distribuidores");
		Column column;
		// ConfiguracionNotificaciones, DistribuidoresBDCGM, DistribuidoresInterfaces and
		// DistribuidoresInterfacesContactos also key on a column of this name and size.
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("TipoAsignacionLead", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		// HabilitarSeminuevos, HabilitarMultimarca and HabilitarCorreo are the three Boolean
		// columns. Other on/off-like columns, such as PozoActivo and Activo, are Text.
		addColumn("HabilitarSeminuevos", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("HabilitarMultimarca", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("PaginaWEB", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Calle", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Colonia", CommonDatabaseConstants.DataType.Text, 65535);
		// CodigoPostal, Longitud and Latitud are Text of size 65535, not numeric, so coordinates
		// are kept as strings.
		addColumn("CodigoPostal", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Delegacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Longitud", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Latitud", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("UsuarioTelefonia", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PasswordTelefonia", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Agente", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ServidorPOP", CommonDatabaseConstants.DataType.Text, 65535);
		// The POP and SMTP ports are Text columns, the same as their server names.
		addColumn("PuertoPOP", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ServidorSMTP", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PuertoSMTP", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdAdministradorAutoriza", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("ProspectosSinAtender", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdAdministrador", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Telefonos", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("EmailEjecutivoResponsable", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		// Modificado is the one DateTime column here. No registration date or creator column is
		// declared, unlike Autos.
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdAdministradorActividades", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEjecutivoPozo", CommonDatabaseConstants.DataType.Text, 64);
		// DiasPozo and DiasPozoGracia are Text of size 65535, so any day counts stored here are
		// strings.
		addColumn("DiasPozo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("DiasPozoGracia", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PozoActivo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("eMailRemitente", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("eMailUser", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("eMailPassword", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Licencia", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Lada", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PaginaWEBCotizador", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdEjecutivoPaquetes", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("HorarioAtencion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("HabilitarCorreo", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdPlaza", CommonDatabaseConstants.DataType.Text, 64);
		// Activo is Text of size 65535 here, while Autos and Colores declare Activo as Boolean.
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdEstado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("inter", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("MetaCaptacionMaxima", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Paterno", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Materno", CommonDatabaseConstants.DataType.Text, 65535);
		// IDBaseDeDatos has a capital D in ID and size 65535, whereas the sicopbdc tables declare
		// IdBaseDeDatos with size 64.
		addColumn("IDBaseDeDatos", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
