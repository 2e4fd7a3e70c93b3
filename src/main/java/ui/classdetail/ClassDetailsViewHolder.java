/*
 * Fills the views of one class-detail row, all looked up once in the constructor. bindClassType
 * takes a ClassTypeObject and GymSettings and builds the duration, spots, date, time, room and
 * check-in views. bind with a ScheduleItem goes through bindScheduleItem and bindStaff to
 * bindInstructor. A third bind sets only the title, message and type text. A tap on the instructor
 * picture opens the staff screen through the navigation controller of the root view. GymStore is
 * read for the site id and time zone.
 */
package ui.classdetail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.navigation.Navigation;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.StaffActivityDirections;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.imaging.ImageLoader;
import com.weldaza.fma.model.ScheduleItem;
import com.weldaza.fma.util.StringHelper;
import com.weldaza.fma.util.ThemeColors;
import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.Staff;

import app.gym.GymStore;

import conversion.ClassTypeConverter;

import datetime.DateFormatPatterns;
import datetime.DateFormatUtils;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import sitesettings.StudioSettings;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

public class ClassDetailsViewHolder {

    /**
     * Kept so openInstructorDetails can find the navigation controller from it.
     */
    private final View root;
    private final Context       context;
    private final ViewGroup profileInfo;
    private final ViewGroup instructorInfo;

    private final TextView  instructorName;
    private final ImageView instructorPic;

    private final TextView className;
    private final TextView  classDate;
    private final TextView  classTime;
    private final TextView  durationText;
    private final TextView classRoom;
    private final TextView  classType;
    private final ViewGroup checkInBox;

    public ClassDetailsViewHolder(View root) {

        this.root = root;
        context = root.getContext();
        profileInfo = root.findViewById(R.id.profile_info);
        instructorInfo = root.findViewById(R.id.instructor_info);
        instructorName = root.findViewById(R.id.class_instructor);
        instructorPic = root.findViewById(R.id.instructor_pic);
        className = root.findViewById(R.id.className);
        classDate = root.findViewById(R.id.classDate);
        classTime = root.findViewById(R.id.classTime);
        // Shared by both bind paths: bindScheduleItem puts only the duration here, while
        // bindClassType joins the duration with the spots, waitlist or full text.
        durationText = root.findViewById(R.id.classLengthSpacesLeft);
        classRoom = root.findViewById(R.id.classRoom);
        classType = root.findViewById(R.id.classType);
        checkInBox = root.findViewById(R.id.checkInBox);

        // The check-in icon tint is set once here from the successAction color adjusted by
        // ThemeColors; no bind method changes it.
        int successActionColor = ContextCompat.getColor(context, R.color.successAction);
        ((ImageView) root.findViewById(R.id.checkInIcon)).
                setImageTintList(ColorStateList.valueOf(ThemeColors.adjustColor(successActionColor)));
    }

    private void openInstructorDetails(@NonNull Staff staff, @SuppressWarnings("unused") View view) {
        // Navigation happens only when the staff member has a non-empty bio, so a tap does nothing
        // otherwise. The site id comes from GymStore's gym info, and "class-details" is passed as
        // the last argument.
        if (staff.getBio() != null && !staff.getBio().isEmpty()) {
            Navigation.findNavController(root).navigate(
                    StaffActivityDirections.Companion.actionGlobalStaffActivity(staff.getId(),
                            String.valueOf(GymStore.getInstance(context).getGymInfo().getSiteId()),
                            "class-details"));
        }
    }

