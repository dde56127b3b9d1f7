/*
 * Builds the support-order pages: the ticket list grid, the insert and edit forms, the summary
 * panel, the attachments dialog, and the filter, reassign and close dialogs. getSummarySentence
 * builds the one SQL query that both initGrid (without the request IdSoporte filter) and
 * initSummary (with it) run. That query combines the session distributor, the current user's
 * assignment row and the OrdenesDeSoporteFilter kept in session under "OrdeneDeSoporte.Filter",
 * which initFormFilters also reads to prefill the filter dialog. Most methods build record helpers
 * on the BDC pool, search them with string conditions and copy their values into controls. The
 * dialog builders call an inherited initForm overload before filling form and frame, and add frame
 * to the page last.
 */
package com.caldedex.web.pages.soporte.ordenesdesoporte;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLAnchor;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Editor;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.UploadFiles;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.AsignacionOrdenesDeSoporteUsuarios;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopbdc.OrdenesDeSoporte;
import com.caldedex.web.common.database.sicopbdc.StatusDeSoporte;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringEscapeUtils;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    //Validacion de BD-Distribuidor
    String marcaBD = getParametroDeSistema("Soporte", "SoporteDistribuidor").equals("0") ? getBDCDatabaseName() : getBrandDatabase();
    /**
     * This field and marcaBD above it, together with ServerPool below, are set once per page
     * instance while it is constructed. Each one picks the BDC database or pool when the
     * Soporte/SoporteDistribuidor system parameter equals "0", and otherwise the brand database,
     * the dealer database or the server pool.
     */
    String distribuidorBD = getParametroDeSistema("Soporte", "SoporteDistribuidor").equals("0") ? getBDCDatabaseName() : getDealerDatabase();
    String ServerPool = getParametroDeSistema("Soporte", "SoporteDistribuidor").equals("0") ? getBDCPoolName() : getServerPoolName();

    //Parametros Generales
    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Órdenes de soporte";
    protected static final String appName = "OrdenesDeSoporte";
    protected static final String appURL = "soporte/ordenesdesoporte/";
    protected static final String appListTitle = "Listado de Órdenes de Soporte";
    /**
     * appImage, appTitle and appFocusControl go to the superclass constructor. appName, appURL and
     * appListTitle are not read anywhere in this class.
     */
    protected static final String appFocusControl = "IdSoporte";

    /**
     * Hands the servlet request and response to the common page together with the icon, title and
     * focus-control constants, so each request gets its own page instance and its own
     * hashCode-based temporal id in initForm.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     *
     * @param applyFilters Aplica el filtro por el parámetro IdSoporte
     * @return Consulta SQL de las órdenes de soporte
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        /* Consulta SQL */
        OrdenesDeSoporteFilter ordenes = (OrdenesDeSoporteFilter) getSessionObjectVariable("OrdeneDeSoporte.Filter");

        // Loads the current user's assignment row. Its IdAsignacion value decides further down
        // whether the listing is narrowed to tickets this user attends.
        AsignacionOrdenesDeSoporteUsuarios asignacion = new AsignacionOrdenesDeSoporteUsuarios(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        asignacion.search("IdUsuario = '" + getSessionValue("IdUsuario") + "'");

        // Column aliases such as Status, Sistema, Modulo, Aplicacion, Marca and Distribuidor are
        // the names that initGrid and initSummary read back by name. Renaming one here means
        // changing those readers too.
        String sql = "Select ";
        sql += "  a.IdSoporte, a.Registro, ";
        sql += "  a.IdStatus, b.Nombre As Status, ";
        sql += "  a.IdMarca, ";
        sql += "  a.IdDistribuidor, ";
        sql += "  a.IdSistema, e.Nombre As Sistema, ";
        sql += "  a.IdModulo, f.Nombre As Modulo, ";
        sql += "  a.IdAplicacion, g.Titulo As TituloAplicacion, g.Nombre As Aplicacion, ";
        sql += "  a.IdTipoDeIncidente, c.Nombre As TipoDeIncidente, ";
        sql += "  a.IdSubtipoDeIncidente, d.Nombre As SubtipoDeIncidente, ";
        sql += "  a.IdReportado, a.IdAtendido,  ";
        sql += "  a.Descripcion, j.Nombre As Marca, i.Nombre As Distribuidor, a.IdProspecto ";

        sql += "From ";
        // Every table is listed comma-separated and joined through equality conditions in the
        // Where clause. Because of that, a ticket whose foreign key has no match in one of these
        // catalogs does not appear at all.
        sql += "  " + getBDCDatabaseName() + ".OrdenesDeSoporte a, ";
        sql += "  " + getBDCDatabaseName() + ".StatusDeSoporte b, ";
        sql += "  " + getBDCDatabaseName() + ".TiposDeIncidente c, ";
        sql += "  " + getBDCDatabaseName() + ".SubtiposDeIncidente d, ";
        sql += "  " + getBDCDatabaseName() + ".Sistemas e, ";
        sql += "  " + getBDCDatabaseName() + ".Modulos f, ";

        sql += "  " + getBDCDatabaseName() + ".Distribuidores i, ";
        sql += "  " + getCorporateCatalogsSeminuevos() + ".Marcas j, ";

        sql += "  " + getBDCDatabaseName() + ".Aplicaciones g ";

        sql += "Where ";
        if (applyFilters && isValidParameter("IdSoporte")) // Permite un filtro de búsqueda sobre el IdSoporte
        {
            // The IdSoporte request parameter is escaped with escapeSqlValue before it goes in,
            // and its clause ends with "And" so that the join conditions below can follow it
            // directly.
            sql += "  a.IdSoporte = '" + escapeSqlValue(getParameter("IdSoporte")) + "' And ";
        }

        sql += " a.IdMarca = j.IdMarca And ";

        sql += "  a.IdStatus = b.IdStatus And ";
        sql += "  a.IdTipoDeIncidente = c.IdTipoDeIncidente And ";
        sql += "  a.IdSubtipoDeIncidente = d.IdSubtipoDeIncidente And ";
        sql += "  a.IdSistema = e.IdSistema And ";

        sql += "  a.IdModulo = f.IdModulo And ";

        sql += " a.IdDistribuidor = i.IdDistribuidor And ";
        // The list is always restricted to the distributor stored in the session, whatever filters
        // are set.
        sql += " i.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";

        // Unless the assignment row's IdAsignacion equals the literal compared here, only tickets
        // whose IdAtendido is the current user are included. The same test chooses the brand
        // options in getMarcaOrdenesSoporte.
        if (!asignacion.getValue("IdAsignacion").equals("0000000000")) {
            sql += " a.IdAtendido = '" + getSessionValue("IdUsuario") + "' And ";
        }

        // This last join has no trailing "And", so every optional filter below must begin with "
        // And".
        sql += "  a.IdAplicacion = g.IdAplicacion ";

        // The optional filters come from the session filter object. Each one is skipped when the
        // object is null or the field is null or empty, so an empty filter lists everything the
        // joins allow.
        if (ordenes != null && ordenes.getIdSoporte() != null && !ordenes.getIdSoporte().equals("")) {
            sql += " And  a.IdSoporte = '" + escapeSqlValue(ordenes.getIdSoporte()) + "' ";
        }

        if (ordenes != null && ordenes.getIdAtendido() != null && !ordenes.getIdAtendido().equals("")) {
            sql += " And  a.IdAtendido = '" + escapeSqlValue(ordenes.getIdAtendido()) + "' ";
        }

        if (ordenes != null && ordenes.getIdModulo() != null && !ordenes.getIdModulo().equals("")) {
            sql += " And  a.IdModulo = '" + escapeSqlValue(ordenes.getIdModulo()) + "' ";
        }

        if (ordenes != null && ordenes.getIdMarca() != null && ordenes.getIdMarca() != -1) {

            if (Integer.parseInt(String.valueOf(ordenes.getIdMarca())) < 10) {
                sql += " And  a.IdMarca = '00" + ordenes.getIdMarca() + "' ";
            } else if (Integer.parseInt(String.valueOf(ordenes.getIdMarca())) >= 10 && Integer.parseInt(String.valueOf(ordenes.getIdMarca())) < 100) {
                sql += " And  a.IdMarca = '0" + ordenes.getIdMarca() + "' ";
            } else {
                sql += " And  a.IdMarca = '" + ordenes.getIdMarca() + "' ";
            }
        }
        // Each selected status is quoted, escaped and followed by a comma, and the extra '-1'
        // closes the list. For example, {"1","3"} produces In ('1','3','-1').
        if (ordenes != null && ordenes.getIdStatus() != null && ordenes.getIdStatus().length >= 1) {

            String status = "";
            for (int i = 0; i < ordenes.getIdStatus().length; i++) {
                status += "'" + escapeSqlValue(ordenes.getIdStatus()[i]) + "',";
            }
            status += "'-1'";
            sql += " And  a.IdStatus In (" + status + ") ";

        }

        // The date filter narrows from year to month to day. With only a year of 2021 it covers
        // 2021-01-01 00:00:00 to 2021-12-31 23:59:59. A year and month use days 01 to 31 of that
        // month, and a full date covers that single day. The month and day getters are
        // dereferenced without null checks once a year is present.
        if (ordenes != null && ordenes.getFechaOrdenYear() != null && !ordenes.getFechaOrdenYear().equals("")) {
            if (!ordenes.getFechaOrdenMonth().equals("")) {
                if (!ordenes.getFechaOrdenDay().equals("")) {
                    sql += " And a.Registro between '" + escapeSqlValue(ordenes.getFechaOrdenYear()) + "-" + escapeSqlValue(ordenes.getFechaOrdenMonth()) + "-" + escapeSqlValue(ordenes.getFechaOrdenDay()) + " 00:00:00' and '" + escapeSqlValue(ordenes.getFechaOrdenYear()) + "-" + escapeSqlValue(ordenes.getFechaOrdenMonth()) + "-" + escapeSqlValue(ordenes.getFechaOrdenDay()) + " 23:59:59'";
                } else {
                    sql += " And a.Registro between '" + escapeSqlValue(ordenes.getFechaOrdenYear()) + "-" + escapeSqlValue(ordenes.getFechaOrdenMonth()) + "-01 00:00:00' and '" + escapeSqlValue(ordenes.getFechaOrdenYear()) + "-" + escapeSqlValue(ordenes.getFechaOrdenMonth()) + "-31 23:59:59'";
                }
            } else {
                sql += " And a.Registro between '" + escapeSqlValue(ordenes.getFechaOrdenYear()) + "-01-01 00:00:00' and '" + escapeSqlValue(ordenes.getFechaOrdenYear()) + "-12-31 23:59:59'";
            }
        }

        // Newest tickets come first. initSummary relies on this order because it reads only the
        // first row.
        sql += "Order By ";
        sql += "  a.Registro desc";

        return sql;
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        /* Agrega las hojas de estilo al encabezado del HTML */
        addLink(getStyle("support.css"));
        addLink(getStyle("tableview.css"));

        // Four record helpers share the BDC pool. Only soporte is searched before the form is
        // built; status, ejecutivo and distribuidor are searched later, in the edit branch.
        OrdenesDeSoporte soporte = new OrdenesDeSoporte(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        StatusDeSoporte status = new StatusDeSoporte(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        Distribuidores distribuidor = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());

        String content = "";
        String replyLine = "";

        /* Creamos uno temportal para evitar borarr todos los archivos temporales en ejecucion (Permite multithreading) */
        int temporalId = hashCode();

        // Only an Update loads the existing ticket, keyed by the escaped IdSoporte parameter. For
        // an Insert, soporte stays unsearched, so the select defaults and dependent queries below
        // receive whatever values an empty helper returns.
        switch (transaction) {
            case Update: {
                soporte.search("IdSoporte = '" + escapeSqlValue(getParameter("IdSoporte")) + "'");
                break;
            }
        }

        // The Insert case has no break, so control continues into the Update call. The header text
        // that remains is the one that carries the ticket number and status label.
        switch (transaction) {
            case Insert:
                initForm(transaction, "OrdenesDeSoporte", "Órdenes de soporte. ", false, false);
            case Update:
                initForm(transaction, "OrdenesDeSoporte", "Órdenes de soporte. Ticket: " + (null == soporte.getValue("IdSoporte") ? "" : soporte.getValue("IdSoporte")) + ", Status: " + soporte.getForeignLabel("IdStatus"), false, false);
                break;
        }

        // The data tab is shown active unless an Observaciones parameter is present.
        Tabs tabs = initFrameTabs();
        tabs.addTab(getSystemImage("actions/record.png"), "Datos del soporte", "Contiene los datos del soporte", !isValidParameter("Observaciones"));
        addForm();

        // The form frame below is filled in two ways. The Insert case builds editable cascading
        // selects, and every other transaction falls to the default branch, which shows read-only
        // viewers plus the status, resolution and observation inputs.
        form.addFrame("Orden de soporte");

        InputSelect select;
        switch (transaction) {
            case Insert:
                form.addRow();
                form.addCol("50%");
                // The selects form a chain. Changing Marca reloads IdDistribuidor, and changing
                // Distribuidor reloads IdReportado through their dependency URLs, so the order
                // Marca, Distribuidor, Reportado must be kept for the reloads to reach the right
                // controls.
                select = getInputSelect("IdMarca", "Marca", soporte, getBDCPoolName(), "Select IdMarca, Nombre From " + getBDCDatabaseName() + ".Marcas Where Activo <> 0 Order By Nombre");
                select.submitDependency("onchange", getURL("dependencies/distribuidores.html"), "IdDistribuidor");
                form.add(select);

                form.addCol("50%");
                select = getInputSelect("IdDistribuidor", "Distribuidor", soporte, getBDCPoolName(), "Select IdDistribuidor, Nombre From " + getBDCDatabaseName() + ".Distribuidores Where Activo <> 0 Order By Nombre");
                select.submitDependency("onchange", getURL("dependencies/ejecutivos.html"), "IdReportado");
                form.add(select);

                form.addRow();
                form.addCol("50%");

                // The first option list for IdReportado uses soporte's IdDistribuidor. The full
                // name is built with the second name only when it is not empty, so "Ana" with no
                // second name and the surnames "Ruiz Paz" reads "Ana Ruiz Paz".
                select = getInputSelect("IdReportado", "Reportado por", soporte, getBDCPoolName(), "Select IdEjecutivo, Concat(Nombre, ' ', Case When Length(SegundoNombre) > 0 Then Concat(SegundoNombre, ' ') Else '' End, Paterno, ' ', Materno) As Ejecutivo From " + getBDCDatabaseName() + ".Ejecutivos Where IdDistribuidor = '" + soporte.getValue("IdDistribuidor") + "' Order By Nombre, SegundoNombre, Paterno, Materno;");
                // Choosing the reporter fills the IdDivFragments div added just below, by posting
                // to the fragments URL.
                select.submitDependency("onchange", getURL("fragments/ordenesdesoporte.html"), "IdDivFragments");
                form.add(select);
                form.addCol("50%");
                form.addRow();
                form.addCol();
                form.add(new HTMLDiv("IdDivFragments"));

                form.addFrame("Descripción del Incidente");

                form.addRow();
                form.addCol("50%");

                // Only modules of system 'STMSW' are offered. Changing the module submits to the
                // aplicaciones dependency, which reloads the IdAplicacion select built next from
                // the chosen IdModulo.
                select = getInputSelect("IdModulo", "Módulo", soporte, getBDCPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0 And IdSistema = 'STMSW' Order By Nombre");
                select.submitDependency("onchange", getURL("dependencies/soporte/aplicaciones.html"));
                form.add(select);

                form.addCol("50%");
                select = getInputSelect("IdAplicacion", "Aplicación", soporte, getBDCPoolName(), "Select IdAplicacion, Titulo From " + getBDCDatabaseName() + ".Aplicaciones Where Activo <> 0 And IdModulo = '" + soporte.getValue("IdModulo") + "' Order By Nombre");
                form.add(select);

                form.addRow();
                form.addCol("80%");
                // The checkbox is given three puestos by IdPuesto, and the 4 passed to
                // getInputCheckbox is the same argument that initFormFilters passes when it builds
                // its status checkbox.
                InputCheckbox checkbox = getInputCheckbox("IdPuesto", "Perfiles afectados", 4, soporte);
                checkbox.addOptions(getBDCPoolName(), "Select IdPuesto, Nombre from " + getBDCDatabaseName() + ".puestos Where IdPuesto IN('PR007','PR010','PR009') AND activo <> 0 Order By Nombre");
                form.add(checkbox);

                // Users with profile "17" choose the attending executive from the users listed in
                // asignacionordenesdesoporteusuarios. Everyone else posts their own IdUsuario
                // through a hidden field, so the new ticket is attended by its creator.
                if (getSessionValue("IdPerfil").equalsIgnoreCase("17")) {
                    select = getInputSelect("IdAtendido", " Ejecutivo Soporte", "", getBDCPoolName(), "Select distinct (a.IdEjecutivo), concat(a.Nombre, ' ',a.SegundoNombre,' ',a.Paterno,' ',a.Materno) as Ejecutivo From " + getBDCDatabaseName() + ".ejecutivos a, " + getBDCDatabaseName() + ".asignacionordenesdesoporteusuarios b Where a.Activo <> 0 And a.IdEjecutivo = b.IdUsuario  Order By Nombre");
                    form.add(select);
                } else {
                    form.add(new HTMLInput("IdAtendido", null, "type='hidden' value='" + getSessionValue("IdUsuario") + "'"));
                }

                // The uploader is tied to this page's temporalId, and the hidden TemporalId field
                // below sends the same number back with the form.
                UploadFiles files = new UploadFiles("eMailAttachments", getSystemImage("actions/attachment.png"), "Archivos adjuntos", getURL("soporte/ordenesdesoporte/TempAdjuntos.html"), getSystemImage("actions/add_white.png"));
                files.setTemporalId(temporalId);
                files.addAction(getSystemImage("actions/delete_white.png"), "Permite eliminar archivos adjuntos", "top.activateRemoveFromList(window, \"eMailAttachments\");");
                files.addAttribute("title", "Arrastre aquí para adjuntar");

                form.addRow("150px");
                form.addCol("70%");
                form.add(files);

                form.add(new HTMLInput("TemporalId", null, "type='hidden' value='" + temporalId + "'"));

                form.addRow();
                form.addCol();
                // replyLine and content are both empty strings here, so the editor starts blank.
                Editor editor = getEditor(replyLine + content);
                form.addRow("320px");
                form.addCol();
                form.add(editor);
                // The switch has only a default case, so the Observaciones text area, limited to
                // 1000 characters, is added for any status.
                switch (soporte.getInt("IdStatus")) {
                    default: {
                        form.addRow();
                        form.addCol();
                        form.add(getInputTextArea("Observaciones", "Acción Realizada", 1000, ""));
                        break;
                    }
                }
                break;
            default:
                // This branch handles Update and any other non-Insert transaction. The regex
                // removes each tag non-greedily, so "<p>Falla <b>X</b></p>" is shown as "Falla X".
                form.addRow();
                form.addCol();
                //Obtenemos solo la parte informativa de la descripcion, sin etiquetas html
                form.add(getViewer("Descripcion", "Descripcion", (soporte.getValue("Descripcion")).replaceAll("\\<.*?>", "")));
                form.addRow();
                form.addCol("33.3%");
                form.add(getViewer("IdSoporte", "Ticket", soporte));
                form.addCol("33.3%");
                // The editable status select is built first but used only when the current status
                // is not "2". For status "2" a read-only viewer is shown instead, and it still
                // carries IdStatus so the value is posted.
                select = getInputSelect("IdStatus", "Status", soporte.getValue("IdStatus"), getBDCPoolName(), "Select IdStatus, Nombre From " + getBDCDatabaseName() + ".statusdesoporte Where Activo <> 0 Order By Nombre");
                if (soporte.getValue("IdStatus") != null && soporte.getValue("IdStatus").equals("2")) {
                    status.search("IdStatus = '" + soporte.getValue("IdStatus") + "'");
                    form.add(getViewer("IdStatusNombre", "Status", status.getValue("Nombre")).addParameter("IdStatus", soporte.getValue("IdStatus")));
                } else {
                    form.add(select);
                }
                form.addCol("33.3%");
                form.add(getViewer("Registro", "Fecha de Registro", soporte.getDateTime("Registro")));
                form.addRow();
                form.addCol("50%");
                form.add(getViewer("Marca", "Marca", soporte.getForeignLabel("IdMarca")));
                form.addCol("50%");
                form.add(getViewer("Distribuidor", "Distribuidor", soporte.getForeignLabel("IdDistribuidor")));
                form.addRow();
                form.addCol("50%");
                // The reporter's name is upper-cased, and a missing Nombre, Paterno or Materno
                // value goes into the name exactly as returned. The search is repeated below
                // before Telefono and Celular are read from the same helper.
                ejecutivo.search("IdEjecutivo ='" + soporte.getValue("IdReportado") + "'");
                form.add(getViewer("ReportadoPor", "Reportado Por", (ejecutivo.getValue("Nombre") + " " + ejecutivo.getValue("Paterno") + " " + ejecutivo.getValue("Materno")).toUpperCase()));
                form.addCol("50%");
                form.add(getViewer("MedioDeContacto", "Medio de contacto", soporte.getForeignLabel("IdMedioDeContacto")));
                form.add(new HTMLDiv("IdDivFragments"));
                ejecutivo.search("IdEjecutivo ='" + soporte.getValue("IdReportado") + "'");
                distribuidor.search("IdDistribuidor ='" + soporte.getValue("IdDistribuidor") + "'");

                // Each address part is added with its label only when it is present and not empty;
                // otherwise a single space stands in for it. For example, Calle "Juárez 10" and CP
                // "06000" with the other parts missing give "Calle Juárez 10" and "CP 06000"
                // separated by runs of spaces.
                String direccion = ((distribuidor.getValue("Calle") != null && !distribuidor.getValue("Calle").equals("")) ? "Calle " + distribuidor.getValue("Calle") : " ") + "   "
                        + ((distribuidor.getValue("Colonia") != null && !distribuidor.getValue("Colonia").equals("")) ? "Colonia " + distribuidor.getValue("Colonia") : " ") + "   "
                        + ((distribuidor.getValue("Delegacion") != null && !distribuidor.getValue("Delegacion").equals("")) ? "Delegación " + distribuidor.getValue("Delegacion") : " ") + "   "
                        + ((distribuidor.getValue("CP") != null && !distribuidor.getValue("CP").equals("")) ? "CP " + distribuidor.getValue("CP") : " ") + " ";
                form.addFrame("Datos de contacto");
                form.addRow();
                form.addCol("50");
                form.add(getViewer("IdEjecutivo4", "Dirección", direccion));
                form.addRow();
                form.addCol("50");
                // These viewers are given the whole ejecutivo helper and read Telefono and Celular
                // from it by control name, as the IdSoporte viewer does with soporte.
                form.add(getViewer("Telefono", "Telefono", ejecutivo));
                form.addCol("50");
                form.add(getViewer("Celular", "Movil", ejecutivo));
                form.addCol("50");
                form.closeFrame();
                form.addFrame("Descripción del Incidente");
                form.addRow();
                form.addCol("25%");
                form.add(getViewer("Sistema", "Sistema", soporte.getForeignLabel("IdSistema")));
                form.addCol("35%");
                form.add(getViewer("Modulo", "Módulo", soporte.getForeignLabel("IdModulo")));
                form.addCol("40%");
                form.add(getViewer("Aplicacion", "Aplicación", soporte.getForeignLabel("IdAplicacion")));

                // The names come from every attachment row whose IdSoporte starts with the request
                // parameter.
                ArrayList<String> nombresArcAdj = getNombresArchivosAdjuntos(); //Lista de arhivos adjuntos

                // The label is pluralised by count. One file gives "1 Archivo Adjunto (a.pdf)",
                // and two give "2 Archivos Adjuntos (a.pdf, b.png)". With zero files the
                // parenthesis is never closed, and no button is added.
                String nombresArchivosAdjuntos = nombresArcAdj.size() + " Archivo" + ((nombresArcAdj.size() == 1) ? "" : "s") + " Adjunto" + ((nombresArcAdj.size() == 1) ? "" : "s") + " (";

                if (nombresArcAdj.size() > 0) {
                    for (int i = 0; i < nombresArcAdj.size(); i++) {
                        nombresArchivosAdjuntos += nombresArcAdj.get(i);
                        if (i != (nombresArcAdj.size() - 1)) {
                            nombresArchivosAdjuntos += ", ";
                        }
                    }
                    nombresArchivosAdjuntos += ")";
                    form.addRow();
                    form.addCol();
                    // The button opens Attachments.html in a 400 by 320 dialog. That page runs
                    // initFormAttachment, which writes each file to disk and links to it.
                    form.add(new Button("idAdjuntos", getSystemImage("actions/review.png"), nombresArchivosAdjuntos, "Muestra los Archivos Adjuntos").openModalDialog("onclick", "Ticket: " + soporte.getValue("IdSoporte"), "soporte/ordenesdesoporte/Attachments.html", 400, 320));
                }
                // NumArchivos carries the existing attachment count with the posted form,
                // including when it is zero.
                form.add(new HTMLInput("NumArchivos", null, "type='hidden' value='" + nombresArcAdj.size() + "'"));   //Lista de arhivos adjuntos

                // Only profiles "16" and "17" can add further attachments while editing. They get
                // the same temporalId and hidden TemporalId that the Insert branch uses.
                if (getSessionValue("IdPerfil").equalsIgnoreCase("16") || getSessionValue("IdPerfil").equalsIgnoreCase("17")) {
                    UploadFiles files2 = new UploadFiles("eMailAttachments", getSystemImage("actions/attachment.png"), "Archivos adjuntos", getURL("soporte/ordenesdesoporte/TempAdjuntos.html"), getSystemImage("actions/add_white.png"));
                    files2.setTemporalId(temporalId);
                    files2.addAction(getSystemImage("actions/delete.png"), "Permite eliminar archivos adjuntos", "top.activateRemoveFromList(window, \"eMailAttachments\");");
                    files2.addAttribute("title", "Arrastre aquí para adjuntar");

                    form.addRow("150px");
                    form.addCol("80%");

                    form.add(files2);

                    form.add(new HTMLInput("TemporalId", null, "type='hidden' value='" + temporalId + "'"));
                }
                form.addRow();
                form.addCol();
                // The resolution options include only rows with Activo = '1', and the current
                // value is taken from soporte.
                select = getInputSelect("IdResolucion", "Resolucion", soporte, getBDCPoolName(), "SELECT IdResolucion, Nombre FROM " + getBDCDatabaseName() + ".Resoluciones WHERE Activo = '1';");
                form.add(select);
                switch (soporte.getInt("IdStatus")) {
                    default: {
                        form.addRow();
                        form.addCol();
                        form.add(getInputTextArea("Observaciones", "Acción realizada", 1000, ""));
                        break;
                    }
                }

                break;

        }

        // The form is placed on the first tab only after both branches have finished adding to it.
        tabs.add(form);
        // The action history tab loads HistoricoAcciones.html, which fills it through
        // getHistoricoAcciones, and it is offered only when editing an existing ticket.
        switch (transaction) {
            case Update:
                //Agrega la pestaña con el historial de acciones
                tabs.addTab(getSystemImage("actions/record.png"), "Historial de acciones", "", "Contiene el historial de las acciones realizadas", getURL("soporte/ordenesdesoporte/HistoricoAcciones.html"));
                break;
        }

        switch (transaction) {
            case Update:
                initReturnButton("soporte/ordenesdesoporte/index.html", "soporte/consola/index.html", getParameter("returnPage"));
                // For statuses 0, 1 and 3, an extra "Resuelto" button posts to update.html with
                // IdStatus forced to "2". Status "2" itself, and any other value, get only the
                // Guardar button.
                switch (soporte.getInt("IdStatus")) {
                    case 0:
                        frame.addButton(getSystemImage("actions/save.png"), "Resuelto", "Resuelve la orden de soporte").addParameter("IdStatus", "2").submit("onclick", getURL("soporte/ordenesdesoporte/update.html"));
                        break;
                    case 1:
                        frame.addButton(getSystemImage("actions/save.png"), "Resuelto", "Resuelve la orden de soporte").addParameter("IdStatus", "2").submit("onclick", getURL("soporte/ordenesdesoporte/update.html"));
                        break;
                    case 3:
                        frame.addButton(getSystemImage("actions/save.png"), "Resuelto", "Resuelve la orden de soporte").addParameter("IdStatus", "2").submit("onclick", getURL("soporte/ordenesdesoporte/update.html"));
                        break;
                }
                // Guardar posts the form without overriding IdStatus, so the value chosen in the
                // select, or the hidden value on the status-2 viewer, is what gets saved.
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro actual (Mantiene la orden de soporte en proceso)").submit("onclick", getURL("soporte/ordenesdesoporte/update.html"));
                break;
            // A new ticket posts to insert.html, and its return button goes to the listing folder
            // rather than index.html.
            case Insert:
                initReturnButton("soporte/ordenesdesoporte/", "soporte/consola/index.html", getParameter("returnPage"));
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro actual (Mantiene la orden de soporte en proceso)").submit("onclick", getURL("soporte/ordenesdesoporte/insert.html"));
                break;
        }

        // The frame is added after all its buttons, so anything appended to frame later would not
        // be in place when it was added.
        add(frame);
    }

    public void getHistoricoAcciones() {
        // The four column widths add up to 100: 12, 28, 10 and 50.
        TableView view = new TableView("HistorialDeAcciones");
        view.addColumn("Registro", "Registro", 12.0);
        view.addColumn("Registrado", "Registrado Por", 28.0);
        view.addColumn("Status", "Status", 10.0);
        view.addColumn("Observaciones", "Observaciones", 50.0);

        // The same BDC database name is passed for both arguments of getAccionesSentence.
        view.loadData(getBDCPoolName(), getAccionesSentence(getBDCDatabaseName(), getBDCDatabaseName()));
        add(view);

    }

    /**
     * Collects the nombre of every attachment row whose IdSoporte begins with the escaped request
     * parameter; the trailing % makes this a prefix match. It returns an empty list when there are
     * no rows or the query fails, and the connection is closed in both cases.
     */
    ArrayList<String> getNombresArchivosAdjuntos() {

        ArrayList<String> nombresArchivos = new ArrayList<>();
        ConnectionManager connection = getConnectionManager(getDatasource(getBDCPoolName()));

        if (connection.executeQuery("Select nombre From " + getBDCDatabaseName() + ".ordenessoportearchivosadjuntos Where IdSoporte like '" + escapeSqlValue(getParameter("IdSoporte")) + "%' ")) {
            // The first next() both tests for rows and moves to the first one, and do-while then
            // reads it before advancing. Calling next() again before the loop would skip the first
            // name.
            if (connection.next()) {
                do {
                    nombresArchivos.add(connection.getString("nombre"));

                } while (connection.next());
            }
        }

        connection.close();
        return nombresArchivos;
    }

    /**
     * For each attachment row, the file is rebuilt from its Base64 Contenido column into a folder
     * under C:\temp, and a row with a link to that file name is added under attachurl.
     */
    public void initFormAttachment(CommonConstants.TransactionType transaction) {
        initForm(transaction, "ArchivosAdjuntos", "Archivos Adjuntos", false, false);
        HTMLTable table = new HTMLTable(null, null, null, "width: 100%;");

        ConnectionManager connection = getConnectionManager(getDatasource(getBDCPoolName()));
        if (connection.executeQuery("Select * From " + getBDCDatabaseName() + ".ordenessoportearchivosadjuntos Where IdSoporte like '" + escapeSqlValue(getParameter("IdSoporte")) + "%' ")) {
            if (connection.next()) {
                do {
                    try {

                        String archivo = connection.getString("Nombre");
                        // Only the part after the last forward or back slash is kept. For example,
                        // "docs\\2020/manual.pdf" becomes "manual.pdf", and a name without slashes
                        // stays as it is because -1 + 1 is 0.
                        archivo = archivo.substring(Math.max(archivo.lastIndexOf('/'), archivo.lastIndexOf('\\')) + 1);
                        byte[] btDataFile = decodeFile(connection.getString("Contenido"));
                        File file = new File("C:\\temp\\files");
                        file.mkdirs();

                        // Any earlier file with the same name is deleted before writing, so two
                        // tickets with identically named attachments overwrite each other's copy
                        // in this shared folder.
                        file = new File(StringEscapeUtils.escapeHtml4("C:\\temp\\files\\" + archivo));
                        file.delete();

                        // If the write throws, close is skipped. Both I/O exceptions are logged,
                        // and the loop goes on to the next attachment row.
                        FileOutputStream osf = new FileOutputStream(file);
                        osf.write(btDataFile);
                        osf.flush();
                        osf.close();

                        table.addRow();
                        table.addCol(null, null, null, "text-align: left;");
                        // The link text is the stored Nombre with its full path, while the href
                        // uses the shortened, HTML-escaped file name.
                        table.add(new HTMLAnchor(null, null, "href='" + getURL("soporte/ordenesdesoporte/attachurl/" + StringEscapeUtils.escapeHtml4(archivo)) + "' target='_blank' ", null, id, connection.getString("Nombre")));
                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(com.caldedex.web.pages.gmail.manager.FormPage.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (IOException ex) {
                        Logger.getLogger(com.caldedex.web.pages.gmail.manager.FormPage.class.getName()).log(Level.SEVERE, null, ex);
                    }

                } while (connection.next());
            }
        }
        connection.close();
        frame.add(table);
        add(frame);
    }

    /**
     * Decodes Base64 text into raw bytes. The platform default charset turns the string into bytes
     * first, which is harmless for pure Base64 characters, and a null argument throws at getBytes.
     */
    protected static byte[] decodeFile(String fileDataString) {
        return Base64.decodeBase64(fileDataString.getBytes());
    }

    /**
     * Prepares a value for a single-quoted SQL literal by doubling backslashes first and then
     * single quotes, so O'Neil becomes O''Neil and a\b becomes a\\b. Null is returned as null.
     */
    private static String escapeSqlValue(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public Grid initGrid() {
        // With GridButtonsType.None, the grid gets only the edit, search, reassign and clear
        // buttons added here.
        Grid grid = initGrid("Listado de Órdenes de Soporte", "soporte/ordenesdesoporte/", CommonConstants.GridButtonsType.None);
        grid.setRequired(false);
        grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado").submit("onclick", getURL("soporte/ordenesdesoporte/ValidaGrid.html"));

        // The twelve columns must match, in the same order, the twelve setValue calls made for
        // each row below. Adding or moving a column means changing both places.
        grid.addColumn("IdSoporte", "Ticket", 80.0);
        grid.addColumn("Cliente", "Prospecto", 300.0);
        grid.addColumn("Status", "Status", 150.0);
        grid.addColumn("Registro", "Fecha de Registro", 150.0);
        grid.addColumn("Marca", "Marca", 100.0);
        grid.addColumn("Distribuidor", "Distribuidor", 230.0);
        grid.addColumn("Reportado", "Reportado Por", 230.0);
        grid.addColumn("Atendido", "Atendido Por", 230.0);
        grid.addColumn("Descripcion", "Descripción", 230.0);
        grid.addColumn("Sistema", "Sistema", 150.0);
        grid.addColumn("Modulo", "Módulo", 150.0);
        grid.addColumn("Aplicacion", "Aplicación", 150.0);

        grid.addButton(getSystemImage("actions/search.png"), "Permite seleccionar los filtros de busquedas").openModalDialog("onclick", "Búsqueda de Tickets", getURL("soporte/ordenesdesoporte/searchfilters.html"), 500, 350, false);

        // Only profile "17" sees the reassign button, which matches the profile that may choose
        // IdAtendido in the forms.
        if (getSessionValue("IdPerfil").equals("17")) {
            grid.addButton(getSystemImage("actions/assign.png"), "Permite reasignar el ticket").submit("onclick", getURL("soporte/ordenesdesoporte/reasignarbefore.html"));
        }
        grid.addButton(getSystemImage("actions/clear.png"), "Permite borrar los filtros").submit("onclick", getURL("soporte/ordenesdesoporte/clear.html"));

        ConnectionManager connection = getConnectionManager(getBDCPoolName());
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());

        // The request IdSoporte filter is left out here (false), so the grid shows everything the
        // session filter and assignment allow.
        if (connection.executeQuery(getSummarySentence(false))) {
            while (connection.next()) {

                grid.addRow();
                grid.setValue(connection.getString("IdSoporte"));

                // A new Prospectos helper is created for each row on the server pool and dealer
                // database, not the BDC pool. A missing name part is replaced by a space.
                Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                prospecto.search("IdProspecto = '" + connection.getString("IdProspecto") + "'");
                grid.setValue((prospecto.getValue("Nombre") == null ? " " : prospecto.getValue("Nombre")) + " " + (prospecto.getValue("SegundoNombre") == null ? " " : prospecto.getValue("SegundoNombre")) + " " + (prospecto.getValue("Paterno") == null ? " " : prospecto.getValue("Paterno")) + " " + (prospecto.getValue("Materno") == null ? " " : prospecto.getValue("Materno")));

                grid.setValue(connection.getString("Status"));
                grid.setValue(connection.getDateTimeLabel("Registro"));

                // The brand and distributor names are looked up again for each row rather than
                // read from the query's Marca and Distribuidor aliases. toUpperCase is called
                // directly on the lookup result.
                Marcas marcas = new Marcas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                marcas.search(" IdMarca='" + (connection.getString("IdMarca")) + "' ");
                grid.setValue((marcas.getValue("Nombre")).toUpperCase());

                Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                distribuidores.search(" IdDistribuidor='" + (connection.getString("IdDistribuidor")) + "' ");
                grid.setValue((distribuidores.getValue("Nombre")).toUpperCase());

                // The one Ejecutivos helper is searched twice for each row, first for the reporter
                // and then for the attendant. Each search replaces the previous result before its
                // name is read.
                ejecutivos.search(" IdEjecutivo='" + (connection.getString("IdReportado")) + "' ");
                grid.setValue((ejecutivos.getValue("Nombre") + " " + ejecutivos.getValue("Paterno") + " " + ejecutivos.getValue("Materno")).toUpperCase());

                ejecutivos.search(" IdEjecutivo='" + (connection.getString("IdAtendido")) + "' ");
                grid.setValue((ejecutivos.getValue("Nombre") + " " + ejecutivos.getValue("Paterno") + " " + ejecutivos.getValue("Materno")).toUpperCase());

                String descripcion = connection.getString("Descripcion");
                // The description is cut at its first image tag, so "No abre<img src=...>" is
                // shown as "No abre". Text without "<img" is shown as it is.
                if (descripcion.contains("<img")) {
                    descripcion = descripcion.split("<img")[0];
                }
                grid.setValue(descripcion);

                grid.setValue(connection.getString("Sistema"));
                grid.setValue(connection.getString("Modulo"));
                grid.setValue(connection.getString("Aplicacion"));
            }
        }
        connection.close();

        return grid;
    }

    /**
     * Reads the same session filter that getSummarySentence applies and prefills each control from
     * it. search.html then receives the submitted values.
     */
    public void initFormFilters(CommonConstants.TransactionType transaction) {

        OrdenesDeSoporteFilter ordenes = (OrdenesDeSoporteFilter) getSessionObjectVariable("OrdeneDeSoporte.Filter");

        initForm(transaction, "Búsqueda de Tickets", "Búsqueda de Tickets", false, false);
        form = addForm("FiltersCorreoForm");

        form.addRow();
        form.addCol();
        // The ticket field is "idSoporte" with a lower-case i, while the request parameter that
        // getSummarySentence reads is "IdSoporte".
        form.add(getInputText("idSoporte", "Ticket", 10, (ordenes != null && ordenes.getIdSoporte() != null) ? ordenes.getIdSoporte() : ""));

        // As in the insert form, only profile "17" can filter by attending executive.
        if (getSessionValue("IdPerfil").equalsIgnoreCase("17")) {
            form.addRow();
            form.addCol();

            form.add(getInputSelect("IdAtendido", "Ejecutivo Soporte", (ordenes != null && ordenes.getIdAtendido() != null) ? ordenes.getIdAtendido() : "", getBDCPoolName(), "Select distinct (a.IdEjecutivo), concat(a.Nombre, ' ',a.SegundoNombre,' ',a.Paterno,' ',a.Materno) as Ejecutivo From " + getBDCDatabaseName() + ".ejecutivos a, " + getBDCDatabaseName() + ".asignacionordenesdesoporteusuarios b Where a.Activo <> 0 And a.IdEjecutivo = b.IdUsuario  Order By Nombre"));
        }

        form.addRow();
        form.addCol("50%");
        form.add(getStatusOrdenesSoporte(ordenes));

        form.addRow();
        form.add(getMarcaOrdenesSoporte(ordenes));

        form.addRow();
        form.addCol("50%");
        form.add(getInputSelect("IdModulo", "Módulo", (ordenes != null && ordenes.getIdModulo() != null) ? ordenes.getIdModulo() : "", getBDCPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre"));

        form.addRow();
        form.addCol();
        form.add(getFechaOrdenesSoporte(ordenes));

        form.addRow();
        form.addCol("50%");

        frame.add(form);
        // The default filter buttons post to search.html. The form has to be attached to frame
        // before this call.
        initDefaultButtonsFilters("soporte/ordenesdesoporte/search.html");

        add(frame);
    }

    /**
     * Metodo para seleccionar la marca.
     *
     * @param ordenes
     * @return.
     */
    private InputSelect getMarcaOrdenesSoporte(OrdenesDeSoporteFilter ordenes) {

        // The same assignment lookup as in getSummarySentence, repeated here so that the brand
        // options follow the same narrowing rule as the listing.
        AsignacionOrdenesDeSoporteUsuarios asignacion = new AsignacionOrdenesDeSoporteUsuarios(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        asignacion.search("IdUsuario = '" + getSessionValue("IdUsuario") + "'");
        InputSelect select;

        /*SE VALIDA QUE SI EL FILTRO MANDA INFORMACIÓN, EL 'SELECT' TOME ESE VALOR POR DEFAULT*/
        if (ordenes != null && ordenes.getIdMarca() != null && ordenes.getIdMarca().intValue() != -1) {

            /*SE PASA DE STRING A INT PARA LA COMPARACIÓN */
            int marcaFiltro = Integer.parseInt(ordenes.getIdMarca().toString());

            /*SE INSTANCIA EL OBJETO 'SELECT' CON UN ID POR MARCA DE 3 DIGITOS*/
            select = new InputSelect("idMarca", "Marca:", (marcaFiltro < 10) ? "00" + ordenes.getIdMarca() : ((marcaFiltro >= 10 && marcaFiltro < 100) ? "0" + ordenes.getIdMarca() : ordenes.getIdMarca().toString()));
        } else {
            // When there is no usable filter value, the select is built without a preselected
            // value.
            select = new InputSelect("idMarca", "Marca:");
        }

        select.addOption(-1, "Todos");

        // Assigned users who do not match the literal see only brands of tickets they attend.
        // Otherwise the list shows every brand that has at least one ticket.
        if (!asignacion.getValue("IdAsignacion").equals("0000000000")) {
            select.addOptions(getBDCPoolName(), "Select distinct a.IdMarca, a.Nombre From " + getBDCDatabaseName() + ".marcas a, " + getBDCDatabaseName() + ".ordenesdesoporte b Where a.IdMarca = b.IdMarca And b.IdAtendido = '" + getSessionValue("IdUsuario") + "' Order by a.Nombre");
        } else {
            select.addOptions(getBDCPoolName(), "Select distinct a.IdMarca, a.Nombre From " + getBDCDatabaseName() + ".marcas a, " + getBDCDatabaseName() + ".ordenesdesoporte b Where a.IdMarca = b.IdMarca Order by a.Nombre");
        }

        return select;
    }

    /**
     * Metodo para visualizar la fecha.
     *
     * @param ordenes
     * @return.
     */
    private InputDate getFechaOrdenesSoporte(OrdenesDeSoporteFilter ordenes) {
        // Rebuilds a yyyy-mm-dd string from the stored parts, zero-padding month and day and
        // writing "00" for a missing part. For example, 2020 alone gives "2020-00-00", 2020 and 3
        // give "2020-03-00", and 2020, 3 and 7 give "2020-03-07". Month and day must parse as
        // integers once they are not empty.
        if (ordenes != null && ordenes.getFechaOrdenYear() != null && !ordenes.getFechaOrdenYear().equals("")) {
            String fecha = "";
            fecha = ordenes.getFechaOrdenYear();
            if (!ordenes.getFechaOrdenMonth().equals("")) {
                fecha += "-" + (Integer.parseInt(ordenes.getFechaOrdenMonth()) < 10 ? "0" + ordenes.getFechaOrdenMonth() : ordenes.getFechaOrdenMonth());
                if (!ordenes.getFechaOrdenDay().equals("")) {
                    fecha += "-" + (Integer.parseInt(ordenes.getFechaOrdenDay()) < 10 ? "0" + ordenes.getFechaOrdenDay() : ordenes.getFechaOrdenDay());
                } else {
                    fecha += "-00";
                }
            } else {
                fecha += "-00-00";
            }
            return getInputDate("FechaOrden", "Fecha Orden de Soporte", fecha);
        }
        return getInputDate("FechaOrden", "Fecha Orden de Soporte");
    }

    /**
     * Metodo para seleccionar el Status del Ticket.
     *
     * @param ordenes
     * @return.
     */
    private InputCheckbox getStatusOrdenesSoporte(OrdenesDeSoporteFilter ordenes) {

        // The checkbox lists every status in IdStatus order, and the argument 4 is also passed to
        // the checkbox in initForm.
        InputCheckbox check = new InputCheckbox("idStatus", "Ver por:", 4);
        // With a saved filter, each status row is checked when its IdStatus is among the filter's
        // values, through a linear scan. Without one, the options are added unchecked through the
        // same query.
        if (ordenes != null && ordenes.getIdStatus() != null && ordenes.getIdStatus().length >= 1) {
            ConnectionManager connection = getConnectionManager(getBDCPoolName());
            if (connection.executeQuery("Select IdStatus, Nombre From " + getBDCDatabaseName() + ".StatusDeSoporte Order by IdStatus")) {
                while (connection.next()) {
                    boolean encontrado = false;

                    for (int i = 0; i < ordenes.getIdStatus().length; i++) {
                        if (connection.getString("IdStatus").equals(ordenes.getIdStatus()[i])) {
                            encontrado = true;
                            break;
                        }
                    }

                    check.addOption(connection.getString("IdStatus"), connection.getString("Nombre"), encontrado);
                }
            }
            connection.close();
        } else {
            check.addOptions(getBDCPoolName(), "Select IdStatus, Nombre From " + getBDCDatabaseName() + ".StatusDeSoporte Order by IdStatus");
        }

        return check;
    }

    /**
     * Metodo para reasignar el Ticket.
     *
     * @param transaction
     */
    public void initFormReasignar(CommonConstants.TransactionType transaction) {

        // The ticket is loaded only so that its current IdAtendido can preselect the executive
        // list.
        OrdenesDeSoporte soporte = new OrdenesDeSoporte(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        soporte.search("IdSoporte = '" + escapeSqlValue(getParameter("IdSoporte")) + "'");

        initForm(transaction, "Reasignar Ticket", "Reasignar Ticket", false, false);
        form = addForm("ReasignarTicketForm");

        form.addRow();
        form.addCol();

        InputSelect select;
        select = getInputSelect("IdAtendido", "Ejecutivo Soporte", soporte.getValue("IdAtendido"), getBDCPoolName(), "Select distinct (a.IdEjecutivo), concat(a.Nombre, ' ',a.SegundoNombre,' ',a.Paterno,' ',a.Materno) as Ejecutivo From " + getBDCDatabaseName() + ".ejecutivos a, " + getBDCDatabaseName() + ".asignacionordenesdesoporteusuarios b Where a.Activo <> 0 And a.IdEjecutivo = b.IdUsuario  Order By Nombre");
        form.add(select);

        // Regresar closes the hosting dialog on the client side, while Reasignar posts the chosen
        // IdAtendido with the ticket's IdSoporte to reasignarsave.html.
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").addParameter("back", "return").addEvent("onclick", "window.parent.dialog.hide()");
        frame.addButton(getSystemImage("actions/save.png"), "Reasignar", "Permite reasignar el ticket.", CommonConstants.ButtonsType.Default).submit("onclick", getURL("soporte/ordenesdesoporte/reasignarsave.html")).addParameter("IdSoporte", getParameter("IdSoporte"));
        frame.add(form);
        add(frame);
    }

    /**
     * Metodo para cerrar el Ticket.
     *
     * @param transaction
     */
    public void initFormCerrar(CommonConstants.TransactionType transaction) {

        OrdenesDeSoporte soporte = new OrdenesDeSoporte(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        soporte.search("IdSoporte = '" + escapeSqlValue(getParameter("IdSoporte")) + "'");

        initForm(transaction, "Cerrar Ticket", "Cerrar Ticket", false, false);
        // The 50px and 30px rows add vertical space, and the 20%, 60% and 20% columns center the
        // observation area. The text area posts as Descripcion, limited to 1000 characters.
        form = addForm("CerrarForm");
        form.addRow("50px");
        form.addRow();
        form.addCol("20%");
        form.addCol("60%");
        form.add(getInputTextArea("Descripcion", "Observación", 1000, ""));
        form.addCol("20%");
        form.addRow("30px");
        // IdSoporte is added to the button's parameters, so cerrarsave.html receives the ticket id
        // together with the Descripcion text.
        frame.addButton(getSystemImage("actions/save.png"), "Cerrar", "Permite cerrar el ticket.", CommonConstants.ButtonsType.Default).submit("onclick", getURL("soporte/ordenesdesoporte/cerrarsave.html")).addParameter("IdSoporte", getParameter("IdSoporte"));
        frame.add(form);
        add(frame);

    }

    @Override
    public void initSummary
            () {
        // One Ejecutivos helper is searched twice: first for the attendant, then for the reporter.
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        SummaryView view = null;

        try {
            // The summary uses the read-only pool and the filtered query (true), so it shows the
            // newest matching row for the requested IdSoporte. The inner try lets close run after
            // query or lookup errors, and the outer one catches failures while getting the
            // connection.
            ConnectionManager connection = getConnectionManager(getBDCReadOnlyPoolName());
            try {
                if (connection.executeQuery(getSummarySentence(true)) && connection.next()) {
                    view = new SummaryView("SummaryView", "Ticket: <b>" + connection.getString("IdSoporte") + "</b>");
                    view.addPropertyValue("Status", connection.getString("Status"));

                    ejecutivos.search(" IdEjecutivo='" + (connection.getString("IdAtendido")) + "' ");
                    view.addPropertyValue("Atendido por:", (ejecutivos.getValue("Nombre") + " " + ejecutivos.getValue("Paterno") + " " + ejecutivos.getValue("Materno")).toUpperCase());
                    view.addPropertyValue("Incidente:", connection.getString("TipoDeIncidente"));
                    view.addPropertyValue("Subtipo:", connection.getString("SubtipoDeIncidente"));

                    view.addGroup("Reportado por");
                    view.addPropertyValue("Marca", connection.getString("Marca"));
                    view.addPropertyValue("Distribuidor:", connection.getString("Distribuidor"));
                    ejecutivos.search(" IdEjecutivo='" + (connection.getString("IdReportado")) + "' ");
                    // Unlike the attendant line, each name part is upper-cased on its own here, so
                    // a missing part throws and is caught by the inner handler.
                    view.addPropertyValue("Reportado por:", (ejecutivos.getValue("Nombre")).toUpperCase() + " " + (ejecutivos.getValue("Paterno")).toUpperCase() + " " + (ejecutivos.getValue("Materno")).toUpperCase());

                    view.addGroup("Ubicación");
                    view.addPropertyValue("Sistema:", connection.getString("Sistema"));

                    view.addPropertyValue("Módulo:", connection.getString("Modulo"));

                    view.addPropertyValue("Aplicación:", connection.getString("Aplicacion"));

                    view.addGroup("Descripción");
                    view.addComment("", connection.getString("Descripcion"));
                    // The prospect comes from the dealer database on the server pool, as in
                    // initGrid. Its fields are shown as comments under the "Datos" group.
                    Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                    prospecto.search("IdProspecto = '" + connection.getString("IdProspecto") + "'");

                    view.addGroup("Datos");
                    view.addComment("Nombre: ", (prospecto.getValue("Nombre") == null ? " " : prospecto.getValue("Nombre")) + " " + (prospecto.getValue("SegundoNombre") == null ? " " : prospecto.getValue("SegundoNombre")) + " " + (prospecto.getValue("Paterno") == null ? " " : prospecto.getValue("Paterno")) + " " + (prospecto.getValue("Materno") == null ? " " : prospecto.getValue("Materno")));
                    view.addComment("Fecha Nacimiento: ", prospecto.getValue("FechaNacimiento"));
                    view.addComment("Calle: ", (prospecto.getValue("Calle") == null ? " " : prospecto.getValue("Calle")) + ", " + (prospecto.getValue("CalleNo") == null ? " " : prospecto.getValue("CalleNo")));
                    view.addComment("Colonia:", prospecto.getValue("Colonia"));
                    view.addComment("Municipio:", prospecto.getValue("Municipio"));
                    view.addComment("Ciudad:", prospecto.getValue("Ciudad"));
                    view.addComment("Codigo Postal:", prospecto.getValue("CP"));
                    view.addComment("Telefono:", prospecto.getValue("Telefono1"));
                    view.addComment("Email:", prospecto.getValue("Email"));

                } else {
                    // When no row matches, the summary shows this message instead of ticket
                    // details.
                    view = new SummaryView("SummaryView", "Órdenes de soporte: No existe un registro asociado.");
                }
            } catch (Exception e) {
                registerError("SummaryPage", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("SummaryPage", e);
        }
        // view stays null when an exception is caught before one of the two constructors runs.
        setElement(view);
    }
}
