/*
 * Builds the SQL text for a BI report that totals one indicator per dimension value, plus the
 * lookups that query needs. getSentenceParticipacionBI appends clauses in a fixed order: select,
 * from, where, group by, having, order by. It draws on request parameters, session values, system
 * parameters and the fields InicioBI, FinBI and ids. getnombresFuentes and getnombresSubcampanas
 * turn comma-separated ids into quoted name lists for IN filters, and getDistribuidoresBDC fills
 * ids. Because getSentenceParticipacionBI calls ids.length(), ids must be non-null before it runs.
 * getParametroDeSistemaOrigen and getDatosScoring are single-row lookups.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonPage;
import java.util.HashMap;
import java.util.Map;

import javax.naming.NamingException;

/**
 * <p>Title: Reportes.BDC</p>
 *
 * <p>Description: Análisis Diario BDC</p>
 *
 **/
public class FormPage extends CALDEDEXCommonPage {
    // ******************************************************************
    // * Miembros
    // ******************************************************************
    
    protected final boolean nuevoFlujoCac = "1".equals(this.getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
    /**
     * Selects between stored columns (AsignadosSinCita, AsignadosSinCitaSinCotizacion) and
     * differences of the Asignados columns in the having and order clauses.
     */
    protected final boolean nuevaAsignacion = "1".equals(this.getParametroDeSistema("Habilitar", "NuevaAsignacion"));
    /**
     * Added as a second distributor in the distributor filter when ids is empty, the new CAC flow
     * is on and the session distributor is an intermediate BDC.
     */
    protected final String idDistribuidorBDCOrigen = this.getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");
    /**
     * Date-only texts for the report range; the query appends " 00:00:00" to the start and "
     * 23:59:59" to the end, so both whole days are included.
     */
    String InicioBI, FinBI;
    /**
     * ids is a ready-made list of quoted distributor ids, such as "'A', 'B'", and is pasted into
     * an IN clause as is; an empty string switches to the session distributor filter.
     */
    protected String brandDatabase, poolName, ids;
    public enum OperacionesADBDC{ Sum, Avg}
    /**
     * Computed once at construction; field initializers run in textual order, so nuevoFlujoCac is
     * already set when this runs.
     */
    protected  boolean isBDCIntermedio = isBDCIntermedio();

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

        // The query is one string grown step by step; each later clause depends on aliases (a, b,
        // dd, fd, da, c) introduced in the from section.
        sql = "Select ";

        // The first column becomes Identificador and the second Concepto. Auto and Ejecutivo take
        // a descriptive column from table c. Fuente, TipoDeCompra and Subcampana use the same
        // fact-table column for both. Any other dimension uses its getId() column and c.Nombre.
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

        // This alias names whichever second column the switch above emitted.
        sql = sql + " As Concepto, ";

        // The selected total is the indicator aggregated with Sum; grouping and filtering below
        // use their own expressions.
        sql = sql + getIndicador(OperacionesADBDC.Sum, indicador) + " ";

        sql = sql + "From  ";
        // The fact table name comes from the ReporteDiarioBDC/BI_TableName system parameter; b
        // supplies dates and dd supplies the distributor used by the distributor filter.
        sql = sql + "  " + schema + "." + this.getParametroDeSistema("ReporteDiarioBDC", "BI_TableName") + " a, " + schema + ".Dim_Fechas b," + schema + ".dim_distribuidores dd ";

        // Filtro por marca o distribuidor
        if( isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI") ){
            // fd is a second alias of the distributor table. It joins only when a brand or
            // distributor filter is requested, under the same condition as its join and filters in
            // the where clause.
            sql = sql + "\t," + schema + ".dim_distribuidores fd ";
        }
        // Filtro por marca del auto
        if( this.isStellantis() ){
            // da joins only for Stellantis, the same condition that later adds its join and brand
            // filter.
            sql = sql + "\t," + schema + ".dim_autos da ";
        }

        // Only these three dimensions join a table aliased c; the where switch below adds the
        // matching join condition for exactly the same three.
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

        // Every condition ends in "And" because the date range is always appended last without
        // one; a new condition must go before it and end in "And".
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
                // Both filter values are escaped by doubling backslashes and single quotes before
                // being wrapped in quotes.
                sql = sql + "fd.Marca = '" + String.valueOf(this.getParameter("IdMarcaBI")).replace("\\", "\\\\").replace("'", "''") + "' And ";
            }
            if( isValidParameter("IdDistribuidorBI") ){
                sql = sql + "fd.IdDistribuidorPip = '" + String.valueOf(this.getParameter("IdDistribuidorBI")).replace("\\", "\\\\").replace("'", "''") + "' And ";
            }
        }
        
        if( isValidParameter("IdFuenteBI") ){
            // The filter compares names, not ids; getnombresFuentes returns at least "''", so the
            // IN list is never empty.
            sql = sql + "a.fuente In (" + this.getnombresFuentes(this.getParameter("IdFuenteBI")) + ") And ";
        }
        
        if( isValidParameter("IdSubcampanaBI") ){
            sql = sql + "a.subcampana In (" + this.getnombresSubcampanas(this.getParameter("IdSubcampanaBI")) + ") And ";
        }

        // Filtro por marcas válidas del auto
        if( this.isStellantis() ){
            sql = sql + " a.dimauto = da.idauto And ";
            // The brand list is inserted exactly as given and compared with UPPER(da.marca), so
            // the caller must pass quoted values in matching case.
            sql = sql + " UPPER(da.marca) In (" + marcasStellantisValidas + ") And ";
        }
        
        // A non-empty ids list takes precedence; otherwise only the session distributor is used,
        // with the BDC origin distributor added in the new CAC flow with an intermediate BDC.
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
        
        // Inclusive range covering the whole of the start and end days.
        sql = sql + "  b.Fecha Between '" + String.valueOf(this.InicioBI).replace("\\", "\\\\").replace("'", "''") + " 00:00:00' And '" + String.valueOf(this.FinBI).replace("\\", "\\\\").replace("'", "''") + " 23:59:59' ";

        // Groups by the select aliases, so each output row is one dimension value with its label.
        sql = sql + "Group By ";
        sql = sql + "    Identificador, Concepto ";

        // The having expression drops rows whose total is zero or negative. The order switch
        // repeats it case by case, so a change to one switch must be copied to the other.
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
            // The default uses the enum constant's name as a column name, so any indicator without
            // its own case needs a fact column of the same name. Cases written after default still
            // match normally.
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
        // Keeps only positive totals, e.g. Prospectos 5 and Rechazados 5 gives 0 and the row is
        // left out.
        sql = sql + " > 0 ";
        
        // Sorted by the same expression as the having clause so the largest totals come first.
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
        // Returns "" when the query fails or finds no row; only the first row is read.
        String value = "";
        
        // The dealer argument is used as the schema name of the Configuracion table; proceso and
        // variable are escaped.
        ConnectionManager connection = getConnectionManager(poolName);
        if( connection.executeQuery("Select Valor From " + dealer + ".Configuracion Where Proceso = '" + String.valueOf(proceso).replace("\\", "\\\\").replace("'", "''") + "' And Variable = '" + String.valueOf(variable).replace("\\", "\\\\").replace("'", "''") + "'") ){
            if( connection.next() ){
                value = connection.getString("Valor");
            }
        }
        connection.close();
        
        return value;
    }
    
    /**
     * Example: "3,7" becomes "'3','7'" for the id lookup. If those rows are named X and Y, the
     * result is "'X','Y'", with each name escaped again.
     */
    protected String getnombresFuentes(String idsFuentes) {
        String nombres = "";
    
        // Escaping comes before the comma split, so every comma-separated part becomes its own
        // quoted id.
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
            // Drops the trailing comma left by the loop.
            nombres = nombres.substring(0, nombres.length() - 1);
        }
        else {
            // With no matches "''" is returned so the caller's IN clause stays valid SQL.
            nombres = "''";
        }
        conection.close();
        
        return nombres;
    }
    
    // Obtiene el nombre de las subcampañas
    protected String getnombresSubcampanas(String idsSubcampanas) {
        // Works like getnombresFuentes but reads listadesubcampanasreporte in the dealer database.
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
            // Keeps the caller's IN clause valid when no subcampaign matched.
            nombres = "''";
        }
        conection.close();
        
        return nombres;
    }

    /**
     * Sets ids to the BDC distributors whose IdBaseDeDatos is the session distributor. If there
     * are none, it falls back to the session distributor, plus the origin distributor in the new
     * CAC flow with an intermediate BDC. On an error the error is registered and ids keeps its
     * earlier value.
     */
    protected void getDistribuidoresBDC(){
        try {
            ConnectionManager connection = new ConnectionManager(this.getBDCPoolName());
            try {
                // next() is called here, so the do-while starts from an already-loaded first row
                // and reads every row exactly once.
                if (connection.executeQuery("Select IdDistribuidor From Sicopbdc.DistribuidoresBDC Where IdBaseDeDatos = '" + this.getSessionValue("IdDistribuidor") + "'") && connection.next() ) {
                    ids = "";
                    do {
                        ids = ids + "'" + String.valueOf(connection.getString("IdDistribuidor")).replace("\\", "\\\\").replace("'", "''") + "', ";
                    }while( connection.next() );
                    
                    // Removes the trailing ", " two characters, e.g. "'A', 'B', " becomes "'A',
                    // 'B'".
                    ids = ids.substring(0, ids.length() - 2);
                }
                else{
                    ids = "'" + String.valueOf(this.getSessionValue("IdDistribuidor")).replace("\\", "\\\\").replace("'", "''") + "'";
                    // Nuevo flujo de CAC con BDC intermedio: se incluye también el distribuidor de origen
                    if( this.nuevoFlujoCac && this.isBDCIntermedio ){
                        ids = ids + ", '" + String.valueOf(this.idDistribuidorBDCOrigen).replace("\\", "\\\\").replace("'", "''") + "'";
                    }
                }
            } 
            catch (Exception e) {
                this.registerError("ConnectionManager", e);
            }
            // Called after the inner catch, so query errors still reach the close.
            connection.close();
        }
        catch (Exception e) {
            this.registerError("ConnectionManager", e);
        }
    }

    /**
     * Returns Nombre and Color of the ScoringRangos row where Minimo <= scoring <= Maximo, using
     * the first row if ranges overlap. The map is empty when none matches or an error occurs.
     * Requires poolName and brandDatabase to be set beforehand.
     */
    protected Map<String, String> getDatosScoring(double scoring){
        Map<String, String> datos = new HashMap<>();

        try {
            ConnectionManager connection = this.getConnectionManager(this.poolName);
            try {
                // The double is written in Java's decimal form, e.g. 72.5 gives "Minimo <= 72.5
                // And Maximo >= 72.5".
                if (connection.executeQuery("SELECT Nombre, Color FROM " + this.brandDatabase + ".ScoringRangos WHERE Minimo <= " + scoring + " And Maximo >= " + scoring + ";")){ 
                    if(connection.next()){
                        datos.put("Nombre", connection.getString("Nombre"));
                        datos.put("Color", connection.getString("Color"));
                    }
                }
            }
            catch (Exception e){
                this.registerError("getDatosScoring", e);
            }
            connection.close();
        }
        catch (Exception e){
            this.registerError("getDatosScoring", e);
        }
        
        return datos;
    }
}
