/*
 * Builds the follow-up modal's forms on top of the shared multi-business base page: a
 * purchase-start form, a credit-status form, a promotions panel, an attachments panel, and two
 * layouts listing the completed and pending follow-ups of one purchase process. Each init method
 * calls initForm first, then fills a Layout, adds it to the inherited frame and finally passes the
 * frame to super.add. Request parameters are copied into hidden inputs through escapeHtmlValue, so
 * the Aceptar buttons post them back to the process page together with a TipoProceso code and a
 * wUsos filter. getPromoDetalle builds no form; it rewrites the PromoContiner container through
 * the response script instead.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TiposDeCompra;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Promociones;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTramitesDetalles;
import com.caldedex.web.common.database.caldedex.distribuidor.SeguimientosTareas;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio
{

	/**
	 * Purchase-start form: hidden context fields, the prospect's cars, a date picker, the activity
	 * list filtered by TramiteCompra, and payment inputs chosen by the prospect's purchase type.
	 */
	private void initFormIniciarNuevoCompra(Prospectos prospecto, Seguimientos seguimientos)
	{
		// initForm runs before anything is added, and the frame it prepares is filled below and
		// handed to super.add at the end.
		initForm(transaction, "Seguimientos", "Iniciar Compra", false, false);

		Layout layout;

		layout = new Layout();
		layout.addRow();
		layout.addCol();
		// IdSeguimiento and IdProspecto come from the loaded records and are written as they are.
		// The remaining hidden values come from request parameters through escapeHtmlValue, so a
		// missing parameter yields null, which concatenation writes as the text null.
		layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));

		layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + escapeHtmlValue(getParameter("Tipo")) + "'"));
		
		layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + escapeHtmlValue(getParameter("IdTipoActividadDetalle")) + "'"));
		layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + escapeHtmlValue(getParameter("IdStatus")) + "'"));
		layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + escapeHtmlValue(getParameter("IdSubstatus")) + "'"));
		// Uso is always posted empty from this form.
		layout.add(new HTMLInput("Uso", null, "type='hidden' value=''"));
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeHtmlValue(getParameter("IdEncuestaEP")) + "'"));
		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeHtmlValue(getParameter("IdDetalleEncuesta")) + "'"));
		
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeHtmlValue(getParameter("PantallaWhats")) + "'"));

		layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeHtmlValue(getParameter("notClose")) + "'"));
		layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeHtmlValue(getParameter("IdTipoNegocio")) + "'"));

		layout.add(getAutosCompra(prospecto));

		// These three lookups feed the payment fields: tramite detail by follow-up id, extra
		// prospect data by prospect id, and the purchase type from the brand catalog by the
		// prospect's IdTipoDeCompra.
		ProspectosTramitesDetalles tramitesDetalles = new ProspectosTramitesDetalles(getDatasource(getServerPoolName()), getDealerDatabase());
		tramitesDetalles.search("IdSeguimiento='" + seguimientos.getValue("IdSeguimiento") + "'");

		ProspectosDatosAdicionales prospectosDatosAdicionales = new ProspectosDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectosDatosAdicionales.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "'");

		TiposDeCompra compra = new TiposDeCompra(getDatasource(getServerPoolName()), getBrandDatabase());
		compra.search("IdTipoDeCompra='" + prospecto.getValue("IdTipoDeCompra") + "'");

		layout.addRow();
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Cuando quieres tu seguimiento?"));

		// The 80% columns after the question and after the date fill the rest of each row, so the
		// label and the picker stay narrow on the left.
		layout.addCol("80%");
		layout.addRow();
		layout.addCol("20%");
		layout.add(getInputDateTimeProgramadaNuevo("Fecha", "Fecha",seguimientos, ""));

		layout.addCol("80%");
		layout.addRow();
		layout.addCol();
		// The same filter text is sent again as wUsos by the Aceptar button, so the list shown
		// here and the filter the process page receives are one condition.
		layout.add(getActividadesDetallleStatusCredito(" a.TramiteCompra = 1 ", "2"));

		// The payment row gets the id FormaDePago. Its content depends on the purchase type's
		// Tipo; when Tipo is null or any code other than 21, 22 or 23, the row stays empty.
		layout.addRow().setId("FormaDePago");
		layout.addCol();
		if (null != compra.getValue("Tipo"))
			switch (compra.getValue("Tipo"))
			{
			case "21":
				layout.addCol();
				// The amount prefers the prospect's stored Apartado and falls back to the
				// tramite's Enganche. For example, Apartado 5000 shows 5000, while an empty
				// Apartado with Enganche 20000 shows 20000.
				layout.add(getInputText("Apartado", "Apartado", 50, !prospectosDatosAdicionales.isEmpty("Apartado") ? prospectosDatosAdicionales.getValue("Apartado") : tramitesDetalles.getValue("Enganche"), CommonConstants.InputCaptureType.Decimal));
				break;
			case "22":
				// Credit purchase: a term selector, a down payment filled by the same
				// Apartado-then-Enganche rule, and a two-option credit type preselected from the
				// stored TipoDeCredito.
				layout.addCol("30%");
				layout.add(getPlazo(tramitesDetalles));

				layout.addCol("20%");
				layout.add(getInputText("Enganche", "Enganche", 50, !prospectosDatosAdicionales.isEmpty("Apartado") ? prospectosDatosAdicionales.getValue("Apartado") : tramitesDetalles.getValue("Enganche"), CommonConstants.InputCaptureType.Decimal));
				layout.addCol("50%");
				InputOptions inputOptions = new InputOptions("TipoCredito", "Tipo de credito", 2, tramitesDetalles.getValue("TipoDeCredito"));
				inputOptions.addOption("1", "Credito Bancario");
				inputOptions.addOption("2", "Otro");
				layout.add(inputOptions);
				break;
			case "23":
				// Plan purchase: the select is preselected from the stored IdPlan and filled from
				// the brand planes table. The session time zone is inserted into the query, and a
				// (SELECCIONAR) placeholder comes first.
				InputSelect inputSelect = getInputSelect("IdPlan", "Planes", tramitesDetalles.getValue("IdPlan"));
				inputSelect.addOptions(getServerPoolName(), "SELECT IdPlan, Notas FROM " + getBrandDatabase() + ".planes where curdate() between Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "') and Vigencia;", "(SELECCIONAR)");
				
				layout.addCol();
				layout.add(inputSelect);
				break;
			default:
				break;
			}
			
		frame.add(layout);


		// Regresar goes back to the modal with Tipo=COC, carrying the follow-up id and isCita;
		// Aceptar posts the form with TipoProceso NASC.
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar a la pagina anterior").navigateTo("onclick", getURL("multi/seguimiento/modal.html?Tipo=COC"), false).addParameter("IdSeguimiento", seguimientos.getValue("IdSeguimiento")).addParameter("isCita", getParameter("isCita"));
		frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "NASC").addParameter("wUsos", " a.TramiteCompra = 1 ");

		super.add(frame);
	}	

	
	
	/**
	 * Lists the names of the prospect's follow-ups in the given process whose cumplida year is not
	 * 1900, oldest Programada first, each with an ok icon. historialActividadesNoCumplidas takes
	 * the year-1900 rows instead.
	 */
	private Layout historialActividadesCumplidas(Seguimientos seguimientos, String idProceso)
	{
		Layout result = new Layout();
		result.addRow();
		result.addCol();
		result.add(new HTMLLabel(null, null, null, "font-size:14px; font-weight: bold;", null, "Seguimientos cumplidos"));
		result.addCol("100%");

		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		// The result of executeQuery gates the loop, so a failed query leaves only the heading;
		// close runs either way.
		if (connectionManager.executeQuery("select nombre from " + getDealerDatabase() + ".seguimientos a, " + dataBaseConfiguration() + ".tipoactividaddetalle b where IdProspecto='" + seguimientos.getValue("IdProspecto") + "' and a.IdTipoActividadDetalle=b.IdTipoActividadDetalle and year(cumplida)<>1900 And IdProceso='" + idProceso + "' order by Programada asc"))
			while (connectionManager.next())
			{
				result.addRow();
				result.addCol();
				HTMLImg img = new HTMLImg("imgaeMailOficina", null, "title='Cumplida' src='" + getSystemImage("actions/ok.png") + "'", "height='20px' width='20px'");
				result.add(new HTMLDiv("DivImgaeMail", null, null, null, null, img.getContent()));

				result.addCol();
				result.add(new HTMLLabel(null, null, null, null, null, connectionManager.getString("Nombre")));
				result.addCol("100%");
			}
		connectionManager.close();

		return result;
	}

	
	
	/**
	 * Builds one framed panel per pending follow-up (cumplida year 1900) of the prospect in the
	 * process, leaving out the follow-up being shown and ordering by Orden descending. Each panel
	 * lists the tasks of that activity type with their state, followed by the owner's name.
	 */
	private Layout historialActividadesNoCumplidas(Seguimientos seguimientos, String idProceso)
	{
		Layout result = new Layout();
		result.addRow();
		result.addCol();
		result.add(new HTMLLabel(null, null, null, "font-size:14px; font-weight: bold;", null, "Seguimientos por cumplirse"));
		result.addCol("100%");


		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if (connectionManager.executeQuery("select Nombre, IdSeguimiento, a.IdTipoActividadDetalle, a.IdPropietario from " +getDealerDatabase() + ".seguimientos a, " + dataBaseConfiguration() + ".tipoactividaddetalle b where IdProspecto='" + seguimientos.getValue("IdProspecto") + "' and a.IdTipoActividadDetalle=b.IdTipoActividadDetalle and year(cumplida)=1900 And a.IdSeguimiento<>'" + seguimientos.getValue("IdSeguimiento") + "' And IdProceso='" + idProceso + "' order by Orden desc"))
			while (connectionManager.next())
			{
				// addForm().addFrame creates the panel titled with the activity name; the same
				// frame is then placed into a row of result.
				Frame formFrame = addForm().addFrame(connectionManager.getString("Nombre"));
				formFrame.getTitle().getBody().addSubclass("bk-gr");

				
				Layout tareas = new Layout();
				tareas.addRow();
				tareas.addCol();
				tareas.add(new HTMLLabel(null, null, null, "font-size:12px; font-weight: bold;", null, "Objetivos del seguimiento a cumplir"));
				tareas.addCol("100%");


				// A separate ConnectionManager, on the pool given by dataBaseConfiguration, runs
				// the task query while the outer manager still holds the follow-up rows.
				ConnectionManager em = new ConnectionManager(dataBaseConfiguration("pool", false));
				if (em.executeQuery("Select IdComponente, IdTarea, Requerida, Nombre  from " + dataBaseConfiguration("marca", true) + ".ActividadesTareas where IdTipoActividadDetalle='" + connectionManager.getString("IdTipoActividadDetalle") + "' Order By Orden ASC"))
					while (em.next())
					{
						// A fresh SeguimientosTareas lookup per task finds this follow-up's record
						// for that task; Cumplida true shows the ok icon, anything else shows the
						// close icon.
						SeguimientosTareas seguimientosTareas = new SeguimientosTareas(getDatasource(getServerPoolName()), getDealerDatabase());
						seguimientosTareas.search("IdSeguimiento='" + connectionManager.getString("IdSeguimiento") + "' And IdTarea='" + em.getString("IdTarea") + "'");

						tareas.addRow();
						tareas.addCol();
						HTMLImg img = new HTMLImg("Img" + em.getString("IdTarea"), null, "title='Cumplida' src='" + (seguimientosTareas.getBoolean("Cumplida") ? getSystemImage("actions/ok.png") : getSystemImage("actions/close.png")) + "'", "height='20px' width='20px'");
						tareas.add(img);

						tareas.addCol();
						// Required tasks show just their name; optional ones get a trailing
						// (Opcional), e.g. "Llamar (Opcional)".
						tareas.add(new HTMLLabel(null, null, null, null, null, em.getString("Nombre") + " " + (em.getBoolean("Requerida") ? "" : "(Opcional)")));
						tareas.addCol("100%");
					}
				// The task manager is closed once per follow-up, after its rows are read and
				// before the next outer row.
				em.close();


				tareas.addRow();
				tareas.addCol();
				// Owner row: the executive whose IdEjecutivo matches the follow-up's
				// IdPropietario, shown by full name.
				Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
				ejecutivos.search("IdEjecutivo='" + connectionManager.getString("IdPropietario") + "'");
				tareas.add(new HTMLLabel(null, null, null, "font-size:12px; font-weight: bold;", null, ejecutivos.getNombreCompleto()));
				tareas.addCol("100%");
				
				formFrame.add(tareas);

								
				// No cumplidos
				result.addRow();
				result.addCol();
				result.add(formFrame);
			}
		// The outer manager is closed only after all panels are built, because each panel reads
		// IdSeguimiento, IdTipoActividadDetalle and IdPropietario from its current row.
		connectionManager.close();

		return result;
	}

	
	
	/**
	 * Promotions panel: the title bar gets the bk-gr class, and the body comes from getLayoutPromo
	 * for the prospect.
	 */
	protected void initFormPromociones(Prospectos prospecto)
	{
		initForm(transaction, "Seguimientos", "Promociones", false, false);

		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-gr");

		frame.add(getLayoutPromo(prospecto));
		super.add(frame);
	}

	
	
	/**
	 * Attachments panel: a summary of attached files beside a button that opens the upload dialog,
	 * then the documentation list and an empty ATTACHConteiner cell.
	 */
	private void initFormAtach(Prospectos prospecto)
	{
		initForm(transaction, "Seguimientos", "Archivos Adjuntos", false, false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-gr");

		Layout layout = new Layout();

		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));

		layout.addRow();
		layout.addCol("50%").setId("ContinerArchivosAdjuntos");
		layout.add(getSummaryViewAdjuntos());
		layout.addCol("5%");
		Button button = new Button("ButtonAddFiles", getSystemImage("actions/addFiles.png"), "Permite adjuntar archivos");
		// The dialog opens at 600 by 400 and receives AdjuntarMulriseguimiento=1, spelled as here,
		// in its request.
		button.openModalDialog("onclick", "Adjuntar Archivos", getURL("prospectos/archivosadjuntos/Index.html"), 600, 400).addParameter("AdjuntarMulriseguimiento", "1");
		layout.add(button);
		layout.addCol("45%");


		layout.addRow();
		layout.addCol().setId("ContinerDocumentos");
		layout.add(getDocumentacion("0"));

		layout.addRow();
		layout.addCol().setId("ATTACHConteiner");



		frame.add(layout);

		// The DMS send button is added only when isBotonEnvioDalton accepts the prospect; it
		// submits to the process page with TipoProceso SENDDMS.
		if (isBotonEnvioDalton(prospecto))
			frame.addButton(getSystemImage("actions/upload.png"), "Enviar documentos al DMS", "Permite enviar documentos al DMS.").submit("onclick", getURL("multi/seguimiento/process.html"), true).addParameter("TipoProceso", "SENDDMS");
		
		super.add(frame);
	}

	
	
	/**
	 * Doubles each backslash and each single quote: O'Brien becomes O''Brien and a\b becomes a\\b;
	 * null returns null.
	 */
	private static String escapeSqlValue(String value)
	{
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Replaces & first so the entities added by the later replacements are not escaped again:
	 * a<b&c becomes a&lt;b&amp;c. Null returns null.
	 */
	private static String escapeHtmlValue(String value)
	{
		if (value == null)
			return null;
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
	}

	/**
	 * Handles a promotion selection. It looks up the promotion given by IdPromocion and replaces
	 * PromoContiner's content with its image (no_media.png when Imagen is empty) and detail text,
	 * then recolours every available promotion tile.
	 */
	private void getPromoDetalle(Prospectos prospectos)
	{
		Promociones promociones = getObjetPromociones();
		promociones.search("IdPromocion='" + escapeSqlValue(getParameter("IdPromocion")) + "'");

		getResponseScript().cleanContainer("PromoContiner");

		Layout layout = new Layout();

		layout.addRow();
		layout.addCol();
		layout.add(new HTMLImg(null, null, "src='" + (promociones.isEmpty("Imagen") ? getSystemImage("actions/no_media.png") : promociones.getValue("Imagen")) + "'", "width:100%;", null, null));

		layout.addRow();
		layout.addCol();
		layout.add(new ViewerComment("ViewerDetalle", "Detalle", promociones.getValue("Detalle")));


		getResponseScript().setContainerContent("PromoContiner", layout.getContent());

		// The Promociones variable is reused for the available list. The tile whose element id
		// equals the requested IdPromocion gets background #4BB1D0, and every other tile gets
		// #717588.
		promociones = getPromocionesDisponibles(prospectos);
		if (!promociones.isEmpty())
			do
			{
				if (getParameter("IdPromocion").equals(promociones.getValue("IdPromocion")))
					getResponseScript().setStyleTo(promociones.getValue("IdPromocion"), "backgroundColor", "#4BB1D0");
				else
					getResponseScript().setStyleTo(promociones.getValue("IdPromocion"), "backgroundColor", "#717588");
			}
			while (promociones.moveNext());
	}

	
	
	/**
	 * Credit-status form: hidden context fields including AccionRapida, the prospect's cars, and
	 * activities filtered by StatusCredito = 1. It is submitted with TipoProceso ASC and the same
	 * filter as wUsos.
	 */
	private void initFormStatusDeCredito(Prospectos prospecto, Seguimientos seguimientos)
	{
		initForm(transaction, "Seguimientos", "Status de credito", false, false);

		Layout layout;

		layout = new Layout();
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));

		layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + escapeHtmlValue(getParameter("Tipo")) + "'"));
		
		layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + escapeHtmlValue(getParameter("IdTipoActividadDetalle")) + "'"));
		layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + escapeHtmlValue(getParameter("IdStatus")) + "'"));
		layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + escapeHtmlValue(getParameter("IdSubstatus")) + "'"));
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeHtmlValue(getParameter("IdEncuestaEP")) + "'"));
		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeHtmlValue(getParameter("IdDetalleEncuesta")) + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeHtmlValue(getParameter("PantallaWhats")) + "'"));

		layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeHtmlValue(getParameter("notClose")) + "'"));
		layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeHtmlValue(getParameter("IdTipoNegocio")) + "'"));
		layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeHtmlValue(getParameter("AccionRapida")) + "'"));
		layout.addRow();
		layout.addCol();
		layout.add(getAutosCompra(prospecto));
		layout.addRow();
		layout.addCol();
		layout.add(getActividadesDetallleStatusCredito(" a.StatusCredito = 1 "));

		frame.add(layout);

		// With AccionRapida present, Regresar rebuilds the modal URL with Tipo
		// PESTANADATOSCUMPLIMIENTO when PantallaWhats is valid and PESTANADATOSPROSPECTO
		// otherwise, and sends IdTipoActividadDetalle, IdStatus and IdSubstatus empty. Without it,
		// the button only hides the parent window's dialog.
		if (isValidParameter("AccionRapida"))
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);			

		else
			frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");

		frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ASC").addParameter("wUsos", " a.StatusCredito = 1 ");

		super.add(frame);
	}	

}
