/*
 * Builds one "order" tag that names a sort column and its direction. The child tags are created on
 * the first getXML call only, guarded by notAdded.
 */
package com.caldedex.web.common.xml.services;

import com.caldedex.web.common.xml.XMLParser;
import com.caldedex.web.common.xml.XMLTag;
import com.caldedex.web.common.xml.constants.OrderConstants;

public class XMLServiceOrder extends XMLParser implements OrderConstants {
	private String column;
	private OrderType sort;
	
	private boolean notAdded = true;
	
	public XMLServiceOrder(String column, OrderType sort) {
		super("order");
		
		this.column = column;
		this.sort   = sort;
	}
	
	@Override
	public String getXML() {
		if(this.notAdded) {
			this.notAdded = false;

			super.add(new XMLTag("column", null, null, this.column));
			// The direction is written using its SQL name.
			super.add(new XMLTag("sort", null, null, this.sort.getSQLName()));
		}
		
		return super.getXML();
	}

}
