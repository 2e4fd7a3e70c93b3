/*
 * Inflates the contact-info form layout without a parent and binds the toolbar included in it,
 * which it finds by id. The root is exposed through ViewBinding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import app.binding.AppToolbarBinding
import com.weldaza.akrfitness.R

/** Binding of the create-account shell (layout activity_contact_info_form): its toolbar. */
class ActivityContactInfoFormBinding private constructor(private val root: LinearLayout, val toolbarLayout: AppToolbarBinding) :
    ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityContactInfoFormBinding {
            // The root is not attached here, so the caller must place it. The cast requires the
            // layout's root to be a LinearLayout.
            val root = inflater.inflate(R.layout.activity_contact_info_form, null, false) as LinearLayout
            return ActivityContactInfoFormBinding(root, AppToolbarBinding.bind(root.findViewById<View>(R.id.toolbarLayout)!!))
        }
    }
}
