/*
 * Maps CorreosImagenes through CorreosTable with IdCorreo as the single primary key, so the
 * declaration allows one image row per IdCorreo.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;

import javax.sql.DataSource;

/**
 * Table CorreosImagenes of the dealer database, keyed by IdCorreo.
 */
public class CorreosImagenes extends CorreosTable {

	public CorreosImagenes(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CorreosImagenes");
		Column column;
		column = addColumn("IdCorreo", CommonDatabaseConstants.DataType.Text, 64);
		// IdCorreo has no Folio behaviour here, unlike in Correos, so this table does not assign
		// the value on insert.
		column.setPrimary(true);
		addColumn("Imagen", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Contenido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
	}

}
