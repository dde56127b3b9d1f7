/*
 * Describes Promociones with a 64-long key IdPromocion that has no Folio behavior. The columns
 * after it include validity bounds, a flag, car and brand ids, a title, and two Text fields of
 * 65535.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Promociones of the dealer database, keyed by IdPromocion.
 */
public class Promociones extends CALDEDEXTable {

	public Promociones(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Promociones");
		Column column;
		column = addColumn("IdPromocion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Iniciovigencia and Finvigencia are Text, not DateTime. Any ordering between them
		// therefore works on strings unless they are parsed first.
		addColumn("Iniciovigencia", CommonDatabaseConstants.DataType.Text, 255);
		// Activo is Text of 255 here, not IntegerNumber.
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Finvigencia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		// Imagen and Detalle are both Text of 65535.
		addColumn("Imagen", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Detalle", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
