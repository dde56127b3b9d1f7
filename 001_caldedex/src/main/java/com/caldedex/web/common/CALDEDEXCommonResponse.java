package com.caldedex.web.common;

import com.caldedex.web.common.database.caldedex.Prospectos;

import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;

/**
 * Base of the CALDEDEX pages that answer a request of the client with JavaScript: the output is
 * the page's ResponseScript.
 */
public class CALDEDEXCommonResponse extends CALDEDEXCommonCodeUnified {

	public CALDEDEXCommonResponse(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	@Override
	protected boolean isScriptResponse() {
		return true;
	}
	/** Marks the prospect's checklist as finished (Prospectos.CheckFinalizado). */
	public boolean getUpdate(Prospectos prospecto) {
		return executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set CheckFinalizado = 1 Where IdProspecto = ?", prospecto.getValue("IdProspecto"));
	}

	/**
	 * Records in the prospect's checklist (ProspectosCheckList) each activity detail that the request
	 * checks (parameter C + IdTipoActividadDetalle = on).
	 */
	public boolean getinsert(Prospectos prospecto) {
		boolean done = true;
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			if (name.length() > 1 && name.startsWith("C") && "on".equals(request.getParameter(name))) {
				String idTipoActividadDetalle = name.substring(1);
				int contador = queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosCheckList Where IdProspecto = ? And IdTipoActividadDetalle = ?",
					prospecto.getValue("IdProspecto"), idTipoActividadDetalle) + 1;
				done &= executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosCheckList(IdProspecto, PrimerContacto, IdTipoActividadDetalle, ContadorActividadDetalle, Calentura, IdStatus) Values(?, ?, ?, ?, '', ?)",
					prospecto.getValue("IdProspecto"), prospecto.getValue("PrimerContacto"), idTipoActividadDetalle, contador, prospecto.getValue("IdStatus"));
			}
		}
		return done;
	}
	/**
	 * Takes the prospect's values from the request (its telephones Telefono0.. in their positions, its e-mails as
	 * eMail@Dominio) for the dealer; a new one (propietario) is created now by the session's user and owned by the executive
	 * chosen (IdEjecutivoAsignado, else IdPropietario), else by the session's user. An edit (propietario false) keeps its
	 * registration, creator and owner.
	 */
	public void initProspectosInsert(Prospectos prospecto, boolean propietario) {
		initTableWithRequest(com.aire.common.utilities.CommonConstants.TransactionType.Insert, prospecto);
		initProspectosTelefono(prospecto);
		prospecto.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
		initProspectoseMail(prospecto, false);
		if (propietario) {
			prospecto.setValue("IdCreado", getSessionValue("IdUsuario"));
			prospecto.setValue("Registro", getCurrentSQLDateTime());
			prospecto.setValue("IdPropietario", isValidParameter("IdEjecutivoAsignado") ? getParameter("IdEjecutivoAsignado")
				: isValidParameter("IdPropietario") ? getParameter("IdPropietario") : getSessionValue("IdUsuario"));
		}
	}

	/**
	 * The cars with their service history (orders and invoices) of the MDM service for the VIN, with the dealer's MDM
	 * account (ConfiguracionMDM); with porProspecto, or without a VIN, those of the prospect's MDM person.
	 */
	public java.util.ArrayList<com.caldedex.Objetos.GR_Find_Vin_Master_Obj> initVINBDCServicios(Prospectos prospecto, boolean porProspecto, String vin) {
		com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionMDM configuracion = new com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionMDM(getDatasource(getServerPoolName()), getDealerDatabase());
		configuracion.search("Activo = 1");
		String idMDM = "";
		if (porProspecto || vin == null || vin.isEmpty()) {
			List<String> row = queryFirstRow(getServerPoolName(), "Select IdMDM From " + getDealerDatabase() + ".ProspectosMDMIds Where IdProspecto = ?", prospecto.getValue("IdProspecto"));
			idMDM = row == null || row.get(0) == null ? "" : row.get(0);
		}
		org.json.JSONArray records = getMDMRecords(configuracion.getValue("eMail"), configuracion.getValue("Password"), configuracion.getValue("IdCliente"), configuracion.getValue("SecretKey"),
			"/autos/servicios", "vin", porProspecto ? "" : vin, "idmdm", idMDM);
		com.google.gson.Gson gson = new com.google.gson.Gson();
		java.util.ArrayList<com.caldedex.Objetos.GR_Find_Vin_Master_Obj> autos = new java.util.ArrayList<>();
		for (int i = 0; i < records.length(); i++) {
			org.json.JSONObject record = records.getJSONObject(i);
			org.json.JSONArray servicios = record.optJSONArray("mdmservicio");
			record.remove("mdmservicio");
			com.caldedex.Objetos.GR_Find_Vin_Master_Obj auto = gson.fromJson(record.toString(), com.caldedex.Objetos.GR_Find_Vin_Master_Obj.class);
			java.util.ArrayList<Object> lista = new java.util.ArrayList<>();
			for (int j = 0; servicios != null && j < servicios.length(); j++) {
				org.json.JSONObject servicio = servicios.getJSONObject(j);
				org.json.JSONArray facturas = servicio.optJSONArray("facturacliente");
				servicio.remove("facturacliente");
				com.caldedex.Objetos.Arr.Vin_Master.VM_Servicios vmServicio = gson.fromJson(servicio.toString(), com.caldedex.Objetos.Arr.Vin_Master.VM_Servicios.class);
				java.util.ArrayList<Object> listaFacturas = new java.util.ArrayList<>();
				for (int k = 0; facturas != null && k < facturas.length(); k++) {
					listaFacturas.add(gson.fromJson(facturas.get(k).toString(), com.caldedex.Objetos.Arr.Servicios_Factura.Arr_Factura.class));
				}
				vmServicio.setFacturacliente(listaFacturas);
				lista.add(vmServicio);
			}
			auto.setMdmservicio(lista);
			autos.add(auto);
		}
		return autos;
	}

	/**
	 * Whether the telephone is a valid number of the country (IdPais; the session's when empty);
	 * else the error that says so. (Here, not lower: a precalificacion page has a private one.)
	 */
	protected boolean getSerialTelefonicoMensaje(String telefono, String idPais) {
		if (!getSerialTelefonico(telefono, idPais).isEmpty()) {
			return true;
		}
		getResponseScript().addError("El tel\u00e9fono " + telefono + " no es un n\u00famero v\u00e1lido.");
		return false;
	}

	// MDM (master data) of the prospect ------------------------------------------------------------

	/** The MDM person found for the prospect by getDatosMDM, with the data of the prospect that it confirms. */
	private com.caldedex.web.pages.prospectos.manager.ObjectProspectosMDM prospectosMDM = new com.caldedex.web.pages.prospectos.manager.ObjectProspectosMDM();
	/** Whether getDatosMDM found a person for a prospect that had none. */
	private boolean banMDM = false;

	private static boolean sameDigits(String a, String b) {
		String x = a == null ? "" : a.replaceAll("[^0-9]", "");
		String y = b == null ? "" : b.replaceAll("[^0-9]", "");
		return !x.isEmpty() && (x.endsWith(y) || y.endsWith(x)) && Math.min(x.length(), y.length()) >= 7;
	}

	/**
	 * Looks the prospect up in the MDM with the account's credentials (searchMDM, by its MDM id or its telephone) and keeps the
	 * person found: its id, rating, segment and which telephones and e-mails of the prospect it confirms.
	 */
	public void getDatosMDM(String eMail, String password, String idCliente, String secretKey, Prospectos prospecto) {
		List<String> stored = queryFirstRow(getServerPoolName(), "Select IdMDM From " + getDealerDatabase() + ".ProspectosMDMIds Where IdProspecto = ? Limit 1", prospecto.getValue("IdProspecto"));
		String idMDM = stored == null || stored.get(0) == null ? "" : stored.get(0);
		java.util.ArrayList<com.caldedex.Objetos.GR_Find_Obj> personas = searchMDM(prospecto, eMail, password, idCliente, secretKey, idMDM);
		if (personas.isEmpty() || personas.get(0).getIdmdm().isEmpty()) {
			return;
		}
		com.caldedex.Objetos.GR_Find_Obj persona = personas.get(0);
		prospectosMDM.setIdMDM(persona.getIdmdm());
		prospectosMDM.setCalificacion(persona.getCalificacioncliente());
		prospectosMDM.setSegmeto(persona.getSegmentoprospecto());
		prospectosMDM.setTel1(sameDigits(prospecto.getValue("Telefono1"), persona.getTelefonoprincipal()));
		prospectosMDM.setTel2(sameDigits(prospecto.getValue("Telefono2"), persona.getTelefonoprincipal()));
		prospectosMDM.setTel3(sameDigits(prospecto.getValue("Oficina1"), persona.getTelefonoprincipal()));
		prospectosMDM.setTel4(sameDigits(prospecto.getValue("Oficina2"), persona.getTelefonoprincipal()));
		prospectosMDM.setTel5(sameDigits(prospecto.getValue("Celular"), persona.getTelefonoprincipal()));
		prospectosMDM.seteMail(!prospecto.getValue("eMail").isEmpty() && prospecto.getValue("eMail").equalsIgnoreCase(persona.getEmail()));
		prospectosMDM.seteMail2(!prospecto.getValue("eMailOficina").isEmpty() && prospecto.getValue("eMailOficina").equalsIgnoreCase(persona.getEmailtrabajo()));
		banMDM = idMDM.isEmpty();
	}

	/** Stores (replaces) the MDM person that getDatosMDM found for the prospect in ProspectosMDMIds. */
	public boolean insertProspectosMDM(Prospectos prospecto) {
		if (prospectosMDM.getIdMDM() == null || prospectosMDM.getIdMDM().isEmpty()) {
			return false;
		}
		String idProspecto = prospecto.getValue("IdProspecto");
		executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".ProspectosMDMIds Where IdProspecto = ?", idProspecto);
		return executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase()
			+ ".ProspectosMDMIds(IdProspecto, IdMDM, Calificacion, creado, Tel1, Tel2, Tel3, Tel4, Tel5, eMail1, eMail2) Values(?, ?, ?, Now(), ?, ?, ?, ?, ?, ?, ?)", idProspecto,
			prospectosMDM.getIdMDM(), prospectosMDM.getCalificacion(), prospectosMDM.isTel1(), prospectosMDM.isTel2(), prospectosMDM.isTel3(), prospectosMDM.isTel4(), prospectosMDM.isTel5(),
			prospectosMDM.iseMail(), prospectosMDM.iseMail2());
	}

	/** Whether the MDM knew a person for the prospect that had none (the page then offers to join them). */
	public boolean isBanMDM() {
		return banMDM;
	}

	/** The MDM person found for the prospect. */
	public com.caldedex.web.pages.prospectos.manager.ObjectProspectosMDM getProspectosMDM() {
		return prospectosMDM;
	}

	/** The MDM credentials of the dealer (ConfiguracionMDM active, user type 0): eMail, Password, IdCliente, SecretKey; null without them. */
	private List<String> getCredencialesMDM() {
		return queryFirstRow(getServerPoolName(), "Select eMail, Password, IdCliente, SecretKey From " + getDealerDatabase() + ".ConfiguracionMDM Where Activo = 1 And TipoUsuario = 0 Limit 1");
	}

	/**
	 * The cars of the MDM person (by the MDM id, else the one stored for the prospect) with the dealer's MDM credentials.
	 * (The flag is the callers'; all of them pass false and no variant uses it.)
	 */
	public java.util.ArrayList<com.caldedex.Objetos.GR_Autos_Obj> initProspectosBDCAutos(Prospectos prospecto, boolean todos, String idMDM) {
		List<String> credenciales = getCredencialesMDM();
		String id = idMDM == null ? "" : idMDM;
		if (id.isEmpty() && prospecto != null) {
			List<String> stored = queryFirstRow(getServerPoolName(), "Select IdMDM From " + getDealerDatabase() + ".ProspectosMDMIds Where IdProspecto = ? Limit 1", prospecto.getValue("IdProspecto"));
			id = stored == null || stored.get(0) == null ? "" : stored.get(0);
		}
		if (credenciales == null || id.isEmpty()) {
			return new java.util.ArrayList<>();
		}
		return getMDMObjects(getMDMRecords(credenciales.get(0), credenciales.get(1), credenciales.get(2), credenciales.get(3), "/autos", "idmdm", id), com.caldedex.Objetos.GR_Autos_Obj.class);
	}

	/** The services (orders of service) of the MDM person (by the MDM id, else the one stored for the prospect) with the dealer's MDM credentials. */
	public java.util.ArrayList<com.caldedex.Objetos.GR_Servicios_Obj> initProspectosBDCServicios(Prospectos prospecto, boolean todos, String idMDM) {
		List<String> credenciales = getCredencialesMDM();
		String id = idMDM == null ? "" : idMDM;
		if (id.isEmpty() && prospecto != null) {
			List<String> stored = queryFirstRow(getServerPoolName(), "Select IdMDM From " + getDealerDatabase() + ".ProspectosMDMIds Where IdProspecto = ? Limit 1", prospecto.getValue("IdProspecto"));
			id = stored == null || stored.get(0) == null ? "" : stored.get(0);
		}
		if (credenciales == null || id.isEmpty()) {
			return new java.util.ArrayList<>();
		}
		return getMDMObjects(getMDMRecords(credenciales.get(0), credenciales.get(1), credenciales.get(2), credenciales.get(3), "/ordenesservicio", "idmdm", id), com.caldedex.Objetos.GR_Servicios_Obj.class);
	}

	/** The detail (VIN, order, description) of the service order of the dealer for the prospect's MDM person. */
	public java.util.ArrayList<com.caldedex.Objetos.GR_OrdenServicios_Obj> initProspectosBDCServiciosDetail(Prospectos prospecto, String ordenServicio, String idDistribuidor) {
		List<String> credenciales = getCredencialesMDM();
		if (credenciales == null) {
			return new java.util.ArrayList<>();
		}
		List<String> stored = queryFirstRow(getServerPoolName(), "Select IdMDM From " + getDealerDatabase() + ".ProspectosMDMIds Where IdProspecto = ? Limit 1", prospecto.getValue("IdProspecto"));
		return getMDMObjects(getMDMRecords(credenciales.get(0), credenciales.get(1), credenciales.get(2), credenciales.get(3), "/ordenesservicio/detalle", "idmdm",
			stored == null || stored.get(0) == null ? "" : stored.get(0), "numeroordenservicio", ordenServicio, "iddistribuidor", idDistribuidor), com.caldedex.Objetos.GR_OrdenServicios_Obj.class);
	}

	/** Whether the document (RFC, identity number) is in the Colombian black list (sicopbdc ListaNegraColombia). */
	protected boolean getListaNegraColombia(String documento) {
		if (documento == null || documento.trim().isEmpty()) {
			return false;
		}
		return queryInteger(getBDCPoolName(), "Select Count(*) From " + getBDCDatabaseName() + ".ListaNegraColombia Where Documento = ?", documento.trim().toUpperCase()) > 0;
	}

	/** Records the rejection of the prospect of the type (D: discarded) with the system's rejection status, which it gives. */
	protected String getRechazo(Prospectos prospecto, String tipo) {
		String idStatus = getParametroDeSistema("Status", "Rechazo");
		executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase()
			+ ".Rechazos(IdRechazo, IdProspecto, Tipo, IdStatus, Fecha, Registro, IdEjecutivo, IdAuto, IdProducto, IdFuente, IdSubcampana) Values(?, ?, ?, ?, Now(), Now(), ?, ?, ?, ?, ?)",
			java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 20), prospecto.getValue("IdProspecto"), tipo, idStatus, getSessionValue("IdUsuario"),
			prospecto.getValue("IdAuto"), prospecto.getValue("IdProducto"), prospecto.getValue("IdFuente"), prospecto.getValue("IdSubcampana"));
		return idStatus;
	}

	/** The prospect already registered with the request's e-mail or mobile (the one buscarDuplicados found); "" when none. */
	protected String getIdClienteDuplicado() {
		String eMail = isValidParameter("Dominio") ? getParameter("eMail") + "@" + getParameter("Dominio") : getParameter("eMail");
		String celular = getParameter("Celular");
		List<String> row = queryFirstRow(getServerPoolName(), "Select IdProspecto From " + getDealerDatabase() + ".Prospectos Where (? <> '' And eMail = ?) Or (? <> '' And Celular = ?) Order By Registro Limit 1",
			eMail, eMail, celular, celular);
		return row == null || row.get(0) == null ? "" : row.get(0);
	}

	/**
	 * Schedules for the prospect's owner a follow-up of the brand's first activity of the use (TipoActividadDetalle.Uso) at the
	 * date and time, with the observations.
	 */
	protected boolean getInsertSeguimientoGenerico(Prospectos prospecto, String programada, String observaciones, int uso) {
		return executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase()
			+ ".Seguimientos(IdSeguimiento, IdPropietario, Cumplida, Programada, IdTipoActividadDetalle, IdTipoActividad, IdStatus, IdProspecto, Observaciones, IdCreado, Registro, IdTipoNegocio) "
			+ "Select ?, ?, '1900-01-01 00:00:00', ?, IdTipoActividadDetalle, IdTipoActividad, ?, ?, ?, ?, Now(), ? From " + getBrandDatabase()
			+ ".TipoActividadDetalle Where Uso = ? Order By IdTipoActividadDetalle Limit 1", java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 20),
			prospecto.getValue("IdPropietario").isEmpty() ? getSessionValue("IdUsuario") : prospecto.getValue("IdPropietario"), programada, prospecto.getValue("IdStatus"),
			prospecto.getValue("IdProspecto"), observaciones, getSessionValue("IdUsuario"), getSessionValue("IdTipoNegocio"), uso);
	}

	/** The cars of interest of the request's prospect (its open processes). */
	protected com.aire.common.web.elements.html.HTMLTable getAutosVisitados() {
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.addRow();
		prospecto.setValue("IdProspecto", getParameter("IdProspecto"));
		return getProcesosAbiertos(prospecto);
	}

	/**
	 * Sends the prospect's request (its data and the price the client proposes) through the XML services (service
	 * Solicitud at SERVICIOSXML/URL); true when the services answered.
	 */
	protected boolean generateXMLresponseSolicitud(String idProspecto) {
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto = '" + (idProspecto == null ? "" : idProspecto.replace("'", "''")) + "'");
		com.caldedex.web.common.xml.services.XMLService service = new com.caldedex.web.common.xml.services.XMLService();
		com.caldedex.web.common.xml.services.XMLServiceTable table = service.addTable("Solicitud");
		service.setIdDistribuidor(getSessionValue("IdDistribuidor"));
		service.setIdMarca(getSessionValue("IdMarca"));
		service.setPassword(getMD5Code());
		service.setPoolname(getServerPoolName());
		service.setRegistryId(getSessionValue("IdUsuario"));
		service.seteMail(getSessionValue("eMail"));
		table.addRow();
		table.setValue("IdProspecto", idProspecto);
		table.setValue("Nombre", prospecto.getNombreCompleto());
		table.setValue("eMail", prospecto.getValue("eMail"));
		table.setValue("Celular", prospecto.getValue("Celular"));
		table.setValue("IdAuto", prospecto.getValue("IdAuto"));
		table.setValue("IdProducto", prospecto.getValue("IdProducto"));
		table.setValue("PrecioPropuestoCliente", getParameter("PrecioPropuestoCliente"));
		return !new notificacionxml.NotificacionXML().generateXMLresponseNotificacion(service, table, getParametroDeSistema("SERVICIOSXML", "URL")).isEmpty();
	}

	/**
	 * Saves the lines of the prospect's special (fleet) sale kept in the session (ProspectosPartidas + IdProspecto): each
	 * line's auto and units become the process's products of interest numbered by line (Partida 1, 2...).
	 */
	@SuppressWarnings("unchecked")
	protected boolean saveProspectosProductosMultiples(ProspectosTipoDeNegocio tipoNegocio) {
		Object partidas = request.getSession().getAttribute("ProspectosPartidas" + tipoNegocio.getValue("IdProspecto"));
		if (!(partidas instanceof List) || tipoNegocio.isEmpty("IdProceso")) {
			return false;
		}
		boolean saved = executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".ProspectosTipoProductoDeInteres Where IdProceso = ? And Partida > 0",
			tipoNegocio.getValue("IdProceso"));
		int partida = 1;
		for (com.caldedex.web.pages.ventas.prospectos.ProspectosPartidasObject linea : (List<com.caldedex.web.pages.ventas.prospectos.ProspectosPartidasObject>) partidas) {
			saved &= executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase()
				+ ".ProspectosTipoProductoDeInteres(IdProspecto, IdProceso, Partida, Cantidad, Fecha, Status, IdAuto, Propuesta) Values(?, ?, ?, ?, Now(), 0, ?, 0)",
				tipoNegocio.getValue("IdProspecto"), tipoNegocio.getValue("IdProceso"), partida++, linea.Unidades, linea.IdAuto);
		}
		return saved;
	}

	/**
	 * Puts into the prospect the request's e-mails (eMail@Dominio, eMailOficina@DominioOficina) and their verification; none
	 * when the prospect gives no e-mail (ProporcionaEMail 1). An e-mail not posted keeps its value.
	 */
	protected void initProspectoseMail(Prospectos prospecto, boolean update) {
		boolean sinCorreo = java.util.Arrays.asList(getRequestParameters("ProporcionaEMail")).contains("1");
		String[][] correos = {{"eMail", "Dominio", "IdVerifyEmailStatus", "IdVerifyEmailStatus"}, {"eMailOficina", "DominioOficina", "IdVerifyEmailOficinaStatus", "IdVerifyEmailStatusOficina"}};
		for (String[] correo : correos) {
			String usuario = getParameter(correo[0]).trim();
			String dominio = getParameter(correo[1]).trim();
			if (sinCorreo) {
				prospecto.setValue(correo[0], "");
				prospecto.setValue(correo[2], "0");
			} else if (!usuario.isEmpty() && !dominio.isEmpty()) {
				prospecto.setValue(correo[0], usuario + "@" + dominio);
				prospecto.setValue(correo[2], getParameter(correo[3]));
			}
		}
	}

	/** Puts into the prospect the request's five telephones (initProspectosTelefono), on an insert or an update alike. */
	protected void initProspectosTelefono(Prospectos prospecto, boolean update) {
		initProspectosTelefono(prospecto);
	}
}
