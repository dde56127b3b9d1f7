/*
 * Declares the BusquedasCondiciones table. IdBusqueda is its only primary column, followed by a
 * three-digit condition number, a Text(10) field id, three-digit Operador and TipoValor codes,
 * 50-character Inicio and Fin values and a 10-character CondicionYO.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

public class BusquedasCondiciones extends CALDEDEXTable {

	public BusquedasCondiciones(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "BusquedasCondiciones");
		Column column;
		column = addColumn("IdBusqueda", CommonDatabaseConstants.DataType.Text, 10); 
		column.setPrimary(true);		
		addColumn("Condicion", CommonDatabaseConstants.DataType.IntegerNumber, 3); 
		addColumn("IdCampo", CommonDatabaseConstants.DataType.Text, 10);
		addColumn("Operador", CommonDatabaseConstants.DataType.IntegerNumber, 3);
		addColumn("TipoValor", CommonDatabaseConstants.DataType.IntegerNumber, 3);
		// Inicio and Fin are both declared as text, whatever TipoValor holds.
		addColumn("Inicio", CommonDatabaseConstants.DataType.Text, 50);
		addColumn("Fin", CommonDatabaseConstants.DataType.Text, 50);
		addColumn("CondicionYO", CommonDatabaseConstants.DataType.Text, 10);				
	}

}
