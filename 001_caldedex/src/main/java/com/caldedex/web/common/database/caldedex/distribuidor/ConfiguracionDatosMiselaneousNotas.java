/*
 * Declares the ConfiguracionDatosMiselaneousNotas table with IdProspecto, IdCondicion and
 * IdDatoCondicion as a three-part key; its columns match ConfiguracionDatosDefectosMecanicos and
 * ConfiguracionDatosPinturaFisica one for one, and only the table name differs.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ConfiguracionDatosMiselaneousNotas of the dealer database, keyed by IdProspecto and IdCondicion and IdDatoCondicion.
 */
public class ConfiguracionDatosMiselaneousNotas extends CALDEDEXTable {

	public ConfiguracionDatosMiselaneousNotas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ConfiguracionDatosMiselaneousNotas");
		Column column;
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdCondicion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Reassigning column before the third setPrimary is what adds IdDatoCondicion to the key.
		column = addColumn("IdDatoCondicion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdConfiguracionInterfazWeb", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoNegocio", CommonDatabaseConstants.DataType.Text, 64);
		// Registro is Text of length 255 while FechaRegistro is a DateTime, so the two store their
		// values with different types.
		addColumn("Registro", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Horario", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Condicion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NumFoto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Estimado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FechaRegistro", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
