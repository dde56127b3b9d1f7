/*
 * Builds the survey console as a set of tabs: prospect data, the current survey question with its
 * answer buttons, attachments or promotions, a car directory and, when not in BDC mode, operator
 * productivity. Questions, answers and evaluations are read with SQL strings built against the
 * database named by getDataBaseNameSource, and the values placed into those strings go through
 * escapeLiteral first. Request parameters and session variables carry the state from one request
 * to the next: each answer button sends the ids needed to load the next question, and the page
 * stores flags such as botonesInitMarcador, Status and Calidad in the session. isCallCenter picks
 * the labels and buttons, so call-center and other users share the same page.
 */
package com.caldedex.web.pages.bdc.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.pages.DesktopPage;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.MasterDetail;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputDateTime;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

public class FormPage extends CALDEDEXCallCenterCommonPage {
	
	/**
	 * Returns null if the question row is missing or the query fails; callers get no MasterDetail
	 * in that case.
	 */
	protected MasterDetail getEncuestaPregunta(String idEncuesta, String idPregunta) {
		MasterDetail master = null;
		String headerhight = "200px";
		getSessionVariable("IdTipoEncuesta");
		try {
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try {
				// With no idPregunta the query selects by survey and keeps the row with the lowest
				// IdPregunta, which is the survey's first question; otherwise it loads exactly the
				// requested question.
				if (connection.executeQuery("Select PreguntaAbierta, Titulo, Pregunta, IdPregunta, IdCatalogo "
						+ " From " + getDataBaseNameSource() + ".EncuestasPreguntas Where "
						+ ( (idPregunta == null || idPregunta.length() == 0) ? "IdEncuesta = '" + escapeLiteral(idEncuesta) + "'" : "IdPregunta = '" + escapeLiteral(idPregunta) + "'")
						+ " Order By IdPregunta Limit 1;")) {
					if (connection.next()) {
						String detailTitle;
						if (isCallCenter()) {
							detailTitle = "Evaluaciones";
						} else {
							detailTitle = "Datos del prospecto";
						}
						master = new MasterDetail("Encuesta", connection.getString("Titulo"), headerhight, detailTitle);
						
						master.getMaster().add(getPreguntaConFormato(connection.getString("Pregunta")));
						// idPregunta is replaced by the id from the row, so the answers query
						// below also works when the question was found only by survey id.
						idPregunta = connection.getString("IdPregunta");
						
						master.getDetail().add(getLayoutDetail(idPregunta, connection.getString("IdCatalogo")));
						
						if (isCallCenter()) {
							addMasterButton(master, "No Participa", "No Participa en la encuesta", "noparticipa");
						} else {
							addMasterLeftButton(master, "Rechazar", "Rechazar Prospecto", "rechazo");
						}

						if (isCallCenter()) {
							addMasterLeftButton(master, "Reprogramar", "Reprograma la llamada actual", "reprogramar");
						} else {
							// Reprogramming buttons are shown only when a follow-up record matches
							// both the session's IdSeguimiento and IdProspecto.
							Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
							String idSeguimiento = getSessionVariable("IdSeguimiento");
							seguimientos.search("IdSeguimiento='" + escapeLiteral(idSeguimiento) + "' And IdProspecto='" + escapeLiteral(getSessionVariable("IdProspecto")) + "'");
							new DesktopPage(request, response, "chat/index.html","", false);
							if (!seguimientos.isEmpty()) {
								// The 1-day, 2-day and "Otro" buttons are added only when
								// getRestriccion returns true; the 1 hr. and 2 hrs. buttons are
								// added whenever a follow-up exists.
								if (getRestriccion("Guia de llamada", "Restringe botones para posponer llamada 1 y 2 dias")) {
									addMasterLeftButton(master, "Otro", "Reprograma la llamada actual.", "reprogramarbdc");
									// Each interval button posts to the same action and differs
									// only in the Intervalo value it sends with its label.
									addMasterLeftButton(master, "2 dias", "Reprograma la llamada actual dentro de 2 dias.", "intevralo/reprogramarbdc").addParameter("Intervalo", "4");
									addMasterLeftButton(master, "1 dia", "Reprograma la llamada actual dentro de 1 dia.", "intevralo/reprogramarbdc").addParameter("Intervalo", "3");
								}
								addMasterLeftButton(master, "2 hrs.", "Reprograma la llamada actual dentro de 2 hrs.", "intevralo/reprogramarbdc").addParameter("Intervalo", "2");
								addMasterLeftButton(master, "1 hr.", "Reprograma la llamada actual dentro de 1 hr.", "intevralo/reprogramarbdc").addParameter("Intervalo", "1");
							}
						}
						
						if (!isCallCenter()) {
							setSessionVariable("botonesInitMarcador", "1");
						}
						// The same connection runs the second query, so every field of the
						// question row must be read before this point; that row is gone once the
						// answers query replaces the result.
						if (connection.executeQuery("Select IdPreguntaSiguiente, Titulo, IdRespuesta, Puntos From " + getDataBaseNameSource() + ".EncuestasRespuestas "
								+ "Where IdPregunta = '" + escapeLiteral(idPregunta) + "' And Activo <> 0 Order By IdRespuesta")) {
							Button button;
							// Answers with Activo equal to zero are skipped, and the rest are
							// ordered by IdRespuesta, so the button order follows the answer ids.
							while( connection.next()) {
								String idPreguntaSiguiente = connection.getString("IdPreguntaSiguiente");
								String titulo = connection.getString("Titulo");
								// A next-question id that equals the survey id followed by five
								// zeros sends the button to the despedida action instead of the
								// next question. For example, survey "12" matches "1200000".
								button = addMasterButton(master, titulo, titulo, (idPreguntaSiguiente.equalsIgnoreCase(idEncuesta + "00000") ? "despedida" : "encuesta"));
								// These parameters let the next request record the chosen answer
								// and its points, and load IdPreguntaSiguiente through
								// getEncuesta.
								button.addParameter("IdPregunta", idPregunta);
								button.addParameter("IdRespuesta", connection.getString("IdRespuesta"));
								button.addParameter("IdPreguntaSiguiente", idPreguntaSiguiente);
								button.addParameter("Puntos", connection.getString("Puntos"));
							}
						}
						// These session values are set only when the question row was found.
						setSessionVariable("Status", "CL");
						setSessionVariable("Calidad", "IC");
					}
				}
			} catch (Exception e) {
				registerError("getEncuestaPregunta.ConnectionManager", e);
			}
			// Inner exceptions are caught and logged, so the connection is still closed after a
			// failed query.
			connection.close();
		} catch (Exception e) {
			registerError("getEncuestaPregunta", e);
		}
		return master;
	}
	
