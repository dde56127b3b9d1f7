package com.caldedex.web.pages.catalogs.campanas;

import com.aire.common.utilities.database.ConnectionManager;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RutaLink extends FormPage {
	
	public RutaLink(HttpServletRequest request, HttpServletResponse response) {
		
		super(request, response);

		try {
		
			setValidateSession(false);

			String PoolConnection="", baseDatos="";
			
			ConnectionManager connectionManager = new ConnectionManager("sicopbdc");

			if (connectionManager.executeQuery("SELECT b.PoolDeConexion, a.nombre "
					+ "FROM sicopbdc.basesdedatos a LEFT JOIN sicopbdc.servidores b ON (a.IdServidor = b.IdServidor) "
					+ "WHERE a.IdBaseDeDatos = '" + escapeSqlLiteral(getParameter("idDistribuidor")) + "'")) {

				// If several rows match, pool names and database names are concatenated rather
				// than replaced. With no rows, both stay empty.
				while (connectionManager.next()) {
					PoolConnection += connectionManager.getString("PoolDeConexion");
					baseDatos += "" + connectionManager.getString("nombre") + "";
				}
				
				ConnectionManager poolConnectionManager = new ConnectionManager(PoolConnection);
				
				// The click is recorded before the Url is checked, so the flag is set even when no
				// redirect follows.
				if (poolConnectionManager.execute("UPDATE " + baseDatos + ".CorreosProspectosMailing SET ClickURL = 1 "
						+ " WHERE idCampaña = '" + escapeSqlLiteral(getParameter("idCampana")) + "' AND idProspecto = '" + escapeSqlLiteral(getParameter("idProspecto")) + "'")) {

					String contextPath = "http://" + getParameter("urlRedirect");

					// only to the link that the campaign's mail to this prospect carried
					PreparedStatement storedLink = poolConnectionManager.prepareStatement("SELECT 1 FROM " + baseDatos + ".CorreosProspectosMailing "
							+ " WHERE idCampaña = ? AND idProspecto = ? AND Url = ?");
					storedLink.setString(1, getParameter("idCampana"));
					storedLink.setString(2, getParameter("idProspecto"));
					storedLink.setString(3, getParameter("urlRedirect"));

					// The redirect is sent only if the stored Url equals urlRedirect exactly;
					// otherwise nothing is sent.
					if (storedLink.executeQuery().next()) {
						response.sendRedirect(response.encodeRedirectURL(contextPath));
					}
				}
				
				poolConnectionManager.close();
				
			}

			connectionManager.close();
		} catch (IOException | SQLException e) {
			
		}
		
	}

	// Escapes a value for use inside a quoted SQL literal.
	private static String escapeSqlLiteral(String value) {
		// Backslashes are doubled before quotes, so O'B\ becomes O''B\\. A null value stays null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
