/*
 * Declares the ProspectosProductos table. The constructor flags IdProspecto and IdProceso as
 * primary and then adds Modelo, IdProducto and IdColor, followed by text columns for Cantidad,
 * Precio and Descuento.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosProductos of the dealer database, keyed by IdProspecto and IdProceso.
 */
public class ProspectosProductos extends CALDEDEXTable {

	public ProspectosProductos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosProductos");
		Column column;
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdProceso", CommonDatabaseConstants.DataType.Text, 64);
		// Because both columns are flagged primary, a second product for the same prospect and
		// process would reuse the same key pair.
		column.setPrimary(true);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		// Cantidad, Precio and Descuento are text here but IntegerNumber in
		// ProspectosTipoProductoDeInteres, so values moved between the two tables need conversion.
		addColumn("Cantidad", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Precio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Descuento", CommonDatabaseConstants.DataType.Text, 255);
	}

}
