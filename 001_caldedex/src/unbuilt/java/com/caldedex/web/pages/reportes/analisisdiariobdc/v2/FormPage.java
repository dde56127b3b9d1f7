/*
 * Holds the shared settings and lookup tables for a daily BDC analysis report page: fixed page
 * constants, feature switches read from system parameters when each page object is built, and
 * working fields for the selected period, indicator and data source. Two nested enums turn integer
 * codes into typed values. An indicator code passes through getIndicadoresADBDC to a constant, and
 * that constant then yields a display label through the static ctrl object and a column name
 * through a fixed switch. The static ctrl must be assigned before any label is read, because
 * getLabel dereferences it for almost every code.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.caldedex.web.common.CALDEDEXCommonPage;
import java.util.HashMap;

/**
 * Base page for this report; it declares only fields and nested enums, and the inherited
 * getParametroDeSistema supplies the system parameters read by the field initializers below.
 */
public class FormPage extends CALDEDEXCommonPage {

    /**
     * Period kinds keyed by integer codes; the codes jump from 6 to 10, so 7 to 9 name no period.
     */
    public enum TipoPeriodo {
        Hoy(1),
        Semana(2),
        Mes(3),
        Bimestre(4),
        Trimestre(5),
        Semestre(6),
        PeriodoAbierto(10);

        /**
         * Stores the code passed to the constructor; getTipoPeriodo does not read it and matches
         * on literal codes instead.
         */
        private int value;

        private TipoPeriodo(int value) {
            this.value = value;
        }

        /**
         * Converts a stored or submitted integer into a period; 2 to 6 and 10 map to their
         * constants, and every other value, including 1, 0, negatives and 7 to 9, returns Hoy, so
         * this never returns null.
         */
        public static TipoPeriodo getTipoPeriodo(int value) {
            switch (value) {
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
                // Hoy is reached both by its own code 1 and by any unknown code, e.g.
                // getTipoPeriodo(8) returns Hoy.
                default:
                    return TipoPeriodo.Hoy;
            }
        }
    }
    /**
     * Fixed page metadata shared by subclasses: image path, titles, internal name, URL prefix and
     * the id of the control that gets initial focus.
     */
    protected static final String appImage = "applications/app.png";
    protected static final String appTitle = "Analisis Diario BDC";
    protected static final String appName = "AnalisisDiarioBDC";
    protected static final String appURL = "analisis/diario/bdc/";
    protected static final String appListTitle = "Analisis Diario BDC";
    protected static final String appFocusControl = "IdDistribuidor";
    
    /**
     * Field initializers run on every construction, after the CALDEDEXCommonPage constructor, so
     * the parameter lookup can use the inherited state; "1".equals(...) turns a missing (null) or
     * any other value into false, and only the exact text "1" enables the switch.
     */
    protected final boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
    /**
     * Same rule as above: only the parameter value "1" turns this flag on, and it is read once per
     * page object, so a later change to the parameter shows up only in newly built pages.
     */
    protected final boolean nuevaAsignacion = "1".equals(getParametroDeSistema("Habilitar", "NuevaAsignacion"));

    /**
     * Kept exactly as the parameter lookup returns it, with no default and no comparison, unlike
     * the two flags above.
     */
    protected final String idDistribuidorBDCOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");

    /**
     * No initializer, so the array stays null until a subclass or caller assigns it.
     */
    protected String[] monthName;

    String InicioBI;
    String FinBI;
    
    /**
     * Static, so one instance is shared by every FormPage object and by the IndicadoresADBDC enum;
     * getLabel reads it, which means labels follow whichever object was assigned most recently.
     */
    static ControlIndicadoresObject ctrl;

    /**
     * Public and left null here; nothing in this class creates or fills the map.
     */
    public HashMap<String, String> ADBDCidioma;

    protected String primerTitulo;
    protected String segundoTitulo;
    protected String tercerTitulo;

/**
 * Starts null; TipoPeriodo.getTipoPeriodo converts an integer code into the value stored here.
 */
protected TipoPeriodo tipoPeriodo;

    protected String del;
    protected String al;
    protected String delPM;
    protected String alPM;
    protected String idDimension;

    /**
     * The indicator currently selected; its getColumnName and getLabel give the column name and
     * display text for that indicator.
     */
    protected IndicadoresADBDC indicadorRequest;
    protected DimensionesADBDC dimensionRequest;

