/*
 * Declares the BitacoraDeTelefonia table: the constructor passes its name to CALDEDEXTable and
 * declares its columns, with IdBitacora as the only key column and the only one given the Folio
 * behavior.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table BitacoraDeTelefonia of the dealer database, keyed by IdBitacora (a folio the table assigns on insert).
 */
public class BitacoraDeTelefonia extends CALDEDEXTable {

	public BitacoraDeTelefonia(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "BitacoraDeTelefonia");
		Column column;
		// IdBitacora gets length 10, while the other Id columns in this table get 64.
		column = addColumn("IdBitacora", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		// Inicio and Fin are the DateTime columns, and Tipo, an IntegerNumber of length 11, is the
		// only numeric column here.
		addColumn("Inicio", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Tipo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Fin", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Origen", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Telefono", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Ext", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdOperacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("exitosa", CommonDatabaseConstants.DataType.Text, 255);
	}

}
