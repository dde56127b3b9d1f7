// Replaces the missing com.aire.common web framework: a gallery of images with buttons to upload (to the upload URL),
// remove and make main (the chosen image's name is sent to those URLs as Imagen, with TemporalId).
package com.aire.common.web.elements.html.ui.form;

import com.aire.common.web.elements.HTMLControl;

public class ImagesGallery extends HTMLControl {
    private final String title;
    private final String mainImage;
    private final String addImage;
    private final String deleteImage;
    private final String uploadURL;
    private final String removeURL;
    private final String mainURL;
    private String temporalId = "";
    private final StringBuilder images = new StringBuilder();

    public ImagesGallery(String id, String title, String addImage, String deleteImage, String uploadURL, String removeURL, String mainURL) {
        this(id, title, null, addImage, deleteImage, uploadURL, removeURL, mainURL);
    }

    public ImagesGallery(String id, String title, String mainImage, String addImage, String deleteImage, String uploadURL, String removeURL,
            String mainURL) {
        super(id, "imagesgallery");
        this.title = title;
        this.mainImage = mainImage;
        this.addImage = addImage;
        this.deleteImage = deleteImage;
        this.uploadURL = uploadURL;
        this.removeURL = removeURL;
        this.mainURL = mainURL;
    }

    public void setTemporalId(String temporalId) {
        this.temporalId = temporalId;
    }

    public void setTemporalId(int temporalId) {
        this.temporalId = String.valueOf(temporalId);
    }

    public void addImage(String path, String name) {
        addImage("", path, name, false);
    }

    public void addImage(String title, String path, String name) {
        addImage(title, path, name, false);
    }

    private String action(String image, String tooltip, String url, String name) {
        return image == null || url == null ? "" : "<img class=\"galleryaction\" src=\"" + image + "\" title=\"" + tooltip
            + "\" onclick=\"top.submitRequest(window, this, '" + url.replace("'", "\\'") + (url.contains("?") ? "&" : "?") + "Imagen="
            + escapeMarkup(name).replace("'", "\\'") + "&TemporalId=" + temporalId + "', false);\">";
    }

    public void addImage(String title, String path, String name, boolean main) {
        images.append("<div class=\"galleryimage").append(main ? " main" : "").append("\"><img class=\"galleryphoto\" src=\"")
            .append(escapeMarkup(path + name)).append("\" alt=\"\" title=\"").append(escapeMarkup(title)).append("\"><div class=\"galleryactions\">")
            .append(action(deleteImage, "Eliminar", removeURL, name)).append(action(mainImage, "Principal", mainURL, name)).append("</div></div>");
    }

    @Override
    public String getContent() {
        clear();
        add("<div class=\"gallerytitle\">" + (title == null ? "" : title) + (addImage == null || uploadURL == null ? ""
            : " <img class=\"galleryaction\" src=\"" + addImage + "\" title=\"Agregar\" onclick=\"document.getElementById('" + id
            + "File').click();\"><input type=\"file\" id=\"" + id + "File\" name=\"" + id + "\" multiple style=\"display: none;\" "
            + "onchange=\"top.uploadFiles(window, this, '" + (uploadURL + (uploadURL.contains("?") ? "&" : "?") + "TemporalId=" + temporalId)
                .replace("'", "\\'") + "');\">") + "</div><div id=\"" + id + "Images\" class=\"galleryimages\">" + images + "</div>");
        return super.getContent();
    }
}
