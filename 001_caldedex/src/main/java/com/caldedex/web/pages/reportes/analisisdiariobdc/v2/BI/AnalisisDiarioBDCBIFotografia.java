/*
 * Builds a day-by-day "snapshot" table of indicators for the month chosen in the request. On
 * construction it reads the connection settings from system parameters, runs the parent's main
 * query and walks the result rows, one per day. loadData groups each row's values into the
 * indicadores list, one entry per indicator name holding that indicator's days in row order.
 * MostrarTodo then draws one table row per visible indicator in a fixed order through
 * generarMainData, and the first row drawn is preceded by a header row of day labels. The
 * visibility flags in ctrl decide both which columns loadData reads and which rows MostrarTodo
 * draws, so the two methods must test the same flags under the same indicator names.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.BI;

import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTable;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.ControlIndicadoresObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

/**
 * Relies on the parent component for request parameters, system parameters, number, percent and
 * time formatting, the main query text, the component id and class name, and error registration.
 */
public class AnalisisDiarioBDCBIFotografia extends AnalisisDiarioBDCBICommonComponent {

    /**
     * Assigned in the constructor after initData and before getMainData runs. loadData and
     * MostrarTodo both read it, so it must be set before the table is built.
     */
    private final ControlIndicadoresObject ctrl;
    /**
     * Index 0 holds an empty name so that month numbers 1 to 12 index the array directly; for
     * example, 3 gives "Marzo".
     */
    String[] meses = new String[]{"", "Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
    /**
     * Holds one entry per indicator name, in the order each name is first added. addIndicador
     * fills it while rows are read and generarMainData reads it back when drawing.
     */
    ArrayList<datosIndicadores> indicadores = new ArrayList<>();
    /**
     * Starts true and is cleared after the first indicator row is drawn, so the day header row is
     * emitted once per instance. The header uses the day list of whichever indicator is drawn
     * first.
     */
    boolean encabezadosDias = true;

    /**
     * Análisis diario BDC v2 - Fotografía
     */
    public AnalisisDiarioBDCBIFotografia(HttpServletRequest request) {
        // The id given here is used below to build the container's id.
        super("AnalisisDiarioBIFotografia", request);
        // A NamingException from initData is only logged, and construction goes on to build the
        // table anyway.
        try {
            initData();
        } catch (NamingException ex) {
            Logger.getLogger(AnalisisDiarioBDCBIFotografia.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Must come before getMainData below, because building the table reads the visibility
        // flags through ctrl.
        this.ctrl = getControlIndicadoresObject();
        // The table is wrapped in a div with the class "table-container", whose id is the
        // component id followed by "Container".
        HTMLDiv container = new HTMLDiv(id + "Container", "table-container");
        container.add(getMainData());
        super.add(container);
    }

    /**
     * Builds the label for the header's first cell as the month name, a space and the year. An
     * empty mesBI or anioBI falls back to the current month or year. A month outside 0 to 12, or a
     * month of 0, gives an empty name, so only a space and the year remain. A value that is not
     * numeric makes parseInt throw, and the exception reaches the inner catch in getMainData.
     */
    private String getMesConsulta() {
        String mesBI = "".equals(getParameter("mesBI")) ? String.valueOf(getCurrentMonth()) : getParameter("mesBI");
        String anioBI = "".equals(getParameter("anioBI")) ? String.valueOf(getCurrentYear()) : getParameter("anioBI");
        int mes = Integer.parseInt(mesBI);
        int anio = Integer.parseInt(anioBI);
        String nombreMes = (mes >= 0 && mes < meses.length) ? meses[mes] : "";
        return nombreMes + " " + anio;
    }

    /**
     * Opens the connection with five "ReporteDiarioBDC" system parameters, runs the main query and
     * moves to the first row. Indicators are loaded and drawn only when at least one row exists
     * and loadData reports data. Failures in the query or drawing are registered under
     * "getMainData.ConnectionManager", while failures in creating or opening the connection are
     * registered under "getMainData". In every case the table is returned, and it may have no
     * rows.
     */
    @Override
    protected HTMLTable getMainData() {

        HTMLTable table = new HTMLTable("table-sticky");
        try {
            ConnectionAWSredShift connection = new ConnectionAWSredShift(getParametroDeSistema("ReporteDiarioBDC", "BI_endPoint"), getParametroDeSistema("ReporteDiarioBDC", "BI_port"), getParametroDeSistema("ReporteDiarioBDC", "BI_dataBase"), getParametroDeSistema("ReporteDiarioBDC", "BI_user"), getParametroDeSistema("ReporteDiarioBDC", "BI_password"));
            connection.ConnectionManager();
            try {
                connection.executeQuery(getMainDataSentence(true));
                // next() places the cursor on the first row, which is why loadData uses a do-while
                // loop. The && short-circuits, so loadData is not called for an empty result.
                if (connection.next() && loadData(connection)) {
                    MostrarTodo(table);
                }
            } catch (Exception e) {
                registerError("getMainData.ConnectionManager", e);
            }
            // Reached whether the query succeeded or its exception was registered by the inner
            // catch.
            connection.close();
        } catch (Exception e) {
            registerError("getMainData", e);
        }
        return table;
    }

    /**
     * Used for indicators without a percentage. The empty string it passes makes addMainData draw
     * a single merged cell instead of a value cell and a percent cell.
     */
    private void addIndicador(String Indicador, int dia, String value) {
        addIndicador(Indicador, dia, value, "");
    }

    /**
     * Finds the entry by a linear search on the name and appends the day to it, or creates a new
     * entry if none exists, so each name occurs at most once in the list. For example, Prospectos
     * for day 1 and then day 2 gives one entry holding two days. Days are appended in row order
     * and are not merged, so a repeated day number becomes a second cell.
     */
    private void addIndicador(String Indicador, int dia, String value, String porcentaje) {
        boolean existe = false;
        for (int i = 0; i < indicadores.size(); i++) {
            if (Indicador.equals(indicadores.get(i).getIndicador())) {
                indicadores.get(i).addDia(dia, value, porcentaje);
                existe = true;
                break;
            }
        }
        if (!existe) {
            indicadores.add(new datosIndicadores(Indicador, dia, value, porcentaje));
        }
    }

    /**
     * Emits the header row, one call per day. Index 0 starts the row with a sticky title cell
     * spanning two columns that holds the month label. Each day then adds a bold "Día N" cell
     * spanning two columns, which matches the value and percent pair in the indicator rows. Even
     * days use the first background and odd days the second: day 4 gets the blue one and day 5 the
     * green one.
     */
    private void addMainDataDias(HTMLTable table, int dia, int registro) {
        boolean color = ((dia % 2) == 0);
        String colorBorder = "#80808099";
        String color1 = "#0e6bb5";
        String color2 = "#008000f5";
        if (registro == 0) {
            table.addRow();
            table.addCol("PeriodoNavegacion", "stickyTitulo", "nowrap='true' colspan='2'", null, null, getMesConsulta());
        }
        table.addCol("valueDias", className + "maindatauniquevalue", "nowrap='true' colspan='2'", "border-left-color: " + colorBorder + "; border-bottom-color: " + colorBorder + "; color: white; font-weight: bold; background-color:" + (color ? color1 : color2) + ";", null, "Día " + dia);
    }

    /**
     * Adds one day's cells to the current indicator row, and starts that row when registro is 0.
     * The row opens with a sticky label cell and an info cell; clicking the info cell opens the
     * information page in a 600 by 300 dialog with the item passed as IndicadorInformacion. Every
     * cell carries the indicator name as a CSS class plus mouse handlers that call marcar or
     * desmarcar with that name. An empty percent gives one cell spanning two columns, and
     * otherwise a value cell and a percent cell, so each day takes two columns and lines up with
     * the header.
     */
    private void addMainData(HTMLTable table, String label, String info, int dia, String value, String percent, String item, int registro, String IndicadorName) {
        boolean color = ((dia % 2) == 0);
        String colorBorder = "#80808099";
        String color1 = "#2196f333";
        String color2 = "#00800026";
        // The indicator name is embedded both in these handlers and in the class names, which is
        // what lets the page's script find all the cells of a row.
        String selected = "onmouseover=marcar('" + IndicadorName + "'); onmouseout=desmarcar('" + IndicadorName + "');";
        if (registro == 0) {
            table.addRow();
            table.addCol(null, "sticky " + IndicadorName, "nowrap='true'", null, selected, label);
            // The info text is used both as the cell's title attribute and as the dialog's title
            // argument.
            table.addCol(null, "sticky2 " + IndicadorName, "nowrap='true' title='" + info + "'").openModalDialog("onclick", info, getURL("analisis/diario/bdc/information.html"), 600, 300).addParameter("IndicadorInformacion", item);
        }
        // Even and odd days use a lighter pair of backgrounds than the header, and the parity rule
        // is the same as in addMainDataDias.
        if ("".equals(percent)) {
            table.addCol(null, className + "maindatauniquevalue " + IndicadorName, "nowrap='true' colspan='2' " + selected, "border-left-color: " + colorBorder + "; border-bottom-color: " + colorBorder + "; background-color:" + (color ? color1 : color2) + ";", null, value);
        } else {
            table.addCol(null, className + "maindatavalue " + IndicadorName, "nowrap='true' " + selected, "border-left-color: " + colorBorder + "; border-bottom-color: " + colorBorder + "; background-color:" + (color ? color1 : color2) + ";", null, value);
            table.addCol(null, className + "maindatapercent " + IndicadorName, "nowrap='true' " + selected, "border-left-color: " + colorBorder + "; border-bottom-color: " + colorBorder + "; background-color:" + (color ? color1 : color2) + ";", null, percent);
        }
    }

    /**
     * Looks up the entry for the indicator and draws its row. Because addIndicador keeps names
     * unique, the loop finds at most one match. Before the first indicator row it emits the header
     * from this indicator's days. The loop index is passed as registro so that day 0 starts a new
     * row.
     */
    private void generarMainData(String Indicador, HTMLTable table, String label, String info, String item) {
        datosIndicadores Indicadores = null;
        for (int i = 0; i < indicadores.size(); i++) {
            if (Indicador.equals(indicadores.get(i).getIndicador())) {
                Indicadores = indicadores.get(i);
            }
        }
        // Expects an entry to exist. loadData adds one under the same name whenever the same
        // visibility flag is on and at least one row has been read.
        ArrayList<datosIndicadores.dias> diasIndicador = Indicadores.getDias();
        // Depends on MostrarTodo's call order: whichever visible indicator comes first also
        // supplies the header.
        if (encabezadosDias) {
            for (int i = 0; i < diasIndicador.size(); i++) {
                addMainDataDias(table, diasIndicador.get(i).getDia(), i);
            }
            encabezadosDias = false;
        }
        for (int i = 0; i < diasIndicador.size(); i++) {
            addMainData(table, label, info, diasIndicador.get(i).getDia(), diasIndicador.get(i).getValue(), diasIndicador.get(i).getPorcentaje(), item, i, Indicador);
        }

    }

    /**
     * Expects the cursor to be on the first row already. For each row it reads the day and the
     * columns of the visible indicators, then stores each formatted value with a share of a base
     * total. Shares of prospects divide by tt, shares of assignments by pe (EnProceso), shares of
     * appointments by as, and show and appointment outcomes by ct, while closures and sales divide
     * by show. Returns true once at least one row has been processed in full.
     */
    private boolean loadData(ConnectionAWSredShift connection) throws NamingException {
        boolean dataExists = false;
        try {
            // vl is scratch space reused by each indicator. The other variables hold the base
            // totals that later shares divide by.
            double tt, vl, in, as, pe, ct, show;
            do { // Cargar cada renglon
                int dia = connection.getInt("dia");
                // Read before any flag is checked, because most percentages below use it as their
                // base.
                tt = connection.getDouble("Prospectos");
                if (ctrl.isRecibidosVisible()) {
                    addIndicador("Prospectos", dia, getDecimalFormat(tt));
                }
                if (ctrl.isDescartadosVisible()) {
                    vl = connection.getDouble("Descartados");
                    // For example, 20 Descartados out of 200 Prospectos passes a ratio of 0.1 to
                    // getPercentFormat, with 1 as its second argument.
                    addIndicador("Descartados", dia, getDecimalFormat(vl), getPercentFormat(vl / tt, 1));
                }
                // Intentados - general
                in = connection.getDouble("Intentados");
                if (ctrl.isIntentadosVisible()) {
                    // Intentados is read whether or not this indicator is visible, because
                    // PorIntentar below is derived from it.
                    addIndicador("Intentados", dia, getDecimalFormat(in), getPercentFormat(in / tt, 1));
                }
                if (ctrl.isTiempoPromedioIntentadosVisible()) {
                    vl = connection.getDouble("IntentadosMinutos");
                    // Time indicators are formatted with getFormatTime and get no percentage, so
                    // they take a single merged cell.
                    addIndicador("IntentadosMinutos", dia, getFormatTime(vl));
                }
                if (ctrl.isPorIntentarVisible()) {
                    // Not read from the result but derived: 200 Prospectos minus 150 Intentados
                    // gives 50, which is 25% of tt.
                    vl = tt - in;
                    addIndicador("PorIntentar", dia, getDecimalFormat(vl), getPercentFormat(vl / tt, 1));
                }
                if (ctrl.isCumplidosVisible()) {
                    vl = connection.getDouble("Cumplidos");
                    addIndicador("Cumplidos", dia, getDecimalFormat(vl), getPercentFormat(vl / tt, 1));
                }
                if (ctrl.isTiempoPromedioCumplidosVisible()) {
                    vl = connection.getDouble("CumplidosMinutos");
                    addIndicador("CumplidosMinutos", dia, getFormatTime(vl));
                }
                if (ctrl.isContactadosVisible()) {
                    vl = connection.getDouble("Contactados");
                    addIndicador("Contactados", dia, getDecimalFormat(vl), getPercentFormat(vl / tt, 1));
                }
                if (ctrl.isTiempoPromedioContactoVisible()) {
                    vl = connection.getDouble("ContactadosMinutos");
                    addIndicador("ContactadosMinutos", dia, getFormatTime(vl));
                }
                if (ctrl.isNoContactadosVisible()) {
                    vl = connection.getDouble("NoContactados");
                    addIndicador("NoContactados", dia, getDecimalFormat(vl), getPercentFormat(vl / tt, 1));
                }
                if (ctrl.isEnProcesoAsignacionVisible()) {
                    vl = connection.getDouble("EnProcesoAsignacion");
                    addIndicador("EnProcesoAsignacion", dia, getDecimalFormat(vl), getPercentFormat(vl / tt, 1));
                }
                // Efectivos
                pe = connection.getDouble("EnProceso");
                // pe was read whether or not this flag is on, because the assignment indicators
                // below divide by it.
                if (ctrl.isEfectivosVisible()) {
                    addIndicador("EnProceso", dia, getDecimalFormat(pe), getPercentFormat(pe / tt, 1));
                }
                // Asignados
                as = connection.getDouble("Asignados");
                // as is read whether or not this flag is on, because appointment shares divide by
                // it. Asignados itself is a share of pe.
                if (ctrl.isAsignadosVisible()) {
                    addIndicador("Asignados", dia, getDecimalFormat(as), getPercentFormat(as / pe, 1));
                }
                if (ctrl.isTiempoPromedioAsignadosVisible()) {
                    vl = connection.getDouble("AsignadosMinutos");
                    addIndicador("AsignadosMinutos", dia, getFormatTime(vl));
                }
                if (ctrl.isAsignadosConCitaVisible()) {
                    vl = connection.getDouble("AsignadosConCita");
                    addIndicador("AsignadosConCita", dia, getDecimalFormat(vl), getPercentFormat(vl / pe, 1));
                }
                // When the system parameter "AsignadosConCotizacion" equals "1", the quotation
                // indicator is loaded and AsignadosSinCita is skipped; otherwise it is the other
                // way round. MostrarTodo tests the same parameter, so the drawn rows match what
                // was loaded. The parameter is read again for every row.
                if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "AsignadosConCotizacion"))) {
                    if (ctrl.isAsignadosConCotizacionVisible()) {
                        vl = connection.getDouble("AsignadosConCotizacion");
                        addIndicador("AsignadosConCotizacion", dia, getDecimalFormat(vl), getPercentFormat(vl / pe, 1));
                    }
                } else if (ctrl.isAsignadosSinCitaVisible()) {
                    vl = connection.getDouble("AsignadosSinCita");
                    addIndicador("AsignadosSinCita", dia, getDecimalFormat(vl), getPercentFormat(vl / pe, 1));
                }
                if (ctrl.isAsignadosSinContactoVisible()) {
                    vl = connection.getDouble("AsignadosSinContacto");
                    addIndicador("AsignadosSinContacto", dia, getDecimalFormat(vl), getPercentFormat(vl / pe, 1));
                }
                if (ctrl.isInactivosVisible()) {
                    vl = connection.getDouble("Inactivos");
                    addIndicador("Inactivos", dia, getDecimalFormat(vl), getPercentFormat(vl / pe, 1));
                }
                if (ctrl.isReactivadosVisible()) {
                    vl = connection.getDouble("Reactivados");
                    addIndicador("Reactivados", dia, getDecimalFormat(vl), getPercentFormat(vl / pe, 1));
                }
                // Citas
                ct = connection.getDouble("Citas");
                // ct is read whether or not this flag is on, because confirmations and show
                // indicators divide by it, while Citas itself is a share of as.
                if (ctrl.isCitasVisible()) {
                    addIndicador("Citas", dia, getDecimalFormat(ct), getPercentFormat(ct / as, 1));
                }
                if (ctrl.isTiempoPromedioCitasVisible()) {
                    vl = connection.getDouble("CitasMinutos");
                    addIndicador("CitasMinutos", dia, getFormatTime(vl));
                }
                if (ctrl.isCitasConfirmadasVisible()) {
                    vl = connection.getDouble("CitasConfirmadas");
                    addIndicador("CitasConfirmadas", dia, getDecimalFormat(vl), getPercentFormat(vl / ct, 1));
                }
                if (ctrl.isCitasPorAsignacionVisible()) {
                    vl = connection.getDouble("CitasPorAsignacion");
                    addIndicador("CitasPorAsignacion", dia, getDecimalFormat(vl), getPercentFormat(vl / as, 1));
                }
                if (ctrl.isCitasRegistradasVisible()) {
                    vl = connection.getDouble("CitasRegistradas");
                    addIndicador("CitasRegistradas", dia, getDecimalFormat(vl), getPercentFormat(vl / as, 1));
                }
                if (ctrl.isTiempoPromedioCitasRegistradasVisible()) {
                    vl = connection.getDouble("CitasRegistradasMinutos");
                    addIndicador("CitasRegistradasMinutos", dia, getFormatTime(vl));
                }
                if (ctrl.isSeguimientosPromedioCitasVisible()) {
                    vl = connection.getDouble("CitasSeguimientos");
                    // An average of follow-ups, formatted with one extra argument and no
                    // percentage, so it fills a single merged cell.
                    addIndicador("CitasSeguimientos", dia, getDecimalFormat(vl, 1));
                }
                if (ctrl.isPresentacionesConfirmadasVisible()) {
                    vl = connection.getDouble("PresentacionesConfirmadas");
                    addIndicador("PresentacionesConfirmadas", dia, getDecimalFormat(vl), getPercentFormat(vl / as, 1));
                }
                if (ctrl.isTiempoPromedioPresConfVisible()) {
                    vl = connection.getDouble("PresentacionesConfirmadasMinutos");
                    addIndicador("PresentacionesConfirmadasMinutos", dia, getFormatTime(vl));
                }
                // show is read whether or not this flag is on, because Cierres, Ventas and
                // VentasFacturadas divide by it.
                show = connection.getDouble("CitasShow");
                if (ctrl.isShowVisible()) {
                    addIndicador("CitasShow", dia, getDecimalFormat(show), getPercentFormat(show / ct, 1));
                }
                if (ctrl.isTiempoPromedioShowVisible()) {
                    vl = connection.getDouble("CitasShowMinutos");
                    addIndicador("CitasShowMinutos", dia, getFormatTime(vl));
                }
                if (ctrl.isShowConCitaVisible()) {
                    vl = connection.getDouble("CitasShowConCita");
                    addIndicador("CitasShowConCita", dia, getDecimalFormat(vl), getPercentFormat(vl / ct, 1));
                }
                if (ctrl.isShowSinCitaVisible()) {
                    vl = connection.getDouble("CitasShowSinCita");
                    addIndicador("CitasShowSinCita", dia, getDecimalFormat(vl), getPercentFormat(vl / ct, 1));
                }
                if (ctrl.isCitasNoShowVisible()) {
                    vl = connection.getDouble("CitasNoShow");
                    addIndicador("CitasNoShow", dia, getDecimalFormat(vl), getPercentFormat(vl / ct, 1));
                }
                if (ctrl.isCitasShowInactivosVisible()) {
                    vl = connection.getDouble("CitasShowInactivos");
                    addIndicador("CitasShowInactivos", dia, getDecimalFormat(vl), getPercentFormat(vl / ct, 1));
                }
                // Cierres
                if (ctrl.isCierresVisible()) {
                    vl = connection.getDouble("Cierres");
                    addIndicador("Cierres", dia, getDecimalFormat(vl), getPercentFormat(vl / show, 1));
                }
                if (ctrl.isTiempoPromedioCierreVisible()) {
                    vl = connection.getDouble("CierresMinutos");
                    addIndicador("CierresMinutos", dia, getFormatTime(vl));
                }
                if (ctrl.isVentasVisible()) {
                    vl = connection.getDouble("Ventas");
                    addIndicador("Ventas", dia, getDecimalFormat(vl), getPercentFormat(vl / show, 1));
                }
                if (ctrl.isTiempoPromedioVentasVisible()) {
                    vl = connection.getDouble("VentasMinutos");
                    addIndicador("VentasMinutos", dia, getFormatTime(vl));
                }
                if (ctrl.isVentasFacturadasVisible()) {
                    vl = connection.getDouble("VentasFacturadas");
                    addIndicador("VentasFacturadas", dia, getDecimalFormat(vl), getPercentFormat(vl / show, 1));
                    // Nested inside the VentasFacturadas check, so its time is loaded only when
                    // both flags are on, and MostrarTodo nests the same way.
                    if (ctrl.isTiempoVentasFacturadasVisible()) {
                        vl = connection.getDouble("VentasFacturadasMinutos");
                        addIndicador("VentasFacturadasMinutos", dia, getFormatTime(vl));
                    }
                }
                if (ctrl.isRechazadosVisible()) {
                    vl = connection.getDouble("Rechazados");
                    // The rejection and complaint indicators go back to using tt, the prospect
                    // total, as their base.
                    addIndicador("Rechazados", dia, getDecimalFormat(vl), getPercentFormat(vl / tt, 1));
                }
                if (ctrl.isTiempoPromedioRechazadosVisible()) {
                    vl = connection.getDouble("RechazadosMinutos");
                    addIndicador("RechazadosMinutos", dia, getFormatTime(vl));
                }
                if (ctrl.isRechazadosDistribuidorVisible()) {
                    vl = connection.getDouble("RechazadosDistribuidor");
                    addIndicador("RechazadosDistribuidor", dia, getDecimalFormat(vl), getPercentFormat(vl / tt, 1));
                }
                if (ctrl.isRechazadosBDCVisible()) {
                    vl = connection.getDouble("RechazadosBDC");
                    addIndicador("RechazadosBDC", dia, getDecimalFormat(vl), getPercentFormat(vl / tt, 1));
                }
                if (ctrl.isQuejasVisible()) {
                    vl = connection.getDouble("Quejas");
                    addIndicador("Quejas", dia, getDecimalFormat(vl), getPercentFormat(vl / tt, 1));
                }
                // Set only after a whole row has been processed, so an exception in the first row
                // leaves the result false.
                dataExists = true;
            } while (connection.next());
        } catch (SQLException ex) {
            // An SQLException ends the loop and is only logged. The days already added stay in the
            // list, and the table is still drawn if at least one row was completed.
            Logger.getLogger(AnalisisDiarioBDCBIFotografia.class.getName()).log(Level.SEVERE, null, ex);
        }
        return dataExists;
    }

