package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TiposDeEncuesta of the BDC database.
 */
public class TiposDeEncuesta extends CALDEDEXTable {

	public TiposDeEncuesta(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TiposDeEncuesta");
		addColumn("IdTipoEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NombreProcedimiento", CommonDatabaseConstants.DataType.Text, 255);
	}

}
