/*
 * Builds the conversations screens: a left tab strip linking to the client and user pages, or a
 * two-column view with a list grid beside a conversation panel. Subclass constructors call one
 * builder: initForm for the tabs, or initFormConversacion with tipo 1 for clients or 2 for users.
 * Each builder fills the inherited frame and only then adds it to the page.
 */
package com.caldedex.web.pages.conversaciones;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage  extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface
{
	protected static final String appImage   		= "actions/support.png";
	protected static final String appTitle 			= "Conversaciones";
	protected static final String appName  			= "Conversaciones";
	protected static final String appURL   			= "conversaciones/";
	protected static final String appListTitle  	= "Caltalogo Conversaciones";
	protected static final String appFocusControl 	= "PlantillaEmail"; 	
	
	/**
	 * Hands the image, name and focus-control constants to the parent; the page content comes
	 * later from whichever builder the subclass calls.
	 */
	public FormPage(HttpServletRequest request,HttpServletResponse response) 
	{
		super(request, response, appImage, appName, appFocusControl);
 
	}
	@Override
	public String getSummarySentence(boolean applyFilters) 
	{
		// No summary text is produced, whatever applyFilters is.
		return "";
	}
	@Override
	public void initSummary() 
	{
	}
	
	@Override 
	 public void initForm(CommonConstants.TransactionType transaction) 
	{
		initForm(transaction,appTitle,appName,false,false);
 

		addLink(getStyle("tabs.css"));
		// The tab id is the inherited id plus "Tabs", and the strip sits on the left.
		Tabs tabs = new Tabs(id+"Tabs",CommonConstants.PositionType.Left);
			
		tabs.addTab(getSystemImage("actions/record.png"), "Clientes", null, "Conversaciones con clientes",getURL("conversaciones/clientes"+ ".html"));
		tabs.addTab(getSystemImage("actions/record.png"), "Usuarios", null, "Conversaciones con usuarios",getURL("conversaciones/usuarios"+ ".html"));
	
		frame.add(tabs);
    	super.add(frame);  
  
 	} 
	
	public void initFormConversacion( CommonConstants.TransactionType transaction, Integer tipo) 
	{	String pagina = "";
		Layout layout	= new Layout();
		// A null tipo throws NullPointerException when unboxed here; any value other than 1 or 2
		// skips initForm and leaves the layout empty, but it is still added to the frame.
		switch (tipo)
		{	case 1: 
			pagina = 	"ConversacionClientes";
			 initForm(transaction,pagina,"Clientes",false,false);
			 layout.addRow(); 
			 // One row split into a 35% column for the list grid and a 65% column for the
			 // conversation panel.
			 layout.addCol("35%");
			 layout.add(addGrid(tipo));
				
			 layout.addCol("65%");
			 layout.add(addConversacion());
		
			 break; 
		     
		    case 2: 
		    	pagina = 	"ConversacionUsuarios";
				 initForm(transaction,pagina,"Usuarios",false,false);
				 layout.addRow(); 
				 layout.addCol("35%");
				 layout.add(addGrid(tipo));
					
				 layout.addCol("65%");
				 layout.add(addConversacion());		    	
					
		    	 break; 
		     
		     			 
		}
	
		
		 
	   	frame.add(layout);
	   	super.add(frame);
	 	
	}
	public  Grid  addGrid( Integer tipo) 
	{
		// Built with no standard buttons, so its only button is the add button picked by tipo;
		// other tipo values get no button.
		Grid				grid							= initGrid("","conversaciones/", CommonConstants.GridButtonsType.None, false);

		switch (tipo)
		{	case 1: 
			 grid.addButton(getSystemImage("actions/add.png"), "Permite crear una conversacion").submit("onclick",getURL("conversaciones/addclientes"+ ".html")); 
			 break; 
		     
		    case 2: 
		    	grid.addButton(getSystemImage("actions/add.png"), "Permite crear una conversacion").submit("onclick",getURL("conversaciones/addusuarios"+ ".html")); 
		    	 break; 
		     
		     			 
		}
 
		 
		return grid;
		
	}
	public  Layout   addConversacion() 
	{	
		Grid						grid						= initGrid("Conversación","conversaciones/", CommonConstants.GridButtonsType.None, false); 
		Layout layout = new Layout();
		// The top row gets 85% for the message grid; the row below holds the message input.
		layout.addRow("85%");
		layout.addCol();
		layout.add(grid);
    	layout.addRow(); 
		layout.addCol();	
	
		layout.add(getInputText("ProspectosConversationsMessage", "", 200) );	
		return layout; 
	}
	 
	
}
