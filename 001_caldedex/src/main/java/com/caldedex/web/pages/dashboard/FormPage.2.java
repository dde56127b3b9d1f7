package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.amcharts.web.AMChartDataset;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.SubCampana;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;

public class FormPage extends CALDEDEXCommonComponents {
  
  String idProspecto;
  String auto;
  SubCampana subCampana;
  TipoDePrimerContacto tipoDePrimerContacto;
    
  double inactivos = 0;
  double demos = 0;
  double cotizaciones = 0;
  double total = 0;

    AMChartDataset autos = new AMChartDataset();  

    public void processResponseProspectosDestacadosSearch() {
    getResponseScript().cleanContainer("ProspectosDestacadosGridPreview");
    getResponseScript().setGridObject("ProspectosDestacadosGrid");
    getResponseScript().cleanObject();
    int count = 1;
    HTMLElement importante = new HTMLImg(null, null, "src=" + "'" + getSystemImage("actions/destacado.png") + "'", "height: 24px; object-fit: contain; width: 24px;");
    HTMLElement destacado = new HTMLImg(null, null, "src=" + "'" + getSystemImage("actions/favorite.png") + "'", "height: 24px; object-fit: contain; width: 24px;");
    String tipo;
    try{
      ConnectionManager prospectosDestacados = getConnectionManager(getServerPoolName());
      try{
        if(prospectosDestacados.executeQuery(getCoachingSentenceProspectosDestacados(false, "", true))) {
          while(prospectosDestacados.next()){
            total++;    
            tipo = prospectosDestacados.getString("tipo");
            idProspecto = prospectosDestacados.getString("IdProspecto");
            auto = prospectosDestacados.getString("Auto");
            getResponseScript().addGridRow();
            getResponseScript().setGridValue(idProspecto);
            getResponseScript().setGridValue(count + "");

            if("destacado".equals(tipo)) {
              getResponseScript().setGridValue(destacado.getContent().replace("'", "\""));
            } else {
              getResponseScript().setGridValue(importante.getContent().replace("'", "\""));
            }
            
            getResponseScript().setGridValue(prospectosDestacados.getString("NombreCompleto"));
            getResponseScript().setGridValue(prospectosDestacados.getString("PrimerContacto"));
            getResponseScript().setGridValue(prospectosDestacados.getString("Posibilidad"));        
            tipoDePrimerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
            tipoDePrimerContacto.search("IdTipoPrimerContacto='"+prospectosDestacados.getString("IdTipoPrimerContacto")+"'");        
            getResponseScript().setGridValue(tipoDePrimerContacto.getValue("Nombre"));
            getResponseScript().setGridValue(auto);
            getResponseScript().setGridValue(getSearchTemperaturaProspecto(idProspecto));
            if(prospectosDestacados.getBoolean("Inactivo")) {
              inactivos++;
              getResponseScript().setGridValue("Si");
            } else {
              getResponseScript().setGridValue("No");
            }
    
            if(getHizoDemo(idProspecto)) {
              demos++;
              getResponseScript().setGridValue("Si");
            } else {
              autos.addValue(auto, 1);
              getResponseScript().setGridValue("No");
            }

            if(getHizoCotizacion(idProspecto)) {
              cotizaciones++;
              getResponseScript().setGridValue("Si");
            } else {
              getResponseScript().setGridValue("No");
            }
            getResponseScript().setGridValue(prospectosDestacados.getString("Fuente"));
            subCampana = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
            subCampana.search("IdSubcampana='"+ prospectosDestacados.getString("IdSubcampana") + "'");
            // Si no existe en la base de la marca, se busca en la del distribuidor
            if(subCampana.isEmpty()){
              subCampana = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
              subCampana.search("IdSubcampana='"+ prospectosDestacados.getString("IdSubcampana") + "'");          
            } 
            getResponseScript().setGridValue(subCampana.getValue("Nombre"));

            count++;
          }
        }
      }catch(Exception e){
        registerError("processResponseProspectosDestacadosSearch.ConnectionManager", e);
      }
      prospectosDestacados.close();
    }catch(Exception e){
      registerError("processResponseProspectosDestacadosSearch", e);
    }
  }
  
