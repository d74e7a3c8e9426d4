/*
 * Holds every per-material value the app reads or updates, almost all as strings, so numbers,
 * dates and flags are parsed by the code that uses them. Fields with setters are the ones the app
 * changes locally after the reply: progress counters, seen state and play times, attempts, pass
 * state, rating, likes and open state, plus the copied course and module fields. Booleans and ints
 * default to false and 0, strings to "", and coinsAllocatedModel to null. compareTo is the only
 * behaviour; everything else is plain access.
 */
package com.torridor.utility;

import java.io.Serializable;

/**
 * One material of a module as the login reply sends it (JSON keys = field names). course_*, module_id,
 * moduleName and the is_incremented_course/_module flags are copied from the owning course and module
 * when the course tree is read. The natural order is by start_date ("yyyy-MM-dd HH:mm:ss", the date the
 * material was assigned), so a reversed sort puts the latest assignments first.
 */
public class MeterialUtility implements Serializable, Comparable<MeterialUtility> {
    String material_id = "";
    String assign_material_id = "";
    String material_type = "";
    String title = "";
    String description = "";
    String instruction = "";
    String material_image = "";
    /**
     * URL and type of the material's media file; the URL has a setter, so it can be pointed at
     * another file after reading.
     */
    String material_media_file_url = "";
    String material_media_file_type = "";
    String file_size = "";
    String is_offline_available = "";
    String last_updated_time = "";
    String course_id = "";
    String course_name = "";
    String course_type = "";
    /**
     * Index of the owning course in HomeActivity.courseUtilities, copied in with the other course
     * fields.
     */
    int course_pos;
    String module_id = "";
    String moduleName = "";
    /**
     * The three is_incremented flags are text. The course and module flags are copied in through
     * setters; the material's own flag is only read.
     */
    String is_incremented_course = "";
    String is_incremented_module = "";
    String is_incremented = "";
    /**
     * No setters here, so these two keep their read-in values.
     */
    boolean is_flowing_course;
    boolean is_accessed;
    /**
     * Starts false and changes only through setIsComplete.
     */
    boolean isComplete;
    /**
     * Text id of the preceding material, replaceable through setPrev_material.
     */
    String prev_material = "";
    /**
     * Current and maximum completion percentages as text.
     * CoinsAllocatedModel.getCoinsAccToPercentage takes an int, so a caller must parse these
     * first; that method then clamps the value to 0–100.
     */
    String current_complete_per = "";
    String max_complete_per = "";
    /**
     * Counts kept as text, so "3" seen of "10" must be parsed before any arithmetic.
     */
    String seen_count = "";
    String total_count = "";
    boolean seen;
    String lastplayed = "";
    /**
     * Times written by the app through their setters; their format is whatever the caller writes.
     */
    String materialStartTime = "";
    String materialEndTime = "";
    /**
     * The only key of compareTo. Its fixed-width "yyyy-MM-dd HH:mm:ss" layout is what lets plain
     * text comparison order materials by time.
     */
    String start_date = "";
    String end_date = "";
    String completed_date = "";
    /**
     * Attempts left, as text, updated locally through setRemainingAttempt.
     */
    String remainingAttempt = "";
    String question_sequence = "";
    String no_of_question = "";
    String alloted_time = "";
    String quiz_type = "";
    /**
     * Passing thresholds as text, one for passing and one for the certificate.
     */
    String passing_percentage = "";
    String passing_percentage_certificate = "";
    /**
     * The show_* switches are text with no setters here, so they keep the reply's values.
     */
    String show_answer = "";
    String show_score = "";
    String show_certificate = "";
    String show_leaderboard = "";
    String show_vertical = "";
    String vertical_level = "";
    /**
     * Whether results need publishing and whether they have been published, both as text.
     */
    String isResultPublishRequired = "";
    String is_result_published = "";
    /**
     * Score and maximum score as text; passed is the boolean set through setPassed.
     */
    String result = "";
    String max_result = "";
    boolean passed;
    String show_rating = "";
    /**
     * Written by CustomDialog after a successful rating; it stays "" until then unless the reply
     * filled it.
     */
    String rateNum = "";
    String average_rating = "";
    /**
     * Like count and liked state, both changeable through their setters.
     */
    int like_count;
    boolean is_Liked;
    String user_status = "";
    String isShareable = "";
    String linkOpenOutside = "";
    String play_audio = "";
    String audio_url = "";
    /**
     * Read through getScorm_url and getScorm_status; the fields themselves keep the names
     * scrom_url and scrom_status.
     */
    String scrom_url = "";
    String tincan_url = "";
    String scrom_status = "";
    String scormStatusLabel = "";
    String total_coins = "";
    boolean news;
    String news_type = "";
    String news_url = "";
    String newsfeed_image_small = "";
    boolean open;
    /**
     * Unlike the text fields this starts null, so getCoinsAllocatedModel can return null and
     * callers must check before using it.
     */
    CoinsAllocatedModel coinsAllocatedModel;

    public String getMaterial_id() {
        return material_id;
    }

