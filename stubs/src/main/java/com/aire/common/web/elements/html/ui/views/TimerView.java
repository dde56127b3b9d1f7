// Replaces the missing com.aire.common web framework: a labelled clock that counts up from the given time each second.
package com.aire.common.web.elements.html.ui.views;

import com.aire.common.web.elements.HTMLControl;

public class TimerView extends HTMLControl {
    public TimerView(String id, String label, int hours, int minutes, int seconds) {
        super(id, "timerview");
        add("<span class=\"timerlabel\">" + (label == null ? "" : label) + "</span> <span id=\"" + id + "\" class=\"timervalue\">"
            + String.format("%02d:%02d:%02d", hours, minutes, seconds) + "</span><input type=\"hidden\" id=\"" + id + "Seconds\" name=\"" + id
            + "Seconds\" value=\"" + (hours * 3600 + minutes * 60 + seconds) + "\">");
        addAfterInitialization("(function() { var s = " + (hours * 3600 + minutes * 60 + seconds) + "; setInterval(function() { s++; "
            + "var t = document.getElementById('" + id + "'); document.getElementById('" + id + "Seconds').value = s; "
            + "t.innerHTML = ('0' + Math.floor(s / 3600)).slice(-2) + ':' + ('0' + Math.floor(s / 60) % 60).slice(-2) + ':' + ('0' + s % 60).slice(-2); "
            + "}, 1000); })();");
    }
}
