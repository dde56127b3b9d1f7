/*
 * Sends one mail request to an HTTP JSON endpoint as soon as it is constructed and keeps the
 * outcome for the caller. Each constructor stores the ids, message text, recipient lists and
 * attachments, then calls connectionAPI. That method builds the JSON body with the two generator
 * helpers, POSTs it, re-decodes the reply text and hands it to parseJson. Afterward isSucces,
 * getCodigo, getMensaje, getContenido and getJson report the sent body and the parsed reply;
 * nothing resends it.
 */
package com.caldedex.web.pages.gmail.manager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvioMailService {

    /**
     * These outcome fields are filled by connectionAPI and parseJson. succes becomes true only
     * when the reply's codigo is 1, and mensaje may instead receive exception text or Respuesta
     * vacia.
     */
    private boolean succes = false;
    private String contenido = "";
    private int status = 0;
    private String urlAPI = "";
    private String json = "";
    private String mensaje = "";
    private String codigo = "";

    private String IdDistribuidor = "";
    private String IdEjecutivo = "";
    private String code = "";
    private String subject = "";
    private String contentType = "";
    private String content = "";
    /**
     * Recipient and attachment arrays are written into the body in order; a null array becomes an
     * empty JSON array.
     */
    private String[] toRecipients;
    private String[] ccRecipients;
    private String[] bccRecipients;
    private String[][] attachments;

    public EnvioMailService(String urlAPI, String IdDistribuidor, String IdEjecutivo, String code, String subject, String contentType, String content, String[] toRecipients, String[] ccRecipients,
            String[] bccRecipients, String[][] attachments) {
        // An empty urlAPI keeps the initial empty string, so new URL fails and the
        // MalformedURLException text ends up in mensaje. urlAPI must be non-null, because length()
        // is called on it.
        this.urlAPI = urlAPI.length() > 0 ? urlAPI : this.urlAPI;

        this.IdDistribuidor = IdDistribuidor;
        this.IdEjecutivo = IdEjecutivo;
        this.code = code;
        this.subject = subject;
        this.contentType = contentType;
        this.content = content;

        this.toRecipients = toRecipients;
        this.ccRecipients = ccRecipients;
        this.bccRecipients = bccRecipients;

        this.attachments = attachments;

        connectionAPI();
    }

    public EnvioMailService(String urlAPI, String IdDistribuidor, String IdEjecutivo, String code, String subject, String contentType, String content, String toRecipients, String ccRecipients,
            String bccRecipients, String[][] attachments) {
        this.urlAPI = urlAPI.length() > 0 ? urlAPI : this.urlAPI;

        this.IdDistribuidor = IdDistribuidor;
        this.IdEjecutivo = IdEjecutivo;
        this.code = code;
        this.subject = subject;
        this.contentType = contentType;
        this.content = content;

        this.toRecipients = toRecipients.split(";");
        this.ccRecipients = ccRecipients == null || ccRecipients.isEmpty() ? null : ccRecipients.split(";");
        this.bccRecipients = bccRecipients == null || bccRecipients.isEmpty() ? null : bccRecipients.split(";");

        this.attachments = attachments;

        connectionAPI();
    }

    private void connectionAPI() {
        URL url;
        HttpURLConnection con = null;
        StringBuffer responseContent = new StringBuffer();

        try {
            url = new URL(this.urlAPI);
            con = (HttpURLConnection) url.openConnection();
            // Each value is concatenated between quotes exactly as given, so callers whose subject
            // or content holds quotes or backslashes must pass them already JSON-escaped.
            json = "{\n"
                    + "   \"IdDistribuidor\":\"" + this.IdDistribuidor + "\",\n"
                    + "   \"IdEjecutivo\":\"" + this.IdEjecutivo + "\",\n"
                    + "   \"code\":\"" + this.code + "\",\n"
                    + "   \"subject\":\"" + this.subject + "\",\n"
                    + "   \"contentType\":\"" + this.contentType + "\",\n"
                    + "    \"content\":\"" + this.content + "\",\n"
                    + "   \"toRecipients\":[" + generarJsonCorreos(this.toRecipients) + "   \n],\n"
                    + "   \"ccRecipients\":[" + generarJsonCorreos(this.ccRecipients) + "   \n],\n"
                    + "   \"bccRecipients\":[" + generarJsonCorreos(this.bccRecipients) + "   \n],\n"
                    + "   \"attachments\":[" + generarJsonArchivos(this.attachments) + "     \n]\n"
                    + "}";

            // Content-Length comes from the UTF-8 byte count, not the character count, so each ñ
            // in the body adds two bytes.
            byte[] postData = json.getBytes(StandardCharsets.UTF_8);
            int postDataLength = postData.length;

            con.setRequestMethod("POST");
            con.setUseCaches(true);
            con.setDoOutput(true);
            con.setDoInput(true);
            // Both timeouts are 120000 ms, which is two minutes each for connecting and for
            // reading the reply.
            con.setReadTimeout(120000);
            con.setConnectTimeout(120000);
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
            try (DataOutputStream wr = new DataOutputStream(con.getOutputStream())) {
                wr.write(postData);
            }

            status = con.getResponseCode();

            // Statuses above 299 are read from the error stream, because HttpURLConnection's
            // getInputStream throws for 4xx and 5xx replies. In both branches, lines are joined
            // without newlines.
            if (status > 299) {
                if (con.getErrorStream() != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(con.getErrorStream()));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        responseContent.append(line);
                    }
                }
            } else {
                if (con.getInputStream() != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        responseContent.append(line);
                    }
                    reader.close();
                }
            }

            // parse de utf8
            String datos = CodificarTexto(responseContent.toString());
            // The repaired text is parsed even for error statuses, so an error reply in the
            // expected JSON shape still sets codigo and mensaje.
            parseJson(datos);

        } catch (MalformedURLException e) {
            // Connection and I/O failures only set mensaje, leaving succes false and codigo empty.
            mensaje = e.toString();
        } catch (IOException e) {
            mensaje = e.toString();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Builds the inside of a JSON string array. Each address is written as a quoted element
     * followed by a comma, and the final character is then cut off. For a and b this yields
     * "a","b"; for an empty array the cut removes the leading space instead, leaving nothing.
     */
    private String generarJsonCorreos(String[] dataMail) {
        String json = " ";
        if (dataMail != null) {
            for (int i = 0; i < dataMail.length; i++) {
                json += "      \n\"" + dataMail[i] + "\",";
            }
            json = json.substring(0, json.length() - 1);
        }
        return json;
    }

    /**
     * Each attachment row gives its name at index 0 and its contentBytes at index 1. Null rows and
     * rows shorter than two are skipped. The trailing cut removes the last comma, or the leading
     * space when no row was added.
     */
    private String generarJsonArchivos(String[][] Archivos) {
        String json = " ";
        if (Archivos != null) {
            for (int i = 0; i < Archivos.length; i++) {
                if (Archivos[i] != null) {
                    if (Archivos[i].length >= 2) {
                        json += "      \n{"
                                + "         \"name\":\"" + Archivos[i][0] + "\",\n"
                                + "         \"contentBytes\":\"" + Archivos[i][1] + "\"\n"
                                + "      },";
                    }
                }
            }
            json = json.substring(0, json.length() - 1);
        }
        return json;
    }

    /**
     * Stores the raw reply, then reads the keys codigo and mensaje. Non-JSON text or a missing key
     * throws JSONException, whose text replaces mensaje while succes stays false.
     */
    private void parseJson(String contenido) {
        this.contenido = contenido;
        if (contenido != null && !"".equals(contenido)) {
            try {
                JSONObject objetoJson = new JSONObject(contenido);
                this.codigo = objetoJson.getString("codigo");
                this.mensaje = objetoJson.getString("mensaje");
                if (codigo.equals("1")) {
                    succes = true;
                } else {
                    succes = false;
                }
            } catch (JSONException ex) {
                mensaje = ex.toString();
            }
        } else {
            mensaje = "Respuesta vacia";
        }
    }

    /**
     * Takes the string's ISO-8859-1 bytes and decodes them as UTF-8, so a UTF-8 reply read one
     * byte per character becomes real characters again; for example, Ã± becomes ñ. A null input
     * yields an empty string.
     */
    private String CodificarTexto(String dato) {
        String nombre = "";
        if (dato != null) {
            try {
                nombre = new String(dato.getBytes("iso-8859-1"), "utf8");
            } catch (UnsupportedEncodingException ex) {
                mensaje = ex.toString();
            }
        }
        return nombre;
    }

    public boolean isSucces() {
        return succes;
    }

    public String getContenido() {
        return contenido;
    }

    /**
     * Returns the request body as built; it stays empty when URL creation or opening the
     * connection failed before the body was assembled.
     */
    public String getJson() {
        return json;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getCodigo() {
        return codigo;
    }
}
