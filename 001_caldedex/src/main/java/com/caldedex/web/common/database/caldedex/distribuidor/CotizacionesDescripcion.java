/*
 * Maps CotizacionesDescripcion onto CALDEDEXTable with ten columns keyed by IdCotizacion alone, so
 * the declaration allows one description row per IdCotizacion.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CotizacionesDescripcion of the dealer database, keyed by IdCotizacion.
 */
public class CotizacionesDescripcion extends CALDEDEXTable {

	public CotizacionesDescripcion(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CotizacionesDescripcion");
		Column column;
		column = addColumn("IdCotizacion", CommonDatabaseConstants.DataType.Text, 64);
		// Unlike CotizacionesColombiaPorsche, this key gets no Folio behaviour, so the
		// IdCotizacion value comes from the row being written rather than from the table.
		column.setPrimary(true);
		addColumn("DescripcionAuto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ImgDescripcion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FTAsunto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FTCuerpo", CommonDatabaseConstants.DataType.Text, 65535);
		// ImgFT, FTPesosDimensiones, OEOferta and OELeyenda have size 255, while the other text
		// columns of the FT and OE groups take 65535.
		addColumn("ImgFT", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FTPesosDimensiones", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("OEAsunto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("OEOferta", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("OELeyenda", CommonDatabaseConstants.DataType.Text, 255);
	}

}
