/*
 * Renders the dialog form for entering one question: its text, description, status and activity
 * detail. The Agregar button submits these values to addpregunta.html. It carries the survey name,
 * description and module from this page's own request in the URL, so that AddPreguntaPage can
 * store them with the question.
 */
package com.caldedex.web.mobile.pages.catalogs.configuracion.encuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPreguntasFormPage extends CALDEDEXCommonComponents {

    protected static final String appImage = "actions/prospect.png";
    protected static final String appTitle = "Agregar Pregunta";

    protected static final String appName = "EncuestasMobile";
    protected static final String appURL = "encuestas/pregunta.html";
    protected static final String appListTitle = "EncuestaPregunta";
    protected static final String appFocusControl = "IdPregunta";

    public AddPreguntasFormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appName, appTitle);
        initForm(transaction);
    }

    protected void initForm(CommonConstants.TransactionType transaction) {
        initForm(transaction, appName, appTitle, false, false);
        form = addForm("PreguntasForm");
        form.addRow();
        form.addCol();
        form.add(new InputText("Pregunta", "Pregunta", 80, " ", true));
        form.addRow();
        form.addCol();
        form.add(new InputText("Descripcion", "Descripción", 100));
        form.addRow();
        form.addCol();
        form.add(getInputSelectStatusEncuestas(getParameter("IdStatus")));
        form.addRow();
        form.addCol();
        form.add(getInputSelectStatusTipoActividadDetalleEncuestas(getParameter("IdTipoActividadDetalle")));

        frame.add(form);
        super.add(frame);

        // The survey values are concatenated into the query string as received. AddDelete "0"
        // marks the request as an add.
        frame.addButton(getSystemImage("actions/add.png"), "Agregar", "Agregar pregunta")
                .submit("onclick", getURL("mobile/catalogs/configuracion/encuestas/addpregunta.html?Nombre=" + getParameter("Nombre") + "&DescripcionEncuesta=" + getParameter("DescripcionEncuesta") + "&IdModulo=" + getParameter("IdModulo")), true).addParameter("AddDelete", "0");

        // Closes the dialog on the client through window.parent.dialog instead of loading another
        // page.
        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Regresa a la página anterior")
                .addParameter("back", "return")
                .addEvent("onclick", "window.parent.dialog.hide()");
    }

    /**
     * Status choices come from the Status table in the schema named by the session value "Marca".
     * They are limited to the ids listed in the system parameter
     * StatusConfiguracionEncuestasMobile. Changing the status asks statustipoactividaddetalle.html
     * to refill IdTipoActividadDetalle.
     */
    protected InputSelect getInputSelectStatusEncuestas(String value) {
        InputSelect select = new InputSelect("IdStatus", "Status", value, true);        
       select.addOptions(getServerPoolName(), "Select IdStatus, Nombre From " + getSessionValue("Marca") + ".Status Where IdStatus In (" + getParametroDeSistema("StatusConfiguracionEncuestasMobile", "Status") + ")", "(Seleccionar)");
        select.submitDependency("onchange",
                getURL("/dependencies/mobile/statustipoactividaddetalle.html"), "IdTipoActividadDetalle");
        return select;
    }

    /**
     * Starts with no options, which arrive only through the status select's dependency request.
     */
    protected InputSelect getInputSelectStatusTipoActividadDetalleEncuestas(String value) {
        return new InputSelect("IdTipoActividadDetalle", "Tipo actividad detalle", value, true);   
    }
}
