package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.TipoActividad;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

/**
 * Builds the booked-appointments detail grid and counts generated, confirmed and
 * unconfirmed appointments for a sales executive, inside and outside the session.
 */
public class FormPageCitasGeneradas extends CALDEDEXCommonComponents {
    
    public Grid processDetailCitasGeneradas() {
        Grid grid = getCitasGeneradasGrid();
        
        if (this.isValidParameter("LinkSearch")) {

            
                TipoActividad tipoActividad = new TipoActividad(getDatasource(getServerPoolName()), getBrandDatabase());
                TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
                
                try {
                    ConnectionManager CitasGeneradasDetail = new ConnectionManager(this.getServerPoolName());
                    
                    try {
                        if (CitasGeneradasDetail.executeQuery(this.getSentenceStatusCitasGeneradas())) {
                            int count = 1;
                            
                            while (CitasGeneradasDetail.next()) {

                                getResponseScript().addGridRow();
                                getResponseScript().setGridValue(CitasGeneradasDetail.getString("IdSesion"));  
                                
                                getResponseScript().setGridValue(CitasGeneradasDetail.getString("IdSeguimiento"));
                                getResponseScript().setGridValue(CitasGeneradasDetail.getString("IdProspecto"));

                                String idEjecutivo = "".equals(CitasGeneradasDetail.getString("IdEjecutivo")) ?
                                    CitasGeneradasDetail.getString("c.IdPropietario") : CitasGeneradasDetail.getString("IdEjecutivo");                                    
                                getResponseScript().setGridValue(idEjecutivo);                                  

                                getResponseScript().setGridValue(""+count);
                                
                                // COMPLETADA? --- CANCELADA? o pendiente
                                getResponseScript().setGridValue(getEstadoCitaDetail(CitasGeneradasDetail.getString("IdSeguimiento"),
                                    CitasGeneradasDetail.getString("ProgramadaF")));  
                                // DURANTE / FUERA
                                getResponseScript().setGridValue(CitasGeneradasDetail.getString("duranteSesion") );                                                                
                                

                                Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                                prospectos.search("IdProspecto='" + CitasGeneradasDetail.getString("IdProspecto") + "'");
                                getResponseScript().setGridValue(prospectos.getNombreCompleto());

                                Ejecutivos ejecutivos = new Ejecutivos(getDatasource(this.getServerPoolName()), getDealerDatabase());                                 
                                ejecutivos.search("IdEjecutivo='" + idEjecutivo +"'");
                                getResponseScript().setGridValue(ejecutivos.getNombreCompleto());                                                                             

                                if(!(CitasGeneradasDetail.getBoolean("Confirmada"))){
                                    String Conf = "Sin confirmar" ;
                                    getResponseScript().setGridValue(Conf);
                                }else {
                                    getResponseScript().setGridValue(CitasGeneradasDetail.getString("NombreEjecutivoConfirmar"));
                                }

                                tipoActividad.search("IdTipoActividad = '" + CitasGeneradasDetail.getString("IdTipoActividad") + "' ");
                                getResponseScript().setGridValue(tipoActividad.getValue("Nombre"));
                                tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + CitasGeneradasDetail.getString("IdTipoActividadDetalle") + "' "
                                    + getMarcaProspecto());
                                getResponseScript().setGridValue(tipoActividadDetalle.getValue("Nombre")); 
                                getResponseScript().setGridValue(CitasGeneradasDetail.getString("Programada"));
                                getResponseScript().setGridValue(CitasGeneradasDetail.getString("Observaciones"));      

                                if(this.getParametroDeSistema("Telefonia","MostrarDuracionDeLlamada").equals("1")){
                                    getResponseScript().setGridValue(getFechaConfirmada(CitasGeneradasDetail.getString("IdSeguimiento"))[0]); 
                                    getResponseScript().setGridValue(getFechaConfirmada(CitasGeneradasDetail.getString("IdSeguimiento"))[1]); 
                                    getResponseScript().setGridValue(getFechaConfirmada(CitasGeneradasDetail.getString("IdSeguimiento"))[2]); 
                                }
                                

                                count += 1;
                            }
                        }
                    } catch (Exception e) {
                        registerError("processDetailCitasGeneradas.ConnectionManager", e);
                    }

                    CitasGeneradasDetail.close();

                } catch (Exception e) {
                    registerError("processDetailCitasGeneradas", e);
                }
            }

