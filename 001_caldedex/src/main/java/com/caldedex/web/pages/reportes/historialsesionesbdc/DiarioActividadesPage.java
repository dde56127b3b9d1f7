package com.caldedex.web.pages.reportes.historialsesionesbdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The executive's daily activities of a BDC session's day (diario/actividades.html): the PDF that CreateReporteDiarioActividadesPage fills is sent as the answer. */
public class DiarioActividadesPage extends CreateReporteDiarioActividadesPage {

	public DiarioActividadesPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		setNombreArchivo("ReporteDiarioActividades" + getSessionValue("IdUsuario"));
		clasificarArchivo(getParameter("fecha"));
		processFileToResponse(getReportDest());
	}
}
