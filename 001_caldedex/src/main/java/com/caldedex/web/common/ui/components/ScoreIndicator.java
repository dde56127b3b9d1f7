/*
 * Builds a one-row table with the value in the first cell and the title in the second, giving each
 * cell an id and style class from the id and the control's class name.
 */
package com.caldedex.web.common.ui.components;

import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLTable;

public class ScoreIndicator extends HTMLControl {
	public ScoreIndicator(String id, String title, String value) {
        super(id, "scorebdcindicator", null);
        
        HTMLTable table = new HTMLTable(null, className);
        
        table.addRow();
        table.addCol(id + "Value", className + "value", null, null, null, value);
        table.addCol(id + "Title", className + "title", null, null, null, title);
        super.add(table);
    }
}
