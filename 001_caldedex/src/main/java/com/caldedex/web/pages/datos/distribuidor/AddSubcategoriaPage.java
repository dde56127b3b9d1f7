/*
 * Redraws the subcategory frame from the posted rows plus one blank row. The loop walks
 * TituloSub0, TituloSub1 and so on, and stops at the first index that is not valid. A row with an
 * id is reloaded from the configuration database. A row without one is rebuilt from the posted
 * title, notes and active values.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionSubcategorias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddSubcategoriaPage extends CALDEDEXCommonComponents {

	public AddSubcategoriaPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		getResponseScript().cleanContainer("FrameSubcategoriasDisplay");
		getResponseScript().setContainerContent("FrameSubcategoriasDisplay", getAddSubcategoria().getContent());
	}

	private Layout getAddSubcategoria()
	{
		Layout layout = new Layout();
		int indice = 0;
		while (isValidParameter("TituloSub" + indice))
		{
			ValuacionSubcategorias subcategoria = new ValuacionSubcategorias(getDatasource(getServerPoolName()), getDataBaseConfiguracion());
			// An empty IdSubcategoria marks a row that has not been stored yet.
			if (!"".equals(getParameter("IdSubcategoria" + indice)))
				subcategoria.search("IdSubcategoria = '" + escapeLiteral(getParameter("IdSubcategoria" + indice)) + "'");
			else
			{
				subcategoria.addRow();
				subcategoria.setValue("Titulo", getParameter("TituloSub" + indice));
				subcategoria.setValue("Observaciones", getParameter("ObservacionesSub" + indice));
				subcategoria.setValue("Activo", getParameter("ActivoSub" + indice));
			}
			layout.add(getFormSubcategorias(indice++, subcategoria));
		}
		// The trailing form takes the next free index, so three posted rows give forms 0 to 3.
		layout.add(getFormSubcategorias(indice, new ValuacionSubcategorias(getDatasource(getServerPoolName()), getDataBaseConfiguracion())));

		return layout;
	}

	private String escapeLiteral(String value)
	{
		// Doubles backslashes and single quotes, so a'b becomes a''b. Returns null for null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

}
