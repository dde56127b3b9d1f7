package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.caldedex.web.common.CALDEDEXCommonPage;
import java.util.HashMap;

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
}
