/*
 * Renders a value and a percentage side by side as the two cells of a one-row table, which becomes
 * this control's content. The value cell is kept so callers can reach it after construction.
 */
package com.caldedex.web.common.ui.components;

import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;

public class DiasCard extends HTMLControl{
	private HTMLTd valueCell;
	
	public DiasCard(String value, String align)
	{
		// The second argument fills the percentage cell, and with a null id neither the table nor
		// its cells get ids.
		this(null, value, align);
	}
	
	public DiasCard(String id, String value, String percentage)
	{
		super(id, "diascard");

		HTMLTable table= new HTMLTable(id, null, "title='diasbdcbdc'");
		table.addRow();
		// This reference is the one returned by getValueCell.
		valueCell= table.addCol(id == null ? null : id + "Value", className + "informationvaluelink", null, 
								"width: 10%; text-align:center;", null, value);

		
		table.addCol(id == null ? null : id + "Percent", className + "informationpercentlink", null,
				"width: 10%; text-align:center;", null, percentage);
		
		

		super.add(table);
		control= table;
	}

	public HTMLTd getValueCell()
	{
		return valueCell;
	}
}
