/*
 * Builds the script response that fills two containers of the administrator dashboard for the
 * prospect named in the IdProspecto request parameter. The constructor first reads StatusProceso
 * and, when it is 0, passes 1 to getActualizaProceso. It then picks one of three panels for
 * MainFrameInformationDisplay and, on every request, rebuilds MainGridPreview with an accordion.
 * The accordion always has the prospect data panel. It adds a duplicates panel when the Duplicado
 * column is "1" and a follow-up history panel when a follow-up row exists. Each SQL text built
 * here passes the values it inserts through escapeSqlText.
 */
package com.caldedex.web.pages.dashboard.administrador;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Accordion;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends CALDEDEXCommonComponents {	
	public SummaryPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);			
		// A prospect with no prospectostiponegocio row also reads as 0 here, because
		// getStatusProceso returns 0 when no row is found or the query fails.
		if (getStatusProceso(getParameter("IdProspecto"))==0) {
			getActualizaProceso(getParameter("IdProspecto"),1);
		}
		// Modifica Seccion Informacion Principal (nuevoFlujoCac and isBDCIntermedio) and isProspectoBloqueado			
		getResponseScript().cleanContainer("MainFrameInformationDisplay");	
		if (nuevoFlujoCac && isBDCIntermedio() && isProspectoBloqueado() && isProspectoNissan()) {				
			getResponseScript().setContainerContent("MainFrameInformationDisplay", getHTMLTableProspectoBloqueadoSummary().getContent());
		}else {
			// Reached when any of the four conditions above is false. A blocked prospect still
			// gets the blocked summary unless the HabilitarDigital session flag is set.
			if (!getSessionBoolean("HabilitarDigital") && isProspectoBloqueado()) {		
				getResponseScript().setContainerContent("MainFrameInformationDisplay", getHTMLTableProspectoBloqueadoSummary().getContent());
			} else {
				// getStatusCAC returns 0 both for a CAC value of 0 and for a missing row, so only
				// a nonzero CAC value shows the assigned-to-CAC message instead of the summary
				// table.
				if(getStatusCAC(getParameter("IdProspecto"))==0) {
					getResponseScript().setContainerContent("MainFrameInformationDisplay", getHTMLTableSummary().getContent());
				}else {
					getResponseScript().setContainerContent("MainFrameInformationDisplay", getProspectoAsignadoAlCAC().getContent());
				}
			}
		}
		// The preview is cleared and rebuilt whichever summary branch ran above.
		getResponseScript().cleanContainer("MainGridPreview");
		getResponseScript().setContainerContent("MainGridPreview", getPreview().getContent());
	}

	private Layout getProspectoAsignadoAlCAC() {
		Layout datosCAC = new Layout();
		datosCAC.addRow();
		datosCAC.add(new HTMLLabel("datosCAC", null, null, null, null, "No es posible actualizar un prospecto asignado al CAC"));
		return datosCAC;
	}

	private Accordion getPreview() {
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		// The id is placed inside a quoted SQL string literal, which is why it goes through
		// escapeSqlText.
		prospecto.search("IdProspecto = '" + escapeSqlText(getParameter("IdProspecto")) + "'");
		Accordion accordion = getAccordion();
		accordion.addPanel("Datos del Prospecto", "Contiene los Datos del Prospecto");
		accordion.add(addDatosProspecto(prospecto, "", true, false, false));
		// Comparing against the literal "1" first means a null Duplicado value just skips the
		// duplicates panel.
		if ( "1".equals(prospecto.getValue("Duplicado")) ) {
			accordion.addPanel("Duplicados", "Contiene los datos duplicados del prospecto");
			accordion.add(getFrameDuplicados(prospecto));
		}			
		if ( getTotalSeguimientos(prospecto)>0 ) {
			accordion.addPanel("Historico de Seguimientos", "Contiene los datos del Historico de Seguimiento");
			accordion.add(getFrameHistoricoSeguimientos());
		}
		return accordion;
	}

	/**
	 * Builds the duplicates panel. The first row holds a button and a label with the pair count.
	 * The button submits to summary/opendesktop.html with the prospect id and the current view,
	 * follow-up and type parameters. The table of paired prospects goes in the row below.
	 */
	private Frame getFrameDuplicados(Prospectos prospecto) {
		Frame formFrame = addForm().addFrame("");
		Button button = new Button("botonProspectosDublicados", getSystemImage("actions/duplicated.png"), "Permite unificar prospectos duplicados");
		button.addParameter("MainSchedulerView", getParameter("MainSchedulerView"));
		button.addParameter("IdProspecto", prospecto.getValue("IdProspecto"));
		button.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
		button.addParameter("TipoSeguimiento", "E");		
		button.addParameter("UrlReturn", "D");
		button.addParameter("Tipo", getParameter("Tipo"));
		button.addParameter("openDesktopPage", 1);
		button.submit("onclick", getURL("summary/opendesktop.html"), false);
		button.addParameter("URL", "prospectos/duplicados/index.html");
		button.addParameter("isFirma", false);
		button.addParameter("editar","1");
		Form form2 = new Form("ProspectosDuplicados");
		form2.addRow();
		form2.addCol("40");
		form2.add(button);		
		form2.addCol();
		form2.addStyle("text-align", "left");
		form2.addStyle("vertical-align", "inherit");
		form2.add(new HTMLLabel("totalDuplicados", null, null, null, null,"Duplicado con un total de prospectos de: " + getTotalDuplicados(prospecto.getValue("IdProspecto"))));
		Layout datos = new Layout();
		datos.addRow(); datos.addCol();datos.add(form2);
		datos.addRow();datos.addCol();datos.add(getDatosProspectosDuplicados(prospecto.getValue("IdProspecto")));
		formFrame.add(datos);
		return formFrame;
	}

	private Frame getFrameHistoricoSeguimientos() {
		Frame formFrame = addForm().addFrame("");
		formFrame.add(initTableViewSeguimientos(sentences.getSentenceSeguimientos("", getSessionValue("IdTipoNegocio"), getParameter("IdProspecto"), null, null), false, false, false, false, ""));
		return formFrame;
	}

	/**
	 * Only the first row is read, so the result is 0 when the follow-up list has no row for this
	 * prospect and the session's business type, and 1 otherwise. That is all the > 0 test in
	 * getPreview needs, and the ORDER BY does not change it.
	 */
	private int getTotalSeguimientos(Prospectos prospecto) {
		int totalSeg = 0;
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		if ( connection.executeQuery("Select * From " + getDealerDatabase() + ".ListaDeSeguimientos Where IdProspecto = '" + escapeSqlText(prospecto.getValue("IdProspecto")) + "' And IdTipoNegocio='"+escapeSqlText(getSessionValue("IdTipoNegocio"))+"' Order By Programada Desc " ) ) {
			if ( connection.next() ) {
				totalSeg = totalSeg + 1;
			}
		}  
		connection.close();		
		return totalSeg;
	}

	/**
	 * Counts pairs on both sides of prospectosduplicadosids: rows where the prospect is
	 * IdProspecto plus rows where it is IdProspectoDuplicado. For example, 2 rows of the first
	 * kind and 1 of the second give "3". A failed query adds nothing, and the sum is returned as
	 * text for the label.
	 */
	private String getTotalDuplicados(String idProspecto) {
		int total = 0;
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if ( connectionManager.executeQuery("SELECT count(IdProspecto) as Total FROM " + getDealerDatabase() + 
			".prospectosduplicadosids where IdProspecto='"+escapeSqlText(idProspecto)+"';") ) {
			if ( connectionManager.next() ) {
				total += connectionManager.getInt("Total");
			}
		}		
		connectionManager.close();
		// The first connection is closed before this one is made, so each count runs on its own
		// ConnectionManager.
		connectionManager = new ConnectionManager(getServerPoolName());
		if ( connectionManager.executeQuery("SELECT count(IdProspectoDuplicado) as Total FROM " + getDealerDatabase() + 
			".prospectosduplicadosids where IdProspectoDuplicado='"+escapeSqlText(idProspecto)+"';") ) {
			if ( connectionManager.next() ) {
				total += connectionManager.getInt("Total");
			}
		}		
		connectionManager.close();
		return ""+total;
	}

	/**
	 * Profile "1" sees the phone, email and executive columns, and every other profile sees only
	 * the name. Within a row, the setValue calls must follow the addColumn order, so the two
	 * blocks guarded by the profile test have to change together.
	 */
	private TableView getDatosProspectosDuplicados(String idProspecto) {
		TableView tabla = new TableView("DatosProspectosDuplicados");
		tabla.addColumn("Prospecto", "Prospecto", 20.0);
		if (getSessionValue("IdPerfil").equals("1")) {
			tabla.addColumn("Telefono1", "Telefono1", 10.0);
			tabla.addColumn("Telefono2", "Telefono2", 10.0);
			tabla.addColumn("Celular", "Celular", 10.0);
			tabla.addColumn("Email", "Email", 30.0);
			tabla.addColumn("Ejecutivo", "Ejecutivo", 20.0);		
		}
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		// An empty result or a failed query leaves the table with no rows.
		if ( connection.executeQuery(getSentenceProspectosDuplicados(idProspecto)) ) {
			while ( connection.next() ) {
				tabla.addRow();
				tabla.setValue(connection.getString("Nombre"));
				if (getSessionValue("IdPerfil").equals("1")) {
					tabla.setValue(connection.getString("Telefono1"));
					tabla.setValue(connection.getString("telefono2"));
					tabla.setValue(connection.getString("Celular"));
					tabla.setValue(connection.getString("eMail"));
					tabla.setValue(connection.getString("Ejecutivo"));
				}
			}
		}
		connection.close();
		return tabla;
	}

	/**
	 * Lists the prospects paired with idProspecto, each with its owner's name. The comma join on
	 * p.IdPropietario = e.IdEjecutivo leaves out any paired prospect whose owner has no ejecutivos
	 * row.
	 */
	private String getSentenceProspectosDuplicados(String idProspecto) {
		String query = "";
		query = query + "SELECT ";
		query = query + "    CONCAT(p.Nombre,' ',p.SegundoNombre,' ',p.Paterno,' ',p.Materno) AS Nombre, ";
		query = query + "    p.Telefono1, ";
		query = query + "    p.telefono2, ";
		query = query + "    p.Celular, ";
		query = query + "    p.eMail, ";
		query = query + "    CONCAT(e.Nombre, ' ', e.Paterno, ' ', e.Materno) AS Ejecutivo ";
		query = query + "FROM ";
		query = query + "    " + getDealerDatabase() + ".prospectos p, ";
		query = query + "    " + getDealerDatabase() + ".ejecutivos e ";
		query = query + "WHERE ";
		query = query + "    p.IdPropietario = e.IdEjecutivo ";		
		// Each subquery returns the id on the other side of the pair, so the table lists the
		// prospect's paired prospects.
		query = query + "    AND (p.IdProspecto IN (SELECT IdProspectoDuplicado FROM " + getDealerDatabase() + ".prospectosduplicadosids WHERE IdProspecto = '" + escapeSqlText(idProspecto) + "')";
		query = query + "    Or p.IdProspecto IN (SELECT IdProspecto FROM " + getDealerDatabase() + ".prospectosduplicadosids WHERE IdProspectoDuplicado = '" + escapeSqlText(idProspecto) + "'))";
		return query;
	}

	/**
	 * Reads StatusProceso from the first matching prospectostiponegocio row. The result is 0 when
	 * the query fails or finds no row.
	 */
	private int getStatusProceso(String idProspecto) {
		int statusProceso = 0;
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		if ( connection.executeQuery("Select StatusProceso From " + getDealerDatabase() + ".prospectostiponegocio where IdProspecto = '" + escapeSqlText(idProspecto) + "'" ) ) {
			if ( connection.next() ) {
				statusProceso = connection.getInt("StatusProceso");
			}
		}  
		connection.close();
		return statusProceso;
	}
	
	/**
	 * Same lookup as getStatusProceso, but for the CAC column.
	 */
	private int getStatusCAC(String idProspecto) {
		int statusCAC = 0;
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		if ( connection.executeQuery("Select CAC From " + getDealerDatabase() + ".prospectostiponegocio where IdProspecto = '" + escapeSqlText(idProspecto) + "'" ) ) {
			if ( connection.next() ) {
				statusCAC = connection.getInt("CAC");
			}
		}  
		connection.close();
		return statusCAC;
	}

	/**
	 * Doubles each backslash and each single quote, so a\'b becomes a\\''b inside a quoted
	 * literal. A null value becomes the text "null" through String.valueOf.
	 */
	private String escapeSqlText(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

}
