/*
 * Declares the EncuestasResultados table: a key of IdDetalleEncuesta and IdRespuesta, plus Puntos.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EncuestasResultados of the dealer and BDC databases, keyed by IdDetalleEncuesta and IdRespuesta.
 */
public class EncuestasResultados extends CALDEDEXTable {

	public EncuestasResultados(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasResultados");
		Column column;
		column = addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		// Both columns are primary, so the declared key allows one row per survey detail and
		// IdRespuesta. IdRespuesta here is 64 wide, wider than the 10-character key of
		// EncuestasRespuestas.
		column.setPrimary(true);
		column = addColumn("IdRespuesta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Puntos", CommonDatabaseConstants.DataType.Text, 255);
	}

}