  protected Grid getProspectosDestacadosGrid() {
    Grid grid = new Grid("ProspectosDestacadosGrid", "Seleccione para ver información detallada", true);            
    InputSelect opcion = getInputSelect("IdOpcion", "Tipo de Prospectos", "0");
    opcion.addOption("0", "(Todos)");
    opcion.addOption("1", "Destacados");
    opcion.addOption("2", "Importantes");
    opcion.setRequired(false);
    opcion.submit("onchange", getURL("/dashboard/search.html"));
    grid.addToToolbar(opcion);

    grid.addColumn("IdProspecto", "Clave", 0);
    grid.addColumn("count", "#", CommonConstants.AlignType.Center, 25);
    grid.addColumn("Tipo", "Tipo", CommonConstants.AlignType.Center, 40);
    if(getSessionBoolean("HabilitarFlotillas")) {
      grid.addColumn("Empresa", "Empresa", CommonConstants.AlignType.Left, 240);      
    }
    grid.addColumn("NombreCompleto", "Prospectos", CommonConstants.AlignType.Left, 240);
    grid.addColumn("PrimerContacto", "Primer Contacto", CommonConstants.AlignType.Center, 140);
    grid.addColumn("Posibilidad", "Posibilidad", 160);
    grid.addColumn("TipoPrimerContacto", "Tipo de Primer Contacto", 200);
    grid.addColumn("Auto", "Auto", 140);
    grid.addColumn("Temperatura", "Temperatura", CommonConstants.AlignType.Center, 140);
    grid.addColumn("Inactivo", "Inactivo", CommonConstants.AlignType.Center, 96);
    grid.addColumn("Demo", "Demo", CommonConstants.AlignType.Center, 96);  
    grid.addColumn("Cotizacion", "Cotización", CommonConstants.AlignType.Center, 96);
    grid.addColumn("Fuente", "Fuente", 200);
    grid.addColumn("SubCampana", "SubCampaña", 200);
    grid.setSelecionContainer("ProspectosDestacadosGridPreview");
    grid.setSelectionURL(getURL("/dashboard/summaryprospectos.html?UrlReturn=Dash"));
    grid.setShowPreview(true);
    grid.setRequired(false);
    return grid;
  }

  protected Grid getCompromisosCoachingComponentGrid() {
    Grid grid = new Grid("CompromisosCoachingGrid","Compromisos últimas cinco sesiones, seleccione para ver información detallada", true);        
    grid.addColumn("IdCoaching", "IdCoaching", CommonConstants.AlignType.Left, 0);
    grid.addColumn("RevisadoPor", "Revisado Por", CommonConstants.AlignType.Left, 240);
    grid.addColumn("FechaRevision", "Revisión", CommonConstants.AlignType.Center, 160);
    grid.addColumn("DiasUltima", "Días desde la Ultima Revisión", CommonConstants.AlignType.Center, 160);
    grid.addColumn("StatusCoaching", "Status", CommonConstants.AlignType.Center, 180);
    grid.setSelecionContainer("CompromisosCoachingGridPreview");
    grid.setSelectionURL(getURL("/dashboard/summary/compromisos.html"));
    grid.setShowPreview(true);
    grid.setRequired(false);
    return grid;    
  }

  public String getCoachingListadoDeCompromisosSentence(String IdEjecutivo) {
      String sentence =" Select \n"+
              "                a.IdCoaching, a.IdEjecutivo,\n"+
              "                Concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno) As RevisadoPor, \n"+
              "                Case When Year(a.Inicio) = 1900 Then 'Nunca' Else Date_Format(a.Inicio, '%d/%m/%Y') End As UltimaRevision,\n"+
              "                Case When Year(a.Inicio) = 1900 Then '-' Else DateDiff(Now(), a.Inicio) End As DiasUltimaRevision,\n"+
              "                Case \n"+
              "                        When Status = 0 Then 'Pendiente'\n"+
              "                        When Status = 1 Then 'En Proceso'\n"+
              "                        Else 'Terminado'\n"+
              "                End As Status\n"+
              "       From \n"+
              getDealerDatabase()+".coaching a,\n"+
              getDealerDatabase()+".Ejecutivos b\n"+
              "        Where\n"+
              "                a.IdRevisado = b.IdEjecutivo \n"+ 
              "                and a.IdEjecutivo='"+ getSessionValue("IdEjecutivo")+ "'\n"+
              "        Order By\n"+
              "                a.IdCoaching desc, b.Nombre, b.Paterno, b.Materno limit 5;";
              return sentence;

  }
  
    
  public Grid processCompromisosCoachingComponentGrid(){    
    String idRevisado;
    Grid grid = getCompromisosCoachingComponentGrid();
    try {
      
      Ejecutivos ejecutivos;
      ConnectionManager connection = new ConnectionManager(getServerPoolName());        
      try {
        if(connection.executeQuery(getCoachingListadoDeCompromisosSentence(getSessionValue("IdUsuario")))){
          while(connection.next()){
            idRevisado = connection.getString("IdEjecutivo");
            grid.addRow();
            grid.setValue(connection.getString("IdCoaching"));
            ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            ejecutivos.search(" IdEjecutivo='" + getRevisado(idRevisado) + "' ");
            if(!"null".equals(ejecutivos.getValue("Nombre")) && ejecutivos.getValue("Nombre") != null){
              grid.setValue(ejecutivos.getValue("Nombre") + " " + ejecutivos.getValue("Paterno") + " " + ejecutivos.getValue("Materno"));
            }else{
              grid.setValue("-");
            }
            grid.setValue(connection.getString("UltimaRevision"));
            grid.setValue(connection.getString("DiasUltimaRevision"));
            grid.setValue(connection.getString("Status"));
          }
        }
      } catch (Exception e) {
        registerError("processCompromisosCoachingComponentGrid.ConnectionManager", e);
      }
      connection.close();
    } catch (Exception e) {
      registerError("processCompromisosCoachingComponentGrid", e);
    }
    return grid;
  }

