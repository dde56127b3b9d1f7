/*
 * Declares the columns of Demostraciones on a CALDEDEXTable for the given data source and
 * database. The key is the two columns IdProspecto and IdSeguimiento, marked in turn through the
 * same Column variable. Ids are text of 64, dates are DateTime of 19, and KmInicio and KmFin are
 * DecimalNumber of 18.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Demostraciones of the dealer database, keyed by IdProspecto and IdSeguimiento.
 */
public class Demostraciones extends CALDEDEXTable {

	public Demostraciones(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Demostraciones");
		Column column;
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// The second setPrimary adds to the key instead of replacing IdProspecto, so rows are told
		// apart by the pair.
		column = addColumn("IdSeguimiento", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("NoMotor", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeVenta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeCompra", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeCierre", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdFuente", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSubcampana", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdRuta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Placas", CommonDatabaseConstants.DataType.Text, 255);
		// KmInicio and KmFin are the only DecimalNumber columns.
		addColumn("KmInicio", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("KmFin", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("Licencia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Status", CommonDatabaseConstants.DataType.Text, 255);
		// Sincronizado is IntegerNumber of size 11 here, unlike its Boolean form in Cotizaciones.
		addColumn("Sincronizado", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Folio", CommonDatabaseConstants.DataType.Text, 255);
		// HrInicio and HrFin are plain text of 255, not DateTime.
		addColumn("HrInicio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("HrFin", CommonDatabaseConstants.DataType.Text, 255);
		// Url_licencia and Observaciones allow up to 65535 characters.
		addColumn("Url_licencia", CommonDatabaseConstants.DataType.Text, 65535);
		// Fecha, Modificado and Registro are the DateTime columns, all of size 19.
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Piso", CommonDatabaseConstants.DataType.Text, 255);
		// Piso and Recibido close the list as text of 255.
		addColumn("Recibido", CommonDatabaseConstants.DataType.Text, 255);
	}

}
