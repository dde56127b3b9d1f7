/*
 * Builds a driving-test report page. initFormFilters renders a filter form with executive, status,
 * brand/car and start and end dates, and its search button posts to results.html inside a named
 * frame. getSummarySentence reads the same request parameters back and returns a complete SQL
 * SELECT, not just a WHERE fragment. That query joins demonstrations with products, cars, brands,
 * prospects and executives. The session flags HabilitarSeminuevos and HabilitarMultimarca decide
 * which tables are joined and which catalog databases qualify them. Profile 3 is held to the
 * logged-in user's own rows in both the form and the query.
 */
package com.caldedex.web.pages.reportes.pruebasmanejo;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.TiposDePrimerContacto;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends SeekopCommonMultiNegocio implements CALDEDEXGridPageInterface {

    /**
     * Image, title and focus control are handed to the superclass constructor; appURL prefixes the
     * results page the search button targets.
     */
    protected static final String appImage = "actions/reports.png";
    protected static final String appTitle = "Reporte Pruebas de Manejo";
    protected static final String appName = "Reporte Pruebas de Manejo";
    protected static final String appURL = "reportes/pruebasmanejo/";
    protected static final String appListTitle = "Resultados - " + appTitle;
    protected static final String appFocusControl = "IdMarca";

    public FormPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse, appImage, appTitle, appFocusControl);
    }

    @Override
    public String getSummarySentence(boolean pCompleteSummary) {
        TiposDePrimerContacto primerContactoDatabase = new TiposDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
        String whereClause = "";
        String fechainicio = "";
        String fechafin = "";

        primerContactoDatabase.search("Clave = '1'");
        // Missing start parts default to the first day of the current month, and missing end parts
        // default to today, so an empty request covers month-to-date.
        int yearInicio = (isValidParameter("IdFechaInicioYear")) ? getParameterInteger("IdFechaInicioYear") : getCurrentYear();
        int monthInicio = (isValidParameter("IdFechaInicioMonth")) ? getParameterInteger("IdFechaInicioMonth") : getCurrentMonth();
        int dayInicio = (isValidParameter("IdFechaInicioDay")) ? getParameterInteger("IdFechaInicioDay") : 1;
        int year = (isValidParameter("IdFechaFinYear")) ? getParameterInteger("IdFechaFinYear") : getCurrentYear();
        int month = (isValidParameter("IdFechaFinMonth")) ? getParameterInteger("IdFechaFinMonth") : getCurrentMonth();
        int day = (isValidParameter("IdFechaFinDay")) ? getParameterInteger("IdFechaFinDay") : getCurrentDay();

        // Parts are joined without zero padding, so month 3 and day 5 give "Y-3-5"; the value is
        // compared as a string literal against a.Fecha.
        fechainicio = yearInicio + "-" + monthInicio + "-" + dayInicio;
        fechafin = year + "-" + month + "-" +  day;

        whereClause += " Select  ";
        // Status codes 0, 1 and 2 become readable labels; any other code has no WHEN branch and
        // yields NULL.
        whereClause += " a.NoMotor, a.Placas, a.Licencia, a.Fecha, CASE WHEN a.Status = '0' THEN 'En espera' WHEN a.Status = '1' THEN 'Realizada' WHEN a.Status = '2' THEN 'No realizada' END As Status, a.Folio, ";
        whereClause += " a.KmInicio, a.KmFin, a.HrInicio, a.HrFin, a.Registro,  ";

        whereClause += " f.IdMarca, f.Nombre As Marca, ";

        whereClause += " e.IdAuto, e.Nombre As Auto, ";

        whereClause += " c.IdProducto, c.Nombre As Version, ";

        // The second name and its trailing space are inserted only when non-empty, so there is no
        // double space between first name and paternal surname.
        whereClause += " g.IdProspecto, CONCAT(g.Nombre,' ',CASE WHEN g.SegundoNombre <> '' THEN CONCAT(g.SegundoNombre,' ') ELSE '' END,g.Paterno,' ',g.Materno) As Prospecto, ";
        whereClause += " g.eMail, g.Telefono1, g.Telefono2, g.Oficina1, g.Oficina2, g.Celular, a.IdSeguimiento, ";

        whereClause += " h.IdEjecutivo, CONCAT(h.Nombre,' ',h.Paterno,' ',h.Materno) As Ejecutivo ";

        whereClause += " From ";
        // The FROM list is comma-separated, so every table is inner-joined through the WHERE
        // conditions and a demonstration missing any match is dropped.
        whereClause += " " + getDealerDatabase() + ".demostraciones a, ";
        
        // The inventory table is listed only without seminuevos, matching the inventory-based join
        // branch further down; including it in the other branch would produce a cross join.
        if (!getSessionBoolean("HabilitarSeminuevos")) {
            whereClause += " " + getDealerDatabase() + ".inventariosautosdemo b, ";
        }

        // Products come from the brand database only when neither multi-brand nor seminuevos is
        // enabled; otherwise the shared catalog is used.
        whereClause += " " + ((!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".productos c, ";
        whereClause += " " + getCorporateCatalogsSeminuevos() + ".autos e, ";
        whereClause += " " + getCorporateCatalogsSeminuevos() + ".marcas f, ";
        whereClause += " " + getDealerDatabase() + ".prospectos g, ";
        whereClause += " " + getDealerDatabase() + ".ejecutivos h ";

        whereClause += " Where ";


        // Profile 3 is always filtered to its own session user and ignores any IdEjecutivo
        // parameter; other profiles filter only when one is supplied.
        if (3 == getSessionInteger("IdPerfil")) {//Ejecutivo
            whereClause += " a.IdEjecutivo = '" + getSessionValue("IdUsuario") + "' AND ";
        } else {
            if (isValidParameter("IdEjecutivo") && !getParameter("IdEjecutivo").equals("")) {
                whereClause += " a.IdEjecutivo = '" + escapeSql(getParameter("IdEjecutivo")) + "' AND ";
            }
        }

        // Each optional filter ends in " AND " because the date range condition always follows it.
        if (isValidParameter("IdAuto") && !getParameter("IdAuto").equals("")) {
            whereClause += " a.IdAuto = '" + escapeSql(getParameter("IdAuto"))+ "' AND ";
        }
        
        if (isValidParameter("Status") && !getParameter("Status").equals("")) {
            whereClause += " a.Status = '" + escapeSql(getParameter("Status"))+ "' AND ";
        }

        // The end bound uses 23:59:59 so the whole final day is included; the trailing AND
        // requires one of the join blocks below.
        whereClause += " a.Fecha >= '" + fechainicio + " 00:00:00' AND a.Fecha <= '" + fechafin + " 23:59:59' AND ";

        // With seminuevos the car comes straight from a.IdAuto; otherwise it is derived from the
        // product, and the demonstration is matched to inventory by engine number equal to VIN.
        if (getSessionBoolean("HabilitarSeminuevos")) {
            whereClause += " a.IdProducto = c.IdProducto AND ";
            whereClause += " a.IdAuto = e.IdAuto AND ";
            whereClause += " c.IdMarca = f.IdMarca AND ";
            whereClause += " a.IdProspecto = g.IdProspecto AND ";
            whereClause += " a.IdEjecutivo = h.IdEjecutivo ";
            whereClause += " Order by ";
            whereClause += " a.Fecha";
        } else {//configuracion con Inventario
            whereClause += " b.IdProducto = c.IdProducto AND ";
            whereClause += " c.IdAuto = e.IdAuto AND ";
            whereClause += " c.IdMarca = f.IdMarca AND ";
            whereClause += " a.IdProspecto = g.IdProspecto AND ";
            whereClause += " a.IdEjecutivo = h.IdEjecutivo AND ";
            whereClause += " a.NoMotor = b.vin ";
            whereClause += " Order by ";
            whereClause += " a.Fecha";
        }

        return whereClause;
    }

    // Escapes a request value for use inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Backslashes are doubled and single quotes doubled, so O'Brien becomes O''Brien and a\b
        // becomes a\\b; null is returned unchanged.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public void initForm(CommonConstants.TransactionType pType) {
    }

    public Frame initTableViewDemo() {
        return new Frame(appTitle, appName);
    }

    public void initFormFilters(Layout pLayout) {
        initForm(CommonConstants.TransactionType.Update, appTitle, appName, false, false);

        // Assigns the inherited form field, which the remaining steps fill row by row before it is
        // added to pLayout.
        form = addForm("FormReportePruebasManejo");

        // Only non-executive profiles get the executive picker; it lists active executives by
        // name, and the two branches differ only in the preselected value.
        if (3 != getSessionInteger("IdPerfil")) {
            InputSelect ejecutivos = null;
            if (isValidParameter("IdEjecutivo") && !getParameter("IdEjecutivo").equals("")) {
                ejecutivos = getInputSelect("IdEjecutivo", "Ejecutivo", getParameter("IdEjecutivo"), getServerPoolName(), "Select IdEjecutivo, CONCAT(Nombre,' ',Paterno,' ',Materno) As Nombre From " + getDealerDatabase() + ".ejecutivos Where activo <> 0 Order by Nombre");
            } else {
                ejecutivos = getInputSelect("IdEjecutivo", "Ejecutivo", "", getServerPoolName(), "Select IdEjecutivo, CONCAT(Nombre,' ',Paterno,' ',Materno) As Nombre From " + getDealerDatabase() + ".ejecutivos Where activo <> 0 Order by Nombre");
            }

            form.addRow();
            form.addCol();
            form.add(ejecutivos);
        }

        form.addRow();
        form.addCol();
        InputSelect status = null;
        if (isValidParameter("Status") && !getParameter("Status").equals("")) {
            status = getInputSelect("Status", "Status", getParameter("Status"));
        } else {
            status = getInputSelect("Status", "Status", "");
        }
        // The empty value means no status filter; 0, 1 and 2 match the codes filtered and labelled
        // in getSummarySentence.
        status.addOption("","(SELECCIONAR)");
        status.addOption("0","En Espera");
        status.addOption("1","Realizada");
        status.addOption("2","No Realizada");

        form.add(status);
        form.addRow();
        form.addCol();
        
        // The brand/car block is skipped for seminuevo businesses; its IdAuto select feeds the car
        // filter in the query.
        if(!isNegocioSeminuevo()){
            form.addRow();
            form.addCol().setId("ContainerProductoDeInteres");
            form.add(getCatalogosAutos());
        
        }

        String fechafin = "";
        String fechainicio = "";

        // All three start parts must be present, otherwise the default start is used; single-digit
        // parts get a leading zero, so "3" and "7" become "-03-07".
        if (isValidParameter("IdFechaInicioYear") && (isValidParameter("IdFechaInicioMonth")) && isValidParameter("IdFechaInicioDay")) {
            fechainicio = getParameter("IdFechaInicioYear");

            if (getParameter("IdFechaInicioMonth").length() <= 1) {
                fechainicio += "-0" + getParameter("IdFechaInicioMonth");
            } else {
                fechainicio += "-" + getParameter("IdFechaInicioMonth");
            }


            if (getParameter("IdFechaInicioDay").length() <= 1) {
                fechainicio += "-0" + getParameter("IdFechaInicioDay");
            } else {
                fechainicio += "-" + getParameter("IdFechaInicioDay");
            }
        }

        if (isValidParameter("IdFechaFinYear") && (isValidParameter("IdFechaFinMonth")) && isValidParameter("IdFechaFinDay")) {
            fechafin = getParameter("IdFechaFinYear");

            if (getParameter("IdFechaFinMonth").length() <= 1) {
                fechafin += "-0" + getParameter("IdFechaFinMonth");
            } else {
                fechafin += "-" + getParameter("IdFechaFinMonth");
            }

            if (getParameter("IdFechaFinDay").length() <= 1) {
                fechafin += "-0" + getParameter("IdFechaFinDay");
            } else {
                fechafin += "-" + getParameter("IdFechaFinDay");
            }
        }

        InputDate inputfecha = null;
        if (!fechainicio.equals("")) {
            inputfecha = new InputDate("IdFechaInicio", "Fecha inicio", fechainicio);
        } else {
            // Default start is the first of the current month, taken from the SQL date split on
            // "-"; if that split does not give three parts, every part stays "01".
            String mes = "01";
            String dia = "01";
            String anio = "01";
            String fechaInicio = "";

            String[] fechas = getCurrentSQLDate().split("-");
            if (fechas.length == 3) {
                anio = fechas[0];
                mes = fechas[1];
                dia = "01";
            }
            fechaInicio = anio + "-" + mes + "-" + dia;
            inputfecha = new InputDate("IdFechaInicio", "Fecha inicio", fechaInicio);
        }

        form.add(inputfecha);
        form.addRow();
        form.addCol();

        if (!fechafin.equals("")) {
            inputfecha = new InputDate("IdFechaFin", "Fecha fin", fechafin);
        } else {
            // Without a complete end date the field shows today's SQL date, matching the query's
            // default end.
            inputfecha = new InputDate("IdFechaFin", "Fecha fin", getCurrentSQLDate());
        }

        form.add(inputfecha);
        form.addRow();
        form.addCol("90%");
        form.addCol("10%");
        // The button posts the form with boton=filter and an empty back parameter to results.html,
        // shown in the MainFrameRecordDisplay frame.
        form.add(new Button("Buscar", getSystemImage("actions/search.png"), "Permite buscar con los filtros seleccionados.").addParameter("boton", "filter").addParameter("back", "").submit("onclick", getURL(appURL + "results.html"), false, "MainFrameRecordDisplay"));

        pLayout.add(form);
    }

    @Override
    public void initSummary() {

    }
    
    private Layout getCatalogosAutos() {
        Layout layout = new Layout(0);
        InputSelect marca = null, auto = null;
        String wAuto;
        String queryMarcas;
        
        layout.addRow();
        // && binds tighter than ||, so this reads as seminuevos OR (multi-brand AND
        // BusquedaMarcaDistribuidorDigital not set to "1").
        if (getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca") && !"1".equals(getParametroDeSistema("Habilitar", "BusquedaMarcaDistribuidorDigital")) ) {
            marca   = null;
            // Stellantis adds a segmentation control and a Marca select holding only "(Todas)";
            // other dealers list the brands linked to the session distributor.
            if(isStellantis()){
                layout.addCol();
                layout.add(getSegmentacionStellantis());
                marca = getInputSelect("Marca", "Marca");
                marca.addOption("", "(Todas)");
            }else{
                queryMarcas = "Select a.IdMarca, a.Nombre From " + getCorporateCatalogsSeminuevos() + ".marcas a, " + getCorporateDatabase() + ".distribuidoresmarcas b Where a.IdMarca = b.IdMarca and b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' Order by Nombre";                     
                marca = getInputSelect("Marca", "Marca", " ", getServerPoolName(), queryMarcas, "(Todas)");
            }
            layout.addRow();
            layout.addCol("33.3%");
            marca.setRequired(false);
            marca.submitDependency("onchange", "dependencies/directorio/autos.html");
            layout.add(marca);
            layout.addRow();
            layout.addCol();
            
            auto = getInputSelect("IdAuto", "Auto");
            auto.addOption("", "(Todos)");
        } else {
            layout.addCol("33.3%");
            // Single-brand mode lists active cars of the session brand directly, with no brand
            // picker.
            wAuto = getSessionValue("IdMarca");
            auto = getInputSelect("IdAuto", "Auto", "", getServerPoolName(), "Select IdAuto, Nombre From " + getCorporateCatalogsSeminuevos() + ".autos Where IdMarca = '" + wAuto + "' and Activo<>0 Order by Nombre");
        }
        auto.setRequired(false);
        layout.add(auto);
        return layout;
    }

}
