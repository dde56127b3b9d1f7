/*
 * Describes MetasMultiSeg. The distributor id is the only key, and five Text columns of 255 follow
 * it, each ending in MS. The constructor passes its data source and database name through
 * unchanged, so one class serves whichever database the caller names.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table MetasMultiSeg of the dealer and corporate databases, keyed by IdDistribuidor.
 */
public class MetasMultiSeg extends CALDEDEXTable {

	public MetasMultiSeg(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "MetasMultiSeg");
		Column column;
		// IdDistribuidor is the whole key, so each distributor has at most one row here.
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// The five MS values are declared Text, not numbers, so they are read back as strings.
		addColumn("ConversionMS", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("DemostracionMS", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CotizacionMS", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ValuacionMS", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("InactivosMS", CommonDatabaseConstants.DataType.Text, 255);
	}

}
