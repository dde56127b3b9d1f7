/*
 * Opens the call-center contact console for the logged-in operator, starting with the
 * survey-prospect row that is currently in turn. That row comes either from an HTTP API or from a
 * stored procedure, and a system parameter picks which. When no row comes back, the console
 * session state is cleared. When a row is found, the session is flagged as busy and, with the
 * direct-console parameter on, the code finds a pending follow-up, may give the prospect and its
 * follow-ups to the operator, and opens the follow-up screen. If no follow-up can be found, the
 * row is closed and a fresh page instance repeats the whole lookup.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.google.gson.Gson;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.pages.call.center.pool.PoolManagerBDC;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All work happens in the constructor and the private helpers it calls, so building an instance is
 * enough to fill the response script.
 */
public final class OpenConsolaBDCPage extends FormPage
{

	/**********************************************************************************************************
	 * Funcion: getProspectoEnTurnoBDCPool
	 * @param String idOperador
	 * @description : Obtiene el IdDetalleEncuesta del prospecto en turno
	 **********************************************************************************************************/
	private String getProspectoEnTurnoBDCPool(String idOperador)
	{
		// Stays null when the call returns no row or fails, which the constructor reads as "no
		// prospect in turn".
		String idDetalleEncuesta = null;
		try
		{
			// May pause the thread before the query; see getRandomSleep.
			getRandomSleep();
			ConnectionManager connection = new ConnectionManager(getServerPoolName());
			try
			{
				// Both the query and a first row are needed; if the query fails, next() is never
				// called and the result stays null.
				if(connection.executeQuery("Call " + getDealerDatabase() + ".getProspectoEnTurnoPool('" + idOperador + "')") && connection.next())
				{
					idDetalleEncuesta = connection.getString("IdDetalleEncuesta");
				}
			}
			catch(Exception e)
			{
				registerError("getProspectoEnTurnoBDCPool",e);
			}
			// Runs only when the query block ends normally or its exception is caught inside; an
			// error in the constructor itself skips it.
			connection.close();
		}
		catch(Exception e)
		{
			registerError("getProspectoEnTurnoBDCPool",e);
		}
		return idDetalleEncuesta;
	}

	/**
	 * Sleeps a random whole number of milliseconds, only while the "Habilitar/RandomSleep"
	 * parameter is exactly "1".
	 */
	private void getRandomSleep() {
		if ("1".equals(getParametroDeSistema("Habilitar", "RandomSleep"))) {
			Random random = new Random();
			int tiempoMinimo = 500;
			int tiempoMaximo = 2000;
		
			try {
				// nextInt(2000 - 500 + 1) gives 0..1500, and adding 500 gives 500..2000 inclusive;
				// for example, a draw of 1200 sleeps 1700 ms.
				int tiempoAleatorio = random.nextInt(tiempoMaximo - tiempoMinimo + 1) + tiempoMinimo;
				Thread.sleep(tiempoAleatorio);			
			} catch (InterruptedException e) {
				// An interrupt just prints the stack trace and returns early with no more waiting.
				e.printStackTrace();
			}
		}
	}
	
	/**********************************************************************************************************
	 * Funcion: getProspectoEnTurnoBDCPoolAPI
	 * @param String idOperador
	 **********************************************************************************************************/
	private String getProspectoEnTurnoBDCPoolAPI(String idOperador) {
		// Same contract as the stored-procedure version: null on any failure, including a
		// connection error, a parse error or a body Gson reads as null.
		String idDetalleEncuesta = null;
		try {
			StringBuilder resultado = new StringBuilder();
			// The operator id is appended as-is to the configured base URL, so that parameter must
			// end where the id belongs.
			URL url = new URL(getParametroDeSistema("URL", "ApiGetProspectoEnTurno") + idOperador);
			HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
			conexion.setRequestMethod("GET");
			// Reads the whole body line by line and joins the lines with no separators before
			// parsing it as JSON.
			BufferedReader rd = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
			String linea;
			while ((linea = rd.readLine()) != null) {
				resultado.append(linea);
			}
			rd.close();
			Gson gson = new Gson();
			// The JSON is expected to map onto ProspectoTurnoObj, whose IdDetalleEncuesta becomes
			// the result.
			ProspectoTurnoObj prospectoTurnoObj = gson.fromJson(resultado.toString(), ProspectoTurnoObj.class);
			idDetalleEncuesta = prospectoTurnoObj.getIdDetalleEncuesta();

		} catch (Exception e) {
			registerError("getProspectoEnTurnoBDCPool", e);
		}
		return idDetalleEncuesta;
	}

