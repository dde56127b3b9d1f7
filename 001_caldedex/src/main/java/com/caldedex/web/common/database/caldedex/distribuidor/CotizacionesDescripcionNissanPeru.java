/*
 * Maps CotizacionesDescripcionNissanPeru onto CALDEDEXTable with ten text columns, none marked
 * primary, so no declared column tells rows apart.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CotizacionesDescripcionNissanPeru of the dealer database.
 */
public class CotizacionesDescripcionNissanPeru extends CALDEDEXTable {

	public CotizacionesDescripcionNissanPeru(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CotizacionesDescripcionNissanPeru");
		// idMensajes starts with a lowercase letter, unlike the Id columns elsewhere, so queries
		// must use this exact spelling wherever names are case-sensitive.
		addColumn("idMensajes", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("TipoCambio", CommonDatabaseConstants.DataType.Text, 255);
		// Nota and Nota2 take size 65535; the four SobreEntrega columns and the rest take 255.
		addColumn("Nota", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Nota2", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("SobreEntrega", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SobreEntrega2", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SobreEntrega3", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SobreEntrega4", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Garantia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("VigenciaCotizacion", CommonDatabaseConstants.DataType.Text, 255);
	}

}
