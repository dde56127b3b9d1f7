package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosContactos of the dealer database, keyed by IdProspecto and IdContacto.
 */
public class ProspectosContactos extends CALDEDEXTable {

	public ProspectosContactos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosContactos");
		Column column;
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdContacto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("ContactoPrincipal", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Paterno", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Materno", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Puesto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Telefono1", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Email", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Celular", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ManejaAuto", CommonDatabaseConstants.DataType.IntegerNumber, 11);
	}

	/** As the table's, but the name is null when the prospect has no contact: the proforma then prints the prospect's name. */
	@Override
	public String getValue(String name) {
		return isEmpty() && "Nombre".equals(name) ? null : super.getValue(name);
	}

}
