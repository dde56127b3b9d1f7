/*
 * Chooses which daily BDC analysis view to render from the Perspectiva parameter, and writes that
 * component's content into the MainFrameRecordDisplay container through the response script.
 * Perspectives 5 and 6 show BI views without the preliminary getCalcularAnalisisDiarioBDC call.
 * Every other value, including the default, runs that call first.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.BI.AnalisisDiarioBDCBI;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.BI.AnalisisDiarioBDCBIFotografia;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools.AnalisisDiarioBDCConsumoPoolsGeneral;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage {

	public ResultsPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initRequestData();

		// Perspectives 2 and 3 also pass each component an export URL for its spreadsheet.
		switch (getParameterInteger("Perspectiva")) {
		case 2: {
				getCalcularAnalisisDiarioBDC();

				AnalisisDiarioBDCProductividad component = new AnalisisDiarioBDCProductividad(request, getURL("reportes/analisisdiariobdc/v20/cac/exportar/productividad.xls"));
				getResponseScript().setContainerContent("MainFrameRecordDisplay", component.getContent());
				break;
		}
		case 3: {
			getCalcularAnalisisDiarioBDC();

			AnalisisDiarioBDCConsumoPoolsGeneral component = new AnalisisDiarioBDCConsumoPoolsGeneral(request, getURL("reportes/analisisdiariobdc/v20/cac/exportar/consumopools.xls"));
			getResponseScript().setContainerContent("MainFrameRecordDisplay", component.getContent());
			break;
		}
		case 5: {
			AnalisisDiarioBDCBI component = new AnalisisDiarioBDCBI(request);
			getResponseScript().setContainerContent("MainFrameRecordDisplay", component.getContent());
			break;
		}
		case 6: {
			AnalisisDiarioBDCBIFotografia component = new AnalisisDiarioBDCBIFotografia(request);
			getResponseScript().setContainerContent("MainFrameRecordDisplay", component.getContent());
			break;
		}
		// Any Perspectiva other than 2, 3, 5 or 6 ends here. This builds the executive-by-month
		// BDC view from ids, del, al and the valid brand ids.
		default: {
			getCalcularAnalisisDiarioBDC();
			AnalisisDiarioBDCComponent component = new AnalisisDiarioBDCComponent(request, AnalisisDiarioBDCCommonComponent.AnalisisCriterios.Ejecutivo, AnalisisDiarioBDCCommonComponent.AnalisisPerspectiva.BDC, AnalisisDiarioBDCCommonComponent.AnalisisTipoDePeriodo.Mes, ids, del, al, idsMarcasStellantisValidas);
			getResponseScript().setContainerContent("MainFrameRecordDisplay", component.getContent());
		}
		}
	}
}
