/*
 * Container "orderby" tag. add wraps a column and a direction in an XMLServiceOrder, passes it to
 * super.add and returns that call's result.
 */
package com.caldedex.web.common.xml.services;

import com.caldedex.web.common.xml.XMLParser;
import com.caldedex.web.common.xml.XMLTag;
import com.caldedex.web.common.xml.constants.OrderConstants;

public class XMLServiceOrderBy extends XMLParser implements OrderConstants {
	public XMLServiceOrderBy() {
		super("orderby");
	}
	
	public XMLTag add(String column, OrderType sort) {
		return super.add(new XMLServiceOrder(column, sort));
	}

}
