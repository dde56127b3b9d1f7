/*
 * Maps the Puestos table: a ten-character folio key IdPuesto, then IdMarca, Nombre, Activo, a long
 * Descripcion and three further text columns.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Puestos of the BDC database, keyed by IdPuesto (a folio the table assigns on insert).
 */
public class Puestos extends CALDEDEXTable {

	public Puestos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Puestos");
		Column column;
		column = addColumn("IdPuesto", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		// pue, SELECCIONAR and Rol are plain text columns of 255.
		addColumn("pue", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SELECCIONAR", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Rol", CommonDatabaseConstants.DataType.Text, 255);
	}

}
