/*
 * Builds the survey screen of the call-center console and saves the result of a call. getEncuesta
 * picks a welcome screen or a question screen. getEncuestaPregunta loads one question and adds
 * outcome, rescheduling and answer buttons, while getControlesEncuestaPregunta renders the input
 * fields linked to a question. saveEncuestasProspectos closes the call: it copies session values
 * into the survey row, records the attempt, removes a prospect that still has no name and, in
 * call-center mode, frees the pool entry and the operator. Session variables carry state between
 * these steps; for example, getEncuestaPregunta sets Status CL and Calidad IC, which the save
 * later reads.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.MasterDetail;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.database.sicopbdc.EncuestasIntentos;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

public class FormPage extends CALDEDEXCallCenterCommonPage {

  // Escapa diagonales inversas y comillas de un valor que va dentro de un literal SQL
  private static String escapeSql(String value) {
    // A null input stays null. Each backslash is doubled and each single quote becomes two, so
    // D'Leon becomes D''Leon and a\b becomes a\\b before the value is placed between quotes.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }

  /**
   * Writes the survey row first in memory, then the attempt row, then the survey row to the
   * database. The attempt copies Inicio and Fin from the survey row after Fin is set here, so both
   * rows share the same end time. The same observation text goes to both tables.
   */
  protected boolean saveEncuestasProspectos() {
    boolean saved = false;
    EncuestasProspectos encuestasProspectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
    encuestasProspectos.addRow();
    encuestasProspectos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
    String observacionesEncuestaProspecto = "";
    // Fields change only when a row exists for the IdDetalleEncuesta parameter. If it does not,
    // the observation text stays empty and the attempt is still written with that empty text.
    if (encuestasProspectos.searchById()) {
      encuestasProspectos.setValue("Intento", getSessionVariable("Intento"));
      encuestasProspectos.setValue("Status", getSessionVariable("Status"));
      encuestasProspectos.setValue("Calidad", getSessionVariable("Calidad"));
      // The test ignores case, so a status of "cn" with quality "sc" sets isReprogramacion to "1".
      // Any other pair sets it to "0".
      if (getSessionVariable("Status").equalsIgnoreCase("CN") && getSessionVariable("Calidad").equalsIgnoreCase("SC")) {
        setSessionVariable("isReprogramacion", "1");
      } else {
        setSessionVariable("isReprogramacion", "0");
        // When the system parameter MonitorBDC/ParticipaTermina is "1", any non-reprogrammed
        // result whose Calidad is not II is stored in the row as CL/IC. The session still keeps
        // the original Status and Calidad, and the effort update and observation text below read
        // those original values.
        if (getParametroDeSistema("MonitorBDC", "ParticipaTermina").equalsIgnoreCase("1")) {
          if (!getSessionVariable("Calidad").equalsIgnoreCase("II")) {
            System.out.println("MonitorBDC -- ParticipaTermina");
            encuestasProspectos.setValue("Status", "CL");
            encuestasProspectos.setValue("Calidad", "IC");
          }
        }
      }
      // This step receives the session Status and Calidad, not any CL/IC override written to the
      // row above.
      if (getParametroDeSistema("EncuestasProspectos", "setStatusCalidadEsfuerzo").equals("1"))
        setEsfuerzoStatusCalidad(getSessionVariable("Status"), getSessionVariable("Calidad"));
      encuestasProspectos.setValue("Fin", getCurrentSQLDateTime());
      encuestasProspectos.setValue("Asignado", 0);
      // When DatoAdicional is given, it is appended after the generated observations with a label.
      // For example, "llamar tarde" yields "<observaciones> Dato adicional: llamar tarde".
      if (getParameter("DatoAdicional") != null && getParameter("DatoAdicional").length() > 0)
        observacionesEncuestaProspecto = getObservacionesCallCenter(encuestasProspectos, getSessionVariable("IdDetalleEncuesta"), encuestasProspectos.getValue("ObservacionesCallCenter"), getSessionVariable("Status"), getSessionVariable("Calidad")) + " Dato adicional: " + getParameter("DatoAdicional");
      else
        observacionesEncuestaProspecto = getObservacionesCallCenter(encuestasProspectos, getSessionVariable("IdDetalleEncuesta"), encuestasProspectos.getValue("ObservacionesCallCenter"), getSessionVariable("Status"), getSessionVariable("Calidad"));
      encuestasProspectos.setValue("ObservacionesCallCenter", observacionesEncuestaProspecto);
      // A contact number is replaced only by a non-empty parameter, so blank form fields keep the
      // numbers already stored.
      if (getParameter("Telefono1") != null && getParameter("Telefono1").length() > 0)
        encuestasProspectos.setValue("Telefono1", getParameter("Telefono1"));
      if (getParameter("Telefono2") != null && getParameter("Telefono2").length() > 0)
        encuestasProspectos.setValue("Telefono2", getParameter("Telefono2"));
      if (getParameter("Oficina1") != null && getParameter("Oficina1").length() > 0)
        encuestasProspectos.setValue("Oficina1", getParameter("Oficina1"));
      if (getParameter("Oficina2") != null && getParameter("Oficina2").length() > 0)
        encuestasProspectos.setValue("Oficina2", getParameter("Oficina2"));
      if (getParameter("Celular") != null && getParameter("Celular").length() > 0)
        encuestasProspectos.setValue("Celular", getParameter("Celular"));
    }
    // The attempt row is keyed by IdDetalleEncuesta plus the session Intento. An existing row is
    // updated, and a missing one is inserted with the same values.
    EncuestasIntentos encuestasIntentos = new EncuestasIntentos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
    encuestasIntentos.addRow();
    encuestasIntentos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
    encuestasIntentos.setValue("Intento", getSessionVariable("Intento"));
    if (encuestasIntentos.searchById()) {
      encuestasIntentos.setValue("IdUsuario", getSessionValue("IdUsuario"));
      encuestasIntentos.setValue("Intento", getSessionVariable("Intento"));
      encuestasIntentos.setValue("Inicio", encuestasProspectos.getValue("Inicio"));
      encuestasIntentos.setValue("Fin", encuestasProspectos.getValue("Fin"));
      encuestasIntentos.setValue("Observaciones", observacionesEncuestaProspecto);
      encuestasIntentos.update();
    } else {
      encuestasIntentos.setValue("IdUsuario", getSessionValue("IdUsuario"));
      encuestasIntentos.setValue("Intento", getSessionVariable("Intento"));
      encuestasIntentos.setValue("Inicio", encuestasProspectos.getValue("Inicio"));
      encuestasIntentos.setValue("Fin", encuestasProspectos.getValue("Fin"));
      encuestasIntentos.setValue("Observaciones", observacionesEncuestaProspecto);
      encuestasIntentos.insert();
    }
    // The row is written after the attempt, so the attempt has already read its Inicio and Fin.
    encuestasProspectos.update();
    //Se borra el prospecto si no tiene nombre
    deleteProspectoSinNombre(encuestasProspectos.getValue("IdProspecto"));
    // Limpia el POOL
    if (isCallCenter()) {
      // These steps run last because cleanSessionVariables discards the session state that the
      // earlier steps read.
      this.removeEncuestasProspectosPool(getParameter("IdDetalleEncuesta"));
      getPoolManager().liberarOperador(getSessionValue("IdUsuario"));
      cleanSessionVariables();
    }
    return saved;
  }

  /**
   * Looks up the prospect in the dealer database. Only when both Nombre and Paterno are empty does
   * it run four separate DELETE statements on that connection, removing the prospect and its
   * survey, follow-up and business-type rows. Any exception skips the rest of the method.
   */
  protected boolean deleteProspectoSinNombre(String idProspecto) {
    boolean deleted = false;
    try {
      Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
      prospectos.addRow();
      prospectos.setValue("IdProspecto", idProspecto);
      prospectos.searchById();
      if (prospectos.getValue("Nombre").length() == 0 && prospectos.getValue("Paterno").length() == 0) {
        ConnectionManager connectionManager = getConnectionManager(getServerPoolName());
        connectionManager.execute("Delete from " + getDealerDatabase() + ".prospectos where idprospecto = '" + escapeSql(idProspecto) + "'");
        connectionManager.execute("Delete from " + getDealerDatabase() + ".EncuestasProspectos where idprospecto = '" + escapeSql(idProspecto) + "'");
        connectionManager.execute("Delete from " + getDealerDatabase() + ".seguimientos where idprospecto = '" + escapeSql(idProspecto) + "'");
        connectionManager.execute("Delete from " + getDealerDatabase() + ".prospectostiponegocio where idprospecto = '" + escapeSql(idProspecto) + "'");
        connectionManager.close();
      }
    } catch (Exception ex) {
    }
    return deleted;
  }

  /**
   * Returns whatever searchById reports for the given IdProspecto in the dealer database.
   */
  protected boolean existProspecto(String idProspecto) {
    boolean exist = false;
    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
    prospectos.addRow();
    prospectos.setValue("IdProspecto", idProspecto);
    exist = prospectos.searchById();
    return exist;
  }

  /**
   * Builds one layout row per field linked to the question, joining EncuestasCampos to
   * EncuestasPreguntasCampos and sorting by the field's Orden. The field code IdCampo decides the
   * control type, and the field's Nombre becomes the control id. Errors are registered and the
   * layout built so far is returned.
   */
  protected Layout getControlesEncuestaPregunta(String idPregunta) {
    Layout layout = new Layout();
    try {
      ConnectionManager connectionManager = getConnectionManager(getPoolNameSource());
      try {
        String query = "Select ";
        query += "a.IdCampo, a.Titulo, a.Requerido, a.Nombre ";
        query += "From " + getDataBaseNameSource() + ".EncuestasCampos a, ";
        query += "" + getDataBaseNameSource(true) + ".EncuestasPreguntasCampos b ";
        query += "Where ";
        query += "a.IdCampo = b.IdCampo And ";
        query += "b.IdPregunta = '" + escapeSql(idPregunta) + "' ";
        query += "Order By ";
        query += "a.Orden;";
        if (connectionManager.executeQuery(query)) {
          // This holds the most recent select across loop iterations, so a later CMP03 field can
          // attach a dependency to the select created before it.
          InputSelect inputSelectMarca = null;
          while (connectionManager.next()) {
            layout.addRow();
            layout.addCol();
            String idCampo = connectionManager.getString("IdCampo");
            // The parameter is reused from here on to hold the current field's Nombre, which
            // becomes the control id.
            idPregunta = connectionManager.getString("Nombre");
            String titulo = connectionManager.getString("Titulo");
            // CMP02 lists active autos for the session brand, joined by UNION with those of every
            // brand of the session distributor. Its onchange posts to the products dependency to
            // fill an IdProducto select, which is added empty on its own row with the same
            // Requerido flag.
            if (idCampo.equalsIgnoreCase("CMP02")) {
              query = "Select IdAuto, Nombre From sicopbdc.Autos Where IdMarca = '" + escapeSql(getSessionVariable("IdMarca")) + "' And Activo <> 0  Union ";
              query += "Select IdAuto, Nombre From sicopbdc.Autos Where IdMarca In  (Select IdMarca From distribuidoresmarcas Where IdDistribuidor =  '" + escapeSql(getSessionVariable("IdDistribuidor")) + "') And Activo <> 0 Order By Nombre;";
              inputSelectMarca = getInputSelect(idPregunta, titulo, "", getBDCPoolName(), query);
              inputSelectMarca.submitDependency("onchange", getURL("call/center/dependencies/productos.html"), "IdProducto");
              inputSelectMarca.setRequired(connectionManager.getBoolean("Requerido"));
              layout.add(inputSelectMarca);
              layout.addRow();
              inputSelectMarca = getInputSelect("IdProducto", "Producto", "");
              inputSelectMarca.setRequired(connectionManager.getBoolean("Requerido"));
              layout.add(inputSelectMarca);
            } else if (idCampo.equalsIgnoreCase("CMP03")) {
              // If the previous select's id contains "auto" in any case, it is also wired to
              // refresh this field. For example, a previous select "IdAuto" followed by a CMP03
              // field named "IdVersion" makes IdAuto's onchange fill IdVersion.
              if (inputSelectMarca != null) {
                if (inputSelectMarca.getId().toLowerCase().contains("auto")) {
                  inputSelectMarca.submitDependency("onchange", getURL("call/center/dependencies/productos.html"), idPregunta);
                }
              }
              inputSelectMarca = getInputSelect(idPregunta, titulo, "");
              inputSelectMarca.setRequired(connectionManager.getBoolean("Requerido"));
              layout.add(inputSelectMarca);
            } else if (idCampo.equalsIgnoreCase("CMP12")) {
              // CMP12 lists active rejection reasons for the session brand. When the new select's
              // id contains "motivorechazo", its onchange fills a dependent IdTipoDeRechazo select
              // added right after it.
              query = "Select IdMotivoDeRechazo, Nombre From sicopbdc.MotivosDeRechazo Where IdMarca = '" + escapeSql(getSessionVariable("IdMarca")) + "' And Activo <> 0 Order By Nombre";
              inputSelectMarca = getInputSelect(idPregunta, titulo, "", getBDCPoolName(), query);
              inputSelectMarca.setRequired(connectionManager.getBoolean("Requerido"));
              layout.add(inputSelectMarca);
              if (inputSelectMarca != null) {
                if (inputSelectMarca.getId().toLowerCase().contains("motivorechazo")) {
                  inputSelectMarca.submitDependency("onchange", getURL("call/center/dependencies/tiposrechazo.html"), "IdTipoDeRechazo");
                }
              }
              inputSelectMarca = getInputSelect("IdTipoDeRechazo", "Tipos de rechazo", "");
              inputSelectMarca.setRequired(connectionManager.getBoolean("Requerido"));
              layout.add(inputSelectMarca);
            } else if (idCampo.equalsIgnoreCase("CMP30")) {
              // CMP30 shows the same rejection-reason list as CMP12 but adds no dependent select.
              query = "Select IdMotivoDeRechazo, Nombre From sicopbdc.MotivosDeRechazo Where IdMarca = '" + escapeSql(getSessionVariable("IdMarca")) + "' And Activo <> 0 Order By Nombre";
              inputSelectMarca = getInputSelect(idPregunta, titulo, "", getBDCPoolName(), query);
              inputSelectMarca.setRequired(connectionManager.getBoolean("Requerido"));
              layout.add(inputSelectMarca);
            } else {
              // Any other field code becomes a text input, with 100 passed to getInputText.
              InputText inputText = getInputText(idPregunta, titulo, 100);
              inputText.setRequired(connectionManager.getBoolean("Requerido"));
              layout.add(inputText);
            }
          }
        }
      } catch (Exception ex) {
        registerError("getControlesEncuestaPregunta.ConnectionManager", ex);
      }
      // The connection is closed after the inner catch, so a failed query still releases it. The
      // outer catch handles a failure to obtain the connection.
      connectionManager.close();
    } catch (Exception ex) {
      registerError("getControlesEncuestaPregunta", ex);
    }
    return layout;
  }

  /**
   * Without a question id, the other overload shows the first question of the survey.
   */
  protected MasterDetail getEncuestaPregunta(String IdEncuesta) {
    return getEncuestaPregunta(IdEncuesta, null);
  }

  /**
   * Loads the question named by IdPregunta when it is non-empty. Otherwise it loads the survey's
   * lowest IdPregunta (Order By IdPregunta Limit 1). Returns null when no question row is found or
   * an error occurs before the MasterDetail is created.
   */
  protected MasterDetail getEncuestaPregunta(String IdEncuesta, String IdPregunta) {
    MasterDetail masterDetail = null;
    getSessionVariable("IdTipoEncuesta");

    //Variable para el height del MasterDetail
    String height;
    // The panel is 400px tall when BDC/Activar360 is "1" and 200px otherwise.
    if (getParametroDeSistema("BDC", "Activar360").equals("1")) {
      height = "400px";
    } else {
      height = "200px";
    }
    try {
      ConnectionManager connectionManager = getConnectionManager(getPoolNameSource());
      try {
        String query = "Select PreguntaAbierta, Titulo, Pregunta, IdPregunta, IdCatalogo ";
        query += " From " + getDataBaseNameSource() + ".EncuestasPreguntas Where ";
        query += IdPregunta != null && IdPregunta.length() != 0 ? "IdPregunta = '" + escapeSql(IdPregunta) + "'" : "IdEncuesta = '" + escapeSql(IdEncuesta) + "'";
        query += " Order By IdPregunta Limit 1;";
        if (connectionManager.executeQuery(query)) {
          if (connectionManager.next()) {
            final String Tabs = "Evaluaciones";
            masterDetail = new MasterDetail("Encuesta", connectionManager.getString("Titulo"), height, Tabs);
            masterDetail.getMaster().add(getPreguntaConFormato(connectionManager.getString("Pregunta")));
            // The id is taken from the row, so the detail and answer queries use the loaded
            // question even when only IdEncuesta was supplied.
            IdPregunta = connectionManager.getString("IdPregunta");

            masterDetail.getDetail().add(getLayoutDetail(IdPregunta, connectionManager.getString("IdCatalogo")));
            if (connectionManager.getBoolean("PreguntaAbierta")) {
              masterDetail.getDetail().add(getPreguntaAbierta("PreguntaAbierta" + IdPregunta)).add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
            } else {
              masterDetail.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
            }
            Button button;
            // Outside call-center mode the left-side button is Rechazar; in call-center mode it is
            // No Participa.
            if (!isCallCenter()) {
              button = addMasterLeftButton(masterDetail, "Rechazar", "Rechazar Prospecto", "rechazo");
            } else {
              // Botón para marcar al cliente como NO PARTICIPA
              button = addMasterButton(masterDetail, "No Participa", "No Participa en la encuesta", "noparticipa");
            }
            EncuestasProspectos encuestasProspectos;
            Encuestas encuestas;
            // Se liga a parámetros del sistema para habilitar los botones de 360
            
            if (!isCallCenter() && getParametroDeSistema("MonitorBDC", "HabilitarBotonesEncuesta").equals("1")) {
              // Outside call-center mode, with HabilitarBotonesEncuesta on, the prospect's survey
              // row and the survey record are loaded. A 360 button appears when the survey enables
              // it and the prospect row does not already carry the matching flag set to "1".
              encuestasProspectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase());
              encuestasProspectos.addRow();
              encuestasProspectos.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
              encuestasProspectos.searchById();

              encuestas = new Encuestas(getDatasource(getPoolNameSource()), getBrandDatabase());
              encuestas.addRow();
              encuestas.setValue("Idencuesta", IdEncuesta);
              encuestas.searchById();
              // Boton SHOW de 360 (Cliente asiste a su cita)
              
              if (encuestas.getValue("HabilitarShow").equals("1") && !encuestasProspectos.getValue("SiShow").equals("1")) {
                button = addMasterLeftButton(masterDetail, "Show", "El cliente asisti\u00f3 a su cita.", "show");
              }
              // Boton NO SHOW de 360 (Cliente no asiste a su cita)
              if (encuestas.getValue("HabilitarNoShow").equals("1") && !encuestasProspectos.getValue("NoShow").equals("1")) {
                button = addMasterLeftButton(masterDetail, "No Show", "El cliente no asisti\u00f3 a su cita.", "noshow");
              }
              // Boton Cierre de 360 (Cliente ya concluyó)
              if (encuestas.getValue("HabilitarCierre").equals("1") && !encuestasProspectos.getValue("Cierre").equals("1")) {
                button = addMasterLeftButton(masterDetail, "Cierre", "El cliente ya ha concluido.", "cierre");
              }
              // Boton Venta de 360 (Cliente ya concluyó la venta)
              if (encuestas.getValue("HabilitarVenta").equals("1") && !encuestasProspectos.getValue("Venta").equals("1")) {
                button = addMasterLeftButton(masterDetail, "Venta", "El cliente ya ha concluido una venta.", "venta");
              }
              // Boton Instalación de 360 (Cliente requiere instalación)
              if (encuestas.getValue("HabilitarInstalacion").equals("1")) {
                // Unlike the other 360 buttons, Instalación depends only on the survey setting,
                // not on any flag in the prospect row.
                button = addMasterLeftButton(masterDetail, "Instalaci\u00f3n", "Se requiere Instalaci\u00f3n.", "instalacion");
              }
            }

            // BOTÓN PARA POSPONER LA LLAMADA
            if (isCallCenter()) {
              // Call-center mode gets one generic Reprogramar button. Other modes get interval
              // buttons, where each label sends a fixed Intervalo code: "2 dias" sends 4, "1 dia"
              // sends 3, "3 hrs." sends 5 and "1 hr." sends 1.
              button = addMasterLeftButton(masterDetail, "Reprogramar", "Reprograma la llamada actual", "reprogramar");
            } else {
              getSessionVariable("IdSeguimiento");
              // The Otro, 2-day and 1-day buttons are added only when getRestriccion returns true.
              if (getRestriccion("Guia de llamada", "Restringe botones para posponer llamada 1 y 2 dias")) {
                button = addMasterLeftButton(masterDetail, "Otro", "Reprograma la llamada actual.", "reprogramar");

                button = addMasterLeftButton(masterDetail, "2 dias", "Reprograma la llamada actual dentro de 2 dias.", "reprogramarbdc");
                button.addParameter("Intervalo", "4");

                button = addMasterLeftButton(masterDetail, "1 dia", "Reprograma la llamada actual dentro de 1 dia.", "reprogramarbdc");
                button.addParameter("Intervalo", "3");
              }

              // The hour-based buttons are hidden only when
              // MonitorBDC/RestringeBotonesReprogramacionHRS is "1".
              if (!getParametroDeSistema("MonitorBDC", "RestringeBotonesReprogramacionHRS").equalsIgnoreCase("1")) {
                button = addMasterLeftButton(masterDetail, "3 hrs.", "Reprograma la llamada actual dentro de 3 hrs.", "reprogramarbdc");
                button.addParameter("Intervalo", "5");

                button = addMasterLeftButton(masterDetail, "1 hr.", "Reprograma la llamada actual dentro de 1 hr.", "reprogramarbdc");
                button.addParameter("Intervalo", "1");
              }
            }

            if (!isCallCenter()) {
              setSessionVariable("botonesInitMarcador", "1");
            }
            
            // Adds one button per active answer, sorted by IdRespuesta. A next-question id equal
            // to IdEncuesta followed by "00000" selects the despedida action; for example, survey
            // E01 with next id E0100000 ends the survey. Each button carries the question, answer,
            // next question and points.
            query = "Select IdPreguntaSiguiente, Titulo, IdRespuesta, Puntos From " + getDataBaseNameSource() + ".EncuestasRespuestas Where IdPregunta = '" + escapeSql(IdPregunta) + "' ";
            query += "And Activo <> 0 Order By IdRespuesta";
            if (connectionManager.executeQuery(query)) {
              while (connectionManager.next()) {
                String IdPreguntaSiguiente = connectionManager.getString("IdPreguntaSiguiente");
                String Titulo = connectionManager.getString("Titulo");
                button = addMasterButton(masterDetail, Titulo, Titulo, IdPreguntaSiguiente.equalsIgnoreCase(IdEncuesta + "00000") ? "despedida" : "encuesta");
                button.addParameter("IdPregunta", IdPregunta);
                button.addParameter("IdRespuesta", connectionManager.getString("IdRespuesta"));
                button.addParameter("IdPreguntaSiguiente", IdPreguntaSiguiente);
                button.addParameter("Puntos", connectionManager.getString("Puntos"));
              }
            }
            // Each rendered question sets Status CL and Calidad IC in the session, and
            // saveEncuestasProspectos reads these unless something changes them in between.
            setSessionVariable("Status", "CL");
            setSessionVariable("Calidad", "IC");
          }
        }
      } catch (Exception ex) {
        registerError("getEncuestaPregunta.ConnectionManager", ex);
      }
      connectionManager.close();
    } catch (Exception ex) {
      registerError("getEncuestaPregunta", ex);
    }
    return masterDetail;
  }

  /**
   * IdPreguntaSiguiente takes priority and shows that question. Otherwise, IdEncuesta with bdc
   * true shows the welcome screen, IdEncuesta alone shows the first question, and no survey id
   * shows the welcome screen. botonesInitMarcador is "1" on a question screen and "0" on the
   * welcome screen, which also resets deshabilitarRadioVentas.
   */
  protected MasterDetail getEncuesta(String idEncuesta, boolean bdc) {
    MasterDetail encuesta;
    if (isValidParameter("IdPreguntaSiguiente")) {
      encuesta = getEncuestaPregunta(idEncuesta, getParameter("IdPreguntaSiguiente"));
      setSessionVariable("botonesInitMarcador", "1");
    } else {
      if (isValidParameter("IdEncuesta") && bdc) {
        encuesta = getEncuestaBienvenida();
        setSessionVariable("botonesInitMarcador", "0");
        setSessionVariable("deshabilitarRadioVentas", "0");
      } else if (isValidParameter("IdEncuesta")) {
        encuesta = getEncuestaPregunta(idEncuesta);
        setSessionVariable("botonesInitMarcador", "1");
      } else {
        encuesta = getEncuestaBienvenida();
        setSessionVariable("botonesInitMarcador", "0");
        setSessionVariable("deshabilitarRadioVentas", "0");
      }
    }
    return encuesta;
  }

  /**
   * This overload passes false as the second argument to the two-argument version.
   */
  protected Tabs initEncuestaTabs(boolean start) {
    return initEncuestaTabs(start, false);
  }
}