	/**
	 * Request parameters decide which view is built, checked in this order: a next-question id
	 * first, then a survey id (welcome view in BDC mode, first question otherwise), and finally
	 * the welcome view when neither parameter is present.
	 */
	protected MasterDetail getEncuesta(String idEncuesta, boolean isBDC) {
		MasterDetail master = null;
		if (isValidParameter("IdPreguntaSiguiente")) {
			master = getEncuestaPregunta(idEncuesta, getParameter("IdPreguntaSiguiente"));
			// This runs after getEncuestaPregunta, so this value replaces any value that method
			// stored.
			setSessionVariable("botonesInitMarcador", "1");
		} else if (isValidParameter("IdEncuesta") && isBDC) {
			master = getEncuestaBienvenida();
			setSessionVariable("botonesInitMarcador", "0");
		} else if (isValidParameter("IdEncuesta")) {
			master = getEncuestaPregunta(idEncuesta);
			setSessionVariable("botonesInitMarcador", "1");
		} else {
			master = getEncuestaBienvenida();
			setSessionVariable("botonesInitMarcador", "0");
		}
		return master;
	}
	
	/**
	 * Defaults to non-BDC mode, which also adds the Productividad tab.
	 */
	protected Tabs initEncuestaTabs(boolean search) {
		return initEncuestaTabs(search, false);
	}
	
