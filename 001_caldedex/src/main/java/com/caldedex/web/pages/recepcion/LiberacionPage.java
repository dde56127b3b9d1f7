/*
 * Shows the summary of a released prospect's visit, with two buttons that post to the release
 * process page. One button only releases the prospect; the other adds EncuestaRecepcion=1 so the
 * process page redirects to the survey. getLiberacionVisita looks up the prospect from the
 * IdProspecto request parameter, then the executive named in its IdPropietario column. It renders
 * the full name and the attending executive as read-only viewers.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LiberacionPage extends FormPageRecepcion {

	public LiberacionPage(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		initForm(this.transaction, "Recepcion", "Recepción", false, false);
		setAplicacion("Recepcion");
		this.frame.add(initForm());
		// Both buttons carry the same IdProspecto from this request in the query string.
		this.frame
				.addLeftButton(getSystemImage("actions/datos.png"), "Liberar",
						"")
				.submit(
						"onclick",
						getURL("recepcion/prospectos/liberacion/process.html?IdProspecto="
								+ getParameter("IdProspecto")));
		this.frame
				.addLeftButton(getSystemImage("actions/Encuestas.png"),
						"Permite Aplicar Encuesta", "")
				.submit(
						"onclick",
						getURL("recepcion/prospectos/liberacion/process.html?EncuestaRecepcion=1&IdProspecto="
								+ getParameter("IdProspecto")));
		super.add(this.frame);
	}

	public Layout initForm() {
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		layout.add(getLiberacionVisita());
		return layout;
	}

	protected Frame getLiberacionVisita() {
		Frame formFrame = addForm().addFrame(
				"Resumen de la visita - El prospecto ha sido liberado", "400px");

		String idProspecto = getParameter("IdProspecto");
		// Backslashes and single quotes are doubled so the id fits inside the quoted literal
		// below; a null id stays null and is concatenated as the text null.
		String idProspectoSql = idProspecto == null ? null
				: idProspecto.replace("\\", "\\\\").replace("'", "''");

		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()),
				getDatabaseDistribuidor());
		prospecto.search("Idprospecto='" + idProspectoSql + "'");

		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()),
				getDealerDatabase());
		// This lookup depends on the prospect search above, since the executive id comes from the
		// prospect's IdPropietario value.
		ejecutivos.search(" IdEjecutivo='" + prospecto.getValue("IdPropietario")
				+ "' ");

		form.addRow();
		form.addCol("60%");
		// The four name parts are always joined with single spaces, whether or not a part is
		// empty.
		form.add(new Viewer("NombreCompleto", "Nombre Completo", prospecto
				.getValue("Nombre")
				+ " "
				+ prospecto.getValue("SegundoNombre")
				+ " "
				+ prospecto.getValue("Paterno")
				+ " "
				+ prospecto.getValue("Materno")));

		form.addRow();
		form.addCol("40%");
		form.add(new Viewer("Ejecutivo", "Atendido por", ejecutivos
				.getNombreCompleto()));
		// Closes the frame opened by addFrame before it is returned to the layout.
		form.closeFrame();

		return formFrame;
	}
}
