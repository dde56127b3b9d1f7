// Replaces the missing com.aire.common web framework: a whole HTML document with head and body.
package com.aire.common.web.elements.html;

import com.aire.common.web.elements.HTMLElement;

public class HTMLDocument extends HTMLElement {
    private final HTMLElement head = new HTMLElement("head");
    private final Body body = new Body();
    private String title;
    private final StringBuilder initialization = new StringBuilder();
    private final StringBuilder afterInitialization = new StringBuilder();
    private final StringBuilder endInitialization = new StringBuilder();

    public HTMLDocument() {
        this(null);
    }

    public HTMLDocument(String title) {
        super("html");
        this.title = title;
    }

    public HTMLElement getHead() {
        return head;
    }

    public HTMLElement getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addScriptReference(String src) {
        head.add(new HTMLScript(src));
    }

    // Script run once the document is loaded: initialization, then after, then end.
    public void addInitialization(String script) {
        initialization.append(script).append('\n');
    }

    public void addAfterInitialization(String script) {
        afterInitialization.append(script).append('\n');
    }

    public void addEndInitialization(String script) {
        endInitialization.append(script).append('\n');
    }

    /** Adds to the body. */
    @Override
    public <T> T add(T element) {
        return body.add(element);
    }

    @Override
    public HTMLElement add(String text) {
        body.add(text);
        return this;
    }

    @Override
    public String getContent() {
        return getContent(body.getInnerContent());
    }

    /** The document around the body's content as the caller rendered it (a page renders its body once). */
    public String getContent(String bodyContent) {
        return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n"
            + (title == null ? "" : "<title>" + title + "</title>\n")
            + head.getInnerContent() + "\n</head>\n" + body.getContent(bodyContent + getLoadScript()) + "\n</html>\n";
    }

    /** Nothing was added to the body (its rendered content given) nor to the scripts run once it is loaded. */
    public boolean isEmpty(String bodyContent) {
        return bodyContent.isEmpty() && getLoadScript().isEmpty();
    }

    private static class Body extends HTMLElement {
        Body() {
            super("body");
        }

        String getContent(String content) {
            return getOpenTag() + content + "</body>";
        }
    }

    private String getLoadScript() {
        if (initialization.length() + afterInitialization.length() + endInitialization.length() == 0) {
            return "";
        }
        return "<script type=\"text/javascript\">\nwindow.addEventListener('load', function() {\n" + initialization + afterInitialization
            + endInitialization + "});\n</script>";
    }
}
