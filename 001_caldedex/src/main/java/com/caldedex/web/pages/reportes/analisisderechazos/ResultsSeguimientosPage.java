/*
 * Builds the table of follow-up activities (seguimientos) for one prospect in the
 * rejection-analysis report and returns it as the content of a page container. The constructor
 * opens a pooled connection and runs the SQL from getSentenceAnalisisderechazosSeguimientos. It
 * adds one numbered row per result and appends hidden inputs that echo four request parameters. It
 * then closes the connection and pushes the markup to the container named by ResponseContainerId.
 * The query builder keeps three strings: ifrom for extra tables, iwhere for join conditions and w
 * for filters. It fills them from the numeric Indicador and the optional filter parameters, then
 * wraps them in one of three SELECT shapes.
 */
package com.caldedex.web.pages.reportes.analisisderechazos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All of the page's work happens in the constructor, so building an instance produces the
 * response; the private method only supplies the SQL text.
 */
public class ResultsSeguimientosPage extends FormPage 
{
	public ResultsSeguimientosPage( HttpServletRequest request, HttpServletResponse response ){
		super( request, response );
		
				// The connection comes from the server's pool and is closed further down on both
				// paths, whether or not the query ran.
				ConnectionManager connection = getConnectionManager( getServerPoolName() );
		
				// The column order here must match the order of the setValue calls in the row
				// loop, because each setValue fills the next cell of the current row from left to
				// right.
				TableView view = new TableView( "TableViewAnálisisderechazos" );
				view.addColumn( "NoRow", "#", 5d, CommonConstants.AlignType.Right);
				view.addColumn( "Actividad", "Actividad", 15d, CommonConstants.AlignType.Left);
				view.addColumn( "ActividadDetalle", "Actividad Detalle", 20d, CommonConstants.AlignType.Left);
				view.addColumn( "Programada", "Programada", 10d, CommonConstants.AlignType.Center);
				view.addColumn( "Observaciones", "Observaciones", 50d, CommonConstants.AlignType.Left);


				// The group caption shows the Prospecto parameter as it was sent, next to the
				// fixed label.
				view.addGroup( "Detalle de seguimientos de: " + getParameter("Prospecto") );
			
				// When executeQuery returns false, no rows and no hidden inputs are added, and the
				// view still goes back with only its header and group caption.
				if ( connection.executeQuery( getSentenceAnalisisderechazosSeguimientos() ) ){
				
					// total is a running row number, not a sum: it starts at 1, so the first
					// result shows "1" in the # column and the third shows "3".
					int total = 1;
					
					while ( connection.next() ){
						view.addRow();
	
						view.setValue( String.valueOf( total ) );
						// The column labels read here must match the aliases in every SELECT shape
						// the builder can return.
						view.setValue( connection.getString( "actividad" ) );
						view.setValue( connection.getString( "actividadDetalle" ) );
						view.setValue( connection.getString( "programada" ) );
						view.setValue( connection.getString( "observaciones" ) );
			
						total++;
					}

					// Four hidden text inputs carry request values into the returned markup. Each
					// value goes through htmlText before it is placed inside the single-quoted
					// value attribute.
					String IdBandera = getParameter("banderaactividades");
					HTMLInput cajatexto3= new HTMLInput("banderaactividades" , null , "type= 'text' value = '" + htmlText( IdBandera ) + "'" , "display:none" , null , null);
					view.add(cajatexto3);

					String IdAuto = getParameter("IdAutos");
					HTMLInput cajatexto4= new HTMLInput("IdAutos" , null , "type= 'text' value = '" + htmlText( IdAuto ) + "'" , "display:none" , null , null);
					view.add(cajatexto4);

					String IdEjecutivo = getParameter("IdEjecutivos");
					HTMLInput cajatexto5= new HTMLInput("IdEjecutivos" , null , "type= 'text' value = '" + htmlText( IdEjecutivo ) + "'" , "display:none" , null , null);
					view.add(cajatexto5);

					String IdProspecto = getParameter("IdProspectos");
					HTMLInput cajatexto6= new HTMLInput("IdProspectos" , null , "type= 'text' value = '" + htmlText( IdProspecto ) + "'" , "display:none" , null , null);
					view.add(cajatexto6);
					
				}
				
						

			// The view already holds all row data at this point, so closing here does not affect
			// the rendering that follows.
			connection.close();
			setElement( view );
			// The container is cleared before new content is set, so the table replaces what was
			// there instead of being added after it.
			getResponseScript().cleanContainer( getParameter( "ResponseContainerId" ) );
			getResponseScript().setContainerContent( getParameter( "ResponseContainerId" ), view.getContent() );
		}

