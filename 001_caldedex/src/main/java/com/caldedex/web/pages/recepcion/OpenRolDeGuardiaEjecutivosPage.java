/*
 * Renders the current month's on-call rotation grid for executives. The grid has a title with the
 * Spanish month name, a row of day headers, and one row per active profile-3 executive. Each
 * executive row shows a count of their RolAsignacion rows and a checkbox per day, ticked when a
 * row exists for that date. Each checkbox posts to the follow-up process page with TipoProceso
 * TOTALDAYS and the executive id. The Continuar button posts the form to the rotation assignment
 * process page. Every day cell runs its own search, so the page queries once per executive per
 * day.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.RolAsignacion;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenRolDeGuardiaEjecutivosPage extends CALDEDEXCommonCodeUnified {

	

	/**
	 * appImage, appTitle and appFocusControl are the image, title and focus-control arguments
	 * passed to the base constructor.
	 */
	protected static final String appImage = "actions/clients.png";

	protected static final String appTitle = "Recepción";

	protected static final String appName = "Recepcion";

	protected static final String appURL = "recepcion/";

	protected static final String appListTitle = "Recepción";

	protected static final String appFocusControl = "";

	public OpenRolDeGuardiaEjecutivosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
		initForm(this.transaction, "Recepcion", "Recepción", false, false);
		this.frame.add(initForm());
		this.frame.addButton(this.getSystemImage("actions/save.png"), "Continuar", "Permite continuar para finalizar la acción").submit("onclick",
						getURL("recepcion/rolasignacion/process.html"), false);
		super.add(this.frame);
	}

	public Layout initForm() {

		// MMMM with the es-MX locale gives the full month name in Spanish for the title.
		SimpleDateFormat newFormat = new SimpleDateFormat("MMMM", new Locale("ES", "MX"));
		Date date = new Date();

		Layout layout = new Layout();

		HTMLTable table = new HTMLTable("ROPTable", null, "border='0' cellpadding='0' cellspacing='0'");
		HTMLTable detail = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");
		detail.addRow();
		detail.addCol(null, "roptitle", null, "width: 50%;",null, "Rol de guardias\tdel mes de " + newFormat.format(date));
		detail.addCol(null, "roptitleright", "nowrap='true'", "width: 50%;",null,"&nbsp");
		
		table.addRow();/************ Título / Días del mes ************/
		table.addCol(null, null,"nowrap='true' colspan='26'").add(detail);
		table.addRow();
		table.addCol(null,null,"nowrap='true' colspan='25'");
		table.addRow(); 
		table.addCol(); /************ Ejecutivo / Dias / Dias con el rol ************/
		table.addRow();
		table.addCol();
		table.addRow();
		table.addCol();
		table.addCol(null, "ropheader", "nowrap='true'", "width: 3%;")
				.add(new HTMLLabel(
						null,null,null,
						"font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 14px; ",
						null, "Dias"));
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Loops for as many days as numeroDeDiasMes returns for the current month. Each date is
		// built as zero-padded yyyy-MM-dd and parsed only to get its weekday, which uses the
		// default locale rather than the title's. The header is the weekday's first letter
		// upper-cased, a dash and the day, e.g. day 7 on a weekday starting with "m" shows M-7.
		for (int i = 1; i <= numeroDeDiasMes(getCurrentMonth()); i++) {
			try {
				
				Date fechaProgramada=dateFormat.parse(getCurrentYear()+ "-" +
						  ((getCurrentMonth() < 10)? ("0"+ getCurrentMonth()):(getCurrentMonth())) +
						  "-" + ((i < 10)? ("0"+ i):(i)) ); 
				String fechaStr = new SimpleDateFormat("EEEE").format(fechaProgramada); 
				table.addCol(null, "ropheader", "nowrap='true'", "width: 3%;")
				.add(new HTMLLabel(null,null,null,
						"font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 14px; ",
						null, fechaStr.substring(0,1).toUpperCase()+"-"+i));
			} catch (ParseException ex) {
				// On a parse failure, the header cell for that day is not added and the loop
				// continues.
				ex.printStackTrace();
			}
		}

		/********** Ejecutivos-------------------------------- **********/
		Ejecutivos unEjecutivoBD = new Ejecutivos(
				getDatasource(getServerPoolName()), getDealerDatabase());
		unEjecutivoBD.search("IdEjecutivo ='" + getSessionValue("IdUsuario")+ "'");
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if (connectionManager.executeQuery(getQueryRoles())) {
			int count;
			while (connectionManager.next()) {
				count = 0;
				table.addRow(null, null, null, "background : #F8F8F8 ");
				table.addCol(null, "resultsrowheader","nowrap='true'",null,null,
						connectionManager.getString("Nombre").toUpperCase());
				RolAsignacion asignacion = new RolAsignacion(
						getDatasource(getServerPoolName()), getDealerDatabase());
				// No date filter is applied, so count covers every rotation row stored for the
				// executive; the do/while counts the first row before moveNext, and an empty
				// result leaves count at 0.
				asignacion.search("IdEjecutivo='"
						+ connectionManager.getString("IdEjecutivo")+"'");
				if(!asignacion.isEmpty()){
					do{
						count++;
					}while(asignacion.moveNext());
				}
				// The label's id is "Dias" followed by the executive id, so each executive's total
				// has its own element id.
				table.addCol(null, "ropheader", "nowrap='true'", "width: 3%;")
				.add(new HTMLLabel("Dias" + connectionManager.getString("IdEjecutivo"),
						null,null,
						"font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 14px; ",
						null, ""+count));

				// One checkbox cell per day, using the same day count as the header loop so the
				// columns line up.
				for (int i = 1; i <= numeroDeDiasMes(getCurrentMonth()); i++) {
					table.addCol(null, "resultsropdata","nowrap='true'",null,null,
							getCheckDiaHorario(i,
									connectionManager.getString("IdEjecutivo")).getContent());
				}

			}
		}
		connectionManager.close();

		Frame formFrame = addForm().addFrame(
				"Asignación de ejecutivos a rol de guardias", null,
				new HTMLDiv("DivReasignar", null, null));
		formFrame.add(table);

		layout.addRow();
		layout.addCol();
		layout.add(formFrame);
		return layout;
	}

	private InputCheckbox getCheckDiaHorario(int dia, String idEjecutivo) {
		// The control name is the executive id followed by the day number, and the single option
		// is pre-checked from getRolDia.
		InputCheckbox controlCheckBox = new InputCheckbox(idEjecutivo + dia, "",
				1);
		controlCheckBox
				.addOption("1", "", getRolDia(idEjecutivo, dia))
				.submit("onclick",
						getURL("multi/seguimiento/accion/process.html"), true)
				.addParameter("TipoProceso", "TOTALDAYS")
				.addParameter("IdEjecutivo", idEjecutivo);
		return controlCheckBox;
	}

	/**
	 * Matches the date at midnight with zero padding, e.g. day 7 of month 3 becomes yyyy-03-07
	 * 00:00:00; returns true when any row exists.
	 */
	private boolean getRolDia(String idEjecutivo, int dia) {
		RolAsignacion asignacion = new RolAsignacion(
				getDatasource(getServerPoolName()), getDealerDatabase());
		asignacion.search("IdEjecutivo='" + idEjecutivo + 
				"' And fecha='" + getCurrentYear()+"-"+
				((getCurrentMonth() < 10)? ("0"+ getCurrentMonth()):(getCurrentMonth())) +"-"+
				((dia < 10)? ("0"+ dia):(dia)) + 
				" 00:00:00'");
		return asignacion.isEmpty() ? false : true;
	}

	private String getQueryRoles() {
		String g = getSessionValue("IdGrupo");
		String w = "";
		// The group clause is added only when IdGrupo is non-null, non-empty and differs from the
		// literal compared here; it ends in "And" so it chains onto the Activo condition.
		if (g != null && !g.equalsIgnoreCase("0000000000") && g.length() > 0)
			w = "IdGrupo In ('" + g + "') And ";
		// Joins executives with the sicopdb users table, keeping active executives whose user has
		// IdPerfil 3, sorted by name parts; Nombre is the concatenated full name the grid prints.
		return "SELECT e.IdEjecutivo, concat("
				+ "e.Nombre,' ', e.Paterno, ' ', e.Materno) as Nombre  "
				+ "FROM " + getDealerDatabase() + ".ejecutivos e,\n "
						+ "sicopdb.usuarios u \n"
						+ "where\n" + w +"e.Activo <> 0 \n"
						+ "AND e.IdEjecutivo= u.IdUsuario \n"
						+ "AND u.IdPerfil=3 \n order by e.Nombre, "
						+ "e.Paterno, e.Materno";
	}

	/**
	 * Returns the IdGrupo value of the executive found by id, not a list of executives.
	 */
	protected String getEjecutivos(String idEjecutivo) {
		Ejecutivos ejecutivos = new Ejecutivos(
				getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivos.search(" IdEjecutivo='" + idEjecutivo + "'");
		return ejecutivos.getValue("IdGrupo");
	}
}
