/*
 * Describes the TiposDeEncuesta table. IdTipoEncuesta is the primary key with Folio behavior, and
 * five columns follow: a name, then a view name with its statement and a procedure name with its
 * statement.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TiposDeEncuesta of the BDC database, keyed by IdTipoEncuesta.
 */
public class TiposDeEncuesta extends CALDEDEXTable {

	public TiposDeEncuesta(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TiposDeEncuesta");
		Column column;
		column = addColumn("IdTipoEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NombreVista", CommonDatabaseConstants.DataType.Text, 255);
		// The two statement columns use size 65535, while the name columns use 255.
		addColumn("SentenciaVista", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NombreProcedimiento", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SentenciaProcedimiento", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
