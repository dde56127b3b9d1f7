package com.caldedex.web.common.call;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Places calls through the manager interface (AMI) of an Asterisk server: logs in with the user and
 * secret, and originates a call from the extension to the number (context from-internal).
 */
public class AsteriskCallManager {

	private static final Logger LOGGER = Logger.getLogger(AsteriskCallManager.class.getName());

	protected final String serverIPAddress;
	protected final int port;
	protected final String user;
	protected final String secret;
	protected final String callerID;

	public AsteriskCallManager(String serverIPAddress, String user, String secret, String callerID) {
		this(serverIPAddress, 5038, user, secret, callerID);
	}

	public AsteriskCallManager(String serverIPAddress, int port, String user, String secret, String callerID) {
		this.serverIPAddress = serverIPAddress;
		this.port = port;
		this.user = user;
		this.secret = secret;
		this.callerID = callerID;
	}

	/** Calls the number from the extension; true when the server accepts the call. */
	public boolean call(String extension, String phoneNumber, String callerID) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(serverIPAddress, port), 10000);
			socket.setSoTimeout(15000);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			in.readLine(); // banner
			if (!send(out, in, "Action: Login\r\nUsername: " + user + "\r\nSecret: " + secret + "\r\n\r\n")) {
				return false;
			}
			boolean called = send(out, in, "Action: Originate\r\nChannel: SIP/" + extension + "\r\nExten: " + phoneNumber + "\r\nContext: from-internal\r\n"
				+ "Priority: 1\r\nCallerID: " + (callerID == null || callerID.isEmpty() ? this.callerID : callerID) + "\r\nAsync: true\r\n\r\n");
			send(out, in, "Action: Logoff\r\n\r\n");
			return called;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "call " + extension, e);
			return false;
		}
	}

	/** Sends an action and reads its answer; true when the answer is Success. */
	protected static boolean send(Writer out, BufferedReader in, String action) throws java.io.IOException {
		out.write(action);
		out.flush();
		String line;
		boolean success = false;
		boolean answered = false;
		while ((line = in.readLine()) != null && !(line.isEmpty() && answered)) {
			if (line.startsWith("Response:")) {
				success = line.contains("Success");
				answered = true;
			}
		}
		return success;
	}
}
