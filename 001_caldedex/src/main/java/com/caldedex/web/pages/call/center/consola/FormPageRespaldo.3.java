package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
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
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

public class FormPageRespaldo extends CALDEDEXCallCenterCommonPage {

  protected MasterDetail getEncuestaPregunta(String idEncuesta, String idPregunta) {

    MasterDetail master = null;
    String headerhight = "200px";

    getSessionVariable("IdTipoEncuesta");

    try {

      ConnectionManager connection = getConnectionManager(getPoolNameSource());

      try {

        if (connection.executeQuery("" +
          "Select " +
          "  PreguntaAbierta, Titulo, Pregunta, IdPregunta, IdCatalogo " +
          " From" +
          "  " + getDataBaseNameSource() + ".EncuestasPreguntas " +
          "Where " +
          (idPregunta != null && idPregunta.length() != 0 ? "" +
            "  IdPregunta = '" + escapeLiteral(idPregunta) + "'" : "" +
              "  IdEncuesta = '" + escapeLiteral(idEncuesta) + "'") + " " +
          "Order By" +
          "  IdPregunta " +
          "Limit 1;") && connection.next()) {

          String detailTitle = "Evaluaciones";
          master = new MasterDetail("Encuesta", connection.getString("Titulo"), headerhight, detailTitle);
          master.getMaster().add(getPreguntaConFormato(connection.getString("Pregunta")));
          idPregunta = connection.getString("IdPregunta");

          master.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));

          if (!isCallCenter()) {
            addMasterLeftButton(master, "Rechazar", "Rechazar Prospecto", "rechazo");
          } else {
            addMasterButton(master, "No Participa", "No Participa en la encuesta", "noparticipa");
          }

          if (!isCallCenter() && getParametroDeSistema("MonitorBDC", "HabilitarBotonesEncuesta").equals("1")) {

            EncuestasProspectos encuestasProspectos =
              new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase());
            encuestasProspectos.addRow();
            encuestasProspectos.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
            encuestasProspectos.searchById();

            Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()), getBrandDatabase());
            encuesta.addRow();
            encuesta.setValue("Idencuesta", idEncuesta);
            encuesta.searchById();

            if (encuesta.getValue("HabilitarShow").equals("1") && !encuestasProspectos.getValue("SiShow").equals("1")) {
              addMasterLeftButton(master, "Show","El cliente asistió a su cita.","show");
            }

            if (encuesta.getValue("HabilitarNoShow").equals("1") && !encuestasProspectos.getValue("NoShow").equals("1")) {
              addMasterLeftButton(master, "No Show","El cliente no asistió a su cita.","noshow");
            }

            if (encuesta.getValue("HabilitarCierre").equals("1") && !encuestasProspectos.getValue("Cierre").equals("1")) {
              addMasterLeftButton(master, "Cierre","El cliente ya ha concluido.","cierre");
            }

            if (encuesta.getValue("HabilitarVenta").equals("1") && !encuestasProspectos.getValue("Venta").equals("1")) {
              addMasterLeftButton(master, "Venta","El cliente ya ha concluido una venta.","venta");
            }

