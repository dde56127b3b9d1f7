/*
 * Shared base for the demonstration route screens. It builds the filtered list grid, the insert,
 * edit and block form, and the read-only data view, and it provides the SQL escaping the
 * subclasses use. getSummarySentence builds the list query from the NombreFilter and Mostrar
 * parameters, and initGrid runs it and fills one grid row per result. The toolbar buttons send the
 * user to the ValidaBusqueda, ValidaGrid, add and index pages. From the transaction type, initForm
 * picks what to load, which fields are editable and which page the main button posts to.
 */
package com.caldedex.web.pages.rutas.demo;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.Rutas;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface
{
    protected static final String appImage         = "actions/clients.png";
    protected static final String appTitle         = "Rutas Demostracion";
    protected static final String appName          = "RutasDemostracion";
    protected static final String appURL           = "rutas/demo/";
    /**
     * Title given to the list grid, also used by IndexPage when it builds the grid page.
     */
    protected static final String appListTitle     = "RutasDemostracion";
    protected static final String appFocusControl  = "IdMarca";
    
    public FormPage(final HttpServletRequest request, final HttpServletResponse response)
    {
        super(request, response, FormPage.appImage, FormPage.appTitle, FormPage.appFocusControl);
    }

    /**
     * Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples
     */
    protected static String escapeSql(final String value)
    {
        if(value == null)
            return null;
        // Backslashes are doubled and each single quote becomes two, e.g. O'Hara\x becomes
        // O''Hara\\x, so a quote inside the value stays part of the quoted literal.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public String getSummarySentence(final boolean applyFilters)
    {
        // Builds the list query as plain text from the rutas table of the dealer database; IdRuta
        // is returned as Clave, and Activo is turned into the words Activo or Inactivo.
        String sentence = "Select ";

        sentence += " IdRuta As Clave, Nombre, Case When Activo = 1 Then 'Activo' Else 'Inactivo' end As Activo ";

        sentence += " From  ";
        sentence += " " + getDealerDatabase() + ".rutas ";
        sentence += " Where  ";
        // Gives the Where clause a base condition, so each optional filter below can start with
        // And.
        sentence += " Length(Nombre) >= 0 ";

        if(isValidParameter("NombreFilter") && !getParameter("NombreFilter").equals(""))
            sentence += " And Nombre Like '%" + escapeSql(getParameter("NombreFilter")) + "%' ";

        if (isValidParameter("Mostrar") && !getParameter("Mostrar").equals("-1"))
            sentence += " And Activo = '" + escapeSql(getParameter("Mostrar")) + "' ";
        
        return sentence;
    }

    /**
     * Builds a toolbar with two filters, which keep the submitted values, and five buttons, then
     * fills the grid from getSummarySentence. Query errors are recorded through registerError, and
     * the grid is returned with whatever rows were added.
     */
    @Override
    public Grid initGrid()
    {
        //Toolbar of grid
        Grid grid = initGrid(FormPage.appListTitle, FormPage.appURL, CommonConstants.GridButtonsType.None, false);
        grid.setRequired(false);

        InputText nombre = getInputText("NombreFilter", "Nombre", 200, getParameter("NombreFilter"));
        nombre.setRequired(false);
        grid.addToToolbar(nombre, "400");
        
        InputSelect select = new InputSelect("Mostrar", "Mostrar", getParameter("Mostrar"), false);
        // Option values match the Activo column, with -1 meaning no state filter in
        // getSummarySentence.
        select.addOption("-1", "Mostrar Todos");
        select.addOption("1", "Sólo Activo");
        select.addOption("0", "Sólo Inactivo");
        grid.addToToolbar(select, "200");

        grid.addButton(getSystemImage("actions/filters.png"), "Permite filtrar los resultados").submit("onclick", getURL("rutas/demo/ValidaBusqueda.html"));
        // Clearing submits to the index with both filter parameters set to empty values.
        grid.addButton(getSystemImage("actions/clear.png"), "Permite borrar los filtros").submit("onclick", getURL("rutas/demo/index.html?NombreFilter=&Mostrar="));
        grid.addButton(getSystemImage("actions/add.png"), "Permite agregar un registro").navigateTo("onclick", getURL("rutas/demo/add.html"));
        // Edit and block both go through ValidaGrid, which opens edit.html when tipo is edit and
        // erase.html for any other value, including update.
        grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado").submit("onclick", getURL("rutas/demo/ValidaGrid.html?tipo=edit"));
        grid.addButton(getSystemImage("actions/cancel.png"), "Permite bloquear/desbloquear Ruta Demostracion").submit("onclick", getURL("rutas/demo/ValidaGrid.html?tipo=update"));
        
        grid.addColumn("Clave", "Clave Ruta", 120);
        grid.addColumn("Nombre", "Nombre", 250);
        grid.addColumn("Activo", "Activo", 120);

        try
        {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try
            {
                // Row values are set in the same order as the columns above: Clave, Nombre,
                // Activo.
                if(connection.executeQuery(getSummarySentence(false)))
                {
                    while(connection.next())
                    {
                        grid.addRow();
                        grid.setValue(connection.getString("Clave"));
                        grid.setValue(connection.getString("Nombre"));
                        grid.setValue(connection.getString("Activo"));
                    }
                }
            }
            catch (Exception e) {
                registerError("initGrid.ConnectionManager", e);
            }
            // close runs after the inner catch, so a failing query still closes the connection; if
            // getConnectionManager itself fails, the outer catch records it.
            connection.close();
        }
        catch (Exception e){
            registerError("initGrid", e);
        }
       
        return grid;
    }

    @Override
    public void initSummary()
    {}

    /**
     * Este método inicia el formulario de RUTAS DE DEMOSTRACION según el tipo de transacción
     */
    @Override
    public void initForm(final CommonConstants.TransactionType transaction)
    {
        // Insert, the default case, runs no search, so the form starts from an unloaded record;
        // Update and Delete load the route named by the Clave parameter.
        final Rutas ruta = new Rutas(getDatasource(getServerPoolName()), getDealerDatabase());
        
        switch(transaction)
        {
            case Update:
                ruta.search("IdRuta = '" + escapeSql(getParameter("Clave")) + "'");
                break;
                
            case Delete:
                ruta.search("IdRuta = '" + escapeSql(getParameter("Clave")) + "'");
                break;
                
            default:
                break;
        }
        
        initForm(transaction, "RutasDemostraciones", "Rutas de demostraciones", false,false);
        addForm("FormRutasDemostraciones");
        
        /*FILA 1*/
        form.addRow();
        form.addCol("33%");
        //Viewer (Clave)
        form.add(getViewer("Clave", "Clave", ruta.getValue("IdRuta")));
        
        form.addCol("33%");
        
        // Only Delete shows Nombre read-only. Insert and edit get an editable text field named
        // Nombre, which UpdatePage copies into the record.
        switch(transaction)
        {
            case Delete:
                form.add(getViewer("Nombre", "Nombre",ruta.getValue("Nombre")));
                break;
                
            default:
                form.add(getInputText("Nombre", "Nombre", 200, ruta.getValue("Nombre")));
                break;
        }
        
        frame.add(form);
        
        // The main button's target follows the transaction: update.html, delete.html, or
        // insert.html for the default case.
        switch(transaction)
        {
            case Update:
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").submit("onclick", getURL("rutas/demo/update.html"));
                break;
                
            case Delete:
                frame.addButton(getSystemImage("actions/delete.png"), "Bloquear/Desbloquear", "Permite continuar para finalizar la accion").submit("onclick", getURL("rutas/demo/delete.html"));
                break;
                
            default:
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").submit("onclick", getURL("rutas/demo/insert.html"));
                break;
        }
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la ventana principal").navigateTo("onclick", getURL("rutas/demo/index.html"), false);

        super.add(frame);
    }

    /**
     * Builds the read-only summary for DatosPage, loading the route by the IdRuta parameter rather
     * than by Clave.
     */
    public void initFormDatos()
    {
        final Rutas ruta = new Rutas(getDatasource(getServerPoolName()), getDealerDatabase());

        ruta.search("IdRuta = '" + escapeSql(getParameter("IdRuta")) + "'");

        initForm(transaction , "DatosAuto", "Datos Auto", false,false);

        addForm("FormDatosAuto");
        
        /*FILA 1*/
        form.addRow();
        form.addCol();
        form.add(getViewer("Clave", "Clave", ruta.getValue("IdRuta")));
        
        form.addRow();
        form.addCol();
        form.add(getViewer("Nombre", "Nombre", ruta.getValue("Nombre")));
        
        form.addRow();
        form.addCol();
        
        String activo = "activo";        
        
        // Only an Activo value of "0" shows inactivo; any other value, including an empty one,
        // shows activo.
        if(ruta.getValue("Activo").equals("0"))
            activo = "inactivo"; 

        form.add(getViewer("Estado", "Activo", activo));
        frame.add(form);

        // Finalizar only navigates back to the list, without submitting anything.
        frame.addButton(getSystemImage("actions/save.png"), "Finalizar", "Permite finalizar la acción").navigateTo("onclick", getURL("rutas/demo/index.html"), false);
        super.add(frame);
    }
}
