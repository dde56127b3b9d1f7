/*
 * Answers a submission of the filter form with a four-row summary table of shows, sales,
 * complaints and incorrect records, which it writes into the displayMesadeControl container. The
 * constructor runs getTable, which reads the date range and festatus from the request and calls
 * the calculamesadecontrol procedure for that range and the session user. getTable then runs the
 * queries built by queryResumen and queryConfirmados. Each row shows a total, a to-confirm count
 * and a confirmed count, and every number cell opens a detail dialog that carries tipoDeDetalle
 * and the same festatus.
 */
package com.caldedex.web.pages.reportes.mesdecontrol.bdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage {
	protected static final String appImage = "actions/operator.png";
	protected static final String appTitle = "Mesa de control Detalle";
	protected static final String appName = "Mesa de control Detalle";
	protected static final String appURL = appName + "/";
	protected static final String appListTitle = "Mesa de control detalle";
	protected static final String appFocusControl = "Nombre";

	/**
	 * These fields hide FormPage's fields of the same names. getTable reassigns them for every
	 * linked cell, so once it returns they refer to the cells of the last row.
	 */
	protected HTMLTd cellTotal;
	protected HTMLTd cellPorConfirmar;
	protected HTMLTd cellConfirmadas;
	/**
	 * All three start empty and hold request values only after getTable has run.
	 */
	private String fechaInicio = "";
	private String fechaFinal = "";
	private String filtro = "";

	public ResultsPage(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
		super(httpServletRequest, httpServletResponse);
        addLink(getStyle("stylemesadecontrol.css"));
        // The table is built here in the constructor, database work included. This id must match
        // the div created in FormPage.getResultsLayout.
        getResponseScript().cleanContainer("displayMesadeControl");

        getResponseScript().setContainerContent("displayMesadeControl", getTable().getContent());
	}

    public void initForm(CommonConstants.TransactionType transactionType) {
    }
    
    /**
     * Builds the totals query for the session user, where each SUM(CASE ... THEN 1 END) counts the
     * rows of one Tipo: SS, V, Q or I. For V, IV and D it counts only prospects listed in
     * tiposmesadecontrol with that tipo, while C and any other value count all rows. In SQL, a SUM
     * with no matching rows gives NULL rather than 0.
     */
    public String queryResumen(String filtro) {
    	String query = "";
    	// A null filtro throws NullPointerException in this switch, which is why getTable passes
    	// an empty string when festatus is absent.
    	switch(filtro) {
    	case "C":
    		query = "SELECT  \n"
    	    		+ "SUM(CASE WHEN Tipo = 'SS' THEN 1 END) AS Sishow ,\n"
    	    		+ "SUM(CASE WHEN Tipo = 'V' THEN 1 END) AS Venta,\n"
    	    		+ "SUM(CASE WHEN Tipo = 'Q' THEN 1 END) AS Queja ,\n"
    	    		+ "SUM(CASE WHEN Tipo = 'I' THEN 1 END) AS Incorrecto\n"
    	    		+ "FROM " + getDealerDatabase() + ".mesadecontrol WHERE IdUsuario ='"+ getSessionValue("IdUsuario") + "';";
    		break;
    	case "V":
    		query = "SELECT  \n"
    	    		+ "SUM(CASE WHEN Tipo = 'SS' AND IdProspecto in (SELECT IdProspecto from "+getDealerDatabase()+".tiposmesadecontrol where tipo ='V') THEN 1 END) AS Sishow ,\n"
    	    		+ "SUM(CASE WHEN Tipo = 'V' AND IdProspecto in (SELECT IdProspecto from "+getDealerDatabase()+".tiposmesadecontrol where tipo ='V') THEN 1 END) AS Venta,\n"
    	    		+ "SUM(CASE WHEN Tipo = 'Q' AND IdProspecto in (SELECT IdProspecto from "+getDealerDatabase()+".tiposmesadecontrol where tipo ='V') THEN 1 END) AS Queja ,\n"
    	    		+ "SUM(CASE WHEN Tipo = 'I' AND IdProspecto in (SELECT IdProspecto from "+getDealerDatabase()+".tiposmesadecontrol where tipo ='V') THEN 1 END) AS Incorrecto\n"
    	    		+ "FROM " + getDealerDatabase() + ".mesadecontrol WHERE IdUsuario ='"+ getSessionValue("IdUsuario") + "';";
    		break;
    	case "IV":
    		query = "SELECT  \n"
    	    		+ "SUM(CASE WHEN Tipo = 'SS' AND IdProspecto in (SELECT IdProspecto from "+getDealerDatabase()+".tiposmesadecontrol where tipo ='IV') THEN 1 END) AS Sishow ,\n"
    	    		+ "SUM(CASE WHEN Tipo = 'V' AND IdProspecto in (SELECT IdProspecto from "+getDealerDatabase()+".tiposmesadecontrol where tipo ='IV') THEN 1 END) AS Venta,\n"
    	    		+ "SUM(CASE WHEN Tipo = 'Q' AND IdProspecto in (SELECT IdProspecto from "+getDealerDatabase()+".tiposmesadecontrol where tipo ='IV') THEN 1 END) AS Queja ,\n"
    	    		+ "SUM(CASE WHEN Tipo = 'I' AND IdProspecto in (SELECT IdProspecto from "+getDealerDatabase()+".tiposmesadecontrol where tipo ='IV') THEN 1 END) AS Incorrecto\n"
    	    		+ "FROM " + getDealerDatabase() + ".mesadecontrol WHERE IdUsuario ='"+ getSessionValue("IdUsuario") + "';";
    		break;
    	case "D":
    		query = "SELECT  \n"
    	    		+ "SUM(CASE WHEN Tipo = 'SS' AND IdProspecto in (SELECT IdProspecto from "+getDealerDatabase()+".tiposmesadecontrol where tipo ='D') THEN 1 END) AS Sishow ,\n"
    	    		+ "SUM(CASE WHEN Tipo = 'V' AND IdProspecto in (SELECT IdProspecto from "+getDealerDatabase()+".tiposmesadecontrol where tipo ='D') THEN 1 END) AS Venta,\n"
    	    		+ "SUM(CASE WHEN Tipo = 'Q' AND IdProspecto in (SELECT IdProspecto from "+getDealerDatabase()+".tiposmesadecontrol where tipo ='D') THEN 1 END) AS Queja ,\n"
    	    		+ "SUM(CASE WHEN Tipo = 'I' AND IdProspecto in (SELECT IdProspecto from "+getDealerDatabase()+".tiposmesadecontrol where tipo ='D') THEN 1 END) AS Incorrecto\n"
    	    		+ "FROM " + getDealerDatabase() + ".mesadecontrol WHERE IdUsuario ='"+ getSessionValue("IdUsuario") + "';";
      		break;
    	// This builds the same query as case C, and the empty filter from the form lands here.
    	default:
    		query = "SELECT  \n"
    	    		+ "SUM(CASE WHEN Tipo = 'SS' THEN 1 END) AS Sishow ,\n"
    	    		+ "SUM(CASE WHEN Tipo = 'V' THEN 1 END) AS Venta,\n"
    	    		+ "SUM(CASE WHEN Tipo = 'Q' THEN 1 END) AS Queja ,\n"
    	    		+ "SUM(CASE WHEN Tipo = 'I' THEN 1 END) AS Incorrecto\n"
    	    		+ "FROM " + getDealerDatabase() + ".mesadecontrol WHERE IdUsuario ='"+ getSessionValue("IdUsuario") + "';";
    		break;
    	}
    	return query;
    }
    
    /**
     * Builds the confirmed-count query, with aliases prefixed by c. With no filter, a row counts
     * as confirmed when its prospect is listed in tiposmesadecontrol with tipo V. Otherwise the
     * escaped filter value picks the tipo; for example, filtro IV counts rows whose IdProspecto is
     * listed with tipo IV.
     */
    public String queryConfirmados(String filtro) {
    	String query = "";
    	
    	// filtro must be non-null here, since equals is called on it.
    	if(filtro.equals("")) {
        	
    		query = "SELECT  \n"
        	+ "SUM(CASE WHEN Tipo = 'SS' AND IdProspecto in(SELECT IdProspecto FROM " +
        			getDealerDatabase() + ".tiposmesadecontrol where Tipo = 'V') THEN 1 END) AS cSishow ,\n"
        	+ "SUM(CASE WHEN Tipo = 'V' AND IdProspecto in(SELECT IdProspecto FROM " +
        			getDealerDatabase() + ".tiposmesadecontrol where Tipo = 'V') THEN 1 END) AS cVenta,\n"
        		+ "SUM(CASE WHEN Tipo = 'Q' AND IdProspecto in(SELECT IdProspecto FROM " +
        				getDealerDatabase() + ".tiposmesadecontrol where Tipo = 'V') THEN 1 END) AS cQueja ,\n"
        				+ "SUM(CASE WHEN Tipo = 'I' AND IdProspecto in(SELECT IdProspecto FROM " +
        						getDealerDatabase() + ".tiposmesadecontrol where Tipo = 'V') THEN 1 END) AS cIncorrecto\n"
        						+ "FROM " + getDealerDatabase() + ".mesadecontrol WHERE IdUsuario ='"+ getSessionValue("IdUsuario") + "';";
    	}else {
        	
    		query = "SELECT  \n"
        	+ "SUM(CASE WHEN Tipo = 'SS' AND IdProspecto in"
        			+ "(SELECT IdProspecto FROM " +getDealerDatabase() + ".tiposmesadecontrol where Tipo = '"+escapeSql(filtro)+"') THEN 1 END) AS cSishow ,\n"
        	+ "SUM(CASE WHEN Tipo = 'V' AND IdProspecto in(SELECT IdProspecto FROM " +
        			getDealerDatabase() + ".tiposmesadecontrol where Tipo = '"+escapeSql(filtro)+"') THEN 1 END) AS cVenta,\n"
        		+ "SUM(CASE WHEN Tipo = 'Q' AND IdProspecto in(SELECT IdProspecto FROM " +
        				getDealerDatabase() + ".tiposmesadecontrol where Tipo = '"+escapeSql(filtro)+"') THEN 1 END) AS cQueja ,\n"
        				+ "SUM(CASE WHEN Tipo = 'I' AND IdProspecto in(SELECT IdProspecto FROM " +
        						getDealerDatabase() + ".tiposmesadecontrol where Tipo = '"+escapeSql(filtro)+"') THEN 1 END) AS cIncorrecto\n"
        						+ "FROM " + getDealerDatabase() + ".mesadecontrol WHERE IdUsuario ='"+ getSessionValue("IdUsuario") + "';";
    	}
    	return query;
    }
	/**Llenado de tabla**/
	public TableView getTable() {
		// This connection serves the procedure call and both queries, and it is closed before the
		// table rows are built.
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		int shows = 0;
		int ventas = 0;
		int quejas = 0;
		int incorrectos = 0;
		
		int pcShows = 0;
		int pcVentas = 0;
		int pcQuejas = 0;
		int pcIncorrectos = 0;
		
		int cShows = 0;
		int cVentas = 0;
		int cQuejas = 0;
		int cIncorrectos = 0;
		
		// Four equal-width columns: the row label, total, to-confirm and confirmed.
		TableView tVSolicitudesActivar = new TableView("msdecontrol");
		tVSolicitudesActivar.addColumn("tipo", "Tipo", 25.0, CommonConstants.AlignType.Center);
		tVSolicitudesActivar.addColumn("total", "Total", 25.0, CommonConstants.AlignType.Center);
		tVSolicitudesActivar.addColumn("pcnfirmar", "Por Confirmar", 25.0, CommonConstants.AlignType.Center);
		tVSolicitudesActivar.addColumn("confirmadas", "Confirmadas", 25.0, CommonConstants.AlignType.Center);

			String mesI = "";
			String diaI = "";
			String mesF = "";
			String disF = "";
			// Month and day are padded to two digits so the dates read as year-MM-DD; for example,
			// month 3 and day 7 become 03 and 07. Integer.parseInt throws NumberFormatException
			// when a parameter is not a number, and the padded result keeps the raw parameter
			// text.
			if(Integer.parseInt(getParameter("FechaInicioMonth")) <10) {
				mesI = "0" + getParameter("FechaInicioMonth");
			}else {
				mesI = getParameter("FechaInicioMonth");
			}
			if(Integer.parseInt(getParameter("FechaInicioDay")) <10) {
				diaI = "0" + getParameter("FechaInicioDay");
			}else {
				diaI = getParameter("FechaInicioDay");
			}
			if(Integer.parseInt(getParameter("FechaFinMonth")) <10) {
				mesF = "0" + getParameter("FechaFinMonth");
			}else {
				mesF = getParameter("FechaFinMonth");
			}
			if(Integer.parseInt(getParameter("FechaFinDay")) <10) {
				disF = "0" + getParameter("FechaFinDay");
			}else {
				disF = getParameter("FechaFinDay");
			}
			// The year is used as sent, and both date strings are escaped before they go into the
			// procedure call.
			fechaInicio = getParameter("FechaInicioYear") + "-" + mesI + "-" + diaI;
			fechaFinal = getParameter("FechaFinYear") + "-" + mesF + "-" + disF;
			  // An absent festatus becomes the empty string, which both query builders treat as
			  // the unfiltered case.
			  filtro = isValidParameter("festatus")?getParameter("festatus"):"";
			String idUsuario = getSessionValue("IdUsuario");
				// The summary queries run only when the procedure call succeeds; otherwise every
				// count stays 0 and the table shows zeros.
				if(connection.execute("Call "+getDealerDatabase()+".calculamesadecontrol('"+escapeSql(fechaInicio)+"','"+escapeSql(fechaFinal)+"','"+idUsuario+"');")) {
					// Each query gives one aggregate row, and its fields are read only when next()
					// finds that row, so a failed query leaves its four counts at 0.
					if(connection.executeQuery(queryResumen(filtro)) && connection.next()) {
						shows = connection.getInt("SiShow");
						ventas = connection.getInt("Venta");
						quejas = connection.getInt("Queja");
						incorrectos = connection.getInt("Incorrecto");
					}
					if(connection.executeQuery(queryConfirmados(filtro)) && connection.next()) {
						cShows = connection.getInt("cSiShow");
						cVentas = connection.getInt("cVenta");
						cQuejas = connection.getInt("cQueja");
						cIncorrectos = connection.getInt("cIncorrecto");
					}
				}
			// To-confirm is the total minus the confirmed count; for example, 10 shows with 4
			// confirmed gives 6. For V, IV or D the to-confirm counts stay 0.
			if(filtro.equals("") || filtro.equals("C")) {
				pcShows = shows - cShows;
				pcVentas = ventas - cVentas;
				pcQuejas = quejas - cQuejas;
				pcIncorrectos = incorrectos - cIncorrectos;
			}
			// The connection is closed before rendering because the rows below need only the local
			// counts.
			connection.close();
				// All four rows follow one pattern: a bold label, then the total, to-confirm and
				// confirmed cells. Each of those cells opens detalle.html in a 1300 by 600 modal,
				// with tipoDeDetalle naming the count and festatus carrying the current filter.
				tVSolicitudesActivar.addRow();
				tVSolicitudesActivar.setValue("Shows").addStyle("font-weight", "bold");
				cellTotal = tVSolicitudesActivar.setValue(shows + "");
				cellTotal.openModalDialog("onclick", "Detalle Totales", getURL("/mesadecontrolbdc/detalle.html"), 1300, 600);
				// tipoDeDetalle is the name of the count the cell shows, so each of the twelve
				// linked cells sends its own value.
				cellTotal.addParameter("tipoDeDetalle", "shows");
				cellTotal.addParameter("festatus", filtro);
				cellTotal.addLink();
				cellPorConfirmar = tVSolicitudesActivar.setValue(pcShows + "");
				cellPorConfirmar.openModalDialog("onclick", "Detalle Totales", getURL("/mesadecontrolbdc/detalle.html"), 1300, 600);
				cellPorConfirmar.addParameter("tipoDeDetalle", "pcShows");
				cellPorConfirmar.addParameter("festatus", filtro);
				cellPorConfirmar.addLink();
				cellConfirmadas = tVSolicitudesActivar.setValue(cShows + "");
				cellConfirmadas.openModalDialog("onclick", "Detalle Totales", getURL("/mesadecontrolbdc/detalle.html"), 1300, 600);
				cellConfirmadas.addParameter("tipoDeDetalle", "cShows");
				cellConfirmadas.addParameter("festatus", filtro);
				cellConfirmadas.addLink();
				
				// The sales row uses the same cell pattern with ventas, pcVentas and cVentas.
				tVSolicitudesActivar.addRow();
				tVSolicitudesActivar.setValue("Ventas").addStyle("font-weight", "bold");
				cellTotal = tVSolicitudesActivar.setValue(ventas + "");
				cellTotal.openModalDialog("onclick", "Detalle ventas", getURL("/mesadecontrolbdc/detalle.html"), 1300, 600);
				cellTotal.addParameter("tipoDeDetalle", "ventas");
				cellTotal.addParameter("festatus", filtro);
				cellTotal.addLink();
				
				cellPorConfirmar = tVSolicitudesActivar.setValue(pcVentas + "");
				cellPorConfirmar.openModalDialog("onclick", "Detalle ventas", getURL("/mesadecontrolbdc/detalle.html"), 1300, 600);
				cellPorConfirmar.addParameter("tipoDeDetalle", "pcVentas");
				cellPorConfirmar.addParameter("festatus", filtro);
				cellPorConfirmar.addLink();
				
				cellConfirmadas = tVSolicitudesActivar.setValue(cVentas + "");
				cellConfirmadas.openModalDialog("onclick", "Detalle ventas", getURL("/mesadecontrolbdc/detalle.html"), 1300, 600);
				cellConfirmadas.addParameter("tipoDeDetalle", "cVentas");
				cellConfirmadas.addParameter("festatus", filtro);
				cellConfirmadas.addLink();
				
				// The complaints row uses the same cell pattern with quejas, pcQuejas and cQuejas.
				tVSolicitudesActivar.addRow();
				tVSolicitudesActivar.setValue("Quejas").addStyle("font-weight", "bold");
				
				cellTotal = tVSolicitudesActivar.setValue(quejas + "");
				cellTotal.openModalDialog("onclick", "Detalle quejas", getURL("/mesadecontrolbdc/detalle.html"), 1300, 600);
				cellTotal.addParameter("tipoDeDetalle", "quejas");
				cellTotal.addParameter("festatus", filtro);
				cellTotal.addLink();
				
				cellPorConfirmar = tVSolicitudesActivar.setValue(pcQuejas + "");
				cellPorConfirmar.openModalDialog("onclick", "Detalle ventas", getURL("/mesadecontrolbdc/detalle.html"), 1300, 600);
				cellPorConfirmar.addParameter("tipoDeDetalle", "pcQuejas");
				cellPorConfirmar.addParameter("festatus", filtro);
				cellPorConfirmar.addLink();
				
				cellConfirmadas = tVSolicitudesActivar.setValue(cQuejas + "");
				cellConfirmadas.openModalDialog("onclick", "Detalle ventas", getURL("/mesadecontrolbdc/detalle.html"), 1300, 600);
				cellConfirmadas.addParameter("tipoDeDetalle", "cQuejas");
				cellConfirmadas.addParameter("festatus", filtro);
				cellConfirmadas.addLink();
				
				// The incorrect row uses the same cell pattern with incorrectos, pcIncorrectos and
				// cIncorrectos.
				tVSolicitudesActivar.addRow();
				tVSolicitudesActivar.setValue("Incorrectos").addStyle("font-weight", "bold");
				cellTotal = tVSolicitudesActivar.setValue(incorrectos + "");
				cellTotal.openModalDialog("onclick", "Detalle incorrectos", getURL("/mesadecontrolbdc/detalle.html"), 1300, 600);
				cellTotal.addParameter("tipoDeDetalle", "incorrectos");
				cellTotal.addParameter("festatus", filtro);
				cellTotal.addLink();
				
				cellPorConfirmar = tVSolicitudesActivar.setValue(pcIncorrectos + "");
				cellPorConfirmar.openModalDialog("onclick", "Detalle Incorrectos", getURL("/mesadecontrolbdc/detalle.html"), 1300, 600);
				cellPorConfirmar.addParameter("tipoDeDetalle", "pcIncorrectos");
				cellPorConfirmar.addParameter("festatus", filtro);
				cellPorConfirmar.addLink();
				
				cellConfirmadas = tVSolicitudesActivar.setValue(cIncorrectos + "");
				cellConfirmadas.openModalDialog("onclick", "Detalle incorrectos", getURL("/mesadecontrolbdc/detalle.html"), 1300, 600);
				cellConfirmadas.addParameter("tipoDeDetalle", "cIncorrectos");
				cellConfirmadas.addParameter("festatus", filtro);
				cellConfirmadas.addLink();
				

		// Returned unrendered; the constructor turns it into container content with getContent.
		return tVSolicitudesActivar;
	
	}       

	/** Escapes a value for use inside a single-quoted SQL literal. */
	private static String escapeSql(String value) {
		// A null value passes through as null. Backslashes are doubled first, then each single
		// quote becomes two, so a'b becomes a''b and stays one literal.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
}
