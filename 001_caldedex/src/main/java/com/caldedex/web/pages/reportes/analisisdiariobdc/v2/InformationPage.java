/*
 * Shows an information box: an info icon above the text passed in IndicadorInformacion,
 * HTML-escaped word by word and wrapped every eight words. A fixed message is shown instead when
 * the parameter is absent or empty.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InformationPage extends FormPage {

	public InformationPage(HttpServletRequest request, HttpServletResponse response) {

		super(request, response);

		initApplicationFrame("Análisis Diario BDC - Información", false, false);

		String descripcion = "No es posible mostrar Informacion";

		// The text is replaced only when the parameter is valid and non-empty; otherwise the
		// default message stays.
		if (isValidParameter("IndicadorInformacion") && !"".equals(getParameter("IndicadorInformacion"))) {

			descripcion = getParameter("IndicadorInformacion");

		}

		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLImg(null, null, "src='" + getSystemImage("actions/info.png") + "'", "height: 80px; width: 80px;", "", ""));
		layout.addRow();
		layout.addCol();
		HTMLLabel info = new HTMLLabel();
		info.addAttribute("style", "font-size:20px");
		info.setContent(getAjustarDetalle(descripcion));
		layout.add(info);
		
		super.add(layout);
	}
	
	// Inserta un salto de línea cada 8 palabras.
	private String getAjustarDetalle (String detalle) {
		// Each word is escaped before "<br>" is appended, so markup in the parameter shows as text
		// while the breaks stay real. cont starts at 1 and is reset to 0 and then raised to 1
		// after a break, so with 10 words the breaks follow word 8 only: "w1 … w8 <br>w9 w10 ".
		// Runs of spaces yield empty words that still count.
		String salida = "";
				
		String [] detalleAux = detalle.split(" ");
		int cont = 1;
		for (int i = 0; i < detalleAux.length; i++) {
			salida += escaparHtml(detalleAux[i]) + " ";
			
			if (cont == 8) {
				salida += "<br>";
				cont = 0;
			}
			cont ++;
		}
		return salida;		
	}

	/**
	 * Escapes &, <, >, double and single quotes. The & case comes first in the switch, but each
	 * character is handled only once, so entities are never double-escaped.
	 */
	private static String escaparHtml(String texto) {
		StringBuilder sb = new StringBuilder(texto.length());
		for (char c : texto.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
