/*
 * Defines the subcampaign table for CALDEDEXTable: the folio key IdSubcampana first, then text,
 * date-time, integer and id columns in declaration order. The Column variable is used only to flag
 * the key as primary with folio behaviour.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Subcampanas of the dealer and brand databases, keyed by IdSubcampana (a folio the table assigns on insert).
 */
public class Subcampanas extends CALDEDEXTable {

	public Subcampanas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Subcampanas");
		Column column;
		// The key is 10 wide, while the IdCreado, IdMarca and IdDistribuidor references below are
		// 64.
		column = addColumn("IdSubcampana", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Mensaje", CommonDatabaseConstants.DataType.Text, 65535);
		// Inicio, Fin and Registro are DateTime 19, the length of yyyy-MM-dd HH:mm:ss.
		addColumn("Inicio", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Fin", CommonDatabaseConstants.DataType.DateTime, 19);
		// Activo and Seleccionable are IntegerNumber 11, while Editable is Text 255, so these
		// three fields are not stored alike.
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Editable", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Campaña", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Clave", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Seleccionable", CommonDatabaseConstants.DataType.IntegerNumber, 11);
	}

}
