/*
 * Fills a popup list of e-mail subjects that match the AsuntoText request parameter. After the
 * base gmail manager FormPage is built, it clears the container named by ResponseContainerId. It
 * builds CALDEDEXCommonSentences from session values and creates EjecutivoDatoseMail from the same
 * request and response. The subject query takes both the typed text and that object's account id,
 * and each returned Asunto becomes one row of a one-column list written back into the container.
 */
package com.caldedex.web.pages.popup;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonSentences;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.web.pages.gmail.manager.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class eMailAsuntoPage extends FormPage {

  public eMailAsuntoPage( HttpServletRequest request, HttpServletResponse response ) {

    super( request, response );

    CALDEDEXCommonSentences    sentenceCALDEDEX           = null;
    ConnectionManager       connection              = null;
    EjecutivoDatoseMail     ejecutivosDatos         = null;

    getResponseScript().cleanContainer( getParameter( "ResponseContainerId" ) );

    getResponseScript().createList( new String[] { "Asunto", "Asunto",
                                                   "left",                 "0;" } );
    
    sentenceCALDEDEX           = new CALDEDEXCommonSentences(  getSessionValue( "Marca" ), 
                                                         getSessionValue( "BaseDeDatos" ), 
                                                         false, 
                                                         getSessionValue("IdBaseDeDatos"), 
                                                         getSessionBoolean("HabilitarSeminuevos"), 
                                                         getCorporateCatalogsSeminuevos(), "" );
    connection              = getConnectionManager( getServerPoolName() );
    ejecutivosDatos         = new EjecutivoDatoseMail( request, response );
    // search() is called before getIdCuentaCorreo() is read for the query below.
    ejecutivosDatos.search();

    if( connection.executeQuery( sentenceCALDEDEX.geteMailAsuntoSentence( getParameter( "AsuntoText" ), ejecutivosDatos.getIdCuentaCorreo() ) ) ) {
      // An empty result or a failed query leaves the list with no rows, yet the list is still
      // written into the container before the connection closes.
      if( connection.next() ) {
        do {
          getResponseScript().createListRow( "Asunto" );
          getResponseScript().createListCell( connection.getString( "Asunto" ) );
        } while( connection.next() );
      }
    }
    getResponseScript().setContainerContentFromHTMLElement( getParameter( "ResponseContainerId" ) );

    connection.close();
  }
}
