/*
 * Declares the AnalisisOperativoDiarioFilters table, keyed by the pair IdEjecutivo and IdFiltro,
 * with one Valor text column of length 255, so each pair holds a single Valor as declared.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table AnalisisOperativoDiarioFilters of the dealer database, keyed by IdEjecutivo and IdFiltro.
 */
public class AnalisisOperativoDiarioFilters extends CALDEDEXTable {

	public AnalisisOperativoDiarioFilters(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "AnalisisOperativoDiarioFilters");
		Column column;
		column = addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Reassigning column is what moves this setPrimary onto IdFiltro.
		column = addColumn("IdFiltro", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Valor", CommonDatabaseConstants.DataType.Text, 255);
	}

}
