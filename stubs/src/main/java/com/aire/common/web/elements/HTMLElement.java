// Replaces the missing com.aire.common web framework: an HTML tag with id, class, attributes, style and children.
package com.aire.common.web.elements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.aire.common.utilities.CommonConstants;

public class HTMLElement extends Element {
    protected String tag;
    protected String id;
    protected String className;
    protected String attributes;
    protected String style;
    protected String events;
    protected final List<Object> elements = new ArrayList<>();
    protected final Map<String, String> attributeValues = new LinkedHashMap<>();
    protected final Map<String, String> styleValues = new LinkedHashMap<>();
    protected final Map<String, String> eventValues = new LinkedHashMap<>();
    protected boolean closed = true;
    protected boolean renderId = true;
    /** Client actions bound to events: event, then the call with the URL marker {URL}. */
    private final List<String[]> actions = new ArrayList<>();
    /** An element whose actions this element's tag carries too (an input control's go on its control element). */
    private HTMLElement actionsOf;
    private final List<String[]> parameters = new ArrayList<>();

    public HTMLElement(String tag) {
        this(tag, null, null, null, null, null, null);
    }

    public HTMLElement(String tag, String id, String className, String attributes, String style, String events, String content) {
        this.tag = tag;
        this.id = id;
        this.className = className;
        this.attributes = attributes;
        this.style = style;
        this.events = events;
        if (content != null) {
            this.elements.add(content);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTag() {
        return tag;
    }

    /** Adds a child (an element or text) and returns it. */
    public <T> T add(T element) {
        if (element != null) {
            elements.add(element);
        }
        return element;
    }

    public HTMLElement add(String text) {
        if (text != null) {
            elements.add(text);
        }
        return this;
    }

    public void setContent(String content) {
        elements.clear();
        if (content != null) {
            elements.add(content);
        }
    }

    public void setContent(int content) {
        setContent(String.valueOf(content));
    }

    public void clear() {
        elements.clear();
    }

    public int size() {
        return elements.size();
    }

    public List<Object> getChildren() {
        return elements;
    }

    public int childrenCount() {
        return elements.size();
    }

    public Object getChild(int index) {
        return elements.get(index);
    }

    public HTMLElement addAttribute(String name, String value) {
        attributeValues.put(name, value);
        return this;
    }

    /** A boolean attribute (disabled, checked ...): present when true, absent when false. */
    public HTMLElement addAttribute(String name, boolean value) {
        if (value) {
            attributeValues.put(name, null);
        } else {
            attributeValues.remove(name);
        }
        return this;
    }

    public HTMLElement addAttribute(String name, long value) {
        return addAttribute(name, String.valueOf(value));
    }

    public String getAttribute(String name) {
        return attributeValues.get(name);
    }

    /** Adds a CSS class to the element's classes. */
    public HTMLElement addSubclass(String name) {
        className = className == null || className.isEmpty() ? name : className + " " + name;
        return this;
    }

    public HTMLElement addContent(String content) {
        return add(content);
    }

    public HTMLElement addStyle(String name, String value) {
        styleValues.put(name, value);
        return this;
    }

    public HTMLElement addEvent(String event, String script) {
        String old = eventValues.get(event);
        eventValues.put(event, old == null ? script : old + " " + script);
        return this;
    }

    /** The HTML of the children only. */
    public String getInnerContent() {
        StringBuilder sb = new StringBuilder();
        for (Object o : elements) {
            if (o instanceof Element) {
                sb.append(((Element) o).getContent());
            } else if (o != null) {
                sb.append(o);
            }
        }
        return sb.toString();
    }

    protected String getOpenTag() {
        StringBuilder sb = new StringBuilder("<").append(tag);
        if (renderId && id != null && !id.isEmpty()) {
            sb.append(" id=\"").append(id).append("\"");
        }
        if (className != null && !className.isEmpty()) {
            sb.append(" class=\"").append(className).append("\"");
        }
        if (attributes != null && !attributes.isEmpty()) {
            sb.append(' ').append(attributes);
        }
        for (Map.Entry<String, String> a : attributeValues.entrySet()) {
            sb.append(' ').append(a.getKey());
            if (a.getValue() != null) {
                sb.append("=\"").append(escapeMarkup(a.getValue())).append("\"");
            }
        }
        StringBuilder st = new StringBuilder();
        if (style != null && !style.isEmpty()) {
            st.append(style);
        }
        for (Map.Entry<String, String> s : styleValues.entrySet()) {
            if (st.length() > 0 && !st.toString().trim().endsWith(";")) {
                st.append(';');
            }
            st.append(' ').append(s.getKey()).append(": ").append(s.getValue()).append(';');
        }
        if (st.length() > 0) {
            sb.append(" style=\"").append(st.toString().trim().replace("\"", "'")).append("\"");
        }
        HTMLElement owner = actionsOf != null && parameters.isEmpty() ? actionsOf : this; // an input's parameters stand on its control
        if (actions.isEmpty() && owner.actions.isEmpty() && !owner.parameters.isEmpty()) { // no URL to carry them: the element's own script reads them
            sb.append(" data-parameters=\"").append(escapeMarkup(owner.withParameters(""))).append("\"");
        }
        if (events != null && !events.isEmpty()) {
            sb.append(' ').append(events);
        }
        Map<String, String> events = new LinkedHashMap<>(eventValues);
        for (HTMLElement o = this; o != null; o = o == this ? actionsOf : null) {
            for (String[] a : o.actions) {
                events.merge(a[0], a[1].replace("{URL}", js(o.withParameters(a[2]))), (x, y) -> x + " " + y);
            }
        }
        for (Map.Entry<String, String> e : events.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=\"").append(escapeMarkup(e.getValue())).append("\"");
        }
        return sb.append('>').toString();
    }

    // Client actions (web/scripts/caldedex.js); the parameters added later are sent with the URL.
    @SuppressWarnings("unchecked")
    protected <T extends HTMLElement> T bindAction(String event, String call, String url) {
        actions.add(new String[] {event == null ? "onclick" : event, call, url});
        return (T) this;
    }

    public void setActionsOf(HTMLElement element) {
        actionsOf = element;
    }

    protected static String js(Object value) {
        if (value == null) {
            return "null";
        }
        return "'" + value.toString().replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "") + "'";
    }

