/*
 * Merges two prospect records that were flagged as duplicates, keeping the first and folding the
 * second into it. All the work runs in the constructor. It reads the two ids from the request and
 * loads both Prospectos rows. It copies any submitted "...UnionProspecto" fields onto the first
 * row and validates the phones and e-mails. If they pass, it clears the duplicate links, updates
 * the first row, moves related rows from the second prospect to the first, and either deletes the
 * second or records a rejection for it. The fields messageTitle and mensaje carry a validation
 * failure from the validator methods back to the constructor, which then shows it.
 */
package com.caldedex.web.pages.prospectos.duplicados;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Running the page's constructor performs the whole merge, so the page must be constructed only
 * for a request that really asks for a merge.
 */
public class LinkProspectsPage extends FormPage {

    /**
     * Title of the last validation failure, written by isValidTelefono and isValideMail and read
     * by the constructor only when validation returns false. Each failing check overwrites it, so
     * with several bad values the last failing check wins.
     */
    private String messageTitle;
    /**
     * Text of the last validation failure; it is written together with messageTitle and
     * overwritten in the same way.
     */
    private String mensaje;

    /**
     * The control order is: load both prospects, copy form values onto the first, validate, then
     * write. Nothing is stored in the database until validation has passed, so a rejected phone or
     * e-mail leaves both records as they were.
     */
    public LinkProspectsPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Set when the owner is taken from the second prospect; later it triggers
        // updateSeguimientos for that owner.
        boolean ban = false;
        
        // The second id comes from IdProspectoSegundo when valid, else from ClaveSegundoProspecto.
        // It passes through escapeSql because it is later concatenated into quoted SQL literals.
        String idProspectoSegundo = escapeSql(isValidParameter("IdProspectoSegundo") ? getParameter("IdProspectoSegundo")
                : getParameter("ClaveSegundoProspecto"));
        // The first id, the merge target, is read the same way from IdPrimerProspecto or, as a
        // fallback, Clave.
        String idProspectoPrimer = escapeSql(isValidParameter("IdPrimerProspecto") ? getParameter("IdPrimerProspecto")
                : getParameter("Clave"));

