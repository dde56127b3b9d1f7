/*
 * Checks whether the current post-sale search filters match any row by running the summary query.
 * If they do, the client navigates to the listing. If not, it shows an error and redirects to the
 * listing, carrying NombreFilter and Mostrar along so the filter form keeps its values.
 */
package com.caldedex.web.pages.actividades.postventa;

import com.aire.common.utilities.database.ConnectionManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaBusquedaPage extends FormPage
{

	/**
	 * Constructor of the class
	 * 
	 * @param request
	 *            The HttpServletRequest instance
	 * @param response
	 *            The HttpServletResponse instance
	 */
	public ValidaBusquedaPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		if (getBusquedaDatos())
			getResponseScript().navigateTo("actividades/postventa/index.html");
		else
		{
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Busqueda Actividades Postventa");
			getResponseScript().addError("No se encontraron datos para esta busqueda.");
			getResponseScript().showMessage();
			// Both values are URL-encoded as UTF-8 so that spaces or ampersands in the filter text
			// do not break the query string.
			getResponseScript().redirect("actividades/postventa/index.html?NombreFilter=" + URLEncoder.encode(String.valueOf(getParameter("NombreFilter")), StandardCharsets.UTF_8) + "&Mostrar=" + URLEncoder.encode(String.valueOf(getParameter("Mostrar")), StandardCharsets.UTF_8));
		}
	}

	/**
	 * Returns true when the summary query yields at least one row. Every row is read, but only the
	 * flag matters. A failed query, or a failure to get or close the connection, is logged and
	 * leaves the result false.
	 */
	private boolean getBusquedaDatos()
	{
		boolean encontrado = false;

		try
		{
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try
			{
				if (connection.executeQuery(getSummarySentence(false)))
					while (connection.next())
					{
						encontrado = true;
					}
			}
			catch (Exception e)
			{
				// The inner catch covers only query errors, so the connection is still closed
				// after a failed query.
				registerError("validaBusqueda.ConnectionManager", e);
			}

			connection.close();
		}
		catch (Exception e)
		{
			registerError("validaBusqueda", e);
		}

		return encontrado;
	}
}
