package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.containers.MasterDetail;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.EncuestasEvaluaciones;
import com.caldedex.web.common.database.sicopbdc.EncuestasIntentos;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.common.database.sicopbdc.EncuestasResultados;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class FormPage extends CALDEDEXCallCenterCommonPage {

	protected MasterDetail getEncuestaBienvenida()
	{
		String strTitle = "Evaluaciones";
		if (isCallCenter()) {
			strTitle = "Evaluaciones";
		} else {
			strTitle = "Evaluaciones";
		}
		MasterDetail masterDetail = new MasterDetail("Encuesta", "Bienvenida", "200px", strTitle);
		String strIdTipoEncuesta = "";
		try {
			ConnectionManager connectionManager = getConnectionManager(this.getPoolNameSource());
			try {
				if (isValidSessionVariable("IdEncuesta") && isValidSessionVariable("IdUltimaPregunta") && getSessionVariable("IdUltimaPregunta").length() > 0) {
					return getEncuestaPregunta(getSessionVariable("IdEncuesta"), getSessionVariable("IdUltimaPregunta"));
				} else {
					if (isValidSessionVariable("IdEncuesta")) {
						if (connectionManager.executeQuery("Select Bienvenida, IdTipoEncuesta From " + this.getDataBaseNameSource() + ".Encuestas Where IdEncuesta = '" + getSessionVariable("IdEncuesta") + "';")) {
							if (connectionManager.next()) {
								masterDetail.getMaster().add(getPreguntaConFormato(connectionManager.getString("Bienvenida")));
								strIdTipoEncuesta = connectionManager.getString("IdTipoEncuesta");
							}
						}
						masterDetail.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
						String strIncorrecto = "incorrecto";
						if (getParametroDeSistema("Consola", "LabelBotonNoParticipa").length() > 0) {
							strIncorrecto = getParametroDeSistema("Consola", "LabelBotonNoParticipa");
						}
						addMasterLeftButton(masterDetail, strIncorrecto, "Marca al prospecto como incorrecto", "incorrecto");
						if (isCallCenter()==false)
						{
							if (getRestriccion("Guia de llamada", "Restringe botones para posponer llamada 1 y 2 dias")) {
								addMasterLeftButton(masterDetail, "2 dias", "Reprograma la llamada actual dentro de 2 d\u00edas.", "reprogramarbdc").addParameter("Intervalo", "4");
								addMasterLeftButton(masterDetail, "1 dia", "Reprograma la llamada actual dentro de 1 d\u00eda.", "reprogramarbdc").addParameter("Intervalo", "3");
							}
							if (getParametroDeSistema("MonitorBDC","RestringeBotonesReprogramacionHRS").equalsIgnoreCase("1") == false ) {
								addMasterLeftButton(masterDetail, "3 hrs.", "Reprograma la llamada actual dentro de 3 hrs.", "reprogramarbdc").addParameter("Intervalo", "5");
								addMasterLeftButton(masterDetail, "1 hr.", "Reprograma la llamada actual dentro de 1 hr.", "reprogramarbdc").addParameter("Intervalo", "1");
							}
							addMasterLeftButton(masterDetail, "Otro", "Reprograma la llamada actual", "reprogramar");
						}
						String strLabelBotonParticipa = "Participa";
						if (getParametroDeSistema("Consola", "LabelBotonParticipa").length() > 0) {
							strLabelBotonParticipa = getParametroDeSistema("Consola", "LabelBotonParticipa");
						}
						if (getParametroDeSistema("MonitorBDC", "ParticipaTermina").equalsIgnoreCase("1")) {
							EncuestasProspectos encuestasProspectos = new EncuestasProspectos(this.getDatasource(this.getPoolNameSource()), this.getDealerDatabase(), true);
							encuestasProspectos.addRow();
							encuestasProspectos.search(" IdDetalleEncuesta = '" + this.getSessionVariable("IdDetalleEncuesta") + "' ");
							this.setSessionVariable("Status", "");
							this.setSessionVariable("Calidad", "");
							addMasterButton(masterDetail, strLabelBotonParticipa, "Da por terminada la encuesta", "terminar");
						} else {
							addMasterButton(masterDetail, strLabelBotonParticipa, "Participa en la encuesta", "encuesta");
						}
						
						if (isCallCenter()==false) {
							String strLabelBotonRechazar = "Rechazar";
							if (getParametroDeSistema("Consola", "LabelBotonRechazar").length() > 0) {
								strLabelBotonRechazar = getParametroDeSistema("Consola", "LabelBotonRechazar");
							}
							addMasterButton(masterDetail, strLabelBotonRechazar, "Rechazar Prospecto", "rechazo");
						} else {
							addMasterButton(masterDetail, "No Participa", "No Participa en la encuesta", "noparticipa");
						}
						if (isCallCenter()) {
							addMasterButton(masterDetail, "Reprogramar", "Reprograma la llamada actual", "reprogramar");
						}
					} else {
						// Evaluaciones
						masterDetail.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
					}
				}
			} catch (Exception ex) {
				this.registerError("getEncuestaBienvenida.ConnectionManager", ex);
			}
			connectionManager.close();
		} catch (Exception ex) {
			this.registerError("getEncuestaBienvenida", ex);
		}
		return masterDetail;
	}

	protected MasterDetail getEncuestaIncorrecto()
	{
		this.setSessionVariable("isIncorrecto", "1");
		MasterDetail masterDetail = new MasterDetail("Encuesta", "Incorrecto", "200px", "Opciones");
		try {
			ConnectionManager connectionManager = getConnectionManager(this.getBDCPoolName());
			try {
				if (connectionManager.executeQuery("Select Despedida From " + this.getBDCDatabaseName() + ".Encuestas Where IdEncuesta = '" + this.getSessionVariable("IdEncuesta") + "';")) {
					if (connectionManager.next()) {
						masterDetail.getMaster().add(this.getPreguntaConFormato(connectionManager.getString("Despedida")));
					}
				}
				masterDetail.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Incorrecto));
				addMasterLeftButton(masterDetail, "Inicio", "Va al inicio de la encuesta", "inicio");
				addMasterButton(masterDetail, "Terminar", "Da por terminada la encuesta", "terminar");
				this.setSessionVariable("Status", "CL");
				this.setSessionVariable("Calidad", "II");
			} catch (Exception ex) {
				this.registerError("getEncuestaIncorrecto.ConnectionManager", ex);
			}
			connectionManager.close();
		} catch (Exception ex) {
			this.registerError("getEncuestaIncorrecto", ex);
		}
		return masterDetail;
	}

	protected MasterDetail getEncuestaReprogramar()
	{		
		MasterDetail masterDetail = new MasterDetail("Encuesta", "Reprogramar", "200px", "Opciones");
		try {
			ConnectionManager connectionManager = getConnectionManager(this.getBDCPoolName());
			try {
				String strMensajeNoContestan = "";
				masterDetail.getMaster().add(this.getPreguntaConFormato(strMensajeNoContestan));
				if (isCallCenter()) {
					masterDetail.getDetail().add(this.getEvaluaciones(CommonConstants.EvaluationType.Reprogramacion));
				} else {
					masterDetail.getDetail().add(this.getEvaluaciones(CommonConstants.EvaluationType.Reprogramacion));
				}
				addMasterLeftButton(masterDetail, "Inicio", "Va al inicio de la encuesta", "inicio");
				addMasterButton(masterDetail, "Terminar", "Da por terminada la encuesta", "terminar");
				this.setSessionVariable("Status", "CN");
				this.setSessionVariable("Calidad", "SC");
			} catch (Exception ex) {
				this.registerError("getEncuestaReprogramar.ConnectionManager", ex);
			}
			connectionManager.close();
		} catch (Exception ex) {
			this.registerError("getEncuestaReprogramar", ex);
		}
		return masterDetail;
	}	
	
	protected MasterDetail getEncuestaDespedida()
	{
		String strTitle = "Evaluaciones";
		if (isCallCenter()) {
			strTitle = "Evaluaciones";
		} else {
			strTitle = "Evaluaciones";
		}
		MasterDetail masterDetail = new MasterDetail("Encuesta", "Despedida", "200px", strTitle);
		try {
			ConnectionManager connectionManager = getConnectionManager(this.getPoolNameSource());
			try {
				if (connectionManager.executeQuery("Select Despedida From " + this.getDataBaseNameSource() + ".Encuestas Where IdEncuesta = '" + this.getSessionVariable("IdEncuesta") + "';")) {
					if (connectionManager.next()) {
						masterDetail.getMaster().add(this.getPreguntaConFormato(connectionManager.getString("Despedida")));
						masterDetail.getDetail().add(this.getEvaluaciones(CommonConstants.EvaluationType.Encuesta));						
					}
				}					
				addMasterButton(masterDetail, "Terminar", "Da por terminada la encuesta", "terminar");
			} catch (Exception ex) {
				this.registerError("getEncuestaDespedida.ConnectionManager", ex);
			}
			connectionManager.close();
		} catch (Exception ex) {
			this.registerError("getEncuestaDespedida", ex);
		}
		return masterDetail;
	}

	protected MasterDetail getEncuestaDespedidaRechazo()
	{
		String strTitle = "Evaluaciones";
		if (isCallCenter()) {
			strTitle = "Evaluaciones";
		} else {
			strTitle = "Evaluaciones";
		}
		MasterDetail masterDetail = new MasterDetail("Encuesta", "Despedida", "200px", strTitle);
		try {
			ConnectionManager connectionManager = getConnectionManager(this.getPoolNameSource());
			try {
				if (connectionManager.executeQuery("Select Despedida From " + this.getDataBaseNameSource() + ".Encuestas Where IdEncuesta = '" + this.getSessionVariable("IdEncuesta") + "';")) {
					if (connectionManager.next()) {
						masterDetail.getMaster().add(this.getPreguntaConFormato(connectionManager.getString("Despedida")));
						masterDetail.getDetail().add(this.getEncuestaRechazo(this.getSessionVariable("IdProspecto"), this.getParameter("IdPregunta")));						
					}
				}					
				addMasterButton(masterDetail, "Terminar", "Da por terminada la encuesta", "terminar");
			} catch (Exception ex) {
				this.registerError("getEncuestaDespedida.ConnectionManager", ex);
			}
			connectionManager.close();
		} catch (Exception ex) {
			this.registerError("getEncuestaDespedida", ex);
		}
		return masterDetail;
	}	
	
	protected MasterDetail getEncuestaNoParticipa()
	{
		this.setSessionVariable("Status", "CL");
		this.setSessionVariable("Calidad", "IC");
		this.setSessionVariable("NoParticipa", "1");
		return getEncuestaDespedida();
	}

	protected MasterDetail getEncuestaRechazo()
	{
		this.setSessionVariable("Status", "CL");
		this.setSessionVariable("Calidad", "IC");
		this.setSessionVariable("NoParticipa", "1");
		return getEncuestaDespedidaRechazo();
	}	
	
	protected boolean saveEncuestasRespuestas(boolean isFinish)
	{
		boolean isQueja = false;
		boolean isUrgente = false;	
		EncuestasIntentos encuestasIntentos = new EncuestasIntentos(this.getDatasource(this.getPoolNameSource()), this.getDataBaseNameSource(true));
		encuestasIntentos.addRow();
		encuestasIntentos.setValue("IdDetalleEncuesta", this.getParameter("IdDetalleEncuesta"));
		encuestasIntentos.setValue("Intento", this.getSessionVariable("Intento"));
		if (encuestasIntentos.searchById()) {
			if (isFinish) {
				encuestasIntentos.setValue("IdPregunta", "");	
				encuestasIntentos.setValue("Status", "1");	
			} else {
				encuestasIntentos.setValue("IdPregunta", this.getParameter("IdPregunta"));	
			}
			encuestasIntentos.update();
		} else {	
			if (isFinish) {
				encuestasIntentos.setValue("IdPregunta", "");	
				encuestasIntentos.setValue("Status", "1");	
			} else {
				encuestasIntentos.setValue("IdPregunta", this.getParameter("IdPregunta"));	 
			}
			encuestasIntentos.insert();
		}
		if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta") && isValidParameter("IdRespuesta") ) {
			EncuestasResultados encuestasResultados = new EncuestasResultados(this.getDatasource(this.getPoolNameSource()), this.getDataBaseNameSource(true));
			encuestasResultados.addRow();
			encuestasResultados.setValue("IdDetalleEncuesta", this.getParameter("IdDetalleEncuesta"));
			encuestasResultados.setValue("IdRespuesta", this.getParameter("IdRespuesta"));
			encuestasResultados.setValue("Puntos", this.getParameter("Puntos"));
			if (encuestasResultados.searchById()) {
				encuestasResultados.update();
			} else {
				encuestasResultados.insert();
			}
		}	
		EncuestasProspectos prospectos = new EncuestasProspectos(this.getDatasource(this.getPoolNameSource()), this.getDataBaseNameSource(true));
		EncuestasEvaluaciones encuestasEvaluaciones = new EncuestasEvaluaciones(this.getDatasource(this.getPoolNameSource()), this.getDataBaseNameSource(true));
		prospectos.addRow();
		prospectos.setValue("IdDetalleEncuesta", this.getSessionVariable("IdDetalleEncuesta"));
		if (prospectos.searchById())	{
			prospectos.setValue("IdCalificado", this.getSessionValue("IdUsuario"));			
			try	{
				ConnectionManager connectionManager = this.getConnectionManager(this.getPoolNameSource());
				try	{
					if (connectionManager.executeQuery(this.getSentenceTiposDeEvaluacion())) {
						while (connectionManager.next()) {
							if (isValidParameter("IdTipoDeEvaluacion" + connectionManager.getString("IdTipoDeEvaluacion"))) {
								this.initTableWithRequestParameters(encuestasEvaluaciones, this.getRequestParameters("IdEvaluacion", "IdTipoDeEvaluacion" + connectionManager.getString("IdTipoDeEvaluacion")), new Table[] { prospectos });
							}
						}
						if (encuestasEvaluaciones.isEmpty() == false) {
							this.executeRalationSentences(connectionManager, encuestasEvaluaciones, "IdDetalleEncuesta");
							if (encuestasEvaluaciones.isQueja(this.getDataBaseNameSource(true), this.getDataBaseNameSource(false)) ) {
								prospectos.setValue("Queja", true);
								isQueja = true;
							} else {
								prospectos.setValue("Queja", false);
								isQueja = false;
							}
							if (encuestasEvaluaciones.isUrgente(this.getDataBaseNameSource(true), this.getDataBaseNameSource(false))) {
								prospectos.setValue("Urgente", true);
								isUrgente = true;								
							} else {
								prospectos.setValue("Urgente", false);
								isUrgente = false;
							}
							if (encuestasEvaluaciones.isIdentificado()) {
								prospectos.setValue("Identificado", true);
							}							
							ConnectionManager connectionManagerReprogramar = this.getConnectionManager(this.getPoolNameSource());
							if (encuestasEvaluaciones.isReprogramacion(connectionManagerReprogramar, this.getSessionValue("Marca"), this.getSessionValue("BaseDeDatos"))) {
								int currentHour = this.getCurrentHour24();
								int sumHours = 0;
								if (currentHour >= 15) sumHours = 18;
								else sumHours = 6; 
								prospectos.setValue("Consulta", this.getCurrentSQLDateTime());
								prospectos.setValue("Consulta", prospectos.addSQLDateTime("Consulta", sumHours));
								// Crear un registro
								this.insertarSeguimientoIntento(prospectos.addSQLDateTime("Consulta", sumHours), true);
							} else {
								if(this.isValidDateParameter("Consulta")) {
									prospectos.setValue("Consulta", this.addConsultaMinutes());
									// Crear un registro
									this.insertarSeguimientoIntento(this.addConsultaMinutes(), true);
								}
							}
							connectionManagerReprogramar.close();
						}
					}
					this.saveEncuestasProspectosCampos(this.getSessionVariable("IdDetalleEncuesta"), this.getParameter("IdPregunta"));
				} catch (Exception ex) {
					this.registerError("saveEncuestasRespuestas.ConnectionManager", ex);
				}
				connectionManager.close();
			} catch (Exception ex) {
				this.registerError("saveEncuestasRespuestas", ex);
			}
		}
		if (isFinish) {
			prospectos.setValue("Asignado", 0);
		} else {
			prospectos.setValue("Asignado", 1);
		}
		prospectos.update();
		return false;
	}	
	
	protected boolean saveReporgramacionBDC(boolean isFinish)
	{
		boolean isQueja = false;
		boolean isUrgente = false;	
		EncuestasIntentos encuestasIntentos = new EncuestasIntentos(this.getDatasource(this.getPoolNameSource()), this.getDataBaseNameSource(true));
		encuestasIntentos.addRow();
		encuestasIntentos.setValue("IdDetalleEncuesta", this.getParameter("IdDetalleEncuesta"));
		encuestasIntentos.setValue("Intento", this.getSessionVariable("Intento"));
		if (encuestasIntentos.searchById()) {
			if (isFinish) {
				encuestasIntentos.setValue("IdPregunta", "");	
				encuestasIntentos.setValue("Status", "1");	
			} else {
				encuestasIntentos.setValue("IdPregunta", this.getParameter("IdPregunta"));	
			}
		} 
		encuestasIntentos.update();
		EncuestasProspectos prospectos = new EncuestasProspectos(this.getDatasource(this.getPoolNameSource()), this.getDataBaseNameSource(true));
		EncuestasEvaluaciones encuestasEvaluaciones = new EncuestasEvaluaciones(this.getDatasource(this.getPoolNameSource()), this.getDataBaseNameSource(true));
		prospectos.addRow();
		prospectos.setValue("IdDetalleEncuesta", this.getSessionVariable("IdDetalleEncuesta"));
		if (prospectos.searchById())	{
				prospectos.setValue("IdCalificado", this.getSessionValue("IdUsuario"));			
            			   SimpleDateFormat formateador = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date fechaActual = new Date();
			GregorianCalendar cal = new GregorianCalendar(obtenerDatoFecha("yyyy", fechaActual), obtenerDatoFecha("MM", fechaActual)-1, obtenerDatoFecha("dd", fechaActual), obtenerDatoFecha("HH", fechaActual), obtenerDatoFecha("mm", fechaActual), obtenerDatoFecha("ss", fechaActual));		
			cal.setTime(fechaActual);
			int currentHour = this.getCurrentHour24();
			switch (getParameterInteger("Intervalo")) {
			case 1:
				if (currentHour == 18) cal.add(GregorianCalendar.DATE, 1);
				else cal.add(GregorianCalendar.HOUR, 1);
				break;
				case 2:
					if (currentHour == 18) cal.add(GregorianCalendar.DATE, 1);
					else cal.add(GregorianCalendar.HOUR, 2); 
					break;
					case 3:
						cal.add(GregorianCalendar.DATE, 1);
						break;
						case 4:
							cal.add(GregorianCalendar.DATE, 2);
							break;
							case 5:
								if (currentHour == 18) cal.add(GregorianCalendar.DATE, 1);
								else cal.add(GregorianCalendar.HOUR, 3);			    	
								break;
							}
			Date fechaFinal = cal.getTime();		
			System.out.println("fechaFinal: " + fechaFinal);
			prospectos.setValue("Consulta", formateador.format(fechaFinal));
		}
		if (isFinish) {
			prospectos.setValue("Asignado", 0);
		} else {
			prospectos.setValue("Asignado", 1);
		}
		prospectos.setValue("Status", "CN");
		prospectos.setValue("Calidad", "SC");		
		this.setSessionVariable("Status", "CN");		
		this.setSessionVariable("Calidad", "SC");
		prospectos.update();
		return false;
	}	
	
	
}
