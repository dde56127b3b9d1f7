/*
 * Builds the reception page for registering a new prospect, titled "Fuera de Rol" or "Nuevo", with
 * a layout that system parameters, per-field visibility checks and the session country choose. The
 * constructor loads styles and scripts and then calls initForm. initForm picks the minimal or the
 * full capture layout and takes frames from the get* builders, which pre-fill name fields by
 * splitting the NombreCompleto request parameter. It then adds close and assign buttons to the
 * inherited frame. Values from request parameters that are written into hidden inputs pass through
 * escapeAttribute first.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.utilities.CommonConstants.InputCaptureType;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Reception form page whose fields come from the FormPageRecepcion helpers (getInputText,
 * getMotivo, addFrameDirecciones and others) and from the inherited form and frame objects.
 */
public class FueraDeRolPage extends FormPageRecepcion {

    /**
     * Registers stylesheets and client scripts first, then builds the form, then sets the
     * application name to "Recepcion".
     */
    public FueraDeRolPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        addLink(getStyle("scheduler.css"));
        addLink(getStyle("tabs.css"));
        addLink(getStyle(getParametroDeSistema("css", "controles")));
		addScriptReference(getScript("step.js"));
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("FocusDomainOficina.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));

	    addLink(getStyle("toolbar.css"));
	    addLink(getStyle("grid.css"));
		addLink(getStyle("calendar.css"));
		addLink(getStyle("scheduler.css"));
		addLink(getStyle("tabs.css"));
		addLink(getStyle("activity.css"));
		addLink(getStyle("recepcioncard.css"));

	    addScriptReference(getScript("OpenRolDeGuardia.js"));

        // Runs after all styles and scripts are registered, so the page content is built last in
        // the constructor.
        initForm();
        setAplicacion("Recepcion");
    }

    private void initForm() {
        // The title depends only on the boolean fueraRol request parameter: true gives "Fuera de
        // Rol", and any other value gives "Nuevo".
        initForm(transaction, "Recepcion", getParameterBoolean("fueraRol") ? "Fuera de Rol" : "Nuevo", false, false);

        // One Prospectos record on the dealer database is shared by every builder below as the
        // source for default field values and select lists.
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());

		Layout layout = new Layout("100%", "100%");

		layout.addRow();
		// Echoes fueraRol back as a hidden field so the next request carries the same mode; it is
		// escaped because it comes straight from the request.
		layout.add(new HTMLInput("fueraRol", null, "type='hidden' value='" + escapeAttribute(getParameter("fueraRol")) + "'"));

