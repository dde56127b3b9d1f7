package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopdb.DistribuidoresEquivalencias;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfaces1;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfacesContactos;
import com.caldedex.web.common.database.sicopdb.PaquetesPublicacion;

public class ActualizarGuardarPage extends FormPage {

    String resultadoNitro = "";
    String idDistribuidor = "";
    DistribuidoresInterfacesContactos distribuidoresInterfacesContactos = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()),
            "sicopdbseminuevos");

    public boolean insertarPaquetesAutocosmos(String idInterfaz, String idDistribuidor, String actuales, String contratados, String nombrePaquete) {

        boolean res = false;

        PaquetesPublicacion paquetesPublicacion = new PaquetesPublicacion(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        // Each value is escaped before it goes into the WHERE text. The lookup is by interface,
        // distributor and package name, so each combination has at most one row that gets updated.
        paquetesPublicacion.search("IdInterfaz = '" + escaparSql(idInterfaz) + "' and IdDistribuidor = '" + escaparSql(idDistribuidor) + "' and NombrePaquete = '" + escaparSql(nombrePaquete) + "' ");

        if (!paquetesPublicacion.isEmpty()) {

            int sumaPaquetesNuevos = 0;
            int nuevaCantitadtotal = 0;

            // The net effect of these two lines is that cantidadTotal becomes exactly contratados.
            // Example: stored 10, contratados 15 gives a difference of 5 and a new total of 15.
            sumaPaquetesNuevos = Integer.parseInt(contratados) - Integer.parseInt(paquetesPublicacion.getValue("cantidadTotal"));
            nuevaCantitadtotal = Integer.parseInt(paquetesPublicacion.getValue("cantidadTotal")) + sumaPaquetesNuevos;

            paquetesPublicacion.setValue("cantidadTotal", nuevaCantitadtotal + "");
            // Remaining is the new total minus actuales, so it goes negative when actuales exceeds
            // contratados. Example: total 15, actuales 4 gives 11.
            paquetesPublicacion.setValue("cantidadRestante", nuevaCantitadtotal - Integer.parseInt(actuales) + "");

            paquetesPublicacion.getUpdateSentences();
            if (paquetesPublicacion.update(false)) {

                res = true;

            } else {

                res = false;

            }

        } else {

            // On insert, the table is first filled from the request, and then the fields below
            // override the key and count columns.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{paquetesPublicacion});
            paquetesPublicacion.setValue("IdInterfaz", idInterfaz);
            paquetesPublicacion.setValue("IdDistribuidor", idDistribuidor);
            paquetesPublicacion.setValue("NombrePaquete", nombrePaquete);
            // Any non-numeric contratados or actuales throws NumberFormatException from here or
            // from line 55, and nothing catches it in this method.
            paquetesPublicacion.setValue("cantidadTotal", Integer.parseInt(contratados) + "");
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

    public boolean validarPaquetesPublicacionContratadosAutocosmos(String contratadosSimples, String contratadosEstandar, String contratadosDestacados) {
        boolean res = false;

        // A count counts as filled when it is neither "0" nor empty. Values like "00" or " " also
        // pass as filled, and a null argument throws.
        if ((!(contratadosSimples.equals("0")) && !(contratadosSimples.equals("")))
                || (!(contratadosEstandar.equals("0")) && !(contratadosEstandar.equals("")))
                || (!(contratadosDestacados.equals("0")) && !(contratadosDestacados.equals("")))) {
            res = true;
        } else {
            res = false;
        }

        return res;
    }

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

    public boolean validarDiferencias(String actualesSimples, String contratadosSimples, String actualesEstandar, String contratadosEstandar, String actualesDestacados, String contratadosDestacados) {
        boolean res = false;

        // Every pair must satisfy contratados >= actuales for this to return true. Empty or
        // non-numeric strings throw NumberFormatException instead of returning false.
        if ((Integer.parseInt(contratadosSimples) >= Integer.parseInt(actualesSimples))
                && (Integer.parseInt(contratadosEstandar) >= Integer.parseInt(actualesEstandar))
                && (Integer.parseInt(contratadosDestacados) >= Integer.parseInt(actualesDestacados))) {
            res = true;
        } else {
            res = false;
        }
        return res;
    }

    public String validarPaquetesPublicacion(String actualesSimples, String contratadosSimples, String actualesEstandar, String contratadosEstandar, String actualesDestacados, String contratadosDestacados, String checkbox) {
        String res = "";
        boolean actuales = false;
        boolean contratados = false;

        actuales = validarPaquetesPublicacionActualesAutocosmos(actualesSimples, actualesEstandar, actualesDestacados);
        contratados = validarPaquetesPublicacionContratadosAutocosmos(contratadosSimples, contratadosEstandar, contratadosDestacados);

        // The result depends only on the contracted counts. The actuales flag is computed but does
        // not change the outcome in either branch.
        if (checkbox.equals("on")) {

            if (actuales && contratados) {
                res = "paquetellenos";
            } else if (contratados) {
                res = "paquetellenos";
            } else {
                res = "noestallenoningunpaquete";
            }

        } else {
            if (validarPaquetesPublicacionContratadosAutocosmos(contratadosSimples, contratadosEstandar, contratadosDestacados)) {
                res = "paquetellenos";
            } else {
                
                res = "noestallenoningunpaquete";
            }
        }

        return res;

    }

    public boolean insertarProcesoSeminuevosNitro(String checkBoxNitrosActivos, String nitroSeminuevos) {
        boolean res = false;

        // contains is used rather than equals, so any checkbox value that includes "on" counts as
        // checked.
        if (checkBoxNitrosActivos.contains("on")) {
            // Checkbox activo

            if (insertarPaquetesNitroSeminuevos(nitroSeminuevos)) {
                // Inserto o actualizo Nitro

                if (nitroSeminuevos.equals("0")) {
                    // Nitro igual a cero
                    res = false;
                    // resultadoNitro carries the outcome code to the caller through the page
                    // field, not through the return value.
                    resultadoNitro = "escero";
                } else {
                    res = true;
                    resultadoNitro = "insertexitoso";
                }
            } else {
                // No inserto o no actualizo Nitro
                resultadoNitro = "inserterror";
                res = false;
            }

        } else {
            // Checkbox no activo
            resultadoNitro = "checknoactivo";
            res = false;
        }

        return res;
    }

    public boolean insertarPaquetesNitroSeminuevos(String nitroSeminuevos) {

        boolean res = false;
        PaquetesPublicacion paquetesPublicacion = new PaquetesPublicacion(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        // The lookup uses the idDistribuidor field, not an argument. That field must be set before
        // this call, otherwise the search runs against an empty id.
        paquetesPublicacion.search("IdInterfaz = 'MX00000037' and IdDistribuidor = '" + escaparSql(idDistribuidor) + "' and NombrePaquete = 'Nitro' ");

        if (!paquetesPublicacion.isEmpty()) {
            // Editar Nitro
            paquetesPublicacion.setValue("cantidadTotal", nitroSeminuevos + "");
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
            paquetesPublicacion.setValue("cantidadTotal", nitroSeminuevos);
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

    private boolean insertarDistribuidoresEquivalencias(String equivalenciaPortal) {
        boolean res = false;

        try {
            DistribuidoresEquivalencias distribuidoresEquivalencias1 = new DistribuidoresEquivalencias(getDatasource(getServerPoolName()), "sicopdb");
            distribuidoresEquivalencias1.search("IdDistribuidor = '" + escaparSql(idDistribuidor) + "' and idProveedor='" + escaparSql(equivalenciaPortal) + "'");

            // The insert happens only when no row exists for this distributor and provider. If a
            // row already exists, the method returns true without changing it.
            if (distribuidoresEquivalencias1.isEmpty()) {

                DistribuidoresEquivalencias distribuidoresEquivalencias = new DistribuidoresEquivalencias(getDatasource(getServerPoolName()), "sicopdb");
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{distribuidoresEquivalencias});

                distribuidoresEquivalencias.setValue("IdDistribuidor", idDistribuidor);

                // For the "seminuevos" provider, the equivalence id comes from UserId_Latam. If no
                // contact row is found, that lookup returns "" and the empty id is stored.
                if (equivalenciaPortal.equals("seminuevos")) {

                    distribuidoresEquivalencias.setValue("IdEquivalencia", getUserIdLatamSeminuevos());

                } else {

                    distribuidoresEquivalencias.setValue("IdEquivalencia", idDistribuidor);
                }

                distribuidoresEquivalencias.setValue("idProveedor", equivalenciaPortal);
                // These flag columns are fixed defaults for every new equivalence row. Only
                // TipoBdc is 1.
                distribuidoresEquivalencias.setValue("AdfAlterno", 0);
                distribuidoresEquivalencias.setValue("SearchByName", 0);
                distribuidoresEquivalencias.setValue("TipoBdc", 1);
                distribuidoresEquivalencias.setValue("EnvioMail", 0);
                distribuidoresEquivalencias.setValue("Sanitizacion", 0);
                distribuidoresEquivalencias.setValue("Duplicados", 0);
                distribuidoresEquivalencias.setValue("Origin", 0);
                distribuidoresEquivalencias.setValue("BrandCampaign", 0);
                distribuidoresEquivalencias.getInsertSentences();

                if (distribuidoresEquivalencias.insert(false)) {
                    res = true;
                } else {
                    
                    // A failed insert triggers a notification email. Any error while sending is
                    // only printed, so the method still returns false and does not throw.
                    try {
                        // Correos para notificar
                        EnviarEmail enviarmail = new EnviarEmail(request, response);
                        enviarmail.consultarCorresyEnviar(idDistribuidor, obtenerNombreDistribuidor(idDistribuidor), equivalenciaPortal);
                    } catch (Exception ei) {
                        System.out.println("No se pudo enviar correro de notificación de incidencia");
                        System.out.println(ei);
                    }
                    
                    res = false;
                    System.out.println("No se pudo realizar equivalencia Distribuidores Equivalencias Configuracion Portales Seminuevos");
                }

            } else {

                res = true;

            }
        } catch (Exception e) {

            // Any exception in the lookup or insert takes the same path as a failed insert: a
            // notification is attempted, the error is printed, and the method returns false.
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
        return res;
    }

    private String getUserIdLatamSeminuevos() {

        String res = "";

        try {
            // This local instance shadows the field of the same name. The field is not used by
            // this method.
            DistribuidoresInterfacesContactos distribuidoresInterfacesContactos = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
            distribuidoresInterfacesContactos.search("IdDistribuidor = '" + escaparSql(idDistribuidor) + "'");

            if (!distribuidoresInterfacesContactos.isEmpty()) {

                // When several contact rows match, the value is read from whichever row the table
                // is positioned on after the search.
                res = distribuidoresInterfacesContactos.getValue("UserId_Latam");
            }

        } catch (Exception e) {

            System.out.println(e);
            // Errors collapse to "", which callers cannot tell apart from a distributor with no
            // contact row.
            res = "";
        }

        return res;
    }

    private String obtenerNombreDistribuidor(String idDistribuidor) {

        String res = "";
        try {
            ConnectionManager distribuidor = new ConnectionManager(getServerPoolName());
            // The query returns the first matching row only. An empty string is returned when
            // there is no row or when an error occurs.
            distribuidor.executeQuery("select * from sicopdb.distribuidores where IdDistribuidor = '" + escaparSql(idDistribuidor) + "';");
            if (distribuidor.next() == true) {
                res = distribuidor.getString("Nombre");

                System.out.println(distribuidor.getString("Nombre"));
            } else {
                System.out.println("No se encontró distribuidor");
            }

            // close is skipped if an exception is thrown earlier in the try block.
            distribuidor.close();

        } catch (Exception e) {

            System.out.println("No se encontró distribuidor");
        }

        return res;
    }

    private boolean insertarDistribuidoresInterfaces(String idInterfaz) {
        boolean res = false;
        try {
            DistribuidoresInterfaces1 distribuidoresInterfaces = new DistribuidoresInterfaces1(getDatasource(getServerPoolName()), "sicopdb");
            // IdEquivalencia is matched against the distributor id itself, which is the same value
            // this method inserts on line 352.
            distribuidoresInterfaces.search("IdDistribuidor = '" + escaparSql(idDistribuidor) + "' and IdEquivalencia='" + escaparSql(idDistribuidor) + "' and IdInterfaz='" + escaparSql(idInterfaz) + "'");

            if (distribuidoresInterfaces.isEmpty()) {

                DistribuidoresInterfaces1 distribuidoresInterfaces1 = new DistribuidoresInterfaces1(getDatasource(getServerPoolName()), "sicopdb");

                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{distribuidoresInterfaces1});
                distribuidoresInterfaces1.setValue("IdInterfaz", idInterfaz);
                distribuidoresInterfaces1.setValue("IdDistribuidor", idDistribuidor);
                distribuidoresInterfaces1.setValue("IdEquivalencia", idDistribuidor);
                // New rows start inactive.
                distribuidoresInterfaces1.setValue("ActivoInterfaz", 0);
                distribuidoresInterfaces1.getInsertSentences();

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

        return res;
    }

    /**
     * This doubles backslashes before quotes so that an escaped quote cannot be un-escaped by a
     * trailing backslash. Example: a\' becomes a\\''. Null is passed through, and concatenating it
     * into the query produces the text "null".
     */
    private static String escaparSql(String valor) {
        if (valor == null) {
            return null;
        }
        return valor.replace("\\", "\\\\").replace("'", "''");
    }

}
