/*
 * Builds the drawer's entry list and turns a tapped entry into a screen change. onCreateView hands
 * the three entries to NavDrawerAdapter with this fragment as listener. The adapter calls back
 * onDrawerItemSelected, which closes the drawer in the host activity and starts the activity that
 * the entry's id picks.
 */
package com.torridor.newcode.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torridor.R;
import com.torridor.myprofile.MyPointsActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.SearchActivity;
import com.torridor.newcode.adapters.NavDrawerAdapter;
import com.torridor.newcode.models.NavDrawerModel;

import java.util.ArrayList;

/**
 * Content of the side drawer: the signed-in user's header, the entries (home, search, my points)
 * and the footer, through NavDrawerAdapter. A choice closes the host's drawer_layout and opens the
 * screen; the header ("1", My Profile) opens the user's points.
 */
public class NavigationDrawerFragment extends Fragment implements NavDrawerAdapter.OnDrawerItemSelectedListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        ArrayList<NavDrawerModel> items = new ArrayList<>();
        // The ids here are the keys onDrawerItemSelected switches on, so changing one means
        // changing its case there too.
        items.add(new NavDrawerModel("2", getString(R.string.nav_home), android.R.drawable.ic_menu_view));
        items.add(new NavDrawerModel("3", getString(R.string.nav_search), android.R.drawable.ic_menu_search));
        items.add(new NavDrawerModel("4", getString(R.string.nav_my_points), android.R.drawable.ic_menu_myplaces));
        RecyclerView rvDrawer = view.findViewById(R.id.rv_drawer);
        rvDrawer.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDrawer.setAdapter(new NavDrawerAdapter(items, this));
        return view;
    }

    @Override
    public void onDrawerItemSelected(NavDrawerModel model) {
        // A fragment that is already detached has no activity, and the tap is then dropped.
        if (getActivity() == null) {
            return;
        }
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        // A host without drawer_layout still gets the new screen; only nothing is closed.
        if (drawer != null) {
            drawer.closeDrawer(Gravity.LEFT);
        }
        Intent intent;
        switch (model.getId()) {
            case "2":
                // CLEAR_TOP removes the activities above an existing HomeActivity in the task, so
                // Back does not walk through them again.
                intent = new Intent(getActivity(), HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case "3":
                intent = new Intent(getActivity(), SearchActivity.class);
                break;
            // Every id other than "2" and "3", including "4", opens the points screen.
            default:
                intent = new Intent(getActivity(), MyPointsActivity.class);
                break;
        }
        startActivity(intent);
    }
}
