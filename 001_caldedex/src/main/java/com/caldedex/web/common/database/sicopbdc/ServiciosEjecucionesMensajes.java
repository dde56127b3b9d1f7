/*
 * Registers four columns for the ServiciosEjecucionesMensajes table and marks none of them
 * primary, so no Column variable is needed here.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ServiciosEjecucionesMensajes of the BDC database.
 */
public class ServiciosEjecucionesMensajes extends CALDEDEXTable {

	public ServiciosEjecucionesMensajes(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ServiciosEjecucionesMensajes");
		addColumn("IdEjecucionDetalle", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Mensaje", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		// Status here is Text of size 255, whereas ServiciosEjecuciones and
		// ServiciosEjecucionesDetalle declare Status as Boolean.
		addColumn("Status", CommonDatabaseConstants.DataType.Text, 255);
	}

}
