/*
 * Describes the CuentasDeCorreoFirma table to the CALDEDEXTable base. The constructor passes the
 * data source, database name and table name up, then registers eight columns with their data types
 * and sizes, one of them marked as the key.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CuentasDeCorreoFirma of the BDC database, keyed by IdCuentaCorreo.
 */
public class CuentasDeCorreoFirma extends CALDEDEXTable {

	public CuentasDeCorreoFirma(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CuentasDeCorreoFirma");
		Column column;
		column = addColumn("IdCuentaCorreo", CommonDatabaseConstants.DataType.Text, 64);
		// Unlike Distribuidores or Empleados, this key gets no Folio behavior, so only setPrimary
		// marks it.
		column.setPrimary(true);
		addColumn("Contenido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
	}

}
