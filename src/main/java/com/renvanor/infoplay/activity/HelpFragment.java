/*
 * Displays one help image and a button that leaves the help screen, for the page index passed in
 * its arguments. The image comes from HelpActivity's static helpScreens list at that index.
 */
package com.renvanor.infoplay.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.widget.CustomButton;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class HelpFragment extends Fragment {


    private static ArrayList<Integer> screenImages;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_help, container, false);


        // Arguments are supplied by HelpPagerAdapter.getItem when the fragment is created.
        int pos = getArguments().getInt("emp_intent_data");

        ImageView imgHelp = (ImageView) rootView.findViewById(R.id.imgHelp);
        Button button = (CustomButton) rootView.findViewById(R.id.okBt);
        screenImages = HelpActivity.helpScreens;
        // The last page labels the button start and earlier pages say skip; with four screens,
        // only position 3 gets start.
        if (pos == screenImages.size() - 1) {
            button.setText(getResources().getString(R.string.start));
        } else {
            button.setText(getResources().getString(R.string.skip));
        }

        imgHelp.setImageResource(screenImages.get(pos));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both labels do the same thing: the host's onBackPressed closes help and, on a
                // first run, opens the dashboard.
                getActivity().onBackPressed();


            }
        });


        return rootView;

    }


}
