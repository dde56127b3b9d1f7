package com.caldedex.web.valuacion.camionesusados;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.CommonConstants.InputCaptureType;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

public class FormPageValuacion extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface{

	/**
	 * Builds the "Debajo del Vehiculo" frame of the used-truck valuation form, with its condition
	 * rows, photo and estimate inputs, and their script references.
	 */
	private Frame addFrameValuacionCamionesUsadosReportedeCondicionDebajoVehiculo(String tipoUnidadStr, Prospectos unidadProspectos, String frameNameStr, boolean expandedBln) {
		// The frame gets its title and its expand and collapse images here, but every row below
		// goes through the inherited form field rather than through frm. Code that reads fields
		// from this frame must look them up on form.
		Frame frm = addForm().addFrame("Debajo del Vehiculo");
		// The frame is swappable, and expandedBln chooses whether it starts open or collapsed. The
		// caller decides which valuation sections show expanded on first load.
		frm.setSwappable(true);
		frm.setExpanded(expandedBln);
		// The up image shows while the frame is open and the down image while it is closed. Both
		// paths are resolved through getSystemImage, so they are relative to the system image
		// folder.
		frm.setCloseImage(getSystemImage("frame/up.png"));
		frm.setOpenImage(getSystemImage("frame/down.png"));

		// Se agregan las referencias a los script
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ValidarMayores.js"));
		// SumaInputTextValuacion.js is loaded once for the whole frame. The per-row estimate cells
		// below add their own script references on top of this common set.
		addScriptReference(getScript("SumaInputTextValuacion.js"));

		// The jQuery reference is added here before the rows are built. Each estimate cell adds it
		// again next to the scripts that call calcular_total2.
		addScriptReference(getScript("jquery.js"));

		// txtCondicionReporte36 / txtDescFoto36 / txtDescEstimado36
		form.addRow();
		form.addCol("70%");
		// The suffix 36 is shared by txtCondicionReporte36, txtDescFoto36 and txtDescEstimado36,
		// so the three inputs of one row can be matched by number. Rows in this frame use the
		// suffixes 36 through 50, and a new row must use a suffix no other input on the page uses.
		InputText txtCondicionReporte36 = getInputText("txtCondicionReporte36", "Eje delantero - Perno Rey y rotulas", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
		form.add(txtCondicionReporte36);
		// No input in this frame is required. An inspector can leave a whole row blank, so code
		// that reads the frame has to accept empty condition, photo and estimate values.
		txtCondicionReporte36.setRequired(false);
		txtCondicionReporte36.addStyle("width", "90%");

		form.addCol("15%"); 
		// The photo field accepts only integers and is limited to 9 characters, so the largest
		// photo number it can hold is 999999999.
		InputText txtDescFoto36 = getInputText("txtDescFoto36", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
		form.add(txtDescFoto36);
		txtDescFoto36.setRequired(false);
		txtDescFoto36.addStyle("width", "100%");

		form.addCol("15%"); 
		// The estimate accepts decimals and is limited to 10 characters in total, counting the
		// decimal point. For example, 1234567.89 fits, but 12345678.90 is one character too long.
		InputText txtDescEstimado36 = getInputText("txtDescEstimado36", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
		form.add(txtDescEstimado36);
		// The "$" placeholder appears only while the field is empty. It is not part of the
		// submitted value, so the estimate arrives as a bare number.
		txtDescEstimado36.addAttribute("placeholder", "$");
		txtDescEstimado36.setRequired(false);
		txtDescEstimado36.addStyle("width", "100%");
		// Every estimate input gets the same class string, "control; amt2", and the same
		// onmouseover handler. A new row must copy both lines so its estimate is handled like the
		// others when calcular_total2 runs.
		txtDescEstimado36.setClassName("control; amt2");
		// calcular_total_2.js and carga_function_2.js are referenced for each estimate cell, right
		// before the onmouseover handler that calls calcular_total2 is attached. If one row is
		// moved or removed, the remaining rows still bring in the scripts they need.
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("calcular_total_2.js"));
		addScriptReference(getScript("carga_function_2.js"));
		// The total is recalculated when the mouse passes over an estimate field, not when its
		// value is typed or changed. A value entered from the keyboard is counted only after the
		// pointer moves over one of these fields.
		txtDescEstimado36.addEvent("onmouseover","calcular_total2()");

	    // txtCondicionReporte37 / txtDescFoto37 / txtDescEstimado37
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte37 = getInputText("txtCondicionReporte37", "Soporte de motor y transmisión", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte37);
                txtCondicionReporte37.setRequired(false);
                txtCondicionReporte37.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto37 = getInputText("txtDescFoto37", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto37);
                txtDescFoto37.setRequired(false);
                txtDescFoto37.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado37 = getInputText("txtDescEstimado37", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado37);
                txtDescEstimado37.addAttribute("placeholder", "$");
                txtDescEstimado37.setRequired(false);
                txtDescEstimado37.addStyle("width", "100%");
                txtDescEstimado37.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado37.addEvent("onmouseover","calcular_total2()");

        // txtCondicionReporte38 / txtDescFoto38 / txtDescEstimado38
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte38 = getInputText("txtCondicionReporte38", "Largueros y travesaños", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte38);
                txtCondicionReporte38.setRequired(false);
                txtCondicionReporte38.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto38 = getInputText("txtDescFoto38", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto38);
                txtDescFoto38.setRequired(false);
                txtDescFoto38.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado38 = getInputText("txtDescEstimado38", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado38);
                txtDescEstimado38.addAttribute("placeholder", "$");
                txtDescEstimado38.setRequired(false);
                txtDescEstimado38.addStyle("width", "100%");
                txtDescEstimado38.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado38.addEvent("onmouseover","calcular_total2()");

        // txtCondicionReporte39 / txtDescFoto39 / txtDescEstimado39
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte39 = getInputText("txtCondicionReporte39", "Fuga de aire fuera de la cabina", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte39);
                txtCondicionReporte39.setRequired(false);
                txtCondicionReporte39.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto39 = getInputText("txtDescFoto39", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto39);
                txtDescFoto39.setRequired(false);
                txtDescFoto39.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado39 = getInputText("txtDescEstimado39", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado39);
                txtDescEstimado39.addAttribute("placeholder", "$");
                txtDescEstimado39.setRequired(false);
                txtDescEstimado39.addStyle("width", "100%");
                txtDescEstimado39.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado39.addEvent("onmouseover","calcular_total2()");

        // txtCondicionReporte40 / txtDescFoto40 / txtDescEstimado40
        form.addRow();
        form.addCol("70%");
                // The label contains the characters "¿" and "/" and the field still accepts only
                // alphanumeric input. The label text does not limit what the inspector may type.
                InputText txtCondicionReporte40 = getInputText("txtCondicionReporte40", "Drenar tanque húmedo - ¿Aceite / Agua ?", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte40);
                txtCondicionReporte40.setRequired(false);
                txtCondicionReporte40.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto40 = getInputText("txtDescFoto40", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto40);
                txtDescFoto40.setRequired(false);
                txtDescFoto40.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado40 = getInputText("txtDescEstimado40", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado40);
                txtDescEstimado40.addAttribute("placeholder", "$");
                txtDescEstimado40.setRequired(false);
                txtDescEstimado40.addStyle("width", "100%");
                txtDescEstimado40.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado40.addEvent("onmouseover","calcular_total2()");

        // txtCondicionReporte41 / txtDescFoto41 / txtDescEstimado41
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte41 = getInputText("txtCondicionReporte41", "Secador de aire", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte41);
                txtCondicionReporte41.setRequired(false);
                txtCondicionReporte41.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto41 = getInputText("txtDescFoto41", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto41);
                txtDescFoto41.setRequired(false);
                txtDescFoto41.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado41 = getInputText("txtDescEstimado41", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado41);
                txtDescEstimado41.addAttribute("placeholder", "$");
                txtDescEstimado41.setRequired(false);
                txtDescEstimado41.addStyle("width", "100%");
                txtDescEstimado41.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado41.addEvent("onmouseover","calcular_total2()");

        // 42 Tubería de freno hidráulico y componentes
        form.addRow();
        form.addCol("70%");
                // From here on, each block's leading comment carries the row label instead of the
                // input names. The suffix is still the number that ties the three inputs of the
                // row together.
                InputText txtCondicionReporte42 = getInputText("txtCondicionReporte42", "Tubería de freno hidráulico y componentes", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte42);
                txtCondicionReporte42.setRequired(false);
                txtCondicionReporte42.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto42 = getInputText("txtDescFoto42", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto42);
                txtDescFoto42.setRequired(false);
                txtDescFoto42.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado42 = getInputText("txtDescEstimado42", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado42);
                txtDescEstimado42.addAttribute("placeholder", "$");
                txtDescEstimado42.setRequired(false);
                txtDescEstimado42.addStyle("width", "100%");
                txtDescEstimado42.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado42.addEvent("onmouseover","calcular_total2()");

        // 43 Mangueras de freno - Rotas o deterioradas
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte43 = getInputText("txtCondicionReporte43", "Mangueras de freno - Rotas o deterioradas", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte43);
                txtCondicionReporte43.setRequired(false);
                txtCondicionReporte43.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto43 = getInputText("txtDescFoto43", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto43);
                txtDescFoto43.setRequired(false);
                txtDescFoto43.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado43 = getInputText("txtDescEstimado43", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado43);
                txtDescEstimado43.addAttribute("placeholder", "$");
                txtDescEstimado43.setRequired(false);
                txtDescEstimado43.addStyle("width", "100%");
                txtDescEstimado43.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado43.addEvent("onmouseover","calcular_total2()");

        // 44 Zapatas (balatas) y tambores de freno
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte44 = getInputText("txtCondicionReporte44", "Zapatas (balatas) y tambores de freno", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte44);
                txtCondicionReporte44.setRequired(false);
                txtCondicionReporte44.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto44 = getInputText("txtDescFoto44", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto44);
                txtDescFoto44.setRequired(false);
                txtDescFoto44.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado44 = getInputText("txtDescEstimado44", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado44);
                txtDescEstimado44.addAttribute("placeholder", "$");
                txtDescEstimado44.setRequired(false);
                txtDescEstimado44.addStyle("width", "100%");
                txtDescEstimado44.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado44.addEvent("onmouseover","calcular_total2()");

        // 45 Retenes y sellos de ruedas
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte45 = getInputText("txtCondicionReporte45", "Retenes y sellos de ruedas", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte45);
                txtCondicionReporte45.setRequired(false);
                txtCondicionReporte45.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto45 = getInputText("txtDescFoto45", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto45);
                txtDescFoto45.setRequired(false);
                txtDescFoto45.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado45 = getInputText("txtDescEstimado45", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado45);
                txtDescEstimado45.addAttribute("placeholder", "$");
                txtDescEstimado45.setRequired(false);
                txtDescEstimado45.addStyle("width", "100%");
                txtDescEstimado45.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado45.addEvent("onmouseover","calcular_total2()");

        // 46 Cardán, baleros, uniones y crucetas
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte46 = getInputText("txtCondicionReporte46", "Cardán, baleros, uniones y crucetas", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte46);
                txtCondicionReporte46.setRequired(false);
                txtCondicionReporte46.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto46 = getInputText("txtDescFoto46", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto46);
                txtDescFoto46.setRequired(false);
                txtDescFoto46.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado46 = getInputText("txtDescEstimado46", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado46);
                txtDescEstimado46.addAttribute("placeholder", "$");
                txtDescEstimado46.setRequired(false);
                txtDescEstimado46.addStyle("width", "100%");
                txtDescEstimado46.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado46.addEvent("onmouseover","calcular_total2()");

        // 47 Transmisión y Ejes traseros - condición y fugas
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte47 = getInputText("txtCondicionReporte47", "Transmisión y Ejes traseros - condición y fugas", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte47);
                txtCondicionReporte47.setRequired(false);
                txtCondicionReporte47.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto47 = getInputText("txtDescFoto47", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto47);
                txtDescFoto47.setRequired(false);
                txtDescFoto47.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado47 = getInputText("txtDescEstimado47", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado47);
                txtDescEstimado47.addAttribute("placeholder", "$");
                txtDescEstimado47.setRequired(false);
                txtDescEstimado47.addStyle("width", "100%");
                txtDescEstimado47.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado47.addEvent("onmouseover","calcular_total2()");

        // 48 Eje Trasero y alineación de suspensión
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte48 = getInputText("txtCondicionReporte48", "Eje Trasero y alineación de suspensión", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte48);
                txtCondicionReporte48.setRequired(false);
                txtCondicionReporte48.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto48 = getInputText("txtDescFoto48", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto48);
                txtDescFoto48.setRequired(false);
                txtDescFoto48.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado48 = getInputText("txtDescEstimado48", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado48);
                txtDescEstimado48.addAttribute("placeholder", "$");
                txtDescEstimado48.setRequired(false);
                txtDescEstimado48.addStyle("width", "100%");
                txtDescEstimado48.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado48.addEvent("onmouseover","calcular_total2()");

        // 49 Suspensión - Muelles, pines, etc.
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte49 = getInputText("txtCondicionReporte49", "Suspensión - Muelles, pines, etc.", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte49);
                txtCondicionReporte49.setRequired(false);
                txtCondicionReporte49.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto49 = getInputText("txtDescFoto49", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto49);
                txtDescFoto49.setRequired(false);
                txtDescFoto49.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado49 = getInputText("txtDescEstimado49", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado49);
                txtDescEstimado49.addAttribute("placeholder", "$");
                txtDescEstimado49.setRequired(false);
                txtDescEstimado49.addStyle("width", "100%");
                txtDescEstimado49.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado49.addEvent("onmouseover","calcular_total2()");

        // 50 Amortiguadores, bujes y soportes
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte50 = getInputText("txtCondicionReporte50", "Amortiguadores, bujes y soportes", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte50);
                txtCondicionReporte50.setRequired(false);
                txtCondicionReporte50.addStyle("width", "90%");

        // This last row uses 14% for the photo and estimate columns instead of 15%, so its widths
        // add up to 98% rather than 100%.
        form.addCol("14%"); 
                InputText txtDescFoto50 = getInputText("txtDescFoto50", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto50);
                txtDescFoto50.setRequired(false);
                txtDescFoto50.addStyle("width", "100%");

        form.addCol("14%"); 
                // This estimate keeps the same 10-character decimal limit, class string and
                // onmouseover handler as every other row, so calcular_total2 treats it the same
                // way.
                InputText txtDescEstimado50 = getInputText("txtDescEstimado50", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado50);
                txtDescEstimado50.addAttribute("placeholder", "$");
                txtDescEstimado50.setRequired(false);
                txtDescEstimado50.addStyle("width", "100%");
                txtDescEstimado50.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado50.addEvent("onmouseover","calcular_total2()");   
		

        // FIN Debajo del Vehiculo

        form.addRow();
        form.addCol("2%");

        // The hidden input IdReporteCondicionDebajoVehi always carries the fixed text
        // DebajoVehiculoPosicionx. Its value does not depend on the method parameters, so it
        // identifies the section in the submitted form, not the particular unit.
        form.add(new HTMLInput("IdReporteCondicionDebajoVehi", null, "type='hidden' value='"+"DebajoVehiculoPosicionx"+"'"));
	
		// The caller receives the frame itself, titled "Debajo del Vehiculo". The inputs built
		// above belong to form, and the caller reads them from there.
		return frm;		
	}
	
}
