/*
 * Declares the GruposCorporativos table: a 10-character folio key, plus Nombre, Activo, Titulo and
 * idMarca.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table GruposCorporativos of the BDC database, keyed by IdGrupoCorporativo (a folio the table assigns on insert).
 */
public class GruposCorporativos extends CALDEDEXTable {

	public GruposCorporativos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "GruposCorporativos");
		Column column;
		// Size 10 bounds the folio values, as in EncuestasRespuestas and Inventario.
		column = addColumn("IdGrupoCorporativo", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		// Activo is text here, as in Evaluaciones, not an integer.
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("idMarca", CommonDatabaseConstants.DataType.Text, 64);
	}

}
