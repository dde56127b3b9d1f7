/*
 * Declares the Busquedas table for CALDEDEXTable. It has a Text(10) primary IdBusqueda, a
 * 50-character title, a 500-character description and two three-digit integer columns.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

public class Busquedas extends CALDEDEXTable {

	public Busquedas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Busquedas");
		Column column;		
		// The key column is given the Folio behavior and a session dependency on IdDistribuidor.
		column = addColumn("IdBusqueda", CommonDatabaseConstants.DataType.Text, 10); 
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		column.addDependency("IdDistribuidor", CommonDatabaseConstants.DependencyType.Session);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 50); 		
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 500); 		
		addColumn("Condiciones", CommonDatabaseConstants.DataType.IntegerNumber, 3); 
		addColumn("Tipo", CommonDatabaseConstants.DataType.IntegerNumber, 3); 
	}

}
