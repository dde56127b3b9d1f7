/*
 * Builds the filter form for the lead-download error log report and the SQL query that its results
 * page runs. initFormFilters lays out start and end date inputs, a status select and a search
 * button that loads results.html into the MainFrameRecordDisplay target. getSummarySentence turns
 * the submitted parameters back into a query on the dealer database's LOGLEADS table. Date parts
 * that are missing fall back to the first of the current month and to today.
 */
package com.caldedex.web.pages.reportes.bitacoraerroresdescargaleads;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Formulario de filtros del reporte de la bitácora de errores de descargas de leads.
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface
{

    /**
     * The image, title and focus control go to the superclass constructor, and appURL is the
     * prefix of the results page address.
     */
    protected static final String appImage = "actions/reports.png";
    protected static final String appTitle = "Bitácora de Errores de Descargas Leads";
    protected static final String appName = "Bitácora de Errores de Descargas Leads";
    //Specific parameters
    protected static final String appURL = "reportes/bitacoraerroresdescargaleads/";
    protected static final String appListTitle = "Resultados - Bitácora de Errores de Descargas Leads";
    protected static final String appFocusControl = "IdMarca";

    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    @Override
    public String getSummarySentence(boolean applyFilters)
    {
        // The start default is zero-padded to day 01; each bound is replaced only when its year,
        // month and day parameters are all valid.
        String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-01";
        String fechafin = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();
        String w = "";

        if (this.isValidParameter("IdFechaInicioYear") && this.isValidParameter("IdFechaInicioMonth") && this.isValidParameter("IdFechaInicioDay"))
        {
            fechainicio = getParameterInteger("IdFechaInicioYear") + "-" + getParameterInteger("IdFechaInicioMonth") + "-" + getParameterInteger("IdFechaInicioDay");
        }

        if (this.isValidParameter("IdFechaFinYear") && this.isValidParameter("IdFechaFinMonth") && this.isValidParameter("IdFechaFinDay"))
        {
            fechafin = getParameterInteger("IdFechaFinYear") + "-" + getParameterInteger("IdFechaFinMonth") + "-" + getParameterInteger("IdFechaFinDay");
        }

        //Opción elegida en el filtro de estatus
        if (this.isValidParameter("Estatus"))
        {
            // Status 0 keeps rows with status '0', and any other number keeps every other status,
            // which matches the OK and Error labels in the select; a non-numeric value makes
            // Integer.parseInt throw NumberFormatException.
            if (Integer.parseInt(getParameter("Estatus")) == 0)
            {
                w = " and status='0' ";
            } else
            {
                w = " and status<>'0' ";
            }
        }

        String s = "";
        s = s + " Select ";
        s = s + " * ";
        s = s + " From ";
        s = s + " " + getDealerDatabase() + ".LOGLEADS a ";
        s = s + " Where ";
        // Both bounds are inclusive, from midnight on the start day to 23:59:59 on the end day, so
        // the end day counts in full; any status clause follows, and rows come back oldest first.
        s = s + " a.registro >= '" + fechainicio + " 00:00:00' AND a.registro <= '" + fechafin + " 23:59:59' ";
        s = s + " " + w + " ";
        s = s + " Order by ";
        s = s + " a.registro asc ";

        return s;
    }

    /**
     * Required by the interface and left empty here, as is initSummary.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction)
    {

    }

    public void initFormFilters()
    {
        // Called first because the lines below add a panel and an iframe to frame.
        this.initApplicationFrame(appListTitle, false, false);
        Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
        layout.addRow();
        layout.addCol("100%");

        String tamRow = "45px";

        String margen = "2%";

        // Each form row has the same layout: a 45px row with 2% margin columns on both sides of
        // the control.
        form = addForm("ProspectosRecepcion");
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        // The dates default to the first of the current month and today, the same defaults
        // getSummarySentence uses.
        form.add(getInputDate("IdFechaInicio", "Fecha Inicio", getCurrentYear(), getCurrentMonth(), 1));
        form.addCol(margen);

        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getInputDate("IdFechaFin", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay()));
        form.addCol(margen);

        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        InputSelect tipoStatus = new InputSelect("Estatus", "Estatus", false);
        tipoStatus.addOption("", "(TODOS)");

        String s = "";
        s = s + " Select ";
        // The query yields one option per label, mapping status 0 to OK and any other status to
        // Error, so the option values fall into the two cases that getSummarySentence handles.
        s = s + " distinct STATUS, Case When STATUS = 0 Then 'OK' Else 'Error' End as NombreEstatus ";
        s = s + " From ";
        s = s + " " + getDealerDatabase() + ".LOGLEADS a ";
        s = s + " Group By NombreEstatus ";
        s = s + " Order by ";
        s = s + " a.registro asc ";
        tipoStatus.addOptions(getServerPoolName(), s);

        form.add(tipoStatus);
        form.addCol(margen);

        form.addRow(tamRow);
        form.addCol("90%");
        form.addCol();
        // The button submits the form with the boton=filter and back parameters to the results
        // page and loads the response into the MainFrameRecordDisplay target.
        form.add(new Button("Buscar", getSystemImage("actions/search.png"), "Permite buscar con los filtros seleccionados.")
                .addParameter("boton", "filter")
                .addParameter("back", "")
                .submit("onclick", getURL(appURL + "results.html"), false, "MainFrameRecordDisplay"));
        form.addCol(margen);

        layout.add(form);

        layout.addRow();
        layout.addCol();
        frame.add(new HTMLIFrame("ProspectosRecepcionResultadosFrame", "report", null, "height: 100%; width: 100%;"));

        super.add(this.frame);
    }

    @Override
    public void initSummary()
    {

    }

}
