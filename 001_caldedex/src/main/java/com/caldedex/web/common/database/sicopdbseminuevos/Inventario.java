/*
 * Declares the Inventario table. IdInventario is registered first and flagged primary, then
 * twenty-five non-key columns follow. All are Text: Id columns at 64 characters, the two
 * observation columns at 65535 and the rest at 255.
 */
package com.caldedex.web.common.database.sicopdbseminuevos;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Inventario of the used-cars database, keyed by IdInventario.
 */
public class Inventario extends CALDEDEXTable {

	public Inventario(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Inventario");
		Column column;
		// Only IdInventario is flagged primary. NoSerie and NoMotor are ordinary columns, so this
		// declaration sets no key on them.
		column = addColumn("IdInventario", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("NoSerie", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NoMotor", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		// IdProducto here is 64 characters wide, while Productos declares its IdProducto key at
		// 10. This column therefore holds any value that key can take.
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Kilometraje", CommonDatabaseConstants.DataType.Text, 255);
		// Observaciones and ObservacionesPublicacion take 65535 characters, the same size
		// PortalInterfazFacebook gives its token column.
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ObservacionesPublicacion", CommonDatabaseConstants.DataType.Text, 65535);
		// PrecioCompra, PrecioPublicacion, Kilometraje, Registro, Activo and Vendido are all Text
		// here. In Productos, by contrast, Registro is DateTime and Activo is Boolean.
		addColumn("PrecioCompra", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMonedaCompra", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMonedaVenta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("PrecioPublicacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMonedaPublicacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoToma", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeVehiculo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdValuacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Registro", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("status", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Vendido", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Certificado", CommonDatabaseConstants.DataType.Text, 255);
	}

}
