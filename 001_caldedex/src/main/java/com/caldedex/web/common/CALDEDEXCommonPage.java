package com.caldedex.web.common;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.views.ListView;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLSelect;
import com.aire.common.web.elements.html.ui.components.Editor;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.database.caldedex.distribuidor.Promociones;
import com.caldedex.web.common.xml.services.XMLService;
import com.caldedex.web.common.xml.services.XMLServiceTable;
import com.caldedex.web.pages.gmail.manager.ConvertirVariable;
import com.aire.common.web.elements.html.pages.Page;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Base of the CALDEDEX pages: the application frame and form, the transaction in course, the
 * system parameters (table Configuracion of the dealer, brand and BDC databases), the databases and
 * pools of the session, restrictions, sign-in and the helpers that the pages share.
 */
public class CALDEDEXCommonPage extends Page {

	/** Frame of the application that the page shows (initForm / initApplicationFrame). */
	protected Frame frame;
	/** Current form of the page (addForm). */
	protected Form form;
	/** Form in steps of the page (getStepForm). */
	protected com.aire.common.web.elements.html.ui.containers.StepForm step;
	/** Transaction that the page serves (Insert, Update, Delete). */
	protected CommonConstants.TransactionType transaction = CommonConstants.TransactionType.Insert;
	/** Id of the page, used as the source of the errors it registers. */
	protected String id;
	protected String className;
	/** Image, title and focus control given to the constructor. */
	protected String appImage;
	protected String appTitle;
	protected String appFocusControl;
	/** Name of the application that the page belongs to (setAplicacion). */
	protected String Aplicacion;
	/** Common SQL sentences for the session's dealer and brand. */
	protected CALDEDEXCommonSentences sentences;

	/** A page with no request, to reach the helpers that need none. */
	public CALDEDEXCommonPage() {
		this(null, null);
	}

	public CALDEDEXCommonPage(HttpServletRequest request, HttpServletResponse response) {
		this(request, response, null, null, null);
	}

	/** The two texts are a title and the control that takes the focus, or an image and a title. */
	public CALDEDEXCommonPage(HttpServletRequest request, HttpServletResponse response, String title, String idFocusControl) {
		super(request, response, title, idFocusControl);
		if (title != null && title.matches("(?i).+\\.(png|gif|jpg|jpeg|ico|svg)$")) {
			init(title, idFocusControl, null);
		} else {
			init(null, title, idFocusControl);
		}
	}

	public CALDEDEXCommonPage(HttpServletRequest request, HttpServletResponse response, String image, String title, String idFocusControl) {
		super(request, response, title, idFocusControl);
		init(image, title, idFocusControl);
	}

	/** A page of the image and title whose body scrolls (overflow) or not. */
	public CALDEDEXCommonPage(HttpServletRequest request, HttpServletResponse response, String image, String title, String idFocusControl, boolean overflow) {
		this(request, response, image, title, idFocusControl);
		setOverflow(overflow);
	}

	/** A page whose body is the element of the id and style class, with the image and title (message). */
	public CALDEDEXCommonPage(HttpServletRequest request, HttpServletResponse response, String id, String cssClass, String image, String title, String idFocusControl, boolean overflow) {
		this(request, response, image, title, idFocusControl, overflow);
		if (id != null) {
			this.id = id;
			document.getBody().setId(id);
		}
		if (cssClass != null) {
			this.className = cssClass;
			document.getBody().setClassName(cssClass);
		}
	}

	/** The body of the page scrolls when its content overflows, or hides what overflows. */
	protected void setOverflow(boolean overflow) {
		document.getBody().addStyle("overflow", overflow ? "auto" : "hidden");
	}

	private void init(String image, String title, String idFocusControl) {
		this.id = getClass().getSimpleName();
		this.className = getClass().getName();
		this.appImage = image;
		this.appTitle = title;
		this.appFocusControl = idFocusControl;
		if (request != null) {
			this.sentences = new CALDEDEXCommonSentences(getBrandDatabase(), getDealerDatabase(), getSessionBoolean("HabilitarMultimarca"),
				getSessionValue("IdBaseDeDatos"), getSessionBoolean("HabilitarSeminuevos"), getCorporateCatalogsSeminuevos(), "Activo <> 0");
		}
	}

	// System parameters ---------------------------------------------------------------------

	/**
	 * Value of a system parameter: table Configuracion of the dealer database, else of the brand
	 * database, else of the BDC database; "" when none has it.
	 */
	public String getParametroDeSistema(String proceso, String variable) {
		return getParametroDeSistema(getServerPoolName(), getDealerDatabase(), getBrandDatabase(), proceso, variable);
	}

	/** Same as getParametroDeSistema(proceso, variable) for another dealer and brand database. */
	public String getParametroDeSistema(String poolName, String dealerDatabase, String brandDatabase, String proceso, String variable) {
		String valor = null;
		if (isValidName(dealerDatabase)) {
			valor = getValorConfiguracion(poolName, dealerDatabase, proceso, variable);
		}
		if (valor == null && isValidName(brandDatabase)) {
			valor = getValorConfiguracion(poolName, brandDatabase, proceso, variable);
		}
		if (valor == null) {
			valor = getValorConfiguracion(getBDCPoolName(), getBDCDatabaseName(), proceso, variable);
		}
		return valor == null ? "" : valor;
	}

	private String getValorConfiguracion(String poolName, String database, String proceso, String variable) {
		List<String> row = queryFirstRow(poolName, "Select Valor From " + database + ".Configuracion Where Proceso = ? And Variable = ?", proceso, variable);
		if (row == null) {
			return null;
		}
		return row.get(0) == null ? "" : row.get(0);
	}

	/** A database name is put in SQL as an identifier: only letters, digits and _ pass. */
	private static boolean isValidName(String name) {
		return name != null && name.matches("[A-Za-z0-9_]+");
	}

