/*
 * Builds a page that shows auctions (subastas) for the logged-in user. The constructor prepares
 * the inherited form and frame, then adds the frame built by addSubastaVendedor. That method runs
 * the SubastasAsignadas and SubastasActivas services with a filter for today, the session user and
 * profile, and Telefonia 0, and passes their XML responses to a SubastaVendedorGadget whose layout
 * fills the form. getTotalProspectos runs SubastasActivas again with the same filter and counts
 * the rows it returns.
 */
package com.caldedex.web.pages.socket;

import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.ui.gadgets.SubastaVendedorGadget;
import com.caldedex.web.common.xml.services.XMLService;
import com.caldedex.web.common.xml.services.XMLServiceTable;
import com.caldedex.web.common.xmlservices.XMLExecuteService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebSocketSubastaPage extends CALDEDEXCommonComponents {
	
	public WebSocketSubastaPage(HttpServletRequest request, HttpServletResponse response) {
	    // The arguments to the shared page base are an icon path, the title "Subasta" and an empty
	    // third value.
	    super(request, response, "actions/prospect.png", "Subasta", "");
	    
        /* *************************************************
	     * DATOS DE LA SUBASTA                            *
	     * ***********************************************
	     */
	    initForm(transaction, "DatosSubasta", "Datos de la Subasta", false, false);
	    // addForm must follow initForm so the form it opens exists. The form's frame is closed
	    // before the form is placed in the page frame, and only then is the page frame added to
	    // the page.
	    addForm("FormDatosSubasta");
	    this.form.add(addSubastaVendedor());
	    this.form.closeFrame();
	    frame.add(this.form);

	    super.add(frame);
	  }
	
	 /**
	  * Returns a new frame holding its own local form, separate from the inherited form field, so
	  * that it can be nested inside that form.
	  */
	 private Frame addSubastaVendedor() {
		    // construyendo campos del formulario
		    Frame formFrame = new Frame("FrameSubastaVendedor", "Subasta");
		    Form form = new Form("FormSubasta");
		    
		    
		    form.addRow();
		    form.addCol();
		    // Each filter row is {name, value, unused}. Only columns 0 and 1 are filled, and the
		    // empty columns array requests no explicit column list.
		    String[][] filtro = new String[5][3];
		    String[][] columns = new String[0][0];
		    filtro[0][0] = "FechaInicio";
		    // The two bounds cover the whole current day, from 00:00:00 to 23:59:59 of
		    // getCurrentSQLDate().
		    filtro[0][1] = getCurrentSQLDate() + " 00:00:00";
		    filtro[1][0] = "FechaFin";
		    filtro[1][1] = getCurrentSQLDate() + " 23:59:59";
		    filtro[2][0] = "IdUsuario";
		    // User and profile come from the session, so the services only see the caller's own
		    // data.
		    filtro[2][1] = getSessionValue("IdUsuario");
		    filtro[3][0] = "IdPerfil";
		    filtro[3][1] = getSessionValue("IdPerfil");
		    filtro[4][0] = "Telefonia";
		    filtro[4][1] = "0";
		    
		    String XMLResponseSubastasAsignadas ="";
		    // Both responses are turned into "read" XML strings up front and passed together to
		    // the gadget as an array, assigned first and active second.
		    XMLResponseSubastasAsignadas = generateXMLresponse(getService("SubastasAsignadas", filtro, columns).getXML(), "read");
		    
		    String XMLResponseSubastasActivas ="";
		    XMLResponseSubastasActivas = generateXMLresponse(getService("SubastasActivas", filtro, columns).getXML(), "read");
		    
		    // Gadget
		    SubastaVendedorGadget gagetSubastaVendedor = new SubastaVendedorGadget("idFrameSubastasVendedor","Subastas","Prospectos Disponibles en Subasta",request, getCurrentSQLDate(),
		    		getCurrentSQLDate(),"",generateXMLresponse(getService("SubastasActivas", filtro, columns).getXML(), "read"),
		    		 getService("SubastasActivas", filtro, columns),true,new String[]{XMLResponseSubastasAsignadas,XMLResponseSubastasActivas});
		    
		    // The gadget produces its own layout, which becomes the single cell of the local
		    // form's only row.
		    form.add(gagetSubastaVendedor.getLayout());
		    
		    formFrame.add(form);
		    return formFrame;
		  }
	 
	 /**
	   * Obtiene el total de prospectos disponibles en subasta para el gadget.
	   *
	   * @return Total de prospectos
	   */
	  protected String getTotalProspectos() {
	    String[][] filtro = new String[5][3];
	    String[][] columns = new String[0][0];
	    filtro[0][0] = "FechaInicio";
	    filtro[0][1] = getCurrentSQLDate() + " 00:00:00";
	    filtro[1][0] = "FechaFin";
	    filtro[1][1] = getCurrentSQLDate() + " 23:59:59";
	    filtro[2][0] = "IdUsuario";
	    filtro[2][1] = getSessionValue("IdUsuario");
	    filtro[3][0] = "IdPerfil";
	    filtro[3][1] = getSessionValue("IdPerfil");
	    filtro[4][0] = "Telefonia";
	    filtro[4][1] = "0";
	    
	    // Uses the same filter as addSubastaVendedor, so the count matches the active-auction list
	    // shown in the gadget.
	    String XMLResponse = generateXMLresponse(getService("SubastasActivas", filtro, columns).getXML(), "read");
	    String valorprueba = "";
	    XMLExecuteService execute = new XMLExecuteService();
	    // The response XML is parsed into the executor's response service, and the status and
	    // tables are read from that parsed object.
	    execute.getResponseService().parse(XMLResponse);
	    XMLService service = execute.getResponseService();
	    service.getXML();
	    // Any state other than Correct leaves the result as the empty string.
	    switch (service.getStatus().getState()) {
	      case Correct:
	        for (int t = 0; t < service.getTableCount(); t++) {
	          XMLServiceTable table = service.getTable(t);
	          // Only a table named SubastasActivas is counted. For example, 4 rows give "4". If
	          // several tables share that name, the last one's count is kept.
	          if (table.getName().equals("SubastasActivas")) {
	            valorprueba = String.valueOf(table.getRows().size());
	          }
	        }
	        break;
	
	      default:
	        break;
	    }
		return valorprueba;
	  }
	 

}
