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

/**
 * Reads the submitted form and saves or updates the portal interface records
 * for the selected channel.
 */
public class ActualizarGuardarPage extends FormPage {

    Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    String nombreContacto = "";
    String emailContacto = "";
    String telefonoAsociado = "";
    String login = "";
    String signature = "";
    String mercLibCodeAuth = "";
    String mercLibToken = "";
    String mercLibRefreshToken = "";
    String fechaExpiracion = "";
    String tiendaSucursal = "";
    String mercLibNeighborhood_Id = "";
    String mercLibNeighborhood_Name = "";
    String mercLibCity_Id = "";
    String mercLibCity_Name = "";
    String mercLibState_Id = "";
    String mercLibState_Name = "";
    String mercLibCountry_Id = "";
    String mercLibCountry_Name = "";
    String provinceID_Latam = "";
    String provinceName_Latam = "";
    String cityID_Latam = "";
    String dealerSeminuevos = "";
    String cityName_latam = "";
    String usuarioLatam = "";
    String telefonoAsignado = "";
    String switchMercado = "";
    String idContacto = "";
    String idInterface = "";
    String actualesSimples = "";
    String contratadosSimples = "";
    String actualesEstandar = "";
    String contratadosEstandar = "";
    String actualesDestacados = "";
    String contratadosDestacados = "";
    String checkBoxInventarioPublicado = "";
    String nitroSeminuevos = "";
    String checkBoxNitrosActivos = "";
    String resultadoNitro = "";
    String estadossegundamanoid = "";
    String estadossegundamanonombre = "";
    String municipiossegundamanoid = "";
    String municipiossegundamanonombre = "";
    String coloniassegundamanoid = "";
    String coloniassegundamanonombre = "";
    String marcasDistribuidorExagono = "";
    String marcasDistribuidorExagonoid = "";
    String claveCorporativaExagono = "";
    String dominioSitioExagono = "";
    String idDistribuidor = "";
    DistribuidoresInterfacesContactos distribuidoresInterfacesContactos = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()), "sicopdbseminuevos");

    public ActualizarGuardarPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        idDistribuidor = getParameter("IdDistribuidor");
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

        distribuidoresInterfacesContactos.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");
        ConnectionManager cnn = new ConnectionManager(getServerPoolName());

        switch (getParameter("BotonModal")) {
            case "clicgovirtual":

                if (!"".equals(getParameter("checksgo"))) {

                    String dis = getParameter("checksgo").substring(0, getParameter("checksgo").length() - 1);
                    String[] lis = dis.split(",");

                    String sqlD = "DELETE FROM `sicopdbseminuevos`.`multipublicaciondistribuidores` "
                            + "WHERE IdDistribuidorPrincipal='" + sqlLiteral(idDistribuidor) + "' "
                            + " and IdInterfaz='MXSM000001'" + "; ";
                    cnn.executeUpdate(sqlD);

                    for (int i = 0; i < lis.length; i++) {
                        String sql = "INSERT INTO `sicopdbseminuevos`.`multipublicaciondistribuidores`"
                                + "(IdInterfaz, IdDistribuidorPrincipal, IdDistribuidor, FechaRegistro)"
                                + "VALUES('MXSM000001','" + sqlLiteral(idDistribuidor) + "','" + sqlLiteral(lis[i]) + "',now());";
                        cnn.execute(sql);
                    }

                    cnn.close();

                } else {
                    String sqlD = "DELETE FROM `sicopdbseminuevos`.`multipublicaciondistribuidores` "
                            + "WHERE IdDistribuidorPrincipal='" + sqlLiteral(idDistribuidor) + "' "
                            + " and IdInterfaz='MXSM000001'" + "; ";
                    cnn.executeUpdate(sqlD);
                }
                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                        + "     swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                        + "}");
                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                break;
            case "clicnic":

                if (!"".equals(getParameter("checksnic"))) {

                    String dis = getParameter("checksnic").substring(0, getParameter("checksnic").length() - 1);
                    String[] lis = dis.split(",");

                    String sqlD = "DELETE FROM `sicopdbseminuevos`.`multipublicaciondistribuidores` "
                            + "WHERE IdDistribuidorPrincipal='" + sqlLiteral(idDistribuidor) + "' "
                            + " and IdInterfaz='MX00000126'; ";
                    cnn.executeUpdate(sqlD);

                    for (int i = 0; i < lis.length; i++) {
                        String sql = "INSERT INTO `sicopdbseminuevos`.`multipublicaciondistribuidores`"
                                + "(IdInterfaz, IdDistribuidorPrincipal, IdDistribuidor, FechaRegistro)"
                                + "VALUES('MX00000126','" + sqlLiteral(idDistribuidor) + "','" + sqlLiteral(lis[i]) + "',now());";

                        cnn.execute(sql);
                    }

                    cnn.close();

                } else {
                    String sqlD = "DELETE FROM `sicopdbseminuevos`.`multipublicaciondistribuidores` "
                            + "WHERE IdDistribuidorPrincipal='" + sqlLiteral(idDistribuidor) + "' "
                            + " and IdInterfaz='MX00000126'; ";
                    cnn.executeUpdate(sqlD);
                }

                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                        + "     swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                        + "}");
                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                break;

            case "clicmercado":

                PortalInterfazMercadoLibre portalInterfazMercadoLibre = new PortalInterfazMercadoLibre(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazMercadoLibre.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");

                //Para Mercado Libre
                emailContacto = getParameter("ContactoEmailMercadoLibre");
                tiendaSucursal = getParameter("MerclibStore");
                fechaExpiracion = getParameter("MercLibExpDate");
                telefonoAsociado = getParameter("TelefonoAsociadoMercadoLibre");
                telefonoAsignado = getParameter("TelefonoAsignadoMercadoLibre");

                String whastapp = getParameter("TelefonoAsociadoMercadoLibreWhats");
                ConnectionManager cnnwhats = new ConnectionManager(getServerPoolName());

                switchMercado = getParameter("");
                idInterface = "MX00000050";
                idContacto = getParameter("IdContactoMercadoLibre");
                //Obtener nombre del contacto
                ConnectionManager nombreContactoMercadoLibre = new ConnectionManager(getServerPoolName());
                String sqlNombreMarcaMercadoLibre = "select concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(getParameter("getDealer")) + ".ejecutivos where IdEjecutivo='" + sqlLiteral(idContacto) + "';";
                nombreContactoMercadoLibre.executeQuery(sqlNombreMarcaMercadoLibre);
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

                mercLibState_Id = getParameter("selectEstadoMercadoLibreEstados");
                ConnectionManager estados = new ConnectionManager(getServerPoolName());
                String sqlEstados = "Select Nombre from sicopdbseminuevos.mercadolibreestados where IdEstado='" + sqlLiteral(mercLibState_Id) + "'  Order by Nombre;";
                estados.executeQuery(sqlEstados);
                estados.next();
                mercLibState_Name = estados.getString("Nombre");
                estados.close();

                mercLibCity_Id = getParameter("selectEstadoMercadoLibreCiudades");
                ConnectionManager ciudades = new ConnectionManager(getServerPoolName());
                String sqlCiudades = "Select Nombre from sicopdbseminuevos.mercadolibreciudades where IdCiudad='" + sqlLiteral(mercLibCity_Id) + "'  Order by Nombre;";
                ciudades.executeQuery(sqlCiudades);
                ciudades.next();
                mercLibCity_Name = ciudades.getString("Nombre");
                ciudades.close();

                mercLibNeighborhood_Id = getParameter("selectEstadoMercadoLibreColonias");
                ConnectionManager colonias = new ConnectionManager(getServerPoolName());
                String sqlColonias = "Select Nombre from sicopdbseminuevos.mercadolibrecolonias where IdColonia='" + sqlLiteral(mercLibNeighborhood_Id) + "'  Order by Nombre;";
                colonias.executeQuery(sqlColonias);
                colonias.next();
                mercLibNeighborhood_Name = colonias.getString("Nombre");
                colonias.close();

                mercLibCodeAuth = distribuidoresInterfacesContactos.getValue("MercLibCodeAuth");

                mercLibRefreshToken = distribuidoresInterfacesContactos.getValue("MercLibRefreshToken");
                mercLibToken = distribuidoresInterfacesContactos.getValue("MercLibToken");
                String mensajeMercado = "";
                if (nombreContacto.equals("") || emailContacto.equals("") || telefonoAsociado.equals("")
                        || mercLibState_Id.equals("") || mercLibCity_Id.equals("") || mercLibNeighborhood_Id.equals("")) {

                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                            + "     swal(\"Completa todos los campos.\", \"\", \"warning\");\n"
                            + "}");
                } else {

                    Matcher mather = pattern.matcher(emailContacto);

                    Boolean NumeroAsignado = false;
                    Boolean ActualizarTablaMaestraMercadoLibre = false;
                    if (telefonoAsociado.length() < 10) {
                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                + "     swal(\"El teléfono debe contener minimo 10 números.\", \"\", \"warning\");\n"
                                + "}");
                    } else {
                        if (mather.find() == true) {
                            if (portalInterfazMercadoLibre.getValue("TelefonoAsignado") != null && portalInterfazMercadoLibre.getValue("TelefonoAsignado").trim().length() != 0) {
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
                                if (guardarActualizarTablaMaestraMercadoLibre()) {
                                    ActualizarTablaMaestraMercadoLibre = true;
                                } else {
                                    //Permitir guardar y actualizar el numero telephonico
                                    ActualizarTablaMaestraMercadoLibre = true;
                                }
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
                                    portalInterfazMercadoLibre.getUpdateSentences();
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
                                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                            + "     swal(\"El teléfono ingresado es incorrecto.\", \"\", \"warning\");\n"
                                            + "}");
                                } else {
                                    getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                                }
                            } else {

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
                                    if (guardarActualizarTablaMaestraMercadoLibre()) {
                                        ActualizarTablaMaestraMercadoLibre = true;
                                    } else {
                                        //Permitir guardar y actualizar el numero telephonico
                                        ActualizarTablaMaestraMercadoLibre = true;
                                    }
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
                                        portalInterfazMercadoLibre.getUpdateSentences();

                                        String sql = "UPDATE `sicopdbseminuevos`.`portalinterfazmercadolibre` SET Whatsapp='" + sqlLiteral(whastapp.replaceAll(" ", "")) + "' WHERE IdDistribuidor='" + sqlLiteral(idDistribuidor) + "' ";
                                        cnnwhats.executeUpdate(sql);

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
                actualizarTablaCallTrackingKratos(telefonoAsignado, getParameter("telefoniaAsignadaCheckMercadoLibre"));
                break;
            case "clicseminuevos":

                PortalInterfazSeminuevos portalInterfazSeminuevos = new PortalInterfazSeminuevos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazSeminuevos.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");

                nombreContacto = getParameter("NombreContactoSeminuevos");
                emailContacto = getParameter("ContactoEmailSeminuevos");
                telefonoAsociado = getParameter("TelefonoAsociadoSeminuevos");
                telefonoAsignado = getParameter("TelefonoAsignadoSeminuevos");

                usuarioLatam = getParameter("UserId_Latam");
                dealerSeminuevos = getParameter("DealerSeminuevos");
                nitroSeminuevos = getParameter("nitroSeminuevos");

                checkBoxNitrosActivos = getParameter("checkBoxNitrosActivos");
                idInterface = "MX00000037";
                idContacto = getParameter("IdContactoSeminuevos");
                //Obtener nombre del contacto
                ConnectionManager nombreContactoSeminuevos = new ConnectionManager(getServerPoolName());
                String sqlNombreMarcaSeminuevos = "select concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(getParameter("getDealer")) + ".ejecutivos where IdEjecutivo='" + sqlLiteral(idContacto) + "';";
                nombreContactoSeminuevos.executeQuery(sqlNombreMarcaSeminuevos);
                nombreContactoSeminuevos.next();
                nombreContacto = nombreContactoSeminuevos.getString("nombrecontacto");
                nombreContactoSeminuevos.close();

                provinceID_Latam = getParameter("selectProvinciaSeminuevos");
                ConnectionManager provincias = new ConnectionManager(getServerPoolName());
                String sqlProvincia = "Select Nombre from sicopdbseminuevos.latamprovinces where id='" + sqlLiteral(provinceID_Latam) + "'  Order by Nombre;";
                provincias.executeQuery(sqlProvincia);
                provincias.next();
                //El nombre de la provincia se guarda en mercLibCity_Name
                mercLibCity_Name = provincias.getString("Nombre");
                provincias.close();

                cityID_Latam = getParameter("selectSeminuevosCiudades");
                ConnectionManager ciudadeslatam = new ConnectionManager(getServerPoolName());
                String sqlCiudadesLatam = "Select name from sicopdbseminuevos.latamcities where id='" + sqlLiteral(cityID_Latam) + "'  Order by name;";
                ciudadeslatam.executeQuery(sqlCiudadesLatam);
                ciudadeslatam.next();
                cityName_latam = ciudadeslatam.getString("name");
                ciudadeslatam.close();

                if (nombreContacto.equals("") || emailContacto.equals("") || telefonoAsociado.equals("")
                        || provinceID_Latam.equals("") || cityID_Latam.equals("") || provinceID_Latam.equals("0") || cityID_Latam.equals("0")
                        || usuarioLatam.equals("") || dealerSeminuevos.equals("")) {
                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                            + "     swal(\"Completa todos los campos.\", \"\", \"warning\");\n"
                            + "}");
                } else if (insertarProcesoSeminuevosNitro(checkBoxNitrosActivos, nitroSeminuevos) == false
                        && !resultadoNitro.equals("insertexitoso") && !resultadoNitro.equals("checknoactivo")) {
                    switch (resultadoNitro) {
                        case "":
                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"Hubo un error con los paquetes nitro, contacte a soporte.\", \"\", \"error\");\n"
                                    + "}");
                            break;
                        case "inserterror":
                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"Hubo un error al insertar o actualizar los paquetes nitro, contacte a soporte.\", \"\", \"error\");\n"
                                    + "}");
                            break;
                        case "escero":
                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"Los creditos nitro deben ser mayor a cero.\", \"\", \"error\");\n"
                                    + "}");
                            break;
                    }
                } else {
                    Matcher mather = pattern.matcher(emailContacto);
                    Boolean NumeroAsignado = false;
                    Boolean ActualizarTablaMaestraSemiNuevos = false;
                    if (telefonoAsociado.length() < 10) {
                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                + "     swal(\"El teléfono debe contener minimo 10 números.\", \"\", \"warning\");\n"
                                + "}");
                    } else {
                        if (mather.find() == true) {
                            if (portalInterfazSeminuevos.getValue("TelefonoAsignado") != null && portalInterfazSeminuevos.getValue("TelefonoAsignado").trim().length() != 0) {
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
                                if (guardarActualizarTablaMaestraSemiNuevos()) {
                                    ActualizarTablaMaestraSemiNuevos = true;
                                } else {
                                    //Permitir guardar y actualizar el numero telephonico
                                    ActualizarTablaMaestraSemiNuevos = true;
                                }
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

                                    if (guardarActualizarTablaMaestraSemiNuevos()) {
                                        ActualizarTablaMaestraSemiNuevos = true;
                                    } else {
                                        //Permitir guardar y actualizar el numero telephonico
                                        ActualizarTablaMaestraSemiNuevos = true;
                                    }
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
                actualizarTablaCallTrackingKratos(telefonoAsignado, getParameter("telefoniaAsignadaCheckSeminuevos"));
                break;
            case "clicsegundamano":

                String nombredealer = "";
                PortalSegundaManoV2 portalInterfazSegundaMano = new PortalSegundaManoV2(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazSegundaMano.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");

                nombreContacto = getParameter("NombreContactoSegundaMano");
                nombredealer = request.getParameter("nombredealer");
                emailContacto = getParameter("ContactoEmailSegundaMano");
                telefonoAsociado = getParameter("TelefonoAsociadoSegundaMano");
                telefonoAsignado = getParameter("TelefonoAsignadoSegundaMano");

                estadossegundamanoid = getParameter("selectEstadoSegundaManoEstados");
                ConnectionManager estadosSegundaMano = new ConnectionManager(getServerPoolName());
                String sqlEstadosSegundaMano = "Select Estado from sicopdbseminuevos.estadossegundamano where IdEstado='" + sqlLiteral(estadossegundamanoid) + "'  Order by Estado;";
                estadosSegundaMano.executeQuery(sqlEstadosSegundaMano);
                estadosSegundaMano.next();
                estadossegundamanonombre = estadosSegundaMano.getString("Estado");
                estadosSegundaMano.close();

                municipiossegundamanoid = getParameter("selectSegundaManoMunicipio");
                ConnectionManager ciudadesSegundaMano = new ConnectionManager(getServerPoolName());
                String sqlCiudadesSegundaMano = "Select Municipio from sicopdbseminuevos.municipiossegundamano where IdMunicipio='" + sqlLiteral(municipiossegundamanoid) + "'  Order by Municipio;";
                ciudadesSegundaMano.executeQuery(sqlCiudadesSegundaMano);
                ciudadesSegundaMano.next();
                municipiossegundamanonombre = ciudadesSegundaMano.getString("Municipio");
                ciudadesSegundaMano.close();

                coloniassegundamanoid = getParameter("selectSegundaManoColonias");
                ConnectionManager coloniasSegundaMano = new ConnectionManager(getServerPoolName());
                String sqlColoniasSegundaMano = "Select Delegacion from sicopdbseminuevos.delegacionessegundamano where IdDelegacion='" + sqlLiteral(coloniassegundamanoid) + "'  Order by Delegacion;";
                coloniasSegundaMano.executeQuery(sqlColoniasSegundaMano);
                coloniasSegundaMano.next();
                coloniassegundamanonombre = coloniasSegundaMano.getString("Delegacion");
                coloniasSegundaMano.close();
                idInterface = "MX00000080";
                idContacto = getParameter("IdContactoSegundaMano");
                //Obtener nombre del contacto
                ConnectionManager nombreContactoSegundaMano = new ConnectionManager(getServerPoolName());
                String sqlNombreMarcaSegundaMano = "select concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(getParameter("getDealer")) + ".ejecutivos where IdEjecutivo='" + sqlLiteral(idContacto) + "';";
                nombreContactoSegundaMano.executeQuery(sqlNombreMarcaSegundaMano);
                nombreContactoSegundaMano.next();
                nombreContacto = nombreContactoSegundaMano.getString("nombrecontacto");
                nombreContactoSegundaMano.close();

                if (nombreContacto.equals("") || emailContacto.equals("") || telefonoAsociado.equals("")
                        || estadossegundamanonombre.equals("") || municipiossegundamanonombre.equals("") || coloniassegundamanonombre.equals("")
                        || "".equals(nombredealer)) {
                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                            + "     swal(\"Completa todos los campos.\", \"\", \"warning\");\n"
                            + "}");
                } else {

                    Matcher matherSegundaMano = pattern.matcher(emailContacto);

                    Boolean NumeroAsignado = false;
                    Boolean ActualizarTablaMaestraSegundaMano = false;
                    if (telefonoAsociado.length() < 10) {
                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                + "     swal(\"El teléfono debe contener minimo 10 números.\", \"\", \"warning\");\n"
                                + "}");
                    } else {
                        if (matherSegundaMano.find() == true) {
                            if (portalInterfazSegundaMano.getValue("TelefonoAsignado") != null && portalInterfazSegundaMano.getValue("TelefonoAsignado").trim().length() != 0) {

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

                                if (portalInterfazSegundaMano.isEmpty() && NumeroAsignado) {
                                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazSegundaMano});
                                    portalInterfazSegundaMano.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazSegundaMano.setValue("NombreContacto", nombreContacto);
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
                                        portalInterfazSegundaMano.setValue("segundamanoestadonombre", estadossegundamanonombre);
                                        portalInterfazSegundaMano.setValue("segundamanomunicipioid", municipiossegundamanoid);
                                        portalInterfazSegundaMano.setValue("segundamanomunicipionombre", municipiossegundamanonombre);
                                        portalInterfazSegundaMano.setValue("segundamanocoloniaid", coloniassegundamanoid);
                                        portalInterfazSegundaMano.setValue("segundamanocolonianombre", coloniassegundamanonombre);

                                        portalInterfazSegundaMano.getInsertSentences();
                                        if (portalInterfazSegundaMano.insert(false)) {

                                            if (insertarDistribuidoresEquivalencias("segundamano")
                                                    && insertarDistribuidoresInterfaces("MX00000080")) {
                                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                        + "\t swal(\"¡Registro de datos exitoso!\", \"\", \"success\");\n"
                                                        + "}");
                                                getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));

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
                actualizarTablaCallTrackingKratos(telefonoAsignado, getParameter("telefoniaAsignadaCheckSegundaMano"));
                break;
            case "clicsoloautos":

                String nombredealersolo = "";
                PortalInterfazSoloAutos portalInterfazSoloAutos = new PortalInterfazSoloAutos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazSoloAutos.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");
                ConnectionManager cnnwhats2 = new ConnectionManager(getServerPoolName());
                nombredealersolo = request.getParameter("nombredealer");
                emailContacto = getParameter("email");
                telefonoAsociado = getParameter("TelefonoAsociadoSoloAutos");
                telefonoAsignado = getParameter("TelefonoAsignadoSoloAutos");
                String whatsapp = getParameter("TelefonoAsociadoSoloAutosWhats");
                idInterface = "IMX0000004";
                idContacto = getParameter("IdContactoSoloAutos");
                //Obtener nombre del contacto
                ConnectionManager nombreContactoSoloAutos = new ConnectionManager(getServerPoolName());
                String sqlNombreMarcaSoloAutos = "select concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(getParameter("getDealer")) + ".ejecutivos where IdEjecutivo='" + sqlLiteral(idContacto) + "';";
                nombreContactoSoloAutos.executeQuery(sqlNombreMarcaSoloAutos);
                nombreContactoSoloAutos.next();
                nombreContacto = nombreContactoSoloAutos.getString("nombrecontacto");
                nombreContactoSoloAutos.close();

                if (nombreContacto.equals("") || telefonoAsociado.equals("")
                        || "".equals(nombredealersolo)) {
                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                            + "     swal(\"Completa todos los campos.\", \"\", \"warning\");\n"
                            + "}");
                } else {

                    Matcher matherSoloAutos = pattern.matcher(emailContacto);

                    Boolean NumeroAsignado = false;
                    Boolean ActualizarTablaMaestraSoloAutos = false;
                    if (telefonoAsociado.length() < 10) {
                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                + "     swal(\"El teléfono debe contener minimo 10 números.\", \"\", \"warning\");\n"
                                + "}");
                    } else {
                        if (portalInterfazSoloAutos.getValue("TelefonoAsignado") != null && portalInterfazSoloAutos.getValue("TelefonoAsignado").trim().length() != 0) {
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
                                initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazSoloAutos});
                                portalInterfazSoloAutos.setValue("IdDistribuidor", idDistribuidor);
                                portalInterfazSoloAutos.setValue("NombreContacto", nombreContacto);
                                portalInterfazSoloAutos.setValue("NombreDealer", nombredealersolo);
                                portalInterfazSoloAutos.setValue("email", emailContacto);
                                portalInterfazSoloAutos.setValue("IdContacto", idContacto);
                                if (portalInterfazSoloAutos.getValue("TelefonoAsignado") == null || portalInterfazSoloAutos.getValue("TelefonoAsignado").trim().length() == 0) {
                                    portalInterfazSoloAutos.setValue("TelefonoAsignado", telefonoAsignado);
                                }
                                portalInterfazSoloAutos.setValue("TelefoniaAsignada", nombreContacto);
                                portalInterfazSoloAutos.setValue("TelefonoAsociado", telefonoAsociado);

                                portalInterfazSoloAutos.getUpdateSentences();

                                if (portalInterfazSoloAutos.update(false)) {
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

                            if (validarTodosLosNumeros(telefonoAsociado)) {
                                /**
                                 * Número de contacto en la publicación (visible)
                                 * diferente a numero de enlace (no visible).
                                 */
                                getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                        + "     swal(\"El teléfono de enlace debe ser diferente al teléfono de publicación.\", \"\", \"warning\");\n"
                                        + "}");
                            } else {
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
                                if (portalInterfazSoloAutos.isEmpty() && NumeroAsignado) {
                                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazSoloAutos});
                                    portalInterfazSoloAutos.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazSoloAutos.setValue("email", emailContacto);
                                    portalInterfazSoloAutos.setValue("NombreContacto", nombreContacto);
                                    portalInterfazSoloAutos.setValue("NombreDealer", nombredealersolo);
                                    portalInterfazSoloAutos.setValue("clientId", getParameter("ClienteIdSoloAutos"));

                                    portalInterfazSoloAutos.setValue("clientSecret", getParameter("ClienteSeSoloAutos"));
                                    portalInterfazSoloAutos.setValue("sellerIdentifier", getParameter("SellerIdSoloAutos"));

                                    portalInterfazSoloAutos.setValue("IdContacto", idContacto);
                                    portalInterfazSoloAutos.setValue("ContactoEmail", emailContacto);
                                    portalInterfazSoloAutos.setValue("TelefonoAsignado", telefonoAsignado);
                                    portalInterfazSoloAutos.setValue("TelefonoAsociado", telefonoAsociado);
                                    portalInterfazSoloAutos.setValue("Publicacion", "1");
                                    portalInterfazSoloAutos.getInsertSentences();
                                    if (portalInterfazSoloAutos.insert(false)) {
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
                                    initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{portalInterfazSoloAutos});
                                    portalInterfazSoloAutos.setValue("IdDistribuidor", idDistribuidor);
                                    portalInterfazSoloAutos.setValue("NombreContacto", nombreContacto);
                                    portalInterfazSoloAutos.setValue("NombreDealer", nombredealersolo);
                                    portalInterfazSoloAutos.setValue("email", emailContacto);
                                    portalInterfazSoloAutos.setValue("IdContacto", idContacto);
                                    if (portalInterfazSoloAutos.getValue("TelefonoAsignado") == null || portalInterfazSoloAutos.getValue("TelefonoAsignado").trim().length() == 0) {
                                        portalInterfazSoloAutos.setValue("TelefonoAsignado", telefonoAsignado);
                                    }
                                    portalInterfazSoloAutos.setValue("clientId", getParameter("ClienteIdSoloAutos"));
                                    portalInterfazSoloAutos.setValue("clientSecret", getParameter("ClienteSeSoloAutos"));
                                    portalInterfazSoloAutos.setValue("sellerIdentifier", getParameter("SellerIdSoloAutos"));

                                    portalInterfazSoloAutos.getUpdateSentences();

                                    if (portalInterfazSoloAutos.update(false)) {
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
                actualizarTablaCallTrackingKratos(telefonoAsignado, getParameter("telefoniaAsignadaCheckSoloAutos"));
                break;
            case "clicfacebook":

                String nombredealersolof = "";
                PortalInterfazFacebook portalInterfazFacebook = new PortalInterfazFacebook(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazFacebook.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");

                nombredealersolof = request.getParameter("nombredealerFacebook");
                emailContacto = getParameter("emailFacebook");
                telefonoAsociado = getParameter("TelefonoAsociadoFacebook");
                telefonoAsignado = getParameter("TelefonoAsignadoFacebook");

                idInterface = "MXF0000001";
                idContacto = getParameter("IdContactoFacebook");
                //Obtener nombre del contacto
                ConnectionManager nombreContactoFacebook = new ConnectionManager(getServerPoolName());
                String sqlNombreMarcaFacebook = "select concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(getParameter("getDealer")) + ".ejecutivos where IdEjecutivo='" + sqlLiteral(idContacto) + "';";
                nombreContactoFacebook.executeQuery(sqlNombreMarcaFacebook);
                nombreContactoFacebook.next();
                nombreContacto = nombreContactoFacebook.getString("nombrecontacto");
                nombreContactoFacebook.close();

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
                                    if (portalInterfazFacebook.isEmpty() && NumeroAsignado) {
                                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazFacebook});
                                        portalInterfazFacebook.setValue("IdDistribuidor", idDistribuidor);
                                        portalInterfazFacebook.setValue("email", emailContacto);
                                        portalInterfazFacebook.setValue("NombreContacto", nombreContacto);
                                        portalInterfazFacebook.setValue("NombreDealer", nombredealersolof);
                                        portalInterfazFacebook.setValue("token", request.getParameter("tokenFacebook"));
                                        String pageId = "";
                                        try {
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
                                        portalInterfazFacebook.setValue("pageId", pageId);
                                        portalInterfazFacebook.setValue("IdContacto", idContacto);
                                        portalInterfazFacebook.setValue("ContactoEmail", emailContacto);

                                        portalInterfazFacebook.setValue("TelefonoAsignado", telefonoAsignado);
                                        portalInterfazFacebook.setValue("TelefonoAsociado", telefonoAsociado);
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
                                        portalInterfazFacebook.setValue("TelefonoAsignado", telefonoAsignado);
                                        portalInterfazFacebook.setValue("TelefonoAsociado", telefonoAsociado);
                                        portalInterfazFacebook.setValue("token", request.getParameter("tokenFacebook"));
                                        String pageId = "";
                                        try {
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
                actualizarTablaCallTrackingKratos(telefonoAsignado, getParameter("telefoniaAsignadaCheckFacebook"));
                break;
            case "clicexagono":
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

                    cnn.close();

                } else {
                    String sqlD = "DELETE FROM `sicopdbseminuevos`.`multipublicaciondistribuidores` "
                            + "WHERE IdDistribuidorPrincipal='" + sqlLiteral(idDistribuidor) + "' "
                            + " and IdInterfaz='MX00000072'; ";
                    cnn.executeUpdate(sqlD);
                }

                PortalInterfazExagono portalInterfazExagono = new PortalInterfazExagono(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazExagono.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");

                nombreContacto = getParameter("NombreContactoExagono");
                emailContacto = getParameter("ContactoEmailExagono");
                telefonoAsociado = getParameter("TelefonoAsociadoExagono");
                telefonoAsignado = getParameter("TelefonoAsignadoExagono");
                claveCorporativaExagono = getParameter("ClaveCorportativaExagono");
                dominioSitioExagono = getParameter("DominioDelSitioExagono");

                idInterface = "MX00000072";
                idContacto = getParameter("IdContactoExagono");
                //Obtener nombre del contacto
                ConnectionManager nombreContactoExagono = new ConnectionManager(getServerPoolName());
                String sqlNombreMarcaExagono = "select concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(getParameter("getDealer")) + ".ejecutivos where IdEjecutivo='" + sqlLiteral(idContacto) + "';";
                nombreContactoExagono.executeQuery(sqlNombreMarcaExagono);
                nombreContactoExagono.next();
                nombreContacto = nombreContactoExagono.getString("nombrecontacto");
                nombreContactoExagono.close();

                marcasDistribuidorExagonoid = getParameter("selectMarcaDistribuidorExagono");
                ConnectionManager marcasDistribuidorExagonoqu = new ConnectionManager(getServerPoolName());
                String sqlmarcasDistribuidorExagono = "Select nombre from sicopdbseminuevos.marcasExagono where idmarca='" + sqlLiteral(marcasDistribuidorExagonoid) + "'  Order by nombre;";
                marcasDistribuidorExagonoqu.executeQuery(sqlmarcasDistribuidorExagono);
                marcasDistribuidorExagonoqu.next();
                marcasDistribuidorExagono = marcasDistribuidorExagonoqu.getString("nombre");
                marcasDistribuidorExagonoqu.close();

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
                            } else {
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
                actualizarTablaCallTrackingKratos(telefonoAsignado, getParameter("telefoniaAsignadaCheckExagono"));
                break;
            case "clicmilestone":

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
                }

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
                String sqlNombreMarcaMilestone = "select concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(getParameter("getDealer")) + ".ejecutivos where IdEjecutivo='" + sqlLiteral(idContacto) + "';";
                nombreContactoMilestone.executeQuery(sqlNombreMarcaMilestone);
                nombreContactoMilestone.next();
                nombreContacto = nombreContactoMilestone.getString("nombrecontacto");
                nombreContactoMilestone.close();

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
                actualizarTablaCallTrackingKratos(telefonoAsignado, getParameter("telefoniaAsignadaCheckMilestone"));
                break;
            case "clicautocosmos":

                PortalInterfazAutocosmos portalInterfazAutocosmos = new PortalInterfazAutocosmos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazAutocosmos.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");

                nombreContacto = getParameter("NombreContactoAutocosmos");
                emailContacto = getParameter("ContactoEmailAutocosmos");
                telefonoAsociado = getParameter("TelefonoAsociadoAutocosmos");
                telefonoAsignado = getParameter("TelefonoAsignadoAutoCosmos");
                login = getParameter("Login");
                signature = getParameter("Signature");
                signature = signature.replace(" ", "+");
                idInterface = "MX00000003";
                idContacto = getParameter("IdContactoAutocosmos");
                //Obtener nombre del contacto
                ConnectionManager nombreContactoAutocosmos = new ConnectionManager(getServerPoolName());
                String sqlNombreMarcaAutocosmos = "select concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(getParameter("getDealer")) + ".ejecutivos where IdEjecutivo='" + sqlLiteral(idContacto) + "';";
                nombreContactoAutocosmos.executeQuery(sqlNombreMarcaAutocosmos);
                nombreContactoAutocosmos.next();
                nombreContacto = nombreContactoAutocosmos.getString("nombrecontacto");
                nombreContactoAutocosmos.close();

                if (nombreContacto.equals("") || emailContacto.equals("") || telefonoAsociado.equals("") || login.equals("")) {
                    getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                            + "     swal(\"Completa todos los campos.\", \"\", \"warning\");\n"
                            + "}");
                } else {

                    Matcher mather = pattern.matcher(emailContacto);
                    Matcher mather2 = pattern.matcher(login);
                    String mensajeAutocosmos = "";
                    Boolean NumeroAsignado = false;
                    Boolean ActualizarTablaMaestraAutoCosmos = false;
                    if (telefonoAsociado.length() < 10) {
                        getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                + "     swal(\"El teléfono debe contener minimo 10 números.\", \"\", \"warning\");\n"
                                + "}");
                    } else {
                        if (mather.find() == true && mather2.find() == true) {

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
                                    portalInterfazAutocosmos.setValue("Publicacion", "1");
                                    portalInterfazAutocosmos.getInsertSentences();
                                    if (portalInterfazAutocosmos.insert(false)) {
                                        if (insertarDistribuidoresEquivalencias("AUTOCOSMOS")
                                                && insertarDistribuidoresInterfaces("MX00000003")) {
                                            mensajeAutocosmos = "Por favor configura tus datos en el portal de Auto Cosmos.";
                                            getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                                    + "    swal(\"¡Registro de datos exitoso!\", \"" + mensajeAutocosmos + "\", \"success\");\n"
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
                actualizarTablaCallTrackingKratos(telefonoAsignado, getParameter("telefoniaAsignadaCheckAutocosmos"));
                break;
            default:
                break;
        }
    }

    private static String sqlLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    private static String sqlIdentifier(String name) {
        return "`" + String.valueOf(name).replace("`", "``") + "`";
    }

}
