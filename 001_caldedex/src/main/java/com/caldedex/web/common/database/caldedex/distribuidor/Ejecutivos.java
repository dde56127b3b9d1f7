/*
 * Describes the executives table, keyed by IdEjecutivo, with personal, contact, goal, access and
 * audit columns. It also adds getNombreCompleto, which builds a display name from the four name
 * columns of the row the table currently holds. The constructor only registers columns. Values are
 * read through the inherited getValue, so getNombreCompleto depends on CALDEDEXTable having a
 * current row.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Ejecutivos of the dealer and BDC databases, keyed by IdEjecutivo.
 */
public class Ejecutivos extends CALDEDEXTable {

	public Ejecutivos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Ejecutivos");
		Column column;
		column = addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Paterno", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Materno", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Celular", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("MostrarTodasVisitas", CommonDatabaseConstants.DataType.Text, 255);
		// Boolean columns such as Digital, RepresentarReporteROP and Activo use width 1. Similar
		// flags such as MostrarTodasVisitas and AplicarCoaching are Text, so their stored values
		// take a different form.
		addColumn("Digital", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdGrupo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("SegundoNombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Genero", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Telefono", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Radio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ClaveRadio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("RepresentarReporteVentas", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("RepresentarReporteROP", CommonDatabaseConstants.DataType.Boolean, 1);
		// MetaCaptacion is the only DecimalNumber column here (width 18); the other goal column,
		// MetaVenta, is Text.
		addColumn("MetaCaptacion", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PozoActivo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdUnidad", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("AplicarCoaching", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NumeroRCN", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("MarcaDistribuidor", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdHorario", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Activo", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Referencia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("MetaVenta", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Foto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("RCN", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Ingreso", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdNivelDeAcceso", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Curp", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdPuesto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Sesion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SELECCIONAR", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Indicador", CommonDatabaseConstants.DataType.Text, 255);
	}


	/** Nombre, SegundoNombre, Paterno and Materno of the current row, those that are not empty, separated by one space. */
	public String getNombreCompleto() {
		// The builder starts empty, and the separator test below relies on that to tell whether
		// any part has been written yet.
		StringBuilder nombre = new StringBuilder();
		// Parts are taken in this fixed order, so SegundoNombre always sits between Nombre and
		// Paterno in the result.
		for (String parte : new String[] {"Nombre", "SegundoNombre", "Paterno", "Materno"}) {
			String valor = getValue(parte);
			// Null values and values that are blank after trimming are skipped, so a missing part
			// leaves no double space. For example, Nombre " A ", SegundoNombre null, Paterno "B"
			// and Materno "  " give "A B".
			if (valor != null && valor.trim().length() != 0)
				nombre.append(nombre.length() == 0 ? "" : " ").append(valor.trim());
		}
		// If every part is null or blank, the result is an empty string, never null.
		return nombre.toString();
	}

}
