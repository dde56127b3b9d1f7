/*
 * Declares the valuation-declination table with a composite key of IdValuacion and IdDeclinacion,
 * both 64-character text. IdMotivo, a DateTime FechaRegistro, a 65535-wide Observaciones and a
 * Text 255 Precio follow.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ValuacionDeclinacion of the dealer database, keyed by IdValuacion and IdDeclinacion.
 */
public class ValuacionDeclinacion extends CALDEDEXTable {

	public ValuacionDeclinacion(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ValuacionDeclinacion");
		Column column;
		column = addColumn("IdValuacion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Because column is reused, each setPrimary must follow its own addColumn; with both
		// columns flagged, one IdValuacion can appear in several rows with different IdDeclinacion
		// values.
		column = addColumn("IdDeclinacion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdMotivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("FechaRegistro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Precio", CommonDatabaseConstants.DataType.Text, 255);
	}

}
