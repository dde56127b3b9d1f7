package com.caldedex.web.pages.prospectos.asignacion.digital;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;

import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class FormPage extends CALDEDEXCommonCodeUnified
{
	/**
	 * Crea y llena un componente de tipo Select con la información de la base de datos de autos
	 *
	 * @param prospecto		El objeto que es el prospecto digital
	 * @return				El objeto que es el select creado
	 */
	@SuppressWarnings({ "deprecation" })
	protected InputSelect getInputSelectAutosDemo(Prospectos prospecto)
	{
		String db 			= getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
		String pool			= getPoolNameBDC(prospecto.getValue("IdDistribuidor"));
		String pais			= getSessionValue("IdPais");
		InputSelect auto	= new InputSelect("IdProductoDemo", (pais.equalsIgnoreCase("AR") ? "Modelo" : "Auto"), (isValidParameter("IdProductoDemo") ? getParameter("IdProductoDemo") : ""), false);

		// Si nos solicitaron el tipo de autos demos por medio del parametro, se utiliza el valor del parametro
		// De otra forma, se usa el valor de una variable de la sesión (esto puede suceder pulsando cancelar en la misma pagina)
		// De otra forma se mostraran los autos demo

		String mostrarDemo = "";
		if (isValidParameter("MostrarDemo"))
			mostrarDemo = getParameter("MostrarDemo");
		else if (null != request.getSession().getAttribute("MostrarDemoRequest"))
			mostrarDemo = String.valueOf(request.getSession().getAttribute("MostrarDemoRequest"));

		// Creamos el objeto para consultar la base de datos y formar el objeto
		ConnectionManager command	= new ConnectionManager(pool);
		String s					= "Select VIN, Producto, Auto, Inicio, Fin, Intervalo From " + db + ".ListaDeInventariosAutosDemo Where EsAutoDemo " + (!mostrarDemo.isEmpty() ? (mostrarDemo.equalsIgnoreCase("0") ? "<>" : "=") : "<>") + " 0 And Activo <> 0 "
													+ " AND IdDistribuidor = '" + prospecto.getValue("IdDistribuidor") + "' Order By Auto, Producto";
		if(isStellantis()) {
			if(isValidParameter("IdProspecto"))
			{ //Desde Cargar Leads
				s			= "Select VIN, Producto, Auto, Inicio, Fin, Intervalo From " + db + ".ListaDeInventariosAutosDemo Where EsAutoDemo " + (!mostrarDemo.isEmpty() ? (mostrarDemo.equalsIgnoreCase("0") ? "<>" : "=") : "<>") + " 0 And Activo <> 0 "
						+ " AND IdDistribuidor = '" + prospecto.getValue("IdDistribuidor") + "' And IdAuto In("+getQueryMarcaSegmentacion(getInMarcasProspectos(getParameter("IdProspecto")))+") Order By Auto, Producto";
			} else { //Desde Inicio de Prospectos Digitales
				s			= "Select VIN, Producto, Auto, Inicio, Fin, Intervalo From " + db + ".ListaDeInventariosAutosDemo Where EsAutoDemo " + (!mostrarDemo.isEmpty() ? (mostrarDemo.equalsIgnoreCase("0") ? "<>" : "=") : "<>") + " 0 And Activo <> 0 "
						+ " AND IdDistribuidor = '" + prospecto.getValue("IdDistribuidor") + "' And IdAuto In(" + getQueryMarcaSegmentacion("select IdMarcaSegmentacion from "+ db + ".EjecutivosMarcas d, sicopdb.Marcas e where d.IdMarca = e.IdMarca and d.IdEjecutivo='"+getSessionValue("IdUsuario")+"'") + ") Order By Auto, Producto";
			}
		}

        if (command.executeQuery(s) == true)
        {
        	// Recorremos los registros
        	boolean isFirst	= true;
        	boolean primer		= true;
        	String nmAn			= "";
        	while (command.next() == true)
        	{
        		// Se obtienen los valores
        		String vl = command.getString("VIN");
        		String tx = command.getString("Producto");
        		String nm = command.getString("Auto");

        		// Se abre el grupo
        		if (nm.compareTo(nmAn) != 0)
        		{
        			nmAn = nm;
        			auto.openGroup(nm);
        		}

        		// Se crea el OPTION
        		boolean b = vl.equalsIgnoreCase((isValidParameter("IdProductoDemo") ? getParameter("IdProductoDemo") : ""));

    			// Siempre se selecciona el primero
        		if (b == true || isFirst == true) { isFirst = false; b = true; }
        		if (primer == true)
        		{
        			primer = false;
        		}
        		auto.addOption(vl, "(" + vl + ") - " + tx, b);
        	}

   		}
        auto.submit("onchange", getURL("/prospectos/asignacion/digital/assignprocess.html?agenda=1&idprospectoAgenda=" + prospecto.getValue("IdProspecto") ), false );
        // Se cierra la consulta y se devuelve el objeto
        command.close();
        return(auto);
	}
	
	/**
     * Consulta la tabla de ejecutivos en la base de datos y obtiene la informacion
	 * necesaria para la Tabla.
	 * Obtiene Ejecutivos Digitales que estan activos.
     *
     * @return						El objeto que tiene la información completa
     */
    protected Map<Integer, String> obtenerEjecutivosActivos(Prospectos prospecto) 
    {
    	// Se crea el objeto con los datos
    	Map<Integer, String> ejecutivos = new HashMap<>();
    	String baseDeDatos				= getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
        String pool						= getPoolNameBDC(prospecto.getValue("IdDistribuidor"));

        ConnectionManager cnn			= new ConnectionManager(pool);
        try 
        {
            String query = "SELECT idejecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Nombre  FROM " + baseDeDatos + ".ejecutivos WHERE Digital = 1 AND Activo = 1;"; 
                            
            cnn.executeQuery(query);
            while(cnn.next()) 
            {
            	int id			= cnn.getInt("idejecutivo");
                String nombre	= cnn.getString("Nombre");
                ejecutivos.put(id, nombre);
            }
            cnn.close();
        }
        catch (Exception e) 
        {
        	// Cerramos el objeto
        	cnn.close();
        }
        return ejecutivos;
    }

/**
	 * Genera la lista de horarios disponibles para los ejecutivos (30 minutos)
	 * Organiza los horarios diarios de 9 a 19
	 * 
	 * @param idsEjecutivos
	 * @return horariosDisponibles
	 */
	protected Map<Integer, List<LocalDateTime>> generarHorariosDisponibles(List<Integer> idsEjecutivos)
	{
		Map<Integer, List<LocalDateTime>> horariosDisponibles = new HashMap<>();

		// Hora actual
		LocalDateTime now				= LocalDateTime.now();
		// Hora de inicio: 9 AM del día actual
		LocalDateTime start				= now.truncatedTo(ChronoUnit.DAYS).withHour(9);
		// Hora de fin: 7 PM a los 15 días
		LocalDateTime end				= start.plusDays(15).withHour(19);

		// Ajustar la hora actual al siguiente periodo de 30 minutos
		if (now.getMinute() >= 30) 
		{
			now = now.plusHours(1).withMinute(0);
		} 
		else if (now.getMinute() > 0)
		{
			now = now.withMinute(30);
		}

		for (Integer idEjecutivo : idsEjecutivos) 
		{
			List<LocalDateTime> horarios	= new ArrayList<>();
			// Empezar desde la hora actual si está dentro del rango, de lo contrario desde la hora de inicio
			LocalDateTime fechaInicial		= (now.isAfter(start) && now.isBefore(end)) ? now : start;
			// Iterar cada 30 minutos entre fecha inicial y fecha final
			for (LocalDateTime fecha		= fechaInicial; fecha.isBefore(end); fecha = fecha.plusMinutes(30)) 
			{
				if (fecha.toLocalDate().equals(now.toLocalDate())) 
				{ // Verifica si la fecha es hoy
					if (fecha.getHour() < 19) 
					{ // No incluye 19:00
						horarios.add(fecha);
					}
				} 
				else if (fecha.getHour() >= 9 && fecha.getHour() < 19)
				{ // No incluye 19:00
					horarios.add(fecha);
				}
			}
			horariosDisponibles.put(idEjecutivo, horarios);
		}
		return horariosDisponibles;
	}

	/**
     * Obtiene los horarios ocupados por los ejecutivos de la base de datos
     *
     * @param prospecto				El objeto Prospecto
     * @return horariosOcupados
     */
	protected Map<Integer, List<LocalDateTime>> obtenerHorariosOcupados(Prospectos prospecto) 
    {
    	Map<Integer, List<LocalDateTime>> horariosOcupados	= new HashMap<>();
        
        String baseDeDatos									= getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
        String pool											= getPoolNameBDC(prospecto.getValue("IdDistribuidor"));

        try 
        {
        	String query = "SELECT DISTINCT e.idejecutivo,Concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) As Ejecutivo "
					+ ", case when s.Programada is null then '' else s.Programada end as FechaOcupada " 
					+ "FROM " + baseDeDatos +".ejecutivos e "
					+ "LEFT JOIN " + baseDeDatos +".seguimientos s "
					+ "ON e.idejecutivo = s.idpropietario "
					+ "AND s.Programada >= NOW() AND s.Programada < CURDATE() + INTERVAL 20 DAY "
					+ "AND YEAR(s.cumplida) = '1900' " 
					+ "WHERE e.Digital = 1 AND e.Activo = 1;";

        	ConnectionManager cnn = new ConnectionManager(pool);
            cnn.executeQuery(query);
        	while(cnn.next()) 
        	{
        		int id					= cnn.getInt("idejecutivo");
        		Timestamp timestamp		= cnn.getTimestamp("FechaOcupada");
        	    LocalDateTime fechaOcupada = timestamp.toLocalDateTime();
        	    horariosOcupados.computeIfAbsent(id, k -> new ArrayList<>()).add(fechaOcupada);        	
        	}
        	cnn.close();
        } 
        catch (Exception e)
        {
        	
        }
        return horariosOcupados;
    }

    /**
     * Obtiene los horarios ocupados por los ejecutivos de la base de datos y tambien las horas de entrada y salida configuradas en Usuarios
     *
     * @param prospecto
     * @return horariosOcupados
     */
	protected Map<Integer, List<LocalDateTime>> obtenerHorariosOcupadosConHorasDeSalida(Prospectos prospecto) 
    {
		Map<Integer, List<LocalDateTime>> horariosOcupados	= new HashMap<>();
        
        String baseDeDatos									= getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
        String pool											= getPoolNameBDC(prospecto.getValue("IdDistribuidor"));
        ConnectionManager cnn								= null;
      
        try 
        {
            Map<Integer, LocalTime> horariosEntrada				= new HashMap<>();

        	Map<Integer, LocalTime> horariosSalida				= new HashMap<>();

        	
        	//Obtenemos horarios de entrada y salida de usuarios
        	String queryHorariosSalida	  = "select u.idusuario,u.nombre,MAKETIME(agendainicio, 0, 0) as horaentrada,MAKETIME(agendafin,0,0) as horadesalida "
        							  + "from sicopdb.usuarios u,"+ baseDeDatos + ".ejecutivos e  where u.idusuario=e.idejecutivo and  "
        							  + "u.IdBaseDeDatos='"+ prospecto.getValue("IdDistribuidor") +"' and  e.Digital = 1 AND e.Activo = 1 ;";
        	cnn = new ConnectionManager(pool);

            cnn.executeQuery(queryHorariosSalida);
            
        	while(cnn.next()) 
        	{
        		int id					= cnn.getInt("u.idusuario");

        		Time time				= cnn.getTime("horadesalida"); 
        		Time timeEntrada		= cnn.getTime("horaentrada");
        	    LocalTime horaSalidad	= time.toLocalTime(); 
        	    LocalTime horaEntradad	= timeEntrada.toLocalTime();
        	    horariosSalida.put(id, horaSalidad);
        	    horariosEntrada.put(id, horaEntradad);
        	    
////////////////////////////Aqui vamos para agregar a map los horario de bloqueo de entrada///////////////////////////////////
                
        	    LocalTime horaEntrada = horariosEntrada.get(id);
        	 // Bloquear horas anteriores a la hora de entrada
                if (horaEntrada != null)
                {
                    LocalDate hoy 				= LocalDate.now();
                    LocalDate enDosSemanas 		= hoy.plusDays(16); // 16 días a partir de hoy
                    LocalDateTime tiempoActual	= LocalDateTime.now().withHour(9).withMinute(0).withSecond(0);

                    for (LocalDate fecha = hoy; fecha.isBefore(enDosSemanas); fecha = fecha.plusDays(1)) {
                        // Iterar medias horas desde las 09:00 hasta la horaEntrada del ejecutivo
                        while (tiempoActual.isBefore(fecha.atTime(horaEntrada.getHour(), 0))) {
                            horariosOcupados.computeIfAbsent(id, k -> new ArrayList<>()).add(tiempoActual);
                            tiempoActual = tiempoActual.plusMinutes(30);
                        }

                        // Reiniciar la hora actual para el siguiente día
                        tiempoActual = tiempoActual.plusDays(1).withHour(9).withMinute(0).withSecond(0);
                    }
                }
                ////////////////////////////Aqui vamos para agregar a map los horario de bloqueo de salida///////////////////////////////////
                LocalTime horaSalida = horariosSalida.get(id);
                if (horaSalida != null) {
                    // Bloquear horas posteriores a la última hora de salida
                    LocalDate hoy 			= LocalDate.now();
                    LocalDate enDosSemanas 	= hoy.plusDays(16); // 16 días a partir de hoy

                    for (LocalDate fecha = hoy; fecha.isBefore(enDosSemanas); fecha = fecha.plusDays(1)) {
                        // Iterar medias horas desde la última hora de salida hasta las 19:00
                        LocalDateTime tiempoActual = fecha.atTime(horaSalida);
                        while (tiempoActual.isBefore(fecha.atTime(19, 0))) {
                            horariosOcupados.computeIfAbsent(id, k -> new ArrayList<>()).add(tiempoActual);
                            tiempoActual = tiempoActual.plusMinutes(30);
                        }
                    }
                }
        	
        	}
            
        	//Obtenemos ocupaciones en ejecutivos
        	String query = "SELECT DISTINCT e.idejecutivo, Concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) As Ejecutivo, "
        			     + "case when s.Programada is null then '' else s.Programada end as FechaOcupada "
        			     + "FROM " + baseDeDatos + ".ejecutivos e "
        			     + "LEFT JOIN " + baseDeDatos + ".seguimientos s "
        			     + "ON e.idejecutivo = s.idpropietario "
        			     + "AND s.Programada >= NOW() AND s.Programada < CURDATE() + INTERVAL 20 DAY "
        			     + "AND YEAR(s.cumplida) = '1900' "
        			     + "WHERE e.Digital = 1 AND e.Activo = 1;";

            cnn.executeQuery(query);

            	while (cnn.next()) 
            	{
            	    int id = cnn.getInt("idejecutivo");
            	    Timestamp timestamp = cnn.getTimestamp("FechaOcupada");

            	    if (timestamp != null) {
            	        LocalDateTime fechaOcupada = timestamp.toLocalDateTime();
            	        horariosOcupados.computeIfAbsent(id, k -> new ArrayList<>()).add(fechaOcupada);
            	    }
            	}
            cnn.close();
        } 
        catch (Exception e)
        {
        	System.out.println(""+e.toString());
        	cnn.close();
        }
        finally{cnn.close();}
        cnn.close();
        return horariosOcupados;
    }

    /**
     * Obtiene los horarios ocupados por demostraciones del auto indicado y tambien las horas de entrada y salida configuradas en Usuarios
     *
     * @param noMotor
     * @param prospecto
     * @param horariosGeneralesOcupados		Lista donde se agregan los horarios ocupados por demostraciones
     * @return horariosOcupados
     */
	protected Map<Integer, List<LocalDateTime>> obtenerHorariosOcupadosDemos(String noMotor, Prospectos prospecto, List<LocalDateTime> horariosGeneralesOcupados) 
    {
		Map<Integer, List<LocalDateTime>> horariosOcupados	= new HashMap<>();

        String baseDeDatos							= getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
        String pool									= getPoolNameBDC(prospecto.getValue("IdDistribuidor"));
        ConnectionManager cnn 						= new ConnectionManager(pool);
        ConnectionManager cnn2 						= new ConnectionManager(pool);
      
        try 
        {
            Map<Integer, LocalTime> horariosEntrada				= new HashMap<>();
        	Map<Integer, LocalTime> horariosSalida				= new HashMap<>();
        	//Obtenemos horarios de entrada y salida de usuarios
        	String queryHorariosSalida	  = "select u.idusuario,u.nombre,MAKETIME(agendainicio, 0, 0) as horaentrada,MAKETIME(agendafin,0,0) as horadesalida "
        							  + "from sicopdb.usuarios u,"+ baseDeDatos + ".ejecutivos e  where u.idusuario=e.idejecutivo and  "
        							  + "u.IdBaseDeDatos='"+ prospecto.getValue("IdDistribuidor") +"' and  e.Digital = 1 AND e.Activo = 1 ;";

            cnn.executeQuery(queryHorariosSalida);

        	while(cnn.next()) 
        	{
        		int id = cnn.getInt("u.idusuario");

        		Time time				= cnn.getTime("horadesalida"); 
        		Time timeEntrada		= cnn.getTime("horaentrada");
        	    LocalTime horaSalidad	= time.toLocalTime(); 
        	    LocalTime horaEntradad	= timeEntrada.toLocalTime();
        	    horariosSalida.put(id, horaSalidad);
        	    horariosEntrada.put(id, horaEntradad);
        
////////////////////////////Aqui vamos para agregar a map los horario de bloqueo de entrada///////////////////////////////////
                
        	    LocalTime horaEntrada = horariosEntrada.get(id);
        	 // Bloquear horas anteriores a la hora de entrada
                if (horaEntrada != null)
                {
                    LocalDate hoy = LocalDate.now();
                    LocalDate enDosSemanas = hoy.plusDays(16); // 16 días a partir de hoy
                    LocalDateTime tiempoActual = LocalDateTime.now().withHour(9).withMinute(0).withSecond(0);

                    for (LocalDate fecha = hoy; fecha.isBefore(enDosSemanas); fecha = fecha.plusDays(1)) {
                        // Iterar medias horas desde las 09:00 hasta la horaEntrada del ejecutivo
                        while (tiempoActual.isBefore(fecha.atTime(horaEntrada.getHour(), 0))) {
                            horariosOcupados.computeIfAbsent(id, k -> new ArrayList<>()).add(tiempoActual);
                            tiempoActual = tiempoActual.plusMinutes(30);
                        }

                        // Reiniciar la hora actual para el siguiente día
                        tiempoActual = tiempoActual.plusDays(1).withHour(9).withMinute(0).withSecond(0);
                    }

                }
        	
        		
                ////////////////////////////Aqui vamos para agregar a map los horario de bloqueo de salida///////////////////////////////////
                LocalTime horaSalida = horariosSalida.get(id);
                if (horaSalida != null) {
                    // Bloquear horas posteriores a la última hora de salida
                    LocalDate hoy = LocalDate.now();
                    LocalDate enDosSemanas = hoy.plusDays(16); // 16 días a partir de hoy

                    for (LocalDate fecha = hoy; fecha.isBefore(enDosSemanas); fecha = fecha.plusDays(1)) {
                        // Iterar medias horas desde la última hora de salida hasta las 19:00
                        LocalDateTime tiempoActual = fecha.atTime(horaSalida);
                        while (tiempoActual.isBefore(fecha.atTime(19, 0))) {
                            horariosOcupados.computeIfAbsent(id, k -> new ArrayList<>()).add(tiempoActual);
                            tiempoActual = tiempoActual.plusMinutes(30);
                        }
                    }

                }
        	
        	
        	}
            
        	cnn.close();
        	
            //Obtenemos ocupacion en ListaDeDemostraciones
            String query = "Select a.idejecutivo as idejecutivo,a.fecha as FechaOcupada "
            		     + "From " + baseDeDatos + ".ListaDeDemostraciones a, " + baseDeDatos + ".Ejecutivos b  "
            		     + "Where a.IdEjecutivo = b.IdEjecutivo AND a.Fecha >= NOW() AND a.Fecha < CURDATE() + INTERVAL 20 DAY And a.NoMotor = '" + escaparLiteral(noMotor) + "' Order By a.Fecha;"; 
            cnn2.executeQuery(query);
            while (cnn2.next()) 
            	{
            	    int id = cnn2.getInt("idejecutivo");
            	    Timestamp timestamp = cnn2.getTimestamp("FechaOcupada");
            	    LocalDateTime fechaOcupada = timestamp.toLocalDateTime();
            	    horariosGeneralesOcupados.add(fechaOcupada);
            	    horariosOcupados.computeIfAbsent(id, k -> new ArrayList<>()).add(fechaOcupada);
            	}
            
            cnn2.close();
        } 
        catch (Exception e)
        {
        	cnn.close();
        	cnn2.close();
        }
        cnn.close();
        cnn2.close();
        return horariosOcupados;
    }

    /**
     * Escapa un valor para usarlo dentro de una literal de texto SQL entre comillas simples
     *
     * @param valor		El valor a escapar
     * @return			El valor escapado
     */
    private static String escaparLiteral(String valor)
    {
    	if (valor == null)
    		return null;
    	return valor.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Filtra los horarios disponibles eliminando aquellos que están ocupados.
     *
     * @param horariosDisponibles					El objeto que contiene los horarios disponibles
     * @param horariosOcupados						El objeto que contiene los horarios ocupados
     */
    protected void filtrarHorariosDisponibles(Map<Integer, List<LocalDateTime>> horariosDisponibles, Map<Integer, List<LocalDateTime>> horariosOcupados) 
    {
        for (Map.Entry<Integer, List<LocalDateTime>> entry: horariosOcupados.entrySet()) 
        {
            Integer idEjecutivo					= entry.getKey();
            List<LocalDateTime> ocupados		= entry.getValue();
            List<LocalDateTime> disponibles		= horariosDisponibles.get(idEjecutivo);
            if (disponibles != null) 
            {
            	List<LocalDateTime> ocupadosTruncados 		= ocupados.stream().map(d -> d.truncatedTo(ChronoUnit.MINUTES)).collect(Collectors.toList());
            	List<LocalDateTime> disponiblesTruncados 	= disponibles.stream().map(d -> d.truncatedTo(ChronoUnit.MINUTES)).collect(Collectors.toList());
                disponiblesTruncados.removeIf(ocupadosTruncados::contains);
                horariosDisponibles.put(idEjecutivo, disponiblesTruncados);
            }
        }
    }

    /**
     * Filtra los horarios disponibles eliminando aquellos que están ocupados.
     *
     * @param horariosDisponibles					El objeto que contiene los horarios disponibles
     * @param horariosOcupados						El objeto que contiene los horarios ocupados
     * @param horariosGeneralesOcupados				Los horarios generales Ocupados
     */
    protected void filtrarHorariosDisponibles(Map<Integer, List<LocalDateTime>> horariosDisponibles, Map<Integer, List<LocalDateTime>> horariosOcupados, List<LocalDateTime> horariosGeneralesOcupados) 
    {
        // Eliminar los horarios generales ocupados de todos los ejecutivos
        for (List<LocalDateTime> disp : horariosDisponibles.values()) 
        {
            disp.removeIf(d -> horariosGeneralesOcupados.contains(d.truncatedTo(ChronoUnit.MINUTES)));
        }
        // Filtrar los horarios específicos de cada ejecutivo
        for (Map.Entry<Integer, List<LocalDateTime>> entry: horariosOcupados.entrySet()) 
        {
            Integer idEjecutivo					= entry.getKey();
            List<LocalDateTime> ocupados		= entry.getValue();
            List<LocalDateTime> disponibles		= horariosDisponibles.get(idEjecutivo);
            if (disponibles != null) 
            {
            	List<LocalDateTime> ocupadosTruncados 		= ocupados.stream().map(d -> d.truncatedTo(ChronoUnit.MINUTES)).collect(Collectors.toList());
            	List<LocalDateTime> disponiblesTruncados 	= disponibles.stream().map(d -> d.truncatedTo(ChronoUnit.MINUTES)).collect(Collectors.toList());
                disponiblesTruncados.removeIf(ocupadosTruncados::contains);
                horariosDisponibles.put(idEjecutivo, disponiblesTruncados);
            }
        }
    }

}
