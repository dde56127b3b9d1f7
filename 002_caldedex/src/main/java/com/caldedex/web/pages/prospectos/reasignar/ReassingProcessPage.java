/*
 * Reassigns prospects to the executives chosen in the request, then hides, reloads or leaves the
 * calling screen depending on the return code. The constructor records which kinds of prospect
 * should get a new activity. It then runs either the brand-segmentation variant or the plain
 * round-robin variant, and the segmentation variant can itself fall back to the plain one. Both
 * variants read a list of prospect ids from a single IdProspecto, the user's advanced-filter
 * results or the user's results table, and give each prospect to the next executive in turn. For
 * each prospect they rewrite the owner columns and the open follow-ups, move matching mobile
 * notifications, and through getReasingMulti may reactivate the prospect and log a follow-up. The
 * four boolean fields are written in the constructor before either variant runs, and only
 * getReasingMulti reads them.
 */
package com.caldedex.web.pages.prospectos.reasignar;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.NotificacionesMobile;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All work happens inside the constructor, so each request builds one instance that does one
 * reassignment. The only state this class declares itself is the four activity flags below.
 */
public class ReassingProcessPage extends FormPage {

    /**
     * Set when TipoProspectos contains 0. In getReasingMulti it is the last branch tried: a
     * prospect that was neither reactivated nor cleared of Inactivo gets a plain reassignment
     * follow-up.
     */
    private boolean activos = false;
    /**
     * Set when TipoProspectos contains 1. It has two effects in getReasingMulti: a prospect whose
     * status Tipo is neither "S" nor "P" and that passes isValidationDate is reactivated;
     * otherwise a prospect flagged Inactivo only has that flag cleared.
     */
    private boolean inactivos = false;
    /**
     * Set when TipoProspectos contains 2. Prospects whose status Tipo is "R" are reactivated with
     * a new process.
     */
    private boolean rechazados = false;
    /**
     * Set when TipoProspectos contains 3. Prospects whose status Tipo is "S" are reactivated with
     * a new process.
     */
    private boolean ventas = false;

    /**
     * The flags must be filled before the reassignment runs, because each variant calls
     * getReasingMulti for every prospect and that method reads them.
     */
    public ReassingProcessPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Without GeneraActividad the flags stay false. getReasingMulti checks the same parameter
        // and then does nothing.
        if (getParameterBoolean("GeneraActividad")) {
            String[] tipoProspectos = request.getParameterValues("TipoProspectos");
            // A null TipoProspectos skips the loop, and values outside 0–3 fall through the
            // switch. A non-numeric value makes Integer.parseInt throw out of the constructor.
            // Example: TipoProspectos=0 and TipoProspectos=2 set activos and rechazados, and a
            // repeated value just sets the same flag again.
            for (int i = 0; tipoProspectos != null && i <= tipoProspectos.length - 1; i++) {
                switch (Integer.parseInt(tipoProspectos[i])) {
                    case 0:
                        activos = true;
                        break;
                    case 1:
                        inactivos = true;
                        break;
                    case 2:
                        rechazados = true;
                        break;
                    case 3:
                        ventas = true;
                        break;
                }
            }
        }
        
        // The segmentation variant calls processReasignacion itself when no prospect yields a
        // brand row, so either branch can end in the plain round-robin.
        if (isStellantis()) {
            processReasignacionStellantis();
        } else {
            processReasignacion();
        }

        // UrlReturn takes precedence, and UrlReturnS is read only when UrlReturn is not a valid
        // parameter.
        String urlReturn;
        if (isValidParameter("UrlReturn")) {
            urlReturn = getParameter("UrlReturn");
        } else {
            urlReturn = getParameter("UrlReturnS");
        }

