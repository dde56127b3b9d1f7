/*
 * Saves each uploaded file into the prospect's attachments folder and records it in
 * ProspectosArchivosAdjuntos. processAttachFiles receives 10485760 (10 MiB). A file that fails to
 * save gets no row.
 */
package com.caldedex.web.pages.prospectos;

import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosArchivosAdjuntos;
import com.caldedex.web.pages.prospectos.archivos.adjuntos.FormPage;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

/**
 * prospectos/UploadAttachs.html: the attachments form's upload; each file is written into the prospect's folder and listed
 * in ProspectosArchivosAdjuntos, where the form and the mail of the attachments read it.
 */
public class UploadAttachsPage extends FormPage
{
	public UploadAttachsPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		String path = getCarpetaAdjuntos(getParameter("IdProspecto"));

		for (FileItem item : processAttachFiles(10485760))
		{
			// Backslashes become slashes so getName strips any client folder, for example
			// "C:\docs\a.pdf" becomes "a.pdf".
			String nombre = new File(item.getName().replace('\\', '/')).getName();
			ProspectosArchivosAdjuntos adjuntos = new ProspectosArchivosAdjuntos(getDatasource(getServerPoolName()), getDealerDatabase());

			if (!saveAttachFiles(java.util.List.of(item), path))
				continue;
			// Deleting the old row with the same name first means a re-upload replaces its record
			// instead of duplicating it.
			executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".ProspectosArchivosAdjuntos Where IdProspecto = ? And NombreArchivo = ?", getParameter("IdProspecto"), nombre);
			adjuntos.addRow();
			adjuntos.setValue("IdArchivo", getFolio("ProspectosArchivosAdjuntos", "IdArchivo", "ARC", 10));
			adjuntos.setValue("IdProspecto", getParameter("IdProspecto"));
			adjuntos.setValue("NombreArchivo", nombre);
			adjuntos.setValue("Tamano", String.valueOf(item.getSize()));
			// Envio starts at "0". InsertPage sets it to "1" for the prospect's files when
			// EnviarCorreo=1.
			adjuntos.setValue("Envio", "0");
			adjuntos.insert();
		}
	}
}
