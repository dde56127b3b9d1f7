/*
 * Collects XMLAction children under an actions element. Each addAction builds an action, attaches
 * it and returns it so the caller can add parameters, and get casts a child back to XMLAction.
 */
package com.caldedex.web.common.xml.notifications;

import com.caldedex.web.common.xml.XMLParser;

public class XMLActions extends XMLParser
{
	public XMLActions()
	{
		super("actions");
	}
	
	public XMLAction addAction(XMLAction.ActionsType type, String value)
	{
		return addAction(null, type, value);
	}
	
	public XMLAction addAction(String id, XMLAction.ActionsType type, String value)
	{
		XMLAction action = new XMLAction(id, type, value);
		super.add(action);
		return action;
	}
	
	@Override
	public XMLAction get(int index)
	{
		return (XMLAction) super.get(index);
	}
}
