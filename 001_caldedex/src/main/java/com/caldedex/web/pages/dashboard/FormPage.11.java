package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.amcharts.web.AMChartDataset;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.TipoDeCierre;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.database.sicopdb.SubCampana;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;

public class FormPage extends CALDEDEXCommonComponents
{
    String idProspecto;
    String auto;
    SubCampana subCampana;
    TipoDePrimerContacto tipoDePrimerContacto;       
    double inactivos = 0;
    double demos = 0;
    double cotizaciones = 0;
    double total = 0;
    AMChartDataset autos = new AMChartDataset();

    public Grid processDrillProspectosPrioridadGrid(String query) {
        Grid grid = getProspectosMonitorBDCsGrid();
        
        HTMLTable table = new HTMLTable(null, null, null, "height: 24%; width: 24%;");
        HTMLElement importante = new HTMLImg(null, null, "src='" + getSystemImage("actions/destacado.png") + "'", "height: 24px; object-fit: contain; width: 24px;");
        HTMLElement destacado = new HTMLImg(null, null, "src='" + getSystemImage("actions/favorite.png") + "'", "height: 24px; object-fit: contain; width: 24px;");
        try 
        {
            ConnectionManager prospectosDestacados = getConnectionManager(getServerPoolName());
            try 
            {
                if (prospectosDestacados.executeQuery(query))
                {
                    Autos autosF = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                    Productos productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());                                        
                    Fuentes fuente = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
                    TipoDeCierre cierre = new TipoDeCierre(getDatasource(getServerPoolName()), getBrandDatabase());
                    Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                    Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                    this.autos.addIndicator("Autos", CommonConstants.FormatType.Integer);
                    int count = 1;
                    while (prospectosDestacados.next()) {
                        autosF.search("IdAuto='" + prospectosDestacados.getString("Auto") + "'");
                        productos.search("IdProducto='" + prospectosDestacados.getString("Producto") + "'");
                        fuente.search("IdFuente = '" + prospectosDestacados.getString("Fuente") + "'");
                        cierre.search("IdTipoDeCierre = '" + prospectosDestacados.getString("Posibilidad") + "'");
                        ejecutivos.search("IdEjecutivo='" + prospectosDestacados.getString("IdPropietario") + "'");
                        distribuidores.search("IdDistribuidor='" + prospectosDestacados.getString("IdDistribuidor") + "'");  
                        this.total++; 
                        String tipo = prospectosDestacados.getString("tipo");
                        this.idProspecto = prospectosDestacados.getString("IdProspecto");  
                        String IdSeguimientoE = prospectosDestacados.getString("IdSeguimiento"); 
                        auto = autosF.getValue("Nombre");
                        grid.addRow();                                                          
                        grid.setValue(this.idProspecto);
                        grid.setValue(IdSeguimientoE);
                        if (getParameter("tipoPrioridad").equalsIgnoreCase("2"))
                            grid.setValue(prospectosDestacados.getString("IdCita"));
                        else
                            grid.setValue("");
                        grid.setValue(count);
                        if("destacado".equals(tipo))
                            grid.setValue(destacado.getContent());
                        else if("importante".equals(tipo))
                            grid.setValue(importante.getContent());          
                        else
                            grid.setValue("");
                        grid.setValue(distribuidores.isEmpty() ? "---" : distribuidores.getValue("Nombre"));
                        grid.setValue(prospectosDestacados.getString("NombreCompleto"));
                        grid.setValue(ejecutivos.getNombreCompleto());
                        grid.setValue(prospectosDestacados.getString("PrimerContacto"));
                        grid.setValue(cierre.getValue("Nombre"));        
                        tipoDePrimerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
                        tipoDePrimerContacto.search("IdTipoPrimerContacto='" + prospectosDestacados.getString("IdTipoPrimerContacto") + "'");
                        grid.setValue(tipoDePrimerContacto.getValue("Nombre"));        
                        grid.setValue(auto);
                        grid.setValue(getSearchTemperaturaProspecto(this.idProspecto));                                          
                        if (prospectosDestacados.getBoolean("Inactivo")) 
                        {
                            this.inactivos++;
                            grid.setValue("Si");
                        }
                        else
                            grid.setValue("No");
                        if (getHizoDemo(this.idProspecto)) 
                        {
                            this.demos++;
                            grid.setValue("Si");
                        } 
                        else 
                        {
                            this.autos.addValue(auto, 1.0);
                            grid.setValue("No");
                        }
                        if (getHizoCotizacion(this.idProspecto)) 
                        {
                            this.cotizaciones++;
                            grid.setValue("Si");
                        } 
                        else
                            grid.setValue("No");
                        grid.setValue(fuente.getValue("Nombre"));
                        subCampana = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
                        subCampana.search("IdSubcampana='" + prospectosDestacados.getString("IdSubcampana") + "'");
                        grid.setValue(subCampana.getValue("Nombre"));
                        grid.setValue(prospectosDestacados.getString("Programada"));                        
                        grid.setValue(prospectosDestacados.getString("Cumplida"));                        
                        count++;
                    }
                }
            } catch(Exception e){
                registerError("processDrillProspectosPrioridadGrid.ConnectionManager", e);
            }
            prospectosDestacados.close();
        } catch(Exception e){
            registerError("processDrillProspectosPrioridadGrid", e);
        }
        return grid;
    }    
    
    public String getSentenceProspectosPrioridadTipo(boolean applyFilters, String fecha, boolean count, String tipoPrioridad, String nombreVista, String sentencia) 
    {
        String s = "";
        String tipo = getParametroDeSistema("MonitorBDC", "Actividad");
        String inicio = "";
        String fin = "";
        String dato = "";
        String limit = "" ;
        if(isValidParameter("IdOpcion"))
        {
            if("0".equals(getParameter("IdOpcion")) || "1".equals(getParameter("IdOpcion")))
            {
                if (count) 
                {
                    s += "(Select Distinct ";
                    s += "  a.IdDistribuidor,a.IdProspecto,a.IdPropietario, p.IdSeguimiento, ";
                    if (getParameter("tipoPrioridad").equalsIgnoreCase("2"))
                        s += "   p.IdCita, ";
                    s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                    s += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                    s += "  c.IdAuto as Auto, ";
                    s += "  a.Inactivo, ";
                    s += "  c.IdProducto As Producto, ";
                    s += "  c.IdFuente As Fuente, ";
                    s += "  a.IdTipoDeCierre As Posibilidad, ";
                    s += " a.IdSubcampana, a.IdTipoPrimerContacto, concat('destacado') as tipo ";
                }
                //Set Restrictions
                s += "From ";
                s += "  " + getDealerDatabase() + ".Prospectos a, ";    
                s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
                s += "  " + getDealerDatabase() + ".prospectoscategorias h, ";
                s += "  " + getDealerDatabase() + "." + nombreVista + " p ";
                s += "Where ";
                s += "  a.IdProspecto = c.IdProspecto And ";                 
                s += "  a.IdProspecto = h.IdProspecto And ";                 
                s += "  c.IdProspecto = h.IdProspecto And ";                 
                s += "  c.IdProspecto = p.IdProspecto  "; 
                if (!getSessionValue("IdPerfil").equalsIgnoreCase("1"))
                    s += "  And p.IdPropietario = '" + escapeSqlLiteral(isValidParameter("IdEjecutivo") ? getParameter("IdEjecutivo") : getSessionValue("IdUsuario")) + "' ";
                if (sentencia.length() > 0)
                    s += "  And " + sentencia; 
                if (count) 
                {
                    s += "Group By ";
                    s += "  a.IdProspecto ";
                }
                s += "Order By ";
                s += "   c.PrimerContacto desc)";
            } 
            if ("0".equals(getParameter("IdOpcion")))
                s += " UNION ";
            if ("0".equals(getParameter("IdOpcion")) || "2".equals(getParameter("IdOpcion")))
            {
                if (count) 
                {
                    s += "(Select Distinct ";
                    s += "  a.IdDistribuidor,a.IdProspecto,a.IdPropietario, p.IdSeguimiento, ";
                    if (getParameter("tipoPrioridad").equalsIgnoreCase("2"))
                        s += "   p.IdCita, ";
                    s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                    s += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                    s += "  c.IdAuto as Auto, ";
                    s += "  a.Inactivo, ";
                    s += "  c.IdProducto As Producto, ";
                    s += "  c.IdFuente As Fuente, ";
                    s += "  a.IdTipoDeCierre As Posibilidad, ";
                    s += "  a.IdSubcampana, a.IdTipoPrimerContacto, CASE\n" +
                                        "        WHEN a.Importante = 1 THEN 'importante'\n" +
                                        "        ELSE 'nDnI'\n" +
                                        "    END AS tipo ";
                }
                //Set Restrictions
                s += "From ";
                s += "  " + getDealerDatabase() + ".Prospectos a, ";    
                s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
                s += "  " + getDealerDatabase() + "." + nombreVista + " p ";
                s += "Where ";
                s += "  a.IdProspecto = c.IdProspecto And ";                 
                s += "  c.IdProspecto = p.IdProspecto  "; 
                s += "   AND a.idprospecto not in (select idprospecto from " + getDealerDatabase() + ".prospectoscategorias) ";                   
                if (!getSessionValue("IdPerfil").equalsIgnoreCase("1"))
                    s += "  And p.IdPropietario='" + escapeSqlLiteral(isValidParameter("IdEjecutivo") ? getParameter("IdEjecutivo") : getSessionValue("IdUsuario")) + "' ";
                if (sentencia.length() > 0)
                    s += "  And " + sentencia; 
                if (count) 
                {
                    s += "Group By ";
                    s += "  a.IdProspecto ";
                }
                s += "Order By ";
                s += "   c.PrimerContacto desc) ";
            } //fin del union   
            if ("0".equals(getParameter("IdOpcion")))
                s += " order by NombreCompleto ";
        }
        return s;
    }  
    
    public String getTarjetasClientes(String inicio, String fin, String IdSesion){
       String querys = "Select " +
            " count(distinct c.IdProspecto) as total\n" +
            "    From \n" +
                   getDealerDatabase() + ".sesionesbdcgm a, \n" + 
                   getDealerDatabase() + ".sesionesbdcgmdetalle b,\n" +
                   getDealerDatabase() + ".seguimientos c \n" +
            "    Where \n" +
            "\ta.IdSesion=b.IdSesion \n" +
            "    and b.IdSeguimiento=c.IdSeguimiento\n" +
            "    and c.Registro Between '" + inicio + "' And '" + fin + "'  \n" +
            "    and b.tipo='C'\n" +
            "   and a.IdEjecutivo='" + getSessionValue("IdUsuario") + "' ;";
        String query = "Select  \n" +
            "    count(distinct a.IdProspecto)\tas total\n" +
            "From  \n" +
                   getDealerDatabase() + ".prospectos a,  \n" +
                   getDealerDatabase() + ".ejecutivos h  \n" +
            "Where  \n" +      
            "      a.IdPropietario = h.IdEjecutivo \n" +
            "    AND a.IdTipoPrimerContacto='" + getParametroDeSistema("MonitorBDC", "TPCActividadPiso") + "' \n" +
            "    AND  a.PrimerContacto >= '" + inicio + "' \n" +
            "    AND a.PrimerContacto <= '" + fin + "' \n" +
            "    AND  a.IdPropietario = '" +  getSessionValue("IdUsuario") + "' \n" +
            "    ;";
        String tarjetasClientesT = "0";
        try 
        {
            ConnectionManager tarjetaClientes = getConnectionManager(getServerPoolName());
            try 
            {
                if (tarjetaClientes.executeQuery(query)) 
                {
                    if (tarjetaClientes.next()) 
                        tarjetasClientesT = tarjetaClientes.getString("total");
                }
            } catch(Exception e){
                registerError("getTarjetasClientes.ConnectionManager", e);
            }
            tarjetaClientes.close();
        } catch(Exception e){
            registerError("getTarjetasClientes", e);
        }
        return tarjetasClientesT;
    }
    
    protected String getDuracionFormat(String duracion)
    {            
        String dato = "0 m, 0s";
        String tiempoInvertido = duracion;
        String duracionSesion = "";
        String seconds = "";
        int h = 0;
        int m = 0;

        duracionSesion += tiempoInvertido + " ------ ";
        if(!tiempoInvertido.substring(0,1).equals("0"))
        {
            duracionSesion += tiempoInvertido.substring(0,2) + " h, ";
            h=Integer.parseInt(tiempoInvertido.substring(0,2))*60;
        } else {
            if(!tiempoInvertido.substring(1,2).equals("0"))
            {
                duracionSesion += tiempoInvertido.substring(1,2) + " h, ";
                h=Integer.parseInt(tiempoInvertido.substring(1,2))*60;
            }
        }
            
        if(!tiempoInvertido.substring(3,4).equals("0"))
        {
            duracionSesion += tiempoInvertido.substring(3,5) + " m, ";
            m=h+Integer.parseInt(tiempoInvertido.substring(3,5));
        } else {
            if(!tiempoInvertido.substring(4,5).equals("0"))
            {
                duracionSesion += tiempoInvertido.substring(4,5) + " m, ";
                m=h+Integer.parseInt(tiempoInvertido.substring(4,5));
            }
        }
        
        if(!tiempoInvertido.substring(6,7).equals("0"))
        {
            seconds += tiempoInvertido.substring(6,8) + " s ";                    
        } else {
            seconds += tiempoInvertido.substring(7,8) + " s ";                    
        }        
        dato = m + " m, " + seconds;
        return dato;
    }
        
    public String getDuracionMilliFormatGeneral(String inicio, String fin)
    {
        String s = "SELECT time_format(SEC_TO_TIME(TIMESTAMPDIFF(SECOND, '" + inicio + "', '" + fin + "')),'%H:%i:%s')  as dato";
        String dato = "";
        try
        {
            ConnectionManager connection = new ConnectionManager(getServerPoolName());
            try
            {
                if(connection.executeQuery(s))
                {
                    if(connection.next())
                        dato = connection.getString("dato");
                }
            } catch(Exception e){
                registerError("getDuracionMilliFormatGeneral.ConnectionManager", e);
            }
            connection.close();
        } catch(Exception e){
            registerError("getDuracionMilliFormatGeneral", e);
        }
        return dato;
    }  
    
    public String getSentenceProspectosCitasMonitorBDCMS(boolean applyFilters, String fecha, boolean count) {
        String s = ""
        + "    SELECT IdProspecto AS valor, IdSeguimientoCitas, NombreCompleto, PrimerContacto, Programada, Cumplida, Auto, Inactivo, Producto, Fuente, Posibilidad, IdSubcampana, IdTipoPrimerContacto, tipo,  "
        + "SUM(CitasAgendadasLE + CitasAgendadasIL +  CitasAgendadasBD + CitasAgendadasSNV) AS Numeromonitor, 'Cita' AS TipoMonitor "
        + "    FROM " + getDealerDatabase() + ".analisismetas WHERE IdUsuario = '" + getSessionValue("IdUsuario") + "' "
        + "AND (CitasAgendadasLE <> 0 || CitasAgendadasIL <> 0 ||  CitasAgendadasBD <> 0 || CitasAgendadasSNV <> 0 ) GROUP BY IdProspecto;";
       return s;
    } 
    
    public String getSentenceProspectosContactosMonitorBDCMS(boolean applyFilters, String fecha, boolean count) {
        String s = ""
        + "    SELECT IdProspecto AS valor, IdSeguimientoContacto, NombreCompleto, PrimerContacto, Programada, Cumplida, Auto, Inactivo, Producto, Fuente, Posibilidad, IdSubcampana, IdTipoPrimerContacto, tipo, "
        + "SUM(ContactosLE + ContactosIL + ContactosBD + ContactosSNV) AS Numeromonitor, 'Contacto' AS TipoMonitor "
        + "      FROM " + getDealerDatabase() + ".analisismetas WHERE IdUsuario = '" + getSessionValue("IdUsuario") + "' "
        + "AND (ContactosLE <> 0 || ContactosIL <> 0 || ContactosBD <> 0 || ContactosSNV <> 0) GROUP BY IdProspecto ";      
        return s;
    } 

    private static String escapeSqlLiteral(String value) {
        if (value == null)
            return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
