/*
 * Declares the columns of Cotizaciones on a CALDEDEXTable for the given data source and database,
 * marking IdCotizacion as the single key column with folio behavior.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Cotizaciones of the dealer database, keyed by IdCotizacion (a folio the table assigns on insert).
 */
public class Cotizaciones extends CALDEDEXTable {

	public Cotizaciones(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Cotizaciones");
		Column column;
		// Sized 10, against 64 for the other id columns; the key flag and the folio behavior are
		// both set on this same Column object.
		column = addColumn("IdCotizacion", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		// Fecha is DateTime of size 19, while Registro below is declared as text.
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Facturacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Factura", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Entrega", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("EntregaPlanta", CommonDatabaseConstants.DataType.Text, 255);
		// Observaciones and Direccion take up to 65535 characters; the other text columns take
		// 255.
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("RFC", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdTipoDeCompra", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Seguro", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Placas", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Plazo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		// Sincronizado is the only Boolean column here, with size 1.
		addColumn("Sincronizado", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Flete", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		// Registro is text of 255 here, unlike the DateTime Registro of CotizacionesDetalle.
		addColumn("Registro", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Direccion", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
