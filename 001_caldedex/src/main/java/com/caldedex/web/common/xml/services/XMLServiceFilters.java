/*
 * Collects a table's filters in a column-keyed map plus a list that keeps insertion order. The
 * public addFilter overloads choose between single-value and Between filters, and all of them go
 * through the private four-argument one. The Node overload rebuilds a filter from a parsed
 * "filter" element.
 */
package com.caldedex.web.common.xml.services;

import com.caldedex.web.common.xml.XMLParser;
import com.caldedex.web.common.xml.constants.OperatorTypeConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLServiceFilters extends XMLParser implements OperatorTypeConstants {
	private final HashMap<String, XMLServiceFilter> filters;
	private final ArrayList<String> indexes;

	public XMLServiceFilters() {
		super("filters");
		
		this.filters = new HashMap<String, XMLServiceFilter>();
		this.indexes = new ArrayList<String>();
	}
	
	/**
	 * Shared worker: it stores the filter by column, appends the column to the order list, and
	 * passes the filter to super.add.
	 */
	private XMLServiceFilter addFilter(String column, OperatorType operator, 
									   String beginValue, String endValue) {
		XMLServiceFilter filter = new XMLServiceFilter(column, operator, beginValue, endValue);
		
		// Keyed by column, so a second filter on the same column replaces the first in lookups
		// while both stay listed and added.
		this.filters.put(column, filter);
		this.indexes.add(column);
		
		super.add(filter);
		
		return filter;
	}
	
	public XMLServiceFilter addFilter(String column, OperatorType operator, String value) {
		return this.addFilter(column, operator, value, null);
	}
	
	public XMLServiceFilter addFilter(String column, String beginValue, String endValue) {
		// Two values always make a Between filter.
		return this.addFilter(column, OperatorType.Between, beginValue, endValue);
	}
	
	public XMLServiceFilter getFilter(String name) {
		return filters.get(name);
	}
	
	public XMLServiceFilter getFilter(int index) {
		return filters.get(indexes.get(index));
	}
	
	public XMLServiceFilter addFilter(Node node) {
		Element filter = (Element)node;
		// The operator text is converted first because it decides which value tags are read.
		OperatorType operator = OperatorType.Equal.getOperatorType(
			super.getNodeContent(filter, "operator")
		);
		
		// Between filters carry "begin" and "end" tags; any other operator reads a single "value"
		// tag.
		if(operator == OperatorType.Between)
			return this.addFilter(
				super.getNodeContent(filter, "column"),
				super.getNodeContent(filter, "begin"),  
				super.getNodeContent(filter, "end")
			);
		
		return this.addFilter(
			super.getNodeContent(filter, "column"),
			operator, 
			super.getNodeContent(filter, "value")
		);
	}
}
