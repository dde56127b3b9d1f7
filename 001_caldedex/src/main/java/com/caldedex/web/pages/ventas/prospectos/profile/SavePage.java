/*
 * Handles the profiling form's save. After checking the session and that Titulo was sent, it fills
 * a Flotillas table and a ProspectosFlotillas table from the request, adjusts Tipo, Renovacion and
 * IdProceso, and copies both tables into FlotillaObject and ProspectoFlotillaObject. These go into
 * two session HashMaps named "Flotilla" and "ProspectoFlotilla" plus the prospect id, keyed by the
 * unit key, so profiles for several units of one prospect build up. The response script then
 * closes the modal and marks the grid row, or it shows a required-field message.
 */
package com.caldedex.web.pages.ventas.prospectos.profile;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.Flotillas;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosFlotillas;
import com.caldedex.web.pages.gmail.manager.FormPage;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SavePage extends FormPage {

    public SavePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Stays false when the session is invalid or Titulo is missing, and both cases show the
        // same Titulo message.
        boolean guardado = false;

        if (isValidSession() &&
            isValidParameter("Titulo")) {

            Flotillas flotilla = new Flotillas(getDatasource(getServerPoolName()),
                                               getDealerDatabase());
            ProspectosFlotillas prospectoFlotilla = new ProspectosFlotillas(getDatasource(getServerPoolName()),
                                                                            getDealerDatabase());

            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{flotilla, prospectoFlotilla});

            // Para tomar los multiples valores de checkbox
            if (isValidParameter("Tipo")) {
                // All checked Tipo boxes are joined with no separator, so "A" and "C" become "AC",
                // and the result is set over the table's Tipo field.
                String[] tipoFlotillas = getParameterValues("Tipo");
                String tipoFlotilla = "";
                for (String tf: tipoFlotillas) {
                    tipoFlotilla += tf;
                }
                flotilla.setValue("Tipo", tipoFlotilla);
            }

            // Appends a midnight time of day to the date read for Renovacion.
            flotilla.setValue("Renovacion", getParameterDate("Renovacion") + " 00:00:00");

            // Toma el proceso del tipo de negocio activo del prospecto
            if (isValidParameter("IdProspecto") && !"".equals(getParameter("IdProspecto"))) {
                ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                // Single quotes in the id are doubled because the value goes inside a quoted
                // filter. The process of the prospect's active business type is then set in both
                // tables, so both session keys carry it.
                tipoNegocio.search("IdProspecto = '" + getParameter("IdProspecto").replace("'", "''") + "' And Activo = '1'");
                flotilla.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                prospectoFlotilla.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
            }

            // Creamos nuestro objeto flotilla y prospectoFlotilla para guardarlos en sesion
            FlotillaObject objetoFlotilla = new FlotillaObject();
            // loadData has to run after the setValue calls above, so the session copies carry the
            // joined Tipo, the Renovacion timestamp and the looked-up IdProceso.
            objetoFlotilla.loadData(flotilla);
            objetoFlotilla.statusFlotilla = "Perfilamiento sin Guardar";

            ProspectoFlotillaObject objetoProspectoFlotilla = new ProspectoFlotillaObject();
            objetoProspectoFlotilla.loadData(prospectoFlotilla);
            objetoProspectoFlotilla.statusFlotilla = "Perfilamiento sin Guardar";

            String prospecto = getParameter("IdProspecto");

            // Guardamos los objetos en sesion, agrupados por prospecto
            HashMap<String, FlotillaObject> flotillasCollection;
            // The map is created on the first save for this prospect and reused afterwards; saving
            // a unit again replaces its earlier entry because the key repeats.
            if (request.getSession().getAttribute("Flotilla" + prospecto) == null) {
                flotillasCollection = new HashMap<String, FlotillaObject>();
            }
            else {
                flotillasCollection = (HashMap<String, FlotillaObject>) request.getSession().getAttribute("Flotilla" + prospecto);
            }

            flotillasCollection.put(objetoFlotilla.getKey(), objetoFlotilla);
            // Needed when the map was just created; for an existing map it stores the same
            // instance again.
            request.getSession().setAttribute("Flotilla" + prospecto, flotillasCollection);

            HashMap<String, ProspectoFlotillaObject> prospectosFlotillasCollection;
            if (request.getSession().getAttribute("ProspectoFlotilla" + prospecto) == null) {
                prospectosFlotillasCollection = new HashMap<String, ProspectoFlotillaObject>();
            }
            else {
                prospectosFlotillasCollection = (HashMap<String, ProspectoFlotillaObject>) request.getSession().getAttribute("ProspectoFlotilla" + prospecto);
            }

            prospectosFlotillasCollection.put(objetoProspectoFlotilla.getKey(), objetoProspectoFlotilla);
            request.getSession().setAttribute("ProspectoFlotilla" + prospecto, prospectosFlotillasCollection);

            guardado = true;
        }

        if (guardado) {

            getResponseScript().hideModalDialog();
            getResponseScript().setActiveObject("GridVentasEspeciales");
            // Writes the same status text the session objects carry into the grid row whose index
            // came in as GridVentasEspecialesRow.
            getResponseScript().setGridValue(getParameterInteger("GridVentasEspecialesRow"), 11, "Perfilamiento sin Guardar");
        }
        else {
            getResponseScript().cleanMessage();
            getResponseScript().addMessage("Titulo es un Dato Requerido");
            getResponseScript().showMessage();
        }
    }
}
