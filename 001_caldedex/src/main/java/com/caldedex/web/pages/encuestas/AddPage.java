/*
 * Keeps an ordered working list of survey questions in the HTTP session and redraws the MainGrid
 * from it on each request. Depending on the buttons pressed and the AgregarPregunta flag, a
 * request does one of four things. It loads a selected row into the inputs for editing, deletes a
 * stored question and its answers, updates an entry already in the list, or adds a new one with a
 * generated id. The list and an id counter are read from the session at the start and written back
 * at the end, so each request sees the previous one's changes, and a failed session or input check
 * only shows a message.
 */
package com.caldedex.web.pages.encuestas;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.distribuidor.EncuestasPreguntas;

import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage {

    /**
     * Set only by isValid. If the session check fails first, isValid is not called and the message
     * shown stays null.
     */
    private String mensajeRespuesta;

    public AddPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (isValidSession() && isValid()) {
            // Edit only copies the selected grid row into the inputs. Setting AgregarPregunta to
            // "0" makes the next submit update that entry instead of adding a new one.
            if (getParameterBoolean("BotonEdit")) {
                getResponseScript().setControlValue("Pregunta", getParameter("PreguntaGrid"));
                if (isHabilitarEncuestaSatisfaccion())
                    getResponseScript().setControlValue("Calificacion", getParameter("CalificacionValueGrid"));
                getResponseScript().setAttributeTo("AgregarPreguntaButton0Label", "innerText", "Actualizar");
                getResponseScript().setControlValue("AgregarPregunta", "0");
            } else {
                EncuestasPreguntas encuestasPreguntas = new EncuestasPreguntas(getDatasource(getServerPoolName()), getDealerDatabase());
                LinkedHashMap<String, EncuestaPreguntas> cart;
                Integer contador = 1;
                // The first request finds no list in the session and starts with an empty list and
                // the counter at 1.
                if (request.getSession().getAttribute("Encuestas.Preguntas") == null) {
                    cart = new LinkedHashMap<>();
                } else {
                    cart = (LinkedHashMap<String, EncuestaPreguntas>) request.getSession().getAttribute("Encuestas.Preguntas");
                    contador = (Integer) request.getSession().getAttribute("Encuestas.Contador");
                }
                // The session can hold a list without a counter, so the counter falls back to 1.
                if (null == contador) {
                    contador = 1;
                }
                // The answers are deleted only after the question delete succeeds (&& stops
                // early), and the list entry is removed only when both deletes succeed.
                if (isValidParameter("IdPregunta") && getParameterBoolean("BotonDelete")) {
                    if (deletePreguntas(getParameter("IdEncuesta"), getParameter("IdPregunta")) && deletePreguntasRespuestas(getParameter("IdEncuesta"), getParameter("IdPregunta"), "")) {
                        cart.remove(getParameter("IdPregunta"));
                    }
                } else if ("0".equals(getParameter("AgregarPregunta"))) {
                    EncuestaPreguntas encuesta = cart.get(getParameter("IdPregunta"));
                    if (encuesta != null) {
                        encuesta.setPregunta(getParameter("Pregunta"));
                        if (isHabilitarEncuestaSatisfaccion())
                            encuesta.setCalificacion(getParameter("Calificacion"));
                        getResponseScript().setAttributeTo("AgregarPreguntaButton0Label", "innerText", "Agregar");
                        // The flag goes back to "1" on the page, but this request's parameter
                        // still reads "0", so the add step below is skipped.
                        getResponseScript().setControlValue("AgregarPregunta", "1");
                    }
                }
                if ("1".equals(getParameter("AgregarPregunta")) && isValidParameter("Pregunta")) {
                    EncuestaPreguntas encuesta = new EncuestaPreguntas();
                    encuesta.setIdValues(contador);
                    // Generated ids are "N" plus the counter: with the counter at 3, the new entry
                    // gets "N3" and the counter becomes 4.
                    encuesta.setIdPregunta("N" + contador);
                    encuesta.setPregunta(getParameter("Pregunta"));
                    if (isHabilitarEncuestaSatisfaccion()) {
                        encuesta.setCalificacion(getParameter("Calificacion"));
                    }
                    cart.put(encuesta.getIdPregunta(), encuesta);
                    contador++;
                }
                // After a delete that names a survey, the list is rebuilt from the stored
                // questions. If the search finds none, the list is left as it is.
                if (isValidParameter("IdEncuesta") && getParameterBoolean("BotonDelete")) {
                    // Reload the cart with the questions stored for the survey
                    if (encuestasPreguntas.search("IdEncuesta='" + escapeSql(getParameter("IdEncuesta")) + "'")) {
                        cart.clear();
                        // The do-while reads the current row before calling moveNext, so it relies
                        // on a successful search leaving the first match as the current row.
                        do {
                            EncuestaPreguntas encuesta = new EncuestaPreguntas();
                            encuesta.setIdPregunta(encuestasPreguntas.getValue("IdPregunta"));
                            encuesta.setPregunta(encuestasPreguntas.getValue("Pregunta"));
                            if (isHabilitarEncuestaSatisfaccion()) {
                                encuesta.setCalificacion(encuestasPreguntas.getValue("Calificacion"));
                            }
                            cart.put(encuestasPreguntas.getValue("IdPregunta"), encuesta);
                        } while (encuestasPreguntas.moveNext());
                    }
                }
                // The grid is cleared and refilled in list order, which LinkedHashMap keeps as
                // insertion order.
                getResponseScript().setActiveObject("MainGrid");
                getResponseScript().cleanObject();
                for (EncuestaPreguntas pregunta : cart.values()) {
                    getResponseScript().addGridRow();
                    getResponseScript().setGridValue(pregunta.getIdPregunta());
                    getResponseScript().setGridValue(pregunta.getPregunta());
                    if (isHabilitarEncuestaSatisfaccion()) {
                        if (null != pregunta.getCalificacion()) {
                            // Codes 1 to 5 map to Malo, Regular, Bueno, Muy Bueno and Excelente,
                            // and any other value maps to Sin Calificacion. A null rating gets no
                            // label.
                            switch (pregunta.getCalificacion()) {
                                case "1":
                                    getResponseScript().setGridValue("Malo");
                                    break;
                                case "2":
                                    getResponseScript().setGridValue("Regular");
                                    break;
                                case "3":
                                    getResponseScript().setGridValue("Bueno");
                                    break;
                                case "4":
                                    getResponseScript().setGridValue("Muy Bueno");
                                    break;
                                case "5":
                                    getResponseScript().setGridValue("Excelente");
                                    break;
                                default:
                                    getResponseScript().setGridValue("Sin Calificacion");
                            }
                        }
                        // The raw code follows its label, so rating "4" fills two cells: "Muy
                        // Bueno" and "4".
                        getResponseScript().setGridValue(pregunta.getCalificacion());
                    }
                }
                // The inputs are cleared after each change, and a rating of "0" resets the
                // selector.
                getResponseScript().setControlValue("Pregunta", "");
                if (isHabilitarEncuestaSatisfaccion()) {
                    getResponseScript().setControlValue("Calificacion", "0");
                }
                // Writing back is needed for a list created in this request and for the counter,
                // because incrementing an Integer produces a new object that the session does not
                // hold yet.
                request.getSession().setAttribute("Encuestas.Preguntas", cart);
                request.getSession().setAttribute("Encuestas.Contador", contador);
            }
        } else {
            // Shown when the session is invalid or isValid rejected the input.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Encuestas");
            getResponseScript().addInfo(mensajeRespuesta);
            getResponseScript().showMessage();
        }
    }

    /**
     * Checks only the first pressed button, in the order edit, delete, add; a request with none of
     * them passes. Adding needs text that is not blank after trimming, so "   " is rejected.
     */
    private boolean isValid() {
        boolean ban = true;
        if (getParameterBoolean("BotonEdit")) {
            ban = isValidParameter("IdPregunta");
            if (!ban) {
                mensajeRespuesta = "Debe seleccionar una pregunta.";
            }
        } else if (getParameterBoolean("BotonDelete")) {
            ban = isValidParameter("IdPregunta");
            if (!ban) {
                mensajeRespuesta = "Debe seleccionar una pregunta.";
            }
        } else if (getParameterBoolean("BotonAdd")) {
            ban = (isValidParameter("Pregunta") && !"".equals(getParameter("Pregunta").trim()));
            if (!ban) {
                mensajeRespuesta = "Debe ingresar una pregunta.";
            }
        }
        return ban;
    }

    /**
     * Returns true only when execute reports success. An exception is logged through registerError
     * and gives false, and the connection is closed in either case.
     */
    private boolean deletePreguntas(String IdEncuesta, String IdPregunta) {
        boolean b = false;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        try {
            String s = "Delete From " + getDealerDatabase() + ".EncuestasPreguntas ";
            s += "Where IdEncuesta = '" + escapeSql(IdEncuesta) + "' AND IdPregunta='" + escapeSql(IdPregunta) + "' ";
            if (connectionManager.execute(s)) {
                b = true;
            }
        } catch (Exception e) {
            registerError("delete", e.toString());
        }
        connectionManager.close();
        return b;
    }

    private boolean deletePreguntasRespuestas(String IdEncuesta, String IdPregunta, String w) {
        boolean b = false;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        try {
            String s = "Delete From " + getDealerDatabase() + ".EncuestasPreguntasRespuestas ";
            // w is appended unescaped after the WHERE conditions; the empty string passed by the
            // delete step adds nothing.
            s += "Where IdEncuesta = '" + escapeSql(IdEncuesta) + "' AND IdPregunta='" + escapeSql(IdPregunta) + "' " + w + "";
            if (connectionManager.execute(s)) {
                b = true;
            }
        } catch (Exception e) {
            registerError("delete", e.toString());
        }
        connectionManager.close();
        return b;
    }

    /**
     * Doubles backslashes and single quotes, so O'Brien becomes O''Brien; a null value is returned
     * as null.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
