/*
 * Maps CotizacionesPeruNissan onto CALDEDEXTable with twenty-one columns keyed by
 * IdCotizacioNissanPeru. Each row holds quote data (IdProspecto, IdProducto, IdColor, prices,
 * Observaciones) next to NombreAsesor, NombreDealer and the contact columns, all as text apart
 * from FechaActual.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CotizacionesPeruNissan of the dealer database, keyed by IdCotizacioNissanPeru (a folio the table assigns on insert).
 */
public class CotizacionesPeruNissan extends CALDEDEXTable {

	public CotizacionesPeruNissan(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CotizacionesPeruNissan");
		Column column;
		// The key is declared with size 10, not the 64 of the other identifier columns such as
		// IdProspecto, so its folio values are bounded by that size.
		column = addColumn("IdCotizacioNissanPeru", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("FechaActual", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		// Precio and PrecioLista are Text of size 255, unlike the DecimalNumber price columns of
		// CotizacionesPrecios.
		addColumn("Precio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PrecioLista", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("EspecificacionesTecnicas", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("EspecificacionesTecnicas2", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Equipamiento", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NombreAsesor", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NombreDealer", CommonDatabaseConstants.DataType.Text, 255);
		// DireciconDealer and cuidad are used as spelled, so any SQL or caller naming these
		// columns must match these exact strings.
		addColumn("DireciconDealer", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TelefonoFijo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TelefonoCelular", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Email", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("cuidad", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("imgAuto", CommonDatabaseConstants.DataType.Text, 255);
	}

}
