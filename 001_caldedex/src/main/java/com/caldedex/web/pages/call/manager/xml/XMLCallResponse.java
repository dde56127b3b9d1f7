/*
 * Builds a response element with one resultado child. That child holds an error element with the
 * numeric state, followed by a descripcion element with the message text.
 */
package com.caldedex.web.pages.call.manager.xml;

import com.aire.common.web.elements.XMLElement;

public class XMLCallResponse extends XMLElement {

    public XMLCallResponse(int errorState, String message) {
        super("response", null, null, null);
        // The children are attached to resultado before it is added, so the error element comes
        // first and the descripcion element second.
        XMLCallResultado resultado = new XMLCallResultado();
        resultado.add(new XMLCallError(errorState));
        resultado.add(new XMLCallDescripcion(message));
        super.add(resultado);
    }
}
