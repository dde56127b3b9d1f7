/*
 * Serializable holder for the mail list filter criteria: a read count plus seven text criteria.
 * They are set together through the constructor and then read or replaced one at a time through
 * getters and setters.
 */
package com.caldedex.web.pages.gmail.manager;

import java.io.Serializable;

public class eMailFilters implements Serializable{
	/**
	 * This is the only numeric criterion. The others stay raw strings, so values such as inicio
	 * and fin are not parsed or checked here.
	 */
	private int eMailLeidos;
	private String eMail;
	private String prospecto;
	private String asunto;
	private String inicio;
	private String fin;
	private String contenido;
	private String todo;
	
	
	/**
	 * Takes all eight values in field declaration order. Declaring this constructor removes the
	 * default one, so callers must pass every value, nulls included.
	 */
	public eMailFilters(int eMailLeidos, String eMail, String prospecto,
			String asunto, String inicio, String fin, String contenido,
			String todo) {
		super();
		this.eMailLeidos = eMailLeidos;
		this.eMail = eMail;
		this.prospecto = prospecto;
		this.asunto = asunto;
		this.inicio = inicio;
		this.fin = fin;
		this.contenido = contenido;
		this.todo = todo;
	}


	public int geteMailLeidos() {
		return eMailLeidos;
	}


	public void seteMailLeidos(int eMailLeidos) {
		this.eMailLeidos = eMailLeidos;
	}


	public String geteMail() {
		return eMail;
	}


	public void seteMail(String eMail) {
		this.eMail = eMail;
	}


	public String getProspecto() {
		return prospecto;
	}


	public void setProspecto(String prospecto) {
		this.prospecto = prospecto;
	}


	public String getAsunto() {
		return asunto;
	}


	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}


	public String getInicio() {
		return inicio;
	}


	public void setInicio(String inicio) {
		this.inicio = inicio;
	}


	public String getFin() {
		return fin;
	}


	public void setFin(String fin) {
		this.fin = fin;
	}


	public String getContenido() {
		return contenido;
	}


	public void setContenido(String contenido) {
		this.contenido = contenido;
	}


	public String getTodo() {
		return todo;
	}


	public void setTodo(String todo) {
		this.todo = todo;
	}

	
	
}
