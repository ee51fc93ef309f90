/*
 * Static helpers used across screens: email checking, one shared progress dialog, saving a bitmap
 * as a JPEG in shared Pictures storage, converting between epoch millis, UTC strings and
 * device-local strings, and switching the app language. showProgress, showBlueProgress and
 * hideProgress share the static mProgress, so a show must be paired with hideProgress to release
 * the dialog. Helpers that catch exceptions print the stack trace and return null or reset the
 * dialog instead of throwing.
 */
package com.torrilia.frankfurtairportguide.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Patterns;

import com.torrilia.frankfurtairportguide.App;
import com.torrilia.frankfurtairportguide.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CommonMethods {

    /**
     * Non-null from a successful show until hideProgress; being static, it keeps the Context it
     * was built with until then.
     */
    private static ProgressDialog mProgress;

    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            // Null or empty input is rejected before the pattern runs; otherwise the whole
            // sequence must match Android's built-in email pattern.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static void showProgress(Context mContext) {
        try {
            // An existing dialog is reused, so a later call with another Context keeps the first
            // window and only swaps the layout.
            if (mProgress == null) {
                mProgress = new ProgressDialog(mContext, R.style.NewDialog);
                mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            mProgress.show();
            // The content view is set after show() to replace the default progress look; with
            // cancel off, the dialog stays up until hideProgress.
            mProgress.setContentView(R.layout.dialog_progress);
            mProgress.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the field after a failure makes the next call build a new dialog.
            mProgress = null;
        }
    }

    /**
     * Same flow and same shared dialog as showProgress, with the blue layout; calling it while a
     * dialog is up switches that dialog's layout.
     */
    public static void showBlueProgress(Context mContext) {
        try {
            if (mProgress == null) {
                mProgress = new ProgressDialog(mContext, R.style.NewDialog);
                mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            mProgress.show();
            mProgress.setContentView(R.layout.dialog_progress_blue);
            mProgress.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
            mProgress = null;
        }
    }

    public static void hideProgress() {
        try {
            if (mProgress != null) {
                mProgress.hide();
                mProgress.dismiss();
                // Nulling the field lets the next show build a dialog for the caller's current
                // Context.
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgress = null;
        }
    }

    /**
     * Returns the absolute path of the written JPEG, or null if any step throws.
     */
    public static String saveImageToExternalStorage(Bitmap image) {
        String path = null;
        // The current millis give each save its own name, so later saves do not overwrite earlier
        // images.
        String imageName = "image" + System.currentTimeMillis() + ".jpg";
        try {
            // Images go in a folder named after the app_name string inside shared Pictures; if
            // mkdirs fails, opening the stream throws and null is returned.
            File parentDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), App.getInstance().getString(R.string.app_name));
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            File image_file = new File(parentDir, imageName);
            try (FileOutputStream fos = new FileOutputStream(image_file)) {
                image.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
            }
            // Reached only after the compressed bytes were written, so a non-null path means the
            // file exists.
            path = image_file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Formats epoch millis in the device's default zone with English names; e.g. 0 with "HH:mm"
     * gives "01:00" on a UTC+1 device.
     */
    public static String utcLongToNormal(long dateMillis, String outDateFormat) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateMillis);
        calendar.setTimeZone(TimeZone.getDefault());

        SimpleDateFormat dateFormatter = new SimpleDateFormat(outDateFormat, Locale.ENGLISH);
        dateFormatter.setTimeZone(TimeZone.getDefault());
        return dateFormatter.format(calendar.getTime());
    }

    /**
     * Pins a dd-MM-yyyy day to 11:00 am on the device clock and returns that instant as epoch
     * millis text; the UTC format-and-parse keeps the same instant to the minute, so a UTC+2
     * device yields 09:00 UTC of that day. Throws ParseException on other input.
     */
    public static String localToUtcTimestampConverter(String utcTimeString) throws ParseException {

        String time = "11:00 am";
        String utcTime = utcTimeString + " " + time;


        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        Date date = sdf.parse(utcTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.setTimeZone(TimeZone.getDefault());
        sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return String.valueOf(sdf.parse(sdf.format(calendar.getTime())).getTime());

    }


    /**
     * Reads the string as UTC and rewrites it in the device zone with the same pattern,
     * upper-cased: "10:00 am" with "hh:mm a" gives "12:00 PM" at UTC+2.
     */
    public static String utcToLocalTimestampConverter(String utcTimeString, String dateFormat) throws ParseException {
        DateFormat dateFormatter = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date notificationUTCDate = dateFormatter.parse(utcTimeString);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(notificationUTCDate);
        SimpleDateFormat toFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        toFormat.setTimeZone(TimeZone.getTimeZone(Calendar.getInstance().getTimeZone().getID()));
        return toFormat.format(calendar.getTime()).toUpperCase();
    }

    /**
     * Changes the JVM default locale and the base context's resources, so strings loaded
     * afterwards use that language; views already on screen keep their text.
     */
    public static void changeLanguage(String localeString) {

        Locale locale = new Locale(localeString);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        App.getInstance().getBaseContext().getResources().updateConfiguration(configuration, App.getInstance().getBaseContext().getResources().getDisplayMetrics());

    }
}
