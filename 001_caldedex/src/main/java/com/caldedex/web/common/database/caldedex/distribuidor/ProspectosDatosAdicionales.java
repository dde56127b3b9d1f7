/*
 * Describes ProspectosDatosAdicionales. The constructor adds sixteen columns, and only the first,
 * IdProspecto, is marked primary and folio. The others are almost all Text: 255 for most fields,
 * 64 for ids, and 65535 for one long note. The single IntegerNumber column is Activo.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosDatosAdicionales of the dealer database, keyed by IdProspecto (a folio the table assigns on insert).
 */
public class ProspectosDatosAdicionales extends CALDEDEXTable {

	public ProspectosDatosAdicionales(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosDatosAdicionales");
		Column column;
		// IdProspecto is declared only 10 long with the Folio behavior, whereas the IdProspecto
		// columns of Flotillas and ProspectosCheckList are 64. A longer prospect id would not fit
		// this column.
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Apartado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Edad", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ActaConstitutiva", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PoderLegal", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdOficial", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Autoridad", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoId", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CodigoCredito", CommonDatabaseConstants.DataType.Text, 255);
		// Activo is IntegerNumber of 11, the only numeric column in this table.
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		// ContactoInicio and ContactoFin are Text, not DateTime, so they are read back as strings.
		addColumn("ContactoInicio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ContactoFin", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdTemperatura", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("MesDeCompra", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ProcesoDeVenta", CommonDatabaseConstants.DataType.Text, 255);
		// ConfirmacionDeRechazo is Text of 65535, the longest column in this table.
		addColumn("ConfirmacionDeRechazo", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
