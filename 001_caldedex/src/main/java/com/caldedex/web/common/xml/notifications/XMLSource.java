/*
 * Holds four fixed text values, poolName, idUsuario, idDistribuidor and grupoTrabajo, and renders
 * them as child tags of a Source element. XMLNotification reads the same tag names back when it
 * parses, so the names used in getXML must match the names read there.
 */
package com.caldedex.web.common.xml.notifications;

import com.caldedex.web.common.xml.XMLParser;
import com.caldedex.web.common.xml.XMLTag;

public class XMLSource extends XMLParser
{
	private final String poolName;
	private final String idUsuario;
	private final String idDistribuidor;
	private final String grupoTrabajo;
	
	public XMLSource(String poolName, String idUsuario, String idDistribuidor, String grupoTrabajo)
	{
		super("Source");
		
		this.poolName = poolName;
		this.idUsuario = idUsuario;
		this.idDistribuidor = idDistribuidor;
		this.grupoTrabajo = grupoTrabajo;
	}
	
	@Override
	public String getXML()
	{
		// The four tags are added only when rendering, in the order PoolName, IdUsuario,
		// IdDistribuidor, GrupoTrabajo, and each carries its field's value as content.
		super.add(new XMLTag("PoolName", null, null, poolName));
		super.add(new XMLTag("IdUsuario", null, null, idUsuario));
		super.add(new XMLTag("IdDistribuidor",null, null, idDistribuidor));
		super.add(new XMLTag("GrupoTrabajo",null, null, grupoTrabajo));
		
		return super.getXML();
	}

	public String getPoolName()
	{
		return poolName;
	}

	public String getIdUsuario()
	{
		return idUsuario;
	}

	public String getIdDistribuidor()
	{
		return idDistribuidor;
	}

	public String getGrupoTrabajo()
	{
		return grupoTrabajo;
	}

	
}
