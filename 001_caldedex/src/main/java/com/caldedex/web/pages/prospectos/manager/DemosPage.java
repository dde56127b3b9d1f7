package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DemosPage extends CALDEDEXCommonComponents
{			
	/***
	 * Pagina que muestra el historial de demos.
	 *
	 * @param request Objeto con los datos de la petición HTTP.
	 * @param response Objeto con los datos de la petición HTTP.
	 */
	public DemosPage(final HttpServletRequest request, final HttpServletResponse response)
	{
		super(request, response);
		this.addLink(getStyle("grid.css"));
		
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
		
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"), initGridDemos("Demos", getQueryDemos(prospecto)).getContent());
	}
	/**
	 * Regresa un string que contiene el query de Demos.
	 *
	 * @param prospecto Objeto con los datos del prospecto.
	 *
	 * @return String que contiene el query de Demos
	 */
	protected final String getQueryDemos(final Prospectos prospecto)
	{
		final StringBuilder query = new StringBuilder();
		query.append("SELECT *, Date_Format(a.Fecha, '%d/%m/%Y') As FechaFormat, Case When Status = 0 Then 'En Espera' ");
		query.append("When Status = 1 Then 'Realizado' else 'No asistió' end AS StatusString from ");
		query.append(getDealerDatabase());
		query.append(".listadedemostraciones a, ");
		query.append(getDealerDatabase());
		query.append(".listadeinventariosautosdemo b where a.IdProspecto='");
		query.append(prospecto.getValue("IdProspecto"));
		query.append("' and a.NoMotor = b.VIN order by a.Fecha asc;");
		return query.toString();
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
