/*
 * Maps DatosPrincipalesTable onto CALDEDEXTable with eighteen columns keyed by IdProspecto and
 * IdCondicion together, so one IdProspecto may hold a separate row for each IdCondicion, each with
 * its own address, phone and email columns.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DatosPrincipalesTable of the dealer database, keyed by IdProspecto and IdCondicion.
 */
public class DatosPrincipalesTable extends CALDEDEXTable {

	public DatosPrincipalesTable(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DatosPrincipalesTable");
		Column column;
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Neither key column has Folio behaviour, so both values come from the row being written,
		// and both must be set for the key to identify a row.
		column = addColumn("IdCondicion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Compania", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Localidad", CommonDatabaseConstants.DataType.Text, 255);
		// Direccion takes size 65535 while every other data column here is 255; CP is Text, so a
		// value with leading zeros such as 01000 keeps them.
		addColumn("Direccion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Ciudad", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Estado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CP", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Unidad", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("VIN", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Contacto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Telefono", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Telefono2", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Telefono3", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Telefono4", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Telefono5", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Email", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("EmailOficina", CommonDatabaseConstants.DataType.Text, 255);
	}

}
