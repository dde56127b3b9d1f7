// Replaces the missing com.aire.common web framework: a frame: a title bar (image, title, subtitle, left and right
// buttons) over a body, optional side frames (information, shortcuts) and collapsible panels.
package com.aire.common.web.elements.html.ui.containers;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.commons.Title;
import com.aire.common.web.elements.html.ui.form.Button;

public class Frame extends HTMLElement {
    private final String image;
    private final Title title;
    private final HTMLDiv container;
    private final HTMLDiv display;
    private final HTMLElement actions = new HTMLElement("span");
    private final HTMLDiv leftButtons = new HTMLDiv(null, "frameleftbuttons");
    private final HTMLDiv rightButtons = new HTMLDiv(null, "framebuttons");
    private Frame informationFrame;
    private Frame shortcutFrame;
    private String openImage;
    private String closeImage;
    private boolean swappable;
    private boolean expanded = true;
    private boolean scrollable = true;
    private int buttons;
    private int panels;

    public Frame(String id, String title) {
        this(id, "frame", null, title, null, null);
    }

    public Frame(String id, String image, String title) {
        this(id, "frame", image, title, null, null);
    }

    public Frame(String id, String image, String title, String width, String height) {
        this(id, "frame", image, title, width, height);
    }

    public Frame(String id, String className, String image, String title, String width, String height) {
        super("div", id, className == null ? "frame" : className, null,
            (width == null ? "" : "width: " + width + ";") + (height == null ? "" : " height: " + height + ";"), null, null);
        this.image = image;
        this.title = new Title(id == null ? null : id + "Title", "frametitle", title);
        this.container = new HTMLDiv(id == null ? null : id.matches("Frame.*|.*Frame\\d*") ? id + "Display" : id + "FrameDisplay", "framebody");
        this.display = container.add(new HTMLDiv(id == null ? null : id + "RecordDisplay", "framedisplay"));
    }

    /** The id of the element that shows the frame's content (the container of the answers sent to it). */
    public void setDisplayId(String displayId) {
        display.setId(displayId);
    }

    /** The frame of the record (this frame). */
    public Frame getRecordFrame() {
        return this;
    }

    public <T> T addItemToTitle(T element) {
        return title.add(element);
    }

    public Title getTitle() {
        return title;
    }

    protected HTMLDiv getDisplay() {
        return display;
    }

    public HTMLDiv getFrameContainer() {
        return container;
    }

    public Frame getInformationFrame() {
        if (informationFrame == null) {
            setInformationFrame(null, null);
        }
        return informationFrame;
    }

    public void setInformationFrame(String title, String actionTitle) {
        informationFrame = new Frame(id == null ? null : id + "Information", "frameinformation", null, title, null, null);
        informationFrame.setDisplayId(id == null ? null : id + "InformationDisplay");
        if (actionTitle != null) {
            informationFrame.getTitle().setSubtitle(actionTitle);
        }
    }

    public Frame getShortcutFrame() {
        if (shortcutFrame == null) {
            shortcutFrame = new Frame(id == null ? null : id + "Shortcuts", "frameshortcuts", null, null, null, null);
            shortcutFrame.setDisplayId(id == null ? null : id + "ShortcutDisplay");
        }
        return shortcutFrame;
    }

    @Override
    public <T> T add(T element) {
        return display.add(element);
    }

    @Override
    public HTMLElement add(String text) {
        display.add(text);
        return this;
    }

    public Button addButton(String image, String text, String tooltip) {
        return addButton(image, text, tooltip, CommonConstants.ButtonsType.Default);
    }

    public Button addButton(String image, String text, String tooltip, CommonConstants.ButtonsType type) {
        return rightButtons.add(new Button(id + "Button" + (buttons++), image, text, tooltip, type));
    }

    public Button addLeftButton(String image, String tooltip) {
        return addLeftButton(image, null, tooltip);
    }

    public Button addLeftButton(String image, String text, String tooltip, CommonConstants.ButtonsType type) {
        return leftButtons.add(new Button(id + "Button" + (buttons++), image, text, tooltip, type));
    }

