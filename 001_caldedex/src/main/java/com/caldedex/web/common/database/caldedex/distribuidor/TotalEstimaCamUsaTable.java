/*
 * Declares the estimate table with a composite key: IdProspecto and IdCondicion are each flagged
 * primary through the reused Column variable. Two 65535-wide text totals and a DateTime
 * registration column follow.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TotalEstimaCamUsaTable of the dealer database, keyed by IdProspecto and IdCondicion.
 */
public class TotalEstimaCamUsaTable extends CALDEDEXTable {

	public TotalEstimaCamUsaTable(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TotalEstimaCamUsaTable");
		Column column;
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// The variable is reassigned here, so setPrimary has to follow each addColumn directly;
		// flagging only after this line would leave IdProspecto out of the key.
		column = addColumn("IdCondicion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("TotalEstimadoReacondicionamiento", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TotalEstimadoReacondicionamientoSiAplica", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FechaRegistro", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
