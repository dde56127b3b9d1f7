/*
 * Builds the support-order page: the SQL for the grid listing and a tabbed form whose contents
 * depend on the transaction type. initForm loads the order by IdSoporte for Update and Delete. It
 * then fills a first tab with order, brand, distributor and reporter data. For Insert it adds
 * editable cascading selects and an attachment uploader; for other transactions it shows read-only
 * contact and incident details. A second tab holds the action history, which is loaded only for
 * Update, and the frame ends with submit buttons chosen by transaction and, for Update, by the
 * order's current status.
 */
package com.caldedex.web.pages.help.support;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.components.Editor;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.UploadFiles;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.OrdenesDeSoporte;
import com.caldedex.web.common.database.sicopbdc.OrdenesDeSoporteAcciones;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface
{
    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Órdenes de soporte";
    protected static final String appName = "OrdenesDeSoporte";
    protected static final String appURL = "soporte/ordenesdesoporte/";
    protected static final String appListTitle = "Listado de Órdenes de Soporte";
    /**
     * Passed to the superclass constructor as the control that receives focus.
     */
    protected static final String appFocusControl = "IdMarca";
    
    //Init databases
    String marcaBD = getBDCDatabaseName();
    /**
     * Both database-name fields take the value of getBDCDatabaseName() when the page is
     * constructed, and both are later handed to the history query for Update.
     */
    String distribuidorBD = getBDCDatabaseName();
    /**
     * Pool name used only when loading the action history table.
     */
    String ServerPool = getBDCPoolName();
    
    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, appImage, appTitle, appFocusControl);
    }
    
    // Doubles single quotes so a value can be embedded in a quoted SQL literal
    private static String escapeSqlLiteral(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Object overload: converts with toString and then escapes. A null stays null, and Java string
     * concatenation then writes the text null between the quotes, so a missing id yields a
     * condition like IdSoporte = 'null'.
     */
    private static String escapeSqlLiteral(Object value)
    {
        return value == null ? null : escapeSqlLiteral(value.toString());
    }
    
    @Override
    public String getSummarySentence(boolean applyFilters)
    {
        // Joins the order with status, incident type, subtype, system, module and application
        // tables through conditions in the Where clause, so an order lacking a match in any of
        // them is left out of the result.
        String sentence = "Select ";
        sentence += "  a.IdSoporte, ";
        sentence += "  a.IdStatus, b.Nombre As Status, ";
        sentence += "  a.IdMarca, ";
        sentence += "  a.IdDistribuidor, ";
        sentence += "  a.IdSistema, e.Nombre As Sistema, ";
        sentence += "  a.IdModulo, f.Nombre As Modulo, ";
        sentence += "  a.IdAplicacion, g.Titulo As TituloAplicacion, g.Nombre As Aplicacion, ";
        sentence += "  a.IdTipoDeIncidente, c.Nombre As TipoDeIncidente, ";
        sentence += "  a.IdSubtipoDeIncidente, d.Nombre As SubtipoDeIncidente, ";
        sentence += "  a.IdReportado, a.IdAtendido,  ";
        sentence += "  a.Descripcion ";
        sentence += "From ";
        sentence += "  " + getBDCDatabaseName() + ".OrdenesDeSoporte a, ";
        sentence += "  " + getBDCDatabaseName() + ".StatusDeSoporte b, ";
        sentence += "  " + getBDCDatabaseName() + ".TiposDeIncidente c, ";
        sentence += "  " + getBDCDatabaseName() + ".SubtiposDeIncidente d, ";
        sentence += "  " + getBDCDatabaseName() + ".Sistemas e, ";
        sentence += "  " + getBDCDatabaseName() + ".Modulos f, ";
        sentence += "  " + getBDCDatabaseName() + ".Aplicaciones g ";
        sentence += "Where ";
        // The optional filter is placed before the join conditions so its trailing And connects to
        // them; with applyFilters true and IdSoporte 12 the clause starts "a.IdSoporte = '12' And
        // a.IdStatus = b.IdStatus".
        if (applyFilters && isValidParameter("IdSoporte"))
            sentence += "  a.IdSoporte = '" + escapeSqlLiteral(getParameter("IdSoporte")) + "' And ";
        sentence += "  a.IdStatus = b.IdStatus And ";
        sentence += "  a.IdTipoDeIncidente = c.IdTipoDeIncidente And ";
        sentence += "  a.IdSubtipoDeIncidente = d.IdSubtipoDeIncidente And ";
        sentence += "  a.IdSistema = e.IdSistema And ";
        sentence += "  a.IdModulo = f.IdModulo And ";
        sentence += "  a.IdAplicacion = g.IdAplicacion ";
        sentence += "Order By ";
        // Rows come back in the order's registration sequence.
        sentence += "  a.Registro";
        return sentence;
    }
    
    @Override
    public void initSummary()
    {
    }
    
    @Override
    public void initForm(CommonConstants.TransactionType transaction)
    {
        OrdenesDeSoporte soporte            = new OrdenesDeSoporte(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        OrdenesDeSoporteAcciones acciones   = new OrdenesDeSoporteAcciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        String content                      = "";
        String from                         = "";
        String subject                      = "";
        String replyLine                    = "";
        // The page object's hash code becomes the temporary id that groups files uploaded through
        // the attachment widget in the Insert form.
        int temporalId                      = hashCode();
        
        switch (transaction)
        {
            case Delete:
            case Update:
                // Only Update and Delete load an existing order; for Insert the record stays
                // unsearched, so the ticket shown in the title is empty when IdSoporte is null.
                soporte.search("IdSoporte = '" + escapeSqlLiteral(getParameter("IdSoporte")) + "'");
                break;
        }
        addLink(getStyle("tableview.css"));
        // The title appends the ticket number, or an empty string when the record has no
        // IdSoporte, followed by the status label from the foreign key.
        initForm(transaction, "OrdenesDeSoporte",
                 "Órdenes de soporte. " + "Ticket: " + ((null == soporte.getValue("IdSoporte")) ? "" : soporte.getValue("IdSoporte")) + ", " +  "Status: " + soporte.getForeignLabel("IdStatus"), false, false);
        //Frame principal
        Tabs tabs = initFrameTabs();
        // The data tab is selected unless an Observaciones parameter is present; the history tab
        // added later uses the opposite condition, so exactly one of them opens first.
        tabs.addTab(getSystemImage("actions/record.png"), "Datos del soporte", "", "Contiene los datos del soporte", (!isValidParameter("Observaciones")));
        addForm();
        this.form.addFrame("Orden de soporte");
        
        switch (transaction)
        {
            // Ticket, status and registration date exist only for a loaded order, so they appear
            // only on Update.
            case Update:
                this.form.addRow();
                this.form.addCol("33.3%");
                this.form.add(getViewer("IdSoporte", "Ticket", soporte));
                this.form.addCol("33.3%");
                this.form.add(getViewer("Status", "Status", soporte.getForeignLabel("IdStatus")));
                this.form.addCol("33.3%");
                this.form.add(getViewer("Registro", "Fecha de Registo", soporte.getValue("Registro")));
                break;
        }
        this.form.addRow();
        this.form.addCol("50%");
        // Brand, distributor and reporter are shown from the session, not from the order record.
        this.form.add(getViewer("Marca", "Marca", getSessionValue("Marca")));
        this.form.addCol("50%");
        this.form.add(getViewer("Distribuidor", "Distribuidor", getSessionValue("Distribuidor")));
        this.form.addRow();
        this.form.addCol("50%");
        this.form.add(getViewer("ReportadoPor", "Reportado Por", getSessionValue("Usuario")));
        this.form.addCol("50%");
        // Empty div with id IdDivFragments, filled in later by whatever targets that id.
        this.form.add(new HTMLDiv("IdDivFragments"));
        
        switch (transaction)
        {
            case Insert:
                this.form.addFrame("Descripción del Incidente");
                this.form.addRow();
                this.form.addCol("33.3%");
                InputSelect inputSelect = getInputSelect("IdSistema", "Sistema", soporte, getBDCPoolName(), "Select IdSistema, Nombre From " + getBDCDatabaseName() + ".Sistemas Where Activo <> 0 Order By Nombre");
                // On change, the system select submits to the modules dependency URL to refill
                // IdModulo; the module select does the same for IdAplicacion, forming a
                // system-module-application cascade.
                inputSelect.submitDependency("onchange", getURL("dependencies/soporte/modulos.html"), "IdModulo");
                this.form.add(inputSelect);
                this.form.addCol("33.3%");
                // Initial module options are limited to the record's current IdSistema, and
                // application options at 158 to its IdModulo.
                inputSelect = getInputSelect("IdModulo", "Módulo", soporte, getBDCPoolName(),   "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0 And IdSistema = '" + escapeSqlLiteral(soporte.getValue("IdSistema")) + "' Order By Nombre");
                inputSelect.submitDependency("onchange", getURL("dependencies/soporte/aplicaciones.html"), "IdAplicacion");
                this.form.add(inputSelect);
                this.form.addCol("33.3%");
                inputSelect = getInputSelect("IdAplicacion", "Aplicación", soporte, getBDCPoolName(), "Select IdAplicacion, Titulo From " + getBDCDatabaseName() + ".Aplicaciones Where Activo <> 0 And IdModulo = '" + escapeSqlLiteral(soporte.getValue("IdModulo")) + "' Order By Nombre");
                this.form.add(inputSelect);

                //Perfiles afectados
                this.form.addRow("80px");
                this.form.addCol("80%");
                InputCheckbox inputCheckbox = getInputCheckbox("IdPuesto", "Perfiles afectados", 4, soporte);
                // Options are the active positions listed as dependents of the session user's
                // IdPuesto, read through the read-only pool and sorted by name.
                inputCheckbox.addOptions(getBDCReadOnlyPoolName(), "Select a.IdPuesto, a.Nombre From " + getBDCDatabaseName() + ".Puestos a, " +
                                 getBDCDatabaseName() + ".PuestosDependientes b Where a.IdPuesto = b.IdPuestoDependiente And a.Activo <> 0 And b.IdPuesto = '" + escapeSqlLiteral(getSessionValue("IdPuesto")) + "' Order By a.Nombre");
                this.form.add(inputCheckbox);
                
                
                UploadFiles eMailAttachments = new UploadFiles("eMailAttachments", getSystemImage("actions/attachment.png"),
                                                                   "Archivos adjuntos", getURL("email/manager/upload.html"));
                // Ties the uploaded files to this page instance's temporary id.
                eMailAttachments.setTemporalId(temporalId);
                // The delete action runs a client-side script that removes entries from the
                // eMailAttachments list.
                eMailAttachments.addAction(getSystemImage("actions/delete.png"), "Permite eliminar archivos adjuntos", "top.activateRemoveFromList(window, \"eMailAttachments\");");
                eMailAttachments.addAttribute("title", "Arrastre aquí para adjuntar");
                Editor eMailBody = getEditor(replyLine + content);
                this.form.addRow("300px");
                this.form.addCol();
                this.form.add(eMailBody);
                //Tipo de soporte, Subtipo de incidente
                this.form.addRow();
                this.form.addCol("50%");
                inputSelect = getInputSelect("IdTipoDeIncidente", "Incidente", soporte, getBDCPoolName(),  "Select IdTipoDeIncidente, Nombre From " + getBDCDatabaseName() + ".TiposDeIncidente Where Activo <> 0 Order By Nombre");
                // Changing the incident type submits to the subtype dependency URL so the subtype
                // list is rebuilt for the new type.
                inputSelect.submitDependency("onchange", getURL("dependencies/soporte/subtiposdeincidente.html"), "IdSubtipoDeIncidente");
                this.form.add(inputSelect);
                this.form.addCol("50%");
                inputSelect = getInputSelect("IdSubtipoDeIncidente", "Subtipo", soporte, getBDCPoolName(),  "Select IdSubtipoDeIncidente, Nombre From " + getBDCDatabaseName() + ".SubtiposDeIncidente Where Activo <> 0 And IdTipoDeIncidente = '" + escapeSqlLiteral(soporte.getValue("IdTipoDeIncidente")) + "' Order By Nombre");
                this.form.add(inputSelect);
                break;
                
            // Covers Update and Delete: the order is shown read-only together with the reporter's
            // contact data and the distributor's address.
            default:
                Ejecutivos ejecutivos       = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                Distribuidores distribuidor = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                // Both lookups take their keys from the loaded order, reporter from IdReportado
                // and distributor from IdDistribuidor.
                ejecutivos.search("IdEjecutivo ='" +  escapeSqlLiteral(soporte.getValue("IdReportado")) + "'");
                distribuidor.search("IdDistribuidor ='" +  escapeSqlLiteral(soporte.getValue("IdDistribuidor")) + "'");
                // Each address part that is non-null and non-empty gets a label prefix, otherwise
                // a single space, and parts are joined by three spaces; with Calle "Reforma", CP
                // "06600" and the other two empty the result is "Calle Reforma" + "   " + " " + "
                // " + " " + "   " + "CP 06600" + " ".
                String Direccion = ((distribuidor.getValue("Calle") != null && !distribuidor.getValue("Calle").equals("") ? "Calle " + distribuidor.getValue("Calle") : " " )  + "   " +
                        (distribuidor.getValue("Colonia") != null && !distribuidor.getValue("Colonia").equals("") ? "Colonia " + distribuidor.getValue("Colonia") : " " )  + "   " +
                        (distribuidor.getValue("Delegacion") != null && !distribuidor.getValue("Delegacion").equals("") ? "Delegación " + distribuidor.getValue("Delegacion") : " " )  + "   " +
                        (distribuidor.getValue("CP") != null && !distribuidor.getValue("CP").equals("") ? "CP " + distribuidor.getValue("CP") : " " ) + " " );
                this.form.addFrame("Datos de contacto");
                this.form.addRow();
                this.form.addCol("50");
                this.form.add(getViewer("IdEjecutivo4", "Dirección", Direccion));
                this.form.addRow();
                this.form.addCol("50");
                this.form.add(getViewer("Telefono", "Telefono", ejecutivos));
                this.form.addCol("50");
                this.form.add(getViewer("Celular", "Movil", ejecutivos));
                this.form.addCol("50");
                
                this.form.closeFrame();
                this.form.addFrame("Descripción del Incidente");
               
                this.form.addRow();
                this.form.addCol("25%");
                this.form.add(getViewer("Sistema", "Sistema", soporte.getForeignLabel("IdSistema")));
                this.form.addCol("35%");
                this.form.add(getViewer("Modulo", "Módulo", soporte.getForeignLabel("IdModulo")));
                this.form.addCol("40%");
                this.form.add(getViewer("Aplicacion", "Aplicación", soporte.getForeignLabel("IdAplicacion")));
               
                //Perfiles afectados
                this.form.addRow();
                this.form.addCol();
                // Lists the positions already linked to this order through
                // OrdenesDeSoportePuestos, in place of the editable checkboxes used on Insert.
                this.form.add(getViewerOptions("Puestos", "Perfiles afectados", 4, getBDCReadOnlyPoolName(), "Select a.IdPuesto, a.Nombre From " + getBDCDatabaseName() + ".Puestos a, " + getBDCDatabaseName() + ".OrdenesDeSoportePuestos b Where a.IdPuesto = b.IdPuesto And b.IdSoporte = '" + escapeSqlLiteral(soporte.getValue("IdSoporte")) + "' Order By a.Nombre"));
                
                // The editor starts with the stored description; a null Descripcion concatenates
                // as the text null.
                Editor editor = getEditor(replyLine + soporte.getValue("Descripcion"));
                this.form.addRow("300px");
                this.form.addCol();
                this.form.add(editor);
                this.form.addRow();
                this.form.addCol("50%");
                // Type and subtype stay editable on Update and Delete with the same dependency
                // wiring as on Insert.
                InputSelect is = getInputSelect("IdTipoDeIncidente", "Incidente", soporte, getBDCPoolName(), "Select IdTipoDeIncidente, Nombre From " + getBDCDatabaseName() + ".TiposDeIncidente Where Activo <> 0 Order By Nombre");
                is.submitDependency("onchange", getURL("dependencies/soporte/subtiposdeincidente.html"), "IdSubtipoDeIncidente");
                this.form.add(is);
                this.form.addCol("50%");
                is = getInputSelect("IdSubtipoDeIncidente", "Subtipo", soporte, getBDCPoolName(), "Select IdSubtipoDeIncidente, Nombre From " + getBDCDatabaseName() + ".SubtiposDeIncidente Where Activo <> 0 And IdTipoDeIncidente = '" + escapeSqlLiteral(soporte.getValue("IdTipoDeIncidente")) + "' Order By Nombre");
                this.form.add(is);
                break;
        }
        tabs.add(this.form);
        //Historial de acciones
        tabs.addTab(getSystemImage("actions/record.png"), "Historial de acciones", "", "Contiene el historial de las acciones realizadas", (isValidParameter("Observaciones")));
        TableView historial = new TableView("HistorialDeAcciones");
        // Column widths add up to 100 (12 + 28 + 10 + 50).
        historial.addColumn("Registro", "Registro", 12d);
        historial.addColumn("Registrado", "Registrado Por", 28d);
        historial.addColumn("Status", "Status", 10d);
        historial.addColumn("Observaciones", "Observaciones", 50d);
        switch (transaction)
        {
            case Update:
                // History rows are loaded only for Update; on Insert and Delete the table keeps
                // only its column headers.
                historial.loadData(ServerPool, getAccionesSentence(marcaBD, distribuidorBD));
                break;
        }
        tabs.add(historial);

        switch (transaction)
        {
            case Insert:
                // Insert returns to help.html unless a returnPage parameter is given.
                initReturnButton(appURL, "help.html", getParameter("returnPage"));
                // The request button submits a new order with status 1, and brand, distributor and
                // reporter taken from the session's IdMarca, IdDistribuidor and IdUsuario.
                this.frame.addButton(getSystemImage("actions/save.png"), "Solicitar", "Solicitar solcitud de soporte", CommonConstants.ButtonsType.Default).addParameter("IdStatus", "1")
                    .addParameter("IdMarca", getSessionValue("IdMarca")).addParameter("IdDistribuidor", getSessionValue("IdDistribuidor")).addParameter("IdReportado", getSessionValue("IdUsuario")).submit("onclick", getURL(appURL + "insert.html"));;

                break;
            case Update:

                // Update returns to the order index, with the support console page as the
                // alternative target, unless returnPage is given.
                initReturnButton(appURL + "index.html", "soporte/consola/index.html", getParameter("returnPage"));
                // For statuses 0, 1 and 3 through 6 the order can still be moved: to requirement
                // (3), resolved (2) or kept in process (1), each submitted to update.html.
                switch (soporte.getInt("IdStatus"))
                {
                    case 0:
                    case 1: // en proceso
                    case 3: // requerimiento
                    case 4:
                    case 5:
                    case 6:
                        this.frame.addButton(getSystemImage("actions/save.png"), "Requerimiento", "Cierra la orden y genera un requerimiento").addParameter("IdStatus", "3").submit("onclick", getURL(appURL + "update.html"));;
                        this.frame.addButton(getSystemImage("actions/save.png"), "Resuelto", "Resuelve la orden de soporte").addParameter("IdStatus", "2").submit("onclick", getURL(appURL + "update.html"));;
                        this.frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro actual (Mantiene la orden de soporte en proceso)").addParameter("IdStatus", "1").submit("onclick", getURL(appURL + "update.html"));;
                        super.add(this.frame);
                        return;
                }
                break;
        }
        // Insert, Delete and Update orders whose status has no buttons all end here.
        super.add(this.frame);
    }
}
