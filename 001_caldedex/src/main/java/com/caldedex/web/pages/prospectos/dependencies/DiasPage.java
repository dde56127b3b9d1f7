/*
 * Fills the DiasMes drop-down with the days of the month given by the Mes request parameter. The
 * constructor clears the control's options and reloads them from a SQL text built by getSentence.
 * That text is a UNION of constant selects: days 1 to 27 always, then 28 to 31 as the month
 * allows. February is checked against the current year's leap status.
 */
package com.caldedex.web.pages.prospectos.dependencies;

import com.caldedex.web.pages.prospectos.manager.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DiasPage extends FormPage {
	public DiasPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		// cleanOptions and addOptions come after setActiveControl("DiasMes"). addOptions runs the
		// sentence from getSentence against the server pool, together with the (SELECCIONAR) text.
		getResponseScript().setActiveControl("DiasMes");
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(getServerPoolName(), getSentence(getParameterInteger("Mes")), "(SELECCIONAR)");
		getResponseScript().setControlValue("","");
	}

	private String getSentence(int mes) {
		String sentence = "";
		boolean feb28 = false, feb29 = false, thirtyOneDays = false, thirtyDays = false;
		
		switch (mes) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				thirtyOneDays = true;
				break;
			case 2:
				// Leap rule: a year divisible by 4 is a leap year unless it is divisible by 100,
				// in which case it must also divide by 400. So a year with remainder 0 by 100 but
				// not by 400 gets 28 days.
				if ( ((getCurrentYear() % 4) == 0 && (getCurrentYear() % 100) != 0) || (getCurrentYear() % 400) == 0)
					feb29 = true;
				else
					feb28 = true;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				thirtyDays = true;
				break;
		}
		
		// Each row repeats the day in two columns, the same two-column id and label shape as the
		// other option queries here. These selects have no FROM, so the days come from literals
		// rather than a table. Every piece ends in UNION, so one of the tails below must follow
		// it.
		sentence += " select 1 AS DAY, 1 AS DAY UNION ";
		sentence += " select 2 AS DAY, 2 AS DAY UNION ";
		sentence += " select 3 AS DAY, 3 AS DAY UNION ";
		sentence += " select 4 AS DAY, 4 AS DAY UNION ";
		sentence += " select 5 AS DAY, 5 AS DAY UNION ";
		sentence += " select 6 AS DAY, 6 AS DAY UNION ";
		sentence += " select 7 AS DAY, 7 AS DAY UNION ";
		sentence += " select 8 AS DAY, 8 AS DAY UNION ";
		sentence += " select 9 AS DAY, 9 AS DAY UNION ";
		sentence += " select 10 AS DAY, 10 AS DAY UNION ";
		sentence += " select 11 AS DAY, 11 AS DAY UNION ";
		sentence += " select 12 AS DAY, 12 AS DAY UNION ";
		sentence += " select 13 AS DAY, 13 AS DAY UNION ";
		sentence += " select 14 AS DAY, 14 AS DAY UNION ";
		sentence += " select 15 AS DAY, 15 AS DAY UNION ";
		sentence += " select 16 AS DAY, 16 AS DAY UNION ";
		sentence += " select 17 AS DAY, 17 AS DAY UNION ";
		sentence += " select 18 AS DAY, 18 AS DAY UNION ";
		sentence += " select 19 AS DAY, 19 AS DAY UNION ";
		sentence += " select 20 AS DAY, 20 AS DAY UNION ";
		sentence += " select 21 AS DAY, 21 AS DAY UNION ";
		sentence += " select 22 AS DAY, 22 AS DAY UNION ";
		sentence += " select 23 AS DAY, 23 AS DAY UNION ";
		sentence += " select 24 AS DAY, 24 AS DAY UNION ";
		sentence += " select 25 AS DAY, 25 AS DAY UNION ";
		sentence += " select 26 AS DAY, 26 AS DAY UNION ";
		sentence += " select 27 AS DAY, 27 AS DAY UNION ";
		
		// Only one branch adds the tail, and its last select has no UNION. A month outside 1 to 12
		// sets no flag, so no day is listed, as the forms do when no month is chosen.
		if (feb28)
			sentence += " select 28 AS DAY, 28 AS DAY  ";
		else if (feb29) {
			sentence += " select 28 AS DAY, 28 AS DAY UNION ";
			sentence += " select 29 AS DAY, 29 AS DAY  ";
		}
		else if (thirtyDays) {
			sentence += " select 28 AS DAY, 28 AS DAY UNION ";
			sentence += " select 29 AS DAY, 29 AS DAY UNION ";
			sentence += " select 30 AS DAY, 30 AS DAY  ";
		}
		else if (thirtyOneDays) {
			sentence += " select 28 AS DAY, 28 AS DAY UNION ";
			sentence += " select 29 AS DAY, 29 AS DAY UNION ";
			sentence += " select 30 AS DAY, 30 AS DAY UNION ";
			sentence += " select 31 AS DAY, 31 AS DAY  ";

		}
		else
			sentence = " select 1 AS DAY, 1 AS DAY FROM DUAL WHERE FALSE ";
		
		return sentence;
	}
}
