/*
 * Base page for the service scheduler screens. It holds the app's image, titles and URL plus a
 * Spanish month-name table, and passes the request and response to the shared base class; the
 * three-argument constructor prefixes the given title with the fixed scheduler caption.
 */
package com.caldedex.web.pages.scheduler.service;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonCodeUnified {

	protected static final String appImage = "actions/scheduler.png";
	protected static final String appTitle = "Agenda de Servicio";
	protected static final String appName  = "SchedulerService";
	protected static final String appURL   = "scheduler/service/";
	protected static final String appListTitle = "Agenda de Servicio";
	protected static final String appFocusControl = null;

	/**
	 * Zero-based table: month number 1 reads index 0 ("Enero"), so callers subtract one from a
	 * 1..12 month.
	 */
	String[] meses = {"Enero","Febrero","Marzo","Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
	/**
	 * Overwritten with the last month name looked up through the table.
	 */
	String retornaMes = "";
	
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	public FormPage(HttpServletRequest request, HttpServletResponse response, String title) {
		super(request, response, appImage, "Agenda de Servicio - " + title, appFocusControl);
	}

}
