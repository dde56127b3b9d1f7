/*
 * Binds the name CorreosClasificacionDominioAutomatica to a CorreosTable, gaining its
 * reference-label lookup and BI copy, while the constructor adds no columns of its own.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;

import javax.sql.DataSource;

/**
 * Table CorreosClasificacionDominioAutomatica of the dealer database.
 */
public class CorreosClasificacionDominioAutomatica extends CorreosTable {

	public CorreosClasificacionDominioAutomatica(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CorreosClasificacionDominioAutomatica");
	}

}
