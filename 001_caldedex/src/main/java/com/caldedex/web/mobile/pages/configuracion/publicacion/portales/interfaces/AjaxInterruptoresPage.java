/*
 * Handles an AJAX request that switches a distributor's publication portals on or off, or asks for
 * their state, and answers with a single plain-text word or URL. The constructor reads the
 * banderaInterruptor flag and idDistribuidor, loads the distributor's contact row and one row from
 * each portal table, then runs the one switch case that matches the flag. Clic cases write
 * PortalActivo, updating the portal row or inserting a new one; Boton and Inicio cases mostly only
 * report. Several cases first check the portal's remote API through a validacion* method, which
 * also rewrites paquetespublicacion rows and returns a message the switch scans for "OK".
 * insertarDistribuidoresInterfaces mirrors the switch value into the sicopdb interfaces table and
 * reads the idDis field, so the constructor must set that field before any case calls it.
 */
package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopdb.DistribuidoresAutoplaza;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfaces1;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfacesContactos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazAutocosmos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazExagono;
import com.caldedex.web.common.database.sicopdb.PortalInterfazFacebook;
import com.caldedex.web.common.database.sicopdb.PortalInterfazGoVirtual;
import com.caldedex.web.common.database.sicopdb.PortalInterfazMercadoLibre;
import com.caldedex.web.common.database.sicopdb.PortalInterfazMilestone;
import com.caldedex.web.common.database.sicopdb.PortalInterfazNissan;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSegundaMano;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSeminuevos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSoloAutos;

import java.io.IOException;
import java.io.PrintWriter;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FormPage subclass whose whole job runs inside the constructor: building the page reads the
 * request, touches the database and writes the response body, so no other method has to be called
 * from outside for the request to be served. The public validacion* and
 * insertarDistribuidoresInterfaces methods can also be called on their own, but they depend on the
 * same datasource, pool name and idDis state that the constructor relies on.
 */
public final class AjaxInterruptoresPage extends FormPage {

     /**
      * Distributor id taken from the request, kept as a field only so
      * insertarDistribuidoresInterfaces can build its search without taking it as a parameter. It
      * is set once in the constructor, before the switch, and nothing else writes it.
      */
     String idDis;

