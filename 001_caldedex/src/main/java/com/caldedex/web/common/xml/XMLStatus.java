package com.caldedex.web.common.xml;

import com.caldedex.web.common.xml.constants.StateConstants;

/**
 * The status of a request or answer: its state (correct or not) and message.
 */
public class XMLStatus extends XMLTag implements StateConstants {

	private String message;
	private StateType state;
	/** Whether the XML shows the message. */
	private boolean showMessage;

	public XMLStatus(String message, StateType state, boolean showMessage) {
		super("status");
		this.message = message;
		this.state = state;
		this.showMessage = showMessage;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public StateType getState() {
		return state;
	}

	public void setState(StateType state) {
		this.state = state;
	}

	@Override
	public String getXML() {
		return "<status><state>" + state.getValue() + "</state>" + (showMessage ? "<message>" + escape(message) + "</message>" : "") + "</status>";
	}
}
