/*
 * Builds the attachments form for a prospect follow-up. It loads the prospect and follow-up by id,
 * passes the navigation parameters along, lists each stored attachment with a delete link, and
 * adds back, save and optional attach-and-send buttons. Uploads go to UploadAttachs.html, while
 * deletions and saves go to archivosadjuntos/insert.html, each keyed by IdProspecto or the file
 * name. A valid AdjuntarMulriseguimiento hides the prospect header and the send button, and
 * AccionRapida adds a back button to the follow-up modal. getCarpetaAdjuntos builds the folder
 * path for one prospect's attachments.
 */
package com.caldedex.web.pages.prospectos.archivos.adjuntos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.form.UploadFiles;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosArchivosAdjuntos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonCodeUnified
{
	
	protected static final String appImage = "actions/credito.png";
	protected static final String appTitle = "Archivos adjuntos";
	protected static final String appName = "Archivos adjuntos";
	protected static final String appURL = "prospectos/archivosadjuntos";
	protected static final String appListTitle = "Archivos adjuntos";
	protected static final String appFocusControl = "idStatusCredito";
	
	public FormPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, FormPage.appImage, FormPage.appName, FormPage.appFocusControl);
	}// FormPage(...
	
	public void initForm(final CommonConstants.TransactionType transaction)
	{
		this.initForm(transaction, appTitle, appListTitle, false, false);
		
        this.addForm();

        Prospectos prospecto = new Prospectos(getDatasource(this.getServerPoolName()), this.getDealerDatabase());
        Seguimientos seguimiento = new Seguimientos(getDatasource(this.getServerPoolName()), this.getDealerDatabase());
        
        // Both lookups pass the ids through sqlLiteral before placing them inside the quoted
        // filter.
        prospecto.search(" IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' ");
        seguimiento.search(" IdSeguimiento='" + sqlLiteral(getParameter("IdSeguimiento")) + "' ");
        
        // Adding the incoming parameters to the page lets the form's submit send them on again
        // under the same names.
        this.addParameter("UrlReturn", getParameter("UrlReturn"));
        this.addParameter("UrlReturnS", getParameter("UrlReturnS"));
        
        this.addParameter("openDesktopPage", getParameter("openDesktopPage"));        
        this.addParameter("IdProspecto", getParameter("IdProspecto"));
        this.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        this.addParameter("Tipo", getParameter("Tipo"));
        this.addParameter("AdjuntarMulriseguimiento", getParameter("AdjuntarMulriseguimiento"));
        this.addParameter("AccionRapida", getParameter("AccionRapida"));
        this.addParameter("PantallaWhats",getParameter("PantallaWhats"));
        
        this.form = addForm("StatusCreditoForm");

        this.form.addRow();
        this.form.addCol();
        
        // For a multi-follow-up attachment the prospect header is left out.
        if (!isValidParameter("AdjuntarMulriseguimiento"))
        {
        	this.addDatosProspecto(prospecto, false, false, false);
        }

        this.form.addRow();

        this.form.addCol("100%");

        HTMLTable addArchivosAdjuntos = new HTMLTable(null, null, null, "width: 50%;");

        // The upload target carries IdProspecto in its query string, so uploads are tied to this
        // prospect.
        UploadFiles files = new UploadFiles("ImagenAuto", getSystemImage("actions/attachment.png"), "Archivos adjuntos", getURL("prospectos/UploadAttachs.html?IdProspecto=" + getParameter("IdProspecto") + ""), getSystemImage("actions/add_white.png"));

        ProspectosArchivosAdjuntos prospectosArchivosAdjuntos = new ProspectosArchivosAdjuntos(getDatasource(this.getServerPoolName()), this.getDealerDatabase());
        prospectosArchivosAdjuntos.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "'");
        
        // The do-while adds the current record before moveNext is tested, then one more file per
        // further row; each delete link passes NombreArchivo with delete=1 to insert.html.
        do
        {
        	files.addFile(prospectosArchivosAdjuntos.getValue("NombreArchivo"), prospectosArchivosAdjuntos.getValue("Tamano"), getSystemImage("actions/delete.png"), getURL("prospectos/archivosadjuntos/insert.html?delete=1&NombreArchivo=" + prospectosArchivosAdjuntos.getValue("NombreArchivo") + ""));
        }while(prospectosArchivosAdjuntos.moveNext());

        // The action calls top.activateRemoveFromList in the browser on the ImagenAuto list.
        files.addAction(getSystemImage("actions/delete_white.png"), "Permite eliminar archivos adjuntos", "top.activateRemoveFromList(window, \"ImagenAuto\");");

        addArchivosAdjuntos.addRow();
        addArchivosAdjuntos.addCol(null, null, null, "height: 200px;");
        addArchivosAdjuntos.add(files);

        form.add(addArchivosAdjuntos);
        
        this.form.addCol("100%");

        this.frame.add(this.form);
        
        String urlReturn;
		// Unlike ReturnPage, UrlReturnS is preferred over UrlReturn here; the chosen value goes to
		// the default buttons.
		if (isValidParameter("UrlReturnS"))
			urlReturn = getParameter("UrlReturnS");
		else
			urlReturn = getParameter("UrlReturn");
		
		// With AccionRapida the back button targets the follow-up modal, using the loaded
		// prospect's IdProspecto rather than the raw parameter.
		if(isValidParameter("AccionRapida"))
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?PantallaWhats=" + this.getParameter("PantallaWhats") + "&Tipo=" + (this.isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" +  getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen")+ "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
		
        this.initDefaultButtonsReprogramarSeguimiento("prospectos/archivosadjuntos/insert.html",  urlReturn);
        
        // The attach-and-send button appears only when system parameter Habilitar/AdjuntarEnviar
        // is exactly "1" and this is not a multi-follow-up attachment; it submits to insert.html
        // with EnviarCorreo=1.
        if ("1".equals(getParametroDeSistema("Habilitar", "AdjuntarEnviar")) && !isValidParameter("AdjuntarMulriseguimiento"))
        {
        	this.frame.addButton(getSystemImage("actions/sendA.png"), "Adjuntar y enviar", "").submit("onclick", getURL("prospectos/archivosadjuntos/insert.html")).addParameter("EnviarCorreo", "1");
        }
        
        super.add(frame);
        
	}// initForm(...
	
	/** The folder of the prospect's attached files (UploadAttachs.html writes them there). */
	protected String getCarpetaAdjuntos(final String idProspecto)
	{
		// Segments are joined with backslashes and nothing is added after getRutaArchivos, so for
		// prospect 42 the path ends in WebFiles\private\ plus the session's Marca and
		// IdDistribuidor, then \42\adjuntos.
		return getRutaArchivos() + "WebFiles\\private\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\" + idProspecto + "\\adjuntos";
	}// getCarpetaAdjuntos(...

	/**
	 * Same quote doubling as the award form: each ' becomes '' and null passes through.
	 */
	private static String sqlLiteral(final String value)
	{
		return value == null ? null : value.replace("'", "''");
	}// sqlLiteral(...
	
}// Class...
