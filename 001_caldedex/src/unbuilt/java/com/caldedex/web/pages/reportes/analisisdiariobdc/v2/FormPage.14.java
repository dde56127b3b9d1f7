/*
 * Works out the current and comparison date ranges for a report, formats them as heading text,
 * builds SQL condition fragments from request parameters, and fills a prospect detail table from a
 * database query. The current range lives in del and al as yyyy-MM-dd text. getPeriodoAnterior
 * derives the comparison range from them, with help from getCurrentSQLFirstDate, and stores it in
 * delPM and alPM, so it has to run before getFormatoTituloPeriodo(false) reads those fields.
 * getDataTableDetalle runs the query from getDetalleSentence on the pool named by poolName and
 * picks its optional columns from the static ctrl settings, which every instance shares.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * del, al, database and poolName must hold values before the period and table methods run, because
 * each of them reads these fields without checking them first.
 */
public class FormPage extends CALDEDEXCommonPage
{
    //<editor-fold defaultstate="collapsed" desc="Properties">
    
    protected String[] monthName;
    
    // Control de indicadores
    static ControlIndicadoresObject ctrl;
    /**
     * Start of the reported range as yyyy-MM-dd text, the pattern every parser here uses; the
     * filter builders cut it down to digits and hyphens before putting it into SQL.
     */
    protected String del;
    /**
     * End of the reported range, in the same format as del; getPeriodoAnterior anchors the
     * comparison period on this date, not on del.
     */
    protected String al;
    /**
     * Start of the comparison period, written only by getPeriodoAnterior and read by
     * getFormatoTituloPeriodo(false); it keeps its earlier value when parsing al fails.
     */
    protected String delPM;
    /**
     * End of the comparison period, set and read together with delPM under the same rules.
     */
    protected String alPM;
    /**
     * Database name handed to Ejecutivos for the executive name lookups in the detail table.
     */
    protected String database;
    /**
     * Connection pool name used both for the detail query and for the Ejecutivos datasource.
     */
    protected String poolName;

    /**
     * Period kinds the report can compare; the int codes are the ones getTipoPeriodo accepts, with
     * 10 rather than 7 for the open range.
     */
    public enum TipoPeriodo {
        Hoy(1), Semana(2), Mes(3), Bimestre(4), Trimestre(5), Semestre(6), PeriodoAbierto(10);

        private int value;
        private TipoPeriodo(int value) {
          this.value = value;
        }

        /**
         * Maps an int code to a period kind; 1 and any unknown code, such as 0 or 7, fall back to
         * Hoy instead of failing.
         */
        static public TipoPeriodo getTipoPeriodo(int value){
            switch(value){
                case 2:
                    return TipoPeriodo.Semana;
                case 3:
                    return TipoPeriodo.Mes;
                case 4:
                    return TipoPeriodo.Bimestre;
                case 5:
                    return TipoPeriodo.Trimestre;
                case 6:
                    return TipoPeriodo.Semestre;
                case 10:
                    return TipoPeriodo.PeriodoAbierto;
                case 1:
                default:
                    return TipoPeriodo.Hoy;
            }
        }
    }

    //</editor-fold>
    
    
    
    //<editor-fold defaultstate="collapsed" desc="Periodos">

