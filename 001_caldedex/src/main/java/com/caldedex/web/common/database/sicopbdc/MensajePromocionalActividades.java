/*
 * Maps MensajePromocionalActividades as four 64-character text Id columns, none marked primary, so
 * the class needs no Column variable.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table MensajePromocionalActividades of the dealer and BDC databases.
 */
public class MensajePromocionalActividades extends CALDEDEXTable {

	public MensajePromocionalActividades(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "MensajePromocionalActividades");
		// IdMensaje is 64 wide here while the key of MensajesPromocionales is 10, so any value of
		// that key fits.
		addColumn("IdMensaje", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoActividadDetalle", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoActividad", CommonDatabaseConstants.DataType.Text, 64);
	}

}
