/*
 * Builds the dialog form where the user picks the operator who will attend a prospect and can tick
 * a box to release that operator's current prospect. The operator list comes from
 * getOperadorSentence, which joins survey operators to the dealer's executives. The Asignar button
 * submits the form to sacardelpool.html and adds idProspecto, IdEncuesta and IdDetalleEncuesta, so
 * SacarDelPoolPage receives the chosen IdOperador and Quitar together with those ids.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SacarDelPoolFormPage extends FormPage {

	public SacarDelPoolFormPage (HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		initApplicationFrame("Asignar Prioridad en el Pool", false, false);
		
		Prospectos prospecto = new Prospectos (getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto = '"+escapeSqlValue(getParameter("idProspecto"))+"'");

		Layout layout = new Layout();
		
		layout.addRow();
		layout.addCol();
		layout.add(
				getInputSelect("IdOperador", "Selecciona al Operador que atendera al prospecto", null, getServerPoolName(), getOperadorSentence(), "(SLECCIONAR)")
				);

		layout.addRow();
		layout.addCol();
		// The Quitar checkbox posts the value 1 only when it is ticked, and SacarDelPoolPage runs
		// its release step only when the value is exactly "1".
		InputCheckbox check = getInputCheckbox("Quitar", "", 1, "");
			check.addOption("1", "Quitar Prospecto Actual");
		layout.add(check);

		
		frame.add(layout);
		
		HTMLElement button = frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cierra la ventana");
			// Closing runs only client-side script and sends nothing to the server.
			button.addEvent("onclick", "top.dialog.hide();");

		button = frame.addButton(getSystemImage("actions/accept.png"), "Asignar", "Asignar");
			button.submit("onclick", getURL("analisis/diario/bdc/sacardelpool.html")); 
			button.addParameter("idProspecto", getParameter("idProspecto"));
			button.addParameter("IdEncuesta", getParameter("IdEncuesta"));
			button.addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));

		
		super.add(frame);
		
	}

	/**
	 * Lists each operator as IdEjecutivo with a display name made of Nombre, Paterno and Materno
	 * joined by spaces. Only executives of the distributor configured under
	 * MonitorBDC/IdDistribuidorBDC who are linked to the requested survey are included, sorted by
	 * that name.
	 */
	private String getOperadorSentence () {
		String sentence = "";
		
		sentence += "SELECT ";
		sentence += "    b.IdEjecutivo, CONCAT(b.Nombre,' ',b.Paterno,' ',b.Materno) AS Operador ";
		sentence += "FROM ";
		sentence += "    "+getBrandDatabase()+".encuestasoperadores a, "+getDealerDatabase()+".ejecutivos b ";
		sentence += "WHERE ";
		sentence += "\ta.IdOperador = b.IdEjecutivo AND ";
		sentence += "\tb.IdDistribuidor = '"+getParametroDeSistema("MonitorBDC", "IdDistribuidorBDC")+"' AND ";
		sentence += "  a.IdEncuesta = '"+escapeSqlValue(getParameter("IdEncuesta"))+"' ";
		sentence += "ORDER BY Operador; ";
		
		return sentence;
	}

	/**
	 * Doubles backslashes and single quotes for use inside a quoted SQL literal, and passes null
	 * through unchanged.
	 */
	private static String escapeSqlValue (String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
}
