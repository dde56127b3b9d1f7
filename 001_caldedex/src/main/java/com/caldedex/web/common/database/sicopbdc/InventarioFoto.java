/*
 * Declares the InventarioFoto table: a key of IdInventario and IdFoto, plus Principal, Nombre,
 * VIN, Tipo and a 65535-character URL.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table InventarioFoto of the dealer and BDC databases, keyed by IdInventario and IdFoto.
 */
public class InventarioFoto extends CALDEDEXTable {

	public InventarioFoto(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "InventarioFoto");
		Column column;
		column = addColumn("IdInventario", CommonDatabaseConstants.DataType.Text, 64);
		// Both key columns are primary, so the photos of one inventory row are told apart by
		// IdFoto.
		column.setPrimary(true);
		column = addColumn("IdFoto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Principal is a one-position Boolean; nothing here limits it to a single photo per
		// inventory row.
		addColumn("Principal", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("VIN", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("URL", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
