/*
 * Defines the lookup enums for the ADBDC report: each indicator and dimension maps to a column
 * name, each period code maps to a period, plus the aggregation operations. initData sets the
 * per-request scope. From the session access level it picks a dealer query, fills ids with the
 * quoted dealer list, and loads the dealer database, connection pool, brand database and origin
 * brand. It then loads the valid-brand list and the translated month names. Later helpers, such as
 * getSeminuevos and the two-argument getParametroDeSistemaOrigen, read those fields, so initData
 * must run before them.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonPage;
import java.util.Calendar;
import java.util.GregorianCalendar;

/*
 * FormPage for the ADBDC daily analysis report. It holds the nested enums for
 * ADBDC indicators, dimensions, operations and periods, together with helpers
 * that build SQL text, load dealer and database settings, and read parameters.
 */
public class FormPage extends CALDEDEXCommonPage
{
    //Variables
    protected final boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
    
    //Clases
    public static enum IndicadoresADBDC
    {
        ;
        
        private final int value;
        
        private IndicadoresADBDC(int value) { this.value = value; }
        
        /**
         * Maps the indicator's value to the fact column that dates it. Several values share a
         * column; for example, 9, 14 and 21 through 23 all use VentaFecha. Values not listed fall
         * back to "Primercontacto".
         */
        public String getColumnFecha()
        {
            switch (value)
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
        
        /**
         * Chooses by the name passed in, not by the constant's value. With rolling set, each
         * listed status gets its own rolling date column, for example "Interesados" gives
         * InteresadoFechaRolling. Without rolling, and for any unlisted name, it returns
         * PrimerContacto.
         */
        public String getColumnFechaCac(String name, boolean rolling)
        {
            switch (name) {
                case "NoGestionables":
                    return rolling ? "NoGestionableFechaRolling" : "PrimerContacto";
                
                case "EfectivosCAC":
                    return rolling ? "EfectivoFechaRolling" : "PrimerContacto";
                    
                case "NoEfectivos":
                    return rolling ? "NoEfectivoFechaRolling" : "PrimerContacto";
                    
                case "Interesados":
                    return rolling ? "InteresadoFechaRolling" : "PrimerContacto";
                    
                case "NoInteresados":
                    return rolling ? "NoInteresadoFechaRolling" : "PrimerContacto";

                case "EnProcesoDeCanalizar":
                    return rolling ? "EnProcesoCanalizarFechaRolling" : "PrimerContacto";
                    
                case "NoCanalizados":
                    return rolling ? "NoCanalizadoFechaRolling" : "PrimerContacto";
                
                case "Canalizados":
                    return rolling ? "CanalizadoFechaRolling" : "PrimerContacto";
                    
                case "CierresCAC":
                    return rolling ? "CierreCacFechaRolling" : "PrimerContacto";
                    
                case "NoCierresCAC":
                    return rolling ? "NoCierreCacFechaRolling" : "PrimerContacto";
            }
            return "PrimerContacto";
        }
    }
    
    
    /**
     * Each constant's value equals its ordinal (0 to 21 in declaration order), so code that
     * switches on ordinal() agrees with code that switches on value; reordering or inserting
     * constants would break that match.
     */
    public static enum DimensionesADBDC
    {
        Auto(0),
        Ejecutivo(1),
        Fuente(2),
        TipoDeCompra(3),
        Distribuidor(4),
        Marca(5),
        TipoDeRechazo(6),
        MarcaDeRechazo(7),
        Subcampana(8),
        Pauta(9),
        OfertaComercial(10),
        TipoDeDescarte(11),
        EstadoDistribuidor(12),
        PosibilidadDeCierre(13),
        Zona(14),
        Region(15),
        Plaza(16),
        TipoPrimerContacto(17),
        Estatus(18),
        Proveedor(19), 
        HintCard(20),
        ConsultaHintCard(21);
        
        private final int value;
        
        private DimensionesADBDC(int value) { this.value = value; };
        
