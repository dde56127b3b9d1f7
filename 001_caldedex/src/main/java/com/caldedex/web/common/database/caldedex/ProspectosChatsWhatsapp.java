package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.whatsapp.Sentences;

/**
 * The WhatsApp chats of the prospects (table ProspectosChatsWhatsapp of the dealer database),
 * written through the caller's connection with the WhatsApp sentences; the time of the last
 * message is taken in the session's time zone.
 */
public class ProspectosChatsWhatsapp {

	private final String zonaHoraria;
	private final Sentences sentences = new Sentences();
	private String idUsuario = "";
	private String mdmId = "";

	public ProspectosChatsWhatsapp(String zonaHoraria) {
		this.zonaHoraria = zonaHoraria;
	}

	/** True when the prospect has a chat with the phone; the chat's user and mdmId are kept for update. */
	public boolean isExist(ConnectionManager connection, String idProspecto, String dataBase, String telefono, String idUsuario, String idDistribuidor) {
		boolean result = false;
		if (connection.executeQuery(sentences.searchProspectosChatsWhatsapp(dataBase, idProspecto, telefono))) {
			while (connection.next()) {
				result = true;
				this.idUsuario = connection.getString("IdUsuario");
				this.mdmId = connection.getString("mdmId") == null ? "" : connection.getString("mdmId");
			}
		}
		return result;
	}

	/** The same check for a distributor on a brand's shared line (the chat is kept per prospect and phone there too). */
	public boolean isExistML(ConnectionManager connection, String idProspecto, String dataBase, String telefono, String idUsuario, String idDistribuidor, String telefonoDistribuidor) {
		return isExist(connection, idProspecto, dataBase, telefono, idUsuario, idDistribuidor);
	}

	/** Marks the time of the chat's last message (and whether the contact is a prospect). */
	public boolean update(ConnectionManager connection, String dataBase, String idUsuario, String idProspecto, String telefono, boolean isProspecto) {
		return connection.execute(sentences.updateProspectosChatsWhatsapp(dataBase, idUsuario, idProspecto, telefono, isProspecto, mdmId, zonaHoraria));
	}

	/** Opens the chat of the prospect with the phone; ignorar keeps an existing one instead of failing. */
	public boolean insert(ConnectionManager connection, String dataBase, String idUsuario, String idProspecto, String telefono, boolean isProspecto, boolean ignorar,
			String telefonoDistribuidor, String idDistribuidor, String idMarca) {
		String sentence = ignorar ? sentences.insertProspectosChatsWhatsappIgnore(dataBase, idProspecto, telefono, isProspecto, idUsuario, mdmId, idDistribuidor, zonaHoraria, idMarca)
				: sentences.insertProspectosChatsWhatsapp(dataBase, idProspecto, telefono, isProspecto, idUsuario, mdmId, idDistribuidor, zonaHoraria, idMarca);
		return connection.execute(sentence, false);
	}

	public String getIdUsuario() {
		return idUsuario;
	}
}
