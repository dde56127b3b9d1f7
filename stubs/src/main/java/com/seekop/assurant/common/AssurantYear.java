// Replaces the missing Assurant warranty client library (com.seekop.assurant): a model year of the catalog.
package com.seekop.assurant.common;

public class AssurantYear {
    private final String id;
    private final String character;
    private final String description;

    public AssurantYear(String id, String character, String description) {
        this.id = id;
        this.character = character;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    /** The VIN's year character of the model year. */
    public String getCharacter() {
        return character;
    }

    public String getDescription() {
        return description;
    }
}
