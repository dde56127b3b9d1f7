/*
 * Builds the HTML for a chat screen. The left pane is a single tab holding a search field, start
 * and end date inputs and a scrolling list of conversation cards, and the right pane holds a
 * title, a message display and a text entry row. addConversation appends cards to the list table,
 * and addMessage appends message bubbles to the messages table. The messages table is placed into
 * the display div only when getContent runs, so every message added before rendering is included.
 * In the browser, sending goes through window.chatManager.send, which reads the entry field by its
 * id.
 */
package com.caldedex.web.common.ui.views;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.commons.Title;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputText;

public class Chat extends HTMLControl {
	private final HTMLTable	body;
	private final HTMLTable	list;
	private final HTMLTable	messages;
	private final HTMLDiv	chat;
	
	/**
	 * String.valueOf turns a null value into the text "null" rather than failing. The ampersand is
	 * replaced first so that the entities added by the later replacements are not escaped again:
	 * a"b becomes a&quot;b, where a later ampersand step would give a&amp;quot;b.
	 */
	private static String escapeAttribute(String value) {
		return String.valueOf(value).replace("&", "&amp;").replace("'", "&#39;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Both the Enter key and the button read the field whose id is id + "Message", pass its value
	 * to chatManager.send and then empty the field, so the two paths behave the same.
	 */
	private HTMLTable getText(String sendImage, String sendTooltip) {
		HTMLTable container = new HTMLTable(null, className + "text", null, "width: 100%;");
		
		container.addRow();
		
		HTMLInput inputDato = new HTMLInput(id + "Message", "control", null, "height: 100%; width: 100%;");
		// Key code 13 is Enter, so typing other keys does nothing and only Enter sends.
		inputDato.addEvent("onkeyup", "if(window.event.keyCode==13) {window.chatManager.send(document.getElementById('" + id + "Message').value);document.getElementById('" + id + "Message').value = '';}");
		
		container.addCol(null, className + "text", null, "width: 100%;").add(inputDato);
		
		Button button = new Button(id + "Send", sendImage, sendTooltip);
		button.addEvent("onclick", "window.chatManager.send(document.getElementById('" + id + "Message').value);document.getElementById('" + id + "Message').value = '';");
		
		container.addCol(null, className + "send", "nowrap='true'").add(button);
	
		return container;
	}
	/**
	 * The layout is one outer table row with two cells: the tabs on the left and the body table on
	 * the right.
	 */
	public Chat(String id, String sendImage, String sendTooltip, String searchImage, String searchUrl, String imageProspecto, String imageEjecutivo, String imageAdd) {
		super(id, "chat");
		
		// This div holds no content until getContent adds the messages table to it.
		this.chat = new HTMLDiv(id + "Display", className + "display", null, "height: 100%; width: 100%;");
		
		this.list = new HTMLTable(null, className + "list", null, "width: 100%;");
		this.messages = new HTMLTable(null, className + "messages", null, "width: 100%;");

		// The body has three rows stacked in order: title, message display, text entry.
		this.body = new HTMLTable(null, className + "body", null, "height: 100%; width: 100%;");
		this.body.addRow();
		this.body.addCol(null, className + "bodytitlecontainer").add(new Title(id + "ConversationTitle", className + "title", "Conversación"));

		this.body.addRow();
		this.body.addCol(null, className + "displaycontainer", null, "height: 100%; width: 100%;").add(this.chat);
		
		this.body.addRow();
		
		this.body.addCol(null, className + "textcontainer", "nowrap='true'").add(getText(sendImage, sendTooltip));
		
		
		HTMLTable row = new HTMLTable(null, className + "container", null, "height: 100%; width: 100%;");
		row.addRow();
		
		Button button;
		// contenedorLsBuscar, with the search text and button, is nested in the first row of
		// contenedorLs. The date inputs and the list then follow in later rows.
		HTMLTable contenedorLs = new HTMLTable(null, className + "listcontainersearch", null, "height: 100%; width: 100%;");
		HTMLTable contenedorLsBuscar = new HTMLTable(null, className + "listcontainersearch", null, "height: 100%; width: 100%;");
		
		HTMLDiv listContainer = new HTMLDiv(id + "List", className + "list", null, "height: 100%; width: 100%;");
		listContainer.add(this.list);
		
		button = new Button("ButtonAdd", imageAdd, "Agregar", "Premite agregar una conversacion.");
		button.submit("onclick", searchUrl, false);

		contenedorLsBuscar.addRow();
		button = new Button("ButtonSearch", searchImage, "Buscar", "Premite buscar con filtros seleccionados.");
		button.submit("onclick", searchUrl, false);
		contenedorLsBuscar.addRow();
		contenedorLsBuscar.addCol(null, className + "listcontainersearchtext", "nowrap='true'").add(new InputText("ChatSearch", "Buscar", 100, false));
		contenedorLsBuscar.addCol(null, className + "listcontainersearchtext", "nowrap='true'").add(button);

		
		contenedorLs.addRow();
		contenedorLs.addCol(null, className + "listcontainersearchtext", "nowrap='true'").add(contenedorLsBuscar);
		
		
		// Both date inputs default to the current date from getCurrentSQLDate.
		InputDate inputDate = new InputDate("ChatFechaSearchInicio", "Fecha inicio", getCurrentSQLDate() , false);
		contenedorLs.addRow();
		contenedorLs.addCol(null, className + "listcontainersearchtext", "nowrap='true'").add(inputDate);
		
		inputDate = new InputDate("ChatFechaSearchFin", "Fecha fin", getCurrentSQLDate(), false);
		contenedorLs.addRow();
		contenedorLs.addCol(null, className + "listcontainersearchtext", "nowrap='true'").add(inputDate);
		
		contenedorLs.addRow();
		
		// The last row holds the div that wraps the conversation list, so cards added later appear
		// below the filters.
		contenedorLs.addCol(null, className + "listcontainersearch", null, "height: 100%;").add(listContainer);
		
		// Only one tab is added, and contenedorLs is its content.
		Tabs tabs = new Tabs(id + "Tabs", CommonConstants.PositionType.Top);
		tabs.addTab(imageProspecto, "Clientes", "Contiene todas las conversaciones relacionadas con clientes", true);
		tabs.add(contenedorLs);
		
		row.addCol(null, className + "listcontainer").add(tabs);
		row.addCol(null, className + "bodycontainer").add(this.body);
		super.add(row);
	}

	/**
	 * Delegates with a counter of 0.
	 */
	public HTMLDiv addConversation(String idConversation, String image, String datetime, String company, String name, String message) {
		return addConversation(idConversation, image, datetime, company, name, message, 0);
	}

	/**
	 * Each card is a two-column table. The photo and datetime are on the left. On the right are
	 * the company, a hidden unread badge, the name and the message, with the last two spanning
	 * both columns. The card is appended as a new row of the list table and is also returned so
	 * the caller can adjust it.
	 */
	public HTMLDiv addConversation(String idConversation, String image, String datetime, String company, String name, String message, int counter) {
		// For idConversation "42" the card's id is "Chat.42" and its badge's id is
		// "Chat.42.Unread", which lets page scripts find both.
		HTMLDiv conversation = new HTMLDiv("Chat." + idConversation, className + "conversation", null, "height: 100%; width: 100%;");
		HTMLTable conversationMain = new HTMLTable(null, className + "conversation", null, "height: 100%; width: 100%;");
		
		conversationMain.addRow();
		
		HTMLTable conversationPhoto = new HTMLTable(null, className + "conversationphoto", null, "width: 100%;");
		conversationPhoto.addRow();
		conversationPhoto.addCol(null, className + "conversationimage").add(new HTMLImg(null, className + "conversationimage", "src='" + escapeAttribute(image) + "'"));
		
		conversationPhoto.addRow();
		conversationPhoto.addCol(null, className + "conversationdatetime", null, null, null, datetime);
		
		conversationMain.addCol(null, className + "conversationphoto").add(conversationPhoto);
		
		HTMLTable conversationInfo = new HTMLTable(null, className + "conversationinfo", null, "width: 100%;");
		conversationInfo.addRow();
		conversationInfo.addCol(null, className + "infocompany", null, null, null, company);
		// The badge starts with display: none and stays hidden until something changes its style.
		conversationInfo.addCol(null, className+ "infounread", "title='Mensajes pendientes de leer'").add(new HTMLDiv("Chat." + idConversation + ".Unread", className + "infounread", null, "display: none;"));
		
		conversationInfo.addRow();
		conversationInfo.addCol(null, className + "infoname", "colspan='2'", null, null, name);
		
		conversationInfo.addRow();
		DisplayContainer messageContainer = new DisplayContainer("MessageDiv" + idConversation, null, "height: 100%; width: 100%;", null);
		messageContainer.add(new HTMLLabel(null, null, null, null, null, message));
		// The message is rendered to a string right away through the container's getContent and
		// stored as the cell's text.
		conversationInfo.addCol(null, className + "infomessage", "colspan='2'", null, null, messageContainer.getContent());
		
		conversationMain.addCol(null, className + "conversationinfo").add(conversationInfo);
		
		conversation.add(conversationMain);

		this.list.addRow();
		this.list.addCol(null, className + "list").add(conversation);
		
		return conversation;
	}

	/**
	 * Delegates with left set to true, so messages added this way are shown as left-aligned grey
	 * bubbles.
	 */
	public HTMLElement addMessage(String idMensaje, String image, String datetime, String name, String message
				,String baseIdMensaje
			) {
		return addMessage(idMensaje, image, datetime, name, message, true ,baseIdMensaje);
	}

	
	/**
	 * The left flag drives alignment, background and text color together. Left bubbles are grey
	 * with default text, and right bubbles use the other background with white text. The outer
	 * cell's text-align matches, so the bubble sits on that side.
	 */
	public HTMLElement addMessage(String idMensaje, String image, String datetime, String name, String message
			, boolean left ,String baseIdMensaje 
		) {
		HTMLTable bubleMain = new HTMLTable(idMensaje, className + "message", "align='" + (left ? "left" : "right") + "'", !left ? "background-color:#80B8A6;" : "background-color:darkgrey;");
		
		bubleMain.addRow();
		HTMLTd col = bubleMain.addCol();
		
		// baseIdMensaje is escaped before it goes into the single-quoted value attribute, so
		// quotes in it cannot end the attribute.
		HTMLInput iDMensaje = new HTMLInput("IdMensaje", null, "type='hidden' value='" + escapeAttribute(baseIdMensaje) + "'");
		col.add(iDMensaje);		
		// The name cell takes the full width, which keeps the nowrap time cell as narrow as its
		// text.
		bubleMain.addCol(null, className + "messagetime", null, "width: 100%; color:dimgrey;", null, name);
		bubleMain.addCol(null, className + "messagetime", "nowrap='true'", "color:dimgrey;", null, datetime);

		bubleMain.addRow();
		
		bubleMain.addCol(null, className + "messagetext", "colspan='2'", (left  ? null : "color:white;"), null, message);
		
		
		messages.addRow();
		messages.addCol(null, className + "message", null, "text-align: " + (left ? "left" : "right") + ";").add(bubleMain);

		return bubleMain;
	}
	
	/**
	 * The messages table is added to the display div just before rendering, so the output reflects
	 * every addMessage call made so far.
	 */
	@Override
	public String getContent() {
		chat.add(messages);
		
		return super.getContent();
	}

	/**
	 * Returns the live table, so rows added to it through this reference are also rendered.
	 */
	public HTMLTable getMessages() {
		return this.messages;
	}

	public HTMLTable getConversations() {
		return this.list;
	}

}
