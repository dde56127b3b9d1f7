/*
 * Defines the columns of the BDC session table through CALDEDEXTable's addColumn, one call per
 * column in declaration order. Only the first column is held as a Column handle, so it can be
 * flagged as primary and given folio behaviour. The other columns are registered and not
 * referenced again.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table SesionesBDCGM of the dealer database, keyed by IdSesion (a folio the table assigns on insert).
 */
public class SesionesBDCGM extends CALDEDEXTable {

	public SesionesBDCGM(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "SesionesBDCGM");
		Column column;
		// The key is 10 characters wide, while the IdEjecutivo and IdPropietario references below
		// are 64.
		column = addColumn("IdSesion", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Pausa", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("statusPausa", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		// Inicio and Fin use width 19, which is exactly the length of a timestamp written as
		// yyyy-MM-dd HH:mm:ss (4+1+2+1+2+1+2+1+2+1+2 = 19).
		addColumn("Inicio", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Status", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("statusPausaAdmin", CommonDatabaseConstants.DataType.Text, 255);
		// inicioalpausar is an integer of width 11, which covers the 10 digits and sign of
		// -2147483648.
		addColumn("inicioalpausar", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Fin", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Citas", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Contactos", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MetaCitas", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MetaContactos", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MetaTiempo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdPropietario", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("duracion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("tiempoInvertido", CommonDatabaseConstants.DataType.Text, 255);
	}

}
