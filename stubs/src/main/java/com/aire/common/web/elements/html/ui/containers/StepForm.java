// Replaces the missing com.aire.common web framework: a form in steps (a wizard): one step shown at a time, back/next/finish buttons; moving to a step sends the form to its URL or the state URL.
package com.aire.common.web.elements.html.ui.containers;

import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.form.Button;

import java.util.ArrayList;
import java.util.List;

public class StepForm extends HTMLElement {
    private final String actionURL;
    private final String stateURL;
    private final List<HTMLDiv> steps = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Button> buttons = new ArrayList<>();

    /** A form in steps whose finish button sends it to actionURL; stateURL (may be null) hears each change of step. */
    public StepForm(String id, String actionURL, String stateURL) {
        super("div", id, "stepform", null, null, null, null);
        this.actionURL = actionURL;
        this.stateURL = stateURL;
    }

    public HTMLDiv addStep(String title) {
        return addStep(title, null, null, null);
    }

    /** A step whose finish button sends the form to submitURL instead of the form's action URL. */
    public HTMLDiv addStep(String title, String image, String submitURL) {
        return addStep(title, image, submitURL, null);
    }

    /** A step (numbered from 1: id + "Step" + n); with a content URL, the step is filled from it each time it is shown. */
    public HTMLDiv addStep(String title, String image, String submitURL, String contentURL) {
        HTMLDiv step = new HTMLDiv(id + "Step" + (steps.size() + 1), "steppage");
        if (submitURL != null) {
            step.addAttribute("data-submit", submitURL);
        }
        if (contentURL != null) {
            step.addAttribute("data-url", contentURL);
        }
        steps.add(step);
        titles.add((image == null ? "" : "<img src=\"" + image + "\" alt=\"\"> ") + (title == null ? "" : title));
        return step;
    }

    /** A button of its own beside back/next/finish. */
    public Button addButton(String image, String text, String tooltip) {
        Button button = new Button(id + "Button" + (buttons.size() + 3), image, text, tooltip);
        buttons.add(button);
        return button;
    }

    /** Adds to the last step. */
    @Override
    public <T> T add(T element) {
        if (steps.isEmpty()) {
            addStep("");
        }
        return steps.get(steps.size() - 1).add(element);
    }

    @Override
    public HTMLElement add(String text) {
        add((Object) text);
        return this;
    }

    @Override
    public String getContent() {
        if (actionURL != null) {
            addAttribute("data-action", actionURL);
        }
        if (stateURL != null) {
            addAttribute("data-state", stateURL);
        }
        StringBuilder s = new StringBuilder(getOpenTag());
        for (String name : new String[] {"CurrentStep", "Step", "StepDirection"}) {
            s.append("<input type=\"hidden\" id=\"").append(id).append(name).append("\" name=\"").append(id).append(name).append("\" value=\"")
                .append("StepDirection".equals(name) ? "0" : "1").append("\">");
        }
        s.append("<div class=\"stepstrip\">");
        for (int i = 0; i < titles.size(); i++) {
            s.append("<span class=\"step").append(i == 0 ? " active" : "").append("\">").append(i + 1).append(". ").append(titles.get(i)).append("</span>");
        }
        s.append("</div><div class=\"steppages\">");
        for (int i = 0; i < steps.size(); i++) {
            if (i > 0) {
                steps.get(i).addStyle("display", "none");
            }
            s.append(steps.get(i).getContent());
        }
        s.append("</div><div class=\"stepbuttons\">");
        for (Button b : buttons) {
            s.append(b.getContent());
        }
        s.append(stepButton(0, "Anterior", "stepFormMove", ", -1")).append(stepButton(1, "Siguiente", "stepFormMove", ", 1")).append(stepButton(2, "Finalizar", "stepFormFinish", ""));
        s.append("</div></div>");
        String first = steps.isEmpty() ? null : steps.get(0).getAttribute("data-url");
        if (first != null) {
            s.append("<script type=\"text/javascript\">window.addEventListener('load', function() { top.stepFormMove(window, null, '").append(id)
                .append("', 0); });</script>");
        }
        return s.toString();
    }

    private String stepButton(int n, String text, String function, String direction) {
        return "<button type=\"button\" class=\"button\" id=\"" + id + "Button" + n + "\" onclick=\"top." + function + "(window, this, '" + id + "'" + direction
            + ");\"><span>" + text + "</span></button>";
    }
}
