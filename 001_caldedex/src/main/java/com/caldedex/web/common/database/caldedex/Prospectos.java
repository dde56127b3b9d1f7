/*
 * Maps the dealer's Prospectos table and adds the work done around a prospect's current row. Every
 * insert path first fills PrimerContacto. Owner assignment picks an executive by round robin over
 * Ejecutivos and BitacoraAsignaciones, using the reference database and data source when those are
 * set. SMS goes through EnvioSMSServer, built from Configuracion settings, and mail goes through
 * JavaMail. Mobile notifications and internal messages are written as rows of NotificacionesMobile
 * and the four Mensajes tables. sincronizarProspecto copies the row and its business types to
 * another database through a pooled ConnectionManager. setVin and the reference setters must be
 * called before the methods that read them.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.NotificacionesMobile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import javax.sql.DataSource;

/**
 * Table Prospectos of the dealer database, keyed by IdProspecto (a folio the table assigns on insert).
 */
public class Prospectos extends CALDEDEXTable {

	public Prospectos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Prospectos");
		Column column;
		// the dealer's key and nine digits: the pages read the first 15 characters (prospectos/rechazos) and the dealer in them
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 15);
		// The folio key is also the row's identity in every delete-then-insert copy made below.
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		// The folio gets a Session-kind dependency on IdDistribuidor. The stored IdDistribuidor
		// column is declared separately below.
		column.addDependency("IdDistribuidor", CommonDatabaseConstants.DependencyType.Session);
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSubStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEtapa", CommonDatabaseConstants.DataType.Text, 64);
		// This column is read from the current row by asignarPropietarioAutos, send, envioEmail
		// and sincronizarProspecto to choose the distributor.
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("SegundoNombre", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Paterno", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Materno", CommonDatabaseConstants.DataType.Text, 65535);
		// This is the recipient used by envioEmail(asunto, mensaje, usuario, password).
		addColumn("eMail", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Celular", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Calle", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("CalleNo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Colonia", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Municipio", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("eMailOficina", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdOrigen", CommonDatabaseConstants.DataType.Text, 64);
		// asignar sets this column. send and generarMensaje read it as the executive the SMS log
		// or message belongs to.
		addColumn("IdPropietario", CommonDatabaseConstants.DataType.Text, 64);
		// When empty, every insert overload fills this column from Registro or the current time
		// before the row is written.
		addColumn("PrimerContacto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Duplicado", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Oficina1", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Ext1", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TelefonoTipo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Oficina2", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Ext2", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Telefono1", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Ext3", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Telefono2", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Ext4", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Ext5", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdTipoDeVenta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeCompra", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeCierre", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdFuente", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSubcampana", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("FechaNacimiento", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Lead", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("RFC", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdEstadoCivil", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("CalleNoInt", CommonDatabaseConstants.DataType.Text, 65535);
		// Cuidad and the Ciudad column further down are separate columns. Copies made by
		// generaProspectoSubasta and copiar carry both, because they walk every declared column.
		addColumn("Cuidad", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Estado", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("CP", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdProductoActual", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Placas", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdPaisTel2", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPaisTel3", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPaisTel4", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPaisTel0", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPaisTel1", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("RFCFacturacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdCompartido", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Inactivo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("TituloProspecto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdTipoPersona", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Genero", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TelefonoTipo0", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Oficina1Valido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FavouriteTelefhone0", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("TelephoneCafilicado0", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TelefonoTipo1", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Oficina2Valido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FavouriteTelefhone1", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("TelephoneCafilicado1", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TelefonoTipo2", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Telefono1Valido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FavouriteTelefhone2", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("TelephoneCafilicado2", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TelefonoTipo3", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Telefono2Valido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FavouriteTelefhone3", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("TelephoneCafilicado3", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TelefonoTipo4", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("CelularValido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FavouriteTelefhone4", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("TelephoneCafilicado4", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdTipoPrimerContacto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NombreFactura", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("RepresentanteLegal", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("SegundoNombreRepresentanteLegal", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PaternoRepresentanteLegal", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("MaternoRepresentanteLegal", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TelefonoRepresentanteLegal", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("eMailRepresentanteLegal", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("SegundoNombreFactura", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PaternoFactura", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("MaternoFactura", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Recepcion", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Sincronizado", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdReasignado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdReasignadoDe", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("FechaReasignacion", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("CURP", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Empresa", CommonDatabaseConstants.DataType.Text, 65535);
		// initPrimerContacto uses this column as the fallback value for PrimerContacto.
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Privacidad", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Referencia", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Ciudad", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdMarcaAnterior", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAutoActual", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("ModeloActual", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("CPOficina", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Bloqueado", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("UrlReturn", CommonDatabaseConstants.DataType.Text, 65535);
		// IdPtoducto is a separate column from IdProducto above, and both are copied column by
		// column.
		addColumn("IdPtoducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPlan", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Contrato", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TipoDocumento", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TipoDocumentoFacturacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("CalleFacturacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("CalleNoFacturacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("CalleNoIntFacturacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ColoniaFacturacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("MunicipioFacturacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("CPFacturacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Fax", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("CalleOficina", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ColoniaOficina", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("MunicipioOficina", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("CiudadFacturacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("CalleNoOficina", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("CalleNoIntOficina", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("CiudadOficina", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NivelDecision", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Puesto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Anexo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdSector", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("EstadoOficina", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("EstadoFacturacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("DuplicadoBDC", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("FechaCompartido", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdTipoPersonaFacturacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("CURPFacturacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FaxOficina", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdVerifyEmailStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdVerifyEmailOficinaStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdRangoEdad", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPais", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("eMailEnvio", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdPaisOficina", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("eMailOficinaEnvio", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdPaisFacturacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdClaseFlota", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeServicio", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("FlotaUnidades", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FlotaManeja", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Conoce", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Manejado", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdEvento", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdNivelDeInfluencia", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPuesto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTitulo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTratamiento", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdShift", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Valuacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Toma", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Folio", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdCompartir", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Piso", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdTipoDeQueja", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Recibido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Demostracion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FechaInactivo", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Pozo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FechaPozo", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("AtendidoPor", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("UltimoSeguimientoCumplido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Venta", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FechaFirmaContrato", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("FechaAdjudicacion", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Mobile", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("idStatusCredito", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Importante", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("LeadEnviado", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Valuado", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdStatusPedido", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("CheckFinalizado", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Digital", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdOcupacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdNivelSocioEconomico", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("telefonoPrincipal", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("emailPrincipal", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PrecioOfrecido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("EmailValido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("EmailOficinaValido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Asignado", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdPauta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdOfertaComercial", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("TipoCalleParticular", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TipoCalleOficina", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TipoCalleFacturacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdTipoActividadGiro", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Reactivacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Creacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdCompartidoCAC", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdClaseDeFlota", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Calidad", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FechaCompartidoCAC", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdGrupoDeTrabajo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPropietarioOriginal", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("idcampaign", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdColorInterior", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSesion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPosibilidad", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCompra", CommonDatabaseConstants.DataType.Text, 64);

		// This runs after every addColumn, since getColumn only finds columns already declared. It
		// links IdStatus to Status.IdStatus, with Nombre as the third argument; getForeignLabel
		// reads it through referenceDatabase.
		getColumn("IdStatus").setForeign("Status", "IdStatus", "Nombre");
	}


	/** The kinds of owner assignment: round robin among the distributor's executives, or among those of a brand. */
	public enum TipoDeAsignacion {Reloj, RelojMultiMarca}

	/**
	 * When this is null, asignar falls back to the table's own data source.
	 */
	private DataSource referenceDataSource;
	/**
	 * When null or empty, asignar uses this table's database name. getForeignLabel, however,
	 * receives the value unchanged.
	 */
	private String referenceDatabase;
	/**
	 * Never null: setVin turns null into "", and generarNotificacionLead appends the VIN only when
	 * it is non-empty.
	 */
	private String vin = "";
	/**
	 * Only asignarPropietario reads this, and only for RelojMultiMarca.
	 */
	private boolean stellantis;
	/**
	 * Never null, because the setter turns null into "". It replaces marca only when stellantis is
	 * true and this value is non-empty.
	 */
	private String marcaSegmentacion = "";
	/**
	 * Formatted as yyyy-MM-dd HH:mm:ss when an owner is set. The same string is written as
	 * FechaAsignacion in the log, so the getter and the log row agree.
	 */
	private String fechaAsignacion = "";
	private int diasSumados;

	/** A table with no data source of its own, used through a ConnectionManager (search/insert with a connection). */
	public Prospectos(String dataBaseName) {
		// Passes null as the data source to the main constructor, so the table depends on the
		// ConnectionManager a caller hands to insert.
		this(null, dataBaseName);
	}

	/** A new prospect's first contact is its capture: an insert without one takes its Registro (see initPrimerContacto). */
	@Override
	public boolean insert(boolean register) {
		// PrimerContacto is filled before the superclass insert so that it is part of the row
		// written.
		initPrimerContacto(this);
		return super.insert(register);
	}

	@Override
	public boolean insert(ConnectionManager connection) {
		// Same fill as above, so an insert through a ConnectionManager also stores a
		// PrimerContacto.
		initPrimerContacto(this);
		return super.insert(connection);
	}

	@Override
	public boolean insert(ConnectionManager connection, boolean register) {
		// Each insert overload fills the value itself; none relies on another overload to do it.
		initPrimerContacto(this);
		return super.insert(connection, register);
	}

	/** An inserted prospect or process without a PrimerContacto takes its Registro, else the current time: the capture's. */
	static void initPrimerContacto(Table table) {
		// An existing PrimerContacto is kept. Example: PrimerContacto empty and Registro set gives
		// Registro's value; both empty gives the table's SQL current date-time. The method takes a
		// Table so other tables can reuse it.
		if (table.isEmpty("PrimerContacto"))
			table.setValue("PrimerContacto", table.isEmpty("Registro") ? table.getSQLCurrentDateTime() : table.getValue("Registro"));
	}

	/** The database of the foreign tables (the brand's Status, ...) that getForeignLabel reads. */
	public void setReferenceDatabase(String referenceDatabase) {
		// This also decides which database asignar queries; null or empty leaves it to this
		// table's own database.
		this.referenceDatabase = referenceDatabase;
	}

	@Override
	public String getForeignLabel(String name) {
		// Passes referenceDatabase as stored, even when null, without the fallback that
		// getReferenceDatabase applies.
		return getForeignLabel(referenceDatabase, name);
	}

	/** The data source of the reference database (the distributor's BDC, where the executives of an assignment are). */
	public void setReferenceDataSource(DataSource referenceDataSource) {
		// Null makes asignar use this table's own data source.
		this.referenceDataSource = referenceDataSource;
	}

	/** Whether a brand assignment takes the executives of the segmentation brand (setMarcaSegmentacion) instead of the car's brand. */
	public void setStellantis(boolean stellantis) {
		this.stellantis = stellantis;
	}

	public void setMarcaSegmentacion(String marcaSegmentacion) {
		// Null becomes "" so asignarPropietario can call length() without a null check.
		this.marcaSegmentacion = marcaSegmentacion == null ? "" : marcaSegmentacion;
	}

	/** The date-time of the last assignment made by asignarPropietario ("" before one). */
	public String getFechaAsignacion() {
		return fechaAsignacion;
	}

	/** The days the last assignment was moved forward (assignments take effect at once, so 0). */
	public int getDiasSumados() {
		return diasSumados;
	}

	/**
	 * Gives the current prospect an owner (IdPropietario, not yet stored: the caller updates) by
	 * round robin: of the active executives of the distributor in the reference database (for
	 * RelojMultiMarca only those of the brand marca, or of the segmentation brand with Stellantis),
	 * the one whose last assignment (BitacoraAsignaciones) is the oldest. With bitacora the
	 * assignment is logged there. False when there is no such executive.
	 */
	public boolean asignarPropietario(TipoDeAsignacion tipo, String marca, String idDistribuidor, String idTipoNegocio, boolean bitacora) {
		// An empty filter and a null value give a round robin over the whole distributor (Reloj).
		// asignar binds a second parameter only when valor is not null.
		String filtro = "";
		String valor = null;
		if (tipo == TipoDeAsignacion.RelojMultiMarca) {
			filtro = " And a.IdEjecutivo In (Select m.IdEjecutivo From " + getReferenceDatabase() + ".EjecutivosMarcas m Where m.IdMarca = ?)";
			// Example: with stellantis true and marcaSegmentacion "X", executives of brand X are
			// used; with stellantis true but marcaSegmentacion empty, marca is used.
			valor = stellantis && marcaSegmentacion.length() != 0 ? marcaSegmentacion : marca;
		}
		// The enum name (Reloj or RelojMultiMarca) becomes the TipoAsignacion written to
		// BitacoraAsignaciones.
		return asignar(tipo.name(), idDistribuidor, filtro, valor, bitacora);
	}

	/** The same round robin among the distributor's executives that handle the car (EjecutivosAutos). */
	public boolean asignarPropietarioAutos(String idAuto, String idTipoNegocio) {
		// The distributor comes from the current row, not from a parameter. The assignment is
		// always logged, under the type "Autos", with the car id bound to the filter's
		// placeholder.
		return asignar("Autos", getValue("IdDistribuidor"), " And a.IdEjecutivo In (Select m.IdEjecutivo From " + getReferenceDatabase() + ".EjecutivosAutos m Where m.IdAuto = ?)", idAuto, true);
	}

	private String getReferenceDatabase() {
		// A null or empty reference database falls back to this table's own database name.
		return referenceDatabase != null && referenceDatabase.length() != 0 ? referenceDatabase : getDatabaseName();
	}

	private boolean asignar(String tipo, String idDistribuidor, String filtro, String valor, boolean bitacora) {
		// The two settings are independent. A reference data source without a reference database
		// still queries this table's database name, through that source.
		DataSource dataSource = referenceDataSource != null ? referenceDataSource : getDataSource();
		String base = getReferenceDatabase();
		String idEjecutivo = null;
		// The left join gives each active executive of the distributor their latest assignment
		// time. "Ultima Is Not Null" sorts never-assigned executives first, then the oldest last
		// assignment, with ties broken by IdEjecutivo, and Limit 1 keeps one. Example: A last at
		// 10:00, B never assigned, C at 09:00 gives B; once B is logged, the next call gives C.
		try (Connection connection = dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("Select a.IdEjecutivo From " + base + ".Ejecutivos a Left Join (Select IdEjecutivoAsignado, Max(FechaAsignacion) As Ultima From "
						+ base + ".BitacoraAsignaciones Group By IdEjecutivoAsignado) b On (b.IdEjecutivoAsignado = a.IdEjecutivo) Where a.Activo = 1 And a.IdDistribuidor = ?" + filtro
						+ " Order By b.Ultima Is Not Null, b.Ultima, a.IdEjecutivo Limit 1")) {
			// Parameter 1 is always the distributor. The filter adds the only other placeholder,
			// so valor binds to 2.
			statement.setString(1, idDistribuidor);
			if (valor != null)
				statement.setString(2, valor);
			try (ResultSet result = statement.executeQuery()) {
				if (result.next())
					idEjecutivo = result.getString(1);
			}
			// When no active executive matches, nothing changes: IdPropietario, fechaAsignacion
			// and diasSumados keep their values.
			if (idEjecutivo == null)
				return false;
			// The time comes from the application clock, while the log's Registro uses the
			// database's Now(), so the two can differ.
			fechaAsignacion = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			diasSumados = 0;
			setValue("IdPropietario", idEjecutivo);
			// Logging is what moves the round robin forward. Without a BitacoraAsignaciones row,
			// the same executive stays the oldest and is picked again on the next call.
			if (bitacora) {
				// The log insert reuses the same connection and does not check its update count.
				// If it throws, the method returns false even though IdPropietario is already set
				// in the row.
				try (PreparedStatement insert = connection.prepareStatement("Insert Into " + base
						+ ".BitacoraAsignaciones (IdProspecto, Registro, FechaAsignacion, TipoAsignacion, IdEjecutivoAsignado, IdDistribuidorAsignado) Values (?, Now(), ?, ?, ?, ?)")) {
					insert.setString(1, getValue("IdProspecto"));
					insert.setString(2, fechaAsignacion);
					insert.setString(3, tipo);
					insert.setString(4, idEjecutivo);
					insert.setString(5, idDistribuidor);
					insert.executeUpdate();
				}
			}
			return true;
		} catch (SQLException e) {
			registerError("asignarPropietario", e);
			return false;
		}
	}

	/**
	 * Creates the auction copy of the prospect: its current row, written to the Prospectos table of
	 * the dealer database dealerDatabase (replacing the row with the same key). False when it can't.
	 */
	public boolean generaProspectoSubasta(Prospectos prospecto, DataSource dataSource, String dealerDatabase) {
		// The copy is built on the given data source and database, not this table's. Only the
		// argument prospecto is read, not this instance's row.
		Prospectos copia = new Prospectos(dataSource, dealerDatabase);
		copia.addRow();
		// Every declared column is copied by name, the folio key included, so the copy keeps the
		// same IdProspecto.
		for (int i = 0; i < prospecto.getColumnCount(); i++)
			copia.setValue(prospecto.getColumn(i).getName(), prospecto.getValue(prospecto.getColumn(i).getName()));
		// Deleting by key first makes the insert act as a replace. The delete's result is ignored,
		// so a missing row does not stop the insert.
		copia.delete(false);
		// The copy is a Prospectos, so its insert override still fills an empty PrimerContacto.
		boolean result = copia.insert(false);
		if (!result)
			setErrorMessage(copia.getErrorMessage());
		return result;
	}

	/** Tells an executive by mobile notification that the lead is in auction. */
	public boolean generarNotificacionLeadSubasta(String idProspecto, String idDistribuidor, String idEjecutivo, String titulo, String mensaje, String idMarca, String poolName,
			String licencia, String eMail, String idUsuario, String password) {
		// The prospect id becomes the notification's reference, the current SQL date-time its
		// date, and the text is "titulo: mensaje".
		return notificar(idEjecutivo, idProspecto, getSQLCurrentDateTime(), titulo + ": " + mensaje);
	}

	/** The VIN that the notifications sent next are about. */
	public void setVin(String vin) {
		// The VIN stays set for later notifications until changed. Null becomes "" so
		// generarNotificacionLead can test its length.
		this.vin = vin == null ? "" : vin;
	}

	/**
	 * Nombre, SegundoNombre, Paterno and Materno of the current row, those that are not empty,
	 * separated by one space.
	 */
	public String getNombreCompleto() {
		return join("Nombre", "SegundoNombre", "Paterno", "Materno");
	}

	/** The billing name: NombreFactura, SegundoNombreFactura, PaternoFactura, MaternoFactura; the prospect's name when they are empty. */
	public String getNombreCompletoFactura() {
		String nombre = join("NombreFactura", "SegundoNombreFactura", "PaternoFactura", "MaternoFactura");
		// The fallback applies to the whole name: if any billing part is non-empty, only billing
		// parts are used. Example: NombreFactura "E" with the other billing parts empty gives "E",
		// not the prospect's name.
		return nombre.length() == 0 ? getNombreCompleto() : nombre;
	}

	private String join(String... columnas) {
		// Values are trimmed and blank ones skipped, so there are no doubled or trailing spaces.
		// Example: " A ", "", "B", null gives "A B"; all empty gives "".
		StringBuilder nombre = new StringBuilder();
		for (String columna : columnas) {
			String valor = getValue(columna);
			if (valor != null && valor.trim().length() != 0)
				nombre.append(nombre.length() == 0 ? "" : " ").append(valor.trim());
		}
		return nombre.toString();
	}

	/**
	 * Sends an SMS about the current prospect through the SMS server of the SMSServer settings
	 * (read from this database, then from the brand database marca) and logs it.
	 */
	public boolean envioSMS(String marca, String telefono, String mensaje, int idPaquete, int idEsfuerzo, String referencia) {
		// Simply delegates to send with the same arguments.
		return send(marca, telefono, mensaje, idPaquete, idEsfuerzo, referencia);
	}

	public boolean send(String marca, String telefono, String mensaje, int idPaquete, int idEsfuerzo, String referencia) {
		// Each of the five settings is read separately, with up to two queries each: this database
		// first, then the brand's. Proveedor becomes 1 only when the setting is exactly "1"; any
		// other value gives 0.
		EnvioSMSServer server = new EnvioSMSServer(getConfiguracion(marca, "SMSServer", "userName"), getConfiguracion(marca, "SMSServer", "authenticationToken"),
				getConfiguracion(marca, "SMSServer", "Host"), getConfiguracion(marca, "SMSServer", "Port"), "1".equals(getConfiguracion(marca, "SMSServer", "Proveedor")) ? 1 : 0);
		// referencia is passed as the SMS sender and "Prospectos" as the origin. The log row goes
		// to this database's bitacorasms under the current owner. Any server answer of 0 or more
		// counts as success.
		boolean result = server.send(marca, telefono, mensaje, getValue("IdPropietario"), getValue("IdProspecto"), getDataSource(), getDatabaseName(), referencia, idPaquete, idEsfuerzo, "Prospectos", getValue("IdDistribuidor")) >= 0;
		if (!result)
			setErrorMessage(server.getErrorMessage());
		return result;
	}

	/**
	 * Mails the address from the distributor's account (sicopdb.Distribuidores eMailRemitente,
	 * eMailUser, eMailPassword) through the SMTP server of the eMail settings (Servidor, Puerto).
	 */
	public boolean envioEmail(String eMail, String asunto, String mensaje) {
		// The values start empty so that a failed lookup still reaches sendMail, which then
		// rejects the missing sender.
		String remitente = "", usuario = "", password = "";
		// The sender account is read from the fixed sicopdb database for the current row's
		// distributor, whatever this table's database is.
		try (Connection connection = getDataSource().getConnection();
				PreparedStatement statement = connection.prepareStatement("Select eMailRemitente, eMailUser, eMailPassword From sicopdb.Distribuidores Where IdDistribuidor = ?")) {
			statement.setString(1, getValue("IdDistribuidor"));
			try (ResultSet result = statement.executeQuery()) {
				if (result.next()) {
					remitente = result.getString(1);
					usuario = result.getString(2);
					password = result.getString(3);
				}
			}
		} catch (SQLException e) {
			// A query error is only registered. The method goes on, and sendMail returns false
			// when no sender results.
			registerError("envioEmail", e);
		}
		// An empty or null eMailRemitente falls back to the login user as the From address.
		return sendMail(remitente == null || remitente.length() == 0 ? usuario : remitente, usuario, password, eMail, asunto, mensaje);
	}

	/** Mails the current prospect (its eMail) from the account usuario/password. */
	public boolean envioEmail(String asunto, String mensaje, String usuario, String password) {
		// The sender and the login are the same account, and the recipient is the current row's
		// eMail.
		return sendMail(usuario, usuario, password, getValue("eMail"), asunto, mensaje);
	}

	private boolean sendMail(String remitente, String usuario, String password, String destinatario, String asunto, String mensaje) {
		// No fallback database is given, so only this database's Configuracion is searched.
		String servidor = getConfiguracion(null, "eMail", "Servidor");
		// This check runs before any Session is built. An empty server, a blank address or an
		// empty sender returns false with a registered error.
		if (servidor.length() == 0 || destinatario == null || destinatario.trim().length() == 0 || remitente == null || remitente.length() == 0) {
			registerError("envioEmail", "no mail server, sender or address");
			return false;
		}
		Properties properties = new Properties();
		properties.put("mail.smtp.host", servidor);
		String puerto = getConfiguracion(null, "eMail", "Puerto");
		// With no Puerto setting, JavaMail's default SMTP port applies.
		if (puerto.length() != 0)
			properties.put("mail.smtp.port", puerto);
		// Authentication is turned on only when both user and password are non-empty; otherwise
		// the session gets no Authenticator.
		boolean auth = usuario != null && usuario.length() != 0 && password != null && password.length() != 0;
		properties.put("mail.smtp.auth", String.valueOf(auth));
		// A new Session is created for each message from the settings just read, so changed
		// settings apply to the next mail.
		Session session = auth ? Session.getInstance(properties, new javax.mail.Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(usuario, password);
			}
		}) : Session.getInstance(properties);
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(remitente));
			// InternetAddress.parse accepts a comma-separated list, so one string can name several
			// recipients.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(destinatario.trim()));
			message.setSubject(asunto, "UTF-8");
			// The body is sent as text/html in UTF-8, so callers pass HTML markup for formatting.
			message.setContent(mensaje, "text/html; charset=UTF-8");
			message.setSentDate(new Date());
			// Transport.send connects, sends and closes in one call. Any failure, including
			// authentication, lands in the catch below.
			Transport.send(message);
			return true;
		} catch (MessagingException e) {
			registerError("envioEmail", e);
			return false;
		}
	}

	/**
	 * Leaves the executive a mobile notification (NotificacionesMobile, referenced by the follow-up)
	 * that the visit of the current prospect was registered with the status estatus.
	 */
	public boolean generarNotificacionVisita(String idSeguimiento, String idEjecutivo, String programada, String estatus, String idDistribuidor, String fecha,
			String idMarca, String poolName, String licencia, String eMail, String idUsuario, String password) {
		String texto;
		// Null is turned into "" so the switch on a String does not throw. Unknown codes fall to
		// the plain "Visita" text.
		switch (estatus == null ? "" : estatus) {
			case "S":
				texto = "Visita programada";
				break;
			case "C":
				texto = "Visita confirmada";
				break;
			case "T":
				texto = "Visita terminada";
				break;
			case "N":
				texto = "Visita no realizada";
				break;
			default:
				texto = "Visita";
		}
		// Example: estatus "C", name "A B" and programada "10:00" give "Visita confirmada: A B
		// (10:00)". The reference is the follow-up id, and an empty fecha becomes the current time
		// in notificar.
		return notificar(idEjecutivo, idSeguimiento, fecha, texto + ": " + getNombreCompleto() + (programada == null || programada.length() == 0 ? "" : " (" + programada + ")"));
	}

	/** Leaves the executive a mobile notification about the service appointment of the current prospect. */
	public boolean generarNotificacionCitaServicio(String idProspecto, String idRampa, String idEjecutivo, String programada, String estatus, String idDistribuidor,
			String marca, String idMarca, String poolName, String licencia, String eMail, String idUsuario, String password) {
		// Unlike the visit notice, the raw estatus code goes into the text in parentheses, and the
		// reference is the prospect id.
		return notificar(idEjecutivo, idProspecto, getSQLCurrentDateTime(), "Cita de servicio (" + estatus + "): " + getNombreCompleto() + (programada == null || programada.length() == 0 ? "" : " (" + programada + ")"));
	}

	/** Leaves the executive a mobile notification titulo: mensaje about the lead, referenced by the follow-up (else the prospect). */
	public boolean generarNotificacionLead(String idProspecto, String idEjecutivo, String titulo, String mensaje, String idSeguimiento, String idDistribuidor, String bpm,
			String idMarca, String poolName, String licencia, String eMail, String idUsuario, String password) {
		// Example: titulo "Lead", mensaje "nuevo" and vin "V1" give "Lead: nuevo (VIN V1)"; with
		// no VIN set, the suffix is left out.
		return notificar(idEjecutivo, idSeguimiento == null || idSeguimiento.length() == 0 ? idProspecto : idSeguimiento, getSQLCurrentDateTime(),
				titulo + ": " + mensaje + (vin.length() == 0 ? "" : " (VIN " + vin + ")"));
	}

	public boolean generarNotificacionLead(String idProspecto, String idEjecutivo, String titulo, String mensaje, String idSeguimiento, String idDistribuidor, String bpm,
			String idMarca, String poolName, String licencia, String eMail, String idUsuario, String password, String estado) {
		return generarNotificacionLead(idProspecto, idEjecutivo, titulo, mensaje, idSeguimiento, idDistribuidor, bpm, idMarca, poolName, licencia, eMail, idUsuario, password);
	}

	/** Inserts one unread NotificacionesMobile row of this database for the executive. */
	protected boolean notificar(String idEjecutivo, String referencia, String fecha, String notificacion) {
		// Without an executive, no row is written and the method returns false without setting an
		// error message.
		if (idEjecutivo == null || idEjecutivo.length() == 0)
			return false;
		// The notification is written to this table's own data source and database.
		NotificacionesMobile notificaciones = new NotificacionesMobile(getDataSource(), getDatabaseName());
		notificaciones.addRow();
		notificaciones.setValue("IdEjecutivo", idEjecutivo);
		notificaciones.setValue("Referencia", referencia == null ? "" : referencia);
		// A null or empty fecha means the table's current SQL date-time.
		notificaciones.setValue("Fecha", fecha == null || fecha.length() == 0 ? getSQLCurrentDateTime() : fecha);
		notificaciones.setValue("Notificacion", notificacion);
		// Visto 0 marks the notification as not yet seen.
		notificaciones.setValue("Visto", 0);
		// This uses the no-argument insert. On failure its error message is copied onto this
		// instance.
		boolean result = notificaciones.insert();
		if (!result)
			setErrorMessage(notificaciones.getErrorMessage());
		return result;
	}

	/**
	 * Leaves the prospect's owner an internal message (Mensajes, its detail, the owner as participant
	 * and an unread mark) about the follow-up seguimiento.
	 */
	public boolean generarMensaje(Seguimientos seguimiento, String titulo, String tipo) {
		// The owner is read once and serves as creator, sender, only participant and reader of the
		// message.
		String idPropietario = getValue("IdPropietario");
		Mensajes mensaje = new Mensajes(getDataSource(), getDatabaseName());
		mensaje.addRow();
		mensaje.setValue("Titulo", titulo);
		mensaje.setValue("Tipo", tipo);
		mensaje.setValue("Referencia", seguimiento.getValue("IdSeguimiento"));
		mensaje.setValue("IdGenerado", idPropietario);
		// The Mensajes row is stored first because its folio IdMensaje, which links the other
		// three rows, is known only after the insert.
		if (!mensaje.insert(false)) {
			setErrorMessage(mensaje.getErrorMessage());
			return false;
		}
		MensajesDetalle detalle = new MensajesDetalle(getDataSource(), getDatabaseName());
		detalle.addRow();
		detalle.setValue("IdMensaje", mensaje.getValue("IdMensaje"));
		detalle.setValue("Tipo", tipo);
		detalle.setValue("Titulo", titulo);
		// Example: name "A B", Observaciones "llamar" and Programada "10:00" give "A B: llamar
		// (10:00)".
		detalle.setValue("Mensaje", getNombreCompleto() + ": " + seguimiento.getValue("Observaciones") + " (" + seguimiento.getValue("Programada") + ")");
		detalle.setValue("IdEnviado", idPropietario);
		MensajesParticipantes participante = new MensajesParticipantes(getDataSource(), getDatabaseName());
		participante.addRow();
		participante.setValue("IdMensaje", mensaje.getValue("IdMensaje"));
		participante.setValue("IdParticipante", idPropietario);
		MensajesLeidos leido = new MensajesLeidos(getDataSource(), getDatabaseName());
		leido.addRow();
		// && stops at the first failure: if the detail insert fails, the participant is not
		// inserted. Rows already written stay, so a false result can leave a Mensajes row without
		// its detail.
		boolean result = detalle.insert(false) && participante.insert(false);
		if (result) {
			// The read mark is filled only now because IdDetalle, a folio, exists only after the
			// detail insert.
			leido.setValue("IdMensaje", mensaje.getValue("IdMensaje"));
			leido.setValue("IdParticipante", idPropietario);
			leido.setValue("IdDetalle", detalle.getValue("IdDetalle"));
			// The owner starts with the message marked unread.
			leido.setValue("Leido", false);
			result = leido.insert(false);
		}
		return result;
	}

	/**
	 * Copies the current prospect and its business types (ProspectosTipoDeNegocio) between the
	 * distributor's database and its copy in the BDC (the database that CaldedexBDC.BasesDeDatos
	 * names for it): from the BDC copy to the distributor's database when desdeBDC, else the other
	 * way. Each row replaces the one with its key there. False when the other database is not known.
	 */
	public boolean sincronizarProspecto(boolean desdeBDC) {
		// With desdeBDC true, BasesDeDatos and Servidores are read from sicopbdc; with it false,
		// from CaldedexBDC. The distributor row is always looked up in sicopbdc.Distribuidores.
		String directorio = desdeBDC ? "sicopbdc" : "CaldedexBDC";
		String poolName = null, destino = null;
		// For the current row's distributor, the query gives the connection pool of the target
		// server and the name of the target database.
		try (Connection connection = getDataSource().getConnection();
				PreparedStatement statement = connection.prepareStatement("Select c.PoolDeConexion, b.Nombre From sicopbdc.Distribuidores a Inner Join " + directorio
						+ ".BasesDeDatos b On (a.IdBaseDeDatos = b.IdBaseDeDatos) Inner Join " + directorio + ".Servidores c On (b.IdServidor = c.IdServidor) Where a.IdDistribuidor = ?")) {
			statement.setString(1, getValue("IdDistribuidor"));
			try (ResultSet result = statement.executeQuery()) {
				if (result.next()) {
					poolName = result.getString(1);
					destino = result.getString(2);
				}
			}
		} catch (SQLException e) {
			// A lookup error leaves both values null, so the method returns false just below.
			registerError("sincronizarProspecto", e);
		}
		// It also returns false when the target is this same database, so the copy never aims at
		// its own source.
		if (poolName == null || destino == null || destino.equals(getDatabaseName()))
			return false;
		// The business types are looked up by prospect id in this database, and only after the
		// prospect copy has succeeded.
		ProspectosTipoDeNegocio tiposDeNegocio = new ProspectosTipoDeNegocio(getDataSource(), getDatabaseName());
		tiposDeNegocio.addRow();
		tiposDeNegocio.setValue("IdProspecto", getValue("IdProspecto"));
		// One pooled connection serves both copies and is closed after them.
		ConnectionManager connection = new ConnectionManager(poolName);
		boolean result = copiar(this, false, destino, connection);
		// When searchById returns false, the business types are skipped and the result stays that
		// of the prospect copy.
		if (result && tiposDeNegocio.searchById())
			result = copiar(tiposDeNegocio, true, destino, connection);
		connection.close();
		return result;
	}

	/** Writes the current row of the table (every row when todas) to the same table of the database destino, replacing the row with the same key. */
	private boolean copiar(Table origen, boolean todas, String destino, ConnectionManager connection) {
		// The copy is a plain Table with no data source, in database destino, under the source's
		// table name. It gets the same column names, types, sizes and primary flags so that delete
		// and insert match by key. As a plain Table, its insert does not run the PrimerContacto
		// fill.
		Table copia = new Table(null, destino, origen.getName());
		for (int i = 0; i < origen.getColumnCount(); i++)
			copia.addColumn(origen.getColumn(i).getName(), origen.getColumn(i).getDataType(), origen.getColumn(i).getSize()).setPrimary(origen.getColumn(i).isPrimary());
		boolean result = true;
		// posicion walks the source rows from 0, and a false moveTo ends the loop. With todas
		// false, the body runs once on the current row.
		int posicion = 0;
		do {
			if (todas && !origen.moveTo(posicion++))
				break;
			// clear followed by addRow leaves the copy holding only the row being written.
			copia.clear();
			copia.addRow();
			for (int i = 0; i < origen.getColumnCount(); i++)
				copia.setValue(origen.getColumn(i).getName(), origen.getValue(origen.getColumn(i).getName()));
			// A delete by key (result ignored) followed by an insert works as a replace. A failed
			// insert makes the result false, but the loop moves on to the next row, and the error
			// message keeps the last failure.
			copia.delete(connection, false);
			if (!copia.insert(connection, false)) {
				result = false;
				setErrorMessage(copia.getErrorMessage());
			}
		} while (todas);
		return result;
	}

	/**
	 * The Valor of a setting (Proceso, Variable) in this database's Configuracion, else in the
	 * Configuracion of the database otraBase; "" when neither has it.
	 */
	protected String getConfiguracion(String otraBase, String proceso, String variable) {
		// This database is searched first, then otraBase. A null or empty otraBase, as sendMail
		// passes, means a single lookup.
		for (String base : new String[] {getDatabaseName(), otraBase}) {
			if (base == null || base.length() == 0)
				continue;
			try (Connection connection = getDataSource().getConnection();
					PreparedStatement statement = connection.prepareStatement("Select Valor From " + base + ".Configuracion Where Proceso = ? And Variable = ?")) {
				statement.setString(1, proceso);
				statement.setString(2, variable);
				try (ResultSet result = statement.executeQuery()) {
					// A row whose Valor is null counts as missing, so the next database is tried.
					if (result.next() && result.getString(1) != null)
						return result.getString(1);
				}
			} catch (SQLException e) {
				// An error in one database is registered, and the next one is still tried.
				registerError("getConfiguracion", e);
			}
		}
		// Never null, so callers can call length() on the result directly.
		return "";
	}

}
