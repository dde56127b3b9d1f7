/*
 * Generates a quotation document for the order named by IdPedido and opens a viewer page for it.
 * It loads the prospect and the order, then builds the output, template and dealer-picture paths
 * under getRutaArchivos(). Next it calls one generator method on a separate page object, chosen by
 * four system-parameter flags. Without an IdPedido it only shows a message asking the user to
 * select an order.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Pedidos;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MostrarCotizacionPage extends CALDEDEXCommonCodeUnified {

    /**
     * Each flag is true only when its Habilitar system parameter is exactly "1". These
     * initializers run after the superclass constructor returns and before the constructor body,
     * so the values are fixed for the whole request.
     */
    private final boolean cotizacionZapata = "1".equals(getParametroDeSistema("Habilitar", "CotizacionZapata"));
    private final boolean cotizacionDalton = "1".equals(getParametroDeSistema("Habilitar", "CambiosDaltonNuevos"));
    private final boolean cotizacionTorresCorzo = "1".equals(getParametroDeSistema("Habilitar", "CotizacionTorresCorzo"));
    private final boolean cotizacionTorresCorzoBMW = "1".equals(getParametroDeSistema("Habilitar", "CotizacionTorresCorzoBMW"));
    
    public MostrarCotizacionPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse);

        if (isValidParameter("IdPedido")) {
            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectos.search("IdProspecto='" + escapeLiteral(getParameter("IdProspecto")) + "'");

            Pedidos pedidos = new Pedidos(getDatasource(getServerPoolName()), getDealerDatabase());
            pedidos.search("IdPedido='" + escapeLiteral(getParameter("IdPedido")) + "'");

            // Paths use backslash separators and group output by the session's Marca and
            // IdDistribuidor. mkdirs creates any missing folders, and its result is ignored, so a
            // folder that already exists is fine.
            String ruta = getRutaArchivos() + "WebFiles\\FichaCotizacion\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";
            String rutaTemplates = getRutaArchivos() + "WebFiles\\Templates\\";
            File dir = new File(ruta);
            dir.mkdirs();
            String pathImagen = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\" + getSessionValue("IdDistribuidor") + ".jpg";

            CreateCotizacionZapataPage cotizacionPage = new CreateCotizacionZapataPage(pRequest, pResponse);
            // The output name carries the user id; for example, user 42 gets Cotizacion42.
            cotizacionPage.setNombreArchivo("Cotizacion" + getSessionValue("IdUsuario"));
            // The flags are tested in this fixed order, so when several are on only the first one
            // counts; with none on, nothing is generated but the viewer still opens. This first
            // branch uses a fixed picture file instead of the dealer picture.
            if (cotizacionDalton) {
                cotizacionPage.createCotizacionDalton(ruta, rutaTemplates, prospectos, getRutaArchivos() + "Webfiles\\Pictures\\dalton.jpg", pedidos);
            } else if (cotizacionZapata) {
                cotizacionPage.createCotizacion(ruta, rutaTemplates, prospectos, pathImagen, pedidos);
            } else if (cotizacionTorresCorzo) {
                cotizacionPage.createCotizacionTorresCorzo(ruta, rutaTemplates, prospectos, pathImagen, pedidos);
            } else if(cotizacionTorresCorzoBMW){
                cotizacionPage.createCotizacionTorresCorzoBMW(ruta, rutaTemplates, prospectos, pathImagen, pedidos);
            }

            // The viewer URL carries the same IdPedido, and the window title is "Proforma a: "
            // followed by the prospect's full name.
            getResponseScript().openDesktopPage("Proforma a: " + prospectos.getNombreCompleto(), getURL("prospectos/ordenventa/viewcotizacion.html?IdPedido=" + getParameter("IdPedido")), true, false);
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().addInfo("Favor de seleccionar pedido.");
            getResponseScript().showMessage();
        }
    }

    private static String escapeLiteral(String pValue) {
        return pValue == null ? null : pValue.replace("'", "''");
    }

}
