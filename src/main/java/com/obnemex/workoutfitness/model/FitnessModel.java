/*
 * Plain holder for one workout list entry: a title, a description, start text and an image id. The
 * fields start as null or 0 and change only through the setters, which apply no checks.
 */
package com.obnemex.workoutfitness.model;

/**
 * One row of the workout list. urlImage holds a drawable resource id.
 */
public class FitnessModel {
    private String title;
    private String des;
    private String start;
    private int urlImage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public int getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(int urlImage) {
        this.urlImage = urlImage;
    }
}
