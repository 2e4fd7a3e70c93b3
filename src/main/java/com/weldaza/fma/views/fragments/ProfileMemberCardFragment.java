/*
 * Shows the signed-in client's member card: name, contact details, photo, and a barcode of the
 * check-in id. onCreateView finds the views and hides the photo when gym settings require it, and
 * onViewCreated sets up the toolbar title. Each onProfileUpdated call first fills the text fields
 * and then builds the barcode. The barcode value is padded for EAN formats and shown as text at
 * once, while a new background thread draws the bitmap pixel by pixel. The bitmap is handed back
 * to the UI thread, where the loading spinner is hidden.
 */
package com.weldaza.fma.views.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.gym.GymStore;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.core.domain.SubscriberClientCheckInId;
import com.weldaza.fma.feature.common.navigation.ToolbarKt;
import com.weldaza.fma.feature.common.text.StringUtils;
import com.weldaza.fma.feature.profile.domain.ClientProfile;
import com.weldaza.fma.feature.profile.domain.ProfileData;
import com.weldaza.fma.imaging.ImageLoader;
import com.weldaza.fma.model.LocationMBOSettings;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Locale;

import okhttp3.HttpUrl;

import logging.Logger;

public class ProfileMemberCardFragment extends ProfileAbstractFragment {
    private ImageView profilePicView;
    private TextView nameView;
    private TextView emailView;
    private TextView phoneView;
    private TextView cityView;
    private TextView countryView;
    private TextView addressView;

    private TextView memberCardIdView;
    private ProgressBar loadingView;
    private ImageView barcodeView;

    /**
     * Left-pads EAN_8 values to 8 characters and EAN_13 values to 13 with zeros. Values that are
     * too long keep only their last 8 or 13 characters. Any other format returns the value
     * unchanged.
     */
    private String padBarcodeValue(String value, BarcodeFormat barcodeFormat) {
        switch (barcodeFormat) {
            case EAN_8:
                int barcodeLength = value.length();
                value = "00000000" + value;
                // For example, "123" becomes "00000000123", and cutting off its first 3 characters
                // leaves "00000123". For "1234567890" the same step leaves "34567890".
                value = value.substring(barcodeLength);
                value = value.substring(0, 8);
                break;
            case EAN_13:
                barcodeLength = value.length();
                value = "0000000000000" + value;
                value = value.substring(barcodeLength);
                value = value.substring(0, 13);
                break;
            default:
        }
        return value;
    }

    /**
     * True hides all five contact views. False makes all five visible, whatever visibility
     * bindProfile set for each one.
     */
    private void setContactFieldsHidden(boolean isHiddenFromStudio) {
        emailView.setVisibility(isHiddenFromStudio ? View.GONE : View.VISIBLE);
        phoneView.setVisibility(isHiddenFromStudio ? View.GONE : View.VISIBLE);
        addressView.setVisibility(isHiddenFromStudio ? View.GONE : View.VISIBLE);
        cityView.setVisibility(isHiddenFromStudio ? View.GONE : View.VISIBLE);
        countryView.setVisibility(isHiddenFromStudio ? View.GONE : View.VISIBLE);
    }

    private void showBarcodeBitmap(ImageView barcodeView, Bitmap barcode) {
        barcodeView.setImageBitmap(barcode);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Runs on the worker thread started by generateBarcodeAsync, so it reads the activity and
     * display here rather than on the UI thread.
     */
    private void renderBarcode(final String value, final BarcodeFormat format, ImageView barcodeView) {
        Bitmap bitmap = null;

        final Activity activity = getActivity();
        // If the fragment is no longer attached, nothing is drawn and the spinner stays as it is.
        if (activity == null) return;
        Resources resources = activity.getResources();

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        final int margin = 10;
        // The bitmap spans the display width minus 10 pixels on each side, so a 1080-pixel-wide
        // display gives a 1060-pixel barcode.
        final int width = displaySize.x - margin * 2;
        final int height = resources.getDimensionPixelSize(R.dimen.member_card_barcode_height);

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // Upper-casing with Locale.US keeps the conversion the same whatever the device locale
            // is.
            final BitMatrix bitMatrix = multiFormatWriter.encode(value.toUpperCase(Locale.US), format, width, height);

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Copies each cell of the matrix into the bitmap: set cells become black and the rest
            // white.
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    bitmap.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            // If encoding fails, the bitmap stays null, nothing is posted, and the spinner keeps
            // showing.
            e.printStackTrace();
        }

        if (bitmap != null && isVisible()) {
            final Bitmap finalBitmap = bitmap;
            // View changes must happen on the UI thread, so the finished bitmap is posted there.
            // This is skipped if the fragment is no longer visible.
            activity.runOnUiThread(() -> showBarcodeBitmap(barcodeView, finalBitmap));
        }
    }

    private void loadProfilePhoto(final HttpUrl clientPhotoUrl) {
        // With no URL, the image view is left untouched.
        if (clientPhotoUrl != null) {
            ImageLoader.with(this).load(clientPhotoUrl.toString())
                    .placeholder(getFMAApplication(), R.color.classDetailTextColor).into(profilePicView);
        }
    }

