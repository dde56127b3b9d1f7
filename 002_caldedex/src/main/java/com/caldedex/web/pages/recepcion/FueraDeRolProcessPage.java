/*
 * Registers a new prospect from a reception form. The constructor first checks up to six phones
 * and two e-mail addresses. It then fills one Prospectos row through the init* methods, whose
 * order matters because later setters overwrite earlier ones. The prospect, its business-type row
 * and a first follow-up are inserted on three connections and committed only when every insert
 * succeeds. After the commit it records a visit, updates today's rotation row for the chosen
 * executive, and may block the prospect when a corporate database already holds a match. It saves
 * optional financing and fleet data and answers with a client script that navigates, redirects or
 * refreshes the reception panels.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.utilities.CommonConstants.TransactionType;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosFinanciamiento;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosAutofinanciamiento;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosSeguros;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitas;
import com.caldedex.web.common.database.caldedex.distribuidor.RolAsignacion;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;
import com.caldedex.web.pages.ventas.prospectos.ProspectosPartidasObject;
import com.caldedex.web.pages.ventas.prospectos.ProspectosProductosObject;
import com.caldedex.web.pages.ventas.prospectos.ProspectosPropuestaObject;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All request handling runs inside the constructor, so building an instance processes the
 * submitted form and fills the response script; the other methods are helpers it calls or that
 * subclasses and other pages can reuse.
 */
public class FueraDeRolProcessPage extends FormPageRecepcion {

    /**
     * Holds the validation error text placed in the response when a phone or e-mail check fails.
     */
    private String mensaje;

    /**
     * Connections and table objects are created before validation, so the closing calls at the end
     * run on every path, including the ones that fail validation and never start a transaction.
     */
    public FueraDeRolProcessPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Three separate managers let the prospect, business-type and follow-up inserts each run
        // in their own transaction. The code commits all three only after every insert in the
        // chain has succeeded.
        ConnectionManager cmProspectos = new ConnectionManager(getServerPoolName());
        ConnectionManager cmSeguimientos = new ConnectionManager(getServerPoolName());
        ConnectionManager cmTipoNegocio = new ConnectionManager(getServerPoolName());
        CALDEDEXCommonResponse sicopcomm = new CALDEDEXCommonResponse(request, response);
        // Each table object targets the dealer database from getDealerDatabase and holds the
        // single row built with addRow before its insert or the row loaded by a search.
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        RolAsignacion rol = new RolAsignacion(getDatasource(getServerPoolName()), getDealerDatabase());
        ProspectosVisitas visitas = new ProspectosVisitas(getDatasource(getServerPoolName()), getDealerDatabase());

        // banValidacion carries the result of getSearchTelefono and banValidacionLong the
        // minimum-length test. Both start true, so a form with no phone parameters passes both
        // checks.
        boolean banValidacion = true;
        boolean banValidacionLong = true;

        // Checks Telefono0 through Telefono5 and stops at the first failure. Example: with
        // getNumeracionPais() returning 10, the value "55123" has length 5, so banValidacionLong
        // becomes false and the loop ends before getSearchTelefono is called for it.
        for (int i = 0; i < 6; i++) {
            if (isValidParameter("Telefono" + i)) {
                String telefono = getParameter("Telefono" + i);
                if (telefono.length() < getNumeracionPais()) {
                    banValidacionLong = false;
                    break;
                }
                // Only a phone that passes the length test reaches getSearchTelefono. A false
                // result ends the loop and later selects the "Telefono no valido" message.
                banValidacion = getSearchTelefono(telefono);
                if (!banValidacion) {
                    break;
                }
            }
        }

        // An address is checked only when both its local part and its domain parameter are valid,
        // joined as name + "@" + domain. In every other case the check counts as passed, so a form
        // without e-mail is accepted.
        boolean valideMail = isValidParameter("eMail") && isValidParameter("Dominio") ? getValideMail(getParameter("eMail") + "@" + getParameter("Dominio")) : true;
        boolean valideMailOficina = isValidParameter("eMailOficina") && isValidParameter("DominioOficina") ? getValideMail(getParameter("eMailOficina") + "@" + getParameter("DominioOficina")) : true;

