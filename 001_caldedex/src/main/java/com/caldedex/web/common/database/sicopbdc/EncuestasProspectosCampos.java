/*
 * Declares the EncuestasProspectosCampos table: a key of IdDetalleEncuesta and IdCampo, with one
 * 255-character Valor per row.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EncuestasProspectosCampos of the dealer and BDC databases, keyed by IdDetalleEncuesta and IdCampo.
 */
public class EncuestasProspectosCampos extends CALDEDEXTable {

	public EncuestasProspectosCampos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasProspectosCampos");
		Column column;
		column = addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		// Both columns are primary, so the pair of survey detail and field identifies a row.
		column.setPrimary(true);
		column = addColumn("IdCampo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Valor", CommonDatabaseConstants.DataType.Text, 255);
	}

}
