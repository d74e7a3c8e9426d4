package com.torridor.newcode.capsule.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page of a capsule: a question of a quiz material, an item of a content-in-shorts material,
 * or a video material. material_type is the type of the material the page comes from (QUIZ,
 * CONTENTINSHORT or VIDEO); url is the page's image or video. For quiz pages, answers holds the
 * options, correctOption the 1-based number of the right one and userAns the number the user chose.
 */
public class Capsule implements Parcelable {

    private String material_id = "";
    private String material_type = "";
    private String title = "";
    private String description = "";
    private String url = "";
    private String test_pattern = "";
    private String correctOption = "";
    private String userAns = "";
    private ArrayList<String> answers = new ArrayList<>();

    public Capsule() {
    }

    protected Capsule(Parcel in) {
        material_id = in.readString();
        material_type = in.readString();
        title = in.readString();
        description = in.readString();
        url = in.readString();
        test_pattern = in.readString();
        correctOption = in.readString();
        userAns = in.readString();
        answers = in.createStringArrayList();
    }

    public static final Creator<Capsule> CREATOR = new Creator<Capsule>() {
        @Override
        public Capsule createFromParcel(Parcel in) {
            return new Capsule(in);
        }

        @Override
        public Capsule[] newArray(int size) {
            return new Capsule[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(material_id);
        dest.writeString(material_type);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(test_pattern);
        dest.writeString(correctOption);
        dest.writeString(userAns);
        dest.writeStringList(answers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getMaterial_type() {
        return material_type;
    }

    public void setMaterial_type(String material_type) {
        this.material_type = material_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTest_pattern() {
        return test_pattern;
    }

    public void setTest_pattern(String test_pattern) {
        this.test_pattern = test_pattern;
    }

    public String getCorrectOption() {
        return correctOption;
    }

    public void setCorrectOption(String correctOption) {
        this.correctOption = correctOption;
    }

    public String getUserAns() {
        return userAns;
    }

    public void setUserAns(String userAns) {
        this.userAns = userAns;
    }

    public ArrayList<String> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<String> answers) {
        this.answers = answers;
    }
}
