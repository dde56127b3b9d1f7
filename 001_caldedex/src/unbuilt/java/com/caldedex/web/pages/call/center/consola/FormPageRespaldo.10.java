/*
 * Handles appointment follow-up for the call-center prospect held in session variables. It checks
 * survey answers to decide whether an appointment was confirmed, records or updates the prospect's
 * visit-of-the-day row, and sends SMS and email notices. setCitaConfirmada calls
 * setProspectosVisitasDelDia when a confirming answer exists. That method either inserts a new
 * visit row or, for an existing one, updates its status and the Confirmada flag in two
 * session-detail tables. The send methods load the prospect by id, check system parameters, read
 * one prepared message row and pick the first mobile number among five phone fields, logging
 * errors caught in their try blocks through registerError.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.preferences.Notificaciones;
import java.util.ArrayList;

/**
 * Extends the common call-center page, whose helpers supply the session variables, data sources,
 * database names, system parameters, messaging and error logging used throughout.
 */
public class FormPageRespaldo extends CALDEDEXCallCenterCommonPage {
	/**
	 * Returns true only when two things hold: the survey's type matches the BDC TipoEncuesta
	 * parameter, and the stored results for the session's IdDetalleEncuesta include at least one
	 * answer to a question flagged ConfirmaCita = 1. In that case it also calls
	 * setProspectosVisitasDelDia with an empty visit id and isInicio false.
	 */
	protected boolean setCitaConfirmada() {
		boolean res=false;
		getSessionVariable("IdProspecto");
		getSessionVariable("IdSeguimiento");
		String idDetalleEncuesta=getSessionVariable("IdDetalleEncuesta");
		getSessionVariable("IdSesion");
		String idEncuesta=getSessionVariable("IdEncuesta");
		String sql="";
		// Loads the survey by IdEncuesta so its IdTipoEncuesta can be compared, ignoring case. Any
		// other survey type skips the query and the method returns false.
		Encuestas encuesta=new Encuestas(this.getDatasource(getPoolNameSource()),this.getBrandDatabase());
		encuesta.addRow();
		encuesta.setValue("IdEncuesta", idEncuesta);
		encuesta.searchById();
		if(this.getParametroDeSistema("BDC","TipoEncuesta").equalsIgnoreCase(encuesta.getValue("IdTipoEncuesta"))) {
			sql+=" SELECT ";
			sql+=" a.IdDetalleEncuesta, ";
			sql+=" c.IdPregunta, ";	
			sql+=" c.Titulo AS Pregunta, ";
			sql+=" b.IdRespuesta, ";
			sql+=" b.Titulo AS Respuesta ";
			sql+=" FROM ";
			// The results table is named through getDataBaseNameSource(true), while answers and
			// questions use the no-argument form, so the three tables can live under different
			// database names.
			sql+=" "+ this.getDataBaseNameSource(true)+".encuestasresultados a, ";
			sql+=" "+ this.getDataBaseNameSource()+".encuestasrespuestas b, ";
			sql+=" "+ this.getDataBaseNameSource()+".encuestaspreguntas c ";
			sql+=" WHERE ";
			sql+=" a.IdRespuesta = b.IdRespuesta ";
			sql+=" AND b.IdPregunta = c.IdPregunta ";
			sql+=" AND c.ConfirmaCita = 1 ";
			sql+=" AND idDetalleEncuesta = '"+escapeSql(idDetalleEncuesta)+"'; ";
			try {
				ConnectionManager conn=getConnectionManager(getDatasource(this.getServerPoolName()));
				try {
					
					// Any single joined row is enough, so the loop only sets the flag and reads no
					// columns.
					if(conn.executeQuery(sql)) {
						while (conn.next()) {
							res=true;
						}
					}
				}catch(Exception e) {
					this.registerError("setCitaConfirmada.Connectionmanager", e);
				}
				
				// The query connection is closed before the visit update, which opens its own
				// connections.
				conn.close();
				
				// The prospect and follow-up ids are read from the session again here and passed
				// on; the visit id is passed as an empty string.
				if(res)
					this.setProspectosVisitasDelDia("",this.getSessionVariable("IdProspecto"),this.getSessionVariable("IdSeguimiento"),false);
			}catch(Exception e) {
				this.registerError("setCitaConfirmada", e);
			}
		}
		
		return res;
	}
	/**
	 * Doubles each backslash, then each single quote, so O'Brien becomes O''Brien and a\b becomes
	 * a\\b. Doubling quotes adds no backslashes, so each character is escaped once. A null value
	 * becomes the text null through String.valueOf.
	 */
	private static String escapeSql(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}
	/**
	 * Fills the scheduled date and time tags in a question text from the listadeseguimientos row
	 * for the session's IdSeguimiento. The date is built as Dia/Mes/Periodo and the time as
	 * Hora:Minuto. Returns an empty string, not the original text, when no row is found or the
	 * query fails.
	 */
	private String replaceseguimientoProgramado(String pregunta) {
		String res="";
		String sql="select concat(Dia,'/',Mes,'/',Periodo) As Fecha, Concat(Hora,':',Minuto) As Horario from " +
				this.getDataBaseNameSource(true)+".listadeseguimientos Where " +
						"IdSeguimiento = '"+escapeSql(this.getSessionVariable("IdSeguimiento"))+"';";
		try {
			ConnectionManager conn=this.getConnectionManager(this.getDatasource(getServerPoolName()));
			try {
				if(conn.executeQuery(sql))
				{
					while(conn.next()) {
						// Both the uppercase and the mixed-case spelling of each tag are replaced,
						// so [SEGUIMIENTO.PROGRAMADAFECHA] and [Seguimiento.ProgramadaFecha] both
						// take the date. Each pass starts from the original pregunta, so with
						// several rows the last row wins.
						res=pregunta.replace("[Seguimiento.ProgramadaFecha]".toUpperCase(), conn.getString("Fecha"))
								.replace("[Seguimiento.ProgramadaFecha]", conn.getString("Fecha"))
								.replace("[Seguimiento.ProgramadaHora]".toUpperCase(), conn.getString("Horario"))
								.replace("[Seguimiento.ProgramadaHora]", conn.getString("Horario"));
					}
				}
				
			}catch(Exception e) {
				this.registerError("replaceseguimientoProgramado.Connecionmanager", e);
			}
			conn.close();
		}catch(Exception e) {
			this.registerError("replaceseguimientoProgramado",e);
		}
		
		return res;
	}
	/**
	 * Returns true when no visit row existed for the prospect and follow-up pair, and then inserts
	 * one. Otherwise it returns false. Only when the request's IdStatusProspectosVisitas is
	 * non-empty does it update the existing row's status and write the Confirmada flag in both
	 * session-detail tables.
	 */
	protected boolean setProspectosVisitasDelDia(String idVisita, String idProspecto, String idSeguimiento, boolean isInicio) {
		boolean result=false;
		
		// All three tables are opened on the server pool, with the session's BaseDeDatos value as
		// the database name.
		ProspectosVisitasDelDia prospectosDelDia=new ProspectosVisitasDelDia(this.getDatasource(this.getServerPoolName()),this.getSessionValue("BaseDeDatos"));
		
		prospectosDelDia.search("IdProspecto = '"+escapeSql(idProspecto)+"' And IdSeguimiento = '"+escapeSql(idSeguimiento)+"'");
		// The emptiness of the search decides insert versus update and is also the return value.
		result=prospectosDelDia.isEmpty();
		
		// The follow-up supplies the Programada value and the prospect supplies IdPropietario,
		// which becomes the visit's IdEjecutivo. Both are loaded even when only the update path
		// runs.
		Seguimientos seguimiento=new Seguimientos(this.getDatasource(this.getServerPoolName()),this.getSessionValue("BaseDeDatos"));
		seguimiento.addRow();
		seguimiento.setValue("IdSeguimiento", idSeguimiento);
		seguimiento.searchById();
		
		Prospectos p=new Prospectos(this.getDatasource(this.getServerPoolName()),this.getSessionValue("BaseDeDatos"));
		p.addRow();
		p.setValue("IdProspecto", idProspecto);
		p.searchById();

		// The status comes from getParameter rather than from the session; an empty value leaves
		// the existing row and both detail tables untouched.
		String status=getParameter("IdStatusProspectosVisitas");
		try {
			try {
				if(result) {
					prospectosDelDia.addRow();
					prospectosDelDia.setValue("IdSeguimiento", idSeguimiento);
					prospectosDelDia.setValue("Programada", seguimiento.getValue("Programada"));
					prospectosDelDia.setValue("IdProspecto", idProspecto);
					prospectosDelDia.setValue("IdEjecutivo", p.getValue("IdPropietario"));
					prospectosDelDia.setValue("IdEjecutivoPresentacion","");
					// New rows start with the status from the MonitorBDC StatusInicialVisitasDia
					// parameter and an empty presentation executive.
					prospectosDelDia.setValue("Status", this.getParametroDeSistema("MonitorBDC", "StatusInicialVisitasDia"));
					
					prospectosDelDia.initColumn(CommonConstants.TransactionType.Insert, prospectosDelDia, prospectosDelDia.getColumn("IdSeguimiento"));
					prospectosDelDia.insert(false);
				}else {
					if(status.length()>0) {
						// The status is set on the row found by the earlier search and written
						// with update(false).
						prospectosDelDia.setValue("Status", status);
						prospectosDelDia.update(false);
						ConnectionManager conn=this.getConnectionManager(this.getDatasource(this.getServerPoolName()));
						String sql;

						// isStatusCitaConfirmada decides whether Confirmada is written as 1 or 0.
						// Both branches reset correcta to 0, store the session's
						// IdDetalleEncuesta, and match rows by the session's IdSesion and this
						// follow-up.
						if(isStatusCitaConfirmada(status)) {
							sql="Update "+this.getDataBaseNameSource(true)+".sesionesbdcgmdetalle " +
								"Set  Confirmada = 1 , correcta  = 0, IdDetalleEncuesta = '"+escapeSql(this.getSessionVariable("IdDetalleEncuesta"))+"' " +
							 "Where IdSesion = '"+escapeSql(this.getSessionVariable("IdSesion"))+"' " +
							 "and IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";						
						}else {
							sql="Update "+this.getDataBaseNameSource(true)+".sesionesbdcgmdetalle " +
								"Set  Confirmada = 0 , correcta  = 0, IdDetalleEncuesta = '"+escapeSql(this.getSessionVariable("IdDetalleEncuesta"))+"' " +
					 		 "Where IdSesion = '"+escapeSql(this.getSessionVariable("IdSesion"))+"' " +
					 		 "and IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
						}
						conn.execute(sql);
						conn.close();

						// Repeats the same update on the out-of-session table, where the session
						// id is matched against IdFecha instead of IdSesion. A fresh connection is
						// opened because the first one was already closed.
						ConnectionManager conn1=this.getConnectionManager(this.getDatasource(this.getServerPoolName()));
						String sql_1;
						
						if(isStatusCitaConfirmada(status)) {
							sql_1="Update "+this.getDataBaseNameSource(true)+".sesionesbdcgmdetallefueradesesion " +
								"Set  Confirmada = 1 , correcta  = 0, IdDetalleEncuesta = '"+escapeSql(this.getSessionVariable("IdDetalleEncuesta"))+"' " +
					 		" Where IdFecha = '"+escapeSql(this.getSessionVariable("IdSesion"))+"' " +
					 		"and IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
						}else {
							sql_1="Update "+this.getDataBaseNameSource(true)+".sesionesbdcgmdetallefueradesesion " +
								"Set  Confirmada = 0 , correcta  = 0, IdDetalleEncuesta = '"+escapeSql(this.getSessionVariable("IdDetalleEncuesta"))+"' " +
					 		" Where IdFecha = '"+escapeSql(this.getSessionVariable("IdSesion"))+"' " +
					 		"and IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
						}
						conn1.execute(sql_1);
						conn1.close();
					}
				}
			}catch(Exception e) {
				this.registerError("setProspectosVisitasDelDia.ConnectionManager",e);
			}
		}catch(Exception e) {
			this.registerError("setProspectosVisitasDelDia",e);
		}
		
		return result;
	}	
	/**
	 * Returns whether the session's prospect was found. Nothing is sent unless EnvioSMS NuevaCita
	 * is 1, and the mail check sits inside that gate, so EnvioMail alone never sends.
	 */
	public boolean sendSMSNuevaCita() {
		boolean isok=false;
		String idProspecto=getSessionVariable("IdProspecto");
		Prospectos prospectos=new Prospectos(this.getDatasource(this.getServerPoolName()),this.getSessionValue("BaseDeDatos"));
		prospectos.addRow();
		prospectos.setValue("IdProspecto", idProspecto);
		isok=prospectos.searchById();
		
		if(this.getParametroDeSistema("EnvioSMS", "NuevaCita").equalsIgnoreCase("1")) {
			// The SMS needs a non-empty follow-up id from getidSeguimientoProximoTraficoSala, but
			// the mail, sent with type 1, is passed whatever id came back, even an empty one.
			String idSeguimiento=this.getidSeguimientoProximoTraficoSala();
			if(idSeguimiento.length()>0)
				this.sendSMS(prospectos,idSeguimiento);
			
			if(this.getParametroDeSistema("EnvioMail", "NuevaCita").equalsIgnoreCase("1"))
				this.sendMailCommon(prospectos, 1, idSeguimiento);
		}
		
		return isok;
	}
	
	
	/**
	 * Runs only when monitorBDC enviarSMS is 1. The return value tells whether the prospect was
	 * found, not whether a message went out, and it is false when the parameter is off.
	 */
	public boolean sendSMS() {
		boolean isok=false;
		boolean res=false;
		if(this.getParametroDeSistema("monitorBDC","enviarSMS").equalsIgnoreCase("1"))
		{
			try {
				String idProspecto=getSessionVariable("IdProspecto");
				Prospectos prospectos=new Prospectos(this.getDatasource(this.getServerPoolName()),this.getSessionValue("BaseDeDatos"));
				prospectos.addRow();
				prospectos.setValue("IdProspecto", idProspecto);
				isok=prospectos.searchById();
				// enviarSMSTipo 1 limits sending to Digital prospects owned by someone other than
				// the current user. Type 2 sends for every prospect, and any other value sends
				// nothing.
				if(this.getParametroDeSistema("monitorBDC","enviarSMSTipo").equalsIgnoreCase("1")) {
					if(prospectos.getBoolean("Digital")
						&& !prospectos.getValue("IdPropietario").equalsIgnoreCase(this.getSessionValue("IdUsuario")))
					{
						res=true;
					}
				}else if(this.getParametroDeSistema("monitorBDC","enviarSMSTipo").equalsIgnoreCase("2")) {
					res=true;
				}
				
				try {
					if(res) {
						ConnectionManager conn=this.getConnectionManager(this.getDatasource(this.getServerPoolName()));
						// Reads at most one prepared message row from the dealer database for the
						// session's prospect and follow-up.
						if(conn.executeQuery("Select MensajeSaludo, MensajeDireccion, MensajeCompleto From "+
								this.getDealerDatabase()+".mensajeSMS Where IdProspecto = '"+escapeSql(this.getSessionVariable("IdProspecto"))+"' And IdSeguimiento = '"+ escapeSql(this.getSessionVariable("IdSeguimiento")) + "' limit 1;")) 
						{
							while(conn.next()) {
								// Long messages are sent in two parts
								if(conn.getString("MensajeCompleto").length()>150) {
									// Phones are tried in the order Celular, Telefono1, Telefono2,
									// Oficina1, Oficina2. The first one isTelefonoMovil accepts
									// gets the message, and break leaves the row loop; if none
									// qualifies, nothing is sent. A 151-character full message
									// goes as greeting and address in two sends, while a
									// 150-character one goes whole.
									if(isTelefonoMovil(prospectos,prospectos.getValue("Celular"))){
										this.sendMessage(prospectos.getValue("Celular"), conn.getString("MensajeSaludo"));
										this.sendMessage(prospectos.getValue("Celular"), conn.getString("MensajeDireccion"));
										break;
									}
									else if(isTelefonoMovil(prospectos,prospectos.getValue("Telefono1"))){
										this.sendMessage(prospectos.getValue("Telefono1"), conn.getString("MensajeSaludo"));
										this.sendMessage(prospectos.getValue("Telefono1"), conn.getString("MensajeDireccion"));
										break;
									}
									else if(isTelefonoMovil(prospectos,prospectos.getValue("Telefono2"))){
										this.sendMessage(prospectos.getValue("Telefono2"), conn.getString("MensajeSaludo"));
										this.sendMessage(prospectos.getValue("Telefono2"), conn.getString("MensajeDireccion"));
										break;
									}
									else if(isTelefonoMovil(prospectos,prospectos.getValue("Oficina1"))){
										this.sendMessage(prospectos.getValue("Oficina1"), conn.getString("MensajeSaludo"));
										this.sendMessage(prospectos.getValue("Oficina1"), conn.getString("MensajeDireccion"));
										break;
									}
									else if(isTelefonoMovil(prospectos,prospectos.getValue("Oficina2"))){
										this.sendMessage(prospectos.getValue("Oficina2"), conn.getString("MensajeSaludo"));
										this.sendMessage(prospectos.getValue("Oficina2"), conn.getString("MensajeDireccion"));
										break;
									}
								}else {
									if(isTelefonoMovil(prospectos,prospectos.getValue("Celular"))){
										this.sendMessage(prospectos.getValue("Celular"), conn.getString("MensajeCompleto"));
										break;
									}
									else if(isTelefonoMovil(prospectos,prospectos.getValue("Telefono1"))){
										this.sendMessage(prospectos.getValue("Telefono1"), conn.getString("MensajeCompleto"));
										break;
									}
									else if(isTelefonoMovil(prospectos,prospectos.getValue("Telefono2"))){
										this.sendMessage(prospectos.getValue("Telefono2"), conn.getString("MensajeCompleto"));
										break;
									}
									else if(isTelefonoMovil(prospectos,prospectos.getValue("Oficina1"))){
										this.sendMessage(prospectos.getValue("Oficina1"), conn.getString("MensajeCompleto"));
										break;
									}
									else if(isTelefonoMovil(prospectos,prospectos.getValue("Oficina2"))){
										this.sendMessage(prospectos.getValue("Oficina2"), conn.getString("MensajeCompleto"));
										break;
									}
								}
							}
						}
						conn.close();
					}
				}catch(Exception e) {
					this.registerError("sendSMS.ConnectionManager", e);
				}
			}catch (Exception e) {
				this.registerError("sendSMS", e);
			}
		}
		return isok;		
	}

