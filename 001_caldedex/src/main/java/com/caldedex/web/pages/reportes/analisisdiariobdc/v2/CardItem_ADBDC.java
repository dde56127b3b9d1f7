package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.Element;
import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;

/**
 * Card widget that shows a title, an optional image and value, and an optional complement and
 * description, as rows of a table.
 */
public class CardItem_ADBDC extends HTMLControl implements CommonConstants {

	protected HTMLTable table;
	
	/**
	 * Metodo que construye el CardItem
	 */	
	private void initCardItem_ADBDC(String id, String className, CardType cardType, String image, Object value, String title, String titleComplement, String description, boolean selected) {
		
		// The card type suffix is added to the base class, and every inner class is built from
		// that combined name. For example, "card" plus suffix "X" gives "cardXtitle" and
		// "cardXvalue".
		className += cardType.getClassName();
				
		HTMLTable div = new HTMLTable(null, className + "container", "border='0' cellpadding='0' cellspacing='0' selected='false' unselectable='true'", "width: 100%;" );		
	
		// Only the card with id "CurrentMonth" gets hover handlers, which call top.changeCardClass
		// with "over" on mouse-over and "" on mouse-out.
		table = new HTMLTable(id, className, "border='0' cellpadding='0' cellspacing='0' selected='false' unselectable='true'", "width: 100%;", ("CurrentMonth".equalsIgnoreCase(id) ? ("onmouseout='top.changeCardClass(this, \"" + className + "\", \"\");' onmouseover='top.changeCardClass(this, \"" + className + "\", \"over\");'") : "") );			
									
		table.addRow();
		// For id "Variation", the title, complement and description span two columns to match the
		// image and value cells in the second row.
		table.addCol(id + "Title", (className + "title"), (("Variation".equalsIgnoreCase(id) ? "colspan='2'" : "")), 
				("font-size: 20px; text-align: center; " + ("CurrentMonth".equalsIgnoreCase(id) ? "text-decoration: underline;" : "")), null, title);
		
		table.addRow();
		
		// The image and value share one row. Either one may be null, which leaves that row
		// shorter.
		if (image != null) {
			table.addCol(null, (className + "image"), "nowrap='true'").add(new HTMLInput(null, (className + "image"), ("type='image' src='" + image + "'"), "padding: 0px; height: 53px; width: 70px;"));
		}
		
		// A String value is written as text. Any other non-null value is cast to Element, so other
		// types throw ClassCastException.
		if (value != null) {
			if (value instanceof String)
				table.addCol(null, (className + "value"), "nowrap='true'", "font-size: 50px; padding: 0px;", null, (String) value);
			else {
				table.addCol(null, (className + "value"), "nowrap='true'", "font-size: 50px; padding: 0px;", null).add((Element) value);
			}
		}
				
		if (titleComplement != null) {
			table.addRow();
			table.addCol(id + "TitleComplement", (className + "titlecomplement"), (("Variation".equalsIgnoreCase(id) ? "colspan='2'" : "")), "text-align: center; padding: 0px; font-size: 14px;", null, titleComplement);			
		}
		
		if (description != null) {
			table.addRow();			
			table.addCol(id + "Description", (className + "description"), (("Variation".equalsIgnoreCase(id) ? "colspan='2'" : "")), "text-align: center; padding: 0px; font-size: 14px;", null, description);
		}
		
		div.addRow();
		div.addCol(null, (className + "container")).add(table);
		
		add(div);		
		// The control is the inner table, not the outer container, so later operations on the
		// control act on the card rows.
		control = table;		
	}

	/**
	 * Metodo constructor de la clase, construye el CardItem con CardType = None.
	 *
	 * @param id Id del control.
	 */	
	public CardItem_ADBDC(String id, String image, Object value, String title) {
		// Uses the "card" class with no complement and not selected.
		this(id, "card", CardType.None, image, value, title, null, null, false);
	}
	
	/**
	 * Metodo constructor de la clase, construye el CardItem con CardType = None.
	 *
	 * @param id Id del control.
	 */	
	public CardItem_ADBDC(String id, String image, Object value, String title, String description) {
		this(id, "card", CardType.None, image, value, title, null, description, false);
	}
	
	/**
	 * Metodo constructor de la clase, construye el CardItem con CardType = None.
	 *
	 * @param id Id del control.
	 */	
	public CardItem_ADBDC(String id, String image, Object value, String title, String titleComplement, String description) {
		this(id, "card", CardType.None, image, value, title, titleComplement, description, false);
	}
			
	/**
	 * Metodo constructor de la clase, construye el CardItem con la clase "card".
	 *
	 * @param id Id del control.
	 */	
	public CardItem_ADBDC(String id, CardType cardType, String image, Object value, String title, String titleComplement, String description) {
		this(id, "card", cardType, image, value, title, titleComplement, description, false);
	}

	/**
	 * Metodo constructor de la clase, construye el CardItem sin complemento ni descripcion.
	 *
	 * @param id Id del control.
	 */	
	public CardItem_ADBDC(String id, String className, CardType cardType, String image, Object value, String title) {
		this(id, className, cardType, image, value, title, null, null, false);
	}
	
	/**
	 * Metodo constructor de la clase, construye el CardItem sin seleccionar.
	 *
	 * @param id Id del control.
	 */	
	public CardItem_ADBDC(String id, String className, CardType cardType, String image, Object value, String title, String titleComplement, String description) {
		this(id, className, cardType, image, value, title, titleComplement, description, false);
	}
	
	/**
	 * Metodo constructor de la clase.
	 *
	 * @param id Id del control.
	 * @param className ClassName del control.
	 * @param cardType Tipo de tarjeta.
	 */	
	public CardItem_ADBDC(String id, String className, CardType cardType, String image, Object value, String title, String titleComplement, String description, boolean selected) {
		// The control class must match the combined name used in initCardItem_ADBDC.
		super(id, (className + cardType.getClassName()));
		initCardItem_ADBDC(id, className, cardType, image, value, title, titleComplement, description, selected);
	}

}
