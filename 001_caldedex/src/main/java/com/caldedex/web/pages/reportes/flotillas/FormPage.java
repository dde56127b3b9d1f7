/*
 * Builds the fleet report's filter page and the SQL that the results page runs. initFormFilters
 * lays out a filters panel whose search button posts the form to results.html and sends the reply
 * into the empty AnalisisFlotillasResultsContainer div from getResultsLayout.
 * getSentenceAnalisisFlotillas turns the request's filter parameters into one prospect query.
 * getSentenceTotalActuales and getSentenceTotalCotizada sum unit counts from the current-products
 * and products-of-interest tables. getInsertTotalFlotas refills totalflotillas from those same two
 * tables before the results page queries.
 */
package com.caldedex.web.pages.reportes.flotillas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base for IndexPage and ResultsPage, which inherit the form layout, the SQL builders and the
 * column list; the static constants feed the superclass constructor.
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/app.png";
    protected static final String appTitle = "Reporte Flotillas";
    protected static final String appName = "Reporte Flotillas";
    /**
     * Joined with results.html when the search button is built, so the button posts to
     * reporte/flotillas/results.html through getURL.
     */
    protected static final String appURL = "reporte/flotillas/";
    protected static final String appListTitle = "Reporte Flotillas";
    protected static final String appFocusControl = "IdProspecto";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        setAplicacion(appName);
        
    }
            
    /**
     * frame and form are fields filled by initApplicationFrame and addForm; the panel, rows and
     * inputs go into them, and the finished frame is added to the page only at the end, after the
     * results layout.
     */
    public void initFormFilters() {
        // Inicializa la forma
        initApplicationFrame("Resultados - Análisis Flotillas", false, false);

        Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
        layout.addRow();
        layout.addCol("100%");

        // Inicializa los campos de búsqueda (filtros)
        form = addForm("Análisis");

        form.addRow("40px");
        form.addCol(".5%");
        // Option values are IdEjecutivo of active executives, ordered by full name;
        // getSentenceAnalisisFlotillas compares the chosen value with c.IdPropietario.
        InputSelect ejecutivo = getInputSelect("IdExecutive", "Ejecutivo");
        ejecutivo.addOption("", "(TODOS)");
        ejecutivo.addOptions(getServerPoolName(), "Select IdEjecutivo, concat(Nombre, ' ', Paterno, ' ', Materno) as Nombre  From "+getDealerDatabase()+".ejecutivos where activo=1 order by Nombre asc");
        form.add(ejecutivo);
        
        
        form.addRow("40px");
        form.addCol(".5%");
        // The values 1, 2 and 3 choose status types in getSentenceAnalisisFlotillas: types other
        // than R, E and S for follow-up, E or S for sale, and R for rejection.
        InputSelect status = getInputSelect("IdStatus", "Status");
        status.addOption("", "(TODOS)");
        status.addOption("1", "En Seguimiento");
        status.addOption("2", "En Venta");
        status.addOption("3", "En Rechazo");
 
        form.add(status);
        
        // ResultsPage compares this value as text with the summed totals, so 5 matches a total of
        // 5 but 05 does not.
        InputText unidad = getInputText("IdCantidad", "Unidades", 5);
        form.add(unidad);
        
        form.addRow("40px");
        form.addCol("30%");
        // Starts on day 1 of the current month; getSentenceAnalisisFlotillas reads the date back
        // as FechaInicioYear, FechaInicioMonth and FechaInicioDay.
        form.add(getInputDate("FechaInicio", "Fecha Inicio", getCurrentYear(), getCurrentMonth(), 1));
        form.addCol(".5%");
        
        form.addRow("40px");
        form.addCol(".8%");
        form.addCol("30%");
        // Read back as FechaFinYear, FechaFinMonth and FechaFinDay; the query closes this day at
        // 23:59:59 so the whole end day is included.
        form.add(getInputDate("FechaFin", "Fecha fin"));
        form.addCol(".5%");
        
        form.addRow("40px");
        form.addCol(".5%");
        // Botón para buscar los registros
        form.addCol("90%");
        form.addCol("3%");
        // The target container id must equal the div id in getResultsLayout, or the results have
        // nowhere to appear.
        form.add(new Button("buscar", getSystemImage("actions/search.png"), "Aplica los filtros proporcionados")
                .addParameter("boton", "buscar")
                .submit("onclick", getURL(appURL + "results.html"), false, "AnalisisFlotillasResultsContainer"));
        form.addCol("2%");
        
        layout.add(form);

        layout.addRow();
        layout.addCol();

        //Add the results
        frame.add(getResultsLayout());

        super.add(frame);
    }

    /**
     * Left empty on purpose, so the page shows no summary block.
     */
    @Override
    public void initSummary() {
        // No hay resumen
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Rebuilds the totalflotillas table from scratch with every distinct IdProceso in the
     * current-products and products-of-interest tables. The results query reads those tables
     * directly. The table is shared by the dealer database, so two reports run at once can
     * interfere between the DELETE and the inserts.
     */
    public void getInsertTotalFlotas()
    {
        // The DELETE runs on its own connection, which is closed before the rows are read back.
        ConnectionManager cm = getConnectionManager(getServerPoolName());
        cm.execute("DELETE FROM "+getDealerDatabase()+".totalflotillas ");
        cm.close();
                // UNION drops ids that appear in both tables, so each IdProceso is inserted once
                // after the DELETE.
                String sentencia = "SELECT distinct IdProceso\n" +
"FROM "+getDealerDatabase()+".prospectostipoproductosactuales\n" +
"union\n" +
"SELECT distinct IdProceso\n" +
"FROM "+getDealerDatabase()+".prospectostipoproductodeinteres;";
         try {
            ConnectionManager cm2 = getConnectionManager(getServerPoolName());

              try {
                     if (cm2.executeQuery(sentencia)) {
                                 while(cm2.next())
                                 {
                                // cm2 still holds the open result set, so each insert gets its own
                                // connection, opened and closed once per row.
                                ConnectionManager cm3 = getConnectionManager(getServerPoolName());                                        
                                cm3.execute("INSERT INTO "+getDealerDatabase()+".totalflotillas (IdProceso) VALUES ('"+escapeSql(cm2.getString("IdProceso"))+ "');");
                                cm3.close();
                                    
                                 }

                     }
          }
              catch (Exception e) {
                  registerError("getInsertTotalFlotas",e);
              } 
              // Still runs when the inner block fails, because the inner catch handles the error
              // first; an error from getConnectionManager skips it and goes to the outer catch.
              cm2.close();
            }
              catch (Exception e) {
                  registerError("getInsertTotalFlotas",e);
              } 
        
    }
    
 /**
  * Returns the sum of cantidad as text, or 0 when the query fails, returns no row, or sums nothing
  * (SQL SUM over no rows is null). LIKE with a trailing % matches by prefix, so an argument of P1
  * also counts rows for P10.
  */
 public String getSentenceTotalActuales(String IdProceso)
 {
     String actual="";
        String sentencia = "SELECT sum(cantidad) as total\n" +
"FROM "+getDealerDatabase()+".prospectostipoproductosactuales\n" +
"where IdProceso like '"+escapeSql(IdProceso)+"%';";
        ConnectionManager cm = getConnectionManager(getServerPoolName());
          if (cm.executeQuery(sentencia)) {
              if(cm.next())
              {
                 if(cm.getString("total")!=null)
                 {
                    actual=  cm.getString("total");
                 }
                 else
                 {
                     actual="0";
                 }
                 
              }
              else
              {
                 actual="0"; 
              }
          }
          else
          {
              actual="0";
          }
          cm.close();
        return actual;
 }

    /**
     * Same method as getSentenceTotalActuales, run on prospectostipoproductodeinteres; results are
     * 0 in the same three cases.
     */
    public String getSentenceTotalCotizada(String IdProceso)
 {
     String cotizada="";
     String sentencia = "SELECT sum(cantidad) as total\n" +
"FROM "+getDealerDatabase()+".prospectostipoproductodeinteres\n" +
"where IdProceso like '"+escapeSql(IdProceso)+"%';";
        ConnectionManager cm2 = getConnectionManager(getServerPoolName())  ;
          if (cm2.executeQuery(sentencia)) {
              if(cm2.next())
              {
                 if(cm2.getString("total")!=null)
                 {
                     cotizada= cm2.getString("total");
                 }
                 else
                 {
                     cotizada="0";
                 }
                 
              }
              else
              {
                  cotizada="0"; 
              }
          }
          else
          {
            cotizada="0";
          }
          cm2.close();
        return cotizada;
 }    

    // Escapa un valor recibido en la petición para usarlo dentro de una cadena SQL
    private static String escapeSql(String value) {
        // A null passes through and, once concatenated into SQL, becomes the text null.
        if (value == null) {
            return null;
        }
        // Doubles backslashes and single quotes, so O'Brien becomes O''Brien and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Lists each prospect with a business-type row whose IdProceso appears in either product table
     * and whose owner is an executive; the filters below are appended as extra AND clauses before
     * the final GROUP BY.
     */
    public String getSentenceAnalisisFlotillas() {
 
        String sentencia="Select\n" +
"    distinct c.IdProspecto,\n" +
"    concat(c.Nombre, ' ', c.Paterno, ' ', c.Materno) as Prospecto,\n" +
"     c.Empresa, \n" +
"    c.IdStatus\n" +
"From \n" +getDealerDatabase()+".prospectos c,\n" +getDealerDatabase()+".prospectostiponegocio d,\n" +getDealerDatabase()+ ".ejecutivos e\n" +
"Where \n" +
"	c.IdProspecto=d.IdProspecto \n" +
"   and d.IdProceso in (SELECT  IdProceso\n" +
"FROM "+getDealerDatabase()+".prospectostipoproductosactuales\n" +
"union\n" +
"SELECT IdProceso\n" +
"FROM "+getDealerDatabase()+".prospectostipoproductodeinteres)\n" +
"   and c.Idpropietario=e.IdEjecutivo";
        
      
        // Added only when an executive was chosen; otherwise every owner is kept.
        if (isValidParameter("IdExecutive")) {
            sentencia += " and c.IdPropietario='" + escapeSql(getParameter("IdExecutive")) + "' ";
        }
         // A value other than 1, 2 or 3 adds no clause, so every status is kept.
         if (isValidParameter("IdStatus")) {
             if (getParameter("IdStatus").equals("1")){
                 sentencia += " and d.IdStatus  in (Select IdStatus   \n"
                        + "   from "+getBrandDatabase()+".status \n"  
                         + "   where \n"
                         + "   Tipo not in ('R', 'E', 'S'))";
                 
             }
             
             if (getParameter("IdStatus").equals("2")){
                 sentencia += " and d.IdStatus  in (Select IdStatus   \n"
                        + "   from "+getBrandDatabase()+".status \n"  
                         + "   where \n"
                         + "   Tipo in ('E', 'S'))";
                 
             }
             
           if (getParameter("IdStatus").equals("3")){
                 sentencia += " and d.IdStatus  in (Select IdStatus   \n"
                        + "   from "+getBrandDatabase()+".status \n"  
                         + "   where \n"
                         + "   Tipo in ('R'))";
                 
             }
            
       }
        // Date parts are joined as year-month-day with no padding or validation; the start takes
        // 00:00:00 and the end 23:59:59 so BETWEEN covers both whole days.
        String fechainicio=escapeSql(getParameter("FechaInicioYear"))+"-"+escapeSql(getParameter("FechaInicioMonth"))+"-"+escapeSql(getParameter("FechaInicioDay"))+" 00:00:00";
        String fechafin=escapeSql(getParameter("FechaFinYear"))+"-"+escapeSql(getParameter("FechaFinMonth"))+"-"+escapeSql(getParameter("FechaFinDay"))+" 23:59:59";
         // Both the date range and the sale type from system parameter TipoDeVenta apply on every
         // run, with or without other filters.
         sentencia+=" and  d.PrimerContacto between '"+fechainicio+"' and '"+fechafin+"'   and c.IdTipoDeVenta='"+getParametroDeSistema("TipoDeVenta", "Flotillas")+"' ";
        // Grouping by IdProspecto leaves one row per prospect even when it has several matching
        // processes.
        sentencia+= "group by c.IdProspecto \n" +
"order by c.IdProspecto; ";
         
        return sentencia;
    }
        

    // Results

    protected TableView getResultsTable() {
        // The five columns must stay in the same order as the five setValue calls per row in
        // ResultsPage.
        TableView view = new TableView("TableViewReporteFlotillas");
        view.addColumn("Empresa", "Empresa", 15.0, CommonConstants.AlignType.Left);
        view.addColumn("Prospecto", "Prospecto", 15.0, CommonConstants.AlignType.Left);
        view.addColumn("FlotaActual", "Flota Actual", 10.0, CommonConstants.AlignType.Center);
        view.addColumn("FlotaCotizada", "Flota Cotizada", 10.0, CommonConstants.AlignType.Center);
        view.addColumn("Status", "Status", 10.0, CommonConstants.AlignType.Center);
        
        return view;
    }

 
    protected Layout getResultsLayout() {
        Layout layout = new Layout("98%", "100%");
        layout.addRow();
        layout.addCol();
        // Empty on load; the search button fills it with the results table.
        HTMLDiv div = new HTMLDiv("AnalisisFlotillasResultsContainer", null, null, "width: 100%;");
        layout.add(div);
        return layout;
    }

}
