/*
 * Builds the navigation requests that leave the class detail screen for five destinations: bottom
 * navigation, pick-a-spot, class signup, staff and user selection. Each companion function wraps
 * its values in a private NavDirections class, so callers see only the interface. The navigation
 * component reads actionId to pick the graph action and reads arguments for the Bundle handed to
 * the destination. Object arguments pass a runtime Parcelable-then-Serializable check, so an
 * unsupported type fails only when arguments is read, not when the direction is created.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R
import com.mindbodyonline.domain.ClassTypeObject
import com.mindbodyonline.pickaspot.ui.param.ClassConfigurationAndroid
import java.io.Serializable

/**
 * The private constructor leaves the companion functions as the only way to obtain these
 * directions.
 */
class ClassDetailDirections private constructor() {
  companion object {
    fun toBottomNavigationActivity(result: String, bookingAction: String): NavDirections =
        ClassDetailToBottomNavigationDirections(result, bookingAction)

    fun toPickASpotFragment(
      classConfiguration: ClassConfigurationAndroid,
      clientId: String,
      toolbarTitle: String,
    ): NavDirections = ClassDetailToPickASpotDirections(classConfiguration, clientId, toolbarTitle)

    fun toScheduleClassSignupFragment(classData: ClassTypeObject): NavDirections =
        ClassDetailToScheduleClassSignupDirections(classData)

    fun toStaffActivity(
      staffId: Long,
      siteId: String,
      region: String,
    ): NavDirections = ClassDetailToStaffDirections(staffId, siteId, region)

    fun toUserSelectionFragment(region: String): NavDirections = ClassDetailToUserSelectionDirections(region)
  }

  private class ClassDetailToBottomNavigationDirections(
    private val result: String = "",
    private val bookingAction: String = "",
  ) : NavDirections {
    override val actionId: Int = R.id.action_classDetailFragment_to_bottomNavigationActivity

    /**
     * Inside this getter the local Bundle is named result, so this.result is needed to reach the
     * field. Without the qualifier the name would mean the Bundle itself.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("result", this.result)
        result.putString("booking_action", this.bookingAction)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ClassDetailToBottomNavigationDirections) return false
      if (result != other.result) return false
      if (bookingAction != other.bookingAction) return false
      return true
    }

    override fun hashCode(): Int {
      var result = result.hashCode()
      result = 31 * result + bookingAction.hashCode()
      return result
    }

    override fun toString(): String =
        "ActionClassDetailFragmentToBottomNavigationActivity(result=$result, bookingAction=$bookingAction)"
  }

  private class ClassDetailToPickASpotDirections(
    private val classConfiguration: ClassConfigurationAndroid,
    private val clientId: String,
    private val toolbarTitle: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_classDetail_to_pickASpotFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check runs on the declared class, not on the instance. Parcelable wins when both
        // interfaces are implemented, and Serializable is the fallback, which covers enums because
        // every Java enum is Serializable. Any other type throws UnsupportedOperationException
        // from this getter, so the failure shows up wherever arguments is read, such as at
        // navigation time.
        if (Parcelable::class.java.isAssignableFrom(ClassConfigurationAndroid::class.java)) {
          result.putParcelable("class_configuration", this.classConfiguration as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClassConfigurationAndroid::class.java)) {
          result.putSerializable("class_configuration", this.classConfiguration as Serializable)
        } else {
          throw UnsupportedOperationException("${ClassConfigurationAndroid::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        // The client id and toolbar title are added after the configuration, and the destination
        // reads each value by the same string key.
        result.putString("client_id", this.clientId)
        result.putString("toolbar_title", this.toolbarTitle)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ClassDetailToPickASpotDirections) return false
      // The configuration is compared through its own equals, so two directions match only as far
      // as that class defines equality.
      if (classConfiguration != other.classConfiguration) return false
      if (clientId != other.clientId) return false
      if (toolbarTitle != other.toolbarTitle) return false
      return true
    }

    override fun hashCode(): Int {
      var result = classConfiguration.hashCode()
      result = 31 * result + clientId.hashCode()
      result = 31 * result + toolbarTitle.hashCode()
      return result
    }

    override fun toString(): String =
        "ActionClassDetailToPickASpotFragment(classConfiguration=$classConfiguration, clientId=$clientId, toolbarTitle=$toolbarTitle)"
  }

  private class ClassDetailToScheduleClassSignupDirections(
    private val classData: ClassTypeObject,
  ) : NavDirections {
    override val actionId: Int = R.id.action_classDetail_to_scheduleClassSignupFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // This uses the same type dispatch as the pick-a-spot action, but under the camel-case key
        // classData, which the destination has to read with that exact spelling.
        if (Parcelable::class.java.isAssignableFrom(ClassTypeObject::class.java)) {
          result.putParcelable("classData", this.classData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClassTypeObject::class.java)) {
          result.putSerializable("classData", this.classData as Serializable)
        } else {
          throw UnsupportedOperationException("${ClassTypeObject::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ClassDetailToScheduleClassSignupDirections) return false
      if (classData != other.classData) return false
      return true
    }

    /**
     * With one field, the hash is just that field's hash, which agrees with equals comparing only
     * classData.
     */
    override fun hashCode(): Int = classData.hashCode()

    override fun toString(): String = "ActionClassDetailToScheduleClassSignupFragment(classData=$classData)"
  }

  private class ClassDetailToStaffDirections(
    private val staffId: Long,
    private val siteId: String,
    private val region: String,
  ) : NavDirections {
    /**
     * This action carries the same three arguments and keys as the appointment detail staff action
     * but is bound to its own action id. Because equals checks for this exact class, the two never
     * compare equal.
     */
    override val actionId: Int = R.id.action_classDetail_to_staffActivity

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("staff_id", this.staffId)
        result.putString("site_id", this.siteId)
        result.putString("region", this.region)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ClassDetailToStaffDirections) return false
      if (staffId != other.staffId) return false
      if (siteId != other.siteId) return false
      if (region != other.region) return false
      return true
    }

    /**
     * For example, staffId 7 hashes to 7, so the result is (7 * 31 + siteId hash) * 31 + region
     * hash; Int overflow simply wraps.
     */
    override fun hashCode(): Int {
      var result = staffId.hashCode()
      result = 31 * result + siteId.hashCode()
      result = 31 * result + region.hashCode()
      return result
    }

    override fun toString(): String =
        "ActionClassDetailToStaffActivity(staffId=$staffId, siteId=$siteId, region=$region)"
  }

  private class ClassDetailToUserSelectionDirections(
    private val region: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_classDetail_to_userSelectionFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Only the region travels to the user selection destination.
        result.putString("region", this.region)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ClassDetailToUserSelectionDirections) return false
      if (region != other.region) return false
      return true
    }

    override fun hashCode(): Int = region.hashCode()

    override fun toString(): String = "ActionClassDetailToUserSelectionFragment(region=$region)"
  }
}
