/*
 * Declares the used-truck valuation table. IdValuacionCamionesUsados is its only primary column,
 * 64 wide and with no folio behaviour, followed by IdProspecto, a DateTime FechaRegistro and a
 * Producto text column.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ValuacionCamionesUsados of the dealer database, keyed by IdValuacionCamionesUsados.
 */
public class ValuacionCamionesUsadosTable extends CALDEDEXTable {

	public ValuacionCamionesUsadosTable(DataSource dataSource, String dataBaseName) {
		// The class name ends in Table, but the name given to CALDEDEXTable is
		// ValuacionCamionesUsados.
		super(dataSource, dataBaseName, "ValuacionCamionesUsados");
		Column column;
		column = addColumn("IdValuacionCamionesUsados", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("FechaRegistro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Producto", CommonDatabaseConstants.DataType.Text, 255);
	}

}
