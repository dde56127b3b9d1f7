/*
 * Builds the date ranges, period captions and SQL condition fragments for a daily analysis report
 * page driven by request parameters. getPeriodo fills del and al for the chosen TipoPeriodo.
 * getPeriodoAnterior then derives a comparable earlier range from them into delPM and alPM, and
 * getFormatoTituloPeriodo turns either pair into a caption using monthName. The private filter
 * builders read del, al, indicadorRequest and request parameters to produce WHERE fragments whose
 * date bounds span whole days. So getPeriodo must run before getPeriodoAnterior, the caption or
 * any filter.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.caldedex.web.common.CALDEDEXCommonPage;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Each instance is built from one request and response, and its fields carry that request's chosen
 * period between calls.
 */
public class FormPage extends CALDEDEXCommonPage {
    //Nombres de los meses
    protected String[] monthName;

    //Controles del periodo
    protected String del;
    /**
     * End of the current range, paired with del; both are concatenated into the SQL fragments and
     * parsed by getPeriodoAnterior with the yyyy-MM-dd pattern, which they must match.
     */
    protected String al;
    /**
     * Previous-period bounds, written only by getPeriodoAnterior and read by
     * getFormatoTituloPeriodo(false); they keep their old values when parsing fails there.
     */
    protected String delPM;
    protected String alPM;

    //Parametros para consultar indicadores
    protected IndicadoresADBDC indicadorRequest;

    /**
     * PeriodoAbierto takes its bounds from the FechaDel and FechaAl parameters; every other kind
     * is measured from today.
     */
    public enum TipoPeriodo {
        Hoy(1),
        Semana(2),
        Mes(3),
        Bimestre(4),
        Trimestre(5),
        Semestre(6),
        PeriodoAbierto(10); // Periodo seleccionado por el usuario

        private int value;

        private TipoPeriodo(int value) {
            this.value = value;
        }

