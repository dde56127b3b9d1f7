/*
 * Handles the save request: constructing it stores the BDC, brand and distributor template choices
 * for the posted option type, then redraws both lists and shows a success message.
 */
package com.caldedex.web.pages.catalogs.configuracionmailbdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class configuracionPlantillaBDC extends FormPage{
            
         public configuracionPlantillaBDC(HttpServletRequest request, HttpServletResponse response)         
    {
        super(request, response);
    
 	boolean add= false;
             int val;
        if(isValidParameter("OptionType")){
            // OptionType "0" gives 0 and any other value is parsed as given, so "2" gives 2;
            // without the parameter the option is 1.
            val = "0".equalsIgnoreCase(getParameter("OptionType")) ? 0 : Integer.parseInt(getParameter("OptionType"));
        }else{
            val = 1;
        }
        
        saveButtonBDC( val );
        this.getResponseScript().cleanContainer("MarcasPlantillas");
        // The row total comes from the render that drew the form, or 1 if the session has none.
        // Saving runs before redrawing so that the new list reads the rows just written, and
        // addMarcas then resets count and stores the fresh total.
        count = null == request.getSession().getAttribute("CountMarcas")?1:
                Integer.parseInt(String.valueOf(request.getSession().getAttribute("CountMarcas")));
        saveButtonMarcas( count, val );
        this.getResponseScript().setContainerContent("MarcasPlantillas",this.addMarcas( add, val ).getContent() );

       this.getResponseScript().cleanContainer("DistribuidorPlantillas");
        counter = null == request.getSession().getAttribute("CountDistribuidores")?1:
                Integer.parseInt(String.valueOf(request.getSession().getAttribute("CountDistribuidores")));
        saveButtonDistribuidor( counter, val );
        this.getResponseScript().setContainerContent("DistribuidorPlantillas",this.addDistribuidores(add, val).getContent());
              
        this.getResponseScript().cleanMessage();
        this.getResponseScript().setMessageTitle("Plantillas");
        this.getResponseScript().addMessage("Se han guardado exitosamente las configuraciones de plantillas.");
        this.getResponseScript().showMessage();
      
    }
        
}