		/**
		 * w, ifrom and iwhere each start as a single space, so they can be concatenated into the
		 * SQL even when no branch changes them. Every piece added to ifrom starts with a comma,
		 * and every piece added to iwhere or w starts with "and".
		 */
		private String getSentenceAnalisisderechazosSeguimientos()
		{
			String  w = " ", ifrom = " ", iwhere = " ";

			//valuado
			Integer valuado = getParameterInteger( "Indicador" );
			// x is the decimal text of Indicador (for example 4 gives "4"). The later filters
			// compare it with string literals to pick the aliases each query shape can join.
			String x = Integer.toString( valuado.intValue() );

			if ( isValidParameter( "Indicador" ) ){
				// Each case adds the catalog table of the clicked concept and an equality with
				// IdConcepto. Indicator values with no case, such as 2, 10 and 17, leave ifrom and
				// iwhere blank. Those three are handled later through the Concepto text.
				switch (getParameterInteger( "Indicador" ) )
				{
					case 0:
						// Cases 0 and 1 both add autos a, but case 0 joins it through r.IdAuto and
						// case 1 through r.IdAutoRechazo. The Marca filter later depends on that
						// difference.
						ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
						iwhere = "  and  r.IdAuto = a.IdAuto and a.IdAuto='" + sqlParam("IdConcepto") + "'";	
					break;
					case 1:
						ifrom= ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
						iwhere = "  and  r.IdAutoRechazo = a.IdAuto and a.IdAuto='" + sqlParam("IdConcepto") + "'";
					break;	
					case 3:
						// The catalog database depends on the session flags: with
						// HabilitarMultimarca or HabilitarSeminuevos it is the corporate
						// seminuevos catalog, otherwise the brand database.
						ifrom = ", " + ( getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase() ) + ".colores c ";
						iwhere = " and p.IdColor = c.IdColor and c.IdColor='" + sqlParam("IdConcepto") + "'";
					break;					
					case 4:
					// Case 4 adds demostraciones d. The query shape for x "4" joins through d and
					// through the product alias pd.
					ifrom =", " + getCorporateCatalogsSeminuevos() + ".autos a, " + getDealerDatabase() + ".demostraciones d ";
					iwhere = "  and d.IdProspecto=p.IdProspecto and  pd.IdAuto = a.IdAuto  and a.IdAuto='" + sqlParam("IdConcepto") + "'";	
					break;
					case 5:
					//EJECUTIVO
						iwhere = "and e.IdEjecutivo='" + sqlParam("IdConcepto") + "'";	
						String s = "Select ";
						s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno), p.PrimerContacto, count(distinct s.IdSeguimiento) as total ";
						s += " From " + getDealerDatabase() + ".rechazos r, ";
						s += " " + getDealerDatabase() + ".prospectos p, ";
						s += " " + getDealerDatabase() + ".prospectostiponegocio ptn, ";
						s += " " + getDealerDatabase() + ".seguimientos s ";
						s += " Where  r.IdProspecto=p.IdProspecto  ";
						s += " and p.IdProspecto=ptn.IdProspecto   ";
						s += " and s.IdProspecto=r.IdProspecto  ";
						s += w + " " + iwhere + "  group by p.IdProspecto";
					break;
					case 6:
					///Fuente
						ifrom = "," + getBrandDatabase() + ".fuentes f ";
						iwhere = " and  r.IdFuente = f.IdFuente and f.IdFuente='" + sqlParam("IdConcepto") +"'";
					break;
					case 7:
					//GRUPO DE TRABAJO
						ifrom = ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
						iwhere = " and e.IdGrupo = gt.IdGrupo  and gt.IdGrupo='" + sqlParam("IdConcepto") + "'";
					break;
					case 8:
					//Marca Rechazo
						ifrom = ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
						iwhere = " and m.IdMarca=r.IdMarcaRechazo  and m.IdMarca ='" + sqlParam("IdConcepto") + "'";
					break;
					case 9:
					//Producto
						ifrom = ", " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos prod ";
						iwhere = " and prod.IdProducto = r.IdProducto and prod.IdProducto='" + sqlParam("IdConcepto") + "'";
					break;
					case 11:
					///statuscita
						ifrom = ", " + getBrandDatabase() + ".status sts ";
						iwhere = " and r.IdStatus = sts.IdStatus and sts.IdStatus='" + sqlParam("IdConcepto") +"'";
					break;
					case 12:
					//Subcampaña
						ifrom = ", " + getDealerDatabase() + ".ListaDeSubcampanasFiltros lsf ";
						iwhere = " and r.IdSubcampana = lsf.IdSubcampana and lsf.IdSubcampana='" + sqlParam("IdConcepto") + "'";
					break;
					case 13:
					//tiposdecierre
						ifrom = ", " + getBrandDatabase() + ".tiposdecierre tce ";
						iwhere = " and r.IdTipoDeCierre = tce.IdTipoDeCierre and  tce.IdTipoDeCierre='" + sqlParam("IdConcepto") + "'";
					break;
					case 14:
					//Tipos de compra
						ifrom = ", " + getBrandDatabase() + ".tiposdecompra tc ";
						iwhere = " and r.IdTipoDeCompra = tc.IdTipoDeCompra and tc.IdTipoDeCompra='" + sqlParam("IdConcepto") + "'";
					break;
					case 15:
					//tipoprimercontacto
						ifrom = ", " + getBrandDatabase() + ".tiposdeprimercontacto tpc ";
						iwhere = " and p.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  and tpc.IdTipoPrimerContacto='" + sqlParam("IdConcepto") + "'";
					break;
					case 16:
					///tiporechazo
						ifrom = ", " + getBrandDatabase() + ".tiposderechazo tr ";
						iwhere = " and tr.IdTipoDeRechazo = r.IdTipoDeRechazo  and tr.IdTipoDeRechazo='" + sqlParam("IdConcepto") + "'";
					break;
					case 18:
					//marca del auto
					ifrom = ", " + getCorporateCatalogsSeminuevos() + ".marcas m, " + getCorporateCatalogsSeminuevos() + ".autos a ";
					iwhere = " and m.IdMarca=a.IdMarca and a.IdAuto=r.IdAuto   and m.IdMarca='" + sqlParam("IdConcepto") + "'";
					break;
				}	
			}	

			

