/*
 * Decides whether the legal checklist detail can be opened. It loads the valuation named by
 * IdValuacion, shows an error when no checklist was selected, and shows an info message when the
 * valuation's IdStatus is 6. Otherwise it opens the detail page in a 1200 by 600 modal dialog,
 * passing along the request's identifiers and flags.
 */
package com.caldedex.web.pages.admin.dashboard.checklistlegal;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaGadgetCheckListLegalPage extends CALDEDEXCommonComponents {

  public ValidaGadgetCheckListLegalPage( HttpServletRequest request, HttpServletResponse response ) {
    super( request, response );

    Valuacion valuacion = new Valuacion( getDatasource( getServerPoolName() ), getDealerDatabase() );
    valuacion.search( "IdValuacion='" + getParameter("IdValuacion" ).replace( "'", "''" ) + "'" );

  	// The empty-checklist check comes before the status check, so its error wins when both apply.
  	if( getParameter("IdChecklist").equals( "" ) ) {
      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle( "Detalle Check List Legal Detalle" );
      getResponseScript().addError( "Es necesario seleccionar un Check List Legal" );
      getResponseScript().showMessage();

    } else if(  valuacion.getInt( "IdStatus" ) ==  6 ) {
      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle("Detalle Check List Legal Detalle");
      getResponseScript().addInfo("La valuacion ha sido cancelada.");
      getResponseScript().showMessage();

  	}else {

  	  // isModalDialog is forwarded as a parsed boolean, while the other values are passed as
  	  // received.
  	  getResponseScript().openModalDialog( "Check List Legal", getURL( "admin/dashboard/checklistlegal/detallechecklistlegal.html?IdChecklist=" + getParameter("IdChecklist") + "&IdStatus=" + getParameter("IdStatus") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdValuacion=" + getParameter("IdValuacion") + "&isModalDialog=" + getParameterBoolean( "isModalDialog" ) + "&HistorialValuacion=" + getParameter( "HistorialValuacion" ) + "" ), 1200, 600 );
  	}
  }
}
