/*
 * A base gadget that lays summary tables out in a grid. The constructor adds a layout with its
 * first row. Each addSummary call puts a new summary in the next column and starts a new row once
 * total columns are filled.
 */
package com.caldedex.web.common.ui.components;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.ui.gadgets.CommonGadget;

import javax.servlet.http.HttpServletRequest;

public abstract class SummaryIndicators extends CommonGadget
{
	private final Layout detail;
	private int count= 0;
	private int total;
	
	protected final SummaryView addSummary(String titulo, String query)
	{
		SummaryView summary= new SummaryView("ScoreBDCSummary");
		
		SummaryIndicators.this.count++;
		
		// With total 3, the fourth call sees count 4, resets it to 1 and starts a new row, so a
		// row never holds more than three summaries.
		if(SummaryIndicators.this.count > (SummaryIndicators.this.total))
		{
			SummaryIndicators.this.count= 1;
			SummaryIndicators.this.detail.addRow();
		}
		
		// Each column gets an equal share of the width, such as 25 to two decimals when total is
		// 4.
		SummaryIndicators.this.detail.addCol(getPercentFormat((100/(double)SummaryIndicators.this.total), 2));
		
		summary.addTable(titulo);
		summary.addTableHeader("Ejecutivo", CommonConstants.AlignType.Left, 70.0);
		summary.addTableHeader("Citas", CommonConstants.AlignType.Center, 15.0);
		summary.addTableHeader("%", CommonConstants.AlignType.Center, 15.0);
		
		summary.addTableRow();
		summary.addTableData("Laura P\u00e9rez Soto");
		// Only this cell is a link: clicking it opens a modal dialog on the report URL with the
		// parameter sCORE set to 1.
		summary.addTableData("8").openModalDialog("onclick", " Prospectos del proceso BDC", 
																		 getURL("/reporte/analisis/citasbdc/index.html"),																 
																		 1350, 650).addParameter("sCORE", 1).addLink();
		summary.addTableData("66%");
		
		summary.addTableRow();
		summary.addTableData("Mario Ruiz Lara");
		summary.addTableData("7");
		summary.addTableData("58%");
		
		summary.addTableRow();
		summary.addTableData("Mario Ruiz Lara");
		summary.addTableData("9");
		summary.addTableData("75%");
		
		SummaryIndicators.this.detail.add(summary);
		
		return summary;
	}
	
	public SummaryIndicators(String id, String title, int total, HttpServletRequest request)
	{
		super(id, title, false, request);
		this.total= total;
		this.detail= new Layout();
		// This row exists before the first addSummary call, whose count becomes 1, so that call
		// adds its column without starting a new row.
		this.detail.addRow();
		super.add(this.detail);
	}
}
