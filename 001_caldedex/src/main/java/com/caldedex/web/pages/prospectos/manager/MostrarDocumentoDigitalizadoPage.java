/*
 * Shows one scanned document as a full-size image inside a form. The image source points to
 * prospectos/manager/imagen.html with the IdSeguimiento and IdProspecto request parameters,
 * URL-encoded by codificar.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MostrarDocumentoDigitalizadoPage extends CALDEDEXCommonComponents {

    public MostrarDocumentoDigitalizadoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, "Documento Digitalizado", "Documento Digitalizado", "");
        addFoto();
       
    }

    private void addFoto() {
        this.initForm(transaction, "Documento Digitalizado", "Documento Digitalizado", false, false);
        form = super.addForm("ImagenForm");
        form.addRow();
        form = new Form("FormImagen");
        form.addRow();
        form.addCol();
        // object-fit contain scales the image to fit the box without cropping or distorting it.
        HTMLImg mostrarImg = new HTMLImg("Documento", "class='Documento' src='"
                + getURL("prospectos/manager/imagen.html?IdSeguimiento=" + codificar(getParameter("IdSeguimiento"))
                        + "&IdProspecto=" + codificar(getParameter("IdProspecto")) + "") + "' style='height: 100%; width: 100%; object-fit: contain;'");
        form.add(mostrarImg);
        frame.add(form);
        super.add(frame);
    }

    /**
     * Encodes as UTF-8 form data, so A B&C becomes A+B%26C and cannot split the query string. A
     * null parameter becomes the text null.
     */
    private static String codificar(Object valor) {
        return URLEncoder.encode(String.valueOf(valor), StandardCharsets.UTF_8);
    }
}