    @SuppressWarnings("unchecked")
    public <T extends HTMLElement> T addParameter(String name, Object value) {
        parameters.add(new String[] {name, value == null ? "" : value.toString()});
        return (T) this;
    }

    public <T extends HTMLElement> T addParameter(String name, int value) {
        return addParameter(name, String.valueOf(value));
    }

    /** A boolean is sent as "1" or "0", as the pages compare it (getParameterBoolean reads both). */
    public <T extends HTMLElement> T addParameter(String name, boolean value) {
        return addParameter(name, value ? "1" : "0");
    }

    /** Shows the element as a link. */
    @SuppressWarnings("unchecked")
    public <T extends HTMLElement> T addLink() {
        addStyle("cursor", "pointer");
        return (T) this;
    }

    public <T extends HTMLElement> T submit(String event, String url) {
        return submit(event, url, false, null);
    }

    public <T extends HTMLElement> T submit(String event, String url, boolean silent) {
        return submit(event, url, silent, null);
    }

    /** Sends the controls of the window to the URL and runs the script that comes back; the container (when given) is
     * sent as ResponseContainerId, where the answer shows. */
    public <T extends HTMLElement> T submit(String event, String url, boolean silent, String container) {
        return bindAction(event, "top.submitTo(window, this, {URL}, " + silent + ", " + js(container) + ");", url);
    }

    /** Sends the request only when the JavaScript condition holds (a confirm, a selected row ...). */
    public <T extends HTMLElement> T submit(String event, String url, String condition) {
        return bindAction(event, "if (" + condition + ") { top.submitRequest(window, this, {URL}, false, null); }", url);
    }

    public <T extends HTMLElement> T submitDependency(String event, String url) {
        return submitDependency(event, url, null);
    }

    /** Like submit, silently, for a control whose options depend on this one. */
    public <T extends HTMLElement> T submitDependency(String event, String url, String target) {
        return bindAction(event, "top.silentRequest(window, this, {URL}, " + js(target) + ");", url);
    }

    /** Opens the URL with the window's controls (the selected row's values among them). */
    public <T extends HTMLElement> T navigateTo(String event, String url) {
        return navigateTo(event, url, CommonConstants.TargetType.Self, true);
    }

