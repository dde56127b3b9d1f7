/*
 * Builds a tooltip-style HTML control that shows up to three labelled cells (pausas, intentados,
 * contactados). The summary flag picks the layout. The plain layout nests the cells inside a 70%
 * wide table. The summary layout is 55% wide with a caller-given background colour, and it can
 * make the intentados cell open a modal dialog.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLTable;

import java.awt.Color;

public class CardToolsTip extends HTMLControl   implements CommonConstants
{
	/**
	 * table and info keep the inner tables built by whichever layout method the constructor calls.
	 */
	protected HTMLTable table;
	protected HTMLTable info;

	public  CardToolsTip(String id, String tooltipClass,String pausas,String intentados, String contactados,boolean summary, String url, String color )
	{
		super (id, tooltipClass);
		if ( summary )
			super.add( getSummaryContiner(id, tooltipClass,pausas, intentados, contactados, url, color) );
		else
			super.add( getPausasContiner(id, tooltipClass,pausas, intentados, contactados) );

	}
	/**
	 * A null label leaves out its cell, so ids Title1 to Title3 appear only for labels that were
	 * given.
	 */
	private HTMLTable getPausasContiner(String id, String tooltipClass,String pausas,String intentados, String contactados)
	{
		//table general 
		HTMLTable container = new HTMLTable(null, tooltipClass+"container", 
				"border='0' cellpadding='0' cellspacing='0' selected='false' unselectable='true'", "width: 70%;");
		//table con datos
		table = new HTMLTable(id, tooltipClass, 
				"border='0' cellpadding='0' cellspacing='0' selected='false' unselectable='true'", "width: 100%;");
		
		info = new HTMLTable(null, tooltipClass+"info", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
		info.addRow();
		
		if(null!=pausas)	
			info.addCol(id+"Title1", tooltipClass+"title", null, null, null, pausas);
                if(null!=intentados)			
			info.addCol(id+"Title2", tooltipClass+"title", null, null, null, intentados);
                if(null!=contactados)
			info.addCol(id+"Title3", tooltipClass+"title", null, null, null, contactados);
		
		table.addRow();
		table.addCol(null, tooltipClass+"info", null, "width: 100%;").add(info);
		
		container.addRow();
		container.addCol(null, tooltipClass+"container").add(table);
		
		return container;
	}
	
	
	/**
	 * color goes straight into the inner table's background-color. When url is set it must be a
	 * '#' plus hex string, because isColorDark parses it.
	 */
	private HTMLTable getSummaryContiner(String id, String tooltipClass,String pausas,String intentados, String contactados, String url, String color)
	{
		//table general 
		HTMLTable container = new HTMLTable(null, tooltipClass+"container", 
				"border='0' cellpadding='0' cellspacing='0' selected='false' unselectable='true'", "width: 55%;");
		//table con datos
		table = new HTMLTable(id, tooltipClass, 
				"border='0' cellpadding='0' cellspacing='0' selected='false' unselectable='true'", "background-color: "+color +"; width: 100%;");
		
		info = new HTMLTable(null, tooltipClass+"info", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
		info.addRow();
		
		if(null!=pausas)	
			info.addCol(id+"Title1", tooltipClass+"title", null, null, null, pausas);
                if(null!=intentados)
                {
                    // With a url, the text colour comes from isColorDark and the cell opens a
                    // modal titled "Historial score" on click. Without one, only an exact
                    // "#FFFFFF" background gets black text.
                    if (null!=url)
                        info.addCol(id+"Title2", tooltipClass+"title", null, "color: "+(  isColorDark( color ) ? ("#000000") : ("#FFFFFF") )  +";", null, intentados).openModalDialog("onclick", "Historial score", url, 650, 600);
                    else
                        info.addCol(id+"Title2", tooltipClass+"title", null, "color: "+ (  "#FFFFFF".equals(color) ? ("#000000") : ("#FFFFFF") )  +";", null, intentados);
                }
			
                if(null!=contactados)
			info.addCol(id+"Title3", tooltipClass+"title", null, null, null, contactados);
		
		table.addRow();
		table.addCol(null, tooltipClass+"info", null, "width: 100%;").add(info);
		
		container.addRow();
		container.addCol(null, tooltipClass+"container").add(table);
		
		return container;
	}
	
	/**
	 * Drops the first character, reads the rest as hex RGB and returns true only when HSB
	 * brightness is 1.0. That happens when the largest channel is 255: "#FF0000" gives true and
	 * black text; "#808080" gives about 0.50, so false and white text.
	 */
	private boolean isColorDark(String color)
	{
		//se le elimina el #
		String fontColor = color;
		String rawFontColor = fontColor.substring(1, fontColor.length());
		//lo parseamos a un entero
		int rgb = Integer.parseInt(rawFontColor, 16);   // hexadecimal
		//lo pasamos a un objeto tipo Color
		Color c = new Color(rgb);
		//lo pasamos de RGB a HSV
		float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
		float brightness = hsb[2];
		
		return ( brightness >= 1.00 );
	}
}
