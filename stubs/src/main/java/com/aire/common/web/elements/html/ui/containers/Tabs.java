// Replaces the missing com.aire.common web framework: tabs: a strip of titles and one page shown at a time; a tab with a
// URL fills its page from that URL (sent with ResponseContainerId = the page's id) when it is activated.
package com.aire.common.web.elements.html.ui.containers;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;

import java.util.ArrayList;
import java.util.List;

public class Tabs extends HTMLElement {
    /** The page of one tab. */
    public static class TabItem extends HTMLDiv {
        private final String image;
        private final String title;
        private final String tooltip;
        private final String url;
        private boolean oposite;

        TabItem(String id, String image, String title, String tooltip, String url) {
            super(id, "tabpage");
            this.image = image;
            this.title = title;
            this.tooltip = tooltip;
            this.url = url;
        }

        public TabItem setScrollable(boolean scrollable) {
            addStyle("overflow", scrollable ? "auto" : "hidden");
            return this;
        }
    }

    private final CommonConstants.PositionType position;
    private final List<TabItem> tabs = new ArrayList<>();
    private int active;

    public Tabs(String id, CommonConstants.PositionType position) {
        super("div", id, "tabs tabs" + position.name().toLowerCase(), null, null, null, null);
        this.position = position;
    }

    public TabItem addTab(String image, String title, String tooltip) {
        return addTab(image, title, null, tooltip, null, false, false);
    }

    public TabItem addTab(String image, String title, String tooltip, boolean selected) {
        return addTab(image, title, null, tooltip, null, selected, false);
    }

    public TabItem addTab(String image, String title, String subtitle, String tooltip) {
        return addTab(image, title, subtitle, tooltip, null, false, false);
    }

    public TabItem addTab(String image, String title, String subtitle, String tooltip, boolean selected) {
        return addTab(image, title, subtitle, tooltip, null, selected, false);
    }

    public TabItem addTab(String image, String title, String subtitle, String tooltip, String url) {
        return addTab(image, title, subtitle, tooltip, url, false, false);
    }

    public TabItem addTab(String image, String title, String subtitle, String tooltip, String url, boolean selected) {
        return addTab(image, title, subtitle, tooltip, url, selected, false);
    }

    public TabItem addTab(String image, String title, String subtitle, String tooltip, boolean selected, boolean oposite) {
        return addTab(image, title, subtitle, tooltip, null, selected, oposite);
    }

    /** A tab (the active one when selected; at the far end of the strip when oposite); with a URL its page is loaded from it. */
    public TabItem addTab(String image, String title, String subtitle, String tooltip, String url, boolean selected, boolean oposite) {
        TabItem tab = new TabItem(id + tabs.size() + "Display", image, subtitle == null || subtitle.isEmpty() ? title : title + " <small>" + subtitle
            + "</small>", tooltip, url);
        tab.oposite = oposite;
        tabs.add(tab);
        if (selected) {
            active = tabs.size() - 1;
        }
        return tab;
    }

    /** Adds to the last tab. */
    @Override
    public <T> T add(T element) {
        if (tabs.isEmpty()) {
            addTab(null, "", null);
        }
        return tabs.get(tabs.size() - 1).add(element);
    }

    @Override
    public HTMLElement add(String text) {
        add((Object) text);
        return this;
    }

    @Override
    public String getContent() {
        StringBuilder strip = new StringBuilder("<div class=\"tabstrip\">");
        StringBuilder body = new StringBuilder("<div id=\"" + id + "DisplayContainer\" class=\"tabpages\">");
        for (int i = 0; i < tabs.size(); i++) {
            TabItem t = tabs.get(i);
            strip.append("<span class=\"tab").append(i == active ? " active" : "").append(t.oposite ? " oposite" : "").append("\" title=\"").append(escapeMarkup(t.tooltip))
                .append("\" onclick=\"top.activateTab(window, this, '").append(id).append("', ").append(i).append(", ")
                .append(t.url == null ? "null" : "'" + t.url.replace("'", "\\'") + "'").append(");\">")
                .append(t.image == null ? "" : "<img src=\"" + t.image + "\" alt=\"\"> ").append(t.title == null ? "" : t.title)
                .append("</span>");
            if (i != active) {
                t.addStyle("display", "none");
            }
            if (t.url != null) {
                t.addAttribute("data-url", t.url);
            }
            body.append(t.getContent());
        }
        strip.append("</div>");
        body.append("</div>");
        String load = active < tabs.size() && tabs.get(active).url != null
            ? "<script type=\"text/javascript\">window.addEventListener('load', function() { top.loadTab(window, '" + tabs.get(active).getId()
              + "'); });</script>" : "";
        return getOpenTag() + (position == CommonConstants.PositionType.Bottom ? body.toString() + strip : strip.toString() + body) + "</div>"
            + load;
    }
}
