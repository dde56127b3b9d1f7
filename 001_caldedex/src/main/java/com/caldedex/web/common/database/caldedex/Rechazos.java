/*
 * Describes the Rechazos table to the shared table layer. The constructor registers each column
 * with its type and size, in the order shown, and marks the key. The class has no logic of its
 * own, so searching, inserting and synchronizing are whatever CALDEDEXTable does with this column
 * list. Renaming or resizing a column here changes what that layer reads and writes.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Rechazos of the dealer database, keyed by IdRechazo (a folio the table assigns on insert).
 */
public class Rechazos extends CALDEDEXTable {

	public Rechazos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Rechazos");
		Column column;
		// The key is Text of size 10 rather than the 64 used by the other Id columns, and it is
		// the only column given the Folio behavior.
		column = addColumn("IdRechazo", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMotivoDeRechazo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Registro", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdTipoDeRechazo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAutoRechazo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMarcaRechazo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		// Fecha and Modificado are DateTime of size 19, the length of a yyyy-MM-dd HH:mm:ss value,
		// while Registro here is kept as Text.
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		// Sincronizado is IntegerNumber of size 11, enough for the text form of any signed 32-bit
		// value such as -2147483648.
		addColumn("Sincronizado", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdFuente", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSubcampana", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeCierre", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeVenta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeCompra", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