	/**
	 * Uses the same type gating, message row and phone order as sendSMS, but only stores the
	 * chosen number in telefono and the text in msgS, then sends email notices as Notificaciones
	 * allows. No enviarSMS check is made here. Returns whether the prospect was found.
	 */
	public boolean sendSMSConfirmacionCita() {
		boolean isok=false;
		boolean res=false;
		String telefono="";
		String msgS="";
		String msgD="";
		
		try {
			String idProspecto=getSessionVariable("IdProspecto");
			
			
			Prospectos prospectos=new Prospectos(this.getDatasource(this.getServerPoolName()),this.getSessionValue("BaseDeDatos"));
			prospectos.addRow();
			prospectos.setValue("IdProspecto", idProspecto);
			isok=prospectos.searchById();
			if(this.getParametroDeSistema("monitorBDC","enviarSMSTipo").equalsIgnoreCase("1")) {
				if(prospectos.getBoolean("Digital")
					&& !prospectos.getValue("IdPropietario").equalsIgnoreCase(this.getSessionValue("IdUsuario")))
				{
					res=true;
				}
			}else if(this.getParametroDeSistema("monitorBDC","enviarSMSTipo").equalsIgnoreCase("2")) {
				res=true;
			}
			
			try {
				if(res) {
					ConnectionManager conn=this.getConnectionManager(this.getDatasource(this.getServerPoolName()));
					if(conn.executeQuery("Select MensajeSaludo, MensajeDireccion, MensajeCompleto From "+
							this.getDealerDatabase()+".mensajeSMS Where IdProspecto = '"+escapeSql(this.getSessionVariable("IdProspecto"))+"' And IdSeguimiento = '"+ escapeSql(this.getSessionVariable("IdSeguimiento")) + "' limit 1;")) 
					{
						while(conn.next()) {
							
							if(conn.getString("MensajeCompleto").length()>150) {
								if(isTelefonoMovil(prospectos,prospectos.getValue("Celular"))){
									telefono=prospectos.getValue("Celular");
									msgS=conn.getString("MensajeSaludo");
									msgD=conn.getString("MensajeDireccion");
									// Over 150 characters, the greeting and address are joined
									// with no separator, so greeting Hola and address Calle give
									// HolaCalle.
									msgS=msgS+msgD;
									break;
								}
								else if(isTelefonoMovil(prospectos,prospectos.getValue("Telefono1"))){
									telefono=prospectos.getValue("Telefono1");
									msgS=conn.getString("MensajeSaludo");
									msgD=conn.getString("MensajeDireccion");
									msgS=msgS+msgD;
									break;
								}
								else if(isTelefonoMovil(prospectos,prospectos.getValue("Telefono2"))){
									telefono=prospectos.getValue("Telefono2");
									msgS=conn.getString("MensajeSaludo");
									msgD=conn.getString("MensajeDireccion");
									msgS=msgS+msgD;
									break;
								}
								else if(isTelefonoMovil(prospectos,prospectos.getValue("Oficina1"))){
									telefono=prospectos.getValue("Oficina1");
									msgS=conn.getString("MensajeSaludo");
									msgD=conn.getString("MensajeDireccion");
									
									msgS=msgS+msgD;
									break;
								}
								else if(isTelefonoMovil(prospectos,prospectos.getValue("Oficina2"))){
									telefono=prospectos.getValue("Oficina2");
									msgS=conn.getString("MensajeSaludo");
									msgD=conn.getString("MensajeDireccion");
									
									msgS=msgS+msgD;
									break;
								}
							}else {
								if(isTelefonoMovil(prospectos,prospectos.getValue("Celular"))){
									telefono=prospectos.getValue("Celular");
									msgS=conn.getString("MensajeCompleto");
									break;
								}
								else if(isTelefonoMovil(prospectos,prospectos.getValue("Telefono1"))){
									telefono=prospectos.getValue("Telefono1");
									msgS=conn.getString("MensajeCompleto");
									
									break;
								}
								else if(isTelefonoMovil(prospectos,prospectos.getValue("Telefono2"))){
									telefono=prospectos.getValue("Telefono2");
									msgS=conn.getString("MensajeCompleto");
									break;
								}
								else if(isTelefonoMovil(prospectos,prospectos.getValue("Oficina1"))){
									telefono=prospectos.getValue("Oficina1");
									msgS=conn.getString("MensajeCompleto");
									break;
								}
								else if(isTelefonoMovil(prospectos,prospectos.getValue("Oficina2"))){
									telefono=prospectos.getValue("Oficina2");
									msgS=conn.getString("MensajeCompleto");
									break;
								}
							}
						}
					}
					conn.close();
					
					// Notificaciones, built from the request and response, decides which of the
					// client, administrator and executive notices are sent. Each uses the
					// prospect's envioEmail with a subject and a template from monitorBDC
					// parameters, and the template passes through messageMail.
					Notificaciones notificacion=new Notificaciones(this.request,this.response);
					if(notificacion.isConfirmacionCliente()) {
						String email="";
						// The client address falls back from eMail to eMailOficina; when both are
						// empty, no client mail is sent.
						if(prospectos.getValue("eMail").length()>0)
							email=prospectos.getValue("eMail");
						else if(prospectos.getValue("eMailOficina").length()>0)
							email=prospectos.getValue("eMailOficina");
						if(email.length()>0)
							prospectos.envioEmail(email,
												this.getParametroDeSistema("monitorBDC","ConfirmacionClienteAsunto"),
												this.messageMail(getParametroDeSistema("monitorBDC","ConfirmacionClientePlantilla")));
					}
					if(notificacion.isConfirmacionAdministrador()) {
						// One mail goes to each administrator address, with the same subject and
						// rendered template.
						ArrayList<String> admsMail=notificacion.getEmailAdministradoresNotificaciones();
						if(!admsMail.isEmpty())
						{
							for(int x=0; x<admsMail.size();x++)
							{
								prospectos.envioEmail(admsMail.get(x),
						this.getParametroDeSistema("monitorBDC","ConfirmacionAdminAsunto"),
						this.messageMail(getParametroDeSistema("monitorBDC","ConfirmacionAdminPlantilla")));
							}
						}
						ArrayList<String> admstelefonos=notificacion.getTelefonoAdministradoresNotificaciones();
						if(!admstelefonos.isEmpty()) 
						{
							for(int x=0; x>admstelefonos.size();x++)
							{
								
							}
						}
					}
					if(notificacion.isConfirmacionEjecutivo()) {
						// The executive's address comes from getMailAdministradorVendedor, called
						// with the prospect and false.
						prospectos.envioEmail(this.getMailAdministradorVendedor(prospectos, false),
						this.getParametroDeSistema("monitorBDC","ConfirmacionEjecutivoAsunto"),
						this.messageMail(this.getParametroDeSistema("monitorBDC","ConfirmacionEjecutivoPlantilla")));
					}
				}
			}catch(Exception e) {
				this.registerError("sendSMSConfirmacionCita.ConnectionManager", e);
			}
		}catch (Exception e) {
			this.registerError("sendSMSConfirmacionCita", e);
		}
		return isok;		
	}
	
	
}
