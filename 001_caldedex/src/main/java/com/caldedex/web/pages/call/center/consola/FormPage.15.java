package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.TipoActividadDetalleStatus;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntas;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

import java.text.SimpleDateFormat;

public class FormPage extends CALDEDEXCallCenterCommonPage {

	private static String idDetalleEncuesta;

	private static String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	private String getNombrePrioridad() {
		String nombre = "";
		try {
			ConnectionManager connectionManager = getConnectionManager(getPoolNameSource());
			try {
				String sentencia = "Select IdPrioridad, NombreVista From "+getDealerDatabase()+".prospectosprioridad Where IdPrioridad = '"+getSessionVariable("IdPrioridad")+"' ";
				if (connectionManager.executeQuery(sentencia)) {
					if (connectionManager.next()) {
						nombre = connectionManager.getString("NombreVista");
					}
				}
			} catch(Exception e) {
				registerError("getNombrePrioridad.ConnectionManager", e);
			}
			connectionManager.close();
		} catch(Exception e) {
			registerError("getNombrePrioridad", e);
		}
		return nombre;
	}


	protected boolean setEsfuerzoStatusCalidad(String status, String calidad) {
		boolean esfuerzoCapturado = false;
		try {
			ConnectionManager connectionManager = getConnectionManager(getPoolNameSource());
			try {
				String sqlEncuesta ="Update "+getDealerDatabase()+"."+getParametroDeSistema("EncuestasProspectos", "Prefijo")+getNombrePrioridad();
				sqlEncuesta+=" Set Status = '"+status+"', Calidad = '"+calidad+"'";
				sqlEncuesta+="Where IdProspecto = '"+getSessionVariable("IdProspecto")+"'";
				sqlEncuesta+=" And Not (Status In ('CL') And Calidad In ('IC' , 'II', 'SP', 'ID')) ;";
				esfuerzoCapturado = connectionManager.execute(sqlEncuesta, false);
			} catch(Exception e) {
				registerError("setEsfuerzoStatusCalidad.ConnectionManager", e);
			}
			connectionManager.close();
		} catch(Exception e) {
			registerError("setEsfuerzoStatusCalidad", e);
		}
		return esfuerzoCapturado;
	}

	protected void initPanel() {
		Layout panelDatos = frame.addPanel(getSystemImage("actions/datos.png"), "Prospecto",  "Contiene los datos principales del Prospecto", false);
		initPanelDatosPrincipales(panelDatos);

		Layout panelAutosInteres = frame.addPanel(getSystemImage("actions/interes.png"), "Auto de interes",  "Contiene los datos del Auto de Interes", false);
		initPanelAutosInteres(panelAutosInteres);

		Layout panelContactos = frame.addPanel(getSystemImage("actions/contact.png"), "Contacto",  "Contiene los datos de Contacto del Prospecto", false);
		initPanelDatosContacto(panelContactos);
	}

