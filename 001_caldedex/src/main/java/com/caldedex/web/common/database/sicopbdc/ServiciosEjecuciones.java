/*
 * Describes the ServiciosEjecuciones table to CALDEDEXTable. The constructor passes the data
 * source, database name and table name to the superclass, then registers six columns and flags
 * IdEjecucion as primary through the Column that addColumn returns.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ServiciosEjecuciones of the BDC database, keyed by IdEjecucion.
 */
public class ServiciosEjecuciones extends CALDEDEXTable {

	public ServiciosEjecuciones(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ServiciosEjecuciones");
		Column column;
		// ServiciosEjecucionesDetalle declares a column with this same name and size 64.
		column = addColumn("IdEjecucion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdServicio", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Status", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdBaseDeDatos", CommonDatabaseConstants.DataType.Text, 64);
	}

}
