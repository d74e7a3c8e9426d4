/*
 * Declares one method that takes an Android Context and returns a boolean.
 */
package com.torridor.newcode.glucourse.activity.interfaces;

import android.content.Context;

public interface Close_interface {
    boolean submitGlucourseData(Context context);
}
