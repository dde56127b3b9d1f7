/*
 * Builds a table of the WhatsApp phone numbers stored for the distributor whose id is in the
 * session value IdBaseDeDatos, and places it in the container named by the ResponseContainerId
 * parameter. For each phone record, the constructor adds a row with an action toolbar from
 * getButtons, the number, a type label and an owner name. The owner name comes from the brand,
 * corporate-group or distributor table, depending on the record's Tipo. An add button below the
 * grid opens the CONWABDC modal.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.DistribuidoresWhatsappTelefonos;
import com.caldedex.web.common.database.sicopbdc.GruposCorporativos;
import com.caldedex.web.common.database.sicopbdc.Marcas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina ConfiguracionWABDCPage
 */
public class ConfiguracionWABDCPage extends CALDEDEXCommonCodeUnified {
    /**
     * Constructor
     * @param request HttpServletRequest 
     * @param response HttpServletResponse
     */
    public ConfiguracionWABDCPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        // The first row and column hold the grid; the id ContinerTableView lets client code
        // address that cell.
        Layout layout=new Layout("100%","100%");
        layout.addRow();
        layout.addCol().setId("ContinerTableView");
        
        TableView grid=new TableView("TableViewSeguimientos","tableview","");
        // Column order must match the order of the four setValue calls in the loop: toolbar,
        // phone, type label, owner.
        grid.addColumn("Buttons","",1.0);
        grid.addColumn("Telefono","Telefono",10.0);
        grid.addColumn("Tipo","Tipo",5.0);
        grid.addColumn("Propietario","Propietario",10.0);
        
        DistribuidoresWhatsappTelefonos distribuidoresWhatsappTelefonos=new DistribuidoresWhatsappTelefonos(getDatasource(getBDCPoolName()),getBDCDatabaseName());
        distribuidoresWhatsappTelefonos.search("IdDistribuidor='"+getSessionValue("IdBaseDeDatos")+"'");
        
        // The do-while reads the current record before calling moveNext, so the isEmpty check
        // stops it from reading a row when the search found nothing.
        if(!distribuidoresWhatsappTelefonos.isEmpty()){
            do{
                grid.addRow();
                grid.setValue(getButtons(distribuidoresWhatsappTelefonos));
                grid.setValue(distribuidoresWhatsappTelefonos.getValue("Telefono"));
                // Tipo "1" gives Marca, "2" gives Grupo, and any other value gives Distribuidor;
                // the switch below uses the same split, so the label and the owner lookup agree.
                grid.setValue("1".equals(distribuidoresWhatsappTelefonos.getValue("Tipo"))?"Marca":"2".equals(distribuidoresWhatsappTelefonos.getValue("Tipo"))?"Grupo":"Distribuidor");
                switch (distribuidoresWhatsappTelefonos.getValue("Tipo")) {
                    case "1":
                        // Each row runs its own lookup against the sicopbdc database, keyed by the
                        // row's IdTipo, so a grid of n phones makes n extra queries.
                        Marcas marcas =new Marcas(getDatasource(getBDCPoolName()),"sicopbdc");
                        marcas.search("IdMarca='"+distribuidoresWhatsappTelefonos.getValue("IdTipo")+"'");
                        grid.setValue(marcas.getValue("Nombre"));
                        break;
                    case "2":
                        GruposCorporativos gruposCorporativos =new GruposCorporativos(getDatasource(getBDCPoolName()),"sicopbdc");
                        gruposCorporativos.search("IdGrupoCorporativo='"+distribuidoresWhatsappTelefonos.getValue("IdTipo")+"'");
                        grid.setValue(gruposCorporativos.getValue("Nombre"));
                        break;
                    default:
                        Distribuidores distribuidores =new Distribuidores(getDatasource(getBDCPoolName()),"sicopbdc");
                        distribuidores.search("IdDistribuidor='"+distribuidoresWhatsappTelefonos.getValue("IdTipo")+"'");
                        grid.setValue(distribuidores.getValue("Nombre"));
                        break;
                }
                
            }while(distribuidoresWhatsappTelefonos.moveNext());
        }
        
        layout.add(grid);
        
        // The second row has a full-width empty column, then an unsized column that holds the add
        // button.
        layout.addRow();
        layout.addCol("100%");
        
        Button btnAdd=new Button("AddButton",getSystemImage("actions/add.png"),"Agregar Configuracion","");
        btnAdd.navigateTo("onclick",getURL("multi/seguimiento/modal.html?Tipo=CONWABDC&IdDistribuidor="),false);
        
        layout.addCol();
        layout.add(btnAdd);
        
        
        // The target container is cleared first, then filled with the rendered layout.
        this.getResponseScript().cleanContainer(this.getParameter("ResponseContainerId"));
        this.getResponseScript().setContainerContent(this.getParameter("ResponseContainerId"),layout.getContent());
    }

    /**
     * The toolbar id and both button parameters take the row's IdDistribuidor. Edit navigates to
     * the CONWABDC modal, while cancel submits to that same URL; only navigateTo versus submit
     * tells the two actions apart.
     */
    private Toolbar getButtons(DistribuidoresWhatsappTelefonos distribuidoresWhatsappTelefonos){
        Toolbar toolbar=new Toolbar("Toolbar"+distribuidoresWhatsappTelefonos.getValue("IdDistribuidor"));

        toolbar.addButton(this.getSystemImage("actions/edit.png"),"").navigateTo("onclick",this.getURL("multi/seguimiento/modal.html?Tipo=CONWABDC"),false).addParameter("IdDistribuidor",distribuidoresWhatsappTelefonos.getValue("IdDistribuidor"));
        toolbar.addButton(this.getSystemImage("actions/cancel.png"),"").submit("onclick",this.getURL("multi/seguimiento/modal.html?Tipo=CONWABDC"),false).addParameter("IdDistribuidor",distribuidoresWhatsappTelefonos.getValue("IdDistribuidor"));

        return toolbar;
    }
}