    private void bindScheduleItem(@NonNull ScheduleItem scheduleItem, int secondsEarly, boolean hideDuration, boolean instructorNameAvailable) {

        // Schedule items carry no substitute or cancelled state, so those flags are all false here
        // and the name keeps its normal color.
        bindStaff(scheduleItem.getStaff(), instructorNameAvailable, false, false, false);

        String eventTitle = scheduleItem.getSessionType() != null ? scheduleItem.getSessionType().getName() : null;
        className.setText(eventTitle);

        classDate.setText(DateFormatUtils.formatWithPattern(scheduleItem.getLocalStartDateTime(), DateFormatPatterns.defaultDatePattern()));

        // The time range is formatted in the zone of the first Mindbody location held by GymStore,
        // which is null when none is set.
        String timezoneId = GymStore.getInstance(context).getTimezoneId();
        classTime.setText(DateFormatUtils.formatTimeRangeInZone(scheduleItem.getLocalStartDateTime(), scheduleItem.getLocalEndDateTime(), timezoneId));

        // Room and type are always hidden in this path.
        classRoom.setVisibility(View.GONE);
        classType.setVisibility(View.GONE);

        if (!hideDuration) {
            long duration = 0;
            if (duration == 0) {
                // Minutes between the local start and end. For example, 09:00 to 09:45 gives 45,
                // and 0 or a negative span hides the text.
                duration = ChronoUnit.MINUTES.between(scheduleItem.getLocalStartDateTime(), scheduleItem.getLocalEndDateTime());
            }
            if (duration > 0) {
                durationText.setText(context.getString(R.string.visit_duration, duration));
                durationText.setVisibility(View.VISIBLE);
            }
            else {
                durationText.setText(null);
                durationText.setVisibility(View.GONE);
            }
        }
        else {
            durationText.setText(null);
            durationText.setVisibility(View.GONE);
        }
    }

    private void bindStaff(
        com.weldaza.fma.model.Staff staff,
        boolean instructorNameAvailable,
        boolean isSubstitute,
        boolean isCancelled,
        boolean showSubstituteLabel) {
        // The model Staff is converted to the domain Staff that bindInstructor expects.
        bindInstructor(ClassTypeConverter.convertStaff(staff), instructorNameAvailable, isSubstitute, isCancelled, showSubstituteLabel);
    }

    private void bindInstructor(
        Staff staff,
        boolean instructorNameAvailable,
        boolean isSubstitute,
        boolean isCancelled,
        boolean showSubstituteLabel) {
        // With no staff, a masked staff member or names disallowed, the name and click listener
        // are cleared so a reused row shows nothing from an earlier bind.
        if (staff == null || staff.isMasked() || !instructorNameAvailable) {
            instructorInfo.setVisibility(View.GONE);
            instructorName.setText(null);
            instructorPic.setOnClickListener(null);
        }
        else {
            instructorInfo.setVisibility(View.VISIBLE);

            String imageUrl = staff.getImageUrl();
            // No load starts when the URL is null; the placeholder uses the detail text color
            // while the image loads.
            if (imageUrl != null) {
                ImageLoader.with(context)
                        .load(imageUrl)
                        .placeholderColor(instructorPic.getContext(), R.color.classDetailTextColor)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(instructorPic);
            }

            // For a cancelled class the cancelled text replaces the name, and its color is not
            // set.
            if (isCancelled) {
                instructorName.setText(R.string.class_cancelled);
            } else {
                // Red only when the staff member is a substitute and the label flag is set;
                // bindClassType passes signedIn as that flag.
                if (isSubstitute && showSubstituteLabel) {
                    instructorName.setTextColor(ContextCompat.getColor(instructorName.getContext(), R.color.substituteRed));
                } else {
                    instructorName.setTextColor(ContextCompat.getColor(instructorName.getContext(), R.color.classDetailTextColor));
                }
                String staffName = staff.getName();
                // Staff names may contain HTML, parsed in legacy mode; a null name shows empty
                // text.
                instructorName.setText(staffName != null ? HtmlCompat.fromHtml(staffName, HtmlCompat.FROM_HTML_MODE_LEGACY) : "");
            }
            instructorPic.setOnClickListener(view -> {
                openInstructorDetails(staff, view);
            });
        }
    }

