/*
 * Builds a per-day table and a matching chart for a date range, one series at a time. The
 * constructor expands the inclusive range into one DatosPeriodo entry per calendar day. For the
 * Daily type it also adds one table column and one chart label per entry. Each addEvolution call
 * zeroes those shared entries and runs a query whose rows fill them by month and day. It then
 * writes the values in day order as a new table row and chart dataset. Because the day list is
 * reused by every series, calls must run one after another; count moves the color swatch to the
 * next palette entry on each call.
 */
package com.caldedex.common.web.elements.html.ui.charts;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.FormatManager;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.BI.ConnectionAWSredShift;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

@SuppressWarnings("unused")
public class ChartDailyEvolutionData extends FormatManager {
	
	// -------------------------------------------------------------------------
	// Types
	// -------------------------------------------------------------------------
	
	public enum EvolutionType { Daily, Weekly, Monthly, Yearly }
	public enum TipoPeriodo { Mes, Semana, Dia, Rango }
	
	// -------------------------------------------------------------------------
	// Internals
	// -------------------------------------------------------------------------
	
	private final ChartData data;
	private final TableView table;
	/**
	 * Number of series added so far, used as the palette index for the next row's color swatch.
	 */
	private int count = 0;
	private int firstDay;
	/**
	 * When null, value cells get no modal dialog and the process hook is never run.
	 */
	private final String detailURL;
	/**
	 * Optional hook run on each value cell, only when detailURL is set.
	 */
	private ChartDailyEvolutionProcessData process;
	/**
	 * One entry per day of the range in date order, shared and overwritten by each addEvolution
	 * call.
	 */
	ArrayList<DatosPeriodo> arrDiasPeriodo;
	
	// -------------------------------------------------------------------------
	// Constructor
	// -------------------------------------------------------------------------
	
	public ChartDailyEvolutionData(String id, EvolutionType type, String label, String fromDate, String toDate, TipoPeriodo tipoPeriodo) {
		// Same as the full constructor with no detail URL, so value cells get no click dialog.
		this(id, type, label, fromDate, toDate, null, tipoPeriodo);
	}

	/** A range of days from fromDate to toDate. */
	public ChartDailyEvolutionData(String id, EvolutionType type, String label, String fromDate, String toDate) {
		this(id, type, label, fromDate, toDate, null, TipoPeriodo.Rango);
	}

	public ChartDailyEvolutionData(String id, EvolutionType type, String label, String fromDate, String toDate, String detailURL, TipoPeriodo tipoPeriodo) {
		
		this.detailURL = detailURL;
		
		arrDiasPeriodo = new ArrayList<ChartDailyEvolutionData.DatosPeriodo>();
		
		// Calendar months are zero-based, so the parsed month is lowered by one here and raised
		// back in getGenerarPeriodo.
		GregorianCalendar from = new GregorianCalendar(getYearFrom(fromDate),getMonthFrom(fromDate)-1,getDayFrom(fromDate));
		GregorianCalendar to = new GregorianCalendar(getYearFrom(toDate),getMonthFrom(toDate)-1,getDayFrom(toDate));
		
		// getGenerarPeriodo moves from forward day by day until it passes to, so from no longer
		// holds fromDate afterwards.
		getGenerarPeriodo(from, to);
		
		firstDay = from.get(Calendar.DAY_OF_MONTH);
		
		// Chart Data
		data = new ChartData(ChartColors.ColorPaletteStyle.Solid);
		
		// Results Table
		table = new TableView(id);
		
		// First column is the series color swatch, with a non-breaking space as its header.
		table.addColumn(id + "Color", "&nbsp", 24.0, TableView.ColumnWidthUnit.Pixels);
		
		if(tipoPeriodo==TipoPeriodo.Mes)
			table.addColumn(id + "Title", label, 8.0, TableView.ColumnWidthUnit.Percent);
		else
			table.addColumn(id + "Title", label, 15.0, TableView.ColumnWidthUnit.Percent);
		
		// Only Daily adds per-day columns and chart labels; the other types add no day columns
		// here.
		switch (type) {
			case Daily:
				for (int i = 0; i < arrDiasPeriodo.size(); i++) {
					// Labels use the day of month only, so a range from 30 January to 2 February
					// gives labels 30, 31, 1, 2.
					int d = arrDiasPeriodo.get(i).getDay();
					String lb = getIntegerFormat(d);
					table.addColumn(id + "Column" + d, lb, 36.0, TableView.ColumnWidthUnit.Pixels, CommonConstants.AlignType.Right);
					data.addDataSetLabel(lb);
				}
				break;
			default:
				break;
		}
	}

