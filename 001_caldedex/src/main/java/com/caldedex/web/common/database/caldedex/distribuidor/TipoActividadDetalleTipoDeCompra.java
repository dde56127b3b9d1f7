/*
 * Pairs IdTipoDeCompra with IdTipoActividadDetalle in a two-column table of 64-character text. No
 * column is primary, so the table declares no key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TipoActividadDetalleTipoDeCompra of the dealer database.
 */
public class TipoActividadDetalleTipoDeCompra extends CALDEDEXTable {

	public TipoActividadDetalleTipoDeCompra(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TipoActividadDetalleTipoDeCompra");
		addColumn("IdTipoDeCompra", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoActividadDetalle", CommonDatabaseConstants.DataType.Text, 64);
	}

}
