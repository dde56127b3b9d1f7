/*
 * Runs the whole report inside the constructor. It reads the date filters posted by FormPage and
 * fetches a token from a corporate stored procedure. It then calls the lead analysis web service
 * with the filters as request headers and turns the returned JSON array into a detail grid plus a
 * one-row totals grid. Only after the service call does it validate the dates. It then either
 * shows an error through the response script or places both grids into the divs built by
 * FormPage.getResultsEncabezadoLayout.
 */
package com.caldedex.web.pages.reportes.analisisdescargaleads;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.ui.views.TableView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resultados del reporte de análisis de descargas de leads, obtenidos del servicio configurado en los parametros de sistema.
 *
 */
public class ResultsPage extends FormPage {

    /**
     * Constructor
     *
     * @param parentRequest ServletRequest
     * @param parentResponse ServletResponse
     * @throws java.lang.Exception
     */
    public ResultsPage(HttpServletRequest parentRequest, HttpServletResponse parentResponse) throws Exception {
        super(parentRequest, parentResponse);

        // suma counts every returned lead, split by Status into sumaCorrectos and sumaIncorrectos,
        // and all three feed the totals grid.
        String acces_token = "";
        int suma = 0;
        int sumaCorrectos = 0;
        int sumaIncorrectos = 0;
        // Each detail row gets four setValue calls in this column order.
        TableView grid = new TableView("ProspectosRecepcion");
        grid.addColumn("ID_Lead", "ID_Lead", 7.0, CommonConstants.AlignType.Center);
        grid.addColumn("Name", "Nombre", 15.0, CommonConstants.AlignType.Center);
        grid.addColumn("TipoContacto", "Tipo de Contacto", 15.0, CommonConstants.AlignType.Center);
        grid.addColumn("Status", "Status", 7.0, CommonConstants.AlignType.Center);

        String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-01";
        String diainicio = "";
        // Days and months below 10 get a leading zero, so 7 becomes 07 while 12 stays. These
        // parseInt calls run before the isValidParameter checks below, so each of the four
        // parameters must be integer text, or a NumberFormatException leaves the constructor.
        if (Integer.parseInt(getParameter("IdFechaInicioDay")) < 10) {
            diainicio = "0" + getParameter("IdFechaInicioDay");
        } else {
            diainicio = getParameter("IdFechaInicioDay");
        }

        String diafin = "";
        if (Integer.parseInt(getParameter("IdFechaFinDay")) < 10) {
            diafin = "0" + getParameter("IdFechaFinDay");
        } else {
            diafin = getParameter("IdFechaFinDay");
        }

        String mesinicio = "";
        if (Integer.parseInt(getParameter("IdFechaInicioMonth")) < 10) {
            mesinicio = "0" + getParameter("IdFechaInicioMonth");
        } else {
            mesinicio = getParameter("IdFechaInicioMonth");
        }

        String mesfin = "";
        if (Integer.parseInt(getParameter("IdFechaFinMonth")) < 10) {
            mesfin = "0" + getParameter("IdFechaFinMonth");
        } else {
            mesfin = getParameter("IdFechaFinMonth");
        }

        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
            fechainicio = getParameter("IdFechaInicioYear") + "-" + mesinicio + "-" + diainicio;
        }

