/*
 * Fills a scheduler tab with a follow-up summary. The constructor first loads the follow-up and,
 * in service mode, reports a cancelled or already completed appointment. It then clears the target
 * container and fills it from one of three sources: request data for a middleware appointment, the
 * blocked-prospect table, or the regular summary when getValidEjecutivo allows it.
 * getValidEjecutivo queries Prospectos and Seguimientos with values escaped by escapeSql.
 */
package com.caldedex.web.pages.scheduler;

import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends CALDEDEXCommonComponents {
	
	public SummaryPage(final HttpServletRequest request, final HttpServletResponse response) { 
		super(request, response);	
		
		//Validacion para no mostrar actividades cumplidas en el Summary
		String w = isServicio() ? " And year(cumplida)=1900 " : "";		
		final Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		// In service mode the year(cumplida)=1900 filter is appended, so an empty result means
		// there is no row with that id that passes the filter.
		seguimiento.search("IdSeguimiento='"+escapeSql(getParameter("IdSeguimiento"))+"'"+w);
		
		if(isServicio()) {
			// A cancelled Estatus takes precedence. The completed message is skipped for
			// middleware appointments, which are summarized from request data.
			if("cancelada".equals(getParameter("Estatus"))) {
				getNewMenssageScript("La cita fue cancelada.", "info");
			}
			else if(seguimiento.isEmpty() && !getParameterBoolean("CitaMiddleware")) {
				getNewMenssageScript("La cita ya fue cumplida.", "info");
			}
		}
		
		if(isValidParameter("SearchBan") && "A".equals(getParameter("Ventana"))) {
			getResponseScript().setGridObject("GridProspectos", "grid", true);
			getResponseScript().cleanObject();		
			getResponseScript().setControlValue("ProspectoSearch", "");
			getResponseScript().setControlValue("IdProspectoSearch", "");
		}
		
		String nameContiner = "SchedulerTabs0Display";
		int activateTab = 0;
		
		// Tab 0 is the default. With CambiosCAC enabled and session IdPuesto PR024, the summary
		// goes to tab 2 and its container instead.
		if("1".equals(getParametroDeSistema("Habilitar","CambiosCAC")) && "PR024".equals(getSessionValue("IdPuesto"))){
			nameContiner = "SchedulerTabs2Display";
			activateTab = 2;
		}		
		
		getResponseScript().cleanContainer(nameContiner);
		// Only the first matching case renders. The middleware case does not activate the tab, and
		// when no case applies the cleared container stays empty.
		if(getParameterBoolean("CitaMiddleware")) {
			getResponseScript().setContainerContent(nameContiner, getSummaryMiddleware().getContent());
		}
		else if (isProspectoBloqueado()) {
			getResponseScript().setContainerContent(nameContiner, getHTMLTableProspectoBloqueadoSummary().getContent());			
			getResponseScript().activateTab("SchedulerTabs", activateTab);
		}
		else if(getValidEjecutivo(isServicio())) {
			getResponseScript().setContainerContent(nameContiner, getHTMLElementSummary().getContent());
			getResponseScript().activateTab("SchedulerTabs", activateTab);
		} 
	}
	
	private Layout getSummaryMiddleware() {
		final Layout layout = new Layout();
		final SummaryView view = new SummaryView("ProspectosSummary", isValidParameter("NombreCompleto") ? getParameter("NombreCompleto") : "Sin nombre");
		view.addFrame("Datos del cliente");
		view.addPropertyValue("No. de cita", getParameter("NoCita"));
		// Keeps the first 16 characters of Fecha, so a shorter Fecha throws
		// StringIndexOutOfBoundsException; the full value still goes into the cancel URL.
		view.addPropertyValue("Programada", getParameter("Fecha").substring(0, 16));
		view.addPropertyValue("Auto", isValidParameter("Auto") ? getParameter("Auto") : "Sin auto");
		view.addPropertyValue("Tipo de Servicio", isValidParameter("Categoria") ? getParameter("Categoria") : "Sin tipo de servicio");
		
		if(isValidParameter("Observaciones")) {
			view.addComment("Observaciones", getParameter("Observaciones"));
		}
		
		final Toolbar toolbar = new Toolbar("ToolbarButtons");
		// The cancel button submits to the process page with TipoProceso
		// MESSAGEDELETECITAVALIDATE. It passes NoCita as IdCitaMiddleware, plus the ids and return
		// URL taken straight from the request.
		toolbar.addButton(getSystemImage("actions/cancel.png"), "Permite Cancelar la cita").submit("onClick", getURL("multi/seguimiento/accion/process.html?TipoProceso=MESSAGEDELETECITAVALIDATE&IdSeguimiento="+getParameter("IdSeguimiento")+"&IdProspecto="+getParameter("IdProspecto")+"&IdTarea="+getParameter("IdTarea")+"&IdCitaMiddleware="+getParameter("NoCita")+"&UrlReturn="+getParameter("UrlReturn")+"&IdDistribuidorDigital="+getParameter("IdDistribuidorDigital")+"&IdEjecutivoFilter="+getParameter("IdEjecutivoFilter")+"&Programada="+getParameter("Fecha")), false);
						
		// The toolbar goes in the first row and the summary view in the row below.
		layout.addRow();
		layout.addCol();
		layout.add(toolbar);
		layout.addRow();
		layout.addCol();
		layout.add(view);
		return layout;
	}
	
	private boolean getValidEjecutivo(final boolean servicio) {
		boolean ban = true;
		// Only profile 3 is checked; every other profile is allowed. Profile 3 passes when the
		// session user owns the prospect, when getValidSeguimiento accepts the filtered follow-up,
		// when the user shares the prospect, or in service mode.
		if(3 == getSessionInteger("IdPerfil")) {
			ban = false;
			final Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			prospectos.search("IdProspecto='"+escapeSql(isValidParameter("IdProspectoSearch") ? getParameter("IdProspectoSearch") : getParameter("IdProspecto"))+"'");
			
			final Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			// IdSeguimiento is cut to its first 20 characters when it is at least 20 long, so a
			// 24-character value keeps 20; shorter or invalid values pass unchanged.
			final String idSeguimiento = (isValidParameter("IdSeguimiento") && getParameter("IdSeguimiento").length() >= 20) ? getParameter("IdSeguimiento").substring(0, 20) : getParameter("IdSeguimiento");
			seguimiento.search(" IdSeguimiento='"+escapeSql(idSeguimiento)+"' And year(cumplida)=1900");
			
			if(getSessionValue("IdUsuario").equals(prospectos.getValue("IdPropietario")) || getValidSeguimiento(seguimiento)) {
				ban = true;
			}
			else if(getSessionValue("IdUsuario").equals(prospectos.getValue("IdCompartido"))) {
				ban = true;
			}
			else if(servicio) {
				ban = true;
			}
		}
		return ban;
	}
	
	//Escapa comillas y diagonales invertidas para usar el valor dentro de una literal SQL
	private static String escapeSql(final String value) {
		return null == value ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
