package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table PresupuestoDetalleGastos of the dealer database, keyed by IdPresupuesto and IdMedio and IdSubmedio.
 */
public class PresupuestoDetalleGastos extends CALDEDEXTable {

	public PresupuestoDetalleGastos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PresupuestoDetalleGastos");
		Column column;
		column = addColumn("IdPresupuesto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdMedio", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdSubmedio", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("NombreSubmedio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("GastoSubmedio", CommonDatabaseConstants.DataType.Text, 255);
	}

}
