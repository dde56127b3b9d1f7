/*
 * Maps MotivosDeRechazo as a 64-character primary key IdMotivoDeRechazo plus Nombre, Activo,
 * IdMarca and IdTipoNegocio.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table MotivosDeRechazo of the BDC database, keyed by IdMotivoDeRechazo.
 */
public class MotivosDeRechazo extends CALDEDEXTable {

	public MotivosDeRechazo(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "MotivosDeRechazo");
		Column column;
		column = addColumn("IdMotivoDeRechazo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		// IdMarca and IdTipoNegocio are plain 64-character text columns; no foreign link is set on
		// them here.
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoNegocio", CommonDatabaseConstants.DataType.Text, 64);
	}

}
