/*
 * Builds a page that lists one owner's scheduled follow-ups whose daily visit record has status N
 * or R within a date range, shown as a single grid inside the application frame. The constructor
 * adds the stylesheets and calls initForm, which places the grid from
 * processDrillProspectosPrioridadGrid into one layout cell. That method runs the SQL text from
 * getSentence, which takes the range and the owner from request parameters, and adds one grid row
 * per result row into the columns set up by getProspectosGrid. getSentenceProspectosPrioridadTipo
 * builds a separate query for today's pending visits.
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProspectosNoShowListPage extends FormPage
{
	//-- Constructores --//
	public ProspectosNoShowListPage(HttpServletRequest request, HttpServletResponse response)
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
		// The grid is built and filled during initForm, so the query runs while the page is being
		// constructed.
		row.add(processDrillProspectosPrioridadGrid());
		// Apuntamos al cuerpo de la página
		frame.add(row);  
		// Desplegamos el contenido
		super.add(frame);
	}
	
	/**
	 * Returns the SELECT text for the no-show list; if building it throws, the error is logged and
	 * an empty string is returned.
	 */
	protected String getSentence()
	{
		//-- Variables locales --//
		ConnectionManager connectionManager;
		String query="";
		String sentencia ="";
		// Validamos los parametros
		int inicioAnio =isValidParameter("InicioMonitorCitasBDCYear")?getParameterInteger("InicioMonitorCitasBDCYear"):getCurrentYear();
		int inicioMes = isValidParameter("InicioMonitorCitasBDCMonth")?getParameterInteger("InicioMonitorCitasBDCMonth"):getCurrentMonth();
		int inicioDia = isValidParameter("InicioMonitorCitasBDCDay")?getParameterInteger("InicioMonitorCitasBDCDay"):1;
		int finalAnio = isValidParameter("FinMonitorCitasBDCYear")?getParameterInteger("FinMonitorCitasBDCYear"):getCurrentYear();
		int finalMes = isValidParameter("FinMonitorCitasBDCMonth")?getParameterInteger("FinMonitorCitasBDCMonth"):getCurrentMonth();
		// The end date defaults to today, so the default range covers the current month up to
		// today.
		int finalDia = isValidParameter("FinMonitorCitasBDCDay")?getParameterInteger("FinMonitorCitasBDCDay"):getCurrentDay();
		//Armamos los parametros
		String inicio = inicioAnio+"-"+inicioMes+"-"+inicioDia;
		// Parts are joined without zero padding, so month 3 and day 7 give "...-3-7" rather than
		// "...-03-07".
		String fin = finalAnio+"-"+finalMes+"-"+finalDia;
		// Armamos la sentencia
		try
		{
			// Creamos el objeto de conexion
			connectionManager = new ConnectionManager(getServerPoolName());
			// Joins follow-ups to executives, prospects and the day's visit records, keeping only
			// visits with status N or R that point at the same follow-up and at the executive who
			// owns the prospect; EstaCumplida reads 'No' when Cumplida's year is 1900, and the
			// 00:00:00 and 23:59:59 times make both end days inclusive.
			sentencia = ""+
					"Select " +
					"  Day(a.Programada) As Day, a.IdProspecto, Prospecto, a.IdSeguimiento, a.IdTipoActividad, a.IdTipoActividadDetalle, a.Programada,   " +
					"Date_Format(a.Programada, '%H:%i:%s') As MomentoHora, Date_Format(a.Programada, '%Y-%m-%d %H:%i') As ProgramadaFormat,   " +
					"a.Periodo, a.Mes, a.Dia, a.Hora, a.Minuto, a.Segundo, a.Auto, a.TipoActividad, a.TipoActividadDetalle, Case When Year(a.Cumplida) = 1900 Then 'No' Else 'Si' End As EstaCumplida,   " +
					"a.Observaciones, a.TipoSeguimiento, b.IdEjecutivo, a.Ejecutivo From "+
					 getDealerDatabase()+".ListaDeSeguimientos a, "+
					 getDealerDatabase()+".Ejecutivos b, "+
					 getDealerDatabase()+".Prospectos c, "+
					 getDealerDatabase()+".prospectosvisitasdeldia d "+
					"Where a.IdProspecto = c.IdProspecto And b.IdEjecutivo = c.IdPropietario And  " +
					"a.IdProspecto = d.IdProspecto And b.IdEjecutivo = d.IdEjecutivo And  " +
					" a.Programada Between '"+inicio+" 00:00:00' And '"+fin+" 23:59:59'  and (d.Status='N' or d.Status='R') And d.IdSeguimiento = a.IdSeguimiento  " +
					" and c.IdPropietario='"+escapeSql(getParameter("IdPropietario"))+"'  "+
					"";
			// Cerramos la base de datos
			connectionManager.close();
		}
		catch (Exception ex)
		{
			// Registramos el error
			registerError("getSentence", ex);
		}
		return sentencia;
	}
	
	/**
	 * A failure while running or reading the query is logged and the connection is still closed,
	 * and a failure to open the connection is logged as well, so the caller always gets a grid,
	 * possibly with no rows.
	 */
	public Grid processDrillProspectosPrioridadGrid()
    {
      //-- Variables locales --//
      ConnectionManager prospectosDestacados;
      Grid grid;
      HTMLTable overlay;
      
      // Creamos los objetos
      grid = getProspectosGrid();
      overlay = new HTMLTable(null, null, null, "height: 24%; width: 24%;");
      
      try
      {
        // Creamos la conexion a la base de datos
        prospectosDestacados = getConnectionManager(getServerPoolName());
        
        // Validamos la informacion
        try
        {
          //-- Variables locales --//
          int count;
          
          // executeQuery reports success as a boolean; the rows are then walked with next(), and
          // each result row adds exactly one grid row.
          if (prospectosDestacados.executeQuery(getSentence()))
            for (count = 1; prospectosDestacados.next(); count++)
            {
              // Actualizamos el acumulador
              total += 1;
              
              // Actualizamos el grid
              grid.addRow();
              
              // Informamos los datos del grid
              grid.setValue(prospectosDestacados.getString("Prospecto"));
              // Six values are set per row in the order the six columns were added in
              // getProspectosGrid, so adding, removing or reordering a value here needs the same
              // change there.
              grid.setValue(prospectosDestacados.getString("Programada"));
              grid.setValue(prospectosDestacados.getString("Auto"));
              grid.setValue(prospectosDestacados.getString("TipoActividad"));
              grid.setValue(prospectosDestacados.getString("TipoActividadDetalle"));
              grid.setValue(prospectosDestacados.getString("Ejecutivo"));
            }
        }
        catch (Exception ex)
        {
          // Registramos el error
          registerError("processDrillProspectosPrioridadGrid.ConnectionManager", ex);
        }
        
        // Cerramos la base de datos
        prospectosDestacados.close();
      }
      catch (Exception ex)
      {
        // Registramos el error
        registerError("processDrillProspectosPrioridadGrid", ex);
      }
      
      // Retornamos informacion
      return grid;
    }
	
	/**
	 * Creates the ProspectosMonitorBDC grid with the nombrePrioridad parameter and six columns
	 * whose order must match the values written per row in processDrillProspectosPrioridadGrid.
	 */
	protected Grid getProspectosGrid()
    {
      //-- Variables locales --//
      Grid grid;
      
      // Creamos los objetos
      grid = new Grid("ProspectosMonitorBDC", getParameter("nombrePrioridad"), true);
      
      // Creamos las columnas del grid
      grid.addColumn("Prospecto", "Prospecto", 210d);
      grid.addColumn("Programada", "Programada", CommonConstants.AlignType.Left, 100d);
      grid.addColumn("Auto", "Auto", CommonConstants.AlignType.Left, 80d);
      grid.addColumn("Tipo Actividad Detalle", "Tipo Actividad Detalle", CommonConstants.AlignType.Left, 140d);
      grid.addColumn("Cumplida", "Detalle", CommonConstants.AlignType.Left, 100d);
      grid.addColumn("Ejecutivo", "Ejecutivo", CommonConstants.AlignType.Left, 210d);
      
      // Indicamos que el grid no es requerido
      grid.setRequired(false);
      
      // Retornamos la informacion
      return grid;
    }
	
	/**
	 * Builds the query for today's follow-ups that are still pending, meaning their Cumplida year
	 * is 1900.
	 */
	public String getSentenceProspectosPrioridadTipo(String sentencia)
  {
    //-- Variables locales --//
    String query;
    String tipo;

    
    
    
    // Creamos los objetos
    query = "";
    // Consultamos el tipo de actividad del monitor
    tipo=getParametroDeSistema("MonitorBDC", "Actividad");
    
    // The Visitas/TipoActividad system parameter is pasted unquoted inside IN (...), so it must
    // hold a comma-separated list that is valid SQL, for example 3,5.
    query = "" +
        "Select " +
        "  Day(a.Programada) As Day, a.IdProspecto, Prospecto, a.IdSeguimiento, a.IdTipoActividad, a.IdTipoActividadDetalle, a.Programada,   " +
        "Date_Format(a.Programada, '%H:%i:%s') As MomentoHora, Date_Format(a.Programada, '%Y-%m-%d %H:%i') As ProgramadaFormat,   " +
        "a.Periodo, a.Mes, a.Dia, a.Hora, a.Minuto, a.Segundo, a.Auto, a.TipoActividad, a.TipoActividadDetalle, Case When Year(a.Cumplida) = 1900 Then 'No' Else 'Si' End As EstaCumplida,   " +
        "a.Observaciones, a.TipoSeguimiento, b.IdEjecutivo, a.Ejecutivo From "+
         getDealerDatabase()+".ListaDeSeguimientos a, "+
         getDealerDatabase()+".Ejecutivos b, "+
         getDealerDatabase()+".Prospectos c "+
        "Where a.IdEjecutivo = b.IdEjecutivo And Year(a.Cumplida) = 1900 And  " +
        "a.IdProspecto = c.IdProspecto And b.IdEjecutivo = c.IdPropietario And  " +
        " a.Programada Between '" + getCurrentSQLDate() + " 00:00:00' And '" + getCurrentSQLDate() + " 23:59:59' AND "+
        " a.IdTipoActividad IN ("+getParametroDeSistema("Visitas", "TipoActividad")+")"+
        "  "+
        "";
    
    // Retornamos informacion
    return query;
  }
	
	/**
	 * Doubles every backslash and every single quote so the value can sit inside a quoted SQL
	 * literal, for example O'Neil becomes O''Neil; null is returned as null.
	 */
	private static String escapeSql(String value)
	{
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
}
