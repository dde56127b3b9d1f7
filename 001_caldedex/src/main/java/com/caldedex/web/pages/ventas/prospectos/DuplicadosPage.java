/*
 * Checks a new prospect's follow-up data. If it is valid, the code either warns about an existing
 * prospect or submits the form to the insert page. The checks run in order: activity detail in
 * multi-follow-up mode, a valid date, then a date not before the reference time. The first failure
 * shows an error message and stops. buscarDuplicados decides whether a duplicate exists, and a
 * system parameter decides whether the user may continue anyway. Nothing runs without a valid
 * session.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.web.elements.HTMLElement;
import com.caldedex.web.common.CALDEDEXCommonResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DuplicadosPage extends CALDEDEXCommonResponse {

    /**
     * Holds the duplicate message; it is set only inside the duplicate branch.
     */
    String mensaje;

    public DuplicadosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (isValidSession()) {

            try {

                try {
                    // Multi-follow-up, service prospect and new reception requests use
                    // getFechaProgramada(true); all others use getFecha().
                    String Fecha = (isMultiSeguimiento() || isValidParameter("AddProspectoServicio") || getParameterBoolean("recepcionNew")) ? getFechaProgramada(true) : getFecha();

                    if (isValidStatusActividadDetalle()) {

                        if (isFechaValida(Fecha)) {
                            // Both dates must fit "yyyy-MM-dd HH:mm". A value that does not parse
                            // throws, and the inner catch logs it with no message shown.
                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                            // When Fecha also came from getFechaProgramada(true), both sides come
                            // from the same call and usually compare equal, which passes.
                            Date fechaNow = dateFormat.parse(getFechaProgramada(true));
                            Date fechaProgramada = dateFormat.parse(Fecha);

                            // Equality counts as valid, so a follow-up at the reference minute is
                            // accepted, while one minute earlier is refused.
                            if (fechaProgramada.after(fechaNow) || fechaProgramada.equals(fechaNow)) {
                                // Buscamos si ya existe el prospecto en la BD
                              if (buscarDuplicados()) {
                                  // UrlReturn is copied into its control in both branches, before
                                  // the message or the submit.
                                  getResponseScript().setControlValue("UrlReturn", getParameter("UrlReturn"));
                                  // With DuplicadosMismaCartera set to "1", the user only sees a
                                  // notice and no button to continue is offered.
                                  if("1".equals(getParametroDeSistema("Prospectos", "DuplicadosMismaCartera"))) {
                                      mensaje = "El Prospecto: " + HTMLElement.escapeMarkup(getParameter("Nombre")) + " " + HTMLElement.escapeMarkup(getParameter("SegundoNombre")) + " " + HTMLElement.escapeMarkup(getParameter("Paterno")) + " " + HTMLElement.escapeMarkup(getParameter("Materno")) + " ya existe en la base de datos.";

                                      getResponseScript().cleanMessage();
                                      getResponseScript().setMessageTitle("Prospectos duplicados");

                                      getResponseScript().addInfo(mensaje);
                                      getResponseScript().showMessage();
                                  }
                                  else{
                                      // Otherwise the message asks for confirmation. Aceptar goes
                                      // to the insert page carrying only CapturaSimple, and
                                      // Cancelar closes the message.
                                      mensaje = "El Prospecto: " + HTMLElement.escapeMarkup(getParameter("Nombre")) + " " + HTMLElement.escapeMarkup(getParameter("SegundoNombre")) + " " + HTMLElement.escapeMarkup(getParameter("Paterno")) + " " + HTMLElement.escapeMarkup(getParameter("Materno")) + " ya existe en la base de datos. </br></br> ¿Desea continuar con el alta?";

                                      getResponseScript().cleanMessage();
                                      getResponseScript().setMessageTitle("Prospectos duplicados");

                                      getResponseScript().addInfo(mensaje);
                                      getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("prospectos/insert.html?CapturaSimple=" + getParameter( "CapturaSimple" )), false, "");
                                      getResponseScript().addMessageCancel(getSystemImage("actions/cancel.png"), "Cancelar");
                                      getResponseScript().showMessage();
                                  }
                              }
                              else {
                                  // With no duplicate, the code submits straight to the insert
                                  // page, passing AdjuntarArchivo and CapturaSimple.
                                  getResponseScript().setControlValue("UrlReturn", getParameter("UrlReturn"));
                                  // Mandamos a llamar la pantalla de alta del prospecto
                                  getResponseScript().submit(getURL("prospectos/insert.html?AdjuntarArchivo=" + getParameter("AdjuntarArchivo") + "&CapturaSimple=" + getParameter("CapturaSimple")));
                              }
                            } else {
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Seguimientos");

                                getResponseScript().addError("No se puede generar actividades con días anteriores.");
                                getResponseScript().showMessage();
                            }
                        } else {
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Alta de Prospectos");

                            getResponseScript().addError("Fecha de seguimiento invalida: " + Fecha);
                            getResponseScript().showMessage();
                        }

                    } else {
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Seguimientos");

                        getResponseScript().addError("Debe seleccionar la actividad detalle.");
                        getResponseScript().showMessage();
                    }

                }// END-TRY
                catch (Exception ex) {
                    registerError("InsertPage.ConnectionManager", ex);
                }// END-CATCH

            }// END-TRY
            catch (Exception ex) {
                registerError("InsertPage", ex);
            }// END-CATCH

        }// END-IF
    }// END-CONSTRUCTOR

    /**
     * Activity detail is required only in multi-follow-up mode; otherwise the check always passes.
     */
    private boolean isValidStatusActividadDetalle() {
        boolean res = true;
        // Campos obligatorios
        if (isMultiSeguimiento()) {
            res = isValidParameter("IdTipoActividadDetalle");
        }
        return res;
    }
}// END CLASS
