/*
 * Saves one publishing channel's settings for a distributor; the BotonModal parameter picks the
 * channel. The constructor's switch reads that channel's form fields into shared instance fields,
 * looks up names in catalogue tables and checks contact, email and phone. It then inserts or
 * updates the distributor's portal interface row. Around that save it points the call-tracking
 * number at the distributor, both in the sicopbdc Calltracking table and on a second server whose
 * credentials come from servidorescalltracking, after validarLadaCallTracking sorts and reformats
 * the phone. The helpers read the shared fields, so each case sets them first. Results reach the
 * browser as script that defines MiArchivoCargado, often followed by a redirect.
 */
package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfacesContactos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazAutocosmos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazExagono;
import com.caldedex.web.common.database.sicopdb.PortalInterfazFacebook;
import com.caldedex.web.common.database.sicopdb.PortalInterfazMercadoLibre;
import com.caldedex.web.common.database.sicopdb.PortalInterfazMilestone;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSeminuevos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSoloAutos;
import com.caldedex.web.common.database.sicopdb.PortalSegundaManoV2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import com.caldedex.web.common.database.sicopbdc.Calltracking;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSegundaMano;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.pages.multi.seguimientos.SerialTelefonico;
import com.caldedex.web.common.database.sicopdb.DistribuidoresEquivalencias;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfaces1;
import com.caldedex.web.common.database.sicopdb.PaquetesPublicacion;

/**
 * Reads the submitted form and saves or updates the portal interface records
 * for the selected channel.
 */
public class ActualizarGuardarPage extends FormPage {

    Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    /**
     * Per-request form state. The case chosen in the constructor assigns these fields. The helpers
     * (asignarNumero, asignarNumeroServidorKratos, validarLadaCallTracking and the
     * guardarActualizarTablaMaestra methods) read them directly instead of taking parameters. A
     * case must therefore assign every field a helper uses before calling that helper, or the
     * helper sees the empty default or a value left by earlier code.
     */
    String nombreContacto = "";
    String emailContacto = "";
    /**
     * Phone the distributor publishes. validarLadaCallTracking rewrites this field in place: it
     * strips a leading 01, 044 or 045 and may add 01 back. The cases may also prefix 01 or 044. So
     * the value finally stored can differ from the submitted one. For example, 5512345678
     * classified as a non-mobile number outside lada 81 with a tracking number assigned is stored
     * as 015512345678.
     */
    String telefonoAsociado = "";
    /**
     * Only the clicautocosmos case fills this. There it must also match the email pattern, and
     * guardarActualizarTablaMaestraAutoCosmos writes it to the Login column of the contacts row.
     */
    String login = "";
    /**
     * Set in clicautocosmos from the Signature parameter, with spaces turned into plus signs.
     * guardarActualizarTablaMaestraAutoCosmos always writes it. The mercado and seminuevos
     * variants write it only on insert and only when the Signature column is still empty, so there
     * it is normally the empty default.
     */
    String signature = "";
    /**
     * The three MercLib token fields are copied from the contacts row loaded in the constructor
     * when clicmercado runs. Of the three, only mercLibCodeAuth is written back, and only when
     * guardarActualizarTablaMaestraMercadoLibre inserts a new contacts row.
     */
    String mercLibCodeAuth = "";
    String mercLibToken = "";
    String mercLibRefreshToken = "";
    String fechaExpiracion = "";
    /**
     * MerclibStore form value from clicmercado. guardarActualizarTablaMaestraMercadoLibre writes
     * it on both insert and update of the contacts row.
     */
    String tiendaSucursal = "";
    /**
     * Id and name pairs for neighborhood, city, state and country. The ids come from the
     * clicmercado selects, or from the session for the country, and each name comes from a
     * catalogue lookup by that id. guardarActualizarTablaMaestraMercadoLibre writes all eight
     * columns. The clicseminuevos case also writes the province name into mercLibCity_Name.
     */
    String mercLibNeighborhood_Id = "";
    String mercLibNeighborhood_Name = "";
    String mercLibCity_Id = "";
    String mercLibCity_Name = "";
    String mercLibState_Id = "";
    String mercLibState_Name = "";
    String mercLibCountry_Id = "";
    String mercLibCountry_Name = "";
    /**
     * Province and city ids from the clicseminuevos selects. An empty value or "0" counts as
     * unselected in that case's required-field check. guardarActualizarTablaMaestraSemiNuevos
     * stores these ids in the contacts row. The looked-up names stay in mercLibCity_Name and
     * cityName_latam.
     */
    String provinceID_Latam = "";
    String provinceName_Latam = "";
    String cityID_Latam = "";
    /**
     * DealerSeminuevos value. It is required in clicseminuevos and written to the seminuevos
     * portal row on both insert and update.
     */
    String dealerSeminuevos = "";
    String cityName_latam = "";
    /**
     * UserId_Latam from the form, required in clicseminuevos and saved in the seminuevos portal
     * row. getUserIdLatamSeminuevos reads its value for the equivalence row from the contacts
     * table, not from this field.
     */
    String usuarioLatam = "";
    /**
     * Tracking number (did) chosen in the form. An empty value means no number was picked:
     * asignarNumero and asignarNumeroServidorKratos then fall back to the number already stored in
     * the portal table, and validarLadaCallTracking then only returns calltrackinginactivo or
     * incorrecto.
     */
    String telefonoAsignado = "";
    String switchMercado = "";
    /**
     * Executive id from the form. Each case uses it to fetch the contact's full name from the
     * dealer's ejecutivos table, and the call-tracking helpers write it as IdEjecutivo or
     * idejecutivo.
     */
    String idContacto = "";
    /**
     * Interface id written into call-tracking rows by both assignment helpers. Each portal case
     * sets it before those helpers run, so its value always belongs to the case being processed.
     */
    String idInterface = "";
    String actualesSimples = "";
    String contratadosSimples = "";
    String actualesEstandar = "";
    String contratadosEstandar = "";
    String actualesDestacados = "";
    String contratadosDestacados = "";
    String checkBoxInventarioPublicado = "";
    /**
     * Nitro credit count from clicseminuevos. insertarPaquetesNitroSeminuevos stores it as
     * cantidadTotal of the Nitro package, and "0" makes insertarProcesoSeminuevosNitro report
     * escero.
     */
    String nitroSeminuevos = "";
    /**
     * Nitro checkbox value. It counts as ticked when it contains "on". Unticked, the Nitro package
     * is left untouched and the save goes on.
     */
    String checkBoxNitrosActivos = "";
    /**
     * Outcome code set by insertarProcesoSeminuevosNitro: escero, insertexitoso, inserterror or
     * checknoactivo. clicseminuevos switches on it to choose the error alert. It stays empty until
     * that method runs.
     */
    String resultadoNitro = "";
    /**
     * State, municipality and colony id and name pairs for clicsegundamano. The names come from
     * three catalogue tables, and a blank name fails the required-field check. Only the first-time
     * save path writes these pairs into the portal row.
     */
    String estadossegundamanoid = "";
    String estadossegundamanonombre = "";
    String municipiossegundamanoid = "";
    String municipiossegundamanonombre = "";
    String coloniassegundamanoid = "";
    String coloniassegundamanonombre = "";
    /**
     * Brand name and id for clicexagono. The id comes from the select and the name from
     * marcasExagono. A blank name fails the required check, and both are saved to
     * MarcaDistribuidornombre and MarcaDistribuidorid.
     */
    String marcasDistribuidorExagono = "";
    String marcasDistribuidorExagonoid = "";
    /**
     * Corporate key and site domain for clicexagono. The key is required and the domain is
     * optional, and both go to the portal row on insert and update.
     */
    String claveCorporativaExagono = "";
    String dominioSitioExagono = "";
    /**
     * Distributor id taken from the IdDistribuidor request parameter in the constructor. Every
     * portal row, call-tracking row, package row and link row written by this class is keyed by
     * it. validarLadaCallTracking is the exception: it reads the lada for the session's
     * IdDistribuidor instead.
     */
    String idDistribuidor = "";
    /**
     * Contacts row for the distributor. This initializer runs after super(request, response)
     * returns, so getServerPoolName is usable here. The constructor searches it once and the
     * clicmercado case reads the stored MercLib tokens from it. The guardarActualizarTablaMaestra
     * methods do not use it: each builds and searches its own copy.
     */
    DistribuidoresInterfacesContactos distribuidoresInterfacesContactos = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()), "sicopdbseminuevos");

    /**
     * Does all the page's work at construction time. It reads the distributor, queues the script
     * loader, then runs exactly one switch case for the button pressed. Each case validates, saves
     * and queues its own alert and redirect, and most cases finish by updating the call-tracking
     * active flag from the channel's checkbox.
     */
    public ActualizarGuardarPage(HttpServletRequest request, HttpServletResponse response) {
        // Must come first, and the field initializers at the top run right after it. That is why
        // the contacts table field can already use the datasource from the parent page.
        super(request, response);

        // Read from the request, not the session. All later searches, inserts and updates use this
        // value, escaped by sqlLiteral or one of the other escaping helpers.
        idDistribuidor = getParameter("IdDistribuidor");
        // Queues a loader that appends the sweetalert script to the page head and calls
        // MiArchivoCargado when it loads. Every alert queued later is a function with that name,
        // which is how the swal calls run only after the library exists.
        getResponseScript().executeJavaScript("function loadScript(url, callback){\n\n"
                + "        var head = document.getElementsByTagName('head')[0];\n"
                + "        var script = document.createElement('script');\n"
                + "        script.type = 'text/javascript';\n"
                + "        script.src = url;\n"
                + "        script.onreadystatechange = callback;\n"
                + "        script.onload = callback;\n"
                + "        head.appendChild(script);\n"
                + "    }\n\n"
                + "    loadScript(\"https://unpkg.com/sweetalert/dist/sweetalert.min.js\", MiArchivoCargado);");

        // Loads the distributor's contacts row up front. Only clicmercado reads from it, to copy
        // the stored MercLib tokens before saving.
        distribuidoresInterfacesContactos.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");
        // One connection shared by the multi-publication statements of clicgovirtual, clicnic,
        // clicexagono and clicmilestone. Most cases close it, and some close it inside the block
        // that used it.
        ConnectionManager cnn = new ConnectionManager(getServerPoolName());

        // Dispatches on the button value. A Java switch on a String compares with equals, so the
        // value must match a case label exactly, including case. Any other value reaches default,
        // which only closes the connection.
        switch (getParameter("BotonModal")) {
            // Multi-publication only. It replaces this principal distributor's list of linked
            // distributors for interface MXSM000001 and reports success whether the list was
            // filled or cleared.
            case "clicgovirtual":

                // checksgo is a comma list that ends with a comma. An empty string means every
                // link for this interface is removed.
                if (!"".equals(getParameter("checksgo"))) {

                    // Drops the trailing comma before splitting. For example "D1,D2," becomes
                    // "D1,D2", and split gives two ids. A list without the trailing comma would
                    // lose the last character of its last id.
                    String dis = getParameter("checksgo").substring(0, getParameter("checksgo").length() - 1);
                    String[] lis = dis.split(",");

                    // Deletes the current rows first, so the inserts below replace the list
                    // instead of adding to it. Running the request twice gives the same result.
                    String sqlD = "DELETE FROM `sicopdbseminuevos`.`multipublicaciondistribuidores` "
                            + "WHERE IdDistribuidorPrincipal='" + sqlLiteral(idDistribuidor) + "' "
                            + " and IdInterfaz='MXSM000001'" + "; ";
                    cnn.executeUpdate(sqlD);

                    // One insert per id, each stamped with now(). The loop does not remove
                    // duplicates, so "D1,D1," produces two identical insert statements.
                    for (int i = 0; i < lis.length; i++) {
                        String sql = "INSERT INTO `sicopdbseminuevos`.`multipublicaciondistribuidores`"
                                + "(IdInterfaz, IdDistribuidorPrincipal, IdDistribuidor, FechaRegistro)"
                                + "VALUES('MXSM000001','" + sqlLiteral(idDistribuidor) + "','" + sqlLiteral(lis[i]) + "',now());";
                        cnn.execute(sql);
                    }

                    // Closing here leaves cnn unusable for the rest of the case; only the alert
                    // and redirect follow.
                    cnn.close();

                } else {
                    // Unticking every box still deletes the existing rows, so the distributor ends
                    // with no links for this interface.
                    String sqlD = "DELETE FROM `sicopdbseminuevos`.`multipublicaciondistribuidores` "
                            + "WHERE IdDistribuidorPrincipal='" + sqlLiteral(idDistribuidor) + "' "
                            + " and IdInterfaz='MXSM000001'" + "; ";
                    cnn.executeUpdate(sqlD);
                    cnn.close();
                }
                // Success alert queued for both branches. The case reports success regardless of
                // what the delete and insert calls returned.
                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                        + "     swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                        + "}");
                // Sends the browser back to the interfaces index page after the alert is queued.
                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                break;
            // Same replace-the-list logic as clicgovirtual, driven by checksnic and interface
            // MX00000126.
            case "clicnic":

                if (!"".equals(getParameter("checksnic"))) {

                    // "A1,B2," becomes "A1,B2" here and is then split into two ids for separate
                    // inserts.
                    String dis = getParameter("checksnic").substring(0, getParameter("checksnic").length() - 1);
                    String[] lis = dis.split(",");

                    // Clears only this interface's rows for the principal distributor. Links
                    // stored for other interfaces stay.
                    String sqlD = "DELETE FROM `sicopdbseminuevos`.`multipublicaciondistribuidores` "
                            + "WHERE IdDistribuidorPrincipal='" + sqlLiteral(idDistribuidor) + "' "
                            + " and IdInterfaz='MX00000126'; ";
                    cnn.executeUpdate(sqlD);

                    // Each listed distributor becomes one row linked to the principal distributor
                    // and stamped with now().
                    for (int i = 0; i < lis.length; i++) {
                        String sql = "INSERT INTO `sicopdbseminuevos`.`multipublicaciondistribuidores`"
                                + "(IdInterfaz, IdDistribuidorPrincipal, IdDistribuidor, FechaRegistro)"
                                + "VALUES('MX00000126','" + sqlLiteral(idDistribuidor) + "','" + sqlLiteral(lis[i]) + "',now());";

                        cnn.execute(sql);
                    }

                    cnn.close();

                } else {
                    // With no boxes ticked, only the delete runs and the list ends empty.
                    String sqlD = "DELETE FROM `sicopdbseminuevos`.`multipublicaciondistribuidores` "
                            + "WHERE IdDistribuidorPrincipal='" + sqlLiteral(idDistribuidor) + "' "
                            + " and IdInterfaz='MX00000126'; ";
                    cnn.executeUpdate(sqlD);
                    cnn.close();
                }

                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                        + "     swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                        + "}");
                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                break;

            // Saves the settings for interface MX00000050. The portal row goes to
            // portalinterfazmercadolibre, with a WhatsApp number and location data that
            // guardarActualizarTablaMaestraMercadoLibre also copies into the contacts row.
            case "clicmercado":

                // Loads the existing portal row, if any. Its emptiness later decides between
                // insert and update, and its TelefonoAsignado chooses between the two validation
                // branches.
                PortalInterfazMercadoLibre portalInterfazMercadoLibre = new PortalInterfazMercadoLibre(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazMercadoLibre.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");

                //Para Mercado Libre
                emailContacto = getParameter("ContactoEmailMercadoLibre");
                // MerclibStore goes only to the contacts row through
                // guardarActualizarTablaMaestraMercadoLibre, not to the portal row.
                tiendaSucursal = getParameter("MerclibStore");
                fechaExpiracion = getParameter("MercLibExpDate");
                telefonoAsociado = getParameter("TelefonoAsociadoMercadoLibre");
                telefonoAsignado = getParameter("TelefonoAsignadoMercadoLibre");

                // WhatsApp number as typed. It is set on the portal row as is and then written
                // again by a plain UPDATE with all spaces removed.
                String whastapp = getParameter("TelefonoAsociadoMercadoLibreWhats");
                // Separate connection used only for those WhatsApp UPDATE statements.
                ConnectionManager cnnwhats = new ConnectionManager(getServerPoolName());

                switchMercado = getParameter("");
                // Must be set before asignarNumero and asignarNumeroServidorKratos run, since both
                // write it into the call-tracking row.
                idInterface = "MX00000050";
                // The contact's name is not taken from the form in this case; it is looked up by
                // this id just below.
                idContacto = getParameter("IdContactoMercadoLibre");
                //Obtener nombre del contacto
                ConnectionManager nombreContactoMercadoLibre = new ConnectionManager(getServerPoolName());
                // Builds the full name from the dealer database named by the getDealer parameter;
                // sqlIdentifier wraps that name in backticks. CONCAT adds a trailing space, so
                // nombre Ana, paterno Ruiz, materno Paz gives "Ana Ruiz Paz ". Under MySQL rules
                // the result is NULL if any of the three parts is NULL.
                String sqlNombreContactoMercadoLibre = "select concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(getParameter("getDealer")) + ".ejecutivos where IdEjecutivo='" + sqlLiteral(idContacto) + "';";
                nombreContactoMercadoLibre.executeQuery(sqlNombreContactoMercadoLibre);
                // Moves to the first row before reading. IdEjecutivo is expected to match at most
                // one executive.
                nombreContactoMercadoLibre.next();
                nombreContacto = nombreContactoMercadoLibre.getString("nombrecontacto");
                nombreContactoMercadoLibre.close();

                //Para Mercado Libre codigos para publicar por api
                mercLibCountry_Id = getSessionValue("IdPais");
                ConnectionManager paises = new ConnectionManager(getServerPoolName());
                String sqlPaises = "Select Nombre from sicopdbseminuevos.mercadolibrepaises where idpais='" + sqlLiteral(mercLibCountry_Id) + "'  Order by Nombre;";
                paises.executeQuery(sqlPaises);
                paises.close();
                mercLibCountry_Name = paises.getString("Nombre");

                // State id from the form, resolved to its name in mercadolibreestados. An empty id
                // fails the required-field check below.
                mercLibState_Id = getParameter("selectEstadoMercadoLibreEstados");
                ConnectionManager estados = new ConnectionManager(getServerPoolName());
                String sqlEstados = "Select Nombre from sicopdbseminuevos.mercadolibreestados where IdEstado='" + sqlLiteral(mercLibState_Id) + "'  Order by Nombre;";
                estados.executeQuery(sqlEstados);
                estados.next();
                mercLibState_Name = estados.getString("Nombre");
                estados.close();

                // City id, resolved the same way in mercadolibreciudades and stored in
                // mercLibCity_Id and mercLibCity_Name.
                mercLibCity_Id = getParameter("selectEstadoMercadoLibreCiudades");
                ConnectionManager ciudades = new ConnectionManager(getServerPoolName());
                String sqlCiudades = "Select Nombre from sicopdbseminuevos.mercadolibreciudades where IdCiudad='" + sqlLiteral(mercLibCity_Id) + "'  Order by Nombre;";
                ciudades.executeQuery(sqlCiudades);
                ciudades.next();
                mercLibCity_Name = ciudades.getString("Nombre");
                ciudades.close();

                // Colony id, resolved in mercadolibrecolonias, and required like the state and
                // city.
                mercLibNeighborhood_Id = getParameter("selectEstadoMercadoLibreColonias");
                ConnectionManager colonias = new ConnectionManager(getServerPoolName());
                String sqlColonias = "Select Nombre from sicopdbseminuevos.mercadolibrecolonias where IdColonia='" + sqlLiteral(mercLibNeighborhood_Id) + "'  Order by Nombre;";
                colonias.executeQuery(sqlColonias);
                colonias.next();
                mercLibNeighborhood_Name = colonias.getString("Nombre");
                colonias.close();

                // Copies the stored auth code from the contacts row loaded in the constructor. It
                // is only written back when the contacts row is inserted.
                mercLibCodeAuth = distribuidoresInterfacesContactos.getValue("MercLibCodeAuth");

                // Refresh token and access token are copied to fields but not written by any
                // method shown.
                mercLibRefreshToken = distribuidoresInterfacesContactos.getValue("MercLibRefreshToken");
                mercLibToken = distribuidoresInterfacesContactos.getValue("MercLibToken");
                String mensajeMercado = "";
                // Required fields: contact name, email, phone and the three location ids. Any
                // empty one stops the save with a warning; call tracking below still runs.
                if (nombreContacto.equals("") || emailContacto.equals("") || telefonoAsociado.equals("")
                        || mercLibState_Id.equals("") || mercLibCity_Id.equals("") || mercLibNeighborhood_Id.equals("")) {

                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                            + "     swal(\"Completa todos los campos.\", \"\", \"warning\");\n"
                            + "}");
                } else {

                    // The matcher is created here but only tested after the phone length check, so
                    // a short phone is reported before a bad email.
                    Matcher mather = pattern.matcher(emailContacto);

                    // NumeroAsignado records whether the phone and tracking-number checks passed.
                    // The second flag ends up true on both outcomes of the contacts-table save, so
                    // that save never blocks the portal save.
                    Boolean NumeroAsignado = false;
                    Boolean ActualizarTablaMaestraMercadoLibre = false;
                    // Counts characters, not digits. "8112345678" passes with 10, while
                    // "81-1234-56" also has 10 characters and passes this test.
                    if (telefonoAsociado.length() < 10) {
                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                + "     swal(\"El teléfono debe contener minimo 10 números.\", \"\", \"warning\");\n"
                                + "}");
                    } else {
                        // Email format check against the class pattern. When it fails, the warning
                        // at the bottom of this block is shown and nothing is saved.
                        if (mather.find() == true) {
                            // Branch for a distributor whose portal row already stores a tracking
                            // number. The else branch (no stored number) first rejects a phone
                            // that equals one of the tracking numbers.
                            if (portalInterfazMercadoLibre.getValue("TelefonoAsignado") != null && portalInterfazMercadoLibre.getValue("TelefonoAsignado").trim().length() != 0) {
                                // First assignment attempt with the phone as typed. A true result
                                // starts the lada classification. A false result skips it and
                                // still lets the save go ahead with the phone unchanged.
                                if (asignarNumero("mercadoLibre")) {
                                    // validarLadaCallTracking is called again in every test below,
                                    // and each call strips the 01, 044 or 045 prefix from
                                    // telefonoAsociado. The argument therefore changes between
                                    // calls while the result is expected to stay the same.
                                    // "diferente" marks a number outside lada 81 while a tracking
                                    // number is assigned.
                                    if (validarLadaCallTracking(telefonoAsociado).contains("diferente")) {
                                        // Mobile outside lada 81: the number keeps its form after
                                        // prefix stripping, then both servers are updated again so
                                        // they store the cleaned phone.
                                        if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                            telefonoAsociado = telefonoAsociado;
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("mercadoLibre");
                                            asignarNumero("mercadoLibre");
                                        } else {
                                            // Landline outside lada 81 gets a 01 prefix before the
                                            // second round of updates. For example 5512345678
                                            // becomes 015512345678, which asignarNumero then
                                            // writes as TelefonoDistribuidor.
                                            telefonoAsociado = "01".concat(telefonoAsociado);
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("mercadoLibre");
                                            asignarNumero("mercadoLibre");
                                        }
                                    } else {
                                        // "igual" marks a number with lada 81 while a tracking
                                        // number is assigned.
                                        if (validarLadaCallTracking(telefonoAsociado).contains("igual")) {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                // Mobile inside lada 81 is stored with a 044 prefix,
                                                // so 8112345678 becomes 0448112345678.
                                                telefonoAsociado = "044".concat(telefonoAsociado);
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("mercadoLibre");
                                                asignarNumero("mercadoLibre");
                                            } else {
                                                // Landline inside lada 81 is stored as cleaned, with
                                                // no prefix.
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("mercadoLibre");
                                                asignarNumero("mercadoLibre");
                                            }
                                        } else {
                                            // Reached when the classification is
                                            // calltrackinginactivo, meaning no number was picked
                                            // in the form, or incorrecto. It fails only for
                                            // incorrecto on a number without 01800. So
                                            // 0180012345678 is accepted even when the lookup
                                            // rejects it.
                                            if (!telefonoAsociado.contains("01800") && !validarLadaCallTracking(telefonoAsociado).contains("calltrackinginactivo")) {
                                                NumeroAsignado = false;
                                            } else {
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("mercadoLibre");
                                                asignarNumero("mercadoLibre");
                                            }
                                        }
                                    }
                                } else {
                                    // When the first asignarNumero call returns false it has
                                    // already queued its own error alert and redirect. The save
                                    // still proceeds with the phone unchanged.
                                    NumeroAsignado = true;
                                }
                                // Saves the location data into the contacts row. Both outcomes set
                                // the flag to true, so a failure there only adds its own error
                                // alert and does not stop the portal save.
                                if (guardarActualizarTablaMaestraMercadoLibre()) {
                                    ActualizarTablaMaestraMercadoLibre = true;
                                } else {
                                    //Permitir guardar y actualizar el numero telephonico
                                    ActualizarTablaMaestraMercadoLibre = true;
                                }
                                // Insert when the distributor has no portal row yet, otherwise
                                // update. Both need the phone check to have passed.
                                if (portalInterfazMercadoLibre.isEmpty() && NumeroAsignado && ActualizarTablaMaestraMercadoLibre) {
                                    // The explicit setValue calls after this set the columns this
                                    // page works out itself: ids, looked-up contact name and
                                    // phones.
                                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazMercadoLibre});
                                    portalInterfazMercadoLibre.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazMercadoLibre.setValue("NombreContacto", nombreContacto);
                                    portalInterfazMercadoLibre.setValue("IdContacto", idContacto);
                                    portalInterfazMercadoLibre.setValue("ContactoEmail", emailContacto);
                                    // On insert the tracking number from the form is stored as is,
                                    // even if empty.
                                    portalInterfazMercadoLibre.setValue("TelefonoAsignado", telefonoAsignado);
                                    portalInterfazMercadoLibre.setValue("TelefonoAsociado", telefonoAsociado);
                                    portalInterfazMercadoLibre.setValue("Whatsapp", whastapp);
                                    // The returned statement text is not used. insert(false) below
                                    // does the write, and its boolean picks the alert.
                                    portalInterfazMercadoLibre.getInsertSentences();

                                    if (portalInterfazMercadoLibre.insert(false)) {
                                        // Stores the WhatsApp number again with spaces removed.
                                        // "81 1234 5678" becomes "8112345678", and sqlLiteral
                                        // doubles any quotes in it.
                                        String sql = "UPDATE `sicopdbseminuevos`.`portalinterfazmercadolibre` SET Whatsapp='" + sqlLiteral(whastapp.replaceAll(" ", "")) + "' WHERE IdDistribuidor='" + sqlLiteral(idDistribuidor) + "' ";
                                        cnnwhats.executeUpdate(sql);
                                        // Both link rows must exist for the success message. &&
                                        // short-circuits, so when the equivalence row fails the
                                        // interface link is not attempted.
                                        if (insertarDistribuidoresEquivalencias("MERCADOLIBRE")
                                                && insertarDistribuidoresInterfaces("MX00000050")) {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        } else {
                                            // The portal row is already saved when this alert
                                            // appears. Only the sicopdb link rows are missing.
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        }
                                    } else {
                                        // Insert failed: no WhatsApp update, no link rows and no
                                        // redirect. The user stays on the page with the error
                                        // alert.
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al hacer el registro contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                    }

                                } else if (NumeroAsignado && ActualizarTablaMaestraMercadoLibre) {
                                    // Update path for an existing portal row. The same fields are
                                    // set, except TelefonoAsignado, which is filled only when it
                                    // is empty.
                                    initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazMercadoLibre});
                                    portalInterfazMercadoLibre.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazMercadoLibre.setValue("NombreContacto", nombreContacto);
                                    portalInterfazMercadoLibre.setValue("IdContacto", idContacto);
                                    portalInterfazMercadoLibre.setValue("ContactoEmail", emailContacto);
                                    // Keeps the tracking number already stored in the portal row
                                    // and fills it from the form only when the row has none. A new
                                    // number picked in the form does not replace a stored one
                                    // here.
                                    if (portalInterfazMercadoLibre.getValue("TelefonoAsignado") == null || portalInterfazMercadoLibre.getValue("TelefonoAsignado").trim().length() == 0) {
                                        portalInterfazMercadoLibre.setValue("TelefonoAsignado", telefonoAsignado);
                                    }
                                    // TelefoniaAsignada is given the contact's name, not a phone
                                    // number.
                                    portalInterfazMercadoLibre.setValue("TelefoniaAsignada", nombreContacto);
                                    portalInterfazMercadoLibre.setValue("TelefonoAsociado", telefonoAsociado);
                                    portalInterfazMercadoLibre.setValue("Whatsapp", whastapp);
                                    portalInterfazMercadoLibre.getUpdateSentences();
                                    // Here the WhatsApp UPDATE runs only after a successful table
                                    // update, unlike the first-time update path further down.
                                    if (portalInterfazMercadoLibre.update(false)) {

                                        String sql = "UPDATE `sicopdbseminuevos`.`portalinterfazmercadolibre` SET Whatsapp='" + sqlLiteral(whastapp.replaceAll(" ", "")) + "' WHERE IdDistribuidor='" + sqlLiteral(idDistribuidor) + "' ";
                                        cnnwhats.executeUpdate(sql);

                                        if (insertarDistribuidoresEquivalencias("MERCADOLIBRE")
                                                && insertarDistribuidoresInterfaces("MX00000050")) {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"¡Actualización de datos exitoso!\", \"\", \"success\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        }
                                    } else {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al actualizar contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                    }

                                } else if (NumeroAsignado == false) {
                                    // Phone rejected by the lada classification, so the portal row
                                    // is left as it was.
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"El teléfono ingresado es incorrecto.\", \"\", \"warning\");\n"
                                            + "}");
                                } else {
                                    getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                }
                            } else {

                                // First-time branch (no stored tracking number). The published
                                // phone must not equal any tracking number beginning with 81,
                                // because the visible contact number has to differ from the hidden
                                // link number.
                                if (validarTodosLosNumeros(telefonoAsociado)) {

                                    /**
                                     * Número de contacto en la publicación
                                     * (visible) diferente a numero de enlace
                                     * (no visible).
                                     */
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"El teléfono de enlace debe ser diferente al teléfono de publicación.\", \"\", \"warning\");\n"
                                            + "}");
                                } else {
                                    // Same lada classification and prefixing as in the
                                    // stored-number branch. Since the portal row has no tracking
                                    // number, the first asignarNumero call only changes the
                                    // call-tracking row when a number was picked in the form.
                                    if (asignarNumero("mercadoLibre")) {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("diferente")) {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                telefonoAsociado = telefonoAsociado;
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("mercadoLibre");
                                                asignarNumero("mercadoLibre");
                                            } else {
                                                telefonoAsociado = "01".concat(telefonoAsociado);
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("mercadoLibre");
                                                asignarNumero("mercadoLibre");
                                            }
                                        } else {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("igual")) {
                                                if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                    telefonoAsociado = "044".concat(telefonoAsociado);
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("mercadoLibre");
                                                    asignarNumero("mercadoLibre");
                                                } else {
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("mercadoLibre");
                                                    asignarNumero("mercadoLibre");
                                                }
                                            } else {
                                                // With no number picked the lookup returns
                                                // calltrackinginactivo, so a phone ends up rejected
                                                // only when the lookup returns incorrecto and it is
                                                // not a 01800 number.
                                                if (!telefonoAsociado.contains("01800") && !validarLadaCallTracking(telefonoAsociado).contains("calltrackinginactivo")) {
                                                    NumeroAsignado = false;
                                                } else {
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("mercadoLibre");
                                                    asignarNumero("mercadoLibre");
                                                }
                                            }
                                        }
                                    } else {
                                        NumeroAsignado = true;
                                    }
                                    // Same contacts-table save as above. Its outcome never blocks
                                    // the portal save.
                                    if (guardarActualizarTablaMaestraMercadoLibre()) {
                                        ActualizarTablaMaestraMercadoLibre = true;
                                    } else {
                                        //Permitir guardar y actualizar el numero telephonico
                                        ActualizarTablaMaestraMercadoLibre = true;
                                    }
                                    // A new distributor with no portal row is inserted, an
                                    // existing row without a tracking number is updated.
                                    if (portalInterfazMercadoLibre.isEmpty() && NumeroAsignado && ActualizarTablaMaestraMercadoLibre) {
                                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazMercadoLibre});
                                        portalInterfazMercadoLibre.setValue("IdDistribuidor", idDistribuidor);
                                        portalInterfazMercadoLibre.setValue("NombreContacto", nombreContacto);
                                        portalInterfazMercadoLibre.setValue("IdContacto", idContacto);
                                        portalInterfazMercadoLibre.setValue("ContactoEmail", emailContacto);
                                        portalInterfazMercadoLibre.setValue("TelefonoAsignado", telefonoAsignado);
                                        portalInterfazMercadoLibre.setValue("TelefonoAsociado", telefonoAsociado);
                                        portalInterfazMercadoLibre.setValue("Whatsapp", whastapp);
                                        portalInterfazMercadoLibre.getInsertSentences();

                                        if (portalInterfazMercadoLibre.insert(false)) {
                                            String sql = "UPDATE `sicopdbseminuevos`.`portalinterfazmercadolibre` SET Whatsapp='" + sqlLiteral(whastapp.replaceAll(" ", "")) + "' WHERE IdDistribuidor='" + sqlLiteral(idDistribuidor) + "' ";
                                            cnnwhats.executeUpdate(sql);
                                            if (insertarDistribuidoresEquivalencias("MERCADOLIBRE")
                                                    && insertarDistribuidoresInterfaces("MX00000050")) {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            } else {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            }
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer el registro contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                        }

                                    } else if (NumeroAsignado && ActualizarTablaMaestraMercadoLibre) {
                                        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazMercadoLibre});
                                        portalInterfazMercadoLibre.setValue("IdDistribuidor", idDistribuidor);
                                        portalInterfazMercadoLibre.setValue("NombreContacto", nombreContacto);
                                        portalInterfazMercadoLibre.setValue("IdContacto", idContacto);
                                        portalInterfazMercadoLibre.setValue("ContactoEmail", emailContacto);
                                        if (portalInterfazMercadoLibre.getValue("TelefonoAsignado") == null || portalInterfazMercadoLibre.getValue("TelefonoAsignado").trim().length() == 0) {
                                            portalInterfazMercadoLibre.setValue("TelefonoAsignado", telefonoAsignado);
                                        }
                                        portalInterfazMercadoLibre.setValue("TelefoniaAsignada", nombreContacto);
                                        portalInterfazMercadoLibre.setValue("TelefonoAsociado", telefonoAsociado);
                                        portalInterfazMercadoLibre.setValue("Whatsapp", whastapp);
                                        // In this branch the WhatsApp UPDATE runs before
                                        // update(false), so the cleaned WhatsApp number is written
                                        // even if the table update then fails.
                                        portalInterfazMercadoLibre.getUpdateSentences();

                                        String sql = "UPDATE `sicopdbseminuevos`.`portalinterfazmercadolibre` SET Whatsapp='" + sqlLiteral(whastapp.replaceAll(" ", "")) + "' WHERE IdDistribuidor='" + sqlLiteral(idDistribuidor) + "' ";
                                        cnnwhats.executeUpdate(sql);

                                        // The table update decides which alert appears. Link rows
                                        // are only created after it succeeds.
                                        if (portalInterfazMercadoLibre.update(false)) {
                                            if (insertarDistribuidoresEquivalencias("MERCADOLIBRE")
                                                    && insertarDistribuidoresInterfaces("MX00000050")) {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"¡Actualización de datos exitoso!\", \"\", \"success\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            } else {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            }
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al actualizar contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                        }

                                    } else if (NumeroAsignado == false) {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"El teléfono ingresado es incorrecto.\", \"\", \"warning\");\n"
                                                + "}");
                                    } else {
                                        getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                    }

                                }
                            }

                        } else {
                            // Email failed the pattern. Nothing is saved, but the call-tracking
                            // flag update after this block still runs.
                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"El email ingresado es inválido.\", \"\", \"warning\");\n"
                                    + "}");
                        }
                    }
                }

                /**
                 * * CALL TRACKING
                 */
                actualizarTablaCallTracking(telefonoAsignado, getParameter("telefoniaAsignadaCheckMercadoLibre"));
                // Runs whatever happened above, including failed validation. It sets the activo
                // flag of the form's tracking number from the telefoniaAsignadaCheckMercadoLibre
                // checkbox, first locally and then on the remote server. Both helpers only change
                // a number that already belongs to this distributor.
                actualizarTablaCallTrackingKratos(telefonoAsignado, getParameter("telefoniaAsignadaCheckMercadoLibre"));
                // Last use of the shared connection in this case.
                cnn.close();
                break;
            // Saves the settings for interface MX00000037. It adds LATAM province and city, a
            // dealer id, a LATAM user id and optional Nitro credits to the common contact and
            // phone handling.
            case "clicseminuevos":

                // Existing seminuevos row, if any. As in the other portal cases, its emptiness and
                // its TelefonoAsignado steer the branches below.
                PortalInterfazSeminuevos portalInterfazSeminuevos = new PortalInterfazSeminuevos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazSeminuevos.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");

                nombreContacto = getParameter("NombreContactoSeminuevos");
                emailContacto = getParameter("ContactoEmailSeminuevos");
                // Raw phone from the form, later cleaned and possibly prefixed by the lada
                // classification.
                telefonoAsociado = getParameter("TelefonoAsociadoSeminuevos");
                telefonoAsignado = getParameter("TelefonoAsignadoSeminuevos");

                // Both LATAM values are required and are saved in the portal row, not in the
                // contacts table.
                usuarioLatam = getParameter("UserId_Latam");
                dealerSeminuevos = getParameter("DealerSeminuevos");
                nitroSeminuevos = getParameter("nitroSeminuevos");

                // Checkbox value. insertarProcesoSeminuevosNitro treats anything containing "on"
                // as ticked.
                checkBoxNitrosActivos = getParameter("checkBoxNitrosActivos");
                // Interface id written into the call-tracking rows by the assignment helpers. The
                // Nitro package search uses the same id.
                idInterface = "MX00000037";
                idContacto = getParameter("IdContactoSeminuevos");
                //Obtener nombre del contacto
                ConnectionManager nombreContactoSeminuevos = new ConnectionManager(getServerPoolName());
                // Same name lookup as in clicmercado, using this case's contact id. The form's
                // NombreContactoSeminuevos value read above is overwritten here.
                String sqlNombreContactoSeminuevos = "select concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(getParameter("getDealer")) + ".ejecutivos where IdEjecutivo='" + sqlLiteral(idContacto) + "';";
                nombreContactoSeminuevos.executeQuery(sqlNombreContactoSeminuevos);
                nombreContactoSeminuevos.next();
                nombreContacto = nombreContactoSeminuevos.getString("nombrecontacto");
                nombreContactoSeminuevos.close();

                provinceID_Latam = getParameter("selectProvinciaSeminuevos");
                ConnectionManager provincias = new ConnectionManager(getServerPoolName());
                // Province name looked up in latamprovinces by the selected id.
                String sqlProvincia = "Select Nombre from sicopdbseminuevos.latamprovinces where id='" + sqlLiteral(provinceID_Latam) + "'  Order by Nombre;";
                provincias.executeQuery(sqlProvincia);
                provincias.next();
                //El nombre de la provincia se guarda en mercLibCity_Name
                mercLibCity_Name = provincias.getString("Nombre");
                provincias.close();

                cityID_Latam = getParameter("selectSeminuevosCiudades");
                ConnectionManager ciudadeslatam = new ConnectionManager(getServerPoolName());
                // The city catalogue uses lowercase id and name columns, so the name is read as
                // "name".
                String sqlCiudadesLatam = "Select name from sicopdbseminuevos.latamcities where id='" + sqlLiteral(cityID_Latam) + "'  Order by name;";
                ciudadeslatam.executeQuery(sqlCiudadesLatam);
                ciudadeslatam.next();
                cityName_latam = ciudadeslatam.getString("name");
                ciudadeslatam.close();

                // Required fields. The province and city selects count as empty when their value
                // is "0", the value a select has before a real choice. Failing this skips Nitro
                // and the save.
                if (nombreContacto.equals("") || emailContacto.equals("") || telefonoAsociado.equals("")
                        || provinceID_Latam.equals("") || cityID_Latam.equals("") || provinceID_Latam.equals("0") || cityID_Latam.equals("0")
                        || usuarioLatam.equals("") || dealerSeminuevos.equals("")) {
                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                            + "     swal(\"Completa todos los campos.\", \"\", \"warning\");\n"
                            + "}");
                } else if (insertarProcesoSeminuevosNitro(checkBoxNitrosActivos, nitroSeminuevos) == false
                        && !resultadoNitro.equals("insertexitoso") && !resultadoNitro.equals("checknoactivo")) {
                    // Reached when the Nitro step did not succeed and the checkbox was ticked. The
                    // checkbox-off result checknoactivo skips this and the save continues.
                    // insertarProcesoSeminuevosNitro has already written the package by now, so
                    // "0" credits are stored before escero is reported.
                    switch (resultadoNitro) {
                        case "":
                            // No shown path leaves resultadoNitro empty once
                            // insertarProcesoSeminuevosNitro has run. The generic message covers
                            // that state.
                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"Hubo un error con los paquetes nitro, contacte a soporte.\", \"\", \"error\");\n"
                                    + "}");
                            break;
                        case "inserterror":
                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"Hubo un error al insertar o actualizar los paquetes nitro, contacte a soporte.\", \"\", \"error\");\n"
                                    + "}");
                            break;
                        // Zero credits: the package was saved with cantidadTotal 0, but the portal
                        // row is not saved.
                        case "escero":
                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"Los creditos nitro deben ser mayor a cero.\", \"\", \"error\");\n"
                                    + "}");
                            break;
                    }
                } else {
                    // The rest of this case mirrors clicmercado's validation and save flow, with
                    // the seminuevos table, guardarActualizarTablaMaestraSemiNuevos and interface
                    // MX00000037.
                    Matcher mather = pattern.matcher(emailContacto);
                    Boolean NumeroAsignado = false;
                    Boolean ActualizarTablaMaestraSemiNuevos = false;
                    if (telefonoAsociado.length() < 10) {
                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                + "     swal(\"El teléfono debe contener minimo 10 números.\", \"\", \"warning\");\n"
                                + "}");
                    } else {
                        if (mather.find() == true) {
                            // Stored-number branch for the seminuevos row. Its else branch runs
                            // validarTodosLosNumeros first.
                            if (portalInterfazSeminuevos.getValue("TelefonoAsignado") != null && portalInterfazSeminuevos.getValue("TelefonoAsignado").trim().length() != 0) {
                                // Updates the call-tracking row for the form's number, or for the
                                // stored one when the form has none, before the phone is
                                // classified.
                                if (asignarNumero("seminuevos")) {
                                    if (validarLadaCallTracking(telefonoAsociado).contains("diferente")) {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                            telefonoAsociado = telefonoAsociado;
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("seminuevos");
                                            asignarNumero("seminuevos");
                                        } else {
                                            // Landline outside lada 81 with an assigned tracking
                                            // number gets 01 in front, for example 3312345678
                                            // becomes 013312345678.
                                            telefonoAsociado = "01".concat(telefonoAsociado);
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("seminuevos");
                                            asignarNumero("seminuevos");
                                        }
                                    } else {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("igual")) {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                // Mobile inside lada 81 gets 044, for example
                                                // 8187654321 becomes 0448187654321.
                                                telefonoAsociado = "044".concat(telefonoAsociado);
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("seminuevos");
                                                asignarNumero("seminuevos");
                                            } else {
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("seminuevos");
                                                asignarNumero("seminuevos");
                                            }
                                        } else {
                                            // Only incorrecto without 01800 is rejected.
                                            // calltrackinginactivo passes, because with no number
                                            // picked there is nothing to link.
                                            if (!telefonoAsociado.contains("01800") && !validarLadaCallTracking(telefonoAsociado).contains("calltrackinginactivo")) {
                                                NumeroAsignado = false;
                                            } else {
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("seminuevos");
                                                asignarNumero("seminuevos");
                                            }
                                        }
                                    }
                                } else {
                                    NumeroAsignado = true;
                                }
                                // Writes the LATAM province and city ids into the contacts row.
                                // Success and failure both set the flag to true.
                                if (guardarActualizarTablaMaestraSemiNuevos()) {
                                    ActualizarTablaMaestraSemiNuevos = true;
                                } else {
                                    //Permitir guardar y actualizar el numero telephonico
                                    ActualizarTablaMaestraSemiNuevos = true;
                                }
                                // Insert requires an empty table, a passing phone check and the
                                // contacts flag, which is always true at this point.
                                if (portalInterfazSeminuevos.isEmpty() && NumeroAsignado && ActualizarTablaMaestraSemiNuevos) {
                                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazSeminuevos});
                                    portalInterfazSeminuevos.setValue("IdDistribuidor", idDistribuidor);

                                    portalInterfazSeminuevos.setValue("NombreContacto", nombreContacto);
                                    portalInterfazSeminuevos.setValue("ContactoEmail", emailContacto);
                                    portalInterfazSeminuevos.setValue("IdContacto", idContacto);
                                    portalInterfazSeminuevos.setValue("TelefonoAsignado", telefonoAsignado);
                                    portalInterfazSeminuevos.setValue("TelefonoAsociado", telefonoAsociado);
