// Replaces the missing com.aire.common web framework: a file upload for a record (its key sent as Id) showing a
// preview of the chosen image, with an add and a remove button.
package com.aire.common.web.elements.html.ui.form;

import com.aire.common.web.elements.HTMLControl;

public class PreviewUploadFile extends HTMLControl {
    public PreviewUploadFile(String id, String title, String key, String addImage, String uploadURL, String deleteImage, String removeURL) {
        this(id, title, key, addImage, uploadURL, deleteImage, removeURL, null, null);
    }

    public PreviewUploadFile(String id, String title, String key, String addImage, String uploadURL, String deleteImage, String removeURL,
            String image, String name) {
        super(id, "previewuploadfile");
        String upload = uploadURL + (uploadURL.contains("?") ? "&" : "?") + "Id=" + escapeMarkup(key);
        String remove = removeURL + (removeURL.contains("?") ? "&" : "?") + "Id=" + escapeMarkup(key);
        add("<div class=\"previewtitle\">" + (title == null ? "" : title) + "</div><img id=\"" + id + "Preview\" class=\"preview\" alt=\"\""
            + (image == null ? "" : " src=\"" + escapeMarkup(image) + "\"") + " title=\"" + escapeMarkup(name) + "\"><div>"
            + "<img class=\"action\" src=\"" + addImage + "\" title=\"Agregar\" onclick=\"document.getElementById('" + id + "').click();\">"
            + "<img class=\"action\" src=\"" + deleteImage + "\" title=\"Eliminar\" onclick=\"top.submitRequest(window, this, '"
            + remove.replace("'", "\\'") + "', false);\"></div><input type=\"file\" id=\"" + id + "\" name=\"" + id + "\" accept=\"image/*\" "
            + "style=\"display: none;\" onchange=\"if (this.files[0]) { document.getElementById('" + id
            + "Preview').src = URL.createObjectURL(this.files[0]); } top.uploadFiles(window, this, '" + upload.replace("'", "\\'") + "');\">");
    }
}
