/*
 * Reassigns a prospect to a sales executive from the reception desk and records the visit that
 * goes with it. The constructor loads the prospect named by the IdProspecto parameter and hands
 * that object to editListaAtencionTemporal. That method upserts today's visit row, marks the
 * executive's rotation entry, rewrites the prospect's reassignment fields and inserts a new
 * pending follow-up through the cmSeguimientos connection. The constructor then sends an
 * "Asignacion" message and tells the desktop to reload the parent page and close this one.
 * actualizaPropietarioProspecto changes the owner by itself through direct UPDATE statements, and
 * escapeSql prepares values that are spliced into SQL text.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitas;
import com.caldedex.web.common.database.caldedex.distribuidor.RolAsignacion;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Every step runs in the constructor, so building the object performs the reassignment. It relies
 * on FormPageRecepcion for request parameters, session values, pool and database names and the
 * current date.
 */
public class ReasignarEjecutivoProcessPage extends FormPageRecepcion {
	// -----------------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------------
	/**
	 * Constructor for the Page class.
	 * 
	 * @param request Request object (Can receive back the original invoker of this page)
	 * @param response Response object (Where we write down our output html code)
	 */
	public ReasignarEjecutivoProcessPage(	HttpServletRequest request, 
																				HttpServletResponse response) {
		super(request, response);
		// The prospect is loaded once here, and editListaAtencionTemporal changes and saves this
		// same object, so later reads of IdPropietario see whatever that method left in it.
		Prospectos prospectos = new Prospectos(	getDatasource(getServerPoolName()),
																						getDealerDatabase());
		prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
		editListaAtencionTemporal(getParameter("IdProspecto"), prospectos);
		// The first follow-up is looked up with the owner value the prospect holds after
		// editListaAtencionTemporal, and its IdSeguimiento is the reference sent with the
		// Asignacion message below.
		Seguimientos seguimientos = getPrimerSeguimiento(prospectos.getValue("IdPropietario"));
		TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(	getDatasource(getServerPoolName()),
																																					dataBaseConfiguration());
		tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimientos.getValue("IdTipoActividadDetalle") + "' ");
		getGenerarMensaje(prospectos,seguimientos.getValue("IdSeguimiento"),"Asignacion","");
		getResponseScript().reloadRequestDesktopParentPage();
		getResponseScript().closeRequestDesktopPage();
	}
	
	/**
	 * Moves the prospect to idPropietario and then moves its pending follow-ups, meaning those
	 * whose Cumplida year is 1900. The returned flag is only the result of the prospect UPDATE. A
	 * failing follow-up update is printed to standard output and leaves the flag unchanged, and cn
	 * is closed after the catch either way.
	 */
	public boolean actualizaPropietarioProspecto(	String idProspecto, 
			String idPropietario){
ConnectionManager cn = new ConnectionManager(getServerPoolName());
boolean updated = false;
try  {
	String update = "UPDATE " + getDealerDatabase() + 
			".prospectos SET IdPropietario   = '" + escapeSql(idPropietario) + "'" +
			" WHERE " +
			"IdProspecto = '" + escapeSql(idProspecto) + "'";
	updated = cn.execute(update);
	
	// In multi-follow-up mode the only pending follow-ups that change owner are those whose
	// activity detail is linked in puestosactividades to the new executive's IdPuesto. The
	// Ejecutivos lookup in the BDC database supplies that IdPuesto.
	if(isMultiSeguimiento()){
		Ejecutivos e = new Ejecutivos(getDatasource(getBDCPoolName()),getBDCDatabaseName());
		e.search("IdEjecutivo='" +escapeSql(idPropietario)+"'");
	cn.execute("Update  " + getDealerDatabase() + 
											".Seguimientos a," + dataBaseConfiguration("marca",true)+".puestosactividades b Set" +
											" IdPropietario = '" + escapeSql(idPropietario) + "'" +
											"  Where " +
											"a.IdProspecto = '" + escapeSql(idProspecto) + "' And " +
											"Year(a.Cumplida) = 1900 And a.IdTipoActividadDetalle=b.IdTipoActividadDetalle And b.IdPuesto='"+e.getValue("IdPuesto")+"'"); 
	}else{
	// Otherwise every pending follow-up of the prospect goes to the new owner, whatever its
	// activity.
	cn.execute("Update  " + getDealerDatabase() + 
			".Seguimientos Set" +
			" IdPropietario = '" + escapeSql(idPropietario) + "'" +
			"  Where " +
			"IdProspecto = '" + escapeSql(idProspecto) + "' And " +
			"Year(Cumplida) = 1900 "); 
	}
	
} catch(Exception ex) { System.out.println(ex); }
cn.close();
return updated;
}

	/**
	 * Makes a value fit inside a single-quoted SQL literal by doubling each backslash and each
	 * single quote. For example, O'Brien becomes O''Brien, and a trailing backslash cannot swallow
	 * the closing quote. Null stays null, which string concatenation then writes as the text null
	 * between the quotes.
	 */
	private static String escapeSql(String value) {
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	// -----------------------------------------------------------------------------
	// Update
	// -----------------------------------------------------------------------------
	protected void editListaAtencionTemporal(String IdProspecto, Prospectos prospectos) {
		// Get ejecutivo en turno
		String idEjecutivo = isValidParameter("IdEjecutivoAsignado") ? 
				getParameter("IdEjecutivoAsignado") : 
					getIdEjecutivoEnTurno(getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());
				// Get fecha
				String fecha = getCurrentYear() + "-" + (getCurrentMonth() < 10 ? "0" + getCurrentMonth() : getCurrentMonth()) + "-" + (getCurrentDay() < 10 ? "0" + getCurrentDay() : getCurrentDay());
				
				// idEjecutivo prefers the IdEjecutivoAsignado parameter and otherwise falls back
				// to the executive on turn. That turn lookup uses an unpadded date, while fecha
				// pads month and day, so month 3 becomes 03 in fecha but stays 3 in the lookup.
				// Anything that escapes the inner try below is logged under editListaAtencion.
				try {
					// Nothing is read or written unless the session is valid.
					if(isValidSession()) {
						// Command manager
						ConnectionManager command = new ConnectionManager(getServerPoolName());
						// cmSeguimientos carries the follow-up insert and is committed only when
						// the prospect update and that insert both succeed. Visit rows are written
						// through separate ConnectionManager instances.
						ConnectionManager cmSeguimientos = new ConnectionManager(getServerPoolName());
						ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(	getDatasource(getServerPoolName()),
								getDealerDatabase());
						// tipoNegocio is only used later to supply IdProceso for the new
						// follow-up.
						tipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
						
						ProspectosVisitas visitas = new ProspectosVisitas(getDatasource(getServerPoolName()),getDealerDatabase());
						RolAsignacion rol = new RolAsignacion(getDatasource(getServerPoolName()),getDealerDatabase());
						Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase());
						com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos ejecutivos = null;
						// Edit lista
						if(getParameter("AssingTemp").equalsIgnoreCase("0") && !getParameter("IdEjecutivoAsignado").equalsIgnoreCase("")) {
							// Get ejecutivo
							ejecutivos = new com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos(	getDatasource(getServerPoolName()),
									getDealerDatabase());
							ejecutivos.search("IdEjecutivo='" + escapeSql(getParameter("IdEjecutivoAsignado")) + "'");
						} else {
							// Get ejecutivo en turno
							ejecutivos = new com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos(	getDatasource(getServerPoolName()),
									getDealerDatabase());
							ejecutivos.search("IdEjecutivo='" + getIdEjecutivoEnTurno(fecha) + "'");
							
						}
						// Get ejecutivo propietario
						ejecutivos = new com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos(	getDatasource(getServerPoolName()),
								getDealerDatabase());
						// Whatever the branch above found, ejecutivos is rebuilt here and ends up
						// holding the prospect's current owner.
						ejecutivos.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");
						boolean isNew = false;
						// Add visits
						
						String status = "0";
						String statusVisitas = "0";
						try {
							// Validate if the visit exists
							if(visitas.search("IdProspecto = '" + escapeSql(IdProspecto) + "' AND DATE(ingreso) = DATE(NOW())and Status<>2")) {
								// An open visit for today (Status other than 2) exists, so it is
								// refreshed rather than duplicated, with start and end of
								// attention both set to the current moment. The WHERE clause
								// matches only prospect and today's date, so it covers every visit
								// of the prospect from today.
								String visitasUpdate = "UPDATE " + getDealerDatabase() + ".prospectosvisitas SET IdAuto='" + escapeSql(getParameter("IdAuto"))+ "'," +
										" IdTipoActividadDetalle='" + escapeSql(getParameter("IdTipoActividadDetalle")) + "'," +
										" Observaciones='" + escapeSql(getParameter("Observaciones")) + "'," +
										" InicioAtencion='" + getFechaProgramada(true) + "'," +
										" FinAtencion='" + getFechaProgramada(true) + "'," +
										" IdEjecutivo='" + escapeSql(idEjecutivo) + "'," +
										" IdEjecutivoAtendio='" + escapeSql(idEjecutivo) + "', ";
								// Status becomes 1 when idEjecutivo already has a visit with
								// Status 0, else 0, and the insert path uses the same rule. This
								// search replaces the rows visitas had loaded.
								if(visitas.search("IdEjecutivo = '" + escapeSql(idEjecutivo) + "' And Status = '0'")) {
									visitasUpdate += "Status='1', ";
								} else {
									visitasUpdate += "Status='0', ";
								}
								visitasUpdate +=
											"IdCreado='" + getSessionValue("IdUsuario") + "'" +
											" WHERE " +
											"IdProspecto = '" + escapeSql(IdProspecto) + "' And " +
											"date(ingreso)=date(now())" +
											 ";";
						// The update runs on a fresh connection, and a failure is logged while the
						// flow carries on to the rotation step.
						try {
							ConnectionManager connVisit = new ConnectionManager(getServerPoolName());
							try {
								// Update values
								
								connVisit.execute(visitasUpdate);
								
							} catch (Exception e) {
								registerError("visitasUpdate" + ".CommandManager", e);
							}
							connVisit.close();
						} catch (Exception e) {
							registerError("visitasUpdate", e);
						}
						
							} else {
								// With no open visit today, a new row is inserted with Reactivado
								// 0, Reasignado 1, Recomendado 1 and Sincronizado 0. The column
								// list and the appended values must stay in the same order.
								String visitasInsert = "Insert Into " + getDealerDatabase() + ".ProspectosVisitas" +
								"(IdProspecto, Ingreso, IdAuto, IdTipoActividadDetalle, Observaciones, InicioAtencion, " +
								"FinAtencion, IdEjecutivo, IdEjecutivoAtendio, Status, Reactivado, Reasignado, Recomendado, " +
								"Sincronizado, IdCreado) Values('" +  
								prospectos.getValue("IdProspecto") + "', '" +
								getFechaProgramada(true) + "', '" +
								escapeSql(getParameter("IdAuto")) + "', '" +
								escapeSql(getParameter("IdTipoActividadDetalle")) + "', '" +
								escapeSql(getParameter("Observaciones")) + "', '" +
								getFechaProgramada(true) + "', '" + // InicioAtencion
								getFechaProgramada(true) + "', '" + // FinAtencion
								escapeSql(idEjecutivo) + "', '" + // IdEjecutivo
								escapeSql(idEjecutivo) + "',";
								if(visitas.search("IdEjecutivo = '" + escapeSql(idEjecutivo) + "' And Status = '0'")) {
									visitasInsert += "1, ";
								} else {
									visitasInsert += "0, ";
								}
								visitasInsert +=
											" 0, 1, 1, 0, '" + // Reactivado, Reasignado, Recomendado, Sincronizado
											getSessionValue("IdUsuario") + "'" +
											 ");";

						// Execute command
						try {
							ConnectionManager connVisit = new ConnectionManager(getServerPoolName());
							try {
								// Execute command
								connVisit.execute(visitasInsert);
							} catch (Exception e) {
								registerError("visitasInsert" + ".CommandManager", e);
							}
							connVisit.close();
						} catch (Exception e) {
							registerError("visitasInsert", e);
						}
							}
							
							// The prospect's visits are searched again because the status checks
							// above replaced the loaded rows. When an open visit for today is
							// found, the executive's rotation row for today is marked as attending
							// this prospect. Its Fecha filter is built without zero padding,
							// unlike fecha.
							if(visitas.search("IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "' AND DATE(ingreso) = DATE(NOW())and Status<>2")) {
								if(rol.search("IdEjecutivo='" + escapeSql(idEjecutivo) + "' and Fecha='"+getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+"'")){
									rol.setValue("IdAtendiendo",prospectos.getValue("IdProspecto"));
									rol.setValue("Asignado",getFechaProgramada(true));
									rol.setValue("Status","1");
									initTableWithRequest(CommonConstants.TransactionType.Update,
											new Table[] { rol });
									rol.update();
								}
							
							}
							else {
								// Otherwise the rotation row is set in the same way when the
								// executive's visit for this prospect today has Status 0. When
								// that visit has Status 1, the row is passed to incrementar
								// instead.
								if(visitas.search("IdEjecutivo = '" + escapeSql(idEjecutivo) + "' And Status = '0' AND DATE(INGRESO)=DATE(NOW()) and IdProspecto='"+prospectos.getValue("IdProspecto")+"'")){
									if(rol.search("IdEjecutivo='" + escapeSql(idEjecutivo) + "' and Fecha='"+getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+"'")){
										rol.setValue("Fecha",getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay());
										rol.setValue("IdAtendiendo",prospectos.getValue("IdProspecto"));
										rol.setValue("Asignado",getFechaProgramada(true));
										rol.setValue("Status","1");
										initTableWithRequest(CommonConstants.TransactionType.Update,
												new Table[] { rol });
										rol.update();
									}
								
								}else if (visitas.search("IdEjecutivo = '" + escapeSql(idEjecutivo) + "' And Status = '1' AND DATE(INGRESO)=DATE(NOW()) and IdProspecto='"+prospectos.getValue("IdProspecto")+"'")){
									if(rol.search("IdEjecutivo='" + escapeSql(idEjecutivo) + "' and Fecha='"+getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+"'")){
										incrementar(rol);
										initTableWithRequest(CommonConstants.TransactionType.Update,
												new Table[] { rol });
										rol.update();//incremento	
									}
								}
							}
						
						// Update prospectos
						prospectos.setValue("IdReasignado", getSessionValue("IdUsuario"));
						// IdReasignadoDe takes the owner as it stands before idEjecutivo is
						// written under the column name idPropietario. The reassignment time is
						// the same current-moment value used for the visit.
						prospectos.setValue("IdReasignadoDe", prospectos.getValue("IdPropietario"));
						prospectos.setValue("FechaReasignacion",getFechaProgramada(true));
						prospectos.setValue("idPropietario",idEjecutivo);
						
						if(isValidParameter("IdAuto"))
							prospectos.setValue("IdAuto", getParameter("IdAuto"));
						
						prospectos.setValue("Sincronizado",false);
								
						// idPropietario is read after those setValue calls. It is the owner that
						// the profile 1 branch writes back and that the closing bulk UPDATE gives
						// to pending follow-ups.
						String idPropietario = prospectos.getValue("IdPropietario");
						
						// Insert seguiminetos
						seguimientos.addRow();
						seguimientos.setValue("Referencia", "");
						
						seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
						seguimientos.setValue("Programada", getFechaProgramada(true));
						seguimientos.setValue("Observaciones", getParameter("Observaciones"));
						seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
						// IdCreado comes from whichever visit row the last successful visitas
						// search left loaded.
						seguimientos.setValue("IdCreado", visitas.getValue("IdEjecutivo"));
						seguimientos.setValue("MinutosAviso", 10);
						TipoActividadDetalle detalle = 
							new TipoActividadDetalle(	getDatasource(dataBaseConfiguration("pool", false)), 
																dataBaseConfiguration("marca", true));
						// The activity detail is the one with Uso 17, narrowed by whatever
						// condition getMarcaProspecto appends. Its detail, type, status and
						// substatus ids feed the follow-up.
						detalle.search(" Uso= '17'"+
													getMarcaProspecto());
						seguimientos.setValue("IdTipoActividadDetalle", detalle.getValue("IdTipoActividadDetalle"));
						seguimientos.setValue("IdTipoActividad", detalle.getValue("IdTipoActividad"));
						// This IdStatus is replaced further down by the prospect's IdStatus, so
						// the later value is the one inserted.
						seguimientos.setValue("IdStatus", detalle.getValue("IdStatus"));
						seguimientos.setValue("IdSubstatus", detalle.getValue("IdSubstatus"));
						seguimientos.setValue("ObservacionesCumplimiento", "");
						// A Cumplida of 1900-01-01 marks the follow-up as pending, which is what
						// the Year(Cumplida) = 1900 filters in the owner updates select.
						seguimientos.setValue("Cumplida", "1900-01-01 00:00:00");
						seguimientos.setValue("Exitosa", false);
						seguimientos.setValue("IdCallCenter", "");
						// Auto, model, product and color prefer request values and fall back to
						// the prospect's stored ones.
						if(isValidParameter("IdAuto"))
							seguimientos.setValue("IdAuto", getParameter("IdAuto"));
						else
							seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
						if(isValidParameter("Modelo"))
							seguimientos.setValue("Modelo", getParameter("Modelo"));
						else seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
						if(isValidParameter("IdProducto"))
							seguimientos.setValue("IdProducto", getParameter("IdProducto"));
						else seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
						if(isValidParameter("IdColor"))
							seguimientos.setValue("IdColor", getParameter("IdColor"));
						else seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
						seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
						seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
						seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
						seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
						seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
						seguimientos.setValue("Tipo", "N");
						seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
						seguimientos.setValue("Sincronizado", false);
						seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
						// For profile 1 both branches do the same thing: the prospect keeps
						// idPropietario and the follow-up belongs to idEjecutivo. Any other
						// profile gives the follow-up to the prospect's current IdPropietario.
						if(getSessionValue("IdPerfil").equals("1")) {
							if(isValidParameter("IdEjecutivoAsignado"))
							{
								prospectos.setValue("IdPropietario",idPropietario);
								seguimientos.setValue("IdPropietario", idEjecutivo);
							}
							else {
								prospectos.setValue("IdPropietario",idPropietario);
								seguimientos.setValue("IdPropietario", idEjecutivo);								
							}
						}
						else seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
						seguimientos.setValue("Aviso", true);
						seguimientos.setValue("IdModificado", idEjecutivo);
						// The IdSeguimiento column is initialised for insertion here, before
						// getGenerarMensaje and the insert read it.
						seguimientos.initColumn(CommonConstants.TransactionType.Insert,
								seguimientos, seguimientos.getColumn("IdSeguimiento"));
						prospectos.setValue("IdPropietario",prospectos.getValue("IdPropietario"));
						
						
							// The Reasignacion message is generated before the prospect and the
							// follow-up are saved, independent of whether those saves succeed.
							getGenerarMensaje(prospectos,seguimientos.getValue("IdSeguimiento"),"Reasignacion",visitas.getValue("IdEjecutivo"));
							
							// Because of &&, the follow-up is inserted only after
							// prospects.update() returns true. The bulk owner update, insertVisita
							// and the commit run only when both succeed.
							if(prospectos.update() && 
									seguimientos.insert(cmSeguimientos, false)) {
								
								ConnectionManager cn = new ConnectionManager(getServerPoolName());
								// The prospect's pending follow-ups are then given idPropietario,
								// limited by puesto in multi-follow-up mode in the same way as
								// actualizaPropietarioProspecto.
								if(isMultiSeguimiento()){
									Ejecutivos e = new Ejecutivos(getDatasource(getBDCPoolName()),getBDCDatabaseName());
									e.search("IdEjecutivo='" +escapeSql(idPropietario)+"'");
								cn.execute("Update  " + getDealerDatabase() + 
														".Seguimientos a," + dataBaseConfiguration("marca",true)+".puestosactividades b Set" +
														" IdPropietario = '" + escapeSql(idPropietario) + "'" +
														"  Where " +
														"a.IdProspecto = '" + prospectos.getValue("IdProspecto")  + "' And " +
														"Year(a.Cumplida) = 1900 And a.IdTipoActividadDetalle=b.IdTipoActividadDetalle And b.IdPuesto='"+e.getValue("IdPuesto")+"'"); 
								}else{
								cn.execute("Update  " + getDealerDatabase() + 
										".Seguimientos Set" +
										" IdPropietario = '" + escapeSql(idPropietario) + "'" +
										"  Where " +
										"IdProspecto = '" + prospectos.getValue("IdProspecto")  + "' And " +
										"Year(Cumplida) = 1900 "); 	
								}
								
								cn.close();
								System.out.println("acttualizando ptn");
								// insertVisita receives the prospect id before cmSeguimientos is
								// committed.
								insertVisita(prospectos.getValue("IdProspecto"));

								cmSeguimientos.commit();
							}
						} catch (Exception e) {
							// Failures from the visit, rotation and save steps are logged together
							// under this key, and execution continues to the closes below.
							registerError("editListaAtencion" + ".CommandManager", e);
						}
						// Close command
						
						command.close();
						// Both connections are closed here after the inner catch has absorbed any
						// failure from the visit step onward.
						cmSeguimientos.close();
					}
				} catch (Exception e) {
					// Failures before the inner try, such as in the connection or lookup setup,
					// are logged under this key.
					registerError("editListaAtencion", e);
				}
	}
	

}
