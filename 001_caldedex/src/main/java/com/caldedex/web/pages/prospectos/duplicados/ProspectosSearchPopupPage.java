/*
 * Builds a popup list of up to ten prospects that match the text typed in a search box, leaving
 * out the prospect given by the Clave parameter, and writes the list into a container in the page.
 * The constructor runs the query from getQuerySearchProspecto over a pooled connection and emits a
 * three-column list with one row per result. It then clears and fills the container named by the
 * ResponseContainerId parameter. The query is a UNION of a name-substring match and an exact key
 * match, and both halves apply the same profile, subcampaign, blocking and segmentation filters.
 */
package com.caldedex.web.pages.prospectos.duplicados;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.sicopdb.Autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProspectosSearchPopupPage extends CALDEDEXCommonPage {

	public ProspectosSearchPopupPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		try {
			// The inner catch keeps query errors from skipping close below, so only a failure to
			// obtain or to close the connection reaches the outer handler.
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				// If executeQuery returns false no list is created, but the container steps at the
				// end still run.
				if(connection.executeQuery(getQuerySearchProspecto())) {
					// The array is read in groups of four per column: field name, header text,
					// alignment and width, giving three columns of 33.3% each.
					getResponseScript().createList(new String[]{
						"ClaveText","Clave","left","33.3%",
						"Prospecto","Nombre Completo","left","33.3%",
						"eMail","eMail","left","33.3%"
					});
					while(connection.next()) {
						getResponseScript().createListRow("Prospecto");
						// Cells must be added in the order the columns were declared: key, full
						// name, then emails.
						getResponseScript().createListCell(connection.getString("IdProspecto"));
						getResponseScript().createListCell(connection.getString("NombreCompleto"));
						getResponseScript().createListCell(connection.getString("eMails"));
					}
				}
			}
			catch(Exception e) {
				registerError("ProspectosSearchPopupPage.ConnectionManager", e);
			}
			
			connection.close();
		}
		catch(Exception e) {
			registerError("ProspectosSearchPopupPage", e);
		}
		
		// These run even after an error was registered; the container is cleared first and then
		// filled.
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().setContainerContentFromHTMLElement(getParameter("ResponseContainerId"));
	}

	private String getQuerySearchProspecto() {
		String sSQL = "";
		// Each filter below ends with "And" so the next clause can follow it, and the name
		// condition closes the chain so no "And" is left dangling.
		sSQL += "Select IdProspecto, Concat(Nombre, ' ' , SegundoNombre, ' ', Paterno, ' ' , Materno) As NombreCompleto, Concat(Telefono1, ', ', Telefono2) As Telefonos, Concat(eMail, ', ', eMailOficina) As eMails From " + getDealerDatabase() + ".Prospectos  Where ";
		// Profiles 1 and 2 filter by owner only when an IdEjecutivo parameter is given, profiles
		// 7, 8, 9, 22 and 23 get no owner filter, and any other profile sees only prospects owned
		// by or shared with the session user.
		switch(getSessionInteger("IdPerfil")) {
			case 1:
			case 2:
				if(isValidParameter("IdEjecutivo"))
					sSQL += " IdPropietario = '" + escapeSqlText(getParameter("IdEjecutivo")) + "' And ";
				break;
			case 7:
			case 8:
			case 9:
			case 22:
			case 23:
				// Nada.
				break;
			default:
				sSQL += " (IdPropietario = '" + getSessionValue("IdUsuario") + "' Or IdCompartido='" + getSessionValue("IdUsuario") + "') And ";
				break;
		}
		
		// The Subcampanas session value is inserted as the IN list exactly as stored, so it must
		// already be a comma-separated list of SQL values.
		if("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC"))) {
			if(!"".equals(getSessionVariable("Subcampanas")))
				sSQL += "  IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
		}
		
		sSQL += " IdProspecto <> '" + escapeSqlText(getParameter("Clave")) + "' And ";
		// The search text comes from the parameter whose name is held in RequestControlId, and its
		// spaces become wildcards: "ana lopez" gives '%ana%lopez%', which also matches names with
		// other words in between.
		sSQL += " Concat(Nombre, ' ', SegundoNombre, ' ', Paterno, ' ', Materno) Like '%" + escapeSqlText(getParameter(getParameter("RequestControlId")).replaceAll(" ", "%")) + "%'";
		
		// Blocked prospects are left out unless both the session's HabilitarDigital flag and the
		// MarcarLead system parameter are on.
		if(!getSessionBoolean("HabilitarDigital") || (!"1".equals(getParametroDeSistema("Habilitar", "MarcarLead")))) 
			sSQL += " And Bloqueado = 0 ";
		
			// Reads the latest active business-type row of the Clave prospect, finds its car in
			// the catalog for that business type, stores the car's brand with setIdMarcaReasigna,
			// and limits results to cars in the segmentation of the session executive's brands.
			if(isStellantis()) {

				//Sacar segmentación del prospecto seleccionado y usar el siguiente query.--------------------------
				ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),getDealerDatabase());
				prospectoTipoNegocio.search("IdProspecto='"+escapeSqlText(getParameter("Clave"))+"' And Activo=1"," Registro Desc Limit 1");

				Autos autos =  new Autos( getDatasource( getServerPoolName() ), getCorporateCatalogsSeminuevos(prospectoTipoNegocio.getValue("IdTipoNegocio")) );
				autos.search("IdAuto='"+prospectoTipoNegocio.getValue("IdAuto")+"'");
				setIdMarcaReasigna(autos.getValue("IdMarca"));

				sSQL += " And IdAuto in (" + getQueryMarcaSegmentacion("select IdMarcaSegmentacion from " + getDealerDatabase() + ".EjecutivosMarcas d, sicopdb.Marcas e where d.IdMarca = e.IdMarca and d.IdEjecutivo='"+getSessionValue("IdUsuario")+"'") + ") ";
			}
		
		// The second half matches the typed text as an exact prospect key, so a key typed into the
		// box finds its prospect; UNION drops rows found by both halves.
		sSQL += "union Select IdProspecto, Concat(Nombre, ' ' , SegundoNombre, ' ', Paterno, ' ' , Materno) As NombreCompleto, Concat(Telefono1, ', ', Telefono2) As Telefonos, Concat(eMail, ', ', eMailOficina) As eMails From " + getDealerDatabase() + ".Prospectos  Where ";
		
		switch(getSessionInteger("IdPerfil")) {
			case 1:
			case 2:
				if(isValidParameter("IdEjecutivo"))
					sSQL += " IdPropietario = '" + escapeSqlText(getParameter("IdEjecutivo")) + "' And ";
				break;
			case 7:
			case 8:
			case 9:
			case 22:
			case 23:
				// Nada.
				break;
			default:
				sSQL += " (IdPropietario = '" + getSessionValue("IdUsuario") + "' Or IdCompartido='" + getSessionValue("IdUsuario") + "') And ";
				break;
		}

		if("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC"))) {
			if(!"".equals(getSessionVariable("Subcampanas")))
				sSQL += "  IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
		}
		
		sSQL += " IdProspecto <> '" + escapeSqlText(getParameter("Clave")) + "' And ";
		sSQL += " IdProspecto='" + escapeSqlText(getParameter(getParameter("RequestControlId"))) + "' ";
		
		
		if(!getSessionBoolean("HabilitarDigital") || (!"1".equals(getParametroDeSistema("Habilitar", "MarcarLead")))) 
			sSQL += " And Bloqueado = 0 ";
		
		// The same lookup runs again for the second half, so both halves share one segmentation
		// limit.
		if(isStellantis()) {

			//Sacar segmentación del prospecto seleccionado y usar el siguiente query.--------------------------
			ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),getDealerDatabase());
			prospectoTipoNegocio.search("IdProspecto='"+escapeSqlText(getParameter("Clave"))+"' And Activo=1"," Registro Desc Limit 1");

			Autos autos =  new Autos( getDatasource( getServerPoolName() ), getCorporateCatalogsSeminuevos(prospectoTipoNegocio.getValue("IdTipoNegocio")) );
			autos.search("IdAuto='"+prospectoTipoNegocio.getValue("IdAuto")+"'");
			setIdMarcaReasigna(autos.getValue("IdMarca"));
			
			sSQL += " And IdAuto in (" + getQueryMarcaSegmentacion("select IdMarcaSegmentacion from " + getDealerDatabase() + ".EjecutivosMarcas d, sicopdb.Marcas e where d.IdMarca = e.IdMarca and d.IdEjecutivo='"+getSessionValue("IdUsuario")+"'") + ") ";
		}
		
		
		// Without parentheses around the halves, the order and limit apply to the whole union, so
		// at most ten rows come back, sorted by name.
		sSQL += " Order By ";
		sSQL += " NombreCompleto Limit 10";
		
		return sSQL;
	}

	/**
	 * Doubles backslashes and single quotes, so O'Neil\ becomes O''Neil\\; a null input stays null
	 * and is then concatenated as the text "null".
	 */
	private static String escapeSqlText(String value) {
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
