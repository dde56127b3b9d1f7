package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;
import com.caldedex.web.common.database.sicopbdc.Encuestas;

public class FormPage extends CALDEDEXCallCenterCommonPage {

//////////////////////////////////////////////////////////////////////
	// METODOS PRIVADOS
//////////////////////////////////////////////////////////////////////
	
	////////////////////////////////////////////////////////////////
	// SEGUIMIENTOS
	
	/**
	 * setSeguimiento(String IdProspecto)
	 *
	 * Crea un seguimiento para el prospecto asignado
	 * y regresa el IdSeguimiento creado.
	 */
	public String setSeguimiento(String IdProspecto){
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		boolean b = false;
		
		String IdSeguimiento = "";
				
		if(isValidSession()){
			seguimientos.addRow();
			seguimientos.setValue("IdProspecto", IdProspecto); //Establece un nuevo seguimiento con los datos que posee la query
			
			ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
			tipoNegocio.search("IdProspecto='"+escapeSql(getSessionVariable("IdProspecto"))+"' And PrimerContacto='"+escapeSql(prospectos.getValue("PrimerContacto"))+"'");
			// Request values are loaded into both tables after the business type search, so they
			// can overwrite the IdProspecto set above.
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {prospectos, seguimientos});
			
			// This IdProceso is cleared again further down before the insert, so the stored row
			// ends up with an empty IdProceso.
			seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
			
			seguimientos.setValue("Tipo", "N"); //Normal
			seguimientos.setValue("IdTipoActividadDetalle",getParametroDeSistema("RecienAsignado","TipoActividadDetalle"));
			seguimientos.setValue("IdTipoActividad",getParametroDeSistema("RecienAsignado","TipoActividad"));
			
			// The scheduled time is the current time truncated to the minute, e.g. 2024/3/5
			// 9:30:00. Whether the parts are zero padded depends on the getCurrent helpers.
			String programada = getCurrentYear()+"/"+getCurrentMonth()+"/"+getCurrentDay()+" "+getCurrentHour24()+":"+getCurrentMinute()+":00";
			seguimientos.setValue("Programada",programada);
			seguimientos.setValue("Aviso",false);
			seguimientos.setValue("Observaciones","Prospecto Asignado: "+getParameter("Observaciones"));
			seguimientos.setValue("Contacto",prospectos.getNombreCompleto());
			// 1900-01-01 marks a follow-up as not yet done. The overdue-follow-up query relies on
			// this by matching year(cumplida) = 1900.
			seguimientos.setValue("Cumplida", "1900-01-01 00:00:00");
			seguimientos.setValue("Exitosa", false);
			seguimientos.setValue("ObservacionesCumplimiento", "");
			seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
			seguimientos.setValue("IdCallCenter", "");
			seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
			seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
			seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
			seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
			seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
			seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
			seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
			seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
			seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
			seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
			seguimientos.setValue("IdProceso", "");
			b = seguimientos.insert();
			
			// Stays empty when the session is not valid, so callers get an empty id rather than
			// null.
			IdSeguimiento = seguimientos.getValue("IdSeguimiento");
		}
		return IdSeguimiento;
	}

	////////////////////////////////////////////////////////////////
	// SEGUIMIENTOS
	
	/**
	 * cumplirSeguimientosAtrasados(String idProspecto)
	 *
	 * Cumple todos los seguimientos vencidos del prospecto asignado.
	 */
	public void cumplirSeguimientosAtrasados(String idProspecto){
		
		boolean b = false;
		String s = "";
		
		s = s + " UPDATE "+getSessionValue("BaseDeDatos")+".seguimientos ";
		s = s + " SET Cumplida = NOW(), ";
		s = s + " Exitosa = 1, ";
		s = s + " ObservacionesCumplimiento = 'Cumplida por asignación del prospecto, Ejecutivo: "+escapeSql(getEjecutivos(getSessionValue("IdUsuario")).getNombreCompleto())+" ' ";
		// Only follow-ups that are already due, still open (year 1900) and owned by the current
		// user are closed. Future ones stay untouched.
		s = s + " WHERE Programada <= Now() AND IdProspecto = '"+escapeSql(idProspecto)+"' AND year(cumplida) = 1900 And IdPropietario = '"+escapeSql(getSessionValue("IdUsuario"))+"' ";
		
		try{
			ConnectionManager updateSeg = getConnectionManager(getDatasource(getServerPoolName()));
			try{
				if(updateSeg.execute(s)){
					b = true;
				}
			}catch(Exception e){
				registerError("cumplirSeguimientosAtrasados.ConnectionManager", e);
			}
			// Runs even when the execute call fails, because the inner catch swallows the
			// exception. If getConnectionManager itself throws, there is nothing to close.
			updateSeg.close();
		}catch(Exception e){
			registerError("cumplirSeguimientosAtrasados", e);
		}
	}
	
	protected Ejecutivos getEjecutivos(String idEjecutivo){
		Ejecutivos ejecutivos = new Ejecutivos (getDatasource(getServerPoolName()), getDealerDatabase());
			ejecutivos.search ("IdEjecutivo='"+escapeSql(idEjecutivo)+"'");

		return ejecutivos;
	}
	
	private static String escapeSql(String value){
		if (value == null){
			return null;
		}
		// Doubles backslashes before quotes so a trailing backslash cannot swallow the added
		// quote, e.g. O'Brien\ becomes O''Brien\\. Null input returns null, so callers
		// concatenating it get the text "null".
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	protected String getMedioContacto(){
		String s = "";
		
		// Obteniendo el prospecto
		Prospectos prospectos = new Prospectos (getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));

		// Agrega el registro a la tabla en memoria
		prospectos.addRow();

		// Estableciendo los parametros de llave primaria
		prospectos.setValue("IdProspecto", getSessionVariable("IdProspecto"));
		prospectos.searchById();
		
		ProspectosTipoDeNegocio negocio = new ProspectosTipoDeNegocio (getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		negocio.search("IdProspecto='"+escapeSql(getSessionVariable("IdProspecto"))+"' And PrimerContacto='"+escapeSql(prospectos.getValue("PrimerContacto"))+"'");
		
		// MedioContacto 0, 1 and 2 map to phone/email, phone and email. Any other value returns an
		// empty string.
		if (negocio.getValue("MedioContacto").equalsIgnoreCase("0")){
			s = "Teléfono/Email";
		}else if (negocio.getValue("MedioContacto").equalsIgnoreCase("1")){	
			s = "Teléfono";
		}else if (negocio.getValue("MedioContacto").equalsIgnoreCase("2")){
			s = "Email";
		}
		
		return s;
	}
	
	/**
	 * cumplirSeguimientos()
	 * @return si se encontro el seguimiento de la sesion
	 *
	 * Cumple el seguimiento de la sesion al realizar la encuesta.
	 */
	protected boolean cumplirSeguimientos(){
		boolean b = false;

		String idSeguimiento = getSessionVariable("IdSeguimiento");

		// Obteniendo Seguimiento
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		seguimientos.addRow();
		seguimientos.setValue("IdSeguimiento", idSeguimiento);

		// When the session follow-up is not found, nothing is changed and false is returned.
		b = seguimientos.searchById();
			
		if(b){
			seguimientos.setValue("ObservacionesCumplimiento", "Encuestas realizada");
			
			//Cumple con el seguimiento de la encuesta realizada
			seguimientos.setValue("Cumplida", getCurrentDateTimeText());
			seguimientos.setValue("Exitosa", true);
	
			// Passing false to update is the same flag used in every other update and insert call
			// in this class.
			seguimientos.update(false);
		}
		return b;	
	}
	
	/*
	 * Revisa si alguna respuesta de la encuesta confirma la cita y,
	 * de ser asi, registra la visita del dia del prospecto.
	 */
	protected boolean setCitaConfirmada(){
		
		boolean b = false;
		
		String idProspecto = getSessionVariable("IdProspecto");
		String idSeguimiento = getSessionVariable("IdSeguimiento");
		String idDetalleEncuesta = getSessionVariable("IdDetalleEncuesta");
		String idSesion = getSessionVariable("IdSesion");
		String idEncuesta = getSessionVariable("IdEncuesta");
		String sql = "";
		
		Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()), getBrandDatabase());	
		encuesta.addRow();
		encuesta.setValue("IdEncuesta",idEncuesta);
		encuesta.searchById();
		
		// Solo si la encuesta es del tipo configurado para el BDC
		if (getParametroDeSistema("BDC","TipoEncuesta").equalsIgnoreCase(encuesta.getValue("IdTipoEncuesta"))){
		// Creando el Query Busqueda de preguntas que confirman la cita
			sql += " SELECT ";
			sql += " a.IdDetalleEncuesta, ";
			sql += " c.IdPregunta, ";
			sql += " c.Titulo AS Pregunta, ";
			sql += " b.IdRespuesta, ";
			sql += " b.Titulo AS Respuesta ";
			sql += " FROM ";
			sql += " "+getDataBaseNameSource(true)+".encuestasresultados a, ";
			sql += " "+getDataBaseNameSource()+".encuestasrespuestas b, ";
			sql += " "+getDataBaseNameSource()+".encuestaspreguntas c ";
			sql += " WHERE ";
			sql += " a.IdRespuesta = b.IdRespuesta ";
			sql += " AND b.IdPregunta = c.IdPregunta ";
			sql += " AND c.ConfirmaCita = 1 ";
			sql += " AND idDetalleEncuesta = '"+escapeSql(idDetalleEncuesta)+"'; ";
			
			try{
				ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
				try {
					if (connection.executeQuery(sql)) {
						while (connection.next()) {
							// Al encontrar por lo menos una pregunta que confirme la cita, la cita se considera confirmada
							b = true;
						}
					}
				} catch (Exception e) {
					registerError("setCitaConfirmada.Connectionmanager", e);
				}
				
				if (b){
					// The visit is registered with isInicio false. The connection is closed only
					// after this call.
					setProspectosVisitasDelDia("",getSessionVariable("IdProspecto"),getSessionVariable("IdSeguimiento"), false);	
				}
				
				connection.close();
			} catch (Exception e) {
				registerError("setCitaConfirmada", e);
			}
		}
		
		return b;
	}
	
	/*
	 * Reemplaza en la pregunta los parametros de fecha y hora
	 * del seguimiento programado de la sesion.
	 */
	private String replaceseguimientoProgramado(String pregunta){
		
		String s = pregunta;

		// Fecha is built as Dia/Mes/Periodo and Horario as Hora:Minuto, e.g. 5/3/2024 and 9:30,
		// with no zero padding added here.
		String sentence="select concat(Dia,'/',Mes,'/',Periodo) As Fecha, Concat(Hora,':',Minuto) As Horario from "+ getDataBaseNameSource(true) +".listadeseguimientos Where IdSeguimiento = '"+escapeSql(getSessionVariable("IdSeguimiento"))+"';";
		try {
			ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
			try {
				if (connection.executeQuery(sentence)) {
					while (connection.next()) {
						// Each row overwrites s starting from the original pregunta, so only the
						// last row's Fecha and Horario survive. Both the upper-case and the
						// as-written placeholder forms are replaced, so either spelling in the
						// question text works.
						s = pregunta.replace("[Seguimiento.ProgramadaFecha]".toUpperCase(),connection.getString("Fecha")).replace("[Seguimiento.ProgramadaFecha]",connection.getString("Fecha")).replace("[Seguimiento.ProgramadaHora]".toUpperCase(),connection.getString("Horario")).replace("[Seguimiento.ProgramadaHora]",connection.getString("Horario"));
					}
				}
			} catch (Exception e) {
				registerError("replaceseguimientoProgramado.Connecionmanager", e);
			}
			connection.close();
		} catch (Exception e) {
			registerError("replaceseguimientoProgramado", e);
		}
		
		return s;
	}
	
	/**
	 * Registra la visita programada del prospecto o, si ya existe,
	 * actualiza su status y la confirmacion de la cita.
	 * 
	 * @return true si la visita no existia
	 */
	protected boolean setProspectosVisitasDelDia(String idVisita, String idProspecto, String idSeguimiento, boolean isInicio) {
		boolean b = false;

		//ProspectosSalasVisitas - Almacenar Visitas Programadas
		ProspectosVisitasDelDia prospectos = new ProspectosVisitasDelDia(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospectos.search("IdProspecto = '"+escapeSql(idProspecto)+"' And IdSeguimiento = '"+escapeSql(idSeguimiento)+"'");

		// An empty search result means no visit exists yet for this prospect and follow-up pair.
		// That decides between inserting a new visit and updating the existing one, and it is also
		// the value returned.
		b = prospectos.isEmpty();
		
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		seguimientos.addRow();
		seguimientos.setValue("IdSeguimiento", idSeguimiento);
		seguimientos.searchById();
		
		// Obteniendo el prospecto
		Prospectos p = new Prospectos (getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));

		// Agrega el registro a la tabla en memoria
		p.addRow();

		// Estableciendo los parametros de llave primaria
		p.setValue("IdProspecto", idProspecto);

		p.searchById();
		
		String status = getParameter("IdStatusProspectosVisitas");
		
	    try {
	    try {
	    	if(b){
	    		prospectos.addRow();
				prospectos.setValue("IdSeguimiento", idSeguimiento);	
				prospectos.setValue("Programada", seguimientos.getValue("Programada"));	
				prospectos.setValue("IdProspecto", idProspecto);	
				prospectos.setValue("IdEjecutivo", p.getValue("IdPropietario"));		
				prospectos.setValue("IdEjecutivoPresentacion", "");
				prospectos.setValue("Status",getParametroDeSistema("MonitorBDC","StatusInicialVisitasDia"));				
				
				// Runs the insert initialisation only for the IdSeguimiento column, so the values
				// set just above are not replaced with request data.
				prospectos.initColumn(CommonConstants.TransactionType.Insert, prospectos, prospectos.getColumn("IdSeguimiento"));
				prospectos.insert(false);
				
	    	}else{
	    		
	    		// An empty IdStatusProspectosVisitas request parameter leaves an existing visit
	    		// and its follow-up untouched. Only a non-empty status updates the visit and the
	    		// confirmation flags.
	    		if(status.length() > 0){
	    			prospectos.setValue("Status", status);
		    		prospectos.update(false);
		    		
		    		String confirmada = "Update "+getDataBaseNameSource(true)+".seguimientos Set  Confirmada = 1, IdConfirmada='"+escapeSql(getSessionValue("IdEjecutivo"))+"' Where IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
					String noConfirmada = "Update "+getDataBaseNameSource(true)+".seguimientos Set  Confirmada = 0 where IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
					
					ConnectionManager update1;
					String u;
			    //Se actualiza el seguimiento
					if (isStatusCitaConfirmada(status)){
						// Update Detalle			 
						 update1 = getConnectionManager(getDatasource(getServerPoolName()));
						 
						 u = "Update "+getDataBaseNameSource(true)+".sesionesbdcgmdetalle Set  Confirmada = 1 , correcta  = 0, IdDetalleEncuesta = '"+escapeSql(getSessionVariable("IdDetalleEncuesta"))+"', IdPropietario = '"+escapeSql(getSessionValue("IdEjecutivo")) +"' Where IdSesion = '"+escapeSql(getSessionVariable("IdSesion"))+"' and IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
						 
					    update1.execute(u);
					    update1.close();
					    
					    // Confirmada	
						update1 = getConnectionManager(getDatasource(getServerPoolName()));
		
					    update1.execute(confirmada);
					    update1.close();
					}else{
						// Update Detalle			 
						 update1 = getConnectionManager(getDatasource(getServerPoolName()));
						 
						 u = "Update "+getDataBaseNameSource(true)+".sesionesbdcgmdetalle Set  Confirmada = 0 , correcta  = 0, IdDetalleEncuesta = '"+escapeSql(getSessionVariable("IdDetalleEncuesta"))+"', IdPropietario = '"+escapeSql(getSessionValue("IdEjecutivo"))+"' Where IdSesion = '"+escapeSql(getSessionVariable("IdSesion")) +"' and IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
						 
					    update1.execute(u);
					    update1.close();
					    
					    // No Confirmada	
						update1 = getConnectionManager(getDatasource(getServerPoolName()));
		
					    update1.execute(noConfirmada);
					    update1.close();
					}
					
					
					// The same confirmation is written to the out-of-session detail table, where
					// the session id is matched against IdFecha instead of IdSesion. The follow-up
					// confirmation update is run again here.
					if (isStatusCitaConfirmada(status)){
						// Update Detalle			 
						 update1 = getConnectionManager(getDatasource(getServerPoolName()));
						 
						 u = "Update "+getDataBaseNameSource(true)+".sesionesbdcgmdetallefueradesesion Set  Confirmada = 1 , correcta  = 0, IdDetalleEncuesta = '"+escapeSql(getSessionVariable("IdDetalleEncuesta"))+"', IdPropietario = '"+escapeSql(getSessionValue("IdEjecutivo"))+"'  Where IdFecha = '"+escapeSql(getSessionVariable("IdSesion")) +"' and IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
					
					    update1.execute(u);
					    update1.close();
							
					    
					    // Confirmada	
						update1 = getConnectionManager(getDatasource(getServerPoolName()));
		
					    update1.execute(confirmada);
					    update1.close();
					    
					    
					}else{
						// Update Detalle			 
						 update1 = getConnectionManager(getDatasource(getServerPoolName()));
						 
						 u = "Update "+getDataBaseNameSource(true)+".sesionesbdcgmdetallefueradesesion Set  Confirmada = 0 , correcta  = 0, IdDetalleEncuesta = '"+escapeSql(getSessionVariable("IdDetalleEncuesta"))+"', IdPropietario = '"+escapeSql(getSessionValue("IdEjecutivo"))+"'  Where IdFecha = '"+escapeSql(getSessionVariable("IdSesion")) +"' and IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
					
					    update1.execute(u);
					    update1.close();
							
					    
					    // No Confirmada	
						update1 = getConnectionManager(getDatasource(getServerPoolName()));
		
					    update1.execute(noConfirmada);
					    update1.close();
					    
					    
					}
										
					// Only in multi follow-up mode is the follow-up closed as a task with code
					// C019.
					if (isMultiSeguimiento()){
						cumplirTarea(seguimientos, "C019");
					}
	    		}
	    		
	    	}	
			
		} catch (Exception e) {
			registerError("setProspectosVisitasDelDia.ConnectionManager", e);
		}
	    } catch (Exception e) {
			registerError("setProspectosVisitasDelDia", e);
		}


		return b;
	}
	

	public boolean sendSMSNuevaCita() {
		boolean b = false;
	
		String idProspecto = getSessionVariable("IdProspecto");
		
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospectos.addRow();
		prospectos.setValue("IdProspecto", idProspecto);
		b = prospectos.searchById();
		
		if(getParametroDeSistema("EnvioSMS","NuevaCita").equalsIgnoreCase("1")){
			String idSeguimiento = getidSeguimientoProximoTraficoSala(); 
			// An SMS is sent only when there is an upcoming showroom follow-up. The email is sent
			// even when the id is empty, but only while SMS for new appointments is also enabled.
			if(idSeguimiento.length() > 0){
				sendSMS(prospectos, idSeguimiento);
			}
			
			if(getParametroDeSistema("EnvioMail","NuevaCita").equalsIgnoreCase("1")){
				sendMailCommon(prospectos, 1, idSeguimiento);
			}
			
		}
				
		return b;
	}
	
	public boolean sendSMS(){
		boolean b = false;
		boolean enviarSMS = false;
		
		// Primero obtenemos el parametro general para el envio de sms para el BDC
		if(getParametroDeSistema("monitorBDC","enviarSMS").equalsIgnoreCase("1")){
			
			try{
				String idProspecto = getSessionVariable("IdProspecto");
				
				//Obtenemos el prospecto
				Prospectos prospectos = new Prospectos (getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));	
				prospectos.addRow();
				prospectos.setValue("IdProspecto",idProspecto);
				b = prospectos.searchById();
				
				// Analizamos si se debe o no enviar el mensaje de acuerdo al parametro de tipo de envio
				if(getParametroDeSistema("monitorBDC","enviarSMSTipo").equalsIgnoreCase("1")){
					//Solo a los que son digitales y cuyo propietario no es el usuario actual
					if(prospectos.getBoolean("Digital") && !prospectos.getValue("IdPropietario").equalsIgnoreCase(getSessionValue("IdUsuario"))){
						enviarSMS = true;
					}
				}else if(getParametroDeSistema("monitorBDC","enviarSMSTipo").equalsIgnoreCase("2")){
					enviarSMS = true;
				}
								
				
				try{
					//El mensaje se obtiene de la tabla mensajeSMS; si es largo se envia en dos partes
					//(Mensaje Saludo y Mensaje Direccion), si no se envia el Mensaje Completo.
					//Se envia solo al primer telefono movil del prospecto.
					if(enviarSMS){
						ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
						// limit 1 means at most one stored message row is ever sent per prospect
						// and follow-up.
						if (connection.executeQuery("Select MensajeSaludo, MensajeDireccion, MensajeCompleto From "+getDealerDatabase()+".mensajeSMS Where IdProspecto = '"+escapeSql(getSessionVariable("IdProspecto"))+"' And IdSeguimiento = '"+escapeSql(getSessionVariable("IdSeguimiento"))+"' limit 1;")){
							while (connection.next()) {
								// A full message longer than 150 characters is sent as two
								// messages, greeting and then address. Otherwise the full message
								// is sent once.
								if (connection.getString("MensajeCompleto").length() > 150){
									// Numbers are tried in the order Celular, Telefono1,
									// Telefono2, Oficina1, Oficina2, and only the first one that
									// is mobile is used. The break stops after that send.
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
									}else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono2"))){
										sendMessage(prospectos.getValue("Telefono2"), connection.getString("MensajeCompleto"));
										break;										
									}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina1"))){
										sendMessage(prospectos.getValue("Oficina1"), connection.getString("MensajeCompleto"));
										break;										
									}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina2"))){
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
			}catch(Exception e){
				registerError("sendSMS", e);
			}
		}		
		// The return value only reports whether the prospect was found, not whether any SMS was
		// sent.
		return b;
	}
	
}
