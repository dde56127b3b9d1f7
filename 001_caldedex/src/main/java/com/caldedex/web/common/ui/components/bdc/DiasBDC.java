/*
 * Builds a fixed weekday panel comparing appointments ("Citas") and shows: a bar chart fed from
 * literal numbers, seven per-day indicators that all start at "0", and a legend row below. The
 * constructor assembles everything into one Layout and hands it to the parent with super.add.
 * Element ids are the inherited id plus a suffix, such as id + "Chart".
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

public class DiasBDC extends CommonComponent
{

  protected Frame frame;
  
  /**
   * Opens one row with a 5% lead column, then puts the "Show" legend table in the 45% column and
   * the "Citas" table in the 20% column; each add lands in the column opened last, so the second
   * table is created only after the first is placed.
   */
  private Layout getLabels() {
  	
  	HTMLTable table = new HTMLTable(null, null, null, " height: 40%;");
  	
  	Layout label = new Layout();
  	
  	label.addRow();
  	label.addCol("5%");
  	label.addCol("45%");

  	table.addRow();
  	table.addCol(null, "scorebdclabelavalue", null, null, null, " ");
  	table.addCol(null, "scorebdclabelatitle", null, null, null, "Show ");
  
  	label.add(table);
  	table = new HTMLTable(null, null, null, " height: 40%;");
  	label.addCol("20%");
  	
  	table.addRow();
  	table.addCol(null, "scorebdclabelbvalue", null, null, null, " ");
  	table.addCol(null, "scorebdclabelbtitle", null, null, null, "Citas ");
  	
  	label.add(table);
  	
    return label;
  	
  }

  /**
   * A shaded header row, then one row per day from Lunes to Domingo, each holding a ScoreIndicator
   * whose id is the component id plus the day name, so each day's id is distinct within this
   * panel.
   */
  private HTMLTable getIndicators() {
  	HTMLTable table = new HTMLTable(null, "scorebdcindicator", null, "width: 100%;");
  	
  	table.addRow();
  	table.addCol(null, null, null, "background-color: \t#cfcfcf; text-align: center; width: 100%;", null, "DISTRIBUCI\u00d3N POR D\u00cdA");
  	
  	table.addRow();
  	table.addCol(null, null, null, "width: 50%;");
  	table.add(new ScoreIndicator(id+"Lunes","Lunes","0"));
  	
  	table.addRow();
  	table.addCol(null, null, null, "width: 50%;");
  	table.add(new ScoreIndicator(id+"Martes","Martes","0"));

  	table.addRow();
  	table.addCol();
  	table.add(new ScoreIndicator(id+"Miercoles","Miercoles","0"));

  	table.addRow();
  	table.addCol();
  	table.add(new ScoreIndicator(id+"Jueves","Jueves","0"));

  	table.addRow();
  	table.addCol();
  	table.add(new ScoreIndicator(id+"Viernes","Viernes","0"));

  	table.addRow();
  	table.addCol();
  	table.add(new ScoreIndicator(id+"Sabado","Sabado","0"));

  	table.addRow();
  	table.addCol();
  	table.add(new ScoreIndicator(id+"Domingo","Domingo","0"));

  	// This column is added to the Domingo row after its indicator, leaving an empty trailing cell
  	// there.
  	table.addCol();
  	
    return table;
  }

  private TableView getResults() {
  	return new TableView(id+"Results");
  }

  public DiasBDC(HttpServletRequest request) {
  	super("DiasBDC", "diasbdc", request);
  	
  	Layout layout = new Layout();

  	// Each dataset lists its values in label order, so the value at position n belongs to label n;
  	// e.g. the first "Citas" value, 100, is the Lunes bar.
  	ChartData data = new ChartData(ChartColors.ColorPaletteStyle.Solid);
  	data.addDataSetLabels(new String[] {
  			"Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado", "Domingo"
  	});
  	data.openDataset("Citas");
  	data.addDatasetValue(100);
  	data.addDatasetValue(70);
  	data.addDatasetValue(85);
  	data.addDatasetValue(72);
  	data.addDatasetValue(88);
  	data.addDatasetValue(80);
  	data.addDatasetValue(98);
  	data.closeDataset();
  	data.openDataset("Show");
  	data.addDatasetValue(75);
  	data.addDatasetValue(68);
  	data.addDatasetValue(83);
  	data.addDatasetValue(70);
  	data.addDatasetValue(78);
  	data.addDatasetValue(60);
  	data.addDatasetValue(78);
  	data.closeDataset();
  	
  	 
  	Chart chart = new Chart(id+"Chart", "500px", "250px");
  	chart.createChart(CommonConstants.ChartStyle.Bar, data);
  	
  	layout.addRow();
  	layout.addCol("50%");
  	layout.add(chart);
  	layout.addCol("30%");
  	
  	// Nested layout for the middle column: the first row's column gets nothing, and only the
  	// second row receives the indicator table.
  	Layout ctrlInd = new Layout();  	
  	ctrlInd.addRow("40%");
  	ctrlInd.addCol("100%");
  	
  	ctrlInd.addRow("80%");
  	ctrlInd.addCol("100%");
  	ctrlInd.add(getIndicators());
  	
  	layout.add(ctrlInd);
  	
  	layout.addCol("20%");
  	
  	// The second outer row carries the legend under the chart.
  	layout.addRow();
  	layout.addCol("30%");
  	layout.add(getLabels());
  	layout.addCol("80%%");
  	

  	
  	super.add(layout);
  }

}
