/*
 * Maps CorreosEtiquetas through CorreosTable as a keyless pair of IdCorreo and IdEtiqueta, whose
 * successful writes follow the same BI copy path as the other mail tables.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;

import javax.sql.DataSource;

/**
 * Table CorreosEtiquetas of the dealer database.
 */
public class CorreosEtiquetas extends CorreosTable {

	public CorreosEtiquetas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CorreosEtiquetas");
		addColumn("IdCorreo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEtiqueta", CommonDatabaseConstants.DataType.Text, 64);
	}

}
