/*
 * For a valid session, refills the IdFuente control of the current process, named by IdProcesso as
 * a suffix. First it works out a first-contact type id, then picks the source query from system
 * parameters, and sets the control's value to empty. When MicroCiclos is enabled, it also uses
 * that contact type's Uso and the business type to look up a TipoActividadDetalle row. That row's
 * status and activity fields are then pushed into five form controls.
 */
package com.caldedex.web.pages.dependencies;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FuentesPage extends CALDEDEXCommonComponents
{
	public FuentesPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		if(isValidSession())
		{			
			// Stays empty when neither branch supplies an id, and the source query and MicroCiclos
			// lookup then use the empty value.
			String idtipoDePrimerContacto = "";
			//Se verifica si la petición proviene desde recepcion
			if(getParameterBoolean("recepcionNew"))
			{
				//Se valida si el tipo de contacto es sala o telefonico que viene de la pagina
				idtipoDePrimerContacto = getParameterInteger("IdTipoPrimerContacto") == 1 ?
				//Se obtiene el parametro asignado de sala para telefonico o sala
				getParametroDeSistema("Recepcion", "Sala"):getParametroDeSistema("Recepcion", "Telefonico");
			}
			//Se agrega la validacion para otros procesos.
			else
			{
				//Se verifica si el tipo de contacto no este vacio
				if(isValidParameter("IdTipoPrimerContacto"+getParameter("IdProceso")))
				{
					//El ID recibido es asignado
					idtipoDePrimerContacto = getParameter("IdTipoPrimerContacto"+getParameter("IdProceso"));
				}
					
			}
			
			getResponseScript().setActiveControl("IdFuente"+getParameter("IdProceso"));
			getResponseScript().cleanOptions();						
			// When Habilitar/FuentesBDC is "1", an empty brand value is passed; otherwise the
			// brand of the digital distributor is passed.
			String Query = sentences.getSentenceFuente(idtipoDePrimerContacto, getParameter("tipoFuente"), "1".equals(getParametroDeSistema("Habilitar", "FuentesBDC"))?"":getIdMarcaDistribuidorDigital());
			// When either flag is "1", the default query is replaced. Note that the second flag is
			// read under the lowercase section name habilitar.
			if("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC"))||"1".equals(getParametroDeSistema("habilitar", "RelacionTipoPrimerContactoFuentes")))
			{
				// Any Subcampanas value other than the empty string, including null, selects the
				// subcampaign query. Only an empty string keeps the plain query, with tipoFuente
				// forced to "1".
				if(!"".equals(getSessionVariable("Subcampanas")))
					Query = getQueryFuentesSubcampanas();
				else
					Query = sentences.getSentenceFuente(idtipoDePrimerContacto, "1", "1".equals(getParametroDeSistema("Habilitar", "FuentesBDC"))?"":getIdMarcaDistribuidorDigital());
			}
			getResponseScript().addOptions(getServerPoolName(), Query, "(SELECCIONAR)");
			getResponseScript().setControlValue("IdFuente"+getParameter("IdProceso"), "");
			
			if("1".equals(getParametroDeSistema("Habilitar", "MicroCiclos")))
			{
				TipoDePrimerContacto contacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
				// Finds the brand-database contact row for the resolved id so that its Uso column
				// can filter the activity detail.
				contacto.search("IdTipoPrimerContacto='"+sqlLiteral(idtipoDePrimerContacto)+"'");
				
				TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
				// Uses the escaped IdTipoNegocio parameter when it is valid, else the session's
				// IdTipoNegocio, and appends the brand condition from getMarcaProspecto.
				tipoActividadDetalle.search(" Uso = '"+contacto.getValue("Uso")+"' And IdTipoNegocio='"+(isValidParameter("IdTipoNegocio")?sqlLiteral(getParameter("IdTipoNegocio")):getSessionValue("IdTipoNegocio"))+"'"+getMarcaProspecto());
				
				getResponseScript().setControlValue("IdTipoActividadDetalle", tipoActividadDetalle.getValue("IdTipoActividadDetalle"));
				getResponseScript().setControlValue("IdStatus", tipoActividadDetalle.getValue("IdStatus"));
				getResponseScript().setControlValue("IdSubstatus", tipoActividadDetalle.getValue("IdSubstatus"));
				getResponseScript().setControlValue("IdTipoActividad", tipoActividadDetalle.getValue("IdTipoActividad"));
				getResponseScript().setControlValue("Uso", tipoActividadDetalle.getValue("Uso"));
			}
		}
	}

	/**
	 * Doubles backslashes and single quotes for the quoted literal; null is returned unchanged.
	 */
	private static String sqlLiteral(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
