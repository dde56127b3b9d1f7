/*
 * Declares the Inventario table: a 10-character folio key IdInventario, followed by descriptive
 * text columns, 64-character Id references to other records, price and guide columns, and integer
 * and Boolean status columns. The constructor only registers columns. InventarioFoto and
 * InventarioCalificaciones refer to rows here through their own IdInventario column.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Inventario of the dealer and BDC databases, keyed by IdInventario (a folio the table assigns on insert).
 */
public class Inventario extends CALDEDEXTable {

	public Inventario(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Inventario");
		Column column;
		// The key is 10 wide, while InventarioFoto and InventarioCalificaciones declare
		// IdInventario with 64, so their column can hold any key from here.
		column = addColumn("IdInventario", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("NoSerie", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 255);
		// Kilometraje, like the other numeric-looking values here, is stored as 255-character
		// text, not as a number.
		addColumn("Kilometraje", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NoMotor", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NoInventario", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdOrigen", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Ubicacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Demo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Llaves", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Entrega", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Factura", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Placas", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("UltimaVerificacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CostoFinanciero", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Ingreso", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PrecioPublicacion", CommonDatabaseConstants.DataType.Text, 255);
		// Activo, Vendido, Autorizado and DemoPagado are 11-wide integers, while Intercambiar and
		// Nuevo are one-position Booleans.
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Vendido", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Intercambiar", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		// Registro is text here, unlike the DateTime Registro of EncuestasVentas.
		addColumn("Registro", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdCalificacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Certificado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Nuevo", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdColorInterior", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("claveorigen", CommonDatabaseConstants.DataType.Text, 255);
		// PrecioVenta, PrecioCompra, PrecioOfrecido and the guide columns are all text as well, so
		// any arithmetic on them needs parsing first.
		addColumn("PrecioVenta", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Equipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Status", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Apartado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PrecioCompra", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CompraGuia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("VentaGuia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PrecioVentaActualGuia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("autoSugerido", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("versionSugerida", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PrecioOfrecido", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Autorizado", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("DemoPagado", CommonDatabaseConstants.DataType.IntegerNumber, 11);
	}

}
