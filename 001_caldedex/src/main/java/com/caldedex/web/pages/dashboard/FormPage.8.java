package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGM;

public class FormPage extends CALDEDEXCommonComponents {

    public String getSentenceProspectosCitasFueraDeSesionMonitorBDC(boolean GROUP)
    {
        String sql = "";
        String where = "";
        String tipoactividad = getParametroDeSistema("MonitorBDC", "Actividad");
        SesionesBDCGM sesion = new  SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
        sesion.search("year(inicio)= year(now()) and month(inicio)=month(now()) and day(inicio)=day(now()) and IdEjecutivo='" + (isValidParameter("IdEjecutivoSesion")?getParameter("IdEjecutivoSesion").replace("\\", "\\\\").replace("'", "''"):getSessionValue("IdUsuario")) +"'");
        String inicio = getCurrentSQLDate();
        String dato = sesion.getValue("IdSesion");
            if (isValidParameter("IdOpcion"))
            {
                if ("0".equals(getParameter("IdOpcion"))||"1".equals(getParameter("IdOpcion"))) 
                {//Busqueda por y en fueras de sesiones destacados
                    if (GROUP)
                    {
                            sql = "(Select Distinct ";
                            sql += "  a.IdProspecto, ";
                            sql += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                            sql += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                            sql += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
                            sql += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
                            sql += "  c.IdAuto As Auto, ";
                            sql += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
                            sql += "  c.IdProducto As Producto, ";
                            sql += "  c.IdFuente As Fuente, ";
                            sql += "  a.IdTipoDeCierre As Posibilidad, ";
                            sql += "  a.IdSubcampana, a.IdTipoPrimerContacto, concat('destacado') as tipo ";
                    }
                    sql += "From ";
                    sql += "  " + getDealerDatabase() + ".Prospectos a, ";
                    sql += "  " + getDealerDatabase() + ".Seguimientos b, ";
                    sql += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
                    sql += "  " + getDealerDatabase() + ".prospectoscategorias h ";
                    sql += "Where ";
                    sql += "  a.IdProspecto = b.IdProspecto And ";
                    sql += "  a.IdProspecto = c.IdProspecto And ";
                    sql += "  a.IdProspecto = h.IdProspecto And ";
                    sql += "  b.IdProspecto = h.IdProspecto And ";
                    sql += "  c.IdProspecto = h.IdProspecto and";
                    sql += " b.Registro between '"+inicio+" 00:00:00' and '"+inicio+" 23:59:59'  \n"+
                    "    and b.IdTipoActividad in ("+tipoactividad+")  \n"+
                    "    and (b.IdCreado='"+getSessionValue("IdUsuario")+"') \n"+
                    "    and b.IdSeguimiento not in (SELECT \n"+
                    "\t\t\t\tIdSeguimiento \n"+
                    "                          FROM \n"+
                    getDealerDatabase() +".sesionesbdcgmdetalle \n"+
                    "                          WHERE \n"+
                    "                             IdSesion='"+dato+"' \n"+
                    "                             and tipo='C')";
                    if (GROUP)
                    {
                            sql += "Group By ";
                            sql += "  a.IdProspecto ";
                    }
                    sql += "Order By ";
                    sql += "   c.PrimerContacto desc)";
                }
                if ("0".equals(getParameter("IdOpcion"))) 
                 sql += " UNION ";
                if ("0".equals(getParameter("IdOpcion"))||"2".equals(getParameter("IdOpcion")))
                { //Busqueda por y en fueras de sesiones no destacados
                    if (GROUP)
                    {
                            sql += "(Select Distinct ";
                            sql += "  a.IdProspecto, ";
                            sql += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                            sql += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                            sql += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
                            sql += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
                            sql += "  c.IdAuto As Auto, ";
                            sql += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
                            sql += "  c.IdProducto As Producto, ";
                            sql += "  c.IdFuente As Fuente, ";
                            sql += "  a.IdTipoDeCierre As Posibilidad, ";
                            sql += "  a.IdSubcampana, a.IdTipoPrimerContacto, CASE\n" +
                                    "        WHEN a.Importante = 1 THEN 'importante'\n" +
                                    "        ELSE 'nDnI'\n" +
                                    "    END AS tipo ";
                    }
                    sql += "From ";
                    sql += "  " + getDealerDatabase() + ".Prospectos a, ";
                    sql += "  " + getDealerDatabase() + ".Seguimientos b, ";
                    sql += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c ";
                    sql += "Where ";
                    sql += "  a.IdProspecto = b.IdProspecto And ";
                    sql += "  a.IdProspecto = c.IdProspecto And ";
                    sql += " b.Registro between '"+inicio+" 00:00:00' and '"+inicio+" 23:59:59'  \n"+
                    "    and b.IdTipoActividad in ("+tipoactividad+")  \n"+
                    "    and (b.IdCreado='"+getSessionValue("IdUsuario")+"') \n"+
                    "    and b.IdSeguimiento not in (SELECT \n"+
                    "\t\t\t\tIdSeguimiento \n"+
                    "                          FROM \n"+
                    getDealerDatabase() +".sesionesbdcgmdetalle \n"+
                    "                          WHERE \n"+
                    "                             IdSesion='"+dato+"' \n"+
                    "                             and tipo='C')";
                    sql += "   AND a.idprospecto not in (select idprospecto from " + getDealerDatabase() + ".prospectoscategorias) ";
                    if (GROUP)
                    {
                            sql += "Group By ";
                            sql += "  a.IdProspecto ";
                    }
                    sql += "Order By ";
                    sql += "   c.PrimerContacto desc) ";
                }
                if ("0".equals(getParameter("IdOpcion"))) 
                sql += " order by PrimerContacto ";
            }
        return(sql);
    }
    
