package com.caldedex.web.common.ui.components;

import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTr;
import com.aire.common.web.elements.scripts.ResponseScript;

public class TimeDetail extends HTMLControl
{
	public enum TimeDetailStyle
	{
		HorizontalStyle, VerticalStyle;
	}
	private final HTMLTable table;
	private final TimeDetailStyle style;
	private ResponseScript response;
	
	/**
	 * Returns null for every input, so the millisecond overload always passes a null time text.
	 */
	private String getMilliseconds(long milliseconds)
	{
		return null;
	}
	
	public TimeDetail(String id, TimeDetailStyle style)
	{
		this(id, style, null);
	}
	
	public TimeDetail(String id, TimeDetailStyle style, ResponseScript response)
	{
		super(id, "timedetail");
		this.style= style;
		this.response= response;
		this.table= new HTMLTable(null, this.className);
		super.add(this.table);
		
		// The subasta timer is initialised once, at construction, and only when a response script
		// is given.
		if(this.response != null)
			this.response.initSubastaTimer();
	}
	
	/**
	 *	Agregar datos a la tabla del monitor de subastas
	 *	@param idDetail Id de la subasta
	 *	@param name Titulo para mostrar
	 *	@param milliseconds Millisegundos del contador
	 *	@return HTMLTr entrada agregeada a la tabla
	 */
	public HTMLTr addDetail(String idDetail, String name, long milliseconds)
	{
		HTMLTr row= null;
		try
		{
			row= this.addDetail(idDetail, name, getMilliseconds(milliseconds), false);
		}
		catch(Exception exception)
		{
		}
		// If the inner call threw, row is still null here and getCol fails. Column 2 is the time
		// cell only in horizontal style, where all three cells share one row.
		if(this.style == TimeDetailStyle.HorizontalStyle) 
			row.getCol(2).addAttribute("milliseconds", milliseconds);
		
		// Without a response script the item is registered through page initialisation; with one,
		// through the script. Either way the id matches the time cell's id.
		if(this.response == null)
				addEndInitialization("addSubastatItem('"+ this.id + idDetail +"time');");
		else
			this.response.addSubastatItem(this.id + idDetail +"time");
		
		return row;
	}
	
	/**
	 *	Agregar datos a la tabla del monitor de subastas
	 *	@return HTMLTr entrada agregeada a la tabla
	 */
	public HTMLTr addDetail(String idDetail, String name, String time, boolean texto)
	{
		HTMLTr row= this.table.addRow();
		this.table.addCol(this.id + idDetail +"Name", this.className +"name", null, "cursor:pointer; color:blue; text-decoration: underline;", null, name);

		// Vertical style puts the name on its own row and the two remaining cells on a second row;
		// the returned row is always the name row.
		if(this.style == TimeDetailStyle.VerticalStyle)
			this.table.addRow();

		this.table.addCol(this.id + idDetail +"IdProspecto", this.className +(this.style == TimeDetailStyle.VerticalStyle? "small": ""), null, "height:20px", null, null);
		this.table.addCol(this.id + idDetail +"time", this.className +"time"+(this.style == TimeDetailStyle.VerticalStyle? "small": ""), null, null, null, time);
  	
		return row;
	}
}
