// Replaces the missing Assurant warranty client library (com.seekop.assurant): a certification as the service answers it.
package com.seekop.assurant.common;

public class AssurantCertificacion {
    private final String id;
    private final String description;

    public AssurantCertificacion(String id, String description) {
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
