/*
 * Declares Aplicaciones with the folio key IdAplicacion and seven columns: Titulo, Nombre, an
 * IdModulo reference, an Activo flag, Descripcion, Ubicacion and Imagen.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Aplicaciones of the BDC database, keyed by IdAplicacion.
 */
public class Aplicaciones extends CALDEDEXTable {

	public Aplicaciones(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Aplicaciones");
		Column column;
		// IdAplicacion is the id that Accionables, Apps and ConfiguracionApps also carry as a
		// plain column.
		column = addColumn("IdAplicacion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdModulo", CommonDatabaseConstants.DataType.Text, 64);
		// Activo is text here, so any check against it compares strings.
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Ubicacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Imagen", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
