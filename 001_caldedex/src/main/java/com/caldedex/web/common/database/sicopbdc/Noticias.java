/*
 * Maps the Noticias table: a ten-character folio key IdNoticia, then nine columns for type, link,
 * validity, target, name, brand, date and description.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Noticias of the brand and BDC databases, keyed by IdNoticia (a folio the table assigns on insert).
 */
public class Noticias extends CALDEDEXTable {

	public Noticias(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Noticias");
		Column column;
		column = addColumn("IdNoticia", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		// Url takes the 65535 size rather than 255.
		addColumn("Url", CommonDatabaseConstants.DataType.Text, 65535);
		// VigenciaInicio and VigenciaFin are stored as text, while Fecha further down is a
		// DateTime of 19.
		addColumn("VigenciaInicio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("VigenciaFin", CommonDatabaseConstants.DataType.Text, 255);
		// Destino is the one integer column, 11 digits wide.
		addColumn("Destino", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
