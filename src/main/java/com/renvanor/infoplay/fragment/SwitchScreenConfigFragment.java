/*
 * Lets the user set the idle time, the switch interval, an auto-switch toggle, and the order and
 * enabled state of three pages in a draggable list, saving each change to Prefs as it happens.
 * onCreateView reads the six stored time parts, setupViews wires the views and shows the times and
 * toggle, and loadPageSequences then fills the list handed to the adapter. A drag end and a toggle
 * change both store the first three list entries through savePageSequence. An accepted picker time
 * stores its parts and forces auto-switch on. The host's toolbar title is set on create and set
 * back to the settings label in onDestroy.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.adapter.ScreenSequenceItemAdapter;
import com.renvanor.infoplay.entities.PageSequence;
import com.renvanor.infoplay.enums.DisplayScreens;
import com.renvanor.infoplay.enums.HomeValue;
import com.renvanor.infoplay.enums.PageSequenceEnum;
import com.renvanor.infoplay.enums.ValueInt;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.timepicker.MyTimePickerDialog;
import com.renvanor.infoplay.timepicker.TimePicker;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomTextView;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

/**
 * Fragment to configure Switch Screen interval and sequence.
 *
 */
public class SwitchScreenConfigFragment extends Fragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Registered as click targets in setupViews, but onClick has no case for their ids, so clicks
	 * on them do nothing.
	 */
	private LinearLayout page1Layout;
	private LinearLayout page2Layout;
	private LinearLayout page3Layout;
	private Activity activity;
	private LinearLayout idleTimeLayout;
	private LinearLayout switchScreenTimeLayout;
	private CustomTextView idleTimeText;
	private CustomTextView switchScreenTimeText;
	private CustomTextView toolbarTitle;
	/**
	 * Idle time parts, loaded in onCreateView and replaced when the picker accepts a value; they
	 * feed both the label and the picker's starting time.
	 */
	private int idleHour;
	private int idleMinute;
	private int idleSecond;
	private ScreenSequenceItemAdapter sequenceAdapter;
	private SwitchCompat autoSwitchCheck;
	private String title;
	/**
	 * Switch interval parts, kept the same way as the idle parts.
	 */
	private int switchScreenHour;
	private int switchScreenMinute;
	private int switchScreenSecond;
	/**
	 * Created in onCreateView, handed to the adapter in setupViews, and filled afterwards by
	 * loadPageSequences.
	 */
	private ArrayList<PageSequence> pageSequences;

	public SwitchScreenConfigFragment() {
	}

	private void loadAutoSwitchState() {
		final String strAutoSwitchKey = getResources().getString(R.string.pref_auto_switch);
		boolean isAutoSwitch = Prefs.getBoolean2(strAutoSwitchKey, false);
		autoSwitchCheck.setChecked(isAutoSwitch);

	}


	private void setupViews(View rootView) {
		final DragListView mDragListView = (DragListView) rootView.findViewById(R.id.dragListView);
		mDragListView.setDragListListener(new DragListView.DragListListener() {

			@Override
			public void onItemDragging(int itemPosition, float x, float y) {
			}

			@Override
			public void onItemDragStarted(int itemPosition) {
			}

			@Override
			public void onItemDragEnded(int itemPosition, int endPosition) {
				savePageSequence();
			}
		});

		mDragListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		sequenceAdapter = new ScreenSequenceItemAdapter(getActivity(), pageSequences, R.layout.item_list_drag, R.id.text,
				false);
		mDragListView.setAdapter(sequenceAdapter, true);
		// Items can be moved only vertically.
		mDragListView.setCanDragHorizontally(false);
		idleTimeText = (CustomTextView) rootView.findViewById(R.id.idleTimeTv);
		switchScreenTimeText = (CustomTextView) rootView.findViewById(R.id.switchScreenTimeTv);
		CustomTextView page1Text = (CustomTextView) rootView.findViewById(R.id.page1Tv);
		CustomTextView page2Text = (CustomTextView) rootView.findViewById(R.id.page2Tv);
		CustomTextView page3Text = (CustomTextView) rootView.findViewById(R.id.page3Tv);
		page1Layout = (LinearLayout) rootView.findViewById(R.id.page1Ll);
		page2Layout = (LinearLayout) rootView.findViewById(R.id.page2Ll);
		page3Layout = (LinearLayout) rootView.findViewById(R.id.page3Ll);
		idleTimeLayout = (LinearLayout) rootView.findViewById(R.id.idleTimeLl);
		switchScreenTimeLayout = (LinearLayout) rootView.findViewById(R.id.switchScreenTimeLl);
		LinearLayout switchScreenLayout = (LinearLayout) rootView.findViewById(R.id.switchScreenLl);
		autoSwitchCheck = (SwitchCompat) rootView.findViewById(R.id.switchScreen);
		page1Layout.setOnClickListener(this);
		page2Layout.setOnClickListener(this);
		page3Layout.setOnClickListener(this);
		idleTimeLayout.setOnClickListener(this);
		switchScreenTimeLayout.setOnClickListener(this);
		// Depends on the time fields read in onCreateView before setupViews runs.
		updateIdleTimeText();
		updateSwitchScreenTimeText();
		loadAutoSwitchState();
		final String strAutoSwitch = getResources().getString(R.string.switch_screen);
		// Attached after loadAutoSwitchState, so restoring the saved state through setChecked does
		// not fire onCheckedChanged and saves or logs nothing.
		autoSwitchCheck.setOnCheckedChangeListener(this);
	}

	public static SwitchScreenConfigFragment newInstance(String title) {
		SwitchScreenConfigFragment switchScreenFragment = new SwitchScreenConfigFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		switchScreenFragment.setArguments(args);
		return switchScreenFragment;
	}

	private void loadPageSequences() {
		// No saved sequence yet: list every screen except the home screen
		if (Prefs.getIntOrDefault(getResources().getString(R.string.pref_page1), 0) == 0) {
			for (int i = 0; i < DisplayScreens.values().length; i++) {
				// Each kept entry gets id i + 10, which the else branch maps back by subtracting
				// 10. Example: with the home pref at 1, the screen whose getValue() is 11 is left
				// out, and the screen at index 2 gets id 12, which maps back to values()[12 - 10].
				if (DisplayScreens.values()[i].getValue() != Prefs
						.getIntOrDefault(getResources().getString(R.string.pref_home), HomeValue.VISITOR_INFO.getValue())
						+ 10) {
					pageSequences.add(new PageSequence(i + 10, getResources().getString(DisplayScreens.values()[i].getLabelResId()),
							true));
				}
			}
		} else {
			// Stored page values carry an offset of 10, so a stored 13 selects
			// DisplayScreens.values()[3]. Each page's enabled flag defaults to true when nothing
			// is stored.
			DisplayScreens page1Screens = DisplayScreens.values()[Prefs
					.getIntOrDefault(getResources().getString(R.string.pref_page1), 0) - 10];
			DisplayScreens page2Screens = DisplayScreens.values()[Prefs
					.getIntOrDefault(getResources().getString(R.string.pref_page2), 0) - 10];
			DisplayScreens page3Screens = DisplayScreens.values()[Prefs
					.getIntOrDefault(getResources().getString(R.string.pref_page3), 0) - 10];
			pageSequences.add(new PageSequence(page1Screens.getValue(),
					getResources().getString(page1Screens.getLabelResId()), Prefs.getBoolean2(
							getResources().getString(PageSequenceEnum.PAGE_1.getStatusResId()), true)));
			pageSequences.add(new PageSequence(page2Screens.getValue(),
					getResources().getString(page2Screens.getLabelResId()), Prefs.getBoolean2(
							getResources().getString(PageSequenceEnum.PAGE_2.getStatusResId()), true)));
			pageSequences.add(new PageSequence(page3Screens.getValue(),
					getResources().getString(page3Screens.getLabelResId()), Prefs.getBoolean2(
							getResources().getString(PageSequenceEnum.PAGE_3.getStatusResId()), true)));
		}

	}

	/**
	 * Setting the switch to its current state does not fire onCheckedChanged, so calls coming from
	 * onCheckedChanged do not loop. When the picker turns an unchecked switch on, the listener
	 * does fire; it saves and logs the flag again and saves the page sequence.
	 */
	private void saveAutoSwitch(boolean autoSwitch) {
		final String strAutoSwitchKey = getResources().getString(R.string.pref_auto_switch);
		autoSwitchCheck.setChecked(autoSwitch);
		Prefs.putBoolean2(strAutoSwitchKey, autoSwitch);
	}

	private void updateIdleTimeText() {
		// Each nonzero part is padded to width 2 after a space, then every double space collapses
		// to one. Example: 0h 1m 5s builds "  1m  5s" and becomes " 1m 5s". A leading space
		// remains, a value of 12 gives " 12m" with no padding, and all parts zero give an empty
		// label.
		String textString = "";
		if (idleHour > 0) {
			textString += " " + String.format("%2d", idleHour) + "h";
		}
		if (idleMinute > 0) {
			textString += " " + String.format("%2d", idleMinute) + "m";
		}
		if (idleSecond > 0) {
			textString += " " + String.format("%2d", idleSecond) + "s";
		}
		textString = textString.replace("  ", " ");
		idleTimeText.setText(textString);
	}

	private void updateSwitchScreenTimeText() {
		// Same format as updateIdleTimeText, applied to the switch interval.
		String textString = "";
		if (switchScreenHour > 0) {
			textString += " " + String.format("%2d", switchScreenHour) + "h";
		}
		if (switchScreenMinute > 0) {
			textString += " " + String.format("%2d", switchScreenMinute) + "m";
		}
		if (switchScreenSecond > 0) {
			textString += " " + String.format("%2d", switchScreenSecond) + "s";
		}
		textString = textString.replace("  ", " ");
		switchScreenTimeText.setText(textString);
	}

	private void showTimePicker(View view) {
		AlertDialog picker = null;
		switch (view.getId()) {
		case R.id.idleTimeLl:
			picker = new MyTimePickerDialog(getActivity(), new MyTimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker timePicker, int hours, int mins, int seconds) {
					// With zero hours and minutes, seconds below ValueInt.FIVE are rejected with a
					// toast and the old values are kept. Any time with an hour or minute set is
					// accepted, so 0:1:0 passes.
					if (hours == 0 && mins == 0 && seconds < ValueInt.FIVE.getValue()) {
						Utility.showLongToast(getActivity(), getResources().getString(R.string.auto_err_));
					} else {
						idleHour = hours;
						idleMinute = mins;
						idleSecond = seconds;
						updateIdleTimeText();
						Prefs.putInt2(getResources().getString(R.string.pref_switch_screen_idle_h), idleHour);
						Prefs.putInt2(getResources().getString(R.string.pref_switch_screen_idle_m), idleMinute);
						Prefs.putInt2(getResources().getString(R.string.pref_switch_screen_idle_s), idleSecond);
						// Choosing a valid idle time also turns auto-switch on.
						saveAutoSwitch(true);
						EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Switch Screen Idle : "
								+ idleHour + ":" + idleMinute + ":" + idleSecond);
					}
				}
			}, idleHour, idleMinute, idleSecond, true);
			break;
		case R.id.switchScreenTimeLl:
			picker = new MyTimePickerDialog(getActivity(), new MyTimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker timePicker, int hours, int mins, int seconds) {
					if (hours == 0 && mins == 0 && seconds < ValueInt.FIVE.getValue()) {
						Utility.showLongToast(getActivity(), getResources().getString(R.string.auto_err_));
					} else {
						switchScreenHour = hours;
						switchScreenMinute = mins;
						switchScreenSecond = seconds;
						updateSwitchScreenTimeText();
						Prefs.putInt2(getResources().getString(R.string.pref_switch_screen_h), switchScreenHour);
						Prefs.putInt2(getResources().getString(R.string.pref_switch_screen_m), switchScreenMinute);
						Prefs.putInt2(getResources().getString(R.string.pref_switch_screen_s), switchScreenSecond);
						saveAutoSwitch(true);
						EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Switch Screen Interval : "
								+ switchScreenHour + ":" + switchScreenMinute + ":" + switchScreenSecond);
					}
				}
			}, switchScreenHour, switchScreenMinute, switchScreenSecond, true);
			break;
		default:
			break;
		}
		// For any other view id, picker stays null and nothing is shown.
		if (picker != null) {
			picker.show();
		}
	}

	/**
	 * Reads adapter positions 0, 1 and 2, so the list must hold at least three entries; entries
	 * past the third are not saved. Each entry's unique item id is stored as that page's value,
	 * and its enabled flag goes under the page's status key.
	 */
	private void savePageSequence() {
		Prefs.putInt2(getResources().getString(PageSequenceEnum.PAGE_1.getPathResId()),
				(int) sequenceAdapter.getUniqueItemId(0));
		Prefs.putInt2(getResources().getString(PageSequenceEnum.PAGE_2.getPathResId()),
				(int) sequenceAdapter.getUniqueItemId(1));
		Prefs.putInt2(getResources().getString(PageSequenceEnum.PAGE_3.getPathResId()),
				(int) sequenceAdapter.getUniqueItemId(2));
		Prefs.putBoolean2(getResources().getString(PageSequenceEnum.PAGE_1.getStatusResId()),
				sequenceAdapter.isEnabledAt(0));
		Prefs.putBoolean2(getResources().getString(PageSequenceEnum.PAGE_2.getStatusResId()),
				sequenceAdapter.isEnabledAt(1));
		Prefs.putBoolean2(getResources().getString(PageSequenceEnum.PAGE_3.getStatusResId()),
				sequenceAdapter.isEnabledAt(2));
		EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Sequence");
		EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Page 1 : " + sequenceAdapter.getItemList().get(0).getPageName()
				+ ", Checked : " + sequenceAdapter.isEnabledAt(0));
		EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Page 2 : " + sequenceAdapter.getItemList().get(1).getPageName()
				+ ", Checked : " + sequenceAdapter.isEnabledAt(1));
		EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Page 3 : " + sequenceAdapter.getItemList().get(2).getPageName()
				+ ", Checked : " + sequenceAdapter.isEnabledAt(2));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for onCreateView, which looks up the toolbar in the host.
		this.activity = activity;

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.switchScreen:
			// Each toggle also rewrites the stored page sequence, not just the flag.
			saveAutoSwitch(autoSwitchCheck.isChecked());
			EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED,
					"Switch Screen : " + autoSwitchCheck.isChecked());
			savePageSequence();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.idleTimeLl:
			showTimePicker(v);
			break;
		case R.id.switchScreenTimeLl:
			showTimePicker(v);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_switch_screen_config, container, false);
		// Hours and minutes default to 0 and seconds to ValueInt.FIVE, so with nothing stored,
		// both times start at the seconds value alone.
		idleHour = Prefs.getIntOrDefault(getResources().getString(R.string.pref_switch_screen_idle_h), 0);
		idleMinute = Prefs.getIntOrDefault(getResources().getString(R.string.pref_switch_screen_idle_m), 0);
		idleSecond = Prefs.getIntOrDefault(getResources().getString(R.string.pref_switch_screen_idle_s),
				ValueInt.FIVE.getValue());
		switchScreenHour = Prefs.getIntOrDefault(getResources().getString(R.string.pref_switch_screen_h), 0);
		switchScreenMinute = Prefs.getIntOrDefault(getResources().getString(R.string.pref_switch_screen_m), 0);
		switchScreenSecond = Prefs.getIntOrDefault(getResources().getString(R.string.pref_switch_screen_s),
				ValueInt.FIVE.getValue());
		Utility.hideKeyboard(getActivity());
		// Must exist before setupViews, which passes this list to the adapter.
		pageSequences = new ArrayList<PageSequence>();
		title = getArguments().getString("title");
		// The title goes into the host's toolbar, so the host must contain R.id.toolbar with
		// txtToolbarTitle. activity is set in onAttach, which runs before this.
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		toolbarTitle = (CustomTextView) toolbar.findViewById(R.id.txtToolbarTitle);
		toolbarTitle.setText(title);
		// setupViews runs before loadPageSequences, so the adapter receives the list while it is
		// still empty, and the entries are added afterwards.
		setupViews(rootView);
		loadPageSequences();
		EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_OPEN, SwitchScreenConfigFragment.class.getSimpleName());
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Restores the settings label in the host toolbar; toolbarTitle was looked up in
		// onCreateView.
		toolbarTitle.setText(getResources().getString(R.string.settings));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Logs the close when the view is destroyed, while the toolbar label is reset only later,
		// in onDestroy.
		EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_CLOSE, SwitchScreenConfigFragment.class.getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		Utility.trackScreen(this);
	}
}
