/*
 * Builds the mobile main menu as a stack of menu items, each of which navigates to another mobile
 * page when clicked. The capture item appears only when getRestriccion allows it, and the portals
 * item only when the HabilitarSeminuevos session flag is true. The search, agenda, documents and
 * demonstrations items are added for every valid session.
 */
package com.caldedex.web.mobile.pages;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.MenuItemView;
import com.caldedex.web.mobile.common.CALDEDEXMobileCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* Object: WorkspacePage
* This class is the starting page for the mobile applications
*/
public class WorkspacePage extends CALDEDEXMobileCommonPage {
	
	/**
	 * Constructor
	 * @param request
	 * @param response
	 */
	public WorkspacePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, "actions/menumobile.png", "Escritorio de trabajo");
		// With an invalid session no menu is built, and nothing beyond what the superclass
		// constructor set up reaches the document.
		if(isValidSession()) {
			setIsMobile(true);
			Layout layout;
			MenuItemView item;
						
			// Both attributes go into the HTTP session, so they persist across later requests in
			// the same session.
			request.getSession().setAttribute("IsMobileRequest", "1");
			request.getSession().setAttribute("ReturnURL", "P");
			// This runs before the layout is added to frame at the end of the constructor.
			initApplicationFrame("Menú Principal", false, false);
			layout = new Layout("100%", "100%");
			//Botón de Captura Simple
			if(getRestriccion("BotonCapturaSimple", "captura simple")) {
				// Each menu item gets its own row with a single column, so the items stack
				// vertically.
				layout.addRow();
				layout.addCol();
				item = new MenuItemView("MenuAlta", getSystemImage("actions/captura.png"), "Capturar Prospecto", "Permite Capturar a un Prospecto");
				// Only the capture, search and agenda items pass IsMobile=1 in their URL.
				item.navigateTo("onclick", getURL("ventas/prospectos/add/captura/simple.html")).addParameter("IsMobile", "1");
				layout.add(item);	
			}
			layout.addRow();
			layout.addCol();
			item = new MenuItemView("MenuBuscar", getSystemImage("actions/searchmobile.png"), "Buscar prospecto", "Permite buscar a un Prospecto");
			item.navigateTo("onclick", getURL("mobile/prospecto/search.html")).addParameter("IsMobile", "1");
			layout.add(item);
			layout.addRow();
			layout.addCol();
			item = new MenuItemView("MenuAgenda", getSystemImage("actions/scheduler.png"), "Agenda", "Aplicación que muestra la agenda de compromisos del vendedor");
			item.navigateTo("onclick", getURL("mobile/scheduler/index.html")).addParameter("IsMobile", "1");
			layout.add(item);
			layout.addRow();
			layout.addCol();
			item = new MenuItemView("MenuDigitalizar", getSystemImage("actions/digitalizar.png"), "Documentos Por Digitalizar", "Aplicación que permite asociar documentos digitalizados al prospecto");
			item.navigateTo("onclick", getURL("mobile/attachment/index.html"));
			layout.add(item);
			layout.addRow();
			layout.addCol();
			item = new MenuItemView("MenuDemostraciones", getSystemImage("actions/demo.png"), "Demostraciones", "Aplicación que permite registrar la demostración");
			item.navigateTo("onclick", getURL("mobile/demostraciones/index.html"));
			layout.add(item);
			if(getSessionBoolean("HabilitarSeminuevos")) {
				layout.addRow();
				layout.addCol();
				item = new MenuItemView("MenuConfigurarPortales", getSystemImage("actions/confportales.png"), "Configurar Portales de Publicación de Inventario", "Aplicación que permite configurar portales para publicar inventario");
				item.navigateTo("onclick", getURL("mobile/configuracion/publicacion/portales/interfaces/index.html"));
				layout.add(item);
			}
			// A final row with the 100% argument follows the items; then the layout goes into the
			// frame and the frame into the document.
			layout.addRow("100%");
			frame.add(layout);
			document.add(this.frame);
		}
	}
}
