// Replaces the missing com.aire.common web framework: the base of every page, its session, parameters and output.
package com.aire.common.web.elements.html.pages;

import com.aire.common.utilities.FormatManager;
import com.aire.common.utilities.SessionManager;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.Element;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.WebUtilities;
import com.aire.common.web.elements.html.HTMLDocument;
import com.aire.common.web.elements.html.HTMLScript;
import com.aire.common.web.elements.scripts.ResponseScript;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

/** Pages get the date, number and error helpers of FormatManager, as their callers use them. */
public class Page extends FormatManager {
    /** Session attribute that holds the SessionManager: application name + ".session". */
    public static final String SESSION_ATTRIBUTE = "CALDEDEX.session";

    protected HttpServletRequest request;
    protected HttpServletResponse response;
    protected HTMLDocument document;
    protected ResponseScript script = new ResponseScript();
    protected boolean validateSession = true;
    private boolean mobile;

    public Page(HttpServletRequest request, HttpServletResponse response) {
        this(request, response, null, null);
    }

    public Page(HttpServletRequest request, HttpServletResponse response, String title) {
        this(request, response, title, null);
    }

    /** The two texts are a title and the id of the control that takes the focus, or an icon image and a title. */
    public Page(HttpServletRequest request, HttpServletResponse response, String title, String focus) {
        this.request = request;
        this.response = response;
        if (isImage(title)) {
            this.document = new HTMLDocument(focus);
            document.getHead().add("<link rel=\"icon\" href=\"" + getSystemImage(title) + "\">\n");
        } else {
            this.document = new HTMLDocument(title);
            if (focus != null && !focus.isEmpty()) {
                document.getBody().addAttribute("onload", "var c = document.getElementById('" + focus + "'); if (c) c.focus();");
            }
        }
        document.getHead().add("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n");
        addScriptReference(getScript("caldedex.js"));
        addLink(getStyle("caldedex.css"));
    }

    private static boolean isImage(String text) {
        return text != null && text.matches("(?i).+\\.(png|gif|jpg|jpeg|ico|svg)$");
    }

    // Output
    public ResponseScript getResponseScript() {
        return script;
    }

    public void setResponseScript(ResponseScript script) {
        this.script = script == null ? new ResponseScript() : script;
    }

    public HTMLDocument getDocument() {
        return document;
    }

    /** Adds an element to the body (scripts and other elements alike). */
    public <T> T add(T element) {
        return document.add(element);
    }

    public void addLink(String href) {
        if (href != null && !href.isEmpty() && !href.endsWith("/")) {
            document.getHead().add("<link rel=\"stylesheet\" type=\"text/css\" href=\"" + href + "\">\n");
        }
    }

    /** A link of the relation and type given ("stylesheet" and "text/css" when empty). */
    public void addLink(String rel, String href, String type) {
        if (href != null && !href.isEmpty()) {
            document.getHead().add("<link rel=\"" + (rel == null || rel.isEmpty() ? "stylesheet" : rel) + "\" type=\""
                + (type == null || type.isEmpty() ? "text/css" : type) + "\" href=\"" + href + "\">\n");
        }
    }

    public void addScriptReference(String src) {
        document.getHead().add(new HTMLScript(src));
    }

    public void setIsMobile(boolean mobile) {
        this.mobile = mobile;
    }

    public boolean isMobile() {
        return mobile;
    }

    public void setValidateSession(boolean validateSession) {
        this.validateSession = validateSession;
    }

    public boolean isValidateSession() {
        return validateSession;
    }

    /** Script responses are pages whose output is their ResponseScript. */
    protected boolean isScriptResponse() {
        return false;
    }

    /** The work of the page once it is built; the host calls it before it writes the response. */
    public boolean process() {
        return true;
    }

    public void writeResponse(HttpServletResponse response) throws IOException {
        if (response.isCommitted()) {
            return;
        }
        // A page that added nothing answers the script's requests (posts) with an empty script: the calling window stays as it is.
        // The body is rendered once (a component may add to the page each time it renders).
        String body = isScriptResponse() || !this.script.isEmpty() ? null : document.getBody().getInnerContent();
        boolean script = body == null || document.isEmpty(body) && "POST".equals(request.getMethod());
        String content;
        if (validateSession && !isValidSession()) {
            String login = getURL("login.html");
            content = script ? "top.location.href = " + ResponseScript.quote(login) + ";"
                : "<!DOCTYPE html><html><head><script type=\"text/javascript\">top.location.href = "
                  + ResponseScript.quote(login) + ";</script></head><body></body></html>";
        } else {
            content = script ? this.script.getContent() : document.getContent(body);
        }
        response.setContentType(script ? "text/javascript; charset=UTF-8" : "text/html; charset=UTF-8");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("Cache-Control", "no-cache");
        PrintWriter out = response.getWriter();
        out.write(content);
        out.flush();
    }

