/*
 * Describes InventariosAutosDemo. The constructor adds fifteen columns after the super call and
 * marks only the first one, VIN, as primary and folio. The columns mix Text, IntegerNumber and
 * DateTime types, and they do not always match across columns whose names seem to belong together,
 * as the comments below show.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table InventariosAutosDemo of the dealer database, keyed by VIN (a folio the table assigns on insert).
 */
public class InventariosAutosDemo extends CALDEDEXTable {

	public InventariosAutosDemo(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "InventariosAutosDemo");
		Column column;
		// VIN is declared only 10 long and has the Folio behavior. It therefore holds a value of
		// at most 10 characters, not one of the 64-long ids used elsewhere.
		column = addColumn("VIN", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Intervalo", CommonDatabaseConstants.DataType.Text, 255);
		// Inicio and Fin are IntegerNumber, while Intervalo beside them is Text of 255.
		addColumn("Inicio", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Fin", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("EsAutoDemo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Placas", CommonDatabaseConstants.DataType.Text, 255);
		// Alta is DateTime, but Baja below it is Text of 255, so the two are not read as the same
		// type.
		addColumn("Alta", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Baja", CommonDatabaseConstants.DataType.Text, 255);
		// Activo is Text here, not the IntegerNumber that GruposDeTrabajo uses.
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		// Observaciones is given 65535, the longest Text length used in these tables.
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
	}

}
