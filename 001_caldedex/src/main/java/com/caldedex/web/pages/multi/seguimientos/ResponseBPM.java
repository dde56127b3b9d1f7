/*
 * Calls the BPM service over HTTP for a follow-up or prospect, logs each request and its answer in
 * the dealer's BitacoraDetonacionMS table, and gathers the ids a successful answer lists.
 * bpmReview builds the URL, inserts a log row with an empty response, fetches the URL and writes
 * the response into that row. It then either parses the response with getTokenJson or calls itself
 * again. listaIds lives as long as the instance, so it accumulates across calls and retries, and
 * getListaIds hands out that same list.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResponseBPM extends CALDEDEXCommonCodeUnified {

    private final List<String> listaIds = new ArrayList<>();

    public ResponseBPM(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }

    public void bpmReview(String idSeguimiento, String revision) {
        bpmReview(idSeguimiento, revision, 0);
    }

    public synchronized void bpmReview(String idReferencia, String revision, int retry) {
        String parametros = "&IdSeguimiento=" + idReferencia + "&Revisar=" + revision;
        // Revisar values 5 and 6 send the reference as IdProspecto instead of IdSeguimiento.
        if ("5".equals(revision) || "6".equals(revision)) {
            parametros = "&IdProspecto=" + idReferencia + "&Revisar=" + revision;
        }

        if ("1".equals(getParametroDeSistema("Habilitar", "PostventaNissan"))) {
            parametros = parametros + "&ignorarActividades=1";
        }

        String url = getParametroDeSistema("URL", "BPM") + "?IdDistribuidor="
                + getSessionValue("IdBaseDeDatos") + "&PoolName="
                + getServerPoolName() + "&IdMarca="
                + getSessionValue("IdMarca") + "&eMail="
                + getSessionValue("eMail") + "&RegistryId="
                + getSessionValue("IdUsuario") + "&Token="
                + getMD5Code()
                + parametros;
        // The log row id is taken at insert time so that the response can be written back onto
        // that same row after the request.
        String idDetonacion = insertBitacoraObjetoDetonacionSeguimientos(url, "", idReferencia, revision);
        String msj = requestURL(url);
        updateBitacoraDetonacionMS(idDetonacion, msj);

        // Any of the three markers counts as success. Otherwise it retries while retry < 5, so one
        // call makes at most six requests, each with its own log row.
        if (msj.contains("actividades") || msj.contains("Seguimiento procesado con éxito") || msj.contains("SMS Enviado con Exito")) {
            // For the answer valid: false, status: {{actividades: ["a","b"]}}, these replaces
            // leave a,b.
            String msjFormat = msj.replace("valid: false, status: {{actividades: [", "").replace("]}}", "").replace("\"", "").replace("valid: false, status: {{actividades: [", "");
            getTokenJson(msjFormat);
        } else {
            if (retry < 5) {
                bpmReview(idReferencia, revision, retry + 1);
            }
        }
    }

    /**
     * Fecha is the current time converted from America/Mexico_City to the session's ZonaHoraria,
     * and Origen is always 0. The id is then read back as the highest IdDetonacion for the same
     * IdSeguimiento and Revisar, or "" if the query fails or finds nothing.
     */
    private synchronized String insertBitacoraObjetoDetonacionSeguimientos(String url, String msj, String idSeguimiento, String revision) {
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        connectionManager.execute("INSERT INTO " + getDealerDatabase() + ".BitacoraDetonacionMS(Fecha, URL, Respuesta, Origen, IdSeguimiento, Revisar) "
                + "VALUES(Convert_TZ(Now(), 'America/Mexico_City', '" + escapeSql(getSessionValue("ZonaHoraria")) + "'),'"
                + escapeSql(url) + "','" + escapeSql(msj) + "',0,'" + escapeSql(idSeguimiento) + "','" + escapeSql(revision) + "');", false);
        connectionManager.close();

        String idDetonacion = "";

        ConnectionManager cm = new ConnectionManager(getServerPoolName());

        if (cm.executeQuery("SELECT IdDetonacion FROM " + getDealerDatabase() + ".BitacoraDetonacionMS where IdSeguimiento='" + escapeSql(idSeguimiento) + "' And Revisar='" + escapeSql(revision) + "' Order By IdDetonacion Desc Limit 1;")) {
            if (cm.next()) {
                idDetonacion = cm.getString("IdDetonacion");
            }
        }
        cm.close();
        return idDetonacion;
    }

    /**
     * Returns true only when the update statement reports success; exceptions go to registerError
     * and leave the result false.
     */
    private synchronized boolean updateBitacoraDetonacionMS(String idDetonacion, String msj) {
        boolean b = false;
        String sPropietario = "Update " + getDealerDatabase() + ".BitacoraDetonacionMS Set Respuesta = '" + escapeSql(msj) + "'" + " Where IdDetonacion = '" + escapeSql(idDetonacion) + "'";
        try {
            ConnectionManager Propietario = getConnectionManager(getServerPoolName());
            try {
                if (Propietario.execute(sPropietario,false)) {
                    b = true;
                }
            } catch (Exception e) {
                registerError("setProspectoIdCompartido.ConnectionManager", e);
            }
            Propietario.close();
        } catch (Exception e) {
            registerError("setProspectoIdCompartido", e);
        }
        return b;
    }

    /**
     * Splits on commas, appends each token to listaIds in order and returns the last one, or ""
     * when there is no token. For example, "a,b" adds a and b and returns b.
     */
    private String getTokenJson(String json) {
        String token = "";
        StringTokenizer st = new StringTokenizer(json, ",");
        boolean ban = true;
        while (st.hasMoreTokens()) {
            if (ban) {
                token = st.nextToken();
                listaIds.add(token);
            }
        }
        return token;
    }

    public List<String> getListaIds() {
        return listaIds;
    }

    /**
     * Doubles backslashes, then single quotes, so it's\ becomes it''s\\; null comes back as null.
     */
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
