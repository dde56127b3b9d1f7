package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.caldedex.web.common.CALDEDEXCommonPage;
import java.util.HashMap;
import com.aire.common.utilities.database.ConnectionManager;
import java.util.GregorianCalendar;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.CommonConstants.CardType;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.commons.Title;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.charts.ChartEvolution;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.common.web.elements.html.ui.charts.Chart;
import com.caldedex.common.web.elements.html.ui.charts.ChartDailyEvolutionProcessData;
import com.caldedex.common.web.elements.html.ui.charts.ChartOptions;
import com.caldedex.common.web.elements.html.ui.charts.ChartPieData;
import java.time.LocalDate;
import java.time.Period;
import java.util.Calendar;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import com.aire.common.utilities.CommonConstants.AlignType;
import com.aire.common.utilities.CommonConstants.GridButtonsType;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.views.TableView.ColumnWidthUnit;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.form.Button;
import com.caldedex.common.web.elements.html.ui.charts.ChartDailyEvolutionData;
import com.caldedex.web.common.utilities.ExportToExcel;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.BI.ConnectionAWSredShift;
import java.sql.SQLException;
import javax.naming.NamingException;
import com.caldedex.common.web.elements.html.ui.charts.ChartLegend;
import java.util.Map;

public class FormPage extends CALDEDEXCommonPage {

    /**
     * Period codes 1 to 6 and 10 are the external values for the selected period; codes 7 to 9 are
     * unused.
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
         * Only set by the constructor and never read in the shown code; lookups go through
         * getTipoPeriodo's explicit switch, so it stays aligned only by hand.
         */
        private int value;

        TipoPeriodo(int value) {
            this.value = value;
        }

        /**
         * Decodes the stored numeric period code back into a constant; the switch must be kept in
         * step with the constructor values.
         */
        public static TipoPeriodo getTipoPeriodo(int value) {
            switch (value) {
                case 1:
                    return Hoy;
                case 2:
                    return Semana;
                case 3:
                    return Mes;
                case 4:
                    return Bimestre;
                case 5:
                    return Trimestre;
                case 6:
                    return Semestre;
                // Code 10 for PeriodoAbierto is not contiguous with 1 to 6; the stored value is
                // what callers exchange, so keep these numbers stable.
                case 10:
                    return PeriodoAbierto;
                // Any unknown code, including 0, negative numbers and the 7 to 9 gap, silently
                // becomes Hoy. A bad request value is never rejected, it just shows today's
                // figures.
                default:
                    return Hoy;
            }
        }
    }

    protected final static String appImage                  = "applications/app.png";
    protected final static String appTitle                  = "Analisis Diario BDC";
    protected final static String appName                   = "AnalisisDiarioBDC";
    protected final static String appURL                    = "analisis/diario/bdc/";
    protected final static String appListTitle              = "Analisis Diario BDC";
    protected final static String appFocusControl           = "IdDistribuidor";

    /**
     * Instance fields evaluated during construction, before the constructor body runs, so
     * getParametroDeSistema must already work when the object is created. Only the exact string
     * "1" enables the flag; null, empty or any other text leaves it false.
     */
    protected final boolean nuevoFlujoCac                   = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
    protected final boolean nuevaAsignacion                   = "1".equals(getParametroDeSistema("Habilitar", "NuevaAsignacion"));
    /**
     * Read once per page instance. If the parameter is missing, this keeps whatever
     * getParametroDeSistema returns for it.
     */
    protected final String idDistribuidorBDCOrigen                   = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");

    protected String[] monthName;
    String InicioBI;
    String FinBI;
    /**
     * Static, so every page instance shares the last assigned object. Labels in getLabel depend on
     * whichever page set it most recently.
     */
    static ControlIndicadoresObject ctrl;
    public HashMap<String, String> ADBDCidioma;

    protected String primerTitulo;
    protected String segundoTitulo;
    protected String tercerTitulo;

    protected TipoPeriodo tipoPeriodo;
    protected String del;
    protected String al;
    protected String delPM;
    protected String alPM;
    protected String idDimension;

    protected IndicadoresADBDC indicadorRequest;
	public enum DimensionesADBDC
	{
		//---PARA AGREGAR UNA NUEVA DIMENSION SE DEBE AGRER AL FINAL Y NO CAMBIAR LAS QUE YA EXISTEN----
		Auto(0), Ejecutivo(1), Fuente(2), TipoDeCompra(3), Distribuidor(4), Marca(5), TipoDeRechazo(6), MarcaDeRechazo(7), 
		Subcampana(8), Pauta(9), OfertaComercial(10), TipoDeDescarte(11), EstadoDistribuidor(12), PosibilidadDeCierre(13), 
		Zona(14), Region(15), Plaza(16), TipoPrimerContacto(17), Estatus(18), Proveedor(19), HintCard(20), ConsultaHintCard(21);

		private final int value;
		private DimensionesADBDC(int newValue)
		{
			value = newValue;
		}
		
		public String getId()
		{
			switch(value)
			{
				case 0: return "IdAuto";
				case 2: return "IdFuente";
				case 3: return "IdTipoDeCompra";
				case 4: return "IdDistribuidor";
				case 5: return "IdMarca";
				case 6: return "IdTipoDeRechazo";
				case 7: return "IdMarca"; 
				case 8: return "IdSubcampana";
				case 9: return "IdPauta";
				case 10: return "IdOfertaComercial";
				case 11: return "IdTipoDeDescarte";
				case 12: return "IdEstado";
				case 13: return "IdTipoDeCierre";
				case 14: return "IdZona";
				case 15: return "IdRegion";
				case 16: return "IdPlaza";
				case 17: return "IdTipoPrimerContacto";
				case 18: return "IdStatus";
				case 19: return "IdProveedor";
				case 20: return "HintCard";
				case 21: return "ConsultaHintCard";
				default: return "IdEjecutivo";
			}
		}
		
		public static DimensionesADBDC getDimensionADBDC(int value)
		{
			switch(value)
			{
				case 1: return Ejecutivo;
				case 2: return Fuente;
				case 3: return TipoDeCompra;
				case 4: return Distribuidor;
				case 5: return Marca;
				case 6: return TipoDeRechazo;
				case 7: return MarcaDeRechazo;
				case 8: return Subcampana;
				case 9: return Pauta;
				case 10: return OfertaComercial;
				case 11: return TipoDeDescarte;
				case 12: return EstadoDistribuidor;
				case 13: return PosibilidadDeCierre;
				case 14: return Zona;
				case 15: return Region;
				case 16: return Plaza;
				case 17: return TipoPrimerContacto;
				case 18: return Estatus;
				case 19: return Proveedor;
				case 20: return HintCard;
				case 21: return ConsultaHintCard;
				default: return Auto;
			}
		}
	} //enum DimensionesADBDC

    protected DimensionesADBDC dimensionRequest;
    protected String database;
    protected String brandDatabase;
    protected String poolName;
    protected String ids;
    protected String distribuidorOrigen;
    protected String idMarcaOrigen;

    protected boolean CambiosCAC;

    protected boolean isDistribuidorBDC;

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
        /**
         * Code 17 (Efectivos) has no case here, so getIndicadoresADBDC(17) falls to the default
         * and returns Prospectos, not Efectivos. Any new constant needs a case here, in getLabel
         * and in getColumnName, or it decodes and renders as Prospectos.
         */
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
         * Each constant carries an explicit code, separate from its ordinal, because code 17 is
         * not matched by any lookup case. Do not replace these lookups with values()[i] or
         * ordinal-based indexing.
         */
        private final int value;

        public int getValue() {
            return value;
        }

        IndicadoresADBDC(int value) {
            this.value = value;
        }

		public String getColumnFecha()
		{
			switch(value)
			{
				case 4: return "CumplimientoFecha";
				case 5: return "PrimerContacto";
				case 6: return "CitaFecha";
				case 7: return "CitaShowFecha";
				case 8: return "CierreFecha";
				case 9: return "VentaFecha";
				case 10: return "RechazadoFecha";
				case 11: return "QuejaFecha";
				case 12: return "CitaRegistradaFecha";
				case 14: return "VentaFecha";
				case 15: return "CitaShowFecha";
				case 16: return "QuejaFecha";
				case 18: return "RechazadoDistribuidorFecha";
				case 19: return "DescartadoFecha";
				case 20: return "CierreFecha";
				case 21: return "VentaFecha";
				case 22: return "VentaFecha";
				case 23: return "VentaFecha";
				case 24: return "RechazadoBDCFecha";
				case 25: return "AsignadoFecha";
				case 26: return "AsignadoFecha";
				case 27: return "AsignadoFecha";
				case 28: return "PrimerContacto";
				case 29: return "CitaShowFecha";
				case 30: return "CitaShowFecha";
				case 31: return "CierreFecha";
				case 32: return "CierreFecha";
				case 33: return "QuejaFecha";
				case 34: return "QuejaFecha";
				case 35: return "CitaShowFecha";
				case 36: return "CierreFecha";
				case 37: return "QuejaFecha";
				case 39: return "PrimerContacto";
				case 51: return "AsignadoFecha";
				case 52: return "CitaFecha";
				case 53: return "PresentacionConfirmadaFecha";
				case 54: return "Primercontacto";
				case 55: return "CitaFecha";
				case 56: return "CitaShowFecha";
				case 57: return "CitaShowFecha";
				case 58: return "Primercontacto";
				case 59: return "CitaShowFecha";
				case 60: return "CitaConfirmadaFecha";
				case 61: return "AsignadoFecha";
				case 62: return "AsignadoFecha";
				case 63: return "VentaFacturadaFecha";
				case 64: return "Primercontacto";
				case 65: return "Primercontacto";
				case 66: return "CitaConfirmadaFecha";
				case 67: return "CitaShowFecha";
				case 68: return "SolicitudCreditoFecha";
				case 69: return "FirmaContratoFecha";
				case 71: return "CotizacionFecha";
				case 72: return "DemostracionFecha";
				case 73: return "AsignadoFecha";
				case 74: return "EntregaFisicaFecha";
				case 75: return "DescartadoFechaBDC";
				case 76: return "PrimerContacto";
				case 77: return "PrimerContacto";
				case 78: return "PrimerContacto";
				case 79: return "Primercontacto";
				case 80: return "CitaConfirmadaFechaBDC";
				case 81: return "AsignadoFechaBDC";
				case 82: return "AsignadoFechaBDC";
				case 83: return "AsignadoFechaBDC";
				case 84: return "AsignadoFechaBDC";
				case 85: return "CitaShowFecha";
				case 86: return "CitaShowFecha";
				case 87: return "PedidoFecha";
				case 88: return "SN_ValuacionFecha";
				case 89: return "SN_TomaFecha";
				case 90: return "SN_SolicitudIngresadaFecha";
				case 91: return "SN_SolicitudAprobadaFecha";
				case 92: return "SN_SolicitudConVentaFecha";
				case 93: return "SN_ActividadExitosaFecha";
				case 94: return "AsignadoCaidaFecha";
				case 95: return "AsignadoCaidaFecha";
				case 96: return "AsignadoCaidaFecha";
				default: return "Primercontacto";
			}
			
		}
		
		public String getColumnFechaCac(String columnName, boolean fechaRollingCorreo)
		{
			switch(columnName)
			{
				case "NoGestionables": return fechaRollingCorreo ? "NoGestionableFechaRolling" : "PrimerContacto";
				case "EfectivosCAC": return fechaRollingCorreo ? "EfectivoFechaRolling" : "PrimerContacto";
				case "NoEfectivos": return fechaRollingCorreo ? "NoEfectivoFechaRolling" : "PrimerContacto";
				case "Interesados": return fechaRollingCorreo ? "InteresadoFechaRolling" : "PrimerContacto";
				case "NoInteresados": return fechaRollingCorreo ? "NoInteresadoFechaRolling" : "PrimerContacto";
				case "EnProcesoDeCanalizar": return fechaRollingCorreo ? "EnProcesoCanalizarFechaRolling" : "PrimerContacto";
				case "NoCanalizados": return fechaRollingCorreo ? "NoCanalizadoFechaRolling" : "PrimerContacto";
				case "Canalizados": return fechaRollingCorreo ? "CanalizadoFechaRolling" : "PrimerContacto";
				case "CierresCAC": return fechaRollingCorreo ? "CierreCacFechaRolling" : "PrimerContacto";
				case "NoCierresCAC": return fechaRollingCorreo ? "NoCierreCacFechaRolling" : "PrimerContacto";
				default: return "PrimerContacto";
			}
		}

        /**
         * Maps a numeric indicator code back to its constant by explicit cases, not by ordinal.
         * Codes absent from the switch (17, and anything above 96 or below 0) return Prospectos
         * instead of failing, so a typo in a request quietly shows the first indicator.
         */
        public static IndicadoresADBDC getIndicadoresADBDC(int index) {
            switch (index) {
                case 0:
                    return Prospectos;
                case 1:
                    return EnProceso;
                case 2:
                    return Intentados;
                case 3:
                    return PorIntentar;
                case 4:
                    return Cumplidos;
                case 5:
                    return Contactados;
                case 6:
                    return Citas;
                case 7:
                    return CitasShow;
                case 8:
                    return Cierres;
                case 9:
                    return Ventas;
                case 10:
                    return Rechazados;
                case 11:
                    return Quejas;
                case 12:
                    return CitasRegistradas;
                case 13:
                    return RechazadosPeriodo;
                case 14:
                    return VentasPorValidar;
                case 15:
                    return CitasShowPorValidar;
                case 16:
                    return QuejasPorValidar;
                case 18:
                    return RechazadosDistribuidor;
                case 19:
                    return Descartados;
                case 20:
                    return CierresPorValidar;
                case 21:
                    return VentasValidadas;
                case 22:
                    return VentasValidadasIncorrectas;
                case 23:
                    return VentasValidadasEnDuda;
                case 24:
                    return RechazadosBDC;
                case 25:
                    return Asignados;
                case 26:
                    return AsignadosConCita;
                case 27:
                    return AsignadosSinCita;
                case 28:
                    return NoContactados;
                case 29:
                    return CitasShowValidadasIncorrectas;
                case 30:
                    return CitasShowValidadasEnDuda;
                case 31:
                    return CierresValidadosIncorrectos;
                case 32:
                    return CierresValidadosEnDuda;
                case 33:
                    return QuejasValidadasIncorrectas;
                case 34:
                    return QuejasValidadasEnDuda;
                case 35:
                    return CitasShowValidadas;
                case 36:
                    return CierresValidados;
                case 37:
                    return QuejasValidadas;
                case 38:
                    return EnProcesoDescartados;
                case 39:
                    return NoGestionables;
                case 40:
                    return Gestionables;
                case 41:
                    return NoEfectivos;
                case 42:
                    return EfectivosCAC;
                case 43:
                    return NoInteresados;
                case 44:
                    return Interesados;
                case 45:
                    return NoCanalizados;
                case 46:
                    return Canalizados;
                case 47:
                    return EnProcesoCAC;
                case 48:
                    return CierresCAC;
                case 49:
                    return NoCierresCAC;
                case 50:
                    return EnProcesoDeCanalizar;
                case 51:
                    return AsignadosSinContacto;
                case 52:
                    return CitasPorAsignacion;
                case 53:
                    return PresentacionesConfirmadas;
                case 54:
                    return EnProcesoAsignacion;
                case 55:
                    return CitasNoShow;
                case 56:
                    return CitasShowConCita;
                case 57:
                    return CitasShowSinCita;
                case 58:
                    return Inactivos;
                case 59:
                    return CitasShowInactivos;
                case 60:
                    return CitasConfirmadas;
                case 61:
                    return AsignadosConCotizacion;
                case 62:
                    return AsignadosSinCitaSinCotizacion;
                case 63:
                    return VentasFacturadas;
                case 64:
                    return Reactivados;
                case 65:
                    return CitasContactados;
                case 66:
                    return CitasConfirmadasShow;
                case 67:
                    return VentasShow;
                case 68:
                    return SolicitudesCredito;
                case 69:
                    return FirmasContrato;
                case 70:
                    return ProspectosPeriodo;
                case 71:
                    return Cotizaciones;
                case 72:
                    return Demostraciones;
                case 73:
                    return AsignadosConCitaBDC;
                case 74:
                    return EntregasFisicas;
                case 75:
                    return DescartadosBDC;
                case 76:
                    return IntentadosBDC;
                case 77:
                    return ContactadosBDC;
                case 78:
                    return NoContactadosBDC;
                case 79:
                    return EnProcesoAsignacionBDC;
                case 80:
                    return CitasConfirmadasBDC;
                case 81:
                    return AsignadosBDC;
                case 82:
                    return AsignadosBDCSinCita;
                case 83:
                    return AsignadosBDCConCitaConfirmada;
                case 84:
                    return AsignadosBDCSinCitaConfirmada;
                case 85:
                    return CitasShowCitas;
                case 86:
                    return CitasShowDemos;
                case 87:
                    return Pedidos;
                case 88:
                    return SN_Valuaciones;
                case 89:
                    return SN_Tomas;
                case 90:
                    return SN_SolicitudesIngresadas;
                case 91:
                    return SN_SolicitudesAprobadas;
                case 92:
                    return SN_SolicitudesConVentas;
                case 93:
                    return SN_ActividadesExitosas;
                case 94:
                    return AsignadosCaida;
                case 95:
                    return AsignadosCaidaConCita;
                case 96:
                    return AsignadosCaidaSinCita;
                // Default is the fallback for every unmapped code, so callers cannot tell "asked
                // for Prospectos" from "asked for something unknown".
                default:
                    return Prospectos;
            }
        }

        /**
         * Label is chosen by the numeric value, so renumbering a constant changes its caption.
         * Most captions come from the static ctrl, which must be assigned before any label is read
         * or this throws a NullPointerException. Codes 13, 21 and 35 to 37 return fixed Spanish
         * text instead, so they ignore whatever captions ctrl holds.
         */
        public String getLabel() {
            switch (value) {
                case 0:
                    return ctrl.getRecibidos();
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
                    return "Rechazados del Periodo";
                case 14:
                    return ctrl.getVentasPorValidar();
                case 15:
                    return ctrl.getShowPorValidar();
                case 16:
                    return ctrl.getQuejasPorValidar();
                // Code 17 has no label case and shows the Recibidos caption through the default.
                case 18:
                    return ctrl.getRechazadosDistribuidor();
                case 19:
                    return ctrl.getDescartados();
                case 20:
                    return ctrl.getCierresPorValidar();
                case 21:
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
                // Several codes reuse another indicator's caption: 38 and 42 use the Efectivos
                // text, 46 the Asignados text, 48 the Ventas text and 49 the
                // RechazadosDistribuidor text. Changing one of those captions in ctrl changes all
                // codes that share it.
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
                default:
                    return ctrl.getRecibidos();
            }
        }

        /**
         * Returns the column name for this indicator's value. Many indicators share one column:
         * 25, 26, 27, 51, 54 and 73 all give "Asignado"; 7, 15, 56, 57, 59, 85 and 86 give
         * "CitaShow"; 79 and 81 to 84 give "AsignadoBDC". The distinction between those indicators
         * must come from elsewhere, not from the column.
         */
        public String getColumnName() {
            switch (value) {                
                case 0:
                    return "Prospecto";
                case 1:
                    return "EnProceso";
                case 2:
                    return "Intentado";
                case 3:
                    return "PorIntentar";
                case 4:
                    return "Cumplimiento";
                case 5:
                    return "Contactado";
                case 6:
                    return "Cita";
                case 7:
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
                    return "Asignado";
                case 26:
                    return "Asignado";
                case 27:
                    return "Asignado";
                // Code 28 (NoContactados) maps to "Contactado", and 78 maps to "ContactadoBDC".
                case 28:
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
                // Code 40 (Gestionables) returns the same column as 39 (NoGestionables).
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
                // Codes 47, 50, 65, 66, 67 and 70 have no case and fall through to "Prospecto" in
                // the default.
                case 46:
                    return "Canalizado";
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
                // These return the plural "Asignados", unlike the singular "Asignado" used for the
                // other assignment codes.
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
                    return "AsignadoCaida";
                case 95:
                    return "AsignadoCaida";
                case 96:
                    return "AsignadoCaida";                    
                // Any code without a case above, including 17, lands here and reads the
                // "Prospecto" column.
                default:
                    return "Prospecto";
            }
        }
    }

	
	// Initialized after nuevoFlujoCac, which isBDCIntermedio() reads
	protected boolean 
		 isBDCIntermedio = isBDCIntermedio();

	
	protected String 
		idsMarcasStellantisValidas = "";


    
    public static enum OperacionesADBDC
    {
        Sum,
        Avg;
        
        
    }
 //enum IndicadoresADBDC

	private String getPM_BI(String date)
	{
		int diaPMmes = 0, mesPMmes = 0, anioPMmes = 0;
		GregorianCalendar fechaA = new GregorianCalendar(getYearFrom(date), getMonthFrom(date) - 1, 1);
		if (fechaA.get(GregorianCalendar.MONTH) != 0)
		{
			fechaA.add(GregorianCalendar.MONTH, -1);
			anioPMmes = fechaA.get(GregorianCalendar.YEAR);
			mesPMmes = fechaA.get(GregorianCalendar.MONTH) + 1;
		}
		else
		{
			fechaA.add(GregorianCalendar.YEAR, -1);
			anioPMmes = fechaA.get(GregorianCalendar.YEAR);
			fechaA.set(GregorianCalendar.MONTH, GregorianCalendar.DECEMBER);
			mesPMmes = fechaA.get(GregorianCalendar.MONTH) + 1;
		}
		int ultimoDiaMesPasado = fechaA.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
		if (getDayFrom(date) <= ultimoDiaMesPasado)
		{
			diaPMmes = getDayFrom(date);
		} else
		{
			diaPMmes = ultimoDiaMesPasado;
		}

		return anioPMmes + "-"
				+ (mesPMmes < 10 ? "0" : "") + mesPMmes + "-"
				+ (diaPMmes < 10 ? "0" : "") + diaPMmes;
	}

    
    protected void initData()
    {
        CambiosCAC = "1".equals(getParametroDeSistema("Habilitar", "CambiosCAC"));
        boolean CoorporativoCentralizado = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "CoorporativoCentralizado"));
        
        String nivelAcceso = getSessionValue("IdNivelDeAcceso");
        String nivelAccesoReferencia = getSessionValue("IdNivelDeAccesoReferencia");
        
        if (isValidParameter("IdDistribuidorOrigen"))
            distribuidorOrigen = getParameter("IdDistribuidorOrigen");
        else
            distribuidorOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDC");

        //Distribuidor de marca (IdMarca + "000") sin corporativo centralizado: se filtra por zona, plaza o región.
        if (((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor"))) && !CoorporativoCentralizado) {
            String sentence = getZonaPlazaRegionSentence(nivelAcceso, nivelAccesoReferencia);
            nivelAccesoLoadData(sentence);
        } else {
            if (distribuidorOrigen.equalsIgnoreCase(getSessionValue("IdDistribuidor"))) {
                if ("001".equalsIgnoreCase(nivelAcceso) || "002".equalsIgnoreCase(nivelAcceso) || "003".equalsIgnoreCase(nivelAcceso)) {
                    String sentence = getGrupoCorpMarcaDistribuidorSentence(nivelAcceso);
                    nivelAccesoLoadData(sentence);
                } else {
                    ids = "";
                    database = getDealerDatabase();
                    brandDatabase = getBrandDatabase();
                    poolName = getServerPoolName();
                    idMarcaOrigen = getSessionValue("IdMarca");
                }
            } else {
                if ("004".equalsIgnoreCase(nivelAcceso) || "005".equalsIgnoreCase(nivelAcceso) || "006".equalsIgnoreCase(nivelAcceso)) {
                    String sentence = getZonaPlazaRegionSentence(nivelAcceso, nivelAccesoReferencia);
                    nivelAccesoLoadData(sentence);
                } else {
                    String sentence = getGrupoCorpMarcaDistribuidorSentence(nivelAcceso);
                    nivelAccesoLoadData(sentence);
                }
            }
        }
        
        ctrl = getControlIndicadoresObject();
        
        getDistribuidorBDCload();
        getADBDCidioma();
        getMarcasStellantisValidas();
        monthName = new String[] {
            changelanguage("Enero"), changelanguage("Febrero"), changelanguage("Marzo"), changelanguage("Abril"),
            changelanguage("Mayo"), changelanguage("Junio"), changelanguage("Julio"), changelanguage("Agosto"),
            changelanguage("Septiembre"), changelanguage("Octubre"), changelanguage("Noviembre"), changelanguage("Diciembre")
        };
    }

	
	private String getZonaPlazaRegionSentence(String nivelDeAcceso, String idNivelDeAccesoReferencia)
	{
		String sentence;
		sentence = "Select Distinct";
		sentence += " b.IdDistribuidor, b.IdMarca ";
		sentence += "From ";
		sentence += "  sicopbdc.DistribuidoresBDC a ";
		sentence += "  ,sicopbdc.Distribuidores b ";
		if("005".equalsIgnoreCase(nivelDeAcceso))
		{
			sentence += "  ,sicopbdc.plazas c ";
		}
		if(!"004".equalsIgnoreCase(nivelDeAcceso) && !"005".equalsIgnoreCase(nivelDeAcceso))
		{
			sentence += "  ,sicopbdc.plazas c ";
			sentence += "  ,sicopbdc.Regiones d ";
		}
		sentence += "Where ";
		sentence += "  a.IdDistribuidor = b.IdDistribuidor And ";
		if("004".equalsIgnoreCase(nivelDeAcceso))
		{ 
			sentence += " b.IdPlaza = '" + idNivelDeAccesoReferencia + "' And ";
		}
		else if("005".equalsIgnoreCase(nivelDeAcceso))
		{
			sentence += " b.IdPlaza = c.IdPlazas And";
			sentence += " c.IdMarca = '" + getSessionValue("IdMarca") + "' And";
			sentence += " c.IdRegion = '" + idNivelDeAccesoReferencia + "' And ";
		}
		else
		{
			sentence += " b.IdPlaza = c.IdPlazas And";
			sentence += " c.IdRegion = d.IdRegion And";
			sentence += " c.IdMarca = '" + getSessionValue("IdMarca") + "' And";
			sentence += " d.IdMarca = '" + getSessionValue("IdMarca") + "' And";
			sentence += " d.IdZona = '" + idNivelDeAccesoReferencia + "' And ";
		}
		sentence += " Not b.IdPlaza In ('00000')";
		sentence += "Order By ";
		sentence += "  b.IdDistribuidor";
		return sentence;
	}

	
	private  String getGrupoCorpMarcaDistribuidorSentence(String nivelDeAcceso )
	{
		String sentence;
		sentence = "Select Distinct";
		sentence += " e.IdDistribuidor, e.IdMarca ";
		sentence += "From ";
		sentence += "  sicopbdc.distribuidoresBDC a, ";
		sentence += "  sicopbdc.Distribuidores b, ";
		sentence += "  sicopbdc.DistribuidoresGruposCorporativos c, ";
		sentence += "  sicopbdc.DistribuidoresGruposCorporativos d, ";
		sentence += "  sicopbdc.Distribuidores e ";
		sentence += "Where ";
		sentence += "  a.IdDistribuidor = b.IdDistribuidor AND ";
		sentence += "  b.IdDistribuidor = c.IdDistribuidor AND ";
		sentence += "  c.IdGrupoCorporativo = d.IdGrupocorporativo AND ";
		sentence += "  d.IdDistribuidor = e.IdDistribuidor AND ";
		sentence += "  a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' AND ";
		if("001".equalsIgnoreCase(nivelDeAcceso))
		{
			sentence += " d.IdGrupoCorporativo = '" + getSessionValue("IdGrupoCorporativo") + "' ";
		}
		else if("002".equalsIgnoreCase(nivelDeAcceso))
		{
			sentence += " e.IdMarca = '" + getSessionValue("IdMarca") + "' ";
		}
		else
		{
			sentence += " e.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' ";
		}
		sentence += "Order By ";
		sentence += "  e.IdDistribuidor";
		return sentence;
	}
	
	
	private void nivelAccesoLoadData ( String sentence)
	{
		try
		{
			ConnectionManager dataBase = new ConnectionManager (getBDCPoolName()); 
			try
			{
				boolean iFound = dataBase.executeQuery(sentence);
				if(iFound && dataBase.next())
				{
					ids = "";
					do
					{
						ids += "'" + dataBase.getString("IdDistribuidor") + "', ";
					}while(dataBase.next());
					ids = ids.substring(0, ids.length() - 2);
				}
				else
				{
					ids = "'" + getSessionValue("IdDistribuidor") + "'";
				}
				//Obteniendo datos de acceso de la base de datos
				sentence = "Select ";
				sentence += "  PoolDeConexion, b.Nombre As BaseDeDatos, e.Nombre As Marca, e.IdMarca ";
				sentence += "From ";
				sentence += "  sicopbdc.DistribuidoresBDC a, sicopbdc.BasesDeDatos b, sicopbdc.Servidores c, sicopbdc.Distribuidores d, sicopbdc.Marcas e ";
				sentence += "Where ";
				sentence += "  a.IdBaseDeDatos = b.IdBaseDeDatos And ";
				sentence += "  b.IdServidor = c.IdServidor And ";
				sentence += "  a.IdBaseDeDatos = d.IdDistribuidor And ";
				sentence += "  d.IdMarca = e.IdMarca And ";
				sentence += "  a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' AND ";
				// distribuidorOrigen may come from a request parameter, so it is escaped
				sentence += "  b.IdBaseDeDatos = '" + String.valueOf(distribuidorOrigen).replace("\\", "\\\\").replace("'", "''") + "'";
				iFound = dataBase.executeQuery(sentence);
				if (iFound && dataBase.next())
				{
					database = dataBase.getString("BaseDeDatos");
					poolName = dataBase.getString("PoolDeConexion");
					brandDatabase = dataBase.getString("Marca");
					idMarcaOrigen = dataBase.getString("IdMarca");
				}
			}
			catch (Exception ex)
			{
				registerError("ConnectionManager", ex);
			}
			dataBase.close();
		}
		catch (Exception ex)
		{
			registerError("ConnectionManager", ex);
		}
	}
 //nivelAccesoLoadData

	protected void getMarcasStellantisValidas()
	{
		idsMarcasStellantisValidas = "";
		if (isStellantis())
		{
			try
			{
				ConnectionManager dataBase = getConnectionManager(getServerPoolName());
				try
				{
					String sentence = "SELECT \n" +
							"\tDistinct b.IdMarca, b.Nombre\n" +
							"FROM \n" +
							"   CaldedexDB.MarcaSegmentacion a Inner Join \n" +
							"   CaldedexDB.Marcas b On (a.IdMarcaSegmentacion = b.IdMarcaSegmentacion) Inner Join\n" +
							"   " + getDealerDatabase() + ".EjecutivosMarcas c On (b.IdMarca = c.IdMarca)\n" +
							"Where\n" +
							"\tc.IdEjecutivo = '" + getSessionValue("IdUsuario") + "' ";
					if ("1".equals(getParametroDeSistema("Habilitar", "MarcasSinStellantis")))
					{
						sentence += "Union All " +
							"SELECT \n" +
							"    a.IdMarca, b.Nombre\n" +
							"FROM\n" +
							"    CaldedexDB.DistribuidoresMarcas a INNER JOIN\n" +
							"    sicopdb.marcas b ON (a.IdMarca = b.IdMarca)\n" +
							"WHERE\n" +
							"    a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' AND \n" +
							"    a.IdMarca NOT IN (SELECT DISTINCT b.IdMarca FROM CaldedexDB.MarcaSegmentacion a INNER JOIN CaldedexDB.Marcas b ON (a.IdMarcaSegmentacion = b.IdMarcaSegmentacion))";
					}
					if (dataBase.executeQuery(sentence))
					{
						while (dataBase.next())
						{
							idsMarcasStellantisValidas = idsMarcasStellantisValidas + "'" + dataBase.getString("IdMarca") + "',";
						}
						if (idsMarcasStellantisValidas.length() > 0)
							idsMarcasStellantisValidas = idsMarcasStellantisValidas.substring(0, idsMarcasStellantisValidas.length() - 1);
					}
					if (idsMarcasStellantisValidas.length() == 0)
						idsMarcasStellantisValidas = "''";
				}
				catch (Exception ex)
				{
					registerError("getMarcasStellantisValidas.ConnectionManager", ex);
				}
				dataBase.close();
			}
			catch (Exception ex)
			{
				registerError("getMarcasStellantisValidas", ex);
			}
		}
	}
 //getMarcasStellantisValidas

	private boolean isBDCIntermedio()
	{
		boolean isBDCIntermedio = false;
		if (nuevoFlujoCac)
		{
			try
			{
				ConnectionManager dataBase = getConnectionManager(getBDCPoolName());
				try
				{
					String sentence = "Select BDCIntermedio From sicopbdc.distribuidoresbdc Where IdBaseDeDatos = '"
							+ String.valueOf(isValidParameter("IdDistribuidorOrigen") ? getParameter("IdDistribuidorOrigen") : getSessionValue("IdDistribuidor"))
									.replace("\\", "\\\\").replace("'", "''")
							+ "' And BDCIntermedio = 1 limit 1;";
					if (dataBase.executeQuery(sentence) && dataBase.next())
						isBDCIntermedio = dataBase.getBoolean("BDCIntermedio");
				}
				catch (Exception ex)
				{
					registerError("isBDCIntermedio.ConnectionManager", ex);
				}
				dataBase.close();
			}
			catch (Exception ex)
			{
				registerError("isBDCIntermedio", ex);
			}
		}
		return isBDCIntermedio;
	}

	// Devuelve "Seminuevos" si el distribuidor de origen tiene habilitados los seminuevos, o "" en otro caso
	protected String getSeminuevos(){
		String seminuevos = "";
		try {
            ConnectionManager connectionManager = this.getConnectionManager( this.poolName );
            try{
                // Se escapan las comillas y diagonales del parametro antes de incluirlo en la consulta
                String idDistribuidorOrigen = String.valueOf( this.distribuidorOrigen ).replace( "\\", "\\\\" ).replace( "'", "''" );
                if( connectionManager.executeQuery("Select HabilitarSeminuevos From Sicopdb.Distribuidores Where IdDistribuidor = '" + idDistribuidorOrigen + "';" )  ) {
                    if( connectionManager.next() ) {
                        seminuevos = ( connectionManager.getBoolean( "HabilitarSeminuevos" ) ? "Seminuevos" : "" );
                    }
                }
            }catch(Exception e ){
                this.registerError("getSeminuevos.ConnectionManager", e);
            }
            connectionManager.close();
        }catch( Exception e ) {
            this.registerError("getSeminuevos", e);
        }

        return seminuevos;
    }

	
	public String getParametroDeSistemaOrigen( String proceso, String variable ) {
		String parametro = "";
		ConnectionManager connectionManager = this.getConnectionManager( this.poolName );
		if( connectionManager.executeQuery( "Select Valor From " + this.database + ".Configuracion Where Proceso = '" + proceso + "' And Variable = '" 
				+ variable + "'" ) && connectionManager.next() )
			parametro = connectionManager.getString( "Valor" );
		else if( connectionManager.executeQuery( "Select Valor From " + this.brandDatabase + ".Configuracion Where Proceso = '" + proceso + "' And Variable = '"
				+ variable + "'" ) && connectionManager.next() )
			parametro = connectionManager.getString( "Valor" );
		connectionManager.close();
		return( parametro );
	}

	
	protected void initRequestData() {
		this.tipoPeriodo = this.isValidParameter( "TipoDePeriodo" ) ? TipoPeriodo.getTipoPeriodo( this.getParameterInteger( "TipoDePeriodo" ) ) : TipoPeriodo.Mes;
		this.getPeriodo( this.tipoPeriodo );
		this.getPeriodoAnterior(this.tipoPeriodo);
		if( this.isValidParameter( "Indicador" ) )
			this.indicadorRequest = IndicadoresADBDC.getIndicadoresADBDC( this.getParameterInteger( "Indicador" ) );
		else
			this.indicadorRequest = null;
		if( this.isValidParameter( "Dimension" ) )
			this.dimensionRequest = DimensionesADBDC.getDimensionADBDC( this.getParameterInteger( "Dimension" ) );
		else
			this.dimensionRequest = null;
		if( this.isValidParameter( "IdDimension" ) )
			this.idDimension = this.getParameter( "IdDimension" );
		else
			this.idDimension = null;
		
		this.initData();
	}

	
	protected void addParameters( HTMLElement element ) {
		this.addParameters( element, null );
	}


	protected void addParameters( HTMLElement element, boolean mismaDimension ) {
		this.addParameters( element, null,mismaDimension );
	}

	
	protected void addParameters( HTMLElement element, IndicadoresADBDC indicador ) {
		this.addParameters( element, indicador,true );
	}

	
	protected void addParameters( HTMLElement element, IndicadoresADBDC indicador,boolean mismaDimension ) {
		if( this.dimensionRequest != null )
			element.addParameter( "Dimension", this.dimensionRequest.ordinal() );
		if( this.indicadorRequest != null )
			element.addParameter( "Indicador", this.indicadorRequest.ordinal() );
		else if( indicador != null )
			element.addParameter( "Indicador", indicador.ordinal() );
		if( this.isValidParameter( "IdDimension" ) && mismaDimension) {
			element.addParameter( "IdDimension", this.getParameter( "IdDimension" ) );
		}
		if( this.isValidParameter( "TipoDePeriodo" ) )
			element.addParameter( "TipoDePeriodo", this.getParameter( "TipoDePeriodo" ) );
		if( this.isValidParameter( "IdDistribuidorOrigen" ) )
			element.addParameter( "IdDistribuidorOrigen", this.getParameter( "IdDistribuidorOrigen" ) );
		if( this.isValidParameter( "IdMarca" ) )
			element.addParameter( "IdMarca", this.getParameter( "IdMarca" ) );
		if( this.isValidParameter( "IdMarcaAuto" ) )
			element.addParameter( "IdMarcaAuto", this.getParameter( "IdMarcaAuto" ) );
		if( this.isValidParameter( "IdDistribuidor" ) )
			element.addParameter( "IdDistribuidor", this.getParameter( "IdDistribuidor" ) );
		if( this.isValidParameter( "IdGrupo" ) )
			element.addParameter( "IdGrupo", this.getParameter( "IdGrupo" ) );
		if( this.isValidParameter( "IdEjecutivo" ) )
			element.addParameter( "IdEjecutivo", this.getParameter( "IdEjecutivo" ) );
		if( this.isValidDateParameter( "FechaDel" ) ) {
			element.addParameter( "FechaDelYear", this.getParameter( "FechaDelYear" ) );
			element.addParameter( "FechaDelMonth", this.getParameter( "FechaDelMonth" ) );
			element.addParameter( "FechaDelDay", this.getParameter( "FechaDelDay" ) );
		}
		if( this.isValidDateParameter( "FechaAl" ) ) {
			element.addParameter( "FechaAlYear", this.getParameter( "FechaAlYear" ) );
			element.addParameter( "FechaAlMonth", this.getParameter( "FechaAlMonth" ) );
			element.addParameter( "FechaAlDay", this.getParameter( "FechaAlDay" ) );
		}
		if( this.isValidParameter( "IdGrupoCorporativo" ) )
			element.addParameter( "IdGrupoCorporativo", this.getParameter( "IdGrupoCorporativo" ) );
		if( this.isValidParameter( "IdFuente" ) )
			element.addParameter( "IdFuente", this.getParameter( "IdFuente" ) );
		if( this.isValidParameter( "IdSubcampana" ) )
			element.addParameter( "IdSubcampana", this.getParameter( "IdSubcampana" ) );
		if( this.isValidParameter( "IdHorario" ) )
			element.addParameter( "IdHorario", this.getParameter( "IdHorario" ) );
		if( this.isValidParameter( "IdOrigenCaida" ) )
			element.addParameter( "IdOrigenCaida", this.getParameter( "IdOrigenCaida" ) );
		if( this.isValidParameter( "IdTipoPrimerContacto" ) )
			element.addParameter( "IdTipoPrimerContacto", this.getParameter( "IdTipoPrimerContacto" ) );
		if( this.isValidParameter( "IdStatus" ) )
			element.addParameter( "IdStatus", this.getParameter( "IdStatus" ) );
		if( this.isValidParameter( "IdPauta" ) )
			element.addParameter( "IdPauta", this.getParameter( "IdPauta" ) );
		if( this.isValidParameter( "IdOfertaComercial" ) )
			element.addParameter( "IdOfertaComercial", this.getParameter( "IdOfertaComercial" ) );
		if( this.isValidParameter( "IdHorario" ) )
			element.addParameter( "IdHorario", this.getParameter( "IdHorario" ) );		
		if( this.isValidParameter( "IdOrigenCaida" ) )
			element.addParameter( "IdOrigenCaida", this.getParameter( "IdOrigenCaida" ) );	
		if( this.isValidParameter( "IdEstadoDistribuidor" ) )
			element.addParameter( "IdEstadoDistribuidor", this.getParameter( "IdEstadoDistribuidor" ) );
		if( this.isValidParameter( "IdPlaza" ) )
			element.addParameter( "IdPlaza", this.getParameter( "IdPlaza" ) );
		if( this.isValidParameter( "IdRegion" ) )
			element.addParameter( "IdRegion", this.getParameter( "IdRegion" ) );
		if( this.isValidParameter( "filtroHintCard" ) )
			element.addParameter( "filtroHintCard", this.getParameter( "filtroHintCard" ) );
		if( this.isValidParameter( "filtroConsultaHintCard" ) )
			element.addParameter( "filtroConsultaHintCard", this.getParameter( "filtroConsultaHintCard" ) );
		if( this.isValidParameter( "filtroOrigenCAC" ) )
			element.addParameter( "filtroOrigenCAC", this.getParameter( "filtroOrigenCAC" ) );			
		if( this.isValidParameter( "IdTipoDeVenta" ) )
			element.addParameter( "IdTipoDeVenta", this.getParameter( "IdTipoDeVenta" ) );	
		if( this.isValidParameter( "ValidarVenta" ) )
			element.addParameter( "ValidarVenta", "1" );
		else if( this.isValidParameter( "ValidarShow" ) )
			element.addParameter( "ValidarShow", "1" );
		else if( this.isValidParameter( "ValidarQueja" ) )
			element.addParameter( "ValidarQueja", "1" );
		else if( this.isValidParameter( "ValidarCierre" ) )
			element.addParameter( "ValidarCierre", "1" );
		if( this.isValidParameter( "AsignadosSinCita" ) )
			element.addParameter( "AsignadosSinCita", "1" );
		if( this.isValidParameter( "NombreSearch" ) )
			element.addParameter( "NombreSearch", this.getParameter( "NombreSearch" ) );
		if( this.isValidParameter( "TelefonoSearch" ) )
			element.addParameter( "TelefonoSearch", this.getParameter( "TelefonoSearch" ) );
		if( this.isValidParameter( "EmailSearch" ) )
			element.addParameter( "EmailSearch", this.getParameter( "EmailSearch" ) );
		if( this.isValidParameter( "IndicadorRow" ) )
			element.addParameter( "IndicadorRow", this.getParameter( "IndicadorRow" ) );
		if( this.isValidParameter( "IndicadorRowValue" ) )
			element.addParameter( "IndicadorRowValue", this.getParameter( "IndicadorRowValue" ) );
		if( this.isValidParameter( "IndicadorCol" ) )
			element.addParameter( "IndicadorCol", this.getParameter( "IndicadorCol" ) );
		
		if( this.isValidParameter( "idSwitchResumen" ) )
			element.addParameter( "idSwitchResumen", this.getParameter( "idSwitchResumen"));
		
		if( this.isValidParameter( "idSwitchEmbudo" ) )
			element.addParameter( "idSwitchEmbudo", this.getParameter( "idSwitchEmbudo" ) );
		
		if( this.isValidParameter( "ejecutivosAgencia" ) && mismaDimension )
			element.addParameter( "ejecutivosAgencia", this.getParameterBoolean("ejecutivosAgencia").booleanValue() );
		
		if( this.isValidParameter( "BotonDistEjec20" ) )
			element.addParameter( "BotonDistEjec20", this.getParameter( "BotonDistEjec20" ) );
		
		if( this.isValidParameter( "Perspectiva" ) )
			element.addParameter( "Perspectiva", this.getParameterInteger("Perspectiva"));
		
		if( this.isValidParameter( "DistribuidorEject20" ) )
			element.addParameter( "DistribuidorEject20", this.getParameter( "DistribuidorEject20" ) );
		if(this.isValidParameter("detalleProductividad")	)
			element.addParameter("detalleProductividad", this.getParameter("detalleProductividad"));
		
		if( this.isValidParameter("IdEjecutivoDetProd") )
			element.addParameter("IdEjecutivoDetProd",this.getParameter("IdEjecutivoDetProd"));
		if( this.isValidParameter("IndicadorDetProd") )
			element.addParameter("IndicadorDetProd",this.getParameter("IndicadorDetProd"));
		if( this.isValidParameter("grupoStellantis") )
			element.addParameter("grupoStellantis",this.getParameter("grupoStellantis"));
		if( this.isValidParameter("indicadorADBDC") )
			element.addParameter("indicadorADBDC",this.getParameter("indicadorADBDC"));
		if( this.isValidParameter("indicadorActivo") )
			element.addParameter("indicadorActivo",this.getParameter("indicadorActivo"));
		
		// Parametros para la conexion al  BI
		if( this.isValidParameter("ReporteADBDCBI") )
			element.addParameter("ReporteADBDCBI",this.getParameter("ReporteADBDCBI"));
		
		if( this.isValidParameter("anioBI") )
			element.addParameter("anioBI",this.getParameter("anioBI"));
		
		if( this.isValidParameter("mesBI") )
			element.addParameter("mesBI",this.getParameter("mesBI"));
		
		if( this.isValidParameter("diaBI") )
			element.addParameter("diaBI",this.getParameter("diaBI"));	
		
		if( this.isValidParameter("IdFuenteBI") )
			element.addParameter("IdFuenteBI",this.getParameter("IdFuenteBI"));
		
		if( this.isValidParameter("IdSubcampanaBI") )
			element.addParameter("IdSubcampanaBI",this.getParameter("IdSubcampanaBI"));
		
		if( this.isValidParameter("ColumnOpBoot") )
			element.addParameter("ColumnOpBoot",this.getParameter("ColumnOpBoot"));
		
		if( this.isValidParameter("IndicadorOpBoot") )
			element.addParameter("IndicadorOpBoot",this.getParameter("IndicadorOpBoot"));
	}

	
	protected void addParameters() {
		if( this.dimensionRequest != null )
			this.addParameter( "Dimension", this.dimensionRequest.ordinal() );
		if( this.indicadorRequest != null )
			this.addParameter( "Indicador", this.indicadorRequest.ordinal() );
		if( this.isValidParameter( "IdDimension" ) ) {
			this.addParameter( "IdDimension", this.getParameter( "IdDimension" ) );
		}
		if( this.isValidParameter( "TipoDePeriodo" ) )
			this.addParameter( "TipoDePeriodo", this.getParameter( "TipoDePeriodo" ) );
		if( this.isValidParameter( "IdDistribuidorOrigen" ) )
			this.addParameter( "IdDistribuidorOrigen", this.getParameter( "IdDistribuidorOrigen" ) );
		if( this.isValidParameter( "IdMarca" ) )
			this.addParameter( "IdMarca", this.getParameter( "IdMarca" ) );
		if( this.isValidParameter( "IdMarcaAuto" ) )
			this.addParameter( "IdMarcaAuto", this.getParameter( "IdMarcaAuto" ) );
		if( this.isValidParameter( "IdDistribuidor" ) )
			this.addParameter( "IdDistribuidor", this.getParameter( "IdDistribuidor" ) );
		if( this.isValidParameter( "IdGrupo" ) )
			this.addParameter( "IdGrupo", this.getParameter( "IdGrupo" ) );
		if( this.isValidParameter( "IdEjecutivo" ) )
			this.addParameter( "IdEjecutivo", this.getParameter( "IdEjecutivo" ) );
		if( this.isValidDateParameter( "FechaDel" ) ) {
			this.addParameter( "FechaDelYear", this.getParameter( "FechaDelYear" ) );
			this.addParameter( "FechaDelMonth", this.getParameter( "FechaDelMonth" ) );
			this.addParameter( "FechaDelDay", this.getParameter( "FechaDelDay" ) );
		}
		if( this.isValidDateParameter( "FechaAl" ) ) {
			this.addParameter( "FechaAlYear", this.getParameter( "FechaAlYear" ) );
			this.addParameter( "FechaAlMonth", this.getParameter( "FechaAlMonth" ) );
			this.addParameter( "FechaAlDay", this.getParameter( "FechaAlDay" ) );
		}
		if( this.isValidParameter( "IdGrupoCorporativo" ) )
			this.addParameter( "IdGrupoCorporativo", this.getParameter( "IdGrupoCorporativo" ) );
		if( this.isValidParameter( "IdFuente" ) )
			this.addParameter( "IdFuente", this.getParameter( "IdFuente" ) );
		if( this.isValidParameter( "IdSubcampana" ) )
			this.addParameter( "IdSubcampana", this.getParameter( "IdSubcampana" ) );
		if( this.isValidParameter( "IdHorario" ) )
			this.addParameter( "IdHorario", this.getParameter( "IdHorario" ) );
		if( this.isValidParameter( "IdOrigenCaida" ) )
			this.addParameter( "IdOrigenCaida", this.getParameter( "IdOrigenCaida" ) );
		if( this.isValidParameter( "IdTipoPrimerContacto" ) )
			this.addParameter( "IdTipoPrimerContacto", this.getParameter( "IdTipoPrimerContacto" ) );
		if( this.isValidParameter( "IdStatus" ) )
			this.addParameter( "IdStatus", this.getParameter( "IdStatus" ) );
		if( this.isValidParameter( "IdPauta" ) )
			this.addParameter( "IdPauta", this.getParameter( "IdPauta" ) );
		
		if( this.isValidParameter( "IdOfertaComercial" ) )
			this.addParameter( "IdOfertaComercial", this.getParameter( "IdOfertaComercial" ) );
		if( this.isValidParameter( "IdHorario" ) )
			this.addParameter( "IdHorario", this.getParameter( "IdHorario" ) );		
		if( this.isValidParameter( "IdOrigenCaida" ) )
			this.addParameter( "IdOrigenCaida", this.getParameter( "IdOrigenCaida" ) );	
		if( this.isValidParameter( "IdEstadoDistribuidor" ) )
			this.addParameter( "IdEstadoDistribuidor", this.getParameter( "IdEstadoDistribuidor" ) );		
		if( this.isValidParameter( "IdPlaza" ) )
			this.addParameter( "IdPlaza", this.getParameter( "IdPlaza" ) );
		if( this.isValidParameter( "IdRegion" ) )
			this.addParameter( "IdRegion", this.getParameter( "IdRegion" ) );
		if( this.isValidParameter( "filtroHintCard" ) )
			this.addParameter( "filtroHintCard", this.getParameter( "filtroHintCard" ) );
		if( this.isValidParameter( "filtroConsultaHintCard" ) )
			this.addParameter( "filtroConsultaHintCard", this.getParameter( "filtroConsultaHintCard" ) );
		if( this.isValidParameter( "filtroOrigenCAC" ) )
			this.addParameter( "filtroOrigenCAC", this.getParameter( "filtroOrigenCAC" ) );		

		if( this.isValidParameter( "IdTipoDeVenta" ) )
			this.addParameter( "IdTipoDeVenta", this.getParameter( "IdTipoDeVenta" ) );	
		if( this.isValidParameter( "ValidarVenta" ) )
			this.addParameter( "ValidarVenta", "1" );
		else if( this.isValidParameter( "ValidarShow" ) )
			this.addParameter( "ValidarShow", "1" );
		else if( this.isValidParameter( "ValidarQueja" ) )
			this.addParameter( "ValidarQueja", "1" );
		else if( this.isValidParameter( "ValidarCierre" ) )
			this.addParameter( "ValidarCierre", "1" );
		if( this.isValidParameter( "AsignadosSinCita" ) )
			this.addParameter( "AsignadosSinCita", "1" );
		if( this.isValidParameter( "NombreSearch" ) )
			this.addParameter( "NombreSearch", this.getParameter( "NombreSearch" ) );
		if( this.isValidParameter( "TelefonoSearch" ) )
			this.addParameter( "TelefonoSearch", this.getParameter( "TelefonoSearch" ) );
		if( this.isValidParameter( "EmailSearch" ) )
			this.addParameter( "EmailSearch", this.getParameter( "EmailSearch" ) );
		if( this.isValidParameter( "backBusquedaProspecto" ) )
				this.addParameter( "backBusquedaProspecto","1" );
		if( this.isValidParameter( "IndicadorRow" ) )
			this.addParameter( "IndicadorRow", this.getParameter( "IndicadorRow" ) );
		if( this.isValidParameter( "IndicadorRowValue" ) )
			this.addParameter( "IndicadorRowValue", this.getParameter( "IndicadorRowValue" ) );
		if( this.isValidParameter( "IndicadorCol" ) )
			this.addParameter( "IndicadorCol", this.getParameter( "IndicadorCol" ) );
		if( this.isValidParameter( "idSwitchResumen" ) )
			this.addParameter( "idSwitchResumen", this.getParameter( "idSwitchResumen" ) );
		if( this.isValidParameter( "idSwitchEmbudo" ) )
			this.addParameter( "idSwitchEmbudo", this.getParameter( "idSwitchEmbudo" ) );
		if( this.isValidParameter( "ejecutivosAgencia" ) )
			this.addParameter( "ejecutivosAgencia", this.getParameterBoolean("ejecutivosAgencia").booleanValue() );
		if( this.isValidParameter( "BotonDistEjec20" ) )
			this.addParameter( "BotonDistEjec20", this.getParameter( "BotonDistEjec20" ) );
		if( this.isValidParameter( "Perspectiva" ) )
			this.addParameter( "Perspectiva", this.getParameterInteger("Perspectiva") );
		if( this.isValidParameter( "DistribuidorEject20" ) )
			this.addParameter( "DistribuidorEject20", this.getParameter( "DistribuidorEject20" ) );
		if(this.isValidParameter("detalleProductividad")	)
			this.addParameter("detalleProductividad", this.getParameter("detalleProductividad"));
		if( this.isValidParameter("IdEjecutivoDetProd") )
			this.addParameter("IdEjecutivoDetProd",this.getParameter("IdEjecutivoDetProd"));
		if( this.isValidParameter("IndicadorDetProd") )
			this.addParameter("IndicadorDetProd",this.getParameter("IndicadorDetProd"));
		if( this.isValidParameter("grupoStellantis") )
			this.addParameter("grupoStellantis",this.getParameter("grupoStellantis"));
		if( this.isValidParameter("indicadorADBDC") )
			this.addParameter("indicadorADBDC",this.getParameter("indicadorADBDC"));
		if( this.isValidParameter("indicadorActivo") )
			this.addParameter("indicadorActivo",this.getParameter("indicadorActivo"));
			// Parametros para la conexion al  BI
		if( this.isValidParameter("ReporteADBDCBI") )
			this.addParameter("ReporteADBDCBI",this.getParameter("ReporteADBDCBI"));
		
		if( this.isValidParameter("anioBI") )
			this.addParameter("anioBI",this.getParameter("anioBI"));
		
		if( this.isValidParameter("mesBI") )
			this.addParameter("mesBI",this.getParameter("mesBI"));
		
		if( this.isValidParameter("diaBI") )
			this.addParameter("diaBI",this.getParameter("diaBI"));
		
		if( this.isValidParameter("IdFuenteBI") )
			this.addParameter("IdFuenteBI",this.getParameter("IdFuenteBI"));
			
		if( this.isValidParameter("IdSubcampanaBI") )
			this.addParameter("IdSubcampanaBI",this.getParameter("IdSubcampanaBI"));
		
		if( this.isValidParameter("ColumnOpBoot") )
			this.addParameter("ColumnOpBoot",this.getParameter("ColumnOpBoot"));
		
		if( this.isValidParameter("IndicadorOpBoot") )
			this.addParameter("IndicadorOpBoot",this.getParameter("IndicadorOpBoot"));
	}

	
	/**
	 * Filter set for the pool screens, separate from addParameters. It also carries IdEjecutivo
	 * and TipoDePeriodo.
	 */
	protected void addParametersPools(HTMLElement element) {
		if(isValidParameter("idPool")) {
			element.addParameter("idPool", getParameter("idPool"));
		}
		if(isValidParameter("IdEjecutivo")) {
			element.addParameter("IdEjecutivo", getParameter("IdEjecutivo"));
		}
		if(isValidParameter("NombrePool")) {
			element.addParameter("NombrePool", getParameter("NombrePool"));
		}
		if(isValidParameter("NombreIndicadorPool")) {
			element.addParameter("NombreIndicadorPool", getParameter("NombreIndicadorPool"));
		}
		if(isValidParameter("TotalOperadores")) {
			element.addParameter("TotalOperadores", getParameter("TotalOperadores"));
		}
		if(isValidParameter("NombreIndicador")) {
			element.addParameter("NombreIndicador", getParameter("NombreIndicador"));
		}
		if(isValidParameter("FechaBusqueda")) {
			element.addParameter("FechaBusqueda", getParameter("FechaBusqueda"));
		}
		if(isValidParameter("TipoDePeriodo")) {
			element.addParameter("TipoDePeriodo", getParameter("TipoDePeriodo"));
		}
		// Unlike addParameters, each date part is checked and copied on its own. A partial date is
		// forwarded as whatever parts are valid.
		if(isValidParameter("FechaDelDay")) {
			element.addParameter("FechaDelDay", getParameter("FechaDelDay"));
		}
		if(isValidParameter("FechaDelMonth")) {
			element.addParameter("FechaDelMonth", getParameter("FechaDelMonth"));
		}
		if(isValidParameter("FechaDelYear")) {
			element.addParameter("FechaDelYear", getParameter("FechaDelYear"));
		}
		if(isValidParameter("FechaAlDay")) {
			element.addParameter("FechaAlDay", getParameter("FechaAlDay"));
		}
		if(isValidParameter("FechaAlMonth")) {
			element.addParameter("FechaAlMonth", getParameter("FechaAlMonth"));
		}
		if(isValidParameter("FechaAlYear")) {
			element.addParameter("FechaAlYear", getParameter("FechaAlYear"));
		}
		if(isValidParameter("IdGrupoTrabajo")) {
			element.addParameter("IdGrupoTrabajo", getParameter("IdGrupoTrabajo"));
		}
		if(isValidParameter("back")) {
			element.addParameter("back", getParameter("back"));
		}
		if(isValidParameter("URLconsumoPools")) {
			element.addParameter("URLconsumoPools", getParameter("URLconsumoPools"));
		}
		if(isValidParameter("MostrarDetallesEjecutivo")) {
			element.addParameter("MostrarDetallesEjecutivo", getParameter("MostrarDetallesEjecutivo"));
		}
	}

	
	/* Sentencia que obtiene el origen segun el distribuidor de la sesion */
	protected String getSentenceOrigen() {
		String origen;
		// The corporate case: the session distributor id equals the brand id with "000" appended.
		// For example, IdMarca "12" matches IdDistribuidor "12000". It also requires the
		// DetallesCoorporativo system parameter to be "1".
		if((getSessionValue("IdMarca")+ "000").equals(getSessionValue("IdDistribuidor"))
				&& "1".equals(getParametroDeSistema("ReporteDiarioBDC", "DetallesCoorporativo"))) {
			origen = "CALL sicopbdc.getOrigenADBDCDetallesCoorporativo('" + getSessionValue("IdDistribuidor") +  "');";
		}else if("1".equals(getParametroDeSistema("ReporteDiario", "Origen"))) {
			origen = "CALL sicopbdc.getOrigenAnalisisDiarioBDCDemo('" + getSessionValue("IdDistribuidor") +  "');";
		}else {
			origen = "CALL sicopbdc.getOrigenAnalisisDiarioBDC('" + getSessionValue("IdDistribuidor") +  "');";
		}
		// Returns the text of a CALL statement for the caller to run. Nothing is executed here.
		return origen;
	}


	protected String getIdMarcas() {
		String idsMarcas = "";
		ConnectionManager commandMarcas = new ConnectionManager(getBDCPoolName());
		if (commandMarcas.executeQuery(getSentenceMarcas())) {
			while (commandMarcas.next()) {
				idsMarcas += "'" + commandMarcas.getString("IdMarca") + "',";
			}
		}
		// Drop the trailing comma
		if (idsMarcas.length() > 0)
			idsMarcas = idsMarcas.substring(0, idsMarcas.length() - 1);
		commandMarcas.close();
		return idsMarcas;
	}


	protected String getFuentesSentence() {
		String sql = "";
		sql += "SELECT DISTINCT ";
		sql += "  b.IdMarca As IdMarca, b.Alias As Marca, a.IdFuente As IdFuente, a.Nombre As Fuente ";
		sql += "FROM ";
		sql += "  " + brandDatabase + ".Fuentes a, sicopdb.marcas b, " + database + ".fuentessubcampanasreportes c ";
		sql += "WHERE ";
		sql += "  a.IdMarca = b.IdMarca ";
		sql += "	AND a.IdFuente = c.IdFuente ";
		sql += "  AND a.ActivoBDC <> 0 ";
		sql += "ORDER BY ";
		sql += "	b.Alias , a.Nombre";
		return sql;
	}

	
	protected String getSentenceMarcas() {
		return getSentenceMarcas(false);
	}


	protected String getSentenceMarcas(boolean reporteBI) {
		String sql = "Select Distinct";
		sql += (reporteBI ? " c.Alias" : " c.IdMarca") + " , c.Alias ";
		sql += "From ";
		sql += "  DistribuidoresBDC a, Distribuidores b, Marcas c ";
		sql += "Where ";
		sql += "  a.IdDistribuidor = b.IdDistribuidor And ";
		sql += "  b.IdMarca = c.IdMarca And ";
		if (ids.length() > 0) {
			sql += "  a.IdBaseDeDatos = '" + escaparLiteral(distribuidorOrigen) + "' And ";
			sql += "  b.IdDistribuidor In (" + ids + ") And ";
		}else {			
			sql += "  a.IdBaseDeDatos = '" + getSessionValue("IdDistribuidor") + "' And ";
		}
		sql += "  b.Activo <> 0 ";
		sql += "Order By ";
		sql += "  c.Alias";
		return sql;
	}


	protected String getSentenceSubcampanas(String idFuente) {
		String sql = "";
		sql += "SELECT ";
		sql += "  IdSubcampana, Nombre ";
		sql += "FROM ";
		sql += database + ".ListaDeSubcampanasReporte ";
		sql += "Where ";
		sql += "  IdSubcampana In (Select IdSubcampana From " + database + ".FuentesSubcampanasReportes Where  IdFuente = '" + escapeSql(idFuente) + "') ;";
		return sql;
	}


    private static String escapeSql( String value )
    {
        if ( value == null )
        {
            return null;
        }
        return value.replace( "\\", "\\\\" ).replace( "'", "''" );
    }


	protected String getSentenceGruposCorporativos() {
		String sql = "Select Distinct";
		sql += "  a.IdGrupoCorporativo, a.Nombre ";
		sql += "From ";
		sql += "  GruposCorporativos a ";
		sql += "Where ";
		if (ids.length() > 0) {
			sql += "  a.IdGrupoCorporativo = '" + getSessionValue("IdGrupoCorporativo") + "' And ";
		}		
		sql += "  a.Activo <> 0 ";
		sql += "Order By ";
		sql += "  a.Nombre";		
		return sql;
	}



	protected String getSentenceDistribuidores() {
		String sql = "Select Distinct";
		sql += "  b.IdDistribuidor, b.Nombre ";
		sql += "From ";
		sql += "  DistribuidoresBDC a, Distribuidores b, Marcas c ";
		sql += "Where ";
		sql += "  a.IdDistribuidor = b.IdDistribuidor And ";
		sql += "  b.IdMarca = c.IdMarca And ";
		sql += "  a.IdBaseDeDatos = '" + getSessionValue("IdDistribuidor") + "' And ";
		if (isValidParameter("IdMarca"))
			sql += "  a.IdMarca = '" + escapeSql(getParameter("IdMarca")) + "' And ";
		if (ids.length() > 0) {
			sql += "  a.IdDistribuidor In (" + ids + ") And ";
		}
		sql += "  b.Activo <> 0 ";
		sql += "Order By ";
		sql += "  b.Nombre";
		return sql;
	}


    /**
     * Construye la expresión SQL agregada del indicador.
     *
     * @param operacion Operación de agregación
     * @param indicador Indicador
     * @return Expresión SQL con alias Indicador
     */
    private String getIndicador( OperacionesADBDC operacion, IndicadoresADBDC indicador ){
        return getIndicador(operacion, indicador, false);
    }


	private String getIndicador(OperacionesADBDC operacion, IndicadoresADBDC indicador, boolean tiempo) {
		String sql;
		if (tiempo) {
			sql = "sicopdb.getFormatoTiempo((" + operacion.name() + "(IntentadosMinutos) / " + operacion.name() + "(a.Intentados))*60), " + operacion.name() + "(" + indicador.name() + ")";
		} else {
			sql = operacion.name() + "(";
			switch (indicador) {
				case EnProceso:
					sql += "a.Prospectos - a.Rechazados";
					break;
				case EnProcesoDescartados: 
					boolean reglaEfectivosNissan =  "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
				if(reglaEfectivosNissan){
					sql += "a.Intentados - a.Descartados";
				} else {
					sql += "a.Prospectos - a.Descartados";  
				}
					break;
				case Efectivos: boolean reglaEfectivos =  "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
				
						if(reglaEfectivos){
							sql += "a.Intentados - a.Descartados";
						} else {
							sql += "a.Prospectos - a.Descartados";  
						}
						break;
				case PorIntentar:
					sql += "a.Prospectos - a.Intentados";
					break;
				case AsignadosSinCita:
					if(nuevaAsignacion)
						sql += "a.AsignadosSinCita";
					else
						sql += "a.Asignados - a.AsignadosConCita";
					break;
				case AsignadosSinCitaSinCotizacion:
					if(nuevaAsignacion)
						sql += "a.AsignadosSinCitaSinCotizacion";
					else
						sql += "a.Asignados - a.AsignadosConCita - a.AsignadosConCotizacion";
					break;
				case Gestionables:
					sql += "a.Prospectos - a.NoGestionables" + (isValidParameter("idSwitchResumen") ? "Rolling" : "");
					break;
				case EfectivosCAC:
					sql += "a.Efectivos" + (isValidParameter("idSwitchResumen") ? "Rolling" : "");
					break;
				case Interesados:
					sql += "a.Interesados" + (isValidParameter("idSwitchResumen") ? "Rolling" : "");
					break;
				case Canalizados:
					sql += "a.Canalizados" + (isValidParameter("idSwitchResumen") ? "Rolling" : "");
					break;
				case EnProcesoCAC:
					if(isValidParameter("idSwitchResumen"))
						sql += "a.EnProcesoCierresCacRolling";					
					else {
						sql += "a.Canalizados - (a.CierresCac + a.NoCierresCac)";
					}
					break;
				case EnProcesoDeCanalizar:
					sql += "a.EnProcesoCanalizar" + (isValidParameter("idSwitchResumen") ? "Rolling" : "");
					break;
				case ProspectosPeriodo:
					sql += "a.Prospectos - a.Reactivados";
					break;
				case AsignadosBDCSinCitaConfirmada:
					sql += "a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada";
					break;
				case AsignadosBDCSinCita:
					sql += "a.AsignadosBDC - a.AsignadosBDCConCita";
					break;
				default:
					sql += "a." + indicador.name() + (isValidParameter("idSwitchResumen") && !"Prospectos".equals(indicador.name()) && !"Cierres".equals(indicador.name())? "Rolling" : "");
			}
			sql += ")";
		}

		return sql + " As Indicador";
	}


    /**
     * Sentencia de la evolución diaria del indicador en el rango de fechas
     * @param indicador Indicador
     * @param del Fecha inicio
     * @param al Fecha termino
     * @return Sentencia SQL
     */
    protected String getEvolucionDiariaSentence( IndicadoresADBDC indicador, String del, String al ){
        return getEvolucionDiariaSentence( indicador, del, al, false );
    }


    /**
     * Sentencia de la evolución diaria del indicador en el rango de fechas
     * @param indicador Indicador
     * @param del Fecha inicio
     * @param al Fecha termino
     * @param mesesDistintos Indica si solo muestra los datos por mes
     * @return Sentencia SQL
     */
    protected String getEvolucionDiariaSentence( IndicadoresADBDC indicador, String del, String al, boolean mesesDistintos ){
        String s = "Select ";
        // mesesDistintos drops the day column, and the Group By and Order By below drop DAY as
        // well, so one row per month is returned; the three places must stay in step.
        s += "Year(a.Fecha) As Periodo, Month(a.Fecha) As Mes, " + ((mesesDistintos)? "" : "Day(a.Fecha) As Dia,") + " " + getIndicador(OperacionesADBDC.Sum, indicador) + " ";
        s += "From ";
        // idSwitchEmbudo selects the funnel variant of the daily analysis table, which the
        // indicator columns must also exist in.
        s += "  " + database + ".AnalisisDiarioBDC" + ((isValidParameter("idSwitchEmbudo"))? "Embudo" : "") + " a, " + database + ".Ejecutivos b, sicopdb.Distribuidores c ";
        if(isValidParameter("IdRegion")){
            s += ", sicopdb.Plazas pl ";
        }
        // Stellantis always joins autos and brands to restrict rows to idsMarcasStellantisValidas;
        // other brands join autos only when a car brand filter is given. Each joined table here
        // needs its join condition added in the Where part.
        if (isStellantis()){
            s += ", sicopdb" + getSeminuevos() + ".Autos au ";
            s += ", sicopdb.Marcas m ";
        }else{
            if (isValidParameter("IdMarcaAuto")) {
                s += ", sicopdb" + getSeminuevos() + ".Autos au ";
            }
        }
        if(isValidParameter("IdTipoDeVenta")){
            s+=", "+brandDatabase+".TiposDeVenta tv ";
        }

        s += "Where ";
        s += "  a.IdEjecutivo = b.IdEjecutivo And ";
        s += "  a.IdDistribuidor = c.IdDistribuidor And ";
        if( isValidParameter("IdMarca") ){
            s += "  c.IdMarca = '" + escaparLiteral(getParameter("IdMarca")) + "' And ";
        }
        if (isStellantis()){
            s += "  a.IdAuto = au.IdAuto And ";
            s += "  au.IdMarca = m.IdMarca And ";
            // idsMarcasStellantisValidas is inserted as is, so it must already be a quoted,
            // comma-separated list; an empty value yields "In ()".
            s += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";

            if (isValidParameter("grupoStellantis")){
                s += "  m.IdMarcaSegmentacion = '" + escaparLiteral(getParameter("grupoStellantis")) + "' And ";
            }

            if (isValidParameter("IdMarcaAuto")){
                s += "  au.IdMarca = '" + escaparLiteral(getParameter("IdMarcaAuto")) + "' And ";
            }
        }else{
            if (isValidParameter("IdMarcaAuto")) {
                s += "  a.IdAuto = au.IdAuto And ";
                s += "  au.IdMarca = '" + escaparLiteral(getParameter("IdMarcaAuto")) + "' And ";
            }
        }
        if( isValidParameter("IdDistribuidor") ){
            s += "  a.IdDistribuidor = '" + escaparLiteral(getParameter("IdDistribuidor")) + "' And ";
        }
        if( isValidParameter("IdFuente")){
            // A comma-separated parameter becomes a quoted list, e.g. "F1,F2" turns into In
            // ('F1','F2').
            s += "  a.IdFuente In ('" + escaparLiteral(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
        }
        if( isValidParameter("IdSubcampana") ){
            s += "  a.IdSubcampana In ('" + escaparLiteral(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
        }
        if( isValidParameter("IdPauta") ){
            s += "  a.IdPauta = '" + escaparLiteral(getParameter("IdPauta")) + "' And ";
        }
        if( isValidParameter("IdOfertaComercial") ){
            s += "  a.IdOfertaComercial = '" + escaparLiteral(getParameter("IdOfertaComercial")) + "' And ";
        }
        // Only the first enabled first-contact mode applies: view, then Lead-based, then funnel.
        if( "1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista")) ){
            if( isValidParameter("IdTipoPrimerContacto") ){
                s += "  a.IdTipoPrimerContacto = '" + escaparLiteral(getParameter("IdTipoPrimerContacto")) + "' And ";
            }
        }else if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))){
            if( isValidParameter("IdTipoPrimerContacto") ){
                // The value is expected as "<lead>-<id>", e.g. "1-TPC05" filters
                // IdTipoPrimerContacto 'TPC05' with Lead = 1; without a second part the index 1
                // access throws. With no filter this mode still restricts to leads.
                String[] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
                s += "  a.IdTipoPrimerContacto = '" + escaparLiteral(datosPrimerContacto[1]) + "' And Lead = " + (("1".equals(datosPrimerContacto[0]))? "1" : "0") +" And ";
            }else{
                s += " a.Lead = 1 And ";
            }
        }else if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))){
            if( isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))){
                // A value of "1" excludes the one fixed type and any other value keeps only that
                // type.
                s += "  a.IdTipoPrimerContacto "+(("1".equals( getParameter("IdTipoPrimerContacto")))? "<>" : "=")+" 'TPC0000002' And ";
            }
        }
        if( isValidParameter("IdHorario") ){
            s += "  b.IdHorario = '" + escaparLiteral(getParameter("IdHorario")) + "' And ";
        }
        if("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))){
            if( isValidParameter("IdOrigenCaida") ){
                s += "  a.OrigenCaida = '" + escaparLiteral(getParameter("IdOrigenCaida")) + "' And ";
            }else{
                // When this option is on and no origin is chosen, rows default to OrigenCaida '1'.
                s += "  a.OrigenCaida = '1' And ";
            }
        }
        if( isValidParameter("filtroHintCard") ){
            s += "  a.HintCard = '" + escaparLiteral(getParameter("filtroHintCard")) + "' And ";
        }
        if( isValidParameter("filtroConsultaHintCard") ){
            s += "  a.ConsultaHintCard = '" + escaparLiteral(getParameter("filtroConsultaHintCard")) + "' And ";
        }
        if( isValidParameter("filtroOrigenCAC") ){
            // The CAC origin filter is ignored unless the new CAC flow is on and this is an
            // intermediate BDC.
            if( nuevoFlujoCac && isBDCIntermedio ){
                s += "  a.OrigenCAC = '" + escaparLiteral(getParameter("filtroOrigenCAC")) + "' And ";
            }
        }
        if( CambiosCAC ){
            if( !"".equals(getSessionVariable("Subcampanas")) ){
                // The session value is inserted as is, so it must already be a quoted list.
                s += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
            }
        }
        if( isValidParameter("IdEstadoDistribuidor") ){
            s += " c.IdEstado = '" + escaparLiteral(getParameter("IdEstadoDistribuidor")) + "' And ";
        }
        if( isValidParameter("IdPlaza") ){
            s += " c.IdPlaza = '" + escaparLiteral(getParameter("IdPlaza")) + "' And ";
        }

        if( isValidParameter("IdRegion") ){
            s += " c.IdPlaza = pl.IdPlaza And ";
            s += " pl.IdRegion = '" + escaparLiteral(getParameter("IdRegion")) + "' And ";
        }

        if(isValidParameter("IdTipoDeVenta")){

            s += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            s += "  tv.Nombre = '"+escaparLiteral(getParameter("IdTipoDeVenta")) + "' And ";

        }

        // When grouping by distributor the selected dimension value overrides the IdDistribuidor
        // parameter as the c-side filter.
        if(isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor ){
            s += "  c.IdDistribuidor = '" + escaparLiteral(getParameter("IdDimension")) + "' And ";
        }else{
            if(isValidParameter("IdDistribuidor")){
                s += "  c.IdDistribuidor = '" + escaparLiteral(getParameter("IdDistribuidor")) + "' And ";
            }
        }
        // An explicit list filters the target distributors while executives must belong to the
        // origin; an intermediate BDC in the new CAC flow also accepts executives of the
        // configured origin BDC.
        if( ids.length() > 0 ){
            s += "  c.IdDistribuidor In (" + ids + ") And ";
            s += "  b.IdDistribuidor = '" + escaparLiteral(distribuidorOrigen) + "' And ";
        }else{
            if( nuevoFlujoCac && isBDCIntermedio ){
                s += "  b.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','" + idDistribuidorBDCOrigen + "') And ";
            }else{
                s += "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
            }
        }
        // Every preceding filter ends in "And", so this date condition must stay last before Group
        // By. Bounds span whole days, from 00:00:00 of del to 23:59:59 of al.
        s += "  a.Fecha Between '" + escaparLiteral(del) + " 00:00:00' And '" + escaparLiteral(al) + " 23:59:59' ";
        s += "Group By ";
        s += "  YEAR(a.Fecha), MONTH(a.Fecha)" + ((mesesDistintos)? "" : ", DAY(a.Fecha)") + " ";
        s += "Order By ";
        s += "  YEAR(a.Fecha), MONTH(a.Fecha)" + ((mesesDistintos)? "" : ", DAY(a.Fecha)") + " ";
        return s;
    }


  protected String getEvolucionDiariaIntentadosSentence(String del, String al) {
    String sql = "Select ";
    sql += "YEAR(b.IntentadoFecha) AS Periodo, MONTH(b.IntentadoFecha) AS Mes, DAY(b.IntentadoFecha) AS Dia, Count(a.IdProspecto) AS Indicador ";
    sql += "From ";
    sql += "  " + database + ".ProspectosBDC a, " + database + ".AnalisisDiarioBDCProspectos b, ";
    sql += "  " + database + ".Ejecutivos c, sicopdb" + this.getSeminuevos() + ".Autos d, sicopdb.Distribuidores e, sicopdb.Distribuidores ee ";
    if (isValidParameter("IdRegion")) {
      sql += ", sicopdb.Plazas pl ";
    }
    if (isStellantis()) {
      sql += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
      sql += ", sicopdb.Marcas m ";
    }
    else {
      if (isValidParameter("IdMarcaAuto")) {
        sql += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
      }
    }
    if (isValidParameter("IdTipoDeVenta")) {
      sql += ", " + brandDatabase + ".TiposDeVenta tv ";
    }
    sql += "Where ";
    if ("1".equals(this.getParametroDeSistemaOrigen("ReporteDiarioBDC", "ValidarLead"))) {
      sql += " b.Lead = 1 And ";
    }
    sql += "  a.IdProspecto = b.IdProspecto And ";
    sql += "  a.IdPropietario = c.IdEjecutivo And ";
    sql += "  a.IdAuto = d.IdAuto And ";
    sql += "  a.IdDistribuidor = e.IdDistribuidor And ";
    sql += "  b.IdDistribuidor = ee.IdDistribuidor And ";
    if (isValidParameter("IdMarca")) {
      sql += "  e.IdMarca = '" + escaparLiteral(getParameter("IdMarca")) + "' And ";
    }
    if (isStellantis()) {
      sql += "  b.IdAuto = au.IdAuto And ";
      sql += "  au.IdMarca = m.IdMarca And ";
      sql += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
      if (isValidParameter("grupoStellantis")) {
        sql += "  m.IdMarcaSegmentacion = '" + escaparLiteral(getParameter("grupoStellantis")) + "' And ";
      }
      if (isValidParameter("IdMarcaAuto")) {
          sql += "  au.IdMarca = '" + escaparLiteral(getParameter("IdMarcaAuto")) + "' And ";
      }
    }
    else {
      if (isValidParameter("IdMarcaAuto")) {
          sql += "  b.IdAuto = au.IdAuto And ";
          sql += "  au.IdMarca = '" + escaparLiteral(getParameter("IdMarcaAuto")) + "' And ";
      }
    }
    if (isValidParameter("IdDistribuidor")) {
      sql += "  b.IdDistribuidor = '" + escaparLiteral(getParameter("IdDistribuidor")) + "' And ";
    }
    if (isValidParameter("IdFuente")) {
      sql += "  b.IdFuente In ('" + escaparLiteral(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
    }
    if (isValidParameter("IdSubcampana")) {
      sql += "  b.IdSubcampana In ('" + escaparLiteral(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
    }
    if (isValidParameter("IdPauta")) {
      sql += "  b.IdPauta = '" + escaparLiteral(getParameter("IdPauta")) + "' And ";
    }
    if (isValidParameter("IdOfertaComercial")) {
      sql += "  b.IdOfertaComercial = '" + escaparLiteral(getParameter("IdOfertaComercial")) + "' And ";
    }
    if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
      if (isValidParameter("IdTipoPrimerContacto")) {
        sql += "  a.IdTipoPrimerContacto = '" + escaparLiteral(getParameter("IdTipoPrimerContacto")) + "' And ";
      }
    }
    else if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
      if (isValidParameter("IdTipoPrimerContacto")) {
        String datosPrimerContacto[] = getParameter("IdTipoPrimerContacto").split("-");
        sql += "  a.IdTipoPrimerContacto = '" + escaparLiteral(datosPrimerContacto[1]) + "' And a.Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
      }
      else {
        sql += " a.Lead = 1 And ";
      }
    }
    else if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel")) &&
             isValidParameter("IdTipoPrimerContacto")) {
      if (!"".equals(this.getParameter("IdTipoPrimerContacto")))
        sql += "  a.IdTipoPrimerContacto " + ("1".equals(this.getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
    }
    if (isValidParameter("IdHorario")) {
      sql += "  c.IdHorario = '" + escaparLiteral(getParameter("IdHorario")) + "' And ";
    }
    if ("1".equals(this.getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
      if (isValidParameter("IdOrigenCaida"))
        sql += "  b.OrigenCaida = '" + escaparLiteral(getParameter("IdOrigenCaida")) + "' And ";
      else
        sql += "  b.OrigenCaida = '1' And ";
    }
    if (isValidParameter("filtroHintCard")) {
      sql += "  b.HintCard = '" + escaparLiteral(getParameter("filtroHintCard")) + "' And ";
    }
    if (isValidParameter("filtroConsultaHintCard")) {
      sql += "  b.ConsultaHintCard = '" + escaparLiteral(getParameter("filtroConsultaHintCard")) + "' And ";
    }
    if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && this.isBDCIntermedio) {
      sql += "  b.OrigenCAC = '" + escaparLiteral(getParameter("filtroOrigenCAC")) + "' And ";
    }
    if(CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) {
      sql += " b.IdSubcampana in ("+getSessionVariable("Subcampanas")+") And ";
    }
    if (isValidParameter("IdEstadoDistribuidor")) {
      sql += " e.IdEstado = '" + escaparLiteral(getParameter("IdEstadoDistribuidor")) + "' And ";
    }
    if (isValidParameter("IdPlaza")) {
      sql += " e.IdPlaza = '" + escaparLiteral(getParameter("IdPlaza")) + "' And ";
    }
    if (isValidParameter("IdRegion")) {
      sql += " e.IdPlaza = pl.IdPlaza And ";
      sql += " pl.IdRegion = '" + escaparLiteral(getParameter("IdRegion")) + "' And ";
    }
    if (isValidParameter("IdTipoDeVenta")) {
      sql += "  b.IdTipoDeVenta = tv.IdTipoDeVenta And ";
      sql += "  tv.Nombre = '" + escaparLiteral(getParameter("IdTipoDeVenta")) + "' And ";
    }
    if (isValidParameter("IdDimension") && (dimensionRequest == DimensionesADBDC.Distribuidor)) {
      sql += "  b.IdDistribuidor = '" + escaparLiteral(getParameter("IdDimension")) + "' And ";
    }
    else {
      if (isValidParameter("IdDistribuidor")) {
        sql += "  b.IdDistribuidor = '" + escaparLiteral(getParameter("IdDistribuidor")) + "' And ";
      }
    }
    if (ids.length() > 0) {
      sql += "  e.IdDistribuidor In (" + ids + ") And ";
      sql += "  c.IdDistribuidor " + (getParameterBoolean("ejecutivosAgencia") ? "<>" : "=") + " '" + escaparLiteral(distribuidorOrigen) + "' And ";
    }
    else if (nuevoFlujoCac && this.isBDCIntermedio) {
      sql += "  c.IdDistribuidor " + (getParameterBoolean("ejecutivosAgencia") ? "Not In" : "In") + " ('" + getSessionValue("IdDistribuidor") + "','"+this.idDistribuidorBDCOrigen+"') And  ";
    }
    else {
      sql += "  c.IdDistribuidor " + (getParameterBoolean("ejecutivosAgencia") ? "<>" : "=") + " '" + getSessionValue("IdDistribuidor") + "' And  ";
    }
    sql += "  b.IntentadoFecha Between " + del + " And " + al + " ";
    sql += "Group By ";
    sql += "  YEAR(b.IntentadoFecha), MONTH(b.IntentadoFecha), DAY(b.IntentadoFecha) ";
    sql += "Order By ";
    sql += "  YEAR(b.IntentadoFecha), MONTH(b.IntentadoFecha), DAY(b.IntentadoFecha) ";
    return sql;
  }


  protected String getEvolucionDiariaSentenceInactivos(IndicadoresADBDC Indicador, String del, String al) {
    String sql = "Select ";
    sql += "Year(a.FechaBitacoraInactivos) As Periodo, Month(a.FechaBitacoraInactivos) As Mes, Day(a.FechaBitacoraInactivos) As Dia, ";
    sql += this.getIndicador(OperacionesADBDC.Sum, Indicador) + " ";
    sql += "From ";
    sql += "  " + database + ".AnalisisDiarioBDCBitacoraInactivos a, " + database + ".Ejecutivos b, sicopdb.Distribuidores c ";
    if (isValidParameter("IdRegion")) {
      sql += ", sicopdb.Plazas pl ";
    }
    if (isStellantis()) {
      sql += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
      sql += ", sicopdb.Marcas m ";
    }
    else {
      if (isValidParameter("IdMarcaAuto")) {
        sql += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
      }
    }
    if (isValidParameter("IdTipoDeVenta")) {
      sql += ", " + brandDatabase + ".TiposDeVenta tv ";
    }
    sql += "Where ";
    sql += "  a.IdEjecutivo = b.IdEjecutivo And ";
    sql += "  a.IdDistribuidor = c.IdDistribuidor And ";
    if (isValidParameter("IdMarca")) {
      sql += "  c.IdMarca = '" + escaparLiteral(getParameter("IdMarca")) + "' And ";
    }
    if (isStellantis()) {
      sql += "  a.IdAuto = au.IdAuto And ";
      sql += "  au.IdMarca = m.IdMarca And ";
      sql += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
      if (isValidParameter("grupoStellantis")) {
        sql += "  m.IdMarcaSegmentacion = '" + escaparLiteral(getParameter("grupoStellantis")) + "' And ";
      }
      if (isValidParameter("IdMarcaAuto")) {
          sql += "  au.IdMarca = '" + escaparLiteral(getParameter("IdMarcaAuto")) + "' And ";
      }
    }
    else {
      if (isValidParameter("IdMarcaAuto")) {
          sql += "  a.IdAuto = au.IdAuto And ";
          sql += "  au.IdMarca = '" + escaparLiteral(getParameter("IdMarcaAuto")) + "' And ";
      }
    }
    if (isValidParameter("IdDistribuidor")) {
      sql += "  a.IdDistribuidor = '" + escaparLiteral(getParameter("IdDistribuidor")) + "' And ";
    }
    if (isValidParameter("IdFuente")) {
      sql += "  a.IdFuente In ('" + escaparLiteral(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
    }
    if (isValidParameter("IdSubcampana")) {
      sql += "  a.IdSubcampana In ('" + escaparLiteral(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
    }
    if (isValidParameter("IdPauta")) {
      sql += "  a.IdPauta = '" + escaparLiteral(getParameter("IdPauta")) + "' And ";
    }
    if (isValidParameter("IdOfertaComercial")) {
      sql += "  a.IdOfertaComercial = '" + escaparLiteral(getParameter("IdOfertaComercial")) + "' And ";
    }
    if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
      if (isValidParameter("IdTipoPrimerContacto")) {
        sql += "  a.IdTipoPrimerContacto = '" + escaparLiteral(getParameter("IdTipoPrimerContacto")) + "' And ";
      }
    }
    else if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
      if (isValidParameter("IdTipoPrimerContacto")) {
        String datosPrimerContacto[] = getParameter("IdTipoPrimerContacto").split("-");
        sql += "  a.IdTipoPrimerContacto = '" + escaparLiteral(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
      }
      else {
        sql += " a.Lead = 1 And ";
      }
    }
    else if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel")) &&
             isValidParameter("IdTipoPrimerContacto")) {
      if (!"".equals(this.getParameter("IdTipoPrimerContacto")))
        sql += "  a.IdTipoPrimerContacto " + ("1".equals(this.getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
    }
    if (isValidParameter("IdHorario")) {
      sql += "  b.IdHorario = '" + escaparLiteral(getParameter("IdHorario")) + "' And ";
    }
    if("1".equals(this.getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))){
      if(isValidParameter("IdOrigenCaida"))
        sql += "  a.OrigenCaida = '"+escaparLiteral(getParameter("IdOrigenCaida"))+"' And ";
      else
        sql += "  a.OrigenCaida = '1' And ";
    }
    if (isValidParameter("filtroHintCard")) {
      sql += "  a.HintCard = '" + escaparLiteral(getParameter("filtroHintCard")) + "' And ";
    }
    if (isValidParameter("filtroConsultaHintCard")) {
      sql += "  a.ConsultaHintCard = '" + escaparLiteral(getParameter("filtroConsultaHintCard")) + "' And ";
    }
    if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && this.isBDCIntermedio) {
      sql += "  a.OrigenCAC = '" + escaparLiteral(getParameter("filtroOrigenCAC")) + "' And ";
    }
    if(CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) {
      sql += " a.IdSubcampana in ("+getSessionVariable("Subcampanas")+") And ";
    }
    if (isValidParameter("IdEstadoDistribuidor")) {
      sql += " c.IdEstado = '" + escaparLiteral(getParameter("IdEstadoDistribuidor")) + "' And ";
    }
    if (isValidParameter("IdPlaza")) {
      sql += " c.IdPlaza = '" + escaparLiteral(getParameter("IdPlaza")) + "' And ";
    }
    if (isValidParameter("IdRegion")) {
      sql += " c.IdPlaza = pl.IdPlaza And ";
      sql += " pl.IdRegion = '" + escaparLiteral(getParameter("IdRegion")) + "' And ";
    }
    if (isValidParameter("IdTipoDeVenta")) {
      sql += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
      sql += "  tv.Nombre = '" + escaparLiteral(getParameter("IdTipoDeVenta")) + "' And ";
    }
    if (isValidParameter("IdDimension") && (dimensionRequest == DimensionesADBDC.Distribuidor)) {
      sql += "  c.IdDistribuidor = '" + escaparLiteral(getParameter("IdDimension")) + "' And ";
    }
    else {
      if (isValidParameter("IdDistribuidor")) {
        sql += "  c.IdDistribuidor = '" + escaparLiteral(getParameter("IdDistribuidor")) + "' And ";
      }
    }
    if (ids.length() > 0) {
      sql += "  c.IdDistribuidor In (" + ids + ") And ";
      sql += "  b.IdDistribuidor = '" + escaparLiteral(this.distribuidorOrigen) + "' And ";
    }
    else if (nuevoFlujoCac && this.isBDCIntermedio) {
      sql += "  b.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','"+this.idDistribuidorBDCOrigen+"') And ";
    }
    else {
      sql += "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
    }
    sql += "  a.FechaBitacoraInactivos Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
    sql += "Group By ";
    sql += "  Year(a.FechaBitacoraInactivos), Month(a.FechaBitacoraInactivos), Day(a.FechaBitacoraInactivos) ";
    sql += "Order By ";
    sql += "  Year(a.FechaBitacoraInactivos), Month(a.FechaBitacoraInactivos), Day(a.FechaBitacoraInactivos)";
    return sql;
  }


  protected String getDetalleSentence(boolean total) {
    return this.getDetalleSentence(total, false);
  }


    // Builds the detail query; total returns a row count, allRecords drops the 100-row page limit.
    protected String getDetalleSentence(boolean total, boolean allRecords) {
    	String string = "Select ";
    	   
   	 	if(total){
   	 		string += " Count(Distinct a.IdProspecto, a.Nombre, a.SegundoNombre, a.Paterno, a.Materno, c.Nombre, c.Paterno, c.Materno) As Total  ";
   	 	}else{
            string += "Distinct ";
            string += "  a.IdProspecto, Concat(a.Nombre, ' ', a.SegundoNombre, ' ', a.Paterno, ' ', a.Materno) As Prospecto, CONCAT(c.Nombre, ' ', c.Paterno, ' ', c.Materno) AS nombreEjecutivo,";
            string += "  b.IdPropietario AS Ejecutivo, b.IdCompartido AS EjecutivoCompartido, " + (ctrl.isScoringVisible() ? "b.Scoring, sr.Nombre as NombreScoring, sr.Color as ColorScoring, " : "") + "d.Nombre As Auto, b.Inactivo, b.IdStatus, b.IdFuente, b.IdSubcampana, ";
            string += "  b.Registro, b.IntentadoFecha, b.IntentadoMinutos, b.ContactadoFecha, b.ContactadoMinutos,  b.Asignado, b.AsignadoFecha, b.Cotizacion, ";
            string += "  b.AsignadoBDCconCita, b.AsignadoBDCSinCita, b.AsignadoBDCconCotizacion, b.AsignadoBDCsinContacto, ";
            string += "  b.Cita, b.CitaFecha, " + database + ".getBDCTipoDeteccion(b.CitaTipo, 1) As CitaTipo, ";
            string += "  b.CitaShow, " + database + ".getBDCTipoDeteccion(b.CitaShowTipo, b.CitaShowValidada) As CitaShowTipo, b.CitaShowFecha, " ;
            string += "  CASE b.CitaShowValidada WHEN  0 THEN 'Por Validar' WHEN 1 THEN 'Correcto' WHEN 2 THEN 'Incorrecto' ELSE 'En Duda' END AS CitaShowValidacion, ";
            string += "  b.Cierre, b.CierreFecha, b.Venta, b.Ventas As TotalVentas, b.VentaFecha, " + database + ".getBDCTipoDeteccion(b.VentaTipo, b.VentaValidada) As VentaTipo, ";
            string += "  b.VentaFacturada, b.VentasFacturadas As TotalVentasFacturadas, b.VentaFacturadaFecha, ";
            string += "  b.EntregaFisica, b.EntregasFisicas As TotalEntregasFisicas, b.EntregaFisicaFecha, ";    
            string += "  CASE WHEN b.VentaValidada = 0 THEN 'NO' ELSE 'SI' END AS VentaValidada, ";
            string += "  CASE WHEN b.CitaShowValidada = 0 THEN 'NO' ELSE 'SI' END AS CitaShowValidada, ";
            string += "  CASE WHEN b.QuejaValidada = 0 THEN 'NO' ELSE 'SI' END AS QuejaValidada, ";
            string += "  CASE WHEN b.CierreValidado = 0 THEN 'NO' ELSE 'SI' END AS CierreValidado, ee.Nombre As NombreDistribuidor, b.PresentacionConfirmadaFecha ";
            string += " " + (ctrl.isDetCampaignIdVisible() ? ",b.CampaignId " : " ");
            string += " " + (ctrl.isDetHeliosIdVisible() ? ",b.HeliosId " : " ");
            string += " " + (ctrl.isDetHintCardVisible() ? ",b.HintCard " : " ");
            string += " " + (ctrl.isDetConsultaHintCardVisible() ? ",b.ConsultaHintCard " : " ");
            if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC"))) {
            	string += "  , b.Demos, b.Cotizaciones, b.ActCumplidas, b.ActPendientes, b.IdStatus, b.IdFuente, b.IdSubcampana ";
            }else{
            	 string += ", b.Cotizaciones ";
            }
            
       }
       
       string += "From  ";
       string += "  " + database + ".ProspectosBDC a, " + database + ".AnalisisDiarioBDCProspectos b, ";
       if (dimensionRequest!=null && indicadorRequest!=null && idDimension!=null && "1".equals(getParametroDeSistema("ReporteDiarioBDC", "SegAutoVentas")) && (dimensionRequest == DimensionesADBDC.Auto && (indicadorRequest == IndicadoresADBDC.Ventas || indicadorRequest == IndicadoresADBDC.VentasFacturadas || indicadorRequest == IndicadoresADBDC.EntregasFisicas))){
    	   string += " " + database + ".AnalisisDiarioBDCVentas bb, ";
       }
       
       string += "  " + database + ".Ejecutivos c, sicopdb" + getSeminuevos() + ".Autos d, sicopdb.Distribuidores e, sicopdb.Distribuidores ee";
       if (isValidParameter("IdRegion")) string += ", sicopdb.Plazas pl ";
       
       if (isStellantis()){
       	string += ", sicopdb" + getSeminuevos() + ".Autos au ";
       	string += ", sicopdb.Marcas m ";
       }else{
       	if(isValidParameter("IdMarcaAuto")) string += ", sicopdb" + getSeminuevos() + ".Autos au ";
       }
       
       if (isValidParameter("IdTipoDeVenta")) string += ", " + brandDatabase + ".TiposDeVenta tv ";
       
       if (isValidParameter("IdDimension")) {
           switch (dimensionRequest) {
	           case MarcaDeRechazo :
	           case TipoDeDescarte :
	           case TipoDeRechazo :
	        	   string += ", " + database + ".AnalisisDiarioBDCRechazos f";
	           	   break;
	           case EstadoDistribuidor : string += ", " + brandDatabase + ".Estados f";	break;
	           case PosibilidadDeCierre : string += ", " + brandDatabase + ".TiposDeCierre f";	break;
	           case Zona : string += ", sicopdb.plazas f"; string += ", sicopdb.regiones g"; string += ", sicopdb.zonas h"; break;
	           case Region : string += ", sicopdb.plazas f"; string += ", sicopdb.regiones g"; break;
	           case Plaza : string += ", sicopdb.plazas f"; break;
           }
       }
       
       if (ctrl.isScoringVisible()) string += ", " + brandDatabase + ".ScoringRangos sr";
       
       string += " where ";
       
       if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "ValidarLead")))
       	string += " b.Lead = 1 And ";
            
	   string += "  a.IdProspecto = b.IdProspecto And ";
	   string += "  a.IdDistribuidor = b.IdDistribuidor And ";
       if (dimensionRequest!=null && indicadorRequest!=null && idDimension!=null && "1".equals(getParametroDeSistema("ReporteDiarioBDC", "SegAutoVentas")) && (dimensionRequest == DimensionesADBDC.Auto && (indicadorRequest == IndicadoresADBDC.Ventas || indicadorRequest == IndicadoresADBDC.VentasFacturadas || indicadorRequest == IndicadoresADBDC.EntregasFisicas)))
    	   string += "  b.IdProspecto = bb.IdProspecto And ";
       
       if (getParameterBoolean("ejecutivosAgencia"))
           string += "  b.IdPropietario = c.IdEjecutivo And ";
       else
           string += "  a.IdPropietario = c.IdEjecutivo And ";
       

       string += "  b.IdPropietarioCalculo " + ((getParameterBoolean("ejecutivosAgencia") && !"PSA".equals(idDimension)) ? "<>" : "=") + " c.IdEjecutivo And ";
       
       
       if(dimensionRequest!=null && indicadorRequest!=null && idDimension!=null){
    		if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "SegAutoVentas")) && (dimensionRequest == DimensionesADBDC.Auto && (indicadorRequest == IndicadoresADBDC.Ventas || indicadorRequest == IndicadoresADBDC.VentasFacturadas || indicadorRequest == IndicadoresADBDC.EntregasFisicas)))
    			string += "  bb.IdAuto = d.IdAuto And ";
    		else
    			string += "  a.IdAuto = d.IdAuto And ";
	   }else
		   string += "  a.IdAuto = d.IdAuto And ";
       
       
       string += "  a.IdDistribuidor = e.IdDistribuidor And ";
       string += "  b.IdDistribuidor = ee.IdDistribuidor And ";
       
       string += getIndicadorRow();
       
       if (isValidParameter("IdDimension")) {
    	   switch (dimensionRequest) {
           case MarcaDeRechazo:
           case TipoDeDescarte:
           case TipoDeRechazo:
        	   string += "  a.IdProspecto = f.IdProspecto And ";
        	   break;
           case EstadoDistribuidor:
        	   string += "  e.IdEstado = f.IdEstado And ";
        	   break;
           case PosibilidadDeCierre:
        	   string += "  b.IdTipoDeCierre = f.IdTipoDeCierre And ";
        	   break;
           case Zona:
        	   string += "  e.IdPlaza = f.IdPlaza And ";
        	   string += "  f.IdRegion = g.IdRegion And ";
        	   string += "  g.IdZona = h.IdZona And ";
        	   break;
           case Region:
        	   string += "  e.IdPlaza = f.IdPlaza And ";
        	   string += "  f.IdRegion = g.IdRegion And ";
        	   break;
           case Plaza:
        	   string += "  e.IdPlaza = f.IdPlaza And ";
        	   break;
	       }
       }
       
       if (ctrl.isScoringVisible()) string += " b.Scoring >= sr.Minimo And b.Scoring <= sr.Maximo And ";
       
       if (isValidParameter("IdMarca")) string += "  e.IdMarca = '" + escaparLiteral(getParameter("IdMarca")) + "' And ";
       
       if (isStellantis()) {
           string += "  b.IdAuto = au.IdAuto And ";
           string += "  au.IdMarca = m.IdMarca And ";
           string += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
           if (isValidParameter("grupoStellantis")) {
        	   string += "  m.IdMarcaSegmentacion = '" + escaparLiteral(getParameter("grupoStellantis")) + "' And ";
           }
           if (isValidParameter("IdMarcaAuto")) {
        	   string += "  au.IdMarca = '" + escaparLiteral(getParameter("IdMarcaAuto")) + "' And ";
           }
       } else if(isValidParameter("IdMarcaAuto")){
			string += "  b.IdAuto = au.IdAuto And ";
			string += "  au.IdMarca = '" + escaparLiteral(getParameter("IdMarcaAuto")) + "' And ";
       }
       
       if (isValidParameter("IdDistribuidor"))
           string += "  b.IdDistribuidor = '" + escaparLiteral(getParameter("IdDistribuidor")) + "' And ";
       
       if(isValidParameter("IdFuente")) string += "  b.IdFuente In ('" + escaparLiteral(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
       if(isValidParameter("IdSubcampana")) string += "  b.IdSubcampana In ('" + escaparLiteral(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
       if(isValidParameter("IdPauta")) string += "  b.IdPauta = '" + escaparLiteral(getParameter("IdPauta")) + "' And ";
       if(isValidParameter("IdOfertaComercial")) string += "  b.IdOfertaComercial = '" + escaparLiteral(getParameter("IdOfertaComercial")) + "' And ";
       
       if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
           if (isValidParameter("IdTipoPrimerContacto"))
               string += "  a.IdTipoPrimerContacto = '" + escaparLiteral(getParameter("IdTipoPrimerContacto")) + "' And ";
           
       } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
           if (isValidParameter("IdTipoPrimerContacto")){
               String[] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
               string += "  a.IdTipoPrimerContacto = '" + escaparLiteral(datosPrimerContacto[1]) + "' And a.Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And "; 
           }else{
               string += " a.Lead = 1 And ";
           }
       }
       else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel")) && isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))){
       	string += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto"))?"<>":"=") + " 'TPC0000002' And ";
       }
       
       if (isValidParameter("IdHorario"))
           string += "  c.IdHorario = '" + escaparLiteral(getParameter("IdHorario")) + "' And ";
       
       if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos")))
    	   if (isValidParameter("IdOrigenCaida"))
    		   string += "  b.OrigenCaida = '" + escaparLiteral(getParameter("IdOrigenCaida")) + "' And ";
    	   else 
    		   string += "  b.OrigenCaida = '1' And ";
       
       if (isValidParameter("filtroHintCard")) string += "  b.HintCard = '" + escaparLiteral(getParameter("filtroHintCard")) + "' And ";
       if (isValidParameter("filtroConsultaHintCard")) string += "  b.ConsultaHintCard = '" + escaparLiteral(getParameter("filtroConsultaHintCard")) + "' And ";
       if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) {
    	   string += "  b.OrigenCAC = '" + escaparLiteral(getParameter("filtroOrigenCAC")) + "' And ";
       }
       
       if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) string += " b.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
       if (isValidParameter("IdEstadoDistribuidor")) string += " e.IdEstado = '" + escaparLiteral(getParameter("IdEstadoDistribuidor")) + "' And ";
       if (isValidParameter("IdPlaza")) string += " e.IdPlaza = '" + escaparLiteral(getParameter("IdPlaza")) + "' And ";
       if (isValidParameter("IdRegion")) {
    	   string += " e.IdPlaza = pl.IdPlaza And ";
    	   string += " pl.IdRegion = '" + escaparLiteral(getParameter("IdRegion")) + "' And ";
       }
       
       if (isValidParameter("IdTipoDeVenta")) {
    	   string += "  b.IdTipoDeVenta = tv.IdTipoDeVenta And ";
    	   string += "  tv.Nombre = '" + escaparLiteral(getParameter("IdTipoDeVenta")) + "' And ";
       }
       
       if (isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor) {
    	   string += "  b.IdDistribuidor = '" + escaparLiteral(getParameter("IdDimension")) + "' And ";
       } else if (isValidParameter("IdDistribuidor")) {
    	   string += "  b.IdDistribuidor = '" + escaparLiteral(getParameter("IdDistribuidor")) + "' And ";
       }
       
       if (ids.length() > 0) {
           string += "  e.IdDistribuidor In (" + ids + ") And ";
           string += "  c.IdDistribuidor " + ((getParameterBoolean("ejecutivosAgencia") && !"PSA".equals(idDimension)) ? "<>" : "=") + " '" + escaparLiteral(distribuidorOrigen) + "' And ";
       } else if (nuevoFlujoCac && isBDCIntermedio) {
           string += "  c.IdDistribuidor " + ((getParameterBoolean("ejecutivosAgencia") && !"PSA".equals(idDimension)) ? "Not In" : "In") + " ('" + getSessionValue("IdDistribuidor") + "','" + idDistribuidorBDCOrigen + "') And  ";
       } else {
    	   string += "  c.IdDistribuidor " + ((getParameterBoolean("ejecutivosAgencia") && !"PSA".equals(idDimension)) ? "<>" : "=") + " '" + getSessionValue("IdDistribuidor") + "' And  ";
       }
       
       if(getParameterBoolean("ejecutivosAgencia") && "PSA".equals(idDimension)){
       	string += "b.IdDistribuidor = '" + escaparLiteral(getParameter("DistribuidorEject20")) + "' And ";
       }else if(dimensionRequest!=null){
           string += "  ";
           switch (dimensionRequest) {
           case Auto: {
        	   if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "SegAutoVentas")) && (indicadorRequest == IndicadoresADBDC.Ventas || indicadorRequest == IndicadoresADBDC.VentasFacturadas || indicadorRequest == IndicadoresADBDC.EntregasFisicas))
        		   string += "bb.IdAuto";
        	   else
        		   string += "b.IdAuto";
        	   break;
		   }
           case Distribuidor :	string += "b.IdDistribuidor"; break;
           default :	string += "c.IdEjecutivo"; break;
           case Estatus : string += "b.IdStatus"; break;
           case Fuente :	string += "b.IdFuente"; break;
           case TipoDeCompra :	string += "b.IdTipoDeCompra"; break;
           case Subcampana : string += "b.IdSubcampana"; break;
           case TipoDeDescarte :
	           case TipoDeRechazo : string += "f.IdTipoDeRechazo"; break;
	           case EstadoDistribuidor : string += "f.IdEstado"; break;
	           case MarcaDeRechazo : string += "f.IdMarcaRechazo"; break;
	           case PosibilidadDeCierre : string += "b.IdTipoDeCierre"; break;

	           case Zona : string += "h.IdZona"; break;
	           case Region : string += "g.IdRegion"; break;
	           case Plaza : string += "f.IdPlaza"; break;
	           case TipoPrimerContacto : string += "b.IdTipoPrimerContacto"; break;
	           case Proveedor : string += "b.IdProveedor"; break;
	           case ConsultaHintCard : string += "b.HintCard = 1 And "; string += "b.ConsultaHintCard"; break;
	           case HintCard : string += "b.HintCard"; break;
	           case Marca : string += "ee.IdMarca"; break;
           }

           switch (dimensionRequest) {
	           case TipoDeDescarte :
	           case TipoDeRechazo :
	           case Fuente :
	           case TipoDeCompra :
	           case Subcampana : string += " = '" + escaparLiteral(idDimension.substring(3)) + "' And "; string += " ee.IdMarca = '" + escaparLiteral(idDimension.substring(0, 3)) + "' And "; break;
	           default :
	        	   if(dimensionRequest == DimensionesADBDC.Auto && !"".equals(getSeminuevos())){
	        		   String[] datosAuto = idDimension.split("-");
	        		   string += " = '" + escaparLiteral(datosAuto[0]) + "' And b.IdProducto = '" + escaparLiteral(datosAuto[1]) + "' And ";
	        	   }else
	        		   string += " = '" + escaparLiteral(idDimension) + "' And ";
           }
       }
      
       if (Boolean.valueOf(getBuscarProspecto())) {
       	string += getBuscarProspectoFiltros();
       } else if (isValidParameter("IndicadorCol")) {
    	   string += getIndicadorCol();
       }  else if (isValidParameter("IndicadorOpBoot")) {
       	string += getIndicadorOperadorBoot();
       }  else if (isValidParameter("detalleProductividad")) {
       	string += getProductividadDetail();
       } else if (indicadorRequest != null) {
	       switch (indicadorRequest) {
	           case AsignadosBDCConCitaConfirmada : string += "  b.AsignadoBDC = 1 And b.CitaConfirmadaBDC = 1 And "; break;
	           case EnProcesoAsignacionBDC : string += "  b.Asignado = 1 And b.AsignadoBDC = 0 And b.Rechazado = 0 And b.DescartadoBDC = 0 And b.VentaValidada = 0 And "; break;
	           case AsignadosBDCSinCita : string += "  b.AsignadoBDC = 1 And b.Cita = 0 And "; break;
	           case AsignadosBDCSinCitaConfirmada : string += "  b.AsignadoBDC = 1 And b.CitaConfirmadaBDC = 0 And "; break;
	           case AsignadosCaidaConCita :	string += " b.Cita <> 0 And b.AsignadoCaida <> 0 And "; break;
	           case AsignadosCaidaSinCita :	string += " b.Cita = 0 And b.AsignadoCaida <> 0 And "; break;
	           case AsignadosConCita :
	        	   if(nuevaAsignacion) string += " b.AsignadoBDCconCita = 1 And "; 
	        	   else string += " b.Cita <> 0 And b.Asignado <> 0 And ";
	        	   break;
	           case AsignadosConCitaBDC :	string += "  b.CitaBDC <> 0 And b.Asignado <> 0 And "; break;
	           case AsignadosConCotizacion :
	        	   if(nuevaAsignacion) string += "  b.AsignadoBDCconCotizacion = 1 And ";
	        	   else string += "  b.Cotizacion <> 0 And b.Asignado <> 0 And ";
	        	   break;
	           case AsignadosSinCita : 
	        	   if(nuevaAsignacion) string += " b.AsignadoBDCsinCita = 1 And ";
	        	   else string += " b.Asignado <> 0 And b.Cita <> 1 And ";
	        	   break;
	           case AsignadosSinCitaSinCotizacion :
	        	   if(nuevaAsignacion) string += "  b.AsignadoBDCsinCita = 1 And b.AsignadoBDCconCotizacion = 0 And ";
	        	   else string += "  b.Asignado <> 0 And b.Cita <> 1 And b.Cotizacion <> 1 And ";
	        	   break;
	           case AsignadosSinContacto : 
	        	   if(nuevaAsignacion) string += "  b.AsignadoBDCsinContacto = 1 And "; 
	        	   else string += "  b.Asignado <> 0 And b.Contactado <> 1 And "; 
	        	   break;
	           case CierresCAC :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.CierreCacRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable <> 1 And b.Efectivo = 1 And b.Interesado = 1 And b.Canalizado = 1 And b.CierreCac = 1 And ";
	        	   break;
	           case CitasContactados : string += " b.Contactado = 1 And b.Cita = 1 And "; break;
	           case CitasPorAsignacion : string += "  b.Cita <> 0 And CitaTipo = 13 And "; break;
	           case CitasShow : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And "; break;
	           case CitasShowCitas : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And b.CitaShowTipo = 1 And "; break;
	           case CitasShowDemos : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And b.CitaShowTipo = 2 And "; break;
	           case CitasShowPorValidar : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 0 And "; break;
	           case CitasShowValidadasIncorrectas : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 2 And "; break;
	           case CitasShowValidadasEnDuda : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 3 And "; break;
	           case CitasShowInactivos : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And b.Inactivo = 1 And "; break;
	           case CitasShowConCita : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And b.Cita = 1 And "; break;
	           case CitasShowSinCita : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And b.Cita = 0 And "; break;
	           case EnProcesoAsignacion :	string += "  b.Asignado <> 1 And b.Rechazado <> 1 And b.Descartado <> 1 And b.VentaValidada <> 1 And "; break;
	           case EnProcesoCAC :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.EnProcesoCierreCacRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable <> 1 And b.Efectivo = 1 And b.Interesado = 1 And b.Canalizado = 1 And b.CierreCac = 0 And b.NoCierreCac = 0 And ";
	        	   break;
	           case EnProcesoDeCanalizar :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.EnProcesoCanalizarRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable = 0 And b.Efectivo = 1 And b.Interesado = 1 And b.EnProcesoCanalizar = 1 And ";
	        	   break;
	           case Canalizados :
	        	   if (isValidParameter("idSwitchResumen")) {
	        	   		string += " b.CanalizadoRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable = 0 And b.Efectivo = 1 And b.Interesado = 1 And b.Canalizado = 1 And ";
	        	   break;
	           case EfectivosCAC :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.EfectivoRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable = 0 And b.Efectivo = 1 And ";
	        	   break;
	           case Efectivos :
	        	   boolean reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
	        	   if (reglaEfectivosNissan) {
	        		   string += "  b.Intentado = 1 And b.Descartado = 0 And ";
	        	   } else {
	        		   string += "  b.Descartado = 0 And ";
	        	   }
	        	   break;
	           case EnProceso : string += "  b.Rechazado = 0 And "; break;
	           case Interesados :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.InteresadoRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable = 0 And b.Efectivo = 1 And b.Interesado = 1 And ";
	        	   break;
	           case NoEfectivos :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.NoEfectivoRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable = 0 And b.NoEfectivo = 1 And ";
	        	   break;
	           case NoCierresCAC :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.NoCierreCacRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable <> 1 And b.Efectivo = 1 And b.Interesado = 1 And b.Canalizado = 1 And b.NoCierreCac = 1 And ";
	        	   break;
	           case NoCanalizados :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.NoCanalizadoRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable = 0 And b.Efectivo = 1 And b.Interesado = 1 And b.NoCanalizado = 1 And ";
	        	   break;
	           case NoInteresados :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.NoInteresadoRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable = 0 And b.Efectivo = 1 And b.NoInteresado = 1 And ";
	        	   break;
	           case PorIntentar : string += "  b.Intentado = 0 And b.Descartado = 0 And "; break;
	           case Prospectos : break;
	           case ProspectosPeriodo : string += " b.Reactivado = 0 And "; break;
	           case Ventas : string += "  b.Venta <> 0 And b.VentaValidada = 1 And "; break;
	           case VentasPorValidar : string += "  b.Venta <> 0 And b.VentaValidada = 0 And "; break;
	           case VentasValidadas : string += "  b.Venta <> 0 And b.VentaValidada <> 0 And "; break;
	           case VentasValidadasIncorrectas : string += "  b.Venta <> 0 And b.VentaValidada = 2 And "; break;
	           case VentasValidadasEnDuda : string += "  b.Venta <> 0 And b.VentaValidada = 3 And "; break;
	           case Cierres : string += "  b.Cierre <> 0 And b.VentaValidada <> 1 And b.Rechazado = 0 And b.CierreValidado = 1 And "; break;
	           case CierresPorValidar : string += "  b.Cierre <> 0 And b.VentaValidada <> 1 And b.Rechazado = 0 And b.CierreValidado = 0 And "; break;
	           case CierresValidadosIncorrectos : string += "  b.Cierre <> 0 And b.VentaValidada <> 1 And b.Rechazado = 0 And b.CierreValidado = 2 And "; break;
	           case CierresValidadosEnDuda : string += "  b.Cierre <> 0 And b.VentaValidada <> 1 And b.Rechazado = 0 And b.CierreValidado = 3 And "; break;
	           case NoContactadosBDC : string += " b.Asignado = 1 And b.ContactadoBDC = 0 And b.DescartadoBDC = 0 And Rechazado = 0 And "; break;
	           case NoContactados : string += "  b.Contactado = 0 And b.Descartado = 0 And Rechazado = 0 And "; break;
	           case CitasNoShow : string += "  b.Cita <> 0 And b.Citashow <> 1 And "; break;
	           case Quejas : string += "  b.Queja <> 0 And b.QuejaValidada = 1 And "; break;
	           case QuejasPorValidar : string += "  b.Queja <> 0 And b.QuejaValidada = 0 And "; break;
	           case QuejasValidadasIncorrectas : string += "  b.Queja <> 0 And b.QuejaValidada = 2 And "; break;
	           case QuejasValidadasEnDuda : string += "  b.Queja <> 0 And b.QuejaValidada = 3 And "; break;
	           case Gestionables :
	        	   string += "  b.NoGestionable" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + " <> 1 And ";
	        	   break;
		       case VentasShow :
		        	string += " b.CitaConfirmada = 1 And b.CitaShow = 1 And b.Venta = 1 And ";
		        	break;
		       case EnProcesoDescartados :
		        boolean reglaEfectivosNissan1 = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
		        if (reglaEfectivosNissan1) {
		        	string += "  b.Intentado = 1 And b.Descartado = 0 And ";
		        } else {
		        	string += "  b.Descartado = 0 And ";
		        }
		        break;
		       case CitasConfirmadasShow : string += " b.CitaConfirmada = 1 And b.CitaShow = 1 And "; break;
		       default :
		        	string += "  b." + indicadorRequest.getColumnName() + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + " <> 0 And "; break;
	           
	       }
	       if ((isValidParameter("idSwitchResumen") && indicadorRequest == IndicadoresADBDC.EnProcesoCAC) || (isValidParameter("idSwitchResumen") && indicadorRequest == IndicadoresADBDC.NoEfectivos) || (isValidParameter("idSwitchResumen") && indicadorRequest == IndicadoresADBDC.EnProcesoDeCanalizar)) {
	    	   string += "  b." + (isValidParameter("idSwitchEmbudo") ? "PrimerContacto" : indicadorRequest.getColumnFecha()) + " <= '" + al + " 23:59:59' ";
	       } else if(getParameterInteger("Perspectiva") == 4){
	       	string += "  b." + indicadorRequest.getColumnFechaCac(indicadorRequest.name(), isValidParameter("idSwitchResumen")) + " Between '" + del +" 00:00:00' And '" + al + " 23:59:59' ";
		}else if(dimensionRequest !=null &&  dimensionRequest == DimensionesADBDC.Auto && (indicadorRequest == IndicadoresADBDC.Ventas || indicadorRequest == IndicadoresADBDC.VentasFacturadas || indicadorRequest == IndicadoresADBDC.EntregasFisicas)){
    	   string += "  " + (isValidParameter("idSwitchEmbudo") ? "b.PrimerContacto" : indicadorRequest == IndicadoresADBDC.VentasFacturadas ? "bb.Facturada" : indicadorRequest == IndicadoresADBDC.EntregasFisicas ? "bb.FechaEntregaFisica" :"bb.Entrega") + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
       }else
	       	string += "  b." + (isValidParameter("idSwitchEmbudo") ? "PrimerContacto" : indicadorRequest.getColumnFecha()) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
       } else string += "  b.PrimerContacto Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
       
       string += "Order By ";
 
       if (indicadorRequest != IndicadoresADBDC.Citas && indicadorRequest != IndicadoresADBDC.CitasPorAsignacion && indicadorRequest != IndicadoresADBDC.CitasRegistradas)
    	   string += "  a.IdProspecto, b.Registro, Concat(a.Nombre, ' ', a.SegundoNombre, ' ', a.Paterno, ' ', a.Materno) ";
       else string += "  b.CitaFecha Desc ";
       
       if(!total && !allRecords){ 
    	   string += "Limit " + (long) (getCurrentPageDataTableDetalle() - 1.0) * 100L;
    	   string += ", 100 ";
       }
       
       return string;
    }


    protected String      getSentenceTipoDeRechazo( DimensionesADBDC dimension, IndicadoresADBDC indicador )
    {
        String s = "Select ";

        switch (dimension)
        {
            case MarcaDeRechazo:
                s += "f.IdMarca, f.Alias";
                break;
            default:
                s += "CONCAT(m.IdMarca, f.IdTipoDeRechazo) As Id, CONCAT(f.Nombre,' (',m.Alias,')')";
                break;
        }

        s += ", Count(Distinct a.IdProspecto" + ( ( getSessionValue( "IdMarca" ) + "000" ).equals( getSessionValue( "IdDistribuidor" ) ) ? ", a.IdDistribuidor" : "" ) + ") As Rechazados ";
        s += "From  ";
        s += "  " + database + ".AnalisisDiarioBDCProspectos a, " + database + ".Ejecutivos b, " + database + ".ProspectosBDC c, ";
        s += "  sicopdb" + getSeminuevos() + ".Autos d, ";

        switch (dimension)
        {
            case MarcaDeRechazo:
                s += database + ".AnalisisDiarioBDCRechazos e, ";
                s += "sicopdb.Marcas f, ";
                break;
            default:
                s += database + ".AnalisisDiarioBDCRechazos e, ";
                s += brandDatabase + ".TiposDeRechazo f, ";
                break;
        }
        s += " sicopdb.Distribuidores g, ";
        s += " sicopdb.Marcas m ";

        if ( isValidParameter( "IdRegion" ) )
        {
            s += ", sicopdb.Plazas pl ";
        }

        if ( isStellantis() )
        {
            s += ", sicopdb" + getSeminuevos() + ".Autos au ";
            s += ", sicopdb.Marcas ma ";
        }
        else
            if ( isValidParameter( "IdMarcaAuto" ) )
            {
                s += ", sicopdb" + getSeminuevos() + ".Autos au ";
            }

        if ( isValidParameter( "IdTipoDeVenta" ) )
        {
            s += ", " + brandDatabase + ".TiposDeVenta tv ";
        }

        s += "Where  ";
        if ( "1".equals( getParametroDeSistemaOrigen( "ReporteDiarioBDC", "ValidarLead" ) ) )
        {
            s += " a.Lead = 1 And ";
        }
        s += "  a.IdProspecto = c.IdProspecto And ";
        s += "  c.IdPropietario = b.IdEjecutivo And ";
        s += "  a.IdAuto = d.IdAuto And ";
        s += "  a.IdProspecto = e.IdProspecto And ";
        switch (dimension)
        {
            case MarcaDeRechazo:
                s += "  e.IdMarcaRechazo = f.IdMarca And ";
                break;
            default:
                s += "  e.IdTipoDeRechazo = f.IdTipoDeRechazo And ";
                break;
        }
        s += "  a.IdDistribuidor = g.IdDistribuidor And ";
        s += "  m.IdMarca = SUBSTRING(g.IdDistribuidor, 1, 3) And ";

        switch (indicador)
        {
            case NoInteresados:
                if ( isValidParameter( "idSwitchResumen" ) )
                {
                    s += " a.NoInteresadoRolling = 1 And  ";
                }
                else
                {
                    s += " a.NoGestionable = 0 AND a.Efectivo = 1 AND a.NoInteresado = 1 And  ";
                }
                break;
            case NoCanalizados:
                if ( isValidParameter( "idSwitchResumen" ) )
                {
                    s += "  a.NoCanalizadoRolling = 1 And  ";
                }
                else
                {
                    s += "  a.NoGestionable = 0 AND a.Efectivo = 1 AND a.Interesado = 1 AND a.NoCanalizado = 1 And  ";
                }
                break;
            case NoCierresCAC:
                if ( isValidParameter( "idSwitchResumen" ) )
                {
                    s += " a.NoCierreCacRolling = 1 And  ";
                }
                else
                {
                    s += " a.NoGestionable = 0 AND a.Efectivo = 1 AND a.Interesado = 1 AND a.Canalizado = 1 And a.NoCierreCac = 1 And  ";
                }
                break;
            case RechazadosBDC:
                s += "  a.RechazadoBDC <> 0 And  ";
                break;
            case RechazadosDistribuidor:
                s += "  a.RechazadoDistribuidor <> 0 And  ";
                break;
            case Descartados:
                s += "  a.Descartado <> 0 And  ";
                break;
            case NoGestionables:
                s += "  a.NoGestionable" + ( isValidParameter( "idSwitchResumen" ) ? "Rolling" : "" ) + " <> 0 And  ";
                break;
            default:
                s += "  a.Rechazado <> 0 And  ";
                break;
        }

        if ( isValidParameter( "IdMarca" ) )
        {
            s += "  g.IdMarca = '" + escapeSql( getParameter( "IdMarca" ) ) + "' And ";
        }

        if ( isStellantis() )
        {
            s += "  a.IdAuto = au.IdAuto And ";
            s += "  au.IdMarca = ma.IdMarca And ";
            s += "  ma.IdMarca In (" + idsMarcasStellantisValidas + ") And ";

            if ( isValidParameter( "grupoStellantis" ) )
            {
                s += "  ma.IdMarcaSegmentacion = '" + escapeSql( getParameter( "grupoStellantis" ) ) + "' And ";
            }

            if ( isValidParameter( "IdMarcaAuto" ) )
            {
                s += "  au.IdMarca = '" + escapeSql( getParameter( "IdMarcaAuto" ) ) + "' And ";
            }
        }
        else
            if ( isValidParameter( "IdMarcaAuto" ) )
            {
                s += "  a.IdAuto = au.IdAuto And ";
                s += "  au.IdMarca = '" + escapeSql( getParameter( "IdMarcaAuto" ) ) + "' And ";
            }

        if ( isValidParameter( "IdDistribuidor" ) )
        {
            s += "  a.IdDistribuidor = '" + escapeSql( getParameter( "IdDistribuidor" ) ) + "' And ";
        }

        if ( isValidParameter( "IdFuente" ) )
        {
            s += "  a.IdFuente In ('" + escapeSql( getParameter( "IdFuente" ) ).replaceAll(",", "','")+ "') And ";
        }

        if ( isValidParameter( "IdSubcampana" ) )
        {
            s += "  a.IdSubcampana In ('" + escapeSql( getParameter( "IdSubcampana" ) ).replaceAll(",", "','")+ "') And ";
        }

        if ( isValidParameter( "IdPauta" ) )
        {
            s += "  a.IdPauta = '" + escapeSql( getParameter( "IdPauta" ) ) + "' And ";
        }

        if ( isValidParameter( "IdOfertaComercial" ) )
        {
            s += "  a.IdOfertaComercial = '" + escapeSql( getParameter( "IdOfertaComercial" ) ) + "' And ";
        }

        if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContactoVista" ) ) )
        {
            if ( isValidParameter( "IdTipoPrimerContacto" ) )
            {
                s += "  a.IdTipoPrimerContacto = '" + escapeSql( getParameter( "IdTipoPrimerContacto" ) ) + "' And ";
            }
        }
        else
            if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContacto" ) ) )
            {
                if ( isValidParameter( "IdTipoPrimerContacto" ) )
                {
                    String[] datosPrimerContacto = getParameter( "IdTipoPrimerContacto" ).split( "-" );
                    s += "  a.IdTipoPrimerContacto = '" + escapeSql( datosPrimerContacto[1] ) + "' And a.Lead = " + ( "1".equals( datosPrimerContacto[0] ) ? "1" : "0" ) + " And ";
                }
                else
                {
                    s += " a.Lead = 1 And ";
                }
            }
            else
                if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel" ) ) )
                {
                    if ( isValidParameter( "IdTipoPrimerContacto" ) && !"".equals( getParameter( "IdTipoPrimerContacto" ) ) )
                    {
                        s += "  a.IdTipoPrimerContacto " + ( "1".equals( getParameter( "IdTipoPrimerContacto" ) ) ? "<>" : "=" ) + " 'TPC0000002' And ";
                    }
                }

        if ( isValidParameter( "IdHorario" ) )
        {
            s += "  b.IdHorario = '" + escapeSql( getParameter( "IdHorario" ) ) + "' And ";
        }

        if ( "1".equals( getParametroDeSistemaOrigen( "ReporteDiarioBDC", "SegCarteraLeadNoVendidos" ) ) )
        {
            if ( isValidParameter( "IdOrigenCaida" ) )
            {
                s += "  a.OrigenCaida = '" + escapeSql( getParameter( "IdOrigenCaida" ) ) + "' And ";
            }
            else
            {
                s += "  a.OrigenCaida = '1' And ";
            }
        }

        if ( isValidParameter( "filtroHintCard" ) )
        {
            s += "  a.HintCard = " + getParameterInteger( "filtroHintCard" ) + " And ";
        }

        if ( isValidParameter( "filtroConsultaHintCard" ) )
        {
            s += "  a.ConsultaHintCard = " + getParameterInteger( "filtroConsultaHintCard" ) + " And ";
        }

        if ( isValidParameter( "filtroOrigenCAC" ) && nuevoFlujoCac && isBDCIntermedio )
        {
            s += "  a.OrigenCAC = " + getParameterInteger( "filtroOrigenCAC" ) + " And ";
        }

        if ( CambiosCAC && !"".equals( getSessionVariable( "Subcampanas" ) ) )
        {
            s += " a.IdSubcampana in (" + getSessionVariable( "Subcampanas" ) + ") And ";
        }

        if ( isValidParameter( "IdEstadoDistribuidor" ) )
        {
            s += " g.IdEstado = '" + escapeSql( getParameter( "IdEstadoDistribuidor" ) ) + "' And ";
        }

        if ( isValidParameter( "IdPlaza" ) )
        {
            s += " g.IdPlaza = '" + escapeSql( getParameter( "IdPlaza" ) ) + "' And ";
        }

        if ( isValidParameter( "IdRegion" ) )
        {
            s += " g.IdPlaza = pl.IdPlaza And ";
            s += " pl.IdRegion = '" + escapeSql( getParameter( "IdRegion" ) ) + "' And ";
        }

        if ( isValidParameter( "IdTipoDeVenta" ) )
        {
            s += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            s += "  tv.Nombre = '" + escapeSql( getParameter( "IdTipoDeVenta" ) ) + "' And ";

        }

        if ( isValidParameter( "IdDimension" ) && dimensionRequest == DimensionesADBDC.Distribuidor )
        {
            s += "  g.IdDistribuidor = '" + escapeSql( getParameter( "IdDimension" ) ) + "' And ";
        }
        else
            if ( isValidParameter( "IdDistribuidor" ) )
            {
                s += "  g.IdDistribuidor = '" + escapeSql( getParameter( "IdDistribuidor" ) ) + "' And ";
            }
        if ( ids.length() > 0 )
        {
            s += "  g.IdDistribuidor In (" + ids + ") And ";
            s += "  b.IdDistribuidor = '" + escaparLiteral(distribuidorOrigen) + "' And ";
        }
        else
            if ( nuevoFlujoCac && isBDCIntermedio )
            {
                s += "  b.IdDistribuidor In ('" + getSessionValue( "IdDistribuidor" ) + "','" + idDistribuidorBDCOrigen + "') And ";
            }
            else
            {
                s += "  b.IdDistribuidor = '" + getSessionValue( "IdDistribuidor" ) + "' And ";
            }

        if ( ( getParameterInteger( "Perspectiva" ) ) == 4 )
        {
            s += "  a." + indicador.getColumnFechaCac( indicador.name(), isValidParameter( "idSwitchResumen" ) ) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
        }
        else
        {
            s += "  a." + ( isValidParameter( "idSwitchEmbudo" ) ? "PrimerContacto" : indicador.getColumnFecha() ) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
        }
        s += "Group By ";

        switch (dimension)
        {
            case MarcaDeRechazo:
                s += "  f.IdMarca, f.Alias ";
                break;
            default:
                s += "  f.IdTipoDeRechazo, f.Nombre, m.Alias ";
                break;
        }

        s += "Order By ";
        s += "  Count(Distinct a.IdProspecto) Desc";

        return s;
    }


    protected String      getSentenceVentas( IndicadoresADBDC indicador )
    {
        String s = "Select ";

        s += "  d.IdAuto AS Id, ";
        s += "  d.Nombre AS Concepto, ";
        s += "  Count(av.IdVenta) AS Indicador ";

        s += "From  ";
        s += " " + database + ".AnalisisDiarioBDCprospectos a, ";
        s += " " + database + ".Ejecutivos b, ";
        s += " " + database + ".ProspectosBDC c, ";
        s += " " + database + ".AnalisisDiarioBDCventas av, ";
        s += " sicopdb" + getSeminuevos() + ".Autos d, ";
        s += " sicopdb.Distribuidores g ";

        if ( isValidParameter( "IdRegion" ) )
        {
            s += ", sicopdb.Plazas pl ";
        }

        if ( isStellantis() )
        {
            s += ", sicopdb" + getSeminuevos() + ".Autos au ";
            s += ", sicopdb.Marcas ma ";
        }
        else
            if ( isValidParameter( "IdMarcaAuto" ) )
            {
                s += ", sicopdb" + getSeminuevos() + ".Autos au ";
            }

        if ( isValidParameter( "IdTipoDeVenta" ) )
        {
            s += ", " + brandDatabase + ".TiposDeVenta tv ";
        }

        s += "Where  ";
        if ( "1".equals( getParametroDeSistemaOrigen( "ReporteDiarioBDC", "ValidarLead" ) ) )
        {
            s += " a.Lead = 1 And ";
        }
        s += "  a.IdProspecto = c.IdProspecto And ";
        s += "  c.IdPropietario = b.IdEjecutivo And ";
        s += "  a.IdProspecto = av.IdProspecto And ";
        s += "  av.IdAuto = d.IdAuto And ";
        s += "  a.IdDistribuidor = g.IdDistribuidor And ";

        switch (indicador)
        {
            case VentasFacturadas:
                s += "  a.VentaFacturada = 1 And  ";
                break;
            case EntregasFisicas:
                s += "  a.EntregaFisica = 1 And  ";
                break;
            default:
                s += "  a.venta = 1 And  ";
                break;
        }

        if ( isValidParameter( "IdMarca" ) )
        {
            s += "  g.IdMarca = '" + escapeSql( getParameter( "IdMarca" ) ) + "' And ";
        }

        if ( isStellantis() )
        {
            s += "  a.IdAuto = au.IdAuto And ";
            s += "  au.IdMarca = ma.IdMarca And ";
            s += "  ma.IdMarca In (" + idsMarcasStellantisValidas + ") And ";

            if ( isValidParameter( "grupoStellantis" ) )
            {
                s += "  ma.IdMarcaSegmentacion = '" + escapeSql( getParameter( "grupoStellantis" ) ) + "' And ";
            }

            if ( isValidParameter( "IdMarcaAuto" ) )
            {
                s += "  au.IdMarca = '" + escapeSql( getParameter( "IdMarcaAuto" ) ) + "' And ";
            }
        }
        else
            if ( isValidParameter( "IdMarcaAuto" ) )
            {
                s += "  a.IdAuto = au.IdAuto And ";
                s += "  au.IdMarca = '" + escapeSql( getParameter( "IdMarcaAuto" ) ) + "' And ";
            }

        if ( isValidParameter( "IdDistribuidor" ) )
        {
            s += "  a.IdDistribuidor = '" + escapeSql( getParameter( "IdDistribuidor" ) ) + "' And ";
        }

        if ( isValidParameter( "IdFuente" ) )
        {
            s += "  a.IdFuente In ('" + escapeSql( getParameter( "IdFuente" ) ).replaceAll(",", "','")+ "') And ";
        }

        if ( isValidParameter( "IdSubcampana" ) )
        {
            s += "  a.IdSubcampana In ('" + escapeSql( getParameter( "IdSubcampana" ) ).replaceAll(",", "','")+ "') And ";
        }

        if ( isValidParameter( "IdPauta" ) )
        {
            s += "  a.IdPauta = '" + escapeSql( getParameter( "IdPauta" ) ) + "' And ";
        }

        if ( isValidParameter( "IdOfertaComercial" ) )
        {
            s += "  a.IdOfertaComercial = '" + escapeSql( getParameter( "IdOfertaComercial" ) ) + "' And ";
        }

        if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContactoVista" ) ) )
        {
            if ( isValidParameter( "IdTipoPrimerContacto" ) )
            {
                s += "  a.IdTipoPrimerContacto = '" + escapeSql( getParameter( "IdTipoPrimerContacto" ) ) + "' And ";
            }
        }
        else
            if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContacto" ) ) )
            {
                if ( isValidParameter( "IdTipoPrimerContacto" ) )
                {
                    String[] datosPrimerContacto = getParameter( "IdTipoPrimerContacto" ).split( "-" );
                    s += "  a.IdTipoPrimerContacto = '" + escapeSql( datosPrimerContacto[1] ) + "' And a.Lead = " + ( "1".equals( datosPrimerContacto[0] ) ? "1" : "0" ) + " And ";
                }
                else
                {
                    s += " a.Lead = 1 And ";
                }
            }
            else
                if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel" ) ) )
                {
                    if ( isValidParameter( "IdTipoPrimerContacto" ) && !"".equals( getParameter( "IdTipoPrimerContacto" ) ) )
                    {
                        s += "  a.IdTipoPrimerContacto " + ( "1".equals( getParameter( "IdTipoPrimerContacto" ) ) ? "<>" : "=" ) + " 'TPC0000002' And ";
                    }
                }

        if ( isValidParameter( "IdHorario" ) )
        {
            s += "  b.IdHorario = '" + escapeSql( getParameter( "IdHorario" ) ) + "' And ";
        }

        if ( "1".equals( getParametroDeSistemaOrigen( "ReporteDiarioBDC", "SegCarteraLeadNoVendidos" ) ) )
        {
            if ( isValidParameter( "IdOrigenCaida" ) )
            {
                s += "  a.OrigenCaida = '" + escapeSql( getParameter( "IdOrigenCaida" ) ) + "' And ";
            }
            else
            {
                s += "  a.OrigenCaida = '1' And ";
            }
        }

        if ( isValidParameter( "filtroHintCard" ) )
        {
            s += "  a.HintCard = " + getParameterInteger( "filtroHintCard" ) + " And ";
        }

        if ( isValidParameter( "filtroConsultaHintCard" ) )
        {
            s += "  a.ConsultaHintCard = " + getParameterInteger( "filtroConsultaHintCard" ) + " And ";
        }

        if ( CambiosCAC && !"".equals( getSessionVariable( "Subcampanas" ) ) )
        {
            s += " a.IdSubcampana in (" + getSessionVariable( "Subcampanas" ) + ") And ";
        }

        if ( isValidParameter( "IdEstadoDistribuidor" ) )
        {
            s += " g.IdEstado = '" + escapeSql( getParameter( "IdEstadoDistribuidor" ) ) + "' And ";
        }

        if ( isValidParameter( "IdPlaza" ) )
        {
            s += " g.IdPlaza = '" + escapeSql( getParameter( "IdPlaza" ) ) + "' And ";
        }

        if ( isValidParameter( "IdRegion" ) )
        {
            s += " g.IdPlaza = pl.IdPlaza And ";
            s += " pl.IdRegion = '" + escapeSql( getParameter( "IdRegion" ) ) + "' And ";
        }

        if ( isValidParameter( "IdTipoDeVenta" ) )
        {
            s += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            s += "  tv.Nombre = '" + escapeSql( getParameter( "IdTipoDeVenta" ) ) + "' And ";

        }

        if ( isValidParameter( "IdDimension" ) && dimensionRequest == DimensionesADBDC.Distribuidor )
        {
            s += "  g.IdDistribuidor = '" + escapeSql( getParameter( "IdDimension" ) ) + "' And ";
        }
        else
            if ( isValidParameter( "IdDistribuidor" ) )
            {
                s += "  g.IdDistribuidor = '" + escapeSql( getParameter( "IdDistribuidor" ) ) + "' And ";
            }
        if ( ids.length() > 0 )
        {
            s += "  g.IdDistribuidor In (" + ids + ") And ";
            s += "  b.IdDistribuidor = '" + escaparLiteral(distribuidorOrigen) + "' And ";
        }
        else
        {
            s += "  b.IdDistribuidor = '" + getSessionValue( "IdDistribuidor" ) + "' And ";
        }

        if ( ( getParameterInteger( "Perspectiva" ) ) == 4 )
        {
            s += "  a." + indicador.getColumnFechaCac( indicador.name(), isValidParameter( "idSwitchResumen" ) ) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
        }
        else
            if ( indicador == IndicadoresADBDC.Ventas || indicador == IndicadoresADBDC.VentasFacturadas || indicador == IndicadoresADBDC.EntregasFisicas )
            {
                s += "  " + ( isValidParameter( "idSwitchEmbudo" ) ? ( "a.PrimerContacto" ) : ( ( indicador == IndicadoresADBDC.VentasFacturadas ? ( "av.Facturada" ) : ( indicador == IndicadoresADBDC.EntregasFisicas ? ( "av.FechaEntregaFisica" ) : ( "av.Entrega" ) ) ) ) ) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
            }
            else
            {
                s += "  a." + ( isValidParameter( "idSwitchEmbudo" ) ? "PrimerContacto" : indicador.getColumnFecha() ) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
            }

        s += "Group By ";
        s += "  d.IdAuto , d.Nombre ";

        s += "Order By ";
        s += "  Count(av.IdVenta) Desc;";

        return s;
    }

	
	protected String getSentenceStatus(IndicadoresADBDC indicador) {
		String strQry = "Select e.IdStatus AS Id, e.Nombre AS Concepto, Count(Distinct a.IdProspecto) AS Indicador ";
		strQry += "From  ";
		strQry += "  " +
			database + ".AnalisisDiarioBDCProspectos a, " +
			database + ".Ejecutivos b, " +
			database + ".ProspectosBDC c, ";
		strQry +=
			"  sicopdb" + getSeminuevos() + ".Autos d, " +
			" " + brandDatabase + ".Status e, " +
			" sicopdb.Distribuidores g ";
		strQry += isValidParameter("IdRegion") ? ", sicopdb.Plazas pl " : "" ;
		if (isStellantis()) {
			strQry += ", sicopdb" + getSeminuevos() + ".Autos au ";
			strQry += ", sicopdb.Marcas m ";
		} else if (isValidParameter("IdMarcaAuto")) {
			strQry += ", sicopdb" + getSeminuevos() + ".Autos au ";
		}
		strQry += isValidParameter("IdTipoDeVenta") ? ", " + brandDatabase + ".TiposDeVenta tv " : "";
		strQry += "Where  ";
		
		if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "ValidarLead"))) {
			strQry += " a.Lead = 1 And ";
		}
		strQry +=
			"  a.IdProspecto = c.IdProspecto And " +
			"  c.IdPropietario = b.IdEjecutivo And " +
			"  a.IdAuto = d.IdAuto And " +
			"  a.IdStatus = e.IdStatus And " +
			"  a.IdDistribuidor = g.IdDistribuidor And "
		;

		// Condicion adicional segun la posicion del indicador en IndicadoresADBDC
		switch(indicador.ordinal()) {
			case 39:
				strQry += "  a.NoGestionable" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + " <> 0 And  ";
				break;
			case 43:
				if (isValidParameter("idSwitchResumen")) {
					strQry += " a.NoInteresadoRolling = 1 And  ";
				} else {
					strQry += " a.NoGestionable = 0 AND a.Efectivo = 1 AND a.NoInteresado = 1 And  ";
				}
				break;
			case 45:
				if (isValidParameter("idSwitchResumen")) {
					strQry += "  a.NoCanalizadoRolling = 1 And  ";
				} else {
					strQry += "  a.NoGestionable = 0 AND a.Efectivo = 1 AND a.Interesado = 1 AND a.NoCanalizado = 1 And  ";
				}
				break;
			case 49:
				if (isValidParameter("idSwitchResumen")) {
					strQry += " a.NoCierreCacRolling = 1 And  ";
				} else {
					strQry += " a.NoGestionable = 0 AND a.Efectivo = 1 AND a.Interesado = 1 AND a.Canalizado = 1 " +
						"And a.NoCierreCac = 1 And  ";
				}
				break;
			case 65:
				strQry += " a.Contactado = 1 And a.Cita = 1 And ";
				break;
			case 66:
				strQry += " a.CitaConfirmada = 1 And a.CitaShow = 1 And ";
				break;
			case 67:
				strQry += " a.CitaConfirmada = 1 And a.CitaShow = 1 And a.Venta = 1 And ";
				break;
			default:
				break;
		}

		if (isValidParameter("IdMarca")) { strQry += "  g.IdMarca = '" + escaparLiteral(getParameter("IdMarca")) + "' And "; }
		// STELLANTIS
    	if (isStellantis()) {
    		strQry += "  a.IdAuto = au.IdAuto And ";
    		strQry += "  au.IdMarca = m.IdMarca And ";
    		strQry += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
    		if (isValidParameter("grupoStellantis"))
    			strQry += "  m.IdMarcaSegmentacion = '" + escaparLiteral(getParameter("grupoStellantis")) + "' And ";
    	    if (isValidParameter("IdMarcaAuto")) 
    	    	strQry += "  au.IdMarca = '" + escaparLiteral(getParameter("IdMarcaAuto")) + "' And ";
		} else if (isValidParameter("IdMarcaAuto")) {
			strQry += "  a.IdAuto = au.IdAuto And ";
			strQry += "  au.IdMarca = '" + escaparLiteral(getParameter("IdMarcaAuto")) + "' And ";
		}
		if (isValidParameter("IdDistribuidor")) { strQry += "  a.IdDistribuidor = '" + escaparLiteral(getParameter("IdDistribuidor")) + "' And "; }
		if (isValidParameter("IdFuente")) { strQry += "  a.IdFuente In ('" + escaparLiteral(getParameter("IdFuente")).replaceAll(",", "','") + "') And "; }
		if (isValidParameter("IdSubcampana")) { strQry += "  a.IdSubcampana In ('" + escaparLiteral(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And "; }
		if (isValidParameter("IdPauta")) { strQry += "  a.IdPauta = '" + escaparLiteral(getParameter("IdPauta")) + "' And "; }
		if (isValidParameter("IdOfertaComercial")) { strQry += "  a.IdOfertaComercial = '" + escaparLiteral(getParameter("IdOfertaComercial")) + "' And "; }
		if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
			if (isValidParameter("IdTipoPrimerContacto")) {
				strQry += "  a.IdTipoPrimerContacto = '" + escaparLiteral(getParameter("IdTipoPrimerContacto")) + "' And ";
			}
		} else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
			if (isValidParameter("IdTipoPrimerContacto")) {
				String[] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
				strQry += "  a.IdTipoPrimerContacto = '" + escaparLiteral(datosPrimerContacto[1]) + "' And a.Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
			} else {
				strQry += " a.Lead = 1 And ";
			}
		} else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))) {
			if (isValidParameter("IdTipoPrimerContacto")) {
				if (!"".equals(getParameter("IdTipoPrimerContacto"))) {
					strQry += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
				}
			}
		}
		if (isValidParameter("IdHorario")) { strQry += "  b.IdHorario = '" + escaparLiteral(getParameter("IdHorario")) + "' And "; }
		if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
			if (isValidParameter("IdOrigenCaida")) {
				strQry += "  a.OrigenCaida = '" + escaparLiteral(getParameter("IdOrigenCaida")) + "' And ";
			} else {
				strQry += "  a.OrigenCaida = '1' And ";
			}
		}
		if (isValidParameter("filtroHintCard")) {
			strQry += "  a.HintCard = '" + escaparLiteral(getParameter("filtroHintCard")) + "' And ";
		}
		if (isValidParameter("filtroConsultaHintCard")) {
			strQry += "  a.ConsultaHintCard = '" + escaparLiteral(getParameter("filtroConsultaHintCard")) + "' And ";
		}
		if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) {
			strQry += "  a.OrigenCAC = '" + escaparLiteral(getParameter("filtroOrigenCAC")) + "' And ";
		}
		// Seguridad de acceso por Subcampanas
    	if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) {
    		strQry += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
    	}
		/**Ubicación de Distribuidor*/
		if (isValidParameter("IdEstadoDistribuidor")) {
			strQry += " g.IdEstado = '" + escaparLiteral(getParameter("IdEstadoDistribuidor")) + "' And ";
		}
		if (isValidParameter("IdPlaza")) {
			strQry += " g.IdPlaza = '" + escaparLiteral(getParameter("IdPlaza")) +
					"' And ";
		}
		if (isValidParameter("IdRegion")) {
			strQry += " g.IdPlaza = pl.IdPlaza And ";
			strQry += " pl.IdRegion = '" + escaparLiteral(getParameter("IdRegion")) + "' And ";
		}
		/**Tipo de venta*/
		if (isValidParameter("IdTipoDeVenta")) {
			strQry += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
			strQry += "  tv.Nombre = '" + escaparLiteral(getParameter("IdTipoDeVenta")) + "' And ";
		}
		if (isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor) {
			strQry += "  g.IdDistribuidor = '" + escaparLiteral(getParameter("IdDimension")) + "' And ";
		} else if (isValidParameter("IdDistribuidor")) {
			strQry += "  g.IdDistribuidor = '" + escaparLiteral(getParameter("IdDistribuidor")) + "' And ";
		}
		if (ids.length() > 0) {
			strQry += "  g.IdDistribuidor In (" + ids + ") And ";
			strQry += "  b.IdDistribuidor = '" + escaparLiteral(distribuidorOrigen) + "' And ";
		} else {
			if (nuevoFlujoCac && isBDCIntermedio) {//BDC Intermedio y con nuevoFlujoCAC habilitado
				strQry += "  b.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','" + idDistribuidorBDCOrigen + "') And ";
			} else {//Resto de casos
				strQry += "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
			}
		}
		// Acorde al proceso que se este realizando, es la columna referente a la fecha a utilizar.
		if (getParameterInteger("Perspectiva") == 4) {					
			strQry += "  a." + indicador.getColumnFechaCac(indicador.name(), isValidParameter("idSwitchResumen")) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";	  		
		} else {
			strQry += "  a." + (isValidParameter("idSwitchEmbudo") ? "PrimerContacto" : indicador.getColumnFecha()) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
		}
		strQry += "Group By ";
		strQry += "  e.IdStatus, e.Nombre ";
		strQry += "Order By ";
		strQry += "  Count(Distinct a.IdProspecto) Desc";

		return strQry;
	}


    protected String getDependencyDistribudoresSentence() {
        return getDependencyDistribudoresSentence(false);
    }

	
	/*
	 * El parametro reporteBI indica si la marca se filtra por su nombre (IdMarcaBI) en lugar de por IdMarca.
	 */
	protected String getDependencyDistribudoresSentence(boolean reporteBI) {
		String _strQry = "Select Distinct ";
		_strQry += "  f.IdDistribuidor, f.Nombre As Distribuidor ";
		_strQry += "From  ";
		_strQry += "  sicopbdc.DistribuidoresBDC a, sicopbdc.BasesDeDatos b, sicopbdc.Servidores c, sicopbdc.BasesDeDatos d, sicopbdc.Servidores e, sicopbdc.Distribuidores f ";
		_strQry += reporteBI ? ", sicopbdc.Marcas g " : ""; 
		_strQry += "Where ";
		_strQry += "  a.IdBaseDeDatos = b.IdBaseDeDatos And ";
		_strQry += "  b.IdServidor = c.IdServidor And ";
		_strQry += "  a.IdDistribuidor = d.IdBaseDeDatos And ";
		_strQry += "  d.IdServidor = e.IdServidor And ";
		_strQry += "  d.IdBaseDeDatos = f.IdDistribuidor And ";
		if (!reporteBI) {
			_strQry += "  f.IdMarca = '" + escaparLiteral(getParameter("IdMarca")) + "' And  ";
		} else {
			_strQry += "  f.IdMarca = g.IdMarca And ";
			_strQry += "  g.Nombre = '" + escaparLiteral(getParameter("IdMarcaBI")) + "' And  ";
		}
		_strQry += "  c.Activo <> 0 And  ";
		if (ids.length() > 0) {
			_strQry += "  f.IdDistribuidor In (" + ids + ") And ";
			_strQry += "  a.IdBaseDeDatos = '" + escaparLiteral(distribuidorOrigen) + "' ";
		} else {
			_strQry += "  a.IdBaseDeDatos = '" + getSessionValue("IdDistribuidor") + "' ";
		}
		_strQry += "Order By ";
		_strQry += "  f.Nombre";
		return _strQry;
	}


	protected String getDependencyEjecutivosSentence() {
		String _strQry = "Select IdDistribuidor, Concat(Nombre, ' ', Paterno, ' ', Paterno) As Ejecutivo ";
		_strQry += "From " + database + ".Ejecutivos ";
		_strQry += "Where IdDistribuidor = '" + escaparLiteral(getParameter("IdDistribuidor")) + "' ";
		_strQry += "Order By Concat(Nombre, ' ', Paterno, ' ', Paterno);";
		return _strQry;		
	}

	
	protected String getDependencyGruposDeTrabajoSentence() {
		String _strQry = "Select IdGrupo, Nombre From " + database + ".GruposDeTrabajo ";
		_strQry += "Where IdDistribuidor = '" + escaparLiteral(getParameter("IdDistribuidor")) + "' ";
		_strQry += "Order By Nombre";
		return _strQry;
	}


    public String getSentenceParticipacion(DimensionesADBDC dimension, IndicadoresADBDC indicador, boolean ejecutivosAgencia, boolean conversor) {
        return getSentenceParticipacion(dimension, indicador, null, ejecutivosAgencia, conversor);
    }

    
    public String getSentenceParticipacion(DimensionesADBDC dimension, IndicadoresADBDC indicador, boolean ejecutivosAgencia) {
        return getSentenceParticipacion(dimension, indicador, null, ejecutivosAgencia, false);
    }


    public String getSentenceParticipacion(DimensionesADBDC dimension, IndicadoresADBDC indicador) {
        return getSentenceParticipacion(dimension, indicador, null, false, false);
    }


        public String getSentenceParticipacion(DimensionesADBDC dimension, IndicadoresADBDC indicador, String where, boolean ejecutivosAgencia, boolean conversor) {
        String r = "Select ";
        switch (dimension) {
            case Ejecutivo:
                r += "b.IdEjecutivo As Id, ";
                r += "Concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno " + (ejecutivosAgencia ? ",' (', (Select inter.Nombre From sicopdb.Distribuidores inter Where inter.IdDistribuidor = a.IdDistribuidor),') '" : "") + ")";
                break;
            case EstadoDistribuidor:
                r += "d." + dimension.getId() + " As Id, d.Nombre";
                break;
            case Zona:
                r += "f." + dimension.getId() + " As Id, f.Nombre";
                break;
            case Region:
                r += "e." + dimension.getId() + " As Id, e.Nombre";
                break;
            case Plaza:
                r += "d." + dimension.getId() + " As Id, d.Nombre";
                break;
            case Auto:
                if ("".equals(getSeminuevos())) {
                    r += "c." + dimension.getId() + " As Id, c.Nombre";
                } else {
                    r += "Concat_ws('-',a.IdAuto, a.IdProducto) As Id, Concat_ws(' || ',c.Nombre, ifnull(d.Nombre,'Sin Definir'), ifNull(d.IdModelo,'Sin Definir'))";
                }
                break;
            case Fuente:
            case TipoDeCompra:
            case Subcampana:
                r += "CONCAT(m.IdMarca, c." + dimension.getId() + ") As Id,";
                r += "CONCAT(c.Nombre,' (',m.Alias, ')')";
                break;
            case TipoPrimerContacto:
                if("1".equals(getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContactoVista"))){
                    r += "tpc." + dimension.getId() + " As Id, tpc.Nombre";
                }else{
                    r += "tpc." + dimension.getId() + " As Id, CONCAT(tpc.Nombre,' (',m.Alias, ')')";
                }
                break;
            case Proveedor:
                r += "pro." + dimension.getId() + " As Id, pro.Nombre";
                break;
            case HintCard:
                r += "a.HintCard As Id, Case a.HintCard When 1 Then 'Leads Con Hint Card' else 'Leads Sin Hint Card' End";
                break;
            case ConsultaHintCard:
                r += "a.ConsultaHintCard As Id, Case a.ConsultaHintCard When 1 Then 'Leads Con Consulta Hint Card' else 'Leads Sin Consulta Hint Card' End";
                break;
            case Marca:
                r += "ma." + dimension.getId() + " As Id, ma.Nombre";
                break;
            default:
                r += "c." + dimension.getId() + " As Id, c.Nombre";
                break;
        }
        r += " As Concepto, ";
        if (conversor) {
            r += " Sum(a.Prospectos) As Prospectos, ";
            if (indicador == IndicadoresADBDC.Contactados) {
                r += " Sum(a.ContactadosOperador) As Operador, ";
                r += " Sum(a.ContactadosBoot) As Boot, ";
            } else {
                r += " Sum(a.AsignadosOperador) As Operador, ";
                r += " Sum(a.AsignadosBoot) As Boot, ";
            }
        }

        r += getIndicador(OperacionesADBDC.Sum, indicador, (getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor")) && dimension == DimensionesADBDC.Distribuidor && indicador == IndicadoresADBDC.Intentados) + " ";
        r += "From  ";
        r += "  " + database + ".AnalisisDiarioBDC" + (isValidParameter("idSwitchEmbudo") ? "Embudo" : "") + " a Inner Join " + database + ".Ejecutivos b On (a.IdEjecutivo = b.IdEjecutivo) ";
        switch (dimension) {
            case EstadoDistribuidor:
                r += ", sicopdb.Distribuidores c, " + brandDatabase + ".Estados d ";
                break;
            case PosibilidadDeCierre:
                r += ", " + brandDatabase + ".TiposDeCierre c ";
                break;
            case Zona:
                r += ", sicopdb.Distribuidores c, sicopdb.plazas d, sicopdb.regiones e, sicopdb.zonas f ";
                break;
            case Region:
                r += ", sicopdb.Distribuidores c, sicopdb.plazas d, sicopdb.regiones e ";
                break;
            case Plaza:
                r += ", sicopdb.Distribuidores c, sicopdb.plazas d ";
                break;
            case Auto:
                if ("".equals(getSeminuevos())) {
                    r += ", sicopdb" + getSeminuevos() + ".Autos c";
                } else {
                    r += " left Join sicopdb" + getSeminuevos() + ".Autos c On (a.IdAuto = c.IdAuto) ";
                    r += " left Join sicopdb" + getSeminuevos() + ".productos d On (c.IdAuto = d.IdAuto and a.IdProducto = d.IdProducto) ";
                }
                break;
            case Distribuidor:
                r += ", sicopdb.Distribuidores c ";
                break;
            case Fuente:
                if ((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor")) && !"1".equals(getParametroDeSistema("ReporteDiarioBDC", "DetallesCoorporativo"))) {
                    r += ", " + database + ".ListaDeFuentesReporte c ";
                } else {
                    r += ", " + brandDatabase + ".Fuentes c ";
                }
                r += ", sicopdb.marcas m ";
                break;
            case TipoDeCompra:
                r += ", " + brandDatabase + ".TiposDeCompra c ";
                r += ", sicopdb.marcas m ";
                 break;
            case Subcampana:
                r += ", " + database + ".ListaDeSubcampanasReporte c ";
                r += ", sicopdb.marcas m ";
                break;
            case TipoPrimerContacto:
                r += ", " + brandDatabase + ".TiposDePrimerContacto tpc ";
                if(!("1".equals(getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContactoVista")))){
                    r += ", sicopdb.marcas m ";
                }
                break;
            case Proveedor:
                r += ", Sicopdb.Proveedor pro";
                break;
            case Marca:
                r += ", sicopdb.Distribuidores c " + (isStellantis() ? "" : "Inner Join sicopdb.Marcas ma On (c.IdMarca = ma.IdMarca) ");
                break;
            case Pauta:
                r += ", " + brandDatabase + ".pauta c ";
                break;
            case OfertaComercial:
                r += ", " + brandDatabase + ".ofertacomercial c ";
                break;
            default:
                break;
        }

        if (isValidParameter("IdMarca") || (isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor)
                || isValidParameter("IdDistribuidor") || ids.length() > 0 || isValidParameter("IdMarca")
                || isValidParameter("IdEstadoDistribuidor") || isValidParameter("IdPlaza") || isValidParameter("IdRegion")) {
            r += ", sicopdb.Distribuidores" + " x ";
            if (isValidParameter("IdRegion")) {
                r += ", sicopdb.Plazas pl ";
            }
        }
        
        if(isStellantis()){
            r += ", sicopdb"+this.getSeminuevos()+".Autos au ";
            r += ", sicopdb.Marcas ma ";           
        }else if(isValidParameter("IdMarcaAuto")){
             r += ", sicopdb"+this.getSeminuevos()+".Autos au ";
        } 
        
        if (isValidParameter("IdTipoDeVenta")) {
            r += ", " + brandDatabase + ".TiposDeVenta tv ";
        }
        r += " Where ";

        if (isValidParameter("IdMarca") || (isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor)
                || isValidParameter("IdDistribuidor") || ids.length() > 0 || isValidParameter("IdMarca")
                || isValidParameter("IdEstadoDistribuidor") || isValidParameter("IdPlaza") || isValidParameter("IdRegion")) {
            r += "  a.IdDistribuidor = x.IdDistribuidor And ";
        }

        switch (dimension) {
            case EstadoDistribuidor:
                r += "  a.IdDistribuidor = c.IdDistribuidor And ";
                r += "  c.IdEstado = d.IdEstado And ";
                break;
            case PosibilidadDeCierre:
                r += "  a.IdTipoDeCierre = c.IdTipoDeCierre And ";
                break;
            case Zona:
                r += "  a.IdDistribuidor = c.IdDistribuidor And ";
                r += "  c.IdPlaza = d.IdPlaza And ";
                r += "  d.IdRegion = e.IdRegion And ";
                r += "  e.IdZona = f.IdZona And ";
                break;
            case Region:
                r += "  a.IdDistribuidor = c.IdDistribuidor And ";
                r += "  c.IdPlaza = d.IdPlaza And ";
                r += "  d.IdRegion = e.IdRegion And ";
                break;
            case Plaza:
                r += "  a.IdDistribuidor = c.IdDistribuidor And ";
                r += "  c.IdPlaza = d.IdPlaza And ";
                break;
            case Auto:
                if ("".equals(getSeminuevos())) {
                    r += "  a.IdAuto = c.IdAuto And ";
                }
                break;
            case Distribuidor:
            case Marca:
                r += "  a.IdDistribuidor = c.IdDistribuidor And ";
                break;
            case Fuente:
                r += "  a.IdFuente = c.IdFuente And ";
               r += "  m.IdMarca = SUBSTRING(a.IdDistribuidor, 1, 3) And ";
                break;
            case TipoDeCompra:
                r += "  a.IdTipoDeCompra = c.IdTipoDeCompra And ";
                r += "  m.IdMarca = SUBSTRING(a.IdDistribuidor, 1, 3) And ";
                break;
            case Subcampana:
               r += "  a.IdSubcampana = c.IdSubcampana And ";
               r += "  m.IdMarca = SUBSTRING(a.IdDistribuidor, 1, 3) And ";
                break;
            case TipoPrimerContacto:
                r += "  a.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto And ";
                if(!("1".equals(getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContactoVista")))){
                   r += "  tpc.IdMarca = m.IdMarca And ";
                }
                break;
            case Proveedor:
                r += "  a.IdProveedor = pro.IdProveedor And ";
                break;
            case ConsultaHintCard:
                r += "  a.HintCard = 1 And ";
                break;
            case Pauta:
                r += "  a.IdPauta = c.IdPauta And ";
                break;
            case OfertaComercial:
                r += "  a.IdOfertaComercial = c.IdOfertaComercial And ";
                break;
            default:
                break;
        }

        if (where != null) {
            r += where + " And ";
        }

        if (isValidParameter("IdMarca")) {
            r += "  x.IdMarca = '" + sqlLiteral(getParameter("IdMarca")) + "' And ";
        }  
        
        if(isStellantis()){
            r += "  a.IdAuto = au.IdAuto And ";
            r += "  au.IdMarca = ma.IdMarca And ";
            r += "  ma.IdMarca In ("+idsMarcasStellantisValidas+") And ";
            if(isValidParameter("grupoStellantis")){
                r += "  ma.IdMarcaSegmentacion = '"+sqlLiteral(getParameter("grupoStellantis"))+"' And ";
            }
            if(isValidParameter("IdMarcaAuto")){
                    r += "  au.IdMarca = '"+sqlLiteral(getParameter("IdMarcaAuto"))+"' And ";
            }                
        } else {
            if(isValidParameter("IdMarcaAuto")){
                r += "  a.IdAuto = au.IdAuto And ";
                r += "  au.IdMarca = '"+sqlLiteral(getParameter("IdMarcaAuto"))+"' And "; 
            }
        }

        if (isValidParameter("IdDistribuidor")) {
            r += "  a.IdDistribuidor = '" + sqlLiteral(getParameter("IdDistribuidor")) + "' And ";
        }

        if (isValidParameter("IdFuente")) {
            r += "  a.IdFuente In ('" + sqlLiteral(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
        }

        if (isValidParameter("IdSubcampana")) {
            r += "  a.IdSubcampana In ('" + sqlLiteral(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
        }
       
        if (isValidParameter("IdPauta")) {
            r += "  a.IdPauta = '" + sqlLiteral(getParameter("IdPauta")) + "' And ";
        }
        if (isValidParameter("IdOfertaComercial")) {
            r += "  a.IdOfertaComercial = '" + sqlLiteral(getParameter("IdOfertaComercial")) + "' And ";
        }
        if("1".equals(getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContactoVista"))){
            if (isValidParameter("IdTipoPrimerContacto")) {
                r += "  a.IdTipoPrimerContacto = '" + sqlLiteral(getParameter("IdTipoPrimerContacto")) + "' And ";
            }
            
        }else{
            if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {

                if (isValidParameter("IdTipoPrimerContacto")) {
                    // The parameter comes as "<lead flag>-<IdTipoPrimerContacto>"
                    String[] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
                    r += "  a.IdTipoPrimerContacto = '" + sqlLiteral(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
                } else {
                    r += " a.Lead = 1 And ";
                }
            } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))) {

                if (isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))) {
                    r += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
                }
            }
        }
        

        if (isValidParameter("IdHorario")) {
            r += "  b.IdHorario = '" + sqlLiteral(getParameter("IdHorario")) + "' And ";
        }

        if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
            if (isValidParameter("IdOrigenCaida")) {
                r += "  a.OrigenCaida = '" + sqlLiteral(getParameter("IdOrigenCaida")) + "' And ";
            } else {
                r += "  a.OrigenCaida = '1' And ";
            }
        }
        
        if (isValidParameter("filtroHintCard")) {
            r += "  a.HintCard = '" + sqlLiteral(getParameter("filtroHintCard")) + "' And ";
        }
        
        if (isValidParameter("filtroConsultaHintCard")) {
            r += "  a.ConsultaHintCard = '" + sqlLiteral(getParameter("filtroConsultaHintCard")) + "' And ";
        }
      
        if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) {
            r += "  a.OrigenCAC = '" + sqlLiteral(getParameter("filtroOrigenCAC")) + "' And ";
        }
        
         if (CambiosCAC && !"".equals(this.getSessionVariable("Subcampanas"))) {
            r += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
        }  
        
       if(isValidParameter("IdEstadoDistribuidor")){
            r += " x.IdEstado = '" + sqlLiteral(getParameter("IdEstadoDistribuidor")) + "' And ";
        }
        
        if(isValidParameter("IdPlaza")){
            r += " x.IdPlaza = '" + sqlLiteral(getParameter("IdPlaza")) + "' And ";
        }
        
        if(isValidParameter("IdRegion")){
            r += " x.IdPlaza = pl.IdPlaza And ";
            r += " pl.IdRegion = '" + sqlLiteral(getParameter("IdRegion")) + "' And ";
        }
        
        if (isValidParameter("IdTipoDeVenta")) {
            r += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            r += "  tv.Nombre = '" + sqlLiteral(getParameter("IdTipoDeVenta")) + "' And ";
        } 

        if (isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor) {
            r += "  x.IdDistribuidor = '" + sqlLiteral(getParameter("IdDimension")) + "' And ";
        } else if (isValidParameter("IdDistribuidor")) {
            r += "  x.IdDistribuidor = '" + sqlLiteral(getParameter("IdDistribuidor")) + "' And ";
        }

        if (ids.length() > 0) {
            r += "  x.IdDistribuidor In (" + ids + ") And ";
            r += "  b.IdDistribuidor " + (ejecutivosAgencia ? "<>" : "=") + " '" + escaparLiteral(distribuidorOrigen) + "' And ";
        } else if (nuevoFlujoCac && isBDCIntermedio) {
            r += "  b.IdDistribuidor " + (ejecutivosAgencia ? "Not In" : "In") + " ('" + getSessionValue("IdDistribuidor") + "','" + idDistribuidorBDCOrigen + "') And ";
        } else {
            r += "  b.IdDistribuidor " + (ejecutivosAgencia ? "<>" : "=") + " '" + getSessionValue("IdDistribuidor") + "' And ";
        }

        if (isValidParameter("IdDimension") && ejecutivosAgencia) {
            r += "  b.IdDistribuidor = '" + sqlLiteral(getParameter("IdDimension")) + "' And ";
        }

        if (((isValidParameter("idSwitchResumen") && indicador == IndicadoresADBDC.EnProcesoCAC) || (isValidParameter("idSwitchResumen") && indicador == IndicadoresADBDC.NoEfectivos) || (isValidParameter("idSwitchResumen") && indicador == IndicadoresADBDC.EnProcesoDeCanalizar))) {
            r += "  a.Fecha <= '" + sqlLiteral(al) + " 23:59:59' ";
        } else {
            r += "  a.Fecha Between '" + sqlLiteral(del) + " 00:00:00' And '" + sqlLiteral(al) + " 23:59:59' ";
        }

        r += "Group By ";
        switch (dimension) {
            case Ejecutivo:
                r += "b.IdEjecutivo, Concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno)";
                break;
            case EstadoDistribuidor:
                r += "d." + dimension.getId() + ", d.Nombre";
                break;
            case Zona:
                r += "f." + dimension.getId() + ", f.Nombre";
                break;
            case Region:
                r += "e." + dimension.getId() + ", e.Nombre";
                break;
            case Plaza:
                r += "d." + dimension.getId() + ", d.Nombre";
                break;
            case Auto:
                if ("".equals(getSeminuevos())) {
                    r += "c." + dimension.getId() + ", c.Nombre";
                } else {
                    r += "a.IdAuto, a.IdProducto";
                }
                break;
            case Fuente:
            case TipoDeCompra:
            case Subcampana:
                r += "c." + dimension.getId() + ", c.Nombre, m.Alias";
                break;
            case TipoPrimerContacto:
                r += "tpc." + dimension.getId() + ", tpc.Nombre";
                break;
            case Proveedor:
                r += "pro." + dimension.getId() + ", pro.Nombre";
                break;
            case HintCard:
            case ConsultaHintCard:
                r += "Id, Concepto";
                break;
            case Marca:
                r += "ma." + dimension.getId() + ", ma.Nombre";
                break;
            default:
                r += "c." + dimension.getId() + ", c.Nombre";
                break;
        }

        r += " Having ";
        switch (indicador) {
            case EnProceso:
                r += "Sum(a.Prospectos - a.Rechazados)";
                break;
            case EnProcesoDescartados:{
                
            boolean reglaEfectivosNissan;
            reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
            if (reglaEfectivosNissan) {
               r += "Sum(a.Intentados - a.Descartados)";
            }else{
               r += "Sum(a.Prospectos - a.Descartados)";
            }
                break;}
            case Efectivos: {
            boolean reglaEfectivosNissan;
            reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
            if (reglaEfectivosNissan) {
               r += "Sum(a.Intentados - a.Descartados)";
            }else{

               r += "Sum(a.Prospectos - a.Descartados)";
            }
                break;}
            case PorIntentar:
                r += "Sum(a.Prospectos - a.Intentados)";
                break;
            case AsignadosSinCita:
                if (this.nuevaAsignacion) {
                    r += "Sum(a.AsignadosSinCita)";
                } else {
                    r += "Sum(a.Asignados - a.AsignadosConCita)";
                }
                break;
            case AsignadosSinCitaSinCotizacion:
                if (this.nuevaAsignacion) {
                    r += "Sum(a.AsignadosSinCitaSinCotizacion)";
                } else {
                    r += "Sum(a.Asignados - a.AsignadosConCita - a.AsignadosConCotizacion)";
                }
                break;
            case Gestionables:
                r += "Sum(a.Prospectos - a.NoGestionables" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case EfectivosCAC:
                r += "Sum(a.Efectivos" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case Interesados:
                r += "Sum(a.Interesados" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case Canalizados:
                r += "Sum(a.Canalizados" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case EnProcesoCAC:
                if (isValidParameter("idSwitchResumen")) {
                    r += "Sum(a.EnProcesoCierresCacRolling)";
                } else {
                    r += "Sum(a.Canalizados - (a.CierresCac + a.NoCierresCac))";
                }
                break;
            case EnProcesoDeCanalizar:
                r += "Sum(a.EnProcesoCanalizar" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case ProspectosPeriodo:
                r += "Sum(a.Prospectos - a.Reactivados)";
                break;
            case AsignadosBDCSinCitaConfirmada:
                r += "Sum(a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada)";
                break;
            case AsignadosBDCSinCita:
                r += "Sum(a.AsignadosBDC - a.AsignadosBDCConCita)";
                break;
            default:
                r += "Sum(a." + indicador.name() + (isValidParameter("idSwitchResumen") && !"Prospectos".equals(indicador.name()) && !"Cierres".equals(indicador.name()) ? "Rolling" : "") + ")";
                break;
        }
        r += " > 0 ";

        r += "Order By ";
        switch (indicador) {
            case EnProceso:
                r += "Sum(a.Prospectos - a.Rechazados)";
                break;
            case EnProcesoDescartados:{
                
            boolean reglaEfectivosNissan;
            reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
            if (reglaEfectivosNissan) {
               r += "Sum(a.Intentados - a.Descartados)";
            }else{
               r += "Sum(a.Prospectos - a.Descartados)";
            }
                break;}
            case Efectivos: {
            boolean reglaEfectivosNissan;
            reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
            if (reglaEfectivosNissan) {
               r += "Sum(a.Intentados - a.Descartados)";
            }else{

               r += "Sum(a.Prospectos - a.Descartados)";
            }
                break;}
            case PorIntentar:
                r += "Sum(a.Prospectos - a.Intentados)";
                break;
            case AsignadosSinCita:
                if (nuevaAsignacion) {
                    r += "Sum(a.AsignadosSinCita)";
                } else {
                    r += "Sum(a.Asignados - a.AsignadosConCita)";
                }
                break;
            case AsignadosSinCitaSinCotizacion:
                if (nuevaAsignacion) {
                    r += "Sum(a.AsignadosSinCitaSinCotizacion)";
                } else {
                    r += "Sum(a.Asignados - a.AsignadosConCita - a.AsignadosConCotizacion)";
                }
                break;
            case Gestionables:
                r += "Sum(a.Prospectos - a.NoGestionables" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case EfectivosCAC:
                r += "Sum(a.Efectivos" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case Interesados:
                r += "Sum(a.Interesados" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case Canalizados:
                r += "Sum(a.Canalizados" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case EnProcesoCAC:
                if (isValidParameter("idSwitchResumen")) {
                    r += "Sum(a.EnProcesoCierresCacRolling)";
                } else {
                    r += "Sum(a.Canalizados - (a.CierresCac + a.NoCierresCac))";
                }
                break;
            case EnProcesoDeCanalizar:
                r += "Sum(a.EnProcesoCanalizar" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case ProspectosPeriodo:
                r += "Sum(a.Prospectos - a.Reactivados)";
                break;
            case AsignadosBDCSinCitaConfirmada:
                r += "Sum(a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada)";
                break;
            case AsignadosBDCSinCita:
                r += "Sum(a.AsignadosBDC - a.AsignadosBDCConCita)";
                break;
            default:
                r += "Sum(a." + indicador.name() + (isValidParameter("idSwitchResumen") && !"Prospectos".equals(indicador.name()) && !"Cierres".equals(indicador.name()) ? "Rolling" : "") + ")";
                break;
                
        }
        r += " Desc";

        return r;
    }


    private static String sqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }


    /**
     * Builds the SQL sentence that counts the indicator per executive for the period del..al.
     */
    protected String getSentenceEjecutivos20( DimensionesADBDC dimension, IndicadoresADBDC indicador )
    {
        String sql;

        //Seleccionar campos
        sql  = "Select ";
        sql += "ifnull(b.IdEjecutivo,'PSA') AS Id, ";
        sql += "ifnull(CONCAT(b.Nombre, ' ', b.Paterno, ' ', b.Materno), 'Prospectos Sin Asignacion') AS Concepto, ";
        sql += (( indicador == IndicadoresADBDC.Ventas ) || ( indicador == IndicadoresADBDC.VentasFacturadas )) ? "Sum( a." + indicador.name() + ") AS Indicador " : "Count( a.IdProspecto) AS Indicador ";


        sql += "From  ";
        sql += "  " + database + ".AnalisisDiarioBDCProspectos a left join " + database + ".Ejecutivos b On a.IdPropietario = b.IdEjecutivo And ";
        sql += "  b.IdDistribuidor  <> '" + ( ( ids.length() > 0 ) ? escaparLiteral(distribuidorOrigen) : getSessionValue( "IdDistribuidor" )) + "' ";

        if ( ids.length() > 0 ) {
            sql += ", sicopdb.Distribuidores x ";
        }

        if ( isStellantis() ) {
            sql += ", sicopdb" + getSeminuevos() + ".Autos au ";
            sql += ", sicopdb.Marcas m ";
        }
        else if ( isValidParameter( "IdMarcaAuto" ) ) {
            sql += ", sicopdb" + getSeminuevos() + ".Autos au ";
        }

        if ( isValidParameter( "IdTipoDeVenta" ) ) {
            sql += ", " + brandDatabase + ".TiposDeVenta tv ";
        }


        //Filtrar registros por indicador
        sql += "Where  ";

        if ( "1".equals( getParametroDeSistemaOrigen( "ReporteDiarioBDC", "ValidarLead" ))) {
            sql += " a.Lead = 1 And ";
        }

        if ( ids.length() > 0 ) {
            sql += "a.IdDistribuidor = x.IdDistribuidor And ";
            sql += "x.IdDistribuidor In (" + ids + ") And ";
        }
        if ( isValidParameter( "IdDimension" ) ) {
            sql += "  a.IdDistribuidor = '" + escaparSql( getParameter( "IdDimension" ) ) + "' And ";
        }
        switch ( indicador )
        {
            case EnProceso:
                sql += "  a.Rechazado = 0 And ";
                break;
            case EnProcesoDescartados:
                boolean reglaEfectivosNissan = "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "ReglaEfectivosNissan" ));
                if (reglaEfectivosNissan) {
                    sql += " a.Intentado = 1 And a.Descartado = 0 And ";
                }
                else {
                    sql += "  a.Descartado = 0 And ";
                }
                break;
            case Efectivos:
                reglaEfectivosNissan = "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "ReglaEfectivosNissan" ));
                if (reglaEfectivosNissan) {
                    sql += " a.Intentado = 1 And a.Descartado = 0 And ";
                }
                else {
                    sql += "  a.Descartado = 0 And ";
                }
                break;
            case PorIntentar:
                sql += "  a.Intentado = 0 And a.Descartado = 0 And ";
                break;
            case AsignadosSinCita:
                if ( nuevaAsignacion ) {
                    sql += " a.AsignadoBDCsinCita = 1 And ";
                }
                else {
                    sql += " a.Asignado <> 0 And a.Cita <> 1 And ";
                }
                break;
            case AsignadosSinCitaSinCotizacion:
                if ( nuevaAsignacion ) {
                    sql += " a.AsignadoBDCsinCita = 1 And a.AsignadoBDCconCotizacion = 0 And ";
                }
                else {
                    sql += " a.Asignado <> 0 And a.Cita <> 1 And a.Cotizacion <> 1 And ";
                }
                break;
            case Gestionables:
                sql += "  a.NoGestionable" + ( isValidParameter( "idSwitchResumen" ) ? "Rolling" : "" ) + " <> 1 And ";
                break;
            case EfectivosCAC:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.EfectivoRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable = 0 And a.Efectivo = 1 And ";
                }
                break;
            case Interesados:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.InteresadoRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable = 0 And a.Efectivo = 1 And a.Interesado = 1 And ";
                }
                break;
            case Canalizados:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.CanalizadoRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable = 0 And a.Efectivo = 1 And a.Interesado = 1 And a.Canalizado = 1 And ";
                }
                break;
            case EnProcesoCAC:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.EnProcesoCierreCacRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable <> 1 And a.Efectivo = 1 And a.Interesado = 1 And a.Canalizado = 1 And a.CierreCac = 0 And a.NoCierreCac = 0 And ";
                }
                break;
            case EnProcesoDeCanalizar:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.EnProcesoCanalizarRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable = 0 And a.Efectivo = 1 And a.Interesado = 1 And a.EnProcesoCanalizar = 1 And ";
                }
                break;
            case ProspectosPeriodo:
                sql += " a.Reactivado = 0 And ";
                break;
            case AsignadosBDCSinCitaConfirmada:
                sql += "  a.AsignadoBDC = 1 And a.CitaConfirmadaBDC = 0 And ";
                break;
            case AsignadosBDCSinCita:
                sql += "  a.AsignadoBDC = 1 And a.Cita = 0 And ";
                break;
            case Prospectos:    // Para este switch no se requieren condiciones especiales
                break;
            case VentasPorValidar:
                sql += "  a.Venta <> 0 And a.VentaValidada = 0 And ";
                break;
            case Ventas:
                sql += "  a.Venta <> 0 And a.VentaValidada = 1 And ";
                break;
            case VentasValidadas:
                sql += "  a.Venta <> 0 And a.VentaValidada <> 0 And ";
                break;
            case VentasValidadasIncorrectas:
                sql += "  a.Venta <> 0 And a.VentaValidada = 2 And ";
                break;
            case VentasValidadasEnDuda:
                sql += "  a.Venta <> 0 And a.VentaValidada = 3 And ";
                break;
            case CitasShow:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And ";
                break;
            case CitasShowCitas:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And a.CitaShowTipo = 1 And ";
                break;
            case CitasShowDemos:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And a.CitaShowTipo = 2 And ";
                break;
            case CitasShowPorValidar:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 0 And ";
                break;
            case CitasShowValidadasIncorrectas:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 2 And ";
                break;
            case CitasShowValidadasEnDuda:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 3 And ";
                break;
            case CitasShowInactivos:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And a.Inactivo = 1 And ";
                break;
            case Quejas:
                sql += "  a.Queja <> 0 And a.QuejaValidada = 1 And ";
                break;
            case QuejasPorValidar:
                sql += "  a.Queja <> 0 And a.QuejaValidada = 0 And ";
                break;
            case QuejasValidadasIncorrectas:
                sql += "  a.Queja <> 0 And a.QuejaValidada = 2 And ";
                break;
            case QuejasValidadasEnDuda:
                sql += "  a.Queja <> 0 And a.QuejaValidada = 3 And ";
                break;
            case Cierres:
                sql += "  a.Cierre <> 0 And a.VentaValidada <> 1 And a.Rechazado = 0 And a.CierreValidado = 1 And ";
                break;
            case CierresPorValidar:
                sql += "  a.Cierre <> 0 And a.VentaValidada <> 1 And a.Rechazado = 0 And a.CierreValidado = 0 And ";
                break;
            case CierresValidadosIncorrectos:
                sql += "  a.Cierre <> 0 And a.VentaValidada <> 1 And a.Rechazado = 0 And a.CierreValidado = 2 And ";
                break;
            case CierresValidadosEnDuda:
                sql += "  a.Cierre <> 0 And a.VentaValidada <> 1 And a.Rechazado = 0 And a.CierreValidado = 3 And ";
                break;
            case AsignadosConCita:
                if ( nuevaAsignacion ) {
                    sql += " a.AsignadoBDCconCita = 1 And ";
                }
                else {
                    sql += " a.Cita <> 0 And a.Asignado <> 0 And ";
                }
                break;
            case AsignadosCaidaConCita:
                sql += " a.Cita <> 0 And a.AsignadoCaida <> 0 And ";
                break;
            case AsignadosCaidaSinCita:
                sql += " a.Cita = 0 And a.AsignadoCaida <> 0 And ";
                break;
            case AsignadosConCitaBDC:
                sql += "  a.CitaBDC <> 0 And a.Asignado <> 0 And ";
                break;
            case AsignadosConCotizacion:
                if ( nuevaAsignacion ) {
                    sql += " a.AsignadoBDCconCotizacion = 1 And ";
                }
                else {
                    sql += " a.Cotizacion <> 0 And a.Asignado <> 0 And ";
                }
                break;
            case AsignadosSinContacto:
                if ( nuevaAsignacion ) {
                    sql += " a.AsignadoBDCsinContacto = 1 And ";
                }
                else {
                    sql += " a.Asignado <> 0 And a.Contactado <> 1 And ";
                }
                break;
            case CitasPorAsignacion:
                sql += "  a.Cita <> 0 And a.CitaTipo = 13 And ";
                break;
            case NoContactados:
                sql += "  a.Contactado = 0 And a.Descartado = 0 And a.Rechazado = 0 And ";
                break;
            case EnProcesoAsignacion:
                sql += "  a.Asignado <> 1 And a.Rechazado <> 1 And a.Descartado <> 1 And a.VentaValidada <> 1 And ";
                break;
            case CitasNoShow:
                sql += "  a.Cita <> 0 And a.Citashow <> 1 And ";
                break;
            case CitasShowConCita:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And a.Cita = 1 And ";
                break;
            case CitasShowSinCita:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And a.Cita = 0 And ";
                break;
            case NoContactadosBDC:
                sql += "  a.ContactadoBDC = 0 And a.DescartadoBDC = 0 And a.Rechazado = 0 And ";
                break;
            case AsignadosBDCConCitaConfirmada:
                sql += "  a.AsignadoBDC = 1 And a.CitaConfirmadaBDC = 1 And ";
                break;
            case EnProcesoAsignacionBDC:
                sql += "  a.AsignadoBDC <> 1 And a.Rechazado <> 1 And a.DescartadoBDC <> 1 And a.VentaValidada <> 1 And ";
                break;
            case NoEfectivos:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.NoEfectivoRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable = 0 And a.NoEfectivo = 1 And ";
                }
                break;
            case NoInteresados:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.NoInteresadoRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable = 0 And a.Efectivo = 1 And a.NoInteresado = 1 And ";
                }
                break;
            case NoCanalizados:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.NoCanalizadoRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable = 0 And a.Efectivo = 1 And a.Interesado = 1 And a.NoCanalizado = 1 And ";
                }
                break;
            case CierresCAC:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.CierreCacRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable <> 1 And a.Efectivo = 1 And a.Interesado = 1 And a.Canalizado = 1 And a.CierreCac = 1 And ";
                }
                break;
            case NoCierresCAC:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.NoCierreCacRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable <> 1 And a.Efectivo = 1 And a.Interesado = 1 And a.Canalizado = 1 And a.NoCierreCac = 1 And ";
                }
                break;
            case CitasContactados:
                sql += " a.Contactado = 1 And a.Cita = 1 And ";
                break;
            case CitasConfirmadasShow:
                sql += " a.CitaConfirmada = 1 And a.CitaShow = 1 And ";
                break;
            case VentasShow:
                sql += " a.CitaConfirmada = 1 And a.CitaShow = 1 And a.Venta = 1 And ";
                break;
            default:
                sql += "  a." + indicador.getColumnName() + ( isValidParameter( "idSwitchResumen" ) ? "Rolling" : "" ) + " <> 0 And ";
                break;
        }

        //Filtrar por Marca
        if ( isStellantis() ) {
            sql += "  a.IdAuto = au.IdAuto And ";
            sql += "  au.IdMarca = m.IdMarca And ";
            sql += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
            if ( isValidParameter( "grupoStellantis" ) ) {
                sql += "  m.IdMarcaSegmentacion = '" + escaparSql( getParameter( "grupoStellantis" ) ) + "' And ";
            }
            if ( isValidParameter( "IdMarcaAuto" ) ) {
                sql += "  au.IdMarca = '" + escaparSql( getParameter( "IdMarcaAuto" ) ) + "' And ";
            }
        }
        else if ( isValidParameter( "IdMarcaAuto" ) ) {
            sql += "  a.IdAuto = au.IdAuto And ";
            sql += "  au.IdMarca = '" + escaparSql( getParameter( "IdMarcaAuto" ) ) + "' And ";
        }
        if ( isValidParameter( "IdFuente" ) ) {
            sql += "  a.IdFuente In ('" + escaparSql( getParameter( "IdFuente" ) ).replaceAll( ",", "','" ) + "') And ";
        }
        if ( isValidParameter( "IdSubcampana" ) ) {
            sql += "  a.IdSubcampana In ('" + escaparSql( getParameter( "IdSubcampana" ) ).replaceAll( ",", "','" ) + "') And ";
        }
        if ( isValidParameter( "IdPauta" ) ) {
            sql += "  a.IdPauta = '" + escaparSql( getParameter( "IdPauta" ) ) + "' And ";
        }
        if ( isValidParameter( "IdOfertaComercial" ) ) {
            sql += "  a.IdOfertaComercial = '" + escaparSql( getParameter( "IdOfertaComercial" ) ) + "' And ";
        }
        if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContactoVista" ))) {
            if ( isValidParameter( "IdTipoPrimerContacto" ) ) {
                sql += "  a.IdTipoPrimerContacto = '" + escaparSql( getParameter( "IdTipoPrimerContacto" ) ) + "' And ";
            }
        }
        else if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContacto" ))) {
            if ( isValidParameter( "IdTipoPrimerContacto" ) ) {
                String[] datosPrimerContacto = getParameter( "IdTipoPrimerContacto" ).split( "-" );
                sql += "  a.IdTipoPrimerContacto = '" + escaparSql( datosPrimerContacto[1] ) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
            }
            else {
                sql += " a.Lead = 1 And ";
            }
        }
        else if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel" ))) {
            if ( isValidParameter( "IdTipoPrimerContacto" ) && !"".equals( getParameter( "IdTipoPrimerContacto" ))) {
                sql += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter( "IdTipoPrimerContacto" )) ? "<>" : "=") + " 'TPC0000002' And ";
            }
        }

        if ( isValidParameter( "IdHorario" ) ) {
            sql += "  b.IdHorario = '" + escaparSql( getParameter( "IdHorario" ) ) + "' And ";
        }
        if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC","SegCarteraLeadNoVendidos"))) {
            if ( isValidParameter( "IdOrigenCaida" ) ) {
                sql += "  a.OrigenCaida = '" + escaparSql( getParameter( "IdOrigenCaida" ) ) + "' And ";
            } else {
                sql += "  a.OrigenCaida = '1' And ";
            }
        }
        if ( isValidParameter( "filtroHintCard" ) ) {
            sql += "  a.HintCard = '" + escaparSql( getParameter( "filtroHintCard" ) ) + "' And ";
        }
        if ( isValidParameter( "filtroConsultaHintCard" ) ) {
            sql += "  a.ConsultaHintCard = '" + escaparSql( getParameter( "filtroConsultaHintCard" ) ) + "' And ";
        }
        if ( isValidParameter( "filtroOrigenCAC" ) && nuevoFlujoCac  && isBDCIntermedio) {
            sql += "  a.OrigenCAC = '" + escaparSql( getParameter( "filtroOrigenCAC" ) ) + "' And ";
        }



        if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) {
            sql += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
        }

        if ( isValidParameter( "IdTipoDeVenta" ) ) {
            sql += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            sql += "  tv.Nombre = '" + escaparSql( getParameter( "IdTipoDeVenta" ) ) + "' And ";
        }

        //Filtrar perspectiva
        if ( getParameterInteger( "Perspectiva" ) == 4 ) {
            sql += "  a." + indicador.getColumnFechaCac( indicador.name(), isValidParameter( "idSwitchResumen" )) + " Between '" + escaparSql( del ) + " 00:00:00' And '" + escaparSql( al ) + " 23:59:59' ";
        }
        else {                   //Filtrar periodo
            sql += "  a." + ( isValidParameter( "idSwitchEmbudo" ) ? "PrimerContacto" : indicador.getColumnFecha() ) + " Between '" + escaparSql( del ) + " 00:00:00' And '" + escaparSql( al ) + " 23:59:59' ";
        }

        sql += "GROUP BY b.IdEjecutivo , CONCAT(b.Nombre, ' ', b.Paterno, ' ', b.Materno)";

        sql += "ORDER BY Indicador DESC;";

        return sql;
    }


    private String escaparSql( String valor )
    {
        return ( valor == null ) ? null : valor.replace( "\\", "\\\\" ).replace( "'", "''" );
    }

	protected double getSum(IndicadoresADBDC indicador, DimensionesADBDC dimension)
	{
		return getSum(indicador, dimension, del, al);
	}


        /**
         * Builds and runs the aggregate query for one indicator of the daily BDC analysis
         * between the given dates, applying the request filters, and returns its value.
         */
        protected double getSum(IndicadoresADBDC indicador, DimensionesADBDC dimension, String del, String al) {
                String sql = "";
                double d = 0d;

                sql += "Select ";
                switch (indicador) {
                        case EnProceso:
                                sql += "  Sum(a.Prospectos) - Sum(a.Rechazados) As " + indicador.name() + " ";
                                break;

                        case EnProcesoDescartados:
                                boolean reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC",
                                                                "ReglaEfectivosNissan"));
                                if (reglaEfectivosNissan) {
                                        sql += "  Sum(a.Intentados) - Sum(a.Descartados) As " + indicador.name() + " ";
                                } else {
                                        sql += "  Sum(a.Prospectos) - Sum(a.Descartados) As " + indicador.name() + " ";
                                }
                                break;
                        case PorIntentar:
                                sql += "  Sum(a.Prospectos) - Sum(a.Intentados) As " + indicador.name() + " ";
                                break;

                        case AsignadosSinCita:
                                if (nuevaAsignacion) {
                                        sql += " Sum(a.AsignadosSinCita)";
                                } else {
                                        sql += " Sum(a.Asignados) - Sum(a.AsignadosConCita)";
                                }
                                sql += " As " + indicador.name() + " ";
                                break;

                        case AsignadosSinCitaSinCotizacion:
                                if (nuevaAsignacion) {
                                        sql += " Sum(a.AsignadosSinCitaSinCotizacion)";
                                } else {
                                        sql += " Sum(a.Asignados) - Sum(a.AsignadosConCita) - Sum(a.AsignadosConCotizacion)";
                                }
                                sql += " As " + indicador.name() + " ";
                                break;

                        case Gestionables:
                                sql += "  Sum(a.Prospectos) - Sum(a.NoGestionables" + (isValidParameter("idSwitchResumen")
                                                ? "Rolling"
                                                : "") + ") As " + indicador.name() + " ";
                                break;

                        case EfectivosCAC:
                                sql += "  Sum(a.Efectivos" + (isValidParameter("idSwitchResumen")
                                                ? "Rolling"
                                                : "") + ") As " + indicador.name() + " ";
                                break;

                        case EnProcesoCAC:
                                if (isValidParameter("idSwitchResumen"))
                                        sql += "  Sum(a.EnProcesoCierresCacRolling) As " + indicador.name() + " ";
                                else
                                        sql += "  Sum(a.Canalizados) - (Sum(a.CierresCac) + Sum(a.NoCierresCac)) As "
                                                        + indicador.name() + " ";
                                break;

                        case EnProcesoDeCanalizar:
                                sql += "  Sum(a.EnProcesoCanalizar"
                                                + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ") As "
                                                + indicador.name() + " ";
                                break;
                        case ProspectosPeriodo:
                                sql += "  Sum(a.Prospectos) - Sum(a.Reactivados) As " + indicador.name() + " ";
                                break;

                        case AsignadosBDCSinCitaConfirmada:
                                sql += "Sum(a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada) As "
                                                + indicador.name() + " ";
                                break;

                        case AsignadosBDCSinCita:
                                sql += "Sum(a.AsignadosBDC - a.AsignadosBDCConCita) As " + indicador.name() + " ";
                                break;

                        default:
                                sql += "  Sum(a." + indicador.name() + (isValidParameter("idSwitchResumen")
                                                && !"Prospectos".equals(indicador.name())
                                                && !"Cierres".equals(indicador.name())
                                                                ? "Rolling"
                                                                : "")
                                                + ") As "
                                                + indicador.name() + " ";
                }
                sql += "From  ";
                sql += "  " + database + ".AnalisisDiarioBDC"
                                + (isValidParameter("idSwitchEmbudo") ? "Embudo" : "") + " a, "
                                + database + ".Ejecutivos b ";
                if (dimension != null) {
                        switch (dimension) {
                                case Auto:
                                        sql += ", sicopdb" + getSeminuevos() + ".Autos c ";
                                        break;
                                case Distribuidor:
                                        sql += ", sicopdb.Distribuidores c ";
                                        break;
                                case Fuente:
                                        if ((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor"))
                                                        && !"1".equals(getParametroDeSistema("ReporteDiarioBDC",
                                                                        "DetallesCoorporativo"))) {
                                                sql += ", " + database + ".ListaDeFuentesReporte c ";
                                        } else {
                                                sql += ", " + brandDatabase + ".Fuentes c ";
                                        }
                                        break;
                                case TipoDeCompra:
                                        sql += ", " + brandDatabase + ".TiposDeCompra c ";
                                        break;
                                case Subcampana:
                                        sql += ", " + database + ".ListaDeSubcampanasReporte c ";
                                        break;
                                default:
                        }
                }
                if (isValidParameter("IdMarca")
                                || ((isValidParameter("IdDimension")
                                                && dimensionRequest == DimensionesADBDC.Distribuidor))
                                || isValidParameter("IdDistribuidor")
                                || ids.length() > 0
                                || isValidParameter("IdMarca")
                                || isValidParameter("IdEstadoDistribuidor") || isValidParameter("IdPlaza")
                                || isValidParameter("IdRegion")) {
                        sql += ", sicopdb.Distribuidores x ";
                        if (isValidParameter("IdRegion")) {
                                sql += ", sicopdb.Plazas pl ";
                        }
                }
                if (isStellantis()) {
                        sql += ", sicopdb" + getSeminuevos() + ".Autos au ";
                        sql += ", sicopdb.Marcas m ";
                } else if (isValidParameter("IdMarcaAuto")) {
                        sql += ", sicopdb" + getSeminuevos() + ".Autos au ";
                }
                if (isValidParameter("IdTipoDeVenta")) {
                        sql += ", " + brandDatabase + ".TiposDeVenta tv ";
                }
                sql += " Where ";
                sql += "  a.IdEjecutivo = b.IdEjecutivo And ";
                if (isValidParameter("IdMarca")
                                || (isValidParameter("IdDimension")
                                                && dimensionRequest == DimensionesADBDC.Distribuidor)
                                || isValidParameter("IdDistribuidor")
                                || ids.length() > 0 || isValidParameter("IdMarca")
                                || isValidParameter("IdEstadoDistribuidor") || isValidParameter("IdPlaza")
                                || isValidParameter("IdRegion")) {
                        sql += "  a.IdDistribuidor = x.IdDistribuidor And ";
                }
                if (isValidParameter("IdMarca")) {
                        sql += "  x.IdMarca = '" + escapeSql(getParameter("IdMarca")) + "' And ";
                }

                if (isStellantis()) {
                        sql += "  a.IdAuto = au.IdAuto And ";
                        sql += "  au.IdMarca = m.IdMarca And ";
                        sql += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
                        if (isValidParameter("grupoStellantis")) {
                                sql += "  m.IdMarcaSegmentacion = '" + escapeSql(getParameter("grupoStellantis")) + "' And ";
                        }
                        if (isValidParameter("IdMarcaAuto")) {
                                sql += "  au.IdMarca = '" + escapeSql(getParameter("IdMarcaAuto")) + "' And ";
                        }
                } else if (isValidParameter("IdMarcaAuto")) {
                        sql += "  a.IdAuto = au.IdAuto And ";
                        sql += "  au.IdMarca = '" + escapeSql(getParameter("IdMarcaAuto")) + "' And ";
                }
                if (isValidParameter("IdDistribuidor") && !(isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor)) {
                        sql += "  a.IdDistribuidor = '" + escapeSql(getParameter("IdDistribuidor")) + "' And ";
                }

                if (isValidParameter("IdFuente")) {
                        sql += "  a.IdFuente In ('" + escapeSql(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
                }
                if (isValidParameter("IdSubcampana")) {
                        sql += "  a.IdSubcampana In ('" + escapeSql(getParameter("IdSubcampana")).replaceAll(",", "','")
                                        + "') And ";
                }
                if (isValidParameter("IdPauta")) {
                        sql += "  a.IdPauta = '" + escapeSql(getParameter("IdPauta")) + "' And ";
                }
                if (isValidParameter("IdOfertaComercial")) {
                        sql += "  a.IdOfertaComercial = '" + escapeSql(getParameter("IdOfertaComercial")) + "' And ";
                }
                if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
                        if (isValidParameter("IdTipoPrimerContacto"))
                                sql += "  a.IdTipoPrimerContacto = '" + escapeSql(getParameter("IdTipoPrimerContacto")) + "' And ";

                } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
                        if (isValidParameter("IdTipoPrimerContacto")) {
                                // Value format is "<lead flag>-<first contact type id>"
                                String[] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
                                sql += "  a.IdTipoPrimerContacto = '" + escapeSql(datosPrimerContacto[1]) + "' And Lead = "
                                                + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
                        } else {
                                sql += " a.Lead = 1 And ";
                        }
                } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))) {
                        if (isValidParameter("IdTipoPrimerContacto")
                                        && !"".equals(getParameter("IdTipoPrimerContacto")))
                                sql += "  a.IdTipoPrimerContacto "
                                                + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=")
                                                + " 'TPC0000002' And ";
                }
                if (isValidParameter("IdHorario")) {
                        sql += "  b.IdHorario = '" + escapeSql(getParameter("IdHorario")) + "' And ";
                }

                if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
                        if (isValidParameter("IdOrigenCaida")) {
                                sql += "  a.OrigenCaida = '" + escapeSql(getParameter("IdOrigenCaida")) + "' And ";
                        } else {
                                sql += "  a.OrigenCaida = '1' And ";
                        }
                }
                if (isValidParameter("filtroHintCard")) {
                        sql += "  a.HintCard = '" + escapeSql(getParameter("filtroHintCard")) + "' And ";
                }
                if (isValidParameter("filtroConsultaHintCard")) {
                        sql += "  a.ConsultaHintCard = '" + escapeSql(getParameter("filtroConsultaHintCard")) + "' And ";
                }
                if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) {
                        sql += "  a.OrigenCAC = '" + escapeSql(getParameter("filtroOrigenCAC")) + "' And ";
                }
                if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) {
                        sql += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
                }
                if (isValidParameter("IdEstadoDistribuidor"))
                        sql += " x.IdEstado = '" + escapeSql(getParameter("IdEstadoDistribuidor")) + "' And ";
                if (isValidParameter("IdPlaza"))
                        sql += " x.IdPlaza = '" + escapeSql(getParameter("IdPlaza")) + "' And ";
                if (isValidParameter("IdRegion")) {
                        sql += " x.IdPlaza = pl.IdPlaza And ";
                        sql += " pl.IdRegion = '" + escapeSql(getParameter("IdRegion")) + "' And ";
                }
                if (isValidParameter("IdTipoDeVenta")) {
                        sql += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
                        sql += "  tv.Nombre = '" + escapeSql(getParameter("IdTipoDeVenta")) + "' And ";
                }
                if (isValidParameter("IdDimension")
                                && dimensionRequest == DimensionesADBDC.Distribuidor) {
                        sql += "  x.IdDistribuidor = '" + escapeSql(getParameter("IdDimension")) + "' And ";
                } else if (isValidParameter("IdDistribuidor")) {
                        sql += "  x.IdDistribuidor = '" + escapeSql(getParameter("IdDistribuidor")) + "' And ";
                }
                if (dimension != null) {
                        switch (dimension) {
                                case Auto:
                                        sql += "  a.IdAuto = c.IdAuto And ";
                                        break;
                                case Distribuidor:
                                        sql += "  a.IdDistribuidor = c.IdDistribuidor And ";
                                        break;
                                case Fuente:
                                        sql += "  a.IdFuente = c.IdFuente And ";
                                        break;
                                case TipoDeCompra:
                                        sql += "  a.IdTipoDeCompra = c.IdTipoDeCompra And ";
                                        break;
                                case Subcampana:
                                        sql += "  a.IdSubcampana = c.IdSubcampana And ";
                                        break;
                                default:
                        }
                }
                if (ids.length() > 0) {
                        sql += "  x.IdDistribuidor In (" + ids + ") And ";
                        sql += "  b.IdDistribuidor = '" + escaparLiteral(distribuidorOrigen) + "' And ";
                } else if (nuevoFlujoCac && isBDCIntermedio) {
                        sql += "  b.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','"
                                        + idDistribuidorBDCOrigen
                                        + "') And ";
                } else {
                        sql += "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
                }
                sql += "  a.Fecha Between '" + escapeSql(del) + " 00:00:00' And '" + escapeSql(al) + " 23:59:59' ";

                switch (indicador) {
                        case EnProceso:
                                sql += "Having Sum(a.Prospectos) - Sum(a.Rechazados) > 0";
                                break;

                        case EnProcesoDescartados:
                                boolean reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC",
                                                "ReglaEfectivosNissan"));
                                if (reglaEfectivosNissan) {
                                        sql += "Having Sum(a.Intentados) - Sum(a.Descartados) > 0";
                                } else {
                                        sql += "Having Sum(a.Prospectos) - Sum(a.Descartados) > 0";
                                }
                                break;
                        case PorIntentar:
                                sql += "Having Sum(a.Prospectos) - Sum(a.Intentados) > 0";
                                break;

                        case AsignadosSinCita:
                                if (nuevaAsignacion) {
                                        sql += "Having Sum(a.AsignadosSinCita) > 0";
                                } else {
                                        sql += "Having Sum(a.Asignados) - Sum(a.AsignadosConCita) > 0";
                                }
                                break;

                        case AsignadosSinCitaSinCotizacion:
                                if (nuevaAsignacion) {
                                        sql += "Having Sum(a.AsignadosSinCitaSinCotizacion) > 0";
                                } else {
                                        sql += "Having Sum(a.Asignados) - Sum(a.AsignadosConCita) - Sum(a.AsignadosConCotizacion) > 0";
                                }
                                break;

                        case Gestionables:
                                sql += "Having Sum(a.Prospectos) - Sum(a.NoGestionables"
                                                + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ") > 0";
                                break;

                        case EfectivosCAC:
                                sql += "Having Sum(a.Efectivos" + (isValidParameter("idSwitchResumen")
                                                ? "Rolling"
                                                : "") + ") > 0";
                                break;

                        case EnProcesoCAC:
                                if (isValidParameter("idSwitchResumen"))
                                        sql += "Having Sum(a.EnProcesoCierresCacRolling) > 0";
                                else
                                        sql += "Having Sum(a.Canalizados) - (Sum(a.CierresCac) + Sum(a.NoCierresCac)) > 0";
                                break;

                        case EnProcesoDeCanalizar:
                                sql += "Having Sum(a.EnProcesoCanalizar"
                                                + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ") > 0";
                                break;

                        case ProspectosPeriodo:
                                sql += "Having Sum(a.Prospectos) - Sum(a.Reactivados) > 0";
                                break;

                        case AsignadosBDCSinCitaConfirmada:
                                sql += "Having Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCitaConfirmada) > 0";
                                break;

                        case AsignadosBDCSinCita:
                                sql += "Having Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCita) > 0";
                                break;
                        default:
                                sql += " And  a." + indicador.name()
                                                + (isValidParameter("idSwitchResumen")
                                                                && !"Prospectos".equals(indicador.name())
                                                                && !"Cierres".equals(indicador.name())
                                                                                ? "Rolling"
                                                                                : "")
                                                + " > 0";
                }

                try {
                        ConnectionManager connection = getConnectionManager(poolName);
                        try {
                                if (connection.executeQuery(sql)) {
                                        if (connection.next()) {
                                                d = connection.getDouble(indicador.name());
                                        }
                                }
                        } catch (Exception exception) {
                                registerError("getMainData.ConnectionManager", exception);
                        }
                        connection.close();
                } catch (Exception exception) {
                        registerError("getMainData", exception);
                }
                return d;
        }


        protected void addHeader(IndicadoresADBDC indicador, Layout layout) {
                addHeader(indicador, layout, false, null);
        }


        protected void addHeader(IndicadoresADBDC indicador, Layout layout, String exportURL) {
                addHeader(indicador, layout, false, exportURL);
        }


        protected void addHeader(IndicadoresADBDC indicador, Layout layout, boolean inverso) {
                addHeader(indicador, layout, inverso, null);
        }
        
    
 
  
    protected void addHeader(IndicadoresADBDC indicador, Layout layout, boolean inverso, String exportURL) {
        double cmValue;
        double pmValue;
        double vValue = 0;
        String cmDescripcion;
        String pmDescripcion;
        String image;
        String vDescripcion;
        String descAux = "";
        CommonConstants.CardType type;

        // Los casos son ordinales de IndicadoresADBDC
        switch (indicador.ordinal()) {
            // Validation cards: cmValue is the total, pmValue the validated part and vValue the
            // pending part, so the third card shows pending over total. Example: 30 pending of 120
            // sales gives 0.25, which is still Green.
            case 14: 
                primerTitulo = "Ventas del Mes";
                segundoTitulo = "Ventas Validadas";
                tercerTitulo = "Por Validar";
                cmDescripcion = "Ventas del " + del + " al " + al;
                pmDescripcion = "Ventas validadas " + del + " al " + al;                
                cmValue = getSum(IndicadoresADBDC.Ventas, dimensionRequest, del, al);
                vValue = getSum(indicador, dimensionRequest,  del, al);
                pmValue = getSum(IndicadoresADBDC.VentasValidadas, dimensionRequest, del, al);
                // If the total is 0, nothing is pending, so the ratio is taken as 0 and the
                // card is Green.
                Double trabajo =  cmValue == 0 ? 0 : vValue / cmValue;
                vDescripcion =  getPercentFormat(trabajo) + " de las ventas estan pedientes de ser validadas";
                // The bands are upper-inclusive: up to 0.25 is Green, up to 0.5 LightGreen, up to
                // 0.9 Yellow, and anything above 0.9 is Red.
                if (trabajo <= .25){
                    type = CommonConstants.CardType.Green;
                    image = getSystemImage("actions/rabbit.png");                      
                }
                else if (trabajo > .25 && trabajo <= .5){
                    type = CommonConstants.CardType.LightGreen;
                    image = getSystemImage("actions/turtle.png");                 
                }
                else if (trabajo > .5 && trabajo <= .9){
                    type = CommonConstants.CardType.Yellow; 
                    image = getSystemImage("actions/snail.png");                    
                }
                else{
                    type = CommonConstants.CardType.Red; 
                    image = getSystemImage("actions/sleep.png");                    
                }
                break;
            case 15:
                primerTitulo = "Show del Mes";
                segundoTitulo = "Show Validados";
                tercerTitulo = "Por Validar";
                cmDescripcion = "Show del " + del + " al " + al;
                pmDescripcion = "Show validados " + del + " al " + al;                
                cmValue = getSum(IndicadoresADBDC.CitasShow, dimensionRequest, del, al);
                vValue = getSum(indicador, dimensionRequest, del, al);
                pmValue = getSum(IndicadoresADBDC.CitasShowValidadas, dimensionRequest, del, al);
                trabajo =  cmValue == 0 ? 0 : vValue / cmValue;
                vDescripcion =  getPercentFormat(trabajo) + " de los show estan pedientes de ser validados";
                if (trabajo <= .25){
                    type = CommonConstants.CardType.Green;
                    image = getSystemImage("actions/rabbit.png");                      
                }
                else if (trabajo > .25 && trabajo <= .5){
                    type = CommonConstants.CardType.LightGreen;
                    image = getSystemImage("actions/turtle.png");                 
                }
                else if (trabajo > .5 && trabajo <= .9){
                    type = CommonConstants.CardType.Yellow; 
                    image = getSystemImage("actions/snail.png");                    
                }
                else{
                    type = CommonConstants.CardType.Red; 
                    image = getSystemImage("actions/sleep.png");                    
                }
                break;
            case 16: 
                primerTitulo = "Quejas del Mes";
                segundoTitulo = "Quejas Validadas";
                tercerTitulo = "Por Validar";
                cmDescripcion = "Quejas del " + del + " al " + al;
                pmDescripcion = "Quejas validadas " + del + " al " + al;                
                cmValue = getSum(IndicadoresADBDC.Quejas, dimensionRequest, del, al);
                vValue = getSum(indicador, dimensionRequest, del, al);
                pmValue = getSum(IndicadoresADBDC.QuejasValidadas, dimensionRequest, del, al);
                trabajo =  cmValue == 0 ? 0 : vValue / cmValue;
                vDescripcion =  getPercentFormat(trabajo) + " de las quejas estan pedientes de ser validadas";
                if (trabajo <= .25){
                    type = CommonConstants.CardType.Green;
                    image = getSystemImage("actions/rabbit.png");                      
                }
                else if (trabajo > .25 && trabajo <= .5){
                    type = CommonConstants.CardType.LightGreen;
                    image = getSystemImage("actions/turtle.png");                 
                }
                else if (trabajo > .5 && trabajo <= .9){
                    type = CommonConstants.CardType.Yellow; 
                    image = getSystemImage("actions/snail.png");                    
                }
                else{
                    type = CommonConstants.CardType.Red; 
                    image = getSystemImage("actions/sleep.png");                    
                }
                break;                 
            // Same validation layout as the other validation cases, but the descriptions use only
            // the end date, while the sums still cover del to al.
            case 20:    
                primerTitulo = "Cierres";
                segundoTitulo = "Cierres Validados";
                tercerTitulo = "Por Validar";
                cmDescripcion = "Cierres al " + al;
                pmDescripcion = "Cierres validados al " + al;
                cmValue = getSum(IndicadoresADBDC.Cierres, dimensionRequest, del, al);
                vValue = getSum(indicador, dimensionRequest, del, al);
                pmValue = getSum(IndicadoresADBDC.CierresValidados, dimensionRequest, del, al);
                trabajo =  cmValue == 0 ? 0 : vValue / cmValue;
                vDescripcion =  getPercentFormat(trabajo) + " de los cierres estan pedientes de ser validados";
                if (trabajo <= .25){
                    type = CommonConstants.CardType.Green;
                    image = getSystemImage("actions/rabbit.png");                      
                }
                else if (trabajo > .25 && trabajo <= .5){
                    type = CommonConstants.CardType.LightGreen;
                    image = getSystemImage("actions/turtle.png");                 
                }
                else if (trabajo > .5 && trabajo <= .9){
                    type = CommonConstants.CardType.Yellow; 
                    image = getSystemImage("actions/snail.png");                    
                }
                else{
                    type = CommonConstants.CardType.Red; 
                    image = getSystemImage("actions/sleep.png");                    
                }
                break;
            default:                
                // Titles come from the enum constant name, so renaming a TipoPeriodo constant
                // changes the visible text. Hoy gets no " Actual" suffix and its comparison card
                // is titled "Ayer".
                primerTitulo = (tipoPeriodo == TipoPeriodo.PeriodoAbierto ? "Periodo" : tipoPeriodo.name()) 
                        + (tipoPeriodo == TipoPeriodo.Hoy ? "" : " Actual");
                segundoTitulo = (tipoPeriodo == TipoPeriodo.Hoy ? "Ayer" : 
                        (tipoPeriodo == TipoPeriodo.PeriodoAbierto ? "Periodo" : tipoPeriodo.name()))
                        + (tipoPeriodo == TipoPeriodo.Hoy ? "" : " Anterior");
                tercerTitulo = "Variacion";
                cmDescripcion = getFormatoTituloPeriodo(true);
                pmDescripcion = getFormatoTituloPeriodo(false);
                // The current value comes from the request, not from a query, so the caller must
                // send "CurrentValue". Only the previous period is summed here.
                cmValue = getParameterDouble("CurrentValue");
                pmValue = getSum(indicador, dimensionRequest, delPM, alPM);
                // A zero previous value would make the ratio below undefined, so it shows the "no
                // data" card and vValue stays 0.
                if (pmValue == 0){
                    image = getSystemImage("actions/infinity.png");
                    type = CommonConstants.CardType.Yellow; 
                    vDescripcion = changelanguage("No hay datos");
                    descAux = " reportados " + (tipoPeriodo == TipoPeriodo.Hoy ? "Ayer" : (tipoPeriodo == TipoPeriodo.PeriodoAbierto ? "en el Periodo" : "en el " + tipoPeriodo.name())) + (tipoPeriodo == TipoPeriodo.Hoy ? "" : " Anterior");         
                }
                else{
                    // Relative change as a fraction. Example: 150 now against 120 before gives |1
                    // - 1.25| = 0.25, shown as a 25% increase.
                    vValue = Math.abs(1 - (cmValue / pmValue));
                    if (cmValue > pmValue){
                        image = getSystemImage("actions/increase.png");
                        // With inverso set, a rise counts as bad (Red) and a fall as good (Green).
                        type = inverso ? CommonConstants.CardType.Red : CommonConstants.CardType.Green; 
                        vDescripcion = changelanguage("Hubo un incremento del ") + getPercentFormat(vValue);
                        descAux = changelanguage(" con respecto " + (tipoPeriodo == TipoPeriodo.Hoy ? "a Ayer" : (tipoPeriodo == TipoPeriodo.PeriodoAbierto ? "al Periodo" : "al " + tipoPeriodo.name())) + (tipoPeriodo == TipoPeriodo.Hoy ? "" : " Anterior"));
                    }
                    else  if (cmValue < pmValue){
                        image = getSystemImage("actions/decrease.png");
                        type = inverso ? CommonConstants.CardType.Green : CommonConstants.CardType.Red;                     
                        vDescripcion = changelanguage("Hubo un decremento del ") +  getPercentFormat(vValue);
                        descAux = changelanguage(" con respecto " + (tipoPeriodo == TipoPeriodo.Hoy ? "a Ayer" : (tipoPeriodo == TipoPeriodo.PeriodoAbierto ? "al Periodo" : "al " + tipoPeriodo.name())) + (tipoPeriodo == TipoPeriodo.Hoy ? "" : " Anterior"));
                    }
                    else {
                        image = getSystemImage("actions/neutral.png");
                        type = CommonConstants.CardType.Grey; 
                        vDescripcion = changelanguage("El indicador");
                        descAux = "se mantuvo estable";
                    }
                }
                break;
        }
        layout.addRow();
        layout.addCol();
        // Layout is three rows: a title row, then one row with three equal columns for the
        // current, previous and variation cards.
        Title title = new Title("ScoreCardHeader", "scorecardheader", indicador.getLabel());     
        if (exportURL != null){
            title.addAction(getSystemImage("actions/excel.png"), changelanguage("Permite exportar las tablas de datos a Excel"), "window.application.navigateTo(window, this, \"" + exportURL + "\", top.TargetTypeBlank, false, null, null, null)");            
        }    
        layout.add(title);

        layout.addRow();
        layout.addCol("33.3%");  
        CardItem_ADBDC card = new CardItem_ADBDC("CurrentMonth", "card", CommonConstants.CardType.Blue, null, getDecimalFormat(cmValue), changelanguage(primerTitulo), indicador.getLabel(), cmDescripcion);
        // The current card's drill-down points at the base indicator for validation cases. Case 21
        // also maps to Ventas, even though the header switch above sends it to the default branch.
        switch (indicador.ordinal()) {
            case 14: 
            case 21: addParameters(card, IndicadoresADBDC.Ventas); break;
            case 15:  addParameters(card, IndicadoresADBDC.CitasShow); break;
            case 16: addParameters(card, IndicadoresADBDC.Quejas); break;
            case 20: addParameters(card, IndicadoresADBDC.Cierres); break;
            default:       addParameters(card, indicador); break;                
        }               
        // The detail dialog opens unless the distributor id equals the brand id with "000"
        // appended, which is the corporate id format; in that case it opens only when
        // showDetallesCorporativo() allows it.
        if (!(getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor")) || showDetallesCorporativo()) {
            card.openModalDialog("onclick", 
                                 changelanguage(primerTitulo), 
                                 getURL("analisis/diario/bdc/detalles.html"))
                .addParameter("TotalTipo", "G")
                .addParameter("TotalGeneral", getParameterDouble("CurrentValue").doubleValue())
                .addParameter("TotalGeneralFecha", getParameter("TotalGeneralFecha"))
                .addParameter("GraficasFecha", getCurrentSQLDateTime());
        }
        layout.add(card);
        layout.addCol("33.3%");  
        card = new CardItem_ADBDC("PreviousMonth", "card", CommonConstants.CardType.Yellow, null, getDecimalFormat(pmValue), changelanguage(segundoTitulo), indicador.getLabel(), pmDescripcion);
        layout.add(card);
        layout.addCol("33.3%");
        // Validation indicators show the variation card as a number (the pending count); all
        // others show it as a percentage.
        switch (indicador.ordinal()) {
            case 14: 
            case 15: 
            case 16: 
            case 20:
            case 21:
            case 22: 
            case 23:
                card = new CardItem_ADBDC("Variation", "card", type, image, getDecimalFormat(vValue), changelanguage(tercerTitulo), vDescripcion, descAux);
              break;
            default:
                card = new CardItem_ADBDC("Variation", "card", type, image, getPercentFormat(vValue), changelanguage(tercerTitulo), vDescripcion, descAux);
                break;
        }
        layout.add(card);
    }

    
    protected void addEvolutionChart(String id, String title, Layout layout, ConnectionManager connection, IndicadoresADBDC indicador) {
        layout.addRow();
        layout.addCol();
        Frame frame = new Frame(id + "Frame", title);
        
        // The month and year are combined with +. If getMonthFrom and getYearFrom return numbers,
        // different month and year pairs with the same sum compare as equal. The comparison only
        // tells whether del and al fall in different months.
        boolean mesesDistintos = !String.valueOf(getMonthFrom(del) + getYearFrom(del)).equalsIgnoreCase(String.valueOf(getMonthFrom(al) + getYearFrom(al)));
                
        ChartEvolution evolutionGraphic = new ChartEvolution(connection, 
                                                             document, 
                                                             monthName, 
                                                             id + "evolucionGraphic", 
                                                             indicador, 
                                                             tipoPeriodo,
                                                             del, al,
                                                             delPM, alPM,
                                                             mesesDistintos, 
                                                             getMonth(del),
                                                             getYear(del),
                                                             getMonth(delPM),
                                                             getYear(delPM),
                                                             300, 1100);
        // Periods that span several months use the multi-month data series and table; a single
        // month uses daily data anchored at each period's start date.
        if (mesesDistintos) {
            evolutionGraphic.addEvolutionDataMesesDistintos(primerTitulo, getEvolucionDiariaSentence(indicador, del, al, true));
            evolutionGraphic.addEvolutionDataMesesDistintos(segundoTitulo, getEvolucionDiariaSentence(indicador, delPM, alPM, true));
        }
        else {
            evolutionGraphic.addEvolutionData(primerTitulo, getEvolucionDiariaSentence(indicador, del, al), del);
            evolutionGraphic.addEvolutionData(segundoTitulo, getEvolucionDiariaSentence(indicador, delPM, alPM), delPM);
        }
        
        Layout content = new Layout();
        
        content.addRow("320px");        
        content.addCol();
        HTMLDiv evolucionGraphicDiv = new HTMLDiv(id + "evolucionGraphic");
        content.add(evolucionGraphicDiv);    
        
        content.addRow();
        content.addCol().setId("evolucionGraphicTable");
        content.add(mesesDistintos ? evolutionGraphic.createTableDataMesesDistintos() : evolutionGraphic.createTableData());
        
        frame.add(content);
        layout.add(frame);        
        // The chart script is added after the frame, so the target div already exists in the
        // layout when the script is emitted.
        evolutionGraphic.addEvolutionGraphicScript();
    }

    
    /**
     * Returns the zero-based month, so January is 0. An unparseable date is logged and also yields
     * 0, which cannot be told apart from January.
     */
    protected int getMonth(String fecha){
        int                             mes=0;
        SimpleDateFormat                d1=new SimpleDateFormat("yyyy-MM-dd");
        Date                            dateInicio;
        try {
            dateInicio = d1.parse(fecha);
            GregorianCalendar           fechaInicio=new GregorianCalendar();
            fechaInicio.setTime(dateInicio);
            mes=fechaInicio.get(GregorianCalendar.MONTH);
        } catch (ParseException ex) {
            Logger.getLogger(ChartEvolution.class.getName()).log(Level.SEVERE,null,ex);
        }
        return mes;
    }

        
    /**
     * Expects "yyyy-MM-dd". On a parse failure it logs and returns 0 instead of throwing.
     */
    protected int getYear(String fecha){
        int                             mes=0;
        SimpleDateFormat                d1=new SimpleDateFormat("yyyy-MM-dd");
        Date                            dateInicio;
        try {
            dateInicio = d1.parse(fecha);
            GregorianCalendar           fechaInicio=new GregorianCalendar();
            fechaInicio.setTime(dateInicio);
            mes=fechaInicio.get(GregorianCalendar.YEAR);
        } catch (ParseException ex) {
            Logger.getLogger(ChartEvolution.class.getName()).log(Level.SEVERE,null,ex);
        }
        return mes;
    }
 
    
    private InputSelect getComparacionMeses(String id, IndicadoresADBDC indicador) {
        return getComparacionMeses(id, indicador, false);
    }

    
    /**
     * Builds the month selector for multi-month periods. Changing the selection resubmits to
     * actualizarevolution.html with idEvolution, so the chart id must match the one used in the
     * page. "evolutionInactivos" is sent only for the inactive variant.
     */
    private InputSelect getComparacionMeses(String id,IndicadoresADBDC indicador,boolean inactivos) {
        InputSelect             select                  = new InputSelect("comparacionMeses","Meses de Comparacion");
        select.addParameter("idEvolution",id);
        if (inactivos){
            select.addParameter("evolutionInactivos","1");
        }
        addParameters(select,indicador);
        select.setRequired(false);
        select.submit("onchange",getURL("analisis/diario/bdc/chart/actualizarevolution.html"));
        SimpleDateFormat        d1              = new SimpleDateFormat("yyyy-MM-dd");
        Date                    dateInicio;
        Date                    dateFin;
        Date                    dateInicioPM;
        Date                    dateFinPM;
        // All four dates must parse. A failure in any of them is logged, and the selector is
        // returned with only the options added so far, possibly none.
        try {
            dateInicio              = d1.parse(del);
            GregorianCalendar       fechaInicio=new GregorianCalendar();
            fechaInicio.setTime(dateInicio);
            fechaInicio.set(GregorianCalendar.DAY_OF_MONTH,1);
            
            dateFin                 = d1.parse(al);
            GregorianCalendar       fechaFin=new GregorianCalendar();
            fechaFin.setTime(dateFin);
            
            dateInicioPM            = d1.parse(delPM);
            GregorianCalendar       fechaInicioPM=new GregorianCalendar();
            fechaInicioPM.setTime(dateInicioPM);
            
            dateFinPM               = d1.parse(alPM);
            GregorianCalendar       fechaFinPM=new GregorianCalendar();
            fechaFinPM.setTime(dateFinPM);
            
            // One option per month of the current period, paired with the matching month of the previous one
            while (fechaInicio.before(fechaFin) || fechaInicio.equals(fechaFin)){
                String              idMes;
                // The option key is "currentMonth-currentYear,previousMonth-previousYear" with
                // zero-based months. The receiver must split it on "," and "-" in that order.
                idMes               = fechaInicio.get(GregorianCalendar.MONTH)+"-"+fechaInicio.get(GregorianCalendar.YEAR)+","+fechaInicioPM.get(GregorianCalendar.MONTH)+"-"+fechaInicioPM.get(GregorianCalendar.YEAR);
                String              titulo;
                titulo              = monthName[fechaInicio.get(GregorianCalendar.MONTH)]+" "+fechaInicio.get(GregorianCalendar.YEAR)+" - "+monthName[fechaInicioPM.get(GregorianCalendar.MONTH)]+" "+fechaInicioPM.get(GregorianCalendar.YEAR);
                select.addOption(idMes,titulo);
                
                // Both calendars advance together, so the previous period supplies one paired
                // month per current month. The loop is inclusive of the month holding al, since
                // the current calendar starts on the first day of its month.
                fechaInicio.add(GregorianCalendar.MONTH,1);
                fechaInicioPM.add(GregorianCalendar.MONTH,1);
            }
        } catch (ParseException ex) {
            Logger.getLogger(ChartEvolution.class.getName()).log(Level.SEVERE,null,ex);
        }
        return select;
    }

    
    /**
     * Variant for inactive records: it always uses the single-month series and table, and when the
     * period spans months it adds a month-comparison selector so the user can pick which pair to
     * chart.
     */
    protected void addEvolutionChartInactivos(String id, String title, Layout layout, ConnectionManager connection, IndicadoresADBDC indicador) {
        layout.addRow();
        layout.addCol();
        Frame frame = new Frame(id + "Frame", title);
        
        
        boolean mesesDistintos = !String.valueOf(getMonthFrom(del) + getYearFrom(del)).equalsIgnoreCase(String.valueOf(getMonthFrom(al) + getYearFrom(al)));
                
        ChartEvolution evolutionGraphic = new ChartEvolution(connection, 
                                                             document, 
                                                             monthName, 
                                                             id + "evolucionGraphic", 
                                                             indicador, 
                                                             tipoPeriodo,
                                                             del, al,
                                                             delPM, alPM,
                                                             mesesDistintos, 
                                                             getMonth(del),
                                                             getYear(del),
                                                             getMonth(delPM),
                                                             getYear(delPM),
                                                             300, 1100);
        
        evolutionGraphic.addEvolutionData(primerTitulo, getEvolucionDiariaSentenceInactivos(indicador, del, al), del);
        evolutionGraphic.addEvolutionData(segundoTitulo, getEvolucionDiariaSentenceInactivos(indicador, delPM, alPM), delPM);
        
        Layout content = new Layout();
        if (mesesDistintos) {
            content.addRow();
            content.addCol();
            // The true flag makes the selector's refresh request carry evolutionInactivos=1, which
            // keeps the refreshed chart on inactive data.
            content.add(getComparacionMeses(id, indicador, true)); 
        }
        
        content.addRow("320px");        
        content.addCol();
        HTMLDiv evolucionGraphicDiv = new HTMLDiv(id + "evolucionGraphic");
        content.add(evolucionGraphicDiv);    
        
        content.addRow();
        content.addCol().setId("evolucionGraphicTable");
        content.add(evolutionGraphic.createTableData());
        
        frame.add(content);
        layout.add(frame);        
        evolutionGraphic.addEvolutionGraphicScript();
    }


  protected void addPieChart(String id, String label, Layout layout, ConnectionManager connectionManager, DimensionesADBDC dimension, IndicadoresADBDC indicador, boolean isPastValues) {
    Frame frame = new Frame(id + "Frame", label);
    Layout frameLayout = new Layout();
    layout.addRow();
    layout.addCol();
    // Contacted/assigned by subcampaign are shown as a conversion chart instead of a doughnut
    if(!(indicador == IndicadoresADBDC.Contactados || indicador == IndicadoresADBDC.Asignados) || dimension != DimensionesADBDC.Subcampana) {
      Chart chart = new Chart(id + "Chart", label, "600px", "300px");
      ChartOptions chartConfig = new ChartOptions();
      chartConfig.setLegendParameters(false);
      ChartPieData chartData;
      if ((this.getSessionValue("IdMarca") + "000").equals(this.getSessionValue("IdDistribuidor")) && !this.showDetallesCorporativo()) {
        chartData = new ChartPieData(id, label, this.changelanguage("Total"), this.getURL("analisis/diario/bdc/alldetalles.html"), isPastValues);
      } else {
        chartData = new ChartPieData(id, label, this.changelanguage("Total"), this.getURL("analisis/diario/bdc/detalles.html"), this.getURL("analisis/diario/bdc/alldetalles.html"), isPastValues);
      }
      chartData.setProcess(new ChartDailyEvolutionProcessData() {

        @Override
        public void processCellData(HTMLTd td) {
          td.addParameter("Indicador", indicador.ordinal());
          td.addParameter("Dimension", dimension.ordinal());
          td.addParameter("TotalGeneralFecha", FormPage.this.getParameter("TotalGeneralFecha"));
          td.addParameter("TotalTipo", "P");
          td.addParameter("GraficasFecha", FormPage.this.getCurrentSQLDateTime());
          FormPage.this.addParameters(td);
        }
      });
      String sentence;
      if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC","SegAutoVentas")) && dimension == DimensionesADBDC.Auto && (indicador == IndicadoresADBDC.Ventas || indicador == IndicadoresADBDC.VentasFacturadas || indicador == IndicadoresADBDC.EntregasFisicas)) {
        sentence = this.getSentenceVentas(indicador);
      } else {
        switch (dimension) {
          case MarcaDeRechazo:
          case TipoDeDescarte:
          case TipoDeRechazo:
            sentence = this.getSentenceTipoDeRechazo(dimension, indicador);
            break;
          case Estatus:
            sentence = this.getSentenceStatus(indicador);
            break;
          default:
            sentence = this.getSentenceParticipacion(dimension, indicador);
            break;
        }
      }
      chartData.addData(connectionManager, sentence);
      chart.createChart(CommonConstants.ChartStyle.Doughnut, chartData.getData(), chartConfig);
      frameLayout.addRow("320px");
      frameLayout.addCol();
      frameLayout.add(chart);
      frameLayout.addRow();
      frameLayout.addCol();
      frameLayout.add(chartData.getResultsTable());
    } else if (dimension == DimensionesADBDC.Subcampana){
      Conversion conversion = new Conversion("conversion_" + indicador.name() + "_" + dimension.name(), dimension.name(), indicador.getLabel(), this.getURL("analisis/diario/bdc/detalles.html"), this.getURL("analisis/diario/bdc/alldetalles.html"), isPastValues);
      conversion.addDataConversion(connectionManager, this.getSentenceParticipacion(dimension, indicador, false, true));
      conversion.setProcess(new ChartDailyEvolutionProcessData() {
        @Override
        public void processCellData(HTMLTd td) {
          td.addParameter("Indicador", indicador.ordinal());
          td.addParameter("Dimension", dimension.ordinal());
          td.addParameter("TotalGeneralFecha", FormPage.this.getParameter("TotalGeneralFecha"));
          td.addParameter("TotalTipo", "P");
          td.addParameter("GraficasFecha", FormPage.this.getCurrentSQLDateTime());
          FormPage.this.addParameters(td);
        }
      });

      frameLayout.addRow("320px");
      frameLayout.addCol();
      HTMLDiv evolucionGraphicDiv = new HTMLDiv("graphic_conversion_" + indicador.name() + "_" + dimension.name());
      frameLayout.add(evolucionGraphicDiv);

      frameLayout.addRow();
      frameLayout.addCol();
      frameLayout.add(conversion.getDataTable());

      conversion.createGraphicConversion(this.document, ChartEvolution.TipoGrafica.Barras, 300, isPastValues ? 1700 : 1200);
    }
    frame.add(frameLayout);
    layout.addRow();
    layout.addCol();
    layout.add(frame);
  }


  protected void addHorizontalBarChart(String id, String label, Layout layout, ConnectionManager connectionManager, DimensionesADBDC dimension, IndicadoresADBDC indicador, boolean isPastValues) {
    this.addHorizontalBarChart(id, label, layout, connectionManager, dimension, indicador, false, isPastValues);
  }


  protected void addHorizontalBarChart(String id, String label, Layout layout, ConnectionManager connectionManager, DimensionesADBDC dimension, IndicadoresADBDC indicador, boolean ejecutivosAgencia, boolean isPastValues) {
    this.addHorizontalBarChart(id, label, layout, connectionManager, dimension, indicador, ejecutivosAgencia, 0, isPastValues);
  }


  protected void addHorizontalBarChart(String id, String label, Layout layout, ConnectionManager connectionManager, DimensionesADBDC dimension, IndicadoresADBDC indicador, int graficaEjecutivos20, boolean isPastValues) {
      this.addHorizontalBarChart(id, label, layout, connectionManager, dimension, indicador, false, graficaEjecutivos20, isPastValues);
  }


  protected void addHorizontalBarChart(String id, String label, Layout layout, ConnectionManager connectionManager, DimensionesADBDC dimension, IndicadoresADBDC indicador, boolean ejecutivosAgencia, int graficaEjecutivos20, boolean isPastValues) {
    Frame frame = new Frame(id + "Frame", label);
    Chart chart = new Chart(id + "Chart", label, "600px", "360px");
    layout.addRow();
    layout.addCol();
    ChartOptions chartConfig = new ChartOptions();
    chartConfig.setLegendParameters(false);
    chartConfig.setYAxesOption(false);
    chartConfig.addXAxesOption("ticks", "{min:0}");
    ChartPieData chartData;
    if ((getSessionValue("IdMarca") + "000").equals(this.getSessionValue("IdDistribuidor")) && !this.showDetallesCorporativo()) {
      chartData = new ChartPieData(id, label, this.changelanguage("Total"), this.getURL("analisis/diario/bdc/alldetalles.html"), isPastValues);
    } else {
      switch (graficaEjecutivos20) {
        case 0:
          chartData = new ChartPieData(id, label, this.changelanguage("Total"), this.getURL("analisis/diario/bdc/detalles.html"), this.getURL("analisis/diario/bdc/alldetalles.html"), isPastValues);
          break;

        case 1:
          chartData = new ChartPieData(id, label, this.changelanguage("Total"), this.getURL("analisis/diario/bdc/graficaejecutivos20.html"), this.getURL("analisis/diario/bdc/alldetalles.html"), isPastValues);
          break;

        default:
          chartData = new ChartPieData(id, label, this.changelanguage("Total"), this.getURL("analisis/diario/bdc/detalles.html"), this.getURL("analisis/diario/bdc/alldetalles.html"), true, isPastValues);
          break;
      }
    }

    if ((getSessionValue("IdMarca") + "000").equals(this.getSessionValue("IdDistribuidor")))
      if(dimension == DimensionesADBDC.Distribuidor && indicador == IndicadoresADBDC.Intentados)
        chartData.setMostrarTiempoIntentos(true);
    chartData.setProcess(new ChartDailyEvolutionProcessData() {

      @Override
      public void processCellData(HTMLTd td) {
        td.addParameter("Indicador", indicador.ordinal());
        td.addParameter("Dimension", dimension.ordinal());
        td.addParameter("ejecutivosAgencia", ejecutivosAgencia);
        td.addParameter("TotalGeneralFecha", FormPage.this.getParameter("TotalGeneralFecha"));
        td.addParameter("TotalTipo", "P");
        td.addParameter("GraficasFecha", FormPage.this.getCurrentSQLDateTime());
        FormPage.this.addParameters(td, graficaEjecutivos20 != 2);
      }
    });
    chartData.addData(connectionManager, ejecutivosAgencia ? this.getSentenceEjecutivos20(dimension, indicador) : this.getSentenceParticipacion(dimension, indicador, ejecutivosAgencia));
    chart.createChart(CommonConstants.ChartStyle.HorizontalBar, chartData.getData(), chartConfig);
    Layout frameLayout = new Layout();
    frameLayout.addRow("360px");
    frameLayout.addCol();
    frameLayout.add(chart);
    frameLayout.addRow();
    frameLayout.addCol();
    frameLayout.add(chartData.getResultsTable());
    frame.add(frameLayout);
    layout.addRow();
    layout.addCol();
    layout.add(frame);
  }


    // Builds the per-executive productivity query for the requested filters and date range
    private String getProductividadSentence() {
        String sentence = "SELECT ";
        sentence += "\ta.IdEjecutivo As IdEjecutivo, ";
        sentence += "\tConcat_ws(' ', b.Nombre, b.Paterno, b.Materno) As Ejecutivo, ";
        sentence += "  SUM(a.Prospectos) AS Prospectos, ";
        sentence += "  SUM(a.Intentados) AS Intentados, ";
        sentence += "  (SUM(a.IntentadosMinutos)/SUM(a.Intentados)) AS TiempoIntento, ";
        sentence += "  SUM(a.Inactivos) AS Inactivos ";
        sentence += "FROM ";
        sentence += "  " + this.database + ".AnalisisDiarioBDC" + (this.isValidParameter("idSwitchEmbudo") ?"Embudo" :"") + " a, " + this.database + ".Ejecutivos b ";
        if(this.isValidParameter("IdMarca") || (this.isValidParameter("IdDimension") && this.dimensionRequest == DimensionesADBDC.Distribuidor) || this.isValidParameter("IdDistribuidor") || this.isValidParameter("IdMarca") || this.isValidParameter("IdEstadoDistribuidor") || this.isValidParameter("IdPlaza")  || this.isValidParameter("IdRegion"))
          sentence += ", sicopdb.Distribuidores x ";
        if(this.isValidParameter("IdRegion"))
          sentence += ", sicopdb.Plazas pl ";
        if (this.isStellantis())
          sentence += ", sicopdb" + this.getSeminuevos() + ".Autos au " + ", sicopdb.Marcas m ";
        else if (this.isValidParameter("IdMarcaAuto"))
          sentence += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
        if(this.isValidParameter("IdTipoDeVenta"))
          sentence += ", " + this.brandDatabase + ".TiposDeVenta tv ";
        sentence += "WHERE ";
        sentence += "  a.IdEjecutivo = b.IdEjecutivo And ";
        if(this.isValidParameter("IdMarca") || (this.isValidParameter("IdDimension") && this.dimensionRequest == DimensionesADBDC.Distribuidor) || this.isValidParameter("IdDistribuidor") || this.isValidParameter("IdMarca") || this.isValidParameter("IdEstadoDistribuidor") || this.isValidParameter("IdPlaza")  || this.isValidParameter("IdRegion"))
          sentence += "  a.IdDistribuidor = x.IdDistribuidor And ";
        if (this.isValidParameter("IdMarca"))
          sentence += "  x.IdMarca = '" + this.escapeSql(this.getParameter("IdMarca")) + "' And ";
        if (this.isStellantis()) {
          sentence += "  a.IdAuto = au.IdAuto And ";
          sentence += "  au.IdMarca = m.IdMarca And ";
          sentence += "  m.IdMarca In (" + this.idsMarcasStellantisValidas + ") And ";
          if (this.isValidParameter("grupoStellantis"))
            sentence += "  m.IdMarcaSegmentacion = '" + this.escapeSql(this.getParameter("grupoStellantis")) + "' And ";
          if (this.isValidParameter("IdMarcaAuto"))
            sentence += "  au.IdMarca = '" + this.escapeSql(this.getParameter("IdMarcaAuto")) + "' And ";
        } else if (this.isValidParameter("IdMarcaAuto")) {
          sentence += "  a.IdAuto = au.IdAuto And ";
          sentence += "  au.IdMarca = '" + this.escapeSql(this.getParameter("IdMarcaAuto")) + "' And ";
        }
        if(this.isValidParameter("IdDistribuidor"))
          sentence += "  a.IdDistribuidor = '" + this.escapeSql(this.getParameter("IdDistribuidor")) + "' And ";
        if(this.isValidParameter("IdFuente"))
          sentence += "  a.IdFuente In ('" + this.escapeSql(this.getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
        if (this.isValidParameter("IdSubcampana"))
          sentence += "  a.IdSubcampana In ('" + this.escapeSql(this.getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
        if(this.isValidParameter("IdPauta"))
            sentence += "  a.IdPauta = '" + this.escapeSql(this.getParameter("IdPauta")) + "' And ";
        if(this.isValidParameter("IdOfertaComercial"))
            sentence += "  a.IdOfertaComercial = '" + this.escapeSql(this.getParameter("IdOfertaComercial")) + "' And ";
        if("1".equals(this.getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContactoVista"))) {
          if(this.isValidParameter("IdTipoPrimerContacto"))
              sentence += "  a.IdTipoPrimerContacto = '" + this.escapeSql(this.getParameter("IdTipoPrimerContacto")) + "' And ";
        } else if("1".equals(this.getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContacto"))) {
          if(this.isValidParameter("IdTipoPrimerContacto")) {
              // Parameter comes as "<lead flag>-<first contact type id>"
              String datosPrimerContacto[] = this.getParameter("IdTipoPrimerContacto").split("-");
              sentence += "  a.IdTipoPrimerContacto = '" + this.escapeSql(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ?"1" :"0") + " And ";
          } else
              sentence += " a.Lead = 1 And ";
        } else if("1".equals(this.getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContactoFunnel")) && this.isValidParameter("IdTipoPrimerContacto") && !"".equals(this.getParameter("IdTipoPrimerContacto"))) {
            sentence += "  a.IdTipoPrimerContacto " + ("1".equals(this.getParameter("IdTipoPrimerContacto")) ?"<>" :"=") + " 'TPC0000002' And ";
        }

        if(this.isValidParameter("IdHorario"))
            sentence += "  b.IdHorario = '" + this.escapeSql(this.getParameter("IdHorario")) + "' And ";
        if("1".equals(this.getParametroDeSistemaOrigen("ReporteDiarioBDC","SegCarteraLeadNoVendidos"))) {
            if(this.isValidParameter("IdOrigenCaida"))
                sentence += "  a.OrigenCaida = '" + this.escapeSql(this.getParameter("IdOrigenCaida")) + "' And ";
            else
                sentence += "  a.OrigenCaida = '1' And ";
        }
        if(this.isValidParameter("filtroHintCard"))
            sentence += "  a.HintCard = '" + this.escapeSql(this.getParameter("filtroHintCard")) + "' And ";
        if(this.isValidParameter("filtroConsultaHintCard"))
            sentence += "  a.ConsultaHintCard = '" + this.escapeSql(this.getParameter("filtroConsultaHintCard")) + "' And ";
        if(this.isValidParameter("filtroOrigenCAC") && this.nuevoFlujoCac && this.isBDCIntermedio)
          sentence += "  a.OrigenCAC = '" + this.escapeSql(this.getParameter("filtroOrigenCAC")) + "' And ";
        if (this.CambiosCAC && !"".equals(this.getSessionVariable("Subcampanas"))) {
            sentence += " a.IdSubcampana in (" + this.getSessionVariable("Subcampanas") + ") And ";
        }
        if(this.isValidParameter("IdEstadoDistribuidor"))
            sentence += " x.IdEstado = '" + this.escapeSql(this.getParameter("IdEstadoDistribuidor")) + "' And ";
        if(this.isValidParameter("IdPlaza"))
            sentence += " x.IdPlaza = '" + this.escapeSql(this.getParameter("IdPlaza")) + "' And ";
        if(this.isValidParameter("IdRegion")) {
          sentence += " x.IdPlaza = pl.IdPlaza And ";
          sentence += " pl.IdRegion = '" + this.escapeSql(this.getParameter("IdRegion")) + "' And ";
        }
        if(this.isValidParameter("IdTipoDeVenta")) {
            sentence += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            sentence += "  tv.Nombre = '" + this.escapeSql(this.getParameter("IdTipoDeVenta")) + "' And ";
        }
        if(this.ids.length() > 0) {
            sentence += "  a.IdDistribuidor In (" + this.ids + ") And ";
            sentence += "  b.IdDistribuidor = '" + escaparLiteral(this.distribuidorOrigen) + "' And ";
        } else if(this.nuevoFlujoCac && this.isBDCIntermedio) {
          sentence += "  b.IdDistribuidor In ('" + this.getSessionValue("IdDistribuidor") + "','" + this.idDistribuidorBDCOrigen + "') And ";
        } else
            sentence += "  b.IdDistribuidor = '" + this.getSessionValue("IdDistribuidor") + "' And ";
        sentence += "  a.Fecha Between '" + this.escapeSql(this.del) + " 00:00:00' And '" + this.escapeSql(this.al) + " 23:59:59' ";
        sentence += "Group By ";
        sentence += "\ta.IdEjecutivo;";
        return sentence;
    }


    private TableView getProductividadDataTable(String id, ConnectionManager connectionManager, String sentence) {
        return this.getProductividadDataTable(id, connectionManager, sentence, null);
    }


    private TableView getProductividadDataTable(String id, ConnectionManager connectionManager, String sentence, String URLdetails) {
        TableView tableView = new TableView(id + "ProductividadTable");
        tableView.addColumn(id + "Ejecutivo", "Ejecutivo", 50.0, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Left);
        tableView.addColumn(id + "Prospectos", "Prospectos", 10.0, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
        tableView.addColumn(id + "Intentados", "Intentados", 10.0, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
        tableView.addColumn(id + "TiempoIntento", "Tiempo Intento", 20.0, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
        tableView.addColumn(id + "Inactivos", "Inactivos", 10.0, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
        try {
            if (connectionManager.executeQuery(sentence)) {
                while (connectionManager.next()) {
                    tableView.addRow();
                    String idEjecutivo = connectionManager.getString("IdEjecutivo");
                    String ejecutivo = connectionManager.getString("Ejecutivo");
                    tableView.setValue(ejecutivo);
                    this.setValue(tableView, ejecutivo, connectionManager.getString("Prospectos"), idEjecutivo, "Prospecto", URLdetails);
                    this.setValue(tableView, ejecutivo, connectionManager.getString("Intentados"), idEjecutivo, "Intentado", URLdetails);
                    tableView.setValue(this.getMinutesToElapsedTime(connectionManager.getDouble("TiempoIntento")));
                    this.setValue(tableView, ejecutivo, connectionManager.getString("Inactivos"), idEjecutivo, "Inactivo", URLdetails);
                }
            }
        } catch (Exception exception) {
            this.registerError("getProductividadDataTable", exception);
        }
        return tableView;
    }


  private void setValue(TableView table, String titulo, String value, String idEjecutivo, String indicador, String URLdetails) {
    // Only non-empty, non-zero values get a detail link, and only when a detail URL was given.
    if (URLdetails != null && !"".equals(URLdetails) && value != null && !"".equals(value) && !"0".equals(value)) {
      HTMLTd cell = table.setValue(value);
      cell.openModalDialog("onclick", titulo, URLdetails);

      cell.addParameter("detalleProductividad", "1");

      cell.addParameter("IdEjecutivoDetProd", idEjecutivo);
      cell.addParameter("IndicadorDetProd", indicador);

      cell.addLink();

      addParameters(cell);
    } else {
      table.setValue(value);
    }

  }


    protected void addProductividadData(String id, String label, Layout layout, ConnectionManager connectionManager) {
        Layout frameLayout = new Layout();
        frameLayout.addRow();
        frameLayout.addCol();
        if ((this.getSessionValue("IdMarca") + "000").equals(this.getSessionValue("IdDistribuidor")) && !this.showDetallesCorporativo()) {
            frameLayout.add(this.getProductividadDataTable(id, connectionManager, this.getProductividadSentence()));
        } else {
            frameLayout.add(this.getProductividadDataTable(id, connectionManager, this.getProductividadSentence(), this.getURL("analisis/diario/bdc/detalles.html")));
        }
        Frame productividadFrame = new Frame(id + "Frame", label);
        productividadFrame.add(frameLayout);
        layout.addRow();
        layout.addCol();
        layout.add(productividadFrame);
    }



    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        this(request, response, false);
    }


    public FormPage(HttpServletRequest request, HttpServletResponse response, boolean isJavaScriptRsponse) {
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
        return value == null ? null : value.replace("'", "''");
    }


    //</editor-fold>
    
    
    
    //<editor-fold defaultstate="collapsed" desc="Periodos">

    protected String getPeriodoAnterior(TipoPeriodo tipoPeriodo){

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar fecha = Calendar.getInstance();
        Date date;

        try {
            date = dateFormat.parse(al);
            fecha.setTime(date);

            switch (tipoPeriodo) {
                case Hoy:
                    fecha.add(Calendar.DAY_OF_MONTH, -1);
                    delPM = alPM = dateFormat.format(fecha.getTime());
                    break;
                case Semana:
                    fecha.add(Calendar.DAY_OF_MONTH, -7);
                    delPM = getCurrentSQLFirstDate(tipoPeriodo, dateFormat.format(fecha.getTime()));
                    alPM = dateFormat.format(fecha.getTime());
                    break;
                case Mes:
                    fecha.add(Calendar.MONTH, -1);
                    delPM = getCurrentSQLFirstDate(tipoPeriodo, dateFormat.format(fecha.getTime()));
                    alPM = dateFormat.format(fecha.getTime());
                    break;
                case Bimestre:
                    fecha.add(Calendar.MONTH, -2);
                    delPM = getCurrentSQLFirstDate(tipoPeriodo, dateFormat.format(fecha.getTime()));
                    alPM = dateFormat.format(fecha.getTime());
                    break;
                case Trimestre:
                    fecha.add(Calendar.MONTH, -3);
                    delPM = getCurrentSQLFirstDate(tipoPeriodo, dateFormat.format(fecha.getTime()));
                    alPM = dateFormat.format(fecha.getTime());
                    break;
                case Semestre:
                    fecha.add(Calendar.MONTH, -6);
                    delPM = getCurrentSQLFirstDate(tipoPeriodo, dateFormat.format(fecha.getTime()));
                    alPM = dateFormat.format(fecha.getTime());
                    break;
                default:
                    if(del.equalsIgnoreCase(al)){
                        fecha.add(Calendar.DAY_OF_MONTH, -1);
                        delPM = alPM = dateFormat.format(fecha.getTime());
                    }else{
                        int mesesTranscurridos = getMesesTranscurridosPeriodo() + 1;

                        fecha.add(Calendar.MONTH, -mesesTranscurridos);
                        alPM = dateFormat.format(fecha.getTime());

                        Calendar fechaDel = Calendar.getInstance();
                        Date dateDel = dateFormat.parse(del);
                        fechaDel.setTime(dateDel);
                        fechaDel.add(Calendar.MONTH, -mesesTranscurridos);
                        delPM = dateFormat.format(fechaDel.getTime());

                    }   break;
            }

        } catch (ParseException ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
        }

        return tipoPeriodo.name() + ": " + delPM + " al " + alPM;
    }

    
    
    /**
     * Obtiene la fecha de inicio del periodo actual de acuerdo a la fecha
     * proporcionada
     */
    private String getCurrentSQLFirstDate(TipoPeriodo tipoPeriodo, String fechaBase){

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar fecha = Calendar.getInstance();
        Date date;

        try {
            date = dateFormat.parse(fechaBase);
            fecha.setTime(date);

            switch(tipoPeriodo){
                case Semana:
                    int dias = (fecha.get(Calendar.DAY_OF_WEEK) == 1 ? 8 : fecha.get(Calendar.DAY_OF_WEEK)) - 2;

                    dias = dias * -1;

                    fecha.add(Calendar.DAY_OF_MONTH, dias);
                    break;
                case Mes:
                    fecha.set(Calendar.DAY_OF_MONTH, 1);
                    break;
                case Bimestre:
                    fecha.add(Calendar.MONTH, -1);
                    fecha.set(Calendar.DAY_OF_MONTH, 1);
                    break;
                case Trimestre:
                    fecha.add(Calendar.MONTH, -2);
                    fecha.set(Calendar.DAY_OF_MONTH, 1);
                    break;
                case Semestre:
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
        return (periodo.getYears() * 12) + periodo.getMonths();
    }



    /**
    * Texto del periodo
    * @param periodoActual
    * @return 
    */
    protected String getFormatoTituloPeriodo(boolean periodoActual) {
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


    private String getIndicadorRow(){
        String filtro = "  ";
        if (isValidParameter("IndicadorRow") && isValidParameter("IndicadorRowValue")) {
            switch(getParameter("IndicadorRow")){
                case "Marca": filtro = "e.IdMarca"; break;
                case "Distribuidor": filtro = "b.IdDistribuidor"; break;
                case "GrupoTrabajo": filtro = "c.IdGrupo"; break;
                case "Fuente": filtro = "b.IdFuente"; break;
                case "Subcampana": filtro = "b.IdSubcampana"; break;
                case "Totales": filtro = ""; break;
                case "Ejecutivo":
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
        String filtro = "  ";
        String del = getFechaSQL(this.del);
        String al = getFechaSQL(this.al);
        if (isValidParameter("IndicadorCol")) {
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


    private String getProductividadDetail(){
        
        // El valor se escapa y el nombre de columna solo admite caracteres de identificador
        String filtro = " c.IdEjecutivo = '" + String.valueOf(getParameter("IdEjecutivoDetProd")).replace("'", "''") + "' And ";
        String del = getFechaSQL(this.del);
        String al = getFechaSQL(this.al);
        
        if(!"Prospecto".equals(getParameter("IndicadorDetProd"))){
            filtro += String.valueOf(getParameter("IndicadorDetProd")).replaceAll("[^\\w.]", "") + " = 1 And ";
        }
        
        filtro += "  b.PrimerContacto Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";

        return filtro;
    }

    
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
            ConnectionManager connection = getConnectionManager(poolName);
            try
            {
                // Executes the query
                if (connection.executeQuery(getDetalleSentence(false))) {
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
                        cell.addLink();
                        cell.navigateTo("onclick", getURL("analisis/diario/bdc/detalle/prospecto.html"));

                        if(isValidParameter("backBusquedaProspecto")){
                            cell.addParameter("backBusquedaProspecto", 1);
                        }

                        // IdProspecto
                        cell.addParameter("IdProspecto", connection.getString("IdProspecto"));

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

                        addParameters(cell);

                        // Ejecutivo
                        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(poolName), database);
                        ejecutivo.search("IdEjecutivo = '" + String.valueOf(connection.getString("Ejecutivo")).replace("'", "''") + "'");
                        table.setValue(ejecutivo.isEmpty() || ("0000000000").equals(ejecutivo.getValue("IdEjecutivo")) ? "" : ejecutivo.getNombreCompleto());

                        // Ejecutivo Compartido
                        ejecutivo.search("IdEjecutivo = '" + String.valueOf(connection.getString("EjecutivoCompartido")).replace("'", "''") + "'");
                        table.setValue(ejecutivo.isEmpty() || ("0000000000").equals(ejecutivo.getValue("IdEjecutivo")) ? "" : ejecutivo.getNombreCompleto());

                        // Auto
                        table.setValue(connection.getString("Auto"));

                        // Registro
                        table.setValue(connection.getDateTimeLabel("Registro"));

                        if(ctrl.isDetIntentadoVisible()){
                            // Intentado Fecha
                            table.setValue(connection.getDateTimeLabel("IntentadoFecha"));
                        }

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
                registerError("DetallesPage", e);
            }
            connection.close();
        } catch (
                Exception e) {
            registerError("DetallesPage", e);
        }
        return table;
    }

    
    //Detalles
    protected Grid initGridDataTableDetalle(){
        Grid grid = initGrid(changelanguage("Analisis Diario BDC"), "analisis/diario/bdc/", CommonConstants.GridButtonsType.None, false);
        grid.addColumn("Contador", "#", CommonConstants.AlignType.Left, 50);
        grid.addColumn("IdProspecto", changelanguage("Clave"), 200);
        if (ctrl.isDetCampaignIdVisible()){
            grid.addColumn("CampaignId", ctrl.getDetCampaignId(), 300);
        }
        if (ctrl.isDetHeliosIdVisible()){
            grid.addColumn("HeliosId", ctrl.getDetHeliosId(), 300);
        }
        grid.addColumn("Distribuidor", changelanguage("Distribuidor"), 300);
        grid.addColumn("Prospecto", changelanguage("Prospecto"), 250, getURL("analisis/diario/bdc/detalle/prospecto.html"));
        if(ctrl.isScoringVisible()){
            grid.addColumn("Scoring", ctrl.getScoring(), 220);
        }
        if (!"1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC"))){
            grid.addColumn("Fuente", changelanguage("Fuente"), 290);
            grid.addColumn("Subcampana", changelanguage("Subcampaña"), 290);
            grid.addColumn("Estatus", changelanguage("Estatus"), 150);
        }
        if (IndicadoresADBDC.Descartados == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))){
            grid.addColumn("TipoDescarte", changelanguage("Motivo de Descarte"), 200);
        }
        
        if (IndicadoresADBDC.Rechazados != IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador")) 
                && IndicadoresADBDC.RechazadosBDC != IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))
                && IndicadoresADBDC.RechazadosDistribuidor == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))){
                 grid.addColumn("FechaRechazo", changelanguage("Fecha/Rechazo"), 120);
                 grid.addColumn("TipoRechazo", changelanguage("Motivo de Rechazo"), 200);
                 
        }else if(IndicadoresADBDC.RechazadosBDC == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))){
            grid.addColumn("FechaRechazo", changelanguage("Fecha/Rechazo"), 120);
            grid.addColumn("TipoRechazo", changelanguage("Motivo de Rechazo"), 200);
        }else if(IndicadoresADBDC.Rechazados == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))){
            grid.addColumn("FechaRechazo", changelanguage("Fecha/Rechazo"), 120);
            grid.addColumn("TipoRechazo", changelanguage("Motivo de Rechazo"), 200);
        }
        grid.addColumn("Ejecutivo", changelanguage("Ejecutivo"), 320);
        grid.addColumn("Compartido", changelanguage("Compartido"), 320);
        if (ctrl.isDetFechaAsignadoVisible()){
            grid.addColumn("CompartidoFecha", ctrl.getDetFechaAsignado(), CommonConstants.AlignType.Center, 170);
            if (ctrl.isDetTipoAsignacionVisible()){
                grid.addColumn("TipoAsignacion", ctrl.getDetTipoAsignacion(), CommonConstants.AlignType.Center, 150);
            }
        }
        grid.addColumn("Auto", changelanguage("Auto"), 220);
        if ("1".equals(getParametroDeSistema("Habilitar", "AutosVisitados")) && ctrl.isDetHintCardVisible()){
            grid.addColumn("hintCard", ctrl.getDetHintCard(), CommonConstants.AlignType.Center, 150);
            
            if(ctrl.isDetConsultaHintCardVisible()){
            grid.addColumn("ConsultaHintCard", ctrl.getDetConsultaHintCard(), CommonConstants.AlignType.Center, 150);
            }
        }
        
        if ("1".equals(getParametroDeSistema("Habilitar", "ScoringBEMYCAR")) && ctrl.isDetScoreBeMyCarVisible()){
           grid.addColumn("Scorebemycar", ctrl.getDetScoreBeMyCar(), CommonConstants.AlignType.Center, 120);
           grid.addColumn("ImageBEMYCAR", "", CommonConstants.AlignType.Center, 50);
        }
        
        grid.addColumn("Inactivo", changelanguage("Inactivo"), CommonConstants.AlignType.Center, 100);
        
        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "UltimoIntento"))){
            grid.addColumn("FechaUltimoIntento", changelanguage("Fecha Ultimo Intento"), CommonConstants.AlignType.Center, 150);
            grid.addColumn("EncuestaUltimoIntento", changelanguage("Enc. Ultimo Intento"), 250);
        }
        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ProximoSeguimiento"))){
            grid.addColumn("FechaProximoSeg", changelanguage("Fecha Prox. Seg."), CommonConstants.AlignType.Center, 150);
            grid.addColumn("ProximoSeg", changelanguage("Proximo Seguimiento"), 250);
        }
        if (IndicadoresADBDC.PresentacionesConfirmadas == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))){
            grid.addColumn("PresentacionConfirmada", changelanguage("Presentacion Confirmada"), 120);
        }
        grid.addColumn("Registro", changelanguage("Registro"), CommonConstants.AlignType.Center, 150);
        if (ctrl.isDetIntentadoVisible()){
            grid.addColumn("Intentado", ctrl.getDetIntentado(), CommonConstants.AlignType.Center, 150);
            if (ctrl.isDetMinsIntenVisible()){
                grid.addColumn("IntentadoMinutos", ctrl.getDetMinsInten(), CommonConstants.AlignType.Center, 150);
            }
            if(ctrl.isDetNumIntentoVisible()){
                grid.addColumn("IntentoActual", ctrl.getDetNumIntento(), CommonConstants.AlignType.Center, 150);
            }
            if (ctrl.isIntentosTotalesVisible()){
                grid.addColumn("IntentosTotales", ctrl.getIntentosTotales(), CommonConstants.AlignType.Center, 150);
            }
        }
        if (ctrl.isDetContactadoVisible()){
            grid.addColumn("Contactado", ctrl.getDetContactado(), CommonConstants.AlignType.Center, 150);
            if (ctrl.isDetMinsContacVisible()){
                grid.addColumn("ContactadoMinutos", ctrl.getDetMinsContac(), CommonConstants.AlignType.Center, 150);
            }
        }
        if (ctrl.isDetCitaVisible()){
            grid.addColumn("Cita", ctrl.getDetCita(), CommonConstants.AlignType.Center, 150);
            if (ctrl.isDetFechaCitaVisible()){
                grid.addColumn("CitaFecha", ctrl.getDetFechaCita(), CommonConstants.AlignType.Center, 150);
            }
            if (ctrl.isDetCitaTipoVisible()){
                grid.addColumn("CitaTipo", ctrl.getDetCitaTipo(), CommonConstants.AlignType.Center, 150);
            }
        }
        if (ctrl.isDetShowVisible()){
            grid.addColumn("CitaShow", ctrl.getDetShow(), CommonConstants.AlignType.Center, 150);
            if (ctrl.isDetShowTipoVisible()){
                grid.addColumn("CitaShowTipo", ctrl.getDetShowTipo(), CommonConstants.AlignType.Center, 150);
            }
            if (ctrl.isDetShowValidadoVisible()){
                grid.addColumn("CitaShowValidacion", ctrl.getDetShowValidado(), CommonConstants.AlignType.Center, 150);
            }
            if (ctrl.isDetFechaShowVisible()){
                grid.addColumn("CitaShowFecha", ctrl.getDetFechaShow(), CommonConstants.AlignType.Center, 150);
            }
        }
        if (ctrl.isDetCierreVisible()){
            grid.addColumn("Cierre", ctrl.getDetCierre(), CommonConstants.AlignType.Center, 150);
            if (ctrl.isDetFechaCierreVisible()){
                grid.addColumn("CierreFecha", ctrl.getDetFechaCierre(), CommonConstants.AlignType.Center, 150);
            }
        }
        if (ctrl.isDetVentasVisible()){
            grid.addColumn("Ventas", ctrl.getDetVentas(), CommonConstants.AlignType.Center, 150);
            if (ctrl.isDetVentaTipoVisible()){
                grid.addColumn("VentaTipo", ctrl.getDetVentaTipo(), CommonConstants.AlignType.Center, 150);
            }
            if (ctrl.isDetTotalVentasVisible()){
                grid.addColumn("TotalVentas", ctrl.getDetTotalVentas(), CommonConstants.AlignType.Center, 150);
            }
            if (ctrl.isDetFechaVentasVisible()){
                grid.addColumn("VentasFecha", ctrl.getDetFechaVentas(), CommonConstants.AlignType.Center, 150);
            }
        }
        if (ctrl.isVentasFacturadasVisible()){
            grid.addColumn("VentasFacturadas", ctrl.getDetVentasFacturadas(), CommonConstants.AlignType.Center, 150);
            if (ctrl.isDetTotalVentasFacturadasVisible()){
                grid.addColumn("TotalVentasFacturadas", ctrl.getDetTotalVentasFacturadas(), CommonConstants.AlignType.Center, 150);
            }
            if (ctrl.isDetFechaVentasFacturadasVisible()){
                grid.addColumn("VentasFacturadasFecha", ctrl.getDetFechaVentasFacturadas(), CommonConstants.AlignType.Center, 155);
            }
        }
        if ("1".equals(getParametroDeSistema("Habilitar", "FechaEntregaFisica")) && ctrl.isEntregasFisicasVisible()){
            grid.addColumn("EntregasFisicas", ctrl.getDetEntregasFisicas(), CommonConstants.AlignType.Center, 150);
            if (ctrl.isDetTotalEntregasFisicasVisible()){
                grid.addColumn("TotalEntregasFisicas", ctrl.getDetTotalEntregasFisicas(), CommonConstants.AlignType.Center, 150);
            }
            if (ctrl.isDetFechaEntregasFisicasVisible()){
                grid.addColumn("EntregasFisicasFecha", ctrl.getDetFechaEntregasFisicas(), CommonConstants.AlignType.Center, 155);
            }
        }
        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC"))){
            grid.addColumn("Estatus", changelanguage("Estatus"), 150);
            grid.addColumn("Fuente", changelanguage("Fuente"), 290);
            grid.addColumn("Subcampana", changelanguage("Subcampaña"), 290);
            grid.addColumn("Demos", ctrl.getDemostraciones(), CommonConstants.AlignType.Center, 120);
            grid.addColumn("Cotizaciones", ctrl.getCotizaciones(), CommonConstants.AlignType.Center, 120);
            grid.addColumn("ActCumplidas", ctrl.getActCumplidas(), CommonConstants.AlignType.Center, 120);
            grid.addColumn("ActPendientes", ctrl.getActPendientes(), CommonConstants.AlignType.Center, 120);
        }else if(ctrl.isDetCotizacionesVisible()){
            grid.addColumn("Cotizaciones", ctrl.getDetCotizaciones(), CommonConstants.AlignType.Center, 150);
        }
        grid.addSpace("100%");
        initGridNavigationDataTableDetalle(grid);
        return grid;
    }

	
	/*
	 * Agrega al grid el paginador para los grids en la seccion dectalles
	 */
    protected void initGridNavigationDataTableDetalle(Grid grid) {
    	HTMLTable tablePagination2;
    	Button button;
    	
    	// Toolbar items appear in insertion order: filter indicator, first, previous, "Page x of
    	// y", next, last, and the record count. The ids MainGridPage, MainGridPageCount and
    	// MainGridRecordCount are the cells the results response fills in.
    	grid.addSpace("100%");
    	grid.addToToolbar(new HTMLImg(grid.getId() + "FilterApplied", "gridfilter", null, "display: none;"));
    	
    	button = grid.addButton(getSystemImage("actions/first.png"), changelanguage("Se desplaza a la primer pagina"));
    	button.addParameter("NavigateTo", "1");
    	button.submit("onclick", getURL("analisis/diario/bdc/detallesresults.html"), false);
    	
    	button = grid.addButton(getSystemImage("actions/previous.png"), changelanguage("Se desplaza a la pagina anterior"));
    	button.addParameter("NavigateTo", "2");
    	button.submit("onclick", getURL("analisis/diario/bdc/detallesresults.html"), false);
    	
		tablePagination2 = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
		tablePagination2.addRow();
		tablePagination2.addCol(null, null, null, "width: 100%;");
		tablePagination2.addCol(null, "gridlabel", "nowrap='true'", null, null, changelanguage("Pagina"));
		tablePagination2.addCol("MainGridPage", "gridlabelpage", "nowrap='true'", null, null, "-");
		tablePagination2.addCol(null, "gridlabel", "nowrap='true'", null, null, changelanguage("de"));
		tablePagination2.addCol("MainGridPageCount", "gridlabelpage", "nowrap='true'", null, null, "-");
		
		grid.addToToolbar(tablePagination2, "200px");
    	
    	button = grid.addButton(getSystemImage("actions/next.png"), changelanguage("Se desplaza a la pagina siguiente"));
    	button.addParameter("NavigateTo", "3");
    	button.submit("onclick", getURL("analisis/diario/bdc/detallesresults.html"), false);
    	
    	button = grid.addButton(getSystemImage("actions/last.png"), changelanguage("Se desplaza a la ultima pagina"));
    	button.addParameter("NavigateTo", "4");
    	button.submit("onclick", getURL("analisis/diario/bdc/detallesresults.html"), false);
    	
		tablePagination2 = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
		tablePagination2.addRow();
		tablePagination2.addCol(null, null, null, "width: 100%;");
		tablePagination2.addCol(null, "gridlabel", "nowrap='true'", null, null, changelanguage("Registros"));
		tablePagination2.addCol("MainGridRecordCount", "gridlabelpage", "nowrap='true'", null, null, "-");
		
		grid.addToToolbar(tablePagination2, "160px");
    }

    
	/*
	 * Retorna el numero de pagina para los grid de detalles
	 */
    protected double getCurrentPageDataTableDetalle() {
    	double page;
    	
    	// NavigateTo codes match the toolbar buttons: 1 first, 2 previous, 3 next, 4 last. Any
    	// unknown code returns to page 1.
    	page = isValidParameter("MainGridCurrentPage") ? getParameterDouble("MainGridCurrentPage").doubleValue() : 1.0;
    	
    	if (isValidParameter("NavigateTo")) {
    		switch(getParameterInteger("NavigateTo")) {
			case 2:
				page = page - 1;
				break;
				
			case 3:
				page = page + 1;
				break;
				
			case 4:
				page = getParameterDouble("MainGridTotalPages");
				break;
				
			case 1:
			default:
				page = 1;
				break;
			}
    	}
    	
    	// Only the lower bound is clamped. Going "next" past the last page is not capped here, so
    	// it relies on the results page reporting MainGridTotalPages.
    	if (page <= 0) page = 1;

    	return page;
    }

    
    /*
     * Verifica la informacion para aplicar filtros 
     */
    private boolean getBuscarProspecto() {
    	boolean buscar = false;
    	
    	if ((isValidParameter("NombreSearch")   && !"".equals(getParameter("NombreSearch").trim()))   || 
    		(isValidParameter("TelefonoSearch") && !"".equals(getParameter("TelefonoSearch").trim())) ||
    		(isValidParameter("EmailSearch")    && !"".equals(getParameter("EmailSearch").trim()))    
    	) {
    		buscar = true;
    	}
    	
    	return buscar;
    }

    
    private String getBuscarProspectoFiltros(){
        String s = "";
        if(isValidParameter("NombreSearch") && !"".equals(getParameter("NombreSearch").trim())){
            s += " (a.IdProspecto = '" + escaparSql(getParameter("NombreSearch")) + "' OR ";
            s += " " + getStringReplace("CONCAT(a.Nombre, ' ', a.SegundoNombre, ' ', a.Paterno, ' ', a.Materno)") + " Like '%" + getValueReplace(escaparSql(getParameter("NombreSearch")), true) + "%') AND ";
        }
        if(isValidParameter("TelefonoSearch") && !"".equals(getParameter("TelefonoSearch").trim())){
            s += " ((a.Telefono1 Like '%" + escaparSql(getParameter("TelefonoSearch")) + "%' ) OR ";
            s += "  (a.Telefono2 Like '%" + escaparSql(getParameter("TelefonoSearch")) + "%' ) OR ";
            s += "  (a.Oficina1 Like '%" + escaparSql(getParameter("TelefonoSearch")) + "%' ) OR ";
            s += "  (a.Oficina2 Like '%" + escaparSql(getParameter("TelefonoSearch")) + "%' ) OR ";
            s += "  (a.Celular Like '%" + escaparSql(getParameter("TelefonoSearch")) + "%' ) ) AND ";
        }
        if(isValidParameter("EmailSearch") && !"".equals(getParameter("EmailSearch").trim())){
            s += " ((a.eMail Like '%" + escaparSql(getParameter("EmailSearch")) + "%' ) OR ";
            s += "  (a.eMailOficina Like '%" + escaparSql(getParameter("EmailSearch")) + "%' ) ) AND ";
        }
        s = s.substring(0, s.length() - 4);
        return s;
    }
	
    
    @Override
    protected String getStringReplace(String value) {
    	// The REPLACE calls are nested, so UPPER runs first and the mapping applies outward. Each
    	// vowel, with or without an acute accent, becomes one symbol: A/Á to *, E/É to |, I/Í to
    	// +, O/Ó to =, U/Ú to #. This lets a search for "Jose" match a stored "José". The symbols
    	// must stay identical to those in getValueReplace, or LIKE comparisons stop matching.
    	return "" +
			"REPLACE(" +
				"REPLACE(" +
					"REPLACE(" +
						"REPLACE(" +
							"REPLACE(" +
								"REPLACE(" +
									"REPLACE(" +
										"REPLACE(" + 
											"REPLACE(" + 
												"REPLACE(" + 
													"UPPER(" + value + "), " +
													"'A', '*'), " +
												"'Á','*')," +
												"'E','|')," +
											"'É','|')," +
										"'I','+')," +
									"'Í','+')," +
								"'O','=')," +
							"'Ó','=')," +
						"'U','#')," +
					"'Ú','#') ";
    }

    
    @Override
    protected String getValueReplace(String parameter) {
    	return getValueReplace(parameter, false);
    }

    
    /**
     * This is the Java-side twin of getStringReplace and must use the same symbol mapping.
     * Example: "José" becomes "JOS|" and "jose" becomes "JOS|" too. With directorio true, spaces
     * become the % wildcard first, so "Ana Ruiz" becomes "*N*%R#+Z", which matches any text
     * between the words.
     */
    @Override
    protected String getValueReplace(String parameter, boolean directorio) {  
        String valor;
        
        // Uppercasing must come before the replacements, since only uppercase vowels are mapped.
        valor = parameter.toUpperCase();
        if(directorio){
        	valor = valor.replaceAll(" ", "%");
        }
        valor = valor.replace("A", "*");
        valor = valor.replace("Á", "*");
        valor = valor.replace("E", "|");
        valor = valor.replace("É", "|");
        valor = valor.replace("I", "+");
        valor = valor.replace("Í", "+");
        valor = valor.replace("O", "=");
        valor = valor.replace("Ó", "=");
        valor = valor.replace("U", "#");
        valor = valor.replace("Ú", "#");
        
        return valor;
    }
		
		
    /*
     * Busca el nombre del pool
     */
    protected String getNombrePool() {
    	String nombre;
    	ConnectionManager c;
    	
    	nombre = "";
    	
		c = new ConnectionManager(getServerPoolName());
		// When no pool matches IdEncuesta, the name stays empty.
		if (c.executeQuery("" +
				"Select " +
					"Nombre " +
				"From " + getBrandDatabase() + ".ConsumoPools " +
				"Where IdPool = '" + getParameter("IdEncuesta").replace("\\", "\\\\").replace("'", "''") + "';") && 
			c.next()
		) nombre = c.getString("Nombre");
		c.close();
		
		return nombre;
    }

    
    protected void getCalcularAnalisisDiarioBDC(){
        try{
            if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "HabilitarRecalculoInterno"))){
                executeRecaculo();
            }
            setValidarInformacion();
            ConnectionManager connection = getConnectionManager(poolName);
            connection.execute("Call " + database + ".CalcularAnalisisDiarioBDCVentas('" + escaparSql(del) + "', '" + escaparSql(al) + "');");
            connection.close();
        }catch(Exception e){
            registerError("getCalcularAnalisisDiarioBDC", e);
        }
    }

    
    /*
     * Lanza un hilo para recalcular los datos
     */
    private void executeRecaculo() {
    	Recalculo recalculo;
    	RecalculoThread hilo;
    	
    	// The recalculation runs on its own thread, so this request continues while it runs. Any
    	// failure inside it is not reported through this method's catch.
    	recalculo = new Recalculo(
    		getBDCPoolName(),
			poolName,
			idMarcaOrigen,
			distribuidorOrigen,
			database,
			getSessionValue("IdUsuario"), 
			getMesesRecalculo(),
			getIntervaloRecalculo()
		);

    	hilo = new RecalculoThread(recalculo);
    	hilo.start();
    	
    	System.out.println("Continuamos mientras se recalcula -->> " +
    			 "BDCpool:" + getBDCPoolName() + " -->> " +
    			 "server:" + poolName + " -->> " +
    			 "idMarca:" + idMarcaOrigen + " -->> " +
    			 "idDistribuidor:" + distribuidorOrigen + " -->> " +
    			 "distribuidor" + database + " -->> " +
    			 "IdUsuario" + getSessionValue("IdUsuario") + " -->> " +
    			 "Meses:" + getMesesRecalculo() + " -->> " +
    			 "Intervalo" + getIntervaloRecalculo()
    	);
    }

    
    /*
     * Retorna los meses del recalculo
     */
    private int getMesesRecalculo() {
    	String meses;
    	
    	meses = getParametroDeSistemaOrigen("ReporteDiarioBDC", "MesesDeRecalculo");
    	// An empty or "0" setting falls back to 1 month. A non-numeric value throws
    	// NumberFormatException, which getCalcularAnalisisDiarioBDC catches and registers.
    	return (!"".equals(meses) && !"0".equals(meses) ? Integer.parseInt(meses) : 1);
    }

    
    /*
     * Retorna el intervalo del recalculo
     */
    private int getIntervaloRecalculo() {
    	String intervalo;
    	
    	intervalo = getParametroDeSistemaOrigen("ReporteDiarioBDC", "IntervaloDeRecalculo");
    	// An empty or "0" setting falls back to an interval of 30. A non-numeric value throws, as
    	// in getMesesRecalculo.
    	return (!"".equals(intervalo) && !"0".equals(intervalo) ? Integer.parseInt(intervalo) : 30);
    }

    
    private void setValidarInformacion(){
        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ValidarInformacion"))){
            try{
                ConnectionManager connection = getConnectionManager(poolName);
                try{
                    if (connection.executeQuery("Select IfNull(SUM(Prospectos), 0) As NumRegistros From " + database + ".AnalisisDiarioBDC;") && connection.next() && "0".equals(connection.getString("NumRegistros"))){
                        setReInsertarRegistros();
                    }
                }catch(Exception e){
                    registerError("setValidarInformacion.ConnectionManager", e);
                }
                connection.close();
                
            }catch(Exception e){
                registerError("setValidarInformacion", e);
            }
        }
    }

    
    protected void setReInsertarRegistros(){
        ConnectionManager conn = null;
        try{
            conn = getConnectionManager(poolName);
            conn.execute("Call " + database + ".InsertarDatosAnalisisDiarioBDC();");
        }catch(Exception e){
            registerError("setReInsertarRegistros", e);
        }
        finally{
            if (conn != null){
                conn.close();
            }
        }
        
    }
    
    
	/*
	 * Agrega al excel la hoja de participacion
	 */
    protected final void exportParticipation(String id, String title, ExportToExcel export, ConnectionManager connection, DimensionesADBDC dimension, IndicadoresADBDC indicador) {
    	String sentence;
    	
    	// Discard and rejection dimensions need their own sentence. Every other dimension uses the
    	// general participation query.
    	switch (dimension) {
		case TipoDeDescarte:
		case MarcaDeRechazo:
		case TipoDeRechazo:
			sentence = getSentenceTipoDeRechazo(dimension, indicador);
			break;
		
		default:
			sentence = getSentenceParticipacion(dimension, indicador);
		}
    	
		export.addParticipationSheet(title, connection, sentence);
	}

    
    /*
     * Genera la tabla en excel
     */
    protected final void exportEvolution(String id, String title, ExportToExcel export, ConnectionManager connection, IndicadoresADBDC indicador) {
    	exportEvolution(id, title, export, connection, indicador, null);
    }

    
    protected final void exportEvolution(String id, String title, ExportToExcel export, ConnectionManager connection,
            IndicadoresADBDC indicador, ChartDailyEvolutionProcessData process) {
        export.initEvolution(ChartDailyEvolutionData.EvolutionType.Daily, indicador.getLabel(), del, al);
        int monthIndex = getMonthFrom(del) - 1;
        export.addEvolution(connection, monthName[monthIndex], getEvolucionDiariaSentence(indicador, del, al));
        monthIndex--;
        if (monthIndex < 0) {
            monthIndex = 11;
        }
        export.addEvolution(connection, monthName[monthIndex], getEvolucionDiariaSentence(indicador, delPM, alPM));
        export.closeEvolution();
    }


    /** The workbook of an export page; pages without one send nothing here. */
    public boolean export() {
        return false;
    }

    /** The host calls process() before it writes the response: an export page sends its workbook. */
    @Override
    public boolean process() {
        if (!isValidateSession() || isValidSession()) {
            export();
        }
        return super.process();
    }

    protected final boolean export(File excelFile) {
        boolean success = false;
        response.setContentType("application/vnd.ms-excel");
        response.setHeader("Content-Disposition", "attachment; filename=" + excelFile.getName());
        response.setHeader("Pragma", "public");
        response.setHeader("Cache-Control", "no-store");
        response.addHeader("Cache-Control", "max-age=0");
        response.setContentLength((int) excelFile.length());
        try (FileInputStream input = new FileInputStream(excelFile)) {
            OutputStream output = response.getOutputStream();
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            output.close();
            success = true;
        } catch (IOException ex) {
            registerError("export", ex);
        }
        return success;
    }


    public void exportProspectDetails(ExportToExcel export, String title) {
        export.initProspectsDetail(poolName, brandDatabase, database, getSessionValue("IdDistribuidor"), distribuidorOrigen,
                isValidParameter("AsignadosSinCita"),
                "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC")),
                getControlIndicadoresObject());
        export.setDataSourceDescartadosRechazados(getDatasource(poolName));
        export.setIndicadorDescartados((IndicadoresADBDC.Descartados == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))));
        export.setIndicadorRechazados((IndicadoresADBDC.Rechazados == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))) ||
                (IndicadoresADBDC.RechazadosBDC == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))) ||
                (IndicadoresADBDC.RechazadosDistribuidor == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))));
        export.setIndicadorPresentacionConfirmada((IndicadoresADBDC.PresentacionesConfirmadas == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))));
        export.setProximoSeguimiento("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ProximoSeguimiento")));
        export.setUltimoIntento("1".equals(getParametroDeSistema("ReporteDiarioBDC", "UltimoIntento")));
        export.setHintCard("1".equals(getParametroDeSistema("Habilitar", "AutosVisitados")));
        export.setBemycar("1".equals(getParametroDeSistema("Habilitar", "ScoringBEMYCAR")));
        export.setNuevaAsignacion("1".equals(getParametroDeSistema("Habilitar", "NuevaAsignacion")));
        export.addProspectsDetail(getDatasource(poolName), title, getDetalleSentence(false, true));
    }

    
    private String getContactoSentence() {
        String idProspecto = getParameter("IdProspecto");
        /* Escapar el valor del request antes de concatenarlo en la consulta */
        idProspecto = escapeSqlLiteral(idProspecto);
        return "Select * From " + database + ".ProspectosBDCHistorialContacto Where IdProspecto = '"
                + idProspecto + "' Order By Fecha Desc;";
    }


    protected TableView getDetalleContacto() {
        TableView table = new TableView("DetalleDeContacto");
        try {
            ConnectionManager connection = getConnectionManager(poolName);
            try {
                table.addColumn("Fecha", changelanguage("Fecha"), 10.0, CommonConstants.AlignType.Center);
                table.addColumn("Canal", changelanguage("Canal"), 20.0);
                table.addColumn("Detalle", changelanguage("Detalle"), 70.0);
                if (connection.executeQuery(getContactoSentence())) {
                    while (connection.next()) {
                        table.addRow();
                        table.setValue(connection.getDateTimeLabel("Fecha"));
                        table.setValue(connection.getString("Etiqueta"));
                        switch (connection.getInt("Tipo")) {
                            case 1:
                            case 4:
                                setCreateLinkGrabacion(table, connection.getString("Evidencia"));
                            break;
                            case 2:
                                setCreateLinkAsuntoCorreo(table, connection.getString("IdProspecto"),
                                    connection.getString("Evidencia"));
                                break;
                            default:
                                table.setValue("");
                        }
                    }
                }
            } catch (Exception ex) {
                registerError("getDetalleContacto.ConnectionManager", ex);
            }
            connection.close();
        } catch (Exception ex) {
            registerError("getDetalleContacto", ex);
        }
        return table;
    }

	
    /*
     * Celda de la tabla generada al dar clic
     */
	private void setCreateLinkGrabacion(TableView table, String URLaudio) {
		HTMLTd cell;
		
		cell = table.setValue("Grabacion");
		cell.addLink();
		// The URL is escaped for a single-quoted JavaScript string. A null URL prints as the
		// literal text null inside window.open.
		cell.addEvent("onclick", "window.open('" + (URLaudio == null ? null : URLaudio.replace("\\", "\\\\").replace("'", "\\'")) + "', '_blank');");		
	}


  /**
   * Doubles backslashes before quotes so an escaped quote cannot be absorbed by a preceding
   * backslash: a'b becomes a''b. A null value stays null.
   */
  private static String escapeSqlLiteral(String value) {
    if (value == null) {
      return null;
    }
    return value.replace("\\", "\\\\").replace("'", "''");
  }

    
	/*
	 * Crear celda de la tabla correo para ver el subject
	 */
	private void setCreateLinkAsuntoCorreo(TableView table, String idProspecto, String idCorreo) {
		ConnectionManager conn;
		HTMLTd cell;
		
		String Asunto, idCuentaCorreo; 
		
		Asunto = "";
		idCuentaCorreo = "";
		
		conn = getConnectionManager(poolName);
		if (conn.executeQuery("SELECT * FROM " + database + ".contactocorreo where IdProspecto = '" + escapeSqlLiteral(idProspecto) + "' and IdCorreo = '" + escapeSqlLiteral(idCorreo) + "';") && conn.next()) {
			Asunto = conn.getString("Asunto");
			idCuentaCorreo = conn.getString("idCuentaCorreo");
		}
		conn.close();
		
		// The link is only created when contactocorreo returned a row with a non-empty subject.
		if (!"".equals(Asunto)) {
			cell = table.setValue(Asunto);
			cell.addLink();
			cell.navigateTo("onclick", getURL("analisis/diario/bdc/detallecorreo.html"));
			cell.addParameter("idCuentaCorreo", 	idCuentaCorreo);
			cell.addParameter("idCorreo", 			idCorreo);
			cell.addParameter("IdProspecto", 		idProspecto);
			addParameters(cell);
		}
	}

	
    /*
     * Contiene los datos de las diferentes tablas 
     */
    public ControlIndicadoresObject getControlIndicadoresObject() {
    	ControlIndicadoresObject ctrlreturn;
    	// Configuration is looked up in the dealer database first. It falls back to the brand
    	// database only when no dealer-level entry exists. Perspectiva 4 is passed through as a
    	// flag.
    	ctrlreturn = new ControlIndicadoresObject(getServerPoolName(), getDealerDatabase(),getParameterInteger("Perspectiva") == 4);
    	if(!ctrlreturn.isExiste()){
    		ctrlreturn = new ControlIndicadoresObject(getServerPoolName(), getBrandDatabase(),getParameterInteger("Perspectiva") == 4);
    	}
		return ctrlreturn;
    }

    
    /*
     * Carga las etiquetas del idioma configurado
     */
    public void getADBDCidioma() {
		// Recuperar etiquetas idioma
    	if (ADBDCidioma == null) {
	    	ADBDC20Idioma idiomaADBDC = new ADBDC20Idioma(request, getParametroDeSistema("ReporteDiarioBDC", "Idioma")); 		
	    	ADBDCidioma = idiomaADBDC.load();
    	}
    }

    
    public String changelanguage(String label) {
        insertRegistroIdioma(label);
        if (!ADBDCidioma.isEmpty() && ADBDCidioma.containsKey(label.toUpperCase())
                && ADBDCidioma.get(label.toUpperCase()) != null && !"".equalsIgnoreCase(ADBDCidioma.get(label.toUpperCase()))) {
            return ADBDCidioma.get(label.toUpperCase());
        } else {
            return label;
        }
    }

		
	/*
	 * Inserta etiquetas para los diferentes reportes
	 */
	public void insertRegistroIdioma(String label) {
		ConnectionManager conn;
				
		if ("1".equals(getParametroDeSistema("ADBDCIdioma", "Insertar"))) {
			conn = getConnectionManager("sicopbdc");
			// INSERT IGNORE keeps repeated labels from failing or duplicating when Origen is
			// unique. The Ingles column starts empty and is left to be filled later.
			conn.execute("INSERT IGNORE INTO Sicopbdc.ADBDC20Idioma (Origen, Ingles) VALUES ('" + escapeSqlLiteral(label) + "', '');",false);		
			conn.close();
		}
	}


    public boolean showDetallesCorporativo() {
        return "1".equals(getParametroDeSistema("ReporteDiarioBDC", "DetallesCoorporativo"))
                || "2".equals(getParametroDeSistema("ReporteDiarioBDC", "DetallesCoorporativo"));
    }
    
		
	/*
	 * Leads LBDC
	 */
    protected void getDistribuidorBDCload() {
    	// A lead is marked as BDC only when the session enables digital and the MarcarLead setting
    	// is on.
    	isDistribuidorBDC = getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead"));
    }


    protected void createGraphics(IndicadoresADBDC indicador, Layout layout, ConnectionManager connection) {
        if (isValidParameter("indicadorActivo")) addParameter("indicadorActivo", getParameter("indicadorActivo"));
        else addParameter("indicadorActivo", indicador.getValue());

        if (isValidParameter("ReporteADBDCBI")) addParameter("ReporteADBDCBI", getParameter("ReporteADBDCBI"));

        if (!isValidParameter("ReporteADBDCBI")) {
            boolean ConversionGM = false;
            try {
                ConversionGM = "1".equals(getParametroDeSistemaOrigen(poolName, database, "ReporteDiarioBDC", "ConversionGM"));
            } catch (NamingException ex) {
                Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (isValidParameter("idSwitchEmbudo")) addParameter("idSwitchEmbudo");

            switch (indicador) {
                case RechazadosBDC:
                case RechazadosDistribuidor:
                case Descartados:
                case DescartadosBDC:
                case Rechazados:
                    addHeader(indicador, layout, true);
                    break;
                default:
                    addHeader(indicador, layout);
            }
            addEvolutionChart("FlujoDiario", changelanguage("Flujo Diario"), layout, connection, indicador);
            if(indicador == IndicadoresADBDC.Prospectos && "1".equals(getParametroDeSistema("ReporteDiarioBDC","MostrarProdEjecutivos"))) {
                addProductividadData("FlujoProductividad", changelanguage("Productividad Ejecutivos"), layout, connection);
            }

            if(ConversionGM && (indicador == IndicadoresADBDC.CitasContactados || indicador == IndicadoresADBDC.CitasConfirmadas || indicador == IndicadoresADBDC.CitasConfirmadasShow || indicador == IndicadoresADBDC.VentasShow )) {
                addPieChart("FlujoTipoPrimerContacto", changelanguage("Flujo Por Tipo de Primer Contacto"), layout, connection, DimensionesADBDC.TipoPrimerContacto, indicador, false);
                addPieChart("FlujoStatus", changelanguage("Flujo Por Estatus"), layout, connection, DimensionesADBDC.Estatus, indicador, false);
            } else if("1".equals(getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContactoVista")) || "1".equals(getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContacto"))) {
                addPieChart("FlujoTipoPrimerContacto", changelanguage("Flujo Por Tipo de Primer Contacto"), layout, connection, DimensionesADBDC.TipoPrimerContacto, indicador, false);
            }
            
            if("1".equals(getParametroDeSistema("ReporteDiarioBDC","MostrarProveedor"))) {
                addPieChart("FlujoProveedor", changelanguage("Flujo Por Proveedor"), layout, connection, DimensionesADBDC.Proveedor, indicador, false);
            }
            if(isDistribuidorBDC && indicador == IndicadoresADBDC.Descartados) {
                if(getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
                    addHorizontalBarChart("FlujoMarca", changelanguage("Flujo Por Marca"), layout, connection, DimensionesADBDC.Marca, indicador, false);
                }
            }
            if (isDistribuidorBDC) {
                switch (indicador) {
                    case PorIntentar:
                    case NoContactados:
                    case EnProcesoAsignacion:
                    case NoContactadosBDC:
                    case EnProcesoAsignacionBDC:
                    case Descartados:
                    case DescartadosBDC:
                        addHorizontalBarChart("FlujoDistribuidor", changelanguage("Flujo Por Distribuidor"), layout, connection, DimensionesADBDC.Distribuidor, indicador, false);
                        break;
                    default:
                        addHorizontalBarChart("FlujoDistribuidor", changelanguage("Flujo Por Distribuidor"), layout, connection, DimensionesADBDC.Distribuidor, indicador, 1, false);
                }
            } else {
                addHorizontalBarChart("FlujoDistribuidor", changelanguage("Flujo Por Distribuidor"), layout, connection, DimensionesADBDC.Distribuidor, indicador, false);
            }
            if(isDistribuidorBDC) {
                addHorizontalBarChart("FlujoEjecutivosBDC", changelanguage("Flujo Por Ejecutivo BDC"), layout, connection, DimensionesADBDC.Ejecutivo, indicador, false);
            } else {
                addHorizontalBarChart("FlujoEjecutivos", changelanguage("Flujo Por Ejecutivo"), layout, connection, DimensionesADBDC.Ejecutivo, indicador, false);
            }
            addPieChart("FlujoFuente", changelanguage("Flujo Por Fuente"), layout, connection, DimensionesADBDC.Fuente, indicador, false);
            addPieChart("FlujoSubcampana", changelanguage("Flujo Por Subcampaña"), layout, connection, DimensionesADBDC.Subcampana, indicador, false);
            addPieChart("FlujoAuto", changelanguage("Flujo Por Auto"), layout, connection, DimensionesADBDC.Auto, indicador, false);
            if("1".equals(getParametroDeSistema("Habilitar","AutosVisitados"))) {
                addPieChart("FlujoHintCard", changelanguage("Flujo Por Hint Card"), layout, connection, DimensionesADBDC.HintCard, indicador, false);
                addPieChart("FlujoConsultaHintCard", changelanguage("Flujo Por Consulta Hint Card"), layout, connection, DimensionesADBDC.ConsultaHintCard, indicador, false);
            }

            switch (indicador) {
                case EnProceso:
                case EnProcesoDescartados:
                    addPieChart("FlujoTipoDeCompra", changelanguage("Flujo Por Tipo de Compra"), layout, connection, DimensionesADBDC.TipoDeCompra, indicador, false);
                    break;
                case RechazadosBDC:
                case RechazadosDistribuidor:
                case Rechazados:
                case RechazadosPeriodo:
                    // Brand-level users only see rejection data when the system parameter enables it
                    if((getSessionValue("IdMarca")+"000").equals(getSessionValue("IdDistribuidor"))) {
                        if("1".equals(getParametroDeSistema("ReporteDiarioBDC","MostrarDatosRechazos"))) {
                            addPieChart("FlujoTipoDerechazo", changelanguage("Flujo Por Tipo de Rechazo"), layout, connection, DimensionesADBDC.TipoDeRechazo, indicador, false);
                            addPieChart("FlujoMarcaDeRechazo", changelanguage("Flujo Por Marca de Rechazo"), layout, connection, DimensionesADBDC.MarcaDeRechazo, indicador, false);
                        }
                    } else {
                        addPieChart("FlujoTipoDerechazo", changelanguage("Flujo Por Tipo de Rechazo"), layout, connection, DimensionesADBDC.TipoDeRechazo, indicador, false);
                        addPieChart("FlujoMarcaDeRechazo", changelanguage("Flujo Por Marca de Rechazo"), layout, connection, DimensionesADBDC.MarcaDeRechazo, indicador, false);
                    }
                    break;
                case Descartados:
                case DescartadosBDC:
                    if((getSessionValue("IdMarca")+"000").equals(getSessionValue("IdDistribuidor"))) {
                        if("1".equals(getParametroDeSistema("ReporteDiarioBDC","MostrarDatosRechazos"))) {
                            addPieChart("FlujoTipoDeDescarte", changelanguage("Flujo Por Tipo de Descarte"), layout, connection, DimensionesADBDC.TipoDeDescarte, indicador, false);
                        }
                    } else {
                        addPieChart("FlujoTipoDeDescarte", changelanguage("Flujo Por Tipo de Descarte"), layout, connection, DimensionesADBDC.TipoDeDescarte, indicador, false);
                    }
                    break;
            }
        } else {
            createGraphicsBI(indicador, layout);
        }
    }

        
    protected void createGraphicsBI(IndicadoresADBDC indicador, Layout layout) {
        String marcasStellantisValidas = getMarcasStellantisValidasBI();
        if (getSessionBoolean("HabilitarDigital")
                && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead"))) {
            getDistribuidoresBDC();
        }
        /* Obtener las fechas*/
        InicioBI = getParameter("anioBI") + "-" + (getParameterInteger("mesBI") < 10 ? "0" + getParameter("mesBI") : getParameter("mesBI")) + "-01";
        FinBI = getParameter("anioBI") + "-" + (getParameterInteger("mesBI") < 10 ? "0" + getParameter("mesBI") : getParameter("mesBI")) + "-" + (getParameterInteger("diaBI") < 10 ? "0" + getParameter("diaBI") : getParameter("diaBI"));
        
        ConnectionAWSredShift connectionBI = new ConnectionAWSredShift(getParametroDeSistema("ReporteDiarioBDC", "BI_endPoint"),
                        getParametroDeSistema("ReporteDiarioBDC", "BI_port"),
                        getParametroDeSistema("ReporteDiarioBDC", "BI_dataBase"),
                        getParametroDeSistema("ReporteDiarioBDC", "BI_user"),
                        getParametroDeSistema("ReporteDiarioBDC", "BI_password"));
        connectionBI.ConnectionManager();
        try {
            switch (indicador.ordinal()) {
                case 10:
                case 18:
                case 19:
                case 24:
                    addHeaderBI(connectionBI, indicador, layout, true, marcasStellantisValidas);
                    break;
                default:
                    addHeaderBI(connectionBI, indicador, layout, false, marcasStellantisValidas);
            }
            addEvolutionChartBI("FlujoDiario", "Flujo Diario", layout, connectionBI, indicador, marcasStellantisValidas);
            
            addHorizontalBarChartBI("FlujoDistribuidor", "Flujo Por Distribuidor", layout,
                    connectionBI, DimensionesADBDC.Distribuidor, indicador, marcasStellantisValidas, false);
            addHorizontalBarChartBI("FlujoEjecutivos", "Flujo Por Ejecutivo", layout, connectionBI,
                    DimensionesADBDC.Ejecutivo, indicador, marcasStellantisValidas, false);
            addPieChartBI("FlujoFuente", "Flujo Por Fuente", layout, connectionBI, DimensionesADBDC.Fuente,
                    indicador, marcasStellantisValidas, false);
            addPieChartBI("FlujoSubcampana", "Flujo Por Subcampaña", layout, connectionBI,
                    DimensionesADBDC.Subcampana, indicador, marcasStellantisValidas, false);
            addPieChartBI("FlujoAuto", "Flujo Por Auto", layout, connectionBI, DimensionesADBDC.Auto,
                    indicador, marcasStellantisValidas, false);
            
            switch (indicador.ordinal()) {
                case 1:
                case 38:
                    addPieChartBI("FlujoTipoDeCompra", "Flujo Por Tipo de Compra", layout, connectionBI,
                            DimensionesADBDC.TipoDeCompra, indicador, marcasStellantisValidas, false);
                    break;
                default:
                    break;
            }
        } catch (SQLException ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            connectionBI.close();
        } catch (SQLException ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }


    /**
     * Returns the brand names the current user may see, quoted and comma separated,
     * or "''" when none match; empty when the dealer is not Stellantis.
     */
    protected String getMarcasStellantisValidasBI() {
        String marcasStellantisValidas = "";
        if (isStellantis()) {
            try {
                ConnectionManager connection = getConnectionManager(getServerPoolName());
                try {
                    String query = "SELECT \n"
                            + "\tDistinct b.IdMarca, UPPER(b.Nombre) as Marca\n"
                            + "FROM \n"
                            + "   CaldedexDB.MarcaSegmentacion a Inner Join \n"
                            + "   CaldedexDB.Marcas b On (a.IdMarcaSegmentacion = b.IdMarcaSegmentacion) Inner Join\n"
                            + "   " + getDealerDatabase() + ".EjecutivosMarcas c On (b.IdMarca = c.IdMarca)\n"
                            + "Where\n"
                            + "\tc.IdEjecutivo = '" + getSessionValue("IdUsuario") + "' ";

                    if (isValidParameters("grupoStellantisBI"))
                        query += " And b.IdMarcaSegmentacion = '" + String.valueOf(getParameter("grupoStellantisBI")).replace("\\", "\\\\").replace("'", "''") + "' ";

                    if (isValidParameters("IdMarcaAutoBI"))
                        query += " And b.IdMarca = '" + String.valueOf(getParameter("IdMarcaAutoBI")).replace("\\", "\\\\").replace("'", "''") + "' ";

                    query += ";";

                    if (connection.executeQuery(query)) {
                        while (connection.next()) {
                            marcasStellantisValidas += "'" + connection.getString("Marca") + "',";
                        }
                        if (marcasStellantisValidas.length() > 0) {
                            marcasStellantisValidas = marcasStellantisValidas.substring(0, marcasStellantisValidas.length() - 1);
                        }
                    }
                    if (marcasStellantisValidas.length() == 0)
                        marcasStellantisValidas = "''";

                } catch (Exception e) {
                    registerError("getMarcasStellantisValidas.ConnectionManager", e);
                }
                connection.close();
            } catch (Exception e) {
                registerError("getMarcasStellantisValidas", e);
            }
        }
        return marcasStellantisValidas;
    }


    protected void addHeaderBI(ConnectionAWSredShift connection, IndicadoresADBDC indicador, Layout layout, boolean inverso, String marcasStellantisValidas) {
        String InicioBIPM = getPM_BI(InicioBI);
        String FinBIPM = getPM_BI(FinBI);

        double vValue = 0;
        String primerTitulo, segundoTitulo, tercerTitulo;
        primerTitulo = "Mes Actual";
        segundoTitulo = "Mes Anterior";
        tercerTitulo = "Variacion";

        String cmDescripcion, pmDescripcion, vDescripcion, image;
        CommonConstants.CardType type;
        cmDescripcion = indicador.getLabel() + " del " + InicioBI + " al " + FinBI;
        pmDescripcion = indicador.getLabel() + " del " + InicioBIPM + " al " + FinBIPM;

        double cmValue = getParameterDouble("CurrentValue"), pmValue = 0;
        pmValue = getSumBI(connection, getParametroDeSistema("ReporteDiarioBDC", "BI_esquema"), indicador, dimensionRequest, InicioBIPM, FinBIPM, marcasStellantisValidas);
        if (pmValue == 0) {
            image = getSystemImage("actions/infinity.png");
            type = CommonConstants.CardType.Yellow;
            vDescripcion = "No hay datos reportados en el mes anterior";
        } else {
            vValue = Math.abs(1 - cmValue / pmValue);
            if (cmValue > pmValue) {
                image = getSystemImage("actions/increase.png");
                type = (inverso) ? CommonConstants.CardType.Red : CommonConstants.CardType.Green;
                vDescripcion = "Hubo un incremento del " + getPercentFormat(vValue) + " con respecto al mes anterior";
            } else if (cmValue < pmValue) {
                image = getSystemImage("actions/decrease.png");
                type = (inverso) ? CommonConstants.CardType.Green : CommonConstants.CardType.Red;
                vDescripcion = "Hubo un decremento del " + getPercentFormat(vValue) + " con respecto al mes anterior";
            } else {
                image = getSystemImage("actions/neutral.png");
                type = CommonConstants.CardType.Grey;
                vDescripcion = "El indicador se mantuvo estable";
            }
        }

        layout.addRow();
        layout.addCol();
        Title title = new Title("ScoreCardHeader", "scorecardheader", indicador.getLabel());
        layout.add(title);
        layout.addRow();
        layout.addCol("30%");
        CardItem card = new CardItem("CurrentMonth", "card", CommonConstants.CardType.Blue, null, getDecimalFormat(cmValue), primerTitulo, cmDescripcion, "");
        layout.add(card);
        layout.addCol("30%");
        card = new CardItem("PreviousMonth", "card", CommonConstants.CardType.Yellow, null, getDecimalFormat(pmValue), segundoTitulo, pmDescripcion, "");
        layout.add(card);
        layout.addCol("40%");
        card = new CardItem("Variation", "card", type, image, getPercentFormat(vValue), tercerTitulo, vDescripcion, "");
        layout.add(card);
    }

	
	private double getSumBI(ConnectionAWSredShift connection, String schema, IndicadoresADBDC indicador, DimensionesADBDC dimension, String del, String al, String marcasStellantisValidas) {
		double value = 0;
		String sentence = "";
		
		sentence += "Select ";
		switch(indicador) {
		case EnProceso:
			sentence += "  Sum(a.Prospectos) - Sum(a.Rechazados) As " + indicador.name() + " ";
			break;
		case EnProcesoDescartados:
			boolean reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan")); 				
			if(reglaEfectivosNissan) {
				sentence += "  Sum(a.Intentados) - Sum(a.Descartados) As " + indicador.name() + " ";
			}
			else {
				sentence += "  Sum(a.Prospectos) - Sum(a.Descartados) As " + indicador.name() + " ";
			}
			break;
		case PorIntentar:
			sentence += "  Sum(a.Prospectos) - Sum(a.Intentados) As " + indicador.name() + " ";
			break;
		case AsignadosSinCita:
			if(nuevaAsignacion) {
				sentence += " Sum(a.AsignadosSinCita)";
			}
			else {
				sentence += " Sum(a.Asignados) - Sum(a.AsignadosConCita)";
			}
			sentence += " As " + indicador.name() + " ";
			break;
		case AsignadosSinCitaSinCotizacion:
			if(nuevaAsignacion) {
				sentence += " Sum(a.AsignadosSinCitaSinCotizacion)";
			}
			else {
				sentence += " Sum(a.Asignados) - Sum(a.AsignadosConCita) - Sum(a.AsignadosConCotizacion)";
			}
			sentence += " As " + indicador.name() + " ";
			break;
		case ProspectosPeriodo:
			sentence += "  Sum(a.Prospectos) - Sum(a.Reactivados) As " + indicador.name() + " ";
			break;
		case AsignadosBDCSinCitaConfirmada:
			sentence += "  Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCitaConfirmada) As " + indicador.name() + " ";
			break;
		case AsignadosBDCSinCita:
			sentence += "  Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCita) As " + indicador.name() + " ";
			break;
			
		default:
			sentence += "  Sum(a." + indicador.name() + ") As " + indicador.name() + " ";
			break;	
	
		}
		sentence += "From  ";
		sentence += "  " + schema + "." + getParametroDeSistema("ReporteDiarioBDC", "BI_TableName")+ " a, " + schema + ".dim_Fechas b," + schema + ".dim_distribuidores dd ";
		if(isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI")) {
			sentence += "	," + schema + ".dim_distribuidores fd ";
		}
		if(isStellantis()) {
			sentence += "	," + schema + ".dim_autos da ";
		}
		
		if(dimension != null) {
			switch(dimension) {
			case Auto:
				sentence += ", " + schema + ".dim_autos c ";
				break;
			case Distribuidor:
				sentence += ", " + schema + ".dim_distribuidores c ";
				break;
			default:
				break;
			}
		}
		sentence += " Where ";
		sentence += "  a.dimFecha = b.IdFecha And ";
		sentence += "  a.dimdistribuidor = dd.iddistribuidor And ";
		if(isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI")) {
			sentence += "  a.dimdistribuidor = fd.iddistribuidor And ";
			if(isValidParameter("IdMarcaBI")) {
				sentence += "fd.Marca = '" + getParameter("IdMarcaBI").replace("'", "''") + "' And ";
			}
			if(isValidParameter("IdDistribuidorBI")) {
			sentence += "fd.IdDistribuidorPip = '" + getParameter("IdDistribuidorBI").replace("'", "''") + "' And ";
			}
		}
		if(isValidParameter("IdFuenteBI")) {
			sentence += "a.fuente In (" + getnombresFuentes(getParameter("IdFuenteBI")) + ") And ";
		}
		if(isValidParameter("IdSubcampanaBI")) {
			sentence += "a.subcampana In (" + getnombresSubcampanas(getParameter("IdSubcampanaBI")) + ") And ";
		}
		if(isStellantis()) {
			sentence += " a.dimauto = da.idauto And ";
			sentence += " UPPER(da.marca) In ("+ marcasStellantisValidas +") And ";
		}
		
		if(dimension != null) {
			switch(dimension) {
			case Auto:
				sentence += "  a.dimauto = c.idauto And ";
				break;
			case Distribuidor:
				sentence += "  a.dimdistribuidor = c.iddistribuidor And ";
				break;
			default:
				break;
			}
		}
		
		if(ids.length() > 0) {
			sentence += "  dd.IdDistribuidorPip In (" + ids + ") And ";
		}
		else {
			if(nuevoFlujoCac && isBDCIntermedio){
				sentence += "  dd.IdDistribuidorPip In ('" + getSessionValue("IdDistribuidor") + "','"+ idDistribuidorBDCOrigen +"') And ";
			}else{
				sentence += "  dd.IdDistribuidorPip = '" + getSessionValue("IdDistribuidor") + "' And ";
			}	
		}

		sentence += "  b.Fecha Between '"+ del + " 00:00:00'" + " And '" + al + " 23:59:59' ";
		
		switch(indicador) {
		case EnProceso:
			sentence += "Having Sum(a.Prospectos) - Sum(a.Rechazados) > 0";
			break;
		case EnProcesoDescartados:
			boolean reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan")); 				
			if(reglaEfectivosNissan) {
				sentence += "Having Sum(a.Intentados) - Sum(a.Descartados) > 0";
			}
			else {
				sentence += "Having Sum(a.Prospectos) - Sum(a.Descartados) > 0";
			}
			break;
		case PorIntentar:
			sentence += "Having Sum(a.Prospectos) - Sum(a.Intentados) > 0";
			break;
		case AsignadosSinCita:
			if(nuevaAsignacion) {
				sentence += "Having Sum(a.AsignadosSinCita) > 0";
			}
			else {
				sentence += "Having Sum(a.Asignados) - Sum(a.AsignadosConCita) > 0";
			}
			break;
		case AsignadosSinCitaSinCotizacion:
			if(nuevaAsignacion) {
				sentence += "Having Sum(a.AsignadosSinCitaSinCotizacion) > 0";
			}
			else {
				sentence += "Having Sum(a.Asignados) - Sum(a.AsignadosConCita) - Sum(a.AsignadosConCotizacion) > 0";
			}
			break;
		case ProspectosPeriodo:
			sentence += "Having Sum(a.Prospectos) - Sum(a.Reactivados) > 0";
			break;
		case AsignadosBDCSinCitaConfirmada:
			sentence += "Having Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCitaConfirmada) > 0";
			break;
		case AsignadosBDCSinCita:
			sentence += "Having Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCita) > 0";
			break;
		
		default:
			sentence += " And  a." + indicador.name() + " > 0";
			break;	
		}
		
		try {
			connection.executeQuery(sentence);
			if(connection.next()) {
				value = connection.getDouble(indicador.name());
			}
		} catch (Exception e) {
			registerError("getMainData.ConnectionManager", e);
		}
		
		return value;
	}

	
	private void addEvolutionChartBI(String id, String title, Layout layout, ConnectionAWSredShift connection,IndicadoresADBDC indicador, String marcasStellantisValidas) throws SQLException {
		layout.addRow();
		layout.addCol();
		Frame frame = new Frame(id + "Frame", title);
		ChartDailyEvolutionData evolution = new ChartDailyEvolutionData(id, ChartDailyEvolutionData.EvolutionType.Daily, indicador.getLabel(), InicioBI, FinBI, ChartDailyEvolutionData.TipoPeriodo.Rango);
		
		
		
		evolution.setProcess(new ChartDailyEvolutionProcessData() {
			@Override
			public void processCellData(HTMLTd cell) {
				cell.addParameter("Indicador", indicador.ordinal());
			}
		});

		String labelGrafica = "Del " + InicioBI.substring(8, 10) + " <br>Al " + FinBI.substring(8, 10) + " de " + monthName[getMonthFrom(FinBI)-1] + " de " + FinBI.substring(0, 4);
		evolution.addEvolution(connection, labelGrafica, getEvolucionDiariaSentenceBI(indicador, getParametroDeSistema("ReporteDiarioBDC", "BI_esquema"), "'"+ escaparLiteral(InicioBI) + " 00:00:00'", "'"+ escaparLiteral(FinBI) + " 23:59:59'", marcasStellantisValidas), true);
		
		Chart chart = new Chart("FlujoDiarioChart", "Flujo Diario", "600px", "300px");
		ChartOptions options = new ChartOptions();
		options.setLegendParameters(ChartLegend.LegendPositions.Bottom);
		
		chart.createChart(CommonConstants.ChartStyle.Line, evolution.getChartData(), options);
		
		Layout content = new Layout();
		content.addRow("320px");
		content.addCol();
		content.add(chart);
		content.addRow();
		content.addCol();
		content.add(evolution.getResultsTable());
		
		frame.add(content);
		layout.add(frame);
	}

	
	protected String getEvolucionDiariaSentenceBI(IndicadoresADBDC indicador, String schema, String del , String al, String marcasStellantisValidas) {
		String sentence = "Select ";
		sentence += "DATE_PART(YEAR, b.Fecha) As Periodo, DATE_PART(MONTH, b.Fecha) As Mes, DATE_PART(DAY, b.Fecha) As Dia, " + getIndicador(OperacionesADBDC.Sum, indicador) + " ";
		sentence += "From ";
		sentence += "  " + schema + "." + getParametroDeSistema("ReporteDiarioBDC", "BI_TableName")+ " a, " + schema + ".Dim_Fechas b," + schema + ".dim_distribuidores dd ";
		if(isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI")) {
			sentence += "	," + schema + ".dim_distribuidores fd ";
		}
		if(isStellantis()) {
			sentence += "	," + schema + ".dim_autos da ";
		}
		sentence += "Where ";
		sentence += "  a.DimFecha = b.IdFecha And ";
		sentence += "  a.dimdistribuidor = dd.iddistribuidor And ";
		if(isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI")) {
			sentence += "  a.dimdistribuidor = fd.iddistribuidor And ";
			if(isValidParameter("IdMarcaBI")) {
				sentence += "fd.Marca = '" + getParameter("IdMarcaBI").replace("'", "''") + "' And ";
			}
			if(isValidParameter("IdDistribuidorBI")) {
				sentence += "fd.IdDistribuidorPip = '" + getParameter("IdDistribuidorBI").replace("'", "''") + "' And ";
			}
		}
		
		if(isValidParameter("IdFuenteBI")) {
			sentence += "a.fuente In (" + getnombresFuentes(getParameter("IdFuenteBI")) + ") And ";
		}
		if(isValidParameter("IdSubcampanaBI")) {
			sentence += "a.subcampana In (" + getnombresSubcampanas(getParameter("IdSubcampanaBI")) + ") And ";
		}
		if(isStellantis()) {
			sentence += " a.dimauto = da.idauto And ";
			sentence += " UPPER(da.marca) In ("+ marcasStellantisValidas +") And ";
		}
		
		if(ids.length() > 0) {
			sentence += "  dd.IdDistribuidorPip In (" + ids + ") And ";
		}
		else {
			if(nuevoFlujoCac && isBDCIntermedio){
				sentence += "  dd.IdDistribuidorPip In ('" + getSessionValue("IdDistribuidor") + "','"+ idDistribuidorBDCOrigen +"') And ";
			}else{
				sentence += "  dd.IdDistribuidorPip = '" + getSessionValue("IdDistribuidor") + "' And ";
			}
		}

		sentence += "  b.Fecha Between " + del + " And " + al + " ";
		sentence += "Group By ";
		sentence += "  DATE_PART(YEAR, b.Fecha), DATE_PART(MONTH, b.Fecha), DATE_PART(DAY, b.Fecha) ";
		sentence += "Order By ";
		sentence += "  DATE_PART(YEAR, b.Fecha), DATE_PART(MONTH, b.Fecha), DATE_PART(DAY, b.Fecha) ";
		
		return sentence;
	}


	protected void addHorizontalBarChartBI(String id, String title, Layout layout, ConnectionAWSredShift connection, DimensionesADBDC dimension, IndicadoresADBDC indicador, String marcasStellantisValidas, boolean allDetails) {
		Frame frame = new Frame( id + "Frame", title );
		Chart chart = new Chart(id + "Chart", title, "600px", "360px");

		layout.addRow();
		layout.addCol();

		ChartOptions options = new ChartOptions();		
		options.setLegendParameters(false);
		options.setYAxesOption(false);
		ChartPieData data = new ChartPieData( id, title, changelanguage("Total"), getURL("analisis/diario/bdc/alldetalles.html"), allDetails);
		data.setProcess( new ChartDailyEvolutionProcessData(){
			public void processCellData(HTMLTd cell) {
				cell.addParameter("Indicador", indicador.ordinal());
				cell.addParameter("Dimension", dimension.ordinal());
				cell.addParameter("TotalGeneralFecha", FormPage.this.getParameter("TotalGeneralFecha"));
				cell.addParameter("TotalTipo", "P");
				cell.addParameter("GraficasFecha", FormPage.this.getCurrentSQLDateTime());
				cell.addParameter("anioBI", FormPage.this.getParameter("anioBI"));
				cell.addParameter("mesBI", FormPage.this.getParameter("mesBI"));
				cell.addParameter("diaBI", FormPage.this.getParameter("diaBI"));
				cell.addParameter("IdFuenteBI", FormPage.this.getParameter("IdFuenteBI"));
				cell.addParameter("IdSubcampanaBI", FormPage.this.getParameter("IdSubcampanaBI"));
			}
		});
		data.addData(connection, getSentenceParticipacionBI(dimension, indicador, getParametroDeSistema("ReporteDiarioBDC", "BI_esquema"),marcasStellantisValidas));
		chart.createChart(CommonConstants.ChartStyle.HorizontalBar, data.getData(), options);
		Layout content = new Layout();
		content.addRow("360px");
		content.addCol();
		content.add(chart);
		content.addRow();
		content.addCol();
		content.add(data.getResultsTable());
		frame.add(content);

		layout.addRow();
		layout.addCol();
		layout.add(frame);
	}


    protected void addPieChartBI(String id, String conceptos, Layout layout, ConnectionAWSredShift connection, final DimensionesADBDC dimension, final IndicadoresADBDC indicador ,String brandsAllowed, boolean addPrefilter) {
        Frame frame;
        ChartOptions charOptions;

        frame = new Frame(id + "Frame", conceptos);

        Chart chart = new Chart(id + "Chart", conceptos, "600px", "300px");
        layout.addRow();
        layout.addCol();

        charOptions = new ChartOptions();

        charOptions.setLegendParameters(false);

        ChartPieData data = new ChartPieData(id, conceptos, changelanguage("Total"), getURL("analisis/diario/bdc/alldetalles.html"),addPrefilter);

        data.setProcess(new ChartDailyEvolutionProcessData(){
            public void processCellData(HTMLTd cellTotal){
                cellTotal.addParameter("Indicador", indicador.ordinal());
                cellTotal.addParameter("Dimension", dimension.ordinal());
                cellTotal.addParameter("TotalGeneralFecha", getParameter("TotalGeneralFecha"));
                cellTotal.addParameter("TotalTipo", "P");
                cellTotal.addParameter("GraficasFecha", getCurrentSQLDateTime());
                cellTotal.addParameter("anioBI", getParameter("anioBI"));
                cellTotal.addParameter("mesBI", getParameter("mesBI"));
                cellTotal.addParameter("diaBI", getParameter("diaBI"));
                cellTotal.addParameter("IdFuenteBI", getParameter("IdFuenteBI"));
                cellTotal.addParameter("IdSubcampanaBI", getParameter("IdSubcampanaBI"));
            }
        });

        String query;
        switch(dimension.ordinal()){
            case 6: case 7: case 11:
                query = getSentenceTipoDeRechazo(dimension, indicador);
                break;

            default:
                query = getSentenceParticipacionBI(dimension, indicador, getParametroDeSistema("ReporteDiarioBDC", "BI_esquema"),brandsAllowed);
                break;
        }

        data.addData(connection, query);

        chart.createChart(CommonConstants.ChartStyle.Doughnut, data.getData(), charOptions);

        Layout tableLayout = new Layout();


        tableLayout.addRow("320px");
        tableLayout.addCol();
        tableLayout.add(chart);

        tableLayout.addRow();
        tableLayout.addCol();
        tableLayout.add(data.getResultsTable());

        frame.add(tableLayout);

        layout.addRow();
        layout.addCol();
        layout.add(frame);
    }


    /**
     * Recupera la sentencia SQL que se usara para acceder al Bix.
     * @param dimension Dimension
     * @param indicador Indicador
     * @param schema Es el nombre de la base de datos de donde se van a obtener los valores
     * @param marcasStellantisValidas Marcas válidas para el filtro por marca del auto
     * @return Regresa la sentencia para acceder al BI.
     */
    public String getSentenceParticipacionBI(DimensionesADBDC dimension, IndicadoresADBDC indicador, String schema, String marcasStellantisValidas) {
        String sql;
        boolean reglaEfectivosNissan;

        sql = "Select ";

        switch(dimension){
            case Auto:{
                sql = sql + "c.IdAuto As Identificador, c.titulo ";

                break;
            }
            case Fuente:{
                sql = sql + "a.fuente As Identificador, a.fuente ";
                break;
            }
            case TipoDeCompra:{
                sql = sql + "a.tipodecompra As Identificador, a.tipodecompra ";
                break;
            }
            case Subcampana:{
                sql = sql + "a.subcampana As Identificador, a.subcampana ";
                break;
            }
            case Ejecutivo:{
                sql = sql + "c.IdEjecutivo As Identificador, c.NombreCompleto ";

                break;
            }
            default:{
                sql = sql + "c." + dimension.getId() + " As Identificador, c.Nombre";

                break;
            }
        }

        sql = sql + " As Concepto, ";

        sql = sql + getIndicador(OperacionesADBDC.Sum, indicador) + " ";

        sql = sql + "From  ";
        sql = sql + "  " + schema + "." + this.getParametroDeSistema("ReporteDiarioBDC", "BI_TableName") + " a, " + schema + ".Dim_Fechas b," + schema + ".dim_distribuidores dd ";

        // Filtro por marca o distribuidor
        if( isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI") ){
            sql = sql + "\t," + schema + ".dim_distribuidores fd ";
        }
        // Filtro por marca del auto
        if( this.isStellantis() ){
            sql = sql + "\t," + schema + ".dim_autos da ";
        }

        switch(dimension){
            case Auto:{
                sql = sql + ", " + schema + ".dim_Autos c";
                break;
            }
            case Distribuidor:{
                sql = sql + ", " + schema + ".dim_Distribuidores c ";
                break;
            }
            case Ejecutivo:{
                sql = sql + ", " + schema + ".dim_Ejecutivos c";
                break;
            }
        }

        sql = sql + " Where ";
        sql = sql + "  a.dimFecha = b.IdFecha And ";
        sql = sql + "  a.dimdistribuidor = dd.iddistribuidor And ";
        
        switch(dimension){
            case Auto:{
                sql = sql + "  a.dimauto = c.idauto  And ";
                break;
            }
            case Distribuidor:{
                sql = sql + "  a.dimdistribuidor = c.iddistribuidor  And ";
                break;
            }
            case Ejecutivo:{
                sql = sql + " a.dimejecutivo = c.idejecutivo  And ";
                break;
            }
        }

        // Filtro por marca o distribuidor
        if( isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI") ){
            sql = sql + "  a.dimdistribuidor = fd.iddistribuidor And ";

            if( isValidParameter("IdMarcaBI") ){
                sql = sql + "fd.Marca = '" + String.valueOf(this.getParameter("IdMarcaBI")).replace("\\", "\\\\").replace("'", "''") + "' And ";
            }
            if( isValidParameter("IdDistribuidorBI") ){
                sql = sql + "fd.IdDistribuidorPip = '" + String.valueOf(this.getParameter("IdDistribuidorBI")).replace("\\", "\\\\").replace("'", "''") + "' And ";
            }
        }
        
        if( isValidParameter("IdFuenteBI") ){
            sql = sql + "a.fuente In (" + this.getnombresFuentes(this.getParameter("IdFuenteBI")) + ") And ";
        }
        
        if( isValidParameter("IdSubcampanaBI") ){
            sql = sql + "a.subcampana In (" + this.getnombresSubcampanas(this.getParameter("IdSubcampanaBI")) + ") And ";
        }

        // Filtro por marcas válidas del auto
        if( this.isStellantis() ){
            sql = sql + " a.dimauto = da.idauto And ";
            sql = sql + " UPPER(da.marca) In (" + marcasStellantisValidas + ") And ";
        }
        
        if( this.ids.length() > 0 ){
            sql = sql + "  dd.IdDistribuidorPip In (" + ids + ") And ";
        }
        else{
            // Nuevo flujo de CAC con BDC intermedio: se incluye también el distribuidor de origen
            if( this.nuevoFlujoCac && this.isBDCIntermedio ){
                sql = sql + "  dd.IdDistribuidorPip In ('" + this.getSessionValue("IdDistribuidor") + "','" + this.idDistribuidorBDCOrigen + "') And ";
            }
            else{
                sql = sql + "  dd.IdDistribuidorPip = '" + this.getSessionValue("IdDistribuidor") + "' And ";
            }
        };
        
        sql = sql + "  b.Fecha Between '" + String.valueOf(this.InicioBI).replace("\\", "\\\\").replace("'", "''") + " 00:00:00' And '" + String.valueOf(this.FinBI).replace("\\", "\\\\").replace("'", "''") + " 23:59:59' ";

        sql = sql + "Group By ";
        sql = sql + "    Identificador, Concepto ";

        sql = sql + " Having ";
        switch(indicador){
            case EnProceso:{
                sql = sql + "Sum(a.Prospectos - a.Rechazados)";
                break;
            }
            case EnProcesoDescartados:{
                // Con la regla activa se consideran los intentados en lugar de los prospectos
                reglaEfectivosNissan = "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                
                if (reglaEfectivosNissan) {
                    sql = sql + "Sum(a.Intentados - a.Descartados)";
                } else {
                    sql = sql + "Sum(a.Prospectos - a.Descartados)";
                }
                break;
            }
            case Efectivos:{
                // Con la regla activa se consideran los intentados en lugar de los prospectos
                reglaEfectivosNissan = "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                
                if (reglaEfectivosNissan) {
                    sql = sql + "Sum(a.Intentados - a.Descartados)";
                } else {
                    sql = sql + "Sum(a.Prospectos - a.Descartados)";
                }
                break;
            }
            case PorIntentar:{
                sql = sql + "Sum(a.Prospectos - a.Intentados)";
                break;
            }
            default:{
                sql = sql + "Sum(a." + indicador.name() + ")";
                break;
            }
            case AsignadosSinCita:{
                if( nuevaAsignacion ){
                    sql = sql + "Sum(a.AsignadosSinCita)";
                }
                else{
                    sql = sql + "Sum(a.Asignados - a.AsignadosConCita)";
                }
             
                break;
            }
            case AsignadosSinCitaSinCotizacion:{
                if( nuevaAsignacion ){
                    sql = sql + "Sum(a.AsignadosSinCitaSinCotizacion)";
                }
                else{
                    sql = sql + "Sum(a.Asignados - a.AsignadosConCita - a.AsignadosConCotizacion)";
                }
             
                break;
            }
            case ProspectosPeriodo :{
                sql = sql + "Sum(a.Prospectos - a.Reactivados)";
                break;
            }
            case AsignadosBDCSinCitaConfirmada:{
                sql = sql + "Sum(a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada)";
                break;
            }
            case AsignadosBDCSinCita:{
                sql = sql + "Sum(a.AsignadosBDC - a.AsignadosBDCConCita)";
                break;
            }
        }
        sql = sql + " > 0 ";
        
        sql = sql + "Order By ";
        switch(indicador){
            case EnProceso:{
                sql = sql + "Sum(a.Prospectos - a.Rechazados)";
                break;
            }
            case EnProcesoDescartados:{
                // Con la regla activa se consideran los intentados en lugar de los prospectos
                reglaEfectivosNissan = "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                
                if (reglaEfectivosNissan) {
                    sql = sql + "Sum(a.Intentados - a.Descartados)";
                } else {
                    sql = sql + "Sum(a.Prospectos - a.Descartados)";
                }
                break;
            }
            case Efectivos:{
                // Con la regla activa se consideran los intentados en lugar de los prospectos
                reglaEfectivosNissan = "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                
                if (reglaEfectivosNissan) {
                    sql = sql + "Sum(a.Intentados - a.Descartados)";
                } else {
                    sql = sql + "Sum(a.Prospectos - a.Descartados)";
                }
                break;
            }
            case PorIntentar:{
                sql = sql + "Sum(a.Prospectos - a.Intentados)";
                break;
            }
            default:{
                sql = sql + "Sum(a." + indicador.name() + ")";
                break;
            }
            case AsignadosSinCita:{
                if( nuevaAsignacion ){
                    sql = sql + "Sum(a.AsignadosSinCita)";
                }
                else{
                    sql = sql + "Sum(a.Asignados - a.AsignadosConCita)";
                }
                break;
            }
            case AsignadosSinCitaSinCotizacion:{
                if( nuevaAsignacion ){
                    sql = sql + "Sum(a.AsignadosSinCitaSinCotizacion)";
                }
                else{
                    sql = sql + "Sum(a.Asignados - a.AsignadosConCita - a.AsignadosConCotizacion)";
                }
                break;
            }
            case ProspectosPeriodo :{
                sql = sql + "Sum(a.Prospectos - a.Reactivados)";
                break;
            }
            case AsignadosBDCSinCitaConfirmada:{
                sql = sql + "Sum(a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada)";
                break;
            }
            case AsignadosBDCSinCita:{
                sql = sql + "Sum(a.AsignadosBDC - a.AsignadosBDCConCita)";
                break;
            }
        }
        sql = sql + " Desc";

        return sql;
    }

    
    /**
    * Obtiene la información de una variable de configuración específica de la configuración local del distribuidor
    * @param poolName Poll de conexiones.
    * @param dealer Base de datos del distribuidor de donde se va a consultar la información
    * @param proceso Componente del distribuidor
    * @param variable Nombre de la variable que se quiere recuperar.
     * @return El valor de la variable.
     * @throws javax.naming.NamingException
     */
    public String getParametroDeSistemaOrigen(String poolName, String dealer, String proceso, String variable) throws NamingException{
        String value = "";
        
        ConnectionManager connection = getConnectionManager(poolName);
        if( connection.executeQuery("Select Valor From " + dealer + ".Configuracion Where Proceso = '" + String.valueOf(proceso).replace("\\", "\\\\").replace("'", "''") + "' And Variable = '" + String.valueOf(variable).replace("\\", "\\\\").replace("'", "''") + "'") ){
            if( connection.next() ){
                value = connection.getString("Valor");
            }
        }
        connection.close();
        
        return value;
    }

    
    protected String getnombresFuentes(String idsFuentes) {
        String nombres = "";
    
        idsFuentes = "'" + idsFuentes.replace("\\", "\\\\").replace("'", "''").replaceAll(",", "','") + "'";
        
        ConnectionManager conection;
        conection = new ConnectionManager(this.getServerPoolName());
        // Se obtienen los nombres de las fuentes
        String query = "Select Nombre From " + this.getBrandDatabase() + ".Fuentes where IdFuente in (" + idsFuentes + ")"; 
        if (conection.executeQuery(query)){
            while (conection.next()){
                nombres = nombres + "'" + String.valueOf(conection.getString("Nombre")).replace("\\", "\\\\").replace("'", "''") + "',";
            }
        }
        if ( nombres.length() > 0 ){
            nombres = nombres.substring(0, nombres.length() - 1);
        }
        else {
            nombres = "''";
        }
        conection.close();
        
        return nombres;
    }

    
    // Obtiene el nombre de las subcampañas
    protected String getnombresSubcampanas(String idsSubcampanas) {
        String nombres = "";
    
        idsSubcampanas = "'" + idsSubcampanas.replace("\\", "\\\\").replace("'", "''").replaceAll(",", "','") + "'";
        
        ConnectionManager conection;
        conection = new ConnectionManager(this.getServerPoolName());
        // Se obtienen los nombres de las subcampañas
        String query = "Select Nombre From " + this.getDealerDatabase() + ".listadesubcampanasreporte where IdSubcampana in (" + idsSubcampanas + ")"; 
        if (conection.executeQuery(query)){
            while (conection.next()){
                nombres = nombres + "'" + String.valueOf(conection.getString("Nombre")).replace("\\", "\\\\").replace("'", "''") + "',";
            }
        }
        if ( nombres.length() > 0 ){
            nombres = nombres.substring(0, nombres.length() - 1);
        }
        else {
            nombres = "''";
        }
        conection.close();
        
        return nombres;
    }


    protected void getDistribuidoresBDC(){
        try {
            ConnectionManager connection = new ConnectionManager(this.getBDCPoolName());
            try {
                if (connection.executeQuery("Select IdDistribuidor From Sicopbdc.DistribuidoresBDC Where IdBaseDeDatos = '" + this.getSessionValue("IdDistribuidor") + "'") && connection.next() ) {
                    ids = "";
                    do {
                        ids = ids + "'" + String.valueOf(connection.getString("IdDistribuidor")).replace("\\", "\\\\").replace("'", "''") + "', ";
                    }while( connection.next() );
                    
                    ids = ids.substring(0, ids.length() - 2);
                }
                else{
                    ids = "'" + this.getSessionValue("IdDistribuidor") + "'";
                    // Nuevo flujo de CAC con BDC intermedio: se incluye también el distribuidor de origen
                    if( this.nuevoFlujoCac && this.isBDCIntermedio ){
                        ids = ids + ", '" + this.idDistribuidorBDCOrigen + "'";
                    }
                }
            } 
            catch (Exception e) {
                this.registerError("ConnectionManager", e);
            }
            connection.close();
        }
        catch (Exception e) {
            this.registerError("ConnectionManager", e);
        }
    }


    protected Map<String, String> getDatosScoring(double scoring){
        ConnectionManager connection;
        Map<String, String> datos;

        datos = new HashMap<String, String>();

        try{
            connection = getConnectionManager(poolName);

            try{

                String query = "SELECT Nombre, Color FROM " + brandDatabase + ".ScoringRangos WHERE Minimo <= " + scoring + " And Maximo >= " + scoring + ";";

                if(connection.executeQuery(query)){
                    if(connection.next()){
                        datos.put("Nombre", connection.getString("Nombre"));
                        datos.put("Color", connection.getString("Color"));
                    }
                }
            }catch(Exception e){
                registerError("getDatosScoring", e);
            }

            connection.close();
        }catch(Exception e){
            registerError("getDatosScoring", e);
        }

        return datos;
    }


    /**
     * Escapa un valor para usarlo dentro de una literal de texto SQL entre comillas simples.
     */
    private static String escaparLiteral( String valor ){
        // Backslashes are doubled before quotes so the added quote doubling is not undone; null
        // becomes the text "null".
        return String.valueOf(valor).replace("\\", "\\\\").replace("'", "''");
    }


    /**
     * Builds the query that lists each concept of the dimension with the sum of the indicator,
     * keeping only concepts with a positive total, highest first.
     * The switches go by the ordinal of the dimension or indicator.
     */
    public String getSentenceParticipacion(FormPage.DimensionesADBDC dimension, FormPage.IndicadoresADBDC indicador, String where, boolean ejecutivosAgencia) {
        String s = "Select ";
        switch (dimension.ordinal()) {
            case 0 -> {
                if ("".equals(getSeminuevos())) {
                    s += "c." + dimension.getId() + " As Id, c.Nombre";
                } else
                    s += "Concat_ws('-',a.IdAuto, a.IdProducto) As Id, Concat_ws(' || ',c.Nombre, ifnull(d.Nombre,'Sin Definir'), ifNull(d.IdModelo,'Sin Definir'))";
            }
            case 1 -> {
                s += "b.IdEjecutivo As Id, ";
                s += "Concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno " + (ejecutivosAgencia ? ",' (', (Select inter.Nombre From sicopdb.Distribuidores inter Where inter.IdDistribuidor = a.IdDistribuidor),') '" : "") + ")";
            }
            case 2, 3, 8 -> {
                s += "CONCAT(m.IdMarca, c." + dimension.getId() + ") As Id,";
                s += "CONCAT(c.Nombre,' (',m.Alias, ')')";
            }
            case 5 -> s += "ma." + dimension.getId() + " As Id, ma.Nombre";
            case 12 -> s += "d." + dimension.getId() + " As Id, d.Nombre";
            case 14 -> s += "f." + dimension.getId() + " As Id, f.Nombre";
            case 15 -> s += "e." + dimension.getId() + " As Id, e.Nombre";
            case 16 -> s += "d." + dimension.getId() + " As Id, d.Nombre";
            case 17 -> {
                if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
                    s += "tpc." + dimension.getId() + " As Id, tpc.Nombre";
                } else s += "tpc." + dimension.getId() + " As Id, CONCAT(tpc.Nombre,' (',m.Alias, ')')";
            }
            case 19 -> s += "pro." + dimension.getId() + " As Id, pro.Nombre";
            case 20 -> s += "a.HintCard As Id, Case a.HintCard When 1 Then 'Leads Con Hint Card' else 'Leads Sin Hint Card' End";
            case 21 -> s += "a.ConsultaHintCard As Id, Case a.ConsultaHintCard When 1 Then 'Leads Con Consulta Hint Card' else 'Leads Sin Consulta Hint Card' End";
            default -> s += "c." + dimension.getId() + " As Id, c.Nombre";
        }
        s += " As Concepto, ";
        s += getIndicador(FormPage.OperacionesADBDC.Sum, indicador, (this.getSessionValue("IdMarca") + "000").equals(this.getSessionValue("IdDistribuidor")) && dimension == FormPage.DimensionesADBDC.Distribuidor && indicador == FormPage.IndicadoresADBDC.Intentados) + " ";
        s += "From  ";
        s += "  " + this.database + ".AnalisisDiarioBDC" + (this.isValidParameter("idSwitchEmbudo") ? "Embudo" : "") + " a Inner Join " + this.database + ".Ejecutivos b On (a.IdEjecutivo = b.IdEjecutivo) ";
        switch (dimension.ordinal()) {
            case 0 -> {
                if ("".equals(getSeminuevos())) {
                    s += ", sicopdb" + this.getSeminuevos() + ".Autos c";
                } else {
                    s += " left Join sicopdb" + this.getSeminuevos() + ".Autos c On (a.IdAuto = c.IdAuto) ";
                    s += " left Join sicopdb" + this.getSeminuevos() + ".productos d On (c.IdAuto = d.IdAuto and a.IdProducto = d.IdProducto) ";
                }
            }
            case 2 -> {
                if ((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor")) && !"1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "DetallesCoorporativo"))) {
                    s += ", " + this.database + ".ListaDeFuentesReporte c ";
                } else {
                    s += ", " + this.brandDatabase + ".Fuentes c ";
                }
                s += ", sicopdb.marcas m ";
            }
            case 3 -> {
                s += ", " + this.brandDatabase + ".TiposDeCompra c ";
                s += ", sicopdb.marcas m ";
            }
            case 4 -> s += ", sicopdb.Distribuidores c ";
            case 5 -> s += ", sicopdb.Distribuidores c " + (this.isStellantis() ? "" : "Inner Join sicopdb.Marcas ma On (c.IdMarca = ma.IdMarca) ");
            case 8 -> {
                s += ", " + this.database + ".ListaDeSubcampanasReporte c ";
                s += ", sicopdb.marcas m ";
            }
            case 9 -> s += ", " + this.brandDatabase + ".pauta c ";
            case 10 -> s += ", " + this.brandDatabase + ".ofertacomercial c ";
            case 12 -> s += ", sicopdb.Distribuidores c, " + this.brandDatabase + ".Estados d ";
            case 13 -> s += ", " + this.brandDatabase + ".TiposDeCierre c ";
            case 14 -> s += ", sicopdb.Distribuidores c, sicopdb.plazas d, sicopdb.regiones e, sicopdb.zonas f ";
            case 15 -> s += ", sicopdb.Distribuidores c, sicopdb.plazas d, sicopdb.regiones e ";
            case 16 -> s += ", sicopdb.Distribuidores c, sicopdb.plazas d ";
            case 17 -> {
                s += ", " + this.brandDatabase + ".TiposDePrimerContacto tpc ";
                if (!"1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
                    s += ", sicopdb.marcas m ";
                }
            }
            case 19 -> s += ", Sicopdb.Proveedor pro";
            default -> {
            }
        }
        if (this.isValidParameter("IdMarca") || this.isValidParameter("IdDimension") && this.dimensionRequest == DimensionesADBDC.Distribuidor || this.isValidParameter("IdDistribuidor") || ids.length() > 0 || this.isValidParameter("IdMarca") || this.isValidParameter("IdEstadoDistribuidor") || this.isValidParameter("IdPlaza") || this.isValidParameter("IdRegion")) {
            s += ", sicopdb.Distribuidores x ";
            if (this.isValidParameter("IdRegion")) {
                s += ", sicopdb.Plazas pl ";
            }
        }
        if (this.isStellantis()) {
            s += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
            s += ", sicopdb.Marcas ma ";
        } else if (this.isValidParameter("IdMarcaAuto")) {
            s += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
        }
        if (this.isValidParameter("IdTipoDeVenta")) {
            s += ", " + this.brandDatabase + ".TiposDeVenta tv ";
        }
        s += " Where ";
        if (this.isValidParameter("IdMarca") || this.isValidParameter("IdDimension") && this.dimensionRequest == DimensionesADBDC.Distribuidor || this.isValidParameter("IdDistribuidor") || ids.length() > 0 || this.isValidParameter("IdMarca") || this.isValidParameter("IdEstadoDistribuidor") || this.isValidParameter("IdPlaza") || this.isValidParameter("IdRegion")) {
            s += "  a.IdDistribuidor = x.IdDistribuidor And ";
        }
        switch (dimension.ordinal()) {
            case 0 -> {
                if ("".equals(getSeminuevos())) {
                    s += "  a.IdAuto = c.IdAuto And ";
                }
            }
            case 2 -> {
                s += "  a.IdFuente = c.IdFuente And ";
                s += "  m.IdMarca = SUBSTRING(a.IdDistribuidor, 1, 3) And ";
            }
            case 3 -> {
                s += "  a.IdTipoDeCompra = c.IdTipoDeCompra And ";
                s += "  m.IdMarca = SUBSTRING(a.IdDistribuidor, 1, 3) And ";
            }
            case 8 -> {
                s += "  a.IdSubcampana = c.IdSubcampana And ";
                s += "  m.IdMarca = SUBSTRING(a.IdDistribuidor, 1, 3) And ";
            }
            case 4, 5 -> s += "  a.IdDistribuidor = c.IdDistribuidor And ";
            case 9 -> s += "  a.IdPauta = c.IdPauta And ";
            case 10 -> s += "  a.IdOfertaComercial = c.IdOfertaComercial And ";
            case 12 -> {
                s += "  a.IdDistribuidor = c.IdDistribuidor And ";
                s += "  c.IdEstado = d.IdEstado And ";
            }
            case 13 -> s += "  a.IdTipoDeCierre = c.IdTipoDeCierre And ";
            case 14 -> {
                s += "  a.IdDistribuidor = c.IdDistribuidor And ";
                s += "  c.IdPlaza = d.IdPlaza And ";
                s += "  d.IdRegion = e.IdRegion And ";
                s += "  e.IdZona = f.IdZona And ";
            }
            case 15 -> {
                s += "  a.IdDistribuidor = c.IdDistribuidor And ";
                s += "  c.IdPlaza = d.IdPlaza And ";
                s += "  d.IdRegion = e.IdRegion And ";
            }
            case 16 -> {
                s += "  a.IdDistribuidor = c.IdDistribuidor And ";
                s += "  c.IdPlaza = d.IdPlaza And ";
            }
            case 17 -> {
                s += "  a.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto And ";
                if (!"1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
                    s += "  tpc.IdMarca = m.IdMarca And ";
                }
            }
            case 19 -> s += "  a.IdProveedor = pro.IdProveedor And ";
            case 21 -> s += "  a.HintCard = 1 And ";
            default -> {
            }
        }
        if (where != null) {
            s += where + " And ";
        }
        if (this.isValidParameter("IdMarca")) {
            s += "  x.IdMarca = '" + escapeSql(this.getParameter("IdMarca")) + "' And ";
        }
        if (this.isStellantis()) {
            s += "  a.IdAuto = au.IdAuto And ";
            s += "  au.IdMarca = ma.IdMarca And ";
            s += "  ma.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
            if (this.isValidParameter("grupoStellantis")) {
                s += "  ma.IdMarcaSegmentacion = '" + escapeSql(this.getParameter("grupoStellantis")) + "' And ";
            }
            if (this.isValidParameter("IdMarcaAuto")) {
                s += "  au.IdMarca = '" + escapeSql(this.getParameter("IdMarcaAuto")) + "' And ";
            }
        } else if (this.isValidParameter("IdMarcaAuto")) {
            s += "  a.IdAuto = au.IdAuto And ";
            s += "  au.IdMarca = '" + escapeSql(this.getParameter("IdMarcaAuto")) + "' And ";
        }
        if (this.isValidParameter("IdDistribuidor")) {
            s += "  a.IdDistribuidor = '" + escapeSql(this.getParameter("IdDistribuidor")) + "' And ";
        }
        if (this.isValidParameter("IdFuente")) {
            s += "  a.IdFuente In ('" + escapeSql(this.getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
        }
        if (this.isValidParameter("IdSubcampana")) {
            s += "  a.IdSubcampana In ('" + escapeSql(this.getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
        }
        if (this.isValidParameter("IdPauta")) {
            s += "  a.IdPauta = '" + escapeSql(this.getParameter("IdPauta")) + "' And ";
        }
        if (this.isValidParameter("IdOfertaComercial")) {
            s += "  a.IdOfertaComercial = '" + escapeSql(this.getParameter("IdOfertaComercial")) + "' And ";
        }
        if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
            if (this.isValidParameter("IdTipoPrimerContacto")) {
                s += "  a.IdTipoPrimerContacto = '" + escapeSql(this.getParameter("IdTipoPrimerContacto")) + "' And ";
            }
        } else if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
            if (this.isValidParameter("IdTipoPrimerContacto")) {
                // The value comes as "<lead flag>-<first contact type id>"
                String[] datosPrimerContacto = this.getParameter("IdTipoPrimerContacto").split("-");
                s += "  a.IdTipoPrimerContacto = '" + escapeSql(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
            } else {
                s += " a.Lead = 1 And ";
            }
        } else if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel")) && this.isValidParameter("IdTipoPrimerContacto") && !"".equals(this.getParameter("IdTipoPrimerContacto"))) {
            s += "  a.IdTipoPrimerContacto " + ("1".equals(this.getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
        }
        if (this.isValidParameter("IdHorario")) {
            s += "  b.IdHorario = '" + escapeSql(this.getParameter("IdHorario")) + "' And ";
        }
        if ("1".equals(this.getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
            if (this.isValidParameter("IdOrigenCaida")) {
                s += "  a.OrigenCaida = '" + escapeSql(this.getParameter("IdOrigenCaida")) + "' And ";
            } else {
                s += "  a.OrigenCaida = '1' And ";
            }
        }
        if (this.isValidParameter("filtroHintCard")) {
            s += "  a.HintCard = '" + escapeSql(this.getParameter("filtroHintCard")) + "' And ";
        }
        if (this.isValidParameter("filtroConsultaHintCard")) {
            s += "  a.ConsultaHintCard = '" + escapeSql(this.getParameter("filtroConsultaHintCard")) + "' And ";
        }
        if (this.isValidParameter("filtroOrigenCAC") && this.nuevoFlujoCac && this.isBDCIntermedio) {
            s += "  a.OrigenCAC = '" + escapeSql(this.getParameter("filtroOrigenCAC")) + "' And ";
        }
        if (CambiosCAC && !"".equals(this.getSessionVariable("Subcampanas"))){
            s += " a.IdSubcampana in ("+this.getSessionVariable("Subcampanas") + ") And ";
        }
        if (this.isValidParameter("IdEstadoDistribuidor")) {
            s += " x.IdEstado = '" + escapeSql(this.getParameter("IdEstadoDistribuidor")) + "' And ";
        }
        if (this.isValidParameter("IdPlaza")) {
            s += " x.IdPlaza = '" + escapeSql(this.getParameter("IdPlaza")) + "' And ";
        }
        if (this.isValidParameter("IdRegion")) {
            s += " x.IdPlaza = pl.IdPlaza And ";
            s += " pl.IdRegion = '" + escapeSql(this.getParameter("IdRegion")) + "' And ";
        }
        if (this.isValidParameter("IdTipoDeVenta")) {
            s += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            s += "  tv.Nombre = '" + escapeSql(this.getParameter("IdTipoDeVenta")) + "' And ";
        }
        if (this.isValidParameter("IdDimension") && this.dimensionRequest == DimensionesADBDC.Distribuidor) {
            s += "  x.IdDistribuidor = '" + escapeSql(this.getParameter("IdDimension")) + "' And ";
        } else if (this.isValidParameter("IdDistribuidor")) {
            s += "  x.IdDistribuidor = '" + escapeSql(this.getParameter("IdDistribuidor")) + "' And ";
        }
        if (ids.length() > 0) {
            s += "  x.IdDistribuidor In (" + ids + ") And ";
            s += "  b.IdDistribuidor " + (ejecutivosAgencia ? "<>" : "=") + " '" + escaparLiteral(this.distribuidorOrigen) + "' And ";
        } else if (this.nuevoFlujoCac && this.isBDCIntermedio) {
            s += "  b.IdDistribuidor " + (ejecutivosAgencia ? "Not In" : "In") + " ('" + this.getSessionValue("IdDistribuidor") + "','" + this.idDistribuidorBDCOrigen + "') And ";
        } else {
            s += "  b.IdDistribuidor " + (ejecutivosAgencia ? "<>" : "=") + " '" + this.getSessionValue("IdDistribuidor") + "' And ";
        }
        if (this.isValidParameter("IdDimension") && ejecutivosAgencia) {
            s += "  b.IdDistribuidor = '" + escapeSql(this.getParameter("IdDimension")) + "' And ";
        }
        if ((this.isValidParameter("idSwitchResumen") && indicador == FormPage.IndicadoresADBDC.EnProcesoCAC) || (this.isValidParameter("idSwitchResumen") && indicador == FormPage.IndicadoresADBDC.NoEfectivos) || (this.isValidParameter("idSwitchResumen") && indicador == FormPage.IndicadoresADBDC.EnProcesoDeCanalizar)) {
            s += "  a.Fecha <= '" + escapeSql(this.al) + " 23:59:59' ";
        } else s += "  a.Fecha Between '" + escapeSql(this.del) + " 00:00:00' And '" + escapeSql(this.al) + " 23:59:59' ";
        s += "Group By ";
        switch (dimension.ordinal()) {
            case 0 -> {
                if ("".equals(getSeminuevos())) {
                    s += "c." + dimension.getId() + ", c.Nombre";
                } else {
                    s += "a.IdAuto, a.IdProducto";
                }
            }
            case 1 -> s += "b.IdEjecutivo, Concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno)";
            case 2, 3, 8 -> s += "c." + dimension.getId() + ", c.Nombre, m.Alias";
            case 5 -> s += "ma." + dimension.getId() + ", ma.Nombre";
            case 12 -> s += "d." + dimension.getId() + ", d.Nombre";
            case 14 -> s += "f." + dimension.getId() + ", f.Nombre";
            case 15 -> s += "e." + dimension.getId() + ", e.Nombre";
            case 16 -> s += "d." + dimension.getId() + ", d.Nombre";
            case 17 -> s += "tpc." + dimension.getId() + ", tpc.Nombre";
            case 19 -> s += "pro." + dimension.getId() + ", pro.Nombre";
            case 20, 21 -> s += "Id, Concepto";
            default -> s += "c." + dimension.getId() + ", c.Nombre";
        }
        s += " Having ";
        switch (indicador.ordinal()) {
            case 1 -> s += "Sum(a.Prospectos - a.Rechazados)";
            case 3 -> s += "Sum(a.Prospectos - a.Intentados)";
            case 17 -> {
                boolean reglaEfectivosNissan = "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                if (reglaEfectivosNissan) {
                    s += "Sum(a.Intentados - a.Descartados)";
                } else s += "Sum(a.Prospectos - a.Descartados)";
            }
            case 27 -> {
                if (this.nuevaAsignacion) {
                    s += "Sum(a.AsignadosSinCita)";
                } else s += "Sum(a.Asignados - a.AsignadosConCita)";
            }
            case 38 -> {
                boolean reglaEfectivosNissan = "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                if (reglaEfectivosNissan) {
                    s += "Sum(a.Intentados - a.Descartados)";
                } else s += "Sum(a.Prospectos - a.Descartados)";
            }
            case 40 -> s += "Sum(a.Prospectos - a.NoGestionables" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 42 -> s += "Sum(a.Efectivos" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 44 -> s += "Sum(a.Interesados" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 46 -> s += "Sum(a.Canalizados" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 47 -> {
                if (this.isValidParameter("idSwitchResumen")) {
                    s += "Sum(a.EnProcesoCierresCacRolling)";
                } else s += "Sum(a.Canalizados - (a.CierresCac + a.NoCierresCac))";
            }
            case 50 -> s += "Sum(a.EnProcesoCanalizar" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 62 -> {
                if (this.nuevaAsignacion) {
                    s += "Sum(a.AsignadosSinCitaSinCotizacion)";
                } else s += "Sum(a.Asignados - a.AsignadosConCita - a.AsignadosConCotizacion)";
            }
            case 70 -> s += "Sum(a.Prospectos - a.Reactivados)";
            case 82 -> s += "Sum(a.AsignadosBDC - a.AsignadosBDCConCita)";
            case 84 -> s += "Sum(a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada)";
            default -> s += "Sum(a." + indicador.name() + (this.isValidParameter("idSwitchResumen") && !"Prospectos".equals(indicador.name()) && !"Cierres".equals(indicador.name()) ? "Rolling" : "") + ")";
        }
        s += " > 0 ";
        s += "Order By ";
        switch (indicador.ordinal()) {
            case 1 -> s += "Sum(a.Prospectos - a.Rechazados)";
            case 3 -> s += "Sum(a.Prospectos - a.Intentados)";
            case 17 -> {
                boolean reglaEfectivosNissan = "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                if (reglaEfectivosNissan) {
                    s += "Sum(a.Intentados - a.Descartados)";
                } else s += "Sum(a.Prospectos - a.Descartados)";
            }
            case 27 -> {
                if (this.nuevaAsignacion) {
                    s += "Sum(a.AsignadosSinCita)";
                } else s += "Sum(a.Asignados - a.AsignadosConCita)";
            }
            case 38 -> {
                boolean reglaEfectivosNissan = "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                if (reglaEfectivosNissan) {
                    s += "Sum(a.Intentados - a.Descartados)";
                } else s += "Sum(a.Prospectos - a.Descartados)";
            }
            case 40 -> s += "Sum(a.Prospectos - a.NoGestionables" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 42 -> s += "Sum(a.Efectivos" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 44 -> s += "Sum(a.Interesados" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 46 -> s += "Sum(a.Canalizados" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 47 -> {
                if (this.isValidParameter("idSwitchResumen")) {
                    s += "Sum(a.EnProcesoCierresCacRolling)";
                } else s += "Sum(a.Canalizados - (a.CierresCac + a.NoCierresCac))";
            }
            case 50 -> s += "Sum(a.EnProcesoCanalizar" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 62 -> {
                if (this.nuevaAsignacion) {
                    s += "Sum(a.AsignadosSinCitaSinCotizacion)";
                } else s += "Sum(a.Asignados - a.AsignadosConCita - a.AsignadosConCotizacion)";
            }
            case 70 -> s += "Sum(a.Prospectos - a.Reactivados)";
            case 82 -> s += "Sum(a.AsignadosBDC - a.AsignadosBDCConCita)";
            case 84 -> s += "Sum(a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada)";
            default -> s += "Sum(a." + indicador.name() + (this.isValidParameter("idSwitchResumen") && !"Prospectos".equals(indicador.name()) && !"Cierres".equals(indicador.name()) ? "Rolling" : "") + ")";
        }
        s += " Desc";
        return s;
    }


	/**
	 * Escapes backslashes before doubling single quotes so the added backslashes are not
	 * reinterpreted; a null input returns null, which concatenates as "null".
	 */
	private static String literal(String valor) {
		return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
	}


    //</editor-fold>
    
    
    
    //<editor-fold defaultstate="collapsed" desc="Indicadores Filtros">

    /**
     * @return la fecha (yyyy-MM-dd) conservando solo digitos y guiones
     */
    private String getFechaSQL(String fecha){
        return fecha == null ? null : fecha.replaceAll("[^0-9-]", "");
    }

    
    private static String quoteLiteral(String value){
        return value == null ? null : value.replace("'", "''");
    }

}
