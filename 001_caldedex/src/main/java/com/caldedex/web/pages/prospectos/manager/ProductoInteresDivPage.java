/*
 * Redraws the ProductoInteresDiv container for one prospect and chooses its content by the
 * IdTipoDeVenta request parameter. The prospect loaded from IdProspecto feeds every branch. The
 * Flotillas sale type shows the purchase data and a grid of the prospect's ProspectosProductos
 * rows. The AutoFinanciamiento type shows the purchase data, financing selects, a plan list and a
 * request-number field. Any other value passes the purchase data through
 * getProductoDeIneteresaccordion.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopdb.Autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProductoInteresDivPage extends CALDEDEXCommonComponents {
    public ProductoInteresDivPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
        // This value is read before the branches but tested only after the Flotillas comparison,
        // so if both system parameters held the same value, the Flotillas branch would win.
        String IdTipoDeVenta = getParametroDeSistema("AutoFinanciamiento", "TipoDeVenta");
        Layout layout=new Layout("100%", "100%");
        // getParameter is the receiver of equals here, so the request must carry a non-null
        // IdTipoDeVenta; in the second test the system value is the receiver.
        if(getParameter("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas")))
        {
            Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            autos.search(" IdAuto='" + prospectos.getValue("IdAuto") + "' ");
            layout.addRow();
            layout.addCol("50%");
            InputSelect select = getInputSelect("IdTipoDeVenta", "Tipo de Venta", getParameter("IdTipoDeVenta"));
            select.submit("onchange", getURL("prospectos/manager/productointeresdiv.html"), false);
            // The catalog table is qualified by the session Marca value; only rows whose Activo is
            // not zero are listed, sorted by Nombre.
            select.addOptions(getServerPoolName(), "Select IdTipoDeVenta, Nombre" +
                    " From " + getSessionValue("Marca") + ".tiposdeventa" +
                    " Where Activo <> 0 Order By Nombre", "(Seleccionar)");

            layout.addCol("50%");
            // A stored IdTipoDeCompra equal to "0000000000" is replaced by the
            // Prospectos/IdTipoDeCompra system default as the preselected value; any other stored
            // value is preselected as is.
            if("0000000000".equals(prospectos.getValue("IdTipoDeCompra"))){
                select =getInputSelect("IdTipoDeCompra", "Forma de pago", getParametroDeSistema("Prospectos", "IdTipoDeCompra"));
            }else{
                select =getInputSelect("IdTipoDeCompra", "Forma de pago", prospectos.getValue("IdTipoDeCompra"));
            }

            select.addOptions(getServerPoolName(), "Select IdTipoDeCompra, Nombre" +
                    " From " + getSessionValue("Marca") + ".TiposDeCompra" +
                    " Where Activo <> 0 Order By Nombre", "(Seleccionar)");
            layout.addRow();
            layout.addCol();
            layout.add(getDatosDeCompra(prospectos,true));

            layout.addRow("250px");
            layout.addCol();
            // The grid rows are filtered by the loaded prospect's IdProspecto, not by the raw
            // request parameter.
            String s ="select * From " + getDealerDatabase() + ".ProspectosProductos" +
                    " where IdProspecto='"+ prospectos.getValue("IdProspecto")+"'";
            layout.add(initGridVentasEspeciales("Ventas Especiales", s));
            layout.addRow("100%");
            getResponseScript().cleanContainer("ProductoInteresDiv");
            getResponseScript().setContainerContent("ProductoInteresDiv", layout.getContent());
            // The grid is registered only after the container holds the layout that
            // initGridVentasEspeciales built.
            getResponseScript().setGridObject("GridVentasEspeciales");
        }
        else if(IdTipoDeVenta.equals(getParameter("IdTipoDeVenta")))
        {
            layout.addRow();
            layout.addCol();
            layout.add(getDatosDeCompra(prospectos,true));

            layout.addRow();
            layout.addCol("50%");
            layout.add(getInputSelectAutoFinanciamiento(getSessionValue("IdMarca"), prospectos));
            layout.addCol("50%");
            layout.add(getInputSelectIdProductoFinanciemiento(prospectos, prospectos.getValue("IdAuto"), prospectos.getValue("IdPlan")));
            layout.addRow();
            layout.addCol("50%");
            InputSelect Planes = getInputSelect("IdPlanAutofin", "Plan", prospectos.getValue("IdPlan"));
            // Plan options depend on the session IdMarca and the prospect's IdProducto; the stored
            // IdPlan is preselected.
            Planes.addOptions(getServerPoolName(), sentences.getSentencePlanes(getSessionValue("IdMarca"), prospectos.getValue("IdProducto")), "(SELECCIONAR)");
            layout.add(Planes);
            layout.addCol("50%");
            // The request-number field is prefilled from the prospect's Contrato value.
            layout.add(getInputText("NoSolicitudAutofin", "No. Solicitud", 30, prospectos.getValue("Contrato")));
            layout.addRow("100%");
            getResponseScript().cleanContainer("ProductoInteresDiv");
            getResponseScript().setContainerContent("ProductoInteresDiv", layout.getContent());
        }
        else
        {
            layout.addRow();
            layout.addCol();
            layout.add(getDatosDeCompra(prospectos,true));
            getResponseScript().cleanContainer("ProductoInteresDiv");
            // The container receives what getProductoDeIneteresaccordion returns for the layout,
            // not the layout itself.
            getResponseScript().setContainerContent("ProductoInteresDiv", getProductoDeIneteresaccordion(layout, prospectos).getContent());
        }
    }

    /**
     * Returns null for null; otherwise doubles backslashes and then single quotes. Example: a\'b
     * becomes a\\''b.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
