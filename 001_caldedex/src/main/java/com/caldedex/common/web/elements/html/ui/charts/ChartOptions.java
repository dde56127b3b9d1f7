/*
 * Builds a chart options object as JSON elements: a legend plus a nested "scales" object that
 * holds "xAxes" and "yAxes" arrays. The scales object and each axis array are created on first
 * access and attached to their parent once, so later calls reuse the same element. Axis arrays are
 * opened when created and closed in getContent, so axis options must be added before content is
 * rendered.
 */
package com.caldedex.common.web.elements.html.ui.charts;

import com.aire.common.web.elements.JSONElement;

public class ChartOptions extends JSONElement 
{
  private JSONElement scales, xAxes, yAxes;
  
  private JSONElement getScales()
  {
    if(scales == null)
    {
      scales = new JSONElement("scales", JSONTypes.Object);
      super.add(scales);
    }
    return scales;
  }
    
  public JSONElement getXAxes()
  {
    if(xAxes == null)
    {
      xAxes = new JSONElement("xAxes", JSONTypes.Complement);
      xAxes.openArray();
      getScales().add(xAxes);
    }
    return xAxes;
  }
  
  public JSONElement getYAxes()
  {
    if(yAxes == null)
    {
      yAxes = new JSONElement("yAxes", JSONTypes.Complement);
      yAxes.openArray();
      getScales().add(yAxes);
    }
    return yAxes;
  }
  
  public ChartOptions()
  {
    super(JSONTypes.Complement);
  }
  
  public void setLegendParameters(boolean display)
  {
    setLegendParameters(display, ChartLegend.LegendPositions.Top);
  }
  
  public void setLegendParameters(ChartLegend.LegendPositions position)
  {
    setLegendParameters(true, position);
  }
  
  /**
   * Each call adds a new legend element rather than replacing one; the position is written as the
   * lowercase enum name, so Top becomes "top".
   */
  public void setLegendParameters(boolean display, ChartLegend.LegendPositions position)
  {
    ChartLegend legend;
    
    legend = new ChartLegend();
    legend.addProperty("display", display);
    legend.addProperty("position", position.name().toLowerCase());
    super.add(legend);    
  }
  
  /**
   * Each call appends one brace-wrapped object literal to the axis array, e.g. display false adds
   * "{display: false}".
   */
  public void setXAxesOption(boolean display)
  { getXAxes().addProperty("{display: " + display + "}"); }
  
  public void setYAxesOption(boolean display)
  { getYAxes().addProperty("{display: " + display + "}"); }
  
  public void addXAxesOption(String atribute, String value)
  { getXAxes().addProperty("{" + atribute + ": " + value + "}"); }
  
  /**
   * Closes any axis array that was created before delegating, so the rendered arrays are
   * terminated; axes never requested are left out entirely.
   */
  public String getContent()
  {
    if(xAxes != null)
      xAxes.closeArray();
    if(yAxes != null)
      yAxes.closeArray();
    return super.getContent();
  }
}