	protected Tabs initEncuestaTabs(boolean search, boolean isBDC) {
		// The transaction type is set before the prospect record is loaded and later updated in
		// this method.
		setTransaction(CommonConstants.TransactionType.Update);
		EncuestasProspectos prospectos = getEncuestasProspectos(search, isBDC);
		Distribuidores distribuidores = getDistribuidores(prospectos.getValue("IdDistribuidor"));
		Tabs tabs = initFrameTabs();
		tabs.addTab(getSystemImage("actions/record.png"), "Datos del prospecto", "", "Contiene los datos del prospecto", true);
		// With no prospect id assigned yet, a waiting card takes the place of the prospect
		// history.
		if (prospectos.isEmpty("IdProspecto")) {
			CardItem card = new CardItem("CardSinDatos", getSystemImage("actions/telephone.png"), null, "En espera", "La aplicación esta en espera de que una llamada sea asignada, si tarda más de 1 minuto favor de reportar el incidente. ");
			tabs.add(card);
		} else {
			tabs.add(getAntecedentes(prospectos.getValue("IdProspecto"),prospectos.getValue("IdEncuesta"), prospectos.getValue("ObservacionesCallCenter"), isBDC));
		}
		if (isCallCenter()) {
			tabs.addTab(getSystemImage("actions/scripttype.png"), "Encuesta", "", "Contiene la encuesta que se va a aplicar");
		} else {
			tabs.addTab(getSystemImage("actions/scripttype.png"), "Guía de llamada", "", "Contiene la encuesta que se va a aplicar");
		}
		// Tabs and their contents are added in pairs, so the order of these calls sets the tab
		// order.
		tabs.add(getEncuesta(prospectos.getValue("IdEncuesta"), isBDC));
		if (isCallCenter()) {
			tabs.addTab(getSystemImage("actions/attachment.png"), "Anexos", "", "Contiene los anexos asociados a la marca y/o distribuidor");
		} else {
			tabs.addTab(getSystemImage("actions/attachment.png"), "Promociones", "", "Contiene las promociones vigentes");
		}
		tabs.add(getAccordionAnexos(prospectos.getValue("IdDistribuidor")));
		tabs.addTab(getSystemImage("actions/cars.png"), "Autos", "", "Contiene el directorio de autos", getURL("bdc/consola/autos.html"));
		MasterDetail master = getMasterDetail("AutosMasterDetail", "Marca", "Detalle del auto");
		Layout layout = new Layout();
		layout.addRow(); layout.addCol("50%");
		InputSelect select = getInputSelectIdMarcaCallCenter(distribuidores.getValue("IdPais"));
		// Changing the brand reloads the car list into the frame named after the AutosMasterDetail
		// created above plus DetailFrameDisplay.
		select.submit("onchange", getURL("fragments/bdc/lista/de/autos.html"), false, "AutosMasterDetailDetailFrameDisplay");
		layout.add(select);
		layout.addCol("50%");
		master.getMaster().add(layout);
		// The dialer is set up only when a prospect record was loaded.
		if (!prospectos.isEmpty()) {
			initMarcador(prospectos, isBDC);
		}
		layout = new Layout("100%", "100%");
		layout.addRow(); layout.addCol();
		InputTextArea textArea = getInputTextArea("ObservacionesCallCenter", "Observaciones", 1000, prospectos.getValue("ObservacionesCallCenter"));
		textArea.addStyle("width", "100%");
		textArea.addStyle("height", "100%");
		// i counts the quick-dial rows already added: only the first of Telefono1, Telefono2,
		// Oficina1 and Oficina2 whose stored value is empty gets a row. Celular is not checked
		// against i.
		int i = 1;
		// A row is added only when the stored value is an empty string, not when it is null, so
		// the operator can type a number to dial.
		if (prospectos.getValue("Telefono1") != null && prospectos.getValue("Telefono1").length() == 0 && i <= 1) {
			layout.addRow(); layout.addCol("80");
			InputText text = new InputText("Telefono1", "Telefono 1", 15, "", false, CommonConstants.InputCaptureType.Integer);
			layout.add(text);
			layout.addCol("20").addStyle("vertical-align", "bottom");
			HTMLButton button = new HTMLButton("btnTelefono1"); button.addContent("Marcar"); button.addParameter("marcadoRapido", true);
			button.addParameter("TipoTelefono", 1); button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor")); button.addParameter("Telefono1", getParameter("Telefono1"));
			// The session's ProveedorTelefonico picks the dial action: 1 and 2 each have their own
			// URL, and any other value uses callcentrobdc.
			switch (getSessionInteger("ProveedorTelefonico")) {
				case 1:
					button.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;
				case 2:
					button.submit("onclick", getURL("call/manager/call/caldedex.html"));
					break;
				default:
					button.submit("onclick", getURL("call/manager/callcentrobdc.html"));
					break;
			}
			layout.add(button);
			i++;
		}
		if (prospectos.getValue("Telefono2") != null && prospectos.getValue("Telefono2").length() == 0 && i <= 1) {
			layout.addRow(); layout.addCol("80");
			layout.add(new InputText("Telefono2", "Telefono 2", 15, "", false, CommonConstants.InputCaptureType.Integer));
			layout.addCol("20").addStyle("vertical-align", "bottom");
			HTMLButton button = new HTMLButton("btnTelefono2"); button.addContent("Marcar"); button.addParameter("marcadoRapido", true);
			button.addParameter("TipoTelefono", 2); button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor")); button.addParameter("Telefono2", getParameter("Telefono2"));
			switch (getSessionInteger("ProveedorTelefonico")) {
				case 1:
					button.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;
				case 2:
					button.submit("onclick", getURL("call/manager/call/caldedex.html"));
					break;
				default:
					button.submit("onclick", getURL("call/manager/callcentrobdc.html"));
					break;
			}
			layout.add(button);
			i++;
		}
		if (prospectos.getValue("Oficina1") != null && prospectos.getValue("Oficina1").length() == 0 && i <= 1) {
			layout.addRow(); layout.addCol("80");
			layout.add(new InputText("Oficina1", "Oficina 1", 15, "", false, CommonConstants.InputCaptureType.Integer));
			layout.addCol("20").addStyle("vertical-align", "bottom");
			HTMLButton button = new HTMLButton("btnOficina1"); button.addContent("Marcar"); button.addParameter("marcadoRapido", true);
			// TipoTelefono numbers the five phone fields from 1 to 5, in the same order as the
			// blocks in this method.
			button.addParameter("TipoTelefono", 3); button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor")); button.addParameter("Oficina1", getParameter("Oficina1"));
			switch (getSessionInteger("ProveedorTelefonico")) {
				case 1:
					button.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;
				case 2:
					button.submit("onclick", getURL("call/manager/call/caldedex.html"));
					break;
				default:
					button.submit("onclick", getURL("call/manager/callcentrobdc.html"));
					break;
			}
			layout.add(button);
			i++;
		}
		if (prospectos.getValue("Oficina2") != null && prospectos.getValue("Oficina2").length() == 0 && i <= 1) {
			layout.addRow(); layout.addCol("80");
			layout.add(new InputText("Oficina2", "Oficina 2", 15, "", false, CommonConstants.InputCaptureType.Integer));
			layout.addCol("20").addStyle("vertical-align", "bottom");
			HTMLButton button = new HTMLButton("btnOficina2"); button.addContent("Marcar"); button.addParameter("marcadoRapido", true);
			button.addParameter("TipoTelefono", 4); button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor")); button.addParameter("Oficina2", getParameter("Oficina2"));
			switch (getSessionInteger("ProveedorTelefonico")) {
				case 1:
					button.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;
				case 2:
					button.submit("onclick", getURL("call/manager/call/caldedex.html"));
					break;
				default:
					button.submit("onclick", getURL("call/manager/callcentrobdc.html"));
					break;
			}
			layout.add(button);
			i++;
		}
		if (prospectos.getValue("Celular") != null && prospectos.getValue("Celular").length() == 0) {
			layout.addRow(); layout.addCol("80");
			layout.add(new InputText("Celular", "Celular", 15, "", false, CommonConstants.InputCaptureType.Integer));
			layout.addCol("20").addStyle("vertical-align", "bottom");
			HTMLButton button = new HTMLButton("btnCelular"); button.addContent("Marcar"); button.addParameter("marcadoRapido", true);
			button.addParameter("TipoTelefono", 5); button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor")); button.addParameter("Celular", getParameter("Celular"));
			// For Celular only value 1 has its own URL; every other value, including 2, uses
			// callcentrobdc.
			switch (getSessionInteger("ProveedorTelefonico")) {
				case 1:
					button.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;
				default:
					button.submit("onclick", getURL("call/manager/callcentrobdc.html"));
					break;
			}
			layout.add(button);
		}
		// The 100% row takes up the remaining height, which pushes the Dato adicional field to the
		// bottom of the layout.
		layout.addRow("100%");
		layout.addRow(); layout.addCol("80");
		layout.add(new InputText("DatoAdicional", "Dato adicional:", 250, "", false, CommonConstants.InputCaptureType.AnyCharacter));

		// El operador inicia el horario de actividad con este prospecto
		prospectos.setValue("Inicio", getCurrentSQLDateTime());
		// The prospect record is updated on every call, including when no prospect was loaded.
		prospectos.setValue("Asignado", 1); // Asignado al operador
		prospectos.setValue("IdCalificado", getSessionValue("IdUsuario"));
		prospectos.update();
		
		if (isCallCenter()) {
			// The quick-dial layout is shown in the shortcut frame only for call-center users.
			frame.getShortcutFrame().add(layout);
		}
		tabs.add(master);
		if (!isBDC) {				
			tabs.addTab(getSystemImage("actions/grid.png"), "Productividad", "", "Productividad del operador");
			tabs.add(getProductividad());
		}
		return tabs;
	}

