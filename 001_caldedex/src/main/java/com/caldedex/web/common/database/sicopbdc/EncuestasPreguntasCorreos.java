/*
 * Declares the EncuestasPreguntasCorreos table: the pair IdDetalleEncuesta and IdPregunta as key,
 * plus one 255-character Correo column.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EncuestasPreguntasCorreos of the dealer and BDC databases, keyed by IdDetalleEncuesta and IdPregunta.
 */
public class EncuestasPreguntasCorreos extends CALDEDEXTable {

	public EncuestasPreguntasCorreos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasPreguntasCorreos");
		Column column;
		column = addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		// With both key columns primary, the declared key allows one Correo row per detail and
		// question.
		column.setPrimary(true);
		column = addColumn("IdPregunta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Correo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
