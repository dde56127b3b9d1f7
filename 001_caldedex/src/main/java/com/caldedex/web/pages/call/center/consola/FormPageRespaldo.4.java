package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasAbiertas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.common.database.sicopbdc.Paises;

public class FormPageRespaldo extends CALDEDEXCallCenterCommonPage {

  // --- Card displayed when a call finishes ---
  protected CardItem getTerminarCard() {
    CardItem c = new CardItem("CardTerminar", getSystemImage("actions/telephone.png"), null, "Llamada terminada", "En espera de que una llamada sea asignada");
    return c;
  }

  @Override
  protected boolean addTelephone(EncuestasProspectos prospectos, com.aire.common.web.elements.html.HTMLTable t, String s, String f, boolean bmarca, String c) {
    return addTelephone(prospectos, t, s, f, null, bmarca, c);
  }

  @Override
  protected boolean addTelephone(EncuestasProspectos prospectos, com.aire.common.web.elements.html.HTMLTable t, String s, String f, String ext, boolean bmarca, String c) {
    boolean b = false;
    String iddistribuidor = "";
    // A table row is added on every call, including when the number later turns out incorrect.
    // Each number therefore always takes its own row.
    t.addRow();    
    Distribuidores d = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    Paises p = new Paises(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    d.addRow();

    // Distributor ids of four or five digits are padded with zeros to six
    if (prospectos.getValue("IdDistribuidor").length() > 0) {
      if (prospectos.getValue("IdDistribuidor").length() == 5) {
        iddistribuidor = "0" + prospectos.getValue("IdDistribuidor");
      } else if (prospectos.getValue("IdDistribuidor").length() == 4) {
        iddistribuidor = "00" + prospectos.getValue("IdDistribuidor");
      } else {
        iddistribuidor = prospectos.getValue("IdDistribuidor");
      }
    } else {
      iddistribuidor = getSessionValue("IdDistribuidor");
    }
    d.setValue("IdDistribuidor", iddistribuidor);
    d.searchById();
    p.addRow();
    p.setValue("IdPais", d.getValue("IdPais"));
    p.searchById();
    // Mexican numbers with a telephone provider get their dialing prefix from the database
    if (d.getValue("IdPais").equalsIgnoreCase("MX") && getSessionInteger("ProveedorTelefonico") != 0) {
      ConnectionManager c1 = getConnectionManager(getServerPoolName());
      // Both arguments have backslashes doubled first and single quotes doubled second, since they
      // are spliced into the call text. Reversing the order would double the backslashes that the
      // quote step adds.
      if (c1.executeQuery("Call sicopdb.getSerialTelefonico(\'" + d.getValue("Lada").replace("\\", "\\\\").replace("'", "''") + "\', \'" + f.replace("\\", "\\\\").replace("'", "''") + "\')")) {
        if (c1.next()) {
          // Each row the procedure returns overwrites f and adds its own label and number cells to
          // the same table row. The returned b reflects only the last row processed.
          do {
            // Type "M" rows get a 044 prefix when the returned Lada is 55 and 045 otherwise. Other
            // rows get no prefix for Lada 55 and 01 otherwise. The distributor's own Lada does not
            // change the result, because both branches set the same values.
            if (c1.getString("Tipo").equalsIgnoreCase("M")) {
              if (d.getValue("Lada").equalsIgnoreCase("55")) {
                if (c1.getString("Lada").equalsIgnoreCase("55")) {
                  f = "044" + c1.getString("Telefono");
                } else {
                  f = "045" + c1.getString("Telefono");
                }
              } else {
                if (c1.getString("Lada").equalsIgnoreCase("55")) {
                  f = "044" + c1.getString("Telefono");
                } else {
                  f = "045" + c1.getString("Telefono");
                }
              }
            } else {
              if (d.getValue("Lada").equalsIgnoreCase("55")) {
                if (c1.getString("Lada").equalsIgnoreCase("55")) {
                  f = c1.getString("Telefono");
                } else {
                  f = "01" + c1.getString("Telefono");
                }
              } else {
                if (c1.getString("Lada").equalsIgnoreCase("55")) {
                  f = c1.getString("Telefono");
                } else {
                  f = "01" + c1.getString("Telefono");
                }
              }
            }
            if (c1.getBoolean("Correcto")) {
              t.addCol(null, "controllabelrequired", null, "width: 30%;", null, s);
            } else {
              t.addCol(null, "controllabelrequired", null, "width: 30%;", null, s + " número incorrecto");
            }
            // A number whose text contains "incorrecto" is shown as plain text with no dial
            // action. In that case b is not set to true.
            if (f.toLowerCase().contains("incorrecto")) {
              t.addCol(null, "controllabel", null, "width: 70%;", "onmouseout='' onmouseover=''", f);
            } else {
              if (ext == null) {
                com.aire.common.web.elements.html.HTMLTd td;
                td = t.addCol("Telephone" + c, "telephone", null, "width: 70%;", "onmouseout='' onmouseover=''", f);
                td.addParameter("Telefono", f);
                switch (getSessionInteger("ProveedorTelefonico")) {
                  case 1:
                    td.submitDependency("onclick", getURL("call/manager/call/alestra.html"));
                    break;
                  case 2:
                    td.submitDependency("onclick", getURL("call/manager/call/caldedex.html"));
                    break;
                  default:
                    td.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
                }
                b = true;
              } else {
                com.aire.common.web.elements.html.HTMLTd td;
                td = t.addCol("Telephone" + c, "telephone", null, "width: 50%;", "onmouseout='' onmouseover=''", f);
                td.addParameter("Telefono", f);
                switch (getSessionInteger("ProveedorTelefonico")) {
                  case 1:
                    td.submitDependency("onclick", getURL("call/manager/call/alestra.html"));
                    break;
                  case 2:
                    td.submitDependency("onclick", getURL("call/manager/call/caldedex.html"));
                    break;
                  default:
                    td.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
                }
                t.addCol(null, "controllabelrequired", null, "width: 10%;", null, "Ext.");
                t.addCol(null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", ext);
                b = true;
              }
            }


            // A row flagged as not Correcto clears b even after a dial cell was added. That blocks
            // the automatic dial below and tells the caller this number was not usable.
            if (!c1.getBoolean("Correcto")) {
              b = false;
            }
          } while (c1.next());
          // The connection is closed again after the if block, so it ends up closed twice whenever
          // rows were returned.
          c1.close();
        }
      }
      c1.close();
    } else {
      t.addCol(null, "controllabelrequired", null, "width: 30%;", null, s);
      // Numbers of the wrong length are trimmed or completed with the area code
      if (f.length() != p.getInt("LongitudTelefonos") && f.length() != p.getInt("LongitudTelefonosMoviles")) {
        if (f.length() > p.getInt("LongitudTelefonos")) {
          f = f.substring(f.length() - p.getInt("LongitudTelefonos"));
        } else if (f.length() < p.getInt("LongitudTelefonos") && f.length() >= (p.getInt("LongitudTelefonos") - d.getValue("Lada").length())) {
          f = d.getValue("Lada") + f.substring(f.length() - (p.getInt("LongitudTelefonos") - d.getValue("Lada").length()));
        } else {
          t.addCol(null, "controllabel", null, "width: 70%;", "onmouseout='' onmouseover=''", f + " (Incorrecto) ");
          f = null;
        }

      }
      if (f != null) {
        if (ext == null) {
          com.aire.common.web.elements.html.HTMLTd td;
          td = t.addCol("Telephone" + c, "telephone", null, "width: 70%;", "onmouseout='' onmouseover=''", f);
          td.addParameter("Telefono", f);
          switch (getSessionInteger("ProveedorTelefonico")) {
            case 1:
              td.submitDependency("onclick", getURL("call/manager/call/alestra.html"));
              break;
            case 2:
              td.submitDependency("onclick", getURL("call/manager/call/caldedex.html"));
              break;
            default:
              td.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
          }
          b = true;
        } else {
          com.aire.common.web.elements.html.HTMLTd td;
          td = t.addCol("Telephone" + c, "telephone", null, "width: 50%;", "onmouseout='' onmouseover=''", f);
          td.addParameter("Telefono", f);
          switch (getSessionInteger("ProveedorTelefonico")) {
            case 1:
              td.submitDependency("onclick", getURL("call/manager/call/alestra.html"));
              break;
            case 2:
              td.submitDependency("onclick", getURL("call/manager/call/caldedex.html"));
              break;
            default:
              td.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
          }
          t.addCol(null, "controllabelrequired", null, "width: 10%;", null, "Ext.");
          t.addCol(null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", ext);
          b = true;
        }
      }
    }

    // Dials the first valid number automatically when telephony is active
    if (b && bmarca && !getSessionVariable("noLanzarLlamada").equalsIgnoreCase("1") && getSessionVariable("Telefonia").equalsIgnoreCase("1")) {
      switch (getSessionInteger("ProveedorTelefonico")) {
        case 1:
          document.addAfterInitialization("top.createRequest(window, document.getElementById(\'" + "Telephone" + c + "\'), false, null, 0).submit('/8.0/workspace/call/manager/call/alestra.html');");
          break;
        case 2:
          document.addAfterInitialization("top.createRequest(window, document.getElementById(\'" + "Telephone" + c + "\'), false, null, 0).submit('/8.0/workspace/call/manager/call/caldedex.html');");
          break;
        default:
          document.addAfterInitialization("top.createRequest(window, document.getElementById(\'" + "Telephone" + c + "\'), false, null, 0).submit('/8.0/workspace/call/manager/callcentrobdc.html');");
      }
    }
    return b;
  }

  protected void initMarcador(EncuestasProspectos prospectos) {
    initMarcador(prospectos, false);
  }

  /**
   * Builds the prospect, history and button tabs in the information frame. With isBDC, the phone
   * numbers and emails come from the Prospectos record found by IdProspecto rather than from the
   * survey row.
   */
  protected void initMarcador(EncuestasProspectos prospectos, boolean isBDC) {
    Tabs t = new Tabs("MainInformationTab", CommonConstants.PositionType.Top);
    Layout l = new Layout("100%", "100%");
    DatosDeEncuesta d = new DatosDeEncuesta(request, response, isBDC);
    Prospectos prospectos2 = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
    d.search(prospectos.getValue("IdProspecto"));
    l.addRow();
    l.addCol();
    l.add(new Viewer("IdClave", "Clave del prospecto", d.getIdDetalleEncuesta()));
    l.addRow();
    l.addCol();
    l.add(new Viewer("NombreCompleto", "Nombre del Prospecto", d.getNombreCompleto()));
    l.addRow();
    l.addCol();
    l.add(new Viewer("Distribuidor", "Distribuidor", d.getDistribuidor()));
    l.addRow();
    l.addCol();
    l.add(new Viewer("Ejecutivo", "Ejecutivo", d.getEjecutivo()));
    l.addRow();
    l.addCol("20%");
    l.add(new Viewer("Marca", "Marca", d.getMarca()));
    l.addCol("30%");
    l.add(new Viewer("Auto", "Auto", d.getAuto()));
    l.addCol("50%");
    l.add(new Viewer("Producto", "Producto", d.getProducto()));

    l.addRow();
    l.addCol();
    l.add(new ViewerComment("ObervacionesProspecto", "Observaciones del prospecto", d.getObservacioneProspecto()));

    if (!isCallCenter()) {
      l.addRow();
      l.addCol();
      l.add(new Viewer("IdEjecutivoAsignado", "Clave ejecutivo asignado", prospectos.getValue("IdProspietario")).addStyle("display", "none"));
      // prospectos2 is searched only when isBDC is set and the page is not a call center. The
      // isBDC phone reads below still use prospectos2, even if that search never ran.
      if (isBDC) {
        prospectos2.addRow();
        prospectos2.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
        prospectos2.searchById();
      }

      if (isBDC) {
        // An email value of just "@" is treated as empty and gets no label.
        if (prospectos2.isValid("eMail") && !"@".equals(prospectos2.getValue("eMail"))) {
          l.addRow();
          l.addCol();
          l.add(this.eMailLabel("eMail", prospectos2.getValue("eMail"), prospectos2.getNombreCompleto(), prospectos.getValue("IdProspecto"), "", "1"));
        }
        if (prospectos2.isValid("eMailOficina") && !"@".equals(prospectos2.getValue("eMailOficina"))) {
          l.addRow();
          l.addCol();
          l.add(this.eMailLabel("eMail Oficina", prospectos2.getValue("eMailOficina"), prospectos2.getNombreCompleto(), prospectos.getValue("IdProspecto"), "", "1"));
        }
      } else {
        if (prospectos.isValid("eMail") && !"@".equals(prospectos.getValue("eMail"))) {
          l.addRow();
          l.addCol();
          l.add(this.eMailLabel("eMail", prospectos.getValue("eMail"), prospectos.getValue("NombreCompleto"), prospectos.getValue("IdProspecto"), ""));
        }
        if (prospectos.isValid("eMailOficina") && !"@".equals(prospectos.getValue("eMailOficina"))) {
          l.addRow();
          l.addCol();
          l.add(this.eMailLabel("eMail Oficina", prospectos.getValue("eMailOficina"), prospectos.getValue("NombreCompleto"), prospectos.getValue("IdProspecto"), ""));
        }
      }
    }

    if (!isBDC) {
      l.addRow();
      l.addCol();
      l.add(getInputSelectEncuestasPrefijos());
    }

    l.addRow();
    l.addCol();
    l.addRow();
    l.addCol();
    HTMLTable t2 = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'");
    String t1 = "";
    String t2a = "";
    String t3 = "";
    String t4 = "";
    String t5 = "";
    if (isBDC) {
      t1 = prospectos2.getValue("Telefono1");
      t2a = prospectos2.getValue("Telefono2");
      t3 = prospectos2.getValue("Oficina1");
      t4 = prospectos2.getValue("Oficina2");
      t5 = prospectos2.getValue("Celular");
    } else {
      t1 = prospectos.getValue("Telefono1");
      t2a = prospectos.getValue("Telefono2");
      t3 = prospectos.getValue("Oficina1");
      t4 = prospectos.getValue("Oficina2");
      t5 = prospectos.getValue("Celular");
    }
    // Only the first valid number is dialed automatically
    boolean dial = true;

    if (t1.length() > 0 && addTelephone(prospectos, t2, "Teléfono 1", t1, dial, "T1")) {
      dial = false;
    }
    if (t2a.length() > 0 && addTelephone(prospectos, t2, "Teléfono 2", t2a, dial, "T2")) {
      dial = false;
    }
    // Office numbers always take Ext1 and Ext2 from the survey row, even when the numbers
    // themselves come from prospectos2.
    if (t3.length() > 0 && addTelephone(prospectos, t2, "Oficina 1", t3, prospectos.getValue("Ext1"), dial, "O1")) {
      dial = false;
    }
    if (t4.length() > 0 && addTelephone(prospectos, t2, "Oficina 2", t4, prospectos.getValue("Ext2"), dial, "O2")) {
      dial = false;
    }
    if (t5.length() > 0 && addTelephone(prospectos, t2, "Celular", t5, dial, "C")) {
      dial = false;
    }

    l.add(t2);

    l.addRow("100%");
    l.addCol();
    l.add(new com.aire.common.web.elements.html.HTMLDiv("ControlsContainer", null, null, "height: 100%; overflow: auto; width: 100%;"));
    t.addTab(this.getSystemImage("actions/summary.png"), "Prospecto", "Contiene la información principal del prospecto", true);
    t.add(l);


    t.addTab(this.getSystemImage("actions/plantilla.png"), "Historial", "Contiene el historial de las respuestas seleccionadas en la encuesta");
    t.add(this.getHistorialRespuestas());

    // The variable l is reused for the outer layout. The first layout now lives only inside the
    // Prospecto tab.
    l = new Layout("100%", "100%");

    // The action buttons are left out for call center users, just like the hidden executive and
    // email rows above.
    if (!isCallCenter()) {
      l.addRow();
      l.addCol().add(this.getBotones());
    }

    l.addRow("100%");
    l.addCol().add(t);
    frame.getInformationFrame().add(l);
    frame.getInformationFrame().setScrollable(false);
  }

  protected Layout getBotones() {
    Layout l = new Layout("100%", "100%");
    l.addRow();
    l.addCol();
    Button b;
    boolean activarAsignar = false;
    int tipoAsignacion = 0;
    l.addCol();
    b = new Button("ButtonAddDemostracion", this.getSystemImage("actions/interes.png"), "Demostración", "Permite agregar una demostración");
    b.addParameter("IdDistribuidorDigital", this.getSessionVariable("IdDistribuidor"));
    b.addParameter("IdProspecto", this.getSessionVariable("IdProspecto"));
    b.addParameter("isEncuestaBDC", "1");
    b.addParameter("accion", "Demo");
    b.submit("onclick", getURL("call/center/consola/redirectaccion.html"));
    l.add(b);
    
    l.addCol();
    b = new Button("ButtonAddCita", this.getSystemImage("actions/rellocate.png"), "Agenda asesor web", "Permite agendar cita");
    b.addParameter("IdProspecto", this.getSessionVariable("IdProspecto"));
    b.addParameter("isFirma", false);
    b.addParameter("editar", "1");
    b.addParameter("isEncuestaBDC", "1");
    b.addParameter("MainSchedulerView", "1");
    b.addParameter("accion", "Cita");
    b.submit("onclick", getURL("call/center/consola/redirectaccion.html"));
    l.add(b);

    // The two service appointment buttons appear only when the MonitorBDC system parameter
    // ActivarBotonServicio is "1". They differ only in CitaConDemo ("1" or "0") and accion.
    if (this.getParametroDeSistema("MonitorBDC", "ActivarBotonServicio").equalsIgnoreCase("1")) {
      l.addRow();
      l.addCol();
      b = new Button("ButtonAddServicio", this.getSystemImage("actions/rellocate.png"), "Agenda cita de servicio/demo", "Permite agendar cita de servicio");
      b.addParameter("IdDistribuidorDigital", this.getSessionVariable("IdDistribuidor"));
      b.addParameter("IdProspecto", this.getSessionVariable("IdProspecto"));
      b.addParameter("isEncuestaBDC", "1");
      b.addParameter("isFirma", false);
      b.addParameter("editar", "1");
      b.addParameter("isEncuestaBDC", "1");
      b.addParameter("MainSchedulerView", "1");
      b.addParameter("CitaConDemo", "1");
      b.addParameter("accion", "citaserviciodemo");
      b.submit("onclick", getURL("call/center/consola/redirectaccion.html"));
      l.add(b);

      b = new Button("ButtonAddServicioSinDemo", this.getSystemImage("actions/rellocate.png"), "Agenda cita de servicio", "Permite agendar cita de servicio");
      b.addParameter("IdDistribuidorDigital", this.getSessionVariable("IdDistribuidor"));
      b.addParameter("IdProspecto", this.getSessionVariable("IdProspecto"));
      b.addParameter("isEncuestaBDC", "1");
      b.addParameter("isFirma", false);
      b.addParameter("editar", "1");
      b.addParameter("isEncuestaBDC", "1");
      b.addParameter("MainSchedulerView", "1");
      b.addParameter("CitaConDemo", "0");
      b.addParameter("accion", "citaserviciosindemo");
      b.submit("onclick", getURL("call/center/consola/redirectaccion.html"));
      l.add(b);
    }
    return l;
  }

  /**
   * Lists each question and chosen answer for the session's IdDetalleEncuesta, plus any stored
   * open answer for that question.
   */
  protected Layout getHistorialRespuestas() {
    Layout l = new Layout("100%", "100%");
    com.aire.common.web.elements.html.ui.views.SummaryView s = null;
    String sql = " ";
    sql += " Select ";
    sql += " c.IdDetalleEncuesta, a.IdPregunta, a.Titulo As PreguntaTitulo, a.Pregunta, b.IdRespuesta, b.Titulo As Respuesta ";
    sql += " From ";
    sql += " " + getDataBaseNameSource() + ".encuestaspreguntas a, " + getDataBaseNameSource() + ".encuestasrespuestas b, "
            + getDataBaseNameSource(true) + ".encuestasresultados c ";
    sql += " Where ";
    sql += " a.IdPregunta = b.IdPregunta And ";
    // The session id is escaped the same way as the procedure arguments before being spliced into
    // the query.
    sql += " b.IdRespuesta = c.IdRespuesta And c.IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta").replace("\\", "\\\\").replace("'", "''") + "'; ";

    // If creating the connection fails, s stays null and a null is added to the layout. An error
    // during the query keeps any groups added so far.
    try {
      ConnectionManager c = new ConnectionManager(getPoolNameSource());
      s = new com.aire.common.web.elements.html.ui.views.SummaryView("SummaryView", "Encuesta: " + getSessionVariable("Encuesta"));
      try {

        if (c.executeQuery(sql)) {
          while (c.next()) {
            s.addGroup(c.getString("Pregunta"));
            s.addComment("Respuesta:", c.getString("Respuesta"));
            EncuestasPreguntasAbiertas p;
            // Open answers are read from the BDC database for call center users and from the
            // dealer database otherwise. One lookup is made for each result row.
            if (isCallCenter()) {
              p = new EncuestasPreguntasAbiertas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            } else {
              p = new EncuestasPreguntasAbiertas(getDatasource(getPoolNameSource()), getDealerDatabase());
            }
            p.addRow();
            p.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
            p.setValue("IdPregunta", c.getString("IdPregunta"));
            p.searchById();
            if (p.getValue("Respuesta").length() > 0) {
              s.addComment("Respuesta abierta:", p.getValue("Respuesta"));
            }
          }
        }
      } catch (Exception e) {
        registerError("getHistorialRespuestas.ConnectionManager", e);
      }
      c.close();
    } catch (Exception e) {
      registerError("getHistorialRespuestas", e);
    }
    l.addRow();
    l.addCol();
    l.add(s);
    return l;
  }

  protected String getRespuestaAbierta() {
    String r = "";
    return (r);
  }

}
