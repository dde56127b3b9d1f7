/*
 * Builds a daily BDC analysis page as a tree of HTML elements: a container holding a main block
 * and a detail block. The main block has a navigation header with the period title above a table
 * of indicators. The detail block holds an iframe. The constructor runs initData, takes the
 * indicator control object and assembles both blocks, and getMainTable stacks getNavigationTable
 * over getMainData. getMainData opens a ConnectionAWSredShift from system parameters, runs
 * getMainDataSentence, and hands the first result row to MostrarTodo, which adds one row per
 * visible indicator through addMainData. Labels, tooltips, visibility flags and information items
 * come from the shared ctrl object, while counts, ratios and average times come from named columns
 * of that single row.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.BI;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.ControlIndicadoresObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

/**
 * Page component whose whole HTML tree is built in the constructor; the other methods return
 * tables or fill a table that the constructor's call chain attaches to the container.
 */
public class AnalisisDiarioBDCBI extends AnalisisDiarioBDCBICommonComponent
{
    /**
     * Indicator configuration read once in the constructor; every row in MostrarTodo asks it
     * whether to show the row and for the row's label, tooltip and information item.
     */
    private final ControlIndicadoresObject ctrl;

    /**
     * Month names indexed directly by month number: index 0 is an empty placeholder, so 1 maps to
     * Enero and 12 to Diciembre without subtracting one; a month value outside 0..12 throws
     * ArrayIndexOutOfBoundsException while the title is built.
     */
    String [] meses = {"","Enero","Febrero","Marzo","Abril","Mayo",
        "Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
    
    //******************************************************************************************
    public AnalisisDiarioBDCBI(HttpServletRequest request)
    {
        super("AnalisisDiarioBI",request);
        // A NamingException from initData is only logged, and construction goes on to read the
        // control object and build the whole page anyway.
        try {
            initData();
        } catch (NamingException ex) {
            Logger.getLogger(AnalisisDiarioBDCBI.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Set before any table is built, because getMainTable's callees dereference ctrl for every
        // indicator row.
        this.ctrl = this.getControlIndicadoresObject();

        // Element ids and CSS classes are the inherited id and className plus a suffix, so every
        // element of the page shares one prefix.
        HTMLDiv container = new HTMLDiv(id+"Container",className+"container");
        HTMLDiv div = new HTMLDiv(id+"Main",className+"main");
        {
            // Building the main table here runs the database query, so the query runs once per
            // construction of this page object.
            div.add(getMainTable());
        }
        container.add(div);

        // The variable is reused for the detail block; the first div was already added to the
        // container, so reassigning it does not remove it.
        div = new HTMLDiv(id+"Detail",className+"detail");
        {
            // Empty iframe; detail cells built in addMainData navigate into a frame by name rather
            // than into the whole window.
            div.add(new HTMLIFrame(id+"Frame",className+"detail"));                    
        }
        container.add(div);
        // Only the container is added to this component; both blocks reach the page through it.
        super.add(container);
    }

    //******************************************************************************************
    protected HTMLTable getMainTable()
    {
        // Two stacked rows of one cell each: the navigation header on top and the indicator data
        // below.
        HTMLTable table = new HTMLTable(null,className+"main");
        {
            table.addRow();
            // The nowrap attribute keeps the period title cell on one line.
            table.addCol(null,className+"navigation","nowrap='true'").add(getNavigationTable());
            
            table.addRow();
            table.addCol(null,className+"maindata").add(getMainData());                    
        }

        return table;
    }

    //******************************************************************************************
    protected HTMLTable getNavigationTable()
    {
        // A single row of three cells: the previous and next cells carry only CSS classes here and
        // flank the title cell.
        HTMLTable table = new HTMLTable(null,className+"navigation");
        {
            table.addRow();
            {
                table.addCol(null,className+"navigationprevious");

                // An empty request parameter falls back to the current day, month or year; a
                // non-numeric value makes Integer.parseInt below throw NumberFormatException.
                String diaBI = "".equals(getParameter("diaBI"))?String.valueOf(getCurrentDay()):getParameter("diaBI");
                String mesBI = "".equals(getParameter("mesBI"))?String.valueOf(getCurrentMonth()):getParameter("mesBI");
                String anioBI = "".equals(getParameter("anioBI"))?String.valueOf(getCurrentYear()):getParameter("anioBI");

                // The period always starts at day 01; a day below 10 gets a leading zero and the
                // month name comes from meses. Example: diaBI "5" and mesBI "3" give "Periodo del
                // 01 al 05 de Marzo de " followed by the parsed year.
                table.addCol(null,className+"navigationtitle",null,null,null,"Periodo del 01 al " 
                    + (Integer.parseInt(diaBI)<10?"0"+diaBI:diaBI) + " de " + meses[Integer.parseInt(mesBI)] 
                    + " de " + Integer.parseInt(anioBI));
                
                table.addCol(null,className+"navigationnext");            
            }
        }

        return table;
    }

    //******************************************************************************************
    protected HTMLTable getMainData()
    {
        // The table is returned even when the connection or the query fails or no row comes back,
        // so the page still renders with an empty or partial data block.
        HTMLTable table = new HTMLTable(null,className+"maindata");
        {
            ConnectionAWSredShift connection;
            try 
            {
                // Endpoint, port, database, user and password all come from system parameters in
                // the ReporteDiarioBDC group.
                connection = new ConnectionAWSredShift(
                        getParametroDeSistema("ReporteDiarioBDC","BI_endPoint"),
                        getParametroDeSistema("ReporteDiarioBDC","BI_port"),
                        getParametroDeSistema("ReporteDiarioBDC","BI_dataBase"),
                        getParametroDeSistema("ReporteDiarioBDC","BI_user"),
                        getParametroDeSistema("ReporteDiarioBDC","BI_password")
                );

                //Se conecta a BD
                connection.ConnectionManager();       
                // The inner try keeps a failed query or a rendering error from skipping
                // connection.close below; such errors are recorded under a key separate from
                // connection failures.
                try {
                    connection.executeQuery(getMainDataSentence());
                    // Only the first row is used, and every indicator is a column of that row;
                    // with no rows, no indicator rows are added.
                    if(connection.next())
                        MostrarTodo(connection, table);                    
                } catch(Exception e)
                {
                    // Rows added before the failure stay in the table, so an error in the middle
                    // of MostrarTodo leaves a partial list.
                    registerError("getMainData.ConnectionManager",e);                            
                }
                        
                //Se cierra conexion con BD
                connection.close();
            } catch (Exception e) 
            {
                // Catches failures while creating, opening or closing the connection; any rows
                // already added before such a failure remain.
                registerError("getMainData",e);            
            }                        
        }

        return table;
    }

    //******************************************************************************************
    private void addMainData(HTMLTable table,String label,String info,String value,String percent,String detailURL,String item)
    {
        // Each call adds one row spanning five column positions: label, information, value and
        // percent (or one value cell spanning both), and a detail or empty cell, so all rows line
        // up whichever optional parts are null.
        table.addRow();
        {
            table.addCol(null,className+"maindatalabel","nowrap='true'",null,null,label);
            // Information cell: its title attribute shows the tooltip text, and a click opens the
            // information page in a 600 by 300 modal dialog, passing the indicator's item as
            // IndicadorInformacion.
            table.addCol(null,className+"maindatainfo","nowrap='true' title='"+info+"'")
                    .openModalDialog("onclick",info,getURL("analisis/diario/bdc/information.html"),600,300)
                    .addParameter("IndicadorInformacion",item);

            // A null percent marks a single-value row, such as an average time, whose value cell
            // takes both the value and percent columns through colspan 2.
            if(percent==null)
                table.addCol(null,className+"maindatauniquevalue","nowrap='true' colspan='2'",null,null,value);
            else
            {
                table.addCol(null,className+"maindatavalue","nowrap='true'",null,null,value);
                table.addCol(null,className+"maindatapercent","nowrap='true'",null,null,percent);            
            }

            // A null detailURL leaves an inert cell; otherwise the cell becomes a link to the
            // detail page.
            if(detailURL==null)
                table.addCol(null,className+"maindataempty","nowrap='true'");
            else
            {
                HTMLTd cell = table.addCol(null,className+"maindatadetail","nowrap='true'");
                // The detail page receives the displayed formatted value, the current SQL
                // date-time and ReporteADBDCBI set to "1".
                cell.addParameter("CurrentValue", value);
                cell.addParameter("TotalGeneralFecha", getCurrentSQLDateTime());
                cell.addParameter("ReporteADBDCBI", "1");
                // Navigation targets the iframe named AnalisisDiarioBIFrame, so the detail page
                // loads inside that frame instead of replacing the page.
                cell.navigateTo("onclick",getURL(detailURL), CommonConstants.TargetType.IFrame, "AnalisisDiarioBIFrame");
            }                    
        }        
    }
    
    //******************************************************************************************
    private void MostrarTodo(ConnectionAWSredShift connection, HTMLTable table) throws SQLException, NamingException
    {
        {//Prospectos
            // Prospectos (tt) is the denominator for the first-level rows: descartados,
            // intentados, por intentar, cumplidos, contactados, no contactados, en proceso
            // asignacion, efectivos, the rechazados rows and quejas. The ratios use double
            // division, so a zero total yields NaN or Infinity rather than an exception;
            // getPercentFormat receives the ratio and 2.
            double tt = connection.getDouble("Prospectos");
            {
                // Rows appear in the order of the checks in this method; a false visibility flag
                // only skips addMainData for that row.
                if (ctrl.isRecibidosVisible()) {
                    addMainData(table, ctrl.getRecibidos(), ctrl.getRecibidosToolTip(), getDecimalFormat(tt), null, "analisis/diario/bdc/recibidos.html", ctrl.getRecibidosDetalle());
                }
                
                {//Descartados
                    double vl = connection.getDouble("Descartados");
                    if (ctrl.isDescartadosVisible()) {
                        // Example: tt 200 and Descartados 50 pass 0.25 to getPercentFormat.
                        addMainData(table, ctrl.getDescartados(), ctrl.getDescartadosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/descartados.html", ctrl.getDescartadosDetalle());
                    }
                }

                {//Intentados
                    double in = connection.getDouble("Intentados");
                    if (ctrl.isIntentadosVisible()) {
                        addMainData(table, ctrl.getIntentados(), ctrl.getIntentadosToolTip(), getDecimalFormat(in), getPercentFormat(in / tt, 2), "analisis/diario/bdc/intentados.html", ctrl.getIntentadosDetalle());
                    }

                    //TiempoPromedioIntentados
                    if (ctrl.isTiempoPromedioIntentadosVisible()) {
                        // Time rows pass a minutes column through getMinutesToElapsedTime, with
                        // null percent and null detailURL, so they render as a spanning value next
                        // to an empty detail cell.
                        addMainData(table, ctrl.getTiempoPromedioIntentados(), ctrl.getTiempoPromedioIntentadosToolTip(), getMinutesToElapsedTime(connection.getDouble("IntentadosMinutos")), null, null, ctrl.getTiempoPromedioIntentadosDetalle());
                    }

                    //PorIntentar    
                    double vl = tt - in;
                    // Por intentar is derived rather than read: tt minus Intentados. For example,
                    // 200 - 150 = 50, passed as 50 / 200 = 0.25.
                    if (ctrl.isPorIntentarVisible()) {
                        addMainData(table, ctrl.getPorIntentar(), ctrl.getPorIntentarToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/por/intentar.html", ctrl.getPorIntentarDetalle());
                    }
                }

                {//Cumplidos //TiempoPromedioCumplidos
                    double vl = connection.getDouble("Cumplidos");
                    if (ctrl.isCumplidosVisible()) {
                        addMainData(table, ctrl.getCumplidos(), ctrl.getCumplidosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/cumplidos.html", ctrl.getCumplidosDetalle());
                    }

                    if (ctrl.isTiempoPromedioCumplidosVisible()) {
                        addMainData(table, ctrl.getTiempoPromedioCumplidos(), ctrl.getTiempoPromedioCumplidosToolTip(), getMinutesToElapsedTime(connection.getDouble("CumplidosMinutos")), null, null, ctrl.getTiempoPromedioCumplidosDetalle());
                    }
                }

                {//Contactados //TiempoPromedioContacto
                    double vl = connection.getDouble("Contactados");
                    if (ctrl.isContactadosVisible()) {
                        addMainData(table, ctrl.getContactados(), ctrl.getContactadosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/contactados.html", ctrl.getContactadosDetalle());
                    }

                    if (ctrl.isTiempoPromedioContactoVisible()) {
                        addMainData(table, ctrl.getTiempoPromedioContacto(), ctrl.getTiempoPromedioContactoToolTip(), getMinutesToElapsedTime(connection.getDouble("ContactadosMinutos")), null, null, ctrl.getTiempoPromedioContactoDetalle());
                    }
                }

                {//NoContactados    
                    double vl = connection.getDouble("NoContactados");
                    if (ctrl.isNoContactadosVisible()) {
                        addMainData(table, ctrl.getNoContactados(), ctrl.getNoContactadosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/nocontactados.html", ctrl.getNoContactadosDetalle());
                    }
                }

                {//EnProcesoAsignacion    
                    double vl = connection.getDouble("EnProcesoAsignacion");
                    if (ctrl.isEnProcesoAsignacionVisible()) {
                        addMainData(table, ctrl.getEnProcesoAsignacion(), ctrl.getEnProcesoAsignacionToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/enprocesoAsignacion.html", ctrl.getEnProcesoAsignacionDetalle());
                    }
                }
            }

            {//En proceso (Efectivos)
                // EnProceso (pe) is the denominator for the assignment rows: Asignados,
                // AsignadosConCita, the cotizacion or sin cita row, sin contacto, inactivos and
                // reactivados; Efectivos itself is measured against tt.
                double pe = connection.getDouble("EnProceso");
                if (ctrl.isEfectivosVisible()) {
                    addMainData(table, ctrl.getEfectivos(), ctrl.getEfectivosToolTip(), getDecimalFormat(pe), getPercentFormat(pe / tt, 2), "analisis/diario/bdc/en/procesodescartados.html", ctrl.getEfectivosDetalle());
                }

                {//Asignados //TiempoPromedioAsignados
                    // Asignados (as) is read before its visibility check because Citas,
                    // CitasPorAsignacion, CitasRegistradas and PresentacionesConfirmadas divide by
                    // it even when the Asignados row is hidden.
                    double as = connection.getDouble("Asignados");
                    if (ctrl.isAsignadosVisible()) {
                        // Example: pe 80 and Asignados 60 pass 0.75 to getPercentFormat.
                        addMainData(table, ctrl.getAsignados(), ctrl.getAsignadosToolTip(), getDecimalFormat(as), getPercentFormat(as / pe, 2), "analisis/diario/bdc/asignados.html", ctrl.getAsignadosDetalle());
                    }

                    {//TiempoPromedioAsignados    
                        if (ctrl.isTiempoPromedioAsignadosVisible()) {
                            addMainData(table, ctrl.getTiempoPromedioAsignados(), ctrl.getTiempoPromedioAsignadosToolTip(), getMinutesToElapsedTime(connection.getDouble("AsignadosMinutos")), null, null, ctrl.getTiempoPromedioAsignadosDetalle());
                        }
                    }

                    {//AsignadosConCita    
                        double vl = connection.getDouble("AsignadosConCita");
                        if (ctrl.isAsignadosConCitaVisible()) {
                            addMainData(table, ctrl.getAsignadosConCita(), ctrl.getAsignadosConCitaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/asignados/con/cita.html", ctrl.getAsignadosConCitaDetalle());
                        }
                    }

                    {//AsignadosConCotizacion or AsignadosSinCita

                        // A system parameter selects one of two rows. Exactly "1" reads and may
                        // show AsignadosConCotizacion, and any other value shows AsignadosSinCita
                        // instead. Only the selected branch's column is read.
                        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "AsignadosConCotizacion"))) {
                            double vl = connection.getDouble("AsignadosConCotizacion");
                            if (ctrl.isAsignadosConCotizacionVisible()) {
                                addMainData(table, ctrl.getAsignadosConCotizacion(), ctrl.getAsignadosConCotizacionToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/asignados/con/cotizacion.html", ctrl.getAsignadosConCotizacionDetalle());
                            }
                        } else
                        {
                            double vl = connection.getDouble("AsignadosSinCita");
                            if (ctrl.isAsignadosSinCitaVisible()) {
                                addMainData(table, ctrl.getAsignadosSinCita(), ctrl.getAsignadosSinCitaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/asignados/sin/cita.html", ctrl.getAsignadosSinCitaDetalle());
                            }
                        }
                    }

                    {//AsignadosSinContacto
                        double vl = connection.getDouble("AsignadosSinContacto");
                        if (ctrl.isAsignadosSinContactoVisible()) {
                            addMainData(table, ctrl.getAsignadosSinContacto(), ctrl.getAsignadosSinContactoToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/asignados/sin/contacto.html", ctrl.getAsignadosSinContactoDetalle());
                        }
                    }

                    {//Inactivos
                        double vl = connection.getDouble("Inactivos");
                        if (ctrl.isInactivosVisible()) {
                            addMainData(table, ctrl.getInactivos(), ctrl.getInactivosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/inactivos.html", ctrl.getInactivosDetalle());
                        }
                    }

                    {//Reactivados
                        double vl = connection.getDouble("Reactivados");
                        if (ctrl.isReactivadosVisible()) {
                            addMainData(table, ctrl.getReactivados(), ctrl.getReactivadosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / pe, 2), "analisis/diario/bdc/reactivados.html", ctrl.getReactivadosDetalle());
                        }
                    }

                    {//Citas //TiempoPromedioCitas
                        //Citas
                        double ct = connection.getDouble("Citas");
                        // Citas (ct) is read before the visibility check because confirmadas,
                        // show, show con cita, show sin cita, no show and show inactivos divide by
                        // it even when the Citas row is hidden.
                        if (ctrl.isCitasVisible()) {
                            addMainData(table, ctrl.getCitas(), ctrl.getCitasToolTip(), getDecimalFormat(ct), getPercentFormat(ct / as, 2), "analisis/diario/bdc/citas.html", ctrl.getCitasDetalle());
                        }

                        if (ctrl.isTiempoPromedioCitasVisible()) {
                            addMainData(table, ctrl.getTiempoPromedioCitas(), ctrl.getTiempoPromedioCitasToolTip(), getMinutesToElapsedTime(connection.getDouble("CitasMinutos")), null, null, ctrl.getTiempoPromedioCitasDetalle());
                        }

                        //CitasConfirmadas
                        double vl = connection.getDouble("CitasConfirmadas");
                        if (ctrl.isCitasConfirmadasVisible()) {
                            addMainData(table, ctrl.getCitasConfirmadas(), ctrl.getCitasConfirmadasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/citasconfirmadas.html", ctrl.getCitasConfirmadasDetalle());
                        }

                        {//CitasPorAsignacion
                            // vl is reused for each following count; every block reassigns it
                            // before use, so no earlier value carries into a later row.
                            vl = connection.getDouble("CitasPorAsignacion");
                            if (ctrl.isCitasPorAsignacionVisible()) {
                                addMainData(table, ctrl.getCitasPorAsignacion(),
                                        ctrl.getCitasPorAsignacionToolTip(),
                                        getDecimalFormat(vl),
                                        getPercentFormat(vl / as, 2),
                                        "analisis/diario/bdc/citasporasignacion.html",
                                        ctrl.getCitasPorAsignacionDetalle()
                                );
                            }
                        }

                        {//CitasRegistradas //TiempoPromedioCitasRegistradas
                            vl = connection.getDouble("CitasRegistradas");
                            if (ctrl.isCitasRegistradasVisible()) {
                                addMainData(table, ctrl.getCitasRegistradas(), ctrl.getCitasRegistradasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / as, 2), "analisis/diario/bdc/citas/registradas.html", ctrl.getCitasRegistradasDetalle());
                            }
                            if (ctrl.isTiempoPromedioCitasRegistradasVisible()) {
                                addMainData(table, ctrl.getTiempoPromedioCitasRegistradas(), ctrl.getTiempoPromedioCitasRegistradasToolTip(), getMinutesToElapsedTime(connection.getDouble("CitasRegistradasMinutos")), null, null, ctrl.getTiempoPromedioCitasRegistradasDetalle());
                            }
                        }

                        //SeguimientosPromedioCitas
                        if (ctrl.isSeguimientosPromedioCitasVisible()) {
                            // The follow-up average uses the getDecimalFormat overload with an
                            // extra argument 1 instead of a percent, and has no detail link.
                            addMainData(table, ctrl.getSeguimientosPromedioCitas(), ctrl.getSeguimientosPromedioCitasToolTip(), getDecimalFormat(connection.getDouble("CitasSeguimientos"), 1), null, null, ctrl.getSeguimientosPromedioCitasDetalle());
                        }

                        //PresentacionesConfirmadas
                        vl = connection.getDouble("PresentacionesConfirmadas");
                        if (ctrl.isPresentacionesConfirmadasVisible()) {
                            addMainData(table, ctrl.getPresentacionesConfirmadas(), ctrl.getPresentacionesConfirmadasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / as, 2), "analisis/diario/bdc/presentacionesconfirmadas.html", ctrl.getPresentacionesConfirmadasDetalle());
                        }

                        //TiempoPromedioPresConf
                        if (ctrl.isTiempoPromedioPresConfVisible()) {
                            addMainData(table, ctrl.getTiempoPromedioPresConf(), ctrl.getTiempoPromedioPresConfToolTip(), getMinutesToElapsedTime(connection.getDouble("PresentacionesConfirmadasMinutos")), null, null, ctrl.getTiempoPromedioPresConfDetalle());
                        }

                        //CitasShow //TiempoPromedioShow
                        double show = connection.getDouble("CitasShow");
                        // CitasShow (show) gets its own variable because Cierres, Ventas and
                        // VentasFacturadas divide by it, while the show sub-rows divide by ct.
                        if (ctrl.isShowVisible()) {
                            addMainData(table, ctrl.getShow(), ctrl.getShowToolTip(), getDecimalFormat(show), getPercentFormat(show / ct, 2), "analisis/diario/bdc/show.html", ctrl.getShowDetalle());
                        }

                        if (ctrl.isTiempoPromedioShowVisible()) {
                            addMainData(table, ctrl.getTiempoPromedioShow(), ctrl.getTiempoPromedioShowToolTip(), getMinutesToElapsedTime(connection.getDouble("CitasShowMinutos")), null, null, ctrl.getTiempoPromedioShowDetalle());
                        }

                        {//CitasShowConCita
                            vl = connection.getDouble("CitasShowConCita");
                            if (ctrl.isShowConCitaVisible()) {
                                addMainData(table, ctrl.getShowConCita(), ctrl.getShowConCitaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/showconcita.html", ctrl.getShowConCitaDetalle());
                            }
                        }

                        {//CitasShowSinCita
                            vl = connection.getDouble("CitasShowSinCita");
                            if (ctrl.isShowSinCitaVisible()) {
                                addMainData(table, ctrl.getShowSinCita(), ctrl.getShowSinCitaToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/showsincita.html", ctrl.getShowSinCitaDetalle());
                            }
                        }

                        {//CitasNoShow
                            vl = connection.getDouble("CitasNoShow");
                            if (ctrl.isCitasNoShowVisible()) {
                                addMainData(table, ctrl.getCitasNoShow(), ctrl.getCitasNoShowToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/citasnoshow.html", ctrl.getCitasNoShowDetalle());
                            }
                        }

                        {//CitasShowInactivos
                            vl = connection.getDouble("CitasShowInactivos");
                            if (ctrl.isCitasShowInactivosVisible()) {
                                addMainData(table, ctrl.getCitasShowInactivos(), ctrl.getCitasShowInactivosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / ct, 2), "analisis/diario/bdc/showinactivos.html", ctrl.getCitasShowInactivosDetalle());
                            }
                        }

                        {//Cierres //TiempoPromedioCierre
                            vl = connection.getDouble("Cierres");
                            if (ctrl.isCierresVisible()) {
                                // Example: show 40 and Cierres 10 pass 0.25 to getPercentFormat.
                                addMainData(table, ctrl.getCierres(), ctrl.getCierresToolTip(), getDecimalFormat(vl), getPercentFormat(vl / show, 2), "analisis/diario/bdc/cierres.html", ctrl.getCierresDetalle());
                            }

                            if (ctrl.isTiempoPromedioCierreVisible()) {
                                addMainData(table, ctrl.getTiempoPromedioCierre(), ctrl.getTiempoPromedioCierreToolTip(), getMinutesToElapsedTime(connection.getDouble("CierresMinutos")), null, null, ctrl.getTiempoPromedioCierreDetalle());
                            }

                        }

                        {//Ventas //TiempoPromedioVentas
                            vl = connection.getDouble("Ventas");
                            if (ctrl.isVentasVisible()) {
                                addMainData(table, ctrl.getVentas(), ctrl.getVentasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / show, 2), "analisis/diario/bdc/ventas.html", ctrl.getVentasDetalle());
                            }

                            if (ctrl.isTiempoPromedioVentasVisible()) {
                                addMainData(table, ctrl.getTiempoPromedioVentas(), ctrl.getTiempoPromedioVentasToolTip(), getMinutesToElapsedTime(connection.getDouble("VentasMinutos")), null, null, ctrl.getTiempoPromedioVentasDetalle());
                            }
                        }

                        {//VentasFacturadas
                            vl = connection.getDouble("VentasFacturadas");
                            if (ctrl.isVentasFacturadasVisible()) {
                                addMainData(table, ctrl.getVentasFacturadas(), ctrl.getVentasFacturadasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / show, 2), "analisis/diario/bdc/ventasfacturadas.html", ctrl.getVentasFacturadasDetalle());
                                // This time row is nested inside the VentasFacturadas check, so it
                                // appears only when both flags are true; the other time rows
                                // depend on their own flag alone.
                                if (ctrl.isTiempoVentasFacturadasVisible()) {
                                    addMainData(table, ctrl.getTiempoVentasFacturadas(), ctrl.getTiempoVentasFacturadasToolTip(), getMinutesToElapsedTime(connection.getDouble("VentasFacturadasMinutos")), null, null, ctrl.getTiempoVentasFacturadasDetalle());
                                }
                            }
                        }
                    }
                }

                {//Rechazados //TiempoPromedioRechazados
                    // After the assignment branch, the rechazados and quejas rows go back to tt as
                    // their denominator and are listed after all stage rows.
                    double vl = connection.getDouble("Rechazados");
                    if (ctrl.isRechazadosVisible()) {
                        addMainData(table, ctrl.getRechazados(), ctrl.getRechazadosToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/rechazados.html", ctrl.getRechazadosDetalle());
                    }
                    if (ctrl.isTiempoPromedioRechazadosVisible()) {
                        addMainData(table, ctrl.getTiempoPromedioRechazados(), ctrl.getTiempoPromedioRechazadosToolTip(), getMinutesToElapsedTime(connection.getDouble("RechazadosMinutos")), null, null, ctrl.getTiempoPromedioRechazadosDetalle());
                    }
                }

                {//RechazadosDistribuidor
                    double vl = connection.getDouble("RechazadosDistribuidor");
                    if (ctrl.isRechazadosDistribuidorVisible()) {
                        addMainData(table, ctrl.getRechazadosDistribuidor(), ctrl.getRechazadosDistribuidorToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/rechazadosDistribuidor.html", ctrl.getRechazadosDistribuidorDetalle());
                    }
                }

                {//RechazadosBDC
                    double vl = connection.getDouble("RechazadosBDC");
                    if (ctrl.isRechazadosBDCVisible()) {
                        addMainData(table, ctrl.getRechazadosBDC(), ctrl.getRechazadosBDCToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/rechazadosBDC.html", ctrl.getRechazadosBDCDetalle());
                    }
                }

                {//quejas
                    double vl = connection.getDouble("Quejas");
                    if (ctrl.isQuejasVisible()) {
                        addMainData(table, ctrl.getQuejas(), ctrl.getQuejasToolTip(), getDecimalFormat(vl), getPercentFormat(vl / tt, 2), "analisis/diario/bdc/quejas.html", ctrl.getQuejasDetalle());
                    }
                }
            }
        }
    }
}
