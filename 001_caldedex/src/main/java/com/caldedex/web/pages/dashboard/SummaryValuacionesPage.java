/*
 * Loads one valuation, joined with its prospect, and shows it as a summary for the preview. When
 * no valuation matches IdValuacion, a view with a notice is shown instead.
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.web.elements.html.ui.views.SummaryView;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The dashboard's valuations grid: the detail of the valuation selected, shown in its preview. */
public class SummaryValuacionesPage extends FormPage {
	public SummaryValuacionesPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, "");
		// The left join still returns the valuation when its prospect row is missing, with a null
		// name. The column order is fixed: indexes 0 to 6 feed the labels, and index 7 holds the
		// observations.
		List<String> row = queryFirstRow(getServerPoolName(), "Select Concat_Ws(' ', b.Nombre, b.Paterno, b.Materno), a.Solicitud, a.Placas, a.Kilometraje, a.ValorMercado, a.ValorPropuesto, a.PrecioPactado, a.Observaciones From "
			+ getDealerDatabase() + ".Valuacion a Left Join " + getDealerDatabase() + ".Prospectos b On b.IdProspecto = a.IdProspecto Where a.IdValuacion = ?", getParameter("IdValuacion"));
		SummaryView view;
		if (row == null) {
			view = new SummaryView("SummaryView", "Dashboard: No existe un registro asociado.");
		} else {
			view = new SummaryView("SummaryViewValuacion", "Valuaci\u00f3n: " + getParameter("IdValuacion"));
			// The labels match the first seven selected columns by position, so adding or moving a
			// column means changing this array too.
			String[] labels = {"Prospecto:", "Solicitud:", "Placas:", "Kilometraje:", "Valor de mercado:", "Valor propuesto:", "Precio pactado:"};
			for (int i = 0; i < labels.length; i++) {
				// A null value is shown as an empty string.
				view.addPropertyValue(labels[i], row.get(i) == null ? "" : row.get(i));
			}
			view.addComment("Observaciones:", row.get(7) == null ? "" : row.get(7));
		}
		// Whichever of the two views was built is set as the page's element.
		setElement(view);
	}
}
