/*
 * Builds the seller's new-valuation form. The constructor opens an insert transaction on the
 * dealer's Valuacion table. It copies the prospect's current car into that record and sets its
 * five price fields to 0. It then stacks the prospect, car, valuation and extra sections one per
 * row in a full-size Layout. Last comes a save button that posts to the valuer's insert page.
 */
package com.caldedex.web.pages.prospectos.valuacion.vendedor;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// Descripción: Nueva valuación del vendedor: los datos del auto actual del prospecto y de la valuación, que se guardan con prospectos/valuacion/valuador/insert.html

public class IndexPage extends com.caldedex.web.pages.prospectos.valuacion.valuador.FormPage {

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initForm(transaction, "ValuacionAuto", "Valuación Auto", false, false);
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
        // This runs before the setValue calls below, so for the copied car fields and the zeroed
        // prices those later calls decide the stored value.
        initTableWithRequest(CommonConstants.TransactionType.Insert, valuacion);
        Layout layout = new Layout("100%", "100%");
        layout.addRow();
        layout.addCol();
        layout.add(getDatosDelProspecto(prospecto, "0"));
        // El auto a valuar es el auto actual del prospecto.
        valuacion.setValue("IdAutoActual", prospecto.getValue("IdAutoActual"));
        valuacion.setValue("ModeloActual", prospecto.getValue("ModeloActual"));
        valuacion.setValue("IdProductoActual", prospecto.getValue("IdProductoActual"));
        // All five price fields of the new valuation are set to 0, whatever they held after
        // initialization.
        for (String precio : new String[]{"PrecioVenta", "PrecioCompra", "PrecioPromedioToma", "PrecioPagar", "PrecioPactado"}) {
            valuacion.setValue(precio, 0);
        }
        layout.addRow();
        layout.addCol();
        layout.add(getDatosAutoAValuar(prospecto, valuacion));
        layout.addRow();
        layout.addCol();
        layout.add(getDatosValuacion(prospecto, valuacion));
        layout.addRow();
        layout.addCol();
        layout.add(getDatosExtras(prospecto, valuacion));
        frame.add(layout);
        // The button submits the form to the valuer's insert page and carries this request's
        // IdProspecto, so the save gets the prospect id as a parameter.
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite solicitar la valuación"
        ).submit("onclick", getURL("prospectos/valuacion/valuador/insert.html")
        ).addParameter("IdProspecto", getParameter("IdProspecto"));
        super.add(frame);
    }
}
