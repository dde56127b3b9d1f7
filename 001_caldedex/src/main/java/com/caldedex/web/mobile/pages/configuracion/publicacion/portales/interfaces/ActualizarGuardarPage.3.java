package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.sicopdb.PortalInterfazAutocosmos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazExagono;
import com.caldedex.web.common.database.sicopdb.PortalInterfazFacebook;
import com.caldedex.web.common.database.sicopdb.PortalInterfazMercadoLibre;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSegundaMano;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSeminuevos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSoloAutos;

/**
 * Holds the request values that feed the call-tracking update. Each starts as an empty string, and
 * an empty telefonoAsignado selects the per-portal lookup branch.
 */
public class ActualizarGuardarPage extends FormPage {
    String telefonoAsociado = "";
    String telefonoAsignado = "";
    String idContacto = "";
    String idInterface = "";
    String idDistribuidor = "";

    /*
     * Updates the call-tracking record of the assigned number on the call-tracking server.
     * Without an assigned number, the number already stored for the distributor in the given
     * portal's interface is used; if there is none, nothing is updated.
     */
    protected Boolean asignarNumeroServidorKratos(String portal) {

            // This stays null when telefonoAsignado is empty and the portal name matches none of
            // the branches below, so callers can get null as well as true or false.
            Boolean flag = null;
            String ip = "";
            String user = "";
            String password = "";
            String puerto = "";
            ConnectionManager consultaDatosServidor = new ConnectionManager(this.getBDCPoolName());
            if (consultaDatosServidor.executeQuery("select * from sicopbdc.servidorescalltracking "
                    + " where IdServidor='CT00000001';")) {
                // Only the first row is read. The result of next() is not checked, so the
                // getString calls run even when no row matched.
                consultaDatosServidor.next();

                ip = consultaDatosServidor.getString("IP");
                user = consultaDatosServidor.getString("Usuario");
                password = consultaDatosServidor.getString("Password");
                puerto = consultaDatosServidor.getString("Puerto");

            }
            // The lookup connection is closed before any call-tracking connection is opened, so at
            // most one of the two is open at a time.
            consultaDatosServidor.close();

            // With no number given in the request, the number already stored for the distributor
            // in the chosen portal's interface table is used instead.
            if (this.telefonoAsignado.equals("")) {
                // Portal names are compared case-sensitively, so "MercadoLibre" matches no branch.
                if (portal.equals("mercadoLibre")) {
                    PortalInterfazMercadoLibre portalInterfazMercadoLibre = new PortalInterfazMercadoLibre(
                            this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
                    // The search is keyed only by IdDistribuidor. If several rows match, getValue
                    // reads whatever row the interface object holds.
                    portalInterfazMercadoLibre.search("IdDistribuidor = '" + textoSQL(this.idDistribuidor) + "'");
                    // A null, empty or blank stored number means there is nothing to update. That
                    // case counts as success (flag = true), and no connection to the call-tracking
                    // server is opened.
                    if (portalInterfazMercadoLibre.getValue("TelefonoAsignado") != null
                            && portalInterfazMercadoLibre.getValue("TelefonoAsignado").trim().length() != 0) {
                        // A new connection to the call-tracking MySQL database is built for each
                        // update, using the credentials read above.
                        ConnectionManager serialesRastreo = new ConnectionManager("com.mysql.jdbc.Driver",
                                "jdbc:mysql://" + ip + ":" + puerto + "/caldedex", user, password);
                        // The row is matched on did, the tracked number. Only the distributor
                        // phone, audit fields, executive and interface are changed. Unlike the
                        // autocosmos branch and the request-number branch, activo is left as it
                        // is.
                        if (serialesRastreo
                                .executeUpdate("UPDATE caldedex.calltracking SET TelefonoDistribuidor='" + textoSQL(this.telefonoAsociado) + "',"
                                        + " modificado='" + this.getCurrentSQLDateTime() + "', idmodificado='" + textoSQL(this.getSessionValue("IdUsuario")) + "',"
                                        + " idejecutivo='" + textoSQL(this.idContacto) + "', IdInterfaz='" + textoSQL(this.idInterface) + "' "
                                        + " WHERE did='" + textoSQL(portalInterfazMercadoLibre.getValue("TelefonoAsignado")) + "';")) {
                            flag = true;
                        } else {
                            flag = false;
                            // On failure, the page defines a client-side MiArchivoCargado that
                            // shows an error alert, then redirects to the interfaces index. The
                            // method still returns false to the caller.
                            this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n"
                                    + "     swal(\"Hubo un error al asignar número, porfavor cumuniquese con soporte.\", \"\", \"error\");\n"
                                    + "}");
                            this.getResponseScript().redirect(this.getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                        }

                        // This is closed on both the success and the failure path. An exception
                        // thrown before this line would skip it.
                        serialesRastreo.close();
                    } else {
                        flag = true;
                    }
                } else if (portal.equals("seminuevos")) {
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
                    // In this portal branch and in soloautos, facebook and exagono, the alert text
                    // differs slightly in spacing and spelling from the other branches. The flow
                    // is otherwise the same as in the mercadoLibre branch.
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

                   // The milestone portal reads its stored number from the Exagono interface
                   // table, so milestone and exagono resolve to the same TelefonoAsignado for a
                   // distributor.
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
                    PortalInterfazAutocosmos portalInterfazAutocosmos = new PortalInterfazAutocosmos(
                            this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");

                    portalInterfazAutocosmos.search("IdDistribuidor = '" + textoSQL(this.idDistribuidor) + "'");

                    if (portalInterfazAutocosmos.getValue("TelefonoAsignado") != null
                            && portalInterfazAutocosmos.getValue("TelefonoAsignado").trim().length() != 0) {

                        ConnectionManager serialesRastreo = new ConnectionManager("com.mysql.jdbc.Driver",
                                "jdbc:mysql://" + ip + ":" + puerto + "/caldedex", user, password);

                        // This portal's update also sets activo=1, which the other stored-number
                        // branches do not.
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

                // When the request carries a number, that number is used directly as the did to
                // update, and no portal table is consulted.
                ConnectionManager serialesRastreo = new ConnectionManager("com.mysql.jdbc.Driver",
                        "jdbc:mysql://" + ip + ":" + puerto + "/caldedex", user, password);

                // This update also reassigns Iddistribuidor and sets activo=1, so it binds the
                // tracked number to the current distributor. The stored-number branches leave the
                // owning distributor unchanged.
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
            // The result is true on success or when there was nothing to update, false when the
            // update call reported failure, and null only for an unrecognized portal.
            return flag;
        }

    /*
     * Escapes a value for use inside a single-quoted SQL string literal.
     */
    private static String textoSQL(Object valor) {
        // Backslashes are doubled first, then each single quote becomes two. This keeps the added
        // escape characters from being escaped again. For example, O'Br\ien becomes O''Br\\ien. A
        // null argument becomes the four-character text "null" through String.valueOf, not SQL
        // NULL.
        return String.valueOf(valor).replace("\\", "\\\\").replace("'", "''");
    }
}
