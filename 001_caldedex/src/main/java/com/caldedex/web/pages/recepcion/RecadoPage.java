/*
 * Records a message left at reception for a prospect, then has the browser reload the parent
 * desktop page and close this one. setRecadoSeguimiento loads the prospect and may rewrite its
 * first-contact type. It prepares a follow-up row, and in single-follow-up mode it inserts or
 * updates today's visit and adjusts the executive's roster row for today. Once the prospect update
 * succeeds, it creates the follow-up, records a visit and commits. getIdEjecutivoEnTurno picks the
 * next available executive for today. Failures are passed to registerError and are not rethrown.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitas;
import com.caldedex.web.common.database.caldedex.distribuidor.RolAsignacion;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;

import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import rolesasignacion.RolesAsignacion;

public class RecadoPage extends FormPageRecepcion {

	public RecadoPage(	HttpServletRequest request, 
						HttpServletResponse response){
		super(request, response);
		setRecadoSeguimiento(getParameter("IdValorS"));
		getResponseScript().reloadRequestDesktopParentPage();
		getResponseScript().closeRequestDesktopPage();
	}
	
	/**
	 * The argument, taken from IdValorS, is used only in the WHERE clause of the visits update;
	 * every other lookup reads the IdProspecto request parameter.
	 */
	protected void setRecadoSeguimiento(String IdProspecto) {
		String fecha = getCurrentYear()+"-"+(getCurrentMonth()<10?"0"+getCurrentMonth():getCurrentMonth())+"-"+(getCurrentDay()<10?"0"+getCurrentDay():getCurrentDay());
		try{
			// With no valid session nothing is written, but the constructor still reloads the
			// parent page and closes this one.
			if (isValidSession()){
				Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
				// Loads the prospect row whose values feed every later step; its own changes are
				// written only by the update call further down.
				prospectos.search("IdProspecto='"+sqlText(getParameter("IdProspecto"))+"'");
				// Cambiar el Tipo primer Contacto 
				if (isMultiSeguimiento() && "1".equals(getParametroDeSistema("Habilitar", "CambioTipoPrimerContacto")) ) {
					// Runs only in multi-follow-up mode with the CambioTipoPrimerContacto system
					// parameter set to "1". The first-contact type with Uso 204 is copied to the
					// prospect and to its business-type row.
					TipoDePrimerContacto contacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
					contacto.search("Uso='204'");
					prospectos.setValue("IdTipoPrimerContacto", contacto.getValue("IdTipoPrimerContacto"));
					
					ProspectosTipoDeNegocio deNegocio =  new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),getDealerDatabase());
					// Prefers the newest active business-type row and falls back to the newest row
					// of any status. That row is updated on its own call, before the prospect
					// update is attempted.
					deNegocio.search("IdProspecto='"+sqlText(getParameter("IdProspecto"))+"' And Activo = 1 ", " Registro Desc Limit 1");
					
					if (deNegocio.isEmpty())
						deNegocio.search("IdProspecto='"+sqlText(getParameter("IdProspecto"))+"' ", " Registro Desc Limit 1");
					
					deNegocio.setValue("IdTipoPrimerContacto", contacto.getValue("IdTipoPrimerContacto"));
					deNegocio.update();
				}
				
				// This connection receives the follow-up insert and is committed only after the
				// prospect update returns true.
				ConnectionManager cmSeguimientos = new ConnectionManager(getServerPoolName());
				Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
				ProspectosVisitas visitas = new ProspectosVisitas(getDatasource(getServerPoolName()), getDealerDatabase());
				ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
				// Newest active business-type row; its IdProceso is copied into the follow-up in
				// both modes.
				tipoNegocio.search("IdProspecto='"+sqlText(getParameter("IdProspecto"))+"' And Activo = 1",
									" Registro Desc Limit 1");
				RolAsignacion rol = new RolAsignacion(getDatasource(getServerPoolName()), getDealerDatabase());
				Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
				// The executive is found through the prospect's owner, so idEjecutivo is that
				// owner's id when the row exists.
				ejecutivos.search("IdEjecutivo='"+prospectos.getValue("IdPropietario")+"'");
				String idEjecutivo = ejecutivos.getValue("IdEjecutivo");
				try{
					if (isValidParameter("IdAuto"))
						prospectos.setValue("IdAuto", getParameter("IdAuto"));
					prospectos.setValue("Sincronizado", false);
					// The row is built in memory and inserted only in single-follow-up mode. In
					// multi mode the follow-up comes from getInsertSeguimiento instead.
					seguimientos.addRow();
					seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
					seguimientos.setValue("Programada",getFechaProgramada(true));
					seguimientos.setValue("Observaciones", getParameter("Observaciones"));
					seguimientos.setValue("IdProspecto",prospectos.getValue("IdProspecto"));
					seguimientos.setValue("IdCreado",getSessionValue("IdUsuario"));
					seguimientos.setValue("IdTipoActividad", getParametroDeSistema("Prospectos","TipoActividad"));
					seguimientos.setValue("IdTipoActividadDetalle",getParameter("IdTipoActividadDetalle"));
					seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
					seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
					seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
					seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
					seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
					seguimientos.setValue("Tipo",  "N");
					seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
					seguimientos.setValue("Sincronizado", false);
					seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio","Venta"));
					seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
					seguimientos.setValue("Aviso", true);
					seguimientos.setValue("IdModificado",prospectos.getValue("IdPropietario"));
					// Prepares the IdSeguimiento column for an insert, so the key can be read back
					// after the insert and passed to getGenerarMensaje.
					seguimientos.initColumn(CommonConstants.TransactionType.Insert,seguimientos,seguimientos.getColumn("IdSeguimiento"));
					prospectos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
					
					// Single-follow-up mode keeps today's visit record and the executive roster in
					// step with the message.
					if (!isMultiSeguimiento()) {
						// A visit for this prospect today with a status other than 2 is updated in
						// place; otherwise a new visit is inserted.
						if(visitas.search("IdProspecto = '"+sqlText(getParameter("IdProspecto"))+"' AND DATE(ingreso) = DATE(NOW())and Status<>2")) {
							// Captured now because the next search on visitas replaces the loaded
							// row.
							String IdEjecutivoAtendio=visitas.getValue("IdEjecutivoAtendio");
							String visitasUpdate = "UPDATE "+getDealerDatabase()+".prospectosvisitas SET "+
							"IdAuto='"+sqlText(getParameter("IdAuto"))+"', "+
							"IdTipoActividadDetalle='"+sqlText(getParameter("IdTipoActividadDetalle"))+"', "+
							"Observaciones='"+sqlText(getParameter("Observaciones"))+"', "+
							"InicioAtencion='"+getFechaProgramada(true)+"', "+
							"FinAtencion='"+getFechaProgramada(true)+"', "+
							"IdEjecutivo='"+ejecutivos.getValue("IdEjecutivo")+"', "+
							"IdEjecutivoAtendio='"+ejecutivos.getValue("IdEjecutivo")+"', ";
						
							// If the owner already has any visit with Status 0, the updated visit
							// gets Status 1; otherwise it gets 0.
							if(visitas.search("IdEjecutivo = '"+idEjecutivo+"' And Status = '0'")) 
								visitasUpdate=visitasUpdate+	"Status='1', ";
							else 
								visitasUpdate=visitasUpdate+	"Status='0', ";
							
							visitasUpdate=visitasUpdate+	"IdCreado='"+getSessionValue("IdUsuario")+"' "+
							"WHERE IdProspecto = '"+sqlText(IdProspecto)+"' And date(ingreso)=date(now());";
							try{
								ConnectionManager connVisit = new ConnectionManager(getServerPoolName());
								try{
									connVisit.execute(visitasUpdate);
									// Looks up today's roster row for the executive who had
									// attended the visit; month and day are not zero-padded in
									// this date string.
									if(rol.search("IdEjecutivo='"+IdEjecutivoAtendio+"' and Fecha='"+getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+"'")) {
										String non = getProspectoEnEspera(IdEjecutivoAtendio);
										// If that executive has a prospect waiting, the roster
										// points to it with Status 1 and the waiting prospect is
										// advanced. Otherwise the roster is cleared to Status 0.
										if (non.length() > 0) {
											rol.setValue("IdAtendiendo", getProspectoEnEspera(IdEjecutivoAtendio));
											rol.setValue("Status", "1");
											updateProspectoEnEspera(getProspectoEnEspera(IdEjecutivoAtendio));
										} else{
											rol.setValue("IdAtendiendo", "");
											rol.setValue("Status", "0");
										}
										// The waiting counter drops by one unless it is already
										// "0"; for example "3" becomes 2. A non-numeric value
										// throws and is logged by the surrounding catch.
										if (!rol.getValue("EnEspera").equals("0"))
											rol.setValue("EnEspera", Integer.valueOf(rol.getValue("EnEspera")).intValue() - 1);
										initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{rol});
										rol.update();
									} else{
										// Without a roster row for today, the waiting prospect of
										// that executive is still advanced.
										updateProspectoEnEspera(getProspectoEnEspera(IdEjecutivoAtendio));
									}
								}catch(Exception e){
									registerError("visitasUpdate.CommandManager", e);
								}
								connVisit.close();
							}catch(Exception e){
								registerError("visitasUpdate", e);
							}
						} else{
							// A new visit names the owner as both executive and attending
							// executive, with Reactivado, Reasignado, Recomendado and Sincronizado
							// all 0.
							String visitasInsert = "Insert Into "+getDealerDatabase()+".ProspectosVisitas("+
								"IdProspecto, Ingreso, IdAuto, IdTipoActividadDetalle, Observaciones, " +
								"InicioAtencion, FinAtencion, IdEjecutivo, IdEjecutivoAtendio, Status, " +
								"Reactivado, Reasignado, Recomendado, Sincronizado, IdCreado) Values("+
								"'"+prospectos.getValue("IdProspecto")+"', "+
								"'"+getFechaProgramada(true)+"', "+
								"'"+sqlText(getParameter("IdAuto"))+"', "+
								"'"+sqlText(getParameter("IdTipoActividadDetalle"))+"', "+
								"'"+sqlText(getParameter("Observaciones"))+"', "+
								"'"+getFechaProgramada(true)+"', "+
								"'"+getFechaProgramada(true)+"', "+
								"'"+idEjecutivo+"', "+
								"'"+idEjecutivo+"',";
							// Same rule as in the update branch: Status 1 if the owner already has
							// a Status 0 visit, else 0.
							if(visitas.search("IdEjecutivo = '"+idEjecutivo+"' And Status = '0'")) 
								visitasInsert=visitasInsert+ "1, ";
							else
								visitasInsert=visitasInsert+ "0, ";
						
							visitasInsert=visitasInsert+	" 0, 0, 0, 0, '"+getSessionValue("IdUsuario")+"');";
							try{
								ConnectionManager connVisit = new ConnectionManager(getServerPoolName());
								try{
									connVisit.execute(visitasInsert);
								}catch(Exception e){
									registerError("visitasInsert.CommandManager", e);
								}
								connVisit.close();
							}catch(Exception e){
								registerError("visitasInsert", e);
							}
						}
						
						
						//aqui posibleros de calcular rol
						
						if(visitas.search("IdProspecto = '"+sqlText(getParameter("IdProspecto"))+"' AND DATE(ingreso) = DATE(NOW())and Status<>2"))
						{
							// When today's visit exists, the owner's roster row for today is
							// marked as attending this prospect with Status 1.
							if(rol.search("IdEjecutivo='"+idEjecutivo+"' and Fecha='"+getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+"'")) {
								rol.setValue("IdAtendiendo", prospectos.getValue("IdProspecto"));
								rol.setValue("Asignado",getFechaProgramada(true));
								rol.setValue("Status", "1");
								initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{rol});
								rol.update();
							}
						}else if(visitas.search("IdEjecutivo = '"+idEjecutivo+"' And Status = '0' AND DATE(INGRESO)=DATE(NOW()) and IdProspecto='"+prospectos.getValue("IdProspecto")+"'"))
						{
							if(rol.search("IdEjecutivo='"+idEjecutivo+"' and Fecha='"+getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+"'")) {
								rol.setValue("Fecha", getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay());
								rol.setValue("IdAtendiendo", prospectos.getValue("IdProspecto"));
								rol.setValue("Asignado",getFechaProgramada(true));
								rol.setValue("Status", "1");
								initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{rol});
								rol.update();
								}
						}else if(visitas.search("IdEjecutivo = '"+idEjecutivo+"' And Status = '1' AND DATE(INGRESO)=DATE(NOW()) and IdProspecto='"+prospectos.getValue("IdProspecto")+"'"))
						{
							if(rol.search("IdEjecutivo='"+idEjecutivo+"' and Fecha='"+getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+"'")) {
								incrementar(rol);
								initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{rol});
								rol.update();
								}
						}
					}
					// All remaining writes, including the commit, depend on the prospect update
					// returning true; on false the prepared follow-up is never inserted.
					if (prospectos.update()) {
						if (isMultiSeguimiento()) {
							// Finds the first activity detail with Uso 502 for the prospect's
							// brand. If puestosactividades links it to a position, that position
							// replaces the session's IdPuesto.
							TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle( getDatasource(dataBaseConfiguration("pool", false)),dataBaseConfiguration("marca", true));
							tipoActividadDetalle.search("Uso=502"+getMarcaProspecto(), "IdTipoActividadDetalle limit 1");
							String idPuesto =  getSessionValue("IdPuesto");
							String idPropietario = getSessionValue("IdUsuario");
							try {
								ConnectionManager connectionManager = new ConnectionManager( dataBaseConfiguration("pool", false) );
								if( connectionManager.executeQuery("SELECT IdPuesto FROM "+dataBaseConfiguration("marca",true)+".puestosactividades where IdTipoActividadDetalle='"+tipoActividadDetalle.getValue("IdTipoActividadDetalle")+"';") && connectionManager.next()   )
									idPuesto =  connectionManager.getString("IdPuesto");
								connectionManager.close();
								
								connectionManager = new ConnectionManager(getServerPoolName());
								// RolesAsignacion picks the user responsible for that position. If
								// anything here throws, the session user stays as the owner.
								RolesAsignacion asignacion = new RolesAsignacion(connectionManager, getDealerDatabase(), getSessionValue("IdBaseDeDatos"), prospectos.getValue("IdProspecto"), 
										 getSessionValue("IdUsuario"), getSessionValue("IdPerfil"), dataBaseConfiguration("marca",true));
								idPropietario = asignacion.getResponsableActividad(idPuesto);								
								connectionManager.close();
							
							}catch(Exception e) {
								e.printStackTrace();
							}
							// Creates the follow-up through the shared helper with activity code
							// 502, then sends a lead notification to the chosen owner carrying the
							// new follow-up id.
							String idSeguimiento = getInsertSeguimiento(prospectos, tipoNegocio.getValue("IdProceso"), "Recado Prospecto", "", 502, getSessionValue("Marca"), getSessionValue("IdMarca"), "0", "", idPropietario);
							prospectos.generarNotificacionLead(prospectos.getValue("IdProspecto"), idPropietario, "Seguimientos", "Recado Prospecto", idSeguimiento, getSessionValue("IdBaseDeDatos"), "1", getSessionValue("IdMarca"), getServerPoolName(), getSessionValue("Licencia"), getSessionValue("eMail"), getSessionValue("IdUsuario"), getMD5Code());
						} else {
							// In single mode the prepared row is inserted on the shared
							// connection, and the owner executive gets a reception message with
							// its id.
							seguimientos.insert(cmSeguimientos,false);
							getGenerarMensaje(prospectos, seguimientos.getValue("IdSeguimiento"), "Recepcion", idEjecutivo);
						}
						insertVisita(prospectos.getValue("IdProspecto"));
						cmSeguimientos.commit();
					}
				}catch(Exception e){
					registerError("setRecadoSeguimiento.CommandManager", e);
				}
				cmSeguimientos.close();
			}
		}catch( Exception e ){
			registerError("editListaAtencion",e);
		}
	}

	/**
	 * Returns the first executive on today's availability list, ordered by Status, then Asignado,
	 * then Orden. Returns an empty string when no row matches or the query fails.
	 */
	@Override
	protected String getIdEjecutivoEnTurno(String fecha) {
		String dias[] = { "Domingo", "Lunes", "Martes", "Miercoles", "Jueves",
				"Viernes", "Sabado" };
		GregorianCalendar fechaActual = new GregorianCalendar();
		String dia = dias[fechaActual.get(GregorianCalendar.DAY_OF_WEEK) - 1];
		String idGrupo = getSessionValue("IdGrupo");
		
		String s = "SELECT \n"+
	    "    *\n"+
	    "FROM\n"+
	    getDealerDatabase()+".disponibilidaddeejecutivos\n"+
	    "WHERE\n";
		// Profile 1 with a group set, other than the excluded id, sees only executives in that
		// group.
		if (getSessionValue("IdPerfil").equalsIgnoreCase("1") && idGrupo != null && !idGrupo.equalsIgnoreCase("0000000000")) {
			s += " IdEjecutivo In (Select IdEjecutivo From "+getDealerDatabase()+".Ejecutivos Where IdGrupo = '"+idGrupo+"') And ";
		}
		// Every other profile sees only availability rows it created itself.
		if (!getSessionValue("IdPerfil").equalsIgnoreCase("1")) {
			s +=  "    IdCreado = '"+getSessionValue("IdUsuario")+"' AND \n";
		}
		s += " Fecha = '"+getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+"' ORDER BY "+
				"Status , Asignado , Orden\n"+
				"LIMIT 1;";
		String ejecutivoEnRol = "";
		try{
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try{
				if (connection.executeQuery( s ) )
					if( connection.next() )
						ejecutivoEnRol = connection.getString("IdEjecutivo");
			}catch( Exception e ){
				registerError("getIdEjecutivoEnTurno.ConnectionManager", e);
			}
			connection.close();
		}catch( Exception e ) {
			registerError("getIdEjecutivoEnTurno", e);
		}
		return ejecutivoEnRol;
	}

	/**
	 * Doubles backslashes and single quotes so a value can sit inside a single-quoted SQL literal;
	 * for example it's becomes it''s. Null is returned unchanged.
	 */
	private static String sqlText(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
