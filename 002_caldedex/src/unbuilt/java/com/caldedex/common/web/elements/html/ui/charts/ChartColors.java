/*
 * Holds a palette of chart colors and hands them out by index or in sequence. The constructor
 * fills the list from one of three fixed palettes chosen by style. Each entry is a ChartColor JSON
 * element that carries dataset styling properties, plus lighter and darker variants derived from
 * its RGB. When getColor(int) is asked for an index at or past the end, it appends another copy of
 * the same palette. getColor() walks the list with the cursor c, so colors repeat in palette
 * order.
 */
package com.caldedex.common.web.elements.html.ui.charts;

import com.aire.common.web.elements.JSONElement;

import java.util.ArrayList;

public class ChartColors extends JSONElement {

	// -------------------------------------------------------------------------
	// Styles
	// -------------------------------------------------------------------------
	
	public enum ColorPaletteStyle { Solid, Pastel, Qualitative };

	// -------------------------------------------------------------------------
	// Internals
	// -------------------------------------------------------------------------
	
	private ColorPaletteStyle palette;
	/**
	 * Grows by one whole palette copy each time getColor(int) is asked for an index at or past its
	 * size.
	 */
	private ArrayList<ChartColor> colors;
	/**
	 * Cursor used by the no-argument getColor.
	 */
	private int c = 0;
	
	// -------------------------------------------------------------------------
	// Chart Color Class
	// -------------------------------------------------------------------------
	
	public class ChartColor extends JSONElement {

		// -------------------------------------------------------------------------
		// Internals
		// -------------------------------------------------------------------------
		private final String color;
		/**
		 * Tinted variant: each component moved 35% of the way toward 255.
		 */
		private final String lighterColor;
		/**
		 * Shaded variant: each component scaled to 65% of its value.
		 */
		private final String darkColor;
		/**
		 * Raw components, kept for the hex getters.
		 */
		private final int red;
		private final int green;
		private final int blue;

		// -------------------------------------------------------------------------
		// Gets the tinting color
		// -------------------------------------------------------------------------
		
		private long getTintColor(int component) {
			return getTintColor(component, 0.35d);
		}
		
		private long getTintColor(int component, double factor) {
			// The cast truncates: component 100 gives 100 + 155 * 0.35 = 154.25, so 154, and 255
			// stays 255.
			return (long) (component + (255 - component) * factor);
		}

		// -------------------------------------------------------------------------
		// Gets the shading color
		// -------------------------------------------------------------------------
		
		private long getShadeColor(int component) {
			return getShadeColor(component, 0.35d);
		}

		private long getShadeColor(int component, double factor) {
			// The cast truncates: 100 gives 65, 255 gives 165.75 and so 165, and 0 stays 0.
			return (long) (component * (1 - factor));
		}
		
		// -------------------------------------------------------------------------
		// Chart Color Class Constructor
		// -------------------------------------------------------------------------
		
		public ChartColor(int red, int green, int blue) {
			super(JSONTypes.Complement);
			this.red = red;
			this.green = green;
			this.blue = blue;
			String rgb = red +", " + green + ", " + blue;
			// Opaque form with alpha 1, used for the border and point colors.
			this.color = "rgba(" + rgb + ", 1)";
			this.lighterColor = "rgba(" + getTintColor(red) + ", " + getTintColor(green) + ", " + getTintColor(blue) + ", 1)";
			this.darkColor = "rgba(" + getShadeColor(red) + ", " + getShadeColor(green) + ", " + getShadeColor(blue) + ", 1)";
			addProperty("fill","origin");
			// The background uses the same RGB at alpha 0.5.
			addProperty("backgroundColor","rgba(" + rgb + ", 0.5)");
			addProperty("borderColor", this.color);
			addProperty("pointBackgroundColor", this.color);
			addProperty("pointBorderColor", "#FFFFFF");
			addProperty("pointHoverBackgroundColor", "#FFFFFF");
			addProperty("pointHoverBorderColor", this.color);
		}

		// -------------------------------------------------------------------------
		// Gets the RGBA Formatted Color
		// -------------------------------------------------------------------------
		
		public String getColor() {
			return this.color;
		}

		// -------------------------------------------------------------------------
		// Gets the Dark Formatted Color
		// -------------------------------------------------------------------------
		
		public String getDarkColor() {
			return darkColor;
		}

		// -------------------------------------------------------------------------
		// Gets the Lighter Formatted Color
		// -------------------------------------------------------------------------
		
		public String getLighterColor() {
			return lighterColor;
		}

		// -------------------------------------------------------------------------
		// Gets the Hex Formatted Color
		// -------------------------------------------------------------------------
		
		public String getHexColor() {
			// Two lowercase hex digits per component, so (255, 128, 0) gives #ff8000; components
			// must be 0-255 to keep six digits.
			return String.format("#%02x%02x%02x", red, green, blue);
		}
		
		// -------------------------------------------------------------------------
		// Gets the Hex Formatted Dark Color
		// -------------------------------------------------------------------------
		
		public String getHexDarkColor() {
			// For (255, 128, 0) the shade is (165, 83, 0), which gives #a55300.
			return String.format("#%02x%02x%02x", getShadeColor(red), getShadeColor(green), getShadeColor(blue));
		}
		
		// -------------------------------------------------------------------------
		// Gets the Hex Formatted Lighter Color
		// -------------------------------------------------------------------------
		
