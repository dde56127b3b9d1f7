/*
 * Describes the TiposDePrimerContacto table: the constructor registers five Text columns and marks
 * none as primary, so the inherited table layer gets no key column for IdTipoPrimerContacto.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TiposDePrimerContacto of the brand database.
 */
public class TiposDePrimerContacto extends CALDEDEXTable {

	public TiposDePrimerContacto(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TiposDePrimerContacto");
		addColumn("IdTipoPrimerContacto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Clave", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		// PrimerContacto is Text of size 255 like Nombre, Clave and Activo.
		addColumn("PrimerContacto", CommonDatabaseConstants.DataType.Text, 255);
	}

}
