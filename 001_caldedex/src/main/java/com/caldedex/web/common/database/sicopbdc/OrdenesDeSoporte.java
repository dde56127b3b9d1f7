/*
 * Maps OrdenesDeSoporte: the constructor names the table, registers twenty-one columns beginning
 * with a ten-character folio key, and then attaches foreign links to six of them, looking each up
 * by name. Each link pairs a column with another table, that table's matching key column and its
 * Nombre column.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table OrdenesDeSoporte of the BDC database, keyed by IdSoporte (a folio the table assigns on insert).
 */
public class OrdenesDeSoporte extends CALDEDEXTable {

	public OrdenesDeSoporte(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "OrdenesDeSoporte");
		Column column;
		column = addColumn("IdSoporte", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		// Inicio, Fin, Registro and Fecha are the four DateTime columns, each 19 wide.
		addColumn("Inicio", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Fin", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdReportado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdSistema", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdModulo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeIncidente", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAplicacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		// Acciones is the one integer column, 11 digits wide.
		addColumn("Acciones", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMedioDeContacto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAtendido", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdAplicacionCategoria", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSubtipoDeIncidente", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);

		// These links must stay after the addColumn calls, since getColumn finds columns by the
		// names registered above; IdStatus points at StatusDeSoporte.
		getColumn("IdStatus").setForeign("StatusDeSoporte", "IdStatus", "Nombre");
		// IdMarca uses the four-argument form, with sicopdb ahead of the table, key and Nombre
		// arguments; the other five links use the three-argument form.
		getColumn("IdMarca").setForeign("sicopdb", "Marcas", "IdMarca", "Nombre");
		getColumn("IdDistribuidor").setForeign("Distribuidores", "IdDistribuidor", "Nombre");
		getColumn("IdSistema").setForeign("Sistemas", "IdSistema", "Nombre");
		getColumn("IdModulo").setForeign("Modulos", "IdModulo", "Nombre");
		// Id columns such as IdReportado, IdAtendido and IdProspecto get no link.
		getColumn("IdAplicacion").setForeign("Aplicaciones", "IdAplicacion", "Nombre");
	}

}
