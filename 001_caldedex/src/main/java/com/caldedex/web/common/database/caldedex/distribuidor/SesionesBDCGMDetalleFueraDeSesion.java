package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table SesionesBDCGMDetalleFueraDeSesion of the dealer database, keyed by IdSesion.
 */
public class SesionesBDCGMDetalleFueraDeSesion extends CALDEDEXTable {

	public SesionesBDCGMDetalleFueraDeSesion(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "SesionesBDCGMDetalleFueraDeSesion");
		Column column;
		column = addColumn("IdSesion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdSeguimiento", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Confirmada", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdPropietario", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdFecha", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Correcta", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
	}

}