	/**
	 * Returns true when any value of the multi-valued request parameter matches idEvaluacion,
	 * ignoring case; it returns false when the parameter is absent.
	 */
	protected boolean isSelectedEvaluacion(String idControl, String idEvaluacion) {
		String every[] = getParameterValues(idControl);
		if (every == null) {
			return false;
		}
		for (int p = 0; p < every.length; p++) {
			if (idEvaluacion.equalsIgnoreCase(every[p])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Lists the active evaluation types linked to the survey type stored in the session, sorted by
	 * title.
	 */
	protected String getSentenceTiposDeEvaluacion() {
		String sentence = "Select ";
		sentence += "  a.IdTipoDeEvaluacion, a.Titulo As TipoDeEvaluacion ";
		sentence += "From ";
		sentence += "  " + getDataBaseNameSource() + ".TiposDeEvaluacion a, " + getDataBaseNameSource() + ".TiposDeEncuestaTiposDeEvaluacion b ";
		sentence += "Where ";
		sentence += "  a.IdTipoDeEvaluacion = b.IdTipoDeEvaluacion And ";
		sentence += "  a.Activo <> 0 And ";
		sentence += "  b.IdTipoEncuesta = '" + escapeLiteral(getSessionVariable("IdTipoEncuesta")) + "' ";
		sentence += "Order By ";
		sentence += "  a.Titulo;";
		return sentence;
	}

	/**
	 * Returns every active evaluation of the given type category for the session's survey type,
	 * one row per evaluation, sorted by type title and then evaluation title. getEvaluaciones
	 * relies on this order to group the rows.
	 */
	protected String getSentenceTiposDeEncuestaTiposDeEvaluacion(String tipo) {
		String sentence = "Select ";
		sentence += "  a.IdTipoDeEvaluacion, a.Titulo As TipoDeEvaluacion, a.Tipo, a.Observaciones As ObservacionesTipoDeEvaluacion, ";
		sentence += "  b.IdEvaluacion, b.Titulo As Evaluacion, b.Tipo As TipoEvaluacion, b.Observaciones As ObservacionesEvaluacion, ";
		sentence += "  c.IdTipoEncuesta ";
		sentence += "From ";
		sentence += "  " + getDataBaseNameSource() + ".TiposDeEvaluacion a, " + getDataBaseNameSource() + ".Evaluaciones b, " + getDataBaseNameSource() + ".TiposDeEncuestaTiposDeEvaluacion c ";
		sentence += "Where ";
		sentence += "  a.IdTipoDeEvaluacion = b.IdTipoDeEvaluacion And ";
		sentence += "  a.IdTipoDeEvaluacion = c.IdTipoDeEvaluacion And ";
		sentence += "  a.Activo <> 0 And ";
		sentence += "  b.Activo <> 0 And ";
		sentence += "  a.Tipo = '" + escapeLiteral(tipo) + "' And ";
		sentence += "  c.IdTipoEncuesta = '" + escapeLiteral(getSessionVariable("IdTipoEncuesta")) + "' ";
		sentence += "Order By ";
		sentence += "  a.Titulo, b.Titulo;";
		return sentence;
	}

	/**
	 * Returns a layout with only the closing filler row, plus a date field for Reprogramacion,
	 * when the session has no IdTipoEncuesta or the query fails.
	 */
	protected Layout getEvaluaciones(CommonConstants.EvaluationType type) {
		// b is true only for the first option added across all groups, so exactly one InputOptions
		// choice is marked as selected.
		boolean b = true;
		Layout layout = new Layout("100%", "100%");
		String idTp, tp, tpAn, idEv;
	  InputCheckbox checkbox = null;
	  InputOptions options = null;
		if (isValidSessionVariable("IdTipoEncuesta")) {
			try {
				ConnectionManager connection = getConnectionManager(getPoolNameSource());
				try {
					if (connection.executeQuery(getSentenceTiposDeEncuestaTiposDeEvaluacion(type.getSQLValue()))) {
						// tpAn keeps the previous type title; each time the title changes, a new
						// row and a new control are started, and the following evaluations are
						// added to that control.
						for (tpAn = ""; connection.next();) {
							idTp = connection.getString("IdTipoDeEvaluacion");
							tp = connection.getString("TipoDeEvaluacion");
							idEv = connection.getString("IdEvaluacion");
							if (!tp.equalsIgnoreCase(tpAn)) {
								tpAn = tp;
								layout.addRow(); layout.addCol("60%");
								// Incorrecto and Reprogramacion use InputOptions; all other types
								// use InputCheckbox.
								switch (type) {
									case Incorrecto:
									case Reprogramacion:
										options = new InputOptions("IdTipoDeEvaluacion" + idTp, connection.getString("TipoDeEvaluacion"), 2);
										layout.add(options);
										break;
									default:
										checkbox = new InputCheckbox("IdTipoDeEvaluacion" + idTp, connection.getString("TipoDeEvaluacion"), 2);
										layout.add(checkbox);
										break;
								}
								layout.addCol("40%");
							}
							switch (type) {
								case Incorrecto:
								case Reprogramacion:
									options.addOption(idEv, connection.getString("Evaluacion"), b);
									b = false;
									break;
								default:
									// A checkbox option is pre-marked when the request already
									// contains it under the control's name, so the operator's
									// choices are kept when the page is shown again.
									checkbox.addOption(idEv, connection.getString("Evaluacion"), isSelectedEvaluacion("IdTipoDeEvaluacion" + idTp, idEv));
									break;
							}
						}
					}
				} catch (Exception e) {
					registerError("getEvaluaciones", e);
				}
				connection.close();
			} catch (Exception e) {
				registerError("getEvaluaciones", e);
			}
		}
		switch (type) {
			case Reprogramacion:
				layout.addRow(); layout.addCol();
				// The Reprogramar field starts at the current date and time.
				layout.add(new InputDateTime("Consulta", "Reprogramar", getCurrentYear(), getCurrentMonth(), getCurrentDay(), getCurrentHour(), getCurrentMinute()));
				break;
			default:
				break;
		}
		layout.addRow("100%");
		return layout;
	}
	
	protected CardItem getTerminarCard() {
		CardItem card = new CardItem("CardTerminar", getSystemImage("actions/telephone.png"), null, "Llamada terminada", "En espera de que una llamada sea asignada");
		return card;
	}
	@Override
	protected boolean addTelephone(EncuestasProspectos prospectos, HTMLTable table, String label, String telephone, boolean dial, String idTelephone) {
		// Passes null in the fifth position of the wider overload and keeps the other arguments
		// unchanged.
		return addTelephone(prospectos, table, label, telephone, null, dial, idTelephone);
	}

	/**
	 * Doubles backslashes and single quotes so the value can sit inside a quoted SQL literal. For
	 * example, O'Neil becomes O''Neil and a\b becomes a\\b. A null value is returned as null.
	 */
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
