/*
 * Answers a prospect lookup popup. The constructor clears the container named by
 * ResponseContainerId, defines a four-column list, runs the query from getQuerySearchProspecto on
 * the server pool, adds one row per result and writes the list into that container. The query
 * unions a full-name match and an exact IdProspecto match of the typed text. Both halves are
 * narrowed by the session profile, the subcampaign list and the blocked state, and at most 10 rows
 * come back.
 */
package com.caldedex.web.pages.popup;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProspectosPage extends CALDEDEXCommonPage {

  public ProspectosPage( HttpServletRequest request, HttpServletResponse response ) {

    super( request, response );

    ConnectionManager       connection              = null;

    getResponseScript().cleanContainer( getParameter( "ResponseContainerId" ) );

    getResponseScript().createList( new String[] { "IdProspecto",      "Clave",                       "left",   "0%",
                                                   "NombreCompleto",   "Nombre Completo",             "left",   "70%",
                                                   "PrimerContacto",   "Contactado",                  "center", "15%",
                                                   "Telefono",         "Teléfono",                    "center", "15%"
                                                 } );

    connection              = getConnectionManager( getServerPoolName() );
    if( connection.executeQuery( getQuerySearchProspecto() ) ) {
      if( connection.next() ) {
        do {
          // Cells are appended in the column order defined above, so the Prospecto and Telefonos
          // aliases land under Nombre Completo and Teléfono, and the key column width of 0% holds
          // IdProspecto.
          getResponseScript().createListRow( "IdProspecto" );
          getResponseScript().createListCell( connection.getString( "IdProspecto" ) );
          getResponseScript().createListCell( connection.getString( "Prospecto" ) );
          getResponseScript().createListCell( connection.getString( "PrimerContacto" ) );
          getResponseScript().createListCell( connection.getString( "Telefonos" ) );
        } while( connection.next() );
      }
    }
    getResponseScript().setContainerContentFromHTMLElement( getParameter( "ResponseContainerId" ) );

    connection.close();
  }

  // escapes a request value for use inside a quoted SQL literal
  private String escapeSql( String value ) {

    if( value == null )
      return null;
    return value.replace( "\\", "\\\\" ).replace( "'", "''" );
  }

  /**
   * Both halves of the union repeat the same filters, so a change to one half has to be made in
   * the other as well. Every filter clause ends in And, and only the final match clause carries
   * none, so the Where stays valid whichever optional filters are added.
   */
  private String getQuerySearchProspecto() {

    String selectSentence    = "";

    selectSentence           = "Select IdProspecto, Concat(Nombre, ' ' , SegundoNombre, ' ', Paterno, ' ' , Materno) As Prospecto, "
                             + "Concat(Telefono1, ', ', Telefono2) As Telefonos, Concat(eMail, ', ', eMailOficina) As eMails, PrimerContacto "
                             + "From " + getDealerDatabase( ) + ".Prospectos  Where ";
    // Owner filter by profile: 1 and 2 filter on IdEjecutivo only when that parameter is given; 7,
    // 8, 9, 22 and 23 get no owner filter; any other profile sees only rows owned by or shared
    // with the session IdUsuario.
    switch( getSessionInteger( "IdPerfil" ) ) {
      case  1 : 
      case  2 : 
        if( isValidParameter( "IdEjecutivo" ) )
          selectSentence     += " IdPropietario = '" + escapeSql( getParameter( "IdEjecutivo" ) ) + "' And ";
        break;
      case 7:
      case 8:
      case 9:
      case 22:
      case 23:
        break;
      default : 
        selectSentence       +=     " (IdPropietario = '" + getSessionValue( "IdUsuario" ) + "' Or IdCompartido='" + getSessionValue( "IdUsuario" ) + "') And ";
        break;
    }
    // The subcampaign filter applies only when CambiosCAC is "1" and the session Subcampanas value
    // is not empty. That value is placed in the In list as it stands.
    if( "1".equals( getParametroDeSistema( "Habilitar", "CambiosCAC" ) ) && !"".equals( getSessionVariable( "Subcampanas" ) ) )
      selectSentence         += "  IdSubcampana in (" + getSessionVariable( "Subcampanas" ) + ") And ";
    selectSentence           += " IdProspecto <> '" + escapeSql( getParameter( "Clave" ) ) + "' And ";
    //por nombre completo
    selectSentence           += " Concat(Nombre, ' ', SegundoNombre, ' ', Paterno, ' ', Materno) Like '%" + escapeSql( getParameter( getParameter( "RequestControlId" ) ).replaceAll( " ", "%" ) ) + "%'";
    // Blocked prospects are left out unless the HabilitarDigital session flag is set and
    // MarcarLead is "1".
    if(!getSessionBoolean("HabilitarDigital") || !"1".equals(getParametroDeSistema("Habilitar", "MarcarLead")))
        selectSentence         += " And Bloqueado = 0 ";
    selectSentence           += "union Select IdProspecto, Concat(Nombre, ' ' , SegundoNombre, ' ', Paterno, ' ' , Materno) As Prospecto, "
                             + "Concat(Telefono1, ', ', Telefono2) As Telefonos, Concat(eMail, ', ', eMailOficina) As eMails, PrimerContacto "
                             + "From " + getDealerDatabase( ) + ".Prospectos  Where ";

    switch( getSessionInteger( "IdPerfil" ) ) {
      case  1 : 
      case  2 : 
        if( isValidParameter( "IdEjecutivo" ) )
          selectSentence     += " IdPropietario = '" + escapeSql( getParameter( "IdEjecutivo" ) ) + "' And ";
        break;
      case 7:
      case 8:
      case 9:
      case 22:
      case 23:
        break;
      default : 
        selectSentence       +=     " (IdPropietario = '" + getSessionValue( "IdUsuario" ) + "' Or IdCompartido='" + getSessionValue( "IdUsuario" ) + "') And ";
        break;
    }
    if( "1".equals( getParametroDeSistema( "Habilitar", "CambiosCAC" ) ) && !"".equals( getSessionVariable( "Subcampanas" ) ) )
      selectSentence         += "  IdSubcampana in (" + getSessionVariable( "Subcampanas" ) + ") And ";
    selectSentence           += " IdProspecto <> '" + escapeSql( getParameter( "Clave" ) ) + "' And ";
    //por IdProspecto
    selectSentence           += " IdProspecto='" + escapeSql( getParameter( getParameter( "RequestControlId" ) ) ) + "' ";
    if(!getSessionBoolean("HabilitarDigital") || !"1".equals(getParametroDeSistema("Habilitar", "MarcarLead")))
        selectSentence         += " And Bloqueado = 0 ";      	
    // With no parentheses around the selects, MySQL applies this Order By and Limit to the whole
    // union. Union also drops rows that both halves return identically, so a prospect matching by
    // name and by id appears once.
    selectSentence           += " Order By ";
    selectSentence           += " Prospecto Limit 10";
    return selectSentence;
  }
}
