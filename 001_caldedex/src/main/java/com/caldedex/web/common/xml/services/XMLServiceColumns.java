/*
 * Holds a table's columns twice: in a name-keyed map for lookup and in a list of names that keeps
 * insertion order for access by position. Every addColumn overload ends in the four-argument one,
 * which also passes the column to super.add. The Node overload reads the name, type, length and
 * alias child tags of a parsed "column" element.
 */
package com.caldedex.web.common.xml.services;

import com.caldedex.web.common.xml.XMLParser;
import com.caldedex.web.common.xml.constants.DataTypeConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLServiceColumns extends XMLParser implements DataTypeConstants {
	private HashMap<String, XMLServiceColumn> columns;
	/**
	 * Names in insertion order; getColumn(int) maps a position to a name and then the name to the
	 * column.
	 */
	private ArrayList<String> indexes;
	
	public XMLServiceColumns() {
		super("columns");
		
		this.columns = new HashMap<String, XMLServiceColumn>();
		this.indexes = new ArrayList<String>();
	}
	
	public XMLServiceColumn addColumn(String name) {
		// The short forms default to Text type and use the name as the alias.
		return this.addColumn(name, DataType.Text, 0, name);
	}
	
	public XMLServiceColumn addColumn(String name, int length) {
		return this.addColumn(name, DataType.Text, length, name);
	}
	
	public XMLServiceColumn addColumn(String name, DataType type, int length) {
		return this.addColumn(name, type, length, name);
	}
	
	public XMLServiceColumn addColumn(String name, DataType type, int length, String alias) {
		XMLServiceColumn service = new XMLServiceColumn(name, type, length, alias);
		
		// A repeated name replaces the map entry but is listed again, so both positions return the
		// newer column while both columns were passed to super.add.
		this.columns.put(name, service);
		this.indexes.add(name);

		super.add(service);
		
		return service;
	}
	
	public XMLServiceColumn getColumn(String name) {
		return this.columns.get(name);
	}
	
	public XMLServiceColumn getColumn(int index) {
		return this.columns.get(this.indexes.get(index));
	}
	
	public XMLServiceColumn addColumn(Node node) {
		Element column = (Element)node;
		
		return this.addColumn(
			super.getNodeContent(column, "name"), 
			DataType.Text.getDataType( super.getNodeContent(column, "type") ),
			super.getNodeIntContent(column, "length"),
			super.getNodeContent(column, "alias")
		);
	}
}
