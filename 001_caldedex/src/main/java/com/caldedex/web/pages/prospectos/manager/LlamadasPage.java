/*
 * Builds a prospect's call history grid and puts it into the page container named by the
 * ResponseContainerId request parameter. The constructor loads the prospect and, when the GoTo
 * system parameter is enabled, first writes call results from an external HTTP service into the
 * call log tables through validarEstatusGoto and connectionApi. The Centro/HistorialLlamadas
 * parameter chooses between two SQL builders and two grid builders. In the Centro variant,
 * getDataIdOperacion fills the shared status, tipo, inicio, fin and tiempo fields from a per-month
 * table before each grid row is written.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.google.gson.Gson;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LlamadasPage extends CALDEDEXCommonComponents {

    /**
     * Per-row scratch values shared by initGridLlamadasCentro and getDataIdOperacion.
     * getDataIdOperacion clears all five and refills them from the monthly call table, so they
     * hold the current row only from that call to the end of the row.
     */
    String status = "";
    String tipo = "";
    String inicio = "";
    String fin = "";
    String tiempo = "";

    public LlamadasPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        addLink(getStyle("grid.css"));
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // IdProspecto is quote-escaped before it goes into the search condition. The loaded record
        // supplies the phone numbers and id that both query builders read.
        prospectos.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        // True when the value contains "1" anywhere, so for example both "1" and "10" select the
        // Centro history.
        boolean isHistorialcentro = this.getParametroDeSistema("Centro", "HistorialLlamadas").contains("1");
        // Validar con goto
        if (getParametroDeSistema("GoTo", "Habilitar").equals("1")) {
            // This runs before the grid query, so the Fin and status values written from the
            // service already appear in the rows read below.
            validarEstatusGoto(getQuery(prospectos, isHistorialcentro));
        }
        // getQuery builds the SQL again here instead of reusing the string given to
        // validarEstatusGoto. The grid's HTML fills the container cleared above.
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"),
                (isHistorialcentro ? initGridLlamadasCentro("Historial de llamadas", getQuery(prospectos, isHistorialcentro)).getContent() : initGridLlamadas("Historial de llamadas", getQuery(prospectos, isHistorialcentro)).getContent()));
    }

    /**
     * Doubles backslashes and single quotes so the value stays inside a quoted SQL literal: O'Neil
     * becomes O''Neil and a\b becomes a\\b. Null comes back as null, which string concatenation
     * writes as the text null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Obtiene el query para llamadas
     *
     * @param prospecto prospecto seleccionado
     * @return query para los de Centro o para las llamadas, según el parámetro de sistema
     */
    protected final String getQuery(Prospectos prospecto, boolean isHistorialCentro) {
        // Reads the same system parameter the constructor used, so the SQL variant matches the
        // grid variant chosen there.
        if (this.getParametroDeSistema("Centro", "HistorialLlamadas").contains("1")) {
            return getQueryLlamadasCentro(prospecto);
        } else {
            return getQueryLlamadas(prospecto);
        }
    }

    /**
     * Obtiene el query para llamadas
     *
     * @param prospecto prospecto seleccionado
     * @return query para las llamadas
     */
    protected final String getQueryLlamadas(Prospectos prospecto) {
        // Selects one row per call with the executive's full name and an audio path. The path is
        // built from the call's year, its zero-padded month and day, OUT when tipo is 0 and IN
        // otherwise, the extension, and IdOperacion plus .wav. The idejecutivo, Inicio and
        // Telefono columns are also read by validarEstatusGoto.
        String sql = "select bt.idejecutivo, IdOperacion, concat(e.nombre,' ',e.paterno,' ',e.materno) Nombre,bt.tipo Tipo,bt.inicio Inicio,bt.fin Fin, bt.exitosa ,bt.telefono Telefono, concat('http://10.1.8.45/grabaciones',\n"
                + "\t\t\t'/', \n"
                + "            year(inicio),\n"
                + "            '/',\n"
                + "            LPAD(month(inicio),2,0),\n"
                + "            '/',lpad(day(inicio),2,0),\n"
                + "            '/',case tipo when 0 then 'OUT' else 'IN' end,\n"
                + "            '/',ext ,\n"
                + "            '/',IdOperacion,'.wav' ) as audio from " + getDealerDatabase() + ".bitacoradetelefonia bt, " + getDealerDatabase() + ".ejecutivos e ";

        sql += " where (";
        // count records whether an earlier phone condition was added, so " or " goes only between
        // conditions. Each condition matches log numbers that end with the prospect's number:
        // Telefono1 1234 and Celular 5678 give ( bt.telefono like '%1234'  or  bt.telefono like
        // '%5678' ).
        int count = 0;
        if (!"".equals(prospecto.getValue("Telefono1"))) {
            sql += " bt.telefono like '%" + prospecto.getValue("Telefono1") + "' ";
            count++;
        }
        if (!"".equals(prospecto.getValue("Telefono2"))) {
            if (count > 0) {
                sql += " or ";
            }
            sql += " bt.telefono like '%" + prospecto.getValue("Telefono2") + "' ";
            count++;
        }
        if (!"".equals(prospecto.getValue("Oficina1"))) {
            if (count > 0) {
                sql += " or ";
            }
            sql += " bt.telefono like '%" + prospecto.getValue("Oficina1") + "' ";
            count++;
        }
        if (!"".equals(prospecto.getValue("Oficina2"))) {
            if (count > 0) {
                sql += " or ";
            }
            sql += " bt.telefono like '%" + prospecto.getValue("Oficina2") + "' ";
            count++;
        }
        // Celular is the last field checked, so count is not raised after it.
        if (!"".equals(prospecto.getValue("Celular"))) {
            if (count > 0) {
                sql += " or ";
            }
            sql += " bt.telefono like '%" + prospecto.getValue("Celular") + "' ";

        }
        sql += " ) ";
        // Besides the join to ejecutivos, rows are limited to this prospect's IdProspecto.
        // Grouping by IdBitacora keeps one row per log entry, and the newest calls come first.
        sql += " and e.idejecutivo = bt.idejecutivo and IdProspecto = '" + prospecto.getValue("IdProspecto") + "' group by IdBitacora order by Inicio desc";
        return sql;
    }

    /**
     * Obtiene el query para llamadas para Centro
     *
     * @param prospecto prospecto seleccionado
     * @return query para los de Centro
     */
    protected final String getQueryLlamadasCentro(Prospectos prospecto) {
        // Uses the same phone matching as getQueryLlamadas, but returns IdBitacora as IdOperacion
        // and adds the year and month of inicio as y and m. initGridLlamadasCentro uses y and m to
        // pick the monthly table.
        String sql = "select bt.idejecutivo, IdBitacora as IdOperacion, concat(e.nombre,' ',e.paterno,' ',e.materno) Nombre,bt.tipo Tipo,bt.inicio Inicio,bt.fin Fin, bt.exitosa Exitosa ,bt.telefono Telefono, concat('http://10.1.8.45/grabaciones',\n"
                + "\t\t\t'/', \n"
                + "            year(inicio),\n"
                + "            '/',\n"
                + "            LPAD(month(inicio),2,0),\n"
                + "            '/',lpad(day(inicio),2,0),\n"
                + "            '/',case tipo when 0 then 'OUT' else 'IN' end,\n"
                + "            '/',ext ,\n"
                + "            '/',IdOperacion,'.wav' ) as audio, year(inicio) as y, month(inicio) as m from " + getDealerDatabase() + ".bitacoradetelefonia bt, " + getDealerDatabase() + ".ejecutivos e ";

        sql += " where (";
        int count = 0;
        if (!"".equals(prospecto.getValue("Telefono1"))) {
            sql += " bt.telefono like '%" + prospecto.getValue("Telefono1") + "' ";
            count++;
        }
        if (!"".equals(prospecto.getValue("Telefono2"))) {
            if (count > 0) {
                sql += " or ";
            }
            sql += " bt.telefono like '%" + prospecto.getValue("Telefono2") + "' ";
            count++;
        }
        if (!"".equals(prospecto.getValue("Oficina1"))) {
            if (count > 0) {
                sql += " or ";
            }
            sql += " bt.telefono like '%" + prospecto.getValue("Oficina1") + "' ";
            count++;
        }
        if (!"".equals(prospecto.getValue("Oficina2"))) {
            if (count > 0) {
                sql += " or ";
            }
            sql += " bt.telefono like '%" + prospecto.getValue("Oficina2") + "' ";
            count++;
        }
        if (!"".equals(prospecto.getValue("Celular"))) {
            if (count > 0) {
                sql += " or ";
            }
            sql += " bt.telefono like '%" + prospecto.getValue("Celular") + "' ";

        }
        sql += " ) ";
        // Unlike getQueryLlamadas, there is no IdProspecto filter, so any logged call to one of
        // the prospect's numbers is listed.
        sql += " and e.idejecutivo = bt.idejecutivo group by IdBitacora order by Inicio desc";
        return sql;
    }

    /**
     * Inicializa grid de llamadas de Centro.
     *
     * @param nombreGrid Nombre del grid.
     * @param query
     * @return grid de resultado de localizar llamadas de Centro.
     */
    public Grid initGridLlamadasCentro(String nombreGrid, String query) {
        // Parses the inicio and fin strings filled by getDataIdOperacion. The two Calendar objects
        // are reused across rows and get new fields from set on each row.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();

        // The ten columns are filled by positional setValue calls in the loop, so the order of the
        // addColumn calls and the setValue calls must stay aligned.
        Grid grid = new Grid("GrideMail", nombreGrid, true);
        grid.setRequired(false);
        grid.addColumn("#", 50D);
        grid.addColumn("IdOperacion", "IdOperacion", 0D);
        grid.addColumn("Tipo Llamada", CommonConstants.AlignType.Center, 150D);
        grid.addColumn("Ejecutivo", 280D);
        grid.addColumn("Exitosa", 50D);
        grid.addColumn("Duracion", CommonConstants.AlignType.Center, 120D);
        grid.addColumn("Inico", CommonConstants.AlignType.Center, 150D);
        grid.addColumn("Fin", CommonConstants.AlignType.Center, 150D);
        grid.addColumn("Telefono", CommonConstants.AlignType.Center, 120D);
        grid.addColumn("Status", CommonConstants.AlignType.Center, 120D);
        ConnectionManager conn = new ConnectionManager(getServerPoolName());
        if (conn.executeQuery(query)) {
            int index = 1;
            while (conn.next()) {
                try {
                    status = conn.getString("0");
                    tipo = conn.getString("Tipo");
                    inicio = conn.getString("Inicio");
                    fin = conn.getString("Fin");
                    tiempo = conn.getString("0");
                    // Overwrites the values just read with the matching row of table
                    // bitacoratelefonia followed by y and m. month() is not padded, so year 2024
                    // and month 3 read bitacoratelefonia20243.
                    getDataIdOperacion(conn.getString("idOperacion"), conn.getString("y"), conn.getString("m"));
                    Date fechacalendarInicio;
                    Date fechacalendarFin;
                    // When the monthly table has no matching row, inicio is empty and parse throws
                    // ParseException. The catch below then drops the row before addRow and without
                    // raising index, so numbering stays continuous.
                    fechacalendarInicio = formatter.parse(inicio);

                    // A fin holding the fixed date string tested here is treated as equal to
                    // inicio, which gives a duration of zero.
                    if (fin.contains("1900-01-01")) {
                        fechacalendarFin = formatter.parse(inicio);
                    } else {
                        fechacalendarFin = formatter.parse(fin);
                    }
                    grid.addRow();
                    grid.setValue(index);
                    grid.setValue(conn.getString("IdOperacion"));
                    // An empty tipo counts as 0, which is shown as Saliente; any other value is
                    // shown as Entrante.
                    if ("".equals(tipo)) {
                        tipo = "0";
                    }
                    grid.setValue(tipo.equalsIgnoreCase("0") ? "Saliente" : "Entrante");
                    grid.setValue(conn.getString("Nombre"));
                    grid.setValue(conn.getBoolean("Exitosa") ? "Si" : "No");
                    // Each part comes from obtenerDatoFecha with a format pattern. The month is
                    // lowered by one because Calendar months count from 0.
                    startTime.set(
                            obtenerDatoFecha("yyyy", fechacalendarInicio), obtenerDatoFecha("MM", fechacalendarInicio) - 1,
                            obtenerDatoFecha("dd", fechacalendarInicio), obtenerDatoFecha("HH", fechacalendarInicio),
                            obtenerDatoFecha("m", fechacalendarInicio), obtenerDatoFecha("s", fechacalendarInicio));
                    endTime.set(
                            obtenerDatoFecha("yyyy", fechacalendarFin), obtenerDatoFecha("MM", fechacalendarFin) - 1,
                            obtenerDatoFecha("dd", fechacalendarFin), obtenerDatoFecha("HH", fechacalendarFin),
                            obtenerDatoFecha("mm", fechacalendarFin), obtenerDatoFecha("ss", fechacalendarFin));

                    long milis1 = startTime.getTimeInMillis();
                    long milis2 = endTime.getTimeInMillis();
                    long diff = milis2 - milis1;
                    // Integer division drops the remainder. 45,000 ms gives 0 minutes and is shown
                    // as 45 s. 150,000 ms gives 2 minutes, which go to getMinutesToElapsedTime,
                    // and the 30 seconds are not shown.
                    long diffMinutes = diff / (60 * 1000);
                    String duracion = "";

                    if (diffMinutes == 0) {
                        long diffSeconds = diff / 1000;
                        duracion = diffSeconds + " s";
                    } else {
                        double minutes = diffMinutes;
                        duracion = getMinutesToElapsedTime(minutes);

                    }

                    grid.setValue(duracion);
                    grid.setValue(conn.getString("Inicio"));
                    // The Inicio and Fin columns show the values from the history query, not the
                    // monthly table values used for the duration.
                    grid.setValue(conn.getString("Fin").contains("1900-01-01") ? conn.getString("Inicio") : conn.getString("Fin"));
                    grid.setValue(conn.getString("Telefono"));
                    // Codes 1, 2 and 3 from the monthly table become Contestada, No Contestada and
                    // Buzón de voz. Any other non-empty code is shown as it is.
                    if (!"".equals(status)) {
                        if (status.equals("1")) {
                            status = "Contestada";
                        } else if (status.equals("2")) {
                            status = "No Contestada";
                        } else if (status.equals("3")) {
                            status = "Buzón de voz";
                        }
                    }
                    grid.setValue(status);
                    index++;
                } catch (ParseException ex) {

                }
            }
        }
        conn.close();
        return grid;
    }

    /**
     * Runs one lookup on its own connection. Any exception is swallowed, and the fields then keep
     * the empty values set first.
     */
    protected boolean getDataIdOperacion(String idOperacion, String inicioYear, String inicioMonth) {
        boolean isOk = false;
        status = "";
        tipo = "";
        inicio = "";
        fin = "";
        tiempo = "";
        try {
            ConnectionManager conn = new ConnectionManager(getServerPoolName());
            try {
                // Only the first row for the reference is used. tiempo is the number of seconds
                // between inicio and fin, computed by the database.
                if (conn.executeQuery("Select inicio, fin, status, tipo, TIMESTAMPDIFF(second, inicio, fin) as tiempo From " + getDealerDatabase() + ".bitacoratelefonia" + inicioYear + inicioMonth + " Where referencia = '" + idOperacion + "' ")) {
                    if (conn.next()) {
                        status = conn.getString("status");
                        tipo = conn.getString("tipo");
                        inicio = conn.getString("inicio");
                        fin = conn.getString("fin");
                        tiempo = conn.getString("tiempo");
                    }
                }
            } catch (Exception ex) {
            }
            conn.close();
        } catch (Exception ex) {
        }
        return isOk;
    }

    /**
     * succesApiGoto is reset for each history row in validarEstatusGoto and set by connectionApi
     * only on an HTTP 200 answer. respuestaApiGoto is set when the answer body contains a
     * "llamadas" key.
     */
    boolean succesApiGoto = false;
    boolean respuestaApiGoto = false;

    /**
     * Walks the same history query the grid uses. For each call it asks the GoTo service for the
     * outcome and writes the first returned call back to two tables.
     */
    private void validarEstatusGoto(String query) {
        System.out.println("query=" + query);

        String json = "";
        String idejecutivo = "";
        String fecha = "";
        String numero = "";
        String auxMes = "";
        String auxAnio = "";
        String sql = "";

        ConnectionManager conn = new ConnectionManager(getServerPoolName());
        // conn keeps the history result set open while auxconn runs the UPDATE statements for each
        // row.
        ConnectionManager auxconn = new ConnectionManager(getServerPoolName());
        if (conn.executeQuery(query)) {
            while (conn.next()) {
                succesApiGoto = false;
                idejecutivo = conn.getString("idejecutivo");
                fecha = conn.getString("Inicio");

                // Keeps only the first 19 characters, the yyyy-MM-dd HH:mm:ss part, so a trailing
                // fraction on the database value is cut off. The trimmed value is sent to the
                // service and is also the Inicio key in both UPDATE statements.
                if (fecha.length() >= 19) {
                    fecha = fecha.substring(0, 19);

                    DateFormat formatoOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    DateFormat formatoAnio = new SimpleDateFormat("yyyy");
                    DateFormat formatoMes = new SimpleDateFormat("MM");
                    try {
                        Date dateAUX = formatoOriginal.parse(fecha);
                        auxAnio = formatoAnio.format(dateAUX);
                        auxMes = formatoMes.format(dateAUX);
                        // Drops the leading zero so the month matches SQL's month(): 03 becomes 3,
                        // and year 2024 gives the table suffix 20243.
                        auxMes = String.valueOf(Integer.parseInt(auxMes));
                    } catch (ParseException ex) {
                        System.out.println("error=" + ex.toString());
                    }
                }

                numero = conn.getString("Telefono");

                // connectionApi sets succesApiGoto as a side effect, so it must run after the
                // reset at the top of this iteration and before the check below.
                json = connectionApi(numero, idejecutivo, fecha);
                GotoLlamadas[] llamadas = null;
                if (succesApiGoto) {
                    // validateSession is inherited. The reply is parsed only when both it and the
                    // HTTP result are true.
                    if (validateSession) {
                        JSONObject jsonObject = null;
                        Gson gson = new Gson();
                        try {
                            jsonObject = new JSONObject(json);
                            // Gson maps the "llamadas" array to GotoLlamadas objects, and only
                            // element 0 is used. An empty array skips both updates; a missing key
                            // raises JSONException, which is logged.
                            llamadas = gson.fromJson(jsonObject.get("llamadas").toString(), GotoLlamadas[].class);
                            if ((llamadas != null) && (llamadas.length > 0)) {
                                // Sets Fin and Contestada on the log row that matches the phone,
                                // the trimmed start time and the executive.
                                sql = "UPDATE `" + getDealerDatabase() + "`.`bitacoradetelefonia` \n"
                                        + "SET \n"
                                        + "    `Fin` = '" + llamadas[0].getFin() + "',\n"
                                        + "    `Contestada` = '" + llamadas[0].getContesto() + "'\n"
                                        + "WHERE\n"
                                        + "    (`Telefono` = '" + numero + "' AND Inicio='" + fecha + "' AND IdEjecutivo='" + idejecutivo + "');";
                                if (auxconn.execute(sql, false)) {
                                    System.out.println("Actualizado!");
                                } else {
                                    System.out.println("query=" + sql);
                                    System.out.println("error=" + auxconn.getErrorMessage());
                                }
                                // The monthly table gets FIN, and STATUS 1 when getRespondido is
                                // "true" in any letter case or 2 otherwise. These are the codes
                                // the Centro grid shows as Contestada and No Contestada.
                                sql = "UPDATE `" + getDealerDatabase() + "`.`bitacoratelefonia" + auxAnio + auxMes + "` \n"
                                        + "SET \n"
                                        + "    `FIN` = '" + llamadas[0].getFin() + "',\n"
                                        + "    `STATUS` = " + (llamadas[0].getRespondido().toLowerCase().equals("true") ? "1" : "2") + "\n"
                                        + "WHERE\n"
                                        + "    (IDEJECUTIVO='" + idejecutivo + "' AND TELEFONO='" + numero + "' AND INICIO='" + fecha + "');";
                                if (auxconn.execute(sql, false)) {
                                    System.out.println("Actualizado!");
                                } else {
                                    System.out.println("query=" + sql);
                                    System.out.println("error=" + auxconn.getErrorMessage());
                                }
                            }
                        } catch (JSONException ex) {
                            Logger.getLogger(LlamadasPage.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            }
        }
        conn.close();
        auxconn.close();
    }

    /**
     * Fetches the GoTo code for the logged-in user and posts it, with the call's number, executive
     * and start time, as JSON to the URL in system parameter GoTo/URLGetHistorial. It returns the
     * reply body, or an empty string when a caught exception is thrown before the body is read.
     */
    private String connectionApi(String numero, String ejecutivo, String fecha) {
        String json = "";
        String code = "";
        try {
            ConnectionManager cn = getConnectionManager(getDatasource(getPoolNameSource()));
            // If no row is found, code stays empty and is sent as an empty string.
            if (cn.executeQuery("select code from " + getSessionValue("BaseDeDatos") + ".refreshtokentelefonia where IdEjecutivo = '" + getSessionValue("IdUsuario") + "'")) {
                if (cn.next()) {
                    code = cn.getString("code");
                    System.out.println("**************************** Goto - Code obtenido");
                    cn.close();
                }
            }

            // The body is assembled by string concatenation, and accountKey is always sent empty.
            String jsonInput = "{\n"
                    + "\"idDistribuidor\": \"" + getSessionValue("IdDistribuidor") + "\",\n"
                    + "\"code\": \"" + code + "\",\n"
                    + "\"numero\": \"" + numero + "\",\n"
                    + "\"idEjecutivo\": \"" + ejecutivo + "\",\n"
                    + "\"accountKey\": \"\",\n"
                    + "\"fecha\": \"" + fecha + "\"\n"
                    + "}";

            // El code no se escribe en el log
            System.out.println("json GOTO=" + (code.isEmpty() ? jsonInput : jsonInput.replace(code, "****")));
            URL url = new URL(getParametroDeSistema("GoTo", "URLGetHistorial"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.writeBytes(jsonInput);
            outputStream.flush();
            int responseCode = connection.getResponseCode();
            BufferedReader bufferedReader;
            // On 200 the body comes from the input stream and succesApiGoto is set. Other codes
            // read the error stream; that body is still returned, but validarEstatusGoto does not
            // parse it.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                succesApiGoto = true;
            } else {
                // getErrorStream can return null when the server sent no error body, so an empty
                // StringReader is read instead, giving an empty result.
                bufferedReader = new BufferedReader(connection.getErrorStream() != null ? new InputStreamReader(connection.getErrorStream()) : new StringReader(""));
            }
            String inputLine;
            StringBuilder response = new StringBuilder();
            // readLine strips line breaks, so a multi-line reply is joined into one line.
            while ((inputLine = bufferedReader.readLine()) != null) {
                response.append(inputLine);
            }
            bufferedReader.close();
            json = response.toString();
            if (json.contains("\"llamadas\"")) {
                respuestaApiGoto = true;
            }
            System.out.println("Respuesta del servidor: " + json);
            cn.close();
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (ProtocolException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return json;
    }

}
