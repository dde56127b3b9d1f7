/*
 * Holds one data row: each value is stored by name in a map, its name is kept in order, and the
 * value is also passed to super.add. The getters never throw; they return 0 or an empty string
 * instead.
 */
package com.caldedex.web.common.xml.services;

import com.caldedex.web.common.xml.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;

public class XMLServiceRow extends XMLParser {
	private final HashMap<String, XMLServiceValue> values;
	private final ArrayList<String> indexes;
	
	public XMLServiceRow() {
		super("row");
		
		this.values  = new HashMap<String, XMLServiceValue>();
		this.indexes = new ArrayList<String>();
	}
	
	public XMLServiceValue setValue(String name, String value) {
		XMLServiceValue xml = new XMLServiceValue(name, value);
		
		values.put(name, xml);
		indexes.add(name);
		
		super.add(xml);
		
		return xml;
	}
	
	/**
	 * A missing name, or text that is not a number such as "abc", yields 0.
	 */
	public double getDouble(String name) {
		try {
			return Double.parseDouble(values.get(name).getValue());
		} catch(Exception e) {
			return 0;
		}
	}
	
	/**
	 * "3.5" also yields 0, because Integer.parseInt accepts whole numbers only.
	 */
	public int getInt(String name) {
		try {
			return Integer.parseInt(values.get(name).getValue());
		} catch(Exception e) {
			return 0;
		}
	}
	
	/**
	 * A missing name gives "" instead of an exception.
	 */
	public String getValue(String name) {
		try {
			return values.get(name).getValue();
		} catch(Exception e) {
			return "";
		}
	}
}
