/*
 * Declares the CheckListLegal table with six Id columns of length 64 and a Registro date-time; no
 * column is marked primary, so IdChecklistLegal is declared as a plain column rather than as a
 * key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CheckListLegal of the dealer database.
 */
public class CheckListLegal extends CALDEDEXTable {

	public CheckListLegal(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CheckListLegal");
		addColumn("IdChecklistLegal", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdValuacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdChecklist", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCita", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSolicitado", CommonDatabaseConstants.DataType.Text, 64);
	}

}
