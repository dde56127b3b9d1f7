package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table PresupuestoDetalle of the dealer database, keyed by IdPresupuesto and IdMedio.
 */
public class PresupuestoDetalle extends CALDEDEXTable {

	public PresupuestoDetalle(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PresupuestoDetalle");
		Column column;
		column = addColumn("IdPresupuesto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdMedio", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("MontoMedio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NombreMedio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FechaRegistroMedioPresupuesto", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("GastoMedio", CommonDatabaseConstants.DataType.Text, 255);
	}

	/** As the table's, but null when the medium has no detail yet: the form shows a zero amount and the update inserts it. */
	@Override
	public String getValue(String name) {
		return isEmpty() ? null : super.getValue(name);
	}

}
