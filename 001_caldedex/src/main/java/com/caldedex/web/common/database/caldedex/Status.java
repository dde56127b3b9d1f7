/*
 * Describes the Status table: the constructor registers IdStatus as the primary column and then
 * the other columns with their types and sizes. All queries are left to the inherited table layer.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Status of the brand database, keyed by IdStatus.
 */
public class Status extends CALDEDEXTable {

	public Status(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Status");
		Column column;
		column = addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("BPM", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdEtapa", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoNegocio", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("orden", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdUnidad", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Editable", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TODOS", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Clave", CommonDatabaseConstants.DataType.Text, 255);
		// Registro is the only DateTime column here, with size 19.
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
