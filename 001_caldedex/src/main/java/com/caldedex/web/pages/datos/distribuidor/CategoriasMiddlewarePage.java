/*
 * Manages the dealer's categories through a remote API and steers the behaviour with TipoProceso.
 * With no known value, it builds the form. The form fetches an access token once, keeps it in a
 * hidden Token field, and lists the categories with edit and toggle buttons. add and block send a
 * category to the save endpoint. On success they reset the fields and reload the table with the
 * posted token. On failure they show the API message. edit loads a row into the fields and swaps
 * in a save button. clear resets the fields.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.seekop.mw.common.ApiCategorias;
import com.seekop.mw.connections.ApiConnectionCategorias;
import com.seekop.mw.connections.ApiConnectionToken;
import com.seekop.mw.connections.ApiSaveCategorias;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMiddleware;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CategoriasMiddlewarePage extends CALDEDEXCommonPage {

	public CategoriasMiddlewarePage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		Button button = null;

		// TipoProceso must be present, because a switch on a null String throws
		// NullPointerException.
		switch (getParameter("TipoProceso"))
		{
		case "add":
			try
			{
				String folio = "";
				String activo = "";

				// An id set by edit means an update that keeps its current Activo value. Otherwise
				// a new folio with prefix CA is generated and the category starts active.
				if (isValidParameter("IdCategoriaMiddleware"))
				{
					folio = getParameter("IdCategoriaMiddleware");
					activo = getParameter("ActivoCategoriaMiddleware");
				} else
				{
					folio = getFolio("IdCategoria", "CategoriasMiddleware", "CA", 6);
					activo = "1";
				}

				ApiSaveCategorias saveCat = new ApiSaveCategorias(getParameter("Token"), folio, getParameter("NombreCategoriaMiddleware"), activo, getParametroDeSistema("ApiMiddleware", "CategoriasSave"));

				// Success is compared as the string "true", so any other value, including null,
				// counts as a failure.
				if ("true".equals(saveCat.getResult().getSuccess()))
				{
					limpiarCampos();
					limpiarTable();
				}
				else
				{
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Categorias");
					getResponseScript().addError(saveCat.getResult().getMessage());
					getResponseScript().showMessage();
				}
			}
			catch (NullPointerException ex)
			{
				ex.printStackTrace();
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Categorias");
				getResponseScript().addError("Error al procesar la peticion.");
				getResponseScript().showMessage();
			}
			break;

		// The save button still posts TipoProceso add. Because the hidden id is filled here, the
		// next add updates this category instead of creating one.
		case "edit":
			button = new Button("ButtonAdd", getSystemImage("actions/save.png"), "Guardar", "Permite guardar.");
			button.submit("onclick", getURL("datos/distribuidor/categorias/middleware.html")).addParameter("TipoProceso", "add");
			limpiarButton(button);
			getResponseScript().setControlValue("IdCategoriaMiddleware", getParameter("IdCategoriaSelect"));
			getResponseScript().setControlValue("NombreCategoriaMiddleware", getParameter("NombreCategoria"));
			getResponseScript().setControlValue("ActivoCategoriaMiddleware", getParameter("ActivoCategoria"));
			break;

		// Sends the selected category back with the Activo value that the toggle button already
		// inverted.
		case "block":
			try
			{
				ApiSaveCategorias saveCat = new ApiSaveCategorias(getParameter("Token"), getParameter("IdCategoriaSelect"), getParameter("NombreCategoria"), getParameter("ActivoCategoria"), getParametroDeSistema("ApiMiddleware", "CategoriasSave"));

				if ("true".equals(saveCat.getResult().getSuccess()))
				{
					limpiarCampos();
					limpiarTable();
				}
				else
				{
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Categorias");
					getResponseScript().addError(saveCat.getResult().getMessage());
					getResponseScript().showMessage();
				}
			}
			catch (NullPointerException ex)
			{
				ex.printStackTrace();
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Categorias");
				getResponseScript().addError("Error al procesar la peticion.");
				getResponseScript().showMessage();
			}
			break;

		case "clear":
			limpiarCampos();
			break;

		// Any other value renders the whole form into ResponseContainerId.
		default:
			getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
			getResponseScript().setContainerContent(getParameter("ResponseContainerId"), initForm().getContent());
			break;
		}
	}

	/**
	 * Looks up the session dealer's ApiKey, ApiSecret and IdMiddleware and asks the token endpoint
	 * for a token. The token is written into the hidden Token input so later requests can read it
	 * as a parameter.
	 */
	private Layout initForm()
	{
		DistribuidoresMiddleware middleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"), "sicopbdc");
		middleware.search("IdDistribuidor='" + getSessionValue("IdDistribuidor") + "'");

		String apiKey = middleware.getValue("ApiKey");
		String apiSecret = middleware.getValue("ApiSecret");
		String idDist = middleware.getValue("IdMiddleware");
		String url = getParametroDeSistema("ApiMiddleware", "Token");

		ApiConnectionToken connectionApi = new ApiConnectionToken(apiKey, apiSecret, idDist, url);

		String token = connectionApi.getToken();

		Layout layout = new Layout();
		layout.addRow();
		layout.addCol("5%");
		layout.add(new HTMLInput("IdCategoriaMiddleware", null, "type='hidden'"));
		layout.add(new HTMLInput("ActivoCategoriaMiddleware", null, "type='hidden'"));
		layout.add(new HTMLInput("Token", null, "type='hidden' value='" + token + "'"));

		Button button = new Button("ButtonAdd", getSystemImage("actions/add.png"), "Agregar", "Permite agregar");
		button.submit("onclick", getURL("datos/distribuidor/categorias/middleware.html")).addParameter("TipoProceso", "add");

		// ContinerButton lets limpiarButton replace this button without redrawing the form.
		DisplayContainer container = new DisplayContainer("ContinerButton");
		container.add(button);
		layout.add(container);

		layout.addCol("5%");
		button = new Button("ButtonClear", getSystemImage("actions/clear.png"), "Limpiar", "Permite limpiar campos.");
		button.submit("onclick", getURL("datos/distribuidor/categorias/middleware.html")).addParameter("TipoProceso", "clear");
		layout.add(button);

		layout.addCol("25%");
		layout.add(getInputText("NombreCategoriaMiddleware", "Nombre", 100, CommonConstants.InputCaptureType.AnyCharacter));

		layout.addCol("25%");

		layout.addRow("400px");
		layout.addCol();
		// ContinerTable lets limpiarTable replace the list after a save.
		container = new DisplayContainer("ContinerTable");
		container.add(initTableViewCategorias(token));
		layout.add(container);

		return layout;
	}

	/**
	 * Builds one row per category, made of a toolbar, the name and Si or No. For example, an
	 * active category gets the cancel icon and posts ActivoCategoria=false, while edit posts its
	 * current state. A NullPointerException from the API call is printed, and the view is returned
	 * with the rows built so far.
	 */
	private TableView initTableViewCategorias(String token)
	{

		addLink(getStyle("tableview.css"));

		TableView view = new TableView("TableViewCategorias", "tableview", "");
		view.addColumn("", "", 1.0, CommonConstants.AlignType.Left);
		view.addColumn("Nombre", "Nombre", 10.0, CommonConstants.AlignType.Left);
		view.addColumn("Activo", "Activo", 1.0, CommonConstants.AlignType.Left);

		Toolbar toolbar = null;

		try
		{
			ApiConnectionCategorias connectionCategorias = new ApiConnectionCategorias(token, "", "", "1", "", getParametroDeSistema("ApiMiddleware", "Categorias"));

			for (ApiCategorias categoria : connectionCategorias.getCategorias())
			{
				toolbar = new Toolbar("Toolbar" + categoria.getIdCategoria());

				toolbar.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro").submit("onClick", getURL("datos/distribuidor/categorias/middleware.html"), false).addParameter("IdCategoriaSelect", categoria.getIdCategoria()).addParameter("TipoProceso", "edit").addParameter("NombreCategoria", categoria.getNombre()).addParameter("ActivoCategoria", ("true".equals(categoria.getActivo()) ? true : false));
				toolbar.addButton(getSystemImage("actions/" + ("true".equals(categoria.getActivo()) ? "cancel" : "ok") + ".png"), ("true".equals(categoria.getActivo()) ? "Permite desactivar el registro" : "Permite activar el registro")).submit("onClick", getURL("datos/distribuidor/categorias/middleware.html"), false).addParameter("IdCategoriaSelect", categoria.getIdCategoria()).addParameter("TipoProceso", "block").addParameter("NombreCategoria", categoria.getNombre()).addParameter("ActivoCategoria", ("true".equals(categoria.getActivo()) ? false : true));

				view.addRow();
				view.setValue(toolbar);
				view.setValue(categoria.getNombre());
				view.setValue(("true".equals(categoria.getActivo()) ? "Si" : "No"));
			}
		}
		catch (NullPointerException ex)
		{
			ex.printStackTrace();
		}

		return view;
	}

	/**
	 * Empties the id, name and active fields and puts back the Agregar button, so the next add
	 * creates a new category.
	 */
	private void limpiarCampos()
	{
		getResponseScript().setControlValue("IdCategoriaMiddleware", "");
		getResponseScript().setControlValue("NombreCategoriaMiddleware", "");
		getResponseScript().setControlValue("ActivoCategoriaMiddleware", "");

		Button button = new Button("ButtonAdd", getSystemImage("actions/add.png"), "Agregar", "Permite agregar.");
		button.submit("onclick", getURL("datos/distribuidor/categorias/middleware.html")).addParameter("TipoProceso", "add");

		limpiarButton(button);
	}

	private void limpiarButton(Button button)
	{
		getResponseScript().cleanContainer("ContinerButton");
		getResponseScript().setContainerContent("ContinerButton", button.getContent());
	}

	/**
	 * Reloads the list with the token posted from the hidden field and not with a fresh one.
	 */
	private void limpiarTable()
	{
		getResponseScript().cleanContainer("ContinerTable");
		getResponseScript().setContainerContent("ContinerTable", initTableViewCategorias(getParameter("Token")).getContent());
	}

}
