// Replaces the missing com.aire.common web framework: a file upload control that posts the chosen files to a URL.
package com.aire.common.web.elements.html.ui.form;

import com.aire.common.web.elements.HTMLControl;

public class UploadFiles extends HTMLControl {
    private final String image;
    private final String title;
    private final String url;
    private final String addImage;
    private String temporalId = "";
    private final StringBuilder actions = new StringBuilder();

    public UploadFiles(String id, String image, String title, String url) {
        this(id, image, title, url, null);
    }

    public UploadFiles(String id, String image, String title, String url, String addImage) {
        super(id, "uploadfiles");
        this.image = image;
        this.title = title;
        this.url = url;
        this.addImage = addImage;
    }

    public void setTemporalId(String temporalId) {
        this.temporalId = temporalId;
    }

    public void setTemporalId(int temporalId) {
        this.temporalId = String.valueOf(temporalId);
    }

    public void addAction(String image, String tooltip, String script) {
        actions.append("<img class=\"action\" src=\"").append(image).append("\" title=\"").append(escapeMarkup(tooltip)).append("\" onclick=\"")
            .append(escapeMarkup(script)).append("\">");
    }

    /** A file already uploaded: its name, size and a button that sends the URL to remove it. */
    public void addFile(String name, String size, String deleteImage, String removeURL) {
        add("<div class=\"uploadedfile\">" + escapeMarkup(name) + " <span>" + (size == null ? "" : escapeMarkup(size)) + "</span> <img class=\"action\" src=\""
            + deleteImage + "\" alt=\"\" title=\"Eliminar\" onclick=\"top.submitRequest(window, this, '" + removeURL.replace("'", "\\'")
            + "', false);\"></div>");
    }

    public void addContent(Object content) {
        add(content);
    }

    @Override
    public String getContent() {
        String target = url + (url.contains("?") ? "&" : "?") + "TemporalId=" + temporalId;
        return "<div class=\"uploadfiles\"><div class=\"uploadtitle\">" + (image == null ? "" : "<img src=\"" + image + "\" alt=\"\"> ")
            + (title == null ? "" : title) + actions + "</div>"
            + "<input type=\"file\" id=\"" + id + "\" name=\"" + id + "\" multiple onchange=\"top.uploadFiles(window, this, '"
            + target.replace("'", "\\'") + "');\">" + (addImage == null ? "" : "<img src=\"" + addImage + "\" alt=\"\" onclick=\"document.getElementById('" + id + "').click();\">")
            + "<div id=\"" + id + "Files\" class=\"uploadfileslist\">" + getInnerContent() + "</div></div>";
    }
}
