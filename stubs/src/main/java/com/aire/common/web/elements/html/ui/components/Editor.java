// Replaces the missing com.aire.common web framework: a rich text editor (editable div) with a toolbar of actions;
// its HTML is sent in the hidden input named like its id.
package com.aire.common.web.elements.html.ui.components;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.ui.form.Button;

public class Editor extends HTMLControl {
    private final String content;
    private final Toolbar toolbar;
    private int buttons;
    private String added;

    public Editor(String id, String content) {
        super(id, "editor");
        this.content = content;
        this.toolbar = new Toolbar(id + "Toolbar");
    }

    private static String command(CommonConstants.EditorActions action) {
        switch (action) {
            case Strikethrough: return "strikeThrough";
            case FontName: return "fontName";
            case Color: return "foreColor";
            case BackgroundColor: return "hiliteColor";
            case AlignLeft: return "justifyLeft";
            case AlignCenter: return "justifyCenter";
            case AlignRight: return "justifyRight";
            case AlignJustify: return "justifyFull";
            case IncreaseIndent: return "indent";
            case DecreaseIndent: return "outdent";
            case Link: return "createLink";
            default: return action.name().toLowerCase();
        }
    }

    public Button setButton(String image, String tooltip, CommonConstants.EditorActions action) {
        Button button = new Button(id + "Button" + (buttons++), image, tooltip);
        if (action != CommonConstants.EditorActions.Link) {
            button.addEvent("onclick", "top.editorCommand(window, '" + id + "', '" + command(action) + "', null);");
        }
        toolbar.add(button);
        return button;
    }

    public <T extends HTMLElement> T setElement(T element, String event, CommonConstants.EditorActions action) {
        return setElement(element, event, null, action);
    }

    public <T extends HTMLElement> T setElement(T element, String event, String width, CommonConstants.EditorActions action) {
        element.addEvent(event, "top.editorCommand(window, '" + id + "', '" + command(action) + "', this.value);");
        toolbar.add(element, width);
        return element;
    }

    public void addSpace(String width) {
        toolbar.addSpace(width);
    }

    @Override
    public String getContent() {
        // What a page added into the editor (a mail's fields, its attachments) stands between the toolbar and the text.
        added = added == null ? getInnerContent() : added;
        clear();
        // The hidden input comes first: a control of the toolbar that shares the editor's id (a font list) does not take its text.
        add("<input type=\"hidden\" id=\"" + id + "\" name=\"" + id + "\" value=\"" + escapeMarkup(content) + "\">" + toolbar.getContent() + added
            + "<div id=\"" + id + "Content\" class=\"editorcontent\" contenteditable=\"true\" oninput=\"document.getElementById('"
            + id + "').value = this.innerHTML;\">" + (content == null ? "" : content) + "</div>");
        return super.getContent();
    }
}
