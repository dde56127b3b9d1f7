/*
 * Holds a table's rows plus a cursor, the row field, that marks the current row. addRow creates a
 * row and makes it current, and moveTo points the cursor at another one. The name-only setters and
 * getters act on the current row, while the overloads taking an index read that row without moving
 * the cursor. addRow(Node) fills a new row from the child elements of a parsed "row" element.
 */
package com.caldedex.web.common.xml.services;

import com.caldedex.web.common.xml.XMLParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLServiceRows extends XMLParser {
	/**
	 * Null until addRow or moveTo, so the name-only calls need a current row first.
	 */
	private XMLServiceRow row;
	
	public XMLServiceRows() {
		super("rows");
	}
	
	public XMLServiceRow addRow() {
		row = new XMLServiceRow();
		
		super.add(row);
		
		return row;
	}
	
	/**
	 * Walks the node and its following siblings. Each element becomes a value named by its tag and
	 * holding its text content; other node types, such as text, are skipped. Recursion goes one
	 * level deeper for each sibling.
	 */
	private void addNodeValue(Node node) {
		Node sibling = node.getNextSibling();
		
		switch(node.getNodeType()) {
			case Node.ELEMENT_NODE:
				this.setValue(node.getNodeName(), node.getTextContent());
				break;
		}
		
		if(sibling != null) addNodeValue(sibling);
	}
	
	public XMLServiceRow addRow(Node node) {
		// The new row becomes current, so the setValue calls in addNodeValue write into it.
		this.addRow();
	
		Element element = (Element)node;

		if(element.hasChildNodes())
			this.addNodeValue(element.getFirstChild());
		
		return row;
	}
	
	public void moveTo(int index) {
		this.row = (XMLServiceRow)super.get(index);
	}
	
	public XMLServiceValue setValue(String name, double value) { return this.setValue(name, "" + value); }
	
	public XMLServiceValue setValue(String name, int value) { return this.setValue(name, "" + value); }
	
	public XMLServiceValue setValue(String name, String value) {
		return row.setValue(name, value);
	}
	
	public double getDouble(String name) { return row.getDouble(name); }
	
	public int getInt(String name) { return row.getInt(name); }

	public String getValue(String name) { return row.getValue(name); }
	
	public double getDouble(int row, String name) { return ((XMLServiceRow)super.get(row)).getDouble(name); }
	
	public int getInt(int row, String name) { return ((XMLServiceRow)super.get(row)).getInt(name); }
	
	public String getValue(int row, String name) { return ((XMLServiceRow)super.get(row)).getValue(name); }
}
