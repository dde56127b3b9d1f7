/*
 * Defines the EjecutivosPaquetesMkt table: the generated key IdEjecutivoPaquete, followed by name,
 * phone, email, an active flag, and the modification time and modifier columns.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EjecutivosPaquetesMkt of the dealer database, keyed by IdEjecutivoPaquete (a folio the table assigns on insert).
 */
public class EjecutivosPaquetesMkt extends CALDEDEXTable {

	public EjecutivosPaquetesMkt(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EjecutivosPaquetesMkt");
		Column column;
		// Folio keys are declared as Text of width 10, narrower than the 64 used for other ids.
		// Both setPrimary and setBehavior must be applied to the Column returned here, not to a
		// column added later.
		column = addColumn("IdEjecutivoPaquete", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Telefono", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Email", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
	}

}
