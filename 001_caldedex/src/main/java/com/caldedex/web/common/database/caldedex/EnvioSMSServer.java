package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.ErrorManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Client of the SMS server of the SMSServer settings (Host, Port, userName, authenticationToken,
 * Proveedor): posts each message to it and logs the result in the dealer's bitacorasms table.
 */
public class EnvioSMSServer extends ErrorManager {

	private final String userName;
	private final String authenticationToken;
	private final String host;
	private final String port;
	private final int proveedor;

	public EnvioSMSServer(String userName, String authenticationToken, String host, String port, int proveedor) {
		this.userName = userName;
		this.authenticationToken = authenticationToken;
		this.host = host;
		this.port = port;
		this.proveedor = proveedor;
	}

	/** Sends through the server of the settings and logs in dataBaseName.bitacorasms; the server's number for the message (-1 when it did not take it). */
	public int send(String marca, String telefono, String mensaje, String idEjecutivo, String idProspecto, DataSource dataSource, String dataBaseName,
			String remitente, int idPaquete, int idEsfuerzo, String origen, String idDistribuidor) {
		int codigo = post(getServerURL(), telefono, mensaje, remitente, origen, idProspecto);
		setBitacoraSMS(idDistribuidor, idEjecutivo, idProspecto, telefono, mensaje, dataSource, dataBaseName, codigo, String.valueOf(idEsfuerzo));
		return codigo;
	}

	public boolean send(String marca, String telefono, String mensaje, String idEjecutivo, String idProspecto, DataSource dataSource, String dataBaseName,
			int idPaquete, int idEsfuerzo, String origen, String idDistribuidor) {
		return send(marca, telefono, mensaje, idEjecutivo, idProspecto, dataSource, dataBaseName, marca, idPaquete, idEsfuerzo, origen, idDistribuidor) >= 0;
	}

	/** Sends through the service URL hostService (the server of the settings when empty); the caller logs it. */
	public int send(String hostService, String telefono, String mensaje, String servidor, String tipo, String idUsuario, String idDistribuidor, String idProspecto,
			String idPaquete, String idEsfuerzo, int intento, int reintentos, int prioridad, String origen, String idDistribuidorProspecto) {
		return post(hostService == null || hostService.length() == 0 ? getServerURL() : hostService, telefono, mensaje, servidor, origen, idProspecto);
	}

	/** Logs one message sent outside an effort (idEsfuerzo "0"). */
	public boolean setBitacoraSMS(String idDistribuidor, String idEjecutivo, String idProspecto, String telefono, String mensaje, DataSource dataSource,
			String dataBaseName, int codigo) {
		return setBitacoraSMS(idDistribuidor, idEjecutivo, idProspecto, telefono, mensaje, dataSource, dataBaseName, codigo, "0");
	}

	/** Logs one message (codigo: the server's answer, negative for an error) in dataBaseName.bitacorasms. */
	public boolean setBitacoraSMS(String idDistribuidor, String idEjecutivo, String idProspecto, String telefono, String mensaje, DataSource dataSource,
			String dataBaseName, int codigo, String idEsfuerzo) {
		try (Connection connection = dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement("Insert Into " + dataBaseName + ".bitacorasms (IdDistribuidor, IdEjecutivo, Telefono, Mensaje, IdEnvio) Values (?, ?, ?, ?, ?)")) {
			statement.setString(1, idDistribuidor);
			statement.setString(2, idEjecutivo);
			statement.setString(3, telefono);
			statement.setString(4, mensaje);
			statement.setInt(5, codigo);
			return statement.executeUpdate() == 1;
		} catch (SQLException e) {
			registerError("setBitacoraSMS", e);
			return false;
		}
	}

	private String getServerURL() {
		if (host == null || host.length() == 0)
			return "";
		return (host.contains("://") ? host : "http://" + host) + (port == null || port.length() == 0 ? "" : ":" + port);
	}

	/** Posts the message as a form; the number the server answers with (-1 when it can't be reached or refuses it). */
	private int post(String url, String telefono, String mensaje, String remitente, String origen, String referencia) {
		if (url.length() == 0 || telefono == null || telefono.trim().length() == 0) {
			registerError("send", "no SMS server or phone number");
			return -1;
		}
		try {
			String form = "userName=" + encode(userName) + "&authenticationToken=" + encode(authenticationToken) + "&proveedor=" + proveedor + "&telefono=" + encode(telefono.trim())
					+ "&mensaje=" + encode(mensaje) + "&remitente=" + encode(remitente) + "&origen=" + encode(origen) + "&referencia=" + encode(referencia);
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				registerError("send", "SMS server answered " + connection.getResponseCode());
				return -1;
			}
			try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
				String line = in.readLine();
				return line == null || !line.trim().matches("-?\\d+") ? 0 : Integer.parseInt(line.trim());
			}
		} catch (IOException e) {
			registerError("send", e);
			return -1;
		}
	}

	private static String encode(String value) {
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
	}
}
