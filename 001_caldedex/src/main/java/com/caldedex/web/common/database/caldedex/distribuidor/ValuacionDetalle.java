/*
 * Declares the valuation-detail table, keyed by the pair IdValuacion and IdSubcategoria. IdMarca,
 * three Valor columns, Observaciones and Titulo are registered after the key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ValuacionDetalle of the dealer database, keyed by IdValuacion and IdSubcategoria.
 */
public class ValuacionDetalle extends CALDEDEXTable {

	public ValuacionDetalle(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ValuacionDetalle");
		Column column;
		column = addColumn("IdValuacion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// With this two-column key, one valuation holds at most one row per subcategory.
		column = addColumn("IdSubcategoria", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		// Valor, ValorPenalizacion and ValorBonificacion are Text 255, not numeric types.
		addColumn("Valor", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ValorPenalizacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ValorBonificacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