		public String getHexLighterColor() {
			// For (255, 128, 0) the tint is 255, 128 + 127 * 0.35 = 172 and 0 + 255 * 0.35 = 89,
			// which gives #ffac59.
			return String.format("#%02x%02x%02x", getTintColor(red), getTintColor(green), getTintColor(blue));
		}
		
	}

	// -------------------------------------------------------------------------
	// Chart Color Constructor
	// -------------------------------------------------------------------------
	
	public ChartColors(ColorPaletteStyle _palette) {
		super(JSONTypes.Object);
		this.palette = _palette;
		colors = new ArrayList<ChartColor>();
		switch( this.palette) {
			case Qualitative:
				initQualitativePaletteColors();
				break;
			case Solid:
				initSolidPaletteColors();
				break;
			// Pastel reaches this default branch.
			default:
				initPastelPaletteColors();
		}
	}

	// -------------------------------------------------------------------------
	// Initialize Pastel Palette Colors
	// -------------------------------------------------------------------------
	
	private void initPastelPaletteColors() {
		colors.add(new ChartColor(141, 211, 199));
		colors.add(new ChartColor(255, 255, 179));
		colors.add(new ChartColor(190, 186, 218));
		colors.add(new ChartColor(251, 128, 114));
		colors.add(new ChartColor(128, 177, 211));
		colors.add(new ChartColor(253, 180, 98));
		colors.add(new ChartColor(179, 222, 105));
		colors.add(new ChartColor(252, 205, 229));
		colors.add(new ChartColor(217, 217, 217));
		colors.add(new ChartColor(188, 128, 189));
		colors.add(new ChartColor(204, 235, 197));
		colors.add(new ChartColor(255, 237, 111));
	}
	
	// -------------------------------------------------------------------------
	// Initialize Solid Palette Colors
	// -------------------------------------------------------------------------
	
	private void initSolidPaletteColors() {
		// The Solid palette has 28 entries; Pastel and Qualitative have 12 each.
		colors.add(new ChartColor(0, 0, 255));
		colors.add(new ChartColor(255, 0, 0));
		colors.add(new ChartColor(0, 255, 0));
		colors.add(new ChartColor(255, 128, 0));
		colors.add(new ChartColor(255, 255, 0));
		colors.add(new ChartColor(0, 255, 128));
		colors.add(new ChartColor(0, 128, 255));
		colors.add(new ChartColor(128, 0, 255));
		colors.add(new ChartColor(34, 139, 34));
		colors.add(new ChartColor(255, 0, 255));
		colors.add(new ChartColor(148, 193, 38));
		colors.add(new ChartColor(255, 0, 128));
		colors.add(new ChartColor(128, 0, 128));
		colors.add(new ChartColor(255, 191, 0));
		colors.add(new ChartColor(0, 0, 128));
		colors.add(new ChartColor(70, 130, 180));
		colors.add(new ChartColor(128, 128, 128));
		colors.add(new ChartColor(0, 255, 255));
		colors.add(new ChartColor(0, 128, 128));
		colors.add(new ChartColor(128, 0, 0));
		colors.add(new ChartColor(128, 128, 0));
		colors.add(new ChartColor(255, 215, 0));
		colors.add(new ChartColor(30, 144, 255));
		colors.add(new ChartColor(255, 105, 180));
		colors.add(new ChartColor(255, 127, 80));
		colors.add(new ChartColor(95, 158, 160));
		colors.add(new ChartColor(139, 0, 139));
		colors.add(new ChartColor(139, 69, 19));
	}
	
	// -------------------------------------------------------------------------
	// Initialize Qualitative Palette Colors
	// -------------------------------------------------------------------------
	
	private void initQualitativePaletteColors() {
		colors.add(new ChartColor(166, 206, 227));
		colors.add(new ChartColor(31, 120, 180));
		colors.add(new ChartColor(178, 223, 138));
		colors.add(new ChartColor(51, 160, 44));
		colors.add(new ChartColor(251, 154, 153));
		colors.add(new ChartColor(227, 26, 28));
		colors.add(new ChartColor(253, 191, 111));
		colors.add(new ChartColor(255, 127, 0));
		colors.add(new ChartColor(202, 178, 214));
		colors.add(new ChartColor(106, 61, 154));
		colors.add(new ChartColor(255, 255, 153));
		colors.add(new ChartColor(177, 89, 40));
	}
	
	// -------------------------------------------------------------------------
	// Gets the next color
	// -------------------------------------------------------------------------
	
	public ChartColor getColor() {
		// c is reset only when it exceeds the size. At c equal to the size, getColor(int) first
		// appends another palette copy, so the list grows and c goes on through the copies.
		if (c > colors.size()) {
			c = 0;
		}
		ChartColor color = getColor(c);
		c++;
		return color;
	}

	// -------------------------------------------------------------------------
	// Gets the Chart color by its index
	// -------------------------------------------------------------------------
	
	public ChartColor getColor(int index) {
		// Adds only one copy per call, so index n of a Solid list then holds the same RGB as n -
		// 28. The index must stay below twice the size the list had before the call.
		if (index >= colors.size()) {
			switch( this.palette) {
				case Qualitative:
					initQualitativePaletteColors();
					break;
				case Solid:
					initSolidPaletteColors();
					break;
				default:
					initPastelPaletteColors();
			}
		}
		// A negative index is not handled here and fails in ArrayList.get.
		ChartColor color = colors.get(index);
		return color;
	}
}
