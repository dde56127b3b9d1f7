package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLSelect;
import com.aire.common.web.elements.html.ui.components.Editor;
import com.aire.common.web.elements.html.ui.form.InputAutoComplete;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Correos;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosDirecciones;
import com.caldedex.web.common.database.caldedex.distribuidor.Promociones;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;

public class FormPage extends CALDEDEXCommonCodeUnified {

    // Copies the prospect's attachments marked for sending into a temporary folder and returns how many there are
    private int getEnvioAdjunto(int temporalId, NombresArchivosAdjunto archivosAdjuntosNombre, StringBuilder adjuntoName) {
        int sizeAdjuntos = 0;
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        String idProspecto = String.valueOf(getParameter("IdProspecto")).replace("\\", "\\\\").replace("'", "''");
        if (connection.executeQuery("SELECT * FROM " + getDealerDatabase() + ".prospectosarchivosadjuntos where IdProspecto='" + idProspecto + "' And Envio=1;")) {
            if (connection.next()) {
                do {
                    try {
                        archivosAdjuntosNombre.add(connection.getString("NombreArchivo"));
                        adjuntoName.append(connection.getString("NombreArchivo")).append("<br> ");
                        sizeAdjuntos++;
                        String archivo = connection.getString("NombreArchivo");
                        byte[] btDataFile = decodeFile(getDownloadFile(connection.getString("URL")));

                        File file = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + temporalId + "\\");
                        file.mkdirs();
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
        if (getParameter("eMailBandeja").contentEquals("0") || getParameter("eMailBandeja").contentEquals("1") || getParameter("eMailBandeja").contentEquals("2") || getParameter("eMailBandeja").contentEquals("3") || getParameter("eMailBandeja").contentEquals("99")) {
            form.add(new HTMLInput("eMailBandeja", null, "type='hidden' value='" + getParameterInteger("eMailBandeja") + "'"));
        } else {
            form.add(new HTMLInput("eMailBandeja", null, "type='hidden' value='4'"));
        }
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
        form.add(getInputDate("Inicio", "Inicio:", hasFilters ? setDateToString(ef.getInicio()) : currentDateInit()));
        form.addRow();
        form.addCol("50%");
        form.add(getInputDate("Fin", "Fin:", hasFilters ? setDateToString(ef.getFin()) : getCurrentSQLDate()));

        frame.add(form);
        initDefaultButtonsFilters("email/manager/search.html");
        super.add(frame);
    }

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
        String idCorreo = String.valueOf(getParameter("IdCorreo")).replace("\\", "\\\\").replace("'", "''");
        direcciones.search(" Tipo = 0 And IdCorreo = '" + idCorreo + "' ", " IdCorreo ");
        String from = direcciones.getValue("eMail");
        form.add(new InputText("eMail", "eMail", 200, from));
        relation = getInputRelation("ColumnsEtiquetaQuery", "Etiquetas disponibles", "Etiquetas asignadas");
        relation.addSourceOptions(this.getBDCReadOnlyPoolName(), this.getSentenceEtiquetas(true));
        relation.addDestinyOptions(this.getBDCReadOnlyPoolName(), this.getSentenceEtiquetas(false));
        form.add(relation);

        frame.add(form);
        initDefaultButtonsClasificacion("email/manager/clasificacionprocess.html");
        super.add(frame);
    }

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
        String eMailFrom = String.valueOf(cd.getValue("eMail")).replace("\\", "\\\\").replace("'", "''");
        prospecto.search("eMail = '" + eMailFrom + "' Or eMailOficina = '" + eMailFrom + "' ", " Primercontacto desc limit 1 ");
        String content = "";
        boolean showButtons = true;
        boolean isPropietario = false;
        // Bounce notifications show the failed recipient instead of the sender
        if (cd.getValue("Contacto").equalsIgnoreCase("Mail Delivery Subsystem") || cd.getValue("Contacto").contains("Delivery")) {
            String emailFail = getMailFromIdCorreo(correo.getValue("IdCuentaCorreo"), correo.getValue("Contenido"), getParameter("IdCorreo"));
            frame.add(addDatosContactoSinProspecto(true, emailFail, getProspectoDatosFromMail(emailFail, 1), ""));
            showButtons = false;
        } else if (prospecto.getValue("IdProspecto") == null) {
            frame.add(addDatosContactoSinProspecto(false, cd.getValue("eMail"), cd.getValue("Contacto"), ""));
            showButtons = false;
        } else {
            if (prospecto.getValue("IdPropietario").equalsIgnoreCase(getSessionValue("IdUsuario"))) {
                frame.add(addDatosProspecto(prospecto, true, false, false));
            } else {
                frame.add(addDatosContactoSinProspecto(false, cd.getValue("eMail"), cd.getValue("Contacto"), " El contacto pertenece a otro ejecutivo"));
                showButtons = false;
                isPropietario = true;
            }
        }
        if (showButtons) {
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

    public String setSeguimientoNuevo(String idCorreo, String eMail, int actividad, String IdProspecto, String asunto) {
        return setSeguimientoNuevo(idCorreo, eMail, actividad, IdProspecto, false, asunto, false);
    }

    public String setSeguimientoNuevo(String idCorreo, String eMail, int actividad, String asunto) {
        return setSeguimientoNuevo(idCorreo, eMail, actividad, null, false, asunto, false);
    }
}
