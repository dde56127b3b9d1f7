/*
 * Builds the survey results report. initFormFilters renders a filter panel and a search button
 * that loads results.html into an iframe. getSentenceEncuestas and getSentenceEncuestasProspectos
 * turn the submitted request parameters into SQL for answer counts and for the prospects behind
 * one answer. initForm renders that prospect list as a table, enriching each row with source and
 * subcampaign names and a per-prospect count of applied surveys. Every request value placed inside
 * a quoted SQL literal goes through sqlValue. The summary hooks required by the grid page
 * interface are not implemented and throw when called.
 */
package com.caldedex.web.pages.reportes.encuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.marca.SubCampana;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends SeekopCommonMultiNegocio implements CALDEDEXGridPageInterface{
    
    protected static final String appImage = "actions/preferences.png";
    protected static final String appTitle = "ReporteEncuestas";
    protected static final String appName = "ReporteEncuestas";
    protected static final String appURL = "reportes/encuestas/";
    protected static final String appListTitle = "ReporteEncuestas";
    protected static final String appFocusControl = "IdEncuesta";
    
    
    public FormPage(HttpServletRequest request, HttpServletResponse response){
        
        super(request, response, appImage, appTitle, appFocusControl);
        
        this.setAplicacion(appName);
        
    }
    
    // Escapes a value to be placed inside a quoted SQL literal
    private String sqlValue(String value){
        // A null value passes through unchanged, so callers that concatenate the result insert the
        // text "null".
        if(value == null){
            return null;
        }
        // Backslashes are doubled and single quotes are doubled, so a value such as a\'b becomes
        // a\\''b.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    public void initFormFilters(){
        // The frame and the form field are set up here and used by the rest of this method, so the
        // calls below depend on this one running first.
        this.initApplicationFrame("Resultados - Encuestas",false,false);
        Layout layout = this.frame.addPanel(this.getSystemImage("actions/filters.png"),"Filtros", "Contiene los filtros del reporte",true);
        
        layout.addRow();
        layout.addCol("100%");
            
        form = this.addForm("Encuestas");
        
            
        // The business-type select appears only when getCountTiposDeNegocio("2") returns more than
        // one; otherwise a hidden field carries the session's business type.
        if(this.getCountTiposDeNegocio("2")>1){    
            form.addRow("40px");
            form.addCol(".5%");
            form.addCol("45%");

            InputSelect tipoNegocio = this.getInputSelect("IdTipoDeNegocio", "Tipo de Negocio");
            tipoNegocio.addOptions(this.getServerPoolName(),"Select IdTipoNegocio, Nombre "
                                   +" From "+ this.getCorporateDatabase()+".tiposnegocio "
                                   +" where Activo<>0 and IdTipoNegocio in ("
                                   +" Select IdTipoNegocio from "
                                   +this.getDealerDatabase() +".ejecutivostiposnegocio "
                                   +" where IdEjecutivo='"+this.getSessionValue("IdUsuario")+"') order by Nombre desc","(TODOS)");
            tipoNegocio.setRequired(false);
            form.add(tipoNegocio);
        }else{
            // The hidden field is named IdTipoNegocio, while getSentenceEncuestas only reads
            // IdTipoDeNegocio, which only the select above supplies.
            form.add(new HTMLInput("IdTipoNegocio",null, "type='hidden' value='"+this.getSessionValue("IdTipoNegocio")+"'"));
        }
        
        form.addRow("40px");
            form.addCol(".5%");
            form.addCol("45%");

            // IdEncuesta is also the appFocusControl passed to the parent, so this is the control
            // that receives focus; "(SELECCIONAR)" is the placeholder entry.
            InputSelect Encuesta= this.getInputSelect("IdEncuesta", "Encuesta");
            Encuesta.addOptions(this.getServerPoolName(),"Select IdEncuesta, Nombre "
                                +" From "+ this.getDealerDatabase()+".Encuestas "
                                +" Order By Nombre Asc", "(SELECCIONAR)");
            form.add(Encuesta);

            form.addCol(".5%");
            
            form.addRow("40px");
            form.addCol(".5%");
            form.addCol("45%");

            // The two option values are compared literally by the sentence builders:
            // "FechaAplicada" filters on the application date, and anything else, including no
            // choice, filters on the prospect's first contact date.
            InputOptions fechaTipo = new InputOptions("fechaTipo","Filtro de Fecha", 2);
            fechaTipo.addOption("PrimerContacto", "Fecha de primer contacto");
            fechaTipo.addOption("FechaAplicada", "Fecha de aplicaci\u00f3n");
            form.add(fechaTipo);

            form.addCol(".5%");    
            
            form.addRow("40px");
            form.addCol(".8%");
            form.addCol("30%");

            // The start date defaults to the first day of the current month; the sentence builders
            // read its parts as FechaIYear, FechaIMonth and FechaIDay, and those of FechaF the
            // same way.
            form.add(this.getInputDate("FechaI", "Fecha Inicio", this.getCurrentYear(), this.getCurrentMonth(), 1));

            form.addCol(".5%");
            
            form.addRow("40px");
            form.addCol(".8%");
            form.addCol("30%");

            form.add(this.getInputDate("FechaF", "Fecha fin"));

            form.addCol(".5%");

            form.addRow("40px");
            form.addCol(".5%");
            form.addCol("90%");
            form.addCol("3%");

            Button button = new Button("buscar", this.getSystemImage("actions/search.png"), "Aplica los filtros proporcionados");
            // The panel is hidden on mouse-up, before the click navigation fires, so the results
            // have the full frame.
            button.addEvent("onmouseup","top.MainFrame.hidePanel();");
            // The target name must equal the name of the iframe added below, or the results would
            // not load inside this page.
            button.navigateTo("onclick", this.getURL("reportes/encuestas/results.html"), CommonConstants.TargetType.IFrame, "EncuestasResultadosFrame");

            form.add(button);
            form.addCol("2%");
            layout.add(form);
            
            layout.addRow();
            layout.addCol();
            
            // The results iframe fills the frame below the filter panel and is the target of the
            // search button.
            this.frame.add(new HTMLIFrame("EncuestasResultadosFrame","report",null,"height: 100%; width: 100%;"));
            
            // The frame is attached to the page only after all rows, the form and the iframe have
            // been added to it.
            super.add(this.frame);
            
            
    }
    public String getSentenceEncuestas(){
         // w starts as a single space, and each filter appends its own leading " and", so with no
         // filters the WHERE clause ends at the survey id.
         String w=" ";
         
         // The start bound is added only when all three date parts are valid. Its parts are joined
         // with hyphens as submitted (no zero padding) and given time 00:00:00, so the whole start
         // day is included.
         if(this.isValidParameter("FechaIYear") && this.isValidParameter("FechaIMonth") && this.isValidParameter("FechaIDay")){
             String FechaInicio=sqlValue(this.getParameter("FechaIYear")+"-"+this.getParameter("FechaIMonth")+"-"+this.getParameter("FechaIDay"));
             
             if ("FechaAplicada".equals(this.getParameter("fechaTipo")))
                w+=" and pea.FechaAplicada >= '"+FechaInicio+" 00:00:00'";
            else
                w+=" and p.primerContacto >= '"+FechaInicio+" 00:00:00'";
         }
         if(this.isValidParameter("FechaFYear") && this.isValidParameter("FechaFMonth") && this.isValidParameter("FechaFDay")){
             String FechaFin=sqlValue(this.getParameter("FechaFYear")+"-"+this.getParameter("FechaFMonth")+"-"+this.getParameter("FechaFDay"));
             // The end bound takes 23:59:59 so the whole end day is included, and it uses the same
             // date column chosen by fechaTipo as the start bound.
             w+=" and "+("FechaAplicada".equals(this.getParameter("fechaTipo")) ? "pea.FechaAplicada" : "p.primerContacto")+" <= '"+FechaFin+" 23:59:59' ";
         }
         
        // The business-type filter applies to the type stored with the applied survey, not with
        // the prospect.
        if(this.isValidParameter("IdTipoDeNegocio")){
            w+=" and pea.IdTipoNegocio= '"+sqlValue(this.getParameter("IdTipoDeNegocio"))+"' ";
        }
          
                 
         // Joins the survey, its questions, answers, prospect answers, applications and prospects,
         // and counts distinct prospects for each question and answer of the chosen survey. The
         // result is ordered by question, then by that count descending, then by answer text.
         return "Select  "
                        +"  e.IdEncuesta, e.Nombre As Encuesta, \n"
                        +"  ep.IdPregunta, ep.Pregunta, \n"
                        +"  pe.IdRespuesta, \n"
                        +"  epr.Respuesta, \n"
                        +"  count( distinct pe.IdProspecto) As Total"
                    +" From "
                    +" "+this.getDealerDatabase()+".encuestas e, "
                    +" "+this.getDealerDatabase()+".encuestaspreguntas ep, "
                    +" "+this.getDealerDatabase()+".encuestaspreguntasrespuestas epr, "
                    +" "+this.getDealerDatabase()+".prospectosencuestas pe, "
                    +" "+this.getDealerDatabase()+".prospectosencuestasaplicada pea, "
                    +" "+this.getDealerDatabase()+".prospectos p "
                    +"Where "
                    +"  e.IdEncuesta=pe.IdEncuesta and pe.IdPregunta = epr.IdPregunta And e.IdEncuesta=pea.IdEncuesta And e.IdEncuesta=ep.IdEncuesta And e.IdEncuesta=epr.IdEncuesta\n"
                    +"  and ep.IdPregunta=pe.IdPregunta\n"
                    +"  and epr.IdRespuesta=pe.IdRespuesta\n"
                    +"  and pea.IdEncuesta=pe.IdEncuesta\n"
                    +"  and pea.IdProspecto=pe.IdProspecto\n"
                    +"  and pea.IdProspecto=p.IdProspecto\n"
                    +"  and pe.IdEncuesta='"+sqlValue(this.getParameter("IdEncuesta"))+"'\n"
                    +w
                    +"Group by \n "
                    +"	 e.IdEncuesta , e.Nombre , ep.IdPregunta , ep.Pregunta , pe.IdRespuesta , epr.Respuesta \n"
                    +"Order By   "
                    +"  ep.IdPregunta , COUNT(DISTINCT pe.IdProspecto) DESC , epr.Respuesta ";
                      
    }
    
    /**
     * Creates only the column layout for the per-question answer table: answer text, number of
     * answers and percentage; the rows are added by the caller.
     */
    protected TableView getResultsTable(){
        TableView view = new TableView("TableViewEncuestas1");
        view.addColumn("Respuesta","Respuesta",60, CommonConstants.AlignType.Left);
        view.addColumn("NumeroRespuestas","Numero de Respuestas",20, CommonConstants.AlignType.Right);
        view.addColumn("Porcentaje","%",20, CommonConstants.AlignType.Center);    
        
        return view;    
    }
                
    @Override
    public String getSummarySentence(boolean applyFilters) {
        // Any call fails with UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
          // The stylesheet link is added before the frame is built, because the prospects table
          // rendered into it uses tableview.css.
          this.addLink(this.getStyle("tableview.css"));
               
          this.initApplicationFrame("Resultados - Encuestas",false,false);
          // The prospects table is built during this call, so the query runs while the page is
          // being constructed.
          this.frame.add(this.initTableViewProspectos());
             
          super.add(this.frame);
       
    }
    
    public String getSentenceEncuestasProspectos(){
        String w=" ";

        // Unlike getSentenceEncuestas, the date parts are not checked for validity here, and a
        // between clause is always added for both bounds.
        String FechaInicio=sqlValue(this.getParameter("FechaIYear")+"-"+this.getParameter("FechaIMonth")+"-"+this.getParameter("FechaIDay"));    
        String FechaFin=sqlValue(this.getParameter("FechaFYear")+"-"+this.getParameter("FechaFMonth")+"-"+this.getParameter("FechaFDay"));

         // fechaTipo chooses the same column as in getSentenceEncuestas: the application date for
         // "FechaAplicada" and otherwise the first contact date.
         if ("FechaAplicada".equals(this.getParameter("fechaTipo")))
                w+=" and pea.FechaAplicada between '"+FechaInicio+" 00:00:00' and '"+ FechaFin +" 23:59:59' ";
            else
                w+=" and p.primerContacto between '"+FechaInicio+" 00:00:00' and '"+ FechaFin +" 23:59:59' ";
         
        // Selects the prospects who gave the answer IdRespuesta to question IdPregunta of survey
        // IdEncuesta, with full name, first contact, application date and survey name. Grouping by
        // IdProspecto keeps one row per prospect even when several applications match, and rows
        // are sorted by full name.
        return "SELECT \n" +
                "    concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as Nombre, p.IdProspecto, p.IdFuente, p.IdSubcampana, \n"
                +"    PrimerContacto ,\n"
                +"    pea.FechaAplicada,\n"
                +"    e.Nombre as Encuesta\n"
                +"FROM \n"
                +this.getDealerDatabase()+".prospectos p,\n"
                +this.getDealerDatabase()+".prospectosencuestasaplicada pea,\n"
                +this.getDealerDatabase()+".encuestas e,\n"
                +this.getDealerDatabase()+".prospectosencuestas pe\n"
                + "WHERE \n "
                + "   p.IdProspecto=pea.IdProspecto\n "
                + "   and e.IdEncuesta=pea.IdEncuesta\n "
                + "   and pea.IdProspecto=pe.IdProspecto\n "
                + "   and e.IdEncuesta='"+sqlValue(this.getParameter("IdEncuesta"))+"' \n "
                + "   and pe.IdPregunta='"+sqlValue(this.getParameter("IdPregunta"))+"' \n "
                + "   and pe.IdRespuesta='"+sqlValue(this.getParameter("IdRespuesta"))+"' \n"
                + w
                + "GROUP BY p.IdProspecto  ORDER BY Nombre asc";
    }
    
    public TableView initTableViewProspectos(){
        // The method returns null only when getConnectionManager throws before the view is
        // created; any later error leaves a partly filled view.
        TableView view = null ;
        
        try{
            
            ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
            view = new TableView("EncuestasProspectosView");

            view.addColumn("NoRow","#", 5, CommonConstants.AlignType.Right);
            view.addColumn("Nombre","Nombre", 26, CommonConstants.AlignType.Left);
            view.addColumn("PrimerContacto","Fecha de primer contacto", 15, CommonConstants.AlignType.Left); 
            view.addColumn("FechaAplicada","Fecha de aplicacion encuesta", 15, CommonConstants.AlignType.Left);
            view.addColumn("Encuesta","Encuesta", 13, CommonConstants.AlignType.Left);
            view.addColumn("Fuente","Fuente", 13, CommonConstants.AlignType.Left);
            view.addColumn("Subcampaña","Subcampaña", 13, CommonConstants.AlignType.Left);
            view.addColumn("NoEncuesta","No.", 13, CommonConstants.AlignType.Right);
            
            try {
                // Row values are set in the order of the eight columns above, so the column list
                // and these setValue calls must change together.
                if (connection.executeQuery(getSentenceEncuestasProspectos())) {
                    // The row counter starts at 1 and is formatted with getDecimalFormat for the
                    // "#" column.
                    int total = 1;

                    while(connection.next()){
                        view.addRow();
                        view.setValue(this.getDecimalFormat(total++));
                        view.setValue(connection.getString("Nombre"));
                        view.setValue(connection.getString("PrimerContacto"));
                        view.setValue(connection.getString("FechaAplicada"));
                        view.setValue(connection.getString("Encuesta"));
                        
                        // A new Fuentes lookup against the brand database is made for every row,
                        // keyed by the prospect's IdFuente.
                        Fuentes fuente= new Fuentes(this.getDatasource(this.getServerPoolName()), this.getBrandDatabase());
                        fuente.search("IdFuente = '"+sqlValue(connection.getString("p.IdFuente"))+"'");
                        
                        view.setValue(fuente.getValue("Nombre"));
                        
                        // Look up the subcampaign in the brand database first, then in the dealer database
                        SubCampana subCampana = new SubCampana(this.getDatasource(this.getServerPoolName()), this.getBrandDatabase());
                        subCampana.search("IdSubcampana = '"+sqlValue(connection.getString("p.IdSubcampana"))+"'");
                        // An empty result from the brand database falls back to the same id in the
                        // dealer database; if both are empty the name comes from an empty search.
                        if(subCampana.isEmpty()){
                            subCampana= new SubCampana(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                            subCampana.search("IdSubcampana = '"+sqlValue(connection.getString("p.IdSubcampana"))+"'");
                        }
                        
                        view.setValue( subCampana.getValue("Nombre") );
                        
                        // A separate manager runs the per-row count query while the outer
                        // connection is still iterating its result set; it is closed at the end of
                        // each row.
                        ConnectionManager manager= new ConnectionManager(this.getServerPoolName());
                        String FechaInicio=sqlValue(this.getParameter("FechaIYear")+"-"+this.getParameter("FechaIMonth")+"-"+this.getParameter("FechaIDay"));    
                        String FechaFin=sqlValue(this.getParameter("FechaFYear")+"-"+this.getParameter("FechaFMonth")+"-"+this.getParameter("FechaFDay"));
                        String w="";
                        String query="";
                        
                        // The count uses the same date column and range as the list query, so it
                        // reports how many times this prospect applied the survey within the
                        // filtered period.
                        if ("FechaAplicada".equals(this.getParameter("fechaTipo")))
                        {
                            w+=" and FechaAplicada between '"+FechaInicio+" 00:00:00' and '"+ FechaFin +" 23:59:59' ";
                            query="Select Count(IdProspecto) As Total from "+ this.getDealerDatabase() +".ProspectosEncuestasAplicada "
                                + "Where IdProspecto='"+ sqlValue(connection.getString("p.IdProspecto")) +"' And IdEncuesta = '"+sqlValue(this.getParameter("IdEncuesta"))+"' " + w + ";";
                        }
                        else
                        {
                            // In the first-contact branch, Prospectos is joined so the range can
                            // apply to p.primerContacto, and the count uses a.IdProspecto from the
                            // application table.
                            w+=" and p.primerContacto between '"+FechaInicio+" 00:00:00' and '"+ FechaFin +" 23:59:59' ";
                            query="Select Count(a.IdProspecto) As Total from "+ this.getDealerDatabase() +".ProspectosEncuestasAplicada a, "+ this.getDealerDatabase() +".Prospectos p "
                                + "Where  p.IdProspecto=a.IdProspecto And a.IdProspecto='"+ sqlValue(connection.getString("p.IdProspecto")) +"' And IdEncuesta = '"+sqlValue(this.getParameter("IdEncuesta"))+"' " + w + ";";
                        }
                        
                        if ( manager.executeQuery( query ) )
                        {
                            // If the count query returns no row, or fails below, the cell falls
                            // back to "1".
                            if(manager.next()){
                                view.setValue( manager.getString("Total") );
                            }else{
                                view.setValue("1");
                            }
                        }
                        else
                        {
                            view.setValue("1");
                        }
                        manager.close();
                    }
                }
            } catch (Exception e) {
                 // Errors from the query or any row are recorded with registerError, and the rows
                 // added so far stay in the view.
                 this.registerError("", e);
            }
           
            // This runs after the inner catch, so the outer connection is closed even when the row
            // loop throws.
            connection.close();
        }catch(Exception e){
          this.registerError("", e);
        }
        return view;
    }

    @Override
    public void initSummary() {
        // Any call fails with UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    
}