  public String getSentenceEjecutivosObservaciones(String IdCoaching, boolean revisiones){
      String sentence = "SELECT \n"+
           "    concat(nombre, ' ', paterno, ' ', materno) as Ejecutivo,\n"+
           "    CompromisoProspectosDestacados,\n"+
           "    CompromisoProspectos,\n"+
           "    CompromisoActividadesNoCumplidas,\n"+
           "    CompromisoActividadesDelDia,\n"+
           "    CompromisoDemostraciones,\n"+
           "    CompromisoObjetivosDeVentas,\n"+
           "    CompromisoEmail,\n"+
           "    CompromisoTelefonia, IdRevisado, Date_Format(a.fin, '%d/%m/%Y') As Inicio \n";
      sentence += "FROM\n    "+ getDealerDatabase()+".coaching a,\n    "+getDealerDatabase()+".ejecutivos b\n";
      sentence += "where\n"+
            "    a.IdEjecutivo = b.IdEjecutivo\n"+
            "        and a.IdEjecutivo = '"+ getSessionValue("IdEjecutivo") +"' And a.status = 2 and IdCoaching='"+escapeLiteral(IdCoaching)+"' ";
      sentence += "  Order by Fin desc limit 5";
      return sentence;
    }

    public void initSummaryEjecutivo(){
      Layout layout = new Layout(); 
      SummaryView view = null;
      try{
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        try{
          if(connection.executeQuery(getSentenceEjecutivosObservaciones(getParameter("IdCoaching"), true)) && connection.next()){
              view = new SummaryView("SummaryView", "Ejecutivo: " + connection.getString("Ejecutivo"));
              view.addComment("Compromiso Prospectos Destacados:", connection.getString("CompromisoProspectosDestacados"));
              view.addComment("Compromiso Prospectos:", connection.getString("CompromisoProspectos"));
              view.addComment("Compromiso Actividades No Cumplidas:", connection.getString("CompromisoActividadesNoCumplidas"));
              view.addComment("Compromiso Actividades Del Dia:", connection.getString("CompromisoActividadesDelDia"));
              view.addComment(getSessionBoolean("HabilitarSeminuevos")?"Compromiso Valuaciones":"Compromiso Demostraciones:", connection.getString("CompromisoDemostraciones"));
              view.addComment("Compromiso Objetivos De Ventas:", connection.getString("CompromisoObjetivosDeVentas"));
              if (getSessionBoolean("HabilitarCorreo"))view.addComment("Compromiso de eMail:", connection.getString("CompromisoEmail"));
              if (getSessionBoolean("Telefonia"))view.addComment("Compromiso de Telefonia:", connection.getString("CompromisoTelefonia"));              
          }else{
              view = new SummaryView("SummaryView", "Dashboard: No existe un registro asociado.");
          }    
        }catch(Exception e){
          registerError("SummaryPage.ConnectionManager", e);
        }        
        connection.close();
      }catch(Exception e){
        registerError("SummaryPage", e);
      }
      layout.addRow();
      layout.addCol();
      layout.addRow();
      layout.addCol();                  
      layout.add(view);         
      setElement(layout);
    }

