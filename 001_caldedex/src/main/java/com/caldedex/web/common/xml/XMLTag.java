package com.caldedex.web.common.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An XML element of the messages that the application exchanges (services, notifications): its
 * name, attributes, text value and child elements.
 */
public class XMLTag {

	protected String name;
	/** Id of the element (an action, a source), null when it has none. */
	private String id;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private String value;
	private final List<XMLTag> tags = new ArrayList<XMLTag>();

	public XMLTag(String name) {
		this.name = name;
	}

	public XMLTag(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** An element with one attribute (when its name is given) and a text value. */
	public XMLTag(String name, String attribute, String attributeValue, Object value) {
		this(name);
		if (attribute != null) {
			addAttribute(attribute, attributeValue);
		}
		this.value = value == null ? null : String.valueOf(value);
	}

	public String getName() {
		return name;
	}

	public void addAttribute(String attribute, String attributeValue) {
		attributes.put(attribute, attributeValue == null ? "" : attributeValue);
	}

	public String getAttribute(String attribute) {
		return attributes.get(attribute);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public XMLTag add(XMLTag tag) {
		tags.add(tag);
		return tag;
	}

	public XMLTag get(int index) {
		return tags.get(index);
	}

	public int size() {
		return tags.size();
	}

	/** Removes the child elements. */
	public void clean() {
		tags.clear();
	}

	public static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	public String getXML() {
		StringBuilder xml = new StringBuilder("<").append(name);
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			xml.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
		}
		if (value == null && tags.isEmpty()) {
			return xml.append("/>").toString();
		}
		xml.append('>').append(escape(value));
		for (XMLTag tag : tags) {
			xml.append(tag.getXML());
		}
		return xml.append("</").append(name).append('>').toString();
	}

	@Override
	public String toString() {
		return getXML();
	}
}
