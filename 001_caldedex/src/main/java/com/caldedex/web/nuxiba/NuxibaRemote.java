/*
 * Emits a script control that embeds a remote object from the given URL and wires browser-side
 * functions around it for login, ready and unavailable states. The embed call loads URL plus
 * JavaScriptPackageRemote. Once the object reports integration success, setLogin sends the escaped
 * user and password, retrying every second while the object is not yet callable, and onLogin then
 * marks the agent ready. swapNuxibaState toggles between ready and unavailable and updates the
 * label element that is looked up after page initialization.
 */
package com.caldedex.web.nuxiba;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLScript;

public class NuxibaRemote extends HTMLControl
{
    public NuxibaRemote (String user, String password, String URL)
    {
        super ("NuxibaRemote", null);
        
        setType(CommonConstants.JavaScriptType.ScriptFragment);
        
        HTMLScript script = new HTMLScript();
        
        script.addAttribute("language", "JavaScript");
        
        String js;
        // Arguments go as alternating name, value pairs; the same base URL is used for both src
        // and movie.
        js  = "AC_FL_RunContent(";
        js += "'codebase', 'http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=10,0,0,0',";
        js += "'width', '510',";
        js += "'height', '45',";
        js += "'src', '" + URL + "JavaScriptPackageRemote',";
        js += "'quality', 'best',";
        js += "'pluginspage', 'http://www.adobe.com/go/getflashplayer',";
        js += "'align', 'middle',";
        js += "'play', 'true',";
        js += "'loop', 'true',";
        js += "'scale', 'showall',";
        js += "'wmode', 'opaque',";
        js += "'devicefont', 'false',";
        js += "'id', 'JavaScriptPackageRemote',";
        js += "'bgcolor', '#FFFFFF',";
        js += "'name', 'JavaScriptPackageRemote',";
        js += "'menu', 'true',";
        js += "'allowFullScreen', 'false',";
        js += "'allowScriptAccess','sameDomain',";
        js += "'movie', '" + URL + "JavaScriptPackageRemote',";
        js += "'salign', ''";
        js += ");";
        
        script.setContent(js);
        
        super.add(script);
        
        // Page-level script variables shared by the functions below: available starts true, count
        // and idTimer track login retries, and stateText holds the label element.
        addVariable("available", "true");
        addVariable("count", "0");
        addVariable("idTimer", "0");
        addVariable("stateText");
        
        // stateText is only assigned after initialization, so this toggle depends on that lookup
        // having found the element.
        openFunction("swapNuxibaState");
        addFunction("if(available) {");
        addFunction("stateText.innerHTML = 'No estoy disponible';");
        addFunction("available = false;");
        addFunction("showUnavailableStatus();");
        addFunction("setOnUnavailableStatus();");
        addFunction("} else {");
        addFunction("stateText.innerHTML = 'Estoy disponible';");
        addFunction("available = true;");
        addFunction("setReady();");
        addFunction("}");
        closeFunction();
        
        openFunction("showUnavailableStatus");
        addFunction("alert(JavaScriptPackageRemote.getCampaignDispositions(5));");
        closeFunction();
        
        openFunction("onCallRecieved", "callData");
        addFunction("alert(callData.call_id);");
        closeFunction();

        // Retry trace: each failing attempt with count 0 to 9 bumps count and schedules another
        // try one second later. The previous interval is cleared at the start of the next attempt,
        // so on the eleventh failure (count 10) the alert shows and no timer remains.
        openFunction("onIntegrationSuccess");
        addFunction("try {");
        addFunction("if(idTimer) {");
        addFunction("window.clearInterval(idTimer);");
        addFunction("}");
        addFunction("setLogin();");
        addFunction("} catch(e) {");
        addFunction("if(count==10) {");
        addFunction("alert('No se pudo iniciar sesi\u00f3n. JavaScriptPackageRemote: ' + JavaScriptPackageRemote);");
        addFunction("} else {");
        addFunction("count++;");
        addFunction("idTimer = window.setInterval(onIntegrationSuccess, 1000);");
        addFunction("}");
        addFunction("}");
        closeFunction();
        
        openFunction("onLogin");
        addFunction("setReady();");
        closeFunction();
        
        openFunction("onCallEnds");
        closeFunction();
        
        openFunction("setLogin");
        // The credentials are written into the generated script as string literals, so they pass
        // through escapeScript first.
        addFunction("JavaScriptPackageRemote.login('" + escapeScript(user) + "', '" + escapeScript(password) + "');");
        closeFunction();
        
        openFunction("setReady");
        addFunction("JavaScriptPackageRemote.SetReady();");
        closeFunction();
        
        openFunction("setOnUnavailableStatus", "unavailable");
        addFunction("JavaScriptPackageRemote.SetOnUnavailableStatus(1);");
        closeFunction();
        
        addAfterInitialization("stateText = document.getElementById('MainFrameShortcutListItem0Title');");
    }

    // Escapes a value for a single-quoted JavaScript string: every character but letters and digits as its unicode escape
    private static String escapeScript(String value)
    {
        StringBuilder sb = new StringBuilder();
        // String.valueOf renders null as the text "null". Each UTF-16 unit is handled alone, so
        // characters outside the basic plane become two escapes.
        for (char c : String.valueOf(value).toCharArray())
        {
            if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))
                sb.append(c);
            else
                sb.append(String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }
}
