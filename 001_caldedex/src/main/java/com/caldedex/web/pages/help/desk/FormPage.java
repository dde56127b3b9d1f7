/*
 * Builds the help-desk complaint form. It has a left layout of three numbered sections: who is
 * complaining (prospect names, phones and e-mails), what the problem is (dealer, department,
 * category, vehicle, description and observations) and whether it can be resolved. The right
 * layout holds an iframe. Hidden parameters come from one activity-detail row and from the
 * prospect found by the request's primary keys. The department select, the yes/no options and the
 * save button all submit to help/desk/action/process.html, and each tells the handler which action
 * it is with its own TipoProceso code: CCA, RS, RN or DPQ.
 */
package com.caldedex.web.pages.help.desk;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.sicopdb.Autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage
	extends
		CALDEDEXCommonCodeUnified {

	/**
	 * File containing the default form icon.
	 */

	protected final static String appImage = "actions/diagram.png";
	/**
	 * Title showed in the form header.
	 */

	protected final static String appTitle = "Quejas";
	/**
	 * Short name for the form.
	 */

	protected final static String appName = "Prospectos";
	/**
	 * Relative location of the form directory.
	 */

	protected final static String appURL = "help/desk/";
	/**
	 * Title showed in the first page of the form.
	 */

	protected final static String appListTitle = "";
	/**
	 * HTML identifier for the most important control of the form.
	 */

	protected final static String appFocusControl = "";

	/**
	 * Only stores the icon, title and focus control, and builds nothing; a subclass must call
	 * initForm afterwards, as IndexPage does.
	 */
	public FormPage(final HttpServletRequest request, final HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
	}

	public void initForm() {
		// Runs before any use of frame below, because the rest of the method styles and fills that
		// frame.
		initForm(transaction, appName, appTitle, false, false);

		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-gr");
		frame.getRecordFrame().getTitle().setSubtitle("Información 360");
		frame.getRecordFrame().getTitle().getSubtitle().addSubclass("bk-bl");

		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("FocusDomainOficina.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));

		addParameter("Quejas", "1");
		
        TipoActividadDetalle tipoActividadDetalle  = new TipoActividadDetalle(getDatasource(getServerPoolName()), dataBaseConfiguration());
        // The status, sub-status, activity type and activity-detail ids sent as parameters below
        // are read from the row this Uso=73 search leaves current.
        tipoActividadDetalle.search(" Uso=73");
        
        addParameter("IdStatus", tipoActividadDetalle.getValue("IdStatus"));
        addParameter("IdSubStatus", tipoActividadDetalle.getValue("IdSubStatus"));
        addParameter("IdTipoActividad", tipoActividadDetalle.getValue("IdTipoActividad"));
        addParameter("IdTipoActividadDetalle", tipoActividadDetalle.getValue("IdTipoActividadDetalle"));

		final Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		// Loads the prospect by the primary keys in the request, so the getValue calls below
		// prefill the name, phone, e-mail and vehicle fields from that record.
		initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{prospectos});

		final Layout left = new Layout();
		final Layout right = new Layout();

		left.addRow();
		left.addCol();
		left.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, "
					   + "Helvetica, Arial, sans-serif; font-size: 20px; font-weight: bold;", null,
					   "1- ¿Quien se esta quejando?"));

		left.addCol("100%");
		left.addRow();
		left.addCol("25%");
		// IdProspecto is rendered hidden and empty, whatever prospect was loaded.
		left.add(new HTMLInput("IdProspecto", null, "type='hidden' value=''"));
		InputText inputText = getInputText("Nombre", "Nombre", 40, prospectos.getValue("Nombre"), CommonConstants.InputCaptureType.Alphabetic);
		// On leaving the field, the value is sent in the background to the shared name-validation
		// page; the same handler is repeated for the other name fields.
		inputText.addEvent("onblur", "top.silentRequest(window, this, '"
						   + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
		left.add(inputText);

		left.addCol("25%");
		inputText = getInputText("SegundoNombre", "Segundo Nombre", 40, prospectos.getValue("SegundoNombre"), CommonConstants.InputCaptureType.Alphabetic);
		inputText.addEvent("onblur", "top.silentRequest(window, this, '"
						   + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
		left.add(inputText);

		left.addCol("25%");
		inputText = getInputText("Paterno", "Apellido Paterno", 40, prospectos.getValue("Paterno"), CommonConstants.InputCaptureType.Alphabetic);
		inputText.addEvent("onblur", "top.silentRequest(window, this, '"
						   + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
		left.add(inputText);

        // The second surname field is left out only when the session country is exactly "AR"; a
        // null IdPais still shows it.
        if (!"AR".equals(getSessionValue("IdPais"))) {
            left.addCol("25%");
            inputText = getInputText("Materno", "Apellido Materno", 40, prospectos.getValue("Materno"), CommonConstants.InputCaptureType.Alphabetic);
            inputText.addEvent("onblur", "top.silentRequest(window, this, '"
                               + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
            left.add(inputText);
        }

		left.addRow();
		left.addCol();
		left.add(getTelefonos(prospectos, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading));
		left.addRow();
		left.addCol();
		left.add(getCorreos(prospectos));

		// The right half holds only this iframe, in a single row 800px high, beside the whole left
		// layout.
		right.addRow("800px");
		right.addCol();
		right.add(new HTMLIFrame("IFrame360", "multiseguimientos"));

		left.addRow();
		left.addCol();
		left.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, "
							   + "Helvetica, Arial, sans-serif; font-size: 20px; font-weight: bold;", null, "2- ¿Que problema tiene?"));

		left.addCol("100%");
		left.addRow();
		left.addCol("30%");
		InputSelect inputSelect = getInputSelect("IdDistribuidor", "Agencia", "", getServerPoolName(),
							  getSentenceDistribuidores(getSessionValue("IdUsuario"), "PR063".equals(getSessionValue("IdPuesto"))));
		left.add(inputSelect);

		left.addCol("30%");
		inputSelect = getInputSelect("IdDepartamento", "Departamento", "", getServerPoolName(), "SELECT IdDepartamento, Nombre FROM "
									 + getBrandDatabase() + ".departamentos where Activo=1;");
		// Changing the department submits at once with TipoProceso CCA; the category select below
		// starts with only its placeholder option.
		inputSelect.submit("onchange", getURL("help/desk/action/process.html"), false).addParameter("TipoProceso", "CCA");
		left.add(inputSelect);

		left.addCol("30%");
		inputSelect = getInputSelect("IdCategoria", "Categoria");
		inputSelect.addOption("", "(SELECCIONAR)");
		left.add(inputSelect);

		final Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		// Finds the catalogue car matching the prospect's IdAuto; when nothing matches, autos
		// stays empty and the brand falls back to the request parameter.
		autos.search(" IdAuto='" + prospectos.getValue("IdAuto") + "' ");
		// false leaves out the interior color column.
		addLayoutMarcasAutosProductosColores(left, autos, prospectos, false);

		left.addRow();
		left.addCol("30%");
		// Descripcion and Observaciones start empty and are never prefilled from the prospect.
		inputText = getInputText("Descripcion", "Descripcion",40, "", CommonConstants.InputCaptureType.AnyCharacter);
		left.add(inputText);

		left.addCol("70%");
		left.addRow();
		left.addCol();
		InputTextArea inputTextArea = getInputTextArea("Observaciones", "Observaciones", 1000, "");
		left.add(inputTextArea);

		left.addRow();
		left.addCol();
		left.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, "
							   + "Helvetica, Arial, sans-serif; font-size: 20px; font-weight: bold;", null, "3- ¿Lo podemos resolver?"));
		left.addCol("100%");
		left.addRow();
		left.addCol("30%");
		InputOptions inputOptions = getInputOptions("Resolver", "", 2, "");
		// Each answer submits as soon as it is clicked, with TipoProceso RS for "Si" and RN for
		// "No".
		inputOptions.addOption("1", "Si").submit("onclick", getURL("help/desk/action/process.html"), false).addParameter("TipoProceso", "RS");
		inputOptions.addOption("0", "No").submit("onclick", getURL("help/desk/action/process.html"), false).addParameter("TipoProceso", "RN");
		left.add(inputOptions);

		left.addCol("70%");
		left.addRow();
		left.addCol();
		// The answer text area is wrapped in a named container rather than added straight to the
		// layout.
		final DisplayContainer container = new DisplayContainer("ContinerRespuesta");
		inputTextArea = getInputTextArea("Respuesta","¿Como lo resolviste?", 1000, "");
		container.add(inputTextArea);
		left.add(container);

		final Layout main = new Layout();

		// One row of two 50% columns puts the form on the left and the iframe on the right.
		main.addRow();
		main.addCol("50%");
		main.add(left);

		main.addCol("50%");
		main.add(right);
		frame.add(main);

		// Moving the mouse over the button calls the page's phone and e-mail validation functions
		// before the click submits the form with TipoProceso DPQ.
		frame.addButton( getSystemImage("actions/save.png"), "Guardar", "").addEvent("onmousemove","validacionTelefono(); validacioneMail();")
        .submit("onclick", getURL("help/desk/action/process.html")).addParameter("TipoProceso", "DPQ");

		// Adds the frame only after every row, column and button has been placed in it.
		super.add(frame);

	}

	/**
	 * Builds the query listing the brand's dealers that are (or, when not assigned, are not)
	 * linked to the given executive.
	 */

	private String getSentenceDistribuidores(String IdEjecutivo, final boolean assigned){
		// Only the operator changes between the two cases. For example, with assigned true and
		// executive "E1" the query keeps dealers where IdDistribuidor In (the dealers
		// EjecutivosDistribuidores links to 'E1') and idmarca equals the session IdMarca.
		String operator =" Not In ";
		if (assigned) {
			operator =" In ";
		}
		return "Select \n"
		                  + "    IdDistribuidor, Nombre\n"
		                  + "From\n"
		                  + "    sicopdb.distribuidores \n"
		                  + "Where\n"
		                  + "    IdDistribuidor "+ operator +" (Select \n"
		                  + "            IdDistribuidor\n"
		                  + "        From\n"
		                  + "            " + getDealerDatabase() + ".EjecutivosDistribuidores \n"
		                  + "        Where\n"
		                  + "            IdEjecutivo = '"+IdEjecutivo+"') And idmarca='"+getSessionValue("IdMarca")+"'\n";
	}

	/** Marca (con multimarca o seminuevos), auto, modelo, version y color del prospecto, en renglones de la estructura. */
	private void addLayoutMarcasAutosProductosColores(final Layout layout, final Autos autos, final Table table, final boolean colorInterior) {
		// A car found in the catalogue decides the brand; otherwise the IdMarca request parameter
		// is used.
		final String idMarca = autos.isEmpty() ? getParameter("IdMarca") : autos.getValue("IdMarca");
		final boolean multimarca = getSessionBoolean("HabilitarMultimarca");
		layout.addRow();
		// Multi-brand takes precedence over pre-owned. Either flag gives five selects over two
		// rows, brand first; with neither, only four selects are shown and the brand is taken from
		// the session.
		if (multimarca || getSessionBoolean("HabilitarSeminuevos")) {
			layout.addCol("30%");
			layout.add(multimarca ? getInputSelectIdMultiMarca(table, idMarca) : getInputSelectMarcaSeminuevosNew(idMarca));
			layout.addCol("30%");
			layout.add(multimarca ? getInputSelectAutoMultiMarca(idMarca, table) : getInputSelectModeloSeminuevosNew(table, idMarca));
			layout.addCol("30%");
			// Each later select is keyed on the value chosen before it: brand, then car (IdAuto),
			// then product (IdProducto), then color.
			layout.add(multimarca ? getInputSelectModeloMultiMarca(table, table.getValue("IdAuto")) : getInputSelectAutoSeminuevosNew(table, autos));
			layout.addRow();
			layout.addCol("30%");
			layout.add(multimarca ? getInputSelectIdProductoMultiMarca(table, table.getValue("IdAuto"), false, false) : getInputSelectProductoSeminuevosNew(table, autos));
			layout.addCol("30%");
			layout.add(multimarca ? getInputSelectIdColorMultiMarca(table, table.getValue("IdProducto"), false)
				: getInputSelectColoresSeminuevos(table, table.getValue("IdProducto"), false));
		} else {
			layout.addCol("30%");
			layout.add(getInputSelectAuto(getSessionValue("IdMarca"), table));
			layout.addCol("30%");
			layout.add(getInputSelectModelo(table, table.getValue("IdAuto")));
			layout.addRow();
			layout.addCol("30%");
			layout.add(getInputSelectIdProducto(table, table.getValue("IdAuto"), false));
			layout.addCol("30%");
			layout.add(getInputSelectIdColor(table, table.getValue("IdProducto"), false, false));
		}
		// The interior color is appended as a third column to the current second row, and follows
		// the multi-brand flag but never the pre-owned one.
		if (colorInterior) {
			layout.addCol("30%");
			layout.add(multimarca ? getInputSelectIdColorMultiMarcaInterior(table, table.getValue("IdProducto"), false)
				: getInputSelectIdColorInterior(table, table.getValue("IdProducto"), false));
		}
	}

}
