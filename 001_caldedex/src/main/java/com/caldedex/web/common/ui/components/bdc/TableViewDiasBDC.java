/*
 * Renders a weekday table. A query supplies the seven day headers after a leading "Concepto"
 * column, and three rows of literal values follow for appointments, shows and a day count. The
 * constructor places the table in a one-cell layout and hands it to the parent with super.add.
 */
package com.caldedex.web.common.ui.components.bdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.ui.commmon.CommonComponent;
import com.caldedex.web.common.ui.components.DiasCard;

import javax.servlet.http.HttpServletRequest;

public class TableViewDiasBDC extends CommonComponent
{

	private final Layout layoutView = new Layout();
  
	public TableViewDiasBDC(HttpServletRequest request,int bottom ) 
	{
		super("TableViewDiasBDCComponent", "D\u00edas BDC", request);
		
		layoutView.addRow();
		layoutView.addCol();
		layoutView.add(addTableView());
		
		super.add(layoutView);
	
	}
	
	/**
	 * Columns must exist before rows are filled, so the header query runs first, and its
	 * connection is closed before any value is set.
	 */
	protected final TableView addTableView()
	{
		TableView view = new TableView("TableViewDiasBDC");
	    ConnectionManager connection =new ConnectionManager(getServerPoolName());  
		
		view.addColumn("Concepto", "Concepto", 10.0, CommonConstants.AlignType.Center);
		
		// The query reads no table. It unions seven literal rows and sorts them by Orden, giving
		// headers Lunes through Domingo, and each Dias value is passed as both of addColumn's
		// first two arguments.
		String query="Select 'Lunes' as Dias, 1 as Orden "
				+"\nunion \n"
				+"Select 'Martes' as Dias, 2 as Orden "
				+"\nunion\n"
				+"Select 'Miercoles' as Dias, 3 as Orden "
				+"\nunion \n"
				+"Select 'Jueves' as Dias, 4 as Orden \nunion \n"
				+"Select 'Viernes' as Dias, 5 as Orden  "
				+"union \n"
				+"Select 'Sabado' as Dias, 6 as Orden \nunion \n"
				+"Select 'Domingo' as Dias, 7 as Orden  "
				+"\norder by Orden";
		if(connection.executeQuery(query))
		{
			while(connection.next())
			{
				int count=1;
				view.addColumn(connection.getString("Dias"), connection.getString("Dias"), 10.0, CommonConstants.AlignType.Center);
				count++;
			}
		}
				
		connection.close();
		
		//Start Row
		view.addRow();
		// Each setValue fills the next cell from left to right, so each row supplies eight values:
		// its label under Concepto, then one per day. In this row the Lunes cell is a DiasCard
		// instead of plain text.
		view.setValue("Citas").addStyle("background-color", "#EBEBEB").addStyle("border-top","1px solid #DBDBDB");
		view.setValue(new DiasCard("Citas1","11","11%"));
		view.setValue("8");
		view.setValue("7");
		
		view.setValue("9");
		
		view.setValue("6");
		view.setValue("9");
		view.setValue("6");

		
		//Start Row
		view.addRow();
		view.setValue("Show").addStyle("background-color", "#EBEBEB").addStyle("border-top","1px solid #DBDBDB");
		view.setValue("8");
		
		view.setValue("7");
		
		view.setValue("6");
		
		view.setValue("8");
		
		view.setValue("6");
		view.setValue("8");
		view.setValue("6");
		
		//Start Row
		view.addRow();
		// Every cell in this last row, its label included, gets the darker grey background and
		// bolder weight.
		view.setValue("Dias").addStyle("background-color", "#ddddde").addStyle("font-weight", "bolder");
		
		view.setValue("2").addStyle("background-color", "#ddddde").addStyle("font-weight", "bolder");
		
		view.setValue("2").addStyle("background-color", "#ddddde").addStyle("font-weight", "bolder");
		
		view.setValue("2").addStyle("background-color", "#ddddde").addStyle("font-weight", "bolder");
		view.setValue("2").addStyle("background-color", "#ddddde").addStyle("font-weight", "bolder");
		view.setValue("2").addStyle("background-color", "#ddddde").addStyle("font-weight", "bolder");
		view.setValue("2").addStyle("background-color", "#ddddde").addStyle("font-weight", "bolder");
		view.setValue("3").addStyle("background-color", "#ddddde").addStyle("font-weight", "bolder");
		
		return view;
	  
	  
	}
  
  
}
