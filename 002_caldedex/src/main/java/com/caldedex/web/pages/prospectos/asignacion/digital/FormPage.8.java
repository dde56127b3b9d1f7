package com.caldedex.web.pages.prospectos.asignacion.digital;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.EjecutivosDigitales;
import java.util.ArrayList;

public class FormPage extends CALDEDEXCommonCodeUnified {
    private String zonaHoraria = "America/Mexico_City";

    public void cumplirSeguimientosAtrasados(String idProspecto,String pool, String BD, boolean ban){
		boolean b = false;
		String query = "";		
		String w = "";

        String idSeguimiento =getSessionVariable("IdSeguimientoACumplir"+getParameter("IdSeguimiento"));

        //Si no esta en las variables de sesion, se busca como atributo de la sesion HTTP
        if(idSeguimiento.isEmpty() ){
            idSeguimiento =request.getSession().getAttribute("IdSeguimientoACumplir"+getParameter("IdSeguimiento"))+"";
            if ("null".equals(idSeguimiento)  ){
                idSeguimiento="";
            }
        }
		 
		w = isMultiSeguimiento() ? " And IdSeguimiento not in ('"+idSeguimiento+"')" : "";
		query += " UPDATE " + BD + ".seguimientos ";
		query += " SET Cumplida = '" + getFechaProgramada(true, zonaHoraria) + "', ";
		query += " Modificado = '" + getFechaProgramada(true, zonaHoraria) + "', ";
		query += " Exitosa = 1, ";
		query += " ObservacionesCumplimiento = 'Cumplida por asignacion del prospecto, Ejecutivo: "+getEjecutivos(getSessionValue("IdUsuario")).getNombreCompleto()+" ' ";
			if (ban){		
				query += " WHERE Programada <= '" + getFechaProgramada(true, zonaHoraria) + "' AND IdProspecto = '" + idProspecto + "' AND year(cumplida) = 1900 " + w;
			} else {
				query += " WHERE Programada <= '" + getFechaProgramada(true, zonaHoraria) + "' AND IdProspecto = '" + idProspecto + "' AND year(cumplida) = 1900 And IdPropietario = '" + getSessionValue("IdUsuario")+ "' " + w;
			}

		try { 
			ConnectionManager updateSeg = new ConnectionManager(pool);
			try {
				if (updateSeg.execute(query)) {
					b = true;
				}
			} catch (Exception e) {
				registerError("cumplirSeguimientosAtrasados.ConnectionManager", e);
			}

			updateSeg.close();		

		} catch (Exception e) {
			registerError("cumplirSeguimientosAtrasados", e);
		}
	}

	public void cumplirSeguimientosAtrasadosBDC(String idProspecto,String pool, String BD){
		boolean b = false;
		String query = "";		
		String w = "";
		String idSeguimiento =getSessionVariable("IdSeguimientoACumplir"+getParameter("IdSeguimiento"));
        //Si no esta en las variables de sesion, se busca como atributo de la sesion HTTP
        if(idSeguimiento.isEmpty() ){
            idSeguimiento =request.getSession().getAttribute("IdSeguimientoACumplir"+getParameter("IdSeguimiento"))+"";
            if ("null".equals(idSeguimiento)  ){
                idSeguimiento="";
            }
        }
		w = isMultiSeguimiento() ? " And IdSeguimiento not in ('"+idSeguimiento+"')" : "";
		query += " UPDATE " + BD + ".seguimientos a, "+BD+".ejecutivos b";
		query += " SET a.Cumplida = '" + getFechaProgramada(true, zonaHoraria) + "', ";
		query += " a.Modificado = '" + getFechaProgramada(true, zonaHoraria) + "', ";
		query += " a.Exitosa = 1, ";
		query += " a.ObservacionesCumplimiento = 'Cumplida por asignacion del prospecto, Ejecutivo: "+getEjecutivos(getSessionValue("IdUsuario")).getNombreCompleto()+" ' ";			
		query += " WHERE a.Programada <= '" + getFechaProgramada(true, zonaHoraria) + "' AND a.IdProspecto = '" + idProspecto + "' AND year(a.cumplida) = 1900 And a.IdPropietario = b.IdEjecutivo And b.IdDistribuidor = '"+getSessionValue("IdBaseDeDatos")+"' " + w;		
		try { 
			ConnectionManager updateSeg = new ConnectionManager(pool);
			try {
				if (updateSeg.execute(query)) {
					b = true;
				}
			} catch (Exception e) {
				registerError("cumplirSeguimientosAtrasados.ConnectionManager", e);
			}

			updateSeg.close();		

		} catch (Exception e) {
			registerError("cumplirSeguimientosAtrasados", e);
		}
	}

	//Reasigna al nuevo propietario los seguimientos pendientes programados a partir de la fecha actual
	public void getReasignarSeguimientos(String idProspecto, String idPropietario ,String pool, String BD){
		boolean b = false;
		String query = "";	
		query += " UPDATE " + BD + ".seguimientos ";
		query += " SET Modificado = '" + getFechaProgramada(true, zonaHoraria) + "', ";
		query += " IdPropietario = '" + idPropietario + "' ";
		query += " WHERE IdProspecto = '" + idProspecto + "' AND year(cumplida) = 1900 And Programada >= '" +getFechaProgramada(true, zonaHoraria)+ "' ";

		try { 
			ConnectionManager updateSeg = new ConnectionManager(pool);
			try {
				if (updateSeg.execute(query)) {
					b = true;
				}
			} catch (Exception e) {
				registerError("getReasignarSeguimientos.ConnectionManager", e);
			}
			updateSeg.close();		

		} catch (Exception e) {
			registerError("getReasignarSeguimientos", e);
		}

	}

