/*
 * Builds the publication status pages for inventory cars: a summary of one car chosen by the
 * NoSerie request parameter, a grid of cars for one interface filtered by tipo, and a dashboard
 * table of counts per active interface. Methods that read data open a ConnectionManager, run a SQL
 * string built from schema names returned by inherited helpers plus request or session values,
 * read the rows and then close that connection. initSummary reads the inventory row through
 * getSummarySentence, resolves prospect, executive, product, car and brand through chained catalog
 * searches, and appends classification and publication groups when the seminuevos flag is set. The
 * dashboard links each count to the detail page with tipo 1, 2 or 3, and initGrid turns that tipo
 * into either getSentenceDetallesPublicacion or the pending stored procedure. The only instance
 * state is the constant page settings and the inventory schema name chosen when the page is
 * created.
 */
package com.caldedex.web.pages.gadget.status.publicacion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLAnchor;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopbdc.Productos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonCodeUnified implements CALDEDEXGridPageInterface {

    /**
     * Icon, title and initial focus control are handed to the base constructor; appListTitle and
     * appURL are used by initGrid for the grid title, the selection link and the base path.
     */
    protected static final String appImage = "actions/app.png";
    protected static final String appTitle = "Status de Publicacion";
    protected static final String appName = "statusPublicacion";
    protected static final String appURL = "gadget/status/publicacion/";
    protected static final String appListTitle = "Listado de Autos";
    protected static final String appFocusControl = "Titulo";
    
    /**
     * Inventory schema used by the summary, total inventory and photo count queries: the brand
     * database when the Inventario/Centralizado system parameter is exactly "1", otherwise the
     * inventory database. It is worked out once per page instance, during field initialization,
     * which runs after the super constructor call has returned.
     */
    protected final String  baseDeDatos = "1".equals(getParametroDeSistema("Inventario", "Centralizado"))
            ? getBrandDatabase(): getDataBaseInventario();

    /**
     * Crea la instancia de la pagina de status de publicacion.
     * @param request Instancia de la clase HttpServletRequest
     * @param response Instancia de la clase HttpServletResponse
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Regresa la sentencia principal para trabajar con los elementos de la
     * pagina principal.
     * @param applyFilters Indica si se filtra por el numero de serie recibido.
     * @return Cadena de texto con la instruccion Select principal.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        String sql = "";                

       // Selects every inventory column, the brand name, three dates formatted as dd/mm/yyyy, and
       // two derived columns. TiempoInventario counts days from Registro to today while vendido is
       // 0, and from Registro to Entrega otherwise. For example, an unsold car registered 30 days
       // ago gives 30. TiempoApartado is the number of days since Apartado followed by " Dias"
       // when IdProspecto is non-empty, and an empty string otherwise.
       sql += "  SELECT  i.*,   "
               + getCorporateDatabase() +".marcas.Nombre, " 
               + "Date_Format(i.Ingreso, '%d/%m/%Y') As IngresoFormat, "
               + "Date_Format(i.Apartado, '%d/%m/%Y') As ApartadoFormat, "
               + "Date_Format(i.UltimaVerificacion, '%d/%m/%Y') As UltimaVerificacionFormat  ,"
               + "CASE vendido WHEN 0 THEN DATEDIFF(SYSDATE(),i.Registro) ELSE DATEDIFF(i.Entrega,i.Registro) END AS TiempoInventario  "
               + ",CASE WHEN i.IdProspecto <> '' THEN CONCAT(DATEDIFF(SYSDATE(), i.Apartado), ' Dias') ELSE '' END AS TiempoApartado "
               + "FROM     " + baseDeDatos + ".inventario i   "
               + "Inner join "+ getCorporateDatabase() +  ".productos ON i.idProducto = " + getCorporateDatabase() +".productos.IdProducto "
               + "inner join " + getCorporateDatabase() +  ".marcas on sicopdb.productos.IdMarca = " + getCorporateDatabase() +".marcas.IdMarca "
               + "where ";
       
        // The statement text ends in "where ", and this clause supplies its condition: the NoSerie
        // request parameter, compared as a quoted literal after escapeSqlLiteral. initSummary
        // calls this method with true.
        if (applyFilters) {
            sql += " NoSerie='" + escapeSqlLiteral(getParameter("NoSerie")) + "' ";
        } 
        
        // Rows are sorted by brand name, ascending, on the corporate marcas table.
        sql += " ORDER BY " + getCorporateDatabase()+".marcas.nombre asc";

        return sql;
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        // This page has no edit form, so any call to initForm throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initSummary() {
        // This variable stays null if an exception is thrown before any view is built, and
        // setElement at the end then receives that null.
        SummaryView summaryView = null;

        try {
            // The main connection is closed after the inner try, so it is also closed when reading
            // the row fails. The outer catch only handles failures while creating the connection
            // or the catalog objects.
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            Marcas marca = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            Autos auto = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            // Productos and Colores read from the seminuevos corporate catalogs when either the
            // HabilitarMultimarca or the HabilitarSeminuevos session flag is true, and from the
            // brand database otherwise.
            Productos producto = new Productos(getDatasource(getServerPoolName()), 
                    (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos() : getBrandDatabase());            
            Colores color = new Colores(getDatasource(getServerPoolName()), 
                    (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos() : getBrandDatabase());
            
            try {
                // Only the first row returned is shown. If the query fails or finds nothing, the
                // else branch builds a summary that says no record exists.
                if (connection.executeQuery(getSummarySentence(true)) && connection.next()) {
                    Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                    // The lookups form a chain and must run in this order. The inventory row gives
                    // IdProspecto and IdProducto, the prospect gives IdPropietario for the
                    // executive, the product gives IdAuto, and the car gives IdMarca.
                    prospecto.search(" IdProspecto='" + connection.getString("IdProspecto") +"' ");
                    ejecutivo.search(" IdEjecutivo='" + prospecto.getValue("IdPropietario") +"' ");
                    producto.search(" IdProducto='" + connection.getString("IdProducto") + "' ");
                    auto.search(" IdAuto='" + producto.getValue("IdAuto") + "' ");
                    marca.search(" IdMarca='" + auto.getValue("IdMarca") + "' ");
                    
                    summaryView = new SummaryView("SummaryView", "No. de serie: " + connection.getString("NoSerie"));
                    // The button is always created, but it is only added when digitalization is
                    // enabled, a prospect is assigned, and at least one pending document row
                    // exists.
                    Button btnDigitalizar = new Button("ButtonDigital", getSystemImage("actions/digitalizar.png"), "Digitalizar Documento", "Permite digitalizar documento");
                    
                    //Verifica si se encuentra habilitada la digitalizacion
                    if ("1".equals(getParametroDeSistema("Digitalizacion", "Inventario"))) {
                        //Verifica si tiene un prospecto asignado
                        if (!"".equals(connection.getString("IdProspecto"))) {
                            //Cosulta los documentos solicitados al prospecto
                            ConnectionManager conPendientes = new ConnectionManager(getServerPoolName());
                            // A pending document is one whose Cumplida date has the year 1900. A
                            // single such row for the prospect is enough to show the digitalize
                            // button.
                            if (conPendientes.executeQuery("SELECT Cumplida FROM " + getDealerDatabase() + ".documentospendientesdedigitalizar "
                                    + "where Year(Cumplida) = 1900 And IdProspecto='" + connection.getString("IdProspecto") + "';")) {
                                if (conPendientes.next()) {
                                    //Agrega el boton al panel
                                    btnDigitalizar.openDesktopPage("onclick", "Digitalizar Documento", getURL("mobile/attachment/index.html"));
                                    summaryView.add(btnDigitalizar);
                                }
                            }
                            conPendientes.close();
                        }
                    }
                    
                    summaryView.addGroup("Datos del Auto");

                    // The brand row only appears in multi-brand or seminuevos mode, which matches
                    // the catalog choice made for products and colors above.
                    if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
                        summaryView.addPropertyValue("Marca", marca.getValue("Nombre"));
                    }
                    summaryView.addPropertyValue("Auto", auto.getValue("Nombre"));
                    summaryView.addPropertyValue("Modelo", connection.getString("modelo"));
                    summaryView.addPropertyValue("Version", producto.getValue("Nombre"));
                    
                    String colorExt = "", colorInt = "";                        
                    // One Colores object serves both the exterior and the interior lookup. Each
                    // name is read right after its own search, and an empty string is used when
                    // the search finds nothing.
                    colorExt = color.search("IdColor = '" + connection.getString("IdColor") + "'") ? color.getValue("Nombre") : "";
                    colorInt = color.search("IdColor = '" + connection.getString("IdColorInterior") + "'") ? color.getValue("Nombre") : "";
                    summaryView.addPropertyValue("Color", colorExt);
                    summaryView.addPropertyValue("Color Interior", colorInt);
                    
                    summaryView.addPropertyValue("Placas", connection.getString("Placas"));
                    // A zero date formats to "00/00/0000" and is shown as blank; any other
                    // formatted date is shown as returned.
                    summaryView.addPropertyValue("Ultima Verificación", ((connection.getString("UltimaVerificacionFormat").equals("00/00/0000")) ? "" : connection.getString("UltimaVerificacionFormat")));

                    summaryView.addPropertyValue("No. Inventario", connection.getString("NoInventario"));                        
                    summaryView.addPropertyValue("Ubicacion", connection.getString("Ubicacion"));
                    // Only a Demo value of exactly "0" shows "No". Any other value, including an
                    // empty one, shows "Si". Activo below uses the same rule.
                    summaryView.addPropertyValue("Auto Demo", ("0".equals(connection.getString("Demo"))) ? "No" : "Si");

                    summaryView.addPropertyValue("Ingreso", connection.getString("IngresoFormat"));
                    // TiempoInventario is the day count worked out in getSummarySentence, with "
                    // dias" appended for display.
                    summaryView.addPropertyValue("Tiempo de Inventario", connection.getString("TiempoInventario") + " dias");
                    
                    summaryView.addPropertyValue("Certificado", connection.getString("Certificado"));
                    // Status code "1" is shown as consignment, "2" as owned stock, and any other
                    // value as undefined.
                    if ("1".equals(connection.getString("Status"))) {                    
                        summaryView.addPropertyValue("Status", "A consignacion");
                    }else if ("2".equals(connection.getString("Status"))) {                    
                        summaryView.addPropertyValue("Status", "Propio");
                    }else {
                        summaryView.addPropertyValue("Status", "Sin definir");
                    }
                    summaryView.addPropertyValue("Certificado", ((connection.getBoolean("Autorizado")) ? "Si" : "No"));
                    summaryView.addPropertyValue("Kilometraje", connection.getString("Kilometraje"));                            
                    
                    // The purchase price row is only added when the session IdPerfil is exactly
                    // "1".
                    if(getSessionValue("IdPerfil").equals("1"))
                        summaryView.addPropertyValue("Precio de compra", connection.getString("precioCompra"));
                    
                    summaryView.addPropertyValue("Precio de venta", connection.getString("precioVenta"));
                    summaryView.addPropertyValue("Precio ofrecido", connection.getString("precioOfrecido"));
                    summaryView.addPropertyValue("Costo Financiero", connection.getString("CostoFinanciero"));
                    
                    summaryView.addPropertyValue("Llaves", connection.getString("Llaves"));
                    summaryView.addPropertyValue("Demo pagado", connection.getBoolean("DemoPagado") ? "Si" : "No");

                    summaryView.addPropertyValue("Es nuevo", ((connection.getBoolean("nuevo")) ? "Si" : "No"));                        
                    summaryView.addPropertyValue("Activo", ("0".equals(connection.getString("Activo"))) ? "No" : "Si");
                    
                    // An untitled group separates the car data from the prospect section that
                    // follows.
                    summaryView.addGroup("");
                    // isEmpty means no prospect matched IdProspecto in the dealer database. In
                    // that case, if digitalization is on and the row still has an IdProspecto, the
                    // car is labelled as assigned at another dealer. Otherwise blank Prospecto and
                    // Ejecutivo rows are shown.
                    if (prospecto.isEmpty()) {
                        //Verifica si se encuentra habilitada la digitalizacion y si tiene un prospecto asignado
                        if ("1".equals(getParametroDeSistema("Digitalizacion", "Inventario"))
                                && !"".equals(connection.getString("IdProspecto"))) {
                            summaryView.addGroup("Auto asigando en otro distribuidor");
                        }else {
                            summaryView.addPropertyValue("Prospecto", "");
                            summaryView.addPropertyValue("Ejecutivo", "");
                        }
                    } else {
                        summaryView.addGroup("Datos del Prospecto");
                        // The reservation date is blank when Apartado is empty or equals the
                        // 1900-01-01 placeholder. Otherwise the dd/mm/yyyy form from the query is
                        // shown.
                        summaryView.addPropertyValue("Apartado el", (!"".equals(connection.getString("Apartado")) && !"1900-01-01 00:00:00.0".equals(connection.getString("Apartado")) ? connection.getString("ApartadoFormat") : ""));
                        summaryView.addPropertyValue("Tiempo de Apartado", connection.getString("TiempoApartado"));
                        if (prospecto.getValue("Nombre") !=null) {
                            // The full name joins Nombre, SegundoNombre followed by a space only
                            // when it is non-empty, Paterno and Materno. For example, "A", "",
                            // "B", "C" gives "A B C".
                            summaryView.addPropertyValue("Prospecto", prospecto.getValue("Nombre") + " " +
                                (prospecto.getValue("SegundoNombre").equals("") ?"":prospecto.getValue("SegundoNombre") +" ") + 
                                prospecto.getValue("Paterno") + " " +
                                prospecto.getValue("Materno"));
                            // The executive name comes from the IdPropietario lookup above and is
                            // upper-cased part by part.
                            summaryView.addPropertyValue("Ejecutivo",  ejecutivo.getValue("Nombre").toUpperCase() + " " +
                             ejecutivo.getValue("Paterno").toUpperCase()+ " " +
                             ejecutivo.getValue("Materno").toUpperCase());
                        }else {
                            summaryView.addPropertyValue("Prospecto", "");
                            summaryView.addPropertyValue("Ejecutivo", "");
                        }
                    }

                    if ("1".equals(connection.getString("Status"))) {                    
                        summaryView.addPropertyValue("Status", "A consignacion");
                    }else if ("2".equals(connection.getString("Status"))) {                    
                        summaryView.addPropertyValue("Status", "Propio");
                    }else {
                        summaryView.addPropertyValue("Status", "Sin definir");
                    }                        
                    // Equipo and Observaciones are free text, so they are added as comments rather
                    // than as property rows.
                    summaryView.addComment("Equipo", connection.getString("Equipo"));
                    summaryView.addComment("Observaciones", connection.getString("Observaciones"));
                    
                    //Verificamos si estam habilitado el modulo de seminuevos
                    if (getSessionBoolean("HabilitarSeminuevos")){
                        // Both sections key on the NoSerie request parameter rather than on the
                        // row that was read, and both honour an optional IdInterfaz parameter.
                        getClasificacion(summaryView);                
                        getStatusInterfaces(summaryView);
                    }
                    
                    
                } else {
                    // Shown when the NoSerie query fails or matches no inventory row.
                    summaryView = new SummaryView("SummaryView", "Status de Publicacion: No existe un registro asociado.");
                }
            } catch (Exception ex) {
                // Errors are registered under "SummaryPage", and the page still renders whatever
                // view had been built so far.
                registerError("SummaryPage", ex);
            }
            connection.close();
        } catch (Exception ex) {
            registerError("SummaryPage", ex);
        }

        setElement(summaryView);
    }    
    
    /**
     * Lists the classifications of the requested VIN per interface. An outer query finds the
     * interfaces that reference the VIN, and for each one an inner connection reads the
     * classification names for that interface and VIN.
     */
    private void getClasificacion(SummaryView summaryView) {
        String condicion = "";
        
        // When the request has a valid IdInterfaz, the interface list is narrowed to that single
        // interface.
        if (isValidParameter("IdInterfaz")) {
            condicion = " And a.IdInterfaz='" + escapeSqlLiteral(getParameter("IdInterfaz")) + "' ";
        }

        ConnectionManager conInterfaz = new ConnectionManager(getServerPoolName());
        if (conInterfaz.executeQuery(
                "SELECT nombre, a.IdInterfaz "
                + "FROM " + getDealerDatabase() + ".inventariointerfacesreferencia a, sicopdb.interfaces b "
                + "where a.IdInterfaz=b.IdInterfaz and  vin = '" + escapeSqlLiteral(getParameter("NoSerie")) + "' " + condicion + " ;")) {
            while (conInterfaz.next()) {
                ConnectionManager conClasificacion = new ConnectionManager(getServerPoolName());
                if (conClasificacion.executeQuery(
                        "SELECT Nombre "
                        + "FROM " + getDealerDatabase() + ".inventariocalificaciones a, sicopdb.clasificaciones c "
                        + "where a.IdCalificacion=c.IdClasificacion And idinterfaz='" + escapeSqlLiteral(conInterfaz.getString("IdInterfaz")) + "' And Vin='" + escapeSqlLiteral(getParameter("NoSerie")) + "';")) {
                    while (conClasificacion.next()) {
                        // A group titled with the interface name is added for every classification
                        // row, so an interface with two classifications shows two groups with the
                        // same title.
                        summaryView.addGroup(conInterfaz.getString("Nombre"));
                        summaryView.addPropertyValue("Clasificacion", conClasificacion.getString("Nombre"));
                    }

                }
                // Each inner connection is closed once its interface row has been handled, before
                // the next interface is read.
                conClasificacion.close();
            }
        }
        conInterfaz.close();
    }

    /**
     * Shows the publication state of the requested VIN on each referencing interface. It uses the
     * same interface query and optional IdInterfaz filter as getClasificacion, and adds one titled
     * group per interface followed by one entry per publication row.
     */
    private void getStatusInterfaces(SummaryView summaryView) {
        String condicion = "";
        if (isValidParameter("IdInterfaz")) {
            condicion = " And a.IdInterfaz='" + escapeSqlLiteral(getParameter("IdInterfaz")) + "' ";
        }
        summaryView.addGroup("");

        ConnectionManager conInterfaz = new ConnectionManager(getServerPoolName());
        if (conInterfaz.executeQuery(
                "SELECT nombre, a.IdInterfaz "
                + "FROM " + getDealerDatabase() + ".inventariointerfacesreferencia a, sicopdb.interfaces b "
                + "where a.IdInterfaz=b.IdInterfaz and  vin = '" + escapeSqlLiteral(getParameter("NoSerie")) + "' " + condicion + " ;")) {
            while (conInterfaz.next()) {
                summaryView.addGroup("Publicaciones en " + conInterfaz.getString("Nombre"));
                ConnectionManager conPublicaciones = new ConnectionManager(getServerPoolName());
                if (conPublicaciones.executeQuery(getQueryInterfacesDetalle(conInterfaz.getString("IdInterfaz")))) {
                    while (conPublicaciones.next()) {
                        summaryView.addPropertyValue("Foto", conPublicaciones.getString("idfoto"));
                        // Status "1" counts as published and shows the URL as a link. Otherwise a
                        // non-empty Mensaje marks an error and shows the message, and anything
                        // else is shown as pending.
                        if ("1".equals(conPublicaciones.getString("Status"))) {
                            summaryView.addPropertyValue("Status", "Publicada");
                            // The anchor text is built by placing the Url inside the tag
                            // attributes; target _blank opens it in a new window.
                            HTMLAnchor link = new HTMLAnchor(null, null, "a href='" + conPublicaciones.getString("Url") + "' target='_blank' ", null, null, conPublicaciones.getString("Url"));
                            summaryView.addPropertyValue("URL", link);
                        } else if (!"".equals(conPublicaciones.getString("Mensaje"))) {
                            summaryView.addPropertyValue("Status", "Error");
                            summaryView.addComment("Mensaje", conPublicaciones.getString("Mensaje"));
                        } else {
                            summaryView.addPropertyValue("Status", "Pendiente");
                        }
                        // An empty group closes each publication entry, so consecutive photos
                        // appear as separate blocks.
                        summaryView.addGroup("");
                    }
                }
                conPublicaciones.close();
            }
        }
        conInterfaz.close();
    }

    /**
     * Joins the publication rows, their reference rows and the interface catalog on both vin and
     * IdInterfaz. The result is limited to the NoSerie request parameter and the given interface,
     * and both literals pass through escapeSqlLiteral.
     */
    private String getQueryInterfacesDetalle(String pmIdInterfaz) {
        return "SELECT \n"
                + "    idfoto, Nombre, status, mensaje, Url\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".inventariointerfaces a,\n"
                + "    " + getDealerDatabase() + ".inventariointerfacesreferencia b,\n"
                + "    sicopdb.interfaces c\n"
                + "WHERE\n"
                + "    a.vin = b.vin\n"
                + "        AND a.IdInterfaz = b.IdInterfaz\n"
                + "        AND a.IdInterfaz = c.IdInterfaz\n"
                + "        AND b.IdInterfaz = c.IdInterfaz\n"
                + "        AND b.vin = '" + escapeSqlLiteral(getParameter("NoSerie")) + "' And a.IdInterfaz='" + escapeSqlLiteral(pmIdInterfaz) + "';";
    }

    /**
     * Doubles every backslash and every single quote, so a'b\c becomes a''b\\c. A null input
     * returns null, and Java string concatenation then writes it into the SQL as the text null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    @Override
    public Grid initGrid() {
        // The interface id from the request is used in the selection link, in the row values, in
        // the SQL and in the edit button parameters.
        String idInterfaz = getToken(getParameter("idInterfaz"));
        Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None);
        // Selecting a row opens summary.html with the interface id as IdInterfaz, the parameter
        // name that the summary section methods in this class check.
        grid.setSelectionURL(getURL(appURL + "summary.html?IdInterfaz=" + idInterfaz + ""));

        // The first column has width 0 and holds the interface id on every row. Column order must
        // match the order of the setValue calls in the row loop.
        grid.addColumn("IdInterfaz", "IdInterfaz", 0);
        grid.addColumn("count", "No", 50);
        grid.addColumn("Fotos", "Fotos", 50);
        grid.addColumn("NoSerie", "VIN", 250);
        grid.addColumn("IdAuto", "Auto", 250);
        grid.addColumn("Modelo", "Modelo", 100);
        grid.addColumn("IdProducto", "Version", 350);

        int count = 0;
        ConnectionManager connInterfaces = new ConnectionManager(getServerPoolName());
        String sql= "";
        
        //Los pendientes se obtienen del procedimiento almacenado de la interfaz
        if(getParameterInteger("tipo") == 2){
            sql = "Call " + getDealerDatabase() + ".getInventariointerfaces('" + escapeSqlLiteral(idInterfaz) + "',2);";
        }else{
            sql = getSentenceDetallesPublicacion(idInterfaz, getParameterInteger("tipo"));
        }
              
        
        if (connInterfaces.executeQuery(sql)) {
            while (connInterfaces.next()) {
                // Each VIN needs three catalog searches, run in order: inventory to get
                // IdProducto, product to get IdAuto, and car to get its name.
                Inventario inventario = new Inventario(getDatasource(getServerPoolName()), getDataBaseInventario());
                inventario.search("NoSerie = '" + connInterfaces.getString("Vin") + "'");

                com.caldedex.web.common.database.sicopdb.Productos productos = new com.caldedex.web.common.database.sicopdb.Productos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                productos.search("IdProducto = '" + inventario.getValue("IdProducto") + "'");

                Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                autos.search("IdAuto = '" + productos.getValue("IdAuto") + "'");

                grid.addRow();
                grid.setValue(idInterfaz);
                // count is a 1-based row number: the first VIN shows 1.
                count++;
                grid.setValue(count);
                // Fotos is the photo count from getSearchNoFotos, one query per row.
                grid.setValue(getSearchNoFotos(connInterfaces.getString("Vin")));                
                grid.setValue(connInterfaces.getString("Vin"));
                grid.setValue(autos.getValue("Nombre"));
                grid.setValue(inventario.getValue("Modelo"));
                grid.setValue(productos.getValue("Nombre"));
            }

        }
        connInterfaces.close();
        

        //Si la pagina se abrio desde el gadget de status, el boton cierra el dialogo
        if (isValidParameter("gatdgetStatus") && getParameter("gatdgetStatus").equals("1")) {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Regresa al tablero de Publicaciones").addEvent("onclick", "window.parent.dialog.hide()");            
        } else {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa al tablero de Publicaciones").redirect("onclick", getURL("gadget/status/publicacion/datos.html"));
        }
        
        //Agrega el boton para editar el auto 
        String gadgetStatus = ((isValidParameter("gatdgetStatus"))?"1":"0");
        // The edit page receives gadgetPublicacion, tipo, idInterfaz and the gadget flag alongside
        // the selected car.
        frame.addButton(getSystemImage("actions/edit.png"), "Editar", "Editar el Auto Seleccionado").navigateTo("onclick", getURL("catalogs/inventario/edit.html")).addParameter("gadgetPublicacion", "1").addParameter("tipo", getParameter("tipo")).addParameter("idInterfaz", idInterfaz).addParameter("gatdgetStatus", gadgetStatus);
        
        return grid;
    }
    
    /**
     * Returns the distinct VINs that have both a reference row and a publication row for the
     * interface. Rows with Accion 2 are left out, and the VIN must belong to an active, unsold
     * inventory car. tipo then narrows the list by the Referencia text.
     */
    public String getSentenceDetallesPublicacion(String pmIdInterfaz, int pmTipo){
        String sql = "SELECT "
                + "    distinct a.Vin "
                + "FROM "+getDealerDatabase()+".inventariointerfacesreferencia a inner join "+getDealerDatabase()+".inventariointerfaces b on a.vin = b.vin "
                + " and a.IdInterfaz = b.IdInterfaz "
                + "WHERE "
                + "    a.IdInterfaz = '"+escapeSqlLiteral(pmIdInterfaz)+"' "
                + "    AND a.Accion <> 2 "
                + "    AND a.vin IN (select NoSerie from "+getDealerDatabase()+".inventario where Activo = 1 AND Vendido = 0)";
                
         // Published means Referencia is non-empty and does not contain "Error", pending means
         // Referencia is empty, and errors means Referencia contains "Error". For example, "Error
         // 500" falls under tipo 3. Any other tipo adds no condition.
         switch(pmTipo){
             case 1: //Publicados
                 sql += " AND a.Referencia <> '' AND a.Referencia not like '%Error%'";
                 break;
             case 2: //Pendientes
                 sql += " AND a.Referencia = '' ";
                 break;
             case 3: //Errores
                 sql += " AND a.Referencia like '%Error%'";
                 break;
                 
             default:
                 
                 break;
         }
                
        // VINs whose clasificacion is a known corporate classification id sort by that id. All
        // others sort as 0, and within each value VINs sort ascending.
        sql += " ORDER BY CASE WHEN a.clasificacion IN (SELECT "
                + "IdClasificacion FROM " + getCorporateDatabase() +".clasificaciones) "
                + "THEN a.clasificacion ELSE 0 end, a.Vin";      
        
        return sql;        
    }

    /**
     * Builds the dashboard. The first two rows hold the total inventory and the DMS totals, and
     * then there is one row per active interface with its package limit and its published, pending
     * and error counts. Each count cell links to detalle.html with the interface name, its id and
     * the tipo the count was taken with.
     */
    protected TableView getTableroPublicacion(){
        TableView table = new TableView("tableroPublicacion");
        table.addColumn("inventario", "Inventario", 20);
        table.addColumn("limite", "Limite", 20, CommonConstants.AlignType.Center);
        table.addColumn("publicados", "Publicados", 20, CommonConstants.AlignType.Center);
        table.addColumn("pendientes", "Pendientes", 20, CommonConstants.AlignType.Center);
        table.addColumn("errores", "Errores", 20, CommonConstants.AlignType.Center);
        
        //OBTENEMOS EL TOTAL DE ATOS EN EL INVENTARIO
        table.addRow();
        table.setValue("AUTOS EN INVENTARIO");
        table.setValue(getTotalAutosInventario());
        table.setValue("");
        table.setValue("");
        table.setValue("");
        
        // The DMS row leaves the limit, published and pending cells blank so that its error count
        // lands in the Errores column, where it links to the detail page with errorDMS=1.
        table.addRow();
        table.setValue("AUTOS EN INVENTARIO DMS");
        table.setValue(getTotalAutosDMS("TotalDMS"));
        table.setValue("");
        table.setValue("");
        
        // The DMS figures come from getTotalAutosDMS with the filters "TotalDMS" and "Errores".
        table.setValue(getTotalAutosDMS("Errores"))
                .navigateTo("onclick", getURL("gadget/status/publicacion/detalle.html"), false)
                .addParameter("errorDMS", "1")
                .addLink();

        //Consultamos las interfaces activas
        ConnectionManager connInterfaces = new ConnectionManager(getServerPoolName());
        // The pending cell counts rows from the same stored procedure that initGrid uses for tipo
        // 2, so the count and the list behind its link come from the same source. The published
        // and error cells use getAutosInterfaz.
        if(connInterfaces.executeQuery(getQueryInterfacesTableView())){
            while(connInterfaces.next()){
                table.addRow();
                table.setValue(connInterfaces.getString("nombre"));
                //OBTENEMOS EL LIMITE DE LAS PUBLICACIONES
                table.setValue(getLimiteAutosPublicados(connInterfaces.getString("idinterfaz")));
                //OBTENEMOS LOS AUTOS PUBLICADOS
                table.setValue(getAutosInterfaz(connInterfaces.getString("idinterfaz"), 1))
                        .navigateTo("onclick", getURL("gadget/status/publicacion/detalle.html"), false)
                        .addParameter("nombreInterfaz", connInterfaces.getString("nombre"))
                        .addParameter("tipo", "1")
                        .addParameter("idInterfaz", connInterfaces.getString("idinterfaz"))
                        .addLink();
                //OBTENEMOS LOS AUTOS PENDIENTES
                table.setValue(getTotalPendientes(connInterfaces.getString("idinterfaz"),2))
                     .navigateTo("onclick", getURL("gadget/status/publicacion/detalle.html"), false)
                        .addParameter("nombreInterfaz", connInterfaces.getString("nombre"))
                        .addParameter("tipo", "2")
                        .addParameter("idInterfaz", connInterfaces.getString("idinterfaz"))
                        .addLink();
                //OBTENEMOS LOS AUTOS CON ERROR
                table.setValue(getAutosInterfaz(connInterfaces.getString("idinterfaz"), 3))
                        .navigateTo("onclick", getURL("gadget/status/publicacion/detalle.html"), false)
                        .addParameter("nombreInterfaz", connInterfaces.getString("nombre"))
                        .addParameter("tipo", "3")
                        .addParameter("idInterfaz", connInterfaces.getString("idinterfaz"))
                        .addLink();
                
            }
            
        }
        connInterfaces.close();        
        
        return table;
    }
    
    /**
     * Returns a layout with a single row holding a heading label.
     */
    protected Layout getDetallesStatusPublicado(){
        Layout layoutDetalles = new Layout();
        
        layoutDetalles.addRow();
        layoutDetalles.addCol().add(new HTMLLabel(null, null, null, null, null, "Datos del Status"));
        
        return layoutDetalles;
    }
    
    /**
     * Lists the interfaces that are active both globally and for the distributor in the session
     * (each Activo flag must be non-zero), giving their id and name.
     */
    private String getQueryInterfacesTableView(){
        return "SELECT a.idinterfaz, a.nombre FROM sicopdb.interfaces a,     " +
                        "sicopdb.distribuidoresinterfaces b WHERE a.IdInterfaz = b.IdInterfaz "
                + " AND a.Activo <> 0  ANd b.ActivoInterfaz <> 0  And b.IdDistribuidor='"+getSessionValue("IdDistribuidor")+"'";        
    }
    


    /**
     * Counts distinct VINs with the same joins, exclusions and tipo conditions as
     * getSentenceDetallesPublicacion and returns the count as text. An empty string is returned
     * only when the query fails or yields no row.
     */
    public String getAutosInterfaz(String pmIdInterfaz, int pmTipo){
        String totalAutos = "";        
        String sql = "SELECT "
                + "    count(distinct a.vin) AS total "
                + "FROM "+getDealerDatabase()+".inventariointerfacesreferencia a inner join "+getDealerDatabase()+".inventariointerfaces b on a.vin = b.vin "
                + " and a.IdInterfaz = b.IdInterfaz "
                + "WHERE "
                + "    a.IdInterfaz = '"+pmIdInterfaz+"' "
                + "    AND a.Accion <> 2 "
                + "    AND a.vin IN (select NoSerie from "+getDealerDatabase()+".inventario where Activo = 1 AND Vendido = 0)";
                
        switch(pmTipo){
             case 1: //Publicados
                 sql += " AND a.Referencia <> '' AND a.Referencia not like '%Error%'";
                 break;
             case 2: //Pendientes
                 sql += " AND a.Referencia = '' ";
                 break;
             case 3: //Errores
                 sql += " AND a.Referencia like '%Error%'";
                 break;
                 
             default:
                 
                 break;
         }        

        ConnectionManager connAutos = new ConnectionManager(getServerPoolName());
        if(connAutos.executeQuery(sql)){
            if(connAutos.next()){
                totalAutos = connAutos.getString("total");
            }
        }
        connAutos.close();
        
        return totalAutos;
    }
    
    /**
     * Counts active, unsold cars in the inventory schema. The inner joins mean that cars whose
     * product or brand is not found in the corporate catalogs are left out of the total.
     */
    private String getTotalAutosInventario(){
        String totalAutos = "";
        String sql = "";                
        sql += "  SELECT  COUNT(*) as total "
                + "FROM     " + baseDeDatos + ".inventario i   "
               + "Inner join "+ getCorporateDatabase() +  ".productos ON i.idProducto = " + getCorporateDatabase() +".productos.IdProducto "
               + "inner join " + getCorporateDatabase() +  ".marcas on sicopdb.productos.IdMarca = " + getCorporateDatabase() +".marcas.IdMarca "
                + " where  i.Activo = 1 and  Vendido = 0 ";
        
        ConnectionManager connAutos = new ConnectionManager(getServerPoolName());
        if(connAutos.executeQuery(sql)){
            if(connAutos.next()){
                totalAutos = connAutos.getString("total");
            }
        }
        connAutos.close();
        
        return totalAutos;
    }    
    
    /**
     * Adds up the Total of all publication packages for the interface. Because of the GROUP BY, an
     * interface with no packages returns no row, and the method then returns an empty string.
     */
    private String getLimiteAutosPublicados(String idInterfaz){    
        String totalAutos = "";
        String sql = "SELECT sum(Total) as TOTAL FROM " + getDealerDatabase() + ".PAQUETESPUBLICACIONES "
                + "WHERE IDINTERFAZ = '" + idInterfaz + "' group by idinterfaz;";
        
        ConnectionManager conLimite = new ConnectionManager(getServerPoolName());
        if(conLimite.executeQuery(sql)){
            if(conLimite.next()){
                totalAutos = conLimite.getString("TOTAL");
            }
        }
        conLimite.close();
        
        return totalAutos;
    }
    
    /**
     * Counts active, unsold dealer inventory cars whose VIN has no publication row for the given
     * interface, with products and brands joined from the fixed catalog schema.
     */
    private String getTotalAutosSinFoto(String idInterfaz){
        String totalAutos = "";
        String sql = "SELECT \n"
                + "    COUNT(i.NoSerie) AS total\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".inventario i\n"
                + "        INNER JOIN\n"
                + "    sicopdb.productos ON i.idProducto = sicopdb.productos.IdProducto\n"
                + "        INNER JOIN\n"
                + "    sicopdb.marcas ON sicopdb.productos.IdMarca = sicopdb.marcas.IdMarca\n"
                + "WHERE\n"
                + "    i.Activo = 1 AND Vendido = 0\n"
                + "    AND i.NoSerie not IN (select  distinct vin from " + getDealerDatabase() + ".inventariointerfaces where IdInterfaz = '" + idInterfaz + "')\n"
                + ";";        
        
       
        
        ConnectionManager conLimite = new ConnectionManager(getServerPoolName());
        if(conLimite.executeQuery(sql)){
            if(conLimite.next()){
                totalAutos = conLimite.getString("TOTAL");
            }
        }
        conLimite.close();
        
        return totalAutos;
    }
    
    /**
     * The stored procedure returns one row per car, so the total is the number of rows read. For
     * example, three rows give "3". A failed call gives "0".
     */
    private String getTotalPendientes(String pmIdInterfaz, int pmTipo){
        int totalAutos = 0;
        String sql = "Call " + getDealerDatabase() + ".getInventariointerfaces('" + pmIdInterfaz + "'," + pmTipo + ");";
        
        ConnectionManager conLimite = new ConnectionManager(getServerPoolName());
        if(conLimite.executeQuery(sql)){
            while(conLimite.next()){
                totalAutos++;
            }
        }
        conLimite.close();
        
        return String.valueOf(totalAutos);
        
    }

    @Override
    public String getSearchNoFotos(String noSerie) {
        String sql = "";
        String totalFotos = "0";
        ConnectionManager con = getConnectionManager(getServerPoolName());
        sql = "SELECT count(VIN) as total FROM " + baseDeDatos + ".inventariofoto where vin='"+noSerie+"';";
        if(con.executeQuery(sql)){
            if(con.next()){
                totalFotos= con.getString("total");
            }
        }
        con.close();        
        
        return totalFotos; 
    }

    /**
     * Reads the Valor of the first log row for the session distributor that matches the given
     * filter. The default "0" is kept when there is no such row.
     */
    private String getTotalAutosDMS(String filtro){
        String sql = "";
        String totalFotos = "0";
        ConnectionManager con = getConnectionManager(getServerPoolName());
        sql = "SELECT * FROM Sicopdb.LogInterfaces WHERE IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' AND filtro = '" + filtro + "';";
        if(con.executeQuery(sql)){
            if(con.next()){
                totalFotos= con.getString("Valor");
            }
        }
        con.close();        
        
        return totalFotos;        
    }
    
    /**
     * Lists the inventory errors logged by VIN in the dealer database, one table row per error,
     * holding the VIN from Valor and its Mensaje.
     */
    protected TableView getDetallesAutosDMS(){        
        TableView tabla = new TableView("idDetallesAutosDMS");
        tabla.addColumn("VIN","VIN", 15);
        tabla.addColumn("error","Error", 40);        
        
        //Consultamos los errores de inventario por VIN
        ConnectionManager connInterfaces = new ConnectionManager(getServerPoolName());
        if (connInterfaces.executeQuery("SELECT Tipo, Filtro, Valor, Mensaje FROM " + getDealerDatabase() + ".InterfazErrores WHERE Tipo = 'Inventario' AND Filtro = 'VIN';")) {
            while (connInterfaces.next()){
                Inventario inventario = new Inventario(getDatasource(getServerPoolName()), getDealerDatabase());
                inventario.search("NoSerie = '" + connInterfaces.getString("Valor") + "'");

                com.caldedex.web.common.database.sicopdb.Productos productos = new com.caldedex.web.common.database.sicopdb.Productos(getDatasource(getServerPoolName()), 
                        getCorporateCatalogsSeminuevos());
                productos.search("IdProducto = '" + inventario.getValue("IdProducto") + "'");

                Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                autos.search("IdAuto = '" + productos.getValue("IdAuto") + "'");
                
                tabla.addRow();
                tabla.setValue(connInterfaces.getString("Valor"));
                tabla.setValue(connInterfaces.getString("Mensaje"));
            }
        }
        connInterfaces.close();
        
        return tabla;
    }

    
}
