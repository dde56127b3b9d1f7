/*
 * Renders one value as a single-cell table. The cell takes its background from colorstatus and its
 * alignment from align, and the escaped tooltip becomes the table's title attribute. Mouse
 * handlers turn the text blue on hover and black on leave, and add an underline on hover when
 * linea is set.
 */
package com.caldedex.web.common.ui.views;

import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;

public class RecepcionCard extends HTMLControl {

    private HTMLTd valueCell;

    public RecepcionCard(String value, String tooltip,String colorstatus,String colorstatus1, boolean linea,String align) {
        this(null, value, tooltip, colorstatus,colorstatus1,linea,align);
    }

    /**
     * The cell gets the id <id>Value only when an id is given.
     */
    public RecepcionCard(String id, String value, String tooltip, String colorstatus,String colorstatus1, boolean linea,String align) {
        super(id, "recepcioncard");

        HTMLTable table = new HTMLTable(id, this.className, "title='" + escapeAttribute(tooltip) + "'");
        table.addRow();
        
        // With linea true the handler reads onmouseover= "style.textDecoration='underline';
        // style.color='blue'". With linea false it reads onmouseover=  style.color='blue'; with no
        // surrounding quotes. In both cases onmouseout resets the decoration and the colour.
        this.valueCell = table.addCol(id == null ? null : id + "Value", this.className + "informationvaluelink",null, "background: "+colorstatus+"; width: 10%; text-align:"+align+";","onmouseover= "+(linea?"\"style.textDecoration='underline';":"")+" style.color='blue'"+(linea?"\"":"")+"; onmouseout= \"style.textDecoration='none'; style.color='black'\"", value);        

        
        super.add(table);

        this.control = table;
    }

    /**
     * Returns the value cell so callers can change it after construction.
     */
    public HTMLTd getValueCell() {
        return this.valueCell;
    }

    /**
     * Escapes quotes and angle brackets for the single-quoted title attribute; null becomes
     * "null".
     */
    private static String escapeAttribute(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '\'': sb.append("&#39;"); break;
                case '"': sb.append("&quot;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }


}
