/*
 * Handles a request to open a prospect's page. It looks up the prospect by id and checks whether a
 * rejection already exists for the prospect's current status. It then either shows a reject dialog
 * (lead case) or opens the page named by the URL parameter as a desktop page, modal dialog or
 * iframe. All work runs in the constructor, and request parameters are copied into the target
 * URL's query string.
 */
package com.caldedex.web.pages.summary;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Rechazos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenDeskTopPage extends CALDEDEXCommonComponents {
    public OpenDeskTopPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // The id comes from IdProspecto when that parameter is valid, else from IdProspectoSearch;
        // if neither is valid it keeps the raw IdProspecto value read here.
        String idProspecto = getParameter("IdProspecto");

        if (isValidParameter("IdProspecto"))
            idProspecto = getParameter("IdProspecto");
        else if (isValidParameter("IdProspectoSearch"))
            idProspecto = getParameter("IdProspectoSearch");

        // The prospect search must run before the rejection search, because the rejection filter
        // reads the found prospect's fields.
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // Se escapan las comillas y diagonales del parametro antes de incluirlo en la sentencia
        prospectos.search("IdProspecto='" + String.valueOf(idProspecto).replace("\\", "\\\\").replace("'", "''") + "'");

        Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
        // Rejections match on the prospect's stored IdProspecto and its current IdStatus, so a
        // rejection recorded under a different status is not found.
        rechazos.search("IdProspecto='"+prospectos.getValue("IdProspecto")+"' AND "+"IdStatus = '"+prospectos.getValue("IdStatus")+"'");

        String title = prospectos.getNombreCompleto();

        // A lead can only be rejected, not deleted. The dialog offers rejection through
        // DeleteProcessLead.html unless a rejection for the current status already exists; in that
        // case it only informs.
        if (getParameterBoolean("isLead")) {

            if (!rechazos.isEmpty()) {
                // Each dialog is built in the same order: clear, set the title, add the text and
                // buttons, then show.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Eliminar Leads");
                getResponseScript().addMessage("Este prospecto ya fue rechazado");
                getResponseScript().addMessageCancel(getSystemImage("actions/ok.png"), "Aceptar");
                getResponseScript().showMessage();
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Eliminar Leads");
                getResponseScript().addMessage("Este prospecto es un Lead, por lo tanto no se puede eliminar solo rechazar, ¿desea rechazar el prospecto?.");
                getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Si", getURL("prospectos/borrados/DeleteProcessLead.html"), false, "");
                getResponseScript().addMessageCancel(getSystemImage("actions/close.png"), "No");
                getResponseScript().showMessage();
            }

        } else {
            if ("mobile/attachment/index.html".equals(getParameter("URL")))
                title = "Digitalizacion de documentos a: " + prospectos.getNombreCompleto();

            // NEWACTIVITY takes priority over openModalDialog and MainSchedulerView; its URL is
            // the same as the final default case.
            if ("NEWACTIVITY".equals(getParameter("Tipo")))
                getResponseScript().openDesktopPage(prospectos.getNombreCompleto(), this.getURL(this.getParameter("URL") + "?IdSeguimiento=" + this.getParameter("IdSeguimiento") + "&IdProspecto=" + idProspecto + "&UrlReturn=" + this.getParameter("UrlReturn") + "&UrlReturnS=" + this.getParameter("UrlReturnS") + "&Tipo=" + this.getParameter("Tipo")), true, false, getUrlValidacionCumplimiento(), false);
            else if (isValidParameter("openModalDialog")) {
                // When Modal is set, the current modal dialog is hidden before the new one opens.
                if (isValidParameter("Modal"))
                    getResponseScript().hideModalDialog();

                // With Tipo, the dialog is 550 by 500 and Tipo is forwarded; without it, the
                // overload with no size is used. Both fix UrlReturnS to M.
                if (isValidParameter("Tipo"))
                    getResponseScript().openModalDialog(prospectos.getNombreCompleto(), this.getURL(this.getParameter("URL") + "?IdSeguimiento=" + this.getParameter("IdSeguimiento") + "&IdProspecto=" + idProspecto + "&UrlReturnS=M&IdStatus=" + this.getParameter("IdStatus") + "&Status=" + this.getParameter("Status") + "&Tipo=" + this.getParameter("Tipo") + "&Modal=" + this.getParameter("Modal")), 550, 500);
                else
                    getResponseScript().openModalDialog(prospectos.getNombreCompleto(), this.getURL(this.getParameter("URL") + "?IdSeguimiento=" + this.getParameter("IdSeguimiento") + "&IdProspecto=" + idProspecto + "&UrlReturnS=M&IdStatus=" + this.getParameter("IdStatus") + "&Status=" + this.getParameter("Status") + "&Modal=" + this.getParameter("Modal")));
            }
            else if (isValidParameter("MainSchedulerView")) {

                // Both scheduler variants send the id twice (also as IdProspectoDemo), fix
                // MainSchedulerView to 3 and pass IsFirma as true or false. With
                // NuevoSeguimientoMicroCiclos, the page loads into the IframeMicroCiclo iframe
                // instead of a new desktop page.
                if (isValidParameter("NuevoSeguimientoMicroCiclos")) {
                    getResponseScript().navigateTo(this.getURL(this.getParameter("URL") + "?IdSeguimiento=" + this.getParameter("IdSeguimiento") + "&IdProspectoDemo=" + idProspecto + "&IdProspecto=" + idProspecto + "&UrlReturn=" + this.getParameter("UrlReturn") + "&UrlReturnS=" + this.getParameter("UrlReturnS") + "&MainSchedulerView=" + "3" + "&IsFirma=" + getParameterBoolean("IsFirma") + ""), CommonConstants.TargetType.IFrame, false, "IframeMicroCiclo");
                } else {
                    getResponseScript().openDesktopPage(prospectos.getNombreCompleto(), this.getURL(this.getParameter("URL") + "?IdSeguimiento=" + this.getParameter("IdSeguimiento") + "&IdProspectoDemo=" + idProspecto + "&IdProspecto=" + idProspecto + "&UrlReturn=" + this.getParameter("UrlReturn") + "&UrlReturnS=" + this.getParameter("UrlReturnS") + "&MainSchedulerView=" + "3" + "&IsFirma=" + getParameterBoolean("IsFirma") + ""), true, false, getUrlValidacionCumplimiento(), false);
                }
            }
            else
                getResponseScript().openDesktopPage(prospectos.getNombreCompleto(), this.getURL(this.getParameter("URL") + "?IdSeguimiento=" + this.getParameter("IdSeguimiento") + "&IdProspecto=" + idProspecto + "&UrlReturn=" + this.getParameter("UrlReturn") + "&UrlReturnS=" + this.getParameter("UrlReturnS") + "&Tipo=" + this.getParameter("Tipo")), true, false, getUrlValidacionCumplimiento(), false);
        }
    }
}
