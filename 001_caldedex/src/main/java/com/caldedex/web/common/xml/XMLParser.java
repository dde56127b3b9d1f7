package com.caldedex.web.common.xml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * An XML element that also reads XML: parse keeps the root element (main) of the text, and the
 * getNode... helpers read its elements, their text and attributes.
 */
public class XMLParser extends XMLTag {

	/** Root element of the last parsed text. */
	protected Element main;

	public XMLParser(String name) {
		super(name);
	}

	public XMLParser(String name, String id) {
		super(name, id);
	}

	/** Parses the XML text; false (and no root) when it is not well formed. */
	public boolean parse(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			main = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
			return true;
		} catch (Exception e) {
			main = null;
			return false;
		}
	}

	public Element getMain() {
		return main;
	}

	/**
	 * First element of the name under the node (the node itself when it has that name); with an
	 * attribute name, only an element whose attribute has the value.
	 */
	public Node getNode(Node node, String name, String attribute, String attributeValue) {
		if (node == null) {
			return null;
		}
		if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equalsIgnoreCase(name)
			&& (attribute == null || String.valueOf(attributeValue).equals(((Element) node).getAttribute(attribute)))) {
			return node;
		}
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			Node found = getNode(child, name, attribute, attributeValue);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The elements of the name under the element; null when there are none. */
	public NodeList getNodeCollection(Element element, String name) {
		if (element == null) {
			return null;
		}
		NodeList list = element.getElementsByTagName(name);
		return list.getLength() == 0 ? null : list;
	}

	/** Text of the first element of the name under the element; null when there is none. */
	public String getNodeContent(Element element, String name) {
		if (element == null) {
			return null;
		}
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equalsIgnoreCase(name)) {
				return child.getTextContent();
			}
		}
		NodeList list = element.getElementsByTagName(name);
		return list.getLength() == 0 ? null : list.item(0).getTextContent();
	}

	/** Number in the first element of the name under the element; 0 when there is none. */
	public int getNodeIntContent(Element element, String name) {
		try {
			return Integer.parseInt(getNodeContent(element, name).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Value of the attribute of the element; null when it has none. */
	public String getNodeAttribute(Element element, String name) {
		return element == null || !element.hasAttribute(name) ? null : element.getAttribute(name);
	}
}