    protected String database;
    protected String brandDatabase;
    protected String poolName;
    protected String ids;
    protected String distribuidorOrigen;
    protected String idMarcaOrigen;
    
    /**
     * Both booleans default to false until assigned elsewhere; they are separate from the
     * nuevoFlujoCac flag, which is computed from a system parameter.
     */
    protected boolean CambiosCAC;
    protected boolean isDistribuidorBDC;

    /**
     * Indicator catalogue: each constant carries a unique integer code from 0 to 96. The codes are
     * what gets stored or passed around, getIndicadoresADBDC turns a code back into a constant,
     * and getLabel and getColumnName both switch on the code rather than on the constant itself.
     */
    public enum IndicadoresADBDC {

        Prospectos(0),
        EnProceso(1),
        Intentados(2),
        PorIntentar(3),
        Cumplidos(4),
        Contactados(5),
        Citas(6),
        CitasShow(7),
        Cierres(8),
        Ventas(9),
        Rechazados(10),
        Quejas(11),
        CitasRegistradas(12),
        RechazadosPeriodo(13),
        VentasPorValidar(14),
        CitasShowPorValidar(15),
        QuejasPorValidar(16),
        Efectivos(17),
        RechazadosDistribuidor(18),
        Descartados(19),
        CierresPorValidar(20),
        VentasValidadas(21),
        VentasValidadasIncorrectas(22),
        VentasValidadasEnDuda(23),
        RechazadosBDC(24),
        Asignados(25),
        AsignadosConCita(26),
        AsignadosSinCita(27),
        NoContactados(28),
        CitasShowValidadasIncorrectas(29),
        CitasShowValidadasEnDuda(30),
        CierresValidadosIncorrectos(31),
        CierresValidadosEnDuda(32),
        QuejasValidadasIncorrectas(33),
        QuejasValidadasEnDuda(34),
        CitasShowValidadas(35),
        CierresValidados(36),
        QuejasValidadas(37),
        EnProcesoDescartados(38),
        NoGestionables(39),
        Gestionables(40),
        NoEfectivos(41),
        EfectivosCAC(42),
        NoInteresados(43),
        Interesados(44),
        NoCanalizados(45),
        Canalizados(46),
        EnProcesoCAC(47),
        CierresCAC(48),
        NoCierresCAC(49),
        EnProcesoDeCanalizar(50),
        AsignadosSinContacto(51),
        CitasPorAsignacion(52),
        PresentacionesConfirmadas(53),
        EnProcesoAsignacion(54),
        CitasNoShow(55),
        CitasShowConCita(56),
        CitasShowSinCita(57),
        Inactivos(58),
        CitasShowInactivos(59),
        CitasConfirmadas(60),
        AsignadosConCotizacion(61),
        AsignadosSinCitaSinCotizacion(62),
        VentasFacturadas(63),
        Reactivados(64),
        CitasContactados(65),
        CitasConfirmadasShow(66),
        VentasShow(67),
        SolicitudesCredito(68),
        FirmasContrato(69),
        ProspectosPeriodo(70),
        Cotizaciones(71),
        Demostraciones(72),
        AsignadosConCitaBDC(73), 
        EntregasFisicas(74),
        DescartadosBDC(75),
        IntentadosBDC(76),
        ContactadosBDC(77),
        NoContactadosBDC(78),
        EnProcesoAsignacionBDC(79),
        CitasConfirmadasBDC(80),
        AsignadosBDC(81),
        AsignadosBDCSinCita(82),
        AsignadosBDCConCitaConfirmada(83),
        AsignadosBDCSinCitaConfirmada(84),
        CitasShowCitas(85),
        CitasShowDemos(86),
        Pedidos(87),
        SN_Valuaciones(88),
        SN_Tomas(89),
        SN_SolicitudesIngresadas(90),
        SN_SolicitudesAprobadas(91),
        SN_SolicitudesConVentas(92),
        SN_ActividadesExitosas(93),
        AsignadosCaida(94),
        AsignadosCaidaConCita(95),
        AsignadosCaidaSinCita(96);
        
        /**
         * Final numeric code; getLabel and getColumnName both switch on this value, so changing a
         * constant's code changes its label and column too.
         */
        private final int value;
        
