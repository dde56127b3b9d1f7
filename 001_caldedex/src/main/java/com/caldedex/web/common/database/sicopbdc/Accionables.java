/*
 * Declares Accionables: a folio key IdAccionable, a Titulo, an IdAplicacion reference and two long
 * text columns, Descripcion and Imagen.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Accionables of the BDC database, keyed by IdAccionable.
 */
public class Accionables extends CALDEDEXTable {

	public Accionables(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Accionables");
		Column column;
		// Other folio keys such as IdAnexo are sized 10; IdAccionable is sized 64.
		column = addColumn("IdAccionable", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdAplicacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		// Imagen gets the same 65535 size as Descripcion.
		addColumn("Imagen", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
