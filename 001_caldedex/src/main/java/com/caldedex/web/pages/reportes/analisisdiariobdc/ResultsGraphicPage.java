/*
 * Builds a pie chart and a matching summary table that break down the prospects of one report type
 * (closing, sales or rejected) by a chosen indicator such as car, purchase type or source. The
 * constructor copies the incoming request parameters onto the page and then calls
 * getGeneraGrafica. That method runs the report query, names each row's category through
 * getNombreIndicador and groups the rows with ActualizaDatos. Each group then becomes a chart
 * value and a table row linking to the detail page with its prospect ids, followed by percentages
 * of the row count and a total row.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.amcharts.web.AMChart;
import com.amcharts.web.AMChartDataset;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.TiposDeCompra;
import com.caldedex.web.common.database.caldedex.TiposDePrimerContacto;
import com.caldedex.web.common.database.caldedex.marca.TipoDeRechazo;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.TiposNegocio;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsGraphicPage extends FormPageResultsDetail {
		
	public ResultsGraphicPage(HttpServletRequest request, HttpServletResponse response) {
		super(request,response);
		addParameter("IdConcepto",getParameter("IdConcepto"));
		addParameter("IdAgrupar",getParameter("IdAgrupar"));					
		addParameter("tipoResult",getParameter("tipoResult"));		
		addParameter("AnalisisDiarioBDC",getParameterBoolean("AnalisisDiarioBDC").booleanValue());
		addParameter("AgruparPor",getParameterInteger("AgruparPor"));
		addParameter("AnalizarDPor",getParameterInteger("AnalizarDPor"));
		addParameter("DetalleBDC",getParameterBoolean("DetalleBDC").booleanValue());		
		addParameter("IdSesionToken",getParameter("IdSesionToken"));
		addParameter("TituloGrafica",getParameter("TituloGrafica"));
		
		
		// inicio is false, so the results are pushed through the response script instead of into a
		// supplied chart and div.
		getGeneraGrafica(getParameter("tipoResult"), getParameterInteger("IndicadorAgraficar"),false,null,null);
		
	}
	
	/**
	 * Column 2 is left empty here and gets the percentages only after all groups have been added.
	 */
	protected TableView getResultsTable() {

		TableView tabla = new TableView("TableViewAnálisisdemercado");
			tabla.addColumn("Concepto", "Concepto", 60, CommonConstants.AlignType.Left);
			tabla.addColumn("Indicador", "Indicador", 20, CommonConstants.AlignType.Right);
			tabla.addColumn("Porcentaje", "%", 20, CommonConstants.AlignType.Center);
		
		return tabla;
	
	}
	
	/**
	 * When inicio is true, chart and div must be supplied because the results are written into
	 * them; otherwise both are ignored.
	 */
	public void getGeneraGrafica(String tipoConsulta,int indicadoGrafica, boolean inicio,AMChart chart, HTMLDiv div) {
	
		String indicador = getIndicador(indicadoGrafica);
		// Counts query rows, not groups, and is the divisor for every percentage.
		double total = 0;
			
		//Definicion de variables para generar la grafica de pastel
		AMChartDataset dataset = new AMChartDataset(false);
		TableView view = getResultsTable();
				
		ArrayList<DatosReporteObject> datos = new ArrayList<DatosReporteObject>();
				
		try {

			//Se crea el objeto para manejo de la base de datos
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			
			try {
				double ptotal = 0;
				
				dataset.addIndicator(indicador);
					
				if (connection.executeQuery(getQueryTipoResult(tipoConsulta))) {
					
					while (connection.next()) {
						
						// Each row resolves its category name through extra catalog lookups and is
						// then counted into its group.
						ActualizaDatos(getNombreIndicador(indicadoGrafica,connection),datos, connection.getString("idprospecto"));
						total++;

					} 
					
				}
					
				// Groups are added in first-seen order, and getCrearDatosInfo adds the table row
				// and the dataset value together, so row s and series s describe the same group.
				for(int i=0; i<datos.size() ;i++) {
					
				   getCrearDatosInfo(dataset,view, datos.get(i).getNombre(),datos.get(i).getTotal(),datos.get(i).getProspectos());
				   	
				}
					
				for (int s = 0; s < dataset.getSeriesCount(); s++) {
						
					// Each share is the group count over all rows, so 6 of 10 rows gives 0.6; with
					// no rows there are no series and nothing is divided.
					view.setValue(s,2, getPercentFormat(dataset.getDouble(s,0)/total));
					//**Getpercentformat devuelve el valor en formato %
					ptotal += dataset.getDouble(s,0)/total;
					
				}
					
				view.addTotalRow();
				view.setValue(0, "Total");
				// The total row shows the summed shares: 0.6 + 0.4 gives 1.0 when the rows fall
				// into two groups.
				view.setValue(2, getPercentFormat(ptotal));

			}catch (Exception e) {
				
				// A failure partway through is logged and the connection still closes below;
				// whatever was built up to that point is still sent out.
				registerError("", e);
														
			}
			
			//Se cierra la conexion
			connection.close();

		}catch (Exception e) {
			
			// Catches failures in obtaining the connection itself.
			registerError("", e);
			
		}
					
		if(!inicio) {
			getResponseScript().setContainerContent("graphicsResultsContainer", view.getContent());
			getResponseScript().setChartValues("graphicsPie",dataset.getData());
		}else {
		//***Para generar graficas en cualquier momento y entorno***/
			chart.setDataset(dataset);
			div.setContent(view.getContent());
					
		}
		    
	}
		
	/**
	 * Searches the groups one by one by name. A match adds one to the count and appends the
	 * prospect id after a comma; otherwise a new group starts from the name and id. For rows A(5),
	 * B(7), A(9), group A ends with the ids 5,9.
	 */
	private void ActualizaDatos(String nombre,ArrayList<DatosReporteObject> datos,String prospecto) {
		
		boolean encontrado = false;
		
		for(int i=0; i<datos.size() ;i++) {
		
			if(nombre.equals(datos.get(i).getNombre())) {
				datos.get(i).setTotal(datos.get(i).getTotal() + 1 );
				datos.get(i).setProspectos(datos.get(i).getProspectos() + "," + prospecto);
				encontrado = true;
				break;
			}
			
		}
		
		
		
		if(!encontrado) {
			datos.add(new DatosReporteObject(nombre,prospecto));
		}
	
	}
	
	/**
	 * The name cell links to resultsdetail.html and passes the group's comma-separated ids as
	 * aplicarFiltroGrafica, and the count goes in the Indicador column.
	 */
	private void getCrearDatosInfo(AMChartDataset dataset, TableView view, String dato, int valor,String prospectos) {
			
					dataset.addValue(dato, valor);
					view.addRow();
					HTMLTd cell = view.setValue(dato);
					cell.navigateTo("onclick", getURL("analisis/diariobdc/resultsdetail.html"));
					cell.addParameter("aplicarFiltroGrafica", prospectos);
					cell.addLink();
					view.setValue(valor + "");	
			
	}
		
	/**
	 * Loads the row's prospect first, because types 2, 3 and 5 read its foreign keys. Type 1 uses
	 * IdAuto from the query row, while types 4 and 6 go through an intermediate record (business
	 * type link, rejection) before the catalog name. Any other type returns an empty name, so all
	 * rows fall into one group.
	 */
	private String getNombreIndicador(int tipo,ConnectionManager connection) {
		
		String nombre = "";
		
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
				prospectos.search("IdProspecto = '" + connection.getString("IdProspecto") + "'");
		
		switch (tipo) {
			case 1:
				Autos auto = new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());				
				auto.search("IdAuto = '" + connection.getString("IdAuto") + "'");
				nombre = auto.getValue("Nombre");
				break;
				
			case 2:
				TiposDeCompra compra = new TiposDeCompra(getDatasource(getServerPoolName()), getBrandDatabase());
				compra.search("IdTipoDeCompra = '" + prospectos.getValue("IdTipoDeCompra") + "'");
				nombre	= compra.getValue("Nombre");	
				break;
				
			case 3:
				TiposDePrimerContacto primerContacto = new TiposDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
				primerContacto.search("IdTipoPrimerContacto = '" + prospectos.getValue("IdTipoPrimerContacto") + "'");
				nombre = primerContacto.getValue("Nombre");
				break;
				
			case 4:
				ProspectosTipoDeNegocio prosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
					prosTipoNegocio.search("IdProspecto = '" + connection.getString("IdProspecto") + "'");
					
				TiposNegocio tipoNegocio = new TiposNegocio(getDatasource(getServerPoolName()),getCorporateDatabase());
					tipoNegocio.search("IdTipoNegocio = '" + prosTipoNegocio.getValue("IdTipoNegocio") + "'");		
					
				nombre = tipoNegocio.getValue("Nombre");
				break;
				
			case 5:
				Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()),getBrandDatabase());	
					fuentes.search("IdFuente = '" + prospectos.getValue("IdFuente") + "'");
					
					nombre = fuentes.getValue("Nombre");
				break;
				
			case 6:
				Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
					rechazos.search("IdProspecto = '" + connection.getString("IdProspecto") + "'");
					
				TipoDeRechazo tipoRechazo = new TipoDeRechazo(getDatasource(getServerPoolName()),getBrandDatabase());
					tipoRechazo.search("IdTipoDeRechazo = '" +rechazos.getValue("IdTipoDeRechazo") +"'");
				
				nombre = tipoRechazo.getValue("Nombre");
				break;
			}
		
		return nombre;
	}
		
	/**
	 * Gives the chart indicator key for the same codes 1 to 6 used by getNombreIndicador; any
	 * other code gives an empty key.
	 */
	private String getIndicador(int tipo) {
			
		String indicador = "";
		
		switch (tipo) {
		case 1:
			indicador = "auto";
			break;
		case 2:
			indicador = "tipoCompra";
			break;
		case 3:
			indicador = "primerContacto";
			break;
		case 4:
			indicador = "tipoNegocio";
			break;
		case 5:
			indicador = "fuente";
			break;
		case 6:
			indicador = "rechazo";
			break;
		}
		
		return indicador;
	}
	
	/**
	 * Picks the report query from the session token, the date range and the report filters; any
	 * report type other than the three listed returns an empty query.
	 */
	private String getQueryTipoResult(String tipoConsulta)
	{
		String query = "";
		
		switch (tipoConsulta) {
			case  "ProspectosEnCierre":
				query =	 getQuerysCierre(false,getParameter("IdSesionToken"),getFechaInicio(),getFechaFin(),getFiltrosReporte(false));
				break;
			case  "ProspectosEnVenta":
				query =	 getQuerysVentas(false,getParameter("IdSesionToken"),getFechaInicio(),getFechaFin(),getFiltrosReporte(false));	
				break;
			case  "Rechazados":
				query =	 getQuerysRechazados(getParameter("IdSesionToken"),getFechaInicio(),getFechaFin(),getFiltrosReporte(false));							
				break;
			}
		
		return query;
	}

}
