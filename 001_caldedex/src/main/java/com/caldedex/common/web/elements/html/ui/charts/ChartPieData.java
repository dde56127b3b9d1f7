/*
 * Turns a query result into pie chart data and a matching HTML results table, one slice and one
 * row per result row, then a bold total row. Columns come from addCreateDataTable, which
 * setProcess also calls, and they must exist before addData adds rows. The
 * setMostrarTiempoIntentos flag must be set before both, because it adds a column and moves the
 * value to a different result column. Unless allDetails is set, only the first limite rows get
 * their own slice and row, and the rest are merged into one "Detalles mas" entry. The count field
 * indexes the colour palette across every row these methods add.
 */
package com.caldedex.common.web.elements.html.ui.charts;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.FormatManager;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.BI.ConnectionAWSredShift;

import java.util.ArrayList;
import java.util.HashMap;

public class ChartPieData extends FormatManager
{
  private final String label, labelTotal;
  
  private final ChartData data;
  private final TableView table;
  
  /**
   * Palette index for the colour swatch cells, advanced once per emitted row and never reset, so a
   * second addData call continues from where the first stopped.
   */
  private int count;

  private final String detailURL, allDetailURL;
  private final boolean navigate, allDetails;
  private final int limite = 10; // filas mostradas antes de agrupar el resto
  private String idTable ;

  private boolean mostrarTiempoIntentos =false;
  
  public void setMostrarTiempoIntentos(boolean mostrarTiempoIntentos) {
      this.mostrarTiempoIntentos = mostrarTiempoIntentos;
  }
  
  public boolean isMostrarTiempoIntentos() {
      return mostrarTiempoIntentos;
  }

  
  /** A chart of the top rows without detail links; the table's last row is the "Total". */
  public ChartPieData(String id, String label)
  { this(id, label, "Total", null, null, false, false); }

  public ChartPieData(String id, String label, String labelTotal, String allDetailURL, boolean allDetails)
  { this(id, label, labelTotal, null, allDetailURL, false, allDetails); }

  public ChartPieData(String id, String label, String labelTotal, String detailURL, String allDetailURL, boolean allDetails)
  { this(id, label, labelTotal, detailURL, allDetailURL, false, allDetails); }
  
  public ChartPieData(String id, String label, String labelTotal, String detailURL, String allDetailURL, boolean navigate, boolean allDetails)
  {
    this.label = label;
    this.labelTotal = labelTotal;
    this.detailURL = detailURL;
    this.allDetailURL = allDetailURL;
    this.navigate = navigate;
    this.allDetails = allDetails;
    idTable = id;
    data =  new ChartData(ChartColors.ColorPaletteStyle.Solid);
    table = new TableView(id);
      
  }
  
  /**
   * Column order must match the setValue sequence in addData and the fixed indices of the total
   * row. Without allDetails and without the time column the indices are 0 Color, 1 Title, 2
   * Number, 3 Percent. allDetails inserts Count at 0 and the time column sits after Title,
   * shifting later columns right by one.
   */
  public void addCreateDataTable() {
    if (allDetails)
      table.addColumn(idTable+"Count", "#", 24, TableView.ColumnWidthUnit.Pixels, CommonConstants.AlignType.Right);
    table.addColumn(idTable+"Color", "&nbsp", 24, TableView.ColumnWidthUnit.Pixels);
    if (isMostrarTiempoIntentos()) {
      table.addColumn(idTable+"Title", label, 60, TableView.ColumnWidthUnit.Percent);
      table.addColumn(idTable+"Tiempo", "Intento", 20, TableView.ColumnWidthUnit.Percent);
    } else {
      table.addColumn(idTable+"Title", label, 80, TableView.ColumnWidthUnit.Percent);
    }
    table.addColumn(idTable+"Number", "#", 64, TableView.ColumnWidthUnit.Pixels, CommonConstants.AlignType.Right);
    table.addColumn(idTable+"Percent", "%", 64, TableView.ColumnWidthUnit.Pixels, CommonConstants.AlignType.Center);
  }
    
