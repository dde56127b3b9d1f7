package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;

public class FormPageCitasGeneradas extends CALDEDEXCommonComponents
{
     protected final HTMLTable getConfirmacionDeCierreComponent()
     {
          HTMLTable table = new HTMLTable("ConfirmacionDeCierreContainer", "scorecomponent", null, "width: 100%;");
          HTMLTable detail = new HTMLTable("ConfirmacionDeCierre", null, null, "width: 100%; display:none;");
          HTMLTable botones = new HTMLTable(null, null, null, "width: 100%;");
          // table 3 ordena el orden del table de ffiltros 
          HTMLTable botonfiltro = new HTMLTable(null, null, null, "width: 3%;");
          HTMLTable filtroDate = new HTMLTable(null,null,null,"width: 100%;");
        detail.addRow();
        // El ID del primer InputDate que se muestra en el calendario
        InputDate inicioDeCierre= new InputDate("InicioDeCierre", "Fecha inicio", getCurrentYear(), getCurrentMonth(), 1);
        // El ID del segundo InputDate que se muestra en el calendario
        InputDate finDeCierre = new InputDate("FinDeCierre", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay());
        //Select para catálogo tipo de cliente
        InputSelect tipoCliente  = new InputSelect("tipoCliente", "Tipo de Cliente");
        tipoCliente.addOption("", "(TODOS)");
        tipoCliente.addOption("Fresh up", "Fresh-Up");
        tipoCliente.addOption("Be back", "Be-Back");
        tipoCliente.addOption("Citas cumplidas", "Citas cumplidas");
        tipoCliente.setRequired(false);
        
        InputSelect vendedor = new InputSelect("IdEjecutivo"," Ejecutivo ", false);
        vendedor.addOption("", "  (TODOS)  ");
        String idGrupo = getSessionValue("IdGrupo");
        
        String sqlVendedores="";
        sqlVendedores+="  Select  a.IdEjecutivo, concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)  as Ejecutivo\n" +" From \n" +  getDealerDatabase() +
".Ejecutivos a,   sicopdb.usuarios b\n" +" Where   \n" +" a.IdEjecutivo=b.IdUsuario and \n" +" b.IdPerfil=3 and  a.IdDistribuidor='" + getSessionValue("IdDistribuidor") + "' and \n" +" a.activo <>0   \n";
        
        if ((idGrupo != null) && !idGrupo.equalsIgnoreCase("0000000000"))
         sqlVendedores+=" and a.IdGrupo = '" + idGrupo +"'  \n" ;
        
        if ((idGrupo != null) && !idGrupo.equalsIgnoreCase("0000000000"))
         sqlVendedores+=" and a.IdGrupo = '" + idGrupo +"'  \n" ;
        
        sqlVendedores+=" Group by\n" +" IdEjecutivo order by Ejecutivo;";
        vendedor.addOptions(getServerPoolName(),sqlVendedores);
        
        
        InputSelect autos = new InputSelect("IdAuto", "   Auto   ",false);
        autos.addOption("", "  (TODOS)  ");
        String idMarca = getSessionValue("IdMarca");
        
        
        
        String sqlAutos="";
        sqlAutos+="Select IdAuto, Nombre From "+ getCorporateCatalogsSeminuevos() +".Autos Where IdMarca = '" + idMarca + "' And Activo <> 0 Order By Nombre";
        autos.addOptions(getServerPoolName(), sqlAutos);
        
        // +Otro select atras de cuantos dias
        InputSelect cierremasdias  = new InputSelect("cierremas", "Con Cierre", false);
        cierremasdias.addOption("", "(TODOS)");
        cierremasdias.addOption("menosquince", "15 días atras");
        cierremasdias.setRequired(false);

        // agrega todo a iterar una tabla
        filtroDate.addCol(null, null, "nowrap='true'").add(inicioDeCierre);
        filtroDate.addCol(null, null, null, "width: 50px;");
        filtroDate.addCol(null, null, "nowrap='true'").add(finDeCierre);
        filtroDate.addCol(null, null, null, "width: 50px;");
        filtroDate.addCol(null, null, "nowrap='true'").add(tipoCliente);
        filtroDate.addCol(null, null, null, "width: 50px;");
        
        filtroDate.addRow();
        filtroDate.addCol(null, null, "nowrap='true'").add(vendedor);
        filtroDate.addCol(null, null, null, "width: 50px;");
        filtroDate.addCol(null, null, "nowrap='true'").add(autos);
        filtroDate.addCol(null, null, null, "width: 50px;");
        filtroDate.addCol(null, null, "nowrap='true'").add(cierremasdias);
        filtroDate.addCol(null, null, null, "width: 50px;");
        
        // Construye un objeto Button
        Button searchCitas = new Button("SearchCita", getSystemImage("actions/filters.png"), "", "Permite aplicar los filtros proporcionados");
        // Asigna la URL de ejecucion de los filtros de busqueda
        searchCitas.submit("onclick", getURL("monitorbdc/propectos/encierre.html"),false, "getConfirmacionDeCierreContainer");
        
          // Otra al componente sumarysbdc:
        searchCitas.submit("onclick", getURL("sesionesbdc/citas/generadas/search.html"),false, "SummarySBDCContainer");
        
      //agrega la tabla 3 
        botonfiltro.addCol(null, null, null, null).add(searchCitas);
        // agrega la tabla de filtros 
         detail.addCol(null, null, null, "width: 100%;").add(filtroDate); // para mostrar en un calendario la fecha
         detail.addCol("95%");
         
         detail.addCol("5%");
         detail.add(botonfiltro);
        
        // Linea para mostrar el Grid Cierre
        detail.addRow();
        detail.addCol("SummaryCitas", null, null, "width: 100%;").add(addprocessListProspectosEnCierre());
        Button confirm = new Button("EnCierre", getSystemImage("actions/ok.png"), "En Cierre", "Permite confirmar prospecto en cierre");
        confirm.submit("onclick", getURL("monitorbdc/propectos/encierre/process/confirm.html"), false);
        botones.addCol(null, null, null, "width: 100%;");
        botones.addCol(null, null, "nowrap='true'").add(confirm);
        detail.addRow();
        detail.addCol(null, null, null, "width: 100%;").add(botones);
        
        table.addCol();
        HTMLElement upDown = new HTMLImg("xConfirmacionDeCierre", null, "src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('ConfirmacionDeCierre');\" ", "height: 24px; object-fit: contain; width: 30px; cursor: hand;");
        table.addRow();
        table.addCol(null, "scoregroup_dashboard", null, null, null, "Confirmación de Cierre").add(upDown);
        table.addRow();
        table.addCol(null, "scorecomponent").add(detail);
        return table;
     }
     