        //<editor-fold defaultstate="collapsed" desc=" Validaciones ">
        if (!"".equals(idProspectoSegundo) && !"".equals(idProspectoPrimer)) {
            //<editor-fold defaultstate="collapsed" desc=" Instancias ">
            ConnectionManager command = new ConnectionManager(getServerPoolName());
            // Holds the merged result; every setValue below changes this object in memory until
            // update() runs after validation.
            Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            Prospectos prospectoSegundo;
            // Loads the target row by its id; later calls read its current values through
            // getValue.
            prospecto.search("IdProspecto='" + idProspectoPrimer + "'");
            prospectoSegundo = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            // The second prospect is only read from here on, except when getRechazo changes it in
            // the non-delete branch.
            prospectoSegundo.search("IdProspecto='" + idProspectoSegundo + "'");
            Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            // Looks up the executive named by the first prospect's IdPropietario.
            ejecutivo.search("IdEjecutivo='" + prospecto.getValue("IdPropietario") + "'");
            // Searched only when a source name is submitted for a non-Lead prospect.
            Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
            //</editor-fold>

            if (isValidParameter("NombreUnionProspecto")) {
                // Each "...UnionProspecto" field is copied only when its parameter is valid;
                // otherwise the first prospect keeps its stored value.
                prospecto.setValue("Nombre", getParameter("NombreUnionProspecto"));
            }
            if (isValidParameter("Nombre2UnionProspecto")) {
                prospecto.setValue("SegundoNombre", getParameter("Nombre2UnionProspecto"));
            }
            if (isValidParameter("PaternoUnionProspecto")) {
                prospecto.setValue("Paterno", getParameter("PaternoUnionProspecto"));
            }
            if (isValidParameter("MaternoUnionProspecto")) {
                prospecto.setValue("Materno", getParameter("MaternoUnionProspecto"));
            }
            // A value of "0" keeps the first prospect's owner. Any other value, including a
            // missing parameter, takes the second prospect's owner and sets ban.
            if ("0".equals(getParameter("IdAccionEjecutivoSegundoProspecto"))) {
                // Writes back the value the field already holds, so the owner stays the same.
                prospecto.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
            } else {
                // The merged record now belongs to the second prospect's owner; ban makes the
                // later updateSeguimientos call use that owner.
                prospecto.setValue("IdPropietario", prospectoSegundo.getValue("IdPropietario"));
                ban = true;
            }
            if (isValidParameter("Telefono1UnionProspecto")) {
                prospecto.setValue("Telefono1", getParameter("Telefono1UnionProspecto"));
            }
            // The source can change only when the prospect is not a Lead. The submitted source
            // name is looked up in Fuentes, and the IdFuente found there is stored.
            if (isValidParameter("FuenteUnionProspecto") && !prospecto.getBoolean("Lead")) {
                // The source name from the form is escaped before it is placed in the Nombre
                // literal.
                fuentes.search("Nombre='" + escapeSql(getParameter("FuenteUnionProspecto")) + "'");
                prospecto.setValue("IdFuente", fuentes.getValue("IdFuente"));
            }
            if (isValidParameter("Telefono2UnionProspecto")) {
                prospecto.setValue("Telefono2", getParameter("Telefono2UnionProspecto"));
            }
            if (isValidParameter("CelularUnionProspecto")) {
                prospecto.setValue("Celular", getParameter("CelularUnionProspecto"));
            }
            if (isValidParameter("eMailUnionProspecto")) {
                prospecto.setValue("eMail", getParameter("eMailUnionProspecto"));
            }
            if (isValidParameter("Oficina1UnionProspecto")) {
                prospecto.setValue("Oficina1", getParameter("Oficina1UnionProspecto"));
            }
            if (isValidParameter("Oficina2UnionProspecto")) {
                prospecto.setValue("Oficina2", getParameter("Oficina2UnionProspecto"));
            }
            if (isValidParameter("CalleUnionProspecto")) {
                prospecto.setValue("Calle", getParameter("CalleUnionProspecto"));
            }
            if (isValidParameter("CalleNoUnionProspecto")) {
                prospecto.setValue("CalleNo", getParameter("CalleNoUnionProspecto"));
            }
            if (isValidParameter("ColoniaUnionProspecto")) {
                prospecto.setValue("Colonia", getParameter("ColoniaUnionProspecto"));
            }
            if (isValidParameter("CiudadUnionProspecto")) {
                prospecto.setValue("Ciudad", getParameter("CiudadUnionProspecto"));
            }
            if (isValidParameter("MunicipioUnionProspecto")) {
                prospecto.setValue("Municipio", getParameter("MunicipioUnionProspecto"));
            }
            if (isValidParameter("CPUnionProspecto")) {
                prospecto.setValue("CP", getParameter("CPUnionProspecto"));
            }
            if (isValidParameter("CalleOficinaUnionProspecto")) {
                prospecto.setValue("CalleOficina", getParameter("CalleOficinaUnionProspecto"));
            }
            if (isValidParameter("CalleNoOficinaUnionProspecto")) {
                prospecto.setValue("CalleNoOficina", getParameter("CalleNoOficinaUnionProspecto"));
            }
            if (isValidParameter("ColoniaOficinaUnionProspecto")) {
                prospecto.setValue("ColoniaOficina", getParameter("ColoniaOficinaUnionProspecto"));
            }
            if (isValidParameter("CiudadOficinaUnionProspecto")) {
                prospecto.setValue("CiudadOficina", getParameter("CiudadOficinaUnionProspecto"));
            }
            if (isValidParameter("MunicipioOficinaUnionProspecto")) {
                prospecto.setValue("MunicipioOficina", getParameter("MunicipioOficinaUnionProspecto"));
            }
            if (isValidParameter("CPOficinaUnionProspecto")) {
                prospecto.setValue("CPOficina", getParameter("CPOficinaUnionProspecto"));
            }
            if (isValidParameter("eMailOficinaUnionProspecto")) {
                prospecto.setValue("eMailOficina", getParameter("eMailOficinaUnionProspecto"));
            }
            if (isValidParameter("Ext1UnionProspecto")) {
                prospecto.setValue("Ext1", getParameter("Ext1UnionProspecto"));
            }
            if (isValidParameter("Ext2UnionProspecto")) {
                prospecto.setValue("Ext2", getParameter("Ext2UnionProspecto"));
            }
            if (isValidParameter("Ext3UnionProspecto")) {
                prospecto.setValue("Ext3", getParameter("Ext3UnionProspecto"));
            }
            if (isValidParameter("Ext4UnionProspecto")) {
                prospecto.setValue("Ext4", getParameter("Ext4UnionProspecto"));
            }
            if (isValidParameter("Ext5UnionProspecto")) {
                prospecto.setValue("Ext5", getParameter("Ext5UnionProspecto"));
            }
            if (isValidParameter("EmpresaUnionProspecto")) {
                prospecto.setValue("Empresa", getParameter("EmpresaUnionProspecto"));
            }

            //<editor-fold defaultstate="collapsed" desc=" Update process ">
            //<editor-fold defaultstate="collapsed" desc="Validacion Telefonos y eMail">
            if (getTelefonos()) {
                // Phones are checked first; when any phone fails, the e-mail check is never
                // reached, so the message shown is the phone one.
                if (geteMail()) {
                    //<editor-fold defaultstate="collapsed" desc="Eliminar mensaje">
                    deleteMensaje(getIdProspectoMensaje(idProspectoSegundo, command), command);
                    //</editor-fold>

                    //<editor-fold defaultstate="collapsed" desc="Eliminar registros en tablas Duplicado">
                    deleteDuplicado(prospectoSegundo.getValue("IdProspecto"), command, "IdProspecto");
                    // Removes the second prospect's links in both columns of the duplicate table.
                    // This must happen before countDuplicados, so the count sees only the links
                    // that remain.
                    deleteDuplicado(prospectoSegundo.getValue("IdProspecto"), command, "IdProspectoDuplicado");
                    //</editor-fold>

                    //<editor-fold defaultstate="collapsed" desc=" Init table acomulador ">
                    if (countDuplicados(idProspectoPrimer) == 0) {
                        // With no link rows left for the first prospect, both duplicate flags are
                        // cleared. For example, if the first was linked only to the second, the
                        // count drops to 0; if it was also linked to a third, the count is at
                        // least 1 and the flags stay.
                        prospecto.setValue("Duplicado", false);
                        prospecto.setValue("DuplicadoBDC", false);
                    }
                    // The merged prospect is always unblocked before it is saved.
                    prospecto.setValue("Bloqueado", false);
                    // A Lead keeps its own first contact and shift; any other prospect takes the
                    // second prospect's PrimerContacto.
                    if (prospecto.getBoolean("Lead")) {
                        prospecto.setValue("PrimerContacto", prospecto.getValue("PrimerContacto"));
                        prospecto.setValue("IdShift", prospecto.getValue("IdShift"));
                    } else {
                        prospecto.setValue("PrimerContacto", prospectoSegundo.getValue("PrimerContacto"));
                    }
                    // Writes Registro back unchanged, so the target's registration time is kept.
                    prospecto.setValue("Registro", prospecto.getValue("Registro"));
                    //</editor-fold>

                    //<editor-fold defaultstate="collapsed" desc=" Update prospect - merge duplicate prospect ">
                    setCompartido(prospecto, prospectoSegundo);
                    // setCompartido runs first, so the sharing fields are part of this update. If
                    // the update fails, only the business-type copy is skipped; the steps after it
                    // still run.
                    if (prospecto.update()) {
                        //<editor-fold defaultstate="collapsed" desc=" Update prospecto TipoNegocio ">
                        if (!prospecto.getBoolean("Lead")) {

                            // Uses a separate connection that is closed right after the query, so
                            // the shared command stays free.
                            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

                            // Picks the newest ProspectosTipoNegocio row of the second prospect
                            // (Registro descending, limit 1) and hands its PrimerContacto and
                            // Registro to getUpdateProspectoTipoNegocio for the target. If there
                            // is no row, nothing changes.
                            if (connectionManager.executeQuery("Select PrimerContacto, Registro From " + getDealerDatabase() + ".ProspectosTipoNegocio where IdProspecto='" + prospectoSegundo.getValue("IdProspecto") + "' Order by Registro Desc limit 1")) {
                                if (connectionManager.next()) {
                                    getUpdateProspectoTipoNegocio(prospecto.getValue("IdProspecto"), connectionManager.getString("PrimerContacto"), connectionManager.getString("Registro"));
                                }
                            }

                            connectionManager.close();
                        }
                        //</editor-fold>
                    }
                    //</editor-fold>

                    //<editor-fold defaultstate="collapsed" desc=" Registro prospectos duplicados ">
                    if (searchByDuplicado(prospectoSegundo.getValue("IdProspecto"))) {
                        // Runs only when searchByDuplicado reports the second prospect. It records
                        // the pair, then updateTablas moves the second prospect's related rows
                        // onto the first.
                        getInsertProspectoDuplicado(idProspectoPrimer, idProspectoSegundo);
                        //<editor-fold defaultstate="collapsed" desc=" Update tabla ">
                        updateTablas(prospecto.getValue("IdProspecto"), command, idProspectoSegundo, prospecto.getValue("IdPropietario"));

                        //<editor-fold defaultstate="collapsed" desc=" Eliminar prospecto duplicado ">
                        if ("1".equals(getParametroDeSistema("Habilitar", "EliminarProspectoDuplicado"))) {
                            // The system parameter Habilitar/EliminarProspectoDuplicado equal to
                            // "1" deletes the second prospect's row. Any other value keeps the row
                            // and marks it rejected through getRechazo.
                            deleteProspectoDuplicado(prospecto.getValue("IdProspecto"), command, idProspectoSegundo, prospecto.getValue("IdPropietario"));
                        } else {
                            // Records a rejection for the second prospect and blocks it in place
                            // of deleting it.
                            getRechazo(prospectoSegundo);
                        }
                        //</editor-fold>
                        //</editor-fold>

                        getNotificacionVistoDuplicado(idProspectoPrimer);
                    }
                    //</editor-fold>

                    if (ban) {
                        // Runs only when the owner came from the second prospect; it passes the
                        // merged id and that owner to updateSeguimientos.
                        updateSeguimientos(prospecto.getValue("IdProspecto"), prospectoSegundo.getValue("IdPropietario"), command);
                    }

                    // Closes the shared connection. Every step that uses command (updateTablas,
                    // deleteProspectoDuplicado, updateSeguimientos) must run before this line.
                    command.close();

                    // Decides whether the user is asked to reactivate the merged prospect or the
                    // page is simply refreshed.
                    boolean reactivar = false;

                    //<editor-fold defaultstate="collapsed" desc=" Validar si el status permite reactivar al prospecto ">
                    Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
                    // Looks up the merged prospect's status in the brand database to read its
                    // Tipo.
                    status.search(" IdStatus = '" + prospecto.getValue("IdStatus") + "' ");
                    // An empty IdStatus never allows reactivation. Otherwise a status Tipo of R,
                    // E, S or F, in either case, does; any other Tipo goes to the refresh branch.
                    if (!prospecto.isEmpty("IdStatus") && ("R".equalsIgnoreCase(status.getValue("Tipo"))
                            || "E".equalsIgnoreCase(status.getValue("Tipo"))
                            || "S".equalsIgnoreCase(status.getValue("Tipo"))
                            || "F".equalsIgnoreCase(status.getValue("Tipo")))) {
                        // Reactivation is offered only for the four Tipo values checked above.
                        reactivar = true;
                    }
                    //</editor-fold>

                    if (reactivar) {
                        //<editor-fold defaultstate="collapsed" desc=" Preguntar si desea reactivar al prospecto ">
                        getResponseScript().cleanMessage();
                        // Replaces any earlier message, because cleanMessage ran just before.
                        getResponseScript().setMessageTitle("Prospecto duplicado");
                        getResponseScript().addInfo("¿Desea reactivar al prospecto?");
                        // Each button sends Proceso=1 (accept) or Proceso=0 (cancel) to
                        // reactivar.html; that page acts on the answer, not this constructor.
                        getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("prospectos/duplicados/reactivar.html?Proceso=1"), false);
                        getResponseScript().addMessageButton(getSystemImage("actions/cancel.png"), "Cancelar", getURL("prospectos/duplicados/reactivar.html?Proceso=0"), false);
                        getResponseScript().showMessage();
                        //</editor-fold>
                    } else {
                        // When the page was opened from the duplicates grid, the first prospect's
                        // remaining duplicates are counted. With none left, the dialog closes and
                        // the parent reloads; otherwise the grid is redrawn and getClear gets the
                        // count.
                        if (isValidParameter("GridDuplicados")) {
                            int countProspectos = getTotalDuplicados(idProspectoPrimer);

                            if (countProspectos == 0) {
                                getResponseScript().reloadRequestDesktopParentPage();
                                getResponseScript().closeRequestDesktopPage();
                            } else {
                                getGridProspectosDuplicados(idProspectoPrimer);
                                getClear(idProspectoPrimer, countProspectos);
                            }
                        } else if ("1".equals(getIsMobile())) {
                                // On mobile, the page goes back to the session's ReturnUrl.
                                // String.valueOf turns a missing attribute into the text "null".
                                String returnUrl = String.valueOf(request.getSession().getAttribute("ReturnUrl"));
                                getResponseScript().navigateTo(getURL(returnUrl));
                        } else {
                            // Sets the session flag ReloadRequestDesktop to "1" before the parent
                            // reloads and this desktop page closes.
                            request.getSession().setAttribute("ReloadRequestDesktop", "1");
                            getResponseScript().reloadRequestDesktopParentPage();
                            getResponseScript().closeRequestDesktopPage();
                        }

                    }
                } else {
                    // Shows the title and text that isValideMail stored when an e-mail was
                    // rejected.
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle(messageTitle);
                    getResponseScript().addError(mensaje);
                    getResponseScript().showMessage();
                }
            } else {
                // Shows the title and text that isValidTelefono stored for the rejected phone.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle(messageTitle);
                getResponseScript().addError(mensaje);
                getResponseScript().showMessage();
            }
            //</editor-fold>
            //</editor-fold>
        } else {
            // Reached when either id is the empty string; nothing is loaded or written.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Prospectos Duplicados");
            getResponseScript().addError("Debe seleccionar un prospecto.");
            getResponseScript().showMessage();
        }
        //</editor-fold>
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSql(String value) {
        // Backslashes are doubled first, then single quotes. For example, O'Brien becomes O''Brien
        // and a\b becomes a\\b. A null input returns null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Merges the sharing fields. The text "1900-01-01" in FechaCompartido means "not shared". If
     * only the second prospect is shared, its IdCompartido and FechaCompartido are copied; if only
     * the first is, or neither, the target keeps its own values.
     */
    private void setCompartido(Prospectos prospecto, Prospectos prospectoSegundo) {
        // When both are shared, the prospects' registration times decide. If the first was
        // registered before the second (for example 2020-01-05 versus 2020-03-10), the second's
        // sharing data wins; otherwise the first keeps its own.
        if (!"1900-01-01".equals(prospecto.getValue("FechaCompartido")) && !"1900-01-01".equals(prospectoSegundo.getValue("FechaCompartido"))) {
            try {
                // Despite its name, getFechaCompartido returns the Registro time of each prospect
                // row, not FechaCompartido.
                Date fechaPrimer = getFechaCompartido(prospecto.getValue("IdProspecto"));
                Date fechaSegundo = getFechaCompartido(prospectoSegundo.getValue("IdProspecto"));
                if (fechaPrimer.before(fechaSegundo)) {
                    prospecto.setValue("IdCompartido", prospectoSegundo.getValue("IdCompartido"));
                    prospecto.setValue("FechaCompartido", prospectoSegundo.getValue("FechaCompartido"));
                } else {
                    prospecto.setValue("IdCompartido", prospecto.getValue("IdCompartido"));
                    prospecto.setValue("FechaCompartido", prospecto.getValue("FechaCompartido"));
                }
            } catch (ParseException ex) {
                // A parse failure is logged and leaves the sharing fields unchanged, so the merge
                // goes on without them.
                Logger.getLogger(LinkProspectsPage.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (!"1900-01-01".equals(prospectoSegundo.getValue("FechaCompartido"))) {
            prospecto.setValue("IdCompartido", prospectoSegundo.getValue("IdCompartido"));
            prospecto.setValue("FechaCompartido", prospectoSegundo.getValue("FechaCompartido"));
        } else if (!"1900-01-01".equals(prospecto.getValue("FechaCompartido"))) {
            prospecto.setValue("IdCompartido", prospecto.getValue("IdCompartido"));
            prospecto.setValue("FechaCompartido", prospecto.getValue("FechaCompartido"));
        }
    }

    /**
     * Reads Registro from the Prospectos table in the database named by the session value
     * BaseDeDatos and parses it as yyyy-MM-dd HH:mm:ss. DateFormat.parse reads from the start of
     * the text, so a trailing fraction such as ".0" is accepted.
     */
    protected Date getFechaCompartido(String IdProspecto) throws ParseException {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays empty when no row matches; parsing "" then throws ParseException, which
        // setCompartido catches.
        String date = "";

        //<editor-fold defaultstate="collapsed" desc=" Instancias ">
        ConnectionManager command = getConnectionManager(getServerPoolName());
        //</editor-fold>

        StringBuilder sb = new StringBuilder();

        sb.append("Select  Registro From ");
        sb.append(getSessionValue("BaseDeDatos"));
        sb.append(".Prospectos Where IdProspecto='");
        sb.append(IdProspecto);
        sb.append("';");

        command.executeQuery(sb.toString());

        if (command.next()) {
            date = command.getString("Registro");
        }

        // The connection is closed before parsing, so a parse failure does not leave it open.
        command.close();
        return df.parse(date);
    }

    /**
     * Counts the link rows that still involve the given id, as the owning prospect plus as the
     * duplicate. For example, 2 rows in IdProspecto and 1 in IdProspectoDuplicado give 3. Each
     * query uses its own connection, which is closed right after.
     */
    private int countDuplicados(String idProspectoUno) {
        int count = 0;

        //<editor-fold defaultstate="collapsed" desc=" conteo de prospectos duplicados ">
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        // A failed query or an empty result adds nothing, so the count can only go up from 0.
        if (connectionManager.executeQuery("SELECT Count(IdProspecto) As Total FROM " + getDealerDatabase() + ".prospectosduplicadosids where IdProspecto='"
                + idProspectoUno + "';")) {
            if (connectionManager.next()) {
                count = count + connectionManager.getInt("Total");
            }
        }
        connectionManager.close();
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc=" conteo de prospectos duplicados ">
        connectionManager = new ConnectionManager(getServerPoolName());

        if (connectionManager.executeQuery("SELECT Count(IdProspectoDuplicado) As Total FROM " + getDealerDatabase() + ".prospectosduplicadosids where IdProspectoDuplicado='"
                + idProspectoUno + "';")) {
            if (connectionManager.next()) {
                count = count + connectionManager.getInt("Total");
            }
        }
        connectionManager.close();
        //</editor-fold>

        return count;
    }

    /**
     * Checks all five phone fields one after another, with no short-circuit, because each result
     * goes into its own variable. A missing parameter counts as valid. The stored message
     * therefore belongs to the last failing field in the order Telefono1, Telefono2, Oficina1,
     * Oficina2, Celular.
     */
    private boolean getTelefonos() {
        boolean b1,b2,b3,b4,b5;

        //<editor-fold defaultstate="collapsed" desc=" validacion telefono1 ">
        b1 = isValidParameter("Telefono1UnionProspecto") ? isValidTelefono(getParameter("Telefono1UnionProspecto")) : true;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc=" validacion telefono2 ">
        b2 = isValidParameter("Telefono2UnionProspecto") ? isValidTelefono(getParameter("Telefono2UnionProspecto")) : true;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc=" validacion oficina1 ">
        b3 = isValidParameter("Oficina1UnionProspecto") ? isValidTelefono(getParameter("Oficina1UnionProspecto")) : true;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc=" validacion oficina2 ">
        b4 = isValidParameter("Oficina2UnionProspecto") ? isValidTelefono(getParameter("Oficina2UnionProspecto")) : true;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc=" validacion celular ">
        b5 = isValidParameter("CelularUnionProspecto") ? isValidTelefono(getParameter("CelularUnionProspecto")) : true;
        //</editor-fold>

        return b1 && b2 && b3 && b4 && b5;
    }

    /**
     * First requires the text to be at least getNumeracionPais characters long, counting every
     * character, including spaces or dashes. With a limit of 10, "55123" fails with the length
     * message. Longer text is passed to getSearchTelefono, which gives the final answer.
     */
    private boolean isValidTelefono(String telefono) {
        boolean banValidacion;

        if (telefono.length() >= getNumeracionPais()) {
            //<editor-fold defaultstate="collapsed" desc=" consulta cadena no valida ">
            banValidacion = getSearchTelefono(telefono);

           // Only a failing search writes the message fields; a passing phone leaves them as they
           // were.
           if (!banValidacion) {
               messageTitle = "Validacion de telefono.";
               mensaje = "Telefono no valido.";
           }
            //</editor-fold>
        } else {
            banValidacion = false;
            messageTitle = "Validacion de telefono.";
            mensaje = "Telefono no valido, longitud minima de " + getNumeracionPais();
        }
        return banValidacion;
    }

    /**
     * An e-mail that is missing, empty or only whitespace counts as valid. Only non-blank values
     * are sent to isValideMail. Both fields are checked before the results are combined.
     */
    private boolean geteMail() {
        boolean b1,b2;

        //<editor-fold defaultstate="collapsed" desc=" validacion email ">
        b1 = isValidParameter("eMailUnionProspecto") && !"".equals(getParameter("eMailUnionProspecto").trim()) ? isValideMail(getParameter("eMailUnionProspecto")) : true;
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc=" validacion email oficina ">
        b2 = isValidParameter("eMailOficinaUnionProspecto") && !"".equals(getParameter("eMailOficinaUnionProspecto").trim()) ? isValideMail(getParameter("eMailOficinaUnionProspecto")) : true;
        //</editor-fold>

        return b1 && b2;
    }

    /**
     * The address is trimmed before getSearchEmail checks it, so surrounding spaces never cause a
     * rejection.
     */
    private boolean isValideMail(String eMail) {
        boolean banValidacion = getSearchEmail(eMail.trim());

        if (!banValidacion) {
            messageTitle = "Validacion de Email.";
            mensaje = "Email no valido.";
        }
        return banValidacion;
    }

    /**
     * Closes the pending follow-ups of the given prospect. It reads from listadeseguimientos the
     * rows whose Tipo is not R, P or E and whose Cumplida still holds the 1900 sentinel, and
     * stamps each one with Now() in seguimientos. It returns true if at least one update
     * succeeded.
     */
    private boolean getCumplirSeguimientos(String idProspectoDos) {
        boolean ban = false;

        //<editor-fold defaultstate="collapsed" desc=" Consultar seguimientos pendientes ">
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc=" Objeto update seguimientos ">
        ConnectionManager connectionU = getConnectionManager(getServerPoolName());
        //</editor-fold>

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT IdSeguimiento FROM ");
        sb.append(getDealerDatabase());
        sb.append(".listadeseguimientos where IdProspecto='");
        sb.append(idProspectoDos);
        sb.append("' And Tipo<>'R' And Tipo<>'P' And Tipo<>'E' And Cumplida='1900-01-01 00:00:00';");

        if (connection.executeQuery(sb.toString())) {
            while (connection.next()) {
                // Each IdSeguimiento read from the result is updated on its own, so a failed
                // update does not stop the loop.
                if (connectionU.execute("Update " + getDealerDatabase() + ".seguimientos set cumplida=Now() where IdSeguimiento='" + connection.getString("IdSeguimiento") + "';")) {
                    ban = true;
                }
            }
        }

        connectionU.close();
        connection.close();

        return ban;
    }

    /**
     * Moves everything that belongs to the second prospect (IdProspectoDos) onto the target
     * (IdProspecto) through the shared command. It also deletes the second prospect's auction rows
     * and renames its files. The caller closes command after this method.
     */
    private void updateTablas(String IdProspecto, ConnectionManager command, String IdProspectoDos, String idPropietario) {
        String baseDeDatos;

        //<editor-fold defaultstate="collapsed" desc="Eliminar datos de la tabla Mensajes">
        getDeleteMensajes(IdProspecto);
        // Messages are deleted for both prospects before any follow-up is moved, so each pending
        // list is still read under its own id.
        getDeleteMensajes(IdProspectoDos);
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="key DataBase Inventario">
        baseDeDatos = "1".equals(getParametroDeSistema("Inventario", "Centralizado")) ? getBrandDatabase()
                : getDataBaseInventario();

        // Chooses the inventory database. The base choice is the brand database when
        // Inventario/Centralizado is "1", and the dealer inventory otherwise. When
        // InventarioUnificado is "1" and TipoInventario is set, "0", "1" and "2" override it; for
        // example "1" uses the group inventory name from Obtener/NombreInventarioGrupo. Any other
        // value keeps the base choice.
        if ("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado")) && null != getParametroDeSistema("Habilitar", "TipoInventario")) {
            switch (getParametroDeSistema("Habilitar", "TipoInventario")) {
                case "0":
                    baseDeDatos = getDataBaseInventario();
                    break;
                case "1":
                    baseDeDatos = getParametroDeSistema("Obtener", "NombreInventarioGrupo");
                    break;
                case "2":
                    baseDeDatos = getBrandDatabase();
                    break;
                default:
                    break;
            }
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Update Prospecto">
        command.execute("Update  " + getDealerDatabase() + ".Prospectos Set IdPropietario = '" + idPropietario + "' Where IdProspecto = '" + IdProspectoDos + "'");
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Update Tabla ProspectosTipoNegocio">
        if (isMultiSeguimiento()) {
            // In multi-tracking mode, the second prospect's business-type rows are moved to the
            // target as inactive rows, and its pending follow-ups are then stamped as completed.
            command.execute("Update  " + getDealerDatabase() + ".ProspectosTipoNegocio Set IdProspecto = '" + IdProspecto + "', Activo = 0  Where IdProspecto = '" + IdProspectoDos + "' ");
            getCumplirSeguimientos(IdProspectoDos);
        } else {
            //<editor-fold defaultstate="collapsed" desc=" Obtener el ultimo proceso activo">
            ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
            // Without multi-tracking, the target's newest active process is taken, so pending
            // follow-ups can be attached to it.
            prospectoTipoNegocio.search("IdProspecto='" + IdProspecto + "' And Activo = 1 ", " Registro Desc Limit 1");

            if (prospectoTipoNegocio.isEmpty()) {
                // If the target has no active process, the newest process of the prospect named by
                // the request parameter IdProspecto is used instead.
                prospectoTipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
            }
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Update Tabla Seguimientos">
            command.execute("Update  " + getDealerDatabase() + ".Seguimientos Set IdProspecto = '" + IdProspecto + "', IdProceso='" + prospectoTipoNegocio.getValue("IdProceso") + "'  Where IdProspecto = '" + IdProspectoDos + "' And Year(Cumplida) = 1900 ");
            command.execute("Update  " + getDealerDatabase() + ".Seguimientos Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "' And Year(Cumplida) = 1900 ");
            //</editor-fold>
        }
        // Moves every remaining follow-up of the second prospect, completed ones included, after
        // the pending ones have received their process.
        command.execute("Update  " + getDealerDatabase() + ".Seguimientos Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Update Tabla Demostraciones">
        command.execute("Update  " + getDealerDatabase() + ".Demostraciones Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Update Tabla ventas">
        command.execute("Update  " + getDealerDatabase() + ".Ventas Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Update Tabla prospectoschecklist">
        command.execute("Update  " + getDealerDatabase() + ".prospectoschecklist Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Update Tabla prospectosdocumentospordigitalizar Set">
        command.execute("Update  " + getDealerDatabase() + ".prospectosdocumentospordigitalizar Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Update Tabla prospectosarchivosadjuntos">
        command.execute("Update  " + getDealerDatabase() + ".prospectosarchivosadjuntos Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Update tabla mensajespublicacion">
        command.execute("Update  " + getDealerDatabase() + ".mensajespublicacion Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Update tabla prospectoschatswhatsapp">
        command.execute("Update  " + getDealerDatabase() + ".prospectoschatswhatsapp Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Update tabla conversacioneswhatsapp">
        command.execute("Update  " + getDealerDatabase() + ".conversacioneswhatsapp Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Update Tabla Inventario">
        command.execute("Update  " + baseDeDatos + ".Inventario Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Update Tabla Prospectos Interesados">
        command.execute("Update  " + getDataBaseInventario() + ".prospectosinteresados Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Update Tabla Tokens BDC">
        ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
        // Tokens live in the sicopbdc database and are keyed by Id, so a connection on the
        // sicopbdc pool is opened and closed just for this update.
        connectionManager.execute("Update sicopbdc.Tokens Set Id = '" + IdProspecto + "' Where Id = '" + IdProspectoDos + "' ");
        connectionManager.close();
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Delete Tabla Prospectos Subastas">
        command.execute("Delete From " + getDealerDatabase() + ".ProspectosSubastas Where IdProspecto = '" + IdProspectoDos + "'");
        //</editor-fold>

        renombrarFichero(IdProspecto, IdProspectoDos);
    }

    /**
     * For each follow-up of the prospect that is still pending (Cumplida in year 1900), deletes
     * the type 'D' messages whose Referencia is that IdSeguimiento. The same connection runs both
     * the query and the deletes.
     */
    private void getDeleteMensajes(String IdProspecto) {
        //<editor-fold defaultstate="collapsed" desc="Objeto Consultar Seguimiento prospecto">
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        //</editor-fold>

        if (command.executeQuery("Select IdSeguimiento from  " + getDealerDatabase() + ".Seguimientos  Where IdProspecto = '" + IdProspecto + "' And Year(Cumplida) = 1900 ")) {
            while (command.next()) {
                command.execute("Delete From " + getDealerDatabase() + ".mensajes Where Referencia = '" + command.getString("IdSeguimiento") + "' And Tipo='D'");
            }
        }
        command.close();
    }

    /**
     * Deletes the second prospect's row from the session's BaseDeDatos database. Only if that
     * delete runs does it move the related rows to the target. It returns whether the delete ran.
     * The inventory database is chosen the same way as in updateTablas.
     */
    private boolean deleteProspectoDuplicado(String IdProspecto, ConnectionManager command, String IdProspectoDos, String idPropietario) {
        boolean b = false;

        //<editor-fold defaultstate="collapsed" desc="key DataBase Inventario">
        String baseDeDatos = "1".equals(getParametroDeSistema("Inventario", "Centralizado")) ? getBrandDatabase()
                : getDataBaseInventario();

        if ("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado")) && null != getParametroDeSistema("Habilitar", "TipoInventario")) {
            switch (getParametroDeSistema("Habilitar", "TipoInventario")) {
                case "0":
                    baseDeDatos = getDataBaseInventario();
                    break;
                case "1":
                    baseDeDatos = getParametroDeSistema("Obtener", "NombreInventarioGrupo");
                    break;
                case "2":
                    baseDeDatos = getBrandDatabase();
                    break;
                default:
                    break;
            }
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Delete Tabla Prospectos">
        StringBuilder sb = new StringBuilder();

        sb.append("Delete From ");
        sb.append(getSessionValue("BaseDeDatos"));
        sb.append(".Prospectos ");
        sb.append("Where IdProspecto = '");
        sb.append(IdProspectoDos);
        sb.append("';");

        if (command.execute(sb.toString())) {
            b = true;

            // A follow-up tied to document digitization is kept off the move. For example, an id
            // "X" adds "And IdSeguimiento<>'X'" to both follow-up updates, so that row stays under
            // the second id; an empty id adds no condition.
            String idSeguimiento = getIdSeguimientoDigitalizacion(IdProspectoDos);
            String w;

            //<editor-fold defaultstate="collapsed" desc="Condicion para update seguimiento">
            if ("".equals(idSeguimiento)) {//<editor-fold defaultstate="collapsed" desc="IdSeguimiento vacio">
                w = "";
            } else {//</editor-fold>
                w = " And IdSeguimiento<>'" + idSeguimiento + "' ";
            }
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Update Tabla Seguimientos">
            command.execute("Update  " + getDealerDatabase() + ".Seguimientos Set IdPropietario = '" + idPropietario + "' Where IdProspecto = '" + IdProspectoDos + "' And Year(Cumplida) = 1900 " + w);
            // Pending follow-ups first get the new owner; then every follow-up except the excluded
            // one is moved to the target id.
            command.execute("Update  " + getDealerDatabase() + ".Seguimientos Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "' " + w);
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Update Tabla Demostraciones">
            command.execute("Update  " + getDealerDatabase() + ".Demostraciones Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Update Tabla Ventas">
            command.execute("Update  " + getDealerDatabase() + ".Ventas Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Update Tabla prospectoschecklist">
            command.execute("Update  " + getDealerDatabase() + ".prospectoschecklist Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Update Tabla prospectosdocumentospordigitalizar Set">
            command.execute("Update  " + getDealerDatabase() + ".prospectosdocumentospordigitalizar Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Update Tabla prospectosarchivosadjuntos">
            command.execute("Update  " + getDealerDatabase() + ".prospectosarchivosadjuntos Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Update Tabla Inventario">
            command.execute("Update  " + baseDeDatos + ".Inventario Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Delete Tabla ProspectosSubastas">
            command.execute("Delete From " + getDealerDatabase() + ".ProspectosSubastas Where IdProspecto = '" + IdProspectoDos + "'");
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Delete Tabla ProspectosTipoNegocio">
            ConnectionManager commandDelete = new ConnectionManager(getServerPoolName());
            // Business-type rows are deleted on their own connection, which is closed at once.
            commandDelete.execute("Delete From " + getDealerDatabase() + ".ProspectosTipoNegocio Where IdProspecto = '" + IdProspectoDos + "'");
            commandDelete.close();
            //</editor-fold>

            renombrarFichero(IdProspecto, IdProspectoDos);
        }
        //</editor-fold>

        return b;
    }

    /**
     * Marks a prospect as rejected for duplicity. It inserts a Rechazos row, sets the prospect's
     * status and blocks it, then opens a closed process with a completed follow-up, updates the
     * three process stages and sends a disposition. Everything after the rejection insert depends
     * on both the insert and the prospect update succeeding.
     */
    private void getRechazo(Prospectos prospecto) {
        //<editor-fold defaultstate="collapsed" desc="Objeto tabla Rechazo">
        Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
        //</editor-fold>

        rechazos.setTimeZone(getSessionValue("ZonaHoraria"));
        // The table is prepared for insert from the request first. Every setValue below runs after
        // this, so those calls decide the final column values.
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{rechazos});

        //<editor-fold defaultstate="collapsed" desc=" Instancia tabla distribuidores ">
        Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
        // Finds the prospect's distributor in sicopbdc to learn which brand's status list applies.
        distribuidores.search("IdDistribuidor='" + getIdDistribuidor(prospecto) + "'");
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Status">
        Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
        // Looks for a BPM status of type 'D' for the distributor's brand, or for the session brand
        // when the distributor has no IdMarca.
        status.search("IdMarca='" + (distribuidores.isEmpty("IdMarca")? getSessionValue("IdMarca"): distribuidores.getValue("IdMarca")) + "' And BPM=1 And Tipo = 'D' limit 1");

        if (status.isEmpty()) {
            // If the distributor's brand has no such status, the search is repeated with the
            // session brand.
            status.search("IdMarca='" + getSessionValue("IdMarca") + "' And BPM=1 And Tipo = 'D' limit 1");
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Rechazo">
        rechazos.setValue("IdAuto", prospecto.getValue("IdAuto"));
        rechazos.setValue("IdProducto", prospecto.getValue("IdProducto"));
        rechazos.setValue("IdFuente", prospecto.getValue("IdFuente"));
        // Multi-tracking uses the status found above; otherwise the system parameter
        // Status/Rechazo gives the status.
        rechazos.setValue("IdStatus",isMultiSeguimiento()
                                     ? status.getValue("IdStatus")
                                     : getParametroDeSistema("Status", "Rechazo"));
        rechazos.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
        rechazos.setValue("IdMotivoDeRechazo", getParametroDeSistema("Duplicados", "MotivoDeRechazo"));
        rechazos.setValue("IdTipoDeRechazo", getParametroDeSistema("Duplicados", "TipoDeRechazo"));
        rechazos.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));
        rechazos.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
        rechazos.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
        // The modified, date and registration stamps all take the current scheduled time from
        // getFechaProgramada(true).
        rechazos.setValue("Modificado", getFechaProgramada(true));
        rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
        rechazos.setValue("IdEjecutivo", prospecto.getValue("IdEjecutivo"));
        rechazos.setValue("Fecha", getFechaProgramada(true));
        rechazos.setValue("Registro", getFechaProgramada(true));
        rechazos.setValue("Tipo", getParameter("TipoRechazo"));
        rechazos.setValue("Sincronizado", 0);
        if (isValidParameter("IdMarcaRechazo")) {
            rechazos.setValue("IdMarcaRechazo", getParameter("IdMarcaRechazo"));
        } else {
            // When no brand or vehicle is submitted, these fixed all-zero codes are stored.
            rechazos.setValue("IdMarcaRechazo", "000");
        }
        if (isValidParameter("IdAutoRechazo")) {
            rechazos.setValue("IdAutoRechazo", getParameter("IdAutoRechazo"));
        } else {
            rechazos.setValue("IdAutoRechazo", "0000000000");
        }
        rechazos.setValue("IdCreado", prospecto.getValue("IdCreado"));
        // Replaces the IdEjecutivo set above, so the rejection is attributed to the prospect's
        // owner.
        rechazos.setValue("IdEjecutivo", prospecto.getValue("IdPropietario"));
        rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
        rechazos.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Prospecto">
        prospecto.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));
        // The prospect gets the same status as the rejection row.
        prospecto.setValue("IdStatus", isMultiSeguimiento()
                                       ? status.getValue("IdStatus")
                                       : getParametroDeSistema("Status", "Rechazo"));
        prospecto.setValue("IdAuto", prospecto.getValue("IdAuto"));
        prospecto.setValue("IdModificado", getSessionValue("IdUsuario"));
        // Blocked and active, with FechaInactivo reset to the 1900 sentinel.
        prospecto.setValue("Bloqueado", true);
        prospecto.setValue("Inactivo", false);
        prospecto.setValue("FechaInactivo", "1900-01-01 00:00:00");
        //</editor-fold>

        if (isValidParameter("IdTipoDeCompra")) {
            prospecto.setValue("IdTipoDeCompra", getParameter("IdTipoDeCompra"));
        }

        // The prospect is updated only after the rejection row is inserted, and the follow-up
        // steps run only when both succeed.
        if (rechazos.insert()) {
            if (prospecto.update()) {
                //<editor-fold defaultstate="collapsed" desc="ProspectosTipoNegocios Insert">
                String idProceso = insertProspectoTipoNegocioRechazo(prospecto.getValue("IdProspecto"));
                //</editor-fold>

                //<editor-fold defaultstate="collapsed" desc="Update Prospectos tipo  Negocio">
                ConnectionManager connection = getConnectionManager(getServerPoolName());
                // The process just created for the rejection is switched off right away, so it
                // stays as a closed record.
                connection.execute("Update  " + getDealerDatabase() + ".ProspectosTipoNegocio Set Activo = 0  Where IdProceso = '" + idProceso + "' ");
                connection.close();
                //</editor-fold>

                //<editor-fold defaultstate="collapsed" desc="Insertar seguimiento">
                getInsertSeguimiento(prospecto, idProceso);
                //</editor-fold>

                //<editor-fold defaultstate="collapsed" desc="Actualizar procesos">
                getActualizaProceso(prospecto.getValue("IdProspecto"), 1);
                // getActualizaProceso is called with the values 1, 2 and 3, one after another, for
                // the same prospect.
                getActualizaProceso(prospecto.getValue("IdProspecto"), 2);
                getActualizaProceso(prospecto.getValue("IdProspecto"), 3);
                //</editor-fold>

                //<editor-fold defaultstate="collapsed" desc="sendDispoMW">
                SendDispositionObject dispositionObject=new SendDispositionObject();
                dispositionObject.setIdProspecto(prospecto.getValue("IdProspecto"));
                dispositionObject.setIdMotivoDeRechazo(rechazos.getValue("IdMotivoDeRechazo"));

                // The executive type sent with the disposition is "BDC" when the dealer database
                // name contains BDC, and "TRADICIONAL" otherwise.
                if (!getDealerDatabase().contains("BDC")) {
                    dispositionObject.setTipoEjecutivo("TRADICIONAL");
                } else {
                    dispositionObject.setTipoEjecutivo("BDC");
                }

                dispositionObject.setFecha(getFechaProgramada(true, getSessionValue("ZonaHoraria")));

                // Sends the disposition object with the code "18".
                sendDispoMW(dispositionObject, "18");
                //</editor-fold>
            }
        }
    }

    /**
     * Adds a ProspectosTipoNegocio row for the given prospect and returns the IdProceso generated
     * for it. The prospect is reloaded from the database, so the status written by the update just
     * before is what gets copied.
     */
    private String insertProspectoTipoNegocioRechazo(String idProspectoSegundo) {
        //<editor-fold defaultstate="collapsed" desc="Objeto tabla Prospectos">
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search("IdProspecto='" + idProspectoSegundo + "'");
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Objeto tabla ProspectosTipoDeNegocio">
        ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        //</editor-fold>

        prospectosTipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
        prospectosTipoNegocio.addRow();
        prospectosTipoNegocio.setValue("IdProspecto", idProspectoSegundo);
        // The business type comes from the request when given, otherwise from the system parameter
        // TipoNegocio/Venta.
        prospectosTipoNegocio.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio")
                                                                                          : getParametroDeSistema("TipoNegocio", "Venta"));
        prospectosTipoNegocio.setValue("Registro", getFechaProgramada(true));
        prospectosTipoNegocio.setValue("IdFuente", prospecto.getValue("IdFuente"));
        prospectosTipoNegocio.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
        prospectosTipoNegocio.setValue("IdStatus", prospecto.getValue("IdStatus"));
        prospectosTipoNegocio.setValue("IdTipoDeCierre",  getParameter("IdTipoDeCierre"));
        prospectosTipoNegocio.setValue("IdTipoPrimerContacto", prospecto.getValue("IdTipoPrimerContacto"));
        prospectosTipoNegocio.setValue("IdAuto", prospecto.getValue("IdAuto"));
        prospectosTipoNegocio.setValue("Modelo", prospecto.getValue("Modelo"));
        prospectosTipoNegocio.setValue("IdProducto", prospecto.getValue("IdProducto"));
        prospectosTipoNegocio.setValue("IdColor", prospecto.getValue("IdColor"));

        prospecto.setValue("Lead", false);
        prospecto.setValue("Recepcion", false);
        prospecto.setValue("Activo", false);

        // Fills IdProcess before the insert so the id can be read back afterwards and returned to
        // the caller.
        prospectosTipoNegocio.initColumn(CommonConstants.TransactionType.Insert, prospectosTipoNegocio, prospectosTipoNegocio.getColumn("IdProceso"));
        prospectosTipoNegocio.insert();

        return prospectosTipoNegocio.getValue("IdProceso");
    }

    /**
     * Inserts a follow-up that is already completed, with Programada and Cumplida both set to now.
     * It belongs to the prospect's owner and is linked to the given process. It returns the
     * generated IdSeguimiento.
     */
    private String getInsertSeguimiento(Prospectos prospectos, String idProceso) {

        //<editor-fold defaultstate="collapsed" desc="Objeto tabla Seguimientos">
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        //</editor-fold>

        seguimientos.setTimeZone(getSessionValue("ZonaHoraria"));

        // When the prospect has an origin that is set, is not "000000" and differs from the
        // session's IdBaseDeDatos, the new IdSeguimiento gets the prefix "D" through a column
        // dependency.
        if (!prospectos.isEmpty("IdOrigen") && !"000000".equals(prospectos.getValue("IdOrigen")) && !getSessionValue("IdBaseDeDatos").equals(prospectos.getValue("IdOrigen"))) {
            seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
        }
        // Blanks the id so that a new IdSeguimiento is produced when the row is inserted.
        seguimientos.setValue("IdSeguimiento", "");

        // Request values are loaded after the dependency is set; the setValue calls that follow
        // then decide the final column values.
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {seguimientos});

        seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
        seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
        // Activity, sale, purchase, closing, source and subcampaign are all set to the all-zero
        // code.
        seguimientos.setValue("IdTipoActividad", "0000000000");
        seguimientos.setValue("IdTipoActividadDetalle", "0000000000");
        seguimientos.setValue("IdTipoDeVenta", "0000000000");
        seguimientos.setValue("IdTipoDeCompra", "0000000000");
        seguimientos.setValue("IdTipoDeCierre", "0000000000");
        seguimientos.setValue("IdFuente", "0000000000");
        seguimientos.setValue("IdSubcampana", "0000000000");
        seguimientos.setValue("Observaciones", "Seguimiento de Duplicidad");
        seguimientos.setValue("ObservacionesCumplimiento", "Cumplido por Duplicidad");
        seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
        seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
        seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
        seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
        seguimientos.setValue("Programada", getFechaProgramada(true));
        seguimientos.setValue("Cumplida", getFechaProgramada(true));
        seguimientos.setValue("IdProceso", idProceso);
        // Aviso settings are derived from the Programada value set just above, so this call must
        // come after it.
        initSeguimientosAviso(seguimientos, seguimientos.getValue("Programada"));
        seguimientos.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));

        // insert is called with false, and the generated id is then read back for the return
        // value.
        seguimientos.insert(false);
        return seguimientos.getValue("IdSeguimiento");
    }
}
