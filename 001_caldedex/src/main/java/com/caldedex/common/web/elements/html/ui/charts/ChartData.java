package com.caldedex.common.web.elements.html.ui.charts;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.JSONElement;

/**
 * This class represents the definition for all the class used as data related to any of the chart styles.
 * 
 */
public class ChartData
    extends JSONElement
    implements CommonConstants
    {
    // Private properties
    // ==================
    private ChartDataSet dataSet;
    private ChartColors colors;
    private final ChartOptions options;
    private boolean data = false;
    private ChartColors.ColorPaletteStyle palette;

    // public methods to use the dataset
    // =================================
    public ChartDataSet getDataSet()
        {
        if (dataSet == null)
            {
            dataSet = new ChartDataSet(palette, options);
            super.add(dataSet);
            }

        return dataSet;
        }

    // Constructor
    // ===========
    public ChartData()
        {
        this(ChartColors.ColorPaletteStyle.Solid, null);
        }

    public ChartData(ChartOptions options)
        {
        this(ChartColors.ColorPaletteStyle.Solid, options);
        }

    public ChartData(ChartColors.ColorPaletteStyle palette)
        {
        this(palette, null);
        }

    public ChartData(ChartColors.ColorPaletteStyle palette, ChartOptions options)
        {
        super(JSONTypes.Complement);

        this.palette = palette;
        this.options = options;
        }

    // Public methods
    // ==============
    public void addData(String label, int value)
        {
		addData(label, (double)value);
		}

    /**
     * Adds a data item
     * @param label the information label for the data
     * @param value the value to include in the data
     * 
     */
	public void addData(String label, double value)
        {
        // The first addData call opens the item array and creates the color cycle; getContent
        // closes it again.
        if (!data)
            {
            data = true;
            colors = new ChartColors(palette);
            openArray();
            }

        // A color is taken from the palette even when the label already exists, so repeated labels
        // still advance the color sequence.
        ChartColors.ChartColor color = colors.getColor();
        // check wheter the JSONElement already contains a value with the same label

        JSONElement element = getValueChild(label);

        if (element == null)
            {
            element = new JSONElement(label);
            element.setIncludeId(false);
            element.addProperty("label", label);
            element.addProperty("value", value);
            element.addProperty("color", color.getColor());
            element.addProperty("highlight", color.getLighterColor());

            addValue(element);
            }
        else
            {
            // A repeated label adds its value to the existing item instead of adding a new one.
            element.setProperty("value", element.getPropertyDouble("value") + value);
            }
        }

    /**
     * Creates a data set using a sentence that is designed for a data only scenario (only picture).
     * @param connection the connection to use
     * @param title the information label for the data
     * @param sentence the sentence to perform
     */
    public boolean addData(ConnectionManager connection, String title, String sentence)
        {
        // The result is always false; failures are only recorded through registerError.
        boolean b = false;

        try
            {
            // The query must return the label in the first column and the value in the second;
            // each row gets its own background color.
            openData(title);

            if (connection.executeQuery(sentence))
                {
                while (connection.next())
                    {
                    addDataSetBackgroundColor();
                    addDataSetLabel(connection.getString(1));
                    addDatasetValue(connection.getDouble(2));
                    }
                }

            closeData();
            }
        catch (Exception e)
            {
            registerError("addDataSet", e);
            }

        return b;
        }

    /**
     * Creates a data set
     * @param connection the connection to use
     * @param id the information label for the data set
     * @param sentence the sentence to perform
     */
    public boolean addDataSet(ConnectionManager connection, String id, String sentence)
        {
        boolean b = false;

        try
            {
            openDataset(id);

            if (connection.executeQuery(sentence))
                {
                while (connection.next())
                    {
                    addDataSetLabel(connection.getString(1));
                    addDatasetValue(connection.getDouble(2));
                    }
                }

            closeDataset();
            }
        catch (Exception e)
            {
            registerError("addDataSet", e);
            }

        return b;
        }

    // Methods for using the datasets from the chart data
    // The next methods delegate directly to the data set
    public ChartColors.ChartColor addDataSetBackgroundColor()
        {
        return getDataSet().addBackgroundColor();
        }

    public void addDataSetLabel(String label)
        {
        getDataSet().addLabel(label);
        }

    public void addDataSetLabels(String... labels)
        {
        getDataSet().addLabels(labels);
        }

    public void openData(String id)
        {
        getDataSet().openData(id);
        }

    public void closeData()
        {
        getDataSet().closeData();
        }

    public void openDataset(String id)
        {
        getDataSet().openDataset(id);
        }

    public void openDataset(String id, int index)
        {
        getDataSet().openDataset(id, index);
        }

    public void addDatasetValue(double value)
        {
        getDataSet().addDatasetValue(value);
        }

    public void addDatasetValue(int value)
        {
        getDataSet().addDatasetValue(value);
        }

    public void addDatasetValue(String value)
        {
        getDataSet().addDatasetValue(value);
        }

    public void closeDataset()
        {
        getDataSet().closeDataset();
        }

    // Overrides the parent method
    // ===========================
    @Override
    public String getContent()
        {
        // The array is closed only once, so calling getContent again does not close it twice.
        if (data)
            {
            closeArray();
            data = false;
            }

        return super.getContent();
        }
    }
