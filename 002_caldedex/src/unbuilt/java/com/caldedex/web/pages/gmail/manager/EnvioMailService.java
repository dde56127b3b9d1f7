/*
 * Sends one email request to an HTTP API as a JSON POST during construction, then exposes the
 * parsed outcome through getters. Both constructors store their arguments and call connectionAPI.
 * That method assembles the body by string concatenation, writes it, reads the success or error
 * stream, re-decodes the text and passes it to parseJson. parseJson sets codigo, mensaje and the
 * success flag, while transport failures leave their exception text in mensaje. Each instance
 * performs at most one request.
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

public class EnvioMailService  
{
    /**
     * The empty default is kept when an empty URL is passed; new URL("") then throws
     * MalformedURLException, so no request is sent and mensaje holds the error.
     */
    private String urlAPI = "";
    private String json = "";
    private String mensaje = "";
    private String IdDistribuidor = "";
    private String IdEjecutivo = "";
    private String code = "";
    private String subject = "";
    private String contentType = "";
    private String content =  "";
    private String[] toRecipients;
    private String[] ccRecipients;
    private String[] bccRecipients;
    /**
     * Each attachment row carries the name at index 0 and the contentBytes value at index 1.
     */
    private String[][] attachments;
    
    public EnvioMailService(String urlAPI, String IdDistribuidor, String IdEjecutivo, String code, String subject, String contentType, String content,
            String[] toRecipients, String[] ccRecipients, String[] bccRecipients, String[][] attachments) {
        this.urlAPI = (urlAPI.length() > 0)?urlAPI:this.urlAPI;
        this.IdDistribuidor = IdDistribuidor;
        this.IdEjecutivo = IdEjecutivo;
        this.code = code;
        this.subject = subject;
        this.contentType = contentType;
        this.content=content;
        this.toRecipients=toRecipients;
        this.ccRecipients=ccRecipients;
        this.bccRecipients=bccRecipients;
        this.attachments=attachments;
        
        this.connectionAPI();
    }
    
    public EnvioMailService(String urlAPI, String IdDistribuidor, String IdEjecutivo, String code, String subject, String contentType, String content,
            String toRecipients, String ccRecipients, String bccRecipients, String[][] attachments) {
        this.urlAPI = (urlAPI.length() > 0)?urlAPI:this.urlAPI;
        this.IdDistribuidor = IdDistribuidor;
        this.IdEjecutivo = IdEjecutivo;
        this.code = code;
        this.subject = subject;
        this.contentType = contentType;
        this.content=content;
        this.toRecipients=toRecipients.split(";");
        this.ccRecipients=(ccRecipients != null)?ccRecipients.split(";"):null;
        this.bccRecipients=(bccRecipients != null)?bccRecipients.split(";"):null;
        this.attachments=attachments;
        
        this.connectionAPI();
    }
    
    private void connectionAPI()
    {
        
        StringBuffer responseContent = new StringBuffer();
        HttpURLConnection connection = null;
        
        try
        {
            URL url = new URL(this.urlAPI);
            connection = (HttpURLConnection) url.openConnection();
            
            // Values are placed between quotes without JSON escaping, so each must already be
            // valid inside a JSON string.
            json = "{\n" +
                    "   \"IdDistribuidor\":\""+this.IdDistribuidor+"\",\n" +
                    "   \"IdEjecutivo\":\""+this.IdEjecutivo+"\",\n" +
                    "   \"code\":\""+this.code+"\",\n" +
                    "   \"subject\":\""+this.subject+"\",\n" +
                    "   \"contentType\":\""+this.contentType+"\",\n"+
                    "    \"content\":\""+this.content+"\",\n" +
                    "   \"toRecipients\":[" +
                        this.generarJsonCorreos(this.toRecipients)+"   \n" +
                    "],\n" +
                    "   \"ccRecipients\":[" +
                        this.generarJsonCorreos(this.ccRecipients)+"   \n" +
                    "],\n" +
                    "   \"bccRecipients\":[" +
                        this.generarJsonCorreos(this.bccRecipients)+"   \n" +
                    "],\n" +
                    "   \"attachments\":[" +  
                            this.generarJsonArchivos(this.attachments) + "     \n" +
                    "]\n" +
                    "}";            
            
            byte[] postData       = json.getBytes(StandardCharsets.UTF_8);
            int    postDataLength = postData.length;

            connection.setRequestMethod("POST");
            connection.setUseCaches(true);
            connection.setDoOutput(true);
            connection.setDoInput(true);            
            // Both the connect and read limits are 120000 ms, that is two minutes each.
            connection.setReadTimeout(120000);
            connection.setConnectTimeout(120000);
            
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
            try (DataOutputStream wr = new DataOutputStream( connection.getOutputStream())) {
                wr.write(postData);
            }
            
            /*Reading connection answer */
            status = connection.getResponseCode();

            // Statuses above 299 are read from the error stream, so the API's error body still
            // reaches parseJson; any other status is read from the normal input stream.
            if (status > 299) 
            {
                if(connection.getErrorStream() != null)
                {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    String line;
                    while ((line = reader.readLine()) != null) 
                    {
                        responseContent.append(line);
                    }
                }
            }
            else 
            {
                if(connection.getInputStream()!=null){
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) 
                    {
                        responseContent.append(line);
                    }
                    reader.close();
                }
            }
            
            /* Codify and parse response information */
            String datos = CodificarTexto(responseContent.toString());
            parseJson(datos);
        }
        catch(MalformedURLException e)
        {
            /* Catch for error objects creation for API connection */
            this.mensaje = e.toString();
        }
        catch(IOException e)
        {
            /* Catch for I/O errors */
            this.mensaje = e.toString();
        } 
        finally 
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }
    
    
    /**
     * Builds the inside of a JSON array. {"a@x"} becomes a leading space, a newline and "a@x",
     * with its trailing comma trimmed by the substring call. A null input returns a single space,
     * which is still an empty array.
     */
    private String generarJsonCorreos (String [] dataMail){
        
        String json=" ";
        
        if(dataMail!= null)
        {
            for (int i=0; i<dataMail.length;i++) {
                json = json+"      \n"
                        + "\""+dataMail[i]+"\",";
            }
            json=json.substring(0, json.length() -1);
        }
        return json;
    }
    
    /**
     * Rows that are null or have fewer than two cells are skipped. The final substring always
     * drops one character: the last comma, or the leading space when no row was added.
     */
    private String generarJsonArchivos (String [][] Archivos){
        
        String json=" ";
        
        if(Archivos!=null)
        {
            
            for (int i=0;i< Archivos.length;i++) 
            {
                if(Archivos[i] != null && Archivos[i].length>=2)
                {
                    json = json + "      \n" +
                            "{" +
                            "         \"name\":\""+Archivos[i][0]+"\",\n" +
                            "         \"contentBytes\":\""+Archivos[i][1]+"\"\n" +
                            "      },";
                }
            }
            json=json.substring(0, json.length() -1);
        }
        
        return json;
    }
    
     private String contenido = "";
     private boolean succes= false;
     private String codigo="";

 

    /**
     * Expects string keys "codigo" and "mensaje", and success means codigo equals "1". A missing
     * key throws JSONException, so mensaje gets the exception text and succes stays false. An
     * empty or null body sets mensaje to "Respuesta vacia".
     */
    private void parseJson(String contenido) {
        this.contenido = contenido;
        if(contenido!=null && !"".equals(contenido))
        {
            try 
            {
                JSONObject objetoJson = new JSONObject(contenido);
                codigo = objetoJson.getString("codigo");
                mensaje = objetoJson.getString("mensaje");
                
                if(codigo.equals("1"))
                    succes=true;
                else
                    succes=false;
                

                
            } catch (JSONException ex) 
            {
                mensaje = ex.toString();
            }
        }else{
            mensaje = "Respuesta vacia";
            
        }
        
    }

    /**
     * Returns an empty string for null input, and also when the charset is unsupported, in which
     * case mensaje records the exception.
     */
    private String CodificarTexto(String dato) 
    {
        String nombre = "";

        if (dato != null) 
        {
            try 
            {
                nombre = new String(dato.getBytes("iso-8859-1"), "utf8");
            } catch (UnsupportedEncodingException ex) 
            {
                mensaje = ex.toString();
            }
        }

        return nombre;
    }

    
    /**
     * Holds the HTTP status of the POST, and stays 0 when no response code was read.
     */
    private int status = 0;

    /**
     * True only after a parsed response whose codigo is "1".
     */
    public boolean isSucces() {
        return succes;
    }

    /**
     * Holds the re-decoded response body, which can be an error body for statuses above 299.
     */
    public String getContenido() {
        return contenido;
    }

    /**
     * Holds the request body sent, or "" when the URL could not be built or opened before
     * assembly.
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
