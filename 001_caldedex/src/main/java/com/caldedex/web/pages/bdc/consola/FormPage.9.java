package com.caldedex.web.pages.bdc.consola;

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

public class FormPage extends CALDEDEXCallCenterCommonPage {

	/**
	 * Creates a prospect from a phone number, along with its business-type row, a follow-up and a
	 * product of interest. It returns the new IdProspecto, or an empty string when telefono is
	 * empty or nothing was inserted. If idDistribuidor is empty, the IdDistribuidor held in the
	 * session is used.
	 */
	protected String saveProspecto(String telefono, String idDistribuidor, boolean isChat) {

		boolean b = false;
		String estado = "";
		String municipio = "";
		String poblacion = "";
		String idprospecto = "";
		
		// With an empty phone number nothing is created and the empty idprospecto is returned.
		if (telefono.length() > 0) {
			// Datos de Distribuidores
			Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
			Paises paises = new Paises(getDatasource(getBDCPoolName()), getBDCDatabaseName());
			
			distribuidores.addRow();
			
			if (idDistribuidor.length() > 0) {
				distribuidores.setValue("IdDistribuidor", idDistribuidor);
			} else {
				// If the caller passes no distributor, the session's IdDistribuidor becomes both
				// the search key and the distributor stored on the prospect.
				idDistribuidor = getSessionValue("IdDistribuidor");
				distribuidores.setValue("IdDistribuidor", idDistribuidor);
			}

			distribuidores.searchById();
			
			paises.addRow();
			paises.setValue("IdPais", distribuidores.getValue("IdPais"));
			paises.searchById();
			
			// The phone-series lookup runs only for distributors whose IdPais is MX. In every
			// other case, Municipio, Ciudad and Estado on the new prospect are built from empty
			// strings.
			if (distribuidores.getValue("IdPais").equalsIgnoreCase("MX")) {
	
				// Estado, municipio y población según la serie telefónica
				ConnectionManager connection = getConnectionManager(getServerPoolName());
								
				// The stored procedure is called with the distributor's Lada and the phone number,
				// both escaped. Only the last row returned is kept, because each pass through the
				// loop overwrites estado, municipio and poblacion.
				if (connection.executeQuery("Call sicopdb.getSerialTelefonicoBDC('" + escapeLiteral(distribuidores.getValue("Lada")) + "', '" + escapeLiteral(telefono) + "')")) {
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
		
			
			ConnectionManager cmProspectos = new ConnectionManager(getServerPoolName());
			ConnectionManager cmSeguimientos = new ConnectionManager(getServerPoolName());
			ConnectionManager cmTipoNegocio = new ConnectionManager(getServerPoolName());

			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());

			try {
				try {

					prospectos.addRow();
					
					// When tipoFlotilla is 1, the ProspectosProductos attribute is dropped from
					// the session.
					if(getParameter("tipoFlotilla").equals("1")){
						request.getSession().removeAttribute("ProspectosProductos");
					}

										
					prospectos.setValue("Iddistribuidor", idDistribuidor);

					prospectos.setValue("Nombre", "" );
					prospectos.setValue("SegundoNombre", "" );
					prospectos.setValue("Paterno", "" );
					prospectos.setValue("Materno", "" );
					prospectos.setValue("Telefono1", telefono);
					prospectos.setValue("Ext3","");
					prospectos.setValue("TelefonoTipo", "1" );
					prospectos.setValue("CP", "" );
					prospectos.setValue("Municipio", municipio );
					prospectos.setValue("Colonia", "");
					prospectos.setValue("Ciudad", poblacion );
					prospectos.setValue("Estado", getEstado(estado));
					prospectos.setValue("IdPropietario", getSessionValue("IdUsuario"));
					prospectos.setValue("IdModificado", getSessionValue("IdUsuario"));
					prospectos.setValue("IdCreado", getSessionValue("IdUsuario"));
					prospectos.setValue("Sincronizado", false );
					prospectos.setValue("Activo", true );
					prospectos.setValue("IdCreado", getSessionValue("IdUsuario"));
					prospectos.setValue("IdVerifyEmailStatus", prospectos.getInt("IdVerifyEmailStatus"));
					prospectos.setValue("IdVerifyEmailOficinaStatus",	prospectos.getInt("IdVerifyEmailOficinaStatus"));
					prospectos.setValue("Folio", prospectos.getInt("Folio"));
					prospectos.setValue("IdStatus", getParametroDeSistema("EncuestasBDC", "IdStatus"));
					prospectos.setValue("IdTipoDeVenta", getParametroDeSistema("EncuestasBDC", "IdTipoDeVenta"));
					prospectos.setValue("IdTipoDeCompra", getParametroDeSistema("EncuestasBDC", "IdTipoDeCompra"));
					prospectos.setValue("Piso", false);
					prospectos.setValue("IdTipoPrimerContacto", getParametroDeSistema("EncuestasBDC", "IdTipoPrimerContacto"));
					prospectos.setValue("IdFuente", getParametroDeSistema("EncuestasBDC", "IdFuente"));
					prospectos.setValue("IdSubcampana", getParametroDeSistema("EncuestasBDC", "IdSubcampana"));
					prospectos.setValue("IdTipoDeCierre", getParametroDeSistema("EncuestasBDC", "IdTipoDeCierre"));
					prospectos.setValue("IdTipoPersona", getParametroDeSistema("EncuestasBDC", "IdTipoPersona"));
									
					prospectos.initColumn(CommonConstants.TransactionType.Insert,	prospectos, prospectos.getColumn("IdProspecto"));

					cmProspectos.beginTransaction();

					if (prospectos.insert(cmProspectos, true)) {					
						tipoNegocio.addRow();
						seguimientos.addRow();

						// The tipoNegocio and seguimientos rows are keyed by the IdProspecto that
						// prospectos.insert has just produced, so they must be built after that
						// insert.
						tipoNegocio.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
						tipoNegocio.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
						// The request is read into tipoNegocio after IdProspecto and IdTipoNegocio
						// are set, and the values copied from the prospect are set after that
						// call.
						initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{tipoNegocio});
						tipoNegocio.setValue("IdFuente", prospectos.getValue("IdFuente"));
						tipoNegocio.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
						tipoNegocio.setValue("IdStatus", prospectos.getValue("IdStatus"));
						tipoNegocio.setValue("IdTipoDeCierre",	prospectos.getValue("IdTipoDeCierre"));
						tipoNegocio.setValue("IdTipoPrimerContacto",prospectos.getValue("IdTipoPrimerContacto"));	
						
						if (prospectos.isValid("IdAuto")) {
							// The first three characters of IdAuto are used as IdMarca. This runs
							// only when isValid reports IdAuto as usable; a shorter string would
							// make substring throw.
							tipoNegocio.setValue("IdMarca", prospectos.getValue("IdAuto").substring(0, 3));
						}

						tipoNegocio.setValue("IdAuto", prospectos.getValue("IdAuto"));
						tipoNegocio.setValue("Modelo", prospectos.getValue("Modelo"));
						tipoNegocio.setValue("IdProducto", prospectos.getValue("IdProducto"));
						tipoNegocio.setValue("IdColor", prospectos.getValue("IdColor"));
						
						// Origen is 5 when the request marks the call as a chat (tomarLlamadaChat
						// is 1) and 4 otherwise. The seguimientos row below uses the same rule.
						if (getParameter("tomarLlamadaChat").equalsIgnoreCase("1")) {
							tipoNegocio.setValue("Origen", 5);
						} else {
							tipoNegocio.setValue("Origen", 4);
						}

						seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
						seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
						seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));
						seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
						seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
						seguimientos.setValue("IdTipoActividad", getParametroDeSistema("EncuestasBDC", "IdTipoActividad"));
						seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("EncuestasBDC", "IdTipoActividadDetalle"));
						seguimientos.setValue("IdTipoDeVenta",getParameter("IdTipoDeVenta"));
						seguimientos.setValue("IdTipoDeCompra",getParameter("IdTipoDeCompra"));
						seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
						seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
						seguimientos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
						seguimientos.setValue("Observaciones", "Prospecto insertado por encuesta, teléfono: " + telefono);
						seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
						seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
						seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
						seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
						// IdProceso is read from tipoNegocio before tipoNegocio has been inserted.
						seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));