//Seminuevos
                                    portalInterfazSeminuevos.setValue("UserId_Latam", usuarioLatam);
                                    // The dealer id saved here differs from the equivalence id.
                                    // insertarDistribuidoresEquivalencias("seminuevos") takes that
                                    // one from the UserId_Latam column of the contacts table.
                                    portalInterfazSeminuevos.setValue("DealerSeminuevos", dealerSeminuevos);

                                    portalInterfazSeminuevos.getInsertSentences();
                                    if (portalInterfazSeminuevos.insert(false)) {
                                        // The lowercase provider key "seminuevos" is the one
                                        // insertarDistribuidoresEquivalencias checks to use the
                                        // LATAM user id as IdEquivalencia.
                                        if (insertarDistribuidoresEquivalencias("seminuevos")
                                                && insertarDistribuidoresInterfaces("MX00000037")) {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "\t swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        }
                                    } else {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al hacer el registro contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                    }
                                } else if (NumeroAsignado && ActualizarTablaMaestraSemiNuevos) {
                                    // Update path. It keeps a stored tracking number and sets
                                    // TelefoniaAsignada to the contact name, as the other portal
                                    // updates do.
                                    initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazSeminuevos});
                                    portalInterfazSeminuevos.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazSeminuevos.setValue("NombreContacto", nombreContacto);
                                    portalInterfazSeminuevos.setValue("ContactoEmail", emailContacto);
                                    portalInterfazSeminuevos.setValue("IdContacto", idContacto);
                                    if (portalInterfazSeminuevos.getValue("TelefonoAsignado") == null || portalInterfazSeminuevos.getValue("TelefonoAsignado").trim().length() == 0) {
                                        portalInterfazSeminuevos.setValue("TelefonoAsignado", telefonoAsignado);
                                    }
                                    portalInterfazSeminuevos.setValue("TelefoniaAsignada", nombreContacto);
                                    portalInterfazSeminuevos.setValue("TelefonoAsociado", telefonoAsociado);
//Seminuevos
                                    portalInterfazSeminuevos.setValue("UserId_Latam", usuarioLatam);
                                    portalInterfazSeminuevos.setValue("DealerSeminuevos", dealerSeminuevos);

                                    portalInterfazSeminuevos.getUpdateSentences();

                                    // Link rows are only attempted after the portal update
                                    // succeeds. A failed update shows its own error and no
                                    // redirect.
                                    if (portalInterfazSeminuevos.update(false)) {
                                        if (insertarDistribuidoresEquivalencias("seminuevos") && insertarDistribuidoresInterfaces("MX00000037")) {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"¡Actualización de datos exitoso!\", \"\", \"success\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        }
                                    } else {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al actualizar contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                    }
                                } else if (NumeroAsignado == false) {
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"El teléfono ingresado es incorrecto.\", \"\", \"warning\");\n"
                                            + "}");
                                } else {
                                    getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                }
                            } else {
                                // First-time branch: the published phone may not equal a tracking
                                // number that starts with 81.
                                if (validarTodosLosNumeros(telefonoAsociado)) {

                                    /**
                                     * Número de contacto en la publicación
                                     * (visible) diferente a numero de enlace
                                     * (no visible).
                                     */
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"El teléfono de enlace debe ser diferente al teléfono de publicación.\", \"\", \"warning\");\n"
                                            + "}");
                                } else {
                                    // Same classification chain as above. Without a stored or
                                    // picked tracking number every assignment call returns true
                                    // without writing.
                                    if (asignarNumero("seminuevos")) {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("diferente")) {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                telefonoAsociado = telefonoAsociado;
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("seminuevos");
                                                asignarNumero("seminuevos");
                                            } else {
                                                telefonoAsociado = "01".concat(telefonoAsociado);
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("seminuevos");
                                                asignarNumero("seminuevos");
                                            }
                                        } else {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("igual")) {
                                                if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                    telefonoAsociado = "044".concat(telefonoAsociado);
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("seminuevos");
                                                    asignarNumero("seminuevos");
                                                } else {
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("seminuevos");
                                                    asignarNumero("seminuevos");
                                                }
                                            } else {
                                                if (!telefonoAsociado.contains("01800") && !validarLadaCallTracking(telefonoAsociado).contains("calltrackinginactivo")) {
                                                    NumeroAsignado = false;
                                                } else {
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("seminuevos");
                                                    asignarNumero("seminuevos");
                                                }
                                            }
                                        }
                                    } else {
                                        NumeroAsignado = true;
                                    }

                                    // Contacts-row save for the first-time branch, with the same
                                    // always-true outcome.
                                    if (guardarActualizarTablaMaestraSemiNuevos()) {
                                        ActualizarTablaMaestraSemiNuevos = true;
                                    } else {
                                        //Permitir guardar y actualizar el numero telephonico
                                        ActualizarTablaMaestraSemiNuevos = true;
                                    }
                                    // First save for a distributor without a seminuevos row writes
                                    // every form field, including the LATAM user and dealer ids.
                                    if (portalInterfazSeminuevos.isEmpty() && NumeroAsignado && ActualizarTablaMaestraSemiNuevos) {
                                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazSeminuevos});
                                        portalInterfazSeminuevos.setValue("IdDistribuidor", idDistribuidor);
                                        portalInterfazSeminuevos.setValue("NombreContacto", nombreContacto);
                                        portalInterfazSeminuevos.setValue("IdContacto", idContacto);
                                        portalInterfazSeminuevos.setValue("ContactoEmail", emailContacto);
                                        portalInterfazSeminuevos.setValue("TelefonoAsignado", telefonoAsignado);
                                        portalInterfazSeminuevos.setValue("TelefonoAsociado", telefonoAsociado);
//Seminuevos
                                        portalInterfazSeminuevos.setValue("UserId_Latam", usuarioLatam);
                                        portalInterfazSeminuevos.setValue("DealerSeminuevos", dealerSeminuevos);

                                        portalInterfazSeminuevos.getInsertSentences();
                                        if (portalInterfazSeminuevos.insert(false)) {
                                            if (insertarDistribuidoresEquivalencias("seminuevos")
                                                    && insertarDistribuidoresInterfaces("MX00000037")) {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "\t swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            } else {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            }
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer el registro contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                        }
                                    } else if (NumeroAsignado && ActualizarTablaMaestraSemiNuevos) {
                                        // Existing row without a stored tracking number: it is
                                        // updated and takes the form's number if one was picked.
                                        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazSeminuevos});
                                        portalInterfazSeminuevos.setValue("IdDistribuidor", idDistribuidor);
                                        portalInterfazSeminuevos.setValue("NombreContacto", nombreContacto);
                                        portalInterfazSeminuevos.setValue("ContactoEmail", emailContacto);
                                        portalInterfazSeminuevos.setValue("IdContacto", idContacto);
                                        if (portalInterfazSeminuevos.getValue("TelefonoAsignado") == null || portalInterfazSeminuevos.getValue("TelefonoAsignado").trim().length() == 0) {
                                            portalInterfazSeminuevos.setValue("TelefonoAsignado", telefonoAsignado);
                                        }
                                        portalInterfazSeminuevos.setValue("TelefoniaAsignada", nombreContacto);
                                        portalInterfazSeminuevos.setValue("TelefonoAsociado", telefonoAsociado);
