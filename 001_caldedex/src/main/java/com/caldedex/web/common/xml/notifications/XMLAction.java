/*
 * Builds one Action XML element with an optional id, a numeric type code and a text value, plus an
 * optional parameters child of name/value pairs. The parameters child is created and attached on
 * the first addParameter or getParameter call, so an action that never uses either has no
 * parameters element. The id, type and value tags are added only when getXML is called.
 */
package com.caldedex.web.common.xml.notifications;

import com.caldedex.web.common.xml.XMLParser;
import com.caldedex.web.common.xml.XMLTag;

public class XMLAction extends XMLParser
{
	private XMLParameters parameters;
	
	private XMLParameters getParameters()
	{
		if (parameters == null)
		{
			parameters = new XMLParameters();
			super.add(parameters);
		}
		
		return parameters;
	}
	
	public enum ActionsType
	{
		SessionRegistry(0),
		TooltipSystem(1),
		TooltipAssign(2),
		TooltipUsers(3),
		TooltipCallCenter(4),
		TooltipRoom(5),
		TooltipPublications(6),
		DashboardPrioridades(7), 
		Subasta(8);
		
		private final int value;
		
		private ActionsType(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return this.value;
		}
		
		/**
		 * Only the argument is used. Codes outside 1 to 8, such as 9, map to SessionRegistry;
		 * XMLNotification calls this through SessionRegistry when it parses.
		 */
		public ActionsType getActionsType(int value)
		{
			switch(value)
			{
				case 1:
					return TooltipSystem;
				case 2:
					return TooltipAssign;
				case 3:
					return TooltipUsers;
				case 4:
					return TooltipCallCenter;
				case 5:
					return TooltipRoom;
				case 6:
					return TooltipPublications;
				case 7:
					return DashboardPrioridades;	
				case 8:
					return Subasta;		
				case 0:
				default:
					return SessionRegistry;
			}
		}
	}	
	
	private final ActionsType type;
	private final String value;
	
	public XMLAction(ActionsType type, String value)
	{
		this(null, type, value);
	}	
	
	public XMLAction(String id, ActionsType type, String value)
	{
		super("Action", id);
		
		this.type = type;
		this.value = value;
	}
	
	@Override
	public String getXML()
	{
		// The id tag is written only when an id was given; the two-argument constructor passes
		// null.
		if (getId() != null)
		{
			super.add(new XMLTag("id", null, null, getId()));
		}
		// The type is written as its integer code, so TooltipRoom becomes 5, which getActionsType
		// maps back to TooltipRoom.
		super.add(new XMLTag("type", null, null, type.getValue()));
		super.add(new XMLTag("value", null, null, value));
		
		return super.getXML();
	}
	
	public ActionsType getType()
	{
		return type;
	}
	
	public String getValue()
	{
		return value;
	}
	
	public XMLParameter addParameter(String name, String value)
	{
		return this.getParameters().addParameter(name, value);
	}
	
	/**
	 * The index counts the parameters added with addParameter, in the parameters child.
	 */
	public XMLParameter getParameter(int index)
	{
		return (XMLParameter) this.getParameters().get(index);
	}
	
}
