/*
 * Serves the per-user email module: the folder view with its toolbars, the compose, reply, forward
 * and draft form, search and label dialogs, attachment lists and a sender-to-prospect summary,
 * plus the database writes those screens submit to. Mail rows live in per-user tables whose names
 * append the session IdUsuario to a base name inside the session BaseDeDatos schema, mostly on the
 * pool from EjecutivoDatoseMail.getServidorCorreo(). Listing runs in two phases: an id-and-sort
 * query fills the user's CorreosPaginacion table through iniciarPaginacion, then a display query
 * joins that table to fetch one page. Search filters persist between requests in the eMail.Filters
 * session object.
 */
package com.caldedex.web.pages.gmail.manager;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.google.gson.Gson;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;
import com.caldedex.web.common.ui.views.eMailFolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import org.json.JSONException;
import org.json.JSONObject;
import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Editor;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.UploadFiles;
import com.seekop.common.elements.html.HTMLH1;
import com.seekop.common.elements.html.HTMLH2;
import com.seekop.common.elements.html.HTMLH3;
import com.caldedex.web.common.database.caldedex.distribuidor.Correos;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosDirecciones;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import com.aire.common.web.elements.html.HTMLSelect;
import com.aire.common.web.elements.html.ui.form.InputAutoComplete;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Promociones;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.StringTokenizer;
import org.apache.commons.codec.binary.Base64;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Mensajes;
import com.caldedex.web.common.database.caldedex.MensajesDetalle;
import com.caldedex.web.common.database.caldedex.MensajesLeidos;
import com.caldedex.web.common.database.caldedex.MensajesParticipantes;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosImagenes;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosProspectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Folios;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.pages.multi.seguimientos.ResponseBPM;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosArchivosAdjuntos;
import com.caldedex.web.common.database.caldedex.distribuidor.PlantillaseMail;
import com.aire.common.web.elements.html.HTMLAnchor;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import org.apache.commons.lang3.StringEscapeUtils;
import com.aire.common.web.elements.html.HTMLDiv;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosClasificacionAutomatica;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosClasificacionDominioAutomatica;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosEtiquetas;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosPaginacion;
import com.caldedex.web.common.database.sicopbdc.EtiquetasEjecutivos;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Request, response, session values, pool helpers and the form, frame and document fields used
 * throughout come from CALDEDEXCommonCodeUnified. Most methods rebuild their context on each call:
 * they create an EjecutivoDatoseMail, call search() to learn the user's mail pool and account,
 * open their own ConnectionManager, and close it before returning.
 */
public class FormPage extends CALDEDEXCommonCodeUnified {

    /**
     * Module identity values. The constructor passes the same literals ("actions/inbox.png",
     * "eMail", "Titulo") straight to the base class instead of reading these fields, so editing a
     * field here does not change what the constructor registers.
     */
    protected static final String appImage = "actions/inbox.png";
    protected static final String appTitle = "eMail";
    protected static final String appName = "eMail";
    protected static final String appURL = "prospectos/manager/";
    protected static final String appListTitle = "Administración de Email";
    protected static final String appFocusControl = "Titulo";


    /**
     * Returns only the sort expression; the caller appends Asc or Desc. The same expression is
     * written as the Orden column during pagination, which is why the display query can later sort
     * by c.Orden alone. Example: the Salida folder (type 1) with eMailOrderBy 0 yields
     * "a.Enviado"; eMailOrderBy 2 or 3 sorts by contact name in any folder.
     */
    private String geteMailSentenceOrderBy(CALDEDEXCommonComponents.eMailBandejas bandeja, int bandejaInfo) {
        String sentence = "";

        switch (getParameterInteger("eMailOrderBy")) {

            case 2:
                // For rows in Bandeja 3 the sort key becomes "(NI) - " followed by the contact, or
                // the sender address when Contacto is empty, so those rows group together under
                // the (NI) prefix; for example an empty contact with address a@x gives "(NI) -
                // a@x". Other rows sort by b.Contacto as stored.
                sentence += "Case a.Bandeja When 3 Then Concat('(NI)',' - ',case when LENGTH(Contacto) = 0 then b.email else contacto end)  Else b.Contacto End";
                break;
            case 3:
                sentence += "Case a.Bandeja When 3 Then Concat('(NI)',' - ',case when LENGTH(Contacto) = 0 then b.email else contacto end)  Else b.Contacto End";
                break;
            case 0:
            case 1:
            default:
                // Received mail (type 0 or 3, or a bandejaInfo of 0 or 3 from the summary buttons)
                // sorts by reception time, the outbox (type 1) by send time, and every other
                // folder by the registration timestamp.
                if (bandeja.getType() == 0 || bandeja.getType() == 3 || bandejaInfo == 0 || bandejaInfo == 3) {
                    sentence += "a.Recibido";
                } else if (bandeja.getType() == 1) {
                    sentence += "a.Enviado";
                } else {
                    sentence += "a.Registro";
                }
                break;
        }
        return sentence;
    }

    /**
     * Label-folder overload; 99 for both bandejaInfo and leido matches none of the specific
     * branches in the main builder, so no summary-bucket or unread restriction is added.
     */
    protected final String geteMailSentence(CALDEDEXCommonComponents.eMailBandejas bandeja, boolean paginacion, String idEtiqueta) {
        return geteMailSentence(bandeja, paginacion, 99, 99, idEtiqueta);
    }

    /**
     * Plain folder overload: no label id, and the 99 values mean "no summary bucket" and "no
     * unread-only filter".
     */
    protected final String geteMailSentence(CALDEDEXCommonComponents.eMailBandejas bandeja, boolean paginacion) {
        return geteMailSentence(bandeja, paginacion, 99, 99, null);
    }

    /**
     * Builds one of two queries. With paginacion true it returns "Select Distinct a.IdCorreo,
     * <sort> As Orden ..." carrying every filter; iniciarPaginacion inserts that result into
     * CorreosPaginacion(IdCorreo, Orden). With paginacion false it returns the display columns
     * joined to CorreosPaginacion and ordered by c.Orden, with no filters of its own, so the
     * display query sees exactly the ids the last pagination run stored. Every filter fragment
     * ends in " And " so the fixed "b.Tipo In (0)" closes the WHERE clause.
     */
    protected final String geteMailSentence(CALDEDEXCommonComponents.eMailBandejas bandeja, boolean paginacion, int bandejaInfo, int leido, String idEtiqueta) {

        // The account lookup supplies IdCuentaCorreo, which restricts the paginated query to the
        // user's current mail account.
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();


        boolean isEtiqueta = false;

        String idcuentacorreo = ejecutivosDatos.getIdCuentaCorreo();
        String sentence = "";

        // Ensures the user's correosetiquetas and CorreosPaginacion tables exist before the query
        // refers to them through subqueries or the join; it runs on every build.
        createCorreoEtiquetas();
        // Writes the raw eMailInfoBandeja value to standard output; the query does not depend on
        // this line.
        System.out.println("" + getParameter("eMailInfoBandeja"));

        String fecha;

        // Picks the date column formatted as Fecha in the display query: reception time for types
        // 0, 3 and 5 or bandejaInfo 0, 3 and 5, send time for type 1, and the registration
        // timestamp otherwise.
        if (bandeja.getType() == 0 || bandeja.getType() == 3 || bandeja.getType() == 5 || bandejaInfo == 0 || bandejaInfo == 3 || bandejaInfo == 5) {
            fecha = "a.Recibido";
        } else if (bandeja.getType() == 1) {
            fecha = "a.Enviado";
        } else {
            fecha = "a.Registro";
        }

        // Exactly two columns, IdCorreo and Orden, because iniciarPaginacion inserts this result
        // into CorreosPaginacion(IdCorreo, Orden); adding a column here breaks that INSERT.
        if (paginacion) {
            sentence += "Select Distinct a.IdCorreo, " + geteMailSentenceOrderBy(bandeja, bandejaInfo) + " As Orden ";
        } else {
            // Display projection: the ArchivosAdjuntos count is turned into a boolean, 0 giving
            // False and any other value True, for the list's attachment marker.
            sentence += "Select Distinct ";
            sentence += "  a.IdCorreo, ";
            sentence += "  Date_Format(" + fecha + ", '%d/%m/%Y %H:%i') As Fecha, a.Asunto, a.Leido, ";
            sentence += "  Case When a.ArchivosAdjuntos = 0 Then False Else True End As ArchivosAdjuntos ";
        }

        sentence += "From ";
        // Per-user table names: with BaseDeDatos "db1" and IdUsuario "U7" these become
        // db1.correosU7 and db1.CorreosDireccionesU7.
        sentence += "\t" + getSessionValue("BaseDeDatos") + ".correos" + getSessionValue("IdUsuario") + " a, ";
        sentence += "\t" + getSessionValue("BaseDeDatos") + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b ";

        // The prospects link table is joined under alias c only when a prospect filter is stored,
        // matching the "a.IdCorreo = c.IdCorreo" predicate added further down; in the display
        // phase alias c is the pagination table instead.
        if (paginacion) {
            if (getSessionObjectVariable("eMail.Filters") != null) {
                eMailFilters ef = (eMailFilters) getSessionObjectVariable("eMail.Filters");
                if (ef.getProspecto().length() > 0) {
                    sentence += "\t  , " + getSessionValue("BaseDeDatos") + ".correosprospectos" + getSessionValue("IdUsuario") + " c ";
                }
            }
        } else {
            sentence += ", " + getSessionValue("BaseDeDatos") + ".CorreosPaginacion" + getSessionValue("IdUsuario") + " c ";
        }

        sentence += "Where ";
        sentence += "\ta.IdCorreo = b.IdCorreo And ";
        // The folder chain is evaluated top to bottom and the first match wins, so a bandejaInfo
        // from the summary buttons overrides the folder type except for the plain inbox case.
        if (paginacion) {
            sentence += "\ta.IdCuentaCorreo = '" + idcuentacorreo + "' And ";
            // Inbox with no summary bucket (bandejaInfo 99) shows both Bandeja 0 and 3, which the
            // folder select labels Identificado and No Identificado; bandejaInfo 0 or 3 narrows to
            // one of them.
            if ((bandeja.getType() == 0) && (bandejaInfo == 99)) {
                sentence += "\ta.Bandeja in (0, 3) And ";
            } else if (bandejaInfo == 0) {
                sentence += "\ta.Bandeja in (0) And ";
            } else if (bandejaInfo == 3) {
                sentence += "\ta.Bandeja in (3) And ";
            } else if (bandeja.getType() == 4) {
                // Marking the label case lets the exclusion below be skipped, so a label folder
                // can list mail tagged with the two labels that exclusion hides elsewhere.
                isEtiqueta = true;
                sentence += " a.IdCorreo In (Select IdCorreo From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdEtiqueta = '" + escapeSqlLiteral(idEtiqueta) + "') And ";
            } else if (bandeja.getType() == 5) {
                sentence += "\ta.Bandeja in (0, 3) And LEIDO = 0  And a.IdCorreo Not In (Select IdCorreo From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + "  ) And ";
            } else if (bandeja.getType() == 6) {
                sentence += "\ta.Bandeja in (0) And LEIDO = 0  And a.IdCorreo Not In (Select IdCorreo From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + "  ) And ";
            } else {
                // Any other type is used directly as the Bandeja value, e.g. 1 for Salida and 2
                // for Borradores.
                sentence += "\ta.Bandeja = " + bandeja.getType() + " And ";
            }
            // Outside label folders and summary buckets, mail carrying TAG0000005 (added by
            // spamProcess) or TAG0000006 (added by junkProcess) is left out of the list.
            if (!isEtiqueta && (getParameter("eMailInfoBandeja") == null || getParameter("eMailInfoBandeja").length() == 0)) {
                sentence += "  a.IdCorreo Not In (Select IdCorreo From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdEtiqueta in ('TAG0000005','TAG0000006') ) And ";
            }
            // Quick search from the toolbar box: spaces become % wildcards before escaping, so
            // "ana lopez" matches "ana%lopez", both words in that order with anything between.
            // Contact and address are only compared on Tipo 0 address rows.
            if (isValidParameter("eMailSearch")) {
                String sr = escapeSqlLiteral(getParameter("eMailSearch").replace(" ", "%"));
                sentence += "(a.Asunto Like '%" + sr + "%' Or ";
                sentence += "a.Contenido Like '%" + sr + "%' Or ((";
                sentence += "b.Contacto like '%" + sr + "%' Or b.eMail like '%" + sr + "%') And b.Tipo = 0)) And  ";
            }

            // Stored filters come from the search dialog. When they exist, the leido argument is
            // not consulted at all.
            if (getSessionObjectVariable("eMail.Filters") != null) {
                eMailFilters ef = (eMailFilters) getSessionObjectVariable("eMail.Filters");

                // eMailLeidos follows the dialog options: 1 read only, 2 unread only, 0 or
                // anything else adds no condition.
                if (ef.geteMailLeidos() == 1) {
                    sentence += " a.Leido = 1 And ";
                } else if (ef.geteMailLeidos() == 2) {
                    sentence += " a.Leido = 0 And ";
                }
                // The address filter applies only when the request also carries a non-empty
                // eMailText value; spaces are removed from the stored address before the LIKE.
                if (ef.geteMail().length() > 0 && getParameter("eMailText").length() > 0) {
                    sentence += " b.eMail like '%" + escapeSqlLiteral(ef.geteMail().replace(" ", "")) + "%' And Tipo = 0 And ";
                }
                if (ef.getAsunto().length() > 0) {
                    sentence += " a.Asunto Like '%" + escapeSqlLiteral(ef.getAsunto()) + "%' And ";
                }
                if (ef.getContenido().length() > 0) {
                    sentence += " a.Contenido Like '%" + escapeSqlLiteral(ef.getContenido()) + "%' And ";
                }
                if (ef.getTodo().length() > 0) {
                    String sr = escapeSqlLiteral(ef.getTodo().replace(" ", "%"));
                    sentence += "(a.Asunto Like '%" + sr + "%' Or ";
                    sentence += "a.Contenido Like '%" + sr + "%' Or ((";
                    sentence += "b.Contacto like '%" + sr + "%' Or b.eMail like '%" + sr + "%') And b.Tipo = 0)) And  ";
                }
                // Prospect filter: the mail must be linked in correosprospectos to a prospect
                // whose full name matches the text, or its contact must contain the text.
                // getProspectoSearch returns '' when no name matches, so only the contact test can
                // succeed then.
                if (ef.getProspecto().length() > 0) {
                    sentence += "  a.IdCorreo = c.IdCorreo ";
                    sentence += " And (c.IdProspecto In (" + getProspectoSearch(ef.getProspecto()) + ") Or contacto Like '%" + escapeSqlLiteral(ef.getProspecto()) + "%') And ";

                }

                // Both range ends must be present and non-empty. Each bound is widened to a whole
                // day, 00:00:00 on the start date through 23:59:59 on the end date, inclusive.
                if (ef.getInicio() != null && ef.getFin() != null && ef.getInicio().length() != 0 && ef.getFin().length() != 0) {
                    String inicio = escapeSqlLiteral(ef.getInicio());
                    String fin = escapeSqlLiteral(ef.getFin());

                    if (bandeja.getType() == 0
                            || bandeja.getType() == 3 || bandejaInfo == 0
                            || bandejaInfo == 3) {
                        sentence += " a.Recibido Between '" + inicio + " 00:00:00' And '" + fin + " 23:59:59' And ";
                    } else if (bandeja.getType() == 1) {
                        sentence += " a.Enviado Between '" + inicio + " 00:00:00' And '" + fin + " 23:59:59' And ";
                    } else {
                        sentence += " a.Registro Between '" + inicio + " 00:00:00' And '" + fin + " 23:59:59' And ";
                    }
                }
            } else if (leido == 0) {
                sentence += " a.Leido = 0 And ";
            }

