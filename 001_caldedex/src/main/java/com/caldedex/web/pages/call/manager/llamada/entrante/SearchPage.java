/*
 * Builds an incoming-call search results page from one of four branches, chosen by which request
 * parameters are present; each branch renders its matches as table rows with a select button and
 * contact columns, and all but one also add a vehicle dropdown. The plate and VIN branches turn
 * the search value into master ids with searchMDMPlacasVin, then fetch each customer with
 * searchMDM and their vehicles with searchMDMDatosAutos, using credentials read from the active
 * ConfiguracionMDM row. The Ayasa branch gets an API token and looks up prospects by phone, trying
 * the value in up to three argument positions. The default phone branch links each match to a
 * local prospect through ProspectosMDMIds and calls getInsertProspectos when the linked id is
 * empty. Buttons and dropdowns post back to process pages carrying either a prospect id or the raw
 * name and contact fields.
 */
package com.caldedex.web.pages.call.manager.llamada.entrante;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.seekop.mw.connections.ApiConnAyasaProspectos;
import com.seekop.mw.connections.ApiConnectionToken;
import com.caldedex.Objetos.GR_AutosVinCliente_Obj;
import com.caldedex.Objetos.GR_Find_Master_Obj;
import com.caldedex.Objetos.GR_Find_Obj;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionMDM;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosMDMIds;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMiddleware;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page whose entire output is assembled in the constructor. It relies on FormPage helpers for
 * request parameters, datasources, session values and URL building.
 */
public class SearchPage extends FormPage {

