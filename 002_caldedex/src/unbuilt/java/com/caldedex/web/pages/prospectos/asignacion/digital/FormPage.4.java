/*
 * Builds the screen that assigns a prospect to a digital executive and carries out that
 * assignment. `initFormAsignacion` loads the prospect named by the request's `IdProspecto`, shows
 * it with a selector of active digital executives, and submits to `assignprocess.html`.
 * `onlyAssignProcess` then runs the assignment in order: move the distributor, write owner and
 * shared columns, block the prospect in the dealer database or insert a follow-up, log the
 * assignment, send disposition "130", and optionally synchronize. Request text placed into SQL
 * passes through `sqlText` or `sqlList`. `generarDisponibilidadJSON` turns executive time slots
 * into a nested JSON text.
 */
package com.caldedex.web.pages.prospectos.asignacion.digital;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormPage extends CALDEDEXCommonCodeUnified
{
	/**
	 * Time zone used for the timestamp written to the assignment log in `onlyAssignProcess`.
	 */
	private String zonaHoraria = "America/Mexico_City";

	/**
	 * Doubles every backslash first and then every single quote, so the result can sit inside a
	 * quoted SQL literal; for example a'b\c becomes a''b\\c. The order matters: the backslashes
	 * are doubled before any quotes are added. Null is returned as null.
	 */
	private String sqlText(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Turns a comma list into quoted SQL items for an `In (...)` clause. Each item is trimmed and
	 * escaped, so " 12, 34" gives '12','34'. An empty string gives '' because split returns one
	 * empty element.
	 */
	private String sqlList(String value)
	{
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (String item : value.split(","))
		{
			if (sb.length() > 0)
				sb.append(",");
			sb.append("'").append(sqlText(item.trim())).append("'");
		}
		return sb.toString();
	}
	/**
	 * The number written to the assignment log is read through `getValue`, not from the ordinal,
	 * so reordering the constants does not change what is stored.
	 */
	public enum TipoAsignacion
	{
		SinDefinir(0), ConCita(1),SinCita(2), ConCotizacion(3), SinContacto(4);
		private int value;

		public int getValue() {
			return value;
		}

		TipoAsignacion(int value) {
			this.value = value;
		}
	}
    /**
     * Groups each executive's slots by day ("yyyy-MM-dd") and then by "HH:mm", and renders the
     * result as `{day:{hour:[{nombre,id,hora}]}}`. For example, if executives 5 and 8 are both
     * free at 10:00 on the same day, they end up in one array of two objects under "10:00". Keys
     * come out in HashMap iteration order, not sorted. The name is looked up in
     * `ejecutivosActivos` by id.
     */
    protected String generarDisponibilidadJSON
    (
            Map<Integer, String> ejecutivosActivos, 
            Map<Integer, List<LocalDateTime>> horariosDisponibles
    ) 
    {
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{");
        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm");
        
        Map<String, Map<String, List<Map<String, Object>>>> disponibilidadMap = new HashMap<>();
        for (Map.Entry<Integer, List<LocalDateTime>> entry : horariosDisponibles.entrySet()) 
        {
            Integer idEjecutivo = entry.getKey();
            List<LocalDateTime> horarios = entry.getValue();
            for (LocalDateTime horario : horarios) 
            {
                String fecha = horario.format(dateFormatter);
                String hora = horario.format(timeFormatter);
                // Creates the day map and the hour list on first use, so the `get(...).add` below
                // never meets a missing level.
                disponibilidadMap.computeIfAbsent(fecha, k -> new HashMap<>());
                disponibilidadMap.get(fecha).computeIfAbsent(hora, k -> new ArrayList<>());
                Map<String, Object> ejecutivoInfo = new HashMap<>();
                ejecutivoInfo.put("nombre", ejecutivosActivos.get(idEjecutivo));
                ejecutivoInfo.put("id", idEjecutivo);
                ejecutivoInfo.put("hora", hora); // Agregar la hora específica
                disponibilidadMap.get(fecha).get(hora).add(ejecutivoInfo);
            }
        }
        
        // Each level starts with an empty separator that turns into "," after the first item, so
        // no leading or trailing comma is emitted.
        String prefix = "";
        for (Map.Entry<String, Map<String, List<Map<String, Object>>>> fechaEntry : disponibilidadMap.entrySet()) 
        {
            jsonBuilder.append(prefix);
            prefix = ",";
            jsonBuilder.append(String.format("\"%s\":{", fechaEntry.getKey()));
        
            String horaPrefix = "";
            for (Map.Entry<String, List<Map<String, Object>>> horaEntry : fechaEntry.getValue().entrySet()) 
            {
                jsonBuilder.append(horaPrefix);
                horaPrefix = ",";
                jsonBuilder.append(String.format("\"%s\":[", horaEntry.getKey()));
            
                String ejecutivoPrefix = "";
                for (Map<String, Object> ejecutivo : horaEntry.getValue()) 
                {
                    jsonBuilder.append(ejecutivoPrefix);
                    ejecutivoPrefix = ",";
                    jsonBuilder.append("{");
                    jsonBuilder.append(String.format("\"nombre\":\"%s\",\"id\":%d,\"hora\":\"%s\"", 
                            ejecutivo.get("nombre"), ejecutivo.get("id"), ejecutivo.get("hora")));
                    jsonBuilder.append("}");
                }
                jsonBuilder.append("]");
            }
            jsonBuilder.append("}");
        }
        jsonBuilder.append("}");
        return jsonBuilder.toString();
    }

	/**
	 * The layout is filled only when the system parameter `PermiteCambiarDistribuidor` is "1";
	 * otherwise an empty full-size layout is returned.
	 */
	protected Layout getLayoutHistorialAsinaciones(String idProspecto)
	{
		Layout layout=new Layout("100%","100%");
		if(getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equals("1"))
		{
			layout.addRow("100%");
			layout.addCol();
			layout.add(viewHistorialAsignacionesdigitales(idProspecto));
		}
		return layout;
	}

	/**
	 * Proceso que inicia la pantalla del formulario de
	 * asignación de prospectos a digital.
	 */
	public void initFormAsignacion()
	{
		// `initForm` runs before any layout work because the `frame` it prepares receives the
		// layout and button at the end.
		initForm(transaction, "Prospectos a Digital", "Asignacion Digital", false, false);
		String col = "25%";
		Layout layout = new Layout("100%", "100%");

		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		// The prospect is read once here and feeds both the viewers and, further down, the history
		// panel.
		prospecto.search("IdProspecto='" + sqlText(getParameter("IdProspecto")) + "'");

		getUpdateProspectos(prospecto);

		layout.addRow();
		layout.addCol(col);
		layout.add(new Viewer("IdProspecto", "Clave", prospecto.getValue("IdProspecto")));

		layout.addCol(col);
		layout.add(new Viewer("Nombre", "Nombre", prospecto.getNombreCompleto()));

		layout.addRow();
		layout.addCol(col);
		layout.addCol(col);

			InputSelect select = getInputSelect("IdEjecutivo", "Ejecutivos", "");
			// Lists executives with nonzero `Digital` and `Activo` whose distributor is in the
			// `IdDistribuidorDigital` request list. The `IdGrupo` filter is added only when the
			// session group is present and differs from "0000000000". Results are sorted by full
			// name.
			String sentenceIdEjecutivoDigital = "Select IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From "
                                            	+ getSessionValue("BaseDeDatos")
											+ ".Ejecutivos Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ("+sqlList(getParameter("IdDistribuidorDigital"))+") "                                            +(getSessionValue("IdGrupo")!=null && !"0000000000".equals(getSessionValue("IdGrupo")) ? "And IdGrupo = '"+ getSessionValue("IdGrupo")+"' " : "")
									+ "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
			
			// "(SELECCIONAR)" is added as the leading empty choice, so the form opens with no
			// executive selected.
			select.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
			layout.add(select);

		layout.addRow();

		layout.addRow();
		layout.addCol(col);
		InputTextArea inputObserv = getInputTextArea("Observaciones", "Observaciones", 1000, "");
		layout.add(inputObserv);
		// Uses the same parameter gate as `getLayoutHistorialAsinaciones`.
		if(getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equals("1"))
		{
			layout.addRow();
			layout.addCol(col);
			layout.add(viewHistorialAsignacionesdigitales(prospecto.getValue("IdProspecto")));
		}

		frame.add(layout);
		// "Aceptar" submits the form to the assignment URL that leads into the assignment process.
		frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Asignacion de prospecto ").submit("onclick", getURL("/prospectos/asignacion/digital/assignprocess.html"));
		super.add(frame);
	}

	/**
	 * Reloads the requested prospect and answers with a script that submits the page to the
	 * assignment URL.
	 */
	protected void validaAssignProcessAux()
	{
			Prospectos prospectos=new Prospectos(getDatasource(getServerPoolName()),getSessionValue("BaseDeDatos"));
			prospectos.search("IdProspecto='"+sqlText(getParameter("IdProspecto"))+"'");
	
			String nombreCompleto=prospectos.getValue("nombre")+" "+prospectos.getValue("Paterno")+""+prospectos.getValue("Materno");
			getResponseScript().submit(getURL("prospectos/asignacion/digital/assignprocess.html"));
	}

		
	/**
	 * Proceso que realiza la <b>Asignacion</b> de prospectos a digital.
	 */
	
	protected void assignProcessAux(TipoAsignacion tipo_asignacion)
	{
		// Delegates to the three-argument overload, passing 7 and false together with the
		// assignment type.
		assignProcessAux(7, false, tipo_asignacion);
	}

	/**
	 * Performs the assignment for the request's `IdProspecto`, `IdEjecutivo` and
	 * `IdDistribuidorDigital`. Every step reads these request values, so all three must be present
	 * in the request before this is called.
	 */
	protected void onlyAssignProcess(TipoAsignacion tipo_asignacion) 
	{
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()),getSessionValue("BaseDeDatos"));
			prospectos.search("IdProspecto='"+sqlText(getParameter("IdProspecto"))+"'");
			//Se actualiza la base de datos del prospecto
  			if(isValidParameter("IdDistribuidorDigital"))
  			{
  				// The new distributor is saved first and the row is searched again, so every later
  				// `getValue` call reads the stored row.
  				prospectos.setValue("IdDistribuidor", getParameter("IdDistribuidorDigital"));
        		prospectos.update();
        		prospectos.search("IdProspecto='"+sqlText(getParameter("IdProspecto"))+"'");
  			}
			// This is the distributor recorded in the log by default; the Nissan branch below
			// replaces it.
			String idDistribuidorAsignacion = prospectos.getValue("IdDistribuidor");//Se agrega variable para mandar el idDistribuidor en la bitácora

			if (nuevoFlujoCac && isProspectoNissan(prospectos)) 
			{
				// The executive goes into the callee's executive argument and the current
				// `IdPropietario` into its `idCompartidoNuevo` argument. The callee writes only
				// when its own condition on `IdCompartido` or the Nissan flow holds.
				setOnlyAssingProspectoIdCompartido(getParameter("IdProspecto"),
												prospectos.getValue("IdDistribuidor"),
												getParameter("IdEjecutivo"), // IdEjecutivo
												prospectos.getValue("IdPropietario"), // Propietario
												prospectos.getValue("IdCompartido"));
				// Only the first element of the returned array is used; it becomes the distributor
				// written to the log.
				String datosDistribuidor[] = getDistribuidorBDCIntermedio(prospectos.getValue("IdDistribuidor"));
				idDistribuidorAsignacion = datosDistribuidor[0];//Se asigna el idDistribuidor
			} 
			else 
			{
				setProspectoIdCompartidoAux(getParameter("IdProspecto"), prospectos.getValue("IdDistribuidor"), 
						getParameter("IdEjecutivo"), //IdEjecutivo 
						prospectos.getValue("IdPropietario"), //Propietario
						prospectos.getValue("IdCompartido") );
				String dealerDatabase = "";
				String serverPoolName = "";

				// Se obtiene la base de datos y el pool del distribuidor digital
				ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
				// Looks up the digital distributor's database name and connection pool. If the
				// query fails or returns no row, both values stay empty and are passed on as
				// empty.
				if (connectionManager.executeQuery("SELECT a.Nombre, a.IdServidor, b.PoolDeConexion FROM sicopbdc.basesdedatos a "
						+  "Inner Join sicopbdc.Servidores b on (a.IdServidor = b.IdServidor) where a.IdBaseDeDatos='" 
						+ sqlText(getParameter("IdDistribuidorDigital")) + "';") && connectionManager.next()) 
				{
					dealerDatabase = connectionManager.getString("Nombre");
					serverPoolName = connectionManager.getString("PoolDeConexion");
				}
				// The lookup connection is closed before the blocking call, which receives only
				// the two strings read from it.
				connectionManager.close();
				setProspectoBloqueado(serverPoolName, dealerDatabase, getParameter("IdProspecto"));
	
				Distribuidores distribuidores=new Distribuidores(getDatasource(getServerPoolName()),getCorporateDatabase());
				distribuidores.search("IdDistribuidor='"+sqlText(getParameter("IdDistribuidorDigital"))+"'");
				
				// Follow-up for the prospect with use code 237 and the brand of the digital
				// distributor. Because the code is not 4, the scheduled date comes from the
				// `ValidaFechaAtencion` rule or the assignment date.
				setSeguimiento(getParameter("IdProspecto"), getServerPoolName(), getSessionValue("BaseDeDatos"), distribuidores.getValue("IdMarca"), 237);
			}
			
			String ejecutivoAsignado = getParameter("IdEjecutivo");//En caso de ser prospecto compartido el nuevo ejecutivo en Digital
			
			// A non-empty value from `getIdEjecutivoAsignado()` overrides the executive picked in
			// the form.
			if(!"".equals(getIdEjecutivoAsignado())) {
				ejecutivoAsignado = getIdEjecutivoAsignado(); 
			}

			// Logs the assignment with the time in `zonaHoraria`, the numeric assignment type, 0,
			// the chosen executive and the distributor worked out above.
			addBitacoraAsignaciones(
					getParameter("IdProspecto"),
					getFechaProgramada(true, zonaHoraria),
					tipo_asignacion.getValue(), 
					0,
					ejecutivoAsignado,
					idDistribuidorAsignacion);
			
			SendDispositionObject dispositionObject = new SendDispositionObject();
			dispositionObject.setIdProspecto(getParameter("IdProspecto"));
			
			// Sends only the prospect id with disposition code "130".
			sendDispoMW(dispositionObject, "130");
			
			// Synchronization runs only when `NuevaSincronizacion` is "1", passing the session's
			// `HabilitarDigital` flag.
			if("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion")))
				prospectos.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
			// From the directory, the desktop page is closed and its parent reloaded; otherwise
			// the follow-up compliance step runs.
			if( isValidParameter("isDirectorio") &&  "1".equals(getParameter("isDirectorio")))
			{
				getResponseScript().closeRequestDesktopPage();
				getResponseScript().reloadRequestDesktopParentPage();
			}
			else
				getRegistrarCumplimientoSeguimiento();
  
	}	
	
}
