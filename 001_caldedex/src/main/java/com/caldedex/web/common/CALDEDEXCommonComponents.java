package com.caldedex.web.common;

import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.NotificacionesMobile;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.RolAsignacion;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.commons.InputControl;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.nio.charset.StandardCharsets;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the CALDEDEX pages that build components on top of CALDEDEXCommonPage: the lists of the
 * day (visits, service appointments, follow-ups), the BDC sessions of the user, checklists and the
 * grids of the work space.
 */
public class CALDEDEXCommonComponents extends CALDEDEXCommonPage {

	/** Which activities a list shows: all, or only those not done. */
	public enum CumplimientoDeActividadesType {Todas, NoCumplidas, Cumplidas}

	/** How a summary's action opens its URL: submitting the request, opening a desktop page (of the compatibility URL), navigating. */
	public enum SummaryRequestType {Submit, OpenDesktopPage, Compatibility, Navigate}

	/** Folders of the mail: the type is the value that the requests send (eMailBandeja). */
	public enum eMailBandejas {
		Entrada(0), Enviados(1), Borradores(2), NoIdentificados(3), Etiqueta(4), Archivados(5);

		private final int type;

		eMailBandejas(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		/** The folder of the type; Entrada when no folder has it. */
		public eMailBandejas getConstant(int type) {
			for (eMailBandejas bandeja : values()) {
				if (bandeja.type == type) {
					return bandeja;
				}
			}
			return Entrada;
		}
	}

	/** The new contact-centre flow is on (system parameter Habilitar/NuevoFlujoCAC). */
	protected final boolean nuevoFlujoCac = request != null && "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));

	public CALDEDEXCommonComponents(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	/** The two texts are a title and the control that takes the focus, or an image and a title. */
	public CALDEDEXCommonComponents(HttpServletRequest request, HttpServletResponse response, String title, String idFocusControl) {
		super(request, response, title, idFocusControl);
	}

	public CALDEDEXCommonComponents(HttpServletRequest request, HttpServletResponse response, String image, String title, String idFocusControl) {
		super(request, response, image, title, idFocusControl);
	}

	public CALDEDEXCommonComponents(HttpServletRequest request, HttpServletResponse response, String image, String title, boolean overflow) {
		super(request, response, image, title, null, overflow);
	}

	public CALDEDEXCommonComponents(HttpServletRequest request, HttpServletResponse response, String image, String title, String idFocusControl, boolean overflow) {
		super(request, response, image, title, idFocusControl, overflow);
	}

	public CALDEDEXCommonComponents(HttpServletRequest request, HttpServletResponse response, String id, String cssClass, String image, String title) {
		super(request, response, id, cssClass, image, title, null, false);
	}

	public CALDEDEXCommonComponents(HttpServletRequest request, HttpServletResponse response, String id, String cssClass, String image, String title, String idFocusControl) {
		super(request, response, id, cssClass, image, title, idFocusControl, false);
	}

	public CALDEDEXCommonComponents(HttpServletRequest request, HttpServletResponse response, String id, String cssClass, String image, String title, String idFocusControl, boolean overflow) {
		super(request, response, id, cssClass, image, title, idFocusControl, overflow);
	}

	/** A grid of the id and title with the rows (and columns) of the sentence run on the pool. */
	protected Grid loadGrid(String id, String title, String poolName, String sentence) {
		Grid grid = new Grid(id, title);
		grid.loadData(poolName, sentence);
		return grid;
	}

	/** The prospects of the sentence in a grid, added to the current form (or frame). */
	protected Grid addHistorialProspectos(String sentence, String title) {
		Grid grid = loadGrid("HistorialProspectosGrid", title, getServerPoolName(), sentence);
		if (form != null) {
			form.add(grid);
		} else if (frame != null) {
			frame.add(grid);
		}
		return grid;
	}

	/** The prospects of the sentence with their calls (recordings) in a grid, added to the current form (or frame). */
	protected Grid addHistorialProspectosGrabaciones(String sentence, String title) {
		Grid grid = loadGrid("HistorialProspectosGrabacionesGrid", title, getServerPoolName(), sentence);
		if (form != null) {
			form.add(grid);
		} else if (frame != null) {
			frame.add(grid);
		}
		return grid;
	}

	/**
	 * The prospects behind one figure of the BDC appointment analysis (reporte/analisis/citasbdc): Columna names the
	 * figure (Prospectos, Contactos, Citas, CitasC, CitasV, CitasConf, CitasConfAut, CitasNoRealizadas), IdEjecutivo
	 * the executive or "Total-" and a list of executives, TipoC the type of first contact (empty: all), mostrarCitas
	 * the activity recorded in the BDC session (1), out of it (2) or both, and IdFechaInicio / IdFechaFin the period
	 * (this month up to today by default). Columns: Prospecto, IdProspecto, IdAuto, IdFuente, IdTipoDeCierre,
	 * Inactivo, valor (the follow-up) and its Observaciones.
	 */
	protected String getStringCitas() {
		String inicio = getCurrentYear() + "-" + getCurrentMonth() + "-1";
		String fin = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();
		if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
			inicio = getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-" + getParameter("IdFechaInicioDay");
		}
		if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
			fin = getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-" + getParameter("IdFechaFinDay");
		}
		String idEjecutivo = getParameter("IdEjecutivo") == null ? "" : getParameter("IdEjecutivo");
		String ejecutivos = "";
		for (String id : (idEjecutivo.startsWith("Total-") ? idEjecutivo.substring(6) : idEjecutivo).split(",")) {
			if (!id.trim().isEmpty()) {
				ejecutivos += (ejecutivos.isEmpty() ? "" : ", ") + "'" + escapeCitas(id.trim()) + "'";
			}
		}
		ejecutivos = ejecutivos.isEmpty() ? "''" : ejecutivos;
		String periodo = " Between '" + escapeCitas(inicio) + " 00:00:00' And '" + escapeCitas(fin) + " 23:59:59' ";
		String tipo = isValidParameter("TipoC") && !getParameter("TipoC").isEmpty() ? "And p.IdTipoPrimerContacto = '" + escapeCitas(getParameter("TipoC")) + "' " : "";
		String db = getDealerDatabase();
		String select = "Select Distinct Concat_Ws(' ', p.Nombre, p.Paterno, p.Materno) As Prospecto, p.IdProspecto, p.IdAuto, p.IdFuente, p.IdTipoDeCierre, p.Inactivo, ";
		String columna = getParameter("Columna") == null ? "" : getParameter("Columna");
		if ("Prospectos".equals(columna)) {
			return select + "'' As valor, '' As Observaciones From " + db + ".Prospectos p "
				+ "Where p.IdPropietario In (" + ejecutivos + ") And p.Registro" + periodo + tipo + "Order By Prospecto";
		}
		String enSesion = "Select d.IdSeguimiento, d.Tipo, d.Confirmada, s.IdEjecutivo From " + db + ".SesionesBDCGMDetalle d, " + db + ".SesionesBDCGM s Where d.IdSesion = s.IdSesion";
		String fueraDeSesion = "Select d.IdSeguimiento, d.Tipo, d.Confirmada, d.IdPropietario As IdEjecutivo From " + db + ".SesionesBDCGMDetalleFueraDeSesion d";
		String detalle = "1".equals(getParameter("mostrarCitas")) ? enSesion : "2".equals(getParameter("mostrarCitas")) ? fueraDeSesion : enSesion + " Union All " + fueraDeSesion;
		String condicion;
		switch (columna) {
			case "Contactos":
				condicion = "";
				break;
			case "CitasC":
				condicion = "And d.Tipo = 'C' And Year(g.Cumplida) <> 1900 ";
				break;
			case "CitasV":
				condicion = "And d.Tipo = 'C' And Exists (Select 1 From " + db + ".Ventas v Where v.IdProspecto = g.IdProspecto) ";
				break;
			case "CitasConf":
				condicion = "And d.Tipo = 'C' And d.Confirmada <> 0 ";
				break;
			case "CitasConfAut":
				condicion = "And d.Tipo = 'C' And g.Confirmada <> 0 ";
				break;
			case "CitasNoRealizadas":
				condicion = "And d.Tipo = 'C' And Year(g.Cumplida) = 1900 And g.Programada < Now() ";
				break;
			default:
				condicion = "And d.Tipo = 'C' ";
				break;
		}
		return select + "g.IdSeguimiento As valor, g.Observaciones From (" + detalle + ") d, " + db + ".Seguimientos g, " + db + ".Prospectos p "
			+ "Where d.IdSeguimiento = g.IdSeguimiento And g.IdProspecto = p.IdProspecto And d.IdEjecutivo In (" + ejecutivos + ") "
			+ "And g.Registro" + periodo + tipo + condicion + "Order By Prospecto";
	}

	private static String escapeCitas(String value) {
		return value == null ? "" : value.replace("\\", "\\\\").replace("'", "''");
	}

	/** The user of the request (IdEjecutivoSesion) or the session's user. */
	private String getIdEjecutivoSesion() {
		return isValidParameter("IdEjecutivoSesion") ? getParameter("IdEjecutivoSesion") : getSessionValue("IdUsuario");
	}

	// BDC sessions of the user -------------------------------------------------------------

