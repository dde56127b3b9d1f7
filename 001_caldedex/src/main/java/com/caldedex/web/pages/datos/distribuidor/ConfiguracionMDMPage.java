/*
 * Drives the MDM configuration screen on the dealer database, dispatching each request on the
 * TipoProceso parameter. With an unrecognised value the full form and the list of configuracionmdm
 * rows are rendered into ResponseContainerId; the other values only patch that page through the
 * response script: add inserts or updates a row, edit loads one into the form, block toggles
 * Activo, MensaggeConfirm asks before delete removes a row. The hidden control IdMDMSelectedHidden
 * carries state between requests: edit fills it, limpiarCampos empties it and add reads it to
 * choose insert or update. initForm creates the ContinerButton and ContinerTable containers that
 * limpiarButton and limpiarTable later refill, so the page must be rendered first.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputPassword;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionMDM;
import com.caldedex.web.common.database.sicopdb.Distribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Configuración MDM
 * 
 */
public class ConfiguracionMDMPage extends CALDEDEXCommonCodeUnified
{
    /**
     * Constructor Page
     * 
     * @param req
     * @param resp 
     */
    public ConfiguracionMDMPage(HttpServletRequest req, HttpServletResponse resp)
    {
        super(req, resp);
        ConnectionManager cm;
        
        switch(getParameter("TipoProceso"))
        {
            case "add":
                // Validation is ordered: a missing name is reported first, and only then are both
                // the e-mail local part and the domain required; on either failure nothing is
                // written.
                if(isValidParameter("NombreMDM"))
                {
                    if(isValidParameter("eMailMDM") && isValidParameter("DominioMDM"))
                    {
                        ConfiguracionMDM configuracionmdm = new ConfiguracionMDM(getDatasource(getServerPoolName()), getDealerDatabase());
                        // The hidden id decides insert versus update: limpiarCampos and the first
                        // render leave it empty, edit fills it with the chosen IdMDM, so a save
                        // after edit finds the row and one after clear normally finds none.
                        configuracionmdm.search("IdMDM='" + escaparSql(getParameter("IdMDMSelectedHidden")) + "'");
                        
                        String eMail = "";
                        
                        if(isValidParameter("eMailMDM") && isValidParameter("DominioMDM"))
                            eMail = seteMail(getParameter("eMailMDM")) + "@" + seteMail(getParameter("DominioMDM"));
                        
                        if(configuracionmdm.isEmpty())
                        {
                            // initTableWithRequest prepares the table for an insert; the setValue
                            // calls below then fill each column from its form field, including the
                            // joined Email.
                            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {configuracionmdm});
                            configuracionmdm.setValue("Nombre", getParameter("NombreMDM"));
                            configuracionmdm.setValue("Usuario", getParameter("UsuarioMDM"));
                            configuracionmdm.setValue("Password", getParameter("PasswordMDM"));
                            configuracionmdm.setValue("IdCliente", getParameter("IdCliente"));
                            configuracionmdm.setValue("SecretKey", getParameter("SecretKey"));
                            configuracionmdm.setValue("TipoUsuario", getParameter("TipoUsuario"));

                            configuracionmdm.setValue("Email", eMail);
                            
                            configuracionmdm.insert(false);
                        }
                        else
                        {
                            // The update is built as text, so every request value goes through
                            // escaparSql; it also stamps Modificado with now() and IdModificado
                            // with the session user.
                            cm = new ConnectionManager(getServerPoolName());
                            cm.execute("update  " + getDealerDatabase() + ".configuracionmdm set Nombre='"+escaparSql(getParameter("NombreMDM"))+"', Usuario='"+escaparSql(getParameter("UsuarioMDM"))+"', Email='"+escaparSql(eMail)+"', Password='"+escaparSql(getParameter("PasswordMDM"))+"', IdCliente='"+escaparSql(getParameter("IdCliente"))+"', SecretKey='"+escaparSql(getParameter("SecretKey"))+"', TipoUsuario='"+escaparSql(getParameter("TipoUsuario"))+"', Modificado=now(), IdModificado='"+getSessionValue("IdUsuario")+"' where IdMDM='"+escaparSql(getParameter("IdMDMSelectedHidden"))+"' ",false);
                            cm.close();
                        }
                        
                        // Clearing the fields empties the hidden id and restores the Agregar
                        // button, and reloading the table shows the saved row, so the next save
                        // starts as an insert.
                        limpiarCampos();
                        limpiarTable();
                    }
                    else
                    {
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Contacto");
                        getResponseScript().addError("Debe ingresar movil y/o eMail.");
                        getResponseScript().showMessage();
                    }
                }
                else
                {
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Contacto");
                    getResponseScript().addError("Debe ingresar nombre.");
                    getResponseScript().showMessage();
                }
            break;
            
            case "edit":
            {
                // The button changes to Guardar but still posts TipoProceso=add; it is the hidden
                // id set below that turns that add into an update.
                Button buttonadd = new Button("ButtonAdd", getSystemImage("actions/save.png"), "Guardar", "Permite guardar el contacto.");
                buttonadd.submit("onclick", getURL("datos/distribuidor/configuracion/mdm.html")).addParameter("TipoProceso", "add");
                limpiarButton(buttonadd);
                
                ConfiguracionMDM configuracionmdm = new ConfiguracionMDM(getDatasource(getServerPoolName()), getDealerDatabase());
                configuracionmdm.search("IdMDM='" + escaparSql(getParameter("IdMDMSelected")) + "'");

                // The id from the table row (IdMDMSelected) is copied into the hidden control that
                // add reads as IdMDMSelectedHidden.
                getResponseScript().setControlValue("IdMDMSelectedHidden", getParameter("IdMDMSelected"));
                getResponseScript().setControlValue("NombreMDM", configuracionmdm.getValue("Nombre"));
                getResponseScript().setControlValue("UsuarioMDM", configuracionmdm.getValue("Usuario"));
                getResponseScript().setControlValue("PasswordMDM", configuracionmdm.getValue("Password"));
                getResponseScript().setControlValue("IdCliente", configuracionmdm.getValue("IdCliente"));
                getResponseScript().setControlValue("SecretKey", configuracionmdm.getValue("SecretKey"));
                getResponseScript().setControlValue("TipoUsuario", configuracionmdm.getValue("TipoUsuario"));
                
                // The stored Email is split back into the two inputs by tokenizerEmail, the
                // boolean choosing which part each receives, mirroring how add joins them with @.
                getResponseScript().setControlValue("eMailMDM", tokenizerEmail(configuracionmdm.getValue("Email"), false));
                getResponseScript().setControlValue("DominioMDM", tokenizerEmail(configuracionmdm.getValue("Email"), true));
            }
            break;
            
            case "block":
            {
                cm = new ConnectionManager(getServerPoolName());
                // The new state is the negation of the state the row button sent, e.g.
                // ActivoSelect=true writes Activo=false; the boolean is concatenated as the
                // literal true or false.
                cm.execute("Update  " + getDealerDatabase() + ".configuracionmdm set Activo=" + (! getParameterBoolean("ActivoSelect")) + " where IdMdm='" + escaparSql(getParameter("IdMDMSelected")) + "' ");
                cm.close();
                
                limpiarTable();
            }
            break;
            
            case "clear":
            {
                // Only resets the form; the table is left as it is.
                limpiarCampos();
            }
            break;
            
            case "MensaggeConfirm":
            {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Configuracion");
                getResponseScript().addInfo("¿Confirma que desea borrar el registro? " + "La información no podra ser recuperada después de que se confirme ésta operación.");
                getResponseScript().addMessageCancel(getSystemImage("actions/close.png"), "Cerrar");
                // Aceptar posts TipoProceso=delete with the same IdMDMSelected, so the actual
                // removal only happens in a second request after the user confirms.
                getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("datos/distribuidor/configuracion/mdm.html?TipoProceso=delete&IdMDMSelected=" + getParameter("IdMDMSelected")), false, "");
                getResponseScript().showMessage();
            }
            break;
            
