/*
 * Declares BitacoraDeControlDetalle with a composite key of IdEjecucionDetalle and
 * IdDetalleEncuesta and a single long Observaciones column.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table BitacoraDeControlDetalle of the BDC database, keyed by IdEjecucionDetalle and IdDetalleEncuesta.
 */
public class BitacoraDeControlDetalle extends CALDEDEXTable {

	public BitacoraDeControlDetalle(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "BitacoraDeControlDetalle");
		Column column;
		column = addColumn("IdEjecucionDetalle", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Reassigning column marks the second key column; both primary flags together form the key
		// that the inherited synchronize matches on.
		column = addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
