/*
 * Declares a two-column table holding idValuacion (with a lower-case i, unlike the other valuation
 * tables) and a DecimalNumber Bonificacion of width 18. No primary column is set.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ValuacionExtras of the dealer database.
 */
public class ValuacionExtras extends CALDEDEXTable {

	public ValuacionExtras(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ValuacionExtras");
		addColumn("idValuacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Bonificacion", CommonDatabaseConstants.DataType.DecimalNumber, 18);
	}

}
