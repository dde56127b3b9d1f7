package com.caldedex.web.common.xml.services;

import com.caldedex.web.common.xml.XMLTag;

/**
 * The value of a column in a row of a service table.
 */
public class XMLServiceValue extends XMLTag {

	public XMLServiceValue(String name, String value) {
		super(name, null, null, value == null ? "" : value);
	}
}
