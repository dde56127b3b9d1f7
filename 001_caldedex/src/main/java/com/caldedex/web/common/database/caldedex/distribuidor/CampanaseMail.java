/*
 * Declares the CampanaseMail table, keyed by IdCampana with the Folio behavior, followed by text,
 * date-time, integer and Id columns.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CampanaseMail of the dealer database, keyed by IdCampana (a folio the table assigns on insert).
 */
public class CampanaseMail extends CALDEDEXTable {

	public CampanaseMail(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CampanaseMail");
		// Here IdCampana is declared with length 64, whereas Campanas declares its IdCampana with
		// length 10.
		Column column = addColumn("IdCampana", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Contenido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Inicio", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Fin", CommonDatabaseConstants.DataType.DateTime, 19);
		// Tipo is an IntegerNumber here, while Campanas declares its Tipo as Text of length 255,
		// so the two tables store Tipo with different types.
		addColumn("Tipo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdFuente", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Seleccionar", CommonDatabaseConstants.DataType.Text, 255);
	}

}
