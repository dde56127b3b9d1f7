/*
 * Builds a SQL query from request filters, runs it, and fills a five-column TableView with one
 * prospect's follow-ups: row number, activity, activity detail, scheduled time and observations.
 * It then pushes the table's HTML into the client container named by ResponseContainerId. The
 * constructor does all of this at construction time and calls getSentenceAnalisisdemercadoEjec for
 * the query text. That method assembles the query from request and session values, with
 * IndicadorAgraficar choosing the column aliases, extra joined tables and overall query shape.
 * Request values placed inside SQL string literals pass through escapeLiteral. The class declares
 * no fields, so all state comes from the request, the session and inherited FormPage accessors.
 */
package com.caldedex.web.pages.reportes.analisisdemercado;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One instance serves one request, and rendering happens entirely inside the constructor, so
 * creating the object is what produces the response.
 */
public class ResultsSeguimientosPage extends FormPage {

    /**
     * Order matters here: the table is defined, filled from the query, the connection is closed,
     * and only then is the finished view set as the page element and written to the response
     * container.
     */
    public ResultsSeguimientosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // The connection comes from the pool named by getServerPoolName and is closed further
        // down, after the result rows have been read.
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        TableView view = new TableView("TableViewAnálisisDeMercadoSeguimientos");

        // The column widths 5, 15, 20, 10 and 50 add up to 100, so changing one width means
        // rebalancing the others.
        view.addColumn("NoRow", "#", 5.0, CommonConstants.AlignType.Right);
        view.addColumn("Actividad", "Actividad", 15.0, CommonConstants.AlignType.Left);
        view.addColumn("ActividadDetalle", "Actividad Detalle", 20.0, CommonConstants.AlignType.Left);
        view.addColumn("Progamada", "Programada", 10.0, CommonConstants.AlignType.Center);
        view.addColumn("Observaciones", "Observaciones", 50.0, CommonConstants.AlignType.Left);

        // The Prospecto parameter is concatenated into the group caption exactly as received.
        view.addGroup("Detalle de seguimientos de: " + getParameter("Prospecto"));

        // Rows and hidden inputs are added only when executeQuery reports success; otherwise the
        // view keeps just its column headers and group caption.
        if (connection.executeQuery(this.getSentenceAnalisisdemercadoEjec())) {
            // total is a 1-based row counter rather than a sum; the first result row shows "1",
            // the second "2", and so on.
            int total = 1;

            while (connection.next()) {
                view.addRow();
                // Values are passed in the same order the columns were added, so reordering these
                // calls or the addColumn calls shifts data into the wrong column.
                view.setValue(String.valueOf(total));
                view.setValue(connection.getString("actividad"));
                view.setValue(connection.getString("actividadDetalle"));
                view.setValue(connection.getString("programada"));
                view.setValue(connection.getString("observaciones"));

                total += 1;
            }

            // Four hidden text inputs carry the request values banderaactividades, IdAutos,
            // IdEjecutivos and IdProspectos into the rendered view. Each value goes through
            // escapeHtml before being placed inside the single-quoted value attribute.
            String IdBandera = this.getParameter("banderaactividades");
            HTMLInput cajatexto3 = new HTMLInput("banderaactividades", null, "type= 'text' value = '" + escapeHtml(IdBandera) + "'", "display:none", null, null);
            view.add(cajatexto3);

            String IdAuto = this.getParameter("IdAutos");
            HTMLInput cajatexto4 = new HTMLInput("IdAutos", null, "type= 'text' value = '" + escapeHtml(IdAuto) + "'", "display:none", null, null);
            view.add(cajatexto4);

            String IdEjecutivo = this.getParameter("IdEjecutivos");
            HTMLInput cajatexto5 = new HTMLInput("IdEjecutivos", null, "type= 'text' value = '" + escapeHtml(IdEjecutivo) + "'", "display:none", null, null);
            view.add(cajatexto5);

            String IdProspecto = this.getParameter("IdProspectos");
            HTMLInput cajatexto6 = new HTMLInput("IdProspectos", null, "type= 'text' value = '" + escapeHtml(IdProspecto) + "'", "display:none", null, null);
            view.add(cajatexto6);
        }

        // Closing happens whether or not the query succeeded, and it comes after the last
        // connection.next and getString calls.
        connection.close();

