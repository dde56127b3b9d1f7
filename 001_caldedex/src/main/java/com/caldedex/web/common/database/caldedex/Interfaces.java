/*
 * Describes the Interfaces table in the given database as eleven text columns. The id is 64
 * characters wide and all the others are 255.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Interfaces of the corporate database.
 */
public class Interfaces extends CALDEDEXTable {

	public Interfaces(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Interfaces");
		// IdInterfaz is added like the other columns and is never marked primary, so the
		// declaration gives this table no key at all.
		addColumn("IdInterfaz", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Fragments", CommonDatabaseConstants.DataType.Text, 255);
		// The lower-case name responsable is passed to addColumn as it stands, and lookups by name
		// use that spelling.
		addColumn("responsable", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("EmailResponsable", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Telefono", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SitioWeb", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("InfoContacto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Logotipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
