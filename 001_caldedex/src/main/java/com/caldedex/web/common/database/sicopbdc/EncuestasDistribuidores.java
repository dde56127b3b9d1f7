/*
 * Maps the EncuestasDistribuidores table, which links a survey to a distributor through a
 * composite key, plus Activo and APartirDe text columns.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EncuestasDistribuidores of the BDC database, keyed by IdEncuesta and IdDistribuidor.
 */
public class EncuestasDistribuidores extends CALDEDEXTable {

	public EncuestasDistribuidores(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasDistribuidores");
		Column column;
		// IdRegistro is added first but is not marked primary, so it takes no part in the key;
		// only the pair of IdEncuesta and IdDistribuidor set primary below forms it.
		addColumn("IdRegistro", CommonDatabaseConstants.DataType.Text, 64);
		column = addColumn("IdEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("APartirDe", CommonDatabaseConstants.DataType.Text, 255);
	}

}
