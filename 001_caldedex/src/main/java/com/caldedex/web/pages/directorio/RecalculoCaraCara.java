package com.caldedex.web.pages.directorio;

import com.aire.common.utilities.database.ConnectionManager;

import java.util.GregorianCalendar;

public class RecalculoCaraCara
{
	private String poolName;
	private String BDCpoolName;
	private String idDistribuidor;
	private String dealerDataBase;
	private String idUsuario;

	/**
	 * @param poolName
	 * @param BDCpoolName
	 * @param idDistribuidor
	 * @param dealerDataBase
	 * @param idUsuario
	 */
	public RecalculoCaraCara(String poolName, String BDCpoolName, String idDistribuidor, String dealerDataBase, String idUsuario)
	{
		this.poolName = poolName;
		this.BDCpoolName = BDCpoolName;
		this.idDistribuidor = idDistribuidor;
		this.dealerDataBase = dealerDataBase;
		this.idUsuario = idUsuario;
	}

	@Override
	public String toString()
	{
		return "RecalculoCaraCara{" + "poolName=" + poolName + ", BDCpoolName=" + BDCpoolName + ", idDistribuidor=" + idDistribuidor
				+ ", dealerDataBase=" + dealerDataBase + ", idUsuario=" + idUsuario + '}';
	}

	/**
	 * Valida si se realizo un calculo en las últimas 24 horas, en caso contrario
	 * actualizo la fecha de servicio, reseteando a 0 los calculos de prospectos a calcular
	 * y lanando el calculo de citas show
	 * en caso contrario: Se tendrá que esperar a las 9PM del cambio de día. 
	 */
	public void executeRecalculo()
	{
		if(this.ejecutarCalculo())
		{
			if(this.validacionBitacoraCalculo())
			{
				System.out.println("Recalculando en Segundo plano de " + dealerDataBase);
				this.addRecalcular();
				System.out.println("Fin del Recalculo de " + dealerDataBase);
			}
			else
			System.out.println("Ultimo calculo dentro del intervalo de 24 horas");
		}
		else System.out.println("Ya existe una peticion lanzada el dia de hoy");
	}

	/**
	 * Metodo complementario
	 */
	private void addRecalcular()
	{
		boolean correcto = false;

		// se actualiza primero la fecha de servicio.
		this.setActualizarFechaServicio(true);

		if (this.getRecalcularProcesos())
		{
			int ciclos = this.getNumCiclos();
			System.out.println("Recalculando " + ciclos + " ciclos");
			for (int i = 1; i <= ciclos; i++)
			{
				correcto = this.getCalcularCitasShow(i);
			}
		}

		if (correcto)
		{
			// se actualiza la fecha de servicio de calculo cara cara.
			this.setActualizarFechaServicio(false);
		}
	}

	/**
	 * Se realiza una copia de los prospectos a Calcular, posteriormente se asigna a 0 la bandera de calculado para que actualize por ciclos
	 * en la información y se puedan identificar los prospectos que ya no requieren calculo.
	 *
	 * @return true/false si la acciona fue exitosa
	 */
	protected boolean getRecalcularProcesos()
	{
		boolean res = false;
		// agregamos los 30 dias mas 150 de historial
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.add(GregorianCalendar.DAY_OF_MONTH, -180);
		String fecha = calendar.get(GregorianCalendar.YEAR) + "-" + (calendar.get(GregorianCalendar.MONTH) + 1 < 10
				? "0" + (calendar.get(GregorianCalendar.MONTH) + 1)
				: calendar.get(GregorianCalendar.MONTH) + 1) + "-" + calendar.get(GregorianCalendar.DAY_OF_MONTH) + " 00:00:00";
		System.out.println("Recalculando apartir de " + fecha);
		String truncate = "Truncate Table " + dealerDataBase + ".CalculosCitaShowProspectos;";

		String insert = "Insert Ignore Into " + dealerDataBase + ".CalculosCitaShowProspectos(IdProspecto, Registro) "
				+ "select " + "\ta.IdProspecto, " + "a.Registro " + "From " + "\t" + dealerDataBase + ".ProspectosTipoNegocio a "
				+ "Where " + "\ta.Registro >= '" + fecha + "' And  " + "a.Registro = " + "(Select Max(b.Registro) "
				+ "From " + dealerDataBase + ".ProspectosTipoNegocio b Where b.IdProspecto = a.IdProspecto" + ");";

		String update = "Update " + "\t" + dealerDataBase + ".ProspectosTipoNegocio a "
				+ "Set " + "\ta.CitaShowFecha = '1900-01-01 00:00:00', "	+ "a.CitaShowTipo = 0, "
				+ "a.CitaFecha = '1900-01-01 00:00:00', " + "a.CitasPeriodo = 0, " + "a.periodoCalculado = 0 "
				+ "Where " + "\ta.Registro >= '" + fecha + "' And  " + "a.Registro = " + "(Select b.Registro "
				+ "From " + dealerDataBase + ".CalculosCitaShowProspectos b Where b.IdProspecto = a.IdProspecto" + ");";

		ConnectionManager connection = null;
		try
		{
			connection = new ConnectionManager(poolName);
			if (connection.execute(truncate) && connection.execute(insert) && connection.execute(update))
			{
				res = true;
			}
		}
		catch (Exception ex)
		{
			System.out.println("getRecalcularProcesos.ConnectionManager: " +ex);
		}
		finally
		{
			connection.close();
		}

		return res;
	}

