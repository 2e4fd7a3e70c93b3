package spot

/** The spot a member reserved in a class's room: its number, group and icon. */
typealias Spot = com.weldaza.fma.feature.profile.presentation.SpotReservationView
