/*
 * Records a trade-in valuation request for a prospect, then one detail row per configured
 * valuation subcategory, then a follow-up activity tied to that valuation. The prospect looked up
 * by the request's IdProspecto supplies the follow-up's contact, owner, status and sharing fields,
 * while the valuation supplies the vehicle fields and the IdProceso link. The detail rows and the
 * follow-up are written only when the valuation insert returns true, and that same result chooses
 * the success or error message sent back. A helper doubles quotes and backslashes in values placed
 * inside SQL literals.
 */
package com.caldedex.web.pages.prospectos.valuacion.valuador;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionDetalle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {
    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // All table objects share one datasource and the dealer database, so the valuation, its
        // details and the follow-up land in the same schema.
        Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
        ValuacionDetalle valuacionDetalle = new ValuacionDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The prospect's values read below come from this lookup, so it must run before the
        // follow-up fields are set.
        prospecto.search(" IdProspecto='"+ escapeSql(getParameter("IdProspecto")) +"' ");

        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The request names the follow-up the request was sent from; the negotiation's follow-up is a new one.
        seguimientos.setValue("IdSeguimiento", "");

        // The explicit setValue calls that follow run after this request-driven initialisation, so
        // any value it loaded for those valuation columns is replaced.
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{valuacion, valuacionDetalle, seguimientos});

        String IdStatus = "";

        valuacion.setValue("IdProspecto", getParameter("IdProspecto"));
        valuacion.setValue("Observaciones", getParameter("ObservacionesValuacion"));
        valuacion.setValue("Solicitud", getCurrentSQLDateTime());
        valuacion.setValue("Respuesta", "1900-01-01 00:00:00");
        // Status is written as an empty string.
        valuacion.setValue("IdStatus", IdStatus);
        valuacion.setValue("IdCondicion", getParameter("IdCondicion"));
        valuacion.setValue("ValorMercado", "0");
        valuacion.setValue("ValorPropuesto", "0");
        valuacion.setValue("IdDistribuidorValuacion", getSessionValue("IdDistribuidor"));
        valuacion.setValue("IdEjecutivoValuacion", getSessionValue("IdEjecutivo"));
        valuacion.setValue("IdMarca", getSessionValue("IdMarca"));
        valuacion.setValue("PrecioCompra", getParameter("PrecioCompra"));
        valuacion.setValue("PrecioVenta", getParameterDouble("PrecioVenta").doubleValue());
        valuacion.setValue("PrecioPromedioToma", getParameterDouble("PrecioPromedioToma").doubleValue());
        valuacion.setValue("NumeroTomasPromedio", getParameter("NumeroTomasPromedio"));
        valuacion.setValue("DiasPromedioInventario", getParameter("DiasPromedioInventario"));
        valuacion.setValue("PrecioPagar", getParameterDouble("PrecioPagar").doubleValue());
        valuacion.setValue("PrecioPactado", getParameterDouble("PrecioPactado").doubleValue());
        // The previous-brand column is filled from the request's current-brand parameter,
        // IdMarcaActual.
        valuacion.setValue("IdMarcaAnterior", getParameter("IdMarcaActual"));

        valuacion.setValue("IdAutoActual", getParameter("IdAutoActual"));
        valuacion.setValue("ModeloActual", getParameter("ModeloActual"));
        valuacion.setValue("IdProductoActual", getParameter("IdProductoActual"));

        valuacion.setValue("Placas", getParameter("Placas"));

        valuacion.setValue("IdCondicionMecanica", getParameter("IdCondicionMecanicoGeneral"));
        valuacion.setValue("IdColor", getParameter("IdColor"));
        valuacion.setValue("Kilometraje", getParameter("Kilometraje"));

        valuacion.setValue("NoSerie", getParameter("NoSerie"));

        // Every new request starts unauthorised, with market and proposed values at zero and the
        // response time at the 1900-01-01 sentinel.
        valuacion.setValue("Autorizado", "0");

        valuacion.setValue("IdFormaDeToma", getParameter("IdFormaDeToma"));
        valuacion.setValue("Cumple", getParameter("Cumple"));

        // The detail and follow-up rows are written only when this succeeds; the result also
        // picks the message shown at the end.
        boolean inserted = valuacion.insert(false);

        ConnectionManager connection = getConnectionManager(getServerPoolName());
        // The && short-circuits, so the subcategory query never runs when the valuation insert
        // failed.
        if (inserted && connection.executeQuery("SELECT IdSubcategoria FROM "+getDataBaseConfiguracion()+".subvaluacioncategoria")) {
            while (connection.next()) {
                // Each detail row takes the IdValuacion the valuation object holds after its
                // insert, which ties every detail to the new valuation.
                valuacionDetalle.setValue("IdValuacion", valuacion.getValue("IdValuacion"));
                valuacionDetalle.setValue("IdSubcategoria", connection.getString("IdSubcategoria"));
                valuacionDetalle.setValue("IdMarca", getSessionValue("IdMarca"));
                // The request parameter's name is the subcategory id itself, so a subcategory with
                // id X takes its value from parameter X; each subcategory row yields one detail
                // insert.
                valuacionDetalle.setValue("Valor", getParameter(connection.getString("IdSubcategoria")));
                valuacionDetalle.insert(false);
            }
        }

        // Closed on both paths, including when the insert failed and no query was run.
        connection.close();

        //Hacer registro en seguimientos para que se de seguimiento a la negociación.
        seguimientos.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
        // Vehicle and colour fields are copied from the valuation, so they match what was just
        // stored.
        seguimientos.setValue("IdAuto", valuacion.getValue("IdAutoActual"));
        seguimientos.setValue("Modelo", valuacion.getValue("ModeloActual"));
        seguimientos.setValue("IdProducto", valuacion.getValue("IdProductoActual"));
        seguimientos.setValue("IdTipoDeVenta", "0000000000");
        seguimientos.setValue("IdTipoDeCompra", "0000000000");
        seguimientos.setValue("IdTipoDeCierre", "0000000000");
        seguimientos.setValue("IdFuente", "0000000000");
        seguimientos.setValue("IdSubcampana", "0000000000");
        seguimientos.setValue("IdStatus", prospecto.getValue("IdStatus"));
        seguimientos.setValue("IdColor", valuacion.getValue("IdColor"));

        seguimientos.setValue("IdTipoActividad", getParametroDeSistema("Prospectos", "TipoActividadValuacion"));
        seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("Prospectos", "TipoActividadDetalleValuacionRevision"));
        seguimientos.setValue("IdContacto", prospecto.getValue("IdProspecto"));
        // Name parts are joined with single spaces, so an empty middle name leaves a double space,
        // as in "Ana", "", "Ruiz", "Paz" giving "Ana  Ruiz Paz".
        seguimientos.setValue("Contacto", prospecto.getValue("Nombre")+" "+prospecto.getValue("SegundoNombre")+" "+prospecto.getValue("Paterno")+" "+prospecto.getValue("Materno"));
        seguimientos.setValue("Programada", getCurrentSQLDateTime());
        seguimientos.setValue("Reprogramaciones", "0");
        seguimientos.setValue("Aviso", "1");
        seguimientos.setValue("MomentoAviso", getCurrentSQLDateTime());
        seguimientos.setValue("MinutosAviso", "0");
        seguimientos.setValue("Observaciones", "");
        seguimientos.setValue("ObservacionesCumplimiento", "");
        // Not yet completed, marked by the 1900-01-01 sentinel, and not successful.
        seguimientos.setValue("Cumplida", "1900-01-01 00:00:00");
        seguimientos.setValue("Exitosa", "0");
        seguimientos.setValue("IdCallCenter", "");
        seguimientos.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
        seguimientos.setValue("Modificado", getCurrentSQLDateTime());
        seguimientos.setValue("IdModificado", getSessionValue("IdUsuario"));
        seguimientos.setValue("Registro", getCurrentSQLDateTime());
        seguimientos.setValue("IdCreado", getSessionValue("IdEjecutivo"));
        seguimientos.setValue("Sincronizado", "0");
        seguimientos.setValue("Lead", prospecto.getValue("Lead"));
        seguimientos.setValue("IdCompartir", prospecto.getValue("IdCompartir"));
        // IdProceso points the follow-up at the valuation it tracks.
        seguimientos.setValue("IdProceso", valuacion.getValue("IdValuacion"));
        seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Toma"));
        seguimientos.setValue("IdDetalle", "");
        seguimientos.setValue("Origen", "0");

        // Skipped on failure, so a failed valuation never leaves an orphan follow-up.
        if (inserted) {
            seguimientos.insert(false);
        }

        if (inserted) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Valuación");
            getResponseScript().addMessage("Petición enviada correctamente.");
            getResponseScript().showMessage();
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Valuación");
            getResponseScript().addError("Petición no enviada.");
            getResponseScript().showMessage();
        }
    }

    /**
     * Returns true when the prospect has at least one follow-up whose activity type is active and
     * has "cita" in its name. The WHERE conditions on ta drop follow-ups with no matching activity
     * type despite the LEFT JOIN, and only the first result row is checked, so any number of
     * matches gives the same answer.
     */
    private boolean existeCita(String idProspecto) {
        boolean existe = false;
        String sql = "SELECT \n" +
                "    ta.IdTipoActividad,\n" +
                "    ta.Nombre,\n" +
                "    s.IdSeguimiento,\n" +
                "    s.IdTipoActividad,\n" +
                "    s.idprospecto\n" +
                "FROM\n" +
                "    " + getDealerDatabase() + ".Seguimientos s\n" +
                "        LEFT JOIN\n" +
                "    " + getBrandDatabase() + ".tipoactividad ta ON s.IdTipoActividad = ta.IdTipoActividad\n" +
                "WHERE\n" +
                "    ta.Activo = '1'\n" +
                "        AND ta.Nombre LIKE '%cita%'\n" +
                "        AND s.idprospecto = '"+ escapeSql(idProspecto) +"';";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery(sql)) {
            if (connectionManager.next()) {
                existe = true;
            }
        }
        return existe;
    }

    // Escapes a value for use inside a single-quoted SQL literal.
    private static String escapeSql(String value) {
        // Backslashes are doubled and each single quote becomes two, so O'Brien becomes O''Brien
        // and a\b becomes a\\b; a null value is returned as null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
