/*
 * Recalculates the penalty, proposal-price and profit figures of the legal checklist screen and
 * sends them back as script instructions that set field values, attributes and styles. Request
 * values are parsed into fields as the object is built. An optional step then rebuilds the
 * mechanical penalty from per-subcategory inputs. After that, the "accion" parameter picks one
 * branch: toggling a penalty row, validating and recomputing, closing the window, averaging
 * prices, or computing profit. Three of the five branches can end in realizaSumatoria, which reads
 * the parsed fields and writes the totals and the proposal ladder, with the
 * "Semaforo/HabilitarSemaforo" system parameter deciding which fields are written.
 */
package com.caldedex.web.pages.admin.dashboard.checklistlegal;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SetPenalizacionCheckBoxPage extends CALDEDEXCommonComponents {

	/**
	 * Running total of the legal penalty rows, accumulated by realizaSumatoria.
	 */
	Double sumaPenalizacionLegal = 0.00;
	/**
	 * These initializers run right after super(request, response), so request parameters are
	 * already readable. An empty value or one starting with "." becomes 0.00; otherwise thousands
	 * commas are stripped, e.g. "125,000.50" gives 125000.5. The "" test comes first, so substring
	 * never runs on an empty string.
	 */
	Double precioMercado = Double.parseDouble(!"".equals(getParameter("PrecioMercado")) && !".".equals(getParameter("PrecioMercado").substring(0, 1)) ? getParameter("PrecioMercado").replace(",", "") : "0.00");
	Double precioVenta = Double.parseDouble(!"".equals(getParameter("PrecioVenta")) && !".".equals(getParameter("PrecioVenta").substring(0, 1)) ? getParameter("PrecioVenta").replace(",", "") : "0.00");
	/**
	 * Empty gives 0, and commas are stripped.
	 */
	Double penalizacionLegal = Double.parseDouble("".equals(getParameter("PenalizacionLegal")) ? "0" : getParameter("PenalizacionLegal").replace(",", ""));
	/**
	 * May be replaced by the subcategory sum in the constructor before any branch reads it.
	 */
	Double penalizacionMecanica = Double.parseDouble("".equals(getParameter("PenalizacionMecanica")) ? "0" : getParameter("PenalizacionMecanica").replace(",", ""));
	/**
	 * Entered as a whole percentage and turned into a fraction, e.g. "10" becomes 0.10; empty
	 * becomes 0.
	 */
	Double valorPorcentajeNegociacion = Double.parseDouble(getParameter("PorcentajeNegociacion").equals("") ? "0" : getParameter("PorcentajeNegociacion")) /100;
	/**
	 * Allowed penalty percentage, compared in realizaSumatoria with the computed one.
	 */
	Double porcentajePenalizacionEstablecido = Double.parseDouble("".equals(getParameter("PorcentajePenalizacionEstablecido")) ? "0" : getParameter("PorcentajePenalizacionEstablecido"));
	/**
	 * Missing or invalid values default to 0. With accion 0 no switch branch runs, and checkBox 0
	 * matches no row because rows are numbered from 1.
	 */
	int totalDatos = isValidParameter("totalDatos") ? Integer.parseInt(getParameter("totalDatos")) : 0;
	int checkBox = isValidParameter("CheckBox") ? Integer.parseInt(getParameter("CheckBox")) : 0;
	int accion = isValidParameter("accion") ? Integer.parseInt(getParameter("accion")) : 0;

  /**
   * All work happens in the constructor: first the optional mechanical-penalty rebuild, then the
   * branch chosen by accion.
   */
  public SetPenalizacionCheckBoxPage( HttpServletRequest request, HttpServletResponse response ) {
    super( request, response );

    // Runs only when both flags equal "1". The mechanical penalty then becomes the sum of the
    // "penalizacion<IdSubcategoria>" inputs over every subcategory of every category, replacing
    // the submitted PenalizacionMecanica.
    if ("1".equals(getParametroDeSistema("Semaforo", "HabilitarSemaforo")) && "1".equals(getParametroDeSistema("CheckList", "MostrarCheckListUnificado"))) {
      double valor = 0;
      ConnectionManager command = getConnectionManager( getServerPoolName() );
      StringBuilder sb = new StringBuilder();
      sb.append("Select IdCategoria, Titulo From ").append(getDataBaseConfiguracion()).append(".Valuacioncategoria Order By Titulo");
      if (command.executeQuery( sb.toString())) {
        while(command.next()) {
          ConnectionManager detail = getConnectionManager( getServerPoolName() );
          // The inner query runs on its own ConnectionManager while the outer one walks the
          // categories.
          if (detail.executeQuery("Select IdSubcategoria, Titulo, Tipo, IdMarca From " + getDataBaseConfiguracion() + ".Subvaluacioncategoria Where IdCategoria = '" + command.getString("IdCategoria") + "' Order By Titulo")) {
            while(detail.next()) {
              double valorP = getParameterDouble("penalizacion" + detail.getString("IdSubcategoria"));
              valor += valorP;
            }
          }

          // Closed once per category, before the next category is read.
          detail.close();
        }
      }

      command.close();
      // Assigned before the switch so that realizaSumatoria uses the rebuilt value.
      penalizacionMecanica = valor;
    }

    switch( accion ) {
      case 1:
        // Action 1: checking the box re-enables the row's penalty and observation fields with
        // empty values, and unchecking disables them with a penalty of "0". Either way,
        // realizaSumatoria skips this row because checkBox equals its index, so its previously
        // submitted value is not counted.
        if (getParameter("CheckBoxPenalizacion" + checkBox).equals("on")) {
          getResponseScript().setAttributeTo("Penalizacion" + checkBox, "disabled", "");
          getResponseScript().setAttributeTo("Penalizacion" + checkBox, "value", "");
          getResponseScript().setAttributeTo("Observaciones" + checkBox, "disabled", "");
          getResponseScript().setAttributeTo("Observaciones" + checkBox, "value", "");
          realizaSumatoria();
        } else {
          getResponseScript().setAttributeTo("Penalizacion" + checkBox, "disabled", "disabled");
          getResponseScript().setAttributeTo("Penalizacion" + checkBox, "value", "0");
          getResponseScript().setAttributeTo("Observaciones" + checkBox, "disabled", "disabled");
          getResponseScript().setAttributeTo("Observaciones" + checkBox, "value", " ");
          realizaSumatoria();
        }
      break;

      case 2:
        // Action 2: both validations must pass before recomputing. The proposal count is checked
        // first, so its error is the one shown when both limits are exceeded.
        if(validateNumeroPropuestas()){
          if( validatePorcentajeNegociacion() ) {
            realizaSumatoria();

            // "ID" holds the name of the edited field. If that field reads as 0, it is blanked
            // instead.
            if( 0 == getParameterDouble( getParameter( "ID" ) ).doubleValue() ) {
              getResponseScript().setControlValue( getParameter( "ID" ), "" );
            }

          } else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle( "Detalle Check List Legal Detalle" );
            getResponseScript().addError( "El Porcentaje de Negociaci\u00f3n Excede los l\u00edmites Permitidos" );
            getResponseScript().showMessage();
          }
        } else {
          getResponseScript().cleanMessage();
          getResponseScript().setMessageTitle( "Detalle Check List Legal Detalle" );
          getResponseScript().addError( "El n\u00famero de Propuestas Excede los l\u00edmites Permitidos" );
          getResponseScript().showMessage();
        }
      break;
      case 4:
        // Action 4 closes the window the way it was opened: as a modal dialog unless
        // openDesktopPage is true.
        if( !getParameterBoolean("openDesktopPage") ) {
          getResponseScript().hideModalDialog();
        } else {
          getResponseScript().closeRequestDesktopPage();
        }
      break;

      case 5:
        // Action 5: mean of the parsed market and sale prices, e.g. 100000 and 120000 give 110000.
        getResponseScript().setControlValue( "PrecioPromedio", String.valueOf( getDecimalFormat( (precioMercado+precioVenta) / 2, 2 ) ) );
      break;

      case 6:
        // Action 6: the valuation's price record supplies "Propuesta", the proposal number used to
        // pick the PrecioPropuesta field.
        ValuacionPrecios valuacionprecios = new ValuacionPrecios( getDatasource( getServerPoolName() ), getDealerDatabase() );
        valuacionprecios.search( "IdValuacion='" + getParameter( "IdValuacion" ).replace( "\\", "\\\\" ).replace( "'", "''" ) + "'" );

        // With CalculoPropuesta, profit is measured against the price already typed in the
        // matching proposal field. A zero price blanks that field and ends the branch without any
        // styling.
        if (isValidParameter("CalculoPropuesta")) {
          if( 0 == getParameterDouble( "PrecioPropuesta" + valuacionprecios.getValue("Propuesta") ).doubleValue() ) {
            getResponseScript().setControlValue( "PrecioPropuesta" + valuacionprecios.getValue("Propuesta"), "" );
            break;
          }
          Double precioBasePropuesta = getParameterDouble("PrecioPropuesta" + valuacionprecios.getValue("Propuesta"));
          // Profit is sale price minus proposal price, then taken as a fraction of sale price,
          // e.g. 120000 and 105000 give 15000 and 0.125, shown as 12.5%.
          Double utilidad = getParameterDouble("PrecioVenta") - precioBasePropuesta;
          Double utilidadTotal = (utilidad / getParameterDouble("PrecioVenta"));
          Double utilidadTotalCalculo = ((utilidad / getParameterDouble("PrecioVenta")) * 100);
          Double utilidadTotalRedondado = utilidadTotalCalculo;
          // Limits in percent come from system parameters and default to 10 and 8 when empty.
          Double porcentajeNegociacionMax = "".equals(getParametroDeSistema("Utilidad", "UtilidadMaxima")) ? 10.0 : Double.parseDouble(getParametroDeSistema("Utilidad", "UtilidadMaxima"));
          Double porcentajeNegociacionMin = "".equals(getParametroDeSistema("Utilidad", "UtilidadMinima")) ? 8.0 : Double.parseDouble(getParametroDeSistema("Utilidad", "UtilidadMinima"));

          // Above the maximum gets the first style, below the minimum the second, and anything
          // else the third. A profit of exactly 0 falls to the third style here, unlike the branch
          // below. With 12.5% and the defaults, the first style applies.
          if (utilidadTotalRedondado > porcentajeNegociacionMax) {
            getResponseScript().setStyleTo("UtilidadObtenidaSTR", "color", "white");
            getResponseScript().setStyleTo("UtilidadObtenidaSTR", "backgroundColor", "#5EAB1F");
          } else if (utilidadTotalRedondado < porcentajeNegociacionMin && 0 != utilidadTotalRedondado) {
            getResponseScript().setStyleTo("UtilidadObtenidaSTR", "color", "white");
            getResponseScript().setStyleTo("UtilidadObtenidaSTR", "backgroundColor", "#e74c3c");
          } else {
            getResponseScript().setStyleTo("UtilidadObtenidaSTR", "color", "white");
            getResponseScript().setStyleTo("UtilidadObtenidaSTR", "backgroundColor", "#FFC300");
          }

          getResponseScript().setStyleTo("UtilidadObtenidaSTR", "fontWeight", "bold");
          getResponseScript().setControlValue( "UtilidadObtenida", getPercentFormat(utilidadTotal, 1) );
          getResponseScript().setControlValue( "UtilidadObtenidaSTR", getDecimalFormat(utilidad, 1) + "/" + getPercentFormat(utilidadTotal, 1) );
          break;
        }

        // Without CalculoPropuesta, the totals and the average price are refreshed first. A base
        // price is then built from the price chosen by "precioconsiderar".
        realizaSumatoria();
        getResponseScript().setControlValue( "PrecioPromedio", String.valueOf( getDecimalFormat( (precioMercado+precioVenta) / 2, 2 ) ) );

        // Stays 0 when precioconsiderar is absent or is not one of "0" to "3".
        Double precioConsiderar = 0.00;
        if(null != getParameter("precioconsiderar")) {
          switch( getParameter("precioconsiderar") ) {
            case "0":
              precioConsiderar = getParameterDouble("PrecioMercado");
            break;
            case "1":
              precioConsiderar = getParameterDouble("PrecioVenta");
            break;
            case "2":
              precioConsiderar = getParameterDouble("PrecioSolicitado");
            break;
            case "3":
              precioConsiderar = getParameterDouble("PrecioPromedio");
            break;
          }
        }

        // Chosen price plus bonuses minus total penalty, e.g. 110000 + 2000 - 8000 = 104000. These
        // are the submitted request values, not the ones realizaSumatoria just wrote into this
        // same response.
        Double precioBasePropuesta = (precioConsiderar + getParameterDouble("SumaBonificacion")) - getParameterDouble("TotalPenalizacion");
        Double utilidad = getParameterDouble("PrecioVenta") - precioBasePropuesta;
        Double utilidadTotal = (utilidad / getParameterDouble("PrecioVenta"));
        Double utilidadTotalCalculo = ((utilidad / getParameterDouble("PrecioVenta")) * 100);
        Double utilidadTotalRedondado = utilidadTotalCalculo;
        Double porcentajeNegociacionMax = "".equals(getParametroDeSistema("Utilidad", "UtilidadMaxima")) ? 10.0 : Double.parseDouble(getParametroDeSistema("Utilidad", "UtilidadMaxima"));
        Double porcentajeNegociacionMin = "".equals(getParametroDeSistema("Utilidad", "UtilidadMinima")) ? 8.0 : Double.parseDouble(getParametroDeSistema("Utilidad", "UtilidadMinima"));

        if (utilidadTotalRedondado > porcentajeNegociacionMax) {
          getResponseScript().setStyleTo("UtilidadObtenidaSTR", "color", "white");
          getResponseScript().setStyleTo("UtilidadObtenidaSTR", "backgroundColor", "#5EAB1F");
        } else if (utilidadTotalRedondado < porcentajeNegociacionMin) {
          getResponseScript().setStyleTo("UtilidadObtenidaSTR", "color", "white");
          getResponseScript().setStyleTo("UtilidadObtenidaSTR", "backgroundColor", "#e74c3c");
        } else {
          getResponseScript().setStyleTo("UtilidadObtenidaSTR", "color", "white");
          getResponseScript().setStyleTo("UtilidadObtenidaSTR", "backgroundColor", "#FFC300");
        }

        getResponseScript().setStyleTo("UtilidadObtenidaSTR", "fontWeight", "bold");
        // Formatted with 0 decimals here, against 1 decimal in the CalculoPropuesta branch.
        getResponseScript().setControlValue("UtilidadObtenida", getPercentFormat(utilidadTotal, 0));
        getResponseScript().setControlValue("UtilidadObtenidaSTR", getDecimalFormat(utilidad, 0) + "/" + getPercentFormat(utilidadTotal, 1));
        getResponseScript().setControlValue("PrecioBasePropuesta", getDecimalFormat(precioBasePropuesta, 0));
        // The result goes into the next proposal slot: the stored number plus one, or slot 1 when
        // no price record was found.
        int numeroPropuestasMostrar = valuacionprecios.isEmpty() ? 0 : Integer.parseInt(valuacionprecios.getValue("Propuesta"));
        numeroPropuestasMostrar++;
        getResponseScript().setControlValue("PrecioPropuesta" + numeroPropuestasMostrar, getDecimalFormat(precioBasePropuesta, 0));
      break;
    }
  }

  /**
   * Sums the legal penalty rows and combines them with the mechanical penalty and the bonuses. It
   * then writes the totals, the penalty percentage, the base price and the proposal ladder, and it
   * always returns true.
   */
  private boolean realizaSumatoria() {
  	// Rows 1 to totalDatos are read, skipping the row just toggled. Commas are removed, and empty
  	// or unparseable entries add nothing.
  	for (int i = 1; i <= totalDatos; i++) {
      if( checkBox != i ) {
        if (getParameter("Penalizacion" + i).replace(",", "").equals("")) {
          sumaPenalizacionLegal += 0;
        } else {
          try {
            sumaPenalizacionLegal += Double.parseDouble(getParameter("Penalizacion" + i).replace(",", ""));
          } catch (NumberFormatException nfe) { }
        }
      }
  	}

    // Falls back to 1 proposal when NumeroPropuestas is not an integer.
    int numeroPropuestas = 1;

    try {
      numeroPropuestas = Integer.parseInt(getParameter("NumeroPropuestas"));
    } catch (NumberFormatException nfe) {
    }

    // A NaN factor becomes 1.00, so the whole base counts as negotiation and Propuesta1 comes out
    // as 0.
    if (Double.isNaN(valorPorcentajeNegociacion)) {
      valorPorcentajeNegociacion = 1.00;
    }

  	Double sumaPenalizaciones = penalizacionMecanica + sumaPenalizacionLegal;
    Double sumaBonificaciones = isValidParameter("SumaBonificacion") ? getParameterDouble("SumaBonificacion") : 0.00;

  	// Example: market 100000, mechanical 5000, legal 3000 and bonuses 2000 give a base of 94000. A
  	// 10% negotiation gives 9400 and Propuesta1 84600, and the penalty percentage is
  	// 8000/100000*100 = 8.
  	Double precioPropuestoBase = ( precioMercado - sumaPenalizaciones ) + sumaBonificaciones;
  	Double valorNegociacion = precioPropuestoBase * valorPorcentajeNegociacion;
  	Double Propuesta1 = precioPropuestoBase - valorNegociacion;
  	Double porcentajePenalizacionCalculado = ( sumaPenalizaciones / precioMercado ) * 100;

  	// A market price of 0 makes the division NaN or infinite, so it is reported as 0.
  	if( Double.isNaN( porcentajePenalizacionCalculado ) || Double.isInfinite( porcentajePenalizacionCalculado ) ) {
  		porcentajePenalizacionCalculado = 0.00;
  	}

  	// With the semaphore on, TotalPenalizacion gets the combined total. The legal sum is written
  	// to both SumaPenalizacionLegal and PenalizacionLegal in either mode.
  	if (!getParametroDeSistema("Semaforo", "HabilitarSemaforo").equals("0")) {
  	  getResponseScript().setAttributeTo("TotalPenalizacion", "value", String.valueOf(getDecimalFormat(sumaPenalizaciones, 0)));
  	}

  	getResponseScript().setAttributeTo("SumaPenalizacionLegal", "value", String.valueOf(getDecimalFormat(sumaPenalizacionLegal, 0)));
  	getResponseScript().setAttributeTo("PenalizacionLegal", "value", String.valueOf(getDecimalFormat(sumaPenalizacionLegal, 0)));
  	getResponseScript().setAttributeTo("SumaPenalizacion", "value", String.valueOf(getDecimalFormat(sumaPenalizaciones, 0)));

  	// The negotiation amount and the penalty percentage are shown only when the semaphore is off.
  	if (getParametroDeSistema("Semaforo", "HabilitarSemaforo").equals("0")) {
  	  getResponseScript().setAttributeTo("valorPorcentajeNegociacion", "value",  String.valueOf(getDecimalFormat(valorNegociacion, 0)));
  	  getResponseScript().setAttributeTo("valorPorcentajeNegociacion", "value",  String.valueOf(getDecimalFormat(valorNegociacion, 0)));
    	getResponseScript().setAttributeTo("PorcentajePenalizacionCalculado", "value", String.valueOf(getDecimalFormat(porcentajePenalizacionCalculado, 2))+"%");
  	}

  	getResponseScript().setAttributeTo("PrecioBasePropuesta", "value",  String.valueOf(getDecimalFormat(precioPropuestoBase, 2)));

  	// One style applies when the computed percentage exceeds the allowed one or is negative, and
  	// the other applies otherwise; e.g. 8 against an allowed 10 takes the else style.
  	if(porcentajePenalizacionEstablecido < porcentajePenalizacionCalculado || porcentajePenalizacionCalculado < 0){
  		getResponseScript().setAttributeTo("PorcentajePenalizacionCalculado", "style",  "background-color:#e74c3c; width:80%; color:white");
  	}else{
  		getResponseScript().setAttributeTo("PorcentajePenalizacionCalculado", "style",  "background-color:#52BE80; width:80%; color:white");
  	}

  	// With the semaphore off, proposal 1 is the negotiated price; with it on, proposal 1 is the
  	// full base price.
  	if (getParametroDeSistema("Semaforo", "HabilitarSemaforo").equals("0")) {
  	  getResponseScript().setAttributeTo("PrecioPropuesta1", "value",  String.valueOf(getDecimalFormat(Propuesta1, 0)));
  	} else {
  	  getResponseScript().setAttributeTo("PrecioPropuesta1", "value",  String.valueOf(getDecimalFormat(precioPropuestoBase, 0)));
  	}

  	// Each further proposal adds an equal share of the negotiation amount. With 9400 and 3
  	// proposals the step is 3133.33, so proposal 2 is about 87733 and proposal 3 about 90867.
  	Double valorPartes = (valorNegociacion / numeroPropuestas);

  	// Covers slots 2 up to NumeroPropuestasMaxima. Slots beyond the requested count are zeroed and
  	// hidden only when the semaphore is off, and are left untouched otherwise.
  	for (int i = 2; i <= getParameterInteger("NumeroPropuestasMaxima"); i++) {
  	  if (i <= numeroPropuestas) {
    		if (getParametroDeSistema("Semaforo", "HabilitarSemaforo").equals("0")) {
    		  getResponseScript().setAttributeTo("DivPropuesta" + i, "style", "display: true");
    		}

    		getResponseScript().setAttributeTo("PrecioPropuesta" + i, "value", String.valueOf(getDecimalFormat(Propuesta1+(valorPartes * (i - 1)), 0))+"");
      } else {
        if (getParametroDeSistema("Semaforo", "HabilitarSemaforo").equals("0")) {
          getResponseScript().setAttributeTo("PrecioPropuesta" + i, "value", "0");
          getResponseScript().setAttributeTo("DivPropuesta" + i, "style", "display: none");
        }
      }
  	}

    return true;
  }

  /**
   * Scales the number, applies Math.rint and scales back, so exact halves go to the even
   * neighbour: 1.25 with 1 digit becomes 12.5, then 12, then 1.2.
   */
  private static double Redondear(double numero, int digitos) {
    int cifras = (int) Math.pow(10, digitos);
    return Math.rint(numero * cifras) / cifras;
  }

  /**
   * Compares the values as integers against the PorcentajeNegociacionMax and
   * PorcentajeNegociacionMin request values. Both checks always run, and either failure returns
   * false and writes the entered value back into the field.
   */
  private boolean validatePorcentajeNegociacion() {
    boolean validado = true;
    if( getParameterInteger( "PorcentajeNegociacion" ) > getParameterInteger( "PorcentajeNegociacionMax" ) ) {
      validado = false;
      getResponseScript().setAttributeTo("PorcentajeNegociacion", "value", getParameter( "PorcentajeNegociacion" ));
    }

    if( getParameterInteger( "PorcentajeNegociacion" ) < getParameterInteger( "PorcentajeNegociacionMin" ) ) {
      getResponseScript().setAttributeTo("PorcentajeNegociacion", "value", getParameter("PorcentajeNegociacion"));
      validado = false;
    }

    return validado;
  }

  /**
   * Same pattern for NumeroPropuestas. The lower bound of 1 is checked only when the parameter is
   * valid, so a missing value is judged by the maximum alone.
   */
  private boolean validateNumeroPropuestas() {
    boolean validado = true;
    if( getParameterInteger( "NumeroPropuestas" ) > getParameterInteger( "NumeroPropuestasMaxima" ) ) {
      validado = false;
      getResponseScript().setAttributeTo("NumeroPropuestas", "value", getParameter( "NumeroPropuestas" ));
    }

    if( isValidParameter("NumeroPropuestas") && getParameterInteger( "NumeroPropuestas") < 1 ) {
      validado = false;
      getResponseScript().setAttributeTo("NumeroPropuestas", "value", getParameter("NumeroPropuestas"));
    }

    return validado;
  }

}
