/*
 * Renders the form used to reject a prospect from the valuation screens. The constructor does all
 * the work through initFormCancelar. That method loads the prospect and follow-up by their request
 * ids and re-adds the incoming ids, return URLs and flags as page parameters. It also sets the
 * session's CumplirRechazo to Rechazo and lays out prospect data plus a rejection frame. Its
 * buttons submit to rechazoprocess.html or go back to the chosen return URL.
 */
package com.caldedex.web.pages.prospectos.valuacion.valuador;

import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CancelarPage extends FormPage {

    public CancelarPage(HttpServletRequest request,
            HttpServletResponse response) {
        super(request, response);

        this.initFormCancelar();
    }

    /**
     * Inicializa el formulario de cancelar rechazar.
     */
    public void initFormCancelar() {
        this.initForm(this.transaction, "ValuacionAuto", "Valuación Auto", false, false);

        Prospectos prospecto = new Prospectos(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
        Seguimientos seguimiento = new Seguimientos(this.getDatasource(getServerPoolName()), this.getDealerDatabase());

        prospecto.search(" IdProspecto='" + sqlText(this.getParameter("IdProspecto")) + "' ");
        // Both ids are escaped with sqlText for the search conditions, while the addParameter
        // calls below pass the raw values.
        seguimiento.search(" IdSeguimiento='" + sqlText(this.getParameter("IdSeguimiento")) + "' ");
        this.addParameter("IdProspecto", this.getParameter("IdProspecto"));
        this.addParameter("IdSeguimiento", this.getParameter("IdSeguimiento"));
        this.addParameter("UrlReturn", this.getParameter("UrlReturn"));
        this.addParameter("UrlReturnS", this.getParameter("UrlReturnS"));
        this.addParameter("openDesktopPage", this.getParameter("openDesktopPage"));
        this.addParameter("Tipo", this.getParameter("Tipo"));
        // Written on every render and left in the session after the page is built.
        request.getSession().setAttribute("CumplirRechazo", "Rechazo");
        this.form = this.addForm("ProspectosRechazosForm");

        this.form.addRow();
        this.form.addCol("100%");
        this.addDatosProspecto(prospecto, false, false, false);
        this.addFrameRechazos("Información del rechazo", prospecto, true, false);

        this.frame.add(this.form);
        String urlReturn;
        // UrlReturnS takes priority when it passes isValidParameter; otherwise UrlReturn is used
        // as it is.
        if (this.isValidParameter("UrlReturnS")) {
            urlReturn = this.getParameter("UrlReturnS");
        } else {
            urlReturn = this.getParameter("UrlReturn");
        }
        this.initDefaultButtonsReprogramarSeguimiento("prospectos/valuacion/valuador/rechazoprocess.html", urlReturn, "Confirmar", "cancel", "Permite Rechazar al Prospecto");
        super.add(this.frame);
    }

    private static String sqlText(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
