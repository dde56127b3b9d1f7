/*
 * Maps CorreosClasificacionAutomatica through CorreosTable as two columns, email and IdEtiqueta,
 * with neither marked primary, and its successful writes follow the BI copy path of the other mail
 * tables.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;

import javax.sql.DataSource;

/**
 * Table CorreosClasificacionAutomatica of the dealer database.
 */
public class CorreosClasificacionAutomatica extends CorreosTable {

	public CorreosClasificacionAutomatica(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CorreosClasificacionAutomatica");
		addColumn("email", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdEtiqueta", CommonDatabaseConstants.DataType.Text, 64);
	}

}
