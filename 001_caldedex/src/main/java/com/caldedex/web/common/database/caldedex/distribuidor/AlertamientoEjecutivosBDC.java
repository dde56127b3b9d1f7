/*
 * Declares the AlertamientoEjecutivosBDC table with just IdEncuesta and IdEjecutivo, both Text of
 * length 64; neither is marked primary, so no key is declared and no Column reference is kept.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table AlertamientoEjecutivosBDC of the dealer database.
 */
public class AlertamientoEjecutivosBDC extends CALDEDEXTable {

	public AlertamientoEjecutivosBDC(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "AlertamientoEjecutivosBDC");
		addColumn("IdEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
	}

}
