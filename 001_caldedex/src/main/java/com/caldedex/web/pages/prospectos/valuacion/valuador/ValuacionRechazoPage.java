/*
 * Builds the page a valuer uses to reject a prospect's vehicle valuation. The constructor loads
 * the prospect and follow-up rows named by request parameters, then carries the navigation
 * parameters forward. It lays out a form with the prospect data and a rejection frame of chained
 * selects, and adds confirm and cancel buttons that post to the rejection process page. The setup
 * also leaves a "CumplirRechazo" marker in the session for later requests.
 */
package com.caldedex.web.pages.prospectos.valuacion.valuador;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ValuacionRechazoPage extends FormPage {


    /**
     * Every request opens the form in insert mode; nothing reads an existing rejection first.
     */
    public ValuacionRechazoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initFormRechazo(CommonConstants.TransactionType.Insert);
    }

    /**
     * The steps must run in this order: initForm has to create the page frame before form rows are
     * added, and this.frame has to hold the form before the frame is added to the page.
     */
    public void initFormRechazo(CommonConstants.TransactionType transaction) {
        initForm(transaction, "ValuacionAuto", "Valuación Auto", false, false);
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());

        // Values are quoted before going into the WHERE text. A missing parameter becomes the
        // literal text null through String.valueOf, so the search matches no row instead of
        // throwing.
        prospecto.search(" IdProspecto='" + quoteValue(getParameter("IdProspecto")) + "' ");
        seguimiento.search(" IdSeguimiento='" + quoteValue(getParameter("IdSeguimiento")) + "' ");

        // These parameters are re-emitted so the process page and the return links get the same
        // identifiers and return targets.
        addParameter("IdProspecto", getParameter("IdProspecto"));
        addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        addParameter("UrlReturn", getParameter("UrlReturn"));
        addParameter("UrlReturnS", getParameter("UrlReturnS"));
        addParameter("openDesktopPage", getParameter("openDesktopPage"));
        addParameter("Tipo", getParameter("Tipo"));
        // The session marker is set on every request to this page, whatever the outcome of the
        // later rejection.
        request.getSession().setAttribute("CumplirRechazo", "Rechazo");
        form = addForm("ProspectosRechazosForm");
        form.addRow();
        form.addCol("100%");
        addDatosProspecto(prospecto, false, false, false);
        addFrameRechazosValuacion("Información del rechazo", prospecto, true, false);
        this.frame.add(form);

        // UrlReturnS takes precedence over UrlReturn when it is a valid parameter. If only
        // UrlReturn is sent, cancel and confirm go back there.
        String urlReturn;
        if (isValidParameter("UrlReturnS")) {
            urlReturn = getParameter("UrlReturnS");
        } else {
            urlReturn = getParameter("UrlReturn");
        }
        initDefaultButtonsReprogramarSeguimiento("prospectos/valuacion/valuador/rechazoprocess.html", urlReturn, "Confirmar", "cancel", "Permite Rechazar al Prospecto");
        super.add(this.frame);
    }

    /**
     * Doubles backslashes first and then single quotes. For example, O'Br\ian becomes O''Br\\ian,
     * which fits inside a single-quoted SQL literal.
     */
    private static String quoteValue(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Lays out the rejection fields inside a new frame: a yes/no validation select, then rejection
     * type, reason, brand and car selects, a hidden TipoRechazo field defaulting to 0, and a
     * container for rejection dates. Observaciones is added only when none is true. The form must
     * be closed with closeFrame after the fields are added.
     */
    protected Frame addFrameRechazosValuacion(String frameTitle, Table table, boolean none, boolean row) {
        Frame formFrame;
        // When none is false, the wrapper div is rendered with display: none. The constructor
        // passes true, so the frame is visible.
        String attributes = !none ? "display: none ;" : "";
        formFrame = addForm().addFrame(frameTitle, null, new HTMLDiv("DivReasignar", null, null, attributes));
        form.addRow();
        form.addCol("50%");
        form.add(getInputSelectValidacionValuacion(table));
        // On mobile an extra row is started between fields, so each field gets its own line
        // instead of sharing the row at 50% or 33.3% widths.
        if ("1".equals(getIsMobile())) {
            form.addRow();
        }
        form.addCol("50%");
        form.add(getInputSelectIdTipoDeRechazoValuacion(table));
        form.addRow();
        form.addCol("33.3%");
        form.add(getInputSelectIdMotivoDeRechazo(table));
        if ("1".equals(getIsMobile())) {
            form.addRow();
        }
        form.addCol("33.3%");
        form.add(getInputSelectIdMarcaRechazo(table));
        if ("1".equals(getIsMobile())) {
            form.addRow();
        }
        form.addCol("33.3%");
        form.add(getInputSelectIdAutoRechazo(table));
        form.addRow();
        form.addCol("100%");
        form.add(new HTMLInput("TipoRechazo", null, "type='hidden' value=0"));
        form.addRow();
        form.addCol("100%");
        form.add(new DisplayContainer("FechasRechazoDisplay"));

        if (none) {
            form.addRow();
            form.addCol("100%");
            form.add(getInputTextAreaObservaciones("Observaciones", "Observaciones"));
        }

        form.closeFrame();
        return formFrame;
    }

    protected InputSelect getInputSelectValidacionValuacion(Table table) {
        return getInputSelectValidacionValuacion("Validacion", "¿Ya Vendio?", table, "(SELECCIONAR)");
    }

    /**
     * Offers an empty choice, 1 for Si and 0 for No. The preselected value comes from the table
     * column named by id.
     */
    protected InputSelect getInputSelectValidacionValuacion(String id, String label, Table table, String emptyString) {
        InputSelect select = getInputSelect(id, label, table.getValue(id));
        select.addOption("", "(SELECCIONAR)");
        select.addOption("1", "Si");
        select.addOption("0", "No");
        // Changing this select posts to the rejection-types dependency, which refreshes the next
        // select in the chain.
        select.submitDependency("onchange", getURL("dependencies/valuacion/tiposderechazo.html"));
        return select;
    }

    protected InputSelect getInputSelectIdTipoDeRechazoValuacion(Table table) {
        return getInputSelectIdTipoDeRechazo("IdTipoDeRechazo", "Tipo De Rechazo", table, "(SELECCIONAR)");
    }

    /**
     * Fills the options from the server pool with an empty first entry labelled emptyString.
     * Changing the value triggers the reasons-of-rejection dependency.
     */
    protected InputSelect getInputSelectIdTipoDeRechazoValuacion(String id, String label, Table table, String emptyString) {
        InputSelect select = getInputSelect(id, label, table.getValue(id));
        select.addOptions(getServerPoolName(), "", emptyString);
        select.submitDependency("onchange", getURL("dependencies/valuacion/motivosderechazo.html"));
        return select;
    }
}
