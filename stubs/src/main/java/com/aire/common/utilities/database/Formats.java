// Replaces the missing com.aire.common utilities: the date labels shared by ConnectionManager and Table.
package com.aire.common.utilities.database;

final class Formats
{
	private Formats()
	{
	}

	/** Part 0 (year), 1 (month) or 2 (day) of "yyyy-MM-dd[ HH:mm:ss]"; 3, 4, 5 are hour, minute and second. */
	static int part(String value, int index)
	{
		try
		{
			String[] parts = value.trim().split("[-/ :T.]");
			return Integer.parseInt(parts[index]);
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	static String twoDigits(int value)
	{
		return (value < 10 ? "0" : "") + value;
	}

	static String dateLabel(String value)
	{
		if (value == null || value.length() < 10)
			return value == null ? "" : value;
		return value.substring(8, 10) + "/" + value.substring(5, 7) + "/" + value.substring(0, 4);
	}

	static String dateTimeLabel(String value)
	{
		if (value == null || value.length() < 16)
			return dateLabel(value);
		return dateLabel(value) + " " + value.substring(11, 16);
	}

	static String timeLabel(String value)
	{
		if (value == null)
			return "";
		if (value.length() >= 16)
			return value.substring(11, 16);
		return value.length() >= 5 ? value.substring(0, 5) : value;
	}
}
