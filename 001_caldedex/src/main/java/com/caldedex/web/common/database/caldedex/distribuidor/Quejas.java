/*
 * Declares the Quejas table. It holds a folio key, the dealer, department, prospect, brand,
 * vehicle and product, long-text description, observations and response, and ids for category,
 * stage, status, substatus, escalation executive and responsible person.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Quejas of the dealer database, keyed by IdQueja (a folio the table assigns on insert).
 */
public class Quejas extends CALDEDEXTable {

	public Quejas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Quejas");
		// The declared width is 10 characters, far shorter than the 64 used for the other ids, so
		// whatever fills IdQueja must produce values that fit in 10.
		Column column = addColumn("IdQueja", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		// setBehavior is called after setPrimary on the same Column, so the key column carries
		// both settings; RampasServicio configures IdRampa the same way.
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdDepartamento", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdCategoria", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEtapa", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSubstatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEjecutivoAEscalar", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Respuesta", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdResponsable", CommonDatabaseConstants.DataType.Text, 64);
		// A free-text Status sits alongside the IdStatus and IdSubstatus ids, so the table keeps
		// both forms.
		addColumn("Status", CommonDatabaseConstants.DataType.Text, 255);
	}

}