	// -------------------------------------------------------------------------
	// Adds Daily Evolution
	// -------------------------------------------------------------------------
	
	/** A series whose rows' months (Mes) are taken as they are. */
	public boolean addEvolution(ConnectionManager connection, String label, String nSentence) {
		// mesActual defaults to true, so row months are matched without shifting.
		return addEvolution(connection, label, nSentence, true);
	}

	public boolean addEvolution(ConnectionManager connection, String label, String nSentence, boolean mesActual) {
		boolean b = false;
		// The chart dataset label drops the <br> tags that the HTML row label may carry.
		data.openDataset(label.replaceAll("<br>", ""));
		table.addRow();

		// The swatch uses the palette entry at index count, which is also the color of this
		// dataset.
		table.setValue("&nbsp").addStyle("background-color",data.getDataSet().getColors().getColor(count).getColor());
		table.setValue(label);
		
		// The reset is needed because the day entries still hold the previous series' values; days
		// with no query row would otherwise repeat them.
		this.setValorePeriodoClean();
		this.addValoresPeriodo(connection, nSentence, mesActual);
		
		// Cells follow arrDiasPeriodo order, the same order the constructor used for the day
		// columns.
		for (int i = 0; i < arrDiasPeriodo.size(); i++) {
			String v = getDecimalFormat(arrDiasPeriodo.get(i).getValue());
			HTMLTd cell = table.setValue(v);
			if (detailURL != null) {
				cell.openModalDialog("onclick", "label", detailURL);
				// The dialog receives the cell's date as year, month 1-12 and day of month.
				cell.addParameter("FechaYear",arrDiasPeriodo.get(i).getYear());
				cell.addParameter("FechaMonth",arrDiasPeriodo.get(i).getMonth());
				cell.addParameter("FechaDay",arrDiasPeriodo.get(i).getDay());
				if (process != null) 
					process.processCellData(cell);
			}
			data.addDatasetValue(v);
		}	
		
		data.closeDataset();
		count++;
		// Nothing assigns b, so callers always get false.
		return b;
	}
	
	// -------------------------------------------------------------------------
	// Adds Daily Evolution
	// -------------------------------------------------------------------------
	
	public boolean addEvolution(ConnectionAWSredShift connection, String label, String nSentence, boolean mesActual) throws SQLException {
		// Same flow as the ConnectionManager overload, except that a failing query surfaces as
		// SQLException.
		boolean b = false;
		data.openDataset(label.replaceAll("<br>", ""));
		table.addRow();
		
		table.setValue("&nbsp").addStyle("background-color",data.getDataSet().getColors().getColor(count).getColor());
		table.setValue(label);
		
		this.setValorePeriodoClean();
		this.addValoresPeriodo(connection, nSentence, mesActual);
		
		for (int i = 0; i < arrDiasPeriodo.size(); i++) {
			String v = getDecimalFormat(arrDiasPeriodo.get(i).getValue());
			HTMLTd cell = table.setValue(v);
			if (detailURL != null) {
				cell.openModalDialog("onclick", "label", detailURL);
				cell.addParameter("FechaYear",arrDiasPeriodo.get(i).getYear());
				cell.addParameter("FechaMonth",arrDiasPeriodo.get(i).getMonth());
				cell.addParameter("FechaDay",arrDiasPeriodo.get(i).getDay());
				if (process != null) 
					process.processCellData(cell);
			}
			data.addDatasetValue(v);
		}
		
		data.closeDataset();
		count++;
		return b;
	}
	
	// -------------------------------------------------------------------------
	// Obtiene los dias que conforman los periodos
	// -------------------------------------------------------------------------
	
	private void getGenerarPeriodo(GregorianCalendar fromAux, GregorianCalendar toAux){
		
		// The range is inclusive: the 3rd to the 5th of one month yields three entries, and a from
		// after to leaves the list empty.
		while(!fromAux.after(toAux)){
			
			int dia = fromAux.get(Calendar.DAY_OF_MONTH);
			int mes = fromAux.get(Calendar.MONTH);
			int anio = fromAux.get(Calendar.YEAR);
			
			// The month is stored as 1-12 so it compares directly with the Mes column.
			arrDiasPeriodo.add(new DatosPeriodo(anio, mes+1, dia));
			
			fromAux.add(Calendar.DAY_OF_MONTH, 1);
		}
	}
	