    // Session
    public SessionManager getSessionManager() {
        HttpSession session = request.getSession();
        SessionManager manager = (SessionManager) session.getAttribute(SESSION_ATTRIBUTE);
        if (manager == null) {
            manager = new SessionManager(request.getContextPath());
            session.setAttribute(SESSION_ATTRIBUTE, manager);
        }
        return manager;
    }

    /** Fills the session from the sentence (the login procedure); true when it gives a valid session. */
    public boolean validateSessionManager(String sentence) {
        return getSessionManager().addValues(getBDCPoolName(), "session", sentence) && isValidSession();
    }

    public boolean isValidSession() {
        try {
            return getSessionManager().isValid();
        } catch (Exception e) {
            return false;
        }
    }

    public String getSessionValue(String name) {
        try {
            String value = getSessionManager().getString(name);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    public int getSessionInteger(String name) {
        try {
            return getSessionManager().getInteger(name);
        } catch (Exception e) {
            return 0;
        }
    }

    public double getSessionDouble(String name) {
        try {
            return getSessionManager().getDouble(name);
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean getSessionBoolean(String name) {
        try {
            return getSessionManager().getBoolean(name);
        } catch (Exception e) {
            return false;
        }
    }

    /** The session's variable; "" when it is unset (the callers compare it without a null check). */
    public String getSessionVariable(String name) {
        try {
            String value = getSessionManager().getVariable(name);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    public Object getSessionObjectVariable(String name) {
        try {
            return getSessionManager().getObjectVariable(name);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean setSessionValue(String name, String value) {
        return getSessionManager().setValue(name, value);
    }

    public boolean setSessionValue(String name, int value) {
        return setSessionValue(name, String.valueOf(value));
    }

    public boolean setSessionValue(String name, double value) {
        return setSessionValue(name, String.valueOf(value));
    }

    public String setSessionVariable(String name, String value) {
        return getSessionManager().setVariable(name, value);
    }

    public Object setSessionVariable(String name, Object value) {
        return getSessionManager().setVariable(name, value);
    }

    // Settings, databases and pools
    protected String getSetting(String name) {
        String value = request.getServletContext().getInitParameter(name);
        return value != null ? value : System.getProperty(name);
    }

    public String getBDCPoolName() {
        return getSetting("AppBDCPoolName");
    }

    public String getBDCReadOnlyPoolName() {
        String value = getSetting("AppBDCReadOnlyPoolName");
        return value != null ? value : getBDCPoolName();
    }

    public String getBDCDatabaseName() {
        return getSetting("AppBDCDatabaseName");
    }

    public String getCorporateDatabase() {
        return getSetting("AppCorporateDatabaseName");
    }

    public String getDealerDatabase() {
        return getSessionValue("BaseDeDatos");
    }

    public String getDatabaseDistribuidor() {
        return getDealerDatabase();
    }

    public String getBrandDatabase() {
        return getSessionValue("Marca");
    }

    /** The session's pool, else the BDC pool. */
    public String getServerPoolName() {
        String pool = getSessionValue("PoolDeConexion");
        return pool.isEmpty() ? getBDCPoolName() : pool;
    }

    public DataSource getDatasource(String poolName) {
        try {
            return (DataSource) ((Context) new InitialContext().lookup("java:/jdbc/")).lookup(poolName);
        } catch (NamingException e) {
            registerError("Page.getDatasource(" + poolName + ")", e);
            return null;
        }
    }

    public ConnectionManager getConnectionManager(String poolName) {
        return new ConnectionManager(getDatasource(poolName));
    }

    public ConnectionManager getConnectionManager(DataSource dataSource) {
        return new ConnectionManager(dataSource);
    }

    // URLs
    public String getPath() {
        return request.getContextPath();
    }

    public String getURL(String url) {
        return getPath() + (url.startsWith("/") ? "" : "/") + url;
    }

    public String getStyle(String style) {
        return getPath() + "/styles/" + style;
    }

    public String getScript(String script) {
        return getPath() + "/scripts/" + script;
    }

    public String getSystemImage(String image) {
        return getPath() + "/images/" + image;
    }

    // Request parameters ("Parameter" + name wins over name; quotes and line breaks are removed)
    public boolean isValidParameter(String name) {
        return isPresent(request.getParameter(name)) || isPresent(request.getParameter("Parameter" + name));
    }

    private static boolean isPresent(String value) {
        return value != null && !value.isEmpty() && !"empty".equals(value);
    }

    public boolean isValidParameters(String name) {
        String[] values = request.getParameterValues(name);
        return values != null && values.length > 0;
    }

    public String getParameterPure(String name) {
        if (isPresent(request.getParameter("Parameter" + name))) {
            return request.getParameter("Parameter" + name);
        }
        return isPresent(request.getParameter(name)) ? request.getParameter(name) : "";
    }

    public String getParameter(String name) {
        return getParameterPure(name).replace("'", "").replace("\n", "").replace("\r", "");
    }

    public String[] getParameterValues(String name) {
        return request.getParameterValues(name);
    }

    public int getParameterInteger(String name) {
        try {
            return Integer.parseInt(getParameter(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getParameterLong(String name) {
        try {
            return Long.parseLong(getParameter(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Double getParameterDouble(String name) {
        try {
            return Double.parseDouble(getParameter(name).replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0D;
        }
    }

    public Boolean getParameterBoolean(String name) {
        String value = getParameter(name);
        return "true".equalsIgnoreCase(value) || "1".equals(value) || "on".equalsIgnoreCase(value);
    }

    /** A date sent as one value (yyyy-MM-dd) or as the parts name + Year, Month, Day; "" when absent. */
    public String getParameterDate(String name) {
        if (isValidParameter(name)) {
            return getParameter(name);
        }
        if (isValidParameter(name + "Year") && isValidParameter(name + "Month") && isValidParameter(name + "Day")) {
            return String.format("%04d-%02d-%02d", getParameterInteger(name + "Year"), getParameterInteger(name + "Month"),
                getParameterInteger(name + "Day"));
        }
        return "";
    }

    public String getParameterTime(String name) {
        if (isValidParameter(name + "Hour")) {
            return String.format("%02d:%02d:%02d", getParameterInteger(name + "Hour"), getParameterInteger(name + "Minute"),
                getParameterInteger(name + "Second"));
        }
        if (isValidParameter(name)) {
            return getParameter(name);
        }
        return "";
    }

    public String getParameterDateTime(String name) {
        return (getParameterDate(name) + " " + getParameterTime(name)).trim();
    }

    /** A date sent in parts: name + Day, Month and Year. */
    protected boolean isValidDateParameter(String name) {
        return isValidParameter(name + "Day") && isValidParameter(name + "Month") && isValidParameter(name + "Year");
    }

    /** A time sent in parts: name + Hour and Minute. */
    protected boolean isValidTimeParameter(String name) {
        return isValidParameter(name + "Hour") && isValidParameter(name + "Minute");
    }

    protected boolean isValidDateTimeParameter(String name) {
        return isValidDateParameter(name) && isValidTimeParameter(name);
    }

    /** The text with the session's variables put in place of their names. */
    public String replaceVariablesValues(String text) {
        return getSessionManager().replaceVariablesValues(text);
    }

    public String replaceVariablesValues(String text, String prefix, String suffix) {
        return getSessionManager().replaceVariablesValues(text, prefix, suffix);
    }

    // Helpers
    /**
     * Reversible encryption of a password: upper-case hex of AES (ECB, PKCS5 padding) with the 16-byte key of the
     * setting AppEncryptionKey, the same as MariaDB's HEX(AES_ENCRYPT(text, key)).
     */
    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getSetting("AppEncryptionKey").getBytes(StandardCharsets.UTF_8), "AES"));
            StringBuilder sb = new StringBuilder();
            for (byte b : cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text that encrypt gave a stored value; "" when the value is not one. */
    public String decrypt(String stored) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(getSetting("AppEncryptionKey").getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] bytes = new byte[stored.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(stored.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return "";
        }
    }

    public void registerError(String source, Exception e) {
        super.registerError(source, e);
    }

    public void registerError(String source, String message) {
        super.registerError(source, message);
    }

    /** Today plus the days (negative for past days). */
    public String getCurrentSQLDate(int days) {
        return java.time.LocalDate.now().plusDays(days).toString();
    }

    public String getDecimalFormat(double value, int decimals) {
        return WebUtilities.getDecimalFormat(value, decimals);
    }

    public String getPercentFormat(double ratio, int decimals) {
        return WebUtilities.getPercentFormat(ratio, decimals);
    }
}
