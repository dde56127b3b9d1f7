/*
 * Declares the ProspectosVisitas table, which records a prospect's visits. It holds who attended,
 * the activity detail, the start and end of attention, the vehicle, the creator and several text
 * flags, and it flags no column as primary.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosVisitas of the dealer database.
 */
public class ProspectosVisitas extends CALDEDEXTable {

	public ProspectosVisitas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosVisitas");
		addColumn("Status", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("INGRESO", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdEjecutivoAtendio", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdTipoActividadDetalle", CommonDatabaseConstants.DataType.Text, 64);
		// FinAtencion is registered before InicioAtencion. Both are DateTime, unlike the
		// text-typed start and end columns of ProspectosVisitasDelDia.
		addColumn("FinAtencion", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("InicioAtencion", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		// Reactivado, Reasignado, Recomendado and Sincronizado are 255-wide text rather than
		// Boolean, so their values are whatever strings callers write.
		addColumn("Reactivado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Reasignado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Recomendado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Sincronizado", CommonDatabaseConstants.DataType.Text, 255);
	}

}