        /**
         * Returns the integer code; for each code that has its own case in getIndicadoresADBDC, as
         * well as for 0, passing it back in returns the same constant.
         */
        public int getValue() {
            return value;
        }

        IndicadoresADBDC(int value) {
            this.value = value;
        }

        /**
         * Maps an integer code to an indicator using a switch over literal values rather than
         * values() or ordinal(), so the mapping does not depend on declaration order. Any code
         * without a case, including 0, negatives and anything above 96, falls through to
         * Prospectos, so the result is never null. For example, 27 returns AsignadosSinCita and
         * 500 returns Prospectos.
         */
        public static IndicadoresADBDC getIndicadoresADBDC(int index) {
            switch (index) {
                case 1:
                    return IndicadoresADBDC.EnProceso;
                case 2:
                    return IndicadoresADBDC.Intentados;
                case 3:
                    return IndicadoresADBDC.PorIntentar;
                case 4:
                    return IndicadoresADBDC.Cumplidos;
                case 5:
                    return IndicadoresADBDC.Contactados;
                case 6:
                    return IndicadoresADBDC.Citas;
                case 7:
                    return IndicadoresADBDC.CitasShow;
                case 8:
                    return IndicadoresADBDC.Cierres;
                case 9:
                    return IndicadoresADBDC.Ventas;
                case 10:
                    return IndicadoresADBDC.Rechazados;
                case 11:
                    return IndicadoresADBDC.Quejas;
                case 12:
                    return IndicadoresADBDC.CitasRegistradas;
                case 13:
                    return IndicadoresADBDC.RechazadosPeriodo;
                case 14:
                    return IndicadoresADBDC.VentasPorValidar;
                case 15:
                    return IndicadoresADBDC.CitasShowPorValidar;
                case 16:
                    return IndicadoresADBDC.QuejasPorValidar;
                case 18:
                    return IndicadoresADBDC.RechazadosDistribuidor;
                case 19:
                    return IndicadoresADBDC.Descartados;
                case 20:
                    return IndicadoresADBDC.CierresPorValidar;
                case 21:
                    return IndicadoresADBDC.VentasValidadas;
                case 22:
                    return IndicadoresADBDC.VentasValidadasIncorrectas;
                case 23:
                    return IndicadoresADBDC.VentasValidadasEnDuda;
                case 24:
                    return IndicadoresADBDC.RechazadosBDC;
                case 25:
                    return IndicadoresADBDC.Asignados;
                case 26:
                    return IndicadoresADBDC.AsignadosConCita;
                case 27:
                    return IndicadoresADBDC.AsignadosSinCita;
                case 28:
                     return IndicadoresADBDC.NoContactados;
                case 29:  
                     return IndicadoresADBDC.CitasShowValidadasIncorrectas;
                case 30:
                    return IndicadoresADBDC.CitasShowValidadasEnDuda;
                case 31:
                    return IndicadoresADBDC.CierresValidadosIncorrectos;
                case 32:
                     return IndicadoresADBDC.CierresValidadosEnDuda;
                case 33:
                     return IndicadoresADBDC.QuejasValidadasIncorrectas;
                case 34:
                     return IndicadoresADBDC.QuejasValidadasEnDuda;
                case 35:
                     return IndicadoresADBDC.CitasShowValidadas;
                case 36:
                     return IndicadoresADBDC.CierresValidados;
                case 37:
                     return IndicadoresADBDC.QuejasValidadas;
                case 38:
                     return IndicadoresADBDC.EnProcesoDescartados;
                case 39:
                    return IndicadoresADBDC.NoGestionables;                    
                case 40:
                    return IndicadoresADBDC.Gestionables;
                case 41:
                    return IndicadoresADBDC.NoEfectivos;
                case 42:
                    return IndicadoresADBDC.EfectivosCAC;
                case 43:
                    return IndicadoresADBDC.NoInteresados;
                case 44:
                    return IndicadoresADBDC.Interesados;
                case 45:
                    return IndicadoresADBDC.NoCanalizados;                    
                case 46:
                    return IndicadoresADBDC.Canalizados;
                case 47:
                    return IndicadoresADBDC.EnProcesoCAC;
                case 48:
                    return IndicadoresADBDC.CierresCAC;
                case 49:
                    return IndicadoresADBDC.NoCierresCAC;
                case 50:
                    return IndicadoresADBDC.EnProcesoDeCanalizar;
                case 51:
                    return IndicadoresADBDC.AsignadosSinContacto;
                case 52:
                    return IndicadoresADBDC.CitasPorAsignacion;
                case 53:
                    return IndicadoresADBDC.PresentacionesConfirmadas;
                case 54:
                    return IndicadoresADBDC.EnProcesoAsignacion;
                case 55:
                    return IndicadoresADBDC.CitasNoShow;
                case 56:  
                     return IndicadoresADBDC.CitasShowConCita;
                case 57:  
                     return IndicadoresADBDC.CitasShowSinCita;
                case 58:  
                     return IndicadoresADBDC.Inactivos; 
                case 59:  
                     return IndicadoresADBDC.CitasShowInactivos; 
                case 60:
                    return IndicadoresADBDC.CitasConfirmadas;
                case 61:
                    return IndicadoresADBDC.AsignadosConCotizacion;
                case 62:
                    return IndicadoresADBDC.AsignadosSinCitaSinCotizacion;
                case 63:
                    return IndicadoresADBDC.VentasFacturadas;
                case 64:
                    return IndicadoresADBDC.Reactivados;
                case 65:
                    return IndicadoresADBDC.CitasContactados;
                case 66:
                    return IndicadoresADBDC.CitasConfirmadasShow;
                case 67:
                    return IndicadoresADBDC.VentasShow;
                case 68:
                    return IndicadoresADBDC.SolicitudesCredito;
                case 69:
                    return IndicadoresADBDC.FirmasContrato;    
                case 70: 
                    return IndicadoresADBDC.ProspectosPeriodo; 
                case 71:
                    return IndicadoresADBDC.Cotizaciones;
                case 72:
                    return IndicadoresADBDC.Demostraciones; 
                case 73:
                    return IndicadoresADBDC.AsignadosConCitaBDC; 
                case 74:
                    return IndicadoresADBDC.EntregasFisicas;
                case 75:
                    return IndicadoresADBDC.DescartadosBDC;
                case 76:
                    return IndicadoresADBDC.IntentadosBDC;
                case 77:
                    return IndicadoresADBDC.ContactadosBDC;
                case 78:
                    return IndicadoresADBDC.NoContactadosBDC;
                case 79:
                    return IndicadoresADBDC.EnProcesoAsignacionBDC;
                case 80:
                    return IndicadoresADBDC.CitasConfirmadasBDC;
                case 81:
                    return IndicadoresADBDC.AsignadosBDC;
                case 82:
                    return IndicadoresADBDC.AsignadosBDCSinCita;
                case 83:
                    return IndicadoresADBDC.AsignadosBDCConCitaConfirmada;
                case 84:
                    return IndicadoresADBDC.AsignadosBDCSinCitaConfirmada;
                case 85:
                    return IndicadoresADBDC.CitasShowCitas;
                case 86:
                    return IndicadoresADBDC.CitasShowDemos;
                case 87:
                    return IndicadoresADBDC.Pedidos;
                case 88:
                    return IndicadoresADBDC.SN_Valuaciones;
                case 89:
                    return IndicadoresADBDC.SN_Tomas;
                case 90:
                    return IndicadoresADBDC.SN_SolicitudesIngresadas;
                case 91:
                    return IndicadoresADBDC.SN_SolicitudesAprobadas;
                case 92:
                    return IndicadoresADBDC.SN_SolicitudesConVentas;
                case 93:
                    return IndicadoresADBDC.SN_ActividadesExitosas;
                case 94:
                    return IndicadoresADBDC.AsignadosCaida;
                case 95:
                    return IndicadoresADBDC.AsignadosCaidaConCita;
                case 96:
                    return IndicadoresADBDC.AsignadosCaidaSinCita;    
                // Prospectos (code 0) is also the fallback for every code that has no case, so a
                // caller cannot tell a real 0 from an unknown code by the result alone.
                default:
                    return IndicadoresADBDC.Prospectos;
            }
        }