	/**
	 * por cada prospecto se hace un ciclo de calculo de citas show, por lo tanto se necesita el maximo
	 * de procesos pendientes por prospecto para saber cuantas iteraciones se necesitaran
	 *
	 * @return numero de ciclos necesarios para calcular todo
	 */
	protected int getNumCiclos()
	{
		int total = 0;
		ConnectionManager connection = null;
		try
		{
			connection = new ConnectionManager(poolName);
			if (connection.executeQuery("Select Count(IdProceso) as Procesos From " + dealerDataBase + ".ProspectosTipoNegocio Where PeriodoCalculado = 0 Group By IdProspecto Order By Procesos desc limit 1;"))
			{
				if (connection.next())
				{
					total = connection.getInt("Procesos");
				}
			}
		}
		catch (Exception ex)
		{
			System.out.println("getNumCiclos.ConnectionManager: " +ex);
		}
		finally
		{
			connection.close();
		}

		return total;
	}

	/**
	 * Ejecuta el procedimiento de calculo de citas show del distribuidor.
	 *
	 * @param ciclo numero de ciclo en curso
	 * @return true si el procedimiento se ejecuto correctamente
	 */
	protected boolean getCalcularCitasShow(int ciclo)
	{
		boolean resp = false;
		ConnectionManager connection = null;
		try
		{
			connection = new ConnectionManager(poolName);
			String SP = "Call " + dealerDataBase + ".CalculosCitasShow('" + idDistribuidor + "');";
			System.out.print(ciclo + " -->> " + SP);
			resp = connection.execute(SP);
			if(resp)
				System.out.println(" -- Calculo Correcto");
			else
				System.out.println(" -- ERROR");
		}
		catch (Exception ex)
		{
			System.out.println("getCalcularCitasShow.ConnectionManager: " +ex);
		}
		finally
		{
			connection.close();
		}
		return resp;
	}

	/**
	 * Evita que un distribuidor active varias peticiones al servicio de calculo cara cara el mismo dia;
	 * cada ejecucion se registra en la bitacora.
	 *
	 * @return true si no existe una peticion registrada el dia de hoy
	 */
	private synchronized boolean ejecutarCalculo()
	{
		boolean calcular = true;
		ConnectionManager bdcConn = null;
		try
		{
			bdcConn = new ConnectionManager(BDCpoolName);
			
			if(bdcConn.executeQuery("Select "
					+ "Fecha, "
					+ "TimeStampDiff(Hour, Fecha, Now()) as horas "
					+ "From sicopbdc.BitacoraRecalculoInternoCaraCara "
					+ "Where "
					+ "Cast(Fecha As Date) = Cast(Now() As Date) "
					+ "And IdDistribuidor = '" + idDistribuidor + "' "
					+ "Order by Fecha Desc Limit 1;") && bdcConn.next())
			{
				calcular = false;
			}
			else
			{
				bdcConn.execute("INSERT INTO sicopbdc.BitacoraRecalculoInternoCaraCara (Fecha, IdDistribuidor, IdUsuario) "
						+ "VALUES (Now(), '" + idDistribuidor + "', '" + idUsuario + "');",false);
			}
		}
		catch (Exception ex)
		{
			System.out.println("ejecutarCalculo: " +ex);
		}
		finally
		{
			bdcConn.close();
		}
		return calcular;
	}

	/**
	 * Valida que no se haya ejecutado un calculo en las últimas 24 horas.
	 *
	 * @return true si se debe calcular
	 */
	private boolean validacionBitacoraCalculo()
	{
		boolean calcular = false;
		ConnectionManager bdcConn = null;
		try
		{
			bdcConn = new ConnectionManager(BDCpoolName);
			if (bdcConn.executeQuery("Select "
					// se valida que se calcule entre lo que dice la fecha de
					// inicio y 21 hrs
					+ "ServicioCitasShowInicio, "
					+ "if((ServicioCitasShowInicio > Date_Format(now() - Interval 1 Day, '%Y-%m-%d 21:00:00')) And (ServicioCitasShowInicio <= ServicioCitasShowFin), 1, 0) AS calculado "
					+ "From sicopbdc.distribuidoresservicios " + "Where ServicioCitasShow = 1 And IdDistribuidor = '" + idDistribuidor + "';")
					&& bdcConn.next())
			{
				calcular = (bdcConn.getInt("calculado") == 0) ? true : false;
			}
			else
			{
				System.out.println("No se encontro Distribuidor a recalcular Cara Cara");
			}
		}
		catch (Exception ex)
		{
			System.out.println("validacionBitacoraCalculo: " +ex);
		}
		finally
		{
			bdcConn.close();
		}

		return calcular;
	}

	/**
	 * @param ini Si el proceso inicia o finaliza
	 * @return true/false si la accion fue exitosa
	 */
	public boolean setActualizarFechaServicio(boolean ini)
	{
		boolean res = false;
		ConnectionManager connectionBDC = null;
		try
		{
			connectionBDC = new ConnectionManager(BDCpoolName);
			try
			{
				if (connectionBDC.execute(
						"UPDATE sicopbdc.DistribuidoresServicios SET  " + ((ini) ? "ServicioCitasShowInicio" : "ServicioCitasShowFin")
								+ " = Now() " + "WHERE IdDistribuidor='" + idDistribuidor + "';"))
				{
					res = true;
				}
			}
			catch (Exception ex)
			{
				System.out.println("setActualizarFechaServicio.ConnectionManager: " +ex);
			}
		}
		catch (Exception ex)
		{
			System.out.println("setActualizarFechaServicio: " +ex);
		}
		finally
		{
			connectionBDC.close();
		}
		return res;
	}
}
