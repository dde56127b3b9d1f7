package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.call.AsteriskGetInboundNumber;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.CatalogosPreguntas;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.database.sicopbdc.EncuestasIntentos;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

public class FormPageRespaldo extends CALDEDEXCallCenterCommonPage {

  public boolean removeEncuestasProspectosPool(String idDetalleEncuesta) {
    boolean result = false;
    try {
      ConnectionManager connection = getConnectionManager(getBDCPoolName());
      try {
        connection.execute("Delete From EncuestasProspectosPool Where IdDetalleEncuesta = '" + idDetalleEncuesta + "'");
        connection.execute("Update EncuestasProspectos Set PoolAsignado = 0 Where IdDetalleEncuesta = '" + idDetalleEncuesta + "'");
      } catch (Exception e) {
        this.registerError("removeEncuestasProspectosPool.ConnectionManager", e);
      }
      connection.close();
    } catch (Exception e) {
      this.registerError("removeEncuestasProspectosPool", e);
    }
    return result;
  }

  public boolean isAsignado(int asignado, String idCalificado) {
    boolean result = false;
    if ((asignado == 1) && idCalificado.equalsIgnoreCase(this.getSessionValue("IdUsuario")) || asignado == 0) {
      result = true;
    }
    return result;
  }
 
  protected String getProspectoEnTurnoBDC(boolean asignar) {
    String idDetalleEncuesta = null;
    String observaciones = "";
    String idUltimaPregunta = "";
    int intento = 0;
    boolean noLanzarLlamada = false;
    try {
      String idEncuesta = getParameter("IdEncuesta");
      try {
        if (getParameter("IdProspecto").equalsIgnoreCase("")) {
          EjecutivosTelefonia telefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()),
                  getBDCDatabaseName());
          telefonia.addRow();
          telefonia.setValue("IdEjecutivo", this.getSessionValue("IdUsuario"));
          if (telefonia.search(" IdEjecutivo = " + this.getSessionValue("IdUsuario") + " ")) {
          }
          String telefono = "";
          String idprospecto = "";
          String iddist = "";
          if (!getParameter("tomarLlamadaChat").equalsIgnoreCase("1")
                  && this.getSessionInteger("ProveedorTelefonico") != 0) {
            AsteriskGetInboundNumber llamada = new AsteriskGetInboundNumber(telefonia.getValue("Servidor"), telefonia.getValue("User"), telefonia.getValue("Password"), telefonia.getValue("Agente"), Integer.parseInt(getParametroDeSistema("Telefonia", "Puerto")), telefonia.getValue("Extension"));
            llamada.action();
            telefono = AsteriskGetInboundNumber.getNumber();
            iddist = this.getIdDistribuidorDID(AsteriskGetInboundNumber.getDid());
          }
          if (telefono.length() > 0 && !getParameter("tomarLlamadaChat").equalsIgnoreCase("1")) {
            idprospecto = saveProspecto(telefono,iddist);
            if (idprospecto.length() > 0) {
              idDetalleEncuesta = this.generaIdDetalleEncuesta(idprospecto, this.getParameter("IdEncuesta"));
              noLanzarLlamada = true;
            } else {
              this.getResponseScript().addMessage("No se puede realizar la llamada, ocurrio un error al procesarla, detalle del error: " + telefono);
              this.getResponseScript().showMessage();
            }
          } else if (getParameter("tomarLlamadaChat").equalsIgnoreCase("1") || getParameter("tomarLlamada").equalsIgnoreCase("1")) {
            telefono = " ";
            idprospecto = saveProspecto(telefono, true);
            if (idprospecto.length() > 0) {
              idDetalleEncuesta = this.generaIdDetalleEncuesta(idprospecto, this.getParameter("IdEncuesta"));
              noLanzarLlamada = true;
            } else {
              this.getResponseScript().addMessage("No se puede realizar la llamada, ocurrio un error al procesarla, detalle del error: " + telefono);
              this.getResponseScript().showMessage();
            }
          } else if (!getParameter("tomarLlamadaChat").equalsIgnoreCase("1")
                  && !getParameter("tomarLlamada").equalsIgnoreCase("1")) {
            this.getResponseScript().addMessage("No se puede realizar la llamada, no hay una llamada entrante ");
            this.getResponseScript().showMessage();
          }
        } else {
          setProspectosVisitasDelDia(getParameter("IdVisita"), getParameter("IdProspecto"), getParameter("IdSeguimiento"), true);
          this.setSessionVariable("IdSeguimiento", getParameter("IdSeguimiento"));
          idDetalleEncuesta = this.generaIdDetalleEncuesta(getParameter("IdProspecto"), getParameter("IdEncuesta"));
        }
        this.setSessionVariable("IdTipoActividad", this.getParameter("IdTipoActividad"));
        this.setSessionVariable("IdTipoActividadDetalle", this.getParameter("IdTipoActividadDetalle"));
        if (idDetalleEncuesta != null && idDetalleEncuesta.length() != 0) {
          if (asignar) {
            EncuestasIntentos intentos = new EncuestasIntentos(this.getDatasource(this.getPoolNameSource()), this.getDealerDatabase());
            EncuestasProspectos prospectos = new EncuestasProspectos(this.getDatasource(this.getPoolNameSource()), this.getDealerDatabase());
            prospectos.addRow();
            prospectos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
            if (prospectos.searchById()) {
              intento = prospectos.getInt("Intento") + 1;
              String idSeguimiento = this.getSessionVariable("IdSeguimiento");
              cleanSessionVariables();
              this.setSessionVariable("IdSeguimiento", idSeguimiento);
              this.setSessionVariable("IdSesion", this.getParameter("IdSesion"));
              this.setSessionVariable("IdProspecto", this.getParameter("IdProspecto"));
              this.setSessionVariable("IdDetalleEncuesta", idDetalleEncuesta);
              this.setSessionVariable("IdEncuesta", idEncuesta);
              this.setSessionVariable("IdPrioridad", this.getParameter("IdPrioridad"));
              if (noLanzarLlamada) {
                this.setSessionVariable("noLanzarLlamada", "1");
              }
              this.setSessionVariable("cerrarAlTerminar", "1");
              this.addSessionVariables(this.getPoolNameSource(), "Select * From " + this.getDealerDatabase() + ".DatosDeEncuesta Where IdDetalleEncuesta = '" + idDetalleEncuesta + "';");
              this.setSessionVariable("Operador", this.getSessionValue("Usuario"));
              this.setSessionVariable("Intento", intento);
              intentos.addRow();
              intentos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
              intentos.setValue("Intento", intento);
              intentos.setValue("Consulta", prospectos.getValue("Consulta"));
              intentos.setValue("Observaciones", prospectos.getValue("Observaciones"));
              prospectos.setValue("Asignado", 1);
              if (prospectos.update()) {
                if (intentos.searchById()) {
                  this.setSessionVariable("IdUltimaPregunta", intentos.getValue("IdPregunta"));
                  this.initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{intentos});
                  System.out.println("Update intentos: " + intentos.getUpdateSentences());
                  if (intentos.update()) {
                  }
                } else {
                  this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{intentos});
                  if (intentos.insert()) {
                  }
                }
              }
            }
          }
        } else {
          getPoolManager().reload(getSessionValue("IdUsuario"));
        }
      } catch (Exception e) {
        this.registerError("getProspectoEnTurno.ConnectionManager", e);
      }
    } catch (Exception e) {
      this.registerError("getProspectoEnTurno", e);
    }
    return idDetalleEncuesta;
  }
  
  public String generaIdDetalleEncuesta(String idProspecto, String idEncuesta){
    String idDetalleEncuestaPrev, idDetalleEncuesta, iddistribuidor, idInterfaz;
    idDetalleEncuestaPrev = "";
    idDetalleEncuesta = "";
    iddistribuidor = "";
    idInterfaz = "";
    boolean state = false;
    Encuestas encuesta = new Encuestas(this.getDatasource(getPoolNameSource()), this.getBrandDatabase());
    encuesta.addRow();
    encuesta.setValue("Idencuesta", idEncuesta);
    encuesta.searchById();
    EncuestasProspectos prospectos = new EncuestasProspectos(this.getDatasource(this.getPoolNameSource()), this.getDealerDatabase());
    try {
      ConnectionManager source = getConnectionManager(getDatasource(this.getPoolNameSource()));
      try {
        if (source.executeQuery("Select PrimerContacto, Nombre, SegundoNombre, Paterno, Materno, Empresa, Observaciones, IdDistribuidor, IdPropietario, IdAuto, IdProducto, Telefono1, Telefono2, Oficina1, Ext1, Oficina2, Ext2, Celular, eMail, eMailOficina From " + this.getDealerDatabase() + ".Prospectos Where IdProspecto = '" + idProspecto + "' ")) {
          if (source.next()) {
            idDetalleEncuestaPrev = idEncuesta + idProspecto + source.getString("PrimerContacto");
          }
        }
        prospectos.addRow();
        prospectos.setValue("IdDetalleEncuesta", idDetalleEncuestaPrev);
        state = prospectos.searchById();
        prospectos.setValue("IdEncuesta", idEncuesta);
        prospectos.setValue("Consulta", source.getString("PrimerContacto"));
        prospectos.setValue("Intentos", encuesta.getValue("Intentos"));
        prospectos.setValue("IdProspecto", idProspecto);
        prospectos.setValue("NombreCompleto", source.getString("Nombre") + " " + source.getString("SegundoNombre") + " " + source.getString("Paterno") + " " + source.getString("Materno"));
        prospectos.setValue("Empresa", source.getString("Empresa"));
        prospectos.setValue("PrimerContacto", source.getString("PrimerContacto"));
        prospectos.setValue("Observaciones", source.getString("Observaciones"));
        prospectos.setValue("IdMarca", this.getSessionValue("IdMarca"));
        
        // Left-pad 4 and 5 digit distributor ids with zeros to six digits
        if (source.getString("IdDistribuidor").length() > 0) {
          if (source.getString("IdDistribuidor").length() == 5) {
            iddistribuidor = "0" + source.getString("IdDistribuidor");
          } else if (source.getString("IdDistribuidor").length() == 4) {
            iddistribuidor = "00" + source.getString("IdDistribuidor");
          } else {
            iddistribuidor = source.getString("IdDistribuidor");
          }
        } else {
          iddistribuidor = this.getSessionValue("IdDistribuidor");
        }
        
        prospectos.setValue("IdDistribuidor", iddistribuidor);
        prospectos.setValue("IdEjecutivo", source.getString("IdPropietario"));
        prospectos.setValue("IdAuto", source.getString("IdAuto"));
        prospectos.setValue("IdProducto", source.getString("IdProducto"));
        String tel1 = source.getString("Telefono1");
        prospectos.setValue("Telefono1", tel1);
        String tel2 = source.getString("Telefono2");
        prospectos.setValue("Telefono2", tel2);
        String tel3 = source.getString("Oficina1");
        prospectos.setValue("Oficina1", tel3);
        prospectos.setValue("Ext1", source.getString("Ext1"));
        String tel4 = source.getString("Oficina2");
        prospectos.setValue("Oficina2", tel4);
        prospectos.setValue("Ext2", source.getString("Ext2"));
        String tel5 = source.getString("Celular");
        prospectos.setValue("Celular", tel5);
        prospectos.setValue("eMail", source.getString("eMail"));
        prospectos.setValue("eMailOficina", source.getString("eMailOficina"));
        prospectos.setValue("Status", "PD");
        prospectos.setValue("Calidad", "SC");
        prospectos.initColumn(CommonConstants.TransactionType.Insert, prospectos, prospectos.getColumn("IdInterfaz"));
        if (!state) {
          prospectos.insert();
        }
      } catch (Exception e) {
        this.registerError("generaIdDetalleEncuesta.ConnectionManager", e);
      }
      source.close();
    } catch (Exception e) {
      this.registerError("generaIdDetalleEncuesta", e);
    }
    if(this.isEncuestaPrioridadSetFechaCompartido(idEncuesta, this.getParameter("IdPrioridad"))){
      this.setFechaCompartido(idProspecto);
    }
    return prospectos.getValue("IdDetalleEncuesta");
  }
        
  protected Layout getPreguntaAbierta(String id) {
    Layout layout = new Layout("100%", "100%");
    layout.addRow();
    layout.addCol();
    layout.add(new InputTextArea(id, "Respuesta abierta", 800, false));
    layout.addRow("100%");
    return layout;
  }

  public Layout getLayoutDetail(String id, String idCatalogo) {
    Layout layout = new Layout("100%", "100%");
    EncuestasPreguntas preguntas;
    boolean HabilitarDatosPreguntas = false;
    preguntas = new EncuestasPreguntas(this.getDatasource(this.getPoolNameSource()), this.getBrandDatabase());
    preguntas.addRow();
    preguntas.setValue("IdPregunta", id);
    preguntas.searchById();
    if (getParametroDeSistema("BDC", "HabilitarDatosPreguntas").equalsIgnoreCase("1")) {
      HabilitarDatosPreguntas = true;
    }

    if (preguntas.getBoolean("ConfirmaCita")) {
      layout.addRow();
      layout.addCol("50%");
      layout.add(getStatusCita(getSessionVariable("IdProspecto"), id));
    }

    if (preguntas.getBoolean("PreguntaMotivosNoShow")) {
      layout.addRow();
      layout.addCol();
      layout.add(this.getViewBoxMotivos(id));
    }

    layout.addRow();
    layout.addCol();
    layout.add(this.getDatosPrincipales(id));
    layout.addRow();
    layout.addCol("50%");
    layout.add(this.getDatosPrincipalesTelefono(getSessionVariable("IdProspecto"), id));
    layout.addCol("50%");
    layout.add(this.getDatosPrincipalesCorreo(getSessionVariable("IdProspecto"), id));
    layout.addRow();
    if ((HabilitarDatosPreguntas) || (preguntas.getBoolean("PreguntaAutosInteres"))) {
      layout.addCol();
      layout.add(this.getDatosPrincipalesAutosInteres(getSessionVariable("IdProspecto"), id));
    }
    layout.addRow();
    if ((HabilitarDatosPreguntas) || (preguntas.getBoolean("PreguntaContactos"))) {
      layout.addCol("50%");
      layout.add(this.getDatosPrincipalesContactos(getSessionVariable("IdProspecto"), id));
    }
    if (!HabilitarDatosPreguntas && preguntas.getBoolean("PreguntaEnvioEmail")) {
    }
    layout.addRow();
    if ((HabilitarDatosPreguntas) || (preguntas.getBoolean("PreguntaAbierta"))) {
      layout.addCol();
      layout.add(new InputTextArea("PreguntaAbierta" + id, "Respuesta abierta", 800, false));
    }
    if (this.isCallCenter()) {
      layout.addRow();
      layout.addCol("50%");
      layout.add(this.getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
    }
    layout.addRow();
    if ((HabilitarDatosPreguntas) || (preguntas.getBoolean("PreguntaCatalogo"))) {
      if (idCatalogo.length() > 0) {
        layout.add(getViewBox(id, idCatalogo));
      } else {
        if (HabilitarDatosPreguntas) {
          ConnectionManager connection = new ConnectionManager(getPoolNameSource());
          if (connection.executeQuery("Select Orden, IdCatalogo From " + this.getDataBaseNameSource() + ".catalogospreguntas Where activo = 1 Order By Orden;")) {
            while (connection.next()) {
              // Odd order numbers start a new row, two catalogs per row
              if ((connection.getInt("Orden") % 2) != 0) {
                layout.addRow();
                layout.addCol("50%");
              } else {
                layout.addCol("50%");
              }
              layout.add(getViewBox("CATALOGO", connection.getString("IdCatalogo")));
            }
          }
          connection.close();
        }
      }
    }
    return layout;
  }
  
  public Layout getLayoutDetailReprogramacion(String id, String idCatalogo) {
    Layout layout = new Layout("100%");
    EncuestasPreguntas preguntas;
    preguntas = new EncuestasPreguntas(this.getDatasource(this.getPoolNameSource()), this.getBrandDatabase());
    preguntas.addRow();
    preguntas.setValue("IdPregunta", id);
    preguntas.searchById();
    layout.addRow();
    layout.addCol("50%");
    Button button = new Button("ButtonAddCita", this.getSystemImage("actions/rellocate.png"), "Nuevo seguimiento", "Permite agregar una demostraci\u00f3n");
    button.addStyle("display","none");
    button.openModalDialog("onclick","Generar cita",this.getURL("scheduler/index.html?IdDistribuidorDigital="+this.getParameter("IdDistribuidorDigital")+"&UrlReturn="+this.getParameter("UrlReturn")+"&UrlReturnS=M"));
    button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
    button.addParameter("isFirma", false);
    button.addParameter("editar", "1");
    button.addParameter("isEncuestaBDC", "1");
    button.addParameter("MainSchedulerView", "1");
    layout.add(button);
    return layout;
  }  

  protected Layout getViewBox(String idPregunta, String idCatalogo) {
    boolean result = true;
    Layout layout = new Layout("100%", "100%");
    InputCheckbox checkbox = null;
    String[] parameters;
    CatalogosPreguntas catalogos = new CatalogosPreguntas(this.getDatasource(this.getPoolNameSource()), this.getBrandDatabase());
    catalogos.addRow();
    catalogos.setValue("IdCatalogo", idCatalogo);
    catalogos.searchById();
    int tipo = catalogos.getInt("Tipo");
    try {
      ConnectionManager connection;
      if (tipo == 0) {
            connection = getConnectionManager(getBDCPoolName());
      } else if (tipo == 1) {
        connection = getConnectionManager(getPoolNameSource());
      } else if (tipo == 2) {
        connection = getConnectionManager(getPoolNameSource());
      } else if (tipo == 3) {
        connection = getConnectionManager(getPoolName(getDataBaseNameSource(true)));
      } else {
            connection = getConnectionManager(getBDCPoolName());
      }
      try {
        layout.addRow();
        layout.addCol("60%");
        checkbox = new InputCheckbox(idPregunta + "A" + idCatalogo, catalogos.getValue("Nombre"), 2);
        if (connection.executeQuery(catalogos.getValue("Vista"))) {
          while (connection.next()) {
            parameters = request.getParameterValues(idPregunta + "A" + idCatalogo);
            boolean selected = false;
            if (parameters != null) {
              for (int i = 0; i <= parameters.length - 1; i++) {
                if (parameters[i].equalsIgnoreCase(connection.getString("Id"))) {
                  selected = true;
                }
              }
            }
            checkbox.addOption(connection.getString("Id"), connection.getString("Nombre"), selected);
          }
        }
      } catch (Exception e) {
        this.registerError("getViewBox.connectionManager", e);
      }
      connection.close();
      layout.add(checkbox);
      layout.addCol("40%");
    } catch (Exception e) {
      this.registerError("getViewBox", e);
    }
    layout.addRow("100%");
    return layout;
  }
  
  protected Layout getViewBoxMotivos(String idPregunta) {
    boolean result = true;
    Layout layout = new Layout("100%", "100%");
    InputCheckbox checkbox = null;
    String[] parameters;
    
    try {
      ConnectionManager connection = getConnectionManager(getBDCPoolName());
      try {
        layout.addRow();
        layout.addCol("60%");
        checkbox = new InputCheckbox(getSessionVariable("IdEncuesta") + "MNS", "Motivos de no show", 2);
        if (connection.executeQuery("Select IdMotivo, Concat(Titulo,' ', Motivo) As Motivo From "+this.getBrandDatabase()+".motivosnoshow Where Activo = 1")) {
          while (connection.next()) {
            parameters = request.getParameterValues(getSessionVariable("IdEncuesta") + "MNS");
            boolean selected = false;
            if (parameters != null) {
              for (int i = 0; i <= parameters.length - 1; i++) {
                if (parameters[i].equalsIgnoreCase(connection.getString("IdMotivo"))) {
                  selected = true;
                }
              }
            }
            checkbox.addOption(connection.getString("IdMotivo"), connection.getString("Motivo"), selected);
          }
        }
      } catch (Exception e) {
        this.registerError("getViewBoxMotivos.connectionManager", e);
      }
      connection.close();
      layout.add(checkbox);
      layout.addCol("40%");
    } catch (Exception e) {
      this.registerError("getViewBoxMotivos", e);
    }
    layout.addRow("100%");
    return layout;
  }

  protected Layout getViewBoxs(String idPregunta, String idCatalogo) {
    boolean result = true;
    Layout layout = new Layout("100%", "100%");
    InputCheckbox checkbox = null;
    
    CatalogosPreguntas catalogos = new CatalogosPreguntas(this.getDatasource(this.getPoolNameSource()), this.getBrandDatabase());
    catalogos.addRow();
    catalogos.setValue("IdCatalogo", idCatalogo);
    catalogos.searchById();
    int tipo = catalogos.getInt("Tipo");
    try {
      ConnectionManager connection;
      if (tipo == 0) {
            connection = getConnectionManager(getBDCPoolName());
      } else if (tipo == 1) {
        connection = getConnectionManager(getPoolNameSource());
      } else if (tipo == 2) {
        connection = getConnectionManager(getPoolNameSource());
      } else if (tipo == 3) {
        connection = getConnectionManager(getPoolName(getDataBaseNameSource(true)));
      } else {
            connection = getConnectionManager(getBDCPoolName());
      }
      try {
        layout.addRow();
        layout.addCol("60%");
        checkbox = new InputCheckbox(idPregunta + "-" + idCatalogo, catalogos.getValue("Nombre"), 2);
        if (connection.executeQuery(catalogos.getValue("Vista"))) {
          while (connection.next()) {
            checkbox.addOption(connection.getString("Id"), connection.getString("Nombre"));
          }
        }
      } catch (Exception e) {
        this.registerError("getViewBox.connectionManager", e);
      }
      connection.close();
      layout.add(checkbox);
      layout.addCol("40%");
    } catch (Exception e) {
      this.registerError("getViewBox", e);
    }
    layout.addRow("100%");
    return layout;
  }

}
