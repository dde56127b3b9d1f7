/*
 * Posts one address record for an organization code to a URL given by the caller, sending the
 * token as the Authorization header, all from the constructor. The JSON body is built by string
 * concatenation, and the reply is read from the error or input stream according to the status.
 * parseJsonPaqueteServicios then turns that reply into fields exposed by the getters: the raw
 * reply, a message, a success flag and the id from "data". Exceptions are printed rather than
 * thrown, so callers must read the getters after construction to learn the outcome.
 */
package com.caldedex.web.pages.datos.distribuidor.BYD;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class connectionUpdateDealerBYD {
	/**
	 * Stays "{}" if the URL or the connection fails before the body is built, so
	 * getJsonInputString then returns "{}".
	 */
	String jsonInputString = "{}";
	
	  public connectionUpdateDealerBYD(String URL_API,String AUTH_TOKEN, String orgCode,
	  String addressCode, String countryCode, String stateCode, String cityCode,
	  String streetOne, String streetTwo, String zipCode, String port, String consignee, String telephone,
	  String email, String isDefault) {
		  
			BufferedReader reader = null;
			StringBuilder responseContent = new StringBuilder();
			HttpURLConnection connection = null;
			try {
				URL url = new URL(URL_API);
				connection = (HttpURLConnection) url.openConnection();		
				connection.setRequestMethod("POST");
				connection.setUseCaches(true);
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setReadTimeout(30000);
				connection.setConnectTimeout(30000);
				

				// The token is sent exactly as given, with no scheme prefix added; a null token is
				// sent as the text "null".
				connection.setRequestProperty("Authorization", "" +AUTH_TOKEN);
				connection.setRequestProperty("Content-Type", "application/json");
				// Each value is placed verbatim between quotes, so isDefault is sent as a JSON
				// string and a null argument appears as "null".
				jsonInputString = "{\n"
						+ "     \"orgCode\": \"" +orgCode+ "\",\n"
						+ "     \"addressCode\": \"" +addressCode+ "\",\n"
						+ "     \"countryCode\": \"" +countryCode+ "\",\n"
						+ "     \"stateCode\": \"" +stateCode+ "\",\n"
						+ "     \"cityCode\": \"" +cityCode+ "\",\n"
						+ "     \"streetOne\": \"" +streetOne+ "\",\n"
						+ "     \"streetTwo\": \"" +streetTwo+ "\",\n"
						+ "     \"zipCode\": \"" +zipCode+ "\",\n"
						+ "     \"port\": \"" +port+ "\",\n"
						+ "     \"consignee\": \"" +consignee+ "\",\n"
						+ "     \"telephone\": \"" +telephone+ "\",\n"
						+ "     \"email\": \"" +email+ "\",\n"
						+ "     \"isDefault\": \"" +isDefault+ "\"\n"
						+ " }";

				try (OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream(), "UTF-8")) {
					wr.write(jsonInputString);
					wr.flush();
				}

				int status = connection.getResponseCode();
				System.out.println("----Status=" + status + "----");

				InputStream inputStream;
				// A null stream leaves responseContent empty, which makes the parser set "Sin
				// respuesta del API".
				if (status > 299) {
					inputStream = connection.getErrorStream();
				} else {
					inputStream = connection.getInputStream();
				}

				if (inputStream != null) {
					reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
					String line;
					while ((line = reader.readLine()) != null) {
						responseContent.append(line);
					}
					reader.close();
				}
				CodificarTexto(responseContent.toString());
				// The reply is parsed for error statuses too, so a JSON error body with success
				// false sets "Error en la respuesta del API".
				parseJsonPaqueteServicios(responseContent.toString());

			} catch (MalformedURLException e) {
				System.out.println("----Error=" + e.toString() + "----");
			} catch (IOException e) {
				System.out.println("----Error=" + e.toString() + "----");
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	  

	/**
	 * These fields are declared after the constructor, but Java runs field initializers before the
	 * constructor body, so these defaults never overwrite the values the parser sets.
	 */
	String RespuestaApi = "";
	String mensaje = "";
	boolean succes = false;
	dataInfo[] dataDealer = null;
	String id = "";
	private void parseJsonPaqueteServicios(String contenido) {
		RespuestaApi = "" + contenido;
		System.out.println("----respuesta=" + contenido + "----");
		if (contenido != null && !"".equals(contenido)) {

			try {
				Gson gson = new Gson();
				JSONObject objetoJson = new JSONObject(contenido);
				// getBoolean throws JSONException when "success" is missing or not a boolean,
				// which leads to the parse-error message.
				if (objetoJson.getBoolean("success")) {

					// succes is set before "data" is read, so a reply with success true but no
					// "data" key ends with succes true, id "" and mensaje set to the parse-error
					// text.
					succes = true;
					id = objetoJson.getString("data");

				} else {
					mensaje = "Error en la respuesta del API";
				}
			} catch (JSONException ex) {
				mensaje = "Error al parsear el mensaje";
				System.out.println("----Error=" + ex.toString() + "----");
			}
		} else {
			mensaje = "Sin respuesta del API";
		}

	}

	/**
	 * Re-decodes the default-charset bytes as UTF-8 and returns "" only when
	 * UnsupportedEncodingException is thrown.
	 */
	private String CodificarTexto(String dato) {
		try {
			byte ptext[] = dato.getBytes();
			String value = new String(ptext, "utf8");
			return value;
		} catch (UnsupportedEncodingException ex) {
			System.out.println("----Error=" + ex.toString() + "----");
		}
		return "";
	}

	public String getRespuestaApi() {
		return RespuestaApi;
	}

	public String getMensaje() {
		return mensaje;
	}

	/**
	 * True only when the reply parsed as JSON with success true.
	 */
	public boolean isSucces() {
		return succes;
	}

	public dataInfo[] getDataDealer() {
		return dataDealer;
	}

	public String getJsonInputString() {
		return jsonInputString;
	}
	
	public String getId() {
		return id;
	}
}
