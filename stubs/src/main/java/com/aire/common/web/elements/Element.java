// Replaces the missing com.aire.common web framework: the base of every element that renders itself as text.
package com.aire.common.web.elements;

import com.aire.common.utilities.FormatManager;

/** Elements get the date, number and error helpers of FormatManager, as pages and controls call them. */
public abstract class Element extends FormatManager {

    /** The text (HTML, JSON, XML or script) of this element. */
    public abstract String getContent();

    @Override
    public String toString() {
        return getContent();
    }
}
