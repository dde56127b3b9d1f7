/*
 * Maps the Marcas table: the constructor names it and registers ten text columns, with IdMarca as
 * the single primary key.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Marcas of the dealer and BDC and corporate and used-cars databases, keyed by IdMarca.
 */
public class Marcas extends CALDEDEXTable {

	public Marcas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Marcas");
		Column column;
		// No folio behavior is set on IdMarca, unlike the folio keys in this package; only
		// setPrimary is applied.
		column = addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMarcaSegmentacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Alias", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdPais", CommonDatabaseConstants.DataType.Text, 64);
		// The name version is registered in lowercase, unlike its capitalised neighbours, and is
		// kept exactly as spelled.
		addColumn("version", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Seleccionable", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Horario", CommonDatabaseConstants.DataType.Text, 255);
	}

}
