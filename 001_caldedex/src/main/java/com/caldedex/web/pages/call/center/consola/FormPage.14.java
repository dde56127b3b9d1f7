package com.caldedex.web.pages.call.center.consola;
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
import com.caldedex.web.common.preferences.Notificaciones;
import java.util.ArrayList;

public class FormPage extends CALDEDEXCallCenterCommonPage {
	
	public boolean sendSMSConfirmacionCita () {
		boolean b = false;
		boolean enviarSMS = false;
		String telefono = "";
		String msgS = "";
		String msgD = "";
		
		try {
			String idProspecto = getSessionVariable("IdProspecto");
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
			prospectos.addRow();
			prospectos.setValue("IdProspecto", idProspecto);
			b = prospectos.searchById();

			if (getParametroDeSistema("monitorBDC", "enviarSMSTipo").equalsIgnoreCase("1")) {
				if (prospectos.getBoolean("Digital") && !prospectos.getValue("IdPropietario").equalsIgnoreCase(getSessionValue("IdUsuario"))) {
					enviarSMS = true;
				}			
			} else if (getParametroDeSistema("monitorBDC", "enviarSMSTipo").equalsIgnoreCase("2")) {
				enviarSMS = true;			
			}
			
			try {
				if (enviarSMS) {
					ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
		    		if (connection.executeQuery(
		    				"Select MensajeSaludo, MensajeDireccion, MensajeCompleto From " + getDealerDatabase() + ".mensajeSMS " +
		    				"Where IdProspecto = '" + getSessionVariable("IdProspecto") + "' " +
		    				"And IdSeguimiento = '" + getSessionVariable("IdSeguimiento") + "' limit 1;")) {

		    			while (connection.next()) {
		    				// Long messages are sent as greeting plus address instead of the full text
		    				if (connection.getString("MensajeCompleto").length() > 150) {		    							    					
						    	if (isTelefonoMovil(prospectos, prospectos.getValue("Celular"))) {
						    		telefono = prospectos.getValue("Celular");
						    		msgS = connection.getString("MensajeSaludo");
						    		msgD = connection.getString("MensajeDireccion");
						    		msgS = msgS + msgD;
						    		break;
						    	} else if (isTelefonoMovil(prospectos, prospectos.getValue("Telefono1"))) {
						    		telefono = prospectos.getValue("Telefono1");
						    		msgS = connection.getString("MensajeSaludo");
						    		msgD = connection.getString("MensajeDireccion");
						    		msgS = msgS + msgD;
						    		break;
						    	} else if (isTelefonoMovil(prospectos, prospectos.getValue("Telefono2"))) {
						    		telefono = prospectos.getValue("Telefono2");
						    		msgS = connection.getString("MensajeSaludo");
						    		msgD = connection.getString("MensajeDireccion");
						    		msgS = msgS + msgD;
						    		break;
						    	} else if (isTelefonoMovil(prospectos, prospectos.getValue("Oficina1"))) {
						    		telefono = prospectos.getValue("Oficina1");
						    		msgS = connection.getString("MensajeSaludo");
						    		msgD = connection.getString("MensajeDireccion");
						    		msgS = msgS + msgD;
						    		break;
						    	} else if (isTelefonoMovil(prospectos, prospectos.getValue("Oficina2"))) {
						    		telefono = prospectos.getValue("Oficina2");
						    		msgS = connection.getString("MensajeSaludo");
						    		msgD = connection.getString("MensajeDireccion");
						    		msgS = msgS + msgD;
						    		break;
						    	}
						    } else {
						    	if (isTelefonoMovil(prospectos, prospectos.getValue("Celular"))) {
						    		telefono = prospectos.getValue("Celular");
						    		msgS = connection.getString("MensajeCompleto");
						    		break;
						    	} else if (isTelefonoMovil(prospectos, prospectos.getValue("Telefono1"))) {
						    		telefono = prospectos.getValue("Telefono1");
						    		msgS = connection.getString("MensajeCompleto");
						    		break;
						    	} else if (isTelefonoMovil(prospectos, prospectos.getValue("Telefono2"))) {
						    		telefono = prospectos.getValue("Telefono2");
						    		msgS = connection.getString("MensajeCompleto");
						    		break;
						    	} else if (isTelefonoMovil(prospectos, prospectos.getValue("Oficina1"))) {
						    		telefono = prospectos.getValue("Oficina1");
						    		msgS = connection.getString("MensajeCompleto");
						    		break;
						    	} else if (isTelefonoMovil(prospectos, prospectos.getValue("Oficina2"))) {
						    		telefono = prospectos.getValue("Oficina2");
						    		msgS = connection.getString("MensajeCompleto");
						    		break;
						    	}
						    }
		    			}
		    		}
		    		connection.close();
		    		
			    	Notificaciones notificacion = new Notificaciones(request, response);
		    		
				    if (notificacion.isConfirmacionCliente()) {
						 prospectos.envioSMS(
								 getSessionValue("IdMarca"), 
								 telefono, 
								 msgS, 
								 0, 
								 5, 
								 getSessionVariable("IdSeguimiento"));
						 String email = "";
						 if (prospectos.getValue("eMail").length() > 0) {
							 email = prospectos.getValue("eMail");
						 } else if (prospectos.getValue("eMailOficina").length() > 0) {
							 email = prospectos.getValue("eMailOficina");
						 }
						 if (email.length() > 0) {
							 prospectos.envioEmail(
									 email,
									 getParametroDeSistema("monitorBDC", "ConfirmacionClienteAsunto"),
									 messageMail(getParametroDeSistema("monitorBDC", "ConfirmacionClientePlantilla")));
						 }
				     }
				     if (notificacion.isConfirmacionAdministrador()) {
				    	 ArrayList<String> admsMail = notificacion.getEmailAdministradoresNotificaciones();
				    	 if (!admsMail.isEmpty()) {
				    		 for (int i = 0; i < admsMail.size(); i++) {
				    			 prospectos.envioEmail(
				    					 admsMail.get(i),
				    					 getParametroDeSistema("monitorBDC", "ConfirmacionAdminAsunto"),
										 messageMail(getParametroDeSistema("monitorBDC", "ConfirmacionAdminPlantilla")));		    		 
				    		 }	
				    	 }
				    	 ArrayList<String> admstelefonos = notificacion.getTelefonoAdministradoresNotificaciones();
				    	 if (!admstelefonos.isEmpty()) {
				    		 for (int i = 0; i < admstelefonos.size(); i++) {
				    			 prospectos.envioSMS(
				    					 getSessionValue("IdMarca"),
				    					 admstelefonos.get(i),
				    					 getMessageSMS(getParametroDeSistema("monitorBDC", "ConfirmacionAdminSMS"), idProspecto, getSessionVariable("IdSeguimiento")), 
										 0, 
				    					 5, 
				    					 getSessionVariable("IdSeguimiento"));
				    		 }		    		 	
				    	 }
				     }
				     if (notificacion.isConfirmacionEjecutivo()) {
				    	 prospectos.envioSMS(
				    			 getSessionValue("IdMarca"),
				    			 getTelefonoAdministradorVendedor(prospectos, false),
				    			 getMessageSMS(getParametroDeSistema("monitorBDC", "ConfirmacionEjecutivoSMS"), idProspecto, getSessionVariable("IdSeguimiento")),
				    			 0, 
				    			 5, 
				    			 getSessionVariable("IdSeguimiento"));
				    	 prospectos.envioEmail(
				    			 getMailAdministradorVendedor(prospectos, false),
				    			 getParametroDeSistema("monitorBDC", "ConfirmacionEjecutivoAsunto"),				    			 
				    			 messageMail(getParametroDeSistema("monitorBDC", "ConfirmacionEjecutivoPlantilla")));
				     }
		    	}
			} catch (Exception e) {
				registerError("sendSMSConfirmacionCita.ConnectionManager", e);
			}	 
		} catch (Exception e) {
			registerError("sendSMSConfirmacionCita", e);
		}
		return b;
	}
	
