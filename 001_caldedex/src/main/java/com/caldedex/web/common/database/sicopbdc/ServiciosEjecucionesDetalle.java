/*
 * Describes the ServiciosEjecucionesDetalle table by passing its name to the superclass and then
 * registering eight columns, with IdEjecucionDetalle flagged as the one primary key.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ServiciosEjecucionesDetalle of the BDC database, keyed by IdEjecucionDetalle.
 */
public class ServiciosEjecucionesDetalle extends CALDEDEXTable {

	public ServiciosEjecucionesDetalle(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ServiciosEjecucionesDetalle");
		Column column;
		column = addColumn("IdEjecucionDetalle", CommonDatabaseConstants.DataType.Text, 64);
		// setPrimary acts on the Column that addColumn just returned. The variable is not reused
		// after this, so the later columns stay non-key.
		column.setPrimary(true);
		addColumn("IdTarea", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdBaseDeDatos", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdPadre", CommonDatabaseConstants.DataType.Text, 64);
		// This has the same name and size as the primary key of ServiciosEjecuciones.
		addColumn("IdEjecucion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Status", CommonDatabaseConstants.DataType.Boolean, 1);
	}

}