    protected String getPeriodoAnterior(TipoPeriodo tipoPeriodo){

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The calendar starts at the current time and is then reset to al; only its date part
        // matters, because every result is formatted back to yyyy-MM-dd.
        Calendar fecha = Calendar.getInstance();
        Date date;

        try {
            date = dateFormat.parse(al);
            fecha.setTime(date);

            // Each fixed-length case steps al back by one period length, keeps that day as alPM,
            // and asks getCurrentSQLFirstDate for the matching start. This way the comparison
            // covers the same elapsed span as the current period.
            switch (tipoPeriodo) {
                case Hoy:
                    // Hoy compares against the single day before al.
                    fecha.add(Calendar.DAY_OF_MONTH, -1);
                    delPM = alPM = dateFormat.format(fecha.getTime());
                    break;
                case Semana:
                    // Stepping back seven days keeps the same weekday, so the previous week runs
                    // from its Monday up to that weekday.
                    fecha.add(Calendar.DAY_OF_MONTH, -7);
                    delPM = getCurrentSQLFirstDate(tipoPeriodo, dateFormat.format(fecha.getTime()));
                    alPM = dateFormat.format(fecha.getTime());
                    break;
                case Mes:
                    // For Mes with al on the 15th, alPM is the 15th of the prior month and delPM
                    // is the 1st of it. Calendar.add clamps the day when the target month is
                    // shorter, so al on the 31st gives the last day of a 30-day month.
                    fecha.add(Calendar.MONTH, -1);
                    delPM = getCurrentSQLFirstDate(tipoPeriodo, dateFormat.format(fecha.getTime()));
                    alPM = dateFormat.format(fecha.getTime());
                    break;
                case Bimestre:
                    // Steps two months back, and getCurrentSQLFirstDate then goes one more month
                    // back to day 1. With al in month 5, alPM lands in month 3 and delPM on the
                    // 1st of month 2, a two-month window.
                    fecha.add(Calendar.MONTH, -2);
                    delPM = getCurrentSQLFirstDate(tipoPeriodo, dateFormat.format(fecha.getTime()));
                    alPM = dateFormat.format(fecha.getTime());
                    break;
                case Trimestre:
                    // Same pattern over three months: al in month 6 gives alPM in month 3, and
                    // getCurrentSQLFirstDate steps two more months back, so delPM falls on the 1st
                    // of month 1.
                    fecha.add(Calendar.MONTH, -3);
                    delPM = getCurrentSQLFirstDate(tipoPeriodo, dateFormat.format(fecha.getTime()));
                    alPM = dateFormat.format(fecha.getTime());
                    break;
                case Semestre:
                    // Steps six months back; the start is then five more months back on day 1, so
                    // the window covers six calendar months.
                    fecha.add(Calendar.MONTH, -6);
                    delPM = getCurrentSQLFirstDate(tipoPeriodo, dateFormat.format(fecha.getTime()));
                    alPM = dateFormat.format(fecha.getTime());
                    break;
                default:
                    // PeriodoAbierto, and any value without its own case, lands here; a one-day
                    // range compares against the day before, just as Hoy does.
                    if(del.equalsIgnoreCase(al)){
                        fecha.add(Calendar.DAY_OF_MONTH, -1);
                        delPM = alPM = dateFormat.format(fecha.getTime());
                    }else{
                        // The shift is the number of whole months between del and al plus one, so
                        // both ends move back past the current range. A range from the 5th to the
                        // 20th of one month gives a shift of 1. A range from the 1st of month 1 to
                        // the 20th of month 3 gives a shift of 3, which lands on month 10 and
                        // month 12 of the year before.
                        int mesesTranscurridos = getMesesTranscurridosPeriodo() + 1;

                        fecha.add(Calendar.MONTH, -mesesTranscurridos);
                        alPM = dateFormat.format(fecha.getTime());

                        // del is parsed here on its own, because the switch only parsed al; if
                        // this parse fails, alPM has already been updated but delPM has not.
                        Calendar fechaDel = Calendar.getInstance();
                        Date dateDel = dateFormat.parse(del);
                        fechaDel.setTime(dateDel);
                        fechaDel.add(Calendar.MONTH, -mesesTranscurridos);
                        delPM = dateFormat.format(fechaDel.getTime());

                    }   break;
            }

        } catch (ParseException ex) {
            // Parse failures are only logged; the method still returns a label built from whatever
            // delPM and alPM held at that point.
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Returns the period name followed by both comparison dates joined by al; other methods
        // read the dates from the fields, not from this label.
        return tipoPeriodo.name() + ": " + delPM + " al " + alPM;
    }
    
    
    /**
     * Obtiene la fecha de inicio del periodo actual de acuerdo a la fecha
     * proporcionada
     */
    private String getCurrentSQLFirstDate(TipoPeriodo tipoPeriodo, String fechaBase){

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // If the parse fails, the calendar keeps the current time, so the method returns today's
        // date as the start.
        Calendar fecha = Calendar.getInstance();
        Date date;

        try {
            date = dateFormat.parse(fechaBase);
            fecha.setTime(date);

            // Moves the base date to the first day of the period that ends on it; Hoy and
            // PeriodoAbierto return the base date unchanged.
            switch(tipoPeriodo){
                case Semana:
                    // Calendar numbers Sunday as 1 through Saturday as 7. Treating Sunday as 8 and
                    // subtracting 2 gives the number of days since Monday: Wednesday (4) gives 2
                    // and Sunday gives 6. The week therefore always starts on the Monday on or
                    // before the base date.
                    int dias = (fecha.get(Calendar.DAY_OF_WEEK) == 1 ? 8 : fecha.get(Calendar.DAY_OF_WEEK)) - 2;

                    dias = dias * -1;

                    fecha.add(Calendar.DAY_OF_MONTH, dias);
                    break;
                case Mes:
                    // Mes starts on day 1 of the base month.
                    fecha.set(Calendar.DAY_OF_MONTH, 1);
                    break;
                case Bimestre:
                    // Bimestre covers the base month and the one before it, so the date goes back
                    // one month before moving to day 1.
                    fecha.add(Calendar.MONTH, -1);
                    fecha.set(Calendar.DAY_OF_MONTH, 1);
                    break;
                case Trimestre:
                    // Trimestre spans three calendar months, counting the base month.
                    fecha.add(Calendar.MONTH, -2);
                    fecha.set(Calendar.DAY_OF_MONTH, 1);
                    break;
                case Semestre:
                    // Semestre spans six calendar months, counting the base month.
                    fecha.add(Calendar.MONTH, -5);
                    fecha.set(Calendar.DAY_OF_MONTH, 1);
                    break;
                default:
                    break;
            }

        } catch (ParseException ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
        }

        return dateFormat.format(fecha.getTime());
    }


    /**
     * @return el número de meses que se toman del rango de fechas
     * calcula el número de meses que existen desde
     * inicio del periodo reportado hasta el final del periodo reportado
     */
    private int getMesesTranscurridosPeriodo() {
        // del and al are split with the getYearFrom, getMonthFrom and getDayFrom helpers;
        // LocalDate.of throws DateTimeException for an impossible day or month, and nothing here
        // catches it.
        LocalDate fechaInicio = LocalDate.of(getYearFrom(del), getMonthFrom(del), getDayFrom(del));
        LocalDate fechaFin = LocalDate.of(getYearFrom(al), getMonthFrom(al), getDayFrom(al));
        // Period.between counts whole years, months and leftover days, and the days are dropped
        // below. So the 5th to the 4th of the next month counts as 0 months, while the 5th to the
        // 5th counts as 1. An al earlier than del gives a negative count.
        Period periodo = Period.between(fechaInicio, fechaFin);
        int mesesTranscurridos = periodo.getYears() * 12 + periodo.getMonths();
        return mesesTranscurridos;
    }

    /**
     * Builds the readable range for the report heading: true uses del and al, false uses the
     * comparison range that getPeriodoAnterior stored.
     */
    protected String getFormatoTituloPeriodo(boolean periodoActual){

        String inicio = periodoActual ? del : delPM;
        String fin = periodoActual ? al : alPM;

        // A single day is written as day, month name and year; the month number is lowered by one
        // because the month name lookups start at zero.
        if(inicio.equalsIgnoreCase(fin)){
            return "el " + getDayFrom(inicio) + " " + getMonthName(getMonthFrom(inicio) - 1) + " " + getYearFrom(inicio);
        }else if(getMonthFrom(inicio) == getMonthFrom(fin) && getYearFrom(inicio) == getYearFrom(fin)){
            // Within one month and year, the two days are shown as a range and the month and year
            // only once, with the linking words passed through changelanguage.
            return changelanguage("del") + " " + getDayFrom(inicio)
                    + " " + changelanguage("al") + " " + getDayFrom(fin) + " "
                    + changelanguage("de") + " " + monthName[getMonthFrom(fin) - 1] + " " + changelanguage("de") + " " + getYearFrom(fin);
        }else{
            // Across months or years, each end is written as day-month-year from monthName, which
            // therefore needs an entry for every month index from 0 to 11.
            return changelanguage("del") + " " + getDayFrom(inicio) + "-" + monthName[getMonthFrom(inicio) - 1] + "-" + getYearFrom(inicio)
                    + " " + changelanguage("al") + " " + getDayFrom(fin) + "-" + monthName[getMonthFrom(fin) - 1] + "-" + getYearFrom(fin);
        }
    }

    //</editor-fold>
    
    
    
    //<editor-fold defaultstate="collapsed" desc="Indicadores Filtros">

    /**
     * @return la fecha (yyyy-MM-dd) conservando solo digitos y guiones
     */
    private String getFechaSQL(String fecha){
        // Keeps only digits and hyphens, so spaces and quotes vanish and a trailing time such as
        // 10:30 fuses onto the date digits as 1030. A null input stays null, and the Between
        // clauses then contain the text null.
        return fecha == null ? null : fecha.replaceAll("[^0-9-]", "");
    }

    /**
     * Builds the leading equality condition for the chosen report row: IndicadorRow picks the
     * column and IndicadorRowValue supplies the value, with each single quote doubled.
     * Distribuidor with value 15 gives b.IdDistribuidor = '15' And , which expects another
     * condition after it. Without both parameters the result is two spaces.
     */
    private String getIndicadorRow(){
        String filtro = "  ";
        if (isValidParameter("IndicadorRow") && isValidParameter("IndicadorRowValue")) {
            switch(getParameter("IndicadorRow")){
                case "Marca": filtro = "e.IdMarca"; break;
                case "Distribuidor": filtro = "b.IdDistribuidor"; break;
                case "GrupoTrabajo": filtro = "c.IdGrupo"; break;
                case "Fuente": filtro = "b.IdFuente"; break;
                case "Subcampana": filtro = "b.IdSubcampana"; break;
                // Totales sets an empty column name; the fragment is empty only when
                // IndicadorRowValue is empty too.
                case "Totales": filtro = ""; break;
                case "Ejecutivo":
                // Ejecutivo and any unrecognised name both filter on the executive id.
                default: filtro = "c.IdEjecutivo";
            }

            // Se escapan las comillas simples del valor recibido
            if(!"".equals(getParameter("IndicadorRowValue")))
                filtro += " = '" + String.valueOf(getParameter("IndicadorRowValue")).replace("'", "''") + "' And ";
        }

        return filtro;
    }

    /**
     * @return filtro SQL de la columna del indicador
     */
    private String getIndicadorCol(){
        // The two-space default is what comes back when IndicadorCol is missing or names none of
        // the cases below.
        String filtro = "  ";
        // These locals shadow the del and al fields with copies reduced to digits and hyphens
        // before they enter the SQL text.
        String del = getFechaSQL(this.del);
        String al = getFechaSQL(this.al);
        if (isValidParameter("IndicadorCol")) {
            // Each case pairs a flag test with a date column bounded from 00:00:00 on del to
            // 23:59:59 on al, so the last day counts in full. The fragment ends after the Between
            // clause with no trailing And, so it fits the last place in a list of conditions, for
            // example after the getIndicadorRow fragment.
            switch (getParameter("IndicadorCol")) {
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
                // Rolling variants date each row by the event's own date column, here
                // IntentadoFecha, while the plain variant dates it by PrimerContacto.
                case "IntentadosRolling":
                    filtro = "b.Intentado <> 0 AND ";
                    filtro += "  b.IntentadoFecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                // PorIntentar keeps rows that are neither discarded nor attempted; the tests use
                // <> 1, so any value other than 1 passes.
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
                    // NoContactados requires the contact, discard and rejection flags all to be
                    // zero.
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
                    // Show counts only validated shows; ShowCitas and ShowDemos narrow that
                    // further to CitaShowTipo 1 and 2.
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
                // NoShow dates rows by CitaFecha rather than CitaShowFecha.
                case "NoShow":
                    filtro = "b.Cita <> 0 AND b.CitaShow = 0 AND ";
                    filtro += "  b.CitaFecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                    break;
                case "Cierres":
                    // Cierres keeps validated closes that are not rejected and whose sale is not
                    // validated, so a close with a validated sale is left out here.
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
                    // Efectivos uses its own rolling flag and date column, tested with = 1 rather
                    // than <> 0.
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
     * Builds the condition for the productivity drill-down: the executive from IdEjecutivoDetProd
     * with quotes doubled, an optional flag column named by IndicadorDetProd, and the
     * first-contact date range.
     */
    private String getProductividadDetail(){
        
        // El valor se escapa y el nombre de columna solo admite caracteres de identificador
        String filtro = " c.IdEjecutivo = '" + String.valueOf(getParameter("IdEjecutivoDetProd")).replace("'", "''") + "' And ";
        String del = getFechaSQL(this.del);
        String al = getFechaSQL(this.al);
        
        // Prospecto means all of the executive's prospects, so no flag test is added.
        if(!"Prospecto".equals(getParameter("IndicadorDetProd"))){
            // The column name is reduced to letters, digits, underscore and dot, so b.Cita passes
            // as is while b.Cita (x) becomes b.Citax; that column must then equal 1.
            filtro += String.valueOf(getParameter("IndicadorDetProd")).replaceAll("[^\\w.]", "") + " = 1 And ";
        }
        
        filtro += "  b.PrimerContacto Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";

        return filtro;
    }
    
    /**
     * Builds the prospect detail table: fixed columns first, then optional columns chosen by the
     * static ctrl settings, then one row for each query result.
     */
    protected TableView getDataTableDetalle()
    {
        TableView table = new TableView("DetalleDeProspectos");

        // Contador
        table.addColumn("Contador", "#", 20.0, TableView.ColumnWidthUnit.Pixels);
        
        // IdProspecto
        table.addColumn("IdProspecto", "Clave", 5.0);

        // Distribuidor
        table.addColumn("Distribuidor", "Distribuidor", 15.0);

        // Nombre del prospecto
        table.addColumn("Prospecto", "Prospecto", 15.0);

        // Ejecutivo
        table.addColumn("Ejecutivo", "Ejecutivo", 15.0);

        // Ejecutivo Compartido
        table.addColumn("Compartido", "Compartido", 15.0);

        // Auto
        table.addColumn("Auto", "Auto", 10.0);

        // Registro
        table.addColumn("Registro", "Registro", 8.0, CommonConstants.AlignType.Center);

        // Each optional group has a main column plus detail columns that appear only when the main
        // one does, so hiding Intentado also hides its minutes column.
        if(ctrl.isDetIntentadoVisible()){
            // Intentado
            table.addColumn("Intentado", ctrl.getDetIntentado(), 8.0, CommonConstants.AlignType.Center);
        }

        if(ctrl.isDetIntentadoVisible() && ctrl.isDetMinsIntenVisible()){
            // Intentado Minutos
            table.addColumn("IntentadoMinutos", ctrl.getDetMinsInten(), 8.0, CommonConstants.AlignType.Center);
        }

        if(ctrl.isDetContactadoVisible()){
            // Contactado
            table.addColumn("Contactado", ctrl.getDetContactado(), 8.0, CommonConstants.AlignType.Center);
        }

        if(ctrl.isDetContactadoVisible() && ctrl.isDetMinsContacVisible()){
            // Contactado Minutos
            table.addColumn("ContactadoMinutos", ctrl.getDetMinsContac(), 8.0, CommonConstants.AlignType.Center);
        }

        if(ctrl.isDetCitaVisible()){
            // Cita
            table.addColumn("Cita", ctrl.getDetCita(), 4.0, CommonConstants.AlignType.Center);
        }

        if(ctrl.isDetCitaVisible() && ctrl.isDetFechaCitaVisible()){
            // Cita Fecha
            table.addColumn("CitaFecha", ctrl.getDetFechaCita(), 8.0, CommonConstants.AlignType.Center);
        }

        if(ctrl.isDetShowVisible()){
            // Show
            table.addColumn("CitaShow", ctrl.getDetShow(), 4.0, CommonConstants.AlignType.Center);
        }

        if(ctrl.isDetShowVisible() && ctrl.isDetFechaShowVisible()){
            // Show Fecha
            table.addColumn("CitaShowFecha", ctrl.getDetFechaShow(), 8.0, CommonConstants.AlignType.Center);
        }

        if(ctrl.isDetCierreVisible()){
            // Cierre
            table.addColumn("Cierre", ctrl.getDetCierre(), 4.0, CommonConstants.AlignType.Center);
        }

        if(ctrl.isDetCierreVisible() && ctrl.isDetFechaCierreVisible()){
            // Cierre Fecha
            table.addColumn("CierreFecha", ctrl.getDetFechaCierre(), 8.0, CommonConstants.AlignType.Center);
        }

        if(ctrl.isDetVentasVisible()){
            // Ventas
            table.addColumn("Ventas", ctrl.getDetVentas(), 4.0, CommonConstants.AlignType.Center);
        }

        if(ctrl.isDetVentasVisible() && ctrl.isDetTotalVentasVisible()){
            // Ventas Total
            table.addColumn("TotalVentas", ctrl.getDetTotalVentas(), 4.0, CommonConstants.AlignType.Center);
        }

        if(ctrl.isDetVentasVisible() && ctrl.isDetFechaVentasVisible()){
            // Ventas Fecha
            table.addColumn("VentasFecha", ctrl.getDetFechaVentas(), 8.0, CommonConstants.AlignType.Center);
        }

        // Executes the query
        try
        {
            // A failure to get the connection is caught by the outer handler, and the table is
            // returned with its headers and no rows.
            ConnectionManager connection = getConnectionManager(poolName);
            // getDetalleSentence(false) supplies the query text; when executeQuery reports false,
            // no rows are added.
            try
            {
                // Executes the query
                if (connection.executeQuery(getDetalleSentence(false))) {
                    // Row counter for the # column, starting at 1 and formatted by
                    // getIntegerFormat.
                    int c = 1;
                    
                    // Get each row and add it to the table
                    while (connection.next()) {

                        // Adds a new row
                        table.addRow();

                        // Contador
                        table.setValue(getIntegerFormat(c++));
                        
                        // Id Prospecto
                        table.setValue(connection.getString("IdProspecto"));

                        // Distribuidor
                        table.setValue(connection.getString("NombreDistribuidor"));

                        // Prospecto
                        HTMLTd cell = table.setValue(connection.getString("Prospecto"));
                        // The prospect name becomes a link to the prospect detail page, and the id
                        // and flags added below travel with it as parameters.
                        cell.addLink();
                        cell.navigateTo("onclick", getURL("analisis/diario/bdc/detalle/prospecto.html"));

                        // backBusquedaProspecto is passed on as 1 when it is present on this
                        // request.
                        if(isValidParameter("backBusquedaProspecto")){
                            cell.addParameter("backBusquedaProspecto", 1);
                        }

                        // IdProspecto
                        cell.addParameter("IdProspecto", connection.getString("IdProspecto"));

                        // Only the first matching validation mode is passed on. ValidarShow
                        // applies only to rows whose CitaShow reads 1; for other rows the chain
                        // goes on to check ValidarQueja and ValidarCierre.
                        if (isValidParameter("ValidarVenta")) {
                            cell.addParameter("ValidarVenta", "1");
                        } else if (isValidParameter("ValidarShow")
                                && ("1").equals(connection.getString("CitaShow"))) {
                            cell.addParameter("ValidarShow", "1");
                        } else if (isValidParameter("ValidarQueja")) {
                            cell.addParameter("ValidarQueja", "1");

                        } else if (isValidParameter("ValidarCierre")) {
                            cell.addParameter("ValidarCierre", "1");
                        }

                        if(isValidParameter("AsignadosSinCita")){
                            cell.addParameter("AsignadosSinCita", "1");
                        }

                        // addParameters(cell) adds any further link parameters the page supplies,
                        // after the ones set above.
                        addParameters(cell);

                        // Ejecutivo
                        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(poolName), database);
                        // One Ejecutivos object serves both lookups; the id from the row has its
                        // single quotes doubled before it goes into the search condition.
                        ejecutivo.search("IdEjecutivo = '" + String.valueOf(connection.getString("Ejecutivo")).replace("'", "''") + "'");
                        // The name cell is left blank when the search finds nothing or the match
                        // carries the id of ten zeros; otherwise it shows getNombreCompleto.
                        table.setValue(ejecutivo.isEmpty() || ("0000000000").equals(ejecutivo.getValue("IdEjecutivo")) ? "" : ejecutivo.getNombreCompleto());

                        // Ejecutivo Compartido
                        ejecutivo.search("IdEjecutivo = '" + String.valueOf(connection.getString("EjecutivoCompartido")).replace("'", "''") + "'");
                        // This second search on the same object replaces the first result, so the
                        // Compartido name comes from this lookup alone.
                        table.setValue(ejecutivo.isEmpty() || ("0000000000").equals(ejecutivo.getValue("IdEjecutivo")) ? "" : ejecutivo.getNombreCompleto());

                        // Auto
                        table.setValue(connection.getString("Auto"));

                        // Registro
                        table.setValue(connection.getDateTimeLabel("Registro"));

                        // Row values follow the same conditions and order as the optional columns
                        // above. setValue takes no column name, so both lists must change together
                        // when a column is added or removed. The Intentado header cell holds the
                        // IntentadoFecha date.
                        if(ctrl.isDetIntentadoVisible()){
                            // Intentado Fecha
                            table.setValue(connection.getDateTimeLabel("IntentadoFecha"));
                        }

                        // Minute values are passed through getMinutesToElapsedTime instead of
                        // being shown raw.
                        if(ctrl.isDetIntentadoVisible() && ctrl.isDetMinsIntenVisible()){
                            // Intentado Minutos
                            table.setValue(getMinutesToElapsedTime(connection.getDouble("IntentadoMinutos")));
                        }

                        if(ctrl.isDetContactadoVisible()){
                            // Contactado Fecha
                            table.setValue(connection.getDateTimeLabel("ContactadoFecha"));
                        }

                        if(ctrl.isDetContactadoVisible() && ctrl.isDetMinsContacVisible()){
                            // Contactado Minutos
                            table.setValue(getMinutesToElapsedTime(connection.getDouble("ContactadoMinutos")));
                        }

                        // When AsignadosSinCita is on the request, the appointment cells are
                        // forced to No and ----, whatever the row holds.
                        if(ctrl.isDetCitaVisible()){
                            // Cita		
                            table.setValue(isValidParameter("AsignadosSinCita") ? "No" : 
                                    (connection.getBoolean("Cita") ? "Si" : "No"));
                        }

                        if(ctrl.isDetCitaVisible() && ctrl.isDetFechaCitaVisible()){
                            // Cita Fecha
                            table.setValue(isValidParameter("AsignadosSinCita") ? "----" : 
                                    connection.getDateTimeLabel("CitaFecha"));
                        }

                        if(ctrl.isDetShowVisible()){
                            // Show
                            table.setValue(connection.getBoolean("CitaShow") ? "Si" : "No");
                            
                        }

                        if(ctrl.isDetShowVisible() && ctrl.isDetFechaShowVisible()){
                            // Show Fecha
                            table.setValue(connection.getDateTimeLabel("CitaShowFecha"));
                        }

                        if(ctrl.isDetCierreVisible()){
                            // Cierre
                            table.setValue(connection.getBoolean("Cierre") ? "Si" : "No");
                        }

                        if(ctrl.isDetCierreVisible() && ctrl.isDetFechaCierreVisible()){
                            // Cierre Fecha
                            table.setValue(connection.getDateTimeLabel("CierreFecha"));
                        }

                        if(ctrl.isDetVentasVisible()){
                            // Ventas
                            table.setValue(connection.getBoolean("Venta") ? "Si" : "No");
                        }

                        if(ctrl.isDetVentasVisible() && ctrl.isDetTotalVentasVisible()){
                            // Ventas Total
                            table.setValue(connection.getString("TotalVentas"));
                        }

                        if(ctrl.isDetVentasVisible() && ctrl.isDetFechaVentasVisible()){
                            // Ventas Fecha
                            table.setValue(connection.getDateTimeLabel("VentaFecha"));
                        }
                    }
                }
            } catch (Exception e) {
                // Errors while reading rows go to registerError; rows already added stay in the
                // table, and the connection is still closed below.
                registerError("DetallesPage", e);
            }
            // The close sits after the inner try, so it runs whether or not the query or the row
            // loop threw an Exception.
            connection.close();
        } catch (
                Exception e) {
            // Reached when the connection cannot be obtained or closing it fails; the table is
            // still returned.
            registerError("DetallesPage", e);
        }
        return table;
    }
    //</editor-fold>
}