     /**
      * Every request loads the contact row and all eleven portal tables first, whichever flag it
      * carries, and only then branches. Each switch case writes one status token and a newline,
      * except the early-break paths, which print before leaving. A flag that matches no case falls
      * through the switch and leaves the response body empty.
      */
     public AjaxInterruptoresPage(HttpServletRequest request, HttpServletResponse response) throws IOException {

          super(request, response);

          
          // Holds the new PortalActivo value. Only the Clic cases read the valorInterruptor
          // request parameter into it; the Boton and Inicio cases use it as it stands here.
          String valorInterruptor = "";

          // Both banderaInterruptor and idDistribuidor are required parameters: trim is called on
          // the getParameter result directly, so the request has to carry them. Surrounding spaces
          // are removed so the value matches the case labels exactly.
          String banderaInterruptor = request.getParameter("banderaInterruptor").trim();

          String idDist = request.getParameter("idDistribuidor").trim();
          // Copied into the field here, before any case runs, because
          // insertarDistribuidoresInterfaces searches by idDis rather than by a parameter.
          idDis=idDist;
          /*
           * 
           Interruptores de Mercado Libre
           **
           */
          String credencialesMercadoLibreClic = "";

          String credencialesMercadoLibreInicio = "";

          String credencialesMercadoLibreBoton = "";

          String credencialesSeminuevosClic = "";

          String credencialesSeminuevosInicio = "";

          String credencialesSegundaManoClic = "";

          String credencialesSoloAutosClic = "";

          String credencialesFacebookClic = "";

          String credencialesSegundaManoInicio = "";

          String credencialesAutoCosmosClic = "";

          String credencialesAutoCosmosInicio = "";

          String credencialesExagonoClic = "";

          String credencialesExagonoInicio = "";

          String credencialesMilestoneClic = "";

          String credencialesMilestoneInicio = "";

          String credencialesGoVirtualClick = "";

          String credencialesNissanClick = "";

          // Content type is plain text because each branch answers with one bare token such as
          // true, noConfigurado or a URL, which the calling script compares as a string.
          response.setContentType("text/plain");
          // Every writer below comes from the same response, so whichever one a case prints to,
          // the text ends up in the single plain-text body; the separate names only label which
          // case writes.
          PrintWriter outMercadoLibreClic = response.getWriter();
          PrintWriter outMercadoLibreInicio = response.getWriter();
          PrintWriter outMercadoLibreBoton = response.getWriter();
          PrintWriter outSeminuevosClic = response.getWriter();
          PrintWriter outSeminuevosInicio = response.getWriter();
          PrintWriter outSegundaManoClic = response.getWriter();
          PrintWriter outSegundaManoInicio = response.getWriter();
          PrintWriter outAutoCosmosClic = response.getWriter();
          PrintWriter outAutoCosmosInicio = response.getWriter();
          PrintWriter outExagonoClic = response.getWriter();
          PrintWriter outExagonoInicio = response.getWriter();
          PrintWriter outMilestoneClic = response.getWriter();
          PrintWriter outMilestoneInicio = response.getWriter();
          PrintWriter outSoloAutosClic = response.getWriter();
          PrintWriter outSoloAutosInicio = response.getWriter();
          PrintWriter outFacebookClic = response.getWriter();
          PrintWriter outGoVirtualClic = response.getWriter();
          PrintWriter outNissanClic = response.getWriter();
          PrintWriter outNissanInicio = response.getWriter();

          // Contact row holding the MercLibCodeAuth and MercLibExpDate columns that the Mercado
          // Libre cases test. Like every search below it uses escaparSql so a quote in the id
          // cannot end the string literal early.
          DistribuidoresInterfacesContactos distribuidoresInterfacesContactos = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
          distribuidoresInterfacesContactos.search("IdDistribuidor = '" + escaparSql(idDis) + "'");

          // Each portal table is searched by the same distributor id; later, isEmpty tells a case
          // whether it should update the existing row or insert a fresh one for this distributor.
          PortalInterfazMercadoLibre portalInterfazMercadoLibre = new PortalInterfazMercadoLibre(getDatasource(getServerPoolName()), "sicopdbseminuevos");
          portalInterfazMercadoLibre.search("IdDistribuidor = '" + escaparSql(idDis) + "'");

          PortalInterfazSeminuevos portalInterfazSeminuevos = new PortalInterfazSeminuevos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
          portalInterfazSeminuevos.search("IdDistribuidor = '" + escaparSql(idDis) + "'");

          PortalInterfazSegundaMano portalInterfazSegundaMano = new PortalInterfazSegundaMano(getDatasource(getServerPoolName()), "sicopdbseminuevos");
          portalInterfazSegundaMano.search("IdDistribuidor = '" + escaparSql(idDis) + "'");

          PortalInterfazAutocosmos portalInterfazAutocosmos = new PortalInterfazAutocosmos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
          portalInterfazAutocosmos.search("IdDistribuidor = '" + escaparSql(idDis) + "'");

          PortalInterfazExagono portalInterfazExagono = new PortalInterfazExagono(getDatasource(getServerPoolName()), "sicopdbseminuevos");
          portalInterfazExagono.search("IdDistribuidor = '" + escaparSql(idDis) + "'");

          PortalInterfazMilestone portalInterfazMilestone = new PortalInterfazMilestone(getDatasource(getServerPoolName()), "sicopdbseminuevos");
          portalInterfazMilestone.search("IdDistribuidor = '" + escaparSql(idDis) + "'");

          PortalInterfazSoloAutos portalinterfazsoloautos = new PortalInterfazSoloAutos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
          portalinterfazsoloautos.search("IdDistribuidor = '" + escaparSql(idDis) + "'");

          PortalInterfazFacebook portalinterfazfacebook = new PortalInterfazFacebook(getDatasource(getServerPoolName()), "sicopdbseminuevos");
          portalinterfazfacebook.search("IdDistribuidor = '" + escaparSql(idDis) + "'");

          PortalInterfazGoVirtual portalinterfazGoVirtual = new PortalInterfazGoVirtual(getDatasource(getServerPoolName()), "sicopdbseminuevos");
          portalinterfazGoVirtual.search("IdDistribuidor = '" + escaparSql(idDis) + "'");

          PortalInterfazNissan portalinterfazNissan = new PortalInterfazNissan(getDatasource(getServerPoolName()), "sicopdbseminuevos");
          portalinterfazNissan.search("IdDistribuidor = '" + escaparSql(idDis) + "'");

          // Case labels group by portal, and each portal has up to three flavours: Clic persists
          // the switch state, Boton rechecks configuration, and Inicio reports the state when the
          // screen loads.
          switch (banderaInterruptor) {

               case "validarMercadoLibreClic":

                    // Only this case and the Boton case load DistribuidoresAutoplaza; its
                    // UrlActivacion column is what gets returned when the distributor has no
                    // MercLibCodeAuth yet.
                    DistribuidoresAutoplaza distribuidoresAutoplaza = new DistribuidoresAutoplaza(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                    distribuidoresAutoplaza.search("IdDistribuidor = '" + escaparSql(idDis) + "'");

                    Date fechaExpiracionMercadoLibre = null, fechahoy = null;
                    // The Clic cases are the only ones that read valorInterruptor from the
                    // request, so only they change PortalActivo to a caller-chosen value.
                    valorInterruptor = request.getParameter("valorInterruptor").trim();

                    // Mirrors the switch value into the sicopdb interfaces row for this interface
                    // id before any portal-specific check, so that table changes even when the
                    // checks below report missing data.
                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000050");

                    // With an existing portal row, every nested branch below updates PortalActivo
                    // first and then chooses which status token to report; the token never
                    // prevents the write.
                    if (!portalInterfazMercadoLibre.isEmpty()) {

                         // MercLibCodeAuth has to be non-null and non-blank after trimming; a
                         // value of only spaces counts as missing and sends the case to the
                         // activation URL branch.
                         if (distribuidoresInterfacesContactos.getValue("MercLibCodeAuth") != null && distribuidoresInterfacesContactos.getValue("MercLibCodeAuth").trim().length() != 0) {

                              // NombreContacto is trimmed without a null test here, unlike the
                              // other portals, so this branch expects the column to hold a string
                              // whenever the row exists.
                              if (portalInterfazMercadoLibre.getValue("NombreContacto").trim().length() != 0) {

                                   if (distribuidoresInterfacesContactos.getValue("MercLibExpDate") != null && distribuidoresInterfacesContactos.getValue("MercLibExpDate").trim().length() != 0) {

                                        // Both dates are parsed with this minute-level pattern.
                                        // DateFormat.parse reads from the start of the text and
                                        // ignores anything after the minutes, so any seconds in
                                        // the source strings do not take part in the comparison.
                                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                        try {
                                             fechaExpiracionMercadoLibre = dateFormat.parse(distribuidoresInterfacesContactos.getValue("MercLibExpDate"));
                                        } catch (ParseException ex) {
                                             Logger.getLogger(AjaxInterruptoresPage.class.getName()).log(Level.SEVERE, null, ex);
                                        }

                                        try {
                                             // The current time comes from getCurrentSQLDateTime
                                             // as text and is parsed with the same pattern, so
                                             // both sides of the comparison are truncated to the
                                             // same precision.
                                             fechahoy = dateFormat.parse(getCurrentSQLDateTime());
                                        } catch (ParseException ex) {
                                             Logger.getLogger(AjaxInterruptoresPage.class.getName()).log(Level.SEVERE, null, ex);
                                        }

                                        // Strictly earlier means expired: an expiry one minute
                                        // before the current minute gives fechaExpirada, while an
                                        // expiry in the same minute as now is not before it and
                                        // gives true.
                                        if (fechaExpiracionMercadoLibre.before(fechahoy)) {

                                             // PortalActivo is written in both the expired and
                                             // valid branches; expiry only changes the token sent
                                             // back, not the stored state.
                                             portalInterfazMercadoLibre.setValue("PortalActivo", valorInterruptor);
                                             portalInterfazMercadoLibre.getUpdateSentences();
                                             portalInterfazMercadoLibre.update(false);
                                             credencialesMercadoLibreClic = "fechaExpirada";
                                        } else {
                                             portalInterfazMercadoLibre.setValue("PortalActivo", valorInterruptor);
                                             portalInterfazMercadoLibre.getUpdateSentences();
                                             portalInterfazMercadoLibre.update(false);

                                             credencialesMercadoLibreClic = "true";

                                        }

                                   } else {
                                        portalInterfazMercadoLibre.setValue("PortalActivo", valorInterruptor);
                                        portalInterfazMercadoLibre.getUpdateSentences();
                                        portalInterfazMercadoLibre.update(false);
                                        // Misspelled token kept as it stands, because the calling
                                        // script compares against this exact text.
                                        credencialesMercadoLibreClic = "noExisteFeha";
                                        outMercadoLibreClic.println(credencialesMercadoLibreClic);
                                        // This break leaves the whole switch right after printing,
                                        // which skips the shared println at the end of the case so
                                        // the token is written only once.
                                        break;
                                   }

                              } else {
                                   portalInterfazMercadoLibre.setValue("PortalActivo", valorInterruptor);
                                   portalInterfazMercadoLibre.getUpdateSentences();
                                   portalInterfazMercadoLibre.update(false);
                                   // Auth code present but no contact name: the switch state is
                                   // still stored, and the token tells the page that portal data
                                   // is incomplete.
                                   credencialesMercadoLibreClic = "faltanDatosMercadoLibre";
                                   outMercadoLibreClic.println(credencialesMercadoLibreClic);
                                   break;
                              }

                         } else {
                              // No auth code: after storing the switch state the case answers with
                              // the distributor's activation URL, or sinUrl when the UrlActivacion
                              // column is null.
                              portalInterfazMercadoLibre.setValue("PortalActivo", valorInterruptor);
                              portalInterfazMercadoLibre.getUpdateSentences();
                              portalInterfazMercadoLibre.update(false);
                              if (distribuidoresAutoplaza.getValue("UrlActivacion") == null) {

                                   credencialesMercadoLibreClic = "sinUrl";

                              } else {
                                   credencialesMercadoLibreClic = distribuidoresAutoplaza.getValue("UrlActivacion");

                              }

                         }

                    } else {
                         // No portal row yet: the row is built from the request by
                         // initTableWithRequest, and IdDistribuidor and PortalActivo are set
                         // afterwards so these two columns carry the page's values in what gets
                         // inserted.
                         initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazMercadoLibre});
                         portalInterfazMercadoLibre.setValue("IdDistribuidor", idDis);
                         portalInterfazMercadoLibre.setValue("PortalActivo", valorInterruptor);
                         portalInterfazMercadoLibre.getInsertSentences();
                         portalInterfazMercadoLibre.insert(false);
                         // After the insert the same three checks as the update branch run on the
                         // newly inserted row, producing the same set of tokens.
                         if (distribuidoresInterfacesContactos.getValue("MercLibCodeAuth") != null && distribuidoresInterfacesContactos.getValue("MercLibCodeAuth").trim().length() != 0) {

                              if (portalInterfazMercadoLibre.getValue("NombreContacto").trim().length() != 0) {

                                   if (distribuidoresInterfacesContactos.getValue("MercLibExpDate") != null && distribuidoresInterfacesContactos.getValue("MercLibExpDate").trim().length() != 0) {

                                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                        try {
                                             fechaExpiracionMercadoLibre = dateFormat.parse(distribuidoresInterfacesContactos.getValue("MercLibExpDate"));
                                        } catch (ParseException ex) {
                                             Logger.getLogger(AjaxInterruptoresPage.class.getName()).log(Level.SEVERE, null, ex);
                                        }

                                        try {
                                             fechahoy = dateFormat.parse(getCurrentSQLDateTime());
                                        } catch (ParseException ex) {
                                             Logger.getLogger(AjaxInterruptoresPage.class.getName()).log(Level.SEVERE, null, ex);
                                        }

                                        if (fechaExpiracionMercadoLibre.before(fechahoy)) {

                                             portalInterfazMercadoLibre.setValue("PortalActivo", valorInterruptor);
                                             portalInterfazMercadoLibre.getUpdateSentences();
                                             portalInterfazMercadoLibre.update(false);
                                             credencialesMercadoLibreClic = "fechaExpirada";
                                        } else {

                                             portalInterfazMercadoLibre.setValue("PortalActivo", valorInterruptor);
                                             portalInterfazMercadoLibre.getUpdateSentences();
                                             portalInterfazMercadoLibre.update(false);
                                             credencialesMercadoLibreClic = "true";

                                        }

                                   } else {
                                        portalInterfazMercadoLibre.setValue("PortalActivo", valorInterruptor);
                                        portalInterfazMercadoLibre.getUpdateSentences();
                                        portalInterfazMercadoLibre.update(false);
                                        credencialesMercadoLibreClic = "noExisteFeha";
                                        outMercadoLibreClic.println(credencialesMercadoLibreClic);
                                        break;
                                   }
                              } else {
                                   portalInterfazMercadoLibre.setValue("PortalActivo", valorInterruptor);
                                   portalInterfazMercadoLibre.getUpdateSentences();
                                   portalInterfazMercadoLibre.update(false);
                                   credencialesMercadoLibreClic = "faltanDatosMercadoLibre";
                                   outMercadoLibreClic.println(credencialesMercadoLibreClic);
                                   break;
                              }
                         } else {
                              portalInterfazMercadoLibre.setValue("PortalActivo", valorInterruptor);
                              portalInterfazMercadoLibre.getUpdateSentences();
                              portalInterfazMercadoLibre.update(false);
                              if (distribuidoresAutoplaza.getValue("UrlActivacion") == null) {

                                   credencialesMercadoLibreClic = "sinUrl";

                              } else {
                                   credencialesMercadoLibreClic = distribuidoresAutoplaza.getValue("UrlActivacion");
                              }

                         }
                    }

                    // Reached only by paths that did not break early: fechaExpirada, true, sinUrl
                    // or an activation URL.
                    outMercadoLibreClic.println(credencialesMercadoLibreClic);

                    break;

               // Boton answers the same questions as Clic but never writes the Mercado Libre
               // portal table; the one difference in tokens is noConfigurado, returned when no
               // portal row exists.
               case "validarMercadoLibreBoton":

                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000050");

                    // Separate variable name because switch cases share one scope in Java and
                    // distribuidoresAutoplaza is already declared in the Clic case.
                    DistribuidoresAutoplaza distribuidoresAutoplaza2 = new DistribuidoresAutoplaza(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                    distribuidoresAutoplaza2.search("IdDistribuidor = '" + escaparSql(idDis) + "'");

                    Date fechaExpiracionMercadoLibre2 = null, fechahoy2 = null;

                    // Same decision ladder as the Clic case: auth code, then contact name, then
                    // expiry date, each missing piece mapping to its own token.
                    if (!portalInterfazMercadoLibre.isEmpty()) {

                         if (distribuidoresInterfacesContactos.getValue("MercLibCodeAuth") != null && distribuidoresInterfacesContactos.getValue("MercLibCodeAuth").trim().length() != 0) {

                              if (portalInterfazMercadoLibre.getValue("NombreContacto").trim().length() != 0) {

                                   if (distribuidoresInterfacesContactos.getValue("MercLibExpDate") != null && distribuidoresInterfacesContactos.getValue("MercLibExpDate").trim().length() != 0) {

                                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                        try {
                                             fechaExpiracionMercadoLibre2 = dateFormat.parse(distribuidoresInterfacesContactos.getValue("MercLibExpDate"));
                                        } catch (ParseException ex) {
                                             Logger.getLogger(AjaxInterruptoresPage.class.getName()).log(Level.SEVERE, null, ex);
                                        }

                                        try {
                                             fechahoy2 = dateFormat.parse(getCurrentSQLDateTime());
                                        } catch (ParseException ex) {
                                             Logger.getLogger(AjaxInterruptoresPage.class.getName()).log(Level.SEVERE, null, ex);
                                        }

                                        // Same minute-precision rule as above: an expiry in the
                                        // current minute counts as valid and gives true.
                                        if (fechaExpiracionMercadoLibre2.before(fechahoy2)) {
                                             credencialesMercadoLibreBoton = "fechaExpirada";
                                        } else {
                                             credencialesMercadoLibreBoton = "true";
                                        }

                                   } else {
                                        credencialesMercadoLibreBoton = "noExisteFeha";
                                        outMercadoLibreBoton.println(credencialesMercadoLibreBoton);
                                        break;
                                   }

                              } else {
                                   credencialesMercadoLibreBoton = "faltanDatosMercadoLibre";
                                   outMercadoLibreBoton.println(credencialesMercadoLibreBoton);
                                   break;
                              }

                         } else {
                              if (distribuidoresAutoplaza2.getValue("UrlActivacion") == null) {

                                   credencialesMercadoLibreBoton = "sinUrl";

                              } else {
                                   credencialesMercadoLibreBoton = distribuidoresAutoplaza2.getValue("UrlActivacion");

                              }
                         }

                    } else {

                         // No portal row for this distributor, so nothing has been configured;
                         // unlike Clic, this case does not create one.
                         credencialesMercadoLibreBoton = "noConfigurado";
                    }

                    outMercadoLibreBoton.println(credencialesMercadoLibreBoton);
                    break;

               // Inicio collapses every failure to false and only separates noConfigurado for a
               // missing row, so the page learns whether the portal is usable rather than why it
               // is not.
               case "validarMercadoLibreInicio":

                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000050");

                    // Suffixed names avoid clashing with the date variables declared in earlier
                    // cases, which share the switch scope.
                    Date fechaExpiracionMercadoLibres = null, fechahoys = null;

                    // Declared at case level rather than in a nested block, so the name dateFormat
                    // is visible to every later case in the switch.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                    if (!portalInterfazMercadoLibre.isEmpty()) {
                         if (distribuidoresInterfacesContactos.getValue("MercLibCodeAuth") != null && distribuidoresInterfacesContactos.getValue("MercLibCodeAuth").trim().length() != 0) {

                              if (portalInterfazMercadoLibre.getValue("NombreContacto").trim().length() != 0) {

                                   try {
                                        fechaExpiracionMercadoLibres = dateFormat.parse(distribuidoresInterfacesContactos.getValue("MercLibExpDate"));
                                   } catch (ParseException ex) {
                                        Logger.getLogger(AjaxInterruptoresPage.class.getName()).log(Level.SEVERE, null, ex);
                                   }

                                   try {
                                        fechahoys = dateFormat.parse(getCurrentSQLDateTime());
                                   } catch (ParseException ex) {
                                        Logger.getLogger(AjaxInterruptoresPage.class.getName()).log(Level.SEVERE, null, ex);
                                   }

                                   // Expired gives false, anything else gives true; both the
                                   // missing-name and missing-auth branches below also answer
                                   // false.
                                   if (fechaExpiracionMercadoLibres.before(fechahoys)) {
                                        credencialesMercadoLibreInicio = "false";
                                   } else {
                                        credencialesMercadoLibreInicio = "true";
                                   }

                              } else {
                                   credencialesMercadoLibreInicio = "false";

                              }

                         } else {
                              credencialesMercadoLibreInicio = "false";
                         }
                    } else {
                         credencialesMercadoLibreInicio = "noConfigurado";
                    }
                    outMercadoLibreInicio.println(credencialesMercadoLibreInicio);

                    break;
               /*
               * *
               Interruptores de SEMINUEVOS.COM.MX
               ****
               */

               case "validarSeminuevosClic":
                    // Seminuevos cases use the remote check before touching the portal row: a
                    // blank dealer id or a failed call leaves msj without "OK", which leads to
                    // credencialesInvalidas.
                    valorInterruptor = request.getParameter("valorInterruptor").trim();
                    // The interface id toggled here differs from the one validacionSeminuevos uses
                    // for its URL and package rows; each id is passed as written.
                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000037");
                    // Dealer id read straight from portalinterfazseminuevos; an empty result skips
                    // the remote call entirely, so msj stays empty and the case answers
                    // credencialesInvalidas.
                    String idUsuario = ObtenerIdUsuarioSeminuevos(idDis);
                    String msj = "";
                    if (!"".equals(idUsuario)) {
                         msj = validacionSeminuevos(idDis, idUsuario);
                    }
                    // The validacion* methods return a single-quoted pair such as {'OK','...'},
                    // and this test only looks for the substring, so the case keys on that marker.
                    if (msj.contains("OK")) {
                         if (!portalInterfazSeminuevos.isEmpty()) {
                              portalInterfazSeminuevos.setValue("PortalActivo", valorInterruptor);
                              portalInterfazSeminuevos.getUpdateSentences();
                              portalInterfazSeminuevos.update(false);
                              // With valid credentials and an existing row, the token depends only
                              // on whether NombreContacto is present after trimming; PortalActivo
                              // has already been saved.
                              if (portalInterfazSeminuevos.getValue("NombreContacto") != null
                                      && portalInterfazSeminuevos.getValue("NombreContacto").trim().length() != 0) {
                                   credencialesSeminuevosClic = "true";
                              } else {
                                   credencialesSeminuevosClic = "faltanDatos";
                              }
                         } else {
                              // Valid credentials but no portal row: a row is inserted with the
                              // new switch state, and the answer noConfigurado tells the page that
                              // contact details are still missing.
                              initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazSeminuevos});
                              portalInterfazSeminuevos.setValue("IdDistribuidor", idDis);
                              portalInterfazSeminuevos.setValue("PortalActivo", valorInterruptor);
                              portalInterfazSeminuevos.getInsertSentences();
                              portalInterfazSeminuevos.insert(false);
                              credencialesSeminuevosClic = "noConfigurado";
                         }
                    } else {
                         // When the check fails, PortalActivo is still saved for an existing row
                         // so the stored state follows the switch, but no row is created.
                         credencialesSeminuevosClic = "credencialesInvalidas";
                         if (!portalInterfazSeminuevos.isEmpty()) {
                              portalInterfazSeminuevos.setValue("PortalActivo", valorInterruptor);
                              portalInterfazSeminuevos.getUpdateSentences();
                              portalInterfazSeminuevos.update(false);
                         }
                    }
                    outSeminuevosClic.println(credencialesSeminuevosClic);
                    break;

               // Boton uses the same remote check and tokens as Clic but stores PortalActivo only
               // on the credentialsInvalidas path, and only when a row exists.
               case "validarSeminuevosBoton":
                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000037");
                    idUsuario = ObtenerIdUsuarioSeminuevos(idDis);
                    msj = "";
                    if (!"".equals(idUsuario)) {
                         msj = validacionSeminuevos(idDis, idUsuario);
                    }
                    if (msj.contains("OK")) {
                         if (!portalInterfazSeminuevos.isEmpty()) {
                              if (portalInterfazSeminuevos.getValue("NombreContacto") != null
                                      && portalInterfazSeminuevos.getValue("NombreContacto").trim().length() != 0) {
                                   credencialesSeminuevosClic = "true";
                              } else {
                                   credencialesSeminuevosClic = "faltanDatos";
                              }
                         } else {
                              credencialesSeminuevosClic = "noConfigurado";
                         }
                    } else {
                         credencialesSeminuevosClic = "credencialesInvalidas";
                         if (!portalInterfazSeminuevos.isEmpty()) {
                              portalInterfazSeminuevos.setValue("PortalActivo", valorInterruptor);
                              portalInterfazSeminuevos.getUpdateSentences();
                              portalInterfazSeminuevos.update(false);
                         }
                    }
                    outSeminuevosClic.println(credencialesSeminuevosClic);
                    break;

               // Inicio answers true whenever credentials check out and a row exists, without
               // looking at NombreContacto, and writes nothing to the portal table.
               case "validarSeminuevosInicio":
                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000037");
                    idUsuario = ObtenerIdUsuarioSeminuevos(idDis);
                    msj = "";
                    if (!"".equals(idUsuario)) {
                         msj = validacionSeminuevos(idDis, idUsuario);
                    }
                    if (msj.contains("OK")) {
                         if (!portalInterfazSeminuevos.isEmpty()) {
                              credencialesSeminuevosClic = "true";
                         } else {
                              credencialesSeminuevosClic = "noConfigurado";
                         }
                    } else {
                         credencialesSeminuevosClic = "credencialesInvalidas";
                    }
                    outSeminuevosInicio.println(credencialesSeminuevosClic);
                    break;

               /*
               * *
               Interruptores de Autocosmos
               ****
               */
               case "validarAutoCosmosClic":
                    // Unlike the other remotely checked portals, this case calls
                    // insertarDistribuidoresInterfaces only after validacionAutocosmos reports OK,
                    // so the interfaces row is left alone when the check fails.
                    valorInterruptor = request.getParameter("valorInterruptor").trim();
                    msj = validacionAutocosmos(idDis);
                    if (msj.contains("OK")) {
                         insertarDistribuidoresInterfaces(valorInterruptor, "MX00000003");
                         if (!portalInterfazAutocosmos.isEmpty()) {
                              portalInterfazAutocosmos.setValue("PortalActivo", valorInterruptor);
                              portalInterfazAutocosmos.getUpdateSentences();
                              portalInterfazAutocosmos.update(false);
                              if (portalInterfazAutocosmos.getValue("NombreContacto") != null && portalInterfazAutocosmos.getValue("NombreContacto").trim().length() != 0) {
                                   credencialesAutoCosmosClic = "true";
                              } else {
                                   credencialesAutoCosmosClic = "faltanDatos";
                              }
                         } else {
                              // Valid credentials but no portal row: inserts one carrying the
                              // switch state and reports noConfigurado.
                              initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazAutocosmos});
                              portalInterfazAutocosmos.setValue("IdDistribuidor", idDis);
                              portalInterfazAutocosmos.setValue("PortalActivo", valorInterruptor);
                              portalInterfazAutocosmos.getInsertSentences();
                              portalInterfazAutocosmos.insert(false);
                              credencialesAutoCosmosClic = "noConfigurado";

                         }
                    } else {
                         // Failed check: PortalActivo is still written to an existing row, then
                         // credencialesInvalidas is reported.
                         if (!portalInterfazAutocosmos.isEmpty()) {
                              portalInterfazAutocosmos.setValue("PortalActivo", valorInterruptor);
                              portalInterfazAutocosmos.getUpdateSentences();
                              portalInterfazAutocosmos.update(false);
                         }
                         credencialesAutoCosmosClic = "credencialesInvalidas";
                    }
                    outAutoCosmosClic.println(credencialesAutoCosmosClic);
                    break;

               // Here the interfaces row is touched before validacionAutocosmos runs, unlike the
               // Clic case above.
               case "validarAutoCosmosBoton":
                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000003");
                    msj = validacionAutocosmos(idDis);
                    if (msj.contains("OK")) {
                         if (!portalInterfazAutocosmos.isEmpty()) {
                              if (portalInterfazAutocosmos.getValue("NombreContacto") != null && portalInterfazAutocosmos.getValue("NombreContacto").trim().length() != 0) {
                                   credencialesAutoCosmosClic = "true";
                              } else {
                                   credencialesAutoCosmosClic = "faltanDatos";
                              }
                         } else {
                              credencialesAutoCosmosClic = "noConfigurado";
                         }
                    } else {
                         if (!portalInterfazAutocosmos.isEmpty()) {
                              portalInterfazAutocosmos.setValue("PortalActivo", valorInterruptor);
                              portalInterfazAutocosmos.getUpdateSentences();
                              portalInterfazAutocosmos.update(false);
                         }
                         credencialesAutoCosmosClic = "credencialesInvalidas";
                    }
                    outAutoCosmosClic.println(credencialesAutoCosmosClic);
                    break;

               // On success this case writes its token through the Inicio writer and then also
               // runs the shared println below, which prints the Clic variable as well.
               case "validarAutoCosmosInicio":
                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000003");
                    msj = validacionAutocosmos(idDis);
                    if (msj.contains("OK")) {
                         if (!portalInterfazAutocosmos.isEmpty()) {
                              credencialesAutoCosmosInicio = "true";
                         } else {
                              credencialesAutoCosmosInicio = "noConfigurado";
                         }
                         outAutoCosmosInicio.println(credencialesAutoCosmosInicio);
                    } else {
                         credencialesAutoCosmosClic = "credencialesInvalidas";
                    }
                    outAutoCosmosClic.println(credencialesAutoCosmosClic);
                    break;

               /*
               * *
               Interruptores de Segunda Mano
               ****
               */
               case "validarSegundaManoClic":
                    // Same shape as the Seminuevos Clic case: remote check via
                    // validacionSegundaMano, then update or insert the portal row, with
                    // NombreContacto deciding between true and faltanDatos.
                    valorInterruptor = request.getParameter("valorInterruptor").trim();
                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000080");
                    msj = validacionSegundaMano(idDis);
                    if (msj.contains("OK")) {
                         if (!portalInterfazSegundaMano.isEmpty()) {
                              portalInterfazSegundaMano.setValue("PortalActivo", valorInterruptor);
                              portalInterfazSegundaMano.getUpdateSentences();
                              portalInterfazSegundaMano.update(false);
                              if (portalInterfazSegundaMano.getValue("NombreContacto") != null && portalInterfazSegundaMano.getValue("NombreContacto").trim().length() != 0) {
                                   credencialesSegundaManoClic = "true";
                              } else {
                                   credencialesSegundaManoClic = "faltanDatos";
                              }
                         } else {
                              // No row yet: insert with the page's distributor id and switch
                              // state, answering noConfigurado.
                              initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazSegundaMano});
                              portalInterfazSegundaMano.setValue("IdDistribuidor", idDis);
                              portalInterfazSegundaMano.setValue("PortalActivo", valorInterruptor);
                              portalInterfazSegundaMano.getInsertSentences();
                              portalInterfazSegundaMano.insert(false);
                              credencialesSegundaManoClic = "noConfigurado";
                         }
                    } else {
                         if (!portalInterfazSegundaMano.isEmpty()) {
                              portalInterfazSegundaMano.setValue("PortalActivo", valorInterruptor);
                              portalInterfazSegundaMano.getUpdateSentences();
                              portalInterfazSegundaMano.update(false);
                         }
                         credencialesSegundaManoClic = "credencialesInvalidas";
                    }
                    outSegundaManoClic.println(credencialesSegundaManoClic);
                    break;

               // Boton rechecks credentials and contact name; only the failure path writes
               // PortalActivo, and only to an existing row.
               case "validarSegundaManoBoton":
                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000080");
                    msj = validacionSegundaMano(idDis);
                    if (msj.contains("OK")) {
                         if (!portalInterfazSegundaMano.isEmpty()) {
                              if (portalInterfazSegundaMano.getValue("NombreContacto") != null && portalInterfazSegundaMano.getValue("NombreContacto").trim().length() != 0) {
                                   credencialesSegundaManoClic = "true";
                              } else {
                                   credencialesSegundaManoClic = "faltanDatos";
                              }
                         } else {
                              credencialesSegundaManoClic = "noConfigurado";
                         }
                    } else {
                         if (!portalInterfazSegundaMano.isEmpty()) {
                              portalInterfazSegundaMano.setValue("PortalActivo", valorInterruptor);
                              portalInterfazSegundaMano.getUpdateSentences();
                              portalInterfazSegundaMano.update(false);
                         }
                         credencialesSegundaManoClic = "credencialesInvalidas";
                    }
                    outSegundaManoClic.println(credencialesSegundaManoClic);
                    break;

               // Unlike the Seminuevos and Autocosmos Inicio cases, this one also checks
               // NombreContacto, so it can answer faltanDatos.
               case "validarSegundaManoInicio":
                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000080");
                    msj = validacionSegundaMano(idDis);
                    if (msj.contains("OK")) {
                         if (!portalInterfazSegundaMano.isEmpty()) {
                              if (portalInterfazSegundaMano.getValue("NombreContacto") != null && portalInterfazSegundaMano.getValue("NombreContacto").trim().length() != 0) {
                                   credencialesSegundaManoClic = "true";
                              } else {
                                   credencialesSegundaManoClic = "faltanDatos";
                              }
                         } else {
                              credencialesSegundaManoClic = "noConfigurado";
                         }
                    } else {
                         credencialesSegundaManoClic = "credencialesInvalidas";
                    }
                    outSegundaManoInicio.println(credencialesSegundaManoClic);
                    break;

               /*
               * *
               Interruptores de Solo Autos
               ****
               */
               case "validarSoloAutosClic":
                    // Same flow as the other Clic cases, with completeness judged by the clientId
                    // column instead of NombreContacto.
                    valorInterruptor = request.getParameter("valorInterruptor").trim();
                    insertarDistribuidoresInterfaces(valorInterruptor, "IMX0000004");
                    msj = validacionSoloAutos(idDis);
                    if (msj.contains("OK")) {
                         if (!portalinterfazsoloautos.isEmpty()) {
                              portalinterfazsoloautos.setValue("PortalActivo", valorInterruptor);
                              portalinterfazsoloautos.getUpdateSentences();
                              portalinterfazsoloautos.update(false);
                              // clientId is also what validacionSoloAutos sends to the token
                              // endpoint, so a blank clientId here matches the column the remote
                              // check used.
                              if (portalinterfazsoloautos.getValue("clientId") != null && portalinterfazsoloautos.getValue("clientId").trim().length() != 0) {
                                   credencialesSoloAutosClic = "true";
                              } else {
                                   credencialesSoloAutosClic = "faltanDatos";
                              }
                         } else {
                              initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalinterfazsoloautos});
                              portalinterfazsoloautos.setValue("IdDistribuidor", idDis);
                              portalinterfazsoloautos.setValue("PortalActivo", valorInterruptor);
                              portalinterfazsoloautos.getInsertSentences();
                              portalinterfazsoloautos.insert(false);
                              credencialesSoloAutosClic = "noConfigurado";
                         }
                    } else {
                         if (!portalinterfazsoloautos.isEmpty()) {
                              portalinterfazsoloautos.setValue("PortalActivo", valorInterruptor);
                              portalinterfazsoloautos.getUpdateSentences();
                              portalinterfazsoloautos.update(false);
                         }
                         credencialesSoloAutosClic = "credencialesInvalidas";
                    }
                    outSoloAutosClic.println(credencialesSoloAutosClic);
                    break;

               // Boton checks clientId like Clic; the failure path writes PortalActivo only to an
               // existing row.
               case "validarSoloAutosBoton":
                    insertarDistribuidoresInterfaces(valorInterruptor, "IMX0000004");
                    msj = validacionSoloAutos(idDis);
                    if (msj.contains("OK")) {
                         if (!portalinterfazsoloautos.isEmpty()) {
                              if (portalinterfazsoloautos.getValue("clientId") != null && portalinterfazsoloautos.getValue("clientId").trim().length() != 0) {
                                   credencialesSoloAutosClic = "true";
                              } else {
                                   credencialesSoloAutosClic = "faltanDatos";
                              }
                         } else {
                              credencialesSoloAutosClic = "noConfigurado";
                         }
                    } else {
                         if (!portalinterfazsoloautos.isEmpty()) {
                              portalinterfazsoloautos.setValue("PortalActivo", valorInterruptor);
                              portalinterfazsoloautos.getUpdateSentences();
                              portalinterfazsoloautos.update(false);
                         }
                         credencialesSoloAutosClic = "credencialesInvalidas";
                    }
                    outSoloAutosClic.println(credencialesSoloAutosClic);
                    break;

               case "validarSoloAutosInicio":
                    insertarDistribuidoresInterfaces(valorInterruptor, "IMX0000004");
                    msj = validacionSoloAutos(idDis);
                    if (msj.contains("OK")) {
                         if (!portalinterfazsoloautos.isEmpty()) {
                              // Unlike the Clic and Boton cases, which test clientId, this Inicio
                              // case tests NombreContacto to choose between true and faltanDatos.
                              if (portalinterfazsoloautos.getValue("NombreContacto") != null && portalinterfazsoloautos.getValue("NombreContacto").trim().length() != 0) {
                                   credencialesSoloAutosClic = "true";
                              } else {
                                   credencialesSoloAutosClic = "faltanDatos";
                              }
                         } else {
                              credencialesSoloAutosClic = "noConfigurado";
                         }
                    } else {
                         credencialesSoloAutosClic = "credencialesInvalidas";
                    }
                    outSoloAutosClic.println(credencialesSoloAutosClic);
                    break;

               /*
               * *
               Interruptores de facebook
               ****
               */
               case "validarFacebookClic":
                    // Same Clic flow, checked with validacionFacebook; completeness is judged by
                    // the stored token column.
                    valorInterruptor = request.getParameter("valorInterruptor").trim();

                    insertarDistribuidoresInterfaces(valorInterruptor, "MXF0000001");
                    msj = validacionFacebook(idDis);

                    if (msj.contains("OK")) {
                         if (!portalinterfazfacebook.isEmpty()) {
                              portalinterfazfacebook.setValue("PortalActivo", valorInterruptor);
                              portalinterfazfacebook.getUpdateSentences();
                              portalinterfazfacebook.update(false);
                              // The token tested here is the same column validacionFacebook sent
                              // to the Graph endpoint, so OK plus a blank token is not expected
                              // from the remote check.
                              if (portalinterfazfacebook.getValue("token") != null && portalinterfazfacebook.getValue("token").trim().length() != 0) {
                                   credencialesFacebookClic = "true";
                              } else {
                                   credencialesFacebookClic = "faltanDatos";
                              }
                         } else {
                              initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalinterfazfacebook});
                              portalinterfazfacebook.setValue("IdDistribuidor", idDis);
                              portalinterfazfacebook.setValue("PortalActivo", valorInterruptor);
                              portalinterfazfacebook.getInsertSentences();
                              portalinterfazfacebook.insert(false);
                              credencialesFacebookClic = "noConfigurado";
                         }
                    } else {
                         if (!portalinterfazfacebook.isEmpty()) {
                              portalinterfazfacebook.setValue("PortalActivo", valorInterruptor);
                              portalinterfazfacebook.getUpdateSentences();
                              portalinterfazfacebook.update(false);
                         }
                         credencialesFacebookClic = "credencialesInvalidas";
                    }
                    outFacebookClic.println(credencialesFacebookClic);
                    break;

               // Boton for this portal: remote check, then token presence; failure writes
               // PortalActivo to an existing row only.
               case "validarFacebookBoton":
                    insertarDistribuidoresInterfaces(valorInterruptor, "MXF0000001");
                    msj = validacionFacebook(idDis);
                    if (msj.contains("OK")) {
                         if (!portalinterfazfacebook.isEmpty()) {
                              if (portalinterfazfacebook.getValue("token") != null && portalinterfazfacebook.getValue("token").trim().length() != 0) {
                                   credencialesFacebookClic = "true";
                              } else {
                                   credencialesFacebookClic = "faltanDatos";
                              }
                         } else {
                              credencialesFacebookClic = "noConfigurado";
                         }
                    } else {
                         if (!portalinterfazfacebook.isEmpty()) {
                              portalinterfazfacebook.setValue("PortalActivo", valorInterruptor);
                              portalinterfazfacebook.getUpdateSentences();
                              portalinterfazfacebook.update(false);
                         }
                         credencialesFacebookClic = "credencialesInvalidas";
                    }
                    outFacebookClic.println(credencialesFacebookClic);
                    break;

               // Inicio writes nothing and answers true, faltanDatos, noConfigurado or
               // credencialesInvalidas.
               case "validarFacebookInicio":
                    insertarDistribuidoresInterfaces(valorInterruptor, "MXF0000001");
                    msj = validacionFacebook(idDis);
                    if (msj.contains("OK")) {
                         if (!portalinterfazfacebook.isEmpty()) {
                              if (portalinterfazfacebook.getValue("token") != null && portalinterfazfacebook.getValue("token").trim().length() != 0) {
                                   credencialesFacebookClic = "true";
                              } else {
                                   credencialesFacebookClic = "faltanDatos";
                              }
                         } else {
                              credencialesFacebookClic = "noConfigurado";
                         }
                    } else {
                         credencialesFacebookClic = "credencialesInvalidas";
                    }
                    outFacebookClic.println(credencialesFacebookClic);
                    break;
               // No remote check for this portal: the case stores the switch value and reports it
               // back, so the token reflects the value sent, not any portal configuration.
               case "validarGoVirtualClic":
                    valorInterruptor = request.getParameter("valorInterruptor").trim();
                    insertarDistribuidoresInterfaces(valorInterruptor, "MXSM000001");

                    if (!portalinterfazGoVirtual.isEmpty()) {
                         portalinterfazGoVirtual.setValue("PortalActivo", valorInterruptor);
                         portalinterfazGoVirtual.getUpdateSentences();
                         portalinterfazGoVirtual.update(false);

                         // Only the exact text 1 means on; 0, an empty value or anything else
                         // gives desactivado.
                         if ("1".equals(valorInterruptor)) {
                              credencialesGoVirtualClick = "true";
                         } else {
                              credencialesGoVirtualClick = "desactivado";
                         }

                    } else {
                         // A missing row is created with the switch state, and the answer still
                         // mirrors the switch value rather than reporting noConfigurado.
                         initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalinterfazGoVirtual});
                         portalinterfazGoVirtual.setValue("IdDistribuidor", idDis);
                         portalinterfazGoVirtual.setValue("PortalActivo", valorInterruptor);
                         portalinterfazGoVirtual.getInsertSentences();
                         portalinterfazGoVirtual.insert(false);
                         if ("1".equals(valorInterruptor)) {
                              credencialesGoVirtualClick = "true";
                         } else {
                              credencialesGoVirtualClick = "desactivado";
                         }

                    }
                    outGoVirtualClic.println(credencialesGoVirtualClick);
                    break;
               // Reads the stored flag rather than the request: null or 0 after trimming gives
               // desactivado, any other stored value gives true; for example a stored 1 gives true
               // and a stored " 0 " gives desactivado.
               case "validarGoVirtualInicio":
                    insertarDistribuidoresInterfaces(valorInterruptor, "MXSM000001");
                    if (!portalinterfazGoVirtual.isEmpty()) {
                         if (portalinterfazGoVirtual.getValue("PortalActivo") == null || portalinterfazGoVirtual.getValue("PortalActivo").trim().equals("0")) {
                              credencialesGoVirtualClick = "desactivado";
                         } else {
                              credencialesGoVirtualClick = "true";
                         }
                    } else {
                         credencialesGoVirtualClick = "noConfigurado";
                    }

                    outGoVirtualClic.println(credencialesGoVirtualClick);

                    break;

               // Same behaviour as the GoVirtual Clic case: store the switch value, insert a row
               // if none exists, and echo true for 1 or desactivado otherwise.
               case "validarNissanClic":
                    valorInterruptor = request.getParameter("valorInterruptor").trim();
                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000126");
                    if (!portalinterfazNissan.isEmpty()) {
                         portalinterfazNissan.setValue("PortalActivo", valorInterruptor);
                         portalinterfazNissan.getUpdateSentences();
                         portalinterfazNissan.update(false);
                         if ("1".equals(valorInterruptor)) {
                              credencialesNissanClick = "true";
                         } else {
                              credencialesNissanClick = "desactivado";
                         }

                    } else {
                         initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalinterfazNissan});
                         portalinterfazNissan.setValue("IdDistribuidor", idDis);
                         portalinterfazNissan.setValue("PortalActivo", valorInterruptor);
                         portalinterfazNissan.getInsertSentences();
                         portalinterfazNissan.insert(false);
                         if ("1".equals(valorInterruptor)) {
                              credencialesNissanClick = "true";
                         } else {
                              credencialesNissanClick = "desactivado";
                         }

                    }
                    outNissanClic.println(credencialesNissanClick);
                    break;

               // Same stored-flag reading as GoVirtual Inicio, except that a distributor with no
               // row is reported as desactivado rather than noConfigurado.
               case "validarNissanInicio":
                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000126");
                    if (!portalinterfazNissan.isEmpty()) {
                         if (portalinterfazNissan.getValue("PortalActivo") == null || portalinterfazNissan.getValue("PortalActivo").trim().equals("0")) {
                              credencialesNissanClick = "desactivado";
                         } else {
                              credencialesNissanClick = "true";
                         }
                    } else {
                         credencialesNissanClick = "desactivado";
                    }

                    outNissanClic.println(credencialesNissanClick);

                    break;

               /*
               * *
               Interruptores de Exagono
               ****
               */
               case "validarExagonoClic":
                    // No remote check: the portal row is updated or inserted, and NombreContacto
                    // alone decides between true and faltanDatos; a new row always gives
                    // noConfigurado.
                    valorInterruptor = request.getParameter("valorInterruptor").trim();

                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000072");

                    if (!portalInterfazExagono.isEmpty()) {
                         portalInterfazExagono.setValue("PortalActivo", valorInterruptor);
                         portalInterfazExagono.getUpdateSentences();
                         portalInterfazExagono.update(false);
                         if (portalInterfazExagono.getValue("NombreContacto") != null
                                 && portalInterfazExagono.getValue("NombreContacto").trim().length() != 0) {
                              credencialesExagonoClic = "true";
                         } else {
                              credencialesExagonoClic = "faltanDatos";
                         }

                    } else {
                         initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazExagono});
                         portalInterfazExagono.setValue("IdDistribuidor", idDis);
                         portalInterfazExagono.setValue("PortalActivo", valorInterruptor);
                         portalInterfazExagono.getInsertSentences();
                         portalInterfazExagono.insert(false);
                         credencialesExagonoClic = "noConfigurado";
                    }
                    outExagonoClic.println(credencialesExagonoClic);
                    break;

               // Boton and Inicio for this portal are identical read-only checks on the row and
               // its NombreContacto.
               case "validarExagonoBoton":

                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000072");
                    if (!portalInterfazExagono.isEmpty()) {
                         if (portalInterfazExagono.getValue("NombreContacto") != null && portalInterfazExagono.getValue("NombreContacto").trim().length() != 0) {
                              credencialesExagonoClic = "true";
                         } else {
                              credencialesExagonoClic = "faltanDatos";
                         }
                    } else {
                         credencialesExagonoClic = "noConfigurado";
                    }

                    outExagonoClic.println(credencialesExagonoClic);

                    break;

               case "validarExagonoInicio":
                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000072");
                    if (!portalInterfazExagono.isEmpty()) {
                         if (portalInterfazExagono.getValue("NombreContacto") != null && portalInterfazExagono.getValue("NombreContacto").trim().length() != 0) {
                              credencialesExagonoClic = "true";
                         } else {
                              credencialesExagonoClic = "faltanDatos";
                         }
                    } else {
                         credencialesExagonoClic = "noConfigurado";
                    }

                    outExagonoClic.println(credencialesExagonoClic);

                    break;
                    
                    
               /*
               * *
               Interruptores de Milestone
               ****
               */
                    
               case "validarMilestoneClic":
                    // Same flow as the Exagono Clic case, for the Milestone portal table and its
                    // interface id.
                    valorInterruptor = request.getParameter("valorInterruptor").trim();

                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000125");

                    if (!portalInterfazMilestone.isEmpty()) {
                         portalInterfazMilestone.setValue("PortalActivo", valorInterruptor);
                         portalInterfazMilestone.getUpdateSentences();
                         portalInterfazMilestone.update(false);
                         if (portalInterfazMilestone.getValue("NombreContacto") != null
                                 && portalInterfazMilestone.getValue("NombreContacto").trim().length() != 0) {
                              credencialesMilestoneClic = "true";
                         } else {
                              credencialesMilestoneClic = "faltanDatos";
                         }

                    } else {
                         initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{portalInterfazMilestone});
                         portalInterfazMilestone.setValue("IdDistribuidor", idDis);
                         portalInterfazMilestone.setValue("PortalActivo", valorInterruptor);
                         portalInterfazMilestone.getInsertSentences();
                         portalInterfazMilestone.insert(false);
                         credencialesMilestoneClic = "noConfigurado";
                    }
                    outMilestoneClic.println(credencialesMilestoneClic);
                    break;

               // Read-only: reports true, faltanDatos or noConfigurado from the loaded row without
               // writing.
               case "validarMilestoneBoton":

                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000125");
                    if (!portalInterfazMilestone.isEmpty()) {
                         if (portalInterfazMilestone.getValue("NombreContacto") != null && portalInterfazMilestone.getValue("NombreContacto").trim().length() != 0) {
                              credencialesMilestoneClic = "true";
                         } else {
                              credencialesMilestoneClic = "faltanDatos";
                         }
                    } else {
                         credencialesMilestoneClic = "noConfigurado";
                    }

                    outMilestoneClic.println(credencialesMilestoneClic);

                    break;

               case "validarMilestoneInicio":
                    insertarDistribuidoresInterfaces(valorInterruptor, "MX00000125");
                    if (!portalInterfazMilestone.isEmpty()) {
                         if (portalInterfazMilestone.getValue("NombreContacto") != null && portalInterfazMilestone.getValue("NombreContacto").trim().length() != 0) {
                              credencialesMilestoneClic = "true";
                         } else {
                              credencialesMilestoneClic = "faltanDatos";
                         }
                    } else {
                         credencialesMilestoneClic = "noConfigurado";
                    }

                    // Same token logic as Boton, written through the Inicio writer.
                    outMilestoneInicio.println(credencialesMilestoneClic);
                    break;
                              
                    
          }

     }

     /**
      * Sets ActivoInterfaz on the distributor's sicopdb interfaces row for the given interface id.
      * It only updates: when no row matches, or valor is empty, nothing is written and no row is
      * created. The outcome of update is recorded locally and not returned, so callers carry on
      * regardless of success.
      */
     public void insertarDistribuidoresInterfaces(String valor, String idInterfaz) {
          String res = "";
          // Unlike the portal tables, which live in sicopdbseminuevos, this table is opened in the
          // sicopdb database.
          DistribuidoresInterfaces1 distribuidoresInterfaces1 = new DistribuidoresInterfaces1(getDatasource(getServerPoolName()), "sicopdb");
          // Matches rows whose IdDistribuidor and IdEquivalencia both equal idDis, so a row whose
          // equivalence id differs from the distributor id is never touched.
          distribuidoresInterfaces1.search("IdDistribuidor = '" + escaparSql(idDis) + "' and IdEquivalencia='" + escaparSql(idDis) + "' and IdInterfaz='" + escaparSql(idInterfaz) + "'");
          // An empty valor is treated as no change requested; this keeps a blank switch value from
          // overwriting ActivoInterfaz.
          if (!distribuidoresInterfaces1.isEmpty() && !"".equals(valor)) {
               distribuidoresInterfaces1.setValue("ActivoInterfaz", valor);
               distribuidoresInterfaces1.getUpdateSentences();
               if (distribuidoresInterfaces1.update(false)) {
                    res = "true";
               } else {
                    res = "false";
               }
          }
     }

     /**
      * Checks a dealer against the remote catalog API with a bearer token and, on HTTP 200,
      * rewrites this distributor's paquetespublicacion rows with the highlight counts returned. It
      * returns {'OK',...} on success, {'Error',body} for any other status, the exception text for
      * IO or JSON errors, and an empty string for SSL setup errors.
      */
     public String validacionSeminuevos(String idDistribuidor, String idUsuario) {
          String mensaje = "";
          try {
               // Fetches a fresh token on every call; if TokenSeminuevos fails it returns an empty
               // token and the header below is sent with nothing after Bearer.
               String token = TokenSeminuevos();
               // Host is looked up per country from urlpaisespublicacion; when no row is found the
               // empty host yields a URL the HTTP client cannot use, and the resulting exception
               // is reported as the message.
               String dominio = getURLPublicacion("MX00000005");
               String url = "https://" + dominio + "/ptx/api/secure/catalog/search-dealer-by-id/" + idUsuario + "";
               StringBuilder Response1 = new StringBuilder();
               // Setting https.protocols changes a JVM-wide system property, so the value is seen
               // by every thread in the process, not just this request.
               System.setProperty("https.protocols", "TLSv1,TLSv1.1,TLSv1.2");
               SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
               sslContext.init(null, null, new java.security.SecureRandom());
               okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
               okhttp3.Request requestp = new okhttp3.Request.Builder()
                       .url(url)
                       .get()
                       .addHeader("Authorization", "Bearer " + token)
                       .addHeader("Content-Type", "application/json")
                       .addHeader("cache-control", "no-cache")
                       .build();
               okhttp3.Response responser = client.newCall(requestp).execute();
               int status = responser.code();
               System.out.println("Status:" + status);
               // Only status 200 is treated as success; every other status, including other 2xx
               // codes, takes the error branch.
               switch (status) {
                    case 200:
                         Response1.append(responser.body().string());
                         String content = Response1.toString();
                         // The reply may carry data as a single object; the two replacements turn
                         // {"data":{...},"status"...} into {"data":[{...}],"status"...} so
                         // getJSONArray works. A reply whose data is already an array does not
                         // contain either pattern and passes through unchanged.
                         JSONObject jObject = new JSONObject(content.replace("\"data\":{", "\"data\":[{").replace("},\"status\"", "}],\"status\""));
                         JSONArray caldedexObject = jObject.getJSONArray("data");
                         ConnectionManager cnn = new ConnectionManager(getServerPoolName());
                         // Existing package rows for this distributor and interface are deleted
                         // before inserting, so repeated checks replace the counts instead of
                         // adding duplicates.
                         String delete = "Delete from sicopdbseminuevos.paquetespublicacion where IdDistribuidor='" + escaparSql(idDistribuidor) + "' and IdInterfaz='MX00000005'";
                         cnn.executeUpdate(delete);
                         for (int i = 0; i < caldedexObject.length(); i++) {

                              // Values are taken with get plus toString, so numeric and string
                              // JSON values both end up as text before escaping; a missing key
                              // throws JSONException, which the outer catch turns into the
                              // returned message.
                              String cantidadr = (caldedexObject.getJSONObject(i).get("available_highlight")).toString();
                              String cantidadt = (caldedexObject.getJSONObject(i).get("max_highlight_slots")).toString();

                              String sql = "INSERT INTO sicopdbseminuevos.paquetespublicacion(IdInterfaz, IdDistribuidor, NombrePaquete, cantidadTotal, cantidadRestante,Nombre) VALUES('MX00000005','" + escaparSql(idDistribuidor) + "','Destacado','" + escaparSql(cantidadt) + "','" + escaparSql(cantidadr) + "','Destacado')";
                              cnn.execute(sql);

                         }
                         // The connection is closed only on the success path; an exception thrown
                         // inside the loop skips this line.
                         cnn.close();
                         // The callers look for OK inside this text, so the marker and the
                         // single-quoted pair format have to stay as they are.
                         mensaje = "{'OK','La conexión se realizo con exito'}";
                         break;
                    default:
                         Response1.append(responser.body().string());
                         System.out.println(Response1.toString());
                         // Single quotes are removed from the body so it cannot break the
                         // single-quoted pair this message is built as.
                         mensaje = "{'Error','" + Response1.toString().replace("'", "") + "'}";
                         break;
               }
          } catch (IOException | org.apache.http.ParseException | JSONException e) {
               // IO, parse and JSON failures return the exception text, which becomes the message
               // the callers test for OK.
               mensaje = e.toString();
               System.out.println("Error seminuevos: " + mensaje);
          } catch (KeyManagementException | NoSuchAlgorithmException ex) {
               System.out.println("Error seminuevos: " + ex.toString());
          }
          return mensaje;
     }

     /**
      * Returns DealerSeminuevos from the first matching portal row, or an empty string when the
      * distributor has no row; callers skip the remote check on empty.
      */
     private String ObtenerIdUsuarioSeminuevos(String idDistribuidor) {
          String Dealer = "";

          ConnectionManager cnn = new ConnectionManager(getServerPoolName());
          String sqlContacto = "SELECT DealerSeminuevos FROM sicopdbseminuevos.portalinterfazseminuevos where IdDistribuidor='" + escaparSql(idDistribuidor) + "';";
          cnn.executeQuery(sqlContacto);
          if (cnn.next()) {
               Dealer = cnn.getString("DealerSeminuevos");
          }
          cnn.close();
          return Dealer;
     }

     /**
      * Requests a client-credentials token with an empty JSON body and returns access_token from
      * the reply. Any non-200 status, IO or SSL failure leaves the token empty, and JSON errors
      * are logged under another page's logger name before the empty token is returned.
      */
     private String TokenSeminuevos() {
          String token = "";
          try {
               String dominio = getURLPublicacion("MX00000005");
               // Grant type, client credentials and scope all travel in the query string; the POST
               // body itself is empty.
               String liga = "https://" + dominio + "/ptx/oauth/access_token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&scope=publish,catalog";
               StringBuilder Response1 = new StringBuilder();
               System.setProperty("https.protocols", "TLSv1,TLSv1.1,TLSv1.2");
               SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
               sslContext.init(null, null, new java.security.SecureRandom());
               okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
               okhttp3.MediaType mediaType = okhttp3.MediaType.parse("application/json");
               okhttp3.RequestBody body = okhttp3.RequestBody.create(mediaType, "");
               okhttp3.Request requestp = new okhttp3.Request.Builder()
                       .url(liga)
                       .post(body)
                       .addHeader("content-type", "application/json")
                       .addHeader("cache-control", "no-cache")
                       .build();
               okhttp3.Response responser = client.newCall(requestp).execute();
               int status = responser.code();
               System.out.println("Status:" + status);
               switch (status) {
                    case 200:
                         Response1.append(responser.body().string());
                         String content = Response1.toString();
                         // Every { becomes [{ and every } becomes }], so a flat reply
                         // {"access_token":"x"} turns into [{"access_token":"x"}] and
                         // getJSONObject(0) returns the original object.
                         JSONArray json = new JSONArray(content.replace("{", "[{").replace("}", "}]"));
                         JSONObject objeto = json.getJSONObject(0);
                         token = objeto.getString("access_token");
                         break;
                    default:
                         // The error body is read so the response is consumed, but the token stays
                         // empty and nothing is reported.
                         Response1.append(responser.body().string());
               }
          } catch (KeyManagementException | NoSuchAlgorithmException | IOException e) {
               System.out.println("Error TokenSeminuevos: " + e.toString());
          } catch (JSONException ex) {
               Logger.getLogger(ActualizarGuardarPage.class.getName()).log(Level.SEVERE, null, ex);
          }
          return token;
     }

     /**
      * Signs a GET for the agency's product packs with AuthV3 and, on HTTP 200, replaces this
      * distributor's package rows with three rows named Simple, Estandar and Destacado. It returns
      * {'OK',...} when the status was 200, {'Error',body} for other statuses, and an empty string
      * when the request throws IOException.
      */
     public String validacionAutocosmos(String idDistribuidor) {
          ConnectionManager cnn = new ConnectionManager(getServerPoolName());
          String mensaje = "";
          boolean insert = false;
          String email = "";
          // The agency key in the URL is the Login column of the distributor's contact row;
          // without a row it stays empty and the path becomes /v3/agencias//productos.
          String sqlDatos = "select Login from sicopdbseminuevos.distribuidoresinterfacescontactos where IdDistribuidor='" + escaparSql(idDistribuidor) + "';";
          cnn.executeQuery(sqlDatos);
          if (cnn.next()) {
               email = cnn.getString("Login");
          }
          cnn.close();
          AuthV3 auth = new AuthV3();
          try {
               String Url = "https://api.autocosmos.com.mx/v3/agencias/" + email + "/productos";
              
               // Digest of an empty body, since the request is a GET; the same digest string goes
               // both into the Digest header and into the canonical text that gets signed.
               String digest = auth.getDigest("", "SHA-256");
               digest = "sha-256=" + digest;
               String date = AuthV3.GetDate();
               HttpClient httpClient = HttpClientBuilder.create().build();
               HttpGet requestGet = new HttpGet(Url);
               requestGet.addHeader("Digest", digest);
               requestGet.addHeader("Date", date);
               // The path passed here must match the request URL's path exactly, because the
               // remote side rebuilds the canonical text from the request it receives; lines are
               // joined with newline characters.
               String canonical = StringUtils.join(AuthV3.getHeadersCanonicalized("GET", digest, date, "/v3/agencias/" + email + "/productos"), '\n');
               // Authorization value has the form ACS-HMAC key:signature, with the signature
               // computed by AuthV3 over the canonical text just built.
               String Result = "ACS-HMAC " + auth.getAPP_KEY() + ":" + auth.GetSignature(canonical);
               System.out.println(canonical);
               requestGet.addHeader("Authorization", Result);
               requestGet.addHeader("Content-Type", "application/json");
               System.out.println(Result);
               HttpResponse httpresponse = httpClient.execute(requestGet);
               String responseString = EntityUtils.toString(httpresponse.getEntity());
               switch (httpresponse.getStatusLine().getStatusCode()) {
                    case 200:
                         // The flag is set before parsing, so a 200 reply still counts as OK even
                         // if the JSON parsing or inserts below fail and the empty catch swallows
                         // the error.
                         insert = true;
                         try {
                              JSONObject jObject = new JSONObject(responseString);
                              ConnectionManager cnn1 = new ConnectionManager(getServerPoolName());
                              String delete = "Delete from sicopdbseminuevos.paquetespublicacion where IdDistribuidor='" + escaparSql(idDistribuidor) + "' and IdInterfaz='MX00000003'";
                              cnn1.executeUpdate(delete);
                              // The loop body runs once; each pass deletes nothing and inserts one
                              // row for each of the Baja, Media and Alta objects.
                              for (int i = 0; i < 1; i++) {
                                   // Baja maps to Simple, Media to Estandar and Alta to Destacado;
                                   // Pack becomes cantidadTotal and Disponibles becomes
                                   // cantidadRestante.
                                   String bAc = jObject.getJSONObject("Baja").getString("Pack");
                                   String bDis = jObject.getJSONObject("Baja").getString("Disponibles");
                                   String sql = "INSERT INTO sicopdbseminuevos.paquetespublicacion(IdInterfaz, IdDistribuidor, NombrePaquete, cantidadTotal, cantidadRestante,Nombre) VALUES('MX00000003','" + escaparSql(idDistribuidor) + "','Simple','" + escaparSql(bAc) + "','" + escaparSql(bDis) + "','Simple')";
                                   cnn1.execute(sql);
                                   String mAc = jObject.getJSONObject("Media").getString("Pack");
                                   String mDis = jObject.getJSONObject("Media").getString("Disponibles");
                                   sql = "INSERT INTO sicopdbseminuevos.paquetespublicacion(IdInterfaz, IdDistribuidor, NombrePaquete, cantidadTotal, cantidadRestante,Nombre) VALUES('MX00000003','" + escaparSql(idDistribuidor) + "','Estandar','" + escaparSql(mAc) + "','" + escaparSql(mDis) + "','Estandar')";
                                   cnn1.execute(sql);
                                   String aAc = jObject.getJSONObject("Alta").getString("Pack");
                                   String aDis = jObject.getJSONObject("Alta").getString("Disponibles");
                                   sql = "INSERT INTO sicopdbseminuevos.paquetespublicacion(IdInterfaz, IdDistribuidor, NombrePaquete, cantidadTotal, cantidadRestante,Nombre) VALUES('MX00000003','" + escaparSql(idDistribuidor) + "','Destacado','" + escaparSql(aAc) + "','" + escaparSql(aDis) + "','Destacado')";
                                   cnn1.execute(sql);
                              }
                              cnn1.close();
                         } catch (JSONException e) {
                         }
                         break;
                    default:
                         mensaje = "{'Error','" + responseString + "'}";
                         break;
               }
          } catch (IOException e) {
              
          }
          // Success is decided only by the 200 flag, overriding whatever mensaje held.
          if (insert) {
               mensaje = "{'OK','La conexión se realizo con exito'}";
          }
          return mensaje;
     }

     /**
      * Reads the contact email from portalinterfazsegundamano, asks the remote pack endpoint for
      * that email's plan and, on HTTP 200, replaces the distributor's single package row. It
      * returns {'OK',...} on success or {'Error',...} for other statuses and caught exceptions.
      */
     public String validacionSegundaMano(String idDistribuidor) {
          ConnectionManager cnn = new ConnectionManager(getServerPoolName());
          String mensaje = "";
          try {
               String email = "";
               String sqlContacto = "SELECT ContactoEmail FROM sicopdbseminuevos.portalinterfazsegundamano where IdDistribuidor='" + escaparSql(idDistribuidor) + "';";
               cnn.executeQuery(sqlContacto);
               if (cnn.next()) {
                    email = cnn.getString("ContactoEmail");
               }
               cnn.close();
               // The email is trimmed but placed in the query string as it stands; with no portal
               // row it is empty and the endpoint is asked about an empty email.
               String url = "https://api.segundamano.mx/v1/pack" + "?" + "email=" + email.trim() + "";
               StringBuilder Response1 = new StringBuilder();
               System.setProperty("https.protocols", "TLSv1,TLSv1.1,TLSv1.2");
               SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
               sslContext.init(null, null, new java.security.SecureRandom());
               okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
               okhttp3.Request requestp = new okhttp3.Request.Builder()
                       .url(url)
                       .get()
                       .addHeader("x-api-key", "YOUR_API_KEY")
                       .addHeader("Content-Type", "application/json")
                       .addHeader("cache-control", "no-cache")
                       .build();
               okhttp3.Response responser = client.newCall(requestp).execute();
               int status = responser.code();
               System.out.println("Status:" + status);
               switch (status) {
                    case 200:
                         Response1.append(responser.body().string());
                         org.json.JSONObject json = new org.json.JSONObject(Response1.toString());
                         // ads_remaining becomes cantidadRestante, ads_included cantidadTotal, and
                         // pack fills both NombrePaquete and Nombre.
                         String restantes = json.get("ads_remaining").toString();
                         String total = json.get("ads_included").toString();
                         String nombre = json.get("pack").toString();
                         ConnectionManager cnn1 = new ConnectionManager(getServerPoolName());
                         // Delete-then-insert keeps exactly one package row per distributor for
                         // this interface after each successful check.
                         String delete = "Delete from sicopdbseminuevos.paquetespublicacion where IdDistribuidor='" + escaparSql(idDistribuidor) + "' and IdInterfaz='MX00000080'";
                         cnn1.executeUpdate(delete);
                         String sql = "INSERT INTO sicopdbseminuevos.paquetespublicacion(IdInterfaz, IdDistribuidor, NombrePaquete, cantidadTotal, cantidadRestante,Nombre) VALUES('MX00000080','" + escaparSql(idDistribuidor) + "','" + escaparSql(nombre) + "','" + escaparSql(total) + "','" + escaparSql(restantes) + "','" + escaparSql(nombre) + "')";
                         cnn1.execute(sql);
                         cnn1.close();
                         mensaje = "{'OK','La conexión se realizo con exito'}";
                         break;
                    default:
                         Response1.append(responser.body());
                         System.out.println(Response1.toString());
                         mensaje = "{'Error','" + Response1.toString() + "'}";
                         break;
               }
          } catch (IOException | org.apache.http.ParseException | JSONException | KeyManagementException | NoSuchAlgorithmException e) {
               mensaje = "{'Error','" + e.toString() + "'}";
          }
          return mensaje;
     }

     /**
      * Checks that the stored client id and secret can obtain a client-credentials token from the
      * remote identity endpoint. Success requires both HTTP 200 and an access_token key in the
      * reply; the token itself is not stored.
      */
     public String validacionSoloAutos(String idDistribuidor) {
          ConnectionManager cnn = new ConnectionManager(getServerPoolName());
          String mensaje = "";
          try {
               String clientId = "";
               String clientSecret = "";

               String sqlData = "SELECT clientId,clientSecret FROM sicopdbseminuevos.portalinterfazsoloautos where IdDistribuidor='" + escaparSql(idDistribuidor) + "';";
               cnn.executeQuery(sqlData);
               if (cnn.next()) {
                    clientId = cnn.getString("clientId");
                    clientSecret = cnn.getString("clientSecret");
               }
               cnn.close();
               String url = "https://id.csnglobal.net/connect/token";
               StringBuilder Response1 = new StringBuilder();
               System.setProperty("https.protocols", "TLSv1,TLSv1.1,TLSv1.2");
               SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
               sslContext.init(null, null, new java.security.SecureRandom());
               okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
               okhttp3.MediaType mediaType = okhttp3.MediaType.parse("application/x-www-form-urlencoded");
               // Form-encoded body built by plain concatenation, so the values are sent as read
               // from the table without URL encoding.
               String bodydata = "client_id=" + clientId + "&client_secret=" + clientSecret + "&grant_type=client_credentials";
               okhttp3.RequestBody body = okhttp3.RequestBody.create(mediaType, bodydata);
               okhttp3.Request requestp = new okhttp3.Request.Builder()
                       .url(url)
                       .post(body)
                       .addHeader("content-type", "application/x-www-form-urlencoded")
                       .addHeader("cache-control", "no-cache")
                       .build();
               okhttp3.Response responser = client.newCall(requestp).execute();
               int status = responser.code();
               System.out.println("Status:" + status);
               switch (status) {
                    case 200:
                         Response1.append(responser.body().string());
                         JSONObject js = new JSONObject(Response1.toString());
                         // The value is discarded; this call exists because get throws
                         // JSONException when access_token is missing, which the catch below turns
                         // into an Error message, so a 200 without a token still fails the check.
                         js.get("access_token").toString();
                         mensaje = "{'OK','La conexión se realizo con exito'}";
                         break;
                    default:
                         Response1.append(responser.body().string());
                         mensaje = "{'Error','" + Response1.toString() + "'}";
                         break;
               }
          } catch (IOException | KeyManagementException | NoSuchAlgorithmException | JSONException e) {
               mensaje = "{'Error','" + e.toString() + "'}";
          }
          return mensaje;
     }

     /**
      * Checks the stored token by asking the Graph endpoint for the caller's id; HTTP 200 gives
      * {'OK',...}, any other status gives {'Error',body}, and IO or SSL exceptions return an empty
      * string.
      */
     public String validacionFacebook(String idDistribuidor) {
          ConnectionManager cnn = new ConnectionManager(getServerPoolName());
          String mensaje = "";
          try {
               String token = "";
               String sqlData = "SELECT token FROM sicopdbseminuevos.portalinterfazfacebook where IdDistribuidor='" + escaparSql(idDistribuidor) + "';";
               cnn.executeQuery(sqlData);
               if (cnn.next()) {
                    token = cnn.getString("token");
               }
               cnn.close();
               // The token is sent as a query parameter; with no portal row it is empty and the
               // endpoint rejects the call, which takes the error branch.
               String url = "https://graph.facebook.com/v12.0/me?fields=id&access_token=" + token + "";
               StringBuilder Response1 = new StringBuilder();
               System.setProperty("https.protocols", "TLSv1,TLSv1.1,TLSv1.2");
               SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
               sslContext.init(null, null, new java.security.SecureRandom());
               okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
               okhttp3.Request requestp = new okhttp3.Request.Builder()
                       .url(url)
                       .get()
                       .addHeader("Content-Type", "application/json")
                       .addHeader("cache-control", "no-cache")
                       .build();
               okhttp3.Response responser = client.newCall(requestp).execute();
               int status = responser.code();
               System.out.println("Status:" + status);
               switch (status) {
                    case 200:
                         Response1.append(responser.body().string());
                         mensaje = "{'OK','La conexión se realizo con exito'}";
                         break;
                    default:
                         Response1.append(responser.body().string());
                         mensaje = "{'Error','" + Response1.toString() + "'}";
                         break;
               }
          } catch (IOException | KeyManagementException | NoSuchAlgorithmException e) {
          }
          return mensaje;
     }
     
      /**
       * Looks up the publication host for the session's IdPais and the given interface id,
       * returning an empty string when no row exists or any exception is thrown.
       */
      private String getURLPublicacion(String idInterfaz) {
          String url = "";

          try {
               ConnectionManager cnn = new ConnectionManager(getServerPoolName());
               // IdPais comes from the session rather than the request, so the host depends on the
               // logged-in user's country.
               String sql = "select URL from  sicopdbseminuevos.urlpaisespublicacion where IdPais='" + getSessionValue("IdPais") + "' and IdInterfaz='" + idInterfaz + "';";
               cnn.executeQuery(sql);
               if (cnn.next()) {
                    url = cnn.getString("URL");
               }
               cnn.close();
          } catch (Exception e) {
          }
          return url;
     }

     /**
      * Escapes a value for placement inside a single-quoted SQL literal. A null input returns
      * null, which Java string concatenation then writes as the text null inside the quotes.
      */
     private static String escaparSql(String valor) {
          if (valor == null) {
               return null;
          }
          // Backslashes are doubled first, then single quotes; for example a'b\c becomes a''b\\c.
          // Doing the quotes first would not change the result, since neither step adds a
          // character the other one rewrites.
          return valor.replace("\\", "\\\\").replace("'", "''");
     }

}