  /**
   * Reads every row first, because each percentage needs the grand total, then emits slices and
   * rows in a second pass. Returns true when the whole run completes. Any exception is passed to
   * registerError and gives false. If executeQuery returns false, the data set is still opened and
   * closed, and a total row of 0 is still added.
   */
  public boolean addData(ConnectionManager connection, String sentence)
  {
    boolean b = false;
    double total ;
    double value,  totalOtros;
    ArrayList<String> columns;
    HashMap<String, Double> values;

    String id, lb, key;
    String lbTime = "";
    HashMap<String, String> tiempo;
    HTMLTd cell;
    
    try
    {
      total = 0;   
      data.openData(label);
      if(connection.executeQuery(sentence))
      {
        columns = new ArrayList<String>();  
        values = new HashMap<String, Double>(); 
        tiempo = new HashMap<String, String>(); 
        while(connection.next())
        {
          // Packs the id and the label into one key, which is split apart again in the second
          // pass.
          key = connection.getString(1) + "<->" + connection.getString(2); 
          // With the time column on, result column 3 holds the attempt label and column 4 the
          // value; otherwise the value is column 3.
          if(isMostrarTiempoIntentos()){
              lbTime = connection.getString(3);
              value = connection.getDouble(4);
          }else{
              value = connection.getDouble(3);
          }
          
          columns.add(key);
          values.put(key, new Double(value));
          if(isMostrarTiempoIntentos())
            tiempo.put(key, lbTime);
          total += value;
        }
        int countOtros = 0;
        totalOtros = 0;
        for(int i = 0; i < columns.size(); i++)
        {
          key = columns.get(i);
          id = key.split("<->")[0];
          lb = key.split("<->")[1];
          value = values.get(key).doubleValue();
          if(isMostrarTiempoIntentos()){
              lbTime = tiempo.get(key);  
          }

          // The condition reduces to allDetails or i < limite. Example: with 15 rows and
          // allDetails false, rows 0 to 9 are shown and the other 5 are summed into one "5
          // Detalles mas" entry.
          if(allDetails || ( (!allDetails) && (i<limite)))
          {
            data.addDataSetBackgroundColor();
            data.addDataSetLabel(lb);
            data.addDatasetValue(value);

            table.addRow();
            if(allDetails)
              table.setValue(getIntegerFormat(i + 1));
            // The swatch colour comes from the data set's palette at index count.
            table.setValue("&nbsp").addStyle("background-color", data.getDataSet().getColors().getColor(count++).getHexColor());
            table.setValue(lb);
            if(isMostrarTiempoIntentos())
              table.setValue(lbTime);
             
            cell = table.setValue(getDecimalFormat(value));
            // Links are added only when a detailURL exists. Plain navigation is used when
            // allDetails or navigate is set; otherwise the link opens a modal dialog titled with
            // the row label. Either way IdDimension carries the row id.
            if(detailURL != null)
            {
              if(allDetails || ( !allDetails && navigate ) )
              {
                cell.addLink();
                cell.navigateTo("onclick", detailURL);
              }
              else
                cell.openModalDialog("onclick", lb, detailURL);
              cell.addParameter("IdDimension", id);
              
              if(process != null)
              {
                // TotalGeneral here is this row's value, not the grand total, before the optional
                // process hook adjusts the cell.
                cell.addParameter("TotalGeneral", value);
                process.processCellData(cell);
              }
            }
            // The ratio is passed unscaled, e.g. a value of 25 out of a total of 200 gives 0.125.
            table.setValue(getPercentFormat(value / total) );
          }
          else {
            countOtros++;
            totalOtros += value;
          }
        }
        // The merged row gets number limite+1, that is 11, when numbering is shown. Its cell opens
        // the full-detail dialog only when allDetailURL is set.
        if (countOtros>0){
            data.addDataSetBackgroundColor();
            data.addDataSetLabel(countOtros+" Detalles mas");
            data.addDatasetValue(totalOtros);
            table.addRow();
            if(allDetails)
                table.setValue(getIntegerFormat(limite+1));
            table.setValue("&nbsp").addStyle("background-color", data.getDataSet().getColors().getColor(count++).getHexColor());
            table.setValue(countOtros+" Detalles mas...");
            if(isMostrarTiempoIntentos())
              table.setValue("--");
            cell = table.setValue(getDecimalFormat(totalOtros));
            if(allDetailURL != null)
            {
              cell.openModalDialog("onclick", "Detalles Completos...", allDetailURL);
              if(process != null)
                process.processCellData(cell);
            }
            table.setValue(getPercentFormat(totalOtros / total));
        }
      }
      // Closes the data set whether or not the query ran.
      data.closeData();
      
      table.addRow();
      if(allDetails)
        table.setValue(0, "&nbsp");
      // The total row writes by column index, skipping the swatch column. Its label moves one
      // column right when the Count column exists.
      table.setValue(allDetails ? 2 : 1, "<b>" + labelTotal + "</b>");
      if(isMostrarTiempoIntentos()) {
        table.setValue(allDetails ? 3 : 2, "");
        table.setValue(allDetails ? 4 : 3, "<b>" + getDecimalFormat(total) + "</b>");
        table.setValue(allDetails ? 5 : 4, "<b>" + 100 + "%" + "</b>");
      } else {
        table.setValue(allDetails ? 3 : 2, "<b>" + getDecimalFormat(total) + "</b>");
        table.setValue(allDetails ? 4 : 3, "<b>" + 100 + "%" + "</b>");
      }
      
      b = true;
    }
    catch(Exception e)
    { registerError("addDataSet", e); }    
    return b;
  }
  
