/*
 * Builds the "Plan de Acción Diaria" report page: a filter form, a results frame listing scheduled
 * follow-up activities grouped by executive, and an export dialog that forwards the current
 * filters by email. The filter form's search button posts to the results URL and renders into the
 * div from getContentLayout, where initPlanResultados builds a header table and then calls
 * getPlanResultados. getSentenceAccionDiaria turns the same request parameters into SQL in two
 * modes: a detail list, or a per-executive count. The fields encab, b, count and ejecutivo carry
 * state between these methods, and filtroCompartido switches both the counting path and the
 * per-prospect check in isBDC.
 */
package com.caldedex.web.pages.reportes.planacciondiaria;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends SeekopCommonMultiNegocio implements CALDEDEXGridPageInterface {

    protected static final String appImage = "applications/acciondiaria.png";
    protected static final String appTitle = "Plan de Acción Diaria";
    protected static final String appName = "Planaccióndiaria";
    protected static final String appURL = "reportes/plandeacciondiaria/";
    protected static final String appListTitle = "Plan de Acción Diaria";
    protected static final String appFocusControl = "IdMarca";
    /**
     * Header table built by initPlanResultados; getPlanResultados appends the activity total as a
     * new cell in its last row, so it must exist before that method runs.
     */
    HTMLTable encab;
    /**
     * Set true after each rendered activity and back to false when getPlanResultados finishes its
     * query; getPlanResultadosT only adds results while it is false.
     */
    boolean b;
    /**
     * Running number of rendered activities; no method here resets it, so a second
     * getPlanResultados call on the same instance continues from the earlier total.
     */
    int count = 0;
    String total;
    /**
     * Name of the executive on the previous result row; it starts null, so the first row with
     * activities always gets a header line.
     */
    String ejecutivo;
    /**
     * Read once per instance; when the parameter is "1", per-executive counts are made row by row
     * through isBDC, otherwise isBDC returns true and counts come from a SQL count.
     */
    boolean filtroCompartido = "1".equals(getParametroDeSistema("Habilitar", "FiltroCompartidoPlanAccionDiaria"));
    
      
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
             super(request, response, appImage, appTitle, appFocusControl);
    }
    
    /**
     * Each filter posts under the name that getSentenceAccionDiaria reads, and the search button
     * sends the form to results.html with AccionDiariaResultsContainer as its target, so results
     * load into the page without leaving it.
     */
    public void initFormFilters() {
        initApplicationFrame("Resultados-Plan de Acción Diaria", false, false);
        boolean multi = isMultiSeguimiento();
       
        Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
        layout.addRow();
        layout.addCol("100%");
        form = addForm("AcciónDiaria");
        form.addRow("45px");
        form.addCol();
        // Lists only active executives of the dealer database and preselects the executive from
        // the current request, so a re-rendered form keeps the choice.
        InputSelect ejecutivos = getInputSelect("IdEjecutivo", "Ejecutivo", getParameter("IdEjecutivo"), getServerPoolName(), "Select IdEjecutivo, concat(Nombre, ' ', Paterno, ' ',Materno) From " + getDealerDatabase() + ".ejecutivos where activo<>0 order by Nombre asc");
        ejecutivos.setRequired(false);
        form.add(ejecutivos);
        if (getCountTiposDeNegocio("2") > 1) {
            form.addRow("40px");
            form.addCol();
            InputSelect tipoNegocio = getInputSelect("tipoDeNegocio", "Tipo de Negocio");
            tipoNegocio.addOptions(getServerPoolName(), "Select IdTipoNegocio, Nombre  From " + getCorporateDatabase() + ".tiposnegocio      "
                    + "where Activo<>0 and IdTipoNegocio in (     Select IdTipoNegocio from " + getDealerDatabase() + ".ejecutivostiposnegocio       "
                    + "where IdEjecutivo='" + getSessionValue("IdUsuario") + "') order by Nombre desc", "(TODOS)");
            tipoNegocio.setRequired(false);
            form.add(tipoNegocio);
        } else {
            form.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + getSessionValue("IdTipoNegocio") + "'"));
        }
        
        // Service users see first-contact types with Postventa = 1, all others those with
        // Postventa = 0.
        String w=(isServicio())?" where Postventa = 1 ":" where Postventa = 0 ";
        form.addRow("45px");
        form.addCol();
        InputSelect tipoPrimerContacto = getInputSelect("tipoPrimerContacto", "Tipo de primer contacto", getParameter("tipoPrimerContacto"), getServerPoolName(), "Select a.IdTipoPrimerContacto, a.Nombre From " + getBrandDatabase() + ".TiposDePrimerContacto a "+w+" "
        + "And Activo=1  Order By a.Nombre");
        tipoPrimerContacto.setRequired(false);
        form.add(tipoPrimerContacto);
        form.addRow("45px");
        form.addCol();
        InputSelect tipoActividad = getInputSelect("tipoActividad", "Actividad", getParameter("tipoActividad"), getServerPoolName(), "Select idTipoActividad, Nombre From " + getBrandDatabase() + ".ListaTipoActividadReportes;");
        tipoActividad.setRequired(false);
        form.add(tipoActividad);
        form.addRow();
        form.addCol();
        // In multi-seguimiento mode, details come from the active rows of TipoActividadDetalle in
        // the configured brand database; otherwise they come from
        // ListaTipoActividadDetalleReportes in the brand database.
        InputSelect tipoActividadDetalle = getInputSelect("tipoActividadDetalle", "Actividad Detalle", getParameter("tipoActividadDetalle"), getServerPoolName(), "Select IdTipoActividadDetalle, Nombre From "+( multi?dataBaseConfiguration("marca" , true):getBrandDatabase())+"."+(multi?"TipoActividadDetalle where activo=1 Order by Nombre":"ListaTipoActividadDetalleReportes"));
        tipoActividadDetalle.setRequired(false);
        form.add(tipoActividadDetalle);
        form.addRow("45px");
        form.addCol();
        // Defaults to "1" (pending) when the parameter is missing; getSentenceAccionDiaria maps 0
        // to no filter, 1 to the Cumplida sentinel value and 2 to any other Cumplida.
        InputSelect imprimir = new InputSelect("Imprimir", "Imprimir por:", isValidParameter("Imprimir") ? getParameter("Imprimir") : "1", false);
        imprimir.addOption("0", "(TODAS)");
        imprimir.addOption("1", "Pendientes");
        imprimir.addOption("2", "Cumplidas");
        form.add(imprimir);
        form.addRow();
        form.addCol();
        
        // Defaults to "0"; the query adds c.lead = 1 for "1", c.lead = 0 for "2", and nothing for
        // "0".
        InputOptions leads = new InputOptions("leads", "Leads", 3, isValidParameter("leads") ? getParameter("leads") : "0");
        leads.addOption("0", "Todos");
        leads.addOption("1", "Si");
        leads.addOption("2", "No");
        form.add(leads);
        form.addRow("45px");
        form.addCol("20%");
        // Without a submitted start date the form proposes day 1 of the current month and year.
        if (getParameterDate("Inicio").isEmpty()) {
            form.add(getInputDate("Inicio", "Fecha Inicio", getCurrentYear(), getCurrentMonth(), 1));
        } else {
            form.add(getInputDate("Inicio", "Fecha Inicio", getParameterDate("Inicio")));
        }

        form.addRow();
        form.addCol("20%");
        if (getParameterDate("Fin").isEmpty()) {
            form.add(getInputDate("Fin", "Fecha Fin"));
        } else {
            form.add(getInputDate("Fin", "Fecha Fin", getParameterDate("Fin")));
        }

        form.addRow();
        form.addCol("40%");

        form.addRow("5px");
        form.addCol("100%");
        form.addRow("5px");
        form.addCol("94.5%");
        form.addCol("3%");

        
        // The form is submitted with search=search, and the response replaces the content of the
        // results container div.
        form.add(
                new Button("buscar", getSystemImage("actions/search.png"),
                        "Aplica los filtros proporcionados"
                ).addParameter("search", "search").submit("onclick", getURL("/reportes/plandeacciondiaria/results.html"), false, "AccionDiariaResultsContainer"));
        form.addCol(".5%");
        form.addRow("5px");
        form.addCol("100%");
        layout.add(form);
        layout.addRow();
        layout.addCol();
        // Adds the empty results div that the search button targets.
        frame.add(getContentLayout());
        
        super.add(frame);
    }
    
    /**
     * Builds the results frame: a header table with an optional export button, the title, the
     * session user, the period, the business-type name and a total label. The activity table from
     * getPlanResultados follows, and the frame is added to the page as well as returned.
     */
    public Frame initPlanResultados() {
            Layout layout=new Layout();
            initForm(transaction,"AcciónDiaria", " ",false, false);
            layout.addRow();
            layout.addCol("100%");
            Frame Resultados = new Frame("Resultados-PlanAcciónDiaria","Resultados-Plan de Acción Diaria");
        
            layout.addRow();
            layout.addCol("100%");
        
            encab = new HTMLTable(null,"","border='0' cellpadding='0' cellspacing='0'","height: 100%; width: 35%;");
            
            // The export button is shown only when getRestriccion allows exporting; it opens
            // exportar.html in a modal dialog.
            if (getRestriccion("Reportes", "Exportar Plan De Accion Diaria")) {        
	Button button = new Button("ButtonExport",  getSystemImage("actions/excel.png"),"Exportar a excel","Exportar excel");
            button.openModalDialog("onclick", "Exportar filtro", getURL("reportes/plandeacciondiaria/exportar.html"));	
            encab.addRow();
            encab.addCol(null, null, null, null, null,button.getContent());
            }
            
        encab.addRow();	
        encab.addCol(null, null, null, null, null, "<b>Plan de acción diaria</b>");	        
        encab.addRow();	          
	encab.addCol(null, null, null, null, null, "<b>"+getSessionValue("Usuario")+"</b>");
        encab.addRow();	
        encab.addCol(null, null, null, null, null, "<b>Periodo de análisis: </b>");
	// The period is shown exactly as getParameterDate returns the Inicio and Fin values.
	encab.addCol(null, null, null, null, null,  getParameterDate("Inicio")+" a "+getParameterDate("Fin"));
        encab.addRow();	
        encab.addCol(null, null, null, null, null, "Tipo de Negocio: ");
        encab.addCol(null, null, null, null, null, getTipoNegocio(getParameter("tipoDeNegocio")));
        encab.addRow();           
        // The total itself is appended by getPlanResultados
        encab.addCol(null, null, null, null, null, "Total de actividades "+((getParameterInteger("Imprimir") == 1)?"a realizar: ":"cumplidas: ")+" ");
            
	    layout.add(encab);
        layout.addCol("50%");
        layout.addRow();
        layout.addCol("100%");
        layout.addRow();
        layout.addCol("100%");
        layout.addRow();
        layout.addCol("100%");
                    
        Resultados.add(layout);	       
        // This call must come after encab is filled, because getPlanResultados writes the total
        // into encab's last row.
        Resultados.add(getPlanResultados());
        
          super.add(Resultados);
        return Resultados;
    }
    
    /**
     * Returns an empty table while b is true; otherwise it nests a fresh getPlanResultados table
     * in a single cell.
     */
    public HTMLTable getPlanResultadosT(HTMLTable datos){
       HTMLTable tabledatos = new HTMLTable(null, "", "border='0' cellpadding='15' cellspacing='3'", "height: 100%; width: 50%;");
       
       if(b==false){             
               tabledatos.addRow();
               tabledatos.addCol(null,null,null,null,null).add(getPlanResultados());
       }
    return tabledatos;       
    }
    
    /**
     * Runs the detail query and, for each row, counts that executive's activities with a second
     * query. It writes a header line when the executive changes, and emits two data rows plus a
     * separator for rows that pass isBDC. Any rows built before an exception are kept in the
     * returned table.
     */
    public HTMLTable getPlanResultados () {
        
        HTMLTable tabledatos = new HTMLTable(null, "", "border='0' cellpadding='6' cellspacing='3'","height: 100%; width: 95%;");
               
        try{
               
        ConnectionManager connection= getConnectionManager(getServerPoolName());
        
        try{
            if(connection.executeQuery(getSentenceAccionDiaria(false,""))){	
               while(connection.next()) {
                 tabledatos.addRow("2px"); 
            // This count runs once for every result row, not once per executive; with
            // filtroCompartido, each count also runs isBDC for every prospect of that executive.
            int countActivi = filtroCompartido?getActividadesXEjecutivoIsBDC(connection.getString("IdEjecutivo")): getActividadesXEjecutivo(connection.getString("IdEjecutivo"));      
            // Header line each time the executive changes
	  if(countActivi > 0  && !connection.getString("Ejecutivo").equals(ejecutivo)) {
                   tabledatos.addCol(null, null, null, null, null, "  <th colspan=19><b> <i> <u> <h5><font size=2> <P align=left>  "+connection.getString("Ejecutivo")+ ": "+countActivi+ " actividades </font></h5></u></i></b></th>");	
            }
		   // Rows rejected by isBDC produce no output and no count increment, but they still
		   // update ejecutivo below.
		   if (isBDC(connection.getString("IdProspecto"))) {   
                   tabledatos.addRow();
                   
        	   tabledatos.addCol(null, null, null, null, null,"<b>Cumplida:</b> ");
                   tabledatos.addCol(null, null, null, null, null,"  "+connection.getString("Cumplida"));
                   tabledatos.addCol(null, null, null, null, null,"  <b>Prospecto:</b> ");
                   tabledatos.addCol(null, null, null, null, null,"  "+connection.getString("Prospecto"));
                   tabledatos.addCol(null, null, null, null, null,"  <b>Fecha:</b> ");
                   tabledatos.addCol(null, null, null, null, null,"  "+connection.getString("Fecha"));
                   tabledatos.addCol(null, null, null, null, null,"  <b>Compañia: </b>");
                   tabledatos.addCol(null, null, null, null, null,"  "+connection.getString("Compania"));
                   tabledatos.addCol(null, null, null, null, null,"  <b>Actividad (Tip): </b>");
                   tabledatos.addCol(null, null, null, null, null,"  "+connection.getString("ActividadTipo"));
                   tabledatos.addCol(null, null, null, null, null,"  <b>Actividad (Det): </b>");
                   tabledatos.addCol(null, null, null, null, null,"  "+connection.getString("ActividadDetalleP"));
                   tabledatos.addCol(null, null, null, null, null,"   <b>Contacto:</b> ");
                   tabledatos.addCol(null, null, null, null, null,"  "+connection.getString("Contacto"));
                   
                   tabledatos.addRow();
                   tabledatos.addCol(null, null, null, null, null,"<b>Dirección:</b> ");
                   tabledatos.addCol(null, null, null, null, null,"  "+connection.getString("Direccion"));
                   tabledatos.addCol(null, null, null, null, null,"  <b>Tel 1:</b> ");
                   tabledatos.addCol(null, null, null, null, null,"  "+connection.getString("Tels"));
                   tabledatos.addCol(null, null, null, null, null,"  <b>Tel 2: </b>");
                   tabledatos.addCol(null, null, null, null, null,"  "+connection.getString("Celular"));
                   tabledatos.addCol(null, null, null, null, null,"  <b>Tel 3:</b> ");
                   tabledatos.addCol(null, null, null, null, null,"  "+connection.getString("TelsOfic"));
                   tabledatos.addCol(null, null, null, null, null,"  <b>Observaciones:</b> ");
                   tabledatos.addCol(null, null, null, null, null,"  "+connection.getString("ObservacionesP"));
                   tabledatos.addCol(null, null, null, null, null,"  <b>Status Act:</b> ");
                   tabledatos.addCol(null, null, null, null, null,"  "+connection.getString("StatusAct"));
                   tabledatos.addCol(null, null, null, null, null,"  <b>Se interesa por: </b>");
                   tabledatos.addCol(null, null, null, null, null,"  "+connection.getString("SeInteresaPor"));
                   tabledatos.addCol(null, null, null, null, null,"  <b>Pos. Cierre:</b> ");
                   tabledatos.addCol(null, null, null, null, null,"  "+connection.getString("PosCierre"));
                   
                   tabledatos.addRow("2px");               
                   
                   // A full-width horizontal rule separates one activity from the next.
                   tabledatos.addCol(null, null, null, null, null, " <tr width='2%'><th colspan=19><hr color='#D8D8D8' size=1 ></th></tr>");                                          
                                  
                   b=true; 
                   count++;
                }   
                  // Updated for every row, including hidden ones, so the header check always
                  // compares against the row just read.
                  ejecutivo=connection.getString("Ejecutivo");
               }                 
               
                    // The total is appended only when the query ran; if executeQuery returns
                    // false, encab gets no value and b keeps its last state.
                    total=""+count;
                    encab.addCol(null, null, null, null, null,total);

                b=false;
            }  
            }  catch (Exception e) {registerError("ConnectionManager",e);}  
       
        // Closed after the inner try, so it runs even when row processing throws; the outer catch
        // handles failures in obtaining or closing the connection.
        connection.close();   
           
        }  catch (Exception e) {registerError("ConnectionManager",e);}  
          
        return tabledatos;
    }
    
    /**
     * Without filtroCompartido this always returns true. Otherwise it loads the prospect and its
     * owning executive. The result is true when the prospect's origin is the session database,
     * empty or "000000". Otherwise it is false when IdCompartido is empty or "0000000000", and
     * false when the owner's distributor differs from the session database. Example: a foreign
     * origin with IdCompartido set and an owner in the session database gives true.
     */
    protected boolean isBDC(String idProspecto) {
        boolean ban = true;
                if(filtroCompartido){
                    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
                    prospectos.search("IdProspecto='" + idProspecto + "'");
                    Ejecutivos ejecutivos=new Ejecutivos(getDatasource(getServerPoolName()),getDealerDatabase());
                    ejecutivos.search("IdEjecutivo='"+prospectos.getValue("IdPropietario")+"'");
                    if(prospectos.getValue("IdOrigen").equals(getSessionValue("IdBaseDeDatos"))||prospectos.isEmpty("IdOrigen")||"000000".equals(prospectos.getValue("IdOrigen"))){                        
                      ban=true;  
                    }else{
                        if (prospectos.getValue("IdCompartido").equals("")|| prospectos.getValue("IdCompartido").equals("0000000000")) {
                            ban = false;
                            
                        } else {
                            if (!ejecutivos.getValue("IdDistribuidor").equals(getSessionValue("IdBaseDeDatos"))) {
                                ban = false;
                            }
                        }
                    }
                     return ban;
                }    
    return ban;
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSql(String value) {
        // Backslashes are doubled before quotes, so the quote replacement's output is not altered
        // afterwards; for example O'Brien becomes O''Brien. A null input returns null, which
        // string concatenation then writes as the text null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    // Encodes a value for use inside a quoted HTML attribute
    private static String escapeHtmlAttribute(String value) {
        // The ampersand is replaced first so the entities produced by the later replacements are
        // not escaped again; for example a<b becomes a&lt;b.
        return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
    
  /**
   * With Ejecutivo true the query targets one executive: it returns count(d.IdEjecutivo) as total,
   * or one IdProspecto per row when filtroCompartido is set. With false it returns the detail
   * columns, grouped, ordered and limited. Both modes share the same filter clause, so counts
   * match the listed filters.
   */
  public String getSentenceAccionDiaria(boolean Ejecutivo, String IdEjecutivo){
          
          String w=" ";
          // Each date is the Year, Month and Day parameters joined with hyphens exactly as
          // submitted, with no padding or validation of the values.
          String FechaI=getParameter("InicioYear")+"-"+getParameter("InicioMonth")+"-"+getParameter("InicioDay");
          String FechaF=getParameter("FinYear")+"-"+getParameter("FinMonth")+"-"+getParameter("FinDay");
         // The date range applies only when all six date parts are valid, and it covers from
         // 00:00:00 on the start day to 23:59:59 on the end day, so the whole end day is included.
         if (isValidParameter("InicioDay") & isValidParameter("InicioMonth") & isValidParameter("InicioYear") 
                 & isValidParameter("FinDay") & isValidParameter("FinMonth") & isValidParameter("FinYear")){
          
           w = w+" And d.Programada  between '"+escapeSql(FechaI)+" 00:00:00'  And '" + escapeSql(FechaF) + " 23:59:59'";
              
         }
        if (isValidParameter("tipoActividad")) {       
	   w = w+" And d.IdTipoActividad = '"+escapeSql(getParameter("tipoActividad"))+"' ";
         }
        if (isValidParameter("tipoPrimerContacto")) {    
            w = w+" And c.IdTipoPrimerContacto = '"+escapeSql(getParameter("tipoPrimerContacto"))+"' ";
        }
        if (isValidParameter("tipoActividadDetalle")) {         
	   w = w+" And d.IdTipoActividadDetalle = '"+escapeSql(getParameter("tipoActividadDetalle"))+"' ";
         }
        if (isValidParameter("IdEjecutivo")) {
	   w = w+" And d.IdEjecutivo = '"+escapeSql(getParameter("IdEjecutivo"))+"' ";
         }
        // Any leads value other than "1" or "2" adds no condition.
        if (isValidParameter("leads")) {
		if ("1".equals(getParameter("leads")))
			w = w+" And c.lead =1 ";
		if ("2".equals(getParameter("leads")))
			w = w+" And c.lead =0 ";
        }
        if (isValidParameter("tipoDeNegocio")) { 
            w = w+" And d.IdTIpoNegocio = '"+escapeSql(getParameter("tipoDeNegocio"))+"' ";          
        }
       
        // The value 1900-01-01 00:00:00 in Cumplida marks an unfulfilled activity, matching the
        // Si/No Case in the select list; integers other than 0, 1 and 2 add nothing.
        if (isValidParameter("Imprimir")) {
              switch (getParameterInteger("Imprimir")) {
                case 0: {  w = w+" ";break;}
                case 1: {  w = w+" And  d.Cumplida='1900-01-01 00:00:00' ";break; }
                case 2: {  w = w+" And d.Cumplida<>'1900-01-01 00:00:00' ";break; }
               }
         }

	String query="Select \n";
	if(Ejecutivo){
            if(filtroCompartido)
                query+="  c.IdProspecto \n";
            else
                query+=" count( d.IdEjecutivo) as total \n";
	}else{
        // These aliases are the exact column names that getPlanResultados reads; renaming one here
        // requires changing the matching getString call.
        query +="  d.IdEjecutivo, d.Ejecutivo as Ejecutivo,d.IdSeguimiento, c.IdProspecto, \n Case When d.Cumplida<>'1900-01-01 00:00:00' Then 'Si' Else 'No'  End as Cumplida, \n concat( c.Calle, ' ', c.Colonia) as Direccion, \n concat( d.IdProspecto,' - ', d.Prospecto)  as Prospecto, \n concat( c.Telefono1, ' ', c.Telefono2) as Tels, \n d.Fecha as Fecha, \n c.Celular, \n c.Oficina1 as TelsOfic, \n c.Empresa as Compania, \n d.ObservacionesCumplimiento as ObservacionesP, \n d.TipoActividad as ActividadTipo, \n d.Status as StatusAct, \n concat( d.tipoactividaddetalle, '    Hora: ',time( d.Programada)) as ActividadDetalleP, \n d.Auto as SeInteresaPor, \n d.Contacto, \n m.Nombre as PosCierre \n"; 
	}
	     // Prospects, follow-ups and closing types are joined in the WHERE clause; w starts with a
	     // space and each of its conditions begins with And, so it can follow the join conditions
	     // directly.
	     query +=" From \n"+ 
                        getDealerDatabase() +".listadeprospectos c, \n"+ 
                        getDealerDatabase() +".listadeseguimientos d, \n"+ 
			getBrandDatabase() +".tiposdecierre m \n"+ 		
            " Where \n c.IdProspecto = d.IdProspecto And \n m.IdTipoDeCierre = d.IdTipoDeCierre  \n"+w+" \n ";
                
        // In multi-seguimiento mode, activities of the configured task type are excluded unless
        // TareasAccionDiaria is enabled.
        if (!"1".equals(getParametroDeSistema("Habilitar", "TareasAccionDiaria")) && isMultiSeguimiento()) {
            String idTipoActividadTarea= getParametroDeSistema("IdTipoActividad", "Tarea");
            query +=" And IdTipoActividad Not in ('"+idTipoActividadTarea+"')  "; 
        }
        // The limit applies only to the detail list and falls back to 100 when the system
        // parameter is empty; count mode has no grouping or limit, so it counts every matching
        // follow-up.
        String limit=getParametroDeSistema("PlanAccionDiaria", "Limit");
        if(Ejecutivo)
        query +=" and d.IdEjecutivo='"+escapeSql(IdEjecutivo)+"'"; 
        else
        query +=" Group by Ejecutivo, d.IdSeguimiento  \n Order By Ejecutivo, d.Programada DESC limit "+((limit.isEmpty())?100:limit);
               return query;
    }
    
   @Override
    public Grid initGrid() {       
        return initGrid("Plan de Acción Diaria", appURL, CommonConstants.GridButtonsType.None);        
    }
    
    @Override
    public String getSummarySentence(boolean applyFilters) {
        return "";
    }
    
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
 @Override
 public void initSummary(){
    if(isValidSession()){   
        SummaryView view = null; 
        try{
            com.aire.common.utilities.database.ConnectionManager connection = getConnectionManager(getBDCReadOnlyPoolName());

            try{
                if(connection.executeQuery(getSummarySentence(true)) && connection.next()) {
                        view = new SummaryView("SummaryView", "Anexo: "+connection.getString("Titulo"));
                	view.addComment("Descripción:",connection.getString("Descripcion"));
                        view.addPropertyValue("Activo:", connection.getString("Activo"));
                } else view = new SummaryView("SummaryView", "Plan de Acción Diaria: No existe un registro asociado.");                                  
            }catch (Exception e) {registerError("SummaryPage",e);}

            connection.close();
        }  catch (Exception e) {registerError("SummaryPage",e);}

        setElement(view); 
    }
 }

    /**
     * Creates the empty AccionDiariaResultsContainer div that receives the search results.
     */
    protected Layout getContentLayout(){
        Layout layout = new Layout("100%", "100%");
        layout.addRow();
        layout.addCol();
        HTMLDiv div = new HTMLDiv("AccionDiariaResultsContainer", null, null, "width: 100%;");
        layout.add(div);
        return layout;
    }
   
   
/**
 * Runs the count-mode query for one executive and reads the total from its first row; returns 0
 * when there is no row or an error is logged.
 */
public int getActividadesXEjecutivo(String IdEjecutivo){
   int totalA=0;
try{
    ConnectionManager connection = getConnectionManager(getServerPoolName());
    try{
        if(connection.executeQuery(getSentenceAccionDiaria(true,IdEjecutivo))) {  
            if (connection.next())
                totalA = connection.getInt("total");
        }                 
    } catch (Exception e) {registerError("getActividadesXEjecutivo", e);}
        connection.close();          
} catch (Exception e) {registerError("getActividadesXEjecutivo", e);}            
    return totalA;
}
    /**
     * Counts this executive's prospect rows that pass isBDC; each row adds two record searches
     * inside isBDC, and errors are logged under the non-BDC method's name.
     */
    private int getActividadesXEjecutivoIsBDC(String IdEjecutivo) {
       int countP=0;
       try {
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        try{
            if(connection.executeQuery(getSentenceAccionDiaria(true,IdEjecutivo))) {             
                while(connection.next()){
            
                    if(isBDC(connection.getString("IdProspecto"))){
                        countP++;
                    }
                }
            }                 
        } catch (Exception e) {registerError("getActividadesXEjecutivo", e);}
                connection.close();          
    } catch (Exception e) {registerError("getActividadesXEjecutivo", e);}    
        return countP;
    }
      
/**
 * Looks up the name in the tiposnegocio table of the schema written in the query, not through
 * getCorporateDatabase; returns "" when no row matches or the lookup fails.
 */
public String getTipoNegocio(String IdTipoNegocio){
    
 String tipo="";
try{
    ConnectionManager connection= getConnectionManager(getServerPoolName());
    try {
        if(connection.executeQuery("SELECT * FROM sicopdb.tiposnegocio where IdTipoNegocio='"+escapeSql(IdTipoNegocio)+"';")) {
	    if (connection.next())  tipo = connection.getString("nombre");	        
        }
    }catch (Exception e) {registerError("getTipoNegocio",e);}
    connection.close();
}catch (Exception e) {registerError("getTipoNegocio",e);}
return tipo;
}

/**
 * Loads the current executive's email data, then rebuilds the active filters as hidden fields with
 * HTML-escaped values. The export submission therefore carries the same parameters that
 * getSentenceAccionDiaria reads, and the email field starts with the executive's stored address.
 */
public void initFormExport(CommonConstants.TransactionType transaction) {
     EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();       
        initForm(transaction, "Exportar Filtros", "Exportar Filtros", false, false);
        form = addForm("FormExportarFiltro");
        form.addRow();
        form.addCol();
        form.add(new HTMLInput("IdEjecutivo", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdEjecutivo"))+ "'"));
        form.add(new HTMLInput("tipoDeNegocio", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("tipoDeNegocio"))+ "'"));
        form.add(new HTMLInput("tipoActividad", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("tipoActividad"))+ "'"));
        form.add(new HTMLInput("tipoActividadDetalle", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("tipoActividadDetalle"))+ "'"));
        form.add(new HTMLInput("Imprimir", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("Imprimir"))+ "'"));
        form.add(new HTMLInput("leads", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("leads"))+ "'"));
        form.add(new HTMLInput("InicioDay", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("InicioDay"))+ "'"));
        form.add(new HTMLInput("InicioMonth", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("InicioMonth"))+ "'"));
        form.add(new HTMLInput("InicioYear", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("InicioYear"))+ "'"));
        form.add(new HTMLInput("FinDay", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("FinDay"))+ "'"));
        form.add(new HTMLInput("FinMonth", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("FinMonth"))+ "'"));
        form.add(new HTMLInput("FinYear", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("FinYear"))+ "'"));
        SummaryView view=new SummaryView("Exportar", "El filtro actual se exportará al siguiente correo: ");
        form.add(view);
        form.addRow();
        form.addCol();       
        form.add(getInputText("IdEmailExportar", "Correo", 230, ejecutivosDatos.geteMail()));
        frame.add(form);
           
        // Going back only hides the parent dialog; nothing is submitted.
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior")
                .addParameter("back", "return").addEvent("onclick", "window.parent.dialog.hide()");
        // Submits the hidden filters and the email to exportaremail.html with isExportar=true and
        // boton=filter.
        frame.addButton(getSystemImage("actions/save.png"), "Exportar", "Permite exportar y enviar por email los filtros.", CommonConstants.ButtonsType.Default)
                .addParameter("isExportar", true).addParameter("boton", "filter").addParameter("back","")
                .submit("onclick", getURL("reportes/plandeacciondiaria/exportaremail.html"), false);           
        super.add(frame);

    }
}
