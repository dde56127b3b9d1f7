package com.caldedex.web.pages.audios;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Moves an uploaded temp audio into the distributor's demo folder and reports success or error to
 * the client.
 */
public class UpdatePage extends FormPage {

	public UpdatePage(HttpServletRequest request, HttpServletResponse response) throws IOException {
		super(request, response);

		if (uploadAudioAuto()) {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Audios");
			getResponseScript().addMessage("Se guardo el audio correctamente");
			getResponseScript().showMessage();
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Audios");
			getResponseScript().addError("Se ha generado un error a la hora de cargar el audio.");
			getResponseScript().showMessage();
		}

	}

	/**
	 * Returns true if at least one attachment was moved; when several names are given, each
	 * overwrites the same IdAuto.mp3 target.
	 */
	private boolean uploadAudioAuto() throws IOException {
		boolean correcto = false;

		String idAuto = "";
		if (isValidParameter("IdAuto")) {
			idAuto = getParameter("IdAuto");
		}

		boolean temp = false;
		String path = getRutaArchivos() + "WebFiles\\audio\\" + getSessionValue("Marca") + "\\"
				+ getSessionValue("IdDistribuidor") + "\\" + "demo\\";

		// Matches the folder layout TempAdjuntosPage writes to, with the TemporalId subfolder from
		// the results form.
		String tempBase = "c:\\" + "temp\\" + getSessionValue("IdUsuario") + "\\";
		String tempPath = tempBase + getParameter("TemporalId") + "\\";

		
		String attachments[] = getParameterValues("RequestFileName");
		
		// crea el directorio solo si no existe
		try {
			File existe = new File(path);
			existe.mkdirs();
		} catch (Exception e) {

			
		}

		// No RequestFileName values means nothing is moved and the result is false.
		if (attachments != null) {
			
			for (String name : attachments) {
				Path origen = FileSystems.getDefault().getPath(tempPath + name);
				Path destino = FileSystems.getDefault().getPath(path + idAuto + ".mp3");
				// Rejects names that resolve outside the user's temp folder or targets outside the
				// demo folder, e.g. a name containing ..\ segments.
				if (!isInside(tempBase, origen) || !isInside(path, destino)) {
					getResponseScript().cleanMessage();
					getResponseScript().addError("Error al subir el audio.");
					continue;
				}
				File attach =  new File(tempPath + name);
				boolean existeAudio = attach.exists();
				if (existeAudio) {
					temp = true;
				} else {
					attach = new File(tempPath + name);					
				}

				// Once one file has existed, temp stays true for the rest of the loop.
				if (temp) {
					// REPLACE_EXISTING lets a new upload overwrite the car's previous audio.
					Files.move(origen, destino, StandardCopyOption.REPLACE_EXISTING);

					correcto = true;					
				} else {
					// Mostramos un mensaje de error si el archivo temporal no existe
					getResponseScript().cleanMessage();
					getResponseScript().addError("Error al subir el audio.");
				}
			}

		}
		
		return correcto;
	}

	/**
	 * Both paths are made absolute and normalized before the prefix check so that .. segments
	 * cannot slip past it; their backslashes are taken as separators, as on Windows, where the
	 * system's separator is another, and the path as the system reads it stays under the base too.
	 */
	private static boolean isInside(String base, Path target) {
		Path basePath = FileSystems.getDefault().getPath(base.replace('\\', '/')).toAbsolutePath().normalize();
		return FileSystems.getDefault().getPath(target.toString().replace('\\', '/')).toAbsolutePath().normalize().startsWith(basePath)
				&& target.toAbsolutePath().normalize().toString().startsWith(FileSystems.getDefault().getPath(base).toAbsolutePath().normalize().toString());
	}

}
