/*
 * Turns a button press on the follow-up form into a browser-side navigation. The constructor loads
 * the prospect whose key is the first 15 characters of Clave and builds the prospect's full name.
 * It then checks request parameters in a fixed order and acts on the first one that matches. The
 * WhatsApp button submits to the call page, and btnDemo submits to the scheduler. A chosen phone
 * number, Cancelar or Llamar reloads the parent desktop page, closes the current one and reopens a
 * follow-up page titled with the prospect's name. When nothing matches, this constructor adds no
 * script.
 */
package com.caldedex.web.pages.seguimientos;

import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All work happens in the constructor, so each request builds one instance whose only job is to
 * queue response-script actions.
 */
public class RedirectFormPageNewPage extends FormPageNewSeguimientos {
    public RedirectFormPageNewPage(HttpServletRequest request,
        HttpServletResponse response) {
        super(request, response);

        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()),
                getDealerDatabase());
        // Clave is cut to its first 15 characters before the lookup, so a Clave shorter than 15
        // characters throws StringIndexOutOfBoundsException and a null one throws
        // NullPointerException. For example, a 20-character Clave keeps characters 0 to 14, while
        // the URLs below still pass the full Clave. Single quotes are doubled so the key stays
        // inside the SQL string literal.
        prospectos.search("IdProspecto='" +
            getParameter("Clave").substring(0, 15).replace("'", "''") + "'");

        String ejecutivoFiltro = getParameter("IdEjecutivoFilter");

        // The four name parts are joined with single spaces in the order given name, middle name,
        // paternal surname, maternal surname, and the result becomes the title of the reopened
        // desktop page.
        String nombreCompletoProspecto = prospectos.getValue("Nombre") + " " +
            prospectos.getValue("SegundoNombre") + " " +
            prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno");

        // The WhatsApp button is checked first, so it wins over any phone parameter sent in the
        // same request; it forwards the phone from Telefono and the untruncated Clave as
        // IdProspecto.
        if (isValidParameter("btnModalWhatsapp")) {
            getResponseScript()
                .submit(getURL("/admin/llamadawhats.html?&TelefonoWhats=" +
                    getParameter("Telefono") + "&IdProspecto=" +
                    getParameter("Clave")));
        } else {
            // Phone parameters are tried from Telefono1 up to Telefono6, and only the first valid
            // one is used. Each branch forwards that number twice, once under its own name and
            // once as the generic Telefono.
            if (isValidParameter("Telefono1")) {
                // Each branch below repeats the same sequence: reload the parent desktop page,
                // close the current page, then open a new desktop page for the same follow-up.
                getResponseScript().reloadRequestDesktopParentPage();
                getResponseScript().closeRequestDesktopPage();
                getResponseScript()
                    .openDesktopPage(nombreCompletoProspecto,
                    getURL("/new/seguimientos.html?IdSeguimiento=" +
                        getParameter("IdSeguimiento") + "&Clave=" +
                        getParameter("Clave") + "&Telefono1=" +
                        getParameter("Telefono1") + "&Telefono=" +
                        getParameter("Telefono1")));
            } else if (isValidParameter("Telefono2")) {
                getResponseScript().reloadRequestDesktopParentPage();
                getResponseScript().closeRequestDesktopPage();
                getResponseScript()
                    .openDesktopPage(nombreCompletoProspecto,
                    getURL("/new/seguimientos.html?IdSeguimiento=" +
                        getParameter("IdSeguimiento") + "&Clave=" +
                        getParameter("Clave") + "&Telefono2=" +
                        getParameter("Telefono2") + "&Telefono=" +
                        getParameter("Telefono2")));
            } else if (isValidParameter("Telefono3")) {
                getResponseScript().reloadRequestDesktopParentPage();
                getResponseScript().closeRequestDesktopPage();
                getResponseScript()
                    .openDesktopPage(nombreCompletoProspecto,
                    getURL("/new/seguimientos.html?IdSeguimiento=" +
                        getParameter("IdSeguimiento") + "&Clave=" +
                        getParameter("Clave") + "&Telefono3=" +
                        getParameter("Telefono3") + "&Telefono=" +
                        getParameter("Telefono3")));
            } else if (isValidParameter("Telefono4")) {
                getResponseScript().reloadRequestDesktopParentPage();
                getResponseScript().closeRequestDesktopPage();
                getResponseScript()
                    .openDesktopPage(nombreCompletoProspecto,
                    getURL("/new/seguimientos.html?IdSeguimiento=" +
                        getParameter("IdSeguimiento") + "&Clave=" +
                        getParameter("Clave") + "&Telefono4=" +
                        getParameter("Telefono4")) + "&Telefono=" +
                    getParameter("Telefono4"));
            } else if (isValidParameter("Telefono5")) {
                getResponseScript().reloadRequestDesktopParentPage();
                getResponseScript().closeRequestDesktopPage();
                getResponseScript()
                    .openDesktopPage(nombreCompletoProspecto,
                    getURL("/new/seguimientos.html?IdSeguimiento=" +
                        getParameter("IdSeguimiento") + "&Clave=" +
                        getParameter("Clave") + "&Telefono5=" +
                        getParameter("Telefono5")) + "&Telefono=" +
                    getParameter("Telefono5"));
            } else if (isValidParameter("Telefono6")) {
                getResponseScript().reloadRequestDesktopParentPage();
                getResponseScript().closeRequestDesktopPage();
                getResponseScript()
                    .openDesktopPage(nombreCompletoProspecto,
                    getURL("/new/seguimientos.html?IdSeguimiento=" +
                        getParameter("IdSeguimiento") + "&Clave=" +
                        getParameter("Clave") + "&Telefono6=" +
                        getParameter("Telefono6")) + "&Telefono=" +
                    getParameter("Telefono6"));
            } else if (isValidParameter("Cancelar")) {
                // Cancelar reopens the follow-up page with only IdSeguimiento and Clave, so no
                // phone number is preselected.
                getResponseScript().reloadRequestDesktopParentPage();
                getResponseScript().closeRequestDesktopPage();
                getResponseScript()
                    .openDesktopPage(nombreCompletoProspecto,
                    getURL("/new/seguimientos.html?IdSeguimiento=" +
                        getParameter("IdSeguimiento") + "&Clave=" +
                        getParameter("Clave")));
            } else if (isValidParameter("Llamar")) {
                // Llamar opens the modal variant of the follow-up page, with the same two
                // identifiers, instead of the main page.
                getResponseScript().reloadRequestDesktopParentPage();
                getResponseScript().closeRequestDesktopPage();
                getResponseScript()
                    .openDesktopPage(nombreCompletoProspecto,
                    getURL("/new/seguimientos/modal.html?IdSeguimiento=" +
                        getParameter("IdSeguimiento") + "&Clave=" +
                        getParameter("Clave")));
            } else if (isValidParameter("btnDemo")) {
                // This branch neither reloads nor closes any desktop page. It submits to the
                // desktop opener, passing the scheduler page and the prospect key as query
                // parameters.
                String titulo = "Agenda Demos";
                getResponseScript()
                    .submit(getURL(
                        "summary/opendesktop.html?isFirma=false&editar=1&MainSchedulerView=3&URL=scheduler/index.html&IdProspecto=" +
                        getParameter("Clave") + ""));
            }
        }
    }
}
