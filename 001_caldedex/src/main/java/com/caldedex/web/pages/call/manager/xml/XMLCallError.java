/*
 * Element named error that carries the integer state, turned into its decimal text.
 */
package com.caldedex.web.pages.call.manager.xml;

import com.aire.common.web.elements.XMLElement;

public class XMLCallError extends XMLElement {

    public XMLCallError(int value) {
        super("error", null, null, "" + value);
    }
}
