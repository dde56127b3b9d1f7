// Replaces the missing com.aire.common web framework: the editor script of a page (the functions are in web/scripts/caldedex.js).
package com.aire.common.web.elements.scripts;

import com.aire.common.web.elements.html.HTMLScript;

public class EditorScript extends HTMLScript {
    public EditorScript() {
        super();
    }
}
