/*
 * Builds and shows the table of follow-up activities for one prospect. The constructor runs the
 * query built by getSentenceAnalisisdemercadoEjec and adds one numbered row per result. It then
 * appends hidden inputs that echo the filter parameters and replaces the contents of the response
 * container named by ResponseContainerId. The query builder collects three text fragments from
 * request parameters: ifrom holds extra tables, iwhere holds the join conditions for those tables,
 * and w holds the filter conditions. It then places them into one of three SELECT shapes chosen by
 * the Indicador parameter. Request values pass through sqlText before they go inside quotes in
 * SQL, and through htmlText before they are shown.
 */
package com.caldedex.web.pages.reportes.analisisdeventas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All the work happens in the constructor, which reads the request and writes the response in one
 * pass; the class adds no fields of its own.
 */
public class ResultsSeguimientosPage extends FormPage {
    
    public ResultsSeguimientosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // The connection comes from the pool named by getServerPoolName and is closed further
        // down, both after the rows are read and when the query fails.
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        int totalRegistros;
        TableView view;
        HTMLInput cajatexto;
        // setValue calls take no column key, so the values written per row must follow this column
        // order: number, activity, activity detail, scheduled time, observations.
        view = new TableView("TableViewAnálisisdeventas");

        view.addColumn("NoRow", "#", 5, CommonConstants.AlignType.Right);
        view.addColumn("Actividad", "Actividad", 15, CommonConstants.AlignType.Left);
        view.addColumn("ActividadDetalle", "Actividad Detalle", 20, CommonConstants.AlignType.Left);
        view.addColumn("Programada", "Programada", 10, CommonConstants.AlignType.Center);
        view.addColumn("Observaciones", "Observaciones", 50, CommonConstants.AlignType.Left);
        // The group header shows the prospect name taken from the Prospecto parameter, escaped
        // with htmlText.
        view.addGroup("Detalle de seguimientos de: " + htmlText(getParameter("Prospecto")));
        // If the query fails, the table keeps its headers and group but gets no rows and none of
        // the hidden inputs below.
        if (connection.executeQuery(getSentenceAnalisisdemercadoEjec())) {

            // The row counter starts at 1 and does not come from the database, so three results
            // show as 1, 2 and 3 in the # column.
            totalRegistros = 1;

            while (connection.next()) {
                view.addRow();
                view.setValue(String.valueOf(totalRegistros));
                // These column names match the aliases in every SELECT shape of the builder:
                // actividad, actividadDetalle, programada and observaciones.
                view.setValue(connection.getString("actividad"));
                view.setValue(connection.getString("actividadDetalle"));
                view.setValue(connection.getString("programada"));
                view.setValue(connection.getString("observaciones"));
                totalRegistros++;
            }

            // Hidden inputs that carry the filter values back to the page
            String IdBandera = getParameter("banderaactividades");
            // Each hidden input takes the name of the request parameter it was read from, and its
            // value is escaped with htmlText because it sits inside single quotes in the attribute
            // text.
            cajatexto = new HTMLInput("banderaactividades", null,
                    "type= 'text' value = '" + htmlText(IdBandera) + "'",
                    "display:none", null, null);
            view.add(cajatexto);

            String IdAuto = getParameter("IdAutos");
            cajatexto = new HTMLInput("IdAutos", null,
                    "type= 'text' value = '" + htmlText(IdAuto) + "'",
                    "display:none", null, null);
            view.add(cajatexto);
            String IdEjecutivo = getParameter("IdEjecutivos");
            cajatexto = new HTMLInput("IdEjecutivos", null,
                    "type= 'text' value = '" + htmlText(IdEjecutivo) + "'",
                    "display:none", null, null);
            view.add(cajatexto);

            String IdProspecto = getParameter("IdProspectos");
            cajatexto = new HTMLInput("IdProspectos", null,
                    "type= 'text' value = '" + htmlText(IdProspecto) + "'",
                    "display:none", null, null);
            view.add(cajatexto);

        }
        // Closing happens before the view is rendered and on both paths of the query check above.
        connection.close();
        setElement(view);

