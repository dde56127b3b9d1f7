/*
 * Declares the ReporteCondicionTable table, with one row per IdReporteCondicion recording a
 * condition for a prospect. Each row holds a description, a NumFoto value, an estimate and a
 * FechaRegistro date-time.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ReporteCondicionTable of the dealer database, keyed by IdReporteCondicion.
 */
public class ReporteCondicionTable extends CALDEDEXTable {

	public ReporteCondicionTable(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ReporteCondicionTable");
		Column column;
		column = addColumn("IdReporteCondicion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCondicion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		// NumFoto is long text and Estimado is 255-wide text, so neither is numeric and callers
		// must convert them before calculating.
		addColumn("NumFoto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Estimado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FechaRegistro", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
