/*
 * Renders one chat conversation as a script response. The constructor reads the detail rows of the
 * message named by the IdMensaje parameter in date order and adds each row to a Chat view, with
 * the sender's name taken from getEnviado. It then calls getInsertLeidos to record read marks for
 * the current user. Finally it fills the requested container, replaces the MessageDiv preview with
 * the newest message text and scrolls to the last message added. Database errors go to
 * registerError and are not thrown.
 */
package com.caldedex.web.pages.chat;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.MensajesDetalle;
import com.caldedex.web.common.database.caldedex.MensajesLeidos;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.ui.views.Chat;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConversationPage extends CALDEDEXCommonPage {
	/**
	 * Resolves a sender id to a full name. An id whose length is not 10 is looked up as a
	 * prospect, and a null or 10-character id is looked up as an executive. Returns an empty
	 * string when nothing matches or the lookup fails.
	 */
	private String getEnviado(String idEnviado) {
		String enviado = "";
		try {
			ConnectionManager cm = new ConnectionManager(getServerPoolName());
			try {
				String query = "Select ";
				if (idEnviado != null && idEnviado.length() != 10) { // Prospecto
					Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
					prospectos.addRow();
					prospectos.setValue("Idprospecto", idEnviado);
					if (prospectos.searchById()) {
						enviado = prospectos.getNombreCompleto();
					}
				} else { // Usuario
					Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
					ejecutivos.addRow();
					ejecutivos.setValue("IdEjecutivo", idEnviado);
					if (ejecutivos.searchById()) {
						enviado = ejecutivos.getNombreCompleto();
					}
				}
			} catch (Exception e) {
				registerError("getMessage.ConnectionManager", e);
			}
			cm.close();
		} catch (Exception e) {
			registerError("getMessage", e);
		}
		return enviado;
	}
	
	public ConversationPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		Chat chat = new Chat("MainChat", 
				getSystemImage("actions/send.png"), "Envía el mensaje", 
				getSystemImage("actions/search.png"), getURL("chat/search.html"),
				getSystemImage("actions/prospect.png"), getSystemImage("actions/ejecutivos.png"), getSystemImage("actions/add.png"));
		// Stays null when the conversation has no detail rows, and that skips the final scroll.
		String messageId = null;
		try {
			ConnectionManager cm = new ConnectionManager(getServerPoolName());
			try {
				String query = "Select ";
				query += "  b.IdMensaje, b.IdDetalle, b.Fecha, b.IdEnviado, b.Mensaje ";
				query += "From ";
				query += "  "+getDealerDatabase()+".Mensajes a, ";
				query += "  "+getDealerDatabase()+".MensajesDetalle b ";
				query += "Where ";
				query += "  a.IdMensaje = b.IdMensaje And ";
				query += "  a.IdMensaje = '"+escapeSql(getParameter("IdMensaje"))+"' ";
				query += "Order By ";
				// Ordering by date and then by detail id makes the last row read the newest one,
				// so messageId ends as the scroll target.
				query += "  b.Fecha, b.IdDetalle;";
				if(cm.executeQuery(query)) {
					String idLeidos ="";
					while (cm.next()) {
						messageId = "Mensaje" + cm.getString ("IdMensaje") + "-" + cm.getString("IdDetalle");
						String idEnviado = cm.getString("IdEnviado");
						// The boolean argument is true when the sender id is null or exactly 15
						// characters long; a 10-character executive id gives false.
						chat.addMessage(messageId, getSystemImage ("photo/empty.png"), cm.getString("Fecha"), 
								getEnviado(idEnviado), cm.getString("Mensaje"), (idEnviado == null || idEnviado.length() == 15), cm.getString ("IdMensaje"));
						// Every row carries the same IdMensaje, so this holds the conversation id
						// after the loop, or the empty string if no row was read.
						idLeidos =cm.getString ("IdMensaje");
					}
					getInsertLeidos(idLeidos);
				}
			} catch (Exception e) {
				registerError("ConversationPage.ConnectionManager", e);
			}
			cm.close();
		} catch (Exception e) {
			registerError("ConversationPage", e);
		}
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"), chat.getMessages().getContent());
		// The preview div is cleared first and then refilled below with the latest message text.
		getResponseScript().cleanContainer("MessageDiv"+getParameter("IdMensaje"));
		
		MensajesDetalle mensajesDetalle = new MensajesDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
		// Sorting by Fecha descending with limit 1 loads only the newest detail row for the
		// preview.
		mensajesDetalle.search("IdMensaje='"+escapeSql(getParameter("IdMensaje"))+"'", "Fecha desc limit 1");
		getResponseScript().setContainerContent("MessageDiv"+getParameter("IdMensaje"), mensajesDetalle.getValue("Mensaje"));
		
		if (messageId != null) {
			getResponseScript().scrollIntoView(messageId);
		}
	}
	
	/**
	 * Marks the conversation's 20 newest detail rows that someone else sent as read by the
	 * session's IdUsuario. A row that already has a MensajesLeidos entry for that message, detail
	 * and participant is skipped, so opening the conversation again adds no duplicates. Every new
	 * mark shares the timestamp taken at entry and has Leido set to 1.
	 */
	private void getInsertLeidos(String idMensaje) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String fecha = sdf.format(new Date());
		MensajesDetalle mensajesDetalle = new MensajesDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
		mensajesDetalle.search("IdMensaje='"+idMensaje+"' ORDER BY Fecha DESC LIMIT 20");
		if(!mensajesDetalle.isEmpty()) {
			int i = 0;
			while(mensajesDetalle.moveTo(i)) {
				i++;
				if(!mensajesDetalle.getValue("IdEnviado").equals(getSessionValue("IdUsuario"))) {
					MensajesLeidos	mensajesLeidos = new MensajesLeidos(getDatasource(getServerPoolName()), getDealerDatabase());
					mensajesLeidos.search("IdMensaje='"+idMensaje+"' AND IdDetalle='"+mensajesDetalle.getValue("IdDetalle")+"' "
											+ "AND IdParticipante='"+getSessionValue("IdUsuario")+"'");
					if(mensajesLeidos.isEmpty()) {
						initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {mensajesLeidos});
						mensajesLeidos.setValue("IdMensaje", idMensaje);
						mensajesLeidos.setValue("IdDetalle", mensajesDetalle.getValue("IdDetalle"));
						mensajesLeidos.setValue("IdParticipante", getSessionValue("IdUsuario"));
						mensajesLeidos.setValue("Fecha", fecha);
						mensajesLeidos.setValue("Leido", "1");
						mensajesLeidos.insert(false);
					}
				}
			}
			
		}
	}

	/**
	 * Escapa comillas y diagonales invertidas para usar el valor dentro de una
	 * cadena SQL.
	 */
	private static String escapeSql(String value) {
		// A null parameter passes through as null.
		if (value == null) {
			return null;
		}
		// For example, O'Neil becomes O''Neil and a\b becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
