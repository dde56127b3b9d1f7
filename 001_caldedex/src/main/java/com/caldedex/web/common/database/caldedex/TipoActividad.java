/*
 * Describes the TipoActividad catalog: the constructor registers IdTipoActividad as the primary
 * column plus Nombre, Tipo and Activo, and leaves reading and writing to the inherited table
 * layer.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TipoActividad of the dealer and brand databases, keyed by IdTipoActividad.
 */
public class TipoActividad extends CALDEDEXTable {

	public TipoActividad(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TipoActividad");
		Column column;
		column = addColumn("IdTipoActividad", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Seguimientos.getEquivalencia pairs rows of this catalog across brand databases by Nombre
		// alone.
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
