/*
 * Handles one request against a per-session list of answers for a survey question, kept in the
 * HTTP session with a counter for new answer ids. The constructor first runs the session check and
 * isValid. If they pass, it either loads the selected answer into the form for editing, or changes
 * the list: delete from the database and the list, save edited text, add an entry, or reload from
 * the database. It then redraws the grid from the list. If they fail, it shows the message isValid
 * set. deletePreguntasRespuestas runs the SQL delete, and sqlLiteral escapes every value placed in
 * SQL.
 */
package com.caldedex.web.pages.encuestas;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.EncuestasPreguntasRespuestas;

import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddRespuestasPage extends CALDEDEXCommonCodeUnified
{

    /**
     * Set only by isValid when a check fails. It stays null when the session check fails, because
     * && then skips isValid.
     */
    private String mensajeRespuesta;

    public AddRespuestasPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        if ((this.isValidSession() && this.isValid()))
        {
            // Edit mode copies the grid text into the Respuesta field and relabels the button
            // "Actualizar". Setting AgregarRespuesta to "0" sends the next submission into the
            // update branch below instead of adding a new entry.
            if (getParameterBoolean("BotonEdit"))
            {
                this.getResponseScript().setControlValue("Respuesta", getParameter("RespuestaGrid"));
                this.getResponseScript().setAttributeTo("AgregarRespuestaButton0Label", "innerText", "Actualizar");
                this.getResponseScript().setControlValue("AgregarRespuesta", "0");

            }
            else
            {

                EncuestasPreguntasRespuestas EncuestasPreguntasRespuestas = new EncuestasPreguntasRespuestas(getDatasource(getServerPoolName()), getDealerDatabase());
                LinkedHashMap<String, EncuestaPreguntas> cart;
                Integer contador = 1;

                // On the first request of a session there is no list yet, so it starts empty with
                // the counter at 1.
                if (request.getSession().getAttribute("Encuestas.Preguntas.Respuestas") == null)
                {
                    cart = new LinkedHashMap<String, EncuestaPreguntas>();
                }//if
                else
                {
                    cart = (LinkedHashMap<String, EncuestaPreguntas>) request.getSession().getAttribute("Encuestas.Preguntas.Respuestas");
                    contador = (Integer) request.getSession().getAttribute("Encuestas.Contador.Respuestas");
                }

                //Sólo por sí las moscas
                if (null == contador)
                {
                    contador = 1;
                }
                // The entry leaves the session list only when the database delete reports success.
                // On an exception deletePreguntasRespuestas returns false, so the row stays
                // visible.
                if (isValidParameter("IdRespuesta") && getParameterBoolean("BotonDelete"))
                {
                    if (deletePreguntasRespuestas(getParameter("IdEncuesta"), getParameter("IdPregunta"), getParameter("IdRespuesta")))
                    {
                        cart.remove(getParameter("IdRespuesta"));
                    }
                }
                else if ("0".equals(getParameter("AgregarRespuesta")))
                {
                    // An unknown IdRespuesta changes nothing and leaves the button in update mode.
                    // On a match, resetting AgregarRespuesta to "1" only affects the next
                    // submission: the check below reads this request's "0", so no duplicate entry
                    // is added now.
                    EncuestaPreguntas encuesta = cart.get(getParameter("IdRespuesta"));
                    if (null != encuesta)
                    {
                        encuesta.setRespuesta(getParameter("Respuesta"));
                        this.getResponseScript().setAttributeTo("AgregarRespuestaButton0Label", "innerText", "Agregar");
                        this.getResponseScript().setControlValue("AgregarRespuesta", "1");
                    }
                }

                if ("1".equals(getParameter("AgregarRespuesta")) && isValidParameter("Respuesta"))
                {
                    // Unsaved entries are keyed "N" plus the counter. With contador at 3 the key
                    // is "N3" and the counter becomes 4, so ids in one session do not repeat.
                    // LinkedHashMap keeps the grid in the order entries were added.
                    EncuestaPreguntas encuesta = new EncuestaPreguntas();
                    encuesta.setIdValues(contador);
                    encuesta.setIdRespuesta("N" + contador);
                    encuesta.setRespuesta(getParameter("Respuesta"));
                    encuesta.setCalificacion(getParameter("Calificacion"));
                    cart.put(encuesta.getIdRespuesta(), encuesta);
                    contador++;
                }

                // On a delete request carrying IdEncuesta, if the search finds rows for this
                // survey and question, the session list is replaced by the stored rows. The rows
                // are keyed by their database IdRespuesta.
                if (isValidParameter("IdEncuesta") && (getParameterBoolean("BotonDelete") && EncuestasPreguntasRespuestas.search("IdEncuesta = '" + sqlLiteral(getParameter("IdEncuesta")) + "' AND IdPregunta='" + sqlLiteral(getParameter("IdPregunta")) + "'")))
                {
                    cart.clear();
                    // A do-while reads the current row before moveNext, because a true search
                    // result already leaves the first row readable.
                    do
                    {
                        EncuestaPreguntas encuesta = new EncuestaPreguntas();
                        encuesta.setIdRespuesta(EncuestasPreguntasRespuestas.getValue("IdRespuesta"));
                        encuesta.setRespuesta(EncuestasPreguntasRespuestas.getValue("Respuesta"));
                        encuesta.setCalificacion(EncuestasPreguntasRespuestas.getValue("Calificacion"));
                        cart.put(EncuestasPreguntasRespuestas.getValue("IdRespuesta"), encuesta);
                    } while (EncuestasPreguntasRespuestas.moveNext());

                }

                // The grid is emptied and rebuilt in full from the list. Each row holds only the
                // id and the answer text; Calificacion is not shown.
                this.getResponseScript().setActiveObject("MainGrid");
                this.getResponseScript().cleanObject();
                for (EncuestaPreguntas encuestaPreguntas : cart.values())
                {
                    this.getResponseScript().addGridRow();
                    this.getResponseScript().setGridValue(encuestaPreguntas.getIdRespuesta());
                    this.getResponseScript().setGridValue(encuestaPreguntas.getRespuesta());
                }

                // The input is cleared, and the list and counter are written back so the next
                // request continues from this state.
                this.getResponseScript().setControlValue("Respuesta", "");
                request.getSession().setAttribute("Encuestas.Preguntas.Respuestas", cart);
                request.getSession().setAttribute("Encuestas.Contador.Respuestas", contador);
            }
        }//isValidSession
        else//not valid
        {
            this.getResponseScript().cleanMessage();
            this.getResponseScript().setMessageTitle("Encuestas");
            this.getResponseScript().addInfo(mensajeRespuesta);
            this.getResponseScript().showMessage();
        }//else
    }

    /**
     * Only the first set flag is checked, in the order BotonEdit, BotonDelete, BotonAdd. A request
     * with none of them passes. Edit and delete need an IdRespuesta. Add needs text that is not
     * blank after trimming, so "  " fails with "Debe ingresar una respuesta.".
     */
    private boolean isValid()
    {
        boolean ban = true;
        if (this.getParameterBoolean("BotonEdit"))
        {

            ban = this.isValidParameter("IdRespuesta");
            if (!ban)
            {
                this.mensajeRespuesta = "Debe seleccionar una respuesta.";
            }
        }
        else
        {
            if (this.getParameterBoolean("BotonDelete"))
            {
                ban = this.isValidParameter("IdRespuesta");
                if (!ban)
                {
                    this.mensajeRespuesta = "Debe seleccionar una respuesta.";
                }
            }
            else
            {
                if (this.getParameterBoolean("BotonAdd"))
                {
                    ban = this.isValidParameter("Respuesta") && !"".equals(getParameter("Respuesta").trim());
                    if (!ban)
                    {
                        this.mensajeRespuesta = "Debe ingresar una respuesta.";
                    }
                }
            }

        }
        return ban;
    }

    /**
     * Builds a DELETE for one answer in the dealer database's EncuestasPreguntasRespuestas table,
     * with each key escaped by sqlLiteral. Returns what execute reports, or false after
     * registerError if an exception occurs. The connection is closed after the try/catch on both
     * paths.
     */
    private boolean deletePreguntasRespuestas(String IdEncuesta, String IdPregunta, String idRespuesta)
    {
        boolean b = false;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        try
        {
            String s = "Delete From ";
            s += getDealerDatabase() + ".EncuestasPreguntasRespuestas ";
            s += "Where IdEncuesta = '" + sqlLiteral(IdEncuesta);
            s += "' AND IdPregunta='" + sqlLiteral(IdPregunta);
            s += "' And IdRespuesta='" + sqlLiteral(idRespuesta) + "';";
            boolean flag = connectionManager.execute(s);
            b = flag;
        }
        catch (Exception e)
        {
            registerError("delete", e.toString());
        }
        connectionManager.close();
        return b;
    }

    // Doubles backslashes and single quotes so a value can be embedded in a quoted SQL literal.
    private static String sqlLiteral(String value)
    {
        // For example O'Hara becomes O''Hara. A null passes through unchanged, and string
        // concatenation then inserts the text "null".
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

}//end class AddRespuestasPage