        // "D" and "A" behave the same. When PantallaWhats and TipoDePantalla are both "1" only the
        // modal dialog is hidden. Otherwise the parent desktop page is reloaded and this page
        // closed.
        if ("D".equals(urlReturn) || "A".equals(urlReturn)) {
            if (getParameter("PantallaWhats").equals("1") && getParameter("TipoDePantalla").equals("1")) {
                this.getResponseScript().hideModalDialog();
            } else {
                // The session flag is stored before the reload script is queued, so it is already
                // in the session when the parent page reloads.
                request.getSession().setAttribute("ReloadRequestDesktop", "1");
                getResponseScript().reloadRequestDesktopParentPage();
                getResponseScript().closeRequestDesktopPage();
            }
        } else if ("C".equals(urlReturn)) {
            request.getSession().setAttribute("ReloadRequestDesktop", "1");
            getResponseScript().reloadRequestDesktopParentPage();
            getResponseScript().closeRequestDesktopPage();
        } else {
            // Any other return code, including none, either hides the modal dialog or navigates to
            // the prospect manager.
            if (getParameter("PantallaWhats").equals("1") && getParameter("TipoDePantalla").equals("1")) {
                this.getResponseScript().hideModalDialog();
            } else {
                // A relative path, turned into a full address by getURL before navigating.
                String returnToPage = "prospectos/manager/index.html";
                getResponseScript().navigateTo(getURL(returnToPage));
            }
        }
    }
    
    
    /**
     * Handles each brand segmentation of the prospect other than idMarcaSegmentacion for which the
     * request names an executive. It copies the prospect for that executive, rejects the copy, and
     * moves that segmentation's products of interest and follow-ups from the original prospect and
     * process to the copy.
     */
    private void getReasignarStellantis(String idProspecto, String idMarcaSegmentacion, String idPropietarioFirst, String idProcesoOriginal) {
        String idEjecutivo = "";
        String idProceso = "";
        String query = "";
        ConnectionManager updateDatos = null;
        String idProspectoNuevo;
        
        // The session's distributor. Its IdAdministrador becomes the owner whenever the first
        // executive value sent for a segmentation is empty.
        Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), "sicopdb");
        distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
        
        ConnectionManager connectionManager = this.getConnectionManager(this.getServerPoolName());
        
        try {
            // One row per other segmentation, restricted to segmentations listed in
            // distribuidoresEQUIVALENCIAS for the session's IdBaseDeDatos and ordered by
            // IdMarcaSegmentacion.
            if (connectionManager.executeQuery(this.getSegmentacionMarcasAutos(idMarcaSegmentacion, idProspecto))) {
                while (connectionManager.next()) {
                    
                    // Must run before getInsertProspecto, which copies idMarcaReasigna into the
                    // new prospect's IdMarca.
                    setIdMarcaReasigna(connectionManager.getString("IdMarca"));
                    // Comprobamos si los parametros necesarios para reasignar vienen en la respuesta
                    if(isValidParameter("ColumnsReasignar" + connectionManager.getString("IdMarcaSegmentacion"))){
                        
                        // The parameter name carries the segmentation id. For example,
                        // segmentation "05" is read from ColumnsReasignar05.
                        String[] ejecutivos = request.getParameterValues("ColumnsReasignar" + connectionManager.getString("IdMarcaSegmentacion"));
                        
                        // Only the first executive of the list is used here. There is no
                        // round-robin in this method.
                        idEjecutivo = ejecutivos[0];
                        idProspectoNuevo = getInsertProspecto(idProspecto, 
                                (idEjecutivo.isEmpty() ? distribuidor.getValue("IdAdministrador") : idEjecutivo),
                                connectionManager.getString("IdAuto"), 
                                connectionManager.getString("Modelo"),
                                connectionManager.getString("IdProducto"));
                        // Rejects the copy and returns the IdProceso of its new process. The value
                        // is "" when the rejection insert or the prospect update fails.
                        idProceso = getRechazo(idProspectoNuevo);

                        // A separate connection, so the statements below do not run on
                        // connectionManager while the loop is still reading its rows.
                        updateDatos = new ConnectionManager(getServerPoolName());
                        
                        try {
                            // Removes any row for this car already under the new process before
                            // the original process's rows of the segmentation are moved to it.
                            query = "DELETE FROM " + getDealerDatabase() + ".prospectostipoproductodeinteres " +
                                    "WHERE IdProceso='" + idProceso + "' AND IdAuto = '" + connectionManager.getString("IdAuto") + "'";
                            updateDatos.execute(query);
                            
                            // The brand of each product-of-interest row is the first three
                            // characters of its IdProducto. For example, a product starting "XYZ"
                            // joins MARCAS row IdMarca "XYZ", and only rows whose brand is in this
                            // segmentation move to the new process.
                            query = "UPDATE \n"
                                    + getDealerDatabase()
                                    + ".prospectostipoproductodeinteres AS a\n"
                                    + "JOIN sicopdb.MARCAS  AS b ON b.IdMarca = SUBSTRING(a.IdProducto, 1, 3)    \n"
                                    + "SET a.IdProceso='" + idProceso + "', a.Modificado = NOW() \n"
                                    + "WHERE\n"
                                    + "b.IdMarcaSegmentacion ='" + connectionManager.getString("IdMarcaSegmentacion") + "' AND \n"
                                    + "a.IdProceso = '" + escapeSql(idProcesoOriginal) + "';";
                            updateDatos.execute(query);
                            
                            // Follow-ups of this segmentation are moved to the copy and its owner.
                            // Those owned by idPropietarioFirst are excluded and stay with the
                            // original prospect.
                            query = "UPDATE "
                                    + getDealerDatabase()
                                    + ".Seguimientos AS a\n"
                                    + "JOIN sicopdb.MARCAS  AS b ON b.IdMarca = SUBSTRING(a.IdProducto, 1, 3)    \n"
                                    + "SET a.IdProspecto='" + escapeSql(idProspectoNuevo) + "',a.IdPropietario ='" + escapeSql(idEjecutivo.isEmpty() ? distribuidor.getValue("IdAdministrador") : idEjecutivo) + "'\n"
                                    + "WHERE\n"
                                    + "b.IdMarcaSegmentacion ='" + connectionManager.getString("IdMarcaSegmentacion") + "' AND \n"
                                    + "a.IdProspecto = '" + escapeSql(idProspecto) + "' and a.IdPropietario <> '" + escapeSql(idPropietarioFirst) + "';";
                            updateDatos.execute(query);
                        } catch (Exception ex) {
                        
                        } finally {
                            // Closed in finally on every pass, so each segmentation opens and
                            // releases its own connection.
                            updateDatos.close();
                        }   
                    }
                }
                   
            }
        } catch (Exception e) { 
            // Failures of the segmentation query or of the copy are printed, and the outer
            // connection is still closed below.
            e.printStackTrace(); 
        } finally {
            connectionManager.close();
        }
    }
    /**
     * Marks the prospect as rejected. It inserts a Rechazos row, updates the prospect's status,
     * opens an inactive process for the rejection with a fulfilled follow-up, calls
     * getActualizaProceso three times and sends a disposition. It returns that process id, or ""
     * when the first two writes do not both succeed.
     */
    private String getRechazo(String idProspecto) {
        String idProceso = "";
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search("IdProspecto='" + idProspecto + "'");

        Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
        rechazos.setTimeZone(getSessionValue("ZonaHoraria"));
        // Fills the rejection row from the request first. The explicit setValue calls below then
        // set their columns to the computed values.
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { rechazos });

        // The prospect's distributor in the sicopbdc database supplies the brand used to find a
        // rejection status. When that distributor has no IdMarca, the session's IdMarca is used.
        com.caldedex.web.common.database.sicopbdc.Distribuidores distribuidores = new com.caldedex.web.common.database.sicopbdc.Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
        distribuidores.search("IdDistribuidor='" + getIdDistribuidor(prospecto) + "'");

        Status s = new Status(this.getDatasource(this.getServerPoolName()), this.getBrandDatabase());

        // Takes the first status of Tipo 'R' with BPM=1 for that brand. If none exists, it retries
        // with the session's brand.
        s.search("IdMarca='" + (distribuidores.isEmpty("IdMarca") ? getSessionValue("IdMarca") : distribuidores.getValue("IdMarca")) + "' And BPM=1 And Tipo = 'R' limit 1");
        if (s.isEmpty()) {
            s.search("IdMarca='" + getSessionValue("IdMarca") + "' And BPM=1 And Tipo = 'R' limit 1");
        }
        
        rechazos.setValue("IdAuto", prospecto.getValue("IdAuto"));
        rechazos.setValue("IdProducto", prospecto.getValue("IdProducto"));
        rechazos.setValue("IdFuente", prospecto.getValue("IdFuente"));
        // In multi-follow-up mode the status found above is used. Otherwise the system parameter
        // Status/Rechazo is used, and the prospect gets the same choice below.
        rechazos.setValue("IdStatus",isMultiSeguimiento() ? s.getValue("IdStatus") : getParametroDeSistema("Status", "Rechazo"));
        rechazos.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
        // Reason, rejection type and closing type all come from system parameters, not from the
        // request.
        rechazos.setValue("IdMotivoDeRechazo", getParametroDeSistema("Duplicados","MotivoDeRechazo"));
        rechazos.setValue("IdTipoDeRechazo", getParametroDeSistema("Duplicados","TipoDeRechazo"));
        rechazos.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));
        rechazos.setValue("IdTipoDeVenta",prospecto.getValue("IdTipoDeVenta"));
        rechazos.setValue("IdTipoDeCompra",prospecto.getValue("IdTipoDeCompra"));
        rechazos.setValue("Modificado", getFechaProgramada(true));
        rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
        // IdEjecutivo is set again below from the prospect's IdPropietario, and that later value
        // is the one inserted.
        rechazos.setValue("IdEjecutivo",prospecto.getValue("IdEjecutivo"));
        rechazos.setValue("Fecha", getFechaProgramada(true));
        rechazos.setValue("Registro", getFechaProgramada(true));
        rechazos.setValue("Tipo",getParameter("TipoRechazo"));
        rechazos.setValue("Sincronizado", 0);
        
        // When the request does not name a rejecting brand or car, the fixed defaults "000" and
        // "0000000000" are stored.
        if(this.isValidParameter("IdMarcaRechazo")){
            rechazos.setValue("IdMarcaRechazo", getParameter("IdMarcaRechazo"));
        } else {
            rechazos.setValue("IdMarcaRechazo", "000");
        }
        if(this.isValidParameter("IdAutoRechazo")){
            rechazos.setValue("IdAutoRechazo", getParameter("IdAutoRechazo"));
        } else {
            rechazos.setValue("IdAutoRechazo", "0000000000");
        }

        rechazos.setValue("IdCreado", prospecto.getValue("IdCreado"));
        rechazos.setValue("IdEjecutivo", prospecto.getValue("IdPropietario"));
        rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
        rechazos.setValue("IdProspecto", prospecto.getValue("IdProspecto"));

        // The prospect keeps its car. It gets the no-chance closing type and the rejection status,
        // and is marked not inactive. FechaInactivo is reset to the 1900-01-01 value this class
        // uses for "not set", as Cumplida does for open follow-ups.
        prospecto.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));
        prospecto.setValue("IdStatus",isMultiSeguimiento() ? s.getValue("IdStatus") : getParametroDeSistema("Status", "Rechazo"));
        prospecto.setValue("IdAuto",prospecto.getValue("IdAuto"));
        prospecto.setValue("IdModificado", getSessionValue("IdUsuario"));
        prospecto.setValue("Inactivo", false);
        prospecto.setValue("FechaInactivo","1900-01-01 00:00:00");
        // IdTipoDeCompra changes only when the request carries it.
        if(isValidParameter("IdTipoDeCompra")){ prospecto.setValue("IdTipoDeCompra",getParameter("IdTipoDeCompra")); }

        // The && short-circuits: if the rejection insert fails, the prospect is not updated. If
        // the insert succeeds but the update fails, the rejection row remains and "" is returned.
        if (rechazos.insert() && prospecto.update()) {
            idProceso = insertProspectoTipoNegocioRechazo(prospecto.getValue("IdProspecto"));            
            ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
            // The rejection process just created is switched to inactive right away.
            connection.execute("Update  " + getDealerDatabase() + ".ProspectosTipoNegocio Set Activo = 0  Where IdProceso = '" + idProceso + "' ");
            connection.close();
            // The follow-up is tied to the rejection process, so it is recorded under that process
            // and not under the prospect's earlier active one.
            getInsertSeguimiento(prospecto, idProceso);
            // Called three times, with 1, 2 and 3 in that order, for the same prospect.
            getActualizaProceso(prospecto.getValue("IdProspecto"), 1);
            getActualizaProceso(prospecto.getValue("IdProspecto"), 2);
            getActualizaProceso(prospecto.getValue("IdProspecto"), 3);

            SendDispositionObject dispositionObject = new SendDispositionObject();
            dispositionObject.setIdProspecto(prospecto.getValue("IdProspecto"));
            dispositionObject.setIdMotivoDeRechazo(rechazos.getValue("IdMotivoDeRechazo")); 
            // The executive type depends only on whether the dealer database name contains "BDC".
            if (!getDealerDatabase().contains("BDC")) {
                dispositionObject.setTipoEjecutivo("TRADICIONAL");
            } else {
                dispositionObject.setTipoEjecutivo("BDC");
            } 
            // The date is taken in the session's time zone.
            dispositionObject.setFecha(this.getFechaProgramada(true, this.getSessionValue("ZonaHoraria")));
            sendDispoMW(dispositionObject,"18"); 
        }
        return idProceso;
    }

    /**
     * Inserts a new process row for the prospect. It copies registration, source, status, car and
     * color from the stored prospect, and takes IdTipoDeCierre from the request. The business type
     * comes from the request or, if absent, from system parameter TipoNegocio/Venta.
     */
    private String insertProspectoTipoNegocioRechazo(String idProspectoSegundo) {
        Prospectos prospecto = new Prospectos(this.getDatasource(this.getServerPoolName()), getDealerDatabase());
        prospecto.search("IdProspecto='" + idProspectoSegundo + "'");

        ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectosTipoNegocio.setTimeZone(this.getSessionValue("ZonaHoraria"));
        prospectosTipoNegocio.addRow();
        prospectosTipoNegocio.setValue("IdProspecto", idProspectoSegundo);
        // An explicit IdTipoNegocio in the request wins over the system parameter.
        prospectosTipoNegocio.setValue("IdTipoNegocio",isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : this.getParametroDeSistema("TipoNegocio", "Venta"));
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
        // The IdProceso is generated here, before the insert, and is the value returned below.
        prospectosTipoNegocio.initColumn(CommonConstants.TransactionType.Insert, prospectosTipoNegocio, prospectosTipoNegocio.getColumn("IdProceso"));
        prospectosTipoNegocio.insert();
        return prospectosTipoNegocio.getValue("IdProceso");
    }

    /**
     * Logs a follow-up that is already fulfilled, with Programada and Cumplida both set to now,
     * recording the rejection under the given process. It returns its IdSeguimiento.
     */
    private String getInsertSeguimiento(Prospectos prospectos, String idProceso) {
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimientos.setTimeZone(this.getSessionValue("ZonaHoraria"));

        // A prospect whose IdOrigen is set, is not "000000" and differs from the session's
        // IdBaseDeDatos came from another database. Its follow-up id gets the "D" prefix, which
        // must be registered before the id is generated.
        if (!prospectos.isEmpty("IdOrigen")
                && !"000000".equals(prospectos.getValue("IdOrigen"))
                && !this.getSessionValue("IdBaseDeDatos").equals(prospectos.getValue("IdOrigen"))) {
            seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
        }

        seguimientos.setValue("IdSeguimiento","");
        // Request values are applied first. Every column set below then uses the prospect's values
        // instead.
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { seguimientos });
        // Owner, creator and modifier are all the prospect's owner, not the session user.
        seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));        
        seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
        seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
        // Activity, sale, purchase, closing, source and subcampaign ids are fixed to "0000000000"
        // rather than copied from the prospect.
        seguimientos.setValue("IdTipoActividad", "0000000000");
        seguimientos.setValue("IdTipoActividadDetalle", "0000000000");
        seguimientos.setValue("IdTipoDeVenta", "0000000000");
        seguimientos.setValue("IdTipoDeCompra", "0000000000");
        seguimientos.setValue("IdTipoDeCierre", "0000000000");
        seguimientos.setValue("IdFuente", "0000000000");
        seguimientos.setValue("IdSubcampana", "0000000000");
        seguimientos.setValue("Observaciones", "Seguimiento de Rechazo");
        seguimientos.setValue("ObservacionesCumplimiento", "Cumplido por Rechazo");
        seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
        seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
        seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
        seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
        seguimientos.setValue("Programada", getFechaProgramada(true));
        seguimientos.setValue("Cumplida", getFechaProgramada(true));
        seguimientos.setValue("IdProceso", idProceso);
        // Runs after Programada is set, because it receives that value.
        initSeguimientosAviso(seguimientos, seguimientos.getValue("Programada"));
        seguimientos.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : this.getParametroDeSistema("TipoNegocio", "Venta"));
        seguimientos.insert(false);
        return seguimientos.getValue("IdSeguimiento");
    }

    /**
     * The segmentation-aware variant of the reassignment. For each selected prospect it takes its
     * latest open product of interest and sets the prospect's car to it. It picks executives
     * listed for that product's segmentation, or the generic list, and then does the same
     * per-prospect work as processReasignacion. If no prospect yields a product row, it delegates
     * to processReasignacion.
     */
    private void processReasignacionStellantis() {
        String idEjecutivo = "";
        // Counts prospects that yielded a product row, whether or not executives were found for
        // them. Only a count of 0 triggers the fallback.
        int count = 0;
        ConnectionManager command = this.getConnectionManager(this.getServerPoolName());
        command.beginTransaction();
        // One round-robin index shared by all prospects and segmentations. With executives A,B for
        // one segmentation, three prospects go to A, B, A.
        int i = 0;
        String sentence = "";
        // The single IdProspecto takes precedence. Next come the user's advanced-filter results
        // when Proceso is 4. Otherwise the user's own results table
        // ProspectosResultados<IdUsuario> is used.
        if (isValidParameter("IdProspecto")) {
            sentence = "Select idProspecto from " + getDealerDatabase() + ".Prospectos where IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "' ";
        } else {
            if (this.getParameterInteger("Proceso") == 4 && isValidParameter("Proceso")) {
                sentence = "Select IdProspecto From " + getDealerDatabase() + ".FiltrosAvanzadosResultadosProspectos Where IdUsuario = '" + getSessionValue("IdUsuario") + "'";
            } else {
                // Joins each result to its processes, products of interest, cars and brands. It
                // groups per prospect and orders by the prospect's lowest IdMarcaSegmentacion, so
                // prospects of the same segmentation are visited together.
                sentence = "Select a.IdProspecto, b.Digital From " + getDealerDatabase() + ".ProspectosResultados" + getSessionValue("IdUsuario") + " a, "
                        + getDealerDatabase() + ".Prospectos b, "
                        + getDealerDatabase() + ".ProspectosTipoNegocio c, "
                        + getDealerDatabase() + ".prospectostipoproductodeinteres d, "
                        + "sicopdb.marcas e, sicopdb.autos f Where IdUsuario = '" + getSessionValue("IdUsuario") + "' And a.IdProspecto = b.IdProspecto "
                        + "And b.IdProspecto = c.IdProspecto And c.IdProceso=d.IdProceso And d.IdAuto=f.IdAuto And e.IdMarca=f.IdMarca group by a.IdProspecto, b.Digital order by Min(e.IdMarcaSegmentacion);";
            }
        }

        if (command.executeQuery(sentence)) {
            while (command.next()) {
                // A separate connection per prospect, closed at the end of each outer pass, so
                // command's cursor is left alone.
                ConnectionManager marcas = new ConnectionManager(this.getServerPoolName());
                // The query ends with limit 1, so each prospect contributes at most one product
                // row and one increment of count.
                if (marcas.executeQuery(getSegmentacionMarcas(command.getString("IdProspecto")))) {
                    while (marcas.next()) {
                        // Validamos si hay prospectos para reasignar en esa marca
                        count++;
                        // Validamos si los IDEJECUTIVOS EXISTEN PARA REASIGNAR
                        String[] ejecutivos = request.getParameterValues("ColumnsReasignar" + marcas.getString("IdMarcaSegmentacion"));
                        // When the request has no list for this segmentation, the generic
                        // ColumnsReasignar list is used.
                        if (ejecutivos == null) {
                            ejecutivos = request.getParameterValues("ColumnsReasignar");
                        }
                        // A prospect with no list at all is skipped, but it was already counted,
                        // so it does not cause the fallback.
                        if (ejecutivos != null) {
                            Prospectos prospectosFirst = new Prospectos(this.getDatasource(this.getServerPoolName()), getDealerDatabase());
                            prospectosFirst.search("IdProspecto='" + command.getString("IdProspecto") + "'");
                            // The prospect's car is set from the chosen product before the update
                            // statements are built, because those builders reload the prospect.
                            prospectosFirst.setValue("IdAuto", marcas.getString("IdAuto"));
                            prospectosFirst.setValue("Modelo", marcas.getString("Modelo"));
                            prospectosFirst.setValue("IdProducto", marcas.getString("IdProducto"));
                            prospectosFirst.update();

                            // Uses >= rather than == because the index may come from a longer list
                            // of an earlier segmentation. With i=3 and a list of two, the index
                            // restarts at 0.
                            if (i >= ejecutivos.length) {
                                i = 0;
                            }
                            // Keeps the last executive used. After the loop it goes into the
                            // reassignment message for a single prospect.
                            idEjecutivo = ejecutivos[i];                            
                            ConnectionManager updateCommand = this.getConnectionManager(this.getServerPoolName());
                            updateCommand.execute(getSentenceUpdateProspectos(command.getString("IdProspecto"), ejecutivos[i]));
                            updateCommand.close();

                            ConnectionManager updateSeguimientosCommand = this.getConnectionManager(this.getServerPoolName());
                            updateSeguimientosCommand.execute(getSentenceUpdateSeguimientos(command.getString("IdProspecto"), ejecutivos[i]));
                            updateSeguimientosCommand.close();

                            ConnectionManager update = this.getConnectionManager(this.getServerPoolName());
                            // Marks the prospect as processed in the advanced-filter results, so
                            // those rows record that the reassignment reached it.
                            update.execute("Update " + getDealerDatabase() + ".filtrosavanzadosresultados Set Procesado = 1 Where IdProspecto = '" + command.getString("IdProspecto") + "'");
                            update.close();
                            // Runs before i++, so the notifications go to the same executive as
                            // the prospect.
                            processUpdateNotificacionesMobile(command.getString("IdProspecto"), ejecutivos[i]);
                            i++;
                            if (this.isMultiSeguimiento()) {
                                // In multi-follow-up mode the open follow-ups are removed before
                                // getReasingMulti may insert a new one.
                                this.deleteSeguimientoAbierto(command.getString("IdProspecto"), false);
                            }
                            this.getReasingMulti(command.getString("IdProspecto"));

                            // The prospect is reloaded after the owner update, so IdPropietario is
                            // the new executive and IdReasignadoDe the previous one.
                            if (getParametroDeSistema("Habilitar", "CaldedexWhatsapp").equals("1")) {
                                Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), getDealerDatabase());
                                prospectos.search("IdProspecto='" + command.getString("IdProspecto") + "'");
                                this.reasignarConversacionesWhatsApp(prospectos.getValue("IdProspecto"), prospectos.getValue("IdPropietario"), prospectos.getValue("IdReasignadoDe"));
                            }
                            if("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                                Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), getDealerDatabase());
                                prospectos.search("IdProspecto='" + command.getString("IdProspecto") + "'");
                                if (getParametroDeSistema("Habilitar", "CaldedexWhatsapp").equals("1")) {
                                    this.reasignarConversacionesWhatsApp(prospectos.getValue("IdProspecto"), prospectos.getValue("IdPropietario"), prospectos.getValue("IdReasignadoDe"));
                                }
                                // Synchronisation runs after the owner, follow-ups and
                                // conversations have been rewritten, with the session's
                                // HabilitarDigital flag.
                                prospectos.sincronizarProspecto(getSessionBoolean("HabilitarDigital")); 
                            }
                        }
                    }
                }
                marcas.close();
            }    
        }
        // For a single prospect, one reassignment follow-up and a message naming the last
        // executive are added after the loop.
        if (count > 0) {
            if (this.isValidParameter("IdProspecto")) {
                String idSeguimiento = insertSeguimientoReassign(getParameter("IdProspecto"));
                Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), getDealerDatabase());
                prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
                getGenerarMensaje(prospectos, idSeguimiento, "Reasignacion", idEjecutivo);

                if (getParametroDeSistema("Habilitar", "CaldedexWhatsapp").equals("1")) {
                    this.reasignarConversacionesWhatsApp(getParameter("IdProspecto"), prospectos.getValue("IdPropietario"), prospectos.getValue("IdReasignadoDe"));
                }
            }
        }
        command.close();
        // Runs only after command is closed. It reselects the prospects and uses only the generic
        // ColumnsReasignar list.
        if (count == 0) {
            processReasignacion();
        }
    }
    
    /**
     * Builds the query for every car of interest of the prospect whose brand segmentation differs
     * from idMarcaSegmentacion and is allowed for the session's IdBaseDeDatos. It returns one row
     * per segmentation.
     */
    private String getSegmentacionMarcasAutos(String idMarcaSegmentacion, String idProspecto){
        
        return "SELECT DISTINCT\n" +
                "   distinct c.IdMarcaSegmentacion, c.IdMarca, b.IdAuto, b.Modelo, b.IdProducto, b.IdColor \n" +
                "FROM\n" +
                "    " + getDealerDatabase() + ".ProspectosTipoNegocio a,\n" +
                "    " + getDealerDatabase() + ".prospectostipoproductodeinteres b,\n" +
                "    sicopdb.Marcas c,\n" +
                "    sicopdb.autos d\n" +
                "WHERE\n" +
                "    a.IdProceso = b.IdProceso\n" +
                "        AND c.IdMarca = d.IdMarca\n" +
                "        And b.IdAuto=d.IdAuto\n" +
                "        And c.IdMarcaSegmentacion<>'" + idMarcaSegmentacion + "'\n" +
                "        AND IdProspecto = '" + idProspecto + "' " + 
                " And c.IdMarcaSegmentacion in (select IdMarcaSegmentacion from sicopdb.distribuidoresEQUIVALENCIAS where IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "') group by IdMarcaSegmentacion order by IdMarcaSegmentacion;"; 
       
    }
    
    /**
     * Builds the query for the prospect's single most recent product of interest with Status=0
     * whose segmentation is allowed for the session's IdBaseDeDatos. Ties on Fecha are broken by
     * IdMarcaSegmentacion.
     */
    private String getSegmentacionMarcas(String idProspecto){
        return "SELECT DISTINCT\n" +
                "    IdMarcaSegmentacion,\n" +
                "    c.IdMarca,\n" +
                "    ptni.IdAuto,\n" +
                "    ptni.Modelo,\n" +
                "    ptni.IdProducto\n" +
                "FROM\n" +
                "    \n" +
                "    " + getDealerDatabase() + ".ProspectosTipoNegocio ptn,\n" +
                "    " + getDealerDatabase() + ".prospectostipoproductodeinteres ptni,\n" +
                "    sicopdb.Marcas c,\n" +
                "    sicopdb.autos d\n" +
                "WHERE\n" +
                "    ptn.IdProceso = ptni.IdProceso\n" +
                "        AND c.IdMarca = d.IdMarca\n" +
                "        AND ptni.IdAuto = d.IdAuto\n" +
                "        AND ptn.IdProspecto = '" + idProspecto + "'\n" +
                "        AND IdMarcaSegmentacion IN (SELECT \n" +
                "            IdMarcaSegmentacion\n" +
                "        FROM\n" +
                "            sicopdb.distribuidoresEQUIVALENCIAS\n" +
                "        WHERE\n" +
                "            IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "')\n And ptni.Status=0 ORDER BY Fecha desc, IdMarcaSegmentacion limit 1;";
    }
    
    /**
     * The plain round-robin reassignment. Every selected prospect is given the next executive of
     * ColumnsReasignar in turn, with the same per-prospect steps as the segmentation variant but
     * no car change. The four connections are opened once, reused for every prospect and closed at
     * the end.
     */
    private void processReasignacion() {
        ConnectionManager command = this.getConnectionManager(this.getServerPoolName());
        ConnectionManager update = this.getConnectionManager(this.getServerPoolName());
        ConnectionManager updateCommand = this.getConnectionManager(this.getServerPoolName());
        ConnectionManager updateSeguimientosCommand = this.getConnectionManager(this.getServerPoolName());
        String[] ejecutivos = request.getParameterValues("ColumnsReasignar");
        
        command.beginTransaction();
        int i = 0;
        String sentence = "";
        if (this.isValidParameter("IdProspecto")) {
            sentence = "Select idProspecto from " + getDealerDatabase() + ".Prospectos where IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "' ";
        } else {
            if (this.getParameterInteger("Proceso") == 4 && this.isValidParameter("Proceso")) {
                sentence = "Select IdProspecto From " + getDealerDatabase() + ".FiltrosAvanzadosResultadosProspectos Where IdUsuario = '" + getSessionValue("IdUsuario") + "'";
            } else {
                // Unlike the segmentation variant, this query does not join products or brands, so
                // prospects come in whatever order the results table returns them.
                sentence = "Select a.IdProspecto, b.Digital From " + getDealerDatabase() + ".ProspectosResultados" + getSessionValue("IdUsuario") + " a, "
                        + getDealerDatabase() + ".Prospectos b Where IdUsuario = '" + getSessionValue("IdUsuario") + "' And a.IdProspecto = b.IdProspecto;";
            }
        }  
        String idEjecutivo = "";
        if (command.executeQuery(sentence)) {
            while (command.next()) {
                // Example: executives A,B,C and five prospects give A, B, C, A, B.
                if (i == ejecutivos.length) {
                    i = 0;
                }
                idEjecutivo = ejecutivos[i];
                updateCommand.execute(getSentenceUpdateProspectos(command.getString("IdProspecto"), ejecutivos[i]));
                // For a shared prospect under the digital lead rules,
                // getSentenceUpdateSeguimientos returns an empty statement here, and follow-up
                // ownership is not rewritten.
                updateSeguimientosCommand.execute(getSentenceUpdateSeguimientos(command.getString("IdProspecto"), ejecutivos[i]));
                update.execute("Update " + getDealerDatabase() + ".filtrosavanzadosresultados Set Procesado = 1 Where IdProspecto = '" + command.getString("IdProspecto") + "'");
                processUpdateNotificacionesMobile(command.getString("IdProspecto"), ejecutivos[i]);
                i++;
                // Open follow-ups are removed before getReasingMulti, which may create the new
                // follow-up.
                if (this.isMultiSeguimiento()) {
                    this.deleteSeguimientoAbierto(command.getString("IdProspecto"), false);
                }
                this.getReasingMulti(command.getString("IdProspecto"));

                // Read after the owner update, so the conversation rows move from the previous
                // owner to the new one.
                if (getParametroDeSistema("Habilitar", "CaldedexWhatsapp").equals("1")) {
                    Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), getDealerDatabase());
                    prospectos.search("IdProspecto='" + command.getString("IdProspecto") + "'");
                    this.reasignarConversacionesWhatsApp(prospectos.getValue("IdProspecto"), prospectos.getValue("IdPropietario"), prospectos.getValue("IdReasignadoDe"));
                }
                 if("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                    Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), getDealerDatabase());
                    prospectos.search("IdProspecto='" + command.getString("IdProspecto") + "'");
                    if (getParametroDeSistema("Habilitar", "CaldedexWhatsapp").equals("1")) {
                        this.reasignarConversacionesWhatsApp(prospectos.getValue("IdProspecto"), prospectos.getValue("IdPropietario"), prospectos.getValue("IdReasignadoDe"));
                    }
                    prospectos.sincronizarProspecto( getSessionBoolean("HabilitarDigital") ); 
                }
            }
        }
        // Only a single-prospect request gets the extra reassignment follow-up and the message. A
        // batch gets only what getReasingMulti adds per prospect.
        if (this.isValidParameter("IdProspecto")) {
            String idSeguimiento = insertSeguimientoReassign(getParameter("IdProspecto"));
            Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), getDealerDatabase());
            prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
            getGenerarMensaje(prospectos, idSeguimiento, "Reasignacion", idEjecutivo);
            if (getParametroDeSistema("Habilitar", "CaldedexWhatsapp").equals("1")) {
                this.reasignarConversacionesWhatsApp(getParameter("IdProspecto"), prospectos.getValue("IdPropietario"), prospectos.getValue("IdReasignadoDe"));
            }
        }
        update.close();
        updateCommand.close();
        updateSeguimientosCommand.close();
        command.close();
    }

    /**
     * Lists the segmentation ids of the executive's brands, each followed by a comma. Two rows
     * give "01,02,", no rows give "", and a failed query gives " ".
     */
    private String getInMarcas(String idEjecutivo) {
        String inMarcas = "";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery("Select IdMarcaSegmentacion from " + getDealerDatabase() + ".ejecutivosMarcas a, "
                + "sicopdb.marcas b where a.IdMarca=b.IdMarca and idEjecutivo='" + idEjecutivo + "';")) {
            while (connectionManager.next()) {
                inMarcas = inMarcas + connectionManager.getString("IdMarcaSegmentacion") + ",";
            }
        } else {
            inMarcas = " ";
        }
        connectionManager.close();
        return inMarcas;
    }

    /**
     * Finds unseen mobile notifications of the last 15 days up to now in the relevant time zone,
     * with non-empty text and tipo other than 200. Each text is parsed as JSON, and notifications
     * that refer to idProspecto are given to idEjecutivo. Which field holds the prospect id
     * depends on the estado value.
     */
    private void processUpdateNotificacionesMobile(String idProspecto, String idEjecutivo) {
        String idProspectoNoti = null;
        // The window starts at midnight 15 days back, built from getCurrentSQLDate(-15) plus "
        // 00:00:00".
        String fechaInicio = getCurrentSQLDate(-15);
        NotificacionesMobile notificaciones = new NotificacionesMobile(getDatasource(getServerPoolName()), getDealerDatabase());
        notificaciones.search("Visto = 0 And Fecha Between '" + fechaInicio + " 00:00:00' And '" + getFechaProgramadaNoti(true) + "' And Notificacion<>'' And tipo <> 200 ");
        // A do-while: the body runs once even when the search found nothing, and the isEmpty check
        // then skips it.
        do {
            if (!notificaciones.isEmpty("Notificacion")) {
                // Wrapping the text in brackets parses a single object as an array of one, and
                // comma-separated objects as several.
                String responseText = "[" + notificaciones.getValue("Notificacion") + "]";
                try {
                    JSONArray jsonArray = new JSONArray(responseText);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        // Single quotes are stripped, so an estado sent as "'9'" matches the "9"
                        // case.
                        String estado = json.getString("estado").replace("'", "");
                        if (null != estado) {
                            switch (estado) {
                                case "9":
                                case "'9'":
                                case "1":
                                case "48":
                                    // For these states the prospect id is in r2, and objects with
                                    // a null r2 are skipped.
                                    if (!json.isNull("r2")) {
                                        idProspectoNoti = json.getString("r2");
                                        this.updateNotificacionesMobile(idProspecto, idProspectoNoti, idEjecutivo, notificaciones);
                                    }
                                    break;
                                case "42":
                                case "39":
                                    // For these states the id is in IdProspecto. A missing key
                                    // throws a JSONException, which ends parsing of this
                                    // notification only.
                                    idProspectoNoti = json.getString("IdProspecto");
                                    this.updateNotificacionesMobile(idProspecto, idProspectoNoti, idEjecutivo, notificaciones);
                                    break;
                            }
                        }                         
                    }
                } catch (JSONException ex) {
                    // The exception is printed and the loop moves on to the next notification.
                    ex.printStackTrace();
                }
            }
        } while (notificaciones.moveNext());
    }

    private void updateNotificacionesMobile(String idProspecto, String idProspectoNoti, String idEjecutivo, NotificacionesMobile notificaciones) {
        // Updates only when the notification's prospect is the one being reassigned. The row is
        // identified by the current IdNotificacion of the search.
        if (idProspecto.equals(idProspectoNoti)) {
            ConnectionManager updateNotificacionesMobile = this.getConnectionManager(this.getServerPoolName());
            updateNotificacionesMobile.execute("Update " + getDealerDatabase() + ".NotificacionesMobile Set IdEjecutivo='" + escapeSql(idEjecutivo) + "' where IdNotificacion='" + escapeSql(notificaciones.getValue("IdNotificacion")) + "' ");
            updateNotificacionesMobile.close();
        }
    }
    
   /**
    * Uses the session's time zone by default. For a single-prospect request with HabilitarDigital
    * on and MarcarLead set to "1", it uses the zone of the prospect's distributor, read from that
    * distributor's BDC pool. If that query returns no row, the session zone is kept.
    */
   protected String getFechaProgramadaNoti(boolean cumplida) {
        String zonaHoraria = getSessionValue("ZonaHoraria");
         if (this.isValidParameter("IdProspecto") && getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")) ) {
                Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()) , getDealerDatabase());
                prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto"))+ "' ");
                String baseDeDatos = getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
                String pool = this.getPoolName(baseDeDatos);
                ConnectionManager connectionManager = new ConnectionManager(pool);
                if (connectionManager.executeQuery("Select ZonaHoraria from sicopdb.Distribuidores where IdDistribuidor='" + prospecto.getValue("IdDistribuidor") + "'")) {
                    if (connectionManager.next()) {
                        zonaHoraria = connectionManager.getString("ZonaHoraria");
                    }
                }
                connectionManager.close();
            }
        return getFechaProgramadaNoti(cumplida, zonaHoraria);
    }

    /**
     * Formats now as "yyyy-MM-dd HH:mm:59" in zonaHoraria, one day later when cumplida is false.
     * The Calendar fields used are 1 YEAR, 2 MONTH (zero-based, hence +1), 5 DAY_OF_MONTH, 11
     * HOUR_OF_DAY and 12 MINUTE. Example: 9:05 in the target zone gives a time part of "09:05:59".
     */
    protected String getFechaProgramadaNoti(boolean cumplida, String zonaHoraria) {
        Date date = new Date();
        Calendar local = new GregorianCalendar();
        local.setTime(date);

        if (!cumplida) {
            // Field 5 is the day of the month, so one day is added to the local instant before the
            // zone is applied.
            local.add(5, 1);
        }

        // The same instant is read again in the target zone, so only the displayed fields change,
        // not the moment.
        Calendar programada = new GregorianCalendar(TimeZone.getTimeZone(zonaHoraria));
        programada.setTime(local.getTime());
    
        return programada.get(1) + "-" + ((programada.get(2) + 1) < 10 ? "0" + (programada.get(2) + 1) : (programada.get(2) + 1)) + "-" + (programada.get(5) < 10 ? "0" + programada.get(5) : programada.get(5)) + " " + (programada.get(11) < 10 ? "0" + programada.get(11) : programada.get(11)) + ":" + (programada.get(12) < 10 ? "0" + programada.get(12) : programada.get(12)) + ":" + "59";
    }

    /**
     * Decides what the reassignment does to the prospect's status when GeneraActividad is set.
     * First it tries a full reactivation with a new process. Failing that it tries clearing the
     * inactive flag. Failing that it adds only a reassignment follow-up, following the order of
     * the branches below.
     */
    private void getReasingMulti(String idProspecto) {
        if (getParameterBoolean("GeneraActividad")) {
            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectos.search("IdProspecto='" + idProspecto + "'");

            // The status is read from the brand database so that its Tipo can be tested.
            Status statusProspecto = new Status(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
            statusProspecto.search("IdStatus='" + prospectos.getValue("IdStatus") + "'" + getMarcaProspecto());

            // Reactivation happens for status Tipo "R" with rechazados, "S" with ventas, or any
            // "P". It also happens with inactivos when Tipo is neither "S" nor "P" and
            // isValidationDate accepts the prospect. Example: rechazados set and Tipo "R" means
            // reactivation.
            if ((rechazados && "R".equals(statusProspecto.getValue("Tipo")))
                    || (ventas && "S".equals(statusProspecto.getValue("Tipo")))
                    || ("P".equals(statusProspecto.getValue("Tipo")))
                    || (inactivos && !"S".equals(statusProspecto.getValue("Tipo")) && !"P".equals(statusProspecto.getValue("Tipo")) && isValidationDate(prospectos))
                    ) {

                TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
                // The first detail with Uso 61 for the prospect's brand supplies the new status.
                tipoActividadDetalle.search(" Uso = 61 " + getMarcaProspecto(), " IdTipoActividadDetalle limit 1");
                prospectos.setValue("IdStatus", tipoActividadDetalle.getValue("IdStatus"));

                prospectos.setValue("Lead", false);
                prospectos.setValue("Recepcion", false);
                prospectos.setValue("Inactivo", false);
                prospectos.setValue("FechaInactivo", "1900-01-01 00:00:00");
                // PrimerContacto and Reactivacion both become today's date, and IdOrigen becomes
                // the session's database.
                prospectos.setValue("PrimerContacto", getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());
                prospectos.setValue("Reactivacion", getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());
                prospectos.setValue("IdOrigen", getSessionValue("IdBaseDeDatos"));
                if (isValidParameter("IdTipoPrimerContacto")) {
                    prospectos.setValue("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto"));
                }
                if (isValidParameter("IdFuente")) {
                    prospectos.setValue("IdFuente", getParameter("IdFuente"));
                }
                if (isValidParameter("IdSubcampana")) {
                    prospectos.setValue("IdSubcampana", getParameter("IdSubcampana"));
                }

                if (isValidParameter("IdTipoDeCierre")) {
                    prospectos.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
                }
                prospectos.update();
                // The order matters. The prospect is saved first, then getNuevoProceso deactivates
                // older processes and opens a new one. Open follow-ups are then fulfilled, so the
                // follow-up inserted last is not fulfilled with them.
                getUpdateIdOrigen(prospectos.getValue("IdProspecto"));
                String idProceso = getNuevoProceso(prospectos);
                this.cumplirSeguimientosAntReact(prospectos);
                this.insertSeguimientoReassign(idProspecto, idProceso);

            } else if (inactivos && prospectos.getBoolean("Inactivo")) {
                prospectos.setValue("Inactivo", false);
                prospectos.setValue("FechaInactivo", "1900-01-01 00:00:00");
                prospectos.update();

                this.insertSeguimientoReassign(idProspecto);
            } else if (activos) {
                this.insertSeguimientoReassign(idProspecto);
            }
        }
    }

    /**
     * An empty process id makes the follow-up attach to the prospect's latest active process.
     */
    private String insertSeguimientoReassign(String idProspecto) {
        return this.insertSeguimientoReassign(idProspecto, "");
    }

    /**
     * Inserts an open follow-up, scheduled now, recording the reassignment under the new owner. It
     * uses the given process, or the prospect's latest active one when idProceso is empty, and
     * returns the new IdSeguimiento.
     */
    private String insertSeguimientoReassign(String idProspecto, String idProceso) {
        String date = getFechaProgramada(true);
        Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeSql(idProspecto) + "'");
        Seguimientos seguimientos = new Seguimientos(this.getDatasource(this.getServerPoolName()), getDealerDatabase());
        seguimientos.setTimeZone(this.getSessionValue("ZonaHoraria"));
        // Same rule as in getInsertSeguimiento: a prospect originating from another database gets
        // "D"-prefixed follow-up ids.
        if (!prospectos.isEmpty("IdOrigen")
                && !"000000".equals(prospectos.getValue("IdOrigen"))
                && !this.getSessionValue("IdBaseDeDatos").equals(prospectos.getValue("IdOrigen"))) {
            seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
        }
        seguimientos.addRow();
        seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
        ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(this.getDatasource(this.getServerPoolName()), getDealerDatabase());
        prospectoTipoNegocio.setTimeZone(this.getSessionValue("ZonaHoraria"));
        // Takes the prospect's most recently registered active process. Without one, it takes the
        // most recent process of the request's IdProspecto parameter, active or not.
        prospectoTipoNegocio.search("IdProspecto='" + escapeSql(idProspecto) + "' And Activo = 1 ", " Registro Desc Limit 1");
        if (prospectoTipoNegocio.isEmpty()) {
            prospectoTipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
        }
        if (idProceso.isEmpty()) {
            seguimientos.setValue("IdProceso", prospectoTipoNegocio.getValue("IdProceso"));
        } else {
            seguimientos.setValue("IdProceso", idProceso);
        }
        // IdProspecto is set again below from the loaded prospect, and that later value is the one
        // inserted.
        seguimientos.setValue("IdProspecto", idProspecto);
        seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
        seguimientos.setValue("Programada", date);
        seguimientos.setValue("ObservacionesCumplimiento", "");
        // The request's Observaciones, when valid, replaces the default text.
        seguimientos.setValue("Observaciones", isValidParameter("Observaciones") ? getParameter("Observaciones") : "Prospecto reasignado");
        seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
        seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
        

        String tipoActividad;
        String tipoActividadDetalle;

        // In multi-follow-up mode the activity comes from the brand detail with Uso 17. Otherwise
        // it comes from the Prospectos system parameters.
        if (this.isMultiSeguimiento()) {
            TipoActividadDetalle detalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
            detalle.search(" Uso= '17'" + getMarcaProspecto());
            tipoActividad = detalle.getValue("IdTipoActividad");
            tipoActividadDetalle = detalle.getValue("IdTipoActividadDetalle");
        } else {
            tipoActividad = getParametroDeSistema("Prospectos", "TipoActividad");
            tipoActividadDetalle = getParametroDeSistema("Prospectos", "TipoActividadDetalle");
        }

        seguimientos.setValue("IdTipoActividad", tipoActividad);
        seguimientos.setValue("IdTipoActividadDetalle", tipoActividadDetalle);
        seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
        seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
        seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
        seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
        seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
        seguimientos.setValue("Tipo", "N");
        seguimientos.setValue("Sincronizado", false);
        initSeguimientosAviso(seguimientos, date);
        seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
        seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
        seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
        seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
        seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
        seguimientos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));

        // Origen is 1 for mobile requests and 20 for profile "20". Otherwise it is left as
        // initialised.
        if ("1".equals(this.getIsMobile())) {
            seguimientos.setValue("Origen", 1);
        } else if ("20".equals(this.getSessionValue("IdPerfil"))) {
            seguimientos.setValue("Origen", 20);
        }

        // The id is generated just before the insert, and it is the value returned.
        seguimientos.initColumn(CommonConstants.TransactionType.Insert, seguimientos, seguimientos.getColumn("IdSeguimiento"));
        seguimientos.insert();
        return seguimientos.getValue("IdSeguimiento");

    }

    /**
     * Returns 1 when ban is false and 0 when it is true.
     */
    private int getCount(boolean ban) {
        int count = 0;
        if (!ban) {
            count++;
        }
        return count;
    }

    /**
     * Builds the UPDATE that hands the prospect to IdEjecutivo. It chooses whether the shared
     * column IdCompartido or the owner IdPropietario is overwritten. It stores the executive being
     * replaced in IdReasignadoDe and records the session user and the current time.
     */
    private String getSentenceUpdateProspectos(String IdProspecto, String IdEjecutivo) {
        IdProspecto = escapeSql(IdProspecto);
        IdEjecutivo = escapeSql(IdEjecutivo);
        String s = "";
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + IdProspecto + "'");
        Ejecutivos ejecutivo = null;
        String IdEjecutivoAnt;
        // The shared executive is loaded only under nuevoFlujoCac when the prospect has a real
        // IdCompartido, neither "" nor "0000000000", and both digital flags are on. Otherwise
        // ejecutivo stays null.
        if(nuevoFlujoCac && !"".equals(prospectos.getValue("IdCompartido")) && !"0000000000".equals(prospectos.getValue("IdCompartido")) && getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")) ){
            ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase() );
            ejecutivo.search("IdEjecutivo='"+ prospectos.getValue("IdCompartido") +"'");
        }
        
          // The conditions mirror the SET ladder below, so IdReasignadoDe always holds the old
          // value of the column being overwritten. Example: IdCompartido "E1" whose distributor is
          // the session's, under nuevoFlujoCac with the prospect check passing, sets IdCompartido
          // to the new executive and IdReasignadoDe to "E1".
          if(nuevoFlujoCac && isProspectoNissan(prospectos) && !"".equals(prospectos.getValue("IdCompartido")) && !"0000000000".equals(prospectos.getValue("IdCompartido"))  && ejecutivo != null && ejecutivo.getValue("IdDistribuidor").equals(this.getSessionValue("IdDistribuidor")) &&  getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")) ){
             IdEjecutivoAnt = prospectos.getValue("IdCompartido");
        }else if(nuevoFlujoCac && isProspectoNissan(prospectos) ){
             IdEjecutivoAnt = prospectos.getValue("IdPropietario");
        }else if(!"".equals(prospectos.getValue("IdCompartido")) && !"0000000000".equals(prospectos.getValue("IdCompartido")) && getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")) ){
             IdEjecutivoAnt = prospectos.getValue("IdCompartido");
        }else if (prospectos.search("IdProspecto='" + IdProspecto + "'")) {
            IdEjecutivoAnt = prospectos.getValue("IdPropietario");
        } else {
            IdEjecutivoAnt = getSessionValue("IdUsuario");
        }
        s += "UPDATE ";
        s += "  " + getDealerDatabase() + ".prospectos ";
        s += "  SET ";
        if(nuevoFlujoCac && isProspectoNissan(prospectos) && !"".equals(prospectos.getValue("IdCompartido")) && !"0000000000".equals(prospectos.getValue("IdCompartido")) && ejecutivo != null && ejecutivo.getValue("IdDistribuidor").equals(this.getSessionValue("IdDistribuidor")) &&  getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")) ){
            s += "    IdCompartido = '" + IdEjecutivo + "', ";
        }else if(nuevoFlujoCac && isProspectoNissan(prospectos) ){
            s += "    IdPropietario = '" + IdEjecutivo + "', ";
        }else if(!"".equals(prospectos.getValue("IdCompartido")) && !"0000000000".equals(prospectos.getValue("IdCompartido")) && getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")) ){
            s += "    IdCompartido = '" + IdEjecutivo + "', ";
        }else{
             s += "    IdPropietario = '" + IdEjecutivo + "', ";
        }
        // IdReasignadoDe is escaped here because it comes from the database. The ids at the start
        // were escaped on entry.
        s += "    IdReasignadoDe = '" + escapeSql(IdEjecutivoAnt) + "', ";
        s += "    IdReasignado = '" + getSessionValue("IdUsuario") + "', ";
        // FechaReasignacion and Modificado use the same current time. Sincronizado is reset to 0.
        s += "    FechaReasignacion = '" + getFechaProgramada(true) + "', ";
        s += "    IdModificado = '" + getSessionValue("IdUsuario") + "', ";
        s += "    Modificado = '" + getFechaProgramada(true) + "', ";
        s += "    Sincronizado = 0 ";
        s += "  WHERE ";
        s += "    IdProspecto = '" + IdProspecto + "' ";
        
        return s;
    }

    /**
     * Builds the UPDATE that moves the prospect's open follow-ups, those whose Cumplida year is
     * 1900, to IdEjecutivo. It returns "" when the prospect is a shared digital lead.
     */
    private String getSentenceUpdateSeguimientos(String IdProspecto, String IdEjecutivo) {
        IdProspecto = escapeSql(IdProspecto);
        IdEjecutivo = escapeSql(IdEjecutivo);

        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + IdProspecto + "'");
        String s = "";
        // The exact negation of the shared-lead test in getSentenceUpdateProspectos. Follow-ups
        // move only when the owner itself is being replaced in that builder's final branch.
        if("".equals(prospectos.getValue("IdCompartido")) || "0000000000".equals(prospectos.getValue("IdCompartido")) || !getSessionBoolean("HabilitarDigital") || !"1".equals(getParametroDeSistema("Habilitar", "MarcarLead")) ){ 
            s += "UPDATE ";
            s += "  " + getDealerDatabase() + ".seguimientos ";
            s += "  SET ";
            s += "    IdPropietario = '" + IdEjecutivo + "', ";
            s += "    IdModificado = '" + getSessionValue("IdUsuario") + "', ";
            s += "    Modificado = '" + getFechaProgramada(true) + "', ";
            s += "    Sincronizado = 0 ";
            s += "  WHERE ";
            s += "    IdProspecto = '" + IdProspecto + "' And Year(Cumplida) = 1900";
        }
        return s;
    }
    
    /*
        Metodo para reasignar conversaciones de whatsapp
    */
    
    private boolean reasignarConversacionesWhatsApp(String idProspecto, String idPropietario, String idReasignado){
        // Initialised to false, and it is returned unchanged.
        boolean b = false;
        // Only conversations still held by the previous executive move to the new owner. Rows held
        // by anyone else are untouched.
        String sConversaciones = " Update  " + getDealerDatabase() + ".Conversacioneswhatsapp Set IdEjecutivo = '"+escapeSql(idPropietario)+"', Modificado = Now() "
                          + "where idprospecto = '"+escapeSql(idProspecto)+"' And IdEjecutivo = '"+escapeSql(idReasignado)+"';";
        
               // The same move for the chats table, where the executive column is IdUsuario.
               String sProspectosChat = " Update  " + getDealerDatabase() + ".ProspectosChatswhatsapp Set IdUsuario = '"+escapeSql(idPropietario)+"', Modificado = Now() "
                      + "where idprospecto = '"+escapeSql(idProspecto)+"' And IdUsuario = '"+escapeSql(idReasignado)+"';";
        
        // Two connections, one per statement. The second statement is skipped if the first throws.
        try {
            ConnectionManager connectionC = new ConnectionManager(this.getDatasource(this.getServerPoolName()));
            ConnectionManager connectionP = new ConnectionManager(this.getDatasource(this.getServerPoolName()));
            try {               
                connectionC.execute(sConversaciones);
                connectionP.execute(sProspectosChat);  
            } catch (Exception e) { 
                // A statement failure is logged under its own name, and the connections are still
                // closed afterwards.
                this.registerError("reasignarConversacionesWhatsApp.ConnectionManager", e);
            }
            
            connectionC.close();
            connectionP.close();
        } catch (Exception e ) {
           // Failures while creating or closing the connections are logged under the method name.
           this.registerError("reasignarConversacionesWhatsApp", e);
        }
        
        
        return b;
    }

    private String escapeSql(String value) {
        // Backslashes are doubled first, then single quotes. Example: O'Neil\x becomes O''Neil\\x.
        // A null value stays null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * A copy of the prospect for another executive with the car and brand (setIdMarcaReasigna) of the segmentation (reassignment by brand
     * segmentation): every column of the prospect, a new IdProspecto, the executive as owner; its IdProspecto.
     */
    private String getInsertProspecto(String idProspecto, String idEjecutivo, String idAuto, String modelo, String idProducto) {
        // Returns "" without inserting when the original prospect does not exist.
        Prospectos original = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        original.search("IdProspecto='" + escapeSql(idProspecto) + "'");
        if (original.isEmpty()) {
            return "";
        }
        Prospectos nuevo = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        nuevo.setTimeZone(getSessionValue("ZonaHoraria"));
        nuevo.addRow();
        // Every column is copied, including IdProspecto. The initColumn call below then replaces
        // that id with a newly generated one, so it must come after this loop.
        for (com.aire.common.utilities.database.Column column : original.getColumns()) {
            nuevo.setValue(column.getName(), original.getValue(column.getName()));
        }
        nuevo.initColumn(CommonConstants.TransactionType.Insert, nuevo, nuevo.getColumn("IdProspecto"));
        nuevo.setValue("IdPropietario", idEjecutivo);
        nuevo.setValue("IdEjecutivo", idEjecutivo);
        nuevo.setValue("IdAuto", idAuto);
        nuevo.setValue("Modelo", modelo);
        nuevo.setValue("IdProducto", idProducto);
        // idMarcaReasigna must already be set through setIdMarcaReasigna. An empty value leaves
        // the copied brand in place.
        if (!idMarcaReasigna.isEmpty()) {
            nuevo.setValue("IdMarca", idMarcaReasigna);
        }
        nuevo.setValue("IdModificado", getSessionValue("IdUsuario"));
        nuevo.setValue("Registro", getFechaProgramada(true));
        // "" when the insert fails.
        return nuevo.insert() ? nuevo.getValue("IdProspecto") : "";
    }

    /** Deletes the prospect's open follow-ups (not fulfilled yet); register: record a failure in the error log. */
    private boolean deleteSeguimientoAbierto(String idProspecto, boolean register) {
        // Only follow-ups whose Cumplida is '1900-01-01 00:00:00', meaning not yet fulfilled, are
        // deleted. The register flag is passed to execute unchanged.
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        boolean b = command.execute("Delete From " + getDealerDatabase() + ".Seguimientos Where IdProspecto = '" + escapeSql(idProspecto)
                + "' And Cumplida = '1900-01-01 00:00:00'", register);
        command.close();
        return b;
    }

    /** Fulfils the open follow-ups of the prospect before it is reactivated. */
    private boolean cumplirSeguimientosAntReact(Prospectos prospectos) {
        // A parameterised statement that fulfils every open follow-up now. It sets Exitosa to 0,
        // the reactivation note and the session user as modifier.
        return executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Seguimientos Set Cumplida = ?, Exitosa = 0, ObservacionesCumplimiento = ?, IdModificado = ?"
                + " Where IdProspecto = ? And Cumplida = '1900-01-01 00:00:00'", getFechaProgramada(true), "Cumplido por reactivación",
                getSessionValue("IdUsuario"), prospectos.getValue("IdProspecto"));
    }

    /** Opens a new process (ProspectosTipoDeNegocio) for the reactivated prospect, the earlier ones left inactive; its IdProceso. */
    private String getNuevoProceso(Prospectos prospecto) {
        // Every process of the prospect is set inactive first. After a successful insert below,
        // the new row with Activo=1 is the only active one.
        executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosTipoNegocio Set Activo = 0 Where IdProspecto = ?", prospecto.getValue("IdProspecto"));
        ProspectosTipoDeNegocio proceso = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        proceso.setTimeZone(getSessionValue("ZonaHoraria"));
        proceso.addRow();
        proceso.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
        // The request's IdTipoNegocio, when valid, wins over the system parameter.
        proceso.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
        proceso.setValue("Registro", getFechaProgramada(true));
        proceso.setValue("PrimerContacto", prospecto.getValue("PrimerContacto"));
        proceso.setValue("IdFuente", prospecto.getValue("IdFuente"));
        proceso.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
        proceso.setValue("IdStatus", prospecto.getValue("IdStatus"));
        proceso.setValue("IdTipoDeCierre", prospecto.getValue("IdTipoDeCierre"));
        proceso.setValue("IdTipoPrimerContacto", prospecto.getValue("IdTipoPrimerContacto"));
        proceso.setValue("IdAuto", prospecto.getValue("IdAuto"));
        proceso.setValue("Modelo", prospecto.getValue("Modelo"));
        proceso.setValue("IdProducto", prospecto.getValue("IdProducto"));
        proceso.setValue("IdColor", prospecto.getValue("IdColor"));
        proceso.setValue("Activo", 1);
        proceso.initColumn(CommonConstants.TransactionType.Insert, proceso, proceso.getColumn("IdProceso"));
        // Returns "" on failure. insertSeguimientoReassign then looks up an active process, finds
        // none because all were just deactivated, and falls back to the latest process of the
        // request's IdProspecto.
        return proceso.insert() ? proceso.getValue("IdProceso") : "";
    }
}
