package com.caldedex.web.pages.directorio;

import com.aire.common.web.elements.html.HTMLIFrame;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosResultados;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Contiene la función principal de este módulo
 */
public class IndexPage extends FormPage
{
	/**
	 * Constructor
	 * 
	 * @param request Peticion
	 * @param response Respuesta
	 */
	public IndexPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		// se agrega el script que controla el directorio
		addScriptReference(getScript("directory.js"));
		addLink(getStyle("toolbar.css"));
		// se agrega el css del directorio
		addLink(getStyle("v10directorio.css"));
		setAplicacion("Directorio");
		// se crea la ventana
		initApplicationFrame("Directorio", "Información", true, "¿En que puedo ayudarle?", false);
		frame.getInformationFrame().setScrollable(false);
		frame.getInformationFrame().getFrameContainer().addSubclass("summary");
		// se inserta el listado de prospectos
		frame.getInformationFrame().add(new HTMLIFrame("IFrameInformation", "Information"));
		// se inserta el formato donde esta el directorio
		frame.add(initGrid(false));
		
		ProspectosResultados prospectosResultados = new ProspectosResultados(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectosResultados.setNameSuffix(getSessionValue("IdUsuario"));
		if (!prospectosResultados.tableExists()){ prospectosResultados.createTable(); }
		
		
		if (getSessionInteger("IdPerfil") == 1)
		{
			if (getRestriccion("Campañas", "Mailing"))
			{
			}
			
			// verifica si se debe mostrar en el directorio el boton de reasignar varios.
			if (getRestriccion("Prospectos", "Reasignar Varios") && !"1".equals(getParametroDeSistema("Habilitar", "GrupoDeTrabajoDistribuidores")))
			{
				frame.addButton(getSystemImage("actions/assign.png"), "Reasignar", "Permite hacer reasignacion grupal")
						.openDesktopPage("onclick", "Reasignar", getURL("prospectos/reasignar/index.html")).addParameter("IdProspecto", "")
						.addParameter("UrlReturn", "D");
			}

			// verifica si se debe mostrar el boton de actividades grupales en el directorio 
			if (getRestriccion("ActividadesGrupales", "Agregar"))
			{
				frame.addButton(getSystemImage("actions/actividaesGrupales.png"), "Actividades Grupales",
					"Permite generar actividades grupales").openDesktopPage("onclick", "Actividades Grupales",
							getURL("prospectos/actividades/grupales/index.html")).addParameter("UrlReturn", "D");
			}
		}
		
		// verifica si se debe mostrar el boton de captura en el directorio.

		if (!("PR048".equals(getSessionValue("IdPuesto")) || "PR049".equals(getSessionValue("IdPuesto"))
				|| "PR050".equals(getSessionValue("IdPuesto")) || "PR053".equals(getSessionValue("IdPuesto"))
				|| "PR054".equals(getSessionValue("IdPuesto")) || "PR055".equals(getSessionValue("IdPuesto"))
				|| "PR056".equals(getSessionValue("IdPuesto")) || "PR067".equals(getSessionValue("IdPuesto"))
				|| "PR060".equals(getSessionValue("IdPuesto")) || "PR061".equals(getSessionValue("IdPuesto"))
				|| "PR062".equals(getSessionValue("IdPuesto")) || "PR068".equals(getSessionValue("IdPuesto"))))
		{
			if(getSessionBoolean("HabilitarCapturaSimple") && getRestriccion("BotonCapturaSimple", "captura simple"))
			{
				frame.addButton(getSystemImage("actions/capturasimple.png"), "Captura Simple", "Captura Simple de un Prospecto")
				.openDesktopPage("onclick", "Captura Simple", getURL("ventas/prospectos/add/captura/simple.html"))
				.addParameter("UrlReturn", "D").addParameter("CapturaSimple", "1");
			}
			if ("1".equals(getParametroDeSistema("Habilitar", "CapturaNormal")))
			{ 
				if (getRestriccion("Prospectos", "Agregar"))
				{
					frame.addButton(getSystemImage("actions/captura.png"), "Captura", "Permite Capturar Prospectos")
							.openDesktopPage("onclick", "Capturar Prospecto", getURL("ventas/prospectos/agregar.html"))
							.addParameter("UrlReturn", "D");
				}
			}
		}

		// se hace el submit a la informacion para que aparezca
		document.addEndInitialization("submitDirectorySearch();");
		super.add(frame);
	}
	
}