        return grid;
    }    
    
private static String sqlLiteral(String value) {
    if (value == null) {
        return null;
    }
    return value.replace("\\", "\\\\").replace("'", "''");
}

public String[] getFechaConfirmada(String IdSeguimiento){
    IdSeguimiento = sqlLiteral(IdSeguimiento);
    ConnectionManager confirmacion = new ConnectionManager(this.getServerPoolName());
    String query = "";

    String[] datos = new String[]{"","",""};    
    
    String tipo="";
    
        if(confirmacion.executeQuery("SELECT IdSeguimiento FROM "+this.getDealerDatabase()+".sesionesbdcgmdetalle WHERE IdSeguimiento = '"
            + IdSeguimiento + "' ")
            && confirmacion.next()){
            tipo = (!confirmacion.getString("IdSeguimiento").equals(""))?"dentro":"";
            
        }else if(confirmacion.executeQuery("SELECT IdSeguimiento FROM "+this.getDealerDatabase()+".sesionesbdcgmdetallefueradesesion WHERE IdSeguimiento = '"
            + IdSeguimiento + "' " )
            && confirmacion.next()){
            tipo = (!confirmacion.getString("IdSeguimiento").equals(""))?"fuera":"";
        }

   

    if(tipo.equals("fuera")){
       query = "SELECT \n"
            + " DATE_FORMAT("+this.getDealerDatabase()+".encuestasprospectos.fin,'%d-%m-%Y') as Fecha, \n"
            + " DATE_FORMAT("+this.getDealerDatabase()+".encuestasprospectos.inicio,'%H:%I:%S') as Inicio,\n"
            + " DATE_FORMAT("+this.getDealerDatabase()+".encuestasprospectos.fin,'%H:%I:%S') as Fin \n"
            + " FROM "+this.getDealerDatabase()+".sesionesbdcgmdetallefueradesesion,"+this.getDealerDatabase()+".encuestasprospectos \n "
            + "where "+this.getDealerDatabase()+".encuestasprospectos.IdDetalleEncuesta = "+this.getDealerDatabase()+".sesionesbdcgmdetallefueradesesion.IdDetalleEncuesta \n "
            + "and "+this.getDealerDatabase()+".encuestasprospectos.IdDetalleEncuesta <> '' \n "
            + "and "+this.getDealerDatabase()+".sesionesbdcgmdetallefueradesesion.IdSeguimiento = '"
             + IdSeguimiento + "' " ;
    }else if(tipo.equals("dentro")){
        query =  "SELECT \n"
            + " DATE_FORMAT("+this.getDealerDatabase()+".encuestasprospectos.fin,'%d-%m-%Y') as Fecha, \n"
            + " DATE_FORMAT("+this.getDealerDatabase()+".encuestasprospectos.inicio,'%H:%I:%S') as Inicio,\n"
            + " DATE_FORMAT("+this.getDealerDatabase()+".encuestasprospectos.fin,'%H:%I:%S') as Fin \n"
            + " FROM "+this.getDealerDatabase()+".sesionesbdcgmdetalle,"+this.getDealerDatabase()+".encuestasprospectos \n "
            + "where "+this.getDealerDatabase()+".encuestasprospectos.IdDetalleEncuesta = "+this.getDealerDatabase()+".sesionesbdcgmdetalle.IdDetalleEncuesta \n "
            + "and "+this.getDealerDatabase()+".encuestasprospectos.IdDetalleEncuesta <> '' \n "
            + "and "+this.getDealerDatabase()+".sesionesbdcgmdetalle.IdSeguimiento = '"
             + IdSeguimiento + "' " ;    
    }

    if(confirmacion.executeQuery(query) && confirmacion.next()){     
        datos[0] = (!confirmacion.getString("Fecha").equals(""))?confirmacion.getString("Fecha"):"";
        datos[1] =  (!confirmacion.getString("Inicio").equals(""))?confirmacion.getString("Inicio"):"";
        datos[2] =   (!confirmacion.getString("Fin").equals(""))?confirmacion.getString("Fin"):""; 
    }
    confirmacion.close();

return datos;

}

