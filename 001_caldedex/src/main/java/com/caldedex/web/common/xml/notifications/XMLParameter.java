package com.caldedex.web.common.xml.notifications;

import com.caldedex.web.common.xml.XMLTag;

/**
 * A parameter of a notification action: its name and value as attributes.
 */
public class XMLParameter extends XMLTag {

	public XMLParameter(String name, String value) {
		super("parameter");
		addAttribute("name", name);
		addAttribute("value", value);
	}

	public String getParameterName() {
		return getAttribute("name");
	}

	public String getParameterValue() {
		return getAttribute("value");
	}
}
