/*
 * Renders a reception confirmation page that shows a read-only summary of a prospect's visit and a
 * "Finalizar" button that submits to a follow-up page. The constructor picks the target path from
 * one of four boolean request flags, adds the form built by initForm, and appends the request's
 * car, activity, status and product parameters to the button URL. initForm adds hidden fields that
 * carry five request values forward, then adds the summary frame. getResumenVisita loads the
 * prospect, its car, an executive and the activity detail, and shows them as viewers.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
 * The Class AsignacionPage.
 */
public class AsignacionPage extends FormPageRecepcion {
	/**
	 * Instantiates a new asignacion page.
	 *
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 */
	public AsignacionPage(final HttpServletRequest request, final HttpServletResponse response) {
		super(request, response);
		initForm(transaction, "Recepcion", "Recepción", false, false);
		// When none of the four flags is set, url stays empty and the query string follows
		// "recepcion/" directly, with no page path and no "?".
		String url = "";
		// The flags are tested in order, so the first true one wins. Each branch ends its path
		// with "?" or "&" so that the fixed list appended below can start straight with IdAuto.
		if (getParameterBoolean("iniciaAtencionNormal")) {
			url += "prospectos/asignacion/lista-atencion.html?";
		} else if (getParameterBoolean("recadoRecepcion")) {
			url += "recado-seguimiento.html?";
		} else if (getParameterBoolean("iniciaAtencionTemporal")) {
			// The temporary-attention path also forwards the temporary assignment value and the
			// chosen executive id.
			url += "prospectos/asignacion/temporal/lista-atencion.html?AssingTemp=" + getParameter("AssingTemp") + "&IdEjecutivoAsignado=" + getParameter("IdEjecutivoAsignado") + "&";
		} else if (getParameterBoolean("reasignarEjecutivo")) {
			// Reassignment forwards the executive and the prospect id. The prospect id is read
			// from "IdProspecto" but sent as "idProspecto".
			url += "prospectos/reasignaejecutivo.html?IdEjecutivoAsignado=" + getParameter("IdEjecutivoAsignado") + "&idProspecto=" + getParameter("IdProspecto") + "&";
		}
		setAplicacion("Recepcion");
		
		frame.add(initForm());
		// Parameter values are concatenated as they come from the request. For example, IdAuto=7
		// and Modelo=X yield "...IdAuto=7&...&Modelo=X&...".
		frame.addButton(getSystemImage("actions/save.png"), "Finalizar", "Permite continuar para finalizar la acción").submit("onclick", 
						getURL("recepcion/" + url + "IdAuto=" + getParameter("IdAuto") + 
								"&IdTipoActividadDetalle=" + getParameter("IdTipoActividadDetalle") + 
								"&IdTipoActividad=" + getParameter("IdTipoActividad") + 
								"&IdStatus=" + getParameter("IdStatus") + 
								"&IdSubstatus=" + getParameter("IdSubstatus") + 
								"&Modelo=" + getParameter("Modelo") + 
								"&IdProducto=" + getParameter("IdProducto") + 
								"&IdColor=" + getParameter("IdColor")));
		super.add(frame);
	}

	/**
	 * Inits the form.
	 *
	 * @return the layout
	 */
	public Layout initForm() {
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		// These hidden inputs resubmit the incoming values with the form. Each value is passed
		// through escapeHtmlAttribute because it sits inside a single-quoted value attribute.
		layout.add(new HTMLInput("ReactivarProspecto", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("ReactivarProspecto")) + "'"));
		layout.add(new HTMLInput("IdFuente", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdFuente")) + "'"));
		layout.add(new HTMLInput("IdSubcampana", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdSubcampana")) + "'"));
		layout.add(new HTMLInput("IdTipoDeCierre", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdTipoDeCierre")) + "'"));
		layout.add(new HTMLInput("IdTipoPrimerContacto", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdTipoPrimerContacto")) + "'"));
		layout.add(getResumenVisita());
		return layout;
	}
	
	/**
	 * Builds the visit summary frame.
	 *
	 * @return the frame
	 */
	protected Frame getResumenVisita() {
		// The frame comes from addForm(), and the rows below are added through `form` until
		// closeFrame() ends the frame.
		Frame formFrame = addForm().addFrame("Resumen de la visita", "400px");

		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectos.search("Idprospecto='" + escapeSqlText(getParameter("IdProspecto")) + "'");
		Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		// The car is looked up by the IdAuto stored on the prospect, not by the IdAuto request
		// parameter.
		autos.search(" IdAuto = '" + prospectos.getValue("IdAuto") + "' ");
		
		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		// On reassignment: the chosen executive, or the one on duty today; otherwise the prospect's owner
		String idEjecutivoABuscar = getParameterBoolean("reasignarEjecutivo") ?
				(isValidParameter("IdEjecutivoAsignado") ? getParameter("IdEjecutivoAsignado") : getIdEjecutivoEnTurno(getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay())) : prospectos.getValue("IdPropietario");
		ejecutivos.search(" IdEjecutivo='" + escapeSqlText(idEjecutivoABuscar) + "' ");
		
		TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), dataBaseConfiguration());
		tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + escapeSqlText(getParameter("IdTipoActividadDetalle")) + "' ");
				
		form.addRow();
		form.addCol("40%");
		form.add(new Viewer("IdProspecto", "Clave", prospectos.getValue("IdProspecto")));
		
		form.addRow();
		form.addCol("60%");
		// The four name parts are joined with single spaces, so a missing part leaves a double
		// space in the displayed name.
		form.add(new Viewer("NombreCompleto", "Nombre Completo", prospectos.getValue("Nombre") + " " + prospectos.getValue("SegundoNombre") + " " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno")));
		
		form.addRow();
		form.addCol("40%");
		form.add(new Viewer("Ejecutivo", "Atendido por", ejecutivos.getNombreCompleto()));
		
		form.addRow();
		form.addCol("40%");		
		// The car row's label depends on the session country: "Auto" for MX and "Modelo" for AR.
		// Any other country gets an empty row.
		if (getSessionValue("IdPais").equalsIgnoreCase("MX")) {
			form.add(new Viewer("Auto", "Auto", autos.getValue("Nombre")));
		} else if (getSessionValue("IdPais").equalsIgnoreCase("AR")) {
			form.add(new Viewer("Auto", "Modelo", autos.getValue("Nombre")));
		}
		
		form.addRow();
		form.addCol("40%");
		form.add(new Viewer("TipoActividadDetalle", "Actividad", tipoActividadDetalle.getValue("Nombre")));
		
		form.addRow();
		form.addCol("40%");
		// Observations are shown from the request as typed; no stored value is read.
		form.add(new Viewer("Observaciones", "Observaciones", getParameter("Observaciones")));
		
		form.closeFrame();
		return formFrame;
	}
}
