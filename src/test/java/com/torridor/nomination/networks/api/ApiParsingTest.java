/*
 * Feeds hand-written JSON strings to the static parsers in ApiUtils and JsonParsingUtils and
 * checks the models they build. The field helper reads private fields by reflection, so the checks
 * do not depend on the models' getters. getErrorObject returns a model only for a failed status.
 * The list parsers fill missing keys with defaults.
 */
package com.torridor.nomination.networks.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torridor.chat.models.ChatGroupModel;
import com.torridor.nomination.models.TrainingModel;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiParsingTest {

    /**
     * getDeclaredField looks only at the model's own class, so a field inherited from a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object model, String name) throws Exception {
        Field f = model.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(model);
    }

    @Test
    public void errorObjectComesFromAFailedStatusOnly() {
        ErrorModel error = ApiUtils.getErrorObject(
                "{\"status\":{\"success\":\"false\",\"errorkey\":\"INVALID_SESSION\",\"errormsg\":\"Session expired\"}}");
        assertEquals("Session expired", error.getErrorDescription());
        // A success status yields null rather than an empty error.
        assertNull(ApiUtils.getErrorObject("{\"status\":{\"success\":\"true\"},\"data\":[]}"));
        // A body that is not JSON, such as an HTML page, also yields null instead of throwing.
        assertNull(ApiUtils.getErrorObject("<html>502</html>"));
    }

    @Test
    public void assignCompetencyReadsEachTraining() throws Exception {
        ArrayList<TrainingModel> models = JsonParsingUtils.getAssignCompetency(
                "{\"data\":[{\"training_name\":\"Safety\",\"no__of_days\":\"2\"},{\"training_name\":\"Sales\"}]}");
        assertEquals(2, models.size());
        assertEquals("Safety", field(models.get(0), "trainingName"));
        assertEquals("2", field(models.get(0), "noOfDays"));
        // A training without the days key gets an empty string, not null.
        assertEquals("", field(models.get(1), "noOfDays"));
    }

    @Test
    public void groupsDataDefaultsMembersAndNeedsData() throws Exception {
        ArrayList<ChatGroupModel> groups = JsonParsingUtils.parseGroupsData(
                "{\"data\":[{\"group_id\":\"7\",\"group_name\":\"Nurses\"}]}");
        assertEquals(1, groups.size());
        assertEquals("Nurses", field(groups.get(0), "group_name"));
        // A group with no member count defaults to "0".
        assertEquals("0", field(groups.get(0), "group_members"));
        // With no data array the parser returns null, not an empty list.
        assertNull(JsonParsingUtils.parseGroupsData("{\"status\":{\"success\":\"true\"}}"));
    }
}
