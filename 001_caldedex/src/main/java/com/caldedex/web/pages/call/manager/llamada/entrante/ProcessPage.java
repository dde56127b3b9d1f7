/*
 * Handles the save step for an incoming call, keyed by the caller's MDM id. existProspecto looks
 * up a prospect linked to that id and stores its id in the shared idProspecto field, which
 * processData then passes to insertProspecto, so the lookup must come first. insertProspecto
 * either adds a survey row for that prospect or builds a new prospect, its business type,
 * follow-up, MDM link, survey row and product of interest. insertEncuestasProspecto fills the
 * survey row from the prospect's stored columns. Exceptions are caught and passed to
 * registerError, so callers see failures as false results.
 */
package com.caldedex.web.pages.call.manager.llamada.entrante;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.TipoActividadDetalleStatus;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Encuestas;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosMDMIds;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Registers a prospect from the incoming-call data and records the outcome in tipo: 1 when the
 * MDM id was already linked to a prospect, 2 when a new one was created; 0 stays only if
 * processData never runs. processData returns whether the record was saved.
 */
public class ProcessPage extends FormPage{
	
	/**
	 * Prospect id found by existProspecto for the MDM id; it stays "" when no linked prospect was
	 * found, and processData passes it to insertProspecto either way.
	 */
	String idProspecto = "";
	private int tipo;
	
	public ProcessPage(HttpServletRequest request, HttpServletResponse response){
		super(request,response);
    }
	
	/**
	 * Both branches call insertProspecto. Only tipo differs, and tipo is set even when an insert
	 * fails. The returned value is insertProspecto's: whether the record was saved.
	 */
	protected boolean processData(DataMDM dataMDM){
		boolean result = false;
		if(existProspecto(dataMDM)){
			result = insertProspecto(dataMDM,idProspecto);
			setTipo(1);
		}else{
			result = insertProspecto(dataMDM,idProspecto);
			setTipo(2);
		}
		
		return result;
	}
	
	/**
	 * Returns true only when the query yields a row, and then also stores that row's IdProspecto
	 * in the idProspecto field; any exception is logged and leaves false, so processData then
	 * takes the new-prospect branch.
	 */
	protected boolean existProspecto(DataMDM dataMDM){
		boolean result=false;
		try {
			ConnectionManager connection = new ConnectionManager(getDatasource(getServerPoolName()));
			try{
				
				// The join with prospectos means an MDM link counts only if its prospect row still
				// exists; when several links match, only the first row read is used.
				if(connection.executeQuery("Select a.IdMdm, a.IdProspecto From "+getDataBase()+".prospectosmdmids a, "+getDataBase()+".prospectos b Where a.IdProspecto = b.IdProspecto And a.IdMdm = '"+escapeSql(dataMDM.getMdmId())+"';")){
					if(connection.next()) { 
						result = true;
						idProspecto = connection.getString("IdProspecto");
					}
				}
				
			}catch(Exception e){
				// Query errors are caught here so the connection is still closed below; the outer
				// catch covers a failure to create the connection itself.
				registerError("existProspecto.ConnectionManager",e);
			}
			connection.close();
		} catch (Exception e) {
			registerError("existProspecto",e);	
		}
		
		return result;
	}
	
	// Escapa comillas y diagonales invertidas de un valor usado dentro de un literal SQL
	private static String escapeSql(String value){
		if(value == null){
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * When idProspecto matches an existing prospect, only a survey row is added. Otherwise it
	 * creates the prospect, its MDM link, a survey row, a business-type row and a follow-up, and
	 * then a product-of-interest row. The four connection managers commit only after both the
	 * business-type and follow-up inserts succeed. Returns whether the survey row (existing
	 * prospect) or the prospect with its business type and follow-up (new one) was saved.
	 */
	protected boolean insertProspecto(DataMDM dataMDM, String idProspecto){
		boolean result = false;
		String nombre = "";
		String paterno = "";
		String materno ="";
		String telefono ="";
		String email = "";
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase());
		ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),getDealerDatabase());
		
