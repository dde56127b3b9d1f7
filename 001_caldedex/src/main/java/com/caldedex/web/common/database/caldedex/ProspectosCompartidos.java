/*
 * Defines this table's shape for the CALDEDEXTable base as six 64-character text columns:
 * IdProspecto, the Anterior and Nuevo pairs for distributor and owner, and IdModificado.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosCompartidos of the dealer database.
 */
public class ProspectosCompartidos extends CALDEDEXTable {

	public ProspectosCompartidos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosCompartidos");
		// No setPrimary call follows, unlike the keyed tables beside it, so this table declares no
		// key column to the base.
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdDistribuidorAnterior", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdDistribuidorNuevo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPropietarioAnterior", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPropietarioNuevo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
	}

}
