/*
 * Maps CotizacionesPrecios onto CALDEDEXTable with IdCotizacion as the only key and nine
 * DecimalNumber columns of size 18, so price data is held as numbers rather than text.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CotizacionesPrecios of the dealer database, keyed by IdCotizacion.
 */
public class CotizacionesPrecios extends CALDEDEXTable {

	public CotizacionesPrecios(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CotizacionesPrecios");
		Column column;
		column = addColumn("IdCotizacion", CommonDatabaseConstants.DataType.Text, 64);
		// The key has no Folio behaviour, so the IdCotizacion value comes from the row being
		// written; as the sole key, it allows one price row per IdCotizacion.
		column.setPrimary(true);
		addColumn("PrecioListaD", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioListaS", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioEspecialD", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioEspecialS", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioListaTotalD", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioListaTotalS", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioEspecialTotalD", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioEspecialTotalS", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		// PrecioLiquidacion has no D or S counterpart, unlike the eight columns above it.
		addColumn("PrecioLiquidacion", CommonDatabaseConstants.DataType.DecimalNumber, 18);
	}

}