			//TipodeNegocio
			if(isValidParameter("IdTipoNegocio")){
				// For indicator 4 the business-type filter is dropped, because that query shape
				// has no prospectostiponegocio ptn table.
				if("4".equals(x)){
					w += " ";
				}else{
					w += " and ptn.IdTipoNegocio= '"+sqlParam( "IdTipoNegocio" ) + "' ";
				}
			}

			//Tiporechazo
			if (isValidParameter("IdTipoRechazo")){
							w += " and r.IdTipoDeRechazo= '"+ sqlParam( "IdTipoRechazo" ) +"' ";
			}

			//MarcaRechazo
			if (isValidParameter("IdMarcaRechazo")){
							w += " and r.IdMarcaRechazo= '"+ sqlParam( "IdMarcaRechazo" ) +"' ";
			}

			//Fuente
			if (isValidParameter("IdFuente")){
							w += " and r.IdFuente= '"+ sqlParam( "IdFuente" ) +"' ";
			}

			//Subcampaña
			if(isValidParameter("IdSubcampana")){
				w += " and r.IdSubcampana= '"+ sqlParam( "IdSubcampana" ) +"' ";
			}

			//Status
			if(isValidParameter("IdStatus")){
							w += " and r.IdStatus= '"+ sqlParam( "IdStatus" ) +"' ";
			}

			//Tipo de compra
			if(isValidParameter("IdTipoDeCompra")){
							w += " and r.IdTipoDeCompra='" + sqlParam( "IdTipoDeCompra" ) + "' ";
			}		
			
