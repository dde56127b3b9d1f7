/*
 * Builds the follow-up (seguimiento) form for one prospect, and also refreshes the follow-up
 * history and applies the rejection rule. initForm reads the prospect and follow-up ids from the
 * request and loads both records. It then lays out either a fulfil view or a reschedule view,
 * depending on the reprogramarBoton parameter, and adds the quick-reschedule and default buttons.
 * getSearchSeguimientos runs the follow-up query for a prospect and writes each row into the
 * history grid through the response script, while sorting pending activities into a current panel
 * and an overdue panel. getValidationSeguimiento180 and getProcessRechazos check and apply a
 * configurable day limit for rejection. The two static helpers escape request values placed in
 * search clauses or hidden attributes.
 */
package com.caldedex.web.pages.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.views.ActivityView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoActividad;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.common.ui.views.RecordManager;
import com.caldedex.web.common.ui.views.StatusBar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {
  /**
   * Page constants: image, name and focus control go to the base constructor, title and name go to
   * initForm, and appURL prefixes the fulfil dialog URL built in getSearchSeguimientos.
   */
  protected static final String appImage = "actions/diagram.png";
  protected static final String appTitle = "Seguimientos";
  protected static final String appName = "Seguimientos";
  protected static final String appURL = "seguimientos/";
  protected static final String appListTitle = "Listado de Interfaces";
  protected static final String appFocusControl = "Titulo";

  public FormPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response, appImage, appName, appFocusControl);
  }

  /**
   * No summary sentence is produced; the empty string is returned whatever applyFilters is.
   */
  public String getSummarySentence(boolean applyFilters) { return ""; }

  /**
   * The prospect and follow-up records are loaded before the layout is built, because the history
   * queries, the button parameters and the ban flag all read their values.
   */
  public void initForm(CommonConstants.TransactionType transaction) {
    // Grid and toolbar styles are linked for the history grid and button bar built further down.
    addLink(getStyle("grid.css"));
    addLink(getStyle("toolbar.css"));

    initForm(transaction, appTitle, appName, false, false);
    String idProspecto;
    Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
    Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
    // An IdProspecto that contains IdEjecutivoAsignado is cut to its first 15 characters for the
    // lookup; otherwise it is used whole. The untrimmed parameter is still what gets passed on as
    // IdProspecto further down.
    if(this.getParameter("IdProspecto").contains("IdEjecutivoAsignado")) {
      idProspecto = this.getParameter("IdProspecto").substring(0, 15);
    } else {
      idProspecto = this.getParameter("IdProspecto");
    }
    prospecto.search(" IdProspecto='" + quoteLiteral(idProspecto) + "' ");

    // A valid IdSeguimiento of 20 or more characters keeps only its first 20; shorter or invalid
    // values pass through unchanged. For example, a 26-character value keeps characters 0 to 19.
    // Unlike IdProspecto, the trimmed id is used both for the lookup and for the parameter passed
    // on.
    String idSeguimiento = isValidParameter("IdSeguimiento")&&(this.getParameter("IdSeguimiento").length()>=20)?
        this.getParameter("IdSeguimiento").substring(0, 20)
            :this.getParameter("IdSeguimiento");
    seguimiento.search(" IdSeguimiento='" + quoteLiteral(idSeguimiento) + "' ");

    // Request values are carried forward as page parameters so the buttons and the submitted form
    // send them back.
    addParameter("UrlReturn", getParameter("UrlReturn"));
    this.addParameter("UrlReturnS", getParameter("UrlReturnS"));
    // String.valueOf turns a missing session attribute into the text "null", which never equals
    // "1"; in that case the request's own openDesktopPage value is forwarded.
    String openDesktopPageRequest = String.valueOf(request.getSession().getAttribute("openDesktopPageRequest"));
    this.addParameter("openDesktopPage", "1".equals(openDesktopPageRequest)?"1":this.getParameter("openDesktopPage"));
    this.addParameter("IdProspecto", this.getParameter("IdProspecto"));
    this.addParameter("IdSeguimiento", idSeguimiento);
    this.addParameter("Tipo", this.getParameter("Tipo"));
    // ban is the result of getTokenActividadDetalle for this follow-up's IdTipoActividadDetalle.
    // It is passed to the fulfil section and gates the quick-reschedule buttons.
    boolean ban = this.getTokenActividadDetalle(seguimiento.getValue("IdTipoActividadDetalle"));

    form = addForm("ProspectosSeguimientosForm");
    // The hidden ReactivarDias field is added empty before either layout, so both variants submit
    // it.
    form.add(new HTMLInput("ReactivarDias", null, "type='hidden' value=''"));
    // Without reprogramarBoton=1 the fulfil layout is built: follow-up data and prospect data side
    // by side at 45/55, then the follow-up frame, the rejection and message containers, and the
    // Cumplir history. The session value CumplirRechazo is set to Cumplir first, so later requests
    // in the same session can see this mode.
    if(!"1".equals(this.getParameter("reprogramarBoton"))) {
      request.getSession().setAttribute("CumplirRechazo", "Cumplir");
      form.addRow();
      form.addCol("45%");
          addDatosSegimientoCumplir(seguimiento, ban);
      form.addCol("55%");
          addDatosProspecto(prospecto, true, false, false);
      form.addRow();
      form.addCol();
          addFrameSeguimientos(seguimiento, true);
      form.add(new DisplayContainer("RechazoDisplay"));
      form.addRow();
      form.addCol();
          form.add(new DisplayContainer("MensajeDisplay"));
      form.addRow();
      form.addCol();
          form.add(addHistorialSeguimientosLayout(sentences.getSentenceSeguimientos("Cumplir", getSessionValue("IdTipoNegocio"), prospecto.getValue("IdProspecto"), idSeguimiento, null),"Seguimientos", true, false, false, false, "Cumplir"));
    } else {
      form.addRow();
      form.addCol("45%");
          addFrameSeguimientos(seguimiento, false);
          form.add(new DisplayContainer("RechazoDisplay"));
      form.addCol("55%");
          this.addDatosProspecto(prospecto, true, false, false);
      form.addRow();
      form.addCol("55%");
          addHistorialSeguimientos(sentences.getSentenceSeguimientos("Reprogramar", getSessionValue("IdTipoNegocio"), prospecto.getValue("IdProspecto"), idSeguimiento, null),"Seguimientos", false, false, false, false, "Reprogramar").setScrollable(false);
    }
    // The return URL prefers UrlReturnS when that parameter is valid and falls back to UrlReturn;
    // it is handed to the default buttons.
    String urlReturn;
    if (isValidParameter("UrlReturnS")) {
      urlReturn = getParameter("UrlReturnS");
    } else {
      urlReturn = getParameter("UrlReturn");
    }

    this.frame.add(form);

    // These buttons appear only in the fulfil layout and only when ban is true. Each posts
    // IdSeguimiento and an Intervalo code to the interval endpoint. The code is an ordinal, not
    // the amount: the "1 dias" button sends 3 and "2 dias" sends 4.
    if (ban && !"1".equals(this.getParameter("reprogramarBoton"))) {
      // Quick reschedule buttons
      this.frame.addButton(getSystemImage("actions/rellocate.png"), "1 hr.", "Permite reprogramar la actividad 1 hora despues")
          .submit("onclick", getURL("seguimientos/reprogramarseguimiento/intervalo.html"), false)
          .addParameter("IdSeguimiento", seguimiento.getValue("IdSeguimiento"))
          .addParameter("Intervalo", "1");

      this.frame.addButton(getSystemImage("actions/rellocate.png"), "2 hrs.", "Permite reprogramar la actividad 2 horas despues")
          .submit("onclick", getURL("seguimientos/reprogramarseguimiento/intervalo.html"), false)
          .addParameter("IdSeguimiento", seguimiento.getValue("IdSeguimiento"))
          .addParameter("Intervalo", "2");

      this.frame.addButton(getSystemImage("actions/rellocate.png"), "1 dias", "Permite reprogramar la actividad 1 dia despues")
          .submit("onclick", getURL("seguimientos/reprogramarseguimiento/intervalo.html"), false)
          .addParameter("IdSeguimiento", seguimiento.getValue("IdSeguimiento"))
          .addParameter("Intervalo", "3");

      this.frame.addButton(getSystemImage("actions/rellocate.png"), "2 dias", "Permite reprogramar la actividad 2 dias despues")
          .submit("onclick", getURL("seguimientos/reprogramarseguimiento/intervalo.html"), false)
          .addParameter("IdSeguimiento", seguimiento.getValue("IdSeguimiento"))
          .addParameter("Intervalo", "4");

      // Otro opens the change dialog with the follow-up id and reprogramarBoton=1 in its query
      // string; that is the same flag that selects the reschedule layout in this form.
      this.frame.addButton(getSystemImage("actions/rellocate.png"), "Otro", "Permite reprogramar la actividad")
          .submit("onclick", getURL("seguimientos/changemodaldialog.html?ventana=R&IdSeguimiento=" + seguimiento.getValue("IdSeguimiento") + "&modulo=Mannager&reprogramarBoton=1&CloseV=1"), false);
    }

    // The default buttons post to update.html in the fulfil layout and to
    // reprogramarseguimiento.html in the reschedule layout; both return to urlReturn.
    if(!"1".equals(this.getParameter("reprogramarBoton"))) {
      initDefaultButtonsReprogramarSeguimiento("seguimientos/update.html", urlReturn);
    } else {
      initDefaultButtonsReprogramarSeguimiento("seguimientos/reprogramarseguimiento.html", urlReturn);
    }


    // When the HabilitarSeminuevos session flag is on, three request values are echoed as hidden
    // inputs. They are HTML-escaped so a quote inside a value cannot close the single-quoted value
    // attribute.
    if(getSessionBoolean("HabilitarSeminuevos")) {
      this.frame.add(new HTMLInput("IdValuacion", null, "type='hidden' value='"+escapeAttribute(getParameter("IdValuacion"))+"'"));
      this.frame.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='"+escapeAttribute(getParameter("IdTipoNegocio"))+"'"));
      this.frame.add(new HTMLInput("IdSatatusSession", null, "type='hidden' value='"+escapeAttribute(getParameter("IdSatatusSession"))+"'"));
    }
    super.add(this.frame);
    // EnviarNotificacion is echoed as an escaped hidden input on the frame, after the frame has
    // been added to the page.
    this.frame.add(new HTMLInput("EnviarNotificacion", null, "type='hidden' value='"+escapeAttribute(getParameter("EnviarNotificacion"))+"'"));
  }

  /**
   * Lists active prospects from the dealer database whose PrimerContacto lies in a fixed range,
   * newest registration first, with a display name. SegundoNombre and its trailing space are
   * included only when non-empty. For example, N, empty, P, M gives "N P M", while N, S, P, M
   * gives "N S P M".
   */
  protected final String getQueryMainGrid(Prospectos prospecto) {
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT IdProspecto, Concat(Nombre, ' ', Case When Length(SegundoNombre) > 0 Then Concat(SegundoNombre, ' ') Else '' End, Paterno, ' ', Materno) As Prospecto from ");
    sb.append(getDealerDatabase());
    sb.append(".listadeprospectos where PrimerContacto Between '2014-06-01' And '2014-12-31'  And activo = 1 order by registro desc;");
    return sb.toString();
  }

  /**
   * Refreshes the GridSeguimientosHistorial grid and the MainRecord panels for one prospect
   * through the response script. The grid is cleaned first so rows from an earlier refresh do not
   * remain. A ParseException is thrown when a Programada value does not begin with the yyyy-MM-dd
   * HH:mm pattern; DateFormat.parse ignores any seconds that follow.
   */
  public void getSearchSeguimientos(Prospectos prospecto) throws ParseException {
    ConnectionManager connection = getConnectionManager(getServerPoolName());
    getResponseScript().setActiveObject("GridSeguimientosHistorial");
    getResponseScript().cleanObject();
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    // The status bar is built from the prospect's id, status, status label and first-contact date.
    StatusBar statusBar = searchStatusFrom(prospecto.getValue("IdProspecto"), prospecto.getValue("IdStatus"), prospecto.getForeignLabel(getBrandDatabase(), "IdStatus"), prospecto.getValue("PrimerContacto"), null);
    // Status is read through the configured pool and brand database, filtered by the prospect's
    // IdStatus plus the extra clause from getMarcaProspecto.
    Status status = new Status(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
    status.search("IdStatus='" + prospecto.getValue("IdStatus") + "'" + getMarcaProspecto());
    boolean habilitarMultiseguimiento = isMultiSeguimiento();
    // record collects one current activity and a list of overdue ones; the loop below fills them
    // and the end of the method publishes them.
    RecordManager record = new RecordManager("MainRecord", "Prospectos", "Próxima Actividad", "Actividades Atrasadas", "", addDatosProspectoMannager(prospecto).getContent(), statusBar, status, habilitarMultiseguimiento);

    // isBDC lets blocked prospects through. It needs both the HabilitarDigital session flag and
    // the Habilitar/MarcarLead system parameter equal to "1".
    boolean isBDC = getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead"));
    // proxima and atrasada record whether any row reached the current panel or the overdue panel;
    // at the end they decide whether each container is filled or cleaned.
    boolean proxima = false;
    boolean atrasada = false;
    // If the query fails to execute, no rows are written and both panels are cleaned.
    if(connection.executeQuery(getQuerySeguimientos(prospecto))) {
        Prospectos prospectos;
        // fechaNow is taken once, so every row is compared against the same instant.
        Date fechaNow = new Date();
      while(connection.next()) {
          prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
          // Each row triggers its own prospect, follow-up and activity-detail lookups by id.
          prospectos.search("IdProspecto='" + connection.getString("IdProspecto") + "'");

          // A row whose prospect is blocked is skipped completely, grid included, unless isBDC is
          // true.
          if(prospectos.getBoolean("Bloqueado")&&!isBDC) continue;

          Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
          String image;

          seguimiento.search("IdSeguimiento='" + connection.getString("IdSeguimiento") + "'");
          TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()),dataBaseConfiguration());
          tipoActividadDetalle.search(" IdTipoActividadDetalle = '"+seguimiento.getValue("IdTipoActividadDetalle")+"' ");

            String tipoActividad;
          // Detail types flagged bpm take their image from the detail's Imagen (no_media.png when
          // it is empty) and their name from TipoActividad. Other rows build the image name from
          // characters 5 to 9 of IdTipoactividad, so that value must be at least 10 characters
          // long or substring throws.
          if(tipoActividadDetalle.getBoolean("bpm")) {
            image = tipoActividadDetalle.isEmpty("Imagen")?getSystemImage("actions/no_media.png"):tipoActividadDetalle.getValue("Imagen");
              TipoActividad actividad = new TipoActividad(getDatasource(getServerPoolName()),getBrandDatabase());
            actividad.search("IdTipoActividad='"+tipoActividadDetalle.getValue("IdTipoActividad")+"'");
            tipoActividad = actividad.getValue("Nombre");
          } else {
            image = getSystemImage("actions/" + connection.getString("IdTipoactividad").substring(5, 10) + ".png");
            tipoActividad= connection.getString("Tipoactividad");
          }

          Date fechaProgramada = dateFormat.parse(connection.getString("Programada"));

          // A follow-up is pending while Cumplida holds the same marker value that the query maps
          // to "No". Pending rows later than now go to the current slot, and earlier ones go to
          // the overdue list; both require the Seguimiento/Cumplir restriction. A row scheduled
          // exactly at fechaNow matches neither.
          if("1900-01-01 00:00:00.0".equals(connection.getString("Cumplida")) && fechaProgramada.after(fechaNow) && getRestriccion("Seguimiento", "Cumplir")) {
            ActivityView activity = record.setCurrentActivity(image, connection.getString("Programada"), connection.getString("Prospecto"), tipoActividad, connection.getString("TipoactividadDetalle"), connection.getString("Observaciones"));
            // The action opens the fulfil dialog for this row, passing its follow-up and prospect
            // ids.
            activity.addAction(getSystemImage("actions/ok.png"), "Permite cumplir la actividad").openModalDialog("onclick", "Seguimientos", getURL(appURL + "seguimientocumplir.html")).addParameter("IdSeguimiento", connection.getString("IdSeguimiento")).addParameter("IdProspecto", connection.getString("IdProspecto"));
            proxima = true;
          }
          if("1900-01-01 00:00:00.0".equals(connection.getString("Cumplida")) && fechaProgramada.before(fechaNow) && getRestriccion("Seguimiento", "Cumplir")) {
            ActivityView activity = record.addActivity(image, connection.getString("Programada"), connection.getString("Prospecto"), connection.getString("Tipoactividad"), connection.getString("TipoactividadDetalle"), connection.getString("Observaciones"));
            activity.addAction(getSystemImage("actions/ok.png"), "Permite cumplir la actividad").openModalDialog("onclick", "Seguimientos", getURL(appURL + "seguimientocumplir.html")).addParameter("IdSeguimiento", connection.getString("IdSeguimiento")).addParameter("IdProspecto", connection.getString("IdProspecto"));
            atrasada = true;
          }
          // Every row not skipped is written to the grid, pending or not. The order of these ten
          // setGridValue calls is the column order.
          getResponseScript().addGridRow();
          getResponseScript().setGridValue(connection.getString("IdProspecto"));
          getResponseScript().setGridValue(connection.getString("IdSeguimiento"));
          getResponseScript().setGridValue(connection.getString("CumplidaCase"));
          getResponseScript().setGridValue(connection.getString("ProgramadaFormat"));
          getResponseScript().setGridValue(connection.getString("TipoActividadDetalle"));
          getResponseScript().setGridValue(connection.getString("Status"));
              getResponseScript().setGridValue(connection.getString("Observaciones"));
              getResponseScript().setGridValue(connection.getString("FechaCumplimientoCase"));
              getResponseScript().setGridValue(connection.getString("ObservacionesCumplimiento"));
              getResponseScript().setGridValue(connection.getString("Ejecutivo"));
      }
    }
    // Each container is filled only if at least one row reached it; otherwise it is cleaned so
    // stale content from an earlier refresh disappears.
    if(proxima) {
        getResponseScript().setContainerContent("MainRecordCurrentActivity", record.getCurrentActivity().getContent());
    } else {
        getResponseScript().cleanContainer("MainRecordCurrentActivity");
    }
    if(atrasada) {
        getResponseScript().setContainerContent("MainRecordActivities", record.getActivities().getContent());
    } else {
        getResponseScript().cleanContainer("MainRecordActivities");
    }
    connection.close();
  }

  /**
   * Selects every follow-up of the prospect with formatted dates. CumplidaCase is No while
   * Cumplida holds the marker value and Si otherwise, and FechaCumplimientoCase is empty for
   * unfulfilled rows. The newest Programada comes first, and getSearchSeguimientos relies on the
   * column names used here.
   */
  protected final String getQuerySeguimientos(Prospectos prospecto) {
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT *, Date_Format(Programada, '%d/%m/%Y %H:%i:%s') As ProgramadaFormat, Date_Format(Cumplida, '%d/%m/%Y') As CumplidaFormat, Case When Cumplida='1900-01-01 00:00:00.0' Then 'No' Else 'Si' End As CumplidaCase, Case When Cumplida='1900-01-01 00:00:00.0' Then '' Else Date_Format(Cumplida, '%d/%m/%Y %H:%i:%s') End As FechaCumplimientoCase From ");
    sb.append(getDealerDatabase());
    sb.append(".listadeseguimientos where IdProspecto='");
    sb.append(prospecto.getValue("IdProspecto"));
    sb.append("' order by Programada desc;");
    return sb.toString();
  }

  public void initSummary() {}

  /**
   * Returns true when the requested Programada date is more than the rejection limit of days after
   * today; a status whose Tipo is S always gives false. The limit is the Rechazo/DiasRechazo
   * system parameter, or 180 when that is empty; a non-numeric value makes parseInt throw.
   */
  public boolean getValidationSeguimiento180() {
    boolean b = false;
    String diasRechazoStr = "".equals(getParametroDeSistema("Rechazo","DiasRechazo"))?"180":getParametroDeSistema("Rechazo","DiasRechazo");
    int diasRechazo = Integer.parseInt(diasRechazoStr);
    Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
    Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
    prospecto.search("IdProspecto='" + quoteLiteral(this.getParameter("IdProspecto")) + "'");
    status.search("IdStatus='"+prospecto.getValue("IdStatus")+"'");
    if("S".equals(status.getValue("Tipo"))) {
      b=false;
    } else {
      // Days between the scheduled date and today
      Calendar cal = new GregorianCalendar(this.getParameterInteger("ProgramadaYear"), this.getParameterInteger("ProgramadaMonth") - 1, this.getParameterInteger("ProgramadaDay"));
      java.util.Date inicio = cal.getTime();
      // ProgramadaMonth comes in 1-based and is shifted down for Calendar's 0-based months;
      // getCurrentMonth is passed unshifted. Both dates are built at midnight.
      cal = new GregorianCalendar(this.getCurrentYear(), this.getCurrentMonth(), this.getCurrentDay());
      java.util.Date fin = cal.getTime();
      long dif = inicio.getTime() - fin.getTime();
      final long MILLSECS_PER_DAY = 24 * 60 * 60 * 1000;
      // Integer division truncates, so today or a past date gives zero or less. For example, a
      // date 200 days ahead gives 200, which is over the default 180, so the result is true;
      // exactly 180 gives false.
      int dias = (int)(dif/MILLSECS_PER_DAY);
      if (dias>diasRechazo){b=true;}
    }
    return b;
  }

  /**
   * Applies a rejection with two direct updates. First Inactivo is set to 0 on the prospect. Then
   * every open follow-up of that prospect scheduled up to the end of today, with Tipo other than
   * P, is marked fulfilled now, successful, with the note CUMPLIDO POR RECHAZO. Later follow-ups
   * and type P ones stay open.
   */
  public void getProcessRechazos(Prospectos prospectos) {
    ConnectionManager connection = new ConnectionManager(getServerPoolName());
    connection.execute("Update "+ getDealerDatabase() +".Prospectos Set Inactivo = 0 Where IdProspecto = '" + prospectos.getValue("IdProspecto") + "'");
    connection.execute("Update "+ getDealerDatabase() +".Seguimientos Set Cumplida = Now(), Exitosa = 1, ObservacionesCumplimiento = 'CUMPLIDO POR RECHAZO' Where Not Tipo In ('P') And IdProspecto = '" + prospectos.getValue("IdProspecto") + "' And Programada <= Date_Format(Now(), '%Y-%m-%d 23:59:59') And year(Cumplida) = 1900");
    connection.close();
  }

  /**
   * Doubles backslashes and single quotes so the text fits inside a single-quoted SQL literal;
   * null stays null. For example, O'N\x becomes O''N\\x.
   */
  private static String quoteLiteral(String value) {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }

  /**
   * & is replaced first so the entities added afterwards are not escaped again; for example, a<'b
   * becomes a&lt;&#39;b. A null value stays null.
   */
  private static String escapeAttribute(String value) {
    return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }
}
