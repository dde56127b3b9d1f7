/*
 * Draws one executive's daily score over a date range as a line chart, followed by a table of the
 * same daily percentages. getQuery builds a single SELECT, and that query runs three times: once
 * for the chart values, once for the x-axis labels and the flat 100 line, and once inside
 * indicators, which opens and closes its own connection. Because every pass uses the same
 * date-ordered query, values, labels and table cells line up by position.
 */
package com.caldedex.web.common.ui.components.bdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTable;
import com.caldedex.common.web.elements.html.ui.charts.Chart;
import com.caldedex.common.web.elements.html.ui.charts.ChartColors;
import com.caldedex.common.web.elements.html.ui.charts.ChartData;
import com.caldedex.common.web.elements.html.ui.charts.ChartOptions;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.ui.commmon.CommonComponent;

import java.text.DecimalFormat;

import javax.servlet.http.HttpServletRequest;

public class OverallScore extends CommonComponent
{

  protected Frame frame;
  
  /**
   * Percentages are formatted with one decimal and no grouping; e.g. 87.46 becomes "87.5".
   */
  DecimalFormat df = new DecimalFormat("####0.0");
  
  /**
   * Same two-legend layout as the other panels in this package, labelled "Meta" and "Score por
   * día".
   */
  private Layout getLabels() {
  	
  	HTMLTable table = new HTMLTable(null, null, null, " height: 40%;");
  	
  	Layout label = new Layout();
  	
  	label.addRow();
  	label.addCol("5%");
  	label.addCol("45%");

  	table.addRow();
  	table.addCol(null, "scorebdclabelavalue", null, null, null, " ");
  	table.addCol(null, "scorebdclabelatitle", null, null, null, "Meta");
  
  	label.add(table);
  	table = new HTMLTable(null, null, null, " height: 40%;");
  	label.addCol("20%");
  	
  	table.addRow();
  	table.addCol(null, "scorebdclabelbvalue", null, null, null, " ");
  	table.addCol(null, "scorebdclabelbtitle", null, null, null, "Score por d\u00eda");
  	
  	label.add(table);
  	
    return label;
  	
  }

  
  public OverallScore(HttpServletRequest request, String IdEjecutivo, String fechaInicio, String fechaFin) 
  {
  	super("DiasBDC", "diasbdc", request);
  	
  	
  	Layout layout = new Layout();
  	
  	ChartData data = new ChartData(ChartColors.ColorPaletteStyle.Solid);
  	
    ConnectionManager connection = new ConnectionManager(getServerPoolName());
    
  	// First pass: one value per row, PuntosTotal × 100 divided by the sum of the eight *Puntos
  	// columns; e.g. 42 points out of 50 gives "84.0". If every points column is zero, the
  	// floating-point division yields NaN or infinity instead of throwing.
  	data.openDataset("Citas");
    if (connection.executeQuery(getQuery(IdEjecutivo, fechaInicio, fechaFin)))
    {
      while (connection.next()) 
      {
      	// Daily score as a percentage of the total possible points
      	data.addDatasetValue( df.format(connection.getDouble("PuntosTotal")*100.0 / (
      			connection.getInt("TiempoDePrimerIntentoPuntos") +
      			connection.getInt("TiempoDePrimerContactoPuntos") +
      			connection.getInt("IntentadosPuntos") +
      			connection.getInt("ContactoPuntos") +
      			connection.getInt("CitasPuntos") +
      			connection.getInt("InactivosPuntos") +
      			connection.getInt("CierrePuntos") +
      			connection.getInt("VentasPuntos")
      			)) );
      }
    }
  	data.closeDataset();
  	data.openDataset("Show");
  	
    // Second pass adds each row's day-of-month as an x-axis label and a constant 100 to "Show", so
    // the target line has one point per label.
    if (connection.executeQuery(getQuery(IdEjecutivo, fechaInicio, fechaFin)))
    {
      while (connection.next()) 
      {
      	data.addDataSetLabel(connection.getString("Fecha"));
      	data.addDatasetValue(100);
      }
    }
  	
  	data.closeDataset();
  	
  	new ChartOptions();
  	Chart chart = new Chart(id+"Chart", "1230px", "250px");
  	chart.createChart(CommonConstants.ChartStyle.Line, data);
  	
  	layout.addRow();
  	layout.addCol();
  	layout.add(chart);
  	
  	layout.addRow();
  	layout.addCol("50%");
  	layout.add(getLabels());
  	layout.addCol("50%");
  	
  	layout.addRow();
  	layout.addCol();
  	layout.add(indicators(IdEjecutivo, fechaInicio, fechaFin));	
  	
  	// The constructor's connection is closed only after indicators has run with its own
  	// connection.
  	connection.close();

  	
  	super.add(layout);
  }
  
