/*
 * Answers a search with script commands instead of HTML. It targets the grid object
 * "ProspectoCierre", the id FormPage gives its results grid, and clears it. It then runs the same
 * query and per-row car and executive lookups as processDrilReporteNclientes. Each result becomes
 * one grid row of seven text values, so a new search replaces the earlier rows rather than adding
 * to them.
 */
package com.caldedex.web.reportes.prospectosm;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProspectosMuestra extends FormPage{

    public ProspectosMuestra(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Selecting the grid before cleanObject and addGridRow ties those commands to the
        // ProspectoCierre grid.
        getResponseScript().setGridObject("ProspectoCierre");
        getResponseScript().cleanObject();
        try {
            ConnectionManager prospectosDestacados = getConnectionManager(getServerPoolName());
            try {
                if (prospectosDestacados.executeQuery(getReporteProspectos())) {
                    // Numbering restarts at 1 on every request; String.valueOf is needed because
                    // setGridValue receives text.
                    int a = 1;
                    while (prospectosDestacados.next()) {
                        Autos auto = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                        auto.search("IdAuto = '" + prospectosDestacados.getString("idauto") + "'");
                        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                        ejecutivo.search("IdEjecutivo = '" + prospectosDestacados.getString("idPropietario") + "'");
                        // The seven values follow the column order of
                        // getProspectosReporteNclientes, the same as processDrilReporteNclientes.
                        getResponseScript().addGridRow();
                        getResponseScript().setGridValue(String.valueOf(a++));
                        getResponseScript().setGridValue(prospectosDestacados.getString("IdProspecto"));
                        getResponseScript().setGridValue(prospectosDestacados.getString("NombreCompleto"));
                        getResponseScript().setGridValue(auto.getValue("Nombre"));
                        getResponseScript().setGridValue(prospectosDestacados.getString("FechaEnCierre"));
                        getResponseScript().setGridValue(
                                ejecutivo.getValue("Nombre") + " "
                                + ejecutivo.getValue("Paterno") + " "
                                + ejecutivo.getValue("Materno"));
                        getResponseScript().setGridValue(prospectosDestacados.getString("dias"));
                    }
                }
            } catch (Exception e) {
                // The same error labels as in processDrilReporteNclientes, so log entries from
                // both paths read alike.
                registerError("processDrilReporteNclientes.ConnectionManager", e);
            }
            // Reached even after a query failure, because the inner catch absorbs it.
            prospectosDestacados.close();
        } catch (Exception e) {
            registerError("processDrilReporteNclientes", e);
        }
    }

}
