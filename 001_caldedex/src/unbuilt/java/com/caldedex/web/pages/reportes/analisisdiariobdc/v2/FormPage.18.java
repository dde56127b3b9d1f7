/*
 * Builds the BI part of the daily BDC analysis page: addPieChartBI renders one doughnut chart with
 * a results table, fed by a grouped SQL query that getSentenceParticipacionBI assembles, or by
 * getSentenceTipoDeRechazo for rejection and discard dimensions. Query building reads page state
 * that must already be set: the dealer scope in ids, the date bounds InicioBI and FinBI, and flags
 * loaded from system parameters when the object is constructed. Helper lookups turn source and
 * subcampaign ids into quoted name lists for IN clauses. Other helpers read configuration values,
 * load BDC dealers into ids, and map a scoring value to its named band.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.common.web.elements.html.ui.charts.Chart;
import com.caldedex.common.web.elements.html.ui.charts.ChartDailyEvolutionProcessData;
import com.caldedex.common.web.elements.html.ui.charts.ChartOptions;
import com.caldedex.common.web.elements.html.ui.charts.ChartPieData;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.BI.ConnectionAWSredShift;
import java.util.HashMap;
import java.util.Map;

import javax.naming.NamingException;

public class FormPage extends CALDEDEXCommonPage{

    public enum OperacionesADBDC{
        Sum,
        Avg
    }

    /**
     * A flag is on only when the system parameter is exactly "1"; any other value, or a missing
     * one, gives false. Fields initialize in declaration order, so this one is set before
     * isBDCIntermedio() at the field below reads it.
     */
    protected final boolean nuevoFlujoCac =  "1".equals(getParametroDeSistema("Habilitar","NuevoFlujoCAC"));
    protected final boolean nuevaAsignacion =  "1".equals(getParametroDeSistema("Habilitar","NuevaAsignacion"));
    /**
     * Origin BDC dealer id, which joins the session dealer in the dealer filter when the new flow
     * is on and this dealer is an intermediate BDC.
     */
    protected final String  idDistribuidorBDCOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");
    /**
     * Runs a database lookup during construction; it depends on nuevoFlujoCac, so it must stay
     * declared after that field.
     */
    protected boolean isBDCIntermedio =  isBDCIntermedio();

    /**
     * Appends one framed doughnut chart, with its results table underneath, to the given layout.
     * Both views come from the same ChartPieData rows, which are filled by running one query on
     * the given connection. addPrefilter and brandsAllowed are passed through unchanged to the pie
     * data and to the participation query.
     */
    protected void addPieChartBI(String id, String conceptos, Layout layout, ConnectionAWSredShift connection, final DimensionesADBDC dimension, final IndicadoresADBDC indicador ,String brandsAllowed, boolean addPrefilter) {
        Frame frame;
        ChartOptions charOptions;

        frame = new Frame(id + "Frame", conceptos);

        Chart chart = new Chart(id + "Chart", conceptos, "600px", "300px");
        layout.addRow();
        layout.addCol();

        charOptions = new ChartOptions();

        charOptions.setLegendParameters(false);

        // The total row is labelled with the translated "Total" and links to the all-details page,
        // so the parameters set in the callback below travel with that link.
        ChartPieData data = new ChartPieData(id, conceptos, changelanguage("Total"), getURL("analisis/diario/bdc/alldetalles.html"),addPrefilter);

        // Puts on the total cell the parameters the detail page needs to rebuild the same view:
        // the indicator and dimension as ordinals, TotalTipo "P", the current time, and the date
        // and source filters copied from this request.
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
                cellTotal.addParameter("IdFuenteBI", getParameter("IdFuenteBI"));
            }
        });

        String query;
        // Ordinals 6, 7 and 11 are TipoDeRechazo, MarcaDeRechazo and TipoDeDescarte, which use the
        // rejection query. Every other dimension uses the participation query, built against the
        // BI schema named by a system parameter.
        switch(dimension.ordinal()){
            case 6: case 7: case 11:
                query = getSentenceTipoDeRechazo(dimension, indicador);
                break;

            default:
                query = getSentenceParticipacionBI(dimension, indicador, getParametroDeSistema("ReporteDiarioBDC", "BI_esquema"),brandsAllowed);
                break;
        }

        // The rows are read once here; the chart and getResultsTable both draw on data after this
        // call.
        data.addData(connection, query);

        chart.createChart(CommonConstants.ChartStyle.Doughnut, data.getData(), charOptions);

        Layout tableLayout = new Layout();


        // The chart row gets a fixed 320px height for the 300px chart, and the table goes in a
        // second row with no set height.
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
     * Returns one grouped SELECT with columns Identificador, Concepto and the indicator total,
     * over the BI fact table a. Rows are limited by the optional request filters, the dealer scope
     * and the InicioBI–FinBI range. Groups with a total of zero or less are dropped, and the rest
     * are sorted by that total, highest first.
     */
    public String getSentenceParticipacionBI(DimensionesADBDC dimension, IndicadoresADBDC indicador, String esquema,String brandsAllowed){
        String sql;

        sql = "Select ";

        // Auto and Ejecutivo take key and label from dimension table c. Fuente, TipoDeCompra and
        // Subcampana group on fact columns directly. For example, Fuente yields "a.fuente As
        // Identificador, a.fuente As Concepto". Other dimensions use c's getId() column with
        // c.Nombre.
        switch(dimension.ordinal()){
            case 0: sql += "c.IdAuto As Identificador, c.titulo "; break;
            case 1: sql += "c.IdEjecutivo As Identificador, c.NombreCompleto "; break;
            case 2: sql += "a.fuente As Identificador, a.fuente "; break;
            case 3: sql += "a.tipodecompra As Identificador, a.tipodecompra "; break;
            case 8: sql += "a.subcampana As Identificador, a.subcampana "; break;

            default: sql += "c." + dimension.getId() + " As Identificador, c.Nombre"; break;
        }

        sql += " As Concepto, ";

        // The value column comes from getIndicador with the Sum operation.
        sql += getIndicador(OperacionesADBDC.Sum, indicador) + " ";
        sql += "From  ";
        // Every query joins the fact table (its name comes from a system parameter), Dim_Fechas as
        // b and dim_distribuidores as dd.
        sql += "  " + esquema + "." + getParametroDeSistema("ReporteDiarioBDC", "BI_TableName") + " a, " +esquema + ".Dim_Fechas b," + esquema + ".dim_distribuidores dd ";

        // A second alias fd of the dealer table is added only when a brand or dealer filter is
        // present, and its join condition further down is added under the same test.
        if(isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI")){
            sql += "\t," + esquema + ".dim_distribuidores fd ";
        }
        
        // Under the brand check, dim_autos joins as da so that brandsAllowed can filter on the
        // car's brand.
        if(isStellantis()){
            sql+="\t," + esquema + ".dim_autos da ";
        }

        // Dimension table c is joined only for dimensions 0, 1 and 4, and the join switch below
        // must stay in step with this one.
        switch(dimension.ordinal()){
            case 0: sql += ", " + esquema + ".dim_Autos c"; break;
            case 1: sql += ", " + esquema + ".dim_Ejecutivos c"; break;
            case 4: sql += ", " + esquema + ".dim_Distribuidores c "; break;
        }

        sql += " Where ";
        sql += "  a.dimFecha = b.IdFecha And ";
        sql += "  a.dimdistribuidor = dd.iddistribuidor And ";

        switch(dimension.ordinal()){
            case 0: sql += "  a.dimauto = c.idauto  And "; break;
            case 1: sql += " a.dimejecutivo = c.idejecutivo  And "; break;
            case 4: sql += "  a.dimdistribuidor = c.iddistribuidor  And "; break;
        }

        if(isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI")){
            sql += "  a.dimdistribuidor = fd.iddistribuidor And ";

            if(isValidParameter("IdMarcaBI")){
                // Request values are placed inside the quoted literal after single quotes are
                // doubled.
                sql += "fd.Marca = '" + getParameter("IdMarcaBI").replace("'", "''") + "' And ";
            }
            if(isValidParameter("IdDistribuidorBI")){
                sql += "fd.IdDistribuidorPip = '" + getParameter("IdDistribuidorBI").replace("'", "''") + "' And ";
            }
        }
        if(isValidParameter("IdFuenteBI")){
            // IdFuenteBI holds comma-separated ids, but the fact table stores source names, so the
            // ids are turned into a quoted name list first.
            sql += "a.fuente In (" + getnombresFuentes(getParameter("IdFuenteBI")) + ") And ";
        }
        
        if(isValidParameter("IdSubcampanaBI")){
            sql += "a.subcampana In (" + getnombresSubcampanas(getParameter("IdSubcampanaBI")) + ") And ";
        }
        
        if (isStellantis()){
            sql+=" a.dimauto = da.idauto And ";
            // brandsAllowed is inserted verbatim into the IN list, so the caller must pass quoted,
            // comma-separated values; they are compared against the upper-cased marca.
            sql+=" UPPER(da.marca) In ("+brandsAllowed+") And ";
        }

        // ids must not be null here. A non-empty ids restricts the query to those dealers. An
        // empty ids falls back to the session dealer, plus the origin BDC dealer when the new flow
        // is on and this dealer is intermediate.
        if(ids.length() > 0){
            sql += "  dd.IdDistribuidorPip In (" + ids + ") And ";
        }else{
            if(nuevoFlujoCac && isBDCIntermedio){
                sql += "  dd.IdDistribuidorPip In ('" + getSessionValue("IdDistribuidor") + "','"+idDistribuidorBDCOrigen+"') And ";
            }else{
                sql += "  dd.IdDistribuidorPip = '" + getSessionValue("IdDistribuidor") + "' And ";
            }
        }

        // Covers whole days inclusively: the start day from 00:00:00 through the end day at
        // 23:59:59.
        sql += "  b.Fecha Between '" + InicioBI + " 00:00:00' And '" + FinBI + " 23:59:59' ";
        sql += "Group By ";
        sql += "    Identificador, Concepto ";
        sql += " Having ";

        // This switch and the Order By switch below must produce the same expression for each
        // indicator. Derived indicators are differences; for example, ordinal 3 gives
        // Sum(a.Prospectos - a.Intentados). The default uses the enum constant's name as the fact
        // column, so constant names must match column names.
        switch(indicador.ordinal()){
            case 1: sql += "Sum(a.Prospectos - a.Rechazados)"; break;
            case 3: sql += "Sum(a.Prospectos - a.Intentados)"; break;
            case 38:
                // For ordinals 38 and 17, a ReporteDiarioBDC system parameter set to "1" switches
                // the base from Prospectos to Intentados.
                boolean activarReglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                if(activarReglaEfectivosNissan){
                    sql += "Sum(a.Intentados - a.Descartados)";
                }else{
                    sql += "Sum(a.Prospectos - a.Descartados)";
                }
                break;
			case 17:
                boolean activarReglaEfectivosNissan2 = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                if(activarReglaEfectivosNissan2){
                    sql += "Sum(a.Intentados - a.Descartados)";
                }else{
                    sql += "Sum(a.Prospectos - a.Descartados)";
                }
                break;
			case 27:
                // With nuevaAsignacion on, a single stored column replaces the subtraction of two
                // columns.
                if(nuevaAsignacion){
    			    sql += "Sum(a.AsignadosSinCita)";
    			}else{
    			    sql += "Sum(a.Asignados - a.AsignadosConCita)";
    			}
                break;
            case 82: sql += "Sum(a.AsignadosBDC - a.AsignadosBDCConCita)"; break;
            case 84: sql += "Sum(a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada)"; break;
            case 62:
            	if(nuevaAsignacion){
    			    sql += "Sum(a.AsignadosSinCitaSinCotizacion)";
    			}else{
    			    sql += "Sum(a.Asignados - a.AsignadosConCita - a.AsignadosConCotizacion)";
    			}
            	
            	break;
            case 70: sql += "Sum(a.Prospectos - a.Reactivados)"; break;

            default: sql += "Sum(a." + indicador.name() + ")"; break;
        }

        // Dropping groups whose total is zero or negative keeps empty slices out of the pie.
        sql += " > 0 ";
        sql += "Order By ";

        // Repeats the Having switch so that rows are ordered by the same total, then sorted Desc.
        switch(indicador.ordinal()){
            case 1: sql += "Sum(a.Prospectos - a.Rechazados)"; break;
            case 3: sql += "Sum(a.Prospectos - a.Intentados)"; break;
            case 38: 
            	boolean activarReglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                if(activarReglaEfectivosNissan){
                    sql += "Sum(a.Intentados - a.Descartados)";
                }else{
                    sql += "Sum(a.Prospectos - a.Descartados)";
                }
            	break;         
			case 17:
                boolean activarReglaEfectivosNissan2 = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                if(activarReglaEfectivosNissan2){
                    sql += "Sum(a.Intentados - a.Descartados)";
                }else{
                    sql += "Sum(a.Prospectos - a.Descartados)";
                }
                break;
			case 27:
                if(nuevaAsignacion){
    			    sql += "Sum(a.AsignadosSinCita)";
    			}else{
    			    sql += "Sum(a.Asignados - a.AsignadosConCita)";
    			}
                break;
            case 82: sql += "Sum(a.AsignadosBDC - a.AsignadosBDCConCita)"; break;
            case 84: sql += "Sum(a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada)"; break;
            case 62:
            	if(nuevaAsignacion){
    			    sql += "Sum(a.AsignadosSinCitaSinCotizacion)";
    			}else{
    			    sql += "Sum(a.Asignados - a.AsignadosConCita - a.AsignadosConCotizacion)";
    			}
            	
            	break;
            case 70: sql += "Sum(a.Prospectos - a.Reactivados)"; break;

            default: sql += "Sum(a." + indicador.name() + ")"; break;
        }

        sql += " Desc";

        return sql;
    }

    /**
     * Reads one Valor from the given database's Configuracion table through the named pool, using
     * the first row found. It returns "" when the query fails or finds nothing. Quotes in proceso
     * and variable are doubled, while db is inserted as given. The connection is closed before
     * returning.
     */
    public String getParametroDeSistemaOrigen(String poolAWS,String db,String proceso,String variable) throws NamingException{
        String valor = "";
        ConnectionManager connection;

        connection = getConnectionManager(poolAWS);

        if(connection.executeQuery("Select Valor From " + db + ".Configuracion Where Proceso = '" + proceso.replace("'", "''") + "' And Variable = '" + variable.replace("'", "''") + "'")){
            if(connection.next()){
                valor = connection.getString("Valor");
            }
        }

        connection.close();

        return valor;
    }

    protected String getnombresFuentes(String idsFuentes){
        String nombres = "";

        // Turns "3,5" into "'3','5'" for the IN list.
        idsFuentes = "'" +  idsFuentes.replace("'", "''").replaceAll(",", "','") + "'";

        ConnectionManager conection = new ConnectionManager(getServerPoolName());

        String query = "Select Nombre From " + getBrandDatabase() + ".Fuentes where IdFuente in (" +idsFuentes + ")";

        // Each name found is quoted with its inner quotes doubled; for example, two rows A and B
        // build "'A','B',".
        if(conection.executeQuery(query)){
            while(conection.next()){
                nombres += "'" + quoteLiteral(conection.getString( "Nombre")) + "',";
            }
        }
        // Removes the trailing comma. When nothing matched, "''" keeps the caller's IN clause
        // valid while matching no rows.
        if(nombres.length() > 0){
            nombres = nombres.substring(0, nombres.length() -1);
        }else{
            nombres = "''";
        }

        conection.close();

        return nombres;
    }
    
    /**
     * Works like getnombresFuentes, except that it reads names from the dealer database's
     * listadesubcampanasreporte table.
     */
    protected String getnombresSubcampanas(String idsSubcampanas){
        String nombres = "";

        idsSubcampanas = "'" +  idsSubcampanas.replace("'", "''").replaceAll(",", "','") + "'";

        ConnectionManager conection = new ConnectionManager(getServerPoolName());

        String query = "Select Nombre From " + getDealerDatabase() + ".listadesubcampanasreporte where IdSubcampana in (" +idsSubcampanas + ")";

        if(conection.executeQuery(query)){
            while(conection.next()){
                nombres += "'" + quoteLiteral(conection.getString("Nombre")) + "',";
            }
        }
        if(nombres.length() > 0){
            nombres = nombres.substring(0, nombres.length() -1);
        }else{
            nombres = "''";
        }

        conection.close();

        return nombres;
    }
    
    /**
     * Doubles single quotes so the value can sit inside a SQL literal; null is returned as null.
     */
    private static String quoteLiteral(String value){
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The BI date range as date text, without a time part; it must be set before
     * getSentenceParticipacionBI runs, which appends the day start and end times.
     */
    String InicioBI, FinBI;
    
    protected String brandDatabase;
    protected String poolName;

    /**
     * Fills ids with the quoted BDC dealer ids whose database is the session dealer; for example,
     * rows D1 and D2 give "'D1', 'D2'". If there are no rows, or the query returns false, ids is
     * set to the session dealer alone. If an exception is thrown, it is logged and ids keeps its
     * earlier value.
     */
    protected void getDistribuidoresBDC(){
        try{
            ConnectionManager connection;

            connection = new ConnectionManager(getBDCPoolName());

            try{
                // Without BDC dealers the session dealer is used on its own
                if(connection.executeQuery("Select IdDistribuidor From Sicopbdc.DistribuidoresBDC Where IdBaseDeDatos = '" + getSessionValue("IdDistribuidor") + "'") && connection.next()){
                    ids = "";
                    // A do-while is used because the test above already moved to the first row.
                    do{
                        ids += "'" + quoteLiteral(connection.getString("IdDistribuidor")) + "', ";
                    }while(connection.next());

                    // Removes the trailing ", " left by the loop.
                    ids = ids.substring(0, ids.length() - 2);
                }else{
                    ids = "'" + quoteLiteral(getSessionValue("IdDistribuidor")) + "'";
                }
            }catch(Exception e){
                registerError("ConnectionManager", e);
            }

            // Still reached after a query error, because the inner catch absorbs it.
            connection.close();
        }catch(Exception e){
            registerError("ConnectionManager", e);
        }
    }

    protected String ids;

    /**
     * Returns the Nombre and Color of the first ScoringRangos band whose Minimo and Maximo bounds,
     * both inclusive, contain the score. For example, 7.5 becomes "Minimo <= 7.5 And Maximo >=
     * 7.5". The map is empty when no band matches or an error occurs. poolName and brandDatabase
     * must already be set.
     */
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

}