	public boolean sendMail (boolean isConfirmacionCita) {
		boolean b = false;
		boolean enviarMail = false;
		String idSeguimiento = isConfirmacionCita ? getSessionVariable("IdSeguimiento") : getidSeguimientoProximoTraficoSala();
		
		if (idSeguimiento.length() > 0) {
			String sendEmailAdmin = getParametroDeSistema("monitorBDC", "sendEmailAdmin");
	    	String sendEmailVendedor = getParametroDeSistema("monitorBDC", "sendEmailVendedor");
	    	String sendEmailProspecto = getParametroDeSistema("monitorBDC", "sendEmailProspecto");
			
			String idProspecto = getSessionVariable("IdProspecto");
			
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
			prospectos.addRow();
			prospectos.setValue("IdProspecto", idProspecto);
			b = prospectos.searchById();
			
			if (isCitaConfirmada() && getParametroDeSistema("monitorBDC", "enviarMail").equalsIgnoreCase("1")) {			
				try {
		    		try {
		    			SendMail mail = new SendMail(request, response);
		    			if (sendEmailAdmin.equalsIgnoreCase("1")) {
		    				mail.send(
		    					getParametroDeSistema("sendEmailAdmin", "Subject"),
		    					messageMail(getParametroDeSistema("sendEmailAdmin", "IdPlantilla")),
		    					getMail(prospectos, false, true),
		    					idSeguimiento);
		    			}	
		    			if (sendEmailVendedor.equalsIgnoreCase("1")) {
		    				mail.send(
		    					getParametroDeSistema("sendEmailVendedor", "Subject"),
		    					messageMail(getParametroDeSistema("sendEmailVendedor", "IdPlantilla")),
		    					getMail(prospectos, true, false),
		    					idSeguimiento);
		    				mail.send(
			    					getParametroDeSistema("sendEmailVendedor", "Subject"),
			    					messageMail(getParametroDeSistema("sendEmailVendedor", "IdPlantilla")),
			    					getMail(prospectos, false, false),
			    					idSeguimiento);
		    			}	
		    			if (sendEmailProspecto.equalsIgnoreCase("1")) {
		    				String m = "";
		    				if(prospectos.getValue("Email").length() > 0){
		    					m = prospectos.getValue("Email");
		    					mail.send(
		    						getParametroDeSistema("sendEmailProspecto", "Subject"),
		    						messageMail(getParametroDeSistema("sendEmailProspecto", "IdPlantilla")),
		    						m,
		    						idSeguimiento);
		    				} else if (prospectos.getValue("EmailOficina").length() > 0) {
		    					m = prospectos.getValue("EmailOficina");
		    					mail.send(
		    						getParametroDeSistema("sendEmailProspecto", "Subject"),
		    						messageMail(getParametroDeSistema("sendEmailProspecto", "IdPlantilla")),
		    						m,
		    						idSeguimiento);
		    				}
		    			}
				    } catch (Exception e) {
				    	registerError("sendMail.ConnectionManager", e);
				    }
				} catch (Exception e) {
					registerError("sendMail", e);
				}
			}
		}
		return b;
	}
	
