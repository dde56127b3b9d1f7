/*
 * Reacts to a change of a survey's isTiempo selector. It strips "chk" from the selected value and,
 * for values 0 to 3, sets the enabled state, value and label of that survey's txt and is controls,
 * plus the display of its active and alert-type blocks. Every control id is suffixed with
 * IdEncuesta, so several surveys can share one page. Any other value produces no script.
 */
package com.caldedex.web.pages.datos.distribuidor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina ControlNotificacionesPoolPage
 */
public class ControlNotificacionesPoolPage extends FormPage {
    /**
     * Constructor
     *
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     */
    public ControlNotificacionesPoolPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Every "chk" occurrence is removed, so "chk2" and "2" both give "2".
        String combo=this.getParameter("isTiempo"+this.getParameter("IdEncuesta")).replace("chk","");
        // Values 2 and 3 show the survey's active block; values 0 and 1 hide it further down.
        if(combo.equals("2")||combo.equals("3")){
            this.getResponseScript().setDisplay("ctrlNotificacionesActivo"+this.getParameter("IdEncuesta"),true);
            if(combo.equals("2")){
                // Value 2: txt is enabled and cleared under the label Minutos, is is enabled and
                // set to 0, and the alert-type block is shown.
                this.getResponseScript().setControlProperty("txt"+this.getParameter("IdEncuesta"),"disabled",false);
                this.getResponseScript().setAttributeTo("txt"+this.getParameter("IdEncuesta")+"Label","innerHTML","Minutos");
                this.getResponseScript().setControlProperty("txt"+this.getParameter("IdEncuesta"),"value","");
                this.getResponseScript().setControlProperty("is"+this.getParameter("IdEncuesta"),"disabled",false);
                this.getResponseScript().setControlProperty("is"+this.getParameter("IdEncuesta"),"value","0");
                this.getResponseScript().setDisplay("tipoalert"+this.getParameter("IdEncuesta"),true);
            }else if(combo.equals("3")){
                // Value 3: txt is enabled and cleared under the label "Consumo p. Hora", is is
                // forced to 1 and disabled, and the alert-type block is hidden.
                this.getResponseScript().setControlProperty("txt"+this.getParameter("IdEncuesta"),"disabled",false);
                this.getResponseScript().setControlProperty("txt"+this.getParameter("IdEncuesta"),"value","");
                this.getResponseScript().setAttributeTo("txt"+this.getParameter("IdEncuesta")+"Label","innerHTML","Consumo p. Hora");
                this.getResponseScript().setControlProperty("is"+this.getParameter("IdEncuesta"),"disabled",true);
                this.getResponseScript().setControlProperty("is"+this.getParameter("IdEncuesta"),"value","1");
                this.getResponseScript().setControlProperty("is"+this.getParameter("IdEncuesta"),"disabled",true);
                this.getResponseScript().setDisplay("tipoalert"+this.getParameter("IdEncuesta"),false);
            }
        }else{
            // Value 1: txt is disabled and set to 0 under Minutos, is is disabled at 1, the
            // selector is written back as "1", and the alert-type block is shown.
            if(combo.equals("1")){
                this.getResponseScript().setAttributeTo("txt"+this.getParameter("IdEncuesta")+"Label","innerHTML","Minutos");
                this.getResponseScript().setControlProperty("txt"+this.getParameter("IdEncuesta"),"disabled",true);
                this.getResponseScript().setControlProperty("txt"+this.getParameter("IdEncuesta"),"value","0");
                this.getResponseScript().setControlProperty("is"+this.getParameter("IdEncuesta"),"disabled",true);
                this.getResponseScript().setControlProperty("is"+this.getParameter("IdEncuesta"),"value","1");
                this.getResponseScript().setControlProperty("isTiempo"+this.getParameter("IdEncuesta"),"value","1");
                this.getResponseScript().setDisplay("ctrlNotificacionesActivo"+this.getParameter("IdEncuesta"),false);
                this.getResponseScript().setDisplay("tipoalert"+this.getParameter("IdEncuesta"),true);
            }else if(combo.equals("0")){
                this.getResponseScript().setAttributeTo("txt"+this.getParameter("IdEncuesta")+"Label","innerHTML","Minutos");
                this.getResponseScript().setControlProperty("txt"+this.getParameter("IdEncuesta"),"disabled",true);
                this.getResponseScript().setControlProperty("txt"+this.getParameter("IdEncuesta"),"value","0");
                this.getResponseScript().setControlProperty("is"+this.getParameter("IdEncuesta"),"disabled",true);
                this.getResponseScript().setControlProperty("is"+this.getParameter("IdEncuesta"),"value","1");
                this.getResponseScript().setControlProperty("isTiempo"+this.getParameter("IdEncuesta"),"value","0");
                this.getResponseScript().setDisplay("ctrlNotificacionesActivo"+this.getParameter("IdEncuesta"),false);
                this.getResponseScript().setDisplay("tipoalert"+this.getParameter("IdEncuesta"),true);
            }
        }
    }
}
