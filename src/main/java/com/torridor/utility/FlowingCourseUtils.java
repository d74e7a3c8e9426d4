/*
 * Looks up courses, modules and materials in the shared static list HomeActivity.courseUtilities,
 * and drives previous/next navigation through a flowing course. Most lookups walk three nested
 * levels (course, then its modules, then each module's materials) and return the first match, or
 * null or -1 when nothing matches. The navigation methods use those positions to choose which
 * Previous/Next buttons to show. They open the neighbouring material through
 * MaterialOpenController, or the neighbouring module through the StartModuleFlowingCourse screen.
 * The course list must be loaded before any method here is called.
 */
package com.torridor.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.CompleteMaterialFlowingCourse;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.StartModuleFlowingCourse;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlowingCourseUtils {

    /**
     * The context argument is ignored and no state is kept; every method in the class is static,
     * so callers never need an instance.
     */
    public FlowingCourseUtils(Context context){}

    /**
     * Returns the coin allocation of the first material whose id equals materialId, searching only
     * courses whose id equals courseId. Both comparisons are exact and case-sensitive. The result
     * is null when either id is empty, when the course list is null or empty, or when nothing
     * matches; a matching material may also hold a null coin model.
     */
    public static CoinsAllocatedModel getCoinsAllocatedFromCourseList(String courseId,String materialId){
        // TextUtils.isEmpty treats null and "" alike, so a null id returns null here instead of
        // reaching equals further down.
        if(!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(materialId) &&
               HomeActivity.courseUtilities != null && HomeActivity.courseUtilities.size() > 0) {
            for(int i=0;i<HomeActivity.courseUtilities.size();i++) {
                CourseUtility courseUtility = HomeActivity.courseUtilities.get(i);
                // The loop does not stop at the first matching course. If several courses share
                // the id, each is searched in list order until a material matches.
                if(courseUtility != null && courseUtility.getCourse_id().equals(courseId)) {
                    ArrayList<ModulesUtility> modulesUtilityArrayList = courseUtility.getModulesUtilityArrayList();
                    if(modulesUtilityArrayList != null && modulesUtilityArrayList.size() > 0) {
                        for(int j=0;j<modulesUtilityArrayList.size();j++) {
                            ModulesUtility modulesUtility = modulesUtilityArrayList.get(j);
                            if(modulesUtility != null) {
                                ArrayList<MeterialUtility> meterialUtilityArrayList = modulesUtility.getMeterialUtilityArrayList();
                                if(meterialUtilityArrayList != null && meterialUtilityArrayList.size() > 0) {
                                    for(int k=0;k<meterialUtilityArrayList.size();k++) {
                                        MeterialUtility meterialUtility = meterialUtilityArrayList.get(k);
                                        if(meterialUtility != null && meterialUtility.getMaterial_id().equals(materialId)) {
                                            return meterialUtility.getCoinsAllocatedModel();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * This variant ignores the course and scans every course in list order. If the same material
     * id sits in two courses, the one in the earlier course (and, within it, the earlier module)
     * wins.
     */
    public static CoinsAllocatedModel getCoinsAllocatedFromCourseList(String materialId){

        if(!TextUtils.isEmpty(materialId) && HomeActivity.courseUtilities != null
                && HomeActivity.courseUtilities.size() > 0) {
            for(int i=0;i<HomeActivity.courseUtilities.size();i++) {
                CourseUtility courseUtility = HomeActivity.courseUtilities.get(i);
                if(courseUtility != null) {
                    ArrayList<ModulesUtility> modulesUtilityArrayList = courseUtility.getModulesUtilityArrayList();
                    if(modulesUtilityArrayList != null && modulesUtilityArrayList.size() > 0) {
                        for(int j=0;j<modulesUtilityArrayList.size();j++) {
                            ModulesUtility modulesUtility = modulesUtilityArrayList.get(j);
                            if(modulesUtility != null) {
                                ArrayList<MeterialUtility> meterialUtilityArrayList = modulesUtility.getMeterialUtilityArrayList();
                                if(meterialUtilityArrayList != null && meterialUtilityArrayList.size() > 0) {
                                    for(int k=0;k<meterialUtilityArrayList.size();k++) {
                                        MeterialUtility meterialUtility = meterialUtilityArrayList.get(k);
                                        if(meterialUtility != null && meterialUtility.getMaterial_id().equals(materialId)) {
                                            return meterialUtility.getCoinsAllocatedModel();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * This is the narrowest coin lookup. The course id and module id must both match exactly
     * before material ids are compared, and all three ids must be non-empty.
     */
    public static CoinsAllocatedModel getCoinsAllocatedFromCourseList(String courseId,String moduleId,String materialId){
        if(!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(materialId) && !TextUtils.isEmpty(moduleId) &&
                HomeActivity.courseUtilities != null && HomeActivity.courseUtilities.size() > 0) {
            for(int i=0;i<HomeActivity.courseUtilities.size();i++) {
                CourseUtility courseUtility = HomeActivity.courseUtilities.get(i);
                if(courseUtility != null && courseUtility.getCourse_id().equals(courseId)) {
                    ArrayList<ModulesUtility> modulesUtilityArrayList = courseUtility.getModulesUtilityArrayList();
                    if(modulesUtilityArrayList != null && modulesUtilityArrayList.size() > 0) {
                        for(int j=0;j<modulesUtilityArrayList.size();j++) {
                            ModulesUtility modulesUtility = modulesUtilityArrayList.get(j);
                            if(modulesUtility != null && modulesUtility.getModule_id().equals(moduleId)) {
                                ArrayList<MeterialUtility> meterialUtilityArrayList = modulesUtility.getMeterialUtilityArrayList();
                                if(meterialUtilityArrayList != null && meterialUtilityArrayList.size() > 0) {
                                    for(int k=0;k<meterialUtilityArrayList.size();k++) {
                                        MeterialUtility meterialUtility = meterialUtilityArrayList.get(k);
                                        if(meterialUtility != null && meterialUtility.getMaterial_id().equals(materialId)) {
                                            return meterialUtility.getCoinsAllocatedModel();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds the material in the course list that has the same course, module and material ids as
     * the argument. It returns that list element, not the argument, so callers get the instance
     * the other lookups here also see. It returns null for a null argument or when no element
     * matches.
     */
    public static MeterialUtility getMaterialFromCourse(MeterialUtility materialUtility){
        if(materialUtility != null && HomeActivity.courseUtilities != null
                && HomeActivity.courseUtilities.size() > 0){
            for(int i=0;i<HomeActivity.courseUtilities.size();i++) {
                CourseUtility courseUtility = HomeActivity.courseUtilities.get(i);
                if(courseUtility != null && courseUtility.getCourse_id().equals(materialUtility.getCourse_id())) {
                    ArrayList<ModulesUtility> modulesUtilityArrayList = courseUtility.getModulesUtilityArrayList();
                    if(modulesUtilityArrayList != null && modulesUtilityArrayList.size() > 0) {
                        for(int j=0;j<modulesUtilityArrayList.size();j++) {
                            ModulesUtility modulesUtility = modulesUtilityArrayList.get(j);
                            if(modulesUtility != null && modulesUtility.getModule_id().equals(materialUtility.getModule_id())) {
                                ArrayList<MeterialUtility> meterialUtilityArrayList = modulesUtility.getMeterialUtilityArrayList();
                                if(meterialUtilityArrayList != null && meterialUtilityArrayList.size() > 0) {
                                    for(int k=0;k<meterialUtilityArrayList.size();k++) {
                                        MeterialUtility meterialUtility = meterialUtilityArrayList.get(k);
                                        if(meterialUtility != null && meterialUtility.getMaterial_id().equals(materialUtility.getMaterial_id())) {
                                            return meterialUtility;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the material list of the module whose id equals moduleId, taken from the first
     * course whose id matches courseId ignoring case. The module id match is exact.
     */
    public static ArrayList<MeterialUtility> getMaterialsFromModule(String courseId,String moduleId){
        if(!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(moduleId) && HomeActivity.courseUtilities != null) {
            ArrayList<CourseUtility> courseList = HomeActivity.courseUtilities;
            for (CourseUtility courseUtility : courseList) {
                if (courseUtility != null && courseUtility.getCourse_id().equalsIgnoreCase(courseId)) {
                    ArrayList<ModulesUtility> tempModuleList = courseUtility.getModulesUtilityArrayList();
                    // The first matching module ends the search. A second course with the same id,
                    // or a later module with the same id, is never reached.
                    for (ModulesUtility modulesUtility : tempModuleList) {
                        if (modulesUtility != null && modulesUtility.getModule_id().equals(moduleId)) {
                            return modulesUtility.getMeterialUtilityArrayList();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches every course and module in list order for the first material with this exact id.
     * The search is the same as getCoinsAllocatedFromCourseList(materialId), but this returns the
     * material itself.
     */
    public static MeterialUtility getMaterialByMaterialId(String materialId){
        if(!TextUtils.isEmpty(materialId) && HomeActivity.courseUtilities != null){
            ArrayList<CourseUtility> courseList = HomeActivity.courseUtilities;
            for(CourseUtility courseUtility:courseList){
                if(courseUtility != null){
                    ArrayList<ModulesUtility> tempModuleList = courseUtility.getModulesUtilityArrayList();
                    for(ModulesUtility modulesUtility:tempModuleList){
                        if(modulesUtility != null){
                            ArrayList<MeterialUtility> materialList = modulesUtility.getMeterialUtilityArrayList();
                            if(materialList != null && materialList.size() > 0){
                                for(MeterialUtility materialUtility:materialList){
                                    if(materialUtility != null && materialUtility.getMaterial_id().equals(materialId)){
                                        return materialUtility;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Course ids are compared ignoring case here, unlike getCoursePosition, which uses exact
     * equals. The same id can therefore find a course here and still give -1 there.
     */
    public static CourseUtility getCourseByCourseId(String courseId){
        if(!TextUtils.isEmpty(courseId) && HomeActivity.courseUtilities != null){
            ArrayList<CourseUtility> courseList = HomeActivity.courseUtilities;
            for(CourseUtility courseUtility:courseList){
                if(courseUtility != null && courseUtility.getCourse_id().equalsIgnoreCase(courseId)){
                    return courseUtility;
                }
            }
        }
        return null;
    }



    /**
     * Returns the index in HomeActivity.courseUtilities of the first course whose id equals
     * courseId exactly, or -1. For example, with ids ["c1","c2","c3"], "c2" gives 1 and "C2" gives
     * -1. This index is what openNextModuleController sends as the "position" extra.
     */
    public static int getCoursePosition(String courseId){
        int position = -1;
        if(!TextUtils.isEmpty(courseId) && HomeActivity.courseUtilities != null) {
            ArrayList<CourseUtility> courseList = HomeActivity.courseUtilities;
            for(int i=0;i< courseList.size(); i++){
                CourseUtility courseUtility = courseList.get(i);
                if(courseUtility.getCourse_id().equals(courseId)){
                    position = i;
                    break;
                }else{
                    continue;
                }
            }
        }
        return position;
    }

    /**
     * Returns the index of the module with this exact id inside the given course's module list. It
     * returns -1 for a null course, an empty id, a null module list or no match; for modules
     * [m1,m2,m3], "m3" gives 2.
     */
    public static int getModulePosition(CourseUtility courseUtility,String moduleId){
        int position = -1;
        if(courseUtility != null && !TextUtils.isEmpty(moduleId)) {
            ArrayList<ModulesUtility> moduleList = courseUtility.getModulesUtilityArrayList();
            if(moduleList != null) {
                for (int i = 0; i < moduleList.size(); i++) {
                    ModulesUtility modulesUtility = moduleList.get(i);
                    if (modulesUtility.getModule_id().equals(moduleId)) {
                        position = i;
                        break;
                    } else {
                        continue;
                    }
                }
            }
        }
        return position;
    }

    /**
     * Returns the index of moduleId in an already fetched module list, or -1. moduleList must be
     * non-null because its size is read straight away. callFlowingCourseModuleMainLogic adds or
     * subtracts one from this index to reach the neighbouring module.
     */
    public static int getModulePositionFromModuleList(ArrayList<ModulesUtility> moduleList,String moduleId){
        int position = -1;
        for(int j=0;j<moduleList.size();j++){
            ModulesUtility modulesUtility = moduleList.get(j);
            if(modulesUtility.getModule_id().equals(moduleId)){
                position = j;
                break;
            } else{
                continue;
            }
        }
        return position;
    }

    /**
     * Returns the module object with this exact id from the given course. It returns null under
     * the same conditions that make getModulePosition return -1.
     */
    public static ModulesUtility getModuleFromCourse(CourseUtility courseUtility,String moduleId){
        if(courseUtility != null && !TextUtils.isEmpty(moduleId)){
            ArrayList<ModulesUtility> moduleList = courseUtility.getModulesUtilityArrayList();
            if(moduleList != null){
                for(int j=0;j<moduleList.size();j++){
                    ModulesUtility modulesUtility = moduleList.get(j);
                    if(modulesUtility.getModule_id().equals(moduleId)){
                        return modulesUtility;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first course, in list order, that contains a module with this exact id.
     * getModuleListFromModuleId builds on this to find the sibling modules of a module.
     */
    public static CourseUtility getCourseFromModuleId(String moduleId){
        if(!TextUtils.isEmpty(moduleId) && HomeActivity.courseUtilities != null){
            for(int i=0;i<HomeActivity.courseUtilities.size();i++){
                CourseUtility courseUtility = HomeActivity.courseUtilities.get(i);
                if(courseUtility != null){
                    ArrayList<ModulesUtility> moduleList = courseUtility.getModulesUtilityArrayList();
                    if(moduleList != null){
                        for(int j=0;j<moduleList.size();j++){
                            ModulesUtility modulesUtility = moduleList.get(j);
                            if(modulesUtility != null && modulesUtility.getModule_id().equals(moduleId)){
                                return courseUtility;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the material list of the first module with this id in any course. The course is not
     * checked, so a module id that occurs in two courses resolves to the earlier course.
     */
    public static ArrayList<MeterialUtility> getMaterialsFromModule(String moduleId){

        if(!TextUtils.isEmpty(moduleId) && HomeActivity.courseUtilities != null) {
            ArrayList<CourseUtility> courseList = HomeActivity.courseUtilities;
            for (CourseUtility courseUtility : courseList) {
                if (courseUtility != null) {
                    ArrayList<ModulesUtility> tempModuleList = courseUtility.getModulesUtilityArrayList();
                    for (ModulesUtility modulesUtility : tempModuleList) {
                        if (modulesUtility != null && modulesUtility.getModule_id().equals(moduleId)) {
                            return modulesUtility.getMeterialUtilityArrayList();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Gathers the materials of every module in courses whose type is COURSE, SURVEY or MARKETING,
     * ignoring case. Courses of any other type add nothing. The result is never null, only empty
     * when there is nothing to add.
     */
    public static ArrayList<MeterialUtility> getAllMaterials(boolean fetchCapsules){
        ArrayList<MeterialUtility> list = new ArrayList<MeterialUtility>();
        if(HomeActivity.courseUtilities != null){
            ArrayList<CourseUtility> courseList = HomeActivity.courseUtilities;
            for(CourseUtility courseUtility:courseList){
                // Course types are matched by equalsIgnoreCase, so "course" and "Course" both
                // qualify.
                if(courseUtility != null && (courseUtility.getCourse_type().equalsIgnoreCase("COURSE") || courseUtility.getCourse_type().equalsIgnoreCase("SURVEY") || courseUtility.getCourse_type().equalsIgnoreCase("MARKETING"))){
                    ArrayList<ModulesUtility> tempModuleList = courseUtility.getModulesUtilityArrayList();
                    for(ModulesUtility modulesUtility:tempModuleList){
                        if(modulesUtility != null) {
                            if (fetchCapsules) {
                                list.addAll(modulesUtility.getMeterialUtilityArrayList());
                            } else {
                                if (!modulesUtility.getModule_type().equalsIgnoreCase("CAPSULE")) {
                                    list.addAll(modulesUtility.getMeterialUtilityArrayList());
                                }else{
                                    list.addAll(modulesUtility.getMeterialUtilityArrayList());
                                }
                            }
                        }
                    }
                }
            }
            // Sorting by MeterialUtility's own ordering and then reversing leaves the list in
            // descending order of that ordering. getRecentFiveAssignedMaterials takes its first
            // five entries from this order.
            Collections.sort(list);
            Collections.reverse(list);
        }
        return list;
    }
    /**
     * Collects only materials whose type is QUIZ or MULTIMEDIAQUIZ, ignoring case, from courses of
     * type COURSE or SURVEY; MARKETING courses are excluded here. The result keeps the course-list
     * order and is not sorted.
     */
    public static ArrayList<MeterialUtility> getAllAssessmentMaterials(){
        ArrayList<MeterialUtility> list = new ArrayList<MeterialUtility>();
        if(HomeActivity.courseUtilities != null){
            ArrayList<CourseUtility> courseList = HomeActivity.courseUtilities;
            for(CourseUtility courseUtility:courseList){
                if(courseUtility != null && (courseUtility.getCourse_type().equalsIgnoreCase("COURSE") || courseUtility.getCourse_type().equalsIgnoreCase("SURVEY"))){
                    ArrayList<ModulesUtility> tempModuleList = courseUtility.getModulesUtilityArrayList();
                    for(ModulesUtility modulesUtility:tempModuleList){
                        if(modulesUtility != null) {
                            ArrayList<MeterialUtility> materials = modulesUtility.getMeterialUtilityArrayList();
                            for(MeterialUtility m : materials) {
                                // Materials with a null or empty type are skipped before the type
                                // check, so equalsIgnoreCase is never called on a null.
                                if(!TextUtils.isEmpty(m.getMaterial_type())) {
                                    if (m.getMaterial_type().equalsIgnoreCase("QUIZ") || m.getMaterial_type().equalsIgnoreCase("MULTIMEDIAQUIZ")) {
                                        list.add(m);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Sums the coins of every material in the course and stores the totals on the same course
     * object, which is also returned. For example, three materials with earn/max values "10"/"20",
     * ""/"30" and "x"/"50" give earn 10 and total 100. The "x" fails to parse, the failure is
     * printed, and the value is skipped.
     */
    public static CourseUtility getAllMaterialsFromCourse(CourseUtility courseUtility){
        if(courseUtility != null){
            int earnCoins = 0;
            int totalCoins = 0;
                ArrayList<ModulesUtility> tempModuleList = courseUtility.getModulesUtilityArrayList();
                for(ModulesUtility modulesUtility:tempModuleList){
                    if(modulesUtility != null) {
                            ArrayList<MeterialUtility> arrayList = modulesUtility.getMeterialUtilityArrayList();
                            for (MeterialUtility materialUtility : arrayList) {
                                // Earned and maximum coins are parsed in separate try blocks. A
                                // bad earn value therefore does not stop that material's maximum
                                // from being added.
                                try {
                                    if (materialUtility.coinsAllocatedModel != null && !TextUtils.isEmpty(materialUtility.coinsAllocatedModel.getEarnCoins())) {
                                        earnCoins = earnCoins + Integer.parseInt(materialUtility.coinsAllocatedModel.getEarnCoins());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (materialUtility.coinsAllocatedModel != null && !TextUtils.isEmpty(materialUtility.coinsAllocatedModel.getMaxCoins())) {
                                        totalCoins = totalCoins + Integer.parseInt(materialUtility.coinsAllocatedModel.getMaxCoins());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }
                    }
                }
                // Both totals are written even when they are zero, replacing whatever the course
                // held before. A null course is returned unchanged without any setter call.
                courseUtility.setEarnCoin(earnCoins);
                courseUtility.setTotalCoin(totalCoins);
            }
        return courseUtility;
    }

    /**
     * Returns all modules of courses typed COURSE or SURVEY, in list order. MARKETING courses are
     * left out, unlike in getAllMaterials.
     */
    public static ArrayList<ModulesUtility> getAllModules(){
        ArrayList<ModulesUtility> list = new ArrayList<ModulesUtility>();
        if(HomeActivity.courseUtilities != null){
            ArrayList<CourseUtility> courseList = HomeActivity.courseUtilities;
            for(CourseUtility courseUtility:courseList){
                if(courseUtility != null && (courseUtility.getCourse_type().equalsIgnoreCase("COURSE") || courseUtility.getCourse_type().equalsIgnoreCase("SURVEY"))){
                    ArrayList<ModulesUtility> tempModuleList = courseUtility.getModulesUtilityArrayList();
                    list.addAll(tempModuleList);
                }
            }
        }
        return list;
    }


    /**
     * Returns at most five materials from the front of getAllMaterials(false). With 7 materials
     * the first 5 come back; with 3, all 3 do. Each call to getAllMaterials builds and sorts a new
     * list.
     */
    public static List<MeterialUtility> getRecentFiveAssignedMaterials(){
        if(getAllMaterials(false) != null && getAllMaterials(false).size() >= 5) {
            return getAllMaterials(false).subList(0, 5);
        }else{
            return getAllMaterials(false);
        }
    }

    // When nothing matches, the material list of the last visited module is returned.
    public static ArrayList<MeterialUtility> getMaterialsFromModule(String materialId,boolean flag){
        // The variable starts as null. It stays null when materialId is empty, when the course
        // list is null, or when no module is ever visited.
        ArrayList<MeterialUtility> tempMaterialList = null;
        if(!TextUtils.isEmpty(materialId) && HomeActivity.courseUtilities != null) {
            ArrayList<CourseUtility> courseList = HomeActivity.courseUtilities;
            for (CourseUtility courseUtility : courseList) {
                if (courseUtility != null) {
                    ArrayList<ModulesUtility> tempModuleList = courseUtility.getModulesUtilityArrayList();
                    for (ModulesUtility modulesUtility : tempModuleList) {
                        if (modulesUtility != null) {
                            // The variable is assigned before its null check. If the last module
                            // visited has a null material list, the no-match result is therefore
                            // null.
                            tempMaterialList = modulesUtility.getMeterialUtilityArrayList();
                            if(tempMaterialList != null) {
                                for (MeterialUtility meterialUtility : tempMaterialList) {
                                    if (meterialUtility != null && meterialUtility.getMaterial_id().equals(materialId)) {
                                        return tempMaterialList;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return tempMaterialList;
    }

    /**
     * Returns the index of the material with this exact id in the given list, or -1 for a null
     * list or no match. That index is what showPrevNextButtonStatus and callFlowingCourseMaterial
     * expect.
     */
    public static int getPositionOfMeterial(String materialId,ArrayList<MeterialUtility> list){
        int position = -1;
        if(list != null) {
            for (int i = 0; i < list.size(); i++) {
                MeterialUtility meterialUtility = list.get(i);
                if (meterialUtility.getMaterial_id().equals(materialId)) {
                    position = i;
                    break;
                } else {
                    continue;
                }
            }
        }
        return position;
    }

    /*
     * First button is Previous button and second button is Next Button
     *
     * */
    public static int[] showPrevNextButtonStatus(Activity activity, int materialPosition, ArrayList<MeterialUtility> list){
        // Both buttons default to GONE. That default is returned when the list has exactly one
        // material, when flowing courses are switched off in APIUtility, or when the position is
        // -1.
        int[] status = new int[]{View.GONE, View.GONE};
        if(list.size()!=1) {
            int size = list.size();
            if(APIUtility.showFlowingCourse) {
                if (materialPosition != -1) {
                    // A valid position also makes the activity's flowing-course container visible
                    // before the buttons are chosen. If the layout has no such view, this step is
                    // skipped.
                    RelativeLayout rl = activity.findViewById(R.id.rl_flowing_course);
                    if(rl!=null)
                        rl.setVisibility(View.VISIBLE);
                    // For a list of 4: position 0 gives {GONE, VISIBLE}, position 3 gives
                    // {VISIBLE, GONE}, and positions 1 or 2 show both buttons. Position 0 is
                    // checked first.
                    if (materialPosition == 0) {
                        status = new int[]{View.GONE, View.VISIBLE};
                    } else if (materialPosition == size - 1) {
                        status = new int[]{View.VISIBLE, View.GONE};
                    } else {
                        status = new int[]{View.VISIBLE, View.VISIBLE};
                    }
                }
            }
        }
        return status;
    }

    /**
     * Works out the Previous/Next module buttons in the same {previous, next} order. It defaults
     * to both GONE when the module list is null or has one module, when flowing courses are off,
     * or when modulePosition is -1. A valid position also reveals the module flowing-course
     * container.
     */
    public static int[] showPrevNextModuleButtonStatus(Activity activity,
                                                   int materialPosition,
                                                   ArrayList<MeterialUtility> list,
                                                   int modulePosition,
                                                   ArrayList<ModulesUtility> modules){
        int[] status = new int[]{View.GONE, View.GONE};
        if(modules != null) {
            int size = modules.size();
            if(APIUtility.showFlowingCourse) {
                if(size!=1) {
                    if (modulePosition != -1) {
                        RelativeLayout rl = activity.findViewById(R.id.rl_module_flowing_course);
                        if (rl != null)
                            rl.setVisibility(View.VISIBLE);
                        // On the first module, Next shows only once the current material is the
                        // last in its module. For example, with a 4-item material list,
                        // materialPosition 3 gives {GONE, VISIBLE} and materialPosition 1 hides
                        // both. The material list must be non-null in this case.
                        if (modulePosition == 0) {
                            if(materialPosition == list.size()-1){
                                status = new int[]{View.GONE, View.VISIBLE};
                            }else{
                                status = new int[]{View.GONE, View.GONE};
                            }
                        } else if (modulePosition == size - 1) {
                            status = new int[]{View.VISIBLE, View.GONE};
                        } else {
                            status = new int[]{View.VISIBLE, View.VISIBLE};
                        }
                    }
                }
            }
        }
        return status;
    }

    /**
     * Applies a visibility value returned by the status methods to a button. Any value other than
     * the three View constants hides the button with GONE. The button must be non-null.
     */
    public static void setVisibilityOfButton(int visibility, Button button){
        switch (visibility){
            case View.VISIBLE:
                button.setVisibility(View.VISIBLE);
                break;
            case View.INVISIBLE:
                button.setVisibility(View.INVISIBLE);
                break;
            case View.GONE:
                button.setVisibility(View.GONE);
                break;
            default:
                button.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opens the material next to the given position: position+1 when isNext is true, otherwise
     * position-1. For example, position 2 with isNext targets index 3, which opens for a list of
     * size 4. With size 3, nothing happens.
     */
    public static void callFlowingCourseMaterial(Context context,ArrayList<MeterialUtility> meterialList,int position,boolean isNext){
        MixPanelManager mixPanelManager = APIUtility.getMixPanelManager(context);
        DataBase dataBase = DataBase.getInstance(context);
        // This read sits outside the try block. The list must therefore be non-null and position
        // valid, or the exception reaches the caller.
        MeterialUtility lastMaterial = meterialList.get(position);
        int nextPostion = 0;
        if(isNext){
            nextPostion = position+1;
        }else{
            nextPostion = position-1;
        }
        try {
            // Going back from position 0 gives -1, which passes the size check. The get then
            // throws, and the catch below prints and swallows the exception, so nothing opens.
            if(meterialList != null &&
                    meterialList.size() > nextPostion) {
                MeterialUtility meterialUtility = meterialList.get(nextPostion);
                if (meterialUtility != null) {
                    // The context is cast to Activity and the login email is read from
                    // WebServices.mLoginUtility, so both must be in place. A failed cast ends up
                    // in the catch block.
                    mixPanelManager.selectmaterial((Activity) context, WebServices.mLoginUtility.getEmail(),
                            meterialUtility.getCourse_name(), meterialUtility.getTitle(), meterialUtility.getMaterial_type(), true);
                    // Only for the organization id checked here, and only when moving forward, the
                    // CompleteMaterialFlowingCourse screen opens with the next and last material
                    // as extras and the current activity finishes. Every other case, including
                    // moving back, opens the material directly.
                    if ( !TextUtils.isEmpty(Constants.ORGANIZATION_ID) &&Constants.ORGANIZATION_ID.equalsIgnoreCase("84") && isNext) {
                        Intent intent = new Intent(context, CompleteMaterialFlowingCourse.class);
                        intent.putExtra("is_link", false);
                        intent.putExtra("next_meterial", meterialUtility);
                        intent.putExtra("last_meterial", lastMaterial);
                        context.startActivity(intent);
                        ((Activity)context).finish();
                    } else {
                        MaterialOpenController materialOpenController = new MaterialOpenController(context, mixPanelManager, dataBase);
                        // The third argument is always true here, even when moving back.
                        // openMaterial(Context, String, boolean) passes isNext in that place
                        // instead.
                        materialOpenController.openMaterial(meterialUtility, true, true, false);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Moves from the module holding lastMaterial to the neighbouring module in the same course.
     * For example, with modules [m1,m2,m3] and lastMaterial in m2 (index 1), isNext targets m3 at
     * index 2 and going back targets m1 at index 0. The actual opening is left to
     * openNextModuleController.
     */
    private static void callFlowingCourseModuleMainLogic(Context context,MeterialUtility lastMaterial,boolean isNext){
        MixPanelManager mixPanelManager = APIUtility.getMixPanelManager(context);
        ArrayList<ModulesUtility> moduleList = getModuleListFromModuleId(lastMaterial.getModule_id());
        // The index stays -1 when no module list is found. moving forward then targets 0, but the
        // null check below stops anything from happening.
        int lastModuleIndex = -1;
        if(moduleList != null && moduleList.size() > 0){
            lastModuleIndex = FlowingCourseUtils.getModulePositionFromModuleList(moduleList,lastMaterial.getModule_id());
        }
        int nextPostion = 0;
        if(isNext){
            nextPostion = lastModuleIndex+1;
        }else{
            nextPostion = lastModuleIndex-1;
        }
        try {
            // On the last module going forward, the target index equals the list size, so nothing
            // opens. On the first module going back, the target is -1; get throws and the catch
            // swallows the exception.
            if(moduleList != null &&
                    moduleList.size() > nextPostion) {
                ModulesUtility modulesUtility = moduleList.get(nextPostion);
                if (modulesUtility != null) {

                    // If the last material's media URL contains the substring checked here and
                    // that material is complete, the target module, not the one just left, is
                    // marked completed before it opens.
                    if (!TextUtils.isEmpty(lastMaterial.getMaterial_media_file_url())
                            && lastMaterial.getMaterial_media_file_url().contains("abfrlDF") && lastMaterial.isComplete)
                        modulesUtility.setCompleted(true);

                    // Logs the module selection with the module name as the title and an empty
                    // material type. The context must be an Activity because of the cast.
                    mixPanelManager.selectmaterial((Activity) context, WebServices.mLoginUtility.getEmail(),
                            modulesUtility.getCourse_name(), modulesUtility.getModule_name(), "", true);

                    // The course position passed on is an index into HomeActivity.courseUtilities,
                    // not a course id.
                    openNextModuleController((Activity) context, getCoursePosition(modulesUtility.getCourse_id()),
                            modulesUtility, moduleList.get(lastModuleIndex), lastMaterial);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Public entry point; it passes its arguments unchanged to callFlowingCourseModuleMainLogic.
     */
    public static void callFlowingCourseModule(Context context,MeterialUtility lastMaterial,boolean isNext){
        callFlowingCourseModuleMainLogic(context, lastMaterial, isNext);
    }

    /**
     * Returns true only when the module's is_incremented flag equals "Yes", ignoring case, and the
     * module is not completed. An empty or null flag gives false. The module must be non-null.
     */
    private static boolean checkMandatoryModuleByLastMaterial(ModulesUtility module){
        boolean isMandotaryOnModule = false;
        if(!TextUtils.isEmpty(module.getIs_incremented())) {
            if (module.getIs_incremented().equalsIgnoreCase("Yes")) {
                isMandotaryOnModule = !module.isCompleted();
            }
        }
        return isMandotaryOnModule;
    }

    /**
     * Opens StartModuleFlowingCourse for the target module and finishes the current activity, so
     * the context must be an Activity. The intent carries the course index, the module id, is_link
     * false, and the next module, last module and last material.
     */
    private static void openNextModuleController(Context context,int coursePosition,ModulesUtility modulesUtility,ModulesUtility lastModulesUtility,MeterialUtility lastMaterial){
        // Whether the move is gated depends on the target module's flag, but the completeness
        // checked is that of the module being left.
        if(!TextUtils.isEmpty(modulesUtility.getIs_incremented()) && modulesUtility.getIs_incremented().equalsIgnoreCase("yes")) {
            // When the target module is gated and no previous module is given, the method does
            // nothing and shows no dialog.
            if(lastModulesUtility!=null){
                boolean isMandotary = checkMandatoryModuleByLastMaterial(lastModulesUtility);
                if(!isMandotary){
                    Intent intent = new Intent(context, StartModuleFlowingCourse.class);
                    intent.putExtra("position", coursePosition);
                    intent.putExtra("mod_id", modulesUtility.getModule_id());
                    intent.putExtra("is_link", false);
                    intent.putExtra("next_module", modulesUtility);
                    intent.putExtra("last_module", lastModulesUtility);
                    intent.putExtra("last_material", lastMaterial);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }else{
                    // The previous module is gated and incomplete, so the user sees a message and
                    // stays on the current screen.
                    DialogUtils.showDialog(context,context.getString(R.string.please_complete_module_in_flowing_course));
                }
            }
        }else{
            // Modules without the gating flag open straight away, even when lastModulesUtility is
            // null; it is passed as an extra regardless.
            Intent intent = new Intent(context,StartModuleFlowingCourse.class);
            intent.putExtra("position", coursePosition);
            intent.putExtra("mod_id", modulesUtility.getModule_id());
            intent.putExtra("is_link", false);
            intent.putExtra("next_module", modulesUtility);
            intent.putExtra("last_module", lastModulesUtility);
            intent.putExtra("last_material", lastMaterial);
            context.startActivity(intent);
            ((Activity)context).finish();
        }
    }

    /**
     * Resolves the id against the loaded course list and opens that material, passing isNext
     * through. If no material has the id, nothing happens.
     */
    public static void openMaterial(Context context,String materialId,boolean isNext){
        MixPanelManager mixPanelManager = APIUtility.getMixPanelManager(context);
        DataBase dataBase = DataBase.getInstance(context);
        // getMaterialFromCourse(String) compares its argument against material ids.
        MeterialUtility meterialUtility = getMaterialFromCourse(materialId);
        if(meterialUtility != null) {
            MaterialOpenController materialOpenController = new MaterialOpenController(context,mixPanelManager,dataBase);
            materialOpenController.openMaterial(meterialUtility,true,isNext,false);
        }
    }

    /**
     * Opens the given material as passed, without resolving it against the course list first. A
     * null material is ignored.
     */
    public static void openMaterial(Context context,MeterialUtility meterialUtility){
        MixPanelManager mixPanelManager = APIUtility.getMixPanelManager(context);
        DataBase dataBase = DataBase.getInstance(context);
        if(meterialUtility != null) {
            MaterialOpenController materialOpenController = new MaterialOpenController(context,mixPanelManager,dataBase);
            materialOpenController.openMaterial(meterialUtility,true,true,false);
        }
    }

    /**
     * Matches materialId against each material's id, across every course and module, and
     * returns the first hit. It reads HomeActivity.courseUtilities with no
     * null check, so that list must be loaded before this is called.
     */
    public static MeterialUtility getMaterialFromCourse(String materialId){
        MeterialUtility meterialUtility = null;
        // The course count is read once before the loop, so courses added to the list during the
        // scan are not visited.
        int size = HomeActivity.courseUtilities.size();

        for(int i=0; i< size; i++){
            CourseUtility courseUtility = HomeActivity.courseUtilities.get(i);
            if(courseUtility != null && courseUtility.getModulesUtilityArrayList() != null){
                int modulesSize = courseUtility.getModulesUtilityArrayList().size();
                for(int j=0; j< modulesSize; j++){
                    ModulesUtility modulesUtility = courseUtility.getModulesUtilityArrayList().get(j);
                    if(modulesUtility != null && modulesUtility.getMeterialUtilityArrayList() != null){
                        ArrayList<MeterialUtility> materialUtilities = modulesUtility.getMeterialUtilityArrayList();
                        int materialSize = materialUtilities.size();
                        for(int k=0;k < materialSize; k++){
                            MeterialUtility tempMeterialUtility = materialUtilities.get(k);
                            if(tempMeterialUtility.getMaterial_id().equals(materialId)){
                                meterialUtility = tempMeterialUtility;
                                return meterialUtility;
                            }
                        }
                    }
                }
            }
        }
        return meterialUtility;
    }


    /**
     * Searches only the first course whose id equals courseId ignoring case, and returns the
     * material in it with this exact id, or null. Courses with an empty id are skipped.
     */
    public static MeterialUtility getMaterialFromCourseId(String courseId,String materialId){
        MeterialUtility meterialUtility = null;
        int size = HomeActivity.courseUtilities.size();

        for(int i=0; i< size; i++){
            CourseUtility courseUtility = HomeActivity.courseUtilities.get(i);
            if(!TextUtils.isEmpty(courseUtility.getCourse_id()) && courseUtility.getCourse_id().equalsIgnoreCase(courseId)) {

                if (courseUtility != null && courseUtility.getModulesUtilityArrayList() != null) {
                    int modulesSize = courseUtility.getModulesUtilityArrayList().size();
                    for (int j = 0; j < modulesSize; j++) {
                        ModulesUtility modulesUtility = courseUtility.getModulesUtilityArrayList().get(j);
                        if (modulesUtility != null && modulesUtility.getMeterialUtilityArrayList() != null) {
                            ArrayList<MeterialUtility> materialUtilities = modulesUtility.getMeterialUtilityArrayList();
                            int materialSize = materialUtilities.size();
                            for (int k = 0; k < materialSize; k++) {
                                MeterialUtility tempMeterialUtility = materialUtilities.get(k);
                                if (tempMeterialUtility.getMaterial_id().equals(materialId)) {
                                    meterialUtility = tempMeterialUtility;
                                    return meterialUtility;
                                }
                            }
                        }
                    }
                }
                // The search stops after the first matching course even if the material was not
                // found there. A later course with the same id is never searched, and the result
                // is null.
                break;
            }
        }
        return meterialUtility;
    }


    /**
     * Finds the first module whose id matches ignoring case, across all courses. Modules with a
     * null material list are skipped. Before returning, the module's index within its own course
     * is stored on it; for example, the third module gets module_pos 2.
     */
    public static ModulesUtility getModuleFromCourse(String moduleId){
        ModulesUtility modulesUtility = null;
        int size = HomeActivity.courseUtilities.size();

        for(int i=0; i< size; i++){
            CourseUtility courseUtility = HomeActivity.courseUtilities.get(i);
            if(courseUtility != null && courseUtility.getModulesUtilityArrayList() != null){
                int modulesSize = courseUtility.getModulesUtilityArrayList().size();
                for(int j=0; j< modulesSize; j++){
                    ModulesUtility tempmodulesUtility = courseUtility.getModulesUtilityArrayList().get(j);
                    if(tempmodulesUtility != null && tempmodulesUtility.getMeterialUtilityArrayList() != null){
                        if(tempmodulesUtility.getModule_id().equalsIgnoreCase(moduleId))
                        {
                            modulesUtility =tempmodulesUtility;
                            modulesUtility.setModule_pos(j);
                            return modulesUtility;
                        }
                    }
                }
            }
        }
        return modulesUtility;
    }

    /**
     * Returns the whole module list of the first course that contains this module id, or null when
     * no course does. callFlowingCourseModuleMainLogic uses this list to find the neighbouring
     * modules.
     */
    public static ArrayList<ModulesUtility> getModuleListFromModuleId(String moduleId){

        CourseUtility courseUtility = FlowingCourseUtils.getCourseFromModuleId(moduleId);
        if(courseUtility != null){
            return courseUtility.getModulesUtilityArrayList();
        }
        return null;
    }

}
