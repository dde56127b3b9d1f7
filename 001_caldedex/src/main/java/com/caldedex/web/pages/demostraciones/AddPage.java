/*
 * Builds the page for adding or viewing one demonstration of a demo vehicle at a chosen time slot;
 * all of the work happens in the constructor. The constructor first works out a display time and a
 * SQL search time, from a scheduler slot or from an existing record found by folio. It then looks
 * up the vehicle's inventory row, any demonstration already in that slot, the executive and the
 * prospect. If no demonstration is found, it renders editable inputs with add buttons. Otherwise
 * it renders the stored values, editable or read-only depending on status, with buttons that
 * depend on permission.
 */
package com.caldedex.web.pages.demostraciones;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputAutoComplete;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.form.InputTime;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.InventariosAutosDemo;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page whose whole form and button bar are assembled in the constructor and then handed to the
 * parent through super.add.
 */
public class AddPage extends FormPage {

	/**
	 * Calls super first, so session, parameters and this.frame are ready for every lookup below.
	 * The branches fill four values in order: fechaDemo (display text), dateSearch (SQL start),
	 * dateSearchAdd (SQL end) and demostracionesData (existing record or empty).
	 */
	public AddPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, "Agregando");
		Date fechaAgregar;
		String IdEjecutivo = getSessionValue("IdUsuario");
		String IdProductoDemo,dateSearch,dateSearchAdd,IdProspecto;
		String fechaDemo;
		// Stays 0 when no demonstration exists and becomes 1 for an existing one; it is sent to
		// the cumplir, update and delete actions.
		int IdTipo=0;
		InventariosAutosDemo inventariosAutosDemoData;
		Prospectos prospectosData;
		Demostraciones demostracionesData;
		Ejecutivos ejecutivos;
		Productos productos;

		// Formats the end of the search window with seconds, so dateSearchAdd always ends in
		// "HH:mm:ss", which the Peru time block relies on when it takes the last 8 characters.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// A Programada parameter gives both texts directly; otherwise both are composed from the
		// SchedulerDay, Month, Year, Hour and Minute parameters.
		if (isValidParameter("Programada")) {
			fechaDemo = getToken(getParameter("Programada"));
			dateSearch = fechaDemo;
		} else {
			// Day, hour and minute are padded to two digits, so day 5, hour 9, minute 7 give "05"
			// and "09:07" in the display text.
			fechaDemo = ((getParameterInteger("SchedulerDay") < 10) ? "0" : "") + getParameterInteger("SchedulerDay");
			// When system parameter NuevaAgenda/Habilitar is "1", the month number goes to
			// getMonthShortName unchanged; otherwise it is decremented first.
			fechaDemo = fechaDemo + "/" + getMonthShortName(("1".equals(getParametroDeSistema("Habilitar", "NuevaAgenda")) ? getParameterInteger("SchedulerMonth") : (getParameterInteger("SchedulerMonth") - 1)));
			fechaDemo = fechaDemo + "/" + getParameterInteger("SchedulerYear");
			fechaDemo = fechaDemo + " " + ((getParameterInteger("SchedulerHour") < 10) ? "0" : "") + getParameterInteger("SchedulerHour");
			fechaDemo = fechaDemo + ":" + ((getParameterInteger("SchedulerMinute") < 10) ? "0" : "") + getParameterInteger("SchedulerMinute");

			// The year is padded only when it is below 10, and month and day are not padded here,
			// so month 3 and day 5 appear as "-3-5"; convertFecha still reads this form with the
			// "yyyy-MM-dd HH:mm" pattern.
			dateSearch = ((getParameterInteger("SchedulerYear") < 10) ? "0" : "") + getParameterInteger("SchedulerYear");
			dateSearch = dateSearch + "-" + getParameterInteger("SchedulerMonth");
			dateSearch = dateSearch + "-" + getParameterInteger("SchedulerDay");
			dateSearch = dateSearch + " " + ((getParameterInteger("SchedulerHour") < 10) ? "0" : "") + getParameterInteger("SchedulerHour");
			dateSearch = dateSearch + ":" + ((getParameterInteger("SchedulerMinute") < 10) ? "0" : "") + getParameterInteger("SchedulerMinute");
		}

		// With a Folio, the stored record supplies the time and the vehicle (NoMotor), and both
		// request-based date texts are overwritten by its Fecha.
		if (isValidParameter("Folio")) {
			demostracionesData = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
			demostracionesData.search("Folio='" + escapeSqlValue(getParameter("Folio")) + "'");
			dateSearch = demostracionesData.getValue("Fecha");
			fechaDemo = demostracionesData.getValue("Fecha");
			IdProductoDemo = demostracionesData.getValue("NoMotor");

			inventariosAutosDemoData = new InventariosAutosDemo(getDatasource(getServerPoolName()), getDealerDatabase());
			inventariosAutosDemoData.search("VIN='" + escapeSqlValue(IdProductoDemo) + "'");

			// Window end = start + (Intervalo - 1) minutes, or the start itself when the vehicle
			// has no inventory row. For example, Intervalo 30 and start 10:00 give 10:29:00.
			fechaAgregar = addMinutesToDate(convertFecha(dateSearch), (inventariosAutosDemoData.isEmpty() ? 0 : inventariosAutosDemoData.getInt("Intervalo") - 1));

			dateSearchAdd = df.format(fechaAgregar);
		} else {
			// Without a Folio, the vehicle comes from IdProductoDemo, and an existing
			// demonstration is looked for by vehicle and by a Fecha inside the computed window.
			IdProductoDemo = getToken(getParameter("IdProductoDemo"));

			inventariosAutosDemoData = new InventariosAutosDemo(getDatasource(getServerPoolName()), getDealerDatabase());
			inventariosAutosDemoData.search("VIN='" + escapeSqlValue(IdProductoDemo) + "'");

			fechaAgregar = addMinutesToDate(convertFecha(dateSearch), (inventariosAutosDemoData.isEmpty() ? 0 : inventariosAutosDemoData.getInt("Intervalo") - 1));

			dateSearchAdd = df.format(fechaAgregar);

			demostracionesData = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
			// BETWEEN includes both ends, so any demonstration of this vehicle starting from the
			// slot start through Intervalo - 1 minutes later counts as occupying the slot.
			demostracionesData.search("NoMotor = '" + escapeSqlValue(IdProductoDemo) + "' And Fecha between '" + escapeSqlValue(dateSearch) + "'" + " And '" + escapeSqlValue(dateSearchAdd) + "'");
		}

		// The executive defaults to the session user, is replaced by IdEjecutivoFilter or else
		// IdEjecutivo for a new demonstration, and always comes from the stored record for an
		// existing one.
		if (demostracionesData.isEmpty()) {
			if (isValidParameter("IdEjecutivoFilter"))
				IdEjecutivo = getParameter("IdEjecutivoFilter");
			else if (isValidParameter("IdEjecutivo"))
				IdEjecutivo = getParameter("IdEjecutivo");
		} else
			IdEjecutivo = demostracionesData.getValue("IdEjecutivo");

		ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivos.search("IdEjecutivo='" + escapeSqlValue(IdEjecutivo) + "'");

		initApplicationFrame("Demostraci\u00f3n", false, false);

		// Keeps IdSeguimiento as a page parameter so later submits carry it along.
		if (isValidParameter("IdSeguimiento")) {
			addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
		}

		// Table
		Layout layout = new Layout("100%", "100%");

		layout.addRow();
		layout.addCol();
		// These hidden fields echo request values back into the form, HTML-escaped so quotes in
		// them cannot end the value attribute.
		layout.add(new HTMLInput("NuevoSeguimientoMicroCiclos", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("NuevoSeguimientoMicroCiclos")) + "'"));
		layout.add(new HTMLInput("ModalResumen", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("ModalResumen")) + "'"));
		layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("AccionRapida")) + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("PantallaWhats")) + "'"));

		Frame frame = new Frame("DatosDemostracionFrame", "Datos de la demostraci\u00f3n");
		Layout subLayout = new Layout();
		subLayout.addRow();
		subLayout.addCol("40%");

		// Products come from the brand database unless the session enables multibrand or used
		// vehicles, in which case the corporate catalog is used.
		productos = new Productos(getDatasource(getServerPoolName()), ((!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos()));
		// If the vehicle has no inventory row, IdProducto is read from an empty result, and the
		// Auto viewer shows whatever productos returns for that search.
		productos.search("IdProducto='" + escapeSqlValue(inventariosAutosDemoData.getValue("IdProducto")) + "'");

		Viewer viewer = new Viewer("AutoDemo", "Auto", productos.getValue("Nombre"));
		subLayout.add(viewer);

		subLayout.addCol("40%");
		viewer = new Viewer("VIN", "No. de motor", inventariosAutosDemoData.getValue("VIN"));
		subLayout.add(viewer);

		subLayout.addCol("20%");
		viewer = new Viewer("FechaDemo", "Fecha", fechaDemo);
		subLayout.add(viewer);

		subLayout.addRow();
		subLayout.addCol("10%");
		viewer = new Viewer("IdEjecutivoFilter", "Clave", IdEjecutivo);
		subLayout.add(viewer);

		subLayout.addCol("30%");
		viewer = new Viewer("NombreEjecutivo", "Ejecutivo", ejecutivos.getNombreCompleto());
		subLayout.add(viewer);

		subLayout.addCol("60%");
		frame.add(subLayout);
		layout.add(frame);

		// The prospect defaults to the stored demonstration's IdProspecto.
		IdProspecto = demostracionesData.getValue("IdProspecto");

		// The request's IdProspectoDemo wins only when it is non-empty and has no "=" after its
		// first character; indexOf returns -1 when absent and 0 when "=" is first, and both pass
		// the check.
		if (!"".equals(getToken(getParameter("IdProspectoDemo"))) && getToken(getParameter("IdProspectoDemo")).indexOf("=") <= 0){
			IdProspecto = getToken(getParameter("IdProspectoDemo"));
		}

		prospectosData = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectosData.search("IdProspecto='" + escapeSqlValue(IdProspecto) + "'");

		// New demonstration: an autocomplete picks the prospect and all fields are editable.
		// Placas defaults from the inventory row and the kilometre fields default to "0".
		if (demostracionesData.isEmpty()) {
			layout.addRow();
			layout.addCol();

			frame = new Frame("DatosProspectoFrame", "Datos del prospecto");
			subLayout = new Layout();
			subLayout.addRow();
			subLayout.addCol();

			// The popup URL supplies search results, and the selection URL is called when a
			// prospect is chosen. The box starts with the current prospect's full name, or empty
			// when none is found.
			InputAutoComplete inputAutoComplete = new InputAutoComplete("Prospecto", "Prospecto", getURL("prospectos/duplicados/prospectossearchpopup.html"), 100, (prospectosData.isEmpty() ? "" : prospectosData.getNombreCompleto()), false);
			inputAutoComplete.setSelectionURL(getURL("scheduler/set/idprospecto.html"));
			inputAutoComplete.setTextColumnId("Prospecto");
			subLayout.addRow();
			subLayout.addCol("10%");

			subLayout.add(new Viewer("IdProspecto", "Clave", IdProspecto));
			subLayout.addCol("60%");

			subLayout.add(inputAutoComplete);
			subLayout.addCol("40%");

			InputSelect select = new InputSelect("IdRuta", "Ruta de demostraci\u00f3n", demostracionesData.getValue("IdRuta"), false);
			// Route options are the active rows of the dealer's Rutas table ordered by name, with
			// "(Seleccionar)" as the leading choice.
			select.addOptions(getServerPoolName(), "Select IdRuta, Nombre From " +  getDealerDatabase() +  ".Rutas Where Activo = 1 Order By Nombre",
					"(Seleccionar)");
			subLayout.add(select);
			subLayout.addRow();
			subLayout.addCol("25%");
			subLayout.add(new InputText("Placas", "Placas", 10, (demostracionesData.isEmpty() ? inventariosAutosDemoData.getValue("Placas") : demostracionesData.getValue("Placas")), false, CommonConstants.InputCaptureType.AnyCharacter));
			subLayout.addCol("25%");
			// A stored value is rounded to 0 decimals; because Redondear returns a double, the
			// text includes a fractional part, e.g. "1234.0".
			subLayout.add(new InputText("KmInicio", "Kilometraje inicial", 15, ((demostracionesData.isEmpty("KmInicio")) ? "0" : ("" + Redondear(demostracionesData.getDouble("KmInicio"), 0))), false, CommonConstants.InputCaptureType.Integer));
			subLayout.addCol("25%");
			subLayout.add(new InputText("KmFin", "Kilometraje final", 15, ((demostracionesData.isEmpty("KmFin")) ? "0" : ("" + Redondear(demostracionesData.getDouble("KmFin"), 0))), false, CommonConstants.InputCaptureType.Integer));
			subLayout.addCol("25%");
			subLayout.add(new InputText("Licencia", "Licencia de manejo", 55, demostracionesData.getValue("Licencia"), false));
			// Hour inputs appear only for country PE with system parameter
			// CotizacionPeru/HabilitarCase set to "1".
			if (getSessionValue("IdPais").equalsIgnoreCase("PE") && getParametroDeSistema("CotizacionPeru", "HabilitarCase").equals("1")) {
				subLayout.addRow();
				subLayout.addCol("25%");
				DateFormat formatTiempo = new SimpleDateFormat("HH:mm");
				Date tiempo = null;
				Date tiempoFin = null;
				// Both calendars start at the current time; they keep it if either parse fails,
				// because setTime runs only after both parses succeed.
				Calendar cal = Calendar.getInstance();
				Calendar calFin = Calendar.getInstance();
				try {
					// The last 5 characters of fechaDemo are its "HH:mm" part. The end time takes
					// "HH:mm:ss" from dateSearchAdd, and parsing stops after the minutes, so the
					// seconds are ignored.
					tiempo = formatTiempo.parse(fechaDemo.substring(fechaDemo.length() - 5));
					tiempoFin = formatTiempo.parse(dateSearchAdd.substring(dateSearchAdd.length() - 8));
					cal.setTime(tiempo); // Configuramos el objeto cal para la hora de la variable tiempo
					calFin.setTime(tiempoFin);
				} catch (Exception e) {
				}
				subLayout.add(new InputTime("HrInicio", "Hora Inicio", cal.get(Calendar.HOUR_OF_DAY), "Hora", cal.get(Calendar.MINUTE), "Minutos"));
				subLayout.addCol("25%");
				subLayout.add(new InputTime("HrFin", "Hora Fin", calFin.get(Calendar.HOUR_OF_DAY), "Hora", calFin.get(Calendar.MINUTE), "Minutos"));
				subLayout.addCol("25%");
				subLayout.addCol("25%");
			}
			subLayout.addRow();
			subLayout.addCol("100%");
			subLayout.add(new InputTextArea("Observaciones", "Observaciones", 500, demostracionesData.getValue("Observaciones")));
			frame.add(subLayout);
			layout.add(frame);
			layout.addRow("100%");
		} else {
			// Existing demonstration: the prospect is shown read-only, and the rest depends on
			// Status.
			IdTipo = 1;
			layout.addRow();
			layout.addCol();

			frame = new Frame("DatosProspectoFrame", "Datos del prospecto");
			subLayout = new Layout();
			subLayout.addRow();
			subLayout.addCol("10%");
			subLayout.add(new Viewer("IdProspecto", "Clave", prospectosData.getValue("IdProspecto")));
			subLayout.addCol("60%");
			subLayout.add(new Viewer("Prospecto", "Prospecto", prospectosData.getNombreCompleto()));
			subLayout.addCol("40%");
			// Status "1" shows every field as read-only viewers, with an empty route.
			if("1".equals(demostracionesData.getValue("Status"))) {
				subLayout.add(new Viewer("Ruta", "Ruta", ""));
				subLayout.addRow();
				subLayout.addCol("25%");
				// Inside this branch demostracionesData is never empty, so Placas always comes
				// from the stored demonstration.
				subLayout.add(new Viewer("Placas", "Placas", (demostracionesData.isEmpty() ? inventariosAutosDemoData.getValue("Placas") : demostracionesData.getValue("Placas"))));
			    subLayout.addCol("25%");
				subLayout.add(new Viewer("KmInicio", "Kilometraje inicial", ((demostracionesData.isEmpty("KmInicio"))? "0":"" + Redondear(demostracionesData.getDouble("KmInicio"), 0))));
				subLayout.addCol("25%");
				// A recorded distance for this vehicle and follow-up, when present, replaces the
				// stored final kilometres.
				String DistanciaKm = getKMDistanciaDemo(demostracionesData.getValue("NoMotor"),demostracionesData.getValue("IdSeguimiento"),"Distancia");
				if(DistanciaKm.equals("")) {
					subLayout.add(new Viewer("KmFin", "Kilometraje final", ((demostracionesData.isEmpty("KmFin")) ? "0" : ("" + Redondear(demostracionesData.getDouble("KmFin"), 0)))));
				} else {
					// The distance is formatted with 2 decimals, and exactly "0.00" is shown as
					// "0".
					String KMmostrar = getDecimalFormat(Double.valueOf(DistanciaKm).doubleValue(), 2);
					if ("0.00".equals(KMmostrar)) {
						KMmostrar = "0";
					}
					subLayout.add(new Viewer("KmFin", "Kilometraje final", KMmostrar));
				}
				subLayout.addCol("25%");
				subLayout.add(new Viewer("Licencia", "Licencia de manejo", demostracionesData.getValue("Licencia")));
				if (getSessionValue("IdPais").equalsIgnoreCase("PE") && getParametroDeSistema("CotizacionPeru", "HabilitarCase").equals("1")) {
					subLayout.addRow();
					subLayout.addCol("25%");
					// Stored hours are cut to "HH:mm" for display.
					subLayout.add(new Viewer("HrInicio", "Hora Inicio", horaCorta(demostracionesData.getValue("HrInicio"))));
					subLayout.addCol("25%");
					subLayout.add(new Viewer("HrFin", "Hora Fin", horaCorta(demostracionesData.getValue("HrFin"))));
					subLayout.addCol("25%");
					subLayout.addCol("25%");
				}
				subLayout.addRow();
				subLayout.addCol("100%");
				subLayout.add(new ViewerComment("Observaciones", "Observaciones",demostracionesData.getValue("Observaciones")));
			} else {
				// Any other status shows the same editable inputs as a new demonstration, filled
				// from the stored record.
				InputSelect select = new InputSelect("IdRuta", "Ruta de demostraci\u00f3n", demostracionesData.getValue("IdRuta"), false);
				select.addOptions(getServerPoolName(), "Select IdRuta, Nombre From " +  getDealerDatabase() +  ".Rutas Where Activo = 1 Order By Nombre",
						"(Seleccionar)");
				subLayout.add(select);
				subLayout.addRow();
				subLayout.addCol("25%");
				subLayout.add(new InputText("Placas", "Placas", 10, (demostracionesData.isEmpty() ? inventariosAutosDemoData.getValue("Placas") : demostracionesData.getValue("Placas")), false, CommonConstants.InputCaptureType.AnyCharacter));
				subLayout.addCol("25%");
				subLayout.add(new InputText("KmInicio", "Kilometraje inicial", 15, ((demostracionesData.isEmpty("KmInicio")) ? "0" : ("" + Redondear(demostracionesData.getDouble("KmInicio"), 0))), false, CommonConstants.InputCaptureType.Integer));
				subLayout.addCol("25%");
				subLayout.add(new InputText("KmFin", "Kilometraje final", 15, ((demostracionesData.isEmpty("KmFin")) ? "0" : ("" + Redondear(demostracionesData.getDouble("KmFin"), 0))), false,	CommonConstants.InputCaptureType.Integer));
				subLayout.addCol("25%");
				subLayout.add(new InputText("Licencia", "Licencia de manejo", 55, demostracionesData.getValue("Licencia"), false));
				if (getSessionValue("IdPais").equalsIgnoreCase("PE") && getParametroDeSistema("CotizacionPeru", "HabilitarCase").equals("1")) {
					subLayout.addRow();
					subLayout.addCol("25%");
					DateFormat formatTiempo = new SimpleDateFormat("HH:mm");
					Date tiempo = null;
					Date tiempoFin = null;

					Calendar cal = Calendar.getInstance();
					Calendar calFin = Calendar.getInstance();
					try {
						// Here the hour inputs start from the stored HrInicio and HrFin, and they
						// fall back to the current time when either value does not parse.
						tiempo = formatTiempo.parse(demostracionesData.getValue("HrInicio")); // Creamos un objeto de Date y le asignamos la hora de la demostracion.
						tiempoFin = formatTiempo.parse(demostracionesData.getValue("HrFin"));
						cal.setTime(tiempo); // Configuramos el objeto cal para la hora de la variable tiempo
						calFin.setTime(tiempoFin);
					} catch (Exception e) {
					}
					subLayout.add(new InputTime("HrInicio", "Hora Inicio", cal.get(Calendar.HOUR_OF_DAY), "Hora", cal.get(Calendar.MINUTE), "Minutos"));
					subLayout.addCol("25%");
					subLayout.add(new InputTime("HrFin", "Hora Fin", calFin.get(Calendar.HOUR_OF_DAY), "Hora", calFin.get(Calendar.MINUTE), "Minutos"));
					subLayout.addCol("25%");
					subLayout.addCol("25%");
				}
				subLayout.addRow();
				subLayout.addCol("100%");
				subLayout.add(new InputTextArea("Observaciones", "Observaciones", 500, demostracionesData.getValue("Observaciones")));
			}
			frame.add(subLayout);
			layout.add(frame);
			layout.addRow("100%");
		}
		this.frame.add(layout);
		// New demonstration: the available add buttons depend on multi-follow-up mode and on the
		// user's restrictions.
		if (demostracionesData.isEmpty()) {
				if (isMultiSeguimiento() && isValidParameter("IdSeguimiento")){
					// In multi-follow-up mode with an IdSeguimiento, plain Agregar also requires
					// the slot to start after the current time, and it sends CumplirObjetivo=0.
					if(isValidationDate(dateSearch) && getRestriccion("Demostraciones", "Agregar Demostraciones")) {
						this.frame.addButton(getSystemImage("actions/add.png"), "Agregar", "Permite agregar una demostracion").submit("onclick", getURL("demostraciones/insert.html")).addParameter("dateSearch", dateSearch).addParameter("VIN", IdProductoDemo).addParameter("isEncuestaBDC", getParameter("isEncuestaBDC")).addParameter("CumplirObjetivo", "0");
					}
					if(getRestriccion("Demostraciones", "Cumplir Demostraciones")) {
						// "Agregar y cumplir" posts to the same insert action with CumplirDemo=1
						// and Status=1; it is offered without the future-date check.
						this.frame.addButton(getSystemImage("actions/accept.png"), "Agregar y cumplir", "Permite agregar y cumplir una demostracion").submit("onclick", getURL("demostraciones/insert.html")).addParameter("CumplirDemo","1").addParameter("Status","1").addParameter("dateSearch", dateSearch).addParameter("VIN", IdProductoDemo).addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));
					}
				}else{
					if(getRestriccion("Demostraciones", "Agregar Demostraciones")) {
					    this.frame.addButton(getSystemImage("actions/add.png"), "Agregar", "Permite agregar una demostracion").submit("onclick", getURL("demostraciones/insert.html")).addParameter("dateSearch", dateSearch).addParameter("VIN", IdProductoDemo).addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));
				    }
					if(getRestriccion("Demostraciones", "Cumplir Demostraciones")) {
						this.frame.addButton(getSystemImage("actions/accept.png"), "Agregar y cumplir", "Permite agregar y cumplir una demostracion").submit("onclick", getURL("demostraciones/insert.html")).addParameter("CumplirDemo","1").addParameter("Status","1").addParameter("dateSearch", dateSearch).addParameter("VIN", IdProductoDemo).addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));
					}
				}
		} else if ((getSessionInteger("IdPerfil") == 1) || (getSessionInteger("IdPerfil") == 2) || "0".equals(demostracionesData.getValue("status")) || (getSessionValue("IdUsuario").equals(demostracionesData.getValue("IdEjecutivo")))) {

			// An existing record gets actions only for profile 1 or 2, a lowercase "status" field
			// of "0", or when the session user is its executive.
			if (isValidParameter("IdSeguimiento")) {
				if(getRestriccion("Demostraciones", "Cumplir Demostraciones")) {
					// With an IdSeguimiento, the only action offered is Cumplir.
					this.frame.addButton(getSystemImage("actions/accept.png"), "Cumplir", "Permite cumplir una demostracion").submit("onclick", getURL("demostraciones/cumplir.html")).addParameter("IdTipo", IdTipo).addParameter("Status","1").addParameter("dateSearch", dateSearch).addParameter("VIN", IdProductoDemo).addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));
				}
			}else {
				// Without an IdSeguimiento, Imprimir is always offered and opens the demonstration
				// sheet for this vehicle, start time and prospect.
				this.frame.addButton(getSystemImage("actions/print.png"), "Imprimir", "Permite imprimir una demostracion").openDesktopPage("onclick", "Ficha de Demostracion de: " + prospectosData.getNombreCompleto(), getURL("demostraciones/ficha/demostracion.html?VIN=" + IdProductoDemo + "&FechaDemoSQL=" + dateSearch + "&IdProspecto=" + prospectosData.getValue("IdProspecto") + "")).addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));

				// Modificar, Cumplir, "No asistió" and one Borrar variant appear only while Status
				// is "0". "No asistió" posts to cumplir with Status=2.
				if((null != demostracionesData.getValue("Status")) && demostracionesData.getValue("Status").equalsIgnoreCase("0")){
				    this.frame.addButton(getSystemImage("actions/edit.png"), "Modificar", "Permite modificar una demostracion").submit("onclick", getURL("demostraciones/update.html")).addParameter("IdTipo",IdTipo).addParameter("dateSearch", dateSearch).addParameter("VIN", IdProductoDemo).addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));
                    if(getRestriccion("Demostraciones", "Cumplir Demostraciones")) {
						this.frame.addButton(getSystemImage("actions/accept.png"), "Cumplir", "Permite cumplir una demostracion").submit("onclick", getURL("demostraciones/cumplir.html")).addParameter("IdTipo",IdTipo).addParameter("Status","1").addParameter("dateSearch", dateSearch).addParameter("VIN", IdProductoDemo).addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));
					}
			        this.frame.addButton(getSystemImage("actions/cancel.png"), "No asisti\u00f3", "No asisti\u00f3 prospecto").submit("onclick", getURL("demostraciones/cumplir.html")).addParameter("IdTipo",IdTipo).addParameter("Status","2").addParameter("dateSearch", dateSearch).addParameter("VIN", IdProductoDemo).addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));
                    if(!getSessionBoolean("HabilitarBorrarDemo") && getRestriccion("Demostraciones", "Borrar Demostraciones")) {
					    this.frame.addButton(getSystemImage("actions/delete.png"), "Borrar", "Permite borrar una demostracion").submit("onclick", getURL("demostraciones/delete.html")).addParameter("IdTipo",IdTipo).addParameter("dateSearch", dateSearch).addParameter("VIN", IdProductoDemo).addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));
					}
				}
				// Since the two Borrar checks need opposite HabilitarBorrarDemo values, at most
				// one Borrar button appears. This one does not depend on Status and sends no
				// isEncuestaBDC.
				if(getSessionBoolean("HabilitarBorrarDemo") && getRestriccion("Demostraciones", "Borrar Demostraciones")) {
					this.frame.addButton(getSystemImage("actions/delete.png"), "Borrar", "Permite borrar una demostracion").submit("onclick", getURL("demostraciones/delete.html")).addParameter("IdTipo",IdTipo).addParameter("dateSearch", dateSearch).addParameter("VIN", IdProductoDemo);
				}
			}
		}

		if (isValidParameter("AccionRapida")) {
			// Quick-action mode adds left buttons back to the scheduler and to the prospect modal,
			// with request values URL-encoded into the query.
			this.frame.addLeftButton(getSystemImage("applications/monthly.png"), "Agenda", "Regresar a la agenda").navigateTo("onclick", getURL("scheduler/index.html?PantallaWhats=" + encodeUrlValue(getParameter("PantallaWhats")) + "&AccionRapida=1&IdProspectoDemo=" + prospectosData.getValue("IdProspecto") + "&IdProspecto=" + prospectosData.getValue("IdProspecto") + "&UrlReturn=D&IdSeguimiento="),false);
			// The modal opens on the compliance tab when PantallaWhats is present and on the
			// prospect data tab otherwise.
			this.frame.addLeftButton(getSystemImage("actions/back.png"), "Datos del prospecto", "Regresar a datos del prospecto").navigateTo("onclick",	getURL("multi/seguimiento/modal.html?PantallaWhats=" + encodeUrlValue(getParameter("PantallaWhats")) + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + encodeUrlValue(getParameter("NuevoSeguimientoMicroCiclos")) + "&IdProspecto=" + prospectosData.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + encodeUrlValue(getParameter("ModalResumen")) + "&IdEncuestaEP=" + encodeUrlValue(getParameter("IdEncuestaEP"))), false);
		}

		// Adds the finished frame to the page only after every row and button is in place.
		super.add(this.frame);
	}

	/**
	 * Returns true only when fecha is strictly later than the current SQL time, both parsed to the
	 * minute. A parse failure returns false, which hides the guarded Agregar button.
	 */
	private boolean isValidationDate(String fecha) {
		boolean ban = false;
		try {
			// parse reads only the leading "yyyy-MM-dd HH:mm", so any seconds after it are
			// ignored.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date fechaInicial = dateFormat.parse(fecha);
			Date fechaFinal = dateFormat.parse(getCurrentSQLDateTime());
			ban = fechaInicial.after(fechaFinal);
		} catch (ParseException ex) {
		}
		return ban;
	}

	/**
	 * Rounds to the given number of decimals with Math.rint, which sends halves to the even
	 * neighbour. With digitos 0, 1234.5 becomes 1234.0 and 1235.5 becomes 1236.0.
	 */
	private static double Redondear(double numero, int digitos) {
		int cifras = (int) Math.pow(10, digitos);
		return Math.rint(numero * cifras) / cifras;
	}

	/**
	 * Doubles backslashes and single quotes for use inside quoted SQL literals; for example a'b\c
	 * becomes a''b\\c. A null input is returned as null.
	 */
	protected static String escapeSqlValue(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Ampersands are replaced first so the entities added afterwards are not escaped a second
	 * time; for example <a&b> becomes &lt;a&amp;b&gt;.
	 */
	private static String escapeHtmlAttribute(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Encodes a query-string value as UTF-8, so spaces become "+" and "&" becomes "%26". Every
	 * Java runtime supports UTF-8, so the empty-string fallback is not reached in practice.
	 */
	private static String encodeUrlValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			return "";
		}
	}

	/**
	 * Keeps the first 5 characters, so "09:30:00" becomes "09:30". Shorter or null values come
	 * back unchanged.
	 */
	private static String horaCorta(String hora) {
		return (hora != null && hora.length() >= 5) ? hora.substring(0, 5) : hora;
	}

	/**
	 * Shifts the date by the given minutes, moving it backward when minutes is negative; an
	 * Intervalo of 0 therefore gives one minute before the start.
	 */
	public static Date addMinutesToDate(Date date, int minutes)
	{

	    Calendar calendarDate = Calendar.getInstance();
	    calendarDate.setTime(date);
	    calendarDate.add(Calendar.MINUTE, minutes);

	    return calendarDate.getTime();
	}

	/**
	 * Parses only the leading "yyyy-MM-dd HH:mm", so stored values with seconds also parse. It
	 * returns null after printing the stack trace when the text does not match.
	 */
	public Date convertFecha(String fechaStr) {
	    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    Date fecha = null;
		try {
			fecha = df.parse(fechaStr);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
	    return fecha;
	}

	/**************************************************************************
	 * Obtencion de los kilometros realizados en una demostración
	 **************************************************************************/
	 protected String getKMDistanciaDemo(String NoMotor,String IdSeguimiento,String Valor) {
	  // Returns the first row's value of the named column from the dealer's
	  // demostracionesrecorrido table for this vehicle and follow-up, or "" when there is no row
	  // or an error occurs.
	  ConnectionManager connectionManager;
	  String dato="";
	  try {
	   connectionManager = new ConnectionManager(getServerPoolName());
	   try {
	    // Valor is placed in the SELECT as a column name without escaping; the only shown caller
	    // passes "Distancia".
	    if (connectionManager.executeQuery("SELECT " + Valor + " as valor FROM " + getDealerDatabase() +".demostracionesrecorrido where NoMotor='"+escapeSqlValue(NoMotor)+"' and IdSeguimiento='"+escapeSqlValue(IdSeguimiento)+"';")) {
	     if (connectionManager.next())
	    	 dato=connectionManager.getString("valor");
	    }
	    } catch (Exception exception) {
	     // A query or read failure is registered, and execution still reaches close below.
	     registerError("getKMDistanciaDemo", exception);
	    }
	    connectionManager.close();
	  } catch (Exception exception) {
	   // This outer handler registers failures from creating or closing the connection, and dato
	   // stays "".
	   registerError("getKMDistanciaDemo", exception);
	  }
	  return dato;
	 }

}
