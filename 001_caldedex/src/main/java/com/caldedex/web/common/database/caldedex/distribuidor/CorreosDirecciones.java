/*
 * Maps CorreosDirecciones through CorreosTable with four keyless columns linking an IdCorreo to an
 * eMail, a Tipo and a Contacto; each successful write is also copied to the BI table of the same
 * base name.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;

import javax.sql.DataSource;

/**
 * Table CorreosDirecciones of the dealer database.
 */
public class CorreosDirecciones extends CorreosTable {

	public CorreosDirecciones(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CorreosDirecciones");
		addColumn("IdCorreo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("eMail", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Contacto", CommonDatabaseConstants.DataType.Text, 255);
	}

}
