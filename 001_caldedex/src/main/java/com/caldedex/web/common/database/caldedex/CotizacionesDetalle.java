/*
 * Declares the columns of CotizacionesDetalle on a CALDEDEXTable for the given data source and
 * database. The key is the pair IdCotizacion and IdProducto, so each pair identifies one row; both
 * are marked in turn through the same Column variable. Numeric amounts are DecimalNumber of size
 * 18, ids are text of 64 and dates are DateTime of 19. Most other fields are text of up to 65535.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CotizacionesDetalle of the dealer database, keyed by IdCotizacion and IdProducto.
 */
public class CotizacionesDetalle extends CALDEDEXTable {

	public CotizacionesDetalle(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CotizacionesDetalle");
		Column column;
		// IdCotizacion is 64 characters here, wider than the 10 of the Cotizaciones key.
		column = addColumn("IdCotizacion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Reassigning column and calling setPrimary again makes the key span two columns; it does
		// not replace the first key column.
		column = addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Every DecimalNumber column in this table has size 18.
		addColumn("TipoCambio", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("ImpuestoPlacas", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		// The freight prices come in four pairs with the suffixes US and S: the unnumbered pair,
		// then 2, 3 and 4. They sit beside the text columns DestinoFlete1 to DestinoFlete4 below.
		addColumn("PrecioFleteUS", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioFleteS", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioFlete2US", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioFlete2S", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioFlete3US", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioFlete3S", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioFlete4US", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioFlete4S", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("DestinoFlete1", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("DestinoFlete2", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("DestinoFlete3", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("DestinoFlete4", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PlazoDeEntrega", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ServicioPostVenta", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("DireccionDistribuidor", CommonDatabaseConstants.DataType.Text, 65535);
		// DescuentoCorporativo, DescuentoAgencia and PrecioFinal are numeric, while Total and
		// PrecioEspecial further down are text.
		addColumn("DescuentoCorporativo", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("DescuentoAgencia", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioFinal", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("SeguroDegravamen", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("GastosAdministrativos", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("GastosFinancieros", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("ClienteFinal", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NombreAval", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("DireccionAval", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("DepertamentoAval", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ProvinciaAval", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("DistritoAval", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("cpAval", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TipoDocumento", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NumeroDocumento", CommonDatabaseConstants.DataType.Text, 65535);
		// IdColor and IdColorInterior are both 64-character ids.
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 65535);
		// A single PrecioFlete column sits beside the paired freight columns declared above.
		addColumn("PrecioFlete", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioServicio", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioCapacitacion", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("CuotaInicial", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("PrecioEquipamiento", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("ValorAuto", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("ValorDescuento", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("Horas", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ValorFinanciar", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("AccesoriosA", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PrecioAccesoriosA", CommonDatabaseConstants.DataType.Text, 65535);
		// Total, Cantidad, Tasa and the monthly and yearly values are text columns, so they hold
		// whatever string is written, not a parsed number.
		addColumn("Total", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PrecioEspecial", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Matricula", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ValorUsado", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Gastos", CommonDatabaseConstants.DataType.Text, 65535);
		// Vencimiento and Registro are the only DateTime columns, both of size 19.
		addColumn("Vencimiento", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdPartida", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Cantidad", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdColorInterior", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("UsadoPartePago", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("SeguroRiesgo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Accesorios", CommonDatabaseConstants.DataType.Text, 65535);
		// IdFinanciera and IdPlazo are id columns alongside the text columns Financiera and Plazo
		// further down.
		addColumn("IdFinanciera", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPlazo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Tasa", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FactorFinanciamiento", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		// Sincronizado is text here, while Cotizaciones declares it as Boolean.
		addColumn("Sincronizado", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Plazo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Financiera", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TipoPlan", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ValorCuotaMensual", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ValorSeguroMensual", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ValorSeguroAnual", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("SOAT", CommonDatabaseConstants.DataType.Text, 65535);
		// AccesoriosA, B and C each pair with a PrecioAccesorios column of the same letter, and
		// all six are text.
		addColumn("AccesoriosB", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("AccesoriosC", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("KmAutoActual", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PrecioAccesoriosB", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PrecioAccesoriosC", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
