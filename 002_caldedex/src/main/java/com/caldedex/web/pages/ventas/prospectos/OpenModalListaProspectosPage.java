/*
 * Shows a modal grid of prospect candidates fetched from an HTTP service so the user can pick one
 * and submit it to ventas/prospectos/set/datos/prospecto.html. getGridProspectos defines the
 * columns, then setDatosProspectos POSTs a JSON body of username, password and grant_type taken
 * from system parameters. That request is authorised with getToken applied to the Token request
 * parameter, and the reply is parsed as an array of objects or a single object. For each object,
 * setValueGrid adds one row, using the dealer table camposdeconsultajson to map field positions to
 * JSON keys. Request and parse errors are logged, and the grid keeps whatever rows were already
 * added.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenModalListaProspectosPage extends CALDEDEXCommonCodeUnified {

    /**
     * Constantes de la pagina *
     */
    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Datos del Prospecto";
    protected static final String appName = "ProspectosContactos";
    protected static final String appURL = "prospectos/contacto/";
    protected static final String appListTitle = "Datos del Prospecto";
    protected static final String appFocusControl = "Nombre";

    /**
     * *********************************************************************************************
     * Constructor
     *
     * @param request peticion
     * @param response respuesta
     **********************************************************************************************
     */
    public OpenModalListaProspectosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        // initForm uses the inherited transaction value, and the grid is built and placed in the
        // frame before the frame is added to the page.
        initForm(transaction, appName, appTitle, false, false);
        frame.add(getGridProspectos());
        super.add(frame);
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Seleccionar prospecto").submit("onclick", getURL("ventas/prospectos/set/datos/prospecto.html"));
        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Permite cerrar la ventana").addParameter("back", "return").addEvent("onclick", "window.parent.dialog.hide()");
    }

    /**
     * *******************************************************************************************
     * Inicializa el grid de los datos del contacto
     *
     * @return grid de los datos del contacto
     *******************************************************************************************
     */
    private Grid getGridProspectos() {
        // Six zero-width columns hold the raw name, gender and marital status, followed by five
        // visible columns. setValueGrid fills values in this exact order, so a row lines up only
        // when the table yields orders 1 to 6 once each, giving 6 + 5 = 11 values.
        Grid grid = new Grid("GridProspectos", appListTitle, true);
        grid.addColumn("Nombre", "Nombre", 0.0);
        grid.addColumn("SegundoNombre", "SegundoNombre", 0.0);
        grid.addColumn("Paterno", "Paterno", 0.0);
        grid.addColumn("Materno", "Materno", 0.0);
        grid.addColumn("Genero", "Genero", 0.0);
        grid.addColumn("EstadoCivil", "EstadoCivil", 0.0);
        grid.addColumn("Count", "#", 50.0);
        grid.addColumn("NombreCompleto", "Nombre", 500.0);
        grid.addColumn("GeneroString", "Genero", 100.0);
        grid.addColumn("EstadoCivilString", "Estado Civil", 100.0);
        grid.addColumn("Curp", "Curp", 150.0);
        // An IOException from the connection or streams is logged here, and the grid is still
        // returned, possibly with no rows.
        try {
            setDatosProspectos(grid);
        } catch (IOException ex) {
            Logger.getLogger(OpenModalListaProspectosPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        return grid;
    }

    private void setDatosProspectos(Grid grid) throws IOException {
        try {
            // The service URL is the URLDatos system parameter of group BusquedaCCDB, and a
            // malformed value is caught and logged below.
            URL url = new URL(getParametroDeSistema("BusquedaCCDB", "URLDatos"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Proveer informacion cabecera
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Redirects are not followed, so a 3xx reply is not chased to another location, and
            // caching is turned off for this request.
            connection.setInstanceFollowRedirects(false);
            connection.setDefaultUseCaches(false);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Authorization", getToken(getParameter("Token")));
            connection.setUseCaches(false);
            // The try-with-resources block closes the request body stream before the response is
            // read, which completes the POST.
            try (BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"))) {
                String contentToken = "{\n"
                        + "   \"username\": \"" + getParametroDeSistema("ProspectosNissan", "UsernName") + "\",\n"
                        + "   \"password\": \"" + getParametroDeSistema("ProspectosNissan", "Password") + "\",\n"
                        + "   \"grant_type\": \"" + getParametroDeSistema("ProspectosNissan", "GrantType") + "\"\n"
                        + "}";
                wr.write(contentToken);
                wr.flush();
            }

            // Leer el contenido de la respuesta
            InputStreamReader reader = new InputStreamReader(connection.getInputStream());
            BufferedReader buffered = new BufferedReader(reader);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = buffered.readLine()) != null) {
                builder.append(line);
            }
            connection.disconnect();
            String responseText = builder.toString();
            // Any '[' in the reply selects the array path, so [{...},{...}] yields rows numbered 1
            // and 2; otherwise the whole reply must parse as one object, numbered 1.
            if (responseText.contains("[")) {
                JSONArray jsonArray = new JSONArray(responseText);
                int cont = 1;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    setValueGrid(grid, json, cont++);
                }
            } else {
                JSONObject json = new JSONObject(responseText);
                int cont = 1;
                setValueGrid(grid, json, cont);
            }
        } catch (MalformedURLException | JSONException ex) {
            Logger.getLogger(OpenModalListaProspectosPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Adds one row for json, using each camposdeconsultajson row with Tipo 0, ordered by Orden, to
     * name the JSON key for a field. A missing key makes getString throw JSONException, which
     * reaches setDatosProspectos and stops the remaining rows.
     */
    private void setValueGrid(Grid grid, JSONObject json, int cont) throws JSONException {
        String nombreCompleto = "",
                genero = "",
                estadoCivil = "",
                curp = "";
        grid.addRow();
        ConnectionManager connectionManager;
        connectionManager = new ConnectionManager(getServerPoolName());
        try {
        if (connectionManager.executeQuery("SELECT Nombre, Orden FROM " + getDealerDatabase() + ".camposdeconsultajson where Tipo = 0 Order By Orden ASC;")) {
            while (connectionManager.next()) {
                // Orders 1 to 6 are written to the hidden columns in turn; 5 and 6 are also kept
                // as the gender and marital status text, and 7 only as the Curp.
                if (1 == connectionManager.getInt("Orden")) {
                    grid.setValue(json.getString(connectionManager.getString("Nombre")));
                }
                if (2 == connectionManager.getInt("Orden")) {
                    grid.setValue(json.getString(connectionManager.getString("Nombre")));
                }
                if (3 == connectionManager.getInt("Orden")) {
                    grid.setValue(json.getString(connectionManager.getString("Nombre")));
                }
                if (4 == connectionManager.getInt("Orden")) {
                    grid.setValue(json.getString(connectionManager.getString("Nombre")));
                }
                if (5 == connectionManager.getInt("Orden")) {
                    grid.setValue(json.getString(connectionManager.getString("Nombre")));
                    genero = json.getString(connectionManager.getString("Nombre"));
                }
                if (6 == connectionManager.getInt("Orden")) {
                    grid.setValue(json.getString(connectionManager.getString("Nombre")));
                    estadoCivil = json.getString(connectionManager.getString("Nombre"));
                }
                if (7 == connectionManager.getInt("Orden")) {
                    curp = json.getString(connectionManager.getString("Nombre"));
                }
                // Orders up to 4 are joined into the full name, each followed by a space, so the
                // values Ana, empty, Lopez, Diaz give "Ana  Lopez Diaz " with a double space and a
                // trailing space.
                if (connectionManager.getInt("Orden") <= 4) {
                    nombreCompleto += json.getString(connectionManager.getString("Nombre")) + " ";
                }
            }
        }
        } finally {
            // The finally block closes the connection even when getString throws for a missing
            // key.
            connectionManager.close();
        }
        // These five values fill the visible columns after the six hidden ones, and cont is the
        // row number chosen by the caller.
        grid.setValue(cont);
        grid.setValue(nombreCompleto);
        grid.setValue(genero);
        grid.setValue(estadoCivil);
        grid.setValue(curp);
        cont++;
    }
}
