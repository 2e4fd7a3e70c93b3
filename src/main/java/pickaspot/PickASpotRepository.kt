package pickaspot

/** The spot reservations of classes with a room layout. */
interface PickASpotRepository