			//ValoresStellantis
			if( isStellantis() && isValidParameter( "grupoStellantis" ) && !isValidParameter( "Marca" ) ) 
			{
				if("4".equals(x)){
					ifrom += ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
					iwhere += " and pd.IdMarca = m.IdMarca ";
				}else if(!"18".equals(x)){
					ifrom += ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
					if(!"0".equals(x)){
						ifrom += ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
					}
					iwhere += " and m.IdMarca=a.IdMarca and a.IdAuto=r.IdAuto  ";
				}
				
				
				w += " and m.IdMarcaSegmentacion = '" + sqlParam( "grupoStellantis" ) + "' ";
			}

			//MARCA
			if(isValidParameter("Marca")){

				if("4".equals(x)){
					w +=  " and pd.IdMarca='" + sqlParam( "Marca" ) + "' ";
				}else if("1".equals(x) || "8".equals(x)){
					// Indicators 1 and 8 already use a for the rejection car and m for the
					// rejection brand. The separate aliases mf and af therefore tie the brand
					// filter to r.IdAuto without clashing with them.
					ifrom +=  ", " + getCorporateCatalogsSeminuevos() + ".marcas mf, " + getCorporateCatalogsSeminuevos() + ".autos af ";
					iwhere +=  " and mf.IdMarca=af.IdMarca and af.IdAuto=r.IdAuto  ";
					w +=  " and mf.IdMarca='" + sqlParam( "Marca" ) + "' ";
				}else{
					// Indicator 18 already joined m and a, so only the filter on m.IdMarca is
					// added for it.
					if(!"18".equals(x)){
						ifrom +=  ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
						if(!"0".equals(x)){
							ifrom += ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
						}
						iwhere +=  " and m.IdMarca=a.IdMarca and a.IdAuto=r.IdAuto  ";
					}
					w +=  " and m.IdMarca='" + sqlParam( "Marca" ) + "' ";	
				}


			
			}

			/** busqueda por auto **/
			if(isValidParameter( "IdAuto" )){
				// The demo query shape filters the car through the product pd; all other shapes
				// use the rejection's own IdAuto.
				if("4".equals(x)){
					w += " and pd.IdAuto='" + sqlParam( "IdAuto" ) + "' ";
				}else{
					w += " and r.IdAuto='" + sqlParam( "IdAuto" ) + "' ";
				}
			}
			/** busqueda por modelo **/
			if(isValidParameter( "Modelo" )){
				w += " and p.Modelo='" + sqlParam( "Modelo" ) + "' ";
			}

			//Producto
			if(isValidParameter("IdProducto")){
							w += " and r.IdProducto='" + sqlParam( "IdProducto" ) + "' ";
			}

			//tipo de cierre
			if(isValidParameter("IdTipoDeCierre")){
							w += " and r.IdTipoDeCierre='" + sqlParam( "IdTipoDeCierre" ) + "' ";
			}

			//Temperatura mínima y máxima
			if(isValidParameter("TempMin") && isValidParameter("TempMax"))
			{
				// Both bounds are required, and they are compared as quoted values in a BETWEEN.
				// The temperature table joins through p for indicator 4, which has no ptn, and
				// through ptn otherwise.
				if("4".equals(x))
				{
					ifrom += ", " + getDealerDatabase() + ".prospectostemperatura pt ";
					iwhere += " and p.IdProspecto=pt.IdProspecto  ";
					w += " and pt.Temperatura between '" + sqlParam("TempMin") + "' and '" + sqlParam("TempMax") + "' ";
				}
				else
				{
					ifrom += ", " + getDealerDatabase() + ".prospectostemperatura pt ";
					iwhere += " and ptn.IdProspecto=pt.IdProspecto  ";
					w += " and pt.Temperatura between '" + sqlParam("TempMin") + "' and '" + sqlParam("TempMax") + "' ";
				}
			}

			//Ejecutivo
			if(isValidParameter("IdExecutive")){
							w += " and r.IdEjecutivo='"+sqlParam( "IdExecutive" ) + "' ";
			}

