/*
 * Describes the Servidores table. The superclass receives the table name, then IdServidor is added
 * and flagged primary, followed by six Text columns of size 255.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Servidores of the BDC database, keyed by IdServidor.
 */
public class Servidores extends CALDEDEXTable {

	public Servidores(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Servidores");
		Column column;
		column = addColumn("IdServidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("PoolDeConexion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		// Puerto and Activo are declared with DataType.Text, not with a numeric or Boolean type.
		addColumn("Puerto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("User", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Password", CommonDatabaseConstants.DataType.Text, 255);
	}

}
