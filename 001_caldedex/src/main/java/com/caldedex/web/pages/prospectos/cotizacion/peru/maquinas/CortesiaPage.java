/*
 * Refills the quote form's accessory combo, and the price fields that go with it, according to
 * whether the accessory is a courtesy. The constructor chooses a branch from the inherited
 * banVentasEspeciales flag: the traditional branch reads the Cortesia checkbox values, and the
 * special-sales branch reads the CortesiaOtros parameter. Each branch picks one of three
 * productosaccesorios queries and hands it to a loader. The loader clears the IdAccesorio options,
 * reloads them with (SELECCIONAR) as the first entry and resets the selection. It then either
 * rebuilds CortesiaOtrosDiv or zeroes the price controls.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.Viewer;

import java.text.DecimalFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase que contiene los campos para agregar los datos de una cortesia
 */

public class CortesiaPage extends FormPage
{
  public CortesiaPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    
    // INSTANCIA PARA VENTAS ESPECIALES
    if(banVentasEspeciales) 
    {
        getAccesoriosCotresiasVentasCorporativas();
    }
    // INSTANCIA PARA VENTAS NORMALES
    else
    {
        getAccesoriosCotresiasTradicional();
    }
  }

  // INSTANCIA PARA VETAS TRADICIONAL
  private void getAccesoriosCotresiasTradicional()
  {
    DecimalFormat formatter = new DecimalFormat("#,###,###.00");
    
    Boolean Cortesia=false;
    String[] parameters = request.getParameterValues("Cortesia");
	
    if (parameters != null)
    {
	for (int i=0;i<=parameters.length-1; i=i+1)
	{ 		 
		// Only the value 1 marks the quote as a courtesy, and other numbers are ignored. A
		// non-numeric value makes parseInt throw NumberFormatException. When no Cortesia values
		// arrive, the flag stays false and the full accessory list is loaded.
		switch(Integer.parseInt(parameters[i]))
		{
			case 1 : Cortesia=true;
		}
						 
	}
    }
    // LLENADO DE HTML ACCESORIOS
    getCargaAccesorio(Cortesia, formatter);
  }

    private void getCargaAccesorio(boolean Cortesia, DecimalFormat formatter) {
        String query;
        
        // A courtesy quote lists only the product's accessories whose Observaciones start with TG;
        // otherwise every accessory of the product is listed.
        query = (Cortesia ? getQueryCortesias() : getQueryAccesorios());
        getCargaAccesorio(formatter, query);
    }

    /**
     * For special sales, CortesiaOtrosDiv is rebuilt with hidden PrecioUSD and PrecioS inputs plus
     * read-only viewers. Other sales keep their existing controls and reset them to zero. Because
     * the pattern has no forced integer digit, the soles viewer then shows S/ .00.
     */
    private void getCargaAccesorio(DecimalFormat formatter, String query) {
        // LIMPIEZA DE COMBO ACCESORIOS
        getResponseScript().setActiveControl ("IdAccesorio");
        getResponseScript().cleanOptions();
        getResponseScript().addOptions(getServerPoolName(), query,"(SELECCIONAR)");
        getResponseScript().setControlValue("IdAccesorio","");
        // INSTANCIA PARA VENTAS ESPECIALES
        if(banVentasEspeciales)
        {
            Layout main=new Layout();
            main.addRow();
              main.addCol();
                main.add(new HTMLInput("PrecioUSD",null,"type='hidden'"));
                main.add(new Viewer("PrecioUSDF","Precio USD"));
              main.addCol();
                main.add(new HTMLInput("PrecioS",null,"type='hidden'"));
                main.add(new Viewer("PrecioSF","Precio S"));
           getResponseScript().setContainerContent("CortesiaOtrosDiv",main.getContent());
        }
        // INSTANCIA PARA CORTESIA NORMALES
        else
        {
            getResponseScript().setControlValue("PrecioUSD",0);
            getResponseScript().setControlValue("PrecioS",0);
            getResponseScript().setControlValue("PrecioUSDF",formatoImporte.format(0L));
            getResponseScript().setControlValue("PrecioSF","S/ "+formatter.format(0L));
        }
    }

    /**
     * The Otros case lists only the fixed OTRO00000000001 row. It empties the div first, so a
     * single editable decimal PrecioUSD input replaces the viewers and the hidden soles field.
     */
    private void getCargaAccesorioOtros(String query) {
        
        // LIMPIEZA DE COMBO ACCESORIOS
        getResponseScript().setActiveControl ("IdAccesorio");
        getResponseScript().cleanOptions();
        getResponseScript().addOptions(getServerPoolName(), query,"(SELECCIONAR)");
        getResponseScript().setControlValue("IdAccesorio","");
        getResponseScript().cleanContainer("CortesiaOtrosDiv");
        // INSTANCIA OTROS 
        Layout mainOtros = new Layout();
        mainOtros.addRow();
        mainOtros.addCol();
            mainOtros.add(new InputText("PrecioUSD","Precio USD",0,"0.0", CommonConstants.InputCaptureType.Decimal));
        getResponseScript().setContainerContent("CortesiaOtrosDiv", mainOtros.getContent());
    }
    
    
  // INSTANCIA VENTAS ESPECIALES
    private void getAccesoriosCotresiasVentasCorporativas() {
        String query;
        DecimalFormat formatter = new DecimalFormat("#,###,###.00");
        // CARGA PARA MODALIDAD TRADICIONAL
        if ("0".equals(getParameter("CortesiaOtros"))) {
            // A CortesiaOtros value of 0 loads every accessory of the product and 1 loads only TG
            // courtesies. Any other value, including a missing parameter, falls through to the
            // Otros branch.
            query = getQueryAccesorios();
            getCargaAccesorio(formatter, query);
            //PARA CORTESIA NORMAL  
        } else if ("1".equals(getParameter("CortesiaOtros"))) {
            query = getQueryCortesias();
            getCargaAccesorio(formatter, query);
            // PARA CORTESIA OTROS
        } else {
        query = getQueryOtros();
            getCargaAccesorioOtros(query);

        }
    }

    /**
     * The product id goes through escapeSql before being placed inside the quoted literal, and
     * ordering by name keeps the combo alphabetical.
     */
    private String getQueryCortesias() {
        return "Select IdAccesorio, Nombre From " + getBrandDatabase() + ".productosaccesorios Where IdProducto='" + escapeSql(getParameter("IdProducto")) + "' And Observaciones like 'TG%' Order by nombre";
    }

    private String getQueryAccesorios () {
        return "Select IdAccesorio, Nombre From " + getBrandDatabase() + ".productosaccesorios Where IdProducto='" + escapeSql(getParameter("IdProducto")) + "' Order by nombre";
    }

    private String getQueryOtros () {
        return "Select IdAccesorio, Nombre From " + getBrandDatabase() + ".productosaccesorios Where IdAccesorio='OTRO00000000001' Order by nombre";
    }

}

//------------------------------------Fin de la clase----------------------------------------
