/*
 * Builds and hands out chart colors from one of three fixed RGB palettes, each color carrying
 * ready-made rgba and hex strings plus JSON line-style properties. The constructor fills the list
 * from the chosen palette. getColor() walks the list with a cursor, and getColor(int) reads one
 * position, appending another copy of the same palette when the position reaches the list's end,
 * so repeated getColor() calls cycle through the palette without limit. ChartColor derives a
 * lighter tint and a darker shade of its base color by moving each channel 35% toward 255 or
 * toward 0.
 */
package com.caldedex.common.web.elements.html.ui.charts;

import com.aire.common.web.elements.JSONElement;

import java.util.ArrayList;

/**
 * A class to implements, store and manage JSON elements for colors in a common way.
 * It stores the palettes of colors available for the charts.
 * 
 */
public class ChartColors
    extends JSONElement
    {
    // Public enums
    // ============
    /**
     * The different styles for color palettes.
     */
    public enum ColorPaletteStyle
        {
        Solid, Pastel, Qualitative
        }

    // Private properties
    // ==================
    private int c = 0;
    /**
     * Grows over time: each time a read reaches its end, one more full copy of the palette is
     * appended, so index i and index i plus the palette length hold equal colors.
     */
    private ArrayList<ChartColor> colors;
    /**
     * Kept so getColor(int) can append the same palette again when it extends the list.
     */
    private ColorPaletteStyle palette;

    // Private methods
    // ===============
    private void initPastelPaletteColors()
        {
        // Twelve colors, added in the order getColor() hands them out.
        colors.add(new ChartColor(0x8d, 0xd3, 0xc7));
        colors.add(new ChartColor(0xff, 0xff, 0xb3));
        colors.add(new ChartColor(0xbe, 0xba, 0xda));
        colors.add(new ChartColor(0xfb, 0x80, 0x72));
        colors.add(new ChartColor(0x80, 0xb1, 0xd3));
        colors.add(new ChartColor(0xfd, 0xb4, 0x62));
        colors.add(new ChartColor(0xb3, 0xde, 0x69));
        colors.add(new ChartColor(0xfc, 0xcd, 0xe5));
        colors.add(new ChartColor(0xd9, 0xd9, 0xd9));
        colors.add(new ChartColor(0xbc, 0x80, 0xbd));
        colors.add(new ChartColor(0xcc, 0xeb, 0xc5));
        colors.add(new ChartColor(0xff, 0xed, 0x6f));
        }

    /**
     * Twenty-eight colors, so this palette goes longest before a color repeats.
     */
    private void initSolidPaletteColors()
        {
        colors.add(new ChartColor(0, 0, 0xff));
        colors.add(new ChartColor(0xff, 0, 0));
        colors.add(new ChartColor(0, 0xff, 0));
        colors.add(new ChartColor(0xff, 0x80, 0));
        colors.add(new ChartColor(0xff, 0xff, 0));
        colors.add(new ChartColor(0, 0xff, 0x80));
        colors.add(new ChartColor(0, 0x80, 0xff));
        colors.add(new ChartColor(0x80, 0, 0xff));
        colors.add(new ChartColor(0x22, 0x8b, 0x22));
        colors.add(new ChartColor(0xff, 0, 0xff));
        colors.add(new ChartColor(0x94, 0xc1, 0x26));
        colors.add(new ChartColor(0xff, 0, 0x80));
        colors.add(new ChartColor(0x80, 0, 0x80));
        colors.add(new ChartColor(0xff, 0xbf, 0));
        colors.add(new ChartColor(0, 0, 0x80));
        colors.add(new ChartColor(0x46, 0x82, 0xb4));
        colors.add(new ChartColor(0x80, 0x80, 0x80));
        colors.add(new ChartColor(0, 0xff, 0xff));
        colors.add(new ChartColor(0, 0x80, 0x80));
        colors.add(new ChartColor(0x80, 0, 0));
        colors.add(new ChartColor(0x80, 0x80, 0));
        colors.add(new ChartColor(0xff, 0xd7, 0));
        colors.add(new ChartColor(0x1e, 0x90, 0xff));
        colors.add(new ChartColor(0xff, 0x69, 0xb4));
        colors.add(new ChartColor(0xff, 0x7f, 0x50));
        colors.add(new ChartColor(0x5f, 0x9e, 0xa0));
        colors.add(new ChartColor(0x8b, 0, 0x8b));
        colors.add(new ChartColor(0x8b, 0x45, 0x13));
        }

    /**
     * Twelve colors, appended in the order they are handed out.
     */
    private void initQualitativePaletteColors()
        {
        colors.add(new ChartColor(0xa6, 0xce, 0xe3));
        colors.add(new ChartColor(0x1f, 0x78, 0xb4));
        colors.add(new ChartColor(0xb2, 0xdf, 0x8a));
        colors.add(new ChartColor(0x33, 0xa0, 0x2c));
        colors.add(new ChartColor(0xfb, 0x9a, 0x99));
        colors.add(new ChartColor(0xe3, 0x1a, 0x1c));
        colors.add(new ChartColor(0xfd, 0xbf, 0x6f));
        colors.add(new ChartColor(0xff, 0x7f, 0));
        colors.add(new ChartColor(0xca, 0xb2, 0xd6));
        colors.add(new ChartColor(0x6a, 0x3d, 0x9a));
        colors.add(new ChartColor(0xff, 0xff, 0x99));
        colors.add(new ChartColor(0xb1, 0x59, 0x28));
        }

    // Inner classes
    // =============
    public class ChartColor
        extends JSONElement
        {
        // Private properties
        // ==================
        private final String color;
        private final String lighterColor;
        private final String darkColor;
        /**
         * Raw channels are kept so the hex getters can format them and recompute tint and shade.
         */
        private final int red, green, blue;

        // Private methods
        // ===============
        private long getTintColor(int color)
            {
            return getTintColor(color, 0.35);
            }

        private long getTintColor(int color, double factor)
            {
            // Moves the channel the given fraction of the way to 255 and truncates: 128 with 0.35
            // gives 128 + 127 * 0.35 = 172.45, so 172, while 255 stays 255.
            return (long)(color + (255 - color) * factor);
            }

        private long getShadeColor(int color)
            {
            return getShadeColor(color, 0.35);
            }

        private long getShadeColor(int color, double factor)
            {
            // Scales the channel toward 0 and truncates: 128 with 0.35 gives 83.2, so 83, while 0
            // stays 0.
            return (long)(color * (1 - factor));
            }

        // Constructor
        // ===========
        public ChartColor(int red, int green, int blue)
            {
            super(JSONTypes.Complement);

            this.red = red;
            this.green = green;
            this.blue = blue;

            String temp = red + ", " + green + ", " + blue;

            // Opaque base color; backgroundColor below uses the same channels at half opacity.
            color = "rgba(" + temp + ", 1)";

            lighterColor = "rgba(" + getTintColor(red) + ", " + getTintColor(green) + ", " + getTintColor(blue) + ", 1)";
            darkColor = "rgba(" + getShadeColor(red) + ", " + getShadeColor(green) + ", " + getShadeColor(blue) + ", 1)";

            // These properties make up this color's JSON, which ChartDataSet.openDataset merges
            // into a dataset with addProperties, so they become that series' fill, border and
            // point styling.
            addProperty("fill", "origin");
            addProperty("backgroundColor", "rgba(" + temp + ", 0.5)");
            addProperty("borderColor", color);
            addProperty("pointBackgroundColor", color);
            addProperty("pointBorderColor", "#FFFFFF");
            addProperty("pointHoverBackgroundColor", "#FFFFFF");
            addProperty("pointHoverBorderColor", color);
            }

        // Public methods
        // ==============
        public String getColor()
            {
            return color;
            }

        public String getDarkColor()
            {
            return darkColor;
            }

        public String getLighterColor()
            {
            return lighterColor;
            }

        public String getHexColor()
            {
            // Each channel becomes two lowercase hex digits, so 255, 128, 0 gives #ff8000.
            return String.format("#%02x%02x%02x", red, green, blue);
            }

        public String getHexDarkColor()
            {
            // Hex form of the shade: 255, 128, 0 becomes 165, 83, 0, which is #a55300.
            return String.format("#%02x%02x%02x", getShadeColor(red), getShadeColor(green), getShadeColor(blue));
            }

        public String getHexLighterColor()
            {
            // Hex form of the tint: 255, 128, 0 becomes 255, 172, 89, which is #ffac59.
            return String.format("#%02x%02x%02x", getTintColor(red), getTintColor(green), getTintColor(blue));
            }
        }

    // Constructor
    // ===========
    public ChartColors(ColorPaletteStyle palette)
        {
        super(JSONTypes.Object);

        this.palette = palette;
        colors = new ArrayList<ChartColor>();

        // A null palette makes this switch throw NullPointerException, and since all three
        // constants are listed, the default branch matches none of them.
        switch (palette)
            {
            case Solid:
                initSolidPaletteColors();
                break;

            case Pastel:
                initPastelPaletteColors();
                break;

            case Qualitative:
                initQualitativePaletteColors();
                break;

            default:
                initPastelPaletteColors();
                break;
            }
        }

    // Public methods
    // ==============
    /**
     * Gets the next color in the list
     */
    public ChartColor getColor()
        {
        // Because getColor(c) appends another copy when c equals the size, the 13th call on a
        // Pastel list returns index 12, a color equal to index 0.
        if (c > colors.size())
            c = 0;

        ChartColor result = getColor(c);
        // The cursor advances after the read, so the first call returns index 0.
        c++;

        return result;
        }

    /**
     * Gets a color in the list, appending the palette again when the position is past its end
     */
    public ChartColor getColor(int color)
        {
        // Only one copy is appended per call, so the position must be below the current size plus
        // one palette length: Pastel at size 12 accepts up to 23, while 30, or any negative
        // position, makes ArrayList.get throw IndexOutOfBoundsException.
        if (color >= colors.size())
            {
            switch (palette)
                {
                case Solid:
                    initSolidPaletteColors();
                    break;

                case Pastel:
                    initPastelPaletteColors();
                    break;

                case Qualitative:
                    initQualitativePaletteColors();
                    break;

                default:
                    initPastelPaletteColors();
                    break;
                }
            }

        return colors.get(color);
        }
    }