        this.setElement(view);
        // The container is cleared before its content is replaced; both calls use the same
        // ResponseContainerId parameter.
        this.getResponseScript().cleanContainer(this.getParameter("ResponseContainerId"));
        this.getResponseScript().setContainerContent(this.getParameter("ResponseContainerId"), view.getContent());
    }

    /**
     * Returns the full SELECT text for one executive's and one prospect's follow-ups. Optional
     * filters accumulate in w. Joins that depend on the indicator go into ifrom and iwhere, and
     * tables needed by the temperature and demonstration-date filters go into tfrom. One of three
     * query shapes then combines these pieces, chosen by IndicadorAgraficar.
     */
    public String getSentenceAnalisisdemercadoEjec() {
        // Each piece starts as a single space, so concatenating it into the FROM or WHERE text
        // never fuses two tokens together.
        String w = " ";
        String ifrom = " ";
        String iwhere = " ";
        String tfrom = " ";

        // x is the indicator as text. When x is "3", the final query has no ptn alias, so most
        // filters below use p or pd instead of ptn.
        Integer valuado = this.getParameterInteger("IndicadorAgraficar");
        String x = Integer.toString(valuado);

        if (this.isValidParameter("IdTipoDeNegocio")) {
            // With indicator 3 the business-type filter is dropped entirely, because its column
            // lives only on ptn.
            if ("3".equals(x)) {
                w += " ";
            } else {
                w += " and ptn.IdTipoNegocio= '" + escapeLiteral(this.getParameter("IdTipoDeNegocio")) + "' ";
            }
        }

        if (this.isValidParameter("IdFuente")) {
            if ("3".equals(x)) {
                w += " and p.IdFuente= '" + escapeLiteral(this.getParameter("IdFuente")) + "' ";
            } else {
                w += " and ptn.IdFuente= '" + escapeLiteral(this.getParameter("IdFuente")) + "' ";
            }
        }

        if (this.isValidParameter("IdSubcampana")) {
            if ("3".equals(x)) {
                w += " and p.IdSubcampana= '" + escapeLiteral(this.getParameter("IdSubcampana")) + "' ";
            } else {
                w += " and ptn.IdSubcampana= '" + escapeLiteral(this.getParameter("IdSubcampana")) + "' ";
            }
        }

        if (this.isValidParameter("IdStatus")) {
            if ("3".equals(x)) {
                w += " and p.IdStatus= '" + escapeLiteral(this.getParameter("IdStatus")) + "' ";
            } else {
                w += " and ptn.IdStatus= '" + escapeLiteral(this.getParameter("IdStatus")) + "' ";
            }
        }

        // The purchase-type filter always targets p, whatever the indicator.
        if (this.isValidParameter("IdTipoDeCompra")) {
                w += "" + " and p.IdTipoDeCompra='" + escapeLiteral(this.getParameter("IdTipoDeCompra")) + "' ";
        }

        // With indicator 3 the brand and car filters use pd, the products table joined in that
        // query shape.
        if (this.isValidParameter("Marca")) {
            if ("3".equals(x)) {
                w += "" + " and pd.IdMarca='" + escapeLiteral(this.getParameter("Marca")) + "' ";
            } else {
                w += "" + " and ptn.IdMarca='" + escapeLiteral(this.getParameter("Marca")) + "' ";
            }

        }

        if (this.isValidParameter("IdAuto")) {
            if ("3".equals(x)) {
                w += " and pd.IdAuto='" + escapeLiteral(this.getParameter("IdAuto")) + "' ";
            } else {
                w += " and ptn.IdAuto='" + escapeLiteral(this.getParameter("IdAuto")) + "' ";
            }

        }

        if (this.isValidParameter("IdModelo")) {
            if ("3".equals(x)) {
                w += " and p.Modelo='" + escapeLiteral(this.getParameter("IdModelo")) + "' ";
            } else {
                w += " and ptn.Modelo='" + escapeLiteral(this.getParameter("IdModelo")) + "' ";
            }

        }

        if (this.isValidParameter("IdProducto")) {
            if ("3".equals(x)) {
                w += " and p.IdProducto='" + escapeLiteral(this.getParameter("IdProducto")) + "' ";
            } else {
                w += " and ptn.IdProducto='" + escapeLiteral(this.getParameter("IdProducto")) + "' ";
            }
        }

        if (this.isValidParameter("IdTipoDeCierre")) {
            if ("3".equals(x)) {
                w += " and p.IdTipoDeCierre='" + escapeLiteral(this.getParameter("IdTipoDeCierre")) + "' ";
            } else {
                w += " and ptn.IdTipoDeCierre='" + escapeLiteral(this.getParameter("IdTipoDeCierre")) + "' ";
            }
        }

        // Both bounds must be present, otherwise neither is applied. The prospectostemperatura
        // join goes into tfrom so every query shape picks it up, and BETWEEN compares the quoted
        // values inclusively at both ends.
        if (this.isValidParameter("TemperaturaMin") && this.isValidParameter("TemperaturaMax")) {
            tfrom += ", " + this.getDealerDatabase() + ".prospectostemperatura pt ";
            w += " and p.IdProspecto=pt.IdProspecto  ";
            w += " and pt.Temperatura between '" + escapeLiteral(this.getParameter("TemperaturaMin")) + "' and '" + escapeLiteral(this.getParameter("TemperaturaMax")) + "' ";
        }

        if (this.isValidParameter("IdExecutive")) {
            w += " and p.IdPropietario='" + escapeLiteral(this.getParameter("IdExecutive")) + "' ";
        }

        // Only "1" (lead), "2" (floor) and "3" (neither lead nor floor) add a condition; any other
        // value adds nothing.
        if (this.isValidParameter("IdTipoProspecto")) {
            switch (this.getParameter("IdTipoProspecto")) {
                case "1":
                    w += " and p.lead = '1' ";
                    break;
                case "2":
                    w += " and p.piso = '1' ";
                    break;
                case "3":
                    w += " and p.piso <> '1' and p.lead <> '1' ";
                    break;
            }
        }

        // With indicator 6 only the group condition is added here, because case 6 below joins
        // gruposdetrabajo itself. With other indicators the group tables and their join conditions
        // go into ifrom and iwhere; indicator 4 adds only gruposdetrabajo.
        if (this.isValidParameter("IdGrupo")) {
            if ("6".equals(x)) {
                w += " and e.IdGrupo='" + escapeLiteral(this.getParameter("IdGrupo")) + "' ";
            } else {
                if (valuado == 4) {
                    ifrom += ", " + this.getDealerDatabase() + ".gruposdetrabajo gt ";
                } else {
                    ifrom += ", " + this.getDealerDatabase() + ".ejecutivos e, " + this.getDealerDatabase() + ".gruposdetrabajo gt ";
                }
                iwhere += " and e.IdEjecutivo=p.IdPropietario and e.IdGrupo = gt.IdGrupo ";
                w += " and e.IdGrupo='" + escapeLiteral(this.getParameter("IdGrupo")) + "' ";
            }
        }

        // The date column is picked by tipoFecha: "Registro" gives p.Registro, and
        // "PrimerContacto" gives p.primerContacto for indicator 3 or ptn.primerContacto otherwise.
        // Anything else, including a missing value, gives d.fecha. For example, tipoFecha
        // "PrimerContacto" with indicator 5 compares ptn.primerContacto.
        String tipoFecha = this.getParameter("tipoFecha");
        String campoFecha = "Registro".equals(tipoFecha) ? "p.Registro" : "PrimerContacto".equals(tipoFecha) ? ("3".equals(x) ? "p.primerContacto" : "ptn.primerContacto") : "d.fecha";
        // A bound counts as given only when all three of its year, month and day parameters are
        // valid.
        boolean conFechaI = this.isValidParameter("FechaInicioYear") && this.isValidParameter("FechaInicioMonth") && this.isValidParameter("FechaInicioDay");
        boolean conFechaF = this.isValidParameter("FechaFinYear") && this.isValidParameter("FechaFinMonth") && this.isValidParameter("FechaFinDay");
        // The demostraciones table and its prospect join are added only when some date bound is
        // used, the chosen column is d.fecha and the indicator is not 3.
        if ((conFechaI || conFechaF) && "d.fecha".equals(campoFecha) && !"3".equals(x)) {
            tfrom += ", " + this.getDealerDatabase() + ".demostraciones d ";
            w += " and d.IdProspecto=p.IdProspecto ";
        }

        if (conFechaI) {
            // The parts are joined with hyphens exactly as received, with no zero padding, so year
            // Y, month 3 and day 7 become "Y-3-7 00:00:00". The lower bound starts at midnight and
            // the upper bound below ends at 23:59:59, so both end days are included in full.
            String FechaI = escapeLiteral(this.getParameter("FechaInicioYear") + "-" + this.getParameter("FechaInicioMonth") + "-" + this.getParameter("FechaInicioDay"));
            w += " and " + campoFecha + " >= '" + FechaI + " 00:00:00'";
        }

        if (conFechaF) {
            String FechaF = escapeLiteral(this.getParameter("FechaFinYear") + "-" + this.getParameter("FechaFinMonth") + "-" + this.getParameter("FechaFinDay"));
            w += " and " + campoFecha + " <= '" + FechaF + " 23:59:59'";
        }

        // Each case assigns ifrom and iwhere with =, not +=, so any joins added for IdGrupo above
        // are replaced, and every case filters on IdConcepto. Indicators with no case here, such
        // as 1, 8 and 14, keep ifrom and iwhere as built above.
        if (this.isValidParameter("IndicadorAgraficar")){
            switch (this.getParameterInteger("IndicadorAgraficar")) {
                case 0:
                    ifrom = ", " + this.getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = "  and  ptn.IdAuto = a.IdAuto and a.IdAuto='" + escapeLiteral(this.getParameter("IdConcepto")) + "'";
                    break;
                case 2:
                    // The colour catalog comes from the brand database only when both
                    // HabilitarMultimarca and HabilitarSeminuevos are false in the session;
                    // otherwise it comes from the seminuevos corporate catalogs.
                    ifrom = ", " + ((!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos")) ? this.getBrandDatabase() : this.getCorporateCatalogsSeminuevos()) + ".colores c ";
                    iwhere = " and ptn.IdColor = c.IdColor and c.IdColor='" + escapeLiteral(this.getParameter("IdConcepto")) + "'";
                    break;
                case 3:
                    // Case 3 supplies the d alias (demostraciones) and the autos join that the
                    // indicator-3 query shape relies on.
                    ifrom = ", " + this.getCorporateCatalogsSeminuevos() + ".autos a, " + this.getDealerDatabase() + ".demostraciones d ";
                    iwhere = "  and d.IdProspecto=p.IdProspecto and  pd.IdAuto = a.IdAuto and a.IdAuto='" + escapeLiteral(this.getParameter("IdConcepto")) + "'";
                    break;
                case 4:
                    // Case 4 replaces only iwhere; ifrom keeps whatever the IdGrupo branch added.
                    iwhere = "and e.IdEjecutivo='" + escapeLiteral(this.getParameter("IdConcepto")) + "'";
                    String s = "Select ";
                    s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as Nombre, p.PrimerContacto, count(distinct s.IdSeguimiento) as total  "
                            + "From " + this.getDealerDatabase() + ".prospectostiponegocio ptn, " + this.getDealerDatabase() + ".prospectos p, " + this.getDealerDatabase() + ".prospectostemperatura pt, " + this.getDealerDatabase() + ".ejecutivos e, " + this.getDealerDatabase() + ".gruposdetrabajo gt " + this.getDealerDatabase() + ".seguimientos s "
                            + " Where "
                            + " ptn.IdProspecto=p.IdProspecto and "
                            + " e.IdEjecutivo=p.IdPropietario and "
                            + " e.IdGrupo = gt.IdGrupo and "
                            + " ptn.IdProspecto=pt.IdProspecto  "
                            + " s.IdProspecto=ptn.IdProspecto  "
                            + w + " " + iwhere + " "
                            + " group by p.IdProspecto "
                            + " order by Nombre asc";
                    break;
                case 5:
                    ifrom = "," + this.getBrandDatabase() + ".fuentes f ";
                    iwhere = " and  ptn.IdFuente = f.IdFuente and f.IdFuente='" + escapeLiteral(this.getParameter("IdConcepto")) + "'";
                    break;
                case 6:
                    ifrom = ", " + this.getDealerDatabase() + ".gruposdetrabajo gt ";
                    iwhere = " and e.IdGrupo = gt.IdGrupo and gt.IdGrupo='" + escapeLiteral(this.getParameter("IdConcepto")) + "'";
                    break;
                case 7:
                    ifrom = ", " + ((!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos")) ? this.getBrandDatabase() : this.getCorporateCatalogsSeminuevos()) + ".productos prod ";
                    iwhere = " and ptn.IdProducto = prod.IdProducto and prod.IdProducto ='" + escapeLiteral(this.getParameter("IdConcepto")) + "'";
                    break;
                case 9:
                    ifrom = ", " + this.getBrandDatabase() + ".status sts ";
                    iwhere = " and ptn.IdStatus = sts.IdStatus and sts.IdStatus='" + escapeLiteral(this.getParameter("IdConcepto")) + "'";
                    break;
                case 10:
                    ifrom = ", " + this.getDealerDatabase() + ".ListaDeSubcampanasFiltros lsf ";
                    iwhere = " and ptn.IdSubcampana = lsf.IdSubcampana and lsf.IdSubcampana='" + escapeLiteral(this.getParameter("IdConcepto")) + "'";
                    break;
                case 11:
                    ifrom = ", " + this.getBrandDatabase() + ".tiposdecierre tce ";
                    iwhere = " and ptn.IdTipoDeCierre = tce.IdTipoDeCierre and  tce.IdTipoDeCierre='" + escapeLiteral(this.getParameter("IdConcepto")) + "'";
                    break;
                case 12:
                    ifrom = ", " + this.getBrandDatabase() + ".tiposdecompra tc ";
                    iwhere = " and p.IdTipoDeCompra = tc.IdTipoDeCompra and tc.IdTipoDeCompra='" + escapeLiteral(this.getParameter("IdConcepto")) + "'";
                    break;
                case 13:
                    ifrom = ", " + this.getBrandDatabase() + ".tiposdeprimercontacto tpc ";
                    iwhere = " and ptn.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  and tpc.IdTipoPrimerContacto='" + escapeLiteral(this.getParameter("IdConcepto")) + "'";
                    break;
                case 15:
                    ifrom = ", " + this.getBrandDatabase() + ".tiposdeventa tv ";
                    iwhere = " and p.IdTipoDeVenta = tv.IdTipoDeVenta  and  tv.IdTipoDeVenta='" + escapeLiteral(this.getParameter("IdConcepto")) + "'";
                    break;
                case 16:
                    ifrom = ", " + this.getCorporateCatalogsSeminuevos() + ".marcas m, " + this.getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = " and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  and m.IdMarca='" + escapeLiteral(this.getParameter("IdConcepto")) + "'";
                    break;
            }
        }

        // Three query shapes follow. All of them select the same four columns, are limited to the
        // IdEjecutivo and IdProspecto parameters, group by s.IdSeguimiento so each follow-up
        // yields one row, and sort by scheduled time ascending.
        String s = "Select ";
        // Indicators 1, 14 and 8 add a Concepto condition and leave ifrom and iwhere out of the
        // query.
        if ("1".equals(x) || "14".equals(x) || "8".equals(x)) {

            String c = "";
            // Concepto maps to a condition on p.Valuacion, p.Toma or p.Recibido. Any other value,
            // including a missing one, falls through to p.Recibido='1'.
            if ("SE VALUO AUTO USADO".equals(this.getParameter("Concepto"))) {
                c = " and p.Valuacion='1' ";
            } else if ("NO SE VALUO AUTO USADO".equals(this.getParameter("Concepto"))) {
                c = " and p.Valuacion<>'1' ";
            } else if ("SE TOMA AUTO USADO".equals(this.getParameter("Concepto"))) {
                c = " and p.Toma='1' ";
            } else if ("NO SE TOMA AUTO USADO".equals(this.getParameter("Concepto"))) {
                c = " and p.Toma<>'1' ";
            } else if ("CAPTURA NORMAL".equals(this.getParameter("Concepto"))) {
                c = " and p.Recibido<>'1' ";
            } else {
                c = " and p.Recibido='1' ";
            }
            // Date_Format turns the scheduled timestamp into day/month/year hour:minute text,
            // which is the value the constructor reads as "programada".
            s += "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, ta.Nombre as actividad, tad.Nombre as actividadDetalle, s.Observaciones as observaciones  "
                    + "From " + this.getDealerDatabase() + ".prospectostiponegocio ptn, " + this.getDealerDatabase() + ".prospectos p, " + this.getDealerDatabase() + ".ejecutivos e, " + this.getDealerDatabase() + ".seguimientos s, " + this.getBrandDatabase() + ".tipoactividad ta, " + this.getBrandDatabase() + ".tipoactividaddetalle tad " + tfrom
                    + " Where "
                    + " ptn.IdProspecto=p.IdProspecto and "
                    + " e.IdEjecutivo=p.IdPropietario and "
                    + " s.IdProspecto=ptn.IdProspecto and "
                    + " s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle and "
                    + " s.IdTipoActividad=ta.IdTipoActividad  "
                    + c + " " + w + " "
                    + " and e.IdEjecutivo='" + escapeLiteral(this.getParameter("IdEjecutivo")) + "'"
                    + " and p.IdProspecto='" + escapeLiteral(this.getParameter("IdProspecto")) + "'"
                    + " group by s.IdSeguimiento"
                    + " order by s.Programada asc ";

        } else if ("3".equals(x)){
            // In the indicator-3 shape, demo inventory is matched to d.nomotor and to products
            // through pd, and follow-ups are reached through d rather than ptn. That is why the
            // filters above switch to the p and pd aliases for this indicator.
            s += "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, ta.Nombre as actividad, tad.Nombre as actividadDetalle, s.Observaciones as observaciones  "
                    + "From " + this.getDealerDatabase() + ".prospectos p, " + this.getDealerDatabase() + ".ejecutivos e, " + this.getDealerDatabase() + ".inventariosautosdemo inv, " + ((!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos")) ? this.getBrandDatabase() : this.getCorporateCatalogsSeminuevos()) + ".productos pd, " + this.getDealerDatabase() + ".seguimientos s, " + this.getBrandDatabase() + ".tipoactividad ta, " + this.getBrandDatabase() + ".tipoactividaddetalle tad " + ifrom + tfrom
                    + "  Where "
                    + " inv.vin = d.nomotor "
                    + " and inv.IdProducto = pd.IdProducto "
                    + " and e.IdEjecutivo=p.IdPropietario  "
                    + " and s.IdProspecto=d.IdProspecto  "
                    + " and s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle  "
                    + " and s.IdTipoActividad=ta.IdTipoActividad  "
                    + w + " " + iwhere + " "
                    + " and e.IdEjecutivo='" + escapeLiteral(this.getParameter("IdEjecutivo")) + "'"
                    + " and p.IdProspecto='" + escapeLiteral(this.getParameter("IdProspecto")) + "'"
                    + " group by s.IdSeguimiento"
                    + " order by s.Programada asc ";
        } else{
            // The default shape joins through prospectostiponegocio, so the ptn-based filters and
            // the indicator joins in ifrom and iwhere apply as written.
            s += "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, ta.Nombre as actividad, tad.Nombre as actividadDetalle, s.Observaciones as observaciones  "
                    + "From " + this.getDealerDatabase() + ".prospectostiponegocio ptn, " + this.getDealerDatabase() + ".prospectos p, " + this.getDealerDatabase() + ".ejecutivos e, " + this.getDealerDatabase() + ".seguimientos s, " + this.getBrandDatabase() + ".tipoactividad ta, " + this.getBrandDatabase() + ".tipoactividaddetalle tad " + ifrom + tfrom
                    + "  Where "
                    + " ptn.IdProspecto=p.IdProspecto and "
                    + " e.IdEjecutivo=p.IdPropietario and "
                    + " s.IdProspecto=ptn.IdProspecto and "
                    + " s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle and "
                    + " s.IdTipoActividad=ta.IdTipoActividad  "
                    + w + " " + iwhere + " "
                    + " and e.IdEjecutivo='" + escapeLiteral(this.getParameter("IdEjecutivo")) + "'"
                    + " and p.IdProspecto='" + escapeLiteral(this.getParameter("IdProspecto")) + "'"
                    + " group by s.IdSeguimiento"
                    + " order by s.Programada asc ";
        }
        return s;
    }

    /**
     * Doubles every backslash and every single quote, so O'Neil becomes O''Neil and a\b becomes
     * a\\b, which keeps the value inside its quoted SQL literal. A null input returns null, and
     * Java string concatenation then writes the text "null" between the quotes.
     */
    private static String escapeLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    }
