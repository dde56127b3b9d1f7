/*
 * Closes a coaching session when the session flag AplicarCoaching is set, and otherwise sends the
 * user to workspace.html. When the system parameter Coaching/CompromisosObligatorios is "1", the
 * first limite commitments must be non-blank, or an error message is shown and nothing is saved.
 * On success the coaching gets Status 2 and an end time, it is saved through updateRequest, and
 * the commitments are emailed to the salesperson if an SMTP server is set up.
 */
package com.caldedex.web.pages.coaching;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.Coaching;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.web.pages.gmail.manager.Send;
import com.caldedex.web.pages.gmail.manager.SendPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage 
{

	public InsertPage(HttpServletRequest request, HttpServletResponse response) 
	{
		super(request, response);
		if(getSessionBoolean("AplicarCoaching"))
		{
			Coaching coaching = getCoaching();						
			setSessionesCoaching(coaching.getValue("IdCoaching"), getParameter("IdEjecutivo"), false);
			boolean bExitValidation=false;
			boolean bRet=true;
			boolean OpcionesTelefonia=false;
			boolean OpcionesCorreo=false;
			boolean OpcionesTelefonia_Correo=false;
			boolean OpcionesOtros=false;			
			int limite=0;
			
			// The number of required commitments depends on the enabled channels: 8 with both
			// telephony and email, 7 with only one of them, and 6 with neither. For example,
			// telephony alone gives limite 7, so indexes 1 to 7 are checked.
			if(getSessionBoolean("Telefonia") && getSessionBoolean("HabilitarCorreo"))
			{
				OpcionesTelefonia_Correo=true;
				limite=8;
			}
			else
				if(getSessionBoolean("Telefonia"))
				{
					OpcionesTelefonia=true;
					limite=7;
				}
				else
					if(getSessionBoolean("HabilitarCorreo"))
					{
						OpcionesCorreo=true;
						limite=7;
					}else{
						OpcionesOtros=true;
						limite=6;
					}


			
			if("1".equalsIgnoreCase(getParametroDeSistema("Coaching","CompromisosObligatorios"))){
				for (int index = 1; index <= limite; index++)
				{
					// A single blank commitment stops the loop and blocks the save.
					if (!(getCoachingCompromisos(coaching,index).trim().length() > 0))
					{
						bExitValidation=true;
						bRet=false;
						break;
					}
				}
				
				if(bExitValidation){
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Coaching-Compromiso");
					getResponseScript().addError("Compromiso es un dato requerido.");
					getResponseScript().showMessage();			
				}
			}

			
			if(bRet)
			{
				coaching.setValue("Status", 2);										
				coaching.setValue("Fin", getCurrentSQLDateTime());
				coaching.getUpdateSentences();							
					
					// The save happens before the email, so a mail failure cannot undo the closed
					// coaching.
					updateRequest("workspace.html", false, new Table[] { coaching });	
					
					//Envio el correo
					
					EjecutivoDatoseMail Ejecutivos=new EjecutivoDatoseMail(request, response);					
					EjecutivoDatoseMail ejecutivoID=new EjecutivoDatoseMail(request, response);
					Send send = new Send();
					Ejecutivos.search();
					
					// The mail is only sent when a sender SMTP server is configured. The sender's
					// server, port, password and address all come from Ejecutivos.
					if(!"".equals(Ejecutivos.getServidorSMTP())){	
						ejecutivoID.searchById();												
						// Uses the salesperson's own address if ejecutivoID has one, and otherwise
						// looks up the user's eMail by IdEjecutivo.
						send.setTo(("".equals(ejecutivoID.geteMail()))?getEmailUsuario(getParameter("IdEjecutivo")):ejecutivoID.geteMail());																											
						send.setServidorSMTP(Ejecutivos.getServidorSMTP());	
						send.setPuertoSMTP(Ejecutivos.getPuertoSMTP());	
						send.setPassword(Ejecutivos.getPassword());	
						send.seteMail(Ejecutivos.geteMail());
						send.setEjecutivo(Ejecutivos.getEjecutivo());						
						send.setSubject("Compromisos de Coaching de la fecha: "+coaching.getValue("Fin"));															
						send.setContent(getcontent(coaching));
						SendPage send2 =new SendPage();
						send2.SendPage(send);
					}								
			}
		}
		else
		{
			getResponseScript().redirect(getURL("workspace.html"));
		}		
	}
	/**
	 * Builds the HTML mail body as eight sections, each a bold label followed by that commitment's
	 * text.
	 */
	private String getcontent (Coaching coaching){
		String Email = "";
		Email="<b>Compromiso De Prospectos Destacados.</b><br/>";
		Email+=coaching.getValue("CompromisoProspectosDestacados")+ "<br/><br/>";

		Email+="<b>Compromiso De Prospectos.</b><br/>";
		Email+=coaching.getValue("CompromisoProspectos")+ "<br/><br/>";

		Email+="<b>Compromiso De Actividades No Cumplidas.</b><br/>";
		Email+=coaching.getValue("CompromisoActividadesNoCumplidas")+ "<br/><br/>";

		Email+="<b>Compromiso DE Actividades Del Dia.</b><br/>";
		Email+=coaching.getValue("CompromisoActividadesDelDia")+ "<br/><br/>";

		Email+="<b>Compromiso De Demostraciones.</b><br/>";
		Email+=coaching.getValue("CompromisoDemostraciones")+ "<br/><br/>";

		Email+="<b>Compromiso De Objetivos De Ventas.</b><br/>";
		Email+=coaching.getValue("CompromisoObjetivosDeVentas")+ "<br/><br/>";

		Email+="<b>Compromiso De Email.</b><br/>";
		Email+=coaching.getValue("CompromisoEmail")+ "<br/>";

		Email+="<b>Compromiso De Telefonia.</b><br/>";
		Email+=coaching.getValue("CompromisoTelefonia")+ "<br/>";

		return Email;
	}
	
	/**
	 * Returns an empty string when the query fails or finds no user. The connection is closed on
	 * both paths.
	 */
	private String getEmailUsuario(String IdEjecutivo){
		
		String Email="",	Queryeail = "Select eMail from sicopdb.usuarios Where IdUsuario='"+escapeLiteral(IdEjecutivo)+"';";
		ConnectionManager connectionEmail = getConnectionManager(getServerPoolName());
		if(connectionEmail.executeQuery(Queryeail) && connectionEmail.next())
		{
			Email = connectionEmail.getString("eMail");
		}
		connectionEmail.close();
		return Email;
	}

	/**
	 * Same quote and backslash doubling as escapeLiteral in FormPageMetasVentas.
	 */
	private static String escapeLiteral(String value)
	{
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
