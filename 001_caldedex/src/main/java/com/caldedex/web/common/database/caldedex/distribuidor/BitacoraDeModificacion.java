/*
 * Declares the BitacoraDeModificacion table with DatoAnterior and DatoNuevo as Text of length 255
 * and IdProspecto as Text of length 64; no column is marked primary, so the class declares no key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table BitacoraDeModificacion of the dealer database.
 */
public class BitacoraDeModificacion extends CALDEDEXTable {

	public BitacoraDeModificacion(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "BitacoraDeModificacion");
		addColumn("DatoAnterior", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("DatoNuevo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
	}

}
