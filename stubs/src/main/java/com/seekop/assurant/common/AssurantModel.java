// Replaces the missing Assurant warranty client library (com.seekop.assurant): a model (auto) of the catalog.
package com.seekop.assurant.common;

public class AssurantModel {
    private final String id;
    private final String description;

    public AssurantModel(String id, String description) {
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
