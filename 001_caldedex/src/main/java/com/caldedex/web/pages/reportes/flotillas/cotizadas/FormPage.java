/*
 * Builds a report page on fleet quotes. The page has a filter form for executive, business
 * activity, fleet type and a date range, and its search button posts to the results URL, rendering
 * the response into a div laid out below the filters. A TableView definition describes the result
 * columns. The public helpers build SQL text, often from request parameters, and run it through a
 * ConnectionManager from the server pool, returning a default value when nothing is found or an
 * exception is reported through registerError. Sales and status lookups chain: getstatusCotizacion
 * calls getUnidadesVendidas, which sums getUnidadesVendidass counts for each proposed vehicle row.
 */
package com.caldedex.web.pages.reportes.flotillas.cotizadas;

import com.aire.common.utilities.CommonConstants.AlignType;
import com.aire.common.utilities.CommonConstants.TransactionType;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface 
	{
		
	/**
	 * The image path, name and focus control constants are the ones handed to the superclass
	 * constructor; the title, list title and URL constants sit alongside them.
	 */
	protected final static String appImage = "actions/app.png";
	protected final static String appTitle = "Reporte Flotillas Cotizadas";
	protected final static String appName = "Reporte Flotillas Cotizadas";
	protected final static String appURL = "reporte/flotillas/cotizadas";
	protected final static String appListTitle = "Reporte Flotillas Cotizadas";
	protected final static String appFocusControl = "IdProspecto";
	
	
	/**
	 * Only passes the request, response and page constants up; the form is not built here but by
	 * initForm, which IndexPage calls right after construction.
	 */
	public FormPage(HttpServletRequest request, HttpServletResponse response)
		{
		super(request, response, appImage, appName, appFocusControl);
		}
	
	/**
	 * Every call throws UnsupportedOperationException, so nothing may rely on this page producing
	 * a summary sentence.
	 */
	@Override
	public String getSummarySentence(boolean forSummaray)
		{
		throw new UnsupportedOperationException("Not supported yet.");
		}
	
	
	/**
	 * initApplicationFrame runs first because the rest of the method works on frame; the filter
	 * panel is filled, then the results layout is added, and the whole frame is attached to the
	 * page last.
	 */
	@Override
	public void initForm(TransactionType transaction)
		{
		initApplicationFrame("Resultados - Análisis Flotillas", false, false); 
        // The filter panel gets a single row and column, and the form built below is added into it
        // at the end of the filter section.
        Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
		
        layout.addRow();
        layout.addCol("100%");
		form = addForm("Análisis");
		form.addRow("40px");
        form.addCol(".5%");
        
        InputSelect ejecutivo = getInputSelect("IdExecutive", "Ejecutivo");
		ejecutivo.addOption("", "(TODOS)");
		ejecutivo.addOptions(getServerPoolName(), "Select IdEjecutivo, concat(Nombre, ' ', Paterno, ' ', Materno) as Nombre  From " + getDealerDatabase() + ".ejecutivos where activo=1 order by Nombre asc");
		form.add(ejecutivo);
		
		form.addRow("40px");
        form.addCol(".5%");
        // Same pattern as the executive list, but the options come from active rows of the brand
        // database's flotillasactividadempresa table.
        InputSelect actividadEmpresa = getInputSelect("IdActividadEmpresa", "Actividad Empresarial");
		actividadEmpresa.addOption("", "(TODOS)");
		actividadEmpresa.addOptions(getServerPoolName(), "Select IdActividadEmpresa, Nombre  From " + getBrandDatabase() + ".flotillasactividadempresa where activo=1 order by Nombre asc");
		form.add(actividadEmpresa);
	
		form.addRow("40px");
        form.addCol(".5%");
        // Unlike the other selects, "all" here is the non-empty code "T"; "N" and "R" pick new or
        // replacement fleets.
        InputSelect tipoFlotilla = getInputSelect("tipoFlotaFiltro", "Tipo de Flota");
        tipoFlotilla.addOption("T", "(TODOS)");
        tipoFlotilla.addOption("N", "Flotilla Nueva");
        tipoFlotilla.addOption("R", "Flotilla de Reemplazo");
        form.add(tipoFlotilla);
        
        form.addRow("40px");
        form.addCol("30%");
        // The start date is given the current year, the current month and day 1, while the end
        // date gets no initial values.
        form.add(getInputDate("FechaInicio", "Fecha Inicio",getCurrentYear(),getCurrentMonth(),1));
        form.addCol(".5%");
        
        form.addRow("40px");
        form.addCol(".8%");
        form.addCol("30%");
        form.add(getInputDate("FechaFin", "Fecha fin"));
        form.addCol(".5%");
        form.addRow("40px");
        form.addCol(".5%");
        form.addCol("90%");
        form.addCol("3%");
        // The submit target id must match the div id created in getResultsLayout; renaming one
        // without the other leaves the results of results.html with no container to render into.
        // The extra parameter boton=buscar travels with the request.
        form.add(new Button("buscar", getSystemImage("actions/search.png"), "Aplica los filtros proporcionados")
				.addParameter("boton", "buscar").submit("onclick", getURL("reporte/flotillas/cotizadas/results.html"),
						false, "AnalisisFlotillasCotizadasResultsContainer")
		);
		 form.addCol("2%");
		 
		
		layout.add(form);
        
		layout.addRow();
		layout.addCol();
		
		
		// Added after the filter panel so the results container renders below the filters.
		frame.add(getResultsLayout());
		
		super.add(frame);
		}
	
	
	
	/**
	 * Declares thirteen columns, each with a field key, header text, width and alignment, and
	 * returns the TableView without rows.
	 */
	protected TableView getResultsTable()
		{
		TableView tableview = new TableView("TableViewReporteFlotillasCotizadas"); 
		tableview.addColumn("Ejecutivo", "Ejecutivo", 25.0, AlignType.Left);
		tableview.addColumn("Fecha", "Fecha", 10.0, AlignType.Center);
		tableview.addColumn("Empresa", "Empresa", 20.0, AlignType.Left);
		tableview.addColumn("TipoNegocioEmpresa", "Actividad", 12.0, AlignType.Center);
		tableview.addColumn("TipoClienteEmpresa", "Tipo de Cliente", 12.0, AlignType.Center);
		tableview.addColumn("Marca", "Marca", 15.0, AlignType.Center);
		tableview.addColumn("P1", "Propuesta 1", 15.0, AlignType.Center);
		tableview.addColumn("P1", "Propuesta 2", 15.0, AlignType.Center);
		tableview.addColumn("P1", "Propuesta 3", 15.0, AlignType.Center);
		tableview.addColumn("UnicadesCotizadas", "Unidades Cotizadas", 10.0, AlignType.Center);
		tableview.addColumn("EstadoCotizacion", "Estado de la Cotizacion", 15.0, AlignType.Center);
		tableview.addColumn("Cierre", "Plazo", 10.0, AlignType.Center);
		tableview.addColumn("UnidadesVendidas", "Unidades Vendidas", 10.0, AlignType.Center); 
		return tableview;
		}
	
	/**
	 * Holds only an empty div whose id is the one the search button's submit writes its response
	 * into.
	 */
	protected Layout getResultsLayout()
		{
		Layout resultslayout = new Layout("98%", "100%");
		resultslayout.addRow();
		resultslayout.addCol();
		HTMLDiv contenedor = new HTMLDiv("AnalisisFlotillasCotizadasResultsContainer", null, null, "width: 100%;");
		resultslayout.add(contenedor);	
		
			
		return resultslayout; 
		}
	
	/**
	 * Returns one row per prospect with a first-contact date in the range. Five dealer tables are
	 * joined: current products e, products of interest a, business b, prospects c and executives
	 * d. The group by b.IdProspecto collapses the several product rows of a prospect into one.
	 */
	public String getSentenceAnalisisFlotillasCotizadas(String inicio, String fin)
		{
		// w collects optional AND clauses, one per request parameter that passes isValidParameter;
		// with none, only the joins, sale type and date range filter the rows.
		String w =
			 "";
		if (isValidParameter("IdExecutive"))
			w += "    and c.IdPropietario='" + sqlValue(getParameter("IdExecutive")) + "' ";
		
		if (isValidParameter("IdCantidad"))
			w += "    and a.cantidad='" + sqlValue(getParameter("IdCantidad")) + "' ";
		
		if (isValidParameter("IdAuto"))
			w += "    and a.IdAuto='" + sqlValue(getParameter("IdAuto")) + "' ";
		
		if (isValidParameter("Modelo"))
			w += "    and a.Modelo='" + sqlValue(getParameter("Modelo")) + "' ";
		
		if (isValidParameter("IdProducto"))
			w += "    and a.IdProducto='" + sqlValue(getParameter("IdProducto")) + "' ";
		
		 // The range spans inicio 00:00:00 through fin 23:59:59, so passing the same day for both
		 // covers that whole day.
		 return
		     "Select   \n" +
             "     distinct a.IdProceso,  b.IdProspecto,  c.IdPropietario, b.IdStatus, \n" +
             "	concat(d.Nombre, ' ', d.Paterno,' ', d.Materno) as Ejecutivo, c.empresa,\n" +
             "	Date_Format(b.PrimerContacto, '%d/%m/%Y') As Fecha" + 
             "	FROM \n" +
             (getDealerDatabase() + ".prospectostipoproductosactuales e,\n") + 
             (getDealerDatabase() + ".prospectostipoproductodeinteres a,\n") + 
             (getDealerDatabase() + ".prospectostiponegocio b, \n")  +
             (getDealerDatabase() + ".prospectos c, \n") +
             (getDealerDatabase() + ".ejecutivos d\n") +
             "Where\n" +
             "	e.IdProceso=a.IdProceso and a.IdProceso=b.IdProceso\n" +
             "     and b.IdProspecto=c.IdProspecto\n" +
             "	and c.IdPropietario=d.IdEjecutivo \n" +
             "     and c.IdTipoDeVenta='" + getParametroDeSistema("TipoDeVenta", "Flotillas") + "' \n" +
             "     and b.PrimerContacto between '" + sqlValue(inicio) + " 00:00:00' and '" + sqlValue(fin) + " 23:59:59' \n" +
             w + " group by b.IdProspecto\n" +
             " Order by b.IdProspecto;";
		}
	
/**
 * Takes the same filters as getSentenceAnalisisFlotillasCotizadas, but with no current-products
 * join and no grouping it returns one row per product-of-interest line. Each row carries the
 * vehicle, model, product, color, quantity as UCotizadas and that line's own date and time.
 */
public String getSentenceAnalisisFlotillasCotizadass(String inicio, String fin)
		{
		String w =
			 "";
		if (isValidParameter("IdExecutive"))
			w += "    and c.IdPropietario='" + sqlValue(getParameter("IdExecutive")) + "' ";
		
		if (isValidParameter("IdCantidad"))
			w += "    and a.cantidad='" + sqlValue(getParameter("IdCantidad")) + "' ";
		
		if (isValidParameter("IdAuto"))
			w += "    and a.IdAuto='" + sqlValue(getParameter("IdAuto")) + "' ";
		
		if (isValidParameter("Modelo"))
			w += "    and a.Modelo='" + sqlValue(getParameter("Modelo")) + "' ";
		
		if (isValidParameter("IdProducto"))
			w += "    and a.IdProducto='" + sqlValue(getParameter("IdProducto")) + "' ";
		
		 // Rows are ordered by the Fecha alias, which is the formatted text, and then by executive
		 // and prospect.
		 return
		     "Select   \n" +
             "	 distinct a.IdProceso, a.Partida, c.IdPropietario, b.IdProspecto, \n" + 
             "	 concat(d.Nombre, ' ', d.Paterno,' ', d.Materno) as Ejecutivo, c.empresa,\n" +
             "      a.IdAuto, a.Modelo, a.IdProducto, a.IdColor,  a.cantidad as UCotizadas, \n" +
             "      Date_Format(a.Fecha, '%d/%m/%Y %H:%i') As Fecha\n" +
             "FROM \n" +
             (getDealerDatabase() + ".prospectostipoproductodeinteres a,\n") + 
             (getDealerDatabase() + ".prospectostiponegocio b, \n")  +
             (getDealerDatabase() + ".prospectos c, \n") +
             (getDealerDatabase() + ".ejecutivos d\n") +
             "Where\n" +
             "	a.IdProceso=b.IdProceso\n" +
             "     and b.IdProspecto=c.IdProspecto\n" +
             "	and c.IdPropietario=d.IdEjecutivo \n" +
             "     and c.IdTipoDeVenta='" + getParametroDeSistema("TipoDeVenta", "Flotillas") + "' \n" +
             "     and b.PrimerContacto between '" + sqlValue(inicio) + " 00:00:00' and '" + sqlValue(fin) + " 23:59:59'\n" +
             w + " Order by Fecha desc, Ejecutivo, b.IdProspecto;";	
		}
	
	/**
	 * Returns the Nombre of the first flotillasactividadempresa row with this id, or "" when none
	 * matches or an error is registered.
	 */
	public String getActividadEmpresa(String IdActividadEmpresa)
    	{
        ConnectionManager conn = null;
        String id = "";
        try
	        {
            conn = getConnectionManager(getServerPoolName());
        	// The inner catch handles query failures so that conn.close() below still runs; if
        	// getConnectionManager itself throws, the outer catch handles it.
        	try
                {
                 String s= "SELECT * FROM " + getBrandDatabase() + ".flotillasactividadempresa where IdActividadEmpresa='" + sqlValue(IdActividadEmpresa) + "';";
	             if(conn.executeQuery(s) && conn.next())
	                 id = conn.getString("Nombre");
                }catch (Exception e)
                    {
                     registerError("", e);
                    }
        conn.close();
	        }
	    catch (Exception e)
	        {
	         registerError("", e);
	        }
        return id;
    	}
	
	/**
	 * Same shape as getActividadEmpresa, reading Nombre from the brand database's
	 * flotillastipoflota by IdTipoFlota; "" on no match or error.
	 */
	public String getTipoClienteEmpresa(String IdTipoFlota)
    	{
        ConnectionManager conn = null;
        String id = "";
        try
	        {
            conn = getConnectionManager(getServerPoolName());
        	try
                {
                 String s= "SELECT * FROM " + getBrandDatabase() + ".flotillastipoflota where IdTipoFlota='" + sqlValue(IdTipoFlota) + "';";
	             if(conn.executeQuery(s) && conn.next())
	                 id = conn.getString("Nombre");
                }catch (Exception e)
                    {
                     registerError("", e);
                    }
        conn.close();
	        }
	    catch (Exception e)
	        {
	         registerError("", e);
	        }
        return id;
    	}
	
	/**
	 * Reads the IdAuto of each product-of-interest row of proceso whose Partida also appears in
	 * the current-products table for that proceso. For each one it finds the vehicle in Autos and
	 * then its brand in Marcas, both objects being created once and reused by search on each row.
	 * The result is "" when there are no rows.
	 */
	public String getMarcaPropuesta(String proceso, String propuesta)
		{
		ConnectionManager conn = null;
		String id = "";
		try
        	{
			conn = getConnectionManager(getServerPoolName());			
			Marcas mca = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            Autos nombreAutos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            try
            	{
                 String s= "Select   \n" +
        				"    IdAuto\n" + 
        				"FROM \n"+
        				( getDealerDatabase() +".prospectostipoproductodeinteres \n") +
        				"Where\n" + 
        				"	 Partida in (SELECT distinct(partida) FROM " + getDealerDatabase() + ".prospectostipoproductosactuales \n" +
        				"					where IdProceso='" + proceso + "')\n" + 
        				"     and IdProceso='" + proceso + "';";
                 if(conn.executeQuery(s))
        	         while(conn.next())
        	            {
        	             nombreAutos.search(" IdAuto = '" + conn.getString("IdAuto") + "' ");
        	             mca.search("IdMarca='" + nombreAutos.getValue("IdMarca") + "'" );
        	             // The check that follows compares id with the value just assigned to it,
        	             // so after the loop id holds the brand name of the last row read.
        	             id = mca.getValue("Nombre"); 
        	             if(id.equals(mca.getValue("Nombre")))
        	                 id = mca.getValue("Nombre");
        	             else
        	                 id= mca.getValue("Nombre") + "/\n" + id;
        	            }            	
                }
            catch (Exception e)
            	{
                 registerError("getAutosPropuesta", e);
                }
                
        	conn.close();
	        }
	    catch (Exception e)
	        {
	         registerError("getAutosPropuesta", e);
	        }		
		return id;
		}
	
	
	
	/**
	 * For every product-of-interest row of proceso, looks up the vehicle Nombre and prepends it
	 * with "/\n". Rows read as A then B give "B/\nA/\n", and no rows give "".
	 */
	public String getAutosPropuestaN(String proceso)
	{

		ConnectionManager conn = null;
		String id = "";
		try
        	{
			conn = getConnectionManager(getServerPoolName());
            try
            	{
                 String s= "Select   \n" +
        				"    IdAuto\n" + 
        				"FROM \n"+
        				( getDealerDatabase() +".prospectostipoproductodeinteres \n") +
        				"Where\n" + 
        				"	 IdProceso='" + proceso + "';";
                 if(conn.executeQuery(s))
        	         while(conn.next())
        	            {
        	            	 Autos nombreAutos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        	             nombreAutos.search(" IdAuto = '" + conn.getString("IdAuto") + "' ");
        	             
        	                 id= nombreAutos.getValue("Nombre") + "/\n" + id;
        	            }            	
                }
            catch (Exception e)
            	{
                 registerError("getAutosPropuesta", e);
                }
                
        	conn.close();
	        }
	    catch (Exception e)
	        {
	         registerError("getAutosPropuesta", e);
	        }		
		return id;		
	}
	
	/**
	 * Like getAutosPropuestaN, but only rows whose Partida exists among the current products of
	 * proceso and whose Propuesta equals propuesta are used. propuesta is inserted without quotes,
	 * so it has to be numeric text.
	 */
	public String getAutosPropuesta(String proceso, String propuesta)
		{

		ConnectionManager conn = null;
		String id = "";
		try
        	{
			conn = getConnectionManager(getServerPoolName());
            try
            	{
                 String s= "Select   \n" +
        				"    IdAuto\n" + 
        				"FROM \n"+
        				( getDealerDatabase() +".prospectostipoproductodeinteres \n") +
        				"Where\n" + 
        				"	 Partida in (SELECT distinct(partida) FROM " + getDealerDatabase() + ".prospectostipoproductosactuales \n" +
        				"					where IdProceso='" + proceso + "')\n" + 
        				"	 and Propuesta=" + propuesta + "\n" + 
        				"     and IdProceso='" + proceso + "';";
                 if(conn.executeQuery(s))
        	         while(conn.next())
        	            {
        	            	 Autos nombreAutos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        	             nombreAutos.search(" IdAuto = '" + conn.getString("IdAuto") + "' ");
        	                 id= nombreAutos.getValue("Nombre") + "/\n" + id;
        	            }            	
                }
            catch (Exception e)
            	{
                 registerError("getAutosPropuesta", e);
                }
                
        	conn.close();
	        }
	    catch (Exception e)
	        {
	         registerError("getAutosPropuesta", e);
	        }		
		return id;
		}
		
	
	/**
	 * Returns the Renovacion of the first flotillas row for the prospect, formatted as
	 * day/month/year hour:minute, or "" when there is none.
	 */
	public String getCierreRenovacion(String IdProspecto)
		{
		ConnectionManager conn = null;
		String cierre = "";
		try
        	{
			conn= getConnectionManager(getServerPoolName());
            try
            	{
                 String s= "SELECT Date_Format(Renovacion, '%d/%m/%Y %H:%i') As Renovacion FROM " + getDealerDatabase() + ".flotillas where IdProspecto='" + sqlValue(IdProspecto) + "';";
                 if(conn.executeQuery(s) && conn.next())
        	         cierre = conn.getString("Renovacion");                         	             	            	
                }
            catch (Exception e)
            	{
                 registerError("getCierreRenovacion", e);
                }
                
        	conn.close();
	        }
	    catch (Exception e)
	        {
	         registerError("getCierreRenovacion", e);
	        }
		return cierre;		
		}
	
	/**
	 * Sums cantidad over the products of interest of the process, with "0" kept on error. When no
	 * rows match, SUM still returns one row holding NULL, so the result is whatever getString
	 * yields for NULL.
	 */
	public String getUnidadesCotizadasN(String IdProceso)
		{
		ConnectionManager conn = null;
		String total = "0";
		String s = "SELECT sum(cantidad) as total FROM " + getDealerDatabase() + ".prospectostipoproductodeinteres where IdProceso='" + sqlValue(IdProceso) + "';";
		try
			{
			conn = getConnectionManager(getServerPoolName());
			try
              {
               if(conn.executeQuery(s) && conn.next())
                   total = conn.getString("total");
              }catch (Exception e)
                  {
                   registerError("getUnidadesCotizadas", e);
                  }
		conn.close();
			}
		catch (Exception e)
			{
			 registerError("getUnidadesCotizadas", e);
			}
		return total;
		}
	
	
	
	/**
	 * Same sum as getUnidadesCotizadasN, but taken over the current-products table.
	 */
	public String getUnidadesCotizadas(String IdProceso)
		{
		ConnectionManager conn = null;
		String total = "0";
		String s = "SELECT sum(cantidad) as total FROM " + getDealerDatabase() + ".prospectostipoproductosactuales where IdProceso='" + sqlValue(IdProceso) + "';";
		try
			{
			conn = getConnectionManager(getServerPoolName());
			try
              {
               if(conn.executeQuery(s) && conn.next())
                   total = conn.getString("total");
              }catch (Exception e)
                  {
                   registerError("getUnidadesCotizadas", e);
                  }
		conn.close();
			}
		catch (Exception e)
			{
			 registerError("getUnidadesCotizadas", e);
			}
		return total;
		}
	
	/**
	 * For each product-of-interest row of proceso, counts the sales of IdProspecto with the same
	 * vehicle, model, product and color, and adds up those counts. For example, rows counting 2
	 * and 1 give 3.
	 */
	public int getUnidadesVendidasN(String proceso, String IdProspecto)
		{
		ConnectionManager conn = null;
		int total = 0;
		String auto = "";
		String modelo = "";
		String producto = "";
		String color = "";
		try
        	{
			conn = getConnectionManager(getServerPoolName());
            try
            	{
                 String s= "Select   \n" +
        				"    IdAuto, Modelo, IdProducto, IdColor\n" + 
        				"FROM \n"+
        				( getDealerDatabase() + ".prospectostipoproductodeinteres \n") +
        				"Where\n" + 
        				"	  IdProceso='" + proceso + "';";
                 if(conn.executeQuery(s))
        	         while(conn.next())
        	            { 
        	             auto = conn.getString("IdAuto");
        	             modelo = conn.getString("Modelo");
        	             producto = conn.getString("IdProducto");
        	             color = conn.getString("IdColor");
        	             // The count arrives as text and is parsed here; a parse failure jumps to
        	             // the inner catch and returns the total accumulated so far.
        	             total =  Integer.parseInt(getUnidadesVendidass(IdProspecto, auto, modelo ,producto ,color)) + total;
        	            }
                }
            catch (Exception e)
            	{
                 registerError("getUnidadesVendidas", e);
                }
		conn.close();
        	}
		catch (Exception e)
			{
			registerError("getUnidadesVendidas", e);
			}
		return total;
		}	
	
	/**
	 * Same summation as getUnidadesVendidasN, limited to rows whose Partida also appears among the
	 * current products of proceso.
	 */
	public int getUnidadesVendidas(String proceso, String IdProspecto)
	{
	ConnectionManager conn = null;
	int total = 0;
	String auto = "";
	String modelo = "";
	String producto = "";
	String color = "";
	try
    	{
		conn = getConnectionManager(getServerPoolName());
        try
        	{
             String s= "Select   \n" +
    				"    IdAuto, Modelo, IdProducto, IdColor\n" + 
    				"FROM \n"+
    				( getDealerDatabase() + ".prospectostipoproductodeinteres \n") +
    				"Where\n" + 
    				"	 Partida in (SELECT distinct(partida) FROM " + getDealerDatabase() + ".prospectostipoproductosactuales \n" +
    				"					where IdProceso='" + proceso + "')\n" + 
    				"     and IdProceso='" + proceso + "';";
             if(conn.executeQuery(s))
    	         while(conn.next())
    	            { 
    	             auto = conn.getString("IdAuto");
    	             modelo = conn.getString("Modelo");
    	             producto = conn.getString("IdProducto");
    	             color = conn.getString("IdColor");
    	             total =  Integer.parseInt(getUnidadesVendidass(IdProspecto, auto, modelo ,producto ,color)) + total;
    	            }
            }
        catch (Exception e)
        	{
             registerError("getUnidadesVendidas", e);
            }
		conn.close();
    	}
	catch (Exception e)
		{
		registerError("getUnidadesVendidas", e);
		}
	return total;
	}
	
	/**
	 * Counts ventas rows matching the prospect and all four vehicle attributes. COUNT(*) always
	 * yields one row, so the result is "0" only for no match or on an error.
	 */
	public String getUnidadesVendidass(String IdProspecto, String auto, String modelo, String producto, String color)
		{
		ConnectionManager conn = null;
		String total = "0";
        String s = "SELECT \n" +
        		"	count(*) as total\n" +
        		"FROM \n" + 
        		getDealerDatabase() + ".ventas \n" + 
        		"WHERE \n" +
        		"	 IdProspecto = '" + IdProspecto + "'\n" +
        		"	AND IdAuto = '" + auto + "' \n"+
        		"	AND Modelo = '" + modelo + "' \n" +
        		"	AND IdProducto = '" + producto + "' \n" +				
				"	AND IdColor = '" + color + "'";	
        		try
        			{
        			conn = getConnectionManager(getServerPoolName());
        			try
                      {
                       if(conn.executeQuery(s) && conn.next())
                           total = conn.getString("total");
                      }catch (Exception e)
                          {
                           registerError("getUnidadesVendidas", e);
                          }
				conn.close();
        			}
        		catch (Exception e)
        			{
        			 registerError("getUnidadesVendidas", e);
        			}
        		return total;
		}	
	
	/**
	 * Classifies one quoted line as "Ganado", "Rechazado" or "Pendiente", and returns "" if an
	 * exception is registered before s is set.
	 */
	public String getstatusCotizacion(String IdProspecto, String proceso, String partida, String auto, String modelo, String version, String color)
		{
		ConnectionManager conn = null;
		String auto2 = "";
		String modelo2 = "";
		String version2 = "";
		String color2 = "";
		String s = "";
		boolean venta = false;
        String datos = "Select \n" +
        		"	IdProceso, partida, IdAuto, Modelo, IdProducto, IdColor \n" +
        		"FROM \n" + 
        		getDealerDatabase() + ".prospectostipoproductodeinteres \n" + 
        		"WHERE \n"+
        		"	IdProceso='" + proceso + "' and partida='" + partida + "';";
        try
			{
			conn = getConnectionManager(getServerPoolName());
			try
              {
               if(conn.executeQuery(datos))
                   while(conn.next()) 
                	   {
                	    // Passes IdProspecto in the proceso position and an empty prospect id.
                	    // Each call opens its own connection while conn is still open, and a zero
                	    // result records the current row's values and sets venta.
                	    if (getUnidadesVendidas(IdProspecto, "") == 0)
                	    	{
                	    	auto2 = conn.getString("IdAuto");
                	    	modelo2 = conn.getString("Modelo");
                	    	version2 = conn.getString("IdProducto");
                	    	color2 = conn.getString("IdColor");
                	    	 venta = true;
                	    	}
                	   }
               if(venta)
            	   {
            	   // Only the values of the last recorded row are compared, with version matched
            	   // against IdProducto. All four equal gives "Ganado", while any single
            	   // difference gives "Rechazado".
            	   if(auto2.equals(auto) && modelo2.equals(modelo) && version2.equals(version) && color2.equals(color))
            		   s = "Ganado";
            	   else
            		   s = "Rechazado";
            	   }
            	   else
	            	   {
	            	   s  = "Pendiente";  
	            	   }
              }
			  catch (Exception e)
                  {
                   registerError("getUnidadesVendidas", e);
                  }
        	  conn.close();
			}
		    catch (Exception e)
			{
			registerError("getUnidadesVendidas", e);
			}
        return s;
		}	
		
	/**
	 * Doubles backslashes and single quotes, so it's becomes it''s and a\b becomes a\\b. A null
	 * input returns null, which the surrounding concatenation turns into the text null.
	 */
	private static String sqlValue(String value)
		{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
		}
	
	/**
	 * Always throws UnsupportedOperationException; this page has no summary view.
	 */
	@Override
	public void initSummary()
		{
		throw new UnsupportedOperationException("Not supported yet.");
		}
	}