            // Closes the chain of fragments that each end in " And ", and keeps one row per mail
            // by joining only the Tipo 0 address.
            sentence += "\tb.Tipo In (0) ";
            sentence += "Order BY";
            // Direction by eMailOrderBy: 0 and unknown values newest first, 1 oldest first, 2
            // contact A to Z, 3 contact Z to A.
            switch (getParameterInteger("eMailOrderBy")) {
                case 0:
                    sentence += "\t" + geteMailSentenceOrderBy(bandeja, bandejaInfo) + " Desc ";
                    break;
                case 1:
                    sentence += "\t" + geteMailSentenceOrderBy(bandeja, bandejaInfo) + " Asc ";
                    break;
                case 2:
                    sentence += "  " + geteMailSentenceOrderBy(bandeja, bandejaInfo) + " Asc ";
                    break;
                case 3:
                    sentence += "  " + geteMailSentenceOrderBy(bandeja, bandejaInfo) + " Desc ";
                    break;
                default:
                    sentence += "\t" + geteMailSentenceOrderBy(bandeja, bandejaInfo) + " Desc ";
                    break;
            }
        } else {
            // The display query sorts by the stored Orden value. Values 1 and 2 are ascending and
            // all others descending, matching the directions the paginated query used for 0 to 3.
            sentence += "\tb.IdCorreo = c.IdCorreo Order By c.Orden ";
            switch (getParameterInteger("eMailOrderBy")) {
                case 1:
                case 2:
                    sentence += " Asc ";
                    break;
                default:
                    sentence += " Desc ";
                    break;
            }
        }

        return sentence;
    }

    /**
     * Doubles each backslash and each single quote so the value stays inside a quoted SQL literal,
     * e.g. O'Hara\x becomes O''Hara\\x. Null is returned as null, which string concatenation then
     * writes as the text null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Returns the ids of prospects whose "Nombre Paterno Materno" contains the text, formatted for
     * an SQL IN list, e.g. 'P1', 'P2'. With no match it returns '' so the caller's "In ('')" stays
     * valid SQL and matches nothing. The lookup runs on the server pool, not the mail pool.
     */
    private String getProspectoSearch(String prospecto) {
        StringBuilder ids = new StringBuilder();
        String condition = " Concat(Nombre,' ',Paterno,' ',Materno) Like '%" + escapeSqlLiteral(prospecto) + "%'   ";
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        if (connection.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + ".Prospectos Where " + condition + " ")) {
            if (connection.next()) {

                do {
                    ids.append("'");
                    ids.append(connection.getString("IdProspecto"));
                    ids.append("', ");
                } while (connection.next());
            }
        }
        connection.close();
        if (ids.length() > 0) {
            // Drops the trailing ", " left after the last id.
            ids.replace(ids.length() - 2, ids.length(), "");
        } else {
            ids.append("''");
        }
        return ids.toString();
    }

    /**
     * Builds the folder component shared by the full page and list refreshes. With showeMailList
     * true it also adds the folder-level buttons (search filters, clear, compose, refresh), the
     * summary panel, the page navigation and the search box; the message-level buttons are added
     * either way. Every submit targets the MaineMailFolderContent container.
     */
    protected eMailFolder geteMailFolder(boolean showeMailList) {
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();

        eMailFolder emailFolder = new eMailFolder("MaineMailFolder", getURL("email/manager/content.html"), getURL("email/manager/summary.html"), showeMailList);
        if (showeMailList) {
            emailFolder.addButton(getSystemImage("actions/search.png"), "Permite seleccionar los filtros de busquedas").
                    openModalDialog("onclick", "Búsqueda de eMail", getURL("email/manager/searchfilters.html"), 400, 450);

            emailFolder.addButton(getSystemImage("actions/clear.png"), "Permite borrar los filtros de busquedas").
                    submit("onclick", getURL("email/manager/search.html"), false, "MaineMailFolderContent").
                    addParameter("boton", "clear");
            
            // Compose buttons differ only in Responder, which initForm switches on: 0 new mail, 1
            // reply, 2 reply to all, 3 forward, 4 edit draft. The new-mail button carries the
            // account id under the IdCorreo name.
            emailFolder.addButton(getSystemImage("actions/compose.png"), "Redactar un correo nuevo").
                    submit("onclick", getURL("email/manager/compose.html"), false, "MaineMailFolderContent").
                    addParameter("Responder", "0").
                    addParameter("Draft", false).
                    addParameter("isNewMail", true).
                    addParameter("IdCorreo", ejecutivosDatos.getIdCuentaCorreo());
            emailFolder.addButton(getSystemImage("actions/refresh.png"), "Actualiza el contenido de la bandeja").
                    submit("onclick", getURL("email/manager/update.html"), false, "MaineMailFolderContent").
                    addParameter("IdCuentaCorreo", ejecutivosDatos.getIdCuentaCorreo());
        }

        emailFolder.addMessageButton(getSystemImage("actions/reply.png"), "Responder").
                submit("onclick", getURL("email/manager/compose.html"), false, "MaineMailFolderContent").
                addParameter("Responder", "1").
                addParameter("Draft", false).
                addParameter("isNewMail", true);

        emailFolder.addMessageButton(getSystemImage("actions/replyall.png"), "Responder a todos").
                submit("onclick", getURL("email/manager/compose.html"), false, "MaineMailFolderContent").
                addParameter("Responder", "2").
                addParameter("Draft", false).
                addParameter("isNewMail", true);
        emailFolder.addMessageButton(getSystemImage("actions/forward.png"), "Reenviar mensaje").
                submit("onclick", getURL("email/manager/compose.html"), false, "MaineMailFolderContent").
                addParameter("Responder", "3").
                addParameter("Draft", false).
                addParameter("isNewMail", true);

        // Saving a draft posts to updatedraft.html with Draft true and no target container.
        emailFolder.addMessageButton(getSystemImage("actions/save.png"), "Guardar el mensaje como borrador").
                submit("onclick", getURL("email/manager/updatedraft.html")).
                addParameter("Draft", true);

        emailFolder.addMessageButton(getSystemImage("actions/edit.png"), "Editar el mensaje borrador").
                submit("onclick", getURL("email/manager/compose.html"), false, "MaineMailFolderContent").
                addParameter("Draft", true).
                addParameter("Responder", "4").
                addParameter("isEditDraft", true).
                addParameter("isNewMail", true);

        emailFolder.addMessageButton(getSystemImage("actions/mailclasificacion.png"), "Permite clasificar los correos en diferentes etiquetas").
                openModalDialog("onclick", "Clasificación de emails", getURL("email/manager/correosclasificacion.html"), 700, 450);

        emailFolder.addMessageButton(getSystemImage("actions/mailaddclasificacion.png"), "Permite agreagr una clasificación").
                openModalDialog("onclick", "Agregar clasificación", getURL("email/manager/indextag.html"), 700, 450);
        
        // Spam and delete buttons pass the account id along with the selected message.
        emailFolder.addMessageButton(getSystemImage("actions/spam.png"), "Clasifica el correo como spam").
                submit("onclick", getURL("/email/manager/spamprocess.html"), false, "MaineMailFolderContent").
                addParameter("IdCuentaCorreo", ejecutivosDatos.getIdCuentaCorreo());
       
        emailFolder.addMessageButton(getSystemImage("actions/junk.png"), "Permite borrar el correo ").
                submit("onclick", getURL("email/manager/deleteprocess.html"), false, "MaineMailFolderContent").
                addParameter("IdCuentaCorreo", ejecutivosDatos.getIdCuentaCorreo());
      
        emailFolder.addSpace("100%");

        // The signature button appears only when the user has an active row in CuentasDeCorreo on
        // the BDC pool.
        CuentasDeCorreo correo = new CuentasDeCorreo(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        if (correo.search("IdUsuario = '" + getSessionValue("IdUsuario") + "' and Activo=1")) {
            emailFolder.addMessageButton(getSystemImage("actions/firma.png"), "Firma de Correo ").
                    openModalDialog("onclick", "Firma de Correo", getURL("email/firma/correo/index.html"), 1000, 600, false);
        }

        // The folder select, with unread counts and the label group, sits in the toolbar at 160px.
        emailFolder.addToToolbar(divInputSelectEmailBandeja(), "160px");

        if (showeMailList) {
            // Summary of received and unread counts for the user's mail tables.
            emailFolder.getInfoContent().add(getInfoCorreo(ejecutivosDatos.getServidorCorreo(), getSessionValue("IdUsuario")));

            // Navigation starts empty; processMailList later fills page, page count and totals
            // through the response script.
            emailFolder.getNavigation().add(getNavigationTable(0.0, 0.0));
            emailFolder.getPages().addRow();
            InputText search = new InputText("eMailSearch", "Buscar", 100, false);
            // Because && binds tighter than ||, the search fires on Enter, or on Backspace once
            // the box is empty, so clearing the text reloads the unfiltered list.
            search.addEvent("onkeyup", "if(event.keyCode==13 || event.keyCode==8 && this.value.length==0) {top.submitRequest(window, this, '" + getURL("email/manager/search.html") + "', false);}");
            emailFolder.getPages().addCol(null, null, "colspan='2'", "padding: 4px 8px 4px 4px;").
                    add(search);
        }

        return emailFolder;
    }

    /**
     * Error text shown by initeMail when validation fails; validarSesionAzureAD replaces it with
     * the API's "mensaje" value on a 2xx reply. It lives on the page instance and starts at the
     * default each request.
     */
    String mensajeApi = "Error al procesar la peticion";

    /**
     * Sends a POST with no body to the given URL and returns the "codigo" value from a 2xx JSON
     * reply. Bodies of non-2xx replies are read and parsed but ignored. An empty body, a non-2xx
     * status, a timeout, a bad URL, an I/O error or unparsable JSON all return "". initeMail
     * treats "1" as access granted and "0" as a redirect to sign-in.
     */
    public String validarSesionAzureAD(String urlAPI) {

        String codigo = "";
        StringBuffer responseContent = new StringBuffer();
        HttpURLConnection connection = null;

        try {
            URL url = new URL(urlAPI);

            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setUseCaches(true);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Both the connect and the read timeout are 120000 ms, two minutes each.
            connection.setReadTimeout(120000);
            connection.setConnectTimeout(120000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            int status = connection.getResponseCode();
            // Statuses above 299 are read from the error stream, the rest from the normal input
            // stream.
            if (status > 299) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                String line;

                while ((line = reader.readLine()) != null) {
                    responseContent.append(line);
                }
            } else {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    responseContent.append(line);
                }
                reader.close();
            }

            String datos = responseContent.toString();

            Gson gson = new Gson();
            if (datos == null || datos.equals("")) {
            } else {
                JSONObject objetoJson = new JSONObject(datos);
                // Only a 2xx reply may set codigo and mensajeApi; a parsed error body leaves both
                // as they were.
                if (status <= 299 && status >= 200) {
                    codigo = objetoJson.getString("codigo");
                    mensajeApi = objetoJson.getString("mensaje");
                }
            }
        } catch (SocketTimeoutException ex) {
        } catch (MalformedURLException ex) {
        } catch (IOException e) {
        } catch (JSONException e) {
        } finally {
            // connection stays null when the URL could not be built or opened
            if (connection != null) {
                connection.disconnect();
            }
        }
        return codigo;
    }


    /**
     * Gate for the main mail page. External validation runs only when the HabilitarValidacion
     * parameter is "1", a validation URL is configured and the user's SSO flag is "1"; otherwise
     * access is granted directly. Outcomes: access renders the folder page, code "0" sends the
     * browser to a sign-in URL, and anything else, including "" from a failed call, shows an error
     * block with mensajeApi.
     */
    protected void initeMail(CommonConstants.TransactionType transaction) {
        String urlApiValidacion = getParametroDeSistema("AzureAD", "validarURL");
        boolean pase_eMailPage = false;
        String codigo = "";
        EjecutivoDatoseMail ejecutivosDatosAux = new EjecutivoDatoseMail(this.request, this.response);
        ejecutivosDatosAux.search();
        if (((getParametroDeSistema("AzureAD", "HabilitarValidacion")).equals("1"))
                && (!urlApiValidacion.isEmpty())
                && (ejecutivosDatosAux.getSSO()).equals("1")) {
            // The query string ends in an empty code= parameter.
            codigo = validarSesionAzureAD(urlApiValidacion + "?IdDistribuidor=" + getSessionValue("IdDistribuidor") + "&IdEjecutivo=" + getSessionValue("IdUsuario") + "&code=");
            if (codigo.equals("1")) {
                pase_eMailPage = true;
            }
        } else {
            pase_eMailPage = true;
        }
        if (pase_eMailPage) {
            CALDEDEXCommonComponents.eMailBandejas bandeja;
            bandeja = CALDEDEXCommonComponents.eMailBandejas.Entrada;

            // Stylesheets and scripts are registered before the frame is built.
            addLink(getStyle("editor.css"));
            addLink(getStyle("email.css"));
            addLink(getStyle("grid.css"));
            addLink(getStyle("toolbar.css"));

            addScriptReference(getScript("email.js"));
            addScriptReference(getScript("cleanCharacters.js"));

            // initApplicationFrame prepares this.frame, which the following lines fill.
            initApplicationFrame("eMail", false, false);
            eMailFolder emailFolder = geteMailFolder(true);            
            EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(this.request, this.response);
            ejecutivosDatos.search();
               
            this.frame.setScrollable(false);
            this.frame.add(emailFolder);
            // 10 * 60000 ms is 600000 ms, so the page function submiteMailRequest runs every ten
            // minutes; the next initialization also calls it once right away to load the list.
            this.document.addEndInitialization("window.setInterval(submiteMailRequest, 10 * 60000);");
            this.document.addEndInitialization("submiteMailRequest();");
            super.add(this.frame);
        } else if (codigo.equals("0")) {
            String urlAzureLoginURL = getParametroDeSistema("AzureAD", "LoginURL");            
            if (!urlAzureLoginURL.isEmpty()) {
                // Distributor, session address and the password from getPassword are placed in the
                // query string, the last two URL-encoded as UTF-8; ValidacionMail.js supplies the
                // redirectAzureAD function called at initialization.
                urlAzureLoginURL = urlAzureLoginURL + "?" + "IdDistribuidor=" + getSessionValue("IdDistribuidor") + "&eMailSeekop=" + URLEncoder.encode(getSessionValue("eMail"), StandardCharsets.UTF_8) + "&PasswordSeekop=" + URLEncoder.encode(getPassword(getSessionValue("IdUsuario")), StandardCharsets.UTF_8);
                document.addScriptReference(getURL("/scripts/ValidacionMail.js"));
                document.addInitialization("redirectAzureAD('" + urlAzureLoginURL + "')");                
            }
        } else {
            // Error view: three centered headings, the last one showing mensajeApi.
            Layout layoutAdicionales = new Layout();
            layoutAdicionales.addStyle("text-align", "center");
            layoutAdicionales.addRow();
            layoutAdicionales.addCol("75%");            
            HTMLH1 titulo= new HTMLH1("TituloErrorCorreo", "", "", "text-align: center; color: #ff0000;", "¡ALGO SALIO MAL! NO TIENE ACCESO A CORREO");                        
            layoutAdicionales.addContent(titulo.getContent());
            layoutAdicionales.addRow();
            layoutAdicionales.addCol("75%");
            HTMLH2 subtitulo= new HTMLH2("SubtituloErrorCorreo", "", "", "text-align: center; ", "Le sugerimos validar la configuracion de su correo en seekop, asi como las credenciales de acceso Azure");            
            layoutAdicionales.addContent(subtitulo.getContent());
            layoutAdicionales.addRow();
            layoutAdicionales.addCol("75%");
            HTMLH3 mensaje= new HTMLH3("MensajerErrorCorreo", "", "", "text-align: center; ", "Detalle del error="+mensajeApi);            
            layoutAdicionales.addContent(mensaje.getContent());
            super.add(layoutAdicionales);
            
        }

    }


    /**
     * HTML-escapes a value for use inside attribute values and text. The ampersand is replaced
     * first so the entities produced next are not escaped again; e.g. a"b<c becomes a&quot;b&lt;c.
     * A null value becomes the text null through String.valueOf.
     */
    private static String escapeAttribute(Object value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Removes script, frame, object, embed, applet, base and meta elements, then strips from every
     * remaining element each attribute whose name starts with "on" or whose value starts with
     * javascript: or vbscript:. The document is changed in place.
     */
    public static void removeActiveContent(Document doc) {
        doc.select("script, iframe, frame, frameset, object, embed, applet, base, meta").remove();
        for (Element el : doc.getAllElements()) {
            for (Attribute a : el.attributes().asList()) {
                // The value is lowercased and all whitespace and control characters are removed
                // before the test, so " Java\tScript:x" is read as "javascript:x" and its
                // attribute is removed.
                String val = a.getValue().toLowerCase().replaceAll("[\\s\\x00-\\x1f]", "");
                if (a.getKey().toLowerCase().startsWith("on") || val.startsWith("javascript:") || val.startsWith("vbscript:")) {
                    el.removeAttr(a.getKey());
                }
            }
        }
    }

    // A mail's HTML body without what runs in the page, for the pages that show a stored mail outside the reader.
    public static String removeActiveContent(String html) {
        // Null input is returned as null without parsing.
        if (html == null) return null;
        // The fragment is parsed into a body and only the body's inner HTML is returned, so no
        // html or head wrapper comes back.
        Document doc = Jsoup.parseBodyFragment(html);
        removeActiveContent(doc);
        return doc.body().html();
    }

  
    /**
     * Passes the page image, title and focus control to the base class and registers IdCorreo,
     * Subasta and IdProspecto as page parameters.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, "actions/inbox.png", "eMail", "Titulo", false);
        setAplicacion("eMail");
        addParameter("IdCorreo");
        addParameter("Subasta");
        addParameter("IdProspecto");
        
    }


    /**
     * Builds the compose form. The Responder value chooses how recipient, subject, body and
     * attachments are prefilled: 0 new mail, 1 reply, 2 reply to all, 3 forward, 4 edit draft.
     * Then prospect attachments may be added, and the hidden fields, address fields, upload panel,
     * template-merged body and editor are assembled. Request values for From, CC and Subject take
     * precedence over computed ones, so resubmits such as a template change keep what the user
     * typed.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(this.request, this.response);
        // Registers these four parameters with their current request values.
        addParameter("isConsola", getParameter("isConsola"));
        addParameter("PantallaWhats", getParameter("PantallaWhats"));
        addParameter("URLFichaTecnica", getParameter("URLFichaTecnica"));
        addParameter("AccionRapida", getParameter("AccionRapida"));

        ejecutivosDatos.search();
        // Table objects on the user's mail pool; setNameSuffix appends IdUsuario to the table
        // name.
        Correos correos = new Correos(getDatasource(ejecutivosDatos.getServidorCorreo()), this.getSessionValue("BaseDeDatos"));
        correos.setNameSuffix(getSessionValue("IdUsuario"));
        CorreosDirecciones direcciones = new CorreosDirecciones(getDatasource(ejecutivosDatos.getServidorCorreo()), this.getSessionValue("BaseDeDatos"));
        direcciones.setNameSuffix(getSessionValue("IdUsuario"));
        CorreosDirecciones direccionesCC = new CorreosDirecciones(getDatasource(ejecutivosDatos.getServidorCorreo()), this.getSessionValue("BaseDeDatos"));
        direccionesCC.setNameSuffix(getSessionValue("IdUsuario"));

        // The page object's hash code identifies the temporary attachment folder
        // c:\temp\<IdUsuario>\<temporalId>\. It is also sent as a hidden field and to the upload
        // panel so later requests find the same folder.
        int temporalId = this.hashCode();
        String content = "";
        String from = "";
        String subject = "";
        String replyLine = "";
        String idseguimientoSummary = null;
        String idprospectoSummary = null;

        StringBuilder cc = new StringBuilder();
        StringBuilder adjuntoName = new StringBuilder();
        boolean isAdjunto = false;
        boolean fixWJSoup = false;
        NombresArchivosAdjunto archivosAdjuntosNombre = new NombresArchivosAdjunto();
        // IdCorreo escapado para concatenarlo en las consultas SQL
        String idCorreo = getParameter("IdCorreo");
        // Same escaping as escapeSqlLiteral, prepared once for every query in the switch; a
        // missing IdCorreo stays null.
        String idCorreoSql = idCorreo == null ? null : idCorreo.replace("\\", "\\\\").replace("'", "''");
        // Any Responder value outside 0 to 4 leaves recipient, subject and body empty.
        switch (getParameterInteger("Responder")) {
            case 0:
                // Both branches record the follow-up and prospect ids for the hidden fields; only
                // a valid eMail parameter also prefills the recipient.
                if (isValidParameter("eMail")) {
                    from = getParameter("eMail");
                    idseguimientoSummary = getParameter("IdSeguimiento");
                    idprospectoSummary = getParameter("IdProspecto");
                } else {
                    idseguimientoSummary = getParameter("IdSeguimiento");
                    idprospectoSummary = getParameter("IdProspecto");
                }
                // New mail starts with two line breaks and the signature, which includes the
                // blocks built from the selected promotions.
                HTMLFirma contentHTML = new HTMLFirma(this.request, this.response);
                replyLine = "</br></br>";
                replyLine += contentHTML.getHTMLFirma(getPromoconesSelected(), ejecutivosDatos, getParameter("IdCorreo"), "P");

                break;
            case 1:
                fixWJSoup = true;
                correos.search("IdCorreo = '" + idCorreoSql + "' ", "IdCorreo");
                // A missing subject gives "Re: "; otherwise the subject is passed through the
                // character table, and the Unicode replacement character U+FFFD becomes a space.
                subject = "Re: " + ((correos.getValue("Asunto") == null) ? "" : (replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " ")));

                // Tipo 0 address rows hold the sender of received mail, so the reply goes back to
                // that address.
                direcciones.search(" Tipo = 0 And IdCorreo = '" + idCorreoSql + "' ", " IdCorreo ");
                from = direcciones.getValue("eMail");

                // The original body with inline images restored and encodings handled by
                // getContent.
                content = getContent(this.request, this.response, ejecutivosDatos.getServidorCorreo()).replace("\uFFFD", " ");

                contentHTML = new HTMLFirma(this.request, this.response);
                replyLine = "</br></br>";
                // The quoted header (De, CC, Enviado el, Asunto) sits between the signature and
                // the original body; the CC line lists Tipo 1 addresses of the mail except the
                // user's own.
                replyLine += contentHTML.getHTMLFirma("", ejecutivosDatos, getParameter("IdCorreo"));
                replyLine += "</br></br><hr>   ";
                replyLine += " <b>De: </b> " + from + " <br>  ";
                replyLine += " <b>CC: </b> " + getCorreosDirecciones(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.geteMail(), 1) + " <br>  ";
                replyLine += " <b>Enviado el: </b> " + correos.getValue("Recibido") + " <br> ";
                replyLine += " <b>Asunto: </b> " + ((correos.getValue("Asunto") == null) ? "" : replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " ")) + " <br></br>  ";

                break;
            case 2:
                fixWJSoup = true;
                correos.search("IdCorreo = '" + idCorreoSql + "'", "IdCorreo");
                subject = "Re: " + replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " ");

                direcciones.search("Tipo = 0 And IdCorreo = '" + idCorreoSql + "' ", " IdCorreo ");
                from = direcciones.getValue("eMail");

                ConnectionManager connection = getConnectionManager(ejecutivosDatos.getServidorCorreo());
                // Reply to all copies every Tipo 1 (CC) address of the original except the user's
                // own address into the CC field.
                if (connection.executeQuery("Select * From " + this.getSessionValue("BaseDeDatos") + ".correosdirecciones" + getSessionValue("IdUsuario") + " Where Tipo = 1 And IdCorreo = '" + idCorreoSql + "' And eMail  not in ('" + ejecutivosDatos.geteMail()+ "')") && connection.next()) {
                    do {
                        cc.append(connection.getString("eMail"));
                        cc.append(", ");
                    } while (connection.next());
                }
                connection.close();
                // Removes the trailing ", ", e.g. "a@x, b@y, " becomes "a@x, b@y".
                if (cc.length() > 2) {
                    cc.replace(cc.length() - 2, cc.length(), "");
                }
                content = getContent(this.request, this.response, ejecutivosDatos.getServidorCorreo()).replace("\uFFFD", " ");
                contentHTML = new HTMLFirma(this.request, this.response);
                replyLine = "</br></br>";
                replyLine += contentHTML.getHTMLFirma("", ejecutivosDatos, getParameter("IdCorreo"));
                replyLine += "</br></br><hr>   ";
                replyLine += " <b>De: </b> " + from + " <br>  ";
                replyLine += " <b>CC: </b> " + getCorreosDirecciones(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.geteMail(), 1) + " <br>  ";
                replyLine += " <b>Enviado el: </b> " + correos.getValue("Recibido") + " <br> ";
                replyLine += " <b>Asunto: </b> " + replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " ") + " <br></br>  ";

                break;
            case 3:
                fixWJSoup = true;
                int sizeAdjuntos = 0;
                correos.search("IdCorreo = '" + idCorreoSql + "' ", "IdCorreo");
                subject = "Re: " + ((correos.getValue("Asunto") == null) ? "" : (replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " ")));

                direcciones.search(" Tipo = 0 And IdCorreo = '" + idCorreoSql + "' ", " IdCorreo ");
                from = direcciones.getValue("eMail");

                connection = getConnectionManager(ejecutivosDatos.getServidorCorreo());
                // Forwarding copies each stored attachment: its name is added to the list shown in
                // the upload panel, and its bytes are written into the temporary folder.
                if (connection.executeQuery("Select * From " + this.getSessionValue("BaseDeDatos") + ".correosarchivosadjuntos" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + idCorreoSql + "' ") && connection.next()) {
                    do {
                        try {
                            archivosAdjuntosNombre.add(connection.getString("Nombre"));
                            adjuntoName.append(connection.getString("Nombre"));
                            adjuntoName.append("<br> ");
                            isAdjunto = true;
                            sizeAdjuntos++;
                            String archivo = new File(connection.getString("Nombre")).getName();
                            byte[] btDataFile;

                            // Source of the bytes: with both Email/ReenvioHabilitarURLGCS and
                            // eMail/HabilitarURLGCS set to "1" and an empty Contenido, the file is
                            // downloaded from the row's url (base64-encoded by getDownloadFile and
                            // decoded back); if url is null the empty Contenido is decoded. In
                            // every other case Contenido is decoded.
                            if (getParametroDeSistema("Email", "ReenvioHabilitarURLGCS").equals("1")) {
                                if (connection.getString("Contenido").length() == 0 && (getParametroDeSistema("eMail", "HabilitarURLGCS")).equals("1")) {
                                    if (connection.getString("url") == null) {
                                        btDataFile = decodeFile(connection.getString("Contenido"));
                                    } else {
                                        btDataFile = decodeFile(getDownloadFile(connection.getString("url")));
                                    }
                                } else {
                                    btDataFile = decodeFile(connection.getString("Contenido"));
                                }
                            } else {
                                btDataFile = decodeFile(connection.getString("Contenido"));
                            }

                            File file = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + temporalId + "\\");
                            file.mkdirs();
                            ReplaceCharacters replace = new ReplaceCharacters();
                            // The file on disk gets a cleaned name (some accented vowels dropped,
                            // "+" turned into "?", then ReplaceCharacters.process), while the list
                            // shown and stored in the session keeps the original name.
                            archivo = archivo.replace("á", "").replace("é", "").replace("í", "").replace("ó", "").replace("+", "?").replace("ó", "").replace("ú", "");
                            file = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + temporalId + "\\" + replace.process(archivo));
                            // Any earlier file with the same name is removed before writing.
                            file.delete();
                            FileOutputStream osf = new FileOutputStream(file);
                            osf.write(btDataFile);
                            osf.flush();
                            osf.close();
                        } catch (FileNotFoundException ex) {
                            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (IOException ex) {
                            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } while (connection.next());
                }
                connection.close();
                // The name list goes to the RequestFileName session variable; a later Adjunto step
                // replaces it.
                this.setSessionVariable("RequestFileName", archivosAdjuntosNombre);
                content = getContent(this.request, this.response, ejecutivosDatos.getServidorCorreo()).replace("\uFFFD", " ");
                contentHTML = new HTMLFirma(this.request, this.response);
                replyLine = "</br></br>";
                replyLine += contentHTML.getHTMLFirma("", ejecutivosDatos, getParameter("IdCorreo"));
                replyLine += "</br></br><hr>   ";
                replyLine += " <b>De: </b> " + from + " <br>  ";
                replyLine += " <b>Enviado el: </b> " + correos.getValue("Recibido") + " <br> ";
                replyLine += " <b>Asunto: </b> " + ((correos.getValue("Asunto") == null) ? "" : (replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " "))) + " <br></br>  ";

                break;
            case 4:
                fixWJSoup = true;
                correos.search("IdCorreo = '" + idCorreoSql + "' ", "IdCorreo");
                // Draft edit keeps the stored subject without a "Re: " prefix and loads the body
                // from the server pool through getContentDraft.
                subject = replaceCharacterProcess(correos.getValue("Asunto"));
                direcciones.search(" Tipo = 0 And IdCorreo = '" + idCorreoSql + "' ", " IdCorreo ");
                from = direcciones.getValue("eMail");
                content = getContentDraft(this.request, this.response);
                break;
        }

        // With an Adjunto parameter, the prospect's attachments marked for sending are copied into
        // the same temporary folder; isAdjunto is then set from that count alone.
        if (isValidParameter("Adjunto")) {
            isAdjunto = getEnvioAdjunto(temporalId, archivosAdjuntosNombre, adjuntoName) > 0;
            this.setSessionVariable("RequestFileName", archivosAdjuntosNombre);
        }

        EjecutivoDatoseMail datos = new EjecutivoDatoseMail(this.request, this.response);
        datos.search();
        Layout main = new Layout();
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        // Values taken from the request are escaped because they are placed inside single-quoted
        // value attributes.
        layout.add(new HTMLInput("VentanaMultiSeguimiento", null, "type='hidden'  value='" + escapeAttribute(getParameter("VentanaMultiSeguimiento")) + "'"));

        layout.add(new HTMLInput("IdCuentaCorreo", null, "type='hidden'  value='" + datos.getIdCuentaCorreo() + "'"));
        layout.add(new HTMLInput("IdCorreo", null, "type='hidden'  value='" + escapeAttribute(getParameter("IdCorreo")) + "'"));

        layout.add(new HTMLInput("TemporalId", null, "type='hidden' value='" + temporalId + "'"));
        layout.add(new HTMLInput("isEditDraft", null, "type='hidden' value='" + escapeAttribute(getParameter("isEditDraft")) + "'"));
        layout.add(new HTMLInput("Responder", null, "type='hidden' value='" + getParameterInteger("Responder") + "'"));
        layout.add(new HTMLInput("isNewMail", null, "type='hidden' value='" + getParameterBoolean("isNewMail") + "'"));

        // These ids are set only for new mail; in the other cases they are null, which
        // escapeAttribute writes as the text null.
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + escapeAttribute(idseguimientoSummary) + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + escapeAttribute(idprospectoSummary) + "'"));
        // getDato prefers the posted value over the computed one; recipient and CC accept 2000
        // characters, the subject 250, and the blind-copy field always starts empty.
        layout.add(getInputText("From", "Para:", CommonConstants.OrientationType.Horizontal, 2000, getDato(getParameter("From"), from)));
        layout.addRow();
        layout.addCol();
        layout.add(getInputText("CC", "CC:", CommonConstants.OrientationType.Horizontal, 2000, getDato(getParameter("CC"), cc.toString())));
        layout.addRow();
        layout.addCol();
        layout.add(getInputText("CCO", "CCO:", CommonConstants.OrientationType.Horizontal, 2000));
        layout.addRow();
        layout.addCol();
        layout.add(getInputText("Subject", "Asunto:", CommonConstants.OrientationType.Horizontal, 250, getDato(getParameter("Subject"), subject)));
        main.addRow();
        main.addCol();
        main.add(layout);

        main.addCol("280px");
        // The upload panel posts to upload.html and is tied to the same temporalId as the folder
        // written above.
        UploadFiles files = new UploadFiles("eMailAttachments", getSystemImage("actions/attachment.png"), "Archivos adjuntos", getURL("email/manager/upload.html"), getSystemImage("actions/add_white.png"));
        files.setTemporalId(temporalId);

        // Each prefilled attachment name is listed on its own line in the panel.
        if (isAdjunto) {
            int cont = 0;
            int tamArchivos = archivosAdjuntosNombre.size();
            while (cont < archivosAdjuntosNombre.size()) {
                files.addContent(archivosAdjuntosNombre.getNombre(cont) + "</br>");
                cont++;
            }

        }
        files.addAction(getSystemImage("actions/delete_white.png"), "Permite eliminar archivos adjuntos", "top.activateRemoveFromList(window, \"eMailAttachments\");");
        files.addAttribute("title", "Arrastre aquí para adjuntar");
        main.add(files);

        /*Normaliza el HTML del contenido*/
        Document doc = Jsoup.parse(content);
        content = doc.html();

        // The reply header is prepended and the replace calls target the META, html and head
        // wrapper tags of the parsed body so it can sit inside the editor; &#8220; and &#8221;
        // entities become plain double quotes.
        String contentEditor = replyLine
                + content.replaceFirst("<META(.+?)>", "")                    
                .replaceFirst("<html(.+?)>", "")
                .replaceFirst("<head(.+?)>", "")
                .replace("</head>", "")
                .replace("</html>", "")
                .replace("&#8220;", "\"")
                .replace("&#8221;", "\"");
        String contenidoClean = getContenido(getParameter("IdPlantilla"), replaceCharacterProcess(contentEditor)).replaceFirst("<META(.+?)>", "")
                .replaceFirst("<meta(.+?)>", "")
                .replaceFirst("<html(.+?)>", "")
                .replaceFirst("<head(.+?)>", "")
                .replace("</head>", "")
                .replace("</html>", "")                                        
                .replace("\u00c2\u00a0", "  ")
                .replace("\uFFFD", " ");

        Editor editor = getEditor(contenidoClean);
        
        editor.addSpace("10px");
        // The template select sits in the editor toolbar; its onchange resubmits compose with the
        // chosen IdPlantilla.
        editor.setElement(getInputSelectPlantillas(), "onchange", "200px", CommonConstants.EditorActions.FontName);

        editor.add(main);

        // addForm creates this.form, which the next lines fill before the frame receives it.
        addForm("100%", "100%");
        this.form.addRow("100%");
        this.form.addCol();
        this.form.add(editor);
        frame.add(this.form);

        // Send runs the page function verifyCharacters() rather than submitting directly.
        frame.addButton(getSystemImage("actions/save.png"), "Enviar", "Envia el email.", CommonConstants.ButtonsType.Normal).addEvent("onclick", "verifyCharacters();");
        // Quick-action mode adds a back button to the follow-up modal. The target tab is the
        // compliance tab only when PantallaWhats is set and the session variable TipoDePantalla
        // plus the prospect id equals "1"; otherwise it is the prospect data tab.
        if (isValidParameter("AccionRapida")) {
            String nameContiner;
            if (isValidParameter("PantallaWhats")) {
                if ("1".equals(getSessionVariable("TipoDePantalla" + getParameter("IdProspecto")))) {
                    nameContiner = "PESTANADATOSCUMPLIMIENTO";
                } else {
                    nameContiner = "PESTANADATOSPROSPECTO";
                }
            } else {
                nameContiner = "PESTANADATOSPROSPECTO";
            }

            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").redirect("onclick", getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + nameContiner + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")));
        }

    }


    // Copies the prospect's attachments marked for sending into a temporary folder and returns how many there are
    private int getEnvioAdjunto(int temporalId, NombresArchivosAdjunto archivosAdjuntosNombre, StringBuilder adjuntoName) {
        int sizeAdjuntos = 0;
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        // A missing IdProspecto becomes the text null through String.valueOf, which matches no
        // prospect and yields a count of 0.
        String idProspecto = String.valueOf(getParameter("IdProspecto")).replace("\\", "\\\\").replace("'", "''");
        // Only rows with Envio = 1 in the dealer database's prospect attachment table are copied.
        if (connection.executeQuery("SELECT * FROM " + getDealerDatabase() + ".prospectosarchivosadjuntos where IdProspecto='" + idProspecto + "' And Envio=1;")) {
            if (connection.next()) {
                do {
                    try {
                        // The name is listed and counted before the file is written, so it stays
                        // in the list even if writing fails.
                        archivosAdjuntosNombre.add(connection.getString("NombreArchivo"));
                        adjuntoName.append(connection.getString("NombreArchivo")).append("<br> ");
                        sizeAdjuntos++;
                        String archivo = connection.getString("NombreArchivo");
                        // The file is downloaded from its URL; a failed download returns "", which
                        // decodes to zero bytes and writes an empty file.
                        byte[] btDataFile = decodeFile(getDownloadFile(connection.getString("URL")));

                        File file = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + temporalId + "\\");
                        file.mkdirs();
                        // The target must resolve inside the temporary folder: a name such as
                        // "..\x" resolves outside, fails the prefix test, and the IOException is
                        // logged while the loop continues.
                        String folderPath = file.getCanonicalPath() + File.separator;
                        file = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + temporalId + "\\" + archivo);
                        if (!file.getCanonicalPath().startsWith(folderPath)) {
                            throw new IOException("Attachment name outside temporary folder: " + archivo);
                        }
                        file.delete();
                        FileOutputStream osf = new FileOutputStream(file);
                        osf.write(btDataFile);
                        osf.flush();
                        osf.close();

                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (IOException ex) {
                        Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } while (connection.next());
            }
        }
        connection.close();
        return sizeAdjuntos;

    }


    /**
     * Reads the whole resource at the URL into memory in 4096-byte chunks and returns it
     * base64-encoded. A bad URL or an I/O error prints the stack trace and returns "", because the
     * result is assigned only after the full read.
     */
    private String getDownloadFile(String url) {
        String base64 = "";
        try {
            URL imageUrl = new URL(url);

            URLConnection ucon = imageUrl.openConnection();
            InputStream is = ucon.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] buffer = new byte[4096];
            int read;

            while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, read);
            }

            byte[] imageBytes = baos.toByteArray();
            base64 = Base64.encodeBase64String(imageBytes);

        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return base64;
    }


    /**
     * Builds signature HTML for each comma-separated id in IdsPromociones: title, image and detail
     * of the promotion. The do-while emits one block before calling moveNext, so every token
     * produces at least one block even when its search finds nothing.
     */
    private String getPromoconesSelected() {
        String content = "";
        StringTokenizer st = new StringTokenizer(getParameter("IdsPromociones"), ",");
        boolean ban = true;
        while (st.hasMoreTokens()) {

            String token = st.nextToken();
            Promociones promociones = this.getObjetPromociones();
            promociones.search("IdPromocion='" + token.replace("\\", "\\\\").replace("'", "''") + "'");
            do {
                content += "<br/>";
                content += "<tr><td class='sign' nowrap='true'><b>" + promociones.getValue("Titulo") + "<b/><br><br></td></tr> ";
                content += "<td>";
                content += "<img src=\"" + promociones.getValue("Imagen") + "\" \"/>";
                content += "<td/>";
                content += "<tr><td class='sign' nowrap='true'>" + promociones.getValue("Detalle") + "<br><br></td></tr> ";
            } while (promociones.moveNext());
        }

        return content;
    }


    /**
     * Search-filter dialog. Fields are prefilled from the stored eMail.Filters object when
     * present; otherwise the start date defaults to currentDateInit() and the end date to today.
     * Submitting posts to search.html.
     */
    public void initFormFilters(CommonConstants.TransactionType transaction) {
        initForm(transaction, "Búsqueda de Correos", "Búsqueda de Correos", false, false);
        form = addForm("FiltersCorreoForm");
        InputSelect select;
        InputAutoComplete eMailAutoComplete;
        boolean hasFilters = false;
        eMailFilters ef = null;
        if (getSessionObjectVariable("eMail.Filters") != null) {
            ef = (eMailFilters) getSessionObjectVariable("eMail.Filters");
            hasFilters = true;
        } else {
            hasFilters = false;
        }
        form.addRow();
        form.addCol("50%");
        // The folder is sent back unchanged for 0, 1, 2, 3 and 99; any other value, such as a
        // label id or 5 or 6, is sent as 4.
        if (getParameter("eMailBandeja").contentEquals("0") || getParameter("eMailBandeja").contentEquals("1") || getParameter("eMailBandeja").contentEquals("2") || getParameter("eMailBandeja").contentEquals("3") || getParameter("eMailBandeja").contentEquals("99")) {
            form.add(new HTMLInput("eMailBandeja", null, "type='hidden' value='" + getParameterInteger("eMailBandeja") + "'"));
        } else {
            form.add(new HTMLInput("eMailBandeja", null, "type='hidden' value='4'"));
        }
        // Options 0, 1 and 2 match the eMailLeidos values the list query tests.
        select = new InputSelect("eMailLeidos", "Ver por:", hasFilters ? ef.geteMailLeidos() + "" : "", false);
        select.addOption(0, "Todos");
        select.addOption(1, "Leídos");
        select.addOption(2, "No Leídos");
        form.add(select);
        form.addRow();
        form.addCol("50%");
        eMailAutoComplete = new InputAutoComplete("eMail", "eMail:", getURL("popup/email.html"), 100, hasFilters ? ef.geteMail() : "", false);
        eMailAutoComplete.setTextColumnId("eMail");
        form.add(eMailAutoComplete);
        form.addRow();
        form.addCol("50%");
        eMailAutoComplete = new InputAutoComplete("Prospecto", "Prospecto:", getURL("popup/prospectosemail.html"), 100, hasFilters ? ef.getProspecto() : "", false);
        eMailAutoComplete.setTextColumnId("Prospecto");
        form.add(eMailAutoComplete);

        form.addRow();
        form.addCol("50%");
        eMailAutoComplete = new InputAutoComplete("Asunto", "Asunto:", getURL("popup/asunto.html"), 100, hasFilters ? ef.getAsunto() : "", false);
        eMailAutoComplete.setTextColumnId("Asunto");
        form.add(eMailAutoComplete);

        form.addRow();
        form.addCol("50%");
        form.addRow();
        form.addCol();
        form.add(new InputText("AllContentFilter", "Todo", 200, hasFilters ? ef.getTodo() : "", false));
        form.add(new InputText("ContentFilter", "Contenido", 200, hasFilters ? ef.getContenido() : "", false));
        form.addRow();
        form.addCol("50%");
        // Stored dates are normalized with setDateToString before filling the date inputs.
        form.add(getInputDate("Inicio", "Inicio:", hasFilters ? setDateToString(ef.getInicio()) : currentDateInit()));
        form.addRow();
        form.addCol("50%");
        form.add(getInputDate("Fin", "Fin:", hasFilters ? setDateToString(ef.getFin()) : getCurrentSQLDate()));

        frame.add(form);
        initDefaultButtonsFilters("email/manager/search.html");
        super.add(frame);
    }


    /**
     * Label dialog for one mail. It shows the sender address (Tipo 0) and a two-list picker: the
     * source holds active, visible labels not yet on the mail, the destination those already
     * assigned. The picker name ColumnsEtiquetaQuery is the parameter insertClasificacionCorreo
     * reads on submit.
     */
    public void initFormClasificacion(CommonConstants.TransactionType transaction) {
        initForm(transaction, "Clasificación de Correos", "Clasificación de Correos", false, false);
        form = addForm("CorreosClasificacionForm");
        InputRelation relation;
        relation = null;
        form.addRow();
        form.addCol("50%");

        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();
        CorreosDirecciones direcciones = new CorreosDirecciones(getDatasource(ejecutivosDatos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        direcciones.setNameSuffix(getSessionValue("IdUsuario"));
        // A missing IdCorreo becomes the text null and matches no address row.
        String idCorreo = String.valueOf(getParameter("IdCorreo")).replace("\\", "\\\\").replace("'", "''");
        direcciones.search(" Tipo = 0 And IdCorreo = '" + idCorreo + "' ", " IdCorreo ");
        String from = direcciones.getValue("eMail");
        form.add(new InputText("eMail", "eMail", 200, from));
        relation = getInputRelation("ColumnsEtiquetaQuery", "Etiquetas disponibles", "Etiquetas asignadas");
        relation.addSourceOptions(this.getBDCReadOnlyPoolName(), this.getSentenceEtiquetas(true));
        // For a mail with no labels getSentenceEtiquetas(false) returns an empty sentence for the
        // destination list.
        relation.addDestinyOptions(this.getBDCReadOnlyPoolName(), this.getSentenceEtiquetas(false));
        form.add(relation);

        frame.add(form);
        initDefaultButtonsClasificacion("email/manager/clasificacionprocess.html");
        super.add(frame);
    }


    /**
     * Prospect panel for the open mail. It finds the Tipo 0 address and the newest prospect, by
     * Primercontacto, whose eMail or eMailOficina equals it. Three views follow: a bounce notice,
     * an unknown-contact notice, or the prospect's data with Demo, Venta, Seguimiento and Editar
     * actions when the user owns the prospect.
     */
    public void initFormSummary(CommonConstants.TransactionType transaction) {
        initForm(transaction, "Datos del Prospecto", "Datos del Prospecto", false, false);

        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();
        Correos correo = new Correos(getDatasource(ejecutivosDatos.getServidorCorreo()), getDealerDatabase());
        correo.setNameSuffix(getSessionValue("IdUsuario"));
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        CorreosDirecciones cd = new CorreosDirecciones(getDatasource(ejecutivosDatos.getServidorCorreo()), getDealerDatabase());
        cd.setNameSuffix(getSessionValue("IdUsuario"));
        String idCorreo = String.valueOf(getParameter("IdCorreo")).replace("\\", "\\\\").replace("'", "''");
        cd.search("IdCorreo = '" + idCorreo + "' And Tipo = 0 ");
        correo.search("IdCorreo = '" + idCorreo + "'");
        // String.valueOf turns a missing address into the text null before escaping, so the search
        // then matches no prospect.
        String eMailFrom = String.valueOf(cd.getValue("eMail")).replace("\\", "\\\\").replace("'", "''");
        prospecto.search("eMail = '" + eMailFrom + "' Or eMailOficina = '" + eMailFrom + "' ", " Primercontacto desc limit 1 ");
        String content = "";
        boolean showButtons = true;
        boolean isPropietario = false;
        // Bounce notifications show the failed recipient instead of the sender
        if (cd.getValue("Contacto").equalsIgnoreCase("Mail Delivery Subsystem") || cd.getValue("Contacto").contains("Delivery")) {
            // For bounces the failed recipient is found in the bounce body, and the prospect name
            // is looked up from that address.
            String emailFail = getMailFromIdCorreo(correo.getValue("IdCuentaCorreo"), correo.getValue("Contenido"), getParameter("IdCorreo"));
            frame.add(addDatosContactoSinProspecto(true, emailFail, getProspectoDatosFromMail(emailFail, 1), ""));
            showButtons = false;
        } else if (prospecto.getValue("IdProspecto") == null) {
            frame.add(addDatosContactoSinProspecto(false, cd.getValue("eMail"), cd.getValue("Contacto"), ""));
            showButtons = false;
        } else {
            // Only the prospect's owner gets the full panel. For anyone else a notice is shown and
            // isPropietario is set true, which suppresses the Registrar button below.
            if (prospecto.getValue("IdPropietario").equalsIgnoreCase(getSessionValue("IdUsuario"))) {
                frame.add(addDatosProspecto(prospecto, true, false, false));
            } else {
                frame.add(addDatosContactoSinProspecto(false, cd.getValue("eMail"), cd.getValue("Contacto"), " El contacto pertenece a otro ejecutivo"));
                showButtons = false;
                isPropietario = true;
            }
        }
        if (showButtons) {
            // Each action opens a desktop page with an ActionType from 1 to 4 and the prospect id;
            // the agenda URL carries fixed scheduler query values.
            frame.addButton(getSystemImage("actions/cars.png"), "Demo", "Permite progamar una demostración").openDesktopPage("onclick", "Demostracion", getCompatibilityURL("agenda/index.html?Request.NavigatorIs=1&RequestControlId=MainSchedulerType&MainSchedulerType=1&MainSchedulerView=0&MainSchedulerDay=6&SchedulerCurrentMonthAction=0&SchedulerCurrentMonthDay=6&SchedulerCurrentMonthMonth=10&SchedulerCurrentMonthYear=2014&SchedulerNextMonthAction=0&SchedulerNextMonthDay=0&SchedulerNextMonthMonth=11&SchedulerNextMonthYear=2014&MainSchedulerTabsIndex=0&MainSchedulerSearchTabsIndex=0&MostrarProspectos=0&MainSchedulerMonth=10&MainSchedulerYear=2014&IdEjecutivoFiltro=&IdTipoNegocio=&MostrarFiltro=0&IdTipoActividadFiltro=&IdFuenteFiltro=&IdStatusFiltro=&IdCallCenterFiltro=0&IdAutoFiltro=&IdPeriodo=0&IdPosibilidadFiltro=&PeriodoInicioDay=&PeriodoInicioMonth=&PeriodoInicioYear=&PeriodoFinDay=&PeriodoFinMonth=&PeriodoFinYear=")).addParameter("ActionType", 1).addParameter("IdProspecto", prospecto.getValue("IdProspecto"));
            frame.addButton(getSystemImage("actions/sales.png"), "Venta", "Permite generar uma venta").openDesktopPage("onclick", "Venta", getCompatibilityURL("prospectos/venta.html")).addParameter("ActionType", 2).addParameter("IdProspecto", prospecto.getValue("IdProspecto"));
            frame.addButton(getSystemImage("actions/app.png"), "Seguimiento", "Permite progamar un seguimiento").openDesktopPage("onclick", "Seguimiento", getURL("seguimientos/nuevoseguimiento.html")).addParameter("ActionType", 3).addParameter("IdProspecto", prospecto.getValue("IdProspecto"));
            frame.addButton(getSystemImage("actions/edit.png"), "Editar", "Permite editar un prospecto").openDesktopPage("onclick", "Editar", getCompatibilityURL("seguimientos/edit.html")).addParameter("ActionType", 4).addParameter("IdProspecto", prospecto.getValue("IdProspecto"));
        } else if (!showButtons && !isPropietario) {
            if (getRestriccion("Prospectos", "Agregar", this.getSessionValue("IdUsuario"))) {
                frame.addButton(this.getSystemImage("actions/add.png"), "Registrar", "Permite registrar un prospecto").openDesktopPage("onclick", "Prospectos", getURL("ventas/prospectos/agregar.html"), true).addParameter("ActionType", 4).addParameter("IdProspecto", prospecto.getValue("IdProspecto"));
            }
        }

        super.add(frame);
    }


    /**
     * Toolbar for the compose editor: text style, alignment, indentation, undo and redo, a link
     * dialog, font name, text color and background color. On blur the editor calls the page
     * function CleanCharacteres().
     */
    @Override
    protected Editor getEditor(String content) {
        Editor editor;
        HTMLSelect select;

        editor = new Editor("eMailEditor", content);
        editor.setButton(getSystemImage("editor/bold.png"), "Negritas", CommonConstants.EditorActions.Bold);
        editor.setButton(getSystemImage("editor/italic.png"), "Italica", CommonConstants.EditorActions.Italic);
        editor.setButton(getSystemImage("editor/underline.png"), "Subrayado", CommonConstants.EditorActions.Underline);
        editor.setButton(getSystemImage("editor/strikethrough.png"), "Tachado", CommonConstants.EditorActions.Strikethrough);
        editor.addSpace("8px");
        editor.setButton(getSystemImage("editor/alignleft.png"), "Alinear a la izquierda", CommonConstants.EditorActions.AlignLeft);
        editor.setButton(getSystemImage("editor/aligncenter.png"), "Alinear al centro", CommonConstants.EditorActions.AlignCenter);
        editor.setButton(getSystemImage("editor/alignright.png"), "Alinear a la derecha", CommonConstants.EditorActions.AlignRight);
        editor.setButton(getSystemImage("editor/alignjustify.png"), "Justificar texto", CommonConstants.EditorActions.AlignJustify);
        editor.addSpace("8px");
        editor.setButton(getSystemImage("editor/indentincrease.png"), "Aumentar Sangría", CommonConstants.EditorActions.IncreaseIndent);
        editor.setButton(getSystemImage("editor/indentdecrease.png"), "Disminuir Sangría", CommonConstants.EditorActions.DecreaseIndent);
        editor.addSpace("8px");
        editor.setButton(getSystemImage("editor/undo.png"), "Deshacer", CommonConstants.EditorActions.Undo);
        editor.setButton(getSystemImage("editor/redo.png"), "Rehacer", CommonConstants.EditorActions.Redo);
        editor.addSpace("8px");
        editor.setButton(getSystemImage("editor/link.png"), "Vínculo", CommonConstants.EditorActions.Link).openModalDialog("onclick", "Vínculo WEB", getURL("/add/link.html"), 600, 220, false);

        editor.addSpace("8px");
        select = new HTMLSelect("eMailFontName");
        select.addOption("Arial");
        select.addOption("San Serif");
        select.addOption("Tahoma");
        select.addOption("Verdana");
        editor.setElement(select, "onchange", CommonConstants.EditorActions.FontName);
        editor.addSpace("8px");
        editor.setElement(new HTMLInput("eMailColor", "control", "type='color' value='#000000'"), "oninput", CommonConstants.EditorActions.Color);
        editor.addSpace("8px");
        editor.setElement(new HTMLInput("eMailColor", "control", "type='color' value='#FFFFFF'"), "oninput", CommonConstants.EditorActions.BackgroundColor);
        editor.addEvent("onblur", "CleanCharacteres()");
        return (editor);
    }


    /**
     * Marks one mail as read: the row is loaded by id, then written back with Leido 1 and Revisado
     * set to now. The content is written back with "iso-8859-1" replaced by "utf-8" and single
     * quotes doubled.
     */
    public boolean seteMailLeido(String IdCorreo) {
        boolean updated = false;
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();
        Correos correos = new Correos(getDatasource(ejecutivosDatos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        correos.setNameSuffix(getSessionValue("IdUsuario"));
        correos.setBIDataSource(getDatasource(getServerPoolName()));
        correos.setBIDatabase(getSessionValue("BaseDeDatos"));
        correos.setReferenceDataSource(getDatasource(getBDCPoolName()));
        correos.setReferenceDatabase(getSessionValue("BaseDeDatos"));
        // The table object is cleared and given one row with the id set before the search.
        correos.clear();
        correos.addRow();
        correos.setValue("IdCorreo", IdCorreo);
        if (correos.search(" IdCorreo = '" + IdCorreo + "' ")) {
            String contenido = correos.getValue("Contenido").replace("iso-8859-1", "utf-8").replace("'", "''");
            correos.setValue("Contenido", contenido);
            correos.setValue("Leido", 1);
            correos.setValue("Revisado", getCurrentSQLDateTime());
            correos.update(false);
        }
        return updated;
    }


    /**
     * Stores the attachment count on a mail row; returns true when the UPDATE reports success.
     * Errors are logged and leave the result false.
     */
    public boolean seteMailArchivosAdjuntosSize(String ServidorCorreo, String IdCorreo, int archivosAdjuntos) {
        boolean updated = false;
        try {
            ConnectionManager connection = getConnectionManager(ServidorCorreo);
            try {
                if (connection.execute("Update " + getSessionValue("BaseDeDatos") + ".Correos" + getSessionValue("IdUsuario") + " Set ArchivosAdjuntos = " + archivosAdjuntos + " Where IdCorreo = '" + IdCorreo + "'", false)) {
                    updated = true;
                }
                connection.close();
            } catch (Exception ex) {
                Logger.getLogger(UpdatePage.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (Exception ex) {
            Logger.getLogger(UpdatePage.class.getName()).log(Level.SEVERE, null, ex);
        }
        return updated;
    }


    /**
     * Completes the follow-up whose IdProceso equals the mail id, picking only rows whose Cumplida
     * falls in year 1900, which the search treats as pending. It is marked done now, successful,
     * with the given observations; the result of update() is returned.
     */
    public boolean setSeguimientoCumplido(String IdCorreo, String observacionesCumplimiento) {
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        boolean updated = false;
        if (seguimientos.search("IdProceso = '" + IdCorreo + "' And year(Cumplida) = 1900")) {
            seguimientos.setValue("Cumplida", getFechaProgramada(true));
            seguimientos.setValue("Exitosa", true);
            seguimientos.setValue("ObservacionesCumplimiento", observacionesCumplimiento);
            updated = seguimientos.update();
        }
        return updated;
    }


    /**
     * Returns a prospect id only when some prospect has this address in eMail or eMailOficina: the
     * given IdProspecto when not null, otherwise the first match ordered by IdProspecto. A null
     * address or no match returns null.
     */
    public String getIdProspectoCumplirSeguimiento(String idCorreo, String eMail, String IdProspecto) {
        String idProspecto = null;
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        if (eMail != null) {
            if (prospectos.search(" eMail = '" + eMail + "' Or eMailOficina = '" + eMail + "' ", " IdProspecto ")) {
                if (IdProspecto == null) {
                    idProspecto = prospectos.getValue("IdProspecto");
                } else {
                    idProspecto = IdProspecto;
                }
            }
        }
        return idProspecto;
    }


    /**
     * Overload without the observation and new-follow-up flags.
     */
    public String setSeguimientoNuevo(String idCorreo, String eMail, int actividad, String IdProspecto, String asunto) {
        return setSeguimientoNuevo(idCorreo, eMail, actividad, IdProspecto, false, asunto, false);
    }


    /**
     * Overload without a prospect id; the main method then searches for the text null as the id.
     */
    public String setSeguimientoNuevo(String idCorreo, String eMail, int actividad, String asunto) {
        return setSeguimientoNuevo(idCorreo, eMail, actividad, null, false, asunto, false);
    }


    /**
     * Records a sent mail as a completed, successful follow-up for the prospect. It needs a valid
     * session, a non-null address and a prospect found by IdProspecto. Activity and status come
     * from getTipoActividadDetalleStatus for distributors listed as multi-follow-up, otherwise
     * from the prospect and the EnvioEmail system parameters. After insert it triggers the BPM
     * review, links mail, prospect and follow-up, and returns the new IdSeguimiento, or "" when
     * nothing was inserted.
     */
    public String setSeguimientoNuevo(String idCorreo, String eMail, int actividad, String IdProspecto, boolean observacion, String asunto, boolean nuevoSeguimiento) {
        Prospectos Clientes = new Prospectos(this.getDatasource(getServerPoolName()), this.getSessionValue("BaseDeDatos"));
        Seguimientos seguimiento = new Seguimientos(this.getDatasource(getServerPoolName()), this.getSessionValue("BaseDeDatos"));
        boolean success = false;
        String IdSeguimiento = "";
        String obs = "";
        if (this.isValidSession() && eMail != null) {
            if (Clientes.search("IdProspecto='" + sqlLiteral(IdProspecto) + "'")) {
                 seguimiento.addRow();
                if (IdProspecto == null) {
                    seguimiento.setValue("IdProspecto", Clientes.getValue("IdProspecto"));
                } else {
                    seguimiento.setValue("IdProspecto", IdProspecto);
                }
                Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
                distribuidores.search(" IdDistribuidor = '" + Clientes.getValue("IdDistribuidor") + "' ");
                Marcas marca = new Marcas(getDatasource("sicopbdc"), "sicopbdc");
                marca.search("IdMarca='" + distribuidores.getValue("IdMarca") + "'");
                ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                tipoNegocio.search("IdProspecto='" + sqlLiteral(IdProspecto) + "' And Activo = 1 ", " Registro Desc Limit 1");
                // With no active business-type row for the given prospect, the newest row for the
                // request's IdProspecto is used regardless of Activo.
                if (tipoNegocio.isEmpty()) {
                    tipoNegocio.search("IdProspecto='" + sqlLiteral(this.getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
                }
                // Runs after addRow and before the explicit setValue calls, so the values set
                // below take precedence over whatever it fills.
                this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{Clientes, seguimiento});
                seguimiento.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                seguimiento.setValue("Tipo", "N");
                String idSubstatus = "";
                String idEtapa = "";
                String IdStatus = "";
                if (this.isMultiSeguimiento(Clientes.getValue("IdDistribuidor"))) {
                    // The last argument selects the column: 1 activity type, 2 activity detail, 3
                    // status, 4 substatus, 5 stage; each call repeats the lookup for use value 59.
                    idSubstatus = this.getTipoActividadDetalleStatus(59, getPoolDealer(Clientes.getValue("IdDistribuidor")), marca.getValue("Nombre"), 4);
                    idEtapa = this.getTipoActividadDetalleStatus(59, getPoolDealer(Clientes.getValue("IdDistribuidor")), marca.getValue("Nombre"), 5);
                    IdStatus = this.getTipoActividadDetalleStatus(59, getPoolDealer(Clientes.getValue("IdDistribuidor")), marca.getValue("Nombre"), 3);
                    seguimiento.setValue("IdSubstatus", idSubstatus);
                    seguimiento.setValue("IdStatus", IdStatus);
                    seguimiento.setValue("IdTipoActividadDetalle", this.getTipoActividadDetalleStatus(59, getPoolDealer(Clientes.getValue("IdDistribuidor")), marca.getValue("Nombre"), 2));
                    seguimiento.setValue("IdTipoActividad", this.getTipoActividadDetalleStatus(59, getPoolDealer(Clientes.getValue("IdDistribuidor")), marca.getValue("Nombre"), 1));
                } else {
                    seguimiento.setValue("IdStatus", Clientes.getValue("IdStatus"));
                    seguimiento.setValue("IdTipoActividadDetalle", this.getParametroDeSistema("EnvioEmail", "TipoActividadDetalle"));
                    seguimiento.setValue("IdTipoActividad", this.getParametroDeSistema("EnvioEmail", "TipoActividad"));
                }
                String programada = this.getCurrentYear() + "-" + this.getCurrentMonth() + "-" + this.getCurrentDay() + " " + this.getCurrentHour() + ":" + this.getCurrentMinute();
                seguimiento.setValue("Programada", this.getFechaProgramada(true));
                seguimiento.setValue("Aviso", false);
                seguimiento.setValue("MinutosAviso", 10);
                // Observations name the prospect and the subject; Programada and Cumplida are both
                // set from getFechaProgramada(true), so the follow-up is created already
                // fulfilled.
                seguimiento.setValue("Observaciones", "Se envio email al contacto: " + Clientes.getValue("Nombre") + " " + Clientes.getValue("Paterno") + " " + Clientes.getValue("Materno") + ", Asunto: " + asunto);
                seguimiento.setValue("Contacto", Clientes.getValue("Nombre") + " " + Clientes.getValue("Paterno") + " " + Clientes.getValue("Materno"));
                seguimiento.setValue("Cumplida", this.getFechaProgramada(true));
                seguimiento.setValue("Exitosa", true);
                seguimiento.setValue("ObservacionesCumplimiento", "Se envio email al contacto: " + Clientes.getValue("Nombre") + " " + Clientes.getValue("Paterno") + " " + Clientes.getValue("Materno") + ", Asunto: " + asunto);
                seguimiento.setValue("IdStatus", Clientes.getValue("IdStatus"));
                seguimiento.setValue("IdCallCenter", "");
                seguimiento.setValue("IdAuto", Clientes.getValue("IdAuto"));
                seguimiento.setValue("IdProducto", Clientes.getValue("IdProducto"));
                seguimiento.setValue("IdColor", Clientes.getValue("IdColor"));
                seguimiento.setValue("IdFuente", Clientes.getValue("IdFuente"));
                seguimiento.setValue("IdTipoDeCierre", Clientes.getValue("IdTipoDeCierre"));
                seguimiento.setValue("IdTipoDeCompra", Clientes.getValue("IdTipoDeCompra"));
                seguimiento.setValue("IdTipoDeVenta", Clientes.getValue("IdTipoDeVenta"));
                seguimiento.setValue("IdPropietario", this.getSessionValue("IdUsuario"));
                seguimiento.setValue("IdCreado", this.getSessionValue("IdUsuario"));
                seguimiento.setValue("IdTipoNegocio", "TN00000001");
                seguimiento.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                // Origen is 20 for profile 20 and 1 for mobile sessions; otherwise it is not set.
                if ("20".equals(this.getSessionValue("IdPerfil"))) {
                    seguimiento.setValue("Origen", 20);
                } else if ("1".equals(this.getIsMobile())) {
                    seguimiento.setValue("Origen", 1);
                } else if ("20".equals(this.getSessionValue("IdPerfil"))) {
                    seguimiento.setValue("Origen", 20);
                }
                success = seguimiento.insert();
                ResponseBPM bpm = new ResponseBPM(request, response);
                bpm.bpmReview(seguimiento.getValue("IdSeguimiento"), "0");
                IdSeguimiento = seguimiento.getValue("IdSeguimiento");
                
                // Links the prospect, the mail and the new follow-up through setContatoEmail.
                setContatoEmail(seguimiento.getValue("IdProspecto"), idCorreo, seguimiento.getValue("IdSeguimiento"));
            }
        }
        return IdSeguimiento;
    }


    /**
     * Short form for a new outgoing mail: the subject comes from the Subject parameter and the
     * counts are 0.
     */
    public String insertCorreo(String ServidorCorreo, String IdCuentaCorreo, String email, String contenido, String CampoFecha) {
        return this.insertCorreo(ServidorCorreo, IdCuentaCorreo, email, true, null, null, contenido, 0, 0, CampoFecha, this.getCurrentSQLDateTime());
    }


    /**
     * Inserts one mail row and returns its generated IdCorreo, or "" without a valid session. The
     * database, the Folios table and the user's correos table are created when missing, and the
     * four indexes only when the table is new. With insert true the row goes to Bandeja 2 for
     * drafts and 1 otherwise, with the subject from the request; with insert false it goes to
     * Bandeja 0 with the given subject, reference and counts.
     */
    public String insertCorreo(String ServidorCorreo, String IdCuentaCorreo, String email, boolean insert, String asunto, String referencia, String contenido, int sizeAttachment, int sizeImage, String CampoFecha, String fecha) {
        String IdCorreo = "";
        if (this.isValidSession()) {
            Correos correos = new Correos(getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
            Folios folios = new Folios(getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
            correos.setBIDataSource(this.getDatasource(this.getServerPoolName()));
            correos.setBIDatabase(this.getSessionValue("BaseDeDatos"));
            correos.setNameSuffix(this.getSessionValue("IdUsuario"));
            if (!correos.databaseExists()) {
                correos.createDatabase();
            }
            if (!folios.tableExists()) {
                folios.createTable();
            }
            if (!correos.tableExists()) {
                correos.createTable();
                // Index options 1, 2, 3 and 6 index registro, enviado, bandeja and referencia.
                this.createIndexTable(ServidorCorreo, this.getSessionValue("BaseDeDatos"), this.getSessionValue("IdUsuario"), 1);
                this.createIndexTable(ServidorCorreo, this.getSessionValue("BaseDeDatos"), this.getSessionValue("IdUsuario"), 2);
                this.createIndexTable(ServidorCorreo, this.getSessionValue("BaseDeDatos"), this.getSessionValue("IdUsuario"), 3);
                this.createIndexTable(ServidorCorreo, this.getSessionValue("BaseDeDatos"), this.getSessionValue("IdUsuario"), 6);
            }
            correos.setReferenceDataSource(this.getDatasource(this.getBDCPoolName()));
            correos.setReferenceDatabase(this.getBDCDatabaseName());
            // The eMail/Testing parameter "1" puts the table object in testing mode.
            if ("1".equals(this.getParametroDeSistema("eMail", "Testing"))) {
                correos.setIsTesting(true);
            } else {
                correos.setIsTesting(false);
            }
            this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correos});
            // Double quotes are removed from a posted subject.
            correos.setValue("Asunto", ((insert) ? this.getParameter("Subject").replace("\"", "") : asunto));
            correos.setValue("Referencia", ((insert) ? "" : referencia));
            correos.setValue("Contenido", contenido); 
            correos.setValue("Email", email); 
            correos.setValue("Leido", 0);
            correos.setValue("ArchivosAdjuntos", ((insert) ? 0 : sizeAttachment));
            correos.setValue("Imagenes", ((insert) ? 0 : sizeImage));
            if (getParameterBoolean("Draft")) {
                correos.setValue("Bandeja", ((insert) ? 2 : 0));
            } else {
                correos.setValue("Bandeja", ((insert) ? 1 : 0));
            }
            correos.setValue("IdCuentaCorreo", IdCuentaCorreo);
            // A non-empty CampoFecha names a date column to set to fecha; a name containing
            // "Respondido" also sets Enviado to the same value.
            if (CampoFecha.length() > 0) {
                correos.setValue(CampoFecha, fecha);
                if (CampoFecha.contains("Respondido")) {
                    correos.setValue("Enviado", fecha);
                }
            }
            correos.insert(false);
            IdCorreo = correos.getValue("IdCorreo");
        }
        return IdCorreo;
    }


    /**
     * Stores one address row for a mail. Tipo 0 is the sender of received mail or the recipient of
     * sent mail, 1 a CC and 2 a blind copy, as the reader view labels them. The table and its tipo
     * index are created on first use.
     */
    public boolean insertCorreoDirecciones(String ServidorCorreo, String IdCorreo, String eMail, int tipo, String Contacto) {
        boolean success = false;
        if (this.isValidSession()) {
            CorreosDirecciones correosDirecciones = new CorreosDirecciones(getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
            correosDirecciones.setNameSuffix(this.getSessionValue("IdUsuario"));
            if (!correosDirecciones.databaseExists()) {
                correosDirecciones.createDatabase();
            }
            if (!correosDirecciones.tableExists()) {
                correosDirecciones.createTable();
                this.createIndexTable(ServidorCorreo, this.getSessionValue("BaseDeDatos"), this.getSessionValue("IdUsuario"), 4);
            }
            this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosDirecciones});
            correosDirecciones.setValue("IdCorreo", IdCorreo);
            correosDirecciones.setValue("eMail", eMail);
            correosDirecciones.setValue("Tipo", tipo);
            correosDirecciones.setValue("Contacto", Contacto);
            success = correosDirecciones.insert(false);
        }
        return success;
    }


    /**
     * Returns the stored body of the request's IdCorreo with inline images restored: every
     * placeholder "/email/image-<IdCorreo>-<Imagen>.png" becomes a base64 PNG data URI from
     * CorreosImagenes, e.g. IdCorreo C1 with Imagen 2 replaces "/email/image-C1-2.png". Both
     * folder branches perform the same replacement. Without a valid session or on error the body
     * is "" or what was read so far.
     */
    public String getContent(HttpServletRequest request, HttpServletResponse response, String ServidorCorreo) {
        String content = "";
        if (this.isValidSession()) {
            try {
                ConnectionManager correos = getConnectionManager(ServidorCorreo);
                ConnectionManager correosImagenes = getConnectionManager(ServidorCorreo);
                ConnectionManager correosProspectos = getConnectionManager(ServidorCorreo);
                try {
                    if (correos.executeQuery(
                            "Select Contenido, Leido, Bandeja From "
                            + this.getSessionValue("BaseDeDatos") + ".Correos"
                            + this.getSessionValue("IdUsuario")
                            + " Where IdCorreo = '" + sqlLiteral(this.getParameter("IdCorreo")) + "'")) {
                        if (correos.next()) {
                            content = correos.getString("Contenido");
                            if (correos.getInt("Bandeja") == 0) {
                                if (correosImagenes.executeQuery(
                                        "Select * From "
                                        + this.getSessionValue("BaseDeDatos") + ".CorreosImagenes"
                                        + this.getSessionValue("IdUsuario")
                                        + " Where IdCorreo = '" + sqlLiteral(this.getParameter("IdCorreo")) + "'")) {
                                    while (correosImagenes.next()) {
                                        content = content.replace("/email/image-" + correosImagenes.getString("IdCorreo")
                                                + "-" + correosImagenes.getString("Imagen") + ".png",
                                                "data:image/png;base64," + correosImagenes.getString("Contenido"));
                                    }
                                }
                            } else {
                                HTMLFirma firmas = new HTMLFirma(request, response);
                                EjecutivoDatoseMail eMailGetData = new EjecutivoDatoseMail(request, response);
                                eMailGetData.search();
                                if (correosImagenes.executeQuery(
                                        "Select * From "
                                        + this.getSessionValue("BaseDeDatos") + ".CorreosImagenes"
                                        + this.getSessionValue("IdUsuario")
                                        + " Where IdCorreo = '" + sqlLiteral(this.getParameter("IdCorreo")) + "'")) {
                                    while (correosImagenes.next()) {
                                        content = content.replace("/email/image-" + correosImagenes.getString("IdCorreo")
                                                + "-" + correosImagenes.getString("Imagen") + ".png",
                                                "data:image/png;base64," + correosImagenes.getString("Contenido"));
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Query failures are logged and the method continues with whatever content it
                    // has.
                    registerError("getContent.ConnectionManager", e);
                }
                correos.close();
                correosImagenes.close();
                correosProspectos.close();
            } catch (Exception e) {
                registerError("getContent", e);
            }
        }
        return quotePrintable(replaceCharacterProcess(content.replace("\u00e2\u0080\u009c", "\"").replace("\u00e2\u0080\u009d", "\"")));
    }

    
    
    /**
     * Same lookup as getContent (the user's own tables), on the server pool, where the draft's edit
     * (updatedraft.html) writes it. Images are inlined only for drafts (Bandeja 2), and the body is returned
     * without quote or encoding processing.
     */
    public String getContentDraft(HttpServletRequest request, HttpServletResponse response) {
        String content = "";
        if (this.isValidSession()) {
            try {
                ConnectionManager correos = getConnectionManager(getServerPoolName());
                ConnectionManager correosImagenes = getConnectionManager(getServerPoolName());
                ConnectionManager correosProspectos = getConnectionManager(getServerPoolName());
                try {
                    if (correos.executeQuery(
                            "Select Contenido, Leido, Bandeja From "
                            + this.getSessionValue("BaseDeDatos") + ".Correos" + this.getSessionValue("IdUsuario")
                            + " Where IdCorreo = '" + sqlLiteral(this.getParameter("IdCorreo")) + "'")) {
                        if (correos.next()) {
                            content = correos.getString("Contenido");
                            if (correos.getInt("Bandeja") == 2) {
                                if (correosImagenes.executeQuery(
                                        "Select * From "
                                        + this.getSessionValue("BaseDeDatos") + ".CorreosImagenes" + this.getSessionValue("IdUsuario")
                                        + " Where IdCorreo = '" + sqlLiteral(this.getParameter("IdCorreo")) + "'")) {
                                    while (correosImagenes.next()) {
                                        content = content.replace("/email/image-" + correosImagenes.getString("IdCorreo")
                                                + "-" + correosImagenes.getString("Imagen") + ".png",
                                                "data:image/png;base64," + correosImagenes.getString("Contenido"));
                                    }
                                }
                            } 
                        }
                    }
                } catch (Exception e) {
                    // Errors are logged under the getContent names.
                    registerError("getContent.ConnectionManager", e);
                }
                correos.close();
                correosImagenes.close();
                correosProspectos.close();
            } catch (Exception e) {
                registerError("getContent", e);
            }
        }
        return content;
    }


    /**
     * Returns the IdProceso of the prospect's newest business-type row by PRIMERCONTACTO; "" when
     * there is none, the session is invalid or the query fails.
     */
    public String getIdProceso(String idProspecto) {
        String idProceso = "";
        if (this.isValidSession()) {
            try {
                ConnectionManager connection = getConnectionManager(getServerPoolName());
                try {
                    if (connection.executeQuery(
                            "select IdProceso from "
                            + this.getSessionValue("BaseDeDatos") + ".prospectostiponegocio"
                            + " where idprospecto = '" + sqlLiteral(idProspecto) + "' order by PRIMERCONTACTO desc limit 1;")) {
                        while (connection.next()) {
                            idProceso = connection.getString("IdProceso");
                        }
                    }
                } catch (Exception e) {
                    registerError("getIdProceso.ConnectionManager", e);
                }
                connection.close();
            } catch (Exception e) {
                registerError("getIdProceso", e);
            }
        }
        return idProceso;
    }

    
    /**
     * Links a mail to a prospect and a follow-up in the user's correosprospectos table, creating
     * database and table on first use; returns the insert result.
     */
    public boolean insertCorreosProspectos(String ServidorCorreo, String IdCorreo, String IdProspecto, String IdSeguimiento) {
        boolean success = false;
        if (this.isValidSession()) {
            CorreosProspectos correosProspectos = new CorreosProspectos(getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
            correosProspectos.setNameSuffix(this.getSessionValue("IdUsuario"));
            if (!correosProspectos.databaseExists()) {
                correosProspectos.createDatabase();
            }
            if (!correosProspectos.tableExists()) {
                correosProspectos.createTable();
            }
            this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosProspectos});
            correosProspectos.setValue("IdCorreo", IdCorreo);
            correosProspectos.setValue("IdProspecto", IdProspecto);
            correosProspectos.setValue("IdSeguimiento", IdSeguimiento);
            success = correosProspectos.insert(false);
        }
        return success;
    }


    /**
     * Creates an internal message for the current user: header, detail, participant and an unread
     * marker. The order matters because the detail needs the header's generated IdMensaje and the
     * unread marker needs the detail's IdDetalle.
     */
    public boolean insertMensajes(String IdCorreo, String IdProspecto, String IdSeguimiento, String Asunto, String Titulo, String Mensaje) {
        boolean success = false;
        Mensajes mensaje = new Mensajes(this.getDatasource(getServerPoolName()), this.getSessionValue("BaseDeDatos"));
        MensajesDetalle mensajeDetalle = new MensajesDetalle(this.getDatasource(getServerPoolName()), this.getSessionValue("BaseDeDatos"));
        MensajesParticipantes mensajeParticipantes = new MensajesParticipantes(this.getDatasource(getServerPoolName()), this.getSessionValue("BaseDeDatos"));
        MensajesLeidos mensajeLeidos = new MensajesLeidos(this.getDatasource(getServerPoolName()), this.getSessionValue("BaseDeDatos"));
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{mensaje, mensajeDetalle, mensajeLeidos, mensajeParticipantes});
        mensaje.setValue("Titulo", "Email recibido: " + Asunto);
        mensaje.setValue("Tipo", "S");
        mensaje.setValue("Referencia", IdSeguimiento);
        mensaje.setValue("IdGenerado", this.getSessionValue("IdUsuario"));
        mensaje.insert(false);
        String IdMensaje = mensaje.getValue("IdMensaje");
        mensajeDetalle.setValue("IdMensaje", IdMensaje);
        mensajeDetalle.setValue("Tipo", "S");
        mensajeDetalle.setValue("Titulo", Titulo);
        mensajeDetalle.setValue("Mensaje", Mensaje);
        mensajeDetalle.setValue("IdEnviado", this.getSessionValue("IdUsuario"));
        mensajeDetalle.insert(false);
        mensajeParticipantes.setValue("IdMensaje", IdMensaje);
        mensajeParticipantes.setValue("IdParticipante", this.getSessionValue("IdUsuario"));
        mensajeParticipantes.insert(false);
        mensajeLeidos.setValue("IdMensaje", IdMensaje);
        mensajeLeidos.setValue("IdParticipante", this.getSessionValue("IdUsuario"));
        mensajeLeidos.setValue("IdDetalle", mensajeDetalle.getValue("IdDetalle"));
        mensajeLeidos.setValue("Leido", false);
        mensajeLeidos.insert(false);
        return success;
    }


    /**
     * Stores one inline image; the Imagen number forms the placeholder path that getContent and
     * geteMailHTMLContent replace with a data URI.
     */
    public boolean insertCorreosImagenes(String ServidorCorreo, String IdCorreo, int Imagen, String Contenido) {
        boolean success = false;
        if (this.isValidSession()) {
            CorreosImagenes correosImagenes = new CorreosImagenes(getDatasource(ServidorCorreo), this.getSessionValue("BaseDeDatos"));
            correosImagenes.setNameSuffix(this.getSessionValue("IdUsuario"));
            if (!correosImagenes.databaseExists()) {
                correosImagenes.createDatabase();
            }
            if (!correosImagenes.tableExists()) {
                correosImagenes.createTable();
            }
            this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosImagenes});
            correosImagenes.setValue("IdCorreo", IdCorreo);
            correosImagenes.setValue("Imagen", Imagen);
            correosImagenes.setValue("Contenido", Contenido);
            success = correosImagenes.insert(false);
        }
        return success;
    }


    /**
     * Instance twin of escapeSqlLiteral: doubles backslashes and single quotes, and returns null
     * for null.
     */
    private String sqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    
	/**
	 * Stores one attachment and also uploads its base64 content to the Base64ToUrl endpoint under
	 * the FilesURL setting, into folder IdUsuario + IdCorreo (e.g. "U7" and "C9" give "U7C9"). The
	 * returned "url" goes into the URL column. If the upload call fails the URL is stored as "".
	 * The Imagen argument is written to ArchivoAdjunto, the index getURLAttach later looks up.
	 */
	public boolean insertCorreosArchivosAdjuntos(String ServidorCorreo, String IdCorreo, int Imagen, String Contenido, String Nombre) throws JSONException {
        boolean b = false;
        if (isValidSession()) {
            CorreosArchivosAdjuntos correosArchivosAdjuntos = new CorreosArchivosAdjuntos(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
            correosArchivosAdjuntos.setNameSuffix(getSessionValue("IdUsuario"));
            if (!correosArchivosAdjuntos.databaseExists()) {
                correosArchivosAdjuntos.createDatabase();
            }
            if (!correosArchivosAdjuntos.tableExists()) {
                correosArchivosAdjuntos.createTable();
            }
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosArchivosAdjuntos});
            correosArchivosAdjuntos.setValue("IdCorreo", IdCorreo);
            correosArchivosAdjuntos.setValue("ArchivoAdjunto", Imagen);
            correosArchivosAdjuntos.setValue("Nombre", Nombre);
            correosArchivosAdjuntos.setValue("Contenido", Contenido);
            System.out.println("UUUURRRLLL");
            String url = getSetting("FilesURL") + "/Api/Multicanal/Files/Base64ToUrl";
                        
            JSONObject jsonInput = new JSONObject();
            JSONObject jsonResponse = null;
            try {
                // Crear el objeto JSON de entrada
                jsonInput.put("carpeta", "" + getSessionValue("IdUsuario") + IdCorreo);
                jsonInput.put("fileName", Nombre);                
                jsonInput.put("base64", Contenido);                

                // Invocar el método POST
                jsonResponse = enviarPostRequest(url, jsonInput);

                System.out.println("Respuesta JSON: " + jsonResponse.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = null;
            String urlGC = "";
            // A reply lacking nombre, url or carpeta makes getString throw JSONException out of
            // this method before the row is inserted.
            if (jsonResponse != null) {
                try {
                    // Cargar la respuesta JSON en un objeto JSONObject
                    jsonObject = new JSONObject(jsonResponse.toString());
                } catch (JSONException ex) {
                    Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
                }

                // Extraer la URL utilizando el método getString()
                jsonObject.getString("nombre");
                urlGC = jsonObject.getString("url");
                jsonObject.getString("carpeta");
            }
            
            correosArchivosAdjuntos.setValue("URL", urlGC);
            b = correosArchivosAdjuntos.insert(false);
        }
        return b;
    }

    
    
    /**
     * Answers a list refresh through the response script. It decides the folder, rebuilds or
     * reuses the pagination table, computes the page, loads 50 mails and replaces the list,
     * summary and navigation values on the page. Example: 120 mails give 3 pages; asking for the
     * next page from page 3 stays on 3 and fetches "Limit 100, 50".
     */
    protected final void processMailList() {
        // A one-character eMailBandeja is a folder code converted through getConstant; anything
        // longer, such as a label id, selects the label folder with that id.
        CALDEDEXCommonComponents.eMailBandejas bandeja = isValidParameter("eMailBandeja") && getParameter("eMailBandeja").length() == 1 ? CALDEDEXCommonComponents.eMailBandejas.Entrada.getConstant(getParameterInteger("eMailBandeja")) : CALDEDEXCommonComponents.eMailBandejas.Etiqueta;
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();
        eMailFolder emailFolder = geteMailFolder(true);
        int total;
        String sentence;
        // Page navigation reuses the current pagination table and takes the total from
        // NavigationRecords instead of counting again.
        if (isValidParameter("NavigateTo")) {
            total = getParameterInteger("NavigationRecords");
            if (bandeja == CALDEDEXCommonComponents.eMailBandejas.Etiqueta) {
                sentence = geteMailSentence(CALDEDEXCommonComponents.eMailBandejas.Etiqueta, false, getParameter("eMailBandeja"));
            } else {
                sentence = geteMailSentence(bandeja, false);
            }
        } else if (bandeja == CALDEDEXCommonComponents.eMailBandejas.Etiqueta) {
            total = iniciarPaginacion(ejecutivosDatos.getServidorCorreo(), geteMailSentence(CALDEDEXCommonComponents.eMailBandejas.Etiqueta, true, getParameter("eMailBandeja")));
            sentence = geteMailSentence(CALDEDEXCommonComponents.eMailBandejas.Etiqueta, false, getParameter("eMailBandeja"));
        } else if ((getParameter("eMailInfoBandeja") != null) && (getParameter("eMailInfoBandeja").length() != 0)) {
            // Summary buckets pass bandejaInfo from eMailInfoBandeja and leido 0, so they list
            // unread mail only.
            total = iniciarPaginacion(ejecutivosDatos.getServidorCorreo(), geteMailSentence(bandeja, true, getParameterInteger("eMailInfoBandeja"), 0, null));
            sentence = geteMailSentence(bandeja, false, getParameterInteger("eMailInfoBandeja"), 0, null);
        } else {
            total = iniciarPaginacion(ejecutivosDatos.getServidorCorreo(), geteMailSentence(bandeja, true));
            sentence = geteMailSentence(bandeja, false);
        }
        // pages is total / 50 rounded up: the integer division plus one more when there is a
        // remainder, e.g. 101 mails give 2 + 1 = 3 pages.
        int pageSize = 50;
        long pages = (long) total / pageSize;
        long page = isValidParameter("NavigationCurrentPage") ? getParameterInteger("NavigationCurrentPage") : 1;
        // NavigateTo 1 goes one page back and 2 one page forward; other values keep the page.
        int navigate = isValidParameter("NavigateTo") ? getParameterInteger("NavigateTo") : 0;
        switch (navigate) {
            case 1:
                page = page - 1;
                break;
            case 2:
                page = page + 1;
                break;
        }
        if (total % pageSize > 0) {
            pages++;
        }
        // The page is clamped to 1..pages. With 0 mails pages is 0, so the page becomes 0 and the
        // offset (0 - 1) * 50 is negative; the guard in the Limit clause then uses 0.
        if (page < 1) {
            page = 1;
        } else if (page > pages) {
            page = pages;
        }
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        ConnectionManager connection2 = getConnectionManager(getServerPoolName());
        // The display query gets "Limit offset, 50". The last flag is true when either of two
        // Habilitar system parameters is "1"; both connections use the server pool.
        emailFolder.loadEmails(ejecutivosDatos.getServidorCorreo(), getSessionValue("IdBaseDeDatos"), getDealerDatabase(), getSessionValue("IdUsuario"), sentence + " Limit " + ((((page - 1) * pageSize) < 0 ? 0 : ((page - 1) * pageSize)) + ", " + pageSize), (getParametroDeSistema("Habilitar", "DispositionsFCA").equals("1") || getParametroDeSistema("Habilitar", "DispositionsMitsubishi").equals("1")), connection, connection2);
        connection.close();
        connection2.close();
        // Each container is cleared before its new content is set.
        getResponseScript().cleanContainer("MaineMailFolderList");
        getResponseScript().setContainerContent("MaineMailFolderList", emailFolder.geteMailList().getContent());
        getResponseScript().cleanContainer("MaineMailFolderInfoContent");
        getResponseScript().setContainerContent("MaineMailFolderInfoContent", emailFolder.getInfoContent().getContent());
        getResponseScript().setControlValue("NavigationPage", getIntegerFormat(page));
        getResponseScript().setControlValue("NavigationCount", getIntegerFormat(pages));
        getResponseScript().setControlValue("NavigationRecords", getIntegerFormat(total));
        getResponseScript().setControlValue("NavigationCurrentPage", getIntegerFormat(page));
        getResponseScript().setControlValue("NavigationTotalRecords", "Total de correos: " + getIntegerFormat(total));
    }

    
    /**
     * Replaces the user's pagination rows with the result of the given id-and-sort query and
     * returns how many rows were stored. Each step runs only if the previous one succeeded; any
     * failure returns 0. The table is shared by every request of the same user, and the display
     * query reads whatever it last holds.
     */
    public int iniciarPaginacion(String poolName, String sentence) {
        int c = 0;
        try {
            ConnectionManager connection = new ConnectionManager(poolName);
            try {
                if (connection.execute("Delete From " + getSessionValue("BaseDeDatos") + ".CorreosPaginacion" + getSessionValue("IdUsuario"))) {
                    if (connection.execute("Insert Into " + getSessionValue("BaseDeDatos") + ".CorreosPaginacion" + getSessionValue("IdUsuario") + "(IdCorreo, Orden) " + sentence)) {
                        if (connection.executeQuery("Select Count(IdCorreo) As Total From " + getSessionValue("BaseDeDatos") + ".CorreosPaginacion" + getSessionValue("IdUsuario"))) {
                            if (connection.next()) {
                                c = connection.getInt("Total");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                registerError("iniciarPaginacion.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("iniciarPaginacion", e);
        }
        return c;
    }

    
    /**
     * Rebuilds a dash-separated date as yyyy-mm-dd: the first four-character token starts the
     * result, one-character tokens after it get a leading zero and two-character tokens are
     * appended, then the final dash is cut. For "yyyy-m-d" this gives "yyyy-0m-0d". Tokens of
     * other lengths after the year are skipped; an empty input is replaced by the current SQL
     * date-time first.
     */
    private String setDateToString(String Date) {
        String s = "";
        boolean b = true;
        if (Date.length() == 0) {
            Date = getCurrentSQLDateTime();
        }
        StringTokenizer st = new StringTokenizer(Date, "-");
        while (st.hasMoreTokens()) {
            String str = st.nextToken();
            if ((str.length() == 4) && b) {
                s = str + "-";
                b = false;
            }
            if ((str.length() == 1) && (str.length() < 4) && !b) {
                s = s + "0" + str + "-";
            } else if ((str.length() == 2) && (str.length() < 4) && !b) {
                s = s + str + "-";
            }
        }
        return s.substring(0, s.length() - 1);
    }

    
    /**
     * Adds a frame with an information viewer for a sender who is not a prospect of the user, or
     * for an undelivered mail; the frame carries the contact as its title only in the bounce case.
     * Rows are added to the page form and the frame is closed before returning.
     */
    protected Frame addDatosContactoSinProspecto(boolean isMailDelivery, String eMail, String Contacto, String addInfo) {
        Frame formFrame = addForm().addFrame(isMailDelivery ? Contacto : "");
        String info;
        if (isMailDelivery) {
            info = "El correo enviado a: " + eMail + ", no ha sido entregado, por favor verifique el destinatario. ";
        } else {
            // The message names the contact when one is known and the address otherwise; addInfo
            // is appended as given.
            if (Contacto.length() > 0) {
                info = "El contacto: " + Contacto + " no esta registrado en tu cartera." + addInfo;
            } else {
                info = "El contacto: " + eMail + " no esta registrado en tu cartera." + addInfo;
            }
        }
        form.addRow();
        form.addCol("100%");
        form.add(new Viewer("Info", "Informaci\u00f3n:", info));
        form.closeFrame();
        return formFrame;
    }

    
    /**
     * Sends the reader HTML base64-encoded to the container named by ResponseContainerId.
     * getBytes() uses the platform's default charset for the encoding.
     */
    protected final void geteMailContent() {
        if (isValidSession()) {
            getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
            String content = geteMailHTMLContent();
            String encodedString = Base64.encodeBase64String(content.getBytes());
            getResponseScript().setContainerContentBase64(getParameter("ResponseContainerId"), encodedString);
        }
    }

    
    /**
     * Finds which address of a bounced mail appears in its body. Up to 10 address rows of the mail
     * are read, of every Tipo; each lowercased address is searched in the body, which is not
     * lowercased, and every hit cuts the text after it, so later addresses are only searched in
     * what remains. The last address found is returned, or "" when none is found.
     */
    private String getMailFromIdCorreo(String IdCuentaCorreo, String content, String idCorreo) {
        String s = "";
        try {
            EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
            ejecutivosDatos.search();
            String sTexto = content;
            boolean b = false;
            ConnectionManager connection = getConnectionManager(ejecutivosDatos.getServidorCorreo());
            try {
                if (connection.executeQuery("Select b.* From " + getSessionValue("BaseDeDatos") + ".correos" + getSessionValue("IdUsuario") + " a, " + getSessionValue("BaseDeDatos") + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b Where a.IdCorreo = b.IdCorreo And IdCuentaCorreo = '" + escapeSqlLiteral(IdCuentaCorreo) + "' And a.idCorreo = '" + escapeSqlLiteral(idCorreo) + "' order by a.registro desc limit 10 ")) {
                    if (connection.next()) {
                        do {
                            String sTextoBuscado = connection.getString("eMail").toLowerCase();
                            int contador = 0;
                            while (sTexto.indexOf(sTextoBuscado) > -1) {
                                sTexto = sTexto.substring(sTexto.indexOf(sTextoBuscado) + sTextoBuscado.length(), sTexto.length());
                                contador++;
                                b = true;
                                s = connection.getString("eMail");
                            }
                        } while (connection.next());
                    }
                }
            } catch (Exception e) {
                registerError("getMailFromIdCorreo.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("getMailFromIdCorreo", e);
        }
        return s;
    }

    
    /**
     * Looks up prospects whose eMail or eMailOficina contains the address (a LIKE match) and
     * returns, from the last matching row, the full name for obtener 1 or the IdProspecto for
     * obtener 2; any other value returns "". With PlantillasEmail/AgregarMarca "1" the template in
     * IdPlantilla limits the search to its brand's distributors, unless the brand is "000" or
     * empty, and to its distributor, unless that is "000000" or empty.
     */
    private String getProspectoDatosFromMail(String mail, int obtener) {
        String s = "";
        String w = "";
        String w2 = "";
        String idMarca = "";
        String idDistribuidor = "";
        if (getParametroDeSistema("PlantillasEmail", "AgregarMarca").equalsIgnoreCase("1")) {
            System.out.println("" + getParameter("IdPlantilla"));
            PlantillaseMail plantilla = new PlantillaseMail(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
            plantilla.addRow();
            plantilla.setValue("IdPlantilla", getParameter("IdPlantilla"));
            plantilla.searchById();
            idMarca = plantilla.getValue("IdMarca");
            idDistribuidor = plantilla.getValue("IdDistribuidor");
            if (!idMarca.equalsIgnoreCase("000") && !idMarca.equalsIgnoreCase("")) {
                w = " And IdDistribuidor In (Select IdDistribuidor From sicopdb.distribuidores where idMarca = '" + idMarca + "')";
            }
            if (!idDistribuidor.equalsIgnoreCase("000000") && !idDistribuidor.equalsIgnoreCase("")) {
                w2 = " And IdDistribuidor = '" + idDistribuidor + "'";
            }
        }
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        if (connection.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + ".Prospectos Where (eMail like '%" + escapeSqlLiteral(mail) + "%' Or eMailOficina Like '%" + escapeSqlLiteral(mail) + "%') " + w + w2 + " ")) {
            while (connection.next()) {
                if (obtener == 1) {
                    s = connection.getString("Nombre") + " " + connection.getString("Paterno") + " " + connection.getString("Materno");
                } else if (obtener == 2) {
                    s = connection.getString("IdProspecto");
                }
            }
        }
        connection.close();
        return s;
    }


    /**
     * Base64 to bytes; a null string throws NullPointerException.
     */
    protected static byte[] decodeImage(String imageDataString) {
        return Base64.decodeBase64(imageDataString.getBytes());
    }


    /**
     * Same decoding as decodeImage, used for attachments.
     */
    protected static byte[] decodeFile(String fileDataString) {
        return Base64.decodeBase64(fileDataString.getBytes());
    }

    
    /**
     * Builds the reader view of the request's mail. The body has U+FFFD turned into spaces and,
     * for Bandeja 0 or 3, its image placeholders replaced with data URIs; the first view of unread
     * received mail marks it read. After quoted-printable handling, a header block (sender,
     * recipients, date, subject, labels with spam or deleted toggles) is prepended to the
     * sanitized body.
     */
    protected String geteMailHTMLContent() {
        String contenido = "";
        int bandeja = 0;
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();
        if (isValidSession()) {
            try {
                ConnectionManager connection = getConnectionManager(ejecutivosDatos.getServidorCorreo());
                ConnectionManager connectionImg = getConnectionManager(ejecutivosDatos.getServidorCorreo());
                try {
                    if (connection.executeQuery("Select Contenido, Leido, Bandeja From " + getSessionValue("BaseDeDatos") + ".Correos" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + escapeSqlLiteral(getParameter("IdCorreo")) + "'")) {
                        if (connection.next()) {
                            contenido = connection.getString("Contenido").replace("\ufffd", " ");
                            bandeja = connection.getInt("Bandeja");
                            if (connection.getInt("Bandeja") == 0 || connection.getInt("Bandeja") == 3) {
                                if (connectionImg.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + ".CorreosImagenes" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + escapeSqlLiteral(getParameter("IdCorreo")) + "'")) {
                                    while (connectionImg.next()) {
                                        contenido = contenido.replace("/email/image-" + connectionImg.getString("IdCorreo") + "-" + connectionImg.getString("Imagen") + ".png", "data:image/png;base64," + connectionImg.getString("Contenido"));
                                    }
                                }
                                // Only received mail (Bandeja 0 or 3) that is still unread is
                                // marked read.
                                if (connection.getInt("Leido") == 0 && (connection.getInt("Bandeja") == 0 || connection.getInt("Bandeja") == 3)) {
                                    seteMailLeido(getParameter("IdCorreo"));
                                }
                            } else {
                                contenido = contenido.replace("/email/image-" + connectionImg.getString("IdCorreo") + "-" + connectionImg.getString("Imagen") + ".png", "data:image/png;base64," + connectionImg.getString("Contenido"));
                            }
                        }
                    }
                } catch (Exception e) {
                    registerError("ContentPage.ConnectionManager", e);
                }
                connection.close();
                connectionImg.close();
            } catch (Exception e) {
                registerError("ContentPage", e);
            }
        }
        contenido = quotePrintable(contenido);
        Correos correos = new Correos(getDatasource(ejecutivosDatos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        correos.setNameSuffix(getSessionValue("IdUsuario"));
        correos.search("IdCorreo = '" + escapeSqlLiteral(getParameter("IdCorreo")) + "' ", "IdCorreo");
        CorreosDirecciones direcciones = new CorreosDirecciones(getDatasource(ejecutivosDatos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        direcciones.setNameSuffix(getSessionValue("IdUsuario"));
        direcciones.search(" Tipo = 0 And IdCorreo = '" + escapeSqlLiteral(getParameter("IdCorreo")) + "' ", " IdCorreo ");
        String From = direcciones.getValue("eMail");
        String info = "";
        // Undelivered-mail reports are shown as plain text: the subject phrase is matched exactly
        // or in lower case, or the lowercased body contains "could not be delivered". Every < and
        // > is then removed and the text wrapped in pre tags.
        if (correos.getValue("Asunto").contains("Undelivered Mail Returned to Sender") || contenido.toLowerCase().contains("could not be delivered") || correos.getValue("Asunto").toLowerCase().contains("undelivered mail returned to sender")) {
            contenido = contenido.replace("<pre>", "").replace("</pre>", "").replace("<", "").replace(">", "");
            contenido = "<pre>" + contenido + "</pre>";
        }
        info = info + "<hr  style=\"color:#0000FF\">   ";
        // For Bandeja 1 (Salida) the sender line is the user's own address and the Para line lists
        // the Tipo 0 rows; otherwise the stored sender is shown, HTML-escaped. The blind-copy line
        // appears only for Bandeja 1.
        if (bandeja == 1) {
            info = info + " <b>De: </b> " + ejecutivosDatos.geteMail() + " <br>  ";
            info = info + " <b>Para: </b> " + getCorreosDirecciones(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.geteMail(), 0) + " <br>  ";
        } else {
            info = info + " <b>De: </b> " + escapeAttribute(From) + " <br>  ";
        }
        info = info + " <b>CC: </b> " + getCorreosDirecciones(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.geteMail(), 1) + " <br>  ";
        if (bandeja == 1) {
            info = info + " <b>CCO: </b> " + getCorreosDirecciones(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.geteMail(), 2) + " <br>  ";
        }
        // Received mail shows the reception time, all other folders the send time.
        if (bandeja == 0 || bandeja == 3) {
            info = info + " <b>Recibido el: </b> " + correos.getValue("Recibido") + " <br> ";
        } else {
            info = info + " <b>Enviado el: </b> " + correos.getValue("Enviado") + " <br> ";
        }
        info = info + " <b>Asunto: </b> " + escapeAttribute(correos.getValue("Asunto")) + " <br></br>  ";
        // Label names come from getClasificadoEn; "SPAM" in them offers the not-spam button and
        // "Borrados" the undelete button, each posting back into the folder content.
        if (getClasificadoEn(getParameter("IdCorreo")).length() > 0) {
            info = info + " <b>Clasificado en: </b> " + getClasificadoEn(getParameter("IdCorreo")) + " <br></br>  ";
            if (getClasificadoEn(getParameter("IdCorreo")).contains("SPAM")) {
                Button button = new Button("NoSpam", getSystemImage("actions/nospam.png"), "Quita el correo de spam");
                button.submit("onclick", getURL("email/manager/nospamprocess.html"), false, "MaineMailFolderContent");
                info = info + "<div style='height:36px;width:36px;'>" + button.getContent() + "</div> <b> Este correo no es spam: </b> ";
            } else if (getClasificadoEn(getParameter("IdCorreo")).contains("Borrados")) {
                Button button = new Button("NoSpam", getSystemImage("actions/nojunk.png"), "Quita el correo de borrados");
                button.submit("onclick", getURL("email/manager/nodeleteprocess.html"), false, "MaineMailFolderContent");
                info = info + "<div style='height:36px;width:36px;'>" + button.getContent() + "</div> <b> No borrar correo: </b> ";
            }
        }
        info = info + "<hr  style=\"color:#0000FF\">   ";
        // Only the mail body is sanitized; the header block is prepended afterwards, so its
        // buttons keep their click handlers.
        Document doc = Jsoup.parse(contenido);
        removeActiveContent(doc);
        contenido = doc.html();
        contenido = info + contenido
                .replace("<html>", "")
                .replace("</html>", "")
                .replace("<head>", "")
                .replace("</head>", "");
        return contenido;
    }

    
    /**
     * Lists the mail's attachments plus its unnamed inline images, named imagen + Nombre + ".png".
     * Each file is written to C:\temp\files\file-<IdCorreo>-<Nombre> and linked either to its
     * stored URL or to the local attachurl page. The attachment and image tables are created first
     * when missing, so the query does not fail for a new user.
     */
    public void initFormAttachment(CommonConstants.TransactionType type) {
        initForm(type, "ArchivosAdjuntos", "Archivos Adjuntos", false, false);
        
        // A given IdEjecutivo is reduced to letters, digits, $ and _, e.g. "U7;x" becomes "U7x",
        // because it becomes part of table names.
        String IdEjecutivo = (isValidParameter("IdEjecutivo")) ? getParameter("IdEjecutivo").replaceAll("[^0-9A-Za-z$_]", "") : getSessionValue("IdUsuario");
        
        String sentence = "Select IdCorreo, Nombre, Contenido, Descargado From " + getSessionValue("BaseDeDatos") + ".correosarchivosadjuntos" + IdEjecutivo + " "
                + "Where IdCorreo = '" + escapeSqlLiteral(getParameter("IdCorreo")) + "'";
        sentence = sentence + " Union  Select IdCorreo, Concat(imagen,Nombre,'.png') As Nombre, Contenido, 1 as Descargado From " + getSessionValue("BaseDeDatos")
                + ".correosimagenes" + IdEjecutivo + " Where Nombre = 'SinNombre' And IdCorreo = '" + escapeSqlLiteral(getParameter("IdCorreo")) + "'";
        
        int attachIndex = 1;
        HTMLTable table = new HTMLTable(null, null, null, "width: 100%;");
        
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search(IdEjecutivo);
        for (Table adjuntos : new Table[]{new CorreosArchivosAdjuntos(getDatasource(ejecutivosDatos.getServidorCorreo()), getSessionValue("BaseDeDatos")),
                new CorreosImagenes(getDatasource(ejecutivosDatos.getServidorCorreo()), getSessionValue("BaseDeDatos"))}) {
            adjuntos.setNameSuffix(IdEjecutivo);
            if (!adjuntos.tableExists()) {
                adjuntos.createTable();
            }
        }
        ConnectionManager connection = getConnectionManager(ejecutivosDatos.getServidorCorreo());
        if (connection.executeQuery(sentence)) {
            if (connection.next()) {
                do {
                    try {
                        String archivo = "file-"+getParameter("IdCorreo")+"-"+connection.getString("Nombre");
                        byte[] btDataFile = decodeFile(connection.getString("Contenido"));
                        
                        File file = new File("C:\\temp\\files");
                        file.mkdirs();
                        // The path must stay under the files folder, tested with both forward and
                        // backward slashes; a name that escapes it throws, and the row is logged
                        // and skipped.
                        String folderPath = new File(file.getPath().replace('\\', '/')).getCanonicalPath() + File.separator;
                        String folder = file.getCanonicalPath();
                        // The file name is HTML-escaped, and the local link below uses the same
                        // escaped name so it points to the file written.
                        file = new File(StringEscapeUtils.escapeHtml4("C:\\temp\\files\\"+ archivo));
                        if (!new File(file.getPath().replace('\\', '/')).getCanonicalPath().startsWith(folderPath) || !file.getCanonicalPath().startsWith(folder)) {
                            throw new IOException("Attachment name outside temporary folder: " + archivo);
                        }
                        file.delete();
                        FileOutputStream fileStream = new FileOutputStream(file);
                        fileStream.write(btDataFile);
                        fileStream.flush();
                        fileStream.close();
                        
                        table.addRow();
                        table.addCol(null, null, null, "text-align: left; width: 100%;");
                        // With HabilitarURLGCS "1", rows are matched to getURLAttach by position
                        // in the query result: the first row asks for attachment 1, the second for
                        // 2.
                        if (getParametroDeSistema("eMail", "HabilitarURLGCS").equals("1")) {
                            String url = getURLAttach(getParameter("IdCorreo"), (attachIndex++));
                            if (url.length() > 0) {
                                // A stored URL is linked when the row is marked downloaded with
                                // empty content, or not downloaded with content longer than 100
                                // characters; otherwise a "downloading" notice is shown. Without a
                                // stored URL the local link is used.
                                if (connection.getInt("Descargado") == 1 && connection.getString("Contenido").equals("")) {
                                    table.add(new HTMLAnchor(null, null,
                                            "href='" + url + "' target='_blank' ", null, id, connection.getString("Nombre")));
                                } else {
                                    if (connection.getInt("Descargado") == 0 && connection.getString("Contenido").length() > 100) {
                                        table.add(new HTMLAnchor(null, null,
                                                "href='" + url + "' target='_blank' ", null, id, connection.getString("Nombre")));
                                    } else {
                                        table.add(new HTMLLabel(null, null, null, null, null, "DESCARGANDO ARCHIVO (El link se mostrara en un momento)..."));
                                    }
                                }
                            } else {
                                table.add(new HTMLAnchor(null, null,
                                        "href='" + getURL("email/manager/attachurl/" + StringEscapeUtils.escapeHtml4(archivo)) + "' target='_blank' ", null, id, connection.getString("Nombre")));
                            }
                        } else {
                            table.add(new HTMLAnchor(null, null,
                                    "href='" + getURL("email/manager/attachurl/" + StringEscapeUtils.escapeHtml4(archivo)) + "' target='_blank' ", null, id, connection.getString("Nombre")));
                        }
                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (IOException ex) {
                        Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } while (connection.next());
            }
        }
        connection.close();
        frame.add(table);
        super.add(frame);
    }


    /**
     * Sets Respondido to now on the mail row, writing the content back with "iso-8859-1" changed
     * to "utf-8" and single quotes doubled, as seteMailLeido does. Nothing happens without a valid
     * session.
     */
    public boolean updateCorreoRespondido(String IdCorreo) {
        boolean result = false;
        if (isValidSession()) {
            EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
            ejecutivosDatos.search();
            Correos correos = new Correos(getDatasource(ejecutivosDatos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
            correos.setNameSuffix(getSessionValue("IdUsuario"));
            correos.setReferenceDataSource(getDatasource(getBDCPoolName()));
            correos.setBIDataSource(getDatasource(getServerPoolName()));
            correos.setBIDatabase(getSessionValue("BaseDeDatos"));
            correos.clear();
            correos.addRow();
            if (correos.search(" IdCorreo = '" + IdCorreo + "' ")) {
                String contenido = correos.getValue("Contenido").replace("iso-8859-1", "utf-8").replace("'", "''");
                correos.setValue("Contenido", contenido);
                correos.setValue("IdCorreo", IdCorreo);
                correos.setValue("Respondido", getCurrentSQLDateTime());
                correos.update(false);
            }
        }
        return result;
    }

    
    /**
     * Template select: active templates of the prospect's distributor plus the shared ones with
     * distributor '000000'; without a prospect only the shared ones. Changing it resubmits compose
     * with the Adjunto flag, and getContenido then merges the chosen template.
     */
    public InputSelect getInputSelectPlantillas() {
        InputSelect select = new InputSelect("IdPlantilla", "Plantillas", getParameter("IdPlantilla"), false);
        System.out.println("" + getParameter("IdProspecto"));

        String filter = "";

        if (getParameter("IdProspecto").length() > 0) {
            Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospecto.addRow();
            prospecto.setValue("IdProspecto", getParameter("IdProspecto"));
            prospecto.searchById();
            filter += " And IdDistribuidor In ('" + prospecto.getValue("IdDistribuidor") + "','000000') ";
        } else {
            filter += " And IdDistribuidor In ('000000') ";
        }

        select.addOptions(getServerPoolName(), "Select IdPlantilla, Titulo From " + getDealerDatabase() + ".PlantillasEmail Where Activo <> 0 " + filter + " Order By Titulo;", "(Seleccionar Plantilla)");
        select.submit("onchange", getURL("email/manager/compose.html"),
                false, "MaineMailFolderContent").addParameter("Adjunto", getParameter("Adjunto"));
        return select;
    }


    /**
     * Returns the parameter when it is non-empty; a null or empty parameter falls back to dato.
     */
    public String getDato(String parameter, String dato) {
        String value;
        if (parameter != null && parameter.length() != 0) {
            value = parameter;
        } else {
            value = dato;
        }
        return value;
    }


    /**
     * Prepends the technical-sheet link and, when a template id is given, the template's content,
     * then fills template variables. Without a template the result is the link plus the content.
     * With a template id that matches no row, or when the query fails, the result is "".
     */
    public String getContenido(String idPlantilla, String contenido) {
        String result = "";
        String idMarca = "";
        String fichaTecnica = "";
        if (isValidParameter("URLFichaTecnica")){
            // The sheet URL is HTML-escaped because it sits inside a single-quoted href.
            fichaTecnica = "<a href='" + escapeAttribute(getParameter("URLFichaTecnica")) + "' target='_blank'>Para ver la ficha tecnica da clic en este link</a>";
        }

        boolean found = false;

        if (idPlantilla.length() == 0) {
            result = fichaTecnica + contenido;
        } else {
            try {
                ConnectionManager connection = getConnectionManager(getServerPoolName());
                try {
                    if (connection.executeQuery("select * from " + getDealerDatabase() + ".plantillasemail Where IdPlantilla = '" + escapeSqlLiteral(idPlantilla) + "';")) {
                        if (connection.next()) {
                            result = connection.getString("Contenido") + fichaTecnica + " " + contenido;
                            idMarca = connection.getString("IdMarca");
                            found = true;
                        }
                    }
                } catch (Exception e) {
                    registerError("getPlantilla.ConnectionManager", e);
                }
                connection.close();
            } catch (Exception e) {
                registerError("getPlantilla", e);
            }
        }
        // Variables are replaced only in template results; with PlantillasEmail/AgregarMarca "1"
        // the template's brand also limits which prospect the sender address resolves to.
        if (found) {
            if (getParametroDeSistema("PlantillasEmail", "AgregarMarca").equalsIgnoreCase("1")) {
                result = processReplaceVaribles(result, getParameter("From"), getParameter("IdProspecto"), idMarca);
            } else {
                result = processReplaceVaribles(result, getParameter("From"), getParameter("IdProspecto"));
            }
        }

        return result;
    }


    /**
     * No prospect id: the prospect is looked up from the address when the text contains
     * placeholders.
     */
    public String processReplaceVaribles(String contenido, String email) {
        return processReplaceVaribles(contenido, email, "");
    }

    
    /**
     * No brand: the prospect lookup uses the template in the request as getProspectoDatosFromMail
     * decides.
     */
    @Override
    public String processReplaceVaribles(String contenido, String email, String IdProspecto) {
        return processReplaceVaribles(contenido, email, IdProspecto, "");
    }

    
    /**
     * Text without both "[" and "]" is returned unchanged; with either bracket ConvertirVariable
     * fills the variables for a prospect. The prospect is the given id, otherwise the one found by
     * address, otherwise "", e.g. an empty id with address a@x uses the IdProspecto of the last
     * prospect matching a@x.
     */
    public String processReplaceVaribles(String contenido, String email, String idProspecto, String idMarca) {
        String result = "";

        ListaDeProspectos prospecto = new ListaDeProspectos(request, response);
        ConvertirVariable convert = new ConvertirVariable(request, response);

        if (!contenido.contains("[") && !contenido.contains("]")) {
            result = contenido;
        } else {
            String idprospecto;
            if (idProspecto.length() > 0) {
                idprospecto = idProspecto;
            } else {
                if (email.length() > 0) {
                    idprospecto = getProspectoDatosFromMail(email, 2);
                } else {
                    idprospecto = "";
                }
            }
            if (idprospecto.length() > 0) {
                prospecto.searchById(idprospecto);
                result = convert.getDatoVariable(contenido, idprospecto);
            } else {
                result = convert.getDatoVariable(contenido, idprospecto);
            }
        }

        return result;
    }


    /**
     * Lowercases the first word and capitalizes the rest, each followed by a space: "HOLA GRAN
     * MUNDO" becomes "hola Gran Mundo ". Two spaces in a row create an empty word, and charAt(0)
     * on it throws StringIndexOutOfBoundsException.
     */
    private String convertToCamelCase(String cn) {
        StringBuffer sb = new StringBuffer();
        String[] parts = cn.split(" ");
        boolean firstTime = true;
        for (String temp : parts) {
            if (firstTime) {
                sb.append(temp.toLowerCase());
                sb.append(" ");
                firstTime = false;
            } else {
                sb.append(Character.toUpperCase(temp.charAt(0)));
                sb.append(temp.substring(1).toLowerCase());
                sb.append(" ");
            }
        }
        return sb.toString();
    }


    /**
     * Summary panel: total received mail and unread counts. Rows with Bandeja 99 give the total, 3
     * the unread unidentified and 0 the unread identified mail; the unread line shows their sum,
     * e.g. 4 + 2 = 6. Each count has a button posting eMailInfoBandeja 99, 0 or 3 to
     * searchleidos.html. Query errors leave the counts at 0.
     */
    private SummaryView getInfoCorreo(String ServidorCorreo, String IdEjecutivo) {
        SummaryView view = new SummaryView("SumaryInfoCorreo", "eMail");
        double totalMails = 0;
        double noLeidos = 0;
        double noleidosNI = 0;
        try {
            ConnectionManager connection = getConnectionManager(ServidorCorreo);
            try {
                if (connection.executeQuery(getInfoCorreoSentence(IdEjecutivo))) {
                    if (connection.next()) {
                        do {
                            if (connection.getInt("Bandeja") == 99) {
                                totalMails = connection.getInt("Total");
                            } else {
                                if (connection.getInt("Bandeja") == 3) {
                                    noleidosNI = connection.getInt("Total");
                                } else if (connection.getInt("Bandeja") == 0) {
                                    noLeidos = connection.getInt("Total");
                                }
                            }
                        } while (connection.next());
                    }
                }
            } catch (Exception e) {
                registerError("getInfoCorreo.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("getInfoCorreo", e);
        }
        view.addTable();
        view.addTableHeader("Indicador", 80.00);
        view.addTableHeader("#", CommonConstants.AlignType.Right, 10.0);
        view.addTableHeader("", CommonConstants.AlignType.Right, 10.0);
        view.addTableRow();
        view.addTableData("MAILS RECIBIDOS");
        view.addTableData(getIntegerFormat(totalMails));
        view.addTableRow();
        view.addTableData("MAILS NO LEIDOS");
        view.addTableData(getIntegerFormat(noLeidos + noleidosNI));
        view.addTableData(new Button("MailsTotalNoLeidos", getSystemImage("email/unread.png"), "", "").submit("onclick", getURL("email/manager/searchleidos.html"), false, "MaineMailFolderContent").addParameter("eMailInfoBandeja", 99));
        view.addTableRow();
        view.addTableData("MAILS NO LEIDOS IDENTIFICADOS");
        view.addTableData(getIntegerFormat(noLeidos));
        view.addTableData(new Button("MailsTotalNoLeidosIdentificados", getSystemImage("email/unread.png"), "", "").submit("onclick", getURL("email/manager/searchleidos.html"), false, "MaineMailFolderContent").addParameter("eMailInfoBandeja", 0));
        view.addTableRow();
        view.addTableData("MAILS NO LEIDOS NO IDENTIFICADOS (NI)");
        view.addTableData(getIntegerFormat(noleidosNI));
        view.addTableData(new Button("MailsTotalNoLeidosNoIdentificados", getSystemImage("email/unread.png"), "", "").submit("onclick", getURL("email/manager/searchleidos.html"), false, "MaineMailFolderContent").addParameter("eMailInfoBandeja", 3));
        return view;
    }


    /**
     * UNION ALL of one total row, labelled with the literal 99 as its Bandeja, and unread counts
     * grouped by Bandeja; both count distinct mails in Bandeja 0 and 3 joined to their Tipo 0
     * address.
     */
    private String getInfoCorreoSentence(String IdEjecutivo) {
        String sql = " ";
        sql += " SELECT 99 AS Bandeja, count(Distinct a.IDCORREO) AS Total ";
        sql += " FROM " + getSessionValue("BaseDeDatos") + ".correos" + IdEjecutivo + " a," + getSessionValue("BaseDeDatos") + ".correosdirecciones" + IdEjecutivo + " b ";
        sql += " WHERE BANDEJA IN (0, 3) and a.IDCORREO = b.IDCORREO and b.TIPO = 0 ";
        sql += " UNION ALL ";
        sql += " SELECT bandeja, count(Distinct a.IDCORREO) AS Total ";
        sql += " FROM " + getSessionValue("BaseDeDatos") + ".correos" + IdEjecutivo + " a," + getSessionValue("BaseDeDatos") + ".correosdirecciones" + IdEjecutivo + " b ";
        sql += " WHERE BANDEJA IN (0, 3) AND LEIDO = 0 and a.IDCORREO = b.IDCORREO and b.TIPO = 0 ";
        sql += " GROUP BY bandeja; ";
        return sql;
    }


    /**
     * Lists the request mail's addresses of one Tipo, excluding the given address, as "a@x, b@y, "
     * with the trailing separator kept; "" when there are none.
     */
    public String getCorreosDirecciones(String ServidorCorreo, String eMail, int tipo) {
        StringBuilder sb = new StringBuilder();
        String text = "";
        ConnectionManager connection = getConnectionManager(ServidorCorreo);
        if (connection.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + ".correosdirecciones" + getSessionValue("IdUsuario")
                + " Where Tipo = " + tipo + " And IdCorreo = '" + escapeSqlLiteral(getParameter("IdCorreo")) + "' And eMail  not in ('" + eMail + "')")) {
            if (connection.next()) {
                do {
                    sb.append(connection.getString("eMail"));
                    sb.append(", ");
                } while (connection.next());
            }
        }
        connection.close();

        return sb.toString();
    }


    /**
     * Adds a row to the account log table on the BDC pool with the current time.
     */
    public boolean bitacoraCuentasDeCorreo(String idCuentaCorreo, String detalle) {
        boolean result = false;
        String sentence = "Insert Into sicopbdc.bitacoracuentasdecorreo (IdCuentaCorreo, Detalle, Registro) "
                + "Values ('" + idCuentaCorreo + "','" + detalle + "',Now());";
        ConnectionManager connection = getConnectionManager(getBDCPoolName());
        connection.execute(sentence);
        connection.close();
        return result;
    }


    /**
     * Error page for the mail account: the message stored in the Error.Message session object,
     * followed by the user's address, POP and SMTP servers and ports, user name and start-TLS
     * state.
     */
    public void initFormError(CommonConstants.TransactionType type) {
        initForm(type, "Error Cuenta de Correo", "Error Cuenta de Correo", false, false);
        
        this.form = addForm("ErrorMessageForm");
        
        boolean hasError = false;
        ErrorMessage em = null;
        
        if (getSessionObjectVariable("Error.Message") != null) {//Servlet error
            System.out.println("Error.Message - Entra en el servlet de error");
            em = (ErrorMessage)getSessionObjectVariable("Error.Message");
            hasError = true;
        }else {
            hasError = false;
        }
        
        EjecutivoDatoseMail datos = new EjecutivoDatoseMail(request,response);
        datos.search();
        
        
        form.addRow();
        form.addCol("50%");
        System.out.println("em.getMensaje() - " + em.getMensaje());
        form.add(new HTMLLabel("Mensaje", null, null, "Color:red; font-weight:bold; size:6;", null, "Mensaje: "+ em.getMensaje()));
        form.addRow();
        form.addCol("50%");
        form.add(new HTMLLabel("Email", null, null, "font-weight:bold;", null, "Email: "+ datos.geteMail()));
        form.addRow();
        form.addCol("50%");
        form.add(new HTMLLabel("ServidorPop", null, null, "font-weight:bold;", null, "Servidor POP: "+ datos.getServidorPOP()));
        form.addRow();
        form.addCol("50%");
        form.add(new HTMLLabel("PuertoPop", null, null, "font-weight:bold;", null, "Puerto POP: "+ datos.getPuertoPOP()));
        form.addRow();
        form.addCol("50%");
        form.add(new HTMLLabel("ServidorSMTP", null, null, "font-weight:bold;", null, "Servidor SMTP: "+ datos.getServidorSMTP()));
        form.addRow();
        form.addCol("50%");
        form.add(new HTMLLabel("PuertoSMTP", null, null, "font-weight:bold;", null, "Puerto SMTP: "+ datos.getPuertoSMTP()));
        form.addRow();
        form.addCol("50%");
        form.add(new HTMLLabel("User", null, null, "font-weight:bold;", null, "User: "+ datos.getUser()));
        form.addRow();
        form.addCol("50%");
        form.add(new HTMLLabel("StartTLS", null, null, "font-weight:bold;", null, "Start TLS: "+ ((datos.isStartTLS())?"Activo":"Inactivo")));
        
        frame.add(form);
        super.add(frame);
    }

    
    /**
     * Deletes a mail only if it belongs to the user's account and is in Bandeja 2, the drafts
     * folder.
     */
    public void deleteDraft(String idCorreo, EjecutivoDatoseMail ejecutivoDatoseMail) {
        
        ConnectionManager connection = new ConnectionManager(ejecutivoDatoseMail.getServidorCorreo());
        
        String select = "Select * From " + getSessionValue("BaseDeDatos") + ".correos" + getSessionValue("IdUsuario") + " Where IdCuentaCorreo = '" + ejecutivoDatoseMail.getIdCuentaCorreo() + "' "
                    + "And IdCorreo = '" + idCorreo + "' "
                    + "And Bandeja = 2";
        
        if (connection.executeQuery(select)){
            if(connection.next()){
                deleteCorreos(idCorreo, ejecutivoDatoseMail);
            }
        }
        
        
        connection.close();
    }


    /**
     * Removes a mail from the dealer database's per-user tables: addresses, attachments and images
     * first, the main row last, each on its own connection.
     */
    private void deleteCorreos(String idCorreo, EjecutivoDatoseMail ejecutivoDatoseMail) {
        String correos = "DELETE FROM "+getDealerDatabase()+".correos" + getSessionValue("IdUsuario") + " WHERE IdCorreo='"+idCorreo+"'";
        String correosImg = "DELETE FROM "+getDealerDatabase()+".correosimagenes" + getSessionValue("IdUsuario") + " WHERE IdCorreo='"+idCorreo+"'";
        String correosAdj = "DELETE FROM "+getDealerDatabase()+".correosarchivosadjuntos" + getSessionValue("IdUsuario") + " WHERE IdCorreo='"+idCorreo+"'";
        String correosDir = "DELETE FROM "+getDealerDatabase()+".correosdirecciones" + getSessionValue("IdUsuario") + " WHERE IdCorreo='"+idCorreo+"'";
        
        ConnectionManager connectionDir = new ConnectionManager(ejecutivoDatoseMail.getServidorCorreo());
        connectionDir.execute(correosDir);
        connectionDir.close();
        
        ConnectionManager connectionAdj = new ConnectionManager(ejecutivoDatoseMail.getServidorCorreo());
        connectionAdj.execute(correosAdj);
        connectionAdj.close();
        
        ConnectionManager connectionImg = new ConnectionManager(ejecutivoDatoseMail.getServidorCorreo());
        connectionImg.execute(correosImg);
        connectionImg.close();
        
        ConnectionManager connection = new ConnectionManager(ejecutivoDatoseMail.getServidorCorreo());
        connection.execute(correos);
        connection.close();
    }


	/**
	 * Folder select: fixed folders with unread counts in parentheses (0 Entrada, 5 No Leidos, 1
	 * Salida, 2 Borradores, 6 Identificado, 3 No Identificado), then a label group with the global
	 * active labels and the user's own. Label TAG0000006 is shown without a count. Each count runs
	 * its own query through getCorreosNoLeidos; changing the value posts to the list page.
	 */
	public InputSelect inputSelectEmailBandeja() {
	    String vMuestra = "";
	    ConnectionManager vRst = new ConnectionManager(getBDCReadOnlyPoolName());
	    InputSelect control = new InputSelect("eMailBandeja", "Bandeja", getParameter("eMailBandeja"), false);
	    control.addOption(0,"Entrada (" + getCorreosNoLeidos(getSessionValue("IdUsuario"), 0, "") + ")");
	    control.addOption(5,"No Leidos (" + getCorreosNoLeidos(getSessionValue("IdUsuario"), 5, "") + ")");
	    control.addOption(1,"Salida");
	    control.addOption(2,"Borradores");
	    control.addOption(6,"Identificado (" + getCorreosNoLeidos(getSessionValue("IdUsuario"), 6, "") + ")");
	    control.addOption(3,"No Identificado (" + getCorreosNoLeidos(getSessionValue("IdUsuario"), 3, "") + ")");
	    control.closeGroup();
	    control.openGroup("Clasificación");
	    if (vRst.executeQuery("Select IdEtiqueta, Nombre From " + getBDCDatabaseName() + ".Etiquetas Where Activo <> 0 Union All " + "Select IdEtiqueta, Nombre From " + getBDCDatabaseName() + ".etiquetasejecutivos Where IdEjecutivo = '" + getSessionValue("IdUsuario") + "' And Activo <> 0")) {
	      while (vRst.next()) {
	        if (vRst.getString("IdEtiqueta").equalsIgnoreCase("TAG0000006")) {
	          vMuestra = "";
	        } else {
	          vMuestra = " (" + getCorreosNoLeidos(getSessionValue("IdUsuario"), 4, vRst.getString("IdEtiqueta")) + ")";
	        }
	        control.addOption(vRst.getString("IdEtiqueta"),vRst.getString("Nombre") + vMuestra);
	      }
	    }
	    control.closeGroup();
	    vRst.close();
	    control.submitDependency("onchange", "email/manager/email/list.html");
	    return control;
	  }

	  
	  /**
	   * Wraps the folder select in a div so the toolbar can hold it.
	   */
	  public HTMLDiv divInputSelectEmailBandeja() {
	    HTMLDiv control = new HTMLDiv("diveMailBandeja");
	    control.add(inputSelectEmailBandeja());
	    return control;
	  }


	/**
	 * Returns the label query for the classification picker. Available lists active, visible
	 * global and user labels not already on the mail; assigned lists those that are. A mail with
	 * no labels gets all visible labels as available and an empty sentence for assigned.
	 */
	private String getSentenceEtiquetas(boolean pDisponibles) {
	    String vSQL = "";
	    String mTagsUsados = getIdEtiquetasCorreos(getParameter("IdCorreo"));
	    if (pDisponibles) {
	      if (mTagsUsados.length() > 0) {
	        vSQL = " Select IdEtiqueta, Nombre From " + getBDCDatabaseName() + ".etiquetas Where Activo <> 0 And Mostrar = 1 And IdEtiqueta Not In  (" + mTagsUsados + ") union all ";
	        vSQL = vSQL + " Select IdEtiqueta, Nombre From " + getBDCDatabaseName() + ".etiquetasejecutivos Where IdEjecutivo = '" + getSessionValue("IdUsuario") + "' And Activo <> 0 And Mostrar = 1 And IdEtiqueta Not In  (" + mTagsUsados + ") ";
	      } else {
	        vSQL = " Select IdEtiqueta, Nombre From " + getBDCDatabaseName() + ".etiquetas Where Activo <> 0 And Mostrar = 1   Union all ";
	        vSQL = vSQL + " Select IdEtiqueta, Nombre From " + getBDCDatabaseName() + ".etiquetasejecutivos Where  IdEjecutivo = '" + getSessionValue("IdUsuario") + "' And  Activo <> 0 And Mostrar = 1   ";
	      }   
	    } else {
	      if (mTagsUsados.length() > 0) {
	        vSQL = " Select IdEtiqueta, Nombre From " + getBDCDatabaseName() + ".etiquetas Where Activo <> 0 And Mostrar = 1 And IdEtiqueta  In  (" + mTagsUsados + ") union all ";
	        vSQL = vSQL + " Select IdEtiqueta, Nombre From " + getBDCDatabaseName() + ".etiquetasejecutivos Where  IdEjecutivo = '" + getSessionValue("IdUsuario") + "' And  Activo <> 0 And Mostrar = 1 And IdEtiqueta  In  (" + mTagsUsados + ") ";
	      } else {
	        vSQL = "";
	      }
	    }
	    return vSQL;
	  }

		


  /**
   * Saves the per-sender labels chosen in the dialog. With none selected, the sender's automatic
   * rules are deleted and every label is removed from this mail. Otherwise the sender's rules are
   * replaced by one rule per selected label, and each label is applied to all received mail from
   * that sender. In that branch existing label rows on mails are not deleted;
   * correosEtiquetasProcess only adds missing pairs.
   */
  public boolean insertClasificacionCorreo() {
    boolean mExito = false;
    EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
    pEjecutivoDatoseMail.search();
    String[] vEtiquetasParameters = this.request.getParameterValues("ColumnsEtiquetaQuery");
    ConnectionManager vRst = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    ConnectionManager mRst = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    // The classification tables must exist before the DELETE and INSERT statements run.
    createTablesClasificacion();
    if (vEtiquetasParameters == null) {
      vRst.execute("Delete From " + getSessionValue("BaseDeDatos") + ".CorreosClasificacionAutomatica" + getSessionValue("IdUsuario") + " Where email = '" + escapeSqlLiteral(getParameter("eMail")) + "' ;");
      deleteCorreosEtiquetasProcess(escapeSqlLiteral(getParameter("IdCorreo")));
    } else {
      vRst.execute("Delete From " + getSessionValue("BaseDeDatos") + ".CorreosClasificacionAutomatica" + getSessionValue("IdUsuario") + " Where email = '" + escapeSqlLiteral(getParameter("eMail")) + "' ;");
      if (mExito) {
        vRst.commit();
        mExito = true;
      } else {
        mExito = false;
      }
      for (int i = 0; i < vEtiquetasParameters.length; i++) {
        mRst.execute("Insert Into " + getSessionValue("BaseDeDatos") + ".CorreosClasificacionAutomatica" + getSessionValue("IdUsuario") + " (IdEtiqueta, email ) values ('" + escapeSqlLiteral(vEtiquetasParameters[i]) + "','" + escapeSqlLiteral(getParameter("eMail")) + "' )");
        // Values are escaped here because correosEtiquetasProcess concatenates them as given.
        correosEtiquetasProcess(escapeSqlLiteral(vEtiquetasParameters[i]), escapeSqlLiteral(getParameter("eMail")));
      }
    }
    mRst.close();
    vRst.close();
    return mExito;
  }

  
  /**
   * Tags every received mail (Bandeja 0 or 3) whose sender address equals pEMail with the label,
   * skipping mails that already have it: Concat(IdCorreo, label) must not match an existing pair,
   * e.g. mail C1 and label T2 compare "C1T2". Callers pass values already escaped. Tables are
   * created when missing; the idetiqueta index (option 5) is requested only when the Folios table
   * had to be created. Errors are logged.
   */
  public boolean correosEtiquetasProcess(String pIdEtiqueta, String pEMail) {
    boolean mExito = true;
    try {
      EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
      pEjecutivoDatoseMail.search();
      CorreosEtiquetas object = new CorreosEtiquetas(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
      Folios FoliosTables = new Folios(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
      object.setBIDataSource(getDatasource(getServerPoolName()));
      object.setBIDatabase(getSessionValue("BaseDeDatos"));
      object.setNameSuffix(getSessionValue("IdUsuario"));
      if (!object.databaseExists()) {
        object.createDatabase();
      }
      if (!FoliosTables.tableExists()) {
        FoliosTables.createTable();
        createIndexTable(pEjecutivoDatoseMail.getServidorCorreo(), getSessionValue("BaseDeDatos"), getSessionValue("IdUsuario"), 5);
      }
      if (!object.tableExists()) {
        object.createTable();
      }
      object.setReferenceDataSource(getDatasource(getBDCPoolName()));
      object.setReferenceDatabase(getBDCDatabaseName());
      String vSQL = "Select distinct a.IdCorreo, '" + pIdEtiqueta + "' As IdEtiqueta  From " + getSessionValue("BaseDeDatos") + ".correos" + getSessionValue("IdUsuario") + " a, " + getSessionValue("BaseDeDatos") + ".correosdirecciones" + getSessionValue("IdUsuario") + " b where a.IDCORREO = b.IDCORREO And a.BANDEJA in (0,3) And b.EMAIL = '" + pEMail + "' and b.Tipo IN (0) And Concat(a.IdCorreo,'" + pIdEtiqueta + "') Not In (Select Concat(IdCorreo, Idetiqueta) From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + ") ;";
      ConnectionManager mStatement = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
      mStatement.execute("Insert Into " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " " + vSQL + " ");
      mStatement.close();
    } catch (Exception pException) {
      registerError("correosEtiquetasProcess", pException);
    }
    return mExito;
  }

  
  /**
   * Removes every label from one mail; the id is concatenated as given, so callers pass it
   * escaped.
   */
  public boolean deleteCorreosEtiquetasProcess(String pIdCorreo) {
    boolean mExito = true;
    try {
      EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
      pEjecutivoDatoseMail.search();
      ConnectionManager mStatement = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
      mStatement.execute("Delete From  " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + pIdCorreo + "' ");
      mStatement.close();
    } catch (Exception pException) {
      registerError("correosEtiquetasProcess", pException);
    }
    return mExito;
  }

  
  /**
   * Creates, when missing, the database, the Folios table and the user's two
   * automatic-classification tables, by address and by domain.
   */
  private void createTablesClasificacion() {
    EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
    pEjecutivoDatoseMail.search();
    CorreosClasificacionAutomatica object = new CorreosClasificacionAutomatica(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
    Folios FoliosTables = new Folios(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
    object.setBIDataSource(getDatasource(getServerPoolName()));
    object.setBIDatabase(getSessionValue("BaseDeDatos"));
    object.setNameSuffix(getSessionValue("IdUsuario"));
    if (!object.databaseExists()) {
      object.createDatabase();
    }
    if (!FoliosTables.tableExists()) {
      FoliosTables.createTable();
    }
    if (!object.tableExists()) {
      object.createTable();
    }
    object.setReferenceDataSource(getDatasource(getBDCPoolName()));
    object.setReferenceDatabase(getBDCDatabaseName());
    CorreosClasificacionDominioAutomatica object2 = new CorreosClasificacionDominioAutomatica(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
    object2.setBIDataSource(getDatasource(getServerPoolName()));
    object2.setBIDatabase(getSessionValue("BaseDeDatos"));
    object2.setNameSuffix(getSessionValue("IdUsuario"));
    if (!object2.databaseExists()) {
      object2.createDatabase();
    }
    if (!object2.tableExists()) {
      object2.createTable();
    }
    object2.setReferenceDataSource(getDatasource(getBDCPoolName()));
    object2.setReferenceDatabase(getBDCDatabaseName());
  }

  
  // Builds the unread-count query; the type selects the mailbox filter (same codes as the Bandeja select options)
  private String getCorreosNoLeidosSentence(String pIdEjecutivo, int pCorreosLeidos, String pIdEtiqueta) {
    // Every case filters unread mail. Case 4 counts unread mail carrying one label in any folder;
    // cases 5 and 6 count only mail with no label at all. The count covers distinct mails joined
    // to their Tipo 0 address.
    String vSQL = " ";
    String vFiltro = "";
    switch (pCorreosLeidos) {
      case 0: 
        vFiltro = vFiltro + "  WHERE LEIDO = 0 And  BANDEJA IN (0, 3) ";
        break;
      case 3: 
        vFiltro = vFiltro + " WHERE BANDEJA IN (3) AND LEIDO = 0 ";
        break;
      case 4: 
        vFiltro = vFiltro + "  WHERE LEIDO = 0 ";
        vFiltro = vFiltro + " And a.IdCorreo In (Select IdCorreo From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdEtiqueta = '" + pIdEtiqueta + "')   ";
        break;
      case 5: 
        vFiltro = vFiltro + " WHERE BANDEJA IN (0, 3) AND LEIDO = 0 ";
        vFiltro = vFiltro + "\tAnd a.IdCorreo Not In (Select IdCorreo From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + "  )  ";
        break;
      case 6: 
        vFiltro = vFiltro + " WHERE BANDEJA IN (0) AND LEIDO = 0 ";
        vFiltro = vFiltro + "\tAnd a.IdCorreo Not In (Select IdCorreo From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + "  )  ";
    }
    vSQL = vSQL + " SELECT ";
    vSQL = vSQL + " count(distinct a.IDCORREO) AS Total ";
    vSQL = vSQL + " FROM  ";
    vSQL = vSQL + " " + getSessionValue("BaseDeDatos") + ".correos" + pIdEjecutivo + " a, ";
    vSQL = vSQL + " " + getSessionValue("BaseDeDatos") + ".correosdirecciones" + pIdEjecutivo + " b ";
    vSQL = vSQL + vFiltro + " AND   a.IDCORREO = b.IDCORREO and b.TIPO = 0 ";
    return vSQL;
  }

  
  /**
   * Returns the count for one folder code, taken from the last row read. It is 0 when the user has
   * no mail server configured or the query fails.
   */
  public int getCorreosNoLeidos(String pIdEjecutivo, int pCorreosLeidos, String pIdEtiqueta) {
    int vValue = 0;
    EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
    pEjecutivoDatoseMail.search();
    if (pEjecutivoDatoseMail.getServidorCorreo().length() > 0) {
      ConnectionManager vRst = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
      if (vRst.executeQuery(getCorreosNoLeidosSentence(pIdEjecutivo, pCorreosLeidos, pIdEtiqueta))) {
        while (vRst.next()) {
          vValue = vRst.getInt("Total");
        }
      }
      vRst.close();
    }
    return vValue;
  }

  
  /**
   * Marks a mail as spam: TAG0000005 is inserted first and then every other label on the mail is
   * deleted, so the new tag survives the delete. An automatic rule with that label is then stored
   * for the sender of the request's IdCorreo, which tags later mail from that address.
   */
  public boolean spamProcess(String pIdCorreo) {
    boolean mExito = false;
    EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
    pEjecutivoDatoseMail.search();
    createTablesClasificacion();
    ConnectionManager vSt = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    vSt.execute("Insert Into " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Values ('" + pIdCorreo + "','TAG0000005') ");
    vSt.close();
    ConnectionManager mSt = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    mSt.execute("Delete From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + pIdCorreo + "' And IdEtiqueta Not In ('TAG0000005') ");
    mSt.close();
    Correos pCorreo = new Correos(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
    pCorreo.setNameSuffix(getSessionValue("IdUsuario"));
    pCorreo.search("IdCorreo = '" + pIdCorreo + "' ", "IdCorreo");
    CorreosDirecciones pCorreosDirecciones = new CorreosDirecciones(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
    pCorreosDirecciones.setNameSuffix(getSessionValue("IdUsuario"));
    pCorreosDirecciones.search(" Tipo = 0 And IdCorreo = '" + getParameter("IdCorreo") + "' ", " IdCorreo ");
    pCorreosDirecciones.getValue("eMail");
    ConnectionManager mRst = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    mRst.execute("Insert Into " + getSessionValue("BaseDeDatos") + ".CorreosClasificacionAutomatica" + getSessionValue("IdUsuario") + " (IdEtiqueta, email ) values ('TAG0000005','" + pCorreosDirecciones.getValue("eMail") + "' )");
    mRst.close();
    return mExito;
  }

  
  /**
   * Reverses spamProcess for one mail: removes TAG0000005 from it and deletes the sender's
   * automatic rule for that label. Other mails of the same sender keep the tag.
   */
  public boolean noSpamProcess(String pIdCorreo) {
    boolean mExito = false;
    EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
    pEjecutivoDatoseMail.search();
    ConnectionManager mSt = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    mSt.execute("Delete From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + pIdCorreo + "' And IdEtiqueta  In ('TAG0000005') ");
    mSt.close();
    CorreosDirecciones pCorreosDirecciones = new CorreosDirecciones(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
    pCorreosDirecciones.setNameSuffix(getSessionValue("IdUsuario"));
    pCorreosDirecciones.search(" Tipo = 0 And IdCorreo = '" + pIdCorreo + "' ", " IdCorreo ");
    String pEMail = pCorreosDirecciones.getValue("eMail");
    ConnectionManager pRst = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    pRst.execute("Delete From " + getSessionValue("BaseDeDatos") + ".CorreosClasificacionAutomatica" + getSessionValue("IdUsuario") + "  Where IdEtiqueta  In ('TAG0000005') And email = '" + pEMail + "' ");
    pRst.close();
    return mExito;
  }

  
  /**
   * Moves a mail to deleted: TAG0000006 is added, other labels are removed, and Bandeja becomes
   * 13. That value matches none of the folder filters, while the label folder still lists the mail
   * because it filters by label only. Tables are created first when missing.
   */
  public boolean junkProcess(String pIdCorreo) {
    boolean mExito = false;
    EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
    pEjecutivoDatoseMail.search();
    ConnectionManager vSt = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    vSt.execute("Insert Into " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Values ('" + pIdCorreo + "','TAG0000006') ");
    vSt.close();
    ConnectionManager mSt = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    mSt.execute("Delete From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + pIdCorreo + "' And IdEtiqueta Not In ('TAG0000006') ");
    mSt.close();
    Correos pCorreo = new Correos(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
    Folios FoliosTables = new Folios(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
    pCorreo.setBIDataSource(getDatasource(getServerPoolName()));
    pCorreo.setBIDatabase(getSessionValue("BaseDeDatos"));
    pCorreo.setNameSuffix(getSessionValue("IdUsuario"));
    if (!pCorreo.databaseExists()) {
      pCorreo.createDatabase();
    }
    if (!FoliosTables.tableExists()) {
      FoliosTables.createTable();
    }
    if (!pCorreo.tableExists()) {
      pCorreo.createTable();
    }
    pCorreo.setReferenceDataSource(getDatasource(getBDCPoolName()));
    pCorreo.setReferenceDatabase(getBDCDatabaseName());
    if ("1".equals(getParametroDeSistema("eMail", "Testing"))) {
      pCorreo.setIsTesting(true);
    } else {
      pCorreo.setIsTesting(false);
    }
    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{pCorreo});
    if (pCorreo.search("IdCorreo = '" + pIdCorreo + "' ")) {
      pCorreo.setValue("Bandeja", 13);
      pCorreo.update(false);
    }
    return mExito;
  }

  
  /**
   * Removes TAG0000006 from the mail; nothing else on the row is changed.
   */
  public boolean noJunkProcess(String pIdCorreo) {
    boolean mExito = false;
    EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
    pEjecutivoDatoseMail.search();
    ConnectionManager mSt = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    mSt.execute("Delete From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + pIdCorreo + "' And IdEtiqueta In ('TAG0000006') ");
    mSt.close();
    return mExito;
  }

  
  /**
   * Returns the mail's labels as HTML: "<b> <font color='#RRGGBB'>Name</font></b> | " for each
   * named label, taken from both the global and the user's label tables, or "" when the mail has
   * none.
   */
  private String getClasificadoEn(String pIdCorreo) {
    String vSQL = "";
    String vEtiquetas = "";
    String vNombres = "";
    EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
    pEjecutivoDatoseMail.search();
    ConnectionManager mRst = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    if (mRst.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + escapeSqlLiteral(pIdCorreo) + "'")) {
      while (mRst.next()) {
        if (mRst.getString("IdEtiqueta").length() > 0) {
          vEtiquetas = vEtiquetas + "'" + mRst.getString("IdEtiqueta") + "',";
        }
      }
    }
    mRst.close();
    if (vEtiquetas.length() > 0) {
      ConnectionManager vRst = getConnectionManager(getBDCReadOnlyPoolName());
      // substring drops the trailing comma of the quoted id list before it is used in IN.
      vSQL = "Select IdEtiqueta, Nombre, color From " + getBDCDatabaseName() + ".etiquetas Where IdEtiqueta In ( " + vEtiquetas.substring(0, vEtiquetas.length() - 1) + ")";
      vSQL = vSQL + " union all Select IdEtiqueta, Nombre, color From " + getBDCDatabaseName() + ".etiquetasejecutivos Where  IdEjecutivo = '" + getSessionValue("IdUsuario") + "' And  IdEtiqueta In ( " + vEtiquetas.substring(0, vEtiquetas.length() - 1) + ")";
      if (vRst.executeQuery(vSQL)) {
        while (vRst.next()) {
          if (vRst.getString("Nombre").length() > 0) {
            vNombres = vNombres + "<b> <font color='#" + vRst.getString("Color") + "'>" + vRst.getString("Nombre") + "</font></b> | ";
          }
        }
      }
      vRst.close();
    }
    return vNombres;
  }


    /**
     * Returns the mail's label ids as a quoted list for an SQL IN clause, e.g. 'T1','T2', or ""
     * when it has none.
     */
    private String getIdEtiquetasCorreos(String idCorreo) {
        String idEtiquetas = "";
        ConnectionManager connect;
        EjecutivoDatoseMail datos = new EjecutivoDatoseMail(request, response);
        datos.search();
        connect = getConnectionManager(getDatasource(datos.getServidorCorreo()));
        if (connect.executeQuery("Select * From "+ getSessionValue("BaseDeDatos")+".correosetiquetas"+getSessionValue("IdUsuario")+" Where IdCorreo = '" + escapeSqlLiteral(idCorreo) + "'")) {
            while (connect.next()) {
                if (connect.getString("IdEtiqueta").length() > 0) {
                    idEtiquetas += "'" + connect.getString("IdEtiqueta") + "',";
                }
            }
        }
        connect.close();
        if (idEtiquetas.length() > 0) {
            idEtiquetas = idEtiquetas.substring(0, idEtiquetas.length() - 1);
        }
        return idEtiquetas;
    }


    /**
     * Creates, when missing, the database, the Folios table, the user's correosetiquetas table and
     * the CorreosPaginacion table that the list queries need; always returns true.
     */
    public boolean createCorreoEtiquetas() {
        EjecutivoDatoseMail datos = new EjecutivoDatoseMail(request, response);
        datos.search();
        CorreosEtiquetas correos = new CorreosEtiquetas(getDatasource(datos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        Folios folios = new Folios(getDatasource(datos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        CorreosPaginacion paginacion = new CorreosPaginacion(getDatasource(datos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        
        correos.setBIDataSource(getDatasource(getServerPoolName()));
        correos.setBIDatabase(getSessionValue("BaseDeDatos"));
        correos.setNameSuffix(getSessionValue("IdUsuario"));
        correos.setReferenceDataSource(getDatasource(getBDCPoolName()));
        correos.setReferenceDatabase(getBDCDatabaseName());
        paginacion.setBIDatabase(getSessionValue("BaseDeDatos"));
        paginacion.setNameSuffix(getSessionValue("IdUsuario"));
        if (!correos.databaseExists()) {
            correos.createDatabase();
        }
        if (!folios.tableExists()) {
            folios.createTable();
        }
        if (!correos.tableExists()) {
            correos.createTable();
        }
        if (!paginacion.tableExists()) {
            paginacion.createTable();
        }
        return true;
    }


    /**
     * Grid of the user's own labels for the session distributor with add and edit buttons; the
     * Clave column holds IdEtiqueta. Query errors are logged and leave the grid empty.
     */
    public void initGridEtiquetasEjecutivos(CommonConstants.TransactionType transaction) {
        initForm(transaction, "Clasificación de Correos", "Clasificación de Correos", false, false);
        form = addForm("CorreosAddClasificacionForm");
        form.addRow("50%");
        form.addCol("50%");
        Grid grid = new Grid("GridEtiquetasEjecutivos", "Clasificaciones", true);
        this.addLink(this.getStyle("grid.css"));
        grid.setRequired(true);
        grid.setShowPreview(true);
        grid.addButton(this.getSystemImage("actions/add.png"), "Permite agregar una etiqueta").navigateTo("onclick", getURL("email/manager/addtag.html"), false);
        grid.addButton(this.getSystemImage("actions/edit.png"), "Permite editar la etiqueta seleccionado").navigateTo("onclick", getURL("email/manager/edittag.html"));
        grid.addColumn("IdEtiquetaEjecutivo", "Clave", 100.0);
        grid.addColumn("Nombre", "Nombre", 100.0);
        grid.addColumn("Color", "Color", 100.0);
        try {
            ConnectionManager connect = getConnectionManager(getBDCPoolName());
            try {
                if (connect.executeQuery("Select * From sicopbdc.etiquetasejecutivos Where IdEjecutivo = '" + getSessionValue("IdUsuario") + "' And IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "';")) {
                    while (connect.next()) {
                        grid.addRow();
                        grid.setValue(connect.getString("IdEtiqueta"));
                        grid.setValue(connect.getString("Nombre"));
                        grid.setValue(connect.getString("Color"));
                    }
                }
                connect.close();
            } catch (Exception e) {
                registerError("initGridEtiquetasEjecutivos.ConnectionManager", e);
            }
        } catch (Exception e) {
            registerError("initGridEtiquetasEjecutivos", e);
        }
        form.add(grid);
        frame.add(form);
        super.add(frame);
    }


    /**
     * Form for a user label: type 0 is a new label, any other type edits the one in
     * IdEtiquetaEjecutivo. Name and color are loaded only when editing finds the row; otherwise
     * empty name and "FFFFFF" are shown. Saving posts to inserttag.html or updatetag.html.
     */
    public void addTagForm(int type) {
        String nombre = "";
        String color = "FFFFFF";
        initForm(transaction, "Clasificación de Correos", "Clasificación de Correos", false, false);
        boolean bUpdate = false;
        form = addForm("CorreosAddClasificacionForm");
        form.addRow("50%");
        form.addCol("50%");
        EtiquetasEjecutivos tag = new EtiquetasEjecutivos(getDatasource(getBDCPoolName()), "sicopbdc");
        tag.addRow();
        tag.setValue("IdEtiqueta", getParameter("IdEtiquetaEjecutivo"));
        tag.setValue("IdEjecutivo", getSessionValue("IdEjecutivo"));
        tag.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
        bUpdate = tag.searchById();
        if (bUpdate) {
            if (type != 0) {
                nombre = tag.getValue("Nombre");
                color = tag.getValue("Color");
                form.add(new Viewer("IdEtiquetaEjecutivo", "Clave", getParameter("IdEtiquetaEjecutivo")));
            }
        }
        form.add(new InputText("Nombre", "Nombre", 45, nombre));
        form.add(getInputSelectColor(color));
        frame.add(form);
        if (type == 0) {
            initDefaultButtonsClasificacion("email/manager/inserttag.html");
        } else {
            initDefaultButtonsClasificacion("email/manager/updatetag.html");
        }
        super.add(frame);
    }


    /**
     * Colors are stored as six hex digits without "#"; getClasificadoEn adds the "#" when it
     * renders a label.
     */
    private InputSelect getInputSelectColor(String color) {
        InputSelect select = new InputSelect("Color", "Color", color, false);
        select.addOption("FFFFFF", "Sin color");
        select.addOption("FF0000", "Rojo").addStyle("background-color", "FF0000");
        select.addOption("0000FF", "Azul").addStyle("background-color", "0000FF");
        select.addOption("9AFE2E", "Verde").addStyle("background-color", "9AFE2E");
        select.addOption("FF00FF", "Rosa").addStyle("background-color", "FF00FF");
        select.addOption("BDBDBD", "Gris").addStyle("background-color", "BDBDBD");
        return select;
    }


    /**
     * Saves a user label from the form. Type 0 always inserts; other types look the label up and
     * update it when found or insert it otherwise. The description copies the name. Returns true
     * only when an existing label was updated.
     */
    public boolean insertEtiquetasEjecutivos(int type) {
        boolean bUpdate = false;
        EtiquetasEjecutivos tag = new EtiquetasEjecutivos(getDatasource(getBDCPoolName()), "sicopbdc");
        tag.addRow();
        if (type != 0) {
            tag.setValue("IdEtiqueta", getParameter("IdEtiquetaEjecutivo"));
        }
        tag.setValue("IdEjecutivo", getSessionValue("IdEjecutivo"));
        tag.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
        if (type != 0) {
            bUpdate = tag.searchById();
        }
        tag.setValue("Nombre", getParameter("Nombre"));
        tag.setValue("Descripcion", getParameter("Nombre"));
        tag.setValue("IdCreado", getSessionValue("IdUsuario"));
        tag.setValue("IdModificado", getSessionValue("IdUsuario"));
        tag.setValue("Activo", 1);
        tag.setValue("Mostrar", 1);
        tag.setValue("Color", getParameter("Color"));
        if (bUpdate) {
            tag.getUpdateSentences();
            tag.update();
        } else {
            this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{tag});
            tag.insert();
        }
        return bUpdate;
    }

    
    /**
     * Unless IdsPromociones is present, applies the replacement table correoprocess.caracteres on
     * the pool named by system parameter Correo/replaceCharacter. Each row's Caracter is used as a
     * regular expression and Replace as a replacement string, applied in row order to the previous
     * result. Null content stays null; errors are printed and leave the text as replaced so far.
     */
    public String replaceCharacterProcess(String contenido) {
        ConnectionManager connect;
        
        if(!isValidParameter("IdsPromociones")){
        boolean replace = false;
        try {
            connect = getConnectionManager(getParametroDeSistema("Correo", "replaceCharacter"));
            try {
                if (connect.executeQuery("select * from correoprocess.caracteres;")) {
                    while (connect.next()) {
                        if(contenido==null) continue;
                        contenido = contenido.replaceAll(connect.getString("Caracter"), connect.getString("Replace"));
                    }
                }
            } catch (Exception ex) {
                System.out.println("replaceCharacterProcess.Connection: " + ex);
            }
            connect.close();
        } catch (Exception ex) {
            System.out.println("replaceCharacterProcess: " + ex);
        }
        }
        return contenido;
    }

    
    /**
     * Decodes stored MIME text. A body that mentions quoted-printable and starts with "--_" has
     * its charsets replaced and its first <html>...</html> block decoded; 7 is the length of
     * "</html>", so the closing tag is kept. Otherwise a base64 transfer encoding decodes the HTML
     * part. When base64 content and an attachment disposition both appear, the attachment links
     * are placed both before and after the body.
     */
    protected String quotePrintable(String posibleQuotePrintable){
        String sNewString = posibleQuotePrintable;
        
        if (posibleQuotePrintable.contains("Content-Transfer-Encoding: quoted-printable") || posibleQuotePrintable.toLowerCase().contains("quoted-printable".toLowerCase()) || posibleQuotePrintable.toLowerCase().contains("Content-Transfer-Encoding: quoted-printable".toLowerCase())) {
            ProcessContentWOMimeMultipart proc = new ProcessContentWOMimeMultipart();
            if (sNewString.substring(0, 3).equalsIgnoreCase("--_")) {
                sNewString = ProcessContentWOMimeMultipart.replaceISO(sNewString);
                int inicioHtml = sNewString.indexOf("<html>");
                int finHtml = sNewString.indexOf("</html>");
                if (inicioHtml >= 0 && finHtml > inicioHtml) {
                    String html = sNewString.substring(inicioHtml, finHtml + 7);
                    try {
                        sNewString = proc.processSimpleText(html);
                    } catch (IOException ex) {
                        Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        } else if (posibleQuotePrintable.contains("Content-Transfer-Encoding: base64")) {
            try {
                ProcessContentWOMimeMultipart proc2 = new ProcessContentWOMimeMultipart();
                sNewString = proc2.processBase64HTML(posibleQuotePrintable);
            } catch (IOException ex) {
                Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // agrega archivo adjuntos
        
        String sAttachCode = "";
        if (posibleQuotePrintable.contains("Content-Transfer-Encoding: base64") && posibleQuotePrintable.contains("Content-Disposition: attachment")) {
            try {
                ProcessContentWOMimeMultipart proc2 = new ProcessContentWOMimeMultipart();
                int initInList = 3;
                if ("1".equals(getParametroDeSistema("eMail", "Testing")))
                {
                    initInList = 2;
                }
                sAttachCode = "\n\n\n\n\n\n\n" + proc2.processBase64File(posibleQuotePrintable, getParameter("IdCorreo"), getURL(""), 1);
            } catch (IOException ex) {
                Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        sNewString = "" + sAttachCode + "\n\n\n\n\n\n\n\n" + sNewString + "\n\n\n\n\n\n\n\n" + sAttachCode;
        return sNewString;
    }

    
    /**
     * Returns the stored URL of the mail's attachment with the given ArchivoAdjunto index, the
     * last one when several match, or "" when there is none.
     */
    public String getURLAttach(String idCorreo, int archivoadjunto) {
        String nombre = "";
        String sql = "Select IdCorreo, Nombre, Contenido, url From " + getSessionValue("BaseDeDatos") + ".correosarchivosadjuntos" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + idCorreo + "' and archivoadjunto = " + archivoadjunto + "";
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();
        ConnectionManager connect = getConnectionManager(ejecutivosDatos.getServidorCorreo());
        if (connect.executeQuery(sql)) {
            if (connect.next()) {
                do {
                    nombre = connect.getString("url");
                } while (connect.next());
            }
        }
        connect.close();
        return nombre;
    }

    
    /**
     * True when the distributor has a row in DistribuidoresMultiseguimiento.
     */
    protected boolean isMultiSeguimiento(String idDistribuidor){
        boolean responseMultiSeguimiento=false;
        boolean clientRegistry=false;
        ConnectionManager connect = getConnectionManager(getDatasource(getBDCPoolName()));
        if (connect.executeQuery("select IdDistribuidor from sicopbdc.DistribuidoresMultiseguimiento Where IdDistribuidor = '"+ idDistribuidor +"';")) {
            if(connect.next()){
                responseMultiSeguimiento=true;   
            }
        }
        connect.close();
        return responseMultiSeguimiento;
    }

  
    /**
     * Reads the first tipoactividaddetalle row for the use value, in the schema and pool from
     * dataBaseConfiguration and filtered by getMarcaProspecto(), and returns one column: 1
     * activity type, 2 activity detail, 3 status, 4 substatus, 5 stage. Any other selector, no row
     * or an error gives "". Each call repeats the query.
     */
    protected String getTipoActividadDetalleStatus(int uso, String poolName, String marca, int getTipoActividad) {
        String iValor = "";
        String iTipoActividadDetalle = "";
        String iTipoActividad = "";
        String iStatus = "";
        String iSubstatus = "";
        String iEtapa = "";
        try {
            ConnectionManager connect = new ConnectionManager(getDatasource(dataBaseConfiguration("pool", false)));
            try {
                if (connect.executeQuery("select IdTipoActividadDetalle, IdTipoActividad, IdEtapa, IdStatus, IdSubstatus from " + dataBaseConfiguration("marca", true) + ".tipoactividaddetalle where uso = " + uso + ""+getMarcaProspecto()+"")) {
                    if (connect.next()) {
                        iTipoActividad = connect.getString("IdTipoActividad");
                        iTipoActividadDetalle = connect.getString("IdTipoActividadDetalle");
                        iStatus = connect.getString("IdStatus");
                        iSubstatus = connect.getString("IdSubstatus");
                        iEtapa = connect.getString("idEtapa");
                    }
                }
            } catch (Exception e) {
                registerError("getTipoActividadDetalle.connect", e);
            }
            connect.close();
        } catch (Exception e) {
            registerError("getTipoActividadDetalle", e);
        }
        switch(getTipoActividad){
            case 1:
                iValor = iTipoActividad;
            break;
            case 2:
                iValor = iTipoActividadDetalle;
            break;
            case 3:
                iValor = iStatus;
            break;
            case 4:
                iValor = iSubstatus;
            break;
            case 5:
                iValor = iEtapa;
            break;
            default:
                iValor = "";
            break;
        }
        return iValor;
    }

    
    /**
     * POSTs the JSON as UTF-8 and parses the reply as a JSON object; each line is trimmed and
     * joined without line breaks. HttpURLConnection throws an IOException from getInputStream for
     * statuses of 400 and above, and that exception, like a non-JSON reply, propagates to the
     * caller.
     */
    private static JSONObject enviarPostRequest(String url, JSONObject jsonInput) throws Exception {
        // Crear el objeto URL
        URL obj = new URL(url);

        // Abrir la conexión
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        // Configurar la solicitud
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/json"); // Es JSON
        con.setDoOutput(true);

        // Enviar datos en formato JSON
        try (OutputStream os = con.getOutputStream()) {
            byte[] input = jsonInput.toString().getBytes("utf-8");
            os.write(input, 0, input.length);
        }

        // Obtener el código de respuesta
        int responseCode = con.getResponseCode();
        System.out.println("Código de respuesta: " + responseCode);

        // Leer la respuesta del servidor
        try (BufferedReader br = new BufferedReader(
            new InputStreamReader(con.getInputStream(), "utf-8"))) {
            StringBuilder response = new StringBuilder();
            String responseLine = null;
            while ((responseLine = br.readLine()) != null) {
                response.append(responseLine.trim());
            }
            // Convertir la respuesta a JSONObject
            return new JSONObject(response.toString());
        }
    }

    
    /**
     * Creates one index on the user's tables: 1 registro, 2 enviado, 3 bandeja and 6 referencia on
     * correos, 4 tipo on CorreosDirecciones, 5 idetiqueta on correosetiquetas. Any other option
     * runs nothing and returns false; errors are logged and also return false.
     */
    protected boolean createIndexTable(String servidorCorreo, String nombreBaseDeDatos, String IdEjecutivo, int option) {
        boolean bIndex = false;
        String sSentenceRegistroIndex = "create index IX_Correos"+IdEjecutivo+"_registro on " + nombreBaseDeDatos + ".Correos"+IdEjecutivo+"(registro);";
        String sSentenceEnviadoIndex = "create index IX_Correos"+IdEjecutivo+"_enviado on " + nombreBaseDeDatos + ".Correos"+IdEjecutivo+"(enviado);";
        String sSentenceBandejaIndex = "Create index IX_correos"+IdEjecutivo+"_bandeja on " + nombreBaseDeDatos + ".correos"+IdEjecutivo+"(bandeja);";
        String sSentenceTipoIndex = "Create index IX_CorreosDirecciones"+IdEjecutivo+"_tipo on " + nombreBaseDeDatos + ".CorreosDirecciones"+IdEjecutivo+"(tipo);";
        String sSentenceIdEtiquetaIndex = "Create index IX_correosetiquetas"+IdEjecutivo+"_idetiqueta on " + nombreBaseDeDatos + ".correosetiquetas"+IdEjecutivo+"(idetiqueta)";
        String sSentenceReferencia ="Create index Referencia_IX on " + nombreBaseDeDatos + ".correos" + IdEjecutivo + "(referencia);";
        try {
            ConnectionManager connect = new ConnectionManager(getDatasource(servidorCorreo));
            try {
                switch (option) {
                    case 1:
                        bIndex = connect.execute(sSentenceRegistroIndex);
                        break;
                    case 2:
                        bIndex = connect.execute(sSentenceEnviadoIndex);
                        break;
                    case 3:
                        bIndex = connect.execute(sSentenceBandejaIndex);
                        break;
                    case 4:
                        bIndex = connect.execute(sSentenceTipoIndex);
                        break;
                    case 5:
                        bIndex = connect.execute(sSentenceIdEtiquetaIndex);
                        break;   
                    case 6:
                        bIndex = connect.execute(sSentenceReferencia);
                        break;
                }
            } catch (Exception e) {
                registerError("createIndexTable.ConnectionManager", e);
            }
            connect.close();
        } catch (Exception e) {
            registerError("createIndexTable", e);
        }
        return bIndex;
    }

   
    
    /**
     * URL-decodes every link target in the HTML by plain text replacement over the whole input, so
     * each occurrence of the raw href string changes, inside or outside the link, e.g. "a%20b"
     * becomes "a b". The map keeps one entry per distinct href. The input text is returned
     * modified, not the parsed document.
     */
    public static String modifyUrls(String html) {
        Document doc = Jsoup.parse(html);
        Elements links = doc.select("a[href]");
        Map<String, String> urlMap = new HashMap<>();

        for (Element link : links) {
            String href = link.attr("href");
            try {
                String decodedUrl = URLDecoder.decode(href, StandardCharsets.UTF_8.toString());
                urlMap.put(href, decodedUrl);
            } catch (UnsupportedEncodingException e) {
                System.err.println("Invalid URL: " + href);
                urlMap.put(href, "Invalid URL");
            }
        }

        for (Map.Entry<String, String> entry : urlMap.entrySet()) {
            html = html.replace(entry.getKey(), entry.getValue());
        }

        return html;
    }
}
