package com.caldedex.web.pages.prospectos.archivos.adjuntos;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * prospectos/archivosadjuntos/insert.html: with delete=1, removes the prospect's attached file (NombreArchivo) that the list
 * offers to delete; else the form's Guardar, which marks the prospect's files to be sent when EnviarCorreo=1 ("Adjuntar y
 * enviar") and goes back where the form came from.
 */
public class InsertPage extends FormPage
{
	public InsertPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		if ("1".equals(getParameter("delete")))
		{
			if (executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".ProspectosArchivosAdjuntos Where IdProspecto = ? And NombreArchivo = ?",
					getParameter("IdProspecto"), getParameter("NombreArchivo")))
				new File(getCarpetaAdjuntos(getParameter("IdProspecto")), new File(getParameter("NombreArchivo").replace('\\', '/')).getName()).delete();
			return;
		}
		if ("1".equals(getParameter("EnviarCorreo")))
			executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosArchivosAdjuntos Set Envio = '1' Where IdProspecto = ?", getParameter("IdProspecto"));
		if (isValidParameter("AdjuntarMulriseguimiento"))
			getResponseScript().hideModalDialog();
		else if (isValidParameter("UrlReturnS") || isValidParameter("UrlReturn"))
			getResponseScript().redirect(getURL(isValidParameter("UrlReturnS") ? getParameter("UrlReturnS") : getParameter("UrlReturn")));
		else
		{
			getResponseScript().reloadRequestDesktopParentPage();
			getResponseScript().closeRequestDesktopPage();
		}
	}
}
