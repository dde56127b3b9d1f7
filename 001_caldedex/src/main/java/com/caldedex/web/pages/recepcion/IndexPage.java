/*
 * Builds the reception landing page. It registers the stylesheets and scripts its controls use and
 * makes sure a results table named with the current user's id exists. It then installs a timed
 * silent refresh of the reception container and closes visits left open from earlier days before
 * initialising the form. The cleanup runs on every load of this page, but it only touches rows
 * whose Status is not already 2, so repeating it is harmless.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosResultados;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPageRecepcion {
	public IndexPage(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		super(request, response);
		addLink(getStyle(getParametroDeSistema("css", "controles")));

		addScriptReference(getScript("step.js"));
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("FocusDomainOficina.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));

		addLink(getStyle("toolbar.css"));
		addLink(getStyle("grid.css"));
		addLink(getStyle("calendar.css"));
		addLink(getStyle("scheduler.css"));
		addLink(getStyle("tabs.css"));
		addLink(getStyle("activity.css"));
		addLink(getStyle("recepcioncard.css"));

		addScriptReference(getScript("OpenRolDeGuardia.js"));

		addScriptReference(getScript("directory.js"));

		ProspectosResultados result = new ProspectosResultados(
				getDatasource(getServerPoolName()), getDealerDatabase());
		// The suffix is set before tableExists and createTable so both calls work on the table
		// named with this user's id.
		result.setNameSuffix(getSessionValue("IdUsuario"));
		if (!result.tableExists())
			result.createTable();

		// Refresh the reception container every 3 minutes
		document.addEndInitialization("window.setInterval(submitRecepcionRequest,180000 );");
		// Defines the function the interval calls: it asks top.silentRequest to load refresh.html
		// into RecepcionGlobalContainer in place, without reloading the page.
		document.addEndInitialization("function submitRecepcionRequest() {\n"
				+ "\n"
				+ "top.silentRequest("
				+ "window, "
				+ "window.document.getElementById('RecepcionGlobalContainer'), "
				+ "'/8.0/workspace/recepcion/refresh.html', "
				+ "false, "
				+ "'RecepcionGlobalContainer');\n" + "}");

		// Close visits left open on previous days
		ProspectosVisitas visitas = new ProspectosVisitas(
				getDatasource(getServerPoolName()), getDealerDatabase());
		// The limit 1 makes this only an existence probe, so the bulk update below is skipped when
		// no stale visit exists.
		visitas.search("DATE(ingreso) < DATE(NOW()) and Status<>2 limit 1");
		if (!visitas.isEmpty()) {
			ConnectionManager command = new ConnectionManager(getServerPoolName());
			// Every stale row gets Status 2 and the same FinAtencion value from
			// getFechaProgramada(true), not a time from the day the visit was opened.
			command.execute("Update " + getDealerDatabase()
					+ ".ProspectosVisitas Set Status=2, FinAtencion='"
					+ getFechaProgramada(true)
					+ "' Where DATE(ingreso) < DATE(NOW()) and Status<>2");
			command.close();

		}
		initForm(this.transaction);
	}
}
