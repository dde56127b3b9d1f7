/*
 * Builds the modal advanced filter form for valuation searches on top of the shared page base
 * class. The constructor passes the image, title and focus control constants to the base and
 * builds the form at once, so the page is complete on construction. initFormFilters stacks a date
 * frame and a main data frame and adds a Filtrar button aimed at one of three search URLs picked
 * from request parameters. The same ReporteValuacion check also picks the date input ids, and a
 * system parameter switches between two sets of vehicle selects.
 */
package com.caldedex.web.pages.dashboard.valuador;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputAutoComplete;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @description Clase para mostrar el formulario de filtros avanzados de
 * busqueda del modulo de directorio
 */
public class FiltrosAvanzadosValuacionPage extends CALDEDEXCommonCodeUnified {

    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Directorio";
    protected static final String appName = "Directorio";
    protected static final String appURL = "directorio/";
    protected static final String appListTitle = "Lista de resultados";
    protected static final String appFocusControl = "Clave";

    public FiltrosAvanzadosValuacionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        this.initFormFilters(CommonConstants.TransactionType.Update);
    }

    /**
     * Sets up the application frame first, since the layout and button are added to this.frame
     * afterwards, and the finished frame is handed to the page at the end.
     */
    public void initFormFilters(CommonConstants.TransactionType transaction) {
        initApplicationFrame("Filtros avanzados", false, false);

        addParameter("modal", "1");

        Layout main = new Layout();
        HTMLTable body = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");

        main.addRow();
        main.addCol();
        main.add(this.getFechas());

        main.addRow();
        main.addCol();
        main.add(this.getDatosPrincipales());

        main.addRow();
        main.addCol();
        main.addRow();

        main.addCol("33%");

        this.frame.add(main);

        Button button = this.frame.addButton(getSystemImage("actions/search.png"), "Filtrar", "Aplica los filtros proporcionados", CommonConstants.ButtonsType.Default);

        // ReporteValuacion takes precedence: when it is present, chekListLegal is not checked.
        // Otherwise chekListLegal selects the legal checklist search, and its absence selects the
        // valuation search. Each target carries modal=1.
        String url;
        if (this.isValidParameter("ReporteValuacion")) {
            url = getURL("reportevaluacion/search.html?modal=1");
        } else {
            url = getURL(this.isValidParameter("chekListLegal") ? "admin/dashboard/checklistlegal/searchchecklistlegal.html?modal=1" : "dashboard/valuador/search/valuacion.html?modal=1");
        }

        button.submit("onclick", url, false);
        button.addParameter("IsModal", true);

        super.add(this.frame);
    }

    /**
     *
     * @description Fechas Del y Al
     * @return Frame
     */
    protected Frame getFechas() {
        // The date starts empty, so the check below fills it with today's date as year-month-day.
        // A one-digit month or day gets a leading zero, so month 7 and day 12 give the middle
        // parts 07 and 12.
        String fecha = "";

        if (fecha.isEmpty()) {
            fecha = getCurrentYear() + "-" + ((String.valueOf(getCurrentMonth()).length() == 1) ? "0" : "") + getCurrentMonth() + "-" + ((String.valueOf(getCurrentDay()).length() == 1) ? "0" : "") + getCurrentDay();
        }

        Frame container = new Frame("FrameFechas", "Fechas");
        Layout layout = new Layout();

        String idI, idF;

        // The ids follow the same ReporteValuacion test as the button URL. With ReporteValuacion
        // the inputs are FechaI and FechaF, matching the report URL; otherwise they are
        // InicioValuacionServicio and FinValuacionServicio.
        if (this.isValidParameter("ReporteValuacion")) {
            idI = "FechaI";
            idF = "FechaF";
        } else {
            idI = this.isValidParameter("chekListLegal") ? "InicioValuacionServicio" : "InicioValuacionServicio";
            idF = this.isValidParameter("chekListLegal") ? "FinValuacionServicio" : "FinValuacionServicio";
        }

        layout.addRow();
        // An unsized first column precedes the two 20% date columns, and a trailing 20% column is
        // left empty.
        layout.addCol();
        layout.addCol("20%");
        layout.add(new InputDate(idI, "Del", fecha));

        layout.addCol("20%");
        layout.add(new InputDate(idF, "Al", fecha));

        layout.addCol("20%");
        container.add(layout);

        return container;
    }

    /**
     *
     * @description Datos principales de la sección de filtros
     * @return Frame
     */
    protected Frame getDatosPrincipales() {
        // Container
        Frame container = new Frame("FrameDatosPrincipales", "Datos Principales");

        // Layout
        Layout layout = new Layout();

        // ------------------------------------------------------
        // Data
        layout.addRow();
        layout.addCol();

        //  Prospecto
        InputAutoComplete auto = new InputAutoComplete("Prospecto", "Prospecto", getURL("prospectos/duplicados/prospectossearchpopup.html"), 100, "", false);
        // Besides its popup search URL, the field gets a separate selection URL and uses the
        // Prospecto column as its text.
        auto.setSelectionURL(getURL("scheduler/set/idprospecto.html"));
        auto.setTextColumnId("Prospecto");
        layout.add(auto);

        // Placas
        layout.addRow();

        layout.addCol("15%");
        InputText inputT = getInputText("PlacasFilters", "Placas", 20);

        layout.add(inputT);

        // Clasificacion
        InputOptions inputO = new InputOptions("ClasificacionFilters", "Clasificación del auto", "", 3);

        inputO.addOption("2", "Todos", true);
        inputO.addOption("1", "Comercial");
        inputO.addOption("0", "No Comercial");

        layout.addCol("55%");
        layout.add(inputO);

        // Status de valuación
        InputSelect inputS = new InputSelect("IdStatusFilters", "Status de valuacion");
        // The empty value is the unselected choice. The option values, not the labels, are the
        // status codes the select holds, jumping from 8 to the 90 to 95 range for the proposal
        // stages.
        inputS.addOption("", "(SELECCIONAR)");
        inputS.addOption("0", "Pendientes de Valuación");
        inputS.addOption("3", "Valuaciones en Proceso");
        inputS.addOption("4", "Toma Realizada");
        inputS.addOption("5", "Propuestas rechazadas por el cliente");
        inputS.addOption("6", "Valuaciones canceladas por el cliente");
        inputS.addOption("8", "Toma de Auto Declinada por la Agencia");

        inputS.addOption("90", "Propuestas en Negociación");
        inputS.addOption("91", "Propuesta primer intento");
        inputS.addOption("92", "Propuesta segundo intento");
        inputS.addOption("93", "Propuesta tercer intento");
        inputS.addOption("94", "Propuesta cuarto intento");
        inputS.addOption("95", "Propuesta quinto intento");

        layout.addCol("30%");
        layout.add(inputS);

        // The system parameter must equal the string 1 to get the new catalog selects. A null or
        // any other value falls back to the legacy selects, and calling equals on the literal
        // keeps a null result from throwing.
        if ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))) {
            // Appending v gives ModeloActualFilters, IdMarcaActualFilters, IdAutoActualFilters and
            // IdProductoActualFilters. These are the same ids the legacy branch uses, so both
            // branches share field ids, as do their two IdColorFilters selects.
            String v = "ActualFilters";
            
            layout.addRow();
            layout.addCol();
            // Only this branch adds the hidden VIN input, and its value is empty.
            layout.add(new HTMLInput("VIN", null, "type='hidden' value=''"));

            // Model comes first here, while the legacy branch puts brand first.
            layout.add(getSelectNewCatalogs("Modelo" + v, "Modelo", null));

            layout.addCol();
            layout.add(getSelectNewCatalogs("IdMarca" + v, "Marcas", null));

            layout.addCol();
            layout.add(getSelectNewCatalogs("IdAuto" + v, "Auto", null, null));

            layout.addCol();
            layout.add(getSelectNewCatalogs("IdProducto" + v, "Version", null, null));
            
            layout.addCol();
            layout.add(getInputSelectColoresSeminuevos("IdColorFilters", false));
        } else {
            // IdMarcaActual
            layout.addRow();
            layout.addCol();
            layout.add(getInputSelectIdMarcaActual("IdMarcaActualFilters"));

            // ModeloActual
            layout.addCol();
            layout.add(getInputSelectModeloActual("ModeloActualFilters"));

            // IdAutoActual
            layout.addCol();
            layout.add(getInputSelectIdAutoActual("IdAutoActualFilters"));

            // IdProductoActual
            layout.addCol();
            layout.add(getInputSelectIdProductoActual("IdProductoActualFilters", true));

            // IdColor
            layout.addCol();
            layout.add(getInputSelectColoresSeminuevos("IdColorFilters", false));
        }
        // ------------------------------------------------------
        
        container.add(layout);

        return container;
    }

}
