/*
 * Describes the TipoDeCierre catalog: the constructor registers IdTipoDeCierre as the primary
 * column, two Boolean flags of size 1 and Nombre. Reading and writing are left to the inherited
 * table layer.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TipoDeCierre of the brand database, keyed by IdTipoDeCierre.
 */
public class TipoDeCierre extends CALDEDEXTable {

	public TipoDeCierre(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TipoDeCierre");
		Column column;
		column = addColumn("IdTipoDeCierre", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Editable is Boolean here, whereas Status declares its Editable column as Text.
		addColumn("Editable", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Seleccionable", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
	}

}
