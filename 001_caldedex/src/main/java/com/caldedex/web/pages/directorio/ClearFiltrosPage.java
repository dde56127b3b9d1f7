/*
 * Deletes the session user's saved directory filters and, only when that delete succeeds, blanks
 * the search controls on the client before resubmitting the directory search page.
 */
package com.caldedex.web.pages.directorio;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.FiltrosDirectorio;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClearFiltrosPage extends CALDEDEXCommonCodeUnified
{
	public ClearFiltrosPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		// Borrar los filtros del usuario
		FiltrosDirectorio filtros = new FiltrosDirectorio(getDatasource(getServerPoolName()), getDealerDatabase());
		// The row given to delete() carries only the session's IdUsuario.
		filtros.addRow();
		filtros.setValue("IdUsuario", getSessionValue("IdUsuario"));
		if (filtros.delete())
		{
	        // The date type control is reset to 1 rather than blanked.
	        getResponseScript().setControlValue("IdTipoFecha", 1);
	        getResponseScript().setControlValue("NombreCompleto", "");
	        getResponseScript().setControlValue("telefonoR", "");
	        getResponseScript().setControlValue("Score", "");
	        getResponseScript().setControlValue("correoR", "");
			getResponseScript().setControlValue("FechaInicioDay", "");
			getResponseScript().setControlValue("FechaInicioMonth", "");
			getResponseScript().setControlValue("FechaInicioYear", "");
			getResponseScript().setControlValue("FechaFinDay", "");
			getResponseScript().setControlValue("FechaFinMonth", "");
			getResponseScript().setControlValue("FechaFinYear", "");
			// IdCitaSearch is cleared only when isServicio() is true.
			if (isServicio())
				getResponseScript().setControlValue("IdCitaSearch", "");
		}
		// The submit runs whether or not the delete succeeded; after a failed delete the search
		// reloads with the controls unchanged.
		getResponseScript().submit(getURL("directorio/search.html"), false);
	}
}
