/*
 * Builds the preferences screens for the logged-in user and saves what they post. Each page
 * constructor calls one init method, which runs the five-argument initForm first, fills the
 * inherited frame with forms and buttons, and adds the frame last with super.add. The main screen
 * assembles photo, password, e-mail and agenda panels, each loaded from the database by the
 * session IdUsuario. The save methods write posted values back to the same rows. Input names on
 * the panels match the parameters the save methods read, so renaming one side breaks the other.
 */
package com.caldedex.web.pages.preferencias;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.ImagesGallery;
import com.aire.common.web.elements.html.ui.form.InputPassword;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.UploadFiles;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;
import com.caldedex.web.common.database.sicopbdc.InventarioFoto;
import com.caldedex.web.common.database.sicopdb.Usuarios;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    /**
     * Copies the four agenda choices from the request into the user's row, found by session
     * IdUsuario. Returns true only when update(false) reports success; the result of search is not
     * checked.
     */
    public boolean saveAgenda() {
        boolean saved = false;
        Usuarios usuario = new Usuarios(getDatasource(getServerPoolName()), "sicopdb");
        usuario.search("IdUsuario = '" + getSessionValue("IdUsuario") + "'");
        usuario.setValue("AgendaVista", this.getParameter("AgendaVista"));
        usuario.setValue("AgendaIntervalo", this.getParameter("AgendaIntervalo"));
        usuario.setValue("AgendaInicio", this.getParameter("AgendaInicio"));
        usuario.setValue("AgendaFin", this.getParameter("AgendaFin"));
        // Escritorio is written as default on every agenda save, whatever the request carries.
        usuario.setValue("Escritorio", "default");
        // getUpdateSentences is called before update(false); saveMail keeps the same order, and
        // calls getInsertSentences before insert.
        usuario.getUpdateSentences();
        if (usuario.update(false)) {
            saved = true;
        }
        return saved;
    }

    /**
     * Saves the user's mail account: an existing row for session IdUsuario is updated, otherwise a
     * new one is inserted from request parameters. The executive's SincronizarPassword flag picks
     * the password source. A value of 1 copies the user's login password in and later pushes it to
     * the POP server; any other value takes the posted Password, and a null or empty one leaves
     * the stored password as it was. Returns true only when the update or insert succeeds.
     */
    public boolean saveMail() {
        boolean saved = false;
        CuentasDeCorreo correo = new CuentasDeCorreo(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        EjecutivoDatoseMail ejecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
        ejecutivoDatoseMail.search();
        if (correo.search("IdUsuario = '" + this.getSessionValue("IdUsuario") + "'")) {
            // The previous password is kept so that, after a synced update, popPassd and the log
            // entry both receive it.
            String passwordAnterior = correo.getValue("Password");
            if ((ejecutivoDatoseMail.getSincronizarPassword() == 1)) {
                correo.setValue("Password", this.getPassword(this.getSessionValue("IdUsuario")));
            } else if (this.getParameter("Password") != null && !this.getParameter("Password").isEmpty()) {
                correo.setValue("Password", this.getParameter("Password"));
            }
            // LoginCorrecto is set true on every update, whichever password branch ran.
            correo.setValue("LoginCorrecto", true);
            correo.getUpdateSentences();
            if (correo.update(false)) {
                saved = true;
                if ((ejecutivoDatoseMail.getSincronizarPassword() == 1)) {
                    // Runs only after a successful update with sync on. IP and Port come from
                    // PopPassd system parameters, and a non-numeric Port throws
                    // NumberFormatException here, after the row is already saved. The login name
                    // is the posted User parameter, not a stored value.
                    popPassd(this.getParametroDeSistema("PopPassd", "IP"), Integer.parseInt(this.getParametroDeSistema("PopPassd", "Port")), getParameter("User"), passwordAnterior, this.getPassword(this.getSessionValue("IdUsuario")));
                    bitacoraCorreosPasswords(ejecutivoDatoseMail.getIdCuentaCorreo(), passwordAnterior, this.getPassword(this.getSessionValue("IdUsuario")));
                }
            }
        } else {
            // Insert path: columns are filled from the request first, then IdUsuario is set from
            // the session, so the session value replaces whatever initTableWithRequest put in that
            // column.
            this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correo});
            correo.setValue("IdUsuario", this.getSessionValue("IdUsuario"));
            correo.getInsertSentences();
            if (correo.insert(false)) {
                saved = true;
            }
        }
        return saved;
    }

    /**
     * appImage, appTitle and appFocusControl are passed to the superclass constructor, so every
     * page of this section shares them.
     */
    protected static final String appImage = "actions/reports.png";
    protected static final String appTitle = "Preferencias";
    protected static final String appName = "Preferencias";
    protected static final String appURL = "preferencias/";
    protected static final String appListTitle = "Preferencias";
    protected static final String appFocusControl = "IdMarca";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Returns an empty sentence whatever applyFilters is.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        return "";
    }

    /**
     * Builds the confirmation screen used by EditPage. Six viewers show the agenda, User and
     * Password values taken from the current request, not from the database. Regresar goes back to
     * preferencias/index.html with back=return, and Finalizar submits to the same index page.
     */
    public void initFormUpdate(CommonConstants.TransactionType transaction) {
        initForm(transaction, "Agenda", "Agenda", false, false);
        // Unlike the other builders, this one assigns a named form to the inherited form field
        // before adding rows.
        form = addForm("FormAgenda");
        form.addRow();
        form.addCol();
        form.add(this.getViewer("AgendaVista", "Vista predeterminada", getParameter("AgendaVista")));
        form.addRow();
        form.addCol();
        form.add(this.getViewer("AgendaIntervalo", "Intervalo de tiempo", getParameter("AgendaIntervalo")));
        form.addRow();
        form.addCol();
        form.add(this.getViewer("AgendaInicio", "Hora de inicio", getParameter("AgendaInicio")));
        form.addRow();
        form.addCol();
        form.add(this.getViewer("AgendaFin", "Hora de fin", getParameter("AgendaFin")));
        form.addRow();
        form.addCol();
        form.add(this.getViewer("User", "User", getParameter("User")));
        form.addRow();
        form.addCol();
        form.add(this.getViewer("Password", "Password", getParameter("Password")));
        frame.add(form);
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar",
                "Regresa a la página anterior").addParameter("back", "return").navigateTo("onclick", getURL("preferencias/index.html"));
        frame.addButton(this.getSystemImage("actions/save.png"), "Finalizar", "Finalizar").submit("onclick", getURL("preferencias/index.html"));
        super.add(frame);
    }

    /**
     * Builds the main preferences screen as a layout of half-width cells: photo and password on
     * the first row, e-mail and agenda on the second, and a third row with one empty cell. Guardar
     * submits the inputs of all four panels together to preferencias/update.html.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        initForm(transaction, "Preferencias", "Preferencias", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol("50%");
        // If addFoto throws IOException, the error is logged, the top-left cell stays empty and
        // the other panels still render.
        try {
            layout.add(addFoto());
        } catch (IOException ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        layout.addCol("50%");
        layout.add(addPassword());
        layout.addRow();
        layout.addCol("50%");
        layout.add(addEmail());
        layout.addCol("50%");
        layout.add(addAgenda());
        layout.addRow();
        layout.addCol("50%");
        frame.add(layout);
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar los cambios").submit("onclick", getURL("preferencias/update.html"));
        super.add(frame);
    }

    /**
     * Builds the photo upload screen used by EditPhotoPage. The gallery and the Guardar button
     * both use temporal id "1" and the session IdUsuario as NoSerie, so insertphoto.html receives
     * the same pair the gallery was created with.
     */
    public void initFormGallery(CommonConstants.TransactionType transaction) {
        initForm(transaction, "SubirFoto", "Subir Foto", false, false);
        addForm();
        frame.add(getImagesGallery(
                "ImagenPerfil",
                "Maximo 1 imagen, Arrastrar imagen al recuadro en blanco para insertar",
                transaction, this.getSessionValue("IdUsuario"), "1"));
        // Regresar returns to preferencias/index.html with back=return, as on the other
        // sub-screens.
        frame.addLeftButton(
                getSystemImage("actions/back.png"),
                "Regresar", "Regresa a la página anterior").addParameter("back",
                "return").navigateTo("onclick", getURL("preferencias/index.html"));
        frame.addButton(
                this.getSystemImage("/actions/save.png"),
                "Guardar",
                "Permite guardar imagen de perfil").addParameter(
                "TemporalId", "1").addParameter("NoSerie",
                        this.getSessionValue("IdUsuario")).submit("onclick",
                this.getURL("preferencias/insertphoto.html"));
        super.add(frame);
    }

    /**
     * Builds the password change form that addPassword opens as a modal: current, new and
     * confirmation fields, each created with 20 as third argument. Saving posts them with
     * isModal=true to preferencias/updatepassword.html.
     */
    public void initFormPassword(CommonConstants.TransactionType transaction) {
        initForm(transaction, "CambiarPassword", "Cambiar Contraseña", false, false);
        addForm();
        this.form.addRow();
        this.form.addCol();
        this.form.add(new InputPassword("PasswordActual", "Password Actual", 20));
        this.form.addRow();
        this.form.addCol();
        this.form.add(new InputPassword("Password", "Password Nuevo", 20));
        this.form.addRow();
        this.form.addCol();
        this.form.add(new InputPassword("Confirmacion", "Confirmación de Password", 20));
        frame.add(this.form);
        frame.addButton(this.getSystemImage("/actions/save.png"), "Guardar", "Permite guardar imagen de perfil").addParameter("isModal", "true").submit("onclick",this.getURL("preferencias/updatepassword.html"));
        super.add(frame);
    }

    /**
     * Builds an upload screen for a single file under temporal id "1". The upload control posts
     * straight to preferencias/uploadpedido.html, so only a back button is added.
     */
    public void initFormPedido(CommonConstants.TransactionType transaction) {
        initForm(transaction, "SubirArchivo", "Subir Archivo", false, false);

        UploadFiles files = new UploadFiles("ArchivoPedido",
                getSystemImage("actions/attachment.png"), "Adjuntar Pedido (Maximo 1)",
                getURL("preferencias/uploadpedido.html"),
                getSystemImage("actions/add.png"));

        files.setTemporalId("1");
        files.addAttribute("title", "Arrastre aquí para adjuntar");
        frame.add(files);
        frame.addLeftButton(
                getSystemImage("actions/back.png"),
                "Regresar", "Regresa a la página anterior").addParameter("back",
                "return").navigateTo("onclick", getURL("preferencias/index.html"));
        super.add(frame);
    }

    /**
     * Creates a gallery wired to the inventory photo URLs. For Update and Delete it preloads
     * images from the InventarioFoto rows whose VIN equals NoSerie, which the callers here set to
     * the user id. Any other transaction returns an empty gallery.
     */
    protected ImagesGallery getImagesGallery(String id, String title, CommonConstants.TransactionType transaction, String NoSerie, String temporalId) {
        ImagesGallery gallery = new ImagesGallery(
                id,
                title,
                getSystemImage("actions/star.png"),
                getSystemImage("actions/add.png"),
                getSystemImage("actions/delete.png"),
                getURL("catalogs/inventario/photos.html"),
                getURL("catalogs/inventario/photo/remove.html"),
                getURL("catalogs/inventario/photo/main.html"));
        gallery.setTemporalId(temporalId);
        switch (transaction) {
            case Delete:
            case Update:
                InventarioFoto foto = new InventarioFoto(
                        getDatasource(getServerPoolName()),
                        getDataBaseInventario());
                // A row is added and VIN set before searchById, which receives "Principal Desc" as
                // its argument.
                foto.addRow();
                foto.setValue("VIN", NoSerie);
                if (foto.searchById("Principal Desc")) {
                    // do/while: after a successful search the first matching row is already
                    // current, so it is added before moveNext. moveNext returning false ends the
                    // loop after the last row.
                    do {
                        gallery.addImage(
                                foto.getValue("IdFoto"),
                                getURL("catalogs/inventario/image/"),
                                foto.getValue("Nombre"),
                                foto.getBoolean("Principal"));
                    } while (foto.moveNext());
                }
        }
        return gallery;
    }

    /**
     * Builds the e-mail panel from the user's CuentasDeCorreo row. Account details appear only for
     * profile 1 or when the Ocultar/DatoseMail system parameter is empty; otherwise only the
     * password row and the test button show.
     */
    public Frame addEmail() {
        CuentasDeCorreo correo = new CuentasDeCorreo(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        correo.search("IdUsuario = '" + this.getSessionValue("IdUsuario") + "'");
        Frame formFrame = new Frame("DatosEmail", "Datos de Email");
        Form formEmail = new Form("FormDatosEmail");
        if ((1 == this.getSessionInteger("IdPerfil")) || "".equals(this.getParametroDeSistema("Ocultar", "DatoseMail"))) {
            formEmail.addRow();
            formEmail.addCol();
            formEmail.add(this.getViewer("Email", "Email", correo.getValue("Email")));
            formEmail.addRow();
            formEmail.addCol();
            formEmail.add(this.getViewer("NombreCorreo", "Nombre", correo.getValue("Nombre")));
            formEmail.addRow();
            formEmail.addCol();
            formEmail.add(this.getViewer("ServidorPOP", "Servidor POP", correo.getValue("ServidorPOP")));
            formEmail.addRow();
            formEmail.addCol();
            formEmail.add(this.getViewer("PuertoPOP", "Puerto POP", correo.getValue("PuertoPOP")));
            formEmail.addRow();
            formEmail.addCol();
            formEmail.add(this.getViewer("ServidorSMTP", "Servidor SMTP", correo.getValue("ServidorSMTP")));
            formEmail.addRow();
            formEmail.addCol();
            formEmail.add(this.getViewer("PuertoSMTP", "Puerto SMTP", correo.getValue("PuertoSMTP")));
            formEmail.addRow();
            formEmail.addCol();
            // StartTLS 0 shows No; any other integer shows Si.
            if (correo.getInt("StartTLS") == 0) {
                formEmail.add(this.getViewer("StartTLSViewer", "StartTLS", "No"));
            } else {
                formEmail.add(this.getViewer("StartTLSViewer", "StartTLS", "Si"));
            }
            formEmail.addRow();
            formEmail.addCol();
            formEmail.add(this.getViewer("User", "User", correo.getValue("User")));
        }
        formEmail.addRow();
        formEmail.addCol();
        EjecutivoDatoseMail ejecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
        ejecutivoDatoseMail.search();
        // With SincronizarPassword 1 the password comes from the login account, so only a fixed
        // mask is shown. Otherwise an editable input named Password supplies the value saveMail
        // stores.
        if ((ejecutivoDatoseMail.getSincronizarPassword() == 1)) {
            formEmail.add(this.getViewer("Password", "Password", "********"));
        } else {
            InputPassword password = new InputPassword("Password", "Clave de acceso", 20);
            formEmail.add(password);
        }
        formEmail.addRow();
        // An 85% empty cell pushes the test button to the right; the button submits to
        // preferencias/mail.html.
        formEmail.addCol("85%");
        formEmail.addCol("15%");
        formEmail.add(new Button("testEmailButton", null, "Probar mail", "Permite probar mail").submit("onclick", this.getURL("preferencias/mail.html")));
        formFrame.add(formEmail);
        return formFrame;
    }

    /**
     * Builds the agenda panel with four selects preselected from the user's row; their names match
     * the parameters saveAgenda reads.
     */
    public Frame addAgenda() {
        Usuarios usuario = new Usuarios(getDatasource(getServerPoolName()), "sicopdb");
        usuario.search("IdUsuario = '" + getSessionValue("IdUsuario") + "'");
        Frame formFrame = new Frame("ConfiguracionAgenda", "Configuración de agenda");
        Form formAgenda = new Form("FormConfiguracionAgenda");
        formAgenda.addRow();
        formAgenda.addCol();
        // Views are coded 0 daily, 1 weekly, 2 monthly.
        InputSelect select = new InputSelect("AgendaVista", "Vista predeterminada", usuario.getValue("AgendaVista"), false);
        select.addOption("0", "Diaria");
        select.addOption("1", "Semanal");
        select.addOption("2", "Mensual");
        formAgenda.add(select);
        formAgenda.addRow();
        formAgenda.addCol();
        // Intervals are stored as minutes, so 60 is shown as one hour.
        select = new InputSelect("AgendaIntervalo", "Intervalo de tiempo", usuario.getValue("AgendaIntervalo"), false);
        select.addOption("5", "5 minutos");
        select.addOption("10", "10 minutos");
        select.addOption("15", "15 minutos");
        select.addOption("30", "30 minutos");
        select.addOption("60", "1 hora");
        formAgenda.add(select);
        formAgenda.addRow();
        formAgenda.addCol();
        // Start and end both offer every hour from 0 to 24 inclusive, 25 options each; nothing
        // here checks that start comes before end.
        select = new InputSelect("AgendaInicio", "Hora de inicio", usuario.getValue("AgendaInicio"), false);
        select.addOption("0", "0");
        select.addOption("1", "1");
        select.addOption("2", "2");
        select.addOption("3", "3");
        select.addOption("4", "4");
        select.addOption("5", "5");
        select.addOption("6", "6");
        select.addOption("7", "7");
        select.addOption("8", "8");
        select.addOption("9", "9");
        select.addOption("10", "10");
        select.addOption("11", "11");
        select.addOption("12", "12");
        select.addOption("13", "13");
        select.addOption("14", "14");
        select.addOption("15", "15");
        select.addOption("16", "16");
        select.addOption("17", "17");
        select.addOption("18", "18");
        select.addOption("19", "19");
        select.addOption("20", "20");
        select.addOption("21", "21");
        select.addOption("22", "22");
        select.addOption("23", "23");
        select.addOption("24", "24");
        formAgenda.add(select);
        formAgenda.addRow();
        formAgenda.addCol();
        select = new InputSelect("AgendaFin", "Hora de fin", usuario.getValue("AgendaFin"), false);
        select.addOption("0", "0");
        select.addOption("1", "1");
        select.addOption("2", "2");
        select.addOption("3", "3");
        select.addOption("4", "4");
        select.addOption("5", "5");
        select.addOption("6", "6");
        select.addOption("7", "7");
        select.addOption("8", "8");
        select.addOption("9", "9");
        select.addOption("10", "10");
        select.addOption("11", "11");
        select.addOption("12", "12");
        select.addOption("13", "13");
        select.addOption("14", "14");
        select.addOption("15", "15");
        select.addOption("16", "16");
        select.addOption("17", "17");
        select.addOption("18", "18");
        select.addOption("19", "19");
        select.addOption("20", "20");
        select.addOption("21", "21");
        select.addOption("22", "22");
        select.addOption("23", "23");
        select.addOption("24", "24");
        formAgenda.add(select);
        formFrame.add(formAgenda);
        return formFrame;
    }

    /**
     * Builds the password panel: the stored Vencimiento value, the whole days from today to it,
     * and a button that opens editpassword.html in a 400 by 200 modal.
     */
    public Frame addPassword() {
        Usuarios usuario = new Usuarios(getDatasource(getServerPoolName()), "sicopdb");
        usuario.search("IdUsuario = '" + getSessionValue("IdUsuario") + "'");
        Frame formFrame = new Frame("CambiarPassword", "Cambiar password");
        Form formPassword = new Form("FormCambiarPassword");
        formPassword.addRow();
        formPassword.addCol();
        formPassword.add(this.getViewer("Vencimiento", "Fecha de vencimiento", usuario.getValue("Vencimiento")));
        formPassword.addRow();
        formPassword.addCol();
        // diferencia only carries the millisecond difference; a Vencimiento already past gives a
        // negative count.
        Calendar diferencia = Calendar.getInstance();
        Calendar fechaInicio = new GregorianCalendar();
        fechaInicio.set(this.getCurrentYear(), this.getCurrentMonth(), this.getCurrentDay());
        // Vencimiento is split on "-" into year, month and day, in that order. A null value or one
        // with fewer than three parts throws before the panel is built, and non-digit parts throw
        // NumberFormatException.
        Calendar fechaFin = new GregorianCalendar();
        fechaFin.set(
                Integer.parseInt(usuario.getValue("Vencimiento").split("-")[0]),
                Integer.parseInt(usuario.getValue("Vencimiento").split("-")[1]),
                Integer.parseInt(usuario.getValue("Vencimiento").split("-")[2]));
        // Both calendars are created moments apart and only their year, month and day are set, so
        // their time-of-day fields nearly cancel out.
        diferencia.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
        // Dividing by 86,400,000 ms per day and rounding absorbs the leftover milliseconds and any
        // 23- or 25-hour day. For example, 3 days plus 5 ms gives 259,200,005 / 86,400,000 ≈
        // 3.00000006, shown as 3.
        formPassword.add(this.getViewer("DiasVencimiento", "Días para vencimiento", "" + Math.round(diferencia.getTimeInMillis() / 86400000d)));
        formPassword.addRow();
        formPassword.addCol("85%");
        formPassword.addCol("15%");
        formPassword.add(new Button("Cambiar", null, "Cambiar", "Permite cambiar password").openModalDialog("onclick", "Cambiar Contraseña", getURL("preferencias/editpassword.html"), 400, 200));
        formFrame.add(formPassword);
        return formFrame;
    }

    /**
     * Builds the photo panel for the Ejecutivos row whose IdEjecutivo equals the session
     * IdUsuario.
     */
    public Frame addFoto() throws IOException {
        Frame formFrame = new Frame("FotoPerfil", "Foto de perfil");
        Form formFoto = new Form("FormFotoPerfil");
        formFoto.addRow();
        formFoto.addCol();
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        ejecutivo.search("IdEjecutivo='" + getSessionValue("IdUsuario") + "'");
        // When Foto is non-null, non-empty and not the all-zero string, the image is loaded
        // through preferencias/imagen.html, which repeats the same test; otherwise the system
        // empty image is used directly. Height is fixed at 80 px.
        HTMLImg img = new HTMLImg("Perfil", "class='perfilImage' src='"
                + ((ejecutivo.getValue("Foto") != null && !ejecutivo.getValue("Foto").equalsIgnoreCase("0000000000") && ejecutivo.getValue("Foto").length() != 0) ? this.getURL("preferencias/imagen.html") : this.getSystemImage("photo/empty.png")) + "' style='height: 80px;'");
        formFoto.add(img);
        formFoto.addRow();
        // The 35/30/35 column split centers the Cambiar button, which navigates to editphoto.html.
        formFoto.addCol("35%");
        formFoto.addCol("30%");
        formFoto.add(new Button("Cambiar", null, "Cambiar", "Permite cambiar imagen de perfil").navigateTo("onclick", getURL("preferencias/editphoto.html"),false));
        formFoto.addCol("35%");
        formFrame.add(formFoto);
        return formFrame;
    }

    /**
     * This section builds no summary content.
     */
    @Override
    public void initSummary() {
    }

    /**
     * Builds a desktop select offering default and ocean, preselected from the user's Escritorio
     * column; saveAgenda writes default into that column on each save.
     */
    public Frame changeTheme() {
        Usuarios usuario = new Usuarios(getDatasource(getServerPoolName()), "sicopdb");
        usuario.search("IdUsuario = '" + getSessionValue("IdUsuario") + "'");
        Frame formFrame = new Frame("changeTheme", "Cambiar escritorio");
        Form formTheme = new Form("FormChangeTheme");
        formTheme.addRow();
        formTheme.addCol();
        InputSelect select = new InputSelect("Escritorio", "Escritorio", usuario.getValue("Escritorio"), false);
        select.addOption("default", "Default");
        select.addOption("ocean", "Ocean");
        formTheme.add(select);
        formTheme.addRow();
        formTheme.addCol();
        formTheme.addCol("85%");
        formTheme.addCol("15%");
        formFrame.add(formTheme);
        return formFrame;
    }
}
