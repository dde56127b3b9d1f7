/*
 * Renders the inventory synchronization form: one frame lists the distributor's active non-insurer
 * interfaces as checkboxes plus a selector to send chosen or all cars, and a second frame lists
 * every unsold car with a checkbox. Each car row issues further queries for photo count,
 * processing status and catalog names, each on its own pooled connection, so the cost grows with
 * the number of unsold cars. Pressing the button submits the form to insert.html, where InsertPage
 * reads the MostrarIdInterfaz checkboxes, the Enviar choice and one checkbox per VIN. The form and
 * table controls must keep these names for that page to work.
 */
package com.caldedex.web.pages.catalogs.inventario.interfaces;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Inventario a tabla o api externa.
 *
*/
public class FormPage extends CALDEDEXCommonComponents
{
    protected static final String appImage = "actions/diagram.png";
    protected static final String appTitle = "Inventario";
    protected static final String appName = "Inventario";
    protected static final String appURL = "catalogs/inventario/interfaces/";
    protected static final String appListTitle = "Inventario";
    /**
     * Passed to the superclass constructor as the name of the control to focus.
     */
    protected static final String appFocusControl = "Titulo";
  
    /**
     * Crea la instancia del objeto.
     *
     * @param request Solicitud de entrada desde el cliente.
     * @param response Respuesta desde el servidor.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, appImage, appName, appFocusControl);
    }
    
    /**
     * Muestra los controles del formulario.
     *
     * @param transaction El tipo de operacion.
     */
    public void initForm(CommonConstants.TransactionType transaction)
    {
        // Must run before the frame field is used below, since the layout and the button are both
        // added to that frame.
        initForm(transaction, appName, appTitle, false, false);
        
        addLink(getStyle("tableview.css"));
        // This connection is used only by getMainDataFrame; getSearchControls opens and closes its
        // own.
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        layout.add(getMainDataFrame(connectionManager));
        layout.addRow(); 
        layout.addCol(); 
        layout.add(getSearchControls());
        frame.add(layout);
        
        connectionManager.close();
        
        /*Button*/
        frame.addButton(getSystemImage("actions/save.png"), "Procesar", "Permite procesar las unidades", CommonConstants.ButtonsType.Default)
                .submit("onclick", getURL(appURL + "insert.html"));
        super.add(frame);
    }
    
    /**
     * Obtiene la sección general de los controles.
     *
     * @param command Conexion usada para consultar las interfaces.
     * @return Frame Formulario de usuario con controles agregados.
     */
    protected Frame getMainDataFrame(ConnectionManager command)
    {
        Frame frameForm = new Frame("MainDataFrame", "Sincronización inventario");

        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        // Multi-valued group read by InsertPage with getParameterValues; each checked option sends
        // its IdInterfaz.
        InputCheckbox box = new InputCheckbox("MostrarIdInterfaz", "Interfaces:", 4);
        
        StringBuilder sb = new StringBuilder();
        // Lists interfaces linked to the distributor stored in the session as IdBaseDeDatos,
        // keeping only those with Activo=1 and Aseguradora=0.
        sb.append("SELECT a.IdInterfaz, a.Nombre FROM sicopdb.interfaces a, sicopdb.distribuidoresinterfaces b where a.IdInterfaz=b.IdInterfaz And b.IdDistribuidor='");
        sb.append(this.getSessionValue("IdBaseDeDatos"));
        sb.append("' And a.Activo=1 And Aseguradora = 0;");
        
        if (command.executeQuery(sb.toString()))
            while (command.next())
                box.addOption(command.getString("a.IdInterfaz"), command.getString("a.Nombre"), false);
        layout.add(box);
        layout.addRow(); 
        layout.addCol("30%"); 
        // The preselected value comes from the InventarioInterfaz/EnviarAutos system parameter,
        // which InsertPage overwrites after a successful run, so the form reopens with the last
        // mode used.
        InputSelect select = new InputSelect("Enviar", "Enviar",
                getParametroDeSistema("InventarioInterfaz","EnviarAutos"), true);
        // "0" makes InsertPage process only the ticked cars; "1" makes it process every VIN that
        // InventarioInterfaces lists.
        select.addOption("0", "Seleccionar Auto");
        select.addOption("1", "Todos los Autos");
        layout.add(select);
        // Empty column that fills the rest of the row beside the selector.
        layout.addCol("70%");
        
        frameForm.add(layout);
        
        return frameForm;
    }
    
