package com.weldaza.fma.views.fragments

import android.os.Bundle
import androidx.core.os.BundleCompat
import com.mindbodyonline.domain.ClassTypeObject

/** The recurring sign-up's argument as ClassDetailDirections writes it ("classData"): the class to book again. */
class ClassSignupArgs(val classTypeObject: ClassTypeObject?) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ClassSignupArgs(BundleCompat.getSerializable(bundle, "classData", ClassTypeObject::class.java))
    }
}
