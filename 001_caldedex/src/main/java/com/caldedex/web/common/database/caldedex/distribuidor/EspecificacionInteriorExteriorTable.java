/*
 * Declares the interior and exterior specification table for a prospect's vehicle under a given
 * condition, keyed by IdProspecto and IdCondicion like the other per-condition tables here. Apart
 * from the two keys and the closing FechaRegistro timestamp, every column is Text of width 255,
 * including numeric-sounding ones such as HorasMotor and TanquesCombustible.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EspecificacionInteriorExteriorTable of the dealer database, keyed by IdProspecto and IdCondicion.
 */
public class EspecificacionInteriorExteriorTable extends CALDEDEXTable {

	public EspecificacionInteriorExteriorTable(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EspecificacionInteriorExteriorTable");
		Column column;
		// Both key columns use 64-wide Text, the same width IdProspecto has in the other tables,
		// so the same value fits in each.
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdCondicion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// The string passed to addColumn is the column name, so names such as CapacidadEIE and
		// RinesDelanterosEIE must be kept exactly as spelled.
		addColumn("NivelEquipamiento", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Tapiceria", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("AsientoSuspension", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TanquesCombustible", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CapacidadEIE", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("DefensaEIE", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ColorInteriorEIE", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ColorPinturaEIE", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("EscapeEIE", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("RinesDelanterosEIE", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("RadioEIE", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TomaFuerzaEIE", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("EspejosLaterales", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ConexionManguerasHN", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("RinesTraserosEIE", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FrenosABSEIE", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PinturaNuevaEIE", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CamaDobleLitera", CommonDatabaseConstants.DataType.Text, 255);
		// The eight FrenosEje and FrenosTercerEje columns each hold one value for their own
		// position rather than a single list, so reading all brake data means reading all eight.
		addColumn("FrenosEjeDelIzq", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FrenosEjeDelDer", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FrenosEjeTraIzqCen", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FrenosEjeTraDerCen", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FrenosEjeTraIzq", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FrenosEjeTraDer", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FrenosTercerEjeTraIzq", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FrenosTercerEjeTraDer", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PlacasProteccionCubrePolvos", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SerieMotor", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MotorCPLArranque", CommonDatabaseConstants.DataType.Text, 255);
		// HorasMotor is stored as Text, so any arithmetic on it requires parsing first.
		addColumn("HorasMotor", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MontajeRuedas", CommonDatabaseConstants.DataType.Text, 255);
		// FechaRegistro is the only DateTime column here and comes last, as in the other
		// per-condition tables.
		addColumn("FechaRegistro", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