		// The business-type selector is shown only when more than one type exists for "2";
		// otherwise the session's IdTipoNegocio is still posted, in a hidden field.
		if (getCountTiposDeNegocio("2") > 1) {
			layout.addCol("10%");
			layout.add(getInputSelectIdTipoDeNegocio(prospectos));
			layout.addCol("90%");
		} else {
			layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getSessionValue("IdTipoNegocio")) + "'"));
		}

        // With CapturaMinimaRecepcion set to "1", only the name fields and the reason are
        // captured, and the reason starts with an empty value instead of SemiRecepcion.
        if ("1".equals(getParametroDeSistema("Habilitar", "CapturaMinimaRecepcion"))) {
            layout.addRow();
            layout.addCol();
            layout.add(getDatosDelProspectoMinimo(prospectos));

            layout.addRow();
            layout.addCol("50%");
            layout.add(getMotivo(true, false, ""));
        } else {
            layout.addRow("40%");
            layout.addCol("50%");
            layout.add(getDatosDelProspecto(prospectos));

            // The Nissan enrichment row adds an empty cell with an id and a hidden flag set to 1,
            // so the posted form carries that flag.
            if ("1".equals(getParametroDeSistema("Habilitar", "DatosEnriquecimientoNissan"))) {
                layout.addRow();
                layout.addCol("30%").setId("ContinerDatosEnriquecimientoNissan");
                layout.addCol("70%");
                layout.add(new HTMLInput("DatosEnriquecimientoNissan", null, "type='hidden' value='1'"));
            }

            layout.addRow();
            layout.addCol();
            layout.add(addFrameProspectosDatosAdicionales(prospectos));

            layout.addRow();
            layout.addCol("20%");
            // Passes the Telefono0 request parameter so a phone number sent with the request
            // appears in the phone fragment.
            layout.add(getTelefonos(prospectos, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading, getParameter("Telefono0")));
            layout.addCol("20%");
            layout.add(getCorreos(prospectos));

            layout.addRow();
            layout.addCol("50%");
            layout.add(getMotivo(true, false, getParameter("SemiRecepcion")));

            layout.addRow("60%");
            layout.addCol("50%");
            layout.add(addFrameDirecciones(prospectos));
        }

        //Bandera para controlar si se presiono el boton nuevo.
        layout.add(new HTMLInput("recepcionNew", null, "type='hidden' value=1"));
        // The layout goes into the inherited frame before the buttons are added, and
        // super.add(frame) publishes everything at the end.
        frame.add(layout);

		// "Cerrar" only hides the dialog of the parent window; the back=return parameter is
		// attached to the button but submits nothing.
		frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Regresa a la p\u00e1gina anterior").addParameter("back", "return")
		.addEvent("onclick", "window.parent.dialog.hide()");

        // "Asignar" submits the form to the duplicates page, and the onmousemove handler reruns
        // the phone and e-mail validation each time the pointer moves over the button, before any
        // click.
        frame
        .addButton(getSystemImage("actions/save.png"), "Asignar", "").submit("onclick", getURL("prospectos/ventas/duplicados.html"))
        .addEvent("onmousemove", "validacionTelefono(); validacioneMail();");

        super.add(frame);
    }

	/**
	 * Builds the full "Datos del Prospecto" frame: optional CURP lookup, name fields, CP,
	 * first-contact options, source, subcampaign, age range, gender, company, document type and
	 * tax id, each guarded by a parameter or visibility check.
	 */
	protected Frame getDatosDelProspecto(Prospectos prospectos) {
		Frame formFrame = addForm().addFrame("Datos del Prospecto", "200px");

		String nombrecompleto = getParameter("NombreCompleto");
		String nombre1 = "";
		String nombre2 = "";
		String paterno = "";
		String materno = "";
        // Splits on single spaces, so repeated spaces produce empty tokens that count. Example:
        // "Juan Carlos Perez Lopez" is 4 tokens, giving nombre1 Juan, nombre2 Carlos, paterno
        // Perez and materno Lopez. "Ana Maria De La Cruz" is 5 tokens, giving paterno "De La" and
        // materno "Cruz". Seven or more tokens leave every part empty.
        String [] f = nombrecompleto.split(" ");
		if (f.length > 0) {
			switch (f.length) {
				case 1:
					nombre1 = f[0];
					break;
				case 2:
					nombre1 = f[0];
                    paterno = f[1];
					break;
				case 3:
					nombre1 = f[0];
                    paterno = f[1];
					materno = f[2];
					break;
				case 4:
					nombre1 = f[0];
					nombre2 = f[1];
                    paterno = f[2];
					materno = f[3];
					break;
				case 5:
					nombre1 = f[0];
					nombre2 = f[1];
                    paterno = f[2] + " " + f[3];
					materno = f[4];
					break;
				case 6:
					nombre1 = f[0];
					nombre2 = f[1];
                    paterno = f[2] + " " + f[3];
					materno = f[4] + " " + f[5];
					break;
			}
		}

		// When BusquedaPorCedula is enabled, leaving the CURP field sends a CONSUMODATOSCEDULA
		// request to the process page without a full submit.
		if ("1".equals(getParametroDeSistema("Agregar", "BusquedaPorCedula"))) {
			form.addRow();
			form.addCol("25%");
			InputText inputText = getInputText("CURP", "CURP", 20, prospectos.getValue("CURP"), InputCaptureType.AnyCharacter);
			inputText.submit("onblur", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "CONSUMODATOSCEDULA");
			form.add(inputText);
			form.addCol("75%");
		}

		form.addRow();
		if (isVerComponente("Recepcion", "Nombre")) {
			form.addCol("25%");
			InputText inputText1 = getInputText("Nombre", "Nombre", 250, nombre1.trim(), InputCaptureType.Alphabetic);
			inputText1.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
			// A Nombre parameter that is not blank adds a value attribute on top of the part split
			// from NombreCompleto; a value made only of spaces counts as blank. The other name
			// fields follow the same rule.
			if (!getParameter("Nombre").replaceAll(" ", "").equals("")) {
				inputText1.addAttribute("value", getParameter("Nombre"));
			}
			form.add(inputText1);
		}

		if (isVerComponente("Recepcion", "SegundoNombre")) {
			form.addCol("25%");
			InputText inputText2 = getInputText("SegundoNombre", "Segundo Nombre", 250, nombre2.trim(), InputCaptureType.Alphabetic);
			inputText2.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
			if (!getParameter("SegundoNombre").replaceAll(" ", "").equals("")) {
				inputText2.addAttribute("value", getParameter("SegundoNombre"));
			}
			form.add(inputText2);
		}

		if (isVerComponente("Recepcion", "Paterno")) {
			form.addCol("25%");
			InputText inputText3 = getInputText("Paterno", "Apellido Paterno", 250, paterno.trim(), InputCaptureType.Alphabetic);
			inputText3.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
			if (!getParameter("Paterno").replaceAll(" ", "").equals("")) {
				inputText3.addAttribute("value", getParameter("Paterno"));
			}
			form.add(inputText3);
		}

		// The second surname field is not shown for sessions whose country is AR.
		if (isVerComponente("Recepcion", "Materno") && !"AR".equals(getSessionValue("IdPais"))) {
			form.addCol("25%");
			InputText inputText4 = getInputText("Materno", "Apellido Materno", 250, materno.trim(), InputCaptureType.Alphabetic);
			inputText4.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
			if (!getParameter("Materno").replaceAll(" ", "").equals("")) {
				inputText4.addAttribute("value", getParameter("Materno"));
			}
			form.add(inputText4);
		}

		form.addRow();

		// CPValido starts empty only for MX sessions where the CP field is configured as required;
		// in every other case it is "1".
		form.add(new HTMLInput("CPValido", null, "type='hidden' value='"
				+ ("MX".equals(getSessionValue("IdPais")) && "1".equals(getConfiguracionAplicacion("Prospectos", "CP", "Requerido")) ? "" : "1")
				+ "'"));

		if ("MX".equals(getSessionValue("IdPais"))) {
			form.addCol("5%");

            InputText cp = getInputText("CP", "CP", 5, "");

			if (!getParameter("CP").replaceAll(" ", "").equals("")) {
                cp.addAttribute("value", getParameter("CP"));
			}
			// Leaving the CP field posts it to the CP manager page with ValidarCP=1; only MX
			// sessions get this field.
			cp.submit("onblur", getURL("prospectos/manager/cp.html"), false).addParameter("ValidarCP", "1");
            form.add(cp);

		}

		// Option "1" (Recepción) appears only if the type configured as Sala is marked
		// Seleccionable. Option "2" (Telefónico) appears only if the Telefonico type is selectable
		// and the Quitar flag is not "1". Both options submit to the sources page when clicked.
		if ("1".equals(getParametroDeSistema("habilitar", "RelacionTipoPrimerContactoFuentes"))) {
			form.addCol("30%");
			InputOptions primerContacto = new InputOptions("IdTipoPrimerContacto", "1er. contacto", 2);
			TipoDePrimerContacto contacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
            // Reuses the same contacto object for both lookups, so each getBoolean call reads the
            // result of the search just before it.
            contacto.search("IdTipoPrimerContacto='" + getParametroDeSistema("Recepcion", "Sala") + "'");
            if (contacto.getBoolean("Seleccionable")) {
    			String labelRecepcion = getParametroDeSistema("label", "TipoPrimerContactoRecepcion");
    			// An empty configured label falls back to "Recepción".
    			primerContacto.addOption("1", labelRecepcion.isEmpty() ? "Recepci\u00f3n" : labelRecepcion).submit("onclick", getURL("dependencies/fuentes.html"), false);
            }

            contacto.search("IdTipoPrimerContacto='" + getParametroDeSistema("Recepcion", "Telefonico") + "'");
			if (!"1".equals(getParametroDeSistema("Quitar", "TipoPrimerContactoTelefonico")) && contacto.getBoolean("Seleccionable")) {
				// Option "2" is preselected only when the request already carries
				// IdTipoPrimerContacto=2.
				if (getParameter("IdTipoPrimerContacto").equals("2")) {
					primerContacto.addOption("2", "Telef\u00f3nico", true).submit("onclick", getURL("dependencies/fuentes.html"), false);
				} else {
					primerContacto.addOption("2", "Telef\u00f3nico").submit("onclick", getURL("dependencies/fuentes.html"), false);
				}
			}
			form.add(primerContacto);
			// The session value is always the Sala type id, whichever option ends up chosen.
			setSessionVariable("idTipoPrimerContacto", getParametroDeSistema("Recepcion", "Sala"));
		}

		if (isVerComponente("Recepcion", "IdFuente")) {
			form.addCol("30%");
			form.add(getInputSelectIdFuente(prospectos, "", getParameter("IdFuente")));

		}

		if (isVerComponente("Recepcion", "IdSubcampana")) {
			form.addCol("40%");
			// With IdSubcampana in the request, the select is built for the requested IdFuente
			// with that value selected. Otherwise it uses the prospect's IdFuente, or the
			// Prospectos/IdSubcampana system parameter when that value is null.
			if (!"".equals(getParameter("IdSubcampana"))) {
                form.add(getInputSelectIdSubcampana(prospectos, getParameter("IdFuente"), "", getParameter("IdSubcampana")));
			} else {
				form.add(getInputSelectIdSubcampana(prospectos,
						null == prospectos.getValue("IdFuente") ?
								getParametroDeSistema("Prospectos", "IdSubcampana") : prospectos.getValue("IdFuente") ));
			}
		}
		if (isVerComponente("Recepcion", "IdRangoEdad")) {
			form.addCol("30%");
			InputSelect rangoEdad;
			// A blank IdRangoEdad parameter gives a single space as the selected value, and the
			// options come from the active age ranges of the brand database.
			if (!getParameter("IdRangoEdad").replaceAll(" ", "").equals("")) {
				rangoEdad = getInputSelect("IdRangoEdad", "Rango de edad", getParameter("IdRangoEdad"));
			} else {
				rangoEdad = getInputSelect("IdRangoEdad", "Rango de edad", " ");
			}
			rangoEdad.addOptions(getServerPoolName(), "Select IdRangoEdad, Nombre  From " + getBrandDatabase()
					+ ".rangosdeedad where activo = 1;");
			form.add(rangoEdad);
		}

		form.addRow();
		if (isVerComponente("Recepcion", "Genero")) {
			form.addCol("30%");
			InputOptions genero = new InputOptions("Genero", "G\u00e9nero", 2);
			boolean generoB = false;
			// Only "F" preselects Femenino; any other value leaves both options unselected.
			if (getParameter("Genero").equals("F")) {
				generoB = true;
			}
			genero.addOption("M", "Masculino");
			genero.addOption("F", "Femenino", generoB);
			form.add(genero);
		}

		if (isVerComponente("Recepcion", "Empresa")) {
			form.addCol("30%");
			if (!getParameter("Empresa").replaceAll(" ", "").equals("")) {
				form.add(getInputText("Empresa", "Empresa", 300, getParameter("Empresa"), InputCaptureType.AnyCharacter));
			} else {
				form.add(getInputText("Empresa", "Empresa", 300, InputCaptureType.AnyCharacter));
			}
		}

		if (isVerComponente("Recepcion", "CURP")) {
			form.addCol("40%");
			form.add(getInputText("CURP", "C\u00e9dula", 300, InputCaptureType.AnyCharacter));
		}

		form.addRow();
		if (isVerComponente("Recepcion", "TipoDocumento")) {
			form.addCol("40%");
			// Document types are limited to active rows for the session country, sorted by name,
			// and led by a "(Seleccionar)" entry.
			InputSelect tipoDoc = getInputSelect("TipoDocumento", "Tipo de Documento", "");
			tipoDoc.addOptions(
					getBDCPoolName(),
                    "Select IdTipoDeDocumento, Nombre From " + getBDCDatabaseName() + ".tipodedocumento Where Activo <> 0 And IdPais='" + getSessionValue("IdPais") + "' Order By Nombre",
					"(Seleccionar)");
			form.add(tipoDoc);
		}
		if (isVerComponente("Recepcion", "RFC")) {
			form.addCol("40%");

			// AR sessions get a 13-digit integer CUIT/CUIL field checked on each keyup. PE
			// sessions with profile "1" check for duplicates on blur. Other PE sessions get a
			// plain RFC field, and every other country gets a field labelled DOCUMENTO.
			if (getSessionValue("IdPais").equalsIgnoreCase("AR")) {
				InputText campoRFC = getInputText("RFC", "CUIT/CUIL", 13, "", InputCaptureType.Integer);
				campoRFC.addEvent("onkeyup", "validarCuil(this);");
				form.add(campoRFC);
			} else if ("PE".equals(getSessionValue("IdPais"))) {
				if ("1".equals(getSessionValue("IdPerfil"))) {
					InputText inputText = getInputText("RFC", "RFC", 20, "", InputCaptureType.AnyCharacter);
					inputText.submit("onblur", getURL("prospectos/cotizacion/peru/valid/duplicado.html"), false);
					form.add(inputText);
				} else {
		            InputText inputText = getInputText("RFC", "RFC", 20, "", InputCaptureType.AnyCharacter);
		            form.add(inputText);
				}
			} else {
				form.add(getInputText("RFC", "DOCUMENTO", 20, "", InputCaptureType.AnyCharacter));
			}
		}

		form.addCol("20%");
		// closeFrame ends the frame opened by addForm().addFrame, so fields added later do not
		// land inside this frame.
		form.closeFrame();
		return formFrame;
	}

	/**
	 * Minimal variant: the same name splitting and visibility rules, but request values such as
	 * Nombre do not override the split parts, and CPValido is always "1" because no CP field is
	 * shown.
	 */
	protected Frame getDatosDelProspectoMinimo(Prospectos prospectos) {
		Frame formFrame = addForm().addFrame("Datos del Prospecto");

		String nombrecompleto = getParameter("NombreCompleto");
		String nombre1 = "";
		String nombre2 = "";
		String paterno = "";
		String materno = "";
        String [] f = nombrecompleto.split(" ");
		if (f.length > 0) {
			switch (f.length) {
				case 1:
					nombre1 = f[0];
					break;
				case 2:
					nombre1 = f[0];
                    paterno = f[1];
					break;
				case 3:
					nombre1 = f[0];
                    paterno = f[1];
					materno = f[2];
					break;
				case 4:
					nombre1 = f[0];
					nombre2 = f[1];
                    paterno = f[2];
					materno = f[3];
					break;
				case 5:
					nombre1 = f[0];
					nombre2 = f[1];
                    paterno = f[2] + " " + f[3];
					materno = f[4];
					break;
				case 6:
					nombre1 = f[0];
					nombre2 = f[1];
                    paterno = f[2] + " " + f[3];
					materno = f[4] + " " + f[5];
					break;
			}
		}

		form.addRow();
		form.add(new HTMLInput("CPValido", null, "type='hidden' value='1'"));

		if (isVerComponente("Recepcion", "Nombre")) {
			form.addCol("25%");
			InputText inputText1 = getInputText("Nombre", "Nombre", 250, nombre1.trim(), InputCaptureType.Alphabetic);
			inputText1.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
			form.add(inputText1);
		}

		if (isVerComponente("Recepcion", "SegundoNombre")) {
			form.addCol("25%");
			InputText inputText2 = getInputText("SegundoNombre", "Segundo Nombre", 250, nombre2.trim(), InputCaptureType.Alphabetic);
			inputText2.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
			form.add(inputText2);
		}

		if (isVerComponente("Recepcion", "Paterno")) {
			form.addCol("25%");
			InputText inputText3 = getInputText("Paterno", "Apellido Paterno", 250, paterno.trim(), InputCaptureType.Alphabetic);
			inputText3.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
			form.add(inputText3);
		}

		if (isVerComponente("Recepcion", "Materno") && !"AR".equals(getSessionValue("IdPais"))) {
			form.addCol("25%");
			InputText inputText4 = getInputText("Materno", "Apellido Materno", 250, materno.trim(), InputCaptureType.Alphabetic);
			inputText4.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
			form.add(inputText4);

		}
		form.closeFrame();
		return formFrame;
	}


    /**
     * Opens a "Téléfonos" form frame holding a swappable, initially expanded "Particular"
     * container with up and down images, then closes the form frame.
     */
    protected Frame getTelefonos(Prospectos prospectos) {
        Frame formFrame = addForm().addFrame("T\u00e9lefonos", "200px");

        Frame container = new Frame("TelParticular", "Particular");
        container.setSwappable(true);
        container.setExpanded(true);
        container.setCloseImage(getSystemImage("frame/up.png"));
        container.setOpenImage(getSystemImage("frame/down.png"));

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol("20%");
        layout.add(getTelefonos(prospectos, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading));

        layout.addRow();
        layout.addCol("20%");
        layout.add(getCorreos(prospectos));

        formFrame.add(container);
		form.closeFrame();
        return formFrame;
    }

    /**
     * Opens a 400px "Domicilio" frame and builds an expanded, swappable "Particular" container
     * holding the address frame.
     */
    protected Frame getDomicilio(Prospectos prospectos) {
        Frame formFrame = addForm().addFrame("Domicilio", "400px");

        Frame container = new Frame("DomParticular", "Particular");
        container.setSwappable(true);
        container.setExpanded(true);
        container.setCloseImage(getSystemImage("frame/up.png"));
        container.setOpenImage(getSystemImage("frame/down.png"));

        container.add(addFrameDirecciones(prospectos));

        form.closeFrame();
        return formFrame;
    }

    /**
     * Makes a value safe to place inside a single-quoted HTML attribute. "&" is replaced first so
     * the entities added by later steps are not escaped again; for example O'Neil becomes
     * O&#39;Neil. String.valueOf turns null into the text "null".
     */
    private static String escapeAttribute(String value) {
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("'", "&#39;")
                .replace("\"", "&quot;")
                .replace("<", "&lt;")
                .replace(">", "&gt;");
    }
}
