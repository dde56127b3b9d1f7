/*
 * Declares the out-of-session detail table with the same fields as SesionesBDCGMDetalle minus
 * IdSesion, registered in order with addColumn. No column is marked primary, so the table declares
 * no key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table SesionesBDCGMDetalleFueraDeSesion of the dealer database: the appointments generated outside a BDC session.
 */
public class SesionesBDCGMDetalleFueraDeSesion extends CALDEDEXTable {

	public SesionesBDCGMDetalleFueraDeSesion(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "SesionesBDCGMDetalleFueraDeSesion");
		// IdFecha is registered first here, whereas SesionesBDCGMDetalle registers it last.
		addColumn("IdFecha", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSeguimiento", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Confirmada", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdPropietario", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Correcta", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
	}

}