	protected Layout initPanelDatosPrincipales(Layout panelDatos) {
		String idPregunta = getParameter("IdPreguntaSiguiente");
		if("".equals(getParameter("IdPreguntaSiguiente")))
		{
			try {
				ConnectionManager connectionManager = getConnectionManager(getPoolNameSource());
				try {
					String sentencia = "Select PreguntaAbierta, Titulo, Pregunta, IdPregunta, IdCatalogo  From " + getDataBaseNameSource() + ".EncuestasPreguntas";
					sentencia += " Where ";
					sentencia += (idPregunta != null && idPregunta.length() != 0) ? "IdPregunta = '" + escapeSqlLiteral(idPregunta) + "'" :
							"IdEncuesta = '" + escapeSqlLiteral(getParameter("IdEncuesta")) + "'";
					sentencia += " Order By IdPregunta Limit 1;";
					if (connectionManager.executeQuery(sentencia)) {
						if (connectionManager.next()) {
							idPregunta = connectionManager.getString("IdPregunta");
						}
					}
				} catch(Exception e) {
					registerError("getEncuestaPregunta.ConnectionManager", e);
				}
				connectionManager.close();
			} catch(Exception e) {
				registerError("getEncuestaPregunta.ConnectionManager", e);
			}
		}
		panelDatos.addRow();
		panelDatos.addCol("");
		panelDatos.add(getDatosPrincipales(idPregunta));
		panelDatos.addRow();
		panelDatos.addCol("");
		panelDatos.add(getDatosPrincipalesTelefono(getSessionVariable("IdProspecto"), idPregunta));
		panelDatos.addRow();
		panelDatos.addCol("");
		panelDatos.add(getDatosPrincipalesCorreo(getSessionVariable("IdProspecto"), idPregunta));
		return panelDatos;
	}
	protected Layout initPanelAutosInteres(Layout panelAutosInteres) {
		panelAutosInteres.addRow();
		panelAutosInteres.addCol("");
		boolean HabilitarDatosPreguntas = false;
		if (this.getParametroDeSistema("BDC", "HabilitarDatosPreguntas").equalsIgnoreCase("1")) {
			HabilitarDatosPreguntas = true;
		}
		EncuestasPreguntas encuestaPregunta=new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		encuestaPregunta.addRow();
		encuestaPregunta.setValue("IdPregunta", getParameter("IdPregunta") );
		encuestaPregunta.searchById();

		if ((HabilitarDatosPreguntas) || (encuestaPregunta.getBoolean("PreguntaAutosInteres")) ) {
			panelAutosInteres.add(getDatosPrincipalesAutosInteres(getSessionVariable("IdProspecto"), getParameter("IdPregunta")));
		}
		return panelAutosInteres;
	}
	protected Layout initPanelDatosContacto(Layout panelDatos) {
		boolean HabilitarDatosPreguntas = false;
		if (this.getParametroDeSistema("BDC", "HabilitarDatosPreguntas").equalsIgnoreCase("1")) {
			HabilitarDatosPreguntas = true;
		}
		EncuestasPreguntas encuestaPregunta=new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		encuestaPregunta.addRow();
		encuestaPregunta.setValue("IdPregunta", getParameter("IdPregunta") );
		encuestaPregunta.searchById();

		panelDatos.addRow();
		panelDatos.addCol("");
		if ((HabilitarDatosPreguntas) || (encuestaPregunta.getBoolean("PreguntaContactos")) ) {
			panelDatos.add(getDatosPrincipalesContactos(getSessionVariable("IdProspecto"), getParameter("IdPregunta")));
		}
		return panelDatos;
	}

