package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DocumentosDigitalizadosPage extends CALDEDEXCommonComponents
{			
	/***
	 * Pagina que muestra el historial de documentos digitalizados.
	 *
	 * @param request Objeto con los datos de la petición HTTP.
	 * @param response Objeto con los datos de la petición HTTP.
	 */
	public DocumentosDigitalizadosPage(final HttpServletRequest request, final HttpServletResponse response)
	{
		super(request, response);
		this.addLink(getStyle("tableview.css"));
	
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
		
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"), addHistorialDocumentosDigitalizados().getContent());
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
