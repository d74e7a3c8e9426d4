/*
 * Base activity for a paged quiz. A subclass supplies the pager adapter; init attaches it to the
 * ViewPager, keeps every page alive offscreen, picks a FragmentModel style from the first page's
 * title and registers itself for page changes. Answers are checked by comparing a question's user
 * answer with its correct option, either as a list where order does not matter or as a single
 * string where case does not matter. Touches on views that use this listener play a click sound
 * without consuming the event.
 */
package com.torridor.newcode.quiz.activities.base;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.newcode.quiz.SubmitQuizResponse;
import com.torridor.newcode.quiz.adapter.QuizViewPagerAdapter;
import com.torridor.newcode.quiz.fragments.PromptBottomSheet;
import com.torridor.newcode.quiz.fragments.base.QuizBaseFragment;
import com.torridor.newcode.quiz.model.FragmentModel;
import com.torridor.quiz.Data_util;
import com.torridor.quiz.QuizUtils;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("ClickableViewAccessibility")
public abstract class LearningBaseActivity extends QuizBaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, QuizBaseFragment.OptionSelectedListener, PromptBottomSheet.OnPromptButtonClickListener, View.OnTouchListener {
    /**
     * Called once, in init; the result is stored in adapter, which getFragmentInstance reads, so
     * init must run before any style lookup.
     */
    public abstract QuizViewPagerAdapter getAdapter();

    @BindView(R.id.viewpagerFill)
    protected ViewPager fillViewPager;

    protected FragmentModel fragmentModel;
    protected QuizViewPagerAdapter adapter;
    protected SubmitQuizResponse quizResponse;
    protected PromptBottomSheet promptBottomSheet;

    @Override
    public void init() {

        adapter = getAdapter();
        fillViewPager.setAdapter(adapter);
        // The inherited list size is used as the offscreen limit, so every page on either side of
        // the current one is retained and no page fragment is destroyed while paging.
        fillViewPager.setOffscreenPageLimit(list.size());
        // The style comes from the title of page 0; an empty list gives the empty title and so the
        // default FragmentModel.
        fragmentModel = getFragmentInstance(adapter.getItem(0),
                0);

        fillViewPager.addOnPageChangeListener(this);

    }

    /**
     * Both null counts as equal, one null or different sizes as unequal; otherwise sorted copies
     * are compared, leaving the callers' lists unsorted. Order is ignored but repeats count:
     * ["b","a"] equals ["a","b"], while ["a","a","b"] does not equal ["a","b","b"].
     */
    public boolean equalLists(ArrayList<String> one, ArrayList<String> two) {
        if (one == null && two == null) {
            return true;
        }

        if ((one == null || two == null) || one.size() != two.size()) {
            return false;
        }

        ArrayList<String> response = new ArrayList<>(one);
        ArrayList<String> correct = new ArrayList<>(two);
        Collections.sort(response);
        Collections.sort(correct);
        return response.equals(correct);
    }

    /**
     * Titles are upper-cased before matching, so the adapter's "fill" selects the FILL case, index
     * 4. An unmatched or empty title falls through to the default FragmentModel; a null title
     * would throw on toString.
     */
    public FragmentModel getFragmentInstance(Fragment f, int position) {
        switch (adapter.getPageTitle(position).toString().toUpperCase()) {
            case "SINGLE":
                return new FragmentModel("#01579B", R.drawable.course_gradient_seek, 0);

            case "MULTIPLE":
                return new FragmentModel("#B388FF", R.drawable.course_gradient_seek, 1);

            case "MATCH":
                return new FragmentModel("#651FFF", R.drawable.course_gradient_seek, 2);

            case "DRAG":
                return new FragmentModel("#8300C5", R.drawable.course_gradient_seek, 3);

            case "FILL":
                return new FragmentModel("#6A1B9A", R.drawable.course_gradient_seek, 4);
        }
        return new FragmentModel();
    }

    protected boolean compareAns(int type, Data_util value) {

        // Type 3 compares the whole answer list with the parsed correct option. Every other type
        // compares only the first user answer, ignoring case, so that list must hold at least one
        // element.
        if (type == 3) {
            return equalLists(value.getUser_ans(), QuizUtils.convertStringToAl(value.getCorrect_option()));
        } else {
            return value.getUser_ans()
                    .get(0)
                    .equalsIgnoreCase(value.getCorrect_option());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.playSoundEffect(SoundEffectConstants.CLICK);
        // Returning false leaves the touch to the view's own handling; the sound plays for every
        // touch event passed in, since the action is not checked.
        return false;
    }

}
