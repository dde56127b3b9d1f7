/*
 * Sends one log record to a remote REST endpoint the moment the object is constructed. The
 * constructor Base64-encodes the raw request and response text and builds a JSON body with the
 * dealer id, service name, interface id and upper-cased operation. It then POSTs that body to the
 * base URL plus a fixed path, and validarTextoNull supplies fallbacks for the base URL and each
 * text field. The service reply is only printed; URL and I/O failures are caught into mensaje, so
 * nothing is thrown to the caller.
 */
package com.caldedex.web.pages.datos.distribuidor.BYD;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class seekopBitacora {
	/**
	 * Holds "error= " plus the exception text after a malformed URL or an I/O failure; it stays ""
	 * when the server answers, even with an error status.
	 */
	String mensaje = "";

	public seekopBitacora(String urlSeekop,String idDistribuidor,String NombreServicioBitacora,
		    String request,String response,String IdInterfaz,String operacion) {
		
		StringBuffer responseContent = new StringBuffer();
		
		System.out.println("---- Resgistro de bitacora IdDistribuidor="+ idDistribuidor);
            URL url;
            String urlBitacora = validarTextoNull(urlSeekop,"https://www.servicio.example")+"/apiseekop/resources/services/mkt/bitacora";
            
            // request, response and operacion are dereferenced directly, so a null in any of them
            // throws NullPointerException here or at the JSON build, before any connection opens.
            String auxresponse = new String( Base64.getEncoder().encode( response.getBytes() ) );
                    
            // Base64 output contains only letters, digits, '+', '/' and '=', so quotes or newlines
            // in the raw text cannot break the JSON string; the other fields are concatenated as
            // they are.
            String auxrequest = new String( Base64.getEncoder().encode( request.getBytes() ) );
            
            
            
            // FechaInicio and FechaFin are always sent empty and Api is always "REST".
            String jsonBitacora =  "{\n"
            		+ "    \"IdDistribuidor\": \""+validarTextoNull(idDistribuidor,"")+"\",\n"
            		+ "    \"Request\": \""+auxrequest+"\",\n"
            		+ "    \"Response\": \""+auxresponse+"\",\n"
            		+ "    \"NombreServicio\": \""+validarTextoNull(NombreServicioBitacora,"Nombre de servicio no definido")+"\",\n"
            		+ "    \"FechaInicio\": \"\",\n"
            		+ "    \"FechaFin\": \"\",\n"
            		+ "    \"IdInterfaz\": \""+validarTextoNull(IdInterfaz,"MX00000000")+"\",\n"
            		+ "    \"Operacion\": \""+operacion.toUpperCase()+"\",\n"
            		+ "    \"Api\": \"REST\"\n"
            		+ "}";
            
        	HttpURLConnection connection = null;
            
            			try 
            			{
            	            url = new URL( urlBitacora );
            	            connection = (HttpURLConnection) url.openConnection();
            	        
            				// Content-Length is taken from the UTF-8 byte count, not the character
            				// count; "ó" counts as 2 bytes.
            				byte[] postData       = jsonBitacora.getBytes (StandardCharsets.UTF_8);
            				int    postDataLength = postData.length;
            				connection.setRequestMethod("POST");
            				connection.setUseCaches(true);
            				connection.setDoOutput(true);
            				connection.setDoInput(true);
            				// Both timeouts are 120000 ms, two minutes each.
            				connection.setReadTimeout(120000);
            				connection.setConnectTimeout(120000);
            				
            				connection.setRequestProperty( "Content-Type", "application/json");
            				connection.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));
            			
            				 try( DataOutputStream wr = new DataOutputStream( connection.getOutputStream())) 
            				 {
            					 wr.write( postData );
            				 }
            		    
            		    // Statuses above 299 are read from the error stream, which may be null and
            		    // then leaves the reply empty; other statuses are read from the input
            		    // stream. Lines are joined with no separator.
            		    int status = connection.getResponseCode();
            		   

            		    if(status> 299) 
            		    {
            		        if (connection.getErrorStream() != null) {
            		            BufferedReader reader = new BufferedReader(
            		                    new InputStreamReader(connection.getErrorStream()));
            		            String line;
            		            while ((line = reader.readLine()) != null) {
            		                responseContent.append(line);
            		            }
            		        }
            		    }
            		    else 
            		    {
            		    	if (connection.getInputStream() != null) {
            		            BufferedReader reader = new BufferedReader(
            		                    new InputStreamReader(connection.getInputStream()));
            		            String line;
            		            while ((line = reader.readLine()) != null) {
            		                responseContent.append(line);
            		            }
            		            reader.close();
            		        }
            		    }
            		    System.out.println("Respuesta Bitacora"+responseContent.toString());
            			}
            			catch (MalformedURLException e) 
            			{
            			    mensaje="error= "+e.toString();
            			}
            			catch (IOException e) 
            			{
            				mensaje="error= "+e.toString();
            			}
            			finally 
            			{
            				// Runs after success and after a caught exception alike, so the
            				// connection is released on every path that reaches it.
            				if (connection != null) {
            					connection.disconnect();
            				}
            			}
            }
		
	/**
	 * Returns primerCampo unless it is null, empty or "null" in any case; otherwise returns
	 * segundoCampo under the same test, else "". For example ("NULL", "x") gives "x" and (null,
	 * "null") gives "".
	 */
	public String validarTextoNull(String primerCampo,String segundoCampo)
	{
		String texto = "";
		//Evitar null y null en minusculas
		if(primerCampo==null) primerCampo = "";
		if(segundoCampo==null) segundoCampo = "";
		
		//primero se valida el primer texto, si es nulo se valida el segundo, si es nulo se devuelve un "" y si el segundo es uno valido se devuelve
		
		if(primerCampo.equals("")||primerCampo.toLowerCase().equals("null")) {
			if(segundoCampo.equals("")||segundoCampo.toLowerCase().equals("null")) {
				texto= "";
			}else {
				texto=segundoCampo;
			}
		}else {
			texto=primerCampo;
		}		
		
		return texto;
	}
}
