/*
 * Describes one result column both as a "column" tag and as a SQL select item. The constructor
 * falls back to the name when no alias is given. getSQLName and getXML both emit the alias only
 * when it is non-empty and differs from the name ignoring case.
 */
package com.caldedex.web.common.xml.services;

import com.caldedex.web.common.xml.XMLTag;
import com.caldedex.web.common.xml.constants.DataTypeConstants;

public class XMLServiceColumn extends XMLTag implements DataTypeConstants {
	private String name;
	private DataType type;
	private int length;
	private String alias;
	
	/**
	 * True until the first getXML call, which adds the child tags once; later calls skip straight
	 * to rendering.
	 */
	private boolean notAdded = true;

	public XMLServiceColumn(String name, DataType type, int length, String alias) {
		super("column");
		
		this.name   = name;
		this.type   = type;
		this.length = length;
		// A null alias becomes the name, so getAlias is non-null right after construction.
		this.alias  = alias == null ? name : alias;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public DataType getType() {
		return this.type;
	}
	
	public void setType(DataType type) {
		this.type = type;
	}
	
	public int getLength() {
		return this.length;
	}
	
	public void setLength(int length) {
		this.length = length;
	}
	
	public String getAlias() {
		return this.alias;
	}
	
	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	public String getSQLName() {
		String sqlName = this.name;
		
		// Example: name "cod" with alias "codigo" gives "cod As codigo"; alias "COD" gives just
		// "cod".
		if((this.getAlias().length() > 0) &&
		   (!this.getAlias().equalsIgnoreCase(this.getName())))
			sqlName += " As " + this.getAlias();
		
		return sqlName;
	}
	
	@Override
	public String getXML() {
		if(this.notAdded) {
			this.notAdded = false;
		
			// Values are read at this first call, so setters used afterwards do not change these
			// tags.
			super.add(new XMLTag("name", null, null, this.getName()));
			super.add(new XMLTag("type", null, null, this.getType().getSQLName()));
			
			// A length of zero or less is left out of the XML.
			if(this.getLength() > 0)
				super.add(new XMLTag("length", null, null, this.getLength()));
			
			if((this.getAlias().length() > 0) &&
			   (!this.getAlias().equalsIgnoreCase(this.getName())))
				super.add(new XMLTag("alias", null, null, this.getAlias()));
		}
		
		return super.getXML();
	}
}
