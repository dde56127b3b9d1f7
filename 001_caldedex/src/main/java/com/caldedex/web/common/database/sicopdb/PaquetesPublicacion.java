/*
 * Declares the PaquetesPublicacion table. Three text columns are flagged primary as they are
 * registered, followed by three non-key 255-character text columns.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table PaquetesPublicacion of the corporate and used-cars databases, keyed by IdDistribuidor and IdInterfaz and NombrePaquete.
 */
public class PaquetesPublicacion extends CALDEDEXTable {

	public PaquetesPublicacion(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PaquetesPublicacion");
		Column column;
		// The key spans IdDistribuidor, IdInterfaz and NombrePaquete together. One distributor and
		// interface can therefore hold several rows, as long as their NombrePaquete values differ.
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdInterfaz", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("NombrePaquete", CommonDatabaseConstants.DataType.Text, 255);
		column.setPrimary(true);
		// cantidadTotal and cantidadRestante are declared as 255-character Text, not as a numeric
		// type.
		addColumn("cantidadTotal", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("cantidadRestante", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
	}

}
