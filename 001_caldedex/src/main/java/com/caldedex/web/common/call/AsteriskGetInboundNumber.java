/*
 * action opens an AMI connection, logs in and asks for CoreShowChannels. It reads the answer block
 * by block until the list ends, taking the caller and dialled numbers from the block whose channel
 * belongs to the extension. The values go into static fields, so getNumber and getDid return what
 * the last completed search of any instance found.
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
 * Finds the incoming call of an extension on an Asterisk server (AMI CoreShowChannels): the
 * caller's number and the number dialled (DID). The last call found is kept for all.
 */
public class AsteriskGetInboundNumber {

	private static volatile String number = "";
	private static volatile String did = "";

	private final String host;
	private final String user;
	private final String secret;
	private final int port;
	private final String extension;

	public AsteriskGetInboundNumber(String host, String user, String secret, String agent, int port, String extension) {
		this.host = host;
		this.user = user;
		this.secret = secret;
		this.port = port;
		this.extension = extension;
	}

	public void action() throws IOException {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), 10000);
			socket.setSoTimeout(15000);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			in.readLine();
			out.write("Action: Login\r\nUsername: " + user + "\r\nSecret: " + secret + "\r\n\r\n");
			out.flush();
			AsteriskExtensionStateAMI.readAnswer(in);
			out.write("Action: CoreShowChannels\r\n\r\n");
			out.flush();
			String answer;
			String caller = "";
			String dialled = "";
			// Each readAnswer call returns one block; the loop ends on an empty block (end of
			// stream) or on the block that carries CoreShowChannelsComplete.
			while (!(answer = AsteriskExtensionStateAMI.readAnswer(in)).isEmpty() && !answer.contains("CoreShowChannelsComplete")) {
				// The trailing hyphen keeps extension 201 from matching channel SIP/2010-...; when
				// several blocks match, the last one's values win.
				if (answer.contains("Channel: SIP/" + extension + "-")) {
					for (String line : answer.split("\n")) {
						if (line.startsWith("ConnectedLineNum:")) {
							// 17 is the length of ConnectedLineNum:, and 6 below is the length of
							// Exten:.
							caller = line.substring(17).trim();
						} else if (line.startsWith("Exten:")) {
							dialled = line.substring(6).trim();
						}
					}
				}
			}
			// Both fields are overwritten even when no channel matched, which leaves them as empty
			// strings.
			number = caller;
			did = dialled;
			out.write("Action: Logoff\r\n\r\n");
			out.flush();
		}
	}

	public static String getNumber() {
		return number;
	}

	/** Clears (or sets) the number kept before a new search. */
	public static void setNumber(String value) {
		// Null is stored as an empty string, so getNumber never returns null.
		number = value == null ? "" : value;
	}

	public static String getDid() {
		return did;
	}
}
