/*
 * Links IdEjecutivo to IdTipoActividadDetalle with an IntegerNumber Turno of width 11. None of the
 * three columns is marked primary, and IdTipoActividadDetalle is 64 wide, although
 * TipoActividadDetalle's own key column is 10.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TipoActividadDetalleResponsables of the dealer database.
 */
public class TipoActividadDetalleResponsables extends CALDEDEXTable {

	public TipoActividadDetalleResponsables(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TipoActividadDetalleResponsables");
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoActividadDetalle", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Turno", CommonDatabaseConstants.DataType.IntegerNumber, 11);
	}

}
