/*
 * Manages the contact email list kept in the dealer database's mediodecontacto table. Each request
 * restores a row counter from the session attribute CountContactos, then handles the Button
 * parameter: Delete removes one address and Add calls saveeMails with the counter. It then
 * rebuilds the list with one row per stored address, ordered by Modificado. A blank row is
 * appended when Add was pressed or nothing is stored. The counter is written back to the session
 * so control ids keep their numbering across requests.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputText;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ContactosPage extends FormPage {
    /**
     * Suffix for the next row's control ids (eMail-N, Dominio-N, ButtonDelete-N); geteMails raises
     * it by one per row.
     */
    private int count=0;
    
    public ContactosPage(HttpServletRequest request,HttpServletResponse response){
        super(request,response);

        this.getResponseScript().cleanContainer(this.getParameter("ResponseContainerId"));
        //Se recupera el contador de contactos guardado en la sesion.
        this.count=null==request.getSession().getAttribute("CountContactos")?1:Integer.parseInt(String.valueOf(request.getSession().getAttribute("CountContactos")));
        // Delete matches rows by the eMail parameter after escaping; Add passes the counter as
        // restored from the session, which is the value left after the previous rendering's last
        // row.
        if("Delete".equals(this.getParameter("Button"))){
            ConnectionManager connections=new ConnectionManager(this.getServerPoolName());
            connections.execute("Delete From "+this.getDealerDatabase()+".mediodecontacto where eMail='"+escapeSql(this.getParameter("eMail"))+"'");
            connections.close();
        }else if("Add".equals(this.getParameter("Button"))){
            this.saveeMails(count);
        }
        //Inicia flujo para obtener contactos y agregarlos a la pagina
        this.getResponseScript().setContainerContent(this.getParameter("ResponseContainerId"),this.addContactos().getContent());
        
    }

    // Escapa comillas y diagonales para usar el valor dentro de una cadena SQL
    private static String escapeSql(String value){
        // Doubles each backslash and single quote, so a'b becomes a''b and a\b becomes a\\b; null
        // is returned unchanged.
        return value==null?null:value.replace("\\","\\\\").replace("'","''");
    }
    
    protected Layout addContactos(){
        Layout layout=new Layout();
        layout.addRow();
        layout.addCol("100%");
        layout.addCol();
        Button btnAdd=new Button("ButtonAdd",this.getSystemImage("actions/add.png"),"Permite agregar eMail de contacto.");
        btnAdd.submit("onclick",this.getURL("datos/distribuidor/contactos.html?Button=Add&ResponseContainerId="+this.getParameter("ResponseContainerId")+""));
        layout.add(btnAdd);
        
        // ban stays true when the query fails or returns no rows, so the form still gets one blank
        // row.
        boolean ban=true;
        
        ConnectionManager connectionManager=new ConnectionManager(this.getServerPoolName());
        if(connectionManager.executeQuery("SELECT eMail FROM "+this.getDealerDatabase()+".mediodecontacto Order By Modificado Asc;")){
            while(connectionManager.next()){
                this.geteMails(layout,connectionManager.getString("eMail"));
                ban=false;
            }
        }
        connectionManager.close();
        if("Add".equals(this.getParameter("Button"))||ban){this.geteMails(layout);}
        // Stored after all rows are built, so the session holds one past the last row number used.
        request.getSession().setAttribute("CountContactos",count);
        
        return layout;
    }
    
    /**
     * Blank row: an empty address gives empty E-Mail and Dominio boxes.
     */
    private Layout geteMails(Layout layout){return this.geteMails(layout,"");}
    
    /**
     * Builds one row: delete button, then the E-Mail box (tokenizerEmail with false), an "@"
     * label, and the Dominio box (tokenizerEmail with true), all suffixed with the current
     * counter.
     */
    private Layout geteMails(Layout layout,String eMail){
        layout.addRow();
        Button btnDelete=new Button("ButtonDelete-"+this.count,this.getSystemImage("actions/delete.png"),"Permite eliminar eMail de contacto.");
        btnDelete.submit("onclick",this.getURL("datos/distribuidor/contactos.html?Button=Delete&eMail="+eMail+"&ResponseContainerId="+this.getParameter("ResponseContainerId")+""),false);
        layout.addCol("5%");
        layout.add(btnDelete);
        layout.addCol("40%");
        InputText inputText=this.getInputText("eMail-"+this.count,"E-Mail",60,this.tokenizerEmail(eMail,false));
        // The row's counter is passed to the client function so it works on this row's controls.
        inputText.addEvent("onkeypress","return setFocusDomainContactos(event,"+this.count+")");
        layout.add(inputText);
        layout.addCol();
        layout.addStyle("padding","4px 0px 4px 0px");
        layout.addStyle("vertical-align","bottom");
        layout.add(new HTMLLabel("","class='email'",null,null,null,"@"));
        layout.addCol("40%");
        inputText=this.getInputText("Dominio-"+this.count,"Dominio",50,this.tokenizerEmail(eMail,true));
        layout.add(inputText);
        layout.addCol("80%");
        // Incremented only after every control in the row has taken its id, which keeps the ids
        // unique within one rendering.
        this.count++;
        return layout;
    }
    
}
