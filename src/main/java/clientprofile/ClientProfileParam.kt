package clientprofile

/** How the profile editor asks for the client's profile: the one the app acts for, as the studio keeps it. */
class ClientProfileParam
