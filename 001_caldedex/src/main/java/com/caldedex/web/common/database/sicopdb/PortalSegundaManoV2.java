/*
 * Declares the PortalSegundaManoV2 table. The constructor names it and registers fourteen text
 * columns, none flagged primary, with 64 characters for the two Id columns and 255 for the rest.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table PortalSegundaManoV2 of the corporate and used-cars databases.
 */
public class PortalSegundaManoV2 extends CALDEDEXTable {

	public PortalSegundaManoV2(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PortalSegundaManoV2");
		// IdDistribuidor is added without setPrimary, unlike in PortalInterfazSegundaMano, so this
		// declaration gives the table no key column.
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdContacto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("NombreContacto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ContactoEmail", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NombreDealer", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TelefonoAsignado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TelefonoAsociado", CommonDatabaseConstants.DataType.Text, 255);
		// The location columns come in id and name pairs for estado, municipio and colonia. Each
		// is 255-character text, so these ids are not sized at 64 like IdDistribuidor and
		// IdContacto.
		addColumn("segundamanoestadoid", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("segundamanoestadonombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("segundamanomunicipioid", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("segundamanomunicipionombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("segundamanocoloniaid", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("segundamanocolonianombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TelefoniaAsignada", CommonDatabaseConstants.DataType.Text, 255);
	}

}