	protected void deleteProspectoFromTablePrioridad() {
		if (!this.getSessionVariable("IdPrioridad").equalsIgnoreCase("0")) {
			String nombrePrioridad = "";
			ConnectionManager connectionManagerPrioridad = getConnectionManager(getServerPoolName());
			ConnectionManager connectionManagerDeletePrioridad = new ConnectionManager(getServerPoolName());
			String sqlPrioridad = "";
			sqlPrioridad = "Select * From " + getDealerDatabase() + ".prospectosprioridad ";
			sqlPrioridad += "Where IdPrioridad = '" + this.getSessionVariable("IdPrioridad") + "' ";
			if (connectionManagerPrioridad.executeQuery(sqlPrioridad)) {
				if (connectionManagerPrioridad.next()) {
					nombrePrioridad = connectionManagerPrioridad.getString("NombreVista");
				}
			}
			connectionManagerPrioridad.close();

			String sqlDeletePrioridad = "";
			sqlDeletePrioridad = "Delete From " + getDealerDatabase() + "." + nombrePrioridad + " ";
			sqlDeletePrioridad += "Where IdProspecto = '" + getSessionVariable("IdProspecto") + "' ";
			sqlDeletePrioridad += "And IdProspecto  In (Select  a.IdProspecto From  " + getDealerDatabase() + ".EncuestasProspectos a ";
			sqlDeletePrioridad += " Where a.IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta") + "')";
			connectionManagerDeletePrioridad.execute(sqlDeletePrioridad);
			connectionManagerDeletePrioridad.close();
		}
	}

	protected boolean isEncuestaPrioridadSetFechaCompartido(String idEncuesta, String idPrioridad)
	{
		boolean isSetFechaCompartido = false;
		try {
			ConnectionManager connectionManager = getConnectionManager(getPoolNameSource());
			try {
				String sentencia = "Select IdEncuesta From " + getDealerDatabase() + ".EncuestasPrioridad ";
				sentencia+="Where IdEncuesta = '"+idEncuesta+"' And IdPrioridad = '"+idPrioridad+"' ";
				if (connectionManager.executeQuery(sentencia)) {
					if (connectionManager.next()) {
						isSetFechaCompartido = true;
					}
				}
			}catch (Exception e) {
				registerError("isEncuestaPrioridadSetFechaCompartido.ConnectionManager", e);
			}
			connectionManager.close();
		} catch (Exception e) {
			registerError("isEncuestaPrioridadSetFechaCompartido", e);
		}
		return isSetFechaCompartido;
	}

	protected boolean setFechaCompartido(String idProspecto)   {
		boolean operacionExitosa = false;
		try {
			ConnectionManager connectionManager = getConnectionManager(getPoolNameSource());
			try {
				String sentencia = "Update " + getDealerDatabase() + ".Prospectos ";
				sentencia += "Set FechaCompartido = '1900-01-01'";
				sentencia += "Where IdProspecto = '" + idProspecto + "';";
				operacionExitosa = connectionManager.execute(sentencia, false);
			}catch (Exception e) {
				registerError("setFechaCompartido.ConnectionManager", e);
			}
			connectionManager.close();
		} catch (Exception e) {
			registerError("setFechaCompartido", e);
		}
		return operacionExitosa;
	}

	protected boolean getProspectoEnTurnoBDCQuery(Boolean asignar) {
		boolean prospectoEnTurnoEncontrado = false;
		int intento = 0;
		try {
			ConnectionManager connectionManager = getConnectionManager(getBDCDatabaseName());
			String sentencia = "Call " + getBDCDatabaseName() + ".ProspectoEnTurno('" + this.getSessionValue("IdUsuario") + "')";
			if (connectionManager.executeQuery(sentencia) && connectionManager.next()) {
				idDetalleEncuesta = connectionManager.getString("idDetalleEncuesta");
				intento = connectionManager.getInt("Intento") + 1;
				setAsignado(idDetalleEncuesta, this.getSessionValue("IdUsuario"));
				prospectoEnTurnoEncontrado = true;
			} else if (asignar && connectionManager.executeQuery("Call " + getBDCDatabaseName() + ".ProspectoEnTurnoMenorOIgual('" + this.getSessionValue("IdUsuario") + "')")
					&& connectionManager.next()) {
				idDetalleEncuesta = connectionManager.getString("idDetalleEncuesta");
				intento = connectionManager.getInt("Intento") + 1;
				setAsignado(idDetalleEncuesta, this.getSessionValue("IdUsuario"));
				prospectoEnTurnoEncontrado = true;
			} else if (asignar && connectionManager.executeQuery("Call " + getBDCDatabaseName() + ".ProspectoEnTurnoMayorOIgual('" + this.getSessionValue("IdUsuario") + "')")
					&& connectionManager.next()) {
				idDetalleEncuesta = connectionManager.getString("idDetalleEncuesta");
				intento = connectionManager.getInt("Intento") + 1;
				setAsignado(idDetalleEncuesta, this.getSessionValue("IdUsuario"));
				prospectoEnTurnoEncontrado = true;
			}
			connectionManager.close();
		} catch (Exception e) {
			registerError("getProspectoEnTurno", e);
		}
		return prospectoEnTurnoEncontrado;
	}

	public boolean setProspectoIdPropietario(String idProspecto, String IdDistribuidor, String idEjecutivo  ) {
		boolean setPropietarioCompartido = false;
		String sPropietario = "Update "+this.getSessionValue("BaseDeDatos")+".Prospectos Set IdPropietario = '" + idEjecutivo + "', Inactivo=0 Where IdProspecto = '" + idProspecto + "'";
		try {
			ConnectionManager Propietario = getConnectionManager(getServerPoolName());
			try {
				if (Propietario.execute(sPropietario)) {
					setPropietarioCompartido = true;
				}
			}
			catch (Exception e) {
				registerError("setProspectoIdCompartido.ConnectionManager", e);
			}
			Propietario.close();
		}
		catch (Exception e) {
			registerError("setProspectoIdCompartido", e);
		}
		return setPropietarioCompartido;
	}

	// BDC: Función insertarSeguimientoIntento
	protected void insertarSeguimientoIntento(String fechaFinal, boolean isReprogramacion) {
		SimpleDateFormat dateFormatOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		boolean envioWhatsapp = false;
		boolean intentoContactoTelefonico = false;
		boolean envioCorreo = false;
		String eMail = "";
		String eMailOficina = "";
		String tituloEvaluacionReprogramacion = this.getParametroDeSistema("MonitorBDC", "TituloIntentoReprogramacion");

		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), this.getSessionValue("BaseDeDatos"));
		prospectos.addRow();
		prospectos.setValue("IdProspecto", getSessionVariable("IdProspecto"));
		prospectos.searchById();

		// Obtenemos el email del prospecto
		if (prospectos.isValid("eMail") && !"@".equals(prospectos.getValue("eMail"))) {
			eMail = prospectos.getValue("eMail");
		}
		if (prospectos.isValid("eMailOficina") && !"@".equals(prospectos.getValue("eMailOficina"))) {
			eMailOficina = prospectos.getValue("eMailOficina");
		}
		ConnectionManager connectW = getConnectionManager(getServerPoolName());
		EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
		ejecutivosDatos.search();

		ConnectionManager connectT = getConnectionManager(ejecutivosDatos.getServidorCorreo());
		ConnectionManager connectR = getConnectionManager(getServerPoolName());

		// Verificamos si tuvo envio de whatsapp
		if (connectW.executeQuery("select * from " + getDealerDatabase() + ".bitacorawhats where IdProspecto= '" + getSessionVariable("IdProspecto") + "' And Fecha Between '"+getInicioProgramacion(idDetalleEncuesta, getSessionVariable("Intento"))+"' And Now() ")) {
			if (connectW.next()) {
				envioWhatsapp = true;
			}
		}
		// Verificamos si tuvo intento telefonico
		if (connectT.executeQuery("select * from " + getDealerDatabase() + ".encuestasllamadas where IdDetalleEncuesta= '" + idDetalleEncuesta + "' And Inicio Between '"+getInicioProgramacion(idDetalleEncuesta, getSessionVariable("Intento"))+"' And Now() ")) {
			if (connectT.next()) {
				intentoContactoTelefonico = true;
			}
		}

		// Verificamos si tuvo envio de correo
		if (connectT.executeQuery("select * from " + getDealerDatabase() + ".correos" + this.getSessionValue("IdUsuario") + " where EMAIL in ('" + eMail + "','" + eMailOficina + "') And Enviado Between '"+getInicioProgramacion(idDetalleEncuesta, getSessionVariable("Intento"))+"' And Now() ")) {
			if (connectT.next())  {
				envioCorreo = true;
			}
		}
		// Obtenemos el nombre de la evaluacion de reprogramacion
		if(isReprogramacion) {
			if (connectR.executeQuery("select Titulo from " + getDealerDatabase() + ".encuestasevaluaciones a, "+getBrandDatabase()+".evaluaciones b where  a.IdEvaluacion=b.IdEvaluacion and a.IdDetalleEncuesta= '" + idDetalleEncuesta + "' and tipo='T'")) {
				if (connectR.next()) {
					tituloEvaluacionReprogramacion = connectR.getString("Titulo");
				}
			}
		}
		connectW.close();
		connectT.close();
		connectR.close();

		// Creamos el objeto seguimiento
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), this.getSessionValue("BaseDeDatos"));
		boolean b = false;
		String IdSeguimiento = "";

		// Ingresamos el nombre de la evaluación y guardamos en observaciones
		String obs = "Intento: ";
		obs += getSessionVariable("Intento");
		obs += " - " + this.getEncuestaDescripcion(idDetalleEncuesta) + " - ";
		obs += " " + tituloEvaluacionReprogramacion + " ";
		obs += " Se intento contactar a: ";
		obs += prospectos.getNombreCompleto();
		obs += " Se envió: ";

		if (envioCorreo) obs += " - E-mail ";
		if (envioWhatsapp) obs += " - Whatsapp ";
		if (intentoContactoTelefonico) obs += " - Se realizó Llamada ";

		obs += " Se Reprogramará: ";
		obs += fechaFinal;


		seguimientos.setValue("IdProspecto", getSessionVariable("IdProspecto"));
		ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		tipoNegocio.search("IdProspecto='" + this.getSessionVariable("IdProspecto") + "' And PrimerContacto='" + prospectos.getValue("PrimerContacto") + "'");
		this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {prospectos, seguimientos});
		seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
		seguimientos.setValue("Tipo", "N");
		Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
		distribuidores.search(" IdDistribuidor = '" + prospectos.getValue("IdDistribuidor") + "' ");
		Marcas marcas = new Marcas(getDatasource("sicopbdc"), "sicopbdc");
		marcas.search("IdMarca='" + distribuidores.getValue("IdMarca") + "'");

		// Verificamos si tiene habilitado la multiasignación.
		String idSubstatus = "";
		String idEtapa = "";
		String IdStatus = "";
		if (this.getParametroDeSistema("AsignacionMultiSeguimiento", "Habilitar").equalsIgnoreCase("1") &&  isMultiSeguimiento(idDetalleEncuesta)) {
			TipoActividadDetalleStatus tipoActividadDetalleStatus = new TipoActividadDetalleStatus(request, response);
			tipoActividadDetalleStatus.getTipoActividadDetalleData("Intento", "Actividad de intento bdc", 500, marcas.getValue("Nombre"), prospectos.getValue("IdProspecto"), marcas.getValue("IdMarca"));
			seguimientos.setValue("IdSubstatus", tipoActividadDetalleStatus.getIdSubstatus());
			seguimientos.setValue("IdStatus", tipoActividadDetalleStatus.getIdStatus());
			seguimientos.setValue("IdTipoActividadDetalle", tipoActividadDetalleStatus.getIdTipoActividadDetalle());
			seguimientos.setValue("IdTipoActividad", tipoActividadDetalleStatus.getIdTipoActividad());
		} else {
			seguimientos.setValue("IdTipoActividadDetalle", this.getParametroDeSistema("MonitorBDC", "TipoActividadDetalleReprogramar"));
			seguimientos.setValue("IdTipoActividad", this.getParametroDeSistema("MonitorBDC", "TipoActividadReprogramar"));
			seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
		}

		seguimientos.setValue("Programada", getCurrentSQLDateTime());
		seguimientos.setValue("Aviso", false);
		seguimientos.setValue("MinutosAviso", 0 );
		seguimientos.setValue("Observaciones", obs);
		seguimientos.setValue("ObservacionesCumplimiento", "Cumplida en Automático por BDC");
		seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
		seguimientos.setValue("Cumplida", getCurrentSQLDateTime());
		seguimientos.setValue("Exitosa", false);
		seguimientos.setValue("IdCallCenter", "");
		seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
		seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
		seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
		seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
		seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
		seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
		seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
		seguimientos.setValue("IdPropietario", this.getSessionValue("IdUsuario"));
		seguimientos.setValue("IdCreado", this.getSessionValue("IdUsuario"));
		seguimientos.setValue("IdTipoNegocio", "TN00000001");
		if ("1".equals(this.getIsMobile())) {
			seguimientos.setValue("Origen", 1);
		} else if ("20".equals(this.getSessionValue("IdPerfil"))) {
			seguimientos.setValue("Origen", 20);
		}
		b = seguimientos.insert();

		if( this.getParametroDeSistema("MonitorBDC", "CumplirSeguimietosIntento1").equals("1")
		&& this.getSessionVariable("Intento").equals("1")){
			this.cumplirSeguimientosAtrasadosPrimerIntento(this.getSessionVariable("IdProspecto"), false);	
		}
	}
	
	protected Seguimientos getPrimerSeguimiento(String idProspecto, String IdEjecutivo){
		ConnectionManager connectionSeguimiento = getConnectionManager(getPoolNameSource());
		String idSeguimiento = "";
		
		String sqlSeguimiento = "Call " + getDealerDatabase() + ".PrimerSeguimientoBDC('" + idProspecto + "', " + IdEjecutivo + ");";
		if (connectionSeguimiento.executeQuery(sqlSeguimiento)) {
			if (connectionSeguimiento.next()) {
				do {
					idSeguimiento = connectionSeguimiento.getString("IdSeguimiento");
				} while(connectionSeguimiento.next());
			}
		}
		connectionSeguimiento.close();
		
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		seguimientos.addRow();
		
		if(idSeguimiento.length() > 0){
			seguimientos.search("IdSeguimiento='" + idSeguimiento + "'");
		}else{
			seguimientos.search("IdProspecto='" + idProspecto + "'", " Registro asc limit 1");
		}
		
		return seguimientos;
		
	}

	protected String getMailServerPoolName() {
		String poolName = "";
		CuentasDeCorreo cuenta = new CuentasDeCorreo("sicopbdc");
		cuenta.addRow();
		cuenta.search("IdUsuario = '" + this.getSessionValue("IdUsuario") + "' ");
		return poolName;
	}
}
