/*
 * Maps CotizacionAccesorios onto CALDEDEXTable with five keyless columns linking an IdCotizacion
 * to an IdAccesorio and an IdColor.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CotizacionAccesorios of the dealer database.
 */
public class CotizacionAccesorios extends CALDEDEXTable {

	public CotizacionAccesorios(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CotizacionAccesorios");
		addColumn("IdCotizacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAccesorio", CommonDatabaseConstants.DataType.Text, 64);
		// Precio and Cantidad are Text of size 255, not number types, so a price such as 1500.50
		// is stored and read back as text.
		addColumn("Precio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Cantidad", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
	}

}
