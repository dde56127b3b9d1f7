package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TiposDeEncuestaTiposDeEvaluacion of the BDC database.
 */
public class TiposDeEncuestaTiposDeEvaluacion extends CALDEDEXTable {

	public TiposDeEncuestaTiposDeEvaluacion(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TiposDeEncuestaTiposDeEvaluacion");
		addColumn("IdTipoEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeEvaluacion", CommonDatabaseConstants.DataType.Text, 64);
	}

}
