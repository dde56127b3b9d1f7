/*
 * Declares the EncuestasRechazos table to CALDEDEXTable with seventeen columns: 64-character
 * identifier columns, 255-character text for Tipo, Referencia and Registro, and DateTime for Fecha
 * and Modificado.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EncuestasRechazos of the dealer and BDC databases.
 */
public class EncuestasRechazos extends CALDEDEXTable {

	public EncuestasRechazos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasRechazos");
		// No column, not even IdRechazo, is marked primary, so this table object declares no key.
		addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdRechazo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Referencia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdMarcaRechazo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAutoRechazo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMotivoDeRechazo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeRechazo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		// Registro is declared as text, while Fecha and Modificado are DateTime with size 19.
		addColumn("Registro", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
