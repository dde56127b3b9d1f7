/*
 * Shared base for the contact-matrix report pages: it builds the filter form and the results
 * iframe, and it assembles the SQL that the detail pages run. getSentenceResults chains
 * getWhereSentence, getConcepto and getGroupSentence. Its boolean flags choose which brand,
 * distributor, executive and survey columns are selected and grouped, and which complaint, urgent
 * and recovered-sale conditions apply. Filter values are spliced into quoted literals after
 * passing through escapeSql. getLabelConcepto names the same concepto numbers that getConcepto
 * turns into conditions.
 */
package com.caldedex.web.pages.call.center.reports.matriz.contacto;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/preferences.png";
    protected static final String appTitle = "ReporteMatrizContacto";
    protected static final String appName = "ReporteMatrizContacto";
    protected static final String appURL = "reports/matrizcontacto/";
    protected static final String appListTitle = "ReporteMatrizContacto";
    protected static final String appFocusControl = "IdMarca";

    public FormPage(HttpServletRequest rq, HttpServletResponse rs) {
        // appFocusControl names the brand select that initFormFilters creates under the same id.
        super(rq, rs, appImage, appTitle, appFocusControl);
        setAplicacion(appName);
    }

    /**
     * Lays out the filters in 40px rows separated by narrow spacer columns, adds the form to the
     * filter panel, then adds the iframe that the search button targets and attaches the frame to
     * the page.
     */
    public void initFormFilters() {
        initApplicationFrame("Matriz de contacto", false, false);
        Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
        layout.addRow();
        layout.addCol("100%");

        form = addForm("MatrizContacto");
        form.addRow("40px");
        form.addCol(".5%");
        form.addCol("21.5%");
        // Brand options come from active brands that have distributors, with "(TODAS)" as the
        // extra option; changing the brand submits a dependency request to distribuidores.html.
        InputSelect is = new InputSelect("IdMarca", "Marca", false);
        is.addOptions("sicopbdc", "Select Distinct a.IdMarca, a.Nombre From Marcas a, Distribuidores b Where a.IdMarca = b.IdMarca And a.Activo <> 0 And a.IdMarca Not In ('000') Order By Nombre;", "(TODAS)");
        is.submitDependency("onchange", "call/center/dependencies/distribuidores.html");
        form.add(is);
        form.addCol(".3%");
        form.addCol("21.5%");
        form.addRow("40px");
        is = new InputSelect("IdDistribuidor", "Distribuidores", false);
        // Lists distributors whose call-center service flag is non-zero; a change submits a
        // dependency request to encuestas.html.
        is.addOptions("sicopbdc", "Select IdDistribuidor, Nombre From Distribuidores where ServicioCallCenter <> 0;", "(TODAS)");
        is.submitDependency("onchange", "call/center/dependencies/encuestas.html");
        form.addCol(".3%");
        form.addCol("21.5%");
        form.addRow("40px");
        form.add(is);
        form.addCol(".3%");
        form.addCol("21.5%");
        form.addRow("40px");
        InputSelect Encuesta = getInputSelect("IdEncuesta", "Encuesta");
        Encuesta.addOptions(getServerPoolName(), "Select IdEncuesta, Nombre  From " + getDealerDatabase() + ".Encuestas Order By Nombre Asc", "(SELECCIONAR)");
        form.addCol(".5%");
        form.addRow("40px");

        form.addCol(".8%");
        form.addCol("30%");
        // Both dates default to the current year and month, with the day one less than today's day
        // number.
        form.add(getInputDate("FechaI", "Fecha Inicio", getCurrentYear(), getCurrentMonth(), getCurrentDay() - 1));
        form.addCol(".5%");
        form.addRow("40px");
        form.addCol(".8%");
        form.addCol("30%");
        form.add(getInputDate("FechaF", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay() - 1));
        form.addCol(".5%");
        form.addRow("40px");
        form.addCol(".5%");
        form.addCol("90%");
        form.addCol("3%");
        form.add(getBotonBusqueda());
        form.addCol("2%");

        layout.add(form);
        layout.addRow();
        layout.addCol();

        // The iframe name must match the target in getBotonBusqueda, or the results page will not
        // load into this frame.
        frame.add(new HTMLIFrame("MatrizContactoFrame", "report", null, "height: 100%; width: 100%;"));
        super.add(frame);
    }

    /**
     * Mouse-up hides the main panel, and click opens results.html inside MatrizContactoFrame.
     */
    private Button getBotonBusqueda() {
        Button bus = new Button("buscar", getSystemImage("actions/search.png"), "Aplica los filtros proporcionados");
        bus.addEvent("onmouseup", "top.MainFrame.hidePanel();");
        bus.navigateTo("onclick", getURL("/call/center/reports/matriz/contacto/results.html"), CommonConstants.TargetType.IFrame, "MatrizContactoFrame");
        return bus;
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initForm(CommonConstants.TransactionType tt) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Devuelve la consulta para obtener los resultados de la matriz de contacto
     */
    public String getSentenceResults(String f1, String f2, String idMarca, String idDistribuidor, String IdTipoEncuesta, int concepto, boolean isDetail, boolean isMarca, boolean isDistribuidor, boolean isEjecutivo, boolean isTotal, boolean IsQueja, boolean IsUgente, boolean isTotalVentaRecuperada) {
        // Each optional column ends in a comma so COUNT(*) can follow; with isMarca,
        // isDistribuidor and isDetail set, as in the per-distributor page, this yields f.IdMarca,
        // f.Nombre As Marca, e.IdDistribuidor, e.Nombre As Distribuidor, b.IdEncuesta, b.Titulo As
        // Encuesta, COUNT(*) As Total.
        String sentence = "";
        sentence += " SELECT ";
        if (isMarca) {
            sentence += " f.IdMarca,";
            // The aliases Marca, Distribuidor, Ejecutivo, Encuesta and Total are the column names
            // the detail pages read, so renaming them breaks those pages.
            sentence += " f.Nombre As Marca,";
        }
        if (isDistribuidor) {
            sentence += " e.IdDistribuidor,";
            sentence += " e.Nombre As Distribuidor,";
        }
        if (isEjecutivo) {
            sentence += " g.IdEjecutivo, ";
            sentence += " g.Nombre As Ejecutivo, ";
        }
        if (isDetail) {
            sentence += " b.IdEncuesta, ";
            sentence += " b.Titulo As Encuesta, ";
        }
        sentence += "  COUNT(*) As Total";
        // Seven tables are joined in the WHERE clause: each counted row ties a survey-prospect
        // record to its survey, type, distributor, brand and executive, and the executive must
        // belong to a distributor assigned to that survey.
        sentence += " FROM";
        sentence += "  encuestasprospectos a,";
        sentence += "  encuestas b,";
        sentence += "  encuestasdistribuidores c,";
        sentence += "  tiposdeencuesta d,";
        sentence += "  distribuidores e,";
        sentence += "  marcas f,";
        sentence += "  ejecutivos g";
        sentence += " WHERE";
        sentence += "     a.IdEncuesta = b.IdEncuesta";
        sentence += "     AND b.IdEncuesta = c.IdEncuesta";
        sentence += "     AND b.IdTipoEncuesta = d.IdTipoEncuesta";
        sentence += "     AND a.IdDistribuidor = e.IdDistribuidor";
        sentence += "     AND c.IdDistribuidor = e.IdDistribuidor";
        sentence += "     AND e.IdMarca = f.IdMarca";
        sentence += "     AND a.IdEjecutivo = g.IdEjecutivo";
        sentence += "     AND g.IdDistribuidor = c.IdDistribuidor";
        // Every filter fragment starts with AND, so it extends the join conditions, and grouping
        // is appended last.
        sentence += getWhereSentence(f1, f2, idMarca, idDistribuidor, IdTipoEncuesta, concepto, isDetail, IsQueja, IsUgente, isTotalVentaRecuperada);
        sentence += getGroupSentence(isDetail, isMarca, isDistribuidor, isEjecutivo, isTotal);

        return sentence;
    }

    /**
     * Devuelve la sentencia where de la consulta con los filtros.
     */
    public String getWhereSentence(String f1, String f2, String idMarca, String idDistribuidor, String IdTipoEncuesta, int concepto, boolean isDetail, boolean IdQueja, boolean Urgente, boolean isTotalVentaRecuperada) {
        // IdTipoEncuesta must not be null; an empty value skips the type condition, and any other
        // value is quoted as one literal, so the IN list holds a single type.
        String sentence = "";
        if (!IdTipoEncuesta.equalsIgnoreCase("")) {
            sentence += "     AND b.IdTipoEncuesta in ('" + escapeSql(getTipoEncuesta(IdTipoEncuesta)) + "')";
        }
        // The first-contact date must fall between f1 and f2, both days included.
        sentence += "     AND Date(a.primercontacto) Between '" + escapeSql(f1) + "' And '" + escapeSql(f2) + "'";
        // Brand and distributor are matched only when non-empty, and both must be non-null because
        // length() is called on them.
        if (idMarca.length() > 0) {
            sentence += "   AND e.IdMarca = '" + escapeSql(idMarca) + "'";
        }
        if (idDistribuidor.length() > 0) {
            sentence += "   AND c.IdDistribuidor = '" + escapeSql(idDistribuidor) + "'";
        }
        // A concepto of 0, or any number outside 1 to 5, adds nothing here.
        sentence += "    " + getConcepto(concepto);

        /* Aplicando filtro de Queja y Urgente */
        if (IdQueja == true && Urgente == false) {
            sentence += " And (queja = 1 And Urgente = 0) ";
        }

        if (IdQueja == false && Urgente == true) {
            sentence += " And (Queja = 0 And urgente = 1) ";
        }

        if (IdQueja == true && Urgente == true) {
            sentence += " And (Queja = 1 And urgente = 1) ";
        }

        /* Aplicar total de ventas recuperadas usando el criterio ventaRecuperada = 1 */
        if (isTotalVentaRecuperada) {
            sentence += " And VentaRecuperada = 1 ";
        }

        return sentence;
    }

    /**
     * Escapa un valor para usarlo dentro de una literal de cadena SQL.
     */
    private static String escapeSql(String value) {
        // Backslashes and single quotes are doubled, for example a\b'c becomes a\\b''c, so a quote
        // inside the value stays part of the literal; null is returned unchanged.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Devuelve la sentencia Group de la consulta
     */
    public String getGroupSentence(boolean isDetail, boolean isMarca, boolean isDistribuidor, boolean isEjecutivo, boolean isTotal) {
        // Lists the same columns, in the same order, as a SELECT built with the same flags, as
        // COUNT(*) grouping requires; with no flags set no Group By is added and all matching rows
        // are counted in one row.
        String sentence = "";
        if (isMarca) {
            sentence += " f.IdMarca,";
            sentence += " f.Nombre,";
        }
        if (isDistribuidor) {
            sentence += " e.IdDistribuidor,";
            sentence += " e.Nombre,";
        }
        if (isEjecutivo) {
            sentence += " g.IdEjecutivo, ";
            sentence += " g.Nombre, ";
        }
        if (isDetail) {
            sentence += " b.IdEncuesta, ";
            sentence += " b.Titulo  ";
        }
        // The Group By keyword is prepended only when at least one column was listed.
        if (sentence.length() > 0) {
            sentence = " Group By " + sentence;
        }
        return sentence;
    }

    /**
     * Returns its argument unchanged; getWhereSentence escapes the result before quoting it.
     */
    public String getTipoEncuesta(String IdTipoEncuesta) {
        String sentence = "";
        sentence = IdTipoEncuesta;
        return sentence;
    }

    /**
     * Adds Status and Calidad conditions for the concepto number, in the numbering of
     * getLabelConcepto: 2 accepts IC or II, the union of 3 and 4, and 1 keeps every row except
     * those that 5 selects.
     */
    public String getConcepto(int concepto) {
        String sentence = "";
        switch (concepto) {
            case 0:
                break;
            case 1:
                sentence += "   AND Not (a.Status In ('PD') ";
                sentence += "   AND a.Calidad in ('SC')) ";
                break;
            case 2:
                sentence += "   AND a.Status in ('CL') ";
                sentence += "   AND a.Calidad in ('IC','II') ";
                break;
            case 3:
                sentence += "   AND a.Status in ('CL') ";
                sentence += "   AND a.Calidad in ('IC') ";
                break;
            case 4:
                sentence += "   AND a.Status in ('CL') ";
                sentence += "   AND a.Calidad in ('II') ";
                break;
            case 5:
                sentence += "   AND a.Status in ('PD') ";
                sentence += "   AND a.Calidad in ('SC') ";
                break;
        }
        return sentence;
    }

    /**
     * Maps concepto numbers to display labels; numbers outside 0 to 5 give an empty label.
     */
    public String getLabelConcepto(int labelConcepto) {
        String sentence = "";
        switch (labelConcepto) {
            case 0:
                sentence = "Registros Totales";
                break;
            case 1:
                sentence = "Contactados";
                break;
            case 2:
                sentence = "Calificados";
                break;
            case 3:
                sentence = "Correctos";
                break;
            case 4:
                sentence = "Incorrectos";
                break;
            case 5:
                sentence = "Pendientes";
                break;
        }
        return sentence;
    }

}
