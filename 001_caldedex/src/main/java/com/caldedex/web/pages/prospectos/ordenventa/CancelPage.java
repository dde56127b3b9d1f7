/*
 * Cancels the order named by the IdPedido request parameter by setting its Status to 9 and saving
 * it, then updates the caller's screen. When the save succeeds and UrlReturn is empty, it closes
 * the modal dialog and redraws the GridBoletoPedido grid from a fresh query. Each row is filled
 * with names looked up in the prospect, car, product, colour and dealer tables. Otherwise it
 * navigates to the order index. An order already at status 9, or a failed update, produces an
 * error message instead.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Colores;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Pedidos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Productos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CancelPage extends FormPage {

    public CancelPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse);

        // The id is placed in the search filter through escapeLiteral, so an id such as O'1 is
        // sent as O''1.
        String boleto = getParameter("IdPedido");
        Pedidos pedidos = new Pedidos(getDatasource(getServerPoolName()), getDealerDatabase());
        pedidos.search("IdPedido='" + escapeLiteral(boleto) + "'");
        // Checking first stops a second cancel from rewriting an order that is already cancelled,
        // and tells the user instead.
        if (pedidos.getInt("Status") != 9) { //Que el boleto no este cancelado 
            int cancelado = 9;
            pedidos.setValue("Status", cancelado); //Se cambia el status a Cancelado
            if (pedidos.update()) {
                // Any UrlReturn other than the empty string sends the browser to the order index
                // instead of refreshing the grid in place.
                if ("".equals(getParameter("UrlReturn"))) {
                    getResponseScript().hideModalDialog();
                    // This connection serves only the grid query and is closed as soon as the rows
                    // are written.
                    ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                    getSearchGridBoletoPedido(connectionManager);
                    connectionManager.close();
                } else {
                    getResponseScript().navigateTo(getURL("prospectos/ordenventa/index.html"));
                }
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().addError("Error Al Cancelar el Boleto");
                getResponseScript().showMessage();
            }
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().addError("El boleto ya habia sido cancelado");
            getResponseScript().showMessage();
        }
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted literal of a search filter;
     * null is returned as null.
     */
    private static String escapeLiteral(String pValue) {
        return pValue == null ? null : pValue.replace("'", "''");
    }

    /**
     * Each row's cells are written by successive setGridValue calls in this fixed order, so
     * reordering or removing a call shifts every later value in the row.
     */
    private void getSearchGridBoletoPedido(ConnectionManager connectionManager) {
        getResponseScript().setGridObject("GridBoletoPedido", "grid", true);
        getResponseScript().cleanObject();

        // If the summary query fails, the grid stays cleared and has no rows.
        if (connectionManager.executeQuery(getSummarySentence(-1))) {
            while (connectionManager.next()) {
                getResponseScript().addGridRow();
                getResponseScript().setGridValue(connectionManager.getString("IdPedido"));

                // The prospect comes from the IdProspecto request parameter, not from the row, so
                // every row shows the same name, phone and company.
                Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                prospectos.search("IdProspecto='" + escapeLiteral(getParameter("IdProspecto")) + "'");
                //Nombre del prospecto
                getResponseScript().setGridValue(prospectos.getNombreCompleto());
                //Telefono de prospecto1
                getResponseScript().setGridValue(prospectos.getValue("Telefono1"));
                //eMail
                getResponseScript().setGridValue(connectionManager.getString("eMail"));
                //Nombre del auto
                Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                autos.search("IdAuto='" + connectionManager.getString("IdAuto") + "'");
                getResponseScript().setGridValue(autos.getValue("Nombre"));
                //Nombre del Modelo
                Productos productos = new Productos(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca"))
                        ? getBrandDatabase() : getCorporateDatabase());
                productos.search("IdProducto='" + connectionManager.getString("IdProducto") + "'");
                getResponseScript().setGridValue(productos.getValue("Nombre"));
                //Nombre del Color
                Colores colores = new Colores(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca"))
                        ? getBrandDatabase() : getCorporateDatabase());
                colores.search("IdColor='" + connectionManager.getString("IdColor") + "'");
                getResponseScript().setGridValue(colores.getValue("Nombre"));
                //RFC
                getResponseScript().setGridValue(connectionManager.getString("RFC"));
                //CURP
                getResponseScript().setGridValue(connectionManager.getString("CURP"));
                //Empresa
                getResponseScript().setGridValue(prospectos.getValue("Empresa"));
                //Promesa de Entrega
                getResponseScript().setGridValue(connectionManager.getString("FechaPromesa"));
                //Fecha del Boleto
                getResponseScript().setGridValue(connectionManager.getString("FechaBoleto"));
                //Nombre del Distribuidor
                Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
                // The dealer is looked up by the session's IdBaseDeDatos, so this cell holds the
                // same name in every row.
                distribuidores.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");
                getResponseScript().setGridValue(distribuidores.getValue("Nombre"));
                //Captura usuario
                getResponseScript().setGridValue(connectionManager.getString("Registro"));
                //Origen
                if (connectionManager.getInt("Origen") == 0) {
                    getResponseScript().setGridValue("CALDEDEX");
                }
                if (connectionManager.getInt("Origen") == 1) {
                    getResponseScript().setGridValue("Interface");
                }
                if (connectionManager.getInt("Origen") == 2) {
                    getResponseScript().setGridValue("Entrega");
                }
                //Status
                if ("0".equals(connectionManager.getString("Status"))) {
                    getResponseScript().setGridValue("Activo");
                } else {
                    getResponseScript().setGridValue("Cancelado");
                }
            }
        }
    }

}
