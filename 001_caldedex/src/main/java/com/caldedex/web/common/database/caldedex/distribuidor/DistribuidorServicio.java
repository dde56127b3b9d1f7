/*
 * Maps the class DistribuidorServicio onto the table DistribuidoresServicio, one row per
 * IdDistribuidor. Each row holds period, start and end hour, checklist references and
 * assignment-type settings.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DistribuidoresServicio of the corporate database (as the service settings' list and the scheduler read it), keyed by IdDistribuidor.
 */
public class DistribuidorServicio extends CALDEDEXTable {

	public DistribuidorServicio(DataSource dataSource, String dataBaseName) {
		// The name handed to super is the table name, so it must stay DistribuidoresServicio
		// (plural) even though the class name is singular.
		super(dataSource, dataBaseName, "DistribuidoresServicio");
		Column column;
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Periodo", CommonDatabaseConstants.DataType.Text, 255);
		// HoraInicio and HoraFin are Text columns, so any time comparison depends on how callers
		// format and parse them.
		addColumn("HoraInicio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("HoraFin", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdAutorizacionTomaAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCheckListMecanico", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCheckListLegal", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("tipoAsignacionMecanico", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("tipoAsignacionLegal", CommonDatabaseConstants.DataType.Text, 255);
	}

}