	protected Ejecutivos getEjecutivos(String idEjecutivo) {
		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivos.search("IdEjecutivo='" + idEjecutivo + "'");
		return ejecutivos;
	}

	protected String getIdEjecutivoTurnoAsginacion() {
		String id = "";
		ArrayList<String> ejecutivosDigitales = getEjecutivosDigitales();
		ArrayList<String> ejecutivosDigitalesDisponibles = getEjecutivosDigitalesDisponibles();
		//Si ya no quedan ejecutivos sin asignar, se reinicia el turno con los ejecutivos digitales activos
		if (0 == ejecutivosDigitales.size()) {
			for (int i = 0; i < ejecutivosDigitalesDisponibles.size(); i++) {
				setEjecutivosDigitales(ejecutivosDigitalesDisponibles.get(i));
			}
		}

		ejecutivosDigitales = getEjecutivosDigitales();
		if (0 == ejecutivosDigitales.size()) {
			id = "0000000000";
		} else {
			try { 
				ConnectionManager connect = getConnectionManager(getDatasource(getServerPoolName()));
				try {
					if (connect.executeQuery("Select IdEjecutivo From " + getDealerDatabase() + ".EjecutivosDigitales Where Asignado = 0 Limit 1 ")) {
						while (connect.next()) {
							id = connect.getString("IdEjecutivo");
						}
					}
				} catch (Exception e) {
					registerError("getEjecutivosDigitales.ConnectionManager", e);
				}

				connect.close();		

			} catch (Exception e) {
				registerError("getEjecutivosDigitales", e);
			}
		}
		return id;
	}

	protected ArrayList getEjecutivosDigitalesDisponibles() {
		ArrayList<String> ejecutivos = new ArrayList<String>();
		try { 
			ConnectionManager connect = getConnectionManager(getDatasource(getServerPoolName()));
			try {
				if (connect.executeQuery("Select IdEjecutivo From " + getDealerDatabase() + ".ejecutivos Where Digital = 1 And Activo = 1;")) {
					while (connect.next()) {
						ejecutivos.add(connect.getString("IdEjecutivo"));
					}
				}
			} catch (Exception e) {
				registerError("getEjecutivosDigitales.ConnectionManager", e);
			}

			connect.close();		

		} catch (Exception e) {
			registerError("getEjecutivosDigitales", e);
		}
		return ejecutivos;
	}

	protected ArrayList getEjecutivosDigitales() {
		ArrayList<String> ejecutivos = new ArrayList<String>();
		try { 
			ConnectionManager connect = getConnectionManager(getDatasource(getServerPoolName()));
			try {
				if (connect.executeQuery("Select IdEjecutivo From " + getDealerDatabase() + ".EjecutivosDigitales Where Asignado = 0")) {
					while (connect.next()) {
						ejecutivos.add(connect.getString("IdEjecutivo"));
					}
				}
			} catch (Exception e) {
				registerError("getEjecutivosDigitales.ConnectionManager", e);
			}

			connect.close();		

		} catch (Exception e) {
			registerError("getEjecutivosDigitales", e);
		}
		return ejecutivos;
	}

	protected ArrayList getEjecutivosSubasta(String server, String dealer) {	
		ArrayList<String> ejecutivos = new ArrayList<String>();
		String q = "";

		q += "SELECT "+dealer+".configuracioninterfazwebejecutivos.IdEjecutivo FROM ";
		q += dealer+".configuracioninterfazwebejecutivos \n";
		q += "left join "+getCorporateDatabase()+".usuarios on "+getCorporateDatabase()+".usuarios.idUsuario = "+dealer+".configuracioninterfazwebejecutivos.IdEjecutivo \n";
		q += "WHERE "+getCorporateDatabase()+".usuarios.activo = '1' \n";
		q += "and "+getCorporateDatabase()+".usuarios.IdPerfil <> '1' \n";
		q += ";";
		
		 try { 
			ConnectionManager connect = getConnectionManager(getDatasource(server));
			try {
				if (connect.executeQuery(q)) {
				while (connect.next()) {
						ejecutivos.add(connect.getString("IdEjecutivo"));
					}
				}
			} catch (Exception e) {
				registerError("getEjecutivosDigitales.ConnectionManager", e);
			}

			connect.close();		

		} catch (Exception e) {
			registerError("getEjecutivosDigitales", e);
		}
		 return ejecutivos; 
	}

	protected boolean setEjecutivosDigitales(String idEjecutivo) {
		boolean b = false;
		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivos.search("IdEjecutivo='" + idEjecutivo + "'");
		EjecutivosDigitales ejecutivosDigitales = new EjecutivosDigitales(getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivosDigitales.addRow();
		ejecutivosDigitales.setValue("IdEjecutivo", idEjecutivo);
		ejecutivosDigitales.setValue("IdDistribuidor", ejecutivos.getValue("IdDistribuidor"));
		b = ejecutivosDigitales.searchById();
		if (b) {
			ejecutivosDigitales.setValue("Asignado", 0);
			ejecutivosDigitales.setValue("Registro", getCurrentDateTimeText());
			ejecutivosDigitales.update();
		} else {
			ejecutivosDigitales.setValue("Asignado", 0);
			ejecutivosDigitales.setValue("Registro", getCurrentDateTimeText());
			ejecutivosDigitales.setValue("UltimoProspectoAsignado", "");
			ejecutivosDigitales.insert();
		}

		return b;
	}
}
