/*
 * Describes the TipoActividadDetallePlantillas table for the inherited table layer: three columns
 * are registered and none is marked primary. IdTipoActividadDetalle shares its name with the key
 * of TipoActividadDetalle.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TipoActividadDetallePlantillas of the dealer and BDC databases.
 */
public class TipoActividadDetallePlantillas extends CALDEDEXTable {

	public TipoActividadDetallePlantillas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TipoActividadDetallePlantillas");
		addColumn("IdTipoActividadDetalle", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("PlantillaEmail", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Momento", CommonDatabaseConstants.DataType.Text, 255);
	}

}
