/*
 * Supplies the grid behind the message listing pages. initGrid reads the Tipo request parameter to
 * pick a set of message type codes, and from those codes decides between the communiqués view and
 * the follow-up view. It then builds the matching columns, runs one of two SQL queries and fills
 * one row per result. For some rows it makes extra lookups for the prospect name, the message
 * text, the make and the car. The private now field is set inside initGrid and must be set before
 * either query builder runs. The summary and form interface methods do nothing.
 */
package com.caldedex.web.pages.prospectos.mensajes.listado;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.MensajesDetalle;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {
	protected final static String appImage = "";
	protected final static String appTitle = "Centro de Comunicaciones";
	protected final static String appName = "ListadoDeProspectos";
	protected final static String appURL = "prospectos/mensajes/listado/";
	protected final static String appListTitle = "Listado de prospectos";
	protected final static String appFocusControl = "Nombre";

	/**
	 * Holds a SQL time expression that ends in a space, so query text can be appended straight
	 * after it. It is assigned only in initGrid.
	 */
	private String now;
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response,appImage, appTitle, appFocusControl);
	}

	public String getSummarySentence(boolean applyFilters) {
		return "";
	}

	public void initForm(CommonConstants.TransactionType transaction) {
	}

	public Grid initGrid() {
		addScriptReference(getScript("/commontimer.js"));

		// A session zone of "GMT-5" (any case) uses the server's Now(). Any other zone converts
		// Now() from America/Mexico_City into the session's ZonaHoraria.
		if ("GMT-5".equalsIgnoreCase(getSessionValue("ZonaHoraria")))
			now = "Now() ";
		else
			now = "Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "') ";

		String tipo = "";
		// The codes are joined with "', '" so that the text fits inside In ('...'). For example,
		// Tipo=4 becomes In ('Q', 'G'). Any "?" is removed first, and a value that still isn't
		// numeric makes parseInt throw. An unknown number selects S, D and V, and a missing Tipo
		// selects only S and D.
		if (isValidParameter("Tipo")) {
			int tipoRequest = Integer.parseInt(getParameter("Tipo").replace("?",""));
			switch (tipoRequest) {
				case 2: tipo = "A', 'I', 'E"; break;
				case 3: tipo = "P', 'U"; break;
				case 4: tipo = "Q', 'G"; break;
				case 5: tipo = "R"; break;
				case 6: tipo = "C"; break;
				default: tipo = "S', 'D', 'V"; break;
			}
		} else  tipo = "S', 'D";

		// Of all the tipo strings built above, only Tipo 3 (P, U) and Tipo 6 (C) contain C, P or
		// U. For those two, ban is true, which selects the communiqués title, the communiqués
		// selection URL, the shorter column set and the older query.
		boolean ban = tipo.contains("C") || tipo.contains("P") || tipo.contains("U");

		Grid grid = initGrid(ban?"Listado de Comunicados":appListTitle, (ban?"prospectos/mensajes/listado/":appURL), CommonConstants.GridButtonsType.None, false);
		if(!ban) { grid.setSelectionURL(getURL("summary/index.html?UrlReturn=C")); }
		else 	 { grid.setSelectionURL(getURL("summary/comunicados.html?UrlReturn=C")); }

		// Columns are filled by position, so the setValue calls in the row loop must follow
		// exactly this order. That includes the Marca condition, which is repeated there.
		grid.addColumn("IdMensaje", "IdMensaje", CommonConstants.AlignType.Center, 0);
		grid.addColumn("Tipo", "Tipo", 120);
		if(!ban) {
			grid.addColumn("IdLeido","Leido",CommonConstants.AlignType.Center,70);			grid.addColumn("IdProspecto", "Clave", CommonConstants.AlignType.Center, 120);
			grid.addColumn("Nombre", "Nombre", 300);
			grid.addColumn("IdSeguimiento", "Clave Seguimiento", 0);
			grid.addColumn("Programada", "Programada", CommonConstants.AlignType.Center, 120);
		}
		grid.addColumn("Titulo", "Titulo", 500);
		grid.addColumn("Mensaje", "Mensaje", 500);
		if(!ban) {
			grid.addColumn("Observaciones", "Observaciones", 500);

			if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos"))
				grid.addColumn("Marca", "Marca", 200);
			grid.addColumn("Auto", "Auto", 300);
		}
		int count = 0;

		ConnectionManager userDataConnectionManager = new ConnectionManager(getServerPoolName());
		// Both queries use Select *, and the loop below reads columns by name, such as IdMensaje,
		// Tipo, Leido, IdProspecto, Titulo and IdAuto.
		boolean result = userDataConnectionManager.executeQuery(ban?getQueryVersionAnterior(tipo):getQueryVersionNueva(tipo));


		if (result){
			 while (userDataConnectionManager.next()){
				grid.addRow();
				grid.setValue(userDataConnectionManager.getString("IdMensaje"));
				// Maps the one-letter Tipo to a label. G and U both show "Urgente", and any code
				// not listed shows "---".
				grid.setValue("A".equals(userDataConnectionManager.getString("Tipo"))?"Asignado":"I".equals(userDataConnectionManager.getString("Tipo"))?"Internet":"E".equals(userDataConnectionManager.getString("Tipo"))?"Evento":"Q".equals(userDataConnectionManager.getString("Tipo"))?"Queja":"G".equals(userDataConnectionManager.getString("Tipo"))?"Urgente":"R".equals(userDataConnectionManager.getString("Tipo"))?"Recepcion":"C".equals(userDataConnectionManager.getString("Tipo"))?"Comunicado":"S".equals(userDataConnectionManager.getString("Tipo"))?"Seguimiento":"D".equals(userDataConnectionManager.getString("Tipo"))?"Duplicado":"U".equals(userDataConnectionManager.getString("Tipo"))?"Urgente":"V".equals(userDataConnectionManager.getString("Tipo"))?"Valuacion":"X".equals(userDataConnectionManager.getString("Tipo"))?"Chat":"---");
				if(!ban) {
					grid.setValue((userDataConnectionManager.getBoolean("Leido"))?"Si":"No");
					grid.setValue((userDataConnectionManager.getString("IdProspecto")));
					Prospectos p = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
					p.search("IdProspecto='" + userDataConnectionManager.getString("IdProspecto") + "'");
					// Makes one Prospectos search for each row to get the full name.
					grid.setValue(p.getNombreCompleto());
					grid.setValue(userDataConnectionManager.getString("IdSeguimiento"));
					grid.setValue(userDataConnectionManager.getString("Programada"));
				}

				// Removes the literal text "NULL" wherever it appears in the title.
				grid.setValue(userDataConnectionManager.getString("Titulo").replace("NULL", ""));
				if(!ban) {
					grid.setValue(userDataConnectionManager.getString("Mensaje"));
				} else {
					// In the communiqués view, the message body comes from a separate
					// MensajesDetalle lookup keyed by IdMensaje.
					MensajesDetalle mensajesDetalle = new MensajesDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
					mensajesDetalle.search("IdMensaje='" + userDataConnectionManager.getString("IdMensaje") + "'");
					grid.setValue(mensajesDetalle.getValue("Mensaje"));
				}
				if(!ban) {
					grid.setValue(userDataConnectionManager.getString("Observaciones"));
					// Finds the car in the corporate catalog, then finds its make by the car's
					// IdMarca in the dealer database.
					Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
					autos.search("IdAuto='" + userDataConnectionManager.getString("IdAuto") + "'");
					Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getDealerDatabase());
					marcas.search("IdMarca='" +autos.getValue("IdMarca")+"'");
					if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos"))
						grid.setValue(marcas.getValue("Nombre"));
					// A missing name, or the text "null", is shown as "(SIN DEFINIR)".
					grid.setValue((!"null".equals(autos.getValue("Nombre")) && null != autos.getValue("Nombre")) ? autos.getValue("Nombre") : "(SIN DEFINIR)");
				}
				count++;
			}
		}
		// The connection is closed even when executeQuery returned false.
		userDataConnectionManager.close();
		return(grid);
	}

	/**
	 * Reads the participant message list of the session's BaseDeDatos for the current user. It
	 * keeps rows dated up to now, newest first. The trailing space in now keeps "Order By" from
	 * running into it.
	 */
	private String getQueryVersionAnterior(String tipo){
		String userId = getSessionValue("IdUsuario");

		String query = "Select * From " + getSessionValue("BaseDeDatos") +".ListaDeMensajesParticipantes ";
		query += "Where ";
		query += "    Tipo In ('" + tipo + "') And ";
		query += "    IdParticipante = '" + userId + "' And ";
		query += "    Fecha <=  " + now;
		query += "Order By ";
		query += "    Fecha Desc ";
		return query;
	}

	private String getQueryVersionNueva(String tipo){
		String query="", filtro="";

		// When MonitorBDC/VistaProspectosEnPool is "1", prospects listed in ProspectosEnPool are
		// left out.
		if(getParametroDeSistema("MonitorBDC","VistaProspectosEnPool").equals("1")) { filtro = " and b.idprospecto not in (select idprospecto from " + getDealerDatabase() + ".ProspectosEnPool)"; }


		query  = "Select \n";
		query += "    * \n";
		query += "From \n";
		query += "    "+getDealerDatabase()+".ListaDeMensajesLeidos a, ";
		query += getDealerDatabase()+".Seguimientos b \n";
		query += "Where \n";
		query += "   a.Referencia = b.IdSeguimiento And \n";
		query += "   Year(a.Fecha) <> 1900 And \n";
		query += "   a.IdParticipante = '" + getSessionValue("IdUsuario") + "' And \n";
		// The window runs from midnight two days back to now, because the cast to Date drops the
		// time. For example, Wednesday 10:00 gives Monday 00:00 to Wednesday 10:00.
		// Habilitar/FiltroRegistro chooses whether Registro or Programada is tested.
		if ("1".equals(getParametroDeSistema("Habilitar","FiltroRegistro"))) {
			query += "  b.Registro Between Cast(Date_Add(" + now + ", Interval -2 Day) As Date) And " + now + " And \n";
		} else {
			query += "  b.Programada Between Cast(Date_Add(" + now + ", Interval -2 Day) As Date) And " + now + " And \n";
		}
		query += "   Year(b.Cumplida) = 1900 And ";
		query += "a.Tipo In ('" + tipo + "') ";
		query += filtro;
        return query;
	}
	public void initSummary() {
	}
}
