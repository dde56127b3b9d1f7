/*
 * Builds the SQL text for a per-executive ranking in the BDC daily analysis report. The query
 * counts prospects, or sums them for the two sales indicators, over a date range.
 * getSentenceEjecutivos20 assembles a SELECT from the fields del, al, database, brandDatabase,
 * ids, distribuidorOrigen, CambiosCAC and idsMarcasStellantisValidas, plus request parameters,
 * system parameters and session values, so those fields must be set before it is called. The
 * feature flags nuevoFlujoCac, nuevaAsignacion and isBDCIntermedio are read once, when the page
 * object is built. Request values pass through escapeSql before being quoted, and getSum forwards
 * to an inherited overload with the page's own date range.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.caldedex.web.common.CALDEDEXCommonPage;

public class FormPage extends CALDEDEXCommonPage
{
	/**
	 * True only when the system parameter returns exactly "1". Any other value, including null,
	 * gives false. The flag gates the OrigenCAC filter near the end of the WHERE clause.
	 */
	protected final boolean nuevoFlujoCac = "1".equals( getParametroDeSistema("Habilitar","NuevoFlujoCAC") );
	/**
	 * Chooses between the precomputed AsignadoBDC* columns and older
	 * Asignado/Cita/Contactado/Cotizacion combinations in the assignment indicators (ordinals 26,
	 * 27, 51, 61, 62).
	 */
	protected final boolean nuevaAsignacion = "1".equals( getParametroDeSistema("Habilitar","NuevaAsignacion") );


	/**
	 * Inclusive day bounds for the date predicate. A value D becomes 'D 00:00:00' for del and 'D
	 * 23:59:59' for al, so both whole days are included.
	 */
	protected String del, al;
	/**
	 * database qualifies the prospect and executive tables; brandDatabase qualifies only
	 * TiposDeVenta.
	 */
	protected String database, brandDatabase;
	/**
	 * ids must be non-null because its length is read. An empty string means no related
	 * distributors. Otherwise it is placed verbatim inside In (...), and distribuidorOrigen
	 * becomes the distributor excluded from the executive join.
	 */
	protected String ids, distribuidorOrigen;
	/**
	 * When true and the session holds a non-empty Subcampanas value, that value is added as an
	 * extra IdSubcampana In (...) restriction.
	 */
	protected boolean CambiosCAC;

	/**
	 * Placed verbatim inside m.IdMarca In (...), so it must hold a ready SQL list whenever
	 * isStellantis() is true.
	 */
	protected String idsMarcasStellantisValidas = "";

	/**
	 * Evaluated during field initialization, like the flags above, so it reflects state at
	 * construction time.
	 */
	protected boolean isBDCIntermedio = isBDCIntermedio();

	protected String getSentenceEjecutivos20(DimensionesADBDC dimension, IndicadoresADBDC indicador)
	{
		 // Prospects with no matching executive row get Id 'PSA' and the label 'Prospectos Sin
		 // Asignacion', so they still appear as one group in the ranking.
		 String sentence = "Select ";
	    	    // Id Concepto
	    	     sentence+= "ifnull(b.IdEjecutivo,'PSA') AS Id, ";
	    	    // Concepto
	    	     sentence+= "ifnull(CONCAT(b.Nombre, ' ', b.Paterno, ' ', b.Materno), 'Prospectos Sin Asignacion') AS Concepto, ";

	    	    // *****Indicador
	    	    // ********  Suma *******
	    	    if( indicador==IndicadoresADBDC.Ventas ||
	    	    	indicador==IndicadoresADBDC.VentasFacturadas )
	    		    sentence+= "Sum( a."+indicador.name()+") AS Indicador ";
	    	    else // ******  Conteo ********
	    		   sentence+= "Count( a.IdProspecto) AS Indicador ";



	    	    // ************************
				// Tablas que forman parte de la consulta
				// ************************
				sentence+= "From  ";
				// The left join keeps every prospect. Putting the distributor test in the ON
				// clause turns a non-matching executive into NULL columns rather than dropping the
				// prospect.
				sentence+= "  "+database+".AnalisisDiarioBDCProspectos a left join "+database+".Ejecutivos b On a.IdPropietario = b.IdEjecutivo And ";

				// Example: with ids non-empty, executives of distribuidorOrigen are excluded. With
				// ids empty, executives of the session's IdDistribuidor are excluded instead.
				sentence+= "  b.IdDistribuidor  <> '"+( ids.length() > 0 ? distribuidorOrigen : getSessionValue("IdDistribuidor") )+"' ";

				// Distribuidores
				if( ids.length() > 0 )
					sentence+= ", sicopdb.Distribuidores x ";

				// Autos
				if( isStellantis() )
					{
					// Stellantis always joins Autos and Marcas because the brand restriction after
					// the switch needs both aliases. Other brands join Autos only when IdMarcaAuto
					// is given, matching the later a.IdAuto = au.IdAuto predicate.
					sentence+= ", sicopdb"+getSeminuevos()+".Autos au ";
					sentence+= ", sicopdb.Marcas m ";
					}
				else
					// Todas las multimarcas
					if( isValidParameter("IdMarcaAuto") )
						sentence+= ", sicopdb"+getSeminuevos()+".Autos au ";

				// TiposDeVenta is joined only alongside its link predicate near the end. Adding
				// one without the other would produce a cross join.
				if( isValidParameter("IdTipoDeVenta") )
					sentence+= ", "+brandDatabase+".TiposDeVenta tv ";


	    	    // *****************
				// Limitantes Where
				// *****************
				sentence+= "Where  ";
				// This flag is read through the origin variant of the system-parameter lookup,
				// unlike most flags here.
				if("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC","ValidarLead")))
					sentence+= " a.Lead = 1 And ";
				// Links each prospect to the Distribuidores alias x, then limits x to the listed
				// ids.
				if( ids.length() > 0 )
					{
					// Concesionarios relacionados
					sentence+= "a.IdDistribuidor = x.IdDistribuidor And ";
					sentence+= "x.IdDistribuidor In ("+ids+") And ";
					}
				// -------------------------------------------------------
				// Concesionario Dimension Activo
				// ------------------------------------------------------
				if( isValidParameter("IdDimension") )
					sentence+= "  a.IdDistribuidor = '"+escapeSql(getParameter("IdDimension"))+"' And ";
				// -------------------------------------------------------
				// Filtro según Indicador (casos por ordinal de IndicadoresADBDC)
				// ------------------------------------------------------
				switch( indicador.ordinal() )
				{
				// Cases are keyed on the enum's ordinal, so they depend on the declaration order
				// of IndicadoresADBDC. Inserting or reordering constants silently changes which
				// filter applies. Ordinal 0 adds no filter. Unlisted ordinals fall to the default
				// branch. Every fragment ends in "And " so the chain stays open for later
				// predicates.
				case 0:
					break;
				case 1:
					sentence+= "  a.Rechazado = 0 And ";
					break;
				case 3:
					sentence+= "  a.Intentado = 0 And a.Descartado = 0 And ";
					break;
				case 7:
					sentence+= "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And ";
					break;
				case 8:
					sentence+= "  a.Cierre <> 0 And a.VentaValidada <> 1 And a.Rechazado = 0 And a.CierreValidado = 1 And ";
					break;
				case 9:
					sentence+= "  a.Venta <> 0 And a.VentaValidada = 1 And ";
					break;
				case 11:
					sentence+= "  a.Queja <> 0 And a.QuejaValidada = 1 And ";
					break;
				case 14:
					sentence+= "  a.Venta <> 0 And a.VentaValidada = 0 And ";
					break;
				case 15:
					sentence+= "  a.CitaShow <> 0 And a.CitaShowValidada = 0 And ";
					break;
				case 16:
					sentence+= "  a.Queja <> 0 And a.QuejaValidada = 0 And ";
					break;
				// Ordinals 17 and 38 share one rule. ReglaEfectivosNissan is read on every call,
				// adding Intentado = 1 when it is "1".
				case 17:
					if( "1".equals(getParametroDeSistema("ReporteDiarioBDC","ReglaEfectivosNissan")) )
						sentence+= " a.Intentado = 1 And a.Descartado = 0 And ";
					else
						sentence+= "  a.Descartado = 0 And ";
					break;
				case 20:
					sentence+= "  a.Cierre <> 0 And a.VentaValidada <> 1 And a.Rechazado = 0 And a.CierreValidado = 0 And ";
					break;
				case 21:
					sentence+= "  a.Venta <> 0 And a.VentaValidada <> 0 And ";
					break;
				case 22:
					sentence+= "  a.Venta <> 0 And a.VentaValidada = 2 And ";
					break;
				case 23:
					sentence+= "  a.Venta <> 0 And a.VentaValidada = 3 And ";
					break;
				// With nuevaAsignacion on, one flag column replaces the Cita/Asignado combination.
				case 26:
					if (nuevaAsignacion)
						sentence+= " a.AsignadoBDCconCita = 1 And ";
					else
						sentence+= " a.Cita <> 0 And a.Asignado <> 0 And ";
					break;
				case 27:
					if (nuevaAsignacion)
						sentence+= " a.AsignadoBDCsinCita = 1 And ";
					else
						sentence+= " a.Asignado <> 0 And a.Cita <> 1 And ";
					break;
				case 28:
					sentence+= "  a.Contactado = 0 And a.Descartado = 0 And a.Rechazado = 0 And ";
					break;
				case 29:
					sentence+= "  a.CitaShow <> 0 And a.CitaShowValidada = 2 And ";
					break;
				case 30:
					sentence+= "  a.CitaShow <> 0 And a.CitaShowValidada = 3 And ";
					break;
				case 31:
					sentence+= "  a.Cierre <> 0 And a.VentaValidada <> 1 And a.Rechazado = 0 And a.CierreValidado = 2 And ";
					break;
				case 32:
					sentence+= "  a.Cierre <> 0 And a.VentaValidada <> 1 And a.Rechazado = 0 And a.CierreValidado = 3 And ";
					break;
				case 33:
					sentence+= "  a.Queja <> 0 And a.QuejaValidada = 2 And ";
					break;
				case 34:
					sentence+= "  a.Queja <> 0 And a.QuejaValidada = 3 And ";
					break;
				case 38:
					if( "1".equals(getParametroDeSistema("ReporteDiarioBDC","ReglaEfectivosNissan")) )
						sentence+= " a.Intentado = 1 And a.Descartado = 0 And ";
					else
						sentence+= "  a.Descartado = 0 And ";
					break;
				case 40:
					// Example: with idSwitchResumen present, the column becomes
					// NoGestionableRolling; otherwise it is NoGestionable.
					sentence+= "  a.NoGestionable"+(isValidParameter("idSwitchResumen") ? "Rolling" :"")+" <> 1 And ";
					break;
				// Ordinals 41–50 follow one pattern. In summary mode (idSwitchResumen) a single
				// *Rolling column decides. Otherwise the condition is rebuilt from the
				// NoGestionable/Efectivo/Interesado/Canalizado chain.
				case 41:
					if( isValidParameter("idSwitchResumen") )
						sentence+= " a.NoEfectivoRolling = 1 And ";
					else
						sentence+= " a.NoGestionable = 0 And a.NoEfectivo = 1 And ";
					break;
				case 42:
					if( isValidParameter("idSwitchResumen") )
						sentence+= " a.EfectivoRolling = 1 And ";
					else
						sentence+= " a.NoGestionable = 0 And a.Efectivo = 1 And ";
					break;
				case 43:
					if( isValidParameter("idSwitchResumen") )
						sentence+= " a.NoInteresadoRolling = 1 And ";
					else
						sentence+= " a.NoGestionable = 0 And a.Efectivo = 1 And a.NoInteresado = 1 And ";
					break;
				case 44:
					if( isValidParameter("idSwitchResumen") )
						sentence+= " a.InteresadoRolling = 1 And ";
					else
						sentence+= " a.NoGestionable = 0 And a.Efectivo = 1 And a.Interesado = 1 And ";
					break;
				case 45:
					if( isValidParameter("idSwitchResumen") )
						sentence+= " a.NoCanalizadoRolling = 1 And ";
					else
						sentence+= " a.NoGestionable = 0 And a.Efectivo = 1 And a.Interesado = 1 And a.NoCanalizado = 1 And ";
					break;
				case 46:
					if( isValidParameter("idSwitchResumen") )
						sentence+= " a.CanalizadoRolling = 1 And ";
					else
						sentence+= " a.NoGestionable = 0 And a.Efectivo = 1 And a.Interesado = 1 And a.Canalizado = 1 And ";
					break;
				case 47:
					if( isValidParameter("idSwitchResumen") )
						sentence+= " a.EnProcesoCierreCacRolling = 1 And ";
					else
						sentence+= " a.NoGestionable <> 1 And a.Efectivo = 1 And a.Interesado = 1 And a.Canalizado = 1 And a.CierreCac = 0 And a.NoCierreCac = 0 And ";
					break;
				case 48:
					if( isValidParameter("idSwitchResumen") )
						sentence+= " a.CierreCacRolling = 1 And ";
					else
						sentence+= " a.NoGestionable <> 1 And a.Efectivo = 1 And a.Interesado = 1 And a.Canalizado = 1 And a.CierreCac = 1 And ";
					break;
				case 49:
					if( isValidParameter("idSwitchResumen") )
						sentence+= " a.NoCierreCacRolling = 1 And ";
					else
						sentence+= " a.NoGestionable <> 1 And a.Efectivo = 1 And a.Interesado = 1 And a.Canalizado = 1 And a.NoCierreCac = 1 And ";
					break;
				case 50:
					if( isValidParameter("idSwitchResumen") )
						sentence+= " a.EnProcesoCanalizarRolling = 1 And ";
					else
						sentence+= " a.NoGestionable = 0 And a.Efectivo = 1 And a.Interesado = 1 And a.EnProcesoCanalizar = 1 And ";
					break;
				case 51:
					if (nuevaAsignacion)
						sentence+= " a.AsignadoBDCsinContacto = 1 And ";
					else
						sentence+= " a.Asignado <> 0 And a.Contactado <> 1 And ";
					break;
				case 52:
					sentence+= "  a.Cita <> 0 And a.CitaTipo = 13 And ";
					break;
				case 54:
					sentence+= "  a.Asignado <> 1 And a.Rechazado <> 1 And a.Descartado <> 1 And a.VentaValidada <> 1 And ";
					break;
				case 55:
					sentence+= "  a.Cita <> 0 And a.Citashow <> 1 And ";
					break;
				case 56:
					sentence+= "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And a.Cita = 1 And ";
					break;
				case 57:
					sentence+= "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And a.Cita = 0 And ";
					break;
				case 59:
					sentence+= "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And a.Inactivo = 1 And ";
					break;
				case 61:
					if (nuevaAsignacion)
						sentence += " a.AsignadoBDCconCotizacion = 1 And ";
					else
						sentence += " a.Cotizacion <> 0 And a.Asignado <> 0 And ";
					break;
				case 62:
					if (nuevaAsignacion)
						sentence+= " a.AsignadoBDCsinCita = 1 And a.AsignadoBDCconCotizacion = 0 And ";
					else
						sentence+= " a.Asignado <> 0 And a.Cita <> 1 And a.Cotizacion <> 1 And ";
					break;
				case 65:
					sentence+= " a.Contactado = 1 And a.Cita = 1 And ";
					break;
				case 66:
					sentence+= " a.CitaConfirmada = 1 And a.CitaShow = 1 And ";
					break;
				case 67:
					sentence+= " a.CitaConfirmada = 1 And a.CitaShow = 1 And a.Venta = 1 And ";
					break;
				case 70:
					sentence+= " a.Reactivado = 0 And ";
					break;
				case 73:
					sentence+= "  a.CitaBDC <> 0 And a.Asignado <> 0 And ";
					break;
				case 78:
					sentence+= "  a.ContactadoBDC = 0 And a.DescartadoBDC = 0 And a.Rechazado = 0 And ";
					break;
				case 79:
					sentence+= "  a.AsignadoBDC <> 1 And a.Rechazado <> 1 And a.DescartadoBDC <> 1 And a.VentaValidada <> 1 And ";
					break;
				case 82:
					sentence+= "  a.AsignadoBDC = 1 And a.Cita = 0 And ";
					break;
				case 83:
					sentence+= "  a.AsignadoBDC = 1 And a.CitaConfirmadaBDC = 1 And ";
					break;
				case 84:
					sentence+= "  a.AsignadoBDC = 1 And a.CitaConfirmadaBDC = 0 And ";
					break;
				case 85:
					sentence+= "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And a.CitaShowTipo = 1 And ";
					break;
				case 86:
					sentence+= "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And a.CitaShowTipo = 2 And ";
					break;
				case 95:
					sentence+= " a.Cita <> 0 And a.AsignadoCaida <> 0 And ";
					break;
				case 96:
					sentence+= " a.Cita = 0 And a.AsignadoCaida <> 0 And ";
					break;
				// Example: an indicator whose getColumnName() returns X yields "a.X <> 0", or
				// "a.XRolling <> 0" when idSwitchResumen is present.
				default:
					sentence+= "  a."+indicador.getColumnName()+(isValidParameter("idSwitchResumen") ? "Rolling" :"")+" <> 0 And ";
					break;
				}
				// Chains prospect, auto and brand, limits brands to idsMarcasStellantisValidas,
				// then optionally narrows by segmentation group and by a single brand.
				if( isStellantis() )
				{
				   sentence+= "  a.IdAuto = au.IdAuto And ";
				   sentence+= "  au.IdMarca = m.IdMarca And ";
				   sentence+= "  m.IdMarca In ("+idsMarcasStellantisValidas+") And ";
				   if( isValidParameter("grupoStellantis") )
					   sentence+= "  m.IdMarcaSegmentacion = '"+escapeSql(getParameter("grupoStellantis"))+"' And ";
				   if( isValidParameter("IdMarcaAuto") )
					   sentence+= "  au.IdMarca = '"+escapeSql(getParameter("IdMarcaAuto"))+"' And ";
				}
				else
					// Todas las multimarcas
					if( isValidParameter("IdMarcaAuto") )
						{
						sentence+= "  a.IdAuto = au.IdAuto And ";
						sentence+= "  au.IdMarca = '"+escapeSql(getParameter("IdMarcaAuto"))+"' And ";
						}

				// Fuentes
				if( isValidParameter("IdFuente") )
					sentence+= "  a.IdFuente In ('"+escapeSql(getParameter("IdFuente")).replaceAll(",", "','")+"') And ";

				// Subcampanas
				if( isValidParameter("IdSubcampana") )
					sentence+= "  a.IdSubcampana In ('"+escapeSql(getParameter("IdSubcampana")).replaceAll(",", "','")+"') And ";


				// Pautas
				if( isValidParameter("IdPauta") )
					sentence+= "  a.IdPauta = '"+escapeSql(getParameter("IdPauta"))+"' And ";

				// Ofertas
				if( isValidParameter("IdOfertaComercial") )
					sentence+= "  a.IdOfertaComercial = '"+escapeSql(getParameter("IdOfertaComercial"))+"' And ";


				// Tipo de prospectos Validos
				if("1".equals(getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContactoVista")))
				{
					// Three system parameters select mutually exclusive modes, checked in order:
					// Vista, then the lead filter, then Funnel. Only the first one set to "1"
					// applies.
					if( isValidParameter("IdTipoPrimerContacto") )
						sentence+= "  a.IdTipoPrimerContacto = '"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' And ";
				}
				else
					// Tipo de prospectos Filtro de Leads
					if("1".equals(getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContacto")))
					{
						if( isValidParameter("IdTipoPrimerContacto") )
						{
							// The parameter must have the form flag-id and contain a hyphen, or
							// index 1 is out of range. Example: "1-ABC" gives IdTipoPrimerContacto
							// = 'ABC' And Lead = 1; "0-ABC" gives Lead = 0. Without the parameter,
							// only leads are kept.
							String[] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
							sentence+= "  a.IdTipoPrimerContacto = '"+ escapeSql(datosPrimerContacto[1]) +"' And Lead = "+( "1".equals(datosPrimerContacto[0]) ? "1" : "0"  )+" And ";
						}
						else
							sentence+= " a.Lead = 1 And ";
					} else
					if("1".equals(getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContactoFunnel")))
					{
						// A value of "1" excludes the fixed contact type with <>; any other
						// non-empty value selects only that type with =.
						if( isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto")) )
							sentence+= "  a.IdTipoPrimerContacto " + (("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=")) + " 'TPC0000002' And ";
					}

				// Horarios
				if( isValidParameter("IdHorario") )
					sentence+= "  b.IdHorario = '"+escapeSql(getParameter("IdHorario"))+"' And ";
				// When this origin flag is "1", the filter always applies, defaulting to
				// OrigenCaida '1' if no parameter is given.
				if("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC","SegCarteraLeadNoVendidos")))
				{
					if( isValidParameter("IdOrigenCaida") )
						sentence+= "  a.OrigenCaida = '"+escapeSql(getParameter("IdOrigenCaida"))+"' And ";
					else
						sentence+= "  a.OrigenCaida = '1' And ";
				}
				if( isValidParameter("filtroHintCard") )
					sentence+= "  a.HintCard = '"+escapeSql(getParameter("filtroHintCard"))+"' And ";

				if( isValidParameter("filtroConsultaHintCard") )
					sentence+= "  a.ConsultaHintCard = '"+escapeSql(getParameter("filtroConsultaHintCard"))+"' And ";
				// All three conditions are required: the request parameter, the CAC flow flag and
				// the intermediate-BDC state.
				if( isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio )
					sentence+= "  a.OrigenCAC = '"+escapeSql(getParameter("filtroOrigenCAC"))+"' And ";


				// The session value is inserted as-is, so it must already be a quoted SQL list.
				if( CambiosCAC && !"".equals(getSessionVariable("Subcampanas")) )
					sentence+= " a.IdSubcampana in (" + getSessionVariable("Subcampanas")+") And ";

				// ********************************************************************************
				// Campo del Filtro
				// ********************************************************************************
				// Tipo de venta
				if( isValidParameter("IdTipoDeVenta") )
					{
					// Pairs with the TiposDeVenta join added in the FROM section; the sale type is
					// matched by name, not by id.
					sentence+= "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
					sentence+= "  tv.Nombre = '"+escapeSql(getParameter("IdTipoDeVenta"))+"' And ";
					}

				// Perspectiva 4 uses the indicator's CAC date column, with the summary switch.
				// Otherwise PrimerContacto is used under idSwitchEmbudo, else the indicator's own
				// date column. This predicate has no trailing And, which closes the WHERE chain.
				if( getParameterInteger("Perspectiva") == 4 )
					sentence+= "  a."+indicador.getColumnFechaCac(indicador.name(),  isValidParameter("idSwitchResumen") ) +" Between '"+escapeSql(del)+" 00:00:00' And '"+escapeSql(al)+" 23:59:59' ";
				else
					sentence+= "  a."+( isValidParameter("idSwitchEmbudo") ?  "PrimerContacto" : indicador.getColumnFecha()) +" Between '"+escapeSql(del)+" 00:00:00' And '"+escapeSql(al)+" 23:59:59' ";

				// Grouping by executive id and full name puts all NULL-executive rows into the
				// single 'PSA' group.
				sentence+= "GROUP BY b.IdEjecutivo , CONCAT(b.Nombre, ' ', b.Paterno, ' ', b.Materno)";
				// Highest indicator first, so the top executive appears as the first row.
				sentence+= "ORDER BY Indicador DESC;";
				return sentence;

	}
	/**
	 * Doubles backslashes and single quotes so the value stays inside its quoted literal. Example:
	 * O'Neil becomes O''Neil and a\b becomes a\\b. Null input returns null.
	 */
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	/**
	 * Uses the page's del and al fields as the date range, so they must be set before this
	 * overload is called.
	 */
	protected double getSum(IndicadoresADBDC indicador, DimensionesADBDC dimension)
	{
		return getSum(indicador, dimension, del, al);
	}
}
