package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Presupuesto of the dealer database, keyed by IdPresupuesto (a folio the table assigns on insert).
 */
public class Presupuesto extends CALDEDEXTable {

	public Presupuesto(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Presupuesto");
		Column column;
		column = addColumn("IdPresupuesto", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("NombrePresupuesto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FechaInicioPresupuesto", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("FechaFinPresupuesto", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("MontoPresupuesto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FechaRegistroPresupuesto", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("GastoPresupuesto", CommonDatabaseConstants.DataType.Text, 255);
	}

	/** As the table's, but null when no budget was found: the form then shows the current year and a zero amount. */
	@Override
	public String getValue(String name) {
		return isEmpty() ? null : super.getValue(name);
	}

}
