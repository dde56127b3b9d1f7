/*
 * Describes ProspectosCheckList. Rows are keyed by a prospect id together with an activity-detail
 * type id, and each row holds an integer counter and three Text fields.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosCheckList of the dealer database, keyed by IdProspecto and IdTipoActividadDetalle.
 */
public class ProspectosCheckList extends CALDEDEXTable {

	public ProspectosCheckList(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosCheckList");
		Column column;
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// With both ids primary, each prospect has at most one row per activity-detail type.
		column = addColumn("IdTipoActividadDetalle", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// ContadorActividadDetalle is IntegerNumber of 11 and is the only numeric column in this
		// table.
		addColumn("ContadorActividadDetalle", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("PrimerContacto", CommonDatabaseConstants.DataType.Text, 255);
		// IdStatus is Text of 64, like the other id columns.
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Calentura", CommonDatabaseConstants.DataType.Text, 255);
	}

}
