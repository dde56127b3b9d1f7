/*
 * Sends WhatsApp messages through Twilio, either with the Twilio helper library (static process)
 * or by posting a form directly to the Messages endpoint (instance SendMnj). Credentials and
 * country code live in static fields that the constructor overwrites. A SendWhatsapp must
 * therefore be constructed before process is called, and every instance shares the last values
 * set. Both paths return a Twilio result: the message SID or the raw JSON response.
 */
package com.caldedex.web.whatsapp;

import com.twilio.Twilio;
import com.twilio.rest.api.v2010.account.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Arrays;

import org.apache.commons.codec.binary.Base64;

public class SendWhatsapp {

    public static String ACCOUNT_SID  = "";
    public static String AUTH_TOKEN   = "";
    public static String countryCode  = "";

    /**
     * Writes the arguments into the shared static fields rather than into per-instance state.
     */
    public SendWhatsapp(String ACCOUNT_SID, String AUTH_TOKEN, String countryCode) {
	SendWhatsapp.ACCOUNT_SID = ACCOUNT_SID;
	SendWhatsapp.AUTH_TOKEN = AUTH_TOKEN;
	SendWhatsapp.countryCode = countryCode;
    }

    public static String process(String dealerNumber, String telefono, String mensaje) {
	return process(dealerNumber, telefono, mensaje, "");
    }

    public static String process(String dealerNumber, String telefono, String mensaje, String uri) {
	String id = "";
	Twilio.init(ACCOUNT_SID, AUTH_TOKEN);
	// An empty code is replaced with "52" and stored back into the static field, so later calls
	// keep it.
	if (countryCode.equals("")) {
	    countryCode = "52";
	}
	// uri must not be null, and an empty string sends text only. Numbers become "whatsapp:+" +
	// code + "1" + number: code 52 with 5512345678 gives whatsapp:+5215512345678. telefono is the
	// recipient and dealerNumber the sender.
	if (uri.length() > 0) {
	    Message message = Message.creator(
		    new com.twilio.type.PhoneNumber("whatsapp:+" + countryCode + "1" + telefono),
		    new com.twilio.type.PhoneNumber("whatsapp:+" + countryCode + "1" + dealerNumber), mensaje)
		    .setMediaUrl(Arrays.asList(URI.create(uri))).create();
	    id = message.getSid();
	} else {
	    Message message = Message.creator(
		    new com.twilio.type.PhoneNumber("whatsapp:+" + countryCode + "1" + telefono),
		    new com.twilio.type.PhoneNumber("whatsapp:+" + countryCode + "1" + dealerNumber), mensaje)
		    .create();
	    id = message.getSid();
	}
	return id;
    }

    // Sends the message by posting directly to the Twilio REST API and returns the raw response.
    public String SendMnj(String dealerNumber, String telefono, String mensaje, String uri) throws MalformedURLException,
	    IOException {
	String urlParameters = "";
	if (uri != null && !uri.equals("")) {
	    // The prefix "521" is fixed here and does not use countryCode.
	    urlParameters = "From=whatsapp" + URLEncoder.encode(":+" + "521" + dealerNumber) + "&Body=" + URLEncoder.encode(mensaje)
		    + "&To=" + "whatsapp" + URLEncoder.encode(":+" + "521" + telefono) + "&MediaUrl=" + URI.create(uri);
	} else {
	    // The MediaUrl value is appended without URL encoding; the other values are form-encoded.
	    urlParameters = "From=whatsapp" + URLEncoder.encode(":+" + "521" + dealerNumber) + "&Body=" + URLEncoder.encode(mensaje) + "&To="
		    + "whatsapp" + URLEncoder.encode(":+" + "521" + telefono);
	}
	// The HTTP Basic credentials are the Base64 of ACCOUNT_SID:AUTH_TOKEN.
	byte[] authEncBytes = Base64.encodeBase64((ACCOUNT_SID + ":" + AUTH_TOKEN).getBytes());
	String authStringEnc = new String(authEncBytes);
	URL obj = new URL("https://api.twilio.com/2010-04-01/Accounts/" + ACCOUNT_SID
		+ "/Messages.json?PageSize=50&Page=0");
	URLConnection con = obj.openConnection();
	// Sets a 40-second connect timeout, and setDoOutput makes the request a POST.
	con.setConnectTimeout(40000);
	con.setDoOutput(true);
	con.setRequestProperty("Authorization", "Basic " + authStringEnc);
	OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
	out.write(urlParameters);
	out.flush();
	// Reads the whole response body into one string, dropping its line breaks.
	try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
	    StringBuilder response = new StringBuilder();
	    String inputLine;
	    while ((inputLine = in.readLine()) != null) {
		response.append(inputLine);
	    }
	    return response.toString();
	}
    }
}
