/*
 * Builds Glide requests in two ways. The instance path keeps one request: load creates it, the
 * placeholder and transition steps rewrite it, and into sends it to a view. The static load path
 * takes two texts and picks the first one that is an http or https address as the image. It reads
 * initials from the remaining texts, then applies the named transform, an optional placeholder and
 * an optional square size.
 */
package com.weldaza.fma.imaging

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import pellalio.InitialsDrawable

/**
 * Loads images into views with Glide: fluently (`with(context).load(url)...into(view)`) or in one call from
 * binding classes (`load`, `loadImage`, `loadAvatarInitials`), where the transform is "circleCrop", "centerCrop"
 * or "profileInitials" (a round picture with the person's initials until, or instead of, the image).
 */
class ImageLoader private constructor(private val requests: RequestManager) {
    /**
     * Null until load is called; update and into both allow for that.
     */
    private var request: RequestBuilder<Drawable>? = null

    private fun update(block: RequestBuilder<Drawable>.() -> RequestBuilder<Drawable>) = apply {
        // Steps called before load find no request and are skipped.
        request = request?.block()
    }

    fun load(url: String?) = apply { request = requests.load(url) }

    fun placeholderColor(context: Context, @ColorRes colorRes: Int) =
        update { placeholder(ColorDrawable(ContextCompat.getColor(context, colorRes))) }

    fun placeholder(context: Context, @ColorRes colorRes: Int) = placeholderColor(context, colorRes)

    fun initialsPlaceholder(context: Context, initials: String?) = update {
        ImageOptions.applyInitialsPlaceholder(this, context, initials.orEmpty()) as RequestBuilder<Drawable>
    }

    /**
     * Takes the initials of a single name, so "Ana Lopez" gives AL.
     */
    fun withNamePlaceholder(context: Context, name: String?) = initialsPlaceholder(context, initialsOf(name))

    fun transition(options: TransitionOptions<*, in Drawable>) = update {
        @Suppress("UNCHECKED_CAST")
        transition(options as TransitionOptions<*, Drawable>)
    }

    fun into(view: ImageView) {
        // Without a request the view is cleared instead of keeping an old image.
        request?.into(view) ?: view.setImageDrawable(null)
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = ImageLoader(Glide.with(context))

        @JvmStatic
        fun with(fragment: Fragment) = ImageLoader(Glide.with(fragment))

        /** Up to two initials of a name ("Ana Lopez" -> "AL"). */
        @JvmStatic
        fun initialsOf(vararg names: String?): String = names.filterNotNull()
            .flatMap { it.trim().split(Regex("\\s+")) }
            .filter { it.isNotEmpty() && it.first().isLetterOrDigit() }
            .take(2).joinToString("") { it.first().uppercase() }

        /**
         * Only these two prefixes count, and the check is case-sensitive; anything else is treated
         * as a name.
         */
        private fun isUrl(value: String?) = value != null && (value.startsWith("http://") || value.startsWith("https://"))

        /**
         * Loads into [view] the image among [first] / [second] that is a URL; the other texts are the person's
         * name, whose initials stand in for a missing image when [transform] is "profileInitials".
         */
        @JvmStatic
        fun load(view: ImageView, first: String?, second: String?, transform: String?, placeholder: Drawable?, size: Int?) {
            // With first = Ana and second an https address, the url is second and the names are
            // [Ana], which gives the initials A.
            val url = listOf(first, second).firstOrNull { isUrl(it) }
            // Texts containing @ are left out, so that an email address does not produce initials.
            val names = listOf(first, second).filter { it != null && !isUrl(it) && !it.contains('@') }
            val context = view.context
            // A null url makes Glide show the fallback drawable, which for profileInitials is the
            // initials.
            var request = Glide.with(context).load(url)
            request = when (transform) {
                "circleCrop" -> request.transform(CircleCrop())
                "centerCrop" -> request.transform(CenterCrop())
                "profileInitials" -> {
                    val initials = InitialsDrawable(context, initialsOf(*names.toTypedArray()))
                    // The initials stand in while the image loads, when it fails, and when there
                    // is no url.
                    request.transform(CircleCrop()).placeholder(initials).error(initials).fallback(initials)
                }
                else -> request
            }
            // Applied after the transform, so an explicit placeholder replaces the initials in all
            // three roles.
            if (placeholder != null) request = request.placeholder(placeholder).error(placeholder).fallback(placeholder)
            if (size != null) {
                // size is in dp: 40 at density 2.0 becomes 80 px, and the image is requested at 80
                // by 80.
                val px = (size * context.resources.displayMetrics.density).toInt()
                request = request.override(px, px)
            }
            request.into(view)
        }

        /**
         * Behaves exactly like load; it only gives callers another name for it.
         */
        @JvmStatic
        fun loadImage(view: ImageView, first: String?, second: String?, transform: String?, placeholder: Drawable?, size: Int?) =
            load(view, first, second, transform, placeholder, size)

        /**
         * Behaves like load, with the name parts passed as first and last; a first or last name
         * that is an address is loaded as the image.
         */
        @JvmStatic
        fun loadAvatarInitials(view: ImageView, firstName: String?, lastName: String?, transform: String?, placeholder: Drawable?, size: Int?) =
            load(view, firstName, lastName, transform, placeholder, size)
    }
}
