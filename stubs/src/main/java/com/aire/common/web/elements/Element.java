// Replaces the missing com.aire.common web framework: the base of every element that renders itself as text.
package com.aire.common.web.elements;

public abstract class Element {

    /** The text (HTML, JSON, XML or script) of this element. */
    public abstract String getContent();

    protected void registerError(String source, Exception e) {
        WebUtilities.registerError(source, e);
    }

    protected void registerError(String source, String message) {
        WebUtilities.registerError(source, new Exception(message));
    }

    @Override
    public String toString() {
        return getContent();
    }
}
