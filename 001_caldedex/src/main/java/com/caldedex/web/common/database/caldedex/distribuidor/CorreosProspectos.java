/*
 * Maps CorreosProspectos through CorreosTable as three keyless identifier columns tying an
 * IdCorreo to an IdProspecto and an IdSeguimiento, each Text of size 64 like the other identifier
 * columns.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;

import javax.sql.DataSource;

/**
 * Table CorreosProspectos of the dealer database.
 */
public class CorreosProspectos extends CorreosTable {

	public CorreosProspectos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CorreosProspectos");
		addColumn("IdCorreo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSeguimiento", CommonDatabaseConstants.DataType.Text, 64);
	}

}
