/*
 * Lists a prospect's pre-qualification requests in a grid, below the prospect's details. The page
 * also has a status filter and toolbar buttons to open, view as PDF, send or cancel a request.
 * initForm builds the form and carries the prospect id and return URLs along as parameters.
 * getGirdSolicitud reads every ProspectosPerfilamiento row for the prospect and resolves status
 * and type codes to labels. It then looks up vehicle, product, color, economic activity and
 * vehicle use names in catalog tables to fill one grid row per request.
 */
package com.caldedex.web.pages.solicitud.precalificacion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Colores;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormListPage extends CALDEDEXCommonCodeUnified
{
    protected static final String appImage                  = "actions/logo.png";
    protected static final String appTitle                  = "Pre-calificacion";
    protected static final String appName                   = "Pre-calificacion";
    protected static final String appURL                    = "solicitud/precalificacion";
    protected static final String appListTitle              = "Pre-calificacion";
    protected static final String appFocusControl           = "IdNotificacion";

    public FormListPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response, appImage, appTitle, appFocusControl);
    }
   
    public void initForm(){
        initForm(CommonConstants.TransactionType.Insert, appName, appTitle, false, false);
        addLink(getStyle("grid.css"));
        form = addForm("PrecalificacionForm", "100%", "100%");
        form.addRow();
        form.addCol("100%");
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The prospect id is escaped here for the SQL literal, but passed raw to addParameter
        // below and URL-encoded in the button links.
        prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
        
        addParameter("IdProspecto", getParameter("IdProspecto"));
        addParameter("UrlReturn", getParameter("UrlReturn"));
        addParameter("UrlReturnS", getParameter("UrlReturnS"));
        addParameter("openDesktopPage", getParameter("openDesktopPage"));
        addParameter("Tipo", getParameter("Tipo"));
        addDatosProspecto(prospecto, false, false, false);
        
        form.addRow();        
         
        // Option codes -1 to 6 mirror the status labels used in the grid, with -1 meaning no
        // filter. Changing the selection submits to the order grid page with Solicitud=1.
        InputSelect select = new InputSelect("Mostrar", "Mostrar", false);
        select.addOption("-1", "Mostrar Todos");
        select.addOption("0", "Inicial");
        select.addOption("1", "Solicitud enviada");
        select.addOption("2", "Datos actualizados por el prospecto");
        select.addOption("3", "Datos actualizados por el ejecutivo");
        select.addOption("4", "Finalizada");
        select.addOption("5", "Caducada");
        select.addOption("6", "Cancelada");
        select.submit("onchange", getURL("prospectos/ordenventa/pedidogrid.html"), false).addParameter("Solicitud", "1");
        form.addCol("20%");
        form.add(select);
        form.addCol("80%");
         
        form.addRow("100%");
        form.addCol();
        form.add(getGirdSolicitud());
        
        frame.add(form);
        
        frame.addButton(getSystemImage("actions/solicitud.png"), "Mostrar solicitud", "Permite generar Nueva solicitud")
            .navigateTo("onclick", getURL("pre/s.html?IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + "&IdProspecto=" + encodeUrl(getParameter("IdProspecto")) + "&DentroCaldedex=1"));
         frame.addButton(getSystemImage("actions/pdf.png"), "Ver PDF", "Permite Visualizar PDF")
            .submit("onclick", getURL("prospectos/ordenventa/mostrarsolicitud.html"));
         
         
        // Sending uses Tipo=3 and Status=1 and includes the distributor id from the session. The
        // cancel button below uses Tipo=6 and Status=6 and omits the distributor id.
        frame.addButton(getSystemImage("actions/sendA.png"), "Enviar solicitud", "Permite generar Nueva solicitud")
            .submit("onclick", getURL("solicitud/precalificacion/process.html?brand=" + getBrandDatabase() + "&pool=" + getServerPoolName() + "&dealer=" + getDealerDatabase() + "&Tipo=3&IdProspecto=" + encodeUrl(getParameter("IdProspecto")) + "&Status=1&PantallaGRid=1&IdDistribuidor=" + getSessionValue("IdBaseDeDatos")));          
         frame.addButton(getSystemImage("actions/cancel.png"), "Cancelar solicitud", "Permite Visualizar PDF")
            .submit("onclick", getURL("solicitud/precalificacion/process.html?brand=" + getBrandDatabase() + "&pool=" + getServerPoolName() + "&dealer=" + getDealerDatabase() + "&Tipo=6&IdProspecto=" + encodeUrl(getParameter("IdProspecto"))+"&Status=6"+ "&PantallaGRid=1")); 
        super.add(frame);
    }
     /**
      * Returns a grid with one row per request of the prospect. It is empty when the query fails
      * or finds nothing.
      */
     protected Grid getGirdSolicitud(){
        Grid grid = new Grid("GridSolicitud", "Pre-calificacion", true);
        // Zero width keeps the tracking id in the row data without giving it visible space.
        grid.addColumn("IdSeguimiento", "IdSeguimiento", 0);
        grid.addColumn("Folio", "Folio", 100);
        grid.addColumn("StatusGrid", "Status", 300);
        grid.addColumn("TipoDeSolicitud", "Tipo de Solicitud", 150);
        grid.addColumn("Auto", "Auto", 300);
        grid.addColumn("ActividadEconomica", "Actividad Economica", 250);
        grid.addColumn("UsoDelVehiculo", "Uso del Vehiculo", 250);
        grid.setRequired(true);
       
         ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if(connectionManager.executeQuery("Select * from " + getDealerDatabase() + ".ProspectosPerfilamiento where IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'")){
            while(connectionManager.next()){
                 // Called once per folio before its row is added; its result is not used here.
                 getValidationRegistroPerfilamiento(connectionManager.getString("Folio"));                
                 grid.addRow();
                 // The setValue calls must follow the seven addColumn calls above in order, since
                 // each call fills the next column of the current row.
                 grid.setValue(connectionManager.getString("IdSeguimiento"));
                 grid.setValue(connectionManager.getString("Folio"));
                 // Maps status codes "0" through "6" to the labels offered in the filter; any
                 // other code, including null, shows "Sin definir".
                 grid.setValue("0".equals(connectionManager.getString("Status")) ? "Inicial" : "1".equals(connectionManager.getString("Status")) ? "Solicitud enviada" : "2".equals(connectionManager.getString("Status")) ? "Datos actualizados por el prospecto" : "3".equals(connectionManager.getString("Status")) ? "Datos actualizados por el ejecutivo" : "4".equals(connectionManager.getString("Status")) ? "Finalizada" : "5".equals(connectionManager.getString("Status")) ? "Caducada" : "6".equals(connectionManager.getString("Status")) ? "Cancelada" : "Sin definir");
                 // Request type codes "0" to "3" map to four product names; any other code leaves
                 // the cell empty.
                 grid.setValue("0".equals(connectionManager.getString("TipoDeSolicitud")) ? "Crédito Simple" : "1".equals(connectionManager.getString("TipoDeSolicitud")) ? "Arrendamiento" : "2".equals(connectionManager.getString("TipoDeSolicitud")) ? "Credi Taxi" : "3".equals(connectionManager.getString("TipoDeSolicitud")) ? "Súbete" : "");
                 Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                 autos.search("IdAuto='" + connectionManager.getString("IdAuto") + "'");
                 // Products come from the used-car catalog when either the used-car flag or the
                 // multibrand flag is on in the session, and otherwise from the brand database.
                 // Colors follow the same rule but use the corporate database. Vehicles always
                 // come from the used-car catalog.
                 Productos productos = new Productos(getDatasource(getServerPoolName()), getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca") ? getCorporateCatalogsSeminuevos() : getBrandDatabase());
                 productos.search("IdProducto='" + connectionManager.getString("IdProducto") + "'");
                 Colores colores = new Colores(getDatasource(getServerPoolName()), getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca") ? getCorporateDatabase() : getBrandDatabase());
                 colores.search("IdColor='" + connectionManager.getString("IdColor") + "'");
                 // Joins the vehicle name, model, product name and color name with spaces. For
                 // example a row with no color still gets a trailing space after the product name.
                 grid.setValue(autos.getValue("Nombre") + " " + connectionManager.getString("Modelo") + " " + productos.getValue("Nombre") + " " + (colores.isEmpty() ? "" : colores.getValue("Nombre")));
                 grid.setValue(getValue("ActividadesEconomicas", "IdActividadEconomica",  connectionManager.getString("IdActividadEconomica")));
                 grid.setValue(getValue("UsoDelVehiculoNuevo", "IdUsoVehiculo",  connectionManager.getString("IdUsoDelVehiculo")));
                
            }
        }         
         connectionManager.close();        
        return grid;
    }
      
    /**
     * Returns the Nombre of the first row whose idWhere column equals id in the named table of the
     * brand database, or "" when nothing matches. Each grid row calls this twice, each call
     * opening and closing its own connection.
     */
    private String getValue(String nameDataBase, String idWhere, String id){
        String value = "";
        ConnectionManager cm = new ConnectionManager(getServerPoolName());
        if(cm.executeQuery("Select Nombre From " + getBrandDatabase() + "." + nameDataBase + " Where " + idWhere + "='" + id + "'")){
            if(cm.next()){
                value = cm.getString("Nombre");
            }
        }
        cm.close();
        return value;        
    }

    /**
     * Same quoting as in the sibling pages: backslashes are doubled first, then single quotes, so
     * for example a'b becomes a''b.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Form-encodes in UTF-8 for query strings, so "a b&c" becomes "a+b%26c". Null is returned
     * unchanged.
     */
    private static String encodeUrl(String value) {
        return value == null ? null : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
