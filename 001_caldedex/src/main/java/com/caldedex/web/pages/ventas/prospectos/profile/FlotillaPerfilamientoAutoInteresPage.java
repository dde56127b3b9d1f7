/*
 * Answers a request by redrawing two parts of the profiling dialog through the response script
 * rather than rendering a page. It gathers the selected unit's parameters into a
 * DatosVentaFlotilla and renders them with addDivDatosFlotilla into divDatosFlotillaPerfilamiento.
 * It then places the superclass layout from getLayoutFlotillas(false) into
 * divDatosPerfilamientoObjetivos. Each container is cleaned before its new content is set.
 */
package com.caldedex.web.pages.ventas.prospectos.profile;

import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.pages.prospectos.ventas.DatosVentaFlotilla;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FlotillaPerfilamientoAutoInteresPage extends SeekopCommonMultiNegocio {

    public FlotillaPerfilamientoAutoInteresPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // The twelve parameters are passed by position in this order, so the order must match the
        // DatosVentaFlotilla constructor.
        DatosVentaFlotilla datos = new DatosVentaFlotilla(getParameter("IdProceso"),
                                                          getParameter("IdProspecto"),
                                                          getParameter("IdAuto"),
                                                          getParameter("Auto"),
                                                          getParameter("Modelo"),
                                                          getParameter("IdProducto"),
                                                          getParameter("Producto"),
                                                          getParameter("IdColor"),
                                                          getParameter("Color"),
                                                          getParameter("Cantidad"),
                                                          getParameter("Precio"),
                                                          getParameter("Descuento"));

        getResponseScript().cleanContainer("divDatosFlotillaPerfilamiento");
        getResponseScript().setContainerContent("divDatosFlotillaPerfilamiento", addDivDatosFlotilla(datos).getContent());

        getResponseScript().cleanContainer("divDatosPerfilamientoObjetivos");
        getResponseScript().setContainerContent("divDatosPerfilamientoObjetivos", getLayoutFlotillas(false).getContent());


    }

    /**
     * The fleet unit being profiled: car, model, version, colour, units, price and discount as viewers, with their keys
     * (IdProceso, IdAuto, Modelo, IdProducto, IdColor, Cantidad, Precio, Descuento) in hidden fields sent with the form.
     */
    private Layout addDivDatosFlotilla(DatosVentaFlotilla datos) {
        Layout layout = new Layout("100%");
        layout.addRow();
        // Column widths add up to 100% in each row: 40, 20 and 40 in the first row, and 40, 20, 20
        // and 20 in the second.
        layout.addCol("40%");
        layout.add(getViewer("AutoFlotilla", "Auto", datos.getAuto()));
        layout.addCol("20%");
        layout.add(getViewer("ModeloFlotilla", "Modelo", datos.getModelo()));
        layout.addCol("40%");
        layout.add(getViewer("ProductoFlotilla", "Versi\u00f3n", datos.getProducto()));
        layout.addRow();
        layout.addCol("40%");
        layout.add(getViewer("ColorFlotilla", "Color", datos.getColor()));
        layout.addCol("20%");
        layout.add(getViewer("CantidadFlotilla", "Unidades", datos.getCantidad()));
        layout.addCol("20%");
        layout.add(getViewer("PrecioFlotilla", "Precio", datos.getPrecio()));
        layout.addCol("20%");
        layout.add(getViewer("DescuentoFlotilla", "Descuento", datos.getDescuento()));
        // Each pair is an element name prefix and its value; the hidden inputs get a "Flotilla"
        // suffix, so IdProceso becomes IdProcesoFlotilla.
        String[][] campos = {{"IdProceso", datos.getIdProceso()}, {"IdAuto", datos.getIdAuto()}, {"Modelo", datos.getModelo()}, {"IdProducto", datos.getIdProducto()},
            {"IdColor", datos.getIdColor()}, {"Cantidad", datos.getCantidad()}, {"Precio", datos.getPrecio()}, {"Descuento", datos.getDescuento()}};
        layout.addRow();
        layout.addCol();
        for (String[] campo : campos) {
            // Null becomes an empty string. & is escaped first so that the &#39; and &lt; produced
            // next are not escaped again, and the single quote is escaped because the value sits
            // in a single-quoted attribute. For example, A&B's<x becomes A&amp;B&#39;s&lt;x.
            String valor = campo[1] == null ? "" : campo[1].replace("&", "&amp;").replace("'", "&#39;").replace("<", "&lt;");
            layout.add(new HTMLInput(campo[0] + "Flotilla", null, "type='hidden' value='" + valor + "'"));
        }
        return layout;
    }
}
