/*
 * Maps the EjecutivosTelefoniacdr table with five text columns and no primary column. IdEjecutivo
 * is sized 64, and User, Password, IP and Port are sized 255; Port is included in that group, so
 * it is stored as text rather than as a number.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EjecutivosTelefoniacdr of the BDC database.
 */
public class EjecutivosTelefoniacdr extends CALDEDEXTable {

	public EjecutivosTelefoniacdr(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EjecutivosTelefoniacdr");
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("User", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Password", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IP", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Port", CommonDatabaseConstants.DataType.Text, 255);
	}

}