        /**
         * Returns the display text for this indicator. Most codes delegate to a getter on the
         * static ctrl, so ctrl must be non-null first, while codes 13, 21, 35, 36 and 37 return
         * fixed Spanish literals and need no ctrl. Code 0 and any code without a case use
         * ctrl.getRecibidos().
         */
        public String getLabel() {
            // The cases match on this constant's own code, so, for example, CitasShow (7) reaches
            // the seventh case and returns ctrl.getShow().
            switch (this.value) {
                case 1:
                    return ctrl.getEfectivos();
                case 2:
                    return ctrl.getIntentados();
                case 3:
                    return ctrl.getPorIntentar();
                case 4:
                    return ctrl.getCumplidos();
                case 5:
                    return ctrl.getContactados();
                case 6:
                    return ctrl.getCitas();
                case 7:
                    return ctrl.getShow();
                case 8:
                    return ctrl.getCierres();
                case 9:
                    return ctrl.getVentas();
                case 10:
                    return ctrl.getRechazados();
                case 11:
                    return ctrl.getQuejas();
                case 12:
                    return ctrl.getCitasRegistradas();
                case 13:
                    // One of the few fixed texts: it does not touch ctrl, so this label stays the
                    // same whatever ctrl holds.
                    return "Rechazados del Periodo";
                case 14:
                    return ctrl.getVentasPorValidar();
                case 15:
                    return ctrl.getShowPorValidar();
                case 16:
                    return ctrl.getQuejasPorValidar();
                case 18:
                    return ctrl.getRechazadosDistribuidor();
                case 19:
                    return ctrl.getDescartados();
                case 20:
                    return ctrl.getCierresPorValidar();
                case 21:
                    // Fixed text like code 13; the other fixed labels are at codes 35, 36 and 37,
                    // and all remaining non-default codes go through ctrl.
                    return "Ventas Validadas";
                case 22:
                    return ctrl.getVentasValidadasIncorrectas();
                case 23:
                    return ctrl.getVentasValidadasEnDuda();
                case 24:
                    return ctrl.getRechazadosBDC();
                case 25:
                    return ctrl.getAsignados();
                case 26:
                    return ctrl.getAsignadosConCita();
                case 27:
                    return ctrl.getAsignadosSinCita();
                case 28:
                    return ctrl.getNoContactados();
                case 29:
                    return ctrl.getShowValidadasIncorrectas();
                case 30:
                    return ctrl.getShowValidadosEnDuda();
                case 31:
                    return ctrl.getCierresValidadosIncorrectos();
                case 32:
                    return ctrl.getCierresValidadosEnDuda();
                case 33:
                    return ctrl.getQuejasValidadasIncorrectas();
                case 34:
                    return ctrl.getQuejasValidadasEnDuda();
                case 35:
                    return "Citas Show Validadas";
                case 36:
                    return "Cierres Validados";
                case 37:
                    return "Quejas Validadas";
                case 38:
                    return ctrl.getEfectivos();
                case 39:
                    return ctrl.getNoGestionables();
                case 40:
                    return ctrl.getGestionables();
                case 41:
                    return ctrl.getNoEfectivos();
                case 42:
                    return ctrl.getEfectivos();
                case 43:
                    return ctrl.getNoInteresados();
                case 44:
                    return ctrl.getInteresados();
                case 45:
                    return ctrl.getNoCanalizados();
                // Several newer indicators reuse an older label: Canalizados (46) shows the same
                // text as Asignados (25), CierresCAC (48) the same as Ventas (9), and NoCierresCAC
                // (49) the same as RechazadosDistribuidor (18), so the label alone does not
                // identify the indicator.
                case 46:
                    return ctrl.getAsignados();
                case 47:
                    return ctrl.getEnProceso();
                case 48:
                    return ctrl.getVentas();
                case 49:
                    return ctrl.getRechazadosDistribuidor();
                case 50:
                    return ctrl.getEnProcesoDeCanalizar();
                case 51:
                    return ctrl.getAsignadosSinContacto();
                case 52:
                    return ctrl.getCitasPorAsignacion();
                case 53:
                    return ctrl.getPresentacionesConfirmadas();
                case 54:
                    return ctrl.getEnProcesoAsignacion();
                case 55:
                    return ctrl.getCitasNoShow();
                case 56:
                    return ctrl.getShowConCita();
                case 57:
                    return ctrl.getShowSinCita();
                case 58:
                    return ctrl.getInactivos();
                case 59:
                    return ctrl.getCitasShowInactivos();
                case 60:
                    return ctrl.getCitasConfirmadas();
                case 61:
                    return ctrl.getAsignadosConCotizacion();
                case 62:
                    return ctrl.getAsignadosSinCitaSinCotizacion();
                case 63:
                    return ctrl.getVentasFacturadas();
                case 64:
                    return ctrl.getReactivados();
                case 65:
                    return ctrl.getCitasContactados();
                case 66:
                    return ctrl.getCitasConfirmadasShow();
                case 67:
                    return ctrl.getVentasShow();
                case 68: 
                    return ctrl.getSolicitudesCredito();
                case 69:
                    return ctrl.getFirmasContrato();
                case 70: 
                    // ProspectosPeriodo (70) takes its text from getRecibidosPeriodo, a different
                    // getter from the getRecibidos used for Prospectos in the default branch.
                    return ctrl.getRecibidosPeriodo();
                case 71:
                    return ctrl.getProspectosCotizaciones();
                case 72:
                    return ctrl.getProspectosDemostraciones();
                case 73:
                    return ctrl.getAsignadosConCitaBDC();
                case 74:
                    return ctrl.getEntregasFisicas();
                case 75:
                    return ctrl.getDescartadosBDC();
                case 76:
                    return ctrl.getIntentadosBDC();
                case 77:
                    return ctrl.getContactadosBDC();
                case 78:
                    return ctrl.getNoContactadosBDC();
                case 79:
                    return ctrl.getEnProcesoAsignacionBDC();
                case 80:
                    return ctrl.getCitasConfirmadasBDC();
                case 81:
                    return ctrl.getAsignadosBDC();
                case 82:
                    return ctrl.getAsignadosBDCSinCita();
                case 83:
                    return ctrl.getAsignadosConCitaConfirmada();
                case 84:
                    return ctrl.getAsignadosSinCitaConfirmada();
                case 85:
                    return ctrl.getShowCitas();
                case 86:
                    return ctrl.getShowDemos();
                case 87:
                    return ctrl.getPedidos();
                case 88:
                    return ctrl.getSN_Valuaciones();
                case 89:
                    return ctrl.getSN_Tomas();
                case 90:
                    return ctrl.getSN_SolicitudesIngresadas();
                case 91:
                    return ctrl.getSN_SolicitudesAprobadas();
                case 92:
                    return ctrl.getSN_SolicitudesConVentas();
                case 93:
                    return ctrl.getSN_ActividadesExitosas();
                case 94:
                    return ctrl.getAsignadosCaida();
                case 95:
                    return ctrl.getAsignadosCaidaConCita();
                case 96:
                    return ctrl.getAsignadosCaidaSinCita();    
                // Reached by Prospectos (0) and by any code without its own case here.
                default:
                    return ctrl.getRecibidos();

            }
        }