		try {	
			// cmProspectos holds the prospect insert and, in multi-follow-up mode, its status
			// update; business type and follow-up each get their own transaction, and all are
			// committed together only after both of those inserts succeed.
			ConnectionManager cmProspectos = new ConnectionManager(getServerPoolName());
			ConnectionManager cmProspectosUp = new ConnectionManager(getServerPoolName());
			ConnectionManager cmSeguimientos = new ConnectionManager(getServerPoolName());
			ConnectionManager cmTipoNegocio = new ConnectionManager(getServerPoolName());
			try{
				prospectos.addRow();
				// On a match the search loads the existing prospect into the row, and only a
				// survey row is added, using the MonitorBDC/TomarLlamada system parameter as the
				// survey id.
				if(prospectos.search(cmProspectos, " IdProspecto = '"+ idProspecto+"' ", " IdProspecto ")){
					result = insertEncuestasProspecto(dataMDM,prospectos.getValue("IdProspecto"),getParametroDeSistema("MonitorBDC", "TomarLlamada"));
				}else{
					// New prospect: contact data comes from the MDM data, owner and audit ids from
					// the session user, and classification ids from the EncuestasBDC system
					// parameters.
					prospectos.setValue("Iddistribuidor", dataMDM.getIdDistribuidorMDM());
					prospectos.setValue("Nombre", dataMDM.getNombreMDM());
					prospectos.setValue("SegundoNombre",dataMDM.getSegundonombreMDM());
					prospectos.setValue("Paterno", dataMDM.getPaternoMDM());
					prospectos.setValue("Materno", dataMDM.getMaternoMDM());
					prospectos.setValue("Telefono1", dataMDM.getTelefonoMDM());
					prospectos.setValue("Ext3", "");
					prospectos.setValue("TelefonoTipo", "1");
					prospectos.setValue("CP", "");
					prospectos.setValue("Municipio", "");
					prospectos.setValue("Colonia", "");
					prospectos.setValue("Ciudad", "");
					prospectos.setValue("Estado", "");
					prospectos.setValue("Email", dataMDM.getMailMDM());
					prospectos.setValue("IdPropietario", getSessionValue("IdUsuario"));
					prospectos.setValue("IdModificado", getSessionValue("IdUsuario"));
					prospectos.setValue("IdCreado", getSessionValue("IdUsuario"));
					prospectos.setValue("Sincronizado", false);
					prospectos.setValue("Activo", true);
					prospectos.setValue("IdCreado", getSessionValue("IdUsuario"));
					prospectos.setValue("IdVerifyEmailStatus",prospectos.getInt("IdVerifyEmailStatus"));
					prospectos.setValue("IdVerifyEmailOficinaStatus",prospectos.getInt("IdVerifyEmailOficinaStatus"));
					prospectos.setValue("Folio",prospectos.getInt("Folio"));
					prospectos.setValue("IdTipoDeVenta",getParametroDeSistema("EncuestasBDC","IdTipoDeVenta"));
					prospectos.setValue("IdTipoDeCompra",getParametroDeSistema("EncuestasBDC","IdTipoDeCompra"));
					prospectos.setValue("Piso",false);
					
					//Asignamos el primer status
					if(isMultiSeguimiento()){
						//Obtenemos el IdStatus por parte de TipoActividadDetalleStatus
						prospectos.setValue("IdStatus","");
						prospectos.setValue("IdTipoPrimerContacto",getParametroDeSistema("EncuestasBDC","IdTipoPrimerContacto"));
					}else{
						prospectos.setValue("IdStatus",getParametroDeSistema("EncuestasBDC","IdStatus"));
						prospectos.setValue("IdTipoPrimerContacto",getParametroDeSistema("EncuestasBDC","IdTipoPrimerContacto"));
					}
					prospectos.setValue("IdTipoPrimerContacto",getParametroDeSistema("EncuestasBDC","IdTipoPrimerContacto"));
					prospectos.setValue("IdFuente",getParametroDeSistema("EncuestasBDC","IdFuente"));
					prospectos.setValue("IdSubcampana",getParametroDeSistema("EncuestasBDC","IdSubcampana"));
					prospectos.setValue("IdTipoDeCierre",getParametroDeSistema("EncuestasBDC","IdTipoDeCierre"));
					prospectos.setValue("IdTipoPersona",getParametroDeSistema("EncuestasBDC","IdTipoPersona"));
					
					prospectos.initColumn(CommonConstants.TransactionType.Insert,prospectos,prospectos.getColumn("IdProspecto"));
					// The prospect insert stays uncommitted until the business-type and follow-up
					// inserts have both succeeded.
					cmProspectos.beginTransaction();
					if(prospectos.insert(cmProspectos, true)){
						tipoNegocio.addRow();
						seguimientos.addRow();
						
						tipoNegocio.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
						tipoNegocio.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
						// Fields set after initTableWithRequest come from the saved prospect,
						// whatever the request carried for them.
						initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{tipoNegocio});
						
						tipoNegocio.setValue("IdFuente", prospectos.getValue("IdFuente"));
						tipoNegocio.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
						tipoNegocio.setValue("IdStatus", prospectos.getValue("IdStatus"));
						tipoNegocio.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
						tipoNegocio.setValue("IdTipoPrimerContacto", prospectos.getValue("IdTipoPrimerContacto"));


						// IdMarca is set only when IdAuto is valid, and takes its first three
						// characters.
						if(prospectos.isValid("IdAuto")){
							tipoNegocio.setValue("IdMarca", prospectos.getValue("IdAuto").substring(0,3));
						}
						tipoNegocio.setValue("IdAuto", prospectos.getValue("IdAuto"));
						tipoNegocio.setValue("Modelo", prospectos.getValue("Modelo"));
						tipoNegocio.setValue("IdProducto", prospectos.getValue("IdProducto"));
						tipoNegocio.setValue("IdColor", prospectos.getValue("IdColor"));
						
						// Origen is 5 when the tomarLlamadaChat request parameter equals "1" in
						// any case, otherwise 4; the follow-up uses the same rule.
						if(getParameter("tomarLlamadaChat").equalsIgnoreCase("1")){
							tipoNegocio.setValue("Origen", 5);
						}else{
							tipoNegocio.setValue("Origen", 4);
						}

						
						seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
						seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
						seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));
						seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
						
						if(isMultiSeguimiento()){
							TipoActividadDetalleStatus tipoActividadDetalleStatus = new TipoActividadDetalleStatus(request, response);
							// The lookup's status, substatus, activity detail and activity go to
							// the follow-up, and its status also goes to the prospect.
							tipoActividadDetalleStatus.getTipoActividadDetalleData("Primer Contacto Post-Venta Tomar llamada", "", 88, getSessionValue("Marca"), prospectos.getValue("IdProspecto"), getSessionValue("IdMarca"));
							seguimientos.setValue("IdSubstatus",tipoActividadDetalleStatus.getIdSubstatus());
							seguimientos.setValue("IdStatus",tipoActividadDetalleStatus.getIdStatus());
							seguimientos.setValue("IdTipoActividadDetalle",tipoActividadDetalleStatus.getIdTipoActividadDetalle());
							seguimientos.setValue("IdTipoActividad",tipoActividadDetalleStatus.getIdTipoActividad());
							prospectos.setValue("IdStatus",tipoActividadDetalleStatus.getIdStatus());
							// Uses cmProspectos' transaction, so the status found for the
							// follow-up is also written to the prospect.
							prospectos.update(cmProspectos, true);
		
						}else{
							// Without multi-follow-up the follow-up uses the MonitorBDC
							// reprogramming activity parameters and keeps the status already on
							// the prospect.
							seguimientos.setValue("IdTipoActividadDetalle",	getParametroDeSistema("MonitorBDC", "TipoActividadDetalleReprogramar"));
							seguimientos.setValue("IdTipoActividad", getParametroDeSistema("MonitorBDC", "TipoActividadReprogramar"));
							seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
						}
						// Sale and purchase types come from request parameters here, while the
						// prospect took them from EncuestasBDC system parameters.
						seguimientos.setValue("IdTipoDeVenta", getParameter("IdTipoDeVenta"));
						seguimientos.setValue("IdTipoDeCompra", getParameter("IdTipoDeCompra"));
						seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
						seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
						seguimientos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
						seguimientos.setValue("Observaciones", "Prospecto insertado por encuesta, teléfono: "+telefono );
						seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
						seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
						seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
						seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
						// IdProceso is read from tipoNegocio before that row's insert below.
						seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
						
						if(getParameter("tomarLlamadaChat").equalsIgnoreCase("1")){
							seguimientos.setValue("Origen",5);
						}else{
							seguimientos.setValue("Origen", 4);
						}
						
						// The follow-up is scheduled for the current time, formatted by
						// getFechaCurrent, with no reminder.
						seguimientos.setValue("Programada", getFechaCurrent());
						seguimientos.setValue("Aviso", false);
						seguimientos.setValue("MinutosAviso", 0);
						seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
						
						seguimientos.initColumn(CommonConstants.TransactionType.Insert,seguimientos,seguimientos.getColumn("IdSeguimiento"));
						
						
						cmTipoNegocio.beginTransaction();
						cmSeguimientos.beginTransaction();
						// Because && short-circuits, the follow-up insert is skipped when the
						// business-type insert fails; then nothing is committed and the error
						// message is shown.
						if(tipoNegocio.insert(cmTipoNegocio, false) && seguimientos.insert(cmSeguimientos, false)){
							// The new follow-up id goes into the session.
							setSessionVariable("IdSeguimiento", seguimientos.getValue("IdSeguimiento"));
							
							cmProspectos.commit();
							cmProspectosUp.commit();
							cmTipoNegocio.commit();
							cmSeguimientos.commit();
							result = true;
							// The MDM link uses its own table, outside cmProspectos' transaction, so it
							// is written only once the prospect is committed.
							insertProspectoMdmids(dataMDM,prospectos.getValue("IdProspecto"));
							
							// This survey row's result does not affect result, which is already
							// true once the commits are done.
							insertEncuestasProspecto(dataMDM,prospectos.getValue("IdProspecto"),getParametroDeSistema("MonitorBDC", "TomarLlamada"));
							
							ProspectosTipoProductoDeInteres productoInteres = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()),getDealerDatabase());
							// The product-of-interest row gets the process id and product fields,
							// with item number, quantity, price, discount, proposal and status all
							// 0.
							initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{productoInteres});
							
							productoInteres.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
							productoInteres.setValue("Partida", 0); 
							productoInteres.setValue("IdAuto", prospectos.getValue("IdAuto") );
							productoInteres.setValue("Modelo", prospectos.getValue("Modelo") );
							productoInteres.setValue("IdProducto", prospectos.getValue("IdProducto") );
							productoInteres.setValue("IdColor", prospectos.getValue("Idcolor") );
							productoInteres.setValue("Cantidad", 0); 
							productoInteres.setValue("Precio", 0); 
							productoInteres.setValue("Descuento", 0); 
							productoInteres.setValue("Propuesta", 0); 
							productoInteres.setValue("Status", 0);

							productoInteres.getInsertSentences();
							// The product-of-interest row is inserted only when tipoNegocio holds
							// a row, and its outcome is not checked.
							if(tipoNegocio.isEmpty() == false) {
								 productoInteres.insert();
							 }
						}else{
							// Both error paths leave result false and put the same message on the
							// response.
							getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
							getResponseScript().showMessage();
						}
						
					}else{
						getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
						getResponseScript().showMessage();
					}
					
				}
				

			}catch(Exception e){
				// An exception after the commits is logged without clearing result: if the MDM
				// link insert throws, the method still returns true.
				registerError("InsertPage.ConnectionManager",e);
			}
			// All four connection managers are closed on both the success and the failure path
			// once the inner try ends.
			cmProspectos.close();
			cmProspectosUp.close();
			cmSeguimientos.close();
			cmTipoNegocio.close();
		} catch (Exception e) {
			registerError("InsertPage",e);	
		}
		return result;
	}
	
	/**
	 * Returns whether the EncuestasProspectos row was inserted; exceptions are logged and leave
	 * false.
	 */
	protected boolean insertEncuestasProspecto(DataMDM dataMDM, String idProspecto, String idEncuesta){
		String idDetalleEncuestaPrev = "";
		boolean result = false;				
		// The survey is looked up in the brand database, while the survey row is written to the
		// dealer database.
		Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()),getBrandDatabase());
		encuesta.addRow();
		encuesta.setValue("Idencuesta",idEncuesta);
		encuesta.searchById();
		 EncuestasProspectos prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()),getDealerDatabase());
		try {

			ConnectionManager source = getConnectionManager(getDatasource(getPoolNameSource()));
			try{
				// dateEP joins year, month and day without zero padding, so month 3 day 7
				// contributes "37".
				if(source.executeQuery("Select PrimerContacto, Nombre, SegundoNombre, Paterno, Materno, Empresa, Observaciones, IdDistribuidor, IdPropietario, IdAuto, IdProducto, Telefono1, Telefono2, Oficina1, Ext1, Oficina2, Ext2, Celular, eMail, eMailOficina, concat(year(Now()),month(now()),day(now())) As dateEP From "+getDealerDatabase()+".Prospectos Where IdProspecto = '"+idProspecto+"' ")){
					if(source.next()){
						// IdDetalleEncuesta is the survey id, then the prospect id, then dateEP;
						// it stays "" when no prospect row is read.
						idDetalleEncuestaPrev = idEncuesta+idProspecto+source.getString("dateEP");
					}
				}
				
				prospectos.addRow();
				
				prospectos.setValue("IdDetalleEncuesta",idDetalleEncuestaPrev);
				prospectos.setValue("IdEncuesta", idEncuesta);
				prospectos.setValue("Consulta", source.getString("PrimerContacto"));
				prospectos.setValue("Intentos",3);
				prospectos.setValue("IdProspecto",idProspecto);
				// The four name parts are joined with single spaces.
				prospectos.setValue("NombreCompleto", source.getString("Nombre")+" "+source.getString("SegundoNombre")+" "+source.getString("Paterno")+" "+source.getString("Materno"));
				prospectos.setValue("Empresa", source.getString("Empresa"));
				prospectos.setValue("PrimerContacto", source.getString("PrimerContacto"));
				prospectos.setValue("Observaciones", source.getString("Observaciones"));
				prospectos.setValue("IdMarca", dataMDM.getIdMarcaMDM());
				
				String iddistribuidor = "";
				
				// A distributor id of 5 characters gets one leading 0 and one of 4 gets two, so
				// "1234" becomes "001234"; other lengths are kept, and an empty value falls back
				// to the session's IdDistribuidor.
				if(source.getString("IdDistribuidor").length()>0){
					
					if(source.getString("IdDistribuidor").length()==5){
						iddistribuidor = "0"+source.getString("IdDistribuidor");
					}else if(source.getString("IdDistribuidor").length()==4){
								iddistribuidor = "00"+source.getString("IdDistribuidor");
							}else{
								iddistribuidor = source.getString("IdDistribuidor");
							}
				}else{
					iddistribuidor = getSessionValue("IdDistribuidor");
				}
				
				// "000000" is replaced by the distributor id from the MDM data.
				if(iddistribuidor.equals("000000"))
					iddistribuidor = dataMDM.getIdDistribuidorMDM();
				prospectos.setValue("IdDistribuidor", iddistribuidor);
				prospectos.setValue("IdEjecutivo", source.getString("IdPropietario"));
				prospectos.setValue("IdAuto", source.getString("IdAuto"));
				prospectos.setValue("IdProducto", source.getString("IdProducto"));
				
					String tel1 = source.getString("Telefono1");
					prospectos.setValue("Telefono1", tel1);
					String tel2 = source.getString("Telefono2");
					prospectos.setValue("Telefono2", tel2);
					String tel3 = source.getString("Oficina1");
					prospectos.setValue("Oficina1", tel3);
					prospectos.setValue("Ext1", source.getString("Ext1"));
					String tel4 = source.getString("Oficina2");
					prospectos.setValue("Oficina2", tel4);
					prospectos.setValue("Ext2", source.getString("Ext2"));
					String tel5 = source.getString("Celular");
					prospectos.setValue("Celular", tel5);
					prospectos.setValue("eMail", source.getString("eMail"));
					prospectos.setValue("eMailOficina", source.getString("eMailOficina"));
					prospectos.setValue("IdCalificado",source.getString("IdPropietario"));
					prospectos.setValue("Asignado","1");
					// Consulta set here replaces the PrimerContacto value assigned to it above.
					prospectos.setValue("Consulta", getCurrentSQLDateTime());
					prospectos.initColumn(CommonConstants.TransactionType.Insert,prospectos,prospectos.getColumn("IdInterfaz"));
					prospectos.setValue("Status", "PD");
					prospectos.setValue("Calidad", "SC"); 
					// The insert's own result becomes the method's result.
					result = prospectos.insert();

			} catch (Exception e) {
				registerError("generaIdDetalleEncuesta.ConnectionManager",e);	
			}
			source.close();
		} catch (Exception e) {
			registerError("generaIdDetalleEncuesta",e);	
		}
		return result;
	}
	
	/**
	 * Writes one row linking the prospect id to the MDM id and returns whether it was inserted;
	 * exceptions are logged and give false.
	 */
	protected boolean insertProspectoMdmids(DataMDM dataMDM, String idProspecto){
		boolean result = false;
		try {
			ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds(getDatasource(getPoolNameSource()),getDealerDatabase());
			prospectosMDMIds.addRow();
			prospectosMDMIds.setValue("IdProspecto", idProspecto);
			prospectosMDMIds.setValue("IdMDM",dataMDM.getMdmId());
			result = prospectosMDMIds.insert();
		} catch (Exception e) {
			registerError("insertProspectoMdmids", e);	
		}
		return result;
	}
	
	/**
	 * Builds "year-month-day hour:minute" from the getCurrent* getters with no seconds; any zero
	 * padding comes from those getters.
	 */
	protected String getFechaCurrent(){
		StringBuilder sbFecha = new StringBuilder(); 
		sbFecha.append(getCurrentYear());
		sbFecha.append("-");
		sbFecha.append(getCurrentMonth());
		sbFecha.append("-");
		sbFecha.append(getCurrentDay());
		sbFecha.append(" ");
		sbFecha.append(getCurrentHour24());
		sbFecha.append(":");
		sbFecha.append(getCurrentMinute());
		return sbFecha.toString();
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}


}
