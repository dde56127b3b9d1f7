/*
 * Entry page of the management report; its constructor only runs the inherited FormPage setup,
 * with its fixed icon and title.
 */
package com.caldedex.web.pages.call.center.reports.gerencial;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    /**
     * Agrega los filtros para la aplicación.
     */
    private void initFilters() {
        frame.addPanel(id, id, id);
    }

    public IndexPage(HttpServletRequest rq, HttpServletResponse rs) {
        super(rq, rs);
    }
}
