package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopdb.PortalInterfazExagono;
import com.caldedex.web.common.database.sicopdb.PortalInterfazFacebook;
import com.caldedex.web.common.database.sicopdb.PortalInterfazGoVirtual;
import com.caldedex.web.common.database.sicopdb.PortalInterfazMilestone;
import com.caldedex.web.common.database.sicopdb.PortalInterfazNissan;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSegundaMano;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSoloAutos;

/*
 * Builds the configuration rows for the individual sales portals (Solo Autos, Facebook,
 * GoVirtual, Nissan, Segunda Mano, Exagono and Milestone), each with its activation
 * switch and validation area.
 */
public class FormPage extends CALDEDEXCommonComponents {
	/**
	 * Every method filters its query by this value, so it must be set before any row is built.
	 * Otherwise the lookup runs with the default and finds no matching portal settings.
	 */
	String idDistribuidor = "";

	/**
	 * Builds the Solo Autos row: an empty spacer column, the portal logo, the activation switch
	 * with a validation button below it, and an empty validation image. Every other method here
	 * follows this layout with its own ids.
	 */
	protected HTMLDiv soloAutos() {
		PortalInterfazSoloAutos portalInterfazSoloAutos = new PortalInterfazSoloAutos(this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
		// Single quotes are doubled so an apostrophe in the id stays inside the SQL literal. For
		// example, an id of O'X is sent as 'O''X'.
		portalInterfazSoloAutos.search("IdDistribuidor = '" + String.valueOf(idDistribuidor).replace("'", "''") + "'");
		HTMLDiv contenedorSoloAutos = new HTMLDiv("","row");
		HTMLDiv columna1 = new HTMLDiv("", "col l3 m2 s1");
		HTMLDiv columna2 = new HTMLDiv("", "col l4 m5 s5");
		// The image is the modal trigger: the modal-trigger class and the href point at the dialog
		// id to open. Renaming that dialog means changing this href too.
		HTMLImg imgSoloAutos = new HTMLImg("soloautos", "responsive-img modal-trigger","href=\"#soloAutosModal\" src='" + this.getSystemImage("actions/soloautos.png") + "' width=\"400px\"");
		columna2.add(imgSoloAutos);
		HTMLDiv columna3 = new HTMLDiv("", "switch col l1 m2 s3");
		HTMLDiv br = new HTMLDiv("","row");
		HTMLDiv botonVerficarSoloAutos = new HTMLDiv("","");
		
		// The button is rendered disabled, so it does nothing until something on the page enables
		// it. Its id follows the pattern verificar plus the portal name.
		botonVerficarSoloAutos.addContent("<div id=\"verificarSoloAutos\" class=\"waves-effect waves-light btn\" style=\"margin-left:-90px; font-size:10px;\" disabled>Validar Activación</div>");
		
		HTMLLabel label = new HTMLLabel("");		
		HTMLInput interruptorSoloAutos = new HTMLInput("switchSoloAutos", "", "type=\"checkbox\"");
		// The switch starts checked only when PortalActivo is exactly "1". A missing row or a null
		// column leaves it unchecked with value 0, and so does any other text such as "true" or "
		// 1".
		if(portalInterfazSoloAutos.getValue("PortalActivo") != null){
			
			if(portalInterfazSoloAutos.getValue("PortalActivo").equals("1")){
				// The checked attribute is what sets the switch's visible state. The value
				// attribute carries the same 1 or 0 separately, so both must be changed together.
				interruptorSoloAutos.addAttribute("checked", "");
				interruptorSoloAutos.addAttribute("value", "1");
				
			}else{
				interruptorSoloAutos.addAttribute("value", "0");
			}
			
		}else{
			interruptorSoloAutos.addAttribute("value", "0");
		}
		
		// Inside the label, the lever div must come after the checkbox. The Materialize-style
		// switch class on the column relies on that order to draw the toggle.
		HTMLDiv span = new HTMLDiv("", "lever");		
		label.add(interruptorSoloAutos);
		label.add(span);
		columna3.add(label);
		// The row divs push the validation button down below the switch. The same instance is
		// added four times.
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(botonVerficarSoloAutos);
		HTMLDiv columna4 = new HTMLDiv("", "col l1 m1 s2");
		// This image is created with no source and stays empty here. Its id validacion plus the
		// portal name is how this row's validation result area is identified.
		HTMLImg validacion = new HTMLImg("validacionSoloAutos", "responsive-img");
		columna4.add(validacion);
		
		// Columns are added left to right in this order. The first column is an intentionally
		// empty spacer that offsets the logo.
		contenedorSoloAutos.add(columna1);
		contenedorSoloAutos.add(columna2);
		contenedorSoloAutos.add(columna3);
		contenedorSoloAutos.add(columna4);
		
		return contenedorSoloAutos;
	}
	
	/**
	 * Builds the Facebook row, with the same layout and rules as the Solo Autos row.
	 */
	protected HTMLDiv facebook() {
		PortalInterfazFacebook portalInterfazFacebook = new PortalInterfazFacebook(this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
		portalInterfazFacebook.search("IdDistribuidor = '" + String.valueOf(idDistribuidor).replace("'", "''") + "'");
		HTMLDiv contenedorFacebook = new HTMLDiv("","row");
		HTMLDiv columna1 = new HTMLDiv("", "col l3 m2 s1");
		
		HTMLDiv columna2 = new HTMLDiv("", "col l4 m5 s5");
		HTMLImg imgSoloAutos = new HTMLImg("facebook", "responsive-img modal-trigger","href=\"#facebookModal\" src='" + this.getSystemImage("actions/facebook.png") + "' width=\"400px\"");
		columna2.add(imgSoloAutos);
		
		HTMLDiv columna3 = new HTMLDiv("", "switch col l1 m2 s3");
		HTMLDiv br = new HTMLDiv("","row");
		HTMLDiv botonVerficarFacebook = new HTMLDiv("","");
		
		botonVerficarFacebook.addContent("<div id=\"verificarFacebook\" class=\"waves-effect waves-light btn\" style=\"margin-left:-90px; font-size:10px;\" disabled>Validar Activación</div>");
		
		HTMLLabel label = new HTMLLabel("");		
		HTMLInput interruptorFacebook = new HTMLInput("switchFacebook", "", "type=\"checkbox\"");
		
		if(portalInterfazFacebook.getValue("PortalActivo") != null){
			
			if(portalInterfazFacebook.getValue("PortalActivo").equals("1")){
				interruptorFacebook.addAttribute("checked", "");
				interruptorFacebook.addAttribute("value", "1");
				
			}else{
				interruptorFacebook.addAttribute("value", "0");
			}
			
		}else{
			interruptorFacebook.addAttribute("value", "0");
		}
		
		HTMLDiv span = new HTMLDiv("", "lever");		
		label.add(interruptorFacebook);
		label.add(span);
		columna3.add(label);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(botonVerficarFacebook);
		HTMLDiv columna4 = new HTMLDiv("", "col l1 m1 s2");
		HTMLImg validacion = new HTMLImg("validacionFacebook", "responsive-img");
		columna4.add(validacion);
		
		contenedorFacebook.add(columna1);
		contenedorFacebook.add(columna2);
		contenedorFacebook.add(columna3);
		contenedorFacebook.add(columna4);

		return contenedorFacebook;
	}

	/**
	 * Builds the GoVirtual row. Unlike Solo Autos, this row has only the switch, with no
	 * validation button and no spacer rows below it.
	 */
	protected HTMLDiv goVirtual() {
		PortalInterfazGoVirtual portalInterfazGoVirtual = new PortalInterfazGoVirtual(this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
		portalInterfazGoVirtual.search("IdDistribuidor = '" + String.valueOf(idDistribuidor).replace("'", "''") + "'");
		HTMLDiv contenedorFacebook = new HTMLDiv("","row");
		HTMLDiv columna1 = new HTMLDiv("", "col l3 m2 s1");
		
		HTMLDiv columna2 = new HTMLDiv("", "col l4 m5 s5");
		// The modal id here is govirtual, with no Modal suffix, unlike most of the other rows.
		HTMLImg imgSoloAutos = new HTMLImg("govirtual", "responsive-img modal-trigger","href=\"#govirtual\" src='" + this.getSystemImage("actions/go-virtual.png") + "' width=\"400px\"");
		columna2.add(imgSoloAutos);
		
		HTMLDiv columna3 = new HTMLDiv("", "switch col l1 m2 s3");
		
		HTMLLabel label = new HTMLLabel("");		
		HTMLInput interruptorFacebook = new HTMLInput("switchGoVirtual", "", "type=\"checkbox\"");
		if(portalInterfazGoVirtual.getValue("PortalActivo") != null){
			
			if(portalInterfazGoVirtual.getValue("PortalActivo").equals("1")){
				interruptorFacebook.addAttribute("checked", "");
				interruptorFacebook.addAttribute("value", "1");
				
			}else{
				interruptorFacebook.addAttribute("value", "0");
			}
			
		}else{
			interruptorFacebook.addAttribute("value", "0");
		}
		
		HTMLDiv span = new HTMLDiv("", "lever");		
		label.add(interruptorFacebook);
		label.add(span);
		columna3.add(label);
		HTMLDiv columna4 = new HTMLDiv("", "col l1 m1 s2");
		HTMLImg validacion = new HTMLImg("validacionGoVirtual", "responsive-img");
		columna4.add(validacion);
		
		contenedorFacebook.add(columna1);
		contenedorFacebook.add(columna2);
		contenedorFacebook.add(columna3);
		contenedorFacebook.add(columna4);

		return contenedorFacebook;
	}

	/**
	 * Builds the Nissan row, with only the switch and no validation button, the same as GoVirtual.
	 */
	protected HTMLDiv nissan() {
		PortalInterfazNissan portalInterfazNissan = new PortalInterfazNissan(this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
		portalInterfazNissan.search("IdDistribuidor = '" + String.valueOf(idDistribuidor).replace("'", "''") + "'");
		HTMLDiv contenedorFacebook = new HTMLDiv("","row");
		HTMLDiv columna1 = new HTMLDiv("", "col l3 m2 s1");
		
		HTMLDiv columna2 = new HTMLDiv("", "col l4 m5 s5");
		// Both the image id and the modal it opens are nic. The switch and validation ids use
		// Nissan instead.
		HTMLImg imgSoloAutos = new HTMLImg("nic", "responsive-img modal-trigger","href=\"#nic\" src='" + this.getSystemImage("actions/nissan.png") + "' width=\"400px\"");
		columna2.add(imgSoloAutos);
		
		HTMLDiv columna3 = new HTMLDiv("", "switch col l1 m2 s3");
		HTMLLabel label = new HTMLLabel("");		
		HTMLInput interruptorFacebook = new HTMLInput("switchNissan", "", "type=\"checkbox\"");
		if(portalInterfazNissan.getValue("PortalActivo") != null){
			
			if(portalInterfazNissan.getValue("PortalActivo").equals("1")){
				interruptorFacebook.addAttribute("checked", "");
				interruptorFacebook.addAttribute("value", "1");
				
			}else{
				interruptorFacebook.addAttribute("value", "0");
			}
			
		}else{
			interruptorFacebook.addAttribute("value", "0");
		}
		
		HTMLDiv span = new HTMLDiv("", "lever");		
		label.add(interruptorFacebook);
		label.add(span);
		columna3.add(label);
		HTMLDiv columna4 = new HTMLDiv("", "col l1 m1 s2");
		HTMLImg validacion = new HTMLImg("validacionNissan", "responsive-img");
		columna4.add(validacion);
		
		contenedorFacebook.add(columna1);
		contenedorFacebook.add(columna2);
		contenedorFacebook.add(columna3);
		contenedorFacebook.add(columna4);

		return contenedorFacebook;
	}

	/**
	 * Builds the Segunda Mano row, with the same layout as Solo Autos, including the validation
	 * button.
	 */
	protected HTMLDiv segundaMano() {
		PortalInterfazSegundaMano portalInterfazSegundaMano = new PortalInterfazSegundaMano(this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
		portalInterfazSegundaMano.search("IdDistribuidor = '" + String.valueOf(idDistribuidor).replace("'", "''") + "'");
		HTMLDiv contenedorSegundaMano = new HTMLDiv("","row");
		HTMLDiv columna1 = new HTMLDiv("", "col l3 m2 s1");
		
		HTMLDiv columna2 = new HTMLDiv("", "col l4 m5 s5");
		// No width is passed here, so the logo's size comes only from the responsive-img class.
		// The Solo Autos, Facebook, GoVirtual and Nissan logos are all fixed at 400px.
		HTMLImg imgsegundamano = new HTMLImg("segundamano", "responsive-img modal-trigger","href=\"#segundaManoModal\" src='" + this.getSystemImage("actions/segundamano.png") + "'");
		columna2.add(imgsegundamano);
		
		HTMLDiv columna3 = new HTMLDiv("", "switch col l1 m2 s3");
		HTMLDiv br = new HTMLDiv("","row");
		HTMLDiv botonVerficarSegundaMano = new HTMLDiv("","");
		
		botonVerficarSegundaMano.addContent("<div id=\"verificarSegundaMano\" class=\"waves-effect waves-light btn\" style=\"margin-left:-90px; font-size:10px;\" disabled>Validar Activación</div>");
		
		HTMLLabel label = new HTMLLabel("");		
		HTMLInput interruptorSegundaMano = new HTMLInput("switchSegundaMano", "", "type=\"checkbox\"");
		
		if(portalInterfazSegundaMano.getValue("PortalActivo") != null){
			
			if(portalInterfazSegundaMano.getValue("PortalActivo").equals("1")){
				interruptorSegundaMano.addAttribute("checked", "");
				interruptorSegundaMano.addAttribute("value", "1");
				
			}else{
				interruptorSegundaMano.addAttribute("value", "0");
			}
			
		}else{
			interruptorSegundaMano.addAttribute("value", "0");
		}
		
		HTMLDiv span = new HTMLDiv("", "lever");		
		label.add(interruptorSegundaMano);
		label.add(span);
		columna3.add(label);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(botonVerficarSegundaMano);
		HTMLDiv columna4 = new HTMLDiv("", "col l1 m1 s2");
		HTMLImg validacion = new HTMLImg("validacionSegundaMano", "responsive-img");
		columna4.add(validacion);
		
		contenedorSegundaMano.add(columna1);
		contenedorSegundaMano.add(columna2);
		contenedorSegundaMano.add(columna3);
		contenedorSegundaMano.add(columna4);

		return contenedorSegundaMano;
	}

	/**
	 * Builds the Exagono row, with the same layout as Segunda Mano.
	 */
	protected HTMLDiv exagono() {
		PortalInterfazExagono portalInterfazExagono = new PortalInterfazExagono(this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
		portalInterfazExagono.search("IdDistribuidor = '" + String.valueOf(idDistribuidor).replace("'", "''") + "'");
		HTMLDiv contenedorExagono = new HTMLDiv("","row");
		HTMLDiv columna1 = new HTMLDiv("", "col l3 m2 s1");
		
		HTMLDiv columna2 = new HTMLDiv("", "col l4 m5 s5");
		// This logo is loaded as a .jpg, while the other portals use .png files.
		HTMLImg imgsegundamano = new HTMLImg("exagono", "responsive-img modal-trigger","href=\"#exagonoModal\" src='" + this.getSystemImage("actions/Exagono.jpg") + "'");
		columna2.add(imgsegundamano);
		HTMLDiv columna3 = new HTMLDiv("", "switch col l1 m2 s3");
		HTMLDiv br = new HTMLDiv("","row");
		HTMLDiv botonVerficarSegundaMano = new HTMLDiv("","");
		
		// The button is the Exagono one, even though the variable holding it is named for Segunda
		// Mano.
		botonVerficarSegundaMano.addContent("<div id=\"verificarExagono\" class=\"waves-effect waves-light btn\" style=\"margin-left:-90px; font-size:10px;\" disabled>Validar Activación</div>");
		
		HTMLLabel label = new HTMLLabel("");		
		HTMLInput interruptorExagono= new HTMLInput("switchExagono", "", "type=\"checkbox\"");
		
		if(portalInterfazExagono.getValue("PortalActivo") != null){
			
			if(portalInterfazExagono.getValue("PortalActivo").equals("1")){
				interruptorExagono.addAttribute("checked", "");
				interruptorExagono.addAttribute("value", "1");
				
			}else{
				interruptorExagono.addAttribute("value", "0");
			}
			
		}else{
			interruptorExagono.addAttribute("value", "0");
		}
		
		HTMLDiv span = new HTMLDiv("", "lever");		
		label.add(interruptorExagono);
		label.add(span);
		columna3.add(label);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(botonVerficarSegundaMano);
		
		HTMLDiv columna4 = new HTMLDiv("", "col l1 m1 s2");
		HTMLImg validacion = new HTMLImg("validacionExagono", "responsive-img");
		columna4.add(validacion);
		
		contenedorExagono.add(columna1);
		contenedorExagono.add(columna2);
		contenedorExagono.add(columna3);
		contenedorExagono.add(columna4);

		return contenedorExagono;
	}

	/**
	 * Builds the Milestone row, with the same layout as Segunda Mano.
	 */
	protected HTMLDiv milestone() {
		PortalInterfazMilestone portalInterfazMilestone = new PortalInterfazMilestone(this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
		portalInterfazMilestone.search("IdDistribuidor = '" + String.valueOf(idDistribuidor).replace("'", "''") + "'");
		HTMLDiv contenedorMilestone = new HTMLDiv("","row");
		HTMLDiv columna1 = new HTMLDiv("", "col l3 m2 s1");
		
		HTMLDiv columna2 = new HTMLDiv("", "col l4 m5 s5");
		// This image opens the modal with id segundaMilestone. Any dialog meant to open from this
		// logo must use that id.
		HTMLImg imgmilestone = new HTMLImg("milestone", "responsive-img modal-trigger","href=\"#segundaMilestone\" src='" + this.getSystemImage("actions/Milestone.png") + "'");
		columna2.add(imgmilestone);
		
		HTMLDiv columna3 = new HTMLDiv("", "switch col l1 m2 s3");
		HTMLDiv br = new HTMLDiv("","row");
		HTMLDiv botonVerficarMilestone = new HTMLDiv("","");
		
		botonVerficarMilestone.addContent("<div id=\"verificarMilestone\" class=\"waves-effect waves-light btn\" style=\"margin-left:-90px; font-size:10px;\" disabled>Validar Activación</div>");
		
		HTMLLabel label = new HTMLLabel("");		
		HTMLInput interruptorMilestone = new HTMLInput("switchMilestone", "", "type=\"checkbox\"");
		
		if(portalInterfazMilestone.getValue("PortalActivo") != null){
			
			if(portalInterfazMilestone.getValue("PortalActivo").equals("1")){
				interruptorMilestone.addAttribute("checked", "");
				interruptorMilestone.addAttribute("value", "1");
				
			}else{
				interruptorMilestone.addAttribute("value", "0");
			}
			
		}else{
			interruptorMilestone.addAttribute("value", "0");
		}
		
		HTMLDiv span = new HTMLDiv("", "lever");		
		label.add(interruptorMilestone);
		label.add(span);
		columna3.add(label);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(botonVerficarMilestone);
		HTMLDiv columna4 = new HTMLDiv("", "col l1 m1 s2");
		HTMLImg validacion = new HTMLImg("validacionMilestone", "responsive-img");
		columna4.add(validacion);
		
		contenedorMilestone.add(columna1);
		contenedorMilestone.add(columna2);
		contenedorMilestone.add(columna3);
		contenedorMilestone.add(columna4);
		
		return contenedorMilestone;
	}

}