        /**
         * Returns the column name used for this indicator. It is not unique: many codes share one
         * name, and codes 17, 47, 50, 65, 66, 67 and 70 have no case and fall to the default
         * "Prospecto", the same as Prospectos (0). The result is always one of the fixed strings
         * below and never null.
         */
        public String getColumnName() {
            switch (this.value) {
                case 1:
                    return "EnProceso";
                case 2:
                    return "Intentado";
                case 3:
                    return "PorIntentar";
                case 4:
                    // The column name differs from the constant name here: Cumplidos (4) maps to
                    // "Cumplimiento".
                    return "Cumplimiento";
                case 5:
                    return "Contactado";
                case 6:
                    return "Cita";
                case 7:
                    // "CitaShow" is shared by codes 7, 15, 56, 57, 59, 85 and 86, so each of those
                    // indicators returns the same column name.
                    return "CitaShow";
                case 8:
                    return "Cierre";
                case 9:
                    return "Venta";
                case 10:
                    return "Rechazado";
                case 11:
                    return "Queja";
                case 12:
                    return "CitaRegistrada";
                case 13:
                    return "RechazadosPeriodo";
                case 14:
                    return "VentaPorValidar";
                case 15:
                    return "CitaShow";
                case 16:
                    return "Queja";
                case 18:
                    return "RechazadoDistribuidor";
                case 19:
                    return "Descartado";
                case 20:
                    return "Cierre";
                case 21:
                    return "VentasValidadas";
                case 22:
                    return "VentasValidadasIncorrectas";
                case 23:
                    return "VentasValidadasEnDuda";
                case 24:
                    return "RechazadoBDC";
                case 25:
                    // Codes 25, 26, 27, 51, 54 and 73 all return "Asignado"; 61 and 62 return the
                    // plural "Asignados", which is a different string.
                    return "Asignado";
                case 26:
                    return "Asignado";
                case 27:
                    return "Asignado";
                case 28:
                    // NoContactados (28) returns the same column as Contactados (5), so the column
                    // name by itself does not separate the two.
                    return "Contactado";
                case 29:
                    return "CitasShowValidadasIncorrectas";
                 case 30:
                    return "CitasShowValidadasEnDuda";
                 case 31:
                    return "CierresValidadosIncorrectos";
                 case 32:
                    return "CierresValidadosEnDuda";
                 case 33:
                    return "QuejasValidadasIncorrectas";
                 case 34:
                    return "QuejasValidadasEnDuda";
                 case 35:
                    return "CitasShowValidadas";
                 case 36:
                    return "CierresValidados";
                 case 37:
                    return "QuejasValidadas";
                 case 38:
                    return "EnProceso";
                case 39:
                    return "NoGestionable";
                case 40:
                    return "NoGestionable";
                case 41:
                    return "NoEfectivo";
                case 42:
                    return "Efectivo";
                case 43:
                    return "NoInteresado";
                case 44:
                    return "Interesado";
                case 45:
                    return "NoCanalizado";
                case 46:
                    return "Canalizado";
                // CierresCAC and NoCierresCAC use the mixed-case suffix "Cac", unlike the "CAC" in
                // their constant names; EnProcesoCAC (47) and EnProcesoDeCanalizar (50) have no
                // case and get "Prospecto".
                case 48:
                    return "CierreCac";
                case 49:
                    return "NoCierreCac";
                case 51:
                    return "Asignado";
                case 52:
                    return "Cita";
                case 53:
                    return "PresentacionConfirmada";
                case 54:
                    return "Asignado";
                case 55:
                    return "Cita";
                case 56:
                    return "CitaShow";
                case 57:
                    return "CitaShow";
                case 58:
                    return "Inactivo";
                case 59:
                    return "CitaShow";
                case 60:
                    return "CitaConfirmada";
                case 61:
                    return "Asignados";
                case 62:
                    return "Asignados";
                case 63:
                    return "VentaFacturada";
                case 64:
                    return "Reactivado";
                case 68: 
                    return "SolicitudCredito";
                case 69:
                    return "FirmaContrato";    
                case 71:
                    return "Cotizacion";
                case 72:
                    return "Demostracion";
                case 73:
                    return "Asignado";
                case 74:
                    return "EntregaFisica";
                case 75:
                    return "DescartadoBDC";
                case 76:
                    return "IntentadoBDC";
                case 77:
                    return "ContactadoBDC";
                case 78:
                    return "ContactadoBDC";
                case 79:
                    // "AsignadoBDC" is returned for codes 79 and 81 to 84; NoContactadosBDC (78)
                    // shares "ContactadoBDC" with code 77.
                    return "AsignadoBDC";
                case 80:
                    return "CitaConfirmadaBDC";
                case 81:
                    return "AsignadoBDC";
                case 82:
                    return "AsignadoBDC";
                case 83:
                    return "AsignadoBDC";
                case 84:
                    return "AsignadoBDC";
                case 85:
                    return "CitaShow";
                case 86:
                    return "CitaShow";
                case 87:
                    return "Pedido";
                case 88:
                    return "SN_Valuacion";
                case 89:
                    return "SN_Toma";
                case 90:
                    return "SN_SolicitudIngresada";
                case 91:
                    return "SN_SolicitudAprobada";
                case 92:
                    return "SN_SolicitudConVenta";
                case 93:
                    return "SN_ActividadExitosa";
                case 94:
                    // Codes 94, 95 and 96 all return "AsignadoCaida".
                    return "AsignadoCaida";
                case 95:
                    return "AsignadoCaida";
                case 96:
                    return "AsignadoCaida";
                // Reached by Prospectos (0) and by codes 17, 47, 50, 65, 66, 67 and 70, which have
                // no case in this switch; for example, ProspectosPeriodo (70) returns "Prospecto".
                default:
                    return "Prospecto";
            }
        }

    }

}
