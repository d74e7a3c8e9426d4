/*
 * Checks that quiz data is stored per user and material. A second write for the same pair replaces
 * the first, another user's entry stays as it was, and clearing the text makes that entry count as
 * not available offline.
 */
package com.torridor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

    @Test
    public void quizDataIsKeptPerUserAndMaterial() {
        DataBase db = DataBase.getInstance(RuntimeEnvironment.getApplication());
        db.addDataToDb("1", "m1", "{\"quiz\":\"one\"}", "MyQuiz");
        db.addDataToDb("2", "m1", "{\"quiz\":\"two\"}", "MyQuiz");
        // Same user and material as the first write, so it must replace that entry; the "new"
        // check below fails if a second row were added and read instead.
        db.addDataToDb("1", "m1", "{\"quiz\":\"new\"}", "MyQuiz");

        assertEquals("{\"quiz\":\"new\"}", db.getQuizData("1", "m1"));
        assertEquals("{\"quiz\":\"two\"}", db.getQuizData("2", "m1"));
        assertEquals("", db.getQuizData("1", "m2"));
        // An entry saved as MyQuiz is not returned as flashcard data, and every miss gives ""
        // rather than null.
        assertEquals("", db.getFlashCardData("1", "m1"));

        db.updateQuizData("1", "m1", "");
        assertFalse(db.isOfflineDataAvailable("1", "m1", "MyQuiz"));
        assertTrue(db.isOfflineDataAvailable("2", "m1", "MyQuiz"));
    }
}