	/** "1" when the user has a BDC session today that is finished (fin) or open (!fin), else "0". */
	protected String datosUltimaSesionBoolean(boolean fin) {
		int count = queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".SesionesBDCGM Where IdEjecutivo = ? And Date(Inicio) = CurDate() And Status = ?",
			getIdEjecutivoSesion(), fin ? 1 : 0);
		return count > 0 ? "1" : "0";
	}

	/** Appointments (citas) or contacts of the user's last BDC session of the month, finished (fin) or open. */
	protected int datosUltimaSesions(boolean citas, boolean fin) {
		java.util.List<String> row = queryFirstRow(getServerPoolName(), "Select IdSesion, Inicio, Fin From " + getDealerDatabase() + ".SesionesBDCGM Where IdEjecutivo = ? And Year(Inicio) = Year(Now()) And Month(Inicio) = Month(Now()) And Status = ? Order By Inicio Desc Limit 1",
			getSessionValue("IdUsuario"), fin ? 1 : 0);
		if (row == null) {
			return 0;
		}
		return citas ? getCitasRealizadas(row.get(0), row.get(1), row.get(2)) : getContactosRealizados(row.get(0), row.get(1), row.get(2));
	}

	/** Appointments (detail rows of type C) recorded in the BDC session. */
	protected int getCitasRealizadas(String idSesion, String inicio, String fin) {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".SesionesBDCGMDetalle Where IdSesion = ? And Tipo = 'C'", idSesion);
	}

	/** Contacts (detail rows other than appointments) recorded in the BDC session. */
	protected int getContactosRealizados(String idSesion, String inicio, String fin) {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".SesionesBDCGMDetalle Where IdSesion = ? And Tipo <> 'C'", idSesion);
	}

	/** Stores in the session row the appointments it has recorded. */
	protected void setDetalleSesionCitas(String idEjecutivo, String idSesion, String inicio, String fin) {
		executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".SesionesBDCGM Set Citas = ? Where IdSesion = ? And IdEjecutivo = ?",
			getCitasRealizadas(idSesion, inicio, fin), idSesion, idEjecutivo);
	}

	/** Stores in the session row the contacts it has recorded. */
	protected void setDetalleSesionContactos(String idEjecutivo, String idSesion, String inicio, String fin) {
		executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".SesionesBDCGM Set Contactos = ? Where IdSesion = ? And IdEjecutivo = ?",
			getContactosRealizados(idSesion, inicio, fin), idSesion, idEjecutivo);
	}

	/** Records an activity (C: appointment) of a follow-up in the BDC session. */
	protected void insertDetalleSesionBDC(String idSesion, String idSeguimiento, String actividad) {
		executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".SesionesBDCGMDetalle(IdSesion, IdSeguimiento, Tipo, Confirmada, Correcta) Values(?, ?, ?, 0, 1)",
			idSesion, idSeguimiento, actividad);
	}

	/** Milliseconds between two dates and times (yyyy-MM-dd HH:mm:ss); 0 when one is not a date. */
	protected int getDuracionMilliGeneral(String inicio, String fin) {
		try {
			java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return (int) (format.parse(fin).getTime() - format.parse(inicio).getTime());
		} catch (Exception e) {
			return 0;
		}
	}

	/** A duration "HH:mm:ss" as "H h, M m, S s" for the chronometer (hours only when there are). */
	protected String getDuracionFormatParaCrono(String duracion) {
		String[] parts = duracion == null ? new String[0] : duracion.split(":");
		if (parts.length < 3) {
			return "0 m, 0 s";
		}
		int h = Integer.parseInt(parts[0].trim());
		int m = Integer.parseInt(parts[1].trim());
		int s = Integer.parseInt(parts[2].trim());
		return (h > 0 ? h + " h, " : "") + m + " m, " + s + " s";
	}

	// Lists of the day -----------------------------------------------------------------

	/** The visits of today of the session's user. */
	protected HTMLDiv getActivitiesVisitas() {
		return getActivitiesVisitas("Ejecutivo");
	}

	/** The visits of today: of the whole dealer for "Administrador", else of the session's user. */
	protected HTMLDiv getActivitiesVisitas(String tipoUsuario) {
		return getActivitiesVisitasRecepcion(tipoUsuario, 1);
	}

	/** The visits of the last days (1: today): of the whole dealer for "Administrador", else of the session's user. */
	protected HTMLDiv getActivitiesVisitasRecepcion(String tipoUsuario, int dias) {
		String sentence = "Select a.IdSeguimiento, a.IdProspecto, Concat_Ws(' ', b.Nombre, b.Paterno, b.Materno) As Prospecto, "
			+ "Concat_Ws(' ', c.Nombre, c.Paterno) As Ejecutivo, a.Programada, a.InicioVisita, a.FinVisita, a.Status "
			+ "From " + getDealerDatabase() + ".ProspectosVisitasDelDia a "
			+ "Left Join " + getDealerDatabase() + ".Prospectos b On b.IdProspecto = a.IdProspecto "
			+ "Left Join " + getDealerDatabase() + ".Ejecutivos c On c.IdEjecutivo = a.IdEjecutivo "
			+ "Where a.Programada >= Date_Sub(CurDate(), Interval " + Math.max(0, dias - 1) + " Day) "
			+ ("Administrador".equalsIgnoreCase(tipoUsuario) ? "" : "And a.IdEjecutivo = '" + getSessionValue("IdUsuario").replace("'", "''") + "' ")
			+ "Order By a.Programada";
		HTMLDiv div = new HTMLDiv("VisitasDelDiaContainer", "dashboardcontainer", null, "width: 100%;");
		div.add(loadGrid("VisitasDelDiaGrid", "Visitas del día", getServerPoolName(), sentence));
		return div;
	}

	/** The service appointments of today of the session's user. */
	protected HTMLDiv getActivitiesCitasServicio() {
		return getActivitiesCitasServicio("Ejecutivo");
	}

	/** The service appointments of today: of the whole dealer for "Administrador", else of the session's user. */
	protected HTMLDiv getActivitiesCitasServicio(String tipoUsuario) {
		String sentence = "Select a.IdCita, a.IdProspecto, Concat_Ws(' ', b.Nombre, b.Paterno, b.Materno) As Prospecto, a.Programada, a.Modelo, a.Observaciones, a.Status "
			+ "From " + getDealerDatabase() + ".CitasDeServicio a "
			+ "Left Join " + getDealerDatabase() + ".Prospectos b On b.IdProspecto = a.IdProspecto "
			+ "Where Date(a.Programada) = CurDate() "
			+ ("Administrador".equalsIgnoreCase(tipoUsuario) ? "" : "And a.IdEjecutivoServicio = '" + getSessionValue("IdUsuario").replace("'", "''") + "' ")
			+ "Order By a.Programada";
		HTMLDiv div = new HTMLDiv("CitasServicioContainer", "dashboardcontainer", null, "width: 100%;");
		div.add(loadGrid("CitasServicioGrid", "Citas de servicio", getServerPoolName(), sentence));
		return div;
	}

	/** The follow-ups of today of the session's user that are still to be done. */
	protected Layout getCalendarSchedulerLayout() {
		Layout layout = new Layout("100%", "100%");
		layout.addRow();
		layout.addCol().add(loadGrid("AgendaDelDiaGrid", "Agenda del día", getServerPoolName(),
			"Select a.IdSeguimiento, a.IdProspecto, Concat_Ws(' ', b.Nombre, b.Paterno, b.Materno) As Prospecto, a.Programada, a.Observaciones "
			+ "From " + getDealerDatabase() + ".Seguimientos a Left Join " + getDealerDatabase() + ".Prospectos b On b.IdProspecto = a.IdProspecto "
			+ "Where a.IdPropietario = '" + getSessionValue("IdUsuario").replace("'", "''") + "' And Date(a.Programada) = CurDate() And Year(a.Cumplida) <= 1900 "
			+ "Order By a.Programada"));
		return layout;
	}

	/** The prospects received through ADF (leads) by day in the current month. */
	protected Frame getAnalisisDiarioADF() {
		Frame adf = new Frame("AnalisisDiarioADF", "Análisis diario ADF");
		adf.add(loadGrid("AnalisisDiarioADFGrid", "Prospectos ADF por día", getServerPoolName(),
			"Select Date(Registro) As Dia, Count(*) As Prospectos, Sum(Case When Asignado = 1 Then 1 Else 0 End) As Asignados "
			+ "From " + getDealerDatabase() + ".Prospectos Where Lead = 1 And Year(Registro) = Year(CurDate()) And Month(Registro) = Month(CurDate()) "
			+ "Group By Date(Registro) Order By Dia"));
		return adf;
	}

	/** The checklist of the prospect of the request. */
	protected Frame getCheckList() {
		Frame checkList = new Frame("CheckListFrame", "Check list");
		checkList.add(loadGrid("CheckListGrid", "Check list", getServerPoolName(),
			"Select a.IdTipoActividadDetalle, a.ContadorActividadDetalle, a.PrimerContacto, a.IdStatus, a.Calentura "
			+ "From " + getDealerDatabase() + ".ProspectosCheckList a Where a.IdProspecto = '" + escapeCitas(getParameter("IdProspecto")) + "'"));
		return checkList;
	}

	/**
	 * Which checklist gadgets the work space shows: 1 unified legal and mechanical, 2 valuations and
	 * legal, 3 valuations, 4 legal, 0 none.
	 */
	protected int setChecklist() {
		boolean valuacion = getSessionBoolean("HabilitarSeminuevos") && "1".equals(getParametroDeSistema("Habilitar", "NuevaValuacion"));
		boolean legal = "1".equals(getParametroDeSistema("CheckList", "MostrarCheckList"));
		if (valuacion && legal) {
			return "1".equals(getParametroDeSistema("CheckList", "MostrarCheckListUnificado")) ? 1 : 2;
		}
		return valuacion ? 3 : legal ? 4 : 0;
	}

	/** The executives of the dealer of the business unit with their coaching and their last finished review (dd/mm/yyyy, Nunca when none). */
	protected Grid getCoachingGrid(String idTipoDeNegocio) {
		return loadGrid("CoachingGrid", "Coaching", getServerPoolName(),
			"Select a.IdEjecutivo, Concat_Ws(' ', a.Nombre, a.Paterno, a.Materno) As Ejecutivo, a.AplicarCoaching, a.MetaVenta, a.MetaCaptacion, "
			+ "Coalesce((Select Date_Format(Max(c.inicio), '%d/%m/%Y') From " + getDealerDatabase() + ".Coaching c Where c.IdEjecutivo = a.IdEjecutivo And c.Status = 2), 'Nunca') As UltimaRevision "
			+ "From " + getDealerDatabase() + ".Ejecutivos a Where a.Activo = 1"
			+ (idTipoDeNegocio == null || idTipoDeNegocio.isEmpty() ? "" : " And a.IdUnidad = '" + idTipoDeNegocio.replace("'", "''") + "'")
			+ " Order By Ejecutivo");
	}
	// Pools and filters ---------------------------------------------------------------------

	/** Pool of the server of a dealer (sicopbdc Distribuidores, BasesDeDatos, Servidores); the session's pool when unknown. */
	protected String getPoolDealer(String idDistribuidor) {
		List<String> row = queryFirstRow(getBDCPoolName(), "Select c.PoolDeConexion From " + getBDCDatabaseName() + ".Distribuidores a, " + getBDCDatabaseName() + ".BasesDeDatos b, "
			+ getBDCDatabaseName() + ".Servidores c Where a.IdDistribuidor = ? And b.IdBaseDeDatos = a.IdBaseDeDatos And c.IdServidor = b.IdServidor", idDistribuidor);
		return row == null || row.get(0) == null || row.get(0).isEmpty() ? getServerPoolName() : row.get(0);
	}

	/** Pool that holds the mail of the user of the database (its server); the session's pool when unknown. */
	protected String getDatosEmail(String idBaseDeDatos, String idUsuario) {
		List<String> row = queryFirstRow(getBDCPoolName(), "Select c.PoolDeConexion From " + getBDCDatabaseName() + ".Usuarios a, " + getBDCDatabaseName() + ".BasesDeDatos b, "
			+ getBDCDatabaseName() + ".Servidores c Where a.IdUsuario = ? And b.IdBaseDeDatos = ? And c.IdServidor = b.IdServidor", idUsuario, idBaseDeDatos);
		return row == null || row.get(0) == null || row.get(0).isEmpty() ? getServerPoolName() : row.get(0);
	}

	/** Conditions (each followed by And) on the prospects that the request's filters ask for; "" when none. */
	protected String getProspectosActivosSentenceFilters() {
		StringBuilder filters = new StringBuilder();
		String[] names = {"IdFuente", "IdSubcampana", "IdAuto", "IdTipoDeVenta", "IdStatus"};
		for (String name : names) {
			if (isValidParameter(name + "Filter")) {
				filters.append(name).append(" = '").append(escapeCitas(getParameter(name + "Filter"))).append("' And ");
			}
		}
		return filters.toString();
	}

	/** The executive's mobile telephone (sicopbdc Ejecutivos.Celular); "" when unknown. */
	protected String getMovilEjecutivo(String idEjecutivo) {
		List<String> row = queryFirstRow(getBDCPoolName(), "Select Celular From " + getBDCDatabaseName() + ".Ejecutivos Where IdEjecutivo = ?", idEjecutivo);
		return row == null || row.get(0) == null ? "" : row.get(0);
	}

	/** The heat (Calentura) of the prospect in its checklist; "" when it has none. */
	protected String getSearchTemperaturaProspecto(String idProspecto) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select Calentura From " + getDealerDatabase() + ".ProspectosCheckList Where IdProspecto = ? Order By ContadorActividadDetalle Desc Limit 1", idProspecto);
		return row == null || row.get(0) == null ? "" : row.get(0);
	}

	/** The executive that a coaching names: the one given, or the session's user when none. */
	protected String getRevisado(String idEjecutivo) {
		return idEjecutivo == null || idEjecutivo.isEmpty() || "null".equals(idEjecutivo) ? getSessionValue("IdUsuario") : idEjecutivo.replace("'", "");
	}

	/** A prospect that comes back: it has more than one visit. */
	protected boolean isBeback(String idProspecto) {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosVisitas Where IdProspecto = ?", idProspecto) > 1;
	}

	/** A prospect on its first visit. */
	protected boolean isFreshUp(String idProspecto) {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosVisitas Where IdProspecto = ?", idProspecto) <= 1;
	}

	// BDC sessions (lists) ------------------------------------------------------------------

	/** The user's BDC sessions of the month with their goals, results and time spent. */
	protected String getSentenceSesionesBDC() {
		return "Select IdSesion, Date_Format(Inicio, '%Y-%m-%d %H:%i') As fecha, MetaCitas, Citas, MetaContactos, Contactos, MetaTiempo, "
			+ "Time_Format(Sec_To_Time(TimestampDiff(Second, Inicio, Case When Status = 1 Then Fin Else Now() End)), '%H:%i:%s') As tiempoInvertido "
			+ "From " + getDealerDatabase() + ".SesionesBDCGM Where IdEjecutivo = '" + getIdEjecutivoSesion().replace("'", "''") + "' "
			+ "And Year(Inicio) = Year(Now()) And Month(Inicio) = Month(Now()) Order By Inicio Desc";
	}

	protected HTMLDiv getListSesionesContainer() {
		HTMLDiv div = new HTMLDiv("ListSesionesContainer", "dashboardcontainer", null, "width: 100%;");
		div.add(loadGrid("SesionesBDCGrid", "Sesiones BDC", getServerPoolName(), getSentenceSesionesBDC()));
		return div;
	}

	/** Summary of the user's BDC session of today: goals and results, in the container (SummarySBDCContainer) that the session's answers redraw. */
	protected HTMLDiv getSummaryMonitorBDCContainer(boolean citas, boolean contactos) {
		SummaryView view = new SummaryView("SummaryMonitorBDC", "Sesión BDC");
		HTMLDiv div = new HTMLDiv("SummarySBDCContainer", null, null, "width: 100%;");
		div.add(view);
		List<String> row = queryFirstRow(getServerPoolName(), "Select MetaCitas, Citas, MetaContactos, Contactos, MetaTiempo From " + getDealerDatabase()
			+ ".SesionesBDCGM Where IdEjecutivo = ? And Date(Inicio) = CurDate() Order By Inicio Desc Limit 1", getIdEjecutivoSesion());
		if (row == null) {
			view.addPropertyValue("Sin sesión", "&nbsp;");
			return div;
		}
		view.addPropertyValue("Meta de citas", row.get(0));
		view.addPropertyValue("Citas", row.get(1));
		view.addPropertyValue("Meta de contactos", row.get(2));
		view.addPropertyValue("Contactos", row.get(3));
		view.addPropertyValue("Meta de tiempo", row.get(4));
		return div;
	}

	/** The BDC visits of today of the session's user, in the container (MonitorVisitasBDCContainer) that the visits' refresh redraws. */
	protected HTMLDiv getMonitorCitasBDCContainer() {
		HTMLDiv div = new HTMLDiv("MonitorVisitasBDCContainer", "dashboardcontainer", null, "width: 100%;");
		div.add(getMonitorVisitasBDCComponent());
		return div;
	}

	/** Summary of the user's calls of today (telephony log). */
	protected SummaryView getSummaryAnalisisTelefonia() {
		SummaryView view = new SummaryView("SummaryAnalisisTelefonia", "Telefonía");
		List<String> row = queryFirstRow(getServerPoolName(), "Select Count(*), Coalesce(Sum(TimestampDiff(Second, Inicio, Fin)), 0) From " + getDealerDatabase()
			+ ".BitacoraDeTelefonia Where IdEjecutivo = ? And Date(Inicio) = CurDate()", getIdEjecutivoSesion());
		view.addPropertyValue("Llamadas", row == null ? "0" : row.get(0));
		view.addPropertyValue("Segundos", row == null ? "0" : row.get(1));
		return view;
	}

	/** The user's calls of today. */
	protected Grid processDetailTelefonia() {
		return loadGrid("DetailTelefoniaGrid", "Llamadas del día", getServerPoolName(),
			"Select Inicio, Fin, Tipo, Origen, Telefono, Ext From " + getDealerDatabase() + ".BitacoraDeTelefonia Where IdEjecutivo = '"
			+ getIdEjecutivoSesion().replace("'", "''") + "' And Date(Inicio) = CurDate() Order By Inicio Desc");
	}

	/** Removes the pauses of the BDC session. */
	protected void processDeleteSesionesBDCGMpausas(String idSesion) {
		executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".SesionesBDCGMpausas Where IdSesion = ?", idSesion);
	}

	/**
	 * Records a pause mark of the user's open BDC session of today (start and end now); when
	 * resumed, the session is marked as not paused.
	 */
	protected void processInsertSesionesBDCGMpausas(String idEjecutivo, boolean inicio, boolean reanudar) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select IdSesion From " + getDealerDatabase() + ".SesionesBDCGM Where IdEjecutivo = ? And Date(Inicio) = CurDate() And Status = 0 Order By Inicio Desc Limit 1", idEjecutivo);
		if (row == null) {
			return;
		}
		String now = getCurrentSQLDateTime();
		if (inicio) {
			executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".SesionesBDCGMpausas(IdSesion, Inicio, Fin, milisegundos) Values(?, ?, ?, 0)", row.get(0), now, now);
		}
		if (reanudar) {
			executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".SesionesBDCGM Set statusPausa = 0, Pausa = ? Where IdSesion = ?", now, row.get(0));
		}
	}

	/** Goal of appointments (cita) or contacts of the session's user (sicopbdc UsuariosBDCGM). */
	protected String getMetaCitaMetaContacto(boolean cita) {
		List<String> row = queryFirstRow(getBDCPoolName(), "Select MetaCitas, MetaContactos From " + getBDCDatabaseName() + ".UsuariosBDCGM Where IdUsuario = ?", getIdEjecutivoSesion());
		return row == null ? "0" : (cita ? row.get(0) : row.get(1));
	}
	// Visits panel ------------------------------------------------------------------------

	/**
	 * The visits of today (alias a: IdProspecto, IdSeguimiento, Programada), with the prospect's full and short names, the
	 * executive's name and the follow-up's activity detail, of the user unless all are asked for.
	 */
	protected String getSentenceListaDeVisitas(boolean soloEjecutivo, boolean soloPendientes) {
		return "Select a.IdProspecto, a.IdSeguimiento, a.Programada, a.IdEjecutivo, a.Status, Concat_Ws(' ', b.Nombre, NullIf(b.SegundoNombre, ''), b.Paterno, b.Materno) As nombrepantalla, "
			+ "Concat_Ws(' ', b.Nombre, NullIf(b.SegundoNombre, '')) As nombreCortoProspecto, Concat_Ws(' ', c.Nombre, c.Paterno, c.Materno) As Ejecutivo, "
			+ "Concat_Ws(' ', c.Nombre, c.Paterno, c.Materno) As EjecutivoPantalla, t.Nombre As TipoActividadDetalle From " + getDealerDatabase() + ".ProspectosVisitasDelDia a "
			+ "Left Join " + getDealerDatabase() + ".Prospectos b On b.IdProspecto = a.IdProspecto Left Join " + getDealerDatabase() + ".Ejecutivos c On c.IdEjecutivo = a.IdEjecutivo "
			+ "Left Join " + getDealerDatabase() + ".Seguimientos s On s.IdSeguimiento = a.IdSeguimiento Left Join " + getBrandDatabase() + ".TipoActividadDetalle t On t.IdTipoActividadDetalle = s.IdTipoActividadDetalle "
			+ "Where Date(a.Programada) = CurDate()"
			+ (soloEjecutivo ? " And a.IdEjecutivo = '" + getSessionValue("IdUsuario").replace("'", "''") + "'" : "")
			+ (soloPendientes ? " And (a.FinVisita Is Null Or a.FinVisita = '' Or a.FinVisita Like '1900%')" : "")
			+ " Order By a.Programada";
	}

	/** The images and videos uploaded for the visits panel (URL, Tiempo, Formato), of the user or all. */
	protected String getSentenceListaDeArchivosSubidos(boolean soloUsuario) {
		return "Select Id, NombreArchivo, URL, Tiempo, Case When ContentType Like 'image/%' Then 'Imagen' When ContentType Like 'video/%' Then 'Video' Else 'NoAdmitido' End As Formato "
			+ "From " + getDealerDatabase() + ".SliderArchivosSubidos"
			+ (soloUsuario ? " Where IdUsuario = '" + getSessionValue("IdUsuario").replace("'", "''") + "'" : "")
			+ " Order By Id";
	}

	/** The name of the activity detail that a visit names (its id or its name). */
	protected String getTokenNombre(String motivo) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select Nombre From " + getBrandDatabase() + ".TipoActividadDetalle Where IdTipoActividadDetalle = ?", motivo);
		return row == null || row.get(0) == null ? (motivo == null ? "" : motivo) : row.get(0);
	}

	/** The files of the prospect of the request (ProspectosArchivosAdjuntos). */
	protected HTMLDiv getPanelFiles() {
		HTMLDiv div = new HTMLDiv("PanelFiles", "panelfiles", null, "width: 100%;");
		div.add(loadGrid("PanelFilesGrid", "Archivos", getServerPoolName(),
			"Select NombreArchivo, Tamano From " + getDealerDatabase() + ".ProspectosArchivosAdjuntos Where IdProspecto = '" + escapeCitas(getParameter("IdProspecto")) + "' Order By NombreArchivo"));
		return div;
	}

	// Priorities ------------------------------------------------------------------------

	protected HTMLDiv getPrioridadProspectoContainer() {
		HTMLDiv div = new HTMLDiv("PrioridadProspectoContainer", "dashboardcontainer", null, "width: 100%;");
		div.add(getPrioridadProspectoComponent());
		return div;
	}

	protected HTMLTable getPrioridadProspectoComponent() {
		HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
		table.addRow();
		table.addCol(null, "scoregroup_dashboard", null, null, null, "Prioridades");
		table.addRow();
		table.addCol().add(getPrioridadProspectoTable());
		return table;
	}

	/** The active priorities of the user's profile with the number of prospects of each. */
	protected TableView getPrioridadProspectoTable() {
		TableView view = new TableView("PrioridadProspectoTable");
		view.addColumn("Titulo", "Prioridad", 200);
		view.addColumn("Prospectos", "Prospectos", 80);
		try {
			com.aire.common.utilities.database.ConnectionManager connection = getConnectionManager(getServerPoolName());
			if (connection.executeQuery("Select IdPrioridad, Titulo, IdEncuesta From " + getDealerDatabase() + ".ProspectosPrioridad Where Activo = 1 And (IdPerfil = '"
				+ getSessionValue("IdPerfil").replace("'", "''") + "' Or IdPerfil Is Null Or IdPerfil = '') Order By Prioridad")) {
				while (connection.next()) {
					view.addRow();
					view.setValue(connection.getString("Titulo"));
					view.setValue(getPrioridadDetail(connection.getString("IdPrioridad"), connection.getString("Titulo"), "", connection.getString("IdEncuesta")));
				}
			}
			connection.close();
		} catch (Exception e) {
			registerError("getPrioridadProspectoTable", e);
		}
		return view;
	}

	/** Number of the user's active prospects of the priority (the sentence, when given, counts them). */
	protected String getPrioridadDetail(String idPrioridad, String nombreVista, String sentencia, String idEncuesta) {
		if (sentencia != null && !sentencia.isEmpty()) {
			return String.valueOf(queryInteger(getServerPoolName(), sentencia));
		}
		return String.valueOf(queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".Prospectos Where IdPropietario = ? And Activo = 1 And Importante = 1",
			getSessionValue("IdUsuario")));
	}

	// Usage statistics -----------------------------------------------------------------

	/** Prospects created and follow-ups done this month by each executive of the dealer. */
	protected Grid getWorkspaceEstadisiticasDeUso() {
		return loadGrid("EstadisticasDeUsoGrid", "Estadísticas de uso", getServerPoolName(),
			"Select e.IdEjecutivo, Concat_Ws(' ', e.Nombre, e.Paterno, e.Materno) As Ejecutivo, "
			+ "(Select Count(*) From " + getDealerDatabase() + ".Prospectos p Where p.IdPropietario = e.IdEjecutivo And Year(p.Registro) = Year(CurDate()) And Month(p.Registro) = Month(CurDate())) As Prospectos, "
			+ "(Select Count(*) From " + getDealerDatabase() + ".Seguimientos s Where s.IdPropietario = e.IdEjecutivo And Year(s.Cumplida) = Year(CurDate()) And Month(s.Cumplida) = Month(CurDate())) As Seguimientos "
			+ "From " + getDealerDatabase() + ".Ejecutivos e Where e.Activo = 1 Order By Ejecutivo");
	}

	/** The prospects of the executive of the request (or the user) created this month. */
	protected Grid getWorkspaceEstadisiticasDeUsoProspectoDetail() {
		String idEjecutivo = isValidParameter("IdEjecutivo") ? getParameter("IdEjecutivo") : getSessionValue("IdUsuario");
		return loadGrid("EstadisticasDeUsoDetailGrid", "Prospectos", getServerPoolName(),
			"Select IdProspecto, Concat_Ws(' ', Nombre, Paterno, Materno) As Prospecto, PrimerContacto, Registro From " + getDealerDatabase()
			+ ".Prospectos Where IdPropietario = '" + idEjecutivo.replace("'", "''") + "' And Year(Registro) = Year(CurDate()) And Month(Registro) = Month(CurDate()) Order By Registro Desc");
	}

	/** The session's user's password as it is stored (sicopbdc Usuarios). */
	protected String getPassword(String idUsuario) {
		List<String> row = queryFirstRow(getBDCPoolName(), "Select Password From " + getBDCDatabaseName() + ".Usuarios Where IdUsuario = ?", idUsuario);
		return row == null || row.get(0) == null ? "" : row.get(0);
	}

	/**
	 * The password policy: 8 to 20 characters with digits, lower and upper case letters, and not the
	 * user's e-mail.
	 */
	protected boolean isValidPassword(String password) {
		return password != null && password.length() >= 8 && password.length() <= 20 && password.matches(".*[0-9].*")
			&& password.matches(".*[a-z].*") && password.matches(".*[A-Z].*") && !password.equalsIgnoreCase(getSessionValue("eMail"));
	}

	/** Sets the new password on the user's mail accounts that follow the CRM password (SincronizarPassword). */
	protected boolean savePasswordMail(String actual, String nuevo) {
		return executeSentence(getBDCPoolName(), "Update " + getBDCDatabaseName() + ".CuentasDeCorreo Set Password = ? Where IdUsuario = ? And SincronizarPassword = 1",
			nuevo, getSessionValue("IdUsuario"));
	}
	// Active prospects of the dashboard (table AnalisisOperativoDiario, alias a) -----------------

	/**
	 * The dimension's columns: its id (when onlyId) or its id As colId and its label (the caller
	 * names the label).
	 */
	protected String getProspectosActivosSentenceColumns(CALDEDEXCommonFragments.IndicadoresDashboard indicador, CALDEDEXCommonFragments.PeriodoDashboard periodo, boolean onlyId) {
		String id;
		String label;
		switch (indicador) {
			case Tiempo:
				id = "Case When DateDiff(CurDate(), a.Registro) <= 15 Then 'P1' When DateDiff(CurDate(), a.Registro) <= 30 Then 'P2' When DateDiff(CurDate(), a.Registro) <= 60 Then 'P3' Else 'P4' End";
				label = "Case When DateDiff(CurDate(), a.Registro) <= 15 Then '1-15 Días' When DateDiff(CurDate(), a.Registro) <= 30 Then '16-30 Días' When DateDiff(CurDate(), a.Registro) <= 60 Then '31-60 Días' Else '61-180 Días' End";
				break;
			case Empresa:
				id = "a.Empresa";
				label = "Case When Length(a.Empresa) = 0 Then '(SIN EMPRESA ESPECIFICA)' Else a.Empresa End";
				break;
			case Fuente:
				id = "a.IdFuente";
				label = "Coalesce(dFuente.Nombre, a.IdFuente)";
				break;
			case Subcampana:
				id = "a.IdSubcampana";
				label = "Coalesce(dSubcampana.Nombre, a.IdSubcampana)";
				break;
			case Status:
				id = "a.IdStatus";
				label = "Coalesce(dStatus.Nombre, a.IdStatus)";
				break;
			case Auto:
			default:
				id = "a.IdAuto";
				label = "Coalesce(dAuto.Nombre, a.IdAuto)";
				break;
		}
		return onlyId ? id : id + " As colId, " + label;
	}

	/** The joins that the dimension's label needs (catalogs of the brand). */
	protected String getProspectosActivosSentenceFrom(CALDEDEXCommonFragments.IndicadoresDashboard indicador, boolean row) {
		switch (indicador) {
			case Fuente:
				return " Left Join " + getBrandDatabase() + ".Fuentes dFuente On dFuente.IdFuente = a.IdFuente";
			case Subcampana:
				return " Left Join " + getBrandDatabase() + ".Subcampanas dSubcampana On dSubcampana.IdSubcampana = a.IdSubcampana";
			case Status:
				return " Left Join " + getBrandDatabase() + ".Status dStatus On dStatus.IdStatus = a.IdStatus";
			case Auto:
				return " Left Join " + getCorporateCatalogsSeminuevos() + ".Autos dAuto On dAuto.IdAuto = a.IdAuto";
			default:
				return "";
		}
	}

	/** The conditions (each followed by And) of the dimension: active prospects only. */
	protected String getProspectosActivosSentenceWhere(CALDEDEXCommonFragments.IndicadoresDashboard indicador, boolean row) {
		return indicador == CALDEDEXCommonFragments.IndicadoresDashboard.Empresa ? "a.Activo = 1 And Length(a.Empresa) > 0 And " : "a.Activo = 1 And ";
	}

	/** The conditions (followed by And) of the period on the prospects' registry date. */
	protected String getProspectosActivosSentenceWhereDates(CALDEDEXCommonFragments.PeriodoDashboard periodo) {
		switch (periodo) {
			case Dia:
				return "Date(a.Registro) = CurDate() And ";
			case Mes:
				return "Year(a.Registro) = Year(CurDate()) And Month(a.Registro) = Month(CurDate()) And ";
			case Completo:
			default:
				return "a.Registro >= Date_Sub(CurDate(), Interval 180 Day) And ";
		}
	}

	/**
	 * The user's active prospects counted by row and column dimension: rowId, Renglon, colId,
	 * Columna, Prospectos, ProspectosInactivos, ProspectosSinDemostracion (the order that the
	 * dashboard's insert into totalprospectosactivosdashboard names).
	 */
	protected String getProspectosActivosSentence(CALDEDEXCommonFragments.IndicadoresDashboard columna, CALDEDEXCommonFragments.IndicadoresDashboard renglon) {
		CALDEDEXCommonFragments.PeriodoDashboard periodo = CALDEDEXCommonFragments.PeriodoDashboard.Completo;
		String rowColumns = getProspectosActivosSentenceColumns(renglon, periodo, false).replace(" As colId, ", " As rowId, ");
		return "Select " + rowColumns + " As Renglon, " + getProspectosActivosSentenceColumns(columna, periodo, false) + " As Columna, "
			+ "Count(*) As Prospectos, Sum(Case When a.Inactivo <> 0 Then 1 Else 0 End) As ProspectosInactivos, "
			+ "Sum(Case When a.Demostracion = 0 Then 1 Else 0 End) As ProspectosSinDemostracion "
			+ "From " + getDealerDatabase() + ".AnalisisOperativoDiario a"
			+ getProspectosActivosSentenceFrom(renglon, true) + (renglon == columna ? "" : getProspectosActivosSentenceFrom(columna, false))
			+ " Where " + getProspectosActivosSentenceWhere(columna, false) + getProspectosActivosSentenceFilters()
			+ getProspectosActivosSentenceWhereDates(periodo) + "a.IdEjecutivo = '" + getSessionValue("IdUsuario").replace("'", "''") + "' "
			+ "Group By rowId, Renglon, colId, Columna Order By Renglon, colId";
	}

	/** Appointments of the executive registered between the dates (days of inicio and fin), of the BDC activities. */
	protected String ActividadPisoCitasTotalDia(String idEjecutivo, String inicio, String fin) {
		return String.valueOf(queryInteger(getServerPoolName(), "Select Count(IdSeguimiento) From " + getDealerDatabase() + ".Seguimientos Where Registro Between ? And ? And IdPropietario = ? And Find_In_Set(IdTipoActividad, ?) > 0",
			day(inicio) + " 00:00:00", day(fin) + " 23:59:59", idEjecutivo, getParametroDeSistema("MonitorBDC", "Actividad").replace("'", "").replace(" ", "")));
	}

	/** Contacts (follow-ups done) of the executive between the dates (days of inicio and fin). */
	protected String ActividadContactos(String idEjecutivo, String inicio, String fin) {
		return String.valueOf(queryInteger(getServerPoolName(), "Select Count(IdSeguimiento) From " + getDealerDatabase() + ".Seguimientos Where Cumplida Between ? And ? And IdPropietario = ?",
			day(inicio) + " 00:00:00", day(fin) + " 23:59:59", idEjecutivo));
	}

	private static String day(String dateTime) {
		return dateTime == null || dateTime.length() < 10 ? "" : dateTime.substring(0, 10);
	}

	/**
	 * The prospect's main data (name, telephones, e-mail, owner) in a summary, also put in a frame "Datos del prospecto" of the page's form with its key
	 * (IdProspecto) and, to reassign it (reasignar, the user's grant), the executive to choose (IdPropietario) and its closing possibility (IdTipoDeCierre).
	 */
	protected SummaryView addDatosProspecto(Prospectos prospecto, boolean telefonos, boolean reasignar, boolean producto) {
		SummaryView view = new SummaryView("DatosProspecto", "Datos del prospecto");
		view.addPropertyValue("Prospecto", String.join(" ", prospecto.getValue("Nombre"), prospecto.getValue("SegundoNombre"), prospecto.getValue("Paterno"), prospecto.getValue("Materno")).replaceAll("\\s+", " ").trim());
		view.addPropertyValue("eMail", prospecto.getValue("eMail"));
		if (telefonos) {
			view.addPropertyValue("Celular", prospecto.getValue("Celular"));
		}
		if (producto) {
			view.addPropertyValue("Modelo", prospecto.getValue("Modelo"));
		}
		if (form != null) {
			form.addFrame("Datos del prospecto");
			form.addRow();
			form.addCol();
			form.add(new com.aire.common.web.elements.html.ui.form.Viewer("IdProspecto", "Clave", prospecto.getValue("IdProspecto")));
			form.addRow();
			form.addCol();
			form.add(view);
			if (reasignar) {
				form.addRow();
				form.addCol();
				addFrameProspectosEjecutivo("Reasignar", prospecto);
				form.addRow();
				form.addCol();
				form.add(getInputSelectIdTipoDeCierre(prospecto));
			}
			form.closeFrame();
		}
		return view;
	}

	/** Links a mail to the prospect and its follow-up (CorreosProspectos). */
	protected boolean setContatoEmail(String idProspecto, String idCorreo, String idSeguimiento) {
		return executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".CorreosProspectos(IdCorreo, IdProspecto, IdSeguimiento) Values(?, ?, ?)",
			idCorreo, idProspecto, idSeguimiento);
	}

	/** Removes the prospect's test drive (Demostraciones) of the date. */
	protected boolean getDeleteDemostracion(String idProspecto, String fecha) {
		return executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".Demostraciones Where IdProspecto = ? And Fecha = ?", idProspecto, fecha);
	}

	/** Records the product of interest on the prospect's profile (its auto, model, product and colour). */
	protected boolean getInsertPerfilamiento(String idProspecto, String idProceso, String idAuto, String modelo, String idProducto, String idColor) {
		return executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set IdAuto = ?, Modelo = ?, IdProducto = ?, IdColor = ? Where IdProspecto = ?",
			idAuto, modelo, idProducto, idColor, idProspecto);
	}

	/** A service appointment that arrived sends the prospect's car to valuation (Prospectos.Valuacion). */
	protected boolean getProcesoValuacion(Prospectos prospecto, String idCitaServicio) {
		return executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set Valuacion = 1 Where IdProspecto = ?", prospecto.getValue("IdProspecto"));
	}

	/** One more prospect assigned to the executive of the rotation row. */
	protected void incrementar(RolAsignacion rol) {
		rol.setValue("Asignado", rol.getInt("Asignado") + 1);
	}

	/**
	 * The reminder of a follow-up: MinutosAviso, the minutes before the scheduled date and time that the form chose (else the
	 * system parameter Seguimientos/MinutosAviso, 15 by default; 0 none), and Aviso, whether it is warned at all (not with
	 * no minutes, nor where the system parameter Seguimientos/Aviso is 0).
	 */
	protected void initSeguimientosAviso(Seguimientos seguimientos, String programada) {
		int minutos;
		try {
			minutos = Integer.parseInt((isValidParameter("MinutosAviso") ? getParameter("MinutosAviso") : getParametroDeSistema("Seguimientos", "MinutosAviso")).trim());
		} catch (NumberFormatException e) {
			minutos = 15;
		}
		seguimientos.setValue("MinutosAviso", minutos);
		seguimientos.setValue("Aviso", minutos > 0 && !"0".equals(getParametroDeSistema("Seguimientos", "Aviso")));
	}

	/** Records the prospect's (request) change of substatus in the log (bitacorasubstatus). */
	protected boolean insertBitacoraSubstatus(String idStatus, String idSubstatus) {
		return executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".BitacoraSubstatus(IdProspecto, IdSubstatus, Fecha) Values(?, ?, Now())",
			getParameter("IdProspecto"), idSubstatus);
	}

	/** The prospects waiting today at the reception to be attended (ProspectosVisitas, Status 1). */
	protected HTMLDiv initFormListaAntencion() {
		HTMLDiv div = new HTMLDiv("ListaAtencionContainer", "dashboardcontainer", null, "width: 100%;");
		div.add(loadGrid("ListaAtencionGrid", "Lista de atención", getServerPoolName(),
			"Select a.IdProspecto, Concat_Ws(' ', b.Nombre, b.Paterno, b.Materno) As Prospecto, a.Ingreso, a.IdEjecutivo From " + getDealerDatabase() + ".ProspectosVisitas a "
			+ "Left Join " + getDealerDatabase() + ".Prospectos b On b.IdProspecto = a.IdProspecto Where a.Status = '1' And Date(a.Ingreso) = CurDate() Order By a.Ingreso"));
		return div;
	}

	/** The BDC appointments of today of the session's user that are visits. */
	protected HTMLTable getMonitorVisitasBDCComponent() {
		HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
		table.addRow();
		table.addCol().add(loadGrid("MonitorVisitasBDCGrid", "Visitas BDC", getServerPoolName(),
			"Select a.IdSeguimiento, a.IdProspecto, Concat_Ws(' ', b.Nombre, b.Paterno, b.Materno) As Prospecto, a.Programada, a.InicioVisita, a.FinVisita "
			+ "From " + getDealerDatabase() + ".ProspectosVisitasDelDia a Left Join " + getDealerDatabase() + ".Prospectos b On b.IdProspecto = a.IdProspecto "
			+ "Where Date(a.Programada) = CurDate() And a.Origen = 'BDC' And a.IdEjecutivo = '" + getSessionValue("IdUsuario").replace("'", "''") + "' Order By a.Programada"));
		return table;
	}

	/** Page navigation of a list: the current page and the number of pages, with previous and next. */
	protected HTMLTable getNavigationTable(double pagina, double paginas) {
		HTMLTable table = new HTMLTable("NavigationTable", "navigation", null, "width: 100%;");
		table.addRow();
		table.addCol(null, null, null, "text-align: center;").add("P&aacute;gina " + (int) Math.max(pagina, paginas > 0 ? 1 : 0) + " de " + (int) paginas);
		return table;
	}


	/** Save and back buttons of a classification frame; save sends the form to the URL. */
	protected void initDefaultButtonsClasificacion(String url) {
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").addEvent("onclick", "window.history.back()");
		frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda la clasificación").submit("onclick", getURL(url));
	}
	// Product catalog selects (auto, model, product, colours) ------------------------------------

	private InputSelect getCatalogSelect(String id, String label, String value, String sentence, String dependency, boolean required) {
		InputSelect select = new InputSelect(id, label, value, required);
		select.addOptions(getServerPoolName(), sentence, "(SELECCIONAR)");
		if (dependency != null) {
			select.submitDependency("onchange", getURL(dependency));
		}
		return select;
	}

	/** The brands of a multi-brand dealer; choosing one loads its autos. */
	protected InputSelect getInputSelectIdMultiMarca(Table table, String idMarca) {
		return getCatalogSelect("IdMarca", "Marca", idMarca, sentences.getSentenceMarca(), "dependencies/multimarca/autos.html", true);
	}

	/** The autos of the brand with the table's auto selected; choosing one loads its models. */
	protected InputSelect getInputSelectAuto(String idMarca, Table table) {
		return getCatalogSelect("IdAuto", "Auto", table == null ? "" : table.getValue("IdAuto"), sentences.getSentenceAuto(idMarca), "dependencies/tradicional/modelos.html", true);
	}

	/** The models of the auto with the table's model selected (a valuation's: its current car's, ModeloActual); choosing one loads its products. */
	protected InputSelect getInputSelectModelo(Table table, String idAuto) {
		if (table instanceof Valuacion) {
			return getInputSelectModeloActual(table, null);
		}
		return getCatalogSelect("Modelo", "Modelo", table == null ? "" : table.getValue("Modelo"), sentences.getSentenceModelo(idAuto), "dependencies/tradicional/productos.html", true);
	}

	protected InputSelect getInputSelectIdProducto(Table table, String idAuto) {
		return getInputSelectIdProducto(table, idAuto, false);
	}

	/** The products (versions) of the auto and the table's model (a valuation's: its current car's, IdProductoActual); choosing one loads its colours. */
	protected InputSelect getInputSelectIdProducto(Table table, String idAuto, boolean cotizacion) {
		if (table instanceof Valuacion) {
			return getInputSelectIdProductoActual(table, null, true);
		}
		return getCatalogSelect("IdProducto", "Producto", table == null ? "" : table.getValue("IdProducto"),
			sentences.getSentenceProducto(idAuto, table == null ? "" : table.getValue("Modelo")), "dependencies/tradicional/colores.html", true);
	}

	protected InputSelect getInputSelectIdColor(Table table, String idProducto, boolean interior) {
		return getInputSelectIdColor(table, idProducto, interior, true);
	}

	/** The (exterior, or interior when asked) colours of the product with the table's colour selected. */
	protected InputSelect getInputSelectIdColor(Table table, String idProducto, boolean interior, boolean required) {
		if (interior) {
			return getInputSelectIdColorInterior(table, idProducto, required);
		}
		return getCatalogSelect("IdColor", "Color", table == null ? "" : table.getValue("IdColor"), sentences.getSentenceColor(idProducto), null, required);
	}

	/** The interior colours of the product with the table's interior colour selected. */
	protected InputSelect getInputSelectIdColorInterior(Table table, String idProducto, boolean required) {
		String value = table == null ? "" : table.getValue("IdColorInterior");
		return getCatalogSelect("IdColorInterior", "Color interior", value, sentences.getSentenceColorInterior(idProducto, value), null, required);
	}

	/** A select with the value and the options of the sentence, and the text of the empty option. */
	protected InputSelect getInputSelect(String id, String label, String value, String poolName, String sentence, String emptyOption) {
		InputSelect select = new InputSelect(id, label, value);
		select.addOptions(poolName, sentence, emptyOption);
		return select;
	}

	/** A value of the directory's filters without accents nor quotes (to compare names). */
	protected String getValueReplaceDir(String value) {
		return getValueReplace(value);
	}
	// Prospects: telephones, e-mails, duplicates --------------------------------------------

	/** Digits that a telephone of the dealer's country has (sicopbdc Paises.LongitudTelefonos of the session's IdPais; 10 when unknown). */
	protected int getNumeracionPais() {
		int length = queryInteger(getBDCPoolName(), "Select LongitudTelefonos From " + getBDCDatabaseName() + ".Paises Where IdPais = ?", getSessionValue("IdPais"));
		return length > 0 ? length : 10;
	}

	/** True when the telephone is valid: it is none of the strings that the BDC database lists as not valid (CadenasNoValidas). */
	protected boolean getSearchTelefono(String telefono) {
		return queryInteger(getBDCPoolName(), "Select Count(*) From " + getBDCDatabaseName() + ".CadenasNoValidas Where Cadena = ?", telefono) == 0;
	}

	/** Label of a telephone of the prospect by its position (1 office, 2 and 3 telephone, 4 mobile). */
	protected String getLabelTelephone(Prospectos prospecto, String tipo) {
		switch (tipo == null ? "" : tipo) {
			case "0":
			case "1":
				return "Oficina";
			case "2":
			case "3":
				return "Teléfono";
			case "4":
				return "Celular";
			default:
				return "Teléfono";
		}
	}

	/** True for a syntactically valid e-mail address. */
	protected boolean isValidEmail(String eMail) {
		return eMail != null && eMail.matches("[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}");
	}

	/** True when the e-mail is valid and no other prospect of the dealer (than the request's IdProspecto) has it. */
	protected boolean getValideMail(String eMail) {
		return isValidEmail(eMail) && queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".Prospectos Where (eMail = ? Or eMailOficina = ?) And IdProspecto <> ?", eMail, eMail, getParameter("IdProspecto")) == 0;
	}

	/** The user part (or the domain, when asked) of an e-mail address. */
	protected String tokenizerEmail(String eMail, boolean dominio) {
		if (eMail == null || !eMail.contains("@")) {
			return dominio ? "" : (eMail == null ? "" : eMail);
		}
		return dominio ? eMail.substring(eMail.indexOf('@') + 1) : eMail.substring(0, eMail.indexOf('@'));
	}

	/** The prospect's e-mails (personal and office) to capture, in a frame. */
	protected Frame getCorreos(Prospectos prospecto) {
		Frame correos = new Frame("FrameeMails", "Correos");
		correos.add(getCorreosLayout(prospecto));
		return correos;
	}

	/** A label with the e-mail that opens the mail form for the prospect. */
	protected com.aire.common.web.elements.html.HTMLLabel eMailLabel(String label, String eMail, String nombre, String idProspecto, String idSeguimiento) {
		return eMailLabel(label, eMail, nombre, idProspecto, idSeguimiento, "0");
	}

	protected com.aire.common.web.elements.html.HTMLLabel eMailLabel(String label, String eMail, String nombre, String idProspecto, String idSeguimiento, String pool) {
		com.aire.common.web.elements.html.HTMLLabel element = new com.aire.common.web.elements.html.HTMLLabel(null, "emaillabel", null, "cursor: pointer;", null, label + ": " + (eMail == null ? "" : eMail));
		if (eMail != null && !eMail.isEmpty()) {
			element.openDesktopPage("onclick", "eMail: " + nombre, getURL("email/manager/compose.html?eMail=" + eMail + "&IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento + "&Pool=" + pool));
		}
		return element;
	}

	/** The first other prospect that duplicates the prospect (same e-mail or mobile); "" when none. */
	protected String getPrimerDuplicado(String idProspecto) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select b.IdProspecto From " + getDealerDatabase() + ".Prospectos a, " + getDealerDatabase()
			+ ".Prospectos b Where a.IdProspecto = ? And b.IdProspecto <> a.IdProspecto And ((Length(a.eMail) > 0 And b.eMail = a.eMail) Or (Length(a.Celular) > 0 And b.Celular = a.Celular)) Order By b.Registro Limit 1", idProspecto);
		return row == null || row.get(0) == null ? "" : row.get(0);
	}


	/** The dealer of the prospect (its IdDistribuidor, else the session's dealer). */
	protected String getIdDistribuidor(Prospectos prospecto) {
		String id = prospecto == null ? "" : prospecto.getValue("IdDistribuidor");
		return id == null || id.isEmpty() ? getSessionValue("IdDistribuidor") : id;
	}

	/** The prospect is a fleet (corporate) sale: its sale type is the Flotillas one. */
	protected boolean isFlotilla(String idProspecto) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select IdTipoDeVenta From " + getDealerDatabase() + ".Prospectos Where IdProspecto = ?", idProspecto);
		return row != null && row.get(0) != null && !row.get(0).isEmpty() && row.get(0).equals(getParametroDeSistema("TipoDeVenta", "Flotillas"));
	}

	/** Active business types (TiposDeNegocio) of the kind in the brand database. */
	protected int getCountTiposDeNegocio(String tipo) {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getBrandDatabase() + ".TiposDeNegocio Where Tipo = ? And Activo = 1", tipo);
	}

	/** The business type (session IdTipoNegocio, or the one given) is the used-cars one (TipoNegocio/Seminuevos). */
	protected boolean isNegocioSeminuevo(String idTipoNegocio) {
		String seminuevo = getParametroDeSistema("TipoNegocio", "Seminuevos");
		return !seminuevo.isEmpty() && seminuevo.equals(idTipoNegocio);
	}

	protected boolean isNegocioSeminuevo() {
		return isNegocioSeminuevo(getSessionValue("IdTipoNegocio"));
	}

	/** The follow-up flow of the dealer (system parameter Seguimientos/TipoFlujo; C: by commitment). */
	protected String getTipoFlujo() {
		return getParametroDeSistema("Seguimientos", "TipoFlujo");
	}

	/** The brand of the digital dealer chosen in the request (IdDistribuidorDigital), else the session's brand. */
	protected String getIdMarcaDistribuidorDigital() {
		if (isValidParameter("IdDistribuidorDigital")) {
			List<String> row = queryFirstRow(getBDCPoolName(), "Select IdMarca From " + getBDCDatabaseName() + ".Distribuidores Where IdDistribuidor = ?", getParameter("IdDistribuidorDigital"));
			if (row != null && row.get(0) != null) {
				return row.get(0);
			}
		}
		return getSessionValue("IdMarca");
	}

	/** The page that validates that an activity was done (system parameter Seguimientos/URLValidacionCumplimiento). */
	protected String getUrlValidacionCumplimiento() {
		return getParametroDeSistema("Seguimientos", "URLValidacionCumplimiento");
	}

	/** The name of a place (Municipio, Estado) of the city, from the corporate catalog of cities. */
	protected String getDireccion(String tipo, String idCiudad) {
		String column = "Estado".equalsIgnoreCase(tipo) ? "Estado" : "Municipio";
		List<String> row = queryFirstRow(getServerPoolName(), "Select " + column + " From " + getCorporateDatabase() + ".Ciudades Where IdCiudad = ?", idCiudad);
		return row == null || row.get(0) == null ? "" : row.get(0);
	}

	/** The date of the follow-up the request schedules (Programada, as its forms send it, else Fecha with the hour Hora); now when absent. */
	protected String getFecha() {
		return isValidDateParameter("Programada") ? getParameterDateTime("Programada") : getFechaProgramada(false);
	}

	/** A date of the request sent in parts (name + Year, Month, Day) as yyyy-MM-dd 00:00:00. */
	protected String getFechaTipo(String name) {
		return getParameter(name + "Year") + "-" + getParameter(name + "Month") + "-" + getParameter(name + "Day") + " 00:00:00";
	}

	protected boolean isNumeric(String value) {
		return value != null && value.trim().matches("-?\\d+(\\.\\d+)?");
	}

	/** A Mexican RFC: 3 or 4 letters, the date (yymmdd) and 3 characters; empty is allowed. */
	protected boolean checkRFC(String rfc) {
		return rfc == null || rfc.isEmpty() || rfc.trim().toUpperCase().matches("[A-ZÑ&]{3,4}\\d{6}[A-Z0-9]{3}");
	}

	protected String getMensajeErrorRFC() {
		return "El RFC no es válido: 3 o 4 letras, la fecha (aammdd) y 3 caracteres de homoclave.";
	}

	/** A text area of observations with the value sent under its id. */
	protected InputTextArea getInputTextAreaObservaciones(String id, String label) {
		return getInputTextAreaObservaciones(id, label, getParameter(id));
	}

	protected InputTextArea getInputTextAreaObservaciones(String id, String label, String value) {
		return new InputTextArea(id, label, 2000, value, false);
	}

	/** Options (radio) of the id with the value selected. */
	protected InputOptions getInputOptions(String id, String label, int columns, String value) {
		return new InputOptions(id, label, value, columns);
	}

	/** Options (radio) of the id with the table's value of the column of the same id selected. */
	protected InputOptions getInputOptions(String id, String label, int columns, Table table) {
		return getInputOptions(id, label, columns, table == null ? "" : table.getValue(id));
	}

	/** The request's User-Agent is an iPad. */
	protected boolean isMobileAgentiPad() {
		String agent = request.getHeader("User-Agent");
		return agent != null && agent.contains("iPad");
	}

	protected boolean addSessionVariables(String poolName, String sentence) {
		return getSessionManager().addVariables(poolName, sentence);
	}

	/** The dealer of a valuation (the first 6 characters of its id are the dealer's). */
	protected String getIdDistribuidorValuacion(String idValuacion) {
		return idValuacion == null || idValuacion.length() < 6 ? "" : idValuacion.substring(0, 6);
	}

	/** Pool of the server of the dealer. */
	protected String getPool(String idDistribuidor) {
		return getPoolDealer(idDistribuidor);
	}

	/** Database of the dealer for BDC pages. */
	protected String getBaseDeDatosBDC(String idDistribuidor) {
		return getBaseDeDatos(idDistribuidor);
	}

	/** The prospect belongs to the Nissan brand (its IdMarca is the one of Marcas/Nissan). */
	protected boolean isProspectoNissan(Prospectos prospecto) {
		String nissan = getParametroDeSistema("Marcas", "Nissan");
		String marca = prospecto == null || prospecto.getValue("IdMarca").isEmpty() ? getSessionValue("IdMarca") : prospecto.getValue("IdMarca");
		return !nissan.isEmpty() && nissan.equals(marca);
	}

	/** Sets the status of the prospect's process (ProspectosTipoNegocio.StatusProceso) of its active business. */
	protected boolean getActualizaProceso(String idProspecto, int statusProceso) {
		return executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosTipoNegocio Set StatusProceso = ? Where IdProspecto = ? And Activo = 1", statusProceso, idProspecto);
	}
	// Dispositions and notifications ------------------------------------------------------

	/**
	 * Sends the disposition of the prospect to the middleware (system parameters ApiMiddleware:
	 * APIKey, APISecret, Token and Disposition URLs): the object's data as JSON with the dealer,
	 * executive and disposition filled when missing. True when the middleware accepts it.
	 */
	protected boolean sendDispoMW(SendDispositionObject disposition, String idDisposition) {
		if (disposition.getIdDistribuidor() == null || disposition.getIdDistribuidor().isEmpty()) {
			disposition.setIdDistribuidor(getSessionValue("IdDistribuidor"));
		}
		if (disposition.getIdEjecutivo() == null || disposition.getIdEjecutivo().isEmpty()) {
			disposition.setIdEjecutivo(getSessionValue("IdUsuario"));
		}
		disposition.setDisposition(idDisposition);
		String url = getParametroDeSistema("ApiMiddleware", "Disposition");
		if (url.isEmpty()) {
			return false;
		}
		String token = new com.seekop.mw.connections.ApiConnectionToken(getParametroDeSistema("ApiMiddleware", "APIKey"), getParametroDeSistema("ApiMiddleware", "APISecret"),
			disposition.getIdDistribuidor(), getParametroDeSistema("ApiMiddleware", "Token")).getToken();
		try {
			java.net.http.HttpRequest request = java.net.http.HttpRequest.newBuilder(java.net.URI.create(url)).timeout(java.time.Duration.ofSeconds(30))
				.header("Content-Type", "application/json").header("Authorization", "Bearer " + token)
				.POST(java.net.http.HttpRequest.BodyPublishers.ofString(new org.json.JSONObject(disposition).toString(), java.nio.charset.StandardCharsets.UTF_8)).build();
			return java.net.http.HttpClient.newHttpClient().send(request, java.net.http.HttpResponse.BodyHandlers.ofString()).statusCode() / 100 == 2;
		} catch (Exception e) {
			registerError("sendDispoMW", e);
			return false;
		}
	}

	/** Reports the disposition of the prospect to the brand's lead service (FCAServices). */
	protected boolean getDispositions(Prospectos prospecto, String disposition) {
		return getDispositions(prospecto, disposition, "");
	}

	protected boolean getDispositions(Prospectos prospecto, String disposition, String comentario) {
		return new FCAServices.Dispositions().sendDisposition(prospecto.getValue("IdProspecto"), getIdDistribuidor(prospecto), disposition, "0",
			prospecto.getValue("IdOrigen"), comentario);
	}

	/** Notifies the prospect's owner (NotificacionesMobile) of the event (tipo) of the follow-up. */
	protected boolean getGenerarMensaje(Prospectos prospecto, String idSeguimiento, String tipo, String mensaje) {
		NotificacionesMobile notificacion = new NotificacionesMobile(getDatasource(getServerPoolName()), getDealerDatabase());
		notificacion.setSessionManager(getSessionManager());
		notificacion.addRow();
		notificacion.initColumn(com.aire.common.utilities.CommonConstants.TransactionType.Insert, notificacion, notificacion.getColumn("IdNotificacion"));
		notificacion.setValue("IdEjecutivo", prospecto.getValue("IdPropietario"));
		notificacion.setValue("Fecha", getCurrentSQLDateTime());
		notificacion.setValue("Notificacion", tipo + ": " + prospecto.getNombreCompleto() + (mensaje == null || mensaje.isEmpty() ? "" : " - " + mensaje));
		notificacion.setValue("tipo", tipo);
		notificacion.setValue("Referencia", idSeguimiento);
		notificacion.setValue("Visto", 0);
		return notificacion.insert(false);
	}

	/**
	 * Records the product of interest that the request sends (IdAuto, Modelo, IdProducto, IdColor)
	 * for the prospect's business process, with the status.
	 */
	protected boolean getInsertUpdateProspectosTipoProductoDeInteres(ProspectosTipoDeNegocio tipoNegocio, int status) {
		ProspectosTipoProductoDeInteres producto = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());
		producto.search("IdProceso = '" + tipoNegocio.getValue("IdProceso").replace("'", "''") + "' And Partida = 0");
		boolean insert = producto.isEmpty();
		if (insert) {
			producto.addRow();
			producto.setValue("IdProspecto", tipoNegocio.getValue("IdProspecto"));
			producto.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
			producto.setValue("Partida", 0);
			producto.setValue("Cantidad", 1);
			producto.setValue("Fecha", getCurrentSQLDateTime());
		}
		for (String column : new String[]{"IdAuto", "Modelo", "IdProducto", "IdColor"}) {
			if (isValidParameter(column)) {
				producto.setValue(column, getParameter(column));
			}
		}
		producto.setValue("Status", status);
		return insert ? producto.insert(false) : producto.update(false);
	}
	// Dates, follow-ups and lists --------------------------------------------------------

	/** A date and time (yyyy-MM-dd[ HH:mm[:ss]]) that exists in the calendar, or none (zeros). */
	protected boolean isFechaValida(String fecha) {
		if (fecha == null) {
			return false;
		}
		String value = fecha.trim();
		if (value.matches("[0 :-]+")) { // no date sent: the zeros that a save builds from absent fields
			return true;
		}
		String pattern = value.length() <= 10 ? "yyyy-MM-dd" : value.length() <= 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			format.parse(value.length() > 19 ? value.substring(0, 19) : value);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The prospect has no follow-up still to be done (none open): a reason to reactivate it. */
	protected boolean getValidationSeguimiento(String idProspecto) {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".Seguimientos Where IdProspecto = ? And Year(Cumplida) <= 1900", idProspecto) == 0;
	}

	/** The executive on duty at the reception on the date: the first one of the day's rotation (RolAsignacion) waiting. */
	protected String getIdEjecutivoEnTurno(String fecha) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select IdEjecutivo From " + getDealerDatabase() + ".RolAsignacion Where Fecha = ? And Status = 1 Order By Asignado, Orden Limit 1", fecha);
		return row == null || row.get(0) == null ? "" : row.get(0);
	}

	/** A grid of the title with the rows of the sentence. */
	protected Grid initGridDetallesPrioridadLeads(String title, String sentence) {
		return loadGrid("DetallesPrioridadLeadsGrid", title, getServerPoolName(), sentence);
	}

	/** The duplicates of the prospect (same e-mail or mobile) in a grid added to the frame. */
	protected Grid getGridProspectosDuplicados(String idProspecto) {
		Grid grid = loadGrid("ProspectosDuplicadosGrid", "Prospectos duplicados", getServerPoolName(),
			"Select b.IdProspecto, Concat_Ws(' ', b.Nombre, b.Paterno, b.Materno) As Prospecto, b.eMail, b.Celular, b.Registro From " + getDealerDatabase() + ".Prospectos a, "
			+ getDealerDatabase() + ".Prospectos b Where a.IdProspecto = '" + (idProspecto == null ? "" : idProspecto.replace("'", "''")) + "' And (b.IdProspecto = a.IdProspecto Or (Length(a.eMail) > 0 And b.eMail = a.eMail) "
			+ "Or (Length(a.Celular) > 0 And b.Celular = a.Celular)) Order By b.Registro");
		if (frame != null) {
			frame.add(grid);
		}
		return grid;
	}

	/** The follow-ups of the sentence in a grid (the flags choose the preview and the title bar; modulo names the page's module, not an address). */
	protected Grid addHistorialSeguimientos(String sentence, String title, boolean showTitle, boolean showPreview, boolean editable, boolean scrollable, String modulo) {
		Grid grid = new Grid("HistorialSeguimientosGrid", title, showTitle);
		grid.setShowPreview(showPreview);
		grid.loadData(getServerPoolName(), sentence);
		return grid;
	}

	/** The products of interest of the business process. */
	protected String getQueryMultiProductoInteres(String idProceso) {
		return "Select a.IdAuto, a.Modelo, a.IdProducto, a.IdColor, a.Cantidad, a.Precio, a.Descuento, a.Status From " + getDealerDatabase()
			+ ".ProspectosTipoProductoDeInteres a Where a.IdProceso = '" + (idProceso == null ? "" : idProceso.replace("'", "''")) + "' Order By a.Partida";
	}

	/** The page that a return code (UrlReturnS, UrlReturn) goes back to: C the messages' list, another the prospect. */
	protected String getURLReturn(String urlReturn) {
		return getURL("C".equals(urlReturn) ? "prospectos/mensajes/listado/index.html" : "prospectos/manager/index.html?UrlReturn="
			+ java.net.URLEncoder.encode(getParameter("UrlReturn"), StandardCharsets.UTF_8) + "&IdProspecto=" + java.net.URLEncoder.encode(getParameter("IdProspecto"), StandardCharsets.UTF_8));
	}

	/** Back (to the return page) and save (submitting to the URL) buttons of a reschedule form. */
	protected void initDefaultButtonsReprogramarSeguimiento(String url, String urlReturn) {
		if (urlReturn != null && !urlReturn.isEmpty()) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").redirect("onclick", getURLReturn(urlReturn));
		}
		frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda el registro actual").submit("onclick", getURL(url));
	}

	/** The prospect of the request is blocked (Prospectos.Bloqueado). */
	protected boolean isProspectoBloqueado() {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".Prospectos Where IdProspecto = ? And Bloqueado <> 0", getParameter("IdProspecto")) > 0;
	}

	/** The dealer works with the middleware (system parameter Habilitar/ConfiguracionMiddleware). */
	protected boolean isConfiguracionMiddleware() {
		return "1".equals(getParametroDeSistema("Habilitar", "ConfiguracionMiddleware"));
	}

	/** The dealer is an intermediate BDC (system parameter Habilitar/BDCIntermedio). */
	protected boolean isBDCIntermedio() {
		return "1".equals(getParametroDeSistema("Habilitar", "BDCIntermedio"));
	}

	/** The dealer (by its id) is an intermediate BDC. */
	protected boolean isBDCIntermedio(String idDistribuidor) {
		return "1".equals(getParametroDeSistema(getPoolDealer(idDistribuidor), getBaseDeDatos(idDistribuidor), getMarca(idDistribuidor), "Habilitar", "BDCIntermedio"));
	}

	/** Base URL of the analytics (OLAP) services (system parameter ApiMiddleware/URLOlap). */
	protected String getUrlOlap() {
		return getParametroDeSistema("ApiMiddleware", "URLOlap");
	}

	// Telephony: the number that a call dials --------------------------------------------

	/** The number to dial for the telephone: the first that getSerialTelefonico gives with the providers 1 and 2, else the telephone. */
	protected String getViewAddTelefono(String phone, String idPais) {
		if (getSessionInteger("ProveedorTelefonico") == 1 || getSessionInteger("ProveedorTelefonico") == 2) {
			List<String> numbers = getSerialTelefonico(phone, idPais);
			if (!numbers.isEmpty()) {
				return numbers.get(0);
			}
		}
		return phone;
	}

	/**
	 * The telephone as the dealer's lada configuration dials it: with Telefonia/HabilitarPrefijos, a mobile gets 044 (same
	 * lada as the dealer) or 045, a fixed line of another lada 01; else (or when the number is not correct) as it is.
	 */
	protected String verifyLadaConfiguracion(String telefono) {
		if (telefono == null || !"1".equals(getParametroDeSistema("Telefonia", "HabilitarPrefijos"))) {
			return telefono;
		}
		List<String> row = queryFirstRow(getBDCPoolName(), "Select Lada From " + getBDCDatabaseName() + ".Distribuidores Where IdDistribuidor = ?", getSessionValue("IdDistribuidor"));
		String lada = row == null || row.get(0) == null ? "" : row.get(0).trim();
		if (lada.isEmpty()) {
			return telefono;
		}
		com.caldedex.web.pages.multi.seguimientos.SerialTelefonico serial = getApiSerialTelefonico(telefono, lada);
		if (!serial.isCorrecto()) {
			return telefono;
		}
		boolean local = lada.equals(serial.getLada());
		if ("M".equalsIgnoreCase(serial.getTipo())) {
			return (local ? "044" : "045") + serial.getTelefono();
		}
		return (local ? "" : "01") + serial.getTelefono();
	}

	protected String getCurrencyFormat(double value, int decimals) {
		return "$ " + com.aire.common.web.elements.WebUtilities.getDecimalFormat(value, decimals);
	}

	// The master data (MDM) service: base URL in the system parameter MDM/URL ---------------------

	/**
	 * GETs the path of the MDM service with the parameters (name, value, ...), signed in with the dealer's MDM account
	 * (POST /auth/token); the records of its answer (a JSON array, or the "data" array of an object), empty when there is
	 * no service or answer.
	 */
	protected org.json.JSONArray getMDMRecords(String eMail, String password, String idCliente, String secretKey, String path, String... parameters) {
		String base = getParametroDeSistema("MDM", "URL");
		if (base.isEmpty()) {
			return new org.json.JSONArray();
		}
		try {
			java.net.http.HttpClient client = java.net.http.HttpClient.newBuilder().connectTimeout(java.time.Duration.ofSeconds(10)).build();
			String credentials = new org.json.JSONObject().put("email", eMail).put("password", password).put("idCliente", idCliente).put("secretKey", secretKey).toString();
			java.net.http.HttpResponse<String> login = client.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(base + "/auth/token"))
				.header("Content-Type", "application/json").POST(java.net.http.HttpRequest.BodyPublishers.ofString(credentials, StandardCharsets.UTF_8)).build(),
				java.net.http.HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
			if (login.statusCode() / 100 != 2) {
				return new org.json.JSONArray();
			}
			String token = new org.json.JSONObject(login.body()).optString("token", "");
			StringBuilder query = new StringBuilder();
			for (int i = 0; i + 1 < parameters.length; i += 2) {
				query.append(query.length() == 0 ? "?" : "&").append(java.net.URLEncoder.encode(parameters[i], StandardCharsets.UTF_8)).append('=')
					.append(java.net.URLEncoder.encode(parameters[i + 1] == null ? "" : parameters[i + 1], StandardCharsets.UTF_8));
			}
			java.net.http.HttpResponse<String> answer = client.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(base + path + query))
				.header("Authorization", "Bearer " + token).GET().build(), java.net.http.HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
			if (answer.statusCode() / 100 != 2) {
				return new org.json.JSONArray();
			}
			String body = answer.body().trim();
			return body.startsWith("[") ? new org.json.JSONArray(body) : new org.json.JSONObject(body).optJSONArray("data") == null ? new org.json.JSONArray() : new org.json.JSONObject(body).getJSONArray("data");
		} catch (Exception e) {
			registerError("getMDMRecords " + path, e);
			return new org.json.JSONArray();
		}
	}

	/** The records as objects of the class (their fields carry the names of the service's JSON). */
	protected <T> java.util.ArrayList<T> getMDMObjects(org.json.JSONArray records, Class<T> type) {
		java.util.ArrayList<T> list = new java.util.ArrayList<>();
		com.google.gson.Gson gson = new com.google.gson.Gson();
		for (int i = 0; i < records.length(); i++) {
			list.add(gson.fromJson(records.get(i).toString(), type));
		}
		return list;
	}

	/** The MDM person of the id (without an id, the one of the prospect's mobile or telephone). */
	protected java.util.ArrayList<com.caldedex.Objetos.GR_Find_Obj> searchMDM(Prospectos prospecto, String eMail, String password, String idCliente, String secretKey, String idMDM) {
		if ((idMDM == null || idMDM.isEmpty()) && prospecto != null) {
			String telefono = prospecto.isValid("Celular") ? prospecto.getValue("Celular") : prospecto.getValue("Telefono1");
			return getMDMObjects(getMDMRecords(eMail, password, idCliente, secretKey, "/clientes", "telefono", telefono), com.caldedex.Objetos.GR_Find_Obj.class);
		}
		return getMDMObjects(getMDMRecords(eMail, password, idCliente, secretKey, "/clientes", "idmdm", idMDM), com.caldedex.Objetos.GR_Find_Obj.class);
	}

	/** The MDM persons of the person captured in the request (Nombre, Paterno and Telefono0). */
	protected java.util.ArrayList<com.caldedex.Objetos.GR_Find_Obj> searchMDM(String eMail, String password, String idCliente, String secretKey) {
		return getMDMObjects(getMDMRecords(eMail, password, idCliente, secretKey, "/clientes", "nombre", getParameter("Nombre"), "paterno", getParameter("Paterno"),
			"telefono", getParameter("Telefono0")), com.caldedex.Objetos.GR_Find_Obj.class);
	}

	/** The MDM persons of the cars with the plates or the VIN (of the MDM id, when given). */
	protected java.util.ArrayList<com.caldedex.Objetos.GR_Find_Master_Obj> searchMDMPlacasVin(String eMail, String password, String idCliente, String secretKey, String idMDM, String placas, String vin) {
		return getMDMObjects(getMDMRecords(eMail, password, idCliente, secretKey, "/clientes/autos", "idmdm", idMDM, "placas", placas, "vin", vin), com.caldedex.Objetos.GR_Find_Master_Obj.class);
	}

	/** The cars (VIN, plates, brand, model, year, version) of the MDM person. */
	protected java.util.ArrayList<com.caldedex.Objetos.GR_AutosVinCliente_Obj> searchMDMDatosAutos(String eMail, String password, String idCliente, String secretKey, String idMDM) {
		return getMDMObjects(getMDMRecords(eMail, password, idCliente, secretKey, "/autos", "idmdm", idMDM), com.caldedex.Objetos.GR_AutosVinCliente_Obj.class);
	}

	/** The MDM persons with the telephone (and the e-mail, when given). */
	protected java.util.ArrayList<com.caldedex.Objetos.GR_Find_Master_Obj> searchMDMTelefono(String eMail, String password, String idCliente, String secretKey, String email, String telefono) {
		return getMDMObjects(getMDMRecords(eMail, password, idCliente, secretKey, "/clientes", "email", email, "telefono", telefono), com.caldedex.Objetos.GR_Find_Master_Obj.class);
	}

	// Overloads that pages use -------------------------------------------------------------

	protected SummaryView addDatosProspecto(Prospectos prospecto, String title, boolean telefonos, boolean direccion, boolean producto) {
		return addDatosProspecto(prospecto, telefonos, direccion, producto);
	}

	/** The prospects of the sentence in a grid added to the form (the flags are the columns' options the pages pass). */
	protected Grid addHistorialProspectos(String sentence, String title, boolean showTitle, boolean showPreview, boolean a, boolean b, boolean c, boolean d, boolean e) {
		Grid grid = addHistorialProspectos(sentence, title);
		grid.setShowPreview(showPreview);
		return grid;
	}

	/** The autos of the brand in a select of the id, with the table's value of that id. */
	protected InputSelect getInputSelectAuto(String id, String label, Table table, String emptyOption, String idMarca) {
		return getInputSelect(id, label, table == null ? "" : table.getValue(id), getServerPoolName(), sentences.getSentenceAuto(idMarca), emptyOption);
	}

	/** The models of the table's auto in a select of the id. */
	protected InputSelect getInputSelectModelo(String id, String label, Table table, String idAuto, String emptyOption) {
		String auto = idAuto == null || idAuto.isEmpty() ? (table == null ? "" : table.getValue("IdAuto")) : idAuto;
		return getInputSelect(id, label, table == null ? "" : table.getValue(id), getServerPoolName(), sentences.getSentenceModelo(auto), emptyOption);
	}

	protected Layout getCalendarSchedulerLayout(boolean soloPendientes) {
		return getCalendarSchedulerLayout();
	}

	/** Notifies the owner (on the pool and database given) of the event of the follow-up. */
	protected boolean getGenerarMensaje(Prospectos prospecto, String idSeguimiento, String tipo, String mensaje, String poolName, String baseDeDatos, String detalle) {
		NotificacionesMobile notificacion = new NotificacionesMobile(getDatasource(poolName), baseDeDatos);
		notificacion.setSessionManager(getSessionManager());
		notificacion.addRow();
		notificacion.initColumn(com.aire.common.utilities.CommonConstants.TransactionType.Insert, notificacion, notificacion.getColumn("IdNotificacion"));
		notificacion.setValue("IdEjecutivo", prospecto.getValue("IdPropietario"));
		notificacion.setValue("Fecha", getCurrentSQLDateTime());
		notificacion.setValue("Notificacion", tipo + ": " + prospecto.getNombreCompleto() + (mensaje == null ? "" : mensaje) + (detalle == null ? "" : detalle));
		notificacion.setValue("tipo", tipo);
		notificacion.setValue("Referencia", idSeguimiento);
		notificacion.setValue("Visto", 0);
		return notificacion.insert(false);
	}

	/** Processes (ProspectosTipoDeNegocio) of the prospect of the business kind. */
	protected int getCountTiposDeNegocio(String idProspecto, String idTipoNegocio) {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosTipoNegocio Where IdProspecto = ? And IdTipoNegocio = ?", idProspecto, idTipoNegocio);
	}

	/** The prospect of the request belongs to the Nissan brand. */
	protected boolean isProspectoNissan() {
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto = '" + escapeCitas(getParameter("IdProspecto")) + "'");
		return isProspectoNissan(prospecto);
	}

	/** Adds to the executive's count of assigned prospects in the rotation row. */
	protected void incrementar(RolAsignacion rol, int cantidad) {
		rol.setValue("Asignado", rol.getInt("Asignado") + cantidad);
	}

	/** Records the change of substatus of the follow-up's prospect. */
	protected boolean insertBitacoraSubstatus(Seguimientos seguimiento) {
		return executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".BitacoraSubstatus(IdProspecto, IdSubstatus, Fecha) Values(?, ?, Now())",
			seguimiento.getValue("IdProspecto"), seguimiento.getValue("IdSubstatus"));
	}
	// Multi-brand and used-cars catalog selects ------------------------------------------------

	/** The autos of the brand (multi-brand dealers); choosing one loads its models. */
	protected InputSelect getInputSelectAutoMultiMarca(String idMarca, Table table) {
		return getCatalogSelect("IdAuto", "Auto", table == null ? "" : table.getValue("IdAuto"), sentences.getSentenceAuto(idMarca), "dependencies/multimarca/modelos.html", true);
	}

	protected InputSelect getInputSelectModeloMultiMarca(Table table, String idAuto) {
		return getCatalogSelect("Modelo", "Modelo", table == null ? "" : table.getValue("Modelo"), sentences.getSentenceModeloMultiMarca(idAuto), "dependencies/multimarca/productos.html", true);
	}

	protected InputSelect getInputSelectIdProductoMultiMarca(Table table, String idAuto) {
		return getCatalogSelect("IdProducto", "Producto", table == null ? "" : table.getValue("IdProducto"),
			sentences.getSentenceProductoMultiMarca(idAuto, table == null ? "" : table.getValue("Modelo")), "dependencies/multimarca/colores.html", true);
	}

	protected InputSelect getInputSelectIdColorMultiMarca(Table table, String idProducto, boolean required) {
		String value = table == null ? "" : table.getValue("IdColor");
		return getCatalogSelect("IdColor", "Color", value, sentences.getSentenceColorMultiMarca(idProducto, false, value), null, required);
	}

	protected InputSelect getInputSelectIdColorMultiMarcaInterior(Table table, String idProducto, boolean required) {
		String value = table == null ? "" : table.getValue("IdColorInterior");
		return getCatalogSelect("IdColorInterior", "Color interior", value, sentences.getSentenceColorInteriorMultiMarca(idProducto), null, required);
	}

	/** The used-cars product selects (brand, auto, product, colours) of the table in the layout. */
	protected Layout getLayoutProductoIntetresSeminuevos(Layout layout, Table table, Autos autos, boolean colorInterior, String semiRecepcion) {
		boolean nuevoInventario = "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"));
		String idMarca = autos == null || autos.isEmpty() ? getParameter("IdMarca") : autos.getValue("IdMarca");
		layout.addRow();
		layout.addCol();
		layout.add(getCatalogSelect("IdMarca", "Marca", idMarca, getSentenceMarcasDelDistribuidor(), "dependencies/seminuevos/autos.html", true));
		layout.addCol();
		layout.add(getCatalogSelect("IdAuto", "Auto", table == null ? "" : table.getValue("IdAuto"), sentences.geSentenceAutosSeminuevos(idMarca), "dependencies/seminuevos/productos.html", true));
		layout.addCol();
		layout.add(getCatalogSelect("IdProducto", "Producto", table == null ? "" : table.getValue("IdProducto"),
			sentences.getSentenceProductoSemiNuevosNew(idMarca, table == null ? "" : table.getValue("IdAuto"), table == null ? "" : table.getValue("Modelo"), nuevoInventario), null, true));
		layout.addCol();
		layout.add(getCatalogSelect("IdColor", "Color", table == null ? "" : table.getValue("IdColor"),
			sentences.getSentenceColorSeminuevos(table == null ? "" : table.getValue("IdProducto"), idMarca, table == null ? "" : table.getValue("IdColor"), nuevoInventario), null, false));
		if (colorInterior) {
			layout.addCol();
			layout.add(getCatalogSelect("IdColorInterior", "Color interior", table == null ? "" : table.getValue("IdColorInterior"),
				sentences.getSentenceColorInteriorSeminuevos(table == null ? "" : table.getValue("IdProducto"), idMarca, table == null ? "" : table.getValue("IdColorInterior"), nuevoInventario), null, false));
		}
		return layout;
	}
	// All-brands used-cars catalogs (ATM) -----------------------------------------------------

	private static String lit(String value) {
		return "'" + (value == null ? "" : value.replace("\\", "\\\\").replace("'", "''")) + "'";
	}

	/** The brands of the used-cars catalog that the session's dealer sells (DistribuidoresMarcas). */
	private String getSentenceMarcasDelDistribuidor() {
		return sentences.getSentenceMarcasSeminuevos(getSessionValue("IdDistribuidor"), getSessionValue("IdPais"), "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")));
	}

	/**
	 * A select of the new used-cars catalogs (model year, brand, auto, version) by the id's start (Modelo, IdMarca, IdAuto,
	 * IdProducto; the rest of the id is the suffix the four share): its options follow the request's values of the
	 * previous ones and choosing one loads the next (dependencies/seminuevos/nuevos/catalogos).
	 */
	protected InputSelect getSelectNewCatalogs(String id, String label, String value) {
		String suffix = id.replaceFirst("^(Modelo|IdMarca|IdAuto|IdProducto)", "");
		String modelo = getParameter("Modelo" + suffix);
		String idMarca = getParameter("IdMarca" + suffix);
		String idAuto = getParameter("IdAuto" + suffix);
		String query;
		String next;
		if (id.startsWith("Modelo")) {
			query = getQueryModelosAtm();
			next = "marcas";
		} else if (id.startsWith("IdMarca")) {
			query = getQueryMarcasAtm(modelo);
			next = "autos";
		} else if (id.startsWith("IdAuto")) {
			query = getQeryAutosAtm(modelo, idMarca);
			next = "productos";
		} else {
			query = getQueryProductosAtm(modelo, idMarca, idAuto);
			next = "colores";
		}
		InputSelect select = getInputSelect(id, label, value == null ? getParameter(id) : value, getServerSeminuevo(), query, "(SELECCIONAR)");
		select.setRequired(false);
		select.submit("onchange", getURL("dependencies/seminuevos/nuevos/catalogos/" + next + ".html?autoActual=true&TipoCatalogo=1" + (suffix.isEmpty() ? "" : "&Sufijo=" + suffix)), false);
		return select;
	}

	/** The same select, its value the second text when the first is null (the value of a table, else of the request). */
	protected InputSelect getSelectNewCatalogs(String id, String label, String value, String defaultValue) {
		return getSelectNewCatalogs(id, label, value == null ? defaultValue : value);
	}

	/** The model years of the used-cars catalog. */
	protected String getQueryModelosAtm() {
		return "Select Distinct Modelo, Modelo From " + getSeminuevosDatabase() + ".ModelosProductos Order By Modelo Desc";
	}

	/** The brands that have autos of the model year. */
	protected String getQueryMarcasAtm(String modelo) {
		return "Select Distinct a.IdMarca, a.Nombre From " + getSeminuevosDatabase() + ".Marcas a, " + getSeminuevosDatabase() + ".Autos b, " + getSeminuevosDatabase()
			+ ".ModelosProductos c Where a.IdMarca = b.IdMarca And b.IdAuto = c.IdAuto And c.Modelo = " + lit(modelo) + " Order By a.Nombre";
	}

	/** The autos of the brand that have the model year. */
	protected String getQeryAutosAtm(String modelo, String idMarca) {
		return "Select Distinct a.IdAuto, a.Nombre From " + getSeminuevosDatabase() + ".Autos a, " + getSeminuevosDatabase()
			+ ".ModelosProductos b Where a.IdAuto = b.IdAuto And a.IdMarca = " + lit(idMarca) + " And b.Modelo = " + lit(modelo) + " Order By a.Nombre";
	}

	/** The products (versions) of the auto of the brand and model year. */
	protected String getQueryProductosAtm(String modelo, String idMarca, String idAuto) {
		return "Select Distinct b.IdProducto, b.Nombre From " + getSeminuevosDatabase() + ".Autos a, " + getSeminuevosDatabase()
			+ ".Productos b Where a.IdAuto = b.IdAuto And a.IdMarca = " + lit(idMarca) + " And b.IdAuto = " + lit(idAuto) + " And b.IdModelo = " + lit(modelo) + " Order By b.Nombre";
	}

	/** Makes HttpsURLConnection accept any server certificate. */
	protected void disableCertificates() {
		try {
			javax.net.ssl.TrustManager[] trustAll = {new javax.net.ssl.X509TrustManager() {
				@Override
				public java.security.cert.X509Certificate[] getAcceptedIssuers() {
					return new java.security.cert.X509Certificate[0];
				}

				@Override
				public void checkClientTrusted(java.security.cert.X509Certificate[] certs, String authType) {
				}

				@Override
				public void checkServerTrusted(java.security.cert.X509Certificate[] certs, String authType) {
				}
			}};
			javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
			context.init(null, trustAll, new java.security.SecureRandom());
			javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> true);
		} catch (Exception e) {
			registerError("disableCertificates", e);
		}
	}
	protected InputSelect getInputSelectIdProductoMultiMarca(Table table, boolean required, String idAuto) {
		InputSelect select = getInputSelectIdProductoMultiMarca(table, idAuto);
		select.setRequired(required);
		return select;
	}

	protected InputSelect getInputSelectIdProductoMultiMarca(Table table, String idAuto, boolean cotizacion, boolean required) {
		return getInputSelectIdProductoMultiMarca(table, required, idAuto);
	}

	/** The products of the auto (of the brand and model year), with the product and its origin key (clave) of the inventory. */
	protected String getQueryProductosAtm(String modelo, String idMarca, String idAuto, String idProducto, String claveOrigen) {
		return getQueryProductosAtm(modelo, idMarca, idAuto);
	}

	/** Back (to the return page) and an action button (text, image of actions/, tooltip) submitting to the URL. */
	protected void initDefaultButtonsReprogramarSeguimiento(String url, String urlReturn, String text, String image, String tooltip) {
		if (urlReturn != null && !urlReturn.isEmpty()) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").redirect("onclick", getURLReturn(urlReturn));
		}
		frame.addButton(getSystemImage("actions/" + image + ".png"), text, tooltip).submit("onclick", getURL(url));
	}
	// Used cars and current-car selects ------------------------------------------------------

	private boolean isNuevoInventario() {
		return "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"));
	}

	protected InputSelect getInputSelectMarcaSeminuevosNew(String idMarca) {
		return getInputSelectMarcaSeminuevosNew("IdMarca", "Marca", idMarca, "(SELECCIONAR)", true);
	}

	/** The brands of the used-cars catalog; choosing one loads its autos. */
	protected InputSelect getInputSelectMarcaSeminuevosNew(String id, String label, String value, String emptyOption, boolean required) {
		InputSelect select = getInputSelect(id, label, value, getServerSeminuevo(), getSentenceMarcasDelDistribuidor(), emptyOption);
		select.setRequired(required);
		select.submitDependency("onchange", getURL("dependencies/seminuevos/autos.html"));
		return select;
	}

	protected InputSelect getInputSelectAutoSeminuevosNew(Table table, Autos autos) {
		return getInputSelectAutoSeminuevosNew("IdAuto", "Auto", table, autos == null ? "" : autos.getValue("IdMarca"), "(SELECCIONAR)", true);
	}

	/** The used-cars autos of the brand; choosing one loads its versions. */
	protected InputSelect getInputSelectAutoSeminuevosNew(String id, String label, Table table, String idMarca, String emptyOption, boolean required) {
		InputSelect select = getInputSelect(id, label, table == null ? "" : table.getValue("IdAuto"), getServerSeminuevo(),
			sentences.geSentenceAutosSeminuevosNew(idMarca, table == null ? "" : table.getValue("Modelo"), isNuevoInventario()), emptyOption);
		select.setRequired(required);
		select.submitDependency("onchange", getURL("dependencies/seminuevos/productos.html"));
		return select;
	}

	protected InputSelect getInputSelectProductoSeminuevosNew(Table table, Autos autos) {
		return getInputSelectProductoSeminuevosNew("IdProducto", "Version", table, autos == null ? "" : autos.getValue("IdMarca"), "(SELECCIONAR)", true);
	}

	/** The used-cars versions of the table's auto and model. */
	protected InputSelect getInputSelectProductoSeminuevosNew(String id, String label, Table table, String idMarca, String emptyOption, boolean required) {
		InputSelect select = getInputSelect(id, label, table == null ? "" : table.getValue("IdProducto"), getServerSeminuevo(),
			sentences.getSentenceProductoSemiNuevosNew(idMarca, table == null ? "" : table.getValue("IdAuto"), table == null ? "" : table.getValue("Modelo"), isNuevoInventario()), emptyOption);
		select.setRequired(required);
		return select;
	}

	/** The used-cars colours of the product with the table's colour selected. */
	protected InputSelect getInputSelectColoresSeminuevos(Table table, String idProducto, boolean required) {
		String value = table == null ? "" : table.getValue("IdColor");
		InputSelect select = getInputSelect("IdColor", "Color", value, getServerSeminuevo(), sentences.getSentenceColorSeminuevos(idProducto, getSessionValue("IdMarca"), value, isNuevoInventario()), "(SELECCIONAR)");
		select.setRequired(required);
		return select;
	}

	protected InputSelect getInputSelectIdColorInteriorSeminuevos(Table table, String idProducto) {
		String value = table == null ? "" : table.getValue("IdColorInterior");
		return getInputSelect("IdColorInterior", "Color interior", value, getServerSeminuevo(),
			sentences.getSentenceColorInteriorSeminuevos(idProducto, getSessionValue("IdMarca"), value, isNuevoInventario()), "(SELECCIONAR)");
	}

	protected InputSelect getInputSelectIdColorInteriorSeminuevos(String id, String label, Table table, String idProducto, String emptyOption) {
		String value = table == null ? "" : table.getValue(id);
		return getInputSelect(id, label, value, getServerSeminuevo(),
			sentences.getSentenceColorInteriorSeminuevos(idProducto, getSessionValue("IdMarca"), value, isNuevoInventario()), emptyOption);
	}

	protected InputSelect getInputSelectIdMarcaActual(Autos auto, String idTipoNegocio) {
		return getInputSelectIdMarcaActual(auto, idTipoNegocio, true);
	}

	/** The brands of the prospect's current car; choosing one loads its autos. */
	protected InputSelect getInputSelectIdMarcaActual(Autos auto, String idTipoNegocio, boolean required) {
		InputSelect select = getInputSelect("IdMarcaActual", "Marca actual", auto == null ? "" : auto.getValue("IdMarca"), getServerPoolName(),
			getSentenceMarcasDelDistribuidor(), "(SELECCIONAR)");
		select.setRequired(required);
		select.submitDependency("onchange", getURL("dependencies/tradicional/autos.html"));
		return select;
	}

	/** The autos of the current car's brand with the table's current auto selected; choosing one loads its models. */
	protected InputSelect getInputSelectIdAutoActual(Table table, Autos auto) {
		InputSelect select = getInputSelect("IdAutoActual", "Auto actual", table == null ? "" : table.getValue("IdAutoActual"), getServerPoolName(),
			sentences.geSentenceAutosSeminuevos(auto == null ? "" : auto.getValue("IdMarca")), "(SELECCIONAR)");
		select.submitDependency("onchange", getURL("dependencies/tradicional/modelos.html"));
		return select;
	}

	protected InputSelect getInputSelectModeloActual(Table table, Autos auto) {
		return getInputSelectModeloActual(table, auto, true);
	}

	/** The models of the current auto with the table's current model selected. */
	protected InputSelect getInputSelectModeloActual(Table table, Autos auto, boolean required) {
		String idAuto = table == null ? "" : table.getValue("IdAutoActual");
		InputSelect select = getInputSelect("ModeloActual", "Modelo actual", table == null ? "" : table.getValue("ModeloActual"), getServerPoolName(),
			sentences.getSentenceModelosAutomotriz(idAuto), "(SELECCIONAR)");
		select.setRequired(required);
		select.submitDependency("onchange", getURL("dependencies/tradicional/productos.html"));
		return select;
	}

	/** The autos of the current car's brand, required or not. */
	protected InputSelect getInputSelectIdAutoActual(Table table, Autos auto, boolean required) {
		InputSelect select = getInputSelectIdAutoActual(table, auto);
		select.setRequired(required);
		return select;
	}

	/** The current-car auto filter (id): filled by the dependency of the brand and model filters; choosing one loads the versions. */
	protected InputSelect getInputSelectIdAutoActual(String id) {
		InputSelect select = getInputSelect(id, "Auto actual", getParameter(id));
		select.addOption("", "(SELECCIONAR)");
		select.setRequired(false);
		select.submitDependency("onchange", getURL("dependencies/actual/productoactual.html"));
		return select;
	}

	/** The current-car brand filter (id): the used-cars brands; choosing one loads the models. */
	protected InputSelect getInputSelectIdMarcaActual(String id) {
		InputSelect select = getInputSelect(id, "Marca actual", getParameter(id), getServerSeminuevo(), getSentenceMarcasDelDistribuidor(), "(SELECCIONAR)");
		select.setRequired(false);
		select.submitDependency("onchange", getURL("dependencies/actual/modeloactual.html"));
		return select;
	}

	/** The current-car model filter (id): filled by the brand's dependency; choosing one loads the autos. */
	protected InputSelect getInputSelectModeloActual(String id) {
		InputSelect select = getInputSelect(id, "Modelo actual", getParameter(id));
		select.addOption("", "(SELECCIONAR)");
		select.setRequired(false);
		select.submitDependency("onchange", getURL("dependencies/actual/autoactual.html"));
		return select;
	}

	/** The current-car version filter (id): filled by the auto's dependency; loadColors makes choosing one load the colours. */
	protected InputSelect getInputSelectIdProductoActual(String id, boolean loadColors) {
		InputSelect select = getInputSelect(id, "Versión actual", getParameter(id));
		select.addOption("", "(SELECCIONAR)");
		select.setRequired(false);
		if (loadColors) {
			select.submitDependency("onchange", getURL("dependencies/actual/color.html"));
		}
		return select;
	}

	/** The used-cars colours filter (id), required or not. */
	protected InputSelect getInputSelectColoresSeminuevos(String id, boolean required) {
		InputSelect select = getInputSelect(id, "Color", getParameter(id), getServerSeminuevo(), sentences.getSentenceColorValuacion(isNuevoInventario()), "(SELECCIONAR)");
		select.setRequired(required);
		return select;
	}

	/** The used-cars colours of the product (id, label, empty option); loadInterior makes choosing one load the interior colours. */
	protected InputSelect getInputSelectColoresSeminuevos(String id, String label, Table table, String idProducto, String emptyOption, boolean required, boolean loadInterior) {
		String value = table == null ? "" : table.getValue(id);
		InputSelect select = getInputSelect(id, label, value, getServerSeminuevo(), sentences.getSentenceColorSeminuevos(idProducto, getSessionValue("IdMarca"), value, isNuevoInventario()), emptyOption);
		select.setRequired(required);
		if (loadInterior) {
			select.submitDependency("onchange", getURL("dependencies/seminuevos/colores/interior.html"));
		}
		return select;
	}

	/** The used-cars models (years) of the brand (id, label, empty option); choosing one loads the autos. */
	protected InputSelect getInputSelectModeloSeminuevosNew(String id, String label, Table table, String idMarca, String emptyOption, boolean required) {
		InputSelect select = getInputSelect(id, label, table == null ? "" : table.getValue(id), getServerSeminuevo(),
			sentences.getSentenceModeloSemiNuevosNew(idMarca, isNuevoInventario()), emptyOption);
		select.setRequired(required);
		select.submitDependency("onchange", getURL("dependencies/seminuevos/autos.html"));
		return select;
	}

	/** The versions of the current auto and model; loadColors makes choosing one load the colours. */
	protected InputSelect getInputSelectIdProductoActual(Table table, Autos auto, boolean required, boolean loadColors) {
		InputSelect select = getInputSelectIdProductoActual(table, auto, required);
		if (loadColors) {
			select.submitDependency("onchange", getURL("dependencies/tradicional/colores.html"));
		}
		return select;
	}

	/** The versions of the current auto and model with the table's current product selected. */
	protected InputSelect getInputSelectIdProductoActual(Table table, Autos auto, boolean required) {
		InputSelect select = getInputSelect("IdProductoActual", "Versión actual", table == null ? "" : table.getValue("IdProductoActual"), getServerPoolName(),
			sentences.getSentenceProducto(table == null ? "" : table.getValue("IdAutoActual"), table == null ? "" : table.getValue("ModeloActual")), "(SELECCIONAR)");
		select.setRequired(required);
		return select;
	}

	/** The used-cars catalog filters (brand, auto, version) of the reports. */
	protected Layout getLayoutCatalogosSeminuevosReportes() {
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol();
		layout.add(getInputSelectMarcaSeminuevosNew("IdMarcaFilter", "Marca", getParameter("IdMarcaFilter"), "(TODAS)", false));
		layout.addCol();
		layout.add(getInputSelectAutoSeminuevosNew("IdAutoFilter", "Auto", null, getParameter("IdMarcaFilter"), "(TODOS)", false));
		layout.addCol();
		layout.add(getInputSelectProductoSeminuevosNew("IdProductoFilter", "Version", null, getParameter("IdMarcaFilter"), "(TODAS)", false));
		return layout;
	}

	// Prospect summaries and actions -----------------------------------------------------

	/** The prospect of the request (IdProspecto, else the search grid's IdProspectoSearch): name, status, owner and contacts. */
	protected HTMLTable getHTMLTableSummary() {
		HTMLTable table = new HTMLTable("ProspectoSummary", "summary", null, "width: 100%;");
		List<String> row = queryFirstRow(getServerPoolName(), "Select Concat_Ws(' ', a.Nombre, a.SegundoNombre, a.Paterno, a.Materno), c.Nombre, Concat_Ws(' ', b.Nombre, b.Paterno), a.Celular, a.eMail From "
			+ getDealerDatabase() + ".Prospectos a Left Join " + getDealerDatabase() + ".Ejecutivos b On b.IdEjecutivo = a.IdPropietario Left Join "
			+ getBrandDatabase() + ".Status c On c.IdStatus = a.IdStatus Where a.IdProspecto = ?", isValidParameter("IdProspecto") ? getParameter("IdProspecto") : getParameter("IdProspectoSearch"));
		String[] labels = {"Prospecto", "Status", "Ejecutivo", "Celular", "eMail"};
		for (int i = 0; i < labels.length; i++) {
			table.addRow();
			table.addCol(null, "summarylabel").add(labels[i]);
			table.addCol(null, "summaryvalue").add(row == null || row.get(i) == null ? "" : row.get(i));
		}
		return table;
	}

	/** The prospect's data for the prospect manager. */
	protected SummaryView addDatosProspectoMannager(Prospectos prospecto) {
		return addDatosProspecto(prospecto, true, true, true);
	}

	/**
	 * The follow-up's data (scheduled date and observations) in a frame of the current form; editable, the next follow-up
	 * to schedule (DivSeguimientos): its status (the follow-up's), activity type and activity, and its owner (IdPropietario).
	 */
	protected Frame addFrameSeguimientos(Seguimientos seguimiento, boolean editable) {
		Frame seguimientos = editable ? addForm().addFrame("Seguimiento", null, new HTMLDiv("DivSeguimientos")) : addForm().addFrame("Seguimiento");
		if (editable) {
			String idStatus = seguimiento.isEmpty("IdStatus") ? getParametroDeSistema("Status", "Inicial") : seguimiento.getValue("IdStatus");
			form.addRow();
			form.addCol();
			form.add(getInputSelectIdStatus(seguimiento.isEmpty("IdStatus") ? null : seguimiento, getSessionValue("IdTipoNegocio")));
			form.add(new com.aire.common.web.elements.html.HTMLInput("IdPropietario", null, "type='hidden' value='" + HTMLElement.escapeMarkup(seguimiento.getValue("IdPropietario")) + "'"));
			form.addRow();
			form.addCol();
			form.add(getActividadesContainer(null, idStatus));
		}
		form.addRow();
		form.addCol();
		form.add(getInputDateTime("Programada", "Programada", seguimiento.isEmpty() ? getCurrentSQLDateTime() : seguimiento.getValue("Programada")));
		form.addRow();
		form.addCol();
		form.add(new InputTextArea("Observaciones", "Observaciones", 2000, seguimiento.getValue("Observaciones"), false));
		return seguimientos;
	}

	/** Refreshes in the client the prospect's pending activities (container TareasContainer). */
	protected void getActualizarContinerTareas(Seguimientos seguimiento, Prospectos prospecto) {
		getActualizarContinerTareas(seguimiento, "AT", prospecto);
	}

	protected void getActualizarContinerTareas(Seguimientos seguimiento, String tipo, Prospectos prospecto) {
		Grid tareas = loadGrid("TareasGrid", "Actividades", getServerPoolName(), "Select IdSeguimiento, Programada, Observaciones From " + getDealerDatabase()
			+ ".Seguimientos Where IdProspecto = '" + prospecto.getValue("IdProspecto").replace("'", "''") + "' And Year(Cumplida) <= 1900 Order By Programada");
		getResponseScript().cleanContainer("TareasContainer");
		getResponseScript().setContainerContent("TareasContainer", tareas.getContent());
	}

	/** Marks as seen the user's notification of the prospect's duplicates. */
	protected boolean getNotificacionVistoDuplicado(String idProspecto) {
		return executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".NotificacionesMobile Set Visto = 1 Where IdEjecutivo = ? And tipo = 'Duplicado' And Referencia = ?",
			getSessionValue("IdUsuario"), idProspecto);
	}

	/** Sets the telephony extension (request Extension) of the executive of the request (IdEjecutivo). */
	protected boolean setEjecutivosTelefoniaExtension() {
		return executeSentence(getBDCPoolName(), "Update " + getBDCDatabaseName() + ".EjecutivosTelefoniaExtension Set Extension = ? Where IdEjecutivo = ?",
			getParameter("Extension"), getParameter("IdEjecutivo"));
	}
	// Small helpers that pages share ---------------------------------------------------------

	/** The text is a number (digits only). */
	protected boolean isNumber(String value) {
		return value != null && !value.isEmpty() && value.matches("\\d+");
	}


	protected com.aire.common.web.elements.html.ui.containers.Accordion getAccordion() {
		return getAccordion("Accordion");
	}

	protected com.aire.common.web.elements.html.ui.containers.Accordion getAccordion(String id) {
		return new com.aire.common.web.elements.html.ui.containers.Accordion(id);
	}

	/** The e-mail is valid and is not the one given to compare (already captured). */
	protected boolean checkEmail(String eMail, String otro) {
		return isValidEmail(eMail) && (otro == null || otro.isEmpty() || !eMail.equalsIgnoreCase(otro));
	}

	/** True when the e-mail is valid: it is none of the strings that the BDC database lists as not valid (CadenasNoValidas). */
	protected boolean getSearchEmail(String eMail) {
		return queryInteger(getBDCPoolName(), "Select Count(*) From " + getBDCDatabaseName() + ".CadenasNoValidas Where Cadena = ?", eMail) == 0;
	}

	/** Share of the data (names, e-mails, telephones) that two prospects have in common, as a percentage. */
	protected String getPorcentajeDeSemejanza(String idProspecto, String idOtro) {
		String[] columns = {"Nombre", "SegundoNombre", "Paterno", "Materno", "eMail", "Celular", "telefonoPrincipal", "RFC"};
		List<String> a = queryFirstRow(getServerPoolName(), "Select " + String.join(", ", columns) + " From " + getDealerDatabase() + ".Prospectos Where IdProspecto = ?", idProspecto);
		List<String> b = queryFirstRow(getServerPoolName(), "Select " + String.join(", ", columns) + " From " + getDealerDatabase() + ".Prospectos Where IdProspecto = ?", idOtro);
		if (a == null || b == null) {
			return "0%";
		}
		int compared = 0;
		int same = 0;
		for (int i = 0; i < columns.length; i++) {
			if (a.get(i) != null && !a.get(i).trim().isEmpty()) {
				compared++;
				if (a.get(i).trim().equalsIgnoreCase(b.get(i) == null ? "" : b.get(i).trim())) {
					same++;
				}
			}
		}
		return (compared == 0 ? 0 : Math.round(same * 100f / compared)) + "%";
	}

	/** Pool of the server of a digital (BDC) dealer. */
	protected String getPoolNameBDC(String idDistribuidor) {
		return getPoolDealer(idDistribuidor);
	}

	/** The Mitsubishi dispositions are on (system parameter Habilitar/DispositionsMitsubishi). */
	protected boolean isDispositionsMitsubishi() {
		return "1".equals(getParametroDeSistema("Habilitar", "DispositionsMitsubishi"));
	}

	/** A grid of the special (fleet) sales of the title with the rows of the sentence (none when empty). */
	protected Grid initGridVentasEspeciales(String title, String sentence) {
		Grid grid = new Grid("VentasEspecialesGrid", title);
		if (sentence != null && !sentence.isEmpty()) {
			grid.loadData(getServerPoolName(), sentence);
		}
		return grid;
	}

	/** Records that the follow-up of the request (IdSeguimiento) was done now. */
	protected boolean getRegistrarCumplimientoSeguimiento() {
		return getRegistrarCumplimientoSeguimiento("");
	}

	/** True when a follow-up of the request was there to fulfil and it was recorded; else the caller answers for itself. */
	protected boolean getRegistrarCumplimientoSeguimiento(String tipo) {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".Seguimientos Where IdSeguimiento = ?", getParameter("IdSeguimiento")) > 0
			&& executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Seguimientos Set Cumplida = Now(), ObservacionesCumplimiento = Concat(ObservacionesCumplimiento, ?) Where IdSeguimiento = ?",
			tipo == null || tipo.isEmpty() ? "" : " " + tipo, getParameter("IdSeguimiento"));
	}

	/** The colour (CSS class of a card) of the number: 1 red, 2 yellow, 3 green, 4 light green, 5 blue, else grey. */
	protected com.aire.common.utilities.CommonConstants.CardType isColor(int color) {
		switch (color) {
			case 1:
				return com.aire.common.utilities.CommonConstants.CardType.Red;
			case 2:
				return com.aire.common.utilities.CommonConstants.CardType.Yellow;
			case 3:
				return com.aire.common.utilities.CommonConstants.CardType.Green;
			case 4:
				return com.aire.common.utilities.CommonConstants.CardType.LightGreen;
			case 5:
				return com.aire.common.utilities.CommonConstants.CardType.Blue;
			default:
				return com.aire.common.utilities.CommonConstants.CardType.Grey;
		}
	}

	/** The prospect's telephones to capture in a frame, whose "+" adds one more (ventas/prospectos/add/telephones.html). */
	protected Frame getTelefonos(Prospectos prospecto, CALDEDEXCommonFragments.TelephoneMomentumTypes momentum) {
		Frame telefonos = new Frame("FrameTelephones", "Teléfonos");
		telefonos.addAction(getSystemImage("actions/add_white.png"), "Permite agregar un telefono",
			"addTelephones(window, \"Telefono\", \"" + getURL("ventas/prospectos/add/telephones.html") + "\", \"FrameTelephonesDisplay\");");
		telefonos.add(getInputTelephone(prospecto, momentum));
		return telefonos;
	}

	protected InputSelect getInputSelectModeloSeminuevosNew(Table table, String idMarca) {
		return getInputSelect("Modelo", "Modelo", table == null ? "" : table.getValue("Modelo"), getServerSeminuevo(),
			sentences.getSentenceModeloSemiNuevosNew(idMarca, isNuevoInventario()), "(SELECCIONAR)");
	}
	// More shared actions ------------------------------------------------------------------


	/** Logs the change of the prospect's privacy consent. */
	protected boolean insertBitacoraProspectosPrivacidad(String idProspecto, boolean privacidad, String idStatus) {
		return executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".BitacoraProspectosPrivacidad(IdProspecto, Privacidad, IdStatus, IdUsuario, Fecha) Values(?, ?, ?, ?, Now())",
			idProspecto, privacidad ? 1 : 0, idStatus, getSessionValue("IdUsuario"));
	}

	/**
	 * Records the second prospect as a merged duplicate of the first: its names in ProspectosDuplicados (the duplicates
	 * pages call it after removing the pair from prospectosduplicadosids).
	 */
	protected boolean getInsertProspectoDuplicado(String idPrimero, String idSegundo) {
		executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".ProspectosDuplicados Where IdProspectoDuplicado = ?", idSegundo);
		return executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosDuplicados(IdProspectoDuplicado, nombre, segundonombre, Paterno, materno) "
			+ "Select IdProspecto, Nombre, SegundoNombre, Paterno, Materno From " + getDealerDatabase() + ".Prospectos Where IdProspecto = ?", idSegundo);
	}

	/** Forgets the duplicates recorded for the prospect (its pairs in prospectosduplicadosids). */
	protected boolean geDeleteDuplicados(String idProspecto) {
		return executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".prospectosduplicadosids Where IdProspecto = ?", idProspecto);
	}

	/** Telephone found by the last isDuplicadoTelefono. */
	private String telefonoDuplicado = "";

	/**
	 * Another prospect has one of the prospect's telephones (mobile or main telephone) while their e-mails differ: a
	 * duplicate by telephone only; getTelefonoDuplicado gives the telephone.
	 */
	protected boolean isDuplicadoTelefono(String idProspecto) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select If(Length(a.Celular) > 0 And b.Celular = a.Celular, a.Celular, a.TelefonoPrincipal) From " + getDealerDatabase()
			+ ".Prospectos a, " + getDealerDatabase() + ".Prospectos b Where a.IdProspecto = ? And b.IdProspecto <> a.IdProspecto "
			+ "And ((Length(a.Celular) > 0 And b.Celular = a.Celular) Or (Length(a.TelefonoPrincipal) > 0 And b.TelefonoPrincipal = a.TelefonoPrincipal)) "
			+ "And Not (Length(a.eMail) > 0 And b.eMail = a.eMail) Limit 1", idProspecto);
		telefonoDuplicado = row == null || row.get(0) == null ? "" : row.get(0);
		return !telefonoDuplicado.isEmpty();
	}

	protected String getTelefonoDuplicado() {
		return telefonoDuplicado;
	}

	/** The SMS template of the dealer (PlantillasSms) with the prospect's data in its variables. */
	protected String getMessageSMS(String idPlantilla, String idProspecto, String idCita) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select Contenido From " + getDealerDatabase() + ".PlantillasSms Where IdPlantilla = ?", idPlantilla);
		String contenido = row == null || row.get(0) == null ? "" : row.get(0);
		return processReplaceVaribles(contenido.replace("[Cita.IdCita]", idCita == null ? "" : idCita), "", idProspecto);
	}


	/** A fleet sale of more than one unit. */
	protected boolean isFlotillaMultiple(Prospectos prospecto) {
		return isFlotilla(prospecto.getValue("IdProspecto")) && queryInteger(getServerPoolName(), "Select Coalesce(Sum(Cantidad), 0) From " + getDealerDatabase()
			+ ".ProspectosTipoProductoDeInteres Where IdProspecto = ?", prospecto.getValue("IdProspecto")) > 1;
	}

	/** The activity detail is a task (listed in the system parameter Seguimientos/TareasActividades). */
	protected boolean isTareasActividades(String idTipoActividadDetalle) {
		return idTipoActividadDetalle != null && !idTipoActividadDetalle.isEmpty()
			&& java.util.Arrays.asList(getParametroDeSistema("Seguimientos", "TareasActividades").replace("'", "").split("\\s*,\\s*")).contains(idTipoActividadDetalle);
	}

	/** The digital dealers of the brand. */
	protected InputSelect getDistribuidoresDigitalesMarca(String idMarca) {
		InputSelect select = getInputSelect("IdDistribuidorDigital", "Distribuidor digital", getParameter("IdDistribuidorDigital"), getBDCPoolName(),
			"Select IdDistribuidor, Nombre From " + getBDCDatabaseName() + ".Distribuidores Where IdMarca = '" + (idMarca == null ? "" : idMarca.replace("'", "''")) + "' And Digital = 1 Order By Nombre",
			"(SELECCIONAR)");
		select.setRequired(false);
		return select;
	}

	protected InputSelect getDistribuidoresDigitalesMarca(Prospectos prospecto) {
		return getDistribuidoresDigitalesMarca(prospecto.getValue("IdMarca").isEmpty() ? getSessionValue("IdMarca") : prospecto.getValue("IdMarca"));
	}

	/** The prospect that the request describes (its e-mail or mobile) already exists. */
	protected boolean buscarDuplicados() {
		String eMail = isValidParameter("Dominio") ? getParameter("eMail") + "@" + getParameter("Dominio") : getParameter("eMail");
		return (!eMail.isEmpty() && queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".Prospectos Where eMail = ? Or eMailOficina = ?", eMail, eMail) > 0)
			|| (isValidParameter("Celular") && queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".Prospectos Where ? In (Celular, telefonoPrincipal)", getParameter("Celular")) > 0);
	}

	/** The prospect has duplicates (same e-mail or mobile): marks it (Duplicado) and records the pairs (ProspectosDuplicados). */
	protected boolean buscarDuplicados(Prospectos prospecto) {
		return buscarDuplicados(prospecto, true, true);
	}

	/**
	 * The prospect has duplicates (other prospects with its e-mail or mobile); marcar sets Duplicado on the prospect,
	 * registrar records each duplicate after the first one in ProspectosDuplicados.
	 */
	protected boolean buscarDuplicados(Prospectos prospecto, boolean marcar, boolean registrar) {
		String idProspecto = prospecto == null ? "" : prospecto.getValue("IdProspecto");
		if (idProspecto == null || idProspecto.isEmpty()) {
			return false;
		}
		List<List<String>> rows = queryRows(getServerPoolName(), "Select b.IdProspecto From " + getDealerDatabase() + ".Prospectos a, " + getDealerDatabase()
			+ ".Prospectos b Where a.IdProspecto = ? And b.IdProspecto <> a.IdProspecto And ((Length(a.eMail) > 0 And b.eMail = a.eMail) Or (Length(a.Celular) > 0 And b.Celular = a.Celular)) Order By b.Registro", idProspecto);
		if (rows == null || rows.isEmpty()) {
			return false;
		}
		if (marcar) {
			executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set Duplicado = 1 Where IdProspecto = ?", idProspecto);
		}
		if (registrar) {
			String primero = rows.get(0).get(0);
			geDeleteDuplicados(primero);
			registrarDuplicado(primero, idProspecto);
			for (int i = 1; i < rows.size(); i++) {
				registrarDuplicado(primero, rows.get(i).get(0));
			}
		}
		return true;
	}

	/** Records the second prospect as a duplicate of the first: the pair in prospectosduplicadosids and its names. */
	private void registrarDuplicado(String idPrimero, String idSegundo) {
		if (queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".prospectosduplicadosids Where IdProspecto = ? And IdProspectoDuplicado = ?", idPrimero, idSegundo) == 0) {
			executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".prospectosduplicadosids(IdProspecto, IdProspectoDuplicado) Values(?, ?)", idPrimero, idSegundo);
		}
		getInsertProspectoDuplicado(idPrimero, idSegundo);
	}

	/** The value is in the comma list of the system parameter (quotes and spaces ignored). */
	private boolean isInParameterList(String grupo, String nombre, String value) {
		return value != null && !value.isEmpty()
			&& java.util.Arrays.asList(getParametroDeSistema(grupo, nombre).replace("'", "").split("\\s*,\\s*")).contains(value);
	}

	/** The activity type is one that the BDC monitor follows by token (listed in the system parameter MonitorBDC/TokenActividades). */
	protected boolean getTokenActividad(String idTipoActividad) {
		return isInParameterList("MonitorBDC", "TokenActividades", idTipoActividad);
	}

	/** The activity detail is one that the BDC monitor follows by token (listed in MonitorBDC/TokenActividadesDetalle). */
	protected boolean getTokenActividadDetalle(String idTipoActividadDetalle) {
		return isInParameterList("MonitorBDC", "TokenActividadesDetalle", idTipoActividadDetalle);
	}

	// Members that the follow-up and sales pages call -------------------------------------------

	/**
	 * Leaves the dealer's activities administrator (sicopdb Distribuidores.IdAdministradorActividades) a notification of
	 * the prospect's follow-up; nothing when the dealer has none or the administrator is the user who acts.
	 */
	protected boolean getNotificacionAdministrador(Seguimientos seguimiento, Prospectos prospecto) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select IdAdministradorActividades From " + getCorporateDatabase() + ".Distribuidores Where IdDistribuidor = ?",
			getSessionValue("IdDistribuidor"));
		String idAdministrador = row == null || row.get(0) == null ? "" : row.get(0).trim();
		if (idAdministrador.isEmpty() || idAdministrador.equals(getSessionValue("IdUsuario"))) {
			return false;
		}
		NotificacionesMobile notificacion = new NotificacionesMobile(getDatasource(getServerPoolName()), getDealerDatabase());
		notificacion.setSessionManager(getSessionManager());
		notificacion.addRow();
		notificacion.initColumn(com.aire.common.utilities.CommonConstants.TransactionType.Insert, notificacion, notificacion.getColumn("IdNotificacion"));
		notificacion.setValue("IdEjecutivo", idAdministrador);
		notificacion.setValue("Fecha", getCurrentSQLDateTime());
		String texto = "Seguimiento: " + prospecto.getNombreCompleto() + " - " + seguimiento.getValue("Programada") + " " + seguimiento.getValue("Observaciones");
		notificacion.setValue("Notificacion", texto.length() > 255 ? texto.substring(0, 255) : texto);
		notificacion.setValue("tipo", "Administrador");
		notificacion.setValue("Referencia", seguimiento.getValue("IdSeguimiento"));
		notificacion.setValue("Visto", 0);
		return notificacion.insert(false);
	}

	/**
	 * Mails the prospect on its own when the follow-up's activity is one listed in EnvioCorreo/TipoActividadDetalle:
	 * tipo 0 when the prospect was just assigned (who will attend), 1 when a follow-up was scheduled (activity, date and
	 * observations). Nothing when the activity is not listed or the prospect has no e-mail.
	 */
	protected boolean envioCorreoAuto(Seguimientos seguimiento, Prospectos prospecto, int tipo) {
		if (!isInParameterList("EnvioCorreo", "TipoActividadDetalle", seguimiento.getValue("IdTipoActividadDetalle")) || prospecto.getValue("eMail").trim().isEmpty()) {
			return false;
		}
		List<String> actividad = queryFirstRow(getServerPoolName(), "Select Nombre From " + getBrandDatabase() + ".TipoActividadDetalle Where IdTipoActividadDetalle = ?",
			seguimiento.getValue("IdTipoActividadDetalle"));
		String asunto, mensaje = "<p>" + prospecto.getNombreCompleto() + ":</p>";
		if (tipo == 0) {
			asunto = "Su asesor asignado";
			mensaje += "<p>Le atender\u00e1 " + getEjecutivo(prospecto.getValue("IdPropietario")) + ".</p>";
		} else {
			asunto = "Seguimiento programado";
			mensaje += "<p>" + (actividad == null || actividad.get(0) == null ? "" : actividad.get(0)) + ": " + seguimiento.getValue("Programada") + "</p>";
		}
		mensaje += "<p>" + seguimiento.getValue("Observaciones") + "</p>";
		return prospecto.envioEmail(prospecto.getValue("eMail"), asunto, mensaje);
	}

	/**
	 * The sale type of the request (IdTipoDeVenta) for the process: true when none is sent or it is one of the brand's
	 * active sale types (with status 0 the process is new; the check is the same).
	 */
	protected boolean getValidTipoDeVenta(ProspectosTipoDeNegocio tipoNegocio, int status) {
		if (!isValidParameter("IdTipoDeVenta")) {
			return true;
		}
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getBrandDatabase() + ".TiposDeVenta Where IdTipoDeVenta = ? And Activo <> 0",
			getParameter("IdTipoDeVenta")) > 0;
	}

	/** The products (versions) of the auto (the table's when none is given) and the table's model in a select of the id. */
	protected InputSelect getInputSelectIdProducto(String id, String label, Table table, String idAuto, String emptyOption) {
		String auto = idAuto == null || idAuto.isEmpty() ? (table == null ? "" : table.getValue("IdAuto")) : idAuto;
		String value = table == null || table.getValue(id) == null ? "" : table.getValue(id);
		return getInputSelect(id, label, value, getServerPoolName(), sentences.getSentenceProducto(auto, table == null ? "" : table.getValue("Modelo")), emptyOption);
	}

	/** The (exterior, or interior) colours of the product (the table's when none is given) in a select of the id. */
	protected InputSelect getInputSelectIdColor(String id, String label, Table table, String idProducto, String emptyOption, boolean interior, boolean required) {
		String producto = idProducto == null || idProducto.isEmpty() ? (table == null ? "" : table.getValue("IdProducto")) : idProducto;
		String value = table == null || table.getValue(id) == null ? "" : table.getValue(id);
		InputSelect select = new InputSelect(id, label, value, required);
		select.addOptions(getServerPoolName(), interior ? sentences.getSentenceColorInterior(producto, value) : sentences.getSentenceColor(producto), emptyOption);
		return select;
	}

	/** The prospect came through a sub-campaign (its IdSubcampana is set). */
	protected boolean getSubcampanas(String idProspecto) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select IdSubcampana From " + getDealerDatabase() + ".Prospectos Where IdProspecto = ?", idProspecto);
		return row != null && row.get(0) != null && !row.get(0).trim().isEmpty() && !"0".equals(row.get(0).trim());
	}

	/** The request's IdPrioridad is one of the priorities of its survey (EncuestasPrioridad). */
	protected boolean getistablePrioridad() {
		return isValidParameter("IdPrioridad") && queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase()
			+ ".EncuestasPrioridad Where IdEncuesta = ? And IdPrioridad = ?", getParameter("IdEncuesta"), getParameter("IdPrioridad")) > 0;
	}

	/** The answer is an Excel workbook the browser downloads (the page writes its bytes to the response). */
	protected void initExcel() {
		response.setContentType("application/vnd.ms-excel");
		response.setHeader("Content-Disposition", "attachment; filename=\"reporte.xls\"");
		response.setHeader("Cache-Control", "no-cache");
	}

	/** The answer is a Word document the browser downloads (the page writes its bytes to the response). */
	protected void initDoc() {
		response.setContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		response.setHeader("Content-Disposition", "attachment; filename=\"documento.docx\"");
		response.setHeader("Cache-Control", "no-cache");
	}

	/** Car, model, version and color of the table's row (see the five-argument form), with the color required, for a prospect. */
	protected void addFrameMarcasAutosProductosColores(Autos autos, Table table, boolean colorInterior) {
		addFrameMarcasAutosProductosColores(autos, table, colorInterior, true);
	}

	protected void addFrameMarcasAutosProductosColores(Autos autos, Table table, boolean colorInterior, boolean requered) {
		addFrameMarcasAutosProductosColores(autos, table, colorInterior, requered, false);
	}

	/**
	 * Adds to the form the product of interest of the table's row: brand, car, model and version with their colors, from the
	 * multi-brand, used-cars or the brand's catalogs as the session enables them; cotizacion lists the versions a quote offers.
	 */
	protected void addFrameMarcasAutosProductosColores(Autos autos, Table table, boolean colorInterior, boolean requered, boolean cotizacion) {
		String idMarca = autos.isEmpty() ? getParameter("IdMarca") : autos.getValue("IdMarca");
		boolean mobile = "1".equals(getIsMobile());
		form.addRow();
		if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
			boolean multimarca = getSessionBoolean("HabilitarMultimarca");
			form.addCol("33.3%");
			form.add(multimarca ? getInputSelectIdMultiMarca(table, idMarca) : getInputSelectMarcaSeminuevosNew(idMarca));
			if (mobile)
				form.addRow();
			form.addCol("33.3%");
			form.add(multimarca ? getInputSelectAutoMultiMarca(idMarca, table) : getInputSelectModeloSeminuevosNew(table, idMarca));
			if (mobile)
				form.addRow();
			form.addCol("33.3%");
			form.add(multimarca ? getInputSelectModeloMultiMarca(table, table.getValue("IdAuto")) : getInputSelectAutoSeminuevosNew(table, autos));
			form.addRow();
			form.addCol(!colorInterior ? "50%" : "33.3%");
			form.add(multimarca ? getInputSelectIdProductoMultiMarca(table, table.getValue("IdAuto"), false, cotizacion) : getInputSelectProductoSeminuevosNew(table, autos));
			if (mobile)
				form.addRow();
			form.addCol(!colorInterior ? "50%" : "33.3%");
			form.add(multimarca ? getInputSelectIdColorMultiMarca(table, table.getValue("IdProducto"), requered)
				: getInputSelectColoresSeminuevos(table, table.getValue("IdProducto"), false));
			if (colorInterior) {
				form.addCol("33.3%");
				form.add(multimarca ? getInputSelectIdColorMultiMarcaInterior(table, table.getValue("IdProducto"), requered)
					: getInputSelectIdColorInteriorSeminuevos(table, table.getValue("IdProducto")));
			}
		} else {
			form.addCol("40%");
			form.add(getInputSelectAuto(getSessionValue("IdMarca"), table));
			if (mobile)
				form.addRow();
			form.addCol("10%");
			form.add(getInputSelectModelo(table, table.getValue("IdAuto")));
			if (mobile)
				form.addRow();
			form.addCol("50%");
			form.add(getInputSelectIdProducto(table, table.getValue("IdAuto"), cotizacion));
			form.addRow();
			form.addCol("50%");
			form.add(getInputSelectIdColor(table, table.getValue("IdProducto"), false, requered));
			if (colorInterior) {
				form.addCol("50%");
				form.add(getInputSelectIdColorInterior(table, table.getValue("IdProducto"), requered));
			}
			// the technical model of the product chosen, which the colours' dependency shows for an order (AutoPedido)
			form.addRow();
			form.addCol("100%");
			form.add(new HTMLDiv("ModeloTecnico"));
		}
	}

	/** The brand's active sale types (TiposDeVenta), the sale's or else the prospect's chosen. */
	protected InputSelect getInputSelectTipoVenta(Prospectos prospecto, Table ventas, String id, boolean required) {
		String value = ventas != null && !ventas.isEmpty("IdTipoDeVenta") ? ventas.getValue("IdTipoDeVenta") : prospecto.getValue("IdTipoDeVenta");
		InputSelect select = getInputSelect("IdTipoDeVenta", "Tipo de venta", value, getServerPoolName(),
			"Select IdTipoDeVenta, Nombre From " + getBrandDatabase() + ".TiposDeVenta Where Activo <> 0 Order By Nombre", "(SELECCIONAR)");
		select.setRequired(required);
		return select;
	}

	/** The brand's active purchase types (TiposDeCompra), the sale's or else the prospect's chosen. */
	protected InputSelect getInputSelectTipoCompra(Prospectos prospecto, Table ventas, String id, boolean required) {
		String value = ventas != null && !ventas.isEmpty("IdTipoDeCompra") ? ventas.getValue("IdTipoDeCompra") : prospecto.getValue("IdTipoDeCompra");
		InputSelect select = getInputSelect("IdTipoDeCompra", "Forma de pago", value, getServerPoolName(),
			"Select IdTipoDeCompra, Nombre From " + getBrandDatabase() + ".TiposDeCompra Where Activo <> 0 Order By Nombre", "(SELECCIONAR)");
		select.setRequired(required);
		return select;
	}

	/** The business types (sicopdb.TiposNegocio) of the Activo value, the given one chosen. */
	protected InputSelect getInputSelectTipoNegocio(String idTipoNegocio, String activo) {
		InputSelect select = getInputSelect("IdTipoNegocio", "Tipo de negocio", idTipoNegocio, getServerPoolName(),
			"Select IdTipoNegocio, Nombre From " + getCorporateDatabase() + ".TiposNegocio Where Activo = '" + (activo == null ? "" : activo.replace("'", "''")) + "' Order By Nombre", null);
		select.setRequired(true);
		return select;
	}

	/** Frame to choose the executives (ColumnsReasignar) that the prospects are reassigned to; digital: the digital ones. */
	protected Frame addFrameReasignar(String frameTitle, boolean digital) {
		Frame formFrame = addForm().addFrame(frameTitle, null, new HTMLDiv("DivReasignar", null, null));
		form.addRow();
		form.addCol();
		com.aire.common.web.elements.html.ui.form.InputRelation inputRelation = getInputRelation("ColumnsReasignar", "Ejecutivo disponibles", "Ejecutivos asignados");
		inputRelation.addSourceOptions(getServerPoolName(), sentences.getSentenceEjecutivosDigital(null, digital, getParameter("IdEjecutivo"), getSessionBoolean("HabilitarDigital")));
		form.add(inputRelation);
		form.closeFrame();
		return formFrame;
	}

	/**
	 * Query of the prospect's processes (ProspectosTipoDeNegocio a) with their status (Status c) and the condition on them,
	 * of the closing flag (Cierre), newest first: IdProceso, IdTipoNegocio, IdStatus, Tipo, IdAuto, Modelo, IdProducto, IdColor.
	 */
	protected String getProspectoTipoNegocio(Prospectos prospectos, String condicion, String cierre) {
		return "Select a.IdProceso, a.IdTipoNegocio, a.IdStatus, c.Tipo, a.IdAuto, a.Modelo, a.IdProducto, a.IdColor From " + getDealerDatabase()
			+ ".ProspectosTipoNegocio a Left Join " + getBrandDatabase() + ".Status c On a.IdStatus = c.IdStatus Where a.IdProspecto = '"
			+ prospectos.getValue("IdProspecto").replace("'", "''") + "' And IfNull(a.Cierre, 0) = '" + (cierre == null ? "0" : cierre.replace("'", "''")) + "' "
			+ (condicion == null ? "" : condicion) + " Order By a.Registro Desc";
	}

	protected Layout getLayoutFlotillas() {
		return getLayoutFlotillas(true);
	}

	/**
	 * The fleet profile of the request's prospect (its latest Flotillas row): title, renewal date, period, months and
	 * kilometres, fuel; contenedor: inside the divDatosPerfilamientoObjetivos container that the profile page refreshes.
	 */
	protected Layout getLayoutFlotillas(boolean contenedor) {
		com.caldedex.web.common.database.caldedex.distribuidor.Flotillas flotilla = new com.caldedex.web.common.database.caldedex.distribuidor.Flotillas(getDatasource(getServerPoolName()), getDealerDatabase());
		flotilla.search("IdProspecto = '" + getParameter("IdProspecto").replace("'", "''") + "'", "IdFlotilla Desc Limit 1");
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol("50%");
		layout.add(new com.aire.common.web.elements.html.ui.form.InputText("Titulo", "Título", 100, flotilla.getValue("Titulo"), true));
		layout.addCol("50%");
		layout.add(getInputDate("Renovacion", "Renovación", flotilla.isEmpty("Renovacion") ? getCurrentSQLDate() : flotilla.getDate("Renovacion")));
		layout.addRow();
		layout.addCol("25%");
		InputText periodo = getInputText("PeriodoRenovacion", "Periodo de renovación", 50, flotilla.getValue("PeriodoRenovacion"));
		periodo.setRequired(false);
		layout.add(periodo);
		layout.addCol("25%");
		InputText meses = getInputText("MesesRenovacion", "Meses de renovación", 10, flotilla.getValue("MesesRenovacion"), CommonConstants.InputCaptureType.Integer);
		meses.setRequired(false);
		layout.add(meses);
		layout.addCol("25%");
		InputText kilometraje = getInputText("KilometrajeRenovacion", "Kilometraje de renovación", 10, flotilla.getValue("KilometrajeRenovacion"), CommonConstants.InputCaptureType.Integer);
		kilometraje.setRequired(false);
		layout.add(kilometraje);
		layout.addCol("25%");
		InputSelect combustible = getInputSelect("IdCombustible", "Combustible", flotilla.getValue("IdCombustible"), getServerPoolName(),
			"Select IdCombustibleFlotilla, Nombre From " + getBrandDatabase() + ".combustibleflotilla Order By Nombre", "(SELECCIONAR)");
		combustible.setRequired(false);
		layout.add(combustible);
		if (!contenedor) {
			return layout;
		}
		Layout container = new Layout("100%");
		container.addRow();
		container.addCol();
		HTMLDiv div = new HTMLDiv("divDatosPerfilamientoObjetivos");
		div.add(layout);
		container.add(div);
		return container;
	}

	/** The prospect has been longer than its first-contact type's days (TipoDePrimerContacto.Dias) since its first contact. */
	protected boolean isValidationDate(Prospectos prospectos) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			java.util.Date fechaInicial = dateFormat.parse(prospectos.getValue("PrimerContacto"));
			java.util.Date fechaFinal = dateFormat.parse(dateFormat.format(new java.util.Date()));
			int dias = (int) ((fechaFinal.getTime() - fechaInicial.getTime()) / 86400000);
			return dias > queryInteger(getServerPoolName(), "Select Dias From " + getBrandDatabase() + ".TipoDePrimerContacto Where IdTipoPrimerContacto = ?",
				prospectos.getValue("IdTipoPrimerContacto"));
		} catch (java.text.ParseException e) {
			return false;
		}
	}

	/** The prospect's open follow-ups take the origin (IdOrigen) of this dealer, as the reactivated prospect does. */
	protected boolean getUpdateIdOrigen(String idProspecto) {
		return executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Seguimientos Set IdOrigen = ? Where IdProspecto = ? And Cumplida = '1900-01-01 00:00:00'",
			getSessionValue("IdBaseDeDatos"), idProspecto);
	}

	/**
	 * Changes the password of the mail account on the mail server through its poppassd service (host, port):
	 * user, pass (current) and newpass, each answered with 200; true when the server took the new password.
	 */
	protected boolean popPassd(String host, int port, String user, String password, String newPassword) {
		try (java.net.Socket socket = new java.net.Socket()) {
			socket.connect(new java.net.InetSocketAddress(host, port), 10000);
			socket.setSoTimeout(15000);
			java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
			java.io.Writer out = new java.io.OutputStreamWriter(socket.getOutputStream(), StandardCharsets.US_ASCII);
			boolean ok = isPopPassdOk(in.readLine());
			String[] commands = {"user " + user, "pass " + password, "newpass " + newPassword};
			for (int i = 0; ok && i < commands.length; i++) {
				out.write(commands[i] + "\r\n");
				out.flush();
				ok = isPopPassdOk(in.readLine());
			}
			out.write("quit\r\n");
			out.flush();
			return ok;
		} catch (Exception e) {
			registerError("CALDEDEXCommonComponents.popPassd", e);
			return false;
		}
	}

	private static boolean isPopPassdOk(String line) {
		return line != null && line.startsWith("200");
	}

	/** Logs on the account's log (bitacoracuentasdecorreo) that its password changed; the passwords themselves are not kept. */
	protected boolean bitacoraCorreosPasswords(String idCuentaCorreo, String passwordAnterior, String passwordNuevo) {
		String detalle = "Cambio de contraseña por " + getSessionValue("IdUsuario")
			+ (passwordAnterior != null && passwordAnterior.equals(passwordNuevo) ? " (sin cambio)" : "");
		return executeSentence(getBDCPoolName(), "Insert Into " + getBDCDatabaseName() + ".bitacoracuentasdecorreo(IdCuentaCorreo, Detalle, Registro) Values(?, ?, Now())",
			idCuentaCorreo, detalle);
	}

	/**
	 * The status bar of the prospect: the brand's active statuses of the session's business type or of none, in their order,
	 * those before the current one processed; with a url, clicking a status sends it (IdStatus, IdProspecto) to the url.
	 */
	protected com.caldedex.web.common.ui.views.StatusBar searchStatusFrom(String idProspecto, String idStatus, String status, String primerContacto, String url) {
		com.caldedex.web.common.ui.views.StatusBar bar = new com.caldedex.web.common.ui.views.StatusBar("IdStatusBar", idStatus == null ? "" : idStatus, status == null ? "" : status);
		String idTipoNegocio = getSessionValue("IdTipoNegocio");
		List<List<String>> rows = queryRows(getServerPoolName(), "Select IdStatus, Nombre From " + getBrandDatabase() + ".Status Where Activo = 1"
			+ " And (IdTipoNegocio = ? Or IdTipoNegocio Is Null Or IdTipoNegocio = '') Order By Cast(orden As Signed), Nombre", idTipoNegocio);
		boolean processed = true;
		for (List<String> row : rows) {
			boolean current = row.get(0).equals(idStatus);
			if (current) {
				processed = false;
			}
			HTMLElement element = bar.addStatus(row.get(1) == null ? "" : row.get(1), current ? com.caldedex.web.common.ui.views.StatusBar.StatusStates.Current
				: processed ? com.caldedex.web.common.ui.views.StatusBar.StatusStates.Processed : com.caldedex.web.common.ui.views.StatusBar.StatusStates.onProcess);
			if (url != null && !url.isEmpty()) {
				element.submit("onclick", getURL(url + (url.contains("?") ? "&" : "?") + "IdStatus=" + row.get(0) + "&IdProspecto=" + (idProspecto == null ? "" : idProspecto)
					+ "&PrimerContacto=" + (primerContacto == null ? "" : primerContacto.replace(" ", "%20"))), true);
			}
		}
		return bar;
	}

	/** The closing possibilities (TipoDeCierre) that can be chosen, with the prospect's selected; a sale's is not editable when its type is not. */
	protected InputSelect getInputSelectIdTipoDeCierre(Prospectos prospecto) {
		InputSelect select = getInputSelect("IdTipoDeCierre", "Posibilidad de cierre", prospecto == null ? "" : prospecto.getValue("IdTipoDeCierre"), getServerPoolName(),
			"Select IdTipoDeCierre, Nombre From " + getBrandDatabase() + ".TipoDeCierre Where Seleccionable = 1 Order By Nombre", "(SELECCIONAR)");
		select.setRequired(true);
		return select;
	}

	/** The date moved the number of days (negative: back). */
	protected java.util.Date sumarDiasAFecha(java.util.Date fecha, int dias) {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(fecha == null ? new java.util.Date() : fecha);
		calendar.add(java.util.Calendar.DAY_OF_YEAR, dias);
		return calendar.getTime();
	}

	/**
	 * The follow-ups of the sentence (getSentenceSeguimientos) in a table: activity, status, observations, executive and
	 * dates; evaluacion adds the evaluation and reprogramaciones the reprogramming count (their columns are in the
	 * sentence of the Mannager module), auto the car and model, cumplimiento the observations on fulfilment.
	 */
	protected com.aire.common.web.elements.html.ui.views.TableView initTableViewSeguimientos(String sentence, boolean cumplimiento, boolean evaluacion,
			boolean reprogramaciones, boolean auto, String modulo) {
		com.aire.common.web.elements.html.ui.views.TableView view = new com.aire.common.web.elements.html.ui.views.TableView("TableViewSeguimientos" + (modulo == null ? "" : modulo));
		view.addColumn("Programada", "Programada", 12d);
		view.addColumn("TipoActividadDetalle", "Actividad", 18d);
		view.addColumn("Status", "Status", 10d);
		view.addColumn("Observaciones", "Observaciones", cumplimiento ? 20d : 35d);
		if (cumplimiento) {
			view.addColumn("ObservacionesCumplimiento", "Cumplimiento", 15d);
		}
		view.addColumn("Ejecutivo", "Ejecutivo", 15d);
		if (evaluacion && "Mannager".equals(modulo)) {
			view.addColumn("Evaluacion", "Evaluación", 8d);
		}
		if (reprogramaciones && "Mannager".equals(modulo)) {
			view.addColumn("Reprogramaciones", "Reprog.", 6d);
		}
		if (auto) {
			view.addColumn("Auto", "Auto", 10d);
			view.addColumn("Modelo", "Modelo", 6d);
		}
		if (sentence != null && !sentence.isEmpty()) {
			view.loadData(getServerPoolName(), sentence);
		}
		return view;
	}

	/** The request's prospect is blocked: its name, owner and the notice that it cannot be worked until released. */
	protected HTMLTable getHTMLTableProspectoBloqueadoSummary() {
		HTMLTable table = new HTMLTable("ProspectoBloqueadoSummary", "summary", null, "width: 100%;");
		List<String> row = queryFirstRow(getServerPoolName(), "Select Concat_Ws(' ', a.Nombre, a.SegundoNombre, a.Paterno, a.Materno), Concat_Ws(' ', b.Nombre, b.Paterno) From "
			+ getDealerDatabase() + ".Prospectos a Left Join " + getDealerDatabase() + ".Ejecutivos b On b.IdEjecutivo = a.IdPropietario Where a.IdProspecto = ?", getParameter("IdProspecto"));
		table.addRow();
		table.addCol(null, "summarylabel").add("Prospecto");
		table.addCol(null, "summaryvalue").add(row == null || row.get(0) == null ? "" : row.get(0));
		table.addRow();
		table.addCol(null, "summarylabel").add("Ejecutivo");
		table.addCol(null, "summaryvalue").add(row == null || row.get(1) == null ? "" : row.get(1));
		table.addRow();
		table.addCol(null, "summarywarning", "colspan='2'").add("El prospecto está bloqueado: no se puede trabajar hasta que se desbloquee.");
		return table;
	}




	/** The page serves the reports. */
	protected boolean reportes;

	protected void setReportes(boolean reportes) {
		this.reportes = reportes;
	}

	/** The prospect's additional data in a frame. */
	protected Frame addFrameProspectosDatosAdicionales(Prospectos prospecto) {
		Frame datos = new Frame("DatosAdicionalesFrame", "Datos adicionales");
		SummaryView view = new SummaryView("DatosAdicionalesView");
		List<String> row = queryFirstRow(getServerPoolName(), "Select Edad, ProcesoDeVenta, MesDeCompra, Apartado From " + getDealerDatabase()
			+ ".ProspectosDatosAdicionales Where IdProspecto = ?", prospecto.getValue("IdProspecto"));
		String[] labels = {"Edad", "Proceso de venta", "Mes de compra", "Apartado"};
		for (int i = 0; i < labels.length; i++) {
			view.addPropertyValue(labels[i], row == null || row.get(i) == null ? "" : row.get(i));
		}
		datos.add(view);
		return datos;
	}

	/** The prospect's current car (brand, auto, model, version) in a frame of the current form. */
	protected Frame addFrameAutoActual(Prospectos prospecto) {
		Autos auto = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		auto.search("IdAuto = '" + prospecto.getValue("IdAutoActual").replace("'", "''") + "'");
		Frame actual = new Frame("AutoActualFrame", "Auto actual");
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol();
		layout.add(getInputSelectIdMarcaActual(auto, getSessionValue("IdTipoNegocio"), false));
		layout.addCol();
		layout.add(getInputSelectIdAutoActual(prospecto, auto));
		layout.addCol();
		layout.add(getInputSelectModeloActual(prospecto, auto, false));
		layout.addCol();
		layout.add(getInputSelectIdProductoActual(prospecto, auto, false));
		actual.add(layout);
		if (form != null) {
			form.add(actual);
		}
		return actual;
	}

	/** The prospect's current car; nuevosCatalogos uses the used-cars catalogs (brand, model, auto, version) instead of the traditional ones. */
	protected Frame addFrameAutoActual(Prospectos prospecto, boolean nuevosCatalogos) {
		return nuevosCatalogos ? addFrameAutoActual("Auto actual", prospecto, true, false, false) : addFrameAutoActual(prospecto);
	}

	/**
	 * The prospect's current car in a frame with the title, from the used-cars catalogs: brand, model, auto, version,
	 * plus the colour (color), the mileage (kilometraje) and the plates (placas) when asked. Added to the form when there is one.
	 */
	protected Frame addFrameAutoActual(String title, Prospectos prospecto, boolean color, boolean kilometraje, boolean placas) {
		Frame actual = new Frame("AutoActualFrame", title);
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol();
		layout.add(getInputSelectMarcaSeminuevosNew("IdMarcaActual", "Marca actual", prospecto.getValue("IdMarcaActual"), "(SELECCIONAR)", false));
		layout.addCol();
		InputSelect modelo = getInputSelect("ModeloActual", "Modelo actual", prospecto.getValue("ModeloActual"), getServerSeminuevo(),
			sentences.getSentenceModeloSemiNuevosNew(prospecto.getValue("IdMarcaActual"), isNuevoInventario()), "(SELECCIONAR)");
		modelo.submitDependency("onchange", getURL("dependencies/actual/autoactual.html"));
		modelo.setRequired(false);
		layout.add(modelo);
		layout.addCol();
		InputSelect auto = getInputSelect("IdAutoActual", "Auto actual", prospecto.getValue("IdAutoActual"), getServerSeminuevo(),
			sentences.geSentenceAutosSeminuevosNew(prospecto.getValue("IdMarcaActual"), prospecto.getValue("ModeloActual"), isNuevoInventario()), "(SELECCIONAR)");
		auto.submitDependency("onchange", getURL("dependencies/actual/productoactual.html"));
		auto.setRequired(false);
		layout.add(auto);
		layout.addCol();
		InputSelect producto = getInputSelect("IdProductoActual", "Versión actual", prospecto.getValue("IdProductoActual"), getServerSeminuevo(),
			sentences.getSentenceProductoSemiNuevosNew(prospecto.getValue("IdMarcaActual"), prospecto.getValue("IdAutoActual"), prospecto.getValue("ModeloActual"), isNuevoInventario()), "(SELECCIONAR)");
		producto.setRequired(false);
		layout.add(producto);
		if (color) {
			layout.addCol();
			InputSelect colorActual = getInputSelect("IdColorActual", "Color", prospecto.getValue("IdColorActual"), getServerSeminuevo(), sentences.getSentenceColorValuacion(isNuevoInventario()), "(SELECCIONAR)");
			colorActual.setRequired(false);
			layout.add(colorActual);
		}
		if (kilometraje) {
			layout.addCol();
			layout.add(new com.aire.common.web.elements.html.ui.form.InputText("Kilometraje", "Kilometraje", 10, prospecto.getValue("Kilometraje"), false));
		}
		if (placas) {
			layout.addCol();
			layout.add(new com.aire.common.web.elements.html.ui.form.InputText("Placas", "Placas", 15, prospecto.getValue("Placas"), false));
		}
		actual.add(layout);
		if (form != null) {
			form.add(actual);
		}
		return actual;
	}

	/** The executive responsible of the legal (true) or mechanical (false) checklists (CheckList/ResponsableLegal or ResponsableMecanico). */
	protected String getAsignacionCheckList(boolean legal) {
		return getParametroDeSistema("CheckList", legal ? "ResponsableLegal" : "ResponsableMecanico");
	}


	/**
	 * Pauses (pausar) the user's open BDC session of today, or ends its open pause (reanudar or fin):
	 * the pause row gets its end and length, and the session is no longer paused.
	 */
	protected void processUpdateSesionesBDCGMpausas(String idEjecutivo, boolean reanudar, boolean pausar, boolean fin) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select IdSesion From " + getDealerDatabase() + ".SesionesBDCGM Where IdEjecutivo = ? And Date(Inicio) = CurDate() And Status = 0 Order By Inicio Desc Limit 1", idEjecutivo);
		if (row == null) {
			return;
		}
		String now = getCurrentSQLDateTime();
		if (pausar) {
			executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".SesionesBDCGMpausas(IdSesion, Inicio, Fin, milisegundos) Values(?, ?, ?, 0)", row.get(0), now, now);
			executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".SesionesBDCGM Set statusPausa = 1, Pausa = ? Where IdSesion = ?", now, row.get(0));
		}
		if (reanudar || fin) {
			executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".SesionesBDCGMpausas Set Fin = ?, milisegundos = TimestampDiff(Second, Inicio, ?) * 1000 Where IdSesion = ? And Fin = Inicio",
				now, now, row.get(0));
			executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".SesionesBDCGM Set statusPausa = 0 Where IdSesion = ?", row.get(0));
		}
	}

	// Inventory -----------------------------------------------------------------------------

	/** How many photos (InventarioFoto) the inventory car has. */
	public String getSearchNoFotos(String idInventario) {
		return String.valueOf(queryInteger(getServerPoolName(), "Select Count(*) From " + getDataBaseInventario() + ".InventarioFoto Where IdInventario = ?", idInventario));
	}

	/**
	 * Where the request's VIN (NoSerie, else VIN) stands in the other dealers' inventories when the inventory middleware
	 * is on (Habilitar/InventarioMiddleware): "1" in a dealer of the same brand (group), "2" in a dealer of another
	 * brand, "0" nowhere else (or the middleware off).
	 */
	protected String isValidInventarioMw() {
		String vin = (isValidParameter("NoSerie") ? getParameter("NoSerie") : getParameter("VIN"));
		if (!"1".equals(getParametroDeSistema("Habilitar", "InventarioMiddleware")) || vin == null || vin.trim().isEmpty()) {
			return "0";
		}
		String tipo = "0";
		for (List<String> distribuidor : queryRows(getServerPoolName(), "Select IdDistribuidor, IdMarca From " + getCorporateDatabase() + ".Distribuidores Where IdDistribuidor <> ? And Activo = 1",
				getSessionValue("IdDistribuidor"))) {
			String baseDeDatos = getBaseDeDatos(distribuidor.get(0));
			if (baseDeDatos != null && baseDeDatos.matches("[A-Za-z0-9_]+")
					&& queryInteger(getServerPoolName(), "Select Count(*) From " + baseDeDatos + ".Inventario Where NoSerie = ? And Vendido = 0", vin.replace(" ", "")) > 0) {
				if (getSessionValue("IdMarca").equals(distribuidor.get(1))) {
					return "1";
				}
				tipo = "2";
			}
		}
		return tipo;
	}

	/** Sets the status of the prospect's valuation in the database (on the database's own pool). */
	protected void getUpdateStatus(String idProspecto, String baseDeDatos, int idStatus, String idValuacion) {
		getUpdateStatus(idProspecto, baseDeDatos, idStatus, idValuacion, false);
	}

	/** Sets the status of the prospect's valuation; status 3 with ban records the answer's date. */
	protected void getUpdateStatus(String idProspecto, String baseDeDatos, int idStatus, String idValuacion, boolean ban) {
		getUpdateStatus(idProspecto, getPoolName(baseDeDatos), baseDeDatos, idStatus, idValuacion);
	}

	/** Sets the status of the prospect's valuation in the database reached through the pool. */
	protected void getUpdateStatus(String idProspecto, String poolName, String baseDeDatos, int idStatus, String idValuacion) {
		if (baseDeDatos != null && baseDeDatos.matches("[A-Za-z0-9_]+")) {
			executeSentence(poolName, "Update " + baseDeDatos + ".Valuacion Set IdStatus = ? Where IdProspecto = ? And IdValuacion = ?", String.valueOf(idStatus), idProspecto, idValuacion);
		}
	}

	/**
	 * Tells the seller who asked for the valuation (the owner of its prospect) how it went: 1 the car entered the
	 * inventory, 0 the valuer's answer; idStatus is the valuation's new status.
	 */
	protected boolean insertSeguimientoVendedor(int tipo, String idValuacion, String idStatus) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select IdProspecto From " + getDealerDatabase() + ".Valuacion Where IdValuacion = ?", idValuacion);
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		if (row == null || !prospecto.search("IdProspecto = '" + String.valueOf(row.get(0)).replace("\\", "\\\\").replace("'", "''") + "'")) {
			return false;
		}
		return getGenerarMensaje(prospecto, idValuacion, "Valuacion", (tipo == 1 ? "El auto de la valuación ingresó al inventario" : "La valuación cambió de status") + " (" + idStatus + ")");
	}

	/** No other prospect with the same RFC (or billing RFC) holds an unsold unit of the inventory. */
	protected boolean isExistDataBase(String rfc, String rfcFacturacion) {
		if ((rfc == null || rfc.isEmpty()) && (rfcFacturacion == null || rfcFacturacion.isEmpty())) {
			return true;
		}
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDataBaseInventario() + ".Inventario a, " + getDealerDatabase() + ".Prospectos b Where a.IdProspecto = b.IdProspecto"
			+ " And a.Vendido = 0 And b.IdProspecto <> ? And ((? <> '' And (b.RFC = ? Or b.RFCFacturacion = ?)) Or (? <> '' And (b.RFC = ? Or b.RFCFacturacion = ?)))",
			getParameter("IdProspecto"), rfc == null ? "" : rfc, rfc, rfc, rfcFacturacion == null ? "" : rfcFacturacion, rfcFacturacion, rfcFacturacion) == 0;
	}

	/** Opens the digitization record of the prospect's process (ProspectosDigitalizacionDocumentos) when it has none. */
	protected boolean saveProspectosDigitalizacionDocumentos(Prospectos prospecto, String idProceso) {
		return saveProspectosDigitalizacionDocumentos(prospecto, idProceso, "0");
	}

	/** Opens the digitization record of the prospect's process of the kind (1 inventory unit assigned) when it has none. */
	protected boolean saveProspectosDigitalizacionDocumentos(Prospectos prospecto, String idProceso, String tipo) {
		String tabla = getDealerDatabase() + ".ProspectosDigitalizacionDocumentos";
		if (queryInteger(getServerPoolName(), "Select Count(*) From " + tabla + " Where IdProspecto = ? And IdProceso = ? And Tipo = ?", prospecto.getValue("IdProspecto"), idProceso, tipo) > 0) {
			return true;
		}
		return executeSentence(getServerPoolName(), "Insert Into " + tabla + " (IdProspecto, IdProceso, Tipo, Registro, IdUsuario) Values (?, ?, ?, ?, ?)",
			prospecto.getValue("IdProspecto"), idProceso, tipo, getCurrentSQLDateTime(), getSessionValue("IdUsuario"));
	}

	/**
	 * The sales orders (Pedidos) of the request's prospect, newest ticket first: all of them
	 * (mostrar -1) or those whose Status is mostrar (0 active, 9 cancelled).
	 */
	public String getSummarySentence(int mostrar) {
		String idProspecto = getParameter("IdProspecto") == null ? "" : getParameter("IdProspecto").replace("\\", "\\\\").replace("'", "''");
		return "Select * From " + getDealerDatabase() + ".Pedidos Where IdProspecto = '" + idProspecto + "'"
			+ (mostrar >= 0 ? " And Status = " + mostrar : "") + " Order By FechaBoleto Desc, IdPedido Desc";
	}

	/**
	 * Creates a follow-up (Seguimientos) of the prospect in the process: its activity detail is the brand's (idMarca)
	 * TipoActividadDetalle of the key (clave) with its activity type; scheduled at programada (now when empty), fulfilled
	 * now with the fulfilment observations when cumplida is "1", owned by idPropietario (else the prospect's owner).
	 * The brand name (marca) goes in the follow-up's contact. Gives the new IdSeguimiento, "" when it was not saved.
	 */
	protected String getInsertSeguimiento(Prospectos prospecto, String idProceso, String observaciones, String observacionesCumplimiento, int clave,
			String marca, String idMarca, String cumplida, String programada, String idPropietario) {
		List<String> detalle = queryFirstRow(getServerPoolName(), "Select IdTipoActividadDetalle, IdTipoActividad From " + getBrandDatabase()
			+ ".TipoActividadDetalle Where Clave = ? And (IdMarca = ? Or IdMarca Is Null Or IdMarca = '') Order By IdMarca Desc Limit 1", String.valueOf(clave), idMarca);
		String propietario = idPropietario == null || idPropietario.isEmpty() ? prospecto.getValue("IdPropietario") : idPropietario;
		String fecha = programada == null || programada.isEmpty() ? getCurrentSQLDateTime() : programada;
		Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		seguimiento.addRow();
		seguimiento.setValue("IdProceso", idProceso);
		seguimiento.setValue("IdPropietario", propietario);
		seguimiento.setValue("IdCreado", getSessionValue("IdUsuario").isEmpty() ? propietario : getSessionValue("IdUsuario"));
		seguimiento.setValue("IdModificado", getSessionValue("IdUsuario").isEmpty() ? propietario : getSessionValue("IdUsuario"));
		seguimiento.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
		seguimiento.setValue("IdStatus", prospecto.getValue("IdStatus"));
		seguimiento.setValue("IdTipoActividadDetalle", detalle == null ? "" : detalle.get(0));
		seguimiento.setValue("IdTipoActividad", detalle == null ? "" : detalle.get(1));
		seguimiento.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
		seguimiento.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
		seguimiento.setValue("IdTipoDeCierre", prospecto.getValue("IdTipoDeCierre"));
		seguimiento.setValue("IdFuente", prospecto.getValue("IdFuente"));
		seguimiento.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
		seguimiento.setValue("IdAuto", prospecto.getValue("IdAuto"));
		seguimiento.setValue("Modelo", prospecto.getValue("Modelo"));
		seguimiento.setValue("IdProducto", prospecto.getValue("IdProducto"));
		seguimiento.setValue("IdColor", prospecto.getValue("IdColor"));
		seguimiento.setValue("Observaciones", observaciones == null ? "" : observaciones);
		seguimiento.setValue("Contacto", marca == null ? "" : marca);
		seguimiento.setValue("Programada", fecha);
		seguimiento.setValue("IdTipoNegocio", getSessionValue("IdTipoNegocio").isEmpty() ? getParametroDeSistema("TipoNegocio", "Venta") : getSessionValue("IdTipoNegocio"));
		if ("1".equals(cumplida)) {
			seguimiento.setValue("Cumplida", getCurrentSQLDateTime());
			seguimiento.setValue("Exitosa", true);
			seguimiento.setValue("ObservacionesCumplimiento", observacionesCumplimiento == null ? "" : observacionesCumplimiento);
		} else {
			seguimiento.setValue("Cumplida", "1900-01-01 00:00:00");
		}
		initSeguimientosAviso(seguimiento, fecha);
		seguimiento.initColumn(CommonConstants.TransactionType.Insert, seguimiento, seguimiento.getColumn("IdSeguimiento"));
		return seguimiento.insert(false) ? seguimiento.getValue("IdSeguimiento") : "";
	}

	/** The same follow-up, owned by the prospect's owner. */
	protected String getInsertSeguimiento(Prospectos prospecto, String idProceso, String observaciones, String observacionesCumplimiento, int clave,
			String marca, String idMarca, String cumplida, String programada) {
		return getInsertSeguimiento(prospecto, idProceso, observaciones, observacionesCumplimiento, clave, marca, idMarca, cumplida, programada, "");
	}

	// Prospect pages (sale, order, valuation, checklist, contacts): members only their pages call -------

	/**
	 * Puts into the prospect the five telephones of the request (Telefono0..4: offices 1 and 2, telephones 1 and 2,
	 * mobile) with their extensions (TelefonoExtension0..4), types (TelefonoType0..4), verification marks (verify0..4, which the
	 * star reads to clear the other favourites) and favourite marks (Favourite0..4), "0" when absent.
	 */
	protected void initProspectosTelefono(Prospectos prospectos) {
		String[] telefonos = {"Oficina1", "Oficina2", "Telefono1", "Telefono2", "Celular"};
		for (int i = 0; i < telefonos.length; i++) {
			prospectos.setValue(telefonos[i], isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
			prospectos.setValue("Ext" + (i + 1), isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
			prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
			prospectos.setValue(telefonos[i] + "Valido", isValidParameter("verify" + i) ? getParameter("verify" + i) : "0");
			prospectos.setValue("FavouriteTelefhone" + i, isValidParameter("Favourite" + i) ? getParameter("Favourite" + i) : "0");
		}
	}

	/** The activity (type, detail and date) that the group activities create, in the current cell of the form. */
	protected Frame addFrameActividadesGrupales(Table prospecto) {
		return addFrameActividadesGrupales("Actividad a generar", prospecto);
	}

	protected Frame addFrameActividadesGrupales(String frameTitle, Table prospecto) {
		Frame actividad = new Frame("ActividadesGrupalesFrame", frameTitle);
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol("35%");
		InputSelect tipo = getInputSelect("IdTipoActividad", "Tipo de actividad", getParameter("IdTipoActividad"), getServerPoolName(),
			"Select IdTipoActividad, Nombre From " + getBrandDatabase() + ".TipoActividad Where Activo <> 0 Order By Nombre", "(SELECCIONAR)");
		tipo.setRequired(true);
		layout.add(tipo);
		layout.addCol("35%");
		InputSelect detalle = getInputSelect("IdTipoActividadDetalle", "Actividad", getParameter("IdTipoActividadDetalle"), getServerPoolName(),
			"Select IdTipoActividadDetalle, Nombre From " + getBrandDatabase() + ".TipoActividadDetalle Where Activo <> 0 Order By Nombre", "(SELECCIONAR)");
		detalle.setRequired(true);
		layout.add(detalle);
		layout.addCol("30%");
		layout.add(getInputDate("Fecha", "Fecha programada"));
		actividad.add(layout);
		form.add(actividad);
		return actividad;
	}

	/** A back button and a button that sends the form to the URL once the user accepts the question. */
	protected void initDefaultButtonsConfirm(String url, String urlReturn, String text, String image, String tooltip, String question) {
		if (urlReturn != null && !urlReturn.isEmpty()) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").redirect("onclick", getURLReturn(urlReturn));
		}
		frame.addButton(getSystemImage("actions/" + image + ".png"), text, tooltip).submit("onclick", getURL(url),
			"confirm('" + question.replace("\\", "\\\\").replace("'", "\\'") + "')");
	}

	/** Deleting the prospect: a back button and a button that asks before sending the form to the URL. */
	protected void initDefaultButtonsDeleteProspecto(String url, String urlReturn, String text, String image, String tooltip) {
		initDefaultButtonsConfirm(url, urlReturn, text, image, tooltip, "Se va a borrar el prospecto, ¿Está seguro?");
	}

	/** The VIN of the order's car, which the order form shows beside its auto of interest. */
	protected String vinC = "";

	protected void setVINC(String vin) {
		vinC = vin == null ? "" : vin;
	}

	/** The purchase type that the sale started with (IdTipoDeCompraInicial). */
	protected InputSelect getInputSelectTipoCompraInicial(Prospectos prospecto, Table ventas, String id, boolean required) {
		InputSelect select = getInputSelect("IdTipoDeCompraInicial", "Tipo de compra inicial",
			ventas != null && !ventas.isEmpty() ? ventas.getValue("IdTipoDeCompraInicial") : prospecto == null ? "" : prospecto.getValue("IdTipoDeCompra"), getServerPoolName(),
			"Select IdTipoDeCompra, Nombre From " + getBrandDatabase() + ".TiposDeCompra Where Activo <> 0 Order By Nombre", "(SELECCIONAR)");
		select.setRequired(required);
		return select;
	}

	/** The month of the birthday (Mes), unselected while the year is the empty 1900. */
	protected InputSelect getInputSelectMes(String mes, String anio) {
		String[] meses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
		InputSelect select = getInputSelect("Mes", "Mes de cumplea&ntilde;os", anio != null && anio.contains("1900") ? "" : mes);
		select.addOption("", "(SELECCIONAR)");
		for (int i = 0; i < meses.length; i++) {
			select.addOption(String.format("%02d", i + 1), meses[i]);
		}
		select.submitDependency("onchange", getURL("prospectos/dependencies/dias.html"));
		return select;
	}

	/** The months as a select of the id and label; when dias is true choosing one loads the days of the month. */
	protected InputSelect getInputSelectMes(String mes, String anio, String id, String label, boolean dias) {
		String[] meses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
		InputSelect select = getInputSelect(id, label, anio != null && anio.contains("1900") ? "" : mes);
		select.addOption("", "(SELECCIONAR)");
		for (int i = 0; i < meses.length; i++) {
			select.addOption(String.format("%02d", i + 1), meses[i]);
		}
		if (dias) {
			select.submitDependency("onchange", getURL("prospectos/dependencies/dias.html"));
		}
		return select;
	}

	/**
	 * The sale of the prospect (VIN, invoice, delivery) and the date of the contract's signature (firma) or of the
	 * car's assignment, to fill in.
	 */
	protected Layout getLayoutDatosDeLaVenta(Prospectos prospecto, boolean firma) {
		Layout layout = new Layout("100%");
		List<String> venta = queryFirstRow(getServerPoolName(), "Select VIN, Factura, Entrega From " + getDealerDatabase()
			+ ".Ventas Where IdProspecto = ? Order By Registro Desc Limit 1", prospecto.getValue("IdProspecto"));
		layout.addRow();
		layout.addCol("33%");
		layout.add(new com.aire.common.web.elements.html.ui.form.Viewer("VIN", "VIN", venta == null ? "" : venta.get(0)));
		layout.addCol("33%");
		layout.add(new com.aire.common.web.elements.html.ui.form.Viewer("Factura", "Factura", venta == null ? "" : venta.get(1)));
		layout.addCol("34%");
		layout.add(new com.aire.common.web.elements.html.ui.form.Viewer("Entrega", "Entrega", venta == null || venta.get(2) == null ? "" : venta.get(2)));
		String columna = firma ? "FechaFirmaContrato" : "FechaAdjudicacion";
		String actual = prospecto.getValue(columna);
		layout.addRow();
		layout.addCol("33%");
		layout.add(getInputDate(columna, firma ? "Fecha de firma de contrato" : "Fecha de adjudicación",
			actual.isEmpty() || actual.startsWith("1900") ? getCurrentSQLDate() : actual.substring(0, 10)));
		return layout;
	}

	/** Stores the request's date of the contract's signature (IsFirma) or of the assignment in the prospect. */
	protected boolean getUpdateInsertFirmaContratoAdjudicacion() {
		String columna = getParameterBoolean("IsFirma") ? "FechaFirmaContrato" : "FechaAdjudicacion";
		String fecha = getParameterDate(columna);
		if (fecha.isEmpty()) {
			return false;
		}
		return executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set " + columna + " = ? Where IdProspecto = ?",
			fecha.length() > 10 ? fecha : fecha + " 00:00:00", getParameter("IdProspecto"));
	}

	/** The activity details of the prospect's follow-ups still to be done, as ",'id1','id2'" ("" when none). */
	protected String getSearchIdTipoActividadDetalleSeguimientos() {
		StringBuilder ids = new StringBuilder();
		for (List<String> row : queryRows(getServerPoolName(), "Select Distinct IdTipoActividadDetalle From " + getDealerDatabase()
				+ ".Seguimientos Where IdProspecto = ? And Year(Cumplida) <= 1900 And IdTipoActividadDetalle <> ''", getParameter("IdProspecto"))) {
			ids.append(",'").append(row.get(0).replace("'", "''")).append("'");
		}
		return ids.toString();
	}

	/** The prospect's follow-up of the activity detail that was fulfilled (in the status, when given); "" when there is none. */
	protected String getSearchTipoActividadDetalle(String idTipoActividadDetalle, String idStatus) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select IdSeguimiento From " + getDealerDatabase() + ".Seguimientos Where IdProspecto = ? And IdTipoActividadDetalle = ?"
			+ " And Year(Cumplida) > 1900" + (idStatus == null || idStatus.isEmpty() ? " And ? = ''" : " And IdStatus = ?") + " Limit 1",
			getParameter("IdProspecto"), idTipoActividadDetalle, idStatus == null ? "" : idStatus);
		return row == null || row.get(0) == null ? "" : row.get(0);
	}

	/** The version of the prospect's latest demonstration ("" when none). */
	protected String getsearchDemo() {
		List<String> row = queryFirstRow(getServerPoolName(), "Select IdProducto From " + getDealerDatabase() + ".Demostraciones Where IdProspecto = ? Order By Fecha Desc Limit 1",
			getParameter("IdProspecto"));
		return row == null || row.get(0) == null ? "" : row.get(0);
	}

	/** The version driven in the demonstration of the checklist (IdProductoDemo). */
	protected Frame addFrameDemosCheckList(Table demostraciones) {
		Frame demo = new Frame("DemoCheckList" + getParameter("IdTipoActividadDetalleC"), "Demostración");
		String catalogos = getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase();
		InputSelect producto = getInputSelect("IdProductoDemo", "Versión de la demostración", demostraciones == null ? "" : demostraciones.getValue("IdProducto"),
			getServerPoolName(), "Select IdProducto, Nombre From " + catalogos + ".Productos Where Activo <> 0 Order By Nombre", "(SELECCIONAR)");
		producto.setRequired(true);
		demo.add(producto);
		return demo;
	}

	/** The fulfilment observations of the checklist's activity (O + IdTipoActividadDetalleC). */
	protected Frame addFrameObservacionesCheckList() {
		String id = getParameter("IdTipoActividadDetalleC");
		Frame observaciones = new Frame("ObservacionesCheckList" + id, "Observaciones");
		observaciones.add(new InputTextArea("O" + id, "Observaciones", 500, getParameter("O" + id) == null ? "" : getParameter("O" + id)));
		return observaciones;
	}

	/** The e-mail of the table split in user (eMail) and domain (Dominio). */
	protected Layout getLayoutCorreo(Table table) {
		String correo = table == null || table.isEmpty() || table.getColumn("Email") == null ? "" : table.getValue("Email");
		correo = correo == null ? "" : correo;
		int arroba = correo.indexOf('@');
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol("50%");
		InputText usuario = getInputText("eMail", "Correo electrónico", 60, arroba < 0 ? correo : correo.substring(0, arroba));
		usuario.setRequired(false);
		layout.add(usuario);
		layout.addCol("50%");
		InputText dominio = getInputText("Dominio", "@ Dominio", 60, arroba < 0 ? "" : correo.substring(arroba + 1));
		dominio.setRequired(false);
		layout.add(dominio);
		return layout;
	}

	/** "" when the request's telephones have the country's digits and its e-mail (eMail@Dominio) is valid, else what is wrong. */
	protected String isValidTelefonoCorreo() {
		StringBuilder mensaje = new StringBuilder();
		int digitos = getNumeracionPais();
		for (String name : new String[] {"Telefono1", "Telefono2", "Telefono3", "Celular"}) {
			String telefono = getParameter(name) == null ? "" : getParameter(name).replaceAll("[^0-9]", "");
			if (!telefono.isEmpty() && telefono.length() != digitos) {
				mensaje.append("El teléfono ").append(getParameter(name)).append(" debe tener ").append(digitos).append(" dígitos.<br>");
			}
		}
		String correo = getParameter("eMail") == null ? "" : getParameter("eMail").trim();
		if (!correo.isEmpty() && isValidParameter("Dominio")) {
			correo += "@" + getParameter("Dominio").trim();
		}
		if (!correo.isEmpty() && !isValidEmail(correo)) {
			mensaje.append("El correo electrónico ").append(correo).append(" no es válido.<br>");
		}
		return mensaje.toString();
	}

	/** The value without the characters that the regular expression matches. */
	protected String getReplaceCaracter(String value, String regex) {
		return value == null ? "" : value.replaceAll(regex, "");
	}

	/** The request's VIN is absent or has its 17 characters. */
	protected boolean isValidLengthVin() {
		return !isValidParameter("VIN") || getParameter("VIN").trim().length() == 17;
	}

	/** A date (yyyy-MM-dd...) as dd/MM/yyyy; the text itself when it is not such a date. */
	protected String getFormatFecha(String fecha) {
		if (fecha == null || !fecha.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			return fecha == null ? "" : fecha;
		}
		return fecha.substring(8, 10) + "/" + fecha.substring(5, 7) + "/" + fecha.substring(0, 4);
	}

	/** Reports the prospect's status to Toyota's lead service when the dealer has it (Habilitar/DispositionsToyota). */
	protected boolean getDispositionsToyota(Prospectos prospecto, String status) {
		return "1".equals(getParametroDeSistema("Habilitar", "DispositionsToyota")) && getDispositions(prospecto, status);
	}

	/** The same, with the contact and order data of the disposition as its comment. */
	protected boolean getDispositionsToyota(Prospectos prospecto, String status, com.caldedex.web.pages.multi.seguimientos.ProspectosDatosDispo datos) {
		return "1".equals(getParametroDeSistema("Habilitar", "DispositionsToyota")) && getDispositions(prospecto, status, datos == null ? "" : datos.toString());
	}

	/** Reports the sale (its VIN) to Nissan's lead service when the dealer has it (Habilitar/DispositionsNissan). */
	protected boolean getDispositionsNissan(Prospectos prospecto, Table ventas, String disposition) {
		return "1".equals(getParametroDeSistema("Habilitar", "DispositionsNissan")) && getDispositions(prospecto, disposition, ventas == null ? "" : ventas.getValue("VIN"));
	}

	/**
	 * Image (of images/actions) that marks the quality of the prospect's datum (N name, T telephone, E eMail): the one that
	 * the system parameter CalidadProspecto/<datum><Calidad> names; "" when the prospect has no quality or none is set.
	 */
	protected String getSearchImageValue(Prospectos prospecto, String dato) {
		String calidad = prospecto == null ? "" : prospecto.getValue("Calidad").replace(" ", "");
		if (calidad.isEmpty() || "0".equals(calidad) || "null".equalsIgnoreCase(calidad)) {
			return "";
		}
		return getParametroDeSistema("CalidadProspecto", dato + calidad);
	}

	/** Reports the disposition of the prospect to Nissan's lead service when the dealer has it (Habilitar/DispositionsNissan). */
	protected boolean getDispositionsNissan(Prospectos prospecto, String disposition) {
		return "1".equals(getParametroDeSistema("Habilitar", "DispositionsNissan")) && getDispositions(prospecto, disposition);
	}

	/** Reports the test drive (its VIN and date) of the demo's prospect to Nissan's lead service when the dealer has it. */
	protected boolean getDispositionsNissanDemos(Table demostraciones) {
		if (!"1".equals(getParametroDeSistema("Habilitar", "DispositionsNissan")) || demostraciones == null || demostraciones.isEmpty()) {
			return false;
		}
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto='" + demostraciones.getValue("IdProspecto").replace("'", "''") + "'");
		return !prospecto.isEmpty() && getDispositions(prospecto, "3", demostraciones.getValue("NoMotor") + " " + demostraciones.getValue("Fecha"));
	}

	/** Sends the disposition of the follow-up (its prospect, id and completion date) to the middleware. */
	protected boolean sendDispoBI(Seguimientos seguimiento, String idDisposition) {
		SendDispositionObject disposition = new SendDispositionObject();
		disposition.setIdProspecto(seguimiento.getValue("IdProspecto"));
		disposition.setIdseguimiento(seguimiento.getValue("IdSeguimiento"));
		disposition.setFecha(seguimiento.getValue("Cumplida"));
		return sendDispoMW(disposition, idDisposition);
	}

	/** Reports the disposition to GM's lead service when the dealer has it (Habilitar/DispositionsGM). */
	protected boolean getDispositionsGM(Prospectos prospecto, String disposition) {
		return "1".equals(getParametroDeSistema("Habilitar", "DispositionsGM")) && getDispositions(prospecto, disposition);
	}

	/** Notifies the prospect's owner of the event (tipo) of the follow-up. */
	protected boolean getNotificacionSMS(Prospectos prospecto, String idSeguimiento, String tipo) {
		return getGenerarMensaje(prospecto, idSeguimiento, tipo, "");
	}

	/**
	 * True when the prospect has follow-ups still to be done (cumplidas "0") or done (any other value); with abrir, and
	 * when it has them, the request desktop page is closed and the prospect's follow-ups page opened at the follow-up.
	 */
	protected boolean isSeguimientos(Prospectos prospecto, Seguimientos seguimiento, String cumplidas, boolean abrir) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".Seguimientos Where IdProspecto = ? And "
			+ ("0".equals(cumplidas) ? "(Cumplida Is Null Or Year(Cumplida) <= 1900)" : "Year(Cumplida) > 1900"), prospecto.getValue("IdProspecto"));
		boolean hay = row != null && row.get(0) != null && !"0".equals(row.get(0));
		if (hay && abrir) {
			request.getSession().setAttribute("ReloadRequestDesktop", "1");
			getResponseScript().reloadRequestDesktopParentPage();
			getResponseScript().closeRequestDesktopPage();
			getResponseScript().openDesktopPage(prospecto.getNombreCompleto().toUpperCase(), getURL("multi/seguimientos.html?IdProspecto=" + prospecto.getValue("IdProspecto")
				+ "&IdSeguimiento=" + (seguimiento == null ? "" : seguimiento.getValue("IdSeguimiento"))));
		}
		return hay;
	}

	/** Closes the request prospect's follow-ups still to be done, successful ("1") or not ("0"). */
	protected boolean getUpdateSeguimientos(String exitosa) {
		return executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Seguimientos Set Cumplida = Now(), Exitosa = ?, IdModificado = ? Where IdProspecto = ? And Year(Cumplida) <= 1900",
			"1".equals(exitosa) ? 1 : 0, getSessionValue("IdUsuario"), getParameter("IdProspecto"));
	}

	/** The status of the prospect's valuation (its latest when none is given); "0" when it has none. */
	protected String getStatusValuacion(String idProspecto, String idValuacion) {
		List<String> row = idValuacion == null || idValuacion.isEmpty() || "null".equalsIgnoreCase(idValuacion)
			? queryFirstRow(getServerPoolName(), "Select IdStatus From " + getDealerDatabase() + ".Valuacion Where IdProspecto = ? Order By Solicitud Desc Limit 1", idProspecto)
			: queryFirstRow(getServerPoolName(), "Select IdStatus From " + getDealerDatabase() + ".Valuacion Where IdProspecto = ? And IdValuacion = ?", idProspecto, idValuacion);
		return row == null || row.get(0) == null || row.get(0).isEmpty() ? "0" : row.get(0);
	}

	/** How valuations are given to valuers (Valuacion/TipoAsignacion): 0 clock, 2 auction, else chosen. */
	protected String getConfiguracionTipoAsignacion() {
		return getParametroDeSistema("Valuacion", "TipoAsignacion");
	}

	/** The text on the background colour of the valuation's status (2 pending, 4 closed, 5 in process, 6 bought). */
	protected String addColorFondo(String idStatus, String texto) {
		String color = "4".equals(idStatus) ? "#F5B7B1" : "5".equals(idStatus) ? "#F9E79F" : "6".equals(idStatus) ? "#ABEBC6" : "#D6EAF8";
		return "<div style='background-color: " + color + "; width: 100%;'>" + (texto == null ? "" : texto) + "</div>";
	}

	/** The request prospect's valuations with their checklist, status, prospect name, current auto and date, newest first. */
	protected String getQueryValuacion() {
		String idProspecto = getParameter("IdProspecto") == null ? "" : getParameter("IdProspecto").replace("\\", "\\\\").replace("'", "''");
		return "Select d.IdProspecto, d.IdValuacion, c.IdChecklist, d.IdStatus As `d.IdStatus`, Concat_Ws(' ', p.Nombre, p.Paterno, p.Materno) As prospecto,"
			+ " d.IdAutoActual, d.Solicitud As Registro From " + getDealerDatabase() + ".Valuacion d Inner Join " + getDealerDatabase() + ".Prospectos p On p.IdProspecto = d.IdProspecto"
			+ " Left Join " + getDealerDatabase() + ".CheckListLegal c On c.IdValuacion = d.IdValuacion Where d.IdProspecto = '" + idProspecto + "' Order By d.Solicitud Desc";
	}

	/**
	 * The field IdTipoDeRechazo lists the brand's MotivosDeRechazo, as dependencies/tiposderechazo.html fills it;
	 * choosing one loads, into IdMotivoDeRechazo, its TiposDeRechazo (dependencies/motivosderechazo.html). The save
	 * pages store each in the column of its own table.
	 */
	protected InputSelect getInputSelectIdTipoDeRechazo(String id, String label, Table table, String emptyOption) {
		InputSelect select = getInputSelect(id, label, table == null || table.getValue(id) == null ? "" : table.getValue(id), getServerPoolName(),
			"Select IdMotivoDeRechazo, Nombre From " + getBrandDatabase() + ".MotivosDeRechazo Order By Nombre", emptyOption);
		select.setRequired(true);
		select.submitDependency("onchange", getURL("dependencies/motivosderechazo.html"));
		return select;
	}

	/** The field IdMotivoDeRechazo lists the brand's TiposDeRechazo (see above); choosing one loads the brands the prospect went to. */
	protected InputSelect getInputSelectIdMotivoDeRechazo(Table table) {
		InputSelect select = getInputSelect("IdMotivoDeRechazo", "Motivo de rechazo", table == null || table.getValue("IdMotivoDeRechazo") == null ? "" : table.getValue("IdMotivoDeRechazo"),
			getServerPoolName(), "Select IdTipoDeRechazo, Nombre From " + getBrandDatabase() + ".TiposDeRechazo Order By Nombre", "(SELECCIONAR)");
		select.submitDependency("onchange", getURL("dependencies/marcarechazo.html"));
		return select;
	}

	/** The brand that the prospect chose instead; choosing one loads its autos. */
	protected InputSelect getInputSelectIdMarcaRechazo(Table table) {
		InputSelect select = getInputSelect("IdMarcaRechazo", "Marca", table == null || table.getValue("IdMarcaRechazo") == null ? "" : table.getValue("IdMarcaRechazo"),
			getBDCPoolName(), "Select IdMarca, Nombre From " + getBDCDatabaseName() + ".Marcas Order By Nombre", "(SELECCIONAR)");
		select.submitDependency("onchange", getURL("dependencies/autorechazo.html"));
		select.setRequired(false);
		return select;
	}

	/** The auto of the brand that the prospect chose instead. */
	protected InputSelect getInputSelectIdAutoRechazo(Table table) {
		String idMarca = table == null || table.getValue("IdMarcaRechazo") == null ? "" : table.getValue("IdMarcaRechazo");
		InputSelect select = getInputSelect("IdAutoRechazo", "Auto", table == null || table.getValue("IdAutoRechazo") == null ? "" : table.getValue("IdAutoRechazo"), getBDCPoolName(),
			"Select IdAuto, Nombre From " + getBDCDatabaseName() + ".Autos Where IdMarca = '" + idMarca.replace("'", "''") + "' Order By Nombre", "(SELECCIONAR)");
		select.setRequired(false);
		return select;
	}

	/** The rejection of the prospect: type, reason, the brand and auto chosen instead, and the observations. */
	protected Frame addFrameRechazos(String title, Prospectos prospecto, boolean observaciones, boolean required) {
		Frame rechazo = new Frame("RechazosFrame", title);
		Layout layout = new Layout("100%");
		// whether the prospect bought (2: will buy later, a temporary rejection with its date), which loads the motives (dependencies/tiposderechazo.html)
		layout.addRow();
		layout.addCol("25%");
		InputSelect validacion = getInputSelect("Validacion", "\u00bfYa compr\u00f3?", "");
		validacion.addOption("", "(SELECCIONAR)");
		validacion.addOption("1", "Si");
		validacion.addOption("0", "No");
		validacion.addOption("2", "Comprar\u00e1 a futuro");
		validacion.submitDependency("onchange", getURL("dependencies/tiposderechazo.html"));
		layout.add(validacion);
		layout.add(new com.aire.common.web.elements.html.HTMLInput("TipoRechazo", null, "type='hidden' value=0"));
		layout.addRow();
		layout.addCol("25%");
		layout.add(getInputSelectIdTipoDeRechazo("IdTipoDeRechazo", "Tipo de rechazo", null, "(SELECCIONAR)"));
		layout.addCol("25%");
		layout.add(getInputSelectIdMotivoDeRechazo(null));
		layout.addCol("25%");
		layout.add(getInputSelectIdMarcaRechazo(null));
		layout.addCol("25%");
		layout.add(getInputSelectIdAutoRechazo(null));
		layout.addRow();
		layout.addCol("100%");
		layout.add(new com.aire.common.web.elements.html.ui.containers.DisplayContainer("FechasRechazoDisplay"));
		if (observaciones) {
			layout.addRow();
			layout.addCol("100%");
			layout.add(new InputTextArea("Observaciones", "Observaciones", 500, "", required));
		}
		rechazo.add(layout);
		return rechazo;
	}

	/** The brands of the used-car catalogs for the valued car (IdMarcaActual); choosing one loads its autos. */
	protected InputSelect getInputSelectIdMarca(Autos auto, String idTipoNegocio) {
		return getInputSelectIdMarcaActual(auto, idTipoNegocio, true);
	}

	/** The autos of the brand for the valued car (IdAutoActual), the table's selected. */
	protected InputSelect getInputSelectIdAuto(Table table, String idMarca) {
		String value = table == null ? "" : table.getColumn("IdAutoActual") != null ? table.getValue("IdAutoActual") : table.getValue("IdAuto");
		InputSelect select = getInputSelect("IdAutoActual", "Auto", value == null ? "" : value, getServerPoolName(),
			sentences.geSentenceAutosSeminuevos(idMarca == null ? "" : idMarca), "(SELECCIONAR)");
		select.setRequired(true);
		select.submitDependency("onchange", getURL("dependencies/tradicional/modelos.html"));
		return select;
	}

	/** The colours of the version (IdColor), the table's selected. */
	protected InputSelect getInputSelectColores(Table table, String idProducto, boolean interior) {
		return getInputSelectColoresActual("IdColor", "Color", table, idProducto, "(SELECCIONAR)", interior, false);
	}

	/** The colours (interior or not) of the version, from the used-car catalogs with the new catalogs, else the brand's. */
	protected InputSelect getInputSelectColoresActual(String id, String label, Table table, String idProducto, String emptyOption, boolean interior, boolean nuevosCatalogos) {
		String value = table == null || table.getValue(id) == null ? "" : table.getValue(id);
		return getInputSelect(id, label, value, getServerPoolName(), "Select IdColor, Nombre From " + (nuevosCatalogos ? getCorporateCatalogsSeminuevos() : getBrandDatabase())
			+ ".Colores Where Activo <> 0 And Interior = " + (interior ? 1 : 0) + " Order By Nombre", emptyOption);
	}

	/** The current car of the table (brand, auto, model, version) from the used-car catalogs (ids ending in the suffix). */
	protected Layout getLayaoutNuevoCalogo(String modelo, String idMarca, String idAuto, String idProducto, String placas, String activo, boolean required,
			boolean placasRequired, String idColor, String sufijo, Prospectos prospecto) {
		String catalogos = getCorporateCatalogsSeminuevos();
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol("20%");
		InputSelect marca = getInputSelect("IdMarca" + sufijo, "Marca", idMarca, getServerPoolName(), "Select IdMarca, Nombre From " + catalogos + ".Marcas Order By Nombre", "(SELECCIONAR)");
		marca.setRequired(required);
		layout.add(marca);
		layout.addCol("20%");
		InputSelect auto = getInputSelect("IdAuto" + sufijo, "Auto", idAuto, getServerPoolName(), sentences.geSentenceAutosSeminuevos(idMarca == null ? "" : idMarca), "(SELECCIONAR)");
		auto.setRequired(required);
		layout.add(auto);
		layout.addCol("20%");
		InputText inputModelo = getInputText("Modelo" + sufijo, "Modelo", 4, modelo == null ? "" : modelo, CommonConstants.InputCaptureType.Integer);
		inputModelo.setRequired(required);
		layout.add(inputModelo);
		layout.addCol("20%");
		InputSelect producto = getInputSelect("IdProducto" + sufijo, "Versión", idProducto, getServerPoolName(),
			"Select IdProducto, Nombre From " + catalogos + ".Productos Where IdAuto = '" + (idAuto == null ? "" : idAuto.replace("'", "''")) + "' Order By Nombre", "(SELECCIONAR)");
		producto.setRequired(required);
		layout.add(producto);
		layout.addCol("20%");
		InputText inputPlacas = getInputText("Placas", "Placas", 10, placas == null ? "" : placas);
		inputPlacas.setRequired(placasRequired);
		layout.add(inputPlacas);
		return layout;
	}

	/** The same for a table's car (a demo car of the inventory), required, without a suffix. */
	protected Layout getLayaoutNuevoCalogo(String modelo, String idMarca, String idAuto, String idProducto, String placas, String activo, Table table) {
		return getLayaoutNuevoCalogo(modelo, idMarca, idAuto, idProducto, placas, activo, true, false, "", "", null);
	}

	/** The same, empty, for a new current car. */
	protected Layout getCatalogosSeminuevos(Autos autos, Table table, boolean required, boolean placasRequired, String sufijo) {
		return getLayaoutNuevoCalogo(table == null ? "" : table.getValue("ModeloActual"), autos == null ? "" : autos.getValue("IdMarca"), autos == null ? "" : autos.getValue("IdAuto"),
			table == null ? "" : table.getValue("IdProductoActual"), table == null ? "" : table.getValue("Placas"), "1", required, placasRequired, "", sufijo, null);
	}

	/** The current car (brand, auto, model, version) with the brand's catalogs. */
	protected Layout layoutAutoActual(Autos auto, Table table, boolean required, boolean color) {
		return layoutAutoActual(auto, table, required, color, false);
	}

	protected Layout layoutAutoActual(Autos auto, Table table, boolean required, boolean color, boolean loadColors) {
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol("25%");
		layout.add(getInputSelectIdMarcaActual(auto, getSessionValue("IdTipoNegocio"), required));
		layout.addCol("25%");
		layout.add(getInputSelectIdAutoActual(table, auto, required));
		layout.addCol("25%");
		layout.add(getInputSelectModeloActual(table, auto, required));
		layout.addCol("25%");
		layout.add(getInputSelectIdProductoActual(table, auto, required, loadColors));
		if (color) {
			layout.addRow();
			layout.addCol("25%");
			layout.add(getInputSelectColoresActual("IdColor", "Color", table, table == null ? "" : table.getValue("IdProductoActual"), "(SELECCIONAR)", false, false));
		}
		return layout;
	}

	/** The prospect's telephones and e-mails to capture (getTelefonos, getCorreos), with the page's scripts that their handlers call. */
	protected Layout getTelefonosCorreos(Prospectos prospecto) {
		for (String script : new String[] {"ValidacionTelefono.js", "ProporcionaeMail.js", "FocusDomain.js", "ValidacioneMail.js"}) {
			if (!getDocument().getHead().getInnerContent().contains(getScript(script))) {
				addScriptReference(getScript(script));
			}
		}
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol("50%");
		layout.add(getTelefonos(prospecto, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading));
		layout.addCol("50%");
		layout.add(getCorreos(prospecto));
		return layout;
	}

	/** The states (brand estados) for the prospect's state (Estado); choosing one loads its municipalities. */
	protected InputSelect getInputSelectEstado(Prospectos prospecto, String titleFormat) {
		InputSelect select = getInputSelect("Estado", "Estado", prospecto.getValue("Estado"), getServerPoolName(),
			"Select nombre, nombre From " + getBrandDatabase() + ".estados Order By nombre", "(SELECCIONAR)");
		select.submitDependency("onchange", getURL("dependencies/estadosmunicipios.html?idCampoEstado=Estado&idCampoMunicipio=Municipio"));
		return select;
	}

	/** The municipalities of the prospect's state for its municipality (Municipio). */
	protected InputSelect getInputSelectMunicipio(Prospectos prospecto, String titleFormat) {
		String estado = prospecto.getValue("Estado") == null ? "" : prospecto.getValue("Estado");
		return getInputSelect("Municipio", "Municipio", prospecto.getValue("Municipio"), getServerPoolName(),
			"Select m.Nombre, m.Nombre From " + getBrandDatabase() + ".Municipios m, " + getBrandDatabase() + ".estados e Where m.IDEstado = e.IdEstado And e.nombre = '"
				+ estado.replace("'", "''") + "' Order By m.Nombre", "(SELECCIONAR)");
	}

	/** The orders of the request's prospect (getSummarySentence(-1)); a click selects one, for the page's buttons. */
	protected Grid getDirectoryGrid(String appName, String title, String label, boolean showTitle) {
		Grid grid = new Grid("GridBoletoPedido", title, showTitle);
		String[] columnas = {"IdPedido", "Nombre", "Telefono1", "eMail", "IdAuto", "IdProducto", "IdColor", "RFC", "CURP", "Empresa", "FechaPromesa", "FechaBoleto", "Registro", "Origen", "Status"};
		for (String columna : columnas) {
			grid.addColumn(columna, columna, "IdPedido".equals(columna) ? 0.0 : 100.0);
		}
		List<List<String>> rows = queryRows(getServerPoolName(), "Select p.IdPedido, Concat_Ws(' ', x.Nombre, x.Paterno, x.Materno), p.Telefono1, p.eMail, p.IdAuto, p.IdProducto, p.IdColor,"
			+ " p.RFC, p.CURP, p.Empresa, p.FechaPromesa, p.FechaBoleto, p.Registro, p.Origen, p.Status From " + getDealerDatabase() + ".Pedidos p Left Join " + getDealerDatabase()
			+ ".Prospectos x On x.IdProspecto = p.IdProspecto Where p.IdProspecto = ? Order By p.FechaBoleto Desc", getParameter("IdProspecto"));
		for (List<String> row : rows) {
			grid.addRow();
			for (String value : row) {
				grid.setValue(value == null ? "" : value);
			}
		}
		return grid;
	}

	/** The billing (or other kind of) address of the prospect: street, number, district, municipality, state and postcode, in the columns of the kind (Particular the
	 * prospect's own, Trabajo the Oficina ones); in a row of the page's form, if it has one. */
	protected Frame addFrameProspectosDirecciones(Prospectos prospecto, String tipo, boolean expandido) {
		Frame direccion = new Frame("Direccion" + tipo, "Dirección de " + tipo);
		direccion.setExpanded(expandido);
		Layout layout = new Layout("100%");
		layout.addRow();
		String[][] campos = {{"Calle", "Calle"}, {"CalleNo", "Número"}, {"Colonia", "Colonia"}, {"Municipio", "Municipio"}, {"Estado", "Estado"}, {"CP", "C.P."}};
		for (String[] campo : campos) {
			String id = campo[0] + ("Particular".equals(tipo) ? "" : "Trabajo".equals(tipo) ? "Oficina" : tipo);
			String value = prospecto.getColumn(id) != null ? prospecto.getValue(id) : "";
			layout.addCol("16%");
			InputText input = getInputText(id, campo[1], 60, value == null ? "" : value);
			input.setRequired(false);
			layout.add(input);
		}
		direccion.add(layout);
		if (form != null) {
			form.addRow();
			form.addCol("100%");
			form.add(direccion);
		}
		return direccion;
	}

	/** A frame of the title, in the form's current cell, to choose the prospect's owner (IdPropietario) among the active executives. */
	protected Frame addFrameProspectosEjecutivo(String titulo, Prospectos prospecto) {
		Frame frame = new Frame("EjecutivoFrame", titulo);
		String value = prospecto.isEmpty() ? (isValidParameter("IdPropietario") ? getParameter("IdPropietario") : getSessionValue("IdUsuario")) : prospecto.getValue("IdPropietario");
		InputSelect select = getInputSelect("IdPropietario", "Ejecutivo", value, getServerPoolName(), "Select IdEjecutivo, Trim(Concat_Ws(' ', Nombre, Paterno, Materno)) From "
			+ getDealerDatabase() + ".Ejecutivos Where Activo <> 0 Order By 2", "(SELECCIONAR)");
		select.setRequired(true);
		frame.add(select);
		form.add(frame);
		return frame;
	}

	/** The optional fields of the prospect that the system parameter Prospectos/CamposOpcionales lists (column names, comma separated), in a row of the form. */
	protected void getCamposOpcionales(Prospectos prospecto) {
		String campos = getParametroDeSistema("Prospectos", "CamposOpcionales");
		if (campos.trim().isEmpty()) {
			return;
		}
		form.addRow();
		for (String campo : campos.split(",")) {
			campo = campo.trim();
			if (!campo.isEmpty() && prospecto.getColumn(campo) != null) {
				form.addCol();
				InputText input = getInputText(campo, campo, 60, prospecto.isEmpty() ? getParameter(campo) : prospecto.getValue(campo));
				input.setRequired(false);
				form.add(input);
			}
		}
	}

	/** A frame in the form with the prospect's first-contact type, source (Fuentes) and subcampaign. */
	protected Frame addFrameProspectosSegmentacionPrimerContacto(Prospectos prospecto) {
		Frame frame = new Frame("PrimerContactoFrame", "Primer contacto");
		Layout layout = new Layout("100%");
		layout.addRow();
		String[][] campos = {{"IdTipoPrimerContacto", "Tipo de primer contacto", getServerPoolName(), "Select IdTipoPrimerContacto, Nombre From " + getBrandDatabase() + ".TiposDePrimerContacto Where Activo <> 0 Order By Nombre"},
			{"IdFuente", "Fuente", getServerPoolName(), "Select IdFuente, Nombre From " + getBrandDatabase() + ".Fuentes Where Activo <> 0 Order By Nombre"},
			{"IdSubcampana", "Subcampaña", getServerPoolName(), "Select IdSubcampana, Nombre From " + getDealerDatabase() + ".Subcampanas Where Activo <> 0 Order By Nombre"}};
		for (String[] campo : campos) {
			layout.addCol("33.3%");
			InputSelect select = getInputSelect(campo[0], campo[1], prospecto.isEmpty() ? getParameter(campo[0]) : prospecto.getValue(campo[0]), campo[2], campo[3], "(SELECCIONAR)");
			select.setRequired(true);
			layout.add(select);
		}
		frame.add(layout);
		form.addRow();
		form.addCol();
		form.add(frame);
		return frame;
	}

	// Scheduler (agenda) ----------------------------------------------------------------------

	/** The executive whose agenda is shown: the request's or the session's IdEjecutivoFilter, else the user. */
	private String getSchedulerEjecutivo() {
		String id = isValidParameter("IdEjecutivoFilter") ? getParameter("IdEjecutivoFilter") : getSessionValue("IdEjecutivoFilter");
		return id == null || id.isEmpty() ? getSessionValue("IdUsuario") : id;
	}

	/** The executive's follow-ups of the day: hour, prospect, activity, pending (1) or done, ids of follow-up and prospect. */
	private List<List<String>> getSchedulerSeguimientos(int year, int month, int day) {
		return queryRows(getServerPoolName(), "Select Hour(a.Programada), Date_Format(a.Programada, '%H:%i'), Trim(Concat_Ws(' ', p.Nombre, p.Paterno, p.Materno)), "
			+ "Coalesce(t.Nombre, ''), If(a.Cumplida Is Null Or Year(a.Cumplida) <= 1900, 1, 0), a.IdSeguimiento, a.IdProspecto From " + getDealerDatabase() + ".Seguimientos a "
			+ "Join " + getDealerDatabase() + ".Prospectos p On p.IdProspecto = a.IdProspecto Left Join " + getBrandDatabase()
			+ ".TipoActividadDetalle t On t.IdTipoActividadDetalle = a.IdTipoActividadDetalle Where a.IdPropietario = ? And Date(a.Programada) = ? Order By a.Programada",
			getSchedulerEjecutivo(), String.format("%04d-%02d-%02d", year, month, day));
	}

	/** The agenda of the day that the scheduler shows (request, else session, else today). */
	protected com.aire.common.web.elements.html.ui.components.Scheduler getSchedulerGrid(boolean popup) {
		return getSchedulerGrid(getSchedulerYear(popup), getSchedulerMonth(popup), getSchedulerDay(popup), popup);
	}

	/** The executive's follow-ups of the day by hour (Scheduler "Scheduler"). */
	protected com.aire.common.web.elements.html.ui.components.Scheduler getSchedulerGrid(int year, int month, int day, boolean popup) {
		com.aire.common.web.elements.html.ui.components.Scheduler scheduler = new com.aire.common.web.elements.html.ui.components.Scheduler("Scheduler");
		for (List<String> row : getSchedulerSeguimientos(year, month, day)) {
			scheduler.addActivity(Integer.parseInt(row.get(0)), row.get(2), row.get(3) + ("1".equals(row.get(4)) ? "" : " (cumplida)"), popup ? null
				: "top.submitRequest(window, this, '" + getURL("scheduler/summary.html?UrlReturn=A") + "&IdSeguimiento=" + row.get(5) + "&IdProspecto=" + row.get(6) + "', false);");
		}
		return scheduler;
	}

	/** The month of the scheduler with the days of follow-ups marked; a click shows the day. */
	protected com.aire.common.web.elements.html.ui.components.MonthCalendar getCalendarScheduler() {
		return getCalendarScheduler("CalendarScheduler", getSchedulerYear(false), getSchedulerMonth(false), getSchedulerDay(false), false);
	}

	/** The month of the date with the days of the executive's follow-ups marked (from today on when hideToday); a click updates the scheduler. */
	protected com.aire.common.web.elements.html.ui.components.MonthCalendar getCalendarScheduler(String id, int year, int month, int day, boolean hideToday) {
		return getCalendarScheduler(id, year, month, day, "scheduler/updatescheduler.html", hideToday);
	}

	/** The month of the date with the days of the executive's follow-ups marked; a click opens the URL for the day. */
	protected com.aire.common.web.elements.html.ui.components.MonthCalendar getCalendarScheduler(int year, int month, int day, String url) {
		return getCalendarScheduler("CalendarScheduler", year, month, day, url, false);
	}

	private com.aire.common.web.elements.html.ui.components.MonthCalendar getCalendarScheduler(String id, int year, int month, int day, String url, boolean hideToday) {
		com.aire.common.web.elements.html.ui.components.MonthCalendar calendar = new com.aire.common.web.elements.html.ui.components.MonthCalendar(id, year, month, day,
			getURL(url), null, false, CommonConstants.CalendarType.Navigation);
		String desde = hideToday ? "Curdate()" : "'" + String.format("%04d-%02d-01", year, month) + "'";
		for (List<String> row : queryRows(getServerPoolName(), "Select Distinct Day(Programada) From " + getDealerDatabase() + ".Seguimientos Where IdPropietario = ? And Year(Programada) = ? "
			+ "And Month(Programada) = ? And Date(Programada) >= " + desde, getSchedulerEjecutivo(), year, month)) {
			calendar.setOcuppied(Integer.parseInt(row.get(0)));
		}
		return calendar;
	}

	/** The executive's follow-ups of the day as a list (hour, prospect, activity, status); only tasks when tareas. */
	protected TableView getActivitiesAgenda(int year, int month, int day, boolean mobile, boolean tareas) {
		TableView view = new TableView(tareas ? "TareasAgenda" : "ActivitiesAgenda", "tableview", "");
		view.addColumn("Hora", "Hora", 1.0);
		view.addColumn("Prospecto", "Prospecto", mobile ? 2.0 : 4.0);
		view.addColumn("Actividad", "Actividad", 3.0);
		view.addColumn("Status", "Status", 1.0);
		String tarea = getParametroDeSistema("IdTipoActividad", "Tarea");
		for (List<String> row : getSchedulerSeguimientos(year, month, day)) {
			if (tareas && !tarea.isEmpty() && !isTipoActividad(row.get(5), tarea)) {
				continue;
			}
			view.addRow();
			view.setValue(row.get(1));
			view.setValue(row.get(2));
			view.setValue(row.get(3));
			view.setValue("1".equals(row.get(4)) ? "Pendiente" : "Cumplida");
		}
		return view;
	}

	private boolean isTipoActividad(String idSeguimiento, String idTipoActividad) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select IdTipoActividad From " + getDealerDatabase() + ".Seguimientos Where IdSeguimiento = ?", idSeguimiento);
		return row != null && idTipoActividad.equals(row.get(0));
	}

	/**
	 * The tasks (follow-ups of the type IdTipoActividad/Tarea) that the task view shows: MostrarTareas 1 of the day,
	 * 2 pending, 3 all; FiltroTareas 1 the user's, 2 the others', 3 all. Columns: IdSeguimiento, IdProspecto, Prospecto,
	 * Actividad, Programada, Pendiente.
	 */
	protected String getQueryTareas() {
		String usuario = getSessionValue("IdUsuario").replace("'", "''");
		String mostrar = isValidParameter("MostrarTareas") ? getParameter("MostrarTareas") : "1";
		String filtro = isValidParameter("FiltroTareas") ? getParameter("FiltroTareas") : "1";
		String where = "a.IdTipoActividad = '" + getParametroDeSistema("IdTipoActividad", "Tarea").replace("'", "''") + "'";
		where += "1".equals(mostrar) ? " And Date(a.Programada) = Curdate()" : "2".equals(mostrar) ? " And (a.Cumplida Is Null Or Year(a.Cumplida) <= 1900)" : "";
		where += "1".equals(filtro) ? " And a.IdPropietario = '" + usuario + "'" : "2".equals(filtro) ? " And a.IdPropietario <> '" + usuario + "'" : "";
		return "Select a.IdSeguimiento, a.IdProspecto, Trim(Concat_Ws(' ', p.Nombre, p.Paterno, p.Materno)) As Prospecto, Coalesce(t.Nombre, '') As Actividad, "
			+ "Date_Format(a.Programada, '%d/%m/%Y %H:%i') As Programada, If(a.Cumplida Is Null Or Year(a.Cumplida) <= 1900, 1, 0) As Pendiente From "
			+ getDealerDatabase() + ".Seguimientos a Join " + getDealerDatabase() + ".Prospectos p On p.IdProspecto = a.IdProspecto Left Join " + getBrandDatabase()
			+ ".TipoActividadDetalle t On t.IdTipoActividadDetalle = a.IdTipoActividadDetalle Where " + where + " Order By a.Programada";
	}

	/** Fills the task view with the tasks of the sentence (getQueryTareas); a click opens the task's follow-ups. */
	protected void getTareas(com.aire.common.web.elements.html.ui.views.TaskView taskView, String sentence) {
		for (List<String> row : queryRows(getServerPoolName(), sentence)) {
			HTMLDiv item = new HTMLDiv(null, "taskitem" + ("1".equals(row.get(5)) ? "" : " done"));
			item.add("<b>" + HTMLElement.escapeMarkup(row.get(2)) + "</b> " + HTMLElement.escapeMarkup(row.get(3)) + " <small>" + row.get(4) + "</small>");
			item.openDesktopPage("onclick", row.get(2), getURL("multi/seguimientos.html?IdProspecto=" + row.get(1) + "&IdSeguimiento=" + row.get(0)));
			taskView.getItems().add(item);
		}
	}

	/** The prospect's summary (the request's IdProspecto or IdProspectoSearch): contact data and its follow-up (IdSeguimiento). */
	protected HTMLElement getHTMLElementSummary() {
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto='" + (isValidParameter("IdProspectoSearch") ? getParameter("IdProspectoSearch") : getParameter("IdProspecto")).replace("'", "''") + "'");
		SummaryView view = new SummaryView("ProspectosSummary", prospecto.isEmpty() ? "Sin prospecto" : prospecto.getNombreCompleto());
		if (prospecto.isEmpty()) {
			return view;
		}
		view.addFrame("Datos del prospecto");
		view.addPropertyValue("Clave", prospecto.getValue("IdProspecto"));
		view.addPropertyValue("Celular", prospecto.getValue("Celular"));
		view.addPropertyValue("Teléfono", prospecto.getValue("Telefono1"));
		view.addPropertyValue("eMail", prospecto.getValue("eMail"));
		if (isValidParameter("IdSeguimiento")) {
			Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			seguimiento.search("IdSeguimiento='" + getParameter("IdSeguimiento").replace("'", "''") + "'");
			if (!seguimiento.isEmpty()) {
				view.addFrame("Seguimiento");
				view.addPropertyValue("Programada", seguimiento.getValue("Programada"));
				view.addComment("Observaciones", seguimiento.getValue("Observaciones"));
			}
		}
		return view;
	}

	/** The prospect's address fields (of the type) in a frame of the title, for the caller to place. */
	protected Frame addFrameProspectosDirecciones(String titulo, Prospectos prospecto, String tipo, boolean expandido) {
		Frame direccion = new Frame("Direccion" + tipo, titulo);
		direccion.setExpanded(expandido);
		Layout layout = new Layout("100%");
		layout.addRow();
		String[][] campos = {{"Calle", "Calle"}, {"CalleNo", "Número"}, {"Colonia", "Colonia"}, {"Municipio", "Municipio"}, {"Estado", "Estado"}, {"CP", "C.P."}};
		for (String[] campo : campos) {
			String id = campo[0] + tipo;
			String value = prospecto.getColumn(id) != null ? prospecto.getValue(id) : "";
			layout.addCol("16%");
			InputText input = getInputText(id, campo[1], 60, value == null ? "" : value);
			input.setRequired(false);
			layout.add(input);
		}
		direccion.add(layout);
		return direccion;
	}

	/** The brand's active activities (TipoActividadDetalle a) that match the condition, of the business type; the follow-up's selected. */
	protected InputSelect getActividadesDetallle(String condicion, Seguimientos seguimiento, String idTipoNegocio) {
		String value = seguimiento != null && !seguimiento.isEmpty() ? seguimiento.getValue("IdTipoActividadDetalle") : getParameter("IdTipoActividadDetalle");
		InputSelect select = getInputSelect("IdTipoActividadDetalle", "Actividad", value, getServerPoolName(),
			"Select a.IdTipoActividadDetalle, a.Nombre From " + getBrandDatabase() + ".TipoActividadDetalle a Where " + condicion + " And a.Activo <> 0 And (a.IdTipoNegocio = '"
				+ (idTipoNegocio == null ? "" : idTipoNegocio.replace("'", "''")) + "' Or a.IdTipoNegocio Is Null Or a.IdTipoNegocio = '') Order By a.Nombre", "(SELECCIONAR)");
		select.setRequired(true);
		return select;
	}

	/** The activity types and activities of the status for the brand, business unit and business type (status change of a prospect). */
	protected Layout getActividades(String idMarca, String idStatus, String idUnidad, String idTipoNegocio) {
		Layout layout = new Layout("100%");
		String[] valores = {idMarca, idStatus, idUnidad, idTipoNegocio};
		for (int i = 0; i < valores.length; i++) {
			valores[i] = valores[i] == null ? "" : valores[i].replace("\\", "\\\\").replace("'", "''");
		}
		layout.addRow();
		layout.addCol("50%");
		InputSelect tipo = new InputSelect("IdTipoActividad", "Tipo de actividad", getParameter("IdTipoActividad"), true);
		tipo.addOptions(getServerPoolName(), sentences.geSentenceTipoActividad(valores[2], valores[1], valores[3], valores[0]), "(SELECCIONAR)");
		layout.add(tipo);
		layout.addCol("50%");
		InputSelect detalle = new InputSelect("IdTipoActividadDetalle", "Actividad", getParameter("IdTipoActividadDetalle"), true);
		detalle.addOptions(getServerPoolName(), sentences.geSentenceTipoActividadDetalle(valores[2], valores[1], valores[3], valores[0]), "(SELECCIONAR)");
		layout.add(detalle);
		return layout;
	}

	/** True when the follow-up's activity (the brand's TipoActividadDetalle) may be reprogrammed instead of only rejected. */
	protected boolean getSoloRechazar(Seguimientos seguimiento) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select Reprogramable From " + getBrandDatabase() + ".TipoActividadDetalle Where IdTipoActividadDetalle = ?",
			seguimiento.getValue("IdTipoActividadDetalle"));
		return row != null && row.get(0) != null && !row.get(0).isEmpty() && !"0".equals(row.get(0));
	}

	/** The dealer whose brands make the generic used-cars catalog (Seminuevos/IdDistribuidorGenerico), else the session's. */
	protected String getIdDistribuidorGenerico() {
		String id = getParametroDeSistema("Seminuevos", "IdDistribuidorGenerico");
		return id.isEmpty() ? getSessionValue("IdDistribuidor") : id;
	}

	/** The additional services of the prospect's folio (prospectosadicionales with the brand's Adicionales names). */
	protected TableView getTableAdicionales(Prospectos prospecto, String folio, Table tipoActividadDetalle) {
		TableView table = new TableView("TableViewAdicionales", "tableview", "");
		table.addColumn("Adicional", "Adicional", 3.0);
		table.addColumn("Observaciones", "Observaciones servicio", 3.0);
		table.addColumn("ObservacionesCliente", "Observaciones cliente", 3.0);
		table.addColumn("Autoriza", "Autoriza", 1.0);
		List<List<String>> rows = queryRows(getServerPoolName(), "Select Coalesce(b.Nombre, a.IdAdicional), a.Observaciones, a.ObservacionesCliente, a.Autoriza From "
			+ getDealerDatabase() + ".prospectosadicionales a Left Join " + getBrandDatabase() + ".Adicionales b On b.IdAdicional = a.IdAdicional Where a.IdProspecto = ? And a.Folio = ?",
			prospecto.getValue("IdProspecto"), folio == null ? "" : folio);
		for (List<String> row : rows) {
			table.addRow();
			for (String value : row) {
				table.setValue(value == null ? "" : value);
			}
		}
		return table;
	}

	/** A frame of the title with the folio (the request's, else the follow-up) and its additional services (container TableViewContiner). */
	protected Frame addAdicionales(Table tipoActividadDetalle, Prospectos prospecto, String titulo, String idSeguimiento) {
		String folio = isValidParameter("Folio") ? getParameter("Folio") : idSeguimiento == null ? "" : idSeguimiento;
		Frame frame = new Frame("AdicionalesFrame", titulo);
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol("30%");
		InputText inputFolio = getInputText("Folio", "Folio", 60, folio);
		inputFolio.setRequired(false);
		layout.add(inputFolio);
		layout.addRow();
		layout.addCol().setId("TableViewContiner");
		layout.add(getTableAdicionales(prospecto, folio, tipoActividadDetalle));
		frame.add(layout);
		return frame;
	}

	/** The prospect's first mobile telephone (Celular, Telefono1, Telefono2, Oficina1, Oficina2) for an SMS; "" when it has none. */
	protected String getTelefonoEnvioSMS(Prospectos prospecto) {
		List<String> row = queryFirstRow(getBDCPoolName(), "Select Lada From " + getBDCDatabaseName() + ".Distribuidores Where IdDistribuidor = ?", getSessionValue("IdDistribuidor"));
		String lada = row == null || row.get(0) == null ? "" : row.get(0).trim();
		for (String campo : new String[] {"Celular", "Telefono1", "Telefono2", "Oficina1", "Oficina2"}) {
			String telefono = prospecto.getValue(campo);
			if (telefono != null && !telefono.trim().isEmpty()) {
				com.caldedex.web.pages.multi.seguimientos.SerialTelefonico serial = getApiSerialTelefonico(telefono, lada);
				if (serial.isCorrecto() && "M".equalsIgnoreCase(serial.getTipo())) {
					return telefono;
				}
			}
		}
		return "";
	}

	/** Moves the request prospect's test drive (Demostraciones) of the previous date to the new start date. */
	protected boolean getProcessDemostracion(String fechaInicio, String fechaFin, String fechaAnterior) {
		if (fechaAnterior == null || fechaAnterior.isEmpty() || fechaInicio == null || fechaInicio.isEmpty()) {
			return false;
		}
		return executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Demostraciones Set Fecha = ?, Sincronizado = 0, IdModificado = ?, Modificado = Now() "
			+ "Where IdProspecto = ? And Fecha = ?", fechaInicio, getSessionValue("IdUsuario"), getParameter("IdProspecto"), fechaAnterior);
	}

	/** Filters of the inventory grid (serie, brand, auto, model, version) from the brand's catalogs. */
	protected void getProductosDeInteresTradicionalSearch(Grid grid, String activo) {
		addFiltrosInventario(grid, getBrandDatabase(), getServerPoolName(), getBDCDatabaseName());
	}

	/** Filters of the inventory grid from the used-car catalogs. */
	protected void getProductosDeInteresSeminuevosSearch(Grid grid) {
		addFiltrosInventario(grid, getCorporateCatalogsSeminuevos(), getServerPoolName(), getCorporateCatalogsSeminuevos());
	}

	/** Filters of the inventory grid from the new (used-car) catalogs. */
	protected void getCatalogosSeminuevosFiltrosVentas(Grid grid, boolean multiNegocio) {
		addFiltrosInventario(grid, getCorporateCatalogsSeminuevos(), getServerPoolName(), getCorporateCatalogsSeminuevos());
	}

	private void addFiltrosInventario(Grid grid, String catalogos, String poolName, String marcas) {
		grid.addRowToToolbar();
		InputControl[] filtros = {getInputText("NoSerieInv", "No. de serie", 17, getParameter("NoSerieInv") == null ? "" : getParameter("NoSerieInv")),
			getInputSelect("MarcaId", "Marca", getParameter("MarcaId"), poolName, "Select IdMarca, Nombre From " + marcas + ".Marcas Order By Nombre", "(TODAS)"),
			getInputSelect("AutoId", "Auto", getParameter("AutoId"), poolName, "Select IdAuto, Nombre From " + catalogos + ".Autos Order By Nombre", "(TODOS)"),
			getInputText("Model", "Modelo", 4, getParameter("Model") == null ? "" : getParameter("Model")),
			getInputSelect("ProductoId", "Versión", getParameter("ProductoId"), poolName, "Select IdProducto, Nombre From " + catalogos + ".Productos Order By Nombre", "(TODAS)")};
		String[] anchos = {"20%", "20%", "20%", "10%", "20%"};
		for (int i = 0; i < filtros.length; i++) {
			filtros[i].setRequired(false);
			grid.addToToolbar(filtros[i], anchos[i]);
		}
		grid.addToToolbar(new com.aire.common.web.elements.html.ui.form.Button("BuscarInventario", getSystemImage("actions/search.png"), "Buscar", "Busca en el inventario"), "10%")
			.submit("onclick", getURL("prospectos/ventas/autosinventariosearch.html"));
	}

	/** Replacement fleet: the prospect's current products (the sentence's rows) in a grid. */
	protected Grid initGridVentasEspecialesMultiples(String title, String sentence) {
		Grid grid = new Grid("GridVentasEspecialesMultiples", title);
		if (sentence != null && !sentence.isEmpty()) {
			grid.loadData(getServerPoolName(), sentence);
		}
		return grid;
	}

	/** The autos of the brand sold with self-financing (IdAuto); choosing one loads its versions. */
	protected InputSelect getInputSelectAutoFinanciamiento(String idMarca, Prospectos prospecto) {
		InputSelect select = getInputSelect("IdAuto", "Auto", prospecto.getValue("IdAuto"), getServerPoolName(),
			"Select IdAuto, Nombre From " + getBrandDatabase() + ".Autos Where Activo <> 0 And IdMarca = '" + (idMarca == null ? "" : idMarca.replace("'", "''")) + "' Order By Nombre", "(SELECCIONAR)");
		select.setRequired(true);
		select.submitDependency("onchange", getURL("dependencies/autofinanciemiento/producto.html"));
		return select;
	}

	/** The versions of the auto (IdProducto); choosing one loads its plans. */
	protected InputSelect getInputSelectIdProductoFinanciemiento(Prospectos prospecto, String idAuto, String idPlan) {
		InputSelect select = getInputSelect("IdProducto", "Versión", prospecto.getValue("IdProducto"), getServerPoolName(),
			"Select IdProducto, Nombre From " + getBrandDatabase() + ".Productos Where IdAuto = '" + (idAuto == null ? "" : idAuto.replace("'", "''")) + "' Order By Nombre", "(SELECCIONAR)");
		select.setRequired(true);
		select.submitDependency("onchange", getURL("dependencies/autofinanciemiento/planes.html"));
		return select;
	}

	/** The prospect's auto of interest (brand, auto, model, version, colour) in a frame of the form. */
	protected Frame addFrameProductoDeInteresAutomotriz(Prospectos prospecto, boolean required) {
		Frame interes = new Frame("ProductoDeInteresFrame", "Producto de interés");
		Autos autos = new Autos(getDatasource(getServerPoolName()), getBrandDatabase());
		autos.search("IdAuto='" + (prospecto.getValue("IdAuto") == null ? "" : prospecto.getValue("IdAuto").replace("'", "''")) + "'");
		form.addRow();
		addFrameMarcasAutosProductosColores(autos, prospecto, false, required);
		return interes;
	}

	/** Whether the telephone is a valid number of the session's country (getSerialTelefonico); else the error that says so. */
	protected boolean getSerialTelefonicoMensaje(String telefono) {
		if (!getSerialTelefonico(telefono, "").isEmpty()) {
			return true;
		}
		getResponseScript().addError("El tel\u00e9fono " + telefono + " no es un n\u00famero v\u00e1lido.");
		return false;
	}

	/** The prospect's status (current, with its name) and the substatuses of the brand (Substatus) of that status, the given one current. */
	protected com.caldedex.web.common.ui.views.StatusBar getSearchSubstatus(String idStatus, String status, String idSubstatus) {
		com.caldedex.web.common.ui.views.StatusBar bar = new com.caldedex.web.common.ui.views.StatusBar("IdStatusBar", idStatus == null ? "" : idStatus, status == null ? "" : status);
		List<List<String>> rows = queryRows(getServerPoolName(), "Select IdSubstatus, Nombre From " + getBrandDatabase() + ".Substatus Where IdStatus = ? Order By Cast(orden As Signed), Nombre",
			idStatus == null ? "" : idStatus);
		boolean processed = idSubstatus != null && !idSubstatus.isEmpty();
		for (List<String> row : rows) {
			boolean current = row.get(0).equals(idSubstatus);
			if (current) {
				processed = false;
			}
			bar.addStatus(row.get(1) == null ? "" : row.get(1), current ? com.caldedex.web.common.ui.views.StatusBar.StatusStates.Current
				: processed ? com.caldedex.web.common.ui.views.StatusBar.StatusStates.Processed : com.caldedex.web.common.ui.views.StatusBar.StatusStates.onProcess);
		}
		return bar;
	}

	/** Whether the user may attend the follow-up: it is pending and the user's own, or the user is not an executive (profile 3). */
	protected boolean getValidSeguimiento(Seguimientos seguimiento) {
		if (seguimiento == null || seguimiento.isEmpty()) {
			return false;
		}
		return getSessionInteger("IdPerfil") != 3 || getSessionValue("IdUsuario").equals(seguimiento.getValue("IdPropietario"));
	}

	/** A summary view of the coaching and support pages, with its title. */
	protected com.aire.common.web.elements.html.ui.views.SummaryView getCoachingSummary(String id, String title) {
		return new com.aire.common.web.elements.html.ui.views.SummaryView(id, title);
	}

	/** Stores in the session row the appointments it recorded, counted while it was paused (out of its window). */
	protected void setDetalleSesionCitasFueraDeSesion(String idSesion, String fecha) {
		executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".SesionesBDCGM Set Citas = ? Where IdSesion = ?", getCitasRealizadas(idSesion, fecha, fecha), idSesion);
	}

	/** Stores in the session row the contacts it recorded, counted while it was paused (out of its window). */
	protected void setDetalleSesionContactosFueraDeSesion(String idSesion, String fecha) {
		executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".SesionesBDCGM Set Contactos = ? Where IdSesion = ?", getContactosRealizados(idSesion, fecha, fecha), idSesion);
	}

	/**
	 * The options of the digital dealers of the session's dealer (sicopdb distribuidoresdigitales), of the brand when
	 * given, the dealer itself first when it is a branch (filial); the given one selected.
	 */
	protected void addOptionEsatdos(InputSelect select, String idMarca, boolean filial, String idDistribuidor) {
		String dealer = getSessionValue("IdBaseDeDatos");
		if (filial) {
			List<String> propio = queryFirstRow(getServerPoolName(), "Select IdDistribuidor, Nombre From " + getCorporateDatabase() + ".Distribuidores Where IdDistribuidor = ?", dealer);
			if (propio != null) {
				select.addOption(propio.get(0), propio.get(1), propio.get(0).equals(idDistribuidor));
			}
		}
		boolean marca = idMarca != null && !idMarca.isEmpty();
		for (List<String> row : queryRows(getServerPoolName(), "Select b.IdDistribuidor, b.Nombre From " + getCorporateDatabase() + ".distribuidoresdigitales a, " + getCorporateDatabase()
			+ ".Distribuidores b Where a.IdDistribuidor = ? And b.IdDistribuidor = a.IdDistribuidorDigital" + (marca ? " And b.IdMarca = ?" : "") + " Order By b.Nombre",
			marca ? new Object[] {dealer, idMarca} : new Object[] {dealer})) {
			select.addOption(row.get(0), row.get(1), row.get(0).equals(idDistribuidor));
		}
	}

	/**
	 * One subcategory form of the category form (fields TituloSub, ObservacionesSub, ActivoSub and the hidden
	 * IdSubcategoria, numbered by the index), with the buttons that add a form and remove this one.
	 */
	protected Layout getFormSubcategorias(int indice, com.caldedex.web.common.database.caldedex.distribuidor.ValuacionSubcategorias subcategoria) {
		boolean vacia = subcategoria == null || subcategoria.isEmpty();
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol("30%");
		layout.add(new com.aire.common.web.elements.html.HTMLInput("IdSubcategoria" + indice, null, "type='hidden' value='"
			+ com.aire.common.web.elements.HTMLElement.escapeMarkup(vacia ? "" : subcategoria.getValue("IdSubcategoria")) + "'"));
		layout.add(getInputText("TituloSub" + indice, "Titulo", 300, vacia ? "" : subcategoria.getValue("Titulo")));
		layout.addCol("45%");
		InputText observaciones = getInputText("ObservacionesSub" + indice, "Observaciones", 500, vacia ? "" : subcategoria.getValue("Observaciones"));
		observaciones.setRequired(false);
		layout.add(observaciones);
		layout.addCol("15%");
		InputSelect activo = getInputSelect("ActivoSub" + indice, "Activo", vacia ? "1" : subcategoria.getValue("Activo"));
		activo.addOption("1", "SI");
		activo.addOption("0", "NO");
		activo.setRequired(false);
		layout.add(activo);
		layout.addCol("10%");
		layout.add(new com.aire.common.web.elements.html.ui.form.Button("AddSub" + indice, getSystemImage("actions/add.png"), "", "Agrega una subcategoria"))
			.submit("onclick", getURL("datos/distribuidor/addsubcategoria.html"), false);
		layout.add(new com.aire.common.web.elements.html.ui.form.Button("DeleteSub" + indice, getSystemImage("actions/delete.png"), "", "Quita esta subcategoria"))
			.submit("onclick", getURL("datos/distribuidor/deletesubcategoria.html?rowDelete=" + indice), false);
		return layout;
	}

	/** The brand's categories of the car intake (Valuacioncategoria), in a grid to add, edit or (de)activate them. */
	protected com.aire.common.web.elements.html.ui.containers.DisplayContainer getGetCategoriasTomaAuto() {
		com.aire.common.web.elements.html.ui.containers.DisplayContainer container = new com.aire.common.web.elements.html.ui.containers.DisplayContainer("GridCategoriasContainer", null,
			"height: 100%; width: 100%;");
		Grid grid = getGrid("IdCategoria", "Categorias");
		grid.addButton(getSystemImage("actions/add.png"), "Permite agregar una categoria").openModalDialog("onclick", "Categorias", getURL("datos/distribuidor/addcategoria.html"));
		grid.addButton(getSystemImage("actions/edit.png"), "Permite editar la categoria seleccionada").submit("onclick", getURL("datos/distribuidor/validagridcategoria.html?editOption=1"));
		grid.addButton(getSystemImage("actions/cancel.png"), "Permite activar/desactivar la categoria seleccionada").submit("onclick", getURL("datos/distribuidor/validagridcategoria.html"));
		grid.addColumn("IdCategoria", "Clave", 100.0);
		grid.addColumn("Titulo", "Titulo", 300.0);
		grid.addColumn("Observaciones", "Observaciones", 500.0);
		grid.addColumn("Activo", "Activo", 80.0);
		grid.loadData(getServerPoolName(), "Select IdCategoria, Titulo, Observaciones, If(Activo = '1', 'SI', 'NO') As Activo From " + getDataBaseConfiguracion()
			+ ".Valuacioncategoria Where IdMarca = '" + getSessionValue("IdMarca").replace("'", "''") + "' Order By Titulo");
		container.add(grid);
		return container;
	}

	/** The brands of a multi-brand dealer under the id and label, with the empty option's text; choosing one loads its autos. */
	protected InputSelect getInputSelectIdMultiMarca(String id, String label, String value, String emptyString) {
		InputSelect select = new InputSelect(id, label, value, true);
		select.addOptions(getServerPoolName(), sentences.getSentenceMarca(), emptyString);
		select.submitDependency("onchange", getURL("dependencies/multimarca/autos.html"));
		return select;
	}

	/** The models of the auto (multi-brand) under the id and label with the table's value, with the empty option's text. */
	protected InputSelect getInputSelectModeloMultimarca(String id, String label, Table table, String idAuto, String emptyString) {
		InputSelect select = new InputSelect(id, label, table == null ? "" : table.getValue(id), true);
		select.addOptions(getServerPoolName(), sentences.getSentenceModeloMultiMarca(idAuto), emptyString);
		select.submitDependency("onchange", getURL("dependencies/multimarca/productos.html"));
		return select;
	}

	/** The (exterior, or interior) colours of the product (multi-brand) under the id and label with the table's value, with the empty option's text. */
	protected InputSelect getInputSelectIdColorMultiMarca(String id, String label, Table table, String idProducto, String emptyString, boolean interior) {
		String value = table == null ? "" : table.getValue(id);
		InputSelect select = new InputSelect(id, label, value, true);
		select.addOptions(getServerPoolName(), interior ? sentences.getSentenceColorInteriorMultiMarca(idProducto) : sentences.getSentenceColorMultiMarca(idProducto, false, value), emptyString);
		return select;
	}

	/** A text area of observations with the table's value of the id. */
	protected InputTextArea getInputTextAreaObservaciones(Table table, String id) {
		return getInputTextAreaObservaciones(id, "Observaciones", table);
	}

	protected InputTextArea getInputTextAreaObservaciones(String id, String label, Table table) {
		return getInputTextAreaObservaciones(id, label, table == null ? "" : table.getValue(id));
	}

	/** The unit of business of the session (IdUnidad), else the brand's first one. */
	private String getUnidadDeNegocio() {
		String unidad = getSessionValue("IdUnidad");
		return unidad == null || unidad.isEmpty() ? getSessionValue("IdMarca") + "0000001" : unidad;
	}

	/** The date and time of the new follow-up (Programada): the table's, else now. */
	protected com.aire.common.web.elements.html.ui.form.InputDateTime getInputDateTimeProgramadaNuevo(Table table) {
		return getInputDateTime("Programada", "Fecha programada", table == null || table.isEmpty() || table.isEmpty("Programada") ? getFechaProgramada(true) : table.getValue("Programada"));
	}

	/** How long before the follow-up the user is warned (MinutosAviso), the table's selected. */
	protected InputSelect getInputSelectMostrarAviso(Table table) {
		InputSelect select = new InputSelect("MinutosAviso", "Mostrar aviso", table == null || table.isEmpty() ? "15" : table.getValue("MinutosAviso"), false);
		select.addOption("0", "Sin aviso");
		for (int minutos : new int[] {5, 10, 15, 30, 60, 120}) {
			select.addOption(String.valueOf(minutos), minutos < 60 ? minutos + " minutos antes" : minutos / 60 + (minutos == 60 ? " hora antes" : " horas antes"));
		}
		return select;
	}

	/** The brand's active statuses of the business type, the table's selected; choosing one loads its activities. */
	protected InputSelect getInputSelectIdStatus(Table table, String idTipoNegocio) {
		InputSelect select = new InputSelect("IdStatus", "Status", table == null || table.isEmpty() ? getParametroDeSistema("Status", "Inicial") : table.getValue("IdStatus"), true);
		select.addOptions(getServerPoolName(), sentences.getSentenceStatus(idTipoNegocio == null ? "" : idTipoNegocio.replace("'", "''"), getUnidadDeNegocio().replace("'", "''")), "(SELECCIONAR)");
		select.submitDependency("onchange", getURL("dependencies/tipoactividad.html?AddProspecto=1"));
		return select;
	}

	/** The activity type and activity of the status, the table's selected, in the container (TipoSubstatusHTMLDiv) that the status' dependency redraws. */
	protected HTMLDiv getActividadesContainer(Table table, String idStatus) {
		HTMLDiv div = new HTMLDiv("TipoSubstatusHTMLDiv");
		Layout actividades = div.add(new Layout("100%"));
		actividades.addCol("50%");
		actividades.add(getInputSelectIdTipoActividad(table, getSessionValue("IdMarca"), idStatus));
		actividades.addCol("50%");
		actividades.add(getInputSelectIdTipoActividadDetalle(table, getSessionValue("IdMarca"), idStatus));
		return div;
	}

	/** The activity types of the status (of the brand), the table's selected. */
	protected InputSelect getInputSelectIdTipoActividad(Table table, String idMarca, String idStatus) {
		InputSelect select = new InputSelect("IdTipoActividad", "Tipo de actividad", table == null || table.isEmpty() ? "" : table.getValue("IdTipoActividad"), true);
		select.addOptions(getServerPoolName(), sentences.geSentenceTipoActividad(getUnidadDeNegocio().replace("'", "''"), idStatus == null ? "" : idStatus.replace("'", "''"),
			getSessionValue("IdTipoNegocio").replace("'", "''"), idMarca == null ? "" : idMarca.replace("'", "''")), "(SELECCIONAR)");
		return select;
	}

	/** The activities of the status (of the brand), the table's selected. */
	protected InputSelect getInputSelectIdTipoActividadDetalle(Table table, String idMarca, String idStatus) {
		InputSelect select = new InputSelect("IdTipoActividadDetalle", "Actividad", table == null || table.isEmpty() ? "" : table.getValue("IdTipoActividadDetalle"), true);
		select.addOptions(getServerPoolName(), sentences.geSentenceTipoActividadDetalle(getUnidadDeNegocio().replace("'", "''"), idStatus == null ? "" : idStatus.replace("'", "''"),
			getSessionValue("IdTipoNegocio").replace("'", "''"), idMarca == null ? "" : idMarca.replace("'", "''")), "(SELECCIONAR)");
		return select;
	}

	/** The telephones of the prospect to edit (those sent with the request while adding or deleting; the one deleted left out). */
	public com.caldedex.web.common.ui.views.InputTelephone getInputTelephone(Prospectos prospecto, CALDEDEXCommonFragments.TelephoneMomentumTypes momentum) {
		return getInputTelephone(prospecto, momentum, false, "");
	}

	/**
	 * The telephones of the prospect (office 1 and 2, telephone 1 and 2, mobile: positions 0 to 4) to edit, with the
	 * dialer's link when asked; while adding, or with none, one more mobile field (with the identified telephone, if any).
	 */
	public com.caldedex.web.common.ui.views.InputTelephone getInputTelephone(Prospectos prospecto, CALDEDEXCommonFragments.TelephoneMomentumTypes momentum, boolean isMarcador, String urlMarcador) {
		return getInputTelephone(prospecto, momentum, isMarcador, urlMarcador, "");
	}

	/** The same, with the reception's telephone given to each field. */
	public com.caldedex.web.common.ui.views.InputTelephone getInputTelephone(Prospectos prospecto, CALDEDEXCommonFragments.TelephoneMomentumTypes momentum, boolean isMarcador, String urlMarcador,
		String telefonoRecepcion) {
		com.caldedex.web.common.ui.views.InputTelephone telephones = new com.caldedex.web.common.ui.views.InputTelephone("Telefono", true, request);
		telephones.setOnClickDeleteScript(getURL("ventas/prospectos/remove/telephones.html"));
		telephones.setOnClickDeleteScriptFavourite(getURL("prospectos/manager/changefavouritetelephone.html"));
		telephones.setImageDelete(getSystemImage("actions/delete.png"));
		telephones.setImageFavourite(getSystemImage("actions/favorite.png"));
		telephones.setImageUnFavourite(getSystemImage("disabled/favorite.png"));
		telephones.setImageCall(getSystemImage("actions/tomarLlamada.png"));
		telephones.setURLValidate(getURL("prospectos/dependencies/validacion.html"));
		telephones.setIsBDC("1".equals(getParametroDeSistema("Habilitar", "CalificarTelefono")));
		telephones.setIsEditable(!"3".equals(getSessionValue("IdPerfil")) || "1".equals(getParametroDeSistema("Telefonos", "isEditable")));
		String[] columns = {"Oficina1", "Oficina2", "Telefono1", "Telefono2", "Celular"};
		boolean adding = momentum == CALDEDEXCommonFragments.TelephoneMomentumTypes.Adding;
		for (int position = 0; position < columns.length; position++) {
			boolean deleted = momentum == CALDEDEXCommonFragments.TelephoneMomentumTypes.Deleting && isValidParameter("TelefonoIndex") && getParameterInteger("TelefonoIndex") == position;
			boolean fromRequest = momentum != CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading || (isValidParameter("TelefonoType" + position) && isValidParameter("Telefono" + position));
			String telephone = fromRequest ? getParameter("Telefono" + position) : prospecto == null || prospecto.isEmpty() ? "" : prospecto.getValue(columns[position]);
			if (deleted || telephone == null || telephone.isEmpty()) {
				if (adding && !deleted) {
					// the row added takes the first column without telephone, each row keeping its column's number
					while (telephones.getTelephoneCount() < position) {
						telephones.addEmptyRow();
					}
					adding = false;
					telephones.addTelephone(com.caldedex.web.common.ui.views.InputTelephone.TelephoneType.Movil, getParameter("telefonoIdentificador").isEmpty() ? null : getToken(getParameter("telefonoIdentificador")));
				}
				continue;
			}
			while (telephones.getTelephoneCount() < position) {
				telephones.addEmptyRow();
			}
			int tipo = fromRequest ? getParameterInteger("TelefonoType" + position) : prospecto.getInt("TelefonoTipo" + position);
			String ext = fromRequest ? getParameter("TelefonoExtension" + position) : prospecto.getValue("Ext" + (position + 1));
			telephones.addTelephone(com.caldedex.web.common.ui.views.InputTelephone.TelephoneType.Casa.getType(tipo), telephone, ext, isMarcador, urlMarcador,
				prospecto == null || prospecto.isEmpty() ? "0" : prospecto.getValue(columns[position] + "Valido"), prospecto == null || prospecto.isEmpty() ? "0" : prospecto.getValue("FavouriteTelefhone" + position),
				prospecto == null || prospecto.isEmpty() ? "0" : prospecto.getValue("TelephoneCafilicado" + position), getSessionValue("IdPais"), telefonoRecepcion);
		}
		if (telephones.getTelephoneCount() == 0) {
			if (getParameter("telefonoIdentificador").isEmpty()) {
				telephones.addTelephone(com.caldedex.web.common.ui.views.InputTelephone.TelephoneType.Movil);
			} else {
				telephones.addTelephone(com.caldedex.web.common.ui.views.InputTelephone.TelephoneType.Movil, getToken(getParameter("telefonoIdentificador")));
			}
		}
		return telephones;
	}

	/** The replacement fleet's grid; for a sale, choosing a row opens the sale of that line (ventas/prospectos/add/ventaflotilla.html). */
	protected Grid initGridVentasEspecialesMultiples(String title, String sentence, boolean venta) {
		Grid grid = initGridVentasEspecialesMultiples(title, sentence);
		if (venta) {
			grid.setSelectionURL(getURL("ventas/prospectos/add/ventaflotilla.html"));
		}
		return grid;
	}

	// The prospect's capture frames (FormPageCapturaSimple gives its own) ------------------------

	protected Frame addFrameProspectosDatosPrincipales(Prospectos prospecto, int idPerfil, boolean add) {
		return addFrameProspectosDatosPrincipales("Datos principales del prospecto", prospecto, idPerfil, add);
	}

	/**
	 * The prospect's main data: its key, whether it is active and its status; the names to capture, or to view only for
	 * a profile other than 1 when the system does not let names be edited (Prospectos/EditarNombre).
	 */
	protected Frame addFrameProspectosDatosPrincipales(String frameTitle, Prospectos prospecto, int idPerfil, boolean add) {
		Frame formFrame = addForm().addFrame(frameTitle);
		if (!prospecto.isEmpty()) {
			addParameter("IdProspecto", prospecto.getValue("IdProspecto"));
			List<String> status = queryFirstRow(getServerPoolName(), "Select Nombre From " + getBrandDatabase() + ".Status Where IdStatus = ?", prospecto.getValue("IdStatus"));
			form.addRow();
			form.addCol("50%");
			form.add(new com.aire.common.web.elements.html.HTMLLabel("ClaveProspecto", null, null, "font-weight:bold;", null, "Clave: " + prospecto.getValue("IdProspecto")));
			form.addCol("50%");
			form.add(new com.aire.common.web.elements.html.HTMLLabel(null, null, null, "font-weight:bold; color: " + (prospecto.getBoolean("Inactivo") ? "#FF0000" : "#000000") + ";", null,
				(prospecto.getBoolean("Inactivo") ? "Inactivo" : "Activo") + (status == null || status.get(0) == null ? "" : " - Status: " + status.get(0))));
		}
		boolean soloVer = idPerfil != 1 && !prospecto.isEmpty() && !"1".equals(getParametroDeSistema("Prospectos", "EditarNombre"));
		String[][] nombres = {{"Nombre", "Nombre"}, {"SegundoNombre", "Segundo Nombre"}, {"Paterno", "Apellido Paterno"}, {"Materno", "Apellido Materno"}};
		form.addRow();
		for (String[] nombre : nombres) {
			if ("Materno".equals(nombre[0]) && "AR".equals(getSessionValue("IdPais"))) {
				continue;
			}
			form.addCol("25%");
			String value = prospecto.isEmpty() ? getParameter(nombre[0]) : prospecto.getValue(nombre[0]);
			if (soloVer) {
				form.add(getViewer(nombre[0], nombre[1], value));
			} else {
				InputText inputNombre = getInputText(nombre[0], nombre[1], 40, value, CommonConstants.InputCaptureType.Alphabetic);
				inputNombre.setRequired("Nombre".equals(nombre[0]) || "Paterno".equals(nombre[0]));
				form.add(inputNombre);
			}
		}
		return formFrame;
	}

	public Frame addFrameSeguimientosAddProspecto(Table table, boolean tipoProceso) {
		return addFrameSeguimientosAddProspecto("Seguimiento", table, tipoProceso);
	}

	/**
	 * The first follow-up of the prospect: when it is due and warned, the status (to choose when the process is new,
	 * else shown), the activity type and activity, and the observations.
	 */
	public Frame addFrameSeguimientosAddProspecto(String frameTitle, Table table, boolean tipoProceso) {
		Frame formFrame = addForm().addFrame(frameTitle);
		String idStatus = table == null || table.isEmpty() || table.isEmpty("IdStatus") ? getParametroDeSistema("Status", "Inicial") : table.getValue("IdStatus");
		form.addRow();
		form.addCol("50%");
		form.add(getInputDateTimeProgramadaNuevo(table));
		form.addCol("50%");
		form.add(getInputSelectMostrarAviso(table));
		form.addRow();
		form.addCol("100%");
		if (tipoProceso) {
			form.add(getInputSelectIdStatus(table, getSessionValue("IdTipoNegocio")));
		} else {
			List<String> status = queryFirstRow(getServerPoolName(), "Select Nombre From " + getBrandDatabase() + ".Status Where IdStatus = ?", idStatus);
			form.add(getViewer("Status", "Status", status == null || status.get(0) == null ? "" : status.get(0)));
		}
		form.addRow();
		form.addCol("100%");
		form.add(getActividadesContainer(table, idStatus));
		form.addRow();
		form.addCol("100%");
		form.add(getInputTextAreaObservaciones("ObservacionesSeguimiento", "Observaciones"));
		return formFrame;
	}

	/** The prospect's product of interest (brand, auto, model, version, colour) to capture. */
	public Frame getProductoDeInteresCapturaSimple(Prospectos prospecto) {
		Frame formFrame = addForm().addFrame("Producto de Interes");
		Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		autos.search(" IdAuto='" + prospecto.getValue("IdAuto").replace("'", "''") + "' ");
		addFrameMarcasAutosProductosColores(autos, prospecto, false);
		return formFrame;
	}

	/**
	 * The prospect's e-mails (personal and office) to capture, each as its user (eMail, eMailOficina) @ its domain (Dominio,
	 * DominioOficina) with its verification status, and "No Proporciona e-Mail" (ProporcionaEMail 1).
	 */
	public Layout getCorreosLayout(Prospectos prospecto) {
		Layout layout = new Layout("100%");
		String[][] correos = {{"eMail", "Dominio", "IdVerifyEmailStatus", "IdVerifyEmailStatus", "E-Mail", "1"}, {"eMailOficina", "DominioOficina", "IdVerifyEmailOficinaStatus", "IdVerifyEmailStatusOficina", "E-Mail Oficina", "0"}};
		for (String[] correo : correos) {
			layout.addRow();
			layout.addCol("45%");
			com.aire.common.web.elements.html.ui.form.InputText usuario = getInputText(correo[0], correo[4], 60, prospecto.isEmpty() ? getParameter(correo[0]) : tokenizerEmail(prospecto.getValue(correo[0]), false), CommonConstants.InputCaptureType.AnyCharacter);
			usuario.addEvent("onkeypress", "return setFocusDomain(event)");
			usuario.addEvent("onkeyup", "validacioneMail()");
			usuario.setRequired(false);
			layout.add(usuario);
			layout.addCol().add(new com.aire.common.web.elements.html.HTMLLabel("", "class='email'", null, null, null, "@"));
			layout.addCol("45%");
			com.aire.common.web.elements.html.ui.form.InputText dominio = getInputText(correo[1], "Dominio", 50, prospecto.isEmpty() ? getParameter(correo[1]) : tokenizerEmail(prospecto.getValue(correo[0]), true), CommonConstants.InputCaptureType.AnyCharacter);
			dominio.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion.html") + "', false);");
			dominio.addEvent("onkeyup", "validacioneMail()");
			dominio.addParameter("validacion", "email");
			dominio.addParameter("TipoeMail", correo[5]);
			dominio.setRequired(false);
			layout.add(dominio);
			layout.addCol().add(new com.aire.common.web.elements.html.HTMLInput(correo[3], null, "type='hidden' value='" + (prospecto.isEmpty() ? "" : prospecto.getValue(correo[2])) + "'"));
		}
		com.aire.common.web.elements.html.ui.form.InputCheckbox sinCorreo = new com.aire.common.web.elements.html.ui.form.InputCheckbox("ProporcionaEMail", "", 1);
		sinCorreo.addOption("1", "No Proporciona e-Mail", false).addEvent("onclick", "verifyEmail();");
		layout.addRow();
		layout.addCol().add(sinCorreo);
		return layout;
	}

	/** A follow-up scheduled for today enters the visits of the day (ProspectosVisitasDelDia, status 0) of the prospect's owner, once. */
	protected boolean insertProspectosVisitasDelDia(Seguimientos seguimiento, Prospectos prospecto) {
		if (seguimiento == null || seguimiento.isEmpty() || seguimiento.isEmpty("IdSeguimiento")) {
			return false;
		}
		return executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase()
			+ ".ProspectosVisitasDelDia(IdSeguimiento, Programada, Status, IdProspecto, IdEjecutivo, Origen) Select IdSeguimiento, Programada, '0', IdProspecto, ?, ? From "
			+ getDealerDatabase() + ".Seguimientos Where IdSeguimiento = ? And Date(Programada) = CurDate() And Not Exists (Select 1 From " + getDealerDatabase()
			+ ".ProspectosVisitasDelDia v Where v.IdSeguimiento = ?)", prospecto == null || prospecto.isEmpty("IdPropietario") ? seguimiento.getValue("IdPropietario") : prospecto.getValue("IdPropietario"),
			isValidParameter("recepcion") || isValidParameter("recepcionNew") ? "Recepcion" : "Seguimiento", seguimiento.getValue("IdSeguimiento"), seguimiento.getValue("IdSeguimiento"));
	}

	// The prospect's history tabs (prospectos/manager) -------------------------------------------

	/** A grid of the prospect's history with the rows of the sentence (none when the sentence is empty). */
	private Grid getGridHistorial(String id, String title, String sentence) {
		Grid grid = new Grid(id, title);
		if (sentence != null && !sentence.trim().isEmpty()) {
			grid.loadData(getServerPoolName(), sentence);
		}
		return grid;
	}

	/** The grid of the prospect's e-mails (No., IdCorreo, tray, read, attachments, subject, date), which the page fills. */
	protected Grid initGridEmail(String title, String sentence) {
		Grid grid = new Grid("GrideMail", title);
		grid.addColumn("No", "No.", 40.0);
		grid.addColumn("IdCorreo", "Correo", 100.0);
		grid.addColumn("Bandeja", "Bandeja", 100.0);
		grid.addColumn("Leido", "Leído", 60.0);
		grid.addColumn("ArchivosAdjuntos", "Adjuntos", 70.0);
		grid.addColumn("Asunto", "Asunto", 400.0);
		grid.addColumn("Fecha", "Fecha", 130.0);
		return grid;
	}

	protected Grid initGridDemos(String title, String sentence) {
		return getGridHistorial("GridDemos", title, sentence);
	}

	protected Grid initGridContacto(String title, String sentence) {
		return getGridHistorial("GridContactos", title, sentence);
	}

	protected Grid initGridConversaciones(String title, String sentence) {
		return getGridHistorial("GridConversaciones", title, sentence);
	}

	protected Grid initGridLlamadas(String title, String sentence) {
		return getGridHistorial("GridLlamadas", title, sentence);
	}

	protected Grid initGridCallCenter(String title, String sentence) {
		return getGridHistorial("GridCallCenter", title, sentence);
	}

	/** The prospect's sales (the sentence's rows) in a table. */
	protected com.aire.common.web.elements.html.ui.views.TableView initTableViewVentas(String sentence) {
		com.aire.common.web.elements.html.ui.views.TableView view = new com.aire.common.web.elements.html.ui.views.TableView("TableViewVentas", "tableview", "");
		view.loadData(getServerPoolName(), sentence);
		return view;
	}

	/** The prospect's valuations (the sentence's rows) in a table. */
	protected com.aire.common.web.elements.html.ui.views.TableView initTableViewValuaciones(String sentence) {
		com.aire.common.web.elements.html.ui.views.TableView view = new com.aire.common.web.elements.html.ui.views.TableView("TableViewValuaciones", "tableview", "");
		view.loadData(getServerPoolName(), sentence);
		return view;
	}

	/** The prospect's quotes (the sentence's rows) in a grid. */
	protected Grid addHistorialCotizaciones(String sentence) {
		return getGridHistorial("GridCotizaciones", "Historial de cotizaciones", sentence);
	}

	/** The prospect's quotes: key, date, car, model and observations, the latest first; a save that keeps the car in its first line (CotizacionesDetalle: version and year) is listed by it. */
	protected String getQueryCotizacionesNew(Prospectos prospecto) {
		return "Select a.IdCotizacion, Date_Format(a.Fecha, '%d/%m/%Y') As Fecha, IfNull(b.Nombre, '') As Auto, IfNull(NullIf(a.Modelo, ''), d.Modelo) As Modelo, a.Observaciones From " + getDealerDatabase()
			+ ".Cotizaciones a Left Join " + getDealerDatabase() + ".CotizacionesDetalle d On d.IdCotizacion = a.IdCotizacion And d.IdPartida = (Select Min(e.IdPartida) From " + getDealerDatabase()
			+ ".CotizacionesDetalle e Where e.IdCotizacion = a.IdCotizacion) Left Join " + getBrandDatabase() + ".Productos p On p.IdProducto = d.IdProducto Left Join " + getBrandDatabase()
			+ ".Autos b On b.IdAuto = IfNull(NullIf(a.IdAuto, ''), p.IdAuto) Where a.IdProspecto = '" + prospecto.getValue("IdProspecto").replace("'", "''")
			+ "' Order By a.Fecha Desc";
	}

	/** The documents digitized for the request's prospect (ProspectosDigitalizacionDocumentos): process, type, date and user. */
	protected Grid addHistorialDocumentosDigitalizados() {
		return getGridHistorial("GridDocumentosDigitalizados", "Documentos digitalizados", "Select IdProceso, Tipo, Date_Format(Registro, '%d/%m/%Y %H:%i') As Registro, IdUsuario From "
			+ getDealerDatabase() + ".ProspectosDigitalizacionDocumentos Where IdProspecto = '" + getParameter("IdProspecto").replace("'", "''") + "' Order By Registro Desc");
	}

	/**
	 * The dealer's executives responsible for a check list (sicopdb table DistribuidoresMecanico or DistribuidoresLegal, column
	 * IdCheckListMecanico or IdCheckListLegal): how they are assigned (the service's type) and the executives to check.
	 */
	private Layout getCheckListResponsables(com.caldedex.web.common.database.caldedex.distribuidor.DistribuidorServicio servicio, String tipo, String tabla, String columna, String titulo) {
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol("30%");
		InputSelect asignacion = new InputSelect("tipo" + tipo, "Asignaci\u00f3n " + titulo, servicio == null || servicio.isEmpty() ? "" : servicio.getValue("tipoAsignacion" + tipo), false);
		asignacion.addOption("0", "Manual");
		asignacion.addOption("1", "Autom\u00e1tica");
		layout.add(asignacion);
		layout.addCol("70%");
		com.aire.common.web.elements.html.ui.form.InputCheckbox responsables = new com.aire.common.web.elements.html.ui.form.InputCheckbox("checkList" + tipo, "Responsables " + titulo, 3);
		java.util.Set<String> marcados = new java.util.HashSet<>();
		for (List<String> row : queryRows(getServerPoolName(), "Select " + columna + " From " + getCorporateDatabase() + "." + tabla + " Where IdDistribuidor = ?", getSessionValue("IdDistribuidor"))) {
			marcados.add(row.get(0));
		}
		for (List<String> row : queryRows(getServerPoolName(), "Select IdEjecutivo, Concat_Ws(' ', Nombre, Paterno, Materno) From " + getDealerDatabase()
			+ ".Ejecutivos Where Activo = 1 Order By Nombre, Paterno")) {
			responsables.addOption(row.get(0), row.get(1), marcados.contains(row.get(0)));
		}
		layout.add(responsables);
		return layout;
	}

	/** The executives responsible for the mechanical check list of the dealer's service. */
	protected Layout addCheclListMecanico(com.caldedex.web.common.database.caldedex.distribuidor.DistribuidorServicio servicio) {
		return getCheckListResponsables(servicio, "Mecanico", "DistribuidoresMecanico", "IdCheckListMecanico", "Check List Mec\u00e1nico");
	}

	/** The executives responsible for the legal check list of the dealer's service. */
	protected Layout addCheclListLegal(com.caldedex.web.common.database.caldedex.distribuidor.DistribuidorServicio servicio) {
		return getCheckListResponsables(servicio, "Legal", "DistribuidoresLegal", "IdCheckListLegal", "Check List Legal");
	}

	/** Replaces the dealer's rows of the check list's responsible executives with the request's values. */
	private boolean setCheckListResponsables(String tabla, String columna, String parametro) {
		String idDistribuidor = getSessionValue("IdDistribuidor");
		boolean saved = executeSentence(getServerPoolName(), "Delete From " + getCorporateDatabase() + "." + tabla + " Where IdDistribuidor = ?", idDistribuidor);
		for (String idEjecutivo : getRequestParameters(parametro)) {
			saved &= executeSentence(getServerPoolName(), "Insert Into " + getCorporateDatabase() + "." + tabla + "(IdDistribuidor, " + columna + ") Values(?, ?)", idDistribuidor, idEjecutivo);
		}
		return saved;
	}

	/** Saves the executives responsible for the mechanical check list (checkListMecanico). */
	protected boolean getInsertMecanico() {
		return setCheckListResponsables("DistribuidoresMecanico", "IdCheckListMecanico", "checkListMecanico");
	}

	/** Saves the executives responsible for the legal check list (checkListLegal). */
	protected boolean getInsertLegal() {
		return setCheckListResponsables("DistribuidoresLegal", "IdCheckListLegal", "checkListLegal");
	}

	// Members that ventas/prospectos/FormPage and prospectos/manager/FormPage call ---------------

	/** The digital dealers of the prospect's brand; requerido makes choosing one mandatory. */
	protected InputSelect getDistribuidoresDigitalesMarca(Prospectos prospecto, boolean requerido) {
		InputSelect select = getDistribuidoresDigitalesMarca(prospecto);
		select.setRequired(requerido);
		return select;
	}

	/** The prospect's personal address to capture. */
	protected Layout addFrameDirecciones(Prospectos prospecto) {
		return addFrameDirecciones(prospecto, false, false, true);
	}

	/**
	 * The prospect's addresses, one frame each: the personal one always, the office one (oficina) and the billing one
	 * (facturacion) when asked; the fields (Prospectos columns) to capture when editable, else to view.
	 */
	protected Layout addFrameDirecciones(Prospectos prospecto, boolean oficina, boolean facturacion, boolean editable) {
		Layout layout = new Layout("100%");
		String[][] tipos = {{"", "Dirección particular"}, {"Oficina", "Dirección de oficina"}, {"Facturacion", "Dirección de facturación"}};
		String[][] campos = {{"Calle", "Calle"}, {"CalleNo", "Número"}, {"CalleNoInt", "Número interior"}, {"Colonia", "Colonia"},
			{"Municipio", "Municipio"}, {"Ciudad", "Ciudad"}, {"Estado", "Estado"}, {"CP", "C.P."}};
		for (int t = 0; t < tipos.length; t++) {
			if ((t == 1 && !oficina) || (t == 2 && !facturacion)) {
				continue;
			}
			Frame direccion = new Frame("Direccion" + (tipos[t][0].isEmpty() ? "Particular" : tipos[t][0]), tipos[t][1]);
			Layout campos4 = new Layout("100%");
			for (int c = 0; c < campos.length; c++) {
				if (c % 4 == 0) {
					campos4.addRow();
				}
				String id = campos[c][0] + tipos[t][0];
				String value = prospecto == null || prospecto.isEmpty() || prospecto.getColumn(id) == null ? getParameter(id) : prospecto.getValue(id);
				campos4.addCol("25%");
				if (editable) {
					InputText input = getInputText(id, campos[c][1], 60, value == null ? "" : value);
					input.setRequired(false);
					campos4.add(input);
				} else {
					campos4.add(getViewer(id, campos[c][1], value == null ? "" : value));
				}
			}
			direccion.add(campos4);
			layout.addRow();
			layout.addCol("100%");
			layout.add(direccion);
		}
		return layout;
	}

	/** The prospect is a digital lead (Prospectos.Digital) that has not been assigned yet (Asignado empty or 0). */
	protected boolean isProspectoAssign(String idProspecto) {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".Prospectos Where IdProspecto = ? And Digital = 1 "
			+ "And (Asignado Is Null Or Asignado In ('', '0'))", idProspecto) > 0;
	}

	/**
	 * The follow-up can be fulfilled from the screen: not when it is the telephone call (activity detail of
	 * Telefonia/TipoActividadDetalle) of a session with telephony that fulfils it with the call (Telefonia/BDCCumplimientoSegTel).
	 */
	protected boolean validateMostrarCumplimientoTelefonia(Seguimientos seguimiento) {
		String llamada = getParametroDeSistema("Telefonia", "TipoActividadDetalle");
		return seguimiento == null || seguimiento.isEmpty() || !getSessionBoolean("Telefonia") || !"1".equals(getParametroDeSistema("Telefonia", "BDCCumplimientoSegTel"))
			|| llamada == null || llamada.isEmpty() || !llamada.equals(seguimiento.getValue("IdTipoActividadDetalle"));
	}

	/**
	 * The page's frame to add (or edit) a prospect in three steps, one tab each: 1 the main data, telephones and e-mails;
	 * 2 the product of interest; 3 the first follow-up (new prospects only). Save checks duplicates before a new prospect
	 * is stored (prospectos/ventas/duplicados.html); an existing one is updated (ventas/prospectos/update.html).
	 */
	protected Frame getApplicationFrameProspectosAdd3Steps(Prospectos prospecto) {
		com.aire.common.web.elements.html.ui.containers.Tabs steps = new com.aire.common.web.elements.html.ui.containers.Tabs("ProspectosAddSteps", CommonConstants.PositionType.Top);
		steps.addTab(getSystemImage("actions/datos.png"), "1. Datos del prospecto", "Nombre, teléfonos y correos del prospecto", true);
		steps.add(addFrameProspectosDatosPrincipales(prospecto, getSessionInteger("IdPerfil"), prospecto.isEmpty()));
		steps.add(new com.aire.common.web.elements.html.HTMLInput("CPValido", null, "type='hidden' value='"
			+ ("MX".equals(getSessionValue("IdPais")) && "1".equals(getConfiguracionAplicacion("Prospectos", "CP", "Requerido")) ? "" : "1") + "'"));
		Frame telefonos = new Frame("FrameTelephones", "Teléfonos");
		telefonos.addAction(getSystemImage("actions/add_white.png"), "Permite agregar un telefono",
			"addTelephones(window, \"Telefono\", \"" + getURL("ventas/prospectos/add/telephones.html") + "\", \"FrameTelephonesDisplay\");");
		telefonos.add(getInputTelephone(prospecto, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading));
		steps.add(telefonos);
		Frame correos = new Frame("FrameCorreos", "Correos");
		correos.add(getCorreosLayout(prospecto));
		steps.add(correos);
		steps.addTab(getSystemImage("actions/interes.png"), "2. Producto de interés", "Auto, modelo y versión que le interesan", false);
		steps.add(getProductoDeInteresCapturaSimple(prospecto));
		if (prospecto.isEmpty()) {
			steps.addTab(getSystemImage("actions/historialSegTar.png"), "3. Seguimiento", "Primera actividad con el prospecto", false);
			steps.add(addFrameSeguimientosAddProspecto(prospecto, true));
		}
		frame.add(steps);
		if (prospecto.isEmpty()) {
			frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Guardar el Prospecto").submit("onclick", getURL("prospectos/ventas/duplicados.html"))
				.addEvent("onmousemove", "validacionTelefono(); validacioneMail();");
		} else {
			frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro").submit("onclick", getURL("ventas/prospectos/update.html"))
				.addParameter("IdProspecto", prospecto.getValue("IdProspecto")).addEvent("onmousemove", "validacionTelefono(); validacioneMail();");
		}
		return frame;
	}

	/** Whether the request's prospect is marked as a duplicate (to be unblocked). */
	protected boolean isDuplicado() {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".Prospectos Where IdProspecto = ? And Duplicado = 1", getParameter("IdProspecto")) > 0;
	}

	/** The fragment of the new prospect's product of interest. */
	protected Frame addFrameProdutoInteres(Prospectos prospecto) {
		return getProductoDeInteresCapturaSimple(prospecto);
	}

	/** The fragment of the car (automotive) product of interest. */
	protected Frame addFrameProductoDeInteresAutomotriz(Prospectos prospecto) {
		return getProductoDeInteresCapturaSimple(prospecto);
	}

	/** The fragment of the new prospect's first follow-up. */
	protected Frame addLayoutSeguimientosAddProspecto(Prospectos prospecto, boolean tipoProceso) {
		return addFrameSeguimientosAddProspecto(prospecto, tipoProceso);
	}

	/** The same with multiple follow-ups (the catalogs of the follow-ups are the configured ones). */
	protected Frame addLayoutMultiSeguimientosAddProspecto(Prospectos prospecto, boolean tipoProceso) {
		return addFrameSeguimientosAddProspecto(prospecto, tipoProceso);
	}

	// Dealer data that the listing portals' interfaces use (catalogs/interfaces/update.html saves them) --------

	/** A frame of text fields: each id, label and value. */
	private Frame getFrameDatosInterfaz(String id, String title, String[][] campos) {
		Frame datos = new Frame(id, title);
		Layout layout = new Layout("100%");
		for (int i = 0; i < campos.length; i++) {
			if (i % 2 == 0) {
				layout.addRow();
			}
			layout.addCol("50%");
			InputText campo = getInputText(campos[i][0], campos[i][1], 255, campos[i][2] == null ? "" : campos[i][2]);
			campo.setRequired(false);
			layout.add(campo);
		}
		datos.add(layout);
		return datos;
	}

	/** AutoCosmos: the administrator (login), contact, contact e-mail and region of the dealer's account. */
	protected Frame addFrameAutoCosmos(com.caldedex.web.common.database.caldedex.DistribuidoresInterfacesContactos contactos) {
		return getFrameDatosInterfaz("FrameAutoCosmos", "AutoCosmos", new String[][] {{"Administrador", "Administrador", contactos.getValue("Login")},
			{"Contacto", "Contacto", contactos.getValue("Contacto")}, {"ContactoEmail", "eMail de contacto", contactos.getValue("ContactoEmail")}, {"Region", "Regi\u00f3n", contactos.getValue("Region")}});
	}

	/** CarMudi: the user and password, contact and contact e-mail of the dealer's account. */
	protected Frame addFrameCarMudi(com.caldedex.web.common.database.caldedex.DistribuidoresInterfacesContactos contactos) {
		return getFrameDatosInterfaz("FrameCarMudi", "CarMudi", new String[][] {{"Usuario", "Usuario", contactos.getValue("Usuario")},
			{"Contrasena", "Contrase\u00f1a", contactos.getValue("Contrasena")}, {"Contacto", "Contacto", contactos.getValue("Contacto")},
			{"ContactoEmail", "eMail de contacto", contactos.getValue("ContactoEmail")}});
	}

	/** CarPlanet: the dealer's address and contact data that the portal publishes. */
	protected Frame addFrameDatosCarPlanet(com.caldedex.web.common.database.sicopbdc.Distribuidores distribuidor) {
		if (distribuidor.isEmpty()) {
			distribuidor.search("IdDistribuidor = '" + getParameter("IdDistribuidor").replace("'", "''") + "'");
		}
		return getFrameDatosInterfaz("FrameCarPlanet", "CarPlanet", new String[][] {{"Calle", "Calle", distribuidor.getValue("Calle")}, {"Colonia", "Colonia", distribuidor.getValue("Colonia")},
			{"CP", "C\u00f3digo postal", distribuidor.getValue("CP")}, {"Telefonos", "Tel\u00e9fonos", distribuidor.getValue("Telefonos")},
			{"PaginaWEB", "P\u00e1gina web", distribuidor.getValue("PaginaWEB")}});
	}

	/** Demotores: the dealer's user id (IDU) and agency name. */
	protected Frame addFrameDatosDemotores(com.caldedex.web.common.database.caldedex.InterfacesLeadsSm interfaz) {
		return getFrameDatosInterfaz("FrameDemotores", "Demotores", new String[][] {{"IDU", "IDU", interfaz.getValue("IDU")}, {"Agencia", "Agencia", interfaz.getValue("NOMBRE")}});
	}

	/** The contact of a support order: who reported it (name, telephone, mobile) and the dealer (name, telephones). */
	protected Frame addFrameOrdenesDatosContacto(com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos ejecutivo, com.caldedex.web.common.database.sicopbdc.Distribuidores distribuidor) {
		Frame contacto = new Frame("FrameOrdenesDatosContacto", "Datos de contacto");
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol("40%");
		layout.add(getViewer("Reportado", "Reportado por", ejecutivo.isEmpty() ? "" : (ejecutivo.getValue("Nombre") + " " + ejecutivo.getValue("Paterno") + " " + ejecutivo.getValue("Materno")).trim()));
		layout.addCol("30%");
		layout.add(getViewer("TelefonoReportado", "Tel\u00e9fono", ejecutivo.getValue("Telefono")));
		layout.addCol("30%");
		layout.add(getViewer("CelularReportado", "Celular", ejecutivo.getValue("Celular")));
		layout.addRow();
		layout.addCol("40%");
		layout.add(getViewer("DistribuidorContacto", "Distribuidor", distribuidor.getValue("Nombre")));
		layout.addCol("60%");
		layout.add(getViewer("TelefonosDistribuidor", "Tel\u00e9fonos", distribuidor.getValue("Telefonos")));
		contacto.add(layout);
		return contacto;
	}

	/** A summary's button: it sends the prospect (Clave, IdProspecto) and the follow-up to the URL in the way of the type. */
	protected com.aire.common.web.elements.html.ui.form.Button initButton(com.aire.common.web.elements.html.ui.form.Button button, String url, SummaryRequestType type, String idProspecto) {
		String prospecto = idProspecto == null ? getParameter("IdProspecto") : idProspecto;
		button.addParameter("Clave", prospecto);
		button.addParameter("IdProspecto", prospecto);
		button.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
		button.addParameter("UrlReturn", "D");
		switch (type) {
			case Compatibility:
				button.openDesktopPage("onclick", appTitle, getCompatibilityURL(url), true);
				break;
			case Navigate:
				button.navigateTo("onclick", getURL(url));
				break;
			case OpenDesktopPage:
				button.openDesktopPage("onclick", appTitle, getURL(url));
				break;
			default:
				button.submit("onclick", getURL(url), false);
				break;
		}
		return button;
	}

	/**
	 * The history of the prospect's follow-ups (the sentence's rows: activity, status, scheduled, executive, observations),
	 * with the title when asked; choosing one (when selectable) sends it to the follow-ups page of the type.
	 */
	protected Grid addHistorialSeguimientosLayout(String sentence, String title, boolean seleccionable, boolean mostrarCumplimiento, boolean mostrarAuto, boolean mostrarTitulo, String tipo) {
		Grid grid = new Grid("HistorialSeguimientosGrid", mostrarTitulo ? title : "");
		grid.addColumn("IdSeguimiento", "Clave", 90.0);
		grid.addColumn("TipoActividadDetalle", "Actividad", 200.0);
		grid.addColumn("Status", "Status", 120.0);
		grid.addColumn("Programada", "Programada", 130.0);
		grid.addColumn("Ejecutivo", "Ejecutivo", 180.0);
		grid.addColumn("Observaciones", "Observaciones", 300.0);
		if (mostrarCumplimiento) {
			grid.addColumn("ObservacionesCumplimiento", "Cumplimiento", 300.0);
		}
		if (mostrarAuto) {
			grid.addColumn("Auto", "Auto", 150.0);
			grid.addColumn("Modelo", "Modelo", 80.0);
		}
		if (seleccionable) {
			grid.setSelectionURL(getURL("seguimientos/index.html?Tipo=" + (tipo == null ? "" : tipo)));
		}
		if (sentence != null && !sentence.trim().isEmpty()) {
			grid.loadData(getServerPoolName(), sentence);
		}
		return grid;
	}

	/** Whether the prospect has follow-ups to be done (cumplidas "0") or done, without opening them. */
	protected boolean isSeguimientos(Prospectos prospecto, Seguimientos seguimiento, String cumplidas) {
		return isSeguimientos(prospecto, seguimiento, cumplidas, false);
	}

	/** Closes the prospect's follow-ups still to be done, successful ("1") or not ("0"). */
	protected boolean getUpdateSeguimientos(String exitosa, Prospectos prospecto) {
		return executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Seguimientos Set Cumplida = Now(), Exitosa = ?, IdModificado = ? Where IdProspecto = ? And Year(Cumplida) <= 1900",
			"1".equals(exitosa) ? 1 : 0, getSessionValue("IdUsuario"), prospecto.getValue("IdProspecto"));
	}

	/** The prospect's follow-ups still to be done pass to the owner, through the connection (inside its transaction). */
	protected boolean updateSeguimientos(String idProspecto, String idPropietario, com.aire.common.utilities.database.ConnectionManager connection) {
		try (java.sql.PreparedStatement statement = connection.prepareStatement("Update " + getDealerDatabase()
			+ ".Seguimientos Set IdPropietario = ? Where IdProspecto = ? And Year(Cumplida) <= 1900")) {
			statement.setString(1, idPropietario);
			statement.setString(2, idProspecto);
			statement.executeUpdate();
			return true;
		} catch (java.sql.SQLException e) {
			registerError("updateSeguimientos", e);
			return false;
		}
	}

	/** Whether the prospect's first contact is in the current month (of the current year). */
	protected boolean mismoMes(Prospectos prospecto) {
		String primerContacto = prospecto == null ? "" : prospecto.getValue("PrimerContacto");
		return primerContacto != null && primerContacto.length() >= 7
			&& primerContacto.substring(0, 7).equals(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()));
	}

	/** The prospects of the sentence that are duplicates, in a grid added to the current form (or frame). */
	protected Grid addHistorialProspectosDuplicados(String sentence, String title) {
		Grid grid = loadGrid("HistorialProspectosDuplicadosGrid", title, getServerPoolName(), sentence);
		if (form != null) {
			form.add(grid);
		} else if (frame != null) {
			frame.add(grid);
		}
		return grid;
	}

	/** The chart (serial) of a summary of the coaching pages. */
	protected com.amcharts.web.AMChart getSummaryChart(String id) {
		return new com.amcharts.web.AMChart(id, CommonConstants.AMChartsType.Serial, "400px", "150px");
	}

	/** The follow-up's data in the form: activity, status, when it is due and its observations. */
	protected void addDatosSeguimiento(Seguimientos seguimiento) {
		List<String> datos = queryFirstRow(getServerPoolName(), "Select IfNull(t.Nombre, ''), IfNull(s.Nombre, '') From " + getDealerDatabase() + ".Seguimientos a Left Join "
			+ getBrandDatabase() + ".TipoActividadDetalle t On t.IdTipoActividadDetalle = a.IdTipoActividadDetalle Left Join " + getBrandDatabase()
			+ ".Status s On s.IdStatus = a.IdStatus Where a.IdSeguimiento = ?", seguimiento.getValue("IdSeguimiento"));
		form.addRow();
		form.addCol("40%");
		form.add(getViewer("TipoActividadDetalle", "Actividad", datos == null ? "" : datos.get(0)));
		form.addCol("30%");
		form.add(getViewer("StatusSeguimiento", "Status", datos == null ? "" : datos.get(1)));
		form.addCol("30%");
		form.add(getViewer("ProgramadaSeguimiento", "Programada", seguimiento.getValue("Programada")));
		form.addRow();
		form.addCol("100%");
		form.add(getViewer("ObservacionesSeguimiento", "Observaciones", seguimiento.getValue("Observaciones")));
	}

	/**
	 * The follow-up's data before it is done; an activity followed by token (getTokenActividadDetalle) also asks for its token.
	 * Then its fulfilment: whether it succeeded (Exitosa), whether a new activity follows (ActNueva, ContinerActNueva) and
	 * the fulfilment's observations.
	 */
	protected void addDatosSegimientoCumplir(Seguimientos seguimiento, boolean token) {
		addDatosSeguimiento(seguimiento);
		if (token) {
			form.addRow();
			form.addCol("100%");
			form.add(getInputText("Token", "Token", 20, CommonConstants.InputCaptureType.Integer));
		}
		form.addRow();
		form.addCol("40%");
		form.add(addOptions("Exitosa", "Exitosa", true));
		form.addCol("60%");
		form.add(new HTMLDiv("ContinerActNueva")).add(addOptions("ActNueva", "Agendar nueva actividad", true));
		form.addRow();
		form.addCol("100%");
		form.add(new InputTextArea("ObservacionesCumplimiento", "Observaciones del cumplimiento", 2000, "", false));
	}

	/** The buttons of the follow-up's data: back, and delete (sends the form to the URL after asking) when it may be deleted. */
	protected void initDefaultButtonsDatosSeguimiento(String url, boolean borrar) {
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la p\u00e1gina anterior").addEvent("onclick", "window.history.back()");
		if (borrar) {
			frame.addButton(getSystemImage("actions/delete.png"), "Eliminar", "Elimina el seguimiento").submit("onclick", getURL(url), "confirm('Se va a eliminar el seguimiento, \u00bfEst\u00e1 seguro?')");
		}
	}

	/** The buttons of the prospect's data: reassign the prospect (submits the executive chosen to its URL) and schedule a new follow-up (a desktop page of its URL). */
	protected void initDefaultButtonsDatosProspecto(String urlReasignar, String urlNuevoSeguimiento) {
		frame.addButton(getSystemImage("actions/rellocate.png"), "Reasignar", "Reasigna el prospecto a otro ejecutivo").submit("onclick", getURL(urlReasignar));
		frame.addButton(getSystemImage("actions/add.png"), "Nuevo seguimiento", "Programa un nuevo seguimiento").openDesktopPage("onclick", "Nuevo seguimiento",
			getURL(urlNuevoSeguimiento + "?IdProspecto=" + getParameter("IdProspecto")));
	}

	/** The date of the statistics' request parts (name + Year, Month, Day), today when absent. */
	private String getFechaEstadisticas(String name) {
		return String.format("%04d-%02d-%02d", isValidParameter(name + "Year") ? getParameterInteger(name + "Year") : getCurrentYear(),
			isValidParameter(name + "Month") ? getParameterInteger(name + "Month") : getCurrentMonth(), isValidParameter(name + "Day") ? getParameterInteger(name + "Day") : getCurrentDay());
	}

	/** Prospects created and follow-ups scheduled and done by each executive of the dealer between the request's dates (DesdeEstadisticas, HastaEstadisticas). */
	protected Grid getWorkspaceEstadisiticasDeUsoDetail() {
		String desde = getFechaEstadisticas("DesdeEstadisticas");
		String hasta = getFechaEstadisticas("HastaEstadisticas") + " 23:59:59";
		return loadGrid("EstadisticasDeUsoDetailGrid", "Estad\u00edsticas de uso", getServerPoolName(),
			"Select e.IdEjecutivo, Concat_Ws(' ', e.Nombre, e.Paterno, e.Materno) As Ejecutivo, "
			+ "(Select Count(*) From " + getDealerDatabase() + ".Prospectos p Where p.IdPropietario = e.IdEjecutivo And p.Registro Between '" + desde + "' And '" + hasta + "') As Prospectos, "
			+ "(Select Count(*) From " + getDealerDatabase() + ".Seguimientos s Where s.IdPropietario = e.IdEjecutivo And s.Programada Between '" + desde + "' And '" + hasta + "') As Programados, "
			+ "(Select Count(*) From " + getDealerDatabase() + ".Seguimientos s Where s.IdPropietario = e.IdEjecutivo And s.Cumplida Between '" + desde + "' And '" + hasta + "') As Cumplidos "
			+ "From " + getDealerDatabase() + ".Ejecutivos e Where e.Activo = 1 Order By Ejecutivo");
	}

	/** The prospects assigned to each active executive of the dealer: in total, active and assigned this month. */
	protected com.aire.common.web.elements.html.ui.views.TableView getEstadisticasDeAsignacionTableView() {
		com.aire.common.web.elements.html.ui.views.TableView view = new com.aire.common.web.elements.html.ui.views.TableView("EstadisticasDeAsignacion", "tableview", "Asignaci\u00f3n de prospectos");
		view.loadData(getServerPoolName(), "Select Concat_Ws(' ', e.Nombre, e.Paterno, e.Materno) As Ejecutivo, Count(p.IdProspecto) As Asignados, "
			+ "Sum(If(IfNull(p.Inactivo, 0) = 0, 1, 0)) As Activos, Sum(If(Year(p.Registro) = Year(CurDate()) And Month(p.Registro) = Month(CurDate()), 1, 0)) As DelMes From "
			+ getDealerDatabase() + ".Ejecutivos e Left Join " + getDealerDatabase() + ".Prospectos p On p.IdPropietario = e.IdEjecutivo Where e.Activo = 1 Group By e.IdEjecutivo, Ejecutivo Order By Ejecutivo");
		return view;
	}

	/** The product of interest (brand, auto, product, colours) of the used-cars catalogs for the prospect, in the reception's way when given. */
	protected Layout getCatalogosSeminuevos(Table prospecto, Autos autos, boolean colorInterior, boolean required, String sufijo, boolean placasRequired, String semiRecepcion) {
		return getLayoutProductoIntetresSeminuevos(new Layout("100%"), prospecto, autos, colorInterior, semiRecepcion);
	}

	/** The prospect's rejection (type, reason, brand and auto chosen instead) with its observations. */
	protected Frame addFrameRechazos(Prospectos prospecto) {
		return addFrameRechazos("Rechazo", prospecto, true, false);
	}

	/**
	 * The temporary rejection of the prospect (in the rejection's FechasRechazoDisplay): when to contact the prospect again,
	 * the date Rechazada (a month from today) and the time ProgramadaHora; in a row of its own when asked.
	 */
	protected Frame addFrameRechazo(Prospectos prospecto, Boolean row) {
		Frame rechazo = new Frame("RechazoTemporalFrame", "Rechazo temporal");
		java.util.Calendar fecha = java.util.Calendar.getInstance();
		fecha.add(java.util.Calendar.MONTH, 1);
		String ancho = row != null && row ? "100%" : "25%";
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol(ancho);
		layout.add(getInputDate("Rechazada", "Volver a contactar", fecha.get(java.util.Calendar.YEAR), fecha.get(java.util.Calendar.MONTH) + 1, fecha.get(java.util.Calendar.DAY_OF_MONTH)));
		layout.addCol(ancho);
		layout.add(new com.aire.common.web.elements.html.ui.form.InputTime("ProgramadaHora", "Hora", getCurrentHour24(), "hr.", getCurrentMinute(), "min."));
		rechazo.add(layout);
		return rechazo;
	}

	/** The prospect's telephones, the identified telephone (when given) first among them. */
	protected Frame getTelefonos(Prospectos prospecto, CALDEDEXCommonFragments.TelephoneMomentumTypes momentum, String telefono) {
		Frame telefonos = getTelefonos(prospecto, momentum);
		if (telefono != null && !telefono.isEmpty()) {
			SummaryView view = new SummaryView("TelefonoIdentificadoView");
			view.addPropertyValue("Tel\u00e9fono identificado", telefono);
			telefonos.add(view);
		}
		return telefonos;
	}

	/** The prospect's product of interest (the layout) and its open processes, in panels of an accordion. */
	protected com.aire.common.web.elements.html.ui.containers.Accordion getProductoDeIneteresaccordion(Layout layout, Prospectos prospecto) {
		com.aire.common.web.elements.html.ui.containers.Accordion accordion = new com.aire.common.web.elements.html.ui.containers.Accordion("ProductoDeInteresAccordion");
		accordion.addPanel("Producto de inter\u00e9s", "El producto de inter\u00e9s del prospecto", true).add(layout);
		com.aire.common.web.elements.html.HTMLTable procesos = new com.aire.common.web.elements.html.HTMLTable("ProcesosDelProspecto", "grid", null, "width: 100%;");
		procesos.addRow();
		for (String titulo : new String[] {"Auto", "Modelo", "Status", "Registro"}) {
			procesos.addCol(null, "gridheader", null, null, null, titulo);
		}
		for (List<String> row : queryRows(getServerPoolName(), "Select IfNull(a.Nombre, ''), IfNull(p.Modelo, ''), IfNull(s.Nombre, ''), IfNull(p.Registro, '') From " + getDealerDatabase()
			+ ".ProspectosTipoNegocio p Left Join " + getBrandDatabase() + ".Autos a On a.IdAuto = p.IdAuto Left Join " + getBrandDatabase()
			+ ".Status s On s.IdStatus = p.IdStatus Where p.IdProspecto = ? And p.Activo = 1 Order By p.Registro Desc", prospecto.getValue("IdProspecto"))) {
			procesos.addRow();
			for (String value : row) {
				procesos.addCol(null, "griditem", null, null, null, com.aire.common.web.elements.HTMLElement.escapeMarkup(value));
			}
		}
		accordion.addPanel("Procesos abiertos", "Los procesos del prospecto", false).add(procesos);
		return accordion;
	}

	/** The background colour of a proposal of a fleet's line by its cars' status: sold green, rejected (2) red, in negotiation yellow, none without cars. */
	protected String getColorGrid(String idProceso, String partida, int propuesta) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select Max(Status), Count(*) From " + getDealerDatabase()
			+ ".ProspectosTipoProductoDeInteres Where IdProceso = ? And Partida = ? And Propuesta = ?", idProceso, partida, propuesta);
		if (row == null || row.get(1) == null || "0".equals(row.get(1))) {
			return "";
		}
		switch (row.get(0) == null ? "0" : row.get(0)) {
			case "0":
				return "#ffe699";
			case "2":
				return "#f4a6a6";
			default:
				return "#9be39b";
		}
	}

	/** The cars of a proposal of a fleet's line: auto, model and units, one a line (HTML breaks when asked). */
	protected String getDatosPropuesta(String idProceso, String partida, int propuesta, boolean html) {
		StringBuilder datos = new StringBuilder();
		for (List<String> row : queryRows(getServerPoolName(), "Select IfNull(a.Nombre, p.IdAuto), IfNull(p.Modelo, ''), IfNull(p.Cantidad, 0) From " + getDealerDatabase()
			+ ".ProspectosTipoProductoDeInteres p Left Join " + getBrandDatabase() + ".Autos a On a.IdAuto = p.IdAuto Where p.IdProceso = ? And p.Partida = ? And p.Propuesta = ?", idProceso,
			partida, propuesta)) {
			datos.append(datos.length() == 0 ? "" : html ? "<br>" : "\n").append(html ? com.aire.common.web.elements.HTMLElement.escapeMarkup(row.get(0)) : row.get(0)).append(' ')
				.append(html ? com.aire.common.web.elements.HTMLElement.escapeMarkup(row.get(1)) : row.get(1)).append(" x").append(row.get(2));
		}
		return datos.toString();
	}

	/** A grid cell's content on the colour. */
	protected String addColorFondoGrid(String color, String datos) {
		return "<div style=\"" + (color == null || color.isEmpty() ? "" : "background-color: " + color + "; ") + "width: 100%; height: 100%;\">" + (datos == null ? "" : datos) + "</div>";
	}

	// The product of interest by purchase form (fragments/productodeinteresfragment.html), the prospect's contact consent and yes/no choices

	/** Self-financing (purchase form AFN): the auto and version that the brand's self-financing plans offer, and the plan (IdPlanAutofin). */
	protected Frame addFrameAutofinanciamiento(Prospectos prospecto) {
		Frame autofinanciamiento = new Frame("AutofinanciamientoFrame", "Autofinanciamiento");
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol("33%");
		layout.add(getInputSelectAutoFinanciamiento(getSessionValue("IdMarca"), prospecto));
		layout.addCol("33%");
		layout.add(getInputSelectIdProductoFinanciemiento(prospecto, prospecto.getValue("IdAuto"), prospecto.getValue("IdPlan")));
		layout.addCol("34%");
		InputSelect plan = getInputSelect("IdPlanAutofin", "Plan", prospecto.getValue("IdPlan"), getServerPoolName(),
			sentences.getSentencePlanes(getSessionValue("IdMarca").replace("'", "''"), prospecto.getValue("IdProducto").replace("'", "''")), "(SELECCIONAR)");
		plan.setRequired(true);
		layout.add(plan);
		autofinanciamiento.add(layout);
		return autofinanciamiento;
	}

	/** Financing (purchase form FND): the auto and version of interest and the term (IdPlazo, sicopbdc Plazos). */
	protected Frame addFrameFinanciamiento(Prospectos prospecto) {
		Frame financiamiento = new Frame("FinanciamientoFrame", "Financiamiento");
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol("33%");
		layout.add(getInputSelectAutoFinanciamiento(getSessionValue("IdMarca"), prospecto));
		layout.addCol("33%");
		layout.add(getInputSelectIdProductoFinanciemiento(prospecto, prospecto.getValue("IdAuto"), ""));
		layout.addCol("34%");
		InputSelect plazo = getInputSelect("IdPlazo", "Plazo", "", getBDCPoolName(), sentences.getSentencePlazo(), "(SELECCIONAR)");
		plazo.setRequired(true);
		layout.add(plazo);
		financiamiento.add(layout);
		return financiamiento;
	}

	/** Insurance (purchase form SGR): the insurer, the insurance, its coverage and its term (saved in ProspectosSeguros). */
	protected Frame addFrameProductoDeInteresSeguros(Prospectos prospecto) {
		Frame seguros = new Frame("ProductoDeInteresSegurosFrame", "Seguro de inter\u00e9s");
		Layout layout = new Layout("100%");
		layout.addRow();
		String[][] catalogos = {{"IdAseguradora", "Aseguradora", sentences.getSentenceAseguradora()}, {"IdSeguro", "Seguro", sentences.getSentenceSeguros()},
			{"IdCobertura", "Cobertura", sentences.getSentenceCobertura()}, {"IdPlazo", "Plazo", sentences.getSentencePlazo()}};
		for (String[] catalogo : catalogos) {
			layout.addCol("25%");
			InputSelect select = getInputSelect(catalogo[0], catalogo[1], "", getBDCPoolName(), catalogo[2], "(SELECCIONAR)");
			select.setRequired(!"IdCobertura".equals(catalogo[0]));
			layout.add(select);
		}
		seguros.add(layout);
		return seguros;
	}

	/** The means by which the prospect agrees to be contacted (MedioContacto: 1 telephone, 2 e-mail). */
	protected Frame addFrameMedioContacto(Prospectos prospecto) {
		Frame medio = new Frame("MedioContactoFrame", "Medio de contacto");
		com.aire.common.web.elements.html.ui.form.InputCheckbox contacto = new com.aire.common.web.elements.html.ui.form.InputCheckbox("MedioContacto", "Acepta ser contactado por", 2);
		contacto.addOption("1", "Tel\u00e9fono", false);
		contacto.addOption("2", "Email", false);
		medio.add(contacto);
		return medio;
	}

	/**
	 * A yes (1) / no (0) choice, the value chosen. Choosing sends the window to the fragment that shows what the choice
	 * opens: a follow-up done (Exitosa) offers a new activity (fragments/nuevaactividadpresentacion.html), a new activity
	 * (ActNueva) shows its follow-up (fragments/nuevaactividadfragments.html).
	 */
	protected InputOptions addOptions(String id, String label, boolean value) {
		InputOptions options = new InputOptions(id, label, value ? "1" : "0", 2);
		String url = "Exitosa".equals(id) ? "fragments/nuevaactividadpresentacion.html" : "ActNueva".equals(id) ? "fragments/nuevaactividadfragments.html" : null;
		HTMLElement si = options.addOption("1", "Si", value);
		HTMLElement no = options.addOption("0", "No", !value);
		if (url != null) {
			si.submit("onclick", getURL(url), true);
			no.submit("onclick", getURL(url), true);
		}
		return options;
	}

	/** The same for the activity (detail) of a new follow-up: not when it is the telephone call that the session's telephony fulfils. */
	protected boolean validateMostrarCumplimientoTelefonia(String idTipoActividadDetalle) {
		String llamada = getParametroDeSistema("Telefonia", "TipoActividadDetalle");
		return !getSessionBoolean("Telefonia") || !"1".equals(getParametroDeSistema("Telefonia", "BDCCumplimientoSegTel")) || llamada == null || llamada.isEmpty()
			|| !llamada.equals(idTipoActividadDetalle);
	}

	/** As getTokenActividad(idTipoActividad); the caller's flag (sent as true by the follow-up insert) does not change the list read. */
	protected boolean getTokenActividad(String idTipoActividad, boolean enviarSMS) {
		return getTokenActividad(idTipoActividad);
	}

	/** The prospect's references (name, telephone, e-mail, origin) to view. */
	protected Frame addFrameProspectosReferencia(com.caldedex.web.common.database.caldedex.ProspectosReferencias referencias) {
		Frame frameReferencias = new Frame("FrameProspectosReferencia", "Referencias");
		Layout layout = new Layout("100%");
		if (!referencias.isEmpty()) {
			do {
				layout.addRow();
				layout.addCol("30%");
				layout.add(getViewer("ReferenciaNombre", "Nombre", referencias.getValue("Nombre")));
				layout.addCol("20%");
				layout.add(getViewer("ReferenciaTelefono", "Tel\u00e9fono", referencias.getValue("Telefono")));
				layout.addCol("30%");
				layout.add(getViewer("ReferenciaEmail", "eMail", referencias.getValue("Email")));
				layout.addCol("20%");
				layout.add(getViewer("ReferenciaOrigen", "Origen", referencias.getValue("Origen")));
			} while (referencias.moveNext());
		}
		frameReferencias.add(layout);
		return frameReferencias;
	}

	/** Closes the request prospect's follow-ups still to be done, as not successful (they are fulfilled automatically). */
	protected boolean getUpdateSeguimientos() {
		return getUpdateSeguimientos("0");
	}

	/**
	 * Fulfils the follow-ups still to be done of the valuation (its process); the table gets the first of them, for the
	 * caller to go on with.
	 */
	protected boolean getUpdateSeguimientos(String idValuacion, Seguimientos seguimiento) {
		seguimiento.search(" IdProceso = '" + (idValuacion == null ? "" : idValuacion.replace("'", "''")) + "' And Year(Cumplida) <= 1900", " Programada Limit 1");
		return executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Seguimientos Set Cumplida = Now(), Exitosa = 1, IdModificado = ? Where IdProceso = ? And Year(Cumplida) <= 1900",
			getSessionValue("IdUsuario"), idValuacion);
	}

	/** The full name of the dealer's executive; "" when unknown. */
	protected String getEjecutivo(String idEjecutivo) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select Concat_Ws(' ', Nombre, Paterno, Materno) From " + getDealerDatabase() + ".Ejecutivos Where IdEjecutivo = ?", idEjecutivo);
		return row == null || row.get(0) == null ? "" : row.get(0);
	}

	/** The date and time of the new follow-up (Programada + the suffix): the table's, else now. */
	protected com.aire.common.web.elements.html.ui.form.InputDateTime getInputDateTimeProgramadaNuevo(Table table, String sufijo) {
		return getInputDateTimeProgramadaNuevo("Programada" + (sufijo == null ? "" : sufijo), "Fecha programada", table, "");
	}

	/** The date and time of the id and label: the table's Programada (the value given, when the table has none), else now. */
	protected com.aire.common.web.elements.html.ui.form.InputDateTime getInputDateTimeProgramadaNuevo(String id, String label, Table table, String value) {
		String fecha = table != null && !table.isEmpty() && !table.isEmpty("Programada") ? table.getValue("Programada") : value;
		return getInputDateTime(id, label, fecha == null || fecha.isEmpty() ? getFechaProgramada(true) : fecha);
	}

	/** The grid of the prospect's e-mails, with its title when asked. */
	protected Grid initGridEmail(String title, String sentence, boolean conTitulo) {
		return initGridEmail(conTitulo ? title : "", sentence);
	}

	/** The prospect's telephones and e-mails to view (getTelefonosCorreos), under a title when asked. */
	protected Layout getTelefonosCorreos(Prospectos prospecto, boolean conTitulo) {
		Layout layout = getTelefonosCorreos(prospecto);
		if (conTitulo) {
			Layout titulo = new Layout("100%");
			titulo.addRow();
			titulo.addCol().add(new com.aire.common.web.elements.html.HTMLLabel(null, null, null, "font-weight: bold;", null, "Tel\u00e9fonos y correos"));
			titulo.addRow();
			titulo.addCol().add(layout);
			return titulo;
		}
		return layout;
	}

	// Members that prospectos/asignacion/digital/FormPage and the prospect manager pages call ---------------

	/** The segment (sicopdb.Marcas.IdMarcaSegmentacion) of the brand; "" when it has none. */
	protected String getMarcaSegmentacion(String idMarca) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select IdMarcaSegmentacion From " + getCorporateDatabase() + ".Marcas Where IdMarca = ?", idMarca);
		return row == null || row.get(0) == null ? "" : row.get(0);
	}

	/** The prospect (by its id, in the dealer's database) is of the Nissan brand (Marcas/Nissan). */
	protected boolean isProspectoNissan(String idProspecto) {
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto = '" + (idProspecto == null ? "" : idProspecto.replace("\\", "\\\\").replace("'", "''")) + "'");
		return !prospecto.isEmpty() && isProspectoNissan(prospecto);
	}

	/** The digital dealers (of the brand idMarca when given) to assign the prospect to, its dealer chosen; tipo names the process that asks. */
	protected InputSelect getDistribuidoresDigitalesMarca(Prospectos prospecto, String tipo, String idMarca, boolean requerido) {
		return getDistribuidoresDigitalesMarca(prospecto, tipo, idMarca, requerido, false);
	}

	/** The same, with the session's own dealer first when it has subsidiaries (filial). */
	protected InputSelect getDistribuidoresDigitalesMarca(Prospectos prospecto, String tipo, String idMarca, boolean requerido, boolean filial) {
		String idDistribuidor = prospecto == null ? "" : prospecto.getValue("IdDistribuidor");
		InputSelect select = getInputSelect("IdDistribuidorDigital", "Distribuidores Digitales", idDistribuidor);
		select.addOption("", "(SELECCIONAR)");
		addOptionEsatdos(select, idMarca, filial, idDistribuidor);
		select.setRequired(requerido);
		return select;
	}

	/**
	 * The prospect has duplicates in the database of the pool (other prospects there with its e-mail or mobile, itself
	 * left out when sinMismo); marcar and registrar as in buscarDuplicados(Prospectos, boolean, boolean), in that database.
	 */
	protected boolean buscarDuplicados(Prospectos prospecto, boolean marcar, boolean registrar, String poolName, String database, boolean sinMismo) {
		if (prospecto == null || prospecto.isEmpty()) {
			return false;
		}
		String idProspecto = prospecto.getValue("IdProspecto");
		String eMail = prospecto.getValue("eMail").trim();
		String celular = prospecto.getValue("Celular").trim();
		if (eMail.isEmpty() && celular.isEmpty()) {
			return false;
		}
		List<List<String>> rows = queryRows(poolName, "Select IdProspecto From " + database + ".Prospectos Where ((? <> '' And eMail = ?) Or (? <> '' And Celular = ?))"
			+ (sinMismo ? " And IdProspecto <> ?" : "") + " Order By Registro", sinMismo ? new Object[] {eMail, eMail, celular, celular, idProspecto} : new Object[] {eMail, eMail, celular, celular});
		if (rows == null || rows.isEmpty()) {
			return false;
		}
		if (marcar) {
			executeSentence(poolName, "Update " + database + ".Prospectos Set Duplicado = 1 Where IdProspecto = ?", idProspecto);
		}
		if (registrar) {
			for (List<String> row : rows) {
				if (queryInteger(poolName, "Select Count(*) From " + database + ".prospectosduplicadosids Where IdProspecto = ? And IdProspectoDuplicado = ?", row.get(0), idProspecto) == 0) {
					executeSentence(poolName, "Insert Into " + database + ".prospectosduplicadosids (IdProspecto, IdProspectoDuplicado) Values (?, ?)", row.get(0), idProspecto);
				}
			}
		}
		return true;
	}

	/** Records in the prospect's log of changes (BitacoraDeModificacion) that its dealer changed from idDistribuidorAnterior. */
	protected boolean changeDistribuidor(Prospectos prospecto, String idDistribuidorAnterior) {
		String idDistribuidor = prospecto == null ? "" : prospecto.getValue("IdDistribuidor");
		if (idDistribuidorAnterior == null || idDistribuidorAnterior.isEmpty() || idDistribuidor.isEmpty() || idDistribuidor.equals(idDistribuidorAnterior)) {
			return false;
		}
		return executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".BitacoraDeModificacion (IdProspecto, DatoAnterior, DatoNuevo, IdModificado, Modificado) Values (?, ?, ?, ?, Now())",
			prospecto.getValue("IdProspecto"), idDistribuidorAnterior, idDistribuidor, getSessionValue("IdUsuario"));
	}

	/** The prospect's qualification: its status (the brand's active Status) to view and change. */
	protected Frame getCalificacionProspectos(Prospectos prospecto) {
		return getCalificacionProspectos(prospecto, false);
	}

	/** The same; to reactivate (reactivar) only the statuses that are not a rejection (Tipo R), one of them required. */
	protected Frame getCalificacionProspectos(Prospectos prospecto, boolean reactivar) {
		Frame frame = new Frame("CalificacionProspecto", "Calificaci\u00f3n del prospecto");
		InputSelect select = getInputSelect("IdStatus", "Calificaci\u00f3n", prospecto == null ? "" : prospecto.getValue("IdStatus"), getServerPoolName(),
			"Select IdStatus, Nombre From " + getBrandDatabase() + ".Status Where Activo <> 0" + (reactivar ? " And Coalesce(Tipo, '') <> 'R'" : "") + " Order By Nombre", "(SELECCIONAR)");
		select.setRequired(reactivar);
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol();
		layout.add(select);
		frame.add(layout);
		return frame;
	}

	/** The purchase data of the prospect: its sale type and purchase type, required when asked. */
	protected Frame getDatosDeCompra(Prospectos prospecto) {
		return getDatosDeCompra(prospecto, false);
	}

	protected Frame getDatosDeCompra(Prospectos prospecto, boolean requerido) {
		Frame frame = new Frame("DatosDeCompra", "Datos de compra");
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol("50%");
		layout.add(getInputSelectTipoVenta(prospecto, null, "IdTipoDeVenta", requerido));
		layout.addCol("50%");
		layout.add(getInputSelectTipoCompra(prospecto, null, "IdTipoDeCompra", requerido));
		frame.add(layout);
		return frame;
	}
}
