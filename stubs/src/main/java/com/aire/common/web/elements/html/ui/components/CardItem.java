// Replaces the missing com.aire.common web framework: a card showing an indicator (image, value, title, description).
package com.aire.common.web.elements.html.ui.components;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLTable;

public class CardItem extends HTMLControl {
    /** The card's layout: image, value and title on the first row, the description below; subclasses add rows. */
    protected HTMLTable table;

    public CardItem(String id, String className, String image, String value, String title, String description) {
        this(id, className, CommonConstants.CardType.None, image, value, title, null, description);
    }

    public CardItem(String id, String image, String value, String title, String description) {
        this(id, "card", CommonConstants.CardType.None, image, value, title, null, description);
    }

    public CardItem(String id, CommonConstants.CardType type, String image, String value, String title, String titleComplement,
            String description) {
        this(id, "card", type, image, value, title, titleComplement, description);
    }

    public CardItem(String id, CommonConstants.CardType type, String image, HTMLElement value, String title, String titleComplement,
            String description) {
        this(id, "card", type, image, value == null ? "" : value.getContent(), title, titleComplement, description);
    }

    public CardItem(String id, String className, CommonConstants.CardType type, String image, String value, String title,
            String titleComplement, String description) {
        super(id, className == null ? "card" : className);
        this.className = (className == null ? "card" : className);
        if (type != null && type != CommonConstants.CardType.None) {
            addSubclass(this.className + type.name().toLowerCase());
        }
        // the card's own id is on its element: its script finds it (and the parts below) by id
        renderId = true;
        table = add(new HTMLTable(id + "Table", this.className + "table", "border='0' cellpadding='0' cellspacing='0'"));
        table.addCol(null, this.className + "image", "rowspan='2'", null, null, image == null ? "" : "<img src=\"" + image + "\" alt=\"\">");
        table.addCol(id + "Value", this.className + "value", null, null, null, value == null ? "" : value);
        table.addCol(id + "Title", this.className + "title", null, null, null, title == null ? "" : title);
        if (titleComplement != null) {
            table.add(" <span id=\"" + id + "TitleComplement\">" + titleComplement + "</span>");
        }
        table.addRow();
        table.addCol(id + "Description", this.className + "description", "colspan='2'", null, null, description == null ? "" : description);
    }
}
