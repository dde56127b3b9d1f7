/*
 * Puts a template selector for one messaging channel into a page container. The ContinerHuerfanos
 * parameter names both the target container and the channel. The tipo parameter decides whether
 * the plain names or the "Adj" names are used. getTipo turns the channel's checked values into a
 * one-letter code, E, S, W or M, and that code picks the template table to query. An unknown
 * container id or an unchecked channel leaves the code empty, so the container is cleared and
 * nothing is added.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page that shows the template selector for the chosen send type
 */
public class AccionProcessHuerfanosPage extends CALDEDEXCommonCodeUnified {


	public AccionProcessHuerfanosPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		String tipo = "",tipoEnvio = getParameter("tipo");
		// An absent "tipo" parameter is treated as empty.
		if(tipoEnvio == null){
			tipoEnvio = "";
		}
		// Without tipo, only the plain container ids count. With tipo, only the ids ending in
		// "Adj" count, and each maps to the request parameter of the same channel name.
		if(tipoEnvio.isEmpty()){			
			if(null != getParameter("ContinerHuerfanos")){			
				switch(getParameter("ContinerHuerfanos")){		
				case "ContinereMail":
					tipo = getTipo("eMail");		
					break;
				case "ContinerSMS":
					tipo = getTipo("SMS");	
					break;
				case "ContinerWhatsApp":
					tipo = getTipo("WhatsApp");
					break;
				case "ContinerMessenger":
					tipo = getTipo("Messenger");
					break;		
				}
			}			
		}else{
			if(null != getParameter("ContinerHuerfanos")){			
				switch(getParameter("ContinerHuerfanos")){		
				case "ContinereMailAdj":
					tipo = getTipo("eMailAdj");		
					break;
				case "ContinerSMSAdj":
					tipo = getTipo("SMSAdj");	
					break;
				case "ContinerWhatsAppAdj":
					tipo = getTipo("WhatsAppAdj");
					break;
				case "ContinerMessengerAdj":
					tipo = getTipo("MessengerAdj");
					break;		
				}
			}			
		}		
		// The clear runs in every case, so a request with no code leaves the container empty.
		getResponseScript().cleanContainer(getParameter("ContinerHuerfanos"));
		switch(tipo){
		// The select id is "Plantilla" plus the channel plus the tipo value, so an empty tipo
		// gives PlantillaeMail.
		case"E":
			getResponseScript().setContainerContent(getParameter("ContinerHuerfanos"), getSelectPlantillas("eMail" + tipoEnvio, "select * from " + getDealerDatabase() + ".plantillasemail where activo=1;").getContent());
			break;
		case"S":
			getResponseScript().setContainerContent(getParameter("ContinerHuerfanos"), getSelectPlantillas("SMS" + tipoEnvio, "select * from " + getDealerDatabase() + ".plantillassms where activo=1;").getContent());
			break;
		case"W":
			getResponseScript().setContainerContent(getParameter("ContinerHuerfanos"), getSelectPlantillas("WhatsApp" + tipoEnvio, "select * from " + getDealerDatabase() + ".plantillaswhatsapp where activo=1;").getContent());
			break;
		case"M":
			getResponseScript().setContainerContent(getParameter("ContinerHuerfanos"), getSelectPlantillas("Messenger" + tipoEnvio, "select * from " + getDealerDatabase() + ".plantillaswhatsapp where activo=1;").getContent());
			break;

		}
	}
	/**
	 * The select's options come from the query run on the server pool, with "(SELECCIONAR)" as the
	 * leading choice.
	 */
	private InputSelect getSelectPlantillas(String id, String query)
	{
		InputSelect plantilla = getInputSelect("Plantilla" + id, "Plantilla");
		plantilla.addOptions(getServerPoolName(), query, "(SELECCIONAR)");

		return plantilla;
	}
	/**
	 * Reads every value of the parameter named type. A value of 1 sets the letter for that name.
	 * Adj names only count when tipo is valid, and plain names only when it is not. Other numbers
	 * are ignored. A non-numeric value makes parseInt throw. For example, type "SMS" with values
	 * ["1"] and no tipo returns "S".
	 */
	private String getTipo(String type){
		String tipo = "";
		String[] vIdChecked = request.getParameterValues(type);	
		if (vIdChecked != null){
			for (int i = 0; i <= vIdChecked.length-1; i++)
			{
				if(isValidParameter("tipo")){		
					switch (Integer.parseInt(vIdChecked[i]))
					{
					case 1:
						if(null != type){
							switch(type){		
							case "eMailAdj":
								tipo = "E";		
								break;
							case "SMSAdj":
								tipo = "S";	
								break;
							case "WhatsAppAdj":
								tipo = "W";
								break;
							case "MessengerAdj":
								tipo = "M";
								break;		
							}
						}
						break;		
					}
				}else{
					switch (Integer.parseInt(vIdChecked[i]))
					{
					case 1:
						if(null != type){
							switch(type){		
							case "eMail":
								tipo = "E";		
								break;
							case "SMS":
								tipo = "S";	
								break;
							case "WhatsApp":
								tipo = "W";
								break;
							case "Messenger":
								tipo = "M";
								break;		
							}
						}
						break;		
					}
				}
			}
		}
		return tipo;
	}

}