public int getTotalcitasDentro(String IdEjecutivo, String fechaInicio, String fechaFin ){
    IdEjecutivo = sqlLiteral(IdEjecutivo);
    fechaInicio = sqlLiteral(fechaInicio);
    fechaFin = sqlLiteral(fechaFin);
    getParametroDeSistema("MonitorBDC", "Actividad");
    
    int total = 0;

    String activ = " + (SELECT "
                    + "COUNT(DISTINCT a.IdSeguimiento) "
                    + "FROM "
                    + this.getDealerDatabase() + ".listatipoactividaddetallecitas a, "
                    + this.getDealerDatabase() + ".Prospectos b, "
                    + this.getDealerDatabase() + ".sesionesbdcgm c, "
                    + this.getDealerDatabase() + ".sesionesbdcgmdetalle d, "
                    + this.getDealerDatabase() + ".ejecutivos e "
                    + " WHERE "
                    + "a.IdProspecto = b.IdProspecto "
                    + " AND a.IdSeguimiento = d.IdSeguimiento "
                    + " AND a.IdPropietario = e.IdEjecutivo "
                    + " AND c.IdSesion = d.IdSesion "                    
                    + " AND a.IdPropietario = '"+IdEjecutivo+"'"
                    + " AND a.Programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin+ "' "
                    + ") ";

    String s = "SELECT \n"
            + "    count(distinct c.IdSeguimiento) ";
        s +=  ("1".equals(this.getParametroDeSistema("Habilitar", "MultiSeguimiento")) ?  activ : " ");    

        s += " as total \n"
            + "FROM\n"
            + this.getDealerDatabase() + ".sesionesbdcgmdetalle b,\n"
            + this.getDealerDatabase() + ".seguimientos c, " 
            + this.getDealerDatabase() + ".prospectos p, "
            + this.getDealerDatabase() + ".sesionesbdcgm s "
            + "WHERE\n"
            + "    b.IdSeguimiento = c.IdSeguimiento\n"
            + "    AND c.idprospecto = p.idprospecto "
            + "    AND b.Tipo = 'C' And year(cumplida)=1900 \n"
            + "    AND s.IdSesion = b.IdSesion "
            + "\tAND c.programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "'\n"
            + "\tAND (p.IdPropietario='" + IdEjecutivo + "' OR p.IdCompartido='" + IdEjecutivo + "' OR c.IdPropietario = '"+IdEjecutivo+"')";

    try {
        ConnectionManager TotalCitas = new ConnectionManager(this.getServerPoolName());
        try {
            if (TotalCitas.executeQuery(s) && TotalCitas.next()) {
                total = TotalCitas.getInt("total");

            }

        } catch (Exception e) {
            registerError("TotalCitas.ConnectionManager", e);
        }
        TotalCitas.close();

    } catch (Exception e) {
        registerError("TotalCitas", e);
    }
    return total;
}

