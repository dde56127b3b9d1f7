/*
 * Container "tables" tag. addTable either builds a named table or parses one from a node, then
 * passes it to super.add. A table that fails to parse is still added and carries its error status.
 */
package com.caldedex.web.common.xml.services;

import com.caldedex.web.common.xml.XMLParser;

import org.w3c.dom.Node;

public class XMLServiceTables extends XMLParser {
	public XMLServiceTables() {
		super("tables");
	}
	
	public XMLServiceTable addTable(String name) {
		XMLServiceTable table = new XMLServiceTable(name);
		
		super.add(table);
		
		return table;
	}
	
	public XMLServiceTable addTable(Node node) {
		XMLServiceTable table = new XMLServiceTable();
		
		// parse catches its own exceptions, so a malformed node shows up only in the table's
		// status.
		table.parse(node);
		
		super.add(table);
		
		return table;
	}
}
