package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table BitacoraTipoDeCambio of the BDC database.
 */
public class BitacoraTipoDeCambio extends CALDEDEXTable {

	public BitacoraTipoDeCambio(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "BitacoraTipoDeCambio");
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("TipoDeCambio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
	}

}
