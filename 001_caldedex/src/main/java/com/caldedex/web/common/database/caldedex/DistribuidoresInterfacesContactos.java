/*
 * Declares the columns of DistribuidoresInterfacesContactos on a CALDEDEXTable for the given data
 * source and database; IdDistribuidor is the only key.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DistribuidoresInterfacesContactos of the corporate database, keyed by IdDistribuidor (a folio the table assigns on insert).
 */
public class DistribuidoresInterfacesContactos extends CALDEDEXTable {

	public DistribuidoresInterfacesContactos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DistribuidoresInterfacesContactos");
		Column column;
		// Sized 10 with folio behavior, like the Cotizaciones key, while the other columns are
		// text of 255.
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Login", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Contacto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ContactoEmail", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Region", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Usuario", CommonDatabaseConstants.DataType.Text, 255);
		// Contrasena is declared like the other text columns, as text of up to 255 characters.
		addColumn("Contrasena", CommonDatabaseConstants.DataType.Text, 255);
	}

}
