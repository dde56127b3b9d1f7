/*
 * Shows a small dialog and opens an external feedback URL in a new browser tab. The constructor
 * first calls getFeedBackURL. That method looks up the lead's IdShift, gets a daily access token
 * from getAccesToken through a stored procedure, and sends an HTTP GET with these values as
 * headers to the URL taken from a system parameter. The first line of the response becomes the URL
 * that window.open loads after the page initializes.
 */
package com.caldedex.web.pages.dashboard.administrador;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLLabel;
import com.caldedex.web.common.database.caldedex.Prospectos;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FeedBackPage extends FormPage {

    public FeedBackPage(HttpServletRequest request, HttpServletResponse response) throws IOException {
        super(request, response);

        String url = getFeedBackURL();
        // The URL is wrapped in single quotes inside the script. When the lookup fails it is an
        // empty string, or "null" if the response was empty.
        document.addEndInitialization("window.open('" + url + "', '_blank')");

        this.initApplicationFrame("FeedBack", false, false);

        form = addForm("FeedBackForm");
        form.addRow("150px");
        form.addCol();
        form.add(new HTMLLabel(null, null, null, null, null, "La URL se Cargo en una Nueva Pestaña del Navegador"));

        frame.add(form);
        // The close button hides the parent window's dialog, so this page expects to be shown
        // inside that dialog.
        frame.addButton(getSystemImage("actions/close.png"), "Cerrar", "Permite Cerrar la Ventana").
                addEvent("onclick", "window.parent.dialog.hide()");

        super.add(frame);
    }

    private String getFeedBackURL() {
        String line = "";
        try {
            Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            String idProspecto = getParameter("IdProspecto");
            if (idProspecto != null) {
                // Backslashes are doubled and single quotes doubled before the value goes into the
                // filter string, so O'Neil becomes O''Neil.
                idProspecto = idProspecto.replace("\\", "\\\\").replace("'", "''");
            }
            prospecto.search("IdProspecto = '" + idProspecto + "'");
            String url = getParametroDeSistema("ProcesoGM", "URLFeedBack");
            URL endpoint = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) endpoint.openConnection();
            // Modificar el método a GET
            connection.setRequestMethod("GET");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Access_Token", getAccesToken());
            connection.setRequestProperty("IdMarca", getSessionValue("IdMarca"));
            // substring(3) drops the first three characters, so "ABC123" is sent as "123". A value
            // shorter than three characters throws StringIndexOutOfBoundsException, which the
            // IOException handlers do not catch.
            connection.setRequestProperty("IdDistribuidor", getSessionValue("IdDistribuidor").substring(3));
            connection.setRequestProperty("IdTipoNegocio", getParametroDeSistema("ProcesoGM", "IdTipoNegocio"));
            connection.setRequestProperty("IdInterfaz", "MX00000001");
            connection.setRequestProperty("LeadId", prospecto.getValue("IdShift"));

            // Obtener la respuesta del servidor
            InputStream inputStream = connection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new java.io.InputStreamReader(inputStream));
            // Only the first line of the response is used. readLine returns null on an empty body,
            // so the method can return null as well as the initial empty string.
            line = bufferedReader.readLine();

        } catch (MalformedURLException ex) {
            Logger.getLogger(FeedBackPage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(FeedBackPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        return line;
    }

    /**
     * Calls the GetMd5Api procedure in the corporate database and returns the Md5 column of the
     * first row, or "" if there is no row.
     */
    private String getAccesToken() {
        String accesstoken = "";
        ConnectionManager con = new ConnectionManager(getServerPoolName());
        String idMarca = getSessionValue("IdMarca");
        String idDistribuidor = getSessionValue("IdDistribuidor").substring(3);
        int anio = getCurrentYear();
        int mes = getCurrentMonth();
        int dia = getCurrentDay();

        // The current year, month and day are inputs to the token, so the token changes each day.
        // The ints are added without padding, so a month of 3 is sent as '3'.
        String query = "call " + getCorporateDatabase() + ".GetMd5Api('MX00000001', '" + idMarca + "',  '" + idDistribuidor + "', '" + anio + "', '" + mes + "', '" + dia + "')";
        if (con.executeQuery(query)) {
            if (con.next()) {
                accesstoken = con.getString("Md5");
            }
        }
        // The connection is closed whether or not a row was found.
        con.close();
        return accesstoken;

    }

}
