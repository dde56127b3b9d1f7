/*
 * Builds or reads a Notification XML message made of a status, an optional source and a list of
 * actions. The first constructor starts an outgoing message with a status and an empty actions
 * list. The second parses an XML string and rebuilds the source and actions as child objects, so
 * the same getters serve both directions. addAction hands off to the actions list, and setSource
 * attaches a source only once.
 */
package com.caldedex.web.common.xml.notifications;

import com.caldedex.web.common.xml.XMLParser;
import com.caldedex.web.common.xml.XMLStatus;
import com.caldedex.web.common.xml.constants.StateConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** This class wraps the API Parser methods to format send and receive
 * 	notification using XML
 */
public class XMLNotification extends XMLParser
{
	private XMLSource source;
	private XMLActions actions;
	
	public XMLNotification(String message, StateConstants.StateType state)
	{
		super("Notification");
		
		this.add(new XMLStatus(message, state, true));
		
		actions = new XMLActions();
		super.add(actions);
	}
	
	/**
	 * When the parsed text yields no Actions collection, actions stays null, so getActions returns
	 * null and addAction cannot be used on that notification.
	 */
	public XMLNotification(String XML)
	{
		super("Notification");
		
		this.parse(XML);
		
		NodeList list;
		Element node;
		
		node = (Element) getNode(main, "Source", null, null);
		if (node != null)
		{
			source = new XMLSource(getNodeContent(node, "PoolName"),
								   getNodeContent(node, "IdUsuario"),
								   getNodeContent(node, "IdDistribuidor"),
								   getNodeContent(node, "GrupoTrabajo")
								  );
			
			super.add(source);
		}
		list = getNodeCollection(main, "Actions");
		if (list != null)
		{
			actions = new XMLActions();
			super.add(actions);
			// Each node in the Actions collection becomes one action; its Type content goes
			// through getActionsType, so an unknown code becomes SessionRegistry.
			for (int i = 0;i < list.getLength();i++)
			{
				node = (Element) list.item(i);
				
				XMLAction action;
				String id = getNodeContent(node, "Id");
				// When Id content is null the action gets no id, and no id tag is written when it
				// is rendered.
				if (id != null)
				{
					action = actions.addAction(id, 
											   XMLAction.ActionsType.SessionRegistry.getActionsType(getNodeIntContent(node, "Type")), 
											   getNodeContent(node, "Value"));
				}
				else
				{
					action = actions.addAction(XMLAction.ActionsType.SessionRegistry.getActionsType(getNodeIntContent(node, "Type")), 
											   getNodeContent(node, "Value"));
				}
								
				
				// Each parameter node supplies its name and value as attributes, and they are
				// added to the action in document order.
				NodeList parameters = getNodeCollection(node, "parameter");
				if (parameters != null)
				{
					Element parameter;
					for (int p = 0;p < parameters.getLength();p++)
					{
						parameter = (Element) parameters.item(p);
												
						action.addParameter(getNodeAttribute(parameter,"name"), 
											getNodeAttribute(parameter,"value"));
					}
				}
			}
		}
	}
	
	public XMLSource setSource(String poolName, String idUsuario, String idDistribuidor, String grupoTrabajo)
	{
		// Only the first call creates and attaches a source. Later calls, including calls after
		// parsing has already set a source, return the existing one and ignore their arguments.
		if (source == null)
		{
			source = new XMLSource(poolName, idUsuario, idDistribuidor, grupoTrabajo);
			super.add(source);
		}
		return source;
	}
	
	public XMLAction addAction(XMLAction.ActionsType type, String value)
	{
		return actions.addAction(type, value);	
	}
	
	public XMLAction addAction(String id, XMLAction.ActionsType type, String value)
	{
		return actions.addAction(id, type, value);
	}

	public XMLActions getActions()
	{
		return actions;
	}
	
	public XMLSource getSource()
	{
		return source;
	}
}
