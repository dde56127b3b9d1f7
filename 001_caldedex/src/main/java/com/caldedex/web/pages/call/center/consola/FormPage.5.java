package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.MasterDetail;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputDateTime;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.common.database.sicopbdc.EncuestasVentas;

public class FormPage extends CALDEDEXCallCenterCommonPage {
	String MDMVIN = "";
	String MDM_ID = "";
	boolean isMDMVIN = false;

	protected Tabs initEncuestaTabs(boolean asignar, boolean isBDC) {
		Tabs tabs;

		addParameter("confirmCita", getParameter("ConfirmCita"));
		setTransaction(CommonConstants.TransactionType.Update);

		// Obtiene el prospecto a contactar
		//
		EncuestasProspectos prospectos = getEncuestasProspectos(asignar, isBDC);

		// Obtiene los datos de la agencia
		//
		Distribuidores distribuidores = getDistribuidores(prospectos.getValue("IdDistribuidor"));

		// Inicializa pestañas
		//
		tabs = initFrameTabs();

		// Verifica si existe guia
		boolean existeGuia = (request.getSession().getAttribute("GuiasCumplimiento") != null) ? true : false;

		// Pestaña inicial
		tabs.addTab(getSystemImage("actions/record.png"), "Datos del prospecto", "", "Contiene los datos del prospecto", !existeGuia);

		// Verifica si previamente seleccionó un cliente
		//
		if (prospectos.isEmpty("IdProspecto")) {
			CardItem cardItem = new CardItem("CardSinDatos", getSystemImage("actions/telephone.png"), null, "En espera",
					"La aplicación esta en espera de que una llamada sea asignada, si tarda más de 1 minuto favor de reportar el incidente. ");
			tabs.add(cardItem);
		}

		else
			tabs.add(getAntecedentes(prospectos.getValue("IdProspecto"), prospectos.getValue("IdEncuesta"), prospectos.getValue("ObservacionesCallCenter"), isBDC,
					prospectos));

		if (isCallCenter())
			tabs.addTab(getSystemImage("actions/scripttype.png"), "Encuesta", "", "Contiene la encuesta que se va a aplicar");
		else
			tabs.addTab(getSystemImage("actions/scripttype.png"), "Guía de llamada", "", "Contiene la encuesta que se va a aplicar", existeGuia);

		request.getSession().setAttribute("GuiasCumplimiento", null);

		tabs.add(getEncuesta(prospectos.getValue("IdEncuesta"), isBDC));

		if (isCallCenter())
			tabs.addTab(getSystemImage("actions/attachment.png"), "Anexos", "", "Contiene los anexos asociados a la marca y/o distribuidor");
		else
			tabs.addTab(getSystemImage("actions/attachment.png"), "Promociones", "", "Contiene las promociones vigentes");

		tabs.add(getAccordionAnexos(prospectos.getValue("IdDistribuidor")));

		// Verifica si está activo el prospecto 360
		//
		boolean activar360 = getParametroDeSistema("BDC", "Activar360").equals("1") ? true : false;
		if (activar360) {

			tabs.addTab(getSystemImage("actions/cars.png"), "Autos", "", "Contiene el directorio de autos del prospecto 360");

			tabs.add(getAccordionAutos(prospectos.getValue("IdProspecto")));

		} else

			tabs.addTab(getSystemImage("actions/cars.png"), "Autos", "", "Contiene el directorio de autos", getURL("call/center/consola/autos.html"));

		// Master detail lista de autos
		//
		Layout layout = new Layout();
		layout = new Layout();
		MasterDetail masterDetail = getMasterDetail("AutosMasterDetail", "Marca", "Detalle del auto");

		// Panel con criterio de búsqueda
		//
		layout.addRow();
		layout.addCol("50%");

		InputSelect select = getInputSelectIdMarcaCallCenter(distribuidores.getValue("IdPais"));
		select.submit("onchange", getURL("fragments/call/center/lista/de/autos.html"), false, "AutosMasterDetailDetailFrameDisplay");

		layout.add(select);

		layout.addCol("50%");
		masterDetail.getMaster().add(layout);

		// Inicializa el marcador cuando hay prospecto
		//
		if (!prospectos.isEmpty())
			initMarcador(prospectos, isBDC);

		layout = new Layout("100%", "100%");
		layout.addRow();
		layout.addCol();

		InputTextArea comentarios = getInputTextArea("ObservacionesCallCenter", "Observaciones", 1000, prospectos.getValue("ObservacionesCallCenter"));
		comentarios.addStyle("width", "100%");
		comentarios.addStyle("height", "100%");
		int contador = 1;
		// Formas
		//

		if (prospectos.getValue("Telefono1") != null)
			if (prospectos.getValue("Telefono1").length() == 0 && contador <= 1) {

				layout.addRow();
				layout.addCol("80");
				InputText exampleText = new InputText("Telefono1", "Telefono 1", 15, "", false, CommonConstants.InputCaptureType.Integer);
				layout.add(exampleText);

				layout.addCol("20").addStyle("vertical-align", "bottom");

				// Botón de marcado según el proveedor de telefonía
				//
				HTMLButton btnTelefono1 = new HTMLButton("btnTelefono1");
				btnTelefono1.addContent("Marcar");
				btnTelefono1.addParameter("marcadoRapido", true);
				btnTelefono1.addParameter("TipoTelefono", 1);
				btnTelefono1.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
				btnTelefono1.addParameter("Telefono1", getParameter("Telefono1"));

				switch (getSessionInteger("ProveedorTelefonico")) {
				case 2:
					btnTelefono1.submit("onclick", getURL("call/manager/call/caldedex.html"));
					break;

				case 1:
					btnTelefono1.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;

				default:
					btnTelefono1.submit("onclick", getURL("call/manager/callcentrobdc.html"));
				}

				layout.add(btnTelefono1);
				contador++;
			}

		if (prospectos.getValue("Telefono2") != null)
			if (prospectos.getValue("Telefono2").length() == 0 && contador <= 1) {

				layout.addRow();
				layout.addCol("80");
				layout.add(new InputText("Telefono2", "Telefono 2", 15, "", false, CommonConstants.InputCaptureType.Integer));

				layout.addCol("20").addStyle("vertical-align", "bottom");

				// Botón de marcado según el proveedor de telefonía
				//
				HTMLButton btnTelefono2 = new HTMLButton("btnTelefono2");
				btnTelefono2.addContent("Marcar");
				btnTelefono2.addParameter("marcadoRapido", true);
				btnTelefono2.addParameter("TipoTelefono", 2);
				btnTelefono2.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
				btnTelefono2.addParameter("Telefono2", getParameter("Telefono2"));

				switch (getSessionInteger("ProveedorTelefonico")) {
				case 2:
					btnTelefono2.submit("onclick", getURL("call/manager/call/caldedex.html"));
					break;

				case 1:
					btnTelefono2.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;

				default:
					btnTelefono2.submit("onclick", getURL("call/manager/callcentrobdc.html"));
				}

				layout.add(btnTelefono2);
				contador++;
			}

		if (prospectos.getValue("Oficina1") != null)
			if (prospectos.getValue("Oficina1").length() == 0 && contador <= 1) {

				layout.addRow();
				layout.addCol("80");
				layout.add(new InputText("Oficina1", "Oficina 1", 15, "", false, CommonConstants.InputCaptureType.Integer));

				layout.addCol("20").addStyle("vertical-align", "bottom");

				// Botón de marcado según el proveedor de telefonía
				//
				HTMLButton btnOficina1 = new HTMLButton("btnOficina1");
				btnOficina1.addContent("Marcar");
				btnOficina1.addParameter("marcadoRapido", true);
				btnOficina1.addParameter("TipoTelefono", 3);
				btnOficina1.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
				btnOficina1.addParameter("Oficina1", getParameter("Oficina1"));

				switch (getSessionInteger("ProveedorTelefonico")) {
				case 2:
					btnOficina1.submit("onclick", getURL("call/manager/call/caldedex.html"));
					break;

				case 1:
					btnOficina1.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;

				default:
					btnOficina1.submit("onclick", getURL("call/manager/callcentrobdc.html"));
				}

				layout.add(btnOficina1);
				contador++;
			}

		if (prospectos.getValue("Oficina2") != null)
			if (prospectos.getValue("Oficina2").length() == 0 && contador <= 1) {

				layout.addRow();
				layout.addCol("80");
				layout.add(new InputText("Oficina2", "Oficina 2", 15, "", false, CommonConstants.InputCaptureType.Integer));

				layout.addCol("20").addStyle("vertical-align", "bottom");

				// Botón de marcado según el proveedor de telefonía
				//
				HTMLButton btnOficina2 = new HTMLButton("btnOficina2");
				btnOficina2.addContent("Marcar");
				btnOficina2.addParameter("marcadoRapido", true);
				btnOficina2.addParameter("TipoTelefono", 4);
				btnOficina2.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
				btnOficina2.addParameter("Oficina2", getParameter("Oficina2"));

				switch (getSessionInteger("ProveedorTelefonico")) {
				case 2:
					btnOficina2.submit("onclick", getURL("call/manager/call/caldedex.html"));
					break;

				case 1:
					btnOficina2.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;

				default:
					btnOficina2.submit("onclick", getURL("call/manager/callcentrobdc.html"));
				}

				layout.add(btnOficina2);
				contador++;
			}

		if (prospectos.getValue("Celular") != null)
			if (prospectos.getValue("Celular").length() == 0) {

				layout.addRow();
				layout.addCol("80");
				layout.add(new InputText("Celular", "Celular", 15, "", false, CommonConstants.InputCaptureType.Integer));

				layout.addCol("20").addStyle("vertical-align", "bottom");

				HTMLButton btnCelular = new HTMLButton("btnCelular");
				btnCelular.addContent("Marcar");
				btnCelular.addParameter("marcadoRapido", true);
				btnCelular.addParameter("TipoTelefono", 5);
				btnCelular.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
				btnCelular.addParameter("Celular", getParameter("Celular"));

				switch (getSessionInteger("ProveedorTelefonico")) {
				case 1:
					btnCelular.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;

				default:
					btnCelular.submit("onclick", getURL("call/manager/callcentrobdc.html"));
				}

				layout.add(btnCelular);
			}

		layout.addRow("100%");
		layout.addRow();
		layout.addCol("80");
		layout.add(new InputText("DatoAdicional", "Dato adicional:", 250, "", false, CommonConstants.InputCaptureType.AnyCharacter));

		// Marca el prospecto como asignado al usuario actual
		//
		prospectos.setValue("Inicio", getCurrentSQLDateTime());
		prospectos.setValue("Asignado", 1);
		prospectos.setValue("IdCalificado", getSessionValue("IdUsuario"));
		prospectos.update();

		if (isCallCenter())
			frame.getShortcutFrame().add(layout);

		boolean mdmId = false;

		// Se verifica el prospecto 360 > si está activo y si tiene VIN
		//
		if (activar360 && isMDMVIN) {
			tabs.addTab(getSystemImage("actions/wrench.png"), "SERVICO 360°", "", "Información de VIN 360°",
					getURL("call/center/consola/serviciosvin.html?mdmvin=" + MDMVIN + ""));
			mdmId = true;
		}

		// Se verifica el prospecto 360 > si está activo y no se agregó la pestaña por VIN
		//
		if (activar360 && isMDMVIN && !mdmId) {
			tabs.addTab(getSystemImage("actions/wrench.png"), "Servicio", "", "Información de servicio", getURL("call/center/consola/servicios.html?mdmid=" + MDM_ID + ""));
		}

		if (!isBDC) {
			tabs.addTab(getSystemImage("actions/grid.png"), "Productividad", "", "Productividad del operador");

			// Productividad
			//
			tabs.add(getProductividad());
		}
		return tabs;
	}