  public String getSentenceProspectosContactosMonitorBDC(boolean SeguimientosDeEjecutivo,String tipoActividad, boolean GROUP)
    {
        String sql = "";
        String where = "";
        getParametroDeSistema("MonitorBDC", "Actividad");
        String Inicio="", Fin="", dato="", Limit="";
        try
        {
            ConnectionManager connection = new ConnectionManager(getServerPoolName());
            String sql_sesion="Select IdSesion, Inicio, Fin "+ 
            " From "+getDealerDatabase()+".sesionesbdcgm "+ 
            " Where IdEjecutivo='"+getSessionValue("IdUsuario")+"' ";
            
            if(isValidParameter("IdSesion"))
                sql_sesion += " and IdSesion='"+getParameter("IdSesion").replace("\\", "\\\\").replace("'", "''")+"' ";
            else
                sql_sesion += " order by Inicio desc limit 1";
                try
                {
                    if (connection.executeQuery(sql_sesion) && connection.next())
                    {
                        dato=connection.getString("IdSesion");
                        Inicio=connection.getString("Inicio");
                        Fin=connection.getString("Fin");
                    }                   
                }catch (Exception e){registerError("processInsertSesion.ConnectionManager", e);}
                connection.close();
        }catch (Exception e) 
        {
            registerError("processInsertSesion", e);
        }
        
        // Una sesion sin cerrar tiene Inicio igual a Fin
        if(Inicio.equalsIgnoreCase(Fin))
            Limit = getCurrentSQLDateTime();
        else
            Limit = Fin;
        
        
        
            if (isValidParameter("IdOpcion"))
            {
                if ("0".equals(getParameter("IdOpcion"))||"1".equals(getParameter("IdOpcion"))) 
                {
                    if (GROUP)
                    {
                        sql = "(Select Distinct ";
                        sql += "  a.IdProspecto, ";
                        sql += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                        sql += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                        sql += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
                        sql += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
                        sql += "  c.IdAuto As Auto, ";
                        sql += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
                        sql += "  c.IdProducto As Producto, ";
                        sql += "  c.IdFuente As Fuente, ";
                        sql += "  a.IdTipoDeCierre As Posibilidad, ";
                        sql += "  a.IdSubcampana, a.IdTipoPrimerContacto, concat('destacado') as tipo ";                        
                    }
                    sql += "From ";
                    sql += "  " + getDealerDatabase() + ".Prospectos a, ";
                    sql += "  " + getDealerDatabase() + ".Seguimientos b, ";
                    sql += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
                    sql += "  " + getDealerDatabase() + ".prospectoscategorias h ";
                    sql += "Where ";
                    sql += "  a.IdProspecto = b.IdProspecto And ";
                    sql += "  a.IdProspecto = c.IdProspecto And ";
                    sql += "  a.IdProspecto = h.IdProspecto And ";
                    sql += "  b.IdProspecto = h.IdProspecto And ";
                    sql += "  c.IdProspecto = h.IdProspecto  ";
                    sql += "  And h.IdEjecutivo = '"+getSessionValue("IdUsuario")+"' ";//solo prospectos del ejecutivo en sesion
                    sql += "  And a.IdProspecto in (\n" +
                        "\t\t\tSELECT \n" +
                        "\t\t\t\tdistinct IdProspecto as Citas \n" +
                        "\t\t\tFROM \n" +
                        ""+getDealerDatabase()+".seguimientos \n" +
                        "\t\t\tWHERE \n" +
                        "\t\t\t\t(IdCreado='"+getSessionValue("IdUsuario")+"') \n" +
                        "\t\t\t\tand IdSeguimiento in (SELECT \n" +
                        "\t\t\t\t\t\t\tIdSeguimiento \n" +
                        "\t\t\t\t\t\t      FROM \n" +
                        ""+getDealerDatabase()+".sesionesbdcgmdetalle \n" +
                        "                                                   WHERE \n" +
                        "                                                     IdSesion='"+dato+"') \n" +
                        "\t\t\t)";

                    if (GROUP)
                    {
                            sql += "Group By ";
                            sql += "  a.IdProspecto ";
                    }
                    sql += "Order By ";
                    sql += "   c.PrimerContacto desc)";
                }
                if ("0".equals(getParameter("IdOpcion"))) 
                 sql += " UNION ";
                if ("0".equals(getParameter("IdOpcion"))||"2".equals(getParameter("IdOpcion")))
                {
                    if (GROUP)
                    {
                        sql += "(Select Distinct ";
                        sql += "  a.IdProspecto, ";
                        sql += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                        sql += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                        sql += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
                        sql += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
                        sql += "  c.IdAuto As Auto, ";
                        sql += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
                        sql += "  c.IdProducto As Producto, ";
                        sql += "  c.IdFuente As Fuente, ";
                        sql += "  a.IdTipoDeCierre As Posibilidad, ";
                        sql += "  a.IdSubcampana, a.IdTipoPrimerContacto, CASE\n" +
                                "        WHEN a.Importante = 1 THEN 'importante'\n" +
                                "        ELSE 'nDnI'\n" +
                                "    END AS tipo ";
                    }
                    sql += "From ";
                    sql += "  " + getDealerDatabase() + ".Prospectos a, ";
                    sql += "  " + getDealerDatabase() + ".Seguimientos b, ";
                    sql += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c ";
                    sql += "Where ";
                    sql += "  a.IdProspecto = b.IdProspecto And ";
                    sql += "  a.IdProspecto = c.IdProspecto  ";
                    sql += "  And a.IdProspecto in (\n" +
                        "\t\t\tSELECT \n" +
                        "\t\t\t\tdistinct IdProspecto as Citas \n" +
                        "\t\t\tFROM \n" +
                        ""+getDealerDatabase()+".seguimientos \n" +
                        "\t\t\tWHERE \n" +
                        "\t\t\t\t(IdCreado='"+getSessionValue("IdUsuario")+"') \n" +
                        "\t\t\t\tand IdSeguimiento in (SELECT \n" +
                        "\t\t\t\t\t\t\tIdSeguimiento \n" +
                        "\t\t\t\t\t\t      FROM \n" +
                        ""+getDealerDatabase()+".sesionesbdcgmdetalle \n" +
                        "                                                   WHERE \n" +
                        "                                                     IdSesion='"+dato+"') \n" +
                        "\t\t\t)";
                    sql += "   AND a.idprospecto not in (select idprospecto from " + getDealerDatabase() + ".prospectoscategorias) ";
                    if (GROUP)
                    {
                            sql += "Group By ";
                            sql += "  a.IdProspecto ";
                    }
                    sql += "Order By ";
                    sql += "   c.PrimerContacto desc) ";
                }
                if ("0".equals(getParameter("IdOpcion"))) 
                sql += " order by PrimerContacto ";
            }
        return(sql);
    }