//Seminuevos
                                        portalInterfazSeminuevos.setValue("UserId_Latam", usuarioLatam);
                                        portalInterfazSeminuevos.setValue("DealerSeminuevos", dealerSeminuevos);

                                        portalInterfazSeminuevos.getUpdateSentences();
                                        if (portalInterfazSeminuevos.update(false)) {
                                            if (insertarDistribuidoresEquivalencias("seminuevos")
                                                    && insertarDistribuidoresInterfaces("MX00000037")) {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"¡Actualización de datos exitoso!\", \"\", \"success\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            } else {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            }
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al actualizar contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                        }
                                    } else if (NumeroAsignado == false) {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"El teléfono ingresado es incorrecto.\", \"\", \"warning\");\n"
                                                + "}");
                                    } else {
                                        getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                    }
                                }
                            }
                        } else {
                            // Invalid email: nothing is saved, though the Nitro package may
                            // already have been written.
                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"El email ingresado es inválido.\", \"\", \"warning\");\n"
                                    + "}");
                        }
                    }
                }

                /**
                 * * CALL TRACKING
                 */
                actualizarTablaCallTracking(telefonoAsignado, getParameter("telefoniaAsignadaCheckSeminuevos"));
                // The call-tracking active flag is set from telefoniaAsignadaCheckSeminuevos
                // whether or not the save above succeeded.
                actualizarTablaCallTrackingKratos(telefonoAsignado, getParameter("telefoniaAsignadaCheckSeminuevos"));
                cnn.close();
                break;
            // Saves the settings for interface MX00000080 in the PortalSegundaManoV2 table. It
            // adds a dealer name and three location id and name pairs.
            case "clicsegundamano":

                String nombredealer = "";
                PortalSegundaManoV2 portalInterfazSegundaMano = new PortalSegundaManoV2(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazSegundaMano.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");

                nombreContacto = getParameter("NombreContactoSegundaMano");
                // Read straight from the servlet request rather than through getParameter. The
                // required check below compares it with "".
                nombredealer = request.getParameter("nombredealer");
                emailContacto = getParameter("ContactoEmailSegundaMano");
                telefonoAsociado = getParameter("TelefonoAsociadoSegundaMano");
                telefonoAsignado = getParameter("TelefonoAsignadoSegundaMano");

                // State name from estadossegundamano. An unknown id leaves the name blank, and the
                // required check then stops the save.
                estadossegundamanoid = getParameter("selectEstadoSegundaManoEstados");
                ConnectionManager estadosSegundaMano = new ConnectionManager(getServerPoolName());
                String sqlEstadosSegundaMano = "Select Estado from sicopdbseminuevos.estadossegundamano where IdEstado='" + sqlLiteral(estadossegundamanoid) + "'  Order by Estado;";
                estadosSegundaMano.executeQuery(sqlEstadosSegundaMano);
                estadosSegundaMano.next();
                estadossegundamanonombre = estadosSegundaMano.getString("Estado");
                estadosSegundaMano.close();

                // Municipality name from municipiossegundamano, looked up in the same way as the
                // state.
                municipiossegundamanoid = getParameter("selectSegundaManoMunicipio");
                ConnectionManager ciudadesSegundaMano = new ConnectionManager(getServerPoolName());
                String sqlCiudadesSegundaMano = "Select Municipio from sicopdbseminuevos.municipiossegundamano where IdMunicipio='" + sqlLiteral(municipiossegundamanoid) + "'  Order by Municipio;";
                ciudadesSegundaMano.executeQuery(sqlCiudadesSegundaMano);
                ciudadesSegundaMano.next();
                municipiossegundamanonombre = ciudadesSegundaMano.getString("Municipio");
                ciudadesSegundaMano.close();

                // The colony select is resolved against delegacionessegundamano and its Delegacion
                // column.
                coloniassegundamanoid = getParameter("selectSegundaManoColonias");
                ConnectionManager coloniasSegundaMano = new ConnectionManager(getServerPoolName());
                String sqlColoniasSegundaMano = "Select Delegacion from sicopdbseminuevos.delegacionessegundamano where IdDelegacion='" + sqlLiteral(coloniassegundamanoid) + "'  Order by Delegacion;";
                coloniasSegundaMano.executeQuery(sqlColoniasSegundaMano);
                coloniasSegundaMano.next();
                coloniassegundamanonombre = coloniasSegundaMano.getString("Delegacion");
                coloniasSegundaMano.close();
                // Interface id for the call-tracking helpers. It also names the interface link
                // inserted after a successful save.
                idInterface = "MX00000080";
                idContacto = getParameter("IdContactoSegundaMano");
                //Obtener nombre del contacto
                ConnectionManager nombreContactoSegundaMano = new ConnectionManager(getServerPoolName());
                String sqlNombreContactoSegundaMano = "select concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(getParameter("getDealer")) + ".ejecutivos where IdEjecutivo='" + sqlLiteral(idContacto) + "';";
                nombreContactoSegundaMano.executeQuery(sqlNombreContactoSegundaMano);
                nombreContactoSegundaMano.next();
                nombreContacto = nombreContactoSegundaMano.getString("nombrecontacto");
                nombreContactoSegundaMano.close();

                // Required: contact name, email, phone, dealer name and all three location names.
                if (nombreContacto.equals("") || emailContacto.equals("") || telefonoAsociado.equals("")
                        || estadossegundamanonombre.equals("") || municipiossegundamanonombre.equals("") || coloniassegundamanonombre.equals("")
                        || "".equals(nombredealer)) {
                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                            + "     swal(\"Completa todos los campos.\", \"\", \"warning\");\n"
                            + "}");
                } else {

                    // Email matcher, checked after the phone length as in the other cases.
                    Matcher matherSegundaMano = pattern.matcher(emailContacto);

                    Boolean NumeroAsignado = false;
                    Boolean ActualizarTablaMaestraSegundaMano = false;
                    if (telefonoAsociado.length() < 10) {
                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                + "     swal(\"El teléfono debe contener minimo 10 números.\", \"\", \"warning\");\n"
                                + "}");
                    } else {
                        if (matherSegundaMano.find() == true) {
                            // Stored-number branch for this portal's row. Here no contacts-table
                            // save is made, so only the phone check gates the portal save.
                            if (portalInterfazSegundaMano.getValue("TelefonoAsignado") != null && portalInterfazSegundaMano.getValue("TelefonoAsignado").trim().length() != 0) {

                                // Assigns the call-tracking row, then classifies the phone with
                                // validarLadaCallTracking, which may strip or add a 01 or 044
                                // prefix.
                                if (asignarNumero("segundamano")) {
                                    if (validarLadaCallTracking(telefonoAsociado).contains("diferente")) {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                            telefonoAsociado = telefonoAsociado;
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("segundamano");
                                            asignarNumero("segundamano");
                                        } else {
                                            telefonoAsociado = "01".concat(telefonoAsociado);
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("segundamano");
                                            asignarNumero("segundamano");
                                        }
                                    } else {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("igual")) {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                telefonoAsociado = "044".concat(telefonoAsociado);
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("segundamano");
                                                asignarNumero("segundamano");
                                            } else {
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("segundamano");
                                                asignarNumero("segundamano");
                                            }
                                        } else {
                                            if (!telefonoAsociado.contains("01800") && !validarLadaCallTracking(telefonoAsociado).contains("calltrackinginactivo")) {
                                                NumeroAsignado = false;
                                            } else {
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("segundamano");
                                                asignarNumero("segundamano");
                                            }
                                        }
                                    }
                                } else {
                                    NumeroAsignado = true;
                                }

                                // No contacts-row step in this case, so a missing row plus a
                                // passing phone check is enough to insert.
                                if (portalInterfazSegundaMano.isEmpty() && NumeroAsignado) {
                                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazSegundaMano});
                                    portalInterfazSegundaMano.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazSegundaMano.setValue("NombreContacto", nombreContacto);
                                    // The dealer name is saved in the NombreDealer column on
                                    // insert and update.
                                    portalInterfazSegundaMano.setValue("NombreDealer", nombredealer);
                                    portalInterfazSegundaMano.setValue("ContactoEmail", emailContacto);
                                    portalInterfazSegundaMano.setValue("IdContacto", idContacto);
                                    portalInterfazSegundaMano.setValue("TelefonoAsignado", telefonoAsignado);
                                    portalInterfazSegundaMano.setValue("TelefonoAsociado", telefonoAsociado);

                                    portalInterfazSegundaMano.getInsertSentences();
                                    if (portalInterfazSegundaMano.insert(false)) {

                                        if (insertarDistribuidoresEquivalencias("segundamano")
                                                && insertarDistribuidoresInterfaces("MX00000080")) {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "\t swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        }
                                    } else {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al hacer el registro contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                    }

                                } else if (NumeroAsignado) {
                                    // Update path. The tracking number is kept when stored, and
                                    // TelefoniaAsignada receives the contact name.
                                    initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazSegundaMano});
                                    portalInterfazSegundaMano.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazSegundaMano.setValue("NombreContacto", nombreContacto);
                                    portalInterfazSegundaMano.setValue("NombreDealer", nombredealer);
                                    portalInterfazSegundaMano.setValue("ContactoEmail", emailContacto);
                                    portalInterfazSegundaMano.setValue("IdContacto", idContacto);
                                    // Fills TelefonoAsignado from the form only when the existing
                                    // row has none.
                                    if (portalInterfazSegundaMano.getValue("TelefonoAsignado") == null || portalInterfazSegundaMano.getValue("TelefonoAsignado").trim().length() == 0) {
                                        portalInterfazSegundaMano.setValue("TelefonoAsignado", telefonoAsignado);
                                    }
                                    portalInterfazSegundaMano.setValue("TelefoniaAsignada", nombreContacto);
                                    portalInterfazSegundaMano.setValue("TelefonoAsociado", telefonoAsociado);

                                    portalInterfazSegundaMano.getUpdateSentences();

                                    if (portalInterfazSegundaMano.update(false)) {
                                        if (insertarDistribuidoresEquivalencias("segundamano")
                                                && insertarDistribuidoresInterfaces("MX00000080")) {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"¡Actualización de datos exitoso!\", \"\", \"success\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        }
                                    } else {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al actualizar contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                    }

                                } else if (NumeroAsignado == false) {
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"El teléfono ingresado es incorrecto.\", \"\", \"warning\");\n"
                                            + "}");
                                } else {
                                    getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                }
                            } else {

                                // First-time branch: rejects a published phone that equals a
                                // tracking number starting with 81.
                                if (validarTodosLosNumeros(telefonoAsociado)) {
                                    /**
                                     * Número de contacto en la publicación
                                     * (visible) diferente a numero de enlace
                                     * (no visible).
                                     */
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"El teléfono de enlace debe ser diferente al teléfono de publicación.\", \"\", \"warning\");\n"
                                            + "}");
                                } else {

                                    // With no stored number the first assignment only writes when
                                    // a number was picked in the form. The prefix rules then apply
                                    // as in the other cases.
                                    if (asignarNumero("segundamano")) {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("diferente")) {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                telefonoAsociado = telefonoAsociado;
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("segundamano");
                                                asignarNumero("segundamano");
                                            } else {
                                                telefonoAsociado = "01".concat(telefonoAsociado);
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("segundamano");
                                                asignarNumero("segundamano");
                                            }
                                        } else {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("igual")) {
                                                if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                    telefonoAsociado = "044".concat(telefonoAsociado);
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("segundamano");
                                                    asignarNumero("segundamano");
                                                } else {
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("segundamano");
                                                    asignarNumero("segundamano");
                                                }
                                            } else {
                                                if (!telefonoAsociado.contains("01800") && !validarLadaCallTracking(telefonoAsociado).contains("calltrackinginactivo")) {
                                                    NumeroAsignado = false;
                                                } else {
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("segundamano");
                                                    asignarNumero("segundamano");
                                                }
                                            }
                                        }
                                    } else {
                                        NumeroAsignado = true;
                                    }

                                    // First-time insert. Unlike the stored-number branch, it also
                                    // writes the three location id and name pairs.
                                    if (portalInterfazSegundaMano.isEmpty() && NumeroAsignado) {
                                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazSegundaMano});
                                        portalInterfazSegundaMano.setValue("IdDistribuidor", idDistribuidor);
                                        portalInterfazSegundaMano.setValue("NombreContacto", nombreContacto);
                                        portalInterfazSegundaMano.setValue("NombreDealer", nombredealer);
                                        portalInterfazSegundaMano.setValue("IdContacto", idContacto);
                                        portalInterfazSegundaMano.setValue("ContactoEmail", emailContacto);
                                        portalInterfazSegundaMano.setValue("TelefonoAsignado", telefonoAsignado);
                                        portalInterfazSegundaMano.setValue("TelefonoAsociado", telefonoAsociado);
//SegundaMano
                                        portalInterfazSegundaMano.setValue("segundamanoestadoid", estadossegundamanoid);
                                        // State name saved next to its id, so the row keeps both
                                        // the selected id and the catalogue text.
                                        portalInterfazSegundaMano.setValue("segundamanoestadonombre", estadossegundamanonombre);
                                        portalInterfazSegundaMano.setValue("segundamanomunicipioid", municipiossegundamanoid);
                                        portalInterfazSegundaMano.setValue("segundamanomunicipionombre", municipiossegundamanonombre);
                                        portalInterfazSegundaMano.setValue("segundamanocoloniaid", coloniassegundamanoid);
                                        portalInterfazSegundaMano.setValue("segundamanocolonianombre", coloniassegundamanonombre);

                                        portalInterfazSegundaMano.getInsertSentences();
                                        // Insert result chooses between the success path, which
                                        // ends with a popup, and the registration error alert.
                                        if (portalInterfazSegundaMano.insert(false)) {

                                            if (insertarDistribuidoresEquivalencias("segundamano")
                                                    && insertarDistribuidoresInterfaces("MX00000080")) {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "\t swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));

                                                // After the success redirect is queued, a 700 by 515
                                                // popup at position 0,0 opens the datossegundamano
                                                // page.
                                                getResponseScript().openNewWindow(getURL("/mobile/configuracion/publicacion/portales/interfaces/datossegundamano.html"), 0, 0, 700, 515);
                                            } else {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            }
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer el registro contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                        }

                                    } else if (NumeroAsignado) {
                                        // Update of an existing row without a stored tracking
                                        // number. It writes the location pairs as well.
                                        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazSegundaMano});
                                        portalInterfazSegundaMano.setValue("IdDistribuidor", idDistribuidor);
                                        portalInterfazSegundaMano.setValue("NombreContacto", nombreContacto);
                                        portalInterfazSegundaMano.setValue("NombreDealer", nombredealer);
                                        portalInterfazSegundaMano.setValue("ContactoEmail", emailContacto);
                                        portalInterfazSegundaMano.setValue("IdContacto", idContacto);
                                        if (portalInterfazSegundaMano.getValue("TelefonoAsignado") == null || portalInterfazSegundaMano.getValue("TelefonoAsignado").trim().length() == 0) {
                                            portalInterfazSegundaMano.setValue("TelefonoAsignado", telefonoAsignado);
                                        }
                                        portalInterfazSegundaMano.setValue("TelefoniaAsignada", nombreContacto);
                                        portalInterfazSegundaMano.setValue("TelefonoAsociado", telefonoAsociado);
