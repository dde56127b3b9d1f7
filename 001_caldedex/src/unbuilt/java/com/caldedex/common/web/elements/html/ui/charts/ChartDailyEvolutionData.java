/*
 * Builds a day-by-day comparison chart together with a matching HTML results table over an
 * inclusive date range. The constructor expands the range into one DatosPeriodo per day and, for
 * the Daily type, adds one table column and one chart label per day. Each addEvolution call then
 * adds one series, made of a table row with a color swatch and the label plus one chart dataset,
 * whose per-day values come from a query matched by month and day. Callers read the ChartData and
 * TableView through the getters after adding all series.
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

public class ChartDailyEvolutionData
    extends FormatManager
    {
    // Public enums
    // ============
    public enum EvolutionType {Daily, Weekly, Monthly, Yearly};
    public enum TipoPeriodo {Mes, Semana, Dia, Rango};

    // Private properties
    // ==================
    private int count = 0, firstDay;
    /**
     * When non-null, every value cell opens a modal dialog at this URL with the cell's year, month
     * and day as parameters.
     */
    private final String detailURL;

    private final ChartData data;
    private final TableView table;

    /**
     * Optional hook run on each value cell after its dialog parameters are set; it is reached only
     * when detailURL is non-null.
     */
    private ChartDailyEvolutionProcessData process;

    /**
     * One entry per day of the range, in date order, shared by every series; values are reset
     * before each query.
     */
    ArrayList<DatosPeriodo> arrDiasPeriodo;

    // Constructor
    // ===========
    public ChartDailyEvolutionData(String name, EvolutionType type, String label, String from, String to, TipoPeriodo tipoPeriodo)
        {
        this(name, type, label, from, to, null, tipoPeriodo);
        }

    public ChartDailyEvolutionData(String name, EvolutionType type, String label, String from, String to, String detail, TipoPeriodo tipoPeriodo)
        {
        detailURL = detail;

        this.arrDiasPeriodo = new ArrayList<DatosPeriodo>();
        // Months in the from and to strings are 1-based while GregorianCalendar months are
        // 0-based, hence the minus one.
        GregorianCalendar dFrom = new GregorianCalendar(getYearFrom(from), getMonthFrom(from) - 1, getDayFrom(from));
        GregorianCalendar dTo = new GregorianCalendar(getYearFrom(to), getMonthFrom(to) - 1, getDayFrom(to));

        // Walks dFrom forward day by day, so dFrom is changed by this call.
        getGenerarPeriodo(dFrom, dTo);
        this.firstDay = dFrom.get(Calendar.DATE);

        data = new ChartData(ChartColors.ColorPaletteStyle.Solid);
        table = new TableView(name);

        // The first column is a 24-pixel swatch filled with each series' color, and the second
        // holds the series label, at 8% width for Mes and 15% otherwise.
        table.addColumn(name + "Color", "&nbsp", 24.0, TableView.ColumnWidthUnit.Pixels);
        if(tipoPeriodo == TipoPeriodo.Mes) {
          table.addColumn(name + "Title", label, 8.0, TableView.ColumnWidthUnit.Percent);
        } else {
          table.addColumn(name + "Title", label, 15.0, TableView.ColumnWidthUnit.Percent);
         }
        // Only Daily adds per-day columns and chart labels; the other types add none here.
        switch (type)
            {
            case Daily:
                // One column per day of the period
                for (int i = 0; i < this.arrDiasPeriodo.size(); i++)
                    {
                    int d = this.arrDiasPeriodo.get(i).getDay();
                    String lb = getIntegerFormat(d);
                    // The same formatted day number labels both the table column and the chart
                    // entry, so column i and label i refer to the same day.
                    table.addColumn(name + "Column" + d, lb, 36.0, TableView.ColumnWidthUnit.Pixels, CommonConstants.AlignType.Right);
                    data.addDataSetLabel(lb);
                    }

                break;

            default:
                break;
            }
        }

    // Public methods
    // ==============
    public boolean addEvolution(ConnectionManager connection, String label, String Sentence, boolean mesActual)
        {
        boolean b = false;

        // Opening the dataset draws the next color from the dataset's ChartColors cursor, and the
        // swatch below asks for position count, so both show the same color as long as each call
        // opens exactly one dataset and nothing else takes colors from that list. The <br> markup
        // is stripped only from the chart label; the table keeps it.
        data.openDataset(label.replaceAll("<br>", ""));

        table.addRow();
        table.setValue("&nbsp").addStyle("background-color", data.getDataSet().getColors().getColor(count).getColor());
        table.setValue(label);

        // Reset to zero first, so days without a matching row show 0 rather than the previous
        // series' values.
        setValorePeriodoClean();
        addValoresPeriodo(connection, Sentence, mesActual);

        // One cell and one dataset value per day, in range order, so the values line up with the
        // columns and labels set in the constructor.
        for (int i = 0; i < this.arrDiasPeriodo.size(); i++)
            {
            // The formatted string feeds both the table and the dataset, so the chart receives
            // exactly the text shown in the cell.
            String v = getDecimalFormat(this.arrDiasPeriodo.get(i).getValue());
            HTMLTd cell = table.setValue(v);

            if (detailURL != null)
                {
                cell.openModalDialog("onclick", "label", detailURL);
                cell.addParameter("FechaYear", this.arrDiasPeriodo.get(i).getYear());
                cell.addParameter("FechaMonth", this.arrDiasPeriodo.get(i).getMonth());
                cell.addParameter("FechaDay", this.arrDiasPeriodo.get(i).getDay());

                if (process != null)
                    process.processCellData(cell);
                }

            data.addDatasetValue(v);
            }

        data.closeDataset();

        // count is the number of series added so far and picks the next swatch color.
        count++;

        // b is never set, so the result is always false.
        return b;
        }

    /**
     * Same steps as the ConnectionManager overload, but the query runs through
     * ConnectionAWSredShift and any SQLException propagates to the caller.
     */
    public boolean addEvolution(ConnectionAWSredShift connection, String label, String Sentence, boolean mesActual) throws SQLException
        {
        boolean b = false;

        data.openDataset(label.replaceAll("<br>", ""));

        table.addRow();
        table.setValue("&nbsp").addStyle("background-color", data.getDataSet().getColors().getColor(count).getColor());
        table.setValue(label);

        setValorePeriodoClean();
        addValoresPeriodo(connection, Sentence, mesActual);

        for (int i = 0; i < this.arrDiasPeriodo.size(); i++)
            {
            String v = getDecimalFormat(this.arrDiasPeriodo.get(i).getValue());
            HTMLTd cell = table.setValue(v);

            if (detailURL != null)
                {
                cell.openModalDialog("onclick", "label", detailURL);
                cell.addParameter("FechaYear", this.arrDiasPeriodo.get(i).getYear());
                cell.addParameter("FechaMonth", this.arrDiasPeriodo.get(i).getMonth());
                cell.addParameter("FechaDay", this.arrDiasPeriodo.get(i).getDay());

                if (process != null)
                    process.processCellData(cell);
                }

            data.addDatasetValue(v);
            }

        data.closeDataset();

        count++;

        return b;
        }

    //Generation of days
    private void getGenerarPeriodo(GregorianCalendar dFrom, GregorianCalendar dTo)
        {
        // Inclusive of both ends: from the 28th of a 30-day month to the 2nd of the next yields
        // the 28th, 29th, 30th, 1st and 2nd. If to is before from, the list stays empty.
        while (!dFrom.after(dTo))
            {
            int dia = dFrom.get(Calendar.DATE);
            int mes = dFrom.get(Calendar.MONTH);
            int anio = dFrom.get(Calendar.YEAR);

            // The stored month is 1-based to match the Mes column read from queries.
            this.arrDiasPeriodo.add(new DatosPeriodo(anio, (mes + 1), dia));

            // Adding one day rolls over month and year ends, so the loop crosses them.
            dFrom.add(GregorianCalendar.DATE, 1);
            }
        }

    //Set values of "0" for each day
    private void setValorePeriodoClean()
        {
        for (int i = 0; i < this.arrDiasPeriodo.size(); i++)
            {
                this.arrDiasPeriodo.get(i).setValue(0.00);
            }
        }

    //Extract the values of the evolution chart as Connection
    private void addValoresPeriodo(ConnectionManager connection, String Sentence, boolean mesActual)
        {
        int m, d;
        double v;

        // Rows are read only when executeQuery reports success; otherwise every day keeps 0.
        if (connection.executeQuery(Sentence))
          {
          while (connection.next())
            {
            v = connection.getDouble("Indicador"); //value
            // The year column is read but not used, so days are matched by month and day only, and
            // a range longer than a year gives the same value to both days that share a month and
            // day.
            connection.getInt("Periodo"); //year
            m = connection.getInt("Mes"); //month
            // When mesActual is false the row's month is moved one month forward, with December
            // wrapping to January, so Mes 3 with Dia 15 fills the 15th of month 4.
            if(!mesActual)
              {
                if(m == 12)
                  m = 1;
                else
                  m++;
              }
            d = connection.getInt("Dia"); //day

            // Every day with that month and day is set, and a later row for the same day
            // overwrites an earlier one.
            for (int i = 0; i < this.arrDiasPeriodo.size(); i++)
                {
                  if (this.arrDiasPeriodo.get(i).month == m && this.arrDiasPeriodo.get(i).day == d)
                      {
                        this.arrDiasPeriodo.get(i).setValue(v);
                      }
                }
            }
          }
        }

    //Extract the values of the evolution chart as ConnectionAWSredShift
    private void addValoresPeriodo(ConnectionAWSredShift connection, String Sentence, boolean mesActual) throws SQLException
        {
        int m, d;
        double v;

        // Unlike the ConnectionManager overload, the result of executeQuery is not checked and
        // rows are read straight away.
        connection.executeQuery(Sentence);
        while (connection.next())
            {
            v = connection.getDouble("Indicador"); //value
            connection.getInt("Periodo"); //year
            m = connection.getInt("Mes"); //month
            
            if(!mesActual)
              {
                if(m == 12)
                  m = 1;
                else
                  m++;
              }
            
            d = connection.getInt("Dia"); //day

            for (int i = 0; i < this.arrDiasPeriodo.size(); i++)
                {
                  if (this.arrDiasPeriodo.get(i).month == m && this.arrDiasPeriodo.get(i).day == d)
                      {
                        this.arrDiasPeriodo.get(i).setValue(v);
                      }
                }
            }
        }

    // Getters and setters
    // ===================
    public ChartData getChartData()
        {
        return data;
        }

    public TableView getResultsTable()
        {
        return table;
        }

    public void setProcess(ChartDailyEvolutionProcessData process)
       {
       this.process = process;
       }

    /**
     * Non-static inner class holding one calendar day and its value; month is 1-based, and the
     * outer class reads the month and day fields directly.
     */
    public class DatosPeriodo
      {
      private int year, month, day;
      private double value;

      public DatosPeriodo(int year, int month, int day)
          {
          this.year = year;
          this.month = month;
          this.day = day;
          this.value = 0;
          }

      public int getYear()
          {
          return this.year;
          }

      public void setYear(int year)
          {
          this.year = year;
          }

      public int getMonth()
          {
          return this.month;
          }

      public void setMonth(int month)
          {
          this.month = month;
          }

      public int getDay()
          {
          return day;
          }

      public void setDay(int day)
          {
          this.day = day;
          }

      public double getValue()
          {
          return value;
          }

      public void setValue(double value)
          {
          this.value = value;
          }
        }

    }
