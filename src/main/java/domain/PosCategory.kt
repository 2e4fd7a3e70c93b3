package domain

import java.io.Serializable

/** A pricing category of the studio's catalog; [hasAutopay] when it sells contracts billed automatically. */
data class PosCategory(val id: Int, val name: String, val programType: String, val hasAutopay: Boolean) : Serializable
