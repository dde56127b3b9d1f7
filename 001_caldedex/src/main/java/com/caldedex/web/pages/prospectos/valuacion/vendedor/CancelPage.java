/*
 * Cancels a valuation by setting its IdStatus to 6 in the central database, and also the dealer
 * copy with the same IdValuacion when the prospect exists in the dealer database. The central row
 * is found by IdValuacion or, failing that, as the prospect's row with IdStatus 0 to 3 and the
 * latest Solicitud. The dealer pool and database are resolved only when the session flag
 * HabilitarSeminuevos is off. It then reloads the parent desktop page and closes this one.
 */
package com.caldedex.web.pages.prospectos.valuacion.vendedor;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CancelPage extends FormPage {

    public CancelPage(HttpServletRequest request,
            HttpServletResponse response) {
        super(request, response);
        // These stay empty when HabilitarSeminuevos is on, and the dealer update is then skipped
        // by the same session check.
        String poolName = "";
        String baseDeDatos = "";
        String nombreDistribuidor = "";

        Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{valuacion});

        if (isValidParameter("IdValuacion")) {
            valuacion.search("IdValuacion='"+escapeSqlLiteral(getParameter("IdValuacion"))+"'");
        } else {
            valuacion.search("IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"' And Idstatus in(0,1,2,3)",
                    "Solicitud desc limit 1");
        };
        if(!getSessionBoolean("HabilitarSeminuevos")) {
            // A request IdDistribuidor wins over the IdDistribuidorValuacion stored on the
            // valuation just found.
            String idDistribuidor = (!isValidParameter("IdDistribuidor")?valuacion.getValue("IdDistribuidorValuacion"):getParameter("IdDistribuidor"));
            poolName = getPoolName(getBaseDeDatos(idDistribuidor));
            baseDeDatos = getBaseDeDatos(idDistribuidor);
            nombreDistribuidor = getBuscaNombreDistribuidor(idDistribuidor);

        }

        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"'");

// Se cancela la Valuacion ubicada en el Servidor Central y, si existe el prospecto, la Valuacion ubicada en BD del Distribuidor.
        Prospectos prospectosAgenciaValuacion = new Prospectos(getDatasource(poolName),
        baseDeDatos);
        prospectosAgenciaValuacion.search("IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"'");

        // The key is read before the update so the same id can be written to the dealer copy
        // afterwards.
        String IdValuacion = valuacion.getValue("IdValuacion");
        valuacion.setValue("IdStatus", 6);
        valuacion.setValue("IdValuacion", IdValuacion);
        valuacion.update();


        if(!prospectosAgenciaValuacion.isEmpty() &&  !getSessionBoolean("HabilitarSeminuevos")) {
            // No search runs on the dealer table, so the update carries only the IdStatus and
            // IdValuacion set here.
            valuacion = new Valuacion(getDatasource(poolName), baseDeDatos);
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{valuacion});
            valuacion.setValue("IdStatus", 6);
            valuacion.setValue("IdValuacion", IdValuacion);
            valuacion.update();
        }
        getResponseScript().reloadRequestDesktopParentPage();
        getResponseScript().closeRequestDesktopPage();

    }

    /**
     * Doubles backslashes and single quotes so the value fits inside a quoted literal, e.g. O'Neil
     * becomes O''Neil; null stays null.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
