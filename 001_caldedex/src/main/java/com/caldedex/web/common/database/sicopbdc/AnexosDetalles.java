/*
 * Declares AnexosDetalles, whose rows are keyed by the pair IdAnexo and Detalle and carry Activo,
 * Titulo and Observaciones.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table AnexosDetalles of the BDC database, keyed by IdAnexo and Detalle.
 */
public class AnexosDetalles extends CALDEDEXTable {

	public AnexosDetalles(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "AnexosDetalles");
		Column column;
		column = addColumn("IdAnexo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// The column variable is reused, so this assignment makes Detalle the target of the next
		// setPrimary and of the folio behavior: only Detalle, not IdAnexo, gets that behavior.
		column = addColumn("Detalle", CommonDatabaseConstants.DataType.Text, 65535);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
