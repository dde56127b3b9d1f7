/*
 * Maps MetaVenta: the constructor registers five columns that together form the primary key, then
 * three value columns, all as text.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table MetaVenta of the dealer and BDC databases, keyed by IdEjecutivo and Periodo and IdAuto and IdTipoDeVenta and Mes.
 */
public class MetaVenta extends CALDEDEXTable {

	public MetaVenta(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "MetaVenta");
		Column column;
		// The column variable is reassigned for each key part so setPrimary lands on the column
		// just added; a row is keyed by the whole five-column combination.
		column = addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("Periodo", CommonDatabaseConstants.DataType.Text, 255);
		column.setPrimary(true);
		column = addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdTipoDeVenta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("Mes", CommonDatabaseConstants.DataType.Text, 255);
		column.setPrimary(true);
		// Meta and Registro are text of up to 255; MetaVentaDistribuidor holds Registro as a
		// DateTime instead.
		addColumn("Meta", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Registro", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
	}

}
