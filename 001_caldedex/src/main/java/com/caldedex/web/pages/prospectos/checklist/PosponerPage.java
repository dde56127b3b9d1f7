/*
 * Handles a postpone request for the prospect named by the IdProspecto parameter: it loads the
 * prospect, applies getUpdatePosponer, then answers with a client script. On success a pending
 * duplicate sends the user to the duplicates page first; otherwise the target depends on the
 * valuar, openDesktopPage and UrlReturn parameters. On failure it shows an error and leaves the
 * page where it is.
 */
package com.caldedex.web.pages.prospectos.checklist;

import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PosponerPage extends FormPage {

    /**
     * Doubles backslashes and single quotes for use inside a quoted SQL literal; null stays null.
     */
    private static String sqlLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    public PosponerPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        
        
        Prospectos Prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        Prospecto.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "'");
        
        if (getUpdatePosponer(Prospecto)) {
            // A non-empty id from getPrimerDuplicado takes priority over every other destination.
            String IdProspectoDuplicado = getPrimerDuplicado(Prospecto.getValue("IdProspecto"));
            if (!"".equals(IdProspectoDuplicado)) {
                getResponseScript().setControlValue("IdProspecto", Prospecto.getValue("IdProspecto"));
                getResponseScript().redirect(getURL("prospectos/duplicados/index.html?IdProspecto=" + Prospecto.getValue("IdProspecto") + ""));
                } else {
                    // The valuation target depends on the HabilitarSeminuevos session flag: the
                    // valuer page when it is set, the salesperson page when it is not.
                    if ("Valuar".equals(getParameter("valuar"))) {
                        String returnToPage;
                        if(getSessionBoolean("HabilitarSeminuevos")){
                            returnToPage = "prospectos/valuacion/valuador/index.html";
                        }else{
                            returnToPage = "prospectos/valuacion/vendedor/index.html";
                        }                        
                        getResponseScript().navigateTo(getURL(returnToPage));
                    } else if (!getParameterBoolean("openDesktopPage")) {
                        String returnToPage;
                        if ("C".equals(getParameter("UrlReturn"))) {
                            returnToPage = "prospectos/mensajes/listado/index.html";
                        } else {
                            returnToPage = "prospectos/manager/index.html";
                        } 
                        getResponseScript().navigateTo(getURL(returnToPage));
                    } else {
                        // The session attribute is set before the parent reload so the reloaded
                        // desktop page can see it.
                        request.getSession().setAttribute("ReloadRequestDesktop", "1");
                        getResponseScript().reloadRequestDesktopParentPage();
                        getResponseScript().closeRequestDesktopPage();
                    }
                }
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().addError("Error al procesar la petici\u00f3n, el registro no fue actualizado.");
                getResponseScript().showMessage();
            }
        }
    }
