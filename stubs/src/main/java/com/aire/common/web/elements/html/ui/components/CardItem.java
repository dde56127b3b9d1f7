// Replaces the missing com.aire.common web framework: a card showing an indicator (image, value, title, description).
package com.aire.common.web.elements.html.ui.components;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.HTMLElement;

public class CardItem extends HTMLControl {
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
        super(id, (className == null ? "card" : className) + (type == null || type == CommonConstants.CardType.None ? "" : " card"
            + type.name().toLowerCase()));
        add("<table class=\"cardtable\"><tr><td class=\"cardimage\" rowspan=\"2\">" + (image == null ? "" : "<img src=\"" + image
            + "\" alt=\"\">") + "</td><td id=\"" + id + "Value\" class=\"cardvalue\">" + (value == null ? "" : value)
            + "</td><td class=\"cardtitle\">" + (title == null ? "" : title) + (titleComplement == null ? "" : " <span>" + titleComplement
            + "</span>") + "</td></tr><tr><td id=\"" + id + "Description\" class=\"carddescription\" colspan=\"2\">"
            + (description == null ? "" : description) + "</td></tr></table>");
    }
}
