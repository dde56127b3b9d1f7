/*
 * Builds an "Ejecutivo Recomendado" select of active executives and puts it in the
 * EjecutivoDisplay container when the AssingTemp request parameter is exactly "0". For any other
 * value, including a missing one, the container is only cleared. The constructor reads the
 * parameter and calls the select builder, which picks one of two queries and loads the options
 * through the server pool.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ContainerNOEjecutivoDeRolPage extends CALDEDEXCommonPage {
	String assingTemp=getParameter("AssingTemp");

	
	protected InputSelect addContNOEjecutivoDeRol() {
		InputSelect ejecutivoNoRol = getInputSelect("IdEjecutivoAsignado", "Ejecutivo Recomendado");
	    ejecutivoNoRol.addOption("(SELECCIONAR)");
	    String g = getSessionValue("IdGrupo");
	    // A session IdGrupo that is non-empty and not all zeros limits rows to that group;
	    // otherwise w is empty and the WHERE clause only checks activo.
	    String w = (g!=null && !g.equalsIgnoreCase("0000000000") && g.length()>0?" IdGrupo In ('" + g + "') And ":"");
	    String query = "SELECT \n" +
	        "\tIdEjecutivo, \n" +
	        "    concat(Nombre, ' ', Paterno, ' ', Materno) as Ejecutivo \n" +
	        "FROM \n"+ getDealerDatabase() + ".ejecutivos \n" +
	        "WHERE \n" + w + "\tactivo<>0 \n" +
	        "ORDER BY Nombre;";
	    // For Stellantis the whole query is replaced: it lists active executives who share a brand
	    // segmentation with the session user, and the group filter in w is not applied.
	    if(isStellantis()) {
			query = "Select distinct a.IdEjecutivo, NombreCompleto From "+ getDealerDatabase() + ".ListaDeEjecutivos a, " + getDealerDatabase() + ".EjecutivosMarcas b, sicopdb.Marcas c Where b.IdMarca=c.IdMarca And a.IdEjecutivo=b.IdEjecutivo And IdMarcaSegmentacion in (select IdMarcaSegmentacion from "+ getDealerDatabase() + ".EjecutivosMarcas d, sicopdb.Marcas e where d.IdMarca = e.IdMarca and d.IdEjecutivo='"+getSessionValue("IdUsuario")+"') And a.Activo=1";
		}
	    ejecutivoNoRol.addOptions(getServerPoolName(), query);
	    return ejecutivoNoRol;
	}
	
	public ContainerNOEjecutivoDeRolPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// Comparing from the literal side sends a null parameter to the else branch.
		if("0".equals(getParameter("AssingTemp")))
		{			
			getResponseScript().cleanContainer("EjecutivoDisplay");
			getResponseScript().setContainerContent("EjecutivoDisplay",addContNOEjecutivoDeRol().getContent());
		}else {
			getResponseScript().cleanContainer("EjecutivoDisplay");
	    }
		
	
	}
	

}