            if (encuesta.getValue("HabilitarInstalacion").equals("1")) {
              addMasterLeftButton(master, "Instalación","Se requiere Instalación.","instalacion");
            }

          }

          if(isCallCenter()) {
            addMasterLeftButton(master, "Reprogramar", "Reprograma la llamada actual", "reprogramar");
          } else {
            getSessionVariable("IdSeguimiento");
            if(!getRestriccion("Guia de llamada", "Restringe botones para posponer llamada 1 y 2 dias")) {
              addMasterLeftButton(master, "2 hrs.", "Reprograma la llamada actual dentro de 2 hrs.", "reprogramarbdc").addParameter("Intervalo", "2");
              addMasterLeftButton(master, "1 hr.", "Reprograma la llamada actual dentro de 1 hr.", "reprogramarbdc").addParameter("Intervalo", "1");
            } else {
              addMasterLeftButton(master, "Otro", "Reprograma la llamada actual.", "reprogramar");
              addMasterLeftButton(master, "2 dias", "Reprograma la llamada actual dentro de 2 dias.", "reprogramarbdc").addParameter("Intervalo", "4");
              addMasterLeftButton(master, "1 dia", "Reprograma la llamada actual dentro de 1 dia.", "reprogramarbdc").addParameter("Intervalo", "3");
              addMasterLeftButton(master, "2 hrs.", "Reprograma la llamada actual dentro de 2 hrs.", "reprogramarbdc").addParameter("Intervalo", "2");
              addMasterLeftButton(master, "1 hr.", "Reprograma la llamada actual dentro de 1 hr.", "reprogramarbdc").addParameter("Intervalo", "1");
            }
          }

          if (!isCallCenter()) {
            setSessionVariable("botonesInitMarcador", "1");
          }

          if (connection.executeQuery("" +
            "Select " +
            " IdPreguntaSiguiente, Titulo, IdRespuesta, Puntos " +
            "From" +
            "  " + getDataBaseNameSource() + ".EncuestasRespuestas " +
            "Where" +
            "  IdPregunta = '" + escapeLiteral(idPregunta) + "' And " +
            "  Activo <> 0 " +
            "Order By" +
            "  IdRespuesta")) {
            while (connection.next()) {
              String idPreguntaSiguiente = connection.getString("IdPreguntaSiguiente");
              String titulo = connection.getString("Titulo");
              Button button = addMasterButton(master, titulo, titulo, idPreguntaSiguiente.equalsIgnoreCase(idEncuesta + "00000") ? "despedida" : "encuesta");
              button.addParameter("IdPregunta", idPregunta);
              button.addParameter("IdRespuesta", connection.getString("IdRespuesta"));
              button.addParameter("IdPreguntaSiguiente", idPreguntaSiguiente);
              button.addParameter("Puntos", connection.getString("Puntos"));
            }
          }

          setSessionVariable("Status", "CL");
          setSessionVariable("Calidad", "IC");

        }

      } catch (Exception e) {
        registerError("getEncuestaPregunta.ConnectionManager", e);
      }

      connection.close();

    } catch (Exception e) {
      registerError("getEncuestaPregunta", e);
    }

    return master;

  }

  private static String escapeLiteral(String value) {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }

  protected MasterDetail getEncuesta(String idEncuesta, boolean isBDC) {

    MasterDetail master;

    if (isValidParameter("IdPreguntaSiguiente")) {
      master = getEncuestaPregunta(idEncuesta, getParameter("IdPreguntaSiguiente"));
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

  protected Tabs initEncuestaTabs(boolean search) {
    return initEncuestaTabs(search, false);
  }

  protected Tabs initEncuestaTabs(boolean search, boolean isBDC) {

    setTransaction(CommonConstants.TransactionType.Update);

    EncuestasProspectos prospectos = getEncuestasProspectos(search, isBDC);
    Distribuidores distribuidores = getDistribuidores(prospectos.getValue("IdDistribuidor"));

    Layout layout = null;
    InputTextArea textArea = null;
    InputText text = null;
    HTMLButton button = null;
    CardItem card = null;

    // Obtiene el contenedor con las pestañas de la página actual
    Tabs tabs = initFrameTabs();

    // Obtiene un frame de tipo tab con la informacion del prospecto
    tabs.addTab(getSystemImage("actions/record.png"), "Datos del prospecto", "", "Contiene los datos del prospecto", true);

    // Sin prospecto asignado muestra la tarjeta de espera, si no agrega sus datos
    if (prospectos.isEmpty("IdProspecto")) {
      card = new CardItem("CardSinDatos",getSystemImage("actions/telephone.png"),null,"En espera","La aplicación esta en espera de que una llamada sea asignada, si tarda más de 1 minuto favor de reportar el incidente. ");
      tabs.add(card);
    } else {
      tabs.add(getAntecedentes(prospectos.getValue("IdProspecto"), prospectos.getValue("IdEncuesta"), prospectos.getValue("ObservacionesCallCenter"), isBDC));
    }

    if (isCallCenter()) {
      tabs.addTab(getSystemImage("actions/scripttype.png"), "Encuesta", "", "Contiene la encuesta que se va a aplicar");
    } else {
      tabs.addTab(getSystemImage("actions/scripttype.png"), "Guía de llamada", "", "Contiene la encuesta que se va a aplicar");
    }

    tabs.add(getEncuesta(prospectos.getValue("IdEncuesta"), isBDC));

    // Obtiene una pestaña con la informacion de anexos de marca y/o distribuidor
    if (isCallCenter()) {
      tabs.addTab(getSystemImage("actions/attachment.png"), "Anexos", "", "Contiene los anexos asociados a la marca y/o distribuidor");
    } else {
      tabs.addTab(getSystemImage("actions/attachment.png"), "Promociones", "", "Contiene las promociones vigentes");
    }

    tabs.add(getAccordionAnexos(prospectos.getValue("IdDistribuidor")));

    // Obtiene una pestaña con la informacion de autos del directorio
    tabs.addTab(getSystemImage("actions/cars.png"), "Autos", "", "Contiene el directorio de autos", getURL("call/center/consola/autos.html"));

    // Selector de marca para el directorio de autos
    MasterDetail master = getMasterDetail("AutosMasterDetail", "Marca", "Detalle del auto");
    layout = new Layout();
    layout.addRow();
    layout.addCol("50%");
    InputSelect select = getInputSelectIdMarcaCallCenter(distribuidores.getValue("IdPais"));
    select.submit("onchange", getURL("fragments/call/center/lista/de/autos.html"), false, "AutosMasterDetailDetailFrameDisplay");
    layout.add(select);
    layout.addCol("50%");
    master.getMaster().add(layout);
    if (!prospectos.isEmpty()) {
      initMarcador(prospectos, isBDC);
    }

    layout = new Layout("100%", "100%");
    layout.addRow();
    layout.addCol();
    textArea = getInputTextArea("ObservacionesCallCenter", "Observaciones", 1000, prospectos.getValue("ObservacionesCallCenter"));
    textArea.addStyle("width", "100%");
    textArea.addStyle("height", "100%");

    int i = 1;

    if(prospectos.getValue("Telefono1") != null && prospectos.getValue("Telefono1").length() == 0 && i <= 1) {
      layout.addRow();
      layout.addCol("80");
      text = new InputText("Telefono1", "Telefono 1", 15, "", false, CommonConstants.InputCaptureType.Integer);
      layout.add(text);
      layout.addCol("20").addStyle("vertical-align","bottom");
      button = new HTMLButton("btnTelefono1");
      button.addContent("Marcar");
      button.addParameter("marcadoRapido", true);
      button.addParameter("TipoTelefono", 1);
      button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
      button.addParameter("Telefono1", getParameter("Telefono1"));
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

    if(prospectos.getValue("Telefono2") != null && prospectos.getValue("Telefono2").length() == 0 && i <= 1) {
      layout.addRow();
      layout.addCol("80");
      layout.add(new InputText("Telefono2", "Telefono 2", 15, "", false, CommonConstants.InputCaptureType.Integer));
      layout.addCol("20").addStyle("vertical-align","bottom");
      button = new HTMLButton("btnTelefono2");
      button.addContent("Marcar");
      button.addParameter("marcadoRapido", true);
      button.addParameter("TipoTelefono", 2);
      button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
      button.addParameter("Telefono2", getParameter("Telefono2"));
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

    if(prospectos.getValue("Oficina1") != null && prospectos.getValue("Oficina1").length() == 0 && i <= 1) {
      layout.addRow();
      layout.addCol("80");
      layout.add(new InputText("Oficina1", "Oficina 1", 15, "", false, CommonConstants.InputCaptureType.Integer));
      layout.addCol("20").addStyle("vertical-align","bottom");
      button = new HTMLButton("btnOficina1");
      button.addContent("Marcar");
      button.addParameter("marcadoRapido", true);
      button.addParameter("TipoTelefono", 3);
      button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
      button.addParameter("Oficina1", getParameter("Oficina1"));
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

    if(prospectos.getValue("Oficina2") != null && prospectos.getValue("Oficina2").length() == 0 && i <= 1) {
      layout.addRow();
      layout.addCol("80");
      layout.add(new InputText("Oficina2", "Oficina 2", 15, "", false, CommonConstants.InputCaptureType.Integer));
      layout.addCol("20").addStyle("vertical-align","bottom");
      button = new HTMLButton("btnOficina2");
      button.addContent("Marcar");
      button.addParameter("marcadoRapido", true);
      button.addParameter("TipoTelefono", 4);
      button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
      button.addParameter("Oficina2", getParameter("Oficina2"));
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

    if(prospectos.getValue("Celular") != null && prospectos.getValue("Celular").length() == 0) {
      layout.addRow();
      layout.addCol("80");
      layout.add(new InputText("Celular", "Celular", 15, "", false, CommonConstants.InputCaptureType.Integer));
      layout.addCol("20").addStyle("vertical-align","bottom");
      button = new HTMLButton("btnCelular");
      button.addContent("Marcar");
      button.addParameter("marcadoRapido", true);
      button.addParameter("TipoTelefono", 5);
      button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
      button.addParameter("Celular", getParameter("Celular"));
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

    layout.addRow("100%");

    layout.addRow();
    layout.addCol("80");
    layout.add(new InputText("DatoAdicional", "Dato adicional:", 250, "", false, CommonConstants.InputCaptureType.AnyCharacter));

    prospectos.setValue("Inicio", getCurrentSQLDateTime());
    prospectos.setValue("Asignado", 1);
    prospectos.setValue("IdCalificado", getSessionValue("IdUsuario"));
    prospectos.update();

    if(isCallCenter()) {
      frame.getShortcutFrame().add(layout);
    }

    tabs.add(master);

    if(!isBDC) {
      tabs.addTab(getSystemImage("actions/grid.png"), "Productividad", "", "Productividad del operador");
      tabs.add(getProductividad());
    }

    return tabs;

  }

  protected boolean isSelectedEvaluacion(String idControl, String idEvaluacion) {

    String[] parameters = getParameterValues(idControl);

    if (parameters == null) {
      return false;
    } else {
      for (int p = 0; p < parameters.length; p++) {
        if (idEvaluacion.equalsIgnoreCase(parameters[p])) {
          return true;
        }
      }
      return false;
    }

  }

  protected String getSentenceTiposDeEvaluacion() {

    String s = "Select ";
    s += "  a.IdTipoDeEvaluacion, a.Titulo As TipoDeEvaluacion ";
    s += "From ";
    s += "  " + getDataBaseNameSource() + ".TiposDeEvaluacion a, " + getDataBaseNameSource() + ".TiposDeEncuestaTiposDeEvaluacion b ";
    s += "Where ";
    s += "  a.IdTipoDeEvaluacion = b.IdTipoDeEvaluacion And ";
    s += "  a.Activo <> 0 And ";
    s += "  b.IdTipoEncuesta = '" + getSessionVariable("IdTipoEncuesta") + "' ";
    s += "Order By ";
    s += "  a.Titulo;";

    return s;

  }

  protected String getSentenceTiposDeEncuestaTiposDeEvaluacion(String tipo) {

    String s = "Select ";
    s += "  a.IdTipoDeEvaluacion, a.Titulo As TipoDeEvaluacion, a.Tipo, a.Observaciones As ObservacionesTipoDeEvaluacion, ";
    s += "  b.IdEvaluacion, b.Titulo As Evaluacion, b.Tipo As TipoEvaluacion, b.Observaciones As ObservacionesEvaluacion, ";
    s += "  c.IdTipoEncuesta ";
    s += "From ";
    s += "  " + getDataBaseNameSource() + ".TiposDeEvaluacion a, " + getDataBaseNameSource() + ".Evaluaciones b, " + getDataBaseNameSource() + ".TiposDeEncuestaTiposDeEvaluacion c ";
    s += "Where ";
    s += "  a.IdTipoDeEvaluacion = b.IdTipoDeEvaluacion And ";
    s += "  a.IdTipoDeEvaluacion = c.IdTipoDeEvaluacion And ";
    s += "  a.Activo <> 0 And ";
    s += "  b.Activo <> 0 And ";
    s += "  a.Tipo = '" + tipo + "' And ";
    s += "  c.IdTipoEncuesta = '" + getSessionVariable("IdTipoEncuesta") + "' ";
    s += "Order By ";
    s += "  a.Titulo, b.Titulo;";

    return s;

  }

  protected Layout getEvaluaciones(CommonConstants.EvaluationType type) {

    boolean b = true;

    Layout layout = new Layout("100%", "100%");

    InputCheckbox checkbox = null;
    InputOptions options = null;

    if (isValidSessionVariable("IdTipoEncuesta")) {

      try {

        ConnectionManager connection = getConnectionManager(getPoolNameSource());

        try {

          if (connection.executeQuery(getSentenceTiposDeEncuestaTiposDeEvaluacion(type.getSQLValue()))) {

            String tpAn = "";

            while (connection.next()) {

              String idTp = connection.getString("IdTipoDeEvaluacion");
              String tp = connection.getString("TipoDeEvaluacion");
              String idEv = connection.getString("IdEvaluacion");

              // Un nuevo control por cada tipo de evaluacion
              if (!tp.equalsIgnoreCase(tpAn)) {
                tpAn = tp;
                layout.addRow();
                layout.addCol("60%");
                switch (type) {
                  case Incorrecto:
                  case Reprogramacion:
                    options = new InputOptions("IdTipoDeEvaluacion" + idTp, connection.getString("TipoDeEvaluacion"), 2);
                    layout.add(options);
                    break;
                  default:
                    checkbox = new InputCheckbox("IdTipoDeEvaluacion" + idTp, connection.getString("TipoDeEvaluacion"), 2);
                    layout.add(checkbox);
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
                  checkbox.addOption(idEv, connection.getString("Evaluacion"), isSelectedEvaluacion("IdTipoDeEvaluacion" + idTp, idEv));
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
        layout.addRow();
        layout.addCol();
        layout.add(new InputDateTime("Consulta", "Reprogramar", getCurrentYear(), getCurrentMonth(), getCurrentDay(), getCurrentHour(), getCurrentMinute()));
        break;
      default:
        break;
    }

    layout.addRow("100%");

    return layout;

  }

}
