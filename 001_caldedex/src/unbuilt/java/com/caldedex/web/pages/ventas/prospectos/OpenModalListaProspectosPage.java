/*
 * Builds a modal page listing prospects returned by an external service. The constructor sets up
 * the form, adds the grid from getGridProspectos, then adds the Aceptar and Cerrar buttons.
 * getGridProspectos declares the columns, then setDatosProspectos posts to the URL in system
 * parameter BusquedaCCDB/URLDatos. Each returned JSON object goes to setValueGrid, which maps JSON
 * keys to cells through the camposdeconsultajson table, where Orden 1 to 7 decides where each key
 * goes. Aceptar submits the selection to ventas/prospectos/set/datos/prospecto.html; Cerrar hides
 * the parent dialog.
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

    protected final static String appImage      = "actions/support.png";
    protected final static String appTitle      = "Datos del Prospecto";
    protected final static String appName       = "ProspectosContactos";
    protected final static String appURL        = "prospectos/contacto/";
    protected final static String appListTitle  = "Datos del Prospecto";
    protected final static String appFocusControl = "Nombre";

    public OpenModalListaProspectosPage(HttpServletRequest request, HttpServletResponse response) {

        super(request, response, OpenModalListaProspectosPage.appImage, OpenModalListaProspectosPage.appTitle, OpenModalListaProspectosPage.appFocusControl);

        this.initForm(transaction, "ProspectosContactos", OpenModalListaProspectosPage.appListTitle , false, false);

        // Building the grid performs the remote request and the table lookups while the page is
        // being constructed.
        frame.add(getGridProspectos());
        super.add(frame);

        frame.addButton(getSystemImage("actions/ok.png"),"Aceptar", "Seleccionar prospecto").submit("onclick", getURL("ventas/prospectos/set/datos/prospecto.html"));
        frame.addLeftButton(getSystemImage("actions/close.png"),"Cerrar", "Permite cerrar la ventana").addParameter("back", "return").addEvent("onclick", "window.parent.dialog.hide()");


    }

    /**
     * Declares eleven columns. The first six, at width 0.0, take the raw Nombre, SegundoNombre,
     * Paterno, Materno, Genero and EstadoCivil values. The last five show the row number, full
     * name, Genero, EstadoCivil and Curp. setValueGrid must fill cells in exactly this order.
     */
    private Grid getGridProspectos(){

        Grid grid = new Grid("GridProspectos", "Datos del Prospecto", true);

        grid.addColumn("Nombre", "Nombre", 0.0);
        grid.addColumn("SegundoNombre", "SegundoNombre", 0.0);
        grid.addColumn("Paterno", "Paterno", 0.0);
        grid.addColumn("Materno", "Materno", 0.0);
        grid.addColumn("Genero", "Genero", 0.0);
        grid.addColumn("EstadoCivil", "EstadoCivil", 0.0);

        grid.addColumn("Count","#",50.0);
        grid.addColumn("NombreCompleto", "Nombre", 500.0);
        grid.addColumn("GeneroString", "Genero", 100.0);
        grid.addColumn("EstadoCivilString", "Estado Civil", 100.0);
        grid.addColumn("Curp", "Curp", 150.0);

        // An IOException from the request is logged, and the grid is still returned with any rows
        // added before it.
        try {
            setDatosProspectos(grid);
        } catch (IOException ex) {
            Logger.getLogger(OpenModalListaProspectosPage.class.getName()).log(Level.SEVERE, null, ex);
        }

        return grid;
    }

    /*================
     *  PETICIONES
     * =============*/
    private void setDatosProspectos(Grid grid) throws IOException{
        try{
            // A malformed URLDatos value is caught below and logged, leaving the grid without
            // rows.
            URL url = new URL(getParametroDeSistema("BusquedaCCDB","URLDatos"));
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(false);
            connection.setDefaultUseCaches(false);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Charset", "UTF-8");
            // The Authorization header comes from the Token request parameter, which the opening
            // page supplies, passed through the inherited getToken.
            connection.setRequestProperty("Authorization", getToken(getParameter("Token")));
            connection.setUseCaches(false);

            // The body carries username, password and grant_type read from system parameters;
            // try-with-resources closes the writer, and so ends the request body, before the
            // response is read.
            try (BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"))) {
                String contentToken =
                "{\n"
                + "   \"username\": \""+getParametroDeSistema("ProspectosNissan","UsernName")+"\",\n"
                + "   \"password\": \""+getParametroDeSistema("ProspectosNissan","Password")+"\",\n"
                + "   \"grant_type\": \""+getParametroDeSistema("ProspectosNissan","GrantType")+"\"\n"
                + "}";

                wr.write(contentToken);
                wr.flush();
            }

            InputStreamReader in = new InputStreamReader(connection.getInputStream());
            BufferedReader buff = new BufferedReader(in);
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined with no separator, which suits JSON because line breaks there are
            // only whitespace between tokens.
            while ((line = buff.readLine()) != null) {
                sb.append(line);
            }
            connection.disconnect();

            String responseText = sb.toString();

            // A reply containing [ anywhere is parsed as an array; any other reply is parsed as a
            // single object and shown as row 1.
            if(responseText.contains("[")){
                JSONArray jsonArray = new JSONArray(responseText);
                int count = 1;

                // count starts at 1 and rises with each element, so three objects get row numbers
                // 1, 2 and 3.
                for(int i = 0; i < jsonArray.length(); i ++){
                    JSONObject json = jsonArray.getJSONObject(i);
                    setValueGrid(grid, json, count++);
                }
            }else{
                JSONObject json = new JSONObject(responseText);
                int count = 1;
                setValueGrid(grid, json, count);
            }
        }catch(MalformedURLException | JSONException ex){
            Logger.getLogger(OpenModalListaProspectosPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Adds one row and fills it in two passes. The first pass fills the hidden columns as the Tipo
     * 0 configuration rows come back ordered by Orden. The second writes count, the full name,
     * genero, estadoCivil and curp. json.getString throws JSONException when a configured key is
     * absent, and the caller logs it, leaving a partly filled row.
     */
    private void setValueGrid(Grid grid, JSONObject json, int count) throws JSONException{
        String nombreCompleto = "";
        String genero = "";
        String estadoCivil = "";
        String curp = "";

        grid.addRow();
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        try {
        // Each configuration row's Nombre is the JSON key to read; Orden 1 to 6 fill the six
        // hidden columns in turn, so each of those values must appear exactly once for the cells
        // to line up.
        if(connectionManager.executeQuery("SELECT Nombre, Orden FROM " + getDealerDatabase() + ".camposdeconsultajson where Tipo = 0 Order By Orden ASC;")){

            while(connectionManager.next()) {
                if(1 == connectionManager.getInt("Orden"))
                    grid.setValue(json.getString(connectionManager.getString("Nombre")));
                if(2 == connectionManager.getInt("Orden"))
                    grid.setValue(json.getString(connectionManager.getString("Nombre")));
                if(3 == connectionManager.getInt("Orden"))
                    grid.setValue(json.getString(connectionManager.getString("Nombre")));
                if(4 == connectionManager.getInt("Orden"))
                    grid.setValue(json.getString(connectionManager.getString("Nombre")));
                if(5 == connectionManager.getInt("Orden")){
                    grid.setValue(json.getString(connectionManager.getString("Nombre")));
                    genero = json.getString(connectionManager.getString("Nombre"));
                }
                if(6 == connectionManager.getInt("Orden")){
                    grid.setValue(json.getString(connectionManager.getString("Nombre")));
                    estadoCivil = json.getString(connectionManager.getString("Nombre"));
                }

                // Orden 7 goes only into curp, not into a hidden column.
                if(7 == connectionManager.getInt("Orden"))
                    curp = json.getString(connectionManager.getString("Nombre"));

                // Orden 1 to 4 are joined with a space after each, so values A, B, C and D give "A
                // B C D " with a trailing space.
                if(connectionManager.getInt("Orden") <= 4)
                    nombreCompleto += json.getString(connectionManager.getString("Nombre")) + " ";

            }
        }
        } finally {
            // Closes the table connection even when a key lookup throws.
            connectionManager.close();
        }

        grid.setValue(count);
        grid.setValue(nombreCompleto);
        grid.setValue(genero);
        grid.setValue(estadoCivil);
        grid.setValue(curp);

        count++;
    }
}