    public String getSentenceProspectosContactosFueraDeSesionMonitorBDC(boolean GROUP)
    {
        String sql = "";
        SesionesBDCGM sesion = new  SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
        sesion.search("year(inicio)= year(now()) and month(inicio)=month(now()) and day(inicio)=day(now()) and IdEjecutivo='" + (isValidParameter("IdEjecutivoSesion")?getParameter("IdEjecutivoSesion").replace("\\", "\\\\").replace("'", "''"):getSessionValue("IdUsuario")) +"'");
        String inicio = getCurrentSQLDate();
        String dato = sesion.isEmpty()?"":sesion.getValue("IdSesion");
            if (isValidParameter("IdOpcion"))
            {
                if ("0".equals(getParameter("IdOpcion"))||"1".equals(getParameter("IdOpcion"))) 
                {
                    if (GROUP)
                    {
                            sql = "(Select Distinct ";
                            sql += "  a.IdProspecto, ";
                            sql += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                            sql += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                            sql += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
                            sql += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
                            sql += "  c.IdAuto As Auto, ";
                            sql += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
                            sql += "  c.IdProducto As Producto, ";
                            sql += "  c.IdFuente As Fuente, ";
                            sql += "  a.IdTipoDeCierre As Posibilidad, ";
                            sql += "  a.IdSubcampana, a.IdTipoPrimerContacto, concat('destacado') as tipo ";                        
                    }
                    sql += "From ";
                    sql += "  " + getDealerDatabase() + ".Prospectos a, ";
                    sql += "  " + getDealerDatabase() + ".Seguimientos b, ";
                    sql += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
                    sql += "  " + getDealerDatabase() + ".prospectoscategorias h ";
                    sql += "Where ";
                    sql += "  a.IdProspecto = b.IdProspecto And ";
                    sql += "  a.IdProspecto = c.IdProspecto And ";
                    sql += "  a.IdProspecto = h.IdProspecto And ";
                    sql += "  b.IdProspecto = h.IdProspecto And ";
                    sql += "  c.IdProspecto = h.IdProspecto AND ";
                    sql += "  b.Registro between '"+inicio+" 00:00:00' and '"+inicio+" 23:59:59'  \n"+
                    "    and (b.IdCreado='"+getSessionValue("IdUsuario")+"') \n"+
                    "    and b.IdSeguimiento not in (SELECT \n"+
                    "\t\t\t\tIdSeguimiento \n"+
                    "                          FROM \n"+
                    getDealerDatabase() +".sesionesbdcgmdetalle \n"+
                    "                          WHERE \n"+
                    "                             IdSesion='"+dato+"')";
                    if (GROUP)
                    {
                            sql += "Group By ";
                            sql += "  a.IdProspecto ";
                    }
                    sql += "Order By ";
                    sql += "   c.PrimerContacto desc)";
                }
                if ("0".equals(getParameter("IdOpcion"))) 
                 sql += " UNION ";
                if ("0".equals(getParameter("IdOpcion"))||"2".equals(getParameter("IdOpcion")))
                {
                    if (GROUP)
                    {
                            sql += "(Select Distinct ";
                            sql += "  a.IdProspecto, ";
                            sql += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                            sql += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                            sql += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
                            sql += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
                            sql += "  c.IdAuto As Auto, ";
                            sql += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
                            sql += "  c.IdProducto As Producto, ";
                            sql += "  c.IdFuente As Fuente, ";
                            sql += "  a.IdTipoDeCierre As Posibilidad, ";
                            sql += "  a.IdSubcampana, a.IdTipoPrimerContacto, CASE\n" +
                                    "        WHEN a.Importante = 1 THEN 'importante'\n" +
                                    "        ELSE 'nDnI'\n" +
                                    "    END AS tipo ";
                    }
                    sql += "From ";
                    sql += "  " + getDealerDatabase() + ".Prospectos a, ";
                    sql += "  " + getDealerDatabase() + ".Seguimientos b, ";
                    sql += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c ";
                    sql += "Where ";
                    sql += "  a.IdProspecto = b.IdProspecto And ";
                    sql += "  a.IdProspecto = c.IdProspecto AND ";
                    sql += "  b.Registro between '"+inicio+" 00:00:00' and '"+inicio+" 23:59:59'  \n"+
                    "    and (b.IdCreado='"+getSessionValue("IdUsuario")+"') \n"+
                    "    and b.IdSeguimiento not in (SELECT \n"+
                    "\t\t\t\tIdSeguimiento \n"+
                    "                          FROM \n"+
                    getDealerDatabase() +".sesionesbdcgmdetalle \n"+
                    "                          WHERE \n"+
                    "                             IdSesion='"+dato+"')";
                    sql += "   AND a.idprospecto not in (select idprospecto from " + getDealerDatabase() + ".prospectoscategorias) ";
                    if (GROUP)
                    {
                            sql += "Group By ";
                            sql += "  a.IdProspecto ";
                    }
                    sql += "Order By ";
                    sql += "   c.PrimerContacto desc) ";
                }
                if ("0".equals(getParameter("IdOpcion"))) 
                sql += " order by PrimerContacto ";
            }
        return(sql);
    }

    protected final HTMLDiv getSesionesBDCContainer() {
        HTMLDiv SesionesBDCContainer = new HTMLDiv("SesionesBDCContainer", "dashboardcontainer", null, "width: 100%;");
        SesionesBDCContainer.add(getSesionesBDCComponent());
        return(SesionesBDCContainer);
    }

}
