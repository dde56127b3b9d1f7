/*
 * Declares the Coaching table: IdCoaching is the key and the Folio column, followed by the inicio,
 * UltimaRevision and Fin date-times, a run of Compromiso text columns, SegundosInvertidos, a
 * numeric Status and the IdEjecutivo and IdRevisado columns.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Coaching of the dealer database, keyed by IdCoaching (a folio the table assigns on insert).
 */
public class Coaching extends CALDEDEXTable {

	public Coaching(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Coaching");
		Column column;
		// setPrimary and setBehavior both apply to IdCoaching, the Column kept in column; no later
		// column is assigned to it.
		column = addColumn("IdCoaching", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("inicio", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("UltimaRevision", CommonDatabaseConstants.DataType.DateTime, 19);
		// The Compromiso columns and SegundosInvertidos are all Text of length 255, so any numeric
		// value stored in them is kept as text.
		addColumn("CompromisoProspectosDestacados", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CompromisoProspectos", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CompromisoActividadesNoCumplidas", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CompromisoActividadesDelDia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CompromisoObjetivosDeVentas", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CompromisoDemostraciones", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CompromisoEmail", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CompromisoTelefonia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SegundosInvertidos", CommonDatabaseConstants.DataType.Text, 255);
		// Status is the only IntegerNumber column in this table.
		addColumn("Status", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Fin", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdRevisado", CommonDatabaseConstants.DataType.Text, 64);
	}

}