    public String getAssign_material_id() {
        return assign_material_id;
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

    public String getDescription() {
        return description;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getMaterial_image() {
        return material_image;
    }

    public String getMaterial_media_file_url() {
        return material_media_file_url;
    }

    public void setMaterial_media_file_url(String material_media_file_url) {
        this.material_media_file_url = material_media_file_url;
    }

    public String getMaterial_media_file_type() {
        return material_media_file_type;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getIs_offline_available() {
        return is_offline_available;
    }

    public String getLast_updated_time() {
        return last_updated_time;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public int getCourse_pos() {
        return course_pos;
    }

    public void setCourse_pos(int course_pos) {
        this.course_pos = course_pos;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getIs_incremented_course() {
        return is_incremented_course;
    }

    public void setIs_incremented_course(String is_incremented_course) {
        this.is_incremented_course = is_incremented_course;
    }

    public String getIs_incremented_module() {
        return is_incremented_module;
    }

    public void setIs_incremented_module(String is_incremented_module) {
        this.is_incremented_module = is_incremented_module;
    }

    public String getIs_incremented() {
        return is_incremented;
    }

    public boolean getIs_flowing_course() {
        return is_flowing_course;
    }

    public boolean getIs_accessed() {
        return is_accessed;
    }

    public boolean getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public String getPrev_material() {
        return prev_material;
    }

    public void setPrev_material(String prev_material) {
        this.prev_material = prev_material;
    }

    public String getCurrent_complete_per() {
        return current_complete_per;
    }

    public void setCurrent_complete_per(String current_complete_per) {
        this.current_complete_per = current_complete_per;
    }

    public String getMax_complete_per() {
        return max_complete_per;
    }

    public void setMax_complete_per(String max_complete_per) {
        this.max_complete_per = max_complete_per;
    }

    public String getSeen_count() {
        return seen_count;
    }

    public void setSeen_count(String seen_count) {
        this.seen_count = seen_count;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public String getLastplayed() {
        return lastplayed;
    }

    public void setLastplayed(String lastplayed) {
        this.lastplayed = lastplayed;
    }

    public String getMaterialStartTime() {
        return materialStartTime;
    }

    public void setMaterialStartTime(String materialStartTime) {
        this.materialStartTime = materialStartTime;
    }

    public String getMaterialEndTime() {
        return materialEndTime;
    }

    public void setMaterialEndTime(String materialEndTime) {
        this.materialEndTime = materialEndTime;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getCompleted_date() {
        return completed_date;
    }

    public String getRemainingAttempt() {
        return remainingAttempt;
    }

    public void setRemainingAttempt(String remainingAttempt) {
        this.remainingAttempt = remainingAttempt;
    }

    public String getQuestion_sequence() {
        return question_sequence;
    }

    public String getNo_of_question() {
        return no_of_question;
    }

    public String getAlloted_time() {
        return alloted_time;
    }

    public String getQuiz_type() {
        return quiz_type;
    }

    public String getPassing_percentage() {
        return passing_percentage;
    }

    public String getPassing_percentage_certificate() {
        return passing_percentage_certificate;
    }

    public String getShow_answer() {
        return show_answer;
    }

    public String getShow_score() {
        return show_score;
    }

    public String getShow_certificate() {
        return show_certificate;
    }

    public String getShow_leaderboard() {
        return show_leaderboard;
    }

    public String getShow_vertical() {
        return show_vertical;
    }

    public String getVertical_level() {
        return vertical_level;
    }

    public String getIsResultPublishRequired() {
        return isResultPublishRequired;
    }

    public String getIs_result_published() {
        return is_result_published;
    }

    public String getResult() {
        return result;
    }

    public String getMax_result() {
        return max_result;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public String getShow_rating() {
        return show_rating;
    }

    public String getRateNum() {
        return rateNum;
    }

    public void setRateNum(String rateNum) {
        this.rateNum = rateNum;
    }

    public String getAverage_rating() {
        return average_rating;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public boolean isIs_Liked() {
        return is_Liked;
    }

    public void setIs_Liked(boolean is_Liked) {
        this.is_Liked = is_Liked;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getIsShareable() {
        return isShareable;
    }

    public String getLinkOpenOutside() {
        return linkOpenOutside;
    }

    public String getPlay_audio() {
        return play_audio;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public String getScorm_url() {
        return scrom_url;
    }

    public String getTincan_url() {
        return tincan_url;
    }

    public String getScorm_status() {
        return scrom_status;
    }

    public String getScormStatusLabel() {
        return scormStatusLabel;
    }

    public String getTotal_coins() {
        return total_coins;
    }

    public boolean isNews() {
        return news;
    }

    public String getNews_type() {
        return news_type;
    }

    public String getNews_url() {
        return news_url;
    }

    public String getNewsfeed_image_small() {
        return newsfeed_image_small;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public CoinsAllocatedModel getCoinsAllocatedModel() {
        return coinsAllocatedModel;
    }

    @Override
    public int compareTo(MeterialUtility other) {
        // A null start_date is read as "", so that material sorts before every dated one instead
        // of throwing.
        String mine = start_date == null ? "" : start_date;
        String theirs = other.start_date == null ? "" : other.start_date;
        // Plain string order works because every part of the date is zero-padded to a fixed width.
        // A month written 09 sorts before 10, which would not hold for 9 against 10. Empty dates
        // sort first, and therefore last in a reversed sort.
        return mine.compareTo(theirs);
    }
}
