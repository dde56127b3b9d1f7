/*
 * Declares the ProspectosMDMIds table, which maps an IdProspecto to an IdMDM with a text
 * Calificacion and a creado timestamp. It also holds seven one-wide Boolean flags: five for Tel1
 * to Tel5 and two for eMail1 and eMail2.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosMDMIds of the dealer database.
 */
public class ProspectosMDMIds extends CALDEDEXTable {

	public ProspectosMDMIds(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosMDMIds");
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMDM", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Calificacion", CommonDatabaseConstants.DataType.Text, 255);
		// This name is registered in lowercase exactly as written, unlike the other columns, so
		// any code that names this column must use the same string.
		addColumn("creado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Tel1", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Tel2", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Tel3", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Tel4", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Tel5", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("eMail1", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("eMail2", CommonDatabaseConstants.DataType.Boolean, 1);
	}

}
