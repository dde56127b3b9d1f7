package com.caldedex.web.pages.bdc.consola;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.auronix.calixta.GatewayException;
import com.auronix.calixta.sms.SMSGateway;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.EnvioSMSServer;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntas;

public class FormPage extends CALDEDEXCallCenterCommonPage {
	
	/**
	 * Envia los correos a los usuarios y al prospecto.
	 * @param isConfirmacionCita - si se toma el seguimiento de la sesion o el del proximo trafico de sala.
	 * @return true si se encontro el prospecto
	 */
	public boolean sendMail(boolean isConfirmacionCita ) {
		boolean moreRecords = false;
		boolean enviarMail = false;
		String IdSeguimiento = "";
		
		// A confirmed appointment uses the session follow-up. Otherwise the follow-up is read from
		// SeguimientoProximoTraficoSala, which may yield an empty string.
		if (isConfirmacionCita ) 
			IdSeguimiento = getSessionVariable("IdSeguimiento");
		else 
			IdSeguimiento = getidSeguimientoProximoTraficoSala();

		// An empty IdSeguimiento skips everything and returns false without looking up the
		// prospect.
		if (IdSeguimiento.length() > 0) {
			/*			obtencion de los parametros  */
			String sendEmailAdmin = getParametroDeSistema("monitorBDC","sendEmailAdmin");
			String sendEmailVendedor = getParametroDeSistema("monitorBDC","sendEmailVendedor");  
			String sendEmailProspecto = getParametroDeSistema("monitorBDC","sendEmailProspecto");
			
			String idProspecto = this.getSessionVariable("IdProspecto") ; 
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
			prospectos.addRow();
			prospectos.setValue("IdProspecto", idProspecto);
			moreRecords = prospectos.searchById() ;
			
			// Mail is sent only when the session's appointment status has ConfirmarSesion = 1. The
			// return value still reports only whether the prospect was found.
			if ( isCitaConfirmada() ) { 
				if (getParametroDeSistema("monitorBDC","enviarMail").equalsIgnoreCase("1") ){
					try {
						try {
							com.caldedex.web.pages.call.center.consola.SendMail mail = new com.caldedex.web.pages.call.center.consola.SendMail(request, response);
				
							
							if ( sendEmailAdmin.equalsIgnoreCase("1")) 
								// Correo para los administradores
								mail.send(getParametroDeSistema("sendEmailAdmin","Subject"), messageMail(getParametroDeSistema("sendEmailAdmin","IdPlantilla")),  getMail( prospectos,false ,true), IdSeguimiento);
							
							// The vendor template is sent twice: once to the BDM vendor
							// (IdCompartido) and once to the BDS owner (IdPropietario).
							if ( sendEmailVendedor.equalsIgnoreCase("1")) {
								// Correo para los vendedores en la BDM
								mail.send(getParametroDeSistema("sendEmailVendedor","Subject"), messageMail(getParametroDeSistema("sendEmailVendedor","IdPlantilla")),  getMail( prospectos,true,false ), IdSeguimiento);
								
								// Correo para los vendedores en la BDS
								mail.send(getParametroDeSistema("sendEmailVendedor","Subject"), messageMail(getParametroDeSistema("sendEmailVendedor","IdPlantilla")),  getMail( prospectos,false,false ), IdSeguimiento);
							}
							
							if ( sendEmailProspecto.equalsIgnoreCase("1")) {
								// Correo para el prospecto
								String mailProspecto = "";
								// Email takes precedence over EmailOficina. If both are empty, the
								// prospect gets no message.
								if ( prospectos.getValue("Email").length() > 0){
									mailProspecto = prospectos.getValue("Email");
									mail.send(getParametroDeSistema("sendEmailProspecto","Subject"), messageMail(getParametroDeSistema("sendEmailProspecto","IdPlantilla")),mailProspecto, IdSeguimiento);
								} else 
									if(prospectos.getValue("EmailOficina").length() > 0 ) {
									mailProspecto = prospectos.getValue("EmailOficina");
									mail.send(getParametroDeSistema("sendEmailProspecto","Subject"), messageMail(getParametroDeSistema("sendEmailProspecto","IdPlantilla")),mailProspecto, IdSeguimiento);
								}
							} // fin de envio por correo a prospectos
						} catch (Exception e) { registerError("sendMail.ConnectionManager", e); }
					} catch (Exception e) { registerError("sendMail", e);} // fin del try general
				}
			}  
		}
		return moreRecords;
		}// Fin sendmail
	

	
	/* Obtenemos si se envia el sms es si se encuentra activo el switch enviarSMSNuevoSeguimiento
	 */
	protected boolean isEnvioSMSNuevoSeguimiento() {
		EncuestasPreguntas encPreg = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		// Only the survey's EnviarSMSNuevoSeguimiento flag is checked. Any nonzero value on any
		// question of the survey enables it.
		encPreg.search("IdEncuesta = '" + escapeSqlValue(getSessionVariable("IdEncuesta")) + "' And EnviarSMSNuevoSeguimiento <> 0 ");

		return !encPreg.isEmpty();
	}