     protected final HTMLDiv getListProspectosEnCierreContainer()
     {
       HTMLDiv div = new HTMLDiv("ListProspectosEnCierre", null, null, "width: 100%;");
       div.add(processListProspectosEnCierre());
       return div;
     }
   
   public Grid addprocessListProspectosEnCierre()
    {
        Grid lista = getListProspectosEnCierreGrid();
        
        TipoActividadDetalle  tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), getBrandDatabase());
        String inicio = (isValidParameter("InicioDeCierreYear") ? getParameter("InicioDeCierreYear") : getCurrentYear()) + "-" +
                        (isValidParameter("InicioDeCierreMonth") ? getParameter("InicioDeCierreMonth") : getCurrentMonth()) + "-" +
                        (isValidParameter("InicioDeCierreDay") ? getParameter("InicioDeCierreDay") : "1") + " 00:00:00";
        
        String fin = (isValidParameter("FinDeCierreYear") ? getParameter("FinDeCierreYear") : getCurrentYear()) + "-" +
                       (isValidParameter("FinDeCierreMonth") ? getParameter("FinDeCierreMonth") : getCurrentMonth()) + "-" +
                       (isValidParameter("FinDeCierreDay") ? getParameter("FinDeCierreDay") : getCurrentDay()) + " 23:59:59";
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        
        try
        {
            ConnectionManager connSeguimiento = getConnectionManager(getServerPoolName());
            try
            {
                if (connSeguimiento.executeQuery(getSentenceProspectosDeCierre(inicio, fin, "")))
                {
                    int total = 0;
                    while (connSeguimiento.next())
                    {
                        seguimiento.search("IdSeguimiento='" + connSeguimiento.getString("IdSeguimiento") + "'");
                        
                        prospectosTipoNegocio.search("IdProspecto='" + connSeguimiento.getString("IdProspecto") + "' and IdProceso='" + seguimiento.getValue("IdProceso") + "'");
                        ejecutivos.search("IdEjecutivo='" + connSeguimiento.getString("IdPropietario") + "'");
                        if(!prospectosTipoNegocio.getValue("Cierre").equalsIgnoreCase("1"))
                        {
                            
                            tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + connSeguimiento.getString("IdTipoActividadDetalle") + "' ");
                          
                            lista.addRow();
                            lista.setValue(connSeguimiento.getString("IdProspecto"));
                            lista.setValue(connSeguimiento.getString("IdSeguimiento"));
                            lista.setValue(total + 1);
                            lista.setValue(connSeguimiento.getString("prospecto"));
                            lista.setValue(ejecutivos.getNombreCompleto());
                            lista.setValue(getAdminGrupo(ejecutivos.getValue("IdGrupo")));
                            lista.setValue(getTipoCliente(connSeguimiento.getString("IdProspecto"), inicio, fin));
                            lista.setValue(tipoActividadDetalle.getValue("Nombre"));
                            lista.setValue(connSeguimiento.getString("Programada"));
                            lista.setValue(connSeguimiento.getString("Observaciones"));
                            total++;
                        }
                  
                    }
                    
                }
            }
            catch (Exception ispwe)
            {
                registerError("addprocessListProspectosEnCierre.sinInformacion", ispwe);
            }
            connSeguimiento.close();
        }
        catch (Exception ex)
        {
            registerError("addprocessListProspectosEnCierre", ex);
        }
        return lista;
    }
    
     public Grid processListProspectosEnCierre()
    {
        Grid lista = getListProspectosEnCierreGrid();
        
        TipoActividadDetalle  tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), getBrandDatabase());
        String inicio = (isValidParameter("InicioDeCierreYear") ? getParameter("InicioDeCierreYear") : getCurrentYear()) + "-" +
                        (isValidParameter("InicioDeCierreMonth") ? getParameter("InicioDeCierreMonth") : getCurrentMonth()) + "-" +
                        (isValidParameter("InicioDeCierreDay") ? getParameter("InicioDeCierreDay") : "1") + " 00:00:00";
        
        String fin = (isValidParameter("FinDeCierreYear") ? getParameter("FinDeCierreYear") : getCurrentYear()) + "-" +
                       (isValidParameter("FinDeCierreMonth") ? getParameter("FinDeCierreMonth") : getCurrentMonth()) + "-" +
                       (isValidParameter("FinDeCierreDay") ? getParameter("FinDeCierreDay") : getCurrentDay()) + " 23:59:59";

        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());

        try
        {
            ConnectionManager prospectosEnCierre = new ConnectionManager(getServerPoolName());
            try
            {
                if (prospectosEnCierre.executeQuery(getSentenceProspectosDeCierre(inicio, fin, "")))
                {
                    int total = 0;
                    while (prospectosEnCierre.next())
                    {
                        seguimiento.search("IdSeguimiento='" + prospectosEnCierre.getString("IdSeguimiento") + "'");
                        
                        prospectosTipoNegocio.search("IdProspecto='" + prospectosEnCierre.getString("IdProspecto") + "' and IdProceso='" + seguimiento.getValue("IdProceso") + "'");
                        ejecutivos.search("IdEjecutivo='" + prospectosEnCierre.getString("IdPropietario") + "'");
                        if("1".equalsIgnoreCase(prospectosTipoNegocio.getValue("Cierre")))
                            continue;
                        
                        String tipoCliente = getTipoCliente(prospectosEnCierre.getString("IdProspecto"), inicio, fin);
                        //Comprobamos si tiene el combo con contenido para filtrar, si es asi filtramos 
                        // sino solo agregamos los resultados
                            if(!"".equals(getParameter("tipoCliente")) && !tipoCliente.equals(getParameter("tipoCliente")))
                                continue;
                        getResponseScript().addGridRow();
                        getResponseScript().setGridValue(prospectosEnCierre.getString("IdProspecto"));
                        getResponseScript().setGridValue(prospectosEnCierre.getString("IdSeguimiento"));
                        getResponseScript().setGridValue((total + 1) + "");
                        getResponseScript().setGridValue(prospectosEnCierre.getString("prospecto"));
                        getResponseScript().setGridValue(ejecutivos.getNombreCompleto());
                        getResponseScript().setGridValue(getAdminGrupo(ejecutivos.getValue("IdGrupo")));
                        getResponseScript().setGridValue(tipoCliente);
                        tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + prospectosEnCierre.getString("IdTipoActividadDetalle") + "' ");
                        getResponseScript().setGridValue(tipoActividadDetalle.getValue("Nombre"));
                        getResponseScript().setGridValue(prospectosEnCierre.getString("Programada"));
                        getResponseScript().setGridValue(prospectosEnCierre.getString("Observaciones"));
                        
                        total++;
                    }
                }
            }
            catch (Exception ispwe)
            {
                registerError("processListProspectosEnCierre.ConnectionManager", ispwe);
            }
            prospectosEnCierre.close();
        }
        catch (Exception ex)
        {
            registerError("processListProspectosEnCierre", ex);
        }
        return lista;
    }
    
    protected Grid getListProspectosEnCierreGrid()
    {
        Grid grid = new Grid("ListProspectosEnCierreGrid", "", true);
        grid.addColumn("IdProspecto", "IdProspecto", 0);
        grid.addColumn("IdSeguimiento", "IdSeguimiento", 0);
        grid.addColumn("count", "#", CommonConstants.AlignType.Center, 30);
        grid.addColumn("Prospecto", "Nombre", CommonConstants.AlignType.Left, 160);
        grid.addColumn("Ejecutivo", "Ejecutivo", CommonConstants.AlignType.Left, 160);
        grid.addColumn("AdminGrupo", "Administrador de Grupo", CommonConstants.AlignType.Left, 160);
        grid.addColumn("TipoCliente", "Tipo Cliente", CommonConstants.AlignType.Center, 150);
        grid.addColumn("TipoActividadDetalle", "Tipo Seguimiento Detalle", CommonConstants.AlignType.Center, 200);
        grid.addColumn("Programada", "Programada", CommonConstants.AlignType.Center, 130);
        grid.addColumn("Observaciones", "Observaciones", CommonConstants.AlignType.Left, 250);

        grid.setSelecionContainer("MainFrameInformationDisplay");
        grid.setSelectionURL(getURL("summary/index.html?UrlReturn=D"));
        grid.setShowPreview(true);
        grid.setRequired(false);

        return grid;
    }
    
    protected String getSentenceProspectosDeCierre(String inicio, String fin, String IdEjecutivo)
    {
        String sql = "";
        sql += "SELECT \n";
        sql += "     a.IdProspecto, concat(a.nombre, ' ', a.segundonombre, ' ', a.Paterno, ' ', a.materno) as prospecto,\n";
        sql += "    a.IdPropietario, b.IdTipoActividadDetalle, Date_Format(b.Programada, '%Y-%m-%d %H:%i') As Programada, b.Programada as prog, \n";
        sql += "    b.Observaciones, b.IdSeguimiento, b.IdProceso\n";
        sql += "FROM\n";
        sql += getDealerDatabase() + ".prospectos a,\n";
          
        sql += getDealerDatabase() + ".seguimientos b\n";
        if(isValidParameter("cierremas"))
        sql += "," +getDealerDatabase() + ".prospectostiponegocio c\n";
             
        sql += "WHERE\n";
        sql += "\ta.IdProspecto=b.IdProspecto\n";
        sql += "     and b.IdTipoActividadDetalle in (" + getParametroDeSistema("MonitorBDC", "Cierre") + ") \n";
        // Los valores de la peticion se escapan antes de ir dentro de comillas
        if (isValidParameter("IdEjecutivo")){ sql += " and  a.IdPropietario= '" + getParameter("IdEjecutivo").replace("\\", "\\\\").replace("'", "''") +"' ";}
        if (isValidParameter("IdAuto")) {sql += " and  a.IdAuto= '" + getParameter("IdAuto").replace("\\", "\\\\").replace("'", "''") +"' ";}
        if(isValidParameter("cierremas")&& getParameter("cierremas").equals("menosquince")){
        sql += "\tand year(b.cumplida)=1900 \n" +
                   " and programada between DATE_ADD(curdate(), INTERVAL -15 DAY) and curdate() \n";
        }else
        {
        sql += "\tand year(b.cumplida)=1900 \n" +
                   " and programada between '" + inicio.replace("\\", "\\\\").replace("'", "''") + "' and '" + fin.replace("\\", "\\\\").replace("'", "''") + "' \n";
        }
         if(isValidParameter("cierremas")&& getParameter("cierremas").equals("masquince")){
        sql += " AND (( a.IdProspecto not in (Select IdProspecto from  " + getDealerDatabase() +".ventas)) ) "
                + " AND a.IdProspecto=c.IdProspecto "
                + " and c.FechaCierre <> '1900-01-01 00:00:00' "
                + " and c.FechaCierre > DATE_ADD(c.Registro, INTERVAL 15 DAY) ";
        }
        
        sql += "      \n group by b.IdProceso order by prog asc;";
        

        return sql;
    }
    protected String getAdminGrupo(String IdGrupo)
    {
        String admin = "";
     
            String sql =
        "SELECT \n" +
"    a.IdEjecutivo, CONCAT(a.Nombre, ' ', a.Paterno, ' ', a.Materno) AS nombre, a.IdGrupo\n" +
"FROM\n" +
"    " + getDealerDatabase() + ".ejecutivos a,\n" +
"    sicopdb.usuarios b\n" +
"WHERE\n" +
"    a.IDEjecutivo = b.IdUsuario AND b.IdPerfil = 1\n" +
"        AND a.Activo <> 0\n" +
"        AND a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") +"'\n" +
"        AND a.IdGrupo = '" + IdGrupo +"'\n" +
"limit 1;";
        try
        {           
            ConnectionManager connVisit = new ConnectionManager(getServerPoolName());
            try
            {
                if (connVisit.executeQuery(sql) && connVisit.next())
                     admin =connVisit.getString("nombre"); 
                                   
            }
            catch (Exception ispwe)
            {
                registerError("getAdminGrupo.CommandManager", ispwe);
            }
            connVisit.close();
        }
        catch (Exception ex)
        {
            registerError("getAdminGrupo", ex);
        }
        
           return admin;
    }

    protected String getTipoCliente (String IdProspecto,String inicio, String fin)
    {
        String tipo = "";
        new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        ProspectosVisitasDelDia v = new ProspectosVisitasDelDia(getDatasource(getServerPoolName()), getDealerDatabase());
        if(v.search("IdProspecto='" + IdProspecto + "'  and Status in ("+ getParametroDeSistema("MonitorBDC", "CitasCumplidas") + ")  and Programada between '" + inicio.replace("\\", "\\\\").replace("'", "''")+"' and '"+fin.replace("\\", "\\\\").replace("'", "''")+"'"))
        {
            tipo = "Citas cumplidas";
        }
        else if(isFreshUp(IdProspecto))
            tipo = "Fresh up";
        
        else if(isBeback(IdProspecto))
            tipo = "Be back";
        
        return tipo;
    }
    
}
