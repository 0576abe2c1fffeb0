package com.renvanor.infoplay.activity;

import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.Calendar;

public class AboutusActivity extends AppCompatActivity {

    static {
        // Lets AppCompat inflate vector drawables from resources on older platform versions; being
        // static, it runs once when the class loads, before any instance creates views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void applyOrientation() {
        // Tablets default to landscape and phones to portrait, and a stored preference overrides
        // this; any stored value other than Portrait's leads to landscape.
        int defaultOrientation = (Utility.isTablet() ? Orientation.Landscape : Orientation.Portrait).getValue();
        if (Prefs.getIntOrDefault(getResources()
                .getString(R.string.pref_layout_orientation), defaultOrientation) == Orientation.Portrait.getValue()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        CustomTextView toolbar_title = toolbar.findViewById(R.id.txtToolbarTitle);
        toolbar_title.setText(getResources().getString(R.string.about_us));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        // Tints the stock back arrow with the toolbar text colour before it becomes the up
        // indicator.
        upArrow.setColorFilter(getResources().getColor(R.color.text_toolbar), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        toolbar.getChildAt(0).clearFocus();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apply theme
        Utility.applyTheme(this);
        Utility.applyLocaleConfig(this);
        // Inflated only after the theme and locale are set, so the views pick them up.
        setContentView(R.layout.activity_aboutus);
        EventLogManager.getInstance().trace(EventLogManager.SCREEN_OPEN, AboutusActivity.class.getSimpleName());
        applyOrientation();
        setupToolbar();
        final TextView buildText = (CustomTextView) findViewById(R.id.versionTv);
        final TextView copyRightText = (CustomTextView) findViewById(R.id.txtYear);

        buildText.setText(getResources().getString(R.string.version) + " " + "1.6.0" + "." + "4" + " (" + getResources().getString(R.string.build) + " " + "4" + ")");
        Calendar calendar = Calendar.getInstance();
        int year_cr = calendar.get(Calendar.YEAR);
        // The range runs from the year before the current one to the current one, so a current
        // year Y gives "(Y-1)-Y" formatted into about_1.
        copyRightText.setText(getString(R.string.about_1, (year_cr - 1) + "-" + year_cr));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so that an orientation preference changed on another screen
        // takes effect when the user returns.
        applyOrientation();
    }
}
