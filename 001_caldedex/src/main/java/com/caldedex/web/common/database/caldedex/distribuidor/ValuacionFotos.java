/*
 * Declares the valuation-photo table: five columns registered in order, none primary, so as far as
 * this layout goes, several rows may share one IdValuacion and IdSubcategoria. Url takes 65535
 * characters.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ValuacionFotos of the dealer database.
 */
public class ValuacionFotos extends CALDEDEXTable {

	public ValuacionFotos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ValuacionFotos");
		addColumn("IdValuacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdSubcategoria", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Url", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdCategoria", CommonDatabaseConstants.DataType.Text, 64);
	}

}
