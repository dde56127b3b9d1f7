/*
 * Streams a WAV recording to the HTTP response. The IdOperacion parameter is checked and appended
 * directly to the host held in the Record/IP system parameter. The bytes at that URL are then
 * copied to the servlet output. Errors, including a rejected id, are logged under
 * processFileToResponse, not thrown.
 */
package com.caldedex.web.pages.call.center.consola;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.io.DataInputStream;
import java.net.URL;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AudioGrabacionesPage extends CALDEDEXCommonComponents {

	public AudioGrabacionesPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		try {
			URL url;
			url = new URL(getURLrecord(getParameter("IdOperacion")));

			response.setContentType("audio/wav");
			int la = 0, tam = 4096;
			byte[] cbuff = new byte[tam];
			DataInputStream bis = new DataInputStream(url.openStream());
			ServletOutputStream sos = response.getOutputStream();

			while ((la = bis.read(cbuff)) != -1) {
				sos.write(cbuff, 0, la);
			}

			bis.close();
			sos.close();

		} catch (Exception e) {
			registerError("processFileToResponse", e);
		}
	}

	private String getURLrecord(String idOperacion) {
		// Rejects null and any id containing a slash, backslash, '..', '?', '#' or '%', so the id
		// stays a single path segment. For example, 1234.wav becomes the path /1234.wav on the
		// Record host.
		if (idOperacion == null || idOperacion.contains("/") || idOperacion.contains("\\") || idOperacion.contains("..")
				|| idOperacion.contains("?") || idOperacion.contains("#") || idOperacion.contains("%")) {
			throw new IllegalArgumentException("IdOperacion no valido");
		}
		return "http://" + getParametroDeSistema("Record", "IP") + "/" + idOperacion;

	}
}
