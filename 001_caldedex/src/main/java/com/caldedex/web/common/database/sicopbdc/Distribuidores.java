/*
 * Declares the Distribuidores table to the CALDEDEXTable base. The constructor names the table,
 * registers the key column with Folio behavior, and then adds the name, address, contact,
 * hierarchy and service columns in the listed order. All the work happens through addColumn calls
 * on the inherited table state, so an instance is complete as soon as it is built. Most columns
 * are Text of size 255, the other Id columns use size 64, and Activo is the only Boolean.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Distribuidores of the dealer and BDC and corporate databases, keyed by IdDistribuidor (a folio the table assigns on insert).
 */
public class Distribuidores extends CALDEDEXTable {

	public Distribuidores(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Distribuidores");
		Column column;
		// IdDistribuidor is sized 10 here, while the same column in DistribuidorbdcGM,
		// DistribuidoresConfiguracionHuerfanos and Ejecutivos is sized 64; keep the difference in
		// mind when copying identifiers between these tables.
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		// Folio is set on the same Column object that was just made primary, so the folio value is
		// also the row's key.
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Referencia", CommonDatabaseConstants.DataType.Text, 255);
		// Activo is Boolean of size 1 here, while Empleados and Encuestas declare their Activo as
		// Text and IntegerNumber, so code reading it across tables must not assume one type.
		addColumn("Activo", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdBaseDeDatos", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPais", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Calle", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Colonia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CP", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Delegacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Lada", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Telefonos", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PaginaWEB", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PaginaWEBCotizador", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdLocalidad", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("WhatsApp", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CodigoSpinCar", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("RazonComercial", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("RazonSocial", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdGrupoCorporativo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPlaza", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEstado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("ZonaHoraria", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("HabilitarSeminuevos", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdAdministrador", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("CodigoPostal", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ServicioCallCenter", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Licencia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoAsignacionLead", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("habilitarmultimarca", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("inter", CommonDatabaseConstants.DataType.Text, 255);
		// InicioAtencion and FinAtencion, like Longitud, Latitud and MetaCaptacionMaxima below,
		// are Text rather than DateTime or numeric types, so the code that reads them has to do
		// any parsing.
		addColumn("InicioAtencion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FinAtencion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Longitud", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Latitud", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MetaCaptacionMaxima", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Paterno", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Materno", CommonDatabaseConstants.DataType.Text, 255);
	}

}
