/*
 * Maps NoticiasDistribuidores as two 64-character Id columns with no primary key set, pairing an
 * IdNoticia with an IdDistribuidor; a ten-character Noticias key fits in IdNoticia.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table NoticiasDistribuidores of the brand and BDC databases.
 */
public class NoticiasDistribuidores extends CALDEDEXTable {

	public NoticiasDistribuidores(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "NoticiasDistribuidores");
		addColumn("IdNoticia", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
	}

}
