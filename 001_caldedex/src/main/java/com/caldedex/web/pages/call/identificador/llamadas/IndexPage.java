/*
 * Builds the full identifier page with its table-view stylesheet: the filter frame, the call grid
 * and the totals. It then adds a client script that posts to search.html every 10,000 ms,
 * refreshing the page without a reload.
 */
package com.caldedex.web.pages.call.identificador.llamadas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        addLink(getStyle("tableview.css"));
        
        initForm(transaction);
        
        // The interval calls submitIdentificadorRequest, which the next initialization defines.
        // Its hard-coded path must follow appURL.
        document.addEndInitialization("window.setInterval(submitIdentificadorRequest,10000);");
        document.addEndInitialization("function submitIdentificadorRequest() {\n" +
                                      "  var request = top.createRequest(window, document.getElementById('IdentificadorContainer'), false, 'IdentificadorContainer');\n" +
                                      "\n" +
                                      "  request.submit('/8.0/workspace/call/identificador/llamadas/search.html');\n" +
                                      "}");

    }
}
