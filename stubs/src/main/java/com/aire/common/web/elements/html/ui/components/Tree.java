// Replaces the missing com.aire.common web framework: a tree of items (image, title) in a frame; each item carries its
// parameters, action buttons and the URL that shows its information (sent with the parameters and ResponseContainerId).
package com.aire.common.web.elements.html.ui.components;

import com.aire.common.web.elements.html.ui.containers.Frame;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tree extends Frame {
    private static final class Item {
        String id;
        String image;
        String title;
        String tooltip;
        Item parent;
        final StringBuilder parameters = new StringBuilder();
        final StringBuilder actions = new StringBuilder();
        String informationURL;
        String childrenURL;
    }

    private final List<Item> items = new ArrayList<>();
    private final Map<String, Item> latest = new HashMap<>();
    private Item item;

    public Tree(String id, String title, String expandImage, String collapseImage) {
        super(id, "tree", null, title, "100%", "100%");
    }

    /** An item under the latest item added with the parent's id (a root item when there is none); items keep their order. */
    public void addItem(String id, String image, String title, String tooltip, String parent) {
        item = new Item();
        item.id = id;
        item.image = image;
        item.title = title;
        item.tooltip = tooltip;
        item.parent = parent == null ? null : latest.get(parent);
        items.add(item);
        latest.put(id, item);
    }

    public void addItem(String id, String image, String title, String tooltip) {
        addItem(id, image, title, tooltip, (String) null);
    }

    public void addItem(String id, String image, String title, String tooltip, boolean expanded, String parent) {
        addItem(id, image, title, tooltip, parent);
    }

    public void addItem(String id, String image, String title, String tooltip, boolean root) {
        addItem(id, image, title, tooltip, (String) null);
    }

    /** A parameter of the last item, sent with its requests. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends com.aire.common.web.elements.HTMLElement> T addParameter(String name, Object value) {
        if (item == null) {
            return super.addParameter(name, value);
        }
        item.parameters.append(item.parameters.length() == 0 ? "" : "&").append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
            .append(URLEncoder.encode(value == null ? "" : value.toString(), StandardCharsets.UTF_8));
        return (T) this;
    }

    /** An action button of the last item; it sends the item's parameters to the URL. */
    public void addAction(String image, String title, String tooltip, String url) {
        item.actions.append("<img class=\"treeaction\" src=\"").append(image).append("\" alt=\"").append(escapeMarkup(title)).append("\" title=\"")
            .append(escapeMarkup(tooltip)).append("\" onclick=\"event.stopPropagation(); top.treeAction(window, this, '")
            .append(url.replace("'", "\\'")).append("');\">");
    }

    public void setInformationURL(String url) {
        item.informationURL = url;
    }

    public void setChildrenURL(String url) {
        item.childrenURL = url;
    }

    private void render(StringBuilder sb, Item parent) {
        sb.append("<ul class=\"treeitems\"").append(parent == null ? " id=\"" + id + "Items\"" : "").append('>');
        for (Item i : items) {
            if (i.parent != parent) {
                continue;
            }
            sb.append("<li id=\"").append(escapeMarkup(i.id)).append("\" class=\"treeitem\" data-parameters=\"").append(escapeMarkup(i.parameters.toString()))
                .append('"').append(i.informationURL == null ? "" : " data-information=\"" + escapeMarkup(i.informationURL) + "\"")
                .append(i.childrenURL == null ? "" : " data-children=\"" + escapeMarkup(i.childrenURL) + "\"").append("><span class=\"treeitemtitle\" title=\"")
                .append(escapeMarkup(i.tooltip)).append("\" onclick=\"top.treeSelect(window, this.parentNode);\">")
                .append(i.image == null ? "" : "<img src=\"" + i.image + "\" alt=\"\"> ").append(i.title == null ? "" : i.title)
                .append("</span><span class=\"treeactions\">").append(i.actions).append("</span>");
            render(sb, i);
            sb.append("</li>");
        }
        sb.append("</ul>");
    }

    @Override
    public String getContent() {
        StringBuilder sb = new StringBuilder("<table class=\"treecolumns\" style=\"width: 100%; height: 100%;\"><tr><td class=\"treelist\" id=\"")
            .append(id).append("\">");
        render(sb, null);
        sb.append("</td><td class=\"treeinformation\"><div id=\"").append(id).append("ContentDisplay\" class=\"treeinformationdisplay\"></div></td></tr></table>");
        getDisplay().clear();
        getDisplay().add(sb.toString());
        return super.getContent();
    }
}
