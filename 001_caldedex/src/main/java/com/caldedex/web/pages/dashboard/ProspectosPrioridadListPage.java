/*
 * Builds a page that shows the prospects of one priority record and, depending on the priority
 * type, one action button. getSentence looks up the prospectosprioridad row matching the
 * IdPrioridad parameter and hands its stored NombreVista and Sentencia values to
 * getSentenceProspectosPrioridadTipo. The resulting text feeds
 * processDrillProspectosPrioridadGrid, and initForm adds that grid, a back button and the
 * type-specific button to the frame before the frame is added to the page.
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProspectosPrioridadListPage
    extends FormPage
{
  //-- Constructores --//
  public ProspectosPrioridadListPage(HttpServletRequest request, HttpServletResponse response)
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
      
      // Informamos los datos de la colunma
      row.add(processDrillProspectosPrioridadGrid(getSentence()));
      
      // Apuntamos al cuerpo de la página
      frame.add(row);
      

      // Going back submits with refreshPrioridad=1, the flag RedirectDetailSesionesBDCPage
      // branches on to pick dashboard or workspace navigation instead of its session detail.
      frame
          .addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la p\u00e1gina anterior")
          .submit("onclick", getURL("/dashboard/redirect/detail/sesiones/bdc.html"), false)
          .addParameter("refreshPrioridad", 1);
      
      // Type 1 posts to the survey page, type 2 offers to confirm a service appointment and type 3
      // to complete a follow-up; any other value adds no action button, and only types 2 and 3
      // forward tipoPrioridad.
      if (getParameter("tipoPrioridad").equalsIgnoreCase("1"))
      {
        // IdPrioridad is forwarded only when getistablePrioridad() returns true; otherwise "0" is
        // sent in its place.
        frame
        .addButton(getSystemImage("actions/refresh.png"), "Iniciar Contacto", "Permite realizar encuesta", CommonConstants.ButtonsType.Default)
        .submit("onclick", getURL("dashboard/redirect/prioridad/encuentas.html"))
        .addParameter("IdPrioridad", (getistablePrioridad())?getParameter("IdPrioridad"):"0")
        .addParameter("IdEncuesta", getParameter("IdEncuesta"))
        
        ;
      }
      else if (getParameter("tipoPrioridad").equalsIgnoreCase("2"))
      {
        frame
        .addButton(getSystemImage("actions/refresh.png"), "Confirmar cita de Servicio", "Permite confirmar cita de Servicio", CommonConstants.ButtonsType.Default)
        .submit("onclick", getURL("dashboard/redirect/tipo/prioridad.html"))
        .addParameter("tipoPrioridad", getParameter("tipoPrioridad"))
        .addParameter("IdPrioridad", (getistablePrioridad())?getParameter("IdPrioridad"):"0")
        .addParameter("IdEncuesta", getParameter("IdEncuesta"))
        
        ;
      }
      else if (getParameter("tipoPrioridad").equalsIgnoreCase("3"))
      {
        frame
        .addButton(getSystemImage("actions/refresh.png"), "Cumplir seguimiento", "Permite cumplir seguimiento", CommonConstants.ButtonsType.Default)
        .submit("onclick", getURL("dashboard/redirect/tipo/prioridad.html"))
        .addParameter("tipoPrioridad", getParameter("tipoPrioridad"))
        .addParameter("IdPrioridad", (getistablePrioridad())?getParameter("IdPrioridad"):"0")
        .addParameter("IdEncuesta", getParameter("IdEncuesta"))
        
        ;
      }
     
      
      
      // Desplegamos el contenido
      super.add(frame);
      
    }
  
  /**
   * Returns an empty string when no priority row matches or when opening or querying the
   * connection throws, in which case the error is logged and that empty text is what the grid
   * receives; the connection is closed after the inner query whether or not it failed.
   */
  protected String getSentence()
  {
    //-- Variables locales --//
    ConnectionManager connectionManager;
    String query;
    
    // Creamos los objetos
    query = "";
    
    try
    {
      // Creamos el objeto de conexion
      connectionManager = new ConnectionManager(getServerPoolName());
      
      // Validamos la informacion
      try
      {
        //-- Consultamos la linea
        if (connectionManager.executeQuery(""
            + "SELECT "     + "\n"
            + "\t* "     + "\n"
            + "FROM "     + "\n"
            +   getDealerDatabase()+".prospectosprioridad"     + "\n"
            + "WHERE "     + "\n"
            + "\tIdPrioridad='"+escapeSql(getParameter("IdPrioridad"))+"'"     + "\n"
            + "; "
            + "") && connectionManager.next())
        {
          // Integramos la sentencia
          query = getSentenceProspectosPrioridadTipo( 
              true
              ,""
              ,true
              ,""
              ,connectionManager.getString("NombreVista") //Nombre de la vista
              ,connectionManager.getString("Sentencia") //Sentencia
              );
          
        }
      }
      catch (Exception ex)
      {
        // Registramos el error
        registerError("getSentence.ConnectionManager", ex);
      }
      
      // Cerramos la base de datos
      connectionManager.close();
    }
    catch (Exception ex)
    {
      // Registramos el error
      registerError("getSentence", ex);
    }
    
    // Retornamos informacion
    return query;
  }
  
  /**
   * Doubles backslashes and single quotes and passes null through; its result is placed between
   * quotes in the IdPrioridad filter.
   */
  private static String escapeSql(String value)
  {
    if (value == null)
      return null;
    return value.replace("\\", "\\\\").replace("'", "''");
  }

}
