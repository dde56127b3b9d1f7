/*
 * Builds a coaching dashboard page that shows one grid of prospects, choosing which SQL query
 * feeds the grid from a query-type string passed to the two-argument initForm. Each getQuerys
 * method builds a SELECT statement as text, naming dealer and catalog schemas through inherited
 * helpers and filtering by request parameters such as IdEjecutivo and IdAuto after passing them
 * through escapeSql. Most queries limit a date column to a window that ends at 23:59:59 today and
 * starts either on day 01 of the current month or on day 01 of the previous month. The
 * duplicate-prospect query works differently: it builds its WHERE clause piece by piece from
 * request parameters and session flags. After the grid is added, initForm places the form in the
 * inherited frame and adds the frame to the page.
 */
package com.caldedex.web.pages.coaching;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPageGridProspectos extends CALDEDEXCommonComponents
		implements CALDEDEXGridPageInterface
{
	/**
	 * appImage, appName and appFocusControl go to the parent constructor, and appName and appTitle
	 * are also passed to the inherited initForm.
	 */
	protected static final String appImage = "actions/diagram.png";
	protected static final String appTitle = "Lista de Prospectos";
	protected static final String appName = "Lista de Prospectos";
	protected static final String appURL = "dashboard/";
	protected static final String appListTitle = "";
	protected static final String appFocusControl = "Titulo";

	/**
	 * Hands the request, the response and the image, name and focus-control constants to the
	 * parent; the page contents are only built when initForm(transactionType, tipoConsulta) runs.
	 */
	public FormPageGridProspectos( HttpServletRequest httpServletRequest,
									HttpServletResponse httpServletResponse )
	{
		super( httpServletRequest, httpServletResponse,  appImage, appName, appFocusControl);
	}

	/**
	 * Returns an empty string whether isHeader is true or false, so the page supplies no summary
	 * text.
	 */
	@Override
	public String getSummarySentence( boolean isHeader )
	{
		return "";
	}

	/**
	 * Empty so that the interface is satisfied; the page is built by the overload below, which
	 * also needs the query type.
	 */
	@Override
	public void initForm( CommonConstants.TransactionType transactionType )
	{

	}
	
	/**
	 * Builds the page for one query type: it loads grid.css, runs the inherited form setup,
	 * creates GridProspectosForm with one row, then adds a single non-scrolling history grid whose
	 * query and caption depend on tipoConsulta. A tipoConsulta that matches none of the eleven
	 * strings, including null, adds no grid but still adds the form and frame. Because equals is
	 * called on the literals, a null tipoConsulta throws no exception.
	 */
	public void initForm( CommonConstants.TransactionType transactionType,String tipoConsulta )
	{
	
		addLink( getStyle( "grid.css" ) );
		
		initForm( transactionType, appName, appTitle , false, false);
		
		form = addForm( "GridProspectosForm" );
		form.addRow();
		
		getParameter( "IdAuto" );
		
		if( "prospectos".equals(tipoConsulta) )
		{ // 1 Prospectos
			// When the AltaProspecto request parameter is true, the prospect view switches to the
			// duplicate search, which matches on the name, phone, email, RFC or company values
			// sent with the request instead of on owner and auto.
			if(getParameterBoolean("AltaProspecto"))
			{			
				addHistorialProspectosDuplicados(getQuerysProspectosDuplicados(), "Historial de Prospectos").setScrollable( false );
			}
			else
			{
				addHistorialProspectos( getQuerysProspectos(), "Historial de Prospectos" ).setScrollable( false );
	
			}
		}
		else if( "rechazos".equals(tipoConsulta) )
		{ //2 Rechazos
			addHistorialProspectos( getQuerysRechazos(), "Historial de Rechazos" ).setScrollable( false );		
		}
		else if( "mismoMes".equals(tipoConsulta) )
		{ //3 Mismo Mes
			addHistorialProspectos( getQuerysMismoMes(), "Historial de Mismo Mes" ).setScrollable( false );		
		}
		else if( "inactivos".equals(tipoConsulta) )
		{ //4 Inactivos
			addHistorialProspectos( getQuerysInactivos(), "Historial de Inactivos" ).setScrollable( false );		
		}
		else if( "quejas".equals(tipoConsulta) )
		{ //5 Quejas
			addHistorialProspectos( getQuerysQuejas(), "Historial de Quejas" ).setScrollable( false );		
		}
		else if( "recontactos".equals(tipoConsulta) )
		{ //6 Recontactos
			addHistorialProspectos( getQuerysRecontactos(), "Historial de Recontactos" ).setScrollable( false );		
		}
		else if( "ventasAgencias".equals(tipoConsulta) )
		{ //7 Ventas Agencias	
			addHistorialProspectos( getQuerysVentasAgencias(), "Historial de Ventas Agencias" ).setScrollable( false );		
		}
		else if( "ventasVendedor".equals(tipoConsulta) )
		{ //8 Ventas Vendedor
			addHistorialProspectos( getQuerysVentasVendedor(), "Historial de Ventas Vendedor" ).setScrollable( false );		
		}
		else if( "posibilidad".equals(tipoConsulta) )
		{ //9 Posibilidad
			addHistorialProspectos( getQuerysPosibilidad(), "Historial de Posibilidad" ).setScrollable( false );		
		}
		else if( "identificados".equals(tipoConsulta) )
		{ //10 Mail Identificados
			addHistorialProspectos( getQuerysIdentificados(), "Historial de eMail Identificados" ).setScrollable( false );		
		}
		else if( "respondidos".equals(tipoConsulta) )
		{ //11 Mail Respondidos
			addHistorialProspectos( getQuerysRespondidos(), "Historial de eMail Respondidos" ).setScrollable( false );		
		}

		// The form goes into the inherited frame only after the grid has been attached, and the
		// frame is then added to this page.
		frame.add( form );
		super.add( frame );

	}

	@Override
	public void initSummary()
	{

	}
	
	// Escapes a request value so it can be placed inside a quoted SQL string literal
	private String escapeSql( String value )
	{
		// Example: a'b becomes a''b and a\b becomes a\\b; a null value stays null.
		if( value == null )
			return null;
		return value.replace( "\\", "\\\\" ).replace( "'", "''" );
	}
	
	/**
	 * Inactive prospects (Inactivo = 1) owned by the IdEjecutivo parameter, for the IdAuto
	 * parameter, whose first contact falls between day 01 of the previous month and the end of
	 * today. The start date is built by forming year-month-01 from Now(), casting it to a date and
	 * subtracting one month, so in month 1 the window starts on day 01 of month 12 of the prior
	 * year.
	 */
	public String getQuerysInactivos()
	{
		return "Select "+
			"\nIdProspecto,IdAuto,IdFuente,IdTipoDeCierre,Observaciones,Inactivo, "+
			"Concat(nombre,' ',segundoNombre,' ',Paterno,' ',Materno) as Prospecto"+
		"\n\tFrom"+
		"\n\t\t"+getDealerDatabase()+".Prospectos a"+
		"\n\tWhere"+
		"\n\t\ta.PrimerContacto Between Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01')"+
		"\n\t\t\t\t\t\tAs Date),"+
        "\n                Interval - 1 Month),"+
        "\n            ' 00:00:00') And Concat(Cast(Now() As Date), ' 23:59:59')"+
		"\nAnd Inactivo =1 "+                
		"\n        And a.IdPropietario = '"+escapeSql(getParameter("IdEjecutivo"))+"'"+
		"\n And a.Idauto='"+escapeSql(getParameter("IdAuto"))+"'";		
	}
	
	/**
	 * Prospects with messages of tipo Q or G dated from day 01 of the current month through today.
	 * Messages are reached through Seguimientos by matching b.IdSeguimiento to m.Referencia, and
	 * the auto must exist in the corporate Autos catalog. There is no grouping, so a prospect with
	 * three matching messages appears in three rows.
	 */
	public String getQuerysQuejas()
	{
		return "Select "+
			"\na.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,Inactivo, "+
			"Concat(a.nombre,' ',segundoNombre,' ',Paterno,' ',Materno) as Prospecto\t"+	
        "\n        From"+
        "\n                "+getDealerDatabase()+".Prospectos a,"+
        "\n                "+getDealerDatabase()+".Seguimientos b,"+
        "\n                "+getCorporateCatalogsSeminuevos()+".Autos c,"+
        "\n                "+getDealerDatabase()+".Mensajes m"+
        "\n        Where"+
        "\n                b.IdSeguimiento = m.Referencia"+
        "\n        And a.IdProspecto = b.IdProspecto"+
        "\n        And a.IdAuto = c.IdAuto"+
        "\n        And m.Fecha Between "+
        "\n                        Concat((Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date)),"+
        "\n            ' 00:00:00') And Concat(Cast(Now() As Date), ' 23:59:59')"+
        "\n        And m.tipo In ('Q' , 'G')"+
        "\n        And a.IdPropietario = '"+escapeSql(getParameter("IdEjecutivo"))+"'"+        
		"\n        And a.Idauto='"+escapeSql(getParameter("IdAuto"))+"'";		
	}
	
	/**
	 * Uses the same joins, message types and current-month window as getQuerysQuejas, but keeps
	 * only follow-ups whose Cumplida year is not 1900. Grouping by IdProspecto makes each prospect
	 * appear once, however many messages match.
	 */
	public String getQuerysRecontactos()
	{
		return "Select "+
			"\na.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,Inactivo, "+
			"Concat(a.nombre,' ',segundoNombre,' ',Paterno,' ',Materno) as Prospecto"+
		"\tFrom"+
		"\n\t\t"+getDealerDatabase()+".Prospectos a,"+
        "\n\t\t"+getDealerDatabase()+".Seguimientos b,"+
        "\n\t\t"+getCorporateCatalogsSeminuevos()+".Autos c,"+
        "\n\t\t"+getDealerDatabase()+".Mensajes m"+
        "\n\tWhere"+
        "\n\t\tb.IdSeguimiento = m.Referencia"+
        "\n        And a.IdProspecto = b.IdProspecto"+
        "\n        And a.IdAuto = c.IdAuto"+
        "\n        And m.Fecha Between Concat((Cast(Concat(Year(Now()), '-', Month(Now()), '-01')"+
        "\n                As Date)),"+
        "\n            ' 00:00:00') And Concat(Cast(Now() As Date), ' 23:59:59')"+
		"\n        And a.IdPropietario = '"+escapeSql(getParameter("IdEjecutivo"))+"'"+    
		"\n        And a.Idauto='"+ escapeSql(getParameter("IdAuto"))+"'"+    
        "         And m.tipo In ('Q' , 'G')"+
        "\n        And Year(b.Cumplida) <> 1900"+
        "\n\tgroup by a.IdProspecto;\t";
	}
	
	/**
	 * Sales whose Entrega falls between day 01 of the current month and the end of today, for the
	 * IdAuto parameter, joined to Prospectos for the name and close fields; no executive filter is
	 * applied.
	 */
	public String getQuerysVentasAgencias()
	{
		return "Select "+
		"\n    b.IdProspecto,"+
		"\n    a.IdAuto,"+
		"\n    b.IdFuente,"+
		"\n    b.IdTipoDeCierre,"+
		"\n    b.Observaciones,"+
		"\n    Inactivo,"+
		"\n    Concat(b.nombre,"+
		"\n            ' ',"+
		"\n            segundoNombre,"+
		"\n            ' ',"+
		"\n            Paterno,"+
		"\n            ' ',"+
		"\n            Materno) as Prospecto"+
        "\nFrom"+
        "\n    "+getDealerDatabase()+".Ventas a,"+
        "\n    "+getDealerDatabase()+".Prospectos b"+
        "\nWhere"+
        "\n    b.IdProspecto = a.IdProspecto"+
		"\n        and a.Entrega Between Concat((Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date)), ' 00:00:00') And Concat(Cast(Now() As Date), ' 23:59:59')"+
		"\n And a.Idauto='"+escapeSql(getParameter("IdAuto"))+"'";			        	
	}

	/**
	 * Same as getQuerysVentasAgencias plus a filter on Ventas.IdEjecutivo, so only the requested
	 * executive's deliveries are listed.
	 */
	public String getQuerysVentasVendedor()
	{
		return "Select "+
			"\n    b.IdProspecto,"+
			"\n    a.IdAuto,"+
		    "\n    b.IdFuente,"+
		    "\n    b.IdTipoDeCierre,"+
		    "\n    b.Observaciones,"+
		    "\n    Inactivo,"+
		    "\n    Concat(b.nombre,"+
		    "\n            ' ',"+
		    "\n            segundoNombre,"+
		    "\n            ' ',"+
		    "\n            Paterno,"+
		    "\n            ' ',"+
		    "\n            Materno) as Prospecto"+
			"\nFrom"+
		    "\n    "+getDealerDatabase()+".Ventas a,"+
		    "\n    "+getDealerDatabase()+".Prospectos b"+
			"\nWhere"+
		    "\n    b.IdProspecto = a.IdProspecto"+
			"\n        and a.Entrega Between Concat((Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date)), ' 00:00:00') And Concat(Cast(Now() As Date), ' 23:59:59')"+
			"\n        And a.IdEjecutivo = '"+escapeSql(getParameter("IdEjecutivo"))+"'"+													        	
			"\n And a.Idauto='"+escapeSql(getParameter("IdAuto"))+"'";			
	}
	
	/**
	 * Prospects of the requested executive and auto with first contact between day 01 of the
	 * previous month and the end of today. Apart from the duplicate search, this is the only query
	 * that also returns RFC.
	 */
	public String getQuerysProspectos()
	{
		return "Select "+
			"\n\tIdProspecto,IdAuto,IdFuente,IdTipoDeCierre,Observaciones,Inactivo, "+
			"Concat(nombre,' ',segundoNombre,' ',Paterno,' ',Materno) as Prospecto, RFC"+
		"\n\tFrom"+
		"\n\t\t"+getDealerDatabase()+".Prospectos a "+
		"\n\tWhere"+
		"\n\t\ta.PrimerContacto Between Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01')"+
		"\n\t\t\t\t\t\tAs Date),"+
        "\n                Interval - 1 Month),"+
        "\n            ' 00:00:00') And Concat(Cast(Now() As Date), ' 23:59:59')"+
        "\n        And a.IdPropietario = '"+escapeSql(getParameter("IdEjecutivo"))+"'"+
		"\n And a.Idauto='"+escapeSql(getParameter("IdAuto"))+"'";		
	}
	
	/**
	 * Searches for at most 50 prospects that may duplicate the one being entered, using schemas
	 * taken from the BaseDeDatos and Marca session values. After joining owner and status, the
	 * WHERE clause opens a parenthesis that holds condition groups linked by Or. The valid flag
	 * records whether any group has been added, so that each later group gets a leading Or.
	 * Results are ordered by the four name columns.
	 */
	public String getQuerysProspectosDuplicados()
	{
      // Obtener Prospectos Duplicados

      String strQuery = "Select \n\tDistinct IdProspecto,IdAuto,IdFuente,IdTipoDeCierre,Observaciones,Inactivo,"+
      "a.IdStatus,a.IdPropietario,a.Registro, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto, RFC\n";
      strQuery += "From ";
      strQuery += "  " + getSessionValue("BaseDeDatos") + ".Prospectos a, ";
      strQuery += "  " + getSessionValue("BaseDeDatos") + ".Ejecutivos b, ";
      strQuery += "  " + getSessionValue("Marca") + ".Status c ";
      strQuery += "Where ";
      strQuery += "  a.IdPropietario = b.IdEjecutivo And ";
      strQuery += "  a.IdStatus = c.IdStatus And ";
      boolean valid = false;
      
      // Name group, where all four name parts must match as substrings. Example: Nombre "A B" and
      // SegundoNombre "C" give the pattern '%A%B%%C%', tested against Nombre and SegundoNombre
      // joined by a space, so the words may have anything between them.
      if(isValidParameter("Nombre") || isValidParameter("SegundoNombre") || isValidParameter("Paterno") || isValidParameter("Materno")) 
      {
    	strQuery += "(";
        strQuery += "  (Concat(a.Nombre, ' ', a.SegundoNombre) Like '%" + escapeSql(getParameter("Nombre")).replaceAll(" ", "%") + "%" + "%" + escapeSql(getParameter("SegundoNombre")).replaceAll(" ", "%") + "%' And ";
        strQuery += "  a.Paterno Like '%" + escapeSql(getParameter("Paterno")) + "%' And ";
        strQuery += "  a.Materno Like '%" + escapeSql(getParameter("Materno")) + "%') ";
        valid = true;
      }
      else
      {
      	// Without name data the parenthesis is still opened, so the closing one appended at the
      	// end always balances.
      	strQuery += "(";
      }

      // With the DuplicadoTelefono session flag, each valid parameter from Telefono0 to Telefono5
      // adds its own group that looks for the number inside Telefono1, Telefono2, Oficina1,
      // Oficina2 and Celular. Example: with only Telefono2 given and no name group, the clause
      // becomes "( ( Telefono1 Like '%n%' Or ... a.Celular Like '%n%' ) )" with no leading Or.
      if (getSessionBoolean("DuplicadoTelefono")) {
      	for( int i=0; i<6; i++ )
        {
          if( isValidParameter( "Telefono" + i ) ) {
        	String telefono = escapeSql(getParameter("Telefono" + i));
          	strQuery += (valid ? " Or " : "") + "( ";
            strQuery += "Telefono1 Like '%" + telefono + "%' Or ";
            strQuery += "Telefono2 Like '%" + telefono + "%' Or ";
            strQuery += "Oficina1 Like '%" + telefono + "%' Or ";
            strQuery += "Oficina2 Like '%" + telefono + "%' Or ";
            strQuery += "a.Celular Like '%" + telefono + "%'  ";
            strQuery += ") ";
            valid = true;
          }
        }
      }

      // Each email pair is used only when both the user part and the domain are valid. The address
      // is rebuilt as user@domain and compared with both eMail and eMailOficina, so a stored
      // address is found whichever of the two columns holds it.
      if(getSessionBoolean("DuplicadoeMail")) {
        if(isValidParameter("eMail") && isValidParameter("Dominio")) {
          strQuery += (valid ? " Or " : "") + "(eMail='" + escapeSql(getParameter("eMail")) + "@" + escapeSql(getParameter("Dominio"))+ "'";
          strQuery += " Or eMailOficina='" + escapeSql(getParameter("eMail")) + "@" + escapeSql(getParameter("Dominio"))+"')";
          valid = true;
        }

        if(isValidParameter("eMailOficina") && isValidParameter("DominioOficina")) {
          strQuery += (valid ? " Or " : "") + "(eMailOficina='" + escapeSql(getParameter("eMailOficina")) + "@" + escapeSql(getParameter("DominioOficina"))+ "'";
          strQuery += " Or eMail='" + escapeSql(getParameter("eMailOficina")) + "@" + escapeSql(getParameter("DominioOficina"))+"')";
          valid = true;
        }

      }

      // When the session IdPais is PE or CO and RFC is given, an exact RFC group is added and the
      // company check is skipped. Otherwise, including PE or CO without an RFC, an exact Empresa
      // match is added when DuplicadoEmpresa is set and Empresa is valid.
      if (
    		  ("PE".equals(getSessionValue("IdPais")) || "CO".equals(getSessionValue("IdPais"))) && isValidParameter("RFC")) {     
          if(isValidParameter("RFC")) {
            strQuery += (valid ? " Or " : "");
            strQuery += "  (RFC='" + escapeSql(getParameter("RFC")) + "')";
            valid = true;
          }
      }
      else if(getSessionBoolean("DuplicadoEmpresa") && isValidParameter("Empresa"))
      {
        strQuery += (valid ? " Or " : "");
        strQuery += "  (Empresa='" + escapeSql(getParameter("Empresa")) + "')";
        valid = true;
      }
       
      // If no group was added, 1 = 0 fills the parenthesis, so the clause remains valid SQL and
      // matches no rows.
      strQuery += (valid ? "" : "1 = 0") + " )";
      strQuery += " Order By ";
      strQuery += "  a.Nombre, a.SegundoNombre, a.Paterno, a.Materno Limit 50";
      
      return strQuery;
	}
	
	/**
	 * Prospects that have a row in Rechazos and a follow-up with IdTipoNegocio TN00000001, for the
	 * requested executive and auto, first contacted since day 01 of the previous month. The joins
	 * can repeat a prospect for each follow-up or rejection, so grouping by IdProspecto keeps one
	 * row per prospect.
	 */
	public String getQuerysRechazos()
	{
		return "Select "+
		"\n\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,Inactivo, "+
		"Concat(a.nombre,' ',segundoNombre,' ',Paterno,' ',Materno) as Prospecto"+
		"\n\tFrom"+
		"\n\t\t"+getDealerDatabase()+".Prospectos a,"+
        "\n\t\t"+getDealerDatabase()+".Seguimientos b,"+
        "\n\t\t"+getDealerDatabase()+".Rechazos f"+
        "\n\tWhere"+
        "\n\t\ta.IdProspecto = b.IdProspecto"+
        "\n        And a.IdProspecto = f.IdProspecto"+
        "\n        And a.PrimerContacto Between Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01')"+
        "\n                    As Date),"+
        "\n                Interval - 1 Month),"+
        "\n            ' 00:00:00') And Concat(Cast(Now() As Date), ' 23:59:59')"+
        "\n        And b.IdTipoNegocio = 'TN00000001'"+
        "\n        And a.IdPropietario = '"+escapeSql(getParameter("IdEjecutivo"))+"'"+
        "\n        And a.Idauto='"+escapeSql(getParameter("IdAuto"))+"'" +
        "\tgroup by a.IdProspecto";
	}
	
	/**
	 * Like getQuerysRechazos without the Rechazos join, but limited to the IdTipoDeCierre read
	 * from the Prospectos system parameters instead of from the request.
	 */
	public String getQuerysMismoMes()
	{
		return "Select "+
		"\n\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,Inactivo, "+
		"Concat(a.nombre,' ',segundoNombre,' ',Paterno,' ',Materno) as Prospecto"+
		"\n\tFrom"+
		"\n\t\t"+getDealerDatabase()+".Prospectos a,"+
        "\n\t\t"+getDealerDatabase()+".Seguimientos b"+
        "\n\tWhere"+
        "\n\t\ta.IdProspecto = b.IdProspecto"+
        "\n        And a.PrimerContacto Between " +
		"\n\t\t\tConcat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date), Interval - 1 Month), ' 00:00:00') And " + 
		"\n\t\t\tConcat(Cast(Now() As Date), ' 23:59:59')"+
        "\n        And b.IdTipoNegocio = 'TN00000001'"+
        "\n        And a.IdPropietario = '"+escapeSql(getParameter("IdEjecutivo"))+"'"+
        "\n        And a.IdTipoDeCierre = '"+getParametroDeSistema("Prospectos", "IdTipoDeCierre")+"'" +
        "\n        And a.Idauto='"+escapeSql(getParameter("IdAuto"))+"'" +
        "\tgroup by a.IdProspecto";
	}
	
	/**
	 * Prospects of the requested executive whose IdTipoDeCierre equals the request parameter and
	 * whose first contact falls since day 01 of the previous month; this query has no IdAuto
	 * filter.
	 */
	public String getQuerysPosibilidad()
	{
		return "Select "+
        "\n\tIdProspecto,IdAuto,IdFuente,IdTipoDeCierre,Observaciones,Inactivo, "+
		"Concat(nombre,' ',segundoNombre,' ',Paterno,' ',Materno) as Prospecto"+
		"\n\tFrom"+
		"\n\t\t"+getDealerDatabase()+".Prospectos a "+
		"\n\tWhere"+
		"\n\t\ta.PrimerContacto Between Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01')"+
		"\n\t\t\t\t\t\tAs Date),"+
        "\n                Interval - 1 Month),"+
        "\n            ' 00:00:00') And Concat(Cast(Now() As Date), ' 23:59:59')"+
        "\n        And a.IdPropietario = '"+escapeSql(getParameter("IdEjecutivo"))+"'"+
        "\n And a.IdTipoDeCierre = '"+escapeSql(getParameter("IdTipoDeCierre"))+"' ";		
	}
	
	/**
	 * Prospects linked to emails sent (Enviado) between day 01 of the previous month and the end
	 * of today, from mail accounts whose user is the requested executive, for the requested auto.
	 * The join chain runs from Correos to sicopbdc.cuentasdecorreo, then to ListaDeEjecutivos,
	 * through correosprospectos to listadeprospectos, and on to sicopdb.listadeautos. The Id
	 * comparisons with correosprospectos are made under latin1_general_ci so that both sides share
	 * one collation. Grouping leaves one row per prospect.
	 */
	public String getQuerysIdentificados()
	{
		return "Select "+
			"\ne.IdProspecto,e.IdAuto,e.IdFuente,e.IdTipoDeCierre,e.Observaciones,e.Inactivo, "+
			"Concat(e.nombre,' ',e.segundoNombre,' ',e.Paterno,' ',e.Materno) as Prospecto"+
        "\nFrom"+
        "\n    "+getDealerDatabase()+".Correos a,"+
        "\n    sicopbdc.cuentasdecorreo b,"+
        "\n    "+getDealerDatabase()+".ListaDeEjecutivos c,"+
        "\n    "+getDealerDatabase()+".correosprospectos d,"+
        "\n\t"+getDealerDatabase()+".listadeprospectos e,"+
        "\n\tsicopdb.listadeautos f"+
        "\nWhere"+
        "\n    a.IdCuentaCorreo = b.IdCuentaCorreo"+
        "\n        And b.IdUsuario = c.IdEjecutivo"+
        "\n        And a.IdCorreo  = d.IdCorreo collate latin1_general_ci"+
        "\n\t And d.IdProspecto collate latin1_general_ci = e.IdProspecto"+
        "\n\t And e.IdAuto = f.IdAuto"+
        "\n  And Enviado Between  " +
        " Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date), Interval -1 Month), ' 00:00:00') And  " +
        " Concat(Cast(Now() As Date), ' 23:59:59')  " +
        " And c.IdEjecutivo='"+escapeSql(getParameter("IdEjecutivo"))+"'"+
		"\n  And e.Idauto='"+escapeSql(getParameter("IdAuto"))+"'"+
        "\n\t group by e.IdProspecto";		
	}
		
	/**
	 * Uses the same join chain, executive and auto filters and previous-month window as
	 * getQuerysIdentificados, and also keeps only mails with bandeja = 1, grouped to one row per
	 * prospect.
	 */
	public String getQuerysRespondidos()
	{
		return "Select "+
		"\ne.IdProspecto,e.IdAuto,e.IdFuente,e.IdTipoDeCierre,e.Observaciones,e.Inactivo, "+
		"Concat(e.nombre,' ',e.segundoNombre,' ',e.Paterno,' ',e.Materno) as Prospecto"+
        "\nFrom"+
        "\n    "+getDealerDatabase()+".Correos a,"+
        "\n    sicopbdc.cuentasdecorreo b,"+
        "\n    "+getDealerDatabase()+".ListaDeEjecutivos c,"+
        "\n    "+getDealerDatabase()+".correosprospectos d,"+
        "\n    "+getDealerDatabase()+".listadeprospectos e,"+
        "\n\tsicopdb.listadeautos f"+
        "\nWhere"+
        "\n    a.IdCuentaCorreo = b.IdCuentaCorreo"+
        "\n        And b.IdUsuario = c.IdEjecutivo"+
        "\n        And a.IdCorreo  = d.IdCorreo collate latin1_general_ci"+
        "\n\t\tAnd d.IdProspecto collate latin1_general_ci = e.IdProspecto"+
        "\n\t\tAnd e.IdAuto = f.IdAuto"+
        "\n  And Enviado Between  " +
        " Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date), Interval -1 Month), ' 00:00:00') And  " +
        " Concat(Cast(Now() As Date), ' 23:59:59')  " +
        " And a.idcorreo=d.idcorreo and bandeja =1 " +
        "        And c.IdEjecutivo='"+escapeSql(getParameter("IdEjecutivo"))+"'"+	
		"\n  And e.Idauto='"+escapeSql(getParameter("IdAuto"))+"'"+
		"\n\t group by e.IdProspecto";
	}
	


}
