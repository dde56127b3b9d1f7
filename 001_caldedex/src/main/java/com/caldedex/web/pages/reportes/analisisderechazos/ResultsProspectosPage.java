/*
 * Renders the per-executive prospect list for one rejection concept in the rejection-analysis
 * drill-down. The constructor lays out the table, runs the query built by
 * getSentenceAnalisisderechazosProspectos, and writes one numbered row per result. Each row's
 * follow-up count links to the activities level, and the finished table goes to the requesting
 * container. The query builder assembles extra tables, join conditions and filters from request
 * parameters. It switches on the Indicador code held as text in x, which also picks the column
 * header and the query shape for demonstrations (4) and for indicators 2, 10 and 17.
 */
package com.caldedex.web.pages.reportes.analisisderechazos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsProspectosPage extends FormPage {
	/**
	 * Field initializers run after the super constructor returns, so request parameters are
	 * available here; x is the indicator code as text and is compared with string literals in both
	 * the constructor and the query builder.
	 */
	Integer valuado = getParameterInteger("Indicador");
	String x = Integer.toString(valuado);
	/**
	 * Constructor.
	 * 
	 * @param irequest Instancia de la petici\u00f3n HTTP.
	 * @param iresponse Instancia de la respuesta HTTP.
	 */
	public ResultsProspectosPage(final HttpServletRequest irequest, final HttpServletResponse iresponse) {
		super(irequest, iresponse);
		TableView view = new TableView("TableViewAn\u00e1lisisderechazos");
		view.addColumn("NoRow", "#", 5d, CommonConstants.AlignType.Right);
		view.addColumn("prospecto", "Prospecto", 58d, CommonConstants.AlignType.Left);
		// Indicator 4 selects the demonstration date under the same primerContacto alias, so only
		// the header text changes and the column key stays the same.
		if("4".equals(x)) { //casos de demostraciones
	        view.addColumn("primerContacto", "Registro Demostraci\u00f3n", 20d, CommonConstants.AlignType.Center);
		}else {
	        view.addColumn("primerContacto", "Primer Contacto", 20d, CommonConstants.AlignType.Center);
		}	
		view.addColumn("seguimientos", "Seguimientos", 20d, CommonConstants.AlignType.Center);
		view.addGroup("Detalle por ejecutivo: " + getParameter("Ejecutivo"));
		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				if (connection.executeQuery(getSentenceAnalisisderechazosProspectos())) {
					// Row numbers start at 1 and increase once per result row, formatted by
					// getDecimalFormat.
					int total = 1;
					while (connection.next()) {
						view.addRow();
						view.setValue(getDecimalFormat(total++));
						view.setValue(connection.getString("prospecto"));
						view.setValue(connection.getString("primerContacto"));
						// Only the follow-up count cell is clickable; it loads the activities
						// level into its container, passing the current concept and executive from
						// the request plus this row's prospect id.
						HTMLTd cell = view.setValue(connection.getString("seguimientos"));
						cell.submit("onclick", getURL("analisisderechazos/resultsseguimientos.html?banderaactividades=1&IdAutos=" + getParameter("IdAutos") + "&IdEjecutivos=" + getParameter("IdEjecutivo") + "&IdProspectos=" + connection.getString("IdProspecto")), false, "AnalisisDeRechazoActivitiesContainer");
						cell.addLink();
						cell.addParameter("IdConcepto", getParameter("IdConcepto"));
						cell.addParameter("Concepto", getParameter("Concepto"));
						cell.addParameter("IdEjecutivo", getParameter("IdEjecutivo"));
						cell.addParameter("Ejecutivo", getParameter("Ejecutivo"));
						cell.addParameter("IdProspecto", connection.getString("IdProspecto"));
						cell.addParameter("Prospecto", connection.getString("Prospecto"));
						} String IdBandera = htmlText(getParameter("banderaprospectos"));
							HTMLInput cajatexto3 = new HTMLInput("banderaprospectos", null, "type= 'text' value = '" + IdBandera + "'", "display:none", null, null);
							view.add(cajatexto3);
						String IdAuto = htmlText(getParameter("IdAutos"));
							HTMLInput cajatexto4 = new HTMLInput("IdAutos", null, "type= 'text' value = '" + IdAuto + "'", "display:none", null, null);
							view.add(cajatexto4);
						String IdEjecutivo = htmlText(getParameter("IdEjecutivos"));
							HTMLInput cajatexto5 = new HTMLInput("IdEjecutivos", null, "type= 'text' value = '" + IdEjecutivo + "'", "display:none", null, null);
							view.add(cajatexto5);
				}
			}
			catch (Exception e) {
				registerError("", e);
			}
			connection.close();
		}
		catch (Exception e) {
			registerError("", e);
		}
		// The activities container is cleared too, so follow-ups shown for a different prospect do
		// not remain after this list is replaced.
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().cleanContainer("AnalisisDeRechazoActivitiesContainer");
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"), view.getContent());
	}

	/************************************************************? M e t h o d s */
	/**
	 * Regresa la sentencia de la consulta de prospectos del an\u00e1lisis de rechazos.
	 * @return Sentencia de la consulta realizada.
	 */
	private String getSentenceAnalisisderechazosProspectos() {
		// Variables intermedias.
		String w = " ";
		// w gathers filter conditions, ifrom gathers extra tables each with a leading comma, and
		// iwhere gathers the join conditions for those tables; every piece starts with a space or
		// " and", so the pieces can be appended after the base WHERE terms.
		String ifrom = " ";
		String iwhere = " ";

		// Agregar conceptos.
		if (isValidParameter("Indicador")) {
			// Each listed indicator joins the catalog the clicked concept belongs to and matches
			// its id to IdConcepto; codes with no case, such as 2, 10 and 17, leave ifrom and
			// iwhere blank and are filtered later by the Concepto text.
			switch (getParameterInteger("Indicador")) {
				case 0: ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a "; iwhere = "  and  r.IdAuto = a.IdAuto and a.IdAuto='" + sqlParam("IdConcepto") + "'"; break;
				case 1: ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a "; iwhere = "  and  r.IdAutoRechazo = a.IdAuto and a.IdAuto='" + sqlParam("IdConcepto") + "'"; break;
				// For colors here, and for products in case 9, the catalog is the brand database
				// only when neither HabilitarMultimarca nor HabilitarSeminuevos is set in the
				// session; otherwise the corporate catalogs are used.
				case 3: ifrom = ", " + (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".colores c "; iwhere = " and p.IdColor = c.IdColor and c.IdColor='" + sqlParam("IdConcepto") + "'"; break;
				// Case 4 brings in the demostraciones table d, which the demonstration query uses
				// for its joins and date, and ties it to the prospect; pd is the products alias
				// declared in that query's FROM.
				case 4: ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a, " + getDealerDatabase() + ".demostraciones d "; iwhere = "  and d.IdProspecto=p.IdProspecto and  pd.IdAuto = a.IdAuto  and a.IdAuto='" + sqlParam("IdConcepto") + "'"; break;
				// Case 5 matches the executive directly and adds no extra table.
				case 5: iwhere = "and e.IdEjecutivo='" + sqlParam("IdConcepto") + "'";
						String s = "Select ";
						s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno), p.PrimerContacto, count(distinct s.IdSeguimiento) as total ";
						s += " From " + getDealerDatabase() + ".rechazos r, " + getDealerDatabase() + ".prospectos p, " + getDealerDatabase() + ".prospectostiponegocio ptn, ";
						s += "" + getDealerDatabase() + ".seguimientos s ";
						s += " Where  r.IdProspecto=p.IdProspecto   and p.IdProspecto=ptn.IdProspecto   and s.IdProspecto=r.IdProspecto  " + w + " " + iwhere + "  group by p.IdProspecto";
						break;
				case 6: ifrom = "," + getBrandDatabase() + ".fuentes f "; iwhere = " and  r.IdFuente = f.IdFuente and f.IdFuente='" + sqlParam("IdConcepto") + "'"; break;
				case 7: ifrom = ", " + getDealerDatabase() + ".gruposdetrabajo gt "; iwhere = " and e.IdGrupo = gt.IdGrupo  and gt.IdGrupo='" + sqlParam("IdConcepto") + "'"; break;
				case 8: ifrom = ", " + getCorporateCatalogsSeminuevos() + ".marcas m "; iwhere = " and m.IdMarca=r.IdMarcaRechazo  and m.IdMarca ='" + sqlParam("IdConcepto") + "'"; break;
				case 9: ifrom = ", " + (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".productos prod "; iwhere = " and prod.IdProducto = r.IdProducto and prod.IdProducto='" + sqlParam("IdConcepto") + "'"; break;
				case 11: ifrom = ", " + getBrandDatabase() + ".status sts "; iwhere = " and r.IdStatus = sts.IdStatus and sts.IdStatus='" + sqlParam("IdConcepto") + "'"; break;
				case 12: ifrom = ", " + getDealerDatabase() + ".ListaDeSubcampanasFiltros lsf "; iwhere = " and r.IdSubcampana = lsf.IdSubcampana and lsf.IdSubcampana='" + sqlParam("IdConcepto") + "'"; break;
				case 13: ifrom = ", " + getBrandDatabase() + ".tiposdecierre tce "; iwhere = " and r.IdTipoDeCierre = tce.IdTipoDeCierre and  tce.IdTipoDeCierre='" + sqlParam("IdConcepto") + "'"; break;
				case 14: ifrom = ", " + getBrandDatabase() + ".tiposdecompra tc "; iwhere = " and r.IdTipoDeCompra = tc.IdTipoDeCompra and tc.IdTipoDeCompra='" + sqlParam("IdConcepto") + "'"; break;
				case 15: ifrom = ", " + getBrandDatabase() + ".tiposdeprimercontacto tpc "; iwhere = " and p.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  and tpc.IdTipoPrimerContacto='" + sqlParam("IdConcepto") + "'"; break;
				case 16: ifrom = ", " + getBrandDatabase() + ".tiposderechazo tr "; iwhere = " and tr.IdTipoDeRechazo = r.IdTipoDeRechazo  and tr.IdTipoDeRechazo='" + sqlParam("IdConcepto") + "'"; break;
				case 18: ifrom = ", " + getCorporateCatalogsSeminuevos() + ".marcas m, " + getCorporateCatalogsSeminuevos() + ".autos a "; iwhere = " and m.IdMarca=a.IdMarca and a.IdAuto=r.IdAuto   and m.IdMarca='" + sqlParam("IdConcepto") + "'"; break;
			}
		}
		// Tipo de negocio.
		if (isValidParameter("IdTipoNegocio")) {
			// The demonstration query does not include prospectostiponegocio ptn, so the
			// business-type filter is skipped for indicator 4.
			if("4".equals(x)) { //casos de demostraciones
				w += " ";
				}else {
				w += " and ptn.IdTipoNegocio= '" + sqlParam("IdTipoNegocio") + "' ";
				}
		}
		// Tipo de rechazo.
		if (isValidParameter("IdTipoRechazo")) {
			w += " and r.IdTipoDeRechazo= '" + sqlParam("IdTipoRechazo") + "' ";
		}
		// Marca de rechazo.
		if (isValidParameter("IdMarcaRechazo")) {
			w += " and r.IdMarcaRechazo= '" + sqlParam("IdMarcaRechazo") + "' ";
		}
		// Fuente.
		if (isValidParameter("IdFuente")) {
			w += " and r.IdFuente= '" + sqlParam("IdFuente") + "' ";
		}
		// Subcampa\u00f1a.
		if (isValidParameter("IdSubcampana")) {
			w += " and r.IdSubcampana= '" + sqlParam("IdSubcampana") + "' ";
		}
		// Status.
		if (isValidParameter("IdStatus")) {
			w += " and r.IdStatus= '" + sqlParam("IdStatus") + "' ";
		}
		// Tipo de compra.
		if (isValidParameter("IdTipoDeCompra")) {
			w += " and r.IdTipoDeCompra='" + sqlParam("IdTipoDeCompra") + "' ";
		}
		//Distribuidor Digital.
		if (isValidParameter("IdDistribuidorDigital")) {
			w += " and p.IdDistribuidor='" + sqlParam("IdDistribuidorDigital") + "' ";
		}
		//Marca segmentacion.
		if (isStellantis() && isValidParameter("grupoStellantis") && !isValidParameter("Marca")) {

			// This block runs only when Marca is absent, so it never combines with the Marca block
			// below. Case 18 already joined marcas m and autos a, and case 0 already joined autos
			// a, so those tables are not added again; for demonstrations the brand comes from the
			// product pd.
			if("4".equals(x)) { //casos de demostraciones
				ifrom += ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
				iwhere += " and pd.IdMarca = m.IdMarca ";
			}else if (!"18".equals(x)) {
				ifrom += ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
				if(!"0".equals(x)){
					ifrom += ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
				}
				iwhere += " and m.IdMarca=a.IdMarca and a.IdAuto=r.IdAuto  ";
			}
			
			w += " and m.IdMarcaSegmentacion = '" + sqlParam("grupoStellantis") + "' ";
		}
		// Marca.
		if (isValidParameter("Marca")) {
			if("4".equals(x)) { //casos de demostraciones
				w += " and pd.IdMarca='" + sqlParam("Marca") + "' ";
			}else if ("1".equals(x) || "8".equals(x)) {
				ifrom += ", " + getCorporateCatalogsSeminuevos() + ".marcas mf, " + getCorporateCatalogsSeminuevos() + ".autos af ";
				iwhere += " and mf.IdMarca=af.IdMarca and af.IdAuto=r.IdAuto  ";
				w += " and mf.IdMarca='" + sqlParam("Marca") + "' ";
			}else {
				if (!"18".equals(x)) {
					ifrom += ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
					if(!"0".equals(x)){
						ifrom += ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
					}
					iwhere += " and m.IdMarca=a.IdMarca and a.IdAuto=r.IdAuto  ";
				}
				w += " and m.IdMarca='" + sqlParam("Marca") + "' ";
			}
		}
		// Auto.
		if (isValidParameter("IdAuto")) {
			// Demonstrations filter on the demonstrated product's car; other indicators filter on
			// the rejection's car.
			if("4".equals(x)) { //casos de demostraciones
				w += " and pd.IdAuto='" + sqlParam("IdAuto") + "' ";
			}else {
				w += " and r.IdAuto='" + sqlParam("IdAuto") + "' ";
			}
		}
		// Modelo.
		if (isValidParameter("Modelo")) {
			w += " and p.Modelo='" + sqlParam("Modelo") + "' ";
		}
		// Producto.
		if (isValidParameter("IdProducto")) {
			w += " and r.IdProducto='" + sqlParam("IdProducto") + "' ";
		}
		// Tipo de cierre.
		if (isValidParameter("IdTipoDeCierre")) {
			w += " and r.IdTipoDeCierre='" + sqlParam("IdTipoDeCierre") + "' ";
		}
		// Temperatura min y max.
		if (isValidParameter("TempMin") && isValidParameter("TempMax")) {
			// Both bounds are required. For demonstrations the temperature table is joined through
			// p because that query has no ptn; values are compared with BETWEEN as quoted strings.
			if("4".equals(x)) { //casos de demostraciones
				ifrom += ", " + getDealerDatabase() + ".prospectostemperatura pt ";
				iwhere += " and p.IdProspecto=pt.IdProspecto  ";
				w += " and pt.Temperatura between '" + sqlParam("TempMin") + "' and '" + sqlParam("TempMax") + "' ";
			}else {
				ifrom += ", " + getDealerDatabase() + ".prospectostemperatura pt ";
				iwhere += " and ptn.IdProspecto=pt.IdProspecto  ";
				w += " and pt.Temperatura between '" + sqlParam("TempMin") + "' and '" + sqlParam("TempMax") + "' ";
			}
		}
		// Ejecutivo.
		if (isValidParameter("IdExecutive")) {
			w += " and r.IdEjecutivo='" + sqlParam("IdExecutive") + "' ";
		}
		// Grupo.
		if (isValidParameter("IdGrupo")) {
			// Case 7 already joined gruposdetrabajo gt, so only the filter is added; otherwise gt
			// is joined here, and indicator 5 also ties e to the rejection's executive.
			if ("7".equals(x)) {
				w += " and e.IdGrupo='" + sqlParam("IdGrupo") + "' ";
			} else {
				if (getParameterInteger("Indicador") == 5) {
					ifrom += ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
					iwhere += " and e.IdEjecutivo=r.IdEjecutivo and e.IdGrupo = gt.IdGrupo ";
				} else {
					ifrom += ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
					iwhere += " and e.IdGrupo = gt.IdGrupo ";
				}
				w += " and e.IdGrupo='" + sqlParam("IdGrupo") + "' ";
			}
		}
		// Fechas inicial y final.
		if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
			// The start date opens a BETWEEN on the column chosen by tipoFecha: r.Fecha,
			// ptn.PrimerContacto, or d.fecha for any other value. The end-date block below
			// supplies the closing " and ... 23:59:59", so both dates are expected together.
			String FechaI = sqlParam("FechaIYear") + "-" + sqlParam("FechaIMonth") + "-" + sqlParam("FechaIDay");
			if ("Fecha".equals(getParameter("tipoFecha"))) {
				w += " and r." + getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
			} else if ("PrimerContacto".equals(getParameter("tipoFecha"))) {
				w += " and ptn." + getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
			} else {
				w += " and d.fecha between '" + FechaI + " 00:00:00'";
			}
		}
		if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
			// With a start of Y-M-D and an end of Y2-M2-D2, the combined text is "between 'Y-M-D
			// 00:00:00' and 'Y2-M2-D2 23:59:59'", which covers whole days at both ends.
			String FechaF = sqlParam("FechaFYear") + "-" + sqlParam("FechaFMonth") + "-" + sqlParam("FechaFDay");
			w += " and '" + FechaF + " 23:59:59' ";
		}
		String s = "Select ";
		
		// Indicators 2, 10 and 17 have no catalog join; instead the Concepto label becomes a flag
		// condition on the prospect, and any label not listed falls back to p.Recibido='1'.
		if("2".equals(x) || "10".equals(x) || "17".equals(x)) { //indicadores 2, 10 y 17: condici\u00f3n seg\u00fan el concepto
			String c;
			if ("SE VALUO AUTO USADO".equals(getParameter("Concepto"))) {
				c = " and p.Valuacion='1' ";
			} else if ("NO SE VALUO AUTO USADO".equals(getParameter("Concepto"))) {
				c = " and p.Valuacion<>'1' ";
			} else if ("SE TOMA AUTO USADO".equals(getParameter("Concepto"))) {
				c = " and p.Toma='1' ";
			} else if ("NO SE TOMA AUTO USADO".equals(getParameter("Concepto"))) {
				c = " and p.Toma<>'1' ";
			} else if("CAPTURA NORMAL".equals(getParameter("Concepto"))) {
				c = " and p.Recibido<>'1' ";
			} else {
				c = " and p.Recibido='1' ";
			}
			s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto, ";
			s += " Date_Format(p.PrimerContacto, '%d/%m/%Y %H:%i') as primerContacto , count(distinct s.IdSeguimiento) as seguimientos ";
			s += " From " + getDealerDatabase() + ".rechazos r, " + getDealerDatabase() + ".prospectos p, ";
			s += "" + getDealerDatabase() + ".prospectostiponegocio ptn, ";
			s += "" + getDealerDatabase() + ".ejecutivos e, " + getDealerDatabase() + ".seguimientos s " + ifrom;
			s += " Where ";
			s += " r.IdProspecto=p.IdProspecto and ";
			s += " p.IdProspecto=ptn.IdProspecto and ";
			s += " e.IdEjecutivo=r.IdEjecutivo and ";
			s += " s.IdProspecto=r.IdProspecto ";
			// c comes first, then the filters, then the join conditions for ifrom's tables. The
			// IdEjecutivo parameter limits the list to the clicked executive, and grouping by
			// r.IdRechazo gives one row per rejection.
			s += c + " " + w + " " + iwhere + " ";
			s += " and e.IdEjecutivo='" + sqlParam("IdEjecutivo") + "'";
			s += " group by r.IdRechazo order by prospecto asc";
		} else {
			// The aliases IdProspecto, prospecto, primerContacto and seguimientos are the names
			// the constructor reads from each row.
			s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto, ";
			if("4".equals(x)) { //casos de demostraciones
				s += " Date_Format(d.fecha, '%d/%m/%Y %H:%i') as primerContacto , count(distinct s.IdSeguimiento) as seguimientos ";
				s += " From " + getDealerDatabase() + ".rechazos r, " + getDealerDatabase() + ".prospectos p, " + getDealerDatabase() + "." + "ejecutivos e, ";
				s += "" + getDealerDatabase() + ".inventariosautosdemo inv, " + (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".productos pd, " + getDealerDatabase() + ".seguimientos s ";
				s += ifrom + " ";
				s += " Where ";
				// This shape reaches d only through case 4's ifrom, and p only through case 4's
				// iwhere. The executive is the prospect's owner p.IdPropietario, and the demo car
				// is found by matching the inventory vin to d.nomotor. Grouping also by d.fecha
				// makes each demonstration date per rejection its own row.
				s += " r.IdProspecto=d.IdProspecto and ";
				s += " inv.vin = d.nomotor and inv.IdProducto = pd.IdProducto ";
				s += " and e.IdEjecutivo=p.IdPropietario  and ";
				s += " s.IdProspecto=d.IdProspecto ";
				s += " " + w + " " + iwhere + " ";
				s += " and e.IdEjecutivo='" + sqlParam("IdEjecutivo") + "'";
				s += " group by p.IdProspecto, d.fecha,  r.IdRechazo order by prospecto asc";
			}else {
				// Default shape: the same joins as the 2/10/17 query, but without the concept
				// condition c.
				s += " Date_Format(p.PrimerContacto, '%d/%m/%Y %H:%i') as primerContacto , count(distinct s.IdSeguimiento) as seguimientos ";
				s += " From " + getDealerDatabase() + ".rechazos r, " + getDealerDatabase() + ".prospectos p, ";
				s += "" + getDealerDatabase() + ".prospectostiponegocio ptn, ";
				s += " " + getDealerDatabase() + ".ejecutivos e, ";
				s += "" + getDealerDatabase() + ".seguimientos s ";
				s += ifrom + " ";
				s += " Where ";
				s += " r.IdProspecto=p.IdProspecto and ";
				s += " p.IdProspecto=ptn.IdProspecto and ";
				s += " e.IdEjecutivo=r.IdEjecutivo and ";
				s += " s.IdProspecto=r.IdProspecto ";
				s += " " + w + " " + iwhere + " ";
				s += " and e.IdEjecutivo='" + sqlParam("IdEjecutivo") + "'";
				s += " group by r.IdRechazo order by prospecto asc";
			}
		}
		return s;
	}

}
