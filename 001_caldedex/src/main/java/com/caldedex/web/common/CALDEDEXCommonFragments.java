package com.caldedex.web.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the CALDEDEX pages that build fragments of the prospect's record (telephones, data
 * panels) on top of CALDEDEXCommonComponents.
 */
public class CALDEDEXCommonFragments extends CALDEDEXCommonComponents {

	/** Dimensions of the dashboard's analysis of active prospects; the value is what the requests send. */
	public enum IndicadoresDashboard {
		Auto(0, "Auto"), Tiempo(1, "Antigüedad"), Empresa(2, "Empresa"), Fuente(3, "Fuente"), Subcampana(4, "Subcampaña"), Status(5, "Status"), PosibilidadDeCierre(6, "Posibilidad de cierre"), TipoDePrimerContacto(7, "Tipo de primer contacto");

		private final int value;
		private final String label;

		IndicadoresDashboard(int value, String label) {
			this.value = value;
			this.label = label;
		}

		public String getLabel() {
			return label;
		}

		public int getValue() {
			return value;
		}

		/** The dimension of the value; Auto when none has it. */
		public IndicadoresDashboard getConstant(int value) {
			for (IndicadoresDashboard indicador : values()) {
				if (indicador.value == value) {
					return indicador;
				}
			}
			return Auto;
		}
	}

	/** Periods of the dashboard's analysis: the whole analysed time, the month or today. */
	public enum PeriodoDashboard {Completo, Mes, Dia}

	/** Moment in which the telephones of a prospect are drawn: loading the record, adding or deleting one. */
	public enum TelephoneMomentumTypes {Loading, Adding, Deleting}

	public CALDEDEXCommonFragments(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	/** The two texts are a title and the control that takes the focus, or an image and a title. */
	public CALDEDEXCommonFragments(HttpServletRequest request, HttpServletResponse response, String title, String idFocusControl) {
		super(request, response, title, idFocusControl);
	}

	public CALDEDEXCommonFragments(HttpServletRequest request, HttpServletResponse response, String image, String title, String idFocusControl) {
		super(request, response, image, title, idFocusControl);
	}

	public CALDEDEXCommonFragments(HttpServletRequest request, HttpServletResponse response, String image, String title, boolean overflow) {
		super(request, response, image, title, null, overflow);
	}

	public CALDEDEXCommonFragments(HttpServletRequest request, HttpServletResponse response, String image, String title, String idFocusControl, boolean overflow) {
		super(request, response, image, title, idFocusControl, overflow);
	}

	public CALDEDEXCommonFragments(HttpServletRequest request, HttpServletResponse response, String id, String cssClass, String image, String title) {
		super(request, response, id, cssClass, image, title, null, false);
	}

	public CALDEDEXCommonFragments(HttpServletRequest request, HttpServletResponse response, String id, String cssClass, String image, String title, String idFocusControl) {
		super(request, response, id, cssClass, image, title, idFocusControl, false);
	}

	public CALDEDEXCommonFragments(HttpServletRequest request, HttpServletResponse response, String id, String cssClass, String image, String title, String idFocusControl, boolean overflow) {
		super(request, response, id, cssClass, image, title, idFocusControl, overflow);
	}

	/** The products of interest of the process (the sentence's rows) of the business type, first contacted on the date. */
	protected com.aire.common.web.elements.html.ui.containers.Frame FrameAddHistorialProdusctosDeInteres(String sentence, String primerContacto, String idTipoNegocio) {
		return FrameAddHistorialProdusctosDeInteres(sentence, primerContacto, false, idTipoNegocio);
	}

	/** The same; the frame keeps the process's first contact and business type for the next request, and its title when asked. */
	protected com.aire.common.web.elements.html.ui.containers.Frame FrameAddHistorialProdusctosDeInteres(String sentence, String primerContacto, boolean conTitulo, String idTipoNegocio) {
		com.aire.common.web.elements.html.ui.containers.Frame frameProductos = new com.aire.common.web.elements.html.ui.containers.Frame("HistorialProductosDeInteres",
			conTitulo ? "Productos de inter\u00e9s" : "");
		frameProductos.add(new com.aire.common.web.elements.html.HTMLInput("PrimerContactoProceso", null, "type='hidden' value='"
			+ com.aire.common.web.elements.HTMLElement.escapeMarkup(primerContacto) + "'"));
		frameProductos.add(new com.aire.common.web.elements.html.HTMLInput("IdTipoNegocioProceso", null, "type='hidden' value='"
			+ com.aire.common.web.elements.HTMLElement.escapeMarkup(idTipoNegocio) + "'"));
		com.aire.common.web.elements.html.ui.components.Grid grid = new com.aire.common.web.elements.html.ui.components.Grid("GridProductosDeInteres", "");
		if (sentence != null && !sentence.trim().isEmpty()) {
			grid.loadData(getServerPoolName(), sentence);
		}
		frameProductos.add(grid);
		return frameProductos;
	}
}