public int getTotalcitasFuera(String IdEjecutivo, String fechaInicio, String fechaFin ){
    IdEjecutivo = sqlLiteral(IdEjecutivo);
    fechaInicio = sqlLiteral(fechaInicio);
    fechaFin = sqlLiteral(fechaFin);

    getParametroDeSistema("MonitorBDC", "Actividad");
    
    int total = 0;

    String activ = " + (SELECT "
                    + "COUNT(DISTINCT a.IdSeguimiento) "
                    + "FROM "
                    + this.getDealerDatabase() + ".listatipoactividaddetallecitas a, "
                    + this.getDealerDatabase() + ".Prospectos b, "
                    + this.getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion c "
                    + " WHERE "
                    + "a.IdProspecto = b.IdProspecto "
                    + " AND a.IdSeguimiento = c.IdSeguimiento"
                    + " AND a.IdPropietario = '"+IdEjecutivo+"'"
                    + " AND a.Programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "' "
                    + " ) ";
    
    String s = "SELECT \n"
            + "    count(distinct c.IdSeguimiento) ";
        s +=  ("1".equals(this.getParametroDeSistema("Habilitar", "MultiSeguimiento")) ?  activ : " ");    

        s += " as total\n"    
            + "FROM\n"
            + this.getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b,\n"
            + this.getDealerDatabase() + ".seguimientos c, "
            + this.getDealerDatabase() + ".prospectos p "
            + "WHERE\n"
            + "    b.IdSeguimiento = c.IdSeguimiento\n"
            + "    AND c.idprospecto = p.idprospecto "
            + "    AND b.Tipo = 'C' And year(cumplida)=1900 \n"
            + "\tAND c.programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "'\n"
            + "\tAND (p.IdPropietario='" + IdEjecutivo + "' OR p.IdCompartido='" + IdEjecutivo + "' OR c.IdPropietario = '"+IdEjecutivo+"')";

    try {
        ConnectionManager TotalCitas = new ConnectionManager(this.getServerPoolName());
        try {
            if (TotalCitas.executeQuery(s) && TotalCitas.next()) {
                total = TotalCitas.getInt("total");

            }

        } catch (Exception e) {
            registerError("TotalCitas.ConnectionManager", e);
        }
        TotalCitas.close();
    } catch (Exception e) {
        registerError("TotalCitas", e);
    }
    return total;
}

