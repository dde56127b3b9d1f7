/*
 * Mutable holder of nine String fields, each reached through its own plain getter and setter pair;
 * nothing is validated, trimmed or converted, so every field stays null until its setter runs and
 * any value, including an empty string, is kept as given.
 */
package com.caldedex.web.pages.call.manager.llamada.entrante;

public class DataMDM{
	
	private  String  mdmId		;        
	/**
	 * Stored apart from mdmId; no method checks that the identifier fields agree with each other
	 * or are filled in.
	 */
	private  String  idDistribuidorMDM;  
	private  String  idMarcaMDM		;   
	private  String  telefonoMDM;        
	private  String  nombreMDM			;      
	private  String  segundonombreMDM	;	
	private  String  paternoMDM		;        
	private  String  maternoMDM			;     
	private  String  mailMDM			;   

	public String getMdmId() {
		return mdmId;
	}
	public void setMdmId(String mdmId) {
		this.mdmId = mdmId;
	}
	public String getIdDistribuidorMDM() {
		return idDistribuidorMDM;
	}
	public void setIdDistribuidorMDM(String idDistribuidorMDM) {
		this.idDistribuidorMDM = idDistribuidorMDM;
	}
	public String getTelefonoMDM() {
		return telefonoMDM;
	}
	public void setTelefonoMDM(String telefonoMDM) {
		this.telefonoMDM = telefonoMDM;
	}
	public String getNombreMDM() {
		return nombreMDM;
	}
	public void setNombreMDM(String nombreMDM) {
		this.nombreMDM = nombreMDM;
	}
	public String getSegundonombreMDM() {
		return segundonombreMDM;
	}
	public void setSegundonombreMDM(String segundonombreMDM) {
		this.segundonombreMDM = segundonombreMDM;
	}
	public String getPaternoMDM() {
		return paternoMDM;
	}
	public void setPaternoMDM(String paternoMDM) {
		this.paternoMDM = paternoMDM;
	}
	public String getMaternoMDM() {
		return maternoMDM;
	}
	public void setMaternoMDM(String maternoMDM) {
		this.maternoMDM = maternoMDM;
	}
	public String getMailMDM() {
		return mailMDM;
	}
	public void setMailMDM(String mailMDM) {
		this.mailMDM = mailMDM;
	}
	/**
	 * The idMarcaMDM accessors sit after the mail pair instead of following the field order, but
	 * they behave like the other pairs.
	 */
	public String getIdMarcaMDM() {
		return idMarcaMDM;
	}
	public void setIdMarcaMDM(String idMarcaMDM) {
		this.idMarcaMDM = idMarcaMDM;
	}
	
}
