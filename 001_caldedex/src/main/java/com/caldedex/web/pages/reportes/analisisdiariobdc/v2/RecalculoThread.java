/*
 * Runs a Recalculo's executeRecalculo on its own thread instead of the caller's.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

public class RecalculoThread extends Thread{

	Recalculo recalculo;
	
	public RecalculoThread(Recalculo recalculo){
		this.recalculo = recalculo;
	}
	
	@Override
	public void run(){
		recalculo.executeRecalculo();
	}
}
