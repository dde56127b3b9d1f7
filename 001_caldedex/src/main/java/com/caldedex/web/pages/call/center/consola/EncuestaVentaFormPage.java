/*
 * Builds the sale form for a survey. It loads the session's prospect and the car stored on that
 * prospect, then lays out linked selects for brand, distributor, car, model, version and color, a
 * required observations area, a hidden detail id and a save button that posts to the sale-insert
 * URL. The field layout has three branches: multibrand when that session flag is on, pre-owned
 * when only that flag is on, and a plain car/model/version/color layout otherwise. In the
 * multibrand selects a change in one select requests options for the next (brand to car, model to
 * version, version to color). Every value this class writes into an SQL string itself passes
 * through escapeSqlLiteral first.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EncuestaVentaFormPage extends CALDEDEXCommonComponents  implements CALDEDEXGridPageInterface {
	/**
	 * Constants used as the page image, title and form name, and passed to the parent constructor.
	 */
	protected static final String appImage = "actions/reports.png", appTitle = "Venta", appName="Venta",  appURL = "Venta/", appListTitle = "Venta";
	protected static final String appFocusControl="IdMarca";


	public EncuestaVentaFormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle,appFocusControl);
	}

	@Override
	public String getSummarySentence(boolean applyFilters) {
		return "";
	}

	@Override
	public void initForm(CommonConstants.TransactionType transaction) {
		initForm(transaction, appName, appTitle, false, false);

		Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());

		prospectos.addRow();
		prospectos.setValue("IdProspecto", getSessionVariable("IdProspecto"));
		prospectos.searchById();

		addForm().addFrame("Venta Encuesta");

		Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		// The car row can be empty, and the frame builder then takes the brand from the request
		// parameter.
		autos.search(" IdAuto='" + escapeSqlLiteral(prospectos.getValue("IdAuto")) + "' ");

		addFrameMarcasAutosProductosColores(autos, prospectos, false, true);

		form.addRow();
		form.addCol();
		form.add(getInputTextAreaObservaciones(prospectos, "Observaciones"));

		// Carries the session's survey detail id to the insert request as a hidden field.
		form.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value=" + getSessionVariable("IdDetalleEncuesta") + ""));


		frame.add(form);

		// The button submits the form to the sale-insert page, which receives the fields built
		// above.
		frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar los cambios")
				.submit("onclick", getURL("call/center/consola/insertencuestaventa.html"));

		super.add(frame);
	}

	@Override
	public void initSummary() {


	}

	@Override
	protected void addFrameMarcasAutosProductosColores(Autos autos, Table table,
			boolean colorInterior, boolean requered) {
		// Delegates to the five-argument overload with both requered and cotizacion set to false.
		addFrameMarcasAutosProductosColores(autos, table, colorInterior, false,
				false);
	}

	@Override
	protected void addFrameMarcasAutosProductosColores(Autos autos, Table table,
			boolean colorInterior, boolean requered, boolean cotizacion) {
		form.addRow();
		// Each branch adds one row per field when getIsMobile is "1", so on mobile the fields
		// stack vertically instead of sharing a row.
		if (getSessionBoolean("HabilitarMultimarca")) {
			form.addCol("33.3%");
			// If the car lookup found no row, the brand comes from the IdMarca request parameter;
			// otherwise it comes from the car row.
			form.add(getInputSelectIdMultiMarca(table, (autos.isEmpty() ? getParameter("IdMarca") : autos.getValue("IdMarca"))));
			InputSelect distribuidor = new InputSelect("IdDistribuidor", "Distribuidores", table.getValue("IdDistribuidor"), false);
				// Options come from a single-row query on the distributor already stored on the
				// table, so only that distributor is offered besides the empty choice.
				distribuidor.addOptions(getPoolNameSource(), "Select IdDistribuidor, Nombre From sicopdb.Distribuidores where IdDistribuidor='" + escapeSqlLiteral(table.getValue("IdDistribuidor")) + "';", "(SELECCIONAR)");
			
			if ("1".equals(getIsMobile()))
				form.addRow();
			form.addCol("33.3%");
			form.add(distribuidor); 
			if ("1".equals(getIsMobile()))
				form.addRow();
			form.addCol("33.3%");
			form.add(getInputSelectAutoMultiMarca((autos.isEmpty() ? getParameter("IdMarca") : autos.getValue("IdMarca")), table));
			if ("1".equals(getIsMobile()))
				form.addRow();
			form.addRow();
			form.addCol("33.3%");
			form.add(getInputSelectModeloMultiMarca(table,
					table.getValue("IdAuto")));
			// Without an interior color, version and color each take half of the row; with it,
			// each takes a third.
			form.addCol(!colorInterior ? "50%" : "33.3%");
			form.add(getInputSelectIdProductoMultiMarca(table,
					table.getValue("IdAuto")));
			if ("1".equals(getIsMobile()))
				form.addRow();
			form.addCol(!colorInterior ? "50%" : "33.3%");
			form.add(getInputSelectIdColorMultiMarca(table,
					table.getValue("IdProducto"), true));
			if (colorInterior) {
				if ("1".equals(getIsMobile()))
					form.addRow();
				form.addCol("50%");
				form.add(getInputSelectIdColorMultiMarcaInterior(table,
						table.getValue("IdProducto"), true));
			} else if ("0".equals(getIsMobile()))
				form.addCol("50%");
		}
		else {
			if (getSessionBoolean("HabilitarSeminuevos")) {
				form.addCol("33.3%");
				form.add(getInputSelectMarcaSeminuevosNew((autos.isEmpty() ? getParameter("IdMarca") : autos.getValue("IdMarca"))));
				if ("1".equals(getIsMobile()))
					form.addRow();
				InputSelect distribuidor = new InputSelect("IdDistribuidor", "Distribuidores", false);
					// Distributors are listed for the car's brand from the named pool, with
					// "(TODAS)" as the empty option.
					distribuidor.addOptions("sicopbdc", "Select IdDistribuidor, Nombre From Distribuidores where IdMarca='" + escapeSqlLiteral(autos.getValue("IdMarca")) + "';", "(TODAS)");

				if ("1".equals(getIsMobile()))
					form.addRow();
				form.addCol("33.3%");
				form.add(distribuidor); 

				form.addCol("33.3%");
				form.add(getInputSelectModeloSeminuevosNew(table,
						(autos.isEmpty() ? getParameter("IdMarca") : autos.getValue("IdMarca"))));

				if ("1".equals(getIsMobile()))
					form.addRow();
				form.addCol("33.3%");
				form.add(getInputSelectAutoSeminuevosNew(table,  autos));
				form.addRow();
				form.addCol(!colorInterior ? "50%" : "33.3%");
				form.add(getInputSelectProductoSeminuevosNew(table, autos));
				if ("1".equals(getIsMobile()))
					form.addRow();
				form.addCol(!colorInterior ? "50%" : "33.3%");
				form.add(getInputSelectColoresSeminuevos(table,
						table.getValue("IdProducto"), false));
				if (colorInterior) {
					if ("1".equals(getIsMobile()))
						form.addRow();
					form.addCol("50%");
					form.add(getInputSelectIdColorInteriorSeminuevos(table,
							table.getValue("IdProducto")));
				} else if ("0".equals(getIsMobile()))
					form.addCol("50%");
			} else {
				// The plain layout reads the brand from the session rather than from the car row,
				// and only its version select receives the cotizacion flag.
				form.addCol("40%");
				form.add(getInputSelectAuto(getSessionValue("IdMarca"), table));
				if ("1".equals(getIsMobile()))
					form.addRow();
				form.addCol("10%");
				form.add(getInputSelectModelo(table, table.getValue("IdAuto")));
				if ("1".equals(getIsMobile()))
					form.addRow();
				form.addCol("50%");
				form.add(getInputSelectIdProducto(table,
						table.getValue("IdAuto"), cotizacion));
				form.addRow();
				form.addCol("50%");
				form.add(getInputSelectIdColor(table,
						table.getValue("IdProducto"), false));
			}
		}
	}

	@Override
	protected InputSelect getInputSelectIdMultiMarca(Table table, String IdMarca) {
		return getInputSelectIdMultiMarca("IdMarca", "Marca", IdMarca, "(SELECCIONAR)");
	}

	@Override
	protected InputSelect getInputSelectIdMultiMarca(String id, String label, String value, String emptyString) {
		InputSelect select = getInputSelect(id, label, value);
		String IdMarca = getIdMarcaDistribuidorDigital();
		if (!IdMarca.isEmpty())
			select.addOptions(getServerPoolName(), sentences.getSentenceMarcas(IdMarca), emptyString);
		else {
			String IdDistribuidor = getSessionValue("IdBaseDeDatos");
			if (getSessionBoolean("HabilitarDigital") && isValidParameter("IdDistribuidorDigital") && "1".equals(getParametroDeSistema("Habilitar", "BusquedaDistribuidorDigital"))) {
				Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
				// the request value is escaped before going into the SQL literal
				distribuidores.search("IdDistribuidor='" + escapeSqlLiteral(getParameter("IdDistribuidorDigital")) + "'");
				if (!distribuidores.getBoolean("HabilitarSeminuevos"))
					IdDistribuidor = getParameter("IdDistribuidorDigital");
			}
			select.addOptions(getServerPoolName(), sentences.getSentenceMultiMarca(IdDistribuidor), emptyString);
		}
		// Changing the brand asks the autos dependency page for new IdAuto options.
		select.submitDependency("onchange",getURL("dependencies/multimarca/autos.html"), "IdAuto");
		select.setRequired(false);
		return select;
	}

	@Override
	protected InputSelect getInputSelectModeloMultiMarca(Table table, String idLinea) {
		return getInputSelectModeloMultimarca("Modelo", "Modelo", table,
				idLinea, "(SELECCIONAR)");
	}

	@Override
	protected InputSelect getInputSelectModeloMultimarca(String id, String label, Table table,
			String idLinea, String emptyString) {
		InputSelect select = getInputSelect(id, label, table.getValue(id));
		select.addOptions(getServerPoolName(),
				sentences.getSentenceModeloMultiMarca(idLinea), emptyString);
		select.submitDependency("onchange",
				getURL("dependencies/multimarca/productos.html"), "IdProducto");
		select.setRequired(false);
		return select;
	}

	@Override
	protected InputSelect getInputSelectIdProductoMultiMarca(Table table, String idLinea) {
		return getInputSelectIdProductoMultiMarca("IdProducto", "Version",
				table, idLinea, "(SELECCIONAR)", false);
	}

	protected InputSelect getInputSelectIdProductoMultiMarca(String id, String label, Table table,
			String idLinea, String emptyString, boolean incluyeInterior) {
		InputSelect select = getInputSelect(id, label, table.getValue(id));
		select.addOptions(
				getServerPoolName(),
				sentences.getSentenceProductoMultiMarca(idLinea,
						table.getValue("Modelo")), emptyString);
		select.submitDependency(
				"onchange",
				getURL("dependencies/multimarca/colores.html?incluyeInterior="
						+ (incluyeInterior ? "1" : "0") + ""), "IdColor");
		select.setRequired(false);
		return select;
	}

	@Override
	protected InputSelect getInputSelectIdColorMultiMarca(Table table,
			String idProducto, boolean interior) {
		return getInputSelectIdColorMultiMarca("IdColor", "Color", table,
				idProducto, "(SELECCIONAR)", interior);
	}

	@Override
	protected InputSelect getInputSelectIdColorMultiMarca(String id, String label, Table table,
			String idProducto, String emptyString, boolean interior) {
		InputSelect select = getInputSelect(id, label, table.getValue(id));
		// The current color value is passed to the sentence together with the product and the
		// interior flag.
		select.addOptions(
				getServerPoolName(),
				sentences.getSentenceColorMultiMarca(idProducto, interior,
						table.getValue(id)), emptyString);
		select.setRequired(false);
		return select;
	}

	@Override
	protected InputTextArea getInputTextAreaObservaciones(Table table, String id) {
		return getInputTextAreaObservaciones(id, "Observaciones", table);
	}

	@Override
	protected InputTextArea getInputTextAreaObservaciones(String id, String label,
			Table table) {
		InputTextArea input = new InputTextArea(id, label, 1000, true);
		input.setRequired(true);
		return input;
	}

	/**
	 * Doubles backslashes first and then single quotes, so that text can sit inside a quoted SQL
	 * literal, e.g. O'Brien becomes O''Brien; null is returned unchanged.
	 */
	private static String escapeSqlLiteral(String value) {
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
