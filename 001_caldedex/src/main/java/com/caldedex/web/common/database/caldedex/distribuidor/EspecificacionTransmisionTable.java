/*
 * Declares the transmission, axle and body specification table, keyed by IdProspecto and
 * IdCondicion, with twenty-seven Text columns and a closing FechaRegistro timestamp.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EspecificacionTransmisionTable of the dealer database, keyed by IdProspecto and IdCondicion.
 */
public class EspecificacionTransmisionTable extends CALDEDEXTable {

	public EspecificacionTransmisionTable(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EspecificacionTransmisionTable");
		Column column;
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdCondicion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Apart from the two keys and FechaRegistro, all columns are Text: DireccionHidraulica and
		// AireAcondicionadoET get width 65535, and the rest get 255.
		addColumn("MarcaTransmision", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ModeloTransmision", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("VelocidadesET", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoET", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SuspensionET", CommonDatabaseConstants.DataType.Text, 255);
		// The axle group, from MarcaEjeDelanteroET to TercerEjeTraseroET, stores each attribute in
		// its own column.
		addColumn("MarcaEjeDelanteroET", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CapacidadET", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PosicionEjeDelanteroET", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MarcaEjeTraseroET", CommonDatabaseConstants.DataType.Text, 255);
		// CapacidadET2 and TipoET2 are columns distinct from CapacidadET and TipoET; the suffix is
		// part of the name, and both pairs are stored.
		addColumn("CapacidadET2", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoET2", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TercerEjeTraseroET", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PasoRelacionET", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("DireccionHidraulica", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FrenoMotorET", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("AireAcondicionadoET", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TipoCombustibleET", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FaldonesET", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("DeflectorET", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ExtencionesLateralesET", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoCabinaET", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoVehiculoET", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ViseraExteriorET", CommonDatabaseConstants.DataType.Text, 255);
		// MedidaLlantasDelanterasET and MedidaLlantasTraserasET are separate columns, so each
		// value is read by its own name.
		addColumn("MedidaLlantasDelanterasET", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MedidaLlantasTraserasET", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ChasisET", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoInteriorNombre", CommonDatabaseConstants.DataType.Text, 255);
		// FechaRegistro, DateTime of width 19, is registered last, as in the other specification
		// tables.
		addColumn("FechaRegistro", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
