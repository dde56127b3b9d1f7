/*
 * Produces a resource request as JSON. Setters fill the fields, and getContent writes "kind" from
 * the chosen GoogleResourcesTypes, then primaryEmail, then a nested Name object when one was set.
 */
package com.caldedex.web.pages.gmail.json;

import com.aire.common.web.elements.JSONElement;
import com.caldedex.web.pages.gmail.interfaces.GoogleMailConstants;

public class ResourceRequest extends JSONElement implements GoogleMailConstants {
    private GoogleResourcesTypes resourceType = GoogleResourcesTypes.User;
    private String id;
    private String primaryEmail;
    private Name name;
    
    public ResourceRequest() {
        super();
    }
    
    @Override
    public String getContent() {
        // Without a setResourceType call the kind written is "user".
        addProperty("kind", resourceType.getType());
        addProperty("primaryEmail", primaryEmail);
        // The name object is nested only after setName has been called; otherwise the output has
        // no name.
        if(name != null) super.add(name);  
        return super.getContent();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResourceType(GoogleResourcesTypes resourceType) {
        this.resourceType = resourceType;
    }

    public void setPrimaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    public void setName(String name, String familyName) {
        // A new Name is built on each call, so the last call's values are the ones written.
        this.name = new Name(name, familyName);
    }

}
