/*
 * Builds and shows a drill-down table of prospects for one sales executive within a sales-analysis
 * report. The constructor reads the "Indicador" request value into fields, defines the table
 * columns, runs the SQL text from getSentenceAnalisisdemercadoEjec and adds one row per result.
 * Each row's follow-up count cell becomes a link that loads activity details into a separate
 * container. The query builder gathers three string fragments (extra FROM tables, join conditions,
 * filter conditions) from request and session values, then places them into one of three SELECT
 * templates chosen by the indicator.
 */
package com.caldedex.web.pages.reportes.analisisdeventas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsProspectosPage extends FormPage {
	/**
	 * Field initializers run right after the super call and before the rest of the constructor
	 * body, so request parameters can be read here. For example, Indicador 3 gives x = "3", which
	 * both the column headers and the query builder compare against.
	 */
	Integer valuado = getParameterInteger("Indicador");
	String x = Integer.toString(valuado);
	public ResultsProspectosPage(HttpServletRequest request,HttpServletResponse response) {
		super(request,response);

		TableView view = new TableView("TableViewAnálisisdeventas");

		view.addColumn("NoRow",	"#", 5,	CommonConstants.AlignType.Right);
		view.addColumn("Prospecto",	"Prospecto", 55, CommonConstants.AlignType.Left);
		// Indicator 3 only relabels the header. Its query still aliases the demonstration date as
		// primerContacto, so the same column name is filled either way.
		if("3".equals(x)) {
			view.addColumn("PrimerContacto", "Registro Demostración", 20, CommonConstants.AlignType.Center);
		} else {
			view.addColumn("PrimerContacto", "Primer Contacto", 20, CommonConstants.AlignType.Center);
		}
		view.addColumn("Seguimientos", "Seguimientos", 20, CommonConstants.AlignType.Center);

		view.addGroup("Detalle por ejecutivo: " +  (htmlText(getParameter("Ejecutivo"))));

		try
		{
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try
			{
				// Post-incremented once per row, so the first row is numbered 1, the second 2, and
				// so on.
				int totalProspectos = 1;

				// Rows and the hidden inputs below are added only when executeQuery reports
				// success. Otherwise the view keeps just its headers and group caption.
				if (connection.executeQuery(getSentenceAnalisisdemercadoEjec()))
				{
					while (connection.next())
					{
						view.addRow();
						// The setValue calls fill cells in the order the columns were added:
						// number, prospect, date, follow-ups.
						view.setValue(getDecimalFormat(totalProspectos++));

						view.setValue(connection.getString("Prospecto"));

						view.setValue(connection.getString("PrimerContacto"));

						// setValue returns the cell it filled, so the follow-up count cell can be
						// turned into a link that submits into
						// AnalisisDeVentasActivitiesContainer.
						HTMLTd cfila4 = view.setValue(connection.getString("Seguimientos"));

						// The URL carries the incoming IdAutos and IdEjecutivos values plus the
						// current row's IdProspecto. The parameters added below ride along with
						// the submit.
						cfila4.submit("onclick", getURL("analisisventa/resultsseguimientos.html?banderaactividades=1&IdAutos=" + getParameter("IdAutos") + "&IdEjecutivos=" + getParameter("IdEjecutivos") + "&IdProspectos=" + connection.getString("IdProspecto")), false, "AnalisisDeVentasActivitiesContainer");
						cfila4.addLink();
						cfila4.addParameter("IdConcepto", getParameter("IdConcepto"));
						cfila4.addParameter("Concepto", getParameter("Concepto"));
						cfila4.addParameter("IdEjecutivo", getParameter("IdEjecutivo"));
						cfila4.addParameter("Ejecutivo", getParameter("Ejecutivo"));
						cfila4.addParameter("IdProspecto", connection.getString("IdProspecto"));
						cfila4.addParameter("Prospecto", connection.getString("Prospecto"));

					}
					// These hidden inputs (display:none) echo banderaprospectos, IdAutos and
					// IdEjecutivos back into the rendered table, so later requests from it can
					// carry them.
					String IdBandera = getParameter("banderaprospectos");
					HTMLInput cajatexto3 = new HTMLInput("banderaprospectos",null,"type= 'text' value = '"+ htmlText(IdBandera) +"'", "display:none", null, null);
					view.add(cajatexto3);

					String IdAuto = getParameter("IdAutos");
					HTMLInput cajatexto4 = new HTMLInput("IdAutos",null,"type= 'text' value = '"+ htmlText(IdAuto) +"'", "display:none", null, null);
					view.add(cajatexto4);
					String IdEjecutivo = getParameter("IdEjecutivos");
					HTMLInput cajatexto5 = new HTMLInput("IdEjecutivos",null,"type= 'text' value = '"+ htmlText(IdEjecutivo) +"'", "display:none", null, null);
					view.add(cajatexto5);
				}
			}
			catch (Exception e)
			{
				// Catching here lets the close below still run after a failed query or row read.
				registerError("", e);
			}
			connection.close();
		}
		catch (Exception e)
		{

			// Catches failures in getting the connection or in closing it. Either way execution
			// continues to the response script.
			registerError("", e);
		}
		// Runs even after errors. Both containers are emptied, which removes activity details left
		// from an earlier selection, and then the table is written into the requesting container.
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().cleanContainer("AnalisisDeVentasActivitiesContainer");
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"), view.getContent());
	}




	/**
	 * Builds SQL text from three pieces. from holds extra table references, each starting with a
	 * comma; wherev holds join conditions; w holds filter conditions, each starting with " and ".
	 * All three start as a single space, so they can be concatenated even when nothing is added.
	 */
	private String getSentenceAnalisisdemercadoEjec()
	{
		String wherev = " ";
		String from = " ";
		String w = " ";

		// When Indicador is not a valid parameter, the switch is skipped and no concept table or
		// IdConcepto filter is added. The default branch does the same for unlisted values such as
		// 1, 8 and 14.
		if (isValidParameter("Indicador"))
			switch (getParameterInteger("Indicador"))
		{

		case 0: //Autos
			from = ", "+getCorporateCatalogsSeminuevos() + ".autos a ";
			wherev = "  and  v.IdAuto = a.IdAuto and a.activo<>0 and a.IdAuto='" + sqlText(getParameter("IdConcepto")) + "'";
			break;
		case 2: //Colores
			// The colour catalog lives in the corporate pre-owned database when either session
			// flag is on, and in the brand database otherwise. Products at case 7 follow the same
			// rule.
			from = ", "+(getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".colores c ";
			wherev = " and v.IdColor = c.IdColor and c.IdColor='" + sqlText(getParameter("IdConcepto")) + "'";
			break;
		case 3: //Modelos
			from = ", "+getCorporateCatalogsSeminuevos() + ".autos a, "+getDealerDatabase() + ".demostraciones d ";
			// References pd, which only the indicator-3 template declares (the products table),
			// and d, added just above.
			wherev = " " + " and d.IdProspecto=p.IdProspecto and  pd.IdAuto = a.IdAuto and a.IdAuto='" + sqlText(getParameter("IdConcepto")) + "'";
			break;
		case 4: //Ejecutivo
			// Only a condition is set here. The executive table e is already part of every main
			// template, so from stays unchanged.
			wherev = "and e.IdEjecutivo='" + sqlText(getParameter("IdConcepto")) + "'";
			// Esta consulta se arma pero no se utiliza; se usa la consulta general de abajo
			String consulta = "Select ";
			consulta += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto, Date_Format(p.PrimerContacto, '%d/%m/%Y %H:%i') as PrimerContacto, count(distinct s.IdSeguimiento) as total  From "+
				getDealerDatabase() + ".ventas v, "+
				getDealerDatabase() + ".prospectos p, "+
				getDealerDatabase() + ".prospectostemperatura pt, "+
				getDealerDatabase() + ".ejecutivos e, "+
				getDealerDatabase() + ".gruposdetrabajo gt " +
				getDealerDatabase() + ".seguimientos s  Where  v.IdProspecto=p.IdProspecto and "+
				" e.IdEjecutivo=v.IdEjecutivo and "+
				" e.IdGrupo = gt.IdGrupo and " +
				" v.IdProspecto=pt.IdProspecto " +
				" " +
				" s.IdProspecto=v.IdProspecto "+ " " + w+ " " + wherev + "  group by p.IdProspecto order by prospecto asc";
			break;
		case 5: //Fuente
			from = ","+getBrandDatabase() + ".fuentes f ";
			wherev = " and  v.IdFuente = f.IdFuente and f.IdFuente='" + sqlText(getParameter("IdConcepto")) + "'";
			break;
		case 6: //Grupo
			from = ", "+getDealerDatabase() + ".gruposdetrabajo gt ";
			wherev = " and e.IdGrupo = gt.IdGrupo and gt.IdGrupo='" + sqlText(getParameter("IdConcepto")) + "'";
			break;
		case 7: //Producto
			from = ", "+(getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos prod ";
			wherev = " and v.IdProducto = prod.IdProducto and prod.IdProducto ='" + sqlText(getParameter("IdConcepto")) + "'";
			break;
		case 9: //Status
			from = ", "+getBrandDatabase() + ".status sts ";
			wherev = " and v.IdStatus = sts.IdStatus and sts.IdStatus='" + sqlText(getParameter("IdConcepto")) + "'";
			break;
		case 10: //Subcampaña
			from = ", "+getDealerDatabase() + ".ListaDeSubcampanasFiltros lsf ";
			wherev = " and v.IdSubcampana = lsf.IdSubcampana and lsf.IdSubcampana='" + sqlText(getParameter("IdConcepto")) + "'";
			break;
		case 11: //Tipo de Cierre
			from = ", "+getBrandDatabase() + ".tiposdecierre tce ";
			wherev = " and v.IdTipoDeCierre = tce.IdTipoDeCierre and  tce.IdTipoDeCierre='" + sqlText(getParameter("IdConcepto")) + "'";
			break;
		case 12: //Tipo de Compra
			from = ", "+getBrandDatabase() + ".tiposdecompra tc ";
			wherev = " and v.IdTipoDeCompra = tc.IdTipoDeCompra and tc.IdTipoDeCompra='" + sqlText(getParameter("IdConcepto")) + "'";
			break;
		case 13: //Tipo de Primer Contacto
			from = ", "+getBrandDatabase() + ".tiposdeprimercontacto tpc ";
			wherev = " and p.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  and tpc.IdTipoPrimerContacto='" +
			sqlText(getParameter("IdConcepto")) + "'";
			break;
		case 15: //Tipo de Marca
			from = ", " + getCorporateCatalogsSeminuevos() + ".marcas m, "+getCorporateCatalogsSeminuevos() + ".autos a ";
			wherev = " and m.IdMarca=a.IdMarca and a.activo<>0 and a.IdAuto=p.IdAuto and m.IdMarca='" + sqlText(getParameter("IdConcepto")) + "'";
			break;
		default:
		}

		// Optional filters follow. Each one is appended only when its request parameter is valid.
		if (isValidParameter("Fuente"))
			w += " and v.IdFuente= '" + sqlText(getParameter("Fuente")) + "' ";
		if (isValidParameter("Subcampana"))
			w += " and v.IdSubcampana= '" + sqlText(getParameter("Subcampana")) + "' ";
		if (isValidParameter("Status"))
			w += " and v.IdStatus= '" + sqlText(getParameter("Status")) + "' ";
		if (isValidParameter("TipoDeCompra"))
			w += " and v.IdTipoDeCompra='" + sqlText(getParameter("TipoDeCompra")) + "' ";
		// Marca is filtered on the product table pd for indicator 3. For 15, the brand and autos
		// tables already come from the case. Otherwise marcas m is added, plus autos a unless case
		// 0 already added it. For example, Indicador 0 adds only marcas m.
		if (isValidParameter("Marca"))
			if("3".equals(x)) {
				w += " and pd.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
			} else {
				if(!"15".equals(x)) {
					from += ", "+getCorporateCatalogsSeminuevos() + ".marcas m ";
					if(!"0".equals(x)) {
						from += ", "+getCorporateCatalogsSeminuevos() + ".autos a ";
					}
					wherev += " and m.IdMarca=a.IdMarca and v.IdAuto=a.IdAuto and a.activo<>0 ";
					w += " and a.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
				}
				w += " and a.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
			}
		if (isValidParameter("IdAuto"))
			if("3".equals(x)) {
				w += " and pd.IdAuto='" + sqlText(getParameter("IdAuto")) + "' ";
			} else {
				w += " and v.IdAuto='" + sqlText(getParameter("IdAuto")) + "' ";
			}
		if (isValidParameter("IdModelo"))
			w += " and v.Modelo='" + sqlText(getParameter("IdModelo")) + "' ";
		if (isValidParameter("IdProducto"))
			w += " and v.IdProducto='" + sqlText(getParameter("IdProducto")) + "' ";
		if (isValidParameter("TipoDeCierre"))
			w += " and v.IdTipoDeCierre='" + sqlText(getParameter("TipoDeCierre")) + "' ";
		// The temperature range is applied only when both bounds are valid, and it brings its own
		// join to prospectostemperatura.
		if (isValidParameter("TempMin"))
			if (isValidParameter("TempMax"))
			{
				from += ", "+getDealerDatabase() + ".prospectostemperatura pt ";
				wherev += " and v.IdProspecto=pt.IdProspecto  ";
				w += " and pt.Temperatura between '" + sqlText(getParameter("TempMin")) + "' and '" + sqlText(getParameter("TempMax")) + "' ";
			}
		if (isValidParameter("IdExecutive"))
			w += " and v.IdEjecutivo='" + sqlText(getParameter("IdExecutive")) + "' ";
		if (isValidParameter("IdDistribuidorDigital"))
			w += " and p.IdDistribuidor='" + sqlText(getParameter("IdDistribuidorDigital")) + "' ";
		// Indicator 6 already joined gruposdetrabajo, so only the filter is added. Indicators 4
		// and 3 have e in their templates, so only gt is joined. For the others, ejecutivos e is
		// added here, and the templates check from.contains("ejecutivos e") so it is not listed
		// twice.
		if (isValidParameter("Grupo"))
		{
			if("6".equals(x)) {
				w += " and e.IdGrupo='" + sqlText(getParameter("Grupo")) + "' ";
			} else {
				if (getParameterInteger("Indicador") == 4 || "3".equals(x)) {
					from += ", "+getDealerDatabase() + ".gruposdetrabajo gt ";
					wherev += " and e.IdGrupo = gt.IdGrupo  ";
				} else {
					from += ", "+getDealerDatabase() + ".ejecutivos e, "+getDealerDatabase() + ".gruposdetrabajo gt ";

					wherev += " and e.IdEjecutivo=v.IdEjecutivo and e.IdGrupo = gt.IdGrupo  ";
				}

				w += " and e.IdGrupo='" + sqlText(getParameter("Grupo")) + "' ";
			}
		}

		// The start date is built from year, month and day parts joined by hyphens. The end-date
		// block further down appends " and '...23:59:59'", which completes this BETWEEN, so
		// nothing may be appended to w between the two blocks.
		if (isValidParameter("FechaIYear"))
			if (isValidParameter("FechaIMonth"))
				if (isValidParameter("FechaIDay"))
				{
					String FechaI = sqlText(getParameter("FechaIYear")) + "-" + sqlText(getParameter("FechaIMonth")) + "-" + sqlText(getParameter("FechaIDay"));

					// Without tipoFecha, indicator 3 filters on the demonstration date d.fecha,
					// and the rest on v.Facturada.
					if(null == getParameter("tipoFecha")) {
						w += " and " + ("3".equals(x) ? "d.fecha" : "v.Facturada") + " between '" + FechaI + " 00:00:00'";
					} else  {

						String opcion = getParameter("tipoFecha");
						// The tipoFecha value is put into the SQL as a column name only for the
						// four listed names. Any other value falls to the same default columns as
						// an absent tipoFecha.
						switch(opcion) {
						case "Facturada"		:  	w += " and v."+ getParameter("tipoFecha") +" between '" + FechaI + " 00:00:00'";   	    				break;
						case "Entrega"			:  	w += " and v."+ getParameter("tipoFecha") +" between '" + FechaI + " 00:00:00'";							break;
						case "PrimerContacto"	:	w += " and p."+ getParameter("tipoFecha") +" between '" + FechaI + " 00:00:00'";  							break;
						case "FechaMatricula"		:	w += " and v."+ getParameter("tipoFecha") +" between '" + FechaI + " 00:00:00'";  							break;
						default					:	w += " and " + ("3".equals(x) ? "d.fecha" : "v.Facturada") + " between '" + FechaI + " 00:00:00'";       				   						break;
						}
					}
				}
		if (isValidParameter("FechaFYear"))
			if (isValidParameter("FechaFMonth"))
				if (isValidParameter("FechaFDay"))
				{
					String FechaF =	sqlText(getParameter("FechaFYear")) + "-" + sqlText(getParameter("FechaFMonth")) + "-" + sqlText(getParameter("FechaFDay"));
					w += " and '" + FechaF + " 23:59:59'";
				}

		String consulta = "Select distinct ";
		// Indicators 1, 8 and 14 turn the Concepto text into a prospect flag condition. Any text
		// not listed, including null, selects p.Recibido='1'.
		if("1".equals(x) || "8".equals(x) || "14".equals(x)) {
			String paterno;
			if("SE VALUO AUTO USADO".equals(getParameter("Concepto")))
			{
				paterno = " and p.Valuacion='1' ";
			} else if("NO SE VALUO AUTO USADO".equals(getParameter("Concepto"))) {
				paterno = " and p.Valuacion<>'1' ";
			} else if("SE TOMA AUTO USADO".equals(getParameter("Concepto"))) {
				paterno = " and p.Toma='1' ";
			} else if("NO SE TOMA AUTO USADO".equals(getParameter("Concepto"))) {
				paterno = " and p.Toma<>'1' ";
			} else if("CAPTURA NORMAL".equals(getParameter("Concepto"))) {
				paterno = " and p.Recibido<>'1' ";
			} else {
				paterno = " and p.Recibido='1' ";
			}

			// Grouping by v.IdVenta yields one row per sale, with the number of distinct
			// follow-ups for that prospect. The last condition limits rows to the executive given
			// in IdEjecutivo.
			consulta += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto,  Date_Format(p.PrimerContacto, '%d/%m/%Y %H:%i') as PrimerContacto , count(distinct s.IdSeguimiento) as seguimientos, v.IdVenta  From "+
				getDealerDatabase() + ".ventas v, "+
				getDealerDatabase() + ".prospectos p, "+
				(from.contains("ejecutivos e") ? "" : getDealerDatabase() + ".ejecutivos e, ")+
				getDealerDatabase() + ".seguimientos s "+ from + "  Where  v.IdProspecto=p.IdProspecto and "+
				" e.IdEjecutivo=v.IdEjecutivo and "+
				"  s.IdProspecto=v.IdProspecto "+ " "+ paterno + " " + w + " " + wherev + "  and e.IdEjecutivo='" + sqlText(getParameter("IdEjecutivo")) + "' group by v.IdVenta order by prospecto asc";
		}
		else {
			if("3".equals(x)) {
				// Links sales and follow-ups through the demonstration's prospect, the executive
				// through the prospect's owner, and the demo inventory through d.nomotor = inv.vin
				// to its product pd. Grouping by prospect, demo date and sale gives one row per
				// demonstration and sale pair.
				consulta += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto,  Date_Format(d.fecha, '%d/%m/%Y %H:%i') as primerContacto , count(distinct s.IdSeguimiento) as seguimientos, v.IdVenta  From "+
					getDealerDatabase() + ".ventas v, "+
					getDealerDatabase() + ".prospectos p, "+
					getDealerDatabase() + ".ejecutivos e, "+
					getDealerDatabase() + ".seguimientos s, "+
					getDealerDatabase() + ".inventariosautosdemo inv, "+
					(getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos pd "+
					from+
					"  Where  v.IdProspecto=d.IdProspecto " +
					" " +
					" and e.IdEjecutivo=p.IdPropietario "+
					" and s.IdProspecto=d.IdProspecto "+
					" " +
					" and inv.vin = d.nomotor "+
					" and inv.IdProducto = pd.IdProducto "+ w + " " + wherev + "  and e.IdEjecutivo='" + sqlText(getParameter("IdEjecutivo")) + "' group by p.IdProspecto, d.fecha, v.IdVenta order by prospecto asc";
			} else {
				consulta += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto,  Date_Format(p.PrimerContacto, '%d/%m/%Y %H:%i') as primerContacto , count(distinct s.IdSeguimiento) as seguimientos, v.IdVenta  From "+
					getDealerDatabase() + ".ventas v, "+
					getDealerDatabase() + ".prospectos p, ";
				// Skipped when the Grupo filter already added ejecutivos e to from.
				if(!from.contains("ejecutivos e")) {
					consulta += " "+
						getDealerDatabase() + ".ejecutivos e, ";
				}
				consulta +=
					getDealerDatabase() + ".seguimientos s "+
					from+
					"  Where  v.IdProspecto=p.IdProspecto and "+
					" e.IdEjecutivo=v.IdEjecutivo "+
					" and  s.IdProspecto=v.IdProspecto "+ " " + w+ " " + wherev + "  and e.IdEjecutivo='" + sqlText(getParameter("IdEjecutivo")) + "' group by v.IdVenta order by prospecto asc";
			}
		}

		// Every path returns a complete SELECT. The template is chosen by x, and the fragments are
		// filled from the request.
		return consulta;
	}

} //Fin de la clase.
