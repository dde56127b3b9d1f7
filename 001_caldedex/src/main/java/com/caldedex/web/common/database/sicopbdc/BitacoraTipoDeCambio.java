package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table bitacoratiposdecambio of the BDC database (the log that the exchange-rate page lists), keyed by IdTipoDeCambio (a folio the table assigns on insert).
 */
public class BitacoraTipoDeCambio extends CALDEDEXTable {

	public BitacoraTipoDeCambio(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "bitacoratiposdecambio");
		Column column;
		column = addColumn("IdTipoDeCambio", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("TipoDeCambio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
	}

}
