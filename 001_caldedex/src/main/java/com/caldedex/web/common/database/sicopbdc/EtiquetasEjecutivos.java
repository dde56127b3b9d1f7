/*
 * Declares the EtiquetasEjecutivos table: a folio key IdEtiqueta, plus IdEjecutivo and
 * IdDistribuidor references, Nombre, Color and a long Descripcion. It also holds the IdCreado and
 * IdModificado ids and the integer columns Activo and Mostrar.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EtiquetasEjecutivos of the BDC database, keyed by IdEtiqueta (a folio the table assigns on insert).
 */
public class EtiquetasEjecutivos extends CALDEDEXTable {

	public EtiquetasEjecutivos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EtiquetasEjecutivos");
		Column column;
		// IdEtiqueta is 64 characters wide, while folio keys such as IdRespuesta and
		// IdGrupoCorporativo are sized 10.
		column = addColumn("IdEtiqueta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Color", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		// Activo and Mostrar are 11-wide integers, not one-position Booleans.
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Mostrar", CommonDatabaseConstants.DataType.IntegerNumber, 11);
	}

}
