package com.caldedex.common.web.elements.html.ui.charts;

import com.aire.common.web.elements.JSONElement;

/**
 * A class to implements, store and manage the legend for any chart in a common way.
 * This is a base class for formatting different styles of presented legends.
 * 
 */
public class ChartLegend
    extends JSONElement
    {
    // Public enums
    // ============
    // The different styles of legend positions
    public enum LegendPositions
        {
        Top, Left, Bottom, Right
        }

    // Constructor
    // ===========
    public ChartLegend()
        {
        // Creates the JSON object named "legend"; the positions give its placement values.
        super("legend", JSONTypes.Object);
        }
    }
