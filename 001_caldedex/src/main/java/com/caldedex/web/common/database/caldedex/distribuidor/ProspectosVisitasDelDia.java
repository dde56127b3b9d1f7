/*
 * Declares the ProspectosVisitasDelDia table, with one row per IdSeguimiento holding a scheduled
 * visit. Each row carries a Programada date-time, a status, visit and presentation start and end,
 * the prospect and executives, an origin, a reception field and three notification fields.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosVisitasDelDia of the dealer database, keyed by IdSeguimiento.
 */
public class ProspectosVisitasDelDia extends CALDEDEXTable {

	public ProspectosVisitasDelDia(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosVisitasDelDia");
		// Only IdSeguimiento is flagged primary, so each follow-up has at most one row in this
		// table.
		Column column;
		column = addColumn("IdSeguimiento", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Programada", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Status", CommonDatabaseConstants.DataType.Text, 255);
		// The four visit and presentation time columns are 255-wide text, not DateTime, so sorting
		// or comparing them works on characters, not on time.
		addColumn("FinVisita", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FinPresentacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("InicioPresentacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("InicioVisita", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEjecutivoPresentacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Origen", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NotificacionProspecto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NotificacionRecepcion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NotificacionEjecutivo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Recepcion", CommonDatabaseConstants.DataType.Text, 255);
	}

}
