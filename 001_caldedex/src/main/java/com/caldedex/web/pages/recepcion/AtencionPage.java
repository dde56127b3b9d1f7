/*
 * Builds the reception dialog for a prospect: a motive selector and an Asignar button that submits
 * to recepcion/prospectos/asignacion.html. The button forwards the five attention flags from the
 * current request. In multi-follow-up mode, unless recadoRecepcion is present, the page checks
 * whether the prospect qualifies for reactivation. If it does, a hidden ReactivarProspecto field
 * and the prospect rating are added.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AtencionPage extends FormPageRecepcion{
	public AtencionPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		// Sets up the base form and frame before the layout and button are added to frame.
		initForm(transaction, "Recepcion", "Recepción", false, false);
		setAplicacion("Seguimiento");
		
		frame.add(initForm());
		frame.addButton(getSystemImage("actions/save.png"), "Asignar", "").submit("onclick", getURL("recepcion/prospectos/asignacion.html"))
		.addParameter("iniciaAtencionNormal", getParameter("iniciaAtencionNormal"))
		.addParameter("recadoRecepcion", getParameter("recadoRecepcion"))
		.addParameter("iniciaAtencionTemporal", getParameter("iniciaAtencionTemporal"))
		.addParameter("reasignarEjecutivo", getParameter("reasignarEjecutivo"))
		.addParameter("liberaAtencion", getParameter("liberaAtencion"));
		
		super.add(frame);
	}

	public Layout initForm(){
		Layout form = new Layout("100%", "100%");
		
		form.addRow();
		form.addCol();
		form.add(getMotivo(false, true, ""));
		
		if(!this.isValidParameter("recadoRecepcion") &&  this.isMultiSeguimiento()){
			Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			prospecto.search(" IdProspecto='"+escapeSqlText(getParameter("IdProspecto"))+"' ");
			
			Status statusProspecto = new Status(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
			statusProspecto.search("IdStatus='"+prospecto.getValue("IdStatus")+"'"+getMarcaProspecto());
			
			Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			// Earliest follow-up of the prospect by Registro whose Cumplida year is 1900; it is
			// passed to getValidationNow below.
			seguimiento.search("IdProspecto='"+escapeSqlText(getParameter("IdProspecto"))+"' And year(cumplida)=1900", " Registro ASC Limit 1");
			
			// Requires the Habilitar/ReactivacionRecepcion parameter to be 1, then any one of four
			// cases: status Tipo R; getValidationSeguimiento true; a Tipo other than S and P with
			// isValidationDate true; or Tipo S or P with getValidationNow true. Because && binds
			// tighter than ||, the third case groups on its own. For Tipo P with getValidationNow
			// false, the result rests on getValidationSeguimiento alone.
			if("1".equals(this.getParametroDeSistema("Habilitar", "ReactivacionRecepcion")) && (
				"R".equals(statusProspecto.getValue("Tipo")) || this.getValidationSeguimiento(prospecto.getValue("IdProspecto"))
				|| !"S".equals(statusProspecto.getValue("Tipo")) && !"P".equals(statusProspecto.getValue("Tipo")) && this.isValidationDate(prospecto)
				|| (("S".equals(statusProspecto.getValue("Tipo")) || "P".equals(statusProspecto.getValue("Tipo")))) && (this.getValidationNow(seguimiento)) )){
				
					form.addRow();
					form.addCol();
					// Hidden field whose name AsignarListaAtencionTemporalPage checks to run
					// getReactivacionRecepcion and choose the reactivation follow-up type.
					form.add(new HTMLInput("ReactivarProspecto", null, "type='hidden' value='1'"));
					form.add(this.getCalificacionProspectos(prospecto, true));
				}
		}
		
		return form;
	}
}