        // The default end date, unpadded, is the day before today; it is used only when an end
        // part is invalid.
        String fechafin = getCurrentYear() + "-" + getCurrentMonth() + "-" + (getCurrentDay() - 1);
        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
            fechafin = getParameter("IdFechaFinYear") + "-" + mesfin + "-" + diafin;
        }

        ConnectionManager connectionAccesToken = getConnectionManager(getServerPoolName());
        // The token is the Md5 column of the procedure's first row. IdDistribuidor loses its first
        // three characters here and in the header below, so a shorter value throws
        // StringIndexOutOfBoundsException. If the query fails or returns no row, the token stays
        // empty and is still sent.
        String s = "Call " + getCorporateDatabase() + ".GetMd5Api('MX00000001','" + getSessionValue("IdMarca") + "','" + getSessionValue("IdDistribuidor").substring(3) + "','" + getCurrentYear() + "','" + getCurrentMonth() + "','" + getCurrentDay() + "')";
        if (connectionAccesToken.executeQuery(s)) {
            if (connectionAccesToken.next()) {
                acces_token = connectionAccesToken.getString("Md5");
            }
        }
        try {
            // Only JSONException is caught; a malformed URL or an I/O failure from the connection
            // propagates out of the constructor, which declares Exception.
            String url = getParametroDeSistema("ProcesoGM", "URLAnalisisDescargaLeads");

            URL obj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) obj.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(true);
            connection.setDoInput(true);

            // All filters travel as request headers rather than URL parameters; IdInterfaz repeats
            // the interface id given to GetMd5Api.
            connection.setRequestProperty("Access_Token", acces_token);
            connection.setRequestProperty("IdMarca", getSessionValue("IdMarca"));
            connection.setRequestProperty("IdDistribuidor", getSessionValue("IdDistribuidor").substring(3));
            connection.setRequestProperty("IdTipoNegocio", getParametroDeSistema("ProcesoGM", "IdTipoNegocio"));
            connection.setRequestProperty("IdInterfaz", "MX00000001");
            connection.setRequestProperty("FechaInicio", fechainicio);
            connection.setRequestProperty("FechaFin", fechafin);
            connection.setRequestProperty("Accept", "application/json");

            InputStream inputStream = connection.getInputStream();

            // read inputStream
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder builder = new StringBuilder();
            String line;
            // The body is read whole, with newlines kept, and parsed as one JSON array; any other
            // top-level shape throws JSONException.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line + "\n");
            }
            JSONArray jsonArray = new JSONArray(builder.toString());

            for (int i = 0; i < jsonArray.length(); i++) {

                // Each element must carry LeadId, Name, TipoContacto and Status; a missing key
                // throws JSONException and ends the loop, keeping the rows and counts added before
                // it.
                JSONObject json = jsonArray.getJSONObject(i);
                grid.addRow();
                grid.setValue(json.getString("LeadId"));
                grid.setValue(json.getString("Name"));
                grid.setValue(json.getString("TipoContacto"));

                // Only a Status of exactly "1" counts as correct; every other value shows the
                // error icon.
                if (json.getString("Status").equals("1")) {
                    HTMLImg img = new HTMLImg(null, null, "title='OK' src='" + getSystemImage("actions/ok.png") + "'", "height: 20px; width: 20px;", "");
                    grid.setValue(img);
                    sumaCorrectos++;
                } else {
                    HTMLImg img = new HTMLImg(null, null, "title='Error' src='" + getSystemImage("actions/error.png") + "'", "height: 20px; width: 20px;", "");
                    grid.setValue(img);
                    sumaIncorrectos++;
                }
                suma++;
            }
        } catch (JSONException ex) {
            // Logging without rethrowing lets the page go on to the totals and checks with
            // whatever was read.
            Logger.getLogger(ResultsPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The totals row shows the dates actually sent, the total, and the two counts paired with
        // the same icons as the detail rows.
        TableView grid2 = new TableView("ProspectosRecepcion");
        grid2.addColumn("FechaInicio", "Fecha de Inicio", 15.0, CommonConstants.AlignType.Center);
        grid2.addColumn("FechaFin", "Fecha de Fin", 15.0, CommonConstants.AlignType.Center);
        grid2.addColumn("Total", "Total: ", 7.0, CommonConstants.AlignType.Center);
        grid2.addColumn("TotalCorrectos", "", 7.0, CommonConstants.AlignType.Center);
        grid2.addColumn("Totalincorrectos", "", 7.0, CommonConstants.AlignType.Center);
        grid2.addRow();
        grid2.setValue(fechainicio);
        grid2.setValue(fechafin);
        grid2.setValue(String.valueOf(suma));
        HTMLImg imgcorrectos = new HTMLImg(null, null, "title='OK' src='" + getSystemImage("actions/ok.png") + "'", "height: 20px; width: 20px;", "", String.valueOf(sumaCorrectos));
        HTMLImg imgincorrectos = new HTMLImg(null, null, "title='Error' src='" + getSystemImage("actions/error.png") + "'", "height: 20px; width: 20px;", "", String.valueOf(sumaIncorrectos));
        grid2.setValue(imgcorrectos);
        grid2.setValue(imgincorrectos);

        // c holds the gap between the two dates; dias counts its days plus one.
        Calendar c = Calendar.getInstance();

        Calendar fechaInicio = new GregorianCalendar();
        // The month is decremented because Calendar months start at 0. Both calendars keep the
        // current time of day, so their difference is close to whole days, and Math.round absorbs
        // a daylight-saving hour. For example, start day 1 and end day 10 of one month give 9
        // days, so dias is 10, an inclusive count.
        fechaInicio.set(getParameterInteger("IdFechaInicioYear"), getParameterInteger("IdFechaInicioMonth") - 1, getParameterInteger("IdFechaInicioDay"));
        Calendar fechaFin = new GregorianCalendar();
        fechaFin.set(getParameterInteger("IdFechaFinYear"), getParameterInteger("IdFechaFinMonth") - 1, getParameterInteger("IdFechaFinDay"));

        // diferencia entre las fechas, expresada en milisegundos
        c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
        long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // Built just before now with the current time of day, so an end date of today is not after
        // now and only a later day is rejected.
        Calendar fechafinvalidar = Calendar.getInstance();
        fechafinvalidar.set(Calendar.YEAR, getParameterInteger("IdFechaFinYear"));
        fechafinvalidar.set(Calendar.MONTH, getParameterInteger("IdFechaFinMonth") - 1);
        fechafinvalidar.set(Calendar.DATE, getParameterInteger("IdFechaFinDay"));

        Date fechafinDate = fechafinvalidar.getTime();

        Date now = new Date();

        // The checks run in order: future end date, then range, then empty result. The service has
        // already been called in every case.
        if (fechafinDate.after(now)) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Reporte Análisis de Descargas de Leads");
            getResponseScript().addError("La fecha del reporte no puede ser mayor al día de hoy");
            getResponseScript().showMessage();

        } else if (dias >= getSessionInteger("DiasConsultaReporte") && dias != 365) {
            // Reached when dias reaches the session limit DiasConsultaReporte and is not exactly
            // 365. With a limit of 31, days 1 to 31 of one month give dias 31 and land here, while
            // 1 to 30 do not.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Reporte Análisis de Descargas de Leads");
            getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
            getResponseScript().showMessage();
        } else {

            // suma counts parsed rows, so an empty array or a parse failure on the first element
            // both show this message.
            if (suma == 0) {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Reporte Análisis de Descargas de Leads");
                getResponseScript().addError("No se encuentra información");
                getResponseScript().showMessage();
            } else {
                // Each container is cleared before it is set; the ids must match the divs built in
                // FormPage.getResultsEncabezadoLayout.
                getResponseScript().cleanContainer("EncabezadoContainer");
                getResponseScript().setContainerContent("EncabezadoContainer", grid2.getContent());
                getResponseScript().cleanContainer("AnalisisDescargasLead");
                getResponseScript().setContainerContent("AnalisisDescargasLead", grid.getContent());
            }
        }
    }
}
