/*
 * Base for the campaign pages: builds a form whose rich-text editor holds an e-mail campaign's
 * content, next to an attachment uploader. initForm drives it, using getEditor for the toolbar,
 * getVariables and getInputSelectCampañas for two extra pickers, and getContenidoCampaña for the
 * editor text. Campaign rows come from the dealer database's campanasemail table, keyed by the
 * IdCampana parameter, and template variables come from the BDC database. Picking another campaign
 * resubmits to the index page, which rebuilds the form for it.
 */
package com.caldedex.web.pages.campanas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLSelect;
import com.aire.common.web.elements.html.ui.components.Editor;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.UploadFiles;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.CampanaseMail;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.web.pages.gmail.manager.HTMLFirma;
import com.caldedex.web.pages.gmail.manager.NombresArchivosAdjunto;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCallCenterCommonPage implements CALDEDEXGridPageInterface{
       
    /**
     * These constants feed the superclass constructor (image, title, and focus control Nombre,
     * matching the name input's id) and initGrid (list title and URL).
     */
    protected static final String appImage = "actions/operator.png";
    protected static final String appTitle = "Campañas";
    protected static final String appName = "Campañas";
    protected static final String appURL = "campanas/";
    protected static final String appListTitle = "Campañas";
    protected static final String appFocusControl = "Nombre";
   
    
    String contenidoCampaña;
    /**
     * Holds the signature line plus the stored content, set by initForm and passed to
     * getContenidoCampaña as its fallback text.
     */
    String contentEditor;
    /**
     * Holds the connection from the latest getContenidoCampaña call, which closes it after the
     * lookup.
     */
    ConnectionManager infoCampaña;
    
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    // Escapes a value placed inside a single-quoted SQL literal
    protected static String escapeSqlValue(String value) {
        // Backslashes are doubled before quotes are, so it's becomes it''s and a\'b becomes
        // a\\''b. Null passes through as null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Works in a fixed order: the superclass five-argument initForm runs, the executive's mail
     * data and the campaign row are loaded, and the form is filled and added to frame. Buttons are
     * then chosen by transaction, and frame is added to the page last.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction){
        String content = "";        
        
        addScriptReference(getScript("plantillas.js"));
        initForm(transaction, appTitle, appName, false, false);
        
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();
        
        CampanaseMail campanaseMail = new CampanaseMail(getDatasource(getServerPoolName()), getDealerDatabase());
        
         campanaseMail.search( "IdCampana = '" + escapeSqlValue(getParameter("IdCampana")) + "'");
                
                             
               // The page object's hash code serves as a temporary id. It goes into both the
               // upload URL and the hidden TemporalId input, so both carry the same value.
               int temporalId = hashCode();            
                NombresArchivosAdjunto archivosAdjuntosNombre;
                String idseguimientoSummary = null;
                
                boolean isAdjunto = false;
               
                archivosAdjuntosNombre = new NombresArchivosAdjunto();                
                
                HTMLFirma contentHTML = new HTMLFirma(request, response);
                                
                String replyLine = "";
                // The fallback text starts with two line breaks and then the signature built from
                // the executive's data and the IdCorreo parameter.
                replyLine = "</br></br>";
                replyLine = replyLine + contentHTML.getHTMLFirma("", ejecutivosDatos, getParameter("IdCorreo"));
                        
                addForm();
                form.addFrame("Datos de la campaña ");
                form.addRow();
                form.addCol("50%");
                form.add(getInputText("Nombre", "Nombre", 30, campanaseMail.getValue("Nombre")));
                form.addRow("500px");
                form.addCol("70%");
                
                String contenido="";
                
                // A null Contenido leaves content empty, so contentEditor is just the signature
                // line.
                if (campanaseMail.getValue("Contenido") != null){
                    content =campanaseMail.getValue("Contenido");
                }
                // Only <html>, <head> and </head> are stripped; other tags such as <body> or
                // </html> remain.
                contentEditor = replyLine +  content.replace("<html>","").replace("<head>","").replace("</head>", ""); 
                
                // getContenidoCampaña chooses the text. An empty IdCampana yields contentEditor,
                // which includes the signature. A campaign id yields that row's stored Contenido
                // without the signature, or empty text when no row matches. The same three tags
                // are stripped again.
                Editor editor = getEditor(getContenidoCampaña(getParameter("IdCampana"), contentEditor).replace("<html>", "").replace("<head>", "").replace("</head>",""));
                editor.addSpace("10px");
               
                // The variable picker and then the campaign picker are appended after the toolbar
                // buttons that getEditor set up.
                editor.setElement(getVariables(), "onchange", CommonConstants.EditorActions.Bold);
                
                editor.addSpace("10px");
                
                // The campaign picker also carries the utilizando parameter that the Send and Save
                // buttons post.
                editor.setElement(getInputSelectCampañas(), "onchange", "200px", CommonConstants.EditorActions.FontName)
                .addParameter("utilizando", "utilizando");
                
                
                
                form.add(editor);
                form.addCol("70%");        
                UploadFiles files = new UploadFiles("eMailAttachments", getSystemImage("actions/attachment.png"),
                "Archivos adjuntos", getURL("email/manager/upload.html?temporal=" + temporalId),
                getSystemImage("actions/add_white.png"));
                files.setTemporalId(temporalId);
             
                
                
                if (isAdjunto){
                    archivosAdjuntosNombre.size();
                    
                    for (int i =0 ; i< archivosAdjuntosNombre.size(); i++){
                        files.addContent(archivosAdjuntosNombre.getNombre(i));
                    }
                }
            
                files.addAction(getSystemImage("actions/delete_white.png"),"Permite eliminar archivos adjuntos", "top.activateRemoveFromList(window, \"eMailAttachments\");");
                files.addAttribute("title", "Arrastre aquí para adjuntar");
                form.add(files);
                form.addRow();
                form.addCol();
                form.add(new HTMLInput("TemporalId", null, "type='hidden' value='" + temporalId + "'"));        
                frame.add(form);
               
                switch (transaction) {
                // Insert adds two buttons. Send posts IdCampana, enviar and utilizando to
                // campanas/evaluaremail.html; Save posts IdCampana and utilizando to
                // campanas/save.html.
                case Insert:
                    frame.addButton(getSystemImage("actions/send.png"), "Enviar", "Permite enviar la campaña.")
                    .addParameter("IdCampana", getParameter("IdCampana"))
                    .addParameter("enviar", "enviar")
                    .addParameter("utilizando", "utilizando")
                    .submit("onclick", getURL("campanas/evaluaremail.html"));
                   
                                       
                    frame.addLeftButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar la campaña.")
                    .addParameter("IdCampana", getParameter("IdCampana"))
                    .addParameter("utilizando", "utilizando")
                    .submit("onclick", getURL("campanas/save.html"));
                    
                  break; 
                // Update only reruns the same campaign search, so that mode gets no buttons, and
                // Delete or any other mode adds none either.
                case Update:
                    campanaseMail.search( "IdCampana = '" + escapeSqlValue(getParameter("IdCampana")) + "'");
                    break;
                default:
                    break;
               }                
                super.add(frame); 
    }

    /**
     * Runs one query over active PlantillasVariables joined to their group, ordered by group order
     * and then variable order. It opens an option group whenever the group name changes, compared
     * case-insensitively. Rows (Cliente, A), (Cliente, B), (Auto, C) give the (VARIABLES)
     * placeholder, then group Cliente with A and B, then group Auto with C. Each option's value is
     * Variable and its label is Nombre.
     */
    @Override
    public HTMLSelect getVariables() {
        HTMLSelect select = new HTMLSelect("CatalogoDiv");
                    ConnectionManager connection = new ConnectionManager(getBDCPoolName());
                    String grAn = "";
                    String s = "Select";
                           s += ("  b.Nombre As Grupo, a.IdVariable, a.Nombre, a.Variable ");
                           s += ("From ");
                           s += ("  " + getBDCDatabaseName() + ".PlantillasVariables a, " + getBDCDatabaseName() + ".PlantillasVariablesGrupo b ");
                           s += ("Where ");
                           s += ("  a.IdGrupo = b.IdGrupo And ");
                           s += ("  a.Activo <> 0 ");
                           s += ("Order By ");
                           s += ("  b.Orden, a.Orden ");
                    // If the query fails, the select has no options but still gets the onchange
                    // handler, and the connection is closed either way.
                    if (connection.executeQuery(s)){
                        select.addOption("", "(VARIABLES)");
                        
                        while(connection.next()){
                        String gr = connection.getString("Grupo");
                        // This relies on each group's rows arriving together; two groups sharing
                        // one Orden value could interleave and open the same group twice.
                        if (! grAn.equalsIgnoreCase(gr)){
                            // grAn is empty only before the first group, so no close is emitted
                            // ahead of the first open.
                            if (grAn.length() > 0){
                                select.closeGroup();
                            }
                            grAn = gr;
                            select.openGroup(gr);                            
                        }                        
                        select.addOption(connection.getString("Variable"), connection.getString("Nombre"));
                        }
                    
                        if (grAn.length() > 0){
                            select.closeGroup();
                        }
                    
                }
                    connection.close();
                    
                    select.addEvent( "onchange", "addVariable(window, this);");
    return select;
  }
    
     /**
      * The editor is bound to the field Descripcion. Buttons for style, alignment, indent,
      * undo/redo and link come first, split by 8px spaces. After them come a four-font select and
      * two color inputs: text color starting at #000000 and background starting at #FFFFFF.
      */
     @Override
    protected Editor getEditor(String content) {
        Editor editor = new Editor("Descripcion", content);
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
        editor.setButton(getSystemImage("editor/link.png"), "Vínculo", CommonConstants.EditorActions.Link);
        editor.addSpace("8px");
        HTMLSelect select = new HTMLSelect("eMailFontName");
            select.addOption("Arial");
            select.addOption("San Serif");
            select.addOption("Tahoma");
            select.addOption("Verdana");
            editor.setElement(select, "onchange", CommonConstants.EditorActions.FontName);
            editor.addSpace("8px");
            editor.setElement(new HTMLInput("eMailColor", "control", "type='color' value='#000000'"), "oninput", CommonConstants.EditorActions.Color);
            editor.addSpace("8px");
            editor.setElement(new HTMLInput("eMailColor", "control", "type='color' value='#FFFFFF'"), "oninput", CommonConstants.EditorActions.BackgroundColor);
        return editor;
    }
    
    @Override
    public Grid initGrid() {
       return initGrid(appListTitle, appURL);
    }   
    /**
     * Turns the first row of the getSummarySentence(true) query into a view titled with Titulo.
     * When executeQuery returns false or no row comes back, a no-record view is shown instead.
     * Errors are registered under SummaryPage rather than thrown. Close runs after the inner try,
     * so a query error still reaches it.
     */
    @Override
    public void initSummary() {
        SummaryView view = null;
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(getSummarySentence(true)) && connection.next()) {
                    view = new SummaryView("SummaryView", "Titulo: " + connection.getString("Titulo"));
                    
                    view.addPropertyValue("IdCreado", connection.getString("IdCreado"));
                    view.addPropertyValue("Tipo", connection.getString("Tipo"));
                    view.addPropertyValue("Registro", connection.getDateLabel("Registro"));
                    view.addPropertyValue("IdModificado", connection.getDateLabel("IdModificado"));
                               
                                                                                                    
                    view.addPropertyValue("Activo: ", connection.getString("Activo"));                   
                } else {
                    view = new SummaryView("SummaryView", appListTitle + ": No existe un registro asociado.");
                }
            
            } catch (Exception e) {
                registerError("SummaryPage", e);
            }
            connection.close();
        }
        catch (Exception e) {
            registerError("SummaryPage", e);
        }
        
        setElement(view);
    }
   
        /**
         * Returns a single space whatever applyFilters is, and initSummary runs that text as its
         * query.
         */
        @Override
    public String getSummarySentence(boolean applyFilters) {
        return " ";
    }
    

    /**
     * The select is named IdCampana, preselected from the current parameter and filled from
     * campanasemail by Nombre. Changing it resubmits to /campanas/index.html, which rebuilds the
     * form for the chosen campaign.
     */
    public InputSelect getInputSelectCampañas() {
        InputSelect select = new InputSelect("IdCampana", "Campañas", getParameter("IdCampana"), false);
        select.addOptions(getServerPoolName(), "Select IdCampana, Nombre From " + getDealerDatabase() +".campanasemail Order by Nombre", "(Seleccionar Campaña)");
        select.submit("onchange", getURL("/campanas/index.html"), false, "MaineMailFolderContent");
        return select;
    }
    /**
     * Returns contenido unchanged for an empty IdCampana. Otherwise it returns the first matching
     * row's Contenido, or an empty string when no row matches or the lookup throws. Errors are
     * registered, not rethrown.
     */
    public String getContenidoCampaña(String IdCampana, String contenido) {
        String texto = "";
        boolean b = false;
        
        if (IdCampana.length() == 0) {
            texto = contenido;
        } else {
            
            try {
                infoCampaña =  getConnectionManager(getServerPoolName());
                
                try {
                    if (infoCampaña.executeQuery("select * from " + getDealerDatabase() + ".campanasemail Where IdCampana = '" + escapeSqlValue(IdCampana) +"' ")) {
                        if (infoCampaña.next()) {                            
                            texto = infoCampaña.getString("Contenido");
                            b = true;
                            }
                        }
                } catch (Exception e) {
                    registerError("getContenidoCampaña.ConnectionManager", e);
                    
                }
                infoCampaña.close();               
            } catch (Exception e) {
                registerError("getContenidoCampaña", e);
               
            }
        }
        return texto;
    }
}
