/*
 * Declares a two-column link between IdAuto and IdTipoActividadDetalle, both 64-character text.
 * Neither column is primary, so the table declares no key and nothing in this layout prevents
 * repeated pairs.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TipoActividadDetalleAutos of the dealer database.
 */
public class TipoActividadDetalleAutos extends CALDEDEXTable {

	public TipoActividadDetalleAutos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TipoActividadDetalleAutos");
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoActividadDetalle", CommonDatabaseConstants.DataType.Text, 64);
	}

}
