/*
 * Empty resultado element; XMLCallResponse fills it with the error and descripcion children.
 */
package com.caldedex.web.pages.call.manager.xml;

import com.aire.common.web.elements.XMLElement;

public class XMLCallResultado extends XMLElement {

    public XMLCallResultado() {
        super("resultado", null, null, null);
    }
}
