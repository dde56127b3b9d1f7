package com.caldedex.web.pages.notificacionoferta;

import com.caldedex.web.common.xml.services.XMLService;
import com.caldedex.web.common.xml.services.XMLServiceTable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Notifies the XML services (setting SERVICIOSXML/URL) that the customer accepted or declined the
 * offer of a valuation, the way the valuation pages notify a new proposal.
 */
public class Servicio {

	/**
	 * Posts the request to url + action + ".xml" (text/xml) and gives the answer, "" when the call
	 * failed. An empty request is built as the NotificaNuevaPropuesta service for the valuation:
	 * acepta "1" when the offer was accepted, "0" when declined. An empty action is "write".
	 */
	public String generateXMLresponseFC(String xmlRequest, String action, String idValuacion, String idDistribuidor, String acepta, String url) {
		if (url == null || url.trim().isEmpty()) {
			return "";
		}
		if (xmlRequest == null || xmlRequest.isEmpty()) {
			XMLService service = new XMLService();
			XMLServiceTable table = service.addTable("NotificaNuevaPropuesta");
			service.setIdDistribuidor(idDistribuidor);
			table.addRow();
			table.setValue("IdValuacion", idValuacion);
			table.setValue("IdDistribuidor", idDistribuidor);
			table.setValue("Aceptada", acepta);
			if ("0".equals(acepta)) {
				table.setValue("Declinada", 8);
			}
			xmlRequest = service.getXML();
		}
		if (action == null || action.isEmpty()) {
			action = "write";
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url.trim() + action + ".xml").openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(xmlRequest.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				in.transferTo(bytes);
				return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			System.err.println(e.toString());
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