						if (getParameter("tomarLlamadaChat").equalsIgnoreCase("1")) {
							seguimientos.setValue("Origen", 5);
						} else {
							seguimientos.setValue("Origen", 4);
						}

						seguimientos.setValue("Programada", getFechaCurrent());
						seguimientos.setValue("Aviso", false);
						seguimientos.setValue("MinutosAviso", 0);
						seguimientos.setValue("IdTipoNegocio",getParametroDeSistema("TipoNegocio", "Venta"));

						seguimientos.initColumn(CommonConstants.TransactionType.Insert, seguimientos, seguimientos.getColumn("IdSeguimiento"));
						cmTipoNegocio.beginTransaction();
						cmSeguimientos.beginTransaction();

						// This commits all three inserts only when both the tipoNegocio and
						// seguimientos inserts succeed. The prospect transaction opened earlier is
						// committed in this same block, so if either insert fails, none of the
						// three commits is reached here.
						if (tipoNegocio.insert(cmTipoNegocio, false) && seguimientos.insert(cmSeguimientos, false)) {

							// IdSeguimiento is kept in the session so that cumplirSeguimientos can
							// later find this follow-up and mark it done.
							setSessionVariable("IdSeguimiento", seguimientos.getValue("IdSeguimiento"));

							cmProspectos.commit();
							cmTipoNegocio.commit();
							cmSeguimientos.commit();
							
							if (getSessionBoolean("Telefonia")) {
								if (getParametroDeSistema("Telefonia", "BitacoraLlamadasAgregar").equalsIgnoreCase("1")) {
									// The call record is tied to the new prospect only when
									// telephony is active and the BitacoraLlamadasAgregar
									// parameter is 1. The uniqueid is then cleared so the same
									// call is not logged again.
									bitacoraCDR(getSessionVariable("uniqueid"), prospectos.getValue("IdProspecto"), 1);
									cleanSessionVariable("uniqueid");
								}
							}

							ProspectosTipoProductoDeInteres productoInteres = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());

