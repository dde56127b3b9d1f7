/*
 * Shows or hides the follow-up scheduling frame for one follow-up record depending on the ActNueva
 * flag, and always empties the rejection area. The follow-up row is loaded by IdSeguimiento before
 * the frame is built from it. The separate check below reloads that row and, for activity types
 * that hide the menu, fills the message area or the history area according to the Exitosa flag.
 */
package com.caldedex.web.pages.fragments;

import com.aire.common.web.elements.html.HTMLLabel;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NuevaActividadFragments extends CALDEDEXCommonComponents{
	
	public NuevaActividadFragments(HttpServletRequest request,HttpServletResponse response){
		super(request,response);
		boolean ban=getParameterBoolean("ActNueva");
		Seguimientos seguimientos= new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase());
		seguimientos.search(" IdSeguimiento='"+escapeSql(getParameter("IdSeguimiento"))+"' ");
		
		if(ban){
			getResponseScript().setContainerContent("DivSeguimientos",addFrameSeguimientos(seguimientos, true).getContent());
		}else{
			// When the flag is off the container is emptied, so a frame from an earlier request
			// does not stay on screen.
			getResponseScript().cleanContainer("DivSeguimientos");
		}
		getResponseScript().cleanContainer("RechazoDisplay");
	}

	
	/**
	 * Doubles single quotes for use inside a quoted literal; null stays null.
	 */
	private static String escapeSql(String value){
		return value==null ? null : value.replace("'", "''");
	}

	 /**
	  * Returns true only when getTokenActividad accepts the follow-up's activity type, and the
	  * display changes happen only in that case. Both areas are cleared first so that only one of
	  * them ends up filled.
	  */
	 protected boolean isValidOcultar(){
		 boolean ban= false;
			
		/***Obtenemos los datos del seguimiento seleccionado.**/
		Seguimientos seguimientos= new Seguimientos (getDatasource(getServerPoolName()),getDealerDatabase());
		seguimientos.search(" IdSeguimiento='"+escapeSql(getParameter("IdSeguimiento"))+"' " );
		/**Verificamos si el proceso de ese seguimiento debe ocultar el menu**/
		if(getTokenActividad(seguimientos.getValue("IdTipoActividad"))){
			ban=true;
			/***Limpia el contenedor del mensaje para no llego el seguimiento y restaura el historial de seguimiento.**/
			getResponseScript().cleanContainer("MensajeDisplay");
			getResponseScript().cleanContainer("HistorialSeguimientosDisplay");
				/**Verificamos si se cumplio la actividad o no.**/
				if(getParameterBoolean("Exitosa")!=true){
					getResponseScript().setContainerContent("MensajeDisplay",new HTMLLabel(null,null,null,"align: center; font-size: 100px; font-weight: bold; color: black; ",null,getParametroDeSistema("MonitorBDC","TextNoLlegoSeguimientos")).getContent());
				}else{
					Prospectos prospecto= new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
					prospecto.search(" IdProspecto='"+escapeSql(getParameter("IdProspecto"))+"' ");
					getResponseScript().setContainerContent("HistorialSeguimientosDisplay",addHistorialSeguimientosLayout(sentences.getSentenceSeguimientos("Cumplir", getSessionValue("IdTipoNegocio"), prospecto.getValue("IdProspecto"), getParameter("IdSeguimiento"), null), "Seguimientos", true, false, false, false,"Cumplir").getContent());		
				}
		}
		return ban;	
	}
}
