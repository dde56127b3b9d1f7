/*
 * Runs the inventory query from getSummarySentence(false) and returns the rows as a table into the
 * container that the request names. Each result row fills thirteen cells in column order. Each of
 * the two prospect-count cells becomes a link that opens a modal with the matching prospect list
 * when its count is not 0.
 */
package com.caldedex.web.pages.reportes.inventarios;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage {
    public ResultsPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        ConnectionManager conn;
        //Agregamos los estilos de la página
        addLink(getStyle("toolbar.css"));
        //Creamos la tabla con las columnas identificadas
                TableView tv = new TableView("Inventario");
                // setValue fills cells by position, so the order of these addColumn calls must
                // match the order of the setValue calls below.
                tv.addColumn("inventario","no INV (AUTOLINE)", 7.0);  
                tv.addColumn("marca","MARCA", 7.0);
                tv.addColumn("auto", "AUTO", 7.0);
                tv.addColumn("version", "VERSIÓN", 7.0);
                tv.addColumn("modelo", "MODELO", 7.0);
                tv.addColumn("PrecioCompra","PRECIO COMPRA (AUTOLINE)", 7.0);
                tv.addColumn("CompraGuia", "COMPRA GUIA (AUTOLINE)", 7.0);
                tv.addColumn("VentaGuia", "VENTA GUIA (AUTOLINE)", 7.0);
                 tv.addColumn("PrecioVentaActualGuia","PRECIO VENTA ACTUAL (AUTOLINE)", 7.0);
                tv.addColumn("PrecioVenta","PRECIO VENTA", 7.0);
                tv.addColumn("DiasInventario", "DIAS EN INVENTARIO", 7.0);
                tv.addColumn("Prospectos", "#PROPESCTOS TOTALES", 7.0);
                tv.addColumn("actualizacionPropesctos", "#PROPECTOS DESDE LA ULT ACTUALIZ", 7.0);
            int index = 0;
                //  EJECUTAMOS LA SENTENCIA RESUMEN (DISTINTA DEPENDIENDO DE LOS FILTROS)
            conn = getConnectionManager(getServerPoolName());
            // Passing false lets the Mostrar default of i.Vendido = 0 apply when no Mostrar is
            // given; if the query fails, the table is still sent, with no rows.
            if (conn.executeQuery(getSummarySentence(false))) {
                while (conn.next()) {
                     
                    tv.addRow();
                    tv.setValue(conn.getString("inventario"));
                    tv.setValue(conn.getString("marca"));
                    tv.setValue(conn.getString("auto"));
                    tv.setValue(conn.getString("version"));
                    tv.setValue(conn.getString("modelo"));
                    tv.setValue(conn.getString("PrecioCompra"));
                    tv.setValue(conn.getString("CompraGuia"));
                    tv.setValue(conn.getString("VentaGuia"));
                    tv.setValue(conn.getString("PrecioVentaActualGuia"));
                    tv.setValue(conn.getString("PrecioVenta"));
                    tv.setValue(conn.getString("DiasInventario"));      
                    // The cell is kept to attach a modal link; a count of 0 stays plain text.
                    // IdProducto is sent so ProspectosPage can list that product's prospects.
                    HTMLTd  td = tv.setValue(conn.getString("numeroProspectos"));
                    if (!conn.getString("numeroProspectos").equals("0")){
                        td.openModalDialog("onclick", " Historial de prospectos", getURL("/reportes/inventarios/prospectos.html"));
                        td.addParameter("IdProducto", conn.getString("IdProducto"));
                        td.addLink();
                        
                    }
                    // Same pattern for the date-bounded count, linking to the updated-prospects
                    // page with the row's IdProducto.
                    td = tv.setValue(conn.getString("actualizacionPropesctos"));
                    if (!conn.getString("actualizacionPropesctos").equals("0")){
                        td.openModalDialog("onclick", " Historial de prospectos Actulizados", getURL("/reportes/inventarios/prospectosactulizados.html"));
                        td.addParameter("IdProducto", conn.getString("IdProducto"));
                        td.addLink();
                        
                    }
                    index++;
                }
            }
            // Closed after the loop so the connection is released before the response is built.
            conn.close();
            //  AGREGAMOS LA TABLA AL CONTENEDOR DE RESPUESTA
            getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
            getResponseScript().setContainerContent(getParameter("ResponseContainerId"), tv.getContent());
    }
}