	protected boolean isEnvioSMSNuevoSeguimiento () {
		EncuestasPreguntas preguntas = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		preguntas.search("IdEncuesta = '" + getSessionVariable("IdEncuesta") + "' And EnviarSMSNuevoSeguimiento <> 0 ");
		boolean b = preguntas.isEmpty();
		return !b;		
	}
	
	protected boolean isEnvioSMS () {
		EncuestasPreguntas preguntas = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		preguntas.search("IdEncuesta = '" + getSessionVariable("IdEncuesta") + "' And EnviarSMS <> 0 ");
		boolean b = preguntas.isEmpty();
		return !b;
	}
	
	protected boolean isEnvioMail () {
		EncuestasPreguntas preguntas = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		preguntas.search("IdEncuesta = '" + getSessionVariable("IdEncuesta") + "' And EnviarMail <> 0 ");
		boolean b = preguntas.isEmpty();
		return !b;
	}
	
	public String sendMessage (String telefono, String mensaje) {
		String s = "";
		int idEnvio = 0;
		
		if (getParametroDeSistema("SMSServer", "Activo").equals("1")) {
			
			String idProspecto = getSessionVariable("IdProspecto");
		    
		    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		    prospectos.search("IdProspecto='" + idProspecto +"'");
		    
			EnvioSMSServer envioSMSServer = new EnvioSMSServer(
					getParametroDeSistema("SMSServer", "userName"), 
					getParametroDeSistema("SMSServer", "authenticationToken"), 
					getParametroDeSistema("SMSServer", "Host"), 
					getParametroDeSistema("SMSServer", "Port"),
					getParametroDeSistema("SMSServer", "Proveedor").equals("1") ? 1 : 0);
			
			idEnvio = envioSMSServer.send(
					getBrandDatabase(), 
					telefono, 
					mensaje,
					prospectos.getValue("IdPropietario"),
					prospectos.getValue("IdProspecto"),  
					getDatasource(getPoolName(getDealerDatabase())), 
					getDealerDatabase(), 
					getParametroDeSistema("SMSServer", "BDCSICOP"), 
					0, 
					0,
					"BDC",
					prospectos.getValue("IdDistribuidor"));
		} else {
		    try {
		    	SMSGateway smsGateway = new SMSGateway();
		    	idEnvio = smsGateway. sendMessageOL(telefono, mensaje);
		    } catch (GatewayException e2) {
		    }
		}
		
		switch (idEnvio) {	
	    	case 3: s = "Enviado"; 
	    		break;
	    	case 6: s = "No móvil";
	    		break;
	    	case 10: s = "Inválido";
	    		break;
	    	case 101: s = "Falta de saldo";
	    		break;
	    	case -1: s = "Error general";
    		break;
    	}
		return s;
	}

