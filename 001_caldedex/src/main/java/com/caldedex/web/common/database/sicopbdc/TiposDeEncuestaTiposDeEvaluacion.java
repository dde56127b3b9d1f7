package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TiposDeEncuestaTiposDeEvaluacion of the BDC database, keyed by IdTipoEncuesta (the survey type's row that its insert adds).
 */
public class TiposDeEncuestaTiposDeEvaluacion extends CALDEDEXTable {

	public TiposDeEncuestaTiposDeEvaluacion(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TiposDeEncuestaTiposDeEvaluacion");
		Column column;
		column = addColumn("IdTipoEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdTipoDeEvaluacion", CommonDatabaseConstants.DataType.Text, 64);
	}

}
