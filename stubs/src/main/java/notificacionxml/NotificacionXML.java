// Replaces the missing notificacionxml library: sends a request of the XML services (notifications, catalog reads) to the services URL.
package notificacionxml;

import com.caldedex.web.common.xml.services.XMLService;
import com.caldedex.web.common.xml.services.XMLServiceTable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class NotificacionXML {

	private String response = "";

	/** Sends the service (its tables, the table among them) to the URL as an insert; gives the answer's XML, "" when it failed. */
	public String generateXMLresponseNotificacion(XMLService service, XMLServiceTable table, String url) {
		return generateXMLresponseNotificacion(service, table, url, "insert");
	}

	/**
	 * Posts the service's XML to the URL (form fields xml and operation: read, insert, update...); gives the answer's
	 * XML, "" when the URL is empty or the call failed.
	 */
	public String generateXMLresponseNotificacion(XMLService service, XMLServiceTable table, String url, String operation) {
		response = "";
		if (service == null || url == null || url.trim().isEmpty()) {
			return response;
		}
		HttpURLConnection connection = null;
		try {
			byte[] body = ("xml=" + URLEncoder.encode(service.getXML(), "UTF-8") + "&operation=" + URLEncoder.encode(operation == null ? "" : operation, "UTF-8"))
				.getBytes(StandardCharsets.UTF_8);
			connection = (HttpURLConnection) new URL(url.trim()).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
			if (connection.getResponseCode() / 100 == 2) {
				try (InputStream in = connection.getInputStream()) {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						bytes.write(buffer, 0, n);
					}
					response = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			response = "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return response;
	}

	/** The answer of the last call. */
	public String getResponse() {
		return response;
	}
}
