/*
 * Renders a drill-down grid of prospects for one survey, built entirely from the constructor, with
 * the grid filled by one SQL query. getSentence selects the prospects the session user qualified
 * on the survey within a date range. That SQL is nested as an IN filter inside
 * getSentenceProspectosPrioridadTipo, whose IdOpcion parameter picks categorised prospects,
 * uncategorised ones, or both. processDrillProspectosPrioridadGrid runs the result and writes one
 * grid row per record, in the column order fixed by getProspectosGrid. getHizoDemo and
 * getHizoCotizacion are separate yes/no checks per prospect, each opening and closing its own
 * pooled connection.
 */
package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.amcharts.web.AMChartDataset;
import com.caldedex.web.common.database.sicopdb.SubCampana;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All work runs from the constructor, so the fields below hold state for one render of the page.
 */
public class ProspectosPrioridadAdminListPage extends FormPageCitasGeneradas {    
        
    //Para generar grafica Html
    AMChartDataset autos = new AMChartDataset();    
    //Contadores de Html    
    double inactivos = 0;
    double demos = 0;
    double cotizaciones = 0;
    /**
     * total grows by one for each result row read, and because it is a field it keeps counting if
     * the grid method is called again on the same instance.
     */
    double total = 0;
    //Almacena IdProspecto
    String idProspecto;
    /**
     * idProspecto and auto are overwritten on every row, so after the loop they hold the last
     * row's values, or stay null when there were no rows.
     */
    String auto;
    SubCampana subCampana;
    TipoDePrimerContacto tipoDePrimerContacto;