  /**
   * Redshift variant of the method above. The executeQuery result is not checked, the value is
   * always result column 3, and the time column gets "--". Rows get no detail links. The merged
   * row's cell always opens a modal dialog with allDetailURL.
   */
  public boolean addData(ConnectionAWSredShift connection, String sentence)
  {
    boolean b = false;
    double total ;
    double value, totalOtros;
    ArrayList<String> columns;
    HashMap<String, Double> values;
    String id, lb, key;
    HTMLTd cell;
    
    try
    {
      total = 0;   
      data.openData(label);
      connection.executeQuery(sentence);

        columns = new ArrayList<String>();  
        values = new HashMap<String, Double>(); 
        while(connection.next())
        {
          key = connection.getString(1) + "<->" + connection.getString(2); 
          value = connection.getDouble(3);
          columns.add(key);
          values.put(key, new Double(value));
          total += value;
        }
        int countOtros = 0;
        totalOtros = 0;
        for(int i = 0; i < columns.size(); i++)
        {
          key = columns.get(i);
          id = key.split("<->")[0];
          lb = key.split("<->")[1];
          value = values.get(key).doubleValue();

          if(allDetails || ( (!allDetails) && (i<limite)) )
          {
            data.addDataSetBackgroundColor();
            data.addDataSetLabel(lb);
            data.addDatasetValue(value);

            table.addRow();
            if(allDetails)
              table.setValue(getIntegerFormat(i + 1));
            table.setValue("&nbsp").addStyle("background-color", data.getDataSet().getColors().getColor(count++).getHexColor());
            table.setValue(lb);
            if(isMostrarTiempoIntentos())
              table.setValue("--");
             
            cell = table.setValue(getDecimalFormat(value));
            table.setValue(getPercentFormat(value / total) );
          }
          else {
            countOtros++;
            totalOtros += value;
          }
        }
        if (countOtros>0){
            data.addDataSetBackgroundColor();
            data.addDataSetLabel(countOtros+" Detalles mas");
            data.addDatasetValue(totalOtros);
            table.addRow();
            if(allDetails)
                table.setValue(getIntegerFormat(limite+1));
            table.setValue("&nbsp").addStyle("background-color", data.getDataSet().getColors().getColor(count++).getHexColor());
            table.setValue(countOtros+" Detalles mas...");
            if(isMostrarTiempoIntentos())
              table.setValue("--");
            cell = table.setValue(getDecimalFormat(totalOtros));
            cell.openModalDialog("onclick", "Detalles Completos...", allDetailURL);
            if(process != null)
              process.processCellData(cell);
            table.setValue(getPercentFormat(totalOtros / total));
        }
      data.closeData();
      
      table.addRow();
      if(allDetails)
        table.setValue(0, "&nbsp");
      table.setValue(allDetails ? 2 : 1, "<b>" + labelTotal + "</b>");
      // desp shifts the number and percent cells right by one when the time column exists, giving
      // the same positions as the other overload.
      int desp = isMostrarTiempoIntentos() ? 1 : 0;
      if(desp > 0)
        table.setValue(allDetails ? 3 : 2, "");
      table.setValue((allDetails ? 3 : 2) + desp, "<b>" + getDecimalFormat(total) + "</b>");
      table.setValue((allDetails ? 4 : 3) + desp, "<b>" + 100 + "%" + "</b>");
      
      b = true;
    }
    catch(Exception e)
    { registerError("addDataSet", e); }    
    return b;
  }
  public ChartData getData()
  { return data; }
  
  public TableView getResultsTable()
  {return table; }

  /**
   * Optional hook that can change the detail cells before they are rendered; it may remain null.
   */
  private ChartDailyEvolutionProcessData process;
  
  /**
   * Each call also appends another full column set to the table.
   */
  public void setProcess(ChartDailyEvolutionProcessData process)
  {
    this.process = process; 
    addCreateDataTable(); // agrega columnas 
  }
}
