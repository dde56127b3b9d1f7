package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table InterfacesUsuarios of the corporate database.
 */
public class InterfacesUsuarios extends CALDEDEXTable {

	public InterfacesUsuarios(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "InterfacesUsuarios");
		addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Interfaz", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdInterfaz", CommonDatabaseConstants.DataType.Text, 64);
	}

	/** Interfaz is invisible to "*" in the schema: the pages' SQL inserts IdUsuario and IdInterfaz by position. */
	@Override
	protected String getSelectColumns() {
		return "*, Interfaz";
	}

}