        /**
         * Matches literal codes rather than the value field, and any unlisted code such as 0 or 7
         * yields Hoy instead of an error.
         */
        public static TipoPeriodo getTipoPeriodo(int value) {
            switch(value) {
                case 1: return Hoy;
                case 2: return Semana;
                case 3: return Mes;
                case 4: return Bimestre;
                case 5: return Trimestre;
                case 6: return Semestre;
                case 10: return PeriodoAbierto;
            }
            return Hoy;
        }
    }


    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        this(request, response, false);
    }

    public FormPage(HttpServletRequest request, HttpServletResponse response, boolean isJavaScriptRsponse) {
        // Passes the icon path, title and IdDistribuidor to the base page, then registers
        // stylesheets plus jQuery and the d3 and c3 chart scripts before initRequestData runs
        // last.
        super(request, response, "applications/app.png", "Analisis Diario BDC", "IdDistribuidor");
        addLink(getStyle("carditem.css"));
        addLink(getStyle("tableview.css"));
        addScriptReference(getURL("scripts/jquery.js"));
        addScriptReference(getURL("scripts/jquery.min.js"));
        addScriptReference("https://cdnjs.cloudflare.com/ajax/libs/d3/3.5.17/d3.js");
        addLink("https://cdnjs.cloudflare.com/ajax/libs/c3/0.4.18/c3.css");
        addScriptReference("https://cdnjs.cloudflare.com/ajax/libs/c3/0.4.18/c3.js");
        
        initRequestData();
    }


    /**
     * Obtiene el nombre del periodo actual
     * @param tipoPeriodo
     * @return 
     */
    protected String getPeriodo(TipoPeriodo tipoPeriodo) {
        //Obtiene las fechas del periodo seleccionado
        switch(tipoPeriodo) {
            // Hoy makes both ends today; the rolling kinds run from the start of the current
            // period up to today; anything else reads the user's dates. For Bimestre with today on
            // the 17th of month 5, del is the 1st of month 4. The label joins the constant name
            // and both ends, as "Mes: <del> al <al>".
            case Hoy:
                //Obtiene la fecha de hoy
                del = al = getCurrentSQLDate();
                break;
            case Semana:
            case Mes:
            case Bimestre:
            case Trimestre:
            case Semestre:
                //Obtiene el periodo de inicio del tipo de periodo seleccionado
                del = getCurrentSQLFirstDate(tipoPeriodo, getCurrentSQLDate());
                al = getCurrentSQLDate(); // Hoy
                break;
            default:
                // User dates go through escapeSQLLiteral because the filters place them inside
                // quoted literals; a missing parameter stays null.
                del = escapeSQLLiteral(getParameterDate("FechaDel"));
                al = escapeSQLLiteral(getParameterDate("FechaAl"));
        }

        return tipoPeriodo.name() + ": " + del + " al " + al;
    }


    /**
     * Duplica las comillas simples para usar el valor dentro de una literal SQL
     * @param value
     * @return 
     */
    private static String escapeSQLLiteral(String value) {
        // Doubling single quotes keeps the value one literal, so a'b becomes a''b; null passes
        // through unchanged.
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * Obtiene la fecha del periodo anterior
     * @param tipoPeriodo
     * @return 
     */
    protected String getPeriodoAnterior(TipoPeriodo tipoPeriodo) {
        // Shifts al back one period length to get alPM, then recomputes delPM with
        // getCurrentSQLFirstDate so the earlier range covers the same stretch of its period. With
        // Mes and al on the 20th of month 6, alPM is the 20th of month 5 and delPM the 1st of
        // month 5. A parse failure is logged and delPM and alPM keep their previous values.
        SimpleDateFormat d1 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar fecha = Calendar.getInstance();

        try {
            Date date = d1.parse(al);

            fecha.setTime(date);
            switch(tipoPeriodo) {
                case Hoy:
                    fecha.add(fecha.DATE, -1);
                    delPM = d1.format(fecha.getTime());
                    alPM = delPM;
                    break;
                case Semana:
                    //Obtiene el periodo de inicio del tipo de periodo seleccionado
                    fecha.add(fecha.DATE, -7);
                    // Seven days back lands on the same weekday, and the start is that week's
                    // Monday: al on a Wednesday gives the previous Wednesday and its Monday.
                    delPM = getCurrentSQLFirstDate(tipoPeriodo, d1.format(fecha.getTime()));
                    alPM = d1.format(fecha.getTime());
                    break;
                case Mes:
                    // Calendar.add clamps the day to the shorter month, so the 31st moved into a
                    // 30-day month becomes the 30th.
                    fecha.add(fecha.MONTH, -1);
                    delPM = getCurrentSQLFirstDate(tipoPeriodo, d1.format(fecha.getTime()));
                    alPM = d1.format(fecha.getTime());
                    break;
                case Bimestre:
                    // Two months back, then getCurrentSQLFirstDate goes one more month back to day
                    // 1: al in month 6 gives alPM in month 4 and delPM on the 1st of month 3,
                    // mirroring the current start on the 1st of month 5.
                    fecha.add(fecha.MONTH, -2);
                    delPM = getCurrentSQLFirstDate(tipoPeriodo, d1.format(fecha.getTime()));
                    alPM = d1.format(fecha.getTime());
                    break;
                case Trimestre:
                    fecha.add(fecha.MONTH, -3);
                    delPM = getCurrentSQLFirstDate(tipoPeriodo, d1.format(fecha.getTime()));
                    alPM = d1.format(fecha.getTime());
                    break;
                case Semestre:
                    fecha.add(fecha.MONTH, -6);
                    delPM = getCurrentSQLFirstDate(tipoPeriodo, d1.format(fecha.getTime()));
                    alPM = d1.format(fecha.getTime());
                    break;
                default:
                    //Periodo seleccionado por el usuario
                    if(del.equalsIgnoreCase(al)) {
                        fecha.add(fecha.DATE, -1);
                        delPM = d1.format(fecha.getTime());
                        alPM = delPM;
                    } else {
                        // Both ends move back by the range's whole months plus one: the 1st of
                        // month 3 to the 15th of month 4 spans 1 month 14 days, so both shift 2
                        // months, to the 1st of month 1 and the 15th of month 2. A range inside
                        // one month shifts by one month.
                        int mesesTranscurridos = getMesesTranscurridosPeriodo() + 1;

                        //Obtiene el "Al"
                        fecha.add(fecha.MONTH, -mesesTranscurridos);
                        alPM = d1.format(fecha.getTime());

                        //Obtiene el "Del"
                        Calendar fechaDel = Calendar.getInstance();
                        // If del fails to parse here, alPM has already been updated while delPM
                        // keeps its old value.
                        Date dateDel = d1.parse(del);
                        fechaDel.setTime(dateDel);
                        fechaDel.add(fechaDel.MONTH, -mesesTranscurridos);
                        delPM = d1.format(fechaDel.getTime());
                    }
                    break;
            }
        } catch (ParseException ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
        }

        return tipoPeriodo.name() + ": " + delPM + " al " + alPM;
    }

    
    /**
     * Obtiene la fecha inicial de un periodo basado en una fecha
     * @param tipoPeriodo
     * @param fechaBase
     * @return 
     */
    private String getCurrentSQLFirstDate(TipoPeriodo tipoPeriodo, String fechaBase) {
        // Moves the parsed fechaBase to the first day of the period containing it; Hoy and
        // PeriodoAbierto match no case and return fechaBase reformatted. On a parse failure the
        // Calendar still holds the current time, so today's date is returned.
        SimpleDateFormat d1 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar fecha = Calendar.getInstance();

        try {
            Date date = d1.parse(fechaBase);
            fecha.setTime(date);

            switch(tipoPeriodo) {
                case Semana:
                    //Retrocede al lunes de la semana
                    int dias = ((fecha.get(fecha.DAY_OF_WEEK) == 1 ? 8 : fecha.get(fecha.DAY_OF_WEEK)) - 2) * -1;
                    fecha.add(fecha.DATE, dias);
                    break;
                case Mes:
                    fecha.set(fecha.DATE, 1);
                    break;
                case Bimestre:
                    // These periods end in the base month, so they start 1, 2 or 5 months earlier
                    // on day 1: from the 17th of month 5 that is the 1st of month 4, month 3, or
                    // month 12 of the prior year.
                    fecha.add(fecha.MONTH, -1);
                    fecha.set(fecha.DATE, 1);
                    break;
                case Trimestre:
                    fecha.add(fecha.MONTH, -2);
                    fecha.set(fecha.DATE, 1);
                    break;
                case Semestre:
                    fecha.add(fecha.MONTH, -5);
                    fecha.set(fecha.DATE, 1);
                    break;
            }

        } catch (ParseException ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
        }

        return d1.format(fecha.getTime());
    }


    /**
     * Obtiene la cantidad de meses transcurridos de un periodo
     * @return 
     */
    private int getMesesTranscurridosPeriodo() {
        // Fecha inicial
        LocalDate fechaInicio = LocalDate.of(getYearFrom(del), getMonthFrom(del), getDayFrom(del));

        // Fecha final
        LocalDate fechaFin = LocalDate.of(getYearFrom(al), getMonthFrom(al), getDayFrom(al));

        // Calcular la diferencia en meses y años
        Period periodo = Period.between(fechaInicio, fechaFin);

        // Meses transcurridos es: (Diferencia en meses + 12 * Diferencia en años)
        int mesesTranscurridos = (periodo.getYears() * 12) + periodo.getMonths();
        
        // Builds LocalDate values from the parts of del and al and counts whole months with
        // Period.between plus 12 per year; leftover days are dropped, so 1 year 2 months 20 days
        // counts 14. LocalDate.of throws DateTimeException for out-of-range parts.
        return mesesTranscurridos;
    }


    /**
    * Texto del periodo
    * @param periodoActual
    * @return 
    */
    protected String getFormatoTituloPeriodo(boolean periodoActual) {
        // true reads del/al and false reads delPM/alPM, which must already be set. Equal ends give
        // a one-day caption, a shared month and year gives "del D al D de Month de Year" with the
        // connecting words passed through changelanguage, and otherwise each end is written as
        // D-Month-Year. monthName is indexed by month minus one.
        String inicio = periodoActual ? del : delPM;
        String fin = periodoActual ? al : alPM;

        if(inicio.equalsIgnoreCase(fin)) {
            return "el " + getDayFrom(inicio) + " " + getMonthName(getMonthFrom(inicio) - 1) + " " + getYearFrom(inicio);
        }

        if(getMonthFrom(inicio) == getMonthFrom(fin) && getYearFrom(inicio) == getYearFrom(fin)) {
            return changelanguage("del") + " " + getDayFrom(inicio) + " " + changelanguage("al") + " " + getDayFrom(fin) + " " + changelanguage("de") + " " + monthName[getMonthFrom(fin) - 1] + " " + changelanguage("de") + " " + getYearFrom(fin);
        } else {
            return changelanguage("del") + " " + getDayFrom(inicio) + "-" + monthName[getMonthFrom(inicio) - 1] + "-" + getYearFrom(inicio) + " " + changelanguage("al") + " " + getDayFrom(fin) + "-" + monthName[getMonthFrom(fin) - 1] + "-" + getYearFrom(fin);
        }
    }

   
    /**
     * Filtra los indicadores del operador de boot
     * @return 
     */
    private String getIndicadorOperadorBoot() {
        // Only the Contactados and Asignados values of indicadorRequest build a filter; null or
        // any other value returns an empty string. ColumnOpBoot adds conditions on the indicator
        // column and its Tipo companion, each ending in And so it chains into the closing date
        // range.
        String filtro = "";

        if(indicadorRequest != null)
            switch (indicadorRequest) {
                case Contactados:
                    if("I".equals(getParameter("ColumnOpBoot"))){
                        filtro = "  b." + indicadorRequest.getColumnName() + " = 1 And ";
                    }
                    else if("O".equals(getParameter("ColumnOpBoot"))){
                        filtro = "  b." + indicadorRequest.getColumnName() + " = 1 And ";
                        filtro += "  b." + indicadorRequest.getColumnName() + "Tipo <> 3 And ";
                    } 
                    else if("B".equals(getParameter("ColumnOpBoot"))){
                        filtro = "  b." + indicadorRequest.getColumnName() + " = 1 And ";
                        filtro += "  b." + indicadorRequest.getColumnName() + "Tipo = 3 And ";
                    }  

                    //Agrega el periodo de tiempo
                    filtro += "  b." + indicadorRequest.getColumnFecha() + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";

                    break;
                case Asignados:
                    if("I".equals(getParameter("ColumnOpBoot"))) {
                        filtro = "  b." + indicadorRequest.getColumnName() + " = 1 And ";
                    } else if("O".equals(getParameter("ColumnOpBoot"))) {
                        filtro = "  b." + indicadorRequest.getColumnName() + " = 1 And ";
                        filtro += "  b." + indicadorRequest.getColumnName() + "Tipo = 0 And ";
                    } else if("B".equals(getParameter("ColumnOpBoot"))) {
                        filtro = "  b." + indicadorRequest.getColumnName() + " = 1 And ";
                        filtro += "  b." + indicadorRequest.getColumnName() + "Tipo = 1 And ";
                    }                                          

                    //Consulta los leads SOLO POR PRIMER CONTACTO
                    if("P".equals(getParameter("ColumnOpBoot"))) {
                        filtro += "  b.PrimerContacto Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    } else {
                        //Agrega el periodo de tiempo
                        filtro += "  b." + indicadorRequest.getColumnFecha() + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    }

                    break;
        }

        return filtro;
    }


    /**
     * Obtiene el filtro de la fila de la consulta, cuantos indecadores
     * @return 
     */
    private String getIndicadorRow() {
        // Unless IndicadorRow and IndicadorRowValue both pass isValidParameter, the result is two
        // spaces. Unlisted row names fall to c.IdEjecutivo. A non-empty value is appended quoted,
        // with quotes doubled and a trailing And, so Marca with value 5 gives "e.IdMarca = '5' And
        // "; an empty value leaves only the column name.
        String filtro = "  ";

        if(isValidParameter("IndicadorRow") && isValidParameter("IndicadorRowValue")) {
            switch(getParameter("IndicadorRow")) {
                case "Marca":
                    filtro = "e.IdMarca";
                    break;
                case "Distribuidor":
                    filtro = "b.IdDistribuidor";
                    break;
                case "GrupoTrabajo":
                    filtro = "c.IdGrupo";
                    break;
                case "Fuente":
                    filtro = "b.IdFuente";
                    break;
                case "Subcampana":
                    filtro = "b.IdSubcampana";
                    break;
                case "Totales":
                    //No tocar, para identificar los indicadores totales
                    filtro = "";
                    break;
                default:
                    filtro = "c.IdEjecutivo";
                    break;
            }
            
            //Agrega el valor del indicador si es diferente de vacio
            if(!"".equals(getParameter("IndicadorRowValue")))
                filtro += " = '" + String.valueOf(getParameter("IndicadorRowValue")).replace("'", "''") + "' And ";
        }
        
        return filtro;
    }


    
    /**
     * Obtiene el filtro de la columna de la consulta
     * @return 
     */
    private String getIndicadorCol() {
        // Maps IndicadorCol to a flag condition plus a whole-day range; an invalid or unlisted
        // name returns two spaces. Plain counts bound PrimerContacto, while Rolling variants and
        // event indicators bound their own date column, so Ventas gives "b.Venta <> 0 AND
        // b.VentaFecha Between '<del> 00:00:00' And '<al> 23:59:59' ". No trailing And is added,
        // so anything appended after it needs its own.
        String filtro = "  ";

        if(isValidParameter("IndicadorCol")) {
            switch(getParameter("IndicadorCol")) {
                case "Lead":
                    filtro = "a.Digital <> 0 AND ";
                    filtro += "  b.PrimerContacto Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "Inactivos":
                    filtro = "a.Inactivo <> 0 AND ";
                    filtro += "  b.PrimerContacto Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "Descartados":
                    filtro = "b.Descartado <> 0 AND ";
                    filtro += "  b.DescartadoFecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "Intentados":
                    filtro = "b.Intentado <> 0 AND ";
                    filtro += "  b.PrimerContacto Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "IntentadosRolling":
                    filtro = "b.Intentado <> 0 AND ";
                    filtro += "  b.IntentadoFecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "PorIntentar":
                    filtro = "b.Descartado <> 1 AND b.Intentado <> 1 AND ";
                    filtro += "  b.PrimerContacto Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "Cumplidos":
                    filtro = "b.Cumplimiento <> 0 AND ";
                    filtro += "  b.CumplimientoFecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "Contactados":
                    filtro = "b.Contactado <> 0 AND ";
                    filtro += "  b.PrimerContacto Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "ContactadosRolling":
                    filtro = "b.Contactado <> 0 AND ";
                    filtro += "  b.ContactadoFecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "NoContactados":
                    filtro = "b.Contactado = 0 And b.Descartado = 0 And Rechazado = 0 And ";
                    filtro += "  b.PrimerContacto Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "Asignados":
                    filtro = "b.Asignado <> 0 AND ";
                    filtro += "  b.AsignadoFecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "AsignadosCaida":
                    filtro = "b.AsignadoCaida <> 0 AND ";
                    filtro += "  b.AsignadoCaidaFecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "Reasignados":
                    filtro = "b.Reasignado <> 0 AND ";
                    filtro += "  b.ReasignadoFecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "Citas":
                    filtro = "b.Cita <> 0 AND ";
                    filtro += "b.CitaFecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "CitasRegistradas":
                    filtro = "b.CitaRegistrada <> 0 AND ";
                    filtro += "  b.CitaRegistradaFecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "Show":
                    filtro = "b.CitaShow <> 0 AND b.CitaShowValidada = 1 AND ";
                    filtro += "  b.CitaShowFecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "ShowCitas":
                    filtro = "b.CitaShow <> 0 AND b.CitaShowValidada = 1 AND b.CitaShowTipo = 1 And ";
                    filtro += "  b.CitaShowFecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "ShowDemos":
                    filtro = "b.CitaShow <> 0 AND b.CitaShowValidada = 1 AND b.CitaShowTipo = 2 And ";
                    filtro += "  b.CitaShowFecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "NoShow":
                    filtro = "b.Cita <> 0 AND b.CitaShow = 0 AND ";
                    filtro += "  b.CitaFecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "Cierres":
                    // Cierres requires VentaValidada <> 1 while Ventas requires VentaValidada = 1,
                    // so no row is counted in both.
                    filtro = "b.Cierre <> 0 AND b.VentaValidada <> 1 AND b.Rechazado = 0 AND b.CierreValidado = 1 AND ";
                    filtro += "  b.CierreFecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "Ventas":
                    filtro = "b.Venta <> 0 AND b.VentaValidada = 1 AND ";
                    filtro += "  b.VentaFecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "Rechazados":
                    filtro = "b.Rechazado <> 0 AND ";
                    filtro += "  b.PrimerContacto Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "Efectivos":
                    filtro = " b.EfectivoRolling = 1 And ";
                    filtro += " b.EfectivoFechaRolling Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "Demos":
                    filtro = " b.Demos <> 0 And ";
                    filtro += "  b.PrimerContacto Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "Cotizaciones":
                    filtro = " b.Cotizaciones <> 0 And ";
                    filtro += "  b.PrimerContacto Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "ActCumplidas":
                    filtro = " b.ActCumplidas <> 0 And ";
                    filtro += "  b.PrimerContacto Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "ActPendientes":
                    filtro = " b.ActPendientes <> 0 And ";
                    filtro += "  b.PrimerContacto Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
            }
        }
        
        return filtro;
    }

    /**
     * Obtiene el filtro del detalle de la productividad del asesor
     * @return 
     */
    private String getProductividadDetail() {
        // IdEjecutivoDetProd is quoted with single quotes doubled, and String.valueOf turns a null
        // parameter into the text null. IndicadorDetProd serves as a column name, so characters
        // other than letters, digits, underscore and dot are stripped, turning "b.Cita x" into
        // "b.Citax", and that column must equal 1. Prospecto adds no column condition.
        String filtro = " c.IdEjecutivo = '" + String.valueOf(getParameter("IdEjecutivoDetProd")).replace("'", "''") + "' And ";

        //El indicador es un nombre de columna, solo se permiten caracteres de identificador
        if(!"Prospecto".equals(getParameter("IndicadorDetProd")))
            filtro += String.valueOf(getParameter("IndicadorDetProd")).replaceAll("[^A-Za-z0-9_.]", "") + " = 1 And ";

        filtro += "  b.PrimerContacto Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
        
        return filtro;
    }
   
}
