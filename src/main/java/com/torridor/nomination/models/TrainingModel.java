/*
 * Holds one training as plain text fields: the competency, proficiency and module it belongs to;
 * its id, name, description and agenda; its dates and times; its venue down to region; and its
 * type, status, mandatory flag and number of days. Every field is a String set only through its
 * own setter, with no parsing, trimming or checks, so each keeps exactly the text it was given,
 * null included.
 */
package com.torridor.nomination.models;

public class TrainingModel {

    private String competencyUserId;
    private String competencyName;
    private String proficiencyId;
    private String proficiencyName;
    private String moduleId;
    private String moduleName;
    private String trainingId;
    private String trainingName;
    private String trainingDesc;
    private String trainingAgenda;
    /**
     * The dates and times are four separate strings that nothing here compares, so an end that
     * comes before its start is accepted.
     */
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private String venue;
    private String zone;
    private String location;
    private String city;
    private String region;
    private String trainingType;
    private String trainingStatus;
    /**
     * Kept as text and never turned into a boolean, so its form is whatever the setter received.
     */
    private String isMandatory;
    /**
     * Also text, not a number: nothing here checks that it is numeric or that it matches the span
     * from startDate to endDate.
     */
    private String noOfDays;

    public void setCompetencyUserId(String competencyUserId) {
        this.competencyUserId = competencyUserId;
    }

    public void setCompetencyName(String competencyName) {
        this.competencyName = competencyName;
    }

    public void setProficiencyId(String proficiencyId) {
        this.proficiencyId = proficiencyId;
    }

    public void setProficiencyName(String proficiencyName) {
        this.proficiencyName = proficiencyName;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setTrainingId(String trainingId) {
        this.trainingId = trainingId;
    }

    public void setTrainingName(String trainingName) {
        this.trainingName = trainingName;
    }

    public void setTrainingDesc(String trainingDesc) {
        this.trainingDesc = trainingDesc;
    }

    public void setTrainingAgenda(String trainingAgenda) {
        this.trainingAgenda = trainingAgenda;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTrainingType(String trainingType) {
        this.trainingType = trainingType;
    }

    public void setTrainingStatus(String trainingStatus) {
        this.trainingStatus = trainingStatus;
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }

    public void setNoOfDays(String noOfDays) {
        this.noOfDays = noOfDays;
    }
}
