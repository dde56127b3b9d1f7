// Replaces the missing com.aire.common utilities: the base class with the date, time and number formats the pages use.
package com.aire.common.utilities;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormatManager extends ErrorManager
{
	private static final String[] MONTHS = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};

	protected Calendar getCurrentCalendar()
	{
		return Calendar.getInstance();
	}

	protected String format(String pattern, Date date)
	{
		return new SimpleDateFormat(pattern).format(date);
	}

	public String getCurrentSQLDateTime()
	{
		return format("yyyy-MM-dd HH:mm:ss", getCurrentCalendar().getTime());
	}

	public String getCurrentSQLDate()
	{
		return format("yyyy-MM-dd", getCurrentCalendar().getTime());
	}

	public String getCurrentSQLTime()
	{
		return format("HH:mm:ss", getCurrentCalendar().getTime());
	}

	/** Date and time as shown to a user, "dd/MM/yyyy HH:mm:ss". */
	public String getCurrentDateTimeText()
	{
		return format("dd/MM/yyyy HH:mm:ss", getCurrentCalendar().getTime());
	}

	public int getCurrentYear()
	{
		return getCurrentCalendar().get(Calendar.YEAR);
	}

	/** 1 to 12. */
	public int getCurrentMonth()
	{
		return getCurrentCalendar().get(Calendar.MONTH) + 1;
	}

	public int getCurrentDay()
	{
		return getCurrentCalendar().get(Calendar.DAY_OF_MONTH);
	}

	/** 1 to 12. */
	public int getCurrentHour()
	{
		int hour = getCurrentCalendar().get(Calendar.HOUR);
		return hour == 0 ? 12 : hour;
	}

	public int getCurrentHour24()
	{
		return getCurrentCalendar().get(Calendar.HOUR_OF_DAY);
	}

	public int getCurrentMinute()
	{
		return getCurrentCalendar().get(Calendar.MINUTE);
	}

	public int getCurrentSecond()
	{
		return getCurrentCalendar().get(Calendar.SECOND);
	}

	/** Parts of a "yyyy-MM-dd[ HH:mm:ss]" text; 0 when the part is not a number. */
	public int getYearFrom(String date)
	{
		return getDatePart(date, 0);
	}

	public int getMonthFrom(String date)
	{
		return getDatePart(date, 1);
	}

	public int getDayFrom(String date)
	{
		return getDatePart(date, 2);
	}

	private int getDatePart(String date, int index)
	{
		try
		{
			String[] parts = date.trim().split("[ T]")[0].split("[-/]");
			return Integer.parseInt(parts[index].trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/** "HH:mm:ss" */
	public String getCurrentTimeText()
	{
		return format("HH:mm:ss", getCurrentCalendar().getTime());
	}

	/** 0 is January. */
	public String getMonthName(int month)
	{
		return month >= 0 && month < 12 ? MONTHS[month] : "";
	}

	/** The first three letters of the month's name ("Ene"); 0 is January. */
	public String getMonthShortName(int month)
	{
		return getMonthName(month).length() >= 3 ? getMonthName(month).substring(0, 3) : "";
	}

	/** The number of days of a month (1 to 12) of a year. */
	public int getLastDay(int year, int month)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private DecimalFormat getFormat(String pattern)
	{
		return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
	}

	/** "1,235" */
	public String getIntegerFormat(double value)
	{
		return getFormat("#,##0").format(value);
	}

	/** "1,234.50" */
	public String getDecimalFormat(double value)
	{
		return getFormat("#,##0.##").format(value);
	}

	/** A fraction as a percentage: 0.125 gives "12.50%". */
	public String getPercentFormat(double value)
	{
		return getFormat("#,##0.00").format(value * 100) + "%";
	}

	/** "$1,234.50" */
	public String getCurrencyFormat(double value)
	{
		return "$" + getDecimalFormat(value);
	}

	/** Minutes as elapsed time "H:mm" (days as "Nd H:mm"); negative values keep their sign. */
	public String getMinutesToElapsedTime(double minutes)
	{
		long total = Math.round(Math.abs(minutes));
		long days = total / 1440;
		long hours = (total % 1440) / 60;
		long rest = total % 60;
		return (minutes < 0 ? "-" : "") + (days > 0 ? days + "d " : "") + hours + ":" + (rest < 10 ? "0" : "") + rest;
	}
}
