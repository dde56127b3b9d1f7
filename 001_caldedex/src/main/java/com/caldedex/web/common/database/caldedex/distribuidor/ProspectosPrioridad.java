/*
 * Declares the ProspectosPrioridad table, with one row per IdPrioridad holding a titled priority
 * entry. Each entry carries a Prioridad value, an Activo flag, linked survey and profile ids, a
 * NombreVista, Jerarquia, Sentencia and Tipo, and the two date-time columns fechaIH and fechaFH.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosPrioridad of the dealer database, keyed by IdPrioridad.
 */
public class ProspectosPrioridad extends CALDEDEXTable {

	public ProspectosPrioridad(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosPrioridad");
		Column column;
		column = addColumn("IdPrioridad", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		// Prioridad is text, so ordering by it compares characters and puts 10 before 9.
		addColumn("Prioridad", CommonDatabaseConstants.DataType.Text, 255);
		// Activo is text here, whereas RampasDeServicio declares its Activo as IntegerNumber, so
		// the two flags are not read the same way.
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPerfil", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("NombreVista", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Jerarquia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Sentencia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("fechaIH", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("fechaFH", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
