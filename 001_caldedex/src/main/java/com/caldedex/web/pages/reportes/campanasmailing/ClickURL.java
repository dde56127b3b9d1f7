/*
 * Renders a results page whose numbered grid lists each prospect, with owning executive and email,
 * that has a mailing row marked ClickUrl = 1 in the campaign named by the IdCampana request
 * parameter.
 */
package com.caldedex.web.pages.reportes.campanasmailing;

import com.aire.common.web.elements.html.ui.components.Grid;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClickURL extends FormPage {
    /**
     * Constructor
     *
     * @param request
     * @param response
     */
    public ClickURL (HttpServletRequest request, HttpServletResponse response) {
        super (request, response);

        initApplicationFrame("Resultados - Correos Mailing", false, false);

        Grid myGrid = initGridUrlClick("Total de mails Leidos: ", getParameter("IdEjecutivo"), getParameter("IdCampana"));
        this.frame.add(myGrid);
        add(this.frame);
    }
}
