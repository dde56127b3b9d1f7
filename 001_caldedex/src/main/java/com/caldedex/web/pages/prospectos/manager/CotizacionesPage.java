package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CotizacionesPage extends CALDEDEXCommonComponents
{			
	/***
	 * Pagina que muestra el historial de cotizaciones.
	 *
	 * @param request Objeto con los datos de la petición HTTP.
	 * @param response Objeto con los datos de la petición HTTP.
	 */
	public CotizacionesPage(final HttpServletRequest request, final HttpServletResponse response)
	{
		super(request, response);
		this.addLink(getStyle("grid.css"));
		
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
		
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		
		if("1".equals(getParametroDeSistema("Habilitar", "CotizacionColombia")))
		{
			String query = "SELECT *, date_format(Registro, '%d-%m-%Y') As Fecha FROM " + getDealerDatabase() + ".cotizacionescolombia where IdProspecto='" + prospecto.getValue("IdProspecto") + "'";
			getResponseScript().setContainerContent(getParameter("ResponseContainerId"), addHistorialCotizaciones(query).getContent());
		}
		else
		{
			getResponseScript().setContainerContent(getParameter("ResponseContainerId"), addHistorialCotizaciones(getQueryCotizacionesNew(prospecto)).getContent());
		}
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
