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

public class FormPage extends CALDEDEXCommonCodeUnified {

    protected static final String appImage = "actions/inbox.png";
    protected static final String appTitle = "eMail";
    protected static final String appName = "eMail";
    protected static final String appURL = "prospectos/manager/";
    protected static final String appListTitle = "Administración de Email";
    protected static final String appFocusControl = "Titulo";


    /**
     * Builds the ORDER BY column for the paged query. Options 2 and 3 sort by contact and 0, 1 or
     * any other value sort by date. The direction is added by the caller.
     */
    private String geteMailSentenceOrderBy(CALDEDEXCommonComponents.eMailBandejas bandeja, int bandejaInfo) {
        String sentence = "";

        switch (getParameterInteger("eMailOrderBy")) {

            case 2:
                sentence += "Case a.Bandeja When 3 Then Concat('(NI)',' - ',case when LENGTH(Contacto) = 0 then b.email else contacto end)  Else b.Contacto End";
                break;
            case 3:
                sentence += "Case a.Bandeja When 3 Then Concat('(NI)',' - ',case when LENGTH(Contacto) = 0 then b.email else contacto end)  Else b.Contacto End";
                break;
            case 0:
            case 1:
            default:
                // This date choice matches the one in geteMailSentence, except that folder type 5
                // is not listed here. So type 5 sorts by Registro but displays Recibido.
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
     * The value 99 for bandejaInfo and leido means no specific sub-folder and no unread-only
     * filter.
     */
    protected final String geteMailSentence(CALDEDEXCommonComponents.eMailBandejas bandeja, boolean paginacion, String idEtiqueta) {
        return geteMailSentence(bandeja, paginacion, 99, 99, idEtiqueta);
    }

    protected final String geteMailSentence(CALDEDEXCommonComponents.eMailBandejas bandeja, boolean paginacion) {
        return geteMailSentence(bandeja, paginacion, 99, 99, null);
    }

    /**
     * With paginacion true, this builds the query that lists matching IdCorreo values with an
     * Orden sort key. With paginacion false, it reads the rows already listed in
     * CorreosPaginacion, joined as c, ordered by c.Orden. Every table name carries the session
     * user id as a suffix.
     */
    protected final String geteMailSentence(CALDEDEXCommonComponents.eMailBandejas bandeja, boolean paginacion, int bandejaInfo, int leido, String idEtiqueta) {

        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();


        boolean isEtiqueta = false;

        String idcuentacorreo = ejecutivosDatos.getIdCuentaCorreo();
        String sentence = "";

        createCorreoEtiquetas();
        System.out.println("" + getParameter("eMailInfoBandeja"));

        String fecha;

        // Received folders (0 and 3) show the received date and sent mail (1) shows the sent date.
        // Every other folder shows the registration date.
        if (bandeja.getType() == 0 || bandeja.getType() == 3 || bandeja.getType() == 5 || bandejaInfo == 0 || bandejaInfo == 3 || bandejaInfo == 5) {
            fecha = "a.Recibido";
        } else if (bandeja.getType() == 1) {
            fecha = "a.Enviado";
        } else {
            fecha = "a.Registro";
        }

        if (paginacion) {
            sentence += "Select Distinct a.IdCorreo, " + geteMailSentenceOrderBy(bandeja, bandejaInfo) + " As Orden ";
        } else {
            sentence += "Select Distinct ";
            sentence += "  a.IdCorreo, ";
            sentence += "  Date_Format(" + fecha + ", '%d/%m/%Y %H:%i') As Fecha, a.Asunto, a.Leido, ";
            sentence += "  Case When a.ArchivosAdjuntos = 0 Then False Else True End As ArchivosAdjuntos ";
        }

        sentence += "From ";
        sentence += "\t" + getSessionValue("BaseDeDatos") + ".correos" + getSessionValue("IdUsuario") + " a, ";
        sentence += "\t" + getSessionValue("BaseDeDatos") + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b ";

        // Table c is joined here only when a prospect filter is set. The matching a.IdCorreo =
        // c.IdCorreo condition further down checks the same getProspecto() length, so the two must
        // stay in step.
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

        // Each condition below ends in "And ", and the final "b.Tipo In (0)" closes the chain. A
        // new filter must keep that trailing "And ".
        sentence += "Where ";
        sentence += "\ta.IdCorreo = b.IdCorreo And ";
        if (paginacion) {
            sentence += "\ta.IdCuentaCorreo = '" + idcuentacorreo + "' And ";
            // Type 0 with no sub-folder covers both folders 0 and 3. bandejaInfo 0 or 3 narrows
            // this to one of them.
            if ((bandeja.getType() == 0) && (bandejaInfo == 99)) {
                sentence += "\ta.Bandeja in (0, 3) And ";
            } else if (bandejaInfo == 0) {
                sentence += "\ta.Bandeja in (0) And ";
            } else if (bandejaInfo == 3) {
                sentence += "\ta.Bandeja in (3) And ";
            } else if (bandeja.getType() == 4) {
                // A label folder filters only by label id, and it skips the hidden-label exclusion
                // below.
                isEtiqueta = true;
                sentence += " a.IdCorreo In (Select IdCorreo From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdEtiqueta = '" + escapeSqlLiteral(idEtiqueta) + "') And ";
            } else if (bandeja.getType() == 5) {
                sentence += "\ta.Bandeja in (0, 3) And LEIDO = 0  And a.IdCorreo Not In (Select IdCorreo From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + "  ) And ";
            } else if (bandeja.getType() == 6) {
                sentence += "\ta.Bandeja in (0) And LEIDO = 0  And a.IdCorreo Not In (Select IdCorreo From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + "  ) And ";
            } else {
                sentence += "\ta.Bandeja = " + bandeja.getType() + " And ";
            }
            // Mail carrying label TAG0000005 or TAG0000006 is hidden unless an eMailInfoBandeja
            // value is sent.
            if (!isEtiqueta && (getParameter("eMailInfoBandeja") == null || getParameter("eMailInfoBandeja").length() == 0)) {
                sentence += "  a.IdCorreo Not In (Select IdCorreo From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdEtiqueta in ('TAG0000005','TAG0000006') ) And ";
            }
            if (isValidParameter("eMailSearch")) {
                // Spaces become wildcards, so the words must appear in order with anything between
                // them. For example, "juan perez" matches '%juan%perez%'.
                String sr = escapeSqlLiteral(getParameter("eMailSearch").replace(" ", "%"));
                sentence += "(a.Asunto Like '%" + sr + "%' Or ";
                sentence += "a.Contenido Like '%" + sr + "%' Or ((";
                sentence += "b.Contacto like '%" + sr + "%' Or b.eMail like '%" + sr + "%') And b.Tipo = 0)) And  ";
            }

            if (getSessionObjectVariable("eMail.Filters") != null) {
                eMailFilters ef = (eMailFilters) getSessionObjectVariable("eMail.Filters");

                if (ef.geteMailLeidos() == 1) {
                    sentence += " a.Leido = 1 And ";
                } else if (ef.geteMailLeidos() == 2) {
                    sentence += " a.Leido = 0 And ";
                }
                // The address filter applies only while the request also carries a non-empty
                // eMailText. Spaces are removed, not turned into wildcards.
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
                if (ef.getProspecto().length() > 0) {
                    sentence += "  a.IdCorreo = c.IdCorreo ";
                    // A prospect matches either by the ids found through the name search or by the
                    // contact text.
                    sentence += " And (c.IdProspecto In (" + getProspectoSearch(ef.getProspecto()) + ") Or contacto Like '%" + escapeSqlLiteral(ef.getProspecto()) + "%') And ";

                }

                // Both ends are required. Appending the times makes the range cover whole days, so
                // 01/02 to 01/02 spans the full day.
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

            sentence += "\tb.Tipo In (0) ";
            sentence += "Order BY";
            // Cases 0, 3 and the default sort descending, and cases 1 and 2 sort ascending. This
            // must agree with the direction chosen in the non-paged branch.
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
            sentence += "\tb.IdCorreo = c.IdCorreo Order By c.Orden ";
            // Here 1 and 2 sort ascending and everything else sorts descending, matching the paged
            // branch.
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
     * Backslashes are doubled before quotes so the added quote characters are not escaped again.
     * For example, O'Brien becomes O''Brien. A null input gives null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Returns the ids of prospects whose full name contains the text, as a quoted list for an IN
     * clause. The final "', " is trimmed, so rows P1 and P2 give 'P1', 'P2'.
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
        // This drops the trailing comma and space left after the last id.
        ids.replace(ids.length() - 2, ids.length(), "");
        return ids.toString();
    }

    /**
     * The search, clear, compose and refresh toolbar buttons and the list widgets appear only when
     * showeMailList is true. The message buttons always appear.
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
            
            // The Responder value tells compose.html the mode. In this class, 0 is new, 1 is
            // reply, 2 is reply all, 3 is forward and 4 is edit draft.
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
        
        emailFolder.addMessageButton(getSystemImage("actions/spam.png"), "Clasifica el correo como spam").
                submit("onclick", getURL("/email/manager/spamprocess.html"), false, "MaineMailFolderContent").
                addParameter("IdCuentaCorreo", ejecutivosDatos.getIdCuentaCorreo());
       
        emailFolder.addMessageButton(getSystemImage("actions/junk.png"), "Permite borrar el correo ").
                submit("onclick", getURL("email/manager/deleteprocess.html"), false, "MaineMailFolderContent").
                addParameter("IdCuentaCorreo", ejecutivosDatos.getIdCuentaCorreo());
      
        emailFolder.addSpace("100%");

        CuentasDeCorreo correo = new CuentasDeCorreo(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        // The signature button appears only when the user has an active mail account.
        if (correo.search("IdUsuario = '" + getSessionValue("IdUsuario") + "' and Activo=1")) {
            emailFolder.addMessageButton(getSystemImage("actions/firma.png"), "Firma de Correo ").
                    openModalDialog("onclick", "Firma de Correo", getURL("email/firma/correo/index.html"), 1000, 600, false);
        }

        emailFolder.addToToolbar(divInputSelectEmailBandeja(), "160px");

        if (showeMailList) {
            emailFolder.getInfoContent().add(getInfoCorreo(ejecutivosDatos.getServidorCorreo(), getSessionValue("IdUsuario")));

            emailFolder.getNavigation().add(getNavigationTable(0.0, 0.0));
            emailFolder.getPages().addRow();
            InputText search = new InputText("eMailSearch", "Buscar", 100, false);
            // The search is sent on Enter, or on Backspace once the box is empty, which clears the
            // search.
            search.addEvent("onkeyup", "if(event.keyCode==13 || event.keyCode==8 && this.value.length==0) {top.submitRequest(window, this, '" + getURL("email/manager/search.html") + "', false);}");
            emailFolder.getPages().addCol(null, null, "colspan='2'", "padding: 4px 8px 4px 4px;").
                    add(search);
        }

        return emailFolder;
    }

    /**
     * This holds the message from the last successful call and keeps its previous value when a
     * call fails.
     */
    String mensajeApi = "Error al procesar la peticion";

    /**
     * Sends an empty form POST and returns the "codigo" field of a 2xx JSON reply. It returns ""
     * on an empty body, any other status, a timeout, an I/O error or a JSON error.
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
            // Both timeouts are 120000 ms, which is two minutes.
            connection.setReadTimeout(120000);
            connection.setConnectTimeout(120000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            int status = connection.getResponseCode();
            // Any status above 299 is read from the error stream. That body is parsed but never
            // used.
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
                if (status <= 299 && status >= 200) {
                    // Both "codigo" and "mensaje" must be present, or else a JSONException leaves
                    // codigo empty.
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
}
