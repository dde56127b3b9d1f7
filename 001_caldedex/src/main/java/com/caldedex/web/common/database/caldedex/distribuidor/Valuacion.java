/*
 * Declares the valuation table and adjusts how its values are read. The constructor registers the
 * folio key IdValuacion and 42 further columns in order. getValue wraps the inherited reader so
 * that an empty string from one of six price columns comes back as null, while every other column,
 * and every non-empty value, passes through unchanged.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Valuacion of the dealer database, keyed by IdValuacion (a folio the table assigns on insert).
 */
public class Valuacion extends CALDEDEXTable {

	public Valuacion(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Valuacion");
		Column column;
		// The folio key is 10 wide, while the id references below, such as IdProspecto and
		// IdEjecutivoValuacion, are 64.
		column = addColumn("IdValuacion", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Solicitud", CommonDatabaseConstants.DataType.Text, 255);
		// Respuesta is DateTime 19, whereas Solicitud is Text 255.
		addColumn("Respuesta", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCondicion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("ValorMercado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ValorPropuesto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdDistribuidorValuacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEjecutivoValuacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("PrecioCompra", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PrecioVenta", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PrecioPromedioToma", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NumeroTomasPromedio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("DiasPromedioInventario", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PrecioPagar", CommonDatabaseConstants.DataType.Text, 255);
		// PrecioPactado is the only DecimalNumber column (width 18); the other price columns, such
		// as PrecioCompra, PrecioVenta and PrecioBase, are Text 255.
		addColumn("PrecioPactado", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("IdMarcaAnterior", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAutoActual", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("ModeloActual", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProductoActual", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Placas", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdCondicionMecanica", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Kilometraje", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NoSerie", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Autorizado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdFormaDeToma", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Cumple", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Clasificacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PrecioSolicitado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PrecioBase", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Utilidad", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		// This is the table's only Boolean column.
		addColumn("IsCheckNissan", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("PoolNuevos", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("BaseNuevos", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdEjecutivoMecanico", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSolicita", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("URL", CommonDatabaseConstants.DataType.Text, 65535);
	}

	/** As the table's, but a price that is not set yet (NULL, empty, or no valuation) is null: the valuator's form shows it as 0. */
	@Override
	public String getValue(String name) {
		// The inherited value is read first; if it is null, the empty-string test below is false
		// and the null is returned as it is.
		String value = super.getValue(name);
		// Putting the literal first keeps a null value from throwing, and the regex runs only on
		// empty values. String.matches must match the whole name: getValue("PrecioVenta") with ""
		// gives null, getValue("PrecioVenta") with "250000" gives "250000", and
		// getValue("PrecioBase") or getValue("Utilidad") with "" still gives "", since neither
		// appears in the alternation. A new price column that should read as null when empty has
		// to be added to this pattern.
		return "".equals(value) && name.matches("Precio(Venta|Compra|PromedioToma|Pagar|Pactado|Solicitado)") ? null : value;
	}

}
