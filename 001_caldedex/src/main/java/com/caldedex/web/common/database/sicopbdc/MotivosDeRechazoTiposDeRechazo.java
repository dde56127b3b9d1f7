/*
 * Maps a link table of just two columns, both primary, so each row pairs one IdMotivoDeRechazo
 * with one IdTipoDeRechazo and the pair is the key.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table MotivosDeRechazoTiposDeRechazo of the BDC database, keyed by IdMotivoDeRechazo and IdTipoDeRechazo.
 */
public class MotivosDeRechazoTiposDeRechazo extends CALDEDEXTable {

	public MotivosDeRechazoTiposDeRechazo(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "MotivosDeRechazoTiposDeRechazo");
		Column column;
		column = addColumn("IdMotivoDeRechazo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// The column variable is reassigned so that the second key part is marked primary as well.
		column = addColumn("IdTipoDeRechazo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
	}

}