//SegundaMano
                                        portalInterfazSegundaMano.setValue("segundamanoestadoid", estadossegundamanoid);
                                        // State name written beside the state id in the update,
                                        // matching what the insert writes.
                                        portalInterfazSegundaMano.setValue("segundamanoestadonombre", estadossegundamanonombre);
                                        portalInterfazSegundaMano.setValue("segundamanomunicipioid", municipiossegundamanoid);
                                        portalInterfazSegundaMano.setValue("segundamanomunicipionombre", municipiossegundamanonombre);
                                        portalInterfazSegundaMano.setValue("segundamanocoloniaid", coloniassegundamanoid);
                                        portalInterfazSegundaMano.setValue("segundamanocolonianombre", coloniassegundamanonombre);

                                        portalInterfazSegundaMano.getUpdateSentences();
                                        if (portalInterfazSegundaMano.update(false)) {
                                            if (insertarDistribuidoresEquivalencias("segundamano")
                                                    && insertarDistribuidoresInterfaces("MX00000080")) {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"¡Actualización de datos exitoso!\", \"\", \"success\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                                // The same datossegundamano popup opens after a
                                                // successful update.
                                                getResponseScript().openNewWindow(getURL("/mobile/configuracion/publicacion/portales/interfaces/datossegundamano.html"), 0, 0, 700, 515);
                                            } else {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            }

                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al actualizar contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                        }
                                    } else if (NumeroAsignado == false) {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"El teléfono ingresado es incorrecto.\", \"\", \"warning\");\n"
                                                + "}");
                                    } else {
                                        getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                    }
                                }
                            }
                        } else {
                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"El email ingresado es inválido.\", \"\", \"warning\");\n"
                                    + "}");
                        }
                    }
                }

                /**
                 * * CALL TRACKING
                 */
                actualizarTablaCallTracking(telefonoAsignado, getParameter("telefoniaAsignadaCheckSegundaMano"));
                // Active flag for the form's tracking number, taken from
                // telefoniaAsignadaCheckSegundaMano.
                actualizarTablaCallTrackingKratos(telefonoAsignado, getParameter("telefoniaAsignadaCheckSegundaMano"));
                cnn.close();
                break;
            // Saves the settings for interface IMX0000004: dealer name, email, phones, WhatsApp,
            // and on first save the API client id, secret and seller identifier.
            case "clicsoloautos":

                String nombredealersolo = "";
                PortalInterfazSoloAutos portalInterfazSoloAutos = new PortalInterfazSoloAutos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazSoloAutos.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");
                // Connection for the follow-up UPDATE that writes WhatsApp and TelefonoAsociado.
                ConnectionManager cnnwhats2 = new ConnectionManager(getServerPoolName());
                nombredealersolo = request.getParameter("nombredealer");
                // The email parameter is saved as both email and ContactoEmail on insert.
                emailContacto = getParameter("email");
                telefonoAsociado = getParameter("TelefonoAsociadoSoloAutos");
                telefonoAsignado = getParameter("TelefonoAsignadoSoloAutos");
                // WhatsApp number as typed. The follow-up UPDATE stores it without spaces.
                String whatsapp = getParameter("TelefonoAsociadoSoloAutosWhats");
                // Interface id for the call-tracking rows and for the interface link.
                idInterface = "IMX0000004";
                idContacto = getParameter("IdContactoSoloAutos");
                //Obtener nombre del contacto
                ConnectionManager nombreContactoSoloAutos = new ConnectionManager(getServerPoolName());
                String sqlNombreContactoSoloAutos = "select concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(getParameter("getDealer")) + ".ejecutivos where IdEjecutivo='" + sqlLiteral(idContacto) + "';";
                nombreContactoSoloAutos.executeQuery(sqlNombreContactoSoloAutos);
                nombreContactoSoloAutos.next();
                nombreContacto = nombreContactoSoloAutos.getString("nombrecontacto");
                nombreContactoSoloAutos.close();

                // Only contact name, phone and dealer name are required here; there is no email
                // check in this case.
                if (nombreContacto.equals("") || telefonoAsociado.equals("")
                        || "".equals(nombredealersolo)) {
                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                            + "     swal(\"Completa todos los campos.\", \"\", \"warning\");\n"
                            + "}");
                } else {

                    Matcher matherSoloAutos = pattern.matcher(emailContacto);

                    Boolean NumeroAsignado = false;
                    Boolean ActualizarTablaMaestraSoloAutos = false;
                    // A phone shorter than 10 characters stops the save before any call-tracking
                    // work.
                    if (telefonoAsociado.length() < 10) {
                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                + "     swal(\"El teléfono debe contener minimo 10 números.\", \"\", \"warning\");\n"
                                + "}");
                    } else {
                        // Stored-number branch. This case has no email format test, so it moves
                        // straight on to assignment.
                        if (portalInterfazSoloAutos.getValue("TelefonoAsignado") != null && portalInterfazSoloAutos.getValue("TelefonoAsignado").trim().length() != 0) {
                            // Same assignment and lada classification chain, with the portal key
                            // "soloautos".
                            if (asignarNumero("soloautos")) {
                                if (validarLadaCallTracking(telefonoAsociado).contains("diferente")) {
                                    if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                        telefonoAsociado = telefonoAsociado;
                                        NumeroAsignado = true;
                                        asignarNumeroServidorKratos("soloautos");
                                        asignarNumero("soloautos");
                                    } else {
                                        telefonoAsociado = "01".concat(telefonoAsociado);
                                        NumeroAsignado = true;
                                        asignarNumeroServidorKratos("soloautos");
                                        asignarNumero("soloautos");
                                    }
                                } else {
                                    if (validarLadaCallTracking(telefonoAsociado).contains("igual")) {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                            telefonoAsociado = "044".concat(telefonoAsociado);
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("soloautos");
                                            asignarNumero("soloautos");
                                        } else {
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("soloautos");
                                            asignarNumero("soloautos");
                                        }
                                    } else {
                                        if (!telefonoAsociado.contains("01800") && !validarLadaCallTracking(telefonoAsociado).contains("calltrackinginactivo")) {
                                            NumeroAsignado = false;
                                        } else {
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("soloautos");
                                            asignarNumero("soloautos");
                                        }
                                    }
                                }
                            } else {
                                NumeroAsignado = true;
                            }

                            // Insert for a missing row. It does not write the client id, secret or
                            // seller identifier.
                            if (portalInterfazSoloAutos.isEmpty() && NumeroAsignado) {
                                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazSoloAutos});
                                portalInterfazSoloAutos.setValue("IdDistribuidor", idDistribuidor);
                                portalInterfazSoloAutos.setValue("NombreContacto", nombreContacto);
                                portalInterfazSoloAutos.setValue("NombreDealer", nombredealersolo);
                                portalInterfazSoloAutos.setValue("email", emailContacto);
                                portalInterfazSoloAutos.setValue("IdContacto", idContacto);
                                portalInterfazSoloAutos.setValue("TelefonoAsignado", telefonoAsignado);
                                portalInterfazSoloAutos.setValue("TelefonoAsociado", telefonoAsociado);
                                portalInterfazSoloAutos.getInsertSentences();
                                if (portalInterfazSoloAutos.insert(false)) {

                                    // After the insert, WhatsApp (spaces removed) and
                                    // TelefonoAsociado are written again. TelefonoAsociado ends up
                                    // holding the prefixed form chosen by the classification.
                                    String sql = "UPDATE `sicopdbseminuevos`.`portalinterfazsoloautos` SET Whatsapp='" + sqlLiteral(whatsapp.replaceAll(" ", "")) + "',TelefonoAsociado='" + sqlLiteral(telefonoAsociado) + "' WHERE IdDistribuidor='" + sqlLiteral(idDistribuidor) + "' ";
                                    cnnwhats2.executeUpdate(sql);
                                    if (insertarDistribuidoresEquivalencias("soloautos")
                                            && insertarDistribuidoresInterfaces("IMX0000004")) {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "\t swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                                                + "}");
                                        getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                    } else {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                        getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                    }
                                } else {
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"Hubo un error al hacer el registro contacte a soporte.\", \"\", \"error\");\n"
                                            + "}");
                                }

                            } else if (NumeroAsignado) {
                                // Update in the stored-number branch. It does not touch the client
                                // id, secret or seller identifier.
                                initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazSoloAutos});
                                portalInterfazSoloAutos.setValue("IdDistribuidor", idDistribuidor);
                                portalInterfazSoloAutos.setValue("NombreContacto", nombreContacto);
                                portalInterfazSoloAutos.setValue("NombreDealer", nombredealersolo);
                                portalInterfazSoloAutos.setValue("email", emailContacto);
                                portalInterfazSoloAutos.setValue("IdContacto", idContacto);
                                // Keeps the stored tracking number and fills it from the form only
                                // when empty.
                                if (portalInterfazSoloAutos.getValue("TelefonoAsignado") == null || portalInterfazSoloAutos.getValue("TelefonoAsignado").trim().length() == 0) {
                                    portalInterfazSoloAutos.setValue("TelefonoAsignado", telefonoAsignado);
                                }
                                portalInterfazSoloAutos.setValue("TelefoniaAsignada", nombreContacto);
                                portalInterfazSoloAutos.setValue("TelefonoAsociado", telefonoAsociado);

                                portalInterfazSoloAutos.getUpdateSentences();

                                if (portalInterfazSoloAutos.update(false)) {
                                    // The follow-up UPDATE runs only after a successful table
                                    // update.
                                    String sql = "UPDATE `sicopdbseminuevos`.`portalinterfazsoloautos` SET Whatsapp='" + sqlLiteral(whatsapp.replaceAll(" ", "")) + "',TelefonoAsociado='" + sqlLiteral(telefonoAsociado) + "' WHERE IdDistribuidor='" + sqlLiteral(idDistribuidor) + "' ";
                                    cnnwhats2.executeUpdate(sql);
                                    if (insertarDistribuidoresEquivalencias("soloautos")
                                            && insertarDistribuidoresInterfaces("IMX0000004")) {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"¡Actualización de datos exitoso!\", \"\", \"success\");\n"
                                                + "}");
                                        getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                    } else {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                        getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                    }

                                } else {
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"Hubo un error al actualizar contacte a soporte.\", \"\", \"error\");\n"
                                            + "}");
                                }
                            } else if (NumeroAsignado == false) {
                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                        + "     swal(\"El teléfono ingresado es incorrecto.\", \"\", \"warning\");\n"
                                        + "}");
                            } else {
                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                            }
                        } else {

                            // First-time branch: rejects a phone equal to a tracking number that
                            // starts with 81.
                            if (validarTodosLosNumeros(telefonoAsociado)) {
                                /**
                                 * Número de contacto en la publicación (visible)
                                 * diferente a numero de enlace (no visible).
                                 */
                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                        + "     swal(\"El teléfono de enlace debe ser diferente al teléfono de publicación.\", \"\", \"warning\");\n"
                                        + "}");
                            } else {
                                // Same classification chain. With no stored number the first
                                // assignment returns true unless a picked number fails to update.
                                if (asignarNumero("soloautos")) {
                                    if (validarLadaCallTracking(telefonoAsociado).contains("diferente")) {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                            telefonoAsociado = telefonoAsociado;
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("soloautos");
                                            asignarNumero("soloautos");
                                        } else {
                                            telefonoAsociado = "01".concat(telefonoAsociado);
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("soloautos");
                                            asignarNumero("soloautos");
                                        }
                                    } else {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("igual")) {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                telefonoAsociado = "044".concat(telefonoAsociado);
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("soloautos");
                                                asignarNumero("soloautos");
                                            } else {
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("soloautos");
                                                asignarNumero("soloautos");
                                            }
                                        } else {
                                            if (!telefonoAsociado.contains("01800") && !validarLadaCallTracking(telefonoAsociado).contains("calltrackinginactivo")) {
                                                NumeroAsignado = false;
                                            } else {
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("soloautos");
                                                asignarNumero("soloautos");
                                            }
                                        }
                                    }
                                } else {
                                    NumeroAsignado = true;
                                }
                                // First-time insert, which also stores the API credentials and
                                // marks Publicacion as "1".
                                if (portalInterfazSoloAutos.isEmpty() && NumeroAsignado) {
                                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazSoloAutos});
                                    portalInterfazSoloAutos.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazSoloAutos.setValue("email", emailContacto);
                                    portalInterfazSoloAutos.setValue("NombreContacto", nombreContacto);
                                    portalInterfazSoloAutos.setValue("NombreDealer", nombredealersolo);
                                    // Client id, secret and seller identifier come straight from
                                    // the form. They are only written in this first-time branch.
                                    portalInterfazSoloAutos.setValue("clientId", getParameter("ClienteIdSoloAutos"));

                                    portalInterfazSoloAutos.setValue("clientSecret", getParameter("ClienteSeSoloAutos"));
                                    portalInterfazSoloAutos.setValue("sellerIdentifier", getParameter("SellerIdSoloAutos"));

                                    portalInterfazSoloAutos.setValue("IdContacto", idContacto);
                                    portalInterfazSoloAutos.setValue("ContactoEmail", emailContacto);
                                    portalInterfazSoloAutos.setValue("TelefonoAsignado", telefonoAsignado);
                                    portalInterfazSoloAutos.setValue("TelefonoAsociado", telefonoAsociado);
                                    // Publicacion is set to "1" only in this insert.
                                    portalInterfazSoloAutos.setValue("Publicacion", "1");
                                    portalInterfazSoloAutos.getInsertSentences();
                                    if (portalInterfazSoloAutos.insert(false)) {
                                        // Same follow-up UPDATE as above: WhatsApp without spaces
                                        // and the final TelefonoAsociado.
                                        String sql = "UPDATE `sicopdbseminuevos`.`portalinterfazsoloautos` SET Whatsapp='" + sqlLiteral(whatsapp.replaceAll(" ", "")) + "',TelefonoAsociado='" + sqlLiteral(telefonoAsociado) + "' WHERE IdDistribuidor='" + sqlLiteral(idDistribuidor) + "' ";
                                        cnnwhats2.executeUpdate(sql);
                                        if (insertarDistribuidoresEquivalencias("soloautos")
                                                && insertarDistribuidoresInterfaces("IMX0000004")) {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "\t swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        }
                                    } else {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al hacer el registro contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                    }

                                } else if (NumeroAsignado) {
                                    // Update in the first-time branch. It refreshes the API
                                    // credentials but does not set TelefonoAsociado in the table;
                                    // the follow-up UPDATE writes it.
                                    initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazSoloAutos});
                                    portalInterfazSoloAutos.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazSoloAutos.setValue("NombreContacto", nombreContacto);
                                    portalInterfazSoloAutos.setValue("NombreDealer", nombredealersolo);
                                    portalInterfazSoloAutos.setValue("email", emailContacto);
                                    portalInterfazSoloAutos.setValue("IdContacto", idContacto);
                                    if (portalInterfazSoloAutos.getValue("TelefonoAsignado") == null || portalInterfazSoloAutos.getValue("TelefonoAsignado").trim().length() == 0) {
                                        portalInterfazSoloAutos.setValue("TelefonoAsignado", telefonoAsignado);
                                    }
                                    // The credential fields are overwritten with whatever the form
                                    // sends, including empty values.
                                    portalInterfazSoloAutos.setValue("clientId", getParameter("ClienteIdSoloAutos"));
                                    portalInterfazSoloAutos.setValue("clientSecret", getParameter("ClienteSeSoloAutos"));
                                    portalInterfazSoloAutos.setValue("sellerIdentifier", getParameter("SellerIdSoloAutos"));

                                    portalInterfazSoloAutos.getUpdateSentences();

                                    if (portalInterfazSoloAutos.update(false)) {
                                        // Follow-up UPDATE after a successful table update.
                                        String sql = "UPDATE `sicopdbseminuevos`.`portalinterfazsoloautos` SET Whatsapp='" + sqlLiteral(whatsapp.replaceAll(" ", "")) + "',TelefonoAsociado='" + sqlLiteral(telefonoAsociado) + "' WHERE IdDistribuidor='" + sqlLiteral(idDistribuidor) + "' ";
                                        cnnwhats2.executeUpdate(sql);
                                        if (insertarDistribuidoresEquivalencias("soloautos")
                                                && insertarDistribuidoresInterfaces("IMX0000004")) {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"¡Actualización de datos exitoso!\", \"\", \"success\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        }

                                    } else {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al actualizar contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                    }
                                } else if (NumeroAsignado == false) {
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"El teléfono ingresado es incorrecto.\", \"\", \"warning\");\n"
                                            + "}");
                                } else {
                                    getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                }
                            }
                        }
                    }
                }

                /**
                 * * CALL TRACKING
                 */
                actualizarTablaCallTracking(telefonoAsignado, getParameter("telefoniaAsignadaCheckSoloAutos"));
                // Active flag from telefoniaAsignadaCheckSoloAutos for the form's tracking number.
                actualizarTablaCallTrackingKratos(telefonoAsignado, getParameter("telefoniaAsignadaCheckSoloAutos"));
                cnn.close();
                break;
            // Saves the settings for interface MXF0000001: dealer name, email, phones and, in the
            // first-time branch, an access token and the page id fetched with it.
            case "clicfacebook":

                String nombredealersolof = "";
                PortalInterfazFacebook portalInterfazFacebook = new PortalInterfazFacebook(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazFacebook.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");

                // Dealer name read straight from the request and required below.
                nombredealersolof = request.getParameter("nombredealerFacebook");
                emailContacto = getParameter("emailFacebook");
                telefonoAsociado = getParameter("TelefonoAsociadoFacebook");
                telefonoAsignado = getParameter("TelefonoAsignadoFacebook");

                // Interface id for the call-tracking rows and the interface link.
                idInterface = "MXF0000001";
                idContacto = getParameter("IdContactoFacebook");
                //Obtener nombre del contacto
                ConnectionManager nombreContactoFacebook = new ConnectionManager(getServerPoolName());
                String sqlNombreContactoFacebook = "select concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(getParameter("getDealer")) + ".ejecutivos where IdEjecutivo='" + sqlLiteral(idContacto) + "';";
                nombreContactoFacebook.executeQuery(sqlNombreContactoFacebook);
                nombreContactoFacebook.next();
                nombreContacto = nombreContactoFacebook.getString("nombrecontacto");
                nombreContactoFacebook.close();

                // Required: contact name, phone and dealer name. The email is tested only by the
                // pattern below.
                if (nombreContacto.equals("") || telefonoAsociado.equals("")
                        || "".equals(nombredealersolof)) {
                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                            + "     swal(\"Completa todos los campos.\", \"\", \"warning\");\n"
                            + "}");
                } else {

                    Matcher matherSoloAutos = pattern.matcher(emailContacto);

                    Boolean NumeroAsignado = false;
                    Boolean ActualizarTablaMaestraFacebook = false;
                    if (telefonoAsociado.length() < 10) {
                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                + "     swal(\"El teléfono debe contener minimo 10 números.\", \"\", \"warning\");\n"
                                + "}");
                    } else {
                        if (matherSoloAutos.find() == true) {
                            // Stored-number branch. Its saves do not write the token or the page
                            // id.
                            if (portalInterfazFacebook.getValue("TelefonoAsignado") != null && portalInterfazFacebook.getValue("TelefonoAsignado").trim().length() != 0) {
                                if (asignarNumero("facebook")) {
                                    if (validarLadaCallTracking(telefonoAsociado).contains("diferente")) {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                            telefonoAsociado = telefonoAsociado;
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("facebook");
                                            asignarNumero("facebook");
                                        } else {
                                            telefonoAsociado = "01".concat(telefonoAsociado);
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("facebook");
                                            asignarNumero("facebook");
                                        }
                                    } else {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("igual")) {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                telefonoAsociado = "044".concat(telefonoAsociado);
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("facebook");
                                                asignarNumero("facebook");
                                            } else {
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("facebook");
                                                asignarNumero("facebook");
                                            }
                                        } else {
                                            if (!telefonoAsociado.contains("01800") && !validarLadaCallTracking(telefonoAsociado).contains("calltrackinginactivo")) {
                                                NumeroAsignado = false;
                                            } else {
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("facebook");
                                                asignarNumero("facebook");
                                            }
                                        }
                                    }
                                } else {
                                    NumeroAsignado = true;
                                }

                                // Insert for a missing row, without token or page id.
                                if (portalInterfazFacebook.isEmpty() && NumeroAsignado) {
                                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazFacebook});
                                    portalInterfazFacebook.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazFacebook.setValue("NombreContacto", nombreContacto);
                                    portalInterfazFacebook.setValue("NombreDealer", nombredealersolof);
                                    portalInterfazFacebook.setValue("email", emailContacto);
                                    portalInterfazFacebook.setValue("IdContacto", idContacto);
                                    portalInterfazFacebook.setValue("TelefonoAsignado", telefonoAsignado);
                                    portalInterfazFacebook.setValue("TelefonoAsociado", telefonoAsociado);
                                    portalInterfazFacebook.getInsertSentences();

                                    if (portalInterfazFacebook.insert(false)) {

                                        if (insertarDistribuidoresEquivalencias("facebook")
                                                && insertarDistribuidoresInterfaces("MXF0000001")) {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "\t swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        }
                                    } else {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al hacer el registro contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                    }

                                } else if (NumeroAsignado) {
                                    initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazFacebook});
                                    portalInterfazFacebook.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazFacebook.setValue("NombreContacto", nombreContacto);
                                    portalInterfazFacebook.setValue("NombreDealer", nombredealersolof);
                                    portalInterfazFacebook.setValue("email", emailContacto);
                                    portalInterfazFacebook.setValue("IdContacto", idContacto);
                                    // This update writes TelefonoAsignado from the form
                                    // unconditionally, unlike the other portal updates, which keep
                                    // a stored number.
                                    portalInterfazFacebook.setValue("TelefonoAsignado", telefonoAsignado);
                                    portalInterfazFacebook.setValue("TelefonoAsociado", telefonoAsociado);

                                    portalInterfazFacebook.getUpdateSentences();

                                    if (portalInterfazFacebook.update(false)) {

                                        if (insertarDistribuidoresEquivalencias("facebook")
                                                && insertarDistribuidoresInterfaces("MXF0000001")) {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"¡Actualización de datos exitoso!\", \"\", \"success\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        }

                                    } else {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al actualizar contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                    }
                                } else if (NumeroAsignado == false) {
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"El teléfono ingresado es incorrecto.\", \"\", \"warning\");\n"
                                            + "}");
                                } else {
                                    getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                }
                            } else {

                                // First-time branch: rejects a phone equal to a tracking number
                                // that starts with 81.
                                if (validarTodosLosNumeros(telefonoAsociado)) {
                                    /**
                                     * Número de contacto en la publicación
                                     * (visible) diferente a numero de enlace
                                     * (no visible).
                                     */
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"El teléfono de enlace debe ser diferente al teléfono de publicación.\", \"\", \"warning\");\n"
                                            + "}");
                                } else {
                                    if (asignarNumero("facebook")) {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("diferente")) {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                telefonoAsociado = telefonoAsociado;
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("facebook");
                                                asignarNumero("facebook");
                                            } else {
                                                telefonoAsociado = "01".concat(telefonoAsociado);
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("facebook");
                                                asignarNumero("facebook");
                                            }
                                        } else {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("igual")) {
                                                if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                    telefonoAsociado = "044".concat(telefonoAsociado);
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("facebook");
                                                    asignarNumero("facebook");
                                                } else {
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("facebook");
                                                    asignarNumero("facebook");
                                                }
                                            } else {
                                                if (!telefonoAsociado.contains("01800") && !validarLadaCallTracking(telefonoAsociado).contains("calltrackinginactivo")) {
                                                    NumeroAsignado = false;
                                                } else {
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("facebook");
                                                    asignarNumero("facebook");
                                                }
                                            }
                                        }
                                    } else {
                                        NumeroAsignado = true;
                                    }
                                    // First-time insert. It also calls the Graph API to find the
                                    // id that belongs to the submitted token.
                                    if (portalInterfazFacebook.isEmpty() && NumeroAsignado) {
                                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazFacebook});
                                        portalInterfazFacebook.setValue("IdDistribuidor", idDistribuidor);
                                        portalInterfazFacebook.setValue("email", emailContacto);
                                        portalInterfazFacebook.setValue("NombreContacto", nombreContacto);
                                        portalInterfazFacebook.setValue("NombreDealer", nombredealersolof);
                                        // The raw token from the request is stored in the token
                                        // column.
                                        portalInterfazFacebook.setValue("token", request.getParameter("tokenFacebook"));
                                        String pageId = "";
                                        try {
                                            // Builds a request to the Graph API me endpoint. The
                                            // token is appended to the query string without URL
                                            // encoding.
                                            String url = "https://graph.facebook.com/me?access_token=" + request.getParameter("tokenFacebook");
                                            URL obj = new URL(url);
                                            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                                            con.setRequestMethod("GET");
                                            // Sends a fixed User-Agent header value.
                                            con.setRequestProperty("User-Agent", "User-Agent");
                                            int responseCode = con.getResponseCode();
                                            // Only a 200 response is read. Any other code leaves
                                            // pageId empty, and the row is saved with that empty
                                            // value.
                                            if (responseCode == HttpURLConnection.HTTP_OK) { // success
                                                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
                                                String inputLine;
                                                JSONArray jsonArray = null;
                                                // Each response line is wrapped in brackets and
                                                // parsed as a one-element JSON array. The last line
                                                // read wins, and the Graph reply is normally a
                                                // single line.
                                                while ((inputLine = in.readLine()) != null) {
                                                    jsonArray = new JSONArray("[" + inputLine + "]");
                                                }
                                                // Takes the id field of the parsed object, so a
                                                // reply of {"id":"123","name":"X"} gives pageId
                                                // "123".
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    pageId = jsonArray.getJSONObject(i).getString("id");
                                                }
                                            }
                                        } catch (IOException | JSONException e) {
                                        }
                                        // Any IOException or JSONException is swallowed above, so
                                        // pageId stays empty and the insert still goes ahead.
                                        portalInterfazFacebook.setValue("pageId", pageId);
                                        portalInterfazFacebook.setValue("IdContacto", idContacto);
                                        portalInterfazFacebook.setValue("ContactoEmail", emailContacto);

                                        portalInterfazFacebook.setValue("TelefonoAsignado", telefonoAsignado);
                                        portalInterfazFacebook.setValue("TelefonoAsociado", telefonoAsociado);
                                        // First save marks Publicacion as "1".
                                        portalInterfazFacebook.setValue("Publicacion", "1");
                                        portalInterfazFacebook.getInsertSentences();
                                        if (portalInterfazFacebook.insert(false)) {
                                            if (insertarDistribuidoresEquivalencias("facebook")
                                                    && insertarDistribuidoresInterfaces("MXF0000001")) {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "\t swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            } else {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            }
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer el registro contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                        }

                                    } else if (NumeroAsignado) {
                                        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazFacebook});
                                        portalInterfazFacebook.setValue("IdDistribuidor", idDistribuidor);
                                        portalInterfazFacebook.setValue("NombreContacto", nombreContacto);
                                        portalInterfazFacebook.setValue("NombreDealer", nombredealersolof);
                                        portalInterfazFacebook.setValue("email", emailContacto);
                                        portalInterfazFacebook.setValue("IdContacto", idContacto);
                                        // Existing row in the first-time branch: the form's
                                        // tracking number overwrites TelefonoAsignado
                                        // unconditionally.
                                        portalInterfazFacebook.setValue("TelefonoAsignado", telefonoAsignado);
                                        portalInterfazFacebook.setValue("TelefonoAsociado", telefonoAsociado);
                                        // The token and page id are refreshed with the same Graph
                                        // API lookup on every update in this branch.
                                        portalInterfazFacebook.setValue("token", request.getParameter("tokenFacebook"));
                                        String pageId = "";
                                        try {
                                            // Same Graph API me request as in the insert path.
                                            // Failures leave pageId empty.
                                            String url = "https://graph.facebook.com/me?access_token=" + request.getParameter("tokenFacebook");
                                            URL obj = new URL(url);
                                            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                                            con.setRequestMethod("GET");
                                            con.setRequestProperty("User-Agent", "User-Agent");
                                            int responseCode = con.getResponseCode();
                                            if (responseCode == HttpURLConnection.HTTP_OK) { // success
                                                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
                                                String inputLine;
                                                JSONArray jsonArray = null;
                                                while ((inputLine = in.readLine()) != null) {
                                                    jsonArray = new JSONArray("[" + inputLine + "]");
                                                }
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    pageId = jsonArray.getJSONObject(i).getString("id");
                                                }
                                            }
                                        } catch (IOException | JSONException e) {
                                        }
                                        // An empty pageId is written if the lookup failed,
                                        // replacing any earlier stored value.
                                        portalInterfazFacebook.setValue("pageId", pageId);
                                        portalInterfazFacebook.getUpdateSentences();
                                        if (portalInterfazFacebook.update(false)) {
                                            if (insertarDistribuidoresEquivalencias("facebook")
                                                    && insertarDistribuidoresInterfaces("MXF0000001")) {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"¡Actualización de datos exitoso!\", \"\", \"success\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            } else {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            }

                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al actualizar contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                        }
                                    } else if (NumeroAsignado == false) {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"El teléfono ingresado es incorrecto.\", \"\", \"warning\");\n"
                                                + "}");
                                    } else {
                                        getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                    }
                                }
                            }
                        } else {
                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"El email ingresado es inválido.\", \"\", \"warning\");\n"
                                    + "}");
                        }
                    }
                }

                /**
                 * * CALL TRACKING
                 */
                actualizarTablaCallTracking(telefonoAsignado, getParameter("telefoniaAsignadaCheckFacebook"));
                // Active flag from telefoniaAsignadaCheckFacebook.
                actualizarTablaCallTrackingKratos(telefonoAsignado, getParameter("telefoniaAsignadaCheckFacebook"));
                cnn.close();
                break;
            // Replaces the multi-publication list for MX00000072 first, then saves the portal row
            // with corporate key, domain and brand.
            case "clicexagono":
                // Same comma-list format as the other multi-publication cases. An empty value
                // clears the links.
                if (!"".equals(getParameter("checksexa"))) {

                    String dis = getParameter("checksexa").substring(0, getParameter("checksexa").length() - 1);
                    String[] lis = dis.split(",");

                    String sqlD = "DELETE FROM `sicopdbseminuevos`.`multipublicaciondistribuidores` "
                            + "WHERE IdDistribuidorPrincipal='" + sqlLiteral(idDistribuidor) + "' "
                            + " and IdInterfaz='MX00000072'; ";
                    cnn.executeUpdate(sqlD);

                    for (int i = 0; i < lis.length; i++) {
                        String sql = "INSERT INTO `sicopdbseminuevos`.`multipublicaciondistribuidores`"
                                + "(IdInterfaz, IdDistribuidorPrincipal, IdDistribuidor, FechaRegistro)"
                                + "VALUES('MX00000072','" + sqlLiteral(idDistribuidor) + "','" + sqlLiteral(lis[i]) + "',now());";

                        cnn.execute(sql);
                    }

                    // cnn is closed here, and the rest of this case opens its own connections.
                    cnn.close();

                } else {
                    String sqlD = "DELETE FROM `sicopdbseminuevos`.`multipublicaciondistribuidores` "
                            + "WHERE IdDistribuidorPrincipal='" + sqlLiteral(idDistribuidor) + "' "
                            + " and IdInterfaz='MX00000072'; ";
                    cnn.executeUpdate(sqlD);
                    cnn.close();
                }

                // Portal row lookup that steers the insert or update and the choice of branch.
                PortalInterfazExagono portalInterfazExagono = new PortalInterfazExagono(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazExagono.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");

                nombreContacto = getParameter("NombreContactoExagono");
                emailContacto = getParameter("ContactoEmailExagono");
                telefonoAsociado = getParameter("TelefonoAsociadoExagono");
                telefonoAsignado = getParameter("TelefonoAsignadoExagono");
                // The parameter name is spelled ClaveCorportativaExagono in the form, and the
                // value is required below.
                claveCorporativaExagono = getParameter("ClaveCorportativaExagono");
                // Site domain is optional and is saved as Dominiodelsitio.
                dominioSitioExagono = getParameter("DominioDelSitioExagono");

                idInterface = "MX00000072";
                idContacto = getParameter("IdContactoExagono");
                //Obtener nombre del contacto
                ConnectionManager nombreContactoExagono = new ConnectionManager(getServerPoolName());
                String sqlNombreContactoExagono = "select concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(getParameter("getDealer")) + ".ejecutivos where IdEjecutivo='" + sqlLiteral(idContacto) + "';";
                nombreContactoExagono.executeQuery(sqlNombreContactoExagono);
                nombreContactoExagono.next();
                nombreContacto = nombreContactoExagono.getString("nombrecontacto");
                nombreContactoExagono.close();

                // Brand id from the select. Its name comes from marcasExagono, and an unknown id
                // blanks the name so the save stops.
                marcasDistribuidorExagonoid = getParameter("selectMarcaDistribuidorExagono");
                ConnectionManager marcasDistribuidorExagonoqu = new ConnectionManager(getServerPoolName());
                String sqlmarcasDistribuidorExagono = "Select nombre from sicopdbseminuevos.marcasExagono where idmarca='" + sqlLiteral(marcasDistribuidorExagonoid) + "'  Order by nombre;";
                marcasDistribuidorExagonoqu.executeQuery(sqlmarcasDistribuidorExagono);
                marcasDistribuidorExagonoqu.next();
                marcasDistribuidorExagono = marcasDistribuidorExagonoqu.getString("nombre");
                marcasDistribuidorExagonoqu.close();

                // Required: contact name, email, phone, brand name and corporate key.
                if (nombreContacto.equals("") || emailContacto.equals("") || telefonoAsociado.equals("")
                        || marcasDistribuidorExagono.equals("") || claveCorporativaExagono.equals("")) {
                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                            + "     swal(\"Completa todos los campos.\", \"\", \"warning\");\n"
                            + "}");
                } else {

                    Matcher matherExagono = pattern.matcher(emailContacto);

                    Boolean NumeroAsignado = false;
                    if (telefonoAsociado.length() < 10) {
                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                + "     swal(\"El teléfono debe contener minimo 10 números.\", \"\", \"warning\");\n"
                                + "}");
                    } else {
                        if (matherExagono.find() == true) {
                            // Stored-number branch. As in clicsegundamano, there is no
                            // contacts-table step.
                            if (portalInterfazExagono.getValue("TelefonoAsignado") != null && portalInterfazExagono.getValue("TelefonoAsignado").trim().length() != 0) {

                                if (asignarNumero("exagono")) {
                                    if (validarLadaCallTracking(telefonoAsociado).contains("diferente")) {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                            telefonoAsociado = telefonoAsociado;
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("exagono");
                                            asignarNumero("exagono");
                                        } else {
                                            telefonoAsociado = "01".concat(telefonoAsociado);
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("exagono");
                                            asignarNumero("exagono");
                                        }
                                    } else {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("igual")) {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                telefonoAsociado = "044".concat(telefonoAsociado);
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("exagono");
                                                asignarNumero("exagono");
                                            } else {
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("exagono");
                                                asignarNumero("exagono");
                                            }
                                        } else {
                                            if (!telefonoAsociado.contains("01800") && !validarLadaCallTracking(telefonoAsociado).contains("calltrackinginactivo")) {
                                                NumeroAsignado = false;
                                            } else {
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("exagono");
                                                asignarNumero("exagono");
                                            }
                                        }
                                    }
                                } else {
                                    NumeroAsignado = true;
                                }

                                // Insert with corporate key, domain and both brand fields.
                                if (portalInterfazExagono.isEmpty() && NumeroAsignado) {
                                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazExagono});
                                    portalInterfazExagono.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazExagono.setValue("NombreContacto", nombreContacto);
                                    portalInterfazExagono.setValue("ContactoEmail", emailContacto);
                                    portalInterfazExagono.setValue("IdContacto", idContacto);
                                    portalInterfazExagono.setValue("ClaveCorporativa", claveCorporativaExagono);
                                    portalInterfazExagono.setValue("Dominiodelsitio", dominioSitioExagono);
                                    portalInterfazExagono.setValue("TelefonoAsignado", telefonoAsignado);
                                    portalInterfazExagono.setValue("TelefonoAsociado", telefonoAsociado);
                                    portalInterfazExagono.setValue("MarcaDistribuidorid", marcasDistribuidorExagonoid);
                                    portalInterfazExagono.setValue("MarcaDistribuidornombre", marcasDistribuidorExagono);

                                    portalInterfazExagono.getInsertSentences();
                                    if (portalInterfazExagono.insert(false)) {

                                        if (insertarDistribuidoresEquivalencias("exagono")
                                                && insertarDistribuidoresInterfaces("MX00000072")) {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "\t swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        }
                                    } else {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al hacer el registro contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                    }

                                } else if (NumeroAsignado) {
                                    // Update. It keeps the stored tracking number and refreshes
                                    // key, domain and brand.
                                    initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazExagono});
                                    portalInterfazExagono.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazExagono.setValue("NombreContacto", nombreContacto);
                                    portalInterfazExagono.setValue("ContactoEmail", emailContacto);
                                    portalInterfazExagono.setValue("IdContacto", idContacto);
                                    portalInterfazExagono.setValue("ClaveCorporativa", claveCorporativaExagono);
                                    portalInterfazExagono.setValue("Dominiodelsitio", dominioSitioExagono);
                                    // Fills TelefonoAsignado only when the row has none.
                                    if (portalInterfazExagono.getValue("TelefonoAsignado") == null || portalInterfazExagono.getValue("TelefonoAsignado").trim().length() == 0) {
                                        portalInterfazExagono.setValue("TelefonoAsignado", telefonoAsignado);
                                    }
                                    portalInterfazExagono.setValue("TelefoniaAsignada", nombreContacto);
                                    portalInterfazExagono.setValue("TelefonoAsociado", telefonoAsociado);
                                    portalInterfazExagono.setValue("MarcaDistribuidorid", marcasDistribuidorExagonoid);
                                    portalInterfazExagono.setValue("MarcaDistribuidornombre", marcasDistribuidorExagono);

                                    portalInterfazExagono.getUpdateSentences();

                                    if (portalInterfazExagono.update(false)) {
                                        if (insertarDistribuidoresEquivalencias("exagono")
                                                && insertarDistribuidoresInterfaces("MX00000072")) {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"¡Actualización de datos exitoso!\", \"\", \"success\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        }

                                    } else {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al actualizar contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                    }
                                } else if (NumeroAsignado == false) {
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"El teléfono ingresado es incorrecto.\", \"\", \"warning\");\n"
                                            + "}");
                                } else {
                                    getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                }
                            } else {
                                // First-time branch: rejects a phone equal to a tracking number
                                // that starts with 81.
                                if (validarTodosLosNumeros(telefonoAsociado)) {

                                    /**
                                     * Número de contacto en la publicación
                                     * (visible) diferente a numero de enlace
                                     * (no visible).
                                     */
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"El teléfono de enlace debe ser diferente al teléfono de publicación.\", \"\", \"warning\");\n"
                                            + "}");
                                } else {
                                    if (asignarNumero("exagono")) {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("diferente")) {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                telefonoAsociado = telefonoAsociado;
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("exagono");
                                                asignarNumero("exagono");
                                            } else {
                                                telefonoAsociado = "01".concat(telefonoAsociado);
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("exagono");
                                                asignarNumero("exagono");
                                            }
                                        } else {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("igual")) {
                                                if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                    telefonoAsociado = "044".concat(telefonoAsociado);
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("exagono");
                                                    asignarNumero("exagono");
                                                } else {
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("exagono");
                                                    asignarNumero("exagono");
                                                }
                                            } else {
                                                if (!telefonoAsociado.contains("01800") && !validarLadaCallTracking(telefonoAsociado).contains("calltrackinginactivo")) {
                                                    NumeroAsignado = false;
                                                } else {
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("exagono");
                                                    asignarNumero("exagono");
                                                }
                                            }
                                        }
                                    } else {
                                        NumeroAsignado = true;
                                    }

                                    // First-time insert, with the same columns as the
                                    // stored-number insert.
                                    if (portalInterfazExagono.isEmpty() && NumeroAsignado) {
                                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazExagono});
                                        portalInterfazExagono.setValue("IdDistribuidor", idDistribuidor);
                                        portalInterfazExagono.setValue("NombreContacto", nombreContacto);
                                        portalInterfazExagono.setValue("IdContacto", idContacto);
                                        portalInterfazExagono.setValue("ContactoEmail", emailContacto);
                                        portalInterfazExagono.setValue("ClaveCorporativa", claveCorporativaExagono);
                                        portalInterfazExagono.setValue("Dominiodelsitio", dominioSitioExagono);
                                        portalInterfazExagono.setValue("TelefonoAsignado", telefonoAsignado);
                                        portalInterfazExagono.setValue("TelefonoAsociado", telefonoAsociado);
                                        portalInterfazExagono.setValue("MarcaDistribuidorid", marcasDistribuidorExagonoid);
                                        portalInterfazExagono.setValue("MarcaDistribuidornombre", marcasDistribuidorExagono);

                                        portalInterfazExagono.getInsertSentences();
                                        if (portalInterfazExagono.insert(false)) {

                                            if (insertarDistribuidoresEquivalencias("exagono")
                                                    && insertarDistribuidoresInterfaces("MX00000072")) {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "\t swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            } else {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            }
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer el registro contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                        }

                                    } else if (NumeroAsignado) {
                                        // Update for a row without a stored tracking number. The
                                        // form's number fills the empty column.
                                        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazExagono});
                                        portalInterfazExagono.setValue("IdDistribuidor", idDistribuidor);
                                        portalInterfazExagono.setValue("NombreContacto", nombreContacto);
                                        portalInterfazExagono.setValue("ContactoEmail", emailContacto);
                                        portalInterfazExagono.setValue("IdContacto", idContacto);
                                        portalInterfazExagono.setValue("ClaveCorporativa", claveCorporativaExagono);
                                        portalInterfazExagono.setValue("Dominiodelsitio", dominioSitioExagono);
                                        if (portalInterfazExagono.getValue("TelefonoAsignado") == null || portalInterfazExagono.getValue("TelefonoAsignado").trim().length() == 0) {
                                            portalInterfazExagono.setValue("TelefonoAsignado", telefonoAsignado);
                                        }
                                        portalInterfazExagono.setValue("TelefoniaAsignada", nombreContacto);
                                        portalInterfazExagono.setValue("TelefonoAsociado", telefonoAsociado);
                                        portalInterfazExagono.setValue("MarcaDistribuidorid", marcasDistribuidorExagonoid);
                                        portalInterfazExagono.setValue("MarcaDistribuidornombre", marcasDistribuidorExagono);

                                        portalInterfazExagono.getUpdateSentences();
                                        if (portalInterfazExagono.update(false)) {
                                            if (insertarDistribuidoresEquivalencias("exagono")
                                                    && insertarDistribuidoresInterfaces("MX00000072")) {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"¡Actualización de datos exitoso!\", \"\", \"success\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            } else {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            }
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al actualizar contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                        }
                                    } else if (NumeroAsignado == false) {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"El teléfono ingresado es incorrecto.\", \"\", \"warning\");\n"
                                                + "}");
                                    } else {
                                        getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                    }
                                }
                            }
                        } else {
                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"El email ingresado es inválido.\", \"\", \"warning\");\n"
                                    + "}");
                        }
                    }
                }

                /**
                 * * CALL TRACKING
                 */
                actualizarTablaCallTracking(telefonoAsignado, getParameter("telefoniaAsignadaCheckExagono"));
                // Active flag from telefoniaAsignadaCheckExagono. The shared connection was
                // already closed in the multi-publication block.
                actualizarTablaCallTrackingKratos(telefonoAsignado, getParameter("telefoniaAsignadaCheckExagono"));
                break;
            // Replaces the multi-publication list for MX00000125, then saves the portal row with
            // only the contact and phone fields.
            case "clicmilestone":

                // Comma list with a trailing comma, same handling as the other multi-publication
                // cases.
                if (!"".equals(getParameter("checkmile"))) {

                    String dis = getParameter("checkmile").substring(0, getParameter("checkmile").length() - 1);
                    String[] lis = dis.split(",");

                    String sqlD = "DELETE FROM `sicopdbseminuevos`.`multipublicaciondistribuidores` "
                            + "WHERE IdDistribuidorPrincipal='" + sqlLiteral(idDistribuidor) + "' "
                            + " and IdInterfaz='MX00000125'; ";
                    cnn.executeUpdate(sqlD);

                    for (int i = 0; i < lis.length; i++) {
                        String sql = "INSERT INTO `sicopdbseminuevos`.`multipublicaciondistribuidores`"
                                + "(IdInterfaz, IdDistribuidorPrincipal, IdDistribuidor, FechaRegistro)"
                                + "VALUES('MX00000125','" + sqlLiteral(idDistribuidor) + "','" + sqlLiteral(lis[i]) + "',now());";

                        cnn.execute(sql);
                    }

                    cnn.close();

                } else {
                    String sqlD = "DELETE FROM `sicopdbseminuevos`.`multipublicaciondistribuidores` "
                            + "WHERE IdDistribuidorPrincipal='" + sqlLiteral(idDistribuidor) + "' "
                            + " and IdInterfaz='MX00000125'; ";
                    cnn.executeUpdate(sqlD);
                    cnn.close();
                }

                // Loads this portal's own row to decide between insert and update.
                PortalInterfazMilestone portalInterfazMilestone = new PortalInterfazMilestone(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazMilestone.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");

                nombreContacto = getParameter("NombreContactoMilestone");
                emailContacto = getParameter("ContactoEmailMilestone");
                telefonoAsociado = getParameter("TelefonoAsociadoMilestone");
                telefonoAsignado = getParameter("TelefonoAsignadoMilestone");
                idInterface = "MX00000125";
                idContacto = getParameter("IdContactoMilestone");
                //Obtener nombre del contacto
                ConnectionManager nombreContactoMilestone = new ConnectionManager(getServerPoolName());
                String sqlNombreContactoMilestone = "select concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(getParameter("getDealer")) + ".ejecutivos where IdEjecutivo='" + sqlLiteral(idContacto) + "';";
                nombreContactoMilestone.executeQuery(sqlNombreContactoMilestone);
                nombreContactoMilestone.next();
                nombreContacto = nombreContactoMilestone.getString("nombrecontacto");
                nombreContactoMilestone.close();

                // Required: contact name, email and phone.
                if (nombreContacto.equals("") || emailContacto.equals("") || telefonoAsociado.equals("")) {
                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                            + "     swal(\"Completa todos los campos.\", \"\", \"warning\");\n"
                            + "}");
                } else {

                    Matcher matherMilestone = pattern.matcher(emailContacto);

                    Boolean NumeroAsignado = false;
                    Boolean portalMilestone = false;
                    if (telefonoAsociado.length() < 10) {
                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                + "     swal(\"El teléfono debe contener minimo 10 números.\", \"\", \"warning\");\n"
                                + "}");
                    } else {
                        if (matherMilestone.find() == true) {
                            // Stored-number branch of this case.
                            if (portalInterfazMilestone.getValue("TelefonoAsignado") != null && portalInterfazMilestone.getValue("TelefonoAsignado").trim().length() != 0) {

                                if (asignarNumero("milestone")) {
                                    if (validarLadaCallTracking(telefonoAsociado).contains("diferente")) {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                            telefonoAsociado = telefonoAsociado;
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("milestone");
                                            asignarNumero("milestone");
                                        } else {
                                            telefonoAsociado = "01".concat(telefonoAsociado);
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("milestone");
                                            asignarNumero("milestone");
                                        }
                                    } else {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("igual")) {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                telefonoAsociado = "044".concat(telefonoAsociado);
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("milestone");
                                                asignarNumero("milestone");
                                            } else {
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("milestone");
                                                asignarNumero("milestone");
                                            }
                                        } else {
                                            if (!telefonoAsociado.contains("01800") && !validarLadaCallTracking(telefonoAsociado).contains("calltrackinginactivo")) {
                                                NumeroAsignado = false;
                                            } else {
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("milestone");
                                                asignarNumero("milestone");
                                            }
                                        }
                                    }
                                } else {
                                    NumeroAsignado = true;
                                }

                                // Insert with contact, email, executive id and phones only.
                                if (portalInterfazMilestone.isEmpty() && NumeroAsignado) {
                                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazMilestone});
                                    portalInterfazMilestone.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazMilestone.setValue("NombreContacto", nombreContacto);
                                    portalInterfazMilestone.setValue("ContactoEmail", emailContacto);
                                    portalInterfazMilestone.setValue("IdContacto", idContacto);
                                    portalInterfazMilestone.setValue("TelefonoAsignado", telefonoAsignado);
                                    portalInterfazMilestone.setValue("TelefonoAsociado", telefonoAsociado);
                                    portalInterfazMilestone.getInsertSentences();
                                    if (portalInterfazMilestone.insert(false)) {

                                        if (insertarDistribuidoresEquivalencias("milestone")
                                                && insertarDistribuidoresInterfaces("MX00000125")) {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "\t swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        }
                                    } else {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al hacer el registro contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                    }

                                } else if (NumeroAsignado) {
                                    // Update. It keeps the stored tracking number and writes the
                                    // contact name into TelefoniaAsignada.
                                    initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazMilestone});
                                    portalInterfazMilestone.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazMilestone.setValue("NombreContacto", nombreContacto);
                                    portalInterfazMilestone.setValue("ContactoEmail", emailContacto);
                                    portalInterfazMilestone.setValue("IdContacto", idContacto);
                                    if (portalInterfazMilestone.getValue("TelefonoAsignado") == null || portalInterfazMilestone.getValue("TelefonoAsignado").trim().length() == 0) {
                                        portalInterfazMilestone.setValue("TelefonoAsignado", telefonoAsignado);
                                    }
                                    portalInterfazMilestone.setValue("TelefoniaAsignada", nombreContacto);
                                    portalInterfazMilestone.setValue("TelefonoAsociado", telefonoAsociado);
                                    portalInterfazMilestone.getUpdateSentences();

                                    if (portalInterfazMilestone.update(false)) {
                                        if (insertarDistribuidoresEquivalencias("milestone")
                                                && insertarDistribuidoresInterfaces("MX00000125")) {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"¡Actualización de datos exitoso!\", \"\", \"success\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        }
                                    } else {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al actualizar contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                    }
                                } else if (NumeroAsignado == false) {
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"El teléfono ingresado es incorrecto.\", \"\", \"warning\");\n"
                                            + "}");
                                } else {
                                    getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                }
                            } else {
                                // First-time branch: rejects a phone equal to a tracking number
                                // that starts with 81.
                                if (validarTodosLosNumeros(telefonoAsociado)) {

                                    /**
                                     * Número de contacto en la publicación
                                     * (visible) diferente a numero de enlace
                                     * (no visible).
                                     */
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"El teléfono de enlace debe ser diferente al teléfono de publicación.\", \"\", \"warning\");\n"
                                            + "}");
                                } else {
                                    if (asignarNumero("milestone")) {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("diferente")) {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                telefonoAsociado = telefonoAsociado;
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("milestone");
                                                asignarNumero("milestone");
                                            } else {
                                                telefonoAsociado = "01".concat(telefonoAsociado);
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("milestone");
                                                asignarNumero("milestone");
                                            }
                                        } else {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("igual")) {
                                                if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                    telefonoAsociado = "044".concat(telefonoAsociado);
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("milestone");
                                                    asignarNumero("milestone");
                                                } else {
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("milestone");
                                                    asignarNumero("milestone");
                                                }
                                            } else {
                                                if (!telefonoAsociado.contains("01800") && !validarLadaCallTracking(telefonoAsociado).contains("calltrackinginactivo")) {
                                                    NumeroAsignado = false;
                                                } else {
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("milestone");
                                                    asignarNumero("milestone");
                                                }
                                            }
                                        }
                                    } else {
                                        NumeroAsignado = true;
                                    }

                                    // First-time insert, with the same columns as the
                                    // stored-number insert.
                                    if (portalInterfazMilestone.isEmpty() && NumeroAsignado) {
                                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazMilestone});
                                        portalInterfazMilestone.setValue("IdDistribuidor", idDistribuidor);
                                        portalInterfazMilestone.setValue("NombreContacto", nombreContacto);
                                        portalInterfazMilestone.setValue("IdContacto", idContacto);
                                        portalInterfazMilestone.setValue("ContactoEmail", emailContacto);
                                        portalInterfazMilestone.setValue("TelefonoAsignado", telefonoAsignado);
                                        portalInterfazMilestone.setValue("TelefonoAsociado", telefonoAsociado);
                                        portalInterfazMilestone.getInsertSentences();
                                        if (portalInterfazMilestone.insert(false)) {

                                            if (insertarDistribuidoresEquivalencias("milestone")
                                                    && insertarDistribuidoresInterfaces("MX00000125")) {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "\t swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            } else {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            }
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer el registro contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                        }

                                    } else if (NumeroAsignado) {
                                        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazMilestone});
                                        portalInterfazMilestone.setValue("IdDistribuidor", idDistribuidor);
                                        portalInterfazMilestone.setValue("NombreContacto", nombreContacto);
                                        portalInterfazMilestone.setValue("ContactoEmail", emailContacto);
                                        portalInterfazMilestone.setValue("IdContacto", idContacto);
                                        if (portalInterfazMilestone.getValue("TelefonoAsignado") == null || portalInterfazMilestone.getValue("TelefonoAsignado").trim().length() == 0) {
                                            portalInterfazMilestone.setValue("TelefonoAsignado", telefonoAsignado);
                                        }
                                        portalInterfazMilestone.setValue("TelefoniaAsignada", nombreContacto);
                                        portalInterfazMilestone.setValue("TelefonoAsociado", telefonoAsociado);
                                        portalInterfazMilestone.getUpdateSentences();
                                        if (portalInterfazMilestone.update(false)) {
                                            if (insertarDistribuidoresEquivalencias("milestone")
                                                    && insertarDistribuidoresInterfaces("MX00000125")) {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"¡Actualización de datos exitoso!\", \"\", \"success\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            } else {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            }
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al actualizar contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                        }
                                    } else if (NumeroAsignado == false) {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"El teléfono ingresado es incorrecto.\", \"\", \"warning\");\n"
                                                + "}");
                                    } else {
                                        getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                    }
                                }
                            }
                        } else {
                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"El email ingresado es inválido.\", \"\", \"warning\");\n"
                                    + "}");
                        }
                    }
                }
                /**
                 * * CALL TRACKING
                 */
                actualizarTablaCallTracking(telefonoAsignado, getParameter("telefoniaAsignadaCheckMilestone"));
                // Active flag from telefoniaAsignadaCheckMilestone.
                actualizarTablaCallTrackingKratos(telefonoAsignado, getParameter("telefoniaAsignadaCheckMilestone"));
                break;
            // Saves the settings for interface MX00000003. It also stores a login and signature in
            // the contacts row and opens configuration windows after a successful save.
            case "clicautocosmos":

                PortalInterfazAutocosmos portalInterfazAutocosmos = new PortalInterfazAutocosmos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazAutocosmos.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");

                nombreContacto = getParameter("NombreContactoAutocosmos");
                emailContacto = getParameter("ContactoEmailAutocosmos");
                telefonoAsociado = getParameter("TelefonoAsociadoAutocosmos");
                telefonoAsignado = getParameter("TelefonoAsignadoAutoCosmos");
                // Login is required and must match the email pattern as well.
                login = getParameter("Login");
                signature = getParameter("Signature");
                // Puts back plus signs that arrive as spaces, since form encoding decodes '+' to a
                // space. "ab cd" becomes "ab+cd".
                signature = signature.replace(" ", "+");
                // Interface id for the call-tracking rows and the interface link.
                idInterface = "MX00000003";
                idContacto = getParameter("IdContactoAutocosmos");
                //Obtener nombre del contacto
                ConnectionManager nombreContactoAutocosmos = new ConnectionManager(getServerPoolName());
                String sqlNombreContactoAutocosmos = "select concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(getParameter("getDealer")) + ".ejecutivos where IdEjecutivo='" + sqlLiteral(idContacto) + "';";
                nombreContactoAutocosmos.executeQuery(sqlNombreContactoAutocosmos);
                nombreContactoAutocosmos.next();
                nombreContacto = nombreContactoAutocosmos.getString("nombrecontacto");
                nombreContactoAutocosmos.close();

                // Required: contact name, email, phone and login. The signature is not required.
                if (nombreContacto.equals("") || emailContacto.equals("") || telefonoAsociado.equals("") || login.equals("")) {
                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                            + "     swal(\"Completa todos los campos.\", \"\", \"warning\");\n"
                            + "}");
                } else {

                    Matcher mather = pattern.matcher(emailContacto);
                    // Second matcher so the login is checked with the same email pattern.
                    Matcher mather2 = pattern.matcher(login);
                    // Text shown under the success title, telling the user to finish setup on the
                    // portal.
                    String mensajeAutocosmos = "";
                    Boolean NumeroAsignado = false;
                    Boolean ActualizarTablaMaestraAutoCosmos = false;
                    if (telefonoAsociado.length() < 10) {
                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                + "     swal(\"El teléfono debe contener minimo 10 números.\", \"\", \"warning\");\n"
                                + "}");
                    } else {
                        // Both the contact email and the login must match the pattern, otherwise
                        // one combined warning is shown.
                        if (mather.find() == true && mather2.find() == true) {

                            // Stored-number branch of this case.
                            if (portalInterfazAutocosmos.getValue("TelefonoAsignado") != null && portalInterfazAutocosmos.getValue("TelefonoAsignado").trim().length() != 0) {
                                if (asignarNumero("autocosmos")) {
                                    if (validarLadaCallTracking(telefonoAsociado).contains("diferente")) {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                            telefonoAsociado = telefonoAsociado;
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("autocosmos");
                                            asignarNumero("autocosmos");
                                        } else {
                                            telefonoAsociado = "01".concat(telefonoAsociado);
                                            NumeroAsignado = true;
                                            asignarNumeroServidorKratos("autocosmos");
                                            asignarNumero("autocosmos");
                                        }
                                    } else {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("igual")) {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                telefonoAsociado = "044".concat(telefonoAsociado);
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("autocosmos");
                                                asignarNumero("autocosmos");
                                            } else {
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("autocosmos");
                                                asignarNumero("autocosmos");
                                            }
                                        } else {
                                            if (!telefonoAsociado.contains("01800") && !validarLadaCallTracking(telefonoAsociado).contains("calltrackinginactivo")) {
                                                NumeroAsignado = false;
                                            } else {
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("autocosmos");
                                                asignarNumero("autocosmos");
                                            }
                                        }
                                    }
                                } else {
                                    NumeroAsignado = true;
                                }

                                // Writes Login and Signature to the contacts row. Success and
                                // failure both set the flag to true.
                                if (guardarActualizarTablaMaestraAutoCosmos()) {
                                    ActualizarTablaMaestraAutoCosmos = true;
                                } else {
                                    //Permitir guardar y actualizar el numero telephonico
                                    ActualizarTablaMaestraAutoCosmos = true;
                                }
                                // Insert also requires the contacts flag, which is always true by
                                // now.
                                if (portalInterfazAutocosmos.isEmpty() && NumeroAsignado && ActualizarTablaMaestraAutoCosmos) {
                                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazAutocosmos});
                                    portalInterfazAutocosmos.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazAutocosmos.setValue("NombreContacto", nombreContacto);
                                    portalInterfazAutocosmos.setValue("ContactoEmail", emailContacto);
                                    portalInterfazAutocosmos.setValue("IdContacto", idContacto);
                                    portalInterfazAutocosmos.setValue("TelefonoAsignado", telefonoAsignado);
                                    portalInterfazAutocosmos.setValue("TelefonoAsociado", telefonoAsociado);
                                    // First save marks Publicacion as "1".
                                    portalInterfazAutocosmos.setValue("Publicacion", "1");
                                    portalInterfazAutocosmos.getInsertSentences();
                                    if (portalInterfazAutocosmos.insert(false)) {
                                        if (insertarDistribuidoresEquivalencias("AUTOCOSMOS")
                                                && insertarDistribuidoresInterfaces("MX00000003")) {
                                            // The message is placed inside the quoted swal text
                                            // argument.
                                            mensajeAutocosmos = "Por favor configura tus datos en el portal de Auto Cosmos.";
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "    swal(\"¡Registro de datos exitoso!\", \"" + mensajeAutocosmos + "\", \"success\");\n"
                                                    + "}");
                                            // Opens the portal's account configuration page in a
                                            // new window. The first-time branch below opens a
                                            // different portal page.
                                            getResponseScript().openNewWindow("https://www.autocosmos.com.mx/cuentas?returnurl=%2fmicuenta%2fdatos%2fconfiguracionconcesionaria");
                                            // Also opens the datosautocosmos popup at 700 by 515
                                            // before redirecting.
                                            getResponseScript().openNewWindow(getURL("/mobile/configuracion/publicacion/portales/interfaces/datosautocosmos.html"), 0, 0, 700, 515);
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        }
                                    } else {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al hacer el registro contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                    }

                                } else if (NumeroAsignado && ActualizarTablaMaestraAutoCosmos) {
                                    // Update in the stored-number branch. It does not set
                                    // Publicacion.
                                    initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazAutocosmos});
                                    portalInterfazAutocosmos.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazAutocosmos.setValue("NombreContacto", nombreContacto);
                                    portalInterfazAutocosmos.setValue("ContactoEmail", emailContacto);
                                    portalInterfazAutocosmos.setValue("IdContacto", idContacto);
                                    if (portalInterfazAutocosmos.getValue("TelefonoAsignado") == null || portalInterfazAutocosmos.getValue("TelefonoAsignado").trim().length() == 0) {
                                        portalInterfazAutocosmos.setValue("TelefonoAsignado", telefonoAsignado);
                                    }
                                    portalInterfazAutocosmos.setValue("TelefoniaAsignada", nombreContacto);
                                    portalInterfazAutocosmos.setValue("TelefonoAsociado", telefonoAsociado);

                                    portalInterfazAutocosmos.getUpdateSentences();

                                    if (portalInterfazAutocosmos.update(false)) {
                                        if (insertarDistribuidoresEquivalencias("AUTOCOSMOS")
                                                && insertarDistribuidoresInterfaces("MX00000003")) {
                                            mensajeAutocosmos = "Por favor configura tus datos en el portal de Auto Cosmos.";
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "    swal(\"¡Actualización de datos exitoso!\", \"" + mensajeAutocosmos + "\", \"success\");\n"
                                                    + "}");
                                            getResponseScript().openNewWindow("https://www.autocosmos.com.mx/cuentas?returnurl=%2fmicuenta%2fdatos%2fconfiguracionconcesionaria");
                                            getResponseScript().openNewWindow(getURL("/mobile/configuracion/publicacion/portales/interfaces/datosautocosmos.html"), 0, 0, 700, 515);
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                            getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                        }
                                    } else {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"Hubo un error al actualizar contacte a soporte.\", \"\", \"error\");\n"
                                                + "}");
                                    }
                                } else if (NumeroAsignado == false) {
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"El teléfono ingresado es incorrecto.\", \"\", \"warning\");\n"
                                            + "}");
                                } else {
                                    getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                }
                            } else {
                                // First-time branch: rejects a phone equal to a tracking number
                                // that starts with 81.
                                if (validarTodosLosNumeros(telefonoAsociado)) {

                                    /**
                                     * Número de contacto en la publicación
                                     * (visible) diferente a numero de enlace
                                     * (no visible).
                                     */
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"El teléfono de enlace debe ser diferente al teléfono de publicación.\", \"\", \"warning\");\n"
                                            + "}");
                                } else {
                                    if (asignarNumero("autocosmos")) {
                                        if (validarLadaCallTracking(telefonoAsociado).contains("diferente")) {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                telefonoAsociado = telefonoAsociado;
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("autocosmos");
                                                asignarNumero("autocosmos");
                                            } else {
                                                telefonoAsociado = "01".concat(telefonoAsociado);
                                                NumeroAsignado = true;
                                                asignarNumeroServidorKratos("autocosmos");
                                                asignarNumero("autocosmos");
                                            }
                                        } else {
                                            if (validarLadaCallTracking(telefonoAsociado).contains("igual")) {
                                                if (validarLadaCallTracking(telefonoAsociado).contains("movil")) {
                                                    telefonoAsociado = "044".concat(telefonoAsociado);
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("autocosmos");
                                                    asignarNumero("autocosmos");
                                                } else {
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("autocosmos");
                                                    asignarNumero("autocosmos");
                                                }
                                            } else {
                                                if (!telefonoAsociado.contains("01800") && !validarLadaCallTracking(telefonoAsociado).contains("calltrackinginactivo")) {
                                                    NumeroAsignado = false;
                                                } else {
                                                    NumeroAsignado = true;
                                                    asignarNumeroServidorKratos("autocosmos");
                                                    asignarNumero("autocosmos");
                                                }
                                            }
                                        }
                                    } else {
                                        NumeroAsignado = true;
                                    }
                                    // Contacts-row save with Login and Signature for the
                                    // first-time branch.
                                    if (guardarActualizarTablaMaestraAutoCosmos()) {
                                        ActualizarTablaMaestraAutoCosmos = true;
                                    } else {
                                        //Permitir guardar y actualizar el numero telephonico
                                        ActualizarTablaMaestraAutoCosmos = true;
                                    }
                                    if (portalInterfazAutocosmos.isEmpty() && NumeroAsignado && ActualizarTablaMaestraAutoCosmos) {
                                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazAutocosmos});
                                        portalInterfazAutocosmos.setValue("IdDistribuidor", idDistribuidor);
                                        portalInterfazAutocosmos.setValue("NombreContacto", nombreContacto);
                                        portalInterfazAutocosmos.setValue("ContactoEmail", emailContacto);
                                        portalInterfazAutocosmos.setValue("IdContacto", idContacto);
                                        portalInterfazAutocosmos.setValue("TelefonoAsignado", telefonoAsignado);
                                        portalInterfazAutocosmos.setValue("TelefonoAsociado", telefonoAsociado);
                                        portalInterfazAutocosmos.getInsertSentences();
                                        if (portalInterfazAutocosmos.insert(false)) {
                                            if (insertarDistribuidoresEquivalencias("AUTOCOSMOS")
                                                    && insertarDistribuidoresInterfaces("MX00000003")) {
                                                mensajeAutocosmos = "Por favor configura tus datos en el portal de Auto Cosmos.";
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "    swal(\"¡Registro de datos exitoso!\", \"" + mensajeAutocosmos + "\", \"success\");\n"
                                                        + "}");
                                                // The first-time branch opens the portal's
                                                // notification settings page instead of the account
                                                // page.
                                                getResponseScript().openNewWindow("https://www.autocosmos.com.mx/myspace/configuracion/notificaciones");
                                                getResponseScript().openNewWindow(getURL("/mobile/configuracion/publicacion/portales/interfaces/datosautocosmos.html"), 0, 0, 700, 515);
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            } else {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            }
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al hacer el registro contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                        }

                                    } else if (NumeroAsignado && ActualizarTablaMaestraAutoCosmos) {
                                        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazAutocosmos});
                                        portalInterfazAutocosmos.setValue("IdDistribuidor", idDistribuidor);
                                        portalInterfazAutocosmos.setValue("NombreContacto", nombreContacto);
                                        portalInterfazAutocosmos.setValue("ContactoEmail", emailContacto);
                                        portalInterfazAutocosmos.setValue("IdContacto", idContacto);
                                        if (portalInterfazAutocosmos.getValue("TelefonoAsignado") == null || portalInterfazAutocosmos.getValue("TelefonoAsignado").trim().length() == 0) {
                                            portalInterfazAutocosmos.setValue("TelefonoAsignado", telefonoAsignado);
                                        }
                                        portalInterfazAutocosmos.setValue("TelefoniaAsignada", nombreContacto);
                                        portalInterfazAutocosmos.setValue("TelefonoAsociado", telefonoAsociado);
                                        // This update also sets Publicacion to "1".
                                        portalInterfazAutocosmos.setValue("Publicacion", "1");
                                        portalInterfazAutocosmos.getUpdateSentences();
                                        if (portalInterfazAutocosmos.update(false)) {
                                            if (insertarDistribuidoresEquivalencias("AUTOCOSMOS")
                                                    && insertarDistribuidoresInterfaces("MX00000003")) {
                                                mensajeAutocosmos = "Por favor configura tus datos en el portal de Auto Cosmos.";
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "    swal(\"¡Actualización de datos exitoso!\", \"" + mensajeAutocosmos + "\", \"success\");\n"
                                                        + "}");
                                                getResponseScript().openNewWindow("https://www.autocosmos.com.mx/myspace/configuracion/notificaciones");
                                                getResponseScript().openNewWindow(getURL("/mobile/configuracion/publicacion/portales/interfaces/datosautocosmos.html"), 0, 0, 700, 515);
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            } else {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "     swal(\"Hubo un error al hacer equivalencia contacte a soporte.\", \"\", \"error\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                            }
                                        } else {
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "     swal(\"Hubo un error al actualizar contacte a soporte.\", \"\", \"error\");\n"
                                                    + "}");
                                        }
                                    } else if (NumeroAsignado == false) {
                                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                + "     swal(\"El teléfono ingresado es incorrecto.\", \"\", \"warning\");\n"
                                                + "}");
                                    } else {
                                        getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                    }
                                }
                            }
                        } else {
                            // One warning covers both the email and the login failing the pattern.
                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"El campo email y login requieren de un email valido.\", \"\", \"warning\");\n"
                                    + "}");
                        }
                    }
                }
                /**
                 * * CALL TRACKING
                 */
                actualizarTablaCallTracking(telefonoAsignado, getParameter("telefoniaAsignadaCheckAutocosmos"));
                // Active flag from telefoniaAsignadaCheckAutocosmos.
                actualizarTablaCallTrackingKratos(telefonoAsignado, getParameter("telefoniaAsignadaCheckAutocosmos"));
                cnn.close();
                break;
            // Unknown button value: nothing is saved and no alert function is defined.
            default:
                cnn.close();
                break;
        }
    }

    /**
     * Doubles backslashes and single quotes for use inside a '...' literal. For example it's
     * becomes it''s and a\b becomes a\\b. A null returns null, and concatenating that into a query
     * string gives the text null.
     */
    private static String sqlLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Quotes a schema name with backticks and doubles inner backticks. ventas becomes `ventas` and
     * a`b becomes `a``b`. String.valueOf turns a null name into `null`.
     */
    private static String sqlIdentifier(String name) {
        return "`" + String.valueOf(name).replace("`", "``") + "`";
    }


    /*
     * Updates the call-tracking record of the number assigned to the portal
     * interface (or of the given assigned number) with the distributor's data.
     */
