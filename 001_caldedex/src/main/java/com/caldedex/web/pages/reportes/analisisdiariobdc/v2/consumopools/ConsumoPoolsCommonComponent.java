/*
 * Resolves the reporting period for the pool-consumption report components from the request and
 * provides the indicator enumeration that picks query filters. The constructor calls
 * initRequestData, which reads TipoDePeriodo (defaulting to Mes) and passes it to getPeriodo.
 * getPeriodo fills the shared del and al fields in one of three ways: both from today's date, from
 * a start date computed by getCurrentSQLFirstDate, or from the FechaDel and FechaAl parameters.
 * Because this runs inside the constructor, del and al are already set when a subclass constructor
 * body runs.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import com.caldedex.web.common.ui.commmon.CommonComponent;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage.TipoPeriodo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ConsumoPoolsCommonComponent extends CommonComponent {

    /**
     * Period kind chosen by the request; it decides how del and al are filled.
     */
    protected TipoPeriodo tipoPeriodo;
    /**
     * Start of the period; for Semana through Semestre it is the yyyy-MM-dd output of
     * getCurrentSQLFirstDate.
     */
    protected String del;
    /**
     * End of the period; it is today's date for every period that getPeriodo computes itself.
     */
    protected String al;

    /**
     * Resolves the period immediately after the parent is built, since the parameter helpers used
     * by initRequestData are inherited from the parent.
     */
    public ConsumoPoolsCommonComponent(String id, HttpServletRequest request) {
        super(id, null, request);
        initRequestData();
    }

    /**
     * Report indicators, each carrying a fixed number from 1 to 16 in declaration order;
     * ConsumoPoolsSentences switches on them to add WHERE conditions.
     */
    public enum IndicadorConsumoPool {

        Prospectos(1),
        PorIntentar(2),
        PrimerIntento(3),
        EnProceso(4),
        Contactados(5),
        Descartados(6),
        SinPosibilidad(7),
        Ejecutivos(8),
        Asignados(9),
        NoContactados(10),
        AsignadosCita(11),
        AsignadosCotizacion(12),
        AsignadosSC(13),
        InicioPrimerIntento(14),
        FinUltimoIntento(15),
        SegundosActivo(16);

        private final int value;

        IndicadorConsumoPool(int value) {
            this.value = value;
        }

        /**
         * Maps a number back to its constant; any number outside 1 to 16, such as 0 or 17, falls
         * back to Prospectos. It is an instance method, so it must be called on some constant.
         */
        public IndicadorConsumoPool get(int index) {
            switch (index) {
                case 1:
                    return Prospectos;
                case 2:
                    return PorIntentar;
                case 3:
                    return PrimerIntento;
                case 4:
                    return EnProceso;
                case 5:
                    return Contactados;
                case 6:
                    return Descartados;
                case 7:
                    return SinPosibilidad;
                case 8:
                    return Ejecutivos;
                case 9:
                    return Asignados;
                case 10:
                    return NoContactados;
                case 11:
                    return AsignadosCita;
                case 12:
                    return AsignadosCotizacion;
                case 13:
                    return AsignadosSC;
                case 14:
                    return InicioPrimerIntento;
                case 15:
                    return FinUltimoIntento;
                case 16:
                    return SegundosActivo;
                default:
                    break;
            }
            return Prospectos;
        }

        /**
         * Returns the name text for the constant's number, spelled like the declared identifier;
         * for example, value 12 gives AsignadosCotizacion.
         */
        public String getName() {
            switch (value) {
                case 1:
                    return "Prospectos";
                case 2:
                    return "PorIntentar";
                case 3:
                    return "PrimerIntento";
                case 4:
                    return "EnProceso";
                case 5:
                    return "Contactados";
                case 6:
                    return "Descartados";
                case 7:
                    return "SinPosibilidad";
                case 8:
                    return "Ejecutivos";
                case 9:
                    return "Asignados";
                case 10:
                    return "NoContactados";
                case 11:
                    return "AsignadosCita";
                case 12:
                    return "AsignadosCotizacion";
                case 13:
                    return "AsignadosSC";
                case 14:
                    return "InicioPrimerIntento";
                case 15:
                    return "FinUltimoIntento";
                case 16:
                    return "SegundosActivo";
                default:
                    break;
            }
            return "Prospectos";
        }
    }

    private void initRequestData() {
        // A missing or invalid TipoDePeriodo falls back to Mes, which gives the month-to-date
        // range.
        this.tipoPeriodo = isValidParameter("TipoDePeriodo")
                ?TipoPeriodo.getTipoPeriodo(getParameterInteger("TipoDePeriodo"))
                : TipoPeriodo.Mes;
        // Called only to fill del and al; the description it returns is discarded here.
        getPeriodo(this.tipoPeriodo);
    }

    /**
     * Asigna las fechas del y al segun el tipo de periodo.
     *
     * @param tipoPeriodo
     * @return descripcion del periodo
     */
    protected String getPeriodo(TipoPeriodo tipoPeriodo) {

        switch (tipoPeriodo) {

            // Start and end are the same day.
            case Hoy:
                this.del = this.al = getCurrentSQLDate();
                break;

            case Semana:
            case Mes:
            case Bimestre:
            case Trimestre:
            case Semestre:

                // The start is derived from today's date, so every one of these ranges ends today.
                this.del = getCurrentSQLFirstDate(tipoPeriodo, getCurrentSQLDate());
                this.al = getCurrentSQLDate();

                break;

            default: {
                // Any other period type takes both limits straight from the FechaDel and FechaAl
                // request parameters.
                del = getParameterDate("FechaDel");
                al = getParameterDate("FechaAl");
            }

            break;

        }

        // Builds a label such as "Mes: <del> al <al>" from the enum name and the resolved limits.
        return tipoPeriodo.name() + ": " + this.del + " al " + this.al;
    }

    /**
     * Calcula la fecha inicial del periodo a partir de la fecha base.
     *
     * @param tipoPeriodo
     * @param fechaBase fecha en formato yyyy-MM-dd
     * @return fecha inicial en formato yyyy-MM-dd
     */
    private String getCurrentSQLFirstDate(TipoPeriodo tipoPeriodo, String fechaBase) {

        // One formatter parses the base and formats the result, so input and output share the
        // yyyy-MM-dd pattern.
        SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd");
        // Starts at the current moment; if parsing fails it is never changed, so today's date is
        // returned instead of the base.
        Calendar fecha = Calendar.getInstance();

        try {
            Date date = formatoFecha.parse(fechaBase);

            fecha.setTime(date);

            switch (tipoPeriodo) {

                // Calendar numbers Sunday as 1 and Monday as 2, so Sunday is remapped to 8.
                // Wednesday (4) gives -(4-2) = -2, Sunday gives -(8-2) = -6, and Monday gives 0.
                case Semana:
                    // Retrocede al lunes; el domingo cuenta como ultimo dia de la semana
                    int dias
                            = ((fecha.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY 
                                    ? 7 + 1 
                                    : fecha.get(Calendar.DAY_OF_WEEK)) - Calendar.MONDAY) * -1;
                    fecha.add(Calendar.DAY_OF_MONTH, dias);

                    break;

                case Mes:
                    // First day of the current month.
                    fecha.set(Calendar.DAY_OF_MONTH, 1);

                    break;

                case Bimestre:
                    // One month back, then day 1: a base in month 3 starts on day 1 of month 2,
                    // covering two calendar months.
                    fecha.add(Calendar.MONTH, -1);
                    fecha.set(Calendar.DAY_OF_MONTH, 1);

                    break;

                case Trimestre:
                    // Two months back, so the range spans three calendar months including the
                    // current one.
                    fecha.add(Calendar.MONTH, -2);
                    fecha.set(Calendar.DAY_OF_MONTH, 1);

                    break;

                case Semestre:
                    // Five months back gives six calendar months including the current one; adding
                    // to MONTH also moves the year when needed, e.g. month 3 goes to month 10 of
                    // the previous year.
                    fecha.add(Calendar.MONTH, -5);
                    fecha.set(Calendar.DAY_OF_MONTH, 1);

                    break;

                default:
                    break;

            }

        } catch (ParseException ex) {
            // The failure is only logged, and the method still returns a date.
            Logger.getLogger(ConsumoPoolsCommonComponent.class.getName()).log(Level.SEVERE, null, ex);
        }

        return formatoFecha.format(fecha.getTime());
    }

}
