// Replaces the missing com.aire.common web framework: the common script of a page: the path of the system images for the client.
package com.aire.common.web.elements.scripts;

import com.aire.common.web.elements.html.HTMLScript;

public class CommonScripts extends HTMLScript {
    public CommonScripts(String imagesPath) {
        super();
        add("var systemImagesPath = '" + imagesPath.replace("'", "\\'") + "';");
    }
}
