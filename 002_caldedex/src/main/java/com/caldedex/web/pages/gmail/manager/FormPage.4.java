package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Mensajes;
import com.caldedex.web.common.database.caldedex.MensajesDetalle;
import com.caldedex.web.common.database.caldedex.MensajesLeidos;
import com.caldedex.web.common.database.caldedex.MensajesParticipantes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Correos;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosDirecciones;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosImagenes;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosProspectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Folios;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.pages.multi.seguimientos.ResponseBPM;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonCodeUnified {

    public String setSeguimientoNuevo(String idCorreo, String eMail, int actividad, String IdProspecto, boolean observacion, String asunto, boolean nuevoSeguimiento) {
        Prospectos Clientes = new Prospectos(this.getDatasource(getServerPoolName()), this.getSessionValue("BaseDeDatos"));
        Seguimientos seguimiento = new Seguimientos(this.getDatasource(getServerPoolName()), this.getSessionValue("BaseDeDatos"));
        boolean success = false;
        String IdSeguimiento = "";
        String obs = "";
        if (this.isValidSession() && eMail != null) {
            // The prospect lookup escapes IdProspecto, so a null id searches for the literal text
            // "null". The follow-up row is only built when this search finds a row and the session
            // is valid with a non-null eMail; otherwise an empty string is returned.
            if (Clientes.search("IdProspecto='" + sqlLiteral(IdProspecto) + "'")) {
                 seguimiento.addRow();
                // When IdProspecto is null the id is taken from the row found by the search
                // instead of the argument.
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
                // Takes the most recently registered active business type for the prospect. When
                // none is active, it falls back to the latest one of any state, but that retry
                // uses the IdProspecto request parameter rather than the method argument.
                tipoNegocio.search("IdProspecto='" + sqlLiteral(IdProspecto) + "' And Activo = 1 ", " Registro Desc Limit 1");
                if (tipoNegocio.isEmpty()) {
                    tipoNegocio.search("IdProspecto='" + sqlLiteral(this.getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
                }
                // Request values are loaded into both tables before the explicit setValue calls
                // below, so every field set afterwards overrides whatever the request carried.
                this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{Clientes, seguimiento});
                seguimiento.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                seguimiento.setValue("Tipo", "N");
                String idSubstatus = "";
                String idEtapa = "";
                String IdStatus = "";
                // For multi-follow-up dealers, status, substatus, stage, activity and activity
                // detail come from the activity-type table, keyed by 59 and the brand name; the
                // last argument (1 to 5) selects which of those columns is returned. Other dealers
                // take the prospect status and the EnvioEmail system parameters.
                if (this.isMultiSeguimiento(Clientes.getValue("IdDistribuidor"))) {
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
                seguimiento.setValue("Observaciones", "Se envio email al contacto: " + Clientes.getValue("Nombre") + " " + Clientes.getValue("Paterno") + " " + Clientes.getValue("Materno") + ", Asunto: " + asunto);
                seguimiento.setValue("Contacto", Clientes.getValue("Nombre") + " " + Clientes.getValue("Paterno") + " " + Clientes.getValue("Materno"));
                seguimiento.setValue("Cumplida", this.getFechaProgramada(true));
                seguimiento.setValue("Exitosa", true);
                seguimiento.setValue("ObservacionesCumplimiento", "Se envio email al contacto: " + Clientes.getValue("Nombre") + " " + Clientes.getValue("Paterno") + " " + Clientes.getValue("Materno") + ", Asunto: " + asunto);
                // IdStatus is set again here from the prospect, which replaces the value chosen in
                // the multi-follow-up branch above. idSubstatus and idEtapa are still kept.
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
                // Origen is 20 for profile 20, otherwise 1 for mobile clients; in any other case
                // no Origen is set.
                if ("20".equals(this.getSessionValue("IdPerfil"))) {
                    seguimiento.setValue("Origen", 20);
                } else if ("1".equals(this.getIsMobile())) {
                    seguimiento.setValue("Origen", 1);
                } else if ("20".equals(this.getSessionValue("IdPerfil"))) {
                    seguimiento.setValue("Origen", 20);
                }
                // The BPM review and the contact link run even when the insert returns false, and
                // success is never returned. Callers only see the IdSeguimiento read back from the
                // table.
                success = seguimiento.insert();
                ResponseBPM bpm = new ResponseBPM(request, response);
                bpm.bpmReview(seguimiento.getValue("IdSeguimiento"), "0");
                IdSeguimiento = seguimiento.getValue("IdSeguimiento");
                
                // Links the sent mail (idCorreo) to the prospect and the new follow-up just
                // inserted.
                setContatoEmail(seguimiento.getValue("IdProspecto"), idCorreo, seguimiento.getValue("IdSeguimiento"));
            }
        }
        return IdSeguimiento;
    }

    /**
     * Shortcut for a mail composed in this request: the subject comes from the Subject parameter,
     * the folder from Draft, the counters are zero, and the date field gets the current SQL
     * date-time.
     */
    public String insertCorreo(String ServidorCorreo, String IdCuentaCorreo, String email, String contenido, String CampoFecha) {
        return this.insertCorreo(ServidorCorreo, IdCuentaCorreo, email, true, null, null, contenido, 0, 0, CampoFecha, this.getCurrentSQLDateTime());
    }

    /**
     * Each user has their own mail table: the table name carries the IdUsuario suffix on the
     * ServidorCorreo pool. The database, the Folios table and the user table are created lazily on
     * first use, and the indexes are built only when the table is first made. Returns the new
     * IdCorreo, or an empty string for an invalid session.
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
                this.createIndexTable(ServidorCorreo, this.getSessionValue("BaseDeDatos"), this.getSessionValue("IdUsuario"), 1);
                this.createIndexTable(ServidorCorreo, this.getSessionValue("BaseDeDatos"), this.getSessionValue("IdUsuario"), 2);
                this.createIndexTable(ServidorCorreo, this.getSessionValue("BaseDeDatos"), this.getSessionValue("IdUsuario"), 3);
                this.createIndexTable(ServidorCorreo, this.getSessionValue("BaseDeDatos"), this.getSessionValue("IdUsuario"), 6);
            }
            correos.setReferenceDataSource(this.getDatasource(this.getBDCPoolName()));
            correos.setReferenceDatabase(this.getBDCDatabaseName());
            // Testing mode is on only when the eMail/Testing system parameter is exactly "1".
            if ("1".equals(this.getParametroDeSistema("eMail", "Testing"))) {
                correos.setIsTesting(true);
            } else {
                correos.setIsTesting(false);
            }
            this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correos});
            // When insert is true, the subject is read from the Subject parameter with double
            // quotes removed; a missing parameter would throw here. Otherwise the asunto argument
            // is used.
            correos.setValue("Asunto", ((insert) ? this.getParameter("Subject").replace("\"", "") : asunto));
            correos.setValue("Referencia", ((insert) ? "" : referencia));
            correos.setValue("Contenido", contenido); 
            correos.setValue("Email", email); 
            correos.setValue("Leido", 0);
            correos.setValue("ArchivosAdjuntos", ((insert) ? 0 : sizeAttachment));
            correos.setValue("Imagenes", ((insert) ? 0 : sizeImage));
            // Bandeja (folder) for a composed mail is 2 for a draft and 1 otherwise; mail stored
            // with insert false always goes to folder 0. getContent and getContentDraft branch on
            // these same values.
            if (getParameterBoolean("Draft")) {
                correos.setValue("Bandeja", ((insert) ? 2 : 0));
            } else {
                correos.setValue("Bandeja", ((insert) ? 1 : 0));
            }
            correos.setValue("IdCuentaCorreo", IdCuentaCorreo);
            // CampoFecha names the date column to fill; an empty name skips it, and a null one
            // throws. A field whose name contains "Respondido" also stamps Enviado with the same
            // date.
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
     * Stores one address row of type tipo for a mail in the user's suffixed address table,
     * creating the table and its index 4 on first use.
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
     * Loads a mail's body from the user's suffixed table, using the IdCorreo request parameter.
     * Every inline image reference /email/image-<IdCorreo>-<Imagen>.png is replaced by a base64
     * PNG data URI; for example, image 2 of mail C1 becomes /email/image-C1-2.png. Both folder
     * branches substitute images the same way; the non-zero branch also builds a signature and
     * runs the sender-data search.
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
                    registerError("getContent.ConnectionManager", e);
                }
                // These closes are only reached if the query block above returns or fails inside
                // its own catch. Any exception while opening the connections skips them.
                correos.close();
                correosImagenes.close();
                correosProspectos.close();
            } catch (Exception e) {
                registerError("getContent", e);
            }
        }
        // Replaces the mis-decoded UTF-8 byte sequences of the curly opening and closing double
        // quotes with a plain double quote before the character processing and quoted-printable
        // encoding. An empty body still goes through both steps.
        return quotePrintable(replaceCharacterProcess(content.replace("\u00e2\u0080\u009c", "\"").replace("\u00e2\u0080\u009d", "\"")));
    }
    
    
    /**
     * Same lookup as getContent, but against the shared Correos tables on the server pool, with no
     * user suffix. Images are inlined only for drafts (Bandeja 2), and the body is returned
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
                            + this.getSessionValue("BaseDeDatos") + ".Correos"
                            + " Where IdCorreo = '" + sqlLiteral(this.getParameter("IdCorreo")) + "'")) {
                        if (correos.next()) {
                            content = correos.getString("Contenido");
                            if (correos.getInt("Bandeja") == 2) {
                                if (correosImagenes.executeQuery(
                                        "Select * From "
                                        + this.getSessionValue("BaseDeDatos") + ".CorreosImagenes"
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
     * Returns the IdProceso of the prospect's business type with the latest PRIMERCONTACTO. The
     * limit allows at most one row, so the loop keeps that single value, or an empty string when
     * there is no row or the session is invalid.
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
     * Creates a system message, shown as "Email recibido: " plus the subject, referencing the
     * follow-up. It then adds its detail, adds the current user as participant, and adds an unread
     * mark for that detail. The order is required: each child row needs IdMensaje, and the read
     * mark needs IdDetalle, both produced by the earlier inserts. There is no session check here
     * and the result is always false.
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
     * Stores one inline image as base64 Contenido, numbered by Imagen, which getContent matches in
     * the image-<IdCorreo>-<Imagen>.png references.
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
     * Escapes a value for embedding between single quotes in SQL: each backslash is doubled first,
     * then each single quote is doubled, so O'Neil becomes O''Neil and a\b becomes a\\b. Doubling
     * backslashes first keeps the backslashes added for quotes from being doubled again. Null is
     * returned as null, so callers concatenating it get the text "null" inside the quotes.
     */
    private String sqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
