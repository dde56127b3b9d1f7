/*
 * Creates a minimal prospect from a phone number and handles reassigning prospects to BDC
 * executives. saveProspecto fills a prospect from system-parameter defaults and inserts it
 * together with a business-type row and a follow-up, using three connections whose transactions
 * are committed together only after all three inserts succeed. assignProcessBDC makes the new
 * executive the owner, closes that user's overdue follow-ups, schedules a new follow-up and sends
 * a reassignment message. cumplirSeguimientos later closes the follow-up whose id saveProspecto
 * placed in the session.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Paises;

public class FormPageRespaldo extends CALDEDEXCallCenterCommonPage {

	/**
	 * Returns the new IdProspecto, or "" when the phone is empty or the inserts do not all
	 * succeed. An empty idDistribuidor falls back to the session distributor, which also becomes
	 * the prospect's distributor.
	 */
	protected String saveProspecto(String telefono, String idDistribuidor, boolean isChat) {
        boolean saved = false;
        String estado = "", municipio = "", poblacion = "", idprospecto = "";        
        if (telefono.length() > 0) {  
			Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());

			Paises paises = new Paises(getDatasource(getBDCPoolName()), getBDCDatabaseName());			
			distribuidores.addRow();
			
			if (idDistribuidor.length() > 0) distribuidores.setValue("IdDistribuidor", idDistribuidor);
			else {
			    idDistribuidor = getSessionValue("IdDistribuidor");
			    distribuidores.setValue("IdDistribuidor", idDistribuidor);
			}

			distribuidores.searchById();
			paises.addRow();
			paises.setValue("IdPais", distribuidores.getValue("IdPais"));
			paises.searchById();
			// For Mexico, state, municipality and town are resolved from the phone number
			if(distribuidores.getValue("IdPais").equalsIgnoreCase("MX")) {
			    ConnectionManager connection = getConnectionManager(getServerPoolName());
			    // The stored procedure receives the distributor's Lada and the phone number. When
			    // it returns several rows, the loop keeps overwriting, so the values from the last
			    // row are used.
			    if (connection.executeQuery("Call sicopdb.getSerialTelefonicoBDC('"+escapeSql(distribuidores.getValue("Lada"))+"', '"+escapeSql(telefono)+"')")) {                                                        

				if (connection.next()) {  
					do {
					    estado = connection.getString("Estado");
					    municipio = connection.getString("Municipio");
					    poblacion = connection.getString("Poblacion");

					} while (connection.next());
					connection.close();                                                                
				}
			    }
				connection.close();
			}
			// Each table gets its own connection and transaction. cmProspectos stays uncommitted
			// until both dependent inserts succeed, so the three commits happen together.
			ConnectionManager cmProspectos = new ConnectionManager(getServerPoolName());
			ConnectionManager cmSeguimientos = new ConnectionManager(getServerPoolName());
			ConnectionManager cmTipoNegocio = new ConnectionManager(getServerPoolName());
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());            
			try {
				try {	
					prospectos.addRow();
					// When tipoFlotilla is "1", the ProspectosProductos session attribute is
					// removed before the prospect is built.
					if (getParameter("tipoFlotilla").equals("1")) {                        
						this.request.getSession().removeAttribute("ProspectosProductos");
					}
					prospectos.setValue("Iddistribuidor", idDistribuidor);
					// The name fields start empty. A prospect that still has no Nombre and Paterno
					// when FormPage.saveEncuestasProspectos runs is deleted by
					// FormPage.deleteProspectoSinNombre.
					prospectos.setValue("Nombre", "");
					prospectos.setValue("SegundoNombre", "");
					prospectos.setValue("Paterno", "");
					prospectos.setValue("Materno", "");	
					prospectos.setValue("Telefono1", telefono);
					prospectos.setValue("Ext3", "");
					prospectos.setValue("TelefonoTipo", "1");
					prospectos.setValue("CP", "");
					prospectos.setValue("Municipio", municipio);
					prospectos.setValue("Colonia", "");
					prospectos.setValue("Ciudad", poblacion);
					prospectos.setValue("Estado", getEstado(estado));
					prospectos.setValue("IdPropietario", getSessionValue("IdUsuario"));
					prospectos.setValue("IdModificado", getSessionValue("IdUsuario"));
					prospectos.setValue("IdCreado", getSessionValue("IdUsuario"));
					prospectos.setValue("Sincronizado", false);
					prospectos.setValue("Activo", true);
					prospectos.setValue("IdCreado", getSessionValue("IdUsuario"));
					prospectos.setValue("IdVerifyEmailStatus", prospectos.getInt("IdVerifyEmailStatus"));
					prospectos.setValue("IdVerifyEmailOficinaStatus", prospectos.getInt("IdVerifyEmailOficinaStatus"));
					prospectos.setValue("Folio", prospectos.getInt("Folio"));
					// Status, sale type, purchase type, first contact, source, subcampaign, close
					// type and person type all come from the EncuestasBDC system parameters.
					prospectos.setValue("IdStatus", getParametroDeSistema("EncuestasBDC", "IdStatus"));
					prospectos.setValue("IdTipoDeVenta", getParametroDeSistema("EncuestasBDC", "IdTipoDeVenta"));
					prospectos.setValue("IdTipoDeCompra", getParametroDeSistema("EncuestasBDC", "IdTipoDeCompra"));
					prospectos.setValue("Piso", false);
					prospectos.setValue("IdTipoPrimerContacto", getParametroDeSistema("EncuestasBDC", "IdTipoPrimerContacto"));
					prospectos.setValue("IdFuente", getParametroDeSistema("EncuestasBDC", "IdFuente"));
					prospectos.setValue("IdSubcampana", getParametroDeSistema("EncuestasBDC", "IdSubcampana"));
					prospectos.setValue("IdTipoDeCierre", getParametroDeSistema("EncuestasBDC", "IdTipoDeCierre"));
					prospectos.setValue("IdTipoPersona", getParametroDeSistema("EncuestasBDC", "IdTipoPersona"));
					// This prepares IdProspecto for the insert, and the business-type row and
					// follow-up copy that id afterwards.
					prospectos.initColumn(CommonConstants.TransactionType.Insert, prospectos, prospectos.getColumn("IdProspecto"));                                             	

					cmProspectos.beginTransaction();
					if(prospectos.insert(cmProspectos, true)) { 
						tipoNegocio.addRow();							
						seguimientos.addRow();
						tipoNegocio.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
						tipoNegocio.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
						// Request values are loaded first; the setValue calls that follow
						// overwrite them, so the prospect's values win for those columns.
						initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {tipoNegocio});
						tipoNegocio.setValue("IdFuente", prospectos.getValue("IdFuente"));
						tipoNegocio.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
						tipoNegocio.setValue("IdStatus", prospectos.getValue("IdStatus"));
						tipoNegocio.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
						tipoNegocio.setValue("IdTipoPrimerContacto", prospectos.getValue("IdTipoPrimerContacto"));
						// IdMarca is the first three characters of IdAuto, and is set only when
						// IdAuto is valid; for example, "ABC123" gives "ABC".
						if(prospectos.isValid("IdAuto")) { tipoNegocio.setValue("IdMarca", prospectos.getValue("IdAuto").substring(0,3));}
						tipoNegocio.setValue("IdAuto", prospectos.getValue("IdAuto"));
						tipoNegocio.setValue("Modelo", prospectos.getValue("Modelo"));
						tipoNegocio.setValue("IdProducto", prospectos.getValue("IdProducto"));
						tipoNegocio.setValue("IdColor", prospectos.getValue("IdColor"));
						// Origen is 5 when the tomarLlamadaChat parameter is "1" and 4 otherwise;
						// the follow-up uses the same rule below.
						if(getParameter("tomarLlamadaChat").equalsIgnoreCase("1")) {
						    tipoNegocio.setValue("Origen", 5);
						} else tipoNegocio.setValue("Origen", 4);
						seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
						seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
						seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));
						seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
						seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
						seguimientos.setValue("IdTipoActividad", getParametroDeSistema("EncuestasBDC", "IdTipoActividad"));
						seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("EncuestasBDC", "IdTipoActividadDetalle"));
						seguimientos.setValue("IdTipoDeVenta", getParameter("IdTipoDeVenta"));
						seguimientos.setValue("IdTipoDeCompra", getParameter("IdTipoDeCompra"));
						seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
						seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
						seguimientos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
						seguimientos.setValue("Observaciones", "Prospecto insertado por encuesta, teléfono: "+telefono);
						seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
						seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
						seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
						seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
						// IdProceso is read from the business-type row before that row is
						// inserted.
						seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
						if(getParameter("tomarLlamadaChat").equalsIgnoreCase("1")) { 
						    seguimientos.setValue("Origen", 5);
						} else seguimientos.setValue("Origen", 4);
						
						seguimientos.setValue("Programada", getFechaCurrent());
						seguimientos.setValue("Aviso", false);
						seguimientos.setValue("MinutosAviso", 0);
						seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
						seguimientos.initColumn(CommonConstants.TransactionType.Insert, seguimientos, seguimientos.getColumn("IdSeguimiento"));												    

						cmTipoNegocio.beginTransaction();
						cmSeguimientos.beginTransaction();
						// With the short-circuit && operator, a failed business-type insert skips
						// the follow-up insert. IdSeguimiento is stored in the session only on
						// success, for cumplirSeguimientos to use later.
						if(tipoNegocio.insert(cmTipoNegocio, false) && seguimientos.insert(cmSeguimientos, false)) {
                                                    setSessionVariable("IdSeguimiento", seguimientos.getValue("IdSeguimiento"));                                                                                                                               
                                                    cmProspectos.commit();
                                                    cmTipoNegocio.commit();
                                                    cmSeguimientos.commit();                                                                                                                                                         

                                                    saved = true;
                                                    // A call-log entry is added only when the session
                                                    // has Telefonia and
                                                    // Telefonia/BitacoraLlamadasAgregar is "1". Clearing
                                                    // uniqueid afterwards keeps the same call from being
                                                    // logged again.
                                                    if(getSessionBoolean("Telefonia")) {
                                                        if(getParametroDeSistema("Telefonia", "BitacoraLlamadasAgregar").equalsIgnoreCase("1")) {
                                                        	bitacoraCDR(getSessionVariable("uniqueid"), prospectos.getValue("IdProspecto"), 1);
                                                            cleanSessionVariable("uniqueid");
                                                        }                               
                                                    }

                                                    ProspectosTipoProductoDeInteres productoInteres = 
                                                                    new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());
                                                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {productoInteres});
                                                    productoInteres.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                                                    productoInteres.setValue("Partida", 0);	           	
                                                    productoInteres.setValue("IdAuto", prospectos.getValue("IdAuto"));
                                                    productoInteres.setValue("Modelo", prospectos.getValue("Modelo"));
                                                    productoInteres.setValue("IdProducto", prospectos.getValue("IdProducto"));
                                                    productoInteres.setValue("IdColor", prospectos.getValue("Idcolor"));
                                                    productoInteres.setValue("Cantidad", 0);
                                                    productoInteres.setValue("Precio", 0);			
                                                    productoInteres.setValue("Descuento", 0);
                                                    productoInteres.setValue("Propuesta", 0);
                                                    productoInteres.setValue("Status", 0);
                                                    productoInteres.getInsertSentences();
                                                    if (!tipoNegocio.isEmpty()) productoInteres.insert();
						}else {
                            getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
                            getResponseScript().showMessage();    
                        }
					}else {
                        getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
                        getResponseScript().showMessage();                        
                    }
				} catch (Exception e) { registerError("InsertPage.ConnectionManager", e); }
			}catch(Exception e) {
                registerError("InsertPage", e);
            }
			// The three connections are closed whether the inserts succeeded or failed.
			cmProspectos.close();
			cmSeguimientos.close();
			cmTipoNegocio.close();
			// The id is taken only when saved is true, so any failure path returns "".
			if (saved) idprospecto = prospectos.getValue("IdProspecto");
			if(idprospecto.length() > 0) {
			}
        }
        return idprospecto;
	}
	
	/**
	 * The prospect loaded for the message is chosen by the IdProspecto request parameter, while
	 * the ownership changes use the ids passed in. Follow-up closing, the new follow-up, the
	 * Reasignacion message and the page refresh happen only when setProspectoIdCompartido returns
	 * true.
	 */
	protected void assignProcessBDC(String idProspectoBDC, String idDistribuidorBDC, String idEjecutivoBDC) {
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));		
		prospectos.search("IdProspecto='"+escapeSql(getParameter("IdProspecto"))+"'");				
		String idProspecto = idProspectoBDC;
		String idEjecutivo = idEjecutivoBDC;
		String Iddistribuidor = idDistribuidorBDC;
		String idSeguimiento = "";
		if(setProspectoIdCompartido(idProspecto, Iddistribuidor, idEjecutivo)) {			

			cumplirSeguimientosAtrasados(idProspecto);
			idSeguimiento = setSeguimiento(idProspecto);			
			getGenerarMensaje(prospectos, idSeguimiento, "Reasignacion", idEjecutivo);
			getResponseScript().closeRequestDesktopPage();
			getResponseScript().reloadRequestDesktopParentPage();
					
		}

	}
	
	/**
	 * The first UPDATE copies the current owner into IdCompartido and must run before the second
	 * replaces IdPropietario; run the other way round, the new owner would be copied. Returns true
	 * if either statement reports success.
	 */
	public boolean setProspectoIdCompartido(String idProspecto, String IdDistribuidor, String idEjecutivo) {
		boolean updated = false;
		String sCompartido = "Update "
				+ getSessionValue("BaseDeDatos")
				+ ".Prospectos Set  FechaCompartido = Now(), Digital = 1, IdCompartido = IdPropietario Where IdProspecto = '" + escapeSql(idProspecto) + "'";
		String sPropietario = "Update "
				+ getSessionValue("BaseDeDatos")
				+ ".Prospectos Set FechaCompartido = Now(),  Digital = 1,   IdPropietario = '" + escapeSql(idEjecutivo) + "' Where IdProspecto = '" + escapeSql(idProspecto) + "'";
		try {
			ConnectionManager Compartido = getConnectionManager(getServerPoolName());
			ConnectionManager Propietario = getConnectionManager(getServerPoolName());
			try {
				if (Compartido.execute(sCompartido)) {
					updated = true;				
				}
				if (Propietario.execute(sPropietario)) {
					updated = true;
				}
			} catch (Exception e) {
				registerError("setProspectoIdCompartido.ConnectionManager", e);
			}
			Compartido.close();
			Propietario.close();
		} catch (Exception e) {
			registerError("setProspectoIdCompartido", e);
		}
		return updated;
	}
	
	/**
	 * Returns "" when the session is not valid; otherwise it returns the IdSeguimiento of the
	 * inserted follow-up. The row is built from the prospect's current data, after request values
	 * have been applied.
	 */
	public String setSeguimiento(String IdProspecto) {
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));		
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()),
				getSessionValue("BaseDeDatos"));
		boolean inserted = false;
		String IdSeguimiento = "";
		if (isValidSession()) {
			seguimientos.addRow();
			seguimientos.setValue("IdProspecto", IdProspecto);
			ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
			prospectos.addRow();
			prospectos.setValue("IdProspecto", IdProspecto);
			prospectos.searchById();
			// The process comes from the business-type row whose PrimerContacto matches the
			// prospect's.
			tipoNegocio.search("IdProspecto='" + escapeSql(IdProspecto) + "' And PrimerContacto='" + escapeSql(prospectos.getValue("PrimerContacto")) + "'");
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { prospectos, seguimientos });					
			seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
			seguimientos.setValue("Tipo", "N");
			seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("RecienAsignado", "TipoActividadDetalle"));
			seguimientos.setValue("IdTipoActividad", getParametroDeSistema("RecienAsignado", "TipoActividad"));
			// Programada uses the format year/month/day hour:minute with seconds fixed at 00,
			// built from the current time.
			String programada = getCurrentYear() + "/" + getCurrentMonth() + "/" + getCurrentDay() + " " + getCurrentHour24() + ":" + getCurrentMinute() + ":00";
			seguimientos.setValue("Programada", programada);
			seguimientos.setValue("Aviso", false);
			seguimientos.setValue("Observaciones", "Prospecto Asignado: " + getParameter("Observaciones"));
			seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
			// This placeholder Cumplida value is exactly what cumplirSeguimientosAtrasados treats
			// as not yet done.
			seguimientos.setValue("Cumplida", "1900-01-01 00:00:00");
			seguimientos.setValue("Exitosa", false);
			seguimientos.setValue("ObservacionesCumplimiento", "");
			seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
			seguimientos.setValue("IdCallCenter", "");
			seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
			seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
			seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
			seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
			seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
			seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
			seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
			seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
			seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
			seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
			seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
			inserted = seguimientos.insert();
			IdSeguimiento = seguimientos.getValue("IdSeguimiento");
		}
		return IdSeguimiento;

	}

	/**
	 * Closes as successful each follow-up of the prospect that is due (Programada at or before
	 * now), still open (Cumplida in year 1900) and owned by the session user. The current
	 * executive's name is written into the completion note.
	 */
	public void cumplirSeguimientosAtrasados(String idProspecto) {
		boolean updated = false;
		String sql = "";
		sql += " UPDATE " + getSessionValue("BaseDeDatos") + ".seguimientos ";
		sql += " SET Cumplida = NOW(), ";
		sql += " Exitosa = 1, ";
		sql += " ObservacionesCumplimiento = 'Cumplida por asignación del prospecto, Ejecutivo: " + escapeSql(getEjecutivos(getSessionValue("IdUsuario")).getNombreCompleto()) + " ' ";

		sql += " WHERE Programada <= Now() AND IdProspecto = '" + escapeSql(idProspecto) + "' AND year(cumplida) = 1900 And IdPropietario = '"+escapeSql(getSessionValue("IdUsuario"))+"' ";

		try {
			ConnectionManager updateSeg = getConnectionManager(getDatasource(getServerPoolName()));
			try {
				if (updateSeg.execute(sql)) {
					updated = true;
				}
			} catch (Exception e) {
				registerError("cumplirSeguimientosAtrasados.ConnectionManager", e);
			}
			updateSeg.close();
		} catch (Exception e) {
			registerError("cumplirSeguimientosAtrasados", e);
		}
	}
	
	/**
	 * Searches the dealer database's executives by IdEjecutivo and returns the table with whatever
	 * rows were found.
	 */
	protected Ejecutivos getEjecutivos(String idEjecutivo) {
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        ejecutivos.search("IdEjecutivo='" + escapeSql(idEjecutivo) + "'");
        return ejecutivos;
    }

    /**
     * Doubles backslashes and single quotes, so O'Hara becomes O''Hara, and returns null for null.
     */
    private static String escapeSql(String value) {
        if (value == null) return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }





    /**
     * Maps the MedioContacto of the session prospect's first-contact business row: "0" gives
     * Teléfono/Email, "1" Teléfono and "2" Email. Any other value gives "".
     */
    private String getMedioContacto() {
        String s = "";
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        prospectos.addRow();
        prospectos.setValue("IdProspecto", getSessionVariable("IdProspecto"));
        prospectos.searchById();
        ProspectosTipoDeNegocio negocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        negocio.search("IdProspecto='" + escapeSql(getSessionVariable("IdProspecto")) + "' And PrimerContacto='" + escapeSql(prospectos.getValue("PrimerContacto")) + "'");
        if (negocio.getValue("MedioContacto").equalsIgnoreCase("0")) {
            s = "Teléfono/Email";
        } else if (negocio.getValue("MedioContacto").equalsIgnoreCase("1")) {
            s = "Teléfono";
        } else if (negocio.getValue("MedioContacto").equalsIgnoreCase("2")) {
            s = "Email";
        }
        return s;
    }




    /**
     * Uses the IdSeguimiento in the session, as set by saveProspecto. When that follow-up exists,
     * it is marked done now and successful with a fixed note. Returns whether the follow-up was
     * found.
     */
    protected boolean cumplirSeguimientos() {
        boolean found = false;
        String idSeguimiento = getSessionVariable("IdSeguimiento");
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        seguimientos.addRow();
        seguimientos.setValue("IdSeguimiento", idSeguimiento);
        found=seguimientos.searchById();                
        if(found) {
            seguimientos.setValue("ObservacionesCumplimiento", "Encuestas realizada");
            seguimientos.setValue("Cumplida", getCurrentDateTimeText());
            seguimientos.setValue("Exitosa", true);
            seguimientos.update(false);                                   
        }
        return found;
    }


}