        /**
         * Value 1 (Ejecutivo) has no case of its own and falls through to the IdEjecutivo return.
         * Marca and MarcaDeRechazo both use IdMarca.
         */
        public String getId()
        {
            switch (value)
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
            }
            
            return "IdEjecutivo";
        }
        
        /**
         * Index 0, and any index outside 1 to 21, returns Auto.
         */
        public static DimensionesADBDC getDimensionADBDC(int index)
        {
            switch (index)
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
            }
            
            return Auto;
        }
    }
    
    public static enum OperacionesADBDC
    {
        Sum,
        Avg;
        
        
    }
    
    /**
     * The codes are not contiguous: 7 to 9 are unused, and open period is 10.
     */
    public static enum TipoPeriodo
    {
        Hoy(1),
        Semana(2),
        Mes(3),
        Bimestre(4),
        Trimestre(5),
        Semestre(6),
        PeriodoAbierto(10);
        
        private int value;
        
        private TipoPeriodo(int value) { this.value = value; }
        
        /**
         * Any unmatched code, including 1, 7 to 9 and negative codes, returns Hoy.
         */
        public static TipoPeriodo getTipoPeriodo(int value)
        {
            switch (value)
            {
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
    
    //Variables 
    protected String[] monthName;
    /**
     * Static, so every instance shares one value, and each initData call replaces it.
     */
    static ControlIndicadoresObject ctrl;
    protected String database;
    protected String brandDatabase;
    protected String poolName;
    /**
     * Either a quoted, comma-separated dealer list, or "" to mean the session dealer only.
     */
    protected String ids;
    protected String distribuidorOrigen;
    protected String idMarcaOrigen;
    protected boolean CambiosCAC;
    protected String idsMarcasStellantisValidas = "";
    /**
     * Relies on nuevoFlujoCac, declared earlier in this class, being initialized before this query
     * runs.
     */
    protected boolean isBDCIntermedio = isBDCIntermedio();
    
    /**
     * Returns the same day one month before fecha as "yyyy-MM-dd", clamped to the last day of that
     * month. getMonthFrom is treated as 1-based, since 1 is subtracted to get Calendar's month.
     */
    private String getPM_BI(String fecha) {
        //Se parte del primer día del mes de la fecha
        GregorianCalendar fechaPMBI = new GregorianCalendar(getYearFrom(fecha), getMonthFrom(fecha) - 1, 1);
        int diasMesAnterior;
        int anioPMBI;
        int mesPMBI;
        
        //Se obtiene el Año y el Mes pasado.
        if (fechaPMBI.get(Calendar.MONTH) != 0) {
            fechaPMBI.add(Calendar.MONTH, -1);
            anioPMBI = fechaPMBI.get(Calendar.YEAR);
            mesPMBI = (fechaPMBI.get(Calendar.MONTH) + 1);
        } else {
            // For January, the year is moved back and the month set to December, so a January date
            // maps to the same day in December of the year before.
            fechaPMBI.add(Calendar.YEAR, -1);
            anioPMBI = fechaPMBI.get(Calendar.YEAR);
            fechaPMBI.set(Calendar.MONTH, 11);
            mesPMBI = (fechaPMBI.get(Calendar.MONTH) + 1);
        }
        
        //Años bisiestos
        diasMesAnterior = fechaPMBI.getActualMaximum(Calendar.DAY_OF_MONTH);
        
        //Se guarda el día del mes anterior, validando que no pase del máximo de días del mes anterior.
        int diaPMBI;
        // Day 31 with a 30-day previous month gives day 30; a day past the end of February gives
        // 28 or 29.
        if (this.getDayFrom(fecha) <= diasMesAnterior) {
            diaPMBI = this.getDayFrom(fecha);
        } else {
            diaPMBI = diasMesAnterior;
        }
        
        // Zero-pads month and day; for example, year Y, month 3, day 7 gives "Y-03-07".
        return anioPMBI + "-" + (mesPMBI < 10 ? "0" : "") + mesPMBI + "-" + (diaPMBI < 10 ? "0" : "") + diaPMBI;
    }
    
    /**
     * The order of steps matters: distribuidorOrigen is resolved first, because the branch below
     * compares it with the session dealer and nivelAccesoLoadData uses it to pick the database.
     * ctrl, the BDC data, the language and the brand list are loaded after the scope is set.
     */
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
            // When the session dealer is the origin, access levels 001 to 003 widen the scope
            // through corporate groups. Other levels keep only the session dealer's own databases
            // and pool, with an empty ids.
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
                // For any other dealer, levels 004 to 006 use the zone, plaza or region query, and
                // every other level uses the group query.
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
        // Index 0 holds the translated name of the first month, so month numbers need 1
        // subtracted.
        monthName = new String[] {
            changelanguage("Enero"), changelanguage("Febrero"), changelanguage("Marzo"), changelanguage("Abril"),
            changelanguage("Mayo"), changelanguage("Junio"), changelanguage("Julio"), changelanguage("Agosto"),
            changelanguage("Septiembre"), changelanguage("Octubre"), changelanguage("Noviembre"), changelanguage("Diciembre")
        };
    }
    
    /**
     * Lists distinct BDC dealers and their brands, filtered by access level. Level 004 filters by
     * plaza directly. Level 005 joins plazas and filters by region and session brand. Any other
     * level joins plazas and regions and filters by zone and session brand. nivelAccesoReferencia
     * holds the plaza, region or zone id.
     */
    private String getZonaPlazaRegionSentence(String nivelAcceso, String nivelAccesoReferencia) {
        String sentence = "Select Distinct";
        sentence += " b.IdDistribuidor, b.IdMarca ";
        sentence += "From ";
        sentence += "  sicopbdc.DistribuidoresBDC a ";
        sentence += "  ,sicopbdc.Distribuidores b ";

        if ("005".equalsIgnoreCase(nivelAcceso)) {
            sentence += "  ,sicopbdc.plazas c ";
        }

        if (!"004".equalsIgnoreCase(nivelAcceso) && !"005".equalsIgnoreCase(nivelAcceso)) {
            sentence += "  ,sicopbdc.plazas c ";
            sentence += "  ,sicopbdc.Regiones d ";
        }

        sentence += "Where ";
        sentence += "  a.IdDistribuidor = b.IdDistribuidor And ";

        if ("004".equalsIgnoreCase(nivelAcceso)) {
            sentence += " b.IdPlaza = '" + nivelAccesoReferencia + "' And ";
        } else if ("005".equalsIgnoreCase(nivelAcceso)) {
            sentence += " b.IdPlaza = c.IdPlazas And";
            sentence += " c.IdMarca = '" + getSessionValue("IdMarca") + "' And";
            sentence += " c.IdRegion = '" + nivelAccesoReferencia + "' And ";
        } else {
            sentence += " b.IdPlaza = c.IdPlazas And";
            sentence += " c.IdRegion = d.IdRegion And";
            sentence += " c.IdMarca = '" + getSessionValue("IdMarca") + "' And";
            sentence += " d.IdMarca = '" + getSessionValue("IdMarca") + "' And";
            sentence += " d.IdZona = '" + nivelAccesoReferencia + "' And ";
        }

        // Leaves out plaza '00000' and sorts by dealer.
        sentence += " Not b.IdPlaza In ('00000')";
        sentence += "Order By ";
        sentence += "  b.IdDistribuidor";
        return sentence;
    }

    /**
     * Starts from the session dealer, finds its corporate groups, then lists every dealer in those
     * groups. Level 001 narrows the list to the session group, 002 to the session brand, and any
     * other level to the session dealer itself.
     */
    private String getGrupoCorpMarcaDistribuidorSentence(String nivelAcceso) {
        String sentence = "Select Distinct";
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

        if ("001".equalsIgnoreCase(nivelAcceso)) {
            sentence += " d.IdGrupoCorporativo = '" + getSessionValue("IdGrupoCorporativo") + "' ";
        } else if ("002".equalsIgnoreCase(nivelAcceso)) {
            sentence += " e.IdMarca = '" + getSessionValue("IdMarca") + "' ";
        } else {
            sentence += " e.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' ";
        }

        sentence += "Order By ";
        sentence += "  e.IdDistribuidor";
        return sentence;
    }
    
    /**
     * Runs the scope query to build ids, in the same "'A', 'B'" format as in getDistribuidoresBDC,
     * with the session dealer as fallback. It then loads the database, pool, brand and brand id
     * for the session dealer paired with the origin database. Errors are logged and swallowed.
     */
    private void nivelAccesoLoadData(String sentence)
    {
        try
        {
            ConnectionManager cnn = new ConnectionManager(getBDCPoolName());
            
            try
            {
                if (cnn.executeQuery(sentence) && cnn.next())
                {
                    ids = "";
                    
                    do
                    {
                        ids += "'" + cnn.getString("IdDistribuidor") + "', ";
                    }
                    while (cnn.next());
                    
                    ids = ids.substring(0, ids.length() - 2);
                } 
                else
                {
                    ids = "'" + getSessionValue("IdDistribuidor") + "'";
                }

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
                // distribuidorOrigen puede venir de la petición: se escapan las comillas
                sentence += "  b.IdBaseDeDatos = '" + String.valueOf(distribuidorOrigen).replace("\\", "\\\\").replace("'", "''") + "'";
                
                // These fields are assigned only when a row is found; otherwise they keep their
                // earlier values, which may be null.
                if (cnn.executeQuery(sentence) && cnn.next())
                {
                    database = cnn.getString("BaseDeDatos");
                    poolName = cnn.getString("PoolDeConexion");
                    brandDatabase = cnn.getString("Marca");
                    idMarcaOrigen = cnn.getString("IdMarca");
                }
            } 
            catch (Exception e) { registerError("ConnectionManager", e); }
            
            cnn.close();
        } 
        catch (Exception e) { registerError("ConnectionManager", e); }
    }
    
    /**
     * Builds the valid-brand list as quoted ids for an IN clause: the brands assigned to the
     * session user within a brand segmentation. The list stays "" when the brand check fails, and
     * becomes "''" when the check passes but nothing is found, so the IN clause stays valid.
     */
    protected void getMarcasStellantisValidas()
    {
        idsMarcasStellantisValidas = "";
        if (isStellantis())
        {
            try
            {
                ConnectionManager cnn = getConnectionManager(getServerPoolName());
                try
                {
                    String query = "SELECT \n" +
                                   "\tDistinct b.IdMarca, b.Nombre\n" +
                                   "FROM \n" +
                                   "   CaldedexDB.MarcaSegmentacion a Inner Join \n" +
                                   "   CaldedexDB.Marcas b On (a.IdMarcaSegmentacion = b.IdMarcaSegmentacion) Inner Join\n" +
                                   "   "+getDealerDatabase()+".EjecutivosMarcas c On (b.IdMarca = c.IdMarca)\n" +
                                   "Where\n" +
                                   "\tc.IdEjecutivo = '"+getSessionValue("IdUsuario")+"' ";
                    // When MarcasSinStellantis is "1", the query also adds the dealer's brands
                    // that belong to no segmentation.
                    if ("1".equals(getParametroDeSistema("Habilitar", "MarcasSinStellantis"))) {
                        query += 
                                "Union All SELECT \n" +
                                "    a.IdMarca, b.Nombre\n" +
                                "FROM\n" +
                                "    CaldedexDB.DistribuidoresMarcas a INNER JOIN\n" +
                                "    sicopdb.marcas b ON (a.IdMarca = b.IdMarca)\n" +
                                "WHERE\n" +
                                "    a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' AND \n" +
                                "    a.IdMarca NOT IN (SELECT DISTINCT b.IdMarca FROM CaldedexDB.MarcaSegmentacion a INNER JOIN CaldedexDB.Marcas b ON (a.IdMarcaSegmentacion = b.IdMarcaSegmentacion))";
                    }
                    if (cnn.executeQuery(query)) {
                        while (cnn.next()) {
                            idsMarcasStellantisValidas += "'" + cnn.getString("IdMarca") + "',";
                        }
                        if (idsMarcasStellantisValidas.length() > 0) {
                            // Removes the trailing comma.
                            idsMarcasStellantisValidas = idsMarcasStellantisValidas.substring(0, (idsMarcasStellantisValidas.length()-1));
                        }
                    }
                    if (idsMarcasStellantisValidas.length() == 0) {
                        idsMarcasStellantisValidas = "''";
                    }
                }
                catch (Exception e) { registerError("getMarcasStellantisValidas.ConnectionManager", e); }
                cnn.close();
            }
            catch (Exception e) { registerError("getMarcasStellantisValidas", e); }
        }
    }
    
    /**
     * Returns true only when the new CAC flow is on and a distribuidoresbdc row with BDCIntermedio
     * = 1 exists for the origin dealer from the request, or else for the session dealer. Errors
     * are logged and return false.
     */
    private boolean isBDCIntermedio()
    {
        boolean BDCIntermedio = false;
        
        if (nuevoFlujoCac) {
            try {
                ConnectionManager cnn = getConnectionManager(getBDCPoolName());

                try {
                    String query = "Select BDCIntermedio From sicopbdc.distribuidoresbdc Where IdBaseDeDatos = '" + String.valueOf(isValidParameter("IdDistribuidorOrigen") ? getParameter("IdDistribuidorOrigen") : getSessionValue("IdDistribuidor")).replace("\\", "\\\\").replace("'", "''") + "' And BDCIntermedio = 1 limit 1;";

                    if (cnn.executeQuery(query) && cnn.next()) BDCIntermedio = cnn.getBoolean("BDCIntermedio");
                } catch (Exception e) {
                    registerError("isBDCIntermedio.ConnectionManager", e);
                }
                
                cnn.close();
            } catch (Exception e) {
                registerError("isBDCIntermedio", e);
            }
        }
         return BDCIntermedio;
    }
    
    /**
     * Returns "Seminuevos" when the origin dealer has HabilitarSeminuevos set, and "" otherwise or
     * on error. poolName must be set by initData first.
     */
    protected String getSeminuevos()
    {
        String seminuevos = "";
        
        try
        {
            ConnectionManager cnn = getConnectionManager(poolName);
            
            try
            {
                if (cnn.executeQuery("Select HabilitarSeminuevos From Sicopdb.Distribuidores Where IdDistribuidor = '" + String.valueOf(distribuidorOrigen).replace("\\", "\\\\").replace("'", "''") + "';") && cnn.next())
                {
                    seminuevos = cnn.getBoolean("HabilitarSeminuevos") ? "Seminuevos" : "";
                }
            }
            catch (Exception e) { registerError("getSeminuevos.ConnectionManager", e); }
            
            cnn.close();
        }
        catch (Exception e) { registerError("getSeminuevos", e); }
        
        return seminuevos;
    }
    
    /**
     * Checks the dealer database first and falls back to the brand database; it returns "" when
     * neither has the value. Both database fields come from initData.
     */
    public String getParametroDeSistemaOrigen(String proceso, String variable)
    {
        String valor = "";
        ConnectionManager cnn = getConnectionManager(poolName);

        if (cnn.executeQuery("Select Valor From " + database + ".Configuracion Where Proceso = '" + proceso + "' And Variable = '" + variable + "'") && cnn.next())
        {
            valor = cnn.getString("Valor");
        }
        else if (cnn.executeQuery("Select Valor From " + brandDatabase + ".Configuracion Where Proceso = '" + proceso + "' And Variable = '" + variable + "'") && cnn.next())
        {
            valor = cnn.getString("Valor");
        }

        cnn.close();
        return valor;
    }
}
