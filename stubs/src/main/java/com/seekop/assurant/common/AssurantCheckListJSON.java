// Replaces the missing Assurant warranty client library (com.seekop.assurant): one question of the certification checklist.
package com.seekop.assurant.common;

public class AssurantCheckListJSON {
    private final String id;
    private final String category;
    private final String question;
    private final String imgRequired;
    private final String imgMax;
    private final String imgMin;
    private final String errorMessage;
    private final String answers;

    public AssurantCheckListJSON(String id, String category, String question, String imgRequired, String imgMax, String imgMin, String errorMessage, String answers) {
        this.id = id;
        this.category = category;
        this.question = question;
        this.imgRequired = imgRequired;
        this.imgMax = imgMax;
        this.imgMin = imgMin;
        this.errorMessage = errorMessage;
        this.answers = answers;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getQuestion() {
        return question;
    }

    /** "true" when the question asks for photos. */
    public String getImgRequired() {
        return imgRequired;
    }

    public String getImgMax() {
        return imgMax;
    }

    public String getImgMin() {
        return imgMin;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** The possible answers: a JSON array with one object {idAnswer: text, ...}. */
    public String getAnswers() {
        return answers;
    }
}