public int getTotalcitasConfirmadasDentro(String IdEjecutivo, String fechaInicio, String fechaFin ){
    IdEjecutivo = sqlLiteral(IdEjecutivo);
    fechaInicio = sqlLiteral(fechaInicio);
    fechaFin = sqlLiteral(fechaFin);

    int total = 0;

    String activ = " + (SELECT "
                    + "COUNT(DISTINCT a.IdSeguimiento) "
                    + "FROM "
                    + this.getDealerDatabase() + ".listatipoactividaddetallecitas a, "
                    + this.getDealerDatabase() + ".Prospectos b, "
                    + this.getDealerDatabase() + ".sesionesbdcgm c, "
                    + this.getDealerDatabase() + ".sesionesbdcgmdetalle d "
                    + " WHERE "
                    + "c.IdSesion = b.IdSesion "
                    + "AND a.IdProspecto = b.IdProspecto "
                    + " AND a.IdSeguimiento = d.IdSeguimiento "
                    + " AND a.Confirmada = 1 "
                    + " AND a.IdPropietario = '"+IdEjecutivo+"'"
                    + " AND a.Programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin+ "' "
                    + ") ";

    String s = "SELECT \n"
            + "    count(distinct c.IdSeguimiento) ";
        s += ("1".equals(this.getParametroDeSistema("Habilitar", "MultiSeguimiento")) ?  activ : " ");    

        s += " as total \n"
            + "FROM\n"
            + this.getDealerDatabase() + ".sesionesbdcgm a, \n"
            + this.getDealerDatabase() + ".sesionesbdcgmdetalle b,\n"
            + this.getDealerDatabase() + ".seguimientos c, " 
            + this.getDealerDatabase() + ".prospectos p "
            + "WHERE\n"
            + "    a.IdSesion = b.IdSesion And "
            + "    b.IdSeguimiento = c.IdSeguimiento " 
            + " \n"
            + "    AND c.idprospecto = p.idprospecto "
            + "    AND b.Tipo = 'C' And year(cumplida)=1900 \n"
            + "    And b.Confirmada = 1\n"
            + "\tAND c.programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "'\n"
            + "\tAND (p.IdPropietario='" + IdEjecutivo + "' OR p.IdCompartido='" + IdEjecutivo + "' OR c.IdPropietario = '"+IdEjecutivo+"')";

    try {
        ConnectionManager TotalCitas = new ConnectionManager(this.getServerPoolName());
        try {
            if (TotalCitas.executeQuery(s) && TotalCitas.next()) {
                total = TotalCitas.getInt("total");

            }

        } catch (Exception e) {
            registerError("getTotalcitasConfirmadasDentro.ConnectionManager", e);
        }
        TotalCitas.close();
    } catch (Exception e) {
        registerError("getTotalcitasConfirmadasDentro", e);
    }
    return total;
}
public int getTotalcitasConfirmadasFuera(String IdEjecutivo, String fechaInicio, String fechaFin ){
    IdEjecutivo = sqlLiteral(IdEjecutivo);
    fechaInicio = sqlLiteral(fechaInicio);
    fechaFin = sqlLiteral(fechaFin);

    int total = 0;

    String activ = " + (SELECT "
                    + "COUNT(DISTINCT a.IdSeguimiento) "
                    + "FROM "
                    + this.getDealerDatabase() + ".listatipoactividaddetallecitas a, "
                    + this.getDealerDatabase() + ".Prospectos b, "
                    + this.getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion c "
                    + " WHERE "
                    + "a.IdProspecto = b.IdProspecto "
                    + " AND a.IdSeguimiento = c.IdSeguimiento"
                    + " AND a.IdPropietario = '"+IdEjecutivo+"'"
                    + " AND a.Confirmada = 1 "
                    + " AND a.Programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "' "
                    + " ) ";
    
    
    String s = "SELECT \n"
            + "    count(distinct c.IdSeguimiento) ";
        s +=  ("1".equals(this.getParametroDeSistema("Habilitar", "MultiSeguimiento")) ?  activ : " ");    

        s += " as total\n"
            + "FROM\n"
            + this.getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b,\n"
            + this.getDealerDatabase() + ".seguimientos c, "
            + this.getDealerDatabase() + ".prospectos p "
            + "WHERE\n"
            + "    b.IdSeguimiento = c.IdSeguimiento \n"
            + "    AND c.idprospecto = p.idprospecto "
            + "    AND b.Tipo = 'C' And year(cumplida)=1900 \n"
            + "    And b.Confirmada = 1\n"
            + "\tAND c.programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "'\n"
            + "\tAND (p.IdPropietario='" + IdEjecutivo + "' OR p.IdCompartido='" + IdEjecutivo + "' OR c.IdPropietario = '"+IdEjecutivo+"')";

    try {
        ConnectionManager TotalCitas = new ConnectionManager(this.getServerPoolName());
        try {
            if (TotalCitas.executeQuery(s) && TotalCitas.next()) {
                total = TotalCitas.getInt("total");

            }

        } catch (Exception e) {
            registerError("getTotalcitasConfirmadasFuera.ConnectionManager", e);
        }
        TotalCitas.close();
    } catch (Exception e) {
        registerError("getTotalcitasConfirmadasFuera", e);
    }
    return total;
}

