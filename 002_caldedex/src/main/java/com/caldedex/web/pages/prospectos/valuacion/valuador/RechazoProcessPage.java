/*
 * Marks a prospect as rejected from a form post. It checks the chosen follow-up date, then updates
 * the prospect's status, inserts a rejection record, refreshes the matching business-type row and
 * inserts a follow-up activity. The later writes happen only after the prospect update and the
 * rejection insert both succeed. The prospect table object is first filled from the request and
 * then reloaded from the database by its id, so values read after that search come from the stored
 * row. A TipoRechazo of "1" schedules a follow-up on the chosen date; any other value records a
 * follow-up that is already marked done. Results reach the browser only through the response
 * script, as an error, an info dialog or a navigation.
 */
package com.caldedex.web.pages.prospectos.valuacion.valuador;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All work runs in the constructor, so building the page performs the database writes; the helpers
 * read request parameters themselves rather than receiving them.
 */
public class RechazoProcessPage extends FormPage {
  public RechazoProcessPage(HttpServletRequest request, HttpServletResponse response)  {
    super(request, response);
    
    // Stays true unless validation demands a rejected-car id that was not sent; it gates every
    // database write below.
    boolean ban = true;
    int p = getParameterInteger("RechazadaYear");
    int m = getParameterInteger("RechazadaMonth");
    int d = getParameterInteger("RechazadaDay");
    // Only the year gets zero padding, and only below 10; month and day are not padded, so year
    // 2024, month 3, day 5, 9:07 gives "2024-3-5 9:7:00".
    String fecha = ((getParameterInteger("RechazadaYear") < 10)?"0":"") + getParameterInteger("RechazadaYear");
    fecha += "-" + getParameterInteger("RechazadaMonth");
    fecha += "-" + getParameterInteger("RechazadaDay");
    fecha += " " + getParameterInteger("ProgramadaHoraHour") + ":" + getParameterInteger("ProgramadaHoraMinute") + ":00";
    // An invalid date ends at the outer else, where the built string is echoed back in the error.
    if (isFechaValida(fecha)){
      Date fechaNow = null;
      Date fechaProgramada = null;
      // Only a TipoRechazo of "1" parses the date; for any other type both dates stay null and
      // getValidacionFechas never reads them.
      if (getParameter("TipoRechazo").equalsIgnoreCase("1")){
        try {
          // The pattern stops at minutes, and DateFormat.parse reads from the start of the text
          // without needing all of it, so the ":00" seconds are left unread; lenient parsing also
          // accepts the unpadded month and day.
          DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
          fechaNow = new Date();
          fechaProgramada = dateFormat.parse(fecha);
        } catch (ParseException ex) {
          // On a parse failure the error is only logged and fechaProgramada stays null.
          Logger.getLogger(RechazoProcessPage.class.getName()).log(Level.SEVERE, null, ex);
        }
      }
      if (getValidacionFechas(fechaNow, fechaProgramada)){
        // When Validacion is "1", an empty IdAutoRechazo blocks the whole process and produces the
        // "select Marca and Auto" error.
        if ("1".equals(getParameter("Validacion")) && "".equals(getParameter("IdAutoRechazo"))){
          ban = false;
        }
        
        if (ban){
          String IdValuacionSession = "" + request.getSession().getAttribute("IdValuacionSession");
          DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
          boolean date180 = false;
          // The ten-zero id means no reason was chosen, so the user gets an error and nothing is
          // written.
          if (getParameter("IdTipoDeRechazo").equalsIgnoreCase("0000000000")){
            getResponseScript().addError("Elegir motivo de rechazo");
            getResponseScript().showMessage();
          }else {
            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{prospectos});

            Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{rechazos});

            Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
            // At this point prospectos holds only request values, so PrimerContacto comes from the
            // posted form; the row found supplies IdProceso for the follow-up.
            tipoNegocio.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' And PrimerContacto='" + sqlLiteral(prospectos.getValue("PrimerContacto")) + "'");
            // Prospectos is filled from the request a second time, now as an insert, together with
            // the new follow-up.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{prospectos, seguimientos});
            seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
            // The search replaces the request values with the stored prospect; if no row matches,
            // nothing is written and no message is sent.
            if(prospectos.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "'")) {
              rechazos.setValue("Fecha", getCurrentSQLDateTime());
              rechazos.setValue("Registro", getCurrentSQLDateTime());
              rechazos.setValue("Sincronizado", 0);
              rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));

              rechazos.setValue("IdEjecutivo", prospectos.getValue("IdEjecutivo"));
              rechazos.setValue("IdAuto", prospectos.getValue("IdAuto"));
              rechazos.setValue("IdProducto", prospectos.getValue("IdProducto"));
              rechazos.setValue("IdFuente", prospectos.getValue("IdFuente"));
              // The same "Status"/"Rechazo" system parameter is written to the rejection, the
              // prospect, the business-type row and the follow-up.
              rechazos.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));
              rechazos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
              // The request's IdTipoDeRechazo, the value checked against the ten-zero id above, is
              // stored as IdMotivoDeRechazo, and that column is what the disposition sends later.
              rechazos.setValue("IdMotivoDeRechazo", getParameter("IdTipoDeRechazo"));
              rechazos.setValue("IdTipoDeRechazo", getParameter("IdMotivoDeRechazo"));
              rechazos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
              rechazos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
              rechazos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
              // Without a valid brand the rejection gets "000", and without a rejected car it
              // falls back to the prospect's own car.
              if(isValidParameter("IdMarcaRechazo")){
                rechazos.setValue("IdMarcaRechazo", getParameter("IdMarcaRechazo"));
              }else{
                rechazos.setValue("IdMarcaRechazo", "000");
              }
              if(isValidParameter("IdAutoRechazo")){
                rechazos.setValue("IdAutoRechazo", getParameter("IdAutoRechazo"));
              }else{
                rechazos.setValue("IdAutoRechazo", prospectos.getValue("IdAuto")); 
              }
              // Tipo is "1" only for a TipoRechazo of "1"; any other value, empty included, gives
              // "0".
              if (getParameter("TipoRechazo").equalsIgnoreCase("1")){
                rechazos.setValue("Tipo", "1");
              }else{
                rechazos.setValue("Tipo", "0");
              }
              rechazos.setValue("IdCreado", prospectos.getValue("IdCreado"));
              // This replaces the IdEjecutivo set above, so the rejection ends up with the
              // prospect's owner (IdPropietario).
              rechazos.setValue("IdEjecutivo", prospectos.getValue("IdPropietario"));
              rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));

              rechazos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));

              prospectos.setValue("IdAuto", prospectos.getValue("IdAuto"));
              prospectos.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));
              // The && short-circuits, so the rejection is inserted only if the prospect update
              // succeeds; if either fails, the error branch below runs.
              if (prospectos.update() && rechazos.insert()){
                SendDispositionObject dispositionObject = new SendDispositionObject();
                dispositionObject.setIdProspecto(prospectos.getValue("IdProspecto"));
                dispositionObject.setIdMotivoDeRechazo(rechazos.getValue("IdMotivoDeRechazo"));
                // A dealer database whose name contains "BDC" marks a BDC executive; every other
                // name is treated as TRADICIONAL.
                if(!getDealerDatabase().contains("BDC")){
                  dispositionObject.setTipoEjecutivo("TRADICIONAL");
                }else{
                  dispositionObject.setTipoEjecutivo("BDC");
                }
                dispositionObject.setFecha(getFechaProgramada(true, getSessionValue("ZonaHoraria")));
                // This is sent before the business-type row and the follow-up are written, so it
                // goes out even if those later steps fail.
                sendDispoMW(dispositionObject, "18");
                getProspectoTipoDeNogocio(prospectos);
                getUpdateSeguimientos("0");

                // The follow-up always takes the "Venta" business type, while the business-type
                // row prefers the request's IdTipoNegocio.
                seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));

                // This value is always replaced by one of the branches further down.
                seguimientos.setValue("Programada", getCurrentSQLDateTime());
                if (getSessionBoolean("HabilitarADF")){
                  if (isValidParameter("IdMarcaRechazo")){
                    
                  }
                }

                seguimientos.setValue("Tipo", "R");
                seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
                seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
                seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
                seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
                seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
                // The follow-up's closing type is always forced to "Sin posibilidad", whatever the
                // prospect holds.
                seguimientos.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));
                seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
                seguimientos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
                seguimientos.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));
                seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
                // A temporary rejection takes the activity type chosen in the form; other types
                // use the "Prospectos" system defaults.
                if (getParameter("TipoRechazo").equalsIgnoreCase("1")){
                  seguimientos.setValue("IdTipoActividad", getParameter("IdTipoActividad"));
                  seguimientos.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
                }else{
                  seguimientos.setValue("IdTipoActividad", getParametroDeSistema("Prospectos", "TipoActividad"));
                  seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("Prospectos", "TipoActividadDetalle"));
                }

                seguimientos.setValue("Contacto", prospectos.getNombreCompleto());

                if (getParameter("TipoRechazo").equalsIgnoreCase("1")){
                  // date180 only decides which completion response is shown after the insert.
                  if (getValidation180()){
                    fecha = fecha;
                    date180 = true;
                  }else{
                    fecha = fecha;
                    date180 = false;
                  }
                  if (isValidParameter("Observaciones")){
                    seguimientos.setValue("Observaciones", getParameter("Observaciones"));
                  }else{
                    seguimientos.setValue("Observaciones", "Seguimiento rechazado");
                  }
                }else{
                  seguimientos.setValue("Observaciones", getParameter("Observaciones"));
                  seguimientos.setValue("ObservacionesCumplimiento", "Seguimiento para rechazo");
                  // For non-temporary rejections, the completion time and the scheduled time both
                  // come from the same helper call.
                  seguimientos.setValue("Cumplida", getFechaProgramada(true));
                }
                // For temporary rejections, the follow-up is scheduled at the built date string,
                // in its unpadded form.
                if ("1".equals(getParameter("TipoRechazo"))){
                  seguimientos.setValue("Programada", fecha);
                }else{
                  seguimientos.setValue("Programada", getFechaProgramada(true));
                }

                seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
                seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
                seguimientos.setValue("Sincronizado", false);
                // Origen is 1 for mobile, else 20 for profile 20; otherwise it keeps whatever the
                // request filled in.
                if("1".equals(getIsMobile())){
                  seguimientos.setValue("Origen", 1);
                }else if ("20".equals(getSessionValue("IdPerfil"))){
                  seguimientos.setValue("Origen", 20);
                }
                // This must come after Programada is set, because the reminder is derived from its
                // final value.
                initSeguimientosAviso(seguimientos,seguimientos.getValue("Programada"));
                // If the follow-up insert fails, no message or navigation is sent, even though the
                // prospect and rejection are already stored.
                if (seguimientos.insert()){
                  if (date180){
                    // The date is shown as day-month-year from the raw integers, for example
                    // 5-3-2024.
                    String mensaje = "Se rechazo temporalmente el prospecto, seguimiento creado para la fecha: " + d + "-" + m + "-" + p;
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Seguimientos");
                    getResponseScript().addInfo(mensaje);
                    getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("prospectos/actividades/posventa/return.html?UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS") + "&IdProspecto=" + getParameter("IdProspecto") + ""), false, "");
                    getResponseScript().showMessage();
                  }else{
                    String urlReturn;
                    // UrlReturn wins when valid; otherwise UrlReturnS decides the destination.
                    if (isValidParameter("UrlReturn")){
                      urlReturn = getParameter("UrlReturn");
                    }else{
                      urlReturn = getParameter("UrlReturnS");
                    }
                    // "D" and "A" mean a request-desktop window: the session flag is set before
                    // the parent reloads, then the window closes.
                    if ("D".equals(urlReturn) || "A".equals(urlReturn)){
                      request.getSession().setAttribute("ReloadRequestDesktop", "1");
                      getResponseScript().reloadRequestDesktopParentPage();
                      getResponseScript().closeRequestDesktopPage();
                    }else{
                      String returnToPage;
                      // "C" returns to the messages listing; every other value, null included,
                      // goes to the manager page.
                      if("C".equals(urlReturn)){
                        returnToPage = "prospectos/mensajes/listado/index.html";
                      }else{
                        returnToPage = "prospectos/manager/index.html";
                      }
                      getResponseScript().navigateTo(getURL(returnToPage));
                    }
                  }
                }
              }else{
                // Reached when the prospect update fails, in which case no rejection insert was
                // attempted, or when the rejection insert fails after the prospect was already
                // updated.
                getResponseScript().addError("Error al generar la petición.");
                getResponseScript().showMessage();
              }
            }
          }
        }else{
          // Shown when ban was cleared because a required rejected car was missing.
          getResponseScript().addError("Datos incorrectos: Favor de seleccionar Marca y Auto.");
          getResponseScript().showMessage();
        }
      }else{
        // Reached only for temporary rejections whose scheduled time is earlier than now.
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Seguimientos");
        getResponseScript().addError("No se puede generar actividades con días anteriores.");
        getResponseScript().showMessage();
      }
    }else{
      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle("Rechazo");
      getResponseScript().addError("La fecha: " + fecha + " es invalida, favor de verificar.");
      getResponseScript().showMessage();
    }
  }
  
  // Doubles single quotes so the value can sit inside a quoted SQL literal
  private static String sqlLiteral(String value){
    // Null passes through unchanged; O'Brien becomes O''Brien.
    return value == null ? null : value.replace("'", "''");
  }
  
  /**
   * Writes the rejection onto the prospect's business-type row, found by prospect id and first
   * contact. Status is always set to rejected; the other fields are overwritten only when the
   * request carries a valid value for them.
   */
  private void getProspectoTipoDeNogocio(Prospectos prospecto){
    ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
    // Called after the prospect was reloaded, so this PrimerContacto is the stored value, unlike
    // the earlier search in the constructor.
    tipoNegocio.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' And PrimerContacto='" + sqlLiteral(prospecto.getValue("PrimerContacto")) + "'");
    tipoNegocio.setValue("IdStatus",getParametroDeSistema("Status","Rechazo"));
    
    if(isValidParameter("IdFuente")){
      tipoNegocio.setValue("IdFuente",getParameter("IdFuente"));
    }
    if(isValidParameter("IdSubcampana")){      
      tipoNegocio.setValue("IdSubcampana",getParameter("IdSubcampana"));
    }
    if(isValidParameter("IdTipoDeCierre")){      
      tipoNegocio.setValue("IdTipoDeCierre",getParameter("IdTipoDeCierre"));
    }
    
    if (isValidParameter("IdTipoPrimerContacto")) {
      tipoNegocio.setValue("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto"));
    }
    if (isValidParameter("IdAuto")) {
      // The brand is the first three characters of the car id, so IdAuto must be at least three
      // characters long or substring throws.
      tipoNegocio.setValue("IdMarca", getParameter("IdAuto").substring(0, 3));
      tipoNegocio.setValue("IdAuto", getParameter("IdAuto"));
    }
    if (isValidParameter("Modelo")) {
      tipoNegocio.setValue("Modelo", getParameter("Modelo"));
    }
    if (isValidParameter("IdProducto")) {
      tipoNegocio.setValue("IdProducto", getParameter("IdProducto"));
    }
    if (isValidParameter("IdColor")) {
      tipoNegocio.setValue("IdColor", getParameter("IdColor"));
    }
    // A request value wins; otherwise the "Venta" system parameter is used.
    tipoNegocio.setValue("IdTipoNegocio",isValidParameter("IdTipoNegocio")?getParameter("IdTipoNegocio"):getParametroDeSistema("TipoNegocio", "Venta"));
    tipoNegocio.update(false);
  }
  
  /**
   * For a TipoRechazo other than "1" this returns true without reading either date. For "1" it
   * needs the scheduled time not to be earlier than now, at minute precision against a clock with
   * seconds: at 10:15:30, choosing 10:15 parses to 10:15:00, which is before now, so it returns
   * false.
   */
  private boolean getValidacionFechas(Date fechaNow, Date fechaProgramada){
    boolean ban;
    
    if ("1".equals(getParameter("TipoRechazo"))){
      ban = fechaProgramada.after(fechaNow) || fechaProgramada.equals(fechaNow);
    }else{
      ban = true;
    }
    
    return ban;
  }

  // True when the chosen date is fewer than the configured rejection days (default 180) from today
  private boolean getValidation180(){
    boolean b = false;
    String diasRechazoStr = "".equals(getParametroDeSistema("Rechazo", "DiasRechazo"))?"180":getParametroDeSistema("Rechazo", "DiasRechazo");
    // A configured value that is not numeric makes parseInt throw NumberFormatException.
    int diasRechazo = Integer.parseInt(diasRechazoStr);
    // The month parameter is 1-based and Calendar months are 0-based, hence the minus one; the
    // time of day is midnight.
    Calendar cal = new GregorianCalendar(getParameterInteger("RechazadaYear"), getParameterInteger("RechazadaMonth") - 1, getParameterInteger("RechazadaDay"));
    Date inicio = cal.getTime();
    Calendar cal2 = new GregorianCalendar(getCurrentYear(), getCurrentMonth(), getCurrentDay());
    Date fin = cal2.getTime();
    long dif = inicio.getTime() - fin.getTime();
    final long MILLSECS_PER_DAY = (24 * 60 * 60 * 1000);
    // Integer division truncates, so partial days are dropped. A date 60 days ahead gives dif = 60
    // × 86,400,000 ms and dias = 60, and 60 < 180 returns true; a date 200 days ahead returns
    // false.
    int dias = (int) (dif / MILLSECS_PER_DAY);
    if (dias < diasRechazo){
      b = true;
    }
    return b;
  }
}
