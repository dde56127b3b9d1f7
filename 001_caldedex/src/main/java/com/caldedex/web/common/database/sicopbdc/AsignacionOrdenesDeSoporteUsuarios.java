/*
 * Declares AsignacionOrdenesDeSoporteUsuarios: for an IdUsuario, seven Boolean day-of-week columns
 * from Lunes to Domingo, plus creation and modification audit columns, under the folio key
 * IdAsignacion.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table AsignacionOrdenesDeSoporteUsuarios of the BDC database, keyed by IdAsignacion (a folio the table assigns on insert).
 */
public class AsignacionOrdenesDeSoporteUsuarios extends CALDEDEXTable {

	public AsignacionOrdenesDeSoporteUsuarios(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "AsignacionOrdenesDeSoporteUsuarios");
		Column column;
		// The key is sized 10, and folio behavior is set right after setPrimary on the same
		// returned Column.
		column = addColumn("IdAsignacion", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
		// Each day is a separate Boolean column of size 1, so a user assigned Monday to Friday has
		// Lunes through Viernes true and Sabado and Domingo false.
		addColumn("Lunes", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Martes", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Miercoles", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Jueves", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Viernes", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Sabado", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Domingo", CommonDatabaseConstants.DataType.Boolean, 1);
		// Registro and Modificado are DateTime columns of size 19, paired with the text ids
		// IdRegistro and IdModificado.
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdRegistro", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
