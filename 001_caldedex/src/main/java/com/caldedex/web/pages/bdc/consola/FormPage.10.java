package com.caldedex.web.pages.bdc.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.preferences.Notificaciones;
import java.util.ArrayList;

public class FormPage extends CALDEDEXCallCenterCommonPage {
	protected boolean setCitaConfirmada() {
		//verificar si la cita ha sido confirmada
		boolean confirmada = false;
		getSessionVariable("IdProspecto");
		getSessionVariable("IdSeguimiento");
		String idDetalleEncuesta = getSessionVariable("IdDetalleEncuesta");
		getSessionVariable("IdSesion");
		
		String idEncuesta = getSessionVariable("IdEncuesta");
		String sql="";
		Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()),getBrandDatabase());		
		encuesta.addRow();
		encuesta.setValue("IdEncuesta", idEncuesta);
		encuesta.searchById();
		
		if (getParametroDeSistema("BDC","TipoEncuesta").equalsIgnoreCase(encuesta.getValue("IdTipoEncuesta")))
		{
		
		sql+=" SELECT "; 
		sql+=" a.IdDetalleEncuesta, ";
		sql+=" c.IdPregunta, ";
		sql+=" c.Titulo AS Pregunta, ";
		sql+=" b.IdRespuesta, ";
		sql+=" b.Titulo AS Respuesta ";
		sql+=" FROM ";
		sql+=" "+ getDataBaseNameSource(true) +".encuestasresultados a, ";
	    sql+=" "+ getDataBaseNameSource() +".encuestasrespuestas b, ";
		sql+=" "+ getDataBaseNameSource() +".encuestaspreguntas c ";
		sql+=" WHERE ";
		sql+=" a.IdRespuesta = b.IdRespuesta ";
		sql+=" AND b.IdPregunta = c.IdPregunta ";
		sql+=" AND c.ConfirmaCita = 1 ";
		sql+=" AND idDetalleEncuesta = '"+idDetalleEncuesta+"'; ";
				
				
		try{
			
			ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
			
			try{
				
				if (connection.executeQuery(sql)){
					while (connection.next()){					
						confirmada = true;						
					}					
				}				
			}
			catch(Exception e){
				registerError("setCitaConfirmada.Connectionmanager",e);
			}			
			connection.close();

			if (confirmada){
				String campaniaToDowloand = "";
				setProspectosVisitasDelDia(campaniaToDowloand, getSessionVariable("IdProspecto"), getSessionVariable("IdSeguimiento"), false);
				}
			}
		catch(Exception e){
			registerError("setCitaConfirmada",e);
		}
		}
		
		return confirmada;
	}
	
	/**
	 * Reemplaza los valores del seguimiento programado en un mensaje 
	 * @param pregunta
	 * @return
	 */
	private String replaceseguimientoProgramado(String pregunta)
	{
		String resultado="", sentence="select concat(Dia,'/',Mes,'/',Periodo) As Fecha, Concat(Hora,':',Minuto) As Horario from " + getDataBaseNameSource(true) + ".listadeseguimientos Where IdSeguimiento = '"+ getSessionVariable("IdSeguimiento") +"';" ;
		try{			
			ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
			
		    try{
				
				if (connection.executeQuery(sentence)){
					while (connection.next()){
						resultado = pregunta.replace("[Seguimiento.ProgramadaFecha]".toUpperCase(), connection.getString("Fecha")).replace("[Seguimiento.ProgramadaFecha]", connection.getString("Fecha"));
						resultado = resultado.replace("[Seguimiento.ProgramadaHora]".toUpperCase(), connection.getString("Horario")).replace("[Seguimiento.ProgramadaHora]", connection.getString("Horario"));
					}
				}
			}
			catch(Exception e){
				registerError("replaceseguimientoProgramado.Connecionmanager",e);
			}
			
			connection.close();
			
		}
		catch(Exception e){
			registerError("replaceseguimientoProgramado",e);
		}
		
		return resultado;
		
	}

	/**
	 * Metodo a actualizar en los prospectosvisitasdeldia
	 * estatus
	 * @param idVisita
	 * @param idProspecto
	 * @param idSeguimiento
	 * @param isInicio
	 * @return
	 */
	protected boolean setProspectosVisitasDelDia(String idVisita, String idProspecto, String idSeguimiento, boolean isInicio)
	{
		boolean vacio = false;
		
		ProspectosVisitasDelDia prospectos = new ProspectosVisitasDelDia(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
				
		prospectos.search("IdProspecto = '" + idProspecto + "' And IdSeguimiento = '" + idSeguimiento + "'" );
		
		vacio  = prospectos.isEmpty();
		
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		seguimientos.addRow();
		seguimientos.setValue("IdSeguimiento", idSeguimiento);
		seguimientos.searchById();
		
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospecto.addRow();
		prospecto.setValue("IdProspecto", idProspecto);
		prospecto.searchById();	
		
		String status = getParameter("IdStatusProspectosVisitas");		
		
		try{
try{
			
			
			if (vacio){
				
				prospectos.addRow();				
				prospectos.setValue("IdSeguimiento", idSeguimiento);
				prospectos.setValue("Programada", seguimientos.getValue("Programada"));
				prospectos.setValue("IdProspecto", idProspecto);
				prospectos.setValue("IdEjecutivo", prospecto.getValue("IdPropietario") );
				prospectos.setValue("IdEjecutivoPresentacion", "");
				prospectos.setValue("Status", getParametroDeSistema("MonitorBDC", "StatusInicialVisitasDia"));
				prospectos.initColumn(CommonConstants.TransactionType.Insert, prospectos, prospectos.getColumn("IdSeguimiento"));
				prospectos.insert(false);
				
				
			}else if(status.length() > 0){
				prospectos.setValue("Status", status);
				prospectos.update(false);
				
				ConnectionManager connUpdate1 = getConnectionManager(getDatasource(getServerPoolName())); 
				String sqlUpdate1="";
				if (isStatusCitaConfirmada(status)){
					sqlUpdate1 = "Update " + getDataBaseNameSource(true) + ".sesionesbdcgmdetalle Set  Confirmada = 1 , correcta  = 0, IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta") + "', IdPropietario = '" + getSessionValue("IdEjecutivo") + "' Where IdSesion = '"+ getSessionVariable("IdSesion") +"' and IdSeguimiento = '"+ idSeguimiento +"';"; 
				}else{
					sqlUpdate1 = "Update " + getDataBaseNameSource(true) + ".sesionesbdcgmdetalle Set  Confirmada = 0 , correcta  = 0, IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta") + "', IdPropietario = '" + getSessionValue("IdEjecutivo") + "' Where IdSesion = '"+ getSessionVariable("IdSesion") +"' and IdSeguimiento = '"+ idSeguimiento +"';"; 
				}
				connUpdate1.execute(sqlUpdate1);
				connUpdate1.close();
				
				
				ConnectionManager connUpdate2 = getConnectionManager(getDatasource(getServerPoolName())); 
				String sqlUpdate2="";
				if (isStatusCitaConfirmada(status)){
					sqlUpdate2 = "Update " + getDataBaseNameSource(true) + ".sesionesbdcgmdetallefueradesesion Set  Confirmada = 1 , correcta  = 0, IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta") + "', IdPropietario = '" + getSessionValue("IdEjecutivo") + "'  Where IdFecha = '"+ getSessionVariable("IdSesion") +"' and IdSeguimiento = '"+ idSeguimiento +"';";
				}else{
					sqlUpdate2 = "Update " + getDataBaseNameSource(true) + ".sesionesbdcgmdetallefueradesesion Set  Confirmada = 0 , correcta  = 0, IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta") + "', IdPropietario = '" + getSessionValue("IdEjecutivo") + "'  Where IdFecha = '"+ getSessionVariable("IdSesion") +"' and IdSeguimiento = '"+ idSeguimiento +"';";
				}
				connUpdate2.execute(sqlUpdate2);
				connUpdate2.close();
				
				
								
				
			}//if (vacio){

			
					
					
		}
		catch(Exception e){
			registerError("setProspectosVisitasDelDia.ConnectionManager",e);
		}		
		}
		catch(Exception e){
			registerError("setProspectosVisitasDelDia",e);
		}				
		
		
		return vacio;

	}
	
	/**
	 * Envia un SMS cuando se guarda una nueva cita
	 * @return
	 */
	public boolean sendSMSNuevaCita()
	{		
		boolean resultado = false;
		String idProspecto = getSessionVariable("IdProspecto");				
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));		
		prospectos.addRow();		
		prospectos.setValue("IdProspecto", idProspecto);
		resultado =  prospectos.searchById();
			 
		if (getParametroDeSistema("EnvioSMS", "NuevaCita").equalsIgnoreCase("1")){ //habilitar la opcion de enviar un SMS cuando se programa una nueva cita
			String idSeguimiento = getidSeguimientoProximoTraficoSala(); // el seguimiento vigente para enviar la información necesaria
			if (idSeguimiento.length()>0)
			{
				sendSMS(prospectos, idSeguimiento);						
			}
			if (getParametroDeSistema("EnvioMail", "NuevaCita").equalsIgnoreCase("1"))
			{//validacion si se debe enviar un email				
				sendMailCommon(prospectos, 1, idSeguimiento);				
			}
		}
				
		return resultado;
		
	}
	
	
	/**
	 * Envia el SMS de la cita al primer telefono movil del prospecto
	 */
	public boolean sendSMS()
	{
		boolean resultado = false;
		boolean enviarSMS = false;
		
		if (getParametroDeSistema("monitorBDC", "enviarSMS").equalsIgnoreCase("1")){ //habilitar la opcion de enviar un SMS
		
			try
			{
				String idProspecto = getSessionVariable("IdProspecto");				
				Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));		
				prospectos.addRow();		
				prospectos.setValue("IdProspecto", idProspecto);
				resultado =  prospectos.searchById();
				
				if (getParametroDeSistema("monitorBDC", "enviarSMSTipo").equalsIgnoreCase("1"))
				{//solo se envia el sms para los clientes digitales o con algun otro valor
					if (prospectos.getBoolean("Digital") && !prospectos.getValue("IdPropietario").equalsIgnoreCase(getSessionValue("IdUsuario")))
					{
						enviarSMS = true;				
					}
						
				}else if(getParametroDeSistema("monitorBDC", "enviarSMSTipo").equalsIgnoreCase("2")){
					enviarSMS = true;
				}
						
				
					try{					
						if (enviarSMS)
						{						
							ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
							if (connection.executeQuery("Select MensajeSaludo, MensajeDireccion, MensajeCompleto From "+ getDealerDatabase() +".mensajeSMS Where IdProspecto = '"+ getSessionVariable("IdProspecto") +"' And IdSeguimiento = '"+ getSessionVariable("IdSeguimiento") +"' limit 1;")){
								while (connection.next())
								{
									if (connection.getString("MensajeCompleto").length()>150)
									{								
										//se envia en dos mensaje
										if(isTelefonoMovil(prospectos, prospectos.getValue("Celular"))){
											sendMessage(prospectos.getValue("Celular"), connection.getString("MensajeSaludo"));
											sendMessage(prospectos.getValue("Celular"), connection.getString("MensajeDireccion"));
											break;
										}else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono1"))){
											sendMessage(prospectos.getValue("Telefono1"), connection.getString("MensajeSaludo"));
											sendMessage(prospectos.getValue("Telefono1"), connection.getString("MensajeDireccion"));
											break;
										}else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono2"))){
											sendMessage(prospectos.getValue("Telefono2"), connection.getString("MensajeSaludo"));
											sendMessage(prospectos.getValue("Telefono2"), connection.getString("MensajeDireccion"));
											break;
										}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina1"))){
											sendMessage(prospectos.getValue("Oficina1"), connection.getString("MensajeSaludo"));
											sendMessage(prospectos.getValue("Oficina1"), connection.getString("MensajeDireccion"));
											break;
										}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina2"))){
											sendMessage(prospectos.getValue("Oficina2"), connection.getString("MensajeSaludo"));
											sendMessage(prospectos.getValue("Oficina2"), connection.getString("MensajeDireccion"));
											break;
										}
										
									}else{
										if(isTelefonoMovil(prospectos, prospectos.getValue("Celular"))){
											sendMessage(prospectos.getValue("Celular"), connection.getString("MensajeCompleto"));
											break;
										}else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono1"))){
											sendMessage(prospectos.getValue("Telefono1"), connection.getString("MensajeCompleto"));
											break;
										}
										
										else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono2"))){
											sendMessage(prospectos.getValue("Telefono2"), connection.getString("MensajeCompleto"));
											break;
										}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina1"))){
											sendMessage(prospectos.getValue("Oficina1"), connection.getString("MensajeCompleto"));
											break;
										}
										else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina2"))){
											sendMessage(prospectos.getValue("Oficina2"), connection.getString("MensajeCompleto"));
											break;
										}
										
									}									
									
									
								}
							}						
							
							connection.close();
						}
						
				}catch(Exception e){
					registerError("sendSMS.ConnectionManager", e);
				}				
			}
			catch(Exception e){
				registerError("sendSMS",e);
			}
				
		}
		
		return resultado;
		
	}
	
	
	/**
	 * Obtener los datos adicionales de envio de sms para la confirmacion de cita
	 * @return
	 */
	public boolean sendSMSConfirmacionCita()
	{
		boolean resultado = false;
		boolean enviarSMS = false;
		String telefono = "";
		
		String msgS = ""; // mensaje de saludo
		String msgD = ""; // mensaje de direccion
		
		try
		{
			String idProspecto = getSessionVariable("IdProspecto");				
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));		
			prospectos.addRow();		
			prospectos.setValue("IdProspecto", idProspecto);
			resultado =  prospectos.searchById();
			
			if (getParametroDeSistema("monitorBDC", "enviarSMSTipo").equalsIgnoreCase("1"))
			{//solo se envia el sms para los clientes digitales o con algun otro valor
				if (prospectos.getBoolean("Digital") && !prospectos.getValue("IdPropietario").equalsIgnoreCase(getSessionValue("IdUsuario")))
				{
					enviarSMS = true;				
				}
					
			}else if(getParametroDeSistema("monitorBDC", "enviarSMSTipo").equalsIgnoreCase("2")){
				enviarSMS = true;
			}
			try{					
				if (enviarSMS)
				{						
					ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
					if (connection.executeQuery("Select MensajeSaludo, MensajeDireccion, MensajeCompleto From "+ getDealerDatabase() +".mensajeSMS Where IdProspecto = '"+ getSessionVariable("IdProspecto") +"' And IdSeguimiento = '"+ getSessionVariable("IdSeguimiento") +"' limit 1;")){
						while (connection.next())
						{
							if (connection.getString("MensajeCompleto").length()>150)
							{								
								//se envia en dos mensaje
								if(isTelefonoMovil(prospectos, prospectos.getValue("Celular"))){
									telefono = prospectos.getValue("Celular");
									msgS = connection.getString("MensajeSaludo");
									msgD = connection.getString("MensajeDireccion");
									msgS += msgD;										 
									break;
								}else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono1"))){
									telefono = prospectos.getValue("Telefono1");
									msgS = connection.getString("MensajeSaludo");
									msgD = connection.getString("MensajeDireccion");
									msgS += msgD;	
									break;
								}else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono2"))){
									telefono = prospectos.getValue("Telefono2");
									msgS = connection.getString("MensajeSaludo");
									msgD = connection.getString("MensajeDireccion");
									msgS += msgD;	
									break;
								}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina1"))){
									telefono = prospectos.getValue("Oficina1");
									msgS = connection.getString("MensajeSaludo");
									msgD = connection.getString("MensajeDireccion");
									msgS += msgD;	
									break;
								}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina2"))){
									telefono = prospectos.getValue("Oficina2");
									msgS = connection.getString("MensajeSaludo");
									msgD = connection.getString("MensajeDireccion");
									msgS += msgD;	
									break;
								}
								
							}else{
								if(isTelefonoMovil(prospectos, prospectos.getValue("Celular"))){
									telefono = prospectos.getValue("Celular");
									msgS = connection.getString("MensajeCompleto");
									break;
								}else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono1"))){
									telefono = prospectos.getValue("Telefono1");
									msgS = connection.getString("MensajeCompleto");
									break;
								}
								
								else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono2"))){
									telefono = prospectos.getValue("Telefono2");
									msgS = connection.getString("MensajeCompleto");
									break;
								}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina1"))){
									telefono = prospectos.getValue("Oficina1");
									msgS = connection.getString("MensajeCompleto");
									break;
								}
								else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina2"))){
									telefono = prospectos.getValue("Oficina2");
									msgS = connection.getString("MensajeCompleto");
									break;
								}															
							}															
						}
					}						
					
					connection.close();
					Notificaciones notificacion = new Notificaciones(request, response);
					if (notificacion.isConfirmacionCliente())
					{
						prospectos.envioSMS(getSessionValue("IdMarca"), telefono, msgS, 0, 5, getSessionVariable("IdSeguimiento"));
						String email = "";
						if (prospectos.getValue("eMail").length()>0)
						{
							email = prospectos.getValue("eMail");
						}else if (prospectos.getValue("eMailOficina").length()>0)
						{
							email = prospectos.getValue("eMailOficina");
						}
						if (email.length()>0)
						{						
							String ms = getParametroDeSistema("monitorBDC", "ConfirmacionClientePlantilla");
							prospectos.envioEmail(email,getParametroDeSistema("monitorBDC", "ConfirmacionClienteAsunto"),messageMail(ms));
						}					
					}
					//administradores
					if(notificacion.isConfirmacionAdministrador()){
						ArrayList	<String>	admsMail = notificacion. getEmailAdministradoresNotificaciones();
						if (!admsMail.isEmpty()){
							for (int i=0; i<admsMail.size(); i++){
								prospectos.envioEmail(admsMail.get(i),getParametroDeSistema("monitorBDC", "ConfirmacionAdminAsunto"),messageMail(getParametroDeSistema("monitorBDC", "ConfirmacionAdminPlantilla")));	
							}
						}
						ArrayList	<String>	admstelefonos = notificacion.getTelefonoAdministradoresNotificaciones();					
						if (!admstelefonos.isEmpty()){
							for (int i=0; i<admstelefonos.size();i++){
								prospectos.envioSMS(getSessionValue("IdMarca"), admstelefonos.get(i), getMessageSMS(getParametroDeSistema("monitorBDC", "ConfirmacionAdminSMS"), idProspecto, getSessionVariable("IdSeguimiento")), 0, 5, getSessionVariable("IdSeguimiento"));
							}
						}
					}
					
					//ejecutivo
					if(notificacion.isConfirmacionEjecutivo()){
						prospectos.envioSMS(getSessionValue("IdMarca"), getTelefonoAdministradorVendedor(prospectos,false),getMessageSMS(getParametroDeSistema("monitorBDC", "ConfirmacionEjecutivoSMS"), idProspecto, getSessionVariable("IdSeguimiento")), 0, 5, getSessionVariable("IdSeguimiento"));
						prospectos.envioEmail(getMailAdministradorVendedor(prospectos,false),getParametroDeSistema("monitorBDC", "ConfirmacionEjecutivoAsunto"),messageMail(getParametroDeSistema("monitorBDC", "ConfirmacionEjecutivoPlantilla")));
					}
			}//if (enviarSMS)
					
			}catch(Exception e){
				registerError("sendSMSConfirmacionCita.ConnectionManager", e);
			}				
		}
		catch(Exception e){
			registerError("sendSMSConfirmacionCita",e);
		}			
		return resultado;
	}
}//public class FormPage extends CALDEDEXCallCenterCommonPage
