/*
 * Renders a value above its title in a two-row table, and the escaped title also serves as the
 * table's tooltip through its title attribute. Passing an id gives the cells the ids <id>Value and
 * <id>Title; without an id they have none.
 */
package com.caldedex.web.common.ui.views;

import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;

public class RecordCard extends HTMLControl
{

    private HTMLTd valueCell;
    
    public RecordCard(String value, String title, String tooltip) 
    {
        this(null, value, title, tooltip);
    }
    
    public RecordCard(String id, String value, String title, String tooltip) 
    {
        super(id, "recordcard");        
        
        HTMLTable table = new HTMLTable(id, this.className, "title='"+escapeAttribute(title)+"'");
        table.addRow();
        
        // The value cell is kept so that getValueCell can return it.
        this.valueCell = table.addCol(id == null ? null : id + "Value", this.className + "informationvalue", null, null, null, value);        
        
        table.addRow();
        
        table.addCol(id == null ? null : id + "Title", this.className + "informationtitle", null, null, null, title);        
        
        super.add(table);
        
        this.control = table;
    }

    public HTMLTd getValueCell() 
    {
        return this.valueCell;
    }

    /**
     * Escapes quotes and angle brackets so the title can sit inside the single-quoted title
     * attribute; 5" x 3' becomes 5&quot; x 3&#39;.
     */
    private static String escapeAttribute(String value)
    {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray())
        {
            switch (c)
            {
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
