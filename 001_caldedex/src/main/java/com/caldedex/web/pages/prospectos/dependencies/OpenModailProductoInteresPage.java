/*
 * Builds a modal form that shows and edits a prospect's product of interest. initForm loads the
 * Prospectos table from the request, then picks one of three layouts from the IdTipoDeVenta
 * request parameter. The fleet layout has sale-type and payment selects plus a sales grid; the
 * auto-financing layout has vehicle, product, plan and request-number fields; the default uses the
 * automotive frame. It then adds a save or update button whose target depends on TipoProducto and
 * AsignarInventario, and a close button that hides the parent dialog. getTokenTipoDeVenta decides
 * the financing case, and escapeSql quotes the prospect values spliced into SQL text.
 */
package com.caldedex.web.pages.prospectos.dependencies;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopdb.Autos;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenModailProductoInteresPage extends CALDEDEXCommonComponents {
	/**
	 * The image, title and focus control go to the superclass constructor, and appName names the
	 * form in initForm.
	 */
	protected static final String appImage = "actions/support.png";
	protected static final String appTitle = "Producto de interes";
	protected static final String appName = "ProductoDeInteres";
	protected static final String appURL = "prospectos/dependence/";
	protected static final String appListTitle = "Producto de intere";
	protected static final String appFocusControl = "IdMarca";

	public OpenModailProductoInteresPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
		initForm();
	}

	public void initForm() {
		initForm(transaction, appName, appTitle, false, false);
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("FocusDomainOficina.js"));
		addScriptReference(getScript("boleto.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addLink(getStyle("tableview.css"));
		addLink(getStyle("activity.css"));
		addLink(getStyle("grid.css"));
		addLink(getStyle("record.css"));
		addLink(getStyle("tabs.css"));
		addLink(getStyle("toolbar.css"));
		addLink(getStyle("accordion.css"));
		
		// The table is bound to the server pool's datasource and the dealer database, then filled
		// for an update from the request. Every later branch reads prospect fields from this one
		// object.
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { prospectos });
		
		// Without a valid IdProspecto, the product fields are copied from the request. The
		// request's IdMarca lands in IdMarcaAnterior, and the key IdPtoducto is used as written on
		// both sides.
		if (!isValidParameter ("IdProspecto")) {
			prospectos.setValue("IdMarcaAnterior", getParameter("IdMarca")); 	
			prospectos.setValue("IdAuto", getParameter("IdAuto")); 	
			prospectos.setValue("Modelo", getParameter("Modelo")); 	
			prospectos.setValue("IdPtoducto", getParameter("IdPtoducto")); 	
			prospectos.setValue("IdColor", getParameter("IdColor")); 	
		}
		addParameter("IdProspecto", getParameter("IdProspecto"));
		addParameter("AddAuto", getParameter("AddAuto"));
		form = addForm("ProductoDeInteresForm");

		String idGrid;
		

		form.addRow();
		form.addCol();

			// Fleet case: the request's sale type must equal the system parameter
			// TipoDeVenta/Flotillas, and the negated check that follows must hold. This branch
			// never calls prospectos.search, so its values come from the request-filled table
			// above.
			if (getParameter("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas")) && !isStellantis())
			{
				Autos autos = new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
				autos.search(" IdAuto='" + escapeSql(prospectos.getValue("IdAuto")) + "' ");

				form.addRow();
				form.addCol("50%");
				
	
				InputSelect sl;
				// A stored value of ten zeros counts as unset, so the select defaults to the
				// system parameter Prospectos/IdTipoDeVenta; the payment select below follows the
				// same rule. Changing it submits to productointeresdiv.html. Options come from
				// active rows, ordered by name, in the schema named by the session's Marca.
				if ("0000000000".equals(prospectos.getValue("IdTipoDeVenta"))) {
					sl = getInputSelect("IdTipoDeVenta", "Tipo de Venta", getParametroDeSistema("Prospectos", "IdTipoDeVenta"));
				} else {
					sl = getInputSelect("IdTipoDeVenta", "Tipo de Venta", prospectos.getValue("IdTipoDeVenta"));
				}
				sl.submit("onchange", getURL("prospectos/manager/productointeresdiv.html"));
				sl.addOptions(getServerPoolName(),"Select IdTipoDeVenta, Nombre From " + getSessionValue("Marca")+ ".tiposdeventa Where Activo <> 0 Order By Nombre","(Seleccionar)");

				form.addCol("50%");
		
				if ("0000000000".equals(prospectos.getValue("IdTipoDeCompra"))) {
					sl = getInputSelect("IdTipoDeCompra", "Forma de pago", getParametroDeSistema("Prospectos", "IdTipoDeCompra"));
				} else {
					sl = getInputSelect("IdTipoDeCompra", "Forma de pago", prospectos.getValue("IdTipoDeCompra"));
				}
				sl.addOptions(getServerPoolName(),"Select IdTipoDeCompra, Nombre From " + getSessionValue("Marca")+ ".TiposDeCompra Where Activo <> 0 Order By Nombre","(Seleccionar)");
				
				form.addRow("250px");
				form.addCol();
				String sentence = "select * From " + getDealerDatabase()+ ".ProspectosProductos where IdProspecto='" + escapeSql(prospectos.getValue("IdProspecto")) + "'";
				idGrid = "";
				
				// With FlotillasMultiples set to 1, the count of the prospect's rows in
				// prospectostipoproductosactuales joined to prospectostiponegocio by idproceso
				// decides the grid. A count above 0 shows the multiple-fleet grid of those rows,
				// and 0 shows the special-sales grid of ProspectosProductos. If the count query
				// returns no row, no grid is added and idGrid stays empty.
				if("1".equals(getParametroDeSistema("Habilitar", "FlotillasMultiples")))
				{
					String productosActuales = "select Count(IdProceso) AS total from " + getDealerDatabase() + ".prospectostipoproductosactuales a, "
					+ getDealerDatabase() + ".prospectostiponegocio b " + "where a.idproceso = b.idProceso and IdProspecto = '" +  escapeSql(prospectos.getValue("IdProspecto")) + "';";
					ConnectionManager command = new ConnectionManager(getServerPoolName());
					command.executeQuery(productosActuales);
					if(command.next())
					{
						if(command.getInt("total") > 0)
						{
							String prodAct = "select a.* from " + getDealerDatabase() + ".prospectostipoproductosactuales a, "
							+ getDealerDatabase() + ".prospectostiponegocio b " + "where a.idproceso = b.idProceso and IdProspecto = '" +  escapeSql(prospectos.getValue("IdProspecto")) + "';";
							form.add(initGridVentasEspecialesMultiples("Flotillas de Reemplazo", prodAct));
							idGrid = "GridVentasEspecialesMultiples";
						}
						else
						{
							form.add(initGridVentasEspeciales("Ventas Especiales", sentence));
							idGrid = "GridVentasEspeciales";
						}
					}
					command.close();
				}
				else
				{
					form.add(initGridVentasEspeciales("Ventas Especiales", sentence));
					idGrid = "GridVentasEspeciales";
				}
				
				form.addRow("100%");
			}
			else if(getTokenTipoDeVenta(getParameter("IdTipoDeVenta")))
			{
				// Auto-financing case, reached when getTokenTipoDeVenta finds the sale type in its
				// configured list. The prospect is reloaded by IdProspecto, so the fields below
				// show stored values.
				prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");

				form.addRow();
				form.addCol("50%");
				// The brand falls back in two steps: the Marca parameter, or else the digital
				// dealer's brand; if that result is an empty string, the session's IdMarca is
				// used.
				String idMarca = isValidParameter("Marca") ? getParameter("Marca") : getIdMarcaDistribuidorDigital();
				form.add(getInputSelectAutoFinanciamiento(idMarca.isEmpty() ? getSessionValue("IdMarca") : idMarca, prospectos));

				form.addCol("50%");
				form.add(getInputSelectIdProductoFinanciemiento(prospectos,prospectos.getValue("IdAuto"), prospectos.getValue("IdPlan")));
				
				form.addRow();
				form.addCol("50%");
				InputSelect sl = getInputSelect("IdPlanAutofin", "Plan", prospectos.getValue("IdPlan"));
				// Plan options are filtered by the session brand and the prospect's IdProducto,
				// and the request-number field shows the stored Contrato.
				sl.addOptions(getServerPoolName(), sentences.getSentencePlanes(getSessionValue("IdMarca"), escapeSql(prospectos.getValue("IdProducto"))),"(SELECCIONAR)");
				
				form.add(sl);
				form.addCol("50%");
				form.add(getInputText("NoSolicitudAutofin", "No. Solicitud", 30,prospectos.getValue("Contrato")));
						
				form.addRow("100%");
			}
			else
			{
				// Any other sale type loads the prospect and passes it to the shared automotive
				// product frame.
				prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
				addFrameProductoDeInteresAutomotriz(prospectos, false);
			}
		
		
		this.frame.add(form);

		// TipoProducto "1" or "0", or a valid AsignarInventario, gives a Guardar button that
		// submits to producto/interes.html with IdProspecto. A TipoProducto that isValidParameter
		// accepts, other than those two, gives Actualizar, which only hides the parent dialog. A
		// TipoProducto that it rejects gives a Guardar button that submits to catalogos.html.
		if (!"1".equals(getParameter("TipoProducto")) && !"0".equals(getParameter("TipoProducto")) && !isValidParameter("AsignarInventario"))
		{
			if (isValidParameter("TipoProducto"))
			{
				this.frame.addButton(getSystemImage("actions/save.png"), "Actualizar","Actualizar")
				.addParameter("back","return")
				.addEvent("onclick", "window.parent.dialog.hide()");
			}
			else
			{
				this.frame.addButton(getSystemImage("actions/save.png"), "Guardar","Guarda los cambios")
				.submit("onclick",getURL("prospectos/dependencies/update/catalogos.html"), true)
				.addParameter("DatosDeVenta",getParameter("DatosDeVenta"))
				.addParameter("recepcionNew",getParameter("recepcionNew"));
			}
		}
		else
		{
			this.frame.addButton(getSystemImage("actions/save.png"), "Guardar","Guarda los cambios")
			.submit("onclick",getURL("prospectos/manager/update/producto/interes.html"),true)
			.addParameter("IdProspecto",getParameter("IdProspecto"))
			.addParameter("DatosDeVenta",getParameter("DatosDeVenta"))
			.addParameter("recepcionNew",getParameter("recepcionNew"));
		}
		

		this.frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar","Regresa a la p\u00E1gina anterior").addParameter("back", "return")
							.addEvent("onclick", "window.parent.dialog.hide()");
		super.add(this.frame);
	}
	
	/**
	 * Reads a comma-separated list from the system parameter AutoFinanciamiento/TipoDeVenta,
	 * strips single quotes from each entry and returns true on the first exact match. For the list
	 * '01','05' and the id 05, the token '05' becomes 05 and matches; an empty list gives false.
	 * Spaces are not trimmed, so an entry written as ' 05' does not match 05.
	 */
	private boolean getTokenTipoDeVenta(String IdTipoDeVenta) {
		String tipoDeVenta = getParametroDeSistema("AutoFinanciamiento","TipoDeVenta");
		StringTokenizer st = new StringTokenizer(tipoDeVenta, ",");
		boolean ban = false;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if(IdTipoDeVenta.equals(token.replace("'", "")))
			{
				ban = true;
				break;
			}
		}
		return ban;
	}

	// Escapes a value for use inside a single-quoted SQL literal
	private String escapeSql(String value) {
		// Backslashes are doubled, then single quotes, so it's becomes it''s and a\b becomes a\\b.
		// A null value becomes the text null through String.valueOf.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}
}