	protected Layout getStatusCita (String idProspecto, String idPregunta) {
		Layout layout = new Layout("60%", "100%");
		Prospectos prospecto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		
		if (isCallCenter()) {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", "");
			prospecto.searchById();
		} else {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", idProspecto);
			prospecto.searchById();
		}

		ProspectosVisitasDelDia prospectos = new ProspectosVisitasDelDia(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospectos.search("IdProspecto = '" + idProspecto + "' And IdSeguimiento = '" + getSessionVariable("IdSeguimiento") + "'");
		
		layout.addRow();
		layout.addCol();
		
		try {
			ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
			try {
								
				InputOptions options = new InputOptions("IdStatusProspectosVisitas", "Status de la cita", prospectos.getValue("Status"), 4);
				if (connection.executeQuery("select Status, Nombre from " + getBrandDatabase() + ".statusprospectosvisitas Where Activo = 1 And Mostrar = 1;")) {
					if (connection.next()) {
						do {
							if (prospectos.getValue("Status").equalsIgnoreCase(connection.getString("Status"))) {
								options.addOption(connection.getString("Status"), connection.getString("Nombre"), true);
							} else {
								options.addOption(connection.getString("Status"), connection.getString("Nombre"), false);
							}
						} while (connection.next());
					}
				}
				layout.add(options);
		    } catch (Exception e) {
		    	registerError("getStatusCita.ConnectionManager", e);
		    }
			connection.close();
		} catch (Exception e) {
			registerError("getStatusCita", e);
		}
		return layout;
	}	
	
	public boolean isStatusCitaConfirmada (String status) {
		boolean b = false;
		ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
		if (connection.executeQuery("select ConfirmarSesion from " + getBrandDatabase() + ".statusprospectosvisitas Where Activo = 1 And Mostrar = 1 And Status = '" + status + "';")) {
			if (connection.next()) {
				do {
					b = connection.getBoolean("ConfirmarSesion");
				} while (connection.next());
			}
		}
		connection.close();
		return b;
	}
	
	public String getMail (Prospectos prospectos, boolean bdc, boolean isAdmin) {		
		String s = "";
		
		String se = "";
		
		if (getParametroDeSistema("envioMailCitas", "testing").equals("1")) {
			s = getParametroDeSistema("envioMailCitas", "emailPrueba");
		} else {
			try {
		    	ConnectionManager connection = getConnectionManager(getDatasource(getParametroDeSistema("envioMailCitas", (bdc ? "Poolbdc" : "Pool"))));
		    	try {
		        	if (bdc && isAdmin) {
		        		se = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdUsuario = b.IdAdministrador And b.IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "'";
		        	} else if (!bdc && isAdmin) {
		            	se = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdUsuario = b.IdAdministrador And b.IdDistribuidor = '" + prospectos.getValue("IdDistribuidor") + "'";
		        	} else if (bdc && !isAdmin) {
		            	se = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdBaseDeDatos = b.IdDistribuidor And b.IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "' And a.IdUsuario =  '" + prospectos.getValue("IdCompartido") + "'";
		            } else if (!bdc && !isAdmin) {
		            	se = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdBaseDeDatos = b.IdDistribuidor And b.IdDistribuidor = '" + prospectos.getValue("IdDistribuidor") + "' And a.IdUsuario =  '" + prospectos.getValue("IdPropietario") + "'";
		            }
		        	
		        	if(connection.executeQuery(se)) {
			    		if (connection.next()) {
			    			do {
			    				s = connection.getString("email");
			    			} while (connection.next());
			    		}
			    	}
			    } catch (Exception e) {
			    	registerError("mailAdmin.Connectionmanager", e);
			    }		
				connection.close();
			} catch (Exception e) {
				registerError("mailAdmin", e);
			}
		}
		return s;
	}

	private String getProspectoDatosFromMail (String idProspecto, int obtener) {
		String s = "";
		
		ConnectionManager connection = getConnectionManager(getServerPoolName());
    	if(connection.executeQuery("Select IdProspecto, Nombre, Paterno, Materno From " + getSessionValue("BaseDeDatos") +".Prospectos Where IdProspecto = '" + idProspecto + "' ")) {
    		if (connection.next()) {
    			do {
    				if (obtener == 1) {
    					s = connection.getString("Nombre") + " " + connection.getString("Paterno") + " " + connection.getString("Materno"); 
    				} else if (obtener == 2){
    					s = connection.getString("IdProspecto");
    				}
    			} while (connection.next());
    		}
    	}
    	connection.close();
			
		return s;
	}
	
	public boolean isCitaConfirmada () {
		boolean b = false;
		try {
			ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
			try {
				if(connection.executeQuery("Select " +
						"IdSeguimiento " +
						"From " + getDealerDatabase() + ".ProspectosVisitasDelDia " +
						"Where IdProspecto = '" + getSessionVariable("IdProspecto") + "' " +
						"And IdSeguimiento = '" + getSessionVariable("IdSeguimiento") + "' " +
						"And  Status In (Select Status From " + getBrandDatabase() + ".statusprospectosvisitas Where ConfirmarSesion = 1  " +
						") ;")) {
					while (connection.next()) {
						b = true;
					}
				}
		    } catch (Exception e) {
		    	registerError("isCitaConfirmada.Connecionmanager", e);
		    }
			connection.close();
		} catch (Exception e) {
			registerError("isCitaConfirmada", e);
		}
		return b;
	}
	
	public String getidSeguimientoProximoTraficoSala () {
		String s = "";
		try {
			ConnectionManager connection = new ConnectionManager(getServerPoolName());
		    try {
		    	if(connection.executeQuery("select IdSeguimiento from " + getDealerDatabase() + ".SeguimientoProximoTraficoSala where  IdProspecto = '" + getSessionVariable("IdProspecto") +  "' limit 1")) {
					while (connection.next()) {
						s = connection.getString("IdSeguimiento");
					}
				}
		     } catch (Exception e) {
			    	registerError("getidSeguimientoProximoTraficoSala.ConnectionManager", e);
			 }
			connection.close();
		} catch (Exception e) {
			registerError("getidSeguimientoProximoTraficoSala", e);
		}
		return s;
	}
	
	public String getIdDistribuidorDID (String did) {
		String s = "";
		try {
			ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
			try {
				if(connection.executeQuery("Select IdDistribuidor From " + getBrandDatabase() + ".distribuidoresdid Where didcdr = '" + did + "'")) {
					while (connection.next()) {
						s = connection.getString("IdDistribuidor");
					}
				}
		    } catch (Exception e) {
		    	registerError("getDistribuidorDID.ConnectionManager", e);
		    }
			connection.close();
		} catch (Exception e) {
			registerError("getDistribuidorDID", e);
		}
		return s;
	}

}
