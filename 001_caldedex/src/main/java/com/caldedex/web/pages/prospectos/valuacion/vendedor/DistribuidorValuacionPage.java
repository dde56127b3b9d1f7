/*
 * Answers a dealer selection by rewriting parts of the calling page through the response script.
 * With an empty IdDistribuidor it only resets the IdValuador select. Otherwise the
 * assignment-method configuration decides between a read-only method label and an appraiser select
 * built from the dealer database's Ejecutivos, followed by a reload of the IdMarcaActual options.
 * In both of these cases the current-car container is then rebuilt according to the inventory
 * configuration. It also overrides two lookups used elsewhere: server from a database name, and
 * database name from a dealer id.
 */
package com.caldedex.web.pages.prospectos.valuacion.vendedor;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.sicopbdc.Marcas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// Descripción: Página para mostrar el Distribuidor de la Valuacion

public class DistribuidorValuacionPage extends CALDEDEXCommonCodeUnified {

    public DistribuidorValuacionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        String IdDistribuidor = getParameter("IdDistribuidor");
        // A null parameter is not equal to "" and so takes this branch as well.
        if (!"".equals(IdDistribuidor)) {
            String tipoDeMetodo = getConfiguracionTipoAsignacion();
            String nuevoInventario = getConfiguracion();

            getResponseScript().cleanContainer("Valuadores");
            // "0" shows "Metodo de reloj" and "2" shows "Metodo de Subasta"; any other value,
            // including empty, builds the appraiser select instead.
            if("0".equals(tipoDeMetodo) || "2".equals(tipoDeMetodo)) {
                DisplayContainer container = new DisplayContainer("Valuadores");
                container.add(new Viewer("TipoAsignacion", "Tipo de asignacion",
                        "0".equals(tipoDeMetodo)?"Metodo de reloj":"Metodo de Subasta"));
                getResponseScript().setContainerContent("Valuadores", container.getContent());
            } else {

                String dealerDatabase = "";

                ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
                // dealerDatabase keeps its empty value if the query fails or returns no row.
                if (connectionManager.executeQuery("SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + escapeSqlLiteral(IdDistribuidor) + "';")) {
                    if (connectionManager.next()) {
                        dealerDatabase = connectionManager.getString("Nombre");
                    }
                }
                connectionManager.close();

                InputSelect select = getInputSelect("IdValuador", "Valuador");
                select.addOption("", "(Seleccionar)");
                // Joins the dealer's Ejecutivos to DistribuidoresLegal on IdCheckListLegal and
                // keeps rows where the column named by diaSemana() equals '1'.
                String query = "Select a.IdEjecutivo, Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno) as nombre from "+dealerDatabase+".Ejecutivos a," +
                    " sicopdb.DistribuidoresLegal b where b.IdDistribuidor='"+escapeSqlLiteral(IdDistribuidor)+"' And a.IdEjecutivo = b.IdCheckListLegal AND "+diaSemana()+"='1'";
                select.addOptions(getServerSeminuevo(),query);
                DisplayContainer container = new DisplayContainer("Valuadores");
                container.add(select);

                getResponseScript().setContainerContent("Valuadores", container.getContent());

                // cleanOptions and addOptions take no control name, so they act on the control
                // made active just before.
                getResponseScript().setActiveControl("IdMarcaActual");
                getResponseScript().cleanOptions();
                getResponseScript().addOptions(getServerSeminuevo(),
                        sentences.getSentenceMarcasSeminuevos("G00001", getSessionValue("IdPais"), "",
                        ("1".equals(nuevoInventario))), "(SELECCIONAR)");

                getResponseScript().setControlValue("IdValuador", "");
            }

            getResponseScript().cleanContainer("ContinerAutoActual");
            // "1" selects the seminuevos catalog layout; any other value uses layoutAutoActual.
            if ("1".equals(nuevoInventario)) {
              getResponseScript().setContainerContent("ContinerAutoActual",
                    getCatalogosSeminuevos(null, null, false, true, "Actual").getContent());
            } else {
              getResponseScript().setContainerContent("ContinerAutoActual",
                    layoutAutoActual(null, null, false, false).getContent());
            }
        } else {
            getResponseScript().setActiveControl("IdValuador");
            getResponseScript().cleanOptions();
            getResponseScript().addOption("", "(SELECCIONAR)");
            getResponseScript().setControlValue("IdValuador", "");
        }
    }

    /**
     * Returns the Servidor of the sicopdb.basesdedatos row with this nombre, or "" when the query
     * fails or finds no row.
     */
    @Override
    protected String getPoolName(String BaseDeDatos) {
        String servidor = "";
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT Servidor FROM sicopdb.basesdedatos where nombre= '");
        sb.append(escapeSqlLiteral(BaseDeDatos));
        sb.append("';");
        if (command.executeQuery(sb.toString())) {
            if (command.next()) {
                servidor = command.getString("Servidor");
            }
        }
        command.close();
        return servidor;
    }

    /**
     * Characters 0 to 2 of Id are looked up as an IdMarca, and that brand's Nombre is joined to
     * characters 3 to 5. For example, Id "XYZ123" gives the Nombre of brand XYZ followed by "123".
     * An Id shorter than six characters throws StringIndexOutOfBoundsException.
     */
    @Override
    public String getBaseDeDatos(String Id) {

        Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        marcas.search("IdMarca='"+escapeSqlLiteral(Id.substring(0,3))+"'");

        return marcas.getValue("Nombre") + Id.substring(3,6);
    }

    /**
     * Doubles backslashes and single quotes so the value fits inside a quoted literal; null stays
     * null.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
