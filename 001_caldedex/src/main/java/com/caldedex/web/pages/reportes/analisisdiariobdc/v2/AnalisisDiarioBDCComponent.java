/*
 * Builds the daily BDC analysis report as HTML. The layout has a navigation bar with the
 * date-range title and an optional switch, a table of indicator rows read from one database row,
 * and an iframe that receives detail pages. The constructor assembles the layout, and getMainTable
 * puts getNavigationTable above getMainData. getMainData runs the query, moves to its first row
 * and hands the open connection to one Mostrar* builder, chosen by the Perspectiva request
 * parameter and the TipoVersion system parameter. Each builder reads named columns, computes
 * ratios against earlier counts and emits rows through addMainData, skipping any indicator the
 * shared ctrl object reports as hidden.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

/**
 * Clase que muestra la información diaria del reporte de Analisis Diario BDC
 *
 */
public class AnalisisDiarioBDCComponent extends AnalisisDiarioBDCCommonComponent {

    // Controlador de indicadores para el reporte BDC
    private final ControlIndicadoresObject ctrl = getControlIndicadoresObject();
    
    public HashMap<String, String> ADBDCidioma;

    /**
     * Two single-cell rows: the navigation bar first, then the indicator table. Both builders run
     * on every call, so each call also runs getMainData's query again.
     */
    protected HTMLTable getMainTable() {
        HTMLTable table = new HTMLTable(null, className + "main");
        table.addRow();
        table.addCol(null, className + "navigation", "nowrap='true'").add(getNavigationTable());
        table.addRow();
        table.addCol(null, className + "maindata").add(getMainData());
        return table;
    }

    /**
     * Shorthand for a plain row whose detail link loads into the report iframe, with no tinted
     * background; most indicator rows use this form.
     */
    private void addMainData(HTMLTable table, String label, String info, String value, String percent, String detailURL, String item) {
        addMainData(table, label, info, value, percent, detailURL, item, false, false);
    }

    /**
     * Adds only the openModal choice and keeps the row untinted. In this class only the
     * RelacionCitas row calls it, passing true so its detail opens in a dialog.
     */
    private void addMainData(HTMLTable table, String label, String info, String value, String percent, String detailURL, String item, boolean openModal) {
        addMainData(table, label, info, value, percent, detailURL, item, openModal, false);
    }
    
    /**
     * Appends one five-column row: label, information cell, value and percent (or one value cell
     * spanning both), and detail cell. Every mix of null percent and null detailURL still adds up
     * to five columns, which keeps all rows aligned. When cac_bdc is true the row gets a tinted
     * background so the CAC/BDC block stands apart from the general rows.
     */
    private void addMainData(HTMLTable table, String label, String info, String value, String percent, String detailURL, String item, boolean openModal, boolean cac_bdc) {
        HTMLTd cell;
        if(cac_bdc){
            table.addRow().addStyle("background", "#94c1263d");
        }
        else{
            table.addRow();
        }
        
        table.addCol(null, className + "maindatalabel", "nowrap='true'", null, null, label);
        // The info text serves as both the tooltip and the dialog title. Clicking the cell opens
        // information.html in a 600 by 300 dialog with the item key sent as IndicadorInformacion,
        // so every row, including time rows and the fallback row, gets this link.
        table.addCol(null, className + "maindatainfo", "nowrap='true' title='" + info + "'").openModalDialog("onclick", info, getURL("analisis/diario/bdc/information.html"), 600, 300).addParameter("IndicadorInformacion", item);
        // Count-only and time rows pass a null percent, and the value then spans two columns. For
        // example, a Recibidos row with value 120 renders one wide cell instead of a value cell
        // plus a percent cell.
        if (percent == null) {
            table.addCol(null, className + "maindatauniquevalue", "nowrap='true' colspan='2'", null, null, value);
        } else {
            table.addCol(null, className + "maindatavalue", "nowrap='true'", null, null, value);
            table.addCol(null, className + "maindatapercent", "nowrap='true'", null, null, percent);
            
        }
        // A null detailURL leaves an empty placeholder cell. Every time-average row uses this,
        // since they all pass null.
        if (detailURL == null) {
            table.addCol(null, className + "maindataempty", "nowrap='true'");
        } else {
            cell = table.addCol(null, className + "maindatadetail", "nowrap='true'");
            cell.addStyle("cursor", "pointer");
            // The value exactly as displayed and the SQL timestamp taken at render time travel
            // with the click, so the detail page receives the figure the user saw plus the moment
            // the link was built.
            cell.addParameter("CurrentValue", value);
            cell.addParameter("TotalGeneralFecha", getCurrentSQLDateTime());
            // Modal details open at 700 by 400. Otherwise the page loads into the frame named
            // AnalisisDBDCFrame, replacing the previous detail; that name must match the iframe
            // the constructor builds from this.id.
            if (openModal) {
                cell.openModalDialog("onclick", info, getURL(detailURL), 700, 400);
            } else {
                cell.navigateTo("onclick", getURL(detailURL), CommonConstants.TargetType.IFrame, "AnalisisDBDCFrame");
            }
        }
    }

