/*
 * Opens one AMI connection each time action runs: it reads the banner, logs in, originates a call
 * that rings the given extension and runs ChanSpy on the spied SIP channel, then logs off. The
 * Originate answer's result goes into a static flag that isDone reports, so the flag shows the
 * last action run by any caller, not one instance's result.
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
 * Lets a supervisor's extension listen to (mode 1), whisper to (mode 2) or barge into (mode 3) the
 * call of another extension through Asterisk's ChanSpy application (AMI Originate).
 */
public class AsteriskChanSpyAMI {

	private static volatile boolean done;

	public static void action(String host, String user, String secret, String agent, int port, String extension, String extensionToSpy, int mode, String delimiter) throws IOException {
		// Mode 2 adds w and mode 3 adds B; any other mode uses q alone.
		String options = mode == 2 ? "qw" : mode == 3 ? "qB" : "q";
		// A null or empty delimiter becomes a comma, so spying on 201 in mode 2 sends Data
		// SIP/201,qw.
		String separator = delimiter == null || delimiter.isEmpty() ? "," : delimiter;
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), 10000);
			socket.setSoTimeout(15000);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			in.readLine();
			out.write("Action: Login\r\nUsername: " + user + "\r\nSecret: " + secret + "\r\n\r\n");
			out.flush();
			// Reads the login answer up to its blank line so that the next read gets the Originate
			// answer.
			AsteriskExtensionStateAMI.readAnswer(in);
			out.write("Action: Originate\r\nChannel: SIP/" + extension + "\r\nApplication: ChanSpy\r\nData: SIP/" + extensionToSpy + separator + options
				+ "\r\nCallerID: " + agent + "\r\nAsync: true\r\n\r\n");
			out.flush();
			done = AsteriskExtensionStateAMI.readAnswer(in).contains("Success");
			out.write("Action: Logoff\r\n\r\n");
			out.flush();
		}
	}

	public boolean isDone() {
		return done;
	}
}
