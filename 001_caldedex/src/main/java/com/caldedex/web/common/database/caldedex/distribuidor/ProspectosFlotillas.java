/*
 * Declares the ProspectosFlotillas table by flagging IdProspecto and IdProceso as primary and then
 * adding fourteen more 64-wide id columns and a 255-wide Modelo text column. The id columns cover
 * the company activity, fleet type, vehicle, product, color, agreement, policy, purchase reason,
 * classification and economic group.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosFlotillas of the dealer database, keyed by IdProspecto and IdProceso.
 */
public class ProspectosFlotillas extends CALDEDEXTable {

	public ProspectosFlotillas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosFlotillas");
		// addColumn returns the Column it registered, and this local is reused so each key column
		// can be flagged primary right after it is added.
		Column column;
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdProceso", CommonDatabaseConstants.DataType.Text, 64);
		// With both columns flagged, a row is identified by the pair: prospect P1 can hold one row
		// for process A and another for process B, but not two rows for A.
		column.setPrimary(true);
		addColumn("IdActividadEmpresa", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoFlota", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdFlotilla", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAcuerdo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCosteAnual", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdDisposicion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPolitica", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdRazonCompra", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoRepresentacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdClasificacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdGrupoEconomico", CommonDatabaseConstants.DataType.Text, 64);
	}

}
