/*
 * Declares the sixteen text columns of VentasDatosAdicionales: billing names, address parts,
 * postal code, RFC, document type, country and state, all next to IdVenta. No column is marked
 * primary, so no column is flagged as the row key when the inherited synchronize copies rows.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table VentasDatosAdicionales of the dealer database.
 */
public class VentasDatosAdicionales extends CALDEDEXTable {

	public VentasDatosAdicionales(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "VentasDatosAdicionales");
		// IdVenta and IdPaisFacturacion are the two id columns and are sized 64; every other
		// column is sized 255.
		addColumn("IdVenta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("NombreFactura", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SegundoNombreFactura", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PaternoFactura", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MaternoFactura", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CalleFacturacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CalleNoFacturacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CalleNoIntFacturacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ColoniaFacturacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MunicipioFacturacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CiudadFacturacion", CommonDatabaseConstants.DataType.Text, 255);
		// CPFacturacion and RFCFacturacion are text columns, so a postal code with a leading zero
		// keeps it and mixed letters and digits are stored as given.
		addColumn("CPFacturacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("RFCFacturacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoDocumentoFacturacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdPaisFacturacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("EstadoFacturacion", CommonDatabaseConstants.DataType.Text, 255);
	}

}
