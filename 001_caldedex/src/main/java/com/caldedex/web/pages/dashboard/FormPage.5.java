package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

public class FormPage extends CALDEDEXCommonComponents
    {

//****************************************************LINEAS DE CODIGO PARA LAS VSALUACIONES DIRECTAS*******************************************************************
//LINEAS DE CODIGO PARA LAS TARJETAS DE VALUACIONES
    String auto;

public int getValuacionesStatus10(String inicio, String fin, Integer propuesta)
        {

        int i = 0;

        String s = "";

        if (0 == propuesta)
            {
            s += "SELECT a.IdStatus, count(a.IdValuacion) as status10 FROM " + getDealerDatabase() + ".valuacion a ";
            s += "Left Join " + getDealerDatabase() + ".valuacionprecios p ON a.IdValuacion = p.IdValuacion, " + getDealerDatabase() + ".prospectos b ";
            s += "WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and a.IdStatus IN ('9', '10') and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' ;";
            }
        else
            {
            s += "SELECT a.IdStatus, count(a.IdValuacion) as status10 FROM " + getDealerDatabase() + ".valuacion a ";
            s += "Left Join " + getDealerDatabase() + ".valuacionprecios p ON a.IdValuacion = p.IdValuacion, " + getDealerDatabase() + ".prospectos b ";
            s += "WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and a.IdStatus=10 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' and  p.Propuesta = " + propuesta + ";";
            }

        ConnectionManager connectionSolicitadas = this.getConnectionManager(getServerPoolName());

        if (connectionSolicitadas.executeQuery(s))
            {
            if (connectionSolicitadas.next())
                {
                i = connectionSolicitadas.getInt("status10");
                }

            }

        connectionSolicitadas.close();

        return i;

        }

public int getValuacionesStatus4(String inicio, String fin)
        {

        int i = 0;

        String sqlTotalValuaciones = "SELECT a.IdStatus, count(IdValuacion) as status4 FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b "
          + "WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and a.IdStatus=4 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";

        ConnectionManager connectionSolicitadas = this.getConnectionManager(getServerPoolName());

        if (connectionSolicitadas.executeQuery(sqlTotalValuaciones))
            {
            if (connectionSolicitadas.next())
                {

                i = connectionSolicitadas.getInt("status4");

                }

            }

        connectionSolicitadas.close();

        return i;

        }

public int getValuacionesStatus5(String inicio, String fin)
        {

        int i = 0;

        String sqlTotalValuaciones = "SELECT a.IdStatus, count(IdValuacion) as status5 FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b "
          + "WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and  a.IdStatus=5 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";

        ConnectionManager connectionSolicitadas = this.getConnectionManager(getServerPoolName());

        if (connectionSolicitadas.executeQuery(sqlTotalValuaciones))
            {
            if (connectionSolicitadas.next())
                {

                i = connectionSolicitadas.getInt("status5");

                }

            }

        connectionSolicitadas.close();

        return i;

        }

public int getValuacionesCanceladas(String inicio, String fin)
        {

        int i = 0;

        String sqlTotalValuaciones = "SELECT a.IdStatus, count(IdValuacion) as canceladas FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b "
          + "WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and a.IdStatus=6 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";

        ConnectionManager connectionSolicitadas = this.getConnectionManager(getServerPoolName());

        if (connectionSolicitadas.executeQuery(sqlTotalValuaciones))

            if (connectionSolicitadas.next())
                {

                i = connectionSolicitadas.getInt("canceladas");

                }

        connectionSolicitadas.close();

        return i;

        }

public int getValuacionesAutoRecibido(String inicio, String fin)
        {

        int i = 0;

        String sqlTotalValuaciones = "SELECT a.IdStatus, count(IdValuacion) as autorecibido FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b "
          + "WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and a.IdStatus=7 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";

        ConnectionManager connectionSolicitadas = this.getConnectionManager(getServerPoolName());

        if (connectionSolicitadas.executeQuery(sqlTotalValuaciones))

            if (connectionSolicitadas.next())
                {

                i = connectionSolicitadas.getInt("autorecibido");

                }

        connectionSolicitadas.close();

        return i;

        }

public String getDetailValuaciones()
        {

        int yearInicio = isValidParameter("InicioValuacionYear") ? getParameterInteger("InicioValuacionYear") : getCurrentYear();
        int monthInicio = isValidParameter("InicioValuacionMonth") ? getParameterInteger("InicioValuacionMonth") : getCurrentMonth();
        int dayInicio = isValidParameter("InicioValuacionDay") ? getParameterInteger("InicioValuacionDay") : 1;
        int year = isValidParameter("FinValuacionYear") ? getParameterInteger("FinValuacionYear") : getCurrentYear();
        int month = isValidParameter("FinValuacionMonth") ? getParameterInteger("FinValuacionMonth") : getCurrentMonth();
        int day = isValidParameter("FinValuacionDay") ? getParameterInteger("FinValuacionDay") : getCurrentDay();

        String inicio = yearInicio + "-" + monthInicio + "-" + dayInicio;
        String fin = year + "-" + month + "-" + day;

        String consultaSQL = "select \n" + "\ta.IdValuacion, a.IdProspecto, b.Empresa, concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno) as Prospecto, \n" + "    a.IdMarca,  \n" + "    a.IdMarcaAnterior, a.IdAutoActual, \n" + "    Date_Format(Solicitud, '%Y-%m-%d %H:%i') As Solicitud,   " + " Case a.IdStatus \n" + "    WHEN 0 THEN 'Pendientes de Valuación' \n" + "    when 1 Then 'Revisión de Datos' \n" + "    when 2 Then 'Cita Programada' \n" + "    when 3 Then 'Valuaciones en Proceso' \n" + "    when 4 Then 'Toma Realizada' \n" + "    when 8 Then 'Toma de Auto Declinada por la Agencia' \n" + "    when 9 Then 'Propuesta primer intento ' \n" + "    when 10 Then (CASE p.Propuesta\n" + "                WHEN 1 THEN 'Propuesta primer intento'\n" + "                WHEN 2 THEN 'Propuesta segundo intento'\n" + "                WHEN 3 THEN 'Propuesta tercer intento'\n" + "                WHEN 4 THEN 'Propuesta cuarto intento'\n" + "                WHEN 5 THEN 'Propuesta quinto intento'\n" + "            END)     when 5 Then 'Propuestas Rechazadas por el Cliente' \n" + "    when 6 Then 'Valuaciones canceladas por el cliente' \n" + "    when 7 Then 'Auto Recibido' \n" + "    end As IdStatus \n" + "from \n" + getDealerDatabase() + ".valuacion a Left Join " + getDealerDatabase() + ".valuacionprecios p  " + " ON a.IdValuacion = p.IdValuacion, \n" + ""
          + getDealerDatabase() + ".prospectos b \n" + "where a.IdProspecto=b.IdProspecto\n" + " and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' ";

        if (isValidParameter("filtroValuacion"))
            {
            if ("totalesValuacion".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += "  ";
                }
            else if ("solicitadas".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='0'  ";
                }
            else if ("status1".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='1' ";
                }
            else if ("status2".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='2' ";
                } else if ("status3".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='3' ";
                } else if ("status4".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='4' ";
                } else if ("status8".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='8' ";
                } else if ("status109".equals(getParameter("filtroValuacion")) || "status10".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus IN ('9', '10') ";

                if ("1".equals(getParameter("IdPropuesta")))
                    {

                    consultaSQL += " and p.propuesta IN ( '0', '1')";

                    }
                else if (!"".equals(getParameter("IdPropuesta")))
                    {
                    // the proposal number is numeric; only digits go into the SQL literal
                    String idPropuesta = getParameter("IdPropuesta");
                    if (idPropuesta != null && idPropuesta.matches("\\d+"))
                        {
                        consultaSQL += " and p.propuesta = '" + idPropuesta + "'";
                        }
                    else
                        {
                        consultaSQL += " and 1 = 0";
                        }

                    }

                } else if ("status5".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='5' ";
                } else if ("Cancelaciones".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='6' ";
                } else if ("autoRecibido".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='7' ";
                }

            } else
            {
            consultaSQL += " ";
            }

        consultaSQL += " and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";

        return consultaSQL;

        }

protected Grid getValuacionesGrid()
        {
        Grid grid = new Grid("ValuacionesGrid", "Seleccione para ver información detallada", true);
        grid.addColumn("IdValuacion", "IdValuacion", 0d);
        grid.addColumn("IdProspecto", "IdProspecto", 0d);
        grid.addColumn("count", "#", 30d);
        if (getSessionBoolean("HabilitarFlotillas"))
            {
            grid.addColumn("Empresa", "Empresa", 260d);
            }
        grid.addColumn("Prospecto", "Prospecto", 260d);
        grid.addColumn("Marca", 180d);
        grid.addColumn("Auto", 130d);
        grid.addColumn("Fecha<Br>Solicitud", CommonConstants.AlignType.Center, 120d);
        grid.addColumn("Status", CommonConstants.AlignType.Center, 130d);

        if (!"1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")))
            {
            grid.addColumn("Ficha De Valuación", CommonConstants.AlignType.Center, 130d, getURL("dashboard/valuador/fichavaluacion.html?nuevos=1"), CommonConstants.TargetType.Submit);
            }

        grid.setSelecionContainer("ValuacionesGridPreview");
        grid.setSelectionURL(getURL("/dashboard/summary/valuaciones.html?UrlReturn=Dash"));
        grid.setShowPreview(true);

        grid.setRequired(false);

        return grid;
        }

