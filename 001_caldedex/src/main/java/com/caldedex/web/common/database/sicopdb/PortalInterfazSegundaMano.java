/*
 * Declares the PortalInterfazSegundaMano table. IdDistribuidor is added and flagged primary,
 * followed by four non-key 255-character text columns.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table PortalInterfazSegundaMano of the corporate and used-cars databases, keyed by IdDistribuidor.
 */
public class PortalInterfazSegundaMano extends CALDEDEXTable {

	public PortalInterfazSegundaMano(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PortalInterfazSegundaMano");
		Column column;
		// As the single primary column, IdDistribuidor allows one row per distributor.
		// PortalSegundaManoV2, by contrast, flags no column as primary.
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("PortalActivo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NombreContacto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TelefonoAsignado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ContactoEmail", CommonDatabaseConstants.DataType.Text, 255);
	}

}
