package com.caldedex.web.pages.coaching;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.EjecutivosMarcas;

public class FormPage extends CALDEDEXCommonComponents {
    protected EjecutivosMarcas ejecutivosmarcas = new EjecutivosMarcas(getDatasource(getServerPoolName()), getDealerDatabase());

    public String getCoachingSentenceInventariosAutosDemo() {
        String sql = "Select ";
        sql += "  c.IdAuto, c.Nombre As Auto, Count(Distinct a.VIN) As Total ";
        sql += "From ";
        sql += "  " + getDealerDatabase() + ".InventariosAutosDemo a, ";
        sql += "  " + (getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".Productos b, ";
        sql += "  " + (getCorporateCatalogsSeminuevos()) + ".Autos c ";
        sql += "Where ";
        sql += "  a.IdProducto = b.IdProducto And ";
        sql += "  b.IdAuto = c.IdAuto And ";
        sql += "  a.Activo <> 0 And ";
        sql += "  a.EsAutoDemo <> 0 And ";
        sql += "  c.Activo <> 0 ";
        sql += "Group By ";
        sql += "  c.IdAuto, c.Nombre ";
        sql += "Order By ";
        sql += "  Count(Distinct a.VIN) Desc;";
        return sql;
    }

    public String getCoachingSentencePosibilidadDeCierre() {
        String filterInactivos = (isValidParameter("InactivosOptions") ? ("2".equals(getParameter("InactivosOptions")) ? "" : ("1".equals(getParameter("InactivosOptions")) ? " a.Inactivo = 1 And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '"+getParameter("IdEjecutivo")+"' and year(Cumplida)=1900) And " : " a.Inactivo = 0 And ")) : "");
        String filterDigitales = (isValidParameter("DigitalesOptions") ? ("2".equals(getParameter("DigitalesOptions")) ? "" : ("1".equals(getParameter("DigitalesOptions")) ? " a.Lead = 1 And " : " a.Lead = 0 And ")) : "");

        String sql = "Select ";
        sql += "  b.IdTipoDeCierre, b.Nombre, Count(Distinct a.IdProspecto) As Total ";
        sql += "From ";
        sql += "  " + getDealerDatabase() + ".Prospectos a, ";
        sql += "  " + getBrandDatabase() + ".TiposDeCierre b, ";
        sql += "  " + getCorporateCatalogsSeminuevos() + ".Autos c ";
        sql += "Where ";
        sql += "  a.IdTipoDeCierre = b.IdTipoDeCierre And ";
        sql += filterInactivos + filterDigitales;
        sql += "  a.IdAuto = c.IdAuto And ";
        sql += "  PrimerContacto Between ";
        sql += "  Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date), Interval -1 Month), ' 00:00:00') And ";
        sql += "  Concat(Cast(Now() As Date), ' 23:59:59') And ";
        sql += "  Not c.Clave In ('BYT-SAI') ";
        sql += " And (a.IdPropietario = '" + getParameter("IdEjecutivo") + "' Or a.IdCompartido='" + getParameter("IdEjecutivo") + "') ";
        sql += " And  c.Activo <> 0 ";
        sql += "Group By ";
        sql += "  b.IdTipoDeCierre, b.Nombre ";
        sql += "Order By ";
        sql += "  Count(a.IdProspecto) Desc, b.Nombre;";
        return sql;
    }

    public String getCoachingSentencePosibilidadDeCierreTotal() {
        String filterInactivos = (isValidParameter("InactivosOptions") ? ("2".equals(getParameter("InactivosOptions")) ? "" : ("1".equals(getParameter("InactivosOptions")) ? " a.Inactivo = 1 And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '"+getParameter("IdEjecutivo")+"' and year(Cumplida)=1900) And " : " a.Inactivo = 0 And ")) : "");
        String filterDigitales = (isValidParameter("DigitalesOptions") ? ("2".equals(getParameter("DigitalesOptions")) ? "" : ("1".equals(getParameter("DigitalesOptions")) ? " a.Lead = 1 And " : " a.Lead = 0 And ")) : "");
        String sql = "Select ";
        sql += "  Count(Distinct a.IdProspecto) As Count ";
        sql += "From ";
        sql += "  " + getDealerDatabase() + ".Prospectos a, ";
        sql += "  " + getBrandDatabase() + ".TiposDeCierre b, ";
        sql += "  " + getCorporateCatalogsSeminuevos() + ".Autos c ";
        sql += "Where ";
        sql += "  a.IdTipoDeCierre = b.IdTipoDeCierre And ";
        sql += filterInactivos + filterDigitales;
        sql += "  a.IdAuto = c.IdAuto And ";
        sql += "  PrimerContacto Between ";
        sql += "  Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date), Interval -1 Month), ' 00:00:00') And ";
        sql += "  Concat(Cast(Now() As Date), ' 23:59:59') And ";
        sql += "  Not c.Clave In ('BYT-SAI') ";
        sql += " And (a.IdPropietario = '" + getParameter("IdEjecutivo") + "' Or a.IdCompartido='" + getParameter("IdEjecutivo") + "') ";
        return sql;
    }

    public String getCoachingSentenceOvservacionesCoaching() {
        String sql = "Select ";
        sql += "\tDate_Format(a.Fecha, '%d/%m/%Y') As Fecha, a.Observaciones, ";
        sql += "\tYear(a.FechaUltimaRevision) As Periodo, Month(a.FechaUltimaRevision) As Mes, Day(a.FechaUltimaRevision) As Dia, ";
        sql += "\t(DateDiff(Now(), a.FechaUltimaRevision)) As Dias, Year(Fin) As Fin, ";
        sql += "\tCase When a.Fecha = Cast(Now() As Date) Then 0 Else 1 End As Continuar, a.IdCreado ";
        sql += "From ";
        sql += "\t" + getDealerDatabase() + ".RetroalimentacionEjecutivos a ";
        sql += "Where ";
        sql += "\ta.IdEjecutivo = '" + getParameter("IdEjecutivo") + "' And";
        sql += "  Fecha Between ";
        sql += "  Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date), Interval -1 Month), ' 00:00:00') And ";
        sql += "  Concat(Cast(Now() As Date), ' 23:59:59') ";
        sql += "Order By ";
        sql += "\ta.Fecha Desc ";
        sql += "Limit ";
        sql += "\t5;";
        return sql;
    }

    public String getCoachingSentenceDemostraciones(boolean applyFilters, String fecha) {
        String filterInactivos = (isValidParameter("InactivosOptions") ? ("2".equals(getParameter("InactivosOptions")) ? "" : ("1".equals(getParameter("InactivosOptions")) ? " c.Inactivo = 1 And c.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '"+getParameter("IdEjecutivo")+"' and year(Cumplida)=1900) And " : " c.Inactivos = 0 And ")) : "");
        String filterDigitales = (isValidParameter("DigitalesOptions") ? ("2".equals(getParameter("DigitalesOptions")) ? "" : ("1".equals(getParameter("DigitalesOptions")) ? " c.Lead = 1 And " : " c.Lead = 0 And ")) : "");
        String sql = "Select ";
        sql += "  a.IdAuto, a.Nombre As Auto, Count(Distinct c.IdProspecto) As Prospectos ";
        sql += "From ";
        sql += "  " + getCorporateCatalogsSeminuevos() + ".Autos a, ";
        sql += "  " + getDealerDatabase() + ".ProspectosTipoNegocio b, ";
        sql += "  " + getDealerDatabase() + ".Prospectos c,  ";
        sql += "  " + getDealerDatabase() + ".Demostraciones d, ";
        sql += "  " + getDealerDatabase() + ".inventariosautosdemo e, ";
        sql += "  " + (getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".Productos f ";
        sql += "Where ";
        sql += "  d.NoMotor = e.VIN And ";
        sql += filterInactivos + filterDigitales;
        sql += "  e.IdProducto = f.IdProducto And ";
        sql += "  f.IdAuto = a.IdAuto And ";
        sql += "  b.IdProspecto = c.IdProspecto And ";
        sql += "  b.IdProspecto = d.IdProspecto And ";
        sql += "  a.IdMarca = '" + getSessionValue("IdMarca") + "' And ";
        sql += "  b.PrimerContacto Between ";
        sql += "  Concat(Year(Date_Add('"+fecha+"', Interval -1 Month)), '-', Month(Date_Add('"+fecha+"', Interval -1 Month)), '-1 00:00:00') And ";
        sql += "  '"+fecha+" 23:59:59' And e.Activo=1 And e.esautodemo=1 ";
        
        if (isValidParameter("IdEjecutivo"))
            sql += " And c.IdPropietario = '" + getParameter("IdEjecutivo") + "' ";
        
        if (applyFilters && isValidParameter("IdProspecto"))
            sql += " And c.IdProspecto = '" + getParameter("IdProspecto") + "' ";
        
        sql += "Group By ";
        sql += "  a.IdAuto, a.Nombre ";
        sql += "Order By ";
        sql += "  Count(Distinct c.IdPRospecto) Desc;";
        return sql;
    }

    public String getCoachingSentenceDemostracionesAutos(boolean applyFilters, String fecha) {
        String sql = "Select \n";
        if (getSessionBoolean("HabilitarMultimarca")) {
            sql = sql + " DISTINCT a.IdAuto, a.Nombre As Auto From " + getCorporateCatalogsSeminuevos()+".Autos a, "+getDealerDatabase()+".listadeinventariosautosdemo b Where a.Activo = 1 And a.IdAuto = b.IdAuto And b.Activo = 1 ";
            sql = sql + "Order By a.Nombre;";
        } else {
            sql += "    IdAuto, Nombre As Auto\n" +
            "From\n" +
            "    " + getCorporateCatalogsSeminuevos() + ".Autos \n" +
            "Where Activo = 1 And IdMarca='" + (isValidParameter("Marca") ? getParameter("Marca") : getSessionValue("IdMarca")) + "'\n";
            sql = sql + "Order By Nombre;";
        }
        return sql;
    }

    public String getCoachingSentenceValuaciones(String fecha) {
        String filterInactivos="";
        String filterDigitales="";
        if (isValidParameter("InactivosOptions")) {
            if ("2".equals(getParameter("InactivosOptions")))
                filterInactivos = "";
            else if ("1".equals(getParameter("InactivosOptions")))//Con Inactivos
                filterInactivos = " And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '"+getParameter("IdEjecutivo")+"' and year(Cumplida)=1900) And a.Inactivo = 1 ";
            else//Sin inactivos
                filterInactivos = " And a.Inactivo = 0 ";
        }
        
        if (isValidParameter("DigitalesOptions")) {
            if ("2".equals(getParameter("DigitalesOptions")))
                filterDigitales = "";
            else if ("1".equals(getParameter("DigitalesOptions")))//Con Digitales
                filterDigitales = " And a.Lead = 1 ";
            else//Sin Digitales
                filterDigitales = " And a.Lead = 0 ";
        }
        
        String sql = "Select \n" +
"    IdDistribuidorValuacion\n" +
"From\n" +
"    " + getDealerDatabase() + ".prospectos a,\n" +
"    " + getDealerDatabase() + ".valuacion b\n" +
"Where\n" +
"    a.IdProspecto = b.IdProspecto\n";

        sql += filterInactivos + filterDigitales;
        sql += "        and b.Solicitud Between Concat(Year(Date_Add('" + fecha + "',\n" +
"                    Interval - 1 Month)),\n" +
"            '-',\n" +
"            Month(Date_Add('" + fecha + "',\n" +
"                    Interval - 1 Month)),\n" +
"            '-1 00:00:00') And '" + fecha + " 23:59:59'\n" +
"        and a.idpropietario = '" + getParameter("IdEjecutivo") + "'\n" +
"Group By IdDistribuidorValuacion\n";
        return sql;
    }

    public String getCoachingSentenceValuacionesStatus(String idDistribuidorValuacion, String idStatus, String fecha) {
        String filterInactivos="";
        String filterDigitales="";
        if (isValidParameter("InactivosOptions")) {
            if ("2".equals(getParameter("InactivosOptions")))
                filterInactivos = "";
            else if ("1".equals(getParameter("InactivosOptions")))//Con Inactivos
                filterInactivos = " And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '"+getParameter("IdEjecutivo")+"' and year(Cumplida)=1900) And a.Inactivo = 1 ";
            else//Sin inactivos
                filterInactivos = " And a.Inactivo = 0 ";
        }
        
        if (isValidParameter("DigitalesOptions")) {
            if ("2".equals(getParameter("DigitalesOptions")))
                filterDigitales = "";
            else if ("1".equals(getParameter("DigitalesOptions")))//Con Digitales
                filterDigitales = " And a.Lead = 1 ";
            else//Sin Digitales
                filterDigitales = " And a.Lead = 0 ";
        }
        
        String sql = "Select \n" +
"    b.solicitud, b.IdStatus, count(b.IdStatus) As Count\n" +
"From\n" +
"    " + getDealerDatabase() + ".prospectos a,\n" +
"    " + getDealerDatabase() + ".valuacion b\n" +
"Where\n" +
"    a.IdProspecto = b.IdProspecto\n";

        sql += filterInactivos + filterDigitales;
        
        sql += "        and b.Solicitud Between Concat(Year(Date_Add('" + fecha + "',\n" +
"                    Interval - 1 Month)),\n" +
"            '-',\n" +
"            Month(Date_Add('" + fecha + "',\n" +
"                    Interval - 1 Month)),\n" +
"            '-1 00:00:00') And '" + fecha + " 23:59:59'\n" +
"        and a.idpropietario = '" + getParameter("IdEjecutivo") + "'\n" +
"        and b.idDistribuidorValuacion = '" + idDistribuidorValuacion + "'\n";
        if (idStatus.isEmpty())
            sql += "        and b.idStatus = '1' And Year(Respuesta) = '1900'\n";
        else if (!"0".equals(idStatus))
            sql += "        and b.idStatus = '" + idStatus + "'\n";
        
        sql += "Group By b.IdStatus\n";
        return sql;
    }

    public String getCoachingSentenceDemostracionesProspectosCount(boolean applyFilters, String fecha, String idAuto) {
        String filterInactivos = (isValidParameter("InactivosOptions") ? ("2".equals(getParameter("InactivosOptions")) ? "" : ("1".equals(getParameter("InactivosOptions")) ? " a.Inactivo = 1 And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '"+getParameter("IdEjecutivo")+"' and year(Cumplida)=1900) And " : " a.Inactivo = 0 And ")) : "");
        String filterDigitales = (isValidParameter("DigitalesOptions") ? ("2".equals(getParameter("DigitalesOptions")) ? "" : ("1".equals(getParameter("DigitalesOptions")) ? " a.Lead = 1 And " : " a.Lead = 0 And ")) : "");
        String sql = "Select ";
        sql += "  Count(Distinct a.IdProspecto) As Prospectos ";
        sql += "From ";
        sql += "  " + getDealerDatabase() + ".Prospectos a, ";
        sql += "  " + getDealerDatabase() + ".Seguimientos b, ";
        sql += "  " + getCorporateCatalogsSeminuevos() + ".Autos c, ";
        sql += "  " + getBrandDatabase() + ".Fuentes d, ";
        sql += "  " + getBrandDatabase() + ".TiposDeCierre e ";
        sql += "Where ";
        sql += "  a.IdProspecto = b.IdProspecto And ";
        sql += filterInactivos + filterDigitales;
        sql += "  a.IdAuto = c.IdAuto And ";
        sql += "  a.IdFuente = d.IdFuente And ";
        sql += "  a.IdTipoDeCierre = e.IdTipoDeCierre And ";
        sql += "  a.PrimerContacto Between ";
        sql += "  Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date), Interval -1 Month), ' 00:00:00') And ";
        sql += "  Concat(Cast(Now() As Date), ' 23:59:59') And ";
        sql += "  a.IdAuto = '" + idAuto + "' And ";
        sql += "  b.IdTipoNegocio = '" + getParametroDeSistema("TipoNegocio", "Venta") + "' ";
        sql += " And (a.IdPropietario = '" + getParameter("IdEjecutivo") + "' Or a.IdCompartido='" + getParameter("IdEjecutivo") + "') ";
        return sql;
    }

    public String getCoachingSentenceDemostracionesProspectos(boolean applyFilters, String fecha, String idAuto) {
        String filterInactivos = (isValidParameter("InactivosOptions") ? ("2".equals(getParameter("InactivosOptions")) ? "" : ("1".equals(getParameter("InactivosOptions")) ? " c.Inactivo = 1 And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '"+getParameter("IdEjecutivo")+"' and year(Cumplida)=1900) And " : " c.Inactivos = 0 And ")) : "");
        String filterDigitales = (isValidParameter("DigitalesOptions") ? ("2".equals(getParameter("DigitalesOptions")) ? "" : ("1".equals(getParameter("DigitalesOptions")) ? " c.Lead = 1 And " : " c.Lead = 0 And ")) : "");
        String sql = "Select ";
        sql += "  a.IdAuto, a.Nombre As Auto, Count(Distinct c.IdProspecto) As Prospectos, Count(d.IdProspecto) As Demostraciones  ";
        sql += "From ";
        sql += "  " + getCorporateCatalogsSeminuevos() + ".Autos a, ";
        sql += "  " + getDealerDatabase() + ".ProspectosTipoNegocio b, ";
        sql += "  " + getDealerDatabase() + ".Prospectos c,  ";
        sql += "  " + getDealerDatabase() + ".Demostraciones d, ";
        if(ejecutivosmarcas.search("IdEjecutivo = '"+getSessionValue("IdUsuario")+"'"))sql += "  " + getDealerDatabase() + ".EjecutivosMarcas m, ";
        sql += "  " + getDealerDatabase() + ".inventariosautosdemo e, ";
        sql += "  " + (getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".Productos f ";
        sql += "Where ";
        sql += "  d.NoMotor = e.VIN And ";
        sql += filterInactivos + filterDigitales;
        sql += "  e.IdProducto = f.IdProducto And ";
        sql += "  f.IdAuto = a.IdAuto And ";
        sql += "  b.IdProspecto = c.IdProspecto And ";
        if(ejecutivosmarcas.search("IdEjecutivo = '"+getSessionValue("IdUsuario")+"'")){
            sql += " m.IdEjecutivo =  '"+getSessionValue("IdUsuario")+"' AND ";
            sql += " a.IdMarca = m.IdMarca AND ";
        }
        sql += "  b.IdProspecto = d.IdProspecto And ";
        sql += "  a.IdAuto = '" + idAuto + "' And ";
        sql += "  b.PrimerContacto Between ";
        sql += "  Concat(Year(Date_Add('"+fecha+"', Interval -1 Month)), '-', Month(Date_Add('"+fecha+"', Interval -1 Month)), '-1 00:00:00') And ";
        sql += "  '"+fecha+" 23:59:59'  ";
        
        if (isValidParameter("IdEjecutivo")) {
        sql += " And (c.IdPropietario = '" + getParameter("IdEjecutivo") + "' Or c.IdCompartido= '" + getParameter("IdEjecutivo") + "') ";
            
        }
        
        if (applyFilters && isValidParameter("IdProspecto"))
            sql += " And c.IdProspecto = '" + getParameter("IdProspecto") + "' ";
        
        sql += "Group By ";
        sql += "  a.IdAuto, a.Nombre ";
        return sql;
    }

    public String getCalcularCoachingMetasDeVenta(String IdMarca, String IdDistribuidor, String IdUsuario, String IdEjecutivo, String IdTipoDeVenta, String IdTipoDeNegocio, String IdTipoDeCierre, String fecha) {
        String sql = "Call " + getDealerDatabase() + ".CalcularCoachingMetasDeVenta(";
        sql += "'" + (isValidParameter("Marca") ? getParameter("Marca") : IdMarca) + "', ";
        sql += "'" + IdDistribuidor + "', ";
        sql += "'" + IdUsuario + "', ";
        sql += "'" + IdEjecutivo + "', ";
        sql += "'" + IdTipoDeVenta + "', ";
        sql += "'" + IdTipoDeNegocio + "', ";
        sql += "'" + IdTipoDeCierre + "', ";
        sql += "'" + fecha + "', ";
        // last argument flags whether the session user has brand assignments
        if(ejecutivosmarcas.search("IdEjecutivo = '"+getSessionValue("IdUsuario")+"'"))sql += "1) ";
        else sql += "0) ";
        return sql;
    }
    
}
