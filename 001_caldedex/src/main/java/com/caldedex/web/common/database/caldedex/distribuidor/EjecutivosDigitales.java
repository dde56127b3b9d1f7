/*
 * Defines a link table between executives and dealers, keyed by the IdEjecutivo and IdDistribuidor
 * pair, with an integer Asignado column, a registration timestamp and the last assigned prospect.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EjecutivosDigitales of the dealer database, keyed by IdEjecutivo and IdDistribuidor.
 */
public class EjecutivosDigitales extends CALDEDEXTable {

	public EjecutivosDigitales(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EjecutivosDigitales");
		Column column;
		column = addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Asignado is the only IntegerNumber column in these definitions, declared with width 11.
		addColumn("Asignado", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("UltimoProspectoAsignado", CommonDatabaseConstants.DataType.Text, 255);
	}

}
