package com.caldedex.web.mobile.pages.prospectos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * Pagina para la busqueda de prospectos
 *
 */
public class SearchPage extends CALDEDEXCommonComponents
{
	/**
	 * Propiedad para armar una referencia a la imagen utilizada en el control de busqueda
	 */
	protected static final String appImage = "actions/diagram.png";

	/**
	 * Propiedad para armar una referencia al titulo utilizado en el control de busqueda
	 */
	protected static final String appTitle = "Busqueda de prospecto";

	/**
	 * Propiedad para armar una referencia al programa utilizado en el control de busqueda.
	 */
	protected static final String appName = "Busqueda de prospecto";

	/**
	 * Propiedad con la ruta para el acceso al formlario.
	 */
	protected static final String appURL = "search/";

	/**
	 * Propiedad con el titulo de la lista utilizada en el control de busqueda
	 */
	protected static final String appListTitle = "Busqueda de prospecto";

	/**
	 * Propiedad con el nombre del componente que tendra el foco dentro de la aplicacion
	 */
	protected static final String appFocusControl = "";

	/**
	 * Construye la pagina con las pestañas de búsqueda e información del prospecto
	 * @param request
	 * @param response
	 */
	public SearchPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, appImage, appTitle, appFocusControl);
		addLink(getStyle("grid.css"));
		addLink(getStyle("tabs.css"));
		addLink(getStyle("toolbar.css"));
		
		// The session markers B record that navigation came from prospect search; IndexPage sets A
		// instead.
		request.getSession().setAttribute("ReturnURLSecond", "B");
		setIsMobile(true);
		request.getSession().setAttribute("Return", "B");
		
		initForm(transaction, appName, appTitle, false, false);
		
		addForm();
		
		Tabs aRTabs=new Tabs("SchedulerTabs", CommonConstants.PositionType.Top);
		// The search tab is index 0, and the Información tab added later is index 1, which
		// SummaryPage activates.
		aRTabs.addTab(getSystemImage("actions/searchmobile.png"), "Búsqueda", "", "Permite buscar un prospecto", true);
		
		Layout layoutTab = new Layout();
		layoutTab.addRow();
		layoutTab.addCol();
		InputText inputText = new InputText("ProspectoSearch","Nombre",100,"",false);
		layoutTab.add(inputText);
		layoutTab.addCol();
		Button button = new Button("searchButton", getSystemImage("actions/searchmobile.png"), "Buscar", "Buscar Prospecto");
		// The button submits the form to the scheduler search handler rather than reloading this
		// page.
		button.submit("onclick", getURL("scheduler/searchprospectos.html"));
		layoutTab.add(button);
		layoutTab.addRow("350px");
		layoutTab.addCol();
		
		layoutTab.add(getGridProspectos());
		
		aRTabs.add(layoutTab);
		
		aRTabs.addTab(getSystemImage("actions/summary.png"), "Información", "Muestra la información del prospecto");
		frame.add(aRTabs);
		
		frame.addLeftButton(getSystemImage("actions/back.png"),"Regresar","Regresa al menu principal").navigateTo("onclick", getURL("mobile/workspace.html"),false);
		super.add(frame);
	}
	
	/**
	 * Funcion para obtener la referencia del componente Grid para mostrar la infromacion de la consulta definida
	 * @return Grid componente tipo grid para mostrar en la vista
	 */
	private Grid getGridProspectos()
	{
		Grid aGrid=new Grid("GridProspectos","",true);
		aGrid.setRequired(false);
		aGrid.addColumn("Count","No.",50.0);
		// The id column has zero width, so it is kept for row links but not visible.
		aGrid.addColumn("IdProspectoSearch","IdProspectoSearch",0.00);
		// Clicking a name submits the row to the mobile prospect summary page.
		aGrid.addColumn("Prospecto","Prospecto",240.00, getURL("mobile/prospecto/summary.html"), CommonConstants.TargetType.Submit);
		// The grid loads its data when the page is first built, using whatever search text is
		// already in the request.
		aGrid.loadData(getServerPoolName(),getQuery());
		
		return aGrid;
	}

	/**
	 * Arma la consulta de prospectos cuyo nombre contiene el texto buscado
	 * @return consulta SQL
	 */
	private String getQuery() 
	{
		String search = getParameter("ProspectoSearch");
		// Escapa el texto buscado para usarlo dentro de la literal SQL
		String safeSearch = search == null ? null : search.replace("\\", "\\\\").replace("'", "''");
		// The session variable @rownum is reset to 0 by the cross join, so Count numbers the rows
		// 1, 2, 3 in result order.
		String query = 
				"Select "
				+ "@rownum := @rownum + 1 As Count, "
						+ "IdProspecto As IdProspectoSearch, " 
						+ "(Concat(Nombre, ' ', SegundoNombre, ' ', Paterno, ' ', Materno)) As Prospecto "
						+ "From " + getDealerDatabase()+ ".Prospectos cross join (select @rownum := 0) r "
						+ "Where "
						+ "(Concat(Nombre, ' ', SegundoNombre, ' ', Paterno, ' ', Materno) Like '%" + safeSearch + "%') ";
		// Profile 3 sees only prospects whose owner is the current user; other profiles see every
		// match.
		if (getSessionInteger("IdPerfil") == 3)
		{
			query += "And IdPropietario=" + getSessionValue("IdUsuario") + " ";
		}

		// Returns at most the 50 most recently registered matches.
		query += " Order by Registro DESC limit 50 ";

		return query;
	}
}