	protected boolean isSelectedEvaluacion(String fieldID, String optionID) {
		boolean result = false;
		String[] values = getParameterValues(fieldID);

		if (values == null)
			result = false;
		else {

			for (int x = 0; x < values.length; x++) {
				if (optionID.equalsIgnoreCase(values[x]))
					result = true;
			}
		}

		return result;
	}

	protected String getSentenceTiposDeEvaluacion() {
		String sentence;

		sentence = "Select ";
		sentence += "  a.IdTipoDeEvaluacion, a.Titulo As TipoDeEvaluacion ";
		sentence += "From ";
		sentence += "  " + getDataBaseNameSource() + ".TiposDeEvaluacion a, " + getDataBaseNameSource() + ".TiposDeEncuestaTiposDeEvaluacion b ";
		sentence += "Where ";
		sentence += "  a.IdTipoDeEvaluacion = b.IdTipoDeEvaluacion And ";
		sentence += "  a.Activo <> 0 And ";
		sentence += "  b.IdTipoEncuesta = '" + getSessionVariable("IdTipoEncuesta") + "' ";
		sentence += "Order By ";
		sentence += "  a.Titulo;";

		return sentence;
	}

	protected String getSentenceTiposDeEncuestaTiposDeEvaluacion(String tipoDeEvaluacion) {
		String sentence;

		sentence = "Select ";
		sentence += "  a.IdTipoDeEvaluacion, a.Titulo As TipoDeEvaluacion, a.Tipo, a.Observaciones As ObservacionesTipoDeEvaluacion, ";
		sentence += "  b.IdEvaluacion, b.Titulo As Evaluacion, b.Tipo As TipoEvaluacion, b.Observaciones As ObservacionesEvaluacion, ";
		sentence += "  c.IdTipoEncuesta ";
		sentence += "From ";
		sentence += "  " + getDataBaseNameSource() + ".TiposDeEvaluacion a, " + getDataBaseNameSource() + ".Evaluaciones b, " + getDataBaseNameSource()
				+ ".TiposDeEncuestaTiposDeEvaluacion c ";
		sentence += "Where ";
		sentence += "  a.IdTipoDeEvaluacion = b.IdTipoDeEvaluacion And ";
		sentence += "  a.IdTipoDeEvaluacion = c.IdTipoDeEvaluacion And ";
		sentence += "  a.Activo <> 0 And ";
		sentence += "  b.Activo <> 0 And ";
		sentence += "  a.Tipo = '" + tipoDeEvaluacion + "' And ";
		sentence += "  c.IdTipoEncuesta = '" + getSessionVariable("IdTipoEncuesta") + "' ";
		sentence += "Order By ";
		sentence += "  a.Titulo, b.Titulo;";

		return sentence;
	}

