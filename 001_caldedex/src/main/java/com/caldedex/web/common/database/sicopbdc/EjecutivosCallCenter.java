/*
 * Maps the EjecutivosCallCenter table: an IdEjecutivo text column and the integer columns Quejas
 * and Urgentes. No column is marked primary, so the base class gets no declared key for this
 * table.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EjecutivosCallCenter of the dealer and BDC databases.
 */
public class EjecutivosCallCenter extends CALDEDEXTable {

	public EjecutivosCallCenter(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EjecutivosCallCenter");
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Quejas", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Urgentes", CommonDatabaseConstants.DataType.IntegerNumber, 11);
	}

}