    /**
     * Forma la tabla de autos no vendidos.
     *
     * @return Frame Formulario de usuario con controles agregados.
     */
    protected Frame getSearchControls()
    {
        Frame formFrame = new Frame("MainDataFrame", "Autos");
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        // Nine columns are declared and nine setValue calls are made per row below; both lists
        // must stay in the same order or values land under the wrong headings.
        TableView table = new TableView("TableViewSeguimientos");
        table.addColumn("", "", 5.0, CommonConstants.AlignType.Left);
        table.addColumn("Fotos", "Fotos", 10.0, CommonConstants.AlignType.Left);
        table.addColumn("Status", "Status", 12.0, CommonConstants.AlignType.Left);
        table.addColumn("Vin", "Vin", 12.0, CommonConstants.AlignType.Left);
        table.addColumn("Auto", "Auto", 12.0, CommonConstants.AlignType.Left);
        table.addColumn("Version", "Version", 12.0, CommonConstants.AlignType.Left);
        table.addColumn("Modelo", "Modelo", 12.0, CommonConstants.AlignType.Left);
        table.addColumn("ColorInterior", "Color Interior", 12.0, CommonConstants.AlignType.Left);
        table.addColumn("ColorExterior", "Color Exterior", 12.0, CommonConstants.AlignType.Left);
        
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM ");
        sb.append(this.getDealerDatabase());
        // Only cars not yet sold (Vendido = 0) are listed.
        sb.append(".inventario where Vendido = 0 ");
        
        if (connectionManager.executeQuery(sb.toString()))
            while (connectionManager.next())
            {
                table.addRow();
                // The checkbox has no value attribute, so a browser submits "on" under the VIN as
                // name, which is exactly what InsertPage compares against.
                table.setValue(new HTMLInput(connectionManager.getString("NoSerie"),"name='" + connectionManager.getString("NoSerie") + "' type='checkbox';"));
                int total = searchByFoto(connectionManager.getString("NoSerie"));
                String label;
                // Example: a count of 0 gives "No tiene fotos.", a count of 3 gives "Tiene: 3
                // fotos.".
                if (0 == total)
                    label = "No tiene fotos.";
                else
                    label = "Tiene: " + total + " fotos.";
                table.setValue(label);
                table.setValue(searchByStatus(connectionManager.getString("NoSerie")));
                table.setValue(connectionManager.getString("NoSerie"));
                // Both the car name and the product name are looked up from the same IdProducto,
                // through different catalog queries.
                table.setValue(getSearch("Auto", connectionManager.getString("IdProducto")));
                table.setValue(getSearch("Producto", connectionManager.getString("IdProducto")));
                table.setValue(getSearch("Modelo", connectionManager.getString("Modelo")));
                table.setValue(getSearch("Color", connectionManager.getString("IdColorInterior")));
                table.setValue(getSearch("Color", connectionManager.getString("IdColor")));
            }
        
        connectionManager.close();
        
        layout.add(table);
        formFrame.add(layout);
        return formFrame;
    }
    
    /**
     * Counts the car's rows in the dealer database's InventarioFoto; returns 0 when the query
     * fails or yields no row.
     */
    public int searchByFoto(String vin)
    {
        int b = 0;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT count(IdFoto) As Total FROM ");
        sb.append(this.getDealerDatabase());
        sb.append(".InventarioFoto where Vin='");
        sb.append(vin);
        sb.append("';");
        if (connectionManager.executeQuery(sb.toString()) && connectionManager.next())
            b = connectionManager.getInt("Total");
        connectionManager.close();
        return b;
    }
    
    /**
     * Reads the first InventarioInterfaces row for the VIN and maps Status 0, 1 and 2 to "En
     * proceso", "Procesada" and "Error"; any other status gives "", and no row or a failed query
     * gives "Sin procesar".
     */
    public String searchByStatus(String vin)
    {
        String b = "";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT Status FROM ");
        sb.append(this.getDealerDatabase());
        sb.append(".InventarioInterfaces where Vin='");
        sb.append(vin);
        sb.append("';");
        if (connectionManager.executeQuery(sb.toString()) && connectionManager.next())
        {
            if ("0".equals(connectionManager.getString("Status")))
                b = "En proceso";
            else if ("1".equals(connectionManager.getString("Status")))
                b = "Procesada";
            else if ("2".equals(connectionManager.getString("Status")))
                b = "Error";
        }
        else
            b = "Sin procesar";
        connectionManager.close();
        return b;
    }
    
    /**
     * Returns the Nombre column of the first row that the query from Nombre() returns, or "" when
     * there is no row or the query fails.
     */
    protected String getSearch(String tipo, String Id)
    {
        String nombre = "";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
        if (connectionManager.executeQuery(Nombre(tipo,Id)) && connectionManager.next())
            nombre = connectionManager.getString("Nombre");
        connectionManager.close();
        return nombre;
    }
    
    /**
     * Builds the lookup SQL for one catalog type; each branch returns a single column named Nombre
     * (the modelo branch aliases Modelo to it) so getSearch can read them all alike.
     */
    protected String Nombre(String tipo, String id)
    {
        String s = "";
        // The productos table comes from the seminuevos catalog when the session enables
        // HabilitarMultimarca or HabilitarSeminuevos, otherwise from the brand database.
        if ("Auto".equals(tipo))
            s = "Select a.Nombre "
                    + "From " + getCorporateCatalogsSeminuevos() + ".autos a, "
                    + ((getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos"))?getCorporateCatalogsSeminuevos():getBrandDatabase())
                    + ".productos b "
                    + "Where a.IdAuto=b.IdAuto And b.IdProducto='"+id+"'";
        else if ("Producto".equals(tipo))
            s = "Select Nombre From sicopdb.productos Where IdProducto='"+id+"'";
        else if ("Modelo".equals(tipo))
            s = "Select Modelo as Nombre From sicopdb.modelosproductos Where Modelo='"+id+"' Group by modelo";
        else if ("Color".equals(tipo))
            s = "Select Nombre  From sicopdb.colores Where IdColor='"+id+"'";
        // An unrecognized tipo returns an empty query string.
        return s;
    }
}
