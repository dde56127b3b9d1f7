package com.caldedex.web.common;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.pages.ventas.prospectos.ProspectosProductosObject;

import java.util.ArrayList;
import java.util.List;

import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;

/**
 * Base of the CALDEDEX pages that share the code of the prospect's flows (visits, follow-ups,
 * sessions) on top of CALDEDEXCommonFragments. Its pages name a menu item, a title and a focus control.
 */
public class CALDEDEXCommonCodeUnified extends CALDEDEXCommonFragments {

	public CALDEDEXCommonCodeUnified(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	/** The two texts are a title and the control that takes the focus, or an image and a title. */
	public CALDEDEXCommonCodeUnified(HttpServletRequest request, HttpServletResponse response, String title, String idFocusControl) {
		super(request, response, title, idFocusControl);
	}

	public CALDEDEXCommonCodeUnified(HttpServletRequest request, HttpServletResponse response, String image, String title, String idFocusControl) {
		super(request, response, image, title, idFocusControl);
	}

	public CALDEDEXCommonCodeUnified(HttpServletRequest request, HttpServletResponse response, String image, String title, boolean overflow) {
		super(request, response, image, title, null, overflow);
	}

	public CALDEDEXCommonCodeUnified(HttpServletRequest request, HttpServletResponse response, String image, String title, String idFocusControl, boolean overflow) {
		super(request, response, image, title, idFocusControl, overflow);
	}

	public CALDEDEXCommonCodeUnified(HttpServletRequest request, HttpServletResponse response, String id, String cssClass, String image, String title) {
		super(request, response, id, cssClass, image, title, null, false);
	}

	public CALDEDEXCommonCodeUnified(HttpServletRequest request, HttpServletResponse response, String id, String cssClass, String image, String title, String idFocusControl) {
		super(request, response, id, cssClass, image, title, idFocusControl, false);
	}

	public CALDEDEXCommonCodeUnified(HttpServletRequest request, HttpServletResponse response, String id, String cssClass, String image, String title, String idFocusControl, boolean overflow) {
		super(request, response, id, cssClass, image, title, idFocusControl, overflow);
	}

	/**
	 * Saves the products of the session's cart (ProspectosProductos) for the prospect's process: replaces its
	 * ProspectosProductos and products of interest, records each product's profiling, then empties the cart.
	 */
	public void saveProspectosProductos(String idProspecto) {
		ProspectosTipoDeNegocio prospectosTipoDeNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectosTipoDeNegocio.search("IdProspecto = '" + escapeProductos(idProspecto) + "'");

		String idProceso = "".equals(getParameter("IdProspecto")) ? "" : prospectosTipoDeNegocio.getValue("IdProceso");

		ArrayList<ProspectosProductosObject> carrito;

		Productos productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
		ProspectosTipoProductoDeInteres prospectosTipoProductoDeInteres = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{prospectosTipoProductoDeInteres});

		if (request.getSession().getAttribute("ProspectosProductos") == null) {
			carrito = new ArrayList<ProspectosProductosObject>();
		} else {
			carrito = (ArrayList) request.getSession().getAttribute("ProspectosProductos");
		}
		ConnectionManager command = new ConnectionManager(getServerPoolName());

		if (carrito.size() > 0) {
			command.execute("Delete From " + getDealerDatabase() + ".ProspectosProductos Where IdProspecto = '" + escapeProductos(getParameter("IdProspecto")) + "' And IdProceso = '" + escapeProductos(idProceso) + "'");
			command.execute("Delete From " + getDealerDatabase() + ".prospectostipoproductodeinteres Where IdProceso = '" + escapeProductos(idProceso) + "' AND Partida = '0' AND Propuesta = '0'");
			command.execute("Delete From " + getDealerDatabase() + ".Flotillas Where IdProspecto = '" + escapeProductos(getParameter("IdProspecto")) + "' And IdProceso = '" + escapeProductos(idProceso) + "'");
			command.execute("Delete From " + getDealerDatabase() + ".ProspectosFlotillas Where IdProspecto = '" + escapeProductos(getParameter("IdProspecto")) + "' And IdProceso = '" + escapeProductos(idProceso) + "'");
			for (ProspectosProductosObject producto : carrito) {
				String query = "Insert Into " + getDealerDatabase() + ".ProspectosProductos(IdProspecto, IdProceso, IdProducto, IdColor, Modelo, Precio, Cantidad, Descuento) Values(";
				query += "'" + escapeProductos(idProspecto) + "', ";
				query += "'" + escapeProductos(prospectosTipoDeNegocio.getValue("IdProceso")) + "', ";
				query += "'" + escapeProductos(producto.IdProducto) + "', ";
				if (producto.IdColor.equalsIgnoreCase("null")) {
					query += "'0000000000', ";
				} else {
					query += "'" + escapeProductos(producto.IdColor) + "', ";
				}
				query += producto.Modelo + ", ";
				query += producto.Precio + ", ";
				query += producto.Cantidad + ", ";
				query += producto.Descuento;
				query += ")";

				command.execute(query);
				productos.search(" IdProducto='" + escapeProductos(producto.IdProducto) + "' ");
				prospectosTipoProductoDeInteres.setValue("IdProceso", prospectosTipoDeNegocio.getValue("IdProceso"));
				prospectosTipoProductoDeInteres.setValue("Partida", 0);
				prospectosTipoProductoDeInteres.setValue("IdAuto", productos.getValue("IdAuto"));
				prospectosTipoProductoDeInteres.setValue("Modelo", producto.Modelo);
				prospectosTipoProductoDeInteres.setValue("IdProducto", producto.IdProducto);
				prospectosTipoProductoDeInteres.setValue("IdColor", producto.IdColor.equalsIgnoreCase("null") ? "0000000000" : producto.IdColor);
				prospectosTipoProductoDeInteres.setValue("Cantidad", producto.Cantidad);
				prospectosTipoProductoDeInteres.setValue("Precio", producto.Precio);
				prospectosTipoProductoDeInteres.setValue("Descuento", producto.Descuento);
				prospectosTipoProductoDeInteres.setValue("Propuesta", 0);
				prospectosTipoProductoDeInteres.setValue("Status", 0);
				prospectosTipoProductoDeInteres.getInsertSentences();
				if (!prospectosTipoDeNegocio.isEmpty()) {
					prospectosTipoProductoDeInteres.insert();
					getInsertPerfilamiento(idProspecto, prospectosTipoDeNegocio.getValue("IdProceso"), prospectosTipoProductoDeInteres.getValue("IdAuto"), prospectosTipoProductoDeInteres.getValue("Modelo"), prospectosTipoProductoDeInteres.getValue("IdProducto"), prospectosTipoProductoDeInteres.getValue("IdColor"));
				}

			}
		}
		command.close();
		request.getSession().removeAttribute("ProspectosProductos");
		request.getSession().removeAttribute("Flotilla" + idProspecto);
		request.getSession().removeAttribute("ProspectoFlotilla" + idProspecto);
	}

	private static String escapeProductos(String value) {
		return value == null ? "" : value.replace("\\", "\\\\").replace("'", "''");
	}