    /**
     * Full report that walks the current result row and emits rows in a fixed order. Percentages
     * divide by counts read earlier: tt (Prospectos), in (Intentados), pe (EnProceso), as (the
     * assigned count, see below), ct (Citas), show (CitasShow) and val (SN_Valuaciones). Counts
     * used as denominators are read outside the visibility checks, so a hidden row still feeds
     * later ratios. Division is in double, so a zero denominator yields NaN or Infinity, which is
     * handed to getPercentFormat as is.
     */
    private void MostrarTodo(ConnectionManager connection, HTMLTable table) throws NamingException {
        // When ConversionGM is "1", the CitasConfirmadas row moves later and four more rows follow
        // it: contacted appointments, confirmed shows, sales from show and appointment conversion.
        // Any other value keeps a single CitasConfirmadas row right after the appointment-time
        // row.
        boolean conversionGM = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ConversionGM"));
        // as starts at 0 and stays 0 when MostrarAsignacion matches none of the handled values. In
        // that case every ratio over as divides by zero.
        double vl, as = 0, tt = connection.getDouble("Prospectos");

        if (ctrl.isRecibidosVisible()) {
            // Recibidos is the base of the other ratios, so it carries no percent and its value
            // spans two columns.
            addMainData(table, ctrl.getRecibidos(), ctrl.getRecibidosToolTip(), getDecimalFormat(tt), null, "analisis/diario/bdc/recibidos.html", ctrl.getRecibidosDetalle());
        }

        vl = connection.getDouble("ProspectosPeriodo");
        if (ctrl.isRecibidosPeriodoVisible()) {
            addMainData(table, ctrl.getRecibidosPeriodo(), ctrl.getRecibidosPeriodoToolTip(), getDecimalFormat(vl), null, "analisis/diario/bdc/recibidosperiodo.html", ctrl.getRecibidosPeriodoDetalle());
        }

        vl = connection.getDouble("Descartados");
        if (ctrl.isDescartadosVisible()) {
            // Discarded leads as a share of all prospects: 30 of 200 passes 0.15 to
            // getPercentFormat with two decimals requested.
            addMainData(table, ctrl.getDescartados(), ctrl.getDescartadosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/descartados.html", ctrl.getDescartadosDetalle());
        }

        // in is kept in its own variable because the pending-attempt row below derives its value
        // from it.
        double in = connection.getDouble("Intentados");
        if (ctrl.isIntentadosVisible()) {
            addMainData(table, ctrl.getIntentados(), ctrl.getIntentadosToolTip(), getDecimalFormat(in), getPercentFormat(in / tt, 2), "analisis/diario/bdc/intentados.html", ctrl.getIntentadosDetalle());
        }

        if (ctrl.isTiempoPromedioIntentadosVisible()) {
            // Each time row passes a minutes column and its matching count column to getAvarage,
            // formats the result with getMinutesToElapsedTime, and has neither a percent nor a
            // detail link.
            addMainData(table, ctrl.getTiempoPromedioIntentados(), ctrl.getTiempoPromedioIntentadosToolTip(), getMinutesToElapsedTime(getAvarage("IntentadosMinutos", "Intentados")), null, null, ctrl.getTiempoPromedioIntentadosDetalle());
        }

        // Pending attempts are derived, not read. With 200 prospects and 150 attempted, vl = 50
        // and the ratio is 50 / 200 = 0.25.
        vl = tt - in;
        if (ctrl.isPorIntentarVisible()) {
            addMainData(table, ctrl.getPorIntentar(), ctrl.getPorIntentarToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/por/intentar.html", ctrl.getPorIntentarDetalle());
        }

        vl = connection.getDouble("Cumplidos");
        if (ctrl.isCumplidosVisible()) {
            addMainData(table, ctrl.getCumplidos(), ctrl.getCumplidosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/cumplidos.html", ctrl.getCumplidosDetalle());
        }

        if (ctrl.isTiempoPromedioCumplidosVisible()) {
            addMainData(table, ctrl.getTiempoPromedioCumplidos(), ctrl.getTiempoPromedioCumplidosToolTip(), getMinutesToElapsedTime(getAvarage("CumplidosMinutos", "Cumplidos")), null, null, ctrl.getTiempoPromedioCumplidosDetalle());
        }

        // cont is kept apart from vl because the conversion block further down divides contacted
        // appointments by it.
        double cont = connection.getDouble("Contactados");
        if (ctrl.isContactadosVisible()) {
            addMainData(table, ctrl.getContactados(), ctrl.getContactadosToolTip(), getDecimalFormat(cont), getPercentFormat(cont / tt, 2), "analisis/diario/bdc/contactados.html", ctrl.getContactadosDetalle());
        }

        if (ctrl.isTiempoPromedioContactoVisible()) {
            addMainData(table, ctrl.getTiempoPromedioContacto(), ctrl.getTiempoPromedioContactoToolTip(), getMinutesToElapsedTime(getAvarage("ContactadosMinutos", "Contactados")), null, null, ctrl.getTiempoPromedioContactoDetalle());
        }

        vl = connection.getDouble("NoContactados");
        if (ctrl.isNoContactadosVisible()) {
            addMainData(table, ctrl.getNoContactados(), ctrl.getNoContactadosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/nocontactados.html", ctrl.getNoContactadosDetalle());
        }

        vl = connection.getDouble("EnProcesoAsignacion");
        if (ctrl.isEnProcesoAsignacionVisible()) {
            addMainData(table, ctrl.getEnProcesoAsignacion(), ctrl.getEnProcesoAsignacionToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/enprocesoAsignacion.html", ctrl.getEnProcesoAsignacionDetalle());
        }

        // pe is read even when Efectivos is hidden, because the assigned, inactive, reactivated
        // and sales-validation ratios below divide by it.
        double pe = connection.getDouble("EnProceso");
        if (ctrl.isEfectivosVisible()) {
            // When this system parameter is "1", Efectivos becomes a share of attempted leads
            // instead of all prospects. With EnProceso 60, Intentados 120 and Prospectos 200, the
            // ratio is 0.5 instead of 0.3.
            double total = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan")) ? connection.getDouble("Intentados") : tt;
            addMainData(table, ctrl.getEfectivos(), ctrl.getEfectivosToolTip(), getDecimalFormat(pe), getPercentFormat(pe / total, 2), "analisis/diario/bdc/en/procesodescartados.html", ctrl.getEfectivosDetalle());
        }

        // MostrarAsignacion selects the assignment blocks: "1" shows only the AsignadosCaida rows,
        // "" or "0" only the standard Asignados rows, "2" both, and any other value, including
        // null, neither. Under "2", as first holds AsignadosCaida and is then overwritten by
        // Asignados, so the later appointment, presentation, credit, order and quote ratios use
        // Asignados. Under "1" they use AsignadosCaida.
        String mostrarAsignacion = getParametroDeSistema("ReporteDiarioBDC", "MostrarAsignacion");
        if ("1".equals(mostrarAsignacion) || "2".equals(mostrarAsignacion)) {
            as = connection.getDouble("AsignadosCaida");
            if (ctrl.isAsignadosCaidaVisible()) {
                addMainData(table, ctrl.getAsignadosCaida(), ctrl.getAsignadosCaidaToolTip(), getDecimalFormat(as), getPercentFormat(as / tt, 2), "analisis/diario/bdc/indicadorADBDC.html?indicadorADBDC=" + FormPage.IndicadoresADBDC.AsignadosCaida.getValue(), ctrl.getAsignadosCaidaDetalle());
            }
            
            vl = connection.getDouble("AsignadosCaidaConCita");
            if (ctrl.isAsignadosCaidaConCitaVisible()) {
                // The with-appointment and without-appointment split is a share of AsignadosCaida,
                // not of prospects: 12 of 40 gives 0.3.
                addMainData(table, ctrl.getAsignadosCaidaConCita(), ctrl.getAsignadosCaidaConCitaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / as, 2), "analisis/diario/bdc/indicadorADBDC.html?indicadorADBDC=" + FormPage.IndicadoresADBDC.AsignadosCaidaConCita.getValue(), ctrl.getAsignadosCaidaConCitaDetalle());
            }
            
            vl = connection.getDouble("AsignadosCaidaSinCita");
            if (ctrl.isAsignadosCaidaSinCitaVisible()) {
                addMainData(table, ctrl.getAsignadosCaidaSinCita(), ctrl.getAsignadosCaidaSinCitaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / as, 2), "analisis/diario/bdc/indicadorADBDC.html?indicadorADBDC=" + FormPage.IndicadoresADBDC.AsignadosCaidaSinCita.getValue(), ctrl.getAsignadosCaidaSinCitaDetalle());
            }
            
        }
        if ("".equals(mostrarAsignacion) || "0".equals(mostrarAsignacion) || "2".equals(mostrarAsignacion)) {
            as = connection.getDouble("Asignados");
            if (ctrl.isAsignadosVisible()) {
                // Assigned leads are measured against pe (EnProceso), not tt: 50 assigned of 80 in
                // process passes 0.625.
                addMainData(table, ctrl.getAsignados(), ctrl.getAsignadosToolTip(), getDecimalFormat(as), getPercentFormat(as / pe, 2), "analisis/diario/bdc/asignados.html", ctrl.getAsignadosDetalle());
            }

            if (ctrl.isTiempoPromedioAsignadosVisible()) {
                addMainData(table, ctrl.getTiempoPromedioAsignados(), ctrl.getTiempoPromedioAsignadosToolTip(), getMinutesToElapsedTime(getAvarage("AsignadosMinutos", "Asignados")), null, null, ctrl.getTiempoPromedioAsignadosDetalle());
            }

            vl = connection.getDouble("AsignadosConCitaBDC");
            if (ctrl.isAsignadosConCitaBDCVisible()) {
                addMainData(table, ctrl.getAsignadosConCitaBDC(), ctrl.getAsignadosConCitaBDCToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/asignados/con/citabdc.html", ctrl.getAsignadosConCitaBDCDetalle());
            }

            vl = connection.getDouble("AsignadosConCita");
            if (ctrl.isAsignadosConCitaVisible()) {
                addMainData(table, ctrl.getAsignadosConCita(), ctrl.getAsignadosConCitaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/asignados/con/cita.html", ctrl.getAsignadosConCitaDetalle());
            }

            // With quotations enabled, the remainder row excludes leads with either an appointment
            // or a quotation; otherwise it is the plain without-appointment row. Exactly one of
            // the two variants runs.
            if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "AsignadosConCotizacion"))) {
                vl = connection.getDouble("AsignadosConCotizacion");
                if (ctrl.isAsignadosConCotizacionVisible()) {
                    addMainData(table, ctrl.getAsignadosConCotizacion(), ctrl.getAsignadosConCotizacionToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/asignados/con/cotizacion.html", ctrl.getAsignadosConCotizacionDetalle());
                }

                vl = connection.getDouble("AsignadosSinCitaSinCotizacion");
                if (ctrl.isAsignadosSinCitaSinCotizacionVisible()) {
                    addMainData(table, ctrl.getAsignadosSinCitaSinCotizacion(), ctrl.getAsignadosSinCitaSinCotizacionToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/asignados/sincitasincotizacion.html", ctrl.getAsignadosSinCitaSinCotizacionDetalle());
                }
            } else {
                vl = connection.getDouble("AsignadosSinCita");
                if (ctrl.isAsignadosSinCitaVisible()) {
                    addMainData(table, ctrl.getAsignadosSinCita(), ctrl.getAsignadosSinCitaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/asignados/sin/cita.html", ctrl.getAsignadosSinCitaDetalle());
                }
            }

            vl = connection.getDouble("AsignadosSinContacto");
            if (ctrl.isAsignadosSinContactoVisible()) {
                addMainData(table, ctrl.getAsignadosSinContacto(), ctrl.getAsignadosSinContactoToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/asignados/sin/contacto.html", ctrl.getAsignadosSinContactoDetalle());
            }
			// The CAC/BDC block runs only inside the standard assignment branch, and it receives
			// as already set to Asignados.
			addIndicadores_CAC_BDC(connection, table, as);
        }
        
        // Inactive and reactivated leads are shares of pe, whichever assignment branch ran.
        vl = connection.getDouble("Inactivos");
        if (ctrl.isInactivosVisible()) {
            addMainData(table, ctrl.getInactivos(), ctrl.getInactivosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/inactivos.html", ctrl.getInactivosDetalle());
        }

        vl = connection.getDouble("Reactivados");
        if (ctrl.isReactivadosVisible()) {
            addMainData(table, ctrl.getReactivados(), ctrl.getReactivadosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/reactivados.html", ctrl.getReactivadosDetalle());
        }

        // ct is read unconditionally because the confirmation, show and no-show ratios below
        // divide by it.
        double ct = connection.getDouble("Citas");
        if (ctrl.isCitasVisible()) {
            addMainData(table, ctrl.getCitas(), ctrl.getCitasToolTip(), getDecimalFormat(ct), getPercentFormat(ct / as, 2), "analisis/diario/bdc/citas.html", ctrl.getCitasDetalle());
        }

        if (ctrl.isTiempoPromedioCitasVisible()) {
            addMainData(table, ctrl.getTiempoPromedioCitas(), ctrl.getTiempoPromedioCitasToolTip(), getMinutesToElapsedTime(getAvarage("CitasMinutos", "Citas")), null, null, ctrl.getTiempoPromedioCitasDetalle());
        }
        
        // Without ConversionGM, CitasConfirmadas appears here. With it, the same row appears later
        // inside the conversion block, so it is rendered at most once.
        if(!conversionGM){
            vl = connection.getDouble("CitasConfirmadas");
            if (ctrl.isCitasConfirmadasVisible()) {
                addMainData(table, ctrl.getCitasConfirmadas(), ctrl.getCitasConfirmadasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/citasconfirmadas.html", ctrl.getCitasConfirmadasDetalle());
            }
        }

        // Appointments by assignment, registered appointments, presentations, credit requests,
        // contract signatures, demos, orders and quotes all divide by as, so their meaning shifts
        // with the MostrarAsignacion mode.
        vl = connection.getDouble("CitasPorAsignacion");
        if (ctrl.isCitasPorAsignacionVisible()) {
            addMainData(table, ctrl.getCitasPorAsignacion(), ctrl.getCitasPorAsignacionToolTip(), getDecimalFormat(vl), getPercentFormat(vl / as, 2), "analisis/diario/bdc/citasporasignacion.html", ctrl.getCitasPorAsignacionDetalle());
        }

        vl = connection.getDouble("CitasRegistradas");
        if (ctrl.isCitasRegistradasVisible()) {
            addMainData(table, ctrl.getCitasRegistradas(), ctrl.getCitasRegistradasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / as, 2), "analisis/diario/bdc/citas/registradas.html", ctrl.getCitasRegistradasDetalle());
        }

        if (ctrl.isTiempoPromedioCitasRegistradasVisible()) {
            addMainData(table, ctrl.getTiempoPromedioCitasRegistradas(), ctrl.getTiempoPromedioCitasRegistradasToolTip(), getMinutesToElapsedTime(getAvarage("CitasRegistradasMinutos", "CitasRegistradas")), null, null, ctrl.getTiempoPromedioCitasRegistradasDetalle());
        }

        if (ctrl.isSeguimientosPromedioCitasVisible()) {
            // Follow-ups per registered appointment is a count ratio, not minutes, so it is
            // formatted with getDecimalFormat instead of the elapsed-time formatter.
            addMainData(table, ctrl.getSeguimientosPromedioCitas(), ctrl.getSeguimientosPromedioCitasToolTip(), getDecimalFormat(getAvarage("CitasSeguimientos", "CitasRegistradas"), 1), null, null, ctrl.getSeguimientosPromedioCitasDetalle());
        }

        if (conversionGM) {
            // Conversion chain: each step divides by the previous step's count. Contacted
            // appointments divide by Contactados, confirmed by Citas, confirmed shows by
            // confirmed, and sales from show by confirmed shows. With 40 citas, 30 confirmed and
            // 24 shows, the show row gets 0.8.
            double ctcont = connection.getDouble("CitasContactados");
            if (ctrl.isCitasContactadosVisible()) {
                addMainData(table, ctrl.getCitasContactados(), ctrl.getCitasContactadosToolTip(), getDecimalFormat(ctcont), getPercentFormat(ctcont / cont, 2), "analisis/diario/bdc/citas/citascontactados.html", ctrl.getCitasContactadosDetalle());
            }

            double ctconf = connection.getDouble("CitasConfirmadas");
            if (ctrl.isCitasConfirmadasVisible()) {
                addMainData(table, ctrl.getCitasConfirmadas(), ctrl.getCitasConfirmadasToolTip(), getDecimalFormat(ctconf), getPercentFormat(ctconf / ct, 2), "analisis/diario/bdc/citasconfirmadas.html", ctrl.getCitasConfirmadasDetalle());
            }

            double ctconfshow = connection.getDouble("CitasConfirmadasShow");
            if (ctrl.isCitasConfirmadasShowVisible()) {
                addMainData(table, ctrl.getCitasConfirmadasShow(), ctrl.getCitasConfirmadasShowToolTip(), getDecimalFormat(ctconfshow), getPercentFormat(ctconfshow / ctconf, 2), "analisis/diario/bdc/citas/citasconfirmadasshow.html", ctrl.getCitasConfirmadasShowDetalle());
            }

            vl = connection.getDouble("VentasShow");
            if (ctrl.isVentasShowVisible()) {
                addMainData(table, ctrl.getVentasShow(), ctrl.getVentasShowToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ctconfshow, 2), "analisis/diario/bdc/citas/ventasshow.html", ctrl.getVentasShowDetalle());
            }

            if (ctrl.isRelacionCitasVisible()) {
                // getConversionCitas returns a string array read by position. Index 3 is shown as
                // the value as is, without getDecimalFormat, and indexes 0 to 3 fill the citas,
                // ejecutivos, dias and conversion query parameters. This is the only row whose
                // detail opens as a modal.
                String[] datos = getConversionCitas();
                addMainData(table, ctrl.getRelacionCitas(), ctrl.getRelacionCitasToolTip(), datos[3], null, "analisis/diario/bdc/citas/relacioncitas.html?citas=" + datos[0] + "&ejecutivos=" + datos[1] + "&dias=" + datos[2] + "&conversion=" + datos[3], ctrl.getRelacionCitasDetalle(), true);
            }
        }

        vl = connection.getDouble("PresentacionesConfirmadas");
        if (ctrl.isPresentacionesConfirmadasVisible()) {
            addMainData(table, ctrl.getPresentacionesConfirmadas(), ctrl.getPresentacionesConfirmadasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / as, 2), "analisis/diario/bdc/presentacionesconfirmadas.html", ctrl.getPresentacionesConfirmadasDetalle());
        }
        
        if (ctrl.isTiempoPromedioPresConfVisible()) {
            addMainData(table, ctrl.getTiempoPromedioPresConf(), ctrl.getTiempoPromedioPresConfToolTip(), getMinutesToElapsedTime(getAvarage("PresentacionesConfirmadasMinutos", "PresentacionesConfirmadas")), null, null, ctrl.getTiempoPromedioPresConfDetalle());
        }

        vl = connection.getDouble("SolicitudesCredito");
        if (ctrl.isSolicitudesCreditoVisible()) {
            addMainData(table, ctrl.getSolicitudesCredito(), ctrl.getSolicitudesCreditoToolTip(), getDecimalFormat(vl), getPercentFormat(vl / as, 2), "analisis/diario/bdc/solicitudescredito.html", ctrl.getSolicitudesCreditoDetalle());
        }

        vl = connection.getDouble("FirmasContrato");
        if (ctrl.isFirmasContratoVisible()) {
            addMainData(table, ctrl.getFirmasContrato(), ctrl.getFirmasContratoToolTip(), getDecimalFormat(vl), getPercentFormat(vl / as, 2), "analisis/diario/bdc/firmascontrato.html", ctrl.getFirmasContratoDetalle());
        }

        vl = connection.getDouble("Demostraciones");
        if (ctrl.isProspectosDemostracionesVisible()) {
            addMainData(table, ctrl.getProspectosDemostraciones(), ctrl.getProspectosDemostracionesToolTip(), getDecimalFormat(vl), getPercentFormat(vl / as, 2), "analisis/diario/bdc/prospectosdemostraciones.html", ctrl.getProspectosDemostracionesDetalle());
        }
        
        vl = connection.getDouble("Pedidos");
        // The order-time row is nested, so hiding Pedidos also hides its average time. The same
        // nesting applies to every SN row, VentasFacturadas and EntregasFisicas.
        if (ctrl.isPedidosVisible()) {
            addMainData(table, ctrl.getPedidos(), ctrl.getPedidosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / as, 2), "analisis/diario/bdc/indicadorADBDC.html?indicadorADBDC=" + FormPage.IndicadoresADBDC.Pedidos.getValue(), ctrl.getPedidosDetalle());
            
            if (ctrl.isTiempoPromedioPedidosVisible()) {
                addMainData(table, ctrl.getTiempoPromedioPedidos(), ctrl.getTiempoPromedioPedidosToolTip(), getMinutesToElapsedTime(getAvarage("PedidosMinutos", "Pedidos")), null, null, ctrl.getTiempoPromedioPedidosDetalle());
            }

        }
        
        vl = connection.getDouble("Cotizaciones");
        if (ctrl.isProspectosCotizacionesVisible()) {
            addMainData(table, ctrl.getProspectosCotizaciones(), ctrl.getProspectosCotizacionesToolTip(), getDecimalFormat(vl), getPercentFormat(vl / as, 2), "analisis/diario/bdc/prospectoscotizaciones.html", ctrl.getProspectosCotizacionesDetalle());
        }
        
        // val stays 0 unless seminuevos is enabled, and it is only read inside that block.
        double val = 0, show;
        
        // The HabilitarSeminuevos session flag gates the SN rows. SN_Valuaciones is a share of
        // prospects and every other SN row is a share of valuations: 6 tomas of 20 valuaciones
        // gives 0.3.
        if(getSessionBoolean("HabilitarSeminuevos")){
            val = connection.getDouble("SN_Valuaciones");
            if (ctrl.isSN_ValuacionesVisible()) {
                addMainData(table, ctrl.getSN_Valuaciones(), ctrl.getSN_ValuacionesToolTip(), getDecimalFormat(val), getPercentFormat(val / tt, 2), "analisis/diario/bdc/indicadorADBDC.html?indicadorADBDC=" + FormPage.IndicadoresADBDC.SN_Valuaciones.getValue(), ctrl.getSN_ValuacionesDetalle());

                if (ctrl.isTiempoPromedioSN_ValuacionesVisible()) {
                    addMainData(table, ctrl.getTiempoPromedioSN_Valuaciones(), ctrl.getTiempoPromedioSN_ValuacionesToolTip(), getMinutesToElapsedTime(getAvarage("SN_ValuacionesMinutos", "SN_Valuaciones")), null, null, ctrl.getTiempoPromedioSN_ValuacionesDetalle());
                }
            }
            
            vl = connection.getDouble("SN_Tomas");
            if(ctrl.isSN_TomasVisible()) {
                addMainData(table, ctrl.getSN_Tomas(), ctrl.getSN_TomasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / val, 2), "analisis/diario/bdc/indicadorADBDC.html?indicadorADBDC=" + FormPage.IndicadoresADBDC.SN_Tomas.getValue(), ctrl.getSN_TomasDetalle());

                if (ctrl.isTiempoPromedioSN_TomasVisible()) {
                    addMainData(table, ctrl.getTiempoPromedioSN_Tomas(), ctrl.getTiempoPromedioSN_TomasToolTip(), getMinutesToElapsedTime(getAvarage("SN_TomasMinutos", "SN_Tomas")), null, null, ctrl.getTiempoPromedioSN_TomasDetalle());
                }
            }
            
            vl = connection.getDouble("SN_SolicitudesIngresadas");
            if (ctrl.isSN_SolicitudesIngresadasVisible()) {
                addMainData(table, ctrl.getSN_SolicitudesIngresadas(), ctrl.getSN_SolicitudesIngresadasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / val, 2), "analisis/diario/bdc/indicadorADBDC.html?indicadorADBDC=" + FormPage.IndicadoresADBDC.SN_SolicitudesIngresadas.getValue(), ctrl.getSN_SolicitudesIngresadasDetalle());

                if (ctrl.isTiempoPromedioSN_SolicitudesIngresadasVisible()) {
                    addMainData(table, ctrl.getTiempoPromedioSN_SolicitudesIngresadas(), ctrl.getTiempoPromedioSN_SolicitudesIngresadasToolTip(), getMinutesToElapsedTime(getAvarage("SN_SolicitudesIngresadasMinutos", "SN_SolicitudesIngresadas")), null, null, ctrl.getTiempoPromedioSN_SolicitudesIngresadasDetalle());
                }
            }
            
            vl = connection.getDouble("SN_SolicitudesAprobadas");
            if (ctrl.isSN_SolicitudesAprobadasVisible()) {
                addMainData(table, ctrl.getSN_SolicitudesAprobadas(), ctrl.getSN_SolicitudesAprobadasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / val, 2), "analisis/diario/bdc/indicadorADBDC.html?indicadorADBDC=" + FormPage.IndicadoresADBDC.SN_SolicitudesAprobadas.getValue(), ctrl.getSN_SolicitudesAprobadasDetalle());

                if (ctrl.isTiempoPromedioSN_SolicitudesAprobadasVisible()) {
                    addMainData(table, ctrl.getTiempoPromedioSN_SolicitudesAprobadas(), ctrl.getTiempoPromedioSN_SolicitudesAprobadasToolTip(), getMinutesToElapsedTime(getAvarage("SN_SolicitudesAprobadasMinutos", "SN_SolicitudesAprobadas")), null, null, ctrl.getTiempoPromedioSN_SolicitudesAprobadasDetalle());
                }
            }
            
            vl = connection.getDouble("SN_SolicitudesConVentas");
            if (ctrl.isSN_SolicitudesConVentasVisible()) {
                addMainData(table, ctrl.getSN_SolicitudesConVentas(), ctrl.getSN_SolicitudesConVentasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / val, 2), "analisis/diario/bdc/indicadorADBDC.html?indicadorADBDC=" + FormPage.IndicadoresADBDC.SN_SolicitudesConVentas.getValue(), ctrl.getSN_SolicitudesConVentasDetalle());

                if (ctrl.isTiempoPromedioSN_SolicitudesConVentasVisible()) {
                    addMainData(table, ctrl.getTiempoPromedioSN_SolicitudesConVentas(), ctrl.getTiempoPromedioSN_SolicitudesConVentasToolTip(), getMinutesToElapsedTime(getAvarage("SN_SolicitudesConVentasMinutos", "SN_SolicitudesConVentas")), null, null, ctrl.getTiempoPromedioSN_SolicitudesConVentasDetalle());
                }
            }
            
            vl = connection.getDouble("SN_ActividadesExitosas");
            if (ctrl.isSN_ActividadesExitosasVisible()) {
                addMainData(table, ctrl.getSN_ActividadesExitosas(), ctrl.getSN_ActividadesExitosasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / val, 2), "analisis/diario/bdc/indicadorADBDC.html?indicadorADBDC=" + FormPage.IndicadoresADBDC.SN_ActividadesExitosas.getValue(), ctrl.getSN_ActividadesExitosasDetalle());

                if (ctrl.isTiempoPromedioSN_ActividadesExitosasVisible()) {
                    addMainData(table, ctrl.getTiempoPromedioSN_ActividadesExitosas(), ctrl.getTiempoPromedioSN_ActividadesExitosasToolTip(), getMinutesToElapsedTime(getAvarage("SN_ActividadesExitosasMinutos", "SN_ActividadesExitosas")), null, null, ctrl.getTiempoPromedioSN_ActividadesExitosasDetalle());
                }
            }
        }

        // show is read whatever the visibility, because Cierres, its validation rows, Ventas,
        // VentasFacturadas and EntregasFisicas divide by it.
        show = connection.getDouble("CitasShow");
        if (ctrl.isShowVisible()) {
            addMainData(table, ctrl.getShow(), ctrl.getShowToolTip(), getDecimalFormat(show), getPercentFormat(show / ct, 2), "analisis/diario/bdc/show.html", ctrl.getShowDetalle());
        }

        if (ctrl.isTiempoPromedioShowVisible()) {
            addMainData(table, ctrl.getTiempoPromedioShow(), ctrl.getTiempoPromedioShowToolTip(), getMinutesToElapsedTime(getAvarage("CitasShowMinutos", "CitasShow")), null, null, ctrl.getTiempoPromedioShowDetalle());
        }

        // The show breakdown rows that follow, including no-show and inactive, are shares of
        // Citas, not of show.
        vl = connection.getDouble("CitasShowCitas");
        if (ctrl.isShowCitasVisible()) {
            addMainData(table, ctrl.getShowCitas(), ctrl.getShowCitasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/indicadorADBDC.html?indicadorADBDC=" + FormPage.IndicadoresADBDC.CitasShowCitas.getValue(), ctrl.getShowCitasDetalle());
        }

        if (ctrl.isTiempoPromedioShowCitasVisible()) {
            addMainData(table, ctrl.getTiempoPromedioShowCitas(), ctrl.getTiempoPromedioShowCitasToolTip(), getMinutesToElapsedTime(getAvarage("CitasShowCitasMinutos", "CitasShowCitas")), null, null, ctrl.getTiempoPromedioShowCitasDetalle());
        }

        vl = connection.getDouble("CitasShowDemos");
        if (ctrl.isShowDemosVisible()) {
            addMainData(table, ctrl.getShowDemos(), ctrl.getShowDemosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/indicadorADBDC.html?indicadorADBDC=" + FormPage.IndicadoresADBDC.CitasShowDemos.getValue(), ctrl.getShowDemosDetalle());
        }

        if (ctrl.isTiempoPromedioShowDemosVisible()) {
            addMainData(table, ctrl.getTiempoPromedioShowDemos(), ctrl.getTiempoPromedioShowDemosToolTip(), getMinutesToElapsedTime(getAvarage("CitasShowDemosMinutos", "CitasShowDemos")), null, null, ctrl.getTiempoPromedioShowDemosDetalle());
        }

        vl = connection.getDouble("CitasShowConCita");
        if (ctrl.isShowConCitaVisible()) {
            addMainData(table, ctrl.getShowConCita(), ctrl.getShowConCitaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/showconcita.html", ctrl.getShowConCitaDetalle());
        }

        vl = connection.getDouble("CitasShowSinCita");
        if (ctrl.isShowSinCitaVisible()) {
            addMainData(table, ctrl.getShowSinCita(), ctrl.getShowSinCitaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/showsincita.html", ctrl.getShowSinCitaDetalle());
        }

        vl = connection.getDouble("CitasShowPorValidar");
        if (ctrl.isShowPorValidarVisible()) {
            addMainData(table, ctrl.getShowPorValidar(), ctrl.getShowPorValidarToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/show/por/validar.html", ctrl.getShowPorValidarDetalle());
        }

        vl = connection.getDouble("CitasShowValidadasEnDuda");
        if (ctrl.isShowValidadosEnDudaVisible()) {
            addMainData(table, ctrl.getShowValidadosEnDuda(), ctrl.getShowValidadosEnDudaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/show/validados/enduda.html", ctrl.getShowValidadosEnDudaDetalle());
        }

        vl = connection.getDouble("CitasShowValidadasIncorrectas");
        if (ctrl.isShowValidadasIncorrectasVisible()) {
            addMainData(table, ctrl.getShowValidadasIncorrectas(), ctrl.getShowValidadasIncorrectasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/show/validados/incorrectos.html", ctrl.getShowValidadasIncorrectasDetalle());
        }

        vl = connection.getDouble("CitasNoShow");
        if (ctrl.isCitasNoShowVisible()) {
            addMainData(table, ctrl.getCitasNoShow(), ctrl.getCitasNoShowToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/citasnoshow.html", ctrl.getCitasNoShowDetalle());
        }

        vl = connection.getDouble("CitasShowInactivos");
        if (ctrl.isCitasShowInactivosVisible()) {
            addMainData(table, ctrl.getCitasShowInactivos(), ctrl.getCitasShowInactivosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/showinactivos.html", ctrl.getCitasShowInactivosDetalle());
        }

        // Closures are measured against shows in this version, while MostrarBDC measures them
        // against prospects.
        vl = connection.getDouble("Cierres");
        if (ctrl.isCierresVisible()) {
            addMainData(table, ctrl.getCierres(), ctrl.getCierresToolTip(), getDecimalFormat(vl), getPercentFormat(vl / show, 2), "analisis/diario/bdc/cierres.html", ctrl.getCierresDetalle());
        }

        if (ctrl.isTiempoPromedioCierreVisible()) {
            addMainData(table, ctrl.getTiempoPromedioCierre(), ctrl.getTiempoPromedioCierreToolTip(), getMinutesToElapsedTime(getAvarage("CierresMinutos", "Cierres")), null, null, ctrl.getTiempoPromedioCierreDetalle());
        }

        vl = connection.getDouble("CierresPorValidar");
        if (ctrl.isCierresPorValidarVisible()) {
            addMainData(table, ctrl.getCierresPorValidar(), ctrl.getCierresPorValidarToolTip(), getDecimalFormat(vl), getPercentFormat(vl / show, 2), "analisis/diario/bdc/cierres/por/validar.html", ctrl.getCierresPorValidarDetalle());
        }

        vl = connection.getDouble("CierresValidadosEnDuda");
        if (ctrl.isCierresValidadosEnDudaVisible()) {
            addMainData(table, ctrl.getCierresValidadosEnDuda(), ctrl.getCierresValidadosEnDudaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / show, 2), "analisis/diario/bdc/cierres/validados/enduda.html", ctrl.getCierresValidadosEnDudaDetalle());
        }

        vl = connection.getDouble("CierresValidadosIncorrectos");
        if (ctrl.isCierresValidadosIncorrectosVisible()) {
            addMainData(table, ctrl.getCierresValidadosIncorrectos(), ctrl.getCierresValidadosIncorrectosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / show, 2), "analisis/diario/bdc/cierres/validados/incorrectos.html", ctrl.getCierresValidadosIncorrectosDetalle());
        }

        vl = connection.getDouble("Ventas");
        if (ctrl.isVentasVisible()) {
            addMainData(table, ctrl.getVentas(), ctrl.getVentasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / show, 2), "analisis/diario/bdc/ventas.html", ctrl.getVentasDetalle());
        }

        if (ctrl.isTiempoPromedioVentasVisible()) {
            addMainData(table, ctrl.getTiempoPromedioVentas(), ctrl.getTiempoPromedioVentasToolTip(), getMinutesToElapsedTime(getAvarage("VentasMinutos", "Ventas")), null, null, ctrl.getTiempoPromedioVentasDetalle());
        }

        // The sales-validation rows divide by pe, not by Ventas or show.
        vl = connection.getDouble("VentasPorValidar");
        if (ctrl.isVentasPorValidarVisible()) {
            addMainData(table, ctrl.getVentasPorValidar(), ctrl.getVentasPorValidarToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/ventas/por/validar.html", ctrl.getVentasPorValidarDetalle());
        }

        vl = connection.getDouble("VentasValidadasEnDuda");
        if (ctrl.isVentasValidadasEnDudaVisible()) {
            addMainData(table, ctrl.getVentasValidadasEnDuda(), ctrl.getVentasValidadasEnDudaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/ventas/validadas/enduda.html", ctrl.getVentasValidadasEnDudaDetalle());
        }

        vl = connection.getDouble("VentasValidadasIncorrectas");
        if (ctrl.isVentasValidadasIncorrectasVisible()) {
            addMainData(table, ctrl.getVentasValidadasIncorrectas(), ctrl.getVentasValidadasIncorrectasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/ventas/validadas/incorrectas.html", ctrl.getVentasValidadasIncorrectasDetalle());
        }

        vl = connection.getDouble("VentasFacturadas");
        if (ctrl.isVentasFacturadasVisible()) {
            addMainData(table, ctrl.getVentasFacturadas(), ctrl.getVentasFacturadasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / show, 2), "analisis/diario/bdc/ventasfacturadas.html", ctrl.getVentasFacturadasDetalle());
            
            if (ctrl.isTiempoVentasFacturadasVisible()) {
                addMainData(table, ctrl.getTiempoVentasFacturadas(), ctrl.getTiempoVentasFacturadasToolTip(), getMinutesToElapsedTime(getAvarage("VentasFacturadasMinutos", "VentasFacturadas")), null, null, ctrl.getTiempoVentasFacturadasDetalle());
            }
        }

        // Physical deliveries need the Habilitar / FechaEntregaFisica system parameter set to "1";
        // otherwise their column is not read at all.
        if ("1".equals(getParametroDeSistema("Habilitar", "FechaEntregaFisica"))) {
            vl = connection.getDouble("EntregasFisicas");
            if (ctrl.isEntregasFisicasVisible()) {
                addMainData(table, ctrl.getEntregasFisicas(), ctrl.getEntregasFisicasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / show, 2), "analisis/diario/bdc/entregasfisicas.html", ctrl.getEntregasFisicasDetalle());
                if (ctrl.isTiempoEntregasFisicasVisible()) {
                    addMainData(table, ctrl.getTiempoEntregasFisicas(), ctrl.getTiempoEntregasFisicasToolTip(), getMinutesToElapsedTime(getAvarage("EntregasFisicasMinutos", "EntregasFisicas")), null, null, ctrl.getTiempoEntregasFisicasDetalle());
                }
            }
        }

        // The rejection and complaint rows close the report, all as shares of prospects.
        vl = connection.getDouble("Rechazados");
        if (ctrl.isRechazadosVisible()) {
            addMainData(table, ctrl.getRechazados(), ctrl.getRechazadosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/rechazados.html", ctrl.getRechazadosDetalle());
        }

        if (ctrl.isTiempoPromedioRechazadosVisible()) {
            addMainData(table, ctrl.getTiempoPromedioRechazados(), ctrl.getTiempoPromedioRechazadosToolTip(), getMinutesToElapsedTime(getAvarage("RechazadosMinutos", "Rechazados")), null, null, ctrl.getTiempoPromedioRechazadosDetalle());
        }

        vl = connection.getDouble("RechazadosDistribuidor");
        if (ctrl.isRechazadosDistribuidorVisible()) {
            addMainData(table, ctrl.getRechazadosDistribuidor(), ctrl.getRechazadosDistribuidorToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/rechazadosDistribuidor.html", ctrl.getRechazadosDistribuidorDetalle());
        }

        vl = connection.getDouble("RechazadosBDC");
        if (ctrl.isRechazadosBDCVisible()) {
            addMainData(table, ctrl.getRechazadosBDC(), ctrl.getRechazadosBDCToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/rechazadosBDC.html", ctrl.getRechazadosBDCDetalle());
        }

        vl = connection.getDouble("Quejas");
        if (ctrl.isQuejasVisible()) {
            addMainData(table, ctrl.getQuejas(), ctrl.getQuejasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/quejas.html", ctrl.getQuejasDetalle());
        }

        vl = connection.getDouble("QuejasPorValidar");
        if (ctrl.isQuejasPorValidarVisible()) {
            addMainData(table, ctrl.getQuejasPorValidar(), ctrl.getQuejasPorValidarToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/quejas/por/validar.html", ctrl.getQuejasPorValidarDetalle());
        }

        vl = connection.getDouble("QuejasValidadasEnDuda");
        if (ctrl.isQuejasValidadasEnDudaVisible()) {
            addMainData(table, ctrl.getQuejasValidadasEnDuda(), ctrl.getQuejasValidadasEnDudaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/quejas/validadas/enduda.html", ctrl.getQuejasValidadasEnDudaDetalle());
        }

        vl = connection.getDouble("QuejasValidadasIncorrectas");
        if (ctrl.isQuejasValidadasIncorrectasVisible()) {
            addMainData(table, ctrl.getQuejasValidadasIncorrectas(), ctrl.getQuejasValidadasIncorrectasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/quejas/validadas/incorrectas.html", ctrl.getQuejasValidadasIncorrectasDetalle());
        }
    }

	/**
	 * Adds the tinted CAC/BDC rows right after the standard assignment rows. It does anything only
	 * when the inherited flags nuevoFlujoCac and isDistribuidorBDC are set and isBDCIntermedio is
	 * not; otherwise nothing is read or added. Every row passes openModal false and cac_bdc true,
	 * so details load in the iframe through indicadores_cac_bdc.html, with the indicator code in
	 * indicador_bdc_cac.
	 */
	private void addIndicadores_CAC_BDC(ConnectionManager connection, HTMLTable table, double as) throws NamingException {
		
		double vl;
		
		if(
            this.nuevoFlujoCac
            &&
            this.isDistribuidorBDC
            &&
            !this.isBDCIntermedio
        ){
			
			// Most rows here are shares of the caller's as (Asignados): 8 discarded of 50 assigned
			// gives 0.16.
			vl = connection.getDouble("DescartadosBDC");
		
			if (ctrl.isDescartadosBDCVisible()) {
				addMainData(table, ctrl.getDescartadosBDC(), ctrl.getDescartadosBDCToolTip(), getDecimalFormat(vl), getPercentFormat(vl / as, 2), "analisis/diario/bdc/indicadores_cac_bdc.html?indicador_bdc_cac=" + FormPage.IndicadoresADBDC.DescartadosBDC.getValue(), ctrl.getDescartadosBDCDetalle(), false, true);
			}
			
            double in = connection.getDouble("IntentadosBDC");
			
			if (ctrl.isIntentadosBDCVisible()) {
				addMainData(table, ctrl.getIntentadosBDC(), ctrl.getIntentadosBDCToolTip(), getDecimalFormat(in), getPercentFormat(in / as, 2), "analisis/diario/bdc/indicadores_cac_bdc.html?indicador_bdc_cac=" + FormPage.IndicadoresADBDC.IntentadosBDC.getValue(), ctrl.getIntentadosBDCDetalle(), false, true);
			
				// The intent-time row shows only when IntentadosBDC is visible and still gets the
				// tint, even though it has no percent or detail link.
				if (ctrl.isTiempoPromedioIntentadosBDCVisible()) {
					addMainData(table, ctrl.getTiempoPromedioIntentadosBDC(), ctrl.getTiempoPromedioIntentadosBDCToolTip(), getMinutesToElapsedTime(getAvarage("IntentadosMinutosBDC", "IntentadosBDC")), null, null, ctrl.getTiempoPromedioIntentadosBDCDetalle(), false, true);
				}
			}
			
            double cont = connection.getDouble("ContactadosBDC");
			
			if (ctrl.isContactadosBDCVisible()) {
				addMainData(table, ctrl.getContactadosBDC(), ctrl.getContactadosBDCToolTip(), getDecimalFormat(cont), getPercentFormat(cont / as, 2), "analisis/diario/bdc/indicadores_cac_bdc.html?indicador_bdc_cac=" + FormPage.IndicadoresADBDC.ContactadosBDC.getValue(), ctrl.getContactadosBDCDetalle(), false, true);
			}
			
			vl = connection.getDouble("NoContactadosBDC");
			
			if (ctrl.isNoContactadosBDCVisible()) {
				addMainData(table, ctrl.getNoContactadosBDC(), ctrl.getNoContactadosBDCToolTip(), getDecimalFormat(vl), getPercentFormat(vl / as, 2), "analisis/diario/bdc/indicadores_cac_bdc.html?indicador_bdc_cac=" + FormPage.IndicadoresADBDC.NoContactadosBDC.getValue(), ctrl.getNoContactadosBDCDetalle(), false, true);
			}
			
			vl = connection.getDouble("EnProcesoAsignacionBDC");
			
			if (ctrl.isEnProcesoAsignacionBDCVisible()) {
				addMainData(table, ctrl.getEnProcesoAsignacionBDC(), ctrl.getEnProcesoAsignacionBDCToolTip(), getDecimalFormat(vl), getPercentFormat(vl / as, 2), "analisis/diario/bdc/indicadores_cac_bdc.html?indicador_bdc_cac=" + FormPage.IndicadoresADBDC.EnProcesoAsignacionBDC.getValue(), ctrl.getEnProcesoAsignacionBDCDetalle(), false, true);
			}
			
			vl = connection.getDouble("CitasConfirmadasBDC");
			
			if (ctrl.isCitasConfirmadasBDCVisible()) {
				addMainData(table, ctrl.getCitasConfirmadasBDC(), ctrl.getCitasConfirmadasBDCToolTip(), getDecimalFormat(vl), getPercentFormat(vl / as, 2), "analisis/diario/bdc/indicadores_cac_bdc.html?indicador_bdc_cac=" + FormPage.IndicadoresADBDC.CitasConfirmadasBDC.getValue(), ctrl.getCitasConfirmadasBDCDetalle(), false, true);
			}
			
            // asBDC is the base for the three sub-rows that follow. With 20 assigned by BDC and 15
            // of them with a confirmed appointment, the ratio is 0.75.
            double asBDC = connection.getDouble("AsignadosBDC");
			
			if (ctrl.isAsignadosBDCVisible()) {
				addMainData(table, ctrl.getAsignadosBDC(), ctrl.getAsignadosBDCToolTip(), getDecimalFormat(asBDC), getPercentFormat(asBDC / as, 2), "analisis/diario/bdc/indicadores_cac_bdc.html?indicador_bdc_cac=" + FormPage.IndicadoresADBDC.AsignadosBDC.getValue(), ctrl.getAsignadosBDCDetalle(), false, true);
			}
			
			vl = connection.getDouble("AsignadosBDCConCitaConfirmada");
			
			if (ctrl.isAsignadosConCitaConfirmadaVisible()) {
				addMainData(table, ctrl.getAsignadosConCitaConfirmada(), ctrl.getAsignadosConCitaConfirmadaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / asBDC, 2), "analisis/diario/bdc/indicadores_cac_bdc.html?indicador_bdc_cac=" + FormPage.IndicadoresADBDC.AsignadosBDCConCitaConfirmada.getValue(), ctrl.getAsignadosConCitaConfirmadaDetalle(), false, true);
			}
			
			vl = connection.getDouble("AsignadosBDCSinCitaConfirmada");
			
			if (ctrl.isAsignadosSinCitaConfirmadaVisible()) {
				addMainData(table, ctrl.getAsignadosSinCitaConfirmada(), ctrl.getAsignadosSinCitaConfirmadaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / asBDC, 2), "analisis/diario/bdc/indicadores_cac_bdc.html?indicador_bdc_cac=" + FormPage.IndicadoresADBDC.AsignadosBDCSinCitaConfirmada.getValue(), ctrl.getAsignadosSinCitaConfirmadaDetalle(), false, true);
			}
			
			vl = connection.getDouble("AsignadosBDCSinCita");
			
			if (ctrl.isAsignadosBDCSinCitaVisible()) {
				addMainData(table, ctrl.getAsignadosBDCSinCita(), ctrl.getAsignadosBDCSinCitaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / asBDC, 2), "analisis/diario/bdc/indicadores_cac_bdc.html?indicador_bdc_cac=" + FormPage.IndicadoresADBDC.AsignadosBDCSinCita.getValue(), ctrl.getAsignadosBDCSinCitaDetalle(), false, true);
			}
		}
	}
	
    /**
     * Compact version: a short funnel of received, discarded, effective, appointments, shows,
     * closures, sales and rejections. Unlike MostrarTodo, it derives pe as Prospectos minus
     * Descartados instead of reading EnProceso. It reads no system parameters, so it declares no
     * NamingException.
     */
    private void MostrarCompacto(ConnectionManager connection, HTMLTable table) {
        double vl, tt = connection.getDouble("Prospectos");

        if (ctrl.isRecibidosVisible()) {
            addMainData(table, ctrl.getRecibidos(), ctrl.getRecibidosToolTip(), getDecimalFormat(tt), null, "analisis/diario/bdc/recibidos.html", ctrl.getRecibidosDetalle());
        }

        vl = connection.getDouble("Descartados");
        if (ctrl.isDescartadosVisible()) {
            addMainData(table, ctrl.getDescartados(), ctrl.getDescartadosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/descartados.html", ctrl.getDescartadosDetalle());
        }

        // vl still holds Descartados at this point, so this line must stay before vl is reused.
        // With 200 prospects and 50 discarded, pe = 150 and the effective ratio is 0.75.
        double pe = tt - vl;

        if (ctrl.isEfectivosVisible()) {
            addMainData(table, ctrl.getEfectivos(), ctrl.getEfectivosToolTip(), getDecimalFormat(pe), getPercentFormat(pe / tt, 2), "analisis/diario/bdc/en/procesodescartados.html", ctrl.getEfectivosDetalle());
        }

        double ct = connection.getDouble("Citas");

        if (ctrl.isCitasVisible()) {
            // Appointments here are a share of effective leads, and shows are a share of
            // appointments.
            addMainData(table, ctrl.getCitas(), ctrl.getCitasToolTip(), getDecimalFormat(ct), getPercentFormat(ct / pe, 2), "analisis/diario/bdc/citas.html", ctrl.getCitasDetalle());
        }

        double show = connection.getDouble("CitasShow");

        if (ctrl.isShowVisible()) {
            addMainData(table, ctrl.getShow(), ctrl.getShowToolTip(), getDecimalFormat(show), getPercentFormat(show / ct, 2), "analisis/diario/bdc/show.html", ctrl.getShowDetalle());
        }

        vl = connection.getDouble("Cierres");

        if (ctrl.isCierresVisible()) {
            // Closures are a share of effective leads in this version, while sales are a share of
            // shows.
            addMainData(table, ctrl.getCierres(), ctrl.getCierresToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/cierres.html", ctrl.getCierresDetalle());
        }

        vl = connection.getDouble("Ventas");

        if (ctrl.isVentasVisible()) {
            addMainData(table, ctrl.getVentas(), ctrl.getVentasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / show, 2), "analisis/diario/bdc/ventas.html", ctrl.getVentasDetalle());
        }

        vl = connection.getDouble("Rechazados");

        if (ctrl.isRechazadosVisible()) {
            addMainData(table, ctrl.getRechazados(), ctrl.getRechazadosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/rechazados.html", ctrl.getRechazadosDetalle());
        }
    }

    /**
     * BDC version covering attempts, contact, assignment, appointments, shows, closures and sales.
     * It has no assignment-mode, conversion, seminuevos, delivery or complaint rows. The
     * Descartados label shows the Rechazados column and links to rechazados.html.
     */
    private void MostrarBDC(ConnectionManager connection, HTMLTable table) throws NamingException {
        double vl, ds, pe, tt = connection.getDouble("Prospectos");

        if (ctrl.isRecibidosVisible()) {
            addMainData(table, ctrl.getRecibidos(), ctrl.getRecibidosToolTip(), getDecimalFormat(tt), null, "analisis/diario/bdc/recibidos.html", ctrl.getRecibidosDetalle());
        }

        ds = connection.getDouble("Rechazados");
        if (ctrl.isDescartadosVisible()) {
            addMainData(table, ctrl.getDescartados(), ctrl.getDescartadosToolTip(), getDecimalFormat(ds), getPercentFormat(ds / tt, 2), "analisis/diario/bdc/rechazados.html", ctrl.getDescartadosDetalle());
        }

        // pe is Prospectos minus rejected. With 200 prospects and 40 rejected, pe = 160: the
        // Efectivos ratio is 0.8, and the assigned, appointment and sales-validation ratios divide
        // by 160.
        pe = tt - ds;

        if (ctrl.isEfectivosVisible()) {
            addMainData(table, ctrl.getEfectivos(), ctrl.getEfectivosToolTip(), getDecimalFormat(pe), getPercentFormat(pe / tt, 2), "analisis/diario/bdc/en/proceso.html", ctrl.getEfectivosDetalle());
        }

        double in = connection.getDouble("Intentados");
        if (ctrl.isIntentadosVisible()) {
            addMainData(table, ctrl.getIntentados(), ctrl.getIntentadosToolTip(), getDecimalFormat(in), getPercentFormat(in / tt, 2), "analisis/diario/bdc/intentados.html", ctrl.getIntentadosDetalle());
        }

        if (ctrl.isTiempoPromedioIntentadosVisible()) {
            addMainData(table, ctrl.getTiempoPromedioIntentados(), ctrl.getTiempoPromedioIntentadosToolTip(), getMinutesToElapsedTime(getAvarage("IntentadosMinutos", "Intentados")), null, null, ctrl.getTiempoPromedioIntentadosDetalle());
        }

        vl = tt - in;
        if (ctrl.isPorIntentarVisible()) {
            addMainData(table, ctrl.getPorIntentar(), ctrl.getPorIntentarToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/por/intentar.html", ctrl.getPorIntentarDetalle());
        }

        vl = connection.getDouble("Cumplidos");
        if (ctrl.isCumplidosVisible()) {
            addMainData(table, ctrl.getCumplidos(), ctrl.getCumplidosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/cumplidos.html", ctrl.getCumplidosDetalle());
        }

        if (ctrl.isTiempoPromedioCumplidosVisible()) {
            addMainData(table, ctrl.getTiempoPromedioCumplidos(), ctrl.getTiempoPromedioCumplidosToolTip(), getMinutesToElapsedTime(getAvarage("CumplidosMinutos", "Cumplidos")), null, null, ctrl.getTiempoPromedioCumplidosDetalle());
        }

        vl = connection.getDouble("Contactados");
        if (ctrl.isContactadosVisible()) {
            addMainData(table, ctrl.getContactados(), ctrl.getContactadosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/contactados.html", ctrl.getContactadosDetalle());
        }

        if (ctrl.isTiempoPromedioContactoVisible()) {
            addMainData(table, ctrl.getTiempoPromedioContacto(), ctrl.getTiempoPromedioContactoToolTip(), getMinutesToElapsedTime(getAvarage("ContactadosMinutos", "Contactados")), null, null, ctrl.getTiempoPromedioContactoDetalle());
        }

        vl = connection.getDouble("NoContactados");
        if (ctrl.isNoContactadosVisible()) {
            addMainData(table, ctrl.getNoContactados(), ctrl.getNoContactadosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/nocontactados.html", ctrl.getNoContactadosDetalle());
        }

        vl = connection.getDouble("Asignados");
        if (ctrl.isAsignadosVisible()) {
            addMainData(table, ctrl.getAsignados(), ctrl.getAsignadosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/asignados.html", ctrl.getAsignadosDetalle());
        }

        if (ctrl.isTiempoPromedioAsignadosVisible()) {
            addMainData(table, ctrl.getTiempoPromedioAsignados(), ctrl.getTiempoPromedioAsignadosToolTip(), getMinutesToElapsedTime(getAvarage("AsignadosMinutos", "Asignados")), null, null, ctrl.getTiempoPromedioAsignadosDetalle());
        }
        
        vl = connection.getDouble("AsignadosConCita");
        if (ctrl.isAsignadosConCitaVisible()) {
            addMainData(table, ctrl.getAsignadosConCita(), ctrl.getAsignadosConCitaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/asignados/con/cita.html", ctrl.getAsignadosConCitaDetalle());
        }

        // This quotation switch is the one system-parameter read in this method, which is why the
        // method declares NamingException.
        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "AsignadosConCotizacion"))) {
            vl = connection.getDouble("AsignadosConCotizacion");
            if (ctrl.isAsignadosConCotizacionVisible()) {
                addMainData(table, ctrl.getAsignadosConCotizacion(), ctrl.getAsignadosConCotizacionToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/asignados/con/cotizacion.html", ctrl.getAsignadosConCotizacionDetalle());
            }

            vl = connection.getDouble("AsignadosSinCitaSinCotizacion");
            if (ctrl.isAsignadosSinCitaSinCotizacionVisible()) {
                addMainData(table, ctrl.getAsignadosSinCitaSinCotizacion(), ctrl.getAsignadosSinCitaSinCotizacionToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/asignados/sincitasincotizacion.html", ctrl.getAsignadosSinCitaSinCotizacionDetalle());
            }
        } else {
            vl = connection.getDouble("AsignadosSinCita");
            if (ctrl.isAsignadosSinCitaVisible()) {
                addMainData(table, ctrl.getAsignadosSinCita(), ctrl.getAsignadosSinCitaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/asignados/sin/cita.html", ctrl.getAsignadosSinCitaDetalle());
            }
        }

        vl = connection.getDouble("AsignadosSinContacto");
        if (ctrl.isAsignadosSinContactoVisible()) {
            addMainData(table, ctrl.getAsignadosSinContacto(), ctrl.getAsignadosSinContactoToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/asignados/sin/contacto.html", ctrl.getAsignadosSinContactoDetalle());
        }

        double ct = connection.getDouble("Citas");
        if (ctrl.isCitasVisible()) {
            addMainData(table, ctrl.getCitas(), ctrl.getCitasToolTip(), getDecimalFormat(ct), getPercentFormat(ct / pe, 2), "analisis/diario/bdc/citas.html", ctrl.getCitasDetalle());
        }

        if (ctrl.isTiempoPromedioCitasVisible()) {
            addMainData(table, ctrl.getTiempoPromedioCitas(), ctrl.getTiempoPromedioCitasToolTip(), getMinutesToElapsedTime(getAvarage("CitasMinutos", "Citas")), null, null, ctrl.getTiempoPromedioCitasDetalle());
        }

        vl = connection.getDouble("CitasRegistradas");
        if (ctrl.isCitasRegistradasVisible()) {
            addMainData(table, ctrl.getCitasRegistradas(), ctrl.getCitasRegistradasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/citas/registradas.html", ctrl.getCitasRegistradasDetalle());
        }

        if (ctrl.isTiempoPromedioCitasRegistradasVisible()) {
            addMainData(table, ctrl.getTiempoPromedioCitasRegistradas(), ctrl.getTiempoPromedioCitasRegistradasToolTip(), getMinutesToElapsedTime(getAvarage("CitasRegistradasMinutos", "CitasRegistradas")), null, null, ctrl.getTiempoPromedioCitasRegistradasDetalle());
        }

        double show = connection.getDouble("CitasShow");
        if (ctrl.isShowVisible()) {
            addMainData(table, ctrl.getShow(), ctrl.getShowToolTip(), getDecimalFormat(show), getPercentFormat(show / ct, 2), "analisis/diario/bdc/show.html", ctrl.getShowDetalle());
        }

        if (ctrl.isTiempoPromedioShowVisible()) {
            addMainData(table, ctrl.getTiempoPromedioShow(), ctrl.getTiempoPromedioShowToolTip(), getMinutesToElapsedTime(getAvarage("CitasShowMinutos", "CitasShow")), null, null, ctrl.getTiempoPromedioShowDetalle());
        }

        vl = connection.getDouble("CitasShowPorValidar");
        if (ctrl.isShowPorValidarVisible()) {
            addMainData(table, ctrl.getShowPorValidar(), ctrl.getShowPorValidarToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/show/por/validar.html", ctrl.getShowPorValidarDetalle());
        }

        vl = connection.getDouble("CitasShowValidadasEnDuda");
        if (ctrl.isShowValidadosEnDudaVisible()) {
            addMainData(table, ctrl.getShowValidadosEnDuda(), ctrl.getShowValidadosEnDudaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/show/validados/enduda.html", ctrl.getShowValidadosEnDudaDetalle());
        }

        vl = connection.getDouble("CitasShowValidadasIncorrectas");
        if (ctrl.isShowValidadasIncorrectasVisible()) {
            addMainData(table, ctrl.getShowValidadasIncorrectas(), ctrl.getShowValidadasIncorrectasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/show/validados/incorrectos.html", ctrl.getShowValidadasIncorrectasDetalle());
        }

        vl = connection.getDouble("Cierres");
        // Closures and their validation rows divide by tt in this version, not by shows.
        if (ctrl.isCierresVisible()) {
            addMainData(table, ctrl.getCierres(), ctrl.getCierresToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/cierres.html", ctrl.getCierresDetalle());
        }

        if (ctrl.isTiempoPromedioCierreVisible()) {
            addMainData(table, ctrl.getTiempoPromedioCierre(), ctrl.getTiempoPromedioCierreToolTip(), getMinutesToElapsedTime(getAvarage("CierresMinutos", "Cierres")), null, null, ctrl.getTiempoPromedioCierreDetalle());
        }

        vl = connection.getDouble("CierresPorValidar");
        if (ctrl.isCierresPorValidarVisible()) {
            addMainData(table, ctrl.getCierresPorValidar(), ctrl.getCierresPorValidarToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/cierres/por/validar.html", ctrl.getCierresPorValidarDetalle());
        }

        vl = connection.getDouble("CierresValidadosEnDuda");
        if (ctrl.isCierresValidadosEnDudaVisible()) {
            addMainData(table, ctrl.getCierresValidadosEnDuda(), ctrl.getCierresValidadosEnDudaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/cierres/validados/enduda.html", ctrl.getCierresValidadosEnDudaDetalle());
        }

        vl = connection.getDouble("CierresValidadosIncorrectos");
        if (ctrl.isCierresValidadosIncorrectosVisible()) {
            addMainData(table, ctrl.getCierresValidadosIncorrectos(), ctrl.getCierresValidadosIncorrectosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/cierres/validados/incorrectos.html", ctrl.getCierresValidadosIncorrectosDetalle());
        }

        vl = connection.getDouble("Ventas");
        if (ctrl.isVentasVisible()) {
            addMainData(table, ctrl.getVentas(), ctrl.getVentasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / show, 2), "analisis/diario/bdc/ventas.html", ctrl.getVentasDetalle());
        }

        if (ctrl.isTiempoPromedioVentasVisible()) {
            addMainData(table, ctrl.getTiempoPromedioVentas(), ctrl.getTiempoPromedioVentasToolTip(), getMinutesToElapsedTime(getAvarage("VentasMinutos", "Ventas")), null, null, ctrl.getTiempoPromedioVentasDetalle());
        }

        vl = connection.getDouble("VentasPorValidar");
        if (ctrl.isVentasPorValidarVisible()) {
            addMainData(table, ctrl.getVentasPorValidar(), ctrl.getVentasPorValidarToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/ventas/por/validar.html", ctrl.getVentasPorValidarDetalle());
        }

        vl = connection.getDouble("VentasValidadasEnDuda");
        if (ctrl.isVentasValidadasEnDudaVisible()) {
            addMainData(table, ctrl.getVentasValidadasEnDuda(), ctrl.getVentasValidadasEnDudaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/ventas/validadas/enduda.html", ctrl.getVentasValidadasEnDudaDetalle());
        }

        vl = connection.getDouble("VentasValidadasIncorrectas");
        if (ctrl.isVentasValidadasIncorrectasVisible()) {
            addMainData(table, ctrl.getVentasValidadasIncorrectas(), ctrl.getVentasValidadasIncorrectasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/ventas/validadas/incorrectas.html", ctrl.getVentasValidadasIncorrectasDetalle());
        }
        
        // ds is reused for the two rejection breakdowns. The Descartados row was already emitted
        // with the earlier value, so overwriting ds changes nothing above.
        ds = connection.getDouble("RechazadosDistribuidor");
        if (ctrl.isRechazadosDistribuidorVisible()) {
            addMainData(table, ctrl.getRechazadosDistribuidor(), ctrl.getRechazadosDistribuidorToolTip(), getDecimalFormat(ds), getPercentFormat(ds / tt, 2), "analisis/diario/bdc/rechazadosDistribuidor.html", ctrl.getRechazadosDistribuidorDetalle());
        }

        ds = connection.getDouble("RechazadosBDC");
        if (ctrl.isRechazadosBDCVisible()) {
            addMainData(table, ctrl.getRechazadosBDC(), ctrl.getRechazadosBDCToolTip(), getDecimalFormat(ds), getPercentFormat(ds / tt, 2), "analisis/diario/bdc/rechazadosBDC.html", ctrl.getRechazadosBDCDetalle());
        }
    }

    /**
     * CAC funnel, used when the Perspectiva request parameter is 4. Each stage is a share of the
     * one before it: total base, manageable (base minus not manageable), effective over
     * manageable, interested over effective, channelled over interested, then closures over
     * channelled. Some rows reuse other indicators' labels: channelled counts appear under
     * Asignados, CAC closures under Ventas and non-closures under RechazadosDistribuidor.
     */
    private void MostrarVersionCAC(ConnectionManager connection, HTMLTable table) {
        double bt = connection.getDouble("Prospectos");
        if (ctrl.isRecibidosVisible()) {
            addMainData(table, ctrl.getRecibidos(), ctrl.getRecibidosToolTip(), getDecimalFormat(bt), null, "analisis/diario/bdc/cac/basetotal.html", ctrl.getRecibidosDetalle());
        }

        double ng = connection.getDouble("NoGestionables");
        // ge is derived: a base of 500 with 100 not manageable gives ge = 400 and a manageable
        // ratio of 0.8.
        double ge = bt - ng;
        if (ctrl.isGestionablesVisible()) {
            addMainData(table, ctrl.getGestionables(), ctrl.getGestionablesToolTip(), getDecimalFormat(ge), getPercentFormat(ge / bt, 2), "analisis/diario/bdc/cac/gestionables.html", ctrl.getGestionablesDetalle());
        }

        if (ctrl.isNoGestionablesVisible()) {
            addMainData(table, ctrl.getNoGestionables(), ctrl.getNoGestionablesToolTip(), getDecimalFormat(ng), getPercentFormat(ng / bt, 2), "analisis/diario/bdc/cac/nogestionables.html", ctrl.getNoGestionablesDetalle());
        }

        double ne = connection.getDouble("NoEfectivos");
        double ef = connection.getDouble("Efectivos");
        if (ctrl.isEfectivosVisible()) {
            // Effective and not-effective are both read from columns, not derived from each other,
            // so they need not add up to ge.
            addMainData(table, ctrl.getEfectivos(), ctrl.getEfectivosToolTip(), getDecimalFormat(ef), getPercentFormat(ef / ge, 2), "analisis/diario/bdc/cac/efectivos.html", ctrl.getEfectivosDetalle());
        }

        if (ctrl.isNoEfectivosVisible()) {
            addMainData(table, ctrl.getNoEfectivos(), ctrl.getNoEfectivosToolTip(), getDecimalFormat(ne), getPercentFormat(ne / ge, 2), "analisis/diario/bdc/cac/noefectivos.html", ctrl.getNoEfectivosDetalle());
        }

        double ni = connection.getDouble("NoInteresados");
        double i = connection.getDouble("Interesados");
        if (ctrl.isInteresadosVisible()) {
            addMainData(table, ctrl.getInteresados(), ctrl.getInteresadosToolTip(), getDecimalFormat(i), getPercentFormat(i / ef, 2), "analisis/diario/bdc/cac/interesados.html", ctrl.getInteresadosDetalle());
        }

        if (ctrl.isNoInteresadosVisible()) {
            addMainData(table, ctrl.getNoInteresados(), ctrl.getNoInteresadosToolTip(), getDecimalFormat(ni), getPercentFormat(ni / ef, 2), "analisis/diario/bdc/cac/nointeresados.html", ctrl.getNoInteresadosDetalle());
        }

        double c = connection.getDouble("Canalizados");
        double nc = connection.getDouble("NoCanalizados");
        double epc = connection.getDouble("EnProcesoCanalizar");

        if (ctrl.isEnProcesoDeCanalizarVisible()) {
            // All three channelling rows divide by the interested count i: 25 in process of 100
            // interested gives 0.25.
            addMainData(table, ctrl.getEnProcesoDeCanalizar(), ctrl.getEnProcesoDeCanalizarToolTip(), getDecimalFormat(epc), getPercentFormat(epc / i, 2), "analisis/diario/bdc/cac/enprocesodecanalizar.html", ctrl.getEnProcesoDeCanalizarDetalle());
        }

        if (ctrl.isAsignadosVisible()) {
            addMainData(table, ctrl.getAsignados(), ctrl.getAsignadosToolTip(), getDecimalFormat(c), getPercentFormat(c / i, 2), "analisis/diario/bdc/cac/canalizados.html", ctrl.getAsignadosDetalle());
        }

        if (ctrl.isNoCanalizadosVisible()) {
            addMainData(table, ctrl.getNoCanalizados(), ctrl.getNoCanalizadosToolTip(), getDecimalFormat(nc), getPercentFormat(nc / i, 2), "analisis/diario/bdc/cac/nocanalizados.html", ctrl.getNoCanalizadosDetalle());
        }

        double ci = connection.getDouble("CierresCac");
        double nci = connection.getDouble("NoCierresCac");
        double ep;

        // When the request carries a valid idSwitchResumen parameter, the in-process figure comes
        // from the EnProcesoCierresCacRolling column; the same check decides whether the CAC
        // switch renders checked. Otherwise it is derived as channelled minus closed and not
        // closed: 100 - (30 + 20) = 50, a ratio of 0.5.
        if (isValidParameter("idSwitchResumen")) {
            ep = connection.getDouble("EnProcesoCierresCac" + "Rolling");
        } else {
            ep = c - (ci + nci);
        }

        if (ctrl.isEnProcesoDeCierreVisible()) {
            addMainData(table, ctrl.getEnProcesoDeCierre(), ctrl.getEnProcesoDeCierreToolTip(), getDecimalFormat(ep), getPercentFormat(ep / c, 2), "analisis/diario/bdc/cac/enproceso.html", ctrl.getEnProcesoDeCierreDetalle());
        }

        if (ctrl.isVentasVisible()) {
            addMainData(table, ctrl.getVentas(), ctrl.getVentasToolTip(), getDecimalFormat(ci), getPercentFormat(ci / c, 2), "analisis/diario/bdc/cac/cierres.html", ctrl.getVentasDetalle());
        }

        if (ctrl.isRechazadosDistribuidorVisible()) {
            addMainData(table, ctrl.getRechazadosDistribuidor(), ctrl.getRechazadosDistribuidorToolTip(), getDecimalFormat(nci), getPercentFormat(nci / c, 2), "analisis/diario/bdc/cac/nocierres.html", ctrl.getRechazadosDistribuidorDetalle());
        }
    }

    /**
     * Fallback for an unknown TipoVersion: one row with null value, percent and detail. It still
     * gets a label, an information link to the Sin Informacion Detallada item, a two-column value
     * cell and an empty detail cell.
     */
    private void MostrarVersionNoEspecificada(HTMLTable table) {
        addMainData(table, "No es posible mostrar Informacion", "No es posible mostrar Informacion", null, null, null, "Sin Informacion Detallada");
    }

    /**
     * Reads TipoVersion, runs getMainDataSentence and renders only the first result row. A
     * Perspectiva request parameter of 4 overrides the version choice with the CAC funnel. If the
     * parameter lookup throws NamingException, it is logged and tipoVersion stays empty, which
     * falls to the default branch and shows the fallback row. If the query fails or returns no
     * row, the table is returned empty.
     */
    protected HTMLTable getMainData() {
        boolean BDCSICOP = false;

        HTMLTable table = new HTMLTable(null, className + "maindata");
        String tipoVersion = "";
        boolean persectiva = false;
        try {
            tipoVersion = getParametroDeSistema("ReporteDiarioBDC", "TipoVersion");
            persectiva = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "PerspectivaCAC"));
        } catch (NamingException ex) {
            Logger.getLogger(AnalisisDiarioBDCComponent.class.getName()).log(Level.SEVERE, null, ex);
        }
        ConnectionManager connection;
        try
        {
            connection = getConnectionManager(poolName);
            try{
            // executeQuery's boolean and next() must both be true. Only this one row is read, and
            // each Mostrar* method reads its columns from it through the same connection.
            if (connection.executeQuery(getMainDataSentence()))if(connection.next()){
                if (getParameterInteger("Perspectiva") == 4) {
                    MostrarVersionCAC(connection, table);
                } else {
                    // A String switch throws NullPointerException on null, so a null tipoVersion
                    // ends in the inner catch and returns an empty table, not the fallback row.
                    switch (tipoVersion) {
                        case "0":
                            MostrarCompacto(connection, table);
                            break;
                        case "1":
                            MostrarTodo(connection, table);
                            break;
                        case "2":
                            MostrarBDC(connection, table);
                            break;
                        default:
                            MostrarVersionNoEspecificada(table);
                            break;
                    }
                }
            }
            }
            catch(Exception e){
                // Rendering errors are recorded under their own key and do not skip the close call
                // below.
                registerError("getMainData.ConnectionManager",e);
            }

        // Runs after the inner try/catch, so it happens whether rendering succeeded or failed. It
        // is skipped only when getConnectionManager itself throws, and a failing close is recorded
        // by the outer catch.
        connection.close();
        }
        catch(Exception e){
            registerError("getMainData",e);
        }

        return table;
    }

    /**
     * Builds the header row: empty previous and next cells around a translated title for the
     * del..al range, plus at most one switch column.
     */
    protected HTMLTable getNavigationTable() {
        // Months are indexed from 0 while getMonthFrom is used as 1-based, hence the -1 on every
        // lookup; month 1 maps to the translated Enero.
        String monthName[] = {changelanguage("Enero"),
        changelanguage("Febrero"),
        changelanguage("Marzo"),
        changelanguage("Abril"),
        changelanguage("Mayo"),
        changelanguage("Junio"),
        changelanguage("Julio"),
        changelanguage("Agosto"),
        changelanguage("Septiembre"),
        changelanguage("Octubre"),
        changelanguage("Noviembre"),
        changelanguage("Diciembre")};
        String title = changelanguage("Datos")+ " " + changelanguage("del") + " ";
        HTMLTable table = new HTMLTable(null, className + "navigation");

        table.addRow();
        table.addCol(null, className + "navigationprevious");

        // Three title forms. A single day uses getMonthName. A range within one month and year
        // gives "day al day de Month de year". Any other range gives "day-Month-year al
        // day-Month-year". The single-day case compares the raw strings, ignoring case.
        if (del.equalsIgnoreCase(al)) {
            title += getDayFrom(del) + " " + getMonthName(getMonthFrom(del) - 1) + " " + getYearFrom(del);
        } else if (getMonthFrom(del) == getMonthFrom(al) && getYearFrom(del) == getYearFrom(al)) {
            title += getDayFrom(del) + " " + changelanguage("al") + " " + getDayFrom(al) + " " +changelanguage("de") + " "+ monthName[getMonthFrom(al) -1] + " "+changelanguage("de") + " "+getYearFrom(al);
        } else {
            title += getDayFrom(del) + "-" + monthName[getMonthFrom(del) - 1] + "-" + getYearFrom(del) + " " + changelanguage("al")+ " " + getDayFrom(al) + "-" + monthName[getMonthFrom(al) - 1] + "-" + getYearFrom(al);
        }
        table.addCol(null, className + "navigationtitle", null, null, null, title);
        table.addCol(null, className + "navigationnext");
        // Perspectiva 4 gets the CAC summary switch. Other perspectives show the funnel switch
        // only when ReporteDiarioBDC / Embudo is "1"; a NamingException there is logged and the
        // switch is left out.
        if (getParameterInteger("Perspectiva") == 4) {
            table.addCol().addContent(getSwitchReporteCAC().getContent());
        } else {
            try {
                if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "Embudo"))) {
                    table.addCol().addContent(getSwitchReporteEmbudo().getContent());
                }
            } catch (NamingException ex) {
                Logger.getLogger(AnalisisDiarioBDCComponent.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return table;
    }
    
    /**
     * On/off checkbox whose checked state mirrors whether the request has a valid idSwitchResumen
     * parameter; clicking it submits to tiporesumencac.html. The label's for attribute points at
     * the input id, and the label markup is passed to the input as its content.
     */
    private HTMLDiv getSwitchReporteCAC() {
        HTMLLabel labelCac = new HTMLLabel("", "onoffswitch-label", "for=\"idSwitchResumen\"", null, null, "<span class=\"onoffswitch-inner\"></span><span class=\"onoffswitch-switch\"></span>");
        HTMLInput inputCac = new HTMLInput("idSwitchResumen", "onoffswitch-checkbox", "type=\"checkbox\" name=\"onoffswitch\" " + (isValidParameter("idSwitchResumen") ? "checked" : ""), null, null, labelCac.getContent());
        inputCac.submit("onclick", getURL("analisis/diario/bdc/tiporesumencac.html"));
        HTMLDiv divCac = new HTMLDiv("", "onoffswitch");
        divCac.addContent(inputCac.getContent());
        return divCac;
    }

    /**
     * Same control for the funnel view, keyed on idSwitchEmbudo and submitting to
     * tiporesumenembudo.html. Both switches share the name onoffswitch, and the navigation table
     * renders at most one of them.
     */
    private HTMLDiv getSwitchReporteEmbudo() {
        HTMLLabel labelEmbudo = new HTMLLabel("", "onoffswitch-label", "for=\"idSwitchEmbudo\"", null, null, "<span class=\"onoffswitch-inner-embudo\"></span><span class=\"onoffswitch-switch\"></span>");
        HTMLInput inputEmbudo = new HTMLInput("idSwitchEmbudo", "onoffswitch-checkbox", "type=\"checkbox\" name=\"onoffswitch\" " + (isValidParameter("idSwitchEmbudo") ? "checked" : ""), null, null, labelEmbudo.getContent());
        inputEmbudo.submit("onclick", getURL("analisis/diario/bdc/tiporesumenembudo.html"));
        HTMLDiv divEmbudo = new HTMLDiv("", "onoffswitch");
        divEmbudo.addContent(inputEmbudo.getContent());
        return divEmbudo;
    }

    /**
     * Passes the id prefix AnalisisDBDC, the request, ids, the del and al range and the final list
     * argument to the superclass. Criterion, perspective and period type are fixed at Marca, BDC
     * and Rango.
     */
    public AnalisisDiarioBDCComponent(HttpServletRequest request, AnalisisCriterios criterio, AnalisisPerspectiva perspectiva, AnalisisTipoDePeriodo periodo, String ids, String del, String al, String idsMarcasStellantisValidas) {
        super("AnalisisDBDC", request, AnalisisCriterios.Marca, AnalisisPerspectiva.BDC, AnalisisTipoDePeriodo.Rango, ids, del, al, idsMarcasStellantisValidas);
        HTMLDiv container, div;
        // The ctrl field is initialised after the superclass constructor returns and before this
        // body runs, so it is ready when getMainTable below renders the rows.
        getADBDCidioma();
        
        // Layout: a container holding a main div with the report table and a detail div with the
        // iframe. The whole table, including the database query, is built during construction.
        container = new HTMLDiv(this.id + "Container",className + "container");
		div=new HTMLDiv(this.id + "Main", className + "main");
		div.add(getMainTable());
        container.add(div);
        div = new HTMLDiv(this.id + "Detail",className + "detail");
        // Named this.id plus Frame. Non-modal detail links in addMainData navigate to
        // AnalisisDBDCFrame, so the two names must stay in step.
        HTMLIFrame iframe = new HTMLIFrame(this.id + "Frame", className + "detail");
        div.add(iframe);
        container.add(div);
        super.add(container);
    }

}