public int getTotalcitasNoConfirmadasDentro(String IdEjecutivo, String fechaInicio, String fechaFin ){
    IdEjecutivo = sqlLiteral(IdEjecutivo);
    fechaInicio = sqlLiteral(fechaInicio);
    fechaFin = sqlLiteral(fechaFin);

    int total = 0;

    String activ = " + (SELECT "
                    + "COUNT(DISTINCT a.IdSeguimiento) "
                    + "FROM "
                    + this.getDealerDatabase() + ".listatipoactividaddetallecitas a, "
                    + this.getDealerDatabase() + ".Prospectos b, "
                    + this.getDealerDatabase() + ".sesionesbdcgm c, "
                    + this.getDealerDatabase() + ".sesionesbdcgmdetalle d "
                    + " WHERE "
                    + "c.IdSesion = b.IdSesion "
                    + "AND a.IdProspecto = b.IdProspecto "
                    + " AND a.IdSeguimiento = d.IdSeguimiento "
                    + " AND a.Confirmada = 0 "
                    + " AND a.IdPropietario = '"+IdEjecutivo+"'"
                    + " AND a.Programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin+ "' "
                    + ") ";

    String s = "SELECT \n"
            + "    count(distinct c.IdSeguimiento) ";
        s += ("1".equals(this.getParametroDeSistema("Habilitar", "MultiSeguimiento")) ?  activ : " ");    

        s += " as total \n"
            + "FROM\n"
            + this.getDealerDatabase() + ".sesionesbdcgmdetalle b,\n"
            + this.getDealerDatabase() + ".seguimientos c, " 
            + this.getDealerDatabase() + ".prospectos p, "
            + this.getDealerDatabase() + ".sesionesbdcgm s "
            + "WHERE\n"
            + "    s.IdSesion = b.IdSesion And \n"
            + "    b.IdSeguimiento = c.IdSeguimiento \n"
            + "    AND c.idprospecto = p.idprospecto "
            + "    AND b.Tipo = 'C' And year(cumplida)=1900 \n"
            + "    And b.Confirmada = 0\n"
            + "\tAND c.programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "'\n"
            + "\tAND (p.IdPropietario='" + IdEjecutivo + "' OR p.IdCompartido='" + IdEjecutivo + "' OR c.IdPropietario = '"+IdEjecutivo+"')";

    try {
        ConnectionManager TotalCitas = new ConnectionManager(this.getServerPoolName());
        try {
            if (TotalCitas.executeQuery(s) && TotalCitas.next()) {
                total = TotalCitas.getInt("total");

            }

        } catch (Exception e) {
            registerError("getTotalcitasNoConfirmadasDentro.ConnectionManager", e);
        }
        TotalCitas.close();
    } catch (Exception e) {
        registerError("getTotalcitasNoConfirmadasDentro", e);
    }
    return total;
}


public int getTotalcitasNoConfirmadasFuera(String IdEjecutivo, String fechaInicio, String fechaFin ){
    IdEjecutivo = sqlLiteral(IdEjecutivo);
    fechaInicio = sqlLiteral(fechaInicio);
    fechaFin = sqlLiteral(fechaFin);
    int total = 0;

    String activ = " + (SELECT "
                    + "COUNT(DISTINCT a.IdSeguimiento) "
                    + "FROM "
                    + this.getDealerDatabase() + ".listatipoactividaddetallecitas a, "
                    + this.getDealerDatabase() + ".Prospectos b, "
                    + this.getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion c "
                    + " WHERE "
                    + "a.IdProspecto = b.IdProspecto "
                    + " AND a.IdSeguimiento = c.IdSeguimiento"
                    + " AND a.IdPropietario = '"+IdEjecutivo+"'"
                    + " AND a.Confirmada = 0 "
                    + " AND a.Programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "' "
                    + " ) ";
    
    String s = "SELECT \n"
            + "    count(distinct c.IdSeguimiento) "
            + ("1".equals(this.getParametroDeSistema("Habilitar", "MultiSeguimiento")) ?  activ : "")    
            + " as total\n"
            + "FROM\n"
            + this.getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b,\n"
            + this.getDealerDatabase() + ".seguimientos c, "
            + this.getDealerDatabase() + ".prospectos p "
            + "WHERE\n"
            + "    b.IdSeguimiento = c.IdSeguimiento \n"
            + "    AND c.idprospecto = p.idprospecto "
            + "    AND b.Tipo = 'C' And year(cumplida)=1900  \n"
            + "    And b.Confirmada = 0\n"
            + "\tAND c.programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "'\n"
            + "\tAND (p.IdPropietario='" + IdEjecutivo + "' OR p.IdCompartido='" + IdEjecutivo + "' OR c.IdPropietario = '"+IdEjecutivo+"')";

    try {
        ConnectionManager TotalCitas = new ConnectionManager(this.getServerPoolName());
        try {
            if (TotalCitas.executeQuery(s) && TotalCitas.next()) {
                total = TotalCitas.getInt("total");

            }

        } catch (Exception e) {
            registerError("getTotalcitasNoConfirmadasFuera.ConnectionManager", e);
        }
        TotalCitas.close();
    } catch (Exception e) {
        registerError("getTotalcitasNoConfirmadasFuera", e);
    }
    return total;
}
    
}
