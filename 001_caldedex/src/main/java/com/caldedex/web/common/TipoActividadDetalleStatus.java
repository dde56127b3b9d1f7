/*
 * Finds the activity-detail row for a usage code and brand (its detail id, activity type, stage,
 * status and substatus) and keeps the result in fields that are read through getters.
 * getTipoActividadDetalleData queries the tipoactividaddetalle table in the schema picked by
 * dataBaseConfigurationIdProspecto. When nothing matches, it calls createTipoActividadDetalle to
 * insert a default row and queries again. dataBaseConfigurationIdProspecto picks the pool and
 * schema from the prospect's distributor, a request parameter or the session defaults, together
 * with the Multiseguimiento/Migrar system parameter. Until a lookup sets them, the id getters
 * return the empty strings set by the constructor.
 */
package com.caldedex.web.common;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.Substatus;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.marca.Etapas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TipoActividadDetalleStatus extends CALDEDEXCommonPage {

	private String idTipoActividadDetalle;
	private String idTipoActividad;
	private String idStatus;
	private String idSubstatus;
	private String idEtapa;
	private boolean mantenerStatus;

	/**
	 * The ids start as empty strings, not null; mantenerStatus keeps Java's default of false.
	 */
	public TipoActividadDetalleStatus(HttpServletRequest request,HttpServletResponse response) {
		super(request,response);

		this.idTipoActividadDetalle="";
		this.idTipoActividad="";
		this.idStatus="";
		this.idSubstatus="";
		this.idEtapa="";
	}

	/**
	 * Returns true when a row for the usage code and idMarcaLinea is found, or when a created row
	 * is found on the retried lookup. subject and observation are used only to create a row, and
	 * idMarca is only passed on to the recursive call. Errors are logged through registerError and
	 * give false.
	 */
	public boolean getTipoActividadDetalleData(String subject, String observation, int use,String idMarca,String idProspecto,String idMarcaLinea) {
		boolean flag=false;
		try {
			ConnectionManager manager = new ConnectionManager(getDatasource(dataBaseConfigurationIdProspecto("pool",false, idProspecto)));
			try{
				// Only the first matching row is read; the usage code is concatenated as a number
				// and the brand id is quote-escaped.
				if(manager.executeQuery("select IdTipoActividadDetalle, IdTipoActividad, IdEtapa, IdStatus, IdSubstatus from "+dataBaseConfigurationIdProspecto("marca",true, idProspecto)+".tipoactividaddetalle where uso = "+ use + " And IdMarca='"+escapeLiteral(idMarcaLinea)+"';")
						&& manager.next()){
					// An empty IdTipoActividadDetalle leaves the fields unchanged but still
					// returns true.
					if(manager.getString("IdTipoActividadDetalle").length() > 0){
						setIdTipoActividadDetalle(manager.getString("IdTipoActividadDetalle"));
						setIdTipoActividad(manager.getString("IdTipoActividad"));
						Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
						status.search("IdStatus='" + escapeLiteral(manager.getString("IdStatus"))+ "'");
						// A status whose Tipo is X makes the fields take the prospect's current
						// stage, status and substatus from the dealer database instead of the
						// values on the row.
						if ("X".equals(status.getValue("Tipo"))) {
							Prospectos p = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
							p.search("IdProspecto='" + escapeLiteral(idProspecto) + "'");
							setIdStatus(p.getValue("IdStatus"));
							setIdSubstatus(p.getValue("IdSubstatus"));
							setIdEtapa(p.getValue("IdEtapa"));
						} else {
							setIdStatus(manager.getString("IdStatus"));
							setIdSubstatus(manager.getString("IdSubstatus"));
							setIdEtapa(manager.getString("IdEtapa"));
						}
					}
					flag=true;
				} else {
					// When no row exists one is created and looked up again. The recursive call's
					// result becomes the returned flag. If the
					// insert succeeds but the query still finds nothing, the recursion never ends.
					if(createTipoActividadDetalle( subject, use, observation,idProspecto,idMarcaLinea )){
						flag=getTipoActividadDetalleData( subject, observation, use,idMarca,idProspecto,idMarcaLinea );
					}
				}
			} catch(Exception exception) {
				registerError("getTipoActividadDetalle.connect",exception);
			}

			// The connection is closed after a success and after a caught query error alike.
			manager.close();
		} catch(Exception exception) {
			registerError("getTipoActividadDetalle",exception);
		}

		return flag;
	}
	/**
	 * Inserts a default activity-detail row whose id is the brand id, a fixed infix and the usage
	 * code. As a side effect it stores that id in the idTipoActividadDetalle field. Returns the
	 * result of insert(false).
	 */
	private boolean createTipoActividadDetalle(String subject, int use, String observaciones,String idProspecto ,String idMarca){
		TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfigurationIdProspecto("pool",false, idProspecto)), dataBaseConfigurationIdProspecto("marca",true, idProspecto));
		
		// Example: idMarca M1 and use 30 give M1000030 when Migrar is 1, and M1000M30 otherwise.
		if("1".equals(getParametroDeSistema("Multiseguimiento", "Migrar"))){
			idTipoActividadDetalle = idMarca + "0000" + use;
		}else{
			idTipoActividadDetalle = idMarca + "000M" + use;
		}
		tipoActividadDetalle.addRow();
		tipoActividadDetalle.setValue("IdTipoActividadDetalle",idTipoActividadDetalle);
		tipoActividadDetalle.setValue("Clave",idTipoActividadDetalle);
		tipoActividadDetalle.setValue("Nombre", subject);
		tipoActividadDetalle.setValue("Observaciones", observaciones);
		tipoActividadDetalle.setValue("TipoDeEvaluacion", 2);
		// The registration date joins the inherited current year, month and day with hyphens.
		tipoActividadDetalle.setValue("Registro", getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());
		tipoActividadDetalle.setValue("Evaluaciones", 0);
		// Usage 30 builds a rejection-type row: the stage named Rechazo, the first BPM status of
		// Tipo R for the brand and the first substatus whose name contains futuro, all looked up
		// through dataBaseConfiguration rather than the prospect-based resolver. Any other usage
		// gets ids derived from the brand, so M1 gives stage M1E0, status M1E0S0 and substatus
		// M1E0S0B0.
		if (30 == use) {
			tipoActividadDetalle.setValue("IdTipoActividad", "TA00000001");
			Etapas etapas = new Etapas(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
			etapas.search("Nombre = 'Rechazo'");
			tipoActividadDetalle.setValue("IdEtapa",etapas.getValue("IdEtapa"));
			Status status = new Status(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
			// The text returned by getMarcaProspecto is inserted into the filter just before the
			// limit clause.
			status.search("IdMarca='" + escapeLiteral(idMarca) + "'" + " And BPM=1 And Tipo = 'R' "+ getMarcaProspecto()+" limit 1");
			tipoActividadDetalle.setValue("IdStatus",status.getValue("IdStatus"));
			Substatus substatus = new Substatus(getDatasource(dataBaseConfiguration("pool", false)),dataBaseConfiguration("marca", false));
			substatus.search("Nombre like '%futuro%' limit 1");
			tipoActividadDetalle.setValue("IdSubstatus",substatus.getValue("IdSubstatus"));
		} else {
			tipoActividadDetalle.setValue("IdTipoActividad", "TA00000002");
			tipoActividadDetalle.setValue("IdEtapa", idMarca + "E0");
			tipoActividadDetalle.setValue("IdStatus",  idMarca + "E0S0");
			tipoActividadDetalle.setValue("IdSubstatus", idMarca + "E0S0B0");
		}
		tipoActividadDetalle.setValue("IdMarca", idMarca);
		tipoActividadDetalle.setValue("Arranque", 0);
		tipoActividadDetalle.setValue("Cita", 0);
		tipoActividadDetalle.setValue("Rechazar", 0);
		tipoActividadDetalle.setValue("Descartar", 0);
		tipoActividadDetalle.setValue("IdUnidad", "");
		tipoActividadDetalle.setValue("Activo", 1);
		tipoActividadDetalle.setValue("Imagen", "");
		tipoActividadDetalle.setValue("IdSubstatusExistoso", "");
		tipoActividadDetalle.setValue("IdSubstatusNoexistoso", "");
		tipoActividadDetalle.setValue("IdSubstatusReprogramacion", "");
		tipoActividadDetalle.setValue("IdSubstatusSeguimiento", "");
		tipoActividadDetalle.setValue("CumplirNoExitoso", 1);
		tipoActividadDetalle.setValue("RechazarAutomaticamente", 0);
		tipoActividadDetalle.setValue("TramiteCompra", 0);
		tipoActividadDetalle.setValue("StatusCredito", 0);
		tipoActividadDetalle.setValue("ActividadSeguimiento", 0);
		tipoActividadDetalle.setValue("Uso", use);
		tipoActividadDetalle.setValue("Origen", 0);
		tipoActividadDetalle.setValue("bpm", true);
		tipoActividadDetalle.setValue("multiactividades", 0);
		tipoActividadDetalle.setValue("telefonia", 0);
		tipoActividadDetalle.setValue("EspecificarBotonCumplimiento", 0);
		tipoActividadDetalle.setValue("TextoCumplimientoExitoso", "");
		tipoActividadDetalle.setValue("TextoCumplimientoNoExitoso", "");
		tipoActividadDetalle.setValue("NuevoSeguimiento", 0);
		tipoActividadDetalle.setValue("CallCenter", 0);
		tipoActividadDetalle.setValue("MicroCliclo", 0);
		tipoActividadDetalle.setValue("Reprogramable", 0);
		tipoActividadDetalle.setValue("CuandoReprogramar", 0);
		tipoActividadDetalle.setValue("SeguimientoProgramar", 0);
		tipoActividadDetalle.setValue("ValidarObjetivosNoExitoso", 0);
		return tipoActividadDetalle.insert(false);
	}
	

	/**
	 * @return the idTipoActividadDetalle
	 */
	public String getIdTipoActividadDetalle() {
		return idTipoActividadDetalle;
	}

	/**
	 * @param idTipoActividadDetalle the idTipoActividadDetalle to set
	 */
	public void setIdTipoActividadDetalle(String idTipoActividadDetalle) {
		this.idTipoActividadDetalle = idTipoActividadDetalle;
	}

	/**
	 * @return the idTipoActividad
	 */
	public String getIdTipoActividad() {
		return idTipoActividad;
	}

	/**
	 * @param idTipoActividad the idTipoActividad to set
	 */
	public void setIdTipoActividad(String idTipoActividad) {
		this.idTipoActividad = idTipoActividad;
	}

	/**
	 * @return the idStatus
	 */
	public String getIdStatus() {
		return idStatus;
	}

	/**
	 * @param idStatus the idStatus to set
	 */
	public void setIdStatus(String idStatus) {
		this.idStatus = idStatus;
	}

	/**
	 * @return the idSubstatus
	 */
	public String getIdSubstatus() {
		return idSubstatus;
	}

	/**
	 * @param idSubstatus the idSubstatus to set
	 */
	public void setIdSubstatus(String idSubstatus) {
		this.idSubstatus = idSubstatus;
	}

	/**
	 * @return the idEtapa
	 */
	public String getIdEtapa() {
		return idEtapa;
	}

	/**
	 * @param idEtapa the idEtapa to set
	 */
	public void setIdEtapa(String idEtapa) {
		this.idEtapa = idEtapa;
	}

	/**
	 * @return the mantenerStatus
	 */
	public boolean isMantenerStatus() {
		return mantenerStatus;
	}

	/**
	 * @param mantenerStatus the mantenerStatus to set
	 */
	public void setMantenerStatus(boolean mantenerStatus) {
		this.mantenerStatus = mantenerStatus;
	}
	
	/**
	 * Returns the pool name when queBuscar is pool, or a database name when it is baseDeDatos or
	 * marca; any other value, or null, returns an empty string.
	 */
	protected String dataBaseConfigurationIdProspecto(String queBuscar, boolean cambioMigracion, String idProspecto){
		String df = "";
		Prospectos prospectos= new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		// The prospect is searched only when digital mode is on in the session and idProspecto is
		// non-empty and not the text null.
		if (getSessionBoolean("HabilitarDigital") && null!=idProspecto && idProspecto.length()>0 && !"null".equals(idProspecto))
			prospectos.search("IdProspecto='"+escapeLiteral(idProspecto)+"'");
		// Sólo buscar distribuidor si se tiene; si no se tiene nos vamos por el default.
		String idDistribuidor="";
		boolean validDistribuidor=false; // Indicador para poder entrar al valle del IF porque existe distribuidor
		// The distributor comes from the prospect unless its IdDistribuidor is empty or 000000,
		// and the IdDistribuidorGuias request parameter is the fallback. Without either, the
		// session's pool and databases are used.
		if(!prospectos.isEmpty() && !prospectos.isEmpty("IdDistribuidor") && !"000000".equals(prospectos.getValue("IdDistribuidor") )){
			validDistribuidor=true;
			idDistribuidor = prospectos.getValue("IdDistribuidor");
		}else if (isValidParameter("IdDistribuidorGuias")){
			validDistribuidor=true;
			idDistribuidor = getParameter("IdDistribuidorGuias");
		}
		// Buscar parametros de acuerdo al distribuidor. 
		if (validDistribuidor){
			String baseDeDatos = getBaseDeDatos(idDistribuidor); 
			String pool = getPoolName(baseDeDatos);
			String marca = getMarca(idDistribuidor); 
			if(null!=queBuscar)
			switch(queBuscar){
			case "baseDeDatos":
				// With cambioMigracion, both baseDeDatos and marca resolve to the distributor's
				// database when its Multiseguimiento/Migrar parameter is 1, and to its brand
				// otherwise; without it, each returns its own value. getTipoActividadDetalleData
				// asks for marca with true, so it reads the dealer database once migration is on.
				df = cambioMigracion ? "1".equals(getParametroDeSistema(pool, baseDeDatos, marca, "Multiseguimiento", "Migrar")) ?
						 baseDeDatos  : marca
					  :baseDeDatos; 
				break;
			case "pool":
				df = pool;
				break;
			case "marca":
				df = cambioMigracion ? "1".equals(getParametroDeSistema(pool, baseDeDatos, marca, "Multiseguimiento", "Migrar")) ? 
						 baseDeDatos  : marca
					  :marca;
				break;
			}
		}else {
			
			if(null!=queBuscar)
				switch(queBuscar){
				case "baseDeDatos":
					// The same rule applies here, using the session's dealer and brand databases
					// and the system-wide Migrar parameter.
					df =
							cambioMigracion ? "1".equals(getParametroDeSistema("Multiseguimiento", "Migrar")) ? 
									getDealerDatabase()  : getBrandDatabase()
							  :getDealerDatabase(); 
					break;
				case "pool":
					df= getServerPoolName();
					break;
				case "marca":
					df= 
							cambioMigracion ? "1".equals(getParametroDeSistema("Multiseguimiento", "Migrar")) ? 
									getDealerDatabase()  : getBrandDatabase() 
							  :getBrandDatabase() ;
					break;
				}
		}		
		return df;
	}

	/**
	 * Prepares a value for a single-quoted SQL literal by doubling backslashes and then single
	 * quotes, so it's becomes it''s and a\b becomes a\\b. A null value is returned as null.
	 */
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
