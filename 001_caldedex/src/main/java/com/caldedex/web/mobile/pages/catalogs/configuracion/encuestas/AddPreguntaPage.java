/*
 * Adds a question to, or removes one from, the question list kept in the session under
 * "Preguntas", then redraws GridPreguntas from that list. AddDelete "0" appends an entry built
 * from the request parameters, and AddDelete "1" removes the row whose 1-based number arrives in
 * Count. FormPage.initGridPreguntas seeds the same session list from the database, so this page
 * works on what that grid loaded plus any earlier edits.
 */
package com.caldedex.web.mobile.pages.catalogs.configuracion.encuestas;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPreguntaPage extends FormPage {

    String IdPreguntaGrid = "";
    String Descripcion = getParameter("Descripcion");

    public AddPreguntaPage(HttpServletRequest request,
            HttpServletResponse response) {
        super(request, response);

        // ban stays true unless a delete request arrives without Count. When false, the session
        // write and the grid redraw are skipped and the alert is shown instead.
        boolean ban = true;

        // A delete request passes even without a status and an activity detail, while an add needs
        // both.
        if ((isValidParameter("IdStatus") && isValidParameter("IdTipoActividadDetalle"))
                || "1".equals(getParameter("AddDelete"))) {
            if ("0".equals(getParameter("AddDelete"))) {
                // On an add, this closes the modal question dialog that the grid's add button
                // opened.
                getResponseScript().hideModalDialog();
            }
            ArrayList<ConfiguracionEncuestasLista> cart;
            // Starts an empty list when no grid has stored one in this session yet.
            if (request.getSession().getAttribute("Preguntas") == null) {
                cart = new ArrayList<ConfiguracionEncuestasLista>();
            } else {
                cart = (ArrayList<ConfiguracionEncuestasLista>) request.getSession().getAttribute("Preguntas");
            }
            if ("1".equals(getParameter("AddDelete"))) {
                if (isValidParameter("Count")) {
                    // Count is the number shown in the grid's "#" column, so the list index is
                    // Count - 1. For example, Count 3 on a 3-element list removes index 2, while
                    // Count 4 is rejected with the alert.
                    if (getParameterInteger("Count") > cart.size()) {
                        getResponseScript().cleanMessage();
                        getResponseScript().addAlert("Debe Seleccionar registro a eliminar.");
                        getResponseScript().showMessage();
                    } else {
                        IdPreguntaGrid = getParameter("IdPreguntaGrid");
                        cart.remove(getParameterInteger("Count") - 1);
                    }
                } else {
                    ban = false;
                }
            } else {
                ConfiguracionEncuestasLista datos = new ConfiguracionEncuestasLista();
                datos.Encuesta = getParameter("Nombre");
                datos.DescripcionEncuesta = getParameter("DescripcionEncuesta");
                datos.Modulo = getParameter("IdModulo");

                datos.Pregunta = getParameter("Pregunta");
                datos.Descripcion = getParameter("Descripcion");
                datos.Status = getParameter("IdStatus");
                datos.ActividadDetalle = getParameter("IdTipoActividadDetalle");

                cart.add(datos);
            }
            if (ban) {
                request.getSession().setAttribute("Preguntas", cart);
                getResponseScript().setGridObject("GridPreguntas");
                getResponseScript().cleanObject();

                // Rebuilds every grid row from the list in order, so numbers close up after a
                // removal: removing row 2 of 3 renumbers the old row 3 as 2. The leading blank
                // fills the question id column, and the values follow in the column order that
                // initGridPreguntas defines.
                for (int r = 0; r < cart.size(); r++) {
                    int count = r + 1;
                    ConfiguracionEncuestasLista datos = cart.get(r);
                    getResponseScript().addGridRow();
                    getResponseScript().setGridValue("");
                    getResponseScript().setGridValue("" + count);
                    getResponseScript().setGridValue("" + datos.Pregunta);
                    getResponseScript().setGridValue("" + datos.Descripcion);
                    getResponseScript().setGridValue("" + datos.ActividadDetalle);
                }
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().addAlert("Debe Seleccionar registro a eliminar.");
                getResponseScript().showMessage();
            }
            // After an add, this clears the question text so the next question can be typed.
            if ("0".equals(getParameter("AddDelete"))) {
                getResponseScript().setControlValue("Pregunta", "");
            }
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().addAlert("Debe Seleccionar Datos Completos.");
            getResponseScript().showMessage();
        }
    }
}
