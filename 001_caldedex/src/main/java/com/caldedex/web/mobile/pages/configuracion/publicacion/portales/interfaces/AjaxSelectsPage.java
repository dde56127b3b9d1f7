/*
 * Produces the HTML option lists for dependent dropdowns, picked by the "banderaSelects" request
 * flag. Each case reads one parent value from the request and opens its own ConnectionManager. It
 * writes a blank "Seleccione" option and then one option per result row, ordered by name, and
 * closes the connection. An unknown flag writes nothing, and a failed query leaves only the blank
 * option.
 */
package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import com.aire.common.utilities.database.ConnectionManager;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AjaxSelectsPage extends FormPage {

    /**
     * Constructor of this page.
     *
     * @param request received object of this page.
     * @param response response object of this page.
     */
    public AjaxSelectsPage(HttpServletRequest request, HttpServletResponse response) throws IOException {
        super(request, response);

        String id = "";
        // Required: trim on a missing flag throws before the content type is set.
        String banderaSelects = request.getParameter("banderaSelects").trim();

        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();

        switch (banderaSelects) {
            // Lists the cities of the state given by "idEstado", using the state id as the filter
            // value.
            case "activarSelectCiudades":
                id = request.getParameter("idEstado").trim();
                ConnectionManager ciudades = new ConnectionManager(getServerPoolName());
                // Written before the query runs, so the blank choice is present even when the
                // query fails or returns no rows.
                out.println("<option value=''>Seleccione</option>");
                if (ciudades.executeQuery("Select IdCiudad, Nombre from sicopdbseminuevos.mercadolibreciudades  where IdEstado='" + escapeLiteral(id) + "' Order by Nombre;")) {
                    while (ciudades.next()) {
                        out.println("<option value='" + ciudades.getString("IdCiudad") + "'>" + ciudades.getString("Nombre") + "</option>");
                    }
                }
                ciudades.close();
                break;
            // Lists colonies for the city given by "idCiudad"; it is meant to be called after a
            // city is chosen from the previous case's list.
            case "activarSelectColonias":
                id = request.getParameter("idCiudad").trim();
                ConnectionManager colonias = new ConnectionManager(getServerPoolName());
                out.println("<option value=''>Seleccione</option>");
                if (colonias.executeQuery("Select IdColonia, Nombre from sicopdbseminuevos.mercadolibrecolonias where IdCiudad='" + escapeLiteral(id) + "' Order by Nombre;")) {
                    while (colonias.next()) {
                        out.println("<option value='" + colonias.getString("IdColonia") + "'>" + colonias.getString("Nombre") + "</option>");
                    }
                }
                colonias.close();
                break;

            case "activarSelectCiudadesSeminuevos":
                id = request.getParameter("idEstado").trim();
                ConnectionManager ciudadesSeminuevos = new ConnectionManager(getServerPoolName());
                out.println("<option value=''>Seleccione</option>");
                // Filters by both the requested province and the session's IdPais, so the same
                // province id gives different cities per country; both values are escaped into
                // quoted literals.
                if (ciudadesSeminuevos.executeQuery("Select id, name from sicopdbseminuevos.latamcities where idProvince='" + escapeLiteral(id) + "' and IdPais='" + escapeLiteral(getSessionValue("IdPais")) + "' Order by name;")) {
                    while (ciudadesSeminuevos.next()) {
                        out.println("<option value='" + ciudadesSeminuevos.getString("id") + "'>" + ciudadesSeminuevos.getString("name") + "</option>");
                    }
                }
                ciudadesSeminuevos.close();
                break;
            // Returns municipalities for a state; the option value is IdMunicipio, which the next
            // case expects back.
            case "activarSelectMunicipiosSegundaMano":
                id = request.getParameter("idEstado").trim();
                ConnectionManager ciudadesSegundaMano = new ConnectionManager(getServerPoolName());
                out.println("<option value=''>Seleccione</option>");
                if (ciudadesSegundaMano.executeQuery("Select IdMunicipio, Municipio from sicopdbseminuevos.municipiossegundamano  where IdEstado='" + escapeLiteral(id) + "' Order by Municipio;")) {
                    while (ciudadesSegundaMano.next()) {
                        out.println("<option value='" + ciudadesSegundaMano.getString("IdMunicipio") + "'>" + ciudadesSegundaMano.getString("Municipio") + "</option>");
                    }
                }
                ciudadesSegundaMano.close();
                break;

            case "activarSelectColoniasSegundaMano":
                // Reads "idCiudad" but matches it against IdMunicipio, so the client must send the
                // municipality id chosen from the previous list under that name.
                id = request.getParameter("idCiudad").trim();
                ConnectionManager coloniasSegundaMano = new ConnectionManager(getServerPoolName());
                out.println("<option value=''>Seleccione</option>");
                if (coloniasSegundaMano.executeQuery("Select IdDelegacion, Delegacion from sicopdbseminuevos.delegacionessegundamano where IdMunicipio='" + escapeLiteral(id) + "' Order by Delegacion;")) {
                    while (coloniasSegundaMano.next()) {
                        out.println("<option value='" + coloniasSegundaMano.getString("IdDelegacion") + "'>" + coloniasSegundaMano.getString("Delegacion") + "</option>");
                    }
                }
                coloniasSegundaMano.close();
                break;

            case "activarSelectModelos":
                String idAuto = getParameter("IdAuto").trim();
                ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                out.println("<option value=''>Seleccione</option>");
                // The SQL comes from the sentences helper; the model text serves as both option
                // value and label, so the next case receives a model name, not an id.
                if (connectionManager.executeQuery(sentences.getSentenceModelosAutomotriz(idAuto))) {
                    while (connectionManager.next()) {
                        out.println("<option value='" + connectionManager.getString("Modelo") + "'>" + connectionManager.getString("Modelo") + "</option>");
                    }
                }
                connectionManager.close();
                break;
            case "activarSelectProductos":
                String idMarca = getParameter("IdAuto").trim();
                String modelo = getParameter("Modelo").trim();
                // Reuses the variable declared in the models case, which is legal because the
                // whole switch is one scope; it is assigned before use in each case.
                connectionManager = new ConnectionManager(getServerPoolName());
                out.println("<option value=''>Seleccione</option>");
                // Takes the brand id and the model name chosen in the two previous dropdowns and
                // lists products by IdProducto with their names.
                if (connectionManager.executeQuery(sentences.getSentenceProductosAutomotriz(idMarca, modelo))) {
                    while (connectionManager.next()) {
                        out.println("<option value='" + connectionManager.getString("IdProducto") + "'>" + connectionManager.getString("Nombre") + "</option>");
                    }
                }
                connectionManager.close();
                break;
            case "activarSelectColores":
                String idProducto = getParameter("IdProducto").trim();
                connectionManager = new ConnectionManager(getServerPoolName());
                out.println("<option value=''>Seleccione</option>");
                // Lists colors for the chosen product; each option value is IdColor.
                if (connectionManager.executeQuery(sentences.getSentenceColor(idProducto))) {
                    while (connectionManager.next()) {
                        out.println("<option value='" + connectionManager.getString("IdColor") + "'>" + connectionManager.getString("Nombre") + "</option>");
                    }
                }
                connectionManager.close();
                break;
        }
    }

    /**
     * Doubles backslashes and single quotes for a quoted SQL literal; null becomes the empty
     * string.
     */
    private static String escapeLiteral(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
