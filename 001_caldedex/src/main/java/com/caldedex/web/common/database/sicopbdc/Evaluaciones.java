/*
 * Declares the Evaluaciones table with IdEvaluacion as its folio key, plus Titulo, Observaciones,
 * Activo, Tipo, IdTipoDeEvaluacion and Descripcion.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Evaluaciones of the BDC database, keyed by IdEvaluacion.
 */
public class Evaluaciones extends CALDEDEXTable {

	public Evaluaciones(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Evaluaciones");
		Column column;
		column = addColumn("IdEvaluacion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		// Activo is text of up to 255 characters here, whereas EncuestasPreguntas,
		// EncuestasRespuestas and Inventario declare it as an 11-wide integer.
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdTipoDeEvaluacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
