/*
 * Groups appointments under one time label in insertion order; getCita with an index outside
 * 0..size()-1 throws IndexOutOfBoundsException.
 */
package com.caldedex.web.pages;

import java.util.ArrayList;

public class BandaMW {
	private String hora;
	private ArrayList<CitaMW> citas;
	
	public BandaMW(String hora){
		this.hora = hora;
		citas = new ArrayList<CitaMW>();
	}
	public void addCitaNueva(CitaMW cita){
		citas.add(cita);
	}
	public String getHora(){
		return hora;
	}
	public CitaMW getCita(int index){
		return citas.get(index);
	}
	public int size(){
		return citas.size();
	}
}