	/**
	 * Regresamos si esta habilitado el envio de sms para la encuesta actual
	 */
	protected boolean isEnvioSMS () {
		EncuestasPreguntas encPreg = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		// The result is true if any question row of the session survey has a nonzero EnviarSMS.
		encPreg.search("IdEncuesta = '" + escapeSqlValue(getSessionVariable("IdEncuesta")) + "' And EnviarSMS <> 0 ");

		return !encPreg.isEmpty();
	}
	/**
	 * Regresamos si esta habilitado el envio de mail para la encuesta actual
	 */
	protected boolean isEnvioMail () {
		EncuestasPreguntas encPreg = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		// The result is true if any question row of the session survey has a nonzero EnviarMail.
		encPreg.search("IdEncuesta = '" + escapeSqlValue(getSessionVariable("IdEncuesta")) + "' And EnviarMail <> 0 ");

		return !encPreg.isEmpty();
	}
	
	
	/**
	 * Envia un SMS por el servidor de SMS o por Calixta
	 * @param telefono Número telefónico a quien se enviará el SMS
	 * @param mensaje Mensaje a enviar por SMS
	 * @return Estatus del mensaje SMS
	 */
	public String sendMessage(String telefono, String mensaje){
		String status = "";
		int idEnvio = 0;

		// The SMS server is used only when the parameter is exactly "1". Any other value,
		// including empty, falls back to the Calixta gateway.
		if (getParametroDeSistema("SMSServer","Activo").equals("1")){
			String idProspecto = getSessionVariable("IdProspecto") ;
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			prospectos.search("IdProspecto='" + escapeSqlValue(idProspecto) + "'");

			EnvioSMSServer esms = new EnvioSMSServer(getParametroDeSistema("SMSServer","userName"),
					getParametroDeSistema("SMSServer","authenticationToken"),
					getParametroDeSistema("SMSServer","Host"),
					getParametroDeSistema("SMSServer","Port"),
					(getParametroDeSistema("SMSServer","Proveedor").equals("0")? 1 : 0));
			idEnvio = esms.send( getBrandDatabase() /* BD de la marca */, 
					telefono /* telefono */,  
					mensaje /*mensaje */, 
					prospectos.getValue("IdPropietario") /*idPropietario*/, 
					prospectos.getValue("IdProspecto") /* IdProspecto */ , 
					getDatasource(getPoolName(getDealerDatabase()) ) , 
					getDealerDatabase() , 
					getParametroDeSistema("SMSServer","BDCSICOP"),
					0 , 
					0 , 
					"BDC" /* Referencia de donde se envia el SMS */, prospectos.getValue("IdDistribuidor"));
		}else{
			// A GatewayException is swallowed, so idEnvio stays 0 and the caller receives an empty
			// status.
			try {
				SMSGateway smsGateway = new SMSGateway();
				idEnvio = smsGateway.sendMessageOL(telefono, mensaje);
			} catch (GatewayException e) {
			}
		}

		// Any code not listed, including 0 from a GatewayException or an unmatched SMS server
		// result, leaves status as an empty string.
		switch (idEnvio){
		case -1:
			status = "Error general";
			break;
		case 3:
			status = "Enviado";
			break;
		case 6:
			status = "No m\u00f3vil";
			break;
		case 10:
			status = "Inv\u00e1lido";
			break;
		case 101:
			status = "Falta de saldo";
			break;
		}

		return status;
	}
	
	
	/**
	 * Obtenemos el objeto con los status de la cita
	 * @param idProspecto
	 * @param idPregunta
	 * @return layout con las opciones de status de la cita
	 */
	protected Layout getStatusCita(String idProspecto, String idPregunta){
		Layout layout = new Layout("100%", "100%");

		Prospectos prospecto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		// In call-center mode the prospect is looked up with an empty IdProspecto.
		if (isCallCenter()) {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", "");
			prospecto.searchById();
		} else {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", idProspecto);
			prospecto.searchById();
		}

		// Obtenemos la información del status de la cita
		ProspectosVisitasDelDia prospectoVisita = new ProspectosVisitasDelDia(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospectoVisita.search("IdProspecto = '" + escapeSqlValue(idProspecto) + "' And IdSeguimiento = '" + escapeSqlValue(getSessionVariable("IdSeguimiento")) + "'");

        layout.addRow();
        layout.addCol();

        // Obtenemos la información de los status de la cita
        ConnectionManager conexion;
		try {
			conexion = getConnectionManager(getDatasource(getServerPoolName()));
			try {
				// The current visit status is passed as the initial value. If no visit row exists,
				// that value comes from an empty result.
				InputOptions statusCita = new InputOptions("IdStatusProspectosVisitas", "Status de la cita", prospectoVisita.getValue("Status"), 4);

				if (conexion.executeQuery("select Status, Nombre from " + getBrandDatabase() + ".statusprospectosvisitas Where Activo = 1 And Mostrar = 1;")) {
					if (conexion.next()) {
						do {
							// The comparison ignores case, so the option matching the current
							// status is marked selected.
							if (prospectoVisita.getValue("Status").equalsIgnoreCase(conexion.getString("Status")))
								statusCita.addOption(conexion.getString("Status"), conexion.getString("Nombre"), true);
							else
								statusCita.addOption(conexion.getString("Status"), conexion.getString("Nombre"), false);
						} while (conexion.next());
					}
				}

				layout.add(statusCita);

			} catch(Exception err) {registerError("getStatusCita.ConnectionManager", err);}
			// Close runs even after the inner catch logs a query error. If obtaining the
			// connection fails, the outer catch handles it instead.
			conexion.close();
		} catch (Exception error) {registerError("getStatusCita", error);}

        return layout;
	}
	
	
	/**
	 * Obtenemos si el status de la cita se confirmó o no
	 * @param status Status de la cita
	 * @return true si el status de la cita se confirmó de otra manera false
	 */
	public boolean isStatusCitaConfirmada(String status) {
		boolean isConfirmada = false;
		// This method has no try/catch, so connection or query exceptions propagate to the caller
		// and the connection is not closed.
		ConnectionManager conexion = getConnectionManager(getDatasource(getServerPoolName()));

		if (conexion.executeQuery("select ConfirmarSesion from "+ getBrandDatabase() +".statusprospectosvisitas " +
				"Where Activo = 1 And Mostrar = 1 And Status = '"+escapeSqlValue(status)+"';"))
		{
			// Every matching row overwrites the flag, so the last row's ConfirmarSesion decides
			// the result. With no match the result is false.
			if (conexion.next()) {
				do {
					isConfirmada = conexion.getBoolean("ConfirmarSesion");
				} while (conexion.next());
			}
		}
		conexion.close();

		return isConfirmada;
	}	
	
	/**
	 * Obtenemos el correo electronico de los usuarios a quien se enviara el mensaje.
	 * @param prospectos
	 * @param bdc - determina si es bdc o bds
	 * @param isAdmin - Determina si es el administrador o vendedor
	 * @return el correo electronico encontrado
	 */
	public String getMail( Prospectos prospectos, boolean bdc, boolean isAdmin) {
		String correo = "";
		String sql= "";
		
		
		// In testing mode every recipient is replaced by the test address and no query runs.
		if ( getParametroDeSistema("envioMailCitas","testing").equals("1") )  {
			correo = getParametroDeSistema("envioMailCitas","emailPrueba");
		} else {
			
			try {
				ConnectionManager conexion ;
				// The bdc flag selects the "Poolbdc" pool parameter, otherwise "Pool".
				conexion = getConnectionManager(getDatasource(getParametroDeSistema("envioMailCitas",((bdc)? "Poolbdc": "Pool"))));
				try {
					
					// The four flag combinations choose the recipient. Admin plus BDM uses the
					// session IdBaseDeDatos. Admin plus BDS uses the prospect's distributor.
					// Vendor plus BDM uses IdCompartido. Vendor plus BDS uses IdPropietario.
					if ( bdc && isAdmin){ // Administrador de la BDM
						sql = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdUsuario = b.IdAdministrador And b.IdDistribuidor = '"+ escapeSqlValue(getSessionValue("IdBaseDeDatos")) +"'";
					}else
						if ( ! bdc && isAdmin){ // Administrador de la BDS
							sql = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdUsuario = b.IdAdministrador And b.IdDistribuidor = '"+ escapeSqlValue(prospectos.getValue("IdDistribuidor"))+"'";
						}else 
							if ( bdc && ! isAdmin) // Vendedor de la BDM
							{  
								sql = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdBaseDeDatos = b.IdDistribuidor And b.IdDistribuidor = '"+ escapeSqlValue(getSessionValue("IdBaseDeDatos")) +"' And a.IdUsuario =  '"+ escapeSqlValue(prospectos.getValue("IdCompartido"))+"'";
							} else if ( ! bdc && ! isAdmin){ // Vendedor de la BDS
								sql = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdBaseDeDatos = b.IdDistribuidor And b.IdDistribuidor = '"+ escapeSqlValue(prospectos.getValue("IdDistribuidor"))+"' And a.IdUsuario =  '"+ escapeSqlValue(prospectos.getValue("IdPropietario"))+"'";
							}
					
					// If several rows match, the last row's email wins. If none match, the result
					// stays empty.
					if (conexion.executeQuery(sql)) {
						if (conexion.next()){
							do {
								correo = conexion.getString("email");
							} while(conexion.next());
						}
					}

				} catch (Exception e) { registerError("mailAdmin.Connectionmanager", e);}

				conexion.close();
				
			} catch (Exception e) { registerError("mailAdmin", e);}
		}

		return correo;
	}
		
	
	
	
	
	/*
	 * Obtenemos el IdProspecto o el Nombre Completo del prospecto *
	 * @param idProspecto
	 * @param obtener - 1 vale si obtendra el nombre del cliente
	 *  	 				 2 si se obtendra el Idprospecto del cliente
	 * @return
	 */
	private String getProspectoDatosFromMail(String idProspecto, int obtener) {
		
		ConnectionManager conexion;
		String nombre = "";
		
		conexion = getConnectionManager(getServerPoolName());
		if (conexion.executeQuery("Select IdProspecto, Nombre, Paterno, Materno From " + getSessionValue("BaseDeDatos") + ".Prospectos Where IdProspecto = '"+ escapeSqlValue(idProspecto) +"' ")) {
			if (conexion.next()){
				do {
					
					// Only 1 (full name) and 2 (IdProspecto) produce a value. Any other code
					// returns an empty string.
					if ( obtener == 1 )
						nombre =  conexion.getString("Nombre") + " " + conexion.getString("Paterno") + " " + conexion.getString("Materno");
					else 
						if ( obtener == 2 )
							nombre =  conexion.getString("IdProspecto");
						
					
				} while(conexion.next());
			}
		}
		conexion.close();
		
		return nombre;
		
	} // fin de getProspectoDatosFromMail
	
	
	public boolean isCitaConfirmada(){
		boolean esConfirmada = false;

		try {
			ConnectionManager conexion = getConnectionManager(getDatasource(getServerPoolName()));

			try {
				if (conexion.executeQuery("Select IdSeguimiento From " + getDealerDatabase() + ".ProspectosVisitasDelDia " +
						"Where IdProspecto = '" + escapeSqlValue(getSessionVariable("IdProspecto")) + "' And " +
						"IdSeguimiento = '" + escapeSqlValue(getSessionVariable("IdSeguimiento")) + "' And " + 
						" Status In (Select Status From " + getBrandDatabase() + ".statusprospectosvisitas Where ConfirmarSesion = 1  ) ;")) {
					// A single matching row is enough to treat the appointment as confirmed.
					while(conexion.next())
						esConfirmada = true;
				}
			} catch (Exception err) {registerError("isCitaConfirmada.Connecionmanager", err);}
			conexion.close();
		} catch (Exception error) {registerError("isCitaConfirmada", error);}

		return esConfirmada;
	}
	
	public String getidSeguimientoProximoTraficoSala(){
		String idSeguimiento = "";
		try {
			// This builds a ConnectionManager straight from the pool name instead of calling
			// getConnectionManager like the other lookups.
			ConnectionManager conexion = new ConnectionManager(getServerPoolName());

			try {
				// The limit of 1 means at most one follow-up is read for the prospect.
				if (conexion.executeQuery("select IdSeguimiento from " + getDealerDatabase() + ".SeguimientoProximoTraficoSala where  IdProspecto = '" + escapeSqlValue(getSessionVariable("IdProspecto"))  + "' limit 1")) {
					while(conexion.next())
						idSeguimiento = conexion.getString("IdSeguimiento");
				}
			} catch (Exception err) {registerError("getidSeguimientoProximoTraficoSala.ConnectionManager", err);}
			conexion.close();
		} catch (Exception error) {registerError("getidSeguimientoProximoTraficoSala", error);}

		return idSeguimiento;
	}
	
	public String getIdDistribuidorDID(String did) {
		String IdDistribuidor = "";

		try {
			ConnectionManager conexion = getConnectionManager(getDatasource(getPoolNameSource()));

			try {
				if (conexion.executeQuery("Select IdDistribuidor From " + getBrandDatabase() + ".distribuidoresdid Where didcdr = '" + escapeSqlValue(did) + "'")) {
					// When several rows share the DID, the last IdDistribuidor read is returned.
					while(conexion.next())
						IdDistribuidor = conexion.getString("IdDistribuidor");
				}
			} catch (Exception err) {registerError("getDistribuidorDID.ConnectionManager", err);}
			conexion.close();
		} catch (Exception error) {registerError("getDistribuidorDID", error);}

		return IdDistribuidor;
	}

	private String getNombrePrioridad(){
		String nombrePrioridad = "";

		try {
			ConnectionManager conexion = getConnectionManager(getPoolNameSource());

			try {
				if (conexion.executeQuery("Select IdPrioridad, NombreVista From " + getDealerDatabase() + ".prospectosprioridad Where IdPrioridad = '" + escapeSqlValue(getSessionVariable("IdPrioridad")) + "' ")) {
					// Only the first row is read. If none is found, the name is empty and the
					// table name in setEsfuerzoStatusCalidad becomes just the prefix.
					if (conexion.next())
						nombrePrioridad = conexion.getString("NombreVista");
				}
			} catch (Exception err) {registerError("getNombrePrioridad.ConnectionManager", err);}
			conexion.close();
		} catch (Exception error) {registerError("getNombrePrioridad", error);}

		return nombrePrioridad;
	}
	
	/**
	 * Asignamos el estado y calidad del prospecto en la tabla de esfuerzo
	 * @param estado El estado del prospecto
	 * @param calidad La calidad que tiene el prospecto
	 * @return True se actualizo
	 */
	protected boolean setEsfuerzoStatusCalidad(String estado, String calidad){
		boolean seActualizo = false;
		try {
			ConnectionManager conexion = getConnectionManager(getPoolNameSource());

			try {
				// The target table is the prefix parameter followed by the priority's view name.
				// For example, a prefix "Esf" and view "Alta" give DealerDB.EsfAlta.
				seActualizo = conexion.execute("Update " + getDealerDatabase() + "." + getParametroDeSistema("EncuestasProspectos", "Prefijo") + getNombrePrioridad() +
						" Set Status = '" + escapeSqlValue(estado) + "', Calidad = '" + escapeSqlValue(calidad) + "'" +
						"Where IdProspecto = '" + escapeSqlValue(getSessionVariable("IdProspecto")) + "' And " +
						"Not (Status In ('CL') And " +
						"Calidad In ('IC' , 'II', 'SP', 'ID')) ;", false);

			} catch (Exception err) {registerError("setEsfuerzoStatusCalidad.ConnectionManager", err);}
			conexion.close();

		} catch (Exception error) {registerError("setEsfuerzoStatusCalidad", error);}

		return seActualizo;
	}

	/**
	 * Escapa un valor para usarlo dentro de una cadena literal de SQL
	 * @param value Valor a escapar
	 * @return El valor con las diagonales inversas y comillas simples escapadas
	 */
	private static String escapeSqlValue(String value) {
		// String.valueOf turns a null value into the text "null" rather than throwing. Backslashes
		// are doubled before quotes are doubled, so a backslash added for a quote is never escaped
		// again. For example, O'Brien\ becomes O''Brien\\.
		String text = String.valueOf(value);
		return text.replace("\\", "\\\\").replace("'", "''");
	}

}
