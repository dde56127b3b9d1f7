/*
 * Toggles the new-activity controls after an activity result. When Exitosa is set it shows the
 * ActNueva option and the follow-up frame for the record loaded by IdSeguimiento; otherwise it
 * empties both containers.
 */
package com.caldedex.web.pages.fragments;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NuevaActividadPresentacionPage extends CALDEDEXCommonCodeUnified{
	
	public NuevaActividadPresentacionPage(HttpServletRequest request,HttpServletResponse response){
		super(request,response);
		boolean ban=getParameterBoolean("Exitosa");
		Seguimientos seguimientos= new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase());
		seguimientos.search(" IdSeguimiento='"+escapeSqlLiteral(getParameter("IdSeguimiento"))+"' ");
		if(ban){
			getResponseScript().setContainerContent("ContinerActNueva",addOptions("ActNueva", "Agendar nueva actividad",true).getContent());
			getResponseScript().setContainerContent("DivSeguimientos",addFrameSeguimientos(seguimientos, true).getContent());

		}else{
			getResponseScript().cleanContainer("ContinerActNueva");
			getResponseScript().cleanContainer("DivSeguimientos");	
		}
	}

	/**
	 * Doubles single quotes so the id stays inside its quoted literal; null passes through.
	 */
	private static String escapeSqlLiteral(String value){
		return value==null?null:value.replace("'", "''");
	}

}
