/*
 * Declares the ProspectosTramitesDetalles table, which holds credit details for an IdSeguimiento:
 * Enganche, an IdPlan, Plazo and TipoDeCredito. No column is flagged primary.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosTramitesDetalles of the dealer database.
 */
public class ProspectosTramitesDetalles extends CALDEDEXTable {

	public ProspectosTramitesDetalles(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosTramitesDetalles");
		addColumn("IdSeguimiento", CommonDatabaseConstants.DataType.Text, 64);
		// Enganche and Plazo are text, so amounts and terms are stored as strings and callers must
		// parse them before any calculation.
		addColumn("Enganche", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdPlan", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Plazo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoDeCredito", CommonDatabaseConstants.DataType.Text, 255);
	}

}
