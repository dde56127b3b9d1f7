/*
 * Declares a two-column link between IdEjecutivo and IdMarca with neither column flagged as
 * primary, so this definition sets no key and does not itself rule out repeated pairs.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EjecutivosMarcas of the dealer database.
 */
public class EjecutivosMarcas extends CALDEDEXTable {

	public EjecutivosMarcas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EjecutivosMarcas");
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
	}

}
