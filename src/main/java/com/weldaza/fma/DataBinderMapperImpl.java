/*
 * Maps Android layout resource ids and root-view tags to data binding objects for 41 layouts, and
 * maps small integer binding-property ids to their names. A layout id first goes through a static
 * sparse table to a private index from 1 to 41. The single-view getDataBinder switches on that
 * index, checks the root view's tag against the one string that layout expects, and builds the
 * matching binding from the caller's component and view. getLayoutId works in the other direction,
 * from a tag string back to the layout resource id, and convertBrIdToString reads a separate table
 * of property names. The constants, the tables and the switch must stay in step, because a layout
 * present in one and absent from another produces null, zero or an exception at run time.
 */
package com.weldaza.fma;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;

import app.binding.ActivityPerformanceMetricsBinding;
import app.binding.AppToolbarDataBinding;
import app.binding.AppToolbarUserSelectionBindingImpl;
import app.binding.AppointmentSpotBindingImpl;
import app.binding.BookingConfirmedDialogBindingImpl;
import app.binding.ClassDescriptionBindingImpl;
import app.binding.ClassDetailBindingImpl;
import app.binding.ClassDetailsBinding;
import app.binding.ClassHeaderBinding;
import app.binding.ClassLocationBindingImpl;
import app.binding.ClassStaffBindingImpl;
import app.binding.EmptyScreenBindingImpl;
import app.binding.EnrollmentDetailBinding;
import app.binding.FamilyAccountsBindingImpl;
import app.binding.FamilyUserSwitchBinding;
import app.binding.FragmentAppointmentDetailLegacyBinding;
import app.binding.FragmentAppointmentsItemsBinding;
import app.binding.HomeFragmentBinding;
import app.binding.LastVisitBinding;
import app.binding.LoadingStateBindingImpl;
import app.binding.MoreButtonBinding;
import app.binding.NewVideosBinding;
import app.binding.NextVisitBindingImpl;
import app.binding.NextVisitCardBindingImpl;
import app.binding.PerformanceMetricsLineChartBindingImpl;
import app.binding.ProfileSwitchBinding;
import app.binding.RateDurationBinding;
import app.binding.RatingRowBindingImpl;
import app.binding.ReviewDetailsBinding;
import app.binding.StaffDetailBinding;
import app.binding.SummaryBindingImpl;
import app.binding.SwitchUserBindingImpl;
import app.binding.UpcomingClassesBinding;
import app.binding.UserItemBindingImpl;
import app.binding.VideoModulesBindingImpl;
import app.binding.VideoThumbnailBindingImpl;
import app.binding.ViewCustomMessageModuleBinding;
import app.binding.ViewUpcomingClassBinding;
import app.binding.ViewUserSelectionPopupBinding;
import app.binding.ViewWhatsHotModuleBinding;
import app.binding.WhatsHotThumbnailBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static lookup tables and no instance fields, so every instance gives the same answers
 * and the methods keep no state between calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The private indexes run from 1 to 41 with no gaps or repeats. They must stay above zero
   * because the lookup below treats zero as "layout not handled here". Each constant appears once
   * as a value in the layout table and once as a switch case.
   */
  private static final int LAYOUT_ACTIVITYPERFORMANCEMETRICS = 1;

  private static final int LAYOUT_APPTOOLBARDATA = 2;

  private static final int LAYOUT_APPTOOLBARUSERSELECTION = 3;

  private static final int LAYOUT_DIALOGBOOKINGCONFIRMED = 4;

  private static final int LAYOUT_DIALOGREVIEWDETAIL = 5;

  private static final int LAYOUT_EMPTYSCREENLAYOUT = 6;

  private static final int LAYOUT_FRAGMENTAPPOINTMENTDETAILLEGACY = 7;

  private static final int LAYOUT_FRAGMENTAPPOINTMENTSITEMS = 8;

  private static final int LAYOUT_FRAGMENTCLASSDETAIL = 9;

  private static final int LAYOUT_FRAGMENTHOME = 10;

  private static final int LAYOUT_FRAGMENTSCHEDULEENROLLMENTDETAIL = 11;

  private static final int LAYOUT_FRAGMENTSTAFFDETAIL = 12;

  private static final int LAYOUT_FRAGMENTUSERSELECTION = 13;

  private static final int LAYOUT_LOADINGOVERLAYDATA = 14;

  private static final int LAYOUT_REVIEWHEADER = 15;

  private static final int LAYOUT_VIEWAPPOINTMENTUSER = 16;

  private static final int LAYOUT_VIEWCHECKOUTUSER = 17;

  private static final int LAYOUT_VIEWCLASSDESCRIPTION = 18;

  private static final int LAYOUT_VIEWCLASSHEADER = 19;

  private static final int LAYOUT_VIEWCLASSLOCATION = 20;

  private static final int LAYOUT_VIEWCLASSSPOTRESERVATION = 21;

  private static final int LAYOUT_VIEWCLASSSTAFF = 22;

  private static final int LAYOUT_VIEWCLASSUSER = 23;

  private static final int LAYOUT_VIEWCUSTOMCHARTMARKER = 24;

  private static final int LAYOUT_VIEWCUSTOMMESSAGEMODULE = 25;

  private static final int LAYOUT_VIEWFRAGMENTHOMESHIMMER = 26;

  private static final int LAYOUT_VIEWLASTVISITMODULE = 27;

  private static final int LAYOUT_VIEWMORETEXTVIEW = 28;

  private static final int LAYOUT_VIEWNEWVIDEOSMODULE = 29;

  private static final int LAYOUT_VIEWNEXTVISITMODULE = 30;

  private static final int LAYOUT_VIEWNOUPCOMINGVISITMODULE = 31;

  private static final int LAYOUT_VIEWPERFORMANCEMETRICSLINECHART = 32;

  private static final int LAYOUT_VIEWPERFORMANCEMETRICSSUMMARYBAR = 33;

  private static final int LAYOUT_VIEWPERFORMANCEMETRICSSUMMARYITEM = 34;

  private static final int LAYOUT_VIEWUPCOMINGCLASS = 35;

  private static final int LAYOUT_VIEWUPCOMINGCLASSESMODULE = 36;

  private static final int LAYOUT_VIEWUSERITEM = 37;

  private static final int LAYOUT_VIEWUSERSELECTIONPOPUP = 38;

  private static final int LAYOUT_VIEWVIDEOTHUMBNAIL = 39;

  private static final int LAYOUT_VIEWWHATSHOTMODULE = 40;

  private static final int LAYOUT_VIEWWHATSHOTTHUMBNAIL = 41;

  /**
   * Keyed by R.layout resource id, with the private index as the value; the initial capacity of 41
   * matches the 41 entries put in the static block. SparseIntArray.get returns 0 for a key it does
   * not hold, and that is how unknown layouts are told apart.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(41);

  static {
    // Each put ties one resource id to one index. If two resource ids were equal, the later put
    // would overwrite the earlier one. A layout left out of this block is never bound by this
    // mapper, even when its switch case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_performance_metrics, LAYOUT_ACTIVITYPERFORMANCEMETRICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_toolbar_data, LAYOUT_APPTOOLBARDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_toolbar_user_selection, LAYOUT_APPTOOLBARUSERSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_booking_confirmed, LAYOUT_DIALOGBOOKINGCONFIRMED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_review_detail, LAYOUT_DIALOGREVIEWDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_screen_layout, LAYOUT_EMPTYSCREENLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_appointment_detail_legacy, LAYOUT_FRAGMENTAPPOINTMENTDETAILLEGACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_appointments_items, LAYOUT_FRAGMENTAPPOINTMENTSITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_class_detail, LAYOUT_FRAGMENTCLASSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_schedule_enrollment_detail, LAYOUT_FRAGMENTSCHEDULEENROLLMENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_staff_detail, LAYOUT_FRAGMENTSTAFFDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_selection, LAYOUT_FRAGMENTUSERSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_overlay_data, LAYOUT_LOADINGOVERLAYDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.review_header, LAYOUT_REVIEWHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_appointment_user, LAYOUT_VIEWAPPOINTMENTUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_checkout_user, LAYOUT_VIEWCHECKOUTUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_class_description, LAYOUT_VIEWCLASSDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_class_header, LAYOUT_VIEWCLASSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_class_location, LAYOUT_VIEWCLASSLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_class_spot_reservation, LAYOUT_VIEWCLASSSPOTRESERVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_class_staff, LAYOUT_VIEWCLASSSTAFF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_class_user, LAYOUT_VIEWCLASSUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_custom_chart_marker, LAYOUT_VIEWCUSTOMCHARTMARKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_custom_message_module, LAYOUT_VIEWCUSTOMMESSAGEMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fragment_home_shimmer, LAYOUT_VIEWFRAGMENTHOMESHIMMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_last_visit_module, LAYOUT_VIEWLASTVISITMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_more_text_view, LAYOUT_VIEWMORETEXTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_new_videos_module, LAYOUT_VIEWNEWVIDEOSMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_next_visit_module, LAYOUT_VIEWNEXTVISITMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_no_upcoming_visit_module, LAYOUT_VIEWNOUPCOMINGVISITMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_performance_metrics_line_chart, LAYOUT_VIEWPERFORMANCEMETRICSLINECHART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_performance_metrics_summary_bar, LAYOUT_VIEWPERFORMANCEMETRICSSUMMARYBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_performance_metrics_summary_item, LAYOUT_VIEWPERFORMANCEMETRICSSUMMARYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_upcoming_class, LAYOUT_VIEWUPCOMINGCLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_upcoming_classes_module, LAYOUT_VIEWUPCOMINGCLASSESMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_user_item, LAYOUT_VIEWUSERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_user_selection_popup, LAYOUT_VIEWUSERSELECTIONPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_thumbnail, LAYOUT_VIEWVIDEOTHUMBNAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_whats_hot_module, LAYOUT_VIEWWHATSHOTMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_whats_hot_thumbnail, LAYOUT_VIEWWHATSHOTTHUMBNAIL);
  }

  /**
   * Builds the binding for a single root view: it resolves the layout id to a private index,
   * requires a non-null tag on the view, and then requires the tag to equal exactly the string
   * tied to that layout. For example, R.layout.fragment_home resolves to index 10. A view tagged
   * "layout/fragment_home_0" then yields a new HomeFragmentBinding, while any other tag throws
   * IllegalArgumentException naming fragment_home and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout ids come back as 0 here rather than as an exception, so a layout this table
    // does not list passes quietly to the null return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Index 0 (not found) skips the tag check entirely, so a null-tagged view with an unknown
    // layout id returns null instead of throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is checked before the switch, so a missing tag fails with the same
      // RuntimeException for every known layout, before any binding class is touched.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no case falls through to the next.
      // Reaching the null return below would need an index with no case, and none of the 41
      // indexes put in the table lacks one.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPERFORMANCEMETRICS: {
          // equals is called on the literal, so a tag that is not a String, or a String with
          // another suffix such as "_1", is rejected here instead of causing a ClassCastException
          // or NullPointerException.
          if ("layout/activity_performance_metrics_0".equals(tag)) {
            // The binding gets the caller's component and view unchanged, and this mapper keeps no
            // reference to the result.
            return new ActivityPerformanceMetricsBinding(component, view);
          }
          // The message includes the received tag so the mismatching view can be found from the
          // log; reaching this line means the layout id and the view's tag disagree.
          throw new IllegalArgumentException("The tag for activity_performance_metrics is invalid. Received: " + tag);
        }
        case  LAYOUT_APPTOOLBARDATA: {
          if ("layout/app_toolbar_data_0".equals(tag)) {
            return new AppToolbarDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_toolbar_data is invalid. Received: " + tag);
        }
        case  LAYOUT_APPTOOLBARUSERSELECTION: {
          if ("layout/app_toolbar_user_selection_0".equals(tag)) {
            return new AppToolbarUserSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_toolbar_user_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBOOKINGCONFIRMED: {
          if ("layout/dialog_booking_confirmed_0".equals(tag)) {
            return new BookingConfirmedDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_booking_confirmed is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREVIEWDETAIL: {
          if ("layout/dialog_review_detail_0".equals(tag)) {
            return new ReviewDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_review_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYSCREENLAYOUT: {
          if ("layout/empty_screen_layout_0".equals(tag)) {
            return new EmptyScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_screen_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPOINTMENTDETAILLEGACY: {
          if ("layout/fragment_appointment_detail_legacy_0".equals(tag)) {
            return new FragmentAppointmentDetailLegacyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_appointment_detail_legacy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPOINTMENTSITEMS: {
          if ("layout/fragment_appointments_items_0".equals(tag)) {
            return new FragmentAppointmentsItemsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_appointments_items is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLASSDETAIL: {
          if ("layout/fragment_class_detail_0".equals(tag)) {
            return new ClassDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_class_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new HomeFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCHEDULEENROLLMENTDETAIL: {
          if ("layout/fragment_schedule_enrollment_detail_0".equals(tag)) {
            return new EnrollmentDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_schedule_enrollment_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTAFFDETAIL: {
          if ("layout/fragment_staff_detail_0".equals(tag)) {
            return new StaffDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_staff_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERSELECTION: {
          if ("layout/fragment_user_selection_0".equals(tag)) {
            return new FamilyAccountsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGOVERLAYDATA: {
          if ("layout/loading_overlay_data_0".equals(tag)) {
            return new LoadingStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loading_overlay_data is invalid. Received: " + tag);
        }
        case  LAYOUT_REVIEWHEADER: {
          if ("layout/review_header_0".equals(tag)) {
            return new RatingRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for review_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWAPPOINTMENTUSER: {
          if ("layout/view_appointment_user_0".equals(tag)) {
            return new SwitchUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_appointment_user is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCHECKOUTUSER: {
          if ("layout/view_checkout_user_0".equals(tag)) {
            return new ProfileSwitchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_checkout_user is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCLASSDESCRIPTION: {
          if ("layout/view_class_description_0".equals(tag)) {
            return new ClassDescriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_class_description is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCLASSHEADER: {
          if ("layout/view_class_header_0".equals(tag)) {
            return new ClassHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_class_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCLASSLOCATION: {
          if ("layout/view_class_location_0".equals(tag)) {
            return new ClassLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_class_location is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCLASSSPOTRESERVATION: {
          if ("layout/view_class_spot_reservation_0".equals(tag)) {
            return new AppointmentSpotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_class_spot_reservation is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCLASSSTAFF: {
          if ("layout/view_class_staff_0".equals(tag)) {
            return new ClassStaffBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_class_staff is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCLASSUSER: {
          if ("layout/view_class_user_0".equals(tag)) {
            return new FamilyUserSwitchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_class_user is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCUSTOMCHARTMARKER: {
          if ("layout/view_custom_chart_marker_0".equals(tag)) {
            return new RateDurationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_custom_chart_marker is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCUSTOMMESSAGEMODULE: {
          if ("layout/view_custom_message_module_0".equals(tag)) {
            return new ViewCustomMessageModuleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_custom_message_module is invalid. Received: " + tag);
        }
        // The class built in each case is fixed here and need not echo the layout name. For
        // example, view_fragment_home_shimmer produces a VideoModulesBindingImpl, so changing the
        // binding for a layout means editing its case and not only the class.
        case  LAYOUT_VIEWFRAGMENTHOMESHIMMER: {
          if ("layout/view_fragment_home_shimmer_0".equals(tag)) {
            return new VideoModulesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fragment_home_shimmer is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLASTVISITMODULE: {
          if ("layout/view_last_visit_module_0".equals(tag)) {
            return new LastVisitBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_last_visit_module is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMORETEXTVIEW: {
          if ("layout/view_more_text_view_0".equals(tag)) {
            return new MoreButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_more_text_view is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWNEWVIDEOSMODULE: {
          if ("layout/view_new_videos_module_0".equals(tag)) {
            return new NewVideosBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_new_videos_module is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWNEXTVISITMODULE: {
          if ("layout/view_next_visit_module_0".equals(tag)) {
            return new NextVisitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_next_visit_module is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWNOUPCOMINGVISITMODULE: {
          if ("layout/view_no_upcoming_visit_module_0".equals(tag)) {
            return new NextVisitCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_no_upcoming_visit_module is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPERFORMANCEMETRICSLINECHART: {
          if ("layout/view_performance_metrics_line_chart_0".equals(tag)) {
            return new PerformanceMetricsLineChartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_performance_metrics_line_chart is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPERFORMANCEMETRICSSUMMARYBAR: {
          if ("layout/view_performance_metrics_summary_bar_0".equals(tag)) {
            return new ClassDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_performance_metrics_summary_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPERFORMANCEMETRICSSUMMARYITEM: {
          if ("layout/view_performance_metrics_summary_item_0".equals(tag)) {
            return new SummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_performance_metrics_summary_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWUPCOMINGCLASS: {
          if ("layout/view_upcoming_class_0".equals(tag)) {
            return new ViewUpcomingClassBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_upcoming_class is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWUPCOMINGCLASSESMODULE: {
          if ("layout/view_upcoming_classes_module_0".equals(tag)) {
            return new UpcomingClassesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_upcoming_classes_module is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWUSERITEM: {
          if ("layout/view_user_item_0".equals(tag)) {
            return new UserItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_user_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWUSERSELECTIONPOPUP: {
          if ("layout/view_user_selection_popup_0".equals(tag)) {
            return new ViewUserSelectionPopupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_user_selection_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVIDEOTHUMBNAIL: {
          if ("layout/view_video_thumbnail_0".equals(tag)) {
            return new VideoThumbnailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_video_thumbnail is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWWHATSHOTMODULE: {
          if ("layout/view_whats_hot_module_0".equals(tag)) {
            return new ViewWhatsHotModuleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_whats_hot_module is invalid. Received: " + tag);
        }
        // This is the last of the 41 cases. A layout added to the table needs a case like this one
        // and a matching tag entry in InnerLayoutIdLookup, or it will reach the null return.
        case  LAYOUT_VIEWWHATSHOTTHUMBNAIL: {
          if ("layout/view_whats_hot_thumbnail_0".equals(tag)) {
            return new WhatsHotThumbnailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_whats_hot_thumbnail is invalid. Received: " + tag);
        }
      }
    }
    // Null comes back only for layout ids missing from the table; every matched id either returns
    // a binding or throws.
    return null;
  }

  /**
   * Multi-root variant that takes an array of root views and reads the tag of the first one only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so the read of views[0] below never
    // goes out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Resolves the layout id the same way as the single-view method: an unknown id returns null,
    // while a known id with a null tag on views[0] throws.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for a known layout with a tagged first view, control falls
      // straight out to the null return; none of the 41 layouts is bound through this path.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Maps a root-view tag back to its layout resource id and returns 0 for null or unrecognized
   * tags, so callers can test for a miss without catching anything.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early on null also means a null tag never causes the tag table to be loaded.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys loads that class and runs its static block, so
    // the 41-entry map is built on the first non-null lookup rather than when this mapper class
    // loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a miss is turned into 0 before
    // the return. For example, "layout/review_header_0" gives R.layout.review_header, and
    // "layout/unknown_0" gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a binding id, or null when the id has no entry. For example, 0
   * gives "_all", 13 gives "viewState", and 14 or any negative id gives null, because
   * SparseArray.get returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with the tag table, the first call here triggers the static initialization of
    // InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new two-element list on each call, holding fresh instances of the library's
   * base-adapter mapper and of a second mapper from another package. Capacity 2 matches the two
   * adds, and the caller can change the list without affecting this mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Fully qualified names are needed because both dependency classes share the simple name
    // DataBinderMapperImpl with this class and with each other, so an import could not bring them
    // in.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mindbodyonline.android.pas.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the id-to-name table for binding properties in its own nested class, so the table is
   * built only when convertBrIdToString first runs.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 14 matches the ids 0 to 13 put below, which are dense with no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      // Id 0 names "_all", and ids 1 to 13 follow in alphabetical order of their names. The ids
      // are plain positional keys, so renumbering one here changes which name is returned for that
      // id.
      sKeys.put(0, "_all");
      sKeys.put(1, "enrollmentViewModel");
      sKeys.put(2, "error");
      sKeys.put(3, "isUserLocked");
      sKeys.put(4, "loading");
      sKeys.put(5, "roomLayoutDescription");
      sKeys.put(6, "roomLayoutName");
      sKeys.put(7, "shouldLock");
      sKeys.put(8, "text");
      sKeys.put(9, "title");
      sKeys.put(10, "user");
      sKeys.put(11, "userViewModel");
      sKeys.put(12, "viewModel");
      sKeys.put(13, "viewState");
    }
  }

  /**
   * Reverse table from tag string to layout resource id, kept in a nested class so it is built on
   * the first non-null getLayoutId call.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 41 makes HashMap size its table to 64 with a resize threshold of 48,
     * so the 41 puts below never trigger a rehash; more than 48 entries would.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(41);

    static {
      // Each key is the layout name written as "layout/<name>_0", the same literal that
      // getDataBinder compares against the view tag. A key that differs from its switch literal by
      // even one character makes getLayoutId and getDataBinder disagree about that layout.
      sKeys.put("layout/activity_performance_metrics_0", R.layout.activity_performance_metrics);
      sKeys.put("layout/app_toolbar_data_0", R.layout.app_toolbar_data);
      sKeys.put("layout/app_toolbar_user_selection_0", R.layout.app_toolbar_user_selection);
      sKeys.put("layout/dialog_booking_confirmed_0", R.layout.dialog_booking_confirmed);
      sKeys.put("layout/dialog_review_detail_0", R.layout.dialog_review_detail);
      sKeys.put("layout/empty_screen_layout_0", R.layout.empty_screen_layout);
      sKeys.put("layout/fragment_appointment_detail_legacy_0", R.layout.fragment_appointment_detail_legacy);
      sKeys.put("layout/fragment_appointments_items_0", R.layout.fragment_appointments_items);
      sKeys.put("layout/fragment_class_detail_0", R.layout.fragment_class_detail);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_schedule_enrollment_detail_0", R.layout.fragment_schedule_enrollment_detail);
      sKeys.put("layout/fragment_staff_detail_0", R.layout.fragment_staff_detail);
      sKeys.put("layout/fragment_user_selection_0", R.layout.fragment_user_selection);
      sKeys.put("layout/loading_overlay_data_0", R.layout.loading_overlay_data);
      sKeys.put("layout/review_header_0", R.layout.review_header);
      sKeys.put("layout/view_appointment_user_0", R.layout.view_appointment_user);
      sKeys.put("layout/view_checkout_user_0", R.layout.view_checkout_user);
      sKeys.put("layout/view_class_description_0", R.layout.view_class_description);
      sKeys.put("layout/view_class_header_0", R.layout.view_class_header);
      sKeys.put("layout/view_class_location_0", R.layout.view_class_location);
      sKeys.put("layout/view_class_spot_reservation_0", R.layout.view_class_spot_reservation);
      sKeys.put("layout/view_class_staff_0", R.layout.view_class_staff);
      sKeys.put("layout/view_class_user_0", R.layout.view_class_user);
      sKeys.put("layout/view_custom_chart_marker_0", R.layout.view_custom_chart_marker);
      sKeys.put("layout/view_custom_message_module_0", R.layout.view_custom_message_module);
      sKeys.put("layout/view_fragment_home_shimmer_0", R.layout.view_fragment_home_shimmer);
      sKeys.put("layout/view_last_visit_module_0", R.layout.view_last_visit_module);
      sKeys.put("layout/view_more_text_view_0", R.layout.view_more_text_view);
      sKeys.put("layout/view_new_videos_module_0", R.layout.view_new_videos_module);
      sKeys.put("layout/view_next_visit_module_0", R.layout.view_next_visit_module);
      sKeys.put("layout/view_no_upcoming_visit_module_0", R.layout.view_no_upcoming_visit_module);
      sKeys.put("layout/view_performance_metrics_line_chart_0", R.layout.view_performance_metrics_line_chart);
      sKeys.put("layout/view_performance_metrics_summary_bar_0", R.layout.view_performance_metrics_summary_bar);
      sKeys.put("layout/view_performance_metrics_summary_item_0", R.layout.view_performance_metrics_summary_item);
      sKeys.put("layout/view_upcoming_class_0", R.layout.view_upcoming_class);
      sKeys.put("layout/view_upcoming_classes_module_0", R.layout.view_upcoming_classes_module);
      sKeys.put("layout/view_user_item_0", R.layout.view_user_item);
      sKeys.put("layout/view_user_selection_popup_0", R.layout.view_user_selection_popup);
      sKeys.put("layout/view_video_thumbnail_0", R.layout.view_video_thumbnail);
      sKeys.put("layout/view_whats_hot_module_0", R.layout.view_whats_hot_module);
      sKeys.put("layout/view_whats_hot_thumbnail_0", R.layout.view_whats_hot_thumbnail);
    }
  }
}
