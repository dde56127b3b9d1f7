/*
 * Each call of action opens an AMI connection, logs in, and sends ExtensionState for the extension
 * in context from-internal. It then stores the Status value from the answer in a static field that
 * getStatus returns. readAnswer is also used by the other AMI classes of this package.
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

/**
 * Asks an Asterisk server (AMI ExtensionState) the state of an extension: 0 idle, 1 in use,
 * 2 busy, 4 unavailable, 8 ringing, 16 on hold, -1 unknown. The last state asked is kept for all.
 */
public class AsteriskExtensionStateAMI {

	private static volatile String status = "-1";

	public static void action(String host, String user, String secret, String agent, int port, String extension) throws IOException {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), 10000);
			socket.setSoTimeout(15000);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			in.readLine();
			out.write("Action: Login\r\nUsername: " + user + "\r\nSecret: " + secret + "\r\n\r\n");
			out.flush();
			readAnswer(in);
			out.write("Action: ExtensionState\r\nExten: " + extension + "\r\nContext: from-internal\r\n\r\n");
			out.flush();
			// Stays -1 when the answer has no Status line; an exception before the store leaves
			// the previous value in place.
			String state = "-1";
			for (String line : readAnswer(in).split("\n")) {
				if (line.startsWith("Status:")) {
					// Drops the 7 characters of Status: and trims spaces, so Status: 1 gives 1.
					state = line.substring(7).trim();
				}
			}
			status = state;
			out.write("Action: Logoff\r\n\r\n");
			out.flush();
		}
	}

	/**
	 * Reads lines until a blank line or the end of the stream and joins them, each ending in a
	 * newline; it returns an empty string when the first line read is blank or the stream has
	 * ended.
	 */
	static String readAnswer(BufferedReader in) throws IOException {
		StringBuilder answer = new StringBuilder();
		String line;
		while ((line = in.readLine()) != null && !line.isEmpty()) {
			answer.append(line).append('\n');
		}
		return answer.toString();
	}

	public String getStatus() {
		return status;
	}
}
