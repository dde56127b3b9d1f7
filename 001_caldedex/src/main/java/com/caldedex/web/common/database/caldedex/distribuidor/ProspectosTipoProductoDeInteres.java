/*
 * Declares the ProspectosTipoProductoDeInteres table, keyed by prospect and process, holding a
 * vehicle of interest with its quantity, price, discount and proposal. It also stores a
 * reservation folio and key, origin data, lead and benefit ids, and a Modificado timestamp. There
 * are two constructors: the main one takes a DataSource and a database name, and the second passes
 * null as the DataSource while building the same columns.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosTipoProductoDeInteres of the dealer database, keyed by IdProspecto and IdProceso.
 */
public class ProspectosTipoProductoDeInteres extends CALDEDEXTable {

	public ProspectosTipoProductoDeInteres(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosTipoProductoDeInteres");
		// This follows the same pattern as the other keyed tables: the returned Column is kept
		// just long enough to flag it primary.
		Column column;
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdProceso", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Partida, Cantidad, Status, Precio, Descuento and Propuesta are IntegerNumber 11 here, so
		// they hold whole numbers only; a price of 199.99 cannot be kept in Precio without
		// dropping the cents.
		addColumn("Partida", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Cantidad", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Status", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Precio", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Descuento", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Propuesta", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("FolioApartado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Antiguedad", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("OrigenCatalogo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ClaveOrigen", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdLead", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("ClaveApartado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdBeneficio", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
	}


	/** A table with no data source of its own, used through a ConnectionManager (search/insert with a connection). */
	public ProspectosTipoProductoDeInteres(String dataBaseName) {
		// Delegating keeps the column list in one place, so both constructors declare identical
		// columns and keys and differ only in the DataSource.
		this(null, dataBaseName);
	}

}
