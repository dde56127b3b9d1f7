/*
 * Models one filter condition: a column, an operator, and either one value or a begin and an end
 * value for Between. getSQLFilter turns it into SQL condition text, quoting values for date, time
 * and text types. getXML writes it as a "filter" tag.
 */
package com.caldedex.web.common.xml.services;

import com.caldedex.web.common.xml.XMLTag;
import com.caldedex.web.common.xml.constants.DataTypeConstants;
import com.caldedex.web.common.xml.constants.OperatorTypeConstants;

public class XMLServiceFilter extends XMLTag implements DataTypeConstants, 
														OperatorTypeConstants {
	private String column;
	private OperatorType operator;
	private String beginValue;
	private String endValue;

	/**
	 * Set to false on the first getXML so the child tags are added only once.
	 */
	private boolean notAdded = true;
	
	public XMLServiceFilter(String column, OperatorType operator, 
							String beginValue, String endValue) {
		super("filter");
		
		this.column     = column;
		this.operator   = operator;
		this.beginValue = beginValue;
		this.endValue   = endValue;
	}
	
	public String getColumn() {
		return this.column;
	}
	
	public void setColumn(String column) {
		this.column = column;
	}

	public OperatorType getOperator() {
		return this.operator;
	}
	
	public void setOperator(OperatorType operator) {
		this.operator = operator;
	}
	
	public String getBeginValue() {
		return this.beginValue;
	}

	public void setBeginValue(String beginValue) {
		this.beginValue = beginValue;
	}
	
	public String getEndValue() {
		return this.endValue;
	}
	
	public void setEndValue(String endValue) {
		this.endValue = endValue;
	}
	
	/**
	 * Example: column "nombre", Text type, value "it's" gives "nombre", a space, the operator's
	 * SQL name, then 'it''s'.
	 */
	public String getSQLFilter(DataType type) {
		String filter = this.getColumn() + " " + this.operator.getSQLName();
		String stringSymbol = "";
		
		// Only Date, DateTime, Time and Text values get single quotes; every other type is written
		// bare.
		switch(type) {
			case Date:
			case DateTime:
			case Time:
			case Text:
				stringSymbol = "'";
				break;
		}
		
		switch(this.operator) {
			// Between joins both values with " And "; every other operator uses only beginValue.
			case Between:
				filter += stringSymbol + escapeSQL(this.beginValue) + stringSymbol + " And " +
						  stringSymbol + escapeSQL(this.endValue)   + stringSymbol;
				break;
			default:
				filter += stringSymbol + escapeSQL(this.beginValue) + stringSymbol;
				break;
		}
		
		return filter;
	}
	
	private static String escapeSQL(String value) {
		// Backslashes and single quotes are both doubled, so a quote inside the value stays inside
		// the SQL string literal; a null value is returned as null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	@Override
	public String getXML() {
		if(this.notAdded) {
			this.notAdded = false;

			super.add(new XMLTag("column", null, null, this.getColumn()));
			super.add(new XMLTag("operator", null, null, this.getOperator().getName()));
			
			// A null end value marks a single-value filter, written as a "value" tag; otherwise
			// "begin" and "end" tags are written.
			if(this.getEndValue() == null)
				super.add(new XMLTag("value", null, null, this.getBeginValue()));
			else {
				super.add(new XMLTag("begin", null, null, this.getBeginValue()));
				super.add(new XMLTag("end", null, null, this.getEndValue()));
			}
		}
		
		return super.getXML();
	}
}
