/*
 * Represents one table in a service message: a name, a status, and optional columns, filters and
 * rows sections. The sections are created lazily by getColumns, getFilters and getRows, and the
 * add and value methods delegate to them; rows keeps a current-row cursor. parse fills a table
 * from a "table" element and swaps in an error status on any failure. getXML adds the name and
 * each non-null section once, guarded by the notAdded flags; clean resets those flags, and the
 * cleanX methods also drop one section.
 */
package com.caldedex.web.common.xml.services;

import com.caldedex.web.common.xml.XMLParser;
import com.caldedex.web.common.xml.XMLStatus;
import com.caldedex.web.common.xml.XMLTag;
import com.caldedex.web.common.xml.constants.DataTypeConstants;
import com.caldedex.web.common.xml.constants.OperatorTypeConstants;
import com.caldedex.web.common.xml.constants.StateConstants;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLServiceTable extends XMLParser implements DataTypeConstants,
														  OperatorTypeConstants {
	private XMLServiceColumns columns;
	private XMLServiceFilters filters;
	private XMLServiceRows rows;
	
	private String name;
	/**
	 * One flag per part passed to super.add, so repeated getXML calls add each part only once
	 * until clean resets them.
	 */
	private boolean notAdded = true;
	private boolean notAddedColumns = true;
	private boolean notAddedFilters = true;
	private boolean notAddedRows    = true;
	
	/**
	 * Starts as a Correct status; parse replaces it when reading fails.
	 */
	private XMLStatus status;

	public XMLServiceTable() {
		super("table");
		
		status = new XMLStatus(
			"Definicion de tabla creada con exito",
			StateConstants.StateType.Correct, true
		);
		
		// The status is passed to super.add in the constructor, before any other part.
		super.add(status);
	}
	
	public XMLServiceTable(String name) {
		this();
		
		this.name = name;
	}
	
	public XMLServiceColumn addColumn(String name) {
		// Length 0 means no length tag is written; the type defaults to Text and the alias to the
		// name.
		return this.getColumns().addColumn(name, 0);
	}
	
	public XMLServiceColumn addColumn(String name, String alias) {
		return this.getColumns().addColumn(name, DataType.Text, 0, alias);
	}
	
	public XMLServiceColumn addColumn(String name, int length) {
		return this.getColumns().addColumn(name, length);
	}
	
	public XMLServiceColumn addColumn(String name, DataType type, int length) {
		return this.getColumns().addColumn(name, type, length);
	}
	
	public XMLServiceColumn addColumn(String name, DataType type, int length, String alias) {
		return this.getColumns().addColumn(name, type, length, alias);
	}
	
	public XMLServiceFilter addFilter(String column, String value) {
		// A filter with a single plain value compares with Equal.
		return this.getFilters().addFilter(column, OperatorType.Equal, value);
	}
	
	public XMLServiceFilter addFilter(String column, OperatorType operator, String value) {
		return this.getFilters().addFilter(column, operator, value);
	}
	
	public XMLServiceFilter addFilter(String column, String beginValue, String endValue) {
		return this.getFilters().addFilter(column, beginValue, endValue);
	}
	
	public void addRow() {
		this.getRows().addRow();
	}
	
	public XMLServiceValue setValue(String name, double value) { return this.setValue(name, "" + value); }
	
	public XMLServiceValue setValue(String name, int value) { return this.setValue(name, "" + value); }
	
	public XMLServiceValue setValue(String name, String value) {
		return this.getRows().setValue(name, value);
	}
	
	public void moveTo(int index) {
		// Uses the field directly rather than getRows, so rows must already exist, for example
		// through addRow or setValue.
		this.rows.moveTo(index);
	}
	
	/**
	 * Indexed reads leave the cursor where it is and, like moveTo, need rows to exist.
	 */
	public double getDouble(int row, String name) { return rows.getDouble(row, name); }

	public int getInt(int row, String name) { return rows.getInt(row, name); }

	public String getValue(int row, String name) { return rows.getValue(row, name); }
	
	public double getDouble(String name) { return rows.getDouble(name); }
	
	public int getInt(String name) { return rows.getInt(name); }
	
	public String getValue(String name) { return rows.getValue(name); }
	
	/**
	 * True only when the current row holds a non-empty value. With no rows or no current row, the
	 * exception thrown is caught and false is returned.
	 */
	public boolean isValid(String name) {
		try {
			String vl = rows.getValue(name);
			
			return ((vl != null) && (vl.length() > 0));
		} catch(Exception e) {
			return false;
		}
	}
	
	public void parse(Node node) {
		try {
			// Any exception from here to the end of the try, including a failed Element cast, goes
			// to the catch block below.
			this.name = this.getNodeContent((Element)node, "name");

			NodeList list = this.getNodeCollection(
				(Element)this.getNode(node, "columns", null, null), "column");

			// A null list skips that section, so it stays uncreated.
			if(list != null) {
				for(int i = 0; i < list.getLength(); ++i)
					this.getColumns().addColumn(list.item(i));
			}
			
			list = this.getNodeCollection(
				(Element)this.getNode(node, "filters", null, null), "filter");

			if(list != null) {
				for(int i = 0; i < list.getLength(); ++i)
					this.getFilters().addFilter(list.item(i));
			}
			
			list = this.getNodeCollection(
				(Element)this.getNode(node, "rows", null, null), "row");

			if(list != null) {
				for(int i = 0; i < list.getLength(); ++i)
					this.getRows().addRow(list.item(i));
			}
		} catch(Exception e) {
			// Sections filled before the failure keep their references; clean only resets the
			// flags and calls super.clean, after which the error status is passed to super.add.
			status = new XMLStatus(
				"XML mal formado, error al procesar la peticion.",
				StateConstants.StateType.Incorrect, true
			);
			
			this.clean();
			super.add(status);
		}
	}
	
	public String getName() {
		return this.name;
	}
	
	@Override
	public String getXML() {
		if(this.notAdded) {
			this.notAdded = false;
			
			super.add(new XMLTag("name", null, null, this.name));
		}
		
		if(this.rows != null)
			super.add(new XMLTag("rowcount", null, null, this.rows.size()));
		
		// Each section is added only if it exists and has not been added since the last clean.
		if((this.notAddedColumns) && (this.columns != null)) {
			this.notAddedColumns = false;
			
			super.add(this.columns);
		}
		
		if((this.notAddedFilters) && (this.filters != null)) {
			this.notAddedFilters = false;
			
			super.add(this.filters);
		}
		
		if((this.notAddedRows) && (this.rows != null)) {
			this.notAddedRows = false;
			
			super.add(this.rows);
		}
		
		return super.getXML();
	}
	
	@Override
	public void clean() {
		// Resetting every flag lets the next getXML add the name and the sections again after
		// super.clean.
		this.notAdded = true;
		this.notAddedColumns = true;
		this.notAddedFilters = true;
		this.notAddedRows    = true;
		
		super.clean();
	}
	
	public void cleanColumns() {
		this.clean();
		
		this.notAddedColumns = true;
		// With the field null, getXML skips columns, and the next getColumns builds an empty
		// section.
		this.columns = null;
	}
	
	public void cleanFilters() {
		this.clean();
		
		this.notAddedFilters = true;
		this.filters = null;
	}
	
	public void cleanRows() {
		this.clean();
		
		this.notAddedRows = true;
		this.rows = null;
	}
	
	public XMLServiceColumns getColumns() {
		// Lazy creation, so these getters never return null.
		if(this.columns == null)
			this.columns = new XMLServiceColumns();
		
		return this.columns;
	}
	
	public XMLServiceFilters getFilters() {
		if(this.filters == null)
			this.filters = new XMLServiceFilters();
		
		return this.filters;
	}
	
	public XMLServiceRows getRows() {
		if(this.rows == null)
			this.rows = new XMLServiceRows();
		
		return this.rows;
	}
	
	public XMLStatus getStatus() {
		return this.status;
	}
}
