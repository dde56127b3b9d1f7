/*
 * Renders a month calendar widget as nested HTML tables. An outer container wraps a two-row table:
 * the first row holds a header of navigation cells, a title cell carrying a hidden input, and a
 * year select, and the second row holds the days table. The constructor builds all markup once and
 * makes the hidden input the control. getContent later writes the title text into the saved title
 * cell and attaches the month and day to that input as parameters before the superclass renders
 * everything.
 */
package com.caldedex.web.common.ui.views;

import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLSelect;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Calendar
extends HTMLControl
{
  public enum FirstDayOfWeek
  {
    Monday,
    Sunday;

    private FirstDayOfWeek()
    {
    }
  }
  
  public enum DateFormat
  {
    Short,
    Medium,
    Large;
    
    private DateFormat()
    {
    }
  }
  
  private int year;
  private int month;
  private int day;
  private HTMLTd titleCell;
  private HTMLTable days;
  private FirstDayOfWeek first = Calendar.FirstDayOfWeek.Monday;
  private DateFormat format = DateFormat.Large;
  private GregorianCalendar current;
  private GregorianCalendar calendar;
  
  /**
   * Delegates with a null zone, which the full constructor maps to the JVM default time zone.
   */
  public Calendar(String id, int year, int month, int day) {
    this(id, null, year, month, day);
  }
  
  public Calendar(String id, String timeZone, int year, int month, int day) {
    super(id, "calendar");
    
    this.year = year;
    this.month = month;
    this.day = day;
    
    HTMLInput input;
    HTMLTable container;
    HTMLTable table;
    HTMLTable header;
    HTMLSelect select;
    
    // A null name selects the default zone; TimeZone.getTimeZone falls back to GMT for an
    // unrecognized id rather than failing.
    TimeZone tz = timeZone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
    
    // current starts at the present moment while calendar holds the requested date, and both use
    // the same zone.
    this.current = new GregorianCalendar();
    this.current.setTimeZone(tz);
    // GregorianCalendar months are zero-based, so month 0 with day 15 means January 15 and month
    // 11 means December.
    this.calendar = new GregorianCalendar(year, month, day);
    this.calendar.setTimeZone(tz);
    
    input = new HTMLInput(id, null, "type='hidden'");
    
    table = new HTMLTable(null, className, null, "height: 100%; width: 100%;");
    
    container = new HTMLTable(null, className + "container", null, "height: 100%; width: 100%;");
    
    header = new HTMLTable(null, className + "header", null, "height: 100%; width: 100%;");
    header.addRow();
    header.addCol(id + "MoveFirst", className + "headerfirst");
    header.addCol(id + "MovePrevious", className + "headerprevious");
    // The title cell is kept so getContent can fill in the date text at render time.
    this.titleCell = header.addCol(id + "Date", className + "headerdate");
    this.titleCell.add(input);
    select = new HTMLSelect(id + "Year", className);
    header.addCol(null, className + "headeryear").add(select);
    header.addCol(id + "MoveNext", className + "headernext");
    header.addCol(id + "MoveLast", className + "headerlast");
    
    this.days = new HTMLTable(id, className + "days", null, "height: 100%; width: 100%;");
    
    table.addRow();
    table.addCol(null, className + "header", "nowrap='true'").add(header);
    table.addRow();
    table.addCol(null, className + "days").add(this.days);
    
    container.addRow();
    container.addCol(null, className + "container").add(table);
    super.add(container);
    // Setting control to the hidden input is what lets getContent attach the Month and Day
    // parameters to it.
    this.control = input;
  }
  
  public final String getDateText() {
    String ret = "";
    DateFormat fmt = this.format;
    switch (fmt) {
    default:
    case Large:
      break;
    case Medium:
      break;
    case Short:
      break;
    }
    return ret;
  }
  
  public FirstDayOfWeek getFirstDayOfWeek() {
    return this.first;
  }
  
  public void setFirstDayOfWeek(FirstDayOfWeek firstDayOfWeek) {
    this.first = firstDayOfWeek;
  }
  
  public DateFormat getDateFormat() {
    return this.format;
  }
  
  public void setDateFormat(DateFormat format) {
    this.format = format;
  }
  
  /**
   * Parameter names are built from the control id, so an id of "cal" yields "calMonth" and
   * "calDay".
   */
  public String getContent() {
    this.titleCell.setContent(getDateText());
    this.control.addParameter(this.id + "Month", this.month);
    this.control.addParameter(this.id + "Day", this.day);
    return super.getContent();
  }
}
