/*
 * Element named descripcion that carries the given text; XMLCallResponse uses it to hold the
 * response message.
 */
package com.caldedex.web.pages.call.manager.xml;

import com.aire.common.web.elements.XMLElement;

public class XMLCallDescripcion extends XMLElement {

    public XMLCallDescripcion(String texto) {
        super("descripcion", null, null, texto);
    }
}