    /** Also with submit false the window's controls go with the URL (after its own parameters, which win): the callers read
     *  them (the service agenda's shown date) or override them with parameters of their own (a filter's Limpiar). */
    public <T extends HTMLElement> T navigateTo(String event, String url, boolean submit) {
        return navigateTo(event, url, CommonConstants.TargetType.Self, true);
    }

    public <T extends HTMLElement> T navigateTo(String event, String url, String condition) {
        return bindAction(event, "if (" + condition + ") { top.navigateTo(window, this, {URL}, 'Self', true); }", url);
    }

    /** Opens the URL in the frame of the id (IFrame target) or where the target says. */
    public <T extends HTMLElement> T navigateTo(String event, String url, CommonConstants.TargetType target, String frame) {
        return navigateTo(event, url, frame, target, false, null);
    }

    public <T extends HTMLElement> T navigateTo(String event, String url, String frame, CommonConstants.TargetType target, boolean submit) {
        return navigateTo(event, url, frame, target, submit, null);
    }

    public <T extends HTMLElement> T navigateTo(String event, String url, CommonConstants.TargetType target) {
        return navigateTo(event, url, target, false);
    }

    public <T extends HTMLElement> T navigateTo(String event, String url, CommonConstants.TargetType target, boolean submit) {
        return bindAction(event, "top.navigateTo(window, this, {URL}, " + js(target.name()) + ", " + submit + ");", url);
    }

    public <T extends HTMLElement> T navigateTo(String event, String url, String frame, CommonConstants.TargetType target, boolean submit, String title) {
        return bindAction(event, "top.navigateTo(window, this, {URL}, " + js(target.name()) + ", " + submit + ", " + js(frame) + ", "
            + js(title) + ");", url);
    }

    public <T extends HTMLElement> T redirect(String event, String url) {
        return navigateTo(event, url, CommonConstants.TargetType.Self, false);
    }

    /** Sends the request and shows its answer in the container (or a dialog, or a window), as the type says. */
    public <T extends HTMLElement> T submitDrillDown(String event, String title, String url, CommonConstants.DrillDownType type) {
        return bindAction(event, "top.drillDown(window, this, " + js(title) + ", {URL}, " + js(type.name()) + ", null);", url);
    }

    public <T extends HTMLElement> T submitDrillDown(String event, String url, String container) {
        return bindAction(event, "top.drillDown(window, this, null, {URL}, 'HTMLContainer', " + js(container) + ");", url);
    }

    public <T extends HTMLElement> T openModalDialog(String event, String title, String url) {
        return openModalDialog(event, title, url, 0, 0);
    }

    public <T extends HTMLElement> T openModalDialog(String event, String title, String url, int width, int height) {
        return bindAction(event, "top.openModalDialog(window, this, " + js(title) + ", {URL}, " + width + ", " + height + ");", url);
    }

    public <T extends HTMLElement> T openModalDialog(String event, String title, String url, int width, int height, boolean submit) {
        return bindAction(event, "top.openModalDialog(window, this, " + js(title) + ", {URL}, " + width + ", " + height + ", " + submit + ");", url);
    }

    public <T extends HTMLElement> T openDesktopPage(String event, String title, String url) {
        return openDesktopPage(event, title, url, true, false);
    }

    public <T extends HTMLElement> T openDesktopPage(String event, String title, String url, boolean closeable) {
        return openDesktopPage(event, title, url, closeable, false);
    }

    public <T extends HTMLElement> T openDesktopPage(String event, String title, String url, boolean closeable, boolean reload) {
        return bindAction(event, "top.openDesktopPage(window, this, " + js(title) + ", {URL}, " + closeable + ", " + reload + ");", url);
    }

    public <T extends HTMLElement> T openDesktopPage(String event, String title, String url, boolean closeable, boolean reload,
            boolean submit, boolean unique) {
        return openDesktopPage(event, title, url, closeable, reload);
    }

    /** The URL with the parameters added to the element. */
    private String withParameters(String url) {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        for (String[] p : parameters) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(java.net.URLEncoder.encode(p[0], java.nio.charset.StandardCharsets.UTF_8))
                .append('=').append(java.net.URLEncoder.encode(p[1], java.nio.charset.StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    @Override
    public String getContent() {
        return getOpenTag() + (closed ? getInnerContent() + "</" + tag + ">" : "");
    }

    /** Escapes a value for a double-quoted attribute. */
    public static String escapeMarkup(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
