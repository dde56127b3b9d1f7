// Replaces the missing Assurant warranty client library (com.seekop.assurant): a version of a model of the catalog.
package com.seekop.assurant.common;

public class AssurantVersiones {
    private final String id;
    private final String description;

    public AssurantVersiones(String id, String description) {
        this.id = id;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
