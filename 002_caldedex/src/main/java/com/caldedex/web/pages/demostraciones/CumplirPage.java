/*
 * Marks a vehicle demonstration as fulfilled or not attended, depending on the Status parameter.
 * It reads the demo car's Intervalo by VIN and turns dateSearch plus that interval into a search
 * window. It then finds the prospect's demonstration in that window and the follow-up the
 * demonstration points to. When that follow-up exists, it writes the outcome to the follow-up and,
 * only if that succeeds, to the demonstration. It then sends disposition notices and refreshes or
 * opens the desktop pages. Each failed step instead shows an error message, and nothing is done
 * when no follow-up row is found.
 */
package com.caldedex.web.pages.demostraciones;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.InventariosAutosDemo;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CumplirPage extends AddPage {

	public CumplirPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		DateFormat fechaHora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// CALCULO NUEVO DE FECHA SERACH MAS EL INTERVALO DEL AUTO
		InventariosAutosDemo inventario = new InventariosAutosDemo(getDatasource(getServerPoolName()),
				getDealerDatabase());
		inventario.search("VIN='" + escaparSql(getParameter("VIN")) + "'");
		// h is formatted as yyyy-MM-dd HH:mm:ss so it serves as the upper bound of the BETWEEN
		// below, with dateSearch as the lower bound.
		String h = fechaHora
				.format(addMinutesToDate(convertFecha(getParameter("dateSearch")), inventario.getInt("Intervalo")));
		Demostraciones demostraciones = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
		demostraciones.search("NoMotor = '" + escaparSql(getParameter("VIN")) + "' And IdProspecto='"
				+ escaparSql(getParameter("IdProspecto")) + "' And Fecha between'"
				+ escaparSql(getParameter("dateSearch")) + "' And '" + h + "'");
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectos.search("IdProspecto='" + escaparSql(getParameter("IdProspecto")) + "'");
		// The whole update flow depends on this search; if no follow-up matches the
		// demonstration's IdSeguimiento, the constructor ends without a response script.
		if (seguimientos.search("IdSeguimiento='" + demostraciones.getValue("IdSeguimiento") + "'")) {
			// Only Exitosa, ObservacionesCumplimiento, IdModificado and IdSeguimiento are read
			// back by updateSeguimientos; its UPDATE stores Now() for Cumplida rather than the
			// value set here.
			seguimientos.setValue("Sincronizado", false);
			seguimientos.setValue("Cumplida", getCurrentSQLDateTime());
			// Status "2" is recorded as "No asistió" with Exitosa false; every other value counts
			// as a successful demonstration.
			if (getParameter("Status").equals("2")) {
				seguimientos.setValue("ObservacionesCumplimiento", "No asistió");
				seguimientos.setValue("Exitosa", false);
			} else {
				seguimientos.setValue("ObservacionesCumplimiento", "SE CUMPLIO DEMOSTRACIÓN");
				seguimientos.setValue("Exitosa", true);
			}

			seguimientos.setValue("IdModificado", getSessionValue("IdUsuario"));
			// Re-set so that the WHERE clause in updateSeguimientos targets the follow-up linked
			// to this demonstration.
			seguimientos.setValue("IdSeguimiento", demostraciones.getValue("IdSeguimiento"));
			// ACTUALIZAR TABLA DEMOSTRACIONES
			demostraciones.setValue("Status", getParameter("Status"));
			demostraciones.setValue("KmInicio", getParameter("KmInicio"));
			demostraciones.setValue("KmFin", getParameter("KmFin"));
			demostraciones.setValue("Sincronizado", false);
			demostraciones.setValue("IdModificado", getSessionValue("IdUsuario"));
			demostraciones.setValue("Modificado", getCurrentSQLDateTime());
			boolean horaValidada = true;
			// The hour check runs only for sessions whose IdPais is PE and whose system parameter
			// is "1"; elsewhere horaValidada stays true and HrInicio and HrFin are not written.
			if (getSessionValue("IdPais").equalsIgnoreCase("PE")
					&& getParametroDeSistema("CotizacionPeru", "HabilitarCase").equals("1")) {
				String horaInicio = getParameter("HrInicioHour") + ":" + getParameter("HrInicioMinute") + ":00";
				String horaFin = getParameter("HrFinHour") + ":" + getParameter("HrFinMinute") + ":00";
				demostraciones.setValue("HrInicio", horaInicio);
				demostraciones.setValue("HrFin", horaFin);
				// Both Calendars start from the current moment with only hour and minute replaced,
				// so the comparison is on the same day; a start of 14:30 with an end of 13:00
				// fails the check.
				Calendar horaFinValidar = Calendar.getInstance();
				horaFinValidar.set(Calendar.HOUR_OF_DAY, getParameterInteger("HrFinHour"));
				horaFinValidar.set(Calendar.MINUTE, getParameterInteger("HrFinMinute"));
				Calendar horaInicioValidar = Calendar.getInstance();
				horaInicioValidar.set(Calendar.HOUR_OF_DAY, getParameterInteger("HrInicioHour"));
				horaInicioValidar.set(Calendar.MINUTE, getParameterInteger("HrInicioMinute"));
				if (horaInicioValidar.after(horaFinValidar)) {
					horaValidada = false;
				}
			}
			if (horaValidada) {
				// The follow-up is written and the middleware and BI notices are sent before the
				// demonstration update, so these notices are already out even if
				// demostraciones.update later fails.
				if (updateSeguimientos(seguimientos)) {
					SendDispositionObject dispositionObject = new SendDispositionObject();
					dispositionObject.setIdProspecto(seguimientos.getValue("IdProspecto"));
					// manda actualización al midleware
					sendDispoMW(dispositionObject, "57");
					sendDispoBI(seguimientos,"61");
					if (demostraciones.update(false)) {
						getDispositionsNissanDemos(demostraciones);
						getDispositionsNissan(prospectos, "3");
						// The product catalog is the brand database only when neither
						// HabilitarMultimarca nor HabilitarSeminuevos is set; otherwise it is the
						// corporate catalog, which Autos always uses.
						Productos productos = new Productos(getDatasource(getServerPoolName()),
								(!getSessionBoolean("HabilitarMultimarca")&&!getSessionBoolean("HabilitarSeminuevos"))
										? getBrandDatabase()
										: getCorporateCatalogsSeminuevos());
						productos.search("IdProducto='" + demostraciones.getValue("IdProducto") + "'");
						Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
						autos.search(" IdAuto='" + productos.getValue("IdAuto") + "' ");
						// In this branch productos is searched again with the IdProducto of the
						// VIN's demo inventory row, and the description becomes three braced
						// values joined by "||", such as {car}||{model}||{product}.
						if (isDispositionsMitsubishi()) {
							com.caldedex.web.common.database.sicopbdc.InventariosAutosDemo autosDemo = new com.caldedex.web.common.database.sicopbdc.InventariosAutosDemo(
									getDatasource(getServerPoolName()), getDealerDatabase());
							autosDemo.search("Vin='" + escaparSql(getParameter("VIN")) + "'");
							productos.search("IdProducto='" + autosDemo.getValue("IdProducto") + "'");
							getDispositions(prospectos, "8",
									"{" + autos.getValue("Nombre") + "}||{" + autosDemo.getValue("Modelo") + "}||{"
											+ productos.getValue("Nombre") + "}");
						} else {
							getDispositions(prospectos, "8",
									"Auto demo " + autos.getValue("Nombre") + " " + productos.getValue("Nombre"));
						}
						// The page refresh and the opening of the demonstration sheet happen only
						// when getRegistrarCumplimientoSeguimiento returns false; the sheet is
						// skipped for a no-show (Status "2").
						boolean banScript = getRegistrarCumplimientoSeguimiento("DEMO");
						if (!banScript) {
							request.getSession().setAttribute("ReloadRequestDesktop", "1");
							getResponseScript().reloadRequestDesktopParentPage();
							getResponseScript().closeRequestDesktopPage();
							if (!getParameter("Status").equals("2")) {
								getResponseScript().openDesktopPage(
										"Ficha de Demostracion de: " + prospectos.getNombreCompleto(),
										getURL("demostraciones/ficha/demostracion.html?VIN=" + getParameter("VIN")
												+ "&dateSearch=" + getParameter("dateSearch") + "&IdProspecto="
												+ getParameter("IdProspecto") + ""));
							}
						}
					} else {
						getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle("Demostracion");
						getResponseScript().addError("Error en actualizar la demostracion.");
						getResponseScript().showMessage();
					}
				} else {
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Demostracion");
					getResponseScript().addError("Error en cumplir.");
					getResponseScript().showMessage();
				}
			} else {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Demostracion");
				getResponseScript().addError("La Hora Fin debe ser mayor a la Hora Inicio.");
				getResponseScript().showMessage();
			}
		}

	}

	// Escapa comillas y diagonales invertidas de un valor que va dentro de una cadena SQL
	private String escaparSql(String valor) {
		// A null value stays null. Otherwise, for example, O'Brien becomes O''Brien and a\b
		// becomes a\\b.
		if (valor == null) {
			return null;
		}
		return valor.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Builds one UPDATE on the database named by the session value BaseDeDatos. It also resets
	 * Aviso to 0 and returns whether ConnectionManager.execute reported success; the command is
	 * closed after execute in both outcomes.
	 */
	private boolean updateSeguimientos(Seguimientos seguimientos) {
		boolean b = false;
		ConnectionManager command = new ConnectionManager(getServerPoolName());
		StringBuilder sb = new StringBuilder();
		sb.append("UPDATE ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".Seguimientos SET ");
		sb.append("Cumplida = Now()");
		sb.append(",Exitosa =");
		// Exitosa is appended unquoted, using the text form of the value set on the object.
		sb.append(seguimientos.getValue("Exitosa"));
		sb.append(",ObservacionesCumplimiento ='");
		sb.append(seguimientos.getValue("ObservacionesCumplimiento"));
		sb.append("',IdModificado ='");
		sb.append(seguimientos.getValue("IdModificado"));
		sb.append("',Aviso =0");
		sb.append(" WHERE IdSeguimiento = '");
		sb.append(seguimientos.getValue("IdSeguimiento"));
		sb.append("';");
		if (command.execute(sb.toString())) {
			b = true;
		}
		command.close();
		return b;
	}

}