public Grid processDetailValuaciones()
        {
        Grid grid = getValuacionesGrid();

        try
            {
            ConnectionManager valuacionDetail = new ConnectionManager(getServerPoolName());

            try
                {
                if (valuacionDetail.executeQuery(this.getDetailValuaciones()))
                    {
                    int count = 1;

                    while (valuacionDetail.next())
                        {

                        Marcas marcas;
                        Autos auto;

                        if (valuacionDetail.getString("IdAutoActual").length() > 0 || valuacionDetail.getString("IdMarcaAnterior").length() > 0)
                            {
                            marcas = new Marcas(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
                            auto = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
                            auto.search("IdAuto = '" + valuacionDetail.getString("IdAutoActual") + "'");
                            marcas.search("IdMarca='" + auto.getValue("IdMarca") + "'");
                            }
                        else
                            {
                            ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                            prospectosTipoNegocio.search("IdProspecto='" + valuacionDetail.getString("IdProspecto") + "' and IdProceso='" + valuacionDetail.getString("IdValuacion") + "'");
                            Productos productos = new Productos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
                            productos.search("IdProducto='" + prospectosTipoNegocio.getValue("IdProducto") + "'");
                            marcas = new Marcas(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
                            auto = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
                            auto.search("IdAuto = '" + productos.getValue("IdAuto") + "'");
                            marcas.search("IdMarca='" + productos.getValue("IdMarca") + "'");
                            }

                        ValuacionPrecios valuacionprecios = new ValuacionPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
                        valuacionprecios.search("IdValuacion ='" + valuacionDetail.getString("IdValuacion") + "'");

                        grid.addRow();

                        grid.setValue(valuacionDetail.getString("IdValuacion"));
                        grid.setValue(valuacionDetail.getString("IdProspecto"));
                        grid.setValue(count);
                        if (getSessionBoolean("HabilitarFlotillas"))
                            {
                            grid.setValue(valuacionDetail.getString("Empresa"));
                            }
                        grid.setValue(valuacionDetail.getString("Prospecto"));
                        grid.setValue(marcas.getValue("Nombre"));
                        grid.setValue(auto.getValue("Nombre"));
                        grid.setValue(valuacionDetail.getString("Solicitud"));

                        if ("Propuesta en Negociación".equals(valuacionDetail.getString("IdStatus")))
                            {
                            switch (valuacionprecios.getValue("Propuesta"))
                                {
                                case "1":
                                    grid.setValue("Propuesta primer intento");
                                    break;
                                case "2":
                                    grid.setValue("Propuesta segundo intento");
                                    break;
                                case "3":
                                    grid.setValue("Propuesta tercer intento");
                                    break;
                                case "4":
                                    grid.setValue("Propuesta cuarto intento");
                                    break;
                                case "5":
                                    grid.setValue("Propuesta quinto intento");
                                    break;
                                default:
                                    break;
                                }

                            }
                        else
                            {
                            grid.setValue(valuacionDetail.getString("IdStatus"));
                            }

                        grid.setValue("Ver Valuación");

                        count++;
                        }
                    }
                } catch (Exception e)
                {
                this.registerError("processDetailValuaciones.ConnectionManager", e);
                }

            valuacionDetail.close();
            } catch (Exception e)
            {
            this.registerError("processDetailValuaciones", e);
            }

        return grid;
        }

public SummaryView getSummaryProspectosActivosCaptacion()
        {

        SummaryView summary = new SummaryView("ValuacionesCaptacionSummary");

       
        int metaCaptacion = getMetaCaptacion();
        int dias = getDiasLaborales();
        double prospectos = getProspectosCaptacion();
        double captacion = metaCaptacion * dias;

        summary.addTable("Captación");
        summary.addTableHeader("Concepto", 60d);
        summary.addTableHeader("#", CommonConstants.AlignType.Right, 20d);

        summary.addTableRow();
        summary.addTableData("Meta Captación");
        summary.addTableData(getDecimalFormat(captacion));

        summary.addTableRow();
        summary.addTableData("Prospectos");
   
		summary.addTableData(getDecimalFormat(prospectos));

        summary.addTableRow();
        summary.addTableData("Absorción");
        if(captacion  == 0)
            {
            summary.addTableData(getPercentFormat(0.0));
            }
        else
            {
            summary.addTableData(getPercentFormat((prospectos / captacion), 1));
            }
        

        return summary;
        }



public SummaryView getSummaryProspectosActivosVentas()
        {

        SummaryView summary = new SummaryView("ValuacionesVentasSummary");

       
        double metaVenta = getMetaDeVenta();
       
        double venta = getVenta();

        summary.addTable("Ventas");
        summary.addTableHeader("Concepto", 60d);
        summary.addTableHeader("#", CommonConstants.AlignType.Right, 20d);

        summary.addTableRow();
        summary.addTableData("Meta De Venta");
        summary.addTableData(getDecimalFormat(metaVenta));

        summary.addTableRow();
        summary.addTableData("Ventas");
		summary.addTableData(getDecimalFormat(venta));

        summary.addTableRow();
        summary.addTableData("Absorción");
        if (metaVenta == 0)
            {
            summary.addTableData(getPercentFormat(0.0));
            }
        else
            {
            summary.addTableData(getPercentFormat((venta / metaVenta), 1));
            }

        return summary;
        }

public int getMetaDeVenta()
        {
        int i = 0;

        int periodo = isValidParameter("yearProspectosActivos") ? getParameterInteger("yearProspectosActivos") : getCurrentYear();
        int mes = isValidParameter("mesProspectosActivos") ? getParameterInteger("mesProspectosActivos") : getCurrentMonth();

        String sqlMetaVenta = "SELECT  sum(Meta) as metaVenta FROM " + getDealerDatabase() + ".metaventa WHERE IdEjecutivo='" + getSessionValue("IdEjecutivo") + "' and periodo = '" + periodo + "' and mes ='" + mes + "';";

        ConnectionManager connectionMetaVenta = this.getConnectionManager(getServerPoolName());
        if (connectionMetaVenta.executeQuery(sqlMetaVenta))
            if (connectionMetaVenta.next())
                {
                i = connectionMetaVenta.getInt("metaVenta");
                }
        connectionMetaVenta.close();

        return i;
        }

public int getVenta()
        {
        int i = 0;

        int periodo = isValidParameter("yearProspectosActivos") ? getParameterInteger("yearProspectosActivos") : getCurrentYear();
        int mes = isValidParameter("mesProspectosActivos") ? getParameterInteger("mesProspectosActivos") : getCurrentMonth();

        String sqlMetaVenta = "SELECT count(IdVenta) as total FROM " + getDealerDatabase() + ".ventas WHERE IdEjecutivo='" + getSessionValue("IdEjecutivo") + "' and Year(Entrega)='" + periodo + "' and month(Entrega)='" + mes + "';";

        ConnectionManager connectionVenta = this.getConnectionManager(getServerPoolName());
        if (connectionVenta.executeQuery(sqlMetaVenta))
            if (connectionVenta.next())
                {
                i = connectionVenta.getInt("total");
                }
        connectionVenta.close();

        return i;
        }


//Metas de Captacion
public int getMetaCaptacion()
    {
    int i = 0;

    String sqlMetaVenta = "SELECT MetaCaptacion FROM " + getDealerDatabase() + ".ejecutivos where IdEjecutivo='" + getSessionValue("IdEjecutivo") + "';";

    ConnectionManager connectionMetaVenta = new ConnectionManager(getServerPoolName());
    if (connectionMetaVenta.executeQuery(sqlMetaVenta))
        if (connectionMetaVenta.next())
            {
            i = connectionMetaVenta.getInt("MetaCaptacion");
            }
    connectionMetaVenta.close();

    return i;
    }

//prospectos de captacion
public int getProspectosCaptacion()
    {
    int i = 0;

    int periodo = isValidParameter("yearProspectosActivos") ? getParameterInteger("yearProspectosActivos") : getCurrentYear();
    int mes = isValidParameter("mesProspectosActivos") ? getParameterInteger("mesProspectosActivos") : getCurrentMonth();

    String sqlMetaVenta = "SELECT count(IdProspecto) as totalProspectos FROM " + getDealerDatabase() + ".prospectos where IdPropietario='" + getSessionValue("IdEjecutivo") + "' and Year(PrimerContacto)='" + periodo + "' and month(PrimerContacto)='" + mes + "';";

    ConnectionManager connectionMetaVenta = new ConnectionManager(getServerPoolName());
    if (connectionMetaVenta.executeQuery(sqlMetaVenta))
        if (connectionMetaVenta.next())
            {
            i = connectionMetaVenta.getInt("totalProspectos");
            }
    connectionMetaVenta.close();

    return i;
    }

 //proceso DiasLaboralesDelPeriodoParaAnalisis
public int getDiasLaborales()    
 {
    int yearInicioCaptacion = getCurrentYear();
    int monthInicioCaptacion = getCurrentMonth();
    int dayInicioCaptacion = 1;
    int yearCaptacion = getCurrentYear();
    int monthCaptacion = getCurrentMonth();
    int dayCaptacion = getCurrentDay();

    String inicioCaptacion = yearInicioCaptacion + "-" + monthInicioCaptacion + "-" + dayInicioCaptacion;
    String finCaptacion = yearCaptacion + "-" + monthCaptacion + "-" + dayCaptacion;

    int i = 0;

    String ProcedureDiasHabiles = "Call sicopdb.DiasLaboralesDelPeriodoParaAnalisis('"+inicioCaptacion+"','"+finCaptacion+"')";

    ConnectionManager connectionMetaVenta = new ConnectionManager(getServerPoolName());
    if (connectionMetaVenta.executeQuery(ProcedureDiasHabiles))
        if (connectionMetaVenta.next())
            {
            i = connectionMetaVenta.getInt("DiasHabiles");
            }
    connectionMetaVenta.close();

    return i;
 }

   protected final HTMLDiv getTableViewProspectosActivosContainer() {
      HTMLDiv pivotTable = new HTMLDiv("ProspectosActivosTableViewContainer", "prospectosactivoscontainer", null,
              "display: block; height: 600px; overflow: auto; width: 100%;");
         
         pivotTable.add(initTableViewProspectosActivos(true));

      return pivotTable;
      }



private String getProspectosActivosDimensionsSentence(CALDEDEXCommonFragments.IndicadoresDashboard column, CALDEDEXCommonFragments.IndicadoresDashboard row) {
    return getProspectosActivosDimensionsSentenceBy(column, CALDEDEXCommonFragments.PeriodoDashboard.Completo) + " Order By Columna";
    }



    }
