/*
 * Maps the Localidades table: the constructor names it and registers the folio key IdLocalidad,
 * then Nombre, Lada and IdPais.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Localidades of the BDC database, keyed by IdLocalidad.
 */
public class Localidades extends CALDEDEXTable {

	public Localidades(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Localidades");
		Column column;
		// The key is 64 characters wide even with folio behavior, unlike the ten-character folio
		// keys of Noticias or Puestos.
		column = addColumn("IdLocalidad", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Lada", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdPais", CommonDatabaseConstants.DataType.Text, 64);
	}

}
