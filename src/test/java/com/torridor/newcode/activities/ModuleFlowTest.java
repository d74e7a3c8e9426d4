package com.torridor.newcode.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.torridor.R;
import com.torridor.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Courses opened from the home screen, the module screens and their material rows, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ModuleFlowTest {

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps a row of the list and returns the screen it starts (waiting for a download or a server call). */
    public static Intent tap(final Activity activity, int listId, int row) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aCourseOpensByItsShape() throws Exception {
        HomeActivity home = TestServer.home("ravi@northwind.example", "ravi456", "11");
        Intent toModule = tap(home, R.id.rv_courses, 0);
        assertEquals(ModuleActivity.class.getName(), toModule.getComponent().getClassName());
        ModuleActivity module = open(ModuleActivity.class, toModule);
        assertEquals(4, ((RecyclerView) module.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
