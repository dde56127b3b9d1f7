/*
 * Builds the form for a monthly sales goal for one car and sale type, either for the distributor
 * (tipo true) or for one salesperson (tipo false). initForm loads this year and month's goal
 * record, or starts a new one, and keeps its key values as form parameters. It then calls
 * addDatosMetasVentaCorporativo to show the context and the editable Meta field. For a salesperson
 * it also calls addDatosMetasVentaEjecutivo, which counts sales and prospects since the start of
 * last month and suggests a goal from the conversion rate. Each request value put into SQL goes
 * through escapeLiteral first.
 */
package com.caldedex.web.pages.coaching;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.TiposDeVenta;
import com.caldedex.web.common.database.sicopbdc.MetaVenta;
import com.caldedex.web.common.database.sicopbdc.MetaVentaDistribuidor;
import com.caldedex.web.common.database.sicopdb.Autos;

import java.text.DecimalFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPageMetasVentas extends CALDEDEXCommonComponents 
{

	final protected static String appImage 		= "actions/review.png";
	final protected static String appTitle 		= "Coaching";
	final protected static String appName 			= "Coaching";
	final protected static String appURL				= "coaching/";
	final protected static String appListTitle		= "Listado de Evaluaciones";	
	final protected static String appFocusControl	= "Observaciones";
	
	public FormPageMetasVentas(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, appImage, appTitle, appFocusControl);
	}

	/**
	 * Shows the sale type name, car name, period and month as viewers, and Meta as an integer
	 * input. tipo chooses whether these values come from metaVentaDistribuidor (true) or metaVenta
	 * (false), and the title changes to match.
	 */
	protected Frame addDatosMetasVentaCorporativo(boolean tipo, MetaVenta metaVenta,MetaVentaDistribuidor metaVentaDistribuidor)
	{
		TiposDeVenta	tiposDeVenta;
		Autos 		    autos;
		Frame 			formFrame;
	
	
		formFrame = addForm().addFrame(tipo?"Definición de meta corporativa":"Definición de meta de vendedor");
		
		form.addRow();
		form.addCol();
		tiposDeVenta = new TiposDeVenta(getDatasource(getServerPoolName()), getBrandDatabase());

		// The request parameter IdTipoDeNegocio is matched against the IdTipoDeVenta key.
		tiposDeVenta.search("IdTipoDeVenta='"+escapeLiteral(getParameter("IdTipoDeNegocio"))+"'");		
		form.add(getViewer("TipoDeVenta","Tipo de venta", tiposDeVenta.getValue("Nombre")));
		
		form.addRow();
		form.addCol();
		// Car names are read from the corporate seminuevos catalogue, not from the dealer
		// database.
		autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());			
		autos.search("IdAuto='"+escapeLiteral(getParameter("IdAuto"))+"'");
		form.add(getViewer("Auto","Auto", autos.getValue("Nombre")));
		
		form.addRow();
		form.addCol();
		form.add(getViewer("Periodo", "Periodo", tipo?metaVentaDistribuidor.getValue("Periodo"):metaVenta.getValue("Periodo")));

		form.addRow();
		form.addCol();
		form.add(getViewer("Mes", "Mes", tipo?metaVentaDistribuidor.getValue("Mes"):metaVenta.getValue("Mes")));

		form.addRow();
		form.addCol();
		// Meta is the only editable field in this frame.
		form.add(getInputText("Meta", "Meta", 10, tipo?metaVentaDistribuidor.getValue("Meta"):metaVenta.getValue("Meta"), CommonConstants.InputCaptureType.Integer));
			
		form.closeFrame();
		
		return formFrame;
	}
	
	/**
	 * Counts invoiced sales for the current IdAuto from the first day of last month up to today at
	 * 00:00, so sales made today are not counted. The start is taken from NOW() minus one month,
	 * so it also holds across a year change.
	 */
	public Double  getnumVentas(ConnectionManager connection)
	{
		String	queryVentas ;
		queryVentas = "select count(IdVenta) as numVentas from "+ getDealerDatabase() + ".ventas where Facturada  between  DATE_FORMAT(DATE_SUB(NOW(), INTERVAL 1 MONTH), '%Y-%m-01 00:00:00')  AND  CONCAT(YEAR(NOW()) ,'-', MONTH(NOW()),'-', DAY(NOW()), ' 00:00:00') AND IdAuto = '"+escapeLiteral(getParameter("IdAuto"))+"';  ";
		connection.executeQuery(queryVentas);
		Double numVentas = 0.0; 
		if (connection.next()){
			 numVentas = connection.getDouble("numVentas");
		}
		return numVentas;
	}
	
	/**
	 * Counts prospects for the current IdAuto whose PrimerContacto falls in the same window that
	 * getnumVentas uses. It returns 0.0 when no row comes back. Both counters use the connection
	 * they are given and leave closing it to the caller.
	 */
	public Double  getnumProspectos(ConnectionManager connection)
	{
		String	queryPropectos ;
		queryPropectos = "select count(IdProspecto) as numProspectos from "+ getDealerDatabase() + ".prospectos where PrimerContacto  between  DATE_FORMAT(DATE_SUB(NOW(), INTERVAL 1 MONTH), '%Y-%m-01 00:00:00')  AND  CONCAT(YEAR(NOW()) ,'-', MONTH(NOW()),'-', DAY(NOW()), ' 00:00:00') AND IdAuto = '"+escapeLiteral(getParameter("IdAuto"))+"';  ";
		connection.executeQuery(queryPropectos);
		Double numProspectos = 0.0; 
		if (connection.next()){
			 numProspectos = connection.getDouble("numProspectos");
		}
		return numProspectos;
	}
	
	/**
	 * Both counts share one connection, which the finally block closes even if a step throws. The
	 * expected prospect count comes from the Prospectos request parameter, and Double.parseDouble
	 * throws on a missing or non-numeric value, in which case no frame is returned.
	 */
	protected Frame addDatosMetasVentaEjecutivo(boolean tipo)
	{
		Frame 			formFrame;
	
		
		Double numVentas;
		Double numProspectos;
		Double numProsInter;
		Double conversion;
		Double metasSugerida;
		DecimalFormat format = null;
		
		ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
		try {
		
		numVentas=getnumVentas(connection);
		numProspectos=getnumProspectos(connection);
		numProsInter = Double.parseDouble(getParameter("Prospectos"));
		// Conversion is a percentage: 5 sales over 50 prospects gives (5/50)*100 = 10.0.
		conversion = (numVentas / numProspectos) * 100;
		// Example: 40 expected prospects at 10.0% conversion gives (40*10)/100 = 4, and intValue()
		// truncates it for display.
		metasSugerida = (numProsInter  * conversion) / 100;
		// The pattern #.## keeps at most two decimals and drops trailing zeros, so 10.0 prints as
		// 10 and 33.333 prints as 33.33.
		format = new DecimalFormat("#.##");
		
	
	
		formFrame = addForm().addFrame("Análisis de comportamiento del distribuidor");
		
		form.addRow();
		form.addCol();
		form.add(getViewer("Ventas","Ventas", (numVentas.intValue())+""));
		
		form.addRow();
		form.add(getViewer("Conversion", "Conversion", format.format(conversion)+""));

		form.addRow();
		form.add(getViewer("MetasSugeridas", "Metas sugeridas", (metasSugerida.intValue())+""));
		
			
		form.closeFrame();
		
		} finally {
		connection.close();
		}
		
		return formFrame;
	}

	
	/**
	 * Delete is initialised exactly like Update. Any other transaction skips the lookup, so both
	 * records stay as they were constructed.
	 */
	public void initForm(CommonConstants.TransactionType transaction, boolean tipo)
	{
		MetaVenta metaVenta;
		MetaVentaDistribuidor metaVentaDistribuidor;
		String where;
		
		metaVenta = new MetaVenta(getDatasource(getServerPoolName()), getDealerDatabase());
		metaVentaDistribuidor = new MetaVentaDistribuidor(getDatasource(getServerPoolName()), getBrandDatabase());

		switch (transaction)
		{
			case Update:
			case Delete:
				
				initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { metaVentaDistribuidor, metaVenta});
				
				// Filtro por distribuidor o vendedor del periodo y mes actuales
				where = 
					"IdAuto = '"+escapeLiteral(getParameter("IdAuto"))+"' AND  IdTipoDeVenta='" + escapeLiteral(getParameter("IdTipoDeNegocio"))+"' AND " + (tipo?"IdDistribuidor='" + escapeLiteral(getSessionManager().getString("IdDistribuidor")) + "'":" IdEjecutivo='" + escapeLiteral(getParameter("IdEjecutivo")) + "'") +" AND  Periodo = YEAR(NOW()) AND  MES = MONTH (NOW()); "
					;
				
				// Found or new, the key fields are then overwritten with the current IdAuto,
				// owner, year and month, which ties the record shown to the present period. The
				// same keys are added as parameters so they go along with the submitted form.
				if(tipo)
				{
					if(!metaVentaDistribuidor.search(where))
					{
						// Registro nuevo: meta en cero con el tipo de venta
						metaVentaDistribuidor.setValue("Meta", "0");
						metaVentaDistribuidor.setValue("IdTipoDeVenta", getParameter("IdTipoDeNegocio"));
					}
					
					// For a distributor goal, the owner comes from the session rather than from
					// the request.
					metaVentaDistribuidor.setValue("IdDistribuidor", getSessionManager().getString("IdDistribuidor"));
					metaVentaDistribuidor.setValue("IdAuto", getParameter("IdAuto"));
					metaVentaDistribuidor.setValue("Periodo", getCurrentYear());
					metaVentaDistribuidor.setValue("Mes", getCurrentMonth());
					
					addParameter("IdAuto", getParameter("IdAuto"));
					addParameter("IdTipoDeNegocio", getParameter("IdTipoDeNegocio"));
					addParameter("IdDistribuidor", getSessionManager().getString("IdDistribuidor"));	
				}
				else
				{
					if(!metaVenta.search(where))
					{
						// Registro nuevo: meta en cero con el tipo de venta
						metaVenta.setValue("Meta", "0");
						metaVenta.setValue("IdTipoDeVenta", getParameter("IdTipoDeNegocio"));
					}
					
					// For a salesperson goal, the owner comes from the IdEjecutivo request
					// parameter.
					metaVenta.setValue("IdEjecutivo", getParameter("IdEjecutivo"));
					metaVenta.setValue("IdAuto", getParameter("IdAuto"));
					metaVenta.setValue("Periodo", getCurrentYear());
					metaVenta.setValue("Mes", getCurrentMonth());
					
					addParameter("IdAuto", getParameter("IdAuto"));
					addParameter("IdTipoDeNegocio", getParameter("IdTipoDeNegocio"));
					addParameter("IdEjecutivo", getParameter("IdEjecutivo"));	
				}
				
				break;
		}
		
		initForm(transaction, appName, appTitle, false, false);
	
		form = addForm("DatosProspectosForm");
		
		form.addRow();

		// A distributor goal fills the whole row. A salesperson goal takes half, leaving the
		// second 50% column for the analysis frame.
		form.addCol(tipo?"100%":"50%");

		metaVentaDistribuidor.getValue("Periodo");

		// Echoes the grid position it received back into the form's parameters.
		addParameter("ObjetivosDeVentaGridRow", getParameterInteger("ObjetivosDeVentaGridRow"));
		addParameter("ObjetivosDeVentaGridColumn", getParameterInteger("ObjetivosDeVentaGridColumn"));

		addDatosMetasVentaCorporativo(tipo, metaVenta, metaVentaDistribuidor);
		
		if(!tipo)
		{
			form.addCol("50%");
			addDatosMetasVentaEjecutivo(tipo);
		}
		
		
		
		frame.add(form);
		
		initDefaultButtons(appURL, "", true);
		
		addParameter("tipo", tipo);
		
		super.add(frame);
	}

	/**
	 * Doubles each backslash and each single quote so the value can sit inside a quoted SQL
	 * literal; for example, Don't becomes Don''t. null is returned as is.
	 */
	private static String escapeLiteral(String value)
	{
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
