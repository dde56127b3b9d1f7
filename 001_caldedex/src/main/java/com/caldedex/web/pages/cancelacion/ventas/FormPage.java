/*
 * Lists invoiced sales for cancellation: the SQL built by getSummarySentence selects sales in a
 * date range, optionally for one executive, and initGrid fills a grid from it under a toolbar
 * holding those filters. Subclasses reuse that query and escapeSqlValue, so the list, the search
 * check and the in-place refresh read the same rows. initFormDatos shows one sale with a status
 * selector, and its buttons carry the filters back. The FormClean and fechas parameters decide
 * which filter values the query takes.
 */
package com.caldedex.web.pages.cancelacion.ventas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Colores;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Ventas;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Clase que muestra las ventas realizadas
 */

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

	/** Nombre de la imagen que identifica la aplicacion dentro del toolbar de botones de operaciones */
	protected static final String appImage = "actions/clients.png";
	
	/** Nombre de la aplicacion para manipulación de datos */
	protected static final String appTitle = "Cancelacion De Ventas";
	
	/** Nombre de aplicacion para el manejo del grid (Table) */
	protected static final String appName = "CancelacionDeVentas";
	
	/** URL de navegacion para la aplicacion actual */
	protected static final String appURL = "cancelacion/ventas/";
    
    /** Nombre largo de la aplicación */
    protected static final String appListTitle = "CancelacionDeVentas";
    
    /** Control por default para el foco inicial de la aplicación. */
    protected static final String appFocusControl = "IdMarca";
    
	/** Constructor por default de la clase.
	 * 
	 * @param request Objeto HttpServletRequest que contiene los parametros de navegacion
	 * @param response Objeto HttpServletResponse que genera la respuesta al cliente
	 */
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
	}

	/** Escapa un valor para usarlo dentro de una literal SQL entre comillas simples. */
	protected static String escapeSqlValue(String value) {
		// Doubles each backslash and each single quote, so for example O'Brien becomes O''Brien; a
		// null value is returned as null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	@Override
	public String getSummarySentence(boolean applyFilters) {
        String fin = getCurrentSQLDate();
        // The default range is the current month up to today: the current SQL date is split on
        // hyphens, and its first two pieces, year and month, are rejoined with day 01.
        String inicio = getCurrentSQLDate().split("-")[0] + "-" + (getCurrentSQLDate().split("-")[1]) + "-" + "01";      
      
        // FormClean asks for the defaults, so the Inicio and Fin parameters are read only when it
        // is absent and only when they are valid dates.
        if (!isValidParameter("FormClean")) { 
            if(isValidDateParameter("Inicio"))
                inicio = getParameterDate("Inicio");
            if(isValidDateParameter("Fin"))
                fin = getParameterDate("Fin");
        }
        // The fechas flag comes from the detail form's buttons; its Inicio and Fin are used as
        // sent, quote-escaped, and they win even when FormClean is present.
        if(isValidParameter("fechas")){
            inicio = escapeSqlValue(getParameter("Inicio"));
            fin = escapeSqlValue(getParameter("Fin"));
        }
        
		String s = "Select ";  
        s += " a.IdVenta, a.Modelo, a.NoInventario, Case When a.Seguro = 0 Then 'No' Else 'Si' End As Seguro, a.IdProducto, e.Nombre As Producto, ";
        // The second given name and its trailing space are added only when it has at least one
        // character, so names without one keep single spacing.
        s += " a.IdProspecto, Concat(c.Nombre,' ',Case When Length(c.SegundoNombre) >= 1 Then Concat(c.SegundoNombre, ' ') Else '' End,c.Paterno,' ',c.Materno) As Prospecto, ";
        s += " a.Factura,  " ;
        s += " a.IdColor, a.IdColorInterior, a.Entrega, a.Facturada, a.VIN, a.NoMotor, a.Certificado, a.IdEjecutivo, " ;
        s += " Concat(d.Nombre,' ',d.Paterno,' ',d.Materno) As Ejecutivo " ;
        s += " From " ;
        // Products come from the brand database unless multibrand or preowned support is on in the
        // session, in which case they come from the corporate preowned catalog.
        s += " " + getDealerDatabase() + ".ventas a, " + getDealerDatabase() + ".prospectos c, " +getDealerDatabase()+".ejecutivos d , " +
        ((!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos() )+ ".productos e ";
        s += " Where  " ;
        // These comma joins act as inner joins, so a sale with no matching prospect, executive or
        // product is left out.
        s += " a.IdProspecto = c.IdProspecto And " ;
        s += " a.IdEjecutivo = d.IdEjecutivo And " ;
        s += " a.IdProducto = e.IdProducto And " ;
        
        // Each condition ends in And so that the date condition below always closes the clause,
        // with or without the executive filter.
        if(!isValidParameter("FormClean") && (getParameter("IdEjecutivo") != null && !getParameter("IdEjecutivo").equals("")))
            s += " a.IdEjecutivo = '" + escapeSqlValue(getParameter("IdEjecutivo")) + "' And " ;
        // The fixed times make both end days count in full, from midnight of Inicio to the last
        // second of Fin.
        s += " a.Facturada Between '" + inicio + " 00:00:00' And '" + fin + " 23:59:59' " ;
        s += " Order by " ;
        s += " Prospecto " ;
		
		return s;
	}

	/**
     * Inicializa los datos del grid
     */
    @Override
    public Grid initGrid(){
        // The grid has no standard buttons and is not required; appName and appURL link it to this
        // application's grid handling and navigation.
        Grid grid = initGrid(appName /*Nombre de la aplicación para el manejo del grid*/, appURL, CommonConstants.GridButtonsType.None, false);
        grid.setRequired(false);
        Colores color = new Colores(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos() );
        
        // The toolbar dates take the same defaults and overrides as getSummarySentence, except
        // that FormClean is not checked and the fechas values are shown unescaped.
        String fin = getCurrentSQLDate();
        String inicio = getCurrentSQLDate().split("-")[0] + "-" + (getCurrentSQLDate().split("-")[1]) + "-01";
        
        if(isValidDateParameter("Inicio"))
            inicio = getParameterDate("Inicio");
        if(isValidDateParameter("Fin"))
            fin = getParameterDate("Fin");
        if(isValidParameter("fechas")){
            inicio = getParameter("Inicio");
            fin = getParameter("Fin");
        }
        
        grid.addToToolbar(getInputDate("Inicio", "Fecha inicio", inicio));
        
        grid.addToToolbar(getInputDate("Fin", "Fecha fin", fin));
       
        // Lists active executives by full name; after FormClean nothing is preselected.
        InputSelect ejecutivo = getInputSelect("IdEjecutivo", "Ejecutivo", isValidParameter("FormClean") ? "" : getParameter("IdEjecutivo"), getServerPoolName(), "Select IdEjecutivo, Concat(Nombre,' ',Paterno,' ',Materno) As Nombre From " + getDealerDatabase() + ".Ejecutivos Where Activo <> 0  Order By Nombre");
        ejecutivo.setRequired(false);
        grid.addToToolbar(ejecutivo, "200");
        // Both buttons submit to the same search check; the clear button adds FormClean=1, which
        // makes ValidaBusquedaPage reset the controls and makes the query use its defaults.
        grid.addButton(getSystemImage("actions/filters.png"), "Permite filtrar los resultados").submit("onclick", getURL("cancelacion/ventas/ValidaBusqueda.html"));
        grid.addButton(getSystemImage("actions/clear.png"), "Permite borrar los filtros").submit("onclick", getURL("cancelacion/ventas/ValidaBusqueda.html")).addParameter("FormClean", "1");
        // Cells are filled by position in the row loop, so its setValue calls must follow this
        // column order; the second column receives the product name.
        grid.addColumn("IdVenta", "Clave", 200.0);
        grid.addColumn("Modelo", "Version", 300.0);
        grid.addColumn("NoInventario", "# de Inventario", 200.0);
        grid.addColumn("Seguro", "Seguro", 100.0);
        grid.addColumn("Prospecto", "Entregado a:", 260.0);
        
        grid.addColumn("Factura", "No. Factura", 230.0);
        grid.addColumn("IdColor", "Color Ext.", 200.0);
        grid.addColumn("IdColorInterior", "Color Int.", 200.0);
        grid.addColumn("Facturada", "Fecha de facturación", 180.0);
        grid.addColumn("Entrega", "Fecha de Entrega", 180.0);
        grid.addColumn("VIN", "No. Serie", 250.0);
        grid.addColumn("NoMotor", "No. Motor", 250.0);
        grid.addColumn("Certificado", "Certificado de importación", 220.0);
        grid.addColumn("Ejecutivo", "Ejecutivo que realizo la venta", 260.0);
        
        // Cancelling goes through ValidaGrid.html, which requires a selected IdVenta before
        // opening the detail form.
        frame.addButton(getSystemImage("actions/cancel.png"), "Cancelar Venta", "Permite cancelar ventas").submit("onclick", getURL("cancelacion/ventas/ValidaGrid.html"));
        ConnectionManager connection;
        try{
            // A failure getting the connection is logged as initGrid and skips the close; a query
            // failure is logged under the ConnectionManager label and the connection is still
            // closed. The grid is returned either way.
            connection = getConnectionManager(getServerPoolName());
            try{
                if(connection.executeQuery(getSummarySentence(false))){
                    while (connection.next()){
                    grid.addRow();
                    grid.setValue(connection.getString("IdVenta")); 
                    grid.setValue(connection.getString("Producto"));
                    grid.setValue(connection.getString("NoInventario"));
                    grid.setValue(connection.getString("Seguro"));
                    grid.setValue(connection.getString("Prospecto"));
                    grid.setValue(connection.getString("Factura"));
                    
                    // Each search replaces the previous result, so the exterior name must be
                    // written before the interior search runs; an unmatched id shows Sin color.
                    color.search("IdColor = '" + connection.getString("IdColor") + "'");
                    
                    if(!color.isEmpty())
                        grid.setValue(color.getValue("Nombre"));
                    else
                        grid.setValue("Sin color");
                    
                    color.search("IdColor = '" + connection.getString("IdColorInterior") + "'");
                    if(!color.isEmpty())
                        grid.setValue(color.getValue("Nombre"));
                    else
                        grid.setValue("Sin color");
                    grid.setValue(connection.getString("Facturada"));
                    grid.setValue(connection.getString("Entrega"));
                    grid.setValue(connection.getString("VIN"));
                    grid.setValue(connection.getString("NoMotor"));
                    grid.setValue(connection.getString("Certificado"));
                    grid.setValue(connection.getString("Ejecutivo"));				
				}
			}
		}
		catch( Exception e){
			registerError("initGrid.ConnectionManager", e);
		} 
			connection.close();
		}
		catch( Exception e){ 
			registerError( "initGrid", e );
		}
        return grid;
	}
    
    /**
     * These interface hooks have no body here; the detail form for a sale is built by
     * initFormDatos.
     */
    @Override
    public void initSummary() {}
    @Override
    public void initForm(CommonConstants.TransactionType transactionType) {}

    public void initFormDatos() {
        initForm(transaction, "DatosVenta", "Cancelación de Venta", false, false);
		addForm("FormDatosVenta");
        // Detail colors always come from the brand database, without the multibrand or preowned
        // switch the grid uses.
        Colores color = new Colores(getDatasource(getServerPoolName()), getBrandDatabase());
        Ventas venta = new Ventas(getDatasource(getServerPoolName()), getDealerDatabase());
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        
        // The prospect is found through the sale's IdProspecto, so it depends on the sale search
        // having matched the IdVenta parameter.
        venta.search("IdVenta = '" + escapeSqlValue(getParameter("IdVenta")) + "'");
        prospecto.search("IdProspecto = '" + venta.getValue("IdProspecto") + "'");

		form.addFrame("Datos de la venta");
		form.addRow();
        form.addCol();
        form.add(getViewer("IdVenta", "Clave", venta.getValue("IdVenta")));

        form.addRow();
        form.addCol();
        form.add(getViewer("Nombre", "Nombre", prospecto.getValue("Nombre") + " " + prospecto.getValue("SegundoNombre") + " " + prospecto.getValue("Paterno") + " " + prospecto.getValue("Materno")));

        form.addRow();
        form.addCol();

        color.search("IdColor = '" + venta.getValue("IdColor") + "'");
        if(!color.isEmpty())
            form.add(getViewer("ColorExt", "Color Ext.", color.getValue("Nombre")));
        else
            form.add(getViewer("ColorExt", "Color Ext.", ""));
        
        form.addRow();
        form.addCol();
        color.search("IdColor = '" + venta.getValue("IdColorInterior") + "'");
        if(!color.isEmpty())
            form.add(getViewer("ColorInt", "Color Int.", color.getValue("Nombre")));
        else
            form.add(getViewer("ColorInt", "Color Int.", ""));
        
        form.addRow();
        form.addCol();
        form.add(getViewer("IdInventario", "# de Inventario", venta.getValue("NoInventario")));

        form.addRow();
        form.addCol();
        form.add(getViewer("IdMotor", "No. de Motor", venta.getValue("NoMotor")));

        form.addRow();
        form.addCol();
        form.add(getViewer("FechaFactura", "Fecha de Facturación", venta.getValue("Facturada")));

        form.addRow();
        form.addCol();
        form.add(getViewer("IdFactura", "Factura", venta.getValue("Factura")));
        
        form.addRow();
        form.addCol();
        // Under multi-tracking only statuses with bpm=1 are offered, otherwise the active ones;
        // the sale's IdStatus is preselected.
        String where=isMultiSeguimiento()?" bpm=1 ":" Activo <> 0 ";
        form.add(getInputSelect("IdStatus", "Status", venta.getValue("IdStatus"), getServerPoolName(), "Select IdStatus, Nombre From " + getBrandDatabase() + ".Status Where  "+where+" Order By Nombre"));
    		
    	form.closeFrame();
        frame.add(form);
		
		// Both buttons send fechas=regresar with Inicio, Fin and IdEjecutivo, and these values
		// feed the fechas branch of getSummarySentence so the same range and executive filter can
		// be rebuilt.
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la pantalla anterior").navigateTo("onclick", getURL("cancelacion/ventas/index.html")).addParameter("fechas", "regresar").addParameter("Inicio", getParameterDate("Inicio")).addParameter("Fin", getParameterDate("Fin")).addParameter("IdEjecutivo", getParameter("IdEjecutivo"));
		frame.addButton(getSystemImage("actions/save.png"), "Finalizar", "Permite finalizar la acción").submit("onclick", getURL("cancelacion/ventas/delete.html")).addParameter("fechas", "regresar").addParameter("Inicio", getParameterDate("Inicio")).addParameter("Fin", getParameterDate("Fin")).addParameter("IdEjecutivo", getParameter("IdEjecutivo"));
        
        super.add(frame);
    }
}
