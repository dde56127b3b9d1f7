/*
 * Declares ConfiguracionApps, keyed by the pair IdMarca and IdMenu, which links each key to an
 * IdAplicacion with Titulo, Imagen, Descripcion and Ayuda text. Separate Orden and Activo column
 * pairs are declared for ClienteTramite, Prospecto and Invitado.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ConfiguracionApps of the BDC database, keyed by IdMarca and IdMenu.
 */
public class ConfiguracionApps extends CALDEDEXTable {

	public ConfiguracionApps(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ConfiguracionApps");
		Column column;
		column = addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Reusing column makes IdMenu the second primary column; together with IdMarca it
		// identifies a row.
		column = addColumn("IdMenu", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdAplicacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Imagen", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Ayuda", CommonDatabaseConstants.DataType.Text, 255);
		// Orden and Activo, and each of their suffixed variants, are text, so in string
		// comparisons an order of "10" sorts before "2".
		addColumn("Orden", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		// Each extra pair repeats Orden and Activo with a suffix, giving four order and active
		// pairs in all.
		addColumn("OrdenClienteTramite", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ActivoClienteTramite", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("OrdenProspecto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ActivoProspecto", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("OrdenInvitado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ActivoInvitado", CommonDatabaseConstants.DataType.Text, 255);
	}

}
