/*
 * Maps the DistribuidorbdcGM table: IdDistribuidor is the single key column, followed by the text
 * columns eMail and clave, each registered with size 255.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DistribuidorbdcGM of the BDC database, keyed by IdDistribuidor.
 */
public class DistribuidorbdcGM extends CALDEDEXTable {

	public DistribuidorbdcGM(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DistribuidorbdcGM");
		Column column;
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		// The key is a plain text column sized 64, with no Folio behavior.
		column.setPrimary(true);
		addColumn("eMail", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("clave", CommonDatabaseConstants.DataType.Text, 255);
	}

}
