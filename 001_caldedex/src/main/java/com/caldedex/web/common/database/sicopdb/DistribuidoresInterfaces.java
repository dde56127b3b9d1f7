/*
 * Describes the DistribuidoresInterfaces table with a two-column primary key, IdDistribuidor plus
 * IdInterfaz. Seven columns follow: the equivalence ID, a Boolean active flag, modification and
 * registration dates with their user IDs, and a status.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DistribuidoresInterfaces of the corporate database, keyed by IdDistribuidor and IdInterfaz.
 */
public class DistribuidoresInterfaces extends CALDEDEXTable {

	public DistribuidoresInterfaces(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DistribuidoresInterfaces");
		Column column;
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// The column variable is reassigned here, so IdDistribuidor has to be flagged before this
		// line and IdInterfaz right after it. Moving a setPrimary call would mark the wrong
		// column.
		column = addColumn("IdInterfaz", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdEquivalencia", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("ActivoInterfaz", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("FechaModificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("FechaRegistro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Status", CommonDatabaseConstants.DataType.Text, 255);
	}

}