			//Grupo de Trabajo
			if(isValidParameter("IdGrupo")){

				// Indicator 7 already joined gruposdetrabajo gt, so only the group filter is
				// added. Other indicators first add gt and its join through e.
				if("7".equals(x)){
					w += " and e.IdGrupo='"+sqlParam( "IdGrupo" ) + "' ";
				}else{
					if( valuado.intValue() == 5 )
					{
						ifrom += ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
						iwhere += " and e.IdGrupo = gt.IdGrupo ";
					}
					else
					{
						ifrom += ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
						// Outside indicator 5, the join repeats e.IdEjecutivo = r.IdEjecutivo
						// along with the group join.
						iwhere += " and e.IdEjecutivo=r.IdEjecutivo and e.IdGrupo = gt.IdGrupo ";
					}
					w += " and e.IdGrupo='"+sqlParam( "IdGrupo" ) + "' ";		
				}
				
			}

			//fechas
			if(isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")){
				// The start date is the three parts joined with hyphens, without padding.
				// tipoFecha picks the column: "Fecha" uses r.Fecha, "PrimerContacto" uses
				// ptn.PrimerContacto, and any other value uses d.fecha.
				String FechaI= sqlParam("FechaIYear") + "-" + sqlParam("FechaIMonth") + "-" + sqlParam("FechaIDay");
					//validar TipoFecha
					if("Fecha".equals(getParameter("tipoFecha"))){
					//Se mantiene r por ser Fecha Captura
					w += " and r." + getParameter("tipoFecha") + " between '"+ FechaI +" 00:00:00'";
					}else if("PrimerContacto".equals(getParameter("tipoFecha"))){
					//Se maneja ptn por ser Primer Contacto
					w += " and ptn." + getParameter("tipoFecha") + " between '"+ FechaI +" 00:00:00'";
					}else{
					//Fecha de la demostracion (d solo existe en algunos casos)
					w += " and d.fecha between '"+ FechaI +" 00:00:00'";}
			}

			// The end date supplies the second operand of the BETWEEN opened above, at 23:59:59 so
			// the whole last day counts. That clause is only complete when both the start and end
			// dates are given.
			if(isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")){
							String FechaF= sqlParam("FechaFYear") + "-" + sqlParam("FechaFMonth") + "-" + sqlParam("FechaFDay");
							w += " and '"+ FechaF +" 23:59:59' ";
			}

			String s = "Select ";

