// Replaces the missing com.aire.common web framework: a JavaScript object literal built member by member
// (properties, child elements and arrays). An Object renders "name: {...}" (or "{...}"); a Complement renders its
// members only, to be placed inside another object.
package com.aire.common.web.elements;

import java.util.ArrayList;
import java.util.List;

public class JSONElement extends Element {
    public enum JSONTypes {Object, Complement}

    /** A named member: a property (rendered value), an array (list of items) or a child element. */
    private static final class Member {
        final String name;
        String value;
        List<Object> items;
        JSONElement child;

        Member(String name) {
            this.name = name;
        }
    }

    private String name;
    private final JSONTypes type;
    private boolean includeId = true;
    private final List<Member> members = new ArrayList<>();
    private Member array;

    public JSONElement() {
        this(null, JSONTypes.Object);
    }

    public JSONElement(JSONTypes type) {
        this(null, type);
    }

    public JSONElement(String name) {
        this(name, JSONTypes.Object);
    }

    public JSONElement(String name, JSONTypes type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIncludeId(boolean includeId) {
        this.includeId = includeId;
    }

    /** A JavaScript string literal. */
    public static String quote(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("'");
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                default: sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }

    private Member find(String name) {
        for (Member m : members) {
            if (name.equals(m.name) && m.value != null) {
                return m;
            }
        }
        return null;
    }

    private void putProperty(String name, String rendered) {
        Member m = find(name);
        if (m == null) {
            m = new Member(name);
            members.add(m);
        }
        m.value = rendered;
    }

    public void addProperty(String name, String value) {
        putProperty(name, quote(value));
    }

    public void addProperty(String name, double value) {
        putProperty(name, value == Math.rint(value) && !Double.isInfinite(value) ? String.valueOf((long) value) : String.valueOf(value));
    }

    public void addProperty(String name, int value) {
        putProperty(name, String.valueOf(value));
    }

    public void addProperty(String name, long value) {
        putProperty(name, String.valueOf(value));
    }

    public void addProperty(String name, boolean value) {
        putProperty(name, String.valueOf(value));
    }

    /** A member written as it is (an item of the open array when there is one). */
    public void addProperty(String raw) {
        if (array != null) {
            array.items.add(raw);
        } else {
            Member m = new Member(null);
            m.value = raw;
            members.add(m);
        }
    }

    public void setProperty(String name, String value) {
        addProperty(name, value);
    }

    public void setProperty(String name, double value) {
        addProperty(name, value);
    }

    public String getProperty(String name) {
        Member m = find(name);
        if (m == null) {
            return null;
        }
        return m.value.startsWith("'") && m.value.endsWith("'") && m.value.length() > 1 ? m.value.substring(1, m.value.length() - 1) : m.value;
    }

    public double getPropertyDouble(String name) {
        try {
            return Double.parseDouble(getProperty(name));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Copies the members of the other element into this one. */
    public void addProperties(JSONElement other) {
        members.addAll(other.members);
    }

    /** Adds a child element as a member. */
    public <T extends JSONElement> T add(T child) {
        Member m = new Member(null);
        m.child = child;
        members.add(m);
        return child;
    }

    public void openArray() {
        openArray(null);
    }

    /** Opens an array member (named like the element when no name is given); addValue fills it. */
    public void openArray(String name) {
        array = new Member(name == null ? (type == JSONTypes.Complement ? this.name : null) : name);
        array.items = new ArrayList<>();
        members.add(array);
    }

    public void closeArray() {
        array = null;
    }

    /** Adds an item (written as it is) to the open array. */
    public void addValue(String value) {
        if (array == null) {
            openArray();
        }
        array.items.add(value);
    }

    public void addValue(JSONElement value) {
        if (array == null) {
            openArray();
        }
        value.setIncludeId(false);
        array.items.add(value);
    }

    /** The element of the arrays whose name is the label. */
    public JSONElement getValueChild(String label) {
        for (Member m : members) {
            if (m.items != null) {
                for (Object o : m.items) {
                    if (o instanceof JSONElement && label != null && label.equals(((JSONElement) o).getName())) {
                        return (JSONElement) o;
                    }
                }
            }
        }
        return null;
    }

    protected String getMembersContent() {
        StringBuilder sb = new StringBuilder();
        for (Member m : members) {
            String text;
            if (m.child != null) {
                text = m.child.getContent();
            } else if (m.items != null) {
                StringBuilder items = new StringBuilder();
                for (Object o : m.items) {
                    items.append(items.length() > 0 ? ", " : "").append(o instanceof Element ? ((Element) o).getContent() : o);
                }
                text = (m.name == null ? "" : m.name + ": ") + "[" + items + "]";
            } else {
                text = (m.name == null ? "" : m.name + ": ") + m.value;
            }
            if (!text.isEmpty()) {
                sb.append(sb.length() > 0 ? ", " : "").append(text);
            }
        }
        return sb.toString();
    }

    @Override
    public String getContent() {
        if (type == JSONTypes.Complement) {
            return getMembersContent();
        }
        return (includeId && name != null ? name + ": " : "") + "{" + getMembersContent() + "}";
    }
}
