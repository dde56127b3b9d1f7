/*
 * Declares the activity-detail table for CALDEDEXTable, registering 30 columns in one pass. The
 * Column handle is kept only for the first one, to set it primary and give it folio behaviour.
 * Reference columns such as IdTipoActividad, IdEtapa, IdStatus, IdSubstatus, IdResponsable and
 * IdTipoNegocio are 64-character text, while the table's own key is 10.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TipoActividadDetalle of the dealer and brand databases, keyed by IdTipoActividadDetalle (a folio the table assigns on insert).
 */
public class TipoActividadDetalle extends CALDEDEXTable {

	public TipoActividadDetalle(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TipoActividadDetalle");
		Column column;
		column = addColumn("IdTipoActividadDetalle", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TipoDeAccion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdTipoActividad", CommonDatabaseConstants.DataType.Text, 64);
		// Activo and TipoDeFecha are IntegerNumber 11, whereas Dias and Repeticiones are Text 255,
		// so number-like fields here differ in storage type.
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Dias", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoDeFecha", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		// Fecha and Registro are DateTime 19, the length of a yyyy-MM-dd HH:mm:ss timestamp.
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Repeticiones", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoDeResponsable", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdResponsable", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("uso", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdEtapa", CommonDatabaseConstants.DataType.Text, 64);
		// Cita is the only Boolean column in this table, with width 1.
		addColumn("Cita", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSubstatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("bpm", CommonDatabaseConstants.DataType.Text, 255);
		// Imagen, Observaciones and NombreListaTipoActividadDetalleReportes take 65535 characters
		// (2^16 - 1). Every other text column here is 255, or 64 for an id, or 10 for the key.
		addColumn("Imagen", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Corporativa", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdTipoNegocio", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("NombreListaTipoActividadDetalleReportes", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Recepcion", CommonDatabaseConstants.DataType.Text, 255);
	}

}