    /**
     * Branch precedence is fixed: PlacasSearch wins over VinSearch, which wins over the
     * CambiosAyasa flag, and the phone lookup runs only when none of these apply. Any exception is
     * printed and swallowed. Because add(layout) is the last step inside the try, a failure
     * anywhere leaves the page with only the stylesheet link and no results table.
     */
    public SearchPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        TableView view;
        try {
            addLink(getStyle("tableview.css"));

            Layout layout = new Layout();
            layout.addRow();
            layout.addCol();
            // The flag is read on every request but only matters when neither a plate nor a VIN
            // parameter is valid. It is true only when the system parameter is exactly the string
            // "1"; "true" or " 1" leave it off.
            boolean cambiosAyasa = ("1".equals(getParametroDeSistema("Habilitar", "CambiosAyasa")));
            // Plate search. The five columns declared next must match the five setValue calls made
            // per row, in the same order: button, vehicle, name, phone, email.
            if (isValidParameter("PlacasSearch")) {
                view = new TableView("HistorialServicioDetailTable");
                view.addColumn("", "", 1, CommonConstants.AlignType.Center);
                view.addColumn("Auto", "Vehiculo", 10, CommonConstants.AlignType.Left);
                view.addColumn("Nombre", "Nombre cliente", 15, CommonConstants.AlignType.Left);
                view.addColumn("Telefono", "Telefono", 5, CommonConstants.AlignType.Left);
                view.addColumn("Email", "Email", 10, CommonConstants.AlignType.Left);
                ConfiguracionMDM configuracionMDM = new ConfiguracionMDM(getDatasource(getServerPoolName()), getDealerDatabase());
                // The first row matching this filter supplies the email, password, client id and
                // secret key passed to every lookup in this branch. Unlike the default branch, it
                // also requires TipoUsuario = 0.
                configuracionMDM.search("Activo = 1 And TipoUsuario = 0");
                // Only the plate argument is filled; the empty strings leave the other lookup keys
                // unset. A null result skips the branch and renders an empty table.
                ArrayList<GR_Find_Master_Obj> arrDatosServicio = searchMDMPlacasVin(configuracionMDM.getValue("eMail"), configuracionMDM.getValue("Password"), configuracionMDM.getValue("IdCliente"), configuracionMDM.getValue("SecretKey"), "", getParameter("PlacasSearch"), "");
                if (null != arrDatosServicio) {
                    for (int x = 0; x < arrDatosServicio.size(); x++) {
                        ArrayList<GR_Find_Obj> arrDatos = searchMDM(null, configuracionMDM.getValue("eMail"), configuracionMDM.getValue("Password"), configuracionMDM.getValue("IdCliente"), configuracionMDM.getValue("SecretKey"), arrDatosServicio.get(x).getIdmdm());
                        // A master id produces a row only when its detail lookup returns exactly
                        // one customer. Zero or several matches are skipped silently, so the inner
                        // loop below runs at most once.
                        if (arrDatos != null && 1 == arrDatos.size()) {
                            for (int i = 0; i < arrDatos.size(); i++) {
                                String idProspecto = "sinprospecto";
                                ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds(getDatasource(getServerPoolName()), getDealerDatabase());
                                // Takes the most recently created link for this master id, so with
                                // several links the newest IdProspecto wins. The value goes
                                // through escapeSqlLiteral because it comes from an external
                                // service and is placed inside quotes.
                                prospectosMDMIds.search("IdMDM='" + escapeSqlLiteral(arrDatos.get(i).getIdmdm()) + "' Order by creado desc limit 1");
                                // When no link row exists, idProspecto keeps the "sinprospecto"
                                // marker. The buttons and dropdowns below treat that marker the
                                // same as an empty id.
                                if (!prospectosMDMIds.isEmpty("IdMDM")) {
                                    idProspecto = prospectosMDMIds.getValue("IdProspecto");
                                }
                                view.addRow();
                                // The plate value is appended after getURL returns, so it is not
                                // part of what getURL receives. Name, phone and both email domains
                                // travel as extra parameters, so the target page gets them whether
                                // or not a prospect exists.
                                view.setValue(new Button("entrantePriorizar", getSystemImage("actions/add.png"), "Seleccionar prospecto").submit("onclick", getURL("multi/seguimiento/accion/process.html?TipoProceso=NAVIGATECITA&mdmId=" + arrDatos.get(i).getIdmdm()) + "&PlacasSearch=" + getParameter("PlacasSearch")).addParameter("IdProspecto", idProspecto).addParameter("Nombre", arrDatos.get(i).getNombre()).addParameter("SegundoNombre", arrDatos.get(i).getSegundonombre()).addParameter("Paterno", arrDatos.get(i).getPaterno()).addParameter("Materno", arrDatos.get(i).getMaterno()).addParameter("Telefono0", arrDatos.get(i).getTelefonoprincipal()).addParameter("eMail", arrDatos.get(i).getEmail()).addParameter("Dominio", getDomainFromEmail(arrDatos.get(i).getEmail())).addParameter("DominioOficina", getDomainFromEmail(arrDatos.get(i).getEmailtrabajo())).addParameter("eMailOficina", arrDatos.get(i).getEmailtrabajo()));
                                String vehiculo = "Sin dato del vehiculo";
                                // A vehicle dropdown is built only for a non-empty master id.
                                // Otherwise the vehicle cell shows the fixed "Sin dato del
                                // vehiculo" text.
                                if (!"".equals(arrDatos.get(i).getIdmdm())) {
                                    // Removes repeated VINs: only the first vehicle seen with a
                                    // given VIN becomes an option, and later entries with that VIN
                                    // are ignored even if their plates differ.
                                    Set<String> uniqueVins = new HashSet<>();
                                    InputSelect auto = new InputSelect("autoMDM" + arrDatos.get(i).getIdmdm(), "", false);
                                    // The empty placeholder option is passed as selected. A
                                    // vehicle option whose plates match the search is also passed
                                    // as selected later.
                                    auto.addOption("", "(SELECCIONAR AUTO)", true);
                                    ArrayList<GR_AutosVinCliente_Obj> arrDatosAuto = searchMDMDatosAutos(configuracionMDM.getValue("eMail"), configuracionMDM.getValue("Password"), configuracionMDM.getValue("IdCliente"), configuracionMDM.getValue("SecretKey"), arrDatos.get(i).getIdmdm());
                                    if (!arrDatosAuto.isEmpty()) {
                                        String placas = "";
                                        // After this loop, placas holds the plates of the last
                                        // vehicle in the list, not of the selected one. That last
                                        // value is what the onchange submit sends as PlacasSearch.
                                        for (int j = 0; j < arrDatosAuto.size(); j++) {
                                            String vin = arrDatosAuto.get(j).getVin();
                                            placas = arrDatosAuto.get(j).getPlacas();
                                            // Option label format is "(plates)-(vin)-make model
                                            // year version". For example, plates ABC123 and VIN V1
                                            // on a 2020 model give "(ABC123)-(V1)-Make Model 2020
                                            // Version".
                                            String autoName = "(" + arrDatosAuto.get(j).getPlacas() + ")-" + "(" + arrDatosAuto.get(j).getVin() + ")-" + arrDatosAuto.get(j).getMarca() + " " + arrDatosAuto.get(j).getModelo() + " " + arrDatosAuto.get(j).getAniomodelo() + " " + arrDatosAuto.get(j).getVersion();
                                            if (!uniqueVins.contains(vin)) {
                                                // Exact, case-sensitive match against the searched
                                                // plates, so only the vehicle that was searched for
                                                // is preselected.
                                                boolean selected = arrDatosAuto.get(j).getPlacas().equals(getParameter("PlacasSearch"));
                                                if (selected) {
                                                    auto.addOption(vin, autoName, true);
                                                } else {
                                                    auto.addOption(vin, autoName, false);
                                                }
                                                uniqueVins.add(vin);
                                            }
                                        }
                                        // With a known prospect, the dropdown only needs the id.
                                        // Without one, it sends the full name and contact set so
                                        // the target page has the customer data.
                                        if (!"".equals(idProspecto) && !"sinprospecto".equals(idProspecto)) {
                                            auto.submit("onchange", getURL("multi/seguimiento/accion/process.html?TipoProceso=NAVIGATECITA&mdmId=" + arrDatos.get(i).getIdmdm()), false).addParameter("PlacasSearch", placas).addParameter("IdProspecto", idProspecto);
                                        } else {
                                            auto.submit("onchange", getURL("multi/seguimiento/accion/process.html?TipoProceso=NAVIGATECITA&mdmId=" + arrDatos.get(i).getIdmdm()), false).addParameter("IdProspecto", "sinprospecto").addParameter("PlacasSearch", placas).addParameter("Nombre", arrDatos.get(i).getNombre()).addParameter("SegundoNombre", arrDatos.get(i).getSegundonombre()).addParameter("Paterno", arrDatos.get(i).getPaterno()).addParameter("Materno", arrDatos.get(i).getMaterno()).addParameter("Telefono0", arrDatos.get(i).getTelefonoprincipal()).addParameter("eMail", arrDatos.get(i).getEmail()).addParameter("Dominio", getDomainFromEmail(arrDatos.get(i).getEmail())).addParameter("DominioOficina", getDomainFromEmail(arrDatos.get(i).getEmailtrabajo())).addParameter("eMailOficina", arrDatos.get(i).getEmailtrabajo());
                                        }
                                        view.setValue(auto.getContent());
                                    } else {
                                        view.setValue(vehiculo);
                                    }
                                } else {
                                    view.setValue(vehiculo);
                                }
                                // The second name and its trailing space are included only when
                                // non-empty. For example, "Ana", "", "Ruiz", "Paz" gives "Ana Ruiz
                                // Paz" with single spaces.
                                view.setValue(arrDatos.get(i).getNombre() + " " + (arrDatos.get(i).getSegundonombre().isEmpty() ? "" : arrDatos.get(i).getSegundonombre() + " ") + arrDatos.get(i).getPaterno() + " " + arrDatos.get(i).getMaterno());
                                view.setValue(arrDatos.get(i).getTelefonoprincipal());
                                view.setValue(arrDatos.get(i).getEmail());
                            }
                        }
                    }
                }
                layout.add(view);
            } else if (isValidParameter("VinSearch")) {
                view = new TableView("HistorialServicioDetailTable");
                view.addColumn("", "", 1, CommonConstants.AlignType.Center);
                view.addColumn("Auto", "Vehiculo", 10, CommonConstants.AlignType.Left);
                view.addColumn("Nombre", "Nombre cliente", 15, CommonConstants.AlignType.Left);
                view.addColumn("Telefono", "Telefono", 5, CommonConstants.AlignType.Left);
                view.addColumn("Email", "Email", 10, CommonConstants.AlignType.Left);
                ConfiguracionMDM configuracionMDM = new ConfiguracionMDM(getDatasource(getServerPoolName()), getDealerDatabase());
                configuracionMDM.search("Activo = 1 And TipoUsuario = 0");
                // The VIN is passed in the last lookup argument, with the plate argument left
                // empty.
                ArrayList<GR_Find_Master_Obj> arrDatosServicio = searchMDMPlacasVin(configuracionMDM.getValue("eMail"), configuracionMDM.getValue("Password"), configuracionMDM.getValue("IdCliente"), configuracionMDM.getValue("SecretKey"), "", "", getParameter("VinSearch"));
                if (null != arrDatosServicio) {
                    for (int x = 0; x < arrDatosServicio.size(); x++) {
                        ArrayList<GR_Find_Obj> arrDatos = searchMDM(null, configuracionMDM.getValue("eMail"), configuracionMDM.getValue("Password"), configuracionMDM.getValue("IdCliente"), configuracionMDM.getValue("SecretKey"), arrDatosServicio.get(x).getIdmdm());
                        if (arrDatos != null && 1 == arrDatos.size()) {
                            for (int i = 0; i < arrDatos.size(); i++) {
                                String idProspecto = "sinprospecto";
                                ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds(getDatasource(getServerPoolName()), getDealerDatabase());
                                prospectosMDMIds.search("IdMDM='" + escapeSqlLiteral(arrDatos.get(i).getIdmdm()) + "' Order by creado desc limit 1");
                                if (!prospectosMDMIds.isEmpty("IdMDM")) {
                                    idProspecto = prospectosMDMIds.getValue("IdProspecto");
                                }
                                view.addRow();
                                // The button URL carries VinSearch, again appended after getURL.
                                view.setValue(new Button("entrantePriorizar", getSystemImage("actions/add.png"), "Seleccionar prospecto").submit("onclick", getURL("multi/seguimiento/accion/process.html?TipoProceso=NAVIGATECITA&mdmId=" + arrDatos.get(i).getIdmdm()) + "&VinSearch=" + getParameter("VinSearch")).addParameter("IdProspecto", idProspecto).addParameter("Nombre", arrDatos.get(i).getNombre()).addParameter("SegundoNombre", arrDatos.get(i).getSegundonombre()).addParameter("Paterno", arrDatos.get(i).getPaterno()).addParameter("Materno", arrDatos.get(i).getMaterno()).addParameter("Telefono0", arrDatos.get(i).getTelefonoprincipal()).addParameter("eMail", arrDatos.get(i).getEmail()).addParameter("Dominio", getDomainFromEmail(arrDatos.get(i).getEmail())).addParameter("DominioOficina", getDomainFromEmail(arrDatos.get(i).getEmailtrabajo())).addParameter("eMailOficina", arrDatos.get(i).getEmailtrabajo()));
                                String vehiculo = "Sin dato del vehiculo";
                                if (!"".equals(arrDatos.get(i).getIdmdm())) {
                                    Set<String> uniqueVins = new HashSet<>();
                                    InputSelect auto = new InputSelect("autoMDM" + arrDatos.get(i).getIdmdm(), "", false);
                                    auto.addOption("", "(SELECCIONAR AUTO)", true);
                                    ArrayList<GR_AutosVinCliente_Obj> arrDatosAuto = searchMDMDatosAutos(configuracionMDM.getValue("eMail"), configuracionMDM.getValue("Password"), configuracionMDM.getValue("IdCliente"), configuracionMDM.getValue("SecretKey"), arrDatos.get(i).getIdmdm());
                                    if (!arrDatosAuto.isEmpty()) {
                                        String placas = "";
                                        // vin is declared outside the loop so that, after it, it
                                        // holds the last vehicle's VIN. That value, rather than
                                        // the searched VIN, is what the onchange submit sends.
                                        String vin = "";
                                        for (int j = 0; j < arrDatosAuto.size(); j++) {
                                            vin = arrDatosAuto.get(j).getVin();
                                            placas = arrDatosAuto.get(j).getPlacas();
                                            // The label omits the plates, unlike the plate branch:
                                            // "(vin)-make model year version".
                                            String autoName = "(" + arrDatosAuto.get(j).getVin() + ")-" + arrDatosAuto.get(j).getMarca() + " " + arrDatosAuto.get(j).getModelo() + " " + arrDatosAuto.get(j).getAniomodelo() + " " + arrDatosAuto.get(j).getVersion();
                                            if (!uniqueVins.contains(vin)) {
                                                // Preselects the option whose VIN equals the
                                                // searched VIN exactly.
                                                boolean selected = arrDatosAuto.get(j).getVin().equals(getParameter("VinSearch"));
                                                if (selected) {
                                                    auto.addOption(vin, autoName, true);
                                                } else {
                                                    auto.addOption(vin, autoName, false);
                                                }
                                                uniqueVins.add(vin);
                                            }
                                        }
                                        if (!"".equals(idProspecto) && !"sinprospecto".equals(idProspecto)) {
                                            // Sends the last vehicle's VIN collected above,
                                            // together with the known prospect id.
                                            auto.submit("onchange", getURL("multi/seguimiento/accion/process.html?TipoProceso=NAVIGATECITA&mdmId=" + arrDatos.get(i).getIdmdm()), false).addParameter("VinSearch", vin).addParameter("IdProspecto", idProspecto);
                                        } else {
                                            auto.submit("onchange", getURL("multi/seguimiento/accion/process.html?TipoProceso=NAVIGATECITA&mdmId=" + arrDatos.get(i).getIdmdm()), false).addParameter("IdProspecto", "sinprospecto").addParameter("VinSearch", vin).addParameter("Nombre", arrDatos.get(i).getNombre()).addParameter("SegundoNombre", arrDatos.get(i).getSegundonombre()).addParameter("Paterno", arrDatos.get(i).getPaterno()).addParameter("Materno", arrDatos.get(i).getMaterno()).addParameter("Telefono0", arrDatos.get(i).getTelefonoprincipal()).addParameter("eMail", arrDatos.get(i).getEmail()).addParameter("Dominio", getDomainFromEmail(arrDatos.get(i).getEmail())).addParameter("DominioOficina", getDomainFromEmail(arrDatos.get(i).getEmailtrabajo())).addParameter("eMailOficina", arrDatos.get(i).getEmailtrabajo());
                                        }
                                        view.setValue(auto.getContent());
                                    } else {
                                        view.setValue(vehiculo);
                                    }
                                } else {
                                    view.setValue(vehiculo);
                                }
                                view.setValue(arrDatos.get(i).getNombre() + " " + (arrDatos.get(i).getSegundonombre().isEmpty() ? "" : arrDatos.get(i).getSegundonombre() + " ") + arrDatos.get(i).getPaterno() + " " + arrDatos.get(i).getMaterno());
                                view.setValue(arrDatos.get(i).getTelefonoprincipal());
                                view.setValue(arrDatos.get(i).getEmail());
                            }
                        }
                    }
                }
                layout.add(view);
            } else if (cambiosAyasa) {
                view = new TableView("HistorialServicioDetailTable");
                view.addColumn("", "", 1, CommonConstants.AlignType.Center);
                view.addColumn("NombreCliente", "Nombre", 10, CommonConstants.AlignType.Left);
                // Uses the fixed "sicopbdc" pool and database rather than the dealer database, to
                // find this session's distributor middleware id.
                DistribuidoresMiddleware middleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"), "sicopbdc");
                middleware.search("IdDistribuidor='" + getSessionValue("IdDistribuidor") + "'");
                String apiKey = getParametroDeSistema("ApiMiddleware", "APIKeyGlobal");
                String apiSecret = getParametroDeSistema("ApiMiddleware", "APISecretGlobal");
                String idDist = middleware.getValue("IdMiddleware");
                String token = "";
                // Token built from the global API key and secret plus the distributor's middleware
                // id, against the auth path under getUrlOlap(). The same token is reused for all
                // three prospect queries below.
                ApiConnectionToken connectionApi = new ApiConnectionToken(apiKey, apiSecret, idDist, getUrlOlap() + "/api/auth/token");
                token = connectionApi.getToken();
                // The phone value is passed in the first query position. The two retries below
                // move it to the second and then the third position.
                ApiConnAyasaProspectos prospectos = new ApiConnAyasaProspectos(token, getParameter("searchTelefono"), "", "", getUrlOlap());
                for (int i = 0; i < prospectos.getProspectos().length; i++) {
                    view.addRow();
                    // Parameter names such as getNombre are sent literally with the "get" prefix.
                    // The phone comes from the request, not from the prospect record.
                    view.setValue(new Button("entrantePriorizar", getSystemImage("actions/add.png"), "Seleccionar prospecto").submit("onclick", getURL("multi/negocio/accion/process.html"), false).addParameter("TipoProceso", "SETDATOSCLIENTE").addParameter("getNombre", prospectos.getProspectos()[i].getNombre()).addParameter("getSegundoNombre", prospectos.getProspectos()[i].getSegundoNombre()).addParameter("getPaterno", prospectos.getProspectos()[i].getPaterno()).addParameter("getMaterno", prospectos.getProspectos()[i].getMaterno()).addParameter("Telefono0", getParameter("searchTelefono")));
                    // All four name parts are joined unconditionally, so an empty second name
                    // leaves a double space, unlike the MDM branches.
                    view.setValue(prospectos.getProspectos()[i].getNombre() + " " + prospectos.getProspectos()[i].getSegundoNombre() + " " + prospectos.getProspectos()[i].getPaterno() + " " + prospectos.getProspectos()[i].getMaterno());
                }
                // Nothing found: retry passing the search value in the next query field
                if (prospectos.getProspectos().length == 0) {
                    prospectos = new ApiConnAyasaProspectos(token, "", getParameter("searchTelefono"), "", getUrlOlap());
                    for (int i = 0; i < prospectos.getProspectos().length; i++) {
                        view.addRow();
                        view.setValue(new Button("entrantePriorizar", getSystemImage("actions/add.png"), "Seleccionar prospecto").submit("onclick", getURL("multi/negocio/accion/process.html"), false).addParameter("TipoProceso", "SETDATOSCLIENTE").addParameter("getNombre", prospectos.getProspectos()[i].getNombre()).addParameter("getSegundoNombre", prospectos.getProspectos()[i].getSegundoNombre()).addParameter("getPaterno", prospectos.getProspectos()[i].getPaterno()).addParameter("getMaterno", prospectos.getProspectos()[i].getMaterno()).addParameter("Telefono0", getParameter("searchTelefono")));
                        view.setValue(prospectos.getProspectos()[i].getNombre() + " " + prospectos.getProspectos()[i].getSegundoNombre() + " " + prospectos.getProspectos()[i].getPaterno() + " " + prospectos.getProspectos()[i].getMaterno());
                    }
                    // Third and last attempt, made only if the second position also returned
                    // nothing. If it too is empty, the table renders with headers and no rows.
                    if (prospectos.getProspectos().length == 0) {
                        prospectos = new ApiConnAyasaProspectos(token, "", "", getParameter("searchTelefono"), getUrlOlap());
                        for (int i = 0; i < prospectos.getProspectos().length; i++) {
                            view.addRow();
                            view.setValue(new Button("entrantePriorizar", getSystemImage("actions/add.png"), "Seleccionar prospecto").submit("onclick", getURL("multi/negocio/accion/process.html"), false).addParameter("TipoProceso", "SETDATOSCLIENTE").addParameter("getNombre", prospectos.getProspectos()[i].getNombre()).addParameter("getSegundoNombre", prospectos.getProspectos()[i].getSegundoNombre()).addParameter("getPaterno", prospectos.getProspectos()[i].getPaterno()).addParameter("getMaterno", prospectos.getProspectos()[i].getMaterno()).addParameter("Telefono0", getParameter("searchTelefono")));
                            view.setValue(prospectos.getProspectos()[i].getNombre() + " " + prospectos.getProspectos()[i].getSegundoNombre() + " " + prospectos.getProspectos()[i].getPaterno() + " " + prospectos.getProspectos()[i].getMaterno());
                        }
                    }
                }
                layout.add(view);
            } else {
                view = new TableView("HistorialServicioDetailTable");
                view.addColumn("", "", 1, CommonConstants.AlignType.Center);
                view.addColumn("Auto", "Vehiculo", 10, CommonConstants.AlignType.Left);
                view.addColumn("Nombre", "Nombre cliente", 15, CommonConstants.AlignType.Left);
                view.addColumn("Telefono", "Telefono", 5, CommonConstants.AlignType.Left);
                view.addColumn("Email", "Email", 10, CommonConstants.AlignType.Left);
                ConfiguracionMDM configuracionMDM = new ConfiguracionMDM(getDatasource(getServerPoolName()), getDealerDatabase());
                // Filters on Activo = 1 only, without the TipoUsuario condition used in the plate
                // and VIN branches, so a different configuration row may be picked.
                configuracionMDM.search("Activo = 1");
                // Searches by the phone in searchTelefono. Unlike the other branches, a null
                // result is not checked before size() is called.
                ArrayList<GR_Find_Master_Obj> arrDatos = searchMDMTelefono(configuracionMDM.getValue("eMail"), configuracionMDM.getValue("Password"), configuracionMDM.getValue("IdCliente"), configuracionMDM.getValue("SecretKey"), "", getParameter("searchTelefono"));
                if (arrDatos.size() > 0) {
                    for (int i = 0; i < arrDatos.size(); i++) {
                        String idProspecto = "sinprospecto";
                        ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds(getDatasource(getServerPoolName()), getDealerDatabase());
                        // Unlike the plate and VIN branches, this query has no ordering or limit,
                        // so with several links the first row the search yields supplies the id.
                        prospectosMDMIds.search("IdMDM='" + escapeSqlLiteral(arrDatos.get(i).getIdmdm()) + "'");
                        if (!prospectosMDMIds.isEmpty("IdMDM")) {
                            idProspecto = prospectosMDMIds.getValue("IdProspecto");
                        }
                        // A prospect is created only when a link row exists but its IdProspecto is
                        // empty. When no link exists, the id stays "sinprospecto" and nothing is
                        // inserted.
                        if (idProspecto.isEmpty()) {
                            idProspecto = getInsertProspectos(arrDatos, i);
                        }
                        view.addRow();
                        // Uses the two-argument submit and sends no search value back, since this
                        // branch had none beyond the phone.
                        view.setValue(new Button("entrantePriorizar", getSystemImage("actions/add.png"), "Seleccionar prospecto").submit("onclick", getURL("multi/seguimiento/accion/process.html?TipoProceso=NAVIGATECITA&mdmId=" + arrDatos.get(i).getIdmdm())).addParameter("IdProspecto", idProspecto).addParameter("Nombre", arrDatos.get(i).getNombre()).addParameter("SegundoNombre", arrDatos.get(i).getSegundonombre()).addParameter("Paterno", arrDatos.get(i).getPaterno()).addParameter("Materno", arrDatos.get(i).getMaterno()).addParameter("Telefono0", arrDatos.get(i).getTelefonoprincipal()).addParameter("eMail", arrDatos.get(i).getEmail()).addParameter("Dominio", getDomainFromEmail(arrDatos.get(i).getEmail())).addParameter("DominioOficina", getDomainFromEmail(arrDatos.get(i).getEmailtrabajo())).addParameter("eMailOficina", arrDatos.get(i).getEmailtrabajo()));
                        String vehiculo = "Sin dato del vehiculo";
                        if (!"".equals(arrDatos.get(i).getIdmdm())) {
                            Set<String> uniqueVins = new HashSet<>();
                            InputSelect auto = new InputSelect("autoMDM" + arrDatos.get(i).getIdmdm(), "", false);
                            auto.addOption("", "(SELECCIONAR AUTO)", true);
                            ArrayList<GR_AutosVinCliente_Obj> arrDatosAuto = searchMDMDatosAutos(configuracionMDM.getValue("eMail"), configuracionMDM.getValue("Password"), configuracionMDM.getValue("IdCliente"), configuracionMDM.getValue("SecretKey"), arrDatos.get(i).getIdmdm());
                            if (!arrDatosAuto.isEmpty()) {
                                String placas = "";
                                String vin = "";
                                for (int j = 0; j < arrDatosAuto.size(); j++) {
                                    vin = arrDatosAuto.get(j).getVin();
                                    placas = arrDatosAuto.get(j).getPlacas();
                                    String autoName = "(" + arrDatosAuto.get(j).getVin() + ")-" + arrDatosAuto.get(j).getMarca() + " " + arrDatosAuto.get(j).getModelo() + " " + arrDatosAuto.get(j).getAniomodelo() + " " + arrDatosAuto.get(j).getVersion();
                                    if (!uniqueVins.contains(vin)) {
                                        // Two-argument addOption: no vehicle is preselected here
                                        // because there is no plate or VIN to match.
                                        auto.addOption(vin, autoName);
                                        uniqueVins.add(vin);
                                    }
                                }
                                if (!"".equals(idProspecto) && !"sinprospecto".equals(idProspecto)) {
                                    // Unlike the other branches, no plate or VIN is sent on
                                    // change; only the known prospect id travels with the mdmId in
                                    // the URL.
                                    auto.submit("onchange", getURL("multi/seguimiento/accion/process.html?TipoProceso=NAVIGATECITA&mdmId=" + arrDatos.get(i).getIdmdm()), false).addParameter("IdProspecto", idProspecto);
                                } else {
                                    auto.submit("onchange", getURL("multi/seguimiento/accion/process.html?TipoProceso=NAVIGATECITA&mdmId=" + arrDatos.get(i).getIdmdm()), false).addParameter("IdProspecto", "sinprospecto").addParameter("Nombre", arrDatos.get(i).getNombre()).addParameter("SegundoNombre", arrDatos.get(i).getSegundonombre()).addParameter("Paterno", arrDatos.get(i).getPaterno()).addParameter("Materno", arrDatos.get(i).getMaterno()).addParameter("Telefono0", arrDatos.get(i).getTelefonoprincipal()).addParameter("eMail", arrDatos.get(i).getEmail()).addParameter("Dominio", getDomainFromEmail(arrDatos.get(i).getEmail())).addParameter("DominioOficina", getDomainFromEmail(arrDatos.get(i).getEmailtrabajo())).addParameter("eMailOficina", arrDatos.get(i).getEmailtrabajo());
                                }
                                view.setValue(auto.getContent());
                            } else {
                                view.setValue(vehiculo);
                            }
                        } else {
                            view.setValue(vehiculo);
                        }
                        view.setValue(arrDatos.get(i).getNombre() + " " + (arrDatos.get(i).getSegundonombre().isEmpty() ? "" : arrDatos.get(i).getSegundonombre() + " ") + arrDatos.get(i).getPaterno() + " " + arrDatos.get(i).getMaterno());
                        view.setValue(arrDatos.get(i).getTelefonoprincipal());
                        view.setValue(arrDatos.get(i).getEmail());
                    }
                }
                layout.add(view);
            }
            add(layout);
        } catch (Exception e) {
            System.out.println("SearchPage" + e);
        }
    }

    /**
     * Creates a local prospect from match i and links it to its master id, returning the new
     * IdProspecto. Steps run in a fixed order: common insert defaults first, then the id column,
     * then the fields copied from the match, then the insert, then the link row.
     */
    private String getInsertProspectos(ArrayList<GR_Find_Master_Obj> arrDatos, int i) {
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // Time zone and brand reference database are set before any row is added. The registration
        // date and the other column values are computed against these settings.
        prospectos.setTimeZone(getSessionValue("ZonaHoraria"));
        prospectos.setReferenceDatabase(getBrandDatabase());
        prospectos.addRow();
        CALDEDEXCommonResponse cOPCommonResponse = new CALDEDEXCommonResponse(request, response);
        // Applies the shared insert defaults. Values set afterwards overwrite any of those
        // defaults for the same columns.
        cOPCommonResponse.initProspectosInsert(prospectos, true);
        prospectos.initColumn(CommonConstants.TransactionType.Insert, prospectos, prospectos.getColumn("IdProspecto"));
        prospectos.setValue("Registro", getFechaProgramada(true));
        // The customer's main phone is stored in the Oficina1 column.
        prospectos.setValue("Oficina1", arrDatos.get(i).getTelefonoprincipal());
        prospectos.setValue("eMail", arrDatos.get(i).getEmail());
        getNombres(arrDatos, prospectos, i);
        TipoDePrimerContacto contacto = new TipoDePrimerContacto(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
        // The number 73 is concatenated into the condition text, and whatever getMarcaProspecto
        // returns is appended right after it, so that text has to continue the condition validly.
        contacto.search("Uso=" + 73 + getMarcaProspecto());
        if (!contacto.isEmpty()) {
            prospectos.setValue("IdTipoPrimerContacto", contacto.getValue("IdTipoPrimerContacto"));
        } else {
            // Fallback first-contact id used when no type matches the condition.
            prospectos.setValue("IdTipoPrimerContacto", "0000000000");
        }
        prospectos.insert();
        ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectosMDMIds.addRow();
        // The link row copies the prospect's IdProspecto, and that same value is returned. The
        // page's buttons and the ProspectosMDMIds table therefore agree on one id.
        prospectosMDMIds.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
        prospectosMDMIds.setValue("IdMDM", arrDatos.get(i).getIdmdm());
        prospectosMDMIds.insert();
        return prospectos.getValue("IdProspecto");
    }

    /**
     * Copies only the non-empty name parts of match i. An empty part leaves whatever the insert
     * defaults put in that column.
     */
    private void getNombres(ArrayList<GR_Find_Master_Obj> arrDatos, Prospectos prospectos, int i) {
        if (!arrDatos.get(i).getNombre().isEmpty()) {
            prospectos.setValue("Nombre", arrDatos.get(i).getNombre());
        }
        if (!arrDatos.get(i).getSegundonombre().isEmpty()) {
            prospectos.setValue("SegundoNombre", arrDatos.get(i).getSegundonombre());
        }
        if (!arrDatos.get(i).getPaterno().isEmpty()) {
            prospectos.setValue("Paterno", arrDatos.get(i).getPaterno());
        }
        if (!arrDatos.get(i).getMaterno().isEmpty()) {
            prospectos.setValue("Materno", arrDatos.get(i).getMaterno());
        }
    }
    public String getDomainFromEmail(String email) {
        if (email != null && email.contains("@")) {
            String[] parts = email.split("@");
            if (parts.length < 2) {
                return "";
            }
            return parts[1];
        }
        return "";
    }

    /**
     * Prepares text for use inside single quotes in a search condition. Backslashes are doubled,
     * then single quotes are doubled, so O'Brien\x becomes O''Brien\\x. A null value becomes the
     * text "null" rather than throwing.
     */
    private String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

}
