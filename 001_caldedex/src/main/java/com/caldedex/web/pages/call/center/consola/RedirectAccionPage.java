/*
 * Routes a contact-console action for a prospect. The constructor looks the prospect up by the
 * request's IdProspecto; when it has no shared id it opens the digital assignment dialog,
 * otherwise includeRedirectAccion opens the scheduler view chosen by the accion parameter with the
 * owner as executive filter. Free-text request values go into the URLs through encodeParameter.
 */
package com.caldedex.web.pages.call.center.consola;

import com.caldedex.web.common.database.caldedex.Prospectos;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectAccionPage extends FormPage { 
 
	public RedirectAccionPage(final HttpServletRequest request, final HttpServletResponse response) { 
		super(request, response);
		Prospectos prospectos = new Prospectos( getDatasource( getServerPoolName() ), getSessionValue( "BaseDeDatos" ) ); 
		// Only the text before the first '?' is kept: "123?x=1" gives "123". StringTokenizer skips
		// leading delimiters, and an empty or all-'?' value leaves IdProspecto empty.
		StringTokenizer IdProspectoToken = new StringTokenizer( getParameter("IdProspecto"),"?");
		String IdProspecto="";
		// The if runs at most once, so only the first token is ever taken.
		int i = 1;
		if( IdProspectoToken.hasMoreTokens()) {
			if(i == 1) {
				IdProspecto = IdProspectoToken.nextToken();
			}
			i++;
		}
		// Backslashes and single quotes are doubled so the id stays inside the quoted SQL literal.
		prospectos.search("IdProspecto='"+IdProspecto.replace("\\", "\\\\").replace("'", "''")+"'");
		
		// Ten zeros and an empty IdCompartido both count as not shared.
		if( prospectos.getValue("IdCompartido").equalsIgnoreCase("0000000000") || prospectos.getValue("IdCompartido").length() == 0){
			getResponseScript().openModalDialog(
					"Asignaci\u00f3n Digital", 
					getURL( 
							"/prospectos/asignacion/digital/index.html?" 
							+ "IdDistribuidorDigital=" + encodeParameter(getParameter("IdDistribuidorDigital"))
							+ "&UrlReturn=" + encodeParameter(getParameter( "UrlReturn" ))
							+ "&UrlReturnS=M"
							+ "&IdProspectoDemo=" + getSessionVariable("IdProspecto") 
							+ "&IdProspecto=" + getSessionVariable("IdProspecto")
							+ "&URL=scheduler/index.html&isFirma=" + false + " "
							+ ( getParameter( "isDemo" ).equals( "1" ) ? "&isDemo=1&accion=Demo" : "" )
							+ " &editar=1&isEncuestaBDC=1&MainSchedulerView=3&accion="+encodeParameter(getParameter( "accion" )) 
						)		
				);
		} else {
			includeRedirectAccion(prospectos.getValue("IdPropietario"));
		}	
	} 
	  
	 /**
	  * Each accion value is compared exactly, so at most one dialog opens; an unmatched value
	  * opens none, yet AsignacionRealizada is still set and true returned.
	  */
	 protected boolean includeRedirectAccion(String IdPropietario) { 
		 if(  getParameter( "accion" ).equals( "Demo" ) ) {
				getResponseScript().openModalDialog(
					"Generar demo", 
					getURL( 
						"/scheduler/index.html?" 
						+ "&UrlReturn=" 				+ encodeParameter(getParameter("UrlReturn")) 
						+ "&UrlReturnS=M"
						+ "&isDemo=1" 				
						+ "&IdProspectoDemo=" 			+ getSessionVariable("IdProspecto") 
						+ "&IdEjecutivoFilter="			+ IdPropietario
						+ "&IdProspecto=" 				+ getSessionVariable("IdProspecto")
						+ "&URL=scheduler/index.html&isFirma=" + false
						+ "&editar=1&isEncuestaBDC=1&MainSchedulerView=3"
					)		
				);	
		}
		if( getParameter( "accion" ).equals( "Cita" ) ) {
			getResponseScript().openModalDialog(
					"Generar cita", 
					getURL( "/scheduler/index.html?"
							+ "&UrlReturn=" 		+ encodeParameter(getParameter("UrlReturn"))
							+ "&IdEjecutivoFilter="+ IdPropietario
							+ "&UrlReturnS=M" 
							+ "&IdProspecto=" 		+ getSessionVariable("IdProspecto") 
							+ "&editar=1&isEncuestaBDC=1&MainSchedulerView=1" 
					) 
				);	
		}	
		if( getParameter( "accion" ).equals( "citaserviciodemo" ) ) {
			getResponseScript().openDesktopPage(
					"Generar cita de servicio/Demo", 
					getURL( "/scheduler/service/index.html?"
							+ "&UrlReturn=" 		+ encodeParameter(getParameter("UrlReturn"))
							+ "&UrlReturnS=M"
							+ "&IdEjecutivoFilter=" + IdPropietario
							+ "&IdProspecto=" 		+ getSessionVariable("IdProspecto")
							+ "&ActionType=1&isFirma=false" 
							+ "&editar=1&isEncuestaBDC=1&MainSchedulerView=1&CitaConDemo=1"
					)
				);
		}	
		if( getParameter( "accion" ).equals( "citaserviciosindemo" ) ) {
			getResponseScript().openDesktopPage(
					"Generar cita de servicio", 
					getURL( "/scheduler/service/index.html?"
							+ "UrlReturn=" 		+ encodeParameter(getParameter("UrlReturn"))
							+ "&UrlReturnS=M"
							+ "&IdEjecutivoFilter=" + IdPropietario
							+ "&IdProspecto=" 		+ getSessionVariable("IdProspecto")
							+ "&ActionType=1&isFirma=false" 
							+ "&editar=1&isEncuestaBDC=1&MainSchedulerView=1&CitaConDemo=0"
					)
				);
		}
		setSessionVariable( "AsignacionRealizada", "1" );
		return true;

	} 

	/**
	 * Null becomes an empty string; UTF-8 is a charset every Java platform must support, so the
	 * catch branch is not reached in practice.
	 */
	private static String encodeParameter(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
	 
	 
}
