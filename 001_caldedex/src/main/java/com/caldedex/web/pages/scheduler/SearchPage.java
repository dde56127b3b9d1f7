/*
 * Fills the SchedulerTabs1Display tab with a prospect search form and a results grid, and
 * registers GridProspectos as the response's grid object. Every text field submits to
 * scheduler/searchprospectos.html on each key release, so results refresh as the user types.
 * Choosing a result goes on to scheduler/summary.html.
 */
package com.caldedex.web.pages.scheduler;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class SearchPage extends CALDEDEXCommonComponents {
	public SearchPage(HttpServletRequest request, HttpServletResponse response){
		super(request,response);

		getResponseScript().cleanContainer("SchedulerTabs1Display");
		getResponseScript().setContainerContent("SchedulerTabs1Display",initForm().getContent());
	    getResponseScript().setGridObject("GridProspectos");
	}

   public Layout initForm(){
        Layout layout = new Layout();

        // In service mode a prospect key field comes before the name field, and Placas and Vin
        // fields follow it; otherwise only the name field is shown.
        if(isServicio())
        {
            layout.addRow();
            layout.addCol();
             InputText inputText = new InputText("IdProspecto", "Clave prospecto", 100, "", false);
            inputText.submit("onkeyup", getURL("scheduler/searchprospectos.html"));
            layout.add(inputText);
        }
        
        layout.addRow();
        layout.addCol();
       
        // The hidden SearchBan field is placed in the form with the value 1, next to the typed
        // criteria.
        layout.add(new HTMLInput("SearchBan", null, "type='hidden' value='1'"));
        InputText inputText = new InputText("ProspectoSearch", "Nombre", 100, "", false);
        
        inputText.submit("onkeyup", getURL("scheduler/searchprospectos.html"));
        layout.add(inputText);
      if(isServicio())
        {
        layout.addRow();
        layout.addCol();
        inputText = new InputText("Placas", "Placas", 100, "", false);
        inputText.submit("onkeyup", getURL("scheduler/searchprospectos.html"));
        layout.add(inputText);
        layout.addRow();
        layout.addCol();
        inputText = new InputText("Vin", "Vin", 100, "", false);
        inputText.submit("onkeyup", getURL("scheduler/searchprospectos.html"));
        layout.add(inputText);
       }
       // The results row has a fixed height of 345px, below all the search fields.
       layout.addRow("345px");
       layout.addCol();
       layout.add(getGridProspectos());

       return layout;
   }

   private Grid getGridProspectos() {
        Grid grid   = new Grid("GridProspectos","Resultados",true);
        grid.setRequired(false);

        grid.addColumn("No.",50.00);
        // Zero-width column holding the prospect id; its name matches the IdProspectoSearch
        // parameter that SearchActionPage reads.
        grid.addColumn("IdProspectoSearch","IdProspectoSearch",0.00);
        // Activating a prospect name submits to scheduler/summary.html with UrlReturn=A.
        grid.addColumn("Prospecto","Prospecto",240.00,getURL("scheduler/summary.html?UrlReturn=A"),CommonConstants.TargetType.Submit);

        return grid;
   }

}