			// Indicators 2, 10 and 17 have no catalog table. Instead the Concepto label picks a
			// flag test on the prospect: for example "SE TOMA AUTO USADO" gives p.Toma='1'. Any
			// label not listed falls through to p.Recibido='1'.
			if("2".equals(x) || "10".equals(x) || "17".equals(x)){
				String c;
				if("SE VALUO AUTO USADO".equals(getParameter("Concepto"))){
					c = " and p.Valuacion='1' ";
				}else if("NO SE VALUO AUTO USADO".equals(getParameter("Concepto"))){
					c = " and p.Valuacion<>'1' ";
				}else if("SE TOMA AUTO USADO".equals(getParameter("Concepto"))){
					c = " and p.Toma='1' ";
				}else if("NO SE TOMA AUTO USADO".equals(getParameter("Concepto"))){
					c = " and p.Toma<>'1' ";
				}else if("CAPTURA NORMAL".equals(getParameter("Concepto"))){
					c = " and p.Recibido<>'1' ";
				}else{
					c = " and p.Recibido='1' ";
				}

				// The aliases match the column names read in the constructor. Date_Format shows
				// the scheduled time as day/month/year hour:minute.
				s += "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, ta.Nombre as actividad, tad.Nombre as actividadDetalle, s.Observaciones as observaciones ";
				s += " From " + getDealerDatabase() + ".rechazos r, ";
				s += " " + getDealerDatabase() + ".prospectos p, ";
				s += " " + getDealerDatabase() + ".prospectostiponegocio ptn, ";			
				s += " " + getDealerDatabase() + ".ejecutivos e, ";
				s += " " + getDealerDatabase() + ".seguimientos s, ";
				s += " " + getBrandDatabase() + ".tipoactividad ta, ";
				s += " " + getBrandDatabase() + ".tipoactividaddetalle tad ";
				s += ifrom;
				s += " Where  r.IdProspecto=p.IdProspecto ";
				s += "and  p.IdProspecto=ptn.IdProspecto ";
				s += "and  e.IdEjecutivo=r.IdEjecutivo ";
				s += "and  s.IdProspecto=r.IdProspecto ";
				s += "and  s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle ";
				s += "and  s.IdTipoActividad=ta.IdTipoActividad ";
				// After the concept, filter and join pieces, the result is narrowed to one
				// executive and one prospect. These come from IdEjecutivo and IdProspecto, not
				// from the IdEjecutivos and IdProspectos values echoed in the hidden inputs.
				s += " " + c + " " + w + " " + iwhere + "  and e.IdEjecutivo='" + sqlParam("IdEjecutivo") + "' and p.IdProspecto='" + sqlParam("IdProspecto") + "' ";
				// Grouping by IdSeguimiento leaves one row per follow-up even when the extra joins
				// match several rows. Rows are ordered from earliest to latest scheduled time.
				s += "group by s.IdSeguimiento order by s.Programada asc";

				
			}else if("4".equals(x) ){
				
				// The demo shape links the rejection and follow-ups to the demonstration d added
				// by case 4, and the demo inventory to the product by VIN. The executive is the
				// prospect's owner, who must also be the demonstration's executive. This shape has
				// no ptn.
				s += "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, ta.Nombre as actividad, tad.Nombre as actividadDetalle, s.Observaciones as observaciones ";
				s += " From " + getDealerDatabase() + ".rechazos r, ";
				s += " " + getDealerDatabase() + ".prospectos p, ";
				s += " " + getDealerDatabase() + ".ejecutivos e, ";
				s += " " + getDealerDatabase() + ".inventariosautosdemo inv, ";
				// The product catalog database is chosen by the same session flags used for
				// colores and productos in the switch.
				s += " " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos pd, ";			
				s += " " + getDealerDatabase() + ".seguimientos s, ";
				s += " " + getBrandDatabase() + ".tipoactividad ta, ";
				s += " " + getBrandDatabase() + ".tipoactividaddetalle tad ";
				s += ifrom;
				s += " Where  r.IdProspecto=d.IdProspecto ";	
				s += "and inv.vin = d.nomotor ";
				s += "and inv.IdProducto = pd.IdProducto ";		
				s += "and e.IdEjecutivo=p.IdPropietario  ";
				s += " and p.IdPropietario=d.IdEjecutivo  "; 
				s += " and s.IdProspecto=d.IdProspecto  ";		  
				s += " and s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle ";		  
				s += " and s.IdTipoActividad=ta.IdTipoActividad  ";
				s += w + " " + iwhere + "  and e.IdEjecutivo='" + sqlParam("IdEjecutivo") + "' and p.IdProspecto='" + sqlParam("IdProspecto") + "' ";
				s += "group by s.IdSeguimiento order by s.Programada asc";
				

			}else{
				
				// This is the default shape for every other indicator. It is the same as the first
				// shape but without the Concepto flag condition.
				s += "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, ta.Nombre as actividad, tad.Nombre as actividadDetalle, s.Observaciones as observaciones ";
				s += " From " + getDealerDatabase() + ".rechazos r, ";
				s += " " + getDealerDatabase() + ".prospectos p, ";
				s += " " + getDealerDatabase() + ".prospectostiponegocio ptn, ";
				s += " " + getDealerDatabase() + ".ejecutivos e, ";
				s += " " + getDealerDatabase() + ".seguimientos s, ";
				s += " " + getBrandDatabase() + ".tipoactividad ta, ";
				s += " " + getBrandDatabase() + ".tipoactividaddetalle tad ";
				s += ifrom;
				s += " Where  r.IdProspecto=p.IdProspecto ";
				s += "and  p.IdProspecto=ptn.IdProspecto ";
				s += "and  e.IdEjecutivo=r.IdEjecutivo ";
				s += "and  s.IdProspecto=r.IdProspecto ";
				s += "and  s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle ";
				s += "and  s.IdTipoActividad=ta.IdTipoActividad  ";
				s += w + " " + iwhere + "  and e.IdEjecutivo='" + sqlParam("IdEjecutivo") + "' and p.IdProspecto='" + sqlParam("IdProspecto") + "' ";
				s += "group by s.IdSeguimiento order by s.Programada asc";
				
				

			}

			// The string is returned whole and run as it is by the constructor.
			return s;
	}
}
