/*
 * Declares the valuation-prices table and narrows how its values are read. The constructor
 * registers the folio key IdValuacion followed by 23 columns. getValue returns null for any name
 * when isEmpty() is true, and otherwise defers to the inherited reader.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ValuacionPrecios of the dealer database, keyed by IdValuacion (a folio the table assigns on insert).
 */
public class ValuacionPrecios extends CALDEDEXTable {

	public ValuacionPrecios(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ValuacionPrecios");
		Column column;
		// IdValuacion is a 10-character folio here, whereas ValuacionDetalle and
		// ValuacionDeclinacion declare IdValuacion at 64. IdValuacionPrecio below is a separate
		// 64-wide column.
		column = addColumn("IdValuacion", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		// Propuesta is an integer of width 11, while Propuestalimite and Propuesta1 to Propuesta5
		// are Text 255.
		addColumn("Propuesta", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("PrecioMercado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PorcentajeNegociacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PorcentajePenalizacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Propuestalimite", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Propuesta1", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Propuesta5", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PenalizacionTotal", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ModalVisualizar", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PropuestaAceptada", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PrecioVenta", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PenalizacionMecanica", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PenalizacionLegal", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PrecioBasePropuesta", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PrecioNegociacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Vigencia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Propuesta2", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Propuesta3", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Propuesta4", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdValuacionPrecio", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("PrecioMarca", CommonDatabaseConstants.DataType.Text, 255);
	}

	/** As the table's, but null when the valuation has no prices yet: the checklists' detail then takes the valuation's and the system's. */
	@Override
	public String getValue(String name) {
		// isEmpty() is tested before super.getValue, so when it is true, every name, whether a
		// column or not, gives null without reaching the inherited reader. When it is false, an
		// empty string comes back as "", because unlike Valuacion.getValue nothing here converts
		// it.
		return isEmpty() ? null : super.getValue(name);
	}

}