    public Button addLeftButton(String image, String text, String tooltip) {
        return leftButtons.add(new Button(id + "Button" + (buttons++), image, text, tooltip));
    }

    /** A left button with its own id. */
    public Button addLeftButton(String buttonId, String image, String text, String tooltip, CommonConstants.ButtonsType type) {
        return leftButtons.add(new Button(buttonId, image, text, tooltip, type));
    }

    public Layout addPanel(String image, String title, String tooltip) {
        return addPanel(null, image, title, tooltip, true);
    }

    /** A collapsible panel in the body; its layout is returned to be filled. */
    public Layout addPanel(String image, String title, String tooltip, boolean expanded) {
        return addPanel(null, image, title, tooltip, expanded);
    }

    public Layout addPanel(String id, String image, String title, String tooltip, boolean expanded) {
        Frame panel = new Frame(id, "framepanel", image, title, "100%", null);
        container.getChildren().add(container.size() - 1, panel); // before the display, which answers (<id>RecordDisplay) replace
        panel.setSwappable(true);
        panel.setExpanded(expanded);
        // the panel's body (<frame>LeftPanelDisplay<n>) is the container of the answers that redraw it
        return panel.add(new HTMLDiv(this.id == null ? null : this.id + "LeftPanelDisplay" + panels++)).add(new Layout("100%"));
    }

    /** Whether the frame holds panels (addPanel). */
    public boolean hasPanels() {
        return panels > 0;
    }

    public HTMLElement addAction(String image, String tooltip, String script) {
        return actions.add(new HTMLElement("img", null, "frameaction", "src=\"" + image + "\" title=\"" + escapeMarkup(tooltip) + "\"", null, "onclick=\"" + escapeMarkup(script) + "\"", null));
    }

    public void setOpenImage(String openImage) {
        this.openImage = openImage;
    }

    public void setCloseImage(String closeImage) {
        this.closeImage = closeImage;
    }

    public void setSwappable(boolean swappable) {
        this.swappable = swappable;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public String getContent() {
        StringBuilder sb = new StringBuilder(getOpenTag());
        // a frame built collapsed opens from its title bar, as a swappable one does
        sb.append("<div class=\"frameheader\"").append(swappable || !expanded ? " onclick=\"top.swapFrame(this);\"" : "").append('>');
        if (swappable && (openImage != null || closeImage != null)) {
            String img = expanded ? (closeImage != null ? closeImage : openImage) : (openImage != null ? openImage : closeImage);
            sb.append("<img class=\"frameswap\" src=\"").append(img).append("\" alt=\"\">");
        }
        sb.append(leftButtons.size() > 0 ? leftButtons.getContent() : "");
        if (image != null && !image.isEmpty()) {
            sb.append("<img class=\"frameimage\" src=\"").append(image).append("\" alt=\"\">");
        }
        sb.append(title.getContent()).append("<span class=\"frameactions\">").append(actions.getInnerContent()).append("</span>")
            .append(rightButtons.size() > 0 ? rightButtons.getContent() : "").append("</div>");
        container.addStyle("overflow", scrollable ? "auto" : "hidden");
        if (!expanded) {
            container.addStyle("display", "none");
        }
        boolean sides = informationFrame != null || shortcutFrame != null;
        if (sides) {
            sb.append("<table class=\"framecolumns\" cellpadding=\"0\" cellspacing=\"0\" style=\"width: 100%; height: 100%;\"><tr>");
            if (shortcutFrame != null) {
                sb.append("<td class=\"frameshortcutscell\">").append(shortcutFrame.getContent()).append("</td>");
            }
            sb.append("<td class=\"framebodycell\">").append(container.getContent()).append("</td>");
            if (informationFrame != null) {
                // an information frame without title or content shows once an answer fills it (caldedex.js)
                boolean empty = informationFrame.display.size() == 0 && informationFrame.title.getBody().getInnerContent().isEmpty();
                sb.append("<td class=\"frameinformationcell\"").append(empty ? " style=\"display: none;\">" : ">").append(informationFrame.getContent()).append("</td>");
            }
            sb.append("</tr></table>");
        } else {
            sb.append(container.getContent());
        }
        return sb.append(getInnerContent()).append("</div>").toString();
    }
}
