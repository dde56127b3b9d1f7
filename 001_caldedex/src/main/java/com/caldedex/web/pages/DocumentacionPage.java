/*
 * Renders a dialog listing the documents that are active and not restricted for the session's
 * IdPerfil, for the prospect named by the IdProspecto request parameter. The constructor adds the
 * grid and table stylesheets, then initForm sets up the frame, places the document table in a
 * fixed-height div and adds the back and view-selected buttons. The table is filled from the
 * dealer database through a pooled connection. Rows are numbered from 1 in Orden order, and each
 * row gets a checkbox and a view button. Afterwards the session gets an "on" entry for each
 * numbered checkbox, matching the boxes rendered as checked.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.pages.dashboard.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DocumentacionPage extends FormPage {

    public DocumentacionPage(HttpServletRequest request, HttpServletResponse response) {
    
        super(request,response, "");
        addLink(getStyle("grid.css"));
        addLink(getStyle("tableview.css"));
        
        initForm();
        
    }
    
        private void initForm(){
            
        initApplicationFrame("Documentación", false, false);
        
            Layout Documentacion = new Layout("100%", "100%");
            Layout  layout           = new Layout("100%", "100%");
            
            layout.addRow();
                layout.addCol();
                layout.add(getTarjetaClienteDiv());
        
        frame.add(layout);
        
        // The back button only runs client script that hides the parent window's dialog; it sends
        // nothing to the server.
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior")
         .addEvent("onclick", "window.parent.dialog.hide()");
        
         // IdDocumento "0" is a value no single-row button sends, since row numbers start at 1.
         frame.addButton (getSystemImage("actions/print.png"), "Visualizar seleccionados", "Permite visualizar todos los documentos seleccionados en un solo pdf.")
               .submit("onclick", getURL("DocumentacionRedirect.html"))
               .addParameter("IdDocumento","0")
               .addParameter("IdProspecto",getParameter("IdProspecto"));
         
        
        super.add(frame);
        
    }
    
    //Contenedor de la tabla de documentos
    protected final HTMLDiv getTarjetaClienteDiv(){
             HTMLDiv TarjetaClienteDiv = new HTMLDiv("ActividadEnBDCContainer", "ActividadEnBDCContainer", null, "height: 210px; width: 100%;");
            TarjetaClienteDiv.add(initTableViewSeguimientos());
            return TarjetaClienteDiv; 
    }
    
    //Tabla de documentos activos no restringidos para el perfil de la sesion
    private TableView initTableViewSeguimientos(){
        TableView tblSeguimientos = new TableView("TableViewSeguimientos");            
        // Each row is filled by the three setValue calls below in this column order: checkbox,
        // view toolbar, document name; the first two columns have width 0.
        tblSeguimientos.addColumn ("Check", "", Double.valueOf(0), CommonConstants.AlignType.Center);
        tblSeguimientos.addColumn ("IdDocumento", "", Double.valueOf(0), CommonConstants.AlignType.Center);
        tblSeguimientos.addColumn ("Documento", "Documento", Double.valueOf(350), CommonConstants.AlignType.Left);
        Toolbar TBbtnShow = null;
        String Query = "";
        int i=0;
        try{
            ConnectionManager cmDealer = getConnectionManager (getServerPoolName());
            try{
                // The AND Activo = 1 comes after the subquery's closing parenthesis, so it filters
                // documentacion rows. Rows that appear in documentosrestringidos for the current
                // profile are left out.
                Query =
                
                "SELECT \n" +
                "    *\n" +
                "FROM\n" +
                "    " + getDealerDatabase () + ".documentacion\n" +
                "WHERE\n" +
                "    idDocumentacion NOT IN (SELECT \n" +
                "            idDocumentacion\n" +
                "        FROM\n" +
                "            "+getDealerDatabase()+".documentosrestringidos\n" +
                "        WHERE\n" +
                "            IdPerfil = "+getSessionValue("IdPerfil")+")\n" +
                "        AND Activo = 1\n" +
                "ORDER BY Orden ASC";
                 
                if (cmDealer.executeQuery(Query)){
                    
                    while (cmDealer.next()){
                        // i is incremented before use, so the first row is number 1 and after the
                        // loop i equals the number of rows read. The number names the toolbar and
                        // the checkbox and is sent as IdDocumento.
                        i++;
                        TBbtnShow = new Toolbar("Toolbar"+i);
                        TBbtnShow.addButton(getSystemImage("actions/print.png"), "Permite visualizar el documento")
                                 .submit("onClick",getURL("DocumentacionRedirect.html"),false)
                                 .addParameter("IdDocumento"   , i)
                                 .addParameter("IdProspecto"   , getParameter("IdProspecto"));
                        tblSeguimientos.addRow();
                        // Each checkbox starts checked and, on click, submits its number and the
                        // prospect to setvaluesCheckbox.html.
                        tblSeguimientos.setValue(new HTMLInput("CheckBoxDocumento-"+i,
                                                               null,
                                                               "name='CheckBoxDocumento-"+i+
                                                               "' type='checkbox' checked")
                                                  .submit("onclick",getURL("dependencies/setvaluesCheckbox.html"),false)
                                                  .addParameter("CheckBox",i)
                                                  .addParameter("IdProspecto",getParameter("IdProspecto")));
                        tblSeguimientos.setValue(TBbtnShow);
                        tblSeguimientos.setValue(cmDealer.getString("Nombre"));
                    }
                }  
            }catch (Exception ex) {
                // A query or read failure is logged and the partly filled table is still returned;
                // the connection is closed after this catch either way.
                registerError ("initForm.ConnectionManager", ex);
            }
            
            //Se cierra la conexion
            cmDealer.close();
        }catch (Exception ex) {
            registerError ("initForm", ex);
        }
        
        // This runs even after an error; with no rows i is 0 and only CheckBoxDocumento-0 is set.
        setValoresCheckBox(i);
        return tblSeguimientos;
    }
    
    private void setValoresCheckBox(int i){
    
        // The loop runs from 0 through i inclusive, so 3 rows set CheckBoxDocumento-0 through
        // CheckBoxDocumento-3.
        for(int j=0;j<=i;j++){
            request.getSession().setAttribute("CheckBoxDocumento-"+j, "on");
        }
    }
    
}