        // The nesting fixes which message wins: an e-mail failure is reported before any phone
        // failure, and a length failure before a lookup failure.
        if (valideMail && valideMailOficina) {
            if (banValidacionLong) {
                if (banValidacion) {

                    try {
                        // Picks the executive whose visits and rotation row are consulted later:
                        // the explicitly assigned one, else getIdEjecutivoEnTurno for today's date
                        // built as year, month and day joined by hyphens. It runs before any
                        // insert, so an exception here reaches the outer catch and nothing is
                        // written.
                        String idEjecutivo = isValidParameter("IdEjecutivoAsignado") ? getParameter("IdEjecutivoAsignado") : getIdEjecutivoEnTurno(getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());

                        try {
                            prospectos.addRow();

                            // When tipoFlotilla is "1", the session product cart is removed before
                            // initProspectosInsert. That makes initProspectosDatos take the
                            // vehicle data from the proposal session entries instead of the cart.
                            if (getParameter("tipoFlotilla").equals("1")) {
                                request.getSession().removeAttribute("ProspectosProductos");
                            }

                            // Puts RFCEmpresa into RFCFacturacion before the init methods run.
                            // initOtrosDatos can replace it, because there an RFCFacturacion
                            // parameter takes priority over RFCEmpresa.
                            if (isValidParameter("RFCEmpresa") && !getParameter("RFCEmpresa").equals("")) {
                                prospectos.setValue("RFCFacturacion", getParameter("RFCEmpresa"));
                            }

                            // All prospect columns are filled from the request before the key
                            // column is prepared and the transaction begins.
                            initProspectosInsert(prospectos, true);
                            // Prepares IdProspecto for the insert. The key is read right after the
                            // insert to link the business-type row, the follow-up, the visit and
                            // every later record.
                            prospectos.initColumn(TransactionType.Insert, prospectos, prospectos.getColumn("IdProspecto"));

                            // Only the prospect connection is in a transaction at this point. The
                            // other two begin only after the prospect row has been accepted.
                            cmProspectos.beginTransaction();

                            prospectos.getInsertSentences();
                            // If the prospect insert fails, no other table is touched and the
                            // "Nuevo-Recepción" error is shown.
                            if (prospectos.insert(cmProspectos, true)) {

                                tipoNegocio.addRow();
                                seguimientos.addRow();
                                tipoNegocio.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                                // IdTipoNegocio comes from the request or from the system
                                // parameter TipoNegocio/Venta. The setValue calls after
                                // initTableWithRequest override whatever it assigned to the same
                                // columns, so the values copied from the prospect are the ones
                                // stored.
                                tipoNegocio.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
                                initTableWithRequest(TransactionType.Insert, new Table[]{tipoNegocio});
                                tipoNegocio.setValue("IdFuente", prospectos.getValue("IdFuente"));
                                tipoNegocio.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
                                tipoNegocio.setValue("IdStatus", prospectos.getValue("IdStatus"));
                                tipoNegocio.setValue("PrimerContacto", prospectos.getValue("PrimerContacto"));
                                tipoNegocio.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
                                tipoNegocio.setValue("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto"));
                                // IdMarca is the first three characters of IdAuto; for example, an
                                // IdAuto of "ABC123" gives "ABC". An IdAuto shorter than three
                                // characters throws StringIndexOutOfBoundsException, which the
                                // inner catch logs before any commit.
                                tipoNegocio.setValue("IdMarca", prospectos.getValue("IdAuto").substring(0, 3));
                                tipoNegocio.setValue("IdAuto", prospectos.getValue("IdAuto"));
                                tipoNegocio.setValue("Modelo", prospectos.getValue("Modelo"));
                                tipoNegocio.setValue("IdProducto", prospectos.getValue("IdProducto"));
                                tipoNegocio.setValue("IdColor", prospectos.getValue("IdColor"));

                                // Origen is 20 when the session profile is "20", 1 for mobile
                                // requests, and left unset otherwise. The follow-up row below
                                // applies the same rule.
                                if ("20".equals((getSessionValue("IdPerfil")))) {
                                    tipoNegocio.setValue("Origen", 20);
                                } else if ("1".equals(getIsMobile())) {
                                    tipoNegocio.setValue("Origen", 1);
                                }

                                // The follow-up belongs to the prospect's owner, who is also
                                // recorded as its last modifier, while the session user is
                                // recorded as its creator.
                                seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
                                seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
                                seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
                                seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                                seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
                                seguimientos.setValue("IdTipoActividad", getParametroDeSistema("Recepcion", "TipoActividad"));
                                seguimientos.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
                                seguimientos.setValue("ObservacionesCumplimiento", prospectos.getValue("Observaciones"));
                                seguimientos.setValue("Observaciones", prospectos.getValue("Observaciones"));
                                seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
                                seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
                                seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
                                seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
                                // IdProceso is read back from the business-type row, so it holds
                                // whatever initTableWithRequest placed there; none of the explicit
                                // setters above assign it.
                                seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                                seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
                                // getFechaProgramada(true) supplies the scheduled time. The same
                                // call later stamps the visit's ingress and attention times and
                                // the rotation assignment.
                                seguimientos.setValue("Programada", getFechaProgramada(true));
                                seguimientos.setValue("Tipo", "N");
                                seguimientos.setValue("Sincronizado", false);
                                // Unlike the business-type row, the follow-up always uses the
                                // system parameter TipoNegocio/Venta and ignores the IdTipoNegocio
                                // request parameter.
                                seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
                                // Aviso is stored as false whenever the parameter is absent or not
                                // true.
                                if (getParameterBoolean("Aviso")) {
                                    seguimientos.setValue("Aviso", true);
                                } else {
                                    seguimientos.setValue("Aviso", false);
                                }
                                seguimientos.setValue("MinutosAviso", getParameterInteger("MinutosAviso"));

                                if ("20".equals(getSessionValue("IdPerfil"))) {
                                    seguimientos.setValue("Origen", 20);
                                } else if ("1".equals(getIsMobile())) {
                                    seguimientos.setValue("Origen", 1);
                                }

                                // Prepares IdSeguimiento, which later appears in the duplicate
                                // message and in the redirect query string.
                                seguimientos.initColumn(TransactionType.Insert, seguimientos, seguimientos.getColumn("IdSeguimiento"));

                                // Both transactions start only now, just before the inserts they
                                // cover, so the validation and setup steps above run outside them.
                                cmTipoNegocio.beginTransaction();
                                cmSeguimientos.beginTransaction();

                                // Evaluated left to right with short-circuiting: business-type
                                // insert, getValidTipoDeVenta(tipoNegocio, 0), follow-up insert
                                // and, only when the session flag HabilitarSeguros is true, the
                                // insurance row written on cmProspectos. Any false result leaves
                                // all three transactions uncommitted.
                                if (tipoNegocio.insert(cmTipoNegocio, false) && getValidTipoDeVenta(tipoNegocio, 0) && seguimientos.insert(cmSeguimientos, false)
                                        && (!getSessionBoolean("HabilitarSeguros") || getInsertProspectosSeguros(prospectos.getValue("IdProspecto"), cmProspectos))) {

                                    // The three commits are separate calls in the order prospect,
                                    // business type, follow-up; they are not one atomic step.
                                    cmProspectos.commit();
                                    cmTipoNegocio.commit();
                                    cmSeguimientos.commit();

                                    // Runs after the commit because getBloqueoProspecto reloads
                                    // and updates the stored prospect row by its IdProspecto.
                                    getValidaExistenciaProspecto(prospectos);

                                    // Built as SQL text with each string value escaped by
                                    // sqlValue. Ingress and both attention times share the same
                                    // getFechaProgramada(true) value, and both executive columns
                                    // hold the owner. The statement is completed below with Status
                                    // and the fixed trailing columns.
                                    String visitasInsert = "Insert Into " + getDealerDatabase() + ".ProspectosVisitas(IdProspecto, Ingreso, IdAuto, IdTipoActividadDetalle, Observaciones, InicioAtencion, FinAtencion, IdEjecutivo, IdEjecutivoAtendio, Status, Reactivado, Reasignado, Recomendado, Sincronizado, IdCreado) Values('" + sqlValue(prospectos.getValue("IdProspecto")) + "', '" + getFechaProgramada(true) + "', '" + sqlValue(prospectos.getValue("IdAuto")) + "', '" + sqlValue(getParameter("IdTipoActividadDetalle")) + "', '" + sqlValue(prospectos.getValue("Observaciones")) + "', '" + getFechaProgramada(true) + "', '" + getFechaProgramada(true) + "', '" + sqlValue(prospectos.getValue("IdPropietario")) + "', '" + sqlValue(prospectos.getValue("IdPropietario")) + "',";

                                    // Status becomes 1 when idEjecutivo already has a visit with
                                    // Status 0, otherwise 0. The search runs before this visit is
                                    // inserted, so it sees only earlier visits.
                                    if (visitas.search("IdEjecutivo = '" + sqlValue(idEjecutivo) + "' And Status = '0'")) {
                                        visitasInsert = visitasInsert + "1, ";
                                    } else {
                                        visitasInsert = visitasInsert + "0, ";
                                    }

                                    // Appends Reactivado, Reasignado, Recomendado and Sincronizado
                                    // as 0 and IdCreado as the session user, then closes the
                                    // statement.
                                    visitasInsert = visitasInsert + " 0, 0, 0, 0, '" + sqlValue(getSessionValue("IdUsuario")) + "');";

                                    // The visit is written on its own connection, outside the
                                    // committed transactions. Errors are only logged, so the
                                    // response still reports success when this insert fails.
                                    try {
                                        ConnectionManager connVisit = new ConnectionManager(getServerPoolName());
                                        try {
                                            connVisit.execute(visitasInsert);
                                        } catch (Exception e) {
                                            registerError("visitasInsert.CommandManager", e);
                                        }
                                        // close is still reached after a failed execute, because
                                        // the inner catch absorbs that error.
                                        connVisit.close();
                                    } catch (Exception e) {
                                        registerError("visitasInsert", e);
                                    }

                                    // Looks for today's visit for this prospect under idEjecutivo.
                                    // With Status 0, today's rotation row for that executive is
                                    // marked as attending this prospect, with Status 1 and the
                                    // assignment time. With Status 1, the row goes to incrementar
                                    // instead. If no rotation row exists for today, nothing
                                    // changes.
                                    if (visitas.search("IdEjecutivo = '" + sqlValue(idEjecutivo) + "' And Status = '0' AND DATE(INGRESO)=DATE(NOW()) and IdProspecto='" + sqlValue(prospectos.getValue("IdProspecto")) + "'")) {
                                        if (rol.search("IdEjecutivo='" + sqlValue(idEjecutivo) + "' and Fecha='" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "'")) {
                                            rol.setValue("Fecha", getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());
                                            rol.setValue("IdAtendiendo", prospectos.getValue("IdProspecto"));
                                            rol.setValue("Asignado", getFechaProgramada(true));
                                            rol.setValue("Status", "1");
                                            initTableWithRequest(TransactionType.Update, new Table[]{rol});
                                            // update writes back the rotation row that the search
                                            // loaded; this path never inserts a rotation row.
                                            rol.update();
                                        }
                                    } else if (visitas.search("IdEjecutivo = '" + sqlValue(idEjecutivo) + "' And Status = '1' AND DATE(INGRESO)=DATE(NOW()) and IdProspecto='" + sqlValue(prospectos.getValue("IdProspecto")) + "'")) {
                                        if (rol.search("IdEjecutivo='" + sqlValue(idEjecutivo) + "' and Fecha='" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "'")) {
                                            incrementar(rol);
                                            initTableWithRequest(TransactionType.Update, new Table[]{rol});
                                            rol.update();
                                        }
                                    }

                                    // Logs the privacy flag, read back from the prospect row,
                                    // together with the status at creation.
                                    insertBitacoraProspectosPrivacidad(prospectos.getValue("IdProspecto"), prospectos.getBoolean("Privacidad"), prospectos.getValue("IdStatus"));

                                    // The duplicate message is sent only when buscarDuplicados
                                    // reports a match and getPrimerDuplicado also returns a
                                    // non-empty id.
                                    if (buscarDuplicados(prospectos)) {
                                        String idPrimerDuplicado = getPrimerDuplicado(prospectos.getValue("IdProspecto"));
                                        if (!idPrimerDuplicado.isEmpty()) {
                                            getGenerarMensaje(prospectos, seguimientos.getValue("IdSeguimiento"), "Duplicado", "");
                                        }
                                    }

                                    // valuar becomes "Valuar" if any selected IdTipoDeProducto
                                    // equals "0" and stays empty when nothing is selected. It is
                                    // only forwarded in the redirect query; the page choice below
                                    // reads the request parameter "valuar" instead.
                                    String valuar = "";
                                    // Tipo de producto de interes
                                    String[] idTipoDeProducto = getParameterValues("IdTipoDeProducto");
                                    if (null != idTipoDeProducto) {
                                        for (int i = 0, count = idTipoDeProducto.length; i < count; i++) {
                                            if ("0".equals(idTipoDeProducto[i])) {
                                                valuar = "Valuar";
                                            }
                                        }
                                    }

                                    // Check-list rows are updated and then inserted only when the
                                    // system parameter CheckList/MostrarCheckList is "1".
                                    if ("1".equals(getParametroDeSistema("CheckList", "MostrarCheckList"))) {
                                        sicopcomm.getUpdate(prospectos);
                                        sicopcomm.getinsert(prospectos);
                                    }

                                    // An IdFormaDeCompra of "AFN" (any letter case) adds a
                                    // self-financing row, and "FND" adds a financing row. Both use
                                    // the table's own insert, not the three connection managers
                                    // above, so they are not part of the earlier commit.
                                    if (getParameter("IdFormaDeCompra").equalsIgnoreCase("AFN")) {
                                        ProspectosAutofinanciamiento prospectosAutofinanciamiento = new ProspectosAutofinanciamiento(getDatasource(getServerPoolName()), getDealerDatabase());
                                        initTableWithRequest(TransactionType.Insert, new Table[]{prospectosAutofinanciamiento});
                                        prospectosAutofinanciamiento.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                                        prospectosAutofinanciamiento.setValue("IdContrato", getParameter("IdContrato"));
                                        prospectosAutofinanciamiento.setValue("IdVenta", getParameter("IdVenta"));
                                        prospectosAutofinanciamiento.setValue("Grupo", getParameter("Grupo"));
                                        prospectosAutofinanciamiento.setValue("Cuota", getParameter("Cuota"));
                                        prospectosAutofinanciamiento.setValue("Folio", getParameter("Folio"));
                                        prospectosAutofinanciamiento.insert();
                                    }

                                    if (getParameter("IdFormaDeCompra").equalsIgnoreCase("FND")) {
                                        // The contract date is assembled from three parameters as
                                        // year/month/day separated by slashes.
                                        String fechaContrato = getParameter("FechaContratoYear") + "/" + getParameter("FechaContratoMonth") + "/" + getParameter("FechaContratoDay");
                                        ProspectosFinanciamiento prospectosFinanciamiento = new ProspectosFinanciamiento(getDatasource(getServerPoolName()), getDealerDatabase());
                                        initTableWithRequest(TransactionType.Insert, new Table[]{prospectosFinanciamiento});
                                        prospectosFinanciamiento.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                                        prospectosFinanciamiento.setValue("FechaFinanciamiento", fechaContrato);
                                        prospectosFinanciamiento.insert();
                                    }

                                    // Fleet products from the session are saved only for fleet
                                    // sales whose tipoFlotilla is "0" or empty. Type "1" already
                                    // had its session cart removed before the insert.
                                    if (getParameter("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas"))) {
                                        if (getParameter("tipoFlotilla").equals("0") || getParameter("tipoFlotilla").equals("")) {
                                            sicopcomm.saveProspectosProductos(prospectos.getValue("IdProspecto"));
                                        }
                                    }

                                    saveProspectosDigitalizacionDocumentos(prospectos, tipoNegocio.getValue("IdProceso"));

                                    // These control values give the client page the return URL and
                                    // the new prospect id.
                                    getResponseScript().setControlValue("UrlReturn", getParameter("UrlReturn"));
                                    getResponseScript().setControlValue("IdProspecto", prospectos.getValue("IdProspecto"));
                                    boolean b = true;
                                    String url;
                                    // Looked up again after the visit and blocking steps, so it
                                    // reflects duplicates as they stand when the response is
                                    // built.
                                    String idProspectoDuplicado = getPrimerDuplicado(prospectos.getValue("IdProspecto"));

                                    // Mobile requests go to the duplicates page or the mobile
                                    // workspace. Country "PE" without HabilitarSeminuevos goes to
                                    // the Peru quote. Otherwise a duplicate sends the user to
                                    // duplicates, a "Valuar" request parameter to the appraiser or
                                    // seller valuation page, and anything else clears b so that no
                                    // URL is used.
                                    if ("1".equals(getIsMobile())) {
                                        if (!idProspectoDuplicado.isEmpty()) {
                                            getResponseScript().navigateTo(getURL("prospectos/duplicados/index.html?IdProspecto=" + prospectos.getValue("IdProspecto") + ""));
                                        } else {
                                            getResponseScript().navigateTo(getURL("mobile/workspace.html"));
                                        }
                                    } else if (getSessionValue("IdPais").equalsIgnoreCase("PE") && !getSessionBoolean("HabilitarSeminuevos")) {
                                        getResponseScript().reloadRequestDesktopParentPage();
                                        getResponseScript().navigateTo(getURL("prospectos/cotizacion/peru/index.html?IdProspecto=" + prospectos.getValue("IdProspecto") + ""));
                                    } else {
                                        if (!idProspectoDuplicado.isEmpty()) {
                                            url = "prospectos/duplicados/index.html";
                                        } else {
                                            if ("Valuar".equals(getParameter("valuar"))) {
                                                if (getSessionBoolean("HabilitarSeminuevos")) {
                                                    url = "prospectos/valuacion/valuador/index.html";
                                                } else {
                                                    url = "prospectos/valuacion/vendedor/index.html";
                                                }
                                            } else {
                                                url = "";
                                                b = false;
                                            }
                                        }
                                        // A CapturaSimple value of "2" overrides the chosen URL
                                        // and opens the sales order page for the prospect.
                                        if ("2".equals(getParameter("CapturaSimple"))) {
                                            getResponseScript().reloadRequestDesktopParentPage();
                                            getResponseScript().navigateTo(getURL("prospectos/ordenventa/add.html?IdProspecto=" + prospectos.getValue("IdProspecto") + ""));
                                        } else {
                                            if (b) {
                                                // The redirect carries the follow-up id, the
                                                // prospect id, the return URL, the local valuar
                                                // value and openDesktopPage=1.
                                                getResponseScript().redirect(getURL(url + "?IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") + "&IdProspecto=" + prospectos.getValue("IdProspecto") + "&UrlReturn=" + getParameter("UrlReturn") + "&valuar=" + valuar + "&openDesktopPage=1"));
                                            } else if (getSessionValue("IdPais").equalsIgnoreCase("EC")) {
                                                getResponseScript().reloadRequestDesktopParentPage();
                                                getResponseScript().navigateTo(getURL("prospectos/cotizacion/ecuador/index.html?IdProspecto=" + prospectos.getValue("IdProspecto") + ""));
                                            } else {
                                                request.getSession().setAttribute("ReloadRequestDesktop", "1");
                                                getResponseScript().reloadRequestDesktopParentPage();
                                                getResponseScript().closeRequestDesktopPage();
                                            }
                                        }
                                    }

                                    // Call records are linked only when the session enables
                                    // Telefonia and the system parameter
                                    // Telefonia/BitacoraLlamadasAgregar is "1". The uniqueid
                                    // session variable is then cleared so the same call is not
                                    // linked to a later prospect.
                                    if (getSessionBoolean("Telefonia") && getParametroDeSistema("Telefonia", "BitacoraLlamadasAgregar").equalsIgnoreCase("1")) {
                                        bitacoraCDR(getSessionVariable("uniqueid"), prospectos.getValue("IdProspecto"), 1);
                                        cleanSessionVariable("uniqueid");
                                    }

                                    // The success message is queued on every successful path,
                                    // after whichever navigation commands were already added.
                                    getResponseScript().cleanMessage();
                                    getResponseScript().setMessageTitle("Fuera de Rol");
                                    getResponseScript().addMessage("El registro fue agregado correctamente");
                                    getResponseScript().showMessage();
                                    getResponseScript().hideModalDialog();

                                    // Rebuilds the attention list and guard panels by constructing
                                    // those pages with the same request and response and placing
                                    // their initForm content into the two containers.
                                    GuardiaPage guardia = new GuardiaPage(request, response);
                                    ListaAtencionPage listAtencion = new ListaAtencionPage(request, response);

                                    getResponseScript().cleanContainer("VisitasDiv0Display");
                                    getResponseScript().setContainerContent("VisitasDiv0Display", listAtencion.initForm().getContent());

                                    getResponseScript().cleanContainer("SchedulerTabs0Display");
                                    getResponseScript().setContainerContent("SchedulerTabs0Display", guardia.initForm().getContent());

                                } else {
                                    // Reached when the business-type insert, the sale-type check,
                                    // the follow-up insert or the insurance insert fails; no
                                    // commit has been made on this path.
                                    getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
                                    getResponseScript().showMessage();
                                }
                            } else {
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Nuevo-Recepción");
                                getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
                                getResponseScript().showMessage();
                                getResponseScript().hideModalDialog();
                            }

                        } catch (Exception e) {
                            // Exceptions raised after the executive is chosen end here. They are
                            // logged and no message is added to the response; a transaction is
                            // left uncommitted unless the exception came after the commits.
                            registerError("FueraDeRolProcessPage.CommandManager", e);
                        }
                    } catch (Exception e) {
                        // Catches failures before the prospect insert begins, such as in
                        // getIdEjecutivoEnTurno, and logs them under getInsertResponse.
                        registerError("getInsertResponse", e);
                    }
                } else {
                    // Any text already held in mensaje is appended after the "Telefono no valido:"
                    // prefix.
                    String messageTitle = "Validacion de telefono.";
                    mensaje = "Telefono no valido:" + mensaje;
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle(messageTitle);
                    getResponseScript().addError(mensaje);
                    getResponseScript().showMessage();
                }
            } else {
                // Reports the minimum length taken from getNumeracionPais; a value of 10, for
                // example, gives "Telefono no valido, longitud minima de 10".
                String messageTitle = "Validacion de telefono.";
                mensaje = "Telefono no valido, longitud minima de " + getNumeracionPais();
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle(messageTitle);
                getResponseScript().addError(mensaje);
                getResponseScript().showMessage();
            }
        } else {
            String messageTitle = "Validacion de eMail.";
            mensaje = "eMail no valido.";
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle(messageTitle);
            getResponseScript().addError(mensaje);
            getResponseScript().showMessage();
        }
        // A transaction that was not committed (the insert failed on the way) is rolled back
        cmProspectos.close();
        // All three managers are closed on every path, including the validation failures where no
        // transaction was ever started.
        cmTipoNegocio.close();
        cmSeguimientos.close();
    }

    /**
     * Counts the rotation rows the session user created for today's date. It returns 0 when the
     * query finds no row or throws, and errors are logged under getEjecutivosEnRol.
     */
    protected int getEjecutivosEnRol() {
        int c = 0;

        try {
            ConnectionManager ejecutivosRol = new ConnectionManager(getServerPoolName());

            try {
                // total is read only when executeQuery returns true and next finds a row, so an
                // empty result leaves c at 0.
                if (ejecutivosRol.executeQuery("Select  count(*) as total From " + getDealerDatabase() + ".RolAsignacion Where IdCreado = '" + getSessionValue("IdUsuario") + "' And Fecha = '" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "'") && ejecutivosRol.next()) {
                    c = ejecutivosRol.getInt("total");
                }
            } catch (Exception e) {
                registerError("getEjecutivosEnRol", e);
            }

            // close sits in the outer try, so it still runs after the inner catch has logged a
            // query failure.
            ejecutivosRol.close();

        } catch (Exception e) {
            registerError("getEjecutivosEnRol", e);
        }

        return c;
    }

    /**
     * Inserts one rotation row for IdEjecutivo with the given order, no prospect being attended,
     * the assignment time from getFechaProgramada(true), Status and EnEspera set to 0, and the
     * session user as creator. fecha must not carry a time part, because " 00:00:00" is appended:
     * "Y-M-D" is stored as "Y-M-D 00:00:00". Failures are only logged.
     */
    protected void insertEjecutivosEnRol(String IdEjecutivo, String fecha, int orden) {
        int c = 0;
        try {
            ConnectionManager ejecutivosRol = new ConnectionManager(getServerPoolName());

            try {
                ejecutivosRol.execute("Insert Into " + getDealerDatabase() + ".RolAsignacion(\n" + "IdEjecutivo, Fecha, Orden, IdAtendiendo, Asignado, Status, EnEspera, IdCreado) \n" + "Values(\n" + "'" + sqlValue(IdEjecutivo) + "', '" + sqlValue(fecha) + " 00:00:00', " + orden + ", '', '" + getFechaProgramada(true) + "', 0, 0, '" + sqlValue(getSessionValue("IdUsuario")) + "');");
            } catch (Exception e) {
                registerError("insertEjecutivosEnRol", e);
            }

            ejecutivosRol.close();

        } catch (Exception e) {
            registerError("insertEjecutivosEnRol", e);
        }
    }

    /**
     * Writes the personal and office e-mail columns and their verification statuses. If any
     * ProporcionaEMail value is 1, both addresses are cleared and both statuses are set to "0". A
     * non-numeric value makes Integer.parseInt throw NumberFormatException, which propagates to
     * the caller.
     */
    protected void initProspectoseMail(Prospectos prospectos) {

        boolean eMail = false;

        String[] parameters = request.getParameterValues("ProporcionaEMail");

        if (parameters != null) {
            for (int i = 0; i <= parameters.length - 1; i++) {
                switch (Integer.parseInt(parameters[i])) {
                    case 1:
                        eMail = true;
                        break;
                }
            }
        }

        if (eMail) {
            prospectos.setValue("eMail", "");
            prospectos.setValue("eMailOficina", "");
            prospectos.setValue("IdVerifyEmailStatus", "0");
            prospectos.setValue("IdVerifyEmailOficinaStatus", "0");
        } else {
            // Each address is built from trimmed parts; " name " and "domain" give "name@domain".
            // When both parameters are valid but one part is blank after trimming, neither the
            // address nor its status is written.
            if (isValidParameter("eMail") && isValidParameter("Dominio")) {
                if (!"".equals(getParameter("eMail").trim()) && !"".equals(getParameter("Dominio").trim())) {
                    prospectos.setValue("eMail", getParameter("eMail").trim() + "@" + getParameter("Dominio").trim());
                    prospectos.setValue("IdVerifyEmailStatus", getParameter("IdVerifyEmailStatus"));
                }
            } else {
                // When either part is missing, only the status is reset to "0"; the address column
                // keeps whatever it held before.
                prospectos.setValue("IdVerifyEmailStatus", "0");
            }
            if (isValidParameter("eMailOficina") && isValidParameter("DominioOficina")) {
                if (!"".equals(getParameter("eMailOficina").trim()) && !"".equals(getParameter("DominioOficina").trim())) {
                    prospectos.setValue("eMailOficina", getParameter("eMailOficina").trim() + "@" + getParameter("DominioOficina").trim());
                    prospectos.setValue("IdVerifyEmailOficinaStatus", getParameter("IdVerifyEmailStatusOficina"));
                }
            } else {
                prospectos.setValue("IdVerifyEmailOficinaStatus", "0");
            }
        }
    }

    /**
     * Maps request phones by index: 0 to Oficina1/Ext1, 1 to Oficina2/Ext2, 2 to Telefono1/Ext3, 3
     * to Telefono2/Ext4 and 4 to Celular/Ext5. TelefonoTipo0 to TelefonoTipo4 come from
     * TelefonoType{i}, and each *Valido column from verify{i}. Index 5 matches no case, so nothing
     * is written for it.
     */
    protected void initProspectosTelefono(Prospectos prospectos) {
        for (int i = 0; i < 6; i++) {
            switch (i) {
                case 0:
                    // Numbers and extensions present in the request pass through setTelefono.
                    // Missing numbers and extensions become "", and missing type or verify values
                    // become "0".
                    prospectos.setValue("Oficina1", (isValidParameter("Telefono" + i)) ? setTelefono(getParameter("Telefono" + i)) : "");
                    prospectos.setValue("Ext1", (isValidParameter("TelefonoExtension" + i)) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
                    prospectos.setValue("TelefonoTipo" + i, (isValidParameter("TelefonoType" + i)) ? getParameter("TelefonoType" + i) : "0");
                    prospectos.setValue("Oficina1Valido", (isValidParameter("verify" + i)) ? getParameter("verify" + i) : "0");
                    break;
                case 1:
                    prospectos.setValue("Oficina2", (isValidParameter("Telefono" + i)) ? setTelefono(getParameter("Telefono" + i)) : "");
                    prospectos.setValue("Ext2", (isValidParameter("TelefonoExtension" + i)) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
                    prospectos.setValue("TelefonoTipo" + i, (isValidParameter("TelefonoType" + i)) ? getParameter("TelefonoType" + i) : "0");
                    prospectos.setValue("Oficina2Valido", (isValidParameter("verify" + i)) ? getParameter("verify" + i) : "0");
                    break;
                case 2:
                    prospectos.setValue("Telefono1", (isValidParameter("Telefono" + i)) ? setTelefono(getParameter("Telefono" + i)) : "");
                    prospectos.setValue("Ext3", (isValidParameter("TelefonoExtension" + i)) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
                    prospectos.setValue("TelefonoTipo" + i, (isValidParameter("TelefonoType" + i)) ? getParameter("TelefonoType" + i) : "0");
                    prospectos.setValue("Telefono1Valido", (isValidParameter("verify" + i)) ? getParameter("verify" + i) : "0");
                    break;
                case 3:
                    prospectos.setValue("Telefono2", (isValidParameter("Telefono" + i)) ? setTelefono(getParameter("Telefono" + i)) : "");
                    prospectos.setValue("Ext4", (isValidParameter("TelefonoExtension" + i)) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
                    prospectos.setValue("TelefonoTipo" + i, (isValidParameter("TelefonoType" + i)) ? getParameter("TelefonoType" + i) : "0");
                    prospectos.setValue("Telefono2Valido", (isValidParameter("verify" + i)) ? getParameter("verify" + i) : "0");
                    break;
                case 4:
                    prospectos.setValue("Celular", (isValidParameter("Telefono" + i)) ? setTelefono(getParameter("Telefono" + i)) : "");
                    prospectos.setValue("Ext5", (isValidParameter("TelefonoExtension" + i)) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
                    prospectos.setValue("TelefonoTipo" + i, (isValidParameter("TelefonoType" + i)) ? getParameter("TelefonoType" + i) : "0");
                    prospectos.setValue("CelularValido", (isValidParameter("verify" + i)) ? getParameter("verify" + i) : "0");
                    break;
            }
        }
    }

    /**
     * Inserts a business-type row for an existing prospect, using values loaded from its
     * Prospectos row, into the database named by the session value BaseDeDatos rather than
     * getDealerDatabase. The INSERT lists no columns, so its values must stay in the table's
     * column order; the trailing 0,'','',0,'' fill the last five columns.
     */
    public void saveProspectosTiposNegocio(String idProspecto, String IdTipoNegocio, String IdProceso) {

        ConnectionManager command = new ConnectionManager(getServerPoolName());
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search("IdProspecto='" + sqlValue(idProspecto) + "'");
        try {
            String s = "";

            try {
                // true is concatenated as the text true, which SQL reads as a boolean literal. An
                // IdAuto shorter than three characters throws during this build and is logged
                // under saveProspectosTiposNegocio.ConnectionManager, so execute is skipped.
                s = "INSERT INTO " + getSessionValue("BaseDeDatos") + ".prospectostiponegocio "
                        + "VALUES('" + sqlValue(prospecto.getValue("IdProspecto")) + "', '" + sqlValue(IdTipoNegocio) + "','" + sqlValue(prospecto.getValue("PrimerContacto")) + "',"
                        + "" + true + "," + "'" + sqlValue(prospecto.getValue("IdStatus")) + "','" + sqlValue(IdProceso) + "',"
                        + "'" + sqlValue(prospecto.getValue("IdFuente")) + "','" + sqlValue(prospecto.getValue("IdSubcampana")) + "','"
                        + sqlValue(prospecto.getValue("IdTipoPrimerContacto")) + "','" + sqlValue(prospecto.getValue("IdAuto").substring(0, 3)) + "','" + sqlValue(prospecto.getValue("IdAuto")) + "'," + "'"
                        + sqlValue(prospecto.getValue("IdProducto")) + "','" + sqlValue(prospecto.getValue("IdColor")) + "','" + sqlValue(prospecto.getValue("Modelo")) + "','" + sqlValue(prospecto.getValue("IdTipoDeCierre")) + "', " + ""
                        + "0,'','',0,'');";

                if (command.execute(s)) { } } catch (Exception e) {
                    registerError("saveProspectosTiposNegocio.ConnectionManager",e);
                }} catch (Exception e) {
                    registerError("saveProspectosTiposNegocio",e);
                }  command.close();
    }

    /**
     * Runs only when the system parameter Corporativo/ValidarExistencia is "1". It searches the
     * prospects table in the pool and database named by Corporativo/PoolName and
     * Corporativo/BaseDeDatos, trying one criterion after another. The first search that finds
     * rows blocks the new prospect, and bloqueado skips every remaining search.
     */
    private void getValidaExistenciaProspecto(Prospectos prospectoActual) {

        if (getParametroDeSistema("Corporativo", "ValidarExistencia").equals("1")) {
            String poolName = getParametroDeSistema("Corporativo", "PoolName");
            String baseDeDatos = getParametroDeSistema("Corporativo", "BaseDeDatos");
            boolean bloqueado = false;
            Prospectos prospecto = new Prospectos(getDatasource(poolName), baseDeDatos);

            // With Corporativo/ValidarConOtrosCampos set to "1", the company name is tried first
            // as a substring of Empresa, then as a full person name with each space turned into %,
            // and then RFCEmpresa is compared with RFCFacturacion.
            if ("1".equals(getParametroDeSistema("Corporativo", "ValidarConOtrosCampos"))) {
                if (!prospectoActual.getValue("Empresa").equals("") && !bloqueado) {
                    prospecto.search("Empresa like '%" + sqlValue(prospectoActual.getValue("Empresa")) + "%'");
                    if (!prospecto.isEmpty()) {
                        seguimientoProspectoBloqueado(poolName, baseDeDatos, prospecto, prospectoActual);
                        bloqueado = true;
                    }
                }

                if (!prospectoActual.getValue("Empresa").equals("") && !bloqueado) {
                    // Example: an Empresa of "Alfa Beta" yields Like '%Alfa%Beta%' over the joined
                    // name columns. The spaces are replaced after sqlValue has escaped the text.
                    prospecto.search("Concat(Nombre, ' ', SegundoNombre, ' ', Paterno, ' ', Materno) Like '%" + sqlValue(prospectoActual.getValue("Empresa")).replaceAll(" ", "%") + "%'");
                    if (!prospecto.isEmpty()) {
                        seguimientoProspectoBloqueado(poolName, baseDeDatos, prospecto, prospectoActual);
                        bloqueado = true;
                    }
                }

                if (!getParameter("RFCEmpresa").equals("") && !bloqueado) {
                    prospecto.search("RFCFacturacion = '" + sqlValue(getParameter("RFCEmpresa")) + "'");
                    if (!prospecto.isEmpty()) {
                        seguimientoProspectoBloqueado(poolName, baseDeDatos, prospecto, prospectoActual);
                        bloqueado = true;
                    }
                }
            }

            // The billing and personal tax ids are compared only when they are non-empty, and the
            // added <> '' condition keeps blank stored ids from matching.
            if (!prospectoActual.getValue("RFCFacturacion").equals("") && !bloqueado) {
                prospecto.search("RFCFacturacion = '" + sqlValue(prospectoActual.getValue("RFCFacturacion")) + "' And RFCFacturacion <> ''");
                if (!prospecto.isEmpty()) {
                    seguimientoProspectoBloqueado(poolName, baseDeDatos, prospecto, prospectoActual);
                    bloqueado = true;
                }
            }

            if (!prospectoActual.getValue("RFC").equals("") && !bloqueado) {
                prospecto.search("RFC = '" + sqlValue(prospectoActual.getValue("RFC")) + "' And RFC <> '' ");
                if (!prospecto.isEmpty()) {
                    seguimientoProspectoBloqueado(poolName, baseDeDatos, prospecto, prospectoActual);
                    bloqueado = true;
                }
            }

            // The name search comes last and runs whenever nothing earlier has blocked. It is the
            // only step that does not set bloqueado, since no step follows it.
            if ("1".equals(getParametroDeSistema("Corporativo", "ValidarConOtrosCampos")) && !bloqueado) {
                prospecto.search(getBuscarNombreProspecto(prospectoActual.getValue("Nombre"), prospectoActual.getValue("SegundoNombre"), prospectoActual.getValue("Paterno"), prospectoActual.getValue("Materno")));
                if (!prospecto.isEmpty()) {
                    seguimientoProspectoBloqueado(poolName, baseDeDatos, prospecto, prospectoActual);
                }
            }
        }
    }

    /**
     * Loads one follow-up of the matching corporate prospect, passing "IdProspecto Limit 1" as the
     * second search argument, and hands it to getBloqueoProspecto, whose message uses that
     * follow-up's id.
     */
    private void seguimientoProspectoBloqueado(String poolName, String baseDeDatos, Prospectos prospecto, Prospectos prospectoActual) {
        Seguimientos seguimientos = new Seguimientos(getDatasource(poolName), baseDeDatos);
        seguimientos.search("IdProspecto='" + sqlValue(prospecto.getValue("IdProspecto")) + "'", "IdProspecto Limit 1");
        getBloqueoProspecto(prospectoActual, seguimientos, poolName, baseDeDatos);
    }

    /**
     * Builds a WHERE fragment matching four orderings of the name parts against Nombre,
     * SegundoNombre, Paterno and Materno joined by spaces: name-second-paternal-maternal,
     * paternal-maternal-name-second, maternal-name-second-paternal and
     * name-second-maternal-paternal. With parts N, S, P and M, the first becomes Like '%N%S%P%M%'.
     * An empty part leaves %% in its place, which still matches.
     */
    private String getBuscarNombreProspecto(String nombre, String segundoNombre, String paterno, String materno) {

        nombre = sqlValue(nombre);
        segundoNombre = sqlValue(segundoNombre);
        paterno = sqlValue(paterno);
        materno = sqlValue(materno);
        String s = "";
        s += "((Concat(Nombre, ' ', SegundoNombre, ' ', Paterno, ' ', Materno) Like '%" + nombre + "%" + segundoNombre + "%" + paterno + "%" + materno + "%') Or ";
        s += "(Concat(Nombre, ' ', SegundoNombre, ' ', Paterno, ' ', Materno) Like '%" + paterno + "%" + materno + "%" + nombre + "%" + segundoNombre + "%') Or ";
        s += "(Concat(Nombre, ' ', SegundoNombre, ' ', Paterno, ' ', Materno) Like '%" + materno + "%" + nombre + "%" + segundoNombre + "%" + paterno + "%') Or ";
        s += "(Concat(Nombre, ' ', SegundoNombre, ' ', Paterno, ' ', Materno) Like '%" + nombre + "%" + segundoNombre + "%" + materno + "%" + paterno + "%'))";
        return s;
    }

    /**
     * Escapes a value for a single-quoted SQL literal by doubling each backslash and then each
     * single quote, so O'a\b becomes O''a\\b. null is returned as null, which string concatenation
     * renders as the text null.
     */
    private static String sqlValue(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Bloquea el prospecto actual como duplicado, lo marca con estatus de
     * rechazo y registra el rechazo
     */
    private void getBloqueoProspecto(Prospectos prospectoActual, Seguimientos seguimientos, String poolName, String baseDeDatos) {
        // Reloads the new prospect by id from the dealer database, sets Bloqueado to 1 and takes
        // IdStatus from Status/Rechazo. The message and the rejection record are written only if
        // this update succeeds.
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search("IdProspecto = '" + sqlValue(prospectoActual.getValue("IdProspecto")) + "'");
        prospecto.setValue("Bloqueado", 1);
        prospecto.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));
        prospecto.getUpdateSentences();
        if (prospecto.update()) {
            // The distributor name used in the message comes from the corporate database, keyed by
            // the session's IdBaseDeDatos.
            Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
            distribuidores.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");
            getGenerarMensaje(prospecto, seguimientos.getValue("IdSeguimiento"), "Duplicado", "", poolName, baseDeDatos, " en la agencia " + distribuidores.getValue("Nombre"));
            getRechazoProspecto(prospecto);
        }
    }

    /**
     * Records a rejection row built from prospect columns, request parameters and system
     * parameters, and returns whether its insert succeeded. Only on success does it update the
     * business-type row, the process and the follow-ups, and send a disposition.
     */
    private boolean getRechazoProspecto(Prospectos prospectos) {

        Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());

        initTableWithRequest(TransactionType.Insert, new Table[]{rechazos});

        rechazos.setValue("Fecha", getFechaProgramada(true));
        rechazos.setValue("Registro", getFechaProgramada(true));
        rechazos.setValue("Sincronizado", 0);
        rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
        // IdEjecutivo and IdModificado are assigned again further down; the later values,
        // IdPropietario and the session user, are the ones stored.
        rechazos.setValue("IdEjecutivo", prospectos.getValue("IdEjecutivo"));
        rechazos.setValue("IdAuto", prospectos.getValue("IdAuto"));
        rechazos.setValue("IdProducto", prospectos.getValue("IdProducto"));
        rechazos.setValue("IdFuente", prospectos.getValue("IdFuente"));
        rechazos.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));
        rechazos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
        rechazos.setValue("IdMotivoDeRechazo", getParameter("IdTipoDeRechazo"));
        rechazos.setValue("IdTipoDeRechazo", getParameter("IdMotivoDeRechazo"));
        rechazos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
        rechazos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
        rechazos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
        // When the request lacks them, IdMarcaRechazo defaults to "000" and IdAutoRechazo to the
        // prospect's IdAuto.
        if (isValidParameter("IdMarcaRechazo")) {
            rechazos.setValue("IdMarcaRechazo", getParameter("IdMarcaRechazo"));
        } else {
            rechazos.setValue("IdMarcaRechazo", "000");
        }

        if (isValidParameter("IdAutoRechazo")) {
            rechazos.setValue("IdAutoRechazo", getParameter("IdAutoRechazo"));
        } else {
            rechazos.setValue("IdAutoRechazo", prospectos.getValue("IdAuto"));
        }

        // Tipo is "1" only when TipoRechazo equals "1" (in any letter case); any other or missing
        // value gives "0".
        if (getParameter("TipoRechazo").equalsIgnoreCase("1")) {
            rechazos.setValue("Tipo", "1");
        } else {
            rechazos.setValue("Tipo", "0");
        }

        rechazos.setValue("IdCreado", prospectos.getValue("IdCreado"));
        rechazos.setValue("IdEjecutivo", prospectos.getValue("IdPropietario"));
        rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
        rechazos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
        boolean ban = rechazos.insert();

        if (ban) {
            ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
            // The business-type row is located by prospect id and PrimerContacto together, so only
            // the row from this first contact is passed on.
            tipoNegocio.search("IdProspecto='" + sqlValue(prospectos.getValue("IdProspecto")) + "' And PrimerContacto='" + sqlValue(prospectos.getValue("PrimerContacto")) + "'");
            getInsertUpdateProspectosTipoProductoDeInteres(tipoNegocio, 2);
            getActualizaProceso(prospectos.getValue("IdProspecto"), 3);
            getUpdateSeguimientos("0", prospectos);

            SendDispositionObject dispositionObject = new SendDispositionObject();
            dispositionObject.setIdProspecto(prospectos.getValue("IdProspecto"));
            dispositionObject.setIdMotivoDeRechazo(rechazos.getValue("IdMotivoDeRechazo"));
            // TipoEjecutivo is "BDC" when the dealer database name contains "BDC" and
            // "TRADICIONAL" otherwise. The disposition date uses the session's time zone.
            if (!getDealerDatabase().contains("BDC")) {
                dispositionObject.setTipoEjecutivo("TRADICIONAL");
            } else {
                dispositionObject.setTipoEjecutivo("BDC");
            }
            dispositionObject.setFecha(getFechaProgramada(true, getSessionValue("ZonaHoraria")));

            sendDispoMW(dispositionObject, "18");
        }

        return ban;
    }

    /**
     * Sets the vehicle, name, source, status and owner columns. For fleet sales (IdTipoDeVenta
     * equal to TipoDeVenta/Flotillas) the vehicle comes from the first entry of the session cart
     * ProspectosProductos, or from proposal data when no cart exists. Other sales take it from
     * individual parameters, with Modelo defaulting to the current year.
     */
    protected void initProspectosDatos(Prospectos prospectos, boolean updateInsert) {

        if (getParameter("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas"))) {
            ArrayList<ProspectosProductosObject> cart = new ArrayList<>();
            if (request.getSession().getAttribute("ProspectosProductos") == null) {
                // When the cart is missing, cart stays empty, so the loop below is skipped and the
                // proposal values set by initProductoInteresFlotillaRemplazo remain.
                initProductoInteresFlotillaRemplazo(prospectos);
            } else {
                cart = (ArrayList) request.getSession().getAttribute("ProspectosProductos");
            }

            if (cart.size() > 0) {
                // The loop breaks after its first element, so only the first cart entry supplies
                // the vehicle.
                for (ProspectosProductosObject prospectosProductosObject : cart) {
                    prospectos.setValue("IdAuto", prospectosProductosObject.IdAuto);
                    prospectos.setValue("Modelo", prospectosProductosObject.Modelo);
                    prospectos.setValue("IdProducto", prospectosProductosObject.IdProducto);
                    prospectos.setValue("IdColor", prospectosProductosObject.IdColor);
                    break;
                }
            }
        } else {
            if (isValidParameter("IdAuto")) {
                prospectos.setValue("IdAuto", getParameter("IdAuto"));
            }

            if (isValidParameter("Modelo")) {
                prospectos.setValue("Modelo", getParameter("Modelo"));
            } else {
                prospectos.setValue("Modelo", getCurrentYear());
            }

            if (isValidParameter("IdProducto")) {
                prospectos.setValue("IdProducto", getParameter("IdProducto"));
            }

            if (isValidParameter("IdColor")) {
                prospectos.setValue("IdColor", getParameter("IdColor"));
            }
        }

        if (isValidParameter("IdMarcaAnterior")) {
            prospectos.setValue("IdMarcaAnterior", getParameter("IdMarcaActual"));
        }

        if (isValidParameter("IdAutoActual")) {
            prospectos.setValue("IdAutoActual", getParameter("IdAutoActual"));
        }

        if (isValidParameter("ModeloActual")) {
            prospectos.setValue("ModeloActual", getParameter("ModeloActual"));
        }

        if (isValidParameter("IdProductoActual")) {
            prospectos.setValue("IdProductoActual", getParameter("IdProductoActual"));
        }

        // A name part is written when its parameter is valid or when the stored column differs
        // from it. The second test also applies when the parameter is invalid, and then the column
        // takes whatever getParameter returns.
        if (isValidParameter("Nombre") || !getValidParameterEquals(prospectos, "Nombre", "Nombre")) {
            prospectos.setValue("Nombre", getParameter("Nombre"));
        }

        if (isValidParameter("SegundoNombre") || !getValidParameterEquals(prospectos, "SegundoNombre", "SegundoNombre")) {
            prospectos.setValue("SegundoNombre", getParameter("SegundoNombre"));
        }

        if (isValidParameter("Paterno") || !getValidParameterEquals(prospectos, "Paterno", "Paterno")) {
            prospectos.setValue("Paterno", getParameter("Paterno"));
        }

        if (isValidParameter("Materno") || !getValidParameterEquals(prospectos, "Materno", "Materno")) {
            prospectos.setValue("Materno", getParameter("Materno"));
        }

        if (isValidParameter("IdFuente")) {
            prospectos.setValue("IdFuente", getParameter("IdFuente"));
        }

        if (isValidParameter("IdSubcampana")) {
            prospectos.setValue("IdSubcampana", getParameter("IdSubcampana"));
        }

        // Status, first-contact type, closing type, purchase type and sale type come from system
        // parameters; initOtrosDatos sets several of these again afterwards.
        prospectos.setValue("IdStatus", getParametroDeSistema("Status", "Inicial"));
        prospectos.setValue("IdTipoPrimerContacto", getParametroDeSistema("Recepcion", "Sala"));
        prospectos.setValue("IdTipoDeCierre", getParametroDeSistema("Prospectos", "IdTipoDeCierre"));
        prospectos.setValue("IdTipoDeCompra", getParametroDeSistema("Prospectos", "IdTipoDeCompra"));
        prospectos.setValue("IdTipoDeVenta", getParametroDeSistema("Prospectos", "IdTipoDeVenta"));

        if (isValidParameter("IdOcupacion")) {
            prospectos.setValue("IdOcupacion", getParameter("IdOcupacion"));
        }

        if (isValidParameter("IdNivelSocioEconomico")) {
            prospectos.setValue("IdNivelSocioEconomico", getParameter("IdNivelSocioEconomico"));
        }

        if (isValidParameter("IdTipoPersona")) {
            prospectos.setValue("IdTipoPersona", getParameter("IdTipoPersona"));
        }

        if (isValidParameter("Observaciones")) {
            prospectos.setValue("Observaciones", getParameter("Observaciones"));
        }

        // IdDistribuidor defaults to the session's IdBaseDeDatos; initOtrosDatos replaces it when
        // HabilitarDigital is on.
        prospectos.setValue("IdDistribuidor", getSessionValue("IdBaseDeDatos"));

        // The owner is assigned only when updateInsert is true, which is what the constructor
        // passes.
        if (updateInsert) {
            initPropietarioInsert(prospectos);
        }
    }

    private boolean getValidParameterEquals(Prospectos prospectos, String column, String parameter) {
        return prospectos.getValue(column).equals(getParameter(parameter));
    }

    /**
     * Chooses the owner by session profile. Profile 1 takes IdEjecutivoAsignado or else today's
     * executive on turn. Profile 7 takes the session user; the inner switch re-reads the same
     * profile, so only its case 7 runs. Any other profile takes today's executive on turn.
     */
    protected void initPropietarioInsert(Prospectos prospectos) {
        switch (getSessionInteger("IdPerfil")) {
            case 1:
                if (isValidParameter("IdEjecutivoAsignado")) {
                    prospectos.setValue("IdPropietario", getParameter("IdEjecutivoAsignado"));
                } else {
                    prospectos.setValue("IdPropietario", getIdEjecutivoEnTurno(getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay()));
                }
                break;
            case 7:
                switch (getSessionInteger("IdPerfil")) {
                    case 7:
                        prospectos.setValue("IdPropietario", getSessionValue("IdUsuario"));
                        break;
                    default:
                        prospectos.setValue("IdPropietario", getIdEjecutivoEnTurno(getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay()));
                }
                break;
            default:
                prospectos.setValue("IdPropietario", getIdEjecutivoEnTurno(getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay()));
                break;
        }
    }

    // En caso de que sea flotillas y remplazo cargar el primer registro de la propuesta
    protected void initProductoInteresFlotillaRemplazo(Prospectos prospectos) {
        // Buscar si existe la partida
        String prospecto = prospectos.getValue("IdProspecto");
        // Proposal line items are kept in the session under "ProspectosPartidas" followed by the
        // prospect id, and a missing attribute is treated as an empty list.
        ArrayList<ProspectosPartidasObject> cart;
        if (request.getSession().getAttribute("ProspectosPartidas" + prospecto) == null) {
            cart = new ArrayList<>();
        } else {
            cart = (ArrayList) request.getSession().getAttribute("ProspectosPartidas" + prospecto);
        }

        if (cart.size() > 0) {
            for (ProspectosPartidasObject partida : cart) {
                // Buscar si existe el registro de la propuesta
                int numPropuesta = 0;
                // Only the first line item and, within it, only the IdPropuesta1 slot are
                // examined: the break after the slot check ends the p loop, and the outer break
                // ends the line-item loop. The first entry stored under "ProspectosPropuesta" plus
                // that id sets IdAuto, Modelo, IdProducto and IdColor.
                for (int p = 1; p <= 3; p++) {
                    String NumPropuestaPartida = p == 1 ? partida.IdPropuesta1 : p == 2 ? partida.IdPropuesta2 : partida.IdPropuesta3;
                    ArrayList<ProspectosPropuestaObject> arrPropuestas;
                    if (request.getSession().getAttribute("ProspectosPropuesta" + NumPropuestaPartida) == null) {
                        arrPropuestas = new ArrayList<>();
                    } else {
                        arrPropuestas = (ArrayList) request.getSession().getAttribute("ProspectosPropuesta" + NumPropuestaPartida);
                    }

                    if (arrPropuestas.size() > 0) {
                        numPropuesta += 1;
                        for (ProspectosPropuestaObject propuesta : arrPropuestas) {
                            prospectos.setValue("IdAuto", propuesta.IdAuto);
                            prospectos.setValue("Modelo", propuesta.Modelo);
                            prospectos.setValue("IdProducto", propuesta.IdProducto);
                            prospectos.setValue("IdColor", propuesta.IdColor);
                            break;
                        }
                    }
                    break;
                }
                break;
            }
        }
    }

    /**
     * The order matters: initProspectosDatos runs first, then phones and e-mails, then
     * initOtrosDatos, whose setters override shared columns such as IdStatus, IdTipoDeCompra,
     * IdTipoPrimerContacto and IdDistribuidor.
     */
    protected void initProspectosInsert(Prospectos prospectos, boolean updateInsert) {
        initProspectosDatos(prospectos, updateInsert);
        initProspectosTelefono(prospectos);
        initProspectoseMail(prospectos);
        initOtrosDatos(prospectos);
    }

    /**
     * Sets the flags, audit, classification, address, billing and tax columns, usually taking a
     * request parameter only when it is valid.
     */
    protected void initOtrosDatos(Prospectos prospectos) {
        boolean privacidad = false;
        boolean importante = false;

        // PrivacidadImportante values 1 and 2 raise the privacy and importance flags, and a
        // non-numeric value throws NumberFormatException. Only the importance flag is stored from
        // this loop; the Privacidad column is taken from the Privacidad parameter.
        String[] parameters = request.getParameterValues("PrivacidadImportante");

        if (parameters != null) {
            for (int i = 0; i <= parameters.length - 1; i++) {
                switch (Integer.parseInt(parameters[i])) {
                    case 1:
                        privacidad = true;
                        break;
                    case 2:
                        importante = true;
                        break;
                }
            }
        }

        prospectos.setValue("Privacidad", getParameterBoolean("Privacidad").booleanValue());
        prospectos.setValue("Importante", importante);

        // IdModificado follows the same choice as the constructor's idEjecutivo: the assigned
        // executive, or else today's executive on turn.
        prospectos.setValue("IdModificado", isValidParameter("IdEjecutivoAsignado") ? getParameter("IdEjecutivoAsignado") : getIdEjecutivoEnTurno(getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay()));
        prospectos.setValue("IdCreado", getSessionValue("IdUsuario"));

        prospectos.setValue("Sincronizado", false);
        prospectos.setValue("Activo", true);

        // Re-stores these three columns from getInt, so each holds its integer form.
        prospectos.setValue("IdVerifyEmailStatus", prospectos.getInt("IdVerifyEmailStatus"));
        prospectos.setValue("IdVerifyEmailOficinaStatus", prospectos.getInt("IdVerifyEmailOficinaStatus"));
        prospectos.setValue("Folio", prospectos.getInt("Folio"));

        if (isValidParameter("TituloProspecto")) {
            prospectos.setValue("TituloProspecto", getParameter("TituloProspecto"));
        }

        prospectos.setValue("IdStatus", getParametroDeSistema("Status", "Inicial"));

        if (isValidParameter("IdTratamiento")) {
            prospectos.setValue("IdTratamiento", getParameter("IdTratamiento"));
        }

        if (isValidParameter("IdClaseDeFlota")) {
            prospectos.setValue("IdClaseDeFlota", getParameter("IdClaseDeFlota"));
        }

        if (isValidParameter("IdStatusPedido")) {
            prospectos.setValue("IdStatusPedido", getParameter("IdStatusPedido"));
        }

        if (isValidParameter("IdPlanAutofin")) {
            prospectos.setValue("IdPlan", getParameter("IdPlanAutofin"));
        }

        if (isValidParameter("NoSolicitudAutofin")) {
            prospectos.setValue("Contrato", getParameter("NoSolicitudAutofin"));
        }

        if (isValidParameter("IdMarcaActual")) {
            prospectos.setValue("IdMarcaAnterior", getParameter("IdMarcaActual"));
        }

        if (isValidParameter("IdAutoActual")) {
            prospectos.setValue("IdAutoActual", getParameter("IdAutoActual"));
        }

        if (isValidParameter("ModeloActual")) {
            prospectos.setValue("ModeloActual", getParameter("ModeloActual"));
        }

        if (isValidParameter("IdProductoActual")) {
            prospectos.setValue("IdProductoActual", getParameter("IdProductoActual"));
        }

        prospectos.setValue("IdTipoDeVenta", getParametroDeSistema("Prospectos", "IdTipoDeVenta"));

        // IdTipoDeCompra prefers the request value and falls back to Prospectos/IdTipoDeCompra.
        if (isValidParameter("IdTipoDeCompra")) {
            prospectos.setValue("IdTipoDeCompra", getParameter("IdTipoDeCompra"));
        } else {
            prospectos.setValue("IdTipoDeCompra", getParametroDeSistema("Prospectos", "IdTipoDeCompra"));
        }

        // Piso is true when the reception first-contact type equals the configured floor
        // first-contact type. Both sides are system parameters, so the result never depends on the
        // request.
        if (getParametroDeSistema("Recepcion", "Sala").equals(getParametroDeSistema("Prospectos", "IdTipoPrimerContactoPiso"))) {
            prospectos.setValue("Piso", true);
        } else {
            prospectos.setValue("Piso", false);
        }
        prospectos.setValue("IdTipoPrimerContacto", getParametroDeSistema("Recepcion", "Sala"));

        if (isValidParameter("IdFuente")) {
            prospectos.setValue("IdFuente", getParameter("IdFuente"));
        }

        if (isValidParameter("IdSubcampana")) {
            prospectos.setValue("IdSubcampana", getParameter("IdSubcampana"));
        }

        prospectos.setValue("IdTipoDeCierre", getParametroDeSistema("Prospectos", "IdTipoDeCierre"));

        if (isValidParameter("IdStatusPedido")) {
            prospectos.setValue("IdStatusPedido", getParameter("IdStatusPedido"));
        }

        if (isValidParameter("IdSector")) {
            prospectos.setValue("IdSector", getParameter("IdSector"));
        }

        // Empresa is always set, to "" when absent, which the Empresa checks in
        // getValidaExistenciaProspecto rely on when they test for empty text.
        if (isValidParameter("Empresa")) {
            prospectos.setValue("Empresa", getParameter("Empresa"));
        } else {
            prospectos.setValue("Empresa", "");
        }

        if (isValidParameter("Genero")) {
            prospectos.setValue("Genero", getParameter("Genero"));
        }

        if (isValidParameter("IdEstadoCivil")) {
            prospectos.setValue("IdEstadoCivil", getParameter("IdEstadoCivil"));
        }

        if (isValidParameter("Mes") && isValidParameter("DiasMes") && isValidParameter("Periodo")) {
            prospectos.setValue("FechaNacimiento", getParameter("Periodo") + "-" + getParameter("Mes") + "-" + getParameter("DiasMes"));
        }

        if (isValidParameter("IdTipoPersona")) {
            prospectos.setValue("IdTipoPersona", getParameter("IdTipoPersona"));
        }

        if (isValidParameter("IdTipoPersonaFacturacion")) {
            prospectos.setValue("IdTipoPersonaFacturacion", getParameter("IdTipoPersonaFacturacion"));
        }

        if (isValidParameter("IdSector")) {
            prospectos.setValue("IdSector", getParameter("IdSector"));
        }

        if (isValidParameter("Placas")) {
            prospectos.setValue("Placas", getParameter("Placas"));
        }

        // Address columns are written only when DireccionesValid is present.
        if (isValidParameter("DireccionesValid")) {
            if (isValidParameter("CP") || !getValidParameterEquals(prospectos, "CP", "CP")) {
                prospectos.setValue("CP", getParameter("CP"));
            }

            if (isValidParameter("Municipio") || !getValidParameterEquals(prospectos, "Municipio", "Municipio")) {
                prospectos.setValue("Municipio", getParameter("Municipio"));
            }

            if (isValidParameter("Colonia") || !getValidParameterEquals(prospectos, "Colonia", "Colonia")) {
                prospectos.setValue("Colonia", getParameter("Colonia"));
            }

            if (isValidParameter("Ciudad") || !getValidParameterEquals(prospectos, "Ciudad", "Ciudad")) {
                prospectos.setValue("Ciudad", getParameter("Ciudad"));
            }

            if (isValidParameter("Estado") || !getValidParameterEquals(prospectos, "Estado", "Estado")) {
                prospectos.setValue("Estado", getParameter("Estado"));
            }

            if (isValidParameter("Calle") || !getValidParameterEquals(prospectos, "Calle", "Calle")) {
                prospectos.setValue("Calle", getParameter("Calle"));
            }

            if (isValidParameter("CalleNo") || !getValidParameterEquals(prospectos, "CalleNo", "CalleNo")) {
                prospectos.setValue("CalleNo", getParameter("CalleNo"));
            }

            if (isValidParameter("CalleNoInt") || !getValidParameterEquals(prospectos, "CalleNoInt", "CalleNoInt")) {
                prospectos.setValue("CalleNoInt", getParameter("CalleNoInt"));
            }

            if (isValidParameter("CPOficina") || !getValidParameterEquals(prospectos, "CPOficina", "CPOficina")) {
                prospectos.setValue("CPOficina", getParameter("CPOficina"));
            }

            if (isValidParameter("MunicipioOficina") || !getValidParameterEquals(prospectos, "MunicipioOficina", "MunicipioOficina")) {
                prospectos.setValue("MunicipioOficina", getParameter("MunicipioOficina"));
            }

            if (isValidParameter("ColoniaOficina") || !getValidParameterEquals(prospectos, "ColoniaOficina", "ColoniaOficina")) {
                prospectos.setValue("ColoniaOficina", getParameter("ColoniaOficina"));
            }

            if (isValidParameter("CiudadOficina") || !getValidParameterEquals(prospectos, "CiudadOficina", "CiudadOficina")) {
                prospectos.setValue("CiudadOficina", getParameter("CiudadOficina"));
            }

            if (isValidParameter("EstadoOficina") || !getValidParameterEquals(prospectos, "EstadoOficina", "EstadoOficina")) {
                prospectos.setValue("EstadoOficina", getParameter("EstadoOficina"));
            }

            if (isValidParameter("CalleOficina") || !getValidParameterEquals(prospectos, "CalleOficina", "CalleOficina")) {
                prospectos.setValue("CalleOficina", getParameter("CalleOficina"));
            }

            if (isValidParameter("CalleNoOficina") || !getValidParameterEquals(prospectos, "CalleNoOficina", "CalleNoOficina")) {
                prospectos.setValue("CalleNoOficina", getParameter("CalleNoOficina"));
            }

            if (isValidParameter("CalleNoIntOficina") || !getValidParameterEquals(prospectos, "CalleNoIntOficina", "CalleNoIntOficina")) {
                prospectos.setValue("CalleNoIntOficina", getParameter("CalleNoIntOficina"));
            }

            // Each billing field falls back to the matching personal address field; without
            // CPFacturacion but with CP, for example, CPFacturacion takes the CP value.
            if (isValidParameter("MunicipioFacturacion")) {
                prospectos.setValue("MunicipioFacturacion", getParameter("MunicipioFacturacion"));
            } else if (isValidParameter("Municipio")) {
                prospectos.setValue("MunicipioFacturacion", getParameter("Municipio"));
            }

            if (isValidParameter("ColoniaFacturacion")) {
                prospectos.setValue("ColoniaFacturacion", getParameter("ColoniaFacturacion"));
            } else if (isValidParameter("Colonia")) {
                prospectos.setValue("ColoniaFacturacion", getParameter("Colonia"));
            }

            if (isValidParameter("CiudadFacturacion")) {
                prospectos.setValue("CiudadFacturacion", getParameter("CiudadFacturacion"));
            } else if (isValidParameter("Ciudad")) {
                prospectos.setValue("CiudadFacturacion", getParameter("Ciudad"));
            }

            if (isValidParameter("EstadoFacturacion")) {
                prospectos.setValue("EstadoFacturacion", getParameter("EstadoFacturacion"));
            } else if (isValidParameter("Estado")) {
                prospectos.setValue("EstadoFacturacion", getParameter("Estado"));
            }

            if (isValidParameter("CPFacturacion")) {
                prospectos.setValue("CPFacturacion", getParameter("CPFacturacion"));
            } else if (isValidParameter("CP")) {
                prospectos.setValue("CPFacturacion", getParameter("CP"));
            }

            if (isValidParameter("CalleFacturacion")) {
                prospectos.setValue("CalleFacturacion", getParameter("CalleFacturacion"));
            } else if (isValidParameter("Calle")) {
                prospectos.setValue("CalleFacturacion", getParameter("Calle"));
            }

            if (isValidParameter("CalleNoFacturacion")) {
                prospectos.setValue("CalleNoFacturacion", getParameter("CalleNoFacturacion"));
            } else if (isValidParameter("CalleNo")) {
                prospectos.setValue("CalleNoFacturacion", getParameter("CalleNo"));
            }

            if (isValidParameter("CalleNoIntFacturacion")) {
                prospectos.setValue("CalleNoIntFacturacion", getParameter("CalleNoIntFacturacion"));
            } else if (isValidParameter("CalleNoInt")) {
                prospectos.setValue("CalleNoIntFacturacion", getParameter("CalleNoInt"));
            }
        }

        // Replaces the session-based IdDistribuidor with IdDistribuidorDigital whenever the
        // session flag HabilitarDigital is on.
        if (getSessionBoolean("HabilitarDigital")) {
            prospectos.setValue("IdDistribuidor", getParameter("IdDistribuidorDigital"));
        }

        if (isValidParameter("RFC") || !getValidParameterEquals(prospectos, "RFC", "RFC")) {
            prospectos.setValue("RFC", getParameter("RFC"));
        }

        if (isValidParameter("TipoDocumentoFacturacion") || !getValidParameterEquals(prospectos, "TipoDocumentoFacturacion", "TipoDocumentoFacturacion")) {
            prospectos.setValue("TipoDocumentoFacturacion", getParameter("TipoDocumentoFacturacion"));
        }

        if (isValidParameter("TipoDocumento") || !getValidParameterEquals(prospectos, "TipoDocumento", "TipoDocumento")) {
            prospectos.setValue("TipoDocumento", getParameter("TipoDocumento"));
        }

        // The billing tax id is chosen in priority order: RFCFacturacion, then RFCEmpresa, then
        // RFC. When none is valid, the earlier value stays, including the one set from RFCEmpresa
        // in the constructor.
        if (isValidParameter("RFCFacturacion")) {
            prospectos.setValue("RFCFacturacion", getParameter("RFCFacturacion"));
        } else if (isValidParameter("RFCEmpresa")) {
            prospectos.setValue("RFCFacturacion", getParameter("RFCEmpresa"));
        } else if (isValidParameter("RFC")) {
            prospectos.setValue("RFCFacturacion", getParameter("RFC"));
        }

        if (isValidParameter("CURP") || !getValidParameterEquals(prospectos, "CURP", "CURP")) {
            prospectos.setValue("CURP", getParameter("CURP"));
        }

        // When NombreFactura is present, all four billing name parts come from the billing
        // parameters; otherwise they come from the personal name parameters.
        if (isValidParameter("NombreFactura")) {
            prospectos.setValue("NombreFactura", getParameter("NombreFactura"));
            prospectos.setValue("SegundoNombreFactura", getParameter("SegundoNombreFactura"));
            prospectos.setValue("PaternoFactura", getParameter("PaternoFactura"));
            prospectos.setValue("MaternoFactura", getParameter("MaternoFactura"));
        } else {
            prospectos.setValue("NombreFactura", getParameter("Nombre"));
            prospectos.setValue("SegundoNombreFactura", getParameter("SegundoNombre"));
            prospectos.setValue("PaternoFactura", getParameter("Paterno"));
            prospectos.setValue("MaternoFactura", getParameter("Materno"));
        }

        // Profile 20 marks the prospect as a lead, in line with the Origen value 20 that the
        // constructor sets on the business-type and follow-up rows.
        if (getSessionInteger("IdPerfil") == 20) {
            prospectos.setValue("Lead", true);
        }
    }

    /**
     * Adds the insurance row on the connection passed in, which the constructor supplies as
     * cmProspectos, so the row is committed or left uncommitted together with the prospect. The
     * returned insert result feeds the constructor's commit condition.
     */
    private boolean getInsertProspectosSeguros(String idProspecto, ConnectionManager cm) {

        ProspectosSeguros prospectosSeguros = new ProspectosSeguros(getDatasource(getServerPoolName()), getDealerDatabase());
        initTableWithRequest(TransactionType.Insert, new Table[]{prospectosSeguros});
        prospectosSeguros.setValue("IdProspecto", idProspecto);
        prospectosSeguros.setValue("IdAseguradora", getParameter("IdAseguradora"));
        prospectosSeguros.setValue("IdSeguro", getParameter("IdSeguro"));
        prospectosSeguros.setValue("IdPlazo", getParameter("IdPlazo"));
        return prospectosSeguros.insert(cm, false);

    }

}
