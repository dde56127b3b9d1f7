package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table presupuestodetallesgastos of the dealer database (the name its pages' SQL reads), keyed by IdPresupuesto and IdMedio and
 * IdSubmedio (a folio the table assigns on insert).
 */
public class PresupuestoDetalleGastos extends CALDEDEXTable {

	public PresupuestoDetalleGastos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "presupuestodetallesgastos");
		Column column;
		column = addColumn("IdPresupuesto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdMedio", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdSubmedio", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("NombreSubmedio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("GastoSubmedio", CommonDatabaseConstants.DataType.Text, 255);
	}

}
