/*
 * Declares the ProspectosDocumentacionCheck table by passing the table name, DataSource and
 * database name to CALDEDEXTable and then registering eight columns. No column is flagged primary,
 * so this class declares no key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosDocumentacionCheck of the dealer database.
 */
public class ProspectosDocumentacionCheck extends CALDEDEXTable {

	public ProspectosDocumentacionCheck(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosDocumentacionCheck");
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Registro", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Folio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoDocumentacionEnviada", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("DocumentacionEnviada", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoDocumentacionAval", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("DocumentacionAval", CommonDatabaseConstants.DataType.Text, 255);
		// Comentarios is the only column here with the 65535 long-text size; the id takes 64 and
		// every other column takes 255.
		addColumn("Comentarios", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
