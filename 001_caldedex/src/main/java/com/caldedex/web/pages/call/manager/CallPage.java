/*
 * Builds the call screen for a prospect's follow-up: the constructor looks up the prospect, fills
 * a CallCard with its phone numbers and action buttons, and picks dial and verify URLs by the
 * session's telephony provider. Below the card it adds a summary of the current follow-up and the
 * prospect's follow-up history, read through one reused Seguimientos object. Request parameters
 * such as IdProspecto, IdSeguimiento and AccionRapida, together with system parameters and session
 * values, decide which buttons appear. getParametersProspecto reads the prospect's status to build
 * the continue link, and two helpers escape values placed in SQL literals and HTML attributes.
 */
package com.caldedex.web.pages.call.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.ui.views.CallCard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CallPage extends FormPage {

	/**
	 * The whole page is assembled here; the layout gets a card row first, then a second
	 * full-height row for the summary, and both end up in the form frame.
	 */
	public CallPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// t holds the number the card dials by default; tt holds the number just formatted for the
		// current field.
		String t = null;
		String tt = "";
		addParameter("IdProspecto");
		addParameter("IdSeguimiento");
		// The hidden inputs carry AccionRapida and PantallaWhats forward on submit; their values
		// sit inside single-quoted attributes, so they go through escapeHtml first.
		add(new HTMLInput("IdOperacion", null, "type='hidden'"));
		add(new HTMLInput("AccionRapida", null,
				"type='hidden' value='" + escapeHtml(getParameter("AccionRapida")) + "'"));
		add(new HTMLInput("PantallaWhats", null,
				"type='hidden' value='" + escapeHtml(getParameter("PantallaWhats")) + "'"));

		addLink(getStyle("carditem.css"));
		// The form is set up as an Update transaction named CallManager before any content is
		// added.
		initForm(CommonConstants.TransactionType.Update, "CallManager", "Llamada", false, false);
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol();
		if (isValidParameter("IdProspecto")) {
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			CallCard card;
			prospectos.addRow();
			prospectos.setValue("IdProspecto", getParameter("IdProspecto"));
			// Everything in this branch, including the summary, is built only when the prospect id
			// matches a record; otherwise the page gets an empty layout.
			if (prospectos.searchById()) {
				// On mobile, with call verification set to "0", the card is built with the extra
				// true flag and gets no phone list, no retry button and, further down, no call
				// URL.
				if ("1".equals(getIsMobile()) &&
				"0".equals(getParametroDeSistema(
				"Telefonia", "VerificarLLamada"))) {
					card = new CallCard("CallStateCard", getSystemImage("actions/telephone.png"), "Llamando a: " + prospectos.getNombreCompleto(),
							"Al: ", "Procesando petición, espere un momento", "Click para marcar el número.",
							true);
				} else {
					card = new CallCard("CallStateCard", getSystemImage("actions/telephone.png"), "Llamando a: " + prospectos.getNombreCompleto(),
							"Al: ", "Procesando petición, espere un momento", "Click para marcar el número.");
					// Each valid number is formatted with its country field and listed; t keeps
					// the first one found, in the order Telefono1, Oficina1, Oficina2, Celular.
					if (prospectos.isValid("Telefono1")) {
						tt = verifyLadaConfiguracion(getViewAddTelefono(prospectos.getValue("Telefono1"),
								prospectos.getValue("IdPaisTel2")));
						if (t == null) {
							t = tt;
						}
						card.addTelephone("Teléfono 1:", tt);
					}
					if (prospectos.isValid("Telefono2")) {
						tt = verifyLadaConfiguracion(getViewAddTelefono(prospectos.getValue("Telefono2"),
								prospectos.getValue("IdPaisTel3")));
						// Telefono2 replaces t whenever it is valid, so with Telefono1 and
						// Telefono2 both set the card dials Telefono2.
						t = tt;
						card.addTelephone("Teléfono 2:", t);
					}
					if (prospectos.isValid("Oficina1")) {
						tt = verifyLadaConfiguracion(getViewAddTelefono(prospectos.getValue("Oficina1"),
								prospectos.getValue("IdPaisTel0")));
						if (t == null) {
							t = tt;
						}
						card.addTelephone("Oficina 1:", tt);
					}
					if (prospectos.isValid("Oficina2")) {
						tt = verifyLadaConfiguracion(getViewAddTelefono(prospectos.getValue("Oficina2"),
								prospectos.getValue("IdPaisTel1")));
						if (t == null) {
							t = tt;
						}
						card.addTelephone("Oficina 2:", tt);
					}
					if (prospectos.isValid("Celular")) {
						tt = verifyLadaConfiguracion(getViewAddTelefono(prospectos.getValue("Celular"), prospectos.getValue("IdPaisTel4")));
						if (t == null) {
							t = tt;
						}
						card.addTelephone("Celular:", tt);
					}
					card.addAction(getSystemImage("actions/refresh.png"),
						"Reintentar", "Vuelve a marcar el último teléfono marcado").
							addEvent("onclick", "window.CallStateCard.call();");
				}
				// Without AccionRapida the card gets either Continuar, when LlamadaContinuar is
				// "1", or Cumplir, which submits to a verify URL chosen by the provider.
				if (!isValidParameter("AccionRapida")) {
					if(getParametroDeSistema("Multiseguimiento", "LlamadaContinuar").equals("1")) {
						Button button = card.addAction(getSystemImage("actions/ok.png"),
								"Continuar", "continuar con la actividad");
						// The Continuar link carries the prospect's status, substatus and activity
						// detail built by getParametersProspecto, with "1" as the survey id.
						button.navigateTo("onclick", getURL(
								"multi/seguimientos.html"+getParametersProspecto(getParameter("IdProspecto"), getParameter("IdSeguimiento"), "1")));
					}
					else {
						Button button = card.addAction(getSystemImage("actions/ok.png"),
								"Cumplir", "Permite cumplir el seguimiento");
						// Providers 1, 2 and 3 map to alestra, caldedex and goto; any other value,
						// including one that is not set, falls to centro.
						switch (getSessionInteger("ProveedorTelefonico")) {
							case 1:
								button.submitDependency("onclick", getURL("call/manager/verify/alestra.html"));
							break;
							case 2:
								button.submitDependency("onclick", getURL("call/manager/verify/caldedex.html"));
							break;
							case 3:
								button.submitDependency("onclick", getURL("call/manager/verify/goto.html"));
							break;
							default:
								button.submitDependency("onclick", getURL("call/manager/verify/centro.html"));
						}
					}
				}
				// Reprogramar is offered under the same conditions as Cumplir: no AccionRapida and
				// LlamadaContinuar other than "1".
				if (!isValidParameter("AccionRapida") && !getParametroDeSistema("Multiseguimiento", "LlamadaContinuar").equals("1")) {
					if ("1".equals(getIsMobile()) &&
					"0".equals(getParametroDeSistema(
					"Telefonia", "VerificarLLamada"))) {
						card.addAction(
								getSystemImage("actions/restart.png"),
								"Reprogramar", "Permite reprogramar el seguimiento")
						.redirect("onclick", getURL("mobile/seguimientos/index.html?IdSeguimiento="+getParameter("IdSeguimiento")+"&IdProspecto="+getParameter("IdProspecto")+"&ReprogramarBoton=SE&returnUrl=A"));
						} else {
							// The modal or submit options apply only when VersionProductiva is
							// present in the session and is not 7; otherwise the old reprogram
							// page opens as a desktop page.
							if (getSessionInteger(
							"VersionProductiva") != 7 &&
							null != getSessionValue("VersionProductiva")) {
							if(isMultiSeguimiento()) {
								card.addAction(getSystemImage("actions/restart.png"),
									"Reprogramar", "Permite reprogramar el seguimiento").openModalDialog("onclick",
											"Reprogramar Seguimiento: " + prospectos.getValue("Nombre") + " " + prospectos.getValue("Paterno"),
											getURL("multi/seguimiento/modal.html"), 480, 400).addParameter("Tipo","RP")
												.addParameter("IdSeguimiento",getParameter("IdSeguimiento"));
							} else {
									card. addAction(getSystemImage("actions/restart.png"), "Reprogramar",
											"Permite reprogramar el seguimiento").submit("onclick",
													getURL("seguimientos/changemodaldialog.html?ventana=R&IdSeguimiento="+getParameter("IdSeguimiento")+"&UrlReturnS="), false);
									// These session flags are set while the page is built,
									// whenever this button is offered, not when it is clicked.
									request.getSession().setAttribute("openDesktopPageRequest", "1");
									request.getSession().setAttribute("reloadCallPage", "1");
								}
							} else {
							card.addAction(getSystemImage("actions/restart.png"),
							"Reprogramar", "Permite reprogramar el seguimiento")
							.openDesktopPage("onclick", "Reprogramar",
							getCompatibilityURL(
							"seguimientos/reprogramar.html?IdProspecto="
							+ getParameter("IdProspecto")
							+ "&IdSeguimiento="
							+ getParameter("IdSeguimiento")
							+ "&HiddenReturn=true&IdTipoNegocio="
							+ getSessionValue("IdTipoNegocio")+"&"));
							}
					}
				}
				// A Telefono request parameter takes priority over the number picked from the
				// prospect's fields.
				card.setTelephoneToCall(isValidParameter("Telefono")? getParameter("Telefono"):t);

				// The call URL is set for every case except mobile with verification "0". For
				// provider 1 the dial page is alestrasicop, while the verify page above is
				// alestra.
				if (!"1".equals(getIsMobile()) ||
				!"0".equals(getParametroDeSistema(
				"Telefonia", "VerificarLLamada"))) {

				switch (getSessionInteger("ProveedorTelefonico")) {
					case 1:
						card.setCallURL(getURL("call/manager/call/alestrasicop.html"));
					break;
					case 2:
						card.setCallURL(getURL("call/manager/call/caldedex.html"));
					break;
					case 3:
						card.setCallURL(getURL("call/manager/call/goto.html"));
					break;
					default:
						card.setCallURL(getURL("call/manager/call/centro.html"));
				}
			}
				card.call();
				layout.add(card);
				// The same Seguimientos object first loads the current follow-up by id, then is
				// cleared and reused to search the prospect's whole history.
				seguimientos.addRow();
				seguimientos.setValue("IdSeguimiento", getParameter("IdSeguimiento"));
				SummaryView summary = new SummaryView("CallSeguimiento", "Seguimiento de la llamada");
				if (seguimientos.searchById()) {
					summary.addPropertyValue("Actividad Detalle:",
							seguimientos.getForeignLabel("IdTipoActividadDetalle"));
					summary.addPropertyValue("Programada:",
							seguimientos.getDateTime("Programada"));
					summary.addComment("Observaciones", seguimientos.getValue("Observaciones"));
				}
				// clear drops the row loaded by id so the next search starts from a fresh row
				// keyed only by IdProspecto.
				seguimientos.clear();
				seguimientos.addRow();
				seguimientos.setValue("IdProspecto", getParameter("IdProspecto"));
				// The history is ordered by Programada descending, so the newest follow-up is the
				// first table row. The three column widths add up to 100.
				if (seguimientos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'", "Programada desc")) {
					summary.addFrame("Historial de seguimientos");
					summary.addTable();
					summary.addTableHeader("Actividad Detalle", 20.0d);
					summary.addTableHeader("Fecha", 10.0d);
					summary.addTableHeader("Observaciones", 70.0d);
					for (int i = 0; i < seguimientos.getRecordset().size(); i++) {
						// moveTo positions the recordset on row i so the getters below read that
						// record.
						seguimientos.moveTo(i);
						summary.addTableRow();
						summary.addTableData(seguimientos.getForeignLabel("IdTipoActividadDetalle"));
						summary.addTableData(seguimientos.getDateTime("Programada"));
						summary.addTableData(seguimientos.getValue("Observaciones"));
					}
				}
				layout.addRow();
				layout.addCol().addStyle("vertical-align", "top");
				layout.add(summary);
			}
		} else {
			// Without a prospect the card has no name or number list and dials only the Telefono
			// parameter.
			CallCard card = new CallCard("CallStateCard", getSystemImage("actions/telephone.png"),
			"Llamando a: ", "Al: ", "Procesando petición, espere un momento", "Click para marcar el número.");
			if (!isValidParameter("AccionRapida")) {
				// Despite its label, this button redials through the card's client-side call()
				// function.
				card.addAction(getSystemImage("actions/refresh.png"),
						"Reprogramar", "Vuelve a marcar el último teléfono marcado").addEvent("onclick", "window.CallStateCard.call();");
				if (isValidParameter("IdProspecto")) {
					Button button = card.addAction(getSystemImage("actions/ok.png"),"Cumplir", "Permite cumplir el seguimiento relacionado");
					switch (getSessionInteger("ProveedorTelefonico")) {
						case 1:
							button.submitDependency("onclick", getURL("call/manager/verify/alestra.html"));
						break;
						case 2:
							button.submitDependency("onclick", getURL("call/manager/verify/caldedex.html"));
						break;
						case 3:
							button.submitDependency("onclick", getURL("call/manager/verify/goto.html"));
						break;
						default:
							button.submitDependency("onclick", getURL("call/manager/verify/centro.html"));
					}
				}
			}
			card.setTelephoneToCall(getParameter("Telefono"));

			// The empty branch leaves mobile with verification "0" without a call URL, as in the
			// prospect branch.
			if ("1".equals(getIsMobile()) &&
			"0".equals(getParametroDeSistema(
			"Telefonia", "VerificarLLamada"))) {
			} else {
			switch (getSessionInteger("ProveedorTelefonico")) {
				case 1:
					card.setCallURL(getURL("call/manager/call/alestrasicop.html"));
				break;
				case 2:
					card.setCallURL(getURL("call/manager/call/caldedex.html"));
				break;
				case 3:
					card.setCallURL(getURL("call/manager/call/goto.html"));
				break;
				default:
					card.setCallURL(getURL("call/manager/call/centro.html"));
			}
		}
			card.call();
			layout.add(card);
		}
		layout.addRow("100%");
		layout.addCol();
		// With AccionRapida a back button returns to the follow-up modal. Tipo is
		// PESTANADATOSCUMPLIMIENTO only when PantallaWhats is valid and the session variable for
		// this prospect, e.g. TipoDePantalla42 for prospect 42, equals "1"; every other case uses
		// PESTANADATOSPROSPECTO.
		if (isValidParameter("AccionRapida")) {
			String nameContiner = "";
			if (isValidParameter("PantallaWhats")) {
				if("1".equals(getSessionVariable("TipoDePantalla" +
				getParameter("IdProspecto")))) {
					nameContiner = "PESTANADATOSCUMPLIMIENTO";
				} else {
					nameContiner = "PESTANADATOSPROSPECTO";
				}
			}else {
				nameContiner = "PESTANADATOSPROSPECTO";
			}
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick",
					getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&" +
			"Tipo=" + nameContiner + "&" +
			"NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&" +
			"IdProspecto=" + getParameter("IdProspecto") + "&" +
			"IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen")+ "&" +
			"IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
		}
		// Mobile users also get a button back to the prospect search, added after any AccionRapida
		// button.
		if ("1".equals(getIsMobile())) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa al menu principal").navigateTo("onclick", getURL(
			"mobile/prospecto/search.html"), false);
		}
		// The layout goes into the form frame and the frame into the page, so nothing added to the
		// layout after this point would render.
		frame.add(layout);
		super.add(frame);
	}

	/**
	 * Builds the query string for the follow-up page, including the prospect's
	 * current status/substatus and the follow-up's activity detail.
	 */
	private String getParametersProspecto(String idProspecto, String idSeguimiento, String idEncuesta) {
		// Example: prospect 5, follow-up 9, survey 1 gives
		// "?IdProspecto=5&notClose=1&IdSeguimiento=9&IdEncuestaEP=1&IdMarcaEP=" plus the request's
		// IdMarcaEP, before the status fields are appended.
		String parameters;
		parameters = "?IdProspecto=" + idProspecto + "" +
		"&notClose=1&" +
		"IdSeguimiento=" + idSeguimiento + "" +
		"&IdEncuestaEP=" +
		idEncuesta + "" +
		"&IdMarcaEP=" +
		getParameter("IdMarcaEP") + "";
		// Status and substatus stay empty strings when the query fails or finds no row, so the
		// link still gets both keys.
		String idStatus = "";
		String idSubstatus = "";
		ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
		if(connection. executeQuery("select IdStatus, IdSubStatus from  "+getDealerDatabase()+"" +
		".prospectos where idprospecto = '"+escapeSql(idProspecto)+"';")) {
			if (connection.next()) {
				idStatus = connection.getString("IdStatus");
				idSubstatus = connection.getString("IdSubStatus");
			}
		}
		// The status connection is closed before the follow-up lookup, which goes through its own
		// table object and the session's BaseDeDatos.
		connection.close();
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()),
		getSessionValue("BaseDeDatos"));
		seguimientos.addRow();
		seguimientos.setValue("IdSeguimiento", idSeguimiento);
		// The activity detail is read after searchById without checking whether a record was
		// found.
		seguimientos.searchById();
		parameters+="&IdSubstatus=" + idSubstatus + "&" +
		"IdStatus=" + idStatus + "&" +
		"IdTipoActividadDetalle=" + seguimientos.getValue("IdTipoActividadDetalle") + "";
		return parameters;
	}

	/**
	 * Escapes a value for use inside a single-quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		// Backslashes are doubled before quotes are doubled; O'Brien becomes O''Brien and a\b
		// becomes a\\b.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Encodes a value for use inside a quoted HTML attribute.
	 */
	private static String escapeHtml(String value) {
		// The ampersand is replaced first so the entities made by the later steps are not escaped
		// again; "<" becomes "&lt;", not "&amp;lt;".
		return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

}
