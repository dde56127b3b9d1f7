/*
 * Handles the save of a valuer's valuation form. The constructor loads the prospect, the valuation
 * and the follow-up record by request ids, copies form values onto them and saves the follow-up.
 * It then either creates a new valuation through instertarSolicitudNV or updates the existing one.
 * After an update it pushes status 3 to other dealer databases, refreshes the prospect through
 * updateProspectoUV and redirects. Each table goes through initTableWithRequest before its
 * explicit setValue calls, so the explicit values are the last ones set before saving.
 */
package com.caldedex.web.pages.prospectos.valuacion.valuador;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateValuacionPage extends FormPage {

	public UpdateValuacionPage(HttpServletRequest request,
			HttpServletResponse response) {

		super(request, response);

		boolean ban = false;

		// This connection is only used by updateVendedor and is closed at the end of the
		// constructor.
		ConnectionManager command = getConnectionManager(getServerPoolName());

		String banValuadorC = String.valueOf(request.getSession().getAttribute("BANVALUADOR"));

		String IdProspecto = getParameter("IdProspecto");

		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		
		if(getSessionBoolean("HabilitarSeminuevos"))
		{
			prospecto.search("IdProspecto='" + escapeSql(IdProspecto) + "'");
		}
		else
		{
			prospecto.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
		}
		
		// Both ids are required in the filter, so a valuation that belongs to another prospect is
		// not loaded. An empty IdValuacion selects the insert path below.
		Valuacion datos = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
		datos.search("IdValuacion = '" + escapeSql(getParameter("IdValuacion"))
				+ "' and IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");

		initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{datos});
		// Thousands separators are removed before storing, so "125,000.50" becomes "125000.50";
		// the four price fields must be present, since replace is called on them directly.
		datos.setValue("PrecioCompra", getParameter("PrecioCompra").replace(",", ""));
		datos.setValue("PrecioVenta", getParameter("PrecioVenta").replace(",", ""));
		datos.setValue("PrecioPagar", getParameter("PrecioPagar").replace(",", ""));
		datos.setValue("PrecioPactado", getParameter("PrecioPactado").replace(",", ""));
		datos.setValue("PrecioPromedioToma",getParameterDouble("PrecioPromedioToma").doubleValue());	
		datos.setValue("NumeroTomasPromedio",getParameterInteger("NumeroTomasPromedio"));
		datos.setValue("DiasPromedioInventario",getParameterInteger("DiasPromedioInventario"));
		// Each "Actual" field falls back to the same-named parameter without the suffix when the
		// Actual one is not a valid parameter, for example IdAuto when IdAutoActual is missing.
		datos.setValue("IdMarcaAnterior", isValidParameter("IdMarcaActual")?getParameter("IdMarcaActual"):getParameter("IdMarca"));
		datos.setValue("IdAutoActual", isValidParameter("IdAutoActual")?getParameter("IdAutoActual"):getParameter("IdAuto"));
		datos.setValue("IdProductoActual", isValidParameter("IdProductoActual")?getParameter("IdProductoActual"):getParameter("IdProducto"));
		datos.setValue("ModeloActual", isValidParameter("ModeloActual")?getParameter("ModeloActual"):getParameter("Modelo"));		
		datos.setValue("IdColor", getParameter("IdColor"));
		datos.setValue("Placas", getParameter("Placas"));
		datos.setValue("IdProspecto", getParameter("IdProspecto"));
		datos.setValue("Kilometraje", getParameter("Kilometraje"));
		datos.setValue("IdCondicion", getParameter("IdCondicion"));
		datos.setValue("NoSerie", getParameter("NoSerie"));
		datos.setValue("IdCondicionMecanica", getParameter("IdCondicionMecanicoGeneral"));
		datos.setValue("IdFormaDeToma", getParameter("IdFormaDeToma"));
		datos.setValue("Cumple", getParameterBoolean("Cumple").booleanValue());

		String observacionesValuacion;
		// An empty or missing ObservacionesValuacion keeps the Observaciones value already loaded
		// on the record rather than blanking it.
		if(("".equals(getParameter("ObservacionesValuacion")) || null == getParameter("ObservacionesValuacion")))
		{
			observacionesValuacion = datos.getValue("Observaciones");
		}
		else
		{
			observacionesValuacion = getParameter("ObservacionesValuacion");
		}
		
		datos.setValue("Observaciones", observacionesValuacion);
		
		/* guardar el registro de seguimientos ***********/
		String folioValuacion = "";

		String IdTipoNegocio = getParametroDeSistema("TipoNegocio", "Toma");

		boolean banInsert = true;
		Seguimientos seguimientos = new Seguimientos(
				getDatasource(getServerPoolName()), getDealerDatabase());
		// The follow-up record is updated on every submission, before the branch on IdValuacion,
		// so it changes even if the valuation save later fails.
		seguimientos.search("IdSeguimiento = '" + escapeSql(getParameter("IdSeguimiento"))
		+ "'");
		initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{seguimientos});
		seguimientos.setValue("IdAuto", getParameter("IdAutoActual"));
		seguimientos.setValue("IdProducto", getParameter("IdProductoActual"));
		seguimientos.setValue("Modelo", getParameter("ModeloActual"));
		seguimientos.setValue("IdColor", getParameter("IdColor"));
		// Writes back the IdCreado value loaded by search, so the value set last is the stored
		// creator.
		seguimientos.setValue("IdCreado", seguimientos.getValue("IdCreado"));

		seguimientos.setValue("IdTipoNegocio", IdTipoNegocio);

		seguimientos.update(false);

		// An empty IdValuacion or the literal text "NULL" means no valuation exists yet. The
		// insert method then redirects by itself, and the result of the following update is not
		// checked.
		if ("".equals(getParameter("IdValuacion")) || "NULL".equals(getParameter("IdValuacion")))
		{
			instertarSolicitudNV(prospecto,datos,IdTipoNegocio);
			datos.update(false);
			
		}else if (datos.update(false) && getInsertCheckList(datos))
		{
			// The first three characters of IdProspecto are compared with the session IdMarca. For
			// example, "ABC0001" gives "ABC", so a session brand "ABC" means the prospect is the
			// dealer's own. Ids shorter than three characters make substring throw.
			if (getParameter("IdProspecto").substring(0, 3).equals(
					getSessionValue("IdMarca"))) 
			{
				ban = true;
			}

			if (!getParameter("IdProspecto").substring(0, 3).equals(
					getSessionValue("IdMarca"))) 
			{
				// For a prospect from another brand, updateVendedor runs against the database that
				// getBaseDeDatos derives from the prospect id.
				updateVendedor(command, //conexion
						getBaseDeDatos(getParameter("IdProspecto"))); //BS
			}

			// banInsert is set to true and never changed, so this only depends on whether the
			// prospect prefix matched the session brand.
			if (ban && banInsert) {
				getUpdateDatos("Valuador", datos.getValue("IdValuacion"));
			
			}

			// si tiene status asignada
			if (2 == getParameterInteger("IdSatatus")) 
			{				
				//actualizamos registro en home
				getUpdateStatus(prospecto.getValue("IdProspecto"),
						getDealerDatabase(),
						3, datos.getValue("IdValuacion"), false);
				
				//actualizamos registro en BS
				if (!prospecto.getValue("IdProspecto").substring(0, 3).equals(
						getSessionValue("IdMarca"))) 
				{
					getUpdateStatus(prospecto.getValue("IdProspecto"), //IdProspecto						
							getBaseDeDatos(prospecto.getValue("IdProspecto")), //BS del prospecto
							3, datos.getValue("IdValuacion"), false);
				}
			}

			// Se actualiza en HOME y BS del valuador el id de valuación
			if ("Va".equals(getParameter("StatusValuacion"))) 
			{
				// When the seller's database is given, both the seller's database and the database
				// of the valuer's brand are updated. Otherwise the session database and the
				// prospect's database are used.
				if (!"".equals(getParameter("BaseDeDatosVendedor"))) 
				{
					getUpdateStatus(prospecto.getValue("IdProspecto"),
							getParameter("BaseDeDatosVendedor"),
							3, datos.getValue("IdValuacion"), false);
					
					
					getUpdateStatus(prospecto.getValue("IdProspecto"),
							getBaseDeDatos(getParameter("IdMarcaValuador")),
							3, datos.getValue("IdValuacion"), false);
				} 
				else 
				{
					getUpdateStatus(prospecto.getValue("IdProspecto"),
							getSessionValue("BaseDeDatos"),
							3, datos.getValue("IdValuacion"), false);
					
					getUpdateStatus(prospecto.getValue("IdProspecto"),
							getBaseDeDatos(prospecto.getValue("IdProspecto")),
							3, datos.getValue("IdValuacion"), false);
				}
			}

			// The boolean from updateProspectoUV is ignored. A phone validation failure shows its
			// message, but the redirect below is still issued.
			updateProspectoUV(prospecto);

			getResponseScript().redirect(getURL("prospectos/valuacion/valuador/index.html?IdValuacion=" + datos.getValue("IdValuacion") + 
					"&IdProspecto=" + prospecto.getValue("IdProspecto")));

		} 
		else 
		{
			// Reached when the valuation update or the checklist call returns false.
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Valuaci\u00f3n");
			getResponseScript().addError("El registro no pudo ser agregado, "
					+ "favor de reportarlo a soporte t\u00e9cnico. Datos incorrectos:");
			getResponseScript().showMessage();
		}
		// Closed only on normal completion; an exception earlier in the constructor skips this
		// close.
		command.close();

		
	}
	
	/**
	 * Fills the loaded valuation as an insert with default values: a request time of now, a fixed
	 * placeholder response time, status "3", zero market and proposed values, blank distributor
	 * and executive ids, not authorised and Cumple 0. It returns the insert result.
	 */
	protected boolean instertarSolicitudNV(Prospectos prospecto,Valuacion valuacion,String IdTipoNegocio)
	{
		boolean ban=false;

		ConnectionManager command = new ConnectionManager(getServerPoolName());
		
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{valuacion});
		valuacion.setValue("IdProspecto", getParameter("IdProspecto"));
		// Unlike the update path, observations come straight from the parameter, with no fallback
		// to a stored value.
		valuacion.setValue("Observaciones",getParameter("ObservacionesValuacion"));
		valuacion.setValue("Solicitud",getCurrentSQLDateTime());
		valuacion.setValue("Respuesta","1900-01-01 00:00:00");
		valuacion.setValue("IdStatus","3");	
		valuacion.setValue("IdCondicion", getParameter("IdCondicion"));
		valuacion.setValue("ValorMercado","0");
		valuacion.setValue("ValorPropuesto","0");
		valuacion.setValue("IdDistribuidorValuacion"," ");
		valuacion.setValue("IdEjecutivoValuacion"," ");
		// The brand is taken from the session, not from the form.
		valuacion.setValue("IdMarca",getSessionValue("IdMarca"));
		valuacion.setValue("PrecioCompra",getParameter("PrecioCompra").replace(",", ""));
		valuacion.setValue("PrecioVenta",getParameter("PrecioVenta").replace(",", ""));
		valuacion.setValue("PrecioPagar", getParameter("PrecioPagar").replace(",", ""));
		valuacion.setValue("PrecioPactado", getParameter("PrecioPactado").replace(",", ""));
		valuacion.setValue("PrecioPromedioToma",getParameterDouble("PrecioPromedioToma").doubleValue());	
		valuacion.setValue("NumeroTomasPromedio",getParameterInteger("NumeroTomasPromedio"));
		valuacion.setValue("DiasPromedioInventario",getParameterInteger("DiasPromedioInventario"));
		valuacion.setValue("IdMarcaAnterior", isValidParameter("IdMarcaActual")?getParameter("IdMarcaActual"):getParameter("IdMarca"));
		valuacion.setValue("IdAutoActual", isValidParameter("IdAutoActual")?getParameter("IdAutoActual"):getParameter("IdAuto"));
		valuacion.setValue("ModeloActual", isValidParameter("ModeloActual")?getParameter("ModeloActual"):getParameter("Modelo"));
		valuacion.setValue("IdProductoActual", isValidParameter("IdProductoActual")?getParameter("IdProductoActual"):getParameter("IdProducto"));
		valuacion.setValue("Placas", getParameter("Placas"));
		valuacion.setValue("IdCondicionMecanica", getParameter("IdCondicionMecanicoGeneral"));
		valuacion.setValue("IdColor", getParameter("IdColor"));
		valuacion.setValue("Kilometraje", getParameter("Kilometraje"));
		valuacion.setValue("NoSerie", getParameter("NoSerie"));
		valuacion.setValue("Autorizado","0");
		valuacion.setValue("IdFormaDeToma", getParameter("IdFormaDeToma"));
		valuacion.setValue("Cumple", 0);
		ban = valuacion.insert(false);
		// Read after the insert, so this is the id the insert left on the record. It is used as
		// the process id for the checklist, the follow-up and the business-type link.
		String IdProceso = valuacion.getValue("IdValuacion");

		getInsertCheckList(valuacion);
		insertSeguimiento(0, IdProceso, false);
		// The business-type link is written through the pool that getPoolName resolves for the
		// session database.
		saveProspectosTiposNegocioValuacion(prospecto, command, IdTipoNegocio, IdProceso, 
				getPoolName(getSessionValue("BaseDeDatos")),"");
		// The BANVALUADOR=VALUADOR flag is added only on this new-valuation redirect.
		getResponseScript().redirect(
				getURL("/prospectos/valuacion/valuador/index.html?BANVALUADOR=VALUADOR&IdValuacion="
						+ valuacion.getValue("IdValuacion") + "&IdProspecto="
						+ prospecto.getValue("IdProspecto")));
		command.close();
		
			return ban;
	}

	/**
	 * Re-reads the prospect, checks the phone parameters and saves contact and vehicle data. It
	 * returns the update result, and false whenever validation fails.
	 */
	protected boolean updateProspectoUV(Prospectos prospecto) 
	{
		boolean ban = false;
		boolean banValidacion = true;
		boolean banValidacionLong = true;
		
		// Busca el prospecto por IdProspecto
		prospecto.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
		initTableWithRequest(CommonConstants.TransactionType.Update,new Table[] { prospecto });
		
		// Only Telefono0 to Telefono5 are checked, and parameters that are not valid are skipped.
		// The loop stops at the first number that is too short or that getSearchTelefono rejects.
		for (int i = 0; i < 6; i++) 
		{
			
			if(isValidParameter("Telefono"+i))
			{
				String telefono = getParameter("Telefono" + i);
				
				// A number shorter than the country length fails. With getNumeracionPais at 10,
				// "55123" (length 5) sets banValidacionLong to false and shows the minimum-length
				// message.
				if(telefono.length()<getNumeracionPais()) 
				{
					banValidacionLong = false;
					break;
				}
					
				banValidacion = getSearchTelefono(telefono);
				
				if (!banValidacion)
				{
					break;
				}
			}
		}

		

		if (banValidacionLong) 
		{
			// Los telefonos son validos
			if (banValidacion) 
			{	
				
				initProspectoseMail(prospecto);
				initProspectosTelefono(prospecto);				

				//datos del vehiculo valuado al prospecto
				prospecto.setValue("IdAuto", 
						getParameter("IdAutoActual"));
				prospecto.setValue("IdProducto", 
						getParameter("IdProductoActual"));
				prospecto.setValue("Modelo", 
						getParameter("ModeloActual"));
				prospecto.setValue("IdColor", 
						getParameter("IdColor"));
				
				
				// The reference field is set to the prospect's own id.
				prospecto.setValue("Referencia", prospecto.getValue("IdProspecto"));
				
				// Observaciones is kept as stored unless ObservacionesProspecto is a valid
				// parameter.
				prospecto.setValue("Observaciones", isValidParameter("ObservacionesProspecto")?getParameter("ObservacionesProspecto"):prospecto.getValue("Observaciones"));
					
				if(isValidParameter("Nombre"))
					prospecto.setValue("Nombre", getParameter("Nombre"));
				
				if(isValidParameter("SegundoNombre"))
					prospecto.setValue("SegundoNombre", getParameter("SegundoNombre"));
					
				if(isValidParameter("Paterno"))
					prospecto.setValue("Paterno", getParameter("Paterno"));
						
				// Materno is cleared when no valid value is sent, whereas the other name fields
				// keep their stored values.
				if(isValidParameter("Materno"))
					prospecto.setValue("Materno", getParameter("Materno"));
				else
					prospecto.setValue("Materno", "");
				
				if(isValidParameter("IdMarcaActual"))
					prospecto.setValue("IdMarcaAnterior", getParameter("IdMarcaActual"));
				
				if(isValidParameter("IdAutoActual"))
					prospecto.setValue("IdAutoActual", getParameter("IdAutoActual"));
				
				if(isValidParameter("IdProductoActual"))
					prospecto.setValue("IdProductoActual", getParameter("IdProductoActual"));
				
				if(isValidParameter("ModeloActual"))
					prospecto.setValue("ModeloActual", getParameter("ModeloActual"));
				
				if(isValidParameter("Placas"))
					prospecto.setValue("Placas", getParameter("Placas"));	
				
				if(isValidParameter("ObservacionesProspecto"))
					prospecto.setValue("Observaciones", getParameter("ObservacionesProspecto"));
					
				prospecto.setValue("IdPropietario",prospecto.getValue("IdPropietario"));

				ban = prospecto.update(false);

				if(ban)				
				{
					SendDispositionObject dispositionObject = new SendDispositionObject();
					dispositionObject.setIdProspecto(prospecto.getValue("IdProspecto"));
					// The disposition message with code "11" is sent only after a successful
					// prospect update.
					sendDispoMW(dispositionObject, "11");
				}
				

			} 
			else 
			{
				String messageTitle = "Validacion de telefono.";
				// Prefixes the inherited mensaje value with the phone error text.
				mensaje = "Telefono no valido:" + mensaje;

				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle(messageTitle);
				getResponseScript().addError(mensaje);
				getResponseScript().showMessage();
			}
		} 
		else 
		{
			String messageTitle = "Validacion de telefono.";
			mensaje = "Telefono no valido, longitud minima de "+ getNumeracionPais();

			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle(messageTitle);
			getResponseScript().addError(mensaje);
			getResponseScript().showMessage();
		}

		return ban;
	}
	
	/**
	 * Doubles backslashes and single quotes for use inside quoted SQL literals, so O'Brien becomes
	 * O''Brien and a\b becomes a\\b. Null is returned unchanged.
	 */
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Returns true when the prospect has at least one follow-up whose activity type is active and
	 * whose name contains "cita". The query joins the dealer's Seguimientos table with the brand's
	 * tipoactividad table.
	 */
	private boolean existeCita(String idProspecto)
	{
		boolean existe = false;
		
		String sql = "SELECT \n" + 
				"    ta.IdTipoActividad,\n" + 
				"    ta.Nombre,\n" + 
				"    s.IdSeguimiento,\n" + 
				"    s.IdTipoActividad,\n" + 
				"    s.idprospecto\n" + 
				"FROM\n" + 
				"    "+getDealerDatabase()+".Seguimientos s\n" + 
				"        LEFT JOIN\n" + 
				"    "+getBrandDatabase()+".tipoactividad ta ON s.IdTipoActividad = ta.IdTipoActividad\n" + 
				"WHERE\n" + 
				"    ta.Activo = '1'\n" + 
				"        AND ta.Nombre LIKE '%cita%'\n" + 
				"        AND s.idprospecto = '" + idProspecto + "';";
		
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		
		if(connectionManager.executeQuery(sql) && connectionManager.next())
		{
			existe = true;
		}
		
		return existe;
	}
}
