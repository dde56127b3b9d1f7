/*
 * Builds the middleware settings form for one dealer and writes it into the container named by the
 * ResponseContainerId request parameter. The constructor calls getConfiguracionMiddleware, which
 * picks the target dealer and loads its stored middleware row. It then lays out credential fields,
 * an integration selector, a hidden API token and one selector per remote executive for mapping
 * that executive to a local one. In service mode, a dropdown of linked dealers comes first. Each
 * dealer's label is built by two helpers: one lists missing credential fields, the other counts
 * mapped executives. Several queries pass the dealer id through escapeSqlLiteral before
 * concatenating it.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.seekop.mw.common.ApiEjecutivos;
import com.seekop.mw.connections.ApiConnectionToken;
import com.seekop.mw.connections.ApiSearchEjecutivos;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.EjecutivosMiddleware;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopbdc.Servidores;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMiddleware;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfiguracionMiddlewarePage extends CALDEDEXCommonCodeUnified {
    public ConfiguracionMiddlewarePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), this.getConfiguracionMiddleware().getContent());
    }

    private Layout getConfiguracionMiddleware() {
        // DMiddleware is used only in service mode, only when it is a valid parameter, and only
        // when isDistribuidorPermitido finds it linked to the current user and session database.
        // Otherwise the session's IdDistribuidor is used, so an unlinked id falls back to the
        // session dealer.
        String idDistribuidor = this.isServicio() && this.isValidParameter("DMiddleware") && this.isDistribuidorPermitido(this.getParameter("DMiddleware")) ? this.getParameter("DMiddleware") : this.getSessionValue("IdDistribuidor");
        DistribuidoresMiddleware middleware = new DistribuidoresMiddleware(this.getDatasource("sicopbdc"), "sicopbdc");
        // This row decides the rest of the form: its values fill the fields, lock the ones already
        // set, and supply the credentials for the token.
        middleware.search("IdDistribuidor='" + escapeSqlLiteral(idDistribuidor) + "'");
        Layout layout = new Layout();
        if (this.isServicio()) {
            layout.addRow();
            layout.addCol("40%");
            ConnectionManager distribuidores = new ConnectionManager(this.getServerPoolName());
            // Lists the digital dealers linked to the session database that the logged-in
            // executive is assigned to, ordered by name. It uses the same joins as
            // isDistribuidorPermitido, so any option chosen here passes that check on reload.
            String dMiddleware = "Select IdDistribuidorDigital, b.Nombre From sicopdb.distribuidoresdigitales a, sicopdb.distribuidores b, " + this.getDealerDatabase() + ".ejecutivosdistribuidores c Where b.IdDistribuidor=c.IdDistribuidor And c.IdEjecutivo='" + this.getSessionValue("IdUsuario") + "' And  a.IdDistribuidorDigital = b.IdDistribuidor And a.IdDistribuidor = '" + this.getSessionValue("IdBaseDeDatos") + "' Order by b.Nombre;";
            InputSelect inputSelect = this.getInputSelect("DMiddleware", "Distribuidores", this.getParameter("DMiddleware"));
            // Changing the selection resubmits this same page with the chosen DMiddleware and the
            // same response container, so the whole form rebuilds for the new dealer.
            inputSelect.submit("onchange", this.getURL("datos/distribuidor/configuracion/middleware.html?ResponseContainerId=" + this.getParameter("ResponseContainerId")), false);
            if (distribuidores.executeQuery(dMiddleware)) {
                inputSelect.addOption("", "(SELECCIONAR)");

                while (distribuidores.next()) {
                    // Both helpers reload the dealer's middleware row, and the second also
                    // requests a token and the executive list. A label therefore reads like "Name
                    // | Datos faltantes: ApiSecret,  | 2 de 5 ejecutivos configurados."
                    String value1 = this.getconfiguracionDistribuidoresMiddleware(distribuidores.getString("a.IdDistribuidorDigital"));
                    String value2 = this.getconfiguracionEjecutivosMiddleware(distribuidores.getString("a.IdDistribuidorDigital"));
                    inputSelect.addOption(distribuidores.getString("a.IdDistribuidorDigital"), distribuidores.getString("Nombre") + " | " + value1 + " | " + value2);
                }
            }

            // Closed after the loop whether or not the query succeeded.
            distribuidores.close();
            layout.add(inputSelect);
            layout.addCol("60%");
        }

        // Outside service mode the form is shown even with no stored row, so a first configuration
        // can be entered. In service mode it appears only once the selected dealer has a row.
        if (!middleware.isEmpty() || !this.isServicio()) {
            layout.addRow();
            layout.addCol();
            InputText inputText = this.getInputText("ApiKey", "Api Key", 500, middleware);
            // A field that already holds a stored value is rendered disabled. The same rule is
            // applied to every configuration field below, so only empty values stay editable here.
            if (!middleware.isEmpty("ApiKey")) {
                inputText.addAttribute("disabled", "disabled");
            }

            layout.add(inputText);
            layout.addCol();
            inputText = this.getInputText("ApiSecret", "Api Secret", 500, middleware);
            if (!middleware.isEmpty("ApiSecret")) {
                inputText.addAttribute("disabled", "disabled");
            }

            layout.add(inputText);
            layout.addCol();
            inputText = this.getInputText("IdMiddleware", "Id distribuidor Middleware", 10, middleware);
            if (!middleware.isEmpty("IdMiddleware")) {
                inputText.addAttribute("disabled", "disabled");
            }

            layout.add(inputText);
            layout.addCol();
            InputSelect inputSelect = this.getInputSelect("IdInterfaz", "Integracion", middleware.getValue("IdInterfaz"));
            inputSelect.addOption("", "(SELECCIONAR)");
            // Active integrations, ordered by name, follow the empty placeholder option.
            inputSelect.addOptions("sicopbdc", "Select IdInterfaz, Nombre from sicopbdc.Integraciones where activo=1 Order by nombre ASC");
            if (!middleware.isEmpty("IdInterfaz")) {
                inputSelect.addAttribute("disabled", "disabled");
            }

            layout.add(inputSelect);
            String apiKey = middleware.getValue("ApiKey");
            String apiSecret = middleware.getValue("ApiSecret");
            String idDist = middleware.getValue("IdMiddleware");
            String url = this.getParametroDeSistema("ApiMiddleware", "Token");
            // The token is requested with whatever credentials are stored. It is then embedded as
            // the hidden Token input and reused below to fetch the executive list.
            ApiConnectionToken connectionApi = new ApiConnectionToken(apiKey, apiSecret, idDist, url);
            String token = connectionApi.getToken();
            layout.add(new HTMLInput("Token", null, "type='hidden' value='" + token + "'"));
            // The edit button appears only when a stored row exists. It submits to the shared
            // process page with TipoProceso=MESSAGEEDIT.
            if (!middleware.isEmpty()) {
                layout.addCol("5%");
                String style = "border: none; color: white; padding: 15px 32px; text-align: center; text-decoration: none; display: inline-block; font-size: 16px; margin: 4px 2px; cursor: pointer; border-radius: 3px; font-size: inherit;";
                HTMLButton buttonHtml = new HTMLButton(null, null, null, style + " background-color:  #008CBA;", null, "Editar");
                buttonHtml.submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "MESSAGEEDIT");
                layout.add(buttonHtml);
            }

            String idBaseDeDatosServicio = "";
            ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
            // Finds the dealer's service-appointment database (BDCCitasServicio=1). If there is
            // none, idBaseDeDatosServicio stays empty and the later lookups keyed by it find
            // nothing.
            if (connectionManager.executeQuery("select IdBaseDeDatos from sicopbdc.distribuidoresbdc where IdDistribuidor='" + escapeSqlLiteral(idDistribuidor) + "' and BDCCitasServicio=1;") && connectionManager.next()) {
                idBaseDeDatosServicio = connectionManager.getString("IdBaseDeDatos");
            }

            connectionManager.close();
            String dealerDatabase = "";
            String dealerDatabase20 = "";
            String idServerPoolName = "";
            String idServerPoolName20 = "";
            connectionManager = new ConnectionManager("sicopbdc");
            // Here the dealer id itself is the IdBaseDeDatos key. The resulting name and server
            // (the variables ending in 20) scope the system parameter and locate the local
            // executive-mapping table.
            if (connectionManager.executeQuery("SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + escapeSqlLiteral(idDistribuidor) + "';") && connectionManager.next()) {
                dealerDatabase20 = connectionManager.getString("Nombre");
                idServerPoolName20 = connectionManager.getString("IdServidor");
            }

            connectionManager.close();
            Distribuidores distribuidores = new Distribuidores(this.getDatasource("sicopbdc"), "sicopbdc");
            distribuidores.search("IdDistribuidor='" + escapeSqlLiteral(idDistribuidor) + "'");
            Marcas marcas = new Marcas(this.getDatasource("sicopbdc"), "sicopbdc");
            // The brand name comes from the dealer's IdMarca and is the third scope of the
            // parameter lookup below.
            marcas.search("IdMarca='" + distribuidores.getValue("IdMarca") + "'");
            String marca20 = marcas.getValue("Nombre");
            Servidores servidores = new Servidores(this.getDatasource("sicopbdc"), "sicopbdc");
            servidores.search("IdServidor='" + idServerPoolName20 + "'");
            String pool20 = servidores.getValue("PoolDeConexion");
            connectionManager = new ConnectionManager("sicopbdc");
            // A second resolution, this time for the service database. It gives the database name
            // and pool whose executives fill the mapping selectors.
            if (connectionManager.executeQuery("SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + idBaseDeDatosServicio + "';") && connectionManager.next()) {
                dealerDatabase = connectionManager.getString("Nombre");
                idServerPoolName = connectionManager.getString("IdServidor");
            }

            connectionManager.close();
            servidores = new Servidores(this.getDatasource("sicopbdc"), "sicopbdc");
            servidores.search("IdServidor='" + idServerPoolName + "'");
            // The two extra integration fields appear only when the parameter, scoped by pool,
            // database and brand, is exactly "1". A hidden input with value 1 is submitted
            // alongside them.
            if ("1".equals(this.getParametroDeSistema(pool20, dealerDatabase20, marca20, "Habilitar", "ClearMechanic"))) {
                layout.addRow();
                layout.addCol();
                layout.add(new HTMLInput("ClearMechanic", null, "type='hidden' value='1'"));
                inputText = this.getInputText("ApiKeyClearMechanic", "Api Key Clear Mechanic", 500, middleware);
                if (!middleware.isEmpty("ApiKeyClearMechanic")) {
                    inputText.addAttribute("disabled", "disabled");
                }

                layout.add(inputText);
                layout.addCol();
                inputText = this.getInputText("IdWorkClearMechanic", "Id Work Clear Mechanic", 500, middleware);
                if (!middleware.isEmpty("IdWorkClearMechanic")) {
                    inputText.addAttribute("disabled", "disabled");
                }

                layout.add(inputText);
            }

            // A NullPointerException anywhere in the executive section is printed and swallowed,
            // and the layout built so far is still returned.
            try {
                ApiSearchEjecutivos ejecutivos = new ApiSearchEjecutivos(token, "", this.getParametroDeSistema("ApiMiddleware", "Ejecutivos"));
                if (null != ejecutivos.getEjecutivos()) {
                    for (ApiEjecutivos ejecutivo : ejecutivos.getEjecutivos()) {
                        // Only executives whose activo is the string "true" get a row; the others
                        // are skipped without notice.
                        if ("true".equals(ejecutivo.getActivo())) {
                            layout.addRow();
                            layout.addCol("20%");
                            layout.add(this.getViewer("EjecutivoMiddleware", "Ejecutivo Middleware", ejecutivo.getNombre() + " " + ejecutivo.getSegundoNombre() + " " + ejecutivo.getPaterno() + " " + ejecutivo.getMaterno()));
                            layout.addCol("20%");
                            // The current mapping is read from the dealer's own database on pool20
                            // and preselects the dropdown.
                            EjecutivosMiddleware ejecutivosMiddleware = new EjecutivosMiddleware(this.getDatasource(pool20), dealerDatabase20);
                            ejecutivosMiddleware.search("IdEjecutivosMiddleware='" + ejecutivo.getIdEjecutivo() + "'");
                            // The field name carries the remote executive id, for example
                            // IdEjecutivoMiddleware42, so each row posts as its own parameter.
                            inputSelect = new InputSelect("IdEjecutivoMiddleware" + ejecutivo.getIdEjecutivo(), "Ejecutivo", ejecutivosMiddleware.getValue("IdEjecutivo"));
                            inputSelect.addOption("", "(SELECCIONAR)");
                            // Candidates are active local executives with profile 3 who are
                            // assigned to this dealer and belong to the service database. They are
                            // read through the service database's pool.
                            inputSelect.addOptions(servidores.getValue("PoolDeConexion"), "Select a.IdEjecutivo, Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno) as Nombre From " + dealerDatabase + ".Ejecutivos a, sicopdb.usuarios b, " + dealerDatabase + ".ejecutivosdistribuidores c where a.IdEjecutivo=c.IdEjecutivo And c.IdDistribuidor='" + escapeSqlLiteral(idDistribuidor) + "' And a.IdEjecutivo=b.IdUsuario And a.Activo=1 And b.IdPerfil=3 And a.IdDistribuidor='" + escapeSqlLiteral(idBaseDeDatosServicio) + "' order by a.nombre ASC;");
                            layout.add(inputSelect);
                            layout.addCol("60%");
                        }
                    }
                } else {
                    // This message row is shown only when the API returned no executive list at
                    // all.
                    layout.addRow();
                    layout.addCol();
                    layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "No hay ejecutivos configurados en el middleware."));
                    layout.addCol("100%");
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        return layout;
    }

    /**
     * Adds each empty field, in order, after "Datos faltantes: ". For example, if only ApiSecret
     * is missing the result is "Datos faltantes: ApiSecret, ".
     */
    private String getconfiguracionDistribuidoresMiddleware(String idDistribuidor) {
        String value = "Datos faltantes: ";
        DistribuidoresMiddleware middleware = new DistribuidoresMiddleware(this.getDatasource("sicopbdc"), "sicopbdc");
        middleware.search("IdDistribuidor='" + idDistribuidor + "'");
        if (middleware.isEmpty("ApiKey")) {
            value = value + "ApiKey, ";
        }

        if (middleware.isEmpty("ApiSecret")) {
            value = value + "ApiSecret, ";
        }

        if (middleware.isEmpty("IdMiddleware")) {
            value = value + "Id Distribuidor Middleware, ";
        }

        if (middleware.isEmpty("IdInterfaz")) {
            value = value + "Integracion";
        }

        // An unchanged prefix means no field was missing.
        if ("Datos faltantes: ".equals(value)) {
            value = "Datos Middleware completos";
        }

        return value;
    }

    /**
     * Counts the active remote executives fetched with this dealer's own token, and how many of
     * them have a non-empty local IdEjecutivo mapping. For example, 2 mapped out of 5 gives "2 de
     * 5 ejecutivos configurados.", and a missing list gives "0 de 0".
     */
    private String getconfiguracionEjecutivosMiddleware(String idDistribuidor) {
        DistribuidoresMiddleware middleware = new DistribuidoresMiddleware(this.getDatasource("sicopbdc"), "sicopbdc");
        middleware.search("IdDistribuidor='" + idDistribuidor + "'");
        String apiKey = middleware.getValue("ApiKey");
        String apiSecret = middleware.getValue("ApiSecret");
        String idDist = middleware.getValue("IdMiddleware");
        String url = this.getParametroDeSistema("ApiMiddleware", "Token");
        ApiConnectionToken connectionApi = new ApiConnectionToken(apiKey, apiSecret, idDist, url);
        String token = connectionApi.getToken();
        // The dealer's database and its pool locate the mapping table that is read for each
        // executive.
        String baseDeDatos = this.getBaseDeDatos(idDistribuidor);
        String pool = this.getPoolName(baseDeDatos);
        int countEj = 0;
        int countTEje = 0;
        ApiSearchEjecutivos ejecutivos = new ApiSearchEjecutivos(token, "", this.getParametroDeSistema("ApiMiddleware", "Ejecutivos"));
        if (null != ejecutivos.getEjecutivos()) {
            for (ApiEjecutivos ejecutivo : ejecutivos.getEjecutivos()) {
                if ("true".equals(ejecutivo.getActivo())) {
                    EjecutivosMiddleware ejecutivosMiddleware = new EjecutivosMiddleware(this.getDatasource(pool), baseDeDatos);
                    ejecutivosMiddleware.search("IdEjecutivosMiddleware='" + ejecutivo.getIdEjecutivo() + "'");
                    if (!ejecutivosMiddleware.isEmpty("IdEjecutivo")) {
                        ++countEj;
                    }

                    ++countTEje;
                }
            }
        }

        return countEj + " de " + countTEje + " ejecutivos configurados.";
    }

    /**
     * Uses bound parameters for the user, the session database and the requested dealer. A count
     * above zero means the dealer is in the user's dropdown list.
     */
    private boolean isDistribuidorPermitido(String idDistribuidorDigital) {
        return this.queryInteger(this.getServerPoolName(), "Select Count(*) From sicopdb.distribuidoresdigitales a, sicopdb.distribuidores b, " + this.getDealerDatabase() + ".ejecutivosdistribuidores c Where b.IdDistribuidor=c.IdDistribuidor And c.IdEjecutivo=? And a.IdDistribuidorDigital = b.IdDistribuidor And a.IdDistribuidor = ? And a.IdDistribuidorDigital=?",
                this.getSessionValue("IdUsuario"), this.getSessionValue("IdBaseDeDatos"), idDistribuidorDigital) > 0;
    }

    /**
     * Doubles each backslash and each single quote, so O'Neil\ becomes O''Neil\\. Null is returned
     * as is, and concatenating it yields the text "null".
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
