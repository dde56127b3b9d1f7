/*
 * Builds the survey results report screens: a filter form that loads a search page into an
 * embedded frame, the SQL that counts answers per question, and a detail table listing the
 * prospects behind one answer. `initFormFilters` lays out the brand, distributor, survey and date
 * filters, and the search button loads the results page into the `EncuestasResultadosFrame`
 * iframe. `getSentence` and `getSentenceEncuestasProspectos` both read the same request parameters
 * and apply the same joins and date range. `initForm` and `initTableViewProspectos` run that
 * second query and render one numbered row per prospect.
 */
package com.caldedex.web.pages.call.center.reports.encuestas.resultados;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/development.png";
    protected static final String appTitle = "Resultado De Encuestas";
    protected static final String appName = "Resultado De Encuestas";
    protected static final String appURL = "reporte/";
    protected static final String appListTitle = "Resultado De Encuestas";
    protected static final String appFocusControl = "IdEnCuesta";

    /**
     * Hands the image, title and focus control name to the common page and registers the
     * application name used by the base class.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        setAplicacion(appName);
    }    
    
    // Escapa un valor para incluirlo dentro de una cadena SQL entre comillas simples
    protected static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled and single quotes are doubled so the value stays inside its
        // quoted SQL literal, e.g. O'Hara becomes O''Hara and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Builds the collapsible filter panel and the results iframe below it; the selects are chained
     * so a choice in one refreshes the options of the next.
     */
    public void initFormFilters() {
        initApplicationFrame( "Resultados - Encuestas", false, false);
        
        // The final true makes the filter panel start open; the search button closes it again
        // through `hidePanel`.
        Layout layout = this.frame.addPanel
        (
            this.getSystemImage( "actions/filters.png" ), 
            "Filtros", 
            "Contiene los filtros del reporte", 
            true  // Abierto/Cerrado panel
        );

            layout.addRow();
            layout.addCol("100%");
            this.form = this.addForm( "ResultadoEncuestas" );

	    this.form.addRow("40px");
            this.form.addCol(".5%");
            this.form.addCol("21.5%");
    
            // Brand choices come from the `sicopbdc` pool: only active brands with at least one
            // distributor, excluding id '000', with "(TODAS)" as the first option.
            InputSelect select = new InputSelect( "IdMarca", "Marca", false);
            select.addOptions( "sicopbdc", "Select Distinct a.IdMarca, a.Nombre From Marcas a, Distribuidores b "+
                                       "Where a.IdMarca = b.IdMarca "+
                                       "And a.Activo <> 0 "+
                                       "And a.IdMarca Not In ('000') "+
                                       "Order By Nombre;", "(TODAS)" );      
            // Changing the brand submits to the distributors dependency page so the distributor
            // list can be narrowed to that brand.
            select.submitDependency( "onchange", "call/center/dependencies/distribuidores.html" );
            this.form.add( select );

            this.form.addCol(".3%");
            this.form.addCol("21.5%");
            this.form.addRow("40px");
    
            
            
            select = new InputSelect( "IdDistribuidor", "Distribuidores", false);
            // Only distributors with a nonzero `ServicioCallCenter` flag are offered.
            select.addOptions("sicopbdc", "Select IdDistribuidor, Nombre From Distribuidores where ServicioCallCenter <> 0;", "(TODAS)" );      
            // Changing the distributor submits to the surveys dependency page to refresh the
            // survey select.
            select.submitDependency( "onchange", "call/center/dependencies/encuestas.html" );
            this.form.addCol(".3%");
            this.form.addCol("21.5%");
            this.form.addRow("40px");
            this.form.add( select );
            
            this.form.addCol(".3%");
            this.form.addCol("21.5%");
            this.form.addRow("40px");
  
            InputSelect Encuesta = this.getInputSelect( "IdEncuesta", "Encuesta" );
            // Surveys are read from the dealer database through the server pool, sorted by name,
            // with "(SELECCIONAR)" as the empty choice.
            Encuesta.addOptions( this.getServerPoolName(), "Select IdEncuesta, Nombre  From " + this.getDealerDatabase() + "" +".Encuestas Order By Nombre Asc", "(SELECCIONAR)" );
            this.form.add( Encuesta );  
            
            this.form.addCol(".5%");
            this.form.addRow("40px");
            this.form.addCol(".8%");
            this.form.addCol("30%");


            
            
            
            // The start date defaults to day 1 of the current year and month, so the initial range
            // begins at the start of this month.
            this.form.add
            (
                this.getInputDate
                (
                    "Inicio",
                    "Fecha Inicio",
                    getCurrentYear(), 
                    getCurrentMonth(),
                    1
                )
            );
            this.form.addCol(".5%");
     
            this.form.addRow("40px");
            this.form.addCol(".8%");
            this.form.addCol("30%");

            this.form.add
            (
                this.getInputDate
                (
                    "Fin",
                    "Fecha fin"
                )
            );
            this.form.addCol(".5%");

            this.form.addRow("40px");

            this.form.addCol(".5%");
            this.form.addCol("90%");
            this.form.addCol("3%");
    
            Button button = new Button
            ( 
                "buscar", 
                this.getSystemImage( "actions/search.png" ), 
                "Aplica los filtros proporcionados"
            );

            // Hides the filter panel on mouse up, before the click handler loads the results.
            button.addEvent
            (
                "onmouseup",
                "top.MainFrame.hidePanel();"
            );

            // Clicking loads the search page into the iframe named `EncuestasResultadosFrame`;
            // this name must match the iframe added below or the results open nowhere.
            button.navigateTo
            ( 
                "onclick", 
                getURL("call/center/reportes/resultados/encuestas/search.html"), 
                CommonConstants.TargetType.IFrame, 
                "EncuestasResultadosFrame" 
            );

            form.add( button );
            form.addCol("2%");

        layout.add( this.form );

        // Se crea un panel (layout) donde se mostrará el panel de "EncuestasResultadosFrame"
        layout.addRow();
        layout.addCol();

        // The results iframe fills the rest of the frame and is the target of the search button.
        this.frame.add
	(
            new HTMLIFrame
            (
                "EncuestasResultadosFrame",
                "report",
                null,
                "height: 100%; width: 100%;"
            )
        );

        super.add( this.frame );
    }

    /**
     * Returns one row per answer with its count, for the chosen date range and optional brand,
     * distributor and survey filters.
     */
    public String getSentence() {
        String s = "";
        String e = "";
        String m = "";
        String d = "";

        // Date parts from the request become "Y-M-D 00:00" and "Y-M-D 23:59"; the query later
        // appends ":00" and ":59", so the range runs from midnight of the start day to the last
        // second of the end day.
        String inicio = escapeSql(this.getParameter("InicioYear") + "-" + this.getParameter("InicioMonth") + "-" + this.getParameter("InicioDay") + " 00:00");
        String fin = escapeSql(this.getParameter("FinYear") + "-" + this.getParameter("FinMonth") + "-" + this.getParameter("FinDay") + " 23:59");


        // Each filter is added only when its parameter is valid; the brand filter works through a
        // subquery over that brand's distributors.
        if ( isValidParameter("IdMarca") ) {
            m = " And c.IdDistribuidor In (Select IdDistribuidor From sicopbdc.Distribuidores Where IdMarca = '" + escapeSql(getParameter("IdMarca")) + "') ";
        }

        if ( isValidParameter("IdDistribuidor") ) {
            d = " And c.IdDistribuidor = '" + escapeSql(getParameter("IdDistribuidor")) + "' ";
        }

	if ( isValidParameter("IdEncuesta") ) {
            e = " And c.IdEncuesta = '" + escapeSql(getParameter("IdEncuesta")) + "' ";
        }

        s += "SELECT ";
        s += " e.IdEncuesta, e.Titulo As Encuesta, d.IdPregunta, d.IdPregunta, d.Titulo As Pregunta, b.IdRespuesta, b.Titulo As Respuesta, count(b.titulo) Total  ";
        s += "FROM ";
        s += " sicopbdc.encuestasresultados a, sicopbdc.encuestasrespuestas b, sicopbdc.EncuestasProspectos c, sicopbdc.EncuestasPreguntas d, sicopbdc.encuestas e ";
        s += "Where ";
        s += " a.IdRespuesta = b.IdRespuesta And ";
        s += " a.IdDetalleEncuesta = c.IdDetalleEncuesta And ";
        s += " b.IdPregunta = d.IdPregunta And  ";
        s += " c.IdEncuesta = e.IdEncuesta And  ";
	// The range is inclusive at both ends and applies to the prospect's first contact date.
	s += " c.PrimerContacto Between '" + inicio + ":00'  And '" + fin + ":59'   ";
	// Each filter fragment begins with " And", so any subset of them can be concatenated after the
	// date condition.
	s += "  " + d + e + m;
        // Grouping by question and answer makes `count(b.titulo)` the number of times each answer
        // was chosen; ordering by question keeps every answer of a question together, which
        // `SearchPage` needs to detect where one question ends.
        s += " Group By ";
        s += " d.IdPregunta, d.IdPregunta, d.Titulo, b.IdRespuesta, b.Titulo ";
        s += " Order By ";
        s += " d.IdPregunta";
     
        return s;
    }

    /**
     * Builds a three-column answer, count and percentage table whose widths add up to 100.
     */
    protected TableView getResultsTable() {
        TableView tableview = new TableView("TableViewEncuestas1");

        tableview.addColumn
        (
            "Respuesta",
            "Respuesta",
            60,
            CommonConstants.AlignType.Left
        );

        tableview.addColumn
        (
            "NumeroRespuestas",
            "Numero de Respuestas",
            20,
            CommonConstants.AlignType.Right
        );

        tableview.addColumn
        (
            "Porcentaje",
            "%",
            20,
            CommonConstants.AlignType.Center
        );

        return tableview;
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Renders the prospect detail view: it loads the table stylesheet, opens the application frame
     * and places the prospect table inside it.
     */
    @Override
    public void initForm(CommonConstants.TransactionType _transaction) {
        this.addLink( this.getStyle( "tableview.css" ) );
        initApplicationFrame( "Resultados - Encuestas", false, false);

        this.frame.add(initTableViewProspectos());

        super.add( this.frame );
    }
    
        /**
         * Uses the same joins, date range and filters as `getSentence` without grouping, so it
         * returns one row per prospect answer, sorted by the prospect's full name.
         */
        public String getSentenceEncuestasProspectos() {
        String s = "";
        String e = "";
        String m = "";
        String d = "";

        String inicio = escapeSql(this.getParameter("InicioYear") + "-" + this.getParameter("InicioMonth") + "-" + this.getParameter("InicioDay") + " 00:00");
        String fin = escapeSql(this.getParameter("FinYear") + "-" + this.getParameter("FinMonth") + "-" + this.getParameter("FinDay") + " 23:59");


        if ( isValidParameter("IdMarca") ) {
            m = " And c.IdDistribuidor In (Select IdDistribuidor From sicopbdc.Distribuidores Where IdMarca = '" + escapeSql(getParameter("IdMarca")) + "') ";
        }

        if ( isValidParameter("IdDistribuidor") ) {
            d = " And c.IdDistribuidor = '" + escapeSql(getParameter("IdDistribuidor")) + "' ";
        }

	if ( isValidParameter("IdEncuesta") ) {
            e = " And c.IdEncuesta = '" + escapeSql(getParameter("IdEncuesta")) + "' ";
        }
        
        if ( isValidParameter("IdPregunta") ) {
            e = " And d.IdPregunta = '" + escapeSql(getParameter("IdPregunta")) + "' ";
        }
        
        if ( isValidParameter("IdRespuesta") ) {
            e = " And a.IdRespuesta = '" + escapeSql(getParameter("IdRespuesta")) + "' ";
        }


        s += "SELECT ";
        s += " e.Titulo As Encuesta, d.IdPregunta, d.IdPregunta, d.Titulo As Pregunta, b.IdRespuesta, b.Titulo As Respuesta, c.NombreCompleto,  ";
        // Both dates are formatted day-month-year for display and keep their column names as
        // aliases, so the table can read them by those names.
        s += " date_format(c.PrimerContacto,'%d-%m-%Y') As PrimerContacto, date_format(c.Inicio,'%d-%m-%Y') As Inicio ";
        s += "FROM ";
        s += " sicopbdc.encuestasresultados a, sicopbdc.encuestasrespuestas b, sicopbdc.EncuestasProspectos c, sicopbdc.EncuestasPreguntas d, sicopbdc.encuestas e ";
        s += "Where ";
        s += " a.IdRespuesta = b.IdRespuesta And ";
        s += " a.IdDetalleEncuesta = c.IdDetalleEncuesta And ";
        s += " b.IdPregunta = d.IdPregunta And  ";
        s += " c.IdEncuesta = e.IdEncuesta And  ";
	s += " c.PrimerContacto Between '" + inicio + ":00'  And '" + fin + ":59'   ";
	s += "  " + d + e + m;
        s += " Order By ";
        s += " c.NombreCompleto";
        return s; 
    }
    
   
    
    
    /**
     * Runs the prospect query on the read-only pool and fills a numbered table with one row per
     * result.
     */
    public TableView initTableViewProspectos() {
        TableView tableview = null;

        try {
            ConnectionManager connectionManager = this.getConnectionManager( this.getBDCReadOnlyPoolName() );

            tableview = new TableView("EncuestasProspectosView");

            // Apart from `NoRow`, which holds a running counter, the column ids match the aliases
            // selected by `getSentenceEncuestasProspectos`.
            tableview.addColumn
            (
                "NoRow",
                "#",
                 5,
                CommonConstants.AlignType.Right
            );

            tableview.addColumn
            (
                "NombreCompleto",
                "Nombre",
                26,
                CommonConstants.AlignType.Left
            );

            tableview.addColumn
            (
                "PrimerContacto",
                "Fecha de primer contacto",
                15,
                CommonConstants.AlignType.Right
            );

            tableview.addColumn
            (
                "Inicio",
                "Fecha de aplicacion encuesta",
                15,
                CommonConstants.AlignType.Right
            );

            tableview.addColumn
            (
                "Encuesta",
                "Encuesta",
                13,
                CommonConstants.AlignType.Right
            );

            try {
                if ( connectionManager.executeQuery( this.getSentenceEncuestasProspectos() ) ) {
                     // The row counter starts at 1 and is formatted with `getDecimalFormat` before
                     // display.
                     int total = 1;
                     while ( connectionManager.next() ) {
                          tableview.addRow();
                    
                          // The five `setValue` calls follow the order of the columns defined
                          // above: number, name, first contact, survey date, survey.
                          tableview.setValue
                          ( 
                             getDecimalFormat( total++ )
                          );
                          
                          tableview.setValue
                          (
                              connectionManager.getString( "NombreCompleto" )
                          );
                          
                          tableview.setValue
                          (
                             connectionManager.getString( "PrimerContacto" )
                          );
                          
                          tableview.setValue
                          (
                             connectionManager.getString( "Inicio" )
                          );
                           
                           tableview.setValue
                          (
                              connectionManager.getString( "Encuesta" )
                          );

                     }
                }
            } catch ( Exception e) {
                // Query errors are recorded, and execution then goes on to close the connection.
                this.registerError( "",  e );
            }

            connectionManager.close();
 
        } catch ( Exception e ) {
                // If no connection could be obtained, `tableview` was never created and the method
                // returns null.
                this.registerError( "", e );
        }

        return tableview;
    }
  
    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