  public void initSummaryTelefoniaDetail(){
    if(isValidSession()) {
      SummaryView view = null;
      try{
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        try{
          if(connection.executeQuery(getSummarySentenceTelefoniaDetail(getParameter("IdSearchTelefonia"))) && connection.next()){
              view = new SummaryView("SummaryViewTelefoniaDetail", "");
              view.addComment("Observaciones: ", connection.getString("Observaciones"));              
              view.addComment("Observaciones Cumplimiento: ", connection.getString("ObservacionesCumplimiento"));              
          }else{
              view = new SummaryView("SummaryView", "Dashboard: No existe un registro asociado.");
          }    
        }catch(Exception e){
          registerError("initSummaryTelefoniaDetail", e);
        }
        connection.close();
      }catch(Exception e){
        registerError("initSummaryTelefoniaDetail", e);
      }
      setElement(view);  
    }
  }

  public String getSummarySentenceTelefoniaDetail(String IdSearchTelefonia){
    int yearInicioTel = isValidParameter("InicioTelefoniaYear") ? getParameterInteger("InicioTelefoniaYear") :
            getCurrentYear();
    int monthInicioTel = isValidParameter("InicioTelefoniaMonth") ? getParameterInteger("InicioTelefoniaMonth") :
            getCurrentMonth();
    int dayInicioTel = isValidParameter("InicioTelefoniaDay") ? getParameterInteger("InicioTelefoniaDay") :
            1;

    int yearTel = isValidParameter("FinTelefoniaYear") ? getParameterInteger("FinTelefoniaYear") : getCurrentYear();
    int monthTel = isValidParameter("FinTelefoniaMonth") ? getParameterInteger("FinTelefoniaMonth") : getCurrentMonth();
    int dayTel = isValidParameter("FinTelefoniaDay") ? getParameterInteger("FinTelefoniaDay") : getCurrentDay();

    String inicioTel = yearInicioTel + "-"+ monthInicioTel+ "-"+ dayInicioTel;
    String finTel = yearTel + "-"+ monthTel+ "-"+ dayTel;

    String sentence = "SELECT \n"+
     "   distinct c.Observaciones, c.ObservacionesCumplimiento\n"+
     "FROM\n"+
       getDealerDatabase()+".bitacoradetelefonia A,\n"+
       getDealerDatabase()+".cumplimientoseguimientotelefonico B,\n"+
       getDealerDatabase()+".seguimientos c,\n"+
       getDealerDatabase()+".prospectos d,\n"+
       getDealerDatabase()+".ejecutivos e\n"+
    "WHERE\n"+
    "  a.Idoperacion = b.Idoperacion and \n"+
    "       b.IdSeguimiento = c.IdSeguimiento \n"+
    "     And c.IdProspecto = d.IdProspecto\n"+
    "     And e.idejecutivo = A.idejecutivo\n";

    sentence += "        And a.IdBitacora='"+ escapeLiteral(getParameter("IdSearchTelefonia"))+ "'\n";
    sentence += "     And  c.Programada Between '"+ inicioTel + " 00:00:00' And '" + finTel+ " 23:59:59' \n"+
                "     And c.IdTipoActividad = '"+getParametroDeSistema("TipoActividad", "Telefonica")+"' \n"+
                "     And c.IdPropietario = '"+ getSessionValue("IdEjecutivo")+ "'";

      return sentence;
  }

  private static String escapeLiteral(String value) {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }

    public Grid getDetailCorreos(){
    Grid grid = new Grid("CorreoCoachingGrid", "Seleccione para ver información detallada", true);        
    grid.addColumn("IdCorreo", "IdCorreo", CommonConstants.AlignType.Center, 0);
    grid.addColumn("#", CommonConstants.AlignType.Center, 50);
    grid.addColumn("Bandeja", CommonConstants.AlignType.Center, 100);
    grid.addColumn("Leido", CommonConstants.AlignType.Center, 100);
    grid.addColumn("Asunto", CommonConstants.AlignType.Left, 280, getURL("dashboard/open/correo.html"), CommonConstants.TargetType.Submit);    
    grid.addColumn("Fecha", CommonConstants.AlignType.Center, 150);    
    grid.setSelecionContainer("CorreoCoachingGridPreview");
    grid.setSelectionURL(getURL("/dashboard/summary/correo.html"));
    grid.setShowPreview(true);
    grid.setRequired(false);
    return grid;
  }   
}
