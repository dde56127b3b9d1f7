/*
 * Runs a throttled recalculation of the daily BDC analysis for one dealer. executeRecalculo first
 * checks and writes a per-distributor log in the BDC pool, then checks the dealer database's own
 * calculation log. Only when both allow it does it call the three Calculo stored procedures in
 * order. Each step opens and closes its own ConnectionManager, and exceptions are printed, not
 * thrown.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class Recalculo {

	/**
	 * Constant names are used verbatim as stored procedure names in the dealer database.
	 */
	public enum Calculo{
		AnalisisDiarioBDCPreparacion,
		AnalisisDiarioBDCIdentificacion,
		CalcularAnalisisDiarioBDC
	}
	
	private final String poolName;
	private final String BDCpoolName;
	private final  String idMarca;
	private final String idDistribuidor;
	private final String dealerDataBase;
	private final String idUsuario;
	private final int mesesRecalculo;
	private final int intervaloRecalculo;
	
	public Recalculo(String BDCpoolName, String poolName, String idMarca, String idDistribuidor, String dealerDataBase, String idUsuario, int mesesRecalculo, int intervaloRecalculo){
		this.poolName = poolName;
		this.BDCpoolName = BDCpoolName;
		this.idMarca = idMarca;
		this.idDistribuidor = idDistribuidor;
		this.dealerDataBase = dealerDataBase;
		this.idUsuario = idUsuario;
		this.mesesRecalculo = mesesRecalculo;
		this.intervaloRecalculo = intervaloRecalculo;

	}
	
	/**
	 * ejecutarCalculo already inserts its log row, so a refusal by validacionBitacoraCalculo still
	 * restarts the interval. The three calls run in sequence, and each one runs even if the
	 * previous one failed.
	 */
	public void executeRecalculo(){
	
		if(ejecutarCalculo()){
			if(validacionBitacoraCalculo()){
				System.out.println("Recalculando en Segundo plano de " + dealerDataBase);
				
				recalculo(Calculo.AnalisisDiarioBDCPreparacion);
				recalculo(Calculo.AnalisisDiarioBDCIdentificacion);
				recalculo(Calculo.CalcularAnalisisDiarioBDC);
				
				System.out.println("Fin del Recalculo de " + dealerDataBase);
			} else {
				System.out.println("Ultimo calculo dentro del intervalo de " + intervaloRecalculo +" min de tiempo");
			}
		} else {
			System.out.println("Recalculo dentro del intervalo de " + intervaloRecalculo +" min de tiempo");
		}
	}

	/**
	 * The synchronized lock is only on this instance. For example, with intervaloRecalculo 30, a
	 * last entry 31 minutes old returns true and inserts a row, while 30 minutes returns false.
	 */
	private synchronized boolean ejecutarCalculo(){
		
		boolean calcular = false;
		ConnectionManager bdcConn = null;
		
		try {
			bdcConn = new ConnectionManager(BDCpoolName);
			
			// Without a previous log entry the recalculation always runs
			if(bdcConn.executeQuery("Select Fecha, TimeStampDiff(Minute, Fecha, Now()) as minutos From sicopbdc.BitacoraRecalculoInternoADBDC Where IdDistribuidor = '" + idDistribuidor + "' Order by Fecha Desc Limit 1;") && bdcConn.next()){
				calcular = bdcConn.getInt("minutos") > intervaloRecalculo;
			} else {
				calcular = true;
			}

			if (calcular) {
				bdcConn.execute("INSERT INTO sicopbdc.BitacoraRecalculoInternoADBDC (Fecha, IdDistribuidor, IdUsuario, PeriodoInicio, PeriodoFin, MesesCalculo, IntervaloCalculo) VALUES (Now(), '"
				+ idDistribuidor + "', '" + idUsuario + "', '" + getFechaInicio() + "', Cast(Now() As Date), "
				+ mesesRecalculo + ", " + intervaloRecalculo + ");", false);
			}
			
		} catch (Exception e) {
			System.out.println("ejecutarCalculo: " + e);
		} finally {
			if (bdcConn != null) {
				bdcConn.close();
			}
		}
		
		return calcular;
	}
	
	/**
	 * Returns false if the query fails, the log is empty, the last InicioPreparacion equals the
	 * 1900-01-01 value, or it is not more than intervaloRecalculo minutes old.
	 */
	private boolean validacionBitacoraCalculo(){
		boolean calcular = false;
		ConnectionManager connection = null;

		try {
			connection = new ConnectionManager(poolName);
			String query = "Select InicioPreparacion, TimeStampDiff(Minute, InicioPreparacion, Now()) as minutos From "
					+ dealerDataBase + ".AnalisisDiarioBDCbitacoraCalculos Order by IdCalculo desc Limit 1;";

			if(connection.executeQuery(query)){
				if (connection.next()) {
					calcular = !"1900-01-01 00:00:00".equals(connection.getString("InicioPreparacion")) && connection.getInt("minutos") > intervaloRecalculo; 
				}
			}
		} catch (Exception e) {
			System.out.println("validacionBitacoraCalculo: " + e);
		}finally{
			if (connection != null) {
				connection.close();
			}
		}
		return calcular;
	}
	
	/**
	 * Returns whether the call succeeded; an exception leaves it false. The result is not read by
	 * executeRecalculo.
	 */
	private boolean recalculo(Calculo calculo) {
		boolean respuesta = false;
		
		ConnectionManager connection = null;

		try {
			connection = new ConnectionManager(poolName);
			String SP = "Call " + dealerDataBase + "." + calculo.name() + "('" + idMarca + "', '"
					+ getFechaInicio() + "', Cast(Now() As Date));";
			
			System.out.println("\t" + SP);
			if (respuesta = connection.execute(SP)) {
				System.out.println("Correcto");
			} else {
				System.out.println("Error");
			}
		} catch (Exception e) {
			System.out.println("calcularDistribuidor.ConnectionManager: " + e);
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
		return respuesta;
	}
	
	/**
	 * Moves to the first day of the current month at midnight, then back mesesRecalculo months.
	 * The calendar rolls the year, so January with mesesRecalculo 1 gives the first of December of
	 * the previous year.
	 */
	public String getFechaInicio() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		GregorianCalendar actual = new GregorianCalendar();
		actual.set(actual.get(GregorianCalendar.YEAR), actual.get(GregorianCalendar.MONTH), 1, 0, 0, 0);
		actual.add(GregorianCalendar.MONTH, -mesesRecalculo);
		return sdf.format(actual.getTime());
	}
}