    /**
     * Links the grid, calendar, toolbar, record card, table view and tab stylesheets, then builds
     * the whole page in initFormProspectos, so no further call is needed after construction.
     */
    public ProspectosPrioridadAdminListPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);        
        addLink(getStyle("grid.css"));
        addLink(getStyle("activity.css"));
        addLink(getStyle("calendar.css"));
        addLink(getStyle("toolbar.css"));
        addLink(getStyle("recordcard.css"));
        addLink(getStyle("tableview.css"));
        addLink(getStyle("tabs.css"));          
        initFormProspectos();
    }
    

    //Iniciamos el Proceso para generar la tabla
    private void initFormProspectos() {
        initApplicationFrame("Prospectos", false, false);
        Layout mainLayout = new Layout("100%", "100%");
        Layout prospectosPrioridadLayout = new Layout("100%", "100%");
        prospectosPrioridadLayout.addRow();
        prospectosPrioridadLayout.addCol();
        // IdEncuesta is read twice: once for the subquery filter and once so every grid row
        // carries it. fechaIH and fechaFH are passed as date-only strings, because getSentence
        // appends the times itself.
        prospectosPrioridadLayout.add(processDrillProspectosPrioridadGrid(getSentence(getParameter("fechaIH"),getParameter("fechaFH"),getParameter("IdEncuesta")),getParameter("IdEncuesta")));
        frame.add(prospectosPrioridadLayout);        
        // The frame is added to the page only after the layout holding the grid has been put into
        // it.
        super.add(frame);
    }
    
    /**
     * Doubles each backslash and single quote so the value can sit inside a single-quoted SQL
     * literal, e.g. O'Neil becomes O''Neil. String.valueOf turns null into the text "null", so a
     * missing parameter yields the literal 'null' instead of an exception.
     */
    private String escapeSql(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Returns SQL listing distinct prospect ids, meant to be placed inside an IN (...) clause:
     * prospects of the given survey, qualified by the session user, started within the date range
     * and having at least one entry in encuestasresultados.
     */
    protected String getSentence(String fechaI, String fechaF, String IdEncuesta){

        return
                    "SELECT \n" +
                    "	distinct IdProspecto \n" +
                    "FROM \n" +
                    getDealerDatabase() + ".encuestasprospectos \n" +
                    "where \n" +
                    "	IdEncuesta='"+escapeSql(IdEncuesta)+"'\n" +
                    "	and IdCalificado='"+escapeSql(getSessionValue("IdUsuario"))+"'\n" +
                    "	and inicio between '"+escapeSql(fechaI)+" 00:00:00' and '"+escapeSql(fechaF)+" 23:59:59'\n" +
                    "    and IdDetalleEncuesta in (SELECT IdDetalleEncuesta FROM " +getDealerDatabase() +".encuestasresultados)\n" +
                    "order  by inicio desc ";
    }
    
    //Generamos el grid
    public Grid processDrillProspectosPrioridadGrid(String query,String IdEncuesta) {
        //Obtenemos la mascara con Grid que esta al inicio de  la clase
        Grid mainGrid = getProspectosGrid();
        HTMLTable table1 = new HTMLTable(null, null, null, "height: 24%; width: 24%;");
        HTMLImg icon=new HTMLImg(null, null, "src='"+getSystemImage("actions/destacado.png")+"'", "height: 24px; object-fit: contain; width: 24px;");
        HTMLImg icon2=new HTMLImg(null, null, "src='"+getSystemImage("actions/favorite.png")+"'", "height: 24px; object-fit: contain; width: 24px;");

        

        // Runs the prioritised prospect query built around the given subquery and appends one grid
        // row per result. A failed connection or query is logged through registerError, and the
        // grid is returned with whatever rows were added before the failure, possibly none.
        ConnectionManager connectionManager2 = null;

        try {
            //Obtenemos la conexion
            connectionManager2 = getConnectionManager(getServerPoolName());

            // The inner try keeps a query or read error from skipping close(); the outer catch
            // handles failures getting or closing the connection.
            try {
                // Passing true requests the full select list grouped by IdProspecto, so each
                // prospect appears once.
                if (connectionManager2.executeQuery(getSentenceProspectosPrioridadTipo(true,query))) {                                       
                    autos.addIndicator("Autos", CommonConstants.FormatType.Integer);                    
                    // count is the 1-based number shown in the # column, so the third row read
                    // shows 3.
                    int count = 1;
                    

                    while (connectionManager2.next()) {
                        total++;                        
                        String tipo = connectionManager2.getString("tipo"); 
                                                
                        idProspecto = 
                        connectionManager2.getString("IdProspecto");
                        
                        String IdSeguimientoE = 
                        connectionManager2.getString("IdSeguimiento");
                                                                                                                       
                        auto = connectionManager2.getString("Auto");

                        // setValue fills columns left to right, so these six calls must keep the
                        // order of getProspectosGrid: IdEncuesta, IdProspecto, IdSeguimiento, #,
                        // Contacto, then the Formato link text.
                        mainGrid.addRow();
                        mainGrid.setValue(IdEncuesta);
                        mainGrid.setValue(idProspecto);
                        mainGrid.setValue(IdSeguimientoE); 
                        mainGrid.setValue(count);                        
                        mainGrid.setValue(connectionManager2.getString("NombreCompleto"));
                        // Visualizar is the visible text of the Formato column, which links to the
                        // encuestas redirect.
                        mainGrid.setValue("Visualizar");
                        count++;                        
                    }                    
                }
            } catch (Exception ex) {
                registerError("processDrillProspectosPrioridadGrid.ConnectionManager", ex);
            }

            connectionManager2.close();
        } catch (Exception ex) {
            registerError("processDrillProspectosPrioridadGrid", ex);
        }

        return mainGrid;
    }
    
    
    //Obtenemos configuracion general del grid
    protected Grid getProspectosGrid() {
        // The grid title comes from the nombrePrioridad request parameter.
        Grid mainGrid = new Grid("ProspectosMonitorBDC", getParameter("nombrePrioridad"), true);        
        // The three key columns have width 0, so their values travel with each row without taking
        // visible space.
        mainGrid.addColumn("IdEncuesta", "IdEncuesta", CommonConstants.AlignType.Center, 0);
        mainGrid.addColumn("IdProspecto", "Clave", 0);        
        mainGrid.addColumn("IdSeguimiento", "IdSeguimiento", 0);
        mainGrid.addColumn("count", "#", CommonConstants.AlignType.Center, 25);
        mainGrid.addColumn("Contacto", "Contacto", CommonConstants.AlignType.Left, 240);
        // Every link in this column goes to the encuestas redirect with fechaIH passed as fecha,
        // using the Submit target type.
        mainGrid.addColumn("EncuestaLeadView", "Formato", CommonConstants.AlignType.Center, 240, getURL("/dashboard/redirect/tipo/encuestas.html?fecha="+getParameter("fechaIH")), CommonConstants.TargetType.Submit);  
        mainGrid.setRequired(false);
        return mainGrid;
    }
    
    
    //Obtenemos las demos realizadas
    public boolean getHizoDemo(String idProspecto) {
        // Returns true as soon as the query yields one row, meaning the prospect has a
        // demonstration dated on or after its first contact. Any exception is logged and leaves
        // false, so a database error reads the same as no demo.
        boolean hizoDemo = false;
        
        String sentence = "Select ";
        sentence += "  a.IdProspecto ";
        sentence += "From ";
        sentence += "  " + getDealerDatabase() + ".Prospectos a, ";
        sentence += "  " + getDealerDatabase() + ".Demostraciones b ";
        sentence += "Where ";
        sentence += "  a.IdProspecto = b.IdProspecto And ";        
        //SOLO SI HIZO LA DEMO CUANDO YA ERA PROSPECTO
        sentence += "  b.Fecha >= a.PrimerContacto And ";
        sentence += "  a.IdProspecto = '" + escapeSql(idProspecto) + "';";
                        
        try {
            ConnectionManager connectionManager = getConnectionManager(getServerPoolName());

            try {
                if (connectionManager.executeQuery(sentence)) {
                    if (connectionManager.next()) {
                        hizoDemo = true;   
                    }
                }
            } catch (Exception ex) {
                registerError("getHizoDemo.ConnectionManager", ex);
            }

            // Reached even when the query throws, because the inner catch absorbs it; skipped only
            // when getting the connection fails.
            connectionManager.close();
        } catch (Exception ex) {
            registerError("getHizoDemo", ex);
        }

        return hizoDemo;
    }
    
    
    //Obtenemos cotizaciones realizadas
    public boolean getHizoCotizacion(String idProspecto) {
        // Same pattern as getHizoDemo, but looks for a follow-up whose activity detail type equals
        // the system parameter Cotizaciones/TipoActividadDetalle and whose scheduled time is on or
        // after first contact. Errors are logged and leave false.
        boolean hizoCotizacion = false;
        
        String sentence = "Select ";
        sentence += "  a.IdProspecto ";
        sentence += "From ";
        sentence += "  " + getDealerDatabase() + ".Prospectos a, ";
        sentence += "  " + getDealerDatabase() + ".Seguimientos b ";
        sentence += "Where ";
        sentence += "  a.IdProspecto = b.IdProspecto And ";
        sentence += "  b.Programada >= a.PrimerContacto And  ";
        sentence += "  b.IdTipoActividadDetalle = '" + getParametroDeSistema("Cotizaciones", "TipoActividadDetalle") + "' And ";
        sentence += "  a.IdProspecto = '" + escapeSql(idProspecto) + "';";
        
        try {
            ConnectionManager connectionManager = getConnectionManager(getServerPoolName());

            try {
                if (connectionManager.executeQuery(sentence)) {
                    if (connectionManager.next()) {
                        hizoCotizacion = true;                        
                    }
                }
            } catch (Exception ex) {
                registerError("getHizoCotizacion.ConnectionManager", ex);
            }

            connectionManager.close();
        } catch (Exception ex) {
            registerError("getHizoCotizacion", ex);
        }

        return hizoCotizacion;
    }    
    
    
    
    //Sentencias para obtener datos de BD
    public String getSentenceProspectosPrioridadTipo(boolean diferentesProspectos, String sentencia) {
        // Builds the main prospect query from the IdOpcion request parameter: 0 joins both
        // branches below with UNION, 1 keeps only the first, 2 only the second, and a missing or
        // other value returns an empty string. A non-empty sentencia is nested as an IN filter on
        // IdProspecto.
        String sentence = "";
        String citas = getParametroDeSistema("MonitorBDC", "Actividad");    
        String inicio = "";
        String fin = "";
        String dato = "";
        String limit = "";
        
        if (isValidParameter("IdOpcion")) {
            
            if ("0".equals(getParameter("IdOpcion")) || "1".equals(getParameter("IdOpcion"))) {
                
                // The select list is written only when diferentesProspectos is true;
                // processDrillProspectosPrioridadGrid passes true.
                if (diferentesProspectos) {
                // Branch one covers prospects that have a row in prospectoscategorias, all tagged
                // with tipo 'destacado'.
                sentence = "(Select Distinct ";
                sentence += "  a.IdProspecto, b.IdSeguimiento, ";
                sentence += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                sentence += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                // Min(b.Programada), together with the Group By on IdProspecto, reduces each
                // prospect's follow-ups to one row showing the earliest scheduled time.
                sentence += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
                // A Cumplida year of 1900 marks a follow-up not yet done, shown as No.
                sentence += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
                sentence += "  d.Nombre As Auto, ";
                sentence += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
                sentence += "  e.Nombre As Producto, ";
                sentence += "  f.Nombre As Fuente, ";
                sentence += "  g.Nombre As Posibilidad, a.IdSubcampana, a.IdTipoPrimerContacto, concat('destacado') as tipo ";
            }
                sentence += "From ";
                sentence += "  " + getDealerDatabase() + ".Prospectos a, ";
                sentence += "  " + getDealerDatabase() + ".Seguimientos b, ";
                sentence += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
                sentence += "  " + getCorporateDatabase() + ".Autos d, ";
                // The session flag HabilitarSeminuevos switches the Productos table from the brand
                // database to the corporate one.
                sentence += "  " + ((getSessionBoolean("HabilitarSeminuevos")) ? getCorporateDatabase() : getBrandDatabase()) + ".Productos e, ";
                sentence += "  " + getBrandDatabase() + ".Fuentes f, ";
                sentence += "  " + getBrandDatabase() + ".TiposDeCierre g, ";
                sentence += "  " + getDealerDatabase() + ".prospectoscategorias h ";

                sentence += "Where ";
                // The joins through h keep only prospects that have a category row, which is what
                // separates this branch from the second.
                sentence += "  a.IdProspecto = b.IdProspecto And ";
                sentence += "  a.IdProspecto = c.IdProspecto And ";
                sentence += "  a.IdProspecto = h.IdProspecto And ";
                sentence += "  b.IdProspecto = h.IdProspecto And ";
                sentence += "  c.IdProspecto = h.IdProspecto And ";
                sentence += "  c.IdAuto = d.IdAuto And ";
                sentence += "  c.IdProducto = e.IdProducto And ";
                sentence += "  c.IdFuente = f.IdFuente And ";                
                sentence += "  a.IdTipoDeCierre = g.IdTipoDeCierre ";

                // Unless the session profile is 1, results are limited to one owner: the
                // IdEjecutivo parameter when it is valid, otherwise the session user.
                if (!(getSessionValue("IdPerfil")).equalsIgnoreCase("1")) {
                    sentence += "  And a.IdPropietario = '" + escapeSql((isValidParameter("IdEjecutivo")) ? getParameter("IdEjecutivo") : getSessionValue("IdUsuario")) + "' ";
                }
                
                if(sentencia.length()>0){
                sentence += " and  a.IdProspecto in ( "+sentencia+" ) ";
                }
                
                if (diferentesProspectos) {
                    sentence += "Group By ";
                    sentence += "  a.IdProspecto ";
                }

                sentence += "Order By ";
                // Each branch is wrapped in parentheses with its own ORDER BY so it can stand as
                // one side of the UNION.
                sentence += "   c.PrimerContacto desc)";
            }
            // For IdOpcion 0 the result reads (branch one) UNION (branch two) order by
            // PrimerContacto.
            if ("0".equals(getParameter("IdOpcion"))) {
            sentence += " UNION ";
            }
                if ("0".equals(getParameter("IdOpcion"))  || "2".equals(getParameter("IdOpcion"))) {
                
                if (diferentesProspectos) {
                // Branch two covers prospects absent from prospectoscategorias, tagged
                // 'importante' when Importante is 1 and 'nDnI' otherwise.
                sentence += "(Select Distinct ";
                sentence += "  a.IdProspecto, b.IdSeguimiento, ";
                sentence += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                sentence += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                sentence += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
                sentence += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
                sentence += "  d.Nombre As Auto, ";
                sentence += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
                sentence += "  e.Nombre As Producto, ";
                sentence += "  f.Nombre As Fuente, ";
                sentence += "  g.Nombre As Posibilidad, a.IdSubcampana, a.IdTipoPrimerContacto, CASE\n" +
                            "        WHEN a.Importante = 1 THEN 'importante'\n" +
                            "        ELSE 'nDnI'\n" +
                            "    END AS tipo ";
            }
                sentence += "From ";
                sentence += "  " + getDealerDatabase() + ".Prospectos a, ";
                sentence += "  " + getDealerDatabase() + ".Seguimientos b, ";
                sentence += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
                sentence += "  " + getCorporateDatabase() + ".Autos d, ";
                sentence += "  " + ((getSessionBoolean("HabilitarSeminuevos")) ? getCorporateDatabase() : getBrandDatabase()) + ".Productos e, ";
                sentence += "  " + getBrandDatabase() + ".Fuentes f, ";
                sentence += "  " + getBrandDatabase() + ".TiposDeCierre g ";

                sentence += "Where ";
                sentence += "  a.IdProspecto = b.IdProspecto And ";
                sentence += "  a.IdProspecto = c.IdProspecto And ";
                sentence += "  c.IdAuto = d.IdAuto And ";
                sentence += "  c.IdProducto = e.IdProducto And ";
                sentence += "  c.IdFuente = f.IdFuente And ";                
                sentence += "  a.IdTipoDeCierre = g.IdTipoDeCierre ";
                sentence += "   AND a.idprospecto not in (select idprospecto from " +getDealerDatabase() +".prospectoscategorias) ";                

                if (!(getSessionValue("IdPerfil")).equalsIgnoreCase("1")) {
                    sentence += "  And a.IdPropietario='" + escapeSql((isValidParameter("IdEjecutivo")) ? getParameter("IdEjecutivo") : getSessionValue("IdUsuario")) + "' ";
                }
                
                if (sentencia.length()>0) {
                    sentence += "  And  a.idprospecto in ("+sentencia+") ";
                }

                if (diferentesProspectos) {
                    sentence += "Group By ";
                    sentence += "  a.IdProspecto ";
                }

                sentence += "Order By ";
                sentence += "   c.PrimerContacto desc) ";                
                }
                // The outer sort applies only to the combined result of option 0; options 1 and 2
                // keep their branch's own ordering.
                if ("0".equals(getParameter("IdOpcion"))) {
                sentence += " order by PrimerContacto ";
                }
                    
        } 
        
        return sentence;
    }
    
    
    
      
}
