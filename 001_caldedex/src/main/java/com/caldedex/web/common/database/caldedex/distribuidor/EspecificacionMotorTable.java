/*
 * Declares the engine specification table, keyed by IdProspecto and IdCondicion, with
 * identification, engine, dimension and mileage columns, ending with a registration timestamp.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EspecificacionMotorTable of the dealer database, keyed by IdProspecto and IdCondicion.
 */
public class EspecificacionMotorTable extends CALDEDEXTable {

	public EspecificacionMotorTable(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EspecificacionMotorTable");
		Column column;
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdCondicion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// AnoEM is Text, unlike FechaFabricacion, which is DateTime.
		addColumn("AnoEM", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Marca", CommonDatabaseConstants.DataType.Text, 255);
		// FechaFabricacion and FechaRegistro are the only two DateTime columns, both of width 19.
		addColumn("FechaFabricacion", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("NumeroIdentificacionVIN", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MarcaMotor", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ModeloMotor", CommonDatabaseConstants.DataType.Text, 255);
		// CaballosFuerzaHP and HPECU are separate Text columns, so the two values are kept side by
		// side rather than merged.
		addColumn("CaballosFuerzaHP", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("HPECU", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Dormitorio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TamanoDormitorio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("DistanciaEntreEjes", CommonDatabaseConstants.DataType.Text, 255);
		// Kilometraje and Odometro are both Text 255 and stored independently; nothing in this
		// definition keeps them consistent.
		addColumn("Kilometraje", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Odometro", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ECU", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FechaRegistro", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