	/** How many duplicates are recorded for the prospect (its pairs in prospectosduplicadosids). */
	protected int getTotalDuplicados(String idProspecto) {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".prospectosduplicadosids Where IdProspecto = ?", idProspecto);
	}

	/** The BDC dealer (the session's) holds an active WhatsApp line for the prospect's dealer (BDC DistribuidoresWhatsappTelefonos). */
	protected boolean validaBDCWhats(String idDistribuidorProspecto, String idDistribuidorBDC) {
		return queryInteger(getBDCPoolName(), "Select Count(*) From " + getBDCDatabaseName() + ".DistribuidoresWhatsappTelefonos Where IdDistribuidor = ? And IdDistribuidorBDC = ? And Activo = 1",
			idDistribuidorProspecto, idDistribuidorBDC) > 0;
	}

	/**
	 * Appointments (follow-ups of an activity detail with Cita = 1) that the executive registered between
	 * inicio and fin, when follow-ups are kept per process (multi-follow-up): their date, hour, prospect,
	 * follow-up, confirmation and auto, of type C; with count, the query of how many.
	 */
	protected String queryCitasMultiSeguimiento(String IdEjecutivo, String inicio, String fin, boolean count) {
		String query = count ? "Select Count(a.IdSeguimiento) As total "
			: "Select Date(a.Programada) As Fecha, Time(a.Programada) As hora, a.IdProspecto, a.IdSeguimiento, a.Confirmada, a.IdAuto, 'C' As Tipo ";
		return query + "From " + getDealerDatabase() + ".Seguimientos a, " + dataBaseConfiguration() + ".TipoActividadDetalle b "
			+ "Where a.IdTipoActividadDetalle = b.IdTipoActividadDetalle And b.Cita = 1 "
			+ "And a.Registro Between '" + escapeProductos(inicio) + "' And '" + escapeProductos(fin) + "' "
			+ "And a.IdPropietario = '" + escapeProductos(IdEjecutivo) + "' "
			+ (count ? "" : "Order By a.Programada");
	}

	/** The dealers that the user reaches through its corporate groups (sicopbdc usuariosgruposcorporativos), each followed by a comma. */
	public String getSeguridad(String idUsuario) {
		StringBuilder seguridad = new StringBuilder();
		for (List<String> row : queryRows(getBDCPoolName(), "Select IdDistribuidorAcceso From " + getBDCDatabaseName() + ".usuariosgruposcorporativos Where IdUsuario = ?", idUsuario)) {
			seguridad.append(row.get(0)).append(',');
		}
		return seguridad.toString();
	}

	/**
	 * The user's dealers (getSeguridad) and the given one, as the inside of an SQL In list: separated by
	 * ',' or, for a text passed to a procedure (procedimiento), by '',''.
	 */
	public String getDistribuidoresSeguiridad(String idUsuario, String idDistribuidor, boolean procedimiento) {
		String seguridad = getSeguridad(idUsuario);
		if (!seguridad.contains(idDistribuidor)) {
			seguridad += idDistribuidor + ",";
		}
		seguridad = seguridad.substring(0, seguridad.length() - 1);
		return seguridad.replace(",", procedimiento ? "'',''" : "','");
	}

	// Assurant certification of used cars ----------------------------------------------------------

	/** Base URL of the Assurant certification service (setting AssurantURL; system parameter Assurant/URL overrides it). */
	protected String getUrlApiAssurant() {
		String url = getParametroDeSistema("Assurant", "URL");
		return url == null || url.isEmpty() ? String.valueOf(getSetting("AssurantURL")) : url;
	}

	/** The service's access token for the user (POST <url>/token with the user and the dealer's Assurant credentials); "" when refused. */
	protected String getAssurantToken(String idUsuario) {
		String body = new org.json.JSONObject().put("user", getParametroDeSistema("Assurant", "Usuario")).put("password", getParametroDeSistema("Assurant", "Password"))
			.put("idUsuario", idUsuario).put("agency", getSessionValue("IdBaseDeDatos")).toString();
		try {
			java.net.http.HttpResponse<String> response = java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(getUrlApiAssurant() + "/token"))
				.header("Content-Type", "application/json").timeout(java.time.Duration.ofSeconds(30)).POST(java.net.http.HttpRequest.BodyPublishers.ofString(body)).build(),
				java.net.http.HttpResponse.BodyHandlers.ofString());
			String token = response.statusCode() / 100 == 2 ? new org.json.JSONObject(response.body()).optString("token", "") : "";
			getBitacoraAssurant("", "AssurantToken", "", String.valueOf(response.statusCode()), token.isEmpty() ? response.body() : "null", getUrlApiAssurant() + "/token", "POST");
			return token;
		} catch (Exception e) {
			registerError("getAssurantToken", e);
			return "";
		}
	}

	/** The models of the year that the request chose (IdYear "id|character"). */
	protected com.seekop.assurant.connections.AssurantModelConn getAssurantAutos() {
		return getAssurantAutos(getParameter("IdYear"));
	}

	protected com.seekop.assurant.connections.AssurantModelConn getAssurantAutos(String idYear) {
		return new com.seekop.assurant.connections.AssurantModelConn(getUrlApiAssurant(), "4", idYear == null ? "" : idYear.split("\\|")[0]);
	}

	/** The versions of the year and model that the request chose (IdYear, IdModel). */
	protected com.seekop.assurant.connections.AssurantVersionesConn getAssurantVersiones() {
		return getAssurantVersiones(getParameter("IdYear"), getParameter("IdModel"));
	}

	protected com.seekop.assurant.connections.AssurantVersionesConn getAssurantVersiones(String idYear, String idModel) {
		return new com.seekop.assurant.connections.AssurantVersionesConn(getUrlApiAssurant(), "4", idYear == null ? "" : idYear.split("\\|")[0], idModel);
	}

	/** Records a call to the service (bitacoraassurant): what was sent and what came back. */
	protected boolean getBitacoraAssurant(String idCertificacion, String servicio, String json, String status, String mensaje, String url, String metodo) {
		return executeSentence(getServerPoolName(), "Insert Into " + getDataBaseInventario() + ".bitacoraassurant (IdCertificacion, Servicio, Json, Status, Mensaje, Url, Metodo, Fecha, IdUsuario)"
			+ " Values (?, ?, ?, ?, ?, ?, ?, Now(), ?)", idCertificacion, servicio, json, status, mensaje, url, metodo, getSessionValue("IdUsuario"));
	}

	/** The category as the tabs send it (Ó and Á written O and A) turned into a LIKE pattern of the stored one. */
	protected String getValueReplaceAssurant(String categoria) {
		return categoria == null ? "" : categoria.replace("O", "_").replace("A", "_");
	}

	/**
	 * The question is still unanswered: when all its answers are to be filled (selectTodos 1) some answer has no value,
	 * else none of its answers is selected.
	 */
	protected boolean isRespuesta(String idCertificacion, String idPregunta, String selectTodos) {
		String tabla = getDataBaseInventario() + ".respuestasassurant";
		if ("1".equals(selectTodos)) {
			return queryInteger(getServerPoolName(), "Select Count(*) From " + tabla + " Where IdCertificacion = ? And IdPregunta = ? And (Valor Is Null Or Valor = '')", idCertificacion, idPregunta) > 0;
		}
		return queryInteger(getServerPoolName(), "Select Count(*) From " + tabla + " Where IdCertificacion = ? And IdPregunta = ? And Seleccionada = 1", idCertificacion, idPregunta) == 0;
	}

	/** The question has at least the minimum of photos. */
	protected boolean isFotos(String idCertificacion, String idPregunta, int minimo) {
		return getFotosAssurant(idCertificacion, idPregunta) >= Math.max(minimo, 1);
	}

	/** The question has the number of photos it asks for. */
	protected boolean isFotosContiner(String idCertificacion, String idPregunta, int numFotos) {
		return isFotos(idCertificacion, idPregunta, numFotos);
	}

	/** Photos of the question (fotosassurant). */
	protected int getFotosAssurant(String idCertificacion, String idPregunta) {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDataBaseInventario() + ".fotosassurant Where IdCertificacion = ? And IdPregunta = ?", idCertificacion, idPregunta);
	}

	/** Photos of the document (fotosassurant). */
	protected int getFotosDocumentos(String idCertificacion, String idDocumento) {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDataBaseInventario() + ".fotosassurant Where IdCertificacion = ? And IdDocumento = ?", idCertificacion, idDocumento);
	}

	/** Every required document of the catalog (documentosassurant) has its photo. */
	protected boolean isDocumentos(String idCertificacion) {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDataBaseInventario() + ".documentosassurant d Where d.Requerido = 1 And Not Exists (Select 1 From "
			+ getDataBaseInventario() + ".fotosassurant f Where f.IdCertificacion = ? And f.IdDocumento = d.IdDocumento)", idCertificacion) == 0;
	}

	/** The car has at least one service reported. */
	protected boolean isServicios(String idCertificacion) {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDataBaseInventario() + ".serviciosassurant Where IdCertificacion = ?", idCertificacion) > 0;
	}

	/** Every question of the category (every category when empty) is answered and has the photos it asks for. */
	protected boolean isValidacionPreguntasAssurant(String idCertificacion, String categoria) {
		String sentence = "Select IdPregunta, ImgRequired + 0, ImgMin, ErrorMsg From " + getDataBaseInventario() + ".preguntasAssurant Where IdCertificacion = ?"
			+ (categoria == null || categoria.isEmpty() ? "" : " And Categoria Like ?");
		java.util.List<java.util.List<String>> preguntas = categoria == null || categoria.isEmpty() ? queryRows(getServerPoolName(), sentence, idCertificacion)
			: queryRows(getServerPoolName(), sentence, idCertificacion, categoria);
		if (preguntas.isEmpty()) {
			return false;
		}
		for (java.util.List<String> pregunta : preguntas) {
			String selectTodos = String.valueOf(pregunta.get(3)).contains("Es necesario llenar todos") ? "1" : "0";
			if (isRespuesta(idCertificacion, pregunta.get(0), selectTodos)
					|| (!"0".equals(pregunta.get(1)) && !isFotos(idCertificacion, pregunta.get(0), (int) Double.parseDouble(pregunta.get(2) == null ? "0" : pregunta.get(2))))) {
				return false;
			}
		}
		return true;
	}

	/** What the certification still lacks before it can be sent: the incomplete categories, the documents and the services. */
	protected String getRequeridosAssuant() {
		String idCertificacion = getParameter("IdCertificacion");
		StringBuilder faltantes = new StringBuilder();
		for (java.util.List<String> categoria : queryRows(getServerPoolName(), "Select Distinct Categoria From " + getDataBaseInventario() + ".preguntasAssurant Where IdCertificacion = ? Order By Categoria", idCertificacion)) {
			if (!isValidacionPreguntasAssurant(idCertificacion, categoria.get(0))) {
				faltantes.append(categoria.get(0)).append("<br/>");
			}
		}
		if (!isDocumentos(idCertificacion)) {
			faltantes.append("DOCUMENTOS<br/>");
		}
		if (!isServicios(idCertificacion)) {
			faltantes.append("SERVICIOS<br/>");
		}
		return faltantes.toString();
	}

	/** The link that opens the attachment window (assurant.html MODALIMAGE) of a question or document, with its photo count. */
	private com.aire.common.web.elements.html.ui.containers.Layout getAdjuntoAssurant(String tipo, String id, String idCertificacion, String idPregunta, String idDocumento,
			String numFotos, String tabsCount, String categoria, int count) {
		com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
		layout.addRow();
		layout.addCol();
		com.aire.common.web.elements.html.ui.form.Button button = new com.aire.common.web.elements.html.ui.form.Button("Adjuntar" + tipo + id, getSystemImage("actions/attach.png"), "Adjuntar", "Adjuntar " + tipo);
		button.openModalDialog("onclick", "Adjuntar " + tipo, getURL("catalogs/inventario/assurant.html?TipoProceso=MODALIMAGE&Tipo=" + tipo + "&Id=" + id + "&IdCertificacion=" + idCertificacion
			+ "&IdPregunta=" + idPregunta + "&IdDocumento=" + idDocumento + "&NumFotos=" + numFotos + "&TabsCount=" + tabsCount + "&Categoria=" + categoria), 900, 600, false);
		layout.add(button);
		layout.addCol();
		layout.add(new com.aire.common.web.elements.html.HTMLInput("Count" + tipo + id, null, "type='text' readonly size='3' value='" + count + "'"));
		return layout;
	}

	/** The questions of the category with their answers: buttons to choose one, or inputs when all are to be filled; photos when asked. */
	protected com.aire.common.web.elements.html.ui.containers.Layout getPreguntasAssurant(String idCertificacion, String categoria) {
		String url = getURL("catalogs/inventario/assurant/process.html");
		String tabsCount = getParameter("TabsCount");
		com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout("100%");
		java.util.List<java.util.List<String>> preguntas = queryRows(getServerPoolName(), "Select IdPregunta, Pregunta, ImgRequired + 0, ImgMin, ErrorMsg From " + getDataBaseInventario()
			+ ".preguntasAssurant Where IdCertificacion = ? And Categoria Like ? Order By IdPregunta", idCertificacion, categoria);
		int contestadas = 0;
		for (java.util.List<String> pregunta : preguntas) {
			String idPregunta = pregunta.get(0);
			boolean imgRequired = !"0".equals(pregunta.get(2));
			String selectTodos = String.valueOf(pregunta.get(4)).contains("Es necesario llenar todos") ? "1" : "0";
			boolean pendiente = isRespuesta(idCertificacion, idPregunta, selectTodos);
			boolean fotos = !imgRequired || isFotos(idCertificacion, idPregunta, (int) Double.parseDouble(pregunta.get(3) == null ? "0" : pregunta.get(3)));
			if (!pendiente && fotos) {
				contestadas++;
			}
			layout.addRow();
			layout.addCol();
			layout.add(new com.aire.common.web.elements.html.HTMLLabel(null, null, null, "font-size: 16px;", null, "<b>" + pregunta.get(1) + "</b>"));
			layout.add(new com.aire.common.web.elements.html.HTMLInput("RespuestaContestada" + idPregunta, null, "type='hidden' value='" + (!pendiente && fotos ? "1" : "0") + "'"));
			layout.addRow();
			layout.addCol();
			for (java.util.List<String> respuesta : queryRows(getServerPoolName(), "Select IdRespuesta, Respuesta, Seleccionada + 0, Valor From " + getDataBaseInventario()
					+ ".respuestasassurant Where IdCertificacion = ? And IdPregunta = ? Order By IdRespuesta", idCertificacion, idPregunta)) {
				String id = "R" + respuesta.get(0) + "P" + idPregunta;
				com.aire.common.web.elements.HTMLElement control;
				if ("1".equals(selectTodos)) {
					control = new com.aire.common.web.elements.html.HTMLInput(id, null, "type='text' placeholder='" + respuesta.get(1) + "' value='" + (respuesta.get(3) == null ? "" : respuesta.get(3).replace("'", "&#39;")) + "'");
					control.submit("onchange", url, false);
				} else {
					boolean elegida = "1".equals(respuesta.get(2));
					control = new com.aire.common.web.elements.html.HTMLDiv(id, null, null, "display: inline-block; padding: 4px 10px; margin: 2px; cursor: pointer; border: 1px solid black; border-radius: 2px; "
						+ (elegida ? "background-color: #4CAF50; color: white;" : "background-color: #efefef; color: black;"), null, respuesta.get(1));
					control.submit("onclick", url, false);
				}
				control.addParameter("TipoProceso", "SELECTRESPUESTA");
				control.addParameter("IdCertificacion", idCertificacion);
				control.addParameter("IdPregunta", idPregunta);
				control.addParameter("IdRespuesta", respuesta.get(0));
				control.addParameter("SelectTodos", selectTodos);
				control.addParameter("TabsCount", tabsCount);
				control.addParameter("ImgRequired", imgRequired ? "1" : "0");
				control.addParameter("NumFotos", pregunta.get(3));
				layout.add(control);
			}
			layout.addRow();
			layout.addCol().setId("ContinerErrorMsg" + idPregunta);
			if (pendiente) {
				layout.add(new com.aire.common.web.elements.html.HTMLLabel(null, null, null, "color: red;", null, pregunta.get(4)));
			}
			if (imgRequired) {
				layout.addRow();
				layout.addCol();
				layout.add(getAdjuntoAssurant("Imagenes", idPregunta, idCertificacion, idPregunta, "", pregunta.get(3), tabsCount, categoria, getFotosAssurant(idCertificacion, idPregunta)));
				layout.addRow();
				layout.addCol().setId("ContinerImgRequired" + idPregunta);
				if (!fotos) {
					layout.add(new com.aire.common.web.elements.html.HTMLLabel(null, null, null, "color: red;", null, "Adjunta al menos " + pregunta.get(3) + " foto(s)."));
				}
			}
		}
		layout.addRow();
		layout.addCol();
		layout.add(new com.aire.common.web.elements.html.HTMLInput("CountTotalRespuestas" + tabsCount, null, "type='hidden' value='" + preguntas.size() + "'"));
		layout.add(new com.aire.common.web.elements.html.HTMLInput("CountRespuestasContestadas" + tabsCount, null, "type='hidden' value='" + contestadas + "'"));
		return layout;
	}

	/** The documents of the catalog (documentosassurant) with the link to attach each and its photo count. */
	protected com.aire.common.web.elements.html.ui.containers.Layout getDocumentosAsurrant(String idCertificacion) {
		com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout("100%");
		for (java.util.List<String> documento : queryRows(getServerPoolName(), "Select IdDocumento, Nombre, Requerido + 0 From " + getDataBaseInventario() + ".documentosassurant Order By IdDocumento")) {
			layout.addRow();
			layout.addCol("40%");
			layout.add(new com.aire.common.web.elements.html.HTMLLabel(null, null, null, "font-size: 16px;", null, documento.get(1) + ("0".equals(documento.get(2)) ? "" : " *")));
			layout.addCol("60%");
			layout.add(getAdjuntoAssurant("Documentos", documento.get(0), idCertificacion, "", documento.get(0), "1", "8", "DOCUMENTOS", getFotosDocumentos(idCertificacion, documento.get(0))));
		}
		return layout;
	}

	// Reception cards, pending lists, dates and prospect selects -----------------------------------

	/**
	 * A card of the reception lists: the image, the subject (its tooltip), and the value with its
	 * tooltip, in the status colors. A click sends the id (IdProspecto, IdValorS=S<id>) to the URL;
	 * the value label is S<id>VValue, which the edit pages refresh.
	 */
	protected com.aire.common.web.elements.html.HTMLTable getProspectosEnAtencionCopia(String id, boolean conEjecutivo, String ejecutivo, String sujeto, String tooltip, String imagen,
		String valor, String tooltipValor, String url, String color, String colorValor) {
		String fondo = color == null || color.isEmpty() ? "" : "background-color: " + color + ";";
		String fondoValor = colorValor == null || colorValor.isEmpty() ? fondo : "background-color: " + colorValor + ";";
		com.aire.common.web.elements.html.HTMLTable tabla = new com.aire.common.web.elements.html.HTMLTable(null, null, null, "width: 100%;");
		if (conEjecutivo) {
			tabla.addRow();
			tabla.addCol(null, null, "colspan='3'", null, null, "<b>" + com.aire.common.web.elements.HTMLElement.escapeMarkup(ejecutivo) + "</b>");
		}
		tabla.addRow();
		tabla.addCol(null, "recordcardinformationvalue", null, fondo + " width: 10%;", null, "")
			.add(new com.aire.common.web.elements.html.HTMLImg(null, null, "src='" + getSystemImage("actions/" + imagen + ".png") + "'", "height: 24px; object-fit: contain; width: 24px;"));
		com.aire.common.web.elements.html.HTMLTd sujetoCol = tabla.addCol(null, "recordcardinformationvalue", "title='" + com.aire.common.web.elements.HTMLElement.escapeMarkup(tooltip) + "'",
			fondo + " width: 75%;", null, com.aire.common.web.elements.HTMLElement.escapeMarkup(sujeto));
		if (url != null && !url.isEmpty()) {
			sujetoCol.submit("onclick", getURL(url + (url.contains("?") ? "&" : "?") + "IdProspecto=" + java.net.URLEncoder.encode(id, java.nio.charset.StandardCharsets.UTF_8)
				+ "&IdValorS=S" + java.net.URLEncoder.encode(id, java.nio.charset.StandardCharsets.UTF_8)), true);
		}
		tabla.addCol(null, "recordcardinformationvalue", "title='" + com.aire.common.web.elements.HTMLElement.escapeMarkup(tooltipValor) + "'", fondoValor + " width: 15%; text-align: center;", null, "")
			.add(new com.aire.common.web.elements.html.HTMLLabel("S" + id + "VValue", null, null, null, null, "<b>" + com.aire.common.web.elements.HTMLElement.escapeMarkup(valor) + "</b>"));
		return tabla;
	}

	/**
	 * The key of the origin of a product of interest: the Clave of the request (inventory key), else
	 * the brand's catalog key of the requested product.
	 */
	protected String getClave() {
		if (isValidParameter("Clave")) {
			return getParameter("Clave");
		}
		if (!isValidParameter("IdProducto")) {
			return "";
		}
		List<String> clave = queryFirstRow(getServerPoolName(), "Select Clave From " + getBrandDatabase() + ".Productos Where IdProducto = ?", getParameter("IdProducto"));
		return clave == null || clave.get(0) == null ? "" : clave.get(0);
	}

	/** The user's follow-ups and tasks not yet done, with the filters of the pendientes page. */
	private String getPendientesCondition(boolean filtros, boolean usuario, List<Object> values) {
		StringBuilder condition = new StringBuilder(" Where Year(s.Cumplida) = 1900");
		if (usuario) {
			condition.append(" And s.IdPropietario = ?");
			values.add(getSessionValue("IdUsuario"));
		}
		if (filtros && "2".equals(getParameter("TipoEstado"))) {
			condition.append(" And s.Programada < CurDate()");
		} else {
			condition.append(" And s.Programada >= CurDate() And s.Programada < CurDate() + Interval 1 Day");
		}
		if (filtros && "1".equals(getParameter("TipoSeguimiento").trim())) {
			condition.append(" And IfNull(s.IdProspecto, '') <> ''");
		} else if (filtros && "2".equals(getParameter("TipoSeguimiento").trim())) {
			condition.append(" And IfNull(s.IdProspecto, '') = ''");
		}
		if (filtros && isValidParameter("Contacto")) {
			condition.append(" And (s.Contacto Like ? Or Concat_Ws(' ', p.Nombre, NullIf(p.SegundoNombre, ''), p.Paterno, p.Materno) Like ?)");
			values.add("%" + getParameter("Contacto") + "%");
			values.add("%" + getParameter("Contacto") + "%");
		}
		return condition.toString();
	}

	/** Count of the pending follow-ups (with the page's filters; only the user's). */
	protected double getCountPendientes(boolean filtros, boolean usuario) {
		List<Object> values = new ArrayList<>();
		String condition = getPendientesCondition(filtros, usuario, values);
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".Seguimientos s Left Join " + getDealerDatabase()
			+ ".Prospectos p On p.IdProspecto = s.IdProspecto" + condition, values.toArray());
	}

	/** The page of 20 pending follow-ups from the offset; a click opens the prospect's page, with its follow-ups. */
	protected com.aire.common.web.elements.html.HTMLTable getTablePendientes(double start) {
		List<Object> values = new ArrayList<>();
		String condition = getPendientesCondition(true, true, values);
		com.aire.common.web.elements.html.HTMLTable tabla = new com.aire.common.web.elements.html.HTMLTable("TablePendientes", "grid", null, "width: 100%;");
		tabla.addRow();
		tabla.addCol(null, "gridheader", null, "width: 15%;", null, "Programada");
		tabla.addCol(null, "gridheader", null, "width: 30%;", null, "Contacto");
		tabla.addCol(null, "gridheader", null, "width: 25%;", null, "Actividad");
		tabla.addCol(null, "gridheader", null, "width: 30%;", null, "Observaciones");
		for (List<String> row : queryRows(getServerPoolName(), "Select s.IdSeguimiento, IfNull(s.IdProspecto, ''), Date_Format(s.Programada, '%d/%m/%Y %H:%i'), "
			+ "If(IfNull(s.IdProspecto, '') = '', s.Contacto, Concat_Ws(' ', p.Nombre, p.Paterno, p.Materno)), IfNull(t.Nombre, ''), IfNull(s.Observaciones, '') From "
			+ getDealerDatabase() + ".Seguimientos s Left Join " + getDealerDatabase() + ".Prospectos p On p.IdProspecto = s.IdProspecto Left Join " + getBrandDatabase()
			+ ".TipoActividadDetalle t On t.IdTipoActividadDetalle = s.IdTipoActividadDetalle" + condition + " Order By s.Programada Limit " + Math.max(0, (long) start) + ", 20",
			values.toArray())) {
			com.aire.common.web.elements.html.HTMLTr tr = tabla.addRow();
			if (!row.get(1).isEmpty()) {
				tr.addStyle("cursor", "pointer");
				tr.openDesktopPage("onclick", row.get(3), getURL("prospectos/manager/index.html?IdProspecto=" + row.get(1)));
			}
			for (int i = 2; i < row.size(); i++) {
				tabla.addCol(null, "griditem", null, null, null, com.aire.common.web.elements.HTMLElement.escapeMarkup(row.get(i)));
			}
		}
		return tabla;
	}

	/**
	 * The prequalification (ProspectosPerfilamiento) of the folio gets its registration date when it
	 * has none yet.
	 */
	protected boolean getValidationRegistroPerfilamiento(String folio) {
		return executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosPerfilamiento Set Registro = Now() Where Folio = ? And IfNull(Registro, '') = ''", folio);
	}

	/** The date in the pattern; "" without a date. */
	protected String obtenerDatoFechaString(String pattern, java.util.Date date) {
		return date == null ? "" : new java.text.SimpleDateFormat(pattern).format(date);
	}

	/** The date text (in the input pattern, yyyy-MM-dd HH:mm:ss when empty) in the output pattern; the text itself when it is not such a date. */
	protected String dateFormatter(String fecha, String patternEntrada, String patternSalida) {
		try {
			java.util.Date date = new java.text.SimpleDateFormat(patternEntrada == null || patternEntrada.isEmpty() ? "yyyy-MM-dd HH:mm:ss" : patternEntrada).parse(fecha);
			return new java.text.SimpleDateFormat(patternSalida).format(date);
		} catch (java.text.ParseException | NullPointerException e) {
			return fecha == null ? "" : fecha;
		}
	}

	/** A date and time sent in parts: name + Day, Month, Year, Hour and Minute. */
	protected boolean isValidDateTimeParameter(String name) {
		return isValidDateParameter(name) && isValidParameter(name + "Hour") && isValidParameter(name + "Minute");
	}

	/** A name as the prospects keep it: single spaces, each word capitalized. */
	protected String setNombre(String nombre) {
		StringBuilder result = new StringBuilder();
		for (String word : (nombre == null ? "" : nombre.trim()).split("\\s+")) {
			if (!word.isEmpty()) {
				result.append(result.length() == 0 ? "" : " ").append(word.substring(0, 1).toUpperCase()).append(word.substring(1).toLowerCase());
			}
		}
		return result.toString();
	}

	/** The follow-up that waits for the prospect's documents to digitize; "" when none. */
	protected String getIdSeguimientoDigitalizacion(String idProspecto) {
		List<String> row = queryFirstRow(getServerPoolName(), "Select IdSeguimiento From " + getDealerDatabase() + ".ProspectosDocumentosPorDigitalizar Where IdProspecto = ? Limit 1", idProspecto);
		return row == null || row.get(0) == null ? "" : row.get(0);
	}

	/** Moves the private files of the second prospect (united into the first) into the first one's folder. */
	protected boolean renombrarFichero(String idProspecto, String idProspectoDos) {
		String base = getRutaArchivos() + "WebFiles\\private\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";
		java.io.File origen = new java.io.File(base + idProspectoDos + "\\");
		if (!origen.isDirectory()) {
			return false;
		}
		java.io.File destino = new java.io.File(base + idProspecto + "\\");
		if (!destino.isDirectory()) {
			return origen.renameTo(destino);
		}
		boolean moved = true;
		java.io.File[] files = origen.listFiles();
		for (java.io.File file : files == null ? new java.io.File[0] : files) {
			moved &= file.renameTo(new java.io.File(destino, file.getName()));
		}
		return moved && origen.delete();
	}

	/** Whether the prospect (of a pair of duplicates) is still in the dealer's prospects. */
	protected boolean searchByDuplicado(String idProspecto) {
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".Prospectos Where IdProspecto = ?", idProspecto) > 0;
	}

	/** The prospect's open processes (ProspectosTipoNegocio active): business type, car of interest, model and status. */
	protected com.aire.common.web.elements.html.HTMLTable getProcesosAbiertos(Prospectos prospecto) {
		com.aire.common.web.elements.html.HTMLTable tabla = new com.aire.common.web.elements.html.HTMLTable("ProcesosAbiertos", "grid", null, "width: 100%;");
		tabla.addRow();
		for (String titulo : new String[] {"Tipo de negocio", "Auto", "Modelo", "Status", "Registro"}) {
			tabla.addCol(null, "gridheader", null, null, null, titulo);
		}
		for (List<String> row : queryRows(getServerPoolName(), "Select IfNull(n.Nombre, p.IdTipoNegocio), IfNull(a.Nombre, ''), IfNull(p.Modelo, ''), IfNull(s.Nombre, ''), IfNull(p.Registro, '') From "
			+ getDealerDatabase() + ".ProspectosTipoNegocio p Left Join " + getCorporateDatabase() + ".TiposNegocio n On n.IdTipoNegocio = p.IdTipoNegocio Left Join " + getBrandDatabase()
			+ ".Autos a On a.IdAuto = p.IdAuto Left Join " + getBrandDatabase() + ".Status s On s.IdStatus = p.IdStatus Where p.IdProspecto = ? And p.Activo = 1 Order By p.Registro Desc",
			prospecto.getValue("IdProspecto"))) {
			tabla.addRow();
			for (String value : row) {
				tabla.addCol(null, "griditem", null, null, null, com.aire.common.web.elements.HTMLElement.escapeMarkup(value));
			}
		}
		return tabla;
	}

	/** Saves the subcategories of the category form (TituloSub0, 1, ...): the numbered ones are updated, the new ones inserted for the category. */
	protected boolean getActualizarSubcategoria(String idCategoria) {
		boolean saved = true;
		for (int indice = 0; isValidParameter("TituloSub" + indice); indice++) {
			String id = getParameter("IdSubcategoria" + indice);
			if (id.isEmpty()) {
				saved &= executeSentence(getServerPoolName(), "Insert Into " + getDataBaseConfiguracion()
					+ ".Subvaluacioncategoria(IdSubcategoria, IdCategoria, Titulo, Observaciones, Activo) Values(?, ?, ?, ?, ?)",
					java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 20), idCategoria, getParameter("TituloSub" + indice), getParameter("ObservacionesSub" + indice),
					getParameter("ActivoSub" + indice));
			} else {
				saved &= executeSentence(getServerPoolName(), "Update " + getDataBaseConfiguracion()
					+ ".Subvaluacioncategoria Set IdCategoria = ?, Titulo = ?, Observaciones = ?, Activo = ? Where IdSubcategoria = ?", idCategoria, getParameter("TituloSub" + indice),
					getParameter("ObservacionesSub" + indice), getParameter("ActivoSub" + indice), id);
			}
		}
		return saved;
	}

	/** Shows again the grid of the categories (getGetCategoriasTomaAuto) in its container. */
	protected void setActualizarGridCategorias() {
		getResponseScript().cleanContainer("GridCategoriasContainer");
		getResponseScript().setContainerContent("GridCategoriasContainer", getGetCategoriasTomaAuto().getInnerContent());
	}

	/** The frame of the category's subcategories: a form for each and a blank one to add. */
	protected com.aire.common.web.elements.html.ui.containers.Frame getFrameSubcategorias(String idCategoria) {
		com.aire.common.web.elements.html.ui.containers.Frame frameSubcategorias = new com.aire.common.web.elements.html.ui.containers.Frame("FrameSubcategorias", "Subcategorias");
		com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
		int indice = 0;
		if (idCategoria != null && !idCategoria.isEmpty()) {
			for (List<String> row : queryRows(getServerPoolName(), "Select IdSubcategoria From " + getDataBaseConfiguracion() + ".Subvaluacioncategoria Where IdCategoria = ? Order By Titulo",
				idCategoria)) {
				com.caldedex.web.common.database.caldedex.distribuidor.ValuacionSubcategorias subcategoria = new com.caldedex.web.common.database.caldedex.distribuidor.ValuacionSubcategorias(
					getDatasource(getServerPoolName()), getDataBaseConfiguracion());
				subcategoria.search("IdSubcategoria = '" + row.get(0).replace("'", "''") + "'");
				layout.add(getFormSubcategorias(indice++, subcategoria));
			}
		}
		layout.add(getFormSubcategorias(indice, new com.caldedex.web.common.database.caldedex.distribuidor.ValuacionSubcategorias(getDatasource(getServerPoolName()), getDataBaseConfiguracion())));
		frameSubcategorias.add(layout);
		return frameSubcategorias;
	}

	/**
	 * Sends the prospect's basic data (names, telephone, e-mail) to be enriched by the master data (Nissan) through the XML
	 * services (service DatosEnriquecimiento at SERVICIOSXML/URL); true when the services answered.
	 */
	protected boolean getEnvioXMLMDM(String nombre, String paterno, String materno, String telefono, String eMail, String idProspecto, String tipo) {
		com.caldedex.web.common.xml.services.XMLService service = new com.caldedex.web.common.xml.services.XMLService();
		com.caldedex.web.common.xml.services.XMLServiceTable table = service.addTable("DatosEnriquecimiento");
		service.setIdDistribuidor(getSessionValue("IdDistribuidor"));
		service.setIdMarca(getSessionValue("IdMarca"));
		service.setPassword(getMD5Code());
		service.setPoolname(getServerPoolName());
		service.setRegistryId(getSessionValue("IdUsuario"));
		service.seteMail(getSessionValue("eMail"));
		table.addRow();
		table.setValue("IdProspecto", idProspecto);
		table.setValue("Nombre", nombre);
		table.setValue("Paterno", paterno);
		table.setValue("Materno", materno);
		table.setValue("Telefono", telefono);
		table.setValue("eMail", eMail);
		table.setValue("Tipo", tipo);
		return !new notificacionxml.NotificacionXML().generateXMLresponseNotificacion(service, table, getParametroDeSistema("SERVICIOSXML", "URL")).isEmpty();
	}

	/** The business types of the user (IdTipoNegocio), the prospect's (else the session's) selected. */
	protected InputSelect getInputSelectIdTipoDeNegocio(Prospectos prospecto) {
		InputSelect select = new InputSelect("IdTipoNegocio", "Tipo de negocio", prospecto == null || prospecto.isEmpty() || prospecto.isEmpty("IdTipoNegocio") ? getSessionValue("IdTipoNegocio")
			: prospecto.getValue("IdTipoNegocio"), true);
		select.addOptions(getServerPoolName(), sentences.getSentenceTiposDeNegocio(getSessionValue("IdUsuario").replace("'", "''")), "(SELECCIONAR)");
		return select;
	}

	/** The brand's sources (IdFuente + process), the value (else the prospect's) selected; choosing one loads its subcampaigns. */
	protected InputSelect getInputSelectIdFuente(Prospectos prospecto, String idProceso, String value) {
		String proceso = idProceso == null ? "" : idProceso;
		InputSelect select = new InputSelect("IdFuente" + proceso, "Fuente", value != null && !value.isEmpty() ? value : prospecto == null || prospecto.isEmpty() ? "" : prospecto.getValue("IdFuente"), true);
		select.addOptions(getServerPoolName(), sentences.getSentenceFuentes(), "(SELECCIONAR)");
		select.submitDependency("onchange", getURL("dependencies/subcampanas.html?IdProceso=" + proceso));
		return select;
	}

	/** The subcampaigns of the source (IdSubcampana + process), the value (else the prospect's) selected. */
	protected InputSelect getInputSelectIdSubcampana(Prospectos prospecto, String idFuente, String idProceso, String value) {
		InputSelect select = new InputSelect("IdSubcampana" + (idProceso == null ? "" : idProceso), "Subcampa\u00f1a",
			value != null && !value.isEmpty() ? value : prospecto == null || prospecto.isEmpty() ? "" : prospecto.getValue("IdSubcampana"), true);
		select.addOptions(getServerPoolName(), sentences.getSentenceSubcampanas(idFuente == null ? "" : idFuente.replace("'", "''")), "(SELECCIONAR)");
		return select;
	}

	protected InputSelect getInputSelectIdSubcampana(Prospectos prospecto, String idFuente) {
		return getInputSelectIdSubcampana(prospecto, idFuente, "", "");
	}

	/** Whether the follow-up is due: its scheduled date and time has passed. */
	protected boolean getValidationNow(Seguimientos seguimiento) {
		if (seguimiento == null || seguimiento.isEmpty() || seguimiento.isEmpty("Programada")) {
			return false;
		}
		return queryInteger(getServerPoolName(), "Select Count(*) From Dual Where ? <= Now()", seguimiento.getValue("Programada")) > 0;
	}

	/** Whether a reactivated prospect starts again (lead and reception reset): it is past its first-contact type's days. */
	protected boolean getValidationDateReactivar(Prospectos prospecto) {
		return isValidationDate(prospecto);
	}

	/** The task's date for its card: "Fecha programada" and the date and time, or SIN FECHA. */
	protected String getFechaString(Seguimientos seguimiento) {
		return "Fecha programada: <br> <b>" + (seguimiento.isEmpty("Programada") ? "SIN FECHA" : seguimiento.getDateTime("Programada").substring(0, 16)) + "</b>";
	}

	// Members that the prospect pages call ------------------------------------------------------

	/**
	 * The next follow-up of the prospect's process when follow-ups are kept per process (multi-follow-up), in the layout:
	 * the business type of the process, when it is due and warned, the status, activity type and activity, the
	 * observations; the follow-up's values are proposed (none for a new prospect).
	 */
	protected void getMultiSeguimiento(com.aire.common.web.elements.html.ui.containers.Layout layout, Seguimientos seguimiento, Prospectos prospecto) {
		boolean nuevo = seguimiento == null || seguimiento.isEmpty();
		String idTipoNegocio = nuevo || seguimiento.isEmpty("IdTipoNegocio") ? getSessionValue("IdTipoNegocio") : seguimiento.getValue("IdTipoNegocio");
		String idStatus = !nuevo && !seguimiento.isEmpty("IdStatus") ? seguimiento.getValue("IdStatus")
			: prospecto == null || prospecto.isEmpty() ? getParametroDeSistema("Status", "Inicial") : prospecto.getValue("IdStatus");
		InputSelect tipoNegocio = new InputSelect("IdTipoNegocio", "Tipo de negocio", idTipoNegocio, true);
		tipoNegocio.addOptions(getServerPoolName(), sentences.getSentenceTiposDeNegocio(getSessionValue("IdUsuario").replace("'", "''")), "(SELECCIONAR)");
		layout.addRow();
		layout.addCol("50%");
		layout.add(tipoNegocio);
		layout.addCol("50%");
		layout.add(getInputSelectIdStatus(seguimiento, idTipoNegocio));
		layout.addRow();
		layout.addCol("50%");
		layout.add(getInputDateTimeProgramadaNuevo(seguimiento));
		layout.addCol("50%");
		layout.add(getInputSelectMostrarAviso(seguimiento));
		layout.addRow();
		layout.addCol("100%");
		layout.add(getActividadesContainer(seguimiento, idStatus));
		layout.addRow();
		layout.addCol("100%");
		layout.add(getInputTextAreaObservaciones("ObservacionesSeguimiento", "Observaciones"));
	}

	/**
	 * Reactivates the prospect that comes back through the reception: a new first contact today, the status of the
	 * reactivation activity (Uso 62) with multiple follow-ups, else the initial one, active and not blocked.
	 */
	protected boolean getReactivacionRecepcion(Prospectos prospecto) {
		String idStatus = getParametroDeSistema("Status", "Inicial");
		if (isMultiSeguimiento()) {
			List<String> row = queryFirstRow(getServerPoolName(), "Select IdStatus From " + dataBaseConfiguration() + ".TipoActividadDetalle Where Uso = '62' Limit 1");
			idStatus = row == null || row.get(0) == null ? idStatus : row.get(0);
		}
		return executeSentence(getServerPoolName(), "Update " + getDealerDatabase()
			+ ".Prospectos Set PrimerContacto = CurDate(), IdStatus = ?, Inactivo = 0, Bloqueado = 0, Recepcion = 1 Where IdProspecto = ?", idStatus, prospecto.getValue("IdProspecto"));
	}

	/** In how many columns the evaluation's options are laid out (Estilo: 1, 2 or 3), the table's selected. */
	protected com.aire.common.web.elements.html.ui.form.InputOptions getInputOptionsColumn(String id, String label, int columns, Table table) {
		com.aire.common.web.elements.html.ui.form.InputOptions options = new com.aire.common.web.elements.html.ui.form.InputOptions(id, label,
			table == null || table.isEmpty() || table.isEmpty(id) ? "1" : table.getValue(id), columns);
		options.addOption("1", "Una columna");
		options.addOption("2", "Dos columnas");
		options.addOption("3", "Tres columnas");
		return options;
	}

	/**
	 * The card of a promotion that the middleware seeded for a lead: the campaign, its description and validity, the
	 * customer, and the button that registers the customer as a prospect and applies the promotion
	 * (beneficios/process.html, TipoProceso APLICARBENEFICIO, with the lead, the campaign and the customer's data).
	 */
	protected com.aire.common.web.elements.html.HTMLDiv getCardBeneficios(String token, com.seekop.mw.common.ApiPromocionesSembrado promocion) {
		com.aire.common.web.elements.html.HTMLDiv card = new com.aire.common.web.elements.html.HTMLDiv(null, "cardbeneficio");
		com.aire.common.web.elements.html.HTMLTable table = new com.aire.common.web.elements.html.HTMLTable(null, "tablebeneficios", "");
		String cliente = (promocion.getNombre() + " " + promocion.getSegundoNombre() + " " + promocion.getPaterno() + " " + promocion.getMaterno()).replaceAll("\\s+", " ").trim();
		String[][] datos = {{"CAMPA\u00d1A", promocion.getCampana()}, {"BENEFICIO", promocion.getDescripcion()}, {"VIGENCIA", promocion.getVigencia()},
			{"ESTADO", promocion.getStatus()}, {"ID LEAD", promocion.getIdLead()}, {"CLIENTE", cliente}, {"TEL\u00c9FONO", promocion.getTelefono()},
			{"E-MAIL", promocion.getEmail()}, {"CONTRATO", promocion.getContrato()}, {"MODELO", promocion.getModelo()}, {"VIN", promocion.getVin()}};
		for (String[] dato : datos) {
			if (!dato[1].isEmpty()) {
				table.addRow();
				table.addCol(null, "contenidotabla", "nowrap='true'", "").add(new com.aire.common.web.elements.html.HTMLLabel(null, null, null, "", null, "<b>" + dato[0] + ":</b> " + dato[1]));
			}
		}
		card.add(table);
		com.aire.common.web.elements.html.ui.form.Button button = new com.aire.common.web.elements.html.ui.form.Button("ButtonAplicar" + promocion.getIdCampana(),
			getSystemImage("actions/accept.png"), "Aplicar beneficio", "");
		button.submit("onclick", getURL("beneficios/process.html"), false).addParameter("TipoProceso", "APLICARBENEFICIO");
		button.addParameter("IdLead", promocion.getIdLead());
		button.addParameter("IdShift", promocion.getIdLead());
		button.addParameter("IdCampana", promocion.getIdCampana());
		button.addParameter("Nombre", promocion.getNombre());
		button.addParameter("SegundoNombre", promocion.getSegundoNombre());
		button.addParameter("Paterno", promocion.getPaterno());
		button.addParameter("Materno", promocion.getMaterno());
		button.addParameter("Celular", promocion.getTelefono());
		button.addParameter("eMail", promocion.getEmail());
		card.add(button);
		return card;
	}

	/** The application frame of the mail form (its name and title) for the transaction. */
	protected com.aire.common.web.elements.html.ui.containers.Frame initFormEmail(CommonConstants.TransactionType transaction, String name, String title) {
		return initForm(transaction == null ? CommonConstants.TransactionType.Insert : transaction, name, title, true, false);
	}

	/** Saves the dealer's WhatsApp number of the request (its columns by name): updates the dealer's row, or inserts it. */
	protected boolean getUpdateInsertDistribuidoresWhatsappTelefonos(com.caldedex.web.common.database.sicopbdc.DistribuidoresWhatsappTelefonos whatsappTelefonos) {
		if (!isValidParameter("Telefono")) {
			return true;
		}
		boolean existe = !whatsappTelefonos.isEmpty();
		if (!existe) {
			whatsappTelefonos.addRow();
		}
		initTableWithRequest(existe ? CommonConstants.TransactionType.Update : CommonConstants.TransactionType.Insert, whatsappTelefonos);
		whatsappTelefonos.setValue("IdDistribuidor", getSessionValue("IdBaseDeDatos"));
		return existe ? whatsappTelefonos.update(false) : whatsappTelefonos.insert(false);
	}

	/** The answer of a search request made from a modal dialog: as processResponseSearch() (the pages that search redraw their containers there). */
	protected void processResponseSearch(boolean modal) {
		processResponseSearch();
	}

	/** How many products the new used-cars catalog has for the brand, auto and model (0: the old catalog is used). */
	protected int getQueryProductos(String idMarca, String idAuto, String modelo) {
		return queryRows(getServerSeminuevo(), sentences.getSentenceProductoSemiNuevosNewCatalogos(idMarca, idAuto, modelo, "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))))
			.size();
	}

	/** Runs again the search of the inventory's cars (prospectos/ventas/autosinventariosearch.html) with the filters the request changed. */
	protected void getSearchInventario() {
		getResponseScript().submit(getURL("prospectos/ventas/autosinventariosearch.html"), false);
	}

	/** The kind of the fleet (tipoFlotilla): a new fleet or the replacement of one. */
	protected com.aire.common.web.elements.html.ui.form.InputOptions getOpcTipoFlotilla() {
		com.aire.common.web.elements.html.ui.form.InputOptions options = new com.aire.common.web.elements.html.ui.form.InputOptions("tipoFlotilla", "Tipo de flotilla", getParameter("tipoFlotilla"), 2);
		options.addOption("1", "Flotilla nueva");
		options.addOption("2", "Flotilla de reemplazo");
		return options;
	}

	/** The prospect's car of interest (auto, model, version) to view. */
	protected com.aire.common.web.elements.html.ui.containers.Layout autoDeInteres(Prospectos prospecto) {
		List<String> auto = queryFirstRow(getServerPoolName(), "Select IfNull((Select Nombre From " + getCorporateCatalogsSeminuevos() + ".Autos Where IdAuto = ?), ''), IfNull((Select Nombre From "
			+ getCorporateCatalogsSeminuevos() + ".Productos Where IdProducto = ?), '')", prospecto.getValue("IdAuto"), prospecto.getValue("IdProducto"));
		com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout("100%");
		layout.addRow();
		layout.addCol("40%");
		layout.add(getViewer("AutoInteres", "Auto de inter\u00e9s", auto == null ? "" : auto.get(0)));
		layout.addCol("20%");
		layout.add(getViewer("ModeloInteres", "Modelo", prospecto.getValue("Modelo")));
		layout.addCol("40%");
		layout.add(getViewer("ProductoInteres", "Versi\u00f3n", auto == null ? "" : auto.get(1)));
		return layout;
	}

	/** The prospect's current car (brand, auto, model) to view. */
	protected com.aire.common.web.elements.html.ui.containers.Layout autoActual(Prospectos prospecto) {
		List<String> auto = queryFirstRow(getServerSeminuevo(), "Select IfNull((Select Nombre From " + getSeminuevosDatabase() + ".Marcas Where IdMarca = ?), ''), IfNull((Select Nombre From "
			+ getSeminuevosDatabase() + ".Autos Where IdAuto = ?), '')", prospecto.getValue("IdMarcaAnterior"), prospecto.getValue("IdAutoActual"));
		com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout("100%");
		layout.addRow();
		layout.addCol("35%");
		layout.add(getViewer("MarcaActual", "Marca actual", auto == null ? "" : auto.get(0)));
		layout.addCol("40%");
		layout.add(getViewer("AutoActualViewer", "Auto actual", auto == null ? "" : auto.get(1)));
		layout.addCol("25%");
		layout.add(getViewer("ModeloActualViewer", "Modelo", prospecto.getValue("ModeloActual")));
		return layout;
	}

	/** The active process of the prospect that stays (after joining duplicates) takes the first contact and registration dates given (those of the one joined). */
	protected boolean getUpdateProspectoTipoNegocio(String idProspecto, String primerContacto, String registro) {
		return executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosTipoNegocio Set PrimerContacto = ?, Registro = ? Where IdProspecto = ? And Activo = 1",
			primerContacto, registro, idProspecto);
	}

	/**
	 * The answer of a search of the valuations gadget (CheckListLegalMecanico, idFrameCheckListMecanico) between the dates
	 * (yyyy-MM-dd; today when empty) and for the status IdStatusSearch: the gadget is drawn again in its frame.
	 */
	protected void processResponseValuacionesLegalMecanicoSearch(String inicio, String fin) {
		com.caldedex.web.common.ui.gadgets.CheckListLegalMecanico gadget = new com.caldedex.web.common.ui.gadgets.CheckListLegalMecanico("idFrameCheckListMecanico", "Valuaciones", "", request,
			inicio == null ? "" : inicio, fin == null ? "" : fin, getParameter("IdStatusSearch"));
		getResponseScript().setContainerContent("idFrameCheckListMecanicoFrameDisplay", gadget.getLayout().getContent());
	}

	/** After a checklist of a valuation changes: the valuations gadget of the dashboard is drawn again for the dates (today when empty). */
	protected void processResponseValuacionesSearch(String inicio, String fin) {
		processResponseValuacionesLegalMecanicoSearch(inicio, fin);
	}

	/**
	 * The answer of the dashboard's telephony search: the summary and the calls (BitacoraDeTelefonia) of the user
	 * (IdEjecutivoSesion or the session's) between InicioTelefonia and FinTelefonia (today when absent), redrawn in place.
	 */
	protected void processResponseTelefoniaSearch() {
		String ejecutivo = isValidParameter("IdEjecutivoSesion") ? getParameter("IdEjecutivoSesion") : getSessionValue("IdUsuario");
		String inicio = getParameterDate("InicioTelefonia").isEmpty() ? getCurrentSQLDate() : getParameterDate("InicioTelefonia");
		String fin = getParameterDate("FinTelefonia").isEmpty() ? getCurrentSQLDate() : getParameterDate("FinTelefonia");
		List<List<String>> rows = queryRows(getServerPoolName(), "Select Inicio, Fin, Tipo, Origen, Telefono, Ext, Coalesce(TimestampDiff(Second, Inicio, Fin), 0) From "
			+ getDealerDatabase() + ".BitacoraDeTelefonia Where IdEjecutivo = ? And Inicio >= ? And Inicio <= ? Order By Inicio Desc", ejecutivo, inicio + " 00:00:00", fin + " 23:59:59");
		long segundos = 0;
		getResponseScript().setGridObject("DetailTelefoniaGrid");
		getResponseScript().cleanObject();
		for (List<String> row : rows) {
			getResponseScript().addGridRow();
			for (int i = 0; i < 6; i++) {
				getResponseScript().setGridValue(row.get(i) == null ? "" : row.get(i));
			}
			segundos += row.get(6) == null ? 0 : Long.parseLong(row.get(6));
		}
		com.aire.common.web.elements.html.ui.views.SummaryView view = new com.aire.common.web.elements.html.ui.views.SummaryView("SummaryAnalisisTelefonia", "Telefon\u00eda");
		view.addPropertyValue("Llamadas", String.valueOf(rows.size()));
		view.addPropertyValue("Segundos", String.valueOf(segundos));
		getResponseScript().setContainerContent("SummaryAnalisisTelefonia", view.getContent());
	}

	/**
	 * The card of two prospects that share a telephone: each one's data beside the box that marks it as the telephone's
	 * owner (Prospecto1 marked first; ClaveFinal keeps the chosen one's key).
	 */
	protected com.aire.common.web.elements.html.HTMLTable getCardProspectoTelefonoDuplicado(String idPrimerProspecto, String idSegundoProspecto) {
		com.aire.common.web.elements.html.HTMLTable card = new com.aire.common.web.elements.html.HTMLTable("CardProspectoTelefonoDuplicado", "recordcard", null, "width: 100%;");
		card.addRow();
		String[] ids = {idPrimerProspecto, idSegundoProspecto};
		for (int i = 0; i < ids.length; i++) {
			List<String> datos = queryFirstRow(getServerPoolName(), "Select Concat_Ws(' ', Nombre, SegundoNombre, Paterno, Materno), Concat_Ws(', ', Celular, Telefono1, Telefono2, Oficina1), "
				+ "Concat_Ws(', ', eMail, eMailOficina) From " + getDealerDatabase() + ".Prospectos Where IdProspecto = ?", ids[i]);
			com.aire.common.web.elements.html.HTMLTd col = card.addCol(null, null, null, "width: 50%; vertical-align: top;", null, null);
			com.aire.common.web.elements.html.HTMLDiv container = new com.aire.common.web.elements.html.HTMLDiv("ContainerProspecto" + (i + 1));
			com.aire.common.web.elements.html.ui.form.InputCheckbox box = new com.aire.common.web.elements.html.ui.form.InputCheckbox("Prospecto" + (i + 1), "Propietario del telefono", 1);
			box.addOption("0", "", i == 0).submit("onclick", getURL("prospectos/duplicados/bdc/select/principal.html"), false);
			container.add(box);
			col.add(container);
			col.add(getViewer("NombreProspecto" + (i + 1), "Prospecto", datos == null ? "" : datos.get(0)));
			col.add(getViewer("TelefonosProspecto" + (i + 1), "Tel\u00e9fonos", datos == null ? "" : datos.get(1)));
			col.add(getViewer("CorreosProspecto" + (i + 1), "Correos", datos == null ? "" : datos.get(2)));
		}
		card.add(new com.aire.common.web.elements.html.HTMLInput("ClavePrimerProspecto", null, "type='hidden' value='" + com.aire.common.web.elements.HTMLElement.escapeMarkup(idPrimerProspecto) + "'"));
		card.add(new com.aire.common.web.elements.html.HTMLInput("ClaveDosProspecto", null, "type='hidden' value='" + com.aire.common.web.elements.HTMLElement.escapeMarkup(idSegundoProspecto) + "'"));
		card.add(new com.aire.common.web.elements.html.HTMLInput("ClaveFinal", null, "type='hidden' value='" + com.aire.common.web.elements.HTMLElement.escapeMarkup(idPrimerProspecto) + "'"));
		card.add(new com.aire.common.web.elements.html.HTMLInput("DuplicadoTelefono", null, "type='hidden' value='1'"));
		return card;
	}

	// Members that the dealer data pages (datos/distribuidor) call ---------------------------------

	/**
	 * Saves the dealer's contact e-mails of the request (fields eMail-N and Dominio-N, N below count, as the contacts
	 * tab draws them) into the dealer's mediodecontacto: adds the new ones and drops those no longer listed. Does
	 * nothing when the request carries no such field.
	 */
	protected boolean saveeMails(int count) {
		java.util.Set<String> eMails = new java.util.LinkedHashSet<>();
		boolean listed = false;
		for (int i = 0; i < count; i++) {
			if (request.getParameter("eMail-" + i) != null) {
				listed = true;
				String usuario = getParameter("eMail-" + i).trim(), dominio = getParameter("Dominio-" + i).trim();
				if (!usuario.isEmpty() && !dominio.isEmpty()) {
					eMails.add(usuario + "@" + dominio);
				}
			}
		}
		if (!listed) {
			return true;
		}
		boolean saved = true;
		for (List<String> row : queryRows(getServerPoolName(), "Select eMail From " + getDealerDatabase() + ".mediodecontacto")) {
			if (!eMails.remove(row.get(0))) {
				saved &= executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".mediodecontacto Where eMail = ?", row.get(0));
			}
		}
		for (String eMail : eMails) {
			saved &= executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".mediodecontacto(eMail, Modificado) Values(?, Now())", eMail);
		}
		return saved;
	}

	/**
	 * The dealer's WhatsApp settings (sicopbdc DistribuidoresWhatsappTelefonos of the dealer database idDistribuidor), with
	 * fields named as its columns, which getUpdateInsertDistribuidoresWhatsappTelefonos saves.
	 */
	protected com.aire.common.web.elements.html.ui.containers.Layout getDatosWA(String idDistribuidor) {
		com.caldedex.web.common.database.sicopbdc.DistribuidoresWhatsappTelefonos telefonos = new com.caldedex.web.common.database.sicopbdc.DistribuidoresWhatsappTelefonos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		telefonos.search("IdDistribuidor='" + (idDistribuidor == null ? "" : idDistribuidor.replace("'", "''")) + "'");
		com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout("100%");
		layout.addRow();
		layout.addCol("25%");
		layout.add(getInputText("Telefono", "Tel\u00e9fono WhatsApp", 20, telefonos.isEmpty() ? "" : telefonos.getValue("Telefono")));
		layout.addCol("25%");
		layout.add(getInputText("HorarioAtencionInicio", "Inicio de atenci\u00f3n", 8, telefonos.isEmpty() ? "09:00" : telefonos.getValue("HorarioAtencionInicio")));
		layout.addCol("25%");
		layout.add(getInputText("HorarioAtencionFin", "Fin de atenci\u00f3n", 8, telefonos.isEmpty() ? "18:00" : telefonos.getValue("HorarioAtencionFin")));
		layout.addCol("25%");
		InputSelect activo = getInputSelect("Activo", "Activo", telefonos.isEmpty() ? "1" : telefonos.getValue("Activo"));
		activo.addOption("1", "Si");
		activo.addOption("0", "No");
		layout.add(activo);
		layout.addRow();
		layout.addCol("25%");
		InputText dias = getInputText("DiasConversacion", "D\u00edas de conversaci\u00f3n", 4, telefonos.isEmpty() ? "" : telefonos.getValue("DiasConversacion"));
		dias.setRequired(false);
		layout.add(dias);
		layout.addCol("25%");
		InputText diasActivo = getInputText("DiasProspectoActivo", "D\u00edas de prospecto activo", 4, telefonos.isEmpty() ? "" : telefonos.getValue("DiasProspectoActivo"));
		diasActivo.setRequired(false);
		layout.add(diasActivo);
		String[][] plantillas = {{"IdPlantillaBienvenida", "Plantilla de bienvenida"}, {"IdPlantillaFueraDeHorario", "Plantilla fuera de horario"}};
		for (String[] plantilla : plantillas) {
			layout.addCol("25%");
			InputSelect select = getInputSelect(plantilla[0], plantilla[1], telefonos.isEmpty() ? "" : telefonos.getValue(plantilla[0]));
			select.addOptions(getServerPoolName(), "select * from " + getDealerDatabase() + ".plantillaswhatsapp where activo=1;", "(SELECCIONAR)");
			select.setRequired(false);
			layout.add(select);
		}
		return layout;
	}

	/** A date and time (yyyy-MM-dd HH:mm:ss) as dd/MM/yyyy, with the time (HH:mm) when asked. */
	protected String dateFormatter(String fecha, boolean conHora) {
		return dateFormatter(fecha, "", conHora ? "dd/MM/yyyy HH:mm" : "dd/MM/yyyy");
	}

	// Follow-up (multi/seguimiento) helpers that its pages share --------------------------------

	/** An HTML table with the titles and the rows (text escaped), with the id given. */
	protected com.aire.common.web.elements.html.HTMLTable getTableOfRows(String id, String[] titles, List<List<String>> rows) {
		com.aire.common.web.elements.html.HTMLTable table = new com.aire.common.web.elements.html.HTMLTable(id, "tableview");
		table.addRow();
		for (String title : titles) {
			table.addCol(null, null, null, "font-weight: bold;", null, title);
		}
		for (List<String> row : rows) {
			table.addRow();
			for (String value : row) {
				table.addCol(null, null, null, null, null, value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			}
		}
		return table;
	}

	/** The objectives (ActividadesTareas) of the activity type with a check each, checked where the follow-up fulfilled it (SeguimientosTareas). */
	protected com.aire.common.web.elements.html.ui.containers.Layout addTareas(String idTipoActividadDetalle, String idSeguimiento, boolean isTarea, boolean isTareasActividades, String titulo) {
		return getLayoutTareas("TareasContiner", idTipoActividadDetalle, idSeguimiento, isTarea, titulo);
	}

	/** addTareas for the new flow: the same objectives in the follow-up's own container (TareasContiner + IdSeguimiento). */
	protected com.aire.common.web.elements.html.ui.containers.Layout addTareasNuevoFlujo(String idTipoActividadDetalle, String idSeguimiento, boolean isTarea, boolean isTareasActividades, String titulo) {
		return getLayoutTareas("TareasContiner" + idSeguimiento, idTipoActividadDetalle, idSeguimiento, isTarea, titulo);
	}

	private com.aire.common.web.elements.html.ui.containers.Layout getLayoutTareas(String idContainer, String idTipoActividadDetalle, String idSeguimiento, boolean isTarea, String titulo) {
		com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
		layout.setId(idContainer);
		layout.addRow();
		layout.addCol();
		layout.add(new com.aire.common.web.elements.html.HTMLLabel(null, null, null, "font-size:16px; font-weight: bold;", null, titulo));
		List<List<String>> tareas = queryRows(getServerPoolName(), "Select IdTarea, IdComponente, Requerida, Nombre From " + getBrandDatabase()
			+ ".ActividadesTareas Where IdTipoActividadDetalle = ? Order By Orden ASC", idTipoActividadDetalle);
		for (List<String> tarea : tareas) {
			boolean cumplida = queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase()
				+ ".SeguimientosTareas Where IdSeguimiento = ? And IdTarea = ? And Cumplida = 1", idSeguimiento, tarea.get(0)) > 0;
			layout.addRow();
			layout.addCol();
			String url = getURL("multi/seguimiento/registrar/actividad.html?IdSeguimiento=" + idSeguimiento + "&IdTarea=" + tarea.get(0)
				+ "&IdComponente=" + tarea.get(1) + "&Requerida=" + tarea.get(2) + "&IdTipoActividadDetalle=" + idTipoActividadDetalle + "&RequestControlId=" + tarea.get(0));
			layout.add(new com.aire.common.web.elements.html.HTMLInput(tarea.get(0), null, "type='checkbox'" + (cumplida ? " checked" : "")
				+ " onclick=\"top.submitRequest(window, this, '" + url + "&" + tarea.get(0) + "=' + (this.checked ? 'on' : ''), true)\""));
			layout.add(new com.aire.common.web.elements.html.HTMLLabel(null, null, null, null, null, tarea.get(3) + ("1".equals(tarea.get(2)) ? " *" : "")));
		}
		return layout;
	}

	/** Marks as fulfilled the follow-up's objectives of the component (Cumplida = 1, Cumplimiento now). */
	protected void getCumplirTareas(Seguimientos seguimientos, String idComponente) {
		for (List<String> tarea : queryRows(getServerPoolName(), "Select IdTarea From " + getBrandDatabase()
			+ ".ActividadesTareas Where IdTipoActividadDetalle = ? And IdComponente = ?", seguimientos.getValue("IdTipoActividadDetalle"), idComponente)) {
			if (queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".SeguimientosTareas Where IdSeguimiento = ? And IdTarea = ?",
				seguimientos.getValue("IdSeguimiento"), tarea.get(0)) > 0) {
				executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".SeguimientosTareas Set Cumplida = 1, Cumplimiento = ? Where IdSeguimiento = ? And IdTarea = ?",
					getFechaProgramada(true), seguimientos.getValue("IdSeguimiento"), tarea.get(0));
			} else {
				executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".SeguimientosTareas (IdSeguimiento, IdTarea, Cumplida, Cumplimiento) Values (?, ?, 1, ?)",
					seguimientos.getValue("IdSeguimiento"), tarea.get(0), getFechaProgramada(true));
			}
		}
	}

	/** The prospect's open follow-ups (micro cycles) with their date and type. */
	protected com.aire.common.web.elements.html.ui.containers.Layout getLayoutMicroCiclos(Prospectos prospecto) {
		com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
		layout.addRow();
		layout.addCol();
		layout.add(getTableOfRows("MicroCiclos", new String[] {"Programada", "Actividad", "Observaciones"}, queryRows(getServerPoolName(),
			"Select a.Programada, IfNull(b.Nombre, ''), a.Observaciones From " + getDealerDatabase() + ".Seguimientos a Left Join " + getBrandDatabase()
			+ ".TipoActividadDetalle b On b.IdTipoActividadDetalle = a.IdTipoActividadDetalle Where a.IdProspecto = ? And Year(a.Cumplida) <= 1900 Order By a.Programada",
			prospecto.getValue("IdProspecto"))));
		return layout;
	}

	/** The prospect's follow-ups (fulfilled and open) with the extra condition, newest first. */
	protected com.aire.common.web.elements.html.ui.containers.Layout getLayoutHistorialSeguimientosFiltros(Prospectos prospecto, String condicion) {
		com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
		layout.addRow();
		layout.addCol();
		layout.add(getTableOfRows("HistorialSeguimientos", new String[] {"Programada", "Cumplida", "Actividad", "Observaciones"}, queryRows(getServerPoolName(),
			"Select a.Programada, a.Cumplida, IfNull((Select b.Nombre From " + getBrandDatabase() + ".TipoActividadDetalle b Where b.IdTipoActividadDetalle = a.IdTipoActividadDetalle), ''),"
			+ " a.Observaciones From " + getDealerDatabase() + ".Seguimientos a Where a.IdProspecto = ? " + (condicion == null ? "" : condicion)
			+ " Order By a.Programada Desc", prospecto.getValue("IdProspecto"))));
		return layout;
	}

	/** The prospect's follow-ups (request IdProspecto, of the stage IdEtapaSearch when given) as items of the task view. */
	protected void getSeguimientos(com.aire.common.web.elements.html.ui.views.TaskView taskView) {
		List<List<String>> rows = queryRows(getServerPoolName(), "Select a.IdSeguimiento, a.Programada, IfNull(b.Nombre, ''), IfNull(a.Observaciones, ''), Year(a.Cumplida) > 1900 From "
			+ getDealerDatabase() + ".Seguimientos a Left Join " + getBrandDatabase() + ".TipoActividadDetalle b On b.IdTipoActividadDetalle = a.IdTipoActividadDetalle"
			+ " Where a.IdProspecto = ? And (? = '' Or b.IdEtapa = ?) Order By a.Programada Desc", getParameter("IdProspecto"), getParameter("IdEtapaSearch"), getParameter("IdEtapaSearch"));
		for (List<String> row : rows) {
			taskView.getItems().add(new com.aire.common.web.elements.html.HTMLDiv(row.get(0), "taskitem" + ("1".equals(row.get(4)) ? " done" : ""), null, null, null,
				row.get(1) + " - " + row.get(2).replace("<", "&lt;") + ": " + row.get(3).replace("<", "&lt;")));
		}
	}

	/** The new date and time of a rescheduled follow-up and its comment. */
	protected com.aire.common.web.elements.html.ui.containers.Layout getLayoutReprogramar(Seguimientos seguimientos) {
		com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
		layout.addRow();
		layout.addCol();
		layout.add(getInputDateTimeProgramadaNuevo(seguimientos, "MSNS"));
		layout.addRow();
		layout.addCol();
		layout.add(new com.aire.common.web.elements.html.ui.form.InputTextArea("Observaciones", "Observaciones", 500));
		return layout;
	}

	/** The follow-up's date and time input (Programada); "MSNS" (no seconds) and the others give the same control. */
	protected com.aire.common.web.elements.html.ui.form.InputDateTime getInputDateTimeProgramadaNuevo(Table table, String tipo) {
		return getInputDateTimeProgramadaNuevo("Programada", "Fecha programada", table, tipo);
	}

	protected com.aire.common.web.elements.html.ui.form.InputDateTime getInputDateTimeProgramadaNuevo(String id, String label, Table table, String tipo) {
		return getInputDateTime(id, label, table == null || table.isEmpty() || table.isEmpty("Programada") || table.getValue("Programada").startsWith("1900")
			? getFechaProgramada(true) : table.getValue("Programada"));
	}

	/** The service appointments (citasdeserviciomiddleware) of the request's prospect. */
	protected com.aire.common.web.elements.html.HTMLTable getTableViewCitas() {
		return getTableOfRows("TableViewCitas", new String[] {"Cita", "Fecha", "Status"}, queryRows(getServerPoolName(),
			"Select IdCita, Fecha, Status From " + getDealerDatabase() + ".citasdeserviciomiddleware Where IdProspecto = ? Order By Fecha Desc", getParameter("IdProspecto")));
	}

	/** Adds the prospect's service appointments to the layout, in the container the pages refresh (TableViewContiner). */
	protected void getLayoutCitasDeServicios(com.aire.common.web.elements.html.ui.containers.Layout layout, Prospectos prospecto) {
		getLayoutCitasDeServicios(layout, prospecto, true);
	}

	protected void getLayoutCitasDeServicios(com.aire.common.web.elements.html.ui.containers.Layout layout, Prospectos prospecto, boolean titulo) {
		layout.addRow();
		layout.addCol();
		if (titulo) {
			layout.add(new com.aire.common.web.elements.html.HTMLLabel(null, null, null, "font-size:16px; font-weight: bold;", null, "Citas de servicio"));
		}
		com.aire.common.web.elements.html.HTMLDiv div = new com.aire.common.web.elements.html.HTMLDiv("TableViewContiner", null, null, "overflow: auto;");
		div.add(getTableViewCitas());
		layout.add(div);
	}

	/** Adds to the list the prospect's mobile numbers (Celular, and the telephones and offices of ten digits when all asked). */
	protected void getCountMovile(Prospectos prospecto, List<String> telefonos, boolean todos) {
		for (String campo : todos ? new String[] {"Celular", "Telefono1", "Telefono2", "Oficina1", "Oficina2"} : new String[] {"Celular"}) {
			String telefono = prospecto.isEmpty() ? "" : prospecto.getValue(campo).replaceAll("\\D", "");
			if (("Celular".equals(campo) ? telefono.length() >= 8 : telefono.length() == 10) && !telefonos.contains(telefono)) {
				telefonos.add(telefono);
			}
		}
	}

	/** The fleet objectives of the request's prospect (inputs of table Flotillas). */
	protected com.aire.common.web.elements.html.ui.containers.Layout getLayoutFlotillasObjetivos() {
		return getLayoutFlotillas(true);
	}

	/** The reactivation form of a rejected, discarded or sold prospect: a new follow-up date, the comment and the button that reactivates. */
	protected void initFormReactivar(Seguimientos seguimientos, Prospectos prospecto) {
		initForm(transaction, "Seguimientos", "Reactivar prospecto", false, false);
		com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
		layout.add(new com.aire.common.web.elements.html.HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		layout.add(new com.aire.common.web.elements.html.HTMLInput("IdSeguimiento", null, "type='hidden' value='" + (seguimientos.isEmpty() ? "" : seguimientos.getValue("IdSeguimiento")) + "'"));
		layout.addRow();
		layout.addCol();
		layout.add(new com.aire.common.web.elements.html.HTMLLabel(null, null, null, "font-size:16px;", null, "El prospecto " + prospecto.getNombreCompleto() + " no tiene seguimientos abiertos; programa uno para reactivarlo."));
		layout.addRow();
		layout.addCol();
		layout.add(getLayoutReprogramar(seguimientos));
		frame.add(layout);
		frame.addButton(getSystemImage("actions/ok.png"), "Reactivar", "Reactivar prospecto").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "REACTIVAR");
		super.add(frame);
	}

	/** addTareas with the business type of the follow-up (the objectives do not depend on it), outside the commitment flow (C) in the follow-up's own container. */
	protected com.aire.common.web.elements.html.ui.containers.Layout addTareas(String idTipoActividadDetalle, String idSeguimiento, boolean isTarea, boolean isTareasActividades, String titulo, String idTipoNegocio) {
		return "C".equals(getTipoFlujo()) ? addTareas(idTipoActividadDetalle, idSeguimiento, isTarea, isTareasActividades, titulo)
			: addTareasNuevoFlujo(idTipoActividadDetalle, idSeguimiento, isTarea, isTareasActividades, titulo);
	}

	/** The follow-up to fulfil from the WhatsApp screen: the prospect's contact data, the activity, its stage and its objectives. */
	protected com.aire.common.web.elements.html.HTMLDiv addDatosCumplimientoSeguimientoWA(Prospectos prospecto, Seguimientos seguimiento, boolean isTarea,
		com.caldedex.web.common.database.caldedex.marca.Etapas etapas) {
		com.aire.common.web.elements.html.HTMLDiv div = new com.aire.common.web.elements.html.HTMLDiv("DatosCumplimientoWA", null, null, "overflow: auto; height: 100%;");
		com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout("100%");
		layout.addRow();
		layout.addCol();
		layout.add(new com.aire.common.web.elements.html.HTMLLabel(null, null, null, "font-size:18px; font-weight: bold;", null, prospecto.getNombreCompleto()));
		layout.addRow();
		layout.addCol();
		layout.add(getTelefonosCorreos(prospecto));
		List<String> actividad = queryFirstRow(getServerPoolName(), "Select Nombre From " + getBrandDatabase() + ".TipoActividadDetalle Where IdTipoActividadDetalle = ?",
			seguimiento.getValue("IdTipoActividadDetalle"));
		layout.addRow();
		layout.addCol();
		layout.add(new com.aire.common.web.elements.html.HTMLLabel(null, null, null, "font-size:14px;", null, (isTarea ? "Tarea: " : "Contacto: ")
			+ (actividad == null || actividad.isEmpty() ? "" : actividad.get(0)) + " - " + seguimiento.getValue("Programada")
			+ (etapas == null || etapas.isEmpty() ? "" : " (" + etapas.getValue("Nombre") + ")")));
		layout.addRow();
		layout.addCol();
		layout.add(addTareas(seguimiento.getValue("IdTipoActividadDetalle"), seguimiento.getValue("IdSeguimiento"), isTarea, true, "Objetivos"));
		div.add(layout);
		return div;
	}

	/** The prospect's general data in tabs: contact data and the history of his follow-ups. */
	protected com.aire.common.web.elements.html.ui.containers.Tabs addTabsDatosGenerales(Prospectos prospecto, Seguimientos seguimiento, String idPlantilla) {
		com.aire.common.web.elements.html.ui.containers.Tabs tabs = new com.aire.common.web.elements.html.ui.containers.Tabs("TabsDatosGenerales", CommonConstants.PositionType.Top);
		tabs.addTab(getSystemImage("actions/datosSegTar.png"), "Datos", "Datos del prospecto", true);
		com.aire.common.web.elements.html.ui.containers.Layout datos = new com.aire.common.web.elements.html.ui.containers.Layout("100%");
		datos.addRow();
		datos.addCol();
		datos.add(getTelefonosCorreos(prospecto));
		datos.add(new com.aire.common.web.elements.html.HTMLInput("IdPlantilla", null, "type='hidden' value='" + (idPlantilla == null ? "" : idPlantilla.replace("'", "")) + "'"));
		tabs.add(datos);
		tabs.addTab(getSystemImage("actions/diagram.png"), "Historial", "Historial de seguimientos", false);
		tabs.add(getLayoutHistorialSeguimientosFiltros(prospecto, ""));
		return tabs;
	}

	/**
	 * Mails the prospect (eMail, else eMailOficina) the e-mail template of the activity of the follow-up for the moment it is
	 * programmed (TipoActividadDetallePlantillas, Momento 1), with the prospect's data in its variables and the activity's name
	 * as subject; false when there is no template or address. (tipo, 0 on an assignment and 1 on a new appointment, is the callers'.)
	 */
	protected boolean sendMailCommon(Prospectos prospecto, int tipo, String idSeguimiento) {
		String eMail = !prospecto.getValue("eMail").isEmpty() ? prospecto.getValue("eMail") : prospecto.getValue("eMailOficina");
		List<String> row = queryFirstRow(getServerPoolName(), "Select p.PlantillaEmail, IfNull(t.Nombre, '') From " + getDealerDatabase() + ".Seguimientos s Inner Join " + getDealerDatabase()
			+ ".TipoActividadDetallePlantillas p On p.IdTipoActividadDetalle = s.IdTipoActividadDetalle Left Join " + getDealerDatabase()
			+ ".TipoActividadDetalle t On t.IdTipoActividadDetalle = s.IdTipoActividadDetalle Where s.IdSeguimiento = ? And p.Momento = '1'", idSeguimiento);
		if (eMail.isEmpty() || row == null || row.get(0) == null || row.get(0).isEmpty()) {
			return false;
		}
		return prospecto.envioEmail(eMail, row.get(1), processReplaceVaribles(row.get(0), eMail, prospecto.getValue("IdProspecto")));
	}
}
