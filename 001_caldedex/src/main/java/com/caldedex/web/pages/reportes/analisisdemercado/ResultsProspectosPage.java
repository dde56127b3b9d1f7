/*
 * Lists the prospects that match the report filters for one executive and for the concept picked
 * on the previous level. Each row shows a running number, a contact or demonstration date and a
 * count of follow-ups. The constructor builds the table and runs the SQL from
 * getSentenceAnalisisdemercadoEjec. It makes each follow-up count a link that loads that
 * prospect's activities into the activities container. Both the column header and the SQL depend
 * on x, the chart indicator as text; the SQL builder gathers filters, extra tables and join
 * conditions separately, then drops them into one of three query templates.
 */
package com.caldedex.web.pages.reportes.analisisdemercado;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsProspectosPage extends FormPage
{
    // Selected chart indicator, kept as text for comparisons
    Integer valuado = this.getParameterInteger("IndicadorAgraficar" );
    String x=Integer.toString(valuado);

	public ResultsProspectosPage( final HttpServletRequest request, final HttpServletResponse response )
	{
		super( request, response );

		
		// Column widths 5 + 55 + 20 + 20 add up to 100.
		TableView view = new TableView( "TableViewAnálisisdemercadoProspectos" );
		view.addColumn( "NoRow", "#", 5.0, CommonConstants.AlignType.Right );
		view.addColumn( "Prospecto", "Prospecto", 55.0, CommonConstants.AlignType.Left );
		// Indicator 3 lists demonstrations, and its query puts the demonstration date under the
		// primerContacto alias, so the header changes to match.
		if ("3".equals(x))
			view.addColumn( "PrimerContacto", "Registro Demostración", 20.0, CommonConstants.AlignType.Center );
		else
			view.addColumn( "PrimerContacto", "Primer Contacto", 20.0, CommonConstants.AlignType.Center );
		view.addColumn( "Seguimientos", "Seguimientos", 20.0, CommonConstants.AlignType.Center );
		view.addGroup( "Detalle por ejecutivo: " + getParameter( "Ejecutivo" ) );

		try
		{
			ConnectionManager connection = getConnectionManager( getServerPoolName() );

			try
			{
				// If the query doesn't run, the table keeps only its header and group line, and
				// the hidden inputs below are not added.
				if( connection.executeQuery( getSentenceAnalisisdemercadoEjec() ) )
				{
					// Row number for the first column; it starts at 1 and is formatted before
					// being incremented.
					int total = 1;

					while( connection.next() )
					{
						view.addRow();
						view.setValue( getDecimalFormat( total++ ) );
						view.setValue( connection.getString( "Prospecto" ) );
						view.setValue( connection.getString( "PrimerContacto" ) );
						HTMLTd cell = view.setValue( connection.getString( "Seguimientos" ) );
						// The link carries the incoming IdAutos and IdEjecutivos values plus this
						// row's prospect id, and its result goes to the activities container that
						// this page clears below.
						cell.submit( "onclick", getURL( "analisisdemercado/resultsseguimientos.html?banderaactividades=1&IdAutos="+getParameter( "IdAutos" ) + "&IdEjecutivos="+getParameter( "IdEjecutivos" )+ "&IdProspectos="+connection.getString( "IdProspecto" ) ),false,"AnalisisDeMercadoActivitiesContainer" );
						cell.addLink();

						// Concept and executive values pass through unchanged from this request so
						// the next level keeps the same context, while the prospect values come
						// from the current row.
						cell.addParameter( "IdConcepto", getParameter( "IdConcepto" ) );
						cell.addParameter( "Concepto", getParameter( "Concepto" ) );
						cell.addParameter( "IdEjecutivo", getParameter( "IdEjecutivo" ) );
						cell.addParameter( "Ejecutivo", getParameter( "Ejecutivo" ) );
						cell.addParameter( "IdProspecto", connection.getString( "IdProspecto" ) );
						cell.addParameter( "Prospecto", connection.getString( "Prospecto" ) );

					}

					// Hidden inputs keep the flag and the auto and executive ids inside the table
					// content; each value is HTML-escaped because it sits inside an attribute
					// string.
					String IdBandera = getParameter( "banderaprospectos" );
	                HTMLInput cajatexto3 = new HTMLInput("banderaprospectos", null, "type= 'text' value = '" +escapeHtml( IdBandera )+ "'",
							"display:none", null, null);
					view.add(cajatexto3);
					
					String IdAuto = getParameter( "IdAutos" );
					HTMLInput cajatexto4 = new HTMLInput("IdAutos", null, "type= 'text' value = '" +escapeHtml( IdAuto )+ "'",
							"display:none", null, null);
					view.add(cajatexto4);
					
					String IdEjecutivo = getParameter( "IdEjecutivos" );
					HTMLInput cajatexto5 = new HTMLInput("IdEjecutivos", null, "type= 'text' value = '" +escapeHtml( IdEjecutivo )+ "'",
							"display:none", null, null);
					view.add(cajatexto5);
				}
				
			}
			
			
			
			catch( Exception e )
			{
				registerError( "", e );
			}

			// Reached even when running or reading the query fails, because the inner catch
			// handles that error; the response below is sent either way, with whatever rows were
			// added.
			connection.close();
		}
		catch( Exception e )
		{
			registerError( "", e );
		}

		// Clearing the activities container stops follow-ups of a previously chosen prospect from
		// staying next to the new list.
		this.getResponseScript().cleanContainer( this.getParameter( "ResponseContainerId" ) );
		this.getResponseScript().cleanContainer( "AnalisisDeMercadoActivitiesContainer" );
		this.getResponseScript().setContainerContent( this.getParameter( "ResponseContainerId" ), view.getContent() );
	}
	
	
	/**
	 * Returns the prospect-list SQL. w holds filter conditions, ifrom extra tables each led by a
	 * comma, and iwhere join conditions; each piece begins with a space and usually with 'and', so
	 * it can follow the fixed join conditions of the chosen template. Filter values pass through
	 * escapeSql before being quoted.
	 */
	private String getSentenceAnalisisdemercadoEjec()
	{
		String w = " ";
		String ifrom = " ";
		String iwhere = " ";
		

		// When x is "3" the template has no ptn alias, so each filter below targets p or pd
		// instead; for this business-type filter, indicator 3 adds only a space, so no condition.
		if( isValidParameter( "IdTipoDeNegocio" ) )
			if ("3".equals(x))
			{
				w += " ";
			} 
			else
			{
				w += " and ptn.IdTipoNegocio= '"+escapeSql( getParameter( "IdTipoDeNegocio" ) )+"' ";
			}
		

		if( isValidParameter( "IdFuente" ) )
			if ("3".equals(x))
			{
				w += " and p.IdFuente= '"+escapeSql( getParameter( "IdFuente" ) )+"' ";
			}
			else
			{
				w += " and ptn.IdFuente= '"+escapeSql( getParameter( "IdFuente" ) )+"' ";
			}

		if( isValidParameter( "IdSubcampana" ) )
			if ("3".equals(x))
			{
				w += " and p.IdSubcampana= '"+escapeSql( getParameter( "IdSubcampana" ) )+"' ";
			}
			else
			{
				w += " and ptn.IdSubcampana= '"+escapeSql( getParameter( "IdSubcampana" ) )+"' ";
			}


		if( isValidParameter( "IdStatus" ) )
			if ("3".equals(x))
			{
				w += " and p.IdStatus= '"+ escapeSql( getParameter( "IdStatus" ) )+ "' ";
			}
			else
			{
				w += " and ptn.IdStatus= '"+ escapeSql( getParameter( "IdStatus" ) )+ "' ";
			}


		// This filter uses p in every template, so it needs no branch on x.
		if( isValidParameter( "IdTipoDeCompra" ) )
			w += " and p.IdTipoDeCompra='"+escapeSql( getParameter( "IdTipoDeCompra" ) )+ "' ";

		if( isValidParameter( "Marca" ) )
			if ("3".equals(x))
			{
				w += " and pd.IdMarca='"+ escapeSql( getParameter( "Marca" ) ) + "' ";
			}
			else
			{
				w += " and ptn.IdMarca='"+ escapeSql( getParameter( "Marca" ) ) + "' ";
			}

		if( isValidParameter( "IdAuto" ) )
			if ("3".equals(x))
			{
				w += " and pd.IdAuto='"+ escapeSql( getParameter( "IdAuto" ) )+"' ";
			}
			else
			{
				w += " and ptn.IdAuto='"+ escapeSql( getParameter( "IdAuto" ) )+"' ";
			}

		if( isValidParameter( "IdModelo" ) )
			if ("3".equals(x))
			{
				w += " and p.Modelo='"+ escapeSql( getParameter( "IdModelo" ) )+"' ";
			}
			else
			{
				w += " and ptn.Modelo='"+ escapeSql( getParameter( "IdModelo" ) )+"' ";
			}


		if( isValidParameter( "IdProducto" ) )
			if ("3".equals(x))
			{
				w += " and p.IdProducto='"+ escapeSql( getParameter( "IdProducto" ) )+"' ";
			}
			else
			{
				w += " and ptn.IdProducto='"+ escapeSql( getParameter( "IdProducto" ) )+"' ";
			}



		if( isValidParameter( "IdTipoDeCierre" ) )
			if ("3".equals(x))
			{
				w += " and p.IdTipoDeCierre='"+ escapeSql( getParameter( "IdTipoDeCierre" ) )+"' ";
			}
			else
			{
				w += " and ptn.IdTipoDeCierre='"+ escapeSql( getParameter( "IdTipoDeCierre" ) )+"' ";
			}

		// Applied only when both bounds are given; it joins prospectostemperatura through p or ptn
		// to match the template.
		if( isValidParameter( "TemperaturaMin" ) && isValidParameter( "TemperaturaMax" ) )
			if ("3".equals(x))
			{
				ifrom += ", " + getDealerDatabase() + ".prospectostemperatura pt ";
				iwhere += " and p.IdProspecto=pt.IdProspecto  ";
				w += " and pt.Temperatura between '" +escapeSql( getParameter( "TemperaturaMin" ) ) + "' and '" +escapeSql( getParameter( "TemperaturaMax" ) ) + "' ";
			}

			else
			{
				ifrom += ", " + getDealerDatabase() + ".prospectostemperatura pt ";
				iwhere += " and ptn.IdProspecto=pt.IdProspecto  ";
				w += " and pt.Temperatura between '" +escapeSql( getParameter( "TemperaturaMin" ) ) + "' and '" +escapeSql( getParameter( "TemperaturaMax" ) ) + "' ";
			}

		if( isValidParameter( "IdExecutive" ) )
			w+=" and p.IdPropietario='"+escapeSql( getParameter( "IdExecutive" ) )+"' ";
		
		// Values 1, 2 and 3 select the lead flag, the piso flag, or neither flag; any other value
		// adds no condition.
		if( isValidParameter( "IdTipoProspecto" ) )
		{
			switch(getParameter( "IdTipoProspecto" ))
			{
				case "1"://Lead
					w +=" and p.lead = '1' ";
					break;
				
				case "2"://Piso
					w +=" and p.piso = '1' ";
					break;
					
				case "3":
					w +=" and p.piso <> '1' and p.lead <> '1' ";
					break;
				}
		}

		// The else pairs with the inner test on x: with IdGrupo set and x "6", only the condition
		// is added, because case 6 below already joins gruposdetrabajo as gt; with any other x, gt
		// is joined here; without IdGrupo nothing is added.
		if( isValidParameter( "IdGrupo" ) )
			if ("6".equals(x))
			{
				w += " and e.IdGrupo='"+ escapeSql( getParameter( "IdGrupo" ) )+ "' ";	
			}
		else
		{
			ifrom += ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
			iwhere += " and e.IdGrupo = gt.IdGrupo ";
			w += " and e.IdGrupo='"+ escapeSql( getParameter( "IdGrupo" ) )+ "' ";
		}
		
		if( isValidParameter( "IdDistribuidorDigital" ) )
			w += " and p.IdDistribuidor='"+ escapeSql( getParameter( "IdDistribuidorDigital" ) )+ "' ";

		// All six date parts are needed. FechaI becomes Y-M-D plus 00:00:00 and opens a BETWEEN on
		// the column tipoFecha picks: ptn.Registro, the contact date of p or ptn depending on x,
		// or d.fecha for any other value.
		if( isValidParameter( "FechaInicioYear" ) && isValidParameter( "FechaInicioMonth" ) && isValidParameter( "FechaInicioDay" )
				&& isValidParameter( "FechaFinYear" ) && isValidParameter( "FechaFinMonth" ) && isValidParameter( "FechaFinDay" ) )
		{
			String FechaI = escapeSql( getParameter( "FechaInicioYear" ) + "-" + getParameter( "FechaInicioMonth" ) + "-" + getParameter( "FechaInicioDay" ) );

			if("Registro".equals(getParameter("tipoFecha")))
				w +=" and ptn.Registro between " + "'" + FechaI +  " 00:00:00'" ;
			
			else if("PrimerContacto".equals(getParameter("tipoFecha")))
				if ("3".equals(x))
				{
					w +=" and p.primerContacto between " + "'" + FechaI +  " 00:00:00'" ;
				}
				else
				{
					w +=" and ptn.primerContacto between " + "'" + FechaI +  " 00:00:00'" ;
				}
			
			else
				w +=" and d.fecha between " + "'" + FechaI +  " 00:00:00'" ;

			String FechaF = escapeSql( getParameter( "FechaFinYear" ) + "-" + getParameter( "FechaFinMonth" ) + "-" + getParameter( "FechaFinDay" ) );
			// Closes the BETWEEN at 23:59:59 so the end day is fully included, e.g. start D1 and
			// end D2 cover D1 00:00:00 through D2 23:59:59.
			w += " and "+"'" + FechaF + " 23:59:59'";
		}

		// Each case joins the catalog table of the charted indicator and limits it to IdConcepto,
		// the concept chosen on the level above; values without a case, such as 1, 8 and 14, add
		// nothing here.
		if( isValidParameter( "IndicadorAgraficar" ) )
			switch ( getParameterInteger( "IndicadorAgraficar" ) )
			{
				case 0 :	ifrom += ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
							iwhere += "  and  ptn.IdAuto = a.IdAuto and a.IdAuto='"+escapeSql( getParameter( "IdConcepto" ) )+"'";
							break;
				// Colors and products come from the corporate used-car catalogs when
				// HabilitarMultimarca or HabilitarSeminuevos is set in the session, otherwise from
				// the brand database.
				case 2 :  ifrom += ", " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".colores c ";
							iwhere += " and ptn.IdColor = c.IdColor and c.IdColor='"+escapeSql( getParameter( "IdConcepto" ) )+ "'";
							break; 
				// Adds demostraciones as d and ties it to p; the indicator 3 template and the
				// d.fecha date filter both refer to d.
				case 3 :	ifrom += ", " + getCorporateCatalogsSeminuevos() + ".autos a, " + getDealerDatabase() + ".demostraciones d ";
							iwhere += "  and d.IdProspecto=p.IdProspecto and  pd.IdAuto = a.IdAuto and a.IdAuto='"+escapeSql( getParameter( "IdConcepto" ) )+"'";
							break;
				// The executive condition needs no extra table, because e is already part of every
				// template.
				case 4 :	iwhere += " and e.IdEjecutivo='"+escapeSql( getParameter( "IdConcepto" ) )+ "'";
					
					  String s = "Select ";

						{
							s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as Nombre, p.PrimerContacto, count(distinct s.IdSeguimiento) as total ";
							s += " From ";  
							s+= getDealerDatabase() + ".prospectostiponegocio ptn, ";
							s +=getDealerDatabase() + ".prospectos p, ";
							s +=getDealerDatabase() + ".prospectostemperatura pt, ";
							s +=getDealerDatabase() + ".ejecutivos e, ";
							s +=getDealerDatabase() + ".gruposdetrabajo gt ";
							s +=getDealerDatabase() + ".seguimientos s ";
							s += " Where ";
							s += " ptn.IdProspecto=p.IdProspecto and ";  
							s += " e.IdEjecutivo=p.IdPropietario and ";
							s += " e.IdGrupo = gt.IdGrupo and ";
							s += " ptn.IdProspecto=pt.IdProspecto  "; 
							s += " s.IdProspecto=ptn.IdProspecto ";
							s += " " + w;
							s += " /*And ptn.Activo = 1 */";
							s += iwhere;
							s += " ";
							s += " group by p.IdProspecto ";
							s += " order by Nombre asc";
						}
					break;
				case 5 : ifrom += "," + getBrandDatabase() + ".fuentes f ";
							iwhere += " and  ptn.IdFuente = f.IdFuente and f.IdFuente='"+escapeSql( getParameter( "IdConcepto" ) )+"'";
							break;
				case 6 :  ifrom += ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
							iwhere += " and e.IdGrupo = gt.IdGrupo and gt.IdGrupo='"+escapeSql( getParameter( "IdConcepto" ) )+"'";
							break;
				case 7 :	ifrom += ", " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos prod ";
							iwhere += " and ptn.IdProducto = prod.IdProducto and prod.IdProducto ='"+escapeSql( getParameter( "IdConcepto" ) )+"'";
							break;
				case 9 : 	ifrom += ", " + getBrandDatabase() + ".status sts ";
							iwhere += " and ptn.IdStatus = sts.IdStatus and sts.IdStatus='"+escapeSql( getParameter( "IdConcepto" ) )+"'";
							break;
				case 10 : ifrom += ", " + getDealerDatabase() + ".ListaDeSubcampanasFiltros lsf ";
							iwhere += " and ptn.IdSubcampana = lsf.IdSubcampana and lsf.IdSubcampana='"+escapeSql( getParameter( "IdConcepto" ) )+"'";
							break;
				case 11 : ifrom += ", " + getBrandDatabase() + ".tiposdecierre tce ";
							iwhere += " and ptn.IdTipoDeCierre = tce.IdTipoDeCierre and  tce.IdTipoDeCierre='"+escapeSql( getParameter( "IdConcepto" ) )+"'";
							break;
				case 12 : ifrom += ", " + getBrandDatabase() + ".tiposdecompra tc ";
							iwhere += " and p.IdTipoDeCompra = tc.IdTipoDeCompra and tc.IdTipoDeCompra='"+escapeSql( getParameter( "IdConcepto" ) )+"'";
							break;
				case 13 : ifrom += ", " + getBrandDatabase() + ".tiposdeprimercontacto tpc ";
							iwhere += " and ptn.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  and tpc.IdTipoPrimerContacto='"+escapeSql( getParameter( "IdConcepto" ) )+"'";
							break;
				case 15 : ifrom += ", " + getBrandDatabase() + ".tiposdeventa tv ";
							iwhere += " and p.IdTipoDeVenta = tv.IdTipoDeVenta  and  tv.IdTipoDeVenta='"+escapeSql( getParameter( "IdConcepto" ) )+"'";
							break;
				case 16 : ifrom += ", " + getCorporateCatalogsSeminuevos() + ".marcas m, " + getCorporateCatalogsSeminuevos() + ".autos a ";
							iwhere += " and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  and m.IdMarca='"+escapeSql( getParameter( "IdConcepto" ) )+"'";
							break;
			}

		String s = "Select ";

		// Indicators 1, 8 and 14 use the flag-label template below; every other value of x uses
		// one of the two id-based templates.
		if (!"1".equals(x) && !"14".equals(x) && !"8".equals(x))
		{
			// Indicator 3 starts from the demonstration: the demo inventory matches d by vin
			// against nomotor, its product matches pd, and follow-ups match d's prospect. Grouping
			// by prospect and d.fecha gives one row per demonstration date, shown as dd/mm/yyyy
			// hh:mm.
			if ("3".equals(x))
			{
				s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto, ";
				s += " Date_Format( d.fecha, '%d/%m/%Y %H:%i') as primerContacto , count(distinct s.IdSeguimiento) as seguimientos ";
				s += " From ";  
				s +=getDealerDatabase() + ".prospectos p, ";
				s +=getDealerDatabase() + ".ejecutivos e, ";
				s +=getDealerDatabase() + ".inventariosautosdemo inv, ";
				s += (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos pd, ";
				s +=getDealerDatabase() + ".seguimientos s ";
				s += ifrom + " ";
				s += " Where ";
				s += " inv.vin = d.nomotor ";
				s += " and inv.IdProducto = pd.IdProducto ";
				s += " and e.IdEjecutivo=p.IdPropietario  ";  
				s += " and s.IdProspecto=d.IdProspecto ";
				s += " " + w + " ";
				s+= iwhere + " ";
				s += " and e.IdEjecutivo='"+escapeSql( getParameter( "IdEjecutivo" ) )+"'";
				s += " group by p.IdProspecto, d.fecha ";
				s += "  order by prospecto asc";
			} 
			else 
			{
				// count(distinct s.IdSeguimiento) counts each follow-up once despite the extra
				// rows from the joins, and the comma joins leave out prospects with no follow-up.
				s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto, ";
				s += " p.PrimerContacto as primerContacto , count(distinct s.IdSeguimiento) as seguimientos ";
				s += " From ";  
				s +=getDealerDatabase() + ".prospectostiponegocio ptn, ";
				s +=getDealerDatabase() + ".prospectos p, ";
				s +=getDealerDatabase() + ".ejecutivos e, ";
				s +=getDealerDatabase() + ".seguimientos s ";
				s += ifrom + " ";
				s += " Where ";
				s += " ptn.IdProspecto=p.IdProspecto and ";  
				s += " e.IdEjecutivo=p.IdPropietario and ";
				s += " s.IdProspecto=ptn.IdProspecto ";
				s += " " + w;
				s += " /*And ptn.Activo = 1*/ ";
				s += iwhere + " ";
				// Each template ends by limiting rows to the executive chosen on the previous
				// level.
				s += " and e.IdEjecutivo='"+escapeSql( getParameter( "IdEjecutivo" ) )+"'";
				s += " group by p.IdProspecto ";
				s += " order by prospecto asc";
			}
		}
		else
		{ 
			String c;

			// These indicators chart yes/no flags, so the concept arrives as its label text and
			// maps to a flag condition; any label not listed, null included, falls to
			// p.Recibido='1'.
			if ("SE VALUO AUTO USADO".equals(getParameter( "Concepto" )))
				c = " and p.Valuacion='1' ";
			else if ("NO SE VALUO AUTO USADO".equals(getParameter( "Concepto" )))
				c = " and p.Valuacion<>'1' ";
			else if ("SE TOMA AUTO USADO".equals(getParameter( "Concepto" )))
				c = " and p.Toma='1' ";
			else if ("NO SE TOMA AUTO USADO".equals(getParameter( "Concepto" )))
				c = " and p.Toma<>'1' ";
			else if ("CAPTURA NORMAL".equals(getParameter( "Concepto" )))
				c = " and p.Recibido<>'1' ";
			else
				c = " and p.Recibido='1' ";

			s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto, ";
			s += " p.PrimerContacto as primerContacto , count(distinct s.IdSeguimiento) as seguimientos ";
			s += " From ";  
			s +=getDealerDatabase() + ".prospectostiponegocio ptn, ";
			s +=getDealerDatabase() + ".prospectos p, ";
			s +=getDealerDatabase() + ".ejecutivos e, ";
			s +=getDealerDatabase() + ".seguimientos s " ;
			s += ifrom + " ";
			s += " Where ";
			s += " ptn.IdProspecto=p.IdProspecto and ";  
			s += " e.IdEjecutivo=p.IdPropietario and ";
			s += " s.IdProspecto=ptn.IdProspecto ";
			// The flag condition c, the filters w and the join conditions iwhere all start with
			// 'and', so the order they're appended in doesn't change the result.
			s += " "+c + " ";
			s += w;
			s += iwhere + " ";
			s += " /*And ptn.Activo = 1*/ ";
			s += " and e.IdEjecutivo='"+escapeSql( getParameter( "IdEjecutivo" ) )+"'";
			s += " group by p.IdProspecto ";
			s += " order by prospecto asc";
		}

		return s;
	}
}
