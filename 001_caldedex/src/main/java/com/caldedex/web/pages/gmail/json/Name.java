/*
 * Builds the JSON "name" object from a given name and a family name, adding a fullName made by
 * joining the two with one space.
 */
package com.caldedex.web.pages.gmail.json;

import com.aire.common.web.elements.JSONElement;

public class Name extends JSONElement {
    private String name;
    private String familyName;
    
    public Name(String name, String familyName) {
        super("name");
        this.name = name;
        this.familyName = familyName;
    }
    
    @Override
    public String getContent() {
        addProperty("givenName", name);
        addProperty("familyName", familyName);
        // Plain string concatenation, so a null part prints as "null", e.g. "Ana null".
        addProperty("fullName", name + " " + familyName); 
        return super.getContent(); 
    }
}
