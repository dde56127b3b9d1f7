package com.caldedex.web.pages.dashboard;

import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProspectosContactosMonitorBDCPage
    extends FormPage
{
  //-- Constructores --//
  public ProspectosContactosMonitorBDCPage(HttpServletRequest request, HttpServletResponse response)
    {
      // Invocamos al constructor del padre
      super(request, response, " ");
      
      // Anexamos los css para la página actual
      addLink(getStyle("grid.css"));
      addLink(getStyle("activity.css"));
      addLink(getStyle("calendar.css"));
      addLink(getStyle("toolbar.css"));
      addLink(getStyle("recordcard.css"));
      addLink(getStyle("tableview.css"));
      addLink(getStyle("tabs.css"));
      
      // Invocamos al proceso encargado de inicializar los componentes de la página
      initForm();
    }
  
  //-- Metodos privados --//
  private void initForm()
    {
      // Inicializamos el frame de la página
      initApplicationFrame("Prospectos", false, false);
      
      //-- Variables locales --//
      Layout row;
      
      // Creamos los objetos
      row = new Layout("100%", "100%");
      row = new Layout("100%", "100%");
      
      // Creamos las columnas del layout
      row.addRow();
      row.addCol();
      
      // Verificamos si esta habilitado el multiseguimiento
      if("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento")))
      {
        // Mostramos el monitor de seguimientos
        row.add(processDrillMonitorBDCGrid(getSentenceProspectosContactosMonitorBDCMS(true, "", true)));
      }else {
        // Informamos los datos de la colunma
        row.add(
            processDrillMonitorBDCGrid(
                getParameterBoolean("fueraDeSesion")?getSentenceProspectosContactosFueraDeSesionMonitorBDC(true):getSentenceProspectosContactosMonitorBDC(true, "", true))
            );
      }
      
      
      
      // Apuntamos al cuerpo de la página
      frame.add(row);
      
      // Desplegamos el contenido
      super.add(frame);
    }
}
