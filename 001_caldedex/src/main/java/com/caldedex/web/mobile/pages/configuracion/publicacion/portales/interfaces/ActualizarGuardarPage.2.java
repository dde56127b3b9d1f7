package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;
import com.caldedex.web.common.database.sicopbdc.Calltracking;
import com.caldedex.web.common.database.sicopdb.PortalInterfazAutocosmos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazExagono;
import com.caldedex.web.common.database.sicopdb.PortalInterfazFacebook;
import com.caldedex.web.common.database.sicopdb.PortalInterfazMercadoLibre;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSegundaMano;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSeminuevos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSoloAutos;

public class ActualizarGuardarPage extends FormPage{
    /**
     * Request-bound values are used as typed. They start empty so that the equals checks below
     * never meet null.
     */
    String telefonoAsociado = "";
    String telefonoAsignado = "";
    String idContacto = "";
    String idInterface = "";
    String idDistribuidor = "";

    /*
     * Updates the call-tracking record of the number assigned to the portal
     * interface (or of the given assigned number) with the distributor's data.
     */
protected Boolean asignarNumero(String portal){
        // A Boolean object, not a primitive, so the method has three outcomes: true for updated or
        // nothing to update, false for a failed update, and null when no branch sets it. Callers
        // must handle null before unboxing.
        Boolean flag;
        flag = null;
        // This branch holds only when the request carried no assigned number. The number is then
        // taken from the chosen portal's own interface row for this distributor.
        if (telefonoAsignado.equals("")) {

            // The portal key is compared exactly and case-sensitively. A key outside the listed
            // ones leaves the flag null and touches no record. A null portal throws here.
            if (portal.equals("mercadoLibre")) {
                PortalInterfazMercadoLibre portalInterfazMercadoLibre = new PortalInterfazMercadoLibre(this.getDatasource(getServerPoolName()), "sicopdbseminuevos");
                portalInterfazMercadoLibre.search(("IdDistribuidor = '"+escaparLiteral(idDistribuidor)+"'"));
                // A distributor with no number, or one that is blank after trimming, has nothing
                // to forward. That counts as success, with flag true, and no call-tracking row is
                // read or written.
                if(portalInterfazMercadoLibre.getValue("TelefonoAsignado")==null || portalInterfazMercadoLibre.getValue("TelefonoAsignado").trim().length()==0){
                    flag = true;
                }else
                {
                    // Call-tracking rows live in the BDC pool, not the server pool used for the
                    // portal tables. The update therefore cannot share a transaction with the
                    // portal lookup.
                    Calltracking serialesRastreo = new Calltracking(this.getDatasource(getBDCPoolName()), "sicopbdc");
                    // The call-tracking row is matched by its did column against the portal's
                    // assigned number.
                    serialesRastreo.search("did= '"+escaparLiteral(portalInterfazMercadoLibre.getValue("TelefonoAsignado"))+"'");
                    // Only forwarding and audit fields change here. IdDistribuidor and activo stay
                    // as stored, unlike the branch for an explicitly assigned number.
                    serialesRastreo.setValue("TelefonoDistribuidor",  telefonoAsociado);
                    serialesRastreo.setValue("modificado",  getCurrentSQLDateTime());
                    // Records the session user as the last modifier. It relies on IdUsuario being
                    // present in the session.
                    serialesRastreo.setValue("idmodificado",  getSessionValue("IdUsuario"));
                    serialesRastreo.setValue("IdInterfaz",  idInterface);
                    serialesRastreo.setValue("IdEjecutivo",  idContacto);
                    serialesRastreo.getUpdateSentences();
                    // On failure the flag is false, and the user is shown an alert and sent back
                    // to the interfaces index. Callers should not write a second response after a
                    // false result.
                    if (serialesRastreo.update(false)){
                        flag = true;
                    }else
                    {
                        flag = false;
                        // Defines MiArchivoCargado in the response. The alert appears only if the
                        // page reached by the redirect calls that function.
                        this.getResponseScript().executeJavaScript("function MiArchivoCargado(){\n" +
                                "     swal(\"Hubo un error al asignar número, porfavor cumuniquese con soporte.\", \"\", \"error\");\n" +
                                "}");
                        this.getResponseScript().redirect(getURL("/mobile/configuracion/publicacion/portales/interfaces/index.html"));
                    }
                }
            }else
            if (portal.equals("seminuevos")) {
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


                // The request supplied the number directly, so the call-tracking row is looked up
                // by that number. No portal table is read.
                Calltracking serialesRastreo = new Calltracking(this.getDatasource(getBDCPoolName()), "sicopbdc");
                serialesRastreo.search("did= '"+escaparLiteral(telefonoAsignado)+"'");
                serialesRastreo.getValue("IdCallTraking");
                if(!telefonoAsignado.equals("")) {

                    // Unlike the portal branches, this branch also claims the number for the
                    // distributor and marks it active. Assigning a number therefore rebinds its
                    // owner.
                    serialesRastreo.setValue("IdDistribuidor",  idDistribuidor);
                    serialesRastreo.setValue("TelefonoDistribuidor",  telefonoAsociado);
                    serialesRastreo.setValue("modificado",  getCurrentSQLDateTime());
                    serialesRastreo.setValue("idmodificado",  getSessionValue("IdUsuario"));
                    serialesRastreo.setValue("IdInterfaz",  idInterface);
                    serialesRastreo.setValue("IdEjecutivo",  idContacto);
                    // activo is written as the string "1".
                    serialesRastreo.setValue("activo",  "1");
                    serialesRastreo.getUpdateSentences();
                    // On a failed update, this branch gives the same alert and redirect as the
                    // portal branches.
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
                    // Reached only if telefonoAsignado is empty. That cannot happen inside this
                    // outer branch, so the flag here is always set by the update result.
                    flag = true;
                }




        }
        return flag;
    }

    /**
     * Doubles every single quote so a value can sit inside a '...' SQL literal: O'Brien becomes
     * O''Brien. A null input returns null rather than throwing.
     */
    private static String escaparLiteral(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }
    }
