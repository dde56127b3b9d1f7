/*
 * Maps FuentesSubcampanas as two id columns of 64, IdFuente and IdSubcampana. Neither is set
 * primary, so this object declares no key and does nothing to exclude a repeated pair.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table FuentesSubcampanas of the dealer database.
 */
public class FuentesSubcampanas extends CALDEDEXTable {

	public FuentesSubcampanas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "FuentesSubcampanas");
		addColumn("IdFuente", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSubcampana", CommonDatabaseConstants.DataType.Text, 64);
	}

}
