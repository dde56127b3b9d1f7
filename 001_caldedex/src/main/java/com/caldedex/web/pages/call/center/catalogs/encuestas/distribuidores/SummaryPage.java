package com.caldedex.web.pages.call.center.catalogs.encuestas.distribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *<p>Title: SummaryPage.java</p>
 *<p>Description: Resumen de el registro seleccionado. Se pueden ver los registros asociados al registro seleccionado.
 *                <br/>
 *                <br/>
 *</p>
 */
@SuppressWarnings ("serial")
public class SummaryPage extends FormPage {
	public SummaryPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		setElement(getSummaryView());
	}
}