	// -------------------------------------------------------------------------
	// Setea en 0.0 a los periodos
	// -------------------------------------------------------------------------
		
	private void setValorePeriodoClean(){
		for (int i = 0; i < this.arrDiasPeriodo.size(); i++) 
			this.arrDiasPeriodo.get(i).setValue(0.0);
	}
	
	// -------------------------------------------------------------------------
	// Asigna los valores de los Periodos
	// -------------------------------------------------------------------------
	
	private void addValoresPeriodo(ConnectionManager connection, String nSentence, boolean mesActual){
			
		// If the query does not run, every day keeps the zero set by setValorePeriodoClean.
		if(connection.executeQuery(nSentence)) {
			while(connection.next()){
				double v = connection.getDouble("Indicador");
				// Periodo is read but its value is not used.
				connection.getInt("Periodo");
				int m = connection.getInt("Mes");
				// With mesActual false, each row's month moves one ahead and December wraps to
				// January, so a row with Mes 12 and Dia 5 lands on 5 January.
				if(mesActual == false){
					if(m == 12)
						m=1;
					else
						m++;
				}
				int d = connection.getInt("Dia");
				
				// Matches on month and day only, not year. A later row for the same day overwrites
				// an earlier one, and rows for days outside the range are dropped.
				for (int i = 0; i < this.arrDiasPeriodo.size(); i++) {
					if(this.arrDiasPeriodo.get(i).month==m && this.arrDiasPeriodo.get(i).day==d){
						this.arrDiasPeriodo.get(i).setValue(v);
					}
				}				
			}
		}
	}
	
	// -------------------------------------------------------------------------
	// Asigna los valores de los Periodos
	// -------------------------------------------------------------------------
	
	private void addValoresPeriodo(ConnectionAWSredShift connection, String nSentence, boolean mesActual) throws SQLException{
		
		// Unlike the ConnectionManager overload, the result of executeQuery is not checked before
		// reading rows.
		connection.executeQuery(nSentence);
		while(connection.next()){
			double v = connection.getDouble("Indicador");
			connection.getInt("Periodo");
			int m = connection.getInt("Mes");
			if(mesActual == false){
				if(m == 12)
					m=1;
				else
					m++;
			}
			int d = connection.getInt("Dia");
				
			for (int i = 0; i < this.arrDiasPeriodo.size(); i++) {
				if(this.arrDiasPeriodo.get(i).month==m && this.arrDiasPeriodo.get(i).day==d){
					this.arrDiasPeriodo.get(i).setValue(v);
				}
			}				
		}
	}

	// -------------------------------------------------------------------------
	// Period Data Class
	// -------------------------------------------------------------------------
	
	public class DatosPeriodo {
		
		// -------------------------------------------------------------------------
		// Internals
		// -------------------------------------------------------------------------
		
		private int year;
		/**
		 * Month is 1-12, matching the Mes query column.
		 */
		private int month;
		private int day;
		/**
		 * Value of the series being built, reset to 0.0 before each series is filled.
		 */
		private double value;
		
		public DatosPeriodo(int year, int month, int day){
			this.year = year;
			this.month = month;
			this.day = day;
			this.value = 0.0;
		}

		// -------------------------------------------------------------------------
		// Getters and Setters
		// -------------------------------------------------------------------------
		
		public int getYear() { return year; }
		public void setYear(int year) { this.year = year; }
		
		public int getMonth() { return month; }
		public void setMonth(int month) { this.month = month; }
		
		public int getDay() { return day; }
		public void setDay(int day) { this.day = day; }
		
		public double getValue() { return value; }
		public void setValue(double value) { this.value = value; }		
	}
	
	
	
	// -------------------------------------------------------------------------
	// Getters and Setters
	// -------------------------------------------------------------------------
	
	public ChartData getChartData() { return data; }
	public TableView getResultsTable() { return table; }
	/**
	 * Applies only to cells built after this call, and only when detailURL is set.
	 */
	public void setProcess(ChartDailyEvolutionProcessData process) { this.process = process; }
}