    /**
     * Draws one row per visible indicator in this fixed order, which is the row order on screen.
     * The first call also emits the day header. Each name and flag must match what loadData
     * stored, and the label, tooltip and detail item come from ctrl.
     */
    private void MostrarTodo(HTMLTable table) throws SQLException, NamingException {
        if (ctrl.isRecibidosVisible()) {
            generarMainData("Prospectos", table, ctrl.getRecibidos(), ctrl.getRecibidosToolTip(), ctrl.getRecibidosDetalle());
        }
        if (ctrl.isDescartadosVisible()) {
            generarMainData("Descartados", table, ctrl.getDescartados(), ctrl.getDescartadosToolTip(), ctrl.getDescartadosDetalle());
        }
        if (ctrl.isIntentadosVisible()) {
            generarMainData("Intentados", table, ctrl.getIntentados(), ctrl.getIntentadosToolTip(), ctrl.getIntentadosDetalle());
        }
        if (ctrl.isTiempoPromedioIntentadosVisible()) {
            generarMainData("IntentadosMinutos", table, ctrl.getTiempoPromedioIntentados(), ctrl.getTiempoPromedioIntentadosToolTip(), ctrl.getTiempoPromedioIntentadosDetalle());
        }
        if (ctrl.isPorIntentarVisible()) {
            generarMainData("PorIntentar", table, ctrl.getPorIntentar(), ctrl.getPorIntentarToolTip(), ctrl.getPorIntentarDetalle());
        }
        if (ctrl.isCumplidosVisible()) {
            generarMainData("Cumplidos", table, ctrl.getCumplidos(), ctrl.getCumplidosToolTip(), ctrl.getCumplidosDetalle());
        }
        if (ctrl.isTiempoPromedioCumplidosVisible()) {
            generarMainData("CumplidosMinutos", table, ctrl.getTiempoPromedioCumplidos(), ctrl.getTiempoPromedioCumplidosToolTip(), ctrl.getTiempoPromedioCumplidosDetalle());
        }
        if (ctrl.isContactadosVisible()) {
            generarMainData("Contactados", table, ctrl.getContactados(), ctrl.getContactadosToolTip(), ctrl.getContactadosDetalle());
        }
        if (ctrl.isTiempoPromedioContactoVisible()) {
            generarMainData("ContactadosMinutos", table, ctrl.getTiempoPromedioContacto(), ctrl.getTiempoPromedioContactoToolTip(), ctrl.getTiempoPromedioContactoDetalle());
        }
        if (ctrl.isNoContactadosVisible()) {
            generarMainData("NoContactados", table, ctrl.getNoContactados(), ctrl.getNoContactadosToolTip(), ctrl.getNoContactadosDetalle());
        }
        if (ctrl.isEnProcesoAsignacionVisible()) {
            generarMainData("EnProcesoAsignacion", table, ctrl.getEnProcesoAsignacion(), ctrl.getEnProcesoAsignacionToolTip(), ctrl.getEnProcesoAsignacionDetalle());
        }
        if (ctrl.isEfectivosVisible()) {
            generarMainData("EnProceso", table, ctrl.getEfectivos(), ctrl.getEfectivosToolTip(), ctrl.getEfectivosDetalle());
        }
        if (ctrl.isAsignadosVisible()) {
            generarMainData("Asignados", table, ctrl.getAsignados(), ctrl.getAsignadosToolTip(), ctrl.getAsignadosDetalle());
        }
        if (ctrl.isTiempoPromedioAsignadosVisible()) {
            generarMainData("AsignadosMinutos", table, ctrl.getTiempoPromedioAsignados(), ctrl.getTiempoPromedioAsignadosToolTip(), ctrl.getTiempoPromedioAsignadosDetalle());
        }
        if (ctrl.isAsignadosConCitaVisible()) {
            generarMainData("AsignadosConCita", table, ctrl.getAsignadosConCita(), ctrl.getAsignadosConCitaToolTip(), ctrl.getAsignadosConCitaDetalle());
        }
        // Tests the same system parameter as loadData, so only one of AsignadosConCotizacion and
        // AsignadosSinCita can be drawn.
        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "AsignadosConCotizacion"))) {
            if (ctrl.isAsignadosConCotizacionVisible()) {
                generarMainData("AsignadosConCotizacion", table, ctrl.getAsignadosConCotizacion(), ctrl.getAsignadosConCotizacionToolTip(), ctrl.getAsignadosConCotizacionDetalle());
            }
        } else if (ctrl.isAsignadosSinCitaVisible()) {
            generarMainData("AsignadosSinCita", table, ctrl.getAsignadosSinCita(), ctrl.getAsignadosSinCitaToolTip(), ctrl.getAsignadosSinCitaDetalle());
        }
        if (ctrl.isAsignadosSinContactoVisible()) {
            generarMainData("AsignadosSinContacto", table, ctrl.getAsignadosSinContacto(), ctrl.getAsignadosSinContactoToolTip(), ctrl.getAsignadosSinContactoDetalle());
        }
        if (ctrl.isInactivosVisible()) {
            generarMainData("Inactivos", table, ctrl.getInactivos(), ctrl.getInactivosToolTip(), ctrl.getInactivosDetalle());
        }
        if (ctrl.isReactivadosVisible()) {
            generarMainData("Reactivados", table, ctrl.getReactivados(), ctrl.getReactivadosToolTip(), ctrl.getReactivadosDetalle());
        }
        if (ctrl.isCitasVisible()) {
            generarMainData("Citas", table, ctrl.getCitas(), ctrl.getCitasToolTip(), ctrl.getCitasDetalle());
        }
        if (ctrl.isTiempoPromedioCitasVisible()) {
            generarMainData("CitasMinutos", table, ctrl.getTiempoPromedioCitas(), ctrl.getTiempoPromedioCitasToolTip(), ctrl.getTiempoPromedioCitasDetalle());
        }
        if (ctrl.isCitasConfirmadasVisible()) {
            generarMainData("CitasConfirmadas", table, ctrl.getCitasConfirmadas(), ctrl.getCitasConfirmadasToolTip(), ctrl.getCitasConfirmadasDetalle());
        }
        if (ctrl.isCitasPorAsignacionVisible()) {
            generarMainData("CitasPorAsignacion", table, ctrl.getCitasPorAsignacion(), ctrl.getCitasPorAsignacionToolTip(), ctrl.getCitasPorAsignacionDetalle());
        }
        if (ctrl.isCitasRegistradasVisible()) {
            generarMainData("CitasRegistradas", table, ctrl.getCitasRegistradas(), ctrl.getCitasRegistradasToolTip(), ctrl.getCitasRegistradasDetalle());
        }
        if (ctrl.isTiempoPromedioCitasRegistradasVisible()) {
            generarMainData("CitasRegistradasMinutos", table, ctrl.getTiempoPromedioCitasRegistradas(), ctrl.getTiempoPromedioCitasRegistradasToolTip(), ctrl.getTiempoPromedioCitasRegistradasDetalle());
        }
        if (ctrl.isSeguimientosPromedioCitasVisible()) {
            generarMainData("CitasSeguimientos", table, ctrl.getSeguimientosPromedioCitas(), ctrl.getSeguimientosPromedioCitasToolTip(), ctrl.getSeguimientosPromedioCitasDetalle());
        }
        if (ctrl.isPresentacionesConfirmadasVisible()) {
            generarMainData("PresentacionesConfirmadas", table, ctrl.getPresentacionesConfirmadas(), ctrl.getPresentacionesConfirmadasToolTip(), ctrl.getPresentacionesConfirmadasDetalle());
        }
        if (ctrl.isTiempoPromedioPresConfVisible()) {
            generarMainData("PresentacionesConfirmadasMinutos", table, ctrl.getTiempoPromedioPresConf(), ctrl.getTiempoPromedioPresConfToolTip(), ctrl.getTiempoPromedioPresConfDetalle());
        }
        if (ctrl.isShowVisible()) {
            generarMainData("CitasShow", table, ctrl.getShow(), ctrl.getShowToolTip(), ctrl.getShowDetalle());
        }
        if (ctrl.isTiempoPromedioShowVisible()) {
            generarMainData("CitasShowMinutos", table, ctrl.getTiempoPromedioShow(), ctrl.getTiempoPromedioShowToolTip(), ctrl.getTiempoPromedioShowDetalle());
        }
        if (ctrl.isShowConCitaVisible()) {
            generarMainData("CitasShowConCita", table, ctrl.getShowConCita(), ctrl.getShowConCitaToolTip(), ctrl.getShowConCitaDetalle());
        }
        if (ctrl.isShowSinCitaVisible()) {
            generarMainData("CitasShowSinCita", table, ctrl.getShowSinCita(), ctrl.getShowSinCitaToolTip(), ctrl.getShowSinCitaDetalle());
        }
        if (ctrl.isCitasNoShowVisible()) {
            generarMainData("CitasNoShow", table, ctrl.getCitasNoShow(), ctrl.getCitasNoShowToolTip(), ctrl.getCitasNoShowDetalle());
        }
        if (ctrl.isCitasShowInactivosVisible()) {
            generarMainData("CitasShowInactivos", table, ctrl.getCitasShowInactivos(), ctrl.getCitasShowInactivosToolTip(), ctrl.getCitasShowInactivosDetalle());
        }
        if (ctrl.isCierresVisible()) {
            generarMainData("Cierres", table, ctrl.getCierres(), ctrl.getCierresToolTip(), ctrl.getCierresDetalle());
        }
        if (ctrl.isTiempoPromedioCierreVisible()) {
            generarMainData("CierresMinutos", table, ctrl.getTiempoPromedioCierre(), ctrl.getTiempoPromedioCierreToolTip(), ctrl.getTiempoPromedioCierreDetalle());
        }
        if (ctrl.isVentasVisible()) {
            generarMainData("Ventas", table, ctrl.getVentas(), ctrl.getVentasToolTip(), ctrl.getVentasDetalle());
        }
        if (ctrl.isTiempoPromedioVentasVisible()) {
            generarMainData("VentasMinutos", table, ctrl.getTiempoPromedioVentas(), ctrl.getTiempoPromedioVentasToolTip(), ctrl.getTiempoPromedioVentasDetalle());
        }
        if (ctrl.isVentasFacturadasVisible()) {
            // VentasFacturadasMinutos is drawn only inside this check, mirroring the nesting in
            // loadData.
            generarMainData("VentasFacturadas", table, ctrl.getVentasFacturadas(), ctrl.getVentasFacturadasToolTip(), ctrl.getVentasFacturadasDetalle());
            if (ctrl.isTiempoVentasFacturadasVisible()) {
                generarMainData("VentasFacturadasMinutos", table, ctrl.getTiempoVentasFacturadas(), ctrl.getTiempoVentasFacturadasToolTip(), ctrl.getTiempoVentasFacturadasDetalle());
            }
        }
        if (ctrl.isRechazadosVisible()) {
            generarMainData("Rechazados", table, ctrl.getRechazados(), ctrl.getRechazadosToolTip(), ctrl.getRechazadosDetalle());
        }
        if (ctrl.isTiempoPromedioRechazadosVisible()) {
            generarMainData("RechazadosMinutos", table, ctrl.getTiempoPromedioRechazados(), ctrl.getTiempoPromedioRechazadosToolTip(), ctrl.getTiempoPromedioRechazadosDetalle());
        }
        if (ctrl.isRechazadosDistribuidorVisible()) {
            generarMainData("RechazadosDistribuidor", table, ctrl.getRechazadosDistribuidor(), ctrl.getRechazadosDistribuidorToolTip(), ctrl.getRechazadosDistribuidorDetalle());
        }
        if (ctrl.isRechazadosBDCVisible()) {
            generarMainData("RechazadosBDC", table, ctrl.getRechazadosBDC(), ctrl.getRechazadosBDCToolTip(), ctrl.getRechazadosBDCDetalle());
        }
        if (ctrl.isQuejasVisible()) {
            generarMainData("Quejas", table, ctrl.getQuejas(), ctrl.getQuejasToolTip(), ctrl.getQuejasDetalle());
        }
    }

    /**
     * Pairs an indicator name with its day entries in insertion order. It is a non-static inner
     * class, so instances are created through an enclosing report instance, as addIndicador does.
     */
    public class datosIndicadores {

        private String indicador;
        private ArrayList<dias> dias = new ArrayList<>();

        /**
         * Leaves the name null. addIndicador calls equals on its own argument, so an entry with a
         * null name is never matched.
         */
        public datosIndicadores() {
        }

        public datosIndicadores(String indicador, int dia, String value, String porcentaje) {
            this.indicador = indicador;
            addDia(dia, value, porcentaje);
        }

        /**
         * Appends without checking for an existing day, so the list keeps whatever order and
         * repeats the rows had.
         */
        public void addDia(int dia, String value, String porcentaje) {
            dias.add(new dias(dia, value, porcentaje));
        }

        public String getIndicador() {
            return indicador;
        }

        public void setIndicador(String indicador) {
            this.indicador = indicador;
        }

        /**
         * Returns the list held by this entry itself, so changes made by the caller show up here.
         */
        public ArrayList<dias> getDias() {
            return dias;
        }

        public void setDias(ArrayList<dias> dias) {
            this.dias = dias;
        }

        /**
         * One day's cell data: the day number, its formatted value, and a percentage, where an
         * empty percentage means a single merged cell.
         */
        public class dias {

            private int dia;
            private String value, porcentaje;

            public dias() {
            }

            public dias(int dia, String value, String porcentaje) {
                this.dia = dia;
                this.value = value;
                this.porcentaje = porcentaje;
            }

            public int getDia() {
                return dia;
            }

            public void setDia(int dia) {
                this.dia = dia;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getPorcentaje() {
                return porcentaje;
            }

            public void setPorcentaje(String porcentaje) {
                this.porcentaje = porcentaje;
            }
        }
    }
}
