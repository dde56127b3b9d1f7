/*
 * Shows a KPI panel built from literal numbers: a radar chart comparing previous-month and
 * current-month scores on twelve KPIs, a column of twelve indicators that all start at "0", and a
 * legend row. No request data or database is read. The constructor builds one Layout from the
 * helpers and passes it to the parent with super.add.
 */
package com.caldedex.web.common.ui.components.bdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLTable;
import com.caldedex.common.web.elements.html.ui.charts.Chart;
import com.caldedex.common.web.elements.html.ui.charts.ChartColors;
import com.caldedex.common.web.elements.html.ui.charts.ChartData;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.ui.commmon.CommonComponent;
import com.caldedex.web.common.ui.components.ScoreIndicator;

import javax.servlet.http.HttpServletRequest;

public class ScoreBDC extends CommonComponent
{

  protected Frame frame;
  
  /**
   * The previous-month legend goes into the 28% column. Another column is opened just before the
   * second add, so the current-month legend lands in that unsized column and the 20% column stays
   * empty.
   */
  private Layout getLabels() {
  	
  	HTMLTable table = new HTMLTable(null, null, null, " height: 100%;");
  	
  	Layout label = new Layout();
  	
  	label.addRow();
  	label.addCol("5%");
  	label.addCol("28%");

  	table.addRow();
  	table.addCol(null, "scorebdclabelavalue", null, null, null, " ");
  	table.addCol(null, "scorebdclabelatitle", null, null, null, "Score mes anterior");
  
  	label.add(table);
  	table = new HTMLTable(null, null, null, " height: 100%;");
  	label.addCol("20%");
  	
  	table.addRow();
  	table.addCol(null, "scorebdclabelbvalue", null, null, null, " ");
  	table.addCol(null, "scorebdclabelbtitle", null, null, null, "Score mes actual");
  	
  	label.addCol();
  	label.add(table);
  	
    return label;
  	
  }

  /**
   * A "KPI'S" header row, then one row per KPI in the same order as the chart labels; each
   * indicator id is the component id plus a short key, such as id + "8020Citas".
   */
  private HTMLTable getIndicators() {
  	HTMLTable table = new HTMLTable(null, "scorebdcindicator", null, " width: 100%;");
  	
  	table.addRow();
  	table.addCol(null, null, null, "background-color: \t#cfcfcf; text-align: center; width: 50%;", null, "KPI'S");
  	
  	table.addRow();
  	table.addCol(null, null, null, "width: 50%;");
  	
  	table.add(new ScoreIndicator(id+"Citas","Citas","0"));
  	
  	table.addRow();
  	table.addCol(null, null, null, "width: 50%;");
  	table.add(new ScoreIndicator(id+"Contactos","Contactos","0"));

  	table.addRow();
  	table.addCol();
  	table.add(new ScoreIndicator(id+"TiempoPromAtencion","Tiempo Prom. Atenci\u00f3n","0"));

  	table.addRow();
  	table.addCol();
  	table.add(new ScoreIndicator(id+"TiempoPromContacto","Tiempo Prom. Contacto","0"));

  	table.addRow();
  	table.addCol();
  	table.add(new ScoreIndicator(id+"Confirmadas","Citas Confirmadas","0"));

  	table.addRow();
  	table.addCol();
  	table.add(new ScoreIndicator(id+"RelProspOperador","Relaci\u00f3n Prosp/Operador","0"));

  	table.addRow();
  	table.addCol();
  	table.add(new ScoreIndicator(id+"Show","Show","0"));

  	table.addRow();
  	table.addCol();
  	table.add(new ScoreIndicator(id+"Vendidas","Citas Vendidas","0"));

  	table.addRow();
  	table.addCol();
  	table.add(new ScoreIndicator(id+"PromActVisita","Promedio de Actividad Visita","0"));

  	table.addRow();
  	table.addCol();
  	
  	table.add(new ScoreIndicator(id+"PromActContacto","Promedio de Actividad Contacto","0"));

  	table.addRow();
  	table.addCol();
  	table.add(new ScoreIndicator(id+"8020Citas","80/20 Citas","0"));

  	table.addRow();
  	table.addCol();
  	table.add(new ScoreIndicator(id+"8020Contactos","80/20 Contactos","0"));
  	

    return table;
  }

  private TableView getResults() {
  	return new TableView(id+"Results");
  }

  public ScoreBDC(HttpServletRequest request) {
  	super("ScoreBDC", "score", request);
  	
  	Layout layout = new Layout();

  	// Twelve labels, and each dataset supplies exactly twelve values in that order; e.g. the first
  	// previous-month value, 80, is plotted on the "Citas" axis.
  	ChartData data = new ChartData(ChartColors.ColorPaletteStyle.Solid);
  	data.addDataSetLabels(new String[] {
  			"Citas", "Contactos", "Tiempo Prom. Atenci\u00f3n", "Tiempo Prom. Contacto", "Citas Confirmadas", "Relaci\u00f3n Prosp/Operador", "Show", "Citas Vendidas", "Promedio de Actividad Visita", "Promedio de Actividad Contacto", "80/20 Citas", "80/20 Contactos"
  	});
  	data.openDataset("Score Mes Anterior");
  	data.addDatasetValue(80);
  	data.addDatasetValue(70);
  	data.addDatasetValue(85);
  	data.addDatasetValue(72);
  	data.addDatasetValue(88);
  	data.addDatasetValue(80);
  	data.addDatasetValue(98);
  	data.addDatasetValue(85);
  	data.addDatasetValue(72);
  	data.addDatasetValue(88);
  	data.addDatasetValue(80);
  	data.addDatasetValue(98);
  	data.closeDataset();
  	data.openDataset("Score Mes Actual");
  	data.addDatasetValue(75);
  	data.addDatasetValue(68);
  	data.addDatasetValue(83);
  	data.addDatasetValue(70);
  	data.addDatasetValue(78);
  	data.addDatasetValue(60);
  	data.addDatasetValue(78);
  	data.addDatasetValue(83);
  	data.addDatasetValue(70);
  	data.addDatasetValue(78);
  	data.addDatasetValue(60);
  	data.addDatasetValue(78);
  	data.closeDataset();
  	
  	// The radar style draws each label as an axis, so the two datasets appear as overlapping
  	// outlines on a 400 by 360 pixel canvas.
  	Chart chart = new Chart(id+"Chart", "400px", "360px");
  	chart.createChart(CommonConstants.ChartStyle.Radar, data);
  	
  	layout.addRow();
  	layout.addCol("50%");
  	layout.add(chart);
  	layout.addCol("30%");
  	
  	// Nested layout for the middle column: the first row's column gets nothing, and the second row
  	// holds the KPI indicator table.
  	Layout ctrlInd = new Layout();
  	
  	ctrlInd.addRow("40%");
  	ctrlInd.addCol("100%");

  	ctrlInd.addRow("80%");
  	ctrlInd.addCol("100%");
  	ctrlInd.add(getIndicators());
  	
  	layout.add(ctrlInd);
  	
  	layout.addCol("20%");
  	
  	// The second outer row holds the legend below the chart.
  	layout.addRow();
  	layout.addCol("30");
  	layout.add(getLabels());
  	layout.addCol("80");
  	

  	
  	super.add(layout);
  }

}
