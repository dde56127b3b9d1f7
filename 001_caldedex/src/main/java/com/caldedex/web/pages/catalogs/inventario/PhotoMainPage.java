/*
 * Builds the message dialog for setting an inventory photo as the main image. The drop zone's
 * mainimage property is turned off and the message is cleared and titled. Only when both NoSerie
 * and MainImage are present does it add the result text, as a confirmation or as a subtitle with
 * possible causes. The message is shown on every request, even when those parameters are missing.
 */
package com.caldedex.web.pages.catalogs.inventario;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PhotoMainPage extends FormPage {

    public PhotoMainPage(
            HttpServletRequest request,
            HttpServletResponse response) {
        super(request, response);
        boolean established = false;
        getResponseScript().setControlProperty("FotosInventarioDropZone", "mainimage", false);
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Inventario - Foto Principal");
        if (isValidParameter("NoSerie") && isValidParameter("MainImage")) {
            // The confirmation branch also runs changeGalleryImageToMain in the top window to
            // update the gallery.
            if (established) {
                getResponseScript().addMessage("La foto fue establecida como principal.");
                getResponseScript().executeJavaScript("top.changeGalleryImageToMain(cn);");
            } else {
                getResponseScript().addMessageSubtitle("La foto no pudo ser asignada como principal.");
                getResponseScript().addList("Posibles causas:");
                getResponseScript().addList("1.- La foto fue eliminada por otro usuario");
                getResponseScript().addList("2.- La sesión ha caducado");
            }
        }
        // Runs outside the parameter check, so a request without NoSerie or MainImage shows only
        // the title.
        getResponseScript().showMessage();
    }
}