							initTableWithRequest(CommonConstants.TransactionType.Insert,	new Table[] { productoInteres });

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

							if (!tipoNegocio.isEmpty()) {
								productoInteres.insert();
							}

						} else {
							getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
							getResponseScript().showMessage();
						}
					} else {
						getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
						getResponseScript().showMessage();
					}

				} catch (Exception e) {
					registerError("InsertPage.ConnectionManager",e);
				}
			} catch (Exception e) {
				registerError("InsertPage",e);
			}

			cmProspectos.close();
			cmSeguimientos.close();
			cmTipoNegocio.close();
			// The ID is read after the connections are closed. It holds whatever insert left in
			// it, so it is empty if nothing was inserted.
			idprospecto = prospectos.getValue("IdProspecto");
			
			if(idprospecto.length() > 0){
			}
		}

		return idprospecto;
	}

	/**
	 * Shares the prospect with another executive. Follow-ups that are past due are closed, a new
	 * follow-up is added and a notice is sent, but only if the shared-ownership update reports
	 * success.
	 */
	protected void assignProcessBDC(String idProspectoBDC, String idDistribuidorBDC, String idEjecutivoBDC) {

		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospectos.search("IdProspecto='" + escapeLiteral(getParameter("IdProspecto")) + "'");
		String idProspecto =  idProspectoBDC;
		String idEjecutivo = idEjecutivoBDC;
		String Iddistribuidor =  idDistribuidorBDC;
		
		if(setProspectoIdCompartido(idProspecto, Iddistribuidor, idEjecutivo)){
		
			
		cumplirSeguimientosAtrasados(idProspecto);
			
		String idSeguimiento = setSeguimiento(idProspecto);

			getGenerarMensaje(prospectos,idSeguimiento, "Reasignacion", idEjecutivo);
	
			getResponseScript().closeRequestDesktopPage();
			getResponseScript().reloadRequestDesktopParentPage();
		}
	}
	
	

	/**
	 * Runs two UPDATEs on separate connections. The first copies the current IdPropietario into
	 * IdCompartido, and the second then writes the new owner. The order matters: done the other
	 * way round, the previous owner would be lost. The method returns true if either execute
	 * returns true.
	 */
	public boolean setProspectoIdCompartido(String idProspecto, String IdDistribuidor, String idEjecutivo) {
		
		boolean b = false;
		String sCompartido = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set "
								+ " FechaCompartido = Now(),"
								+ " Digital = 1,"
								+ " IdCompartido = IdPropietario"
				                + " Where IdProspecto = '" + escapeLiteral(idProspecto) + "'";
	
		String sPropietario = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set"
								+ " FechaCompartido = Now(), "
								+ " Digital = 1, "
				                + "  IdPropietario = '" + escapeLiteral(idEjecutivo) + "'"
				                + " Where IdProspecto = '" + escapeLiteral(idProspecto) + "'";

		try {

			ConnectionManager Compartido = getConnectionManager(getServerPoolName());
			ConnectionManager Propietario = getConnectionManager(getServerPoolName());
			try {
				if( Compartido.execute(sCompartido) ){
					b = true;
				}
			
				if( Propietario.execute(sPropietario) ){
					b = true;	
				}

			} catch (Exception e) {
				registerError("setProspectoIdCompartido.ConnectionManager",	e);
			}
			Compartido.close();
			Propietario.close();

		} catch (Exception e) {
			registerError("setProspectoIdCompartido", e);
		}

		return b;
	}

	/**
	 * Inserts a new follow-up for IdProspecto dated to the current minute, provided the session is
	 * valid. It returns the new IdSeguimiento, or an empty string when the session is not valid.
	 */
	public String setSeguimiento(String IdProspecto) {
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		boolean b = false;
		String IdSeguimiento = "";

		if (isValidSession()) {
			
			seguimientos.addRow();
			seguimientos.setValue("IdProspecto", IdProspecto);

			ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
			// The tipoNegocio search uses the IdProspecto from the session, not the argument. It
			// also runs before initTableWithRequest has filled prospectos, so PrimerContacto is
			// read from a table that was never loaded.
			tipoNegocio.search("IdProspecto='" + escapeLiteral(getSessionVariable("IdProspecto")) + "' And PrimerContacto='" + escapeLiteral(prospectos.getValue("PrimerContacto")) + "'");

			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {	prospectos, seguimientos });
			seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
			seguimientos.setValue("Tipo", "N");
			seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("RecienAsignado", "TipoActividadDetalle"));
			seguimientos.setValue("IdTipoActividad",getParametroDeSistema("RecienAsignado", "TipoActividad"));

			// Programada is built as year/month/day hour:minute with seconds fixed at 00, for
			// example 2024/3/7 9:5:00.
			String programada = getCurrentYear() + "/" + getCurrentMonth() + "/" + getCurrentDay() + " " + getCurrentHour24() + ":" + getCurrentMinute() + ":00";
			seguimientos.setValue("Programada", programada);

			seguimientos.setValue("Aviso", false);
			seguimientos.setValue("Observaciones",	"Prospecto Asignado: " + getParameter("Observaciones"));
			seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
			// The date 1900-01-01 marks the follow-up as not yet done.
			// cumplirSeguimientosAtrasados selects pending rows by year(cumplida) = 1900.
			seguimientos.setValue("Cumplida", "1900-01-01 00:00:00");
			seguimientos.setValue("Exitosa", false);
			seguimientos.setValue("ObservacionesCumplimiento", "");
			seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
			seguimientos.setValue("IdCallCenter", "");
			seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
			seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
			seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
			seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
			seguimientos.setValue("IdTipoDeCierre",	prospectos.getValue("IdTipoDeCierre"));
			seguimientos.setValue("IdTipoDeCompra",	prospectos.getValue("IdTipoDeCompra"));
			seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
			seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
			seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
			seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
			// This sets IdProceso to an empty string, overwriting the value taken from tipoNegocio
			// above.
			seguimientos.setValue("IdProceso","");
			
			b = seguimientos.insert();
			IdSeguimiento = seguimientos.getValue("IdSeguimiento");
		}

		return IdSeguimiento;
	}
	
	/**
	 * Closes, as successful, the follow-ups that are already due, not yet done (Cumplida in year
	 * 1900) and owned by the session user. The note records the name of the executive doing the
	 * assignment.
	 */
	public void cumplirSeguimientosAtrasados(String idProspecto) {
		
		boolean b = false;
		String s = "";

		s = s + " UPDATE " + getSessionValue("BaseDeDatos") + ".seguimientos ";
		s = s + " SET Cumplida = NOW(), ";
		s = s + " Exitosa = 1, ";
		s = s + " ObservacionesCumplimiento = 'Cumplida por asignación del prospecto, Ejecutivo: "
				+ escapeLiteral(getEjecutivos(getSessionValue("IdUsuario")).getNombreCompleto()) + " ' ";
		s = s + " WHERE Programada <= Now() AND IdProspecto = '" + escapeLiteral(idProspecto) + "' AND year(cumplida) = 1900 And IdPropietario = '" + escapeLiteral(getSessionValue("IdUsuario")) + "' ";

		try {

			ConnectionManager updateSeg = getConnectionManager(getDatasource(getServerPoolName()));
			try {
				if (updateSeg.execute(s)) {
					b = true;
				}

			} catch (Exception e) {
				registerError("cumplirSeguimientosAtrasados.ConnectionManager",e);
			}
			updateSeg.close();

		} catch (Exception e) {
			registerError("cumplirSeguimientosAtrasados", e);
		}

	}
	
	protected Ejecutivos getEjecutivos(String idEjecutivo){	
		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivos.search("IdEjecutivo='" + escapeLiteral(idEjecutivo) + "'");
		return ejecutivos;
	}

	/**
	 * Doubles backslashes and then quote marks, so a value can sit inside a single-quoted SQL
	 * literal. For example, O'Hara\ becomes O''Hara\\. A null comes back as an empty string, so
	 * every query built with it gets '' rather than the text null.
	 */
	private static String escapeLiteral(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Maps MedioContacto on the prospect's first-contact business row to a label: 0 gives
	 * phone/email, 1 phone and 2 email. Any other value gives an empty string.
	 */
	private String getMedioContacto(){
		String s = ""; 
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospectos.addRow();
		prospectos.setValue("IdProspecto", getSessionVariable("IdProspecto"));
		prospectos.searchById();
		
		ProspectosTipoDeNegocio negocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		negocio.search("IdProspecto='" + escapeLiteral(getSessionVariable("IdProspecto")) +"' And PrimerContacto='" + escapeLiteral(prospectos.getValue("PrimerContacto")) + "'");
		if( negocio.getValue("MedioContacto").equalsIgnoreCase("0")){
			s = "Teléfono/Email";
		}
		else if ( negocio.getValue("MedioContacto").equalsIgnoreCase("1")){
			s = "Teléfono";
		}
		else if ( negocio.getValue("MedioContacto").equalsIgnoreCase("2")){
			s = "Email";
		}
		return s;
	}


/**
 * Marks the follow-up stored in the session as done and successful. It returns false, and changes
 * nothing, when that IdSeguimiento is not found.
 */
protected boolean cumplirSeguimientos(){
	
	boolean b = false;
	
	String idSeguimiento = getSessionVariable("IdSeguimiento");
	Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
	seguimientos.addRow();
	seguimientos.setValue("IdSeguimiento", idSeguimiento);
	
	b = seguimientos.searchById();
	if ( b ){
		seguimientos.setValue("ObservacionesCumplimiento", "Encuestas realizada");
		seguimientos.setValue("Cumplida", getCurrentDateTimeText());
		seguimientos.setValue("Exitosa",true);
		seguimientos.update(false);
	}
	return b;
}	


	
}
