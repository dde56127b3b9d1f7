package com.caldedex.web.common.ui.gadgets;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.web.common.ui.components.bdc.DiasBDC;
import com.caldedex.web.common.ui.components.bdc.TableViewDiasBDC;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds an expanded "Días BDC" gadget with a DiasBDC component, a filter row holding a date range
 * and a chart type choice, and a TableViewDiasBDC below. The default range starts 30 days before
 * the current date and ends at the current day plus one, and the search button submits to the
 * page's base URL.
 */
public class DiasCitasShowBDCGadget extends CommonGadget{
    
    public DiasCitasShowBDCGadget(String title, HttpServletRequest request){
        super("CitasShowBDCGadget", " Días BDC", true, request);
      super.add(new DiasBDC(request));
      Calendar inicioMenos30 = Calendar.getInstance();
      inicioMenos30.set(Calendar.YEAR, getCurrentYear());
      // Calendar months are zero-based, so one is subtracted from the current month before setting
      // it.
      inicioMenos30.set(Calendar.MONTH, getCurrentMonth() - 1);
      inicioMenos30.set(Calendar.DAY_OF_MONTH, getCurrentDay());
      // Calendar.add rolls across month and year ends, so 30 days back from the 10th of a month
      // lands in the previous month.
      inicioMenos30.add(Calendar.DATE, -30);
      SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        
      String inicioF = format1.format(inicioMenos30.getTime());  
      InputDate inicio = new InputDate("InicioCitasShow", "Del", inicioF);
      InputDate fin = new InputDate("FinCitasShow", "Al", getCurrentYear(), getCurrentMonth(), getCurrentDay() + 1);
      
      // The chart type starts empty, offering bar ("1") and area ("2").
      InputOptions tipoGrafica = new InputOptions("tipoGrafica", "Tipo de Gráfica", "", 2);
      tipoGrafica.addOption("1", "Barra");
      tipoGrafica.addOption("2", "Área");
      Button search = new Button("SearchCitasShow", this.getSystemImage("actions/filters.png"), "", "Permite aplicar los filtros proporcionados");
      search.submit("onclick", this.getURL(""), false);
      Layout filtro = new Layout();
      filtro.addRow();
      filtro.addCol("20%");
      filtro.add(inicio);
      filtro.addCol("20%");
      filtro.add(fin);
      // An empty 55% column pushes the search button to the right end of the first filter row.
      filtro.addCol("55%");
      filtro.addCol("5%");
      filtro.add(search);
      filtro.addRow();
      filtro.addCol("20%");
      filtro.add(tipoGrafica);
      filtro.addCol("80%");
      Layout dias = new Layout();
      dias.addRow();
      dias.addCol();
      dias.add(new TableViewDiasBDC(request, 5));
      this.topContainer.add(filtro);
      this.bottomContainer.add(dias);
      
    }
    
}
