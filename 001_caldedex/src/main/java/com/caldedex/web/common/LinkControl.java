/*
 * Builds a form input control whose element is an HTML anchor carrying the given value, with
 * horizontal orientation used when the short constructor is called.
 */
package com.caldedex.web.common;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLAnchor;
import com.aire.common.web.elements.html.ui.commons.InputControl;

public class LinkControl extends InputControl {
	public LinkControl(String id,String description,String value) {
		this(id,description,CommonConstants.OrientationType.Horizontal,value);
	}

	public LinkControl(String id,String description,CommonConstants.OrientationType orientationType,String value) {
		super(	id,"control"
				,new HTMLAnchor(id,"control",null,null,null,value)
				,description,orientationType
				,value,false,false,false);
	}
}
