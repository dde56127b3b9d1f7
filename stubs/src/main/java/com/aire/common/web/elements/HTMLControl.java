// Replaces the missing com.aire.common web framework: a UI control, a div with its own client-side script object.
package com.aire.common.web.elements;

import com.aire.common.utilities.CommonConstants;

import java.util.ArrayList;
import java.util.List;

public class HTMLControl extends HTMLElement {
    /** The element that receives what is added to the control, when set (else the control itself). */
    protected HTMLElement control;
    /** Whether add goes to the control element (input controls keep their children). */
    protected boolean addToControl = true;
    private final List<String> variables = new ArrayList<>();
    private final List<String> methods = new ArrayList<>();
    private final List<String> afterCreation = new ArrayList<>();
    private final List<String> afterInitialization = new ArrayList<>();
    private final List<String> endInitialization = new ArrayList<>();
    /** ScriptObject wraps the variables and methods in the function "<id>Object"; ScriptFragment writes them as they are. */
    private CommonConstants.JavaScriptType type = CommonConstants.JavaScriptType.ScriptObject;

    public HTMLControl(String id, String className) {
        this(id, className, null);
    }

    public HTMLControl(String id, String className, String attributes) {
        super("div", null, className, attributes, null, null, null);
        this.id = id;
        this.renderId = false;
    }

    @Override
    public <T> T add(T element) {
        return addToControl && control != null && control != this ? control.add(element) : super.add(element);
    }

    // Client-side script object "<id>Object": variables and methods, then the lines run after it is defined.
    protected void addVariable(String name, String value) {
        variables.add("var " + name + " = " + value + ";");
    }

    protected void addVariable(String name) {
        variables.add("var " + name + ";");
    }

    protected void openMethod(String name, String parameters) {
        methods.add("this." + name + " = function(" + (parameters == null ? "" : parameters) + ") {");
    }

    protected void openMethod(String name) {
        openMethod(name, "");
    }

    protected void addMethod(String line) {
        methods.add(line);
    }

    protected void closeMethod() {
        methods.add("};");
    }

    // Plain (global) functions of a script fragment, written beside the variables.
    protected void openFunction(String name, String parameters) {
        methods.add("function " + name + "(" + (parameters == null ? "" : parameters) + ") {");
    }

    protected void openFunction(String name) {
        openFunction(name, "");
    }

    protected void addFunction(String line) {
        methods.add(line);
    }

    protected void closeFunction() {
        methods.add("}");
    }

    /** A line run at the end of the script object's creation, where its variables are in reach. */
    protected void addAfterCreation(String line) {
        afterCreation.add(line);
    }

    public void addAfterInitialization(String line) {
        afterInitialization.add(line);
    }

    public void addEndInitialization(String line) {
        endInitialization.add(line);
    }

    public void setType(CommonConstants.JavaScriptType type) {
        this.type = type;
    }

    /** The script of this control (without the script tag). */
    public String getScript() {
        StringBuilder sb = new StringBuilder();
        boolean object = type == CommonConstants.JavaScriptType.ScriptObject;
        if (object && (!variables.isEmpty() || !methods.isEmpty())) {
            sb.append("function ").append(id).append("Object() {\n");
            for (String v : variables) {
                sb.append(v).append('\n');
            }
            for (String m : methods) {
                sb.append(m).append('\n');
            }
            for (String a : afterCreation) {
                sb.append(a).append('\n');
            }
            sb.append("}\n");
        } else {
            for (String v : variables) {
                sb.append(v).append('\n');
            }
            for (String m : methods) {
                sb.append(m).append('\n');
            }
            for (String a : afterCreation) {
                sb.append(a).append('\n');
            }
        }
        for (String a : afterInitialization) {
            sb.append(a).append('\n');
        }
        for (String a : endInitialization) {
            sb.append(a).append('\n');
        }
        return sb.toString();
    }

    @Override
    public String getContent() {
        String script = getScript();
        return super.getContent() + (script.isEmpty() ? "" : "<script type=\"text/javascript\">\n" + script + "</script>");
    }

    protected int getInteger(String value) {
        return WebUtilities.getInteger(value);
    }

    public String getDecimalFormat(double value, int decimals) {
        return WebUtilities.getDecimalFormat(value, decimals);
    }

    public String getPercentFormat(double ratio, int decimals) {
        return WebUtilities.getPercentFormat(ratio, decimals);
    }
}
