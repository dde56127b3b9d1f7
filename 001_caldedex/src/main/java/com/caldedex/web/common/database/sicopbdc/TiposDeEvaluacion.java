/*
 * Describes the TiposDeEvaluacion table. IdTipoDeEvaluacion is the primary key with Folio
 * behavior, followed by six descriptive and reference columns.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TiposDeEvaluacion of the BDC database, keyed by IdTipoDeEvaluacion.
 */
public class TiposDeEvaluacion extends CALDEDEXTable {

	public TiposDeEvaluacion(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TiposDeEvaluacion");
		Column column;
		column = addColumn("IdTipoDeEvaluacion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		// This has the same name and size as the key of TiposDeEncuesta, so each evaluation type
		// row holds a survey type ID as a plain Text value. No relation is declared for it here.
		addColumn("IdTipoEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Estilo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