	protected Layout getEvaluaciones(CommonConstants.EvaluationType evaluation) {
		String idTipoDeEvaluacionAnterior = "", idTipoDeEvaluacion, tipoDeEvaluacion, idEvaluacion;
		boolean primero = true;

		InputCheckbox checkboxes = null;
		InputOptions options = null;
		Layout layout = new Layout("100%", "100%");

		// Verifica si está configurado
		if (isValidSessionVariable("IdTipoEncuesta"))
			try {
				ConnectionManager connectionManager = getConnectionManager(getPoolNameSource());
				try {
					if (connectionManager.executeQuery(getSentenceTiposDeEncuestaTiposDeEvaluacion(evaluation.getSQLValue()))) {

						boolean primera = false;

						while (connectionManager.next()) {
							idTipoDeEvaluacion = connectionManager.getString("IdTipoDeEvaluacion");
							tipoDeEvaluacion = connectionManager.getString("TipoDeEvaluacion");
							idEvaluacion = connectionManager.getString("IdEvaluacion");

							if (!tipoDeEvaluacion.equalsIgnoreCase(idTipoDeEvaluacionAnterior)) {

								idTipoDeEvaluacionAnterior = tipoDeEvaluacion;
								layout.addRow();

								layout.addCol("60%");
								switch (evaluation) {
								case Incorrecto:
								case Reprogramacion:
									options = new InputOptions("IdTipoDeEvaluacion" + idTipoDeEvaluacion, connectionManager.getString("TipoDeEvaluacion"), 2);
									layout.add(options);
									break;

								default:
									if (getParametroDeSistema("MonitorBDC", "validacioneVentaEvaluacion").equalsIgnoreCase(connectionManager.getString("IdTipoDeEvaluacion")))
									{
										options = new InputOptions("IdTipoDeEvaluacion" + idTipoDeEvaluacion, connectionManager.getString("TipoDeEvaluacion"),
												CommonConstants.OrientationType.Horizontal, "", 2, false);
										layout.add(options);
									}

									else if (!connectionManager.getString("IdTipoDeEvaluacion").equalsIgnoreCase(""))

									{
										checkboxes = new InputCheckbox("IdTipoDeEvaluacion" + idTipoDeEvaluacion, connectionManager.getString("TipoDeEvaluacion"), 2);
										checkboxes.submit("onchange",
												getURL("/call/center/consola/redirectventa.html?type=" + connectionManager.getString("TipoEvaluacion") + ""));
										layout.add(checkboxes);
									} else {
										checkboxes = new InputCheckbox("IdTipoDeEvaluacion" + idTipoDeEvaluacion, connectionManager.getString("TipoDeEvaluacion"), 2);
										layout.add(checkboxes);
									}

									break;
								}
								layout.addCol("40%");
							}

							switch (evaluation) {
							case Incorrecto:
							case Reprogramacion:
								options.addOption(idEvaluacion, connectionManager.getString("Evaluacion"), primero);
								primero = false;
								break;

							default:
								if (getParametroDeSistema("MonitorBDC", "validacioneVentaEvaluacion").equalsIgnoreCase(connectionManager.getString("IdTipoDeEvaluacion"))) {
									// Validaciones de la venta
									//

									EncuestasVentas encuestasventas = new EncuestasVentas(getDatasource(getServerPoolName()), getDealerDatabase());
									encuestasventas.addRow();
									encuestasventas.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
									encuestasventas.searchById();

									Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
									rechazos.addRow();
									rechazos.search("IdProspecto='" + getSessionVariable("IdProspecto") + "'");

									String disabled = "";
									if (encuestasventas.getValue("IdMarca").length() != 0
											|| (!(rechazos.getValue("IdRechazo").length() == 0) && getSessionVariable("deshabilitarRadioVentas").equals("1")))
										disabled = "disabled";

									if (!primera) {
										options.addOption("0000000000", "SIN COMPRA", isSelectedEvaluacion("IdTipoDeEvaluacion" + idTipoDeEvaluacion, idEvaluacion))
												.addAttribute(disabled, disabled);
										primera = true;
									}
									if (disabled.equals(""))
										options.addOption(idEvaluacion, connectionManager.getString("Evaluacion"),
												isSelectedEvaluacion("IdTipoDeEvaluacion" + idTipoDeEvaluacion, idEvaluacion))
												.submit("onchange",
														getURL("/call/center/consola/redirectventa.html?type=" + connectionManager.getString("TipoEvaluacion") + ""));
									else
										options.addOption(idEvaluacion, connectionManager.getString("Evaluacion"),
												isSelectedEvaluacion("IdTipoDeEvaluacion" + idTipoDeEvaluacion, idEvaluacion)).addAttribute(disabled, disabled);

									primero = false;

								} else {
									if (!connectionManager.getString("IdTipoDeEvaluacion").equalsIgnoreCase(""))

										checkboxes.addOption(idEvaluacion, connectionManager.getString("Evaluacion"),
												isSelectedEvaluacion("IdTipoDeEvaluacion" + idTipoDeEvaluacion, idEvaluacion))
												.submitDependency("onchange",
														getURL("/call/center/consola/redirectventa.html?type=" + connectionManager.getString("TipoEvaluacion") + ""));

									else {
										checkboxes.addOption(idEvaluacion, connectionManager.getString("Evaluacion"),
												isSelectedEvaluacion("IdTipoDeEvaluacion" + idTipoDeEvaluacion, idEvaluacion));
									}
								}

								break;
							}
						}
					}
				} catch (Exception exception) {
					registerError("getEvaluaciones", exception);
				}
				connectionManager.close();
			} catch (Exception exception) {
				registerError("getEvaluaciones", exception);
			}

		switch (evaluation) {
		case Reprogramacion:
			layout.addRow();
			layout.addCol();
			layout.add(new InputDateTime("Consulta", "Reprogramar", getCurrentYear(), getCurrentMonth(), getCurrentDay(), getCurrentHour(), getCurrentMinute()));
			break;
		}

		layout.addRow("100%");

		return layout;
	}

	protected CardItem getTerminarCard() {
		return new CardItem("CardTerminar", getSystemImage("actions/telephone.png"), null, "Llamada terminada", "En espera de que una llamada sea asignada");
	}

	@Override
	protected boolean addTelephone(EncuestasProspectos prospects, HTMLTable table, String label, String telephone,
			boolean dial, String idTelephone) {
		return addTelephone(prospects, table, label, telephone, null, dial, idTelephone);
	}
}