	/** First row of a parameterized query (values by position), or null when there is none or it fails. */
	protected List<String> queryFirstRow(String poolName, String sentence, Object... values) {
		DataSource dataSource = getDatasource(poolName);
		if (dataSource == null) {
			return null;
		}
		try (Connection connection = dataSource.getConnection(); PreparedStatement statement = connection.prepareStatement(sentence)) {
			for (int i = 0; i < values.length; i++) {
				statement.setObject(i + 1, values[i]);
			}
			try (ResultSet result = statement.executeQuery()) {
				if (result.next()) {
					List<String> row = new ArrayList<>();
					for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
						row.add(result.getString(i));
					}
					return row;
				}
			}
		} catch (Exception e) {
			registerError("CALDEDEXCommonPage.selectRow", e);
		}
		return null;
	}

	/** All rows of a parameterized query (values by position); empty when there are none or it fails. */
	protected List<List<String>> queryRows(String poolName, String sentence, Object... values) {
		List<List<String>> rows = new ArrayList<>();
		DataSource dataSource = getDatasource(poolName);
		if (dataSource == null) {
			return rows;
		}
		try (Connection connection = dataSource.getConnection(); PreparedStatement statement = connection.prepareStatement(sentence)) {
			for (int i = 0; i < values.length; i++) {
				statement.setObject(i + 1, values[i]);
			}
			try (ResultSet result = statement.executeQuery()) {
				int columns = result.getMetaData().getColumnCount();
				while (result.next()) {
					List<String> row = new ArrayList<>();
					for (int i = 1; i <= columns; i++) {
						row.add(result.getString(i));
					}
					rows.add(row);
				}
			}
		} catch (Exception e) {
			registerError("CALDEDEXCommonPage.queryRows", e);
		}
		return rows;
	}

	/** Number in the first column of the first row of a parameterized query; 0 when there is none. */
	protected int queryInteger(String poolName, String sentence, Object... values) {
		List<String> row = queryFirstRow(poolName, sentence, values);
		try {
			return row == null || row.get(0) == null ? 0 : (int) Double.parseDouble(row.get(0));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Runs a parameterized sentence (Insert, Update, Delete); true when it ran. */
	protected boolean executeSentence(String poolName, String sentence, Object... values) {
		DataSource dataSource = getDatasource(poolName);
		if (dataSource == null) {
			return false;
		}
		try (Connection connection = dataSource.getConnection(); PreparedStatement statement = connection.prepareStatement(sentence)) {
			for (int i = 0; i < values.length; i++) {
				statement.setObject(i + 1, values[i]);
			}
			statement.execute();
			return true;
		} catch (Exception e) {
			registerError("CALDEDEXCommonPage.executeSentence", e);
			return false;
		}
	}

	// Databases and pools -------------------------------------------------------------------

	/** Folder of the files that the application keeps (setting AppFilesPath), ending in the separator. */
	protected String getRutaArchivos() {
		String path = getSetting("AppFilesPath");
		if (path == null || path.isEmpty()) {
			path = System.getProperty("java.io.tmpdir");
		}
		return path.endsWith(File.separator) || path.endsWith("/") ? path : path + File.separator;
	}

	/** Database of the vehicle catalogs: the used-cars database when the new inventory and used cars are on. */
	protected String getCorporateCatalogsSeminuevos() {
		if (getSessionBoolean("HabilitarSeminuevos") && "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))) {
			return getSeminuevosDatabase();
		}
		return getCorporateDatabase();
	}

	/** The catalogs of the business type: the used-cars database for the used-cars business, else the corporate one. */
	protected String getCorporateCatalogsSeminuevos(String idTipoNegocio) {
		String seminuevo = getParametroDeSistema("TipoNegocio", "Seminuevos");
		return !seminuevo.isEmpty() && seminuevo.equals(idTipoNegocio) ? getSeminuevosDatabase() : getCorporateCatalogsSeminuevos();
	}

	/** The catalogs of another dealer (its pool, brand and dealer databases): used cars when it has the new inventory. */
	protected String getCorporateCatalogsSeminuevos(String poolName, String marca, String distribuidor, boolean seminuevos) {
		return seminuevos && "1".equals(getParametroDeSistema(poolName, distribuidor, marca, "Habilitar", "NuevoInventario")) ? getSeminuevosDatabase() : getCorporateDatabase();
	}

	protected String getSeminuevosDatabase() {
		String database = getSetting("AppSeminuevosDatabaseName");
		return database == null ? "sicopdbseminuevos" : database;
	}

	/** Pool of the used-cars database (setting AppSeminuevosPoolName), else the session's pool. */
	protected String getServerSeminuevo() {
		String pool = getSetting("AppSeminuevosPoolName");
		return pool == null || pool.isEmpty() ? getServerPoolName() : pool;
	}

	/** Database of the activity catalogs: the dealer database when it keeps its own, else the brand database. */
	protected String dataBaseConfiguration() {
		return dataBaseConfiguration("database", false);
	}

	/**
	 * Source of the catalogs: what ("pool", "marca", "baseDeDatos" or "database") and whether a migration
	 * (Multiseguimiento/Migrar) moves them to the dealer database, as TipoActividadDetalleStatus does for a
	 * prospect; call-center sessions use the BDC.
	 */
	protected String dataBaseConfiguration(String what, boolean cambioMigracion) {
		boolean useBDC = isCallCenter();
		if ("pool".equalsIgnoreCase(what)) {
			return useBDC ? getBDCPoolName() : getServerPoolName();
		}
		if (useBDC) {
			return getBDCDatabaseName();
		}
		boolean migrar = cambioMigracion && "1".equals(getParametroDeSistema("Multiseguimiento", "Migrar"));
		if ("marca".equalsIgnoreCase(what)) {
			return migrar ? getDealerDatabase() : getBrandDatabase();
		}
		if ("baseDeDatos".equalsIgnoreCase(what)) {
			return migrar || !cambioMigracion ? getDealerDatabase() : getBrandDatabase();
		}
		return "1".equals(getParametroDeSistema("Catalogos", "Distribuidor")) ? getDealerDatabase() : getBrandDatabase();
	}

	/**
	 * The same source of catalogs for a given prospect: the migration applies only to a prospect that came in
	 * through the digital channel (Prospectos.Digital).
	 */
	protected String dataBaseConfiguration(String what, boolean bdc, String idProspecto) {
		return dataBaseConfiguration(what, bdc && queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".Prospectos Where IdProspecto = ? And Digital = 1", idProspecto) > 0);
	}

	/** Call-center positions (PR002, PR004, PR005) work on the BDC database. */
	protected boolean isCallCenter() {
		String puesto = getSessionValue("IdPuesto");
		return "PR002".equalsIgnoreCase(puesto) || "PR004".equalsIgnoreCase(puesto) || "PR005".equalsIgnoreCase(puesto);
	}

	protected String getPoolNameSource() {
		return isCallCenter() ? getBDCPoolName() : getServerPoolName();
	}

	protected String getDataBaseNameSource() {
		return getDataBaseNameSource(false);
	}

	protected String getDataBaseNameSource(boolean isDistributors) {
		if (isCallCenter()) {
			return getBDCDatabaseName();
		}
		return isDistributors ? getDealerDatabase() : getBrandDatabase();
	}

	/** Follow-ups by prospect and business for the survey detail (the dealer's setting). */
	protected boolean isMultiSeguimiento(String idDetalleEncuesta) {
		return isMultiSeguimiento();
	}

	/** Follow-ups by prospect and business (system parameter Multiseguimiento/Habilitar). */
	protected boolean isMultiSeguimiento() {
		return "1".equals(getParametroDeSistema("Multiseguimiento", "Habilitar"));
	}

	/** The user works in after-sales service (session value Servicio, or a service position). */
	protected boolean isServicio() {
		return getSessionBoolean("Servicio") || "1".equals(getSessionValue("EsServicio"));
	}

	protected boolean isValidValue(String name) {
		return !getSessionValue(name).isEmpty();
	}

	// Restrictions --------------------------------------------------------------------------

	/** True when the session's user is granted the action of the application. */
	protected boolean getRestriccion(String aplicacion, String accion) {
		return getRestriccion(aplicacion, accion, getSessionValue("IdUsuario"));
	}

	/**
	 * True when the user is granted the action of the application: a row of RestriccionesUsuarios
	 * with Conceder = 1 for the restriction (Restricciones) of the dealer database.
	 */
	protected boolean getRestriccion(String aplicacion, String accion, String idUsuario) {
		if (!isValidName(getDealerDatabase())) {
			return false;
		}
		List<String> row = queryFirstRow(getServerPoolName(), "Select b.Conceder From " + getDealerDatabase() + ".Restricciones a, "
			+ getDealerDatabase() + ".RestriccionesUsuarios b Where a.IdRestriccion = b.IdRestriccion And a.Aplicacion = ? And a.Accion = ? And b.IdUsuario = ?",
			aplicacion, accion, idUsuario);
		return row != null && "1".equals(row.get(0));
	}

	// Sign-in ------------------------------------------------------------------------------

	/**
	 * Signs the user in: the BDC procedure VerifyLoginDeAcceso fills the session, then the corporate
	 * procedure and the dealer's DatosDeSesion add their values. True when the session is valid.
	 */
	protected boolean validateSession(String eMail, String password) {
		String mail = escapeLiteralValue(eMail);
		String pwd = escapeLiteralValue(password);
		if (!validateSessionManager("Call " + getBDCDatabaseName() + ".VerifyLoginDeAcceso('" + mail + "', '" + pwd + "');")) {
			return false;
		}
		getSessionManager().addValues(getServerPoolName(), "session", "Call " + getCorporateDatabase() + ".VerifyLoginDeAcceso('" + mail + "', '" + pwd + "');");
		String idUsuario = escapeLiteralValue(getSessionValue("IdUsuario"));
		getSessionManager().addValues(getServerPoolName(), "session", "Select a.IdGrupo, a.AplicarCoaching From " + getDealerDatabase() + ".DatosDeSesion a Where a.IdEjecutivo = '" + idUsuario + "'");
		getSessionManager().addValues(getServerPoolName(), "session", "Select * From " + getDealerDatabase() + ".DatosDeSesion a Where a.IdEjecutivo = '" + idUsuario + "'");
		// The agenda's view until one is chosen: 10, the user's own (AgendaVista), as scheduler/FormPage reads it
		request.getSession().setAttribute("AgendaVistaRequest", 10);
		return isValidSession();
	}

	private static String escapeLiteralValue(String value) {
		return value == null ? "" : value.replace("\\", "\\\\").replace("'", "''");
	}

	/** The request comes from a phone or tablet browser (its User-Agent says Mobile, Android, iPhone or iPad). */
	protected boolean isMobileAgent() {
		String agent = request == null ? null : request.getHeader("User-Agent");
		return agent != null && agent.matches("(?s).*(Mobile|Android|iPhone|iPad|iPod|Opera Mini|IEMobile).*");
	}

	/** The session holds a non-empty value of the name. */
	protected boolean isValidSessionVariable(String name) {
		String value = getSessionVariable(name);
		return value != null && !value.trim().isEmpty();
	}

	private static final com.aire.common.utilities.FormatManager DATE_PARTS = new com.aire.common.utilities.FormatManager();

	/** Year of a date yyyy-MM-dd (or dd/MM/yyyy parts in that order); 0 when it is not one. */
	public int getYearFrom(String date) {
		return DATE_PARTS.getYearFrom(date);
	}

	/** Month (1-12) of a date yyyy-MM-dd; 0 when it is not one. */
	public int getMonthFrom(String date) {
		return DATE_PARTS.getMonthFrom(date);
	}

	/** Day of a date yyyy-MM-dd; 0 when it is not one. */
	public int getDayFrom(String date) {
		return DATE_PARTS.getDayFrom(date);
	}

	/** Number of days of the month (1-12) in the current year. */
	protected int numeroDeDiasMes(int month) {
		return java.time.YearMonth.of(getCurrentYear(), Math.max(1, Math.min(12, month))).lengthOfMonth();
	}

	/** The request comes from an iPad; remembered in the session as IPad. */
	protected boolean isIPadAgent() {
		String agent = request.getHeader("User-Agent");
		boolean iPad = agent != null && agent.contains("iPad");
		setSessionValue("IPad", iPad ? "1" : "0");
		return iPad;
	}

	/** Name of this server (setting AppServerName, else the request's host); remembered in the session as ServerName. */
	protected String getServerName() {
		String name = getSetting("AppServerName");
		if (name == null || name.isEmpty()) {
			name = request.getServerName();
		}
		setSessionValue("ServerName", name);
		return name;
	}

	// Frame, form and page ------------------------------------------------------------------

	protected void setAplicacion(String aplicacion) {
		this.Aplicacion = aplicacion;
	}

	protected String getAplicacion() {
		return Aplicacion;
	}

	/** The name of the application of the page (setAplicacion). */
	protected String getAplication() {
		return Aplicacion;
	}

	/**
	 * How the application shows a field (table ConfiguracionAplicacion of the dealer, else of the
	 * brand): label, required, visible and default value; when neither has it and insert is asked,
	 * the brand gets the field with the label, required and visible.
	 */
	private com.aire.common.utilities.ServiceManager.ConfigurationValues readConfiguracionAplicacion(String aplicacion, String etiqueta, String campo, boolean insert) {
		for (String database : new String[]{getDealerDatabase(), getBrandDatabase()}) {
			if (!isValidName(database)) {
				continue;
			}
			List<String> row = queryFirstRow(getServerPoolName(), "Select Etiqueta, Requerido, Visible, ValorPorDefecto From " + database
				+ ".ConfiguracionAplicacion Where Aplicacion = ? And Campo = ?", aplicacion, campo);
			if (row != null) {
				return new com.aire.common.utilities.ServiceManager.ConfigurationValues(this, row.get(0), "1".equals(row.get(1)), "1".equals(row.get(2)), row.get(3));
			}
		}
		if (insert && isValidName(getBrandDatabase())) {
			executeSentence(getServerPoolName(), "Insert Into " + getBrandDatabase() + ".ConfiguracionAplicacion(Aplicacion, Campo, Etiqueta, Requerido, Visible, ValorPorDefecto) Values(?, ?, ?, 1, 1, '')",
				aplicacion, campo, etiqueta);
		}
		return new com.aire.common.utilities.ServiceManager.ConfigurationValues(this, etiqueta);
	}

	/** The label of the application's field (the field's name when it has none). */
	protected String getConfiguracionAplicacion(String aplicacion, String campo) {
		return readConfiguracionAplicacion(aplicacion, campo, campo, false).getLabel();
	}

	/** A property of the application's field: Etiqueta, Requerido ("1"/"0"), ValorPorDefecto. */
	protected String getConfiguracionAplicacion(String aplicacion, String campo, String propiedad) {
		com.aire.common.utilities.ServiceManager.ConfigurationValues values = readConfiguracionAplicacion(aplicacion, campo, campo, false);
		if ("Requerido".equalsIgnoreCase(propiedad)) {
			return values.isRequired() ? "1" : "0";
		}
		if ("ValorPorDefecto".equalsIgnoreCase(propiedad)) {
			return values.getDefaultValue();
		}
		return values.getLabel();
	}

	/** The default value of the application's field ("" when it has none). */
	protected String getConfiguracionAplicacionValueDefault(String aplicacion, String campo) {
		return readConfiguracionAplicacion(aplicacion, campo, campo, false).getDefaultValue();
	}

	/** Adds a parameter that the page sends back with its requests (a hidden input). */
	protected void addParameter(String name, String value) {
		add(new HTMLInput(name, null, "type='hidden' name='" + name + "' value='" + escapeAttribute(value) + "'"));
	}

	protected void addParameter(String name, int value) {
		addParameter(name, String.valueOf(value));
	}

	protected void addParameter(String name, boolean value) {
		addParameter(name, value ? "1" : "0");
	}

	/** Adds the request parameter of that name as a parameter of the page. */
	protected void addParameter(String name) {
		addParameter(name, getParameter(name));
	}

	private static String escapeAttribute(String value) {
		return value == null ? "" : value.replace("&", "&amp;").replace("'", "&#39;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	/** Starts the application frame of the page for the transaction. */
	protected Frame initForm(CommonConstants.TransactionType transaction, String name, String title) {
		return initForm(transaction, name, title, false, false);
	}

	/** Starts the application frame of the page for the transaction, with the list title as its subtitle. */
	protected void initForm(CommonConstants.TransactionType transaction, String name, String title, String listTitle) {
		initForm(transaction, name, title, false, false);
		if (listTitle != null && !listTitle.isEmpty()) {
			frame.getTitle().setSubtitle(listTitle);
		}
	}

	/** Starts the application frame for the transaction, with an information frame at its side when informationTitle is not empty. */
	protected Frame initForm(CommonConstants.TransactionType transaction, String name, String title, String informationTitle, String actionTitle) {
		initForm(transaction, name, title, false, false);
		if (informationTitle != null && !informationTitle.isEmpty()) {
			frame.setInformationFrame(informationTitle, actionTitle);
		}
		return frame;
	}

	/**
	 * Starts the application frame of the page for the transaction: the frame takes the page's
	 * image and the title; scrollable and expanded are the frame's options.
	 */
	protected Frame initForm(CommonConstants.TransactionType transaction, String name, String title, boolean scrollable, boolean expanded) {
		this.transaction = transaction;
		String text = title == null || title.isEmpty() ? name : title;
		switch (transaction == null ? CommonConstants.TransactionType.Insert : transaction) {
			case Update:
				text += " - Editar";
				break;
			case Delete:
				text += " - Eliminar";
				break;
			default:
				break;
		}
		// the application frame that already holds a report's filter panels, not yet on the page, stays the form's frame
		if (frame != null && frame.hasPanels() && !document.getBody().getChildren().contains(frame)) {
			return frame;
		}
		return initApplicationFrame(text, scrollable, expanded);
	}

	protected Frame initApplicationFrame(String title) {
		return initApplicationFrame(title, false, false);
	}

	/** Creates the frame of the application (MainFrame) with the page's image and the title, and its information frame. */
	protected Frame initApplicationFrame(String title, boolean scrollable, boolean expanded) {
		frame = new Frame("MainFrame", appImage == null ? null : getSystemImage(appImage), title);
		frame.getInformationFrame(); // MainFrameInformationDisplay, which the pages' summaries fill
		frame.setScrollable(scrollable);
		if (expanded) {
			frame.setExpanded(true);
		}
		return frame;
	}

	/** Application frame with an information frame at its side (title, and whether it shows). */
	protected Frame initApplicationFrame(String title, String informationTitle, boolean scrollable, String actionTitle, boolean expanded) {
		initApplicationFrame(title, scrollable, expanded);
		frame.setInformationFrame(informationTitle, actionTitle);
		return frame;
	}

	protected Frame initApplicationFrame(String title, String informationTitle, String actionTitle) {
		return initApplicationFrame(title, informationTitle, false, actionTitle, false);
	}

	/** Frame of the work space (desktop): not scrollable, it holds the tabs of the start page. */
	protected Frame initApplicationFrameWork(String title) {
		return initApplicationFrame(title, false, true);
	}

	/** The page's current form, started as "MainForm" when the page has none yet: the frames that callers add to it stay in it. */
	protected Form addForm() {
		return form != null ? form : addForm("MainForm");
	}

	protected Form addForm(String id) {
		form = new Form(id);
		return form;
	}

	/** A form of the size (width, height). */
	protected Form addForm(String width, String height) {
		return addForm("MainForm", width, height);
	}

	/** A form of the id and size (width, height) at least: a larger content shows whole. */
	protected Form addForm(String id, String width, String height) {
		addForm(id);
		if (width != null) {
			form.addStyle("min-width", width);
		}
		if (height != null) {
			form.addStyle("min-height", height);
		}
		return form;
	}

	/** Sets the title of a tree item (the active object of the response). */
	protected void setTreeItemTitle(String title, String menuItemName) {
		getResponseScript().setTreeItemTitle(title, menuItemName);
	}

	/** Shows a message of the type (success, warning, info, error) in the client. */
	protected void getNewMenssageScript(String message, String type) {
		getResponseScript().cleanMessage();
		if ("success".equalsIgnoreCase(type)) {
			getResponseScript().addValid(message);
		} else if ("warning".equalsIgnoreCase(type)) {
			getResponseScript().addAlert(message);
		} else if ("error".equalsIgnoreCase(type)) {
			getResponseScript().addError(message);
		} else {
			getResponseScript().addInfo(message);
		}
		getResponseScript().showMessage();
	}

	/** URL of a page of the earlier version of the application, reached under the path "compatibility". */
	protected String getCompatibilityURL(String url) {
		String base = getParametroDeSistema("Compatibilidad", "URL");
		return base.isEmpty() ? getURL(url) : base + (base.endsWith("/") || url.startsWith("/") ? "" : "/") + url;
	}

	// Tables and the request -----------------------------------------------------------------

	/**
	 * Binds the tables to the request for the transaction: each table gets the session (for its
	 * folios) and a row (for Update and Delete, the row of the primary key that the request names);
	 * each column takes the request parameter of its name; on Insert an empty folio column takes its
	 * next folio, and a column of a later table named as that folio, which the request does not send,
	 * takes it too (an order's key for its actions and profiles).
	 */
	protected void initTableWithRequest(CommonConstants.TransactionType transaction, Table... tables) {
		this.transaction = transaction;
		Map<String, String> folios = new HashMap<>();
		for (Table table : tables) {
			table.setSessionManager(getSessionManager());
			if (table.isEmpty() && transaction != CommonConstants.TransactionType.Insert) {
				searchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, table);
			}
			if (table.isEmpty()) {
				table.addRow();
			}
			for (Column column : table.getColumns()) {
				String name = column.getName();
				boolean folio = transaction == CommonConstants.TransactionType.Insert && column.getBehavior() == CommonDatabaseConstants.ColumnBehaviorType.Folio && table.isEmpty(name);
				// A folio that the page has emptied for the insert takes a new value, not the request's.
				if ((isValidParameter(name) || isValidDateParameter(name)) && !(folio && table.getRecordset().contains(name))) {
					setValueFromRequest(table, column);
				} else if (folio) {
					table.initColumn(transaction, table, column);
					folios.putIfAbsent(name, table.getValue(name));
				} else if (folios.containsKey(name) && table.isEmpty(name)) {
					table.setValue(name, folios.get(name));
				}
			}
		}
	}

	/** Loads each table with the row that the request names (its primary key, or all the columns it sends). */
	protected void initTableSearchWithRequest(CommonConstants.SearchType searchType, Table... tables) {
		for (Table table : tables) {
			table.setSessionManager(getSessionManager());
			searchWithRequest(searchType, table);
		}
	}

	private boolean searchWithRequest(CommonConstants.SearchType searchType, Table table) {
		List<String> where = new ArrayList<>();
		for (Column column : table.getColumns()) {
			if ((searchType == CommonConstants.SearchType.UsingPrimaryKeys ? column.isPrimary() : true) && isValidParameter(column.getName())) {
				where.add(column.getName() + " = " + column.getSQLValue(getParameterPure(column.getName())));
			}
		}
		if (where.isEmpty()) {
			return false;
		}
		return table.search(String.join(" And ", where));
	}

	private void setValueFromRequest(Table table, Column column) {
		String name = column.getName();
		switch (column.getDataType()) {
			case Date:
				table.setValue(name, getParameterDate(name));
				break;
			case DateTime: // a date as the program shows it (dd/MM/yyyy HH:mm) is stored as that date
				table.setValue(name, isValidParameter(name) ? getParameter(name).replaceFirst("^(\\d{1,2})/(\\d{1,2})/(\\d{4})", "$3-$2-$1") : getParameterDateTime(name));
				break;
			case Time:
				table.setValue(name, getParameterTime(name));
				break;
			case Boolean:
				table.setValue(name, getParameterBoolean(name));
				break;
			default:
				table.setValue(name, getParameterPure(name));
				break;
		}
	}

	/** A date sent in parts: name + Day, Month and Year. */
	protected boolean isValidDateParameter(String name) {
		return isValidParameter(name + "Day") && isValidParameter(name + "Month") && isValidParameter(name + "Year");
	}

	/** Inserts the tables from the request; then goes to the URL (else empties the form, the focus on the control that it names), or shows the errors. */
	protected boolean insertRequest(String url, boolean register, Table... tables) {
		return executeRequest(CommonConstants.TransactionType.Insert, url, register, tables);
	}

	protected boolean insertRequest(boolean register, Table... tables) {
		return executeRequest(CommonConstants.TransactionType.Insert, null, register, tables);
	}

	/** Updates the tables from the request; then goes to the URL, or shows the errors. */
	protected boolean updateRequest(String url, boolean register, Table... tables) {
		return executeRequest(CommonConstants.TransactionType.Update, url, register, tables);
	}

	protected boolean updateRequest(boolean register, Table... tables) {
		return executeRequest(CommonConstants.TransactionType.Update, null, register, tables);
	}

	/** Deletes the rows of the tables that the request names; then goes to the URL, or shows the errors. */
	protected boolean deleteRequest(String url, Table... tables) {
		return executeRequest(CommonConstants.TransactionType.Delete, url, true, tables);
	}

	protected boolean deleteRequest(Table... tables) {
		return executeRequest(CommonConstants.TransactionType.Delete, null, true, tables);
	}

	private boolean executeRequest(CommonConstants.TransactionType type, String url, boolean register, Table... tables) {
		initTableWithRequest(type, tables);
		getResponseScript().cleanMessage();
		boolean done = true;
		for (Table table : tables) {
			boolean ok;
			switch (type) {
				case Update:
					ok = table.update(register);
					break;
				case Delete:
					ok = table.delete(register);
					break;
				default:
					ok = table.insert(register);
					break;
			}
			if (!ok) {
				done = false;
				getResponseScript().addError(table.getErrorMessage() == null || table.getErrorMessage().isEmpty() ? "No fue posible guardar " + table.getName() + "." : table.getErrorMessage());
			}
		}
		if (done) {
			getResponseScript().addValid(type == CommonConstants.TransactionType.Delete ? "El registro fue eliminado." : "El registro fue guardado.");
			if (url != null && url.endsWith(".html")) {
				// an update goes back with the record's key, which the edit it returns to reads
				String keys = "";
				for (Column column : tables[0].getColumns()) {
					if (type == CommonConstants.TransactionType.Update && column.isPrimary()) {
						keys += (keys.isEmpty() ? "?" : "&") + column.getName() + "=" + java.net.URLEncoder.encode(tables[0].getValue(column.getName()), StandardCharsets.UTF_8);
					}
				}
				getResponseScript().redirect(getURL(url) + keys);
			} else if (url != null && type == CommonConstants.TransactionType.Insert) {
				getResponseScript().cleanForm(url); // the insert names the control that takes the focus for the next record
			}
		}
		getResponseScript().showMessage();
		return done;
	}

	// Standard inputs ----------------------------------------------------------------------

	protected InputText getInputText(String id, String label, int length) {
		return new InputText(id, label, length);
	}

	protected InputText getInputText(String id, String label, int length, String value) {
		return new InputText(id, label, length, value);
	}

	/** A text input with the value of the table's column of the same id. */
	protected InputText getInputText(String id, String label, int length, Table table) {
		return new InputText(id, label, length, table == null ? "" : table.getValue(id));
	}

	protected InputText getInputText(String id, String label, int length, CommonConstants.InputCaptureType captureType) {
		return new InputText(id, label, length, "", true, captureType);
	}

	protected InputText getInputText(String id, String label, int length, String value, CommonConstants.InputCaptureType captureType) {
		return new InputText(id, label, length, value, true, captureType);
	}

	protected InputText getInputText(String id, String label, int length, Table table, CommonConstants.InputCaptureType captureType) {
		return new InputText(id, label, length, table == null ? "" : table.getValue(id), true, captureType);
	}

	protected InputText getInputText(String id, String label, int length, boolean required, CommonConstants.InputCaptureType captureType) {
		return new InputText(id, label, length, "", required, captureType);
	}

	protected InputText getInputText(String id, String label, CommonConstants.OrientationType orientation, int length) {
		return new InputText(id, label, orientation, length, "", true, CommonConstants.InputCaptureType.AnyCharacter);
	}

	protected InputText getInputText(String id, String label, CommonConstants.OrientationType orientation, int length, String value) {
		return new InputText(id, label, orientation, length, value, true, CommonConstants.InputCaptureType.AnyCharacter);
	}

	protected InputText getInputText(String id, String label, CommonConstants.OrientationType orientation, int length, String value, CommonConstants.InputCaptureType captureType) {
		return new InputText(id, label, orientation, length, value, true, captureType);
	}

	protected InputTextArea getInputTextArea(String id, String label, int length) {
		return new InputTextArea(id, label, length);
	}

	protected InputTextArea getInputTextArea(String id, String label, int length, String value) {
		return new InputTextArea(id, label, length, value, false);
	}

	protected InputTextArea getInputTextArea(String id, String label, int length, Table table) {
		return new InputTextArea(id, label, length, table == null ? "" : table.getValue(id), false);
	}

	/** A date and time input of the value (yyyy-MM-dd HH:mm[:ss]; now when it is not one). */
	protected com.aire.common.web.elements.html.ui.form.InputDateTime getInputDateTime(String id, String label, String value) {
		Calendar date = Calendar.getInstance();
		try {
			date.setTime(new SimpleDateFormat(value != null && value.trim().length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm").parse(value.trim()));
		} catch (Exception e) {
			// now
		}
		return new com.aire.common.web.elements.html.ui.form.InputDateTime(id, label, date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
			date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE));
	}

	/** A date input with today's date, or the date that the request sends under the id. */
	protected InputDate getInputDate(String id, String label) {
		String value = getParameterDate(id);
		return new InputDate(id, label, value.isEmpty() ? getCurrentSQLDate() : value);
	}

	protected InputDate getInputDate(String id, String label, String value) {
		return new InputDate(id, label, value);
	}

	protected InputDate getInputDate(String id, String label, int year, int month, int day) {
		return new InputDate(id, label, year, month, day);
	}

	/** A date input with the value that can be chosen only within the two years. */
	protected InputDate getInputDate(String id, String label, String value, int fromYear, int toYear) {
		return new InputDate(id, label, value, fromYear, toYear);
	}

	protected InputSelect getInputSelect(String id, String label) {
		return new InputSelect(id, label);
	}

	protected InputSelect getInputSelect(String id, String label, String value) {
		return new InputSelect(id, label, value);
	}

	/** A select with the value of the table's column of the same id. */
	protected InputSelect getInputSelect(String id, String label, Table table) {
		return new InputSelect(id, label, table == null ? null : table.getValue(id));
	}

	/** A select with the value and the options that the sentence gives (value, text) from the pool. */
	protected InputSelect getInputSelect(String id, String label, String value, String poolName, String sentence) {
		InputSelect select = new InputSelect(id, label, value);
		select.addOptions(poolName, sentence, "(SELECCIONAR)");
		return select;
	}

	protected InputSelect getInputSelect(String id, String label, Table table, String poolName, String sentence) {
		return getInputSelect(id, label, table == null ? null : table.getValue(id), poolName, sentence);
	}

	/** A select with the value and the options of the sentence, and the text of the empty option. */
	protected InputSelect getInputSelect(String id, String label, String value, String poolName, String sentence, String emptyOption) {
		InputSelect select = new InputSelect(id, label, value);
		select.addOptions(poolName, sentence, emptyOption);
		return select;
	}

	/** Two lists: the available items and the assigned ones. */
	protected InputRelation getInputRelation(String id, String sourceLabel, String destinyLabel) {
		return new InputRelation(id, sourceLabel, destinyLabel);
	}

	/** Two lists of the id: the available items and the assigned ones. */
	protected InputRelation getInputRelation(String id) {
		return new InputRelation(id, "Disponibles", "Asignados");
	}

	/** A grid of the id and title. */
	protected Grid getGrid(String id, String title) {
		return new Grid(id, title);
	}

	/** A grid of the id and title, with or without the title bar and the preview of the selected row. */
	protected Grid getGrid(String id, String title, boolean showTitle, boolean showPreview) {
		Grid grid = new Grid(id, title, showTitle);
		grid.setShowPreview(showPreview);
		return grid;
	}

	// Text --------------------------------------------------------------------------------

	/** Hex MD5 of the text. */
	protected String getMD5Code(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			registerError("getMD5Code", e);
			return "";
		}
	}

	/** Interface that the application's own requests to the XML services name. */
	protected static final String XML_SERVICES_INTERFACE = "MX00000001";

	/**
	 * The password that signs today's requests of the session's dealer to the XML services: hex MD5
	 * of caldedex.interface.brand.dealer.licence.year.month.day, as the services check it.
	 */
	protected String getMD5Code() {
		Calendar today = Calendar.getInstance();
		return getMD5Code("caldedex." + XML_SERVICES_INTERFACE + "." + getSessionValue("IdMarca") + "." + getSessionValue("IdDistribuidor") + "."
			+ getSessionValue("Licencia") + "." + today.get(Calendar.YEAR) + "." + (today.get(Calendar.MONTH) + 1) + "." + today.get(Calendar.DAY_OF_MONTH));
	}

	/** The SQL expression without the accented letters of the text, to compare names without accents. */
	protected String getStringReplace(String expression) {
		String result = expression;
		String[][] pairs = {{"á", "a"}, {"é", "e"}, {"í", "i"}, {"ó", "o"}, {"ú", "u"}, {"Á", "A"}, {"É", "E"}, {"Í", "I"}, {"Ó", "O"}, {"Ú", "U"}};
		for (String[] pair : pairs) {
			result = "Replace(" + result + ", '" + pair[0] + "', '" + pair[1] + "')";
		}
		return result;
	}

	/** The value without accented letters nor quotes, to compare with getStringReplace. */
	protected String getValueReplace(String value) {
		if (value == null) {
			return "";
		}
		return java.text.Normalizer.normalize(value, java.text.Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replace("'", "").replace("\\", "");
	}

	/** As getValueReplace; for a directory's filter (directorio) the spaces match any text (%). */
	protected String getValueReplace(String value, boolean directorio) {
		String result = getValueReplace(value);
		return directorio ? result.replace(' ', '%') : result;
	}

	/** Milliseconds from the date and time (yyyy-MM-dd HH:mm:ss) until now, as text; "0" when it is not a date. */
	protected String getDuracionMilli(String dateTime) {
		try {
			Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
			return String.valueOf(Math.max(0, System.currentTimeMillis() - start.getTime()));
		} catch (Exception e) {
			return "0";
		}
	}

	/** A duration in milliseconds as HH:mm:ss. */
	protected String getDuracionMilliFormat(String milliseconds) {
		long seconds;
		try {
			seconds = (long) Double.parseDouble(milliseconds.trim()) / 1000;
		} catch (Exception e) {
			seconds = 0;
		}
		return String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
	}

	// Output ------------------------------------------------------------------------------

	/** Element that is the whole answer of the page (a fragment the client puts in a container). */
	protected HTMLElement element;

	protected void setElement(HTMLElement element) {
		this.element = element;
	}

	protected HTMLElement getElement() {
		return element;
	}

	/** Writes the element set with setElement as the answer; else the page as the framework does. */
	@Override
	public void writeResponse(HttpServletResponse response) throws IOException {
		if (element == null || response.isCommitted() || (isValidateSession() && !isValidSession())) {
			super.writeResponse(response);
			return;
		}
		response.setContentType("text/html; charset=UTF-8");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.write(element.getContent());
		out.flush();
	}

	/** A task's link stays active until the task is done, and after that where its component keeps it active. */
	protected boolean isLinkActivo(boolean cumplida, boolean linkActivo) {
		return !cumplida || linkActivo;
	}

	/** First day of the current month (yyyy-MM-dd). */
	protected String currentDateInit() {
		return String.format("%04d-%02d-01", getCurrentYear(), getCurrentMonth());
	}

	/** The active applications that the user's position may open, by module: each opens its first page (Ubicacion) as a desktop page. */
	protected void getApplications() {
		addApplicationsList("ApplicationsList", "Aplicaciones", "");
	}

	/** The active report applications (modules named Reporte...) that the user's position may open. */
	protected void getReports() {
		addApplicationsList("ReportsList", "Reportes", " And m.Nombre Like 'Reporte%'");
	}

	private void addApplicationsList(String id, String title, String condition) {
		initApplicationFrame(title, true, false);
		ListView list = new ListView(id, false);
		for (List<String> row : queryRows(getBDCPoolName(), "Select a.Titulo, m.Nombre, a.Ubicacion, a.Imagen From " + getBDCDatabaseName() + ".Aplicaciones a, "
			+ getBDCDatabaseName() + ".PuestosAplicaciones b, " + getBDCDatabaseName() + ".Modulos m Where b.IdAplicacion = a.IdAplicacion And m.IdModulo = a.IdModulo "
			+ "And a.Activo <> 0 And m.Activo <> 0 And b.IdPuesto = ?" + condition + " Order By m.Nombre, a.Titulo", getSessionValue("IdPuesto"))) {
			list.addItem(getSystemImage(row.get(3) == null || row.get(3).isEmpty() ? "apps/apps.png" : row.get(3)), row.get(0), row.get(1))
				.openDesktopPage("onclick", row.get(0), getURL(row.get(2)));
		}
		frame.add(list);
		add(frame);
	}

	/**
	 * Serial data of a telephone number (lada, number, type M for mobile, correct) from the
	 * corporate procedure getSerialTelefonico; when it gives nothing, the number's digits with the
	 * lada of the dealer.
	 */
	protected com.caldedex.web.pages.multi.seguimientos.SerialTelefonico getApiSerialTelefonico(String telefono, String lada) {
		com.caldedex.web.pages.multi.seguimientos.SerialTelefonico serial = new com.caldedex.web.pages.multi.seguimientos.SerialTelefonico();
		String digits = telefono == null ? "" : telefono.replaceAll("[^0-9]", "");
		List<String> row = queryFirstRow(getServerPoolName(), "Call " + getCorporateDatabase() + ".getSerialTelefonico(?, ?)", lada, digits);
		if (row != null && row.size() >= 4) {
			serial.setLada(row.get(0));
			serial.setTelefono(row.get(1));
			serial.setTipo(row.get(2));
			serial.setCorrecto("1".equals(row.get(3)));
		} else {
			serial.setLada(lada == null ? "" : lada);
			serial.setTelefono(digits);
			serial.setTipo("");
			serial.setCorrecto(digits.length() == 10);
		}
		return serial;
	}

	/** Length of the telephone numbers of the country (BDC Paises.LongitudTelefonos); 10 when unknown. */
	protected int getLongitudPais(String idPais) {
		List<String> row = queryFirstRow(getBDCPoolName(), "Select LongitudTelefonos From " + getBDCDatabaseName() + ".Paises Where IdPais = ?",
			idPais == null || idPais.isEmpty() ? getSessionValue("IdPais") : idPais);
		try {
			return row == null || row.get(0) == null ? 10 : Integer.parseInt(row.get(0).trim());
		} catch (NumberFormatException e) {
			return 10;
		}
	}

	/**
	 * The numbers to dial for the telephone of the country (idPais, else the session's): the country's international
	 * key (BDC Paises.ClaveInternacional) and the number that getSerialTelefonico validates; empty when it is not correct.
	 */
	protected List<String> getSerialTelefonico(String telefono, String idPais) {
		List<String> numbers = new ArrayList<>();
		String pais = idPais == null || idPais.isEmpty() ? getSessionValue("IdPais") : idPais;
		List<String> row = queryFirstRow(getBDCPoolName(), "Select ClaveInternacional From " + getBDCDatabaseName() + ".Paises Where IdPais = ?", pais);
		String clave = row == null || row.get(0) == null ? "" : row.get(0).trim();
		com.caldedex.web.pages.multi.seguimientos.SerialTelefonico serial = getApiSerialTelefonico(telefono, clave);
		if (serial.isCorrecto() && !serial.getTelefono().isEmpty()) {
			numbers.add(clave + serial.getTelefono());
		}
		return numbers;
	}

	/** A link with the telephone that opens the call page for the prospect (and its follow-up). */
	protected LinkControl callLabel(String label, String phone, String name, String idProspecto, String idSeguimiento) {
		LinkControl result = new LinkControl(id, label, CommonConstants.OrientationType.Horizontal, phone);
		result.addAttributes("a href='javascript:void';");
		result.addParameter("Telefono", phone);
		result.addParameter("Prospecto", name);
		result.addParameter("IdProspecto", idProspecto);
		result.addParameter("IdSeguimiento", idSeguimiento);
		result.addParameter("HiddenReturn", true);
		result.openDesktopPage("onclick", "Llamada a: " + name, getURL("mobile/prospecto/call.html"));
		return result;
	}

	/** The answer of a search request: the pages that search redraw their containers here. */
	protected void processResponseSearch() {
	}

	/** Sets the column's value that the transaction gives it (a new key on insert), as the table does. */
	protected void initColumn(CommonConstants.TransactionType type, Table table, Column column) {
		table.initColumn(type, table, column);
	}

	/** Registers a call (start, telephone, extension) of the survey prospect in EncuestasLlamadas; true when written. */
	public boolean setEncuestasLlamadas(String idDetalleEncuesta, String telefono, String ext) {
		com.caldedex.web.common.database.sicopbdc.EncuestasProspectos prospectos = new com.caldedex.web.common.database.sicopbdc.EncuestasProspectos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
		prospectos.addRow();
		prospectos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
		if (!prospectos.searchById()) {
			return false;
		}
		com.caldedex.web.common.database.sicopbdc.EncuestasLlamadas llamadas = new com.caldedex.web.common.database.sicopbdc.EncuestasLlamadas(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
		llamadas.addRow();
		llamadas.setValue("IdDetalleEncuesta", prospectos.getValue("IdDetalleEncuesta"));
		llamadas.setValue("Inicio", getCurrentSQLDateTime());
		llamadas.setValue("Telefono", telefono);
		llamadas.setValue("Extension", ext);
		return llamadas.insert();
	}

	/** Year that the scheduler shows: the request's SchedulerYear, else (not a popup) the session's, else the current one. */
	protected int getSchedulerYear(boolean popup) {
		return getSchedulerPart("SchedulerYear", popup, getCurrentYear());
	}

	/** Month (1-12) that the scheduler shows: the request's SchedulerMonth, else (not a popup) the session's, else the current one. */
	protected int getSchedulerMonth(boolean popup) {
		return getSchedulerPart("SchedulerMonth", popup, getCurrentMonth());
	}

	/** Day that the scheduler shows: the request's SchedulerDay, else (not a popup) the session's, else today. */
	protected int getSchedulerDay(boolean popup) {
		return getSchedulerPart("SchedulerDay", popup, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
	}

	private int getSchedulerPart(String name, boolean popup, int current) {
		if (getParameterInteger(name) > 0) {
			return getParameterInteger(name);
		}
		if (!popup && getSessionInteger(name) > 0) {
			return getSessionInteger(name);
		}
		return current;
	}

	/** First column of the first row of the sentence on the dealer's pool (the template's id); "" when none. */
	protected String getIdPlantilla(String sentence) {
		List<String> row = queryFirstRow(getServerPoolName(), sentence);
		return row == null || row.get(0) == null ? "" : row.get(0);
	}

	/** A person's name is not valid: it has no letter, or has digits or symbols other than spaces, apostrophes, dots and hyphens. */
	protected boolean isInvalidName(String name) {
		return name == null || !name.matches("(?U)[\\p{L} .'-]*\\p{L}[\\p{L} .'-]*");
	}

	private static final String[] MONTHS = {"ene", "feb", "mar", "abr", "may", "jun", "jul", "ago", "sep", "oct", "nov", "dic"};

	/** The month (1-12) of a number or a Spanish (or English) month name or abbreviation; the current month when unknown. */
	protected int getIntMonth(String month) {
		String text = month == null ? "" : month.trim().toLowerCase(java.util.Locale.ROOT);
		if (text.matches("\\d{1,2}")) {
			int value = Integer.parseInt(text);
			return value >= 1 && value <= 12 ? value : getCurrentMonth();
		}
		String[] english = {"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"};
		for (int i = 0; i < 12 && text.length() >= 3; i++) {
			if (text.startsWith(MONTHS[i]) || text.startsWith(english[i]) || (i == 8 && text.startsWith("set"))) {
				return i + 1;
			}
		}
		return getCurrentMonth();
	}

	/** A date given as yyyy-MM-dd, dd/MM/yyyy or dd-MM-yyyy (time ignored) as yyyy-MM-dd; the text as it is when it is none of them. */
	protected String changeDateInYYYYMMDDFormat(String date) {
		if (date == null) {
			return "";
		}
		String day = date.trim().split("[ T]")[0];
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{1,2})[/-](\\d{1,2})[/-](\\d{4})").matcher(day);
		if (m.matches()) {
			return String.format("%s-%02d-%02d", m.group(3), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1)));
		}
		return day;
	}

	/** Today moved the number of days. */
	protected Date sumatoriaDias(int dias) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, dias);
		return calendar.getTime();
	}

	// Grid pages -----------------------------------------------------------------------

	/** The grid of a grid page: its list with add and edit buttons. */
	public Grid initGrid() {
		return initGrid(appTitle == null ? "" : appTitle, "", CommonConstants.GridButtonsType.AddAndEdit, false);
	}

	public Grid initGrid(String title, String url) {
		return initGrid(title, url, CommonConstants.GridButtonsType.AddAndEdit, false);
	}

	/** The grid with the add and edit buttons, with or without the preview of the selected row. */
	public Grid initGrid(String title, String url, boolean showPreview) {
		return initGrid(title, url, CommonConstants.GridButtonsType.AddAndEdit, showPreview);
	}

	public Grid initGrid(String title, String url, CommonConstants.GridButtonsType buttons) {
		return initGrid(title, url, buttons, false);
	}

	/** The grid with the add and edit buttons whose selected row opens the page of that name (selectionPage.html) instead of edit.html. */
	public Grid initGrid(String title, String url, String selectionPage) {
		Grid grid = initGrid(title, url, CommonConstants.GridButtonsType.AddAndEdit, false);
		grid.setSelectionURL(getURL((url == null ? "" : url) + selectionPage + ".html"));
		return grid;
	}

	/**
	 * The grid of a list page of the URL (folder of the application): the buttons go to its
	 * add.html; selecting a row opens its edit.html (delete.html for Transaction grids too).
	 */
	public Grid initGrid(String title, String url, CommonConstants.GridButtonsType buttons, boolean showPreview) {
		String base = url == null ? "" : url;
		Grid grid = new Grid("MainGrid", title);
		grid.setShowPreview(showPreview);
		switch (buttons == null ? CommonConstants.GridButtonsType.None : buttons) {
			case AddAndEdit:
			case Transaction:
				grid.addButton(getSystemImage("actions/add.png"), "Agregar").navigateTo("onclick", getURL(base + "add.html"));
				grid.setSelectionURL(getURL(base + "edit.html"));
				break;
			case EditOnly:
				grid.setSelectionURL(getURL(base + "edit.html"));
				break;
			default:
				break;
		}
		return grid;
	}

	/**
	 * The form of the transaction of a grid page: the application frame (pages build the rest).
	 * Pages that override it may throw what their forms need.
	 */
	protected void initForm(CommonConstants.TransactionType transaction) throws Exception {
		initForm(transaction, appTitle, appTitle, false, false);
	}

	public void initSummary() {
	}

	public String getSummarySentence(boolean where) {
		return "";
	}

	/**
	 * Runs a request of the XML services (its XML) here and gives the answer's XML: "read" selects
	 * the tables' data, any other operation updates it.
	 */
	protected String generateXMLresponse(String xml, String operation) {
		XMLService request = new XMLService();
		request.parse(xml);
		com.caldedex.web.common.xmlservices.XMLExecuteService execute = new com.caldedex.web.common.xmlservices.XMLExecuteService(request, false, true);
		execute.setLicencia(getSessionValue("Licencia"));
		if ("read".equalsIgnoreCase(operation)) {
			execute.selectData();
		} else {
			execute.updateData();
		}
		return execute.getResponseService().getXML();
	}

	// Common small helpers ------------------------------------------------------------

	/** The telephone number without separators nor signs. */
	protected String setTelefono(String telefono) {
		return telefono == null ? "" : telefono.replaceAll("[^0-9A-Za-z+]", "");
	}

	/** The answer is a PNG image that is not kept in caches. */
	protected void initPNG() {
		response.setContentType("image/png");
		response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
		response.setHeader("Pragma", "no-cache");
		response.setDateHeader("Expires", 0);
	}

	/** Name of today's day of the week. */
	protected String diaSemana() {
		String[] dias = {"Domingo", "Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado"};
		return dias[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** Hour of the day (0-23). */
	public int getCurrentHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/** "1" when the page or the browser of the request is a mobile one, else "0". */
	protected String getIsMobile() {
		String agent = request == null ? null : request.getHeader("User-Agent");
		return isMobile() || (agent != null && agent.contains("Mobi")) ? "1" : "0";
	}

	/** An HTML editor of the content. */
	protected Editor getEditor(String content) {
		return new Editor("Descripcion", content);
	}

	/** The variables that templates may use ([Grupo.Variable]), grouped. */
	protected HTMLSelect getVariables() {
		HTMLSelect select = new HTMLSelect("Variables");
		try {
			com.aire.common.utilities.database.ConnectionManager connection = getConnectionManager(getBDCPoolName());
			if (connection.executeQuery("Select b.Nombre As Grupo, a.Nombre, a.Variable From " + getBDCDatabaseName() + ".PlantillasVariables a, "
				+ getBDCDatabaseName() + ".PlantillasVariablesGrupo b Where a.IdGrupo = b.IdGrupo Order By b.Nombre, a.Nombre")) {
				while (connection.next()) {
					select.add("<option value=\"" + escapeAttribute(connection.getString("Variable")) + "\">" + escapeAttribute(connection.getString("Grupo") + " - " + connection.getString("Nombre")) + "</option>");
				}
			}
			connection.close();
		} catch (Exception e) {
			registerError("getVariables", e);
		}
		return select;
	}

	/** The content with its template variables replaced by the data of the prospect. */
	protected String processReplaceVaribles(String contenido, String email, String idProspecto) {
		if (contenido == null || !contenido.contains("[")) {
			return contenido;
		}
		return new ConvertirVariable(request, response).getDatoVariable(contenido, idProspecto);
	}

	/** The promotions of the dealer (table Promociones). */
	protected Promociones getObjetPromociones() {
		return new Promociones(getDatasource(getServerPoolName()), getDealerDatabase());
	}

	/** Summary of a dealer: name, database and brand (sicopbdc). */
	protected SummaryView getSummaryViewDistribuidor(String idDistribuidor) {
		SummaryView view = new SummaryView("SummaryViewDistribuidor", "Distribuidor");
		List<String> row = queryFirstRow(getBDCPoolName(), "Select a.Nombre, b.Nombre, c.Nombre From " + getBDCDatabaseName() + ".Distribuidores a Left Join "
			+ getBDCDatabaseName() + ".BasesDeDatos b On b.IdBaseDeDatos = a.IdBaseDeDatos Left Join " + getBDCDatabaseName() + ".Marcas c On c.IdMarca = a.IdMarca Where a.IdDistribuidor = ?", idDistribuidor);
		view.addGroup("Distribuidor");
		view.addPropertyValue("Clave", idDistribuidor);
		if (row != null) {
			view.addPropertyValue("Nombre", row.get(0));
			view.addPropertyValue("Base de datos", row.get(1));
			view.addPropertyValue("Marca", row.get(2));
		}
		return view;
	}

	/**
	 * A request of the XML services for the service (its table): the filters (column, value) and
	 * columns given, signed by the session's user.
	 */
	protected XMLService getService(String nombreServicio, String[][] filtros, String[][] columnas) {
		XMLService service = new XMLService();
		service.setIdInterface(XML_SERVICES_INTERFACE);
		service.setIdDistribuidor(getSessionValue("IdDistribuidor"));
		service.setIdMarca(getSessionValue("IdMarca"));
		service.setRegistryId(getSessionValue("IdUsuario"));
		service.seteMail(getSessionValue("eMail"));
		service.setPoolname(getServerPoolName());
		service.setPassword(getMD5Code());
		XMLServiceTable table = service.addTable(nombreServicio);
		for (String[] columna : columnas) {
			if (columna != null && columna.length > 0 && columna[0] != null) {
				table.addColumn(columna[0]);
			}
		}
		for (String[] filtro : filtros) {
			if (filtro != null && filtro.length > 1 && filtro[0] != null) {
				table.addFilter(filtro[0], filtro[1]);
			}
		}
		return service;
	}

	// Common page pieces ---------------------------------------------------------------

	/** A read-only field: its label and value. */
	protected Viewer getViewer(String id, String label, String value) {
		return new Viewer(id, label, value);
	}

	/** A read-only field with the value of the table's column of the same id. */
	protected Viewer getViewer(String id, String label, Table table) {
		return new Viewer(id, label, table == null ? "" : table.getValue(id));
	}

	/** Check boxes in columns, checked as the table's column of the same id says (its values separated by commas). */
	protected com.aire.common.web.elements.html.ui.form.InputCheckbox getInputCheckbox(String id, String label, int columns, Table table) {
		return new com.aire.common.web.elements.html.ui.form.InputCheckbox(id, label, CommonConstants.OrientationType.Vertical, table == null ? "" : table.getValue(id), columns, false);
	}

	/** A read-only list in columns of the rows of the sentence (value, text). */
	protected com.aire.common.web.elements.html.ui.form.ViewerOptions getViewerOptions(String id, String label, int columns, String poolName, String sentence) {
		com.aire.common.web.elements.html.ui.form.ViewerOptions options = new com.aire.common.web.elements.html.ui.form.ViewerOptions(id, label, null, columns);
		options.addOptions(poolName, sentence);
		return options;
	}

	/** Last day (28-31) of the month (1-12) of the year. */
	public int getLastDay(int year, int month) {
		return DATE_PARTS.getLastDay(year, month);
	}

	/** The current time as text (HH:mm:ss). */
	public String getCurrentTimeText() {
		return DATE_PARTS.getCurrentTimeText();
	}

	/** The number with thousands separators and two decimals (1,234.50). */
	protected String getFormatNumber(double value) {
		return new java.text.DecimalFormat("#,##0.00", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US)).format(value);
	}

	/** The number in the text formatted as getFormatNumber(double); the text as it is when it is not a number. */
	protected String getFormatNumber(String value) {
		if (value == null || value.trim().isEmpty()) {
			return "";
		}
		try {
			return getFormatNumber(Double.parseDouble(value.trim().replace(",", "")));
		} catch (NumberFormatException e) {
			return value;
		}
	}

	/** The number in the text (thousands separators, currency sign and percent ignored); 0 when it is not one. */
	protected double getDouble(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return Double.parseDouble(value.replaceAll("[,$%\\s]", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The session's dealer database. */
	protected String getDataBase() {
		return getDealerDatabase();
	}

	/** Name of the business type in the corporate catalog (TiposNegocio); "" when unknown. */
	protected String getNombreTipoNegocio(String idTipoNegocio) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select Nombre From " + getCorporateDatabase() + ".TiposNegocio Where IdTipoNegocio = ?", idTipoNegocio);
		return row == null || row.get(0) == null ? "" : row.get(0);
	}

	/** The field of the application is required in the brand's application configuration (ConfiguracionAplicacion). */
	protected boolean getCampoRequerido(String aplicacion, String campo) {
		return "1".equals(getConfiguracionAplicacion(aplicacion, campo, "Requerido"));
	}

	/** Yes (1) / No (0) options with the table's value of the column of the same id (No when empty). */
	protected com.aire.common.web.elements.html.ui.form.InputOptions getInputOptionsSiNo(String id, String label, int columns, Table table) {
		return getInputOptionsSiNo(id, label, columns, table == null ? "" : table.getValue(id));
	}

	/** Yes (1) / No (0) options with the value selected (No when empty). */
	protected com.aire.common.web.elements.html.ui.form.InputOptions getInputOptionsSiNo(String id, String label, int columns, String value) {
		boolean si = "1".equals(value) || "true".equalsIgnoreCase(value);
		com.aire.common.web.elements.html.ui.form.InputOptions options = new com.aire.common.web.elements.html.ui.form.InputOptions(id, label, columns);
		options.addOption("1", "Si", si);
		options.addOption("0", "No", !si);
		return options;
	}

	/** Check boxes in columns, checked by the values (separated by commas). */
	protected com.aire.common.web.elements.html.ui.form.InputCheckbox getInputCheckbox(String id, String label, int columns, String value) {
		return new com.aire.common.web.elements.html.ui.form.InputCheckbox(id, label, CommonConstants.OrientationType.Vertical, value == null ? "" : value, columns, false);
	}

	/** A text as a quoted SQL literal. */
	private static String sqlText(String value) {
		return "'" + (value == null ? "" : value.replace("\\", "\\\\").replace("'", "''")) + "'";
	}

	/**
	 * The modules of the BDC catalog (IdModulo, Nombre, Descripcion, Activo Si/No) of the request's system (IdSistema);
	 * with the filters, only the request's module (IdModulo), as the summary reads it.
	 */
	protected String getModulosSentence(boolean applyFilters) {
		String sentence = "Select IdModulo, Nombre, Descripcion, If(Activo <> 0, 'Si', 'No') As Activo From " + getBDCDatabaseName() + ".Modulos Where 1 = 1";
		if (isValidParameter("IdSistema")) {
			sentence += " And IdSistema = " + sqlText(getParameter("IdSistema"));
		}
		if (applyFilters) {
			sentence += " And IdModulo = " + sqlText(getParameter("IdModulo"));
		}
		return sentence + " Order By Nombre";
	}

	/**
	 * The brands of the BDC catalog that the brands' pages write (IdMarca, Nombre, Activo Si/No) of the request's country
	 * (IdPais, else the session's); with the filters, only those whose name has the request's Nombre.
	 */
	protected String getMarcasSentense(boolean applyFilters) {
		String idPais = isValidParameter("IdPais") ? getParameter("IdPais") : getSessionValue("IdPais");
		String sentence = "Select IdMarca, Nombre, If(Activo <> 0, 'Si', 'No') As Activo From " + getBDCDatabaseName() + ".Marcas Where 1 = 1";
		if (!idPais.isEmpty()) {
			sentence += " And IdPais = " + sqlText(idPais);
		}
		if (applyFilters && isValidParameter("Nombre")) {
			sentence += " And Nombre Like " + sqlText("%" + getParameter("Nombre") + "%");
		}
		return sentence + " Order By Nombre";
	}

	/** The first token of a value sent as "id|text" or "id,text" (the id). */
	protected String getToken(String value) {
		if (value == null) {
			return "";
		}
		int end = value.length();
		for (char separator : new char[]{'|', ','}) {
			int at = value.indexOf(separator);
			if (at >= 0 && at < end) {
				end = at;
			}
		}
		return value.substring(0, end).trim();
	}

	/** The index page of a grid page: its application frame with the grid (initGrid); the summary is its own page. */
	protected void initGridIndex(String name, String title) {
		initGridIndex(name, title, false, false);
	}

	protected void initGridIndex(String name, String title, boolean scrollable) {
		initGridIndex(name, title, scrollable, false);
	}

	protected void initGridIndex(String name, String title, boolean scrollable, boolean expanded) {
		addLink(getStyle("grid.css"));
		initApplicationFrame(title == null || title.isEmpty() ? name : title, scrollable, expanded);
		frame.add(initGrid());
		add(frame);
	}

	/** The buttons of a form page of the URL (folder): back to its index and the transaction's action; a save is a plain
	 * one (PublicarGuardar 2, as the inventory's pages read it). */
	protected void initDefaultButtons(String url) {
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").redirect("onclick", getURL(url + "index.html"));
		switch (transaction == null ? CommonConstants.TransactionType.Insert : transaction) {
			case Update:
				frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro actual").submit("onclick", getURL(url + "update.html"))
					.addParameter("PublicarGuardar", "2");
				break;
			case Delete:
				frame.addButton(getSystemImage("actions/delete.png"), "Eliminar", "Elimina el registro actual").submit("onclick", getURL(url + "delete.html"));
				break;
			default:
				frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda el registro actual").submit("onclick", getURL(url + "insert.html"))
					.addParameter("PublicarGuardar", "2");
				break;
		}
	}

	/** The buttons of a form page of the URL: back (to the return page when given) and the transaction's action. */
	protected void initDefaultButtons(String url, String returnPage, boolean showBack) {
		if (showBack) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").redirect("onclick",
				getURL(returnPage != null && !returnPage.isEmpty() ? returnPage : url + "index.html"));
		}
		String action = transaction == CommonConstants.TransactionType.Update ? "update.html" : transaction == CommonConstants.TransactionType.Delete ? "delete.html" : "insert.html";
		com.aire.common.web.elements.html.ui.form.Button save = frame.addButton(getSystemImage(transaction == CommonConstants.TransactionType.Delete ? "actions/delete.png" : "actions/save.png"),
			transaction == CommonConstants.TransactionType.Delete ? "Eliminar" : "Guardar", "Guarda el registro actual").submit("onclick", getURL(url + action));
		if (transaction != CommonConstants.TransactionType.Delete) {
			save.addParameter("PublicarGuardar", "2");
		}
	}

	/** A form in steps (MainStepForm) whose finish sends it to the URL. */
	protected com.aire.common.web.elements.html.ui.containers.StepForm getStepForm(String url) {
		return getStepForm(url, null);
	}

	/** A form in steps (MainStepForm) whose finish sends it to the URL; each change of step is sent to stateURL. */
	protected com.aire.common.web.elements.html.ui.containers.StepForm getStepForm(String url, String stateURL) {
		return new com.aire.common.web.elements.html.ui.containers.StepForm("MainStepForm", url, stateURL);
	}

	/**
	 * The actions of the request's support order (IdSoporte), oldest first: when, who attends it, status and observations
	 * (columns Registro, Registrado, Status, Observaciones).
	 */
	protected String getAccionesSentence(String dataBase, String dataBaseOrdenes) {
		return "Select Date_Format(a.Registro, '%d/%m/%Y %H:%i') As Registro, Coalesce(u.eMail, o.IdAtendido, '') As Registrado, "
			+ "Coalesce(s.Nombre, a.IdStatus) As Status, a.Observaciones From " + dataBase + ".OrdenesDeSoporteAcciones a "
			+ "Left Join " + dataBase + ".StatusDeSoporte s On s.IdStatus = a.IdStatus "
			+ "Left Join " + dataBaseOrdenes + ".OrdenesDeSoporte o On o.IdSoporte = a.idSoporte "
			+ "Left Join " + getBDCDatabaseName() + ".Usuarios u On u.IdUsuario = o.IdAtendido "
			+ "Where a.idSoporte = '" + getParameter("IdSoporte").replace("\\", "\\\\").replace("'", "''") + "' Order By a.Registro";
	}

	/** A back button to the URL (its index when a folder is named). */
	protected void initReturnButton(String url) {
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").redirect("onclick", getURL(url.endsWith("/") ? url + "index.html" : url));
	}

	/**
	 * A back button to the application's page (its index when a folder is named), or to the other page when returnPage
	 * is set: the callers pass it as a flag ("1") that the page was opened from that other page.
	 */
	protected void initReturnButton(String url, String otherPage, String returnPage) {
		String page = returnPage != null && !returnPage.isEmpty() ? otherPage : url;
		initReturnButton(page.endsWith("/") ? page + "index.html" : page);
	}

	/** The transaction that the page serves. */
	protected void setTransaction(CommonConstants.TransactionType transaction) {
		this.transaction = transaction;
	}

	/**
	 * Fills the options of the dependent control (the one named, or the request's ResponseContainerId: the target that
	 * the changed control's dependency sends) from the sentence; with no control the answer fills none.
	 */
	protected void proccessDependencyRequest(String poolName, String sentence) {
		proccessDependencyRequest(poolName, sentence, getParameter("ResponseContainerId"));
	}

	protected void proccessDependencyRequest(String poolName, String sentence, String idControl) {
		if (idControl == null || idControl.isEmpty()) {
			return;
		}
		getResponseScript().setActiveControl(idControl);
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(poolName, sentence, "(SELECCIONAR)");
	}

	/** A parameter that carries base64 images (data:image/...): the '+' signs that came as spaces are restored. */
	protected String getParameterBase64(String name) {
		StringBuilder value = new StringBuilder(getParameter(name));
		int i = value.indexOf("data:image/");
		while (i >= 0) {
			int end = value.indexOf("\"", i + 1);
			if (end < 0) {
				end = value.length();
			}
			for (int k = i; k < end; k++) {
				if (value.charAt(k) == ' ') {
					value.setCharAt(k, '+');
				}
			}
			i = value.indexOf("data:image/", i + 11);
		}
		return value.toString();
	}

	// Databases of other dealers ------------------------------------------------------

	/** The dealer's database (session value BaseDeDatos). */
	protected String getDatabaseName() {
		return getDealerDatabase();
	}

	/** The inventory database: the group's (Obtener/NombreInventarioGrupo) when the inventory is unified, else the dealer's. */
	protected String getDataBaseInventario() {
		String grupo = getParametroDeSistema("Obtener", "NombreInventarioGrupo");
		return "1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado")) && !grupo.isEmpty() ? grupo : getDealerDatabase();
	}

	/** The database of the configuration catalogs (valuation categories...): the brand database. */
	protected String getDataBaseConfiguracion() {
		return getBrandDatabase();
	}

	/** The dealer belongs to the Stellantis group (Habilitar/Stellantis). */
	protected boolean isStellantis() {
		return "1".equals(getParametroDeSistema("Habilitar", "Stellantis"));
	}

	/**
	 * Name of the database of the dealer (sicopbdc Distribuidores -> BasesDeDatos); "" when unknown. Callers also pass the
	 * id of a prospect or an executive, which starts with its dealer's id: the dealer of the longest id it starts with.
	 */
	protected String getBaseDeDatos(String idDistribuidor) {
		List<String> row = queryFirstRow(getBDCPoolName(), "Select b.Nombre From " + getBDCDatabaseName() + ".Distribuidores a, " + getBDCDatabaseName()
			+ ".BasesDeDatos b Where ? Like Concat(a.IdDistribuidor, '%') And b.IdBaseDeDatos = a.IdBaseDeDatos Order By Length(a.IdDistribuidor) Desc", idDistribuidor);
		return row == null || row.get(0) == null ? "" : row.get(0);
	}

	/** Name of the brand database of the dealer (sicopbdc Distribuidores -> Marcas); "" when unknown. */
	protected String getMarca(String idDistribuidor) {
		List<String> row = queryFirstRow(getBDCPoolName(), "Select b.Nombre From " + getBDCDatabaseName() + ".Distribuidores a, " + getBDCDatabaseName()
			+ ".Marcas b Where a.IdDistribuidor = ? And b.IdMarca = a.IdMarca", idDistribuidor);
		return row == null || row.get(0) == null ? "" : row.get(0);
	}

	/** Pool of the server that holds the database (sicopbdc BasesDeDatos -> Servidores); the session's pool when unknown. */
	protected String getPoolName(String baseDeDatos) {
		List<String> row = queryFirstRow(getBDCPoolName(), "Select c.PoolDeConexion From " + getBDCDatabaseName() + ".BasesDeDatos b, " + getBDCDatabaseName()
			+ ".Servidores c Where b.Nombre = ? And c.IdServidor = b.IdServidor", baseDeDatos);
		return row == null || row.get(0) == null || row.get(0).isEmpty() ? getServerPoolName() : row.get(0);
	}

	/** Condition on the brand of the prospect of the request (multi-brand dealers); "" otherwise. */
	protected String getMarcaProspecto() {
		if (!getSessionBoolean("HabilitarMultimarca") || !isValidParameter("IdProspecto")) {
			return "";
		}
		List<String> row = queryFirstRow(getServerPoolName(), "Select IdMarca From " + getDealerDatabase() + ".Prospectos Where IdProspecto = ?", getParameter("IdProspecto"));
		return row == null || row.get(0) == null || row.get(0).isEmpty() ? "" : " And IdMarca = '" + row.get(0).replace("'", "''") + "'";
	}

	/** The brand database (as the pages' SQL names it). */
	protected String getDatabaseMarca() {
		return getBrandDatabase();
	}

	/** GETs the URL and gives the answer's body ("" when the call fails). */
	protected String requestURL(String url) {
		try {
			java.net.http.HttpRequest request = java.net.http.HttpRequest.newBuilder(java.net.URI.create(url)).timeout(java.time.Duration.ofSeconds(30)).GET().build();
			return java.net.http.HttpClient.newHttpClient().send(request, java.net.http.HttpResponse.BodyHandlers.ofString()).body();
		} catch (Exception e) {
			registerError("requestURL", e);
			return "";
		}
	}
	/**
	 * The prospect's pending follow-up of e-mail (tipo 1) or telephone (tipo 2): its IdSeguimiento,
	 * "" when it has none (activity detail of the system parameter EnvioEmail/TipoActividadDetalle
	 * or Telefonia/TipoActividadDetalle).
	 */
	protected String getSeguimientoAntEmailTelefonia(String idProspecto, int tipo) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select IdSeguimiento From " + getDealerDatabase() + ".Seguimientos Where IdProspecto = ? And IdTipoActividadDetalle = ? And Year(Cumplida) <= 1900 Order By Programada Desc Limit 1",
			idProspecto, getTipoActividadDetalleEmailTelefonia(tipo));
		return row == null || row.get(0) == null ? "" : row.get(0);
	}

	private String getTipoActividadDetalleEmailTelefonia(int tipo) {
		return tipo == 1 ? getParametroDeSistema("EnvioEmail", "TipoActividadDetalle") : getParametroDeSistema("Telefonia", "TipoActividadDetalle");
	}

	/** Creates for the prospect's owner a follow-up of e-mail (tipo 1) or telephone (tipo 2) scheduled now; its IdSeguimiento. */
	protected String generaSerguimientoACumplirEmailTelefonia(String idProspecto, int tipo) {
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto = '" + (idProspecto == null ? "" : idProspecto.replace("'", "''")) + "'");
		if (prospecto.isEmpty()) {
			return "";
		}
		Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		seguimiento.setSessionManager(getSessionManager());
		seguimiento.addRow();
		seguimiento.initColumn(com.aire.common.utilities.CommonConstants.TransactionType.Insert, seguimiento, seguimiento.getColumn("IdSeguimiento"));
		seguimiento.setValue("IdProspecto", idProspecto);
		seguimiento.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
		seguimiento.setValue("IdCreado", getSessionValue("IdUsuario"));
		seguimiento.setValue("IdTipoActividadDetalle", getTipoActividadDetalleEmailTelefonia(tipo));
		seguimiento.setValue("IdStatus", prospecto.getValue("IdStatus"));
		seguimiento.setValue("Programada", getCurrentSQLDateTime());
		seguimiento.setValue("Cumplida", "1900-01-01 00:00:00");
		seguimiento.setValue("Observaciones", tipo == 1 ? "Envío de correo" : "Llamada telefónica");
		return seguimiento.insert(false) ? seguimiento.getValue("IdSeguimiento") : "";
	}

	// Session variables ---------------------------------------------------------------

	protected void cleanSessionVariables() {
		if (isValidSession()) {
			getSessionManager().cleanVariables();
		}
	}

	/** Removes the session variable (and the value) of the name. */
	protected void cleanSessionVariable(String name) {
		getSessionManager().setVariable(name, (Object) null);
		getSessionManager().cleanValue(name);
	}

	protected boolean cleanSessionValue(String name) {
		return getSessionManager().cleanValue(name);
	}

	/** The values of a request parameter (none when absent). */
	protected String[] getRequestParameters(String name) {
		String[] values = request.getParameterValues(name);
		return values == null ? new String[0] : values;
	}

	/** The values of the request parameter name, for the relation column (the key column that initTableWithRequestParameters fills with them). */
	protected String[] getRequestParameters(String column, String name) {
		return getRequestParameters(name);
	}

	// Files and images -----------------------------------------------------------------

	/** Sends the file as the answer (its content type by its name); false when it does not exist. */
	protected boolean processFileToResponse(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return false;
		}
		try {
			String type = request.getServletContext().getMimeType(file.getName());
			response.setContentType(type == null ? "application/octet-stream" : type);
			response.setHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
			response.setContentLength((int) file.length());
			java.nio.file.Files.copy(file.toPath(), response.getOutputStream());
			response.getOutputStream().flush();
			return true;
		} catch (IOException e) {
			registerError("processFileToResponse", e);
			return false;
		}
	}

	/** Sends the image file as the answer; false when it does not exist. */
	protected boolean processImageFromFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return false;
		}
		try {
			String type = request.getServletContext().getMimeType(file.getName());
			response.setContentType(type == null ? "image/png" : type);
			response.setContentLength((int) file.length());
			java.nio.file.Files.copy(file.toPath(), response.getOutputStream());
			response.getOutputStream().flush();
			return true;
		} catch (IOException e) {
			registerError("processImageFromFile", e);
			return false;
		}
	}

	/** Writes the image scaled so its longest side is at most maxSize (format by the target's extension). */
	protected boolean resizeImage(String source, String target, int maxSize) {
		try {
			java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new File(source));
			if (image == null) {
				return false;
			}
			double scale = Math.min(1.0, (double) maxSize / Math.max(image.getWidth(), image.getHeight()));
			int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
			int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
			java.awt.image.BufferedImage scaled = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D graphics = scaled.createGraphics();
			graphics.drawImage(image.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH), 0, 0, null);
			graphics.dispose();
			String format = target.substring(target.lastIndexOf('.') + 1).toLowerCase();
			return javax.imageio.ImageIO.write(scaled, format.equals("jpg") ? "jpeg" : format, new File(target));
		} catch (Exception e) {
			registerError("resizeImage", e);
			return false;
		}
	}

	protected boolean resizeImage(String source, String target) {
		return resizeImage(source, target, 1024);
	}

	// Folios and dates -------------------------------------------------------------------

	/** Next folio of the column of the dealer's table: the prefix and one more than the highest number, zero-padded to the width. */
	protected String getFolio(String table, String column, String prefix, int width) {
		return getFolio(table, column, prefix, "", width, false, getDealerDatabase());
	}

	protected String getFolio(String table, String column, String prefix, String suffix, int width, boolean register, String database) {
		return getFolio(table, column, prefix, suffix, width, register, database, getServerPoolName());
	}

	/** The same folio, read from the given pool's database. */
	protected String getFolio(String table, String column, String prefix, String suffix, int width, boolean register, String database, String poolName) {
		String head = (prefix == null ? "" : prefix) + (suffix == null ? "" : suffix);
		if (!isValidName(database) || !isValidName(table) || !isValidName(column)) {
			return "";
		}
		int next = queryInteger(poolName, "Select Coalesce(Max(Cast(Substring(" + column + ", ?) As Unsigned)), 0) + 1 From " + database + "." + table
			+ " Where " + column + " Like ?", head.length() + 1, head + "%");
		String number = String.valueOf(next);
		int pad = Math.max(0, width - head.length() - number.length());
		return head + "0".repeat(pad) + number;
	}

	/** The current date and time as text (dd/MM/yyyy HH:mm). */
	public String getCurrentDateTimeText() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
	}

	/** The prospect's first follow-up (all, or only those still to be done / done). */
	protected Seguimientos getPrimerSeguimiento(String idProspecto, com.caldedex.web.common.CALDEDEXCommonComponents.CumplimientoDeActividadesType cumplimiento) {
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		String where = "IdProspecto = '" + (idProspecto == null ? "" : idProspecto.replace("'", "''")) + "'";
		if (cumplimiento == com.caldedex.web.common.CALDEDEXCommonComponents.CumplimientoDeActividadesType.NoCumplidas) {
			where += " And Year(Cumplida) <= 1900";
		} else if (cumplimiento == com.caldedex.web.common.CALDEDEXCommonComponents.CumplimientoDeActividadesType.Cumplidas) {
			where += " And Year(Cumplida) > 1900";
		}
		seguimientos.search(where, "Programada");
		return seguimientos;
	}

	/** The first follow-up of the owner still to be done (the earliest scheduled). */
	protected Seguimientos getPrimerSeguimiento(String idPropietario) {
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		seguimientos.search("IdPropietario = '" + (idPropietario == null ? "" : idPropietario.replace("'", "''")) + "' And Year(Cumplida) <= 1900", "Programada");
		return seguimientos;
	}

	// Dates -------------------------------------------------------------------------------

	/** Part of the date in the pattern (yyyy, MM, dd, HH, mm, ss) as a number. */
	protected int obtenerDatoFecha(String pattern, Date date) {
		return Integer.parseInt(new SimpleDateFormat(pattern).format(date));
	}

	/**
	 * The date and time of the follow-up scheduled by the request (parameter Fecha + hour and
	 * minute parts); when absent, or when now is asked for, the current date and time.
	 */
	protected String getFechaProgramada(boolean now) {
		String date = getParameterDate("Fecha");
		if (now || date.isEmpty()) {
			return getCurrentSQLDateTime();
		}
		String time = isValidParameter("FechaHour") || isValidParameter("Hora") ? getParameterTime(isValidParameter("FechaHour") ? "Fecha" : "Hora") : getCurrentSQLTime();
		if (time.length() == 5) {
			time += ":00";
		}
		return date.length() > 10 ? date : date + " " + time;
	}

	/** The date and time of the follow-up scheduled by the request, or now when absent. */
	protected String getFechaProgramada() {
		return getFechaProgramada(false);
	}

	/** The date and time scheduled by the request, or (now) the current one in the time zone. */
	protected String getFechaProgramada(boolean now, String zonaHoraria) {
		if (!now || zonaHoraria == null || zonaHoraria.isEmpty()) {
			return getFechaProgramada(now);
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(java.util.TimeZone.getTimeZone(zonaHoraria));
		return format.format(new Date());
	}

	/** The date and time of its parts (month 1 to 12). */
	protected Date getFecha(int year, int month, int day, int hour, int minute) {
		Calendar fecha = Calendar.getInstance();
		fecha.clear();
		fecha.set(year, month - 1, day, hour, minute, 0);
		return fecha.getTime();
	}

	/** True when the date (yyyy-MM-dd) and time (HH:mm[:ss]) are a valid moment not yet past. */
	protected boolean getValidaFecha(String fecha, String hora) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(hora != null && hora.length() > 5 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm");
			format.setLenient(false);
			Date date = format.parse(fecha + " " + hora);
			return !date.before(Calendar.getInstance().getTime());
		} catch (Exception e) {
			return false;
		}
	}

	// Files --------------------------------------------------------------------------------

	/** The files of a multipart request, each up to maxSize bytes; empty when the request has none. */
	protected List<FileItem> processAttachFiles(int maxSize) {
		List<FileItem> items = new ArrayList<>();
		try {
			if (ServletFileUpload.isMultipartContent(request)) {
				DiskFileItemFactory factory = new DiskFileItemFactory();
				ServletFileUpload upload = new ServletFileUpload(factory);
				upload.setFileSizeMax(maxSize);
				for (FileItem item : upload.parseRequest(request)) {
					if (!item.isFormField()) {
						items.add(item);
					}
				}
			}
		} catch (Exception e) {
			registerError("processAttachFiles", e);
		}
		return items;
	}

	/**
	 * Writes the files into the folder (created when missing) under their own names; with the upload's TemporalId, under
	 * folder + TemporalId + "\\" + name, where the forms' readers open them.
	 */
	protected boolean saveAttachFiles(List<FileItem> items, String path) {
		boolean saved = true;
		File folder = new File(path);
		if (!folder.exists() && !folder.mkdirs()) {
			return false;
		}
		for (FileItem item : items) {
			try {
				String name = new File(item.getName().replace('\\', '/')).getName();
				File file = isValidParameter("TemporalId") ? new File(path + new File(getParameter("TemporalId").replace('\\', '/')).getName().replace("..", "") + "\\" + name) : new File(folder, name);
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				item.write(file);
			} catch (Exception e) {
				registerError("saveAttachFiles", e);
				saved = false;
			}
		}
		return saved;
	}

	/** Writes the first uploaded image into the folder (created when missing) as <nombre>.jpg; tipo is the logo's owner (1 brand, 2 dealer). */
	protected boolean saveLogo(List<FileItem> items, String path, String tipo, String nombre) {
		java.io.File folder = new java.io.File(path);
		if (items == null || items.isEmpty() || nombre == null || nombre.isEmpty() || (!folder.exists() && !folder.mkdirs())) {
			return false;
		}
		try {
			items.get(0).write(new java.io.File(folder, new java.io.File(nombre.replace('\\', '/')).getName() + ".jpg"));
			return true;
		} catch (Exception e) {
			registerError("saveLogo", e);
			return false;
		}
	}

	/** Search and back buttons of a filters dialog; search sends the form to the URL with boton=filter, which the search pages read to keep the filters; back closes the dialog. */
	protected void initDefaultButtonsFilters(String url) {
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").addEvent("onclick", "window.parent.dialog.hide()");
		frame.addButton(getSystemImage("actions/search.png"), "Buscar", "Busca con los filtros capturados").submit("onclick", getURL(url)).addParameter("boton", "filter");
	}

	/** A read-only comment of the table's column of the same id. */
	protected com.aire.common.web.elements.html.ui.form.ViewerComment getViewerComment(String id, String label, Table table) {
		return new com.aire.common.web.elements.html.ui.form.ViewerComment(id, label, table == null ? "" : table.getValue(id));
	}

	/** A read-only comment showing the text. */
	protected com.aire.common.web.elements.html.ui.form.ViewerComment getViewerComment(String id, String label, String value) {
		return new com.aire.common.web.elements.html.ui.form.ViewerComment(id, label, value);
	}

	/** Brand (IdMarca) of the reassignment in course. */
	protected String idMarcaReasigna = "";

	protected void setIdMarcaReasigna(String idMarcaReasigna) {
		this.idMarcaReasigna = idMarcaReasigna == null ? "" : idMarcaReasigna;
	}

	/** Records on the call log (BitacoraCDR) what was done with the call: 0 associated to the prospect, 1 registered, 2 ignored. */
	protected boolean bitacoraCDR(String uniqueid, String idProspecto, int estado) {
		return executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".BitacoraCDR Set idprospecto = ?, asociado = ?, registrado = ?, ignorado = ?, modificado = Now(), idmodificado = ? Where uniqueid = ?",
			idProspecto, estado == 0 ? 1 : 0, estado == 1 ? 1 : 0, estado == 2 ? 1 : 0, getSessionValue("IdUsuario"), uniqueid);
	}

	/** Stores the files of an order (pedido) in the folder. */
	protected boolean uploadArchivoPedido(List<org.apache.commons.fileupload.FileItem> items, String ruta) {
		return !items.isEmpty() && saveAttachFiles(items, ruta);
	}

	/** The tabs of the application frame. */
	protected com.aire.common.web.elements.html.ui.containers.Tabs initFrameTabs() {
		com.aire.common.web.elements.html.ui.containers.Tabs tabs = new com.aire.common.web.elements.html.ui.containers.Tabs("MainTabs", com.aire.common.utilities.CommonConstants.PositionType.Top);
		if (frame != null) {
			frame.add(tabs);
		}
		return tabs;
	}

	/** The sub-campaigns that the session's user may use (session value Subcampanas: ids separated by commas) as a quoted SQL list. */
	private String getSubcampanasSesion() {
		StringBuilder list = new StringBuilder();
		for (String id : getSessionVariable("Subcampanas").replace("'", "").split("\\s*,\\s*")) {
			if (!id.trim().isEmpty()) {
				list.append(list.length() == 0 ? "" : ", ").append(sqlText(id.trim()));
			}
		}
		return list.length() == 0 ? "''" : list.toString();
	}

	/** The selectable sub-campaigns of the request's source (IdFuente) among the session's sub-campaigns (CAC users). */
	protected String getSubcampanasCAC() {
		return "Select IdSubcampana, Nombre From " + getDealerDatabase() + ".listadesubcampanas Where IdSubcampana In (" + getSubcampanasSesion() + ")"
			+ " And IdSubcampana In (Select IdSubcampana From " + getDealerDatabase() + ".fuentessubcampanas Where IdFuente = " + sqlText(getParameter("IdFuente")) + ")"
			+ " And Seleccionable = 1 Order By Nombre";
	}

	/** The sources (Fuentes) that have any of the session's sub-campaigns (CAC users). */
	protected String getQueryFuentesSubcampanas() {
		return "Select Distinct a.IdFuente, a.Nombre From " + getBrandDatabase() + ".Fuentes a, " + getDealerDatabase() + ".fuentessubcampanas b"
			+ " Where a.IdFuente = b.IdFuente And b.IdSubcampana In (" + getSubcampanasSesion() + ") Order By a.Nombre";
	}

	// More members that pages share ----------------------------------------------------------------

	/** The image (actions/...) of a score: rising from 70 points, level from 40, falling below. */
	protected String getPointsScore(int score) {
		if (score >= 70) {
			return "increase.png";
		}
		return score >= 40 ? "neutral.png" : "decrease.png";
	}

	/** Whether the brand's product has benefits (ProductosBeneficios) to choose from. */
	protected boolean getBeneficioProducto(String idProducto) {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getBrandDatabase() + ".ProductosBeneficios Where IdProducto = ?", idProducto) > 0;
	}

	/** The page's tree with its title; the URL is where its items' information is shown from. */
	protected com.aire.common.web.elements.html.ui.components.Tree getTree(String title, String url) {
		com.aire.common.web.elements.html.ui.components.Tree tree = new com.aire.common.web.elements.html.ui.components.Tree("Tree", title,
			getSystemImage("actions/expand.png"), getSystemImage("actions/collapse.png"));
		tree.addAttribute("data-url", getURL(url));
		add(tree);
		return tree;
	}

	/** Whether a car of one of the proposals of the fleet's line (CountPart, kept in the session) was rejected (status 2). */
	@SuppressWarnings("unchecked")
	protected boolean getValidaRechazoPartida(String idProspecto, String countPart) {
		Object partidas = request.getSession().getAttribute("ProspectosPartidas" + idProspecto);
		int index;
		try {
			index = Integer.parseInt(countPart) - 1;
		} catch (NumberFormatException e) {
			return false;
		}
		if (!(partidas instanceof List) || index < 0 || index >= ((List<?>) partidas).size()) {
			return false;
		}
		com.caldedex.web.pages.ventas.prospectos.ProspectosPartidasObject partida = ((List<com.caldedex.web.pages.ventas.prospectos.ProspectosPartidasObject>) partidas).get(index);
		for (String idPropuesta : new String[] {partida.IdPropuesta1, partida.IdPropuesta2, partida.IdPropuesta3}) {
			Object cart = request.getSession().getAttribute("ProspectosPropuesta" + idPropuesta);
			if (cart instanceof List) {
				for (com.caldedex.web.pages.ventas.prospectos.ProspectosPropuestaObject auto : (List<com.caldedex.web.pages.ventas.prospectos.ProspectosPropuestaObject>) cart) {
					if ("2".equals(auto.status)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** A brand catalog's grid sentence: key, orden, Nombre, descripcion, activo; with the filters nombrefilter and mostrar (-1 all). */
	private String getCatalogoMarcaSentence(String tabla, String clave, boolean applyFilters) {
		StringBuilder sentence = new StringBuilder("Select " + clave + " As " + clave.toLowerCase() + ", orden, Nombre, descripcion, activo From " + getBrandDatabase() + "." + tabla
			+ " Where 1 = 1");
		if (applyFilters && isValidParameter("nombrefilter")) {
			sentence.append(" And Nombre Like ").append(sqlText("%" + getParameter("nombrefilter") + "%"));
		}
		if (applyFilters && isValidParameter("mostrar") && !"-1".equals(getParameter("mostrar"))) {
			sentence.append(" And activo = ").append(sqlText(getParameter("mostrar")));
		}
		return sentence.append(" Order By orden + 0, Nombre").toString();
	}

	/** The brand's Pauta catalog for its grid. */
	protected String getPautaSentense(boolean applyFilters) {
		return getCatalogoMarcaSentence("Pauta", "IdPauta", applyFilters);
	}

	/** The brand's OfertaComercial catalog for its grid. */
	protected String getOfertaComercialSentense(boolean applyFilters) {
		return getCatalogoMarcaSentence("OfertaComercial", "IdOfertaComercial", applyFilters);
	}

	/** Which cars of the inventory to show (Mostrar): all (-1), not sold (0), sold (1), set apart (2), in stock (3). */
	protected InputSelect getInputSelectMostrar() {
		InputSelect select = new InputSelect("Mostrar", "Mostrar", isValidParameter("Mostrar") ? getParameter("Mostrar") : "0", false);
		select.addOption("-1", "Todos");
		select.addOption("0", "No vendidos");
		select.addOption("1", "Vendidos");
		select.addOption("2", "Apartados");
		select.addOption("3", "En existencia");
		return select;
	}

	/** The technical model (key and name of the brand's product) shown beside the ordered car. */
	protected com.aire.common.web.elements.html.HTMLLabel getModeloTecnico(String idProducto) {
		List<String> producto = queryFirstRow(getServerPoolName(), "Select IfNull(Clave, ''), IfNull(Nombre, '') From " + getBrandDatabase() + ".Productos Where IdProducto = ?", idProducto);
		return new com.aire.common.web.elements.html.HTMLLabel("ModeloTecnicoValue", null, null, null, null,
			producto == null ? "" : com.aire.common.web.elements.HTMLElement.escapeMarkup(producto.get(0) + (producto.get(0).isEmpty() ? "" : " - ") + producto.get(1)));
	}

	/**
	 * The rows of a relation table from a list of request values: one row a value, added to those it holds, with the key
	 * columns that the parent tables hold taken from them and the other key column set to the value.
	 */
	protected void initTableWithRequestParameters(Table relation, String[] values, Table... parents) {
		for (String value : values == null ? new String[0] : values) {
			if (value == null || value.isEmpty()) {
				continue;
			}
			relation.addRow();
			for (Column column : relation.getColumns()) {
				Table parent = null;
				for (Table table : parents) {
					if (table != null && table.getColumn(column.getName()) != null && !table.isEmpty() && !table.isEmpty(column.getName())) {
						parent = table;
						break;
					}
				}
				if (parent != null) {
					relation.setValue(column.getName(), parent.getValue(column.getName()));
				} else if (column.isPrimary()) {
					relation.setValue(column.getName(), value);
				}
			}
		}
	}

	/**
	 * The buttons of a position/application relation form: save (the relation URL, or the one that
	 * saves only the relations when the save is hidden), delete, and back to the edit URL.
	 */
	protected void initDefaultButtonsPuestos(String editURL, String relationURL, String saveURL, String deleteURL, boolean ocultarSave) {
		if (!ocultarSave) {
			frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar el registro y sus relaciones").submit("onclick", getURL(relationURL));
		}
		frame.addButton(getSystemImage("actions/accept.png"), ocultarSave ? "Guardar relaciones" : "Actualizar", "Permite guardar las relaciones").submit("onclick", getURL(saveURL));
		frame.addButton(getSystemImage("actions/delete.png"), "Eliminar", "Permite eliminar las relaciones seleccionadas").submit("onclick", getURL(deleteURL));
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la edici\u00f3n").redirect("onclick", getURL(editURL.startsWith("/") ? editURL.substring(1) : editURL));
	}

	/** Database of the dealer (here, not lower: the quality report, a direct subclass, overrides it). */
	protected String getDistribuidor(String idDistribuidor) {
		return getBaseDeDatos(idDistribuidor);
	}

	/** The sentence of the autos (catalog of the session) of the brands whose segmentation key the given sentence selects. */
	protected String getQueryMarcaSegmentacion(String sentenceMarcas) {
		return "Select IdAuto From " + getCorporateCatalogsSeminuevos() + ".Autos Where IdMarca In (Select IdMarca From " + getCorporateDatabase()
			+ ".Marcas Where IdMarcaSegmentacion In (" + sentenceMarcas + "))";
	}

	/** Whether the product of interest comes from the catalog ("1": a product of the brand's catalog) or from the inventory ("0"). */
	protected String getTipoCatalogo(String idProducto) {
		if (idProducto == null || idProducto.isEmpty()) {
			return "1";
		}
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getCorporateCatalogsSeminuevos() + ".Productos Where IdProducto = ?", idProducto) > 0 ? "1" : "0";
	}

	/**
	 * Saves the uploaded profile photo of the user in the dealer's pictures folder (as IdUsuario + its extension) and
	 * points the executive's Foto at it.
	 */
	protected boolean uploadFotosPerfil() {
		List<FileItem> items = processAttachFiles(5 * 1024 * 1024);
		// or the image that the gallery uploaded before (catalogs/inventario/photos.html, under c:\temp\<user>\<TemporalId>\), named by RequestFileName
		String nombre = new File((items.isEmpty() ? getParameter("RequestFileName") : items.get(0).getName()).replace('\\', '/')).getName();
		File temporal = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + new File(getParameter("TemporalId")).getName() + "\\" + nombre);
		if (items.isEmpty() && !temporal.isFile()) {
			return false;
		}
		String foto = getSessionValue("IdUsuario") + (nombre.contains(".") ? nombre.substring(nombre.lastIndexOf('.')).toLowerCase() : ".png");
		File folder = new File(getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\");
		try {
			if (!folder.exists() && !folder.mkdirs()) {
				return false;
			}
			if (items.isEmpty()) {
				java.nio.file.Files.move(temporal.toPath(), new File(folder.getPath() + "\\" + foto).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			} else {
				items.get(0).write(new File(folder.getPath() + "\\" + foto));
			}
		} catch (Exception e) {
			registerError("uploadFotosPerfil", e);
			return false;
		}
		return executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Ejecutivos Set Foto = ? Where IdEjecutivo = ?", foto, getSessionValue("IdUsuario"));
	}

	/** The text with the session's variables replaced by their values. */
	public String replaceVariablesValues(String text) {
		return getSessionManager().replaceVariablesValues(text);
	}

	/** The same, each inserted value between prefix and suffix. */
	public String replaceVariablesValues(String text, String prefix, String suffix) {
		return getSessionManager().replaceVariablesValues(text, prefix, suffix);
	}

	/** The evaluations (complaint, urgent...) recorded for the survey's detail, one title a line. */
	protected String getEncuestasProspectosEvaluaciones(String idDetalleEncuesta) {
		StringBuilder text = new StringBuilder();
		for (List<String> row : queryRows(getBDCPoolName(), "Select e.Titulo From " + getBDCDatabaseName() + ".EncuestasEvaluaciones a, " + getBDCDatabaseName()
			+ ".Evaluaciones e Where a.IdDetalleEncuesta = ? And e.IdEvaluacion = a.IdEvaluacion Order By e.Titulo", idDetalleEncuesta)) {
			text.append(text.length() == 0 ? "" : "\n").append(row.get(0) == null ? "" : row.get(0));
		}
		return text.toString();
	}

	/** "1" when the dealer works with the new inventory catalogs (Habilitar/NuevoInventario); here, not lower: the current-car dependencies are direct subclasses. */
	protected String getConfiguracion() {
		return getParametroDeSistema("Habilitar", "NuevoInventario");
	}

	/** A grid of the id and title, showing its title when asked. */
	protected Grid getGrid(String id, String title, boolean showTitle) {
		return getGrid(id, title, showTitle, false);
	}

	/** The same for a dealer (its system parameter; the session's dealer when empty). */
	protected String getConfiguracion(String idDistribuidor) {
		if (idDistribuidor == null || idDistribuidor.isEmpty()) {
			return getConfiguracion();
		}
		return getParametroDeSistema(getPoolName(getBaseDeDatos(idDistribuidor)), getBaseDeDatos(idDistribuidor), getMarca(idDistribuidor), "Habilitar", "NuevoInventario");
	}
}
