/*
 * Keeps one AMI connection open from login to logout. login connects and sends Login, each call
 * builds an Originate action, and send writes any action as header lines and reads its answer up
 * to the blank line. Actions sent before a successful connect fail with Not logged in, because
 * send needs the writer that login creates. Failures store their reason in errorMessage instead of
 * throwing.
 */
package com.caldedex.web.common.call;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A session with the manager interface (AMI) of an Asterisk server: login, calls (originate from
 * the agent's extension or a channel to a number) and logout. The last answer's message and the
 * error, if any, are kept.
 */
public class AsteriskManager {

	private final String host;
	private final int port;
	private final String user;
	private final String secret;
	private final String agent;
	private final boolean monitor;
	/**
	 * Set by login and reused by every later action until logout closes it.
	 */
	private Socket socket;
	private BufferedReader in;
	private Writer out;
	/**
	 * Holds the last Message line read from any answer; it is kept when an answer has none.
	 */
	private String responseMessage = "";
	/**
	 * Set on an I/O error or a failed answer, and not cleared by a later success.
	 */
	private String errorMessage = "";

	public AsteriskManager(String host, String user, String secret, String agent) {
		this(host, 5038, user, secret, agent, false);
	}

	/** monitor: the calls are recorded (MixMonitor) by the server. */
	public AsteriskManager(String host, int port, String user, String secret, String agent, boolean monitor) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.secret = secret;
		this.agent = agent;
		this.monitor = monitor;
	}

	public boolean login() {
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), 10000);
			socket.setSoTimeout(15000);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			// Skips the greeting line that the server sends on connect, before any answer.
			in.readLine();
			Map<String, String> action = new LinkedHashMap<String, String>();
			action.put("Action", "Login");
			action.put("Username", user);
			action.put("Secret", secret);
			return send(action);
		} catch (IOException e) {
			errorMessage = e.toString();
			return false;
		}
	}

	public void logout() {
		try {
			if (socket != null && !socket.isClosed()) {
				Map<String, String> action = new LinkedHashMap<String, String>();
				action.put("Action", "Logoff");
				send(action);
				socket.close();
			}
		} catch (IOException e) {
			errorMessage = e.toString();
		}
	}

	/** Calls the number from the agent's extension. */
	public boolean call(String telephone, String extension, String callerID) {
		return call("SIP/" + extension, telephone, extension, callerID, false);
	}

	public boolean call(String telephone, String extension, String callerID, boolean local) {
		// With local true, extension 201 gives the channel Local/201@from-internal, which contains
		// a slash and is then used unchanged.
		return call(local ? "Local/" + extension + "@from-internal" : "SIP/" + extension, telephone, extension, callerID, false);
	}

	/** Calls the number through the channel (a prefix of the extension, as Local/ or SIP/), from the extension. */
	public boolean call(String channel, String telephone, String extension, String callerID, boolean local) {
		// An empty channel gives SIP/201 for extension 201. A channel ending in / or @ gets the
		// extension appended, so Local/ gives Local/201. One containing a slash, such as SIP/300,
		// is kept as it is, and any other, such as SIP, gets /201 appended.
		String dial = channel == null || channel.isEmpty() ? "SIP/" + extension : channel.endsWith("/") || channel.endsWith("@") ? channel + extension : channel.contains("/") ? channel : channel + "/" + extension;
		Map<String, String> action = new LinkedHashMap<String, String>();
		action.put("Action", "Originate");
		action.put("Channel", dial);
		action.put("Exten", telephone);
		action.put("Context", "from-internal");
		action.put("Priority", "1");
		// A null or empty callerID falls back to the agent given to the constructor.
		action.put("CallerID", callerID == null || callerID.isEmpty() ? agent : callerID);
		action.put("Async", "true");
		if (monitor) {
			// Added only when monitor was set at construction.
			action.put("Variable", "MONITOR=1");
		}
		try {
			return send(action);
		} catch (IOException e) {
			errorMessage = e.toString();
			return false;
		}
	}

	/** Sends the action and reads its answer; true when the answer is Success. */
	private boolean send(Map<String, String> action) throws IOException {
		if (out == null) {
			errorMessage = "Not logged in";
			return false;
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> field : action.entrySet()) {
			// LinkedHashMap keeps insertion order, so Action is written as the first line; null
			// values are written as empty, and a final blank line ends the action.
			text.append(field.getKey()).append(": ").append(field.getValue() == null ? "" : field.getValue()).append("\r\n");
		}
		out.write(text.append("\r\n").toString());
		out.flush();
		boolean success = false;
		String line;
		while ((line = in.readLine()) != null && !line.isEmpty()) {
			if (line.startsWith("Response:")) {
				success = line.contains("Success");
			} else if (line.startsWith("Message:")) {
				responseMessage = line.substring(8).trim();
			}
		}
		// A failed answer copies the last Message as the error; if that answer had no Message, the
		// copied text comes from an earlier answer.
		if (!success) {
			errorMessage = responseMessage;
		}
		return success;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