        // The container is emptied first and then filled with the rendered table; both calls use
        // the same ResponseContainerId parameter.
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), view.getContent());
    }

    /**
     * Builds the SQL text for the follow-up list. It gathers ifrom, iwhere and w from Indicador
     * and the optional filters, then joins them to fixed tables in one of three shapes. Each shape
     * returns one row per follow-up for the given IdEjecutivo and IdProspecto, sorted by scheduled
     * time.
     */
    private String getSentenceAnalisisdemercadoEjec() {
        String sql;
        // w starts as a single space, and every filter added to it starts with " and ", so it can
        // follow the fixed join conditions of the WHERE clause directly.
        String w = " ";
        String ifrom = " ";
        String iwhere = " ";

            String FechaI, FechaF;
            // x is the decimal text of Indicador; later branches compare it as a string, as in
            // "3".equals(x).
            Integer valuado = getParameterInteger("Indicador");
            String x = Integer.toString(valuado);
            
            
            // Each case joins the catalog table for one kind of concept and limits it to the
            // IdConcepto value. For Indicador 5, for example, ifrom gets the fuentes f table and
            // iwhere gets v.IdFuente = f.IdFuente and f.IdFuente='<IdConcepto>'. An Indicador with
            // no case leaves both fragments as a single space.
            if (isValidParameter("Indicador")) {
                switch (getParameterInteger("Indicador")) {
                    case 15:
                        ifrom = ", " + getCorporateCatalogsSeminuevos() + ".marcas m, " + getCorporateCatalogsSeminuevos() + ".autos a ";
                        iwhere = " and m.IdMarca=a.IdMarca and a.activo<>0 and a.IdAuto=p.IdAuto and m.IdMarca='" + sqlText(getParameter("IdConcepto")) + "'";
                        break;
                    case 0:
                        ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
                        iwhere = "  and  v.IdAuto = a.IdAuto and a.activo<>0 and a.IdAuto='" + sqlText(getParameter("IdConcepto")) + "'";
                        break;
                    case 9:
                        ifrom = ", " + getBrandDatabase() + ".status sts ";
                        iwhere = " and v.IdStatus = sts.IdStatus and sts.IdStatus='" + sqlText(getParameter("IdConcepto")) + "'";
                        break;
                    case 13:
                        ifrom = ", " + getBrandDatabase() + ".tiposdeprimercontacto tpc ";
                        iwhere = " and p.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  and tpc.IdTipoPrimerContacto='" + sqlText(getParameter("IdConcepto")) + "'";
                        break;
                    case 6:
                        ifrom = ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
                        iwhere = " and e.IdGrupo = gt.IdGrupo and gt.IdGrupo='" + sqlText(getParameter("IdConcepto")) + "'";
                        break;
                    case 10:
                        ifrom = ", " + getDealerDatabase() + ".ListaDeSubcampanasFiltros lsf ";
                        iwhere = " and v.IdSubcampana = lsf.IdSubcampana and lsf.IdSubcampana='" + sqlText(getParameter("IdConcepto")) + "'";
                        break;
                    case 11:
                        ifrom = ", " + getBrandDatabase() + ".tiposdecierre tce ";
                        iwhere = " and v.IdTipoDeCierre = tce.IdTipoDeCierre and  tce.IdTipoDeCierre='" + sqlText(getParameter("IdConcepto")) + "'";
                        break;
                    case 5:
                        ifrom = "," + getBrandDatabase() + ".fuentes f ";
                        iwhere = " and  v.IdFuente = f.IdFuente and f.IdFuente='" + sqlText(getParameter("IdConcepto")) + "'";
                        break;
                    case 7:
                        // The products catalog comes from the corporate catalogs database when
                        // either HabilitarMultimarca or HabilitarSeminuevos is set in the session,
                        // and from the brand database otherwise; case 2 picks the colors table the
                        // same way.
                        ifrom = ", " + ((getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos prod ";
                        iwhere = " and v.IdProducto = prod.IdProducto and prod.IdProducto ='" + sqlText(getParameter("IdConcepto")) + "'";
                        break;
                    case 2:
                        ifrom = ", " + ((getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".colores c ";
                        iwhere = " and v.IdColor = c.IdColor and c.IdColor='" + sqlText(getParameter("IdConcepto")) + "'";
                        break;
                    case 3:
                        // Case 3 adds the demostraciones d table, which the Indicador 3 SELECT
                        // shape below uses in its join conditions.
                        ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a, " + getDealerDatabase() + ".demostraciones d ";
                        iwhere = "  and d.IdProspecto=p.IdProspecto and  pd.IdAuto = a.IdAuto and a.IdAuto='" + sqlText(getParameter("IdConcepto")) + "'";                        
                        break;
                    case 4:
                        // Indicador 4 filters on the executive given in IdConcepto without adding
                        // a table, since every SELECT shape below already joins ejecutivos e.
                        iwhere = "and e.IdEjecutivo='" + sqlText(getParameter("IdConcepto")) + "'";
                        sql = "Select ";
                        sql += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto, Date_Format(p.PrimerContacto, '%d/%m/%Y %H:%i') as PrimerContacto, count(distinct s.IdSeguimiento) as total "
                                + " From " + getDealerDatabase() + ".ventas v, " + " " + getDealerDatabase() + ".prospectos p, "
                                + getDealerDatabase() + ".prospectostemperatura pt, "
                                + getDealerDatabase() + ".ejecutivos e, "
                                + getDealerDatabase() + ".gruposdetrabajo gt "
                                + getDealerDatabase() + ".seguimientos s "
                                
                                + " Where  v.IdProspecto=p.IdProspecto and  e.IdEjecutivo=v.IdEjecutivo and  e.IdGrupo = gt.IdGrupo and  v.IdProspecto=pt.IdProspecto  "
                                
                                + " s.IdProspecto=v.IdProspecto  " 
                                + w + " " 
                                + iwhere + "  group by p.IdProspecto order by prospecto asc";

                        break;
                }
            }
            // Each optional filter is added to w only when its parameter is valid; a missing
            // filter adds nothing.
            if (isValidParameter("Fuente")) {
                w += " and v.IdFuente= '" + sqlText(getParameter("Fuente")) + "' ";
            }
            if (isValidParameter("Subcampana")) {
                w += " and v.IdSubcampana= '" + sqlText(getParameter("Subcampana")) + "' ";
            }
            if (isValidParameter("Status")) {
                w += " and v.IdStatus= '" + sqlText(getParameter("Status")) + "' ";
            }
            if (isValidParameter("TipoDeCompra")) {
                w += " and v.IdTipoDeCompra='" + sqlText(getParameter("TipoDeCompra")) + "' ";
            }
            // With Indicador 3 the brand is filtered on the products table pd of the demo shape.
            // For Indicador 15 the switch has already joined marcas m and autos a. For Indicador 0
            // it has already joined autos a, so only marcas m is added here.
            if (isValidParameter("Marca")) {
                if ("3".equals(x)) {
                    w = w + " and pd.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
                } else {
                    if (!"15".equals(x)) {
                        ifrom += ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
                        if (!"0".equals(x)) {
                            ifrom += ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
                        }
                        iwhere += " and m.IdMarca=a.IdMarca and v.IdAuto=a.IdAuto and a.activo<>0 ";
                        
                        w += " and a.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
                    }
                    w += " and a.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
                }
            }
            // With Indicador 3 the car is matched on pd, the demo products table; in every other
            // case it is matched on the sale row v.
            if (isValidParameter("IdAuto")) {
                if ("3".equals(x)) {
                    w += " and pd.IdAuto='" + sqlText(getParameter("IdAuto")) + "' ";
                }else{
                    w += " and v.IdAuto='" + sqlText(getParameter("IdAuto")) + "' ";
                }                
            }
            if (isValidParameter("IdModelo")) {
                w += " and v.Modelo='" + sqlText(getParameter("IdModelo")) + "' ";
            }
            if (isValidParameter("IdProducto")) {
                w += " and v.IdProducto='" + sqlText(getParameter("IdProducto")) + "' ";
            }
            if (isValidParameter("TipoDeCierre")) {
                w += " and v.IdTipoDeCierre='" + sqlText(getParameter("TipoDeCierre")) + "' ";
            }
            // The temperature range applies only when both bounds are given; it joins
            // prospectostemperatura and compares with between on the two quoted values.
            if (isValidParameter("TempMin") && isValidParameter("TempMax")) {
                ifrom += ", " + getDealerDatabase() + ".prospectostemperatura pt ";
                iwhere += " and v.IdProspecto=pt.IdProspecto  ";
                w += " and pt.Temperatura between '" + sqlText(getParameter("TempMin"))
                        + "' and '" + sqlText(getParameter("TempMax")) + "' ";
            }
            if (isValidParameter("IdExecutive")) {
                w += " and v.IdEjecutivo='" + sqlText(getParameter("IdExecutive")) + "' ";
            }

            // Indicador 6 already joined gruposdetrabajo gt in the switch, so only the filter is
            // added. For Indicador 4, 1, 3, 8 and 14 only gt is joined, using the e already in the
            // SELECT. Every other Indicador also adds ejecutivos e to ifrom, which the last SELECT
            // shape checks for.
            if (isValidParameter("Grupo")) {
                if ("6".equals(x)) {
                    w += " and e.IdGrupo='" + sqlText(getParameter("Grupo")) + "' ";
                }else { 
                    if(valuado==4 || "1".equals(x) || "3".equals(x) || "8".equals(x) || "14".equals(x)){
                        ifrom += ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
                        iwhere += " and e.IdGrupo = gt.IdGrupo  ";
                    }else{                       
                        ifrom += ", " + getDealerDatabase() + ".ejecutivos e, " + getDealerDatabase() + ".gruposdetrabajo gt ";
                        iwhere += " and e.IdEjecutivo=v.IdEjecutivo and e.IdGrupo = gt.IdGrupo  ";
                    }                    
                    w += " and e.IdGrupo='" + sqlText(getParameter("Grupo")) + "' ";                    
                }
            }

            // The date range is built in two parts: this block writes "column between 'start
            // 00:00:00'" and the next block closes it with " and 'end 23:59:59'". Both blocks need
            // all six date parts and must stay in this order. Each date is year, month and day
            // joined with hyphens.
            if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")
                    && isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
                FechaI = sqlText(getParameter("FechaIYear")) + "-" + sqlText(getParameter("FechaIMonth")) + "-" + sqlText(getParameter("FechaIDay"));
                // When no tipoFecha is sent, the range applies to d.fecha.
                if (null == getParameter("tipoFecha")) {
                    w += " and d.fecha between '" + FechaI + " 00:00:00'";
                } else {
                    // Only the four listed tipoFecha values are placed into the SQL as column
                    // names: PrimerContacto on p and Entrega, FechaMatricula and Facturada on v.
                    // Any other value goes to the default, which uses d.fecha for Indicador 3 and
                    // v.Facturada otherwise.
                    switch (getParameter("tipoFecha")) {
                        case "PrimerContacto":
                            w += " and p." + getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
                            break;
                        case "Entrega":
                            w += " and v." + getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
                            break;
                        case "FechaMatricula":
                            w += " and v." + getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
                            break;
                        case "Facturada":
                            w += " and v." + getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
                            break;
                        default:
                            w += " and " + ("3".equals(x) ? "d.fecha" : "v.Facturada") + " between '" + FechaI + " 00:00:00'";
                            break;
                    }
                }
            }
            if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")
                    && isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
                // Adds the end of the day to the end date, so the last day is fully included in
                // the range opened above.
                FechaF = sqlText(getParameter("FechaFYear")) + "-" + sqlText(getParameter("FechaFMonth")) + "-" + sqlText(getParameter("FechaFDay"));
                w += " and '" + FechaF + " 23:59:59'";
            }

            // Three shapes follow: Indicador 1, 8 and 14; Indicador 3; and all others. Each one
            // groups by s.IdSeguimiento, so each follow-up appears once, and sorts by s.Programada
            // ascending.
            sql = "Select ";
            if ("1".equals(x) || "8".equals(x) || "14".equals(x)) {
                String c;
                // The Concepto text picks a condition on p.Valuacion, p.Toma or p.Recibido. Any
                // text not listed, including a missing parameter, falls through to p.Recibido='1';
                // the literal-first equals calls do not fail on null.
                if ("SE VALUO AUTO USADO".equals(getParameter("Concepto"))) {
                    c = " and p.Valuacion='1' ";
                } else if ("NO SE VALUO AUTO USADO".equals(getParameter("Concepto"))) {
                    c = " and p.Valuacion<>'1' ";
                } else if ("SE TOMA AUTO USADO".equals(getParameter("Concepto"))) {
                    c = " and p.Toma='1' ";
                } else if ("NO SE TOMA AUTO USADO".equals(getParameter("Concepto"))) {
                    c = " and p.Toma<>'1' ";
                } else if ("CAPTURA NORMAL".equals(getParameter("Concepto"))) {
                    c = " and p.Recibido<>'1' ";
                } else {
                    c = " and p.Recibido='1' ";
                }
                // ifrom goes right after the last fixed table, and every ifrom fragment except the
                // Indicador 5 one starts with a comma plus a space, so the FROM list stays
                // comma-separated.
                sql += "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, ta.Nombre as actividad, tad.Nombre as actividadDetalle, s.Observaciones as observaciones  From " + getDealerDatabase() + ".ventas v, "
                        + getDealerDatabase() + ".prospectos p, "
                        + getDealerDatabase() + ".ejecutivos e, "
                        + getDealerDatabase() + ".seguimientos s, "
                        + getDealerDatabase() + ".listadetipoactividad ta, "
                        + getDealerDatabase() + ".listadetipoactividaddetalle tad "
                        + ifrom
                        + " Where "
                        + " v.IdProspecto=p.IdProspecto and "
                        + " e.IdEjecutivo=v.IdEjecutivo and "
                        + " s.IdProspecto=v.IdProspecto and "
                        + " s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle and "
                        + " s.IdTipoActividad=ta.IdTipoActividad  "
                        + c + " "
                        + w + " "
                        + iwhere
                        + "  and e.IdEjecutivo='" + sqlText(getParameter("IdEjecutivo")) + "' and p.IdProspecto='" + sqlText(getParameter("IdProspecto")) + "' "
                        + "group by s.IdSeguimiento order by s.Programada asc";

                // This shape returns here; the other two shapes reach the shared return at the
                // end.
                return sql;
            } else if("3".equals(x)){
            // The demo shape links the sale to the demonstration through the prospect id, matches
            // inventory by d.nomotor equal to inv.vin, and ties the executive to the prospect
            // owner and to the executive of the demonstration.
            sql += "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, ta.Nombre as actividad, tad.Nombre as actividadDetalle, s.Observaciones as observaciones  From " + getDealerDatabase() + ".ventas v, "
                        + getDealerDatabase() + ".prospectos p, "
                        + getDealerDatabase() + ".ejecutivos e, "
                        + getDealerDatabase() + ".inventariosautosdemo inv, "
                        + ((getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos pd, "
                        + getDealerDatabase() + ".seguimientos s, "
                        + getDealerDatabase() + ".listadetipoactividad ta, "
                        + getDealerDatabase() + ".listadetipoactividaddetalle tad "
                        + ifrom
                        + "  Where "
                        + " v.IdProspecto=d.IdProspecto  "
                        + " and inv.vin = d.nomotor "
                        + " and inv.IdProducto = pd.IdProducto "
                        + " and e.IdEjecutivo=p.IdPropietario  "
                        + " and p.IdPropietario=d.IdEjecutivo  "
                        + " and s.IdProspecto=d.IdProspecto  "
                        + " and s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle  "
                        + " and s.IdTipoActividad=ta.IdTipoActividad  "
                        + w + " "
                        + iwhere + " "
                        + " and e.IdEjecutivo='" + sqlText(getParameter("IdEjecutivo")) + "' and p.IdProspecto='" + sqlText(getParameter("IdProspecto")) + "' group by s.IdSeguimiento order by s.Programada asc";
            }else {
                sql += "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, ta.Nombre as actividad, tad.Nombre as actividadDetalle, s.Observaciones as observaciones  From " + getDealerDatabase() + ".ventas v, "
                        + getDealerDatabase() + ".prospectos p, ";
                        // ejecutivos may already be joined by the Grupo filter
                        if (!ifrom.contains("ejecutivos e")){
                            sql += " "+getDealerDatabase() + ".ejecutivos e, ";
                        }

                // The fixed join conditions below end without a trailing and, because w, iwhere
                // and the final executive and prospect filters each start with " and ".
                sql += getDealerDatabase() + ".seguimientos s, "
                        + getDealerDatabase() + ".listadetipoactividad ta, "
                        + getDealerDatabase() + ".listadetipoactividaddetalle tad "
                        + ifrom
                        + "  Where "
                        + " v.IdProspecto=p.IdProspecto and "
                        + " e.IdEjecutivo=v.IdEjecutivo and "                                                
                        + " s.IdProspecto=v.IdProspecto and "
                        + " s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle and "
                        + " s.IdTipoActividad=ta.IdTipoActividad  "
                        + w + " "
                        + iwhere + " "
                        + " and e.IdEjecutivo='" + sqlText(getParameter("IdEjecutivo")) + "' and p.IdProspecto='" + sqlText(getParameter("IdProspecto")) + "' group by s.IdSeguimiento order by s.Programada asc";
            }
            // This return serves the Indicador 3 shape and the default shape; the 1, 8 and 14
            // shape returned earlier.
            return sql;
        
    }
}
