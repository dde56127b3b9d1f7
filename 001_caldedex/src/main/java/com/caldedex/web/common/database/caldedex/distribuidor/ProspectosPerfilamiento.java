/*
 * Declares the wide ProspectosPerfilamiento table, with one row per Folio holding a prospect's
 * profiling data. The data covers personal and spouse names, home address, income figures,
 * employment details, answers about current credit and the vehicle of interest. The constructor
 * flags Folio as the only primary column and then registers every other column in a fixed order.
 * Most columns use the 65535 long-text size, the id columns use 64, three dates use DateTime 19,
 * and Status is the single integer column.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosPerfilamiento of the dealer database, keyed by Folio.
 */
public class ProspectosPerfilamiento extends CALDEDEXTable {

	public ProspectosPerfilamiento(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosPerfilamiento");
		// The local holds the Column returned by addColumn so the key flag can be set on it; it is
		// not used after Folio.
		Column column;
		// The key column uses the 65535 long-text size rather than the 64 width given to the
		// IdProspecto and IdSeguimiento columns in this table.
		column = addColumn("Folio", CommonDatabaseConstants.DataType.Text, 65535);
		column.setPrimary(true);
		// LlenadaProspecto and LlenadaProspectoPerfilamiento, registered last, are separate
		// long-text columns, so code that fills one does not fill the other.
		addColumn("LlenadaProspecto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FechaConsultaBC", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		// The seven Options columns are long text, so each holds whatever string the caller
		// writes; no list of allowed values is declared here.
		addColumn("OptionsNacionalidad", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("OptionsVivienda", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("OptionsTipoContrato", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("OptionsNacionalidadEmpresa", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("OptionsTipoEmpresa", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("OptionsOcupacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("OptionsAutorizacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("RedesSociales", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Registro", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TipoDeSolicitud", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NombreConyuge", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("SegundoNombreConyuge", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PaternoConyuge", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("MaternoConyuge", CommonDatabaseConstants.DataType.Text, 65535);
		// Amounts such as ValorAproximado, Fijo, Variable, IngresosMensuales, PagoInicial and
		// PagoMensual are declared as text, not numbers. A value like 12500.50 is therefore stored
		// as the string given, and a caller must parse it before any arithmetic.
		addColumn("ValorAproximado", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ValorHopoteca", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Telefono1", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Telefono2", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Calle", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NoExterior", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NoInterior", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Colonia", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PaisResidencia", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("EntreCalles", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Municipio", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Cuidad", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Estado", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("CP", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Anos", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Meses", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Fijo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Variable", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ChequesAhorro", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IngresosAcumulables", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NombreEmpresa", CommonDatabaseConstants.DataType.Text, 65535);
		// FechaIngreso is one of only three DateTime columns in this table; every other date-like
		// or numeric value in the row is text apart from Status.
		addColumn("FechaIngreso", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("ActividadEspecifica", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TelefonoEmpresa", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TelefonoAlterno", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("DescripcionEmpleo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NombreJefe", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("DomicilioEmpleo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NoExteriorEmpleo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NoInteriorEmpleo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ColoniaEmpleo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("MunicipioEmpleo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("EstadoEmpleo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("CPEmpleo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FolioBC", CommonDatabaseConstants.DataType.Text, 65535);
		// Status is the only IntegerNumber column in this table, yet the same column name is text
		// in ProspectosVisitas and ProspectosVisitasDelDia. A Status value copied between these
		// tables therefore changes type.
		addColumn("Status", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		// IdSeguimiento and IdProspecto keep the 64 width used by the same-named columns in the
		// other tables of this package.
		addColumn("IdSeguimiento", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Telefono1Sol", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Telefono2Sol", CommonDatabaseConstants.DataType.Text, 65535);
		// The vehicle columns IdAuto, Modelo, IdProducto and IdColor repeat those in
		// ProspectosTipoProductoDeInteres, except that Modelo is 65535 here and 255 there.
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdActividadEconomica", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("ObservacionesActividadEconomica", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdUsoDelVehiculo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeCarga", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("ObservacionesUsoDelVehiculo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IngresosMensuales", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PagoInicial", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IngresosMensualesNo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PagoMensual", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("CreditoVigente", CommonDatabaseConstants.DataType.Text, 65535);
		// Each 64-wide id column for occupation, economic activity, vehicle use, cargo type and
		// credit type sits beside long-text columns for free-form detail on the same topic.
		addColumn("IdTipoCreditoUltimosMeses", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("DudasStatus", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("UltimosMeses", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdOcupacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("FechaEstimadaCompra", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("LlenadaProspectoPerfilamiento", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
