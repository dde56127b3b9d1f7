/*
 * Groups name/value parameters under a parameters tag. addParameter creates each XMLParameter,
 * attaches it as a child and returns it.
 */
package com.caldedex.web.common.xml.notifications;

import com.caldedex.web.common.xml.XMLTag;

public class XMLParameters extends XMLTag
{	
	public XMLParameters()
	{
		super("parameters");
	}
	
	public XMLParameter addParameter(String name, String value)
	{
		XMLParameter parameter = new XMLParameter(name, value);
		super.add(parameter);
		return parameter;
	}
}
