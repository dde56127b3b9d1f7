/*
 * Serves the package-contacts screen for a dealer: the request's TipoProceso picks add, edit,
 * block or clear, and any other value renders the whole form. The form has a hidden id, name,
 * mobile and e-mail fields, a button cell ContinerButton and a table cell ContinerTable. Every
 * later action sends back only script changes to those named controls, so the form must already be
 * on the page. Edit fills the fields and puts in a Guardar button. Add inserts a new
 * EjecutivosPaquetesMkt row, or updates the row named by the hidden id. Block flips the Activo
 * flag. Add and block then redraw the table.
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
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.EjecutivosPaquetesMkt;
import com.caldedex.web.common.database.sicopdb.Distribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfiguracionPaquetesPage extends CALDEDEXCommonCodeUnified {

    public ConfiguracionPaquetesPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        switch (getParameter("TipoProceso")) {
            case "add":
                // The name is checked first, and contact data only once a name is present, so a
                // request with neither shows just the name error.
                if (isValidParameter("NombrePaquetes")) {
                    // At least one way of contact is needed: a mobile alone, or both e-mail parts
                    // together. For example, an empty mobile, eMail "ventas" and an empty domain
                    // fail and show the mobile/e-mail error.
                    if(isValidParameter("MovilPaquetes")||(isValidParameter("eMailPaquetes")&&isValidParameter("DominioPaquetes"))){
                        EjecutivosPaquetesMkt tableEjecutivosPaquetesMkt = new EjecutivosPaquetesMkt(getDatasource(getServerPoolName()), getDealerDatabase());
                        // The hidden id is emptied by clear and set by edit, so this lookup
                        // decides whether the save inserts or updates.
                        tableEjecutivosPaquetesMkt.search("IdEjecutivoPaquete='" + escapeSqlLiteral(getParameter("IdEjecutivoPaqueteSelectHidden")) + "'");
                        
                        String valueEmail="";
                        if((isValidParameter("eMailPaquetes")&&isValidParameter("DominioPaquetes"))) 
                            valueEmail=seteMail(getParameter("eMailPaquetes"))+"@" + seteMail(getParameter("DominioPaquetes"));
                        
                        // No row for the hidden id means a new contact.
                        if (tableEjecutivosPaquetesMkt.isEmpty()) {
                            // initTableWithRequest prepares the insert. Nombre, Telefono and Email
                            // are then set explicitly from the form fields, whose names differ
                            // from those columns.
                            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{tableEjecutivosPaquetesMkt});
                            tableEjecutivosPaquetesMkt.setValue("Nombre", getParameter("NombrePaquetes"));
                            tableEjecutivosPaquetesMkt.setValue("Telefono", getParameter("MovilPaquetes"));
                            tableEjecutivosPaquetesMkt.setValue("Email", valueEmail);
                            tableEjecutivosPaquetesMkt.insert(false);
                        } else {
                            // An existing row is updated with plain SQL instead. The three values
                            // are escaped, Modificado takes the database's now() and IdModificado
                            // takes the session value IdUusario.
                            ConnectionManager conn = new ConnectionManager(getServerPoolName());
                            conn.execute("update  " + getDealerDatabase() + ".EjecutivosPaquetesMkt set Nombre='" + escapeSqlLiteral(getParameter("NombrePaquetes")) + "', Telefono='" + escapeSqlLiteral(getParameter("MovilPaquetes"))+ "', Email='" + escapeSqlLiteral(valueEmail)+ "', Modificado=now(), IdModificado='" + getSessionValue("IdUusario")+ "' where IdEjecutivoPaquete='" + escapeSqlLiteral(getParameter("IdEjecutivoPaqueteSelectHidden")) + "' ", false);
                            conn.close();
                        }

                        // After a save, the fields are emptied, the button goes back to Agregar
                        // and the table is rebuilt to show the change.
                        limpiarCampos();
                        limpiarTable();
                    }else {
                        // cleanMessage drops earlier messages before the title and error are set
                        // and shown.
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Contacto");
                        getResponseScript().addError("Debe ingresar movil y/o eMail.");
                        getResponseScript().showMessage();
                    }
                } else {
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Contacto");
                    getResponseScript().addError("Debe ingresar nombre.");
                    getResponseScript().showMessage();
                }

                break;
            case "edit":

                // The button keeps the id ButtonAdd and still sends TipoProceso=add; only its
                // image and label change. Add itself switches to an update once the hidden id is
                // set.
                Button buttonEdit = new Button("ButtonAdd", getSystemImage("actions/save.png"), "Guardar", "Permite guardar el contacto.");
                buttonEdit.submit("onclick", getURL("datos/distribuidor/configuracion/paquetes.html")).addParameter("TipoProceso", "add");
                limpiarButton(buttonEdit);

                EjecutivosPaquetesMkt tableEjecutivosPaquetesMkt = new EjecutivosPaquetesMkt(getDatasource(getServerPoolName()), getDealerDatabase());
                // Looks up the row picked in the table, whose toolbar sends
                // IdEjecutivoPaqueteSelect.
                tableEjecutivosPaquetesMkt.search("IdEjecutivoPaquete='" + escapeSqlLiteral(getParameter("IdEjecutivoPaqueteSelect")) + "'");

                // Copying the id into the hidden field makes the next add update this row.
                getResponseScript().setControlValue("IdEjecutivoPaqueteSelectHidden", getParameter("IdEjecutivoPaqueteSelect"));
                getResponseScript().setControlValue("NombrePaquetes", tableEjecutivosPaquetesMkt.getValue("Nombre"));
                getResponseScript().setControlValue("MovilPaquetes", tableEjecutivosPaquetesMkt.getValue("Telefono"));

                // The stored Email is split back into two fields with tokenizerEmail, called with
                // false for the eMail field and true for the domain field.
                getResponseScript().setControlValue("eMailPaquetes", tokenizerEmail(tableEjecutivosPaquetesMkt.getValue("Email"), false));
                getResponseScript().setControlValue("DominioPaquetes", tokenizerEmail(tableEjecutivosPaquetesMkt.getValue("Email"), true));

                break;
            case "block":
                ConnectionManager conn = new ConnectionManager(getServerPoolName());
                // The toolbar sends the row's current Activo as ActivoSelect, and the stored flag
                // is set to its negation: an active row sends true and becomes false. The boolean
                // is concatenated into the SQL as the text true or false.
                conn.execute("Update  " + getDealerDatabase() + ".EjecutivosPaquetesMkt set Activo=" + !getParameterBoolean("ActivoSelect") + " where IdEjecutivoPaquete='" + escapeSqlLiteral(getParameter("IdEjecutivoPaqueteSelect")) + "' ");
                conn.close();

                limpiarTable();
                break;
            // Clear resets only the fields and the button; the table is not rebuilt.
            case "clear":
                limpiarCampos();

                break;
            default:

                // The form is built fresh and replaces the content of the container named by
                // ResponseContainerId.
                getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
                getResponseScript().setContainerContent(getParameter("ResponseContainerId"), initForm().getContent());

        }
    }

    /**
     * Doubles each backslash and each single quote so the value can sit inside a quoted SQL
     * literal, e.g. O'Brien becomes O''Brien. A null value is returned as null, which string
     * concatenation then writes as the text null.
     */
    private String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Replaces whatever is in ContinerButton with the given button. That cell exists only after
     * initForm has been rendered.
     */
    private void limpiarButton(Button button) {
        getResponseScript().cleanContainer("ContinerButton");
        getResponseScript().setContainerContent("ContinerButton", button.getContent());
    }

    /**
     * Rebuilds the contact table from the database and swaps it into ContinerTable.
     */
    private void limpiarTable() {
        getResponseScript().cleanContainer("ContinerTable");
        getResponseScript().setContainerContent("ContinerTable", initTableViewResponsablesCompra().getContent());
    }

    /**
     * The hidden id is emptied too, so the next add inserts rather than updates.
     */
    private void limpiarCampos() {
        getResponseScript().setControlValue("IdEjecutivoPaqueteSelectHidden", "");
        getResponseScript().setControlValue("NombrePaquetes", "");
        getResponseScript().setControlValue("MovilPaquetes", "");
        getResponseScript().setControlValue("eMailPaquetes", "");
        getResponseScript().setControlValue("DominioPaquetes", "");
        Button buttonAdd = new Button("ButtonAdd", getSystemImage("actions/add.png"), "Agregar", "Permite agregar el contacto.");
        buttonAdd.submit("onclick", getURL("datos/distribuidor/configuracion/paquetes.html")).addParameter("TipoProceso", "add");
        limpiarButton(buttonAdd);

    }

    /**
     * Reads the dealer's sicopdb Distribuidores row by the session IdDistribuidor. Its
     * IdEjecutivoPaquetes value preselects the select, whose options come from getAdministradores.
     */
    private Layout initForm() {
        Distribuidores tableDistribuidores = new Distribuidores(getDatasource(getServerPoolName()), "sicopdb");
        tableDistribuidores.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");

        Layout formResponsableCompra = new Layout();
        formResponsableCompra.addRow();
        formResponsableCompra.addCol("30%");
        // The hidden id starts empty, so the first add inserts.
        formResponsableCompra.add(new HTMLInput("IdEjecutivoPaqueteSelectHidden", null, "type='hidden' value=''"));

        InputSelect selectResponsable = getInputSelect("IdEjecutivoPaqueteInput", "Resposable de compra", tableDistribuidores.getValue("IdEjecutivoPaquetes"), getServerPoolName(), getAdministradores());
        formResponsableCompra.add(selectResponsable);

        formResponsableCompra.addCol("70%");

        formResponsableCompra.addRow();
        formResponsableCompra.addCol("5%");
        Button buttonAdd = new Button("ButtonAdd", getSystemImage("actions/add.png"), "Agregar", "Permite agregar el contacto.");
        buttonAdd.submit("onclick", getURL("datos/distribuidor/configuracion/paquetes.html")).addParameter("TipoProceso", "add");

        // The add button sits inside ContinerButton so that edit and clear can swap it later.
        DisplayContainer displayContainerButtonAdd = new DisplayContainer("ContinerButton");
        displayContainerButtonAdd.add(buttonAdd);
        formResponsableCompra.add(displayContainerButtonAdd);

        formResponsableCompra.addCol("5%");
        buttonAdd = new Button("ButtonClear", getSystemImage("actions/clear.png"), "Limpiar", "Permite limpiar campos.");
        buttonAdd.submit("onclick", getURL("datos/distribuidor/configuracion/paquetes.html")).addParameter("TipoProceso", "clear");
        formResponsableCompra.add(buttonAdd);

        formResponsableCompra.addCol("30%");
        formResponsableCompra.add(getInputText("NombrePaquetes", "Nombre", 100, CommonConstants.InputCaptureType.AnyCharacter));

        formResponsableCompra.addCol("20%");
        // The mobile field takes digits only, up to 11.
        formResponsableCompra.add(getInputText("MovilPaquetes", "Movil", 11, CommonConstants.InputCaptureType.Integer));

        formResponsableCompra.addCol("25%");

        InputText InputeMailPaquetesInput = getInputText("eMailPaquetes", "E-Mail", 60);
        // Pressing a key in the e-mail field calls the page script setFocusDomainPaquetes.
        InputeMailPaquetesInput.addEvent("onkeypress", "return setFocusDomainPaquetes(event)");
        formResponsableCompra.add(InputeMailPaquetesInput);


        formResponsableCompra.addCol();
        formResponsableCompra.addStyle("padding", "4px 0px 4px 0px");
        formResponsableCompra.addStyle("vertical-align", "bottom");
        // An "@" label between the two e-mail parts, bottom-aligned in its own cell.
        formResponsableCompra.add(new HTMLLabel("", "class='email'", null, null, null, "@"));

        formResponsableCompra.addCol("25%");

        InputText DomainPaquetesInput = getInputText("DominioPaquetes", "Dominio", 50);
        formResponsableCompra.add(DomainPaquetesInput);

        formResponsableCompra.addRow("400px");
        formResponsableCompra.addCol();
        // The table sits in ContinerTable so that add and block can redraw it.
        DisplayContainer displayContainerTable = new DisplayContainer("ContinerTable");
        displayContainerTable.add(initTableViewResponsablesCompra());
        formResponsableCompra.add(displayContainerTable);

        return formResponsableCompra;
    }

    /**
     * Builds the query for the select but does not run it. It selects distinct active users with
     * IdPerfil 1 that have an ejecutivos row with the same id. Each is labelled by Nombre, Paterno
     * and Materno joined with spaces, and the list is ordered by that label.
     */
    private String getAdministradores() {
        String select = "SELECT distinct (u.IdUsuario), concat( e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Nombre ";
        select += "From " + getDealerDatabase() + ".ejecutivos e, " + getCorporateDatabase() + ".usuarios u ";
        select += "WHERE e.Idejecutivo=u.Idusuario and u.IdPerfil=1 and u.activo=1 ";
        select += "ORDER BY Nombre;";

        return select;
    }

    /**
     * Lists every contact, active or not, one row each: a toolbar, then name, e-mail, mobile, and
     * Si or No for Activo. It also links the tableview stylesheet.
     */
    private TableView initTableViewResponsablesCompra() {
        addLink(getStyle("tableview.css"));
        ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
        TableView tableViewList = new TableView("TableViewSeguimientos", "tableview", "");
        tableViewList.addColumn("", "", 5d, CommonConstants.AlignType.Left);
        tableViewList.addColumn("Nombre", "Nombre", 10d, CommonConstants.AlignType.Left);
        tableViewList.addColumn("eMail", "eMail", 8d, CommonConstants.AlignType.Left);
        tableViewList.addColumn("Movil", "Movil", 8d, CommonConstants.AlignType.Left);
        tableViewList.addColumn("Activo", "Activo", 5d, CommonConstants.AlignType.Left);
        // If the query fails, the table keeps only its headers; the connection is closed either
        // way.
        if (connection.executeQuery("SELECT IdEjecutivoPaquete, Nombre, Telefono, eMail, Activo FROM " + getDealerDatabase() + ".ejecutivospaquetesmkt;")) {
            while (connection.next()) {
                Toolbar toolbarAcciones = new Toolbar("Toolbar" + connection.getString("IdEjecutivoPaquete"));
                // The edit button sends the row id with TipoProceso=edit.
                toolbarAcciones.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro").submit("onClick", getURL("datos/distribuidor/configuracion/paquetes.html"), false).addParameter("IdEjecutivoPaqueteSelect", connection.getString("IdEjecutivoPaquete")).addParameter("TipoProceso", "edit");
                // The icon is cancel for an active row and ok for an inactive one. The button
                // sends the current state as ActivoSelect so that block can negate it.
                toolbarAcciones.addButton(getSystemImage("actions/" + (connection.getBoolean("Activo") ? "cancel" : "ok") + ".png"), "Permite activar/desactivar el registro").submit("onClick", getURL("datos/distribuidor/configuracion/paquetes.html"), false).addParameter("IdEjecutivoPaqueteSelect", connection.getString("IdEjecutivoPaquete")).addParameter("TipoProceso", "block").addParameter("ActivoSelect", connection.getBoolean("Activo"));

                tableViewList.addRow();
                tableViewList.setValue(toolbarAcciones);

                tableViewList.setValue(connection.getString("Nombre"));
                tableViewList.setValue(connection.getString("eMail"));

                tableViewList.setValue(connection.getString("Telefono"));

                tableViewList.setValue(connection.getBoolean("Activo") ? "Si" : "No");
            }
        }

        connection.close();

        return tableViewList;
    }

    // Removes characters not allowed in an e-mail address part
    protected String seteMail(String eMail) {
        // Each replace drops every occurrence of one character, so "ven#tas!" becomes "ventas";
        // "@" and "." pass through. The value must not be null; the add case calls this only after
        // isValidParameter passes for it.
        String strNew = eMail.replace("/", "");
        strNew = strNew.replace("(", "");
        strNew = strNew.replace(")", "");
        strNew = strNew.replace("*", "");
        strNew = strNew.replace(":", "");
        strNew = strNew.replace("\\", "");
        strNew = strNew.replace("?", "");
        strNew = strNew.replace("#", "");
        strNew = strNew.replace(",", "");
        strNew = strNew.replace(";", "");
        strNew = strNew.replace("%", "");
        strNew = strNew.replace("$", "");
        strNew = strNew.replace("Â¡", "");
        strNew = strNew.replace("|", "");
        strNew = strNew.replace("!", "");
        strNew = strNew.replace("¿", "");
        strNew = strNew.replace("'", "");
        strNew = strNew.replace("{", "");
        strNew = strNew.replace("}", "");
        strNew = strNew.replace("[", "");
        strNew = strNew.replace("]", "");
        strNew = strNew.replace("^", "");
        strNew = strNew.replace("&", "");
        strNew = strNew.replace("'", "");
        strNew = strNew.replace("\"", "");

        return strNew;
    }
}