	/**********************************************************************************************************
	 * Constructor OpenConsolaBDCPage
	 * @param request
	 * @param response
	 **********************************************************************************************************/
	public OpenConsolaBDCPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		String idDetalle;
		// The parameter must be exactly "1" to use the API; any other value falls back to the
		// stored procedure.
		if(getParametroDeSistema("MonitorBDC", "ProspectoEnTurnoAPI").equals("1")){
			idDetalle= getProspectoEnTurnoBDCPoolAPI(getSessionValue("IdUsuario"));
		}else{
			idDetalle= getProspectoEnTurnoBDCPool(getSessionValue("IdUsuario"));
		}
		boolean libre = true;

		// Both null and an empty string count as free, so either lookup failing leaves the
		// operator free.
		if(idDetalle != null && !idDetalle.equals(""))
		{
			libre = false;
		}

		if(libre)
		{
			// Free operator: clears session variables and the busy attribute, and in the WhatsApp
			// screen sends the parent frame to the close modal.
			cleanSessionVariables();
			getResponseScript().setControlValue("","");
			request.getSession().setAttribute("ConsolaBDCPoolI","");
			if(isValidParameter("PantallaWhats")){
				getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?Tipo=CLOSEWA"),
			    CommonConstants.TargetType.Parent, false);
			}
		}
		else
		{
			// Busy operator: flags the console as taken both in the page session variables and in
			// the raw HTTP session attribute.
			setSessionVariable("ConsolaBDCPool","1");
			request.getSession().setAttribute("ConsolaBDCPoolI","1");
			// With a direct console, the follow-up screen opens right away, and a second parameter
			// picks the lookup variant; otherwise only the generic console page opens.
			if(getParametroDeSistema("Consola","Directa").equals("1"))
			{
				if("1".equals(getParametroDeSistema("Habilitar", "DispoNuevosPools"))) {
					getPoolsNissan(idDetalle);
				}else {
					getPoolsNormal(idDetalle);
				}
			}
			else
			{
				getResponseScript().openDesktopPage("Consola de Contacto", getURL("/call/center/consola/indexbdc.html?notClose=1"), false);
			}
		}
	}
	
	/**
	 * Resolves a follow-up for the prospect's survey row and opens it, or closes the row and
	 * restarts when none applies under the service flag.
	 */
	private void getPoolsNormal(String idDetalle)
	{
		int usoEnc = 0;
		
		EncuestasProspectos prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase(), true);
		prospectos.addRow();
		prospectos.setValue("IdDetalleEncuesta", idDetalle);
		// Loads the survey-prospect row by its detail id; its IdEncuesta, IdProspecto and
		// IdInterfaz drive every later lookup here.
		prospectos.search(" IdDetalleEncuesta = '" + idDetalle + "' ");
	
		Encuestas encuestas = new Encuestas(getDatasource(getPoolNameSource()), getBrandDatabase());
		encuestas.addRow();
		encuestas.setValue("IdEncuesta", prospectos.getValue("IdEncuesta"));
		// The survey row is loaded only for its Titulo, which later serves as the window title,
		// with "Seguimiento" as the fallback when empty.
		encuestas.search(" IdEncuesta = '" + prospectos.getValue("IdEncuesta") + "' ");

		usoEnc = usoEncuesta(prospectos.getValue("IdEncuesta"));
		boolean validateConsola = false;

		if(getParametroDeSistema("Consola","noValidaisCompartido").equals("1"))
		{
			validateConsola = true;
		}
		else
		{
			validateConsola = !isCompartido(prospectos.getValue("IdProspecto"));
		}
		String idSeg = "";
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		
		
			// Only when isServicio() is true is a follow-up searched for; otherwise the
			// Seguimientos object is never searched.
			if(isServicio()) {
				// First looks for the follow-up stored in IdInterfaz, limited to rows whose
				// Cumplida year is 1900.
				seguimientos.search(" IdSeguimiento='" + prospectos.getValue("IdInterfaz") + "' And year(cumplida)=1900 ");
					
				if(seguimientos.isEmpty())
				{
					// Fallback: the same prospect's earliest-programmed row with a 1900 Cumplida
					// year, and only its id is kept.
					seguimientos.search(" IdProspecto='" + prospectos.getValue("IdProspecto") + "' And year(cumplida)=1900 Order by Programada ASC limit 1");
					if( !seguimientos.isEmpty())
					{
						idSeg = seguimientos.getValue("IdSeguimiento");
					}
				}
			}
		
		// Under the service flag, an empty result here means the fallback search also found
		// nothing, because it replaced the first result set.
		if(isServicio() && seguimientos.isEmpty()) 
		{
			// Closes the current row and builds a new page, whose constructor asks again for a
			// prospect in turn, then processes that page instead of this one.
			calificaEncuestaProspectos(idDetalle);
			OpenConsolaBDCPage page = new OpenConsolaBDCPage(request, response);
			page.process();
			return;
		}
		else if(idSeg.isEmpty())
		{
			// Without the service flag, or when the first search hit, the IdInterfaz of the row is
			// used directly; if that is empty, the newest matching pending follow-up is used.
			if(!prospectos.isEmpty("IdInterfaz"))
			{
				idSeg = prospectos.getValue("IdInterfaz");
			}
			else
			{
				idSeg = getSeguimientoProximo(prospectos.getValue("IdProspecto"), 0);
			}
		}
		
		// Only multi-follow-up rows open the follow-up screen; all other rows get the generic
		// console page.
		if(isMultiSeguimiento(idDetalle)){

			Prospectos prospec = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
			prospec.addRow();
			prospec.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
			if(prospec.searchById()) {
				// The extra flow needs the parameter on, an empty or all-zero IdCompartidoCAC, and
				// an IdProspecto starting with one of two three-character prefixes; substring(0,
				// 3) needs at least three characters.
				boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC")) && 
						(prospec.getValue("IdCompartidoCAC").equals("") || prospec.getValue("IdCompartidoCAC").equals("0000000000")) && 
						("416".equals(prospec.getValue("IdProspecto").substring(0, 3)) || "381".equals(prospec.getValue("IdProspecto").substring(0, 3)));
				// The prospect goes to the session operator when it is not shared, or when the
				// extra flow applies.
				if(prospec.getValue("IdCompartido").equals("") || prospec.getValue("IdCompartido").equals("0000000000") || nuevoFlujoCac) 
				{
					setProspectoIdPropietario(prospectos.getValue("IdProspecto"),getSessionVariable("IdDistribuidor"),getSessionValue("IdUsuario"));
				}
			}
			
			// String.valueOf turns a missing attribute into "null", so only a stored "1" opens the
			// pause modal.
			String estado = String.valueOf(request.getSession().getAttribute("pausaEstado"));
			
			if("1".equals(estado)) {
				getResponseScript().openDesktopPage(encuestas.getValue("Titulo").length()>0?encuestas.getValue("Titulo"):"Seguimiento", getURL("multi/seguimiento/modal.html?Tipo=CRONOS"), false);
				
			}else {
				// PausaParameter reuses the current desktop window; isConsolaMNRedirect plus
				// PantallaWhats replaces the parent frame; every other case opens a new desktop
				// page that carries the compliance validation URL.
				if(isValidParameter("PausaParameter")) {
					getResponseScript().desktopPageNavigateTo(getURL("multi/seguimientos.html" + getParametersProspectoDirect(prospectos.getValue("IdProspecto"),idSeg, prospectos.getValue("IdEncuesta"), idDetalle)));
				}else if(isValidParameter("isConsolaMNRedirect")) {
					if(isValidParameter("PantallaWhats")){
						getResponseScript().navigateTo(getURL("multi/seguimientos.html" + getParametersProspectoDirect(prospectos.getValue("IdProspecto"),idSeg, prospectos.getValue("IdEncuesta"), idDetalle)),
					                   CommonConstants.TargetType.Parent, false);
					}else {
						getResponseScript().openDesktopPage(
								encuestas.getValue("Titulo").length() > 0 ? encuestas.getValue("Titulo") : "Seguimiento",
								getURL("multi/seguimientos.html" + getParametersProspectoDirect(prospectos.getValue("IdProspecto"), idSeg, prospectos.getValue("IdEncuesta"), idDetalle)),false,true,getUrlValidacionCumplimiento(),true);
					}
				}else {
					getResponseScript().openDesktopPage(encuestas.getValue("Titulo").length()>0?encuestas.getValue("Titulo"):"Seguimiento", getURL("multi/seguimientos.html" + getParametersProspectoDirect(prospectos.getValue("IdProspecto"),idSeg, prospectos.getValue("IdEncuesta"), idDetalle)),false,true,getUrlValidacionCumplimiento(),true);
				}
				
			}
			
			// Session variables are cleared only after the target URL has been built, since the
			// helpers still read session values.
			cleanSessionVariables();
		}
		else
		{
			// Rows that are not multi-follow-up fall back to the generic console page and keep the
			// busy flags set earlier.
			getResponseScript().openDesktopPage("Consola de Contacto", getURL("/call/center/consola/indexbdc.html?notClose=1"), false);  
		}
	}
	
	/**
	 * Variant of getPoolsNormal used when "Habilitar/DispoNuevosPools" is "1": the follow-up
	 * search runs with no service gate, and shared prospects still get their chosen follow-up
	 * reassigned.
	 */
	private void getPoolsNissan(String idDetalle)
	{
		int usoEnc = 0;

		EncuestasProspectos prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase(), true);
		prospectos.addRow();
		prospectos.setValue("IdDetalleEncuesta", idDetalle);
		prospectos.search(" IdDetalleEncuesta = '" + idDetalle + "' ");
		
		// Encodes the survey flags as a number; see usoEncuesta for which flag wins.
		usoEnc = usoEncuesta(prospectos.getValue("IdEncuesta") );
		boolean validateConsola = false;

		if(getParametroDeSistema("Consola", "noValidaisCompartido").equals("1"))
		{
			validateConsola = true;
		}
		else
		{
			validateConsola = !isCompartido(prospectos.getValue("IdProspecto"));
		}
		String idSeg = "";
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());

		// Looks for the follow-up referenced by IdInterfaz among rows whose Cumplida year is 1900.
		seguimientos.search(" IdSeguimiento='" + prospectos.getValue("IdInterfaz") + "' And year(cumplida)=1900 ");
		
		if(seguimientos.isEmpty()) {
			// Fallback: the newest pending follow-up of an allowed type for this prospect, by
			// Programada descending.
			idSeg = getSeguimientoProximo(prospectos.getValue("IdProspecto"), 0);
			if(idSeg.isEmpty()) {
				// With no follow-up at all, the row is closed and a new page repeats the lookup
				// from the constructor, and this call returns.
				calificaEncuestaProspectos(idDetalle);
				OpenConsolaBDCPage page = new OpenConsolaBDCPage(request, response);
				page.process();
				return;
			}else {
				// Reloads the same survey-prospect row by IdDetalleEncuesta before it is used
				// below.
				prospectos.addRow();
				prospectos.setValue("IdDetalleEncuesta", idDetalle);
				prospectos.search(" IdDetalleEncuesta = '" + idDetalle + "' ");		
			}
		}else if (!seguimientos.isEmpty()){
			// The IdInterfaz follow-up was found pending, so it is the one opened.
			idSeg = prospectos.getValue("IdInterfaz");
		}else {
			// Encuestas de confirmacion de cita / no show: se busca el seguimiento por uso
			if(isServicio() && (usoEnc == 16 || usoEnc == 79 ||    usoEnc == 73 || usoEnc == 86 || usoEnc == 94 ) ) {
				idSeg = getSeguimientoProximoUso (prospectos.getValue("IdProspecto"), usoEnc);
				if( idSeg.length() == 0 ) {
					calificaEncuestaProspectos(idDetalle);
					OpenConsolaBDCPage page = new OpenConsolaBDCPage(request, response);
					page.process();
				}
				validateConsola = true;
				prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase(), true);
				prospectos.search(" IdInterfaz = '" + idSeg + "' ");
			}	
		}

		// Loaded after the follow-up is resolved, so the title comes from whichever
		// survey-prospect row `prospectos` holds at this point.
		Encuestas encuestas = new Encuestas(getDatasource(getPoolNameSource()), getBrandDatabase());
		encuestas.addRow();
		encuestas.setValue("IdEncuesta", prospectos.getValue("IdEncuesta"));
		encuestas.search(" IdEncuesta = '" + prospectos.getValue("IdEncuesta") + "' ");

		if(isMultiSeguimiento(idDetalle)){

			Prospectos prospec = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
			prospec.addRow();
			prospec.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
			if(prospec.searchById()) {
				boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC")) && 
						(prospec.getValue("IdCompartidoCAC").equals("") || prospec.getValue("IdCompartidoCAC").equals("0000000000")) && 
						("416".equals(prospec.getValue("IdProspecto").substring(0, 3)) || "381".equals(prospec.getValue("IdProspecto").substring(0, 3)));
				if(prospec.getValue("IdCompartido").equals("") || prospec.getValue("IdCompartido").equals("0000000000") || nuevoFlujoCac)
				{
					setProspectoIdPropietario(prospectos.getValue("IdProspecto"),getSessionVariable("IdDistribuidor"),getSessionValue("IdUsuario"));
				}
				else
				{
					// For shared prospects, only the chosen follow-up row is given to the session
					// operator, in the database named by the BaseDeDatos session value.
					String sSeguimiento = "Update " + getSessionValue("BaseDeDatos") + ".Seguimientos Set IdPropietario = '" + getSessionValue("IdUsuario") + "' Where IdProspecto = '" + prospectos.getValue("IdProspecto") + "'"
										+ " And IdSeguimiento='" + idSeg + "';  ";
			
					ConnectionManager PropietarioSeguimiento = getConnectionManager(getServerPoolName());
					
					PropietarioSeguimiento.execute(sSeguimiento);
					PropietarioSeguimiento.close();
					
				}
			}
			
			
			// Same navigation rules as in getPoolsNormal: a stored "1" opens the pause modal, and
			// the parameters pick the window.
			String estado = String.valueOf(request.getSession().getAttribute("pausaEstado"));
			
			if("1".equals(estado)) {
				getResponseScript().openDesktopPage(encuestas.getValue("Titulo").length()>0?encuestas.getValue("Titulo"):"Seguimiento", getURL("multi/seguimiento/modal.html?Tipo=CRONOS"), false);
				
			}else {
				if(isValidParameter("PausaParameter")) {
					getResponseScript().desktopPageNavigateTo(getURL("multi/seguimientos.html" + getParametersProspectoDirect(prospectos.getValue("IdProspecto"),idSeg, prospectos.getValue("IdEncuesta"), idDetalle)));
				}else if(isValidParameter("isConsolaMNRedirect")) {
					if(isValidParameter("PantallaWhats")){
						getResponseScript().navigateTo(getURL("multi/seguimientos.html" + getParametersProspectoDirect(prospectos.getValue("IdProspecto"),idSeg, prospectos.getValue("IdEncuesta"), idDetalle)),
					                   CommonConstants.TargetType.Parent, false);
					}else {
						getResponseScript().openDesktopPage(
								encuestas.getValue("Titulo").length() > 0 ? encuestas.getValue("Titulo") : "Seguimiento",
								getURL("multi/seguimientos.html" + getParametersProspectoDirect(prospectos.getValue("IdProspecto"), idSeg, prospectos.getValue("IdEncuesta"), idDetalle)),false,true,getUrlValidacionCumplimiento(),true);
					}
				}else {
					getResponseScript().openDesktopPage(encuestas.getValue("Titulo").length()>0?encuestas.getValue("Titulo"):"Seguimiento", getURL("multi/seguimientos.html" + getParametersProspectoDirect(prospectos.getValue("IdProspecto"),idSeg, prospectos.getValue("IdEncuesta"), idDetalle)),false,true,getUrlValidacionCumplimiento(),true);
				}		
				
			}
			// Cleared only after the target URL and its query string have been built.
			cleanSessionVariables();
		}
		else
		{
			// Rows that are not multi-follow-up open the generic console and keep the busy flags.
			getResponseScript().openDesktopPage("Consola de Contacto", getURL("/call/center/consola/indexbdc.html?notClose=1"), false);
		}
	}
	
	/**********************************************************************************************************
	 * Funcion: getParametersProspectoDirect
	 * @return String
	 **********************************************************************************************************/
	protected String getParametersProspectoDirect(String idProspecto, String idSeguimiento, String idEncuesta, String idDetalleEncuesta)
	{
		// Builds the query string for the follow-up screen; IdMarcaEP is copied from the incoming
		// request and may be empty.
		String parametros = "?openconsolebdc=1&IdProspecto=" + idProspecto + "&notClose=1&IdSeguimiento=" + idSeguimiento + "&IdEncuestaEP=" + idEncuesta + "&IdMarcaEP=" + getParameter("IdMarcaEP") + "&IdDetalleEncuesta=" + idDetalleEncuesta + "";
		String idStatus = "";
		String idSubstatus = "";		
		
		ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
		// Adds the prospect's status and substatus; if no prospect row is found, both stay empty
		// strings in the URL.
		if(connection.executeQuery("select IdStatus, IdSubStatus from  " + getDealerDatabase() + ".prospectos where idprospecto = '" + idProspecto + "';") && connection.next())
		{
			idStatus = connection.getString("IdStatus");
			idSubstatus = connection.getString("IdSubStatus");
		}
		connection.close();
		
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		seguimientos.addRow();
		seguimientos.setValue("IdSeguimiento",idSeguimiento);
			
		// The activity-detail type is read from the follow-up row; if the lookup finds nothing,
		// the value returned by getValue is appended as it is.
		seguimientos.searchById();
		// Ends with an empty PantallaWhats parameter; for example, prospect P and follow-up S give
		// "?openconsolebdc=1&IdProspecto=P&notClose=1&IdSeguimiento=S&...&PantallaWhats=".
		parametros += "&IdSubstatus="+idSubstatus+"&IdStatus="+idStatus+"&IdTipoActividadDetalle="+seguimientos.getValue("IdTipoActividadDetalle")+"&PantallaWhats=";
		
		return parametros;
	}

	/**********************************************************************************************************
	 * Funcion: getPoolManagerBDC
	 * @return PoolManagerBDC
	 **********************************************************************************************************/
	@Override
	protected synchronized PoolManagerBDC getPoolManagerBDC()
	{
		// Returns one pool manager shared across requests through the servlet context.
		PoolManagerBDC poolManagerBDC;

		// Created lazily on first use; later calls get the stored instance, so the first caller's
		// user id and pool sizes stay for the life of the context.
		if(request.getServletContext().getAttribute("PoolManagerBDC.Console") == null)
		{
			// Integer.parseInt throws NumberFormatException if either size parameter is missing or
			// not numeric.
			int maxPoolSize = Integer.parseInt(getParametroDeSistema("MonitorBDC","maxPoolSize"));
			int minPoolSize = Integer.parseInt(getParametroDeSistema("MonitorBDC","minPoolSize"));
			poolManagerBDC = new PoolManagerBDC(getPoolName(getDealerDatabase()),getDealerDatabase(),maxPoolSize,minPoolSize, getSessionValue("IdUsuario"));
			request.getServletContext().setAttribute("PoolManagerBDC.Console",poolManagerBDC);
		}
		else
		{
			poolManagerBDC = (PoolManagerBDC)request.getServletContext().getAttribute("PoolManagerBDC.Console");
		}
		
		return poolManagerBDC;
	}

	/**
	 * Returns the id, or the activity-detail type, of the newest pending follow-up whose type has
	 * bpm = 1 and an allowed uso; an empty string if none matches.
	 */
	protected String getSeguimientoProximo(String idProspecto, int getId) 
	{
		
		String sql = "";
		String idseg = "";
		String idtad = "";
		
		sql += " SELECT ";
		sql += "     IdSeguimiento, Programada, a.IdTipoActividadDetalle ";
		sql += " FROM ";
		sql += "     " + getDealerDatabase() + ".seguimientos a, ";
			sql += "     " + getBrandDatabase() + ".tipoactividaddetalle b ";
		sql += " WHERE ";
		sql += "     a.IdTipoActividadDetalle = b.IdTipoActividadDetalle ";
		sql += "         AND b.bpm = 1 ";
		sql += "         AND YEAR(Cumplida) = 1900 ";
		// Only these uso values of the activity-detail type count as eligible follow-ups.
		sql += "         AND b.uso in (2,201,73,94,16,86,229,226,505) ";
		sql += "         AND idProspecto = '" + idProspecto + "'  ";
		// Descending Programada with LIMIT 1 picks the latest-programmed row, not the earliest.
		sql += " ORDER BY Programada DESC ";
		sql += " LIMIT 1     ";
		
		ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
		if ( connection.executeQuery( sql ) && connection.next() )
		{
			idseg = connection.getString("IdSeguimiento");
			idtad = connection.getString("IdTipoActividadDetalle");
		}
		connection.close();
		
		// getId 0 returns IdSeguimiento, and any other value returns IdTipoActividadDetalle.
		if( getId == 0 ){
			return idseg;
		}else{
			return idtad;
		}
	}
	

	/**
	 * Returns the newest pending follow-up id for one uso value, or an empty string when none
	 * matches.
	 */
	protected String getSeguimientoProximoUso(String idProspecto, int uso) 
	{		
		String sql = "";
		String idseg = "";
		String idtad = "";
		
		sql += " SELECT ";
		sql += "     IdSeguimiento, Programada, a.IdTipoActividadDetalle ";
		sql += " FROM ";
		sql += "     " + getDealerDatabase() + ".seguimientos a, ";
		sql += "     " + getBrandDatabase() + ".tipoactividaddetalle b ";
		sql += " WHERE ";
		sql += "     a.IdTipoActividadDetalle = b.IdTipoActividadDetalle ";
		
		// uso 99 drops the uso filter so that any type qualifies; for example, uso 16 adds "AND
		// b.uso in (16)".
		if(uso != 99) {
			sql += "         AND b.uso in (" + uso + ") ";
		}
		
		sql += "         AND year(a.cumplida) = 1900 ";
		sql += "         AND idProspecto = '" + idProspecto + "'  ";
		sql += " ORDER BY Programada DESC ";
		sql += " LIMIT 1     ";
		
		ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
		if ( connection.executeQuery( sql ) && connection.next() )
		{
			idseg = connection.getString("IdSeguimiento");
			idtad = connection.getString("IdTipoActividadDetalle");
		}
		connection.close();
		
		return idseg;
	}
	

	@Override
	protected boolean isCompartido(String idProspecto) 
	{
		
		// False unless the prospect row matches every sharing condition below.
		boolean compartido = false;
		String sql = "";
		String idseg = "";
		String idtad = "";
		
		sql += " SELECT ";
		sql += "     FechaCompartido, IdCompartido, IdProspecto ";
		sql += " FROM ";
		sql += "     " + getDealerDatabase() + ".Prospectos a  ";
		sql += " WHERE ";
		// Shared means a FechaCompartido year other than 1900 and an IdCompartido that is neither
		// empty nor "0000000000".
		sql += "     idProspecto = '" + idProspecto + "' And year(FechaCompartido) <> 1900 And IdCompartido not in ('','0000000000') ";

		
		ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
		if ( connection.executeQuery( sql ) && connection.next() )
		{
			// A matching row must also have a non-empty IdProspecto to count as shared.
			if(connection.getString("IdProspecto").length() > 0 )
			{
				compartido = true;
			}
		}
		connection.close();
		
		return compartido;
	}
	

	/**
	 * Maps the survey's boolean flags to a single number; 0 when no survey row is found or no flag
	 * is set.
	 */
	protected int usoEncuesta(String IdEncuesta) 
	{
		
		int uso = 0;
		String sql = "";
		
		sql += " SELECT ";
		sql += "     * ";
		sql += " FROM ";
		sql += "     " + getBrandDatabase() + ".Encuestas    ";
		sql += " WHERE ";
		sql += "     IdEncuesta = '" + IdEncuesta + "' ";
		
		ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
		if ( connection.executeQuery( sql ) && connection.next() )
		{
			// The checks run in order and each later true flag overwrites the earlier ones; for
			// example, ConfirmacionCita and Servicio both true give 99.
			if(connection.getBoolean("ConfirmacionCita")) {
				uso = 16;
			}
			if(connection.getBoolean("NoShow")) {
				uso = 79;
			}
			if(connection.getBoolean("NoShowTradicional")) {
				uso = 86;
			}
			if(connection.getBoolean("Servicio")) {
				uso = 99;
			}
			// Rechazo is checked last, so when it is true the result is 505 whatever else is set.
			if(connection.getBoolean("Rechazo")) {
				uso = 505;
			}
		}
		connection.close();
		
		return uso;
	}
	

	@Override
	public boolean setProspectoIdPropietario(String idProspecto, String IdDistribuidor, String idEjecutivo)
	{
		boolean ok = false;
		// Gives the prospect to the executive and sets Inactivo to 0.
		String sPropietario = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set IdPropietario = '" + idEjecutivo + "', Inactivo=0 Where IdProspecto = '" + idProspecto + "'";
		// Only the earliest-programmed row with a 1900 Cumplida year gets the new owner.
		String sSeguimiento = "Update " + getSessionValue("BaseDeDatos") + ".Seguimientos Set IdPropietario = '" + idEjecutivo + "' Where IdProspecto = '" + idProspecto + "' And year(cumplida) = 1900 "
					+ "  order by Programada" + "   limit 1  ";
		
		try
		{
			ConnectionManager Propietario = getConnectionManager(getServerPoolName());
			ConnectionManager PropietarioSeguimiento = getConnectionManager(getServerPoolName());
			
			try 
			{
				// && skips the follow-up update when the prospect update returns false; ok is true
				// only when both return true.
				if(Propietario.execute(sPropietario) && PropietarioSeguimiento.execute(sSeguimiento) )
				{
					ok = true;
				}
			}
			catch(Exception e)
			{
				registerError("setProspectoIdCompartido.ConnectionManager",e);
			}
			Propietario.close();
			PropietarioSeguimiento.close();
		}
		catch(Exception e)
		{
			registerError("setProspectoIdCompartido",e);
		}

		// After a successful update, uso-73 follow-ups without an owner also go to the session
		// user.
		if(ok)
		{
			setIdPropietarioSeguimiento(idProspecto);
		}
		
		return ok;
	}

	/**
	 * Marks the survey-prospect row with Calidad 'IC' and Status 'CL'; returns whether the update
	 * call reported success, and false after any exception.
	 */
	public boolean calificaEncuestaProspectos(String idDetalleEncuesta)
	{
		boolean ok = false;
		String sPropietario = "Update " + getSessionValue("BaseDeDatos") + ".EncuestasProspectos Set Calidad = 'IC', Status='CL' Where IdDetalleEncuesta = '" + idDetalleEncuesta + "'";
		
		try
		{
			ConnectionManager Propietario = getConnectionManager(getServerPoolName());

			try 
			{
				if(Propietario.execute(sPropietario) )
				{
					ok = true;
				}
			}
			catch(Exception e)
			{
				registerError("calificaEncuestaProspectos.ConnectionManager",e);
			}
			Propietario.close();
		}
		catch(Exception e)
		{
			registerError("calificaEncuestaProspectos",e);
		}

		return ok;
	}
	
	/**
	 * Gives every pending uso-73 follow-up of the prospect whose owner is "0000000000" to the
	 * session user, not to a passed-in executive.
	 */
	protected boolean setIdPropietarioSeguimiento(String idProspecto) 
	{		
		boolean ok = false;
		String sql = "";
		
		sql += " update ";
		sql += "     " + getDealerDatabase() + ".seguimientos a, ";
		sql += "     " + getBrandDatabase() + ".tipoactividaddetalle b ";
		sql += " Set a.IdPropietario = '" + getSessionValue("IdUsuario") + "' ";
		sql += " WHERE ";
		sql += "     a.IdTipoActividadDetalle = b.IdTipoActividadDetalle ";
		// Only rows still holding the all-zero owner id change, so follow-ups that already have an
		// owner are left alone.
		sql += "         AND a.IdPropietario = '0000000000' ";
		sql += "         AND YEAR(Cumplida) = 1900 ";
		sql += "         AND b.uso in (73) ";
		sql += "         AND idProspecto = '" + idProspecto + "'  ";
		
		ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
		connection.execute( sql );
		connection.close();
		
		return ok;
	}
	

}
