/*
 * Shows a dialog that cannot be cancelled by back or outside touch, where the user picks a profile
 * picture source from three radio rows and can choose, preview and delete a custom image. A row
 * click opens the system content chooser, and onActivityResult decodes the chosen image, checks
 * its height and shows an 80x80 preview. The decoded bitmap, the deleteImage flag and the title
 * list are shared by the chooser result, the delete handler and the OK handler. OK writes or
 * removes profile.jpg in an InfoPlay folder on external storage, stores the chosen value in Prefs,
 * logs the change and notifies the static listener, while Cancel only closes.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.adapter.RadioDialogAdapter;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.enums.ProfileValue;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomButton;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ProfileDialogFragment extends DialogFragment implements RadioDialogAdapter.RadioClickListener
{
    /**
     * Static, so createInstance sets it for every instance of this fragment; a later
     * createInstance call replaces the context and listener of any dialog already showing.
     */
    private static Context appContext;
    private static ProfileClickListener clickListener;

    private Activity activity;
    private CustomButton okButton, cancelButton;
    private ListView listView;
    private ArrayList<TitleData> titles;
    private RadioDialogAdapter adapter;
    /**
     * Last image decoded from the chooser; it stays null until a decode succeeds, and OK writes it
     * to profile.jpg only when it is non-null.
     */
    private Bitmap bitmap;
    private ImageView imageView;
    private RelativeLayout deleteLayout, pictureLayout;
    /**
     * Set when the custom image is deleted or a chosen image fails the height check, so OK then
     * removes the saved profile.jpg; a chosen image that passes the check clears it.
     */
    private boolean deleteImage;

    /**
     * Fills the static fields before constructing, so use this rather than the constructor, or the
     * context and listener remain from an earlier call or stay null.
     */
    public static ProfileDialogFragment createInstance(Context context, ProfileClickListener listener)
    {
        appContext = context;
        clickListener = listener;
        return new ProfileDialogFragment();
    }

    /**
     * Retry path, used when the first decode in onActivityResult throws: it decodes again with the
     * last flag set to true and, if the height passes, shows the 80x80 preview. A second failure
     * is only printed and leaves the views as they were.
     */
    private void loadPickedImage(Intent intent)
    {
        try
        {
            bitmap = Utility.loadScaledBitmap(appContext, intent.getData(), 250, true);
            if (Utility.validateImageHeight(appContext, bitmap, 250))
            {
                Bitmap preview = Bitmap.createScaledBitmap(bitmap, 80, 80, false);
                imageView.setImageBitmap(preview);
                pictureLayout.setVisibility(View.VISIBLE);
                deleteImage = false;
            }
        }
        catch (Exception IOex)
        {
            IOex.printStackTrace();
        }
    }

    /**
     * The position is not used, so every click the adapter reports opens the image chooser;
     * request code 1 is the value onActivityResult matches.
     */
    @Override
    public void onItemClick(int position)
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.sel_pic)), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the chooser request is handled; a result with no intent or no data URI leaves the
        // current state untouched.
        if (requestCode == 1)
        {
            if ((intent != null) && (null != intent.getData()))
            {
                try
                {
                    bitmap = Utility.loadScaledBitmap(appContext, intent.getData(), 250, false);
                    // An image that fails the 250 height check gets no preview, and the else
                    // branch resets the rows so only the visitor row is checked, as the delete
                    // button does. bitmap still holds the rejected image, but deleteImage makes OK
                    // remove the written file afterwards.
                    if (Utility.validateImageHeight(appContext, bitmap, 250))
                    {
                        Bitmap preview = Bitmap.createScaledBitmap(bitmap, 80, 80, false);
                        imageView.setImageBitmap(preview);
                        pictureLayout.setVisibility(View.VISIBLE);
                        deleteImage = false;
                    }
                    else
                    {
                        pictureLayout.setVisibility(View.GONE);
                        deleteImage = true;
                        titles.clear();
                        TitleData data1 = new TitleData("", activity.getResources().getString(R.string.vis_pic), true);
                        TitleData data2 = new TitleData("", activity.getResources().getString(R.string.article_image), false);
                        TitleData data3 = new TitleData("", activity.getResources().getString(R.string.cust_image), false);
                        titles.add(data1);
                        titles.add(data2);
                        titles.add(data3);
                        adapter.notifyDataSetChanged();
                    }
                }
                catch (Exception IOex)
                {
                    // Falls back to decoding with the flag set to true.
                    loadPickedImage(intent);
                   IOex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Kept for building the dialog and reading resources; onAttach runs before onCreateDialog
        // in the fragment lifecycle, so it is set by then.
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_profile);
        // Back press and outside touches do not close the dialog; only the OK and Cancel handlers
        // call dismiss.
        dialog.setCancelable(false);
        listView = (ListView) dialog.findViewById(R.id.listView);
        titles = new ArrayList<>();
        // Stored choice, or 0 when unset; a row is checked when this equals that row's
        // ProfileValue, so a value that matches none leaves every row unchecked.
        int value = Prefs.getIntOrDefault(getResources().getString(R.string.pref_pro_dia), 0);

        TitleData data1 = new TitleData("", activity.getResources().getString(R.string.vis_pic), value == ProfileValue.VISITOR.getValue());
        TitleData data2 = new TitleData("", activity.getResources().getString(R.string.article_image), value == ProfileValue.ARTICLE_PICTURE.getValue());
        TitleData data3 = new TitleData("", activity.getResources().getString(R.string.cust_image), value == ProfileValue.CUSTOM_PICTURE.getValue());
        titles.add(data1);
        titles.add(data2);
        titles.add(data3);
        adapter = new RadioDialogAdapter(activity, titles, this);
        listView.setAdapter(adapter);
        imageView = (ImageView) dialog.findViewById(R.id.imageView);
        deleteLayout = (RelativeLayout) dialog.findViewById(R.id.delRel);
        pictureLayout = (RelativeLayout) dialog.findViewById(R.id.rel);

        pictureLayout = (RelativeLayout) dialog.findViewById(R.id.rel);
        // A saved image from an earlier session is previewed if it decodes; a file that fails to
        // decode leaves the image view empty.
        File imgFile = new File(Environment.getExternalStorageDirectory().toString()
                + File.separator + "InfoPlay" + File.separator + "profile.jpg");

        if(imgFile.exists())
        {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            if (myBitmap != null)
            {
                Bitmap  preview = Bitmap.createScaledBitmap(myBitmap, 80, 80, false);
                imageView.setImageBitmap(preview);
            }
        }
        else
        {
            pictureLayout.setVisibility(View.GONE);
        }

        // This check runs last and overrides the file-based visibility above: the preview area
        // shows only when the stored choice is the custom picture, even if no file exists, in
        // which case the image view stays blank.
        int val = Prefs.getIntOrDefault(activity.getResources().getString(R.string.pref_pro_dia), 0);
        if (val == ProfileValue.CUSTOM_PICTURE.getValue())
        {
            pictureLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            pictureLayout.setVisibility(View.GONE);
        }

        // Delete only changes in-memory state by hiding the preview, selecting the visitor row and
        // flagging the file for removal; nothing on disk changes until OK.
        deleteLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                pictureLayout.setVisibility(View.GONE);
                deleteImage = true;
                titles.clear();
                TitleData data1 = new TitleData("", activity.getResources().getString(R.string.vis_pic), true);
                TitleData data2 = new TitleData("", activity.getResources().getString(R.string.article_image), false);
                TitleData data3 = new TitleData("", activity.getResources().getString(R.string.cust_image), false);
                titles.add(data1);
                titles.add(data2);
                titles.add(data3);
                adapter.notifyDataSetChanged();
            }
        });

        okButton = (CustomButton) dialog.findViewById(R.id.okBt);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // The result of mkdirs is not checked; if the folder is missing, opening the
                    // stream throws into the catch below.
                    File myDirectory = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "InfoPlay");
                    myDirectory.mkdirs();
                    // The write happens before the deleteImage step, so an image chosen and then
                    // deleted is written here and removed a few lines later.
                    if(bitmap != null)
                    {
                        File file = new File(myDirectory, "profile.jpg");
                        FileOutputStream out = new FileOutputStream(file);
                        try
                        {
                            // JPEG at quality 100; the finally block closes the stream even if
                            // compress or flush throws.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                        }
                        finally
                        {
                            out.close();
                        }
                    }
                    File tempFilePath = new File(myDirectory , "temp.jpg");
                    if(tempFilePath.exists())
                    {
                        tempFilePath.delete();
                    }
                    if (deleteImage)
                    {
                        File delFile = new File(Environment.getExternalStorageDirectory().toString()
                                + File.separator + "InfoPlay" + File.separator + "profile.jpg");
                        if(delFile.exists())
                        {
                            delFile.delete();
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // A custom image that could not be saved is not stored, and the dialog stays
                    // open.
                    if (titles.get(ProfileValue.CUSTOM_PICTURE.ordinal()).getIsChecked())
                        return;
                }

                // Only the first checked row is acted on, because the break after the switch ends
                // the loop. Row i maps to ProfileValue.values()[i], so the rows must stay in the
                // enum's declaration order. If no row is checked, nothing is stored, but the
                // listener is still notified.
                for (int i = 0; i < titles.size(); i++)
                {
                    if (titles.get(i).getIsChecked())
                    {
                        ProfileValue value = ProfileValue.values()[i];
                        switch (value)
                        {
                            case VISITOR:
                                Prefs.putInt2(getResources().getString(R.string.pref_pro_dia), ProfileValue.VISITOR.getValue());
                                EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Profile Picture : " + ProfileValue.VISITOR);
                                break;
                            case ARTICLE_PICTURE:
                                Prefs.putInt2(getResources().getString(R.string.pref_pro_dia), ProfileValue.ARTICLE_PICTURE.getValue());
                                EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Profile Picture : " + ProfileValue.ARTICLE_PICTURE);
                                break;
                            case CUSTOM_PICTURE:
                                // The preference is written before the file check, so when
                                // profile.jpg is missing the toast shows and the dialog stays
                                // open, yet the custom choice is already stored and no event is
                                // logged.
                                Prefs.putInt2(getResources().getString(R.string.pref_pro_dia), ProfileValue.CUSTOM_PICTURE.getValue());
                                File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator
                                        + "InfoPlay" + File.separator + "profile.jpg");
                                if (!file.exists())
                                {
                                    Utility.showLongToast(activity, getResources().getString(R.string.sel_cust));
                                    return;
                                }
                                EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Profile Picture : " + ProfileValue.CUSTOM_PICTURE);
                                break;
                        }
                        break;
                    }
                }
                // The listener is static and stays null if createInstance was given null.
                if (clickListener != null)
                {
                    clickListener.onProfileUpdated();
                }
                dismiss();
            }
        });

        cancelButton = (CustomButton) dialog.findViewById(R.id.cancelBt);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Called only after OK finishes without an early return; Cancel and the early returns in the
     * OK handler do not call it.
     */
    public interface ProfileClickListener
    {
        void onProfileUpdated();
    }
}
