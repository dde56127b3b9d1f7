// Replaces the missing com.aire.common utilities: a client of Asterisk's manager interface (AMI) over a socket: login, originate a call, logoff.
package com.aire.common.utilities;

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
 * agent is the dialplan context the calls are placed in ("from-internal" when empty). A call rings the extension's
 * channel (SIP/extension, or channel prefix + extension) and, once answered, dials the number in that context.
 */
public class AsteriskManager extends ErrorManager
{
	public static final int DEFAULT_PORT = 5038;

	private final String host;
	private final int port;
	private final String user;
	private final String password;
	private final String agent;
	private final boolean events;

	private Socket socket;
	private BufferedReader reader;
	private Writer writer;
	private String responseMessage = "";
	private int actions = 0;

	public AsteriskManager(String host, String user, String password, String agent)
	{
		this(host, DEFAULT_PORT, user, password, agent, false);
	}

	/** events: whether the manager sends its events to this session (Events: on). */
	public AsteriskManager(String host, int port, String user, String password, String agent, boolean events)
	{
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
		this.agent = agent;
		this.events = events;
	}

	/** The Message of the last response. */
	public String getResponseMessage()
	{
		return responseMessage;
	}

	public boolean login()
	{
		try
		{
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), 5000);
			socket.setSoTimeout(10000);
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			reader.readLine(); // banner: Asterisk Call Manager/<version>
			Map<String, String> action = new LinkedHashMap<>();
			action.put("Username", user);
			action.put("Secret", password);
			action.put("Events", events ? "on" : "off");
			if (send("Login", action))
				return true;
			close();
			return false;
		}
		catch (IOException e)
		{
			registerError("login " + host + ":" + port, e);
			close();
			return false;
		}
	}

	/** Rings the extension (SIP/extension) and connects it with number; clid is the caller id shown. */
	public boolean call(String number, String extension, String clid)
	{
		return call("", number, extension, clid, false);
	}

	/** local: the extension is rung through a Local channel of the context instead of SIP/extension. */
	public boolean call(String number, String extension, String clid, boolean local)
	{
		return call("", number, extension, clid, local);
	}

	public boolean call(String channel, String number, String extension, String clid)
	{
		return call(channel, number, extension, clid, false);
	}

	/** channel: the technology prefix of the extension's channel (e.g. "SIP/"), "" for the default. */
	public boolean call(String channel, String number, String extension, String clid, boolean local)
	{
		String context = agent == null || agent.trim().length() == 0 ? "from-internal" : agent.trim();
		Map<String, String> action = new LinkedHashMap<>();
		if (channel != null && channel.length() != 0)
			action.put("Channel", channel + extension);
		else
			action.put("Channel", local ? "Local/" + extension + "@" + context : "SIP/" + extension);
		action.put("Context", context);
		action.put("Exten", number);
		action.put("Priority", "1");
		action.put("CallerID", clid);
		action.put("Timeout", "30000");
		action.put("Async", "true");
		return send("Originate", action);
	}

	public boolean logout()
	{
		boolean result = send("Logoff", new LinkedHashMap<>());
		close();
		return result;
	}

	/** Sends an action and reads its response; true on "Response: Success" (or Goodbye for Logoff). */
	private boolean send(String name, Map<String, String> fields)
	{
		if (writer == null)
		{
			registerError(name, "not logged in");
			return false;
		}
		try
		{
			String id = "caldedex-" + (++actions);
			StringBuilder text = new StringBuilder("Action: ").append(name).append("\r\nActionID: ").append(id).append("\r\n");
			for (Map.Entry<String, String> field : fields.entrySet())
				text.append(field.getKey()).append(": ").append(field.getValue() == null ? "" : field.getValue().replaceAll("[\\r\\n]", "")).append("\r\n");
			writer.write(text.append("\r\n").toString());
			writer.flush();
			Map<String, String> response;
			do
			{
				response = read();
				if (response == null)
				{
					registerError(name, "connection closed");
					return false;
				}
			}
			while (!response.containsKey("Response") || (response.containsKey("ActionID") && !id.equals(response.get("ActionID"))));
			responseMessage = response.getOrDefault("Message", "");
			String result = response.get("Response");
			if (result.equalsIgnoreCase("Success") || result.equalsIgnoreCase("Goodbye"))
				return true;
			registerError(name, responseMessage);
			return false;
		}
		catch (IOException e)
		{
			registerError(name, e);
			return false;
		}
	}

	/** One message (lines "Key: value" up to a blank line); null when the connection ended. */
	private Map<String, String> read() throws IOException
	{
		Map<String, String> message = new LinkedHashMap<>();
		String line;
		while ((line = reader.readLine()) != null)
		{
			if (line.length() == 0)
			{
				if (!message.isEmpty())
					return message;
				continue;
			}
			int colon = line.indexOf(':');
			if (colon > 0)
				message.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
		}
		return message.isEmpty() ? null : message;
	}

	private void close()
	{
		try
		{
			if (socket != null)
				socket.close();
		}
		catch (IOException e)
		{
			// closing anyway
		}
		socket = null;
		reader = null;
		writer = null;
	}
}
