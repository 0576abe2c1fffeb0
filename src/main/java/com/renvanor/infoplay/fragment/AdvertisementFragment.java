/*
 * Lets the user configure advertisement images, a show-ads switch, a start-after time and a
 * display duration, all kept in Prefs. There is one slot per AdSequenceEnum constant, and each
 * slot holds an image path and an enabled flag; the list index, the enum ordinal and the
 * preference keys share one index. onCreateView reads the times, then initViews wires the controls
 * and loadAdvertisements builds the slot list, which refreshImages turns into thumbnails in the
 * flow layout. Images are added through an album picker that onClick starts and onActivityResult
 * receives, filling empty slots in order. Deleting clears a slot, and adding or deleting both
 * rebuild the thumbnails.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.Advertisement;
import com.renvanor.infoplay.enums.AdSequenceEnum;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.enums.ValueInt;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.timepicker.MyTimePickerDialog;
import com.renvanor.infoplay.timepicker.TimePicker;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomTextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class AdvertisementFragment extends Fragment implements View.OnClickListener {

    private Activity activity;
    private CustomTextView startTimeTv, toolbarTitleTv, durationTv;
    private FlowLayout imageContainer;
    /**
     * Weak references to each thumbnail bitmap decoded by the latest refreshImages call; the list
     * is replaced on every refresh and used in onDestroyView to recycle whatever is still
     * reachable.
     */
    private ArrayList<WeakReference<Bitmap>> bitmapReferences;
    private RelativeLayout addImageLayout;
    private ArrayList<Advertisement> advertisements;
    /**
     * Result kept by hasEmptySlot; it starts true, so a call on an empty slot list reports a free
     * slot.
     */
    private boolean emptySlotFound = true;
    private SwitchCompat showAdSwitch;
    /**
     * Number of slots with a non-empty path as of the last countImages call; onClick recounts
     * before using it for the picker limit.
     */
    private int imageCount;
    /**
     * Start-after and duration times in hours, minutes and seconds, loaded from Prefs in
     * onCreateView and changed only through the time picker.
     */
    private int startHour, startMinute, startSecond, durationHour, durationMinute, durationSecond;


    private void countImages() {
        imageCount = 0;
        for (int i = 0; i < advertisements.size(); i++) {
            if (advertisements.get(i).getPath().length() > 0)
                imageCount++;
        }
    }

    /**
     * Builds one Advertisement per AdSequenceEnum constant, reading the path (also used as the
     * name) and the enabled flag from that constant's keys. Entries are appended, so the list must
     * be empty beforehand; initViews is the only caller.
     */
    private void loadAdvertisements() {
        for (int i = 0; i < AdSequenceEnum.values().length; i++) {
            Advertisement advertisement = new Advertisement();
            advertisement.setIndex(i);
            advertisement.setName(Prefs.getEncryptedStringOrDefault(getActivity().getResources().getString(AdSequenceEnum.values()[i].getPathResId()), ""));
            advertisement.setPath(Prefs.getEncryptedStringOrDefault(getActivity().getResources().getString(AdSequenceEnum.values()[i].getPathResId()), ""));
            advertisement.setIsEnable(Prefs.getBoolean2(getActivity().getResources().getString(AdSequenceEnum.values()[i].getStatusResId()), false));
            advertisements.add(advertisement);
        }
        // Thumbnails need the complete slot list, so they are built only after the loop.
        refreshImages();
    }

    /**
     * The container and add button must be looked up before loadAdvertisements, since
     * refreshImages uses both; the time labels are filled from fields that onCreateView has
     * already read.
     */
    private void initViews(View v) {

        startTimeTv = v.findViewById(R.id.adStartTimeTv);
        durationTv = v.findViewById(R.id.adDurationTv);
        imageContainer = v.findViewById(R.id.imgContainerLl);
        LinearLayout startTimeLayout = v.findViewById(R.id.adStartTimeLl);
        LinearLayout durationLayout = v.findViewById(R.id.adDurationLl);
        addImageLayout = v.findViewById(R.id.addImgLl);

        showAdSwitch = v.findViewById(R.id.tbShowAd);

        startTimeLayout.setOnClickListener(this);
        durationLayout.setOnClickListener(this);
        addImageLayout.setOnClickListener(this);
        updateStartTimeText();
        updateDurationText();

        loadAdvertisements();

        countImages();

        // The stored state is applied before the listener is attached, so restoring it does not
        // write the preference back.
        loadShowAdState();
        showAdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Prefs.putBoolean2(getString(R.string.pref_show_advertisement), isChecked);
            }
        });

    }

    /**
     * Scans slots until the first empty path. With slots filled, empty, filled it stops at index 1
     * and returns true, and with every slot filled it returns false. An empty list skips the loop
     * and returns the previous result.
     */
    private boolean hasEmptySlot() {
        for (int i = 0; i < advertisements.size(); i++) {
            if (advertisements.get(i).getPath().length() == 0) {
                emptySlotFound = true;
                break;
            } else
                emptySlotFound = false;
        }

        return emptySlotFound;
    }

    /**
     * Stores the toolbar title in the arguments; onCreateView reads it back under the same key and
     * needs the arguments to be set.
     */
    public static AdvertisementFragment newInstance(String title) {
        AdvertisementFragment advertisementFragment = new AdvertisementFragment();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        advertisementFragment.setArguments(bundle);
        return advertisementFragment;
    }

    /**
     * Rebuilds the thumbnail grid from the slot list. A slot is shown only when its path points to
     * an existing file; a stored path whose file is gone is cleared in Prefs and in memory, so
     * that slot then counts as empty. The add button stays visible while any slot is empty.
     */
    private void refreshImages() {
        bitmapReferences = new ArrayList<>();

        /* First step is to remove existing images only.
         * To keep loop work properly reduce index too
         * */
        for (int i = 0; i < imageContainer.getChildCount(); i++) {
            if (imageContainer.getChildAt(i).getTag() != null) {
                imageContainer.removeViewAt(i);
                i--;
            }
        }
        for (int i = 0; i < advertisements.size(); i++) {
            // An item layout is inflated for every slot, but it is added to the container further
            // down only when its image file exists.
            final View advertImageLay = LayoutInflater.from(getActivity()).inflate(R.layout.item_advertisement_images, null);
            advertImageLay.setTag(i);
            ImageView advertImgImageView = advertImageLay.findViewById(R.id.advertisementIv);
            ImageView deleteImageView = advertImageLay.findViewById(R.id.removeIv);

            advertImgImageView.setTag(i);

            // Captured slot index for the listeners below; it matches both the list position and
            // the enum constant used for the preference keys.
            final int index = i;

            // The remove overlay is toggled by a long press on the item and hidden again by
            // tapping the overlay.
            final RelativeLayout removeImageLayout = advertImageLay.findViewById(R.id.removeImgLl);
            removeImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (removeImageLayout.getVisibility() == View.VISIBLE)
                        removeImageLayout.setVisibility(View.GONE);
                }
            });
            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deleting clears the stored path and disables the slot, then rebuilds the
                    // grid, which drops this item and shows the add button again.
                    Prefs.putString2(getActivity().getResources().getString(AdSequenceEnum.values()[index].getPathResId()), "");
                    Prefs.putBoolean2(getActivity().getResources().getString(AdSequenceEnum.values()[index].getStatusResId()), false);

                    advertisements.get(index).setPath("");
                    advertisements.get(index).setName("");
                    advertisements.get(index).setIsEnable(false);


                    refreshImages();

                }
            });

            final CheckBox advertisementCheckBox = advertImageLay.findViewById(R.id.checkbox);
            // The saved state is set before the listener is attached, so building the item does
            // not write to Prefs.
            advertisementCheckBox.setChecked(advertisements.get(i).getIsEnable());

            advertImageLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the item toggles the checkbox, which fires the listener
                    // below to persist the new state.
                    advertisementCheckBox.setChecked(!advertisementCheckBox.isChecked());
                }
            });

            advertisementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Prefs.putBoolean2(getActivity().getResources().getString(AdSequenceEnum.values()[index].getStatusResId()), advertisementCheckBox.isChecked());
                    advertisements.get(index).setIsEnable(advertisementCheckBox.isChecked());
                }
            });

            advertImageLay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (removeImageLayout.getVisibility() == View.VISIBLE) {
                        removeImageLayout.setVisibility(View.GONE);
                    } else
                        removeImageLayout.setVisibility(View.VISIBLE);
                    return false;
                }
            });

            if (advertisements.get(i).getPath().length() > 0) {
                File advertImgFile = new File(advertisements.get(i).getPath());
                if (advertImgFile.exists()) {
                    // The ImageView holds the decoded bitmap; the weak reference is kept only so
                    // onDestroyView can recycle it. decodeFile gives null for a file it cannot
                    // decode, which leaves the image empty.
                    WeakReference<Bitmap> advImgBitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeFile(advertImgFile.getAbsolutePath()));
                    advertImgImageView.setImageBitmap(advImgBitmapRef.get());

                    bitmapReferences.add(advImgBitmapRef);

                    imageContainer.addView(advertImageLay);

                } else {
                    // The file behind the stored path no longer exists, so the slot is reset in
                    // Prefs and in memory as a manual delete would, and no item is added.
                    Prefs.putString2(getActivity().getResources().getString(AdSequenceEnum.values()[i].getPathResId()), "");
                    Prefs.putBoolean2(getActivity().getResources().getString(AdSequenceEnum.values()[i].getStatusResId()), false);
                    advertisements.get(i).setPath("");
                    advertisements.get(i).setName("");
                    advertisements.get(i).setIsEnable(false);
                }
            }

            // Logs the enabled flag of every slot on each refresh, including slots that were just
            // cleared.
            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Advertisement Image : " + i + " : " + advertisements.get(i).getIsEnable());
        }
        if (!hasEmptySlot()) {
            addImageLayout.setVisibility(View.GONE);
        } else
            addImageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the label from the non-zero parts only. %2d pads single digits to width two, so 1
     * hour first yields "  1h" and the double space is then collapsed: 1h 30m becomes " 1h 30m",
     * and 0h 0m 5s becomes " 5s". When all parts are zero the label is empty.
     */
    private void updateDurationText() {
        String text = "";
        if (durationHour > 0)
            text += " " + String.format("%2d", durationHour) + "h";
        if (durationMinute > 0)
            text += " " + String.format("%2d", durationMinute) + "m";
        if (durationSecond > 0)
            text += " " + String.format("%2d", durationSecond) + "s";
        text = text.replace("  ", " ");
        durationTv.setText(text);
    }

    private void loadShowAdState() {
        showAdSwitch.setChecked(Prefs.getBoolean2(getString(R.string.pref_show_advertisement), false));
    }

    /**
     * Same format as the duration label, built from the start-after fields.
     */
    private void updateStartTimeText() {
        String text = "";
        if (startHour > 0)
            text += " " + String.format("%2d", startHour) + "h";
        if (startMinute > 0)
            text += " " + String.format("%2d", startMinute) + "m";
        if (startSecond > 0)
            text += " " + String.format("%2d", startSecond) + "s";

        text = text.replace("  ", " ");
        startTimeTv.setText(text);
    }

    /**
     * Opens the picker for the row that was tapped, preset with that row's current values. Both
     * listeners reject a time whose hours and minutes are zero and whose seconds are below
     * ValueInt.FIVE: they show a toast and keep the old value. Otherwise they update the fields,
     * the label and three int prefs, and log the change. Any other view id opens nothing.
     */
    private void showTimePicker(View v) {
        final MyTimePickerDialog timePickerDialog;

        int id = v.getId();
        switch (id) {
            case R.id.adDurationLl:
                timePickerDialog = new MyTimePickerDialog(getActivity(), new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int second) {
                        if (hourOfDay == 0 && minute == 0 && second < ValueInt.FIVE.getValue())
                            Utility.showLongToast(getActivity(), getActivity().getResources().getString(R.string.auto_err_));
                        else {
                            durationHour = hourOfDay;
                            durationMinute = minute;
                            durationSecond = second;
                            updateDurationText();

                            Prefs.putInt2(getActivity().getResources().getString(R.string.pref_ad_duration_h), durationHour);
                            Prefs.putInt2(getActivity().getResources().getString(R.string.pref_ad_duration_m), durationMinute);
                            Prefs.putInt2(getActivity().getResources().getString(R.string.pref_ad_duration_s), durationSecond);

                            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Advertisement Duration : " + durationHour + ":" + durationMinute + ":" + durationSecond);
                        }
                    }
                }, durationHour, durationMinute, durationSecond, true);
                break;

            case R.id.adStartTimeLl:
                timePickerDialog = new MyTimePickerDialog(getActivity(), new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int second) {
                        if (hourOfDay == 0 && minute == 0 && second < ValueInt.FIVE.getValue())
                            Utility.showLongToast(getActivity(), getActivity().getResources().getString(R.string.auto_err_));
                        else {
                            startHour = hourOfDay;
                            startMinute = minute;
                            startSecond = second;
                            updateStartTimeText();

                            Prefs.putInt2(getActivity().getResources().getString(R.string.pref_advertisement_h), startHour);
                            Prefs.putInt2(getActivity().getResources().getString(R.string.pref_advertisement_m), startMinute);
                            Prefs.putInt2(getActivity().getResources().getString(R.string.pref_advertisement_s), startSecond);
                            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Advertisement Display after : " + startHour + ":" + startMinute + ":" + startSecond);
                        }
                    }
                }, startHour, startMinute, startSecond, true);
                break;

            default:
                timePickerDialog = null;
        }
        if (timePickerDialog != null)
            timePickerDialog.show();
    }

    /**
     * Returns true as soon as one slot is enabled; an empty list and a list with every slot
     * disabled both give false.
     */
    private boolean hasEnabledAdvertisement() {
        if (advertisements.size() == 0)
            return false;
        for (int i = 0; i < advertisements.size(); i++) {
            if (advertisements.get(i).getIsEnable())
                return true;
        }
        return false;
    }


    /**
     * Stored layout orientation passed to the album picker; it defaults to landscape when unset.
     */
    private int getOrientationPref() {
        return Prefs.getIntOrDefault(getActivity().getResources().getString(R.string.pref_layout_orientation), Orientation.Landscape.getValue());
    }

    /**
     * When the show switch is on but no slot is enabled, this shows an alert and returns false.
     * With the switch off it returns true whatever the slots hold. The dialog callbacks are empty.
     */
    public boolean validateImages() {
        if (showAdSwitch.isChecked() && !hasEnabledAdvertisement()) {
            ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(getResources().getString(R.string.alert), getResources().getString(R.string.error_advertisement_no_image), new ConfirmDialogFragment.DialogClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {

                }
            });
            fragment.show(getActivity().getSupportFragmentManager(), "data");
            return false;
        } else
            return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 2000 matches the album picker started in onClick.
            case 2000:
                // The array list has the selected images
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<Image> images = data.getParcelableArrayListExtra("images");

                    // Picked images fill empty slots in slot order: with slots 0 and 2 empty and
                    // two images returned, image 0 goes to slot 0 and image 1 to slot 2. Images
                    // beyond the number of empty slots are ignored, and each slot that gets an
                    // image is enabled.
                    int imageIndex = 0;
                    for (int i = 0; i < advertisements.size(); i++) {
                        if (advertisements.get(i).getPath().length() == 0 && imageIndex < images.size()) {
                            Prefs.putString2(getActivity().getResources().getString(AdSequenceEnum.values()[i].getPathResId()), images.get(imageIndex).path);
                            Prefs.putBoolean2(getActivity().getResources().getString(AdSequenceEnum.values()[i].getStatusResId()), true);

                            advertisements.get(i).setPath(images.get(imageIndex).path);
                            advertisements.get(i).setName(images.get(imageIndex).name);
                            advertisements.get(i).setIsEnable(true);
                            advertisements.get(i).setIndex(i);
                            imageIndex++;
                        }
                    }
                    if (!hasEmptySlot()) {
                        addImageLayout.setVisibility(View.GONE);
                    }
                    // Rebuilding the grid shows the new thumbnails and sets the add button's
                    // visibility from the updated slots.
                    refreshImages();
                }
                break;
        }
    }

    /**
     * Kept so that onCreateView can find the toolbar in the host activity's layout.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.adStartTimeLl:
            case R.id.adDurationLl:
                showTimePicker(v);
                break;

            // The count is refreshed first because deletes and earlier picks change it. The picker
            // limit is the number of free slots, so with 2 slots filled the limit is the slot
            // count minus 2.
            case R.id.addImgLl:
                countImages();
                if (hasEmptySlot()) {
                    Intent intent = new Intent(getActivity(), AlbumSelectActivity.class);
                    intent.putExtra("limit", AdSequenceEnum.values().length - imageCount);
                    intent.putExtra("orientation", getOrientationPref());
                    startActivityForResult(intent, 2000);
                }
        }
    }

    /**
     * Times are read before initViews because it formats them into the labels at once, and the
     * slot list is created before initViews because loadAdvertisements appends to it. Start and
     * duration seconds default to ValueInt.FIVE when nothing is stored.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advertisement_config, container, false);

        startHour = Prefs.getIntOrDefault(getActivity().getResources().getString(R.string.pref_advertisement_h), 0);
        startMinute = Prefs.getIntOrDefault(getActivity().getResources().getString(R.string.pref_advertisement_m), 0);
        startSecond = Prefs.getIntOrDefault(getActivity().getResources().getString(R.string.pref_advertisement_s), ValueInt.FIVE.getValue());

        durationHour = Prefs.getIntOrDefault(getActivity().getResources().getString(R.string.pref_ad_duration_h), 0);
        durationMinute = Prefs.getIntOrDefault(getActivity().getResources().getString(R.string.pref_ad_duration_m), 0);
        durationSecond = Prefs.getIntOrDefault(getActivity().getResources().getString(R.string.pref_ad_duration_s), ValueInt.FIVE.getValue());

        Utility.applyLocaleConfig(getActivity());

        // The title comes from newInstance; the toolbar lives in the host activity and is reached
        // through the reference set in onAttach.
        String title = getArguments().getString("title");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbarTitleTv = toolbar.findViewById(R.id.txtToolbarTitle);

        toolbarTitleTv.setText(title);

        advertisements = new ArrayList<>();
        initViews(view);
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_OPEN, AdvertisementFragment.class.getSimpleName());
        return view;
    }

    /**
     * Restores the shared toolbar title to the settings label once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        toolbarTitleTv.setText(getActivity().getResources().getString(R.string.settings));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_CLOSE, AdvertisementFragment.class.getSimpleName());
        // Recycles the thumbnails decoded by the last refresh and clears their references.
        if (bitmapReferences != null && bitmapReferences.size() > 0) {
            for (WeakReference<Bitmap> bitmapReference : bitmapReferences) {
                // The file may not have been decodable, so the reference can be empty
                Bitmap bitmap = bitmapReference.get();
                if (bitmap != null)
                    bitmap.recycle();
                bitmapReference.clear();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utility.trackScreen(AdvertisementFragment.this);
    }
}
