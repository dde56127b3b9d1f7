/*
 * Renders the interest panel for one prospect into the container named by ResponseContainerId. The
 * prospect row loaded from IdProspecto feeds every part: the purchase data is always shown, an
 * InteresMarca checkbox is added when scoring is enabled, and then comes either a fleet view or
 * the getProductoDeIneteresaccordion view. For the fleet view, a catalog-joined query reads the
 * prospect's active process, expands each line into one entry per unit, marks the entries that
 * match recorded sales, and shows them in a scrolling table. Everything is built first and sent to
 * the client only at the end.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Ventas;
import com.caldedex.web.pages.prospectos.ventas.DatosVentaFlotilla;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProductoInteresPage extends CALDEDEXCommonComponents {
    public ProductoInteresPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");

        Layout layout = new Layout("100%", "100%");
        // The hidden input DatosGenerales with value 1 is the first item of the layout, ahead of
        // the first row.
        layout.add(new HTMLInput("DatosGenerales", null, "type='hidden' value=1"));
        layout.addRow();
        layout.addCol();
        //Se muestra datos de compra
        layout.add(getDatosDeCompra(prospectos));

        // The scoring block appears only when the system parameter equals the string "1"; any
        // other value, including null, skips it.
        if ("1".equals(getParametroDeSistema("Habilitar", "Scoring"))) {
            ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectoTipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));

            // Takes the newest active record, ordered by Registro descending and limited to one
            // row. When no record is active, the fallback takes the newest record whatever its
            // Activo value, keyed by the request parameter.
            prospectoTipoNegocio.search("IdProspecto='" + escapeSqlLiteral(prospectos.getValue("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");
            if (prospectoTipoNegocio.isEmpty()) {
                prospectoTipoNegocio.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
            }

            layout.addRow();
            // The hidden PantallaInteresScoring=1 is sent only together with the scoring checkbox.
            layout.add(new HTMLInput("PantallaInteresScoring", null, "type='hidden' value='1'"));
            layout.addCol();

            //Check para preguntar si el cliente esta interesado en otra marca
            InputCheckbox checkbox = new InputCheckbox("InteresMarca", "", 1);
            checkbox.addOption("1",  "¿Está interesado en otra marca?", prospectoTipoNegocio.getBoolean("InteresMarca"));
            layout.add(checkbox);
        }

        DisplayContainer div = new DisplayContainer("ProductoInteresDiv", null, "height: 100%; width: 100%;", null);

        // The fleet view needs both the FlujoFlotillas switch at "1" and the prospect's
        // IdTipoDeVenta equal to the Flotillas system value. When the switch is off, && skips the
        // second test.
        if ("1".equals(getParametroDeSistema("Habilitar", "FlujoFlotillas")) && prospectos.getValue("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas"))) {
            div.add(getDatosFlotillas(layout, prospectos));
        } else {
            div.add(getProductoDeIneteresaccordion(layout, prospectos));
        }

        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), div.getContent());
    }
    
    /**
     * Places the caller's layout in the first row and, below it, a div capped at 550px high with
     * vertical scrolling that holds the table of fleet entries.
     */
    private Layout getDatosFlotillas(Layout layout, Prospectos prospecto){
        Layout content = new Layout();
        ArrayList<DatosVentaFlotilla> datosFlotillas = null;
        content.addRow();
        content.addCol();
        content.add(layout);
        content.addRow();
        content.addCol();
        datosFlotillas = getDatosVentasFlotillas(prospecto.getValue("IdProspecto"));
        HTMLDiv divListaProductosInteres = new HTMLDiv("idDivListaProductosInteres",null, null, "max-height: 550px; overflow-y: auto;");
        divListaProductosInteres.add(addDatosVentasFlotillas(datosFlotillas));
        content.add(divListaProductosInteres);
        
        return content;
    }
    
    /**
     * Returns null unchanged; otherwise doubles backslashes and then single quotes, so 5'B becomes
     * 5''B.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    private ArrayList<DatosVentaFlotilla> getDatosVentasFlotillas(String IdProspecto){
        String idProspectoLiteral = escapeSqlLiteral(IdProspecto);
        // Productos and Colores come from the brand database only when both HabilitarMultimarca
        // and HabilitarSeminuevos are false. The prospect id is echoed as a literal column. The
        // WHERE subquery must return at most one row; when no record is active, IdProceso is
        // compared with NULL and no rows match.
        String query = "SELECT \n" +
        "    a.IdProceso, \n" +
        "    '"+idProspectoLiteral+"' As IdProspecto,  \n" +
        "    a.IdAuto, \n" +
        "    b.Nombre As Auto, \n" +
        "    a.IdProducto, \n" +
        "    c.Nombre As Producto, \n" +
        "    a.Modelo, \n" +
        "    a.IdColor, \n" +
        "    d.Nombre As Color, \n" +
        "    a.Precio, \n" +
        "    a.Cantidad, \n" +
        "    a.Descuento\n" +
        "FROM \n" +
        "    "+getDealerDatabase()+".ProspectosTipoProductoDeInteres a\n" +
        "LEFT JOIN \n" +
        "    "+getCorporateCatalogsSeminuevos()+".Autos b On (a.IdAuto = b.IdAuto)\n" +
        "LEFT JOIN \n" +
        "    "+((!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos())+".Productos c On (a.IdProducto = c.IdProducto)\n" +
        "LEFT JOIN \n" +
        "    "+((!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos())+".Colores d On (a.IdColor = d.IdColor)\n" +
        "WHERE \n" +
        "    a.IdProceso = (SELECT x.IdProceso FROM "+getDealerDatabase()+".ProspectosTipoNegocio x WHERE x.IdProspecto = '"+idProspectoLiteral+"' AND x.Activo = 1);";
        
        ArrayList<DatosVentaFlotilla> datos = new ArrayList<>();
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        String idProceso = "", idProspecto = "";
        
        if(connectionManager.executeQuery(query)){
            while(connectionManager.next()){
                // Each row becomes Cantidad identical entries, one per unit: Cantidad 3 adds
                // three, while 0 or a negative value adds none.
                int total = connectionManager.getInt("Cantidad");
                
                for(int i=0; i<total; i++){
                    datos.add(new DatosVentaFlotilla(
                        connectionManager.getString("IdProceso"), 
                        connectionManager.getString("IdProspecto"), 
                        connectionManager.getString("IdAuto"), 
                        connectionManager.getString("Auto"), 
                        connectionManager.getString("Modelo"), 
                        connectionManager.getString("IdProducto"), 
                        connectionManager.getString("Producto"), 
                        connectionManager.getString("IdColor"), 
                        connectionManager.getString("Color"), 
                        connectionManager.getString("Cantidad"), 
                        connectionManager.getString("Precio"), 
                        connectionManager.getString("Descuento")
                    ));  
                    
                    // All rows share one IdProceso and one echoed IdProspecto, so keeping the last
                    // pair is enough; with no rows both stay empty strings.
                    idProceso = connectionManager.getString("IdProceso");
                    idProspecto = connectionManager.getString("IdProspecto");
                }
            }
        }
        connectionManager.close();
        //Validamos si hay ventas realizadas
        Ventas venta = new Ventas(getDatasource(getServerPoolName()), getDealerDatabase());
        venta.search("IdProceso = '"+escapeSqlLiteral(idProceso)+"' And IdProspecto = '"+escapeSqlLiteral(idProspecto)+"'");
        
        // isEmpty guards the do-while, whose body reads the current sale before moveNext, so the
        // first sale is processed too.
        if(!venta.isEmpty()){
            do{
                for(int i=0; i<datos.size(); i++){
                    // Each sale marks the first unmarked entry with equal IdAuto, Modelo,
                    // IdProducto and IdColor, ignoring case; setting i to the size ends the scan.
                    // Example: Cantidad 3 with two matching sales leaves two entries marked and
                    // one unmarked.
                    if(!datos.get(i).isVenta() && datos.get(i).getIdAuto().equalsIgnoreCase(venta.getValue("IdAuto")) && datos.get(i).getModelo().equalsIgnoreCase(venta.getValue("Modelo")) && datos.get(i).getIdProducto().equalsIgnoreCase(venta.getValue("IdProducto")) && datos.get(i).getIdColor().equalsIgnoreCase(venta.getValue("IdColor"))){
                        datos.get(i).setVenta(true);
                        i = datos.size();
                    }
                }
            }while(venta.moveNext());
        }
        
        return datos;
    }
    
    /**
     * Each setValue fills the next cell of the row, so the seven values below must stay in the
     * same order as the seven addColumn calls.
     */
    private TableView addDatosVentasFlotillas(ArrayList<DatosVentaFlotilla> datosFlotillas){
        TableView table = new TableView("datosFlotillas");
        
        table.addColumn("datoAuto", "Auto", 8.00);
        table.addColumn("datoModelo", "Modelo", 5.00);
        table.addColumn("datoProducto", "Producto", 15.00);
        table.addColumn("datoColor", "Color", 8.00);
        table.addColumn("datoPrecio", "Precio", 8.00, CommonConstants.AlignType.Right);
        table.addColumn("datoDescuento", "Descuento", 8.00, CommonConstants.AlignType.Right);
        table.addColumn("dato0pc", "Venta", 5.00, CommonConstants.AlignType.Right);
        
        datosFlotillas.forEach((flotilla) -> {
            table.addRow();
            table.setValue(flotilla.getAuto());
            table.setValue(flotilla.getModelo());
            table.setValue(flotilla.getProducto());
            table.setValue(flotilla.getColor());
            // Precio and Descuento must hold numeric text, because Double.parseDouble throws
            // NumberFormatException on other text and NullPointerException on null.
            table.setValue(getFormatNumber(Double.parseDouble(flotilla.getPrecio())));
            table.setValue(getDecimalFormat(Double.parseDouble(flotilla.getDescuento()),1) + " %");
            // An entry shows Realizada when a sale matched it in getDatosVentasFlotillas, and No
            // Realizada otherwise.
            table.setValue(flotilla.isVenta()?"Realizada":"No Realizada");
        });
        
        return table;
    }
}