  // Escapes a value for use inside a single-quoted SQL literal
  private static String escapeSqlLiteral(String value)
	{
		// Doubles every backslash and every single quote, e.g. it's becomes it''s; a null argument
		// returns null, which getQuery's string concatenation turns into the text null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
  
  /**
   * Returns one row per day for the executive, with both end dates included as BETWEEN does, in
   * ascending date order. DATE_FORMAT with %d keeps only the two-digit day of month, so a range
   * that crosses a month end runs …, "31", "01", … with no month shown.
   */
  public String getQuery(String idEjecutivo,String fechaInicio,String fechFin)
	{
  	
  	return "SELECT "
  			+"DATE_FORMAT(Fecha,'%d') as Fecha,"
  			+"TiempoDePrimerIntentoPuntosObtenidos,"
  			+"TiempoDePrimerIntentoPuntos,"
  			+"TiempoDePrimerContactoPuntosObtenidos,"
  			+"TiempoDePrimerContactoPuntos,"
  			+"IntentadosPuntosObtenidos,\n"
  			+"IntentadosPuntos,"
  			+"ContactoPuntosObtenidos,"
  			+"ContactoPuntos,"
  			+"CitasPuntosObtenidos,"
  			+"CitasPuntos,"
  			+"InactivosPuntosObtenidos,"
  			+"InactivosPuntos,"
  			+"CierrePuntosObtenidos,"
  			+"CierrePuntos,"
  			+"VentasPuntosObtenidos,"
  			+"VentasPuntos,"
  			+"PuntosTotal "
  			+"FROM "+getDealerDatabase()+".analisisbdcevolucionscore "
  			+"WHERE IdEjecutivo = '" + escapeSqlLiteral(idEjecutivo)+"'"
  			+"  AND Fecha BETWEEN '" + escapeSqlLiteral(fechaInicio)+"' AND '" + escapeSqlLiteral(fechFin)+"' "
  			+"ORDER BY Fecha ASC;";
		
	}

/**
 * First pass adds one column per day, titled with its day of month; second pass fills one cell per
 * day in the same order, using the chart's percentage formula but summing the point columns as
 * doubles.
 */
public TableView indicators(String IdEjecutivo, String fechaIicio, String fechaFin)
	{
		TableView view = new TableView("indicators");
		ConnectionManager connection =new ConnectionManager(getServerPoolName());
		if(connection.executeQuery(getQuery(IdEjecutivo, fechaIicio, fechaFin)))
		{
			while(connection.next())
			{
				
				view.addColumn("Concepto",connection.getString("Fecha"),1.0,CommonConstants.AlignType.Center);
			}	
		}
		
	    view.addRow();
	    if(connection.executeQuery(getQuery(IdEjecutivo, fechaIicio, fechaFin)))
		{
			
			while(connection.next())
			{
				
				view.setValue(df.format(connection.getDouble("PuntosTotal")*100.0 / (
		      			connection.getDouble("TiempoDePrimerIntentoPuntos") +
		      			connection.getDouble("TiempoDePrimerContactoPuntos") +
		      			connection.getDouble("IntentadosPuntos") +
		      			connection.getDouble("ContactoPuntos") +
		      			connection.getDouble("CitasPuntos") +
		      			connection.getDouble("InactivosPuntos") +
		      			connection.getDouble("CierrePuntos") +
		      			connection.getDouble("VentasPuntos")
		      			))+"");
				
				
			}	
		}
	    	
	    	
		
		connection.close();
		
		
		return view;
		
	}

  
}