protected Boolean asignarNumero(String portal){
        // Returns true when the call-tracking row was updated or nothing needed updating, false
        // after a failed update, which also queues an error alert and redirect. It can return null
        // when telefonoAsignado is empty and portal matches no branch. The writes go to the
        // sicopbdc Calltracking table through the BDC pool.
        Boolean flag;
        flag = null;
        // Empty means no number was picked in the form. The row to update is then the one whose
        // did equals the number already stored in the portal table.
        if (telefonoAsignado.equals("")) {

            // Each portal key loads its own portal row for this distributor.
            if (portal.equals("mercadoLibre")) {
                PortalInterfazMercadoLibre portalInterfazMercadoLibre = new PortalInterfazMercadoLibre(this.getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazMercadoLibre.search(("IdDistribuidor = '"+escaparLiteral(idDistribuidor)+"'"));
                // No stored number means nothing to link, which counts as success.
                if(portalInterfazMercadoLibre.getValue("TelefonoAsignado")==null || portalInterfazMercadoLibre.getValue("TelefonoAsignado").trim().length()==0){
                    flag = true;
                }else
                {
                    // Calltracking rows live in sicopbdc, reached through the BDC pool rather than
                    // the server pool.
                    Calltracking serialesRastreo = new Calltracking(this.getDatasource(getBDCPoolName()), "sicopbdc");
                    // Finds the tracking row whose did equals the stored number.
                    serialesRastreo.search("did= '"+escaparLiteral(portalInterfazMercadoLibre.getValue("TelefonoAsignado"))+"'");
                    // Writes the current telefonoAsociado. Because the constructor calls this
                    // method again after prefixing, the final stored value is the prefixed one.
                    serialesRastreo.setValue("TelefonoDistribuidor",  telefonoAsociado);
                    serialesRastreo.setValue("modificado",  getCurrentSQLDateTime());
                    serialesRastreo.setValue("idmodificado",  getSessionValue("IdUsuario"));
                    // Records which interface and executive the number now serves, taken from the
                    // fields the calling case set.
                    serialesRastreo.setValue("IdInterfaz",  idInterface);
                    serialesRastreo.setValue("IdEjecutivo",  idContacto);
                    serialesRastreo.getUpdateSentences();
                    // A failed update queues its own alert and redirect, and the case's later
                    // alert is queued after it.
                    if (serialesRastreo.update(false)){
                        flag = true;
                    }else
                    {
                        flag = false;
                        this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n" +
                                "     swal(\"Hubo un error al asignar número, porfavor cumuniquese con soporte.\", \"\", \"error\");\n" +
                                "}");
                        this.getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                    }
                }
            }else
            if (portal.equals("seminuevos")) {
                // Same lookup and update for the seminuevos row.
                PortalInterfazSeminuevos portalInterfazSeminuevos = new PortalInterfazSeminuevos(this.getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazSeminuevos.search(("IdDistribuidor = '"+escaparLiteral(idDistribuidor)+"'"));
                if(portalInterfazSeminuevos.getValue("TelefonoAsignado")==null || portalInterfazSeminuevos.getValue("TelefonoAsignado").trim().length()==0){
                    flag = true;
                }else
                {
                    Calltracking serialesRastreo = new Calltracking(this.getDatasource(getBDCPoolName()), "sicopbdc");
                    serialesRastreo.search("did= '"+escaparLiteral(portalInterfazSeminuevos.getValue("TelefonoAsignado"))+"'");
                    serialesRastreo.setValue("TelefonoDistribuidor",  telefonoAsociado);
                    serialesRastreo.setValue("modificado",  getCurrentSQLDateTime());
                    serialesRastreo.setValue("idmodificado",  getSessionValue("IdUsuario"));
                    serialesRastreo.setValue("IdInterfaz",  idInterface);
                    serialesRastreo.setValue("IdEjecutivo",  idContacto);
                    serialesRastreo.getUpdateSentences();
                    if (serialesRastreo.update(false)){
                        flag = true;
                    }else
                    {
                        flag = false;
                        this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n" +
                                "     swal(\"Hubo un error al asignar número, porfavor cumuniquese con soporte.\", \"\", \"error\");\n" +
                                "}");
                        this.getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                    }
                }
            }else
            if (portal.equals("autocosmos")) {
                // Same lookup and update for the autocosmos row.
                PortalInterfazAutocosmos portalInterfazAutocosmos = new PortalInterfazAutocosmos(this.getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazAutocosmos.search(("IdDistribuidor = '"+escaparLiteral(idDistribuidor)+"'"));
                if(portalInterfazAutocosmos.getValue("TelefonoAsignado")==null || portalInterfazAutocosmos.getValue("TelefonoAsignado").trim().length()==0){
                    flag = true;
                }else
                {
                    Calltracking serialesRastreo = new Calltracking(this.getDatasource(getBDCPoolName()), "sicopbdc");
                    serialesRastreo.search("did= '"+escaparLiteral(portalInterfazAutocosmos.getValue("TelefonoAsignado"))+"'");
                    serialesRastreo.setValue("TelefonoDistribuidor",  telefonoAsociado);
                    serialesRastreo.setValue("modificado",  getCurrentSQLDateTime());
                    serialesRastreo.setValue("idmodificado",  getSessionValue("IdUsuario"));
                    serialesRastreo.setValue("IdInterfaz",  idInterface);
                    serialesRastreo.setValue("IdEjecutivo",  idContacto);
                    serialesRastreo.getUpdateSentences();
                    if (serialesRastreo.update(false)){
                        flag = true;
                    }else
                    {
                        flag = false;
                        this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n" +
                                "     swal(\"Hubo un error al asignar número, porfavor cumuniquese con soporte.\", \"\", \"error\");\n" +
                                "}");
                        this.getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                    }
                }
            }else
            if (portal.equals("segundamano")) {
                // Looks up the stored number in the PortalInterfazSegundaMano table.
                PortalInterfazSegundaMano portalInterfazSegundaMano = new PortalInterfazSegundaMano(this.getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazSegundaMano.search(("IdDistribuidor = '"+escaparLiteral(idDistribuidor)+"'"));
                if(portalInterfazSegundaMano.getValue("TelefonoAsignado")==null || portalInterfazSegundaMano.getValue("TelefonoAsignado").trim().length()==0){
                    flag = true;
                }else
                {
                    Calltracking serialesRastreo = new Calltracking(this.getDatasource(getBDCPoolName()), "sicopbdc");
                    serialesRastreo.search("did= '"+escaparLiteral(portalInterfazSegundaMano.getValue("TelefonoAsignado"))+"'");
                    serialesRastreo.setValue("TelefonoDistribuidor",  telefonoAsociado);
                    serialesRastreo.setValue("modificado",  getCurrentSQLDateTime());
                    serialesRastreo.setValue("idmodificado",  getSessionValue("IdUsuario"));
                    serialesRastreo.setValue("IdInterfaz",  idInterface);
                    serialesRastreo.setValue("IdEjecutivo",  idContacto);
                    serialesRastreo.getUpdateSentences();
                    if (serialesRastreo.update(false)){
                        flag = true;
                    }else
                    {
                        flag = false;
                        this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n" +
                                "     swal(\"Hubo un error al asignar número, porfavor cumuniquese con soporte.\", \"\", \"error\");\n" +
                                "}");
                        this.getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                    }
                }
            }else
            if (portal.equals("soloautos")) {
                // Same lookup and update for the soloautos row.
                PortalInterfazSoloAutos portalInterfazSoloAutos = new PortalInterfazSoloAutos(this.getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazSoloAutos.search(("IdDistribuidor = '"+escaparLiteral(idDistribuidor)+"'"));
                if(portalInterfazSoloAutos.getValue("TelefonoAsignado")==null || portalInterfazSoloAutos.getValue("TelefonoAsignado").trim().length()==0){
                    flag = true;
                }else
                {
                    Calltracking serialesRastreo = new Calltracking(this.getDatasource(getBDCPoolName()), "sicopbdc");
                    serialesRastreo.search("did= '"+escaparLiteral(portalInterfazSoloAutos.getValue("TelefonoAsignado"))+"'");
                    serialesRastreo.setValue("TelefonoDistribuidor",  telefonoAsociado);
                    serialesRastreo.setValue("modificado",  getCurrentSQLDateTime());
                    serialesRastreo.setValue("idmodificado",  getSessionValue("IdUsuario"));
                    serialesRastreo.setValue("IdInterfaz",  idInterface);
                    serialesRastreo.setValue("IdEjecutivo",  idContacto);
                    serialesRastreo.getUpdateSentences();
                    if (serialesRastreo.update(false)){
                        flag = true;
                    }else
                    {
                        flag = false;
                        this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n" +
                                "     swal(\"Hubo un error al asignar número, porfavor cumuniquese con soporte.\", \"\", \"error\");\n" +
                                "}");
                        this.getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                    }
                }
            }else
            if (portal.equals("facebook")) {
                // Same lookup and update for the facebook row.
                PortalInterfazFacebook portalInterfazFacebook = new PortalInterfazFacebook(this.getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazFacebook.search(("IdDistribuidor = '"+escaparLiteral(idDistribuidor)+"'"));
                if(portalInterfazFacebook.getValue("TelefonoAsignado")==null || portalInterfazFacebook.getValue("TelefonoAsignado").trim().length()==0){
                    flag = true;
                }else
                {
                    Calltracking serialesRastreo = new Calltracking(this.getDatasource(getBDCPoolName()), "sicopbdc");
                    serialesRastreo.search("did= '"+escaparLiteral(portalInterfazFacebook.getValue("TelefonoAsignado"))+"'");
                    serialesRastreo.setValue("TelefonoDistribuidor",  telefonoAsociado);
                    serialesRastreo.setValue("modificado",  getCurrentSQLDateTime());
                    serialesRastreo.setValue("idmodificado",  getSessionValue("IdUsuario"));
                    serialesRastreo.setValue("IdInterfaz",  idInterface);
                    serialesRastreo.setValue("IdEjecutivo",  idContacto);
                    serialesRastreo.getUpdateSentences();
                    if (serialesRastreo.update(false)){
                        flag = true;
                    }else
                    {
                        flag = false;
                        this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n" +
                                "     swal(\"Hubo un error al asignar número, porfavor cumuniquese con soporte.\", \"\", \"error\");\n" +
                                "}");
                        this.getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                    }
                }
            }else
            if (portal.equals("exagono")) {
                // Same lookup and update for the exagono row.
                PortalInterfazExagono portalInterfazExagono = new PortalInterfazExagono(this.getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazExagono.search(("IdDistribuidor = '"+escaparLiteral(idDistribuidor)+"'"));
                if(portalInterfazExagono.getValue("TelefonoAsignado")==null || portalInterfazExagono.getValue("TelefonoAsignado").trim().length()==0){
                    flag = true;
                }else
                {
                    Calltracking serialesRastreo = new Calltracking(this.getDatasource(getBDCPoolName()), "sicopbdc");
                    serialesRastreo.search("did= '"+escaparLiteral(portalInterfazExagono.getValue("TelefonoAsignado"))+"'");
                    serialesRastreo.setValue("TelefonoDistribuidor",  telefonoAsociado);
                    serialesRastreo.setValue("modificado",  getCurrentSQLDateTime());
                    serialesRastreo.setValue("idmodificado",  getSessionValue("IdUsuario"));
                    serialesRastreo.setValue("IdInterfaz",  idInterface);
                    serialesRastreo.setValue("IdEjecutivo",  idContacto);
                    serialesRastreo.getUpdateSentences();
                    if (serialesRastreo.update(false)){
                        flag = true;
                    }else
                    {
                        flag = false;
                        this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n" +
                                "     swal(\"Hubo un error al asignar número, porfavor cumuniquese con soporte.\", \"\", \"error\");\n" +
                                "}");
                        this.getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                    }
                }
            }else
            if (portal.equals("milestone")) {
                PortalInterfazExagono portalInterfazExagono = new PortalInterfazExagono(this.getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazExagono.search(("IdDistribuidor = '"+escaparLiteral(idDistribuidor)+"'"));
                if(portalInterfazExagono.getValue("TelefonoAsignado")==null || portalInterfazExagono.getValue("TelefonoAsignado").trim().length()==0){
                    flag = true;
                }else
                {
                    Calltracking serialesRastreo = new Calltracking(this.getDatasource(getBDCPoolName()), "sicopbdc");
                    serialesRastreo.search("did= '"+escaparLiteral(portalInterfazExagono.getValue("TelefonoAsignado"))+"'");
                    serialesRastreo.setValue("TelefonoDistribuidor",  telefonoAsociado);
                    serialesRastreo.setValue("modificado",  getCurrentSQLDateTime());
                    serialesRastreo.setValue("idmodificado",  getSessionValue("IdUsuario"));
                    serialesRastreo.setValue("IdInterfaz",  idInterface);
                    serialesRastreo.setValue("IdEjecutivo",  idContacto);
                    serialesRastreo.getUpdateSentences();
                    if (serialesRastreo.update(false)){
                        flag = true;
                    }else
                    {
                        flag = false;
                        this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n" +
                                "     swal(\"Hubo un error al asignar número, porfavor cumuniquese con soporte.\", \"\", \"error\");\n" +
                                "}");
                        this.getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                    }
                }
            }
        }else
        {


                // A number was picked in the form, so that did's row is updated directly.
                Calltracking serialesRastreo = new Calltracking(this.getDatasource(getBDCPoolName()), "sicopbdc");
                serialesRastreo.search("did= '"+escaparLiteral(telefonoAsignado)+"'");
                serialesRastreo.getValue("IdCallTraking");
                if(!telefonoAsignado.equals("")) {

                    // Also sets IdDistribuidor, which ties the number to this distributor.
                    // actualizarTablaCallTracking later checks that link before changing activo.
                    serialesRastreo.setValue("IdDistribuidor",  idDistribuidor);
                    serialesRastreo.setValue("TelefonoDistribuidor",  telefonoAsociado);
                    serialesRastreo.setValue("modificado",  getCurrentSQLDateTime());
                    serialesRastreo.setValue("idmodificado",  getSessionValue("IdUsuario"));
                    serialesRastreo.setValue("IdInterfaz",  idInterface);
                    serialesRastreo.setValue("IdEjecutivo",  idContacto);
                    // Activates the number as part of assigning it.
                    serialesRastreo.setValue("activo",  "1");
                    serialesRastreo.getUpdateSentences();
                    // Update result decides the returned flag. A failure queues an alert and
                    // redirect.
                    if (serialesRastreo.update(false)){
                        flag = true;
                    }else
                    {
                        flag = false;
                        this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n" +
                                "     swal(\"Hubo un error al asignar número, porfavor cumuniquese con soporte.\", \"\", \"error\");\n" +
                                "}");
                        this.getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                    }
                }else
                {
                    flag = true;
                }




        }
        // Boolean result. It stays null if no branch set it.
        return flag;
    }

    /**
     * Doubles every backslash and single quote so a value can sit inside a '...' SQL literal: O'Brien becomes
     * O''Brien. A null input returns null rather than throwing.
     */
    private static String escaparLiteral(String valor) {
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }


    /*
     * Updates the call-tracking record of the assigned number on the call-tracking server.
     * Without an assigned number, the number already stored for the distributor in the given
     * portal's interface is used; if there is none, nothing is updated.
     */
    protected Boolean asignarNumeroServidorKratos(String portal) {

            // Same two-mode logic as asignarNumero, but the writes go as raw UPDATE statements to
            // caldedex.calltracking on the server described by the servidorescalltracking row
            // whose IdServidor is CT00000001. The constructor ignores its result.
            Boolean flag = null;
            String ip = "";
            String user = "";
            String password = "";
            String puerto = "";
            ConnectionManager consultaDatosServidor = new ConnectionManager(this.getBDCPoolName());
            if (consultaDatosServidor.executeQuery("select * from sicopbdc.servidorescalltracking "
                    + " where IdServidor='CT00000001';")) {
                // Only the first row is read.
                consultaDatosServidor.next();

                ip = consultaDatosServidor.getString("IP");
                user = consultaDatosServidor.getString("Usuario");
                password = consultaDatosServidor.getString("Password");
                puerto = consultaDatosServidor.getString("Puerto");

            }
            // The lookup connection is closed before any remote connection is opened.
            consultaDatosServidor.close();

            // Empty means no picked number, so the stored number of the given portal is used as
            // the did.
            if (this.telefonoAsignado.equals("")) {
                if (portal.equals("mercadoLibre")) {
                    PortalInterfazMercadoLibre portalInterfazMercadoLibre = new PortalInterfazMercadoLibre(
                            this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
                    // Portal row lookup with the distributor id escaped by textoSQL.
                    portalInterfazMercadoLibre.search("IdDistribuidor = '" + textoSQL(this.idDistribuidor) + "'");
                    if (portalInterfazMercadoLibre.getValue("TelefonoAsignado") != null
                            && portalInterfazMercadoLibre.getValue("TelefonoAsignado").trim().length() != 0) {
                        // New connection per call, built from the driver class, the remote host
                        // and port, and the caldedex schema.
                        ConnectionManager serialesRastreo = new ConnectionManager("com.mysql.jdbc.Driver",
                                "jdbc:mysql://" + ip + ":" + puerto + "/caldedex", user, password);
                        // Every value is escaped by textoSQL except the timestamp from
                        // getCurrentSQLDateTime. Unlike the picked-number branch, this one leaves
                        // activo and Iddistribuidor unchanged.
                        if (serialesRastreo
                                .executeUpdate("UPDATE caldedex.calltracking SET TelefonoDistribuidor='" + textoSQL(this.telefonoAsociado) + "',"
                                        + " modificado='" + this.getCurrentSQLDateTime() + "', idmodificado='" + textoSQL(this.getSessionValue("IdUsuario")) + "',"
                                        + " idejecutivo='" + textoSQL(this.idContacto) + "', IdInterfaz='" + textoSQL(this.idInterface) + "' "
                                        + " WHERE did='" + textoSQL(portalInterfazMercadoLibre.getValue("TelefonoAsignado")) + "';")) {
                            // executeUpdate's boolean decides success. A false result queues the
                            // error alert and redirect.
                            flag = true;
                        } else {
                            flag = false;
                            this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"Hubo un error al asignar número, porfavor cumuniquese con soporte.\", \"\", \"error\");\n"
                                    + "}");
                            this.getResponseScript().redirect(this.getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                        }

                        // Closed on both outcomes.
                        serialesRastreo.close();
                    } else {
                        // No stored number: nothing to update, reported as success.
                        flag = true;
                    }
                } else if (portal.equals("seminuevos")) {
                    // Same remote update using the seminuevos row's stored number.
                    PortalInterfazSeminuevos portalInterfazSeminuevos = new PortalInterfazSeminuevos(
                            this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
                    portalInterfazSeminuevos.search("IdDistribuidor = '" + textoSQL(this.idDistribuidor) + "'");
                    if (portalInterfazSeminuevos.getValue("TelefonoAsignado") != null
                            && portalInterfazSeminuevos.getValue("TelefonoAsignado").trim().length() != 0) {
                        ConnectionManager serialesRastreo = new ConnectionManager("com.mysql.jdbc.Driver",
                                "jdbc:mysql://" + ip + ":" + puerto + "/caldedex", user, password);
                        if (serialesRastreo
                                .executeUpdate("UPDATE caldedex.calltracking SET TelefonoDistribuidor='" + textoSQL(this.telefonoAsociado) + "',"
                                        + " modificado='" + this.getCurrentSQLDateTime() + "', idmodificado='" + textoSQL(this.getSessionValue("IdUsuario")) + "',"
                                        + " idejecutivo='" + textoSQL(this.idContacto) + "', IdInterfaz='" + textoSQL(this.idInterface) + "' "
                                        + " WHERE did='" + textoSQL(portalInterfazSeminuevos.getValue("TelefonoAsignado")) + "';")) {
                            flag = true;
                        } else {
                            flag = false;
                            this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"Hubo un error al asignar número, porfavor cumuniquese con soporte.\", \"\", \"error\");\n"
                                    + "}");
                            this.getResponseScript().redirect(this.getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                        }
                        serialesRastreo.close();
                    } else {
                        flag = true;
                    }

                } else if (portal.equals("segundamano")) {
                    // Looks up the stored number in the PortalInterfazSegundaMano table.
                    PortalInterfazSegundaMano portalInterfazSegundaMano = new PortalInterfazSegundaMano(
                            this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
                    portalInterfazSegundaMano.search("IdDistribuidor = '" + textoSQL(this.idDistribuidor) + "'");
                    if (portalInterfazSegundaMano.getValue("TelefonoAsignado") != null
                            && portalInterfazSegundaMano.getValue("TelefonoAsignado").trim().length() != 0) {
                        ConnectionManager serialesRastreo = new ConnectionManager("com.mysql.jdbc.Driver",
                                "jdbc:mysql://" + ip + ":" + puerto + "/caldedex", user, password);
                        if (serialesRastreo
                                .executeUpdate("UPDATE caldedex.calltracking SET TelefonoDistribuidor='" + textoSQL(this.telefonoAsociado) + "',"
                                        + " modificado='" + this.getCurrentSQLDateTime() + "', idmodificado='" + textoSQL(this.getSessionValue("IdUsuario")) + "',"
                                        + " idejecutivo='" + textoSQL(this.idContacto) + "', IdInterfaz='" + textoSQL(this.idInterface) + "' "
                                        + " WHERE did='" + textoSQL(portalInterfazSegundaMano.getValue("TelefonoAsignado")) + "';")) {
                            flag = true;
                        } else {
                            flag = false;
                            this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"Hubo un error al asignar número, por favor comuniquese con soporte.\", \"\", \"error\");\n"
                                    + "}");
                            this.getResponseScript().redirect(this.getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                        }
                        serialesRastreo.close();
                    } else {
                        flag = true;
                    }
                } else if (portal.equals("soloautos")) {
                    // Same remote update using the soloautos row's stored number.
                    PortalInterfazSoloAutos portalInterfazSoloAutos = new PortalInterfazSoloAutos(
                            this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
                    portalInterfazSoloAutos.search("IdDistribuidor = '" + textoSQL(this.idDistribuidor) + "'");
                    if (portalInterfazSoloAutos.getValue("TelefonoAsignado") != null
                            && portalInterfazSoloAutos.getValue("TelefonoAsignado").trim().length() != 0) {
                        ConnectionManager serialesRastreo = new ConnectionManager("com.mysql.jdbc.Driver",
                                "jdbc:mysql://" + ip + ":" + puerto + "/caldedex", user, password);
                        if (serialesRastreo
                                .executeUpdate("UPDATE caldedex.calltracking SET TelefonoDistribuidor='" + textoSQL(this.telefonoAsociado) + "',"
                                        + " modificado='" + this.getCurrentSQLDateTime() + "', idmodificado='" + textoSQL(this.getSessionValue("IdUsuario")) + "',"
                                        + " idejecutivo='" + textoSQL(this.idContacto) + "', IdInterfaz='" + textoSQL(this.idInterface) + "' "
                                        + " WHERE did='" + textoSQL(portalInterfazSoloAutos.getValue("TelefonoAsignado")) + "';")) {
                            flag = true;
                        } else {
                            flag = false;
                            this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"Hubo un error al asignar número,  por favor comuniquese con soporte.\", \"\", \"error\");\n"
                                    + "}");
                            this.getResponseScript().redirect(this.getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                        }
                        serialesRastreo.close();
                    } else {
                        flag = true;
                    }
                } else if (portal.equals("facebook")) {
                    // Same remote update using the facebook row's stored number.
                    PortalInterfazFacebook portalInterfazFacebook = new PortalInterfazFacebook(
                            this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
                    portalInterfazFacebook.search("IdDistribuidor = '" + textoSQL(this.idDistribuidor) + "'");
                    if (portalInterfazFacebook.getValue("TelefonoAsignado") != null
                            && portalInterfazFacebook.getValue("TelefonoAsignado").trim().length() != 0) {

                        ConnectionManager serialesRastreo = new ConnectionManager("com.mysql.jdbc.Driver",
                                "jdbc:mysql://" + ip + ":" + puerto + "/caldedex", user, password);
                        if (serialesRastreo
                                .executeUpdate("UPDATE caldedex.calltracking SET TelefonoDistribuidor='" + textoSQL(this.telefonoAsociado) + "',"
                                        + " modificado='" + this.getCurrentSQLDateTime() + "', idmodificado='" + textoSQL(this.getSessionValue("IdUsuario")) + "',"
                                        + " idejecutivo='" + textoSQL(this.idContacto) + "', IdInterfaz='" + textoSQL(this.idInterface) + "' "
                                        + " WHERE did='" + textoSQL(portalInterfazFacebook.getValue("TelefonoAsignado")) + "';")) {
                            flag = true;
                        } else {
                            flag = false;
                            this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"Hubo un error al asignar número,  por favor comuniquese con soporte.\", \"\", \"error\");\n"
                                    + "}");
                            this.getResponseScript().redirect(this.getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                        }
                        serialesRastreo.close();
                    } else {
                        flag = true;
                    }
                }else if (portal.equals("exagono")) {
                   // Same remote update using the exagono row's stored number.
                   PortalInterfazExagono portalInterfazExagono = new PortalInterfazExagono(
                            this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
                    portalInterfazExagono.search("IdDistribuidor = '" + textoSQL(this.idDistribuidor) + "'");
                    if (portalInterfazExagono.getValue("TelefonoAsignado") != null
                            && portalInterfazExagono.getValue("TelefonoAsignado").trim().length() != 0) {

                        ConnectionManager serialesRastreo = new ConnectionManager("com.mysql.jdbc.Driver",
                                "jdbc:mysql://" + ip + ":" + puerto + "/caldedex", user, password);
                        if (serialesRastreo
                                .executeUpdate("UPDATE caldedex.calltracking SET TelefonoDistribuidor='" + textoSQL(this.telefonoAsociado) + "',"
                                        + " modificado='" + this.getCurrentSQLDateTime() + "', idmodificado='" + textoSQL(this.getSessionValue("IdUsuario")) + "',"
                                        + " idejecutivo='" + textoSQL(this.idContacto) + "', IdInterfaz='" + textoSQL(this.idInterface) + "' "
                                        + " WHERE did='" + textoSQL(portalInterfazExagono.getValue("TelefonoAsignado")) + "';")) {
                            flag = true;
                        } else {
                            flag = false;
                            this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"Hubo un error al asignar número,  por favor comuniquese con soporte.\", \"\", \"error\");\n"
                                    + "}");
                            this.getResponseScript().redirect(this.getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                        }
                        serialesRastreo.close();
                    } else {
                        flag = true;
                    }
                }else if (portal.equals("milestone")) {

                   PortalInterfazExagono portalInterfazExagono = new PortalInterfazExagono(
                            this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");

                    portalInterfazExagono.search("IdDistribuidor = '" + textoSQL(this.idDistribuidor) + "'");

                    if (portalInterfazExagono.getValue("TelefonoAsignado") != null
                            && portalInterfazExagono.getValue("TelefonoAsignado").trim().length() != 0) {

                        ConnectionManager serialesRastreo = new ConnectionManager("com.mysql.jdbc.Driver",
                                "jdbc:mysql://" + ip + ":" + puerto + "/caldedex", user, password);

                        if (serialesRastreo
                                .executeUpdate("UPDATE caldedex.calltracking SET TelefonoDistribuidor='" + textoSQL(this.telefonoAsociado) + "',"
                                        + " modificado='" + this.getCurrentSQLDateTime() + "', idmodificado='" + textoSQL(this.getSessionValue("IdUsuario")) + "',"
                                        + " idejecutivo='" + textoSQL(this.idContacto) + "', IdInterfaz='" + textoSQL(this.idInterface) + "' "
                                        + " WHERE did='" + textoSQL(portalInterfazExagono.getValue("TelefonoAsignado")) + "';")) {
                            flag = true;
                        } else {
                            flag = false;
                            this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"Hubo un error al asignar número, porfavor cumuniquese con soporte.\", \"\", \"error\");\n"
                                    + "}");
                            this.getResponseScript().redirect(this.getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                        }

                        serialesRastreo.close();
                    } else {
                        flag = true;
                    }
                } else if (portal.equals("autocosmos")) {
                    // Autocosmos row lookup. Its UPDATE is the only stored-number variant that
                    // also sets activo=1.
                    PortalInterfazAutocosmos portalInterfazAutocosmos = new PortalInterfazAutocosmos(
                            this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");

                    portalInterfazAutocosmos.search("IdDistribuidor = '" + textoSQL(this.idDistribuidor) + "'");

                    if (portalInterfazAutocosmos.getValue("TelefonoAsignado") != null
                            && portalInterfazAutocosmos.getValue("TelefonoAsignado").trim().length() != 0) {

                        ConnectionManager serialesRastreo = new ConnectionManager("com.mysql.jdbc.Driver",
                                "jdbc:mysql://" + ip + ":" + puerto + "/caldedex", user, password);

                        // Sets activo=1 as well, so the stored number is reactivated on each save
                        // of this portal.
                        if (serialesRastreo
                                .executeUpdate("UPDATE caldedex.calltracking SET TelefonoDistribuidor='" + textoSQL(this.telefonoAsociado) + "',"
                                        + " activo=1, modificado='" + this.getCurrentSQLDateTime() + "', idmodificado='" + textoSQL(this.getSessionValue("IdUsuario")) + "',"
                                        + " idejecutivo='" + textoSQL(this.idContacto) + "', IdInterfaz='" + textoSQL(this.idInterface) + "' "
                                        + " WHERE did='" + textoSQL(portalInterfazAutocosmos.getValue("TelefonoAsignado")) + "';")) {
                            flag = true;
                        } else {
                            flag = false;
                            this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"Hubo un error al asignar número, porfavor cumuniquese con soporte.\", \"\", \"error\");\n"
                                    + "}");
                            this.getResponseScript().redirect(this.getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                        }

                        serialesRastreo.close();
                    } else {
                        flag = true;
                    }
                }

            } else if (!this.telefonoAsignado.equals("")) {

                // A number was picked in the form: its remote row gets this distributor's id and
                // is activated.
                ConnectionManager serialesRastreo = new ConnectionManager("com.mysql.jdbc.Driver",
                        "jdbc:mysql://" + ip + ":" + puerto + "/caldedex", user, password);

                // Iddistribuidor, TelefonoDistribuidor, activo, modification data, executive and
                // interface are all set in one statement keyed by the picked did.
                if (serialesRastreo.executeUpdate("UPDATE caldedex.calltracking SET Iddistribuidor='" + textoSQL(this.idDistribuidor) + "',"
                        + " TelefonoDistribuidor='" + textoSQL(this.telefonoAsociado) + "', activo=1, modificado='" + this.getCurrentSQLDateTime() + "',"
                        + " idmodificado='" + textoSQL(this.getSessionValue("IdUsuario")) + "', idejecutivo='" + textoSQL(this.idContacto) + "',"
                        + " IdInterfaz='" + textoSQL(this.idInterface) + "' "
                        + " WHERE did='" + textoSQL(this.telefonoAsignado) + "';")) {
                    flag = true;
                } else {
                    flag = false;
                    this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                            + "     swal(\"Hubo un error al asignar número, porfavor cumuniquese con soporte.\", \"\", \"error\");\n"
                            + "}");
                    this.getResponseScript().redirect(this.getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));

                }
                serialesRastreo.close();
            } else {
                flag = true;
            }
            // Same return rules as asignarNumero; null when the portal key matches none.
            return flag;
        }

    /*
     * Escapes a value for use inside a single-quoted SQL string literal.
     */
    private static String textoSQL(Object valor) {
        // String.valueOf turns null into the text null before escaping, so this returns a non-null
        // string even for a null value, unlike the other escaping helpers.
        return String.valueOf(valor).replace("\\", "\\\\").replace("'", "''");
    }

    
    /* Se escapan las comillas para no alterar la consulta */
    private static String escaparValorConsulta(String valor){
        // For example O'Brien becomes O''Brien, and null input returns null.
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }
    
    /* Funcion para cambiar el estatus calltracking del numero asignado */
    public String actualizarTablaCallTracking(String numeroAsignado, String parametroCheck){
        // Sets activo on the local Calltracking row for numeroAsignado, but only when that row's
        // Iddistribuidor equals this distributor. Returns nohaynumeroaun for an unclaimed or
        // missing number, "true" after an update, noActualizo when the update fails, and "false"
        // when another distributor owns the number. The constructor ignores the result.
        String respuesta = "";
        String valorCheckBox = "";
        // Any value containing "on" counts as ticked and gives activo 1; everything else gives 0.
        if(parametroCheck.contains("on")){
            valorCheckBox = "1";
        }else{
            valorCheckBox= "0";
        }
        // Se escapan las comillas para no alterar la consulta
        String didSeguro = numeroAsignado == null ? null : numeroAsignado.replace("\\", "\\\\").replace("'", "''");
        // Local sicopbdc table through the BDC pool.
        Calltracking serialesRastreo = new Calltracking(getDatasource(getBDCPoolName()), "sicopbdc");
        // An empty numeroAsignado searches for did = '', so the result is normally nohaynumeroaun.
        serialesRastreo.search("did= '"+didSeguro+"'");
        // A row with no distributor counts as not assigned yet.
        if(serialesRastreo.getValue("Iddistribuidor")==null || serialesRastreo.getValue("Iddistribuidor").trim().length()==0){
            respuesta = "nohaynumeroaun";
        }else{
            // Exact string match with the request's distributor id.
            if(serialesRastreo.getValue("Iddistribuidor").equals(idDistribuidor)){
                // The value is parsed back to an int, 1 or 0.
                serialesRastreo.setValue("activo", Integer.parseInt(valorCheckBox));
                serialesRastreo.getUpdateSentences();
                if(serialesRastreo.update(false)){
                    respuesta = "true";
                }else{
                     respuesta = "noActualizo";
                }
            }else{
                respuesta = "false";
            }
        }
        return respuesta;
    }//Regresa true si es correcto
    
    /**
     * Remote counterpart of actualizarTablaCallTracking. It reads the server credentials as
     * asignarNumeroServidorKratos does, then checks and updates caldedex.calltracking with raw
     * SQL. Returns "" if the select fails, otherwise the same codes as the local version.
     */
    public String actualizarTablaCallTrackingKratos(String numeroAsignado, String parametroCheck){
        Boolean flag = null;
        String ip ="";
        String user ="";
        String password="";
        String puerto="";
        ConnectionManager consultaDatosServidor;
        consultaDatosServidor = new ConnectionManager(getBDCPoolName());
        // Same CT00000001 server row. Failure leaves empty credentials.
        if(consultaDatosServidor.executeQuery("select * from sicopbdc.servidorescalltracking  where IdServidor='CT00000001';")){
            consultaDatosServidor.next();
             ip = consultaDatosServidor.getString("IP");
             user = consultaDatosServidor.getString("Usuario");
             password = consultaDatosServidor.getString("Password");
             puerto = consultaDatosServidor.getString("Puerto");
        }
        consultaDatosServidor.close();
        String respuesta = "";
        String valorCheckBox = "";
        // Same rule: any value containing "on" gives 1.
        if(parametroCheck.contains("on")){
            valorCheckBox = "1";
        }else{
            valorCheckBox= "0";
        }
        // Se escapan las comillas para no alterar la consulta
        String didSeguro = numeroAsignado == null ? null : numeroAsignado.replace("\\", "\\\\").replace("'", "''");
        ConnectionManager serialesRastreo;
        // Fresh remote connection, closed at the end.
        serialesRastreo = new ConnectionManager("com.mysql.jdbc.Driver","jdbc:mysql://"+ip+":"+puerto+"/caldedex",user,password);
        // Only the first matching row is examined.
        if(serialesRastreo.executeQuery("select * from caldedex.calltracking where did= '"+didSeguro+"'")){
            serialesRastreo.next();
            // Empty or null Iddistribuidor means the number is not assigned yet.
            if(serialesRastreo.getString("Iddistribuidor")==null || serialesRastreo.getString("Iddistribuidor").trim().length()==0){
                respuesta = "nohaynumeroaun";
            }else{
                // Only this distributor's own number may be toggled.
                if(serialesRastreo.getString("Iddistribuidor").equals(idDistribuidor)){
                    // The int value 1 or 0 is put straight into the statement.
                    if(serialesRastreo.executeUpdate("UPDATE caldedex.calltracking SET activo="+Integer.parseInt(valorCheckBox)+" WHERE did='"+didSeguro+"';")){
                        respuesta = "true";
                    }else{
                         respuesta = "noActualizo";
                    }
                }else{
                    respuesta = "false";
                }
                
            }
        }
        // Closed on every path.
        serialesRastreo.close();
        return respuesta;
    }
    
    /**
     * Inserts or updates the distributor's contacts row with the clicmercado store and location
     * data. Returns true on success. On failure it queues an error alert and returns the initial
     * null.
     */
    protected Boolean guardarActualizarTablaMaestraMercadoLibre(){
        Boolean flag = null;
        // A fresh instance, separate from the class field, searched by the escaped distributor id.
        DistribuidoresInterfacesContactos distribuidoresInterfacesContactos = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()),"sicopdbseminuevos");
        distribuidoresInterfacesContactos.search("IdDistribuidor = '"+escaparValorConsulta(idDistribuidor)+"'");
        // No contacts row yet, so one is built and inserted.
        if(distribuidoresInterfacesContactos.isEmpty()){
            // The explicit values below set the columns this method works out itself.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{distribuidoresInterfacesContactos});
            distribuidoresInterfacesContactos.setValue("IdDistribuidor", idDistribuidor);
            distribuidoresInterfacesContactos.setValue("MercLibCodeAuth", mercLibCodeAuth);
            distribuidoresInterfacesContactos.setValue("MerclibStore", tiendaSucursal);
            distribuidoresInterfacesContactos.setValue("MercLibNeighborhood_Id", mercLibNeighborhood_Id);
            distribuidoresInterfacesContactos.setValue("MercLibNeighborhood_Name", mercLibNeighborhood_Name);
            distribuidoresInterfacesContactos.setValue("MercLibCity_Id", mercLibCity_Id);
            distribuidoresInterfacesContactos.setValue("MercLibCity_Name", mercLibCity_Name);
            distribuidoresInterfacesContactos.setValue("MercLibState_Id", mercLibState_Id);
            distribuidoresInterfacesContactos.setValue("MercLibState_Name", mercLibState_Name);
            distribuidoresInterfacesContactos.setValue("MercLibCountry_Id", mercLibCountry_Id);
            distribuidoresInterfacesContactos.setValue("MercLibCountry_Name", mercLibCountry_Name);
            // Fills Signature only when it is still empty; in clicmercado it holds the empty
            // default unless the request filled it.
            if(distribuidoresInterfacesContactos.getValue("Signature")==null || distribuidoresInterfacesContactos.getValue("Signature").trim().length()==0){
                distribuidoresInterfacesContactos.setValue("Signature", signature.replace(" ", "+"));
            } 
            distribuidoresInterfacesContactos.getInsertSentences();
            // Insert result sets the flag. Failure queues the registration error alert.
            if(distribuidoresInterfacesContactos.insert(false)){
                flag = true;
            }else{
                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                      + "     swal(\"Hubo un error al registrar tabla maestra interfaces contactar con soporte.\", \"\", \"error\");\n"
                      + "}");        
            }
        }else{
            // Existing row: only store and location columns are updated, and the auth code and
            // signature stay as stored.
            distribuidoresInterfacesContactos.setValue("MerclibStore", tiendaSucursal);
            distribuidoresInterfacesContactos.setValue("MercLibNeighborhood_Id", mercLibNeighborhood_Id);
            distribuidoresInterfacesContactos.setValue("MercLibNeighborhood_Name", mercLibNeighborhood_Name);
            distribuidoresInterfacesContactos.setValue("MercLibCity_Id", mercLibCity_Id);
            distribuidoresInterfacesContactos.setValue("MercLibCity_Name", mercLibCity_Name);
            distribuidoresInterfacesContactos.setValue("MercLibState_Id", mercLibState_Id);
            distribuidoresInterfacesContactos.setValue("MercLibState_Name", mercLibState_Name);
            distribuidoresInterfacesContactos.setValue("MercLibCountry_Id", mercLibCountry_Id);
            distribuidoresInterfacesContactos.setValue("MercLibCountry_Name", mercLibCountry_Name);
            distribuidoresInterfacesContactos.getUpdateSentences();
            if(distribuidoresInterfacesContactos.update(false)){
                flag = true;
            }else{
                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                      + "     swal(\"Hubo un error al actualizar tabla maestra interfaces contactar con soporte.\", \"\", \"error\");\n"
                      + "}");
            }
        }
        // Callers treat both outcomes as allowing the portal save.
        return flag;
    }//Regresa true si se guardo correctamente
    
    
    /**
     * Same insert-or-update pattern for clicseminuevos, storing only the LATAM province and city
     * ids. Returns true on success or null after queuing an error alert.
     */
    protected Boolean guardarActualizarTablaMaestraSemiNuevos(){
        Boolean flag = null;
        DistribuidoresInterfacesContactos distribuidoresInterfacesContactos = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()),"sicopdbseminuevos");
        distribuidoresInterfacesContactos.search("IdDistribuidor = '"+escaparValorConsulta(idDistribuidor)+"'");
        if(distribuidoresInterfacesContactos.isEmpty()){
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{distribuidoresInterfacesContactos});
            distribuidoresInterfacesContactos.setValue("IdDistribuidor", idDistribuidor);
            distribuidoresInterfacesContactos.setValue("MercLibCodeAuth", mercLibCodeAuth);
            //SemiNuevos
            distribuidoresInterfacesContactos.setValue("IdDistribuidor", idDistribuidor);
            // Province and city ids, not their names, go into the contacts row.
            distribuidoresInterfacesContactos.setValue("ProvinceID_Latam", provinceID_Latam);
            distribuidoresInterfacesContactos.setValue("CityID_Latam", cityID_Latam);
            if(distribuidoresInterfacesContactos.getValue("Signature")==null || distribuidoresInterfacesContactos.getValue("Signature").trim().length()==0){
                distribuidoresInterfacesContactos.setValue("Signature", signature.replace(" ", "+"));
            } 
            distribuidoresInterfacesContactos.getUpdateSentences();
            // The write for a new row goes through insert(false), whose boolean sets the flag.
            if(distribuidoresInterfacesContactos.insert(false)){
                flag = true;
            }else{
                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                      + "     swal(\"Hubo un error al registrar tabla maestra interfaces contactar con soporte.\", \"\", \"error\");\n"
                      + "}");        
            }
        }else{
            //SemiNuevos
            distribuidoresInterfacesContactos.setValue("ProvinceID_Latam", provinceID_Latam);
            // Existing row: only the two LATAM ids change.
            distribuidoresInterfacesContactos.setValue("CityID_Latam", cityID_Latam);
            distribuidoresInterfacesContactos.getUpdateSentences();
            if(distribuidoresInterfacesContactos.update(false)){
                flag = true;
            }else{
                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                      + "     swal(\"Hubo un error al actualizar tabla maestra interfaces contactar con soporte.\", \"\", \"error\");\n"
                      + "}");
            }
        }
        // True or null. The seminuevos case proceeds either way.
        return flag;
    }//Regresa true si se guardo correctamente
    
    
    /**
     * Same insert-or-update pattern for clicautocosmos, storing Login and Signature from the
     * shared fields. Returns true or null.
     */
    protected Boolean guardarActualizarTablaMaestraAutoCosmos(){
        Boolean flag = null;
        DistribuidoresInterfacesContactos distribuidoresInterfacesContactos = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()),"sicopdbseminuevos");
        distribuidoresInterfacesContactos.search("IdDistribuidor = '"+escaparValorConsulta(idDistribuidor)+"'");
        if(distribuidoresInterfacesContactos.isEmpty()){
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{distribuidoresInterfacesContactos});
            distribuidoresInterfacesContactos.setValue("IdDistribuidor", idDistribuidor);
            distribuidoresInterfacesContactos.setValue("MercLibCodeAuth", mercLibCodeAuth);
            //AutoCosmos
            distribuidoresInterfacesContactos.setValue("Login", login);
            // Always overwrites Signature. replace(" ", "+") repeats the conversion already done
            // in the constructor and changes nothing more.
            distribuidoresInterfacesContactos.setValue("Signature"/*Password*/,signature.replace(" ", "+"));          
            distribuidoresInterfacesContactos.getUpdateSentences();
            if(distribuidoresInterfacesContactos.insert(false)){
                flag = true;
            }else{
                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                      + "     swal(\"Hubo un error al registrar tabla maestra interfaces contactar con soporte.\", \"\", \"error\");\n"
                      + "}");        
            }
        }else{
            // Existing row: Login and Signature are replaced with the submitted values, even an
            // empty signature.
            distribuidoresInterfacesContactos.setValue("Login", login);
            distribuidoresInterfacesContactos.setValue("Signature"/*Password*/,signature.replace(" ", "+"));    
            distribuidoresInterfacesContactos.getUpdateSentences();
            if(distribuidoresInterfacesContactos.update(false)){
                flag = true;
            }else{
                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                      + "     swal(\"Hubo un error al actualizar tabla maestra interfaces contactar con soporte.\", \"\", \"error\");\n"
                      + "}");
            }
        }
        // True or null; the caller proceeds either way.
        return flag;
    }//Regresa true si se guardo correctamente
    
    
    /**
     * Checks whether numeroasociado equals any tracking number whose did starts with 81. It
     * returns true on the first match. After a scan with no match the last comparison leaves
     * false.
     */
    public Boolean validarTodosLosNumeros(String numeroasociado){
        Boolean res = true;
        Calltracking serialesRastreo= new Calltracking(getDatasource(getBDCPoolName()),"sicopbdc");
        // LIKE '81%' keeps only dids beginning with 81, for example 8112345678.
        serialesRastreo.search("did like '81%'");
        if(!serialesRastreo.isEmpty()){
            // do/while reads the current row before moveNext, so the first row is checked too.
            do{
                // Exact string comparison. A phone typed with a prefix, such as 018112345678, does
                // not match 8112345678.
                if(serialesRastreo.getValue("did").equals(numeroasociado)){
                    res= true;
                    return res;
                }else{
                    res=false;
                }
            }while(serialesRastreo.moveNext());
        }
        // Result after the loop, or the initial value when no row starts with 81.
        return res;
    }
    
    /**
     * Classifies the phone for call tracking and cleans telefonoAsociado as a side effect. It asks
     * getApiSerialTelefonico for lada and type using the session distributor's lada. Results:
     * diferenteMonterreymovil, diferenteMonterreylocal, igualMonterreyymovil, igualMonterreylocal,
     * calltrackinginactivo when no number is picked, or incorrecto when the lookup fails. Callers
     * test them with contains.
     */
    public String validarLadaCallTracking(String numeroasociado){
        // Loads the session's distributor through the BDC pool and database to get its Lada.
        Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        distribuidores.addRow();
        // Uses the session IdDistribuidor, which may differ from the request parameter used
        // everywhere else.
        distribuidores.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
        distribuidores.searchById();
        String res = "";
        SerialTelefonico telefono= new SerialTelefonico();
        // Lookup result object; getLada, getTipo and isCorrecto drive the branches below.
        telefono = getApiSerialTelefonico(numeroasociado,distribuidores.getValue("Lada"));
        // Works on the field, not the argument. A leading 01 is removed unless the number starts
        // with 01800, so 015512345678 becomes 5512345678. Callers guarantee at least 10
        // characters, so the substrings fit.
        if(telefonoAsociado.substring(0, 2).contains("01")){ //Aqui quitamos el 01 que le agregaron los clientes
            if(!telefonoAsociado.substring(0, 5).contains("01800")){
                telefonoAsociado = telefonoAsociado.replaceFirst("01", "");
            }   
        }else{
            // A leading 044 or 045 is removed, so 0448112345678 becomes 8112345678.
            if(telefonoAsociado.substring(0, 3).contains("044")){ //Aqui tambien le quitamos el 044 y el 045
                telefonoAsociado = telefonoAsociado.replaceFirst("044", "");
            }else{
                if(telefonoAsociado.substring(0, 3).contains("045")){ 
                    telefonoAsociado = telefonoAsociado.replaceFirst("045", "");
                }
            }
        }
        // Only a valid lookup gets a lada class; anything else is incorrecto.
        if(telefono.isCorrecto()){ /*Validaciones de lada y tipo del numero para el callTracking*/
            // Lada without 81 gives the diferente results.
            if(!telefono.getLada().contains("81")){ //entro la validacion de que el numero es diferente a 81
                // Tipo M is treated as mobile, any other tipo as landline.
                if(telefono.getTipo().equalsIgnoreCase("M")){ //Aqui se verifica si el numero del cliente es telmovil
                    // A picked tracking number gives the full class name; without one the result
                    // is calltrackinginactivo.
                    if(!telefonoAsignado.equals("")){ //Tenia un numero asignado
                        res = "diferenteMonterreymovil";
                    }else{
                        res = "calltrackinginactivo";
                        telefonoAsociado = telefonoAsociado;
                    }
                }else{
                    if(!telefonoAsignado.equals("")){ 
                        res = "diferenteMonterreylocal";
                    }else{
                        // Landline outside 81 with no picked number: a 01 is added back unless it
                        // is a 01800 number. So 5512345678 becomes 015512345678 and 018001234567
                        // stays unchanged.
                        res = "calltrackinginactivo";
                        if(!telefonoAsociado.contains("01800")){ //Aqui evaluamos si el numero es 01800 si es asi se pone pues aqui no se le concatena el 01 al principio ni 044, 045
                            telefonoAsociado= "01"+telefonoAsociado;
                        }
                    }
                }
            }else{
                // Lada containing 81: mobile and landline give the igual results, or
                // calltrackinginactivo without a picked number.
                if(telefono.getTipo().equalsIgnoreCase("M")){ //Aqui se verifica si el numero del cliente es telmovil
                    if(!telefonoAsignado.equals("")){ //Tenia un numero asignado
                        res = "igualMonterreyymovil";
                    }else{
                        res = "calltrackinginactivo";
                    }
                }else{
                    if(!telefonoAsignado.equals("")){ 
                        res = "igualMonterreylocal";
                    }else{
                        res = "calltrackinginactivo";
                    }
                }
            }
        } else{
            res = "incorrecto";
        }
        // Callers compare with contains. "igualMonterreyymovil" contains "movil", so the mobile
        // test matches it.
        return res;
    }


    /**
     * Upserts one named publication package for an interface and distributor. On update
     * cantidadTotal becomes contratados and cantidadRestante contratados minus actuales.
     * Integer.parseInt throws NumberFormatException for empty or non-numeric counts.
     */
    public boolean insertarPaquetesAutocosmos(String idInterfaz, String idDistribuidor, String actuales, String contratados, String nombrePaquete) {

        boolean res = false;

        PaquetesPublicacion paquetesPublicacion = new PaquetesPublicacion(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        // Package key: interface, distributor and package name, each escaped.
        paquetesPublicacion.search("IdInterfaz = '" + escaparSql(idInterfaz) + "' and IdDistribuidor = '" + escaparSql(idDistribuidor) + "' and NombrePaquete = '" + escaparSql(nombrePaquete) + "' ");

        if (!paquetesPublicacion.isEmpty()) {

            int sumaPaquetesNuevos = 0;
            int nuevaCantitadtotal = 0;

            // Difference from the stored total. Total 10 and contratados 15 give 5.
            sumaPaquetesNuevos = Integer.parseInt(contratados) - Integer.parseInt(paquetesPublicacion.getValue("cantidadTotal"));
            nuevaCantitadtotal = Integer.parseInt(paquetesPublicacion.getValue("cantidadTotal")) + sumaPaquetesNuevos;

            paquetesPublicacion.setValue("cantidadTotal", nuevaCantitadtotal + "");
            // With total 15 and actuales 4 the remaining count is 11, stored as text.
            paquetesPublicacion.setValue("cantidadRestante", nuevaCantitadtotal - Integer.parseInt(actuales) + "");

            paquetesPublicacion.getUpdateSentences();
            if (paquetesPublicacion.update(false)) {

                res = true;

            } else {

                res = false;

            }

        } else {

            // No package yet: a new row with both counts worked out from the arguments.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{paquetesPublicacion});
            paquetesPublicacion.setValue("IdInterfaz", idInterfaz);
            paquetesPublicacion.setValue("IdDistribuidor", idDistribuidor);
            paquetesPublicacion.setValue("NombrePaquete", nombrePaquete);
            paquetesPublicacion.setValue("cantidadTotal", Integer.parseInt(contratados) + "");
            // Contratados 8 and actuales 3 give cantidadRestante 5. A negative result is stored as
            // is.
            paquetesPublicacion.setValue("cantidadRestante", (Integer.parseInt(contratados) - Integer.parseInt(actuales)) + "");

            paquetesPublicacion.setValue("Nombre", nombrePaquete);
            paquetesPublicacion.getInsertSentences();
            if (paquetesPublicacion.insert(false)) {

                res = true;

            } else {

                res = false;

            }

        }

        return res;

    }

    /**
     * True when at least one contracted count is neither "0" nor "". ("0", "", "3") gives true and
     * ("0", "", "0") gives false. "00" counts as filled because only the exact strings are
     * compared.
     */
    public boolean validarPaquetesPublicacionContratadosAutocosmos(String contratadosSimples, String contratadosEstandar, String contratadosDestacados) {
        boolean res = false;

        // Each pair of tests guards one package size.
        if ((!(contratadosSimples.equals("0")) && !(contratadosSimples.equals("")))
                || (!(contratadosEstandar.equals("0")) && !(contratadosEstandar.equals("")))
                || (!(contratadosDestacados.equals("0")) && !(contratadosDestacados.equals("")))) {
            res = true;
        } else {
            res = false;
        }

        return res;
    }

    /**
     * Same rule applied to the current counts.
     */
    public boolean validarPaquetesPublicacionActualesAutocosmos(String actualesSimples, String actualesEstandar, String actualesDestacados) {
        boolean res = false;

        if ((!(actualesSimples.equals("0")) && !(actualesSimples.equals("")))
                || (!(actualesEstandar.equals("0")) && !(actualesEstandar.equals("")))
                || (!(actualesDestacados.equals("0")) && !(actualesDestacados.equals("")))) {
            res = true;
        } else {
            res = false;
        }

        return res;
    }

    /**
     * True only when each contracted count is at least the current one. (5,3), (2,2), (1,0)
     * passes, while (1,2) for any size fails. Empty strings throw NumberFormatException.
     */
    public boolean validarDiferencias(String actualesSimples, String contratadosSimples, String actualesEstandar, String contratadosEstandar, String actualesDestacados, String contratadosDestacados) {
        boolean res = false;

        // All three comparisons must hold, and parsing happens in order until one fails.
        if ((Integer.parseInt(contratadosSimples) >= Integer.parseInt(actualesSimples))
                && (Integer.parseInt(contratadosEstandar) >= Integer.parseInt(actualesEstandar))
                && (Integer.parseInt(contratadosDestacados) >= Integer.parseInt(actualesDestacados))) {
            res = true;
        } else {
            res = false;
        }
        return res;
    }

    /**
     * Returns paquetellenos or noestallenoningunpaquete. Both branches depend only on whether any
     * contracted count is filled; the current counts never change the result.
     */
    public String validarPaquetesPublicacion(String actualesSimples, String contratadosSimples, String actualesEstandar, String contratadosEstandar, String actualesDestacados, String contratadosDestacados, String checkbox) {
        String res = "";
        boolean actuales = false;
        boolean contratados = false;

        actuales = validarPaquetesPublicacionActualesAutocosmos(actualesSimples, actualesEstandar, actualesDestacados);
        contratados = validarPaquetesPublicacionContratadosAutocosmos(contratadosSimples, contratadosEstandar, contratadosDestacados);

        // Exact "on" match here, unlike the contains tests used elsewhere.
        if (checkbox.equals("on")) {

            if (actuales && contratados) {
                res = "paquetellenos";
            } else if (contratados) {
                res = "paquetellenos";
            } else {
                res = "noestallenoningunpaquete";
            }

        } else {
            // Unchecked box: same contracted-count test as the checked case.
            if (validarPaquetesPublicacionContratadosAutocosmos(contratadosSimples, contratadosEstandar, contratadosDestacados)) {
                res = "paquetellenos";
            } else {
                
                res = "noestallenoningunpaquete";
            }
        }

        return res;

    }

    /**
     * Runs the Nitro package save only when the box is ticked and maps the outcome to
     * resultadoNitro. Returns true only for insertexitoso. The write happens before the zero test,
     * so "0" credits are stored and then reported as escero.
     */
    public boolean insertarProcesoSeminuevosNitro(String checkBoxNitrosActivos, String nitroSeminuevos) {
        boolean res = false;

        // Any value containing "on" counts as ticked.
        if (checkBoxNitrosActivos.contains("on")) {
            // Checkbox activo

            if (insertarPaquetesNitroSeminuevos(nitroSeminuevos)) {
                // Inserto o actualizo Nitro

                if (nitroSeminuevos.equals("0")) {
                    // Nitro igual a cero
                    res = false;
                    // Package saved with zero credits, reported as an error.
                    resultadoNitro = "escero";
                } else {
                    res = true;
                    // Non-zero credits saved.
                    resultadoNitro = "insertexitoso";
                }
            } else {
                // No inserto o no actualizo Nitro
                resultadoNitro = "inserterror";
                // Insert or update failed.
                res = false;
            }

        } else {
            // Checkbox no activo
            resultadoNitro = "checknoactivo";
            // Box not ticked: nothing is written. The clicseminuevos case lets the save continue.
            res = false;
        }

        return res;
    }

    /**
     * Upserts the Nitro package under interface MX00000037 for this distributor. An existing row
     * only gets a new cantidadTotal; a new row gets cantidadRestante "".
     */
    public boolean insertarPaquetesNitroSeminuevos(String nitroSeminuevos) {

        boolean res = false;
        PaquetesPublicacion paquetesPublicacion = new PaquetesPublicacion(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        // Fixed interface id and package name, with only the distributor id escaped.
        paquetesPublicacion.search("IdInterfaz = 'MX00000037' and IdDistribuidor = '" + escaparSql(idDistribuidor) + "' and NombrePaquete = 'Nitro' ");

        if (!paquetesPublicacion.isEmpty()) {
            // Editar Nitro
            paquetesPublicacion.setValue("cantidadTotal", nitroSeminuevos + "");
            // Existing package: cantidadRestante is left unchanged while the total is replaced.
            paquetesPublicacion.getUpdateSentences();
            if (paquetesPublicacion.update(false)) {

                res = true;
            } else {

                res = false;

            }

        } else {
            // Insertar Nitro
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{paquetesPublicacion});
            paquetesPublicacion.setValue("IdInterfaz", "MX00000037");
            paquetesPublicacion.setValue("IdDistribuidor", idDistribuidor);
            paquetesPublicacion.setValue("NombrePaquete", "Nitro");
            // Credits stored as the text received, for example "25".
            paquetesPublicacion.setValue("cantidadTotal", nitroSeminuevos);
            // New packages start with an empty remaining count.
            paquetesPublicacion.setValue("cantidadRestante", "");
            paquetesPublicacion.setValue("Nombre", "Nitro");
            paquetesPublicacion.getInsertSentences();

            if (paquetesPublicacion.insert(false)) {
                res = true;
            } else {
                res = false;
            }
        }
        return res;
    }

    /**
     * Makes sure sicopdb has an equivalence row for this distributor and provider key. Returns
     * true when one exists or is inserted. On failure or an exception it asks EnviarEmail to send
     * the incident mail and returns false.
     */
    private boolean insertarDistribuidoresEquivalencias(String equivalenciaPortal) {
        boolean res = false;

        try {
            // Looks in sicopdb, not sicopdbseminuevos.
            DistribuidoresEquivalencias distribuidoresEquivalencias1 = new DistribuidoresEquivalencias(getDatasource(getServerPoolName()), "sicopdb");
            // Key is distributor plus provider string. Callers pass differing cases, such as
            // MERCADOLIBRE and seminuevos, so each key is stored as given.
            distribuidoresEquivalencias1.search("IdDistribuidor = '" + escaparSql(idDistribuidor) + "' and idProveedor='" + escaparSql(equivalenciaPortal) + "'");

            // Only a missing row is inserted. An existing one is left as is and counts as success.
            if (distribuidoresEquivalencias1.isEmpty()) {

                DistribuidoresEquivalencias distribuidoresEquivalencias = new DistribuidoresEquivalencias(getDatasource(getServerPoolName()), "sicopdb");
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{distribuidoresEquivalencias});

                distribuidoresEquivalencias.setValue("IdDistribuidor", idDistribuidor);

                // The lowercase key "seminuevos" uses the LATAM user id stored in the contacts
                // table as IdEquivalencia.
                if (equivalenciaPortal.equals("seminuevos")) {

                    // Empty when the contacts row or its UserId_Latam is missing.
                    distribuidoresEquivalencias.setValue("IdEquivalencia", getUserIdLatamSeminuevos());

                } else {

                    // All other providers use the distributor id as their own equivalence.
                    distribuidoresEquivalencias.setValue("IdEquivalencia", idDistribuidor);
                }

                distribuidoresEquivalencias.setValue("idProveedor", equivalenciaPortal);
                // Fixed defaults for the new row: TipoBdc 1 and every other flag 0.
                distribuidoresEquivalencias.setValue("AdfAlterno", 0);
                distribuidoresEquivalencias.setValue("SearchByName", 0);
                distribuidoresEquivalencias.setValue("TipoBdc", 1);
                distribuidoresEquivalencias.setValue("EnvioMail", 0);
                distribuidoresEquivalencias.setValue("Sanitizacion", 0);
                distribuidoresEquivalencias.setValue("Duplicados", 0);
                distribuidoresEquivalencias.setValue("Origin", 0);
                distribuidoresEquivalencias.setValue("BrandCampaign", 0);
                distribuidoresEquivalencias.getInsertSentences();

                // Insert result decides true or the mail-and-false path.
                if (distribuidoresEquivalencias.insert(false)) {
                    res = true;
                } else {
                    
                    try {
                        // Correos para notificar
                        EnviarEmail enviarmail = new EnviarEmail(request, response);
                        // Sends the distributor id, its name from sicopdb and the provider key.
                        // Errors while mailing are printed and do not change the result.
                        enviarmail.consultarCorresyEnviar(idDistribuidor, obtenerNombreDistribuidor(idDistribuidor), equivalenciaPortal);
                    } catch (Exception ei) {
                        System.out.println("No se pudo enviar correro de notificación de incidencia");
                        System.out.println(ei);
                    }
                    
                    res = false;
                    System.out.println("No se pudo realizar equivalencia Distribuidores Equivalencias Configuracion Portales Seminuevos");
                }

            } else {

                // Row already present.
                res = true;

            }
        } catch (Exception e) {

            // An exception anywhere above triggers the same incident mail and a false result.
            try {
                // Correos para notificar
                EnviarEmail enviarmail = new EnviarEmail(request, response);
                enviarmail.consultarCorresyEnviar(idDistribuidor, obtenerNombreDistribuidor(idDistribuidor), equivalenciaPortal);
            } catch (Exception es) {
                System.out.println("No se pudo enviar correro de notificación de incidencia");
                System.out.println(es);
            }
            
            System.out.println(e);
            res = false;
            System.out.println("No se pudo realizar equivalencia Distribuidores Equivalencias Configuracion Portales Seminuevos");

        }
        // The callers need true from here and from insertarDistribuidoresInterfaces before showing
        // success.
        return res;
    }

    /**
     * Reads UserId_Latam from this distributor's contacts row. Returns "" when any exception
     * occurs.
     */
    private String getUserIdLatamSeminuevos() {

        String res = "";

        try {
            // New contacts instance, searched by the escaped distributor id.
            DistribuidoresInterfacesContactos distribuidoresInterfacesContactos = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
            distribuidoresInterfacesContactos.search("IdDistribuidor = '" + escaparSql(idDistribuidor) + "'");

            if (!distribuidoresInterfacesContactos.isEmpty()) {

                // Only set when a row exists.
                res = distribuidoresInterfacesContactos.getValue("UserId_Latam");
            }

        } catch (Exception e) {

            System.out.println(e);
            res = "";
        }

        return res;
    }

    /**
     * Looks up the distributor's Nombre in sicopdb.distribuidores for the incident mail. Returns
     * "" when no row is found or any exception occurs.
     */
    private String obtenerNombreDistribuidor(String idDistribuidor) {

        String res = "";
        try {
            ConnectionManager distribuidor = new ConnectionManager(getServerPoolName());
            // Escaped id in a raw select.
            distribuidor.executeQuery("select * from sicopdb.distribuidores where IdDistribuidor = '" + escaparSql(idDistribuidor) + "';");
            // The first row holds the name.
            if (distribuidor.next() == true) {
                res = distribuidor.getString("Nombre");

                System.out.println(distribuidor.getString("Nombre"));
            } else {
                System.out.println("No se encontró distribuidor");
            }

            distribuidor.close();

        } catch (Exception e) {

            System.out.println("No se encontró distribuidor");
        }

        return res;
    }

    /**
     * Makes sure sicopdb has an interface link for this distributor, with its own id as
     * IdEquivalencia and ActivoInterfaz 0. Returns true when the link exists or is inserted;
     * otherwise it sends the incident mail and returns false.
     */
    private boolean insertarDistribuidoresInterfaces(String idInterfaz) {
        boolean res = false;
        try {
            DistribuidoresInterfaces1 distribuidoresInterfaces = new DistribuidoresInterfaces1(getDatasource(getServerPoolName()), "sicopdb");
            // Searches by distributor, equivalence equal to the distributor, and interface.
            distribuidoresInterfaces.search("IdDistribuidor = '" + escaparSql(idDistribuidor) + "' and IdEquivalencia='" + escaparSql(idDistribuidor) + "' and IdInterfaz='" + escaparSql(idInterfaz) + "'");

            // Missing link: insert one.
            if (distribuidoresInterfaces.isEmpty()) {

                DistribuidoresInterfaces1 distribuidoresInterfaces1 = new DistribuidoresInterfaces1(getDatasource(getServerPoolName()), "sicopdb");

                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{distribuidoresInterfaces1});
                distribuidoresInterfaces1.setValue("IdInterfaz", idInterfaz);
                distribuidoresInterfaces1.setValue("IdDistribuidor", idDistribuidor);
                // Equivalence is the distributor's own id for every interface here, regardless of
                // the seminuevos rule in insertarDistribuidoresEquivalencias.
                distribuidoresInterfaces1.setValue("IdEquivalencia", idDistribuidor);
                // New links start inactive.
                distribuidoresInterfaces1.setValue("ActivoInterfaz", 0);
                distribuidoresInterfaces1.getInsertSentences();

                // Insert result decides success or the incident mail.
                if (distribuidoresInterfaces1.insert(false)) {
                    res = true;
                } else {
                    
                    try {
                        // Correos para notificar
                        EnviarEmail enviarmail = new EnviarEmail(request, response);
                        enviarmail.consultarCorresyEnviar(idDistribuidor, obtenerNombreDistribuidor(idDistribuidor), idInterfaz);
                    } catch (Exception ei) {
                        System.out.println("No se pudo enviar correro de notificación de incidencia");
                        System.out.println(ei);
                    }
                    
                    res = false;
                    System.out.println("No se pudo realizar la inserción a la tabla distribuidoresinterfaces Configuracion Portales Seminuevos");

                }

            } else {

                // Existing link counts as success.
                res = true;

            }
        } catch (Exception e) {

            try {
                // Correos para notificar
                EnviarEmail enviarmail = new EnviarEmail(request, response);
                enviarmail.consultarCorresyEnviar(idDistribuidor, obtenerNombreDistribuidor(idDistribuidor), idInterfaz);
            } catch (Exception es) {
                System.out.println("No se pudo enviar correro de notificación de incidencia");
                System.out.println(es);
            }
            
            System.out.println(e);
            res = false;
            System.out.println("No se pudo realizar la inserción a la tabla distribuidoresinterfaces Configuracion Portales Seminuevos");
        }

        // The caller combines this with the equivalence result using &&.
        return res;
    }

    /**
     * Same escaping as the other helpers. For example 'a'b' becomes ''a''b''.
     */
    private static String escaparSql(String valor) {
        // Null passes through as null, which becomes the text null when concatenated into a query.
        if (valor == null) {
            return null;
        }
        return valor.replace("\\", "\\\\").replace("'", "''");
    }
}
