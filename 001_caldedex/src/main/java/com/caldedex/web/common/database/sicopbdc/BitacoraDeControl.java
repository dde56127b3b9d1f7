package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table BitacoraDeControl of the BDC database, keyed by IdEjecucionDetalle and IdEjecucion.
 */
public class BitacoraDeControl extends CALDEDEXTable {

	public BitacoraDeControl(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "BitacoraDeControl");
		Column column;
		column = addColumn("IdEjecucionDetalle", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdEjecucion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("RegistrosTotales", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Status", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("RegistrosProcesados", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("RegistrosOmitidos", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("RegistrosEnviados", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("RegistrosConError", CommonDatabaseConstants.DataType.IntegerNumber, 11);
	}


	/** Adds one to RegistrosProcesados of the current row (update() stores it). */
	public void incrementarProcesados() {
		incrementar("RegistrosProcesados");
	}

	/** Adds one to RegistrosOmitidos of the current row. */
	public void incrementarOmitidos() {
		incrementar("RegistrosOmitidos");
	}

	/** Adds one to RegistrosEnviados of the current row. */
	public void incrementarEnviados() {
		incrementar("RegistrosEnviados");
	}

	private void incrementar(String contador) {
		setValue(contador, getInt(contador) + 1);
	}

}
