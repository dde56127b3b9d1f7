package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DireccionesPage extends FormPage
{			
	/**
	 * Pagina que muestra el historial de direcciones.
	 *
	 * @param request Objeto con los datos de la petición HTTP.
	 * @param response Objeto con los datos de la petición HTTP.
	 */
	public DireccionesPage(final HttpServletRequest request, final HttpServletResponse response)
	{
		super(request, response);
		
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
		
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"), addFrameDirecciones(prospecto, true, true, true).getContent());
	}
	/**
	 * Regresa el valor con comillas y diagonales invertidas escapadas para usarse dentro de una literal SQL.
	 *
	 * @param value Valor a escapar.
	 *
	 * @return Valor escapado.
	 */
	private static String escapeSqlLiteral(final String value)
	{
		if (value == null)
		{
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
