/*
 * Describes the TiposDePersona table: the constructor registers seven columns and marks none of
 * them primary, so IdTipoPersona is an ordinary column to the inherited table layer.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TiposDePersona of the corporate database.
 */
public class TiposDePersona extends CALDEDEXTable {

	public TiposDePersona(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TiposDePersona");
		addColumn("IdTipoPersona", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Seleccionar", CommonDatabaseConstants.DataType.Text, 255);
		// Orden is Text of size 255 like Activo, Seleccionar and Clave, not a number.
		addColumn("Orden", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Clave", CommonDatabaseConstants.DataType.Text, 255);
	}

}
