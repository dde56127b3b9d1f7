/*
 * Applies a valuation status change posted from a form, all from the constructor. When no
 * IdValuacion is posted, it can first create a new valuation request. It then stores session
 * markers, updates valuation and business-type data, and maps the status code to a number that it
 * writes to prospect records in two databases. Finally it picks the next page or message.
 * instertarSolicitud inserts a Valuacion row filled with default values, optionally links it to
 * the prospect's first follow-up, and records a follow-up. escapeSql doubles quotes and
 * backslashes in every value embedded in a WHERE clause.
 */
package com.caldedex.web.pages.prospectos.valuacion.valuador;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class UpdateStatusPage extends FormPage {
	public UpdateStatusPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		// Becomes true only in the EV branch and is passed to every getUpdateStatus call.
		boolean sinRespuesta=false;
		boolean ban = false;
		// This local is read once and is not refreshed after instertarSolicitud, so the session,
		// the updates and the URLs below all use the posted value.
		String IdValuacion = getParameter("IdValuacion");
		String IdTipoNegocio = getParameter("IdTipoNegocio");
		String status = getParameter("StatusValuacion");		
		String BaseDeDatos = getSessionValue("BaseDeDatos");
		String IdSeguimiento = getParameter("IdSeguimiento");
		String IdMarcaValuador = getSessionValue("IdDistribuidor");
		ConnectionManager command = getConnectionManager(getServerPoolName());
		//BUSCA LOS DATOS DEL PROSPECTO
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
		new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		
		// A new request is inserted only when IdValuacion is empty and the status is neither NV
		// nor PC. For example, an empty id with status EV inserts, while an empty id with PC does
		// not.
		if("".equals(getParameter("IdValuacion")) && (!"NV".equals(status) && !"PC".equals(status))){
			instertarSolicitud();//INSERTA SOLICITUD A VALUACION
			updateProspecto();
		}
		//ASIGNA EN LA SESSION EL IdValuacion
		request.getSession().setAttribute("IdValuacionSession", IdValuacion);
		//ASIGNA EN LA SESSION LA BANDERA DEL VALUADOR
		request.getSession().setAttribute("BanderaValuador", "Valuador");
		// Compares the first three characters of IdProspecto with the session IdMarca; for
		// example, IdProspecto "ABC0001" with IdMarca "ABC" sets ban. IdProspecto needs at least
		// three characters or substring throws.
		if (getParameter("IdProspecto").substring(0, 3).equals(getSessionValue("IdMarca"))) {
			ban = true;
		}
		if(getSessionBoolean("HabilitarSeminuevos") || ban){
			updateDatosVauacion(IdValuacion, prospecto);
		}
		// Business-type rows are saved only when getProspectosTipoNegocio returns an empty string.
		// The copy in the database derived from the prospect id is written only under the same
		// HabilitarSeminuevos-or-ban condition, and the call with empty pool and database names
		// always follows.
		if("".equals(getProspectosTipoNegocio(getParameter("IdProspecto"),IdValuacion))){// INGRESA LOS DATOS DE TipoDeNegocio
			if(getSessionBoolean("HabilitarSeminuevos") || ban){
				saveProspectosTiposNegocioValuacion(prospecto, null, IdTipoNegocio, IdValuacion, getPoolName(getBaseDeDatos(getParameter("IdProspecto"))),getBaseDeDatos(getParameter("IdProspecto")));//SE INSERTA EN EL PROSPECTO DEL BASE DE DATOS DE LA MARCA
			}
			saveProspectosTiposNegocioValuacion(prospecto, null, IdTipoNegocio, IdValuacion, "", "");
		}
		command.close();
		// Status codes map to PC 2, EV 3, STA 4, NSTA 5, CA 6 and RE 7; NV and any unlisted code
		// leave the value at 0.
		int IdSatatus = 0;
		if("PC".equals(status)) {
			IdSatatus = 2;
			// PC opens the follow-up completion page right away, carrying IdSatatusSession=2 in
			// the URL.
			getResponseScript().openDesktopPage(prospecto.getNombreCompleto(),
		    		getURL("seguimientos/seguimientocumplir.html?IdSeguimiento="+getParameter("IdSeguimiento") + "&IdProspecto=" + getParameter("IdProspecto") + 
		    		"&IdTipoNegocio=" + IdTipoNegocio + "&editar=" + getParameter("editar") + "&IdSatatusSession=" + IdSatatus+"&a=1"), true, false);
		} else if ("EV".equals(status)) {
			Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
			valuacion.search("IdValuacion='" + escapeSql(IdValuacion) + "'");
			// The stored Respuesta still equals the placeholder date that instertarSolicitud
			// writes (read back with a trailing ".0"), so sinRespuesta is set before the prospect
			// updates.
			if("1900-01-01 00:00:00.0".equals(valuacion.getValue("Respuesta"))) {
				sinRespuesta = true;
			}
			IdSatatus = 3;
		} else if("STA".equals(status)) {
			IdSatatus = 4;			
		}  else if("NSTA".equals(status)) { 
			IdSatatus = 5;
			// NSTA, CA and RE also put their number into the session as a string, whereas STA and
			// EV only keep it locally.
			request.getSession().setAttribute("IdSatatusSession", "5");
		}  else if("CA".equals(status)) { 
			IdSatatus = 6;
			request.getSession().setAttribute("IdSatatusSession", "6");
		}  else if("RE".equals(status)) {
			IdSatatus = 7;
			request.getSession().setAttribute("IdSatatusSession", "7");
		}
		// ACTUALIZAR EL ESTATUS DE PROSPECTOS
		if(!"PC".equals(status) && !"STA".equals(status) && !"NSTA".equals(status) && !"CA".equals(status) && !"RE".equals(status) && !"NV".equals(status)){
			// With a session database, the second update targets the database found from the
			// session IdDistribuidor; without one, it targets the database found from the prospect
			// id.
			if(!"".equals(BaseDeDatos)){
				getUpdateStatus(getParameter("IdProspecto"), BaseDeDatos, IdSatatus, IdValuacion,sinRespuesta);//ACTUALIZAR EN EL PROSPECTO DE VALUADOR
				getUpdateStatus(getParameter("IdProspecto"), getBaseDeDatos(IdMarcaValuador), IdSatatus, IdValuacion,sinRespuesta);//ACTUALIZAR EN EL PROSPECTO DE DISTRIBUIDOR
			}else{
				getUpdateStatus(getParameter("IdProspecto"), getSessionValue("BaseDeDatos"), IdSatatus, IdValuacion,sinRespuesta);//ACTUALIZAR EN EL PROSPECTO DE VALUADOR
				getUpdateStatus(getParameter("IdProspecto"), getBaseDeDatos(getParameter("IdProspecto")), IdSatatus, IdValuacion,sinRespuesta);//ACTUALIZAR EN EL PROSPECTO DE DISTRIBUIDOR
			}
		}
		if("STA".equals(status)) {
			// STA opens the same completion page as PC, but with status 4 and the IdValuacion
			// added.
			getResponseScript().openDesktopPage(prospecto.getNombreCompleto(),
		    		getURL("seguimientos/seguimientocumplir.html?IdSeguimiento="+getParameter("IdSeguimiento") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdTipoNegocio=" + IdTipoNegocio + "&editar=" + getParameter("editar") + "&IdSatatusSession=" + IdSatatus+ "&IdValuacion=" + IdValuacion+"&a=1"), true, false);
		}
		// NSTA and CA both confirm that the request was sent and then redirect to the rechazo page
		// with the prospect, follow-up, valuation and business-type ids.
		if("NSTA".equals(status) || "CA".equals(status)){			
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Valuaci\u00f3n");
			getResponseScript().addMessage("La solicitud fue enviada correctamente.");			
			getResponseScript().showMessage();
			getResponseScript().redirect(getURL("prospectos/valuacion/valuador/prospectos/rechazo.html?IdProspecto="+getParameter("IdProspecto")+"&IdSeguimiento="+IdSeguimiento+"&IdValuacion="+IdValuacion+"&IdTipoNegocio="+IdTipoNegocio));						
		}
		else if(!"PC".equals(status) && !"EV".equals(status) && !"STA".equals(status) && !"NSTA".equals(status)&& !"CA".equals(status)) {
			if("RE".equals(status)){
				// Commas are stripped from the three prices, so "150,000" is sent as 150000.
				// ReturnVal=InvAdd is the value RedirectPage checks to reopen the add form.
				getResponseScript().openDesktopPage("Inventario", getURL("/catalogs/inventario/add.html?ReturnVal=InvAdd&NoSerie=" + getParameter("NoSerie")+"&IdMarca="+getParameter("IdMarcaActual")+"&IdAuto="+getParameter("IdAutoActual")+
				"&Modelo="+getParameter("ModeloActual")+"&IdProducto="+getParameter("IdProductoActual")+"&IdColor="+getParameter("IdColor")+"&Placas="+getParameter("Placas")+"&Kilometraje="+getParameter("Kilometraje")+"&PrecioOfrecido="+getParameter("PrecioPagar").replace(",", "")+
				"&PrecioVenta="+getParameter("PrecioVenta").replace(",", "")+"&PrecioCompra="+getParameter("PrecioCompra").replace(",", "")+"&IdProspecto="+getParameter("IdProspecto")+
				"&IdValuacion="+IdValuacion+"&IdTipoNegocio="+IdTipoNegocio+"&addInv=1&a=a"));
			}else if ("NV".equals(status)) {
				// NV returns to the valuador index, forwarding the NuevaValuacion parameter
				// unchanged.
				getResponseScript().redirect(getURL("prospectos/valuacion/valuador/index.html?IdProspecto=" + getParameter("IdProspecto") + "&IdTipoNegocio=" + IdTipoNegocio + "&NuevaValuacion=" + getParameter("NuevaValuacion")));
			}	
					}
	}
	
	/**
	 * Inserta una Solicitud
	 **/
	protected boolean instertarSolicitud(){
		Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
		// Called before the explicit setValue calls, so every value set below is applied after
		// whatever this initialization assigns.
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{valuacion});
		valuacion.setValue("IdProspecto", getParameter("IdProspecto"));
		valuacion.setValue("Observaciones", getParameter("ObservacionesValuacion"));
		valuacion.setValue("Solicitud", getCurrentSQLDateTime());
		// This placeholder date is what the constructor's EV branch compares against to decide
		// that no response exists yet.
		valuacion.setValue("Respuesta", "1900-01-01 00:00:00");
		// Starts at "3", the same number the constructor assigns to EV.
		valuacion.setValue("IdStatus", "3");
		valuacion.setValue("IdCondicion", "0000000000");
		valuacion.setValue("ValorMercado", "0");
		valuacion.setValue("ValorPropuesto", "0");
		valuacion.setValue("IdDistribuidorValuacion", " ");
		valuacion.setValue("IdEjecutivoValuacion", " ");
		valuacion.setValue("IdMarca", getSessionValue("IdMarca"));
		valuacion.setValue("PrecioCompra", 0);
		valuacion.setValue("PrecioVenta", 0);
		valuacion.setValue("PrecioPromedioToma", 0);
		valuacion.setValue("NumeroTomasPromedio", 0);
		valuacion.setValue("DiasPromedioInventario", 0);
		valuacion.setValue("PrecioPagar", 0);
		valuacion.setValue("PrecioPactado", 0);
		valuacion.setValue("IdMarcaAnterior", "");
		valuacion.setValue("IdAutoActual", "");
		valuacion.setValue("ModeloActual", 0);
		valuacion.setValue("IdProductoActual", "");
		valuacion.setValue("Placas", "");
		valuacion.setValue("IdCondicionMecanica", "");
		valuacion.setValue("IdColor", getParameter("IdColor"));
		valuacion.setValue("Kilometraje", getParameter("Kilometraje"));
		valuacion.setValue("NoSerie", getParameter("NoSerie"));
		valuacion.setValue("Autorizado", "0");
		valuacion.setValue("IdFormaDeToma", "");
		valuacion.setValue("Cumple", 0);
		// The insert result is only returned; the follow-up linking and insertSeguimiento below
		// run whether or not it succeeded.
		boolean ban = valuacion.insert(false);
		if(getSessionBoolean("HabilitarSeminuevos")){
			// Picks the prospect's follow-up with the lowest registro; when none exists,
			// IdSeguimiento stays empty and the search below matches on an empty id.
			String s = "Select IdSeguimiento from " + getDealerDatabase() + ".seguimientos where IdProspecto='"
					+ escapeSql(getParameter("IdProspecto")) + "' Order by registro Asc limit 1";
			String IdSeguimiento = "";
			ConnectionManager command = new ConnectionManager(getServerPoolName());
			if (command.executeQuery(s)) {
				if (command.next()) {
					IdSeguimiento = command.getString("IdSeguimiento");
				}
			}
			command.close();
			Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			seguimientos.search("IdSeguimiento = '" + escapeSql(IdSeguimiento) + "' and IdProspecto='" + escapeSql(getParameter("IdProspecto"))+"'");
			initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{seguimientos});
			// Links that first follow-up to the new valuation through IdProceso.
			seguimientos.setValue("IdProceso", valuacion.getValue("IdValuacion"));
			seguimientos.update(false);
		}
		// Runs in every case, independent of the HabilitarSeminuevos branch, and passes the new
		// valuation's id.
		insertSeguimiento(0, valuacion.getValue("IdValuacion"),true);
		return ban;
	}	
	
	/**
	 * Same escaping as in the photo page: quotes and backslashes are doubled so each value stays
	 * inside its single-quoted literal.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	
}
