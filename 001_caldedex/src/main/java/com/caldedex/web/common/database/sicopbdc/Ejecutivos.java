/*
 * Maps the Ejecutivos table. Its key, IdEjecutivo, is both primary and a Folio with a Session
 * dependency on IdDistribuidor. Only the constructor has logic: it wires that key first and then
 * adds the name, position, contact, schedule and goal columns.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Ejecutivos of the dealer and BDC databases, keyed by IdEjecutivo: a new executive's key is a folio numbered
 * within the session's distributor.
 */
public class Ejecutivos extends CALDEDEXTable {

	public Ejecutivos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Ejecutivos");
		Column column;
		column = addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		// The dependency is registered by name, before the IdDistribuidor column itself is added
		// below.
		column.addDependency("IdDistribuidor", CommonDatabaseConstants.DependencyType.Session);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Paterno", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Materno", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Genero", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdPuesto", CommonDatabaseConstants.DataType.Text, 64);
		// Activo is Boolean here, as in Distribuidores, but Empleados declares its Activo as Text.
		addColumn("Activo", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdGrupo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Telefono", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Celular", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NumeroRCN", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("AplicarCoaching", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdHorario", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Digital", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SegundoNombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("RepresentarReporteROP", CommonDatabaseConstants.DataType.Text, 255);
		// MetaCaptacion and MetaVenta are stored as Text of size 255, so any arithmetic on goals
		// needs a conversion first.
		addColumn("MetaCaptacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Sesion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SELECCIONAR", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Indicador", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MetaVenta", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdUnidad", CommonDatabaseConstants.DataType.Text, 64);
	}

}
