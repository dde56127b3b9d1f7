/*
 * Maps the Modulos table: a folio key IdModulo followed by Nombre, Activo, a long Descripcion and
 * IdSistema.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Modulos of the BDC database, keyed by IdModulo.
 */
public class Modulos extends CALDEDEXTable {

	public Modulos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Modulos");
		Column column;
		column = addColumn("IdModulo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Folio behavior on a 64-character key, as also in Localidades and Plazos.
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		// Descripcion takes 65535, the largest size used in this package.
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdSistema", CommonDatabaseConstants.DataType.Text, 64);
	}

}
