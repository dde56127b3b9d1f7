/*
 * Declares the four-column ProspectosTipoProductosActuales table, holding Cantidad, IdProceso,
 * IdAuto and partida, with none flagged primary.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosTipoProductosActuales of the dealer database.
 */
public class ProspectosTipoProductosActuales extends CALDEDEXTable {

	public ProspectosTipoProductosActuales(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosTipoProductosActuales");
		addColumn("Cantidad", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProceso", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		// partida is lowercase text here, while ProspectosTipoProductoDeInteres declares Partida
		// as IntegerNumber, so code that shares values between the two must convert them.
		addColumn("partida", CommonDatabaseConstants.DataType.Text, 255);
	}

}
