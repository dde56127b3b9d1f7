/*
 * Builds the SQL behind a daily BDC analysis report and works out which dealer databases and
 * dealer ids the session may see. The constructor reads system flags and then calls
 * initRequestData. That call sets the date range from TipoDePeriodo, resolves database,
 * brandDatabase, poolName and the quoted ids list from the session's access level, loads the label
 * translations and loads the valid-brand list. Every sentence builder reads those fields, so they
 * must be set before any builder runs. Each builder grows a From list and a Where chain of
 * "condition And" pieces, one per request parameter present, and closes with a date-range test.
 * The results are averages, daily chart series, per-group totals, and lists of brands and dealers.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.common.web.elements.html.ui.charts.Chart;
import com.caldedex.common.web.elements.html.ui.charts.ChartDailyEvolutionData;
import com.caldedex.common.web.elements.html.ui.charts.ChartLegend;
import com.caldedex.common.web.elements.html.ui.charts.ChartOptions;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.ui.commmon.CommonComponent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

/**
 * Request-scoped report component: all state is filled during construction from the request, the
 * session and system parameters, then read by the sentence builders below.
 */
public class AnalisisDBDCCommonComponent extends CommonComponent
{                
    /**
     * Period kind taken from the TipoDePeriodo request parameter; when that parameter is absent,
     * Mes is used.
     */
    protected FormPage.TipoPeriodo tipoPeriodo;
    /**
     * Start of the reporting range as a yyyy-MM-dd string, set by getPeriodo; queries append "
     * 00:00:00" to it.
     */
    protected String del;
    /**
     * End of the reporting range as a yyyy-MM-dd string; queries append " 23:59:59" so the whole
     * last day is included.
     */
    protected String al;

    /**
     * Schema name of the report database, prefixed to tables such as AnalisisDiarioBDC and
     * Ejecutivos in every sentence.
     */
    protected String database;
    /**
     * Schema used for brand-level tables such as TiposDeVenta, fuentes and a fallback
     * Configuracion table.
     */
    protected String brandDatabase;
    /**
     * Pool handed to getConnectionManager for report queries; set either from the lookup in
     * nivelAccesoLoadData or from getServerPoolName.
     */
    protected String poolName;
    /**
     * Comma-separated list of quoted dealer ids, for example "'A', 'B'", pasted into In (...)
     * clauses. An empty string means only the session dealer's own executives are queried.
     */
    protected String ids; 
      
    /**
     * Each constant name is also a column of the analysis table. getIndicador emits "a." plus the
     * name for most of them, so renaming a constant changes the generated SQL.
     */
    public enum IndicadoresADBDC
    {
        Prospectos,
        EnProceso,
        Intentados,
        PorIntentar,
        Cumplidos,
        Contactados,
        Citas,
        CitasShow,
        Cierres,
        Ventas,
        Rechazados,
        Quejas
    }   
    
    public enum DimensionesADBDC
    {
        Auto,
        Ejecutivo,
        Fuente,
        TipoDeCompra,
        Distribuidor
    }
    
    /**
     * Constant names are written verbatim as SQL aggregate function names by getIndicador, for
     * example Sum(...) or Avg(...).
     */
    public enum OperacionesADBDC
    {
        Sum,
        Avg
    }
    
    protected String idsMarcasStellantisValidas = ""; //Para el motivo de validar las marcas Stellantis Pero a su vez las marcas no Stellantis 
    /**
     * Id of the BDC dealer database. It comes from the IdDistribuidorOrigen parameter when
     * present, otherwise from the MonitorBDC system parameter. It is used to pick the report
     * database and to filter executives.
     */
    private String idDistribuidorBDC;
    /**
     * True when the Habilitar/CambiosCAC system parameter is "1". It adds the session's
     * Subcampanas list as a filter in every sentence builder.
     */
    protected boolean CambiosCAC;
    /**
     * True when the Habilitar/NuevoFlujoCAC parameter is "1". Together with isBDCIntermedio it
     * widens the executive filter to include the origin BDC dealer.
     */
    protected boolean nuevoFlujoCac;
    /**
     * Dealer id added next to the session dealer in the executive filter when the new flow is on,
     * this BDC is intermediate and ids is empty.
     */
    protected String idDistribuidorBDCOrigen;
    protected boolean isBDCIntermedio;
    /**
     * Uppercased label to translated text, loaded once by getADBDCidioma and read by
     * changelanguage.
     */
    public HashMap<String,String> ADBDCidioma;
    
    /**
     * Set once in the constructor from Habilitar/Stellantis. When true, every sentence joins the
     * Autos and Marcas tables and limits rows to the valid-brand list.
     */
    private boolean stellantis;
    public boolean isStellantis()
    {
        return stellantis;
    }
    
