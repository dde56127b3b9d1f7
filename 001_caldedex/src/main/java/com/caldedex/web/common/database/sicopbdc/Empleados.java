/*
 * Maps the Empleados table, keyed by the folio IdEmpleado, and adds one helper that builds a
 * display name from the current row. The constructor registers the columns. getNombreCompleto then
 * reads four of them through getValue, so it gives a meaningful result only once the base class
 * holds a row.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Empleados of the BDC database, keyed by IdEmpleado (a folio the table assigns on insert).
 */
public class Empleados extends CALDEDEXTable {

	public Empleados(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Empleados");
		Column column;
		column = addColumn("IdEmpleado", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SegundoNombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Paterno", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Materno", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Genero", CommonDatabaseConstants.DataType.Text, 255);
		// Nacimiento is Text, not DateTime, so birth dates keep whatever text form the callers
		// write.
		addColumn("Nacimiento", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdDepartamento", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPuesto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTurno", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
	}


	/** Nombre, SegundoNombre, Paterno and Materno of the current row, those that are not empty, separated by one space. */
	public String getNombreCompleto() {
		StringBuilder nombre = new StringBuilder();
		// The parts are joined in this fixed order. Null or blank values are skipped and the rest
		// are trimmed, so no leading or doubled spaces appear. Example: Nombre "Ana",
		// SegundoNombre "  ", Paterno " Ruiz " and Materno null give "Ana Ruiz".
		for (String parte : new String[] {"Nombre", "SegundoNombre", "Paterno", "Materno"}) {
			String valor = getValue(parte);
			if (valor != null && valor.trim().length() != 0)
				nombre.append(nombre.length() == 0 ? "" : " ").append(valor.trim());
		}
		// Returns an empty string, not null, when all four parts are blank.
		return nombre.toString();
	}

}
