/*
 * Streams a profile picture as PNG. The constructor sets no-cache image headers first, then takes
 * the executive id from the IdEjecutivo parameter or, when that is absent, from the session
 * IdUsuario. It looks up that executive's Foto. A stored file name is read from the Pictures
 * folder for the session brand and distributor; without one, the system empty image is read
 * instead. The picture is decoded and re-encoded as PNG straight into the response.
 */
package com.caldedex.web.pages.preferencias;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ImagenPage extends CALDEDEXCommonComponents {

    public ImagenPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initPNG();
        String idEjecutivo = "";
        if (isValidParameter("IdEjecutivo")) {
            // Escape backslashes and quotes: the value goes into the search condition
            idEjecutivo = this.getParameter("IdEjecutivo").replace("\\", "\\\\").replace("'", "''");
        } else {
            idEjecutivo = this.getSessionValue("IdUsuario");
        }
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), this.getDealerDatabase());
        ejecutivo.search("IdEjecutivo='" + idEjecutivo + "'");
        // The folder is built from the files root plus session Marca and IdDistribuidor with
        // backslash separators, so a photo is found only under the brand and distributor of the
        // current session.
        String path = getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";
        try {
            File photo;
            if (ejecutivo.getValue("Foto") != null && !ejecutivo.getValue("Foto").equalsIgnoreCase("0000000000") && ejecutivo.getValue("Foto").length() != 0) {
                photo = new File(path + "\\" + ejecutivo.getValue("Foto"));
            } else {
                photo = new File(getSystemImage("photo/empty.png"));
            }
            FileImageInputStream fis = new FileImageInputStream(photo);
            BufferedImage image = ImageIO.read(fis);
            OutputStream outputStream = response.getOutputStream();
            ImageIO.write(image, "png", outputStream);
            outputStream.close();
        } catch (IOException ex) {
            Logger.getLogger(ImagenPage.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    @Override
    protected void initPNG() {
        response.setContentType("image/png;content-language=es");
        response.setHeader("Cache-Control", "no-cache");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Cache-Control", "must-revalidate, post-check=0, pre-check=0");
        response.setHeader("Pragma", "no-cache");
        // Expires 0, together with the no-cache headers, makes browsers fetch again, so a newly
        // uploaded photo shows at once.
        response.setDateHeader("Expires", 0);
    }
}