    /**
     * Resolves ids, database, brandDatabase and poolName from the session's access level. Access
     * level codes "001" to "006" choose between the group/brand/dealer query and the
     * zone/plaza/region query. nivelAccesoLoadData runs whichever query is chosen and fills the
     * fields. The one branch that skips it uses the session dealer's own databases and leaves ids
     * empty.
     */
    protected void initData()
    {
        String nivelAcceso = "";
        String nivelAccesoReferencia = "";
        boolean CoorporativoCentralizado = false;

        try
        {

            // If this lookup throws NamingException, the exception is logged below and
            // idDistribuidorBDC keeps its previous value, which the comparison further down then
            // reads.
            idDistribuidorBDC = isValidParameter("IdDistribuidorOrigen") ? getParameter("IdDistribuidorOrigen") : getParametroDeSistema("MonitorBDC", "IdDistribuidorBDC");
            CambiosCAC = "1".equals(getParametroDeSistema("Habilitar","CambiosCAC"));
            nivelAcceso = getSessionValue("IdNivelDeAcceso");
            nivelAccesoReferencia = getSessionValue("IdNivelDeAccesoReferencia");
            CoorporativoCentralizado = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "CoorporativoCentralizado"));
        }
        catch(NamingException ex)
        {
            Logger.getLogger(AnalisisDBDCCommonComponent.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        //Distribuidor de marca (IdMarca + "000")
        if((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor")) && !CoorporativoCentralizado)
        {
            // A brand-level dealer id is the brand id followed by "000", for example brand "12"
            // and dealer "12000". Such a session always uses the zone/plaza/region query unless
            // the report is set to centralized corporate mode.
            String s = getZonaPlazaRegionSentence(nivelAcceso, nivelAccesoReferencia);
            nivelAccesoLoadData(s);
        }
        else
        {
            //El distribuidor de la sesión es el BDC
            if(idDistribuidorBDC.equalsIgnoreCase(getSessionValue("IdDistribuidor")))
            {
                //Grupo Coorporativo - Marca - Distribuidor
                if("001".equalsIgnoreCase(nivelAcceso) || "002".equalsIgnoreCase(nivelAcceso) || "003".equalsIgnoreCase(nivelAcceso))
                {
                    // Levels "001", "002" and "003" mean group, brand and dealer scope when the
                    // session is itself the BDC dealer.
                    String s = getGrupoCorpMarcaDistribuidorSentence(nivelAcceso);
                    nivelAccesoLoadData(s);
                }
                else
                {
                    //Base de datos del distribuidor de la sesión
                    ids = "";
                    database = getDealerDatabase();
                    brandDatabase = getBrandDatabase();
                    poolName = getServerPoolName();
                }
            }
            else
            {
                //Zona - Plaza - Region
                if("004".equalsIgnoreCase(nivelAcceso) || "005".equalsIgnoreCase(nivelAcceso) || "006".equalsIgnoreCase(nivelAcceso))
                {
                    // Levels "004", "005" and "006" pass the session's reference value into the
                    // zone/plaza/region sentence.
                    String s = getZonaPlazaRegionSentence(nivelAcceso, nivelAccesoReferencia);
                    nivelAccesoLoadData(s);
                }
                //Grupo Coorporativo - Marca - Distribuidor
                else
                {
                    // Any other level, including an empty one after a lookup failure, falls back
                    // to the group/brand/dealer sentence.
                    String s = getGrupoCorpMarcaDistribuidorSentence(nivelAcceso);
                    nivelAccesoLoadData(s);
                }
            }
        }
    }
    
    /**
     * Returns dealer ids and brands for dealers that have a DistribuidoresBDC row and lie under
     * the session's reference. Level "004" filters directly by plaza. Level "005" joins plazas and
     * filters by the session brand and region. Every other level joins plazas and regions and
     * filters by the session brand and zone. Plaza '00000' is always excluded.
     */
    private String getZonaPlazaRegionSentence(String nivelAcceso, String nivelAccesoReferencia)
    {
        String s = "Select Distinct";
        s = s + " b.IdDistribuidor, b.IdMarca ";
        s = s + "From ";
        s = s + "  sicopbdc.DistribuidoresBDC a ";
        s = s + "  ,sicopbdc.Distribuidores b ";
        // The plazas table is needed only where a later condition refers to alias c, so "004" adds
        // no extra tables.
        if("005".equalsIgnoreCase(nivelAcceso)) {
            s = s + "  ,sicopbdc.plazas c ";        
        }
        // This branch and the "else" branch of the Where part below cover the same levels, so the
        // regions alias d exists exactly when it is referenced.
        if(!"004".equalsIgnoreCase(nivelAcceso) && !"005".equalsIgnoreCase(nivelAcceso)){
            s = s + "  ,sicopbdc.plazas c ";            
            s = s + "  ,sicopbdc.Regiones d ";
        }
        s = s + "Where ";
        s = s + "  a.IdDistribuidor = b.IdDistribuidor And ";
        if("004".equalsIgnoreCase(nivelAcceso)){
            s = s + " b.IdPlaza = '"+ nivelAccesoReferencia +"' And ";
        } else if("005".equalsIgnoreCase(nivelAcceso)){
            s = s + " b.IdPlaza = c.IdPlazas And";
            s = s + " c.IdMarca = '"+ getSessionValue("IdMarca") +"' And";
            s = s + " c.IdRegion = '"+ nivelAccesoReferencia +"' And ";            
        } else{
            s = s + " b.IdPlaza = c.IdPlazas And";
            s = s + " c.IdRegion = d.IdRegion And";
            s = s + " c.IdMarca = '"+ getSessionValue("IdMarca") +"' And";
            s = s + " d.IdMarca = '"+ getSessionValue("IdMarca") +"' And";
            s = s + " d.IdZona = '"+ nivelAccesoReferencia +"' And ";            
        }
        s = s + " Not b.IdPlaza In ('00000')";
        s = s + "Order By ";
        s = s + "  b.IdDistribuidor";
        
        return s;
    }
    
    /**
     * Returns dealer ids that share a corporate group with the session dealer, through the
     * self-join c/d on DistribuidoresGruposCorporativos. The session dealer must have a
     * DistribuidoresBDC row. Level "001" keeps the session's own group, "002" keeps dealers of the
     * session brand, and any other level keeps only the session dealer itself.
     */
    private String getGrupoCorpMarcaDistribuidorSentence(String nivelAcceso)
    {
        String s = "Select Distinct";
        s = s + " e.IdDistribuidor, e.IdMarca ";
        s = s + "From ";
        s = s + "  sicopbdc.distribuidoresBDC a, ";
        s = s + "  sicopbdc.Distribuidores b, ";
        s = s + "  sicopbdc.DistribuidoresGruposCorporativos c, ";
        s = s + "  sicopbdc.DistribuidoresGruposCorporativos d, ";
        s = s + "  sicopbdc.Distribuidores e ";
        s = s + "Where ";
        s = s + "  a.IdDistribuidor = b.IdDistribuidor AND ";
        s = s + "  b.IdDistribuidor = c.IdDistribuidor AND ";
        s = s + "  c.IdGrupoCorporativo = d.IdGrupocorporativo AND ";
        s = s + "  d.IdDistribuidor = e.IdDistribuidor AND ";
        s = s + "  a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' AND ";
        if("001".equalsIgnoreCase(nivelAcceso)) {
            s = s + " d.IdGrupoCorporativo = '" + getSessionValue("IdGrupoCorporativo") + "' ";
        } else if("002".equalsIgnoreCase(nivelAcceso)) {
            s = s + " e.IdMarca = '" + getSessionValue("IdMarca") + "' ";
        }else{
            s = s + " e.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' ";
        }
        s = s + "Order By ";
        s = s + "  e.IdDistribuidor";

        return s;
    }
    
    /**
     * Runs the given dealer sentence on the BDC pool and turns the IdDistribuidor column into ids.
     * It then looks up the pool, schema name and brand name of the BDC database. Both queries
     * share one connection, which is closed after the inner try whether or not a query failed.
     */
    private void nivelAccesoLoadData(String s)
    {
        try
        {
            ConnectionManager connection = new ConnectionManager(getBDCPoolName());
            try
            {
                // With no rows, ids falls back to just the session dealer, so later In (...)
                // clauses are never empty.
                if(connection.executeQuery(s) && connection.next())
                {
                    ids = "";
                    
                    do
                    {
                        ids = ids + "'" + connection.getString("IdDistribuidor") + "', ";
                    }
                    while(connection.next());

                    // Strips the trailing ", " separator, for example "'A', 'B', " becomes "'A',
                    // 'B'".
                    ids = ids.substring(0, ids.length() - 2);
                }
                else
                {
                    ids = "'" + getSessionValue("IdDistribuidor") + "'";
                }

                // Joins DistribuidoresBDC to BasesDeDatos and Servidores for the session dealer
                // and the BDC database id. BaseDeDatos becomes the report schema, PoolDeConexion
                // the pool and the Marca name the brand schema.
                s = "Select ";
                s = s + "  PoolDeConexion, b.Nombre As BaseDeDatos, e.Nombre As Marca ";
                s = s + "From ";
                s = s + "  sicopbdc.DistribuidoresBDC a, sicopbdc.BasesDeDatos b, sicopbdc.Servidores c, sicopbdc.Distribuidores d, sicopbdc.Marcas e  ";
                s = s + "Where ";
                s = s + "  a.IdBaseDeDatos = b.IdBaseDeDatos And ";
                s = s + "  b.IdServidor = c.IdServidor And ";
                s = s + "  a.IdBaseDeDatos = d.IdDistribuidor And ";
                s = s + "  d.IdMarca = e.IdMarca And ";
                s = s + "  a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' AND ";
                s = s + "  b.IdBaseDeDatos = '" + escapeSqlText(idDistribuidorBDC) + "'";

                // When no row matches, database, poolName and brandDatabase keep their previous
                // values.
                if(connection.executeQuery(s) && connection.next())
                {
                    database = connection.getString("BaseDeDatos");
                    poolName = connection.getString("PoolDeConexion");
                    brandDatabase = connection.getString("Marca");
                }
            }
            catch(Exception e)
            {
                registerError("ConnectionManager", e);    
            }
            connection.close();
        }
        catch(Exception e)
        {   
            registerError("ConnectionManager", e);    
        }
    }
    
    /**
     * Fills idsMarcasStellantisValidas with the quoted ids of the brands the current user is
     * assigned to in the report database's EjecutivosMarcas. Only brands with a segmentation entry
     * count. It needs poolName and database from initData, so it must run after it. When the
     * segmentation flag is off the list stays "".
     */
    protected void getMarcasStellantisValidas()
    {
        idsMarcasStellantisValidas = "";
        
        if(isStellantis())
        {
            try
            {
                ConnectionManager connection = getConnectionManager(poolName);
 
                try
                {
                    String query = "SELECT \n"+
                                    "\tDistinct b.IdMarca, b.Nombre\n"+
                                    "FROM \n" +
                                    "   CaldedexDB.MarcaSegmentacion a Inner Join \n" +
                                    "   CaldedexDB.Marcas b On (a.IdMarcaSegmentacion = b.IdMarcaSegmentacion) Inner Join\n" +
                                    "   " + database + ".EjecutivosMarcas c On (b.IdMarca = c.IdMarca)\n" +
                                    "Where\n"+
                                    "\tc.IdEjecutivo = '"+ getSessionValue("IdUsuario") + "' ";
                    
                    // With MarcasSinStellantis on, the union adds the session dealer's brands that
                    // have no segmentation entry, so those brands also pass the In filter.
                    if("1".equals(getParametroDeSistema("Habilitar","MarcasSinStellantis")))
                    {
                        query += "Union All SELECT \n" +
                                "    a.IdMarca, b.Nombre\n" +
                                "FROM\n" +
                                "    CaldedexDB.DistribuidoresMarcas a INNER JOIN\n" +
                                "    sicopdb.marcas b ON (a.IdMarca = b.IdMarca)\n" +
                                "WHERE\n" +
                                "    a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' AND \n"+
                                "    a.IdMarca NOT IN (SELECT DISTINCT b.IdMarca FROM CaldedexDB.MarcaSegmentacion a INNER JOIN CaldedexDB.Marcas b ON (a.IdMarcaSegmentacion = b.IdMarcaSegmentacion))";
                    }
                    
                    if(connection.executeQuery(query))
                    {
                        while(connection.next())
                            idsMarcasStellantisValidas += "'" + connection.getString("IdMarca") + "',";
                        
                        // Removes the trailing comma, for example "'M1','M2'," becomes
                        // "'M1','M2'".
                        if(idsMarcasStellantisValidas.length() > 0)
                            idsMarcasStellantisValidas = idsMarcasStellantisValidas.substring(0, idsMarcasStellantisValidas.length() - 1);
                    }                    
             
                    // An empty result becomes "''" so that "m.IdMarca In (...)" stays valid SQL.
                    if(idsMarcasStellantisValidas.length() == 0)
                        idsMarcasStellantisValidas = "''";
                }
                catch(Exception e)
                {
                    registerError("getMarcasStellantisValidas.ConnectionManager", e);
                }
                
                connection.close();
            }
            catch(Exception e)
            {
                registerError("getMarcasStellantisValidas", e);
            }
        }
    }
    
    /**
     * The order is fixed. The dates must be set before any sentence is built, and initData must
     * set poolName and database before getMarcasStellantisValidas runs its query.
     */
    private void initRequestData()
    {   
        tipoPeriodo = isValidParameter("TipoDePeriodo") ? FormPage.TipoPeriodo.getTipoPeriodo(getParameterInteger("TipoDePeriodo")) : FormPage.TipoPeriodo.Mes;
        getPeriodo(tipoPeriodo);
        initData();
        getADBDCidioma();
        getMarcasStellantisValidas();
    }
    
    /**
     * Sets del and al for the period and returns a label such as "Mes: <del> al <al>". Hoy uses
     * today for both ends. The listed rolling periods run from the period's first day to today.
     * Any other period reads the FechaDel and FechaAl request parameters.
     */
    protected String getPeriodo(FormPage.TipoPeriodo tipoPeriodo)
    {
        switch(tipoPeriodo)
        {
            case Hoy:
                del = al = getCurrentSQLDate();
                break;
            case Semana:
            case Mes:
            case Bimestre:
            case Trimestre:
            case Semestre:
                del = getCurrentSQLFirstDate(tipoPeriodo, getCurrentSQLDate());
                al = getCurrentSQLDate();
                break;
            default:
                del = getParameterDate("FechaDel");
                al = getParameterDate("FechaAl");
                break;
        }

        return tipoPeriodo.name() + ": " + del + " al " + al;
    }
    
    /**
     * Parses the yyyy-MM-dd base date and moves it back to the first day of the period. If parsing
     * fails, the Calendar keeps the current time, so today's date is returned. Period kinds with
     * no case here return the base date unchanged.
     */
    private String getCurrentSQLFirstDate(FormPage.TipoPeriodo tipoPeriodo, String fechaBase)
    {
        SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd");
        Calendar fecha = Calendar.getInstance();
       
        try
        {
            Date date = formatoFecha.parse(fechaBase);
            fecha.setTime(date);

            switch(tipoPeriodo)
            {
                case Semana:
                    // Steps back to Monday. DAY_OF_WEEK runs from Sunday=1 to Saturday=7 and
                    // MONDAY is 2. Sunday is treated as 8, so a Sunday gives (8-2)*-1 = -6 days
                    // and a Wednesday (4) gives (4-2)*-1 = -2 days.
                    int dias = ((fecha.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 + 1 : fecha.get(Calendar.DAY_OF_WEEK)) - Calendar.MONDAY) * -1;
                    
                    fecha.add(Calendar.DAY_OF_MONTH, dias);
                    break;
                case Mes:
                    fecha.set(Calendar.DAY_OF_MONTH, 1);
                    break;
                case Bimestre:
                    // Two calendar months including the current one: go back one month and then to
                    // day 1. Day 1 is set after the month shift, so a day clamped by add is
                    // overwritten.
                    fecha.add(Calendar.MONTH, -1);
                    fecha.set(Calendar.DAY_OF_MONTH, 1);
                    break;
                case Trimestre:
                    fecha.add(Calendar.MONTH, -2);
                    fecha.set(Calendar.DAY_OF_MONTH, 1);
                    break;    
                case Semestre:
                    // Six calendar months including the current one: back five months, then day 1.
                    fecha.add(Calendar.MONTH, -5);
                    fecha.set(Calendar.DAY_OF_MONTH, 1);
                    break;    
            }
        }
        catch(ParseException ex)
        {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return formatoFecha.format(fecha.getTime());
    }
    
    /**
     * Builds the aggregate column for a chart series. Sum with Citas gives "Sum(a.Citas) As
     * Indicador". EnProceso is Prospectos minus Rechazados, and PorIntentar is (Prospectos -
     * Descartados) - Intentados.
     */
    private String getIndicador(OperacionesADBDC operacion, IndicadoresADBDC indicador)
    {
        String s = operacion.name() + "(";

        switch(indicador)
        {
            case EnProceso:
                s += "a.Prospectos - a.Rechazados";
                break;
            case PorIntentar:
                s += "(a.Prospectos - a.Descartados) - a.Intentados";
                break;
            default:
                s += "a." + indicador.name();
                break;
        }
        
        return s + ") As Indicador";
    }
                
    /**
     * Shortcut for an average with no extra condition.
     */
    protected double getAvarage(String name) throws NamingException
    {
        return getAvarage(name, null);
    }
    
    /**
     * Returns the average of column name over the filtered analysis rows. Rows where the column is
     * 0 or less are left out by the final condition, so the average covers only rows with a
     * positive value. indicador, when given, is pasted in as an extra raw Where condition. Returns
     * 0 if the query fails or returns no row.
     */
    protected double getAvarage(String name, String indicador) throws NamingException
    { 
        double d = 0;
       
        String s = "";
        s = s + "Select ";
        s = s + "  Avg(a." + name + ") As " + name + " ";
        s = s + "From  ";
        // When idSwitchEmbudo is present, the AnalisisDiarioBDCEmbudo table is read instead of
        // AnalisisDiarioBDC; the alias a and the columns used stay the same.
        s = s + "  " + database + ".AnalisisDiarioBDC" + (isValidParameter("idSwitchEmbudo") ? "Embudo" : "") + " a, " + database + ".Ejecutivos b, sicopdb.Distribuidores x ";
        if(isValidParameter("IdRegion")) {
            s = s + " , sicopdb.Plazas pl ";
        }
	
        // In segmentation mode Autos and Marcas are always joined so the valid-brand list can be
        // applied. Otherwise Autos is joined only when a vehicle brand filter is requested.
        // getSeminuevos chooses the Autos schema suffix and runs one query on each call.
        if(isStellantis())
        {
            s = s + ", sicopdb" + getSeminuevos() + ".Autos au ";
            s = s + ", sicopdb.Marcas m ";
        }
        else
        {
            if(isValidParameter("IdMarcaAuto")) {
                s = s + ", sicopdb" + getSeminuevos() + ".Autos au ";
            }
        }
        
        if(isValidParameter("IdTipoDeVenta")) {
            s = s + ", " + brandDatabase + ".TiposDeVenta tv ";
        }
        
        s = s + "Where ";
        s = s + "  a.IdEjecutivo = b.IdEjecutivo And ";
        s = s + "  a.IdDistribuidor = x.IdDistribuidor And ";
        
        if(indicador != null)
            s = s + indicador + " And ";
        
        if(isValidParameter("IdMarca")) {
            s = s + "  x.IdMarca = '" + escapeSqlText(getParameter("IdMarca")) + "' And ";
        }
        
        if(isStellantis())
        {
            s = s + "  a.IdAuto = au.IdAuto And ";
            s = s + "  au.IdMarca = m.IdMarca And ";
            s = s + "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
            
            if(isValidParameter("grupoStellantis"))
                s = s + "  m.IdMarcaSegmentacion = '" + escapeSqlText(getParameter("grupoStellantis")) + "' And ";            
            
            if(isValidParameter("IdMarcaAuto"))
                s = s + "  au.IdMarca = '" + escapeSqlText(getParameter("IdMarcaAuto")) + "' And ";
        }
        else
        {
            if(isValidParameter("IdMarcaAuto"))
            {
                s = s + "  a.IdAuto = au.IdAuto And ";
                s = s + "  au.IdMarca = '" + escapeSqlText(getParameter("IdMarcaAuto")) + "' And ";
            }
        }
        
        if(isValidParameter("IdDistribuidor")) {
            s = s + "  a.IdDistribuidor = '" + escapeSqlText(getParameter("IdDistribuidor")) + "' And ";
        }
        
        if(isValidParameter("IdFuente")) {
            // A comma list becomes a quoted In list, for example "F1,F2" becomes a.IdFuente In
            // ('F1','F2').
            s = s + "  a.IdFuente In ('" + escapeSqlText(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
        }
        
        if(isValidParameter("IdSubcampana")) {
            s = s + "  a.IdSubcampana In ('" + escapeSqlText(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
        }
       
        if(isValidParameter("IdPauta")) {
            s = s + "  a.IdPauta = '" + escapeSqlText(getParameter("IdPauta")) + "' And ";
        }
        
        if(isValidParameter("IdOfertaComercial")) {
            s = s + "  a.IdOfertaComercial = '" + escapeSqlText(getParameter("IdOfertaComercial")) + "' And ";
        }
        
        // Only the first enabled mode among Vista, FiltroTipoPrimerContacto and Funnel applies. In
        // the second mode the parameter must look like "1-X": the part after the hyphen is the
        // contact type and a leading "1" selects Lead = 1, anything else Lead = 0. A value with no
        // hyphen makes index 1 fail.
        if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))){
            if(isValidParameter("IdTipoPrimerContacto")) {
                s = s + "  a.IdTipoPrimerContacto = '" + escapeSqlText(getParameter("IdTipoPrimerContacto")) + "' And ";
            }
        }
        else if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))){
            if(isValidParameter("IdTipoPrimerContacto")) {               
                String [] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
                s = s + "  a.IdTipoPrimerContacto = '" + escapeSqlText(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
            }
            else{
                // In that mode, with no contact type requested, only rows with Lead = 1 are
                // averaged.
                s = s + " a.Lead = 1 And ";
            }
        }
        else if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))){
            if(isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))) {
                // A parameter value of "1" excludes that contact type code; any other non-empty
                // value selects only it.
                s = s + "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
            }
        }
        if(isValidParameter("IdHorario")){
            s = s + "  b.IdHorario = '" + escapeSqlText(getParameter("IdHorario")) + "' And ";
        }
       
        // This flag is read from the report or brand Configuration table through
        // getParametroDeSistemaOrigen. When it is on and no IdOrigenCaida is given, rows are
        // limited to OrigenCaida '1'.
        if("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))){
            if(isValidParameter("IdOrigenCaida")) {
                s = s + "  a.OrigenCaida = '" + escapeSqlText(getParameter("IdOrigenCaida")) + "' And ";
            }
            else
            {
                s = s + "  a.OrigenCaida = '1' And ";
            }
        }   
            
        if (isValidParameter("filtroHintCard")){
            s = s + "  a.HintCard = " + getParameterInteger("filtroHintCard") + " And ";
        }   
        
        if (isValidParameter("filtroConsultaHintCard")){
            s = s + "  a.ConsultaHintCard = " + getParameterInteger("filtroConsultaHintCard") + " And ";
        }      
        
        // The OrigenCAC filter applies only under the new flow with an intermediate BDC, matching
        // the executive filter below.
        if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) {
            s = s + "  a.OrigenCAC = " + getParameterInteger("filtroOrigenCAC") + " And ";
        }
        
        // Subcampanas is inserted as it stands, so it must already be a quoted, comma-separated
        // list.
        if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas")))
        {
            s += " a.IdSubcampana in ("+ getSessionVariable("Subcampanas") +") And ";
        }
        
        if(isValidParameter("IdEstadoDistribuidor")) {
            s = s + " x.IdEstado = '" + escapeSqlText(getParameter("IdEstadoDistribuidor")) + "' And ";
        }
        
        if(isValidParameter("IdPlaza")) {
            s = s + " x.IdPlaza = '" + escapeSqlText(getParameter("IdPlaza")) + "' And ";
        }
        
        // Region filtering reaches the region through the dealer's plaza, which is why the Plazas
        // alias pl is added to From only when IdRegion is present.
        if(isValidParameter("IdRegion")) {
            s = s + " x.IdPlaza = pl.IdPlaza And ";
            s = s + " pl.IdRegion = '" + escapeSqlText(getParameter("IdRegion")) + "' And ";
        }
        
        if(isValidParameter("IdTipoDeVenta")) {
            s = s + "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            s = s + "  tv.Nombre = '" + escapeSqlText(getParameter("IdTipoDeVenta")) + "' And ";
        }
        
        // A non-empty ids limits rows to those dealers and to executives of the BDC dealer. An
        // empty ids limits rows to executives of the session dealer, plus the origin BDC dealer
        // when the new flow and intermediate BDC both apply.
        if(ids.length() > 0)
        {
            s = s + "  x.IdDistribuidor In (" + ids + ") And ";
            s = s + "  b.IdDistribuidor = '" + escapeSqlText(idDistribuidorBDC) + "' And ";
        }
        else{
            if(nuevoFlujoCac && isBDCIntermedio)
                s = s + "  b.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','" + idDistribuidorBDCOrigen + "') And ";
            else
                s = s + "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
        }
        
        // Times are appended so that both end days are included in full.
        s = s + "  a.Fecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' And ";
        s = s + "  a." + name + " > 0";
       
        try
        {
            ConnectionManager connection = getConnectionManager(poolName);
            
            try
            {
                if(connection.executeQuery(s))
                {
                    if(connection.next())
                    {
                        // The alias equals name, so the value is read back by the same column
                        // name.
                        d = connection.getDouble(name);
                    }
                }
            }
            catch(Exception e)
            {
                registerError("getMainData.ConnectionManager", e);
            }
            connection.close(); 
        }
        catch(Exception e)
        {   
            registerError("getMainData", e);
        }
        
        return d;
    }
    
    /**
     * Returns a sentence of one row per day with columns Periodo (year), Mes, Dia and Indicador,
     * ordered by date, for ChartDailyEvolutionData. Unlike the other builders it joins
     * Distribuidores only when a dealer-level filter needs it. It always limits executives to the
     * session dealer and does not use ids.
     */
    protected String getEvolucionDiariaSentence(IndicadoresADBDC indicador) throws NamingException
    {
        String s = "Select ";
        s = s + "Year(a.Fecha) As Periodo, Month(a.Fecha) As Mes, Day(a.Fecha) As Dia, " + getIndicador(OperacionesADBDC.Sum, indicador) + " ";
        s = s + "From ";
        s = s + "  " + database + ".AnalisisDiarioBDC" + (isValidParameter("idSwitchEmbudo") ? "Embudo" : "") + " a, " + database + ".Ejecutivos b ";
        
        // This condition must match the join condition further down, or alias c is either missing
        // or left unjoined.
        if(isValidParameter("IdMarca") || isValidParameter("IdEstadoDistribuidor") || isValidParameter("IdPlaza") || isValidParameter("IdRegion"))
        {
            s = s + ", sicopdb.Distribuidores c ";
            if(isValidParameter("IdRegion")) {
                s = s + ", sicopdb.Plazas pl ";
            }
        }
        
        if(isStellantis())
        {
            s = s + ", sicopdb" + getSeminuevos() + ".Autos au ";
            s = s + ", sicopdb.Marcas m ";
        }
        else
        {
            if(isValidParameter("IdMarcaAuto")) {
                s = s + ", sicopdb" + getSeminuevos() + ".Autos au ";
            }
        }
        
        if(isValidParameter("IdTipoDeVenta")) {
            s = s + ", " + brandDatabase + ".TiposDeVenta tv ";
        }
        
        s = s + "Where ";
        s = s + "  a.IdEjecutivo = b.IdEjecutivo And ";
        
        if(isValidParameter("IdMarca") || isValidParameter("IdEstadoDistribuidor") || isValidParameter("IdPlaza") || isValidParameter("IdRegion")) {
            s = s + "  a.IdDistribuidor = c.IdDistribuidor And ";
        }
                        
        if(isValidParameter("IdMarca")) {
            s = s + "  c.IdMarca = '" + escapeSqlText(getParameter("IdMarca")) + "' And ";
        }
        
        if(isStellantis())
        {
            s = s + "  a.IdAuto = au.IdAuto And ";
            s = s + "  au.IdMarca = m.IdMarca And ";
            s = s + "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
            
            if(isValidParameter("grupoStellantis"))
                s = s + "  m.IdMarcaSegmentacion = '" + escapeSqlText(getParameter("grupoStellantis")) + "' And ";            
            
            if(isValidParameter("IdMarcaAuto"))
                s = s + "  au.IdMarca = '" + escapeSqlText(getParameter("IdMarcaAuto")) + "' And ";
        }
        else
        {
            if(isValidParameter("IdMarcaAuto"))
            {
                s = s + "  a.IdAuto = au.IdAuto And ";
                s = s + "  au.IdMarca = '" + escapeSqlText(getParameter("IdMarcaAuto")) + "' And ";
            }
        }
        
        if(isValidParameter("IdDistribuidor")) {
            s = s + "  a.IdDistribuidor = '" + escapeSqlText(getParameter("IdDistribuidor")) + "' And ";
        }
        
        if(isValidParameter("IdFuente")) {
            s = s + "  a.IdFuente In ('" + escapeSqlText(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
        }
        
        if(isValidParameter("IdSubcampana")) {
            s = s + "  a.IdSubcampana In ('" + escapeSqlText(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
        }
       
        if(isValidParameter("IdPauta")) {
            s = s + "  a.IdPauta = '" + escapeSqlText(getParameter("IdPauta")) + "' And ";
        }
        
        if(isValidParameter("IdOfertaComercial")) {
            s = s + "  a.IdOfertaComercial = '" + escapeSqlText(getParameter("IdOfertaComercial")) + "' And ";
        }
        
        if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))){
            if(isValidParameter("IdTipoPrimerContacto")) {
                s = s + "  a.IdTipoPrimerContacto = '" + escapeSqlText(getParameter("IdTipoPrimerContacto")) + "' And ";
            }
        }
        else if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))){
            if(isValidParameter("IdTipoPrimerContacto")) {
                String [] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
                s = s + "  a.IdTipoPrimerContacto = '" + escapeSqlText(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
            }
            else{
                s = s + " a.Lead = 1 And ";
            }
        }
        else if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))){
            if(isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))) {
                s = s + "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
            }
        }
        if(isValidParameter("IdHorario")){
            s = s + "  b.IdHorario = '" + escapeSqlText(getParameter("IdHorario")) + "' And ";
        }
        
        // Same OrigenCaida default as in getAvarage: with the flag on and no parameter, only
        // OrigenCaida '1' is counted.
        if("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))){
            if(isValidParameter("IdOrigenCaida")) {
                s = s + "  a.OrigenCaida = '" + escapeSqlText(getParameter("IdOrigenCaida")) + "' And ";
            }
            else
            {
                s = s + "  a.OrigenCaida = '1' And ";
            }
        }   
            
        if (isValidParameter("filtroHintCard")){
            s = s + "  a.HintCard = " + getParameterInteger("filtroHintCard") + " And ";
        } 
        
        if (isValidParameter("filtroConsultaHintCard")){
            s = s + "  a.ConsultaHintCard = " + getParameterInteger("filtroConsultaHintCard") + " And ";
        }   
        
        if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) {
            s = s + "  a.OrigenCAC = " + getParameterInteger("filtroOrigenCAC") + " And ";
        }
        
        if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas")))
        {
            s += " a.IdSubcampana in ("+ getSessionVariable("Subcampanas") +") And ";
        }
        
        if(isValidParameter("IdEstadoDistribuidor")) {
            s = s + " c.IdEstado = '" + escapeSqlText(getParameter("IdEstadoDistribuidor")) + "' And ";
        }
        
        if(isValidParameter("IdPlaza")) {
            s = s + " c.IdPlaza = '" + escapeSqlText(getParameter("IdPlaza")) + "' And ";
        }
        
        if(isValidParameter("IdRegion")) {
            s = s + " c.IdPlaza = pl.IdPlaza And ";
            s = s + " pl.IdRegion = '" + escapeSqlText(getParameter("IdRegion")) + "' And ";
        }
        
        if(isValidParameter("IdTipoDeVenta")) {
            s = s + "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            s = s + "  tv.Nombre = '" + escapeSqlText(getParameter("IdTipoDeVenta")) + "' And ";
        }
        
        // Executives are always those of the session dealer here, regardless of ids or the
        // intermediate-BDC flags.
        s = s + "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
        s = s + "  a.Fecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
        s = s + "Group By ";
        s = s + "  Year(a.Fecha), Month(a.Fecha), Day(a.Fecha) ";
        s = s + "Order By ";
        s = s + "  a.Fecha";
        
        return s;
    }    
    
    /**
     * Totals with call-record columns and connection-time columns both left out.
     */
    protected String getTotalesPorEjecutivoSentence(String idMarcaDistribuidor) throws NamingException
    {
        return getTotalesPorEjecutivoSentence(idMarcaDistribuidor, false,false);
    }
    
    /**
     * Passes an empty brand/dealer id. With AnalizarPor 1 or 2 the sentence then compares
     * x.IdMarca or x.IdDistribuidor with ''.
     */
    protected String getTotalesPorEjecutivoSentence(boolean llamadasCDR, boolean tiempoConexion) throws NamingException
    {
        return getTotalesPorEjecutivoSentence("", llamadasCDR,tiempoConexion);                
    }
    
    /**
     * Returns the totals sentence grouped by the AnalizarPor parameter. With 1 or 2 there is no
     * Identificador column and no Group By, so the result is a single totals row filtered by
     * idMarcaDistribuidor as a brand or dealer. 3, 5 and 6 group by work group, source and
     * subcampaign. Any other value groups by executive with the executive's schedule. The *Minutos
     * columns divide a summed minutes column by the matching count.
     */
    protected String getTotalesPorEjecutivoSentence(String idMarcaDistribuidor, boolean llamadasCDR, boolean tiempoConexion) throws NamingException
    {
        boolean columCac = false;
        boolean reglaEfectivosNissan = false;
        boolean contactoRolling = false;
        try {
            columCac = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC"));
            reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
            contactoRolling = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "contactoRolling"));
        
        } catch (NamingException ex) {
            Logger.getLogger(AnalisisDBDCCommonComponent.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // This value selects the columns, joined tables, join conditions and grouping in three
        // separate switches; a new case must be added to all three.
        int analizar = getParameterInteger("AnalizarPor");
        String agruparHorario = "";
        
        String s = "Select ";       
        
        switch(analizar)
        {
            case 1: break;
            case 2: break;
            case 3:
                s += "c.IdGrupo AS Identificador, c.Nombre AS Nombre,";                
                break;
            case 5:
                s += "c.IdFuente AS Identificador, c.Nombre AS Nombre,";
                break;
            case 6:
                s += "c.IdSubcampana AS Identificador, c.Nombre AS Nombre, ";
                break;
            default:
                // The default case also covers 4, the only value for which the call-record and
                // connection-time columns are added below.
                s += "b.IdEjecutivo AS Identificador, Concat(b.Nombre, \' \', b.Paterno, \' \', b.Materno) As Nombre, b.IdHorario AS IdHorario, h.Nombre AS Horario, ";
                break;
        }
        
        s = s + "Sum(Prospectos) As Prospectos, Sum(Leads) As Leads, Sum(Inactivos) As Inactivos, ";
        s = s + "Sum(Descartados) As Descartados, (Sum(DescartadosMinutos) / Sum(Descartados)) As DescartadosMinutos, ";
        s = s + "Sum(Intentados) As Intentados, Sum(Prospectos) - Sum(Intentados) As PorIntentar, (Sum(IntentadosMinutos) / Sum(Intentados)) As IntentadosMinutos, ";
        s = s + "Sum(Cumplidos) As Cumplidos, (Sum(CumplidosMinutos) /Sum(Cumplidos)) As CumplidosMinutos, ";
        s = s + "Sum(Contactados) As Contactados, (Sum(ContactadosMinutos) / Sum(Contactados)) As ContactadosMinutos, ";
        s = s + "Sum(NoContactados) As NoContactados, ";
        if(contactoRolling){
            s = s + "Sum(IntentadosRolling) As IntentadosRolling, Sum(ContactadosRolling) As ContactadosRolling, ";
        }
        s = s + "Sum(Asignados) As Asignados, (Sum(AsignadosMinutos) / Sum(Asignados)) As AsignadosMinutos, ";
        s = s + "Sum(Reasignados) As Reasignados, (Sum(ReasignadosMinutos) / Sum(Reasignados)) As ReasignadosMinutos, ";
        // CitasSeguimientos uses Case so it is 0 when the group has no Citas, instead of dividing
        // by zero.
        s = s + "Sum(Citas) As Citas, (Sum(CitasMinutos) / Sum(Citas)) As CitasMinutos, Sum(CitasTotales) As CitasTotales, Case When Sum(Citas) = 0 Then 0 Else Sum(CitasSeguimientos) / Sum(Citas) End As CitasSeguimientos, ";
        s = s + "Sum(CitasRegistradas) As CitasRegistradas, (Sum(CitasRegistradasMinutos) / Sum(CitasRegistradas)) As CitasRegistradasMinutos, ";
        s = s + "Sum(CitasShow) As CitasShow, (Sum(CitasShowMinutos) / Sum(CitasShow)) As CitasShowMinutos, ";
        s = s + "Sum(CitasShowCitas) As CitasShowCitas, (Sum(CitasShowCitasMinutos) / Sum(CitasShowCitas)) As CitasShowCitasMinutos, ";
        s = s + "Sum(CitasShowDemos) As CitasShowDemos, (Sum(CitasShowDemosMinutos) / Sum(CitasShowDemos)) As CitasShowDemosMinutos, ";
        s = s + "Sum(a.CitasNoShow) As NoShow, ";
        s = s + "Sum(Cierres) As Cierres, (Sum(CierresMinutos) / Sum(Cierres)) As CierresMinutos, ";
        s = s + "Sum(Ventas) As Ventas, (Sum(VentasMinutos) / Sum(Ventas)) As VentasMinutos, ";
        s = s + "Sum(Rechazados) As Rechazados, (Sum(RechazadosMinutos) / Sum(Rechazados)) As RechazadosMinutos ";
		
        // The call-record columns use the Usuarios alias usu, which the From part joins under the
        // same condition (analizar == 4 and llamadasCDR).
        if(analizar == 4 && llamadasCDR){
			s= s + " , ifNull(usu.IdPerfil, 0) as perfilEjecutivo ,Sum(Llamadas) As LlamadasCDR, sum(llamadasContestadas) As LlamadasContestadasCDR, CaldedexDB.getFormatoTiempo(Sum(llamadasContestadasSegundos) / sum(llamadasContestadas))  As LlamadasContestadasMinCDR, (Sum(llamadasContestadasSegundos) / sum(llamadasContestadas)) as llamadasContestadasSegundos ";
		}
                
                // With the alternate Efectivos rule on, Efectivos is Intentados minus Descartados;
                // otherwise it is Prospectos minus Descartados.
                if(reglaEfectivosNissan){
                    s = s + ",(Sum(Intentados) - Sum(Descartados)) As Efectivos ";
                }
                else{
                    s = s + ",(Sum(Prospectos) - Sum(Descartados)) As Efectivos ";
                }
                if(columCac)
                {
                    s = s + " ,Sum(Demos) As Demos, Sum(Cotizaciones) As Cotizaciones, Sum(ActCumplidas) As ActCumplidas, Sum(ActPendientes) As ActPendientes ";
                }
                
                // MinutosConexion reads the conexion subquery, which is joined below under the
                // same condition.
                if(analizar == 4 && tiempoConexion)
                 s = s + ", conexion.minutosConexion AS MinutosConexion ";
	      
		s = s + "From  ";
		s = s + "  " + database + ".AnalisisDiarioBDC a ";
                 
                // The subquery sums TiempoConexion/60 per executive over the same del/al range, so
                // each executive gets one conexion row. The left join keeps executives with no
                // connection records.
                if(analizar == 4 && tiempoConexion)
                    s = s + "left Join  (SELECT ce.IdEjecutivo, SUM(ce.TiempoConexion/60) minutosConexion FROM " + database + ".ADBDCConexionEjecutivos ce WHERE ce.Fecha BETWEEN \'" + del + " 00:00:00\' And \'" + al + " 23:59:59\' GROUP BY ce.IdEjecutivo) as conexion On (conexion.IdEjecutivo = a.IdEjecutivo) ";
                
		// The Usuarios left join must stay attached to the Ejecutivos table, since its On clause
		// refers to b.
		s = s + "," + database + ".Ejecutivos b" + (analizar == 4  && llamadasCDR ? " Left Join sicopdb.Usuarios usu On b.IdEjecutivo = usu.IdUsuario" : "") + ", sicopdb.Distribuidores x ";
                
                switch(analizar)
                {
                    case 1: break;
                    case 2: break;
                    case 3:
                        s += ", " + database + ".gruposdetrabajo c ";
                        break;
                    case 5:
                        s += ", " + brandDatabase + ".fuentes c ";
                        break;
                    case 6:
                        s += ", " + database + ".ListaDeSubcampanasReporte c ";
                        break;
                    default:
                        s += ", sicopdb.horarios h ";
                        break;
                }

                if(isValidParameter("IdRegion")) {
                    s = s + ", sicopdb.Plazas pl ";
                }        
                

                if(isStellantis())
                {
                    s = s + ", sicopdb" + getSeminuevos() + ".Autos au ";
                    s = s + ", sicopdb.Marcas m ";
                }
                else
                {
                    if(isValidParameter("IdMarcaAuto")) {
                       s = s + ", sicopdb" + getSeminuevos() + ".Autos au ";
                    }
                }
                
                if(isValidParameter("IdTipoDeVenta")) {
                    s = s + ", " + brandDatabase + ".TiposDeVenta tv ";
                }
        
		s = s + "Where ";
		s = s + "  a.IdEjecutivo = b.IdEjecutivo And ";
		s = s + "  a.IdDistribuidor = x.IdDistribuidor And ";
                
                // Adds the join or filter for each grouping. Only the default case sets
                // agruparHorario, so only per-executive results are ordered by schedule before
                // Prospectos.
                switch(analizar)
                {
                    case 1: 
                        s += " x.IdMarca = '"+ escapeSqlText(idMarcaDistribuidor) +"' And ";  
                        break;
                    case 2:  
                        s = s + " x.IdDistribuidor = '"+ escapeSqlText(idMarcaDistribuidor)+"' And ";
                        break;
                    case 3:
                        s = s + " b.IdGrupo = c.IdGrupo And "; 
                        break;
                    case 5:
                        s = s + " a.IdFuente = c.IdFuente And "; 
                        break;
                    case 6:
                        s = s + " a.IdSubcampana = c.IdSubcampana And ";
                       break;                    
                    default:
                        s = s + " b.IdHorario = h.IdHorario And "; 
                        agruparHorario = " IdHorario, ";
                        break;
                }
                
                if(isValidParameter("IdMarca")) {
                    s = s + "  x.IdMarca = '" + escapeSqlText(getParameter("IdMarca")) + "' And ";
                }
                
                if(isStellantis())
                {
                    s = s + "  a.IdAuto = au.IdAuto And ";
                    s = s + "  au.IdMarca = m.IdMarca And ";
                    s = s + "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
                    
                    if(isValidParameter("grupoStellantis"))
                        s = s + "  m.IdMarcaSegmentacion = '" + escapeSqlText(getParameter("grupoStellantis")) + "' And ";
                    
                    if(isValidParameter("IdMarcaAuto"))
                        s = s + "  au.IdMarca = '" + escapeSqlText(getParameter("IdMarcaAuto")) + "' And ";
                }
                else
                {
                    if(isValidParameter("IdMarcaAuto"))
                    {
                        s = s + "  a.IdAuto = au.IdAuto And ";
                        s = s + "  au.IdMarca = '" + escapeSqlText(getParameter("IdMarcaAuto")) + "' And ";
                    }
                }
                
                if(isValidParameter("IdDistribuidor")) {
                    s = s + "  a.IdDistribuidor = '" + escapeSqlText(getParameter("IdDistribuidor")) + "' And ";
                }
                if(isValidParameter("IdFuente")) {
                    s = s + "  a.IdFuente In ('" + escapeSqlText(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
                }
                
                if(isValidParameter("IdSubcampana")) {
                    s = s + "  a.IdSubcampana In ('" + escapeSqlText(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
                }

                if(isValidParameter("IdPauta")) {
                    s = s + "  a.IdPauta = '" + escapeSqlText(getParameter("IdPauta")) + "' And ";
                }
                if(isValidParameter("IdOfertaComercial")) {
                    s = s + "  a.IdOfertaComercial = '" + escapeSqlText(getParameter("IdOfertaComercial")) + "' And ";
                }
                
                if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))){
                    if(isValidParameter("IdTipoPrimerContacto")) {
                        s = s + "  a.IdTipoPrimerContacto = '" + escapeSqlText(getParameter("IdTipoPrimerContacto")) + "' And ";
                    }
                }
                else if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))){
                    if(isValidParameter("IdTipoPrimerContacto")) {
                        String [] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
                        s = s + "  a.IdTipoPrimerContacto = '" + escapeSqlText(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
                    }
                    else
                    {
                        s = s + " a.Lead = 1 And ";
                    }
                }
                else if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))){
                    if(isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))) {
                        s = s + "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
                    }
                }
                if(isValidParameter("IdHorario")){
                    s = s + "  b.IdHorario = '" + escapeSqlText(getParameter("IdHorario")) + "' And ";
                }
                // Unlike the other builders, an absent IdOrigenCaida excludes OrigenCaida '3'
                // rather than requiring '1'. When FiltrosSegNoVendidos is "1", no OrigenCaida
                // condition is added at all.
                if("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))){
                    if(isValidParameter("IdOrigenCaida")) {
                        s = s + "  a.OrigenCaida = '" + escapeSqlText(getParameter("IdOrigenCaida")) + "' And ";
                    }
                    else if(!"1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltrosSegNoVendidos"))){
                        s = s + "  a.OrigenCaida <> '3' And ";
                    }
                }
                
                if (isValidParameter("filtroHintCard")){
                    s = s + "  a.HintCard = " + getParameterInteger("filtroHintCard") + " And ";
                }   
                
                if (isValidParameter("filtroConsultaHintCard")){
                    s = s + "  a.ConsultaHintCard = " + getParameterInteger("filtroConsultaHintCard") + " And ";
                }    
                
                if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) {
                    s = s + "  a.OrigenCAC = " + getParameterInteger("filtroOrigenCAC") + " And ";
                }
                
                if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas")))
                {
                    s += " a.IdSubcampana in ("+ getSessionVariable("Subcampanas") +") And ";
                }
                
                if(isValidParameter("IdEstadoDistribuidor")) {
                    s = s + " x.IdEstado = '" + escapeSqlText(getParameter("IdEstadoDistribuidor")) + "' And ";
                }

                if(isValidParameter("IdPlaza")) {
                    s = s + " x.IdPlaza = '" + escapeSqlText(getParameter("IdPlaza")) + "' And ";
                }
                
                if(isValidParameter("IdRegion")) {
                    s = s + " x.IdPlaza = pl.IdPlaza And ";
                    s = s + " pl.IdRegion = '" + escapeSqlText(getParameter("IdRegion")) + "' And ";
                }
                
                if(isValidParameter("IdTipoDeVenta")) {
                    s = s + "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
                    s = s + "  tv.Nombre = '" + escapeSqlText(getParameter("IdTipoDeVenta")) + "' And ";
                }
                               
                if(ids.length() > 0)
                {
                    s = s + "  x.IdDistribuidor In (" + ids + ") And ";
                    s = s + "  b.IdDistribuidor = '" + escapeSqlText(idDistribuidorBDC) + "' And ";
                }
                else{
                    if(nuevoFlujoCac && isBDCIntermedio)
                        s = s + "  b.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','" + idDistribuidorBDCOrigen + "') And ";
                    else
                        s = s + "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
                }
                
		s = s + "  a.Fecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
                // Grouping by the Identificador and Nombre aliases works only when the first
                // switch added them, which is every case except 1 and 2.
                if(analizar != 1 && analizar != 2){
                    s = s + "Group By Identificador, Nombre ";
                    s = s + "Order BY "+agruparHorario+" Prospectos Desc; ";
                }
		return s;
    }
        
    /**
     * The flags are read before initRequestData because getMarcasStellantisValidas and the
     * sentence builders depend on them. isBDCIntermedio needs nuevoFlujoCac already set. If any of
     * these lookups throws NamingException, the exception is logged and initRequestData is
     * skipped, so the dates, databases and ids stay unset.
     */
    public AnalisisDBDCCommonComponent(String id, HttpServletRequest request)
    {
        super(id, null, request);
        
        try
        {
            stellantis = "1".equals(getParametroDeSistema("Habilitar", "Stellantis"));
            nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
            idDistribuidorBDCOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");
            isBDCIntermedio = isBDCIntermedio();
            
            initRequestData();
        }
        catch(NamingException ex)
        { 
            Logger.getLogger(AnalisisDBDCCommonComponent.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
   
    /**
     * Adds a framed daily evolution chart to the layout, with the chart in a 320px row and its
     * results table underneath. Two series are added on the given connection, each from
     * getEvolucionDiariaSentence(indicador), over the del to al range.
     */
    protected void addEvolutionChart(String id, String title, Layout layout, ConnectionManager connection, IndicadoresADBDC indicador, String detailURL) throws NamingException
    {
        layout.addRow();
        layout.addCol();
           
        Frame frame = new Frame(id + "Frame", title);
        ChartDailyEvolutionData evolution = new ChartDailyEvolutionData("EvolucionFlujo", ChartDailyEvolutionData.EvolutionType.Daily, "Recibidos", del, al);
        evolution.addEvolution(connection, "Octubre", getEvolucionDiariaSentence(indicador));
        evolution.addEvolution(connection, "Septiembre", getEvolucionDiariaSentence(indicador));
       
        Chart chart = new Chart("FlujoDiarioChart", "Flujo Diario", "600px", "300px");
        ChartOptions options = new ChartOptions();
        options.setLegendParameters(ChartLegend.LegendPositions.Bottom);
        chart.createChart(CommonConstants.ChartStyle.Line, evolution.getChartData(), options);
        
        Layout controls = new Layout();
        controls.addRow("320px");
        controls.addCol();
        controls.add(chart);
        controls.addRow();
        controls.addCol();
        controls.add(evolution.getResultsTable());
        
        frame.add(controls);
                
        layout.add(frame);
    }  
    
    /**
     * Returns Identificador/Nombre rows of the brands of active dealers under the BDC database,
     * ordered by alias. Table names are unqualified, so the sentence runs against the connection's
     * default schema.
     */
    protected String getSentenceMarcas()
    {
        String s = "Select Distinct";
        s = s + "  c.IdMarca AS Identificador, c.Alias as Nombre ";
        s = s + "From ";
        s = s + "  DistribuidoresBDC a, Distribuidores b, Marcas c ";
        s = s + "Where ";
        s = s + "  a.IdDistribuidor = b.IdDistribuidor And ";
        s = s + "  b.IdMarca = c.IdMarca And ";
        
        if(isValidParameter("IdMarca"))
            s = s + "  b.IdMarca = '" + escapeSqlText(getParameter("IdMarca")) + "' And ";
        
        // With ids set, brands come from those dealers within the BDC database. With ids empty,
        // the session dealer id is used as the BDC database id.
        if(ids.length() > 0)
        {
            s = s + "  a.IdBaseDeDatos = '" + escapeSqlText(idDistribuidorBDC) + "' And ";
            s = s + "  b.IdDistribuidor In (" + ids + ") And ";
        }
        else
        {
            s = s + "  a.IdBaseDeDatos = '" + getSessionValue("IdDistribuidor") + "' And ";
        }
        
        s = s + "  b.Activo <> 0 ";
        s = s + "Order By ";
        s = s + "  c.Alias";
      
        return s;    
    }
    
    /**
     * Returns Identificador/Nombre rows of dealers reachable from the BDC database, ordered by
     * name. It joins BasesDeDatos and Servidores twice: once for the BDC row's own database, whose
     * server must be active, and once for the database whose id is the BDC row's dealer id, which
     * links to the Distribuidores row.
     */
    protected String getSentenceDistribudores()
    {
        String s="Select Distinct ";
        s = s + "  f.IdDistribuidor AS Identificador, f.Nombre As Nombre ";
        s = s + "From  ";
        s = s + "  sicopbdc.DistribuidoresBDC a, sicopbdc.BasesDeDatos b, sicopbdc.Servidores c, sicopbdc.BasesDeDatos d, sicopbdc.Servidores e, sicopbdc.Distribuidores f ";
        s = s + "Where ";
        s = s + "  a.IdBaseDeDatos = b.IdBaseDeDatos And ";
        s = s + "  b.IdServidor = c.IdServidor And ";
        s = s + "  a.IdDistribuidor = d.IdBaseDeDatos And ";
        s = s + "  d.IdServidor = e.IdServidor And ";
        s = s + "  d.IdBaseDeDatos = f.IdDistribuidor And ";
        
        if(isValidParameter("IdMarca")) {
            s = s + "  f.IdMarca = '" + escapeSqlText(getParameter("IdMarca")) + "' And  "; 
        }
        
        if(isValidParameter("IdDistribuidor")) {
            s = s + "  f.IdDistribuidor = '" + escapeSqlText(getParameter("IdDistribuidor")) + "' And  "; 
        }
        
        s = s + "  c.Activo <> 0 And  ";
    
        if(ids.length() > 0)
        {
            s = s + "  f.IdDistribuidor In (" + ids + ") And ";
            s = s + "  a.IdBaseDeDatos = '" + escapeSqlText(idDistribuidorBDC) + "' ";
        }
        else
        {
            s = s + "  a.IdBaseDeDatos = '" + getSessionValue("IdDistribuidor") + "' ";
        }
        
        s = s + "Order By ";
        s = s + "  f.Nombre";
        
        return s;
    }
    
     /**
      * Loads the label translations only while the map is still null, so repeated calls reuse it.
      * The language comes from the ReporteDiarioBDC/Idioma parameter. A NamingException leaves the
      * map null.
      */
     public void getADBDCidioma(){
        if(this.ADBDCidioma == null)
            try {
               ADBDC20Idioma ADBDC20idioma = new ADBDC20Idioma(request,getParametroDeSistema("ReporteDiarioBDC", "Idioma"));
                ADBDCidioma = ADBDC20idioma.load();
            } catch (NamingException ex) {
                Logger.getLogger(AnalisisDBDCCommonComponent.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
     /**
      * Returns the translation stored under the label's uppercase form, for example "Citas" is
      * looked up as "CITAS". A missing, null or empty translation returns the label unchanged. The
      * map must already be loaded, because it is read without a null check.
      */
     public String changelanguage(String label){
         // Recorded before the lookup, so every label shown can be written to the translation
         // table, whether or not a translation exists.
         insertRegistroIdioma(label);
        if(!this.ADBDCidioma.isEmpty() && this.ADBDCidioma.containsKey(label.toUpperCase()) && ADBDCidioma.get(label.toUpperCase())!=null && !"".equalsIgnoreCase(ADBDCidioma.get(label.toUpperCase())))
            return ADBDCidioma.get(label.toUpperCase());
        else
            return label;
    }
     /**
      * When ADBDCIdioma/Insertar is "1", stores the label with an empty Ingles text in the
      * translation table. INSERT IGNORE keeps an already stored key from raising an error.
      */
     public void insertRegistroIdioma(String label){
        try {
            if("1".equals(getParametroDeSistema("ADBDCIdioma", "Insertar")))
            {
                ConnectionManager conn= getConnectionManager("sicopbdc");
                conn.execute("INSERT IGNORE INTO Sicopbdc.ADBDC20Idioma (Origen, Ingles) VALUES ('"+escapeSqlText(label)+"', '');", false);
                conn.close();
            }
        } catch (NamingException ex) {
                Logger.getLogger(AnalisisDBDCCommonComponent.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Obtiene si el distribuidor tiene un flag seminuevos
     * @return el String del prefijo por el cual realizara la sentencia a la base de autos
     */
    protected String getSeminuevos()
    {
        // Returns "Seminuevos" when the BDC dealer has HabilitarSeminuevos set. Callers append it
        // to the schema prefix, giving either the plain or the Seminuevos Autos schema. Any
        // failure or missing row returns "".
        String seminuevos = "";
        
        try
        {
            ConnectionManager connection = getConnectionManager(poolName);
            
            try
            {
                if(connection.executeQuery("Select HabilitarSeminuevos From Sicopdb.Distribuidores Where IdDistribuidor = '" + escapeSqlText(idDistribuidorBDC) + "';") && connection.next())
                    seminuevos = connection.getBoolean("HabilitarSeminuevos") ? "Seminuevos" : "";
            }
            catch(Exception e)
            {
                registerError("getSeminuevos.ConnectionManager", e); 
            }
            connection.close();
        }
        catch(Exception e)
        {
            registerError("getSeminuevos", e);
        }
        
        return seminuevos;
    }
    
    /**
     * Reads a configuration value from the report database first and from the brand database
     * second. It returns "" when neither has the pair or a NamingException occurs. It depends on
     * poolName, database and brandDatabase, so it is only meaningful after initData.
     */
    public String getParametroDeSistemaOrigen(String proceso, String variable)
    {
        String s = "";
        
        try
        {
            ConnectionManager connection = getConnectionManager(poolName);
            if( connection.executeQuery("Select Valor From "+ database +".Configuracion Where Proceso = '" + proceso + "' And Variable = '" + variable + "'") && connection.next())
            {
                s = connection.getString("Valor");
            }
            else if(connection.executeQuery("Select Valor From "+ brandDatabase +".Configuracion Where Proceso = '" + proceso + "' And Variable = '" + variable + "'") && connection.next())
            {
                s = connection.getString("Valor");
            }
            connection.close();
            
        }
        catch (NamingException ex)
        {
            Logger.getLogger(AnalisisDiarioBDCCommonComponent.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return s;
    }
    
    /**
     * Tells whether the dealer (the IdDistribuidorOrigen parameter, otherwise the session dealer)
     * is an intermediate BDC. The query only matches rows with BDCIntermedio = 1, so any returned
     * row means true. With the new flow off, or on any error, the result is false.
     */
    private boolean isBDCIntermedio()
    {
        boolean BDCIntermedio = false;
        
        if(nuevoFlujoCac)
        {
            try
            {
                ConnectionManager connection = getConnectionManager(getBDCPoolName());

                try
                {
                    String query = "Select BDCIntermedio From sicopbdc.distribuidoresbdc Where IdBaseDeDatos = '" + escapeSqlText(isValidParameter("IdDistribuidorOrigen") ? getParameter("IdDistribuidorOrigen") : getSessionValue("IdDistribuidor")) + "' And BDCIntermedio = 1 limit 1;";

                    if(connection.executeQuery(query) && connection.next())
                        BDCIntermedio = connection.getBoolean("BDCIntermedio");
                }
                catch(Exception e)
                {
                    registerError("isBDCIntermedio.ConnectionManager", e);
                }

                connection.close();
            }
            catch(Exception e)
            {
                registerError("isBDCIntermedio", e);
            }
        }
        
        return BDCIntermedio;
    }
    
    private static String escapeSqlText(String value)
    {
        // Doubles backslashes and single quotes for use inside a quoted SQL literal, for example
        // a'b becomes a''b and a\b becomes a\\b. A null value stays null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
