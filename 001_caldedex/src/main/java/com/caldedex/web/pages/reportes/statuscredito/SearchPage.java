/*
 * Fills the AnalisisStatusCredito grid on the client with one row per record returned by
 * getSentence(2, ...). Each row holds IdEjecutivo, Ejecutivo and six values from getValue computed
 * for the requested date range. A request whose back parameter is "return" only hides the modal
 * dialog. Any other request opens one pooled connection, passes it to getBusquedaFilters and
 * closes it afterwards. The date range is assembled from separate year, month and day parameters
 * and is also stored in the session.
 */
package com.caldedex.web.pages.reportes.statuscredito;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchPage extends FormPage{
    public SearchPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        
        if ("return".equals(getParameter("back"))){
            getResponseScript().hideModalDialog();
        }else{
            // The connection is opened only on this branch, and the close below matches it on both
            // the filter and the default path.
            ConnectionManager connection = getConnectionManager(getServerPoolName());

            // Pressing the filter button closes the dialog before the grid is rebuilt. The default
            // path rebuilds the grid without touching the dialog.
            if ("filter".equals(getParameter("boton"))){
                getResponseScript().hideModalDialog();

                getBusquedaFilters(connection, getSentence(1, getParameter("IdStatusCreditoFilter"), getParameter("IdEjecutivoFilter"), getParameter("InicioFilter"), getParameter("FinFilter")));
            }
            else {
                getBusquedaFilters(connection, getSentence(1));
            }
            // getBusquedaFilters catches its own exceptions, so a failed query still reaches this
            // close.
            connection.close();
        }
    }
    
    private void getBusquedaFilters(ConnectionManager connection, String query){
        getResponseScript().setActiveObject("AnalisisStatusCredito");
        // The grid is cleared before rows are added, so repeated searches replace the rows instead
        // of appending to them.
        getResponseScript().cleanObject();
        // Each date is joined as year-month-day. For example, year Y, month M and day D give
        // "Y-M-D". The same strings are passed to every getValue call and saved in the session.
        String inicio = getParameter("InicioFilterYear") + "-" + getParameter("InicioFilterMonth") + "-" + getParameter("InicioFilterDay");
        String fin = getParameter("FinFilterYear") + "-" + getParameter("FinFilterMonth") + "-" + getParameter("FinFilterDay");
        try{
            if (connection.executeQuery(getSentence(2, "", getParameter("IdEjecutivoFilter"), "", ""))){
                // The first next() checks for a row and moves onto it. The do-while then handles
                // that row and every following one, so an empty result leaves the grid cleared.
                if (connection.next()){
                    do{
                        getResponseScript().addGridRow();
                        getResponseScript().setGridValue(connection.getString("IdEjecutivo"));
                        getResponseScript().setGridValue(connection.getString("Ejecutivo"));

                        // The six code strings fill six grid columns in this order for the current
                        // IdEjecutivo.
                        getResponseScript().setGridValue("" + getValue("SC000001", connection.getString("IdEjecutivo"), inicio, fin));
                        getResponseScript().setGridValue("" + getValue("SC000002", connection.getString("IdEjecutivo"), inicio, fin));
                        getResponseScript().setGridValue("" + getValue("SC000003", connection.getString("IdEjecutivo"), inicio, fin));
                        getResponseScript().setGridValue("" + getValue("SC000004", connection.getString("IdEjecutivo"), inicio, fin));
                        getResponseScript().setGridValue("" + getValue("SC000005", connection.getString("IdEjecutivo"), inicio, fin));
                        getResponseScript().setGridValue("" + getValue("SC000006", connection.getString("IdEjecutivo"), inicio, fin));
                    }while(connection.next());
                }
            }
            // The session values are stored only after the row loop finishes without an exception.
            // An exception skips them and is registered under the key below.
            setSessionVariable("inicioFilterDetail", inicio);
            setSessionVariable("finFilterDetail", fin);
        }
        catch(Exception e){
            registerError("getAnalisisStatusCredito.ConnectionManager", e);
        }
    }
}
