/*
 * Rebuilds the session user's call pool and picks the next prospect to call.
 * verifyProspectoAutoCall clears the user's rows in prospectospoolllamadas. It then inserts one
 * pending lead (Tipo 1) followed by the prospects with pending unsuccessful follow-ups (Tipo 2),
 * numbering each row from the shared counter indexProspecto. Finally it reads back the row with
 * the highest indice. The counters and the chosen row's type and index stay in instance fields,
 * where subclasses read them after the call. The class also provides SQL and URL escaping and the
 * header and buttons of the pool's call page.
 */
package com.caldedex.web.pages.call.manager.auto;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents {
	String idProspectoG = "";
	String nombre = "";
	/**
	 * Incremented once per row inserted by the two insert methods; both start at zero for each new
	 * page object, and their sum becomes totalNC.
	 */
	int totalLeadsG = 0;
	int totalNoContestadasG = 0;
	int totalNC = 0;
	/**
	 * Set by the pool select in verifyProspectoAutoCall; before that, indexProspecto is the
	 * running counter that numbers the pool rows as they are inserted.
	 */
	int tipoAsignacion = 0;
	int indexProspecto = 0;
	
	public FormPage(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse) {
		super(httpservletrequest, httpservletresponse, "", "");
	}
	
	// Escapes a request value before it is placed inside a quoted SQL literal.
	protected static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Doubles backslashes and single quotes, so O'Brien becomes O''Brien inside the quoted
		// literal; null is returned unchanged.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	// Encodes a request value before it is placed in a URL query string.
	private static String encodeUrlParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			// Spaces become plus signs and reserved characters are percent-encoded, so "A B&C"
			// becomes "A+B%26C".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			return "";
		}
	}
	
	/**
	 * Returns the IdProspecto of the pool row with the highest indice, or the idProspectoActual
	 * parameter when no row qualifies; as a side effect it sets tipoAsignacion, indexProspecto and
	 * totalNC.
	 */
	public String verifyProspectoAutoCall() {
		boolean result = false;
		String idProspecto = "";
		String condicionAdicional = "";
		// The delete must run before the inserts so the pool holds only this run's rows, numbered
		// from this object's counter; otherwise rows from earlier runs would remain alongside the
		// new ones.
		deleteProspectosPoolLlamadasNoContestadas();
		insertProspectosPoolLlamadasLeads();
		insertProspectosPoolLlamadasNoContestadas();
		
		// Leaves out the prospect currently on screen, so the Siguiente button, which passes
		// idProspectoActual, moves to a different prospect.
		if (getParameter("idProspectoActual").length() > 0) {
			condicionAdicional = " And IdProspecto Not In ('" + escapeSql(getParameter("idProspectoActual")) + "')";
		}
		try {
			ConnectionManager connection = new ConnectionManager(getServerPoolName());
			try {
				// Orders by indice descending and keeps one row, so the most recently inserted row
				// wins. For example, with one lead at indice 1 and two unanswered rows at 2 and 3,
				// the row at indice 3 is chosen with tipo 2.
				if (connection.executeQuery("Select IdProspecto, tipo, indice, count(IdProspecto) As totalNC From  " + getDealerDatabase() + ".prospectospoolllamadas Where IdEjecutivo = '" + this.getSessionValue("IdEjecutivo") + "' And IdProspecto Not In ('NULL') "
						+ " And  Fecha Between '" + this.getParametroDeSistema("CallManager", "ApartirDe") + " 00:00' And Now() " + condicionAdicional + " Group By IdProspecto, tipo, indice order by indice desc limit 1 ")) {
					while (connection.next()) {
						result = true;
						idProspecto = connection.getString("IdProspecto");
						tipoAsignacion = connection.getInt("tipo");
						indexProspecto = connection.getInt("Indice");
					}
				}
				// When the select finds nothing, the current prospect is returned again and
				// indexProspecto keeps the last number handed out by the inserts.
				if (idProspecto.length() <= 0) {
					idProspecto = getParameter("idProspectoActual");
				}
				connection.close();
				// Example: one lead plus two unanswered calls gives totalNC 3; this line is
				// skipped if the query throws.
				totalNC = totalLeadsG + totalNoContestadasG;
			} catch (Exception ex) {
				registerError("verifyProspectoAutoCall.ConnectionManager", ex);
			}
		} catch (Exception ex) {
			registerError("verifyProspectoAutoCall", ex);
		}
		return idProspecto;
	}
	
	/**
	 * Reads at most one lead (LIMIT 1) owned by the session's IdUsuario. The lead must have a
	 * telephone-type follow-up whose Cumplida year is 1900 and a first contact since the
	 * CallCenter ApartirDe date.
	 */
	private boolean insertProspectosPoolLlamadasLeads(){
		boolean result = false;
		String query    = "SELECT \n    a.IdProspecto, count(b.IdSeguimiento) As Total\nFROM\n"
				+ "    " + getDealerDatabase() + ".Prospectos a,\n    " + getDealerDatabase() + ".seguimientos b\nWHERE\n"
				+ "    a.idProspecto = b.idProspecto\n        AND a.PrimerContacto BETWEEN '" + getParametroDeSistema("CallManager", "ApartirDe") + " 00:00' AND NOW()"
				+ "\n        AND YEAR(Cumplida) = 1900\n        AND a.Lead = 1\n        AND b.IdTipoActividad = '" + getParametroDeSistema("TipoActividad", "Telefonica") + "'"
				+ "\n        AND a.IdPropietario = '" + escapeSql(this.getSessionValue("IdUsuario")) + "'\n"
				+ "ORDER BY PrimerContacto ASC\n"
				+ "LIMIT 1;";
		ConnectionManager connection = null;
		try {
			connection = new ConnectionManager(getServerPoolName());
			try {
				if(connection.executeQuery(query))
					while(connection.next()) {
						// Pre-increment, so the first pool row gets indice 1 when the counter
						// starts at zero.
						indexProspecto++;
		                String insertQuery = "Insert Into  " + getDealerDatabase() + ".prospectospoolllamadas (Idejecutivo, IdProspecto, Tipo, Fecha, indice) "
		                		           + "Values ('" + getSessionValue("IdUsuario") + "','" +  connection.getString("IdProspecto") + "',1, now()," + indexProspecto + ")";
		                // The insert runs on its own ConnectionManager while connection is still
		                // being read with next().
		                ConnectionManager connectionInsert = new ConnectionManager(getServerPoolName());
		                connectionInsert.execute(insertQuery);
						connectionInsert.close();
						totalLeadsG++;
					}
				}
				catch(Exception ex){
					this.registerError("insertProspectosPoolLlamadas.ConnectionManager", ex);
				}
				connection.close();
		}
		catch(Exception ex){
			this.registerError("insertProspectosPoolLlamadas", ex);
		}
		return result;
	}
	
	private boolean deleteProspectosPoolLlamadasNoContestadas(){
		boolean result = false;
        // Removes every pool row of the session's IdUsuario, Tipo 1 and Tipo 2 alike; it has no
        // try block, so a failure here propagates to verifyProspectoAutoCall.
        String deleteQuery = "Delete From " + getDealerDatabase() + ".prospectospoolllamadas Where Idejecutivo = '" + this.getSessionValue("IdUsuario") + "'";
		ConnectionManager connectionInsert = new ConnectionManager(getServerPoolName());
		connectionInsert.execute(deleteQuery);
		connectionInsert.close();
		return result;
	}
	
	/**
	 * Selects each prospect, once through Group By, that the user has telephony log entries for
	 * since ApartirDe and that has a pending follow-up with Exitosa 0 owned by the same user.
	 */
	private boolean insertProspectosPoolLlamadasNoContestadas(){
		boolean result = false;
		String query = "Select \n"
                     + "\tb.IdProspecto, max(c.programada) \n"
				     + "From \n"
                     + "\t" + getDealerDatabase() + ".bitacoradetelefonia a, " + getDealerDatabase() + ".prospectos b, " + getDealerDatabase() + ".seguimientos c \n"
				     + "Where \n"
                     + "a.Idejecutivo = b.IdPropietario And  \n"
				     + "a.IdEjecutivo = c.IdPropietario and  \n "
                     + "b.IdProspecto = c.IdProspecto and\n "
				     + "c.Exitosa = 0 and\n "
                     + "  a.Inicio BETWEEN '" + getParametroDeSistema("CallManager", "ApartirDe") + " 00:00' AND NOW() And a.IdEjecutivo = '" + this.getSessionValue("IdUsuario") + "' And \n"
                     + "\tyear(c.Cumplida) = 1900 Group By b.IdProspecto ";
		ConnectionManager connection = null;
		try {
			connection = new ConnectionManager(getServerPoolName());
			try {
				if(connection.executeQuery(query))
					while(connection.next()) {
						// Continues numbering after the lead rows, so unanswered calls always get
						// higher indices and are chosen first by the descending select.
						indexProspecto++;
		                String insertQuery = "Insert Into  " + getDealerDatabase() + ".prospectospoolllamadas (Idejecutivo, IdProspecto, Tipo, Fecha, indice) Values "
		                		           + "('" + getSessionValue("IdUsuario") + "','" +  connection.getString("IdProspecto") + "',2, now()," + indexProspecto + ")";
		                ConnectionManager connectionInsert = new ConnectionManager(getServerPoolName());
		                connectionInsert.execute(insertQuery);
						connectionInsert.close();
						totalNoContestadasG++;
					}
				}
				catch(Exception ex){
					this.registerError("insertProspectosPoolLlamadasNoContestadas.ConnectionManager", ex);
				}
				connection.close();
		}
		catch(Exception ex){
			this.registerError("insertProspectosPoolLlamadasNoContestadas", ex);
		}
		return result;
	}

	/**
	 * Head of the pool's call: the prospect (its name and key), the place in the pool (indexProspecto of totalNC) when
	 * showPool, and the follow-up that the call fulfils.
	 */
	protected Layout getSummaryLayout(Prospectos prospecto, Seguimientos seguimiento, String idProspecto, boolean showPool) {
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol("60%");
		layout.add(new HTMLLabel(null, null, null, "font-weight: bold;", null, prospecto.getNombreCompleto() + " (" + idProspecto + ")"));
		if (showPool) {
			layout.addCol("40%");
			// Position and total come from the request parameters set by VerifyPage, not from this
			// object's fields.
			layout.add(new HTMLLabel(null, null, null, null, null, "Prospecto " + getParameter("indexProspecto") + " de " + getParameter("totalNC")));
		}
		layout.addRow();
		layout.addCol();
		// An empty Programada value shows "--" instead of a formatted date.
		layout.add(new HTMLLabel(null, null, null, null, null, "Seguimiento programado: " + ("".equals(seguimiento.getValue("Programada")) ? "--" : seguimiento.getDateTime("Programada"))));
		return layout;
	}

	/** Buttons of the pool's call: call the prospect, go to the next one of the pool, close. */
	protected void initDefaultButtonsAutoCall() {
		// IdProspecto, when present, takes precedence over idProspectoActual; the chosen value is
		// encoded once and reused by both URLs.
		String idProspecto = encodeUrlParam(isValidParameter("IdProspecto") ? getParameter("IdProspecto") : getParameter("idProspectoActual"));
		frame.addButton(getSystemImage("actions/telephone.png"), "Llamar", "Llama al prospecto")
			.openDesktopPage("onclick", "Llamada a: Prospecto", getURL("mobile/prospecto/call.html?IdProspecto=" + idProspecto));
		// Reloads the index page with only idProspectoActual, so IndexPage falls back to
		// verifyProspectoAutoCall and picks a different prospect.
		frame.addButton(getSystemImage("actions/next.png"), "Siguiente", "Siguiente prospecto del pool de llamadas")
			.addEvent("onclick", "window.location.href='" + getURL("call/manager/auto/index.html?idProspectoActual=" + idProspecto) + "';");
		frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cierra el pool de llamadas").addEvent("onclick", "top.hideModalDialog();");
	}
}
