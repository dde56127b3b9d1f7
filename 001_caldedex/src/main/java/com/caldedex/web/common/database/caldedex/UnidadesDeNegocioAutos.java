/*
 * Declares the UnidadesDeNegocioAutos table as two Text columns of length 64; IdUnidad is the only
 * key column and IdAuto a plain one, so the layout as declared allows one row per IdUnidad.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table UnidadesDeNegocioAutos of the brand database, keyed by IdUnidad.
 */
public class UnidadesDeNegocioAutos extends CALDEDEXTable {

	public UnidadesDeNegocioAutos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "UnidadesDeNegocioAutos");
		Column column;
		column = addColumn("IdUnidad", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
	}

}