            case "delete":
            {
                // The same restriction also decides whether the delete button is drawn in the
                // table, and it is checked again here; without it the request ends with no change.
                if(!getRestriccion("Datos Distribuidor", "Eliminar MDM"))
                    break;
                
                ConnectionManager delete = new ConnectionManager(getServerPoolName());
                delete.execute("Delete From " + getDealerDatabase() + ".configuracionmdm Where IdMdm='" + escaparSql(getParameter("IdMDMSelected")) + "';");
                delete.close();
                
                // The table is reloaded so the removed row disappears; the form fields are not
                // cleared.
                limpiarTable();
            }
            break;

            default:
                // Any unrecognised TipoProceso renders the whole form and table, which creates the
                // ContinerButton and ContinerTable containers the other branches refresh.
                getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
                getResponseScript().setContainerContent(getParameter("ResponseContainerId"), initForm().getContent());
            break;
        }        
    }
    
    /**
     * Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples
     * 
     * @param valor
     * @return valor escapado
     */
    private static String escaparSql(String valor)
    {
        // Null is returned unchanged; otherwise each backslash is doubled and then each single
        // quote is doubled, e.g. O'Neil becomes O''Neil and a\b becomes a\\b, so the value stays
        // inside its quoted SQL literal.
        if(valor == null)
            return null;
        
        return valor.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Limpia boton
     * 
     * @param buttonadd 
     */
    private void limpiarButton(Button buttonadd)
    {
        //Actualiza el boton.
        getResponseScript().cleanContainer("ContinerButton");
        // The container is emptied before the new button is set so exactly one button remains in
        // ContinerButton.
        getResponseScript().setContainerContent("ContinerButton", buttonadd.getContent());
    }
    
    /**
     * Limpia tabla
     * 
     */
    private void limpiarTable() 
    {
        //actualiza la tabla
        getResponseScript().cleanContainer("ContinerTable");
        // The table is rebuilt from a fresh query rather than patched, so it reflects the rows as
        // they are after the change.
        getResponseScript().setContainerContent("ContinerTable", initTableViewResponsablesCompra().getContent());
    }
    
    /**
     * Limpia campos
     * 
     */
    private void limpiarCampos()
    {
        // All nine form controls are reset, including the hidden id, which makes the next add
        // insert a new record.
        getResponseScript().setControlValue("IdMDMSelectedHidden", "");
        getResponseScript().setControlValue("NombreMDM", "");
        getResponseScript().setControlValue("UsuarioMDM", "");
        getResponseScript().setControlValue("IdCliente", "");
        getResponseScript().setControlValue("SecretKey", "");
        getResponseScript().setControlValue("eMailMDM", "");
        getResponseScript().setControlValue("DominioMDM", "");
        getResponseScript().setControlValue("PasswordMDM", "");
        getResponseScript().setControlValue("TipoUsuario", "");
        
        // The Agregar button replaces any Guardar button left by edit; both submit
        // TipoProceso=add.
        Button buttonadd = new Button("ButtonAdd", getSystemImage("actions/add.png"), "Agregar", "Permite agregar el contacto.");
        buttonadd.submit("onclick", getURL("datos/distribuidor/configuracion/mdm.html")).addParameter("TipoProceso", "add");
        limpiarButton(buttonadd);
    }

    /**
     * Inicializa forma
     * 
     * @return layout
     */
    private Layout initForm()
    {
        DisplayContainer displayContainer;
        
        Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), "sicopdb");
        distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");    
        
        Layout layout = new Layout();
        
        layout.addRow();
        layout.addCol();
        // Holds the IdMDM of the record being edited; empty means a new record.
        layout.add(new HTMLInput("IdMDMSelectedHidden", null, "type='hidden' value=''"));

        layout.addRow();							
        layout.addCol("5%");
        Button buttonadd = new Button("ButtonAdd", getSystemImage("actions/add.png"), "Agregar", "Permite agregar el contacto.");
        buttonadd.submit("onclick", getURL("datos/distribuidor/configuracion/mdm.html")).addParameter("TipoProceso", "add");
        // The button sits in a named container so limpiarButton can swap it between Agregar and
        // Guardar later.
        displayContainer = new DisplayContainer("ContinerButton");
        displayContainer.add(buttonadd);
        layout.add(displayContainer);
        
        layout.addCol("5%");
        Button buttonclear = new Button("ButtonClear", getSystemImage("actions/clear.png"), "Limpiar", "Permite limpiar campos.");
        buttonclear.submit("onclick", getURL("datos/distribuidor/configuracion/mdm.html")).addParameter("TipoProceso", "clear");
        layout.add(buttonclear);
        
        layout.addCol("20%");
        // Control ids here are the parameter names read by add and written by edit and
        // limpiarCampos, so renaming one breaks those branches.
        layout.add(getInputText("NombreMDM", "Nombre", 100, CommonConstants.InputCaptureType.AnyCharacter));
        
        layout.addCol("20%");
        layout.add(getInputText("IdCliente", "Cliente", 100, ""));
        
        layout.addCol("20%");
        InputText eMailMDM = getInputText("eMailMDM", "E-Mail", 60);
        eMailMDM.addEvent("onkeypress", "return setFocusDomainMDM(event)");
        layout.add(eMailMDM);
        
        layout.addCol();
        // Padding and bottom alignment on this narrow column keep the @ label in line with the two
        // e-mail inputs around it.
        layout.addStyle("padding", "4px 0px 4px 0px");
        layout.addStyle("vertical-align", "bottom");
        layout.add(new HTMLLabel("", "class='email'", null, null, null, "@"));
        
        layout.addCol("20%");
        eMailMDM = getInputText("DominioMDM", "Dominio", 50);
        layout.add(eMailMDM);
        
        
        layout.addRow();
        layout.addCol("20%");
        layout.add(getInputText("UsuarioMDM", "Usuario", 11, CommonConstants.InputCaptureType.AnyCharacter));
        
        layout.addCol("20%");
        layout.add(getInputText("PasswordMDM", "Contraseña", 100, ""));
        
        layout.addCol("20%");
        layout.add(getInputText("SecretKey", "Secret Key", 100, ""));
        
        // 0 is Grupo and 1 is Marca; the table reads TipoUsuario as a boolean and shows Marca when
        // it is true.
        InputSelect inputSelect = getInputSelect("TipoUsuario", "Tipo de usuario");
        inputSelect.addOption("","(SELECCIONAR)");
        inputSelect.addOption("0","Grupo");
        inputSelect.addOption("1","Marca");
        layout.addCol("20%");
        layout.add(inputSelect);        
        
        layout.addRow("400px");
        layout.addCol();
        // Named so limpiarTable can replace the table after add, block and delete.
        displayContainer = new DisplayContainer("ContinerTable");
        displayContainer.add(initTableViewResponsablesCompra());
        layout.add(displayContainer);
        
        return layout;
    }
    
    /**
     * Inicializa table view
     * 
     * @return table view
     */
    private TableView initTableViewResponsablesCompra()
    {
        addLink(getStyle("tableview.css"));
        ConnectionManager cm = getConnectionManager(getDatasource(getServerPoolName()));
        
        TableView tableview = new TableView("TableViewSeguimientos", "tableview", "");
        tableview.addColumn("", "", 5.0, CommonConstants.AlignType.Left);
        tableview.addColumn("Nombre", "Nombre", 10.0, CommonConstants.AlignType.Left);
        tableview.addColumn("IdCliente", "Cliente", 8.0, CommonConstants.AlignType.Left);
        tableview.addColumn("Usuario", "Usuario", 8.0, CommonConstants.AlignType.Left);
        tableview.addColumn("eMAil", "eMAil", 8.0, CommonConstants.AlignType.Left);
        tableview.addColumn("SecretKey", "Secret Key", 8.0, CommonConstants.AlignType.Left);
        tableview.addColumn("TipoUsuario", "Tipo de Usuario", 5.0, CommonConstants.AlignType.Left);
        tableview.addColumn("Activo", "Activo", 5.0, CommonConstants.AlignType.Left);
        
        // Every configuracionmdm row is listed, with no filter; if executeQuery returns false the
        // table keeps only its headers.
        if(cm.executeQuery("SELECT IdMdm, Nombre, IdCliente, Usuario, eMail, Password, SecretKey, Activo, TipoUsuario FROM " + getDealerDatabase() + ".configuracionmdm;"))
        {
            while(cm.next())
            {
                // The toolbar id includes IdMdm so each row's toolbar is distinct.
                Toolbar toolbar = new Toolbar("Toolbar" + cm.getString("IdMdm"));
                toolbar.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro").submit("onClick", getURL("datos/distribuidor/configuracion/mdm.html"), false).addParameter("IdMDMSelected", cm.getString("IdMdm")).addParameter("TipoProceso", "edit");
                // The row sends its current Activo as ActivoSelect for block to negate, and the
                // icon shows the action: cancel for an active row, ok for an inactive one.
                toolbar.addButton(getSystemImage("actions/" + (cm.getBoolean("Activo") ? "cancel" : "ok") + ".png"), "Permite activar/desactivar el registro").submit("onClick", getURL("datos/distribuidor/configuracion/mdm.html"), false).addParameter("IdMDMSelected", cm.getString("IdMdm")).addParameter("TipoProceso", "block").addParameter("ActivoSelect", cm.getBoolean("Activo"));
                
                // The delete button is only drawn for users passing the Eliminar MDM restriction,
                // and it first leads to the MensaggeConfirm dialog.
                if(getRestriccion("Datos Distribuidor", "Eliminar MDM"))
                    toolbar.addButton(getSystemImage("actions/delete.png"), "Permite eliminar el registro").submit("onClick", getURL("datos/distribuidor/configuracion/mdm.html"), false).addParameter("IdMDMSelected", cm.getString("IdMdm")).addParameter("TipoProceso", "MensaggeConfirm").addParameter("ActivoSelect", cm.getBoolean("Activo"));
                
                // The eight setValue calls must follow the eight addColumn calls above in order,
                // toolbar first and Activo last.
                tableview.addRow();				
                tableview.setValue(toolbar);
                tableview.setValue(cm.getString("Nombre"));
                tableview.setValue(cm.getString("IdCliente"));
                tableview.setValue(cm.getString("Usuario"));
                tableview.setValue(cm.getString("eMAil"));
                tableview.setValue(cm.getString("SecretKey"));
                tableview.setValue((cm.getBoolean("TipoUsuario"))?"Marca":"Grupo");
                tableview.setValue((cm.getBoolean("Activo")) ? "Si" : "No");
            }
        }
        
        // The connection is closed after the if, so it is released whether or not the query
        // succeeded.
        cm.close();
        return tableview;
    }
    
    /**
     * Limpia caracteres del eMail

     * @param dominio
     * @return dominio limpio
     */
    protected String seteMail(String dominio)
    {
        // Each replace removes every occurrence of one character, e.g. mi/correo(1) becomes
        // micorreo1; add calls this only after isValidParameter has accepted both fields.
        dominio = dominio.replace("/", "");
        dominio = dominio.replace("(", "");
        dominio = dominio.replace(")", "");
        dominio = dominio.replace("*", "");
        dominio = dominio.replace(":", "");
        dominio = dominio.replace("\\", "");
        dominio = dominio.replace("?", "");
        dominio = dominio.replace("#", "");
        dominio = dominio.replace(",", "");
        dominio = dominio.replace(";", "");
        dominio = dominio.replace("%", "");
        dominio = dominio.replace("$", "");
        dominio = dominio.replace("Â¡", "");
        dominio = dominio.replace("|", "");
        dominio = dominio.replace("!", "");
        dominio = dominio.replace("¿", "");
        dominio = dominio.replace("'", "");        
        dominio = dominio.replace("{", "");        
        dominio = dominio.replace("}", "");        
        dominio = dominio.replace("[", "");        
        dominio = dominio.replace("]", "");        
        dominio = dominio.replace("^", "");        
        dominio = dominio.replace("&", "");        
        dominio = dominio.replace("'", "");        
        dominio = dominio.replace("\"", "");        
        
        return dominio;
    }
    
    /**
     * Obtiene input text para password
     * 
     * @param id
     * @param table
     * @return 
     */
    private InputPassword getInputPassword(String id, String label, int length, Table table)
    {
        // Reads the default value from the table column named like the control id, then delegates
        // to the overload below.
        return getInputPassword(id, label, length, table.getValue(id));
    }
    
    /**
     * Obtiene input password
     * 
     * @param id
     * @param label
     * @param length
     * @param defaultValue
     * 
     * @return 
     */
    private InputPassword getInputPassword(String id, String label, int length, String defaultValue)
    {
        return new InputPassword(id, label, length, defaultValue);
    }
}