    public void bindClassType(@NonNull ClassTypeObject classType,
                              @NonNull GymSettings gymSettings,
                              boolean signedIn) {

        // A null setting counts as not hidden.
        boolean hideLocation =
                gymSettings.getHideClassRoomInformation() != null && gymSettings.getHideClassRoomInformation();

        boolean isCanceled = classType.isCancelled();

        Staff staff = classType.getStaff();

        className.setText(classType.getName());

        bindInstructor(
            staff,
            gymSettings.getInstructorNameAvailable() == (Boolean.TRUE),
            classType.getSubstitute(),
            isCanceled, signedIn);

        // Parts collected here are joined with " | " into the single duration line.
        List<String> durationList = new ArrayList<>();
        if (gymSettings.getClassDurationAvailable() == (Boolean.TRUE)
                && classType.getStartDateTime() != null && classType.getEndDateTime() != null) {
            long duration = ChronoUnit.MINUTES.between(classType.getStartDateTime(), classType.getEndDateTime());
            // For example, 18:00 to 19:00 gives "60" minutes; a zero or negative span adds
            // nothing.
            if (duration > 0) {
                durationList.add(context.getString(R.string.visit_duration, duration));
            }
        }

        boolean spaceInClassAvailable = (Boolean.TRUE).equals(gymSettings.getSpaceInClassAvailable());

        int max = classType.getCapacity();
        int booked = classType.getNumberRegistered();
        int spacesLeft = max - booked;

        // Spot counts are skipped when the setting is off or capacity is 0; a negative remainder
        // from overbooking is clamped to 0.
        boolean cancelSpaces = !spaceInClassAvailable;
        if (max == 0) {
            cancelSpaces = true;
        }

        if (spacesLeft < 0) {
            spacesLeft = 0;
        }

        // Worked cases: capacity 20 with 18 registered shows 2 spots. Capacity 20 with 22
        // registered shows the waitlist text if the class is waitlistable and not booked, and the
        // full text otherwise. Capacity 0 adds nothing. With the setting off, only a full class
        // adds the full text.
        if (cancelSpaces || spacesLeft <= 0) {
            if (!cancelSpaces && classType.isWaitlistable() && !classType.isBooked()) {
                durationList.add(context.getString(R.string.class_wait_list));
            }
            else if (max > 0 && spacesLeft <= 0) {
                durationList.add(context.getString(R.string.class_full));
            }
        }
        else {
            durationList.add(context.getResources().getQuantityString(R.plurals.class_spots_available, spacesLeft, spacesLeft));
        }

        String durationInfo = StringHelper.join(durationList.toArray(new String[durationList.size()]), " | ");
        durationText.setText(durationInfo);

        classDate.setText(DateFormatUtils.formatDate(classType.getStartDateTime()));

        // A TBD class time replaces the formatted range.
        if (classType.isClassTimeTBD()) {
            classTime.setText(R.string.enrollment_time_tbd);
        }
        else {
            classTime.setText(DateFormatUtils.formatTimeRange(classType.getStartDateTime(), classType.getEndDateTime()));
        }

        // The room is shown only when the settings allow it and the room has a non-empty name,
        // which may contain HTML.
        if (!hideLocation && classType.getRoom() != null
                && !StringHelper.isEmpty(classType.getRoom().getName())) {
            Spanned spannedString = HtmlCompat.fromHtml(classType.getRoom().getName(), HtmlCompat.FROM_HTML_MODE_LEGACY);
            classRoom.setText(context.getString(R.string.class_room, spannedString));
            classRoom.setVisibility(View.VISIBLE);
        }
        else {
            classRoom.setVisibility(View.GONE);
        }

        // Only the first visit is checked for sign-in; the check-in box stays hidden with no
        // visits.
        if (classType.getVisits() != null
                && classType.getVisits().length > 0
                && classType.getVisits()[0].isSignedIn()) {
            checkInBox.setVisibility(View.VISIBLE);
        }
        else {
            checkInBox.setVisibility(View.GONE);
        }

        // The type line is always hidden for class types.
        this.classType.setVisibility(View.GONE);
    }

    /** The row as a plain summary: [title], [message] under it and the [type] line (hidden when null). */
    public void bind(String title, String message, String type) {
        // Instructor, time, room and duration views are not touched here and keep whatever an
        // earlier bind set.
        className.setText(title);
        classDate.setText(message);
        classType.setText(type);
        classType.setVisibility(type != null ? View.VISIBLE : View.GONE);
    }

    public void bind(@NonNull ScheduleItem scheduleItem,
                     int secondsEarly,
                     @NonNull StudioSettings gymSettings) {
        // Duration is hidden when the studio settings do not make it available, and instructor
        // names follow isInstructorNameAvailable.
        bindScheduleItem(scheduleItem, secondsEarly, !gymSettings.isClassDurationAvailable(), gymSettings.isInstructorNameAvailable());
    }

}
