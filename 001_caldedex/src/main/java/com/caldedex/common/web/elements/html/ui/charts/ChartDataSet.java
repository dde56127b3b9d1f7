package com.caldedex.common.web.elements.html.ui.charts;

import com.aire.common.web.elements.JSONElement;

/**
 * This class represents the definition for a JSON data set to use in charts.
 * It works as a helper for all styles of charts.
 * 
 */
public class ChartDataSet
    extends JSONElement
    {
    // Private properties
    // ==================
    private final JSONElement labels = new JSONElement(JSONTypes.Complement);
    /**
     * The labels and datasets arrays stay open while values are added and are closed in
     * getContent.
     */
    private final JSONElement datasets;
    private JSONElement backgroundColors;
    private JSONElement dataset;
    private final ChartColors colors;

    public JSONElement getBackgroundColors()
        {
        // The background color array is created on first use and dropped again by closeData, so
        // each data item gets its own.
        if (backgroundColors == null)
            {
            backgroundColors = new JSONElement(JSONTypes.Complement);
            backgroundColors.openArray("backgroundColor");
            }

        return backgroundColors;
        }

    // Constructor
    // ===========
    public ChartDataSet()
        {
        this(ChartColors.ColorPaletteStyle.Solid, null);
        }

    public ChartDataSet(ChartColors.ColorPaletteStyle palette)
        {
        this(palette, null);
        }

    public ChartDataSet(ChartColors.ColorPaletteStyle palette, ChartOptions options)
        {
        // The order in which children are added fixes the JSON order: labels, then datasets, then
        // the options if any.
        labels.openArray("labels");

        datasets = new JSONElement(JSONTypes.Complement);
        datasets.openArray("datasets");

        colors = new ChartColors(palette);

        super.add(labels);
        super.add(datasets);

        if (options != null)
            super.add(options);
        }

    // Public methods
    // ==============
    /**
     * Adds the next background color of the palette to the dataset.
     * 
     * @return the color added
     * 
     */
    public ChartColors.ChartColor addBackgroundColor()
        {
        ChartColors.ChartColor color = colors.getColor();
        getBackgroundColors().addValue("'" + color.getHexColor() + "'");

        return color;
        }

    /**
     * Adds a label for the chart. For an example, in a temporal chart you would add one by one each date value.
     * <p>
     * Please remember that when adding a label, a fixed color will be used for each dataset unless a background color is
     * added to the dataset.
     * 
     * @param label the information label for the data
     * 
     */
    public void addLabel(String label)
        {
        // Labels are placed inside single quotes, so they are escaped first to keep a quote or
        // control character from ending the string.
        labels.addValue("'" + escapeLabel(label) + "'");
        }

    private static String escapeLabel(String value)
        {
        if (value == null)
            return null;

        StringBuilder sb = new StringBuilder(value.length() + 16);

        for (int i = 0; i < value.length(); i++)
            {
            char ch = value.charAt(i);

            switch (ch)
                {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                // The characters <, > and & are written as unicode escapes so a label cannot close
                // the surrounding script block.
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '&': sb.append("\\u0026"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    if (ch < 0x20)
                        sb.append(String.format("\\u%04x", (int)ch));
                    else
                        sb.append(ch);
                    break;
                }
            }

        return sb.toString();
        }

    /**
     * Adds labels using an array. Sometimes it is a shorter way when declaring directly in source code.
     * The other options just adds one label.
     * 
     * @param labels the information labels for the data
     * 
     */
    public void addLabels(String... labels)
        {
        for (int i = 0 ; i < labels.length ; i++)
            {
            this.labels.addValue("'" + escapeLabel(labels[i]) + "'");
            }
        }

    /**
     * Opens a single data JSON item in the chart.
     * 
     * <p>
     * Use this method followed by the addition of labels without mixin with other dataset related methods.
     * For the data set arangement, you are strictly required to close the data opened with the corresponding closeData() call.
     * <p>
     * The following JSON data set will be opened by this library following this example:
     * 
     * <pre><code>
     * data : [
     * {
     * 		label : 'datos mensuales',
     * 		data : [38, 59, 42]
     * }
     * ]
     * </code></pre>
     * 
     * @param label the information label for the data set
     * 
     */
    public void openData(String label)
        {
        // A data item opened here must be closed with closeData, which also attaches any
        // background colors added in between.
        dataset = new JSONElement();
        dataset.addProperty("label", label);
        dataset.openArray("data");
        }

    /**
     * Closes a single JSON data item in the chart. This is a required step to end the data set.
     * <p>
     * For the data set arangement, you are strictly required to close the data opened with the corresponding openData() call.
     * 
     */
    public void closeData()
        {
        dataset.closeArray();

        if (backgroundColors != null)
            {
            backgroundColors.closeArray();
            dataset.addProperties(backgroundColors);
            backgroundColors = null;
            }

        datasets.addValue(dataset);
        }

    /**
     * Opens a JSON dataset in the chart.
     * <p>
     * When using background colors or not (automatic management of colors, it will automatically adjust the dataset according
     * to each scenario.
     * Use this method followed by the addition of dataset without mixin with other dataset related methods.
     * <p>
     * Make sure to manually close the dataset opened with the corresponding closeDataset() call.
     * 
     * @param label the information label for the data set
     * 
     */
    public void openDataset(String label)
        {
        dataset = new JSONElement();
        dataset.addProperty("label", label);

        // Per-dataset colors are only applied while no background colors are pending, so the two
        // ways of coloring are not mixed.
        if (backgroundColors == null)
            {
            dataset.addProperties(colors.getColor());
            }

        dataset.openArray("data");
        }

    /**
     * Opens a JSON dataset in the chart. Uses a numeric value to indicate the desired color style to use.
     * The number will only be used when not adding dynamic background colors.
     * 
     * <p>
     * When using background colors or not (automatic management of colors, it will automatically adjust the dataset according
     * to each scenario.
     * Use this method followed by the addition of dataset without mixin with other dataset related methods.
     * <p>
     * Make sure to manually close the dataset opened with the corresponding closeDataset() call.
     * 
     * @param label the information label for the data set
     * @param color the relative position number associated with the color style listed in the class ChartColors
     * 
     */
    public void openDataset(String label, int color)
        {
        dataset = new JSONElement();
        dataset.addProperty("label", label);
        if (backgroundColors == null)
            dataset.addProperties(colors.getColor(color));
        dataset.openArray("data");
        }

    /**
     * Adds a value for a dataset required to be annotated between opening and closing a dataset.
     * see: openDataset() and closeDataset() methods
     * 
     * @param value the value to include in the dataset
     * 
     */
    public void addDatasetValue(double value)
        {
        addDatasetValue("" + value);
        }

    /**
     * Adds a value in a between openDataset and closeDataset adjacent calls.
     * see: openDataset() and closeDataset() methods
     * 
     * @param value the value to include in the dataset
     * 
     */
    public void addDatasetValue(int value)
        {
        addDatasetValue("" + value);
        }

    /**
     * Adds a value for a dataset required to be annotated between opening and closing a dataset.
     * see: openDataset() and closeDataset() methods
     * 
     * @param value the value to include in the dataset
     * 
     */
    public void addDatasetValue(String value)
        {
        dataset.addValue(value);
        }

    /**
     * Closes a JSON dataset in the chart. This is a required step to end the data set.
     * <p>
     * 
     */
    public void closeDataset()
        {
        dataset.closeArray();
        datasets.addValue(dataset);
        }

    // Overrides the parent method
    // ===========================
    @Override
    public String getContent()
        {
        // The arrays are closed on every call, so this is meant to be called once.
        labels.closeArray();
        datasets.closeArray();

        return super.getContent();
        }

    // Getters and setters
    // ===================
    public ChartColors getColors()
        {
        return colors;
        }
    }
