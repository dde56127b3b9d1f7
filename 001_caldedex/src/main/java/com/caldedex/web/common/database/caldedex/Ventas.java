/*
 * Describes the Ventas table: the constructor passes the data source, database name and table name
 * to CALDEDEXTable and then declares every column, each with a data type and a length. Only
 * IdVenta is marked as a key, and it is also the only column given the Folio behavior. The class
 * keeps no fields of its own and defines no other methods.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Ventas of the dealer database, keyed by IdVenta (a folio the table assigns on insert).
 */
public class Ventas extends CALDEDEXTable {

	public Ventas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Ventas");
		// column is kept only for the key, so setPrimary and setBehavior must follow the addColumn
		// call for IdVenta; the later addColumn calls do not assign it.
		Column column;
		// IdVenta is declared with length 10, shorter than the 64 used for the Id columns that
		// reference other tables below.
		column = addColumn("IdVenta", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		// Id columns such as IdProspecto, IdAuto, IdTipoDeVenta and IdMarca use Text of length 64,
		// the same width given to IdTipoDeVenta and IdMarca in TiposDeVenta and to IdAuto in
		// UnidadesDeNegocioAutos, so a value that fits one declaration fits the other.
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		// The date-time columns here (Entrega, Facturada, Fecha, Registro, Modificado,
		// FechaMatricula, FechaEntregaFisica) all use DateTime with length 19.
		addColumn("Entrega", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Facturada", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdColorInterior", CommonDatabaseConstants.DataType.Text, 64);
		// Free-text fields such as NoInventario, NoMotor, Factura and VIN are declared with length
		// 65535, the widest length used in this class.
		addColumn("NoInventario", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NoMotor", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Factura", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Referencia", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("VIN", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdTipoDeVenta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeCompra", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeCierre", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdFuente", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSubcampana", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Placas", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Certificado", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdAutorizo", CommonDatabaseConstants.DataType.Text, 64);
		// Autorizada, Usado, Seguro, Sustituye and Sincronizado are IntegerNumber columns of
		// length 11, so their values are held as numbers rather than as text.
		addColumn("Autorizada", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Usado", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Seguro", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Pedido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Sustituye", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("ManejaAuto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdCotizacion", CommonDatabaseConstants.DataType.Text, 64);
		// IdCreado with Registro, and IdModificado with Modificado, each pair an Id column of
		// length 64 with a DateTime column.
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Sincronizado", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdFlotilla", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("noOperacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCategoria", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdGarantia", CommonDatabaseConstants.DataType.Text, 64);
		// Importe, Impuesto, ImportePlacas and ImporteAccesorios are the only DecimalNumber
		// columns, each with length 18.
		addColumn("Importe", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("Impuesto", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("ImportePlacas", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("ImporteAccesorios", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("FechaMatricula", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("ContactoNombre", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ContactoPaterno", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ContactoMaterno", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdProceso", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("TerminacionGarantiaOriginal", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TerminacionGarantiaExtendida", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NoContrato", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdTipoDeCompraInicial", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoNegocio", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdContacto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("FechaEntregaFisica", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
