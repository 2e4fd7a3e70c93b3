package loader

import androidx.fragment.app.FragmentActivity
import app.gym.GymStore
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import model.TabItem

/** The classes of the tab's programs at the chosen location, a week a page, by instructor. */
class StaffListLoader(
    activity: FragmentActivity?,
    session: GymStore?,
    tab: TabItem?,
    @Suppress("unused") private val userInfo: GetSelectedUserIdentityInfo,
) : ClassListLoader(activity, session, tab) {
    override fun sectionName(classType: ClassTypeObject): String = classType.staff?.getName().orEmpty()
}
