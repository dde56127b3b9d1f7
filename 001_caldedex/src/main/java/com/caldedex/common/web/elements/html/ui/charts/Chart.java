package com.caldedex.common.web.elements.html.ui.charts;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLCanvas;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTable;

/**
 * This class represents the most base version of a chart control. It only requires a name, width and height for creation.
 * Due to the nature of the chart.js library, it sometimes is necessary to set a fixed height.
 * 
 * <br/>
 * General use code:<br/>
 * <br/>
 * <pre><code>
 *   // Create the chart
 *   Chart chart = new Chart("chartMachine", null, "400px", "100px");
 * 
 *   // Add data
 *   ChartData data = new ChartData();
 * 
 *   data.addData("Paper", 600);
 *   data.addData("Metal", 200);
 *   data.addData("Tires", 900);
 * 
 *   // Create the chart
 *   chart.createChart(CommonConstants.ChartStyle.Doughnut, data);
 * 
 *   // Get the control's html code
 *   String output = chart.getContent();
 * </code></pre>
 * 
 * Anyway, there are several utilities and helpers that are very useful when working with these several chart styles or
 * chart data but still the control defined in this class is the same.
 * 
 */
public class Chart
    extends HTMLControl
    implements CommonConstants
    {
    // Private properties
    // ==================
    private final String height;
    private final String width;

    // Constructor
    // ===========
    /**
     * Creates a new chart
     * @param id the name for the chart
     * @param width the width for the chart
     * @param height the height for the chart
     */
    public Chart(String id, String width, String height)
        {
        this(id, null, width, height);
        }

    /**
     * Creates a new chart
     * @param id the name for the chart
     * @param title the title for the chart
     * @param width the width for the chart
     * @param height the height for the chart
     */
    public Chart(String id, String title, String width, String height)
        {
        // The id is used both as the canvas element id and as the prefix of the generated script
        // variables, so it must be a valid script identifier and unique on the page.
        super(id, "chart");

        this.height = height;
        this.width = width;

        // Width and height are CSS lengths placed verbatim into inline styles; the table, the
        // wrapper div and the canvas all share them so the chart fills the cell.
        HTMLTable table = new HTMLTable(null, null, null, "height: " + height + "; width: " + width + ";");
        // The canvas is made 40 units shorter than the given height, leaving room inside the cell;
        // for "100px" this assumes getInteger reads 100 and gives a height of 60.
        HTMLCanvas canvas = new HTMLCanvas(id, className, null,
                                           "height: " + (getInteger(height) - 40) + "px; width: " + width + ";");

        HTMLDiv div = new HTMLDiv(id + "Display", className + "display", "align='center'",
                                  "position: relative; height: " + height + "; width: " + width + "; ");
        div.add(canvas);

        // The title row is only added when a title is given, so a chart without a title has a
        // single display row.
        if (title != null)
            {
            table.addRow();
            table.addCol(null, className + "title", null, null, null, title);
            }

        table.addRow();
        table.addCol(null, className + "display").add(div);

        super.add(table);
        }

    // Public methods
    // ==============
    /**
     * Creates a doughnut chart
     * @param data the data to include in the chart
     */
    public void createChart(ChartData data)
        {
        createChart(ChartStyle.Doughnut, data, null);
        }

    /**
     * Creates a doughnut chart
     * @param data the data to include in the chart
     * @param options the options for the chart
     */
    public void createChart(ChartData data, ChartOptions options)
        {
        createChart(ChartStyle.Doughnut, data, options);
        }

    /**
     * Creates a new chart without options
     * @param type the kind of chart to create (pie, bar, doughnut, etc.)
     * @param data the data to include in the chart
     */
    public void createChart(CommonConstants.ChartStyle type, ChartData data)
        {
        createChart(type, data, null);
        }

    /**
     * Creates a new chart
     * @param type the kind of chart to create (pie, bar, doughnut, etc.)
     * @param data the data to include in the chart
     * @param options the options for the chart
     */
    public void createChart(CommonConstants.ChartStyle type, ChartData data, ChartOptions options)
        {
        // The data variable is declared before the create call because that call refers to it by
        // name; for id "chartMachine" the variable is chartMachineData.
        addAfterInitialization("var " + id + "Data = " + data.getContent() + ";");

        // The options variable is always named "options", not prefixed with the id, and is passed
        // only when options were supplied.
        if (options != null)
            addAfterInitialization("var options = {" + options.getContent() + "};");

        // The create function is looked up on the top window by style name, for example
        // createDoughnutChart, and the result is stored on window under the chart id.
        addAfterInitialization("window." + id + " = top.create" + type.getName() + "Chart(document, '" + id + "', " +
                               id + "Data" + (options == null ? "" : ", options") + ");");
        }
    }
