/*
 * Merges two duplicate prospects into one during a single request. The constructor reads the two
 * ids, copies the submitted form fields onto the first (surviving) prospect and checks the phones
 * and e-mails, and only then clears the duplicate links and saves both records. Once both saves
 * succeed, updateTablas moves the second prospect's follow-ups, sales, attachments, inventory and
 * other child rows onto the survivor. A system parameter then decides whether
 * deleteProspectoDuplicado removes the second prospect or getRechazo closes it as a rejection. The
 * validators report failures through the shared messageTitle and mensaje fields, and the response
 * is a reactivation prompt, a refreshed duplicates grid, a mobile redirect or closing the desktop
 * page.
 */
package com.caldedex.web.pages.prospectos.duplicados.bdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.marca.SubCampana;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Request parameters, session values, system parameters and database names all come from the
 * inherited CALDEDEXCommonCodeUnified helpers, and the whole merge runs inside the constructor, so
 * creating the page performs it.
 */
public class UnionProspectosPage extends CALDEDEXCommonCodeUnified {
    /**
     * Title and text of the last validation failure. isValidTelefono and isValideMail overwrite
     * both on each failure, so when several values fail, the message shown belongs to the last one
     * checked.
     */
    private String messageTitle;
    private String mensaje;

    public UnionProspectosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Set when the merged prospect takes the second prospect's owner. It later triggers
        // updateSeguimientos, so follow-ups are updated for the ownership change.
        boolean ban = false;
        // The id in Clave survives the merge, and the other id is whichever of
        // ClavePrimerProspecto and ClaveSegundoProspecto is not the Clave value. For example,
        // Clave=A, ClavePrimerProspecto=A, ClaveSegundoProspecto=B gives survivor A and second B,
        // while Clave=B with ClavePrimerProspecto=A gives survivor B and second A, so either side
        // can be chosen as survivor.
        String idProspectoPrimer = escapeValue(getParameter("Clave"));
        String idProspectoSegundo;
        if (getParameter("ClavePrimerProspecto").equals(getParameter("Clave"))) {
            idProspectoSegundo = escapeValue(getParameter("ClaveSegundoProspecto"));
        } else {
            idProspectoSegundo = escapeValue(getParameter("ClavePrimerProspecto"));
        }
        // Both ids are required. When either is empty the page only shows the selection error and
        // writes nothing.
        if ("".equals(idProspectoSegundo) || "".equals(idProspectoPrimer)) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Prospectos Duplicados");
            getResponseScript().addError("Debe seleccionar un prospecto.");
            getResponseScript().showMessage();
        } else {
            // This connection is shared by the duplicate-link deletes, updateTablas,
            // deleteProspectoDuplicado and updateSeguimientos, and it is closed once after the
            // merge block.
            ConnectionManager command = new ConnectionManager(getServerPoolName());
            // Both prospects are loaded before any field is copied, so later reads from
            // prospectoSegundo see its stored values, not the merged ones.
            Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospecto.search("IdProspecto='" + idProspectoPrimer + "'");
            Prospectos prospectoSegundo = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectoSegundo.search("IdProspecto='" + idProspectoSegundo + "'");
            Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            ejecutivo.search("IdEjecutivo='" + prospecto.getValue("IdPropietario") + "'");
            Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
            SubCampana subCampana = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
            // Each of the following blocks copies one form field onto the survivor only when
            // isValidParameter accepts it, so fields the form leaves out keep the survivor's
            // stored value.
            if (isValidParameter("NombreUnionProspecto")) {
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
            // A value of 0 keeps the survivor's own owner. Any other value, or no value, hands
            // ownership to the second prospect's owner and sets ban.
            if ("0".equals(getParameter("IdAccionEjecutivoSegundoProspecto"))) {
                prospecto.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
            } else {
                prospecto.setValue("IdPropietario", prospectoSegundo.getValue("IdPropietario"));
                ban = true;
            }
            if (isValidParameter("Telefono1UnionProspecto")) {
                prospecto.setValue("Telefono1", getParameter("Telefono1UnionProspecto"));
            }
            // Source and sub-campaign are looked up by their Nombre and only change when the
            // survivor is not a lead. The submitted name is escaped before it goes into the quoted
            // search condition.
            if (isValidParameter("FuenteUnionProspecto") && !prospecto.getBoolean("Lead")) {
                fuentes.search("Nombre='" + escapeValue(getParameter("FuenteUnionProspecto")) + "'");
                prospecto.setValue("IdFuente", fuentes.getValue("IdFuente"));
            }
            if (isValidParameter("SubCampanaUnionProspecto") && !prospecto.getBoolean("Lead")) {
                subCampana.search("Nombre='" + escapeValue(getParameter("SubCampanaUnionProspecto")) + "'");
                // Falls back to the dealer database when the brand has no matching sub-campaign
                if(subCampana.isEmpty()){
                    subCampana = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
                    subCampana.search("Nombre='" + escapeValue(getParameter("SubCampanaUnionProspecto")) + "'");
                }
                prospecto.setValue("IdSubCampana", subCampana.getValue("IdSubCampana"));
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

            // Saving depends on every submitted phone and e-mail passing. Because of the &&,
            // e-mails are only checked once all phones pass, and on failure the final else shows
            // the stored message without writing anything.
            if (getTelefonos() && geteMail()) {
                // The link table can hold the pair in either direction, so both orderings are
                // deleted before the duplicate flags are cleared on both records.
                deleteDuplicado(prospecto.getValue("IdProspecto"), prospectoSegundo.getValue("IdProspecto"), command);
                deleteDuplicado(prospectoSegundo.getValue("IdProspecto"), prospecto.getValue("IdProspecto"), command);
                prospecto.setValue("Duplicado", false);
                prospecto.setValue("DuplicadoBDC", false);
                prospectoSegundo.setValue("Duplicado", false);
                prospectoSegundo.setValue("DuplicadoBDC", false);
                prospecto.setValue("Registro", prospecto.getValue("Registro"));

                // A survivor that is both a lead and blocked is saved unblocked. A non-lead
                // survivor keeps its blocked flag.
                if (prospecto.getBoolean("Lead") && prospecto.getBoolean("Bloqueado")) {
                    prospecto.setValue("Bloqueado", false);
                }
                // The second record is only updated when the first update succeeds. Every
                // follow-on step below needs both updates to succeed; otherwise the flow goes
                // straight to the response logic.
                if (prospecto.update() && prospectoSegundo.update()) {

                    // IdShift stays empty when PROSPECTOSCRM has no row for the survivor, and only
                    // the first row is read. It is then passed to getDispositions with the second
                    // prospect and code 25.
                    String idShift = "";
                    ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                    if (connectionManager.executeQuery("SELECT IdShift FROM " + getDealerDatabase() + ".PROSPECTOSCRM WHERE IdProspecto='" + prospecto.getValue("IdProspecto") + "';")) {
                        if (connectionManager.next()) {
                            idShift = connectionManager.getString("IdShift");
                        }
                    }
                    connectionManager.close();

                    getDispositions(prospectoSegundo, "25", idShift);
                    // With the enrichment parameter set to 1, the survivor's merged name, office
                    // phone, e-mail and id are passed to getEnvioXMLMDM with flag 1.
                    if ("1".equals(getParametroDeSistema("Habilitar", "DatosEnriquecimientoNissan"))) {
                        getEnvioXMLMDM(prospecto.getValue("Nombre"), prospecto.getValue("Paterno"), prospecto.getValue("Materno"), prospecto.getValue("Oficina1"), prospecto.getValue("eMail"), prospecto.getValue("IdProspecto"), "1");
                    }
                    // Order matters here. The duplicate record and the survey closure use the
                    // second id first, updateTablas then moves its child rows onto the survivor,
                    // and only after that is the second prospect deleted or rejected.
                    getInsertProspectoDuplicado(idProspectoPrimer, idProspectoSegundo);
                    searchPoolsProspectos(idProspectoSegundo);
                    updateTablas(prospecto.getValue("IdProspecto"), command, idProspectoSegundo, prospecto.getValue("IdPropietario"));
                    // With EliminarProspectoDuplicado set to 1 the second prospect row is deleted.
                    // Otherwise the row stays and is closed with a rejection, a new business
                    // process and a fulfilled follow-up.
                    if ("1".equals(getParametroDeSistema("Habilitar", "EliminarProspectoDuplicado"))) {
                        deleteProspectoDuplicado(prospecto.getValue("IdProspecto"), command, idProspectoSegundo, prospecto.getValue("IdPropietario"));
                    } else {
                        getRechazo(prospectoSegundo);
                    }
                    if ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                        // The same flag is used to resynchronise both records, and it is true only
                        // when the HabilitarDigital session flag is on and MarcarLead is 1.
                        boolean isBdc = getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead"));

                        prospecto.sincronizarProspecto(isBdc);
                        prospectoSegundo.sincronizarProspecto(isBdc);

                    }
                    // Runs only when ownership moved to the second prospect's owner, and it
                    // receives the survivor id and that owner id.
                    if (ban) {
                        updateSeguimientos(prospecto.getValue("IdProspecto"), prospectoSegundo.getValue("IdPropietario"), command);
                    }
                    getNotificacionVistoDuplicado(idProspectoPrimer);
                }
                // The shared connection is closed here whether or not the updates succeeded, and
                // nothing after this point uses it.
                command.close();

                // The reactivation check runs on the survivor's status even if the saves failed.
                // The status type is read from the brand database, and a non-empty IdStatus with
                // type R, E, S or F (compared ignoring case) makes the page ask whether to
                // reactivate.
                boolean reactivar = false;
                Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
                status.search(" IdStatus = '" + prospecto.getValue("IdStatus") + "' ");
                if (!prospecto.isEmpty("IdStatus") && ("R".equalsIgnoreCase(status.getValue("Tipo")) || "E".equalsIgnoreCase(status.getValue("Tipo")) || "S".equalsIgnoreCase(status.getValue("Tipo")) || "F".equalsIgnoreCase(status.getValue("Tipo")))) {
                    reactivar = true;
                }
                if (reactivar) {
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Prospecto duplicado");
                    getResponseScript().addInfo("¿Desea reactivar al prospecto?");
                    getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("prospectos/duplicados/reactivar.html?Proceso=1"), false);
                    getResponseScript().addMessageButton(getSystemImage("actions/cancel.png"), "Cancelar", getURL("prospectos/duplicados/reactivar.html?Proceso=0"), false);
                    getResponseScript().showMessage();
                } else if (isValidParameter("GridDuplicados")) {
                    int countProspectos = getTotalDuplicados(idProspectoPrimer);
                    if (countProspectos == 0) {
                        getResponseScript().reloadRequestDesktopParentPage();
                        getResponseScript().closeRequestDesktopPage();
                    } else {
                        getGridProspectosDuplicados(idProspectoPrimer);
                    }
                } else if ("1".equals(getIsMobile())) {
                    String returnUrl = String.valueOf(request.getSession().getAttribute("ReturnUrl"));
                    getResponseScript().navigateTo(getURL(returnUrl));
                } else {
                    // Desktop clients get the ReloadRequestDesktop session value set to 1 before
                    // the parent page is reloaded and this page is closed.
                    request.getSession().setAttribute("ReloadRequestDesktop", "1");
                    getResponseScript().reloadRequestDesktopParentPage();
                    getResponseScript().closeRequestDesktopPage();
                }
            } else {
                // Shows whichever validation message the validators last stored in the shared
                // fields.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle(messageTitle);
                getResponseScript().addError(mensaje);
                getResponseScript().showMessage();
            }
        }
    }

    /**
     * Doubles backslashes and single quotes so the value can sit inside the single-quoted SQL
     * literals built throughout this class; null stays null. For example, a'b\c becomes a''b\\c.
     */
    private String escapeValue(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Checks each phone field the request carries, and absent fields count as valid. All five
     * checks run before the && is evaluated, so each failing field overwrites the shared message,
     * and the one shown comes from the last failure in the order Telefono1, Telefono2, Oficina1,
     * Oficina2, Celular.
     */
    private boolean getTelefonos() {
        boolean tel1;
        boolean tel2;
        boolean oficina1;
        boolean oficina2;
        boolean celular;

        tel1 = isValidParameter("Telefono1UnionProspecto") ? isValidTelefono(getParameter("Telefono1UnionProspecto")) : true;
        tel2 = isValidParameter("Telefono2UnionProspecto") ? isValidTelefono(getParameter("Telefono2UnionProspecto")) : true;
        oficina1 = isValidParameter("Oficina1UnionProspecto") ? isValidTelefono(getParameter("Oficina1UnionProspecto")) : true;
        oficina2 = isValidParameter("Oficina2UnionProspecto") ? isValidTelefono(getParameter("Oficina2UnionProspecto")) : true;
        celular = isValidParameter("CelularUnionProspecto") ? isValidTelefono(getParameter("CelularUnionProspecto")) : true;

        return tel1 && tel2 && oficina1 && oficina2 && celular;
    }

    /**
     * A value shorter than getNumeracionPais fails with a message naming that minimum and is never
     * searched; otherwise getSearchTelefono decides. If getNumeracionPais returned 10, a
     * 9-character value would fail on length and a 10-character one would go to the search.
     */
    private boolean isValidTelefono(String telefono) {
        boolean banValidacion;
        if (telefono.length() >= getNumeracionPais()) {
            banValidacion = getSearchTelefono(telefono);
            if (!banValidacion) {
                messageTitle = "Validacion de telefono.";
                mensaje = "Telefono no valido.";
            }
        } else {
            banValidacion = false;
            messageTitle = "Validacion de telefono.";
            mensaje = "Telefono no valido, longitud minima de " + getNumeracionPais();
        }

        return banValidacion;
    }

    /**
     * An e-mail field is only checked when it is present and not blank after trimming, so a blank
     * field counts as valid rather than rejected.
     */
    private boolean geteMail() {
        boolean eMail;
        boolean eMailOficina;

        eMail = isValidParameter("eMailUnionProspecto") && !"".equals(getParameter("eMailUnionProspecto").trim()) ? isValideMail(getParameter("eMailUnionProspecto")) : true;
        eMailOficina = isValidParameter("eMailOficinaUnionProspecto") && !"".equals(getParameter("eMailOficinaUnionProspecto").trim()) ? isValideMail(getParameter("eMailOficinaUnionProspecto")) : true;

        return eMail && eMailOficina;
    }

    /**
     * The address is trimmed before the search, so surrounding spaces do not make it fail. A
     * failure stores the e-mail message.
     */
    private boolean isValideMail(String eMail) {
        boolean banValidacion;
        banValidacion = getSearchEmail(eMail.trim());
        if (!banValidacion) {
            messageTitle = "Validacion de Email.";
            mensaje = "Email no valido.";
        }

        return banValidacion;
    }

    /**
     * Fulfils the second prospect's follow-ups whose Cumplida is still 1900-01-01, skipping types
     * P and E. The select and the updates use separate connections, so the result set is still
     * being read while each row is updated. Each row gets Cumplida set to Now(), Exitosa 0 and a
     * fixed note. Returns true if at least one update succeeded, and false when no row matched.
     */
    private boolean getCumplirSeguimientos(String idProspectoDos) {
        boolean ban = false;
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        ConnectionManager connectionU = getConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();

        sb.append("SELECT IdSeguimiento FROM ");
        sb.append(getDealerDatabase());
        sb.append(".seguimientos where IdProspecto='");
        sb.append(idProspectoDos);
        sb.append("' And Tipo<>'P' And Tipo<>'E' And Cumplida='1900-01-01 00:00:00';");
        if (connection.executeQuery(sb.toString())) {
            while (connection.next()) {
                if (connectionU.execute("Update " + getDealerDatabase() + ".Seguimientos Set cumplida=Now(), Exitosa = 0, ObservacionesCumplimiento = 'Seguimiento cumplido de duplicidad' where IdSeguimiento='" + connection.getString("IdSeguimiento") + "';")) {
                    ban = true;
                }
            }
        }
        connectionU.close();
        connection.close();

        return ban;
    }

    /**
     * Moves everything tied to the second prospect onto the survivor. Messages are deleted first,
     * while the open follow-ups of both ids still carry their original prospect ids, and the
     * inventory database is chosen before any update runs.
     */
    private void updateTablas(String IdProspecto, ConnectionManager command, String IdProspectoDos, String idPropietario) {
        getDeleteMensajes(IdProspecto);
        getDeleteMensajes(IdProspectoDos);

        // Inventory database: the brand database when inventory is centralised, the dealer
        // inventory database otherwise. With InventarioUnificado on, TipoInventario 0, 1 and 2
        // select the inventory database, the group inventory name parameter or the brand database,
        // and any other value keeps the first choice.
        String baseDeDatos = "1".equals(getParametroDeSistema("Inventario", "Centralizado")) ? getBrandDatabase() : getDataBaseInventario();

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

        // The second prospect row also gets the chosen owner before its child rows move.
        command.execute("Update  " + getDealerDatabase() + ".Prospectos Set IdPropietario = '" + idPropietario + "' Where IdProspecto = '" + IdProspectoDos + "'");

        // In multi-follow-up mode the second prospect's business processes move to the survivor as
        // inactive, and its open follow-ups are fulfilled. getCumplirSeguimientos must run before
        // the general Seguimientos move below, because it finds those rows by the second
        // prospect's id.
        if (isMultiSeguimiento()) {
            command.execute("Update  " + getDealerDatabase() + ".ProspectosTipoNegocio Set IdProspecto = '" + IdProspecto + "', Activo = 0  Where IdProspecto = '" + IdProspectoDos + "' ");
            getCumplirSeguimientos(IdProspectoDos);
        } else {
            // Otherwise the open follow-ups are attached to the survivor's newest active business
            // process. When the survivor has none, the newest process of the prospect named by the
            // request's IdProspecto parameter is used.
            ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectoTipoNegocio.search("IdProspecto='" + IdProspecto + "' And Activo = 1 ", " Registro Desc Limit 1");

            if (prospectoTipoNegocio.isEmpty()) {
                prospectoTipoNegocio.search("IdProspecto='" + getParameter("IdProspecto") + "' ", " Registro Desc Limit 1");
            }

            command.execute("Update  " + getDealerDatabase() + ".Seguimientos Set IdProspecto = '" + IdProspecto + "', IdProceso='" + prospectoTipoNegocio.getValue("IdProceso") + "'  Where IdProspecto = '" + IdProspectoDos + "' And Year(Cumplida) = 1900 ");
            command.execute("Update  " + getDealerDatabase() + ".Seguimientos Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "' And Year(Cumplida) = 1900 ");
        }

        // This unconditional move catches every remaining follow-up, fulfilled or not. The
        // statements after it repoint demonstrations, sales, checklists, documents, attachments,
        // publications, WhatsApp chats, inventory and interested records the same way.
        command.execute("Update  " + getDealerDatabase() + ".Seguimientos Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        command.execute("Update  " + getDealerDatabase() + ".Demostraciones Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        command.execute("Update  " + getDealerDatabase() + ".Ventas Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        command.execute("Update  " + getDealerDatabase() + ".prospectoschecklist Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        command.execute("Update  " + getDealerDatabase() + ".prospectosdocumentospordigitalizar Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        command.execute("Update  " + getDealerDatabase() + ".prospectosarchivosadjuntos Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        command.execute("Update  " + getDealerDatabase() + ".mensajespublicacion Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        command.execute("Update  " + getDealerDatabase() + ".prospectoschatswhatsapp Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        command.execute("Update  " + getDealerDatabase() + ".conversacioneswhatsapp Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        command.execute("Update  " + baseDeDatos + ".Inventario Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
        command.execute("Update  " + getDataBaseInventario() + ".prospectosinteresados Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");

        // Tokens live in the sicopbdc database, reached through their own pool, and are matched on
        // Id rather than IdProspecto.
        ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
        connectionManager.execute("Update sicopbdc.Tokens Set Id = '" + IdProspecto + "' Where Id = '" + IdProspectoDos + "' ");
        connectionManager.close();

        // Auction rows of the second prospect are deleted rather than moved, and renombrarFichero
        // receives both ids as the last step.
        command.execute("Delete From " + getDealerDatabase() + ".ProspectosSubastas Where IdProspecto = '" + IdProspectoDos + "'");
        renombrarFichero(IdProspecto, IdProspectoDos);
    }

    /**
     * Opens a new business process row for the given prospect, copying its stored registration,
     * contact, source, status and product values. The business type comes from the request, or
     * from the system default for sales. IdProceso is initialised for insertion before insert, and
     * its value is returned so getRechazo can deactivate the process and tie a follow-up to it.
     */
    private String insertProspectoTipoNegocioRechazo(String idProspectoSegundo) {
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search("IdProspecto='" + idProspectoSegundo + "'");

        ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectosTipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
        // addRow starts a fresh row, so insert adds a process instead of changing an existing one.
        prospectosTipoNegocio.addRow();
        prospectosTipoNegocio.setValue("IdProspecto", idProspectoSegundo);
        prospectosTipoNegocio.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
        prospectosTipoNegocio.setValue("Registro", prospecto.getValue("Registro"));
        prospectosTipoNegocio.setValue("PrimerContacto", prospecto.getValue("PrimerContacto"));
        prospectosTipoNegocio.setValue("IdFuente", prospecto.getValue("IdFuente"));
        prospectosTipoNegocio.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
        prospectosTipoNegocio.setValue("IdStatus", prospecto.getValue("IdStatus"));
        prospectosTipoNegocio.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
        prospectosTipoNegocio.setValue("IdTipoPrimerContacto", prospecto.getValue("IdTipoPrimerContacto"));
        prospectosTipoNegocio.setValue("IdAuto", prospecto.getValue("IdAuto"));
        prospectosTipoNegocio.setValue("Modelo", prospecto.getValue("Modelo"));
        prospectosTipoNegocio.setValue("IdProducto", prospecto.getValue("IdProducto"));
        prospectosTipoNegocio.setValue("IdColor", prospecto.getValue("IdColor"));
        prospecto.setValue("Lead", false);
        prospecto.setValue("Recepcion", false);
        prospecto.setValue("Activo", false);
        prospectosTipoNegocio.initColumn(CommonConstants.TransactionType.Insert, prospectosTipoNegocio, prospectosTipoNegocio.getColumn("IdProceso"));
        prospectosTipoNegocio.insert();

        return prospectosTipoNegocio.getValue("IdProceso");
    }

    /**
     * Deletes the type D messages whose Referencia is an open follow-up of the prospect, one
     * delete per follow-up found.
     */
    private void getDeleteMensajes(String IdProspecto) {
        ConnectionManager command = new ConnectionManager(getServerPoolName());

        if (command.executeQuery("Select IdSeguimiento from  " + getDealerDatabase() + ".Seguimientos  Where IdProspecto = '" + IdProspecto + "' And Year(Cumplida) = 1900 ")) {
            while (command.next()) {
                command.execute("Delete From " + getDealerDatabase() + ".mensajes Where Referencia = '" + command.getString("IdSeguimiento") + "' And Tipo='D'");
            }
        }
        command.close();
    }

    /**
     * Closes the given prospect as a rejection. The rejection row starts from the request's values
     * and then has most fields set explicitly. The prospect's status, closing type and blocked
     * flag only change in memory until update runs.
     */
    private void getRechazo(Prospectos prospecto) {
        Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
        rechazos.setTimeZone(getSessionValue("ZonaHoraria"));

        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{rechazos});

        // The status is looked up for the brand of the prospect's distributor, falling back to the
        // session brand when the distributor has no brand. The session brand is also tried again
        // when no matching status exists. Type D is used for leads and R otherwise, and only BPM
        // statuses qualify.
        Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
        distribuidores.search("IdDistribuidor='" + getIdDistribuidor(prospecto) + "'");

        Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
        status.search("IdMarca='" + (distribuidores.isEmpty("IdMarca") ? getSessionValue("IdMarca") : distribuidores.getValue("IdMarca")) + "' And BPM=1 And Tipo = '" + (prospecto.getBoolean("Lead") ? "D" : "R") + "' limit 1");

        if (status.isEmpty()) {
            status.search("IdMarca='" + getSessionValue("IdMarca") + "' And BPM=1 And Tipo = '" + (prospecto.getBoolean("Lead") ? "D" : "R") + "' limit 1");
        }
        rechazos.setValue("IdAuto", prospecto.getValue("IdAuto"));
        rechazos.setValue("IdProducto", prospecto.getValue("IdProducto"));
        rechazos.setValue("IdFuente", prospecto.getValue("IdFuente"));
        // In multi-follow-up mode the looked-up status is used; otherwise the configured rejection
        // status is used.
        rechazos.setValue("IdStatus", isMultiSeguimiento() ? status.getValue("IdStatus") : getParametroDeSistema("Status", "Rechazo"));
        rechazos.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
        // Leads get the discard reason and other prospects the rejection reason, both taken from
        // the Duplicados parameters.
        rechazos.setValue("IdMotivoDeRechazo", prospecto.getBoolean("Lead") ? getParametroDeSistema("Duplicados", "MotivoDeDescarte") : getParametroDeSistema("Duplicados", "MotivoDeRechazo"));
        rechazos.setValue("IdTipoDeRechazo", getParametroDeSistema("Duplicados", "TipoDeRechazo"));
        rechazos.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));
        rechazos.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
        rechazos.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
        rechazos.setValue("Modificado", getFechaProgramada(true));
        rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
        rechazos.setValue("IdEjecutivo", prospecto.getValue("IdEjecutivo"));
        rechazos.setValue("Fecha", getFechaProgramada(true));
        rechazos.setValue("Registro", getFechaProgramada(true));
        rechazos.setValue("Tipo", getParameter("TipoRechazo"));
        rechazos.setValue("Sincronizado", 0);

        // Without request values, the rejected brand and car get the fixed values 000 and
        // 0000000000.
        if (isValidParameter("IdMarcaRechazo")) {
            rechazos.setValue("IdMarcaRechazo", getParameter("IdMarcaRechazo"));
        } else {
            rechazos.setValue("IdMarcaRechazo", "000");
        }
        if (isValidParameter("IdAutoRechazo")) {
            rechazos.setValue("IdAutoRechazo", getParameter("IdAutoRechazo"));
        } else {
            rechazos.setValue("IdAutoRechazo", "0000000000");
        }

        // IdEjecutivo is set again here, so the stored executive is the prospect's owner, not the
        // IdEjecutivo value assigned earlier.
        rechazos.setValue("IdCreado", prospecto.getValue("IdCreado"));
        rechazos.setValue("IdEjecutivo", prospecto.getValue("IdPropietario"));
        rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
        rechazos.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
        prospecto.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));
        prospecto.setValue("IdStatus", isMultiSeguimiento() ? status.getValue("IdStatus") : getParametroDeSistema("Status", "Rechazo"));
        prospecto.setValue("IdAuto", prospecto.getValue("IdAuto"));
        prospecto.setValue("IdModificado", getSessionValue("IdUsuario"));
        // The rejected prospect is saved blocked but not inactive, with FechaInactivo reset.
        prospecto.setValue("Bloqueado", true);
        prospecto.setValue("Inactivo", false);
        prospecto.setValue("FechaInactivo", "1900-01-01 00:00:00");

        if (isValidParameter("IdTipoDeCompra")) {
            prospecto.setValue("IdTipoDeCompra", getParameter("IdTipoDeCompra"));
        }
        // Everything below needs both the rejection insert and the prospect update to succeed. The
        // new business process is deactivated at once, a fulfilled follow-up is attached to it,
        // getActualizaProceso runs for 1, 2 and 3, and a disposition is sent with code 18.
        if (rechazos.insert()) {
            if (prospecto.update()) {
                String idProceso = insertProspectoTipoNegocioRechazo(prospecto.getValue("IdProspecto"));

                ConnectionManager connection = getConnectionManager(getServerPoolName());
                connection.execute("Update  " + getDealerDatabase() + ".ProspectosTipoNegocio Set Activo = 0  Where IdProceso = '" + idProceso + "' ");
                connection.close();

                getInsertSeguimiento(prospecto, idProceso);
                getActualizaProceso(prospecto.getValue("IdProspecto"), 1);
                getActualizaProceso(prospecto.getValue("IdProspecto"), 2);
                getActualizaProceso(prospecto.getValue("IdProspecto"), 3);

                SendDispositionObject dispositionObject = new SendDispositionObject();
                dispositionObject.setIdProspecto(prospecto.getValue("IdProspecto"));
                dispositionObject.setIdMotivoDeRechazo(rechazos.getValue("IdMotivoDeRechazo"));
                // The executive type is BDC when the dealer database name contains BDC, and
                // TRADICIONAL otherwise.
                if (!getDealerDatabase().contains("BDC")) {
                    dispositionObject.setTipoEjecutivo("TRADICIONAL");
                } else {
                    dispositionObject.setTipoEjecutivo("BDC");
                }
                dispositionObject.setFecha(getFechaProgramada(true, getSessionValue("ZonaHoraria")));

                sendDispoMW(dispositionObject, "18");
            }
        }
    }

    /**
     * Inserts a follow-up that is already fulfilled, with Programada and Cumplida both set to now,
     * for the given process and the prospect's owner. When the prospect's IdOrigen is set, is not
     * 000000 and differs from the session IdBaseDeDatos, IdSeguimiento gets a D prefix dependency.
     */
    private String getInsertSeguimiento(Prospectos prospectos, String idProceso) {
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimientos.setTimeZone(getSessionValue("ZonaHoraria"));

        if (!prospectos.isEmpty("IdOrigen") && !"000000".equals(prospectos.getValue("IdOrigen")) && !getSessionValue("IdBaseDeDatos").equals(prospectos.getValue("IdOrigen"))) {
            seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
        }

        // IdSeguimiento is cleared before the request values are applied, and every field set
        // after initTableWithRequest overrides whatever the request supplied.
        seguimientos.setValue("IdSeguimiento", "");
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimientos});
        seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
        seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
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
        // The notice settings are derived from the Programada value set just above, so Programada
        // must be assigned first.
        initSeguimientosAviso(seguimientos, seguimientos.getValue("Programada"));
        seguimientos.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
        seguimientos.insert(false);

        return seguimientos.getValue("IdSeguimiento");
    }

    /**
     * Closes the prospect's survey entries. Only when at least one row has a status other than CL,
     * every row for that prospect is set to status CL and quality IC.
     */
    private void searchPoolsProspectos(String idProspecto) {
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        String query = "Select IdProspecto From " + getDealerDatabase() + ".EncuestasProspectos Where Status <> 'CL' And IdProspecto='" + idProspecto + "';";
        if (connectionManager.executeQuery(query)) {
            if (connectionManager.next()) {
                connectionManager.execute("Update " + getDealerDatabase() + ".encuestasprospectos set Status='CL' , Calidad='IC' Where IdProspecto='" + idProspecto + "';");
            }
        }
        connectionManager.close();
    }

    /**
     * Removes one direction of a duplicate link from the link table in the session's BaseDeDatos
     * database; the constructor calls it with the ids in both orders. Returns what execute
     * reports.
     */
    public boolean deleteDuplicado(String primerProspecto, String segundoProspecto, ConnectionManager command) {
        boolean b = false;
        StringBuilder sb = new StringBuilder();

        sb.append("Delete From ");
        sb.append(getSessionValue("BaseDeDatos"));
        sb.append(".prospectosduplicadosids ");
        sb.append("Where IdProspecto='");
        sb.append(primerProspecto);
        sb.append("' And IdProspectoDuplicado='");
        sb.append(segundoProspecto);
        sb.append("';");

        if (command.execute(sb.toString())) {
            b = true;
        }
        return b;
    }

    /**
     * Deletes the second prospect row. Only if that delete succeeds does it repoint the remaining
     * records to the survivor and remove the second prospect's business processes. Returns whether
     * the delete succeeded.
     */
    private boolean deleteProspectoDuplicado(String IdProspecto, ConnectionManager command, String IdProspectoDos, String idPropietario) {
        boolean b = false;

        String w;
        // Same inventory-database choice as in updateTablas.
        String baseDeDatos = "1".equals(getParametroDeSistema("Inventario", "Centralizado")) ? getBrandDatabase() : getDataBaseInventario();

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
        StringBuilder sb = new StringBuilder();
        // The prospect row is deleted from the session's BaseDeDatos database, while the child
        // updates below use the dealer database.
        sb.append("Delete From ");
        sb.append(getSessionValue("BaseDeDatos"));
        sb.append(".Prospectos ");
        sb.append("Where IdProspecto = '");
        sb.append(IdProspectoDos);
        sb.append("';");

        if (command.execute(sb.toString())) {
            b = true;
            String idSeguimiento = getIdSeguimientoDigitalizacion(IdProspectoDos);
            // Keeps the digitization follow-up attached to the deleted prospect
            if ("".equals(idSeguimiento)) {
                w = "";
            } else {
                w = " And IdSeguimiento<>'" + idSeguimiento + "' ";
            }

            // w is empty when there is no digitization follow-up, and then every follow-up is
            // reassigned. Open follow-ups get the new owner before all of them are moved.
            command.execute("Update  " + getDealerDatabase() + ".Seguimientos Set IdPropietario = '" + idPropietario + "' Where IdProspecto = '" + IdProspectoDos + "' And Year(Cumplida) = 1900 " + w);
            command.execute("Update  " + getDealerDatabase() + ".Seguimientos Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "' " + w);
            command.execute("Update  " + getDealerDatabase() + ".Demostraciones Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
            command.execute("Update  " + getDealerDatabase() + ".Ventas Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
            command.execute("Update  " + getDealerDatabase() + ".prospectoschecklist Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
            command.execute("Update  " + getDealerDatabase() + ".prospectosdocumentospordigitalizar Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
            command.execute("Update  " + getDealerDatabase() + ".prospectosarchivosadjuntos Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
            command.execute("Update  " + baseDeDatos + ".Inventario Set IdProspecto = '" + IdProspecto + "' Where IdProspecto = '" + IdProspectoDos + "'");
            command.execute("Delete From " + getDealerDatabase() + ".ProspectosSubastas Where IdProspecto = '" + IdProspectoDos + "'");

            // Business process rows are deleted through a separate connection that is closed
            // straight after.
            ConnectionManager commandDelete = new ConnectionManager(getServerPoolName());

            commandDelete.execute("Delete From " + getDealerDatabase() + ".ProspectosTipoNegocio Where IdProspecto = '" + IdProspectoDos + "'");

            commandDelete.close();

            renombrarFichero(IdProspecto, IdProspectoDos);

        }

        return b;
    }
}
