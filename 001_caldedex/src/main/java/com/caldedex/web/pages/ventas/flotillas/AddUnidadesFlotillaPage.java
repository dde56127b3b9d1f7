/*
 * Builds the dialog that asks how many units to add to a selected flotilla row. It shows that
 * row's data in a one-row table, offers an input named numUnidadesNuevas, and adds a save button
 * that submits to actualizarunidadesflotilla.html, the page that sums and stores the units. The
 * content and button are added only for a valid session, while the frame is always added to the
 * page.
 */
package com.caldedex.web.pages.ventas.flotillas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.pages.ventas.prospectos.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddUnidadesFlotillaPage extends FormPage {

	public AddUnidadesFlotillaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initApplicationFrame("Flotilla", false, false);

		// For an invalid session, the frame added below stays empty.
		if (isValidSession()) {
			frame.add(getContent());
			frame.addButton(getSystemImage("actions/save.png"), "Agregar",
					"Agregar las unidades a la flotilla").submit("onclick",
					getURL("ventas/prospectos/add/actualizarunidadesflotilla.html"));
		}

		super.add(frame);
	}

	private Layout getContent() {
		Layout content = new Layout();

		content.addRow();
		content.addCol();
		content.add(addDatosFlotilla());

		content.addRow();
		content.addCol().addStyle("padding-top", "60px");

		HTMLLabel label = new HTMLLabel(null, null, null, null, null, "Agregar ");
		content.add(label);

		// The name must match the parameter ActualizarUnidadesFlotillaPage checks; if it is
		// missing there, that page only shows an alert.
		HTMLInput unidades = new HTMLInput("numUnidadesNuevas");
		unidades.addStyle("width", "70px");
		unidades.addStyle("border-top", "none");
		unidades.addStyle("border-left", "none");
		unidades.addStyle("border-right", "none");
		unidades.addStyle("font-size", "15px");
		unidades.addStyle("text-align", "center");
		content.add(unidades);

		label = new HTMLLabel(null, null, null, null, null, " Unidades a la Flotilla");
		content.add(label);

		return content;
	}

	private TableView addDatosFlotilla() {
		// These names are the keys ActualizarUnidadesFlotillaPage reads to find the records,
		// compute the total and update the grid cell, so renaming one breaks the update.
		addParameter("IdProspecto", getParameter("IdProspecto"));
		addParameter("IdAuto", getParameter("IdAuto"));
		addParameter("Modelo", getParameter("Modelo"));
		addParameter("IdProducto", getParameter("IdProducto"));
		addParameter("IdColor", getParameter("IdColor"));
		addParameter("Unidades", getParameter("Unidades"));
		addParameter("GridVentasEspecialesRow", getParameter("GridVentasEspecialesRow"));

		// There are seven columns, filled below by seven setValue calls in the same order, so a
		// new column needs its value at the matching position.
		TableView table = new TableView("datosFlotillas");
		table.addColumn("datoAuto", "Auto", 8d);
		table.addColumn("datoModelo", "Modelo", 5d);
		table.addColumn("datoProducto", "Producto", 15d);
		table.addColumn("datoColor", "Color", 8d);
		table.addColumn("datoUnidades", "# Unidades", 8d, CommonConstants.AlignType.Center);
		table.addColumn("datoPrecio", "Precio", 8d, CommonConstants.AlignType.Center);
		table.addColumn("datoDescuento", "Descuento", 8d, CommonConstants.AlignType.Center);

		table.addRow();
		table.setValue(getParameter("Auto"));
		table.setValue(getParameter("Modelo"));
		table.setValue(getParameter("Producto"));
		table.setValue(getParameter("Color"));
		table.setValue(getParameter("Unidades"));
		table.setValue(getParameter("Precio"));
		// ValidarFlotillaSeleccionadaPage strips the % from the discount, and it is added back
		// here for display, so 10 shows as "10 %".
		table.setValue(getParameter("Descuento") + " %");

		return table;
	}

}