    private void showMemberCardBarcode(@NonNull GymSettings settings, SubscriberClientCheckInId checkInClientId) {
        BarcodeFormat barcodeFormat = z3.BarcodeFormatMapper.toBarcodeFormat(settings.getBarcodeType());
        String barcodeValue = checkInClientId == null ? null : checkInClientId.getValue();
        // A missing check-in id hides the spinner and leaves the barcode and the id text
        // unchanged.
        if (barcodeValue == null) {
            loadingView.setVisibility(View.GONE);
            return;
        }
        barcodeValue = padBarcodeValue(barcodeValue, barcodeFormat);
        generateBarcodeAsync(barcodeValue, barcodeView, barcodeFormat);
        // The text shows the padded value, which is the same value that was sent for encoding
        // before it was upper-cased.
        memberCardIdView.setText(barcodeValue);
    }

    @Override
    public void onProfileUpdated(GymSettings gymSettings, ProfileData oldProfile, ProfileData profile) {
        // Both calls run on every update. With a null profile, bindProfile returns at once and the
        // barcode step gets a null id, so only the spinner is hidden.
        bindProfile(gymSettings, profile);
        showMemberCardBarcode(gymSettings, profile != null ? profile.getCheckInId() : null);
    }

    /**
     * Launch a barcode generation on a background thread which sets the barcodeBitmap image
     * of imageView on the UI thread
     */
    public void generateBarcodeAsync(final String value, final ImageView imageView, final BarcodeFormat format) {
        Logger.d("Generating code for ID %s", value);

        // A new thread is started on every call, and none of them is ever cancelled.
        new Thread(() -> renderBarcode(value, format, imageView)).start();
    }

    /**
     * Bind the profile data from the logged in client to the view components
     */
    protected void bindProfile(@NonNull GymSettings gymSettings, ProfileData profile) {
        if (profile == null) return;

        final ClientProfile client = profile.getClientInfo();

        String phone;

        // The first non-empty number among cell, home and work is used. The work number is taken
        // even when it is empty too.
        if (client.getCellPhone().length() > 0) {
            phone = client.getCellPhone();
        }
        else if (client.getHomePhone().length() > 0) {
            phone = client.getHomePhone();
        }
        else {
            phone = client.getWorkPhone();
        }

        GymStore store = getFMAApplication().getGymStore();
        PhoneNumberUtil libUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber number = null;
        LocationMBOSettings locationSettings = store.getLocationSettings();
        // The gym location's country is the region for parsing numbers that have no international
        // prefix. Without location settings, the device's locale country is used.
        String countryCode = locationSettings == null ? Locale.getDefault().getCountry() : locationSettings.getLocationCountryCode();

        try {
            number = libUtil.parse(phone, countryCode);
        }
        catch (NumberParseException ignored) { }

        if (number != null) {
            phone = libUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        }

        String fullName = client.getFirstName() + " " + client.getLastName();
        nameView.setText(fullName);
        emailView.setText(client.getEmail());

        if ((phone == null) || "".equals(phone)) {
            phoneView.setVisibility(View.GONE);
        }
        else {
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setText(phone);
        }


        // Address, city and country are each shown only when they have text.
        if (StringUtils.hasText(client.getAddress())) {

            addressView.setVisibility(View.VISIBLE);
            addressView.setText(client.getAddress());
        }
        else {
            addressView.setVisibility(View.GONE);
        }

        if (StringUtils.hasText(client.getCity())) {
            cityView.setVisibility(View.VISIBLE);
            cityView.setText(client.getCity());
        }
        else {
            cityView.setVisibility(View.GONE);
        }

        if (StringUtils.hasText(client.getCountry())) {
            countryView.setVisibility(View.VISIBLE);
            countryView.setText(client.getCountry());
        }
        else {
            countryView.setVisibility(View.GONE);
        }
        // Runs after the per-field visibility choices above, so it decides the final visibility of
        // all five contact views.
        setContactFieldsHidden(!gymSettings.isContactVisible());
        loadProfilePhoto(profile.getPhotoUrl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GymStore store = getFMAApplication().getGymStore();
        // Null when the store has no gym info. In that case the profile photo stays visible.
        GymSettings gymSettings = store.getGymInfo() != null ? store.getGymInfo().getSettings() : null;

        View view = inflater.inflate(R.layout.fragment_profile_member_card, container, false);
        profilePicView = (ImageView) view.findViewById(R.id.profile_pic);
        nameView = (TextView) view.findViewById(R.id.profile_client_name);
        emailView = (TextView) view.findViewById(R.id.profile_client_mail);
        phoneView = (TextView) view.findViewById(R.id.profile_client_phone);
        addressView = (TextView) view.findViewById(R.id.profile_client_address);
        cityView = (TextView) view.findViewById(R.id.profile_client_city);
        countryView = (TextView) view.findViewById(R.id.profile_client_country);

        memberCardIdView = (TextView) view.findViewById(R.id.member_card_id);
        loadingView = (ProgressBar) view.findViewById(R.id.member_card_loading);
        barcodeView = (ImageView) view.findViewById(R.id.member_card_barcode);
        profilePicView.setVisibility(gymSettings != null && gymSettings.getHideUserPhoto() ? View.GONE : View.VISIBLE);

        View logo = view.findViewById(R.id.studio_logo);

        // The accessibility label for the logo is a format string filled in with the app name.
        String narration = getString(R.string.studio_logo_narration,getString(R.string.bma_app_name));

        logo.setContentDescription(narration);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.appToolbar);
        NavController navController = Navigation.findNavController(view);

        ToolbarKt.setupToolbar(toolbar, navController, getActivity());

        GymStore store = GymStore.getInstance(view.getContext());
        // The toolbar keeps the title from setupToolbar unless the gym info includes contact
        // details.
        if (store.getGymInfo() != null && store.getGymInfo().getContact() != null) {
            toolbar.setTitle(store.getGymInfo().getContact().getTitle());
        }
    }
}
