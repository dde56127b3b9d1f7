/*
 * Renders the support-ticket screens: a grid that lists tickets, a summary panel for one ticket,
 * an insert/update form, a search-filter dialog, an action-history table and a list of
 * attachments. The list and the summary both run the SQL built by getSummarySentence. That query
 * reads an OrdenesDeSoporteFilter kept in the session under "OrdeneDeSoporte.Filter", plus the
 * session profile and user, and the filter dialog shows that same stored filter back to the user.
 * Three instance fields choose the ticket and catalog databases and the pool for most queries,
 * based on one system parameter. Each ticket row is then filled out with names from separate
 * catalog lookups: brand, dealer, executive, system, module and application.
 */
package com.caldedex.web.pages.soporte.distribuidor.ordenesdesoporte;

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
import com.aire.common.web.elements.html.ui.form.ViewerOptions;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Aplicaciones;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopbdc.Modulos;
import com.caldedex.web.common.database.sicopbdc.OrdenesDeSoporte;
import com.caldedex.web.common.database.sicopbdc.Sistemas;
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

public class FormPage extends CALDEDEXCommonPage
implements CALDEDEXGridPageInterface
{
    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Órdenes de soporte";
    protected static final String appName = "OrdenesDeSoporte";
    protected static final String appURL = "soporte/distribuidor/ordenesdesoporte/";
    protected static final String appListTitle = "Listado de Órdenes de Soporte";
    protected static final String appFocusControl = "IdSoporte";
    
    /**
     * When the Soporte/SoporteDistribuidor parameter is "0", all three fields point at the BDC
     * database and pool; any other value uses the brand database, the dealer database and the
     * server pool. The parameter is read once per field each time a page object is created.
     * marcaBD supplies the status and incident catalogs, while distribuidorBD holds the tickets
     * and their attachments.
     */
    String marcaBD = getParametroDeSistema("Soporte", "SoporteDistribuidor").equals("0") ? getBDCDatabaseName() : getBrandDatabase();
    String distribuidorBD = getParametroDeSistema("Soporte", "SoporteDistribuidor").equals("0") ?  getBDCDatabaseName() : getDealerDatabase();
    String ServerPool = getParametroDeSistema("Soporte", "SoporteDistribuidor").equals("0") ? getBDCPoolName() : getServerPoolName();
    /**
     * Passes the image, title and focus control to the common page. The field initialisers above
     * run right after this super call, so their parameter lookups see a page already built from
     * the request.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, "actions/support.png", "Órdenes de soporte", "IdSoporte");
    }
    
    @Override
    public String getSummarySentence(boolean applyFilters) 
    {
        // The filter is whatever the search dialog stored in the session. Null means no search has
        // been saved, which leads to the default status restriction further down.
        OrdenesDeSoporteFilter ordenes = (OrdenesDeSoporteFilter) getSessionObjectVariable("OrdeneDeSoporte.Filter");
        
        // The four tables are joined in the Where clause: tickets come from the dealer database,
        // while status and incident names come from the brand database. Each joined catalog must
        // hold a matching id, or the ticket drops out of the result.
        String s = "Select ";
                s += "  a.IdSoporte, a.Registro, ";
                s += "  a.IdStatus, b.Nombre As Status, ";
                s += "  a.IdMarca, ";
                s += "  a.IdDistribuidor, ";
                s += "  a.IdSistema, ";
                s += "  a.IdModulo, ";
                s += "  a.IdAplicacion, ";
                s += "  a.IdTipoDeIncidente, c.Nombre As TipoDeIncidente, ";
                s += "  a.IdSubtipoDeIncidente, d.Nombre As SubtipoDeIncidente, ";
                s += "  a.IdReportado, a.IdAtendido, ";
                s += "  a.Descripcion ";
                s += "From ";
                s += "  " + distribuidorBD + ".OrdenesDeSoporte a, ";
                s += "  " + marcaBD + ".StatusDeSoporte b, ";
                s += "  " + marcaBD + ".TiposDeIncidente c, ";
                s += "  " + marcaBD + ".SubtiposDeIncidente d ";
                s += "Where ";
        // In this class only initSummary passes applyFilters as true, so only the summary narrows
        // to the ticket named in the request. The trailing "And" is completed by the join
        // conditions that always follow.
        if (applyFilters && isValidParameter("IdSoporte"))
            s += "  a.IdSoporte = '" + escapeSqlLiteral(getParameter("IdSoporte")) + "' And ";
                s += "  a.IdStatus = b.IdStatus And ";
                s += "  a.IdTipoDeIncidente = c.IdTipoDeIncidente And ";
                s += "  a.IdSubtipoDeIncidente = d.IdSubtipoDeIncidente ";
        // Users whose profile is anything other than "1" see only the tickets they reported. A
        // session with no IdPerfil adds no such restriction.
        if (null != getSessionValue("IdPerfil")) {
            if (!getSessionValue("IdPerfil").equals("1")) {
                 s += " AND a.IdReportado = '" +  getSessionValue("IdUsuario") + "' ";
             }
         }
        if(ordenes != null)
        {
            // Each filter field is applied only when it is non-null and non-empty, and each adds
            // one more "And" condition after the joins.
            if (ordenes.getIdSoporte() != null && !ordenes.getIdSoporte().equals("")) {
              s +=  " And  a.IdSoporte = '" + escapeSqlLiteral(ordenes.getIdSoporte()) + "' ";
            }
            if (ordenes.getIdAtendido() != null && !ordenes.getIdAtendido().equals("")) {
              s +=  " And  a.IdAtendido = '" + escapeSqlLiteral(ordenes.getIdAtendido()) + "' ";
            }
            if (ordenes.getIdModulo() != null && !ordenes.getIdModulo().equals("")) {
                s +=  " And  a.IdModulo = '" + escapeSqlLiteral(ordenes.getIdModulo()) + "' ";
            }
            if (ordenes.getIdStatus() != null && ordenes.getIdStatus() != -1) {
                s +=  " And  a.IdStatus = '" + ordenes.getIdStatus() + "' ";
            } else {
                s += " And a.IdStatus In (0,1,2) ";
            }
     
            // The date range widens as parts are left out. With year Y and no month it spans
            // Y-01-01 00:00:00 to Y-12-31 23:59:59; with a month M and a day D it covers only that
            // day. The month and day getters are called with no null check, so once a year is set
            // they must be empty strings rather than null when not chosen.
            if (ordenes.getFechaOrdenYear() != null && !ordenes.getFechaOrdenYear().equals("")) {
                if (!ordenes.getFechaOrdenMonth().equals("")) {
                    if (!ordenes.getFechaOrdenDay().equals("")) {
                        s +=  " And a.Registro between '" + escapeSqlLiteral(ordenes.getFechaOrdenYear()) + "-" + escapeSqlLiteral(ordenes.getFechaOrdenMonth()) + "-" + escapeSqlLiteral(ordenes.getFechaOrdenDay()) + " 00:00:00' and "
                                + "'" + escapeSqlLiteral(ordenes.getFechaOrdenYear()) + "-" + escapeSqlLiteral(ordenes.getFechaOrdenMonth()) + "-" + escapeSqlLiteral(ordenes.getFechaOrdenDay()) + " 23:59:59'" ;
                    } else {
                         s +=  " And a.Registro between '" + escapeSqlLiteral(ordenes.getFechaOrdenYear()) + "-" + escapeSqlLiteral(ordenes.getFechaOrdenMonth()) + "-01 00:00:00' and "
                            + "'" + escapeSqlLiteral(ordenes.getFechaOrdenYear()) + "-" + escapeSqlLiteral(ordenes.getFechaOrdenMonth()) + "-31 23:59:59'" ;
                    }                    
                } else {
                    s +=  " And a.Registro between '" + escapeSqlLiteral(ordenes.getFechaOrdenYear()) + "-01-01 00:00:00' and "
                            + "'" + escapeSqlLiteral(ordenes.getFechaOrdenYear()) + "-12-31 23:59:59'" ;
                }
            }
        } else {
            // With no saved filter, the same default of statuses 0, 1 and 2 applies.
            s += " And a.IdStatus In (0,1,2) ";
        }
                // Newest first. The summary reads only the first row, so with no ticket id in the
                // request it shows the most recent ticket that passes the filters.
                s += " Order By ";
                s += "  a.Registro desc";
        
        return s;
    }
    
    @Override
    public void initForm(CommonConstants.TransactionType transaction)
    {
        addLink(getStyle("support.css"));
        //Inicializa el objeto de datos de la orden de soporte.
        OrdenesDeSoporte soporte = new OrdenesDeSoporte(getDatasource(ServerPool), distribuidorBD);
        Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        
        //Inicializa otros objetos para usarlos en el formulario.
        String content = "";
        String replyLine = "";
        boolean admin = false;
        // This page instance's hash code is the temporary id. It is handed to each upload widget
        // and written into the hidden TemporalId field, so files uploaded through
        // TempAdjuntos.html and the posted form carry the same value.
        final int temporalId = this.hashCode();
        
        //Si la transaccion lo requiere, carga los datos nesarios segun el valor del identificador.
        switch(transaction)
        {
            // Update and Delete load the ticket named by the request's IdSoporte. For Insert the
            // object holds no record.
            case Update:
            case Delete:
            {
                 soporte.search("IdSoporte = '" + escapeSqlLiteral(getParameter("IdSoporte")) + "'");
                 break;
            }
        }
        
        //Agrega una referencia al archivo de estilo que se va a usar.
        addLink(getStyle("tableview.css"));
        
        //Inicializa los objetos de la aplicacion.
        switch(transaction)
        {
            // Only Insert and Update initialise the form here. The Update title shows the ticket
            // id, or nothing if none was found, and the status label resolved against the brand
            // database.
            case Insert: initForm(transaction, "OrdenesDeSoporte", "Órdenes de soporte. ", false, false); break;
            case Update: initForm(transaction, "OrdenesDeSoporte", "Órdenes de soporte. Ticket: " + ((soporte.getValue("IdSoporte") == null) ? "" : soporte.getValue("IdSoporte")) + ", Status: " + soporte.getForeignLabel(marcaBD, "IdStatus"), false, false); break;
        }
        
        //Agrega las pestañas y el formulario de entrada de datos.
        
        Tabs tabs = initFrameTabs();
        // The first tab is passed false for its last argument when the request carries an
        // Observaciones value.
        tabs.addTab(getSystemImage("actions/record.png"), "Datos del soporte", "", "Contiene los datos del soporte", !isValidParameter("Observaciones"));
        
        addForm();
        form.addFrame("Orden de soporte");
        
        switch(transaction)
        {
            case Update:
                form.addRow();
                form.addCol();
                // The non-greedy pattern strips each HTML tag from the stored description, so
                // "<p>Error <b>X</b></p>" is shown as "Error X". Descripcion must be non-null
                // here, because replaceAll is called on it directly.
                form.add(getViewer("Descripcion", "Descripción", soporte.getValue("Descripcion").replaceAll("\\<.*?>","")));
                form.addRow();
                form.addCol("33.3%");
                form.add(getViewer("IdSoporte", "Ticket", soporte));
                form.addCol("33.3%");
                form.add(getViewer("Status", "Status", soporte.getForeignLabel(marcaBD, "IdStatus")));
                form.addCol("33.3%");
                form.add(getViewer("Registro", "Fecha de Registo", soporte.getDateTime("Registro")));
                
        }
        switch(transaction)
        {
          case Update:
          {
            form.addRow();
            form.addCol("50%");
            // Brand and reporter labels use the ticket's own foreign-key lookup, while the dealer
            // label is resolved against the corporate database.
            form.add(getViewer("Marca", "Marca", soporte.getForeignLabel("IdMarca")));
                form.addCol("50%");
            form.add(getViewer("Distribuidor", "Distribuidor", soporte.getForeignLabel(getCorporateDatabase(), "IdDistribuidor")));
                form.addRow();
            form.addCol("50%");
            form.add(getViewer("Reportado", "Reportado por", soporte.getForeignLabel("IdReportado")));
            form.addFrame("Descripción del Incidente");
                form.addRow();
            form.addCol("50%");
            // Module and application labels are resolved against the BDC database, whichever
            // database holds the ticket.
            form.add(getViewer("Modulo", "Módulo", soporte.getForeignLabel(getBDCDatabaseName(), "IdModulo")));
                form.addCol("50%");
            form.add(getViewer("Aplicacion", "Aplicación", soporte.getForeignLabel(getBDCDatabaseName(), "IdAplicacion")));
                form.addRow();
                
            form.addCol();
            // The affected profiles come from joining OrdenesDeSoportePuestos to Puestos in the
            // sicopbdc schema, named directly rather than through getBDCDatabaseName.
            ViewerOptions options = new ViewerOptions("PerfilesAfectados", "Perfiles afectados", getSystemImage("actions/ok.png"), 4);
            options.addOptions(getBDCPoolName(), 
                    "Select b.IdPuesto, b.Nombre From sicopbdc.OrdenesDeSoportePuestos a, sicopbdc.Puestos b "
                    + "Where a.IdPuesto = b.IdPuesto And a.IdSoporte = '"+ escapeSqlLiteral(soporte.getValue("IdSoporte")) + "' "
                    + "Order By b.Nombre;");
            form.add(options);
            
            String nombresArchivosAdjuntos = "";
            ArrayList<String> nombresArcAdj = getNombresArchivosAdjuntos();
            // Builds a label such as "2 Archivos Adjuntos (a.pdf, b.png)" or "1 Archivo Adjunto
            // (x.pdf)", with the names separated by commas. When there are zero attachments the
            // label is never finished and no button is added.
            nombresArchivosAdjuntos = nombresArcAdj.size() + " Archivo" + (nombresArcAdj.size() == 1 ? "" : "s") + " Adjunto" + (nombresArcAdj.size() == 1 ? "" : "s") + " (";
            if (nombresArcAdj.size() > 0) {
                    for (int i = 0; i < nombresArcAdj.size(); i++) {
                        nombresArchivosAdjuntos += nombresArcAdj.get(i);
                        if (i != nombresArcAdj.size()-1) 
                            nombresArchivosAdjuntos += ", ";
                    }
                nombresArchivosAdjuntos += ")";
                form.addRow();
            
                form.addCol();
                // The button opens Attachments.html in a 400 by 320 modal, titled with the ticket
                // id.
                form.add((new Button("idAdjuntos", getSystemImage("actions/review.png"), nombresArchivosAdjuntos, "Muestra los Archivos Adjuntos"))
                    .openModalDialog("onclick", "Ticket: " + soporte.getValue("IdSoporte"), "soporte/distribuidor/ordenesdesoporte/Attachments.html", 400, 320));
            }
            
            // This upload widget collects new files for the ticket, tied to the temporary id. Its
            // delete action calls the client-side activateRemoveFromList on the eMailAttachments
            // list.
            UploadFiles files = new UploadFiles("eMailAttachments", getSystemImage("actions/attachment.png"), "Archivos adjuntos", getURL("soporte/distribuidor/ordenesdesoporte/TempAdjuntos.html"), getSystemImage("actions/add_white.png"));
                files.setTemporalId(temporalId); 
                files.addAction(getSystemImage("actions/delete.png"), "Permite eliminar archivos adjuntos", "top.activateRemoveFromList(window, \"eMailAttachments\");");
                files.addAttribute("title", "Arrastre aquí para adjuntar");
            form.addRow("150px");
            form.addCol("80%");
            form.add(files);
            form.add(new HTMLInput("TemporalId", null, "type='hidden' value='" + temporalId + "'"));
            // NumArchivos posts the number of attachments already stored for this ticket along
            // with the form.
            form.add(new HTMLInput("NumArchivos", null, "type='hidden' value='" + (nombresArcAdj.size()) + "'"));
            form.addRow();
            form.addCol();
            // Observaciones holds the action taken, up to 1000 characters, and starts empty on
            // every update.
            form.add(getInputTextArea("Observaciones", "Acción Realizada", 1000, ""));
          break;
          }
          case Insert:
          {
            form.addRow();
            form.addCol("50%");
            // For a new ticket the header comes from the session: the brand name, the dealer name
            // looked up by the session IdDistribuidor, and the reporter found by using the session
            // IdUsuario as IdEjecutivo.
            form.add(getViewer("IdMarca", "Marca", getSessionValue("Marca")));
            form.addCol("50%");
            
            distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
            form.add(getViewer("IdDistribuidor", "Distribuidor", distribuidor.getValue("Nombre"))); 
            
            form.addRow();
            form.addCol("50%");
            ejecutivo.search("IdEjecutivo = '" + getSessionValue("IdUsuario") + "'");
            form.add(getViewer("Reportado", "Reportado por", ejecutivo.getValue("Nombre") + " " + ejecutivo.getValue("Paterno") + " " + ejecutivo.getValue("Materno")));
          
          
            form.addRow();
            form.addCol();
            form.add(new HTMLDiv("IdDivFragments"));
            
            form.addFrame("Descripción del Incidente");
                form.addRow();
            form.addCol("33.3%");
            // The module list shows only active modules of system STMSW. Changing it submits to
            // the aplicaciones.html dependency URL.
            InputSelect select = getInputSelect("IdModulo", "Módulo", soporte, getBDCPoolName(), "Select IdModulo, Nombre From "+ getBDCDatabaseName() +".Modulos Where Activo <> 0 And IdSistema = 'STMSW' Order By Nombre"); 
            select.submitDependency("onchange",getURL("dependencies/soporte/aplicaciones.html"));
            form.add(select);
            
            form.addCol("33.3%");
            // The application list is filtered by the IdModulo value of the ticket object. That
            // object holds no record on insert.
            select = getInputSelect("IdAplicacion", "Aplicación", soporte, getBDCPoolName(), "Select IdAplicacion, Titulo From "+ getBDCDatabaseName() + ".Aplicaciones Where Activo <> 0 And IdModulo = '"+ soporte.getValue("IdModulo") +"' Order By Nombre"); 
            form.add(select);
               
            form.addCol("33.3%");
            // The category select queries the corporate aplicacionescategorias table, matching
            // IdAplicacion against the ticket object's IdAplicacionCategoria value.
            select = getInputSelect("IdAplicacionCategoria", "Aplicación Categoria", soporte, getServerPoolName(), "SELECT * FROM " + getCorporateDatabase() + ".aplicacionescategorias WHERE IdAplicacion = '" + soporte.getValue("IdAplicacionCategoria") +"';"); 
            form.add(select);
             // Executives whose position is PR007 choose the affected profiles from the active
             // positions PR007, PR010 and PR009. Everyone else posts their own IdPuesto in a
             // hidden field. IdPuesto must be non-null here, because equals is called on it.
             if (ejecutivo.getValue("IdPuesto").equals("PR007")) {
                admin = true;
                form.addRow();
                form.addCol("80%");
                InputCheckbox checkbox = getInputCheckbox("IdPuesto", "Perfiles afectados", 4, soporte);
                checkbox.addOptions(getBDCPoolName(), 
                        "Select IdPuesto, Nombre from "+ getBDCDatabaseName() + ".puestos Where IdPuesto IN('PR007','PR010','PR009') AND activo <> 0 Order By Nombre");
             form.add(checkbox);
             }else{
          form.add(new HTMLInput("IdPuesto", null, "type='hidden' value='" + ejecutivo.getValue("IdPuesto") + "'"));    
             }
            
            
            // This is the same upload widget as on update, with a white delete icon and a narrower
            // 70% column.
            UploadFiles files = new UploadFiles("eMailAttachments", getSystemImage("actions/attachment.png"), "Archivos adjuntos", getURL("soporte/distribuidor/ordenesdesoporte/TempAdjuntos.html"), getSystemImage("actions/add_white.png"));
                files.setTemporalId(temporalId);
                files.addAction(getSystemImage("actions/delete_white.png"), "Permite eliminar archivos adjuntos", "top.activateRemoveFromList(window, \"eMailAttachments\");");
                files.addAttribute("title", "Arrastre aquí para adjuntar");
            form.addRow("150px");
            form.addCol("70%");
            form.add(files);
            form.add(new HTMLInput("TemporalId", null, "type='hidden' value='" + temporalId + "'"));
            // HTML editor para capturar la descripción de la orden de soporte.
            form.addRow();
            form.addCol();
            
            // replyLine and content are both empty at this point, so the description editor starts
            // blank in a 320px row.
            Editor editor = getEditor(replyLine + content);
            form.addRow("320px");
            form.addCol();
            form.add(editor);
          break;
          }
        }
        // The form, with all its frames, becomes the content of the first tab.
        tabs.add(form);
        
        switch(transaction)
        {
            // The history tab exists only on update; it loads its content from
            // HistoricoAcciones.html.
            case Update: tabs.addTab(getSystemImage("actions/record.png"), "Historial de acciones", "", "Contiene el historial de las acciones realizadas", getURL("soporte/distribuidor/ordenesdesoporte/HistoricoAcciones.html"));
            break; 
        }
        switch(transaction)
        {
          case Update:
            initReturnButton("soporte/distribuidor/ordenesdesoporte/", "soporte/consola/index.html", getParameter("returnPage"));
                // Both Save buttons post IdStatus=1 with the form: update goes to update.html and
                // insert to insert.html. The return button goes to the console index unless the
                // request gives a returnPage.
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro actual (Mantiene la orden de soporte en proceso)").addParameter("IdStatus", "1").submit("onclick", getURL("soporte/distribuidor/ordenesdesoporte/update.html"));
          break;
          case Insert:
            initReturnButton("soporte/distribuidor/ordenesdesoporte/", "soporte/consola/index.html", getParameter("returnPage"));
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda el registro actual").addParameter("IdStatus", "1").submit("onclick", getURL("soporte/distribuidor/ordenesdesoporte/insert.html"));
          break;
        }
        
        // The frame is added only after its buttons are attached.
        add(frame);
    }
    
    public void getHistoricoAcciones(){
        // The four column widths add up to 100 (12 + 28 + 10 + 50). The rows come from the
        // inherited getAccionesSentence, using the brand and dealer databases selected above.
        TableView view = new TableView("HistorialDeAcciones");
                view.addColumn("Registro", "Registro", 12);
                view.addColumn("Registrado", "Registrado Por", 28);
                view.addColumn("Status", "Status", 10);
                view.addColumn("Observaciones", "Observaciones", 50);
                view.loadData(ServerPool, getAccionesSentence(marcaBD, distribuidorBD));
                
            add(view);
    }
      ArrayList<String> getNombresArchivosAdjuntos() {
        ArrayList<String> nombresArchivos = new  ArrayList<String>();
        ConnectionManager connection = getConnectionManager(getDatasource(ServerPool));
           // The LIKE match uses the ticket id plus "%", so ticket "12" also picks up rows whose
           // IdSoporte is "123". Quotes are doubled, but % and _ in the id still act as wildcards.
           // The list comes back empty when the query fails or finds no rows.
           if (connection.executeQuery(
                    "Select nombre From "+ distribuidorBD +".ordenessoportearchivosadjuntos "
                  + "Where IdSoporte like '" + escapeSqlLiteral(getParameter("IdSoporte")) +"%' "))
         if (connection.next()) 
            do nombresArchivos.add(connection.getString("nombre"));
        while (connection.next());
        connection.close();
        return nombresArchivos;
    }
    /**
     * Lists every stored attachment of the ticket. Each row's Base64 content is written to
     * C:\temp\files and linked through the attachurl/ path.
     */
    public void initFormAttachment(CommonConstants.TransactionType transaction) {
        initForm(transaction, "ArchivosAdjuntos", "Archivos Adjuntos", false, false);
        HTMLTable table = new HTMLTable(null, null, null, "width: 100%;");
        ConnectionManager connection = getConnectionManager(getDatasource(ServerPool));
        if (connection.executeQuery(
                    "Select * From "+ distribuidorBD +".ordenessoportearchivosadjuntos "
                  + "Where IdSoporte like '" + escapeSqlLiteral(getParameter("IdSoporte")) +"%' "))
            if (connection.next()) do {
                try {
                    String archivo = connection.getString("Nombre");
                    // Keeps the text after the last slash or backslash. For example,
                    // "docs\a/b.pdf" gives "b.pdf", and a name with no separator gives -1 + 1 = 0,
                    // which keeps the whole name.
                    archivo = archivo.substring(Math.max(archivo.lastIndexOf('/'), archivo.lastIndexOf('\\')) + 1);
                    byte[] btDataFile = decodeFile(connection.getString("Contenido"));
                    File file = new File("C:\\temp\\files");
                    file.mkdirs();
                    // The directory is created first. The file name is HTML-escaped, so a name
                    // containing & or < is written with entities in place of those characters.
                    file = new File(StringEscapeUtils.escapeHtml4("C:\\temp\\files\\" + archivo));
                    // Any existing file of the same name is deleted first, so the stream writes
                    // the new content in its place.
                    file.delete();
                    FileOutputStream osf = new FileOutputStream(file);
                    osf.write(btDataFile);
                    osf.flush();
                    osf.close();
                    table.addRow();
                    table.addCol(null, null, null, "text-align: left;");
                    // The link opens attachurl/ plus the escaped short name in a new window, but
                    // its text shows the full stored name.
                    table.add(new HTMLAnchor(null, null, "href='" + getURL("soporte/distribuidor/ordenesdesoporte/" + "attachurl/" + StringEscapeUtils.escapeHtml4(archivo)) + "' target='_blank' ", null, this.id, connection.getString("Nombre")));
                } catch (FileNotFoundException ex) {
                    // An I/O failure is logged and only that row's link is skipped; the loop goes
                    // on with the next attachment.
                    Logger.getLogger(com.caldedex.web.pages.gmail.manager.FormPage.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(com.caldedex.web.pages.gmail.manager.FormPage.class.getName()).log(Level.SEVERE, null, ex);
                }
            } while (connection.next());
        connection.close();
        frame.add(table);
        add(frame);
    }
  
    /**
     * Decodes Base64 with commons-codec. The input must be non-null, because getBytes is called on
     * it.
     */
    protected static byte[] decodeFile(String fileDataString) {
        return Base64.decodeBase64(fileDataString.getBytes());
    }
    
    /**
     * Backslashes are doubled and single quotes are doubled, so O'Brien\x becomes O''Brien\\x.
     * Null is returned unchanged, and once concatenated it appears in the SQL as the text null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null)
            return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    @Override
    public Grid initGrid() 
    {
        // The grid is created with no default buttons and is not required. The four buttons added
        // below are add, edit through ValidaGrid.html, a 500 by 320 search dialog, and clear.
        Grid grid = initGrid("Listado de Órdenes de Soporte", "soporte/distribuidor/ordenesdesoporte/", CommonConstants.GridButtonsType.None);
            grid.setRequired(false);
        grid.addColumn("IdSoporte", "Ticket", 80);
        grid.addColumn("Status", "Status", 150);
        grid.addColumn("Registro", "Fecha de Registro", 150);
        grid.addColumn("Marca", "Marca", 100);
        grid.addColumn("Distribuidor", "Distribuidor", 230);
        grid.addColumn("Reportado", "Reportado Por", 230);
        grid.addColumn("Atendido", "Atendido Por", 230);
        grid.addColumn("Descripcion", "Descripción", 230);
        grid.addColumn("Sistema", "Sistema", 150);
        grid.addColumn("Modulo", "Módulo", 150);
        grid.addColumn("Aplicacion", "Aplicación", 150);
        grid.addButton(getSystemImage("actions/add.png"), "Permite agregar un registro").submit("onclick", getURL("soporte/distribuidor/ordenesdesoporte/add.html"));
        grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado").submit("onclick", getURL("soporte/distribuidor/ordenesdesoporte/ValidaGrid.html"));
        grid.addButton(getSystemImage("actions/search.png"), "Permite seleccionar los filtros de busquedas").openModalDialog("onclick", "Búsqueda de Tickets" , getURL("soporte/distribuidor/ordenesdesoporte/searchfilters.html"), 500, 320, false);
        grid.addButton(getSystemImage("actions/clear.png"), "Permite borrar los filtros").submit("onclick", getURL("soporte/distribuidor/ordenesdesoporte/clear.html"));
        
        // Runs the summary query with applyFilters set to false, so the session filter and profile
        // restriction apply but the request's IdSoporte does not.
        ConnectionManager connection = getConnectionManager(ServerPool);
        if (connection.executeQuery(getSummarySentence(false)))
            while (connection.next())
            {
                // setValue must be called in the same order as addColumn, giving 11 values per
                // row. Each row also runs seven catalog searches (brand, dealer, reporter,
                // attendant, system, module, application), so 50 tickets mean 350 extra queries.
                grid.addRow();
                grid.setValue(connection.getString("IdSoporte"));
                grid.setValue(connection.getString("Status"));
                grid.setValue(connection.getDateTimeLabel("Registro"));
                // The brand name is read from the corporate seminuevos catalog. toUpperCase is
                // called on the result, so getValue must not return null.
                Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                    marcas.search(" IdMarca='" + connection.getString("IdMarca") + "' ");
                    grid.setValue(marcas.getValue("Nombre").toUpperCase());
                Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
                    distribuidores.search(" IdDistribuidor='" + connection.getString("IdDistribuidor") + "' ");
                    grid.setValue(distribuidores.getValue("Nombre").toUpperCase());
                Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                    ejecutivos.search(" IdEjecutivo='" + connection.getString("IdReportado") + "' ");
                    grid.setValue((ejecutivos.getValue("Nombre") + " " + ejecutivos.getValue("Paterno") + " " + ejecutivos.getValue("Materno")).toUpperCase());
                    // The same Ejecutivos object is reused; this second search replaces the
                    // reporter's data with the attendant's before the value is read.
                    ejecutivos.search(" IdEjecutivo='" + connection.getString("IdAtendido") + "' ");
                    grid.setValue((ejecutivos.getValue("Nombre") + " " + ejecutivos.getValue("Paterno") + " " + ejecutivos.getValue("Materno")).toUpperCase());
                grid.setValue(connection.getString("Descripcion"));
                Sistemas sistema = new Sistemas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                    sistema.search("IdSistema = '" + connection.getString("IdSistema") + "'");
                grid.setValue(sistema.getValue("Nombre"));
                Modulos modulo = new Modulos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                    modulo.search("IdModulo = '" + connection.getString("IdModulo") + "'");
                grid.setValue(modulo.getValue("Nombre")); 
                Aplicaciones aplicacion = new Aplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                    aplicacion.search("IdAplicacion = '" + connection.getString("IdAplicacion") + "'");
                grid.setValue(aplicacion.getValue("Nombre"));
            }
        connection.close();
        return grid;
    }
    
    public void initFormFilters(CommonConstants.TransactionType transaction)
    { 
        // Reads the same session filter that getSummarySentence applies, so each field starts with
        // the value last searched, or empty.
        OrdenesDeSoporteFilter ordenes = (OrdenesDeSoporteFilter) getSessionObjectVariable("OrdeneDeSoporte.Filter");
        initForm(transaction, "Búsqueda de Tickets", "Búsqueda de Tickets", false, false);
        form = addForm("FiltersCorreoForm");
        form.addRow();
        
        form.addCol();
        form.add(getInputText("idSoporte", "Ticket", 10, (ordenes != null && ordenes.getIdSoporte() != null)? ordenes.getIdSoporte(): ""));
        form.addRow();
        form.addCol();
        // Lists each active executive assigned in asignacionordenesdesoporteusuarios once, shown
        // as first name, second name and both surnames.
        form.add(getInputSelect("IdAtendido", "Ejecutivo Soporte", (ordenes != null && ordenes.getIdAtendido() != null)? ordenes.getIdAtendido(): "", getBDCPoolName(), 
                    "Select distinct (a.IdEjecutivo), concat(a.Nombre, ' ',a.SegundoNombre,' ',a.Paterno,' ',a.Materno) as Ejecutivo From "+ getBDCDatabaseName() +".ejecutivos a, "
                + "" + getBDCDatabaseName() + ".asignacionordenesdesoporteusuarios b Where a.Activo <> 0 And a.IdEjecutivo = b.IdUsuario  Order By Nombre"));
         
        form.addRow();
        form.addCol("50%");
        InputSelect select = new InputSelect("idStatus", "Ver por:", (ordenes != null && ordenes.getIdStatus() != null)? ordenes.getIdStatus().toString(): "");
        select.addOption(-1, "Todos");
        select.addOptions(getBDCPoolName(), 
                "Select IdStatus, Nombre From " + getBDCDatabaseName() + ".StatusDeSoporte Order by IdStatus");
            form.add(select);
        form.addRow();
        form.addCol("50%");
        form.add(getInputSelect("IdModulo", "Módulo", (ordenes != null && ordenes.getIdModulo() != null)? ordenes.getIdModulo(): "", getBDCPoolName(), 
                "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre"));
        
        form.addRow();
        form.addCol();
        // The date input is rebuilt from the stored year, month and day by getFechaOrdenesSoporte.
        form.add(getFechaOrdenesSoporte(ordenes));
        form.addRow();
        form.addCol("50%");
        
        frame.add(form);
        // The default filter buttons submit the form to search.html.
        initDefaultButtonsFilters("soporte/distribuidor/ordenesdesoporte/" + "search.html");
        add(frame);
    }
    
     /**
      * Rebuilds a date string, writing 00 for any part not chosen. With year Y, month "3" and an
      * empty day it gives "Y-03-00". Month and day must be numeric when present, or parseInt
      * throws NumberFormatException.
      */
     private InputDate getFechaOrdenesSoporte(OrdenesDeSoporteFilter ordenes) {
        
        if (ordenes != null && ordenes.getFechaOrdenYear() != null && !ordenes.getFechaOrdenYear().equals("")) {
            String fecha = ordenes.getFechaOrdenYear();
            if (ordenes.getFechaOrdenMonth().equals("")) fecha += "-00-00";
                else {
                fecha += "-" + (Integer.parseInt(ordenes.getFechaOrdenMonth()) < 10 ? "0" + ordenes.getFechaOrdenMonth(): ordenes.getFechaOrdenMonth());
                if (ordenes.getFechaOrdenDay().equals("")) fecha += "-00";
                    else fecha += "-" + (Integer.parseInt(ordenes.getFechaOrdenDay()) < 10 ? "0" + ordenes.getFechaOrdenDay(): ordenes.getFechaOrdenDay());
            }
            return getInputDate("FechaOrden", "Fecha Orden de Soporte", fecha);
         }
        else {
            // With no stored year, the input is created without a preset value.
            return getInputDate("FechaOrden", "Fecha Orden de Soporte");
            
         }
    }
     
     
    @Override
    public void initSummary() 
    {
        // One Ejecutivos object serves two lookups: first the attendant, then later the reporter.
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        SummaryView view = null;
        try
        {
            // The inner try registers query and lookup errors and still closes the connection. The
            // outer catch covers failures in getting the connection.
            ConnectionManager connection = getConnectionManager(ServerPool);
            try
            {
                // Runs the summary query with applyFilters set to true and uses only the first
                // row.
                if (connection.executeQuery(getSummarySentence(true)))
                    if (connection.next())
                    {
                        view = new SummaryView("SummaryView", "Ticket: <b>" + connection.getString("IdSoporte") + "</b>");
                        view.addPropertyValue("Status", connection.getString("Status"));
                        ejecutivos.search(" IdEjecutivo='" + connection.getString("IdAtendido") + "' ");
                        view.addPropertyValue("Atendido por:", (ejecutivos.getValue("Nombre") + " " + ejecutivos.getValue("Paterno") + " " + ejecutivos.getValue("Materno")).toUpperCase());
                        view.addPropertyValue("Incidente:", connection.getString("TipoDeIncidente"));
                        view.addPropertyValue("Subtipo:", connection.getString("SubtipoDeIncidente"));
                        view.addGroup("Reportado por");
                        Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                        marcas.search(" IdMarca='" + connection.getString("IdMarca") + "' ");
                        view.addPropertyValue("Marca", marcas.getValue("Nombre"));
                        Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
                        distribuidores.search(" IdDistribuidor='" + connection.getString("IdDistribuidor") + "' ");
                        view.addPropertyValue("Distribuidor:", distribuidores.getValue("Nombre"));
                        ejecutivos.search(" IdEjecutivo='" + connection.getString("IdReportado") + "' ");
                        view.addPropertyValue("Reportado por:", (ejecutivos.getValue("Nombre") + " " + ejecutivos.getValue("Paterno") + " " + ejecutivos.getValue("Materno")).toUpperCase());
                        view.addGroup("Ubicación");
                        Sistemas sistema = new Sistemas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                        sistema.search("IdSistema = '" + connection.getString("IdSistema") + "'");
                        view.addPropertyValue("Sistema:", sistema.getValue("Nombre"));
                        Modulos modulo = new Modulos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                        modulo.search("IdModulo = '" + connection.getString("IdModulo") + "'");
                        view.addPropertyValue("Módulo:", modulo.getValue("Nombre"));
                        Aplicaciones aplicacion = new Aplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                        aplicacion.search("IdAplicacion = '" + connection.getString("IdAplicacion") + "'");
                        view.addPropertyValue("Aplicación:", aplicacion.getValue("Nombre"));
                        view.addGroup("Descripción");
                        view.addComment("", connection.getString("Descripcion"));
                    }
                    else
                        view = new SummaryView("SummaryView", appTitle + ": No existe un registro asociado.");
            }
            catch (Exception e)
            {
                registerError("SummaryPage", e);
            }
            connection.close();
        }
        catch (Exception e) 
        { registerError("SummaryPage", e); }
        // Places whichever view was built as the page element.
        setElement(view);
    }
}
