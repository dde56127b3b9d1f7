/*
 * Declares the ColoresAccesorios columns: an IdColor, a long Descripcion, and two text flags,
 * Activo and SELECCIONAR.
 */
package com.caldedex.web.common.database.caldedex.marca;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ColoresAccesorios of the brand database.
 */
public class ColoresAccesorios extends CALDEDEXTable {

	public ColoresAccesorios(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ColoresAccesorios");
		// IdColor is not marked primary, so this table defines no key column.
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SELECCIONAR", CommonDatabaseConstants.DataType.Text, 255);
	}

}
