/*
 * Maps CorreosPaginacion through CorreosTable with keyless IdCorreo, IdProspecto and Orden
 * columns; Orden is Text of size 255, so any sort on it compares text, where "10" comes before
 * "9".
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;

import javax.sql.DataSource;

/**
 * Table CorreosPaginacion of the dealer database.
 */
public class CorreosPaginacion extends CorreosTable {

	public CorreosPaginacion(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CorreosPaginacion");
		addColumn("IdCorreo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Orden", CommonDatabaseConstants.DataType.Text, 255);
	}

}
