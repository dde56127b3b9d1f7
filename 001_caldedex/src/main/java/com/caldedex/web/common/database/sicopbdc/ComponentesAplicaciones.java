/*
 * Declares ComponentesAplicaciones keyed by IdComponente, with two Boolean flags, LinkActivo and
 * Cita, a Nombre, an integer Navegacion and a long URL.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ComponentesAplicaciones of the BDC database, keyed by IdComponente.
 */
public class ComponentesAplicaciones extends CALDEDEXTable {

	public ComponentesAplicaciones(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ComponentesAplicaciones");
		Column column;
		column = addColumn("IdComponente", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// LinkActivo and Cita are Boolean of size 1, while Navegacion is an integer column.
		addColumn("LinkActivo", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Navegacion", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		// URL is sized 65535, so URLs longer than the 255 of the ordinary text columns fit.
		addColumn("URL", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Cita", CommonDatabaseConstants.DataType.Boolean, 1);
	}

}
